/*
 * Tests the first dropHead plug-in by starting a server run with a given config text (null for
 * none), typing console lines through ServerRun.type and matching the printed output or the
 * written config file. The tests cover writing and refusing the config, the version, unload and
 * reload commands, giving items or dropping them when the inventory is full, answers to wrong use,
 * named drops on a kill, and the blood shown and then reset around a hurt player. Blood checks
 * read further output with ServerRun.next, because the resets come later from a timer.
 */
package de.calbetix.dropHead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ServerRun;
import org.junit.jupiter.api.Test;

/** Each job of the plug-in, typed at the server stand-in that loads 001_dropHead's jar. */
class DropHeadIT {
	/**
	 * Every chance is 100, so each item drops on every kill. The rates 4, 2, 1 and 3 differ, so
	 * each item's printed amount shows which rate was used. The 14 keys match the 14 lines that
	 * the default file must have.
	 */
	static final String CONFIG = String.join("\n", "DropBoneChance:100", "DropDentalGoldChance:100",
			"DropHeadChance:100", "DropEyeChance:100", "DropBoneRate:4", "DropDentalRate:2", "DropHeadRate:1",
			"DropEyeRate:3", "RandomDropRate:false", "BoneMessage:Bones of &player",
			"dentalGoldMessage:Dental gold of &player", "HeadMessage:Head of &player", "EyeMessage:Eye of &player",
			"BloodRadius:2");

	/**
	 * Pattern.quote makes the part literal, and the limit -1 keeps trailing empty pieces, so a
	 * match at the very end still counts: "a-b-" with "-" splits into a, b and an empty piece,
	 * giving 3 - 1 = 2, where the default limit would give 1.
	 */
	static int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	void configIsWrittenWithDefaultsOrRefusedWhenBad() throws Exception {
		// With no config given, the plug-in must write its defaults itself: 14 lines, from
		// DropBoneChance:15 to BloodRadius:1.
		try (ServerRun server = new ServerRun("config", null)) {
			String log = server.type();
			assertTrue(log.contains("[dropHead] Create new Config: plugins/dropHead/config.sve"), log);
			assertTrue(log.contains("[dropHead] Loaded Config File"), log);
			List<String> lines = Files.readAllLines(server.config);
			assertEquals(14, lines.size());
			assertEquals("DropBoneChance:15", lines.get(0));
			assertEquals("BloodRadius:1", lines.get(13));
		}
		// One config has an unknown 15th key, the other a rate that is not a number; both must be
		// refused with a message and not with a stack trace.
		for (String bad : new String[] { CONFIG + "\nExtra:1", CONFIG.replace("DropBoneRate:4", "DropBoneRate:four") })
			try (ServerRun server = new ServerRun("badConfig", bad)) {
				String log = server.type();
				assertTrue(log.contains("[dropHead] Problems with ConfigFile"), log);
				assertFalse(log.contains("Exception"), log);
				// Once the config is mended, a reload starts the blood listener and its timer.
				Files.writeString(server.config, CONFIG);
				// 48 red wool blocks, as in the blood test, show that the mended config was read
				// and the damage listener is active.
				assertEquals(48, count(server.type("dropHead reload", "join Steve", "hurt Steve"), "Steve sees WOOL:14"));
				while (!server.next().contains(" sees GRASS:0 at "));
			}
	}

	@Test
	void versionUnloadAndReload() throws Exception {
		try (ServerRun server = new ServerRun("admin", CONFIG)) {
			server.type("join Alex");
			assertEquals("dropHead version: 1.0\n", server.type("dropHead version"));
			String unload = server.type("dropHead unload");
			assertTrue(unload.contains("\u00A7aDropHead unloaded"), unload);
			assertTrue(unload.contains("[dropHead] DropHead closed"), unload);
			// After an unload, a join, a kill and a hurt all print nothing: no drops and no blood.
			assertEquals("", server.type("join Steve", "kill Alex Steve", "hurt Steve"));

			Files.writeString(server.config, CONFIG.replace("Head of", "Kopf von"));
			// Reloading twice must still give one drop per item; the stub's registerEvents adds
			// the handlers again on each call, so a listener kept across reloads would drop each
			// item twice.
			String reload = server.type("dropHead reload", "dropHead reload", "op Steve", "as Steve dropHead head Alex", "kill Alex Steve");
			assertTrue(reload.contains("\u00A7aDropHead reloaded"), reload);
			assertTrue(reload.contains("Steve gets 1 SKULL_ITEM:3 \"Kopf von Alex\" owner Alex"), reload);
			// Four drops: bones, dental gold, head and eye.
			assertEquals(4, count(reload, "dropped"), reload);
		}
	}

