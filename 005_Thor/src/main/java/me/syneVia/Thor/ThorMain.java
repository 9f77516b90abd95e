/*
 * Sets up the plugin: on enable it fills in missing config defaults and writes them back,
 * registers the player listener and the two command executors, and logs a banner; on disable it
 * logs a closing banner. It also holds state that the other classes read through their plugin
 * reference: the loaded config and the list of player names whose hammer is on. commandStrike is
 * the one strike routine, and both the click listener and /thorr call it. commandHelp prints the
 * text that /thorr help shows.
 */
package me.syneVia.Thor;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ThorMain extends JavaPlugin {

	/**
	 * Writes to the shared "Minecraft" logger, not the plugin's own logger, so each message builds
	 * its own name prefix from the description file.
	 */
	Logger log = Logger.getLogger("Minecraft");
	/**
	 * The listener and executors are built as fields, so they exist before onEnable runs; each
	 * keeps this instance and reads config only when events or commands arrive.
	 */
	private ThorPlayerListener plis = new ThorPlayerListener(this);
	private ThorThorrCommand thorrExecutor = new ThorThorrCommand(this);
	private ThorHammerCommand hammerExecutor = new ThorHammerCommand(this);
	/**
	 * Player names with the hammer on; the click listener strikes only for names in this list,
	 * compared by exact name.
	 */
	public ArrayList<String> enabledHammers = new ArrayList<String>();
	
	/**
	 * Set in onEnable and read directly by the listener and commandStrike, so both depend on
	 * onEnable having run first.
	 */
	FileConfiguration config;
	
	public void onDisable() {
		 PluginDescriptionFile pdf = this.getDescription();  // Gets custom description
		
		 log.info("[" + pdf.getName() + "] =============================================");
		 log.info("[" + pdf.getName() + "] Thank you for using version " + pdf.getVersion());
		 log.info("[" + pdf.getName() + "] =============================================");

		}
	
	public void onEnable() {
		
		config = this.getConfig();
		config.options().header("Help with the config can be found at http://dev.bukkit.org/server-mods/thor/");
		// addDefault only fills keys missing from config.yml. The hammer item id is compared with
		// the held item's type id in the click listener.
		config.addDefault("Thor.Hammer Item", 286);
		config.addDefault("Thor.Show Login", true);
		config.addDefault("Thor.Show Logout", false);
		config.addDefault("Explosions.Use Explosions", true);
		config.addDefault("Explosions.Explosion Radius", 0);
		config.addDefault("Ice Spawn.Radius", 4);
		// Next Spawn is a cooldown in milliseconds, compared with differences of
		// System.currentTimeMillis; 10000 allows at most one mob wave per player every 10 seconds.
		config.addDefault("Ice Spawn.Next Spawn", 10000);
		// copyDefaults(true) makes saveConfig write every missing key into the file while keeping
		// values already there.
		config.options().copyDefaults(true);
		this.saveConfig();
		
		PluginDescriptionFile pdf = this.getDescription();  // Gets custom description
		PluginManager pm = this.getServer().getPluginManager();
		// Registered after the config is set up, because the handlers read plugin.config as soon
		// as events fire.
		pm.registerEvents(plis, this);  // Enable player listener
		
		// Register command executors
		getCommand("thorr").setExecutor(thorrExecutor);
		// Each name must be declared in plugin.yml; getCommand returns null for an undeclared
		// command, and setExecutor would then throw.
		getCommand("thor's").setExecutor(hammerExecutor);
		
		log.info("[" + pdf.getName() + "] =============================================");
		log.info("[" + pdf.getName() + "] If there is an issue, contact ExampleDev!");
		log.info("[" + pdf.getName() + "] =============================================");

		}
	
	/**
	 * Strikes lightning at loc (only its effect when hardLightning is false), then adds an
	 * explosion only when Explosions.Use Explosions is true. The radius is read on each call; the
	 * default is 0.
	 */
	public void commandStrike(World world, Location loc, boolean hardLightning){
		// true gives a real strike that can hurt; false gives only the visual effect. For example,
		// /thorr destroy passes false and /thorr destroy -d passes true.
		if(hardLightning != false){	
			world.strikeLightning(loc);
			// The explosion step is the same in both branches; with the default radius of 0 the
			// explosion is created with power 0.
			if(config.getBoolean("Explosions.Use Explosions") == true){
				world.createExplosion(loc, config.getInt("Explosions.Explosion Radius"));
			}
		}
		else{
			world.strikeLightningEffect(loc);
			if(config.getBoolean("Explosions.Use Explosions") == true){
				world.createExplosion(loc, config.getInt("Explosions.Explosion Radius"));
			}
		}
	}
	
	/**
	 * Sends the help text line by line to one player. The commands and permission nodes are plain
	 * text, not taken from the parser, so changes to the /thorr tree must be copied here by hand.
	 */
	public void commandHelp(Player player){
		ChatColor yellow = ChatColor.YELLOW;
		ChatColor red = ChatColor.RED;
		player.sendMessage(yellow + "------------------- [ Thor" + red + " Help Menu " + yellow + "] -----------------");
		player.sendMessage(yellow + "/thorr help" + red + " - This brings up the help menu!");
		player.sendMessage(yellow + "/thorr ragequit" + red + " - Ragequit," + yellow + " Thor " + "style!");
		player.sendMessage(yellow + "-----------------------------------------------------");
		player.sendMessage(yellow + "/thorr destroy [-d]");
		player.sendMessage(red + "This strikes yourself with lightning, painfully or non-painfully!");
		player.sendMessage(yellow + "/thorr destroy -l [-d]");
		player.sendMessage(red + "This strikes lightning where you look (painfully or not).");
		player.sendMessage(yellow + "/thorr destroy -p <player>");
		player.sendMessage(red + "Strike players using this command!");
		player.sendMessage(yellow + "-----------------------------------------------------");
		player.sendMessage(red + "Thor help menu permission node: " + yellow + "thor.help");
		player.sendMessage(red + "Thor ragequit permission node: " + yellow + "thor.ragequit");
		player.sendMessage(red + "Thor " + yellow + "destroy [-d]" + red + " permission node: " + yellow + "thor.destroy.me");
		player.sendMessage(red + "Thor " + yellow + "destroy [-l]" + red + " permission node: " + yellow + "thor.destroy.look");
		player.sendMessage(red + "Thor " + yellow + "destroy [-p]" + red + " permission node: " + yellow + "thor.destroy.other");
		player.sendMessage(red + "Thor login message permission node: " + yellow + "thor.login");
		player.sendMessage(red + "Thor quit message permission node: " + yellow + "thor.logout");
	}

	
}
