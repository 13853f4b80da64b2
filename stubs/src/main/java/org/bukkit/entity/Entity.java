// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	Location getLocation();

	World getWorld();
}
