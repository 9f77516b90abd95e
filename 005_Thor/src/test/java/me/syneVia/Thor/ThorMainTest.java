/*
 * Tests the Thor plug-in end to end through an in-memory Server. Each test gets its own temporary
 * root, server and loaded plug-in. It then drives joins, commands, clicks, moves and ticks, and
 * asserts on the plain-text lines the server collected in output, with colour codes already
 * stripped. Config changes are made by writing plugins/Thor/config.yml and then reloading, either
 * through a command or through reloadConfig on the plug-in.
 */
package me.syneVia.Thor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of 005_Thor in shared/JOBS.md, through the plug-in as the stand-in server loads it. */
class ThorMainTest {
	/**
	 * JUnit gives each test a fresh empty directory, so a config written by one test never leaks
	 * into another.
	 */
	@TempDir
	File root;
	Server server;
	/**
	 * Kept so tests can call reloadConfig on the enabled instance directly, without a command.
	 */
	ThorMain plugin;
	/**
	 * The file exists as soon as load returns, because enabling the plug-in writes it, as the
	 * first test reads back.
	 */
	Path config;

	@BeforeEach
	void start() throws Exception {
		server = new Server(root);
		// load reads plugin.yml from target/classes, so the main classes must be compiled first;
		// the cast fails if plugin.yml names another main class.
		plugin = (ThorMain) server.load(new File("target/classes"));
		config = root.toPath().resolve("plugins/Thor/config.yml");
	}

	@Test
	void startWritesTheConfigKeepingItsValuesAndStopLogs() throws Exception {
		// The exact text is compared, so the header line, the key order and the nesting of each
		// default must all match.
		assertEquals("""
				# Help with the config can be found at http://dev.bukkit.org/server-mods/thor/
				Thor:
				  Hammer Item: 286
				  Show Login: true
				  Show Logout: false
				Explosions:
				  Use Explosions: true
				  Explosion Radius: 0
				Ice Spawn:
				  Radius: 4
				  Next Spawn: 10000
				""", Files.readString(config));
		assertTrue(server.output.contains("[INFO] [Thor] If there is an issue, contact ExampleDev!"));
		// stop runs onDisable, which writes the farewell log line.
		server.stop();
		assertTrue(server.output.contains("[INFO] [Thor] Thank you for using version 1.0"));
		// Only one key is kept, so the next load must restore the other defaults around it.
		Files.writeString(config, "Thor:\n  Show Login: false\n");
		// A second server on the same root re-reads the edited file; its constructor also takes
		// over the static logger handler.
		new Server(root).load(new File("target/classes"));
		// The kept value stays first and the missing defaults follow it, which shows the file was
		// merged with the defaults rather than overwritten.
		assertTrue(Files.readString(config).contains("Show Login: false\n  Hammer Item: 286"));
	}

	@Test
	void hammerCommandGrantsThenBanishes() {
		Player alice = server.join("alice", false, "thor.hammer");
		// Clearing drops the lines from joining, so the list below holds exactly the two replies.
		server.output.clear();
		// dispatch splits on spaces, so the label is "thor's" and args is ["hammer"]; the second
		// identical call toggles the hammer off.
		server.dispatch(alice, "/thor's hammer");
		server.dispatch(alice, "/thor's hammer");
		assertEquals(List.of("[alice] [Thor] Thor's Hammer has been granted to you!", "[alice] [Thor] Your hammer is banished!"), server.output);
	}

	@Test
	void hammerStrikesTheBlockLookedAt() {
		Player alice = server.join("alice", false, "thor.hammer");
		// Eyes at 0.5, 65.62, 0.5 face +x, so the ray stays in block row y 65 and this stone is
		// the first non-air block it meets.
		server.getWorld().getBlockAt(200, 65, 0).setType(Material.STONE);
		server.dispatch(alice, "/thor's hammer");
		alice.setItemInHand(new ItemStack(286));
		server.output.clear();
		// false means LEFT_CLICK_AIR, the only click that should strike.
		server.click(alice, false);
		assertEquals(List.of("[world] lightning at 200 65 0", "[world] explosion of power 0.0 at 200 65 0"), server.output);
	}

	@Test
	void hammerIgnoresBlockClicksOtherItemsAndABanishedHammer() {
		Player alice = server.join("alice", false, "thor.hammer");
		server.dispatch(alice, "/thor's hammer");
		alice.setItemInHand(new ItemStack(286));
		server.output.clear();
		// Three clicks follow that must strike nothing: one on a block, one holding item 1, and
		// one after the second command banished the hammer.
		server.click(alice, true);
		alice.setItemInHand(new ItemStack(1));
		server.click(alice, false);
		alice.setItemInHand(new ItemStack(286));
		server.dispatch(alice, "/thor's hammer");
		server.click(alice, false);
		assertEquals(List.of("[alice] [Thor] Your hammer is banished!"), server.output);
	}

