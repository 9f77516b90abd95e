// Stand-in for the Bukkit API (no registry serves it): a player quits; the server broadcasts the
// quit message that the listeners leave.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
	private String quitMessage;

	public PlayerQuitEvent(Player player, String quitMessage) {
		super(player);
		this.quitMessage = quitMessage;
	}

	public String getQuitMessage() {
		return quitMessage;
	}

	public void setQuitMessage(String quitMessage) {
		this.quitMessage = quitMessage;
	}
}
