/*
 * Handles the /thor's command, which turns a player's hammer on or off. A player with thor.hammer
 * who gives "hammer" as the first argument toggles their name in the plugin's shared
 * enabledHammers list. The click handler in the player listener reads that list before it turns a
 * left click into a lightning strike.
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
    this.plugin = instance;
  }
  
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
    ChatColor yellow = ChatColor.YELLOW;
    ChatColor red = ChatColor.RED;
    if(cmd.getName().equalsIgnoreCase("thor's") && sender instanceof Player) {
      Player player = (Player) sender;
      if(player.hasPermission("thor.hammer")) {
        if(args.length > 0 && args[0].equalsIgnoreCase("hammer")) {
          // This is a toggle: a name already in the list is removed, otherwise it is added, so
          // this path never adds a duplicate.
          if(plugin.enabledHammers.contains(player.getName())) {
            plugin.enabledHammers.remove(player.getName());
            player.sendMessage(yellow + "[Thor] " + red + "Your hammer is " + yellow + "banished" + red + "!");
            return true;
          }
          plugin.enabledHammers.add(player.getName());
          player.sendMessage(yellow + "[Thor] Thor's Hammer " + red + "has been granted to you!");
          return true;
        } else {
          player.sendMessage(yellow + "[Thor] " + red + "Unknown command! Type " + yellow + "/thorr help" + red + "!");
          return true;
        }
      } else {
        player.sendMessage(yellow + "[Thor] " + red + "You aren't worthy to use Thor's Hammer!");
        return true;
      }
    } else if(!(sender instanceof Player)) {
      sender.sendMessage("[Thor] Only players can have Thor's Hammer!");
      return true;
    }
    return false;
  }

}
