// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.inventory.meta;

public class ItemMeta {
	private String displayName;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName == null ? "" : " \"" + displayName + "\"";
	}
}
