// Stand-in for Bukkit's BukkitRunnable: a task that the stand-in Server runs as it ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	public long next, period;

	public void runTaskLater(JavaPlugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	/**
	 * No already-scheduled check; Bukkit throws IllegalStateException on rescheduling.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		this.next = Bukkit.getServer().ticks + Math.max(delay, 1);
		this.period = period;
		Bukkit.getServer().tasks.add(this);
	}
}
