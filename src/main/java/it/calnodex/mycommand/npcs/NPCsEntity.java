/*
 * Holds one tracked NPC for NPCsSpawn. The id and command list stay fixed, while the villager
 * behind it can be swapped by setEntity when it is respawned.
 */
package it.calnodex.mycommand.npcs;

import java.util.List;

import org.bukkit.entity.Entity;

/**
 * A spawned NPC: its id in npcsdatabase (entities.<ID>), the villager standing for it now, its
 * commands (the list saved back to entities.<ID>.commands), its name as shown and who runs its
 * commands.
 */
public class NPCsEntity {

	private Integer ID;
	/**
	 * Still points to the removed villager after unloadEntity.
	 */
	private Entity entity;
	/**
	 * The list given to the constructor is kept as it is, not copied.
	 */
	private List<String> commands;
	private String customName;
	/**
	 * Decides whether ExecuteMobCommands runs the commands as the player or as the console.
	 */
	private NPCsSpawn.NPCExecutionMode executionMode;

	public NPCsEntity(Integer ID, Entity entity, List<String> commands, String customName, NPCsSpawn.NPCExecutionMode executionMode) {
		this.ID = ID;
		this.entity = entity;
		this.commands = commands;
		this.customName = customName;
		this.executionMode = executionMode;
	}

	public Integer getID() {
		return ID;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public List<String> getCommands() {
		return commands;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public NPCsSpawn.NPCExecutionMode getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(NPCsSpawn.NPCExecutionMode executionMode) {
		this.executionMode = executionMode;
	}
}
