/*
 * Parses the /thorr subcommands for players: destroy with its -d, -l and -p flags, ragequit, help,
 * permissions and reload. Each branch checks its own permission node, acts, replies to the player,
 * often logs the use, and returns true, so the server never prints usage text. Only a command name
 * other than thorr yields false. Strikes go through the plugin's commandStrike, where -d selects
 * real, damaging lightning and its absence the harmless effect. Reload rereads the config.yml that
 * the other handlers read on every use.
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

  /**
   * Same logger name as the plugin, so command use shows in the server log.
   */
  Logger log = Logger.getLogger("Minecraft");

  private ThorMain plugin;

  public ThorThorrCommand(ThorMain instance) {
    this.plugin = instance;
  }

  public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
    // An empty argument list is answered before any sender check, so the console sees this hint
    // too.
    if (cmd.getName().equalsIgnoreCase("thorr") && args.length == 0) {
      sender.sendMessage(ChatColor.YELLOW + "[Thor] " + ChatColor.RED + "Not enough arguments! Type" + ChatColor.YELLOW + " /thorr help" + ChatColor.RED + "!");
      return true;
    } else if (cmd.getName().equalsIgnoreCase("thorr") && args.length >= 1) {
      ChatColor red = ChatColor.RED;
      ChatColor yellow = ChatColor.YELLOW;
      // Every branch below needs a world and a position, so only players reach them; others get
      // the message at the end.
      if (sender instanceof Player) {
        Player player = (Player) sender;
        World world = player.getWorld();
        // The player's own position is the target of destroy and destroy -d.
        Location loc = player.getLocation();
        if (args[0].equalsIgnoreCase("destroy")) {
          // destroy alone plays a harmless lightning effect on the player and needs
          // thor.destroy.me.
          if (args.length == 1) {
            if (player.hasPermission("thor.destroy.me")) {
              this.plugin.commandStrike(world, loc, false);
              player.sendMessage(yellow + "[Thor] " + red + "You have been granted the power of " + yellow + "Thor!");
              this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy");
              return true;
            } 
            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
            return true;
          } 
          // After -d, three forms are accepted: -d alone strikes the player for real, -d -l
          // strikes the looked-at block, and -d -p <name> strikes an online player; the length-2
          // return means args[2] exists below.
          if (args[1].equalsIgnoreCase("-d")) {
            if (args.length == 2) {
              if (player.hasPermission("thor.destroy.me")) {
                this.plugin.commandStrike(world, loc, true);
                this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d");
                player.sendMessage(yellow + "[Thor] " + red + "You have painfully recieved the power of " + yellow + "Thor!");
                return true;
              } 
              player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
              return true;
            } 
            if (args[2].equalsIgnoreCase("-l") && args.length == 3) {
              if (player.hasPermission("thor.destroy.look")) {
                // Looks through air up to 50 blocks and strikes the block it reaches.
                Location block = player.getTargetBlock(null, 50).getLocation();
                this.plugin.commandStrike(world, block, true);
                this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d -l");
                player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!");
                return true;
              } 
              player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
              return true;
            } 
            if (args[2].equalsIgnoreCase("-p") && args.length == 4) {
              if (player.hasPermission("thor.destroy.other")) {
                // A null result means nobody online matched the name, which is handled below.
                Player target = player.getServer().getPlayer(args[3]);
                if (player.getServer().getPlayer(args[3]) != null) {
                  Location targetLoc = target.getLocation();
                  // Real lightning at the target's position; both sender and target are told.
                  this.plugin.commandStrike(world, targetLoc, true);
                  player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red + " was succesfuly destroyed!");
                  target.sendMessage(yellow + "[Thor] " + red + "You have been painfully hit by " + yellow + "Thor" + red + "!");
                  this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -d -p " + args[3]);
                  return true;
                } 
                player.sendMessage(yellow + "[Thor] " + args[3] + red + " is not online right now!");
                this.log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thorr destroy -d -p " + args[3]);
                return true;
              } 
              player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
              return true;
            } 
            player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
            return true;
          } 
          // The position is taken once, then -l alone strikes harmlessly and -l -d strikes for
          // real; any other third argument gets the unknown-command reply.
          if (args[1].equalsIgnoreCase("-l") && player.hasPermission("thor.destroy.look")) {
            Location block = player.getTargetBlock(null, 50).getLocation();
            if (args.length == 2) {
              this.plugin.commandStrike(world, block, false);
              this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -l");
              player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking!");
              return true;
            } 
            if (args.length == 3 && args[2].equalsIgnoreCase("-d")) {
              this.plugin.commandStrike(world, block, true);
              this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -l");
              player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!");
              return true;
            } 
            player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
            return true;
          } 
          // This separate check gives a player without thor.destroy.look a permission error
          // instead of letting them fall through to the -p checks.
          if (args[1].equalsIgnoreCase("-l") && !player.hasPermission("thor.destroy.look")) {
            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
            return true;
          } 
          // Without -d the target gets only the harmless effect; the exact length of 3 sends a
          // missing name or extra words to the checks below.
          if (args[1].equalsIgnoreCase("-p") && player.hasPermission("thor.destroy.other") && args.length == 3) {
            Player target = player.getServer().getPlayer(args[2]);
            if (player.getServer().getPlayer(args[2]) != null) {
              Location targetLoc = target.getLocation();
              this.plugin.commandStrike(world, targetLoc, false);
              this.log.info("[Thor Command] " + player.getDisplayName() + " used /thorr destroy -p " + args[2]);
              player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red + " was succesfuly hit!");
              target.sendMessage(yellow + "[Thor] " + red + "You have been hit by " + yellow + "Thor" + red + "!");
              return true;
            } 
            player.sendMessage(yellow + "[Thor] " + args[2] + red + " is not online right now!");
            this.log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thorr destroy -p " + args[2]);
            return true;
          } 
          // Any other second argument lands here: a player without thor.destroy.other is told they
          // lack permission, anyone else gets the unknown-command reply.
          if (!player.hasPermission("thor.destroy.other")) {
            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
            return true;
          } 
          player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
          return true;
        } 
        // Announces at once, then 40 ticks later (two seconds at 20 per second) broadcasts again
        // and kicks the player from a task on the server thread.
        if (args[0].equalsIgnoreCase("ragequit") && args.length == 1) {
          if (player.hasPermission("thor.ragequit")) {
            this.log.info("[Thor] " + player.getDisplayName() + " used /thorr ragequit");
            final Server server = player.getServer();
            server.broadcastMessage(yellow + "[Thor] " + red + "Thor ANGRY!");
           
            Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
              public void run() {
                server.broadcastMessage(yellow + "[Thor] " + red + "Thor RAGEQUIT!");
                player.kickPlayer("You rage quited, Thor style!");
              }
            }, 40);
            return true;
          } 
          player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
          return true;
        } 
        // help, permissions and reload each need exactly one argument; extra words fall through to
        // the unknown-command reply.
        if (args[0].equalsIgnoreCase("help") && args.length == 1) {
          if (player.hasPermission("thor.help")) {
            this.log.info("[Thor] " + player.getDisplayName() + " has typed /thorr help");
            this.plugin.commandHelp(player);
            return true;
          } 
          player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
          return true;
        } 
        if (args[0].equalsIgnoreCase("permissions") && args.length == 1) {
          if (player.hasPermission("thor.permissions")) {
            this.log.info("[Thor] " + player.getDisplayName() + "has typed /thorr permissions");
            this.plugin.commandPermissions(player);
            return true;
          } 
          player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
          return true;
        } 
        if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
          if (player.hasPermission("thor.reload")) {
            // Rereads config.yml from disk and writes it back, so later strikes and events use the
            // new values without a restart.
            this.plugin.reloadConfig();
            this.plugin.saveConfig();
            this.log.info("[Thor] " + player.getDisplayName() + " has typed /thorr reload");
            player.sendMessage(yellow + "[Thor] " + red + "The config.yml has been reloaded!");
            return true;
          } 
          player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!");
          return true;
        } 
        player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thorr help" + red + "!");
        return true;
      }if (!(sender instanceof Player)) {
        // Only non-players reach this, since every player path above returns.
        sender.sendMessage("[Thor] All commands only can be used by a player!");
        return true;
      } 
    } 
    // Reached only when the command name is not thorr.
    return false;
  } 
}
