// Stand-in for the Bukkit API (no registry serves it): a block of the stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getType(x, y, z);
	}

	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	public boolean isLiquid() {
		return getType() == Material.WATER;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
