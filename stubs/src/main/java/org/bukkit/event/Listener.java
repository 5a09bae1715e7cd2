// Stand-in for the server API: org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {
}
