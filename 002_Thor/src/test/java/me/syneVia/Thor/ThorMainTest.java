/*
 * Drives the Thor plug-in end to end on a fresh server and temporary folder per test, acting as
 * players, the console and the clock and then checking the ordered output lines the server
 * records. The hammer comes in a harmless and a painful kind, and each is switched on and off by
 * command; the plug-in tracks which players hold each kind in its enabledHammers and
 * enabledPainHammers lists. Every destroy form has a friendly and a painful node, and the nested
 * config has switches that turn login and logout effects and ice spawns on or off. Settings are
 * changed by writing config.yml and then reloading through the command or through reloadConfig.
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

/** The jobs of 002_Thor in shared/JOBS.md, through the plug-in as the stand-in server loads it. */
class ThorMainTest {
	/**
	 * A new folder for each test, so each one starts from the default config.
	 */
	@TempDir
	File root;
	Server server;
	/**
	 * Typed as ThorMain so tests can read the two hammer lists and call reloadConfig.
	 */
	ThorMain plugin;
	Path config;

	@BeforeEach
	void start() throws Exception {
		server = new Server(root);
		// Loads from the compiled classes folder, resolved against the working directory.
		plugin = (ThorMain) server.load(new File("target/classes"));
		config = root.toPath().resolve("plugins/Thor/config.yml");
	}

	@Test
	void startWritesTheConfigKeepingItsValuesAndStopLogs() throws Exception {
		// Whole-text check of the nested defaults: Login and Logout each have Use and Show Name,
		// Lightning Explosions Radius 0 appears as power 0.0, and Ice Spawn Radius 4 sets the ring
		// of spawned mobs.
		assertEquals("""
				# Help with the config can be found at http://plugins.example/thor/pages/config-setup/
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
				  Spawn Radius: 4
				  Next Spawn: 10
				""", Files.readString(config));
		assertTrue(server.output.contains("[INFO] [Thor] Your powers are waiting!"));
		server.stop();
		assertTrue(server.output.contains("[INFO] [Thor] You have LOST your powers!"));
		// Only Ice Use false is written, a value unlike its default.
		Files.writeString(config, "Ice:\n  Use: false\n");
		new Server(root).load(new File("target/classes"));
		// The next load keeps false and writes the missing Spawn Radius default directly after it.
		assertTrue(Files.readString(config).contains("Use: false\n  Spawn Radius: 4"));
	}