	@Test
	void headBoneAndDentalGoToTheInventoryOrDropWhenItIsFull() throws Exception {
		try (ServerRun server = new ServerRun("give", null)) {
			String given = server.type("join Steve", "op Steve", "as Steve dropHead head Alex",
					"as Steve dropHead bone Alex", "as Steve dropHead dental Alex");
			assertTrue(given.contains("Steve gets 1 SKULL_ITEM:3 \"Head of Alex\" owner Alex"), given);
			assertTrue(given.contains("Steve gets 3 BONE:0 \"Bones of Alex\""), given);
			assertTrue(given.contains("Steve gets 1 GOLD_NUGGET:0 \"Dental gold of Alex\""), given);

			// The three given items fill slots 0 to 2, and these 33 calls fill slots 3 to 35, so
			// all 36 slots are taken and the head falls at Steve's location.
			for (int slot = 3; slot < 36; slot++)
				server.type("as Steve dropHead bone Alex");
			String full = server.type("as Steve dropHead head Alex");
			assertEquals("dropped 1 SKULL_ITEM:3 \"Head of Alex\" owner Alex at 0.5 64.0 0.5\n", full);
		}
	}

	@Test
	void wrongUseIsAnswered() throws Exception {
		try (ServerRun server = new ServerRun("wrongUse", null)) {
			server.type();
			// "help" is no subcommand, while no word or three words get the other message.
			assertEquals("\u00A7cWrong arguments: Type /dropHead help  for help\n", server.type("dropHead help"));
			assertEquals("\u00A7cTo many arguments or no argument is found\n", server.type("dropHead"));
			assertEquals("\u00A7cTo many arguments or no argument is found\n", server.type("dropHead head Alex Bob"));
			// Bob is not op, so the command returns false and the server sends Bob the usage from
			// plugin.yml.
			assertEquals("to Bob: /dropHead version|reload|unload|head <player>|bone <player>|dental <player>\n",
					server.type("join Bob", "as Bob dropHead version"));
		}
	}

	@Test
	void aPlayerKilledByAPlayerDropsNamedItems() throws Exception {
		try (ServerRun server = new ServerRun("death", CONFIG)) {
			String drops = server.type("join Steve", "join Alex", "kill Alex Steve");
			assertTrue(drops.contains("dropped 4 BONE:0 \"Bones of Alex\" at 0.5 64.0 0.5"), drops);
			assertTrue(drops.contains("dropped 2 GOLD_NUGGET:0 \"Dental gold of Alex\" at 0.5 64.0 0.5"), drops);
			assertTrue(drops.contains("dropped 1 SKULL_ITEM:3 \"Head of Alex\" owner Alex at 0.5 64.0 0.5"), drops);
			assertTrue(drops.contains("dropped 3 SPIDER_EYE:0 \"Eye of Alex\" at 0.5 64.0 0.5"), drops);
			// A kill without a killer drops nothing.
			assertEquals("", server.type("kill Alex"));
		}
		// A random rate drops 0 up to the rate; a negative chance never drops.
		try (ServerRun server = new ServerRun("randomDeath",
				CONFIG.replace("RandomDropRate:false", "RandomDropRate:true").replace("DropEyeChance:100", "DropEyeChance:-1"))) {
			// Eye chance -1 leaves three drops for each death; each amount must stay at or below
			// its rate.
			Map<String, Integer> rates = Map.of("BONE", 4, "GOLD_NUGGET", 2, "SKULL_ITEM", 1);
			server.type("join Steve", "join Alex");
			for (int death = 0; death < 5; death++) {
				String drops = server.type("kill Alex Steve");
				assertEquals(3, count(drops, "dropped"), drops);
				Matcher drop = Pattern.compile("dropped (\\d+) (\\w+):").matcher(drops);
				while (drop.find())
					assertTrue(Integer.parseInt(drop.group(1)) <= rates.get(drop.group(2)), drops);
			}
		}
	}

	@Test
	void bloodIsShownAroundAHurtPlayerAndResetWithinThreeRuns() throws Exception {
		try (ServerRun server = new ServerRun("blood", CONFIG)) {
			// With BloodRadius 2 the cube under the player holds 48 ground blocks (the air above is skipped).
			String red = server.type("join Steve", "join Alex", "tp Alex 0.5 80 0.5", "hurt Steve");
			assertEquals(48, count(red, "Steve sees WOOL:14 at"), red);
			assertEquals(48, count(red, "Alex sees WOOL:14 at"), red);
			// 96 resets are 48 blocks for each of the two players.
			for (int reset = 0; reset < 96;)
				if (server.next().contains(" sees GRASS:0 at "))
					reset++;

			// Hurt again just after a run of the 500 ms timer: runs 2 and 3 after it reset every block.
			server.type("hurt Steve");
			long first = 0, last = 0;
			for (int reset = 0; reset < 96;)
				if (server.next().contains(" sees GRASS:0 at ")) {
					last = System.nanoTime();
					// Only the first reset sets first; every reset moves last.
					first = reset++ == 0 ? last : first;
				}
			// All resets must fall within 750 ms, less than two periods of the 500 ms timer.
			assertTrue((last - first) / 1_000_000 < 750, "resets spread over " + (last - first) / 1_000_000 + " ms");

			// Under Alex at y 80 there is only air, which is skipped, so no wool is shown.
			assertFalse(server.type("hurt Alex").contains("WOOL"));
		}
	}
}
