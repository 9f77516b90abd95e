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

/**
 * Handles every /thor subcommand. Each branch replies and returns true, so only a command name
 * other than "thor" reaches the final return false.
 */
public class ThorThorCommand implements CommandExecutor {

    Logger log = Logger.getLogger("Minecraft"); // Allows for console logging

    private ThorMain plugin;

    public ThorThorCommand(ThorMain instance) {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {

        // This check runs before the player check, so console senders with no arguments also get
        // this reply.
        if (cmd.getName().equalsIgnoreCase("thor") && args.length == 0) { // If command has not enough arguments and is "/thor"
            sender.sendMessage(ChatColor.YELLOW + "[Thor] " // Notify Player
                    + ChatColor.RED + "Not enough arguments! Type" // of command error
                    + ChatColor.YELLOW + " /thor help" + ChatColor.RED + "!");
            return true; // Plugin has recognized the command and executed it
        }

        // Every branch below needs at least one argument, so args[0] is always present.
        if (cmd.getName().equalsIgnoreCase("thor") && args.length >= 1) { // If command has some arguments and is "/thor"

            final ChatColor red = ChatColor.RED;
            final ChatColor yellow = ChatColor.YELLOW;

            if (sender instanceof Player) { // Check to ensure sender is a player
                Player player = (Player) sender;
                // World and location are taken once, at the time of the command. Self strikes and
                // look strikes use the sender's world.
                final World world = player.getWorld(); // Get world account
                final Location loc = player.getLocation(); // Get location account

                if (args[0].equalsIgnoreCase("destroy")) { // If sender is doing someting to destroy
                    // "destroy" alone strikes the sender's own position without damage.
                    if (args.length == 1) { // If sender's destruction is not a painful one
                        if (player.hasPermission("thor.destroy.friendly.me")) { // Plugin recognizes sender permission

                            plugin.commandStrike(world, loc, false);
                            player.sendMessage(yellow + "[Thor] " + red + "You have been granted the power of " + yellow + "Thor!"); // Notify sender
                            log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy"); // Log to console
                            return true;
                        } else {
                            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                            return true;
                        }
                    }
                    else if (args[1].equalsIgnoreCase("-d")) { // If sender's destruction is a painful one
                        // After "-d", the third argument picks the target: none means the sender,
                        // "-l" the looked-at block, and "-p <name>" another player. args[2] is
                        // read only when more than two arguments exist, because length 2 returns
                        // first.
                        if (args.length == 2) { // If sender is damaging yourself
                            if (player.hasPermission("thor.destroy.painful.me")) { //  Plugin recognizes sender permission
                                plugin.commandStrike(world, loc, true);
                                log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d"); // Log to console
                                player.sendMessage(yellow + "[Thor] " + red + "You have painfully recieved the power of " + yellow + "Thor!"); // Notify sender
                                return true;
                            } else {
                                player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                                return true;
                            }
                        } else if (args[2].equalsIgnoreCase("-l") && args.length == 3) { // If sender's destruction targets the block being looked at
                            if (player.hasPermission("thor.destroy.painful.look")) { // Plugin recognizes sender permission
                                // Reach is 50 blocks along the line of sight, shorter than the
                                // hammer's 300.
                                Location block = player.getTargetBlock(null, 50).getLocation(); // Account location of block sender is looking at
                                plugin.commandStrike(world, block, true);
                                log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d -l"); // Log to console
                                player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!"); // Notify sender
                                return true;
                            } else {
                                player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                                return true;
                            }
                        } else if (args[2].equalsIgnoreCase("-p") && args.length == 4) {
                            if (player.hasPermission("thor.destroy.painful.other")) { // Plugin recognizes sender permission
                                // getPlayer gives null when no online player matches. The check
                                // below repeats the same lookup with the same name.
                                Player target = player.getServer().getPlayer(args[3]); // Gets Player account for player to hit
                                if (player.getServer().getPlayer(args[3]) != null) { // If player is currently on server
                                    Location targetLoc = target.getLocation(); // Account location of player to hit
                                    plugin.commandStrike(world, targetLoc, true);

                                    player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red
                                            + " was succesfuly destroyed!"); // Notify sender
                                    target.sendMessage(yellow + "[Thor] " + red + "You have been painfully hit by "
                                            + yellow + "Thor" + red + "!"); // Notify player sender has hit

                                    log.info("[Thor Command] " + player.getDisplayName()
                                            + " used /thor destroy -d -p " + args[3]); // Log to console
                                    return true;
                                } else { // if player is currently not on server
                                    // Offline targets are also logged to the console, under "tried
                                    // to use".
                                    player.sendMessage(yellow + "[Thor] " + args[3] + red + " is not online right now!"); // Notify sender
                                    log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thor destroy -d -p " + args[3]);
                                    return true;
                                }
                            } else { // else, if sender does not have permission
                                player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                                return true;
                            }
                        } else { // else, command is not recognized
                            // Reached for "-d" followed by an unknown flag or the wrong argument
                            // count, such as "-d -l extra" or "-d -p" without a name.
                            player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thor help" + red + "!"); // Notify
                            return true;
                        }
                    } else if (args[1].equalsIgnoreCase("-l")) {
                        // The order of these checks matters. A sender without
                        // thor.destroy.friendly.look is refused before the "-l -d" form is tried,
                        // so the painful form needs both friendly.look and painful.look.
                        if (player.hasPermission("thor.destroy.friendly.look") && args.length == 2) { // If player has permission to use non-painful look and command is run
                            Location block = player.getTargetBlock(null, 50).getLocation(); // Account location of block sender is looking at
                            plugin.commandStrike(world, block, false);
                            log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -l"); // Log to console
                            player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking!"); // Notify sender
                            return true;
                        } else if (!(player.hasPermission("thor.destroy.friendly.look"))) { // If player does not have permission to use friendly look
                            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                            return true;
                        } else if (player.hasPermission("thor.destroy.painful.look") && args.length == 3 && args[2].equalsIgnoreCase("-d")) { // If player has permission and command is run as a painful counterpart
                            Location block = player.getTargetBlock(null, 50).getLocation(); // Account location of block sender is looking at
                            plugin.commandStrike(world, block, true);
                            log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -l"); // Log to console
                            player.sendMessage(yellow + "[Thor] " + red + "You have " + yellow + "Thored" + red + " where you are looking, painfully!"); // Notify sender
                            return true;
                        } else if (!(player.hasPermission("thor.destroy.painful.look"))) { // If player does not have permission to use painful look
                            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                            return true;
                        } else {
                            // Reached when the sender holds both look permissions but the
                            // arguments are neither "-l" nor "-l -d".
                            player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thor help" + red + "!");
                            return true;
                        }
                    } else if (args[1].equalsIgnoreCase("-p") && args.length == 3) {
                        // Needs exactly "-p <name>". "-p" with no name or with extra words falls
                        // to the unknown-command reply below.
                        if (player.hasPermission("thor.destroy.friendly.other")) { // Plugin recognizes sender permission
                            Player target = player.getServer().getPlayer(args[2]); // Gets Player account for player to hit
                            // An offline or unmatched name is reported to the sender and logged,
                            // and nothing is struck.
                            if (player.getServer().getPlayer(args[2]) != null) { // If player is currently on server
                                Location targetLoc = target.getLocation(); // Account location of player to hit
                                plugin.commandStrike(world, targetLoc, false);
                                log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -p " + args[2]); // Log to console
                                player.sendMessage(yellow + "[Thor] " + target.getDisplayName() + red + " was succesfuly hit!"); // Notify sender
                                target.sendMessage(yellow + "[Thor] " + red + "You have been hit by " + yellow + "Thor" + red + "!"); // Notify player sender has hit
                                return true;
                            } else { // if player is currently not on server
                                player.sendMessage(yellow + "[Thor] " + args[2] + red + " is not online right now!"); // Notify sender
                                log.info("[Thor Command] " + player.getDisplayName() + " tried to use /thor destroy -p " + args[2]);
                                return true;
                            }
                        } else { // else, if sender does not have permission
                            player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify
                            return true;
                        }
                    }
                    else {
                        player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thor help" + red + "!");
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("ragequit") && args.length == 1) {
                    // Takes no extra arguments. "ragequit" followed by anything goes to the
                    // unknown-command reply.
                    if (player.hasPermission("thor.ragequit")) {
                        log.info("[Thor] " + player.getDisplayName() + " used /thor ragequit"); // Log to console
                        final Server server = player.getServer();
                        server.broadcastMessage(yellow + "[Thor] " + red + "Thor ANGRY!");
                        // The kick waits 40 ticks, about two seconds, so the first broadcast
                        // reaches players before the sender is removed. The task captures player
                        // and server from this call.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { // Allows for a delay in plugin
                            @Override
                            public void run() {
                                server.broadcastMessage(yellow + "[Thor] " + red + "Thor RAGEQUIT!");
                                player.kickPlayer("You rage quited, Thor style!");
                            }
                        }, 40L);
                        return true;
                    } else {
                        player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify sender of no permission
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("help") && args.length == 1) {
                    if (player.hasPermission("thor.help")) {
                        log.info("[Thor] " + player.getDisplayName() + " has typed /thor help"); // Log to console
                        plugin.commandHelp(player); // Run the command help from main
                        return true;
                    } else {
                        player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify sender of no permission
                        return true;
                    }
                } else if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
                    if (player.hasPermission("thor.reload")) { // If player has permision to use /thor reload
                        // reloadConfig reads config.yml from disk again. saveConfig then writes
                        // the loaded values back to the file.
                        plugin.reloadConfig();
                        plugin.saveConfig();
                        log.info("[Thor] " + player.getDisplayName() + " has typed /thor reload");
                        player.sendMessage(yellow + "[Thor] " + red + "The config.yml has been reloaded!");
                        return true;
                    } else { // Else, player may not reload the config
                        player.sendMessage(yellow + "[Thor] " + red + "You do not have permission to run this command!"); // Notify sender of no permission
                        return true;
                    }
                } else {
                    // Reached for any unknown first argument, and for help, ragequit or reload
                    // followed by extra arguments.
                    player.sendMessage(yellow + "[Thor]" + red + " Unknown command. Please type " + yellow + "/thor help" + red + "!");
                    return true;
                }
            }
            else if (!(sender instanceof Player)) {
                sender.sendMessage("[Thor] All commands can only be used by a player!");
                return true;
            }
        }
        // Reached only when the command name is not "thor". Returning false makes Bukkit show the
        // command's usage text.
        return false; // Basic command detection
    }
}
