// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
// The server stand-in has one flat world: see Block.getType.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	public Block getBlockAt(Location loc) {
		return new Block(this, (int) Math.floor(loc.getX()), (int) Math.floor(loc.getY()), (int) Math.floor(loc.getZ()));
	}

	public void dropItemNaturally(Location loc, ItemStack item) {
		System.out.println("dropped " + item + " at " + loc);
	}
}
