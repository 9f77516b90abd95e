package me.syneVia.Thor;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /thorr destroy with the forms: no flag, -d, -l, -l -d in either order, -p <name>, and -d
 * -p <name>. Only the -d forms use real lightning; the rest use the visual effect.
 */
public class ThorThorrCommand implements CommandExecutor
// CommandExecutor, Tells the server that the plugin is valid
{
	ThorPlayerListener plis = new ThorPlayerListener();
    /**
     * The "Minecraft" logger writes to the server console.
     */
    Logger log = Logger.getLogger("Minecraft");
    // Logs in console
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args)
	// CMD Instructions
	{
		if(!(sender instanceof Player))
		// The console and command blocks have no spot to strike
		{sender.sendMessage("[Thor] All commands only can be used by a player!");
		return true;
		}
		Player player = (Player) sender;
		// Directly imports the player that ran the command
		World world = player.getWorld();
		// World gets it's name from the player sender variable
		Location loc = player.getLocation();
		// Loc gets the players location
		ChatColor Red = ChatColor.RED;
		// Adds a color
		ChatColor Yellow = ChatColor.YELLOW;

		
		// Runs only for the thorr command with at least one argument; the bare command is answered
		// further down.
		if((cmd.getName().equalsIgnoreCase("thorr")) && (args.length >= 1))
		// checks to see if they typed 'destroy'
		{
			if(args[0].equalsIgnoreCase("destroy"))
			{
				// All three nodes are required here, so every branch below runs only for players
				// holding all of them.
				if(player.hasPermission("thor.destroy.me") && player.hasPermission("thor.destroy.look") && player.hasPermission("thor.destroy.other"))
				// Checks permissions
				{
					// Every one-argument call ends here, so args has at least two entries from the
					// next check on.
					if(args.length == 1 && player.hasPermission("thor.destroy.me"))
					// Checks permissions. This is for self destruct where you (player) looks to the ground and is hit
					{
						world.strikeLightningEffect(loc);
						// A power of 0F keeps the explosion to its effect, with no blast force.
						world.createExplosion(loc, 0F);
						// Wicked explosion
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy"); // Logs to the console that the player ran the command
						player.sendMessage(Yellow + "[Thor] " + player.getDisplayName() + Red + ", you have been granted the power of " + Yellow + "Thor!");
						return true;
					}
					if(args[1].equalsIgnoreCase("-d") && player.hasPermission("thor.destroy.me") && (args.length == 2))
					// Checks permissions. This is for self destruct where you (player) looks to the ground and is hit, but the lightning KILLS
					{
						// strikeLightning deals damage, unlike strikeLightningEffect above.
						world.strikeLightning(loc);
						// Copyies and pasted above code, but 'strikelightning' instead of 'strikelightningeffect'
						world.createExplosion(loc, 0F);
						// Wicked explosion
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d"); // Logs to the console that the player ran the command
						player.sendMessage(Yellow + "[Thor] " + player.getDisplayName() + Red + ", you have painfully recieved the power of " + Yellow + "Thor!");
						return true;
					}
					if(args[1].equalsIgnoreCase("-l") && player.hasPermission("thor.destroy.look") && (args.length == 2))
					// This is where the player hits that location that is looking at, not KILL
					{
						// Looks up to 50 blocks along the line of sight; with null, only air is
						// passed through.
						Block tblock = player.getTargetBlock(null, 50);
						Location bloc = tblock.getLocation(); // Explained above and below what this is
						world.strikeLightningEffect(bloc);
						// Strikes enviroment instead of player
						world.createExplosion(bloc, 0F);
						// Wicked explosion
						player.sendMessage(Yellow + "[Thor] " + player.getDisplayName() + Red + ", you have " + Yellow + "Thored" + Red + " where you are looking!");
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -l"); // Logs to the console that the player ran the command
						return true;
					}
					// args[2] is read only when args[1] is "-l", and the two-argument "-l" form
					// has already returned, so a third entry exists here. Arguments after the two
					// flags are not checked.
					if(args[1].equalsIgnoreCase("-l") && args[2].equalsIgnoreCase("-d") && player.hasPermission("thor.destroy.look"))
					// This is where the player hits that location that is looking at, not LIGHT. Though it kills
					{
						Block tblock = player.getTargetBlock(null, 50);
						Location bloc = tblock.getLocation(); // Explained above and below what this is
						world.strikeLightning(bloc);
						// Strikes env, KILLING it
						world.createExplosion(bloc, 0F);
						// Wicked explosion
						player.sendMessage(Yellow + "[Thor] " + player.getDisplayName() + Red + ", you have " + Yellow + "Thored" + Red + " where you are looking, painfully!");
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -l -d"); // Logs to the console that the player ran the command
						return true;
					}
					// The two-argument "-d" form returned above, so args[2] exists when it is
					// read.
					if(args[1].equalsIgnoreCase("-d") && args[2].equalsIgnoreCase("-l") && player.hasPermission("thor.destroy.look"))
					// Copy of above, but in case they arguments were flipped, so was the code
					{
						Block tblock = player.getTargetBlock(null, 50);
						Location bloc = tblock.getLocation(); // Explained above and below what this is
						world.strikeLightning(bloc);
						world.createExplosion(bloc, 0F);
						// Wicked explosion
						player.sendMessage(Yellow + "[Thor] " + player.getDisplayName() + Red + ", you have " + Yellow + "Thored" + Red + " where you are looking, painfully!");
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d -l"); // Logs to the console that the player ran the command
						return true;
					}
					//ToDo: Reduce code and combine.
					if(args.length == 3 && player.hasPermission("thor.destroy.other") && args[1].equalsIgnoreCase("-p"))
					// This is for the other player arguments without the flags. They can stack'em\
					{
						if(player.getServer().getPlayer(args[2]) != null)
						// Checks to see if this is a valid player
						{
							Player target = player.getServer().getPlayer(args[2]);
							Location targetlocation = target.getLocation();
							// Gets the target location from where they are
							world.strikeLightningEffect(targetlocation);
							world.createExplosion(targetlocation, 0F);
							// Wicked explosion
							player.sendMessage(Yellow + "[Thor] " + target.getDisplayName() + Red + " was succesfuly hit!");
							this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -p " + args[2]); // Logs to the console that the player ran the command
							return true;
							// Returns only true, as above
						}
						// If no player is found for the name, the sender is struck at their own
						// spot instead, and true is still returned.
						player.sendMessage(Yellow + "[Thor] " + args[2] + Red + " is not online right now.");
						player.sendMessage(Yellow + "[Thor] " + Red + "Please leave a message after the 'BEEP!'.");
						// They are not online, send this
						world.strikeLightningEffect(loc);
						// Strikes them instead, that's what they'll get
						world.createExplosion(loc, 0F);
						// Wicked explosion
						player.sendMessage(Yellow + "[Thor] " + Red + "BEEP!");
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -p " + args[2]); // Logs to the console that the player ran the command
						return true;
					}
					// "-d" must come before "-p"; "-p -d <name>" matches nothing and gets the
					// unknown-command message.
					if(args.length == 4 && player.hasPermission("thor.destroy.other") && args[1].equalsIgnoreCase("-d") && args[2].equalsIgnoreCase("-p"))
					// Same as above
					{
						if(player.getServer().getPlayer(args[3]) != null)
						// Checks to see if this is a valid player
						{
							Player target = player.getServer().getPlayer(args[3]);
							Location targetlocation = target.getLocation();
							// Gets the target location from where they are
							world.strikeLightning(targetlocation);
							// DESTROYS them
							world.createExplosion(targetlocation, 0F);
							// Wicked explosion, even though they are dead
							player.sendMessage(Yellow + "[Thor] " + target.getDisplayName() + Red + " was succesfuly destroyed!");
							this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d -p " + args[3]); // Logs to the console that the player ran the command
							return true;
							// Returns only true, as above
						}
						// With -d the sender takes the damaging lightning when the target is not
						// online.
						player.sendMessage(Yellow + "[Thor] " + args[3] + Red + " is not online right now.");
						player.sendMessage(Yellow + "[Thor] " + Red + "Please leave a message after the 'BEEP!'.");
						// They are not online, send this
						world.strikeLightning(loc);
						world.createExplosion(loc, 0F);
						// Wicked explosion
						player.sendMessage(Yellow + "[Thor] " + Red + "BEEP!");
						this.log.info("[Thor Command] " + player.getDisplayName() + " used /thor destroy -d -p " + args[3]); // Logs to the console that the player ran the command
						return true;
					}
					// Reached when the arguments after destroy match none of the forms above.
					player.sendMessage(Yellow + "[Thor] " + Red + "The " + Yellow + "Thor " + Red + "command you typed is unknown!");
					player.sendMessage(Yellow + "[Thor] " + Red + "Try" + Yellow + " /thorr destroy" + Red +"!");
					// The arguments matched no known form, show the usage
					return true;
				}
				// Reached when any one of the three destroy nodes is missing.
				player.sendMessage(Yellow + "[Thor] " + Red + "You do not have permission to run that command!");
				return true;
			}
			player.sendMessage(Yellow + "[Thor] " + Red + "The " + Yellow + "Thor " + Red + "command you typed is unknown!");
			player.sendMessage(Yellow + "[Thor] " + Red + "Try" + Yellow + " /thorr destroy <argument(s)>" + Red +"!");
			// The first argument is not 'destroy', tell them about arguments
			return true;
		}
		// Also reached for other command names given with no arguments.
		if(args.length < 1)
		{player.sendMessage(Yellow + "[Thor] /thorr" + Red + " alone is not a valid command!");
		return true;
		// Returns true, no matter if they are OP or not
		}	
		// Returning false makes Bukkit send the usage text from plugin.yml. Only reached when the
		// command name is not "thorr" and arguments were given.
		return false;

		}	
}
