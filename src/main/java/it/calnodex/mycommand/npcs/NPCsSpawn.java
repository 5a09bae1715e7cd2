/*
 * Spawns and tracks villager NPCs from npcsdatabase. Respawn_All clears every tracked villager and
 * spawns each stored NPC through SpawnNew. SpawnNew applies the stored name, equipment and traits,
 * then either adds a new NPCsEntity or swaps the villager of an existing one. unloadEntity records
 * where a villager was and removes it, leaving its entry in EntitySpawned, and ExecuteMobCommands
 * runs an NPC's commands as the clicking player or the console.
 */
package it.calnodex.mycommand.npcs;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.listener.EventCommandExecuter;
import it.calnodex.mycommand.listener.NPCsListener;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;

/**
 * Spawns the villager NPCs kept in npcsdatabase under entities.<ID> (loc "world;x;y;z;yaw;pitch",
 * commands, customname, executed_by, equipment.<slot>, age, silent, glowing, collidable, AI, type,
 * profession) and runs their commands.
 */
public class NPCsSpawn {

	public enum NPCExecutionMode {
		PLAYER,
		CONSOLE
	}

	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Entries stay here while their villager is unloaded.
	 */
	public static List<NPCsEntity> EntitySpawned = new ArrayList<NPCsEntity>();
	// NPC id -> where its villager was when its chunk unloaded
	public static HashMap<Integer, Location> UnloadedEntities = new HashMap<Integer, Location>();

