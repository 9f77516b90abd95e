/*
 * Plugin entry point that wires the parts together and holds their shared state. onEnable merges
 * the config defaults, registers the player listener and binds the thorr and thor's commands to
 * their executors, each of which got this instance at construction and calls back into it.
 * enabledHammers is written by the hammer command and read by the click handler. commandStrike,
 * commandHelp and commandPermissions are helpers reused by the thorr command and the listener.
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

  /**
   * The thorr command logs to the same named logger, so all plugin output lands in one log.
   */
  Logger log = Logger.getLogger("Minecraft");

  /**
   * Listener and executors are built with the plugin object itself, before onEnable runs, and only
   * become active once onEnable registers them.
   */
  private ThorPlayerListener plis = new ThorPlayerListener(this);
  private ThorThorrCommand thorrExecutor = new ThorThorrCommand(this);
  private ThorHammerCommand hammerExecutor = new ThorHammerCommand(this);
  /**
   * Keyed by player name and held only in memory, so it starts empty whenever the plugin object is
   * created.
   */
  public ArrayList<String> enabledHammers = new ArrayList<String>();

  @Override
  public void onDisable() {
    PluginDescriptionFile pdf = this.getDescription();
    this.log.info("[" + pdf.getName() + "] You have LOST your powers!");
  }

  @Override
  public void onEnable() {
    PluginDescriptionFile pdf = this.getDescription();
    // addDefault only fills keys that are missing, copyDefaults(true) merges them into the loaded
    // values, and saveConfig writes the result, so existing edits survive while new keys appear in
    // the file.
    FileConfiguration config = this.getConfig();
    config.options().header("Help with the config can be found at http://dev.bukkit.org/server-mods/thor/pages/config-setup/");
    // The click handler compares this to the numeric type id of the held item.
    config.addDefault("Thor.Hammer Item", 286);
    config.addDefault("Thor.Show Login", true);
    config.addDefault("Thor.Show Logout", false);
    config.addDefault("Explosions.Use Explosions", true);
    // commandStrike passes this as the explosion power; the join handler ignores it and always
    // uses 0.
    config.addDefault("Explosions.Explosion Radius", 0);
    // Radius is the x and z offset in blocks for the four ice spawns; Next Spawn is a cooldown in
    // seconds, multiplied by 1000 to compare with millisecond timestamps.
    config.addDefault("Ice Spawn.Radius", 4);
    config.addDefault("Ice Spawn.Next Spawn", 10);
    config.options().copyDefaults(true);
    saveConfig();
    this.log.info("[" + pdf.getName() + "] Config File Loaded!");
    getServer().getPluginManager().registerEvents(this.plis, this);
    getCommand("thorr").setExecutor(this.thorrExecutor);
    getCommand("thor's").setExecutor(this.hammerExecutor);
    this.log.info("[" + pdf.getName() + "] If there is an issue, contact thunder_admin / thunder_dev / thunderAdmin!");
    this.log.info("[" + pdf.getName() + "] Your powers are waiting!");
  }

  /**
   * Strikes lightning at loc (only its effect when hardLightning is false) and, when
   * Explosions.Use Explosions is true, adds an explosion of the configured power at the same spot.
   * The config is read on each call, so /thorr reload takes effect without a restart.
   */
  public void commandStrike(World world, Location loc, boolean hardLightning) {
    if (hardLightning) {
      world.strikeLightning(loc);
      if (getConfig().getBoolean("Explosions.Use Explosions")) {
        world.createExplosion(loc, getConfig().getInt("Explosions.Explosion Radius"));
      }
    } else {
      world.strikeLightningEffect(loc);
      if (getConfig().getBoolean("Explosions.Use Explosions")) {
        world.createExplosion(loc, getConfig().getInt("Explosions.Explosion Radius"));
      }
    }
  }

  /**
   * Sends fixed chat lines and checks no permission itself, so the caller gates it on thor.help.
   */
  public void commandHelp(Player player) {
    ChatColor yellow = ChatColor.YELLOW;
    ChatColor red = ChatColor.RED;
    player.sendMessage(yellow + "------------------- [ Thor" + red + " Help Menu " + yellow + "] -----------------");
    player.sendMessage(yellow + "/thor's hammer" + red + " - Gives you Thor's Hammer!");
    player.sendMessage(yellow + "/thorr destroy [-d]");
    player.sendMessage(red + "- Strikes yourself with lightning, painfully or non-painfully!");
    player.sendMessage(yellow + "/thorr destroy [-d] -l [-d]");
    player.sendMessage(red + "- Strikes lightning where you look (painfully or not)!");
    player.sendMessage(yellow + "/thorr destroy -p <player>");
    player.sendMessage(red + "- Strike players using this command!");
    player.sendMessage(yellow + "/thorr ragequit" + red + " - Ragequit!");
    player.sendMessage(yellow + "/thorr reload" + red + " - Reloads the config.yml!");
    player.sendMessage(yellow + "/thorr help" + red + " - Brings up help menu");
    player.sendMessage(yellow + "/thorr permissions" + red + " - Shows permission nodes");
  }

  /**
   * The list is static text, so any new permission check elsewhere needs its line added here by
   * hand.
   */
  public void commandPermissions(Player player) {
    ChatColor yellow = ChatColor.YELLOW;
    ChatColor red = ChatColor.RED;
    player.sendMessage(yellow + "---------------- [ Thor" + red + " Permission Nodes " + yellow + "] -------------");
    player.sendMessage(red + "Permission nodes for Commands:");
    player.sendMessage(yellow + "thor.hammer" + red + " - Allows /thor's hammer");
    player.sendMessage(yellow + "thor.destroy.me" + red + " - Allows /thorr destroy [-d]");
    player.sendMessage(yellow + "thor.destroy.look" + red + " - Allows /thorr destroy [-d] -l [-d]");
    player.sendMessage(yellow + "thor.destroy.other" + red + " - Allows /thorr destroy [-d] -p <player>");
    player.sendMessage(yellow + "thor.ragequit" + red + " - Allows /thorr ragequit");
    player.sendMessage(yellow + "thor.reload" + red + " - Allows /thorr reload!");
    player.sendMessage(yellow + "thor.help" + red + " - Allows /thorr help");
    player.sendMessage(yellow + "thor.permissions" + red + " - Allows /thorr permissions");
    player.sendMessage(yellow + "thor.destroy.*" + red + " - Allows all /thorr destroy commands");
    player.sendMessage(red + "Permission nodes for other stuff:");
    player.sendMessage(yellow + "thor.login" + red + " - Allows Thor login message");
    player.sendMessage(yellow + "thor.logout" + red + " - Allows Thor quit message");
    player.sendMessage(yellow + "thor.ice.attack" + red + " - Allows Mobs to spawn when on ice");
    player.sendMessage(yellow + "thor.*" + red + " - Allows all above permission nodes!");
  }
}
