// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.inventory;

import java.util.Arrays;

/** 36 slots; an empty slot holds null. */
public class PlayerInventory {
	private final String owner;
	private final ItemStack[] slots = new ItemStack[36];

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	/** The index of the first empty slot, or -1 when there is none. */
	public int firstEmpty() {
		return Arrays.asList(slots).indexOf(null);
	}

	/** Each item fills the first empty slot; an item with no empty slot is left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = firstEmpty();
			if (slot != -1) {
				slots[slot] = item;
				System.out.println(owner + " gets " + item);
			}
		}
	}
}
