/*
 * Bukkit plugin entry point that fills in missing config defaults on enable, registers one event
 * listener and two command executors, and provides shared helpers for lightning strikes and the
 * help text. The listener and both executors are created in field initializers with a reference
 * back to this plugin, so they already exist when onEnable hooks them up. The two public name
 * lists record which players hold the harmless hammer and which hold the damaging one. The
 * listener reads both lists on every qualifying left-click.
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

	Logger log = Logger.getLogger("Minecraft");

	private ThorPlayerListener plis = new ThorPlayerListener(this);
	private ThorThorCommand thorExecutor = new ThorThorCommand(this);
	private ThorHammerCommand hammerExecutor = new ThorHammerCommand(this);

	/**
	 * Names whose hammer click calls commandStrike with hardLightning false; this list is checked
	 * before enabledPainHammers, so a name in both gets the harmless strike.
	 */
	public ArrayList<String> enabledHammers = new ArrayList<String>();
	public ArrayList<String> enabledPainHammers = new ArrayList<String>();

	@Override
	public void onDisable() {
		PluginDescriptionFile pdf = this.getDescription();
		log.info("[" + pdf.getName() + "] You have LOST your powers!");
	}

	@Override
	public void onEnable() {
		PluginDescriptionFile pdf = this.getDescription();
		FileConfiguration config = this.getConfig();

		config.options()
				.header("Help with the config can be found at http://dev.bukkit.org/server-mods/thor/pages/config-setup/");

		// Numeric item type id that the listener compares with the held item's id; a left-click
		// with any other item does nothing.
		config.addDefault("Thor.Hammer Item", 286);

		config.addDefault("Thor.Login.Use", true);
		config.addDefault("Thor.Login.Show Name", true);

		config.addDefault("Thor.Logout.Use", false);
		config.addDefault("Thor.Logout.Show Name", false);

		config.addDefault("Lightning.Explosions.Use", true);
		// Passed as the power argument of createExplosion in commandStrike, so it scales the blast
		// rather than marking a distance.
		config.addDefault("Lightning.Explosions.Radius", 0);

		config.addDefault("Ice.Use", true);
		config.addDefault("Ice.Spawn.Radius", 4);
		// Seconds between ice-triggered spawns for one player; the listener multiplies it by 1000
		// to compare with millisecond timestamps.
		config.addDefault("Ice.Next Spawn", 10);

		// With copyDefaults on, saveConfig writes any keys missing from config.yml while values
		// already set there are kept.
		config.options().copyDefaults(true);
		saveConfig();

		log.info("[" + pdf.getName() + "] Config File Loaded!");

		// Register Event Listeners
		getServer().getPluginManager().registerEvents(plis, this);

		// getCommand returns null for a name the plugin description does not declare, so both
		// command names must be listed there or setExecutor throws during enable.
		getCommand("thor").setExecutor(thorExecutor);
		getCommand("thor's").setExecutor(hammerExecutor);

		log.info("[" + pdf.getName()
				+ "] If there is an issue, contact Example_Dev / Exemple_Dev / ExampleDev!");
		log.info("[" + pdf.getName() + "] Your powers are waiting!");
	}

	/**
	 * When hardLightning is true, real lightning strikes and can deal damage. When it is false,
	 * only the visual effect is shown. In both cases an explosion is added when enabled, using the
	 * configured power, which defaults to 0.
	 */
	public void commandStrike(World world, Location loc, boolean hardLightning) {

		if (hardLightning != false) {
			world.strikeLightning(loc);
			if (getConfig().getBoolean("Lightning.Explosions.Use")) {
				// Config values are read on every call instead of being cached, so changes to the
				// loaded config apply from the next strike.
				world.createExplosion(loc, getConfig().getInt("Lightning.Explosions.Radius"));
			}
		} else {
			world.strikeLightningEffect(loc);
			if (getConfig().getBoolean("Lightning.Explosions.Use")) {
				world.createExplosion(loc, getConfig().getInt("Lightning.Explosions.Radius"));
			}
		}
	}

	/**
	 * Sends fixed help lines to one player; the text is not generated from the executors, so it
	 * must be edited by hand if their syntax changes.
	 */
	public void commandHelp(Player player) {
		ChatColor yellow = ChatColor.YELLOW;
		ChatColor red = ChatColor.RED;

		player.sendMessage(yellow + "------------------- [ Thor" + red + " Help Menu " + yellow
				+ "] -----------------");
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
