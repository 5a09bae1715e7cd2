// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.StructureModifier (a plain list of values).
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;

public class StructureModifier<TField> {

	private final List<TField> values = new ArrayList<TField>();

	public TField read(int fieldIndex) {
		// Past the written values this gives null; ProtocolLib throws instead.
		return fieldIndex < values.size() ? values.get(fieldIndex) : null;
	}

	public StructureModifier<TField> write(int fieldIndex, TField value) {
		while (values.size() <= fieldIndex) {
			values.add(null);
		}
		values.set(fieldIndex, value);
		return this;
	}

	/** Like write; the real one skips a field the packet does not have. */
	public StructureModifier<TField> writeSafely(int fieldIndex, TField value) {
		return write(fieldIndex, value);
	}
}
