// Stand-in for ProtocolLib's PacketContainer: a chat packet's strings and chat components.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.List;

public class PacketContainer {
	private final StructureModifier<String> strings;
	private final StructureModifier<WrappedChatComponent> components;

	/**
	 * Takes the field lists directly, while ProtocolLib's constructor takes a PacketType.
	 */
	public PacketContainer(List<String> strings, List<WrappedChatComponent> components) {
		this.strings = new StructureModifier<>(strings);
		this.components = new StructureModifier<>(components);
	}

	public StructureModifier<String> getStrings() {
		return strings;
	}

	public StructureModifier<WrappedChatComponent> getChatComponents() {
		return components;
	}
}