	@Test
	void hammerCommandTogglesTheHarmlessAndThePainfulHammer() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		server.output.clear();
		// The sequence runs like this: hammer grants, hammer banishes, -d grants the painful kind,
		// -d banishes it, -d grants it again, and plain hammer banishes it. The six replies
		// therefore alternate.
		for (String command : List.of("hammer", "hammer", "hammer -d", "hammer -d", "hammer -d", "hammer")) {
			server.dispatch(alice, "/thor's " + command);
		}
		assertEquals(List.of("[alice] [Thor] Thor's Hammer has been granted to you!", "[alice] [Thor] Your hammer is banished!",
				"[alice] [Thor] Thor's Hammer has been granted to you!", "[alice] [Thor] Your hammer is banished!",
				"[alice] [Thor] Thor's Hammer has been granted to you!", "[alice] [Thor] Your hammer is banished!"), server.output);
		// Both lists ending empty shows that a plain hammer command also clears a painful hammer.
		assertTrue(plugin.enabledPainHammers.isEmpty() && plugin.enabledHammers.isEmpty());
	}

	@Test
	void hammerCommandRefusals() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		Player bob = server.join("bob", false);
		server.output.clear();
		// The bare command and an unknown subcommand get the same reply, while an unknown flag on
		// hammer prints the usage line without the Thor prefix.
		server.dispatch(alice, "/thor's");
		server.dispatch(alice, "/thor's axe");
		server.dispatch(alice, "/thor's hammer -x");
		// Without thor.painful.hammer, bob is refused both kinds.
		server.dispatch(bob, "/thor's hammer");
		server.dispatch(bob, "/thor's hammer -d");
		server.dispatch(server.console, "/thor's hammer");
		assertEquals(List.of("[alice] [Thor] Unknown command! Type /thor help!", "[alice] [Thor] Unknown command! Type /thor help!",
				"[alice] /thor's hammer [-d]", "[bob] [Thor] You aren't worthy to use Thor's Hammer!",
				"[bob] [Thor] You aren't worthy to use Thor's Hammer!", "[console] [Thor] Only players can have Thor's Hammer!"), server.output);
	}

	@Test
	void hammerStrikesHarmlesslyOrPainfully() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		server.getWorld().getBlockAt(200, 65, 0).setType(Material.STONE);
		// Here the item is in hand before the grant, and the click still strikes.
		alice.setItemInHand(new ItemStack(286));
		server.dispatch(alice, "/thor's hammer");
		server.output.clear();
		// The harmless hammer gives a lightning effect and an explosion on the stone.
		server.click(alice, false);
		// Banish, then grant the painful kind. These two replies take indices 2 and 3, so the
		// painful strike sits at 4 and 5 as real lightning.
		server.dispatch(alice, "/thor's hammer");
		server.dispatch(alice, "/thor's hammer -d");
		server.click(alice, false);
		assertEquals(List.of("[world] lightning effect at 200 65 0", "[world] explosion of power 0.0 at 200 65 0"), server.output.subList(0, 2));
		assertEquals(List.of("[world] lightning at 200 65 0", "[world] explosion of power 0.0 at 200 65 0"), server.output.subList(4, 6));
	}

	@Test
	void hammerStartsAStormAfter10To34ClicksAndIgnoresOtherClicks() {
		Player alice = server.join("alice", false, "thor.painful.hammer");
		server.dispatch(alice, "/thor's hammer");
		server.output.clear();
		// This click comes before the item is in hand and the next one is a block click, so
		// neither records anything.
		server.click(alice, false);
		alice.setItemInHand(new ItemStack(286));
		server.click(alice, true);
		assertTrue(server.output.isEmpty());
		// Asserts there is no storm during the first nine clicks and a storm by the 34th.
		for (int click = 1; click <= 34; click++) {
			server.click(alice, false);
			assertTrue(click >= 10 || !server.getWorld().hasStorm());
		}
		assertTrue(server.getWorld().hasStorm());
		// The storm line appears only once, so later clicks do not start it again.
		assertEquals(1, Collections.frequency(server.output, "[world] storm"));
	}

	@Test
	void destroyStrikesTheSenderHarmlesslyOrPainfully() {
		// This player holds both the friendly and the painful node for the me form.
		Player alice = server.join("alice", false, "thor.destroy.friendly.me", "thor.destroy.painful.me");
		server.dispatch(alice, "/thor destroy");
		server.dispatch(alice, "/thor destroy -d");
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 0.5 64 0.5", "[world] lightning at 0.5 64 0.5",
				"[alice] [Thor] You have been granted the power of Thor!", "[alice] [Thor] You have painfully recieved the power of Thor!")));
	}

	@Test
	void destroyLookStrikesTheBlockLookedAt() {
		Player alice = server.join("alice", false, "thor.destroy.friendly.look", "thor.destroy.painful.look");
		server.getWorld().getBlockAt(30, 65, 0).setType(Material.STONE);
		// -l alone is friendly, while -d -l and -l -d are painful, giving one effect and two
		// bolts.
		server.dispatch(alice, "/thor destroy -l");
		server.dispatch(alice, "/thor destroy -d -l");
		server.dispatch(alice, "/thor destroy -l -d");
		assertEquals(1, Collections.frequency(server.output, "[world] lightning effect at 30 65 0"));
		assertEquals(2, Collections.frequency(server.output, "[world] lightning at 30 65 0"));
	}

	@Test
	void painfulLookAfterTheFlagNeedsBothLookNodes() {
		Player alice = server.join("alice", false, "thor.destroy.painful.look");
		// With only the painful look node, -l -d is refused but -d -l works, so putting -l first
		// needs the friendly look node as well.
		server.dispatch(alice, "/thor destroy -l -d");
		assertTrue(server.output.contains("[alice] [Thor] You do not have permission to run this command!"));
		server.output.clear();
		server.dispatch(alice, "/thor destroy -d -l");
		// With no block placed, the painful strike lands at 50 65 0.
		assertTrue(server.output.contains("[world] lightning at 50 65 0"));
	}

	@Test
	void destroyOtherStrikesAnOnlinePlayerAndReportsAnOfflineName() {
		Player alice = server.join("alice", false, "thor.destroy.friendly.other", "thor.destroy.painful.other");
		// bob stands at 5 64 5 so strikes on him are told apart from any on alice.
		server.join("bob", false).teleport(new Location(server.getWorld(), 5, 64, 5));
		server.dispatch(alice, "/thor destroy -p bob");
		server.dispatch(alice, "/thor destroy -d -p bob");
		// carl is offline and is only reported, even with -d.
		server.dispatch(alice, "/thor destroy -d -p carl");
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 5 64 5", "[world] lightning at 5 64 5",
				"[alice] [Thor] bob was succesfuly hit!", "[bob] [Thor] You have been hit by Thor!", "[alice] [Thor] bob was succesfuly destroyed!",
				"[bob] [Thor] You have been painfully hit by Thor!", "[alice] [Thor] carl is not online right now!")));
	}

	@Test
	void ragequitKicksTheSender40TicksLater() {
		Player alice = server.join("alice", false, "thor.ragequit");
		server.dispatch(alice, "/thor ragequit");
		assertTrue(server.output.contains("[broadcast] [Thor] Thor ANGRY!"));
		// No kick after 39 ticks; the 40th brings the broadcast and the kick.
		server.tick(39);
		assertFalse(server.output.contains("[kick] alice: You rage quited, Thor style!"));
		server.tick(1);
		assertTrue(server.output.containsAll(List.of("[broadcast] [Thor] Thor RAGEQUIT!", "[kick] alice: You rage quited, Thor style!")));
	}

	@Test
	void helpShowsTheMenu() {
		server.dispatch(server.join("alice", false, "thor.help"), "/thor help");
		assertTrue(server.output.containsAll(List.of("[alice] ------------------- [ Thor Help Menu ] -----------------",
				"[alice] /thor help - Brings up this help menu")));
	}

	@Test
	void reloadReadsAnEditedConfig() throws Exception {
		Player alice = server.join("alice", false, "thor.reload", "thor.destroy.friendly.me");
		// Radius 3 under Lightning Explosions, reread by the reload command, becomes explosion
		// power 3.0 on the next destroy.
		Files.writeString(config, "Lightning:\n  Explosions:\n    Radius: 3\n");
		server.dispatch(alice, "/thor reload");
		server.dispatch(alice, "/thor destroy");
		assertTrue(server.output.containsAll(List.of("[alice] [Thor] The config.yml has been reloaded!",
				"[world] explosion of power 3.0 at 0.5 64 0.5")));
	}

	@Test
	void loginJoinsPowerfullyAndNamesThor100TicksLater() {
		server.join("alice", false, "thor.login");
		// Skips the three lines recorded before the join effects; the name broadcast follows at
		// index 6 after 100 ticks.
		assertEquals(List.of("[world] lightning effect at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5",
				"[broadcast] [Thor] Thor has powerfully joined!"), server.output.subList(3, 6));
		server.tick(100);
		assertEquals("[broadcast] [Thor] alice is Thor by the way!", server.output.get(6));
	}

	@Test
	void loginAndLogoutFollowTheirConfigSwitches() throws Exception {
		// With Logout Use off by default, a thor.logout quit gives only the plain leave broadcast.
		server.quit(server.join("alice", false, "thor.logout"));
		assertTrue(server.output.contains("[broadcast] alice left the game."));
		// Login off, Logout on with Show Name on.
		Files.writeString(config, "Thor:\n  Login:\n    Use: false\n  Logout:\n    Use: true\n    Show Name: true\n");
		plugin.reloadConfig();
		server.output.clear();
		// The join shows only the plain join line, and the quit brings the vanish broadcast and
		// then, after 100 ticks, the name.
		server.quit(server.join("alice", false, "thor.login", "thor.logout"));
		server.tick(100);
		assertEquals(List.of("[broadcast] alice joined the game.", "[broadcast] [Thor] Thor has vanished!",
				"[broadcast] [Thor] alice is Thor by the way!"), server.output);
	}

	@Test
	void iceSpawnsFourZombiesAroundThePlayerOnIceOverIce() {
		Player alice = server.join("alice", false, "thor.ice.attack");
		// Ice over ice also spawns zombies, at the radius-4 ring 4.5 and -3.5 around 0.5.
		server.getWorld().getBlockAt(0, 64, 0).setType(Material.ICE);
		server.getWorld().getBlockAt(0, 63, 0).setType(Material.ICE);
		server.output.clear();
		server.move(alice, new Location(server.getWorld(), 0.5, 65, 0.5));
		assertEquals(List.of("[world] ZOMBIE spawned at 4.5 65 0.5", "[world] ZOMBIE spawned at -3.5 65 0.5",
				"[world] ZOMBIE spawned at 0.5 65 4.5", "[world] ZOMBIE spawned at 0.5 65 -3.5"), server.output);
	}

	@Test
	void iceSkeletonsOverGroundCooldownNodeAndSwitch() throws Exception {
		Player alice = server.join("alice", false, "thor.ice.attack");
		Player bob = server.join("bob", false);
		// Only the ice is placed, so the block below is neither ice nor water, and the mobs are
		// skeletons.
		server.getWorld().getBlockAt(0, 64, 0).setType(Material.ICE);
		Location onIce = new Location(server.getWorld(), 0.5, 65, 0.5);
		// bob lacks thor.ice.attack, and the second step by alice is inside the Next Spawn
		// cooldown of 10, so only one skeleton line appears.
		server.move(bob, onIce);
		server.move(alice, onIce);
		server.move(alice, onIce);
		assertEquals(1, Collections.frequency(server.output, "[world] SKELETON spawned at 4.5 65 0.5"));
		// Next Spawn 0 removes the cooldown for the next step.
		Files.writeString(config, "Ice:\n  Next Spawn: 0\n");
		plugin.reloadConfig();
		server.move(alice, onIce);
		assertEquals(2, Collections.frequency(server.output, "[world] SKELETON spawned at 4.5 65 0.5"));
		// Use false stops spawns even with no cooldown, so the count stays at two.
		Files.writeString(config, "Ice:\n  Next Spawn: 0\n  Use: false\n");
		plugin.reloadConfig();
		server.move(alice, onIce);
		assertEquals(2, Collections.frequency(server.output, "[world] SKELETON spawned at 4.5 65 0.5"));
	}

	@Test
	void refusals() {
		Player alice = server.join("alice", false);
		// bob has no nodes but is joined with true, and his commands reach the argument checks
		// rather than a permission refusal.
		Player bob = server.join("bob", true);
		server.output.clear();
		// Nine commands and nine refusals for alice, who holds no nodes.
		for (String command : List.of("destroy", "destroy -d", "destroy -l", "destroy -d -l", "destroy -p bob", "destroy -d -p bob",
				"ragequit", "help", "reload")) {
			server.dispatch(alice, "/thor " + command);
		}
		assertEquals(9, Collections.frequency(server.output, "[alice] [Thor] You do not have permission to run this command!"));
		server.output.clear();
		// Of the seven inputs, the empty one is too short, and the other six, including destroy -x
		// and destroy -p with no name, are unknown.
		for (String command : List.of("", " fly", " help me", " destroy -x", " destroy -l x", " destroy -d -x", " destroy -p")) {
			server.dispatch(bob, "/thor" + command);
		}
		// The console is refused even for help.
		server.dispatch(server.console, "/thor help");
		assertEquals(6, Collections.frequency(server.output, "[bob] [Thor] Unknown command. Please type /thor help!"));
		assertTrue(server.output.containsAll(List.of("[bob] [Thor] Not enough arguments! Type /thor help!",
				"[console] [Thor] All commands can only be used by a player!")));
	}
}