	@Test
	void destroyStrikesTheSender() {
		Player alice = server.join("alice", false, "thor.destroy.me");
		server.dispatch(alice, "/thorr destroy");
		server.dispatch(alice, "/thorr destroy -d");
		// Both forms explode at the sender's join location; the filter below shows that plain
		// destroy gives only the effect and -d gives real lightning.
		assertEquals(2, Collections.frequency(server.output, "[world] explosion of power 0.0 at 0.5 64 0.5"));
		assertEquals(List.of("[world] lightning effect at 0.5 64 0.5", "[world] lightning at 0.5 64 0.5"),
				server.output.stream().filter(line -> line.startsWith("[world] lightning")).toList());
		assertTrue(server.output.contains("[alice] [Thor] You have been granted the power of Thor!"));
		assertTrue(server.output.contains("[alice] [Thor] You have painfully recieved the power of Thor!"));
	}

	@Test
	void destroyLookStrikesTheBlockLookedAtInEachOrder() {
		Player alice = server.join("alice", false, "thor.destroy.look");
		server.getWorld().getBlockAt(30, 65, 0).setType(Material.STONE);
		// -l alone gives the harmless effect, while -l -d and -d -l each give real lightning, so
		// the flag order does not matter.
		server.dispatch(alice, "/thorr destroy -l");
		server.dispatch(alice, "/thorr destroy -l -d");
		server.dispatch(alice, "/thorr destroy -d -l");
		assertEquals(1, Collections.frequency(server.output, "[world] lightning effect at 30 65 0"));
		assertEquals(2, Collections.frequency(server.output, "[world] lightning at 30 65 0"));
		assertEquals(2, Collections.frequency(server.output, "[alice] [Thor] You have Thored where you are looking, painfully!"));
	}

	@Test
	void destroyOtherStrikesAnOnlinePlayerWithTheOtherNodeAlone() {
		Player alice = server.join("alice", false, "thor.destroy.other");
		Player bob = server.join("bob", false);
		// Moving bob to 5 64 5 keeps strikes on him apart from anything at alice's 0.5 64 0.5.
		bob.teleport(new Location(server.getWorld(), 5, 64, 5));
		server.dispatch(alice, "/thorr destroy -p bob");
		server.dispatch(alice, "/thorr destroy -d -p bob");
		// carl never joined, so getPlayer returns null and the not-online reply is expected.
		server.dispatch(alice, "/thorr destroy -p carl");
		// The other node alone does not grant the look form, so this one is refused.
		server.dispatch(alice, "/thorr destroy -l");
		assertEquals(1, Collections.frequency(server.output, "[world] lightning effect at 5 64 5"));
		assertEquals(1, Collections.frequency(server.output, "[world] lightning at 5 64 5"));
		assertTrue(server.output.containsAll(List.of("[alice] [Thor] bob was succesfuly hit!", "[bob] [Thor] You have been hit by Thor!",
				"[alice] [Thor] bob was succesfuly destroyed!", "[bob] [Thor] You have been painfully hit by Thor!",
				"[alice] [Thor] carl is not online right now!", "[alice] [Thor] You do not have permission to run this command!")));
	}

	@Test
	void ragequitKicksTheSender40TicksLater() {
		Player alice = server.join("alice", false, "thor.ragequit");
		server.dispatch(alice, "/thorr ragequit");
		assertTrue(server.output.contains("[broadcast] [Thor] Thor ANGRY!"));
		// At 39 ticks the kick is not yet due; the 40th tick fires it.
		server.tick(39);
		assertFalse(server.output.contains("[kick] alice: You rage quited, Thor style!"));
		server.tick(1);
		assertTrue(server.output.containsAll(List.of("[broadcast] [Thor] Thor RAGEQUIT!", "[kick] alice: You rage quited, Thor style!")));
		// kickPlayer calls quit, which removes alice from the player map, so the lookup returns
		// null.
		assertEquals(null, server.getPlayer("alice"));
	}

	@Test
	void helpListsTheCommandsAndTheirNodes() {
		server.dispatch(server.join("alice", false, "thor.help"), "/thorr help");
		assertTrue(server.output.containsAll(List.of("[alice] ------------------- [ Thor Help Menu ] -----------------",
				"[alice] Thor destroy [-p] permission node: thor.destroy.other")));
	}

	@Test
	void reloadReadsAnEditedConfig() throws Exception {
		Player alice = server.join("alice", false, "thor.reload", "thor.destroy.me");
		// The file holds only this key; every other setting falls back to its default.
		Files.writeString(config, "Explosions:\n  Use Explosions: false\n");
		server.dispatch(alice, "/thorr reload");
		server.output.clear();
		server.dispatch(alice, "/thorr destroy");
		assertFalse(server.output.contains("[world] explosion of power 0.0 at 0.5 64 0.5"));
		assertTrue(server.output.contains("[world] lightning effect at 0.5 64 0.5"));
	}

