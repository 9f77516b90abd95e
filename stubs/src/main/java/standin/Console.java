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

	private static void run(Server server, String[] w) {
		switch (w[0]) {
		case "" -> { }
		case "join" -> {
			boolean op = w.length > 2 && w[2].equals("op");
			server.join(w[1], op, Arrays.copyOfRange(w, op ? 3 : 2, w.length));
		}
		case "quit" -> server.quit(player(server, w[1]));
		case "hold" -> player(server, w[1]).setItemInHand(new ItemStack(Integer.parseInt(w[2])));
		case "look" -> player(server, w[1]).face(number(w[2]), number(w[3]), number(w[4]));
		case "move" -> server.move(player(server, w[1]), new Location(server.getWorld(), number(w[2]), number(w[3]), number(w[4])));
		case "click" -> server.click(player(server, w[1]), w.length > 2 && w[2].equals("block"));
		case "block" -> server.getWorld().getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))
				.setType(Material.valueOf(w[4].toUpperCase()));
		case "tick" -> server.tick(Integer.parseInt(w[1]));
		default -> {
			if (w[0].startsWith("/")) {
				server.dispatch(server.console, String.join(" ", w));
			} else if (w.length > 1 && w[1].startsWith("/")) {
				server.dispatch(player(server, w[0]), String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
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
