// Stand-in for ProtocolLib's StructureModifier: reads and writes a packet's fields of one type.
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<T> {
	private final List<T> values;

	public StructureModifier(List<T> values) {
		this.values = values;
	}

	public T read(int index) {
		return values.get(index);
	}

	public void write(int index, T value) {
		values.set(index, value);
	}

	public List<T> getValues() {
		return values;
	}
}
