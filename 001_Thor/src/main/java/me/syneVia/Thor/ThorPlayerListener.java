/*
 * Reacts to player events using the plugin's config and shared hammer list. Joining or leaving
 * with thor.login or thor.logout replaces the chat message, and an optional broadcast follows 100
 * ticks later. A left click into air, with the hammer enabled and the configured item held,
 * strikes the targeted block through commandStrike. Stepping onto ice with thor.ice.attack spawns
 * four mobs around the player, rate-limited per player by the icetime map.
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
   * Player name to the millisecond time of their last ice spawn.
   */
  HashMap<String, Long> icetime = new HashMap<String, Long>();
  
  private ThorMain plugin;

  public ThorPlayerListener(ThorMain instance) {
    this.plugin = instance;
  }

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e) {
    Player player = e.getPlayer();
    if (player.hasPermission("thor.login")) {
      final Server server = player.getServer();
      final World world = player.getWorld();
      final Location loc = player.getLocation();
      final ChatColor yellow = ChatColor.YELLOW;
      final ChatColor red = ChatColor.RED;
      e.setJoinMessage(yellow + "[Thor] Thor " + red + "has powerfully joined!");
      world.strikeLightningEffect(loc);
      if(plugin.getConfig().getBoolean("Explosions.Use Explosions")) {
        // Power 0 here, not the configured radius.
        world.createExplosion(loc, 0);
      }
      if (plugin.getConfig().getBoolean("Thor.Show Login")) {
        // The delay is in ticks: 100 ticks is five seconds at 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
          public void run() {
          server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
          }
        }, 100);
      }
    }
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e) {
    Player player = e.getPlayer();
    if (player.hasPermission("thor.logout")) {
      final Server server = player.getServer();
      final ChatColor red = ChatColor.RED;
      final ChatColor yellow = ChatColor.YELLOW;
      e.setQuitMessage(yellow + "[Thor] Thor " + red + "has vanished!");
      if (this.plugin.getConfig().getBoolean("Thor.Show Logout")) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable() {
          public void run() {
            server.broadcastMessage(yellow + "[Thor] " + player.getDisplayName() + red + " is " + yellow + "Thor" + red + " by the way!");
          }
        }, 100);
      }
    }
  }
  
  @EventHandler
  public void onPlayerClick(PlayerInteractEvent e) {
    Player player = e.getPlayer();
    if(e.getAction() == Action.LEFT_CLICK_AIR) {
      if(plugin.enabledHammers.contains(player.getName())) {
        // Config is read on each click, so a reload changes the hammer item at once.
        if(player.getItemInHand().getTypeId() == plugin.getConfig().getInt("Thor.Hammer Item")) {
          World world = player.getWorld();
          // A null set treats only air as see-through; 300 is the reach in blocks.
          Location loc = player.getTargetBlock(null, 300).getLocation();
          this.plugin.commandStrike(world, loc, true);
        }
      }
    }
  }
  
  @SuppressWarnings("deprecation")
  @EventHandler
  public void onPlayerMove(PlayerMoveEvent e) {
    Player player = e.getPlayer();
    Location loc = e.getTo();
    BlockFace down = BlockFace.DOWN;
    // Uses the destination position, so the check follows where the player is moving to.
    Block under = loc.getBlock().getRelative(down);
    if(player.hasPermission("thor.ice.attack") && under.getType() == Material.ICE) {
      // Still within the cooldown since the last spawn
      if(icetime.containsKey(player.getName()) && ((System.currentTimeMillis() - icetime.get(player.getName())) < plugin.getConfig().getLong("Ice Spawn.Next Spawn") * 1000)) {
        return;
      }
      World world = player.getWorld();
      // The second block down picks the mob: skeletons over a solid non-ice block, zombies over
      // liquid or more ice.
      Block iceunder = under.getRelative(down);
      // With Radius 4 and the player at x=10, z=20, the mobs appear at x=14, x=6, z=24 and z=16,
      // all at the player's height.
      Location spawn1 = loc.clone().add(plugin.getConfig().getInt("Ice Spawn.Radius"), 0, 0);
      Location spawn2 = loc.clone().subtract(plugin.getConfig().getInt("Ice Spawn.Radius"), 0, 0);
      Location spawn3 = loc.clone().add(0, 0, plugin.getConfig().getInt("Ice Spawn.Radius"));
      Location spawn4 = loc.clone().subtract(0, 0, plugin.getConfig().getInt("Ice Spawn.Radius"));
      if(!iceunder.isLiquid() && iceunder.getType() != Material.ICE) {
        world.spawnCreature(spawn1, EntityType.SKELETON);
        world.spawnCreature(spawn2, EntityType.SKELETON);
        world.spawnCreature(spawn3, EntityType.SKELETON);
        world.spawnCreature(spawn4, EntityType.SKELETON);
      } else {
        world.spawnCreature(spawn1, EntityType.ZOMBIE);
        world.spawnCreature(spawn2, EntityType.ZOMBIE);
        world.spawnCreature(spawn3, EntityType.ZOMBIE);
        world.spawnCreature(spawn4, EntityType.ZOMBIE);
      }
      // With Next Spawn 10, any move on ice within 10000 ms of this stamp returns early at the
      // check above.
      icetime.put(player.getName(), System.currentTimeMillis());
    } else {
      // Off ice, an entry older than the cooldown is dropped, which keeps the map from growing.
      if(under.getType() != Material.ICE) {
        if(icetime.containsKey(player.getName())) {
          if((System.currentTimeMillis() - icetime.get(player.getName())) > plugin.getConfig().getLong("Ice Spawn.Next Spawn") * 1000) {
            icetime.remove(player.getName());
          }
        }
      }
    }
  }
}
