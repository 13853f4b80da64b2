// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit;

public enum Material {
	AIR(0), GRASS(2), WOOL(35), BONE(352), GOLD_NUGGET(371), SPIDER_EYE(375), SKULL_ITEM(397);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
