// Stand-in for the Bukkit API (no registry serves it): the creatures the plug-ins spawn.
package org.bukkit.entity;

public enum EntityType {
	SKELETON, ZOMBIE
}
