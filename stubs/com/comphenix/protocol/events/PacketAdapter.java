// Stand-in for ProtocolLib's PacketAdapter.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter {
	public final List<PacketType> types;

	/**
	 * Ignores plugin; ProtocolLib's PacketAdapter keeps it.
	 */
	public PacketAdapter(JavaPlugin plugin, PacketType... types) {
		this.types = Arrays.asList(types);
	}

	public void onPacketReceiving(PacketEvent event) {
	}

	public void onPacketSending(PacketEvent event) {
	}
}
