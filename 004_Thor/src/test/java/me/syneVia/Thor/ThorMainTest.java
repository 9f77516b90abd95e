/*
 * Runs each job of the Thor plug-in once on a fresh server and temporary folder: writing the
 * config and logging at start and stop, toggling and striking with the hammer, each destroy form,
 * ragequit, help, reload, the login and logout switches, and ice spawns. Tests drive players, the
 * console and ticks through the server, then check its recorded output lines and the plug-in's two
 * hammer lists. Settings are changed by writing plugins/Thor/config.yml and then reloading by
 * command or through reloadConfig.
 */
package me.syneVia.Thor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of 004_Thor in shared/JOBS.md (those of 002, whose two command files 004 compiles), through
 * 004's own plug-in as the stand-in server loads it. The command branches are tested in 002.
 */
class ThorMainTest {
	/**
	 * A new empty folder for each test, so the default config is written fresh every time.
	 */
	@TempDir
	File root;
	Server server;
	/**
	 * Typed as ThorMain so tests can read the hammer lists and call reloadConfig.
	 */
	ThorMain plugin;
	Path config;

	@BeforeEach
	void start() throws Exception {
		server = new Server(root);
		plugin = (ThorMain) server.load(new File("target/classes"));
		config = root.toPath().resolve("plugins/Thor/config.yml");
	}

	@Test
	void startWritesTheConfigAndStopLogs() throws Exception {
		// Whole-text check, so layout counts; the ice radius sits in its own Spawn section under
		// Ice, beside Next Spawn.
		assertEquals("""
				# Help with the config can be found at http://dev.bukkit.org/server-mods/thor/pages/config-setup/
				Thor:
				  Hammer Item: 286
				  Login:
				    Use: true
				    Show Name: true
				  Logout:
				    Use: false
				    Show Name: false
				Lightning:
				  Explosions:
				    Use: true
				    Radius: 0
				Ice:
				  Use: true
				  Spawn:
				    Radius: 4
				  Next Spawn: 10
				""", Files.readString(config));
		server.stop();
		assertTrue(server.output.containsAll(List.of("[INFO] [Thor] Your powers are waiting!", "[INFO] [Thor] You have LOST your powers!")));
	}

