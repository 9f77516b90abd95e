/*
 * Handles the /thor's hammer command by toggling the sender's name in the plugin's two shared
 * hammer lists, which the player listener checks on each left-click to decide whether to strike
 * and whether the strike hurts. The plain form removes the name from whichever list holds it,
 * checking the harmless list first, and adds it to the harmless list only when neither list holds
 * it; the -d form toggles only the damaging list.
 */
package me.syneVia.Thor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ThorHammerCommand implements CommandExecutor {

	private ThorMain plugin;
	
	public ThorHammerCommand(ThorMain instance) {
		plugin = instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		ChatColor yellow = ChatColor.YELLOW;
		ChatColor red = ChatColor.RED;
		
		// Non-player senders skip this block and are refused below.
		if (cmd.getName().equalsIgnoreCase("thor's") && sender instanceof Player) {
			Player player = (Player) sender;
			// An empty argument list is rejected here, so the later reads of args[0] and args[1]
			// cannot go out of range.
			if (args.length == 0 || !args[0].equalsIgnoreCase("hammer")) {
				player.sendMessage(yellow + "[Thor] " + red + "Unknown command! Type " + yellow + "/thor help" + red + "!");
				return true;
			}
			// Exactly one argument selects the harmless hammer; two or more fall to the -d branch.
			if (args.length == 1) {
				if (!player.hasPermission("thor.painful.hammer")) {
					player.sendMessage(yellow + "[Thor] " + red + "You aren't worthy to use Thor's Hammer!");
					return true;
				}
				if (plugin.enabledHammers.contains(player.getName())) {
					plugin.enabledHammers.remove(player.getName());
					player.sendMessage(yellow + "[Thor] " + red + "Your hammer is " + yellow + "banished" + red + "!");
					return true;
				}
				if (plugin.enabledPainHammers.contains(player.getName())) {
					plugin.enabledPainHammers.remove(player.getName());
					player.sendMessage(yellow + "[Thor] " + red + "Your hammer is " + yellow + "banished" + red + "!");
					return true;
				}
				plugin.enabledHammers.add(player.getName());
				player.sendMessage(yellow + "[Thor] Thor's Hammer " + red + "has been granted to you!");
				return true;
			}
			else if (args[1].equalsIgnoreCase("-d")) {
				if (!player.hasPermission("thor.painful.hammer")) {
					player.sendMessage(yellow + "[Thor] " + red + "You aren't worthy to use Thor's Hammer!");
					return true;
				}
				// The -d form never looks at the harmless list, so a name can end up in both
				// lists, and in that case the listener uses the harmless strike.
				if (plugin.enabledPainHammers.contains(player.getName())) {
					plugin.enabledPainHammers.remove(player.getName());
					player.sendMessage(yellow + "[Thor] " + red + "Your hammer is " + yellow + "banished" + red + "!");
					return true;
				}
				plugin.enabledPainHammers.add(player.getName());
				player.sendMessage(yellow + "[Thor] Thor's Hammer " + red + "has been granted to you!");
				return true;
			}
		}
		else if (!(sender instanceof Player)) {
			sender.sendMessage("[Thor] Only players can have Thor's Hammer!");
			return true;
		}
		
		// Reached by a player whose second argument is not -d; returning false makes Bukkit show
		// the command's usage text.
		return false;
	}

}
