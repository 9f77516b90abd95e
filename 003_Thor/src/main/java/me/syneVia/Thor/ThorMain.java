package me.syneVia.Thor;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers the join/quit listener and the /thorr executor when the plugin is enabled.
 */
public class ThorMain extends JavaPlugin
// Extends JavaPlugin. Means our plugin is valid
{

	private ThorPlayerListener plis = new ThorPlayerListener();
    /**
     * The "Minecraft" logger writes to the server console.
     */
    Logger log = Logger.getLogger("Minecraft");
	private ThorThorrCommand executor = new ThorThorrCommand();

	public void onDisable()
	// THIS is for when the plugin is disabled
	{
		// Name and version come from plugin.yml.
		PluginDescriptionFile pdf = this.getDescription();
		// Link pdf with the variable 'PluginDescriptionFile' abbreiated to pdf that gets  the description information from the yml
		this.log.info("--- " + pdf.getName() + " is DISABLED! ---"); //Logs when the plugin is disabled
		this.log.info("--- You were running version " + pdf.getVersion() + " ! ---"); // Logs the version of the plugin
	}

	public void onEnable()
	// THIS is for when the plugin is enabled
	{
		PluginDescriptionFile pdf = this.getDescription();
		// getCommand returns null for commands not declared in plugin.yml, so "thorr" must be
		// listed there or setExecutor below fails.
		PluginManager pm = this.getServer().getPluginManager();
		// pm calls getPluginManager, which gets the Plugin manager the server uses
	    pm.registerEvents(this.plis, this);
	    // Register Listeners
	    getCommand("thorr").setExecutor(executor);
	 // Register executor
	    this.log.info("--- " + pdf.getName() + " is ENABLED! ---"); //Logs when the plugin is enabled
	    // Tells the console that the plugin is enabled
	    this.log.info("--- You are running version " + pdf.getVersion() + "! ---"); //Logs the version of the plugin
	    this.log.info("--- Have an issue? Contact plugin_admin ---"); // Where to go if there is an issue
	}
	}
