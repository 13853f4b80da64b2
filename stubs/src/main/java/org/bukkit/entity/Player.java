// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
// What reaches a player is printed with the player's name.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {
	private final String name;
	private final PlayerInventory inventory;
	private Location location;
	private Player killer;
	private boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
		this.inventory = new PlayerInventory(name);
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Every permission that dropHead asks for defaults to op. */
	public boolean hasPermission(String name) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	public void sendBlockChange(Location loc, Material material, byte data) {
		System.out.println(name + " sees " + material + ":" + data + " at " + loc);
	}
}
