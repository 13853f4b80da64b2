// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.event;

public interface Listener {
}
