// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** Two blocks of the same world and coordinates are equal. */
public record Block(World world, int x, int y, int z) {
	/** The flat world of the server stand-in: ground below y = 64, air from there up. */
	public Material getType() {
		return y < 64 ? Material.GRASS : Material.AIR;
	}

	public int getTypeId() {
		return getType().getId();
	}

	public byte getData() {
		return 0;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
