/*
 * Rereads EnableRulesWorld, RulesWorld and the rules point from the plug-in config on each run, so
 * a config reload takes effect within a second; while the option is off the task keeps running but
 * does nothing.
 */
package schedular;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import processes.p_SQL;

/**
 * Every second, sends players who have not agreed and have left the Rules world back to the rules
 * point.
 */
public class S_UpdatePlayerLocation extends BukkitRunnable {

	public S_UpdatePlayerLocation(JavaPlugin plugin) {
		// Starts itself when built: first run after 20 ticks, then every 20, which is one second
		// at 20 ticks a second.
		runTaskTimer(plugin, 20, 20);
	}

	@Override
	public void run() {
		if (Main.getInstance().getConfig().getBoolean("EnableRulesWorld")) {
			World rules = Bukkit.getWorld(Main.getInstance().getConfig().getString("RulesWorld"));
			for (Player p : Bukkit.getOnlinePlayers()) {
				// Ops and Override holders are never moved. A database error makes hasAgreed
				// return 0, so that player counts as not agreed.
				if (!p.isOp() && !p.hasPermission("RulesAgree.Override") && p_SQL.hasAgreed(p.getUniqueId().toString()) == 0 && p.getLocation().getWorld() != rules) {
					p.teleport(new Location(rules,Main.getInstance().getConfig().getDouble("RulesX"),Main.getInstance().getConfig().getDouble("RulesY"),Main.getInstance().getConfig().getDouble("RulesZ")));
				}
			}
		}
	}

}
