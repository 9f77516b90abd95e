// Stand-in for the Bukkit API (no registry serves it): the kinds of click the stand-in server fires.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_AIR, LEFT_CLICK_BLOCK
}
