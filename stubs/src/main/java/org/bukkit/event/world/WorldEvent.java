// Stand-in for the Bukkit API class org.bukkit.event.world.WorldEvent.
package org.bukkit.event.world;

import org.bukkit.event.Event;

public abstract class WorldEvent extends Event {
}
