// Stand-in for the server API: org.bukkit.plugin.PluginManager (event handlers, plugins, permissions).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {

	private static final class Handler {
		final Listener listener;
		final Plugin plugin;
		final Method method;
		final Class<?> eventClass;
		final Class<?> registrationClass;
		final EventPriority priority;
		final boolean ignoreCancelled;

		Handler(Listener listener, Plugin plugin, Method method, Class<?> eventClass, EventPriority priority, boolean ignoreCancelled) {
			this.listener = listener;
			this.plugin = plugin;
			this.method = method;
			this.eventClass = eventClass;
			this.registrationClass = REGISTRATION_CLASS.get(eventClass);
			this.priority = priority;
			this.ignoreCancelled = ignoreCancelled;
		}
	}

	/** In call order: by priority, then in the order of registration. */
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<String, Permission> permissions = new LinkedHashMap<String, Permission>();

	/** The class whose handlers an event of this class goes to: the nearest one declaring getHandlerList() (looked up once a class). */
	private static final ClassValue<Class<?>> REGISTRATION_CLASS = new ClassValue<Class<?>>() {
		@Override
		protected Class<?> computeValue(Class<?> clazz) {
			for (Class<?> c = clazz; c != null && c != Event.class && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
				try {
					Method m = c.getDeclaredMethod("getHandlerList");
					if (Modifier.isStatic(m.getModifiers()))
						return c;
				} catch (NoSuchMethodException e) {
				}
			}
			// Falls back to the event's own class here, whereas Bukkit throws
			// IllegalPluginAccessException when no class up the chain declares a static
			// getHandlerList.
			return clazz;
		}
	};

	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled())
			throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new HashSet<Method>();
		for (Method m : listener.getClass().getMethods())
			methods.add(m);
		for (Method m : listener.getClass().getDeclaredMethods())
			methods.add(m);
		List<Method> sorted = new ArrayList<Method>(methods);
		// Sorting by name gives handlers of one priority a fixed call order here, while a server
		// keeps the order of its unsorted method set.
		sorted.sort(Comparator.comparing(Method::getName));
		for (Method method : sorted) {
			EventHandler eh = method.getAnnotation(EventHandler.class);
			if (eh == null || method.isBridge() || method.isSynthetic())
				continue;
			if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
				continue;
			}
			method.setAccessible(true);
			add(new Handler(listener, plugin, method, method.getParameterTypes()[0], eh.priority(), eh.ignoreCancelled()));
		}
	}

	/** Puts the handler after every handler of the same or an earlier priority. */
	private synchronized void add(Handler handler) {
		int i = 0;
		while (i < handlers.size() && handlers.get(i).priority.getSlot() <= handler.priority.getSlot())
			i++;
		handlers.add(i, handler);
	}

	public void callEvent(Event event) {
		if (event.isAsynchronous()) {
			if (Bukkit.isPrimaryThread())
				throw new IllegalStateException(event.getEventName() + " cannot be triggered asynchronously from primary server thread.");
		} else if (!Bukkit.isPrimaryThread()) {
			throw new IllegalStateException(event.getEventName() + " may only be triggered synchronously.");
		}
		Class<?> registration = REGISTRATION_CLASS.get(event.getClass());
		for (Handler h : handlers) {
			if (h.registrationClass != registration || !h.eventClass.isInstance(event) || !h.plugin.isEnabled())
				continue;
			if (h.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				standin.Out.print("[log] Could not pass event " + event.getEventName() + " to " + h.plugin.getDescription().getFullName() + ": " + e.getCause());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Stand-in: removes handlers of the listener, or of the plugin. */
	public synchronized void unregisterHandlers(Listener listener, Plugin plugin) {
		handlers.removeIf(h -> h.listener == listener || h.plugin == plugin);
	}

	/** Stand-in: adds a plugin (the loaded one or a named stand-in plugin). */
	public synchronized void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public synchronized Plugin getPlugin(String name) {
		Plugin plugin = plugins.get(name.replace(' ', '_'));
		if (plugin != null)
			return plugin;
		// The case-insensitive fallback is extra here, since Bukkit looks plugins up only by the
		// exact name with spaces turned into underscores.
		for (Plugin p : plugins.values())
			if (p.getName().equalsIgnoreCase(name))
				return p;
		return null;
	}

	public synchronized Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		// No "Disabling" log line and no PluginDisableEvent come first here, both of which a
		// server's loader issues before the plugin's onDisable runs.
		if (plugin instanceof org.bukkit.plugin.java.JavaPlugin) {
			try {
				((org.bukkit.plugin.java.JavaPlugin) plugin).setEnabled(false);
			} catch (Throwable ex) {
				standin.Out.print("[log] Error occurred while disabling " + plugin.getDescription().getFullName() + ": " + ex);
				ex.printStackTrace();
			}
		}
		Bukkit.getScheduler().cancelTasks(plugin);
		Bukkit.getServicesManager().unregisterAll(plugin);
		Bukkit.getMessenger().unregisterIncomingPluginChannel(plugin);
		Bukkit.getMessenger().unregisterOutgoingPluginChannel(plugin);
		unregisterHandlers(null, plugin);
	}

	public void disablePlugins() {
		Plugin[] all = getPlugins();
		for (int i = all.length - 1; i >= 0; i--)
			disablePlugin(all[i]);
	}

	public synchronized Permission getPermission(String name) {
		return permissions.get(name.toLowerCase());
	}

	public synchronized void addPermission(Permission perm) {
		String name = perm.getName().toLowerCase();
		if (permissions.containsKey(name))
			throw new IllegalArgumentException("The permission " + name + " is already defined!");
		permissions.put(name, perm);
	}
}
