// Stand-in for the server API's org.bukkit.entity.ArmorStand.
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {
	private boolean visible = true;

	public ArmorStand() {
		super(EntityType.ARMOR_STAND);
	}

	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	/**
	 * setSmall and setBasePlate store nothing here, unlike Bukkit.
	 */
	public void setSmall(boolean small) { }
	public void setBasePlate(boolean basePlate) { }
}
