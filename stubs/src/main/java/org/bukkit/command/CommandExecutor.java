// Stand-in for the Bukkit API (no registry serves it): what a plug-in sets on its command.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
