// Stand-in for the Bukkit API (no registry serves it): the base of a plug-in's main class. The
// stand-in server creates the main class, hands it its plugin.yml and data folder, then enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;
	private final Map<String, Command> commands = new HashMap<>();

	public void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		description.getCommands().forEach((name, settings) -> commands.put(name.toLowerCase(),
				new Command(name, settings == null ? null : (String) settings.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	/** The command that plugin.yml declares under this name, else null. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Re-reads config.yml into the same object that getConfig returned. */
	public void reloadConfig() {
		if (config == null) {
			config = new FileConfiguration();
		}
		config.load(configFile);
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}
}
