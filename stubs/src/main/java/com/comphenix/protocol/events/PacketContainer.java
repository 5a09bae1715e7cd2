// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer (plain fields by kind).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;

public class PacketContainer {

	private final PacketType type;
	/**
	 * Each accessor is a plain growable list, not fields read from a real packet as in
	 * ProtocolLib.
	 */
	private final StructureModifier<BlockPosition> blockPositions = new StructureModifier<BlockPosition>();
	private final StructureModifier<String[]> stringArrays = new StructureModifier<String[]>();
	private final StructureModifier<Boolean> booleans = new StructureModifier<Boolean>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<BlockPosition> getBlockPositionModifier() {
		return blockPositions;
	}

	public StructureModifier<String[]> getStringArrays() {
		return stringArrays;
	}

	public StructureModifier<Boolean> getBooleans() {
		return booleans;
	}
}
