/*
 * Starts the plugin in a fixed order. First it detects the server version and probes for optional
 * plugins, then it reads config.yml and the data files. Next the command files are read,
 * LoadCommands turns them into Plugin_Commands, and RebuildCommandsName indexes those commands.
 * Only after that are executors, listeners, the proxy channel, the Vault services and the saved
 * state set up, because several of these read the settings and commands loaded before them. Most
 * settings are public static fields that other classes read directly, so ReloadConfigFile
 * overwrites them in place without building anything new. onDisable saves state, removes spawned
 * NPC entities, closes SQL and cancels the plugin's tasks.
 */
package it.calnodex.mycommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import it.calnodex.mycommand.commands.CmdBlockSet;
import it.calnodex.mycommand.commands.CmdEdit;
import it.calnodex.mycommand.commands.CmdItemSet;
import it.calnodex.mycommand.commands.CmdMyCmd;
import it.calnodex.mycommand.commands.CmdNPCs;
import it.calnodex.mycommand.commands.CmdPlayerData;
import it.calnodex.mycommand.commands.CmdReload;
import it.calnodex.mycommand.commands.CmdRunAs;
import it.calnodex.mycommand.commands.CmdScheduler;
import it.calnodex.mycommand.commands.CmdSignSet;
import it.calnodex.mycommand.commands.CmdVariables;
import it.calnodex.mycommand.commands.completions.GenericCommandsCompletions;
import it.calnodex.mycommand.execute.types.DispatchText;
import it.calnodex.mycommand.execute.types.WarmupsAndCooldowns;
import it.calnodex.mycommand.itemset.LoadItems;
import it.calnodex.mycommand.listener.ChatListener;
import it.calnodex.mycommand.listener.CommandSuggestionListener;
import it.calnodex.mycommand.listener.ConsoleListener;
import it.calnodex.mycommand.listener.HologramsListener;
import it.calnodex.mycommand.listener.InventoryListener;
import it.calnodex.mycommand.listener.ItemsListener;
import it.calnodex.mycommand.listener.NPCsListener;
import it.calnodex.mycommand.listener.PlaceHolderAPI;
import it.calnodex.mycommand.listener.PlayerCommandListener;
import it.calnodex.mycommand.listener.PluginMessageEvent;
import it.calnodex.mycommand.listener.SignsListener;
import it.calnodex.mycommand.listener.extra.ExtraListener;
import it.calnodex.mycommand.npcs.NPCsEntity;
import it.calnodex.mycommand.npcs.NPCsSpawn;
import it.calnodex.mycommand.signmenu.SignMenuFactory;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.CustomRegion;
import it.calnodex.mycommand.utilities.HolographicFeatures;
import it.calnodex.mycommand.utilities.ImageOnMaps;
import it.calnodex.mycommand.utilities.MyCommandEconomy;
import it.calnodex.mycommand.utilities.Scheduler;
import it.calnodex.mycommand.utilities.SignAndBlockCooldowns;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

/**
 * The plugin: loads config.yml, the data files and the command files of the commands/ folder,
 * registers executors and listeners, hooks the optional plugins and restores saved state.
 */
public class Main extends JavaPlugin {

	/**
	 * Set first thing in onEnable; the static code of other classes reaches the plugin through
	 * this field.
	 */
	public static Main instance;

	// Configured command line, lower-cased ("/kit give" or a chat word "hello") -> command name
	public static HashMap<String, String> COMMANDS_NAME = new HashMap<String, String>();

