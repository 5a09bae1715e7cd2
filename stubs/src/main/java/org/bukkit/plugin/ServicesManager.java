// Stand-in for the server API: org.bukkit.plugin.ServicesManager.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicesManager {

	private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new HashMap<Class<?>, List<RegisteredServiceProvider<?>>>();

	/**
	 * Registering and unregistering call no service events here, whereas a server calls
	 * ServiceRegisterEvent and ServiceUnregisterEvent.
	 */
	public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		List<RegisteredServiceProvider<?>> registered = providers.computeIfAbsent(service, k -> new ArrayList<RegisteredServiceProvider<?>>());
		registered.add(new RegisteredServiceProvider<T>(service, provider, priority, plugin));
		Collections.sort(registered);
	}

	public synchronized void unregisterAll(Plugin plugin) {
		for (List<RegisteredServiceProvider<?>> registered : providers.values())
			registered.removeIf(p -> p.getPlugin() == plugin);
		providers.values().removeIf(List::isEmpty);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		List<RegisteredServiceProvider<?>> registered = providers.get(service);
		if (registered == null || registered.isEmpty())
			return null;
		return (RegisteredServiceProvider<T>) registered.get(0);
	}
}
