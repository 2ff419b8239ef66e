/*
 * Cancels player interactions while config flag CanInteract is false, unless the player is op,
 * holds RulesAgree.Override, or has a stored agreement value of exactly 1.
 */
package events;

import nz.co.solveza.plugins.rulesagree.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import processes.p_SQL;

public class E_PlayerInteract implements Listener {
	@EventHandler
	private void PlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if (!Main.getInstance().getConfig().getBoolean("CanInteract")) {
			if (player.isOp() || player.hasPermission("RulesAgree.Override") || p_SQL.hasAgreed(player.getUniqueId().toString()) == 1) {
			} else {
				e.setCancelled(true);	
				
			}
		}
	}
	
	
}
