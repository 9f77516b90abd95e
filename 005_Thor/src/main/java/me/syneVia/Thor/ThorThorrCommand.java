/*
 * Parses /thorr arguments as a nested tree and acts only for players. destroy strikes the sender,
 * the block looked at, or a named online player through commandStrike, and -d selects the damaging
 * strike; ragequit broadcasts and then kicks the sender after a delay; help prints the menu;
 * reload reloads and saves config.yml. Each branch checks its own permission node, replies in chat
 * and logs the use. Each /thorr path returns true, so Bukkit shows its usage text only when the
 * command name does not match.
 */
package me.syneVia.Thor;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ThorThorrCommand implements CommandExecutor {
	Logger log = Logger.getLogger("Minecraft");
	
	private ThorMain plugin;

	  public ThorThorrCommand(ThorMain instance) {

	    plugin = instance;

	  }

	// Command for thorr
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String cmdLabel, String[] args) {
		// With no arguments the sender gets a hint, and returning true keeps Bukkit's usage
		// message from showing.
		if(cmd.getName().equalsIgnoreCase("thorr") && args.length == 0){
			sender.sendMessage(ChatColor.YELLOW + "[Thor] " + ChatColor.RED + "Not enough arguments! Type" + ChatColor.YELLOW + " /thorr help" + ChatColor.RED + "!");
			return true;
		}else{
			if(cmd.getName().equalsIgnoreCase("thorr") && args.length >= 1){
				// Sets the color to red
				ChatColor red = ChatColor.RED;
						
				// Sets the color to yellow
				ChatColor yellow = ChatColor.YELLOW;
						
				// Console and other non-player senders go to the final else, because every
				// subcommand needs the sender's world and location.
				if(sender instanceof Player){
					// Typecast that allows me to use functions
					Player player = (Player) sender;
					World world = player.getWorld();
					Location loc = player.getLocation();
					
					// Accepted destroy forms are destroy, destroy -d, destroy -d -l, destroy -d -p
					// <name>, destroy -l, destroy -l -d and destroy -p <name>; the exact length
					// checks reject extra trailing words.
					if(args[0].equalsIgnoreCase("destroy")){
						if(args.length == 1){
							if(player.hasPermission("thor.destroy.me")){
								// false gives only the effect, so the plain form does not hurt the
								// sender.
								plugin.commandStrike(world, loc, false);
								player.sendMessage(yellow + "[Thor] " + red + "You have been granted the power of " + yellow + "Thor!");
								log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy");
								return true;
							}else{
								player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
								return true;
							}
						}else{
							// After -d, a length of 2 strikes the sender painfully; otherwise
							// args[2] chooses between -l and -p.
							if(args[1].equalsIgnoreCase("-d")){
								if(args.length == 2){
									if(player.hasPermission("thor.destroy.me")){
										plugin.commandStrike(world, loc, true);
										log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d");
										player.sendMessage(yellow + "[Thor] " + red + "You have painfully recieved the power of " + yellow + "Thor!");
										return true;
									}else{
										player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
										return true;
									}
								}else{
									// args.length is at least 3 on this path, so reading args[2]
									// before the length test cannot go out of range.
									if(args[2].equalsIgnoreCase("-l") && args.length == 3){
										if(player.hasPermission("thor.destroy.look")){
											@SuppressWarnings("deprecation")
											Location block = player.getTargetBlock(null, 50).getLocation();
											plugin.commandStrike(world, block, true);
											log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d -l");
											player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!");
											return true;
										}else{
											player.sendMessage(yellow + "[Thor] "+ red + "You do not have permission to run this command!");
											return true;
										}
									}else{
										if(args[2].equalsIgnoreCase("-p") && args.length == 4){
											if(player.hasPermission("thor.destroy.other")){
												// getPlayer returns null when no online player
												// matches the name, and the next check handles that
												// case.
												Player target = player.getServer().getPlayer(args[3]);
												if(player.getServer().getPlayer(args[3]) != null){
													Location targetLoc = target.getLocation();
													plugin.commandStrike(world, targetLoc, true);
													player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red + " was succesfuly destroyed!");
													target.sendMessage(yellow + "[Thor] " + red + "You have been painfully hit by " + yellow + "Thor" + red + "!");
													// The log records args[3] as typed, while the chat
													// reply uses the matched player's display name.
													log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d -p " + args[3]);
													return true;
												}else{
													player.sendMessage(yellow + "[Thor] " + args[3] + red + " is not online right now!");
													log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thorr destroy -d -p " + args[3]);
													return true;
												}
											}else{
												player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
												return true;
											}
										}else{
											player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
											return true;
										}
									}
								}
							}else{
								// The permission is part of this test, so -l without
								// thor.destroy.look falls to the else branch, where the next check
								// refuses it.
								if(args[1].equalsIgnoreCase("-l") && player.hasPermission("thor.destroy.look")){
									@SuppressWarnings("deprecation")
									Location block = player.getTargetBlock(null, 50).getLocation();
									if(args.length == 2){
										plugin.commandStrike(world, block, false);
										log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -l");
										player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking!");
										return true;
									}else{
										if(args.length == 3 && args[2].equalsIgnoreCase("-d")){
											plugin.commandStrike(world, block, true);
											log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -l");
											player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!");
											return true;
										}else{
											player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
											return true;											
										}
									}
								}else{
									// Only the -l form is refused here without thor.destroy.look.
									if(args[1].equalsIgnoreCase("-l") && !player.hasPermission("thor.destroy.look")){
										player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
										return true;
									}
									// The plain -p form needs exactly one name, so a length of 3;
									// it passes false, the harmless effect, unlike -d -p.
									if(args[1].equalsIgnoreCase("-p") && player.hasPermission("thor.destroy.other") && args.length == 3){
										Player target = player.getServer().getPlayer(args[2]);
										if(player.getServer().getPlayer(args[2]) != null){
											Location targetLoc = target.getLocation();
											plugin.commandStrike(world, targetLoc, false);
											log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -p " + args[2]);
											player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red + " was succesfuly hit!");
											target.sendMessage(yellow + "[Thor] " + red + "You have been hit by " + yellow + "Thor" + red + "!");
											return true;
										}else{
											player.sendMessage(yellow + "[Thor] " + args[2] + red + " is not online right now!");
											log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thorr destroy -p " + args[2]);
											return true;
										}
									}else{
										// Any other second argument ends here: holders of
										// thor.destroy.other get the unknown-command hint, and
										// everyone else is told they lack permission, even for a
										// typo.
										if(player.hasPermission("thor.destroy.other")){
											player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
											return true;
										}else{
											player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
											return true;										
										}
									}
								}
							}
						}
					}else{
						// The first broadcast goes out at once. The second broadcast and the kick
						// run 40 ticks (about two seconds) later on the main thread, so players
						// see the messages in that order.
						if(args[0].equalsIgnoreCase("ragequit") && args.length == 1){
							if(player.hasPermission("thor.ragequit")){
								log.info("[Thor] " + player.getDisplayName() + " used /thorr ragequit");
								final Server server = player.getServer();
								server.broadcastMessage(yellow + "[Thor] " + red + "Thor ANGRY!");
								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
									public void run(){
										server.broadcastMessage(yellow + "[Thor] " + red + "Thor RAGEQUIT!");
										player.kickPlayer("You rage quited, Thor style!");
									}
								}, 40L);
								return true;
							}else{
								player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
								return true;
							}
						}else{
							if(args[0].equalsIgnoreCase("help") && args.length == 1){
								if(player.hasPermission("thor.help")){
										log.info("[Thor] " + player.getDisplayName() + " has typed /thorr help");
										plugin.commandHelp(player);
										return true;
								}else{
									player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
									return true;									
								}
							}else{
								if(args[0].equalsIgnoreCase("reload") && args.length == 1){
									if(player.hasPermission("thor.reload")){
										// reloadConfig rereads config.yml from disk, and
										// saveConfig then writes the plugin's config back to the
										// file.
										plugin.reloadConfig();
										plugin.saveConfig();
										log.info("[Thor] " + player.getDisplayName() + " has typed /thorr reload");
										player.sendMessage(yellow + "[Thor] " + red + "The config.yml has been reloaded!");
										return true;
									}else{
										player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
										return true;
									}
								}else{
									player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
									return true;
								}
							}
						}
					}
				}else{
					// Always true here, since the Player case is handled above; any non-player
					// gets this fixed message whatever the arguments.
					if(!(sender instanceof Player)){
						sender.sendMessage("[Thor] All commands only can be used by a player!");
						return true;
					}
				}
			}
			// Reached only when the command name is not thorr, because every thorr path returns
			// earlier; false makes Bukkit show the usage text.
			return false;	
		}
	}

}
