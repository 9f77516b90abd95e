// Stand-in for the Bukkit API (no registry serves it): the block materials the stand-in world knows.
package org.bukkit;

public enum Material {
	AIR, STONE, ICE, WATER
}