	// config.yml settings
	public static boolean AUTO_REGISTER = false;
	/**
	 * The value given here is what LoadSettings keeps when config.yml has no
	 * DEFAULT_COMMAND_DESCRIPTION key.
	 */
	public static String DEFAULT_COMMAND_DESCRIPTION = "A command of MyCommand";
	public static boolean USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME = false;
	// Highest $argN that is replaced
	public static int MAX_ARGUMENTS = 100;
	public static boolean DEBUG_CONSOLE = false;
	public static boolean DEBUG_GAME = false;
	public static boolean DEBUG_USE_AT_SELECTORS_PLACEHOLDERS = false;
	/**
	 * Unlike the other switches, which read as false when their key is missing, this one defaults
	 * to true both here and in LoadSettings.
	 */
	public static boolean RUN_COMMANDS_EXECUTING_MODE = true;
	public static boolean USE_UUID_FOR_PLAYERDATA = false;
	/**
	 * The listener switches come from the LISTENERS section of config.yml and are reread on every
	 * settings load.
	 */
	public static boolean HOLOGRAM_LISTENER = false;
	public static boolean ITEMFRAME_LISTENER = false;
	public static boolean NPCS_LISTENER = false;
	public static boolean PLUGIN_MESSAGE_LISTENER = false;
	public static boolean INVENTORY_LISTENER = false;
	public static boolean ITEMSET_ENABLED = false;

	// Optional plugins present
	public static boolean USE_VAULT = false;
	public static boolean USE_PLACE_HOLDER_API = false;
	public static boolean USE_PROTOCOL_LIB = false;

	// Server detection
	public static String PLUGIN_VERSION = "";
	/**
	 * Set by DetectServer depending on whether the BungeeCord chat component class can be loaded.
	 */
	public static boolean RUNNING_ON_SPIGOT = false;
	/**
	 * DetectServer recomputes these version flags from the minor version number; the values
	 * written here hold only until onEnable runs.
	 */
	public static boolean FIX_113 = false;
	public static boolean FIX_FOR_OLD_VERSION_ITEMNAMES = false;
	public static boolean FIX_FOR_VERY_OLDS_VERSION = false;
	public static boolean FIX_FOR_OLD_VERSION_AT_SELECTORS = false;
	public static boolean BOOK_COMMAND_TYPE_SUPPORTED = true;
	public static boolean RETRIEVE_PLAYERHEAD_OLD_WAY = false;

	// Command files of the commands/ folder, file name -> content, in load order
	public Map<String, FileConfiguration> commands_Configuration = new LinkedHashMap<String, FileConfiguration>();

	/**
	 * Replaced by a new object on every LoadSettings call, so code that kept the old
	 * FileConfiguration still sees the old values.
	 */
	public FileConfiguration config;
	public File configFile;

	/**
	 * Filled by ReadMaterials on every settings load; names that match no material are left out.
	 */
	public List<Material> InteractItemsLeftClick = new ArrayList<Material>();
	public List<Material> InteractItemsRightClick = new ArrayList<Material>();
	public List<Material> InteractItemsPhysical = new ArrayList<Material>();

	/**
	 * Each configuration here is paired with the File it was read from, so it can be saved back to
	 * the same path; playereventconfig and antitab_database have no File field.
	 */
	public FileConfiguration blockdatabase;
	public File blockFile;
	public FileConfiguration hologram_database;
	public File hologram_databaseFile;
	public FileConfiguration npcsdatabase;
	public File npcsdatabaseFile;
	public FileConfiguration othersdb;
	public File othersFile;
	public FileConfiguration playereventconfig;
	public FileConfiguration itemsetconfig;
	public File itemsetFile;
	/**
	 * Read from saved_cooldowns.yml in the data folder.
	 */
	public FileConfiguration pending_cooldowns_FC;
	public File pending_cooldowns_File;
	public FileConfiguration antitab_database;
	public FileConfiguration scheduler;
	public File schedulerFile;

	/**
	 * Whichever Economy provider Vault reports after the optional MyCommandEconomy registration;
	 * it stays null without Vault or without any provider.
	 */
	public Economy economy = null;
	// Vault's chat and group service ($chatprefix, $chatsuffix, $primarygroup); null when none is registered
	public Chat chat = null;
	/**
	 * Created only when ProtocolLib is present; otherwise it stays null.
	 */
	public SignMenuFactory signMenuFactory = null;

