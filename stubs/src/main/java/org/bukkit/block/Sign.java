// Stand-in for the server API's org.bukkit.block.Sign: the lines of a sign block (written back by update()).
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block) {
		super(block);
		lines = block.signLines.clone();
	}

	public String getLine(int index) { return lines[index]; }
	public void setLine(int index, String line) { lines[index] = line; }

	@Override
	public boolean update(boolean force) {
		super.update(force);
		System.arraycopy(lines, 0, getBlock().signLines, 0, 4);
		return true;
	}
}
