package Updater;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Once an hour, reads the latest version from the first line at updater.yml's UpdateURL and tells
 * the console when it differs from this plug-in's version.
 */
public class U_PingServers extends BukkitRunnable {
	private JavaPlugin plugin;

	public U_PingServers(JavaPlugin p) {
		this.plugin = p;
		// The first run is at once, then every 1200 ticks (a minute). The hourly limit is kept by
		// LastPing in run.
		runTaskTimer(p, 0, 1200);
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis() / 1000;
		// LastPing is in seconds and reads as 0 when missing, so the first run always checks.
		if (now - U_UpdateConfig.get().getLong("LastPing") < 3600) {
			return;
		}
		// This is stored before the fetch, so a failed check also waits an hour.
		U_UpdateConfig.get().set("LastPing", now);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(U_UpdateConfig.get().getString("UpdateURL")).openStream()))) {
			// An empty response gives null, and the exception is caught below as a failed check.
			String latest = in.readLine().trim();
			U_UpdateConfig.get().set("LatestVersion", latest);
			if (!latest.equals(plugin.getDescription().getVersion())) {
				Main.sendConsole(ChatColor.GREEN + "A new version is available: " + latest);
			}
		} catch (Exception e) {
			Main.sendConsole(ChatColor.RED + "Update check failed, check UpdateURL in updater.yml");
		}
		U_UpdateConfig.save();
	}

}
