/*
 * Keeps the NPC villagers listed in NPCsSpawn.EntitySpawned present in the world, and turns hits
 * and right-clicks on them into command runs. Every handler matches an event's entity to an NPC by
 * entity ID. Chunk unloads pass matching NPCs to NPCsSpawn.unloadEntity. Chunk loads respawn the
 * NPCsSpawn.UnloadedEntities entries that lie in the loaded chunk, and a death respawns the NPC at
 * once. Both interaction paths share the per-player cooldown in SignAndBlockCooldowns and always
 * cancel the event for an NPC.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.npcs.NPCsEntity;
import it.calnodex.mycommand.npcs.NPCsSpawn;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.SignAndBlockCooldowns;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;

public class NPCsListener implements Listener {

	Main plugin;
	static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Read only by onSpawn: while true, spawn events are forced through. It is public and static,
	 * and nothing in this class sets it.
	 */
	public static boolean bypassWG = false;


	public NPCsListener(Main main) {
		this.plugin = main;
	}

	/**
	 * HIGHEST runs after the lower priorities, so un-cancelling here overrides a cancel made at
	 * those levels. When the flag is false, the event is left as those listeners set it.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSpawn(CreatureSpawnEvent e) {
		if (bypassWG) {
			e.setCancelled(false);
		}
	}


	@EventHandler
	public void onChunkLoad(ChunkLoadEvent event) {
		// Ids are collected here and removed after the loop, because removing from
		// UnloadedEntities while iterating its keySet would throw ConcurrentModificationException.
		List<Integer> toremove = new ArrayList<>();
		for (int npcid : NPCsSpawn.UnloadedEntities.keySet()) {
			if (NPCsSpawn.UnloadedEntities.get(npcid).getChunk() == event.getChunk()) {

				int entid = 0;
				boolean found = false;
				for (NPCsEntity npc : NPCsSpawn.EntitySpawned) {
					if (npc.getID().intValue() == npcid) {
						entid = npc.getEntity().getEntityId();
						found = true;
						break;
					}
				}
				// NPCs without a spawned entity are left unloaded
				if (!found) {
					continue;
				}
				// update loc
				NPCsSpawn.SpawnNew(NPCsSpawn.UnloadedEntities.get(npcid),
						entid, npcid);
				// Only respawned ids leave the map; ids skipped above stay until a later load.
				toremove.add(npcid);
			}
		}
		for (int id : toremove) {
			NPCsSpawn.UnloadedEntities.remove(id);

		}
	}

	@EventHandler
	public void onChunkUnload(ChunkUnloadEvent event) {
		// Every entity in the chunk is checked against every spawned NPC, so the cost grows with
		// both counts.
		for (Entity ent : event.getChunk().getEntities()) {
			for (NPCsEntity npc : NPCsSpawn.EntitySpawned) {
				if (npc.getEntity().getEntityId() == ent.getEntityId()) {
					NPCsSpawn.unloadEntity(npc);
				}
			}
		}
	}


	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
		// Damage already cancelled by an earlier listener is ignored, so that cancel also stops
		// the NPC commands.
		if (event.isCancelled()) { return; }
		if (event.getDamager() instanceof Player && event.getEntity() instanceof Villager) {
			Player player = (Player) event.getDamager();
			Entity villagerentity = event.getEntity();
				for (NPCsEntity npc : NPCsSpawn.EntitySpawned) {
					if (npc.getEntity().getEntityId() == villagerentity.getEntityId()) {
						if (plugin.checkPermissions(player, "mycommand.interact.villager")) {
							// A player still on cooldown gets the delay message, with NPCS_SEC
							// filled into its format string, and no commands run.
							if (SignAndBlockCooldowns.isOnNPCsCooldown.contains(player)) {
								player.sendMessage(String
										.format((Language.CHAT_PREFIX + Language.NPCS_DELAY),
												SignAndBlockCooldowns.NPCS_SEC));
								event.setCancelled(true);
								return;	
							}
							
							// A NPCS_SEC of 0 turns the cooldown off, so no player is ever added
							// to isOnNPCsCooldown.
							if (SignAndBlockCooldowns.NPCS_SEC != 0) {
								SignAndBlockCooldowns.AddNPCsCooldown(player);
							}
							NPCsSpawn.ExecuteMobCommands(npc, player);
						}


						// Damage to an NPC is cancelled whether or not the player had the
						// permission, so players can never hurt NPCs.
						event.setCancelled(true);
						return;
					}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(EntityDeathEvent event) {
		if (event.getEntity() instanceof Villager) {
			for (NPCsEntity npc : NPCsSpawn.EntitySpawned) {
				if (npc.getEntity().getEntityId() == event.getEntity()
						.getEntityId()) {

					// Example: an NPC dying at y 64.0 is respawned at y 65.0, and its old entity
					// ID and NPC id are passed to SpawnNew.
					Location loc = event.getEntity().getLocation();
					loc.setY(loc.getY() + 1.0);
					NPCsSpawn.SpawnNew(loc,
							npc.getEntity().getEntityId(), npc.getID());
					// Only the first matching NPC is handled.
					return;
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteractEE(final PlayerInteractEntityEvent event) {
		if (event.isCancelled()) { return; }
		// FIX FOR VERY OLDS VERSIONS
		if (!Main.FIX_FOR_VERY_OLDS_VERSION) {
			// Interaction fires once per hand, and returning on OFF_HAND keeps commands from
			// running twice per click. With FIX_FOR_VERY_OLDS_VERSION set, the hand is not checked
			// at all.
			if (event.getHand() == EquipmentSlot.OFF_HAND) { return; }
		} 

		final Player player = event.getPlayer();
		if (event.getRightClicked().getType()
				.equals(EntityType.VILLAGER)) {
			for (NPCsEntity npc : NPCsSpawn.EntitySpawned) {
				if (npc.getEntity().getEntityId() == event
						.getRightClicked().getEntityId()) {
					if (plugin.checkPermissions(player,
							"mycommand.interact.villager")) {
						
						if (SignAndBlockCooldowns.isOnNPCsCooldown.contains(player)) {
							player.sendMessage(String
									.format((Language.CHAT_PREFIX + Language.NPCS_DELAY),
											SignAndBlockCooldowns.NPCS_SEC));
							event.setCancelled(true);
							return;	
						}
						
						if (SignAndBlockCooldowns.NPCS_SEC != 0) {
							SignAndBlockCooldowns.AddNPCsCooldown(player);
						}
						
						NPCsSpawn.ExecuteMobCommands(npc,
								player);

					}

					// As in the damage path, the click is cancelled for any NPC, even without
					// permission, so the villager's trade window does not open.
					event.setCancelled(true);
					return;
				}
			}
		}
	}

}