	/**
	 * Header line sent before help and info listings, for example by /mycmd-edit.
	 */
	public String MYCMD_HEAD_TITLE = "§3+ - - - - - - - - - - §b[MyCommand]§3 - - - - - - - - - - +";

	// Set when the anti-tab listener was registered at start (TabFilterPrepare needs it)
	boolean antitab_registered = false;

	@Override
	public void onEnable() {
		// Must come first, because everything below, LoadCommands and the completers included,
		// reaches the plugin through instance.
		instance = this;
		PLUGIN_VERSION = getDescription().getVersion();

		// The version flags are set before any file is loaded or any listener is built.
		DetectServer();

		// Only presence is checked: getPlugin also returns a plugin that is installed but
		// disabled.
		USE_VAULT = getServer().getPluginManager().getPlugin("Vault") != null;
		USE_PLACE_HOLDER_API = getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
		USE_PROTOCOL_LIB = getServer().getPluginManager().getPlugin("ProtocolLib") != null;

		// mkdirs does nothing when the folders already exist, so these calls are harmless on every
		// start.
		getDataFolder().mkdirs();
		new File(getDataFolder(), "playerdata").mkdirs();
		new File(getDataFolder(), "images").mkdirs();

		LoadSettings();
		LoadDataFiles();

		// The command files are read, turned into Plugin_Commands, then indexed into
		// COMMANDS_NAME. RebuildCommandsName reads the list the loader has just built, and
		// ReloadConfigFile repeats the same three steps in the same order.
		LoadCommandFiles();
		LoadCommands.LoadCommandsFromConfigFile();
		RebuildCommandsName();

		// SQL setup runs after LoadSettings has filled the SQLClass connection fields, and it runs
		// only here, not on reload.
		SQLClass.SetupSQL();

		// Executors and tab completers of the plugin.yml commands
		GenericCommandsCompletions completions = new GenericCommandsCompletions(this);
		// getCommand looks the name up among the commands declared by the plugin. mycmd-runas,
		// mycmd-variables and mycmd-signset are given no tab completer.
		SetExecutor("mycmd", new CmdMyCmd(this), completions);
		SetExecutor("mycmd-reload", new CmdReload(this), completions);
		SetExecutor("mycmd-edit", new CmdEdit(this), completions);
		SetExecutor("mycmd-blockset", new CmdBlockSet(this), completions);
		SetExecutor("mycmd-npcs", new CmdNPCs(this), completions);
		SetExecutor("mycmd-runas", new CmdRunAs(this), null);
		SetExecutor("mycmd-itemset", new CmdItemSet(this), completions);
		SetExecutor("mycmd-scheduler", new CmdScheduler(this), completions);
		SetExecutor("mycmd-playerdata", new CmdPlayerData(this), completions);
		SetExecutor("mycmd-variables", new CmdVariables(this), null);
		SetExecutor("mycmd-signset", new CmdSignSet(this), null);

		// Listeners
		getServer().getPluginManager().registerEvents(new PlayerCommandListener(), this);
		getServer().getPluginManager().registerEvents(new ChatListener(this), this);
		getServer().getPluginManager().registerEvents(new ConsoleListener(this), this);
		// The anti-tab switch is read straight from config rather than from a static field. Its
		// listener can only be registered here; a later reload refreshes the filter only when
		// antitab_registered was set.
		if (config.getBoolean("LISTENERS.ANTITAB_LISTENER")) {
			getServer().getPluginManager().registerEvents(new CommandSuggestionListener(this), this);
			antitab_registered = true;
			CommandSuggestionListener.TabFilterPrepare();
		}
		// These switches take effect only at start. ReloadConfigFile updates the fields but never
		// registers or unregisters listeners, so turning a listener on or off takes a restart.
		if (INVENTORY_LISTENER)
			getServer().getPluginManager().registerEvents(new InventoryListener(this), this);
		if (HOLOGRAM_LISTENER)
			getServer().getPluginManager().registerEvents(new HologramsListener(this), this);
		if (NPCS_LISTENER)
			getServer().getPluginManager().registerEvents(new NPCsListener(this), this);
		if (config.getBoolean("LISTENERS.ITEMS_LISTENER"))
			getServer().getPluginManager().registerEvents(new ItemsListener(this), this);
		if (config.getBoolean("LISTENERS.SIGNS_LISTENER"))
			getServer().getPluginManager().registerEvents(new SignsListener(this), this);
		// Setup runs before RegisterEvents; ReloadConfigFile("all") calls Setup again but never
		// RegisterEvents.
		ExtraListener.Setup();
		ExtraListener.RegisterEvents();

		// Proxy channel. PluginMessageEvent.instance is also used to send ($bungeecord_ lines), so
		// it is always created; incoming messages are listened to only when the switch is on.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		PluginMessageEvent.access();
		if (PLUGIN_MESSAGE_LISTENER)
			getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", PluginMessageEvent.instance);

		// Integrations
		if (USE_VAULT) {
			// MyCommandEconomy is registered before the lookup, so the getRegistration call below
			// can return it; Bukkit returns the provider with the highest priority, which may
			// still be another plugin's.
			if (config.getBoolean("ECONOMY.USE_MYCOMMAND_ECONOMY"))
				getServer().getServicesManager().register(Economy.class, new MyCommandEconomy(this), this, ServicePriority.Normal);
			RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp != null)
				economy = rsp.getProvider();
			// The chat service is looked up only inside the Vault branch, so chat stays null
			// without Vault.
			RegisteredServiceProvider<Chat> chatRsp = getServer().getServicesManager().getRegistration(Chat.class);
			if (chatRsp != null)
				chat = chatRsp.getProvider();
		}
		if (USE_PLACE_HOLDER_API)
			new PlaceHolderAPI().register();
		// The sign menu needs ProtocolLib, so signMenuFactory is built only when that plugin was
		// found.
		if (USE_PROTOCOL_LIB)
			signMenuFactory = new SignMenuFactory(this);

