// Stand-in for the Bukkit API (no registry serves it): the registered listeners, to which the server
// fires its events, and the permission children that loaded plug-ins declare.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method) {
	}

	private final Server server;
	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Set<String>> children = new HashMap<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/** Calls each handler whose parameter takes this event; what one throws is reported. */
	public void callEvent(Object event) {
		for (Handler handler : List.copyOf(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				server.guard(() -> handler.method.invoke(handler.listener, event));
			}
		}
	}

	public void addPermissions(PluginDescriptionFile description) {
		description.getPermissions().forEach((node, settings) -> {
			Object granted = settings == null ? null : settings.get("children");
			if (granted instanceof Map<?, ?> map) {
				map.forEach((child, on) -> {
					if (Boolean.TRUE.equals(on)) {
						children.computeIfAbsent(node, key -> new HashSet<>()).add(String.valueOf(child));
					}
				});
			}
		});
	}

	public Set<String> getChildren(String node) {
		return children.getOrDefault(node, Set.of());
	}
}
