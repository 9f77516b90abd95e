package me.syneVia.Thor;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Broadcasts a notice when an op, or a player with thor.login or thor.logout, joins or leaves.
 */
public class ThorPlayerListener implements Listener
//Listeners
{

// When a Player Logs in
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) // Method for logging in
    {
		// PlayerLoginEvent fires before the player is in the game, which is why the text says
		// "about to join". The login result is not checked, so the notice goes out even if the
		// login is refused.
		Player player = event.getPlayer(); // get the player
		Server server = player.getServer(); // Get the server. Used for String
        ChatColor Gold =  ChatColor.GOLD; // Variables for colors
        ChatColor Aqua =  ChatColor.AQUA;
        // Ops get the notice even without the permission node.
        if(player.isOp() || player.hasPermission("thor.login"))
    	// Make sure the player is OP or has permission
        {server.broadcastMessage(Gold + "Thor " + Aqua + "is about to join the game.");
        // Broadcasts the message
        }
    }	
    
 // When a Player Logs out
    @EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) // Method for logging out
    {
		Player player = event.getPlayer(); // get the player
		Server server = player.getServer(); // Get the server. Used for String
        ChatColor Aqua =  ChatColor.AQUA; // Variables for colors
        ChatColor Yellow =  ChatColor.YELLOW;
        
        // Uses its own node, thor.logout, separate from thor.login.
        if(player.isOp() || player.hasPermission("thor.logout"))
    	// Make sure the player is OP or has permission
        {server.broadcastMessage(Yellow + "Thor " + Aqua + "rage quited.");
        // The same line is broadcast five times in a row, so chat shows it five times.
        server.broadcastMessage(Yellow + "Thor " + Aqua + "rage quited.");
        server.broadcastMessage(Yellow + "Thor " + Aqua + "rage quited.");
        server.broadcastMessage(Yellow + "Thor " + Aqua + "rage quited.");
        server.broadcastMessage(Yellow + "Thor " + Aqua + "rage quited.");
        // Broadcasts the message
        }
       }
      }
