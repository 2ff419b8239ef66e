/*
 * Cancels player movement while config flag CanMove is false, unless the player is op, holds
 * RulesAgree.Override, or has a stored agreement value of exactly 1.
 */
package events;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

import processes.p_SQL;

public class E_PlayerMove implements Listener {
	@EventHandler
	private void PlayerMove(PlayerMoveEvent e) {
		if (!Main.getInstance().getConfig().getBoolean("CanMove")) {
			// If player is not op or don't have admin override
			Player player = e.getPlayer();
			// The stored value is queried on every move event before the op and permission checks,
			// even for exempt players.
			int agreed = p_SQL.hasAgreed(player.getUniqueId().toString());
			if (player.isOp() || player.hasPermission("RulesAgree.Override") || agreed == 1) {
			} else {
				//Cancle Player Moving
				e.setCancelled(true);

			}

		}
	}

}
