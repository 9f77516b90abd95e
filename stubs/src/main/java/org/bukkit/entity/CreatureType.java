// Stand-in for the Bukkit API (no registry serves it): the older name of the creatures the plug-ins spawn.
package org.bukkit.entity;

public enum CreatureType {
	SKELETON, ZOMBIE
}
