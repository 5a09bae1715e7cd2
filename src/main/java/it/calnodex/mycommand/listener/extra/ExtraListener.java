/*
 * Loads the player-event switches, material lists and join/quit messages from the playerevent
 * config into static fields, then registers one Bukkit listener per enabled event. Setup must run
 * before RegisterEvents, because RegisterEvents decides only from the flags that Setup fills. The
 * listener classes in this package also read these fields on every event, so they share this
 * static state for the life of the plugin. Any exception while loading stops the rest of Setup and
 * is only logged.
 */
package it.calnodex.mycommand.listener.extra;

import it.calnodex.mycommand.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ExtraListener {
    /**
     * Uses the shared logger named "Minecraft" rather than a plugin-specific one.
     */
    static Logger log = Logger.getLogger("Minecraft");
    /**
     * Per-event switches filled by Setup. All start false, so an event whose key is missing or
     * never reached stays off. PlayerInteract reads CANCEL_EVENT_AFTER_EXECUTED_INTERACT_EVENT
     * after its commands have run.
     */
    public static boolean USE_ON_JOIN = false, USE_ON_KICK = false, USE_ON_QUIT = false, USE_ON_RESPAWN = false, USE_ON_WORLD_CHANGE = false, USE_ON_INTERACT_EVENT = false, CANCEL_EVENT_AFTER_EXECUTED_INTERACT_EVENT = false, USE_ON_ITEMDROP = false ,USE_ON_PICKUP = false;
    /**
     * PREVENT_SUICIDE is the only flag that starts true, so suicides are skipped unless the config
     * turns this off. PlayerDeath is registered when either EXECUTE flag is true.
     */
    public static boolean EXECUTE_FOR_PLAYER_KILLED = false, EXECUTE_FOR_KILLER = false, PREVENT_SUICIDE = true, IGNORE_ENVIRONMENT_OR_MOBS_DEATHCAUSE = false;
    /**
     * Material names come from the keys under each event's materials section. The interact, drop
     * and pickup listeners match them with contains() against Material.name(), so a key must be
     * written exactly as the enum constant, case included, e.g. STONE_BUTTON. Setup only appends
     * to these lists, and nothing in this class clears them.
     */
    public static List<String> ListOfInteractiveMaterials = new ArrayList();
    public static List<String> ListOfDropMaterials = new ArrayList();
    public static List<String> ListOfPickupMaterials = new ArrayList();
    /**
     * These stay at their initial empty value until Setup reads a setJoinMessage or setQuitMessage
     * key. The join and quit listeners compare against that initial value to decide whether to
     * replace the server message.
     */
    public static String JOIN_MESSAGE = "", QUIT_MESSAGE = "";
    /**
     * Copies config values into the static fields. Keys guarded by isSet keep their field default
     * when absent. The other keys are read unconditionally and fall back to getBoolean's default
     * of false.
     */
    public static void Setup() {
        try {
            // Read without isSet, so a missing PlayerJoin, PlayerKick or PlayerQuit active key
            // yields false and leaves that listener unregistered.
            USE_ON_JOIN = Main.instance.playereventconfig.getBoolean("PlayerJoin.active");
            USE_ON_KICK = Main.instance.playereventconfig.getBoolean("PlayerKick.active");
            USE_ON_QUIT = Main.instance.playereventconfig.getBoolean("PlayerQuit.active");
            if (Main.instance.playereventconfig.isSet("PlayerInteractEvent.active")) {
                USE_ON_INTERACT_EVENT = Main.instance.playereventconfig.getBoolean("PlayerInteractEvent.active");
            }
            if (Main.instance.playereventconfig.isSet("PlayerInteractEvent.cancel_event")) {
                CANCEL_EVENT_AFTER_EXECUTED_INTERACT_EVENT = Main.instance.playereventconfig.getBoolean("PlayerInteractEvent.cancel_event");
            }
            if (Main.instance.playereventconfig.isSet("PlayerInteractEvent.materials")) {
                // getKeys(false) returns only the direct children of the materials section, one
                // name per material. PlayerInteract later looks up each child's command list under
                // PlayerInteractEvent.materials.<name>. If the path holds a plain value instead of
                // a section, getConfigurationSection returns null, and the resulting exception
                // ends Setup in the catch below.
                String[] materialNames = Main.instance.playereventconfig.getConfigurationSection("PlayerInteractEvent.materials").getKeys(false).toArray(new String[0]);
                int length = materialNames.length;
                for (int i = 0; i < length; i++) {
                    String mat_name = materialNames[i];
                    ListOfInteractiveMaterials.add(mat_name);
                }
            }
            if (Main.instance.playereventconfig.isSet("PlayerRespawn.active")) {
                USE_ON_RESPAWN = Main.instance.playereventconfig.getBoolean("PlayerRespawn.active");
            }
            if (Main.instance.playereventconfig.isSet("PlayerChangedWorld.active")) {
                USE_ON_WORLD_CHANGE = Main.instance.playereventconfig.getBoolean("PlayerChangedWorld.active");
            }
            if (Main.instance.playereventconfig.isSet("PlayerDeath.prevent_suicide")) {
                PREVENT_SUICIDE = Main.instance.playereventconfig.getBoolean("PlayerDeath.prevent_suicide");
            }
            if (Main.instance.playereventconfig.isSet("PlayerDeath.ignore_env_or_mobs_deathcause")) {
                IGNORE_ENVIRONMENT_OR_MOBS_DEATHCAUSE = Main.instance.playereventconfig.getBoolean("PlayerDeath.ignore_env_or_mobs_deathcause");
            }
            // Both death flags are read without isSet, so a missing key means false. When both are
            // false, no PlayerDeath listener is registered.
            EXECUTE_FOR_KILLER = Main.instance.playereventconfig.getBoolean("PlayerDeath.active_on_kill");
            EXECUTE_FOR_PLAYER_KILLED = Main.instance.playereventconfig.getBoolean("PlayerDeath.active_on_death");
            if (Main.instance.playereventconfig.isSet("PlayerJoin.setJoinMessage")) {
                JOIN_MESSAGE = Main.instance.playereventconfig.getString("PlayerJoin.setJoinMessage");
            }
            if (Main.instance.playereventconfig.isSet("PlayerQuit.setQuitMessage")) {
                QUIT_MESSAGE = Main.instance.playereventconfig.getString("PlayerQuit.setQuitMessage");
            }
            if (Main.instance.playereventconfig.isSet("PlayerDropItem.active")) {
                USE_ON_ITEMDROP = Main.instance.playereventconfig.getBoolean("PlayerDropItem.active");
            }
            if (Main.instance.playereventconfig.isSet("PlayerDropItem.materials")) {
                // Uses the same key extraction as the interact materials. PlayerDrop reads each
                // key's action list from PlayerDropItem.materials.<name> when the item is dropped.
                String[] materialNames = Main.instance.playereventconfig.getConfigurationSection("PlayerDropItem.materials").getKeys(false).toArray(new String[0]);
                int length = materialNames.length;
                for (int i = 0; i < length; i++) {
                    String mat_name = materialNames[i];
                    ListOfDropMaterials.add(mat_name);
                }
            }
            if (Main.instance.playereventconfig.isSet("PlayerPickupItem.active")) {
                USE_ON_PICKUP = Main.instance.playereventconfig.getBoolean("PlayerPickupItem.active");
            }
            if (Main.instance.playereventconfig.isSet("PlayerPickupItem.materials")) {
                // PlayerPickUp reads each key's action list from PlayerPickupItem.materials.<name>
                // when the item is picked up.
                String[] materialNames = Main.instance.playereventconfig.getConfigurationSection("PlayerPickupItem.materials").getKeys(false).toArray(new String[0]);
                int length = materialNames.length;
                for (int i = 0; i < length; i++) {
                    String mat_name = materialNames[i];
                    ListOfPickupMaterials.add(mat_name);
                }
            }
        } catch (Exception e) {
            // A single catch covers every read. Fields loaded before the failure keep their new
            // values, while all later fields keep their defaults. The message points to the
            // playerevent.yml file.
            log.info("| An error occurred. Please check your MyCommand/playerevent.yml file");
        }
    }
    /**
     * Creates a new listener instance for each enabled flag, registers it with the plugin manager
     * and counts it. Calling this again registers further instances, and each of them also
     * receives the event.
     */
    public static void RegisterEvents() {
        int count = 0;
        if (USE_ON_JOIN) {
            PlayerJoin PJListener = new PlayerJoin();
            Main.instance.getServer().getPluginManager().registerEvents(PJListener, Main.instance);
            count++;
        }
        if (USE_ON_KICK) {
            PlayerKick PKListener = new PlayerKick();
            Main.instance.getServer().getPluginManager().registerEvents(PKListener, Main.instance);
            count++;
        }
        if (USE_ON_QUIT) {
            PlayerQuit PQListener = new PlayerQuit();
            Main.instance.getServer().getPluginManager().registerEvents(PQListener, Main.instance);
            count++;
        }
        if (USE_ON_RESPAWN) {
            PlayerRespawn PRListener = new PlayerRespawn();
            Main.instance.getServer().getPluginManager().registerEvents(PRListener, Main.instance);
            count++;
        }
        if (USE_ON_WORLD_CHANGE) {
            PlayerChangeWorld PCWListener = new PlayerChangeWorld();
            Main.instance.getServer().getPluginManager().registerEvents(PCWListener, Main.instance);
            count++;
        }
        if (USE_ON_INTERACT_EVENT) {
            PlayerInteract PIListener = new PlayerInteract();
            Main.instance.getServer().getPluginManager().registerEvents(PIListener, Main.instance);
            count++;
        }
        // One listener serves both the killer side and the killed side, so either flag is enough
        // to register it.
        if ((EXECUTE_FOR_KILLER) || (EXECUTE_FOR_PLAYER_KILLED)) {
            PlayerDeath PDListener = new PlayerDeath();
            Main.instance.getServer().getPluginManager().registerEvents(PDListener, Main.instance);
            count++;
        }
        if (USE_ON_ITEMDROP) {
            PlayerDrop PDRListener = new PlayerDrop();
            Main.instance.getServer().getPluginManager().registerEvents(PDRListener, Main.instance);
            count++;
        }
        if (USE_ON_PICKUP) {
            PlayerPickUp PUListener = new PlayerPickUp();
            Main.instance.getServer().getPluginManager().registerEvents(PUListener, Main.instance);
            count++;
        }
        // count is the number of listeners registered, e.g. 3 when only join, quit and death are
        // enabled.
        log.info("| " + count + " extra listeners activated");
    }
}
