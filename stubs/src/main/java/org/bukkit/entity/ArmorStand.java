// Stand-in for the server API's org.bukkit.entity.ArmorStand.
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {
	private boolean visible = true, small, basePlate = true, arms, marker;

	public ArmorStand() {
		super(EntityType.ARMOR_STAND);
	}

	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isSmall() { return small; }
	public void setSmall(boolean small) { this.small = small; }
	public boolean hasBasePlate() { return basePlate; }
	public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
	public boolean hasArms() { return arms; }
	public void setArms(boolean arms) { this.arms = arms; }
	public boolean isMarker() { return marker; }
	public void setMarker(boolean marker) { this.marker = marker; }
}
