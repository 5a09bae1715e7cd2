/*
 * Intercepts player chat to run configured MyCommand entries triggered by plain chat text, and to
 * drive prompt-style live commands that wait for an answer. Players inside a live command are
 * tracked in a shared map keyed by player. Their next chat is checked against the command's answer
 * or an exit word, and the entry is dropped on exit, on a correct answer or on quit. Other
 * messages have their leading words matched against registered command phrases. The longest
 * registered phrase sharing the first word decides which command owns the message. Matching
 * commands are then dispatched on the main thread for each target player, whose name sits in
 * CheckExecutionMode's running set meanwhile.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.CheckCommandPermissions;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandExecutionMode;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatListener implements Listener {
	/**
	 * Static, so it holds the most recently constructed listener's plugin and is shared by all
	 * instances.
	 */
	static Main plugin;
	public ChatListener(Main plugin)
	{
		ChatListener.plugin = plugin;
	}
	static Logger log = Logger.getLogger("Minecraft");
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e)
	{
		// Drops any pending prompt so the map keeps no entry for a player who has left.
		if (Players_inside_live_command.containsKey(e.getPlayer()))
		{
			Players_inside_live_command.remove(e.getPlayer());
		}
	}
	/**
	 * Runs the given commands for the player on the main server thread after a 4-tick delay,
	 * replacing variables with eventMessage first. A command prefixed by $RUN_CONSOLE$ loses that
	 * prefix and one leading slash and goes to the console sender. Any other command is sent as if
	 * the player had chatted it.
	 */
	public static void ExecuteASync(final Player player,final List <String> commands,final String eventMessage)
	{
		// A synchronous task is used because the chat event that calls this can fire off the main
		// thread.
		Main.instance.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable(){
			@Override
			public void run()
			{
				//Make the command for the single rune mode.
				try{
					if (!(CheckExecutionMode.isRunningAnCommand.contains(player.getName())))
					{
						// Marks the player busy in CheckExecutionMode's shared set while the
						// commands run. The name is removed after the loop.
						CheckExecutionMode.isRunningAnCommand.add(player.getName());
					}
					for (String cmd : commands)
					{
						//Start the replacecmd method and replace the commands.
						cmd = ReplaceVariables.Replace(player, cmd, eventMessage, ReplaceVariables.ReplaceExceptions.NORMAL_MODE,0,true);


						if (cmd.startsWith("$RUN_CONSOLE$"))
						{
							cmd = cmd.replace("$RUN_CONSOLE$", "");
							if (cmd.startsWith("/"))
							{
								// Only the first slash is stripped, e.g. "$RUN_CONSOLE$/say hi"
								// becomes "say hi".
								cmd = cmd.replaceFirst("/", "");
							}
							Main.instance.RunCommandsAsConsoleSender(cmd);
						}else{
							player.chat(cmd);
						}

					}
					if (CheckExecutionMode.isRunningAnCommand.contains(player.getName()))
					{
						CheckExecutionMode.isRunningAnCommand.remove(player.getName());
					}

				}catch(Exception e)
				{
					log.severe(e.toString());
				}

			}
		},4L);
	}
	/**
	 * Maps each player to the name of the live command awaiting their reply. It is concurrent
	 * because the async chat handler reads and removes entries off the main thread.
	 */
	public static ConcurrentHashMap <Player,String>Players_inside_live_command = new ConcurrentHashMap <Player,String> ();
	@EventHandler(priority = EventPriority.HIGH)
	public void onAsyncPlayerChatEvent(final AsyncPlayerChatEvent e)
	{
		// Skips messages another listener already cancelled. HIGH priority lets lower-priority
		// listeners act first.
		if (e.isCancelled())
		{
			
			return;
		}
		if (Players_inside_live_command.containsKey(e.getPlayer()))
		{
			String cmd_name = Players_inside_live_command.get(e.getPlayer());
			//scorro tutti i comandi del plugin e controllo
			MyCommand command = null;
			// Matches the command name ignoring case. The loop doesn't break, so with duplicates
			// the last match wins.
			for (MyCommand cmd : LoadCommands.Plugin_Commands)
			{
				if (cmd.getName().equalsIgnoreCase(cmd_name))
				{
					command = cmd;
				}
			}
			if (command == null)
			{
				e.getPlayer().sendMessage("§cCan't find the source command.");
				Players_inside_live_command.remove(e.getPlayer());
				return;
			}
			
			// The exit words are exit and close, plus "quit" unless the command's escape-parameter
			// replaces that third word.
			String escape_custom_parameter = "quit";
			if (command.getExtraFieldsString().containsKey("escape-parameter"))
			{
				escape_custom_parameter = command.getExtraFieldsString().get("escape-parameter");
			}
			//controllo se vuole uscire
			if (e.getMessage().equalsIgnoreCase("exit") || e.getMessage().equalsIgnoreCase("close") || e.getMessage().equalsIgnoreCase(escape_custom_parameter))
			{
				Players_inside_live_command.remove(e.getPlayer());
				String exit_message = "§bBye!";
				if (command.getExtraFieldsString().containsKey("exit-message"))
				{
					exit_message = command.getExtraFieldsString().get("exit-message");
					exit_message = ReplaceVariables.Replace(e.getPlayer(), exit_message, e.getMessage(),ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
				}
				e.getPlayer().sendMessage(exit_message);
			}else{
				String answer = "";
				// With no answer field the answer is the empty string, and an answer of "*"
				// accepts any message.
				if (command.getExtraFieldsString().containsKey("answer"))
				{
					answer = command.getExtraFieldsString().get("answer");
				}
				//controllo la risposta
				if (e.getMessage().equalsIgnoreCase(answer) || answer.equalsIgnoreCase("*"))
				{
					//risposta corretta
					if (command.getCommandsToRun().size() > 0)
					{
						if (command.getExtraFieldsString().containsKey("success-message"))
						{
							String successmessage = command.getExtraFieldsString().get("success-message");
							successmessage = ReplaceVariables.Replace(e.getPlayer(), successmessage, e.getMessage(),ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
							e.getPlayer().sendMessage(successmessage);
						}
						// The player's reply is passed as the event message, so variables in the
						// commands can use it.
						ExecuteASync(e.getPlayer(), command.getCommandsToRun(), e.getMessage());
						
					}else{
						e.getPlayer().sendMessage("§aCorrect");
					}
					// A correct answer ends the prompt whether or not the command has commands to
					// run.
					Players_inside_live_command.remove(e.getPlayer());
				}else{
					//risposta sbagliata
					String incorrect_answer = "§cIncorrect answer. Type §4close §cto quit this prompt";
					if (command.getExtraFieldsString().containsKey("incorrect-answer"))
					{
						incorrect_answer = command.getExtraFieldsString().get("incorrect-answer");
						incorrect_answer = ReplaceVariables.Replace(e.getPlayer(), incorrect_answer, e.getMessage(),ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
					}
					e.getPlayer().sendMessage(incorrect_answer);
					// After a wrong answer the command's text lines are sent again so the question
					// shows again, and the player stays in the prompt.
					for (String s : command.getText())
					{
						s = ReplaceVariables.Replace(e.getPlayer(), s, e.getMessage(),ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
						e.getPlayer().sendMessage(s);
					}
					
				}
			}
			// Every message from a player inside a live command is kept out of chat, whatever the
			// outcome.
			e.setCancelled(true);
			return;
		}
		Player player = e.getPlayer();
		// TypedMessage = il messaggio che ha scritto.
		String TypedMessage = e.getMessage().split(" ")[0];
		//Scrolling all the command names for only one piece msg.
		int lunghezza = 0;
		// Slash-prefixed messages are left to the normal command system.
		if (TypedMessage.split(" ")[0].startsWith("/")) return;
		// Processing continues only when the lowercased first word is itself a key of
		// COMMANDS_NAME.
		if (!(Main.COMMANDS_NAME.containsKey(TypedMessage.toLowerCase())))
		{
			return;
		}
		ArrayList <String> AllTheCommandWhoStartWithTheSamePiece = new ArrayList <String> ();
		// Collects every registered phrase whose first word equals the typed first word.
		for (String s : Main.COMMANDS_NAME.keySet())
		{
			if (s.split(" ")[0].equals(TypedMessage.toLowerCase()))
			{
				AllTheCommandWhoStartWithTheSamePiece.add(s);
			}
		}

		// Together with the loop below, this orders the phrases by word count, longest first. For
		// home, home set and home set bed it yields home set bed, home set, home.
		int LongerCommandFound = 0;
		ArrayList <String> AllTheCommandWhoStartWithTheSamePieceLenghtOrder = new ArrayList <String>(); 
		for (String s : AllTheCommandWhoStartWithTheSamePiece)
		{
			if (s.split(" ").length > LongerCommandFound)
			{
				LongerCommandFound = s.split(" ").length;
			}

		}

		//Scroll throw all the list (command with the same piece of string like /command mymsg and /command mymsg2 (pieceofstring: /command mymsg)
		//Take the bigger command and put it into a ArrayList.
		while (LongerCommandFound > 0)
		{
			//knowing the longer command,put it into an ArrayList
			for (String s : AllTheCommandWhoStartWithTheSamePiece)
			{
				// Each pass adds phrases with at least LongerCommandFound words that were not
				// already added, so shorter phrases come in on later passes.
				if (s.split(" ").length >= LongerCommandFound && !(AllTheCommandWhoStartWithTheSamePieceLenghtOrder.contains(s)))
				{
					AllTheCommandWhoStartWithTheSamePieceLenghtOrder.add(s);
				}

			}
			LongerCommandFound--;


		}

		for (MyCommand command : LoadCommands.Plugin_Commands)
		{
			if (command.getCommand() == null)
			{
				log.info("[Mycmd] The /command of " + command.getName() + " retured null. Fix it.");
				continue;
			}
			// Rebuilds the typed phrase for each command up to that command's word count, counting
			// words added after the first in lunghezza. E.g. command "home set" with message "home
			// set bed" gives "home set" and 1, while message "home" gives "home" and 0.
			lunghezza = 0;
			TypedMessage = e.getMessage().split(" ")[0];
			for (int i = 1; i < command.getCommand().split(" ").length; i++)
			{
				if (e.getMessage().split(" ").length > i)
				{
					TypedMessage = TypedMessage + " " + e.getMessage().split(" ")[i];
					lunghezza++;
				}
			}
			// A message shorter than the command can't match, because missing words are never
			// added.
			if (TypedMessage.toLowerCase().equalsIgnoreCase(command.getCommand().toLowerCase()))
			{
				/*
				 * Check if the command is correct.
				 */
				boolean command_match = true;
				// When several phrases share the first word, the longest one that starts the
				// message decides ownership. The command matches only if COMMANDS_NAME maps that
				// phrase to this command's name. E.g. message "home set bed" with home and home
				// set registered: "home set" is checked first and wins, so the plain home command
				// is skipped.
				if (AllTheCommandWhoStartWithTheSamePieceLenghtOrder.size() > 1)
				{
					String toCheck = e.getMessage().split(" ")[0];
					for (String s : AllTheCommandWhoStartWithTheSamePieceLenghtOrder)
					{
						command_match = false;
						for (int i = 1; i < s.split(" ").length;i++)
						{
							if (e.getMessage().split(" ").length > i)
							{
								toCheck = toCheck + " " + e.getMessage().split(" ")[i];
							}
						}
						// Every branch inside breaks, so the reset below runs only when this
						// phrase doesn't equal the message prefix.
						if (s.equalsIgnoreCase(toCheck))
						{
							if (Main.COMMANDS_NAME.containsKey(toCheck.toLowerCase()))
							{
								if (Main.COMMANDS_NAME.get(toCheck.toLowerCase()).equalsIgnoreCase(command.getName()))
								{
									command_match = true;
									break;
								}else{
									command_match = false;
									break;
								}
							}else{
								command_match = false;
								break;
							}
						}
						command_match = false;
						// Resets toCheck to the first word before the next, shorter phrase is
						// tried.
						toCheck = e.getMessage().split(" ")[0];
					}

				}
				
				if (!(command_match)) continue;
				
				// A whole-message match in the disable list stops processing without cancelling,
				// so the message goes through as normal chat.
				if (command.get_when_to_disable_list().contains(e.getMessage()))
				{
					return;
				}
				
				if (command.getExtraFieldsString().containsKey("disable_on_length"))
				{
					// A message with more words than the limit is left as normal chat. A
					// non-numeric value is logged, and the length check is skipped.
					int length = 10;
					try{
						length = Integer.valueOf(command.getExtraFieldsString().get("disable_on_length"));
						
						
						//Controllo la lunghezza
						if (length < e.getMessage().split(" ").length)
						{
							//the lenght is bigger than the enabled
							return;
						}
						
						
					}catch(NumberFormatException ex)
					{
						log.info("[MyCmd] disable_on_length must be a number. ID: " + command.getName());
					}
					
				}
				if (Main.DEBUG_CONSOLE)
				{
					
					log.info(player.getName() + " issued mycmd (" + command.getName() + ") chat command " + e.getMessage());
					
				}

				//Check if this command assigns permissions.
				if (command.getTypes().contains(CommandsType.ADD_PERMISSION))
				{
					// ADD_PERMISSION commands are not dispatched here. A failed check cancels the
					// message; otherwise the handler returns with the message uncancelled.
					if (!(CheckCommandPermissions.Check(player, command)))
					{
						//Return , and to the command will provide the client itself.
						e.setCancelled(true);
						return;
					}
					return;
				}

				//Execute for setting.
				ArrayList <Player> ExecuteForPlayers = new ArrayList <Player> ();
				// Targets are the sender, all online players or the players in the sender's world.
				// Any other value leaves the list empty, so nothing is dispatched.
				if (command.getExecuteFor() == ExecuteForType.SENDER)
				{
					ExecuteForPlayers.add(player);
				}else if (command.getExecuteFor().equals(ExecuteForType.ONLINE_PLAYERS))
				{
					for (Player p : Bukkit.getOnlinePlayers())
					{
						ExecuteForPlayers.add(p);
					}

				}else if (command.getExecuteFor().equals(ExecuteForType.WORLD_PLAYERS))
				{
					for (Player p : player.getWorld().getPlayers())
					{
						ExecuteForPlayers.add(p);
					}
				}

				//Controllare la modalita di run.
				if (!(command.getExecuteMode().equals(CommandExecutionMode.NORMAL)))
				{
					//Chiamo una procedura e ritorna true o false.
					boolean permesso = CheckExecutionMode.Check(command, player);
					// A non-NORMAL execution mode is checked once for the sender before any target
					// is dispatched, and a refusal cancels the message.
					if (!(permesso))
					{
						e.setCancelled(true);
						return;
					}
				}
				for (Player p : ExecuteForPlayers)
				{
					// Final copies for the Runnable, so every target gets the same typed phrase
					// and extra-word count.
					final String FinalTypedCommand = TypedMessage;

					final int lengthCopy = lunghezza;
					// runTask moves dispatch to the main thread on a later tick. Each target gets
					// its own task and stays in the running set only while that task runs.
					Main.instance.getServer().getScheduler().runTask(Main.instance, new Runnable() {
						public void run() {
							//Add the player to the running list.
							if (!(CheckExecutionMode.isRunningAnCommand.contains(p.getName())))
							{
								CheckExecutionMode.isRunningAnCommand.add(p.getName());
							}
							try{

								DispatchCommands.ExecuteMyCommandCommands(p, command, FinalTypedCommand,e.getMessage(),lengthCopy);
							}catch(Exception ex)
							{
								log.severe(ex.toString());
							}
							//Remove the player from the running list.
							if (CheckExecutionMode.isRunningAnCommand.contains(p.getName()))
							{
								CheckExecutionMode.isRunningAnCommand.remove(p.getName());
							}
						}
					});

				}
				// Commands with an overlay let the typed message still appear in chat; all others
				// cancel it.
				if (!command.hasOverlay())
				{
					e.setCancelled(true);
				}
				return;

			}
		}
		return;

	}
}
