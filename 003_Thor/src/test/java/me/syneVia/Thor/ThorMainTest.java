/*
 * Checks the plug-in's enable and disable log lines, how it greets joins and quits by players
 * joined with true or holding a login or logout node, and the destroy command in its me, look and
 * other forms. Each test loads the plug-in into a fresh server over a temporary folder, drives
 * players and the console, and reads the server's ordered output list. No config is edited here,
 * so the loaded plug-in is not kept.
 */
package me.syneVia.Thor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of 003_Thor in shared/JOBS.md, through the plug-in as the stand-in server loads it. */
class ThorMainTest {
	/**
	 * All three destroy nodes; a player given this array can use every destroy form.
	 */
	static final String[] DESTROY = {"thor.destroy.me", "thor.destroy.look", "thor.destroy.other"};

	@TempDir
	File root;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(root);
		server.load(new File("target/classes"));
	}

	@Test
	void startAndStopLogTheNameAndVersion() {
		// Stopping the server adds the disable lines next to the enable lines logged at load.
		server.stop();
		assertTrue(server.output.containsAll(List.of("[INFO] --- Thor is ENABLED! ---", "[INFO] --- You are running version 1.0! ---",
				"[INFO] --- Thor is DISABLED! ---", "[INFO] --- You were running version 1.0 ! ---")));
	}

	@Test
	void loginOfAnOpOrANodeHolderIsAnnounced() {
		// alice, joined with true, and bob, holding thor.login, are both announced; carl, holding
		// only thor.logout, is not, so the count is 2.
		server.join("alice", true);
		server.join("bob", false, "thor.login");
		server.join("carl", false, "thor.logout");
		assertEquals(2, Collections.frequency(server.output, "[broadcast] Thor is about to join the game."));
	}

	@Test
	void quitOfAnOpOrANodeHolderRageQuitsFiveTimes() {
		// alice (true) and bob (thor.logout) each bring five rage-quit broadcasts, 2 × 5 = 10;
		// carl with only thor.login adds none.
		server.quit(server.join("alice", true));
		server.quit(server.join("bob", false, "thor.logout"));
		server.quit(server.join("carl", false, "thor.login"));
		assertEquals(10, Collections.frequency(server.output, "[broadcast] Thor rage quited."));
	}

	@Test
	void destroyStrikesTheSenderWithAnExplosion() {
		Player alice = server.join("alice", false, DESTROY);
		// Join output is cleared so the first six lines are exactly the two destroys.
		server.output.clear();
		server.dispatch(alice, "/thorr destroy");
		server.dispatch(alice, "/thorr destroy -d");
		// For the plain destroy, the effect and explosion come first, then the info log line and
		// the reply; the -d run then starts with real lightning and its explosion at the same
		// spot.
		assertEquals(List.of("[world] lightning effect at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5",
				"[INFO] [Thor Command] alice used /thor destroy", "[alice] [Thor] alice, you have been granted the power of Thor!",
				"[world] lightning at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5"), server.output.subList(0, 6));
	}

	@Test
	void destroyLookStrikesTheBlockLookedAtInEachOrder() {
		Player alice = server.join("alice", false, DESTROY);
		server.getWorld().getBlockAt(30, 65, 0).setType(Material.STONE);
		server.dispatch(alice, "/thorr destroy -l");
		server.dispatch(alice, "/thorr destroy -l -d");
		server.dispatch(alice, "/thorr destroy -d -l");
		// Each look form explodes at the stone, three in all, but only -l alone is the harmless
		// effect; both painful orders give the painful reply.
		assertEquals(3, Collections.frequency(server.output, "[world] explosion of power 0.0 at 30 65 0"));
		assertEquals(1, Collections.frequency(server.output, "[world] lightning effect at 30 65 0"));
		assertEquals(2, Collections.frequency(server.output, "[alice] [Thor] alice, you have Thored where you are looking, painfully!"));
	}

	@Test
	void destroyOtherStrikesThePlayerOrTheSenderWhenTheNameIsOffline() {
		Player alice = server.join("alice", false, DESTROY);
		server.join("bob", false).teleport(new Location(server.getWorld(), 5, 64, 5));
		server.dispatch(alice, "/thorr destroy -p bob");
		server.dispatch(alice, "/thorr destroy -d -p bob");
		assertTrue(server.output.containsAll(List.of("[world] lightning effect at 5 64 5", "[world] lightning at 5 64 5",
				"[alice] [Thor] bob was succesfuly hit!", "[alice] [Thor] bob was succesfuly destroyed!")));
		server.output.clear();
		// carl is offline, so the strike falls on the sender instead: two replies, then the effect
		// and explosion at alice's spot 0.5 64 0.5, then BEEP.
		server.dispatch(alice, "/thorr destroy -p carl");
		assertEquals(List.of("[alice] [Thor] carl is not online right now.", "[alice] [Thor] Please leave a message after the 'BEEP!'.",
				"[world] lightning effect at 0.5 64 0.5", "[world] explosion of power 0.0 at 0.5 64 0.5", "[alice] [Thor] BEEP!"),
				server.output.subList(0, 5));
	}

	@Test
	void refusals() {
		Player alice = server.join("alice", false, DESTROY);
		Player bob = server.join("bob", false, "thor.destroy.me", "thor.destroy.look");
		server.output.clear();
		// For alice, who holds every node, each input gets its own unknown reply: the empty
		// command, the unknown fly, and three bad destroy flag sets, including -p placed before
		// -d. fly points to destroy with arguments, and the bad flags point to plain destroy.
		for (String command : List.of("", " fly", " destroy -x", " destroy -l -x", " destroy -p -d bob")) {
			server.dispatch(alice, "/thorr" + command);
		}
		// bob holds the me and look nodes but lacks thor.destroy.other, and is refused even the
		// plain destroy.
		server.dispatch(bob, "/thorr destroy");
		server.dispatch(server.console, "/thorr destroy");
		assertEquals(List.of("[alice] [Thor] /thorr alone is not a valid command!", "[alice] [Thor] The Thor command you typed is unknown!",
				"[alice] [Thor] Try /thorr destroy <argument(s)>!", "[alice] [Thor] The Thor command you typed is unknown!",
				"[alice] [Thor] Try /thorr destroy!", "[alice] [Thor] The Thor command you typed is unknown!", "[alice] [Thor] Try /thorr destroy!",
				"[alice] [Thor] The Thor command you typed is unknown!", "[alice] [Thor] Try /thorr destroy!",
				"[bob] [Thor] You do not have permission to run that command!", "[console] [Thor] All commands only can be used by a player!"),
				server.output);
	}
}
