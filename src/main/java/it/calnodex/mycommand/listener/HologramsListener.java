/*
 * Runs the commands configured for a hologram when a player right-clicks one of its armor stands.
 * The clicked entity id is looked up in HolographicFeatures.fixed_entity_ids for the player's
 * world, a per-player cooldown is checked, and the commands and run_mode come from
 * hologram_database. The commands then go to EventCommandExecuter tagged as HOLOGRAMS.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.HolographicFeatures;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.SignAndBlockCooldowns;
import it.calnodex.mycommand.utilities.enums.ExecuteByType;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class HologramsListener implements Listener {
	
	static Main plugin;
	static Logger log = Logger.getLogger("Minecraft");

	public HologramsListener(Main plugin) {
		HologramsListener.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractAtEntityEvent event) {
		// Only armor stands can belong to a hologram here; other entities are ignored at once.
		if(!(event.getRightClicked() instanceof ArmorStand)) return;
		Player player = event.getPlayer(); 
		String world_name = player.getWorld().getName();
		//We check if the entity with this ID is present.
		int ent_id = event.getRightClicked().getEntityId();
		// World name maps to hologram name, which maps to the entity ids that make up that
		// hologram.
		if (HolographicFeatures.fixed_entity_ids.containsKey(world_name)) {
			for(String holoname : HolographicFeatures.fixed_entity_ids.get(world_name).keySet()) {
				if(HolographicFeatures.fixed_entity_ids.get(world_name).get(holoname).contains(ent_id)) {
					// The cooldown message is formatted with the cooldown length in seconds.
					if(SignAndBlockCooldowns.isOnHologramCooldown.contains(player)) {
						player.sendMessage(String.format(Language.CHAT_PREFIX + Language.HOLOGRAM_DELAY, SignAndBlockCooldowns.HOLOGRAMS_SEC));
						return;
					}
					
					// A matching hologram with no commands key does not return, so the loop goes
					// on to check the other holograms.
					if(Main.instance.hologram_database.isSet(holoname + ".commands")) {
						List<String> commands = Main.instance.hologram_database.getStringList(holoname + ".commands");
						ExecuteByType Type = ExecuteByType.PLAYER;
						// A missing run_mode, or any value other than CONSOLE in any letter case,
						// runs the commands as the player.
						if(Main.instance.hologram_database.isSet(holoname + ".run_mode")){
							if(Main.instance.hologram_database.getString(holoname + ".run_mode").equalsIgnoreCase("CONSOLE")){
								Type = ExecuteByType.CONSOLE;
							}
						}
						// A cooldown of zero seconds adds no cooldown entry.
						if(SignAndBlockCooldowns.HOLOGRAMS_SEC != 0)
						SignAndBlockCooldowns.AddHologramCooldown(player);
						EventCommandExecuter.Execute(player, commands, Type, EventCommandExecuter.RunningFromEvent.HOLOGRAMS);
						// Stops after the first hologram that ran commands.
						return;
					}
				}
			}
		}
	}
}
