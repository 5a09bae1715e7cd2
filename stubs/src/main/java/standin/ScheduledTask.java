// Stand-in server internals: a task of the stand-in scheduler.
package standin;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class ScheduledTask implements BukkitTask {

	private final int id;
	private final Plugin owner;
	private final Runnable task;
	private final boolean sync;
	private long nextRun;
	private final long period;
	private volatile boolean cancelled;

	public ScheduledTask(int id, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
		this.id = id;
		this.owner = owner;
		this.task = task;
		this.sync = sync;
		this.nextRun = nextRun;
		this.period = period;
	}

	public Runnable getTask() {
		return task;
	}

	public long getNextRun() {
		return nextRun;
	}

	public void setNextRun(long nextRun) {
		this.nextRun = nextRun;
	}

	/** -1 for a task that runs once. */
	public long getPeriod() {
		return period;
	}

	public void markCancelled() {
		cancelled = true;
	}

	@Override
	public int getTaskId() {
		return id;
	}

	@Override
	public Plugin getOwner() {
		return owner;
	}

	@Override
	public boolean isSync() {
		return sync;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void cancel() {
		Bukkit.getScheduler().cancelTask(id);
	}
}
