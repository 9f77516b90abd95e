/*
 * Reacts to player events: announces joins and quits with optional lightning and delayed
 * broadcasts, strikes lightning where a hammer holder looks and eventually starts a storm, and
 * spawns four mobs around a player standing on ice, subject to a cooldown. Hammer state comes from
 * the plugin's two name lists, and settings are read from the plugin config on each event. Three
 * maps keyed by player name hold per-player state: last ice-spawn time, hammer click count, and
 * the click threshold for a storm.
 */
package me.syneVia.Thor;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ThorPlayerListener implements Listener {

	/**
	 * Last ice-spawn time in milliseconds; the entry is removed once the player is off ice and the
	 * cooldown has passed, so the next ice step spawns at once.
	 */
	HashMap<String, Long> icetime = new HashMap<String, Long>();
	/**
	 * Hammer click count and storm threshold per player; nothing in this class removes entries, so
	 * the threshold picked on a player's first click is kept for later clicks.
	 */
	HashMap<String, Integer> hammerStrike = new HashMap<String, Integer>();
	HashMap<String, Integer> stormNumber = new HashMap<String, Integer>();

	private ThorMain plugin;

	public ThorPlayerListener(ThorMain instance) {
		plugin = instance;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		final Player player = e.getPlayer();

		if (player.hasPermission("thor.login") && plugin.getConfig().getBoolean("Thor.Login.Use")) {
			final Server server = player.getServer();

			World world = player.getWorld();
			Location loc = player.getLocation();

			final ChatColor yellow = ChatColor.YELLOW;
			final ChatColor red = ChatColor.RED;

			e.setJoinMessage(yellow + "[Thor] Thor " + red + "has powerfully joined!");
			world.strikeLightningEffect(loc);
			if (plugin.getConfig().getBoolean("Lightning.Explosions.Use")) {
				world.createExplosion(loc, 0);
			}

			if (plugin.getConfig().getBoolean("Thor.Login.Show Name")) {
				// The delay is 100 ticks, about five seconds at the usual 20 ticks per second; the
				// locals are final so the anonymous Runnable can capture them.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow
								+ "Thor" + red + " by the way!");
					}
				}, 100L);

			}

		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		final Player player = e.getPlayer();

		if (player.hasPermission("thor.logout") && plugin.getConfig().getBoolean("Thor.Logout.Use")) {
			final Server server = player.getServer();

			final ChatColor red = ChatColor.RED;
			final ChatColor yellow = ChatColor.YELLOW;

			e.setQuitMessage(yellow + "[Thor] Thor " + red + "has vanished!");
			if (plugin.getConfig().getBoolean("Thor.Logout.Show Name")) {
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow
								+ "Thor" + red + " by the way!");
					}
				}, 100L);

			}
		}
	}

	@EventHandler
	public void onPlayerClick(PlayerInteractEvent e) {
		Player player = e.getPlayer();

		// Only LEFT_CLICK_AIR qualifies, so clicking a block does nothing, and the player must be
		// in one of the hammer lists and hold the configured item.
		if ((e.getAction() == Action.LEFT_CLICK_AIR) && ((plugin.enabledHammers.contains(player.getName()))
				|| (plugin.enabledPainHammers.contains(player.getName())))
				&& player.getItemInHand().getTypeId() == plugin.getConfig().getInt("Thor.Hammer Item")) {

			World world;
			Location loc;

			if (plugin.enabledHammers.contains(player.getName())) {
				world = player.getWorld();
				// With a null set only air is passed through, and the search stops after 300
				// blocks.
				loc = player.getTargetBlock(null, 300).getLocation();
				plugin.commandStrike(world, loc, false);
			}

			else if (plugin.enabledPainHammers.contains(player.getName())) {
				world = player.getWorld();
				loc = player.getTargetBlock(null, 300).getLocation();
				plugin.commandStrike(world, loc, true);
			}

			// The first click only sets the count to 1 and picks a threshold of 10 to 34, then
			// returns. For example, nextInt returning 7 gives 17, so the storm starts on the 17th
			// click.
			if (!hammerStrike.containsKey(player.getName())) {
				int storm;

				hammerStrike.put(player.getName(), 1);
				// Load up the storm limit for the player.
				Random randomStorm = new Random();
				storm = randomStorm.nextInt(25); // random extra hits, 0 to 24
				storm = storm + 10; // 10 being the minimum number of hits
									// before it storms
				stormNumber.put(player.getName(), storm);
				return;
			}

			int strikes = hammerStrike.get(player.getName());
			strikes += 1;
			hammerStrike.put(player.getName(), strikes);

			// After the threshold is reached every later click lands here, so if the weather
			// clears, the next hammer click turns the storm back on.
			if (strikes >= stormNumber.get(player.getName())) {
				if (player.getWorld().hasStorm()) {
					return;
				}

				player.getWorld().setStorm(true);
				return;
			}
		}
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		Location loc = e.getTo();
		Block under = loc.getBlock().getRelative(BlockFace.DOWN);

		if (player.hasPermission("thor.ice.attack") && under.getType() == Material.ICE
				&& plugin.getConfig().getBoolean("Ice.Use")) {
			// The cooldown is in milliseconds: with Next Spawn 10, a stamp at time 0 allows the
			// next spawn at 10000 ms or later.
			if ((!icetime.containsKey(player.getName()))
					|| (System.currentTimeMillis() - icetime.get(player.getName())) >= plugin.getConfig().getLong("Ice.Next Spawn") * 1000) {
				World world = player.getWorld();

				Block iceunder = under.getRelative(BlockFace.DOWN);
				// The spawn points sit Radius blocks out along plus and minus x and z at the
				// player's height. With radius 4 and the player at (100,64,100), they are
				// (104,64,100), (96,64,100), (100,64,104) and (100,64,96).
				Location spawn1 = loc.clone().add(plugin.getConfig().getInt("Ice.Spawn.Radius"), 0, 0);
				Location spawn2 = loc.clone().subtract(plugin.getConfig().getInt("Ice.Spawn.Radius"), 0, 0);
				Location spawn3 = loc.clone().add(0, 0, plugin.getConfig().getInt("Ice.Spawn.Radius"));
				Location spawn4 = loc.clone().subtract(0, 0, plugin.getConfig().getInt("Ice.Spawn.Radius"));

				// Looks two blocks below the feet: liquid or more ice there gives zombies,
				// anything else gives skeletons.
				if (iceunder.isLiquid() || iceunder.getType() == Material.ICE) {
					world.spawnCreature(spawn1, EntityType.ZOMBIE);
					world.spawnCreature(spawn2, EntityType.ZOMBIE);
					world.spawnCreature(spawn3, EntityType.ZOMBIE);
					world.spawnCreature(spawn4, EntityType.ZOMBIE);
				} else {
					world.spawnCreature(spawn1, EntityType.SKELETON);
					world.spawnCreature(spawn2, EntityType.SKELETON);
					world.spawnCreature(spawn3, EntityType.SKELETON);
					world.spawnCreature(spawn4, EntityType.SKELETON);
				}

				icetime.put(player.getName(), System.currentTimeMillis());
			}
		} else {
			// This branch also runs on ice when permission or Ice.Use is missing; the ICE check
			// stops those moves from clearing the stamp, and clearing waits for the cooldown, so
			// stepping off and back on ice cannot skip it.
			if (under.getType() != Material.ICE && icetime.containsKey(player.getName())
					&& (System.currentTimeMillis() - icetime.get(player.getName()) > plugin.getConfig().getLong("Ice.Next Spawn") * 1000))
				icetime.remove(player.getName());
		}
	}
}
