// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit;

public enum DyeColor {
	RED((byte) 14);

	private final byte data;

	DyeColor(byte data) {
		this.data = data;
	}

	/** The data value of wool in this colour. */
	public byte getData() {
		return data;
	}
}