	/**
	 * Spawns the villager of NPC npcId at loc. With oldEntityId 0 a new NPC is added (a new id gets
	 * its loc written, so that create finds the id taken); otherwise the NPC already tracked gets the
	 * new villager and the old one is removed. UnloadedEntities is not touched (callers iterate it).
	 */
	public static void SpawnNew(Location loc, int oldEntityId, int npcId) {
		FileConfiguration db = Main.instance.npcsdatabase;
		String path = "entities." + npcId;
		// The loc is written only when absent, so respawning an existing NPC keeps its stored
		// spot.
		if (!db.isSet(path + ".loc")) {
			db.set(path + ".loc", loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ() + ";" + loc.getYaw() + ";" + loc.getPitch());
		}

		// The flag is raised just for the spawn call, then put back to its earlier value rather
		// than to false.
		boolean previousBypass = NPCsListener.bypassWG;
		NPCsListener.bypassWG = true;
		Villager villager = loc.getWorld().spawn(loc, Villager.class);
		NPCsListener.bypassWG = previousBypass;

		String customname = null;
		if (db.isSet(path + ".customname")) {
			// Placeholders are replaced with no player, and the replaced text is also kept in the
			// NPCsEntity.
			customname = ReplaceVariables.Replace(null, db.getString(path + ".customname"), "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
			villager.setCustomName(customname);
			villager.setCustomNameVisible(true);
		}
		if (db.isSet(path + ".equipment.hand"))
			villager.getEquipment().setItemInMainHand(db.getItemStack(path + ".equipment.hand"));
		if (db.isSet(path + ".equipment.helmet"))
			villager.getEquipment().setHelmet(db.getItemStack(path + ".equipment.helmet"));
		if (db.isSet(path + ".equipment.chestplate"))
			villager.getEquipment().setChestplate(db.getItemStack(path + ".equipment.chestplate"));
		if (db.isSet(path + ".equipment.leggings"))
			villager.getEquipment().setLeggings(db.getItemStack(path + ".equipment.leggings"));
		if (db.isSet(path + ".equipment.boots"))
			villager.getEquipment().setBoots(db.getItemStack(path + ".equipment.boots"));
		if (db.isSet(path + ".age")) {
			// Any age text other than "baby" gives an adult; the age lock keeps the villager from
			// growing up.
			if (db.getString(path + ".age").equalsIgnoreCase("baby"))
				villager.setBaby();
			else
				villager.setAdult();
			villager.setAgeLock(true);
		}
		// Missing keys fall back to the defaults passed here.
		villager.setSilent(db.getBoolean(path + ".silent", false));
		villager.setGlowing(db.getBoolean(path + ".glowing", false));
		// Defaults as the help says: AI on, not collidable, the type the server gives
		villager.setCollidable(db.getBoolean(path + ".collidable", false));
		villager.setAI(db.getBoolean(path + ".AI", true));
		// The stored text must be an enum constant name exactly, e.g. "PLAINS"; the type is
		// skipped when FIX_113 is set.
		if (db.isSet(path + ".type") && !Main.FIX_113)
			villager.setVillagerType(Villager.Type.valueOf(db.getString(path + ".type")));
		if (db.isSet(path + ".profession"))
			villager.setProfession(Villager.Profession.valueOf(db.getString(path + ".profession")));

		// A non-zero oldEntityId only selects this path. The tracked entry is found by npcId and
		// keeps its commands, name and mode.
		if (oldEntityId != 0) {
			for (NPCsEntity npc : EntitySpawned) {
				if (npc.getID().intValue() == npcId) {
					// The old villager is removed only while still valid, since after unloadEntity
					// it is already gone.
					if (npc.getEntity().isValid())
						npc.getEntity().remove();
					npc.setEntity(villager);
					return;
				}
			}
		}
		// Reached for new NPCs, and also when no tracked entry has this npcId; any executed_by
		// other than CONSOLE means PLAYER.
		NPCExecutionMode mode = NPCExecutionMode.PLAYER;
		if (db.isSet(path + ".executed_by") && db.getString(path + ".executed_by").equalsIgnoreCase("CONSOLE"))
			mode = NPCExecutionMode.CONSOLE;
		EntitySpawned.add(new NPCsEntity(npcId, villager, db.getStringList(path + ".commands"), customname, mode));
	}

	/**
	 * Called while EntitySpawned is iterated: only UnloadedEntities changes.
	 */
	public static void unloadEntity(NPCsEntity npc) {
		// The location is taken before removal, so a later SpawnNew with a non-zero oldEntityId
		// can put the villager back where it stood.
		UnloadedEntities.put(npc.getID(), npc.getEntity().getLocation());
		npc.getEntity().remove();
	}

	public static void ExecuteMobCommands(NPCsEntity npc, Player player) {
		ExecuteByType type = npc.getExecutionMode() == NPCExecutionMode.CONSOLE ? ExecuteByType.CONSOLE : ExecuteByType.PLAYER;
		EventCommandExecuter.Execute(player, npc.getCommands(), type, EventCommandExecuter.RunningFromEvent.NPC);
	}

	/**
	 * Removes the villagers spawned so far and spawns every stored NPC whose world is loaded.
	 */
	public static void Respawn_All() {
		// Every villager is removed before the lists are emptied, so none is left untracked in the
		// world.
		for (NPCsEntity npc : EntitySpawned)
			npc.getEntity().remove();
		EntitySpawned.clear();
		// Unloaded NPCs are forgotten too; they respawn from their stored loc.
		UnloadedEntities.clear();

		ConfigurationSection entities = Main.instance.npcsdatabase.getConfigurationSection("entities");
		if (entities == null)
			return;
		int count = 0;
		for (String id : entities.getKeys(false)) {
			// A missing loc gives too few parts and is skipped below with a log line.
			String[] loc = Main.instance.npcsdatabase.getString("entities." + id + ".loc", "").split(";");
			World world = Bukkit.getWorld(loc[0]);
			if (world == null || loc.length < 6) {
				log.info("[MyCmd] NPC " + id + " not spawned: its world is not loaded or its loc is not valid.");
				continue;
			}
			// The section keys are the NPC ids and must be whole numbers for parseInt; an
			// oldEntityId of 0 adds a fresh entry.
			SpawnNew(new Location(world, Double.parseDouble(loc[1]), Double.parseDouble(loc[2]), Double.parseDouble(loc[3]),
					Float.parseFloat(loc[4]), Float.parseFloat(loc[5])), 0, Integer.parseInt(id));
			count++;
		}
		// Counts only the NPCs that passed the checks above.
		log.info("| " + count + " NPCs spawned");
	}
}
