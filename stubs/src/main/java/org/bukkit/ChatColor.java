// Stand-in for the Bukkit API (no registry serves it): the chat colours the plug-ins use.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GOLD('6'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
