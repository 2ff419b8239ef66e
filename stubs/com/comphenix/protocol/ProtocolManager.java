// Stand-in for ProtocolLib's ProtocolManager: chat a client sends and chat sent to a player pass its packet listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.*;

import org.bukkit.entity.Player;

public class ProtocolManager {
	private final List<PacketAdapter> listeners = new ArrayList<>();

	public void addPacketListener(PacketAdapter listener) {
		listeners.add(listener);
	}

	/**
	 * These test hooks are not ProtocolLib methods; each passes one chat packet to the listeners.
	 */
	public boolean receive(Player player, String text) {
		return !fire(PacketType.Play.Client.CHAT, new PacketEvent(player, new PacketContainer(Arrays.asList(text), Collections.emptyList()))).isCancelled();
	}

	public List<WrappedChatComponent> send(Player player, String text) {
		PacketEvent event = fire(PacketType.Play.Server.CHAT, new PacketEvent(player, new PacketContainer(Collections.emptyList(), Arrays.asList(WrappedChatComponent.fromText(text)))));
		return event.isCancelled() ? Collections.emptyList() : event.getPacket().getChatComponents().getValues();
	}

	/**
	 * Runs listeners in registration order, ignoring ProtocolLib's ListenerPriority.
	 */
	private PacketEvent fire(PacketType type, PacketEvent event) {
		for (PacketAdapter listener : listeners) {
			if (listener.types.contains(type)) {
				if (type == PacketType.Play.Client.CHAT) {
					listener.onPacketReceiving(event);
				} else {
					listener.onPacketSending(event);
				}
			}
		}
		return event;
	}
}
