/*
 * Holds one loaded custom command as private fields that are set once by the constructor and read
 * only through getters, with no setters. Lists and maps are stored as passed rather than copied,
 * so the object shares them with the code that built it. For this reason CommandRegister copies
 * getCommandsToRun before handing it on. Lookups by name, by ID and by command line are done
 * elsewhere by scanning LoadCommands.Plugin_Commands.
 */
package it.calnodex.mycommand;

import java.util.HashMap;
import java.util.List;

import it.calnodex.mycommand.utilities.enums.CommandExecutionMode;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

/**
 * One custom command as loaded by LoadCommands from a command file. Read-only after loading.
 */
public class MyCommand {

	/**
	 * The command's ID; CmdEdit.FindCommand matches its decimal form as well as the name.
	 */
	private int Position;
	private String Name;
	/**
	 * The configured command line, possibly with a leading "/" and several words. CommandRegister
	 * strips the first "/" and RebuildCommandsName lower-cases it, and every shown reader checks
	 * it for null first.
	 */
	private String Command;
	private List<CommandsType> Types;
	private String Alias;
	private List<String> Text;
	private List<String> CommandsToRun;
	private boolean PermissionRequired;
	private String PermissionNode;
	private String PermissionErrorMessage;
	/**
	 * A double, so a cost may have a fractional part, such as 2.5.
	 */
	private double Cost;
	private String ItemCost;
	// In ticks (LoadCommands multiplies the configured seconds by 20)
	private Long Delaytimer;
	private String ErrorMessage;
	private List<String> IconmenuCommands;
	private String BungeeServerName;
	private List<String> AllowedWorlds;
	private ExecuteForType ExecuteFor;
	private boolean isRegistered;
	private HashMap<Integer, List<String>> TabCompletions;
	private CommandExecutionMode ExMode;
	private HashMap<String, String> ExtraFieldsString;
	private HashMap<String, List<String>> ExtraFieldsStringList;
	/**
	 * Name of the command file inside commands/, which is also its key in
	 * Main.commands_Configuration; CmdEdit saves edits back to this file.
	 */
	private String filename;
	private boolean hasOverlay;
	private int required_args;
	private List<String> Disable_on;

	public MyCommand(int Position, String Name, String Command, List<CommandsType> Types, String Alias, List<String> Text, List<String> CommandsToRun,
			boolean PermissionRequired, String PermissionNode, String PermissionErrorMessage, double Cost, String ItemCost, Long Delaytimer,
			String ErrorMessage, String IconmenuTitle, int IconmenuSize, List<String> IconmenuCommands, String ScoreboardName,
			List<String> ScoreboardText, String BungeeServerName, List<String> AllowedWorlds, ExecuteForType ExecuteFor, boolean isRegistered,
			HashMap<Integer, List<String>> TabCompletions, CommandExecutionMode ExMode, HashMap<String, String> ExtraFieldsString,
			HashMap<String, List<String>> ExtraFieldsStringList, String filename, boolean hasOverlay, int required_args, List<String> Disable_on) {
		this.Position = Position;
		this.Name = Name;
		this.Command = Command;
		this.Types = Types;
		this.Alias = Alias;
		this.Text = Text;
		this.CommandsToRun = CommandsToRun;
		this.PermissionRequired = PermissionRequired;
		this.PermissionNode = PermissionNode;
		this.PermissionErrorMessage = PermissionErrorMessage;
		this.Cost = Cost;
		this.ItemCost = ItemCost;
		this.Delaytimer = Delaytimer;
		this.ErrorMessage = ErrorMessage;
		this.IconmenuCommands = IconmenuCommands;
		this.BungeeServerName = BungeeServerName;
		this.AllowedWorlds = AllowedWorlds;
		this.ExecuteFor = ExecuteFor;
		this.isRegistered = isRegistered;
		this.TabCompletions = TabCompletions;
		this.ExMode = ExMode;
		this.ExtraFieldsString = ExtraFieldsString;
		this.ExtraFieldsStringList = ExtraFieldsStringList;
		this.filename = filename;
		this.hasOverlay = hasOverlay;
		this.required_args = required_args;
		this.Disable_on = Disable_on;
	}

	public int getPosition() {
		return Position;
	}

	public String getName() {
		return Name;
	}

	public String getCommand() {
		return Command;
	}

	public List<CommandsType> getTypes() {
		return Types;
	}

	public String getAlias() {
		return Alias;
	}

	public List<String> getText() {
		return Text;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes the command;
	 * CommandRegister passes a copy to the console path.
	 */
	public List<String> getCommandsToRun() {
		return CommandsToRun;
	}

	public boolean isPermissionRequired() {
		return PermissionRequired;
	}

	public String getPermissionNode() {
		return PermissionNode;
	}

	public String getPermissionErrorMessage() {
		return PermissionErrorMessage;
	}

	public double getCost() {
		return Cost;
	}

	public String getItemCost() {
		return ItemCost;
	}

	/**
	 * The value is a boxed Long, so it can be null, and unboxing it into a long would then throw.
	 */
	public Long getDelayInTicks() {
		return Delaytimer;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<String> getIconmenuCommands() {
		return IconmenuCommands;
	}

	public String getBungeeServerName() {
		return BungeeServerName;
	}

	public List<String> getAllowedWorlds() {
		return AllowedWorlds;
	}

	public ExecuteForType getExecuteFor() {
		return ExecuteFor;
	}

	public boolean isRegistered() {
		return isRegistered;
	}

	public HashMap<Integer, List<String>> getTabCompletions() {
		return TabCompletions;
	}

	public CommandExecutionMode getExecuteMode() {
		return ExMode;
	}

	public HashMap<String, String> getExtraFieldsString() {
		return ExtraFieldsString;
	}

	public HashMap<String, List<String>> getExtraFieldsStringList() {
		return ExtraFieldsStringList;
	}

	public String getFileName() {
		return filename;
	}

	public boolean hasOverlay() {
		return hasOverlay;
	}

	public int getRequiredArgs() {
		return required_args;
	}

	public List<String> get_when_to_disable_list() {
		return Disable_on;
	}

}
