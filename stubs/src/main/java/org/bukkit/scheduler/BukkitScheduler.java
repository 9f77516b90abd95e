// Stand-in for the Bukkit API (no registry serves it): tasks that run when the stand-in server has
// advanced their delay in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(int id, long due, Runnable runnable) {
	}

	private final Server server;
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	public BukkitScheduler(Server server) {
		this.server = server;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(++lastId, tick + delay, task));
		return lastId;
	}

	/** Advances the given number of ticks, running each task in the tick it falls due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick++;
			for (Task task : List.copyOf(tasks)) {
				if (task.due <= tick) {
					tasks.remove(task);
					server.guard(task.runnable::run);
				}
			}
		}
	}
}