	@Test
	void hammerCommandTogglesTheHarmlessAndThePainfulHammer() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		server.dispatch(alice, "/thor's hammer");
		// Comparing with a one-element list shows the field holds player names, with alice added
		// once by the grant.
		assertEquals(List.of("alice"), plugin.enabledHammers);
		server.dispatch(alice, "/thor's hammer");
		// After the banish, -d puts alice into the painful list.
		server.dispatch(alice, "/thor's hammer -d");
		assertEquals(List.of("alice"), plugin.enabledPainHammers);
		server.dispatch(alice, "/thor's hammer");
		// The plain command then banishes the painful hammer too, leaving both lists empty.
		assertTrue(plugin.enabledHammers.isEmpty() && plugin.enabledPainHammers.isEmpty());
	}

	@Test
	void hammerStrikesAndStartsAStorm() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		alice.setItemInHand(new ItemStack(286));
		server.dispatch(alice, "/thor's hammer");
		// The first click, with the harmless hammer, gives a lightning effect at 300 65 0, where
		// the strike lands with no block placed.
		server.click(alice, false);
		server.dispatch(alice, "/thor's hammer");
		server.dispatch(alice, "/thor's hammer -d");
		// Clicks 2 to 34 use the painful hammer, bringing real lightning and, within that count,
		// the storm.
		for (int click = 2; click <= 34; click++) {
			server.click(alice, false);
		}
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 300 65 0", "[world] lightning at 300 65 0", "[world] storm")));
	}

	@Test
	void destroyStrikesTheSender() {
		Player alice = server.join("alice", false, "thor.destroy.friendly.me", "thor.destroy.painful.me");
		server.dispatch(alice, "/thor destroy");
		server.dispatch(alice, "/thor destroy -d");
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 0.5 64 0.5", "[world] lightning at 0.5 64 0.5")));
	}

	@Test
	void destroyLookStrikesTheBlockLookedAt() {
		Player alice = server.join("alice", false, "thor.destroy.friendly.look", "thor.destroy.painful.look");
		server.getWorld().getBlockAt(30, 65, 0).setType(Material.STONE);
		server.dispatch(alice, "/thor destroy -l");
		server.dispatch(alice, "/thor destroy -d -l");
		server.dispatch(alice, "/thor destroy -l -d");
		// Counts the painful bolts from the two -d orders; -l alone adds only the effect.
		assertEquals(2, server.output.stream().filter("[world] lightning at 30 65 0"::equals).count());
		assertTrue(server.output.contains("[world] lightning effect at 30 65 0"));
	}

	@Test
	void destroyOtherStrikesAnOnlinePlayer() {
		Player alice = server.join("alice", false, "thor.destroy.friendly.other", "thor.destroy.painful.other");
		server.join("bob", false).teleport(new Location(server.getWorld(), 5, 64, 5));
		server.dispatch(alice, "/thor destroy -p bob");
		server.dispatch(alice, "/thor destroy -d -p bob");
		// carl never joined, so he is reported offline.
		server.dispatch(alice, "/thor destroy -p carl");
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 5 64 5", "[world] lightning at 5 64 5",
				"[bob] [Thor] You have been painfully hit by Thor!", "[alice] [Thor] carl is not online right now!")));
	}

	@Test
	void ragequitKicksTheSender40TicksLater() {
		server.dispatch(server.join("alice", false, "thor.ragequit"), "/thor ragequit");
		// By 40 ticks after ragequit the kick has happened.
		server.tick(40);
		assertTrue(server.output.containsAll(List.of("[broadcast] [Thor] Thor ANGRY!", "[kick] alice: You rage quited, Thor style!")));
	}

	@Test
	void helpShowsTheMenu() {
		server.dispatch(server.join("alice", false, "thor.help"), "/thor help");
		assertTrue(server.output.contains("[alice] ------------------- [ Thor Help Menu ] -----------------"));
	}

	@Test
	void reloadReadsAnEditedConfig() throws Exception {
		Player alice = server.join("alice", false, "thor.reload", "thor.destroy.friendly.me");
		// Radius 3 under Lightning Explosions becomes explosion power 3.0 once the reload command
		// rereads it.
		Files.writeString(config, "Lightning:\n  Explosions:\n    Radius: 3\n");
		server.dispatch(alice, "/thor reload");
		server.dispatch(alice, "/thor destroy");
		assertTrue(server.output.contains("[world] explosion of power 3.0 at 0.5 64 0.5"));
	}

	@Test
	void loginJoinsPowerfullyAndNamesThor100TicksLater() {
		server.join("alice", false, "thor.login");
		server.tick(100);
		// The first three lines come before the join effects, and the name broadcast follows at
		// index 6.
		assertEquals(List.of("[world] lightning effect at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5",
				"[broadcast] [Thor] Thor has powerfully joined!", "[broadcast] [Thor] alice is Thor by the way!"), server.output.subList(3, 7));
	}

	@Test
	void logoutVanishesOnlyWhenSwitchedOn() throws Exception {
		// This first quit runs with Logout Use off, so it gives only the plain leave line.
		server.quit(server.join("alice", false, "thor.logout"));
		// Switches logout on with Show Name for the next quit, read through reloadConfig.
		Files.writeString(config, "Thor:\n  Logout:\n    Use: true\n    Show Name: true\n");
		plugin.reloadConfig();
		server.quit(server.join("alice", false, "thor.logout"));
		server.tick(100);
		assertTrue(server.output.containsAll(List.of("[broadcast] alice left the game.", "[broadcast] [Thor] Thor has vanished!",
				"[broadcast] [Thor] alice is Thor by the way!")));
	}

	@Test
	void iceSpawnsFourMobsAroundThePlayer() {
		Player alice = server.join("alice", false, "thor.ice.attack");
		// Only ice is placed, so the mobs are skeletons at the radius-4 ring; the second move
		// right away is inside the cooldown, so there are just four lines.
		server.getWorld().getBlockAt(0, 64, 0).setType(Material.ICE);
		server.output.clear();
		server.move(alice, new Location(server.getWorld(), 0.5, 65, 0.5));
		server.move(alice, new Location(server.getWorld(), 0.5, 65, 0.5));
		assertEquals(List.of("[world] SKELETON spawned at 4.5 65 0.5", "[world] SKELETON spawned at -3.5 65 0.5",
				"[world] SKELETON spawned at 0.5 65 4.5", "[world] SKELETON spawned at 0.5 65 -3.5"), server.output);
	}

	@Test
	void refusals() {
		Player alice = server.join("alice", false);
		server.output.clear();
		server.dispatch(alice, "/thor");
		server.dispatch(alice, "/thor destroy");
		server.dispatch(alice, "/thor's hammer");
		server.dispatch(server.console, "/thor help");
		// In order: the bare command is too short, destroy and the hammer are refused to a player
		// with no nodes, and the console is refused help.
		assertEquals(List.of("[alice] [Thor] Not enough arguments! Type /thor help!", "[alice] [Thor] You do not have permission to run this command!",
				"[alice] [Thor] You aren't worthy to use Thor's Hammer!", "[console] [Thor] All commands can only be used by a player!"),
				server.output);
	}
}
