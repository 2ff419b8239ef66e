// Stand-in for ProtocolLib's PacketEvent.
package com.comphenix.protocol.events;

import org.bukkit.entity.Player;

public class PacketEvent {
	private final Player player;
	private final PacketContainer packet;
	private boolean cancelled;

	/**
	 * Public here; ProtocolLib creates events through fromClient and fromServer.
	 */
	public PacketEvent(Player player, PacketContainer packet) {
		this.player = player;
		this.packet = packet;
	}

	public Player getPlayer() {
		return player;
	}

	public PacketContainer getPacket() {
		return packet;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
