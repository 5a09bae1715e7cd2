// Stand-in for the server API: org.bukkit.event.Event.
package org.bukkit.event;

public abstract class Event {

	private final boolean async;
	private String name;

	public Event() {
		this(false);
	}

	public Event(boolean isAsync) {
		this.async = isAsync;
	}

	public String getEventName() {
		if (name == null)
			name = getClass().getSimpleName();
		return name;
	}

	public HandlerList getHandlers() {
		return HandlerList.of(getClass());
	}

	public final boolean isAsynchronous() {
		return async;
	}

	public boolean callEvent() {
		org.bukkit.Bukkit.getPluginManager().callEvent(this);
		return !(this instanceof Cancellable) || !((Cancellable) this).isCancelled();
	}

	public enum Result {
		DENY, DEFAULT, ALLOW;
	}
}
