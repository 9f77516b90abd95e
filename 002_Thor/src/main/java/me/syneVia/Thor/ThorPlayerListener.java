/*
 * Listens for player events on behalf of the plugin. On join and quit it replaces the server
 * message for permitted players and can broadcast a delayed reveal. Left-clicking air with the
 * configured item while the player's name is in a hammer list strikes the target block, and a
 * per-player click count with a random threshold can start a storm. Standing on ice summons four
 * mobs around the player, limited by a per-player cooldown kept in this listener's maps.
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
	 * Player name mapped to the time in milliseconds of that player's last ice spawn, used as the
	 * cooldown start.
	 */
	HashMap<String, Long> icetime = new HashMap<>();
	/**
	 * Player name mapped to the number of hammer clicks counted so far.
	 */
	HashMap<String, Integer> hammerStrike = new HashMap<>();
	/**
	 * Player name mapped to the random click count at which a storm starts, set on that player's
	 * first counted click.
	 */
	HashMap<String, Integer> stormNumber = new HashMap<>();
	
	private ThorMain plugin;
	
	public ThorPlayerListener(ThorMain instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		final Player player = e.getPlayer();
		// Both the permission and the Thor.Login.Use setting must be true; otherwise the default
		// join message stays.
		if (player.hasPermission("thor.login") && plugin.getConfig().getBoolean("Thor.Login.Use")) {
			final Server server = player.getServer();
			final World world = player.getWorld();
			Location loc = player.getLocation();
			final ChatColor yellow = ChatColor.YELLOW;
			final ChatColor red = ChatColor.RED;
			e.setJoinMessage(yellow + "[Thor] Thor " + red + "has powerfully joined!");
			// Uses the effect-only form, so the player who joins is not hurt by the lightning.
			world.strikeLightningEffect(loc);	
			if (plugin.getConfig().getBoolean("Lightning.Explosions.Use")) {
				// Power 0 here is fixed, unlike commandStrike, which reads the radius from the
				// config.
				world.createExplosion(loc, 0);	
			}
			if (plugin.getConfig().getBoolean("Thor.Login.Show Name")) {
                // Runs 100 ticks later, which is five seconds at the normal 20 ticks a second. The
                // player and server are captured as final locals so the task can use them.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
                    }
                }, 100L);
			}
		}
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		final Player player = e.getPlayer();
		// Quitting shows no lightning; only the message is changed, and the reveal is broadcast
		// after the same delay as on join.
		if (player.hasPermission("thor.logout") && plugin.getConfig().getBoolean("Thor.Logout.Use")) {
			final Server server = player.getServer();
			final ChatColor red = ChatColor.RED;
			final ChatColor yellow = ChatColor.YELLOW;
			e.setQuitMessage(yellow + "[Thor] Thor " + red + "has vanished!");
			if (plugin.getConfig().getBoolean("Thor.Logout.Show Name")) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
                    }
                }, 100L);
			}
		}
	}
	@EventHandler
	public void onPlayerClick(PlayerInteractEvent e) {
		final Player player = e.getPlayer();
		
		// Only left-clicks into air count, so clicking a block does nothing, and the held item's
		// type id must equal Thor.Hammer Item.
		if (e.getAction() == Action.LEFT_CLICK_AIR && (plugin.enabledHammers.contains(player.getName()) || plugin.enabledPainHammers.contains(player.getName())) && player.getItemInHand().getTypeId() == plugin.getConfig().getInt("Thor.Hammer Item")) {
			// The harmless list is checked first, so a name held in both lists gets the harmless
			// strike.
			if (plugin.enabledHammers.contains(player.getName())) {
				final World world = player.getWorld();
				// The target block is searched up to 300 blocks away, with the null argument
				// passed as the set of blocks to see through.
				Location targetBlock = player.getTargetBlock(null, 300).getLocation();
				plugin.commandStrike(world, targetBlock, false);
			}
			else if (plugin.enabledPainHammers.contains(player.getName())) {
				final World world = player.getWorld();
				Location targetBlock = player.getTargetBlock(null, 300).getLocation();
				plugin.commandStrike(world, targetBlock, true);
			}
			// The first click stores a count of 1 and picks the storm threshold, so the threshold
			// stays fixed for that player from then on.
			if (!hammerStrike.containsKey(player.getName())) {
				hammerStrike.put(player.getName(), 1);
				Random randomStorm = new Random();
				// nextInt(25) returns 0 to 24, so after adding 10 the threshold is 10 to 34; a
				// roll of 7, for example, gives 17.
				int storm = randomStorm.nextInt(25);
				storm = storm + 10;
				stormNumber.put(player.getName(), storm);
			}
			else {
				int strikes = hammerStrike.get(player.getName());
				strikes++;
				hammerStrike.put(player.getName(), strikes);
				
				// With a threshold of 17, the seventeenth counted click and every later one starts
				// a storm unless the world already has one.
				if (strikes >= stormNumber.get(player.getName())) {
					if (player.getWorld().hasStorm()) {
						return;
					}
					player.getWorld().setStorm(true);
					return;
				}
			}
		}
	}
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		final Player player = e.getPlayer();
		Location loc = e.getTo();
		// The block checked is the one under the destination of the move, not under where the
		// player came from.
		Block under = loc.getBlock().getRelative(BlockFace.DOWN);
		if (player.hasPermission("thor.ice.attack") && under.getType() == Material.ICE && plugin.getConfig().getBoolean("Ice.Use")) {
			if (icetime.containsKey(player.getName())) {
				// The cooldown is Ice.Next Spawn seconds turned into milliseconds, so 10 gives
				// 10000 ms, and moves within that time spawn nothing.
				if (System.currentTimeMillis() - icetime.get(player.getName()) < plugin.getConfig().getLong("Ice.Next Spawn") * 1000) return;
			}
			final World world = player.getWorld();
			Block iceunder = under.getRelative(BlockFace.DOWN);
			// The four spawn points sit Ice.Spawn Radius blocks east, west, south and north of the
			// player at the same height; a radius of 4 from x=100, z=50 gives (104,50), (96,50),
			// (100,54) and (100,46).
			Location spawn1 = loc.clone().add(plugin.getConfig().getInt("Ice.Spawn Radius"), 0, 0);
			Location spawn2 = loc.clone().subtract(plugin.getConfig().getInt("Ice.Spawn Radius"), 0, 0);
			Location spawn3 = loc.clone().add(0, 0, plugin.getConfig().getInt("Ice.Spawn Radius"));
			Location spawn4 = loc.clone().subtract(0, 0, plugin.getConfig().getInt("Ice.Spawn Radius"));
			// The block two below the player decides the mob type: liquid or more ice gives
			// zombies, and anything else gives skeletons.
			if (iceunder.isLiquid() || iceunder.getType() == Material.ICE) {
				world.spawnEntity(spawn1,EntityType.ZOMBIE);
				world.spawnEntity(spawn2,EntityType.ZOMBIE);
				world.spawnEntity(spawn3,EntityType.ZOMBIE);
				world.spawnEntity(spawn4,EntityType.ZOMBIE);
			}
			else {
				world.spawnEntity(spawn1,EntityType.SKELETON);
				world.spawnEntity(spawn2,EntityType.SKELETON);
				world.spawnEntity(spawn3,EntityType.SKELETON);
				world.spawnEntity(spawn4,EntityType.SKELETON);
			}
			// The stamp is written after spawning, so the cooldown runs from the moment of this
			// spawn.
			icetime.put(player.getName(), System.currentTimeMillis());
		}
		else {
			// Once the player has stepped off ice and the cooldown has fully passed, the stamp is
			// dropped so the map does not keep stale entries.
			if (under.getType() != Material.ICE) {
				if (icetime.containsKey(player.getName())) {
					if (System.currentTimeMillis() - icetime.get(player.getName()) > plugin.getConfig().getLong("Ice.Next Spawn") * 1000) icetime.remove(player.getName());
				}
			}
		}
	}
}
