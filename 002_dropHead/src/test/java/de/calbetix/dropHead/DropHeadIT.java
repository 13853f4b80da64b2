/*
 * Tests the second dropHead plug-in, which has no unload command, no eye drop, no drop rates and
 * no blood. The tests start a server run with a config text or none, type console lines through
 * ServerRun.type and match the output or the written config file. They check the default config
 * and the refusal of bad ones, version and reload, items given or dropped when the inventory is
 * full, answers to wrong use, and the named drops when one player kills another.
 */
package de.calbetix.dropHead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.ServerRun;
import org.junit.jupiter.api.Test;

/** Each job of the plug-in, typed at the server stand-in that loads 002_dropHead's jar. */
class DropHeadIT {
	/**
	 * Six keys, each chance at 100, so bone, dental gold and head drop on every kill.
	 */
	static final String CONFIG = String.join("\n", "DropBoneChance:100", "DropDentalGoldChance:100",
			"DropHeadChance:100", "BoneMessage:Bones of &player", "dentalGoldMessage:Dental gold of &player",
			"HeadMessage:Head of &player");

	@Test
	void configIsWrittenWithDefaultsOrRefusedWhenBad() throws Exception {
		// The default file holds the same six keys, from DropBoneChance:15 to HeadMessage.
		try (ServerRun server = new ServerRun("config", null)) {
			String log = server.type();
			assertTrue(log.contains("[dropHead] Create new Config: plugins/dropHead/config.sve"), log);
			assertTrue(log.contains("[dropHead] Loaded Config File"), log);
			List<String> lines = Files.readAllLines(server.config);
			assertEquals(6, lines.size());
			assertEquals("DropBoneChance:15", lines.get(0));
			assertEquals("HeadMessage:Head of &player", lines.get(5));
		}
		// One config has an unknown key, the other a chance that is not a number.
		for (String bad : new String[] { CONFIG + "\nExtra:1", CONFIG.replace("DropHeadChance:100", "DropHeadChance:all") })
			try (ServerRun server = new ServerRun("badConfig", bad)) {
				String log = server.type();
				assertTrue(log.contains("[dropHead] Problems with ConfigFile"), log);
			}
	}

	@Test
	void versionAndReload() throws Exception {
		try (ServerRun server = new ServerRun("admin", CONFIG)) {
			server.type("join Alex");
			assertEquals("dropHead version: 1.0\n", server.type("dropHead version"));

			Files.writeString(server.config, CONFIG.replace("Head of", "Kopf von"));
			// The new HeadMessage reaches the head given after a single reload.
			String reload = server.type("dropHead reload", "join Steve", "op Steve", "as Steve dropHead head Alex", "kill Alex Steve");
			assertTrue(reload.contains("\u00A7aDropHead reloaded"), reload);
			assertTrue(reload.contains("Steve gets 1 SKULL_ITEM:3 \"Kopf von Alex\" owner Alex"), reload);
			// Three drops, one each of bone, dental gold and head.
			assertEquals(3, reload.split("dropped", -1).length - 1, reload);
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

			// Slots 0 to 2 hold the three given items, and these 33 calls fill slots 3 to 35.
			for (int slot = 3; slot < 36; slot++)
				server.type("as Steve dropHead bone Alex");
			String full = server.type("as Steve dropHead dental Alex");
			// With no empty slot, the dental gold falls at Steve's location.
			assertEquals("dropped 1 GOLD_NUGGET:0 \"Dental gold of Alex\" at 0.5 64.0 0.5\n", full);
		}
	}

	@Test
	void wrongUseIsAnswered() throws Exception {
		try (ServerRun server = new ServerRun("wrongUse", null)) {
			server.type();
			// Unload is unknown here, and the message names only version and reload.
			assertEquals("\u00A7cWrong arguments: /dropHead version or /dropHead reload\n", server.type("dropHead unload"));
			assertEquals("\u00A7cTo many arguments or no argument is found\n", server.type("dropHead"));
			assertEquals("\u00A7cTo many arguments or no argument is found\n", server.type("dropHead head Alex Bob"));
			// From the console, head gives no item: the line has no "to" prefix, so it is the
			// usage the server prints when the command returns false.
			assertEquals("/dropHead version|reload|head <player>|bone <player>|dental <player>\n", server.type("dropHead head Alex"));
			assertEquals("to Bob: /dropHead version|reload|head <player>|bone <player>|dental <player>\n",
					server.type("join Bob", "as Bob dropHead version"));
		}
	}

	@Test
	void aPlayerKilledByAPlayerDropsNamedItems() throws Exception {
		try (ServerRun server = new ServerRun("death", CONFIG)) {
			String drops = server.type("join Steve", "join Alex", "kill Alex Steve");
			// The amounts stay fixed at 3, 1 and 1, since this config has no rate keys.
			assertTrue(drops.contains("dropped 3 BONE:0 \"Bones of Alex\" at 0.5 64.0 0.5"), drops);
			assertTrue(drops.contains("dropped 1 GOLD_NUGGET:0 \"Dental gold of Alex\" at 0.5 64.0 0.5"), drops);
			assertTrue(drops.contains("dropped 1 SKULL_ITEM:3 \"Head of Alex\" owner Alex at 0.5 64.0 0.5"), drops);
			// A kill without a killer drops nothing.
			assertEquals("", server.type("kill Alex"));
		}
	}
}
