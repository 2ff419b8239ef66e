/*
 * Reads LatestVersion from the shared updater settings on every join and compares it with this
 * plug-in's own version string; the periodic version check is what writes that value.
 */
package Updater;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tells ops and holders of RulesAgree.Update who join that a new version is available.
 */
public class U_JoinNotify implements Listener {
	private JavaPlugin plugin;

	public U_JoinNotify(JavaPlugin p) {
		this.plugin = p;
	}

	@EventHandler
	private void playerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String latest = U_UpdateConfig.get().getString("LatestVersion");
		// LatestVersion is null until a check has stored one, so nobody is told anything before
		// then. Any difference counts, not only a newer version: a stored 1.0 against a running
		// 1.2 still notifies.
		if ((player.isOp() || player.hasPermission("RulesAgree.Update")) && latest != null && !latest.equals(plugin.getDescription().getVersion())) {
			player.sendMessage("RulesAgreePluginMagicString" + ChatColor.GREEN + "A new version of RulesAgree is available: " + latest);
		}
	}

}
