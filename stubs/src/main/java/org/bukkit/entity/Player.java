// Stand-in for the Bukkit API (no registry serves it): a player on the stand-in server, with the
// permission nodes granted to it, a place, a facing direction and the item in its hand.
package org.bukkit.entity;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	private final Set<String> nodes;
	private Location location;
	private double[] facing = {1, 0, 0};
	private ItemStack itemInHand = new ItemStack(0);

	public Player(Server server, String name, boolean op, String... nodes) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.nodes = new HashSet<>(Arrays.asList(nodes));
		this.location = new Location(server.getWorld(), 0.5, 64, 0.5);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/** An op holds every node; a granted node also grants the children that plugin.yml gives it. */
	public boolean hasPermission(String node) {
		if (op) {
			return true;
		}
		Deque<String> todo = new ArrayDeque<>(nodes);
		Set<String> seen = new HashSet<>();
		while (!todo.isEmpty()) {
			String held = todo.pop();
			if (held.equals(node)) {
				return true;
			}
			if (seen.add(held)) {
				todo.addAll(server.getPluginManager().getChildren(held));
			}
		}
		return false;
	}

	public Server getServer() {
		return server;
	}

	public World getWorld() {
		return server.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location to) {
		location = to.clone();
	}

	/** The direction the player faces: the stand-in's form of its yaw and pitch. */
	public void face(double dx, double dy, double dz) {
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		facing = new double[] {dx / length, dy / length, dz / length};
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	/**
	 * Walks from the eyes along the facing direction: the first block that is not AIR within max
	 * blocks, else the block at max. Only AIR is seen through.
	 */
	public Block getTargetBlock(Set<Material> transparent, int max) {
		Location eyes = location.clone().add(0, 1.62, 0);
		Block block = eyes.getBlock();
		for (int step = 1; step <= max * 20 && block.getType() == Material.AIR; step++) {
			block = eyes.clone().add(facing[0] * step / 20, facing[1] * step / 20, facing[2] * step / 20).getBlock();
		}
		return block;
	}

	@Override
	public void sendMessage(String message) {
		server.report("[" + name + "] " + message);
	}

	public void kickPlayer(String reason) {
		server.report("[kick] " + name + ": " + reason);
		server.quit(this);
	}
}
