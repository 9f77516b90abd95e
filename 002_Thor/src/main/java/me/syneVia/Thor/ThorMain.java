/*
 * Main plugin class that builds the config defaults, registers the player listener and both
 * command executors, and holds the state they share. The two public name lists are written by the
 * hammer command and read by the listener on every click. commandStrike is the single lightning
 * routine used by the listener and the /thor command, and commandHelp prints the help menu for
 * /thor help.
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
import org.bukkit.plugin.java.JavaPlugin;

public class ThorMain extends JavaPlugin {
	
	Logger log = Logger.getLogger("Minecraft"); // Allows for console logging
	
	/**
	 * Each helper gets this instance so it can reach the shared lists, the config and the
	 * scheduler.
	 */
	private ThorPlayerListener plis = new ThorPlayerListener(this);
	private ThorThorCommand thorExecutor = new ThorThorCommand(this);
	private ThorHammerCommand hammerExecutor = new ThorHammerCommand(this);
	
	/**
	 * Player names with the harmless hammer, kept only in memory; the hammer command adds a name
	 * only when it is absent, so it holds no duplicates.
	 */
	public ArrayList<String> enabledHammers = new ArrayList<>();
	/**
	 * Player names with the damaging hammer, toggled the same way by the -d form of the hammer
	 * command.
	 */
	public ArrayList<String> enabledPainHammers = new ArrayList<>();

	@Override
	public void onDisable() {
		PluginDescriptionFile pdf = this.getDescription(); // Allows for plugin console logging format
		log.info("[" + pdf.getName() + "] You have LOST your powers!"); // Console alert of plugin disable
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile pdf = this.getDescription(); // Allows for plugin console logging format
		
		final FileConfiguration config = this.getConfig();

		config.options().header("Help with the config can be found at http://plugins.example/thor/pages/config-setup/");
		// The hammer item setting is compared with the numeric type id of the item in hand when
		// the player left-clicks.
		config.addDefault("Thor.Hammer Item", 286);
		config.addDefault("Thor.Login.Use", true);
		config.addDefault("Thor.Login.Show Name", true);
		config.addDefault("Thor.Logout.Use", false);
		config.addDefault("Thor.Logout.Show Name", false);
		config.addDefault("Lightning.Explosions.Use", true);
		config.addDefault("Lightning.Explosions.Radius", 0);
		config.addDefault("Ice.Use", true);
		config.addDefault("Ice.Spawn Radius", 4);
		config.addDefault("Ice.Next Spawn", 10);
		
		// With copyDefaults on, saveConfig writes any missing keys with these defaults and keeps
		// values already in config.yml.
		config.options().copyDefaults(true);
		saveConfig();
		
		log.info("[" + pdf.getName() + "] Config File Loaded!");

		// The listener and both executors are created as fields, so they already exist when they
		// are registered here.
		getServer().getPluginManager().registerEvents(plis, this);
		
		getCommand("thor").setExecutor(thorExecutor);
		getCommand("thor's").setExecutor(hammerExecutor);

		log.info("[" + pdf.getName() + "] If there is an issue, contact sample_Author / sampel_Author / sampleAuthor!"); // Informs users of how to reach the author
		log.info("[" + pdf.getName() + "] Your powers are waiting!"); // Console alert of plugin enable
	}
	/**
	 * A true hardLightning gives real lightning that can hurt and ignite, while false gives only
	 * the visual effect. In both cases an explosion follows when Lightning.Explosions.Use is on,
	 * with Lightning.Explosions.Radius as its power; the default of 0 makes an explosion with
	 * power 0.
	 */
	public void commandStrike(World world, Location loc, boolean hardLightning) {
		if (hardLightning == true) {
			world.strikeLightning(loc);
			if (getConfig().getBoolean("Lightning.Explosions.Use")) {
				world.createExplosion(loc, getConfig().getInt("Lightning.Explosions.Radius"));
			}
		}
		else {
			// The harmless path still runs the explosion, so turning Lightning.Explosions.Use off
			// is the only way to stop it here.
			world.strikeLightningEffect(loc);
			if (getConfig().getBoolean("Lightning.Explosions.Use")) {
				world.createExplosion(loc, getConfig().getInt("Lightning.Explosions.Radius"));
			}
		}
	}
	/**
	 * Sends a fixed list of lines to one player and changes no state.
	 */
	public void commandHelp(Player player) {
		ChatColor yellow = ChatColor.YELLOW;
		ChatColor red = ChatColor.RED;
		
		player.sendMessage(yellow + "------------------- [" + " Thor" + red + " Help Menu " + yellow + "]" + " -----------------");
		player.sendMessage(yellow + "/thor's hammer");
		player.sendMessage(red + "- Allows the use of Thor's hammer without damage");
		player.sendMessage(yellow + "/thor's hammer -d" + red + " - Allows the use of Thor's hammer with damage");
		player.sendMessage(yellow + "/thor destroy" + red + " - Strikes you without damage");
		player.sendMessage(yellow + "/thor destroy -d" + red + " - Strikes you with damage");
		player.sendMessage(yellow + "/thor destroy -l" + red + " - Strikes where you are looking without damage");
		player.sendMessage(yellow + "/thor destroy -d -l" + red + " OR " + yellow + "/thor destroy -l -d");
		player.sendMessage(red + "- Strikes where you are looking with damage");
		player.sendMessage(yellow + "/thor destroy -p <player>" + red + " - Strikes a player without damage");
		player.sendMessage(yellow + "/thor destroy -d -p <player>" + red + " - Strikes a player with damage");
		player.sendMessage(yellow + "/thor ragequit" + red + " - Ragequit Thor style!");
		player.sendMessage(yellow + "/thor reload" + red + " - Reloads the config.yml!");
		player.sendMessage(yellow + "/thor help" + red + " - Brings up this help menu");
	}
}
