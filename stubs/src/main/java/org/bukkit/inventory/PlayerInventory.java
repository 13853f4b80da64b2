// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

/** 36 slots; an empty slot holds AIR. */
public class PlayerInventory {
	private final String owner;
	private final ItemStack[] slots = new ItemStack[36];

	public PlayerInventory(String owner) {
		this.owner = owner;
		Arrays.fill(slots, new ItemStack(Material.AIR, 0));
	}

	public boolean contains(Material material) {
		for (ItemStack slot : slots)
			if (slot.getType() == material)
				return true;
		return false;
	}

	/** Each item fills the first free slot; an item with no free slot is left out. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items)
			for (int i = 0; i < slots.length; i++)
				if (slots[i].getType() == Material.AIR) {
					slots[i] = item;
					System.out.println(owner + " gets " + item);
					break;
				}
	}
}
