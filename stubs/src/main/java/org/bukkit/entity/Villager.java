// Stand-in for the server API's org.bukkit.entity.Villager (Profession and Type as enums, as before 1.21).
package org.bukkit.entity;

public class Villager extends LivingEntity {
	public enum Profession {
		NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER, LIBRARIAN, MASON,
		NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
	}

	public enum Type {
		DESERT, JUNGLE, PLAINS, SAVANNA, SNOW, SWAMP, TAIGA
	}

	private Profession profession = Profession.NONE;
	private Type villagerType = Type.PLAINS;

	public Villager() {
		super(EntityType.VILLAGER);
	}

	public Profession getProfession() { return profession; }
	public void setProfession(Profession profession) { this.profession = profession; }
	public Type getVillagerType() { return villagerType; }
	public void setVillagerType(Type type) { villagerType = type; }
	/**
	 * These three are empty here; Bukkit changes the villager's age and its age lock.
	 */
	public void setAdult() { }
	public void setBaby() { }
	public void setAgeLock(boolean lock) { }
}
