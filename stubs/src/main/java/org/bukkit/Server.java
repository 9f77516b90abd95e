// Stand-in for the Bukkit API and a Minecraft server (no registry serves either): it loads one
// plug-in from its jar or classes folder, lets players join, type commands, click, move and quit,
// fires the events, advances ticks and stops. Everything that happens is printed as one line and
// kept in output, colour codes left out.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** Work that may throw: what it throws is reported and the server goes on. */
	public interface Task {
		void run() throws Exception;
	}

	/** The logger the plug-ins write to; its lines go to the output. */
	private static final Logger LOG = Logger.getLogger("Minecraft");

	public final List<String> output = new ArrayList<>();
	public final CommandSender console = message -> report("[console] " + message);
	private final File root;
	private final World world = new World(this);
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler(this);
	private JavaPlugin plugin;

	/** A server whose plug-ins keep their data under root/plugins. */
	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
		for (Handler old : LOG.getHandlers()) {
			LOG.removeHandler(old);
		}
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				report("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	/** Reads the plugin.yml of a plug-in jar or classes folder, creates its main class and enables it. */
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(root, "plugins/" + description.getName()));
		pluginManager.addPermissions(description);
		guard(plugin::onEnable);
		return plugin;
	}

	public void stop() {
		if (plugin != null) {
			guard(plugin::onDisable);
		}
	}

	public void report(String line) {
		String plain = line.replaceAll("\u00a7.", "");
		output.add(plain);
		System.out.println(plain);
	}

	public void guard(Task task) {
		try {
			task.run();
		} catch (Exception | LinkageError e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			report("[error] " + cause);
		}
	}

	public World getWorld() {
		return world;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The online player of that name, else null. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void broadcastMessage(String message) {
		report("[broadcast] " + message);
	}

	/** A player logs in and joins at 0.5 64 0.5, as an op or not, holding those permission nodes. */
	public Player join(String name, boolean op, String... nodes) {
		Player player = new Player(this, name, op, nodes);
		pluginManager.callEvent(new PlayerLoginEvent(player));
		players.put(name.toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		return player;
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game.");
		pluginManager.callEvent(event);
		players.remove(player.getName().toLowerCase());
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	/** A player or the console types "/label args…"; it goes to the plug-in's command of that label. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().substring(1).split(" +");
		Command command = plugin == null ? null : plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		guard(() -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
	}

	/** A left click into the air, or on a block. */
	public void click(Player player, boolean onBlock) {
		pluginManager.callEvent(new PlayerInteractEvent(player, onBlock ? Action.LEFT_CLICK_BLOCK : Action.LEFT_CLICK_AIR));
	}

	public void move(Player player, Location to) {
		pluginManager.callEvent(new PlayerMoveEvent(player, to));
		player.teleport(to);
	}

	public void tick(int ticks) {
		scheduler.tick(ticks);
	}
}
