// Stand-in for Bukkit's PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's quit event, this inherits setCancelled.
 */
public class PlayerQuitEvent extends PlayerEvent {
	public PlayerQuitEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public void setQuitMessage(String message) {
		this.message = message;
	}
}