	@Test
	void loginJoinsPowerfullyAndNamesThor100TicksLater() {
		server.join("alice", false, "thor.login");
		// The first three lines of output come before the join effects and are skipped; the next
		// three must appear in exactly this order.
		assertEquals(List.of("[world] lightning effect at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5",
				"[broadcast] [Thor] Thor has powerfully joined!"), server.output.subList(3, 6));
		server.tick(100);
		// Index 6 is the line straight after those three, so the naming must be the next thing
		// logged once 100 ticks pass.
		assertEquals("[broadcast] [Thor] alice is Thor by the way!", server.output.get(6));
	}

	@Test
	void logoutVanishesAndNamesThorOnlyWithShowLogout() throws Exception {
		// Show Logout defaults to false, so only the vanish broadcast is expected here.
		server.quit(server.join("alice", false, "thor.logout"));
		server.tick(100);
		assertTrue(server.output.contains("[broadcast] [Thor] Thor has vanished!"));
		assertFalse(server.output.contains("[broadcast] [Thor] alice is Thor by the way!"));
		Files.writeString(config, "Thor:\n  Show Logout: true\n");
		plugin.reloadConfig();
		server.quit(server.join("alice", false, "thor.logout"));
		server.tick(100);
		assertTrue(server.output.contains("[broadcast] [Thor] alice is Thor by the way!"));
	}

	@Test
	void iceSpawnsFourZombiesAroundThePlayerOnIceOverWater() {
		Player alice = server.join("alice", false, "thor.ice.attack");
		server.getWorld().getBlockAt(0, 64, 0).setType(Material.ICE);
		server.getWorld().getBlockAt(0, 63, 0).setType(Material.WATER);
		server.output.clear();
		// Standing at y 65 puts alice on the ice at y 64, with the water below it at y 63. The
		// four zombies land 4 blocks away, as in 0.5 + 4 = 4.5, in the order +x, -x, +z, -z.
		server.move(alice, new Location(server.getWorld(), 0.5, 65, 0.5));
		assertEquals(List.of("[world] ZOMBIE spawned at 4.5 65 0.5", "[world] ZOMBIE spawned at -3.5 65 0.5",
				"[world] ZOMBIE spawned at 0.5 65 4.5", "[world] ZOMBIE spawned at 0.5 65 -3.5"), server.output);
	}

	@Test
	void iceSkeletonsOverGroundCooldownAndNode() throws Exception {
		Player alice = server.join("alice", false, "thor.ice.attack");
		Player bob = server.join("bob", false);
		server.getWorld().getBlockAt(0, 64, 0).setType(Material.ICE);
		Location onIce = new Location(server.getWorld(), 0.5, 65, 0.5);
		// bob holds no ice node, so his move spawns nothing.
		server.move(bob, onIce);
		server.move(alice, onIce);
		// The second move falls inside the Next Spawn cooldown of 10000, so only one skeleton is
		// counted. A skeleton, not a zombie, because the block under the ice is air.
		server.move(alice, onIce);
		assertEquals(1, Collections.frequency(server.output, "[world] SKELETON spawned at 4.5 65 0.5"));
		// With Next Spawn 0 the cooldown no longer blocks, and the next move spawns again.
		Files.writeString(config, "Ice Spawn:\n  Next Spawn: 0\n");
		plugin.reloadConfig();
		server.move(alice, onIce);
		assertEquals(2, Collections.frequency(server.output, "[world] SKELETON spawned at 4.5 65 0.5"));
	}

	@Test
	void refusals() {
		Player alice = server.join("alice", false);
		Player bob = server.join("bob", true);
		server.output.clear();
		for (String command : List.of("destroy", "destroy -d", "destroy -l", "destroy -d -l", "destroy -p bob", "destroy -d -p bob",
				"destroy -x", "ragequit", "help", "reload")) {
			server.dispatch(alice, "/thorr " + command);
		}
		assertEquals(10, Collections.frequency(server.output, "[alice] [Thor] You do not have permission to run this command!"));
		server.output.clear();
		// bob is an op, so these fail on their form, not on permission: five of the six give the
		// unknown-command reply and one gives not-enough-arguments.
		for (String command : List.of("", " permissions", " help me", " destroy -l x", " destroy -d -x", " destroy -p")) {
			server.dispatch(bob, "/thorr" + command);
		}
		// The console is a plain CommandSender, not a Player, so it is refused with the
		// player-only reply.
		server.dispatch(server.console, "/thorr help");
		assertEquals(5, Collections.frequency(server.output, "[bob] [Thor] Unknown command. Please type /thorr help!"));
		assertTrue(server.output.containsAll(List.of("[bob] [Thor] Not enough arguments! Type /thorr help!",
				"[console] [Thor] All commands only can be used by a player!")));
	}
}
