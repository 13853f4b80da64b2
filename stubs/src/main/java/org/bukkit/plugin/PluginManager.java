// Stand-in for the Bukkit API, which no reachable registry serves: only the members that dropHead calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Registration(Plugin plugin, Listener listener, Method method) {
	}

	private final List<Registration> registrations = new ArrayList<Registration>();

	/** Each call adds the listener's @EventHandler methods again, even for a listener already registered. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				registrations.add(new Registration(plugin, listener, method));
	}

	/** The server's side of HandlerList.unregisterAll. */
	public void unregisterAll(Plugin plugin) {
		registrations.removeIf(registration -> registration.plugin() == plugin);
	}

	/** Calls every registered handler whose parameter takes this event. */
	public void callEvent(Object event) throws Exception {
		for (Registration registration : registrations)
			if (registration.method().getParameterTypes()[0].isInstance(event))
				registration.method().invoke(registration.listener(), event);
	}
}
