// Stand-in for the Bukkit API (no registry serves it): one world with its blocks held in memory.
// Lightning, explosions, creatures and the weather are reported on the server's output.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.EntityType;

public class World {
	private final Server server;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	private boolean storm;

	World(Server server) {
		this.server = server;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/** The stand-in's block store, behind Block.getType and Block.setType. */
	public Material getType(int x, int y, int z) {
		return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(List.of(x, y, z), type);
	}

	public void strikeLightning(Location loc) {
		server.report("[world] lightning at " + loc);
	}

	public void strikeLightningEffect(Location loc) {
		server.report("[world] lightning effect at " + loc);
	}

	public void createExplosion(Location loc, float power) {
		server.report("[world] explosion of power " + power + " at " + loc);
	}

	public void spawnCreature(Location loc, EntityType type) {
		spawnEntity(loc, type);
	}

	public void spawnCreature(Location loc, CreatureType type) {
		server.report("[world] " + type + " spawned at " + loc);
	}

	public void spawnEntity(Location loc, EntityType type) {
		server.report("[world] " + type + " spawned at " + loc);
	}

	public boolean hasStorm() {
		return storm;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
		server.report("[world] " + (storm ? "storm" : "clear weather"));
	}
}
