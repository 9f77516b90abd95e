/*
 * Reacts to player events using the plugin's config and hammer list. For players with thor.login
 * or thor.logout, joins and quits replace the server message and may schedule a broadcast 100
 * ticks later; a join also shows a lightning effect. A left click into the air, with the hammer on
 * and the configured item in hand, calls commandStrike at the block the player is looking at.
 * Moving onto ice with thor.ice.attack spawns four mobs around the player, limited by a per-player
 * cooldown kept in icetime.
 */
package me.syneVia.Thor;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.CreatureType;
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
	 * Maps a player name to the time in milliseconds of that player's last mob spawn. An entry is
	 * added on each spawn and removed only after the player has left ice and the cooldown has
	 * passed, so there is at most one entry per name.
	 */
	HashMap<String, Long> icetime = new HashMap<String, Long>();
	
	private ThorMain plugin;

	  public ThorPlayerListener(ThorMain instance) {

	    // Keeps the plugin to reach config, enabledHammers and commandStrike. Config is read only
	    // when an event fires, so this constructor can run before onEnable.
	    plugin = instance;  

	  }

	// Fires on player joins
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player player = e.getPlayer();
		
		// Checks if the player has permission thor.login.
		if(player.hasPermission("thor.login") == true){
			final Server server = player.getServer();
			World world = player.getWorld();
			Location loc = player.getLocation();
			final ChatColor yellow = ChatColor.YELLOW;
			final ChatColor red = ChatColor.RED;
			e.setJoinMessage(yellow + "[Thor] Thor " + red + "has powerfully joined!");
			// Uses only the visual effect, so the joining player takes no damage; the explosion
			// uses power 0 whatever radius is configured.
			world.strikeLightningEffect(loc);
			if(plugin.config.getBoolean("Explosions.Use Explosions") == true){
				world.createExplosion(loc, 0.0f);
			}
			if(plugin.config.getBoolean("Thor.Show Login") == true){
				// 100 ticks is about five seconds at 20 ticks per second, so the broadcast comes
				// after the join has been announced.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
					public void run(){
						server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
					}
				},  100L);
			}
		}
	}
	
	// Fires on player quits
		@EventHandler
		public void onPlayerQuit(PlayerQuitEvent e){
			Player player = e.getPlayer();
			
			// Checks if the player has permission thor.logout.
			if(player.hasPermission("thor.logout") == true){
				final Server server = player.getServer();
				final ChatColor red = ChatColor.RED;
				final ChatColor yellow = ChatColor.YELLOW;
				e.setQuitMessage(yellow + "[Thor] Thor " + red + "has vanished!");
				if(plugin.config.getBoolean("Thor.Show Logout") == true){
					// Runs on the main thread 100 ticks after the quit; by then the player object
					// is used only for its display name.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
						public void run(){
							server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
						}
					},  100L);
				}
			}
		}
		
	// When a player left clicks into the air
	@EventHandler
	public void onPlayerClick(PlayerInteractEvent e){
		Player player = e.getPlayer();

		// Check if the player left clicked with the correct Item ID AND has the hammer enabled
		if(e.getAction() == Action.LEFT_CLICK_AIR && plugin.enabledHammers.contains(player.getName()) && player.getItemInHand().getTypeId() == plugin.config.getInt("Thor.Hammer Item")){
			World world = player.getWorld();
			@SuppressWarnings("deprecation")
			Location targetBlock = player.getTargetBlock(null, 300).getLocation();
			plugin.commandStrike(world, targetBlock, true);
		}
		
	}
	
	// Spawns mobs around players standing on ice
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		Player player = e.getPlayer();
		// Uses the destination of the move, so the block checked is the one the player is about to
		// stand on.
		Location loc = e.getTo();
		Block under = loc.getBlock().getRelative(BlockFace.DOWN);
		if(player.hasPermission("thor.ice.attack") && under.getType() == Material.ICE){
			// Cooldown check: with Next Spawn set to 10000, a spawn at time T blocks further
			// spawns until T+10000 ms, so a move at T+4000 returns here.
			if(icetime.containsKey(player.getName()) && System.currentTimeMillis()-icetime.get(player.getName()) < plugin.config.getLong("Ice Spawn.Next Spawn")){
				return;
			}else{
				World world = player.getWorld();
				// The block below the ice picks the mob type: liquid or more ice gives zombies,
				// anything else gives skeletons.
				Block iceunder = under.getRelative(BlockFace.DOWN);

				// The four points lie at the configured radius along +x, -x, +z and -z from the
				// destination, at the same height. With radius 4 and the player at (10,64,10),
				// they are (14,64,10), (6,64,10), (10,64,14) and (10,64,6).
				Location spawn1 = loc.clone().add(plugin.config.getInt("Ice Spawn.Radius"), 0, 0);
				Location spawn2 = loc.clone().subtract(plugin.config.getInt("Ice Spawn.Radius"), 0, 0);
				Location spawn3 = loc.clone().add(0, 0, plugin.config.getInt("Ice Spawn.Radius"));
				Location spawn4 = loc.clone().subtract(0, 0, plugin.config.getInt("Ice Spawn.Radius"));
				if(iceunder.isLiquid() || iceunder.getType() == Material.ICE){
					world.spawnCreature(spawn1, CreatureType.ZOMBIE);
					world.spawnCreature(spawn2, CreatureType.ZOMBIE);
					world.spawnCreature(spawn3, CreatureType.ZOMBIE);
					world.spawnCreature(spawn4, CreatureType.ZOMBIE);
				}else{
					world.spawnCreature(spawn1, CreatureType.SKELETON);
					world.spawnCreature(spawn2, CreatureType.SKELETON);
					world.spawnCreature(spawn3, CreatureType.SKELETON);
					world.spawnCreature(spawn4, CreatureType.SKELETON);
				}
				// Stored after the spawn, so the cooldown counts from the latest wave.
				icetime.put(player.getName(), System.currentTimeMillis());
			}
		}else{
			// Also reached by players without the permission. The entry is cleared only once the
			// player is off ice and the full cooldown has passed, so stepping off and back on does
			// not reset it early.
			if(under.getType() != Material.ICE){
				if(icetime.containsKey(player.getName()) && System.currentTimeMillis()-icetime.get(player.getName()) > plugin.config.getLong("Ice Spawn.Next Spawn")) icetime.remove(player.getName());
			}
		}
	}
	
}