		// Saved state
		WarmupsAndCooldowns.onEnable();
		// Saved state is restored last, once commands and listeners exist. NPCs are respawned only
		// when the NPC listener is on, and the scheduler starts only when SCHEDULER.ENABLED is
		// set.
		HolographicFeatures.onStartup_Task();
		ImageOnMaps.onServerStart();
		CustomRegion.loadRegionsFromDb();
		if (NPCS_LISTENER)
			NPCsSpawn.Respawn_All();
		if (Scheduler.ENABLED)
			Scheduler.MainScheduler();

		// Counts the commands across all files, for example "| 12 custom commands loaded from 3
		// file(s)."
		getLogger().info("| " + LoadCommands.Plugin_Commands.size() + " custom commands loaded from " + commands_Configuration.size() + " file(s).");
	}

	@Override
	public void onDisable() {
		// Cooldowns and holograms are saved first, before cancelTasks, which is the last step.
		WarmupsAndCooldowns.saveOnDisable();
		HolographicFeatures.onDisable();
		// The NPCs are spawned again from npcs.yml at start
		for (NPCsEntity npc : NPCsSpawn.EntitySpawned)
			npc.getEntity().remove();
		// SQL_DSC is set before SQLdisconnect is called; both happen only when SQL.USE was on at
		// the last settings load.
		if (SQLClass.SQL_USE) {
			SQLClass.SQL_DSC = true;
			SQLClass.SQLdisconnect();
		}
		getServer().getScheduler().cancelTasks(this);
	}

	/**
	 * Console (null player) may do everything.
	 */
	public boolean checkPermissions(Player player, String permission) {
		// Every non-Player sender arrives here as null, so a command block passes as well as the
		// console.
		if (player == null)
			return true;
		return player.hasPermission(permission);
	}

	/**
	 * Runs a command line as the console; one leading "/" is dropped.
	 */
	public void RunCommandsAsConsoleSender(String command) {
		// Only one slash is stripped, so "//wand" is dispatched as "/wand".
		Bukkit.dispatchCommand(getServer().getConsoleSender(), command.startsWith("/") ? command.substring(1) : command);
	}

	/**
	 * "onlycmd" reloads the command files; "all" also config.yml and the data files.
	 */
	public void ReloadConfigFile(String what) {
		// Any other word, such as "onlycmd", skips this block; the commands themselves are always
		// reloaded in the same three steps as in onEnable.
		if (what.equalsIgnoreCase("all")) {
			LoadSettings();
			LoadDataFiles();
			// The filter is refreshed only if the listener already exists, so turning
			// ANTITAB_LISTENER on in config.yml does nothing until a restart.
			if (antitab_registered)
				CommandSuggestionListener.TabFilterPrepare();
			ExtraListener.Setup();
		}
		LoadCommandFiles();
		LoadCommands.LoadCommandsFromConfigFile();
		RebuildCommandsName();
	}

	/**
	 * Sets RUNNING_ON_SPIGOT by probing for a BungeeCord chat class, and derives every version
	 * flag from the minor part of the Bukkit version.
	 */
	void DetectServer() {
		try {
			Class.forName("net.md_5.bungee.api.chat.BaseComponent");
			RUNNING_ON_SPIGOT = true;
		} catch (ClassNotFoundException e) {
			RUNNING_ON_SPIGOT = false;
		}

		// "1.21.1-R0.1-SNAPSHOT" -> 21
		int minor = 21;
		try {
			// Worked through: "1.12.2-R0.1-SNAPSHOT" gives "1.12.2" and then 12. The "< 13", "<
			// 14" and "< 18" flags become true, the "< 9" flag false, and
			// BOOK_COMMAND_TYPE_SUPPORTED false.
			minor = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].split("\\.")[1]);
		} catch (Exception e) {
			getLogger().warning("| Unknown server version " + Bukkit.getBukkitVersion() + ", taken as 1.21");
		}
		FIX_FOR_VERY_OLDS_VERSION = minor < 9;
		FIX_FOR_OLD_VERSION_ITEMNAMES = minor < 13;
		FIX_FOR_OLD_VERSION_AT_SELECTORS = minor < 13;
		FIX_113 = minor < 14;
		BOOK_COMMAND_TYPE_SUPPORTED = minor >= 14;
		RETRIEVE_PLAYERHEAD_OLD_WAY = minor < 18;
	}

	/**
	 * Reads config.yml (written from the default on first start) into config and the settings.
	 */
	void LoadSettings() {
		configFile = new File(getDataFolder(), "config.yml");
		// LoadWithDefault writes config.yml from the plugin's bundled copy if it is missing, then
		// reads it.
		config = LoadWithDefault(configFile);

		// getBoolean, getString and getInt without a default return false, null and 0 for a
		// missing key; only the calls given a second argument fall back to another value.
		AUTO_REGISTER = config.getBoolean("AUTO_REGISTER");
		DEFAULT_COMMAND_DESCRIPTION = config.getString("DEFAULT_COMMAND_DESCRIPTION", DEFAULT_COMMAND_DESCRIPTION);
		USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME = config.getBoolean("USE_NAME_INSTEAD_OF_ID_IN_THE_PERMISSION_NAME");
		RUN_COMMANDS_EXECUTING_MODE = config.getBoolean("RUN_COMMANDS_EXECUTING_MODE", true);
		USE_UUID_FOR_PLAYERDATA = config.getBoolean("USE_UUID_FOR_PLAYERDATA");
		DEBUG_CONSOLE = config.getBoolean("DEBUG.CONSOLE");
		DEBUG_GAME = config.getBoolean("DEBUG.GAME");
		DEBUG_USE_AT_SELECTORS_PLACEHOLDERS = config.getBoolean("DEBUG.USE_AT_SELECTORS_PLACEHOLDERS");

		HOLOGRAM_LISTENER = config.getBoolean("LISTENERS.HOLOGRAM_LISTENER");
		ITEMFRAME_LISTENER = config.getBoolean("LISTENERS.ITEMFRAME_LISTENER");
		NPCS_LISTENER = config.getBoolean("LISTENERS.NPCS_LISTENER");
		PLUGIN_MESSAGE_LISTENER = config.getBoolean("LISTENERS.PLUGIN_MESSAGE_LISTENER");
		INVENTORY_LISTENER = config.getBoolean("LISTENERS.INVENTORY_LISTENER");

		ITEMSET_ENABLED = config.getBoolean("ITEMSET.ENABLED");
		LoadItems.Empty_Message = config.getBoolean("ITEMSET.EMPTY_MESSAGE", true);

		InteractItemsLeftClick = ReadMaterials("BLOCKS.MATERIAL.LEFT_CLICK_INTERACTION");
		InteractItemsRightClick = ReadMaterials("BLOCKS.MATERIAL.RIGHT_CLICK_INTERACTION");
		InteractItemsPhysical = ReadMaterials("BLOCKS.MATERIAL.PHYSICAL_INTERACTION");

		// The SQL fields are set on every settings load, but SetupSQL is called only in onEnable,
		// so a reload changes them without reconnecting.
		SQLClass.SQL_USE = config.getBoolean("SQL.USE");
		SQLClass.SQL_HOST = config.getString("SQL.HOST");
		SQLClass.SQL_PORT = config.getString("SQL.PORT");
		SQLClass.SQL_USER = config.getString("SQL.USER");
		SQLClass.SQL_PASS = config.getString("SQL.PASSWORD");
		SQLClass.SQL_DATA = config.getString("SQL.DATABASE");
		SQLClass.SQL_AUTO_RECONNECT = config.getBoolean("SQL.AUTO_RECONNECT");
		SQLClass.USE_NEWER_DRIVER = config.getBoolean("SQL.USE_NEWER_DRIVER", true);

		DispatchText.BROADCAST_SHOW_NO_PLAYER_FOUND = config.getBoolean("BROADCAST_SHOW_NO_PLAYER_FOUND", true);
		MyCommandEconomy.suffix = config.getString("ECONOMY.CURRENCY_SUFFIX", "$");
		MyCommandEconomy.Currency_name = config.getString("ECONOMY.CURRENCY_NAME", "money");
		// Cooldowns are whole seconds read with getInt; a missing key gives 0.
		SignAndBlockCooldowns.HOLOGRAMS_SEC = config.getInt("COOLDOWNS.HOLOGRAMS_SEC");
		SignAndBlockCooldowns.NPCS_SEC = config.getInt("COOLDOWNS.NPCS_SEC");
		SignAndBlockCooldowns.INTERACTION_SEC = config.getInt("COOLDOWNS.INTERACTION_SEC");
		Scheduler.ENABLED = config.getBoolean("SCHEDULER.ENABLED");
		NPCsListener.bypassWG = config.getBoolean("NPCS.BYPASS_WORLDGUARD");
	}

	/**
	 * Material.matchMaterial ignores case, turns spaces into underscores and accepts the
	 * "minecraft:" prefix. A name it can't resolve is skipped, so [STONE_BUTTON, nope] gives a
	 * list of one material.
	 */
	List<Material> ReadMaterials(String path) {
		List<Material> list = new ArrayList<Material>();
		for (String name : config.getStringList(path)) {
			Material material = Material.matchMaterial(name);
			if (material != null)
				list.add(material);
		}
		return list;
	}

	/**
	 * Loads the data files; playerevent.yml, antitab.yml, itemset.yml and scheduler.yml are written from their defaults on
	 * first start, the others start empty and are written when something is saved.
	 */
	void LoadDataFiles() {
		// These two are loaded without keeping their File, unlike the files below.
		playereventconfig = LoadWithDefault(new File(getDataFolder(), "playerevent.yml"));
		antitab_database = LoadWithDefault(new File(getDataFolder(), "antitab.yml"));

		hologram_databaseFile = new File(getDataFolder(), "holograms.yml");
		// loadConfiguration returns an empty configuration for a missing file, so these data files
		// need no bundled default.
		hologram_database = YamlConfiguration.loadConfiguration(hologram_databaseFile);
		npcsdatabaseFile = new File(getDataFolder(), "npcs.yml");
		npcsdatabase = YamlConfiguration.loadConfiguration(npcsdatabaseFile);
		othersFile = new File(getDataFolder(), "others.yml");
		othersdb = YamlConfiguration.loadConfiguration(othersFile);
		itemsetFile = new File(getDataFolder(), "itemset.yml");
		itemsetconfig = LoadWithDefault(itemsetFile);
		blockFile = new File(getDataFolder(), "blocks.yml");
		blockdatabase = YamlConfiguration.loadConfiguration(blockFile);
		schedulerFile = new File(getDataFolder(), "scheduler.yml");
		scheduler = LoadWithDefault(schedulerFile);
		pending_cooldowns_File = new File(getDataFolder(), "saved_cooldowns.yml");
		pending_cooldowns_FC = YamlConfiguration.loadConfiguration(pending_cooldowns_File);
	}

	/**
	 * A file of the data folder that the plug-in ships a default of: a missing one is written from it first.
	 */
	FileConfiguration LoadWithDefault(File file) {
		// saveResource uses the bare file name as the resource path, so each default must sit at
		// the top level of the plugin jar; with false it never overwrites an existing file.
		if (!file.exists())
			saveResource(file.getName(), false);
		return YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Every *.yml of <data folder>/commands/, by file name. On first start the folder gets the
	 * example commands.yml.
	 */
	void LoadCommandFiles() {
		File folder = new File(getDataFolder(), "commands");
		// The example file is copied only when the folder itself is missing; an existing empty
		// folder gets none, and then no command file is loaded.
		if (!folder.exists()) {
			folder.mkdirs();
			try (InputStream in = getResource("commands.yml")) {
				Files.copy(in, new File(folder, "commands.yml").toPath());
			} catch (IOException e) {
				getLogger().warning("| Could not write the example commands.yml : " + e.getMessage());
			}
		}
		// Cleared first so that the commands of a deleted file drop out on reload.
		commands_Configuration.clear();
		// The suffix test ignores case, so "Kits.YML" is read; subfolders are not searched.
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".yml"));
		// Sorting by path makes the load order, and so which duplicate command line wins,
		// independent of the order the file system lists the files; "a.yml" loads before
		// "commands.yml".
		Arrays.sort(files);
		for (File file : files)
			commands_Configuration.put(file.getName(), YamlConfiguration.loadConfiguration(file));
	}

	/**
	 * The first loaded command of a command line wins, as in LoadCommands.returnCommandByName.
	 * The listeners look up the typed first word before the whole line, so the first word of a
	 * command of several words ("/kit give") is a key too, unless a command of its own has it.
	 */
	void RebuildCommandsName() {
		// Example: with "/kit give" (kitgive) loaded before "/kit" (kit), the first pass maps
		// "/kit give" to kitgive and "/kit" to kit. The second pass finds "/kit" taken and leaves
		// it; without the "/kit" command, "/kit" would map to kitgive.
		COMMANDS_NAME.clear();
		for (MyCommand cmd : LoadCommands.Plugin_Commands) {
			if (cmd.getCommand() != null)
				COMMANDS_NAME.putIfAbsent(cmd.getCommand().toLowerCase(), cmd.getName());
		}
		// A separate second pass lets a full command line always take a key before any first word,
		// whatever the load order.
		for (MyCommand cmd : LoadCommands.Plugin_Commands) {
			if (cmd.getCommand() != null)
				COMMANDS_NAME.putIfAbsent(cmd.getCommand().toLowerCase().split(" ")[0], cmd.getName());
		}
	}

	void SetExecutor(String name, CommandExecutor executor, GenericCommandsCompletions completions) {
		PluginCommand command = getCommand(name);
		command.setExecutor(executor);
		// A null completions argument leaves the command's tab completer unchanged.
		if (completions != null)
			command.setTabCompleter(completions);
	}

}
