// Stand-in for the Bukkit API (no registry serves it): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getBlock() {
		return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Location subtract(double x, double y, double z) {
		return add(-x, -y, -z);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	/** "10 64 0.5": whole numbers without a fraction. */
	@Override
	public String toString() {
		return format(x) + " " + format(y) + " " + format(z);
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
