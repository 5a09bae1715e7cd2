// Stand-in for the server API: org.bukkit.scheduler.BukkitScheduler. Sync tasks run when the server ticks
// (standin.StandIn.tick); async tasks run on their own threads (delays and periods are still counted in ticks).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

import standin.ScheduledTask;

/**
 * Bukkit's BukkitScheduler is an interface that the server implements; here it is a concrete
 * class.
 */
public class BukkitScheduler {

	private final Map<Integer, ScheduledTask> tasks = new LinkedHashMap<Integer, ScheduledTask>();
	private int nextId = 1;
	private long currentTick = 0;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "Stand-in Scheduler Thread");
		t.setDaemon(true);
		return t;
	});

	private synchronized ScheduledTask schedule(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
		if (plugin == null)
			throw new IllegalArgumentException("Plugin cannot be null");
		if (task == null)
			throw new IllegalArgumentException("Task cannot be null");
		if (!plugin.isEnabled())
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		if (period == 0)
			period = 1;
		else if (period < -1)
			period = -1;
		ScheduledTask t = newTask(plugin, task, sync, currentTick + Math.max(1, delay), period);
		tasks.put(t.getTaskId(), t);
		return t;
	}

	private ScheduledTask newTask(Plugin plugin, Runnable task, boolean sync, long nextRun, long period) {
		return new ScheduledTask(nextId++, plugin, task, sync, nextRun, period);
	}

	/** Stand-in: one server tick; runs the sync tasks that are due and starts the async ones that are due. */
	public void tick() {
		List<ScheduledTask> due = new ArrayList<ScheduledTask>();
		synchronized (this) {
			currentTick++;
			for (ScheduledTask t : tasks.values())
				if (t.getNextRun() <= currentTick)
					due.add(t);
		}
		due.sort(Comparator.comparingLong(ScheduledTask::getNextRun).thenComparingInt(ScheduledTask::getTaskId));
		for (ScheduledTask t : due) {
			if (t.isCancelled())
				continue;
			synchronized (this) {
				if (t.getPeriod() == -1) {
					if (tasks.remove(t.getTaskId()) == null)
						continue; // an async task already started by runTaskAsynchronously
				} else
					t.setNextRun(currentTick + t.getPeriod());
			}
			if (t.isSync())
				run(t);
			else
				executor.execute(() -> run(t));
		}
	}

	private void run(ScheduledTask t) {
		try {
			t.getTask().run();
		} catch (Throwable ex) {
			standin.Out.print("[log] Task #" + t.getTaskId() + " for " + t.getOwner().getDescription().getFullName() + " generated an exception: " + ex);
			ex.printStackTrace();
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return runTaskLater(plugin, task, delay).getTaskId();
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return runTask(plugin, task).getTaskId();
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return runTaskTimer(plugin, task, delay, period).getTaskId();
	}

	public synchronized void cancelTask(int taskId) {
		ScheduledTask t = tasks.remove(taskId);
		if (t != null)
			t.markCancelled();
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (ScheduledTask t : new ArrayList<ScheduledTask>(tasks.values()))
			if (t.getOwner() == plugin)
				cancelTask(t.getTaskId());
	}

	public synchronized boolean isQueued(int taskId) {
		return tasks.containsKey(taskId);
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, true, 0, -1);
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		if (plugin == null || task == null)
			throw new IllegalArgumentException("Plugin and task cannot be null");
		if (!plugin.isEnabled())
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		ScheduledTask t;
		synchronized (this) {
			t = newTask(plugin, task, false, currentTick, -1);
			tasks.put(t.getTaskId(), t);
		}
		executor.execute(() -> {
			synchronized (this) {
				if (t.isCancelled() || tasks.remove(t.getTaskId()) == null)
					return; // already started by a tick
			}
			run(t);
		});
		return t;
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, true, delay, -1);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, true, delay, period);
	}
}
