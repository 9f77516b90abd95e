// Stand-in for a Minecraft server's console (no Minecraft server can be had here): loads one part's
// plug-in jar into the stand-in Server, then maps each line of standard input onto the Server's own
// methods until "stop" or the end of input, and disables the plug-in. The lines are listed in README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class Console {
	private Console() {
	}

	/** Arguments: the plug-in jar, and the server folder that holds plugins/NAME. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[1]));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				run(server, line.trim().split(" +"));
			} catch (RuntimeException e) {
				server.report("[error] " + line.trim() + ": " + e);
			}
		}
		server.stop();
	}

	private static void run(Server server, String[] words) {
		switch (words[0]) {
		case "" -> { }
		case "join" -> {
			boolean op = words.length > 2 && words[2].equals("op");
			server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
		}
		case "quit" -> server.quit(player(server, words[1]));
		case "hold" -> player(server, words[1]).setItemInHand(new ItemStack(Integer.parseInt(words[2])));
		case "look" -> player(server, words[1]).face(number(words[2]), number(words[3]), number(words[4]));
		case "move" -> server.move(player(server, words[1]), new Location(server.getWorld(), number(words[2]), number(words[3]), number(words[4])));
		case "click" -> server.click(player(server, words[1]), words.length > 2 && words[2].equals("block"));
		case "block" -> server.getWorld().getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
				.setType(Material.valueOf(words[4].toUpperCase()));
		case "tick" -> server.tick(Integer.parseInt(words[1]));
		default -> {
			if (words[0].startsWith("/")) {
				server.dispatch(server.console, String.join(" ", words));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				server.dispatch(player(server, words[0]), String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
			} else {
				throw new IllegalArgumentException("unknown line");
			}
		}
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private static double number(String word) {
		return Double.parseDouble(word);
	}
}
