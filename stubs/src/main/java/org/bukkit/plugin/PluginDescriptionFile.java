// Stand-in for the Bukkit API (no registry serves it): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yml.get("name"));
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	/** Each command's name with its settings (description, usage). */
	public Map<String, Map<String, Object>> getCommands() {
		return section("commands");
	}

	/** Each permission node with its settings (description, children). */
	public Map<String, Map<String, Object>> getPermissions() {
		return section("permissions");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Map<String, Object>> section(String key) {
		return (Map<String, Map<String, Object>>) yml.getOrDefault(key, Map.of());
	}
}
