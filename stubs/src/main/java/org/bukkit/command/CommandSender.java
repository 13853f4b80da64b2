// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.command;

public interface CommandSender {
	boolean hasPermission(String name);

	void sendMessage(String message);
}
