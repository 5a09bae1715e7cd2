/*
 * Intercepts commands typed at the server console and, when the first words match a command from
 * the plugin's configuration, runs that command's configured output and lines for the console
 * instead of letting the server handle the text. onServerCommand finds the longest configured text
 * that matches the typed words and passes the chosen command to ExecuteCommandFromConsole.
 * ExecuteCommandFromConsole checks types and arguments, sends text through ExecuteTextFromConsole,
 * and runs each line as a console command after ReplaceVariablesForConsole has filled its
 * placeholders. A $delay$ line hands the current line and the rest to a scheduled task, which
 * calls ExecuteCommandFromConsole again with running_from_task true. The static plugin field and
 * the CheckExecutionMode flags are shared by all of these calls.
 */
package it.calnodex.mycommand.listener;

import static it.calnodex.mycommand.utilities.ReplaceVariables.ReplaceExceptions.NORMAL_MODE;

import com.google.common.base.Joiner;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.execute.DispatchCommands;
import it.calnodex.mycommand.execute.types.AliasType;
import it.calnodex.mycommand.execute.types.Leaderboard;
import it.calnodex.mycommand.execute.types.RawText;
import it.calnodex.mycommand.execute.types.Tasks;
import it.calnodex.mycommand.utilities.CustomLogger;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.ScriptSystem;
import it.calnodex.mycommand.utilities.enums.CommandsType;
import it.calnodex.mycommand.utilities.enums.ExecuteForType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Bukkit listener with no per-instance state, so the static methods below reach everything through
 * the static fields.
 */
public class ConsoleListener implements Listener{
	
	 /**
	  * Set by the constructor and read by the static methods for the scheduler and for
	  * RunCommandsAsConsoleSender. Because the field is static, the listener constructed last
	  * decides which instance they use.
	  */
	 static Main plugin;

	public ConsoleListener(Main plugin) {
	        ConsoleListener.plugin = plugin;
	    }

     /**
      * Shared logger for the error messages and the $log$ lines of every method here.
      */
     static Logger log = Logger.getLogger("Minecraft");
     
     /**
      * Runs for every console command. It returns without touching the event unless the first
      * word, lowercased and with a slash in front, is a key of Main.COMMANDS_NAME. It also returns
      * once the first matching command has run.
      */
     @EventHandler
     public void onServerCommand(ServerCommandEvent event) {
        
        // Splitting on single spaces means a command made only of spaces gives an empty array, so
        // args[0] throws and is caught below. Consecutive spaces give empty words that count as
        // arguments.
        String[] args =event.getCommand().split(" "); 
        
        String comando ="";
        try {
    		comando =args[0];
    	}
    	catch (Exception e2)
    	{
    		log.info("[MyCmd] Error : No argument(s) found in typed command.");
    		return;
    	}
        if (!Main.COMMANDS_NAME.containsKey("/"+comando.toLowerCase()))
        {
        	return;
        }
        // Collects every configured command text whose first word is the typed one, for example
        // "/say", "/say hi" and "/say hi all" when "say ..." is typed.
        ArrayList<String> AllTheCommandWhoStartWithTheSamePiece = new ArrayList<String>();
        for (String s : Main.COMMANDS_NAME.keySet())
        {
        	if (s.split(" ")[0].equals("/"+comando.toLowerCase())) {AllTheCommandWhoStartWithTheSamePiece.add(s);}
        } 
        
        // tutti i comandi che iniziano con lo stesso pezzo sono salvati in : AllTheCommandWhoStartWithTheSamePiece
        
        ArrayList<String> AllTheCommandWhoStartWithTheSamePieceLenghtOrder = new ArrayList<String>();
        int LongerCommandFound =0;
        //prendo il comando piu lungo
        for (String s : AllTheCommandWhoStartWithTheSamePiece) 
        {
        	if (s.split(" ").length > LongerCommandFound) {LongerCommandFound = s.split(" ").length;}
        }	        		        	
		    	    	    	 
        // Walks lengths from the longest down to 1 and adds each key once, as soon as it has at
        // least that many words. With keys of 1, 3 and 2 words the list ends up as 3, 2, 1 words,
        // and keys of equal length keep the keySet order.
        while (LongerCommandFound > 0) 
        {
	        for (String s : AllTheCommandWhoStartWithTheSamePiece) 
	        {   	        		        	
	        	if (s.split(" ").length >= LongerCommandFound) 
	        	{
	        		if (!AllTheCommandWhoStartWithTheSamePieceLenghtOrder.contains(s)) {AllTheCommandWhoStartWithTheSamePieceLenghtOrder.add(s);}
	        	}
	        }	   
	        LongerCommandFound--;
        }
        
        //Tutti i comandi che iniziano con lo stesso pezzo sono ordinati per lunghezza Decrescente (2. /say asd_qwe )
    	    Iterator<MyCommand> commandIterator = LoadCommands.Plugin_Commands.iterator();      	    
     				     
         // Tries each loaded command in turn and stops at the first one whose text matches the
         // typed words.
         while (commandIterator.hasNext()) {

        	 MyCommand command = commandIterator.next();   
        	 
        	 String comandodaeseguire = command.getCommand();
        	 // Reset for each command because the loop below appends to it.
        	 comando ="/"+ args[0]; 
        			
 			boolean command_match = true;
 			int lunghezza = 0;
 			// Rebuilds the typed text with as many words as the command's text has, so "say hi
 			// all" checked against "/say hi" becomes "/say hi". lunghezza counts the words added
 			// after the first, here 1, and later tells ExecuteCommandFromConsole how many typed
 			// words belong to the command name.
 			for (int x=1;x<comandodaeseguire.split(" ").length;x++) {

 				if (event.getCommand().split(" ").length > x) 
 				{
 					comando +=" "+event.getCommand().split(" ")[x];
 					lunghezza++;
 				}
 			}	
 			
 			if (comando.equalsIgnoreCase(comandodaeseguire))
 			{
 				// A command that is also registered with the server is left to the server, because
 				// the method returns and the event goes on unchanged.
 				if (command.isRegistered()) {return;} //comando registrato nel server
 				
 				
 			    // When several keys share the first word, the longest key equal to the typed words
 			    // decides, and this command runs only if that key maps to its name. For example,
 			    // typing "say hi all" with commands "/say" and "/say hi" makes "/say" fail here,
 			    // since "/say hi" matches first, so only "/say hi" runs.
 			    if (AllTheCommandWhoStartWithTheSamePieceLenghtOrder.size() > 1) 
 			    {
		       		String ToCheck = "/"+args[0];	 			    	
		       		 
		       		for (String s : AllTheCommandWhoStartWithTheSamePieceLenghtOrder) 
		       		{
		       			command_match = false;
		       			
         		        for (int c=1;c<s.split(" ").length;c++) {
           		        	if (args.length > c) {
           		        		ToCheck +=" "+args[c];
           		        	}
           		        }     	      
         		        if (s.equalsIgnoreCase(ToCheck)) 
         		        {         		        	
         		        	if (Main.COMMANDS_NAME.containsKey(ToCheck.toLowerCase()))
         		        	{
         		        		//trovato il comando	    
         		        		if (Main.COMMANDS_NAME.get(ToCheck.toLowerCase()).equalsIgnoreCase(command.getName()))
         		        		{
         		        			command_match = true;
         		        			break;
         		        		}
         		        		else
         		        		{
         		        			command_match = false;
         		        			break;
         		        		}
         		        	}
         		        	else
         		        	{
         		        		//comando inesistente
         		        		command_match = false;
         		        		break;
         		        	}
         		        }
         		        else
         		        {
         		        	command_match = false;
         		        }
         		        // Reached only when this key did not decide. The flag stays false and
         		        // ToCheck goes back to the first word before the next, shorter key is
         		        // tried.
         		        command_match = false;
         		        ToCheck ="/"+args[0];
		       		}    		       		
 			    }

 			    if (command_match)
 			    {

 			    	CommandSender sender = event.getSender();
 			    		 			   	
 				    // Works on a copy, so the clear and refill that ExecuteCommandFromConsole does
 				    // for RUN_CONSOLE_RANDOM acts on this list only.
 				    List<String> new_runcmd = new ArrayList<String>();
 				    
 					for (String toadd : command.getCommandsToRun()) 
 					{
 						new_runcmd.add(toadd);
 					}
 					
	 				ExecuteCommandFromConsole(command, sender, args, event.getCommand(), lunghezza,new_runcmd, false);
	 				
	 				// These notices come after the run. ExecuteCommandFromConsole returns with no
	 				// output for these types when the command targets the sender, so the console
	 				// gets an explanation here.
	 				if (command.getTypes().contains(CommandsType.ADD_PERMISSION))
	 				{
	 					sender.sendMessage("[MyCmd] This command have ADD_PERMISSIONS type");
	 				}
	 				else if (command.getTypes().contains(CommandsType.WARMUP) || command.getTypes().contains(CommandsType.COOLDOWN))
	 				{
	 					sender.sendMessage("[MyCmd] This command have WARMUP or COOLDOWN type. Bypassed. ");
	 				}
	 				else if (command.getTypes().contains(CommandsType.ADD_COST))
	 				{		 				
	 					sender.sendMessage("[MyCmd] This command have ADD_COST command type. Bypassed. ");
	 				}		 				
	 				else if (!command.hasOverlay())
 					{
 						// Swaps the event text for "emptycommand" so the server does not also
 						// handle the typed text. A command with an overlay, or one of the three
 						// types above, keeps its text.
 						event.setCommand("emptycommand"); //comando inesistente nel server
 					}

 			    	
				    return;
			    
			    }
 			} 			
        }      
     }
     
    /**
     * Runs one configured command for the console. onServerCommand calls it with running_from_task
     * false, and the scheduled continuations below call it again with true and only the lines
     * still to run. args is the typed line split on spaces, with the command word and the
     * lunghezza subcommand words first.
     */
    public static void ExecuteCommandFromConsole(MyCommand command, CommandSender sender, String[] args,String EventGetCommand, int lunghezza,List<String> runcmd, boolean running_from_task) 
	 {
    	
 		//Args
		String argumentstyped = "";
		// argumentstyped is every typed word after the first, joined by single spaces and
		// including subcommand words. It stays empty when only one word was typed.
		for (int i = 1; i < args.length; i++) {
			
			if (i == 1) {
				argumentstyped = args[i];
			} else {
				argumentstyped += (" "+args[i]);

			}
		}	
        if (command.getRequiredArgs() > 0) {
            
            // The command needs its lunghezza subcommand words plus the required arguments. For
            // example, "/kit give" with 2 required arguments typed as "kit give bob" has 2 words
            // after the first, fewer than 1 + 2, so the error "(2/3)" is sent and nothing runs.
            if (args.length - 1 < (lunghezza + command.getRequiredArgs())) {
            	                
                if (command.getErrorMessage() != null) {
                    String Error = command.getErrorMessage();
                    Error = ReplaceVariablesForConsole(Error, argumentstyped,lunghezza,NORMAL_MODE);
                    sender.sendMessage(Error);

                } else {   
                    sender.sendMessage(Language.COMMAND_ARGS_LINE1 + "§6(§e" + (args.length - 1) + "§6/§e" + (lunghezza + command.getRequiredArgs()) + "§6)");             

                }
                 return;
            }
            
            }     

		// Any target other than SENDER passes the whole command to DispatchCommands once per
		// player and then returns. A target other than ONLINE_PLAYERS or WORLD_PLAYERS leaves the
		// list empty, so nothing runs.
		if (!(command.getExecuteFor().equals(ExecuteForType.SENDER))) {
			List<Player> ExecuteForPlayers = new ArrayList<Player>();
			if (command.getExecuteFor().equals(ExecuteForType.ONLINE_PLAYERS))
			{
		        for (Player p : Bukkit.getOnlinePlayers()) {		
		        	ExecuteForPlayers.add(p);
		        } 
			}
			else if (command.getExecuteFor().equals(ExecuteForType.WORLD_PLAYERS))
			{
				
		        // WORLD_PLAYERS means the players of the first world in Bukkit.getWorlds().
		        for (Player p : Bukkit.getWorlds().get(0).getPlayers()) {		
		        	ExecuteForPlayers.add(p);
		        } 
			}	        

			// ConsoleIsExecuting stays true for the whole loop. Each player's name is added to
			// isRunningAnCommand before its dispatch and removed once the dispatch returns. An
			// exception for one player is swallowed and the loop moves on to the next.
			CheckExecutionMode.ConsoleIsExecuting = true;

       	 for (Player player : ExecuteForPlayers) {
       		try  
       		 {
               if (!(CheckExecutionMode.isRunningAnCommand.contains(player.getName()))) 
   			   {
            	   CheckExecutionMode.isRunningAnCommand.add(player.getName());
   			   }

           	DispatchCommands.ExecuteMyCommandCommands(player, command, argumentstyped, EventGetCommand, lunghezza);

           if (CheckExecutionMode.isRunningAnCommand.contains(player.getName())) 
		   {
		   	CheckExecutionMode.isRunningAnCommand.remove(player.getName());
		   }
       		 }
       		 catch (Exception e){}
           }
       	 CheckExecutionMode.ConsoleIsExecuting = false;
    	 return;
			
		}
		// These three types do nothing for a console sender. When the call came from
		// onServerCommand, that method prints the reason after this returns.
		if (command.getTypes().contains(CommandsType.ADD_PERMISSION))
		{
			return; //n-a
		}


		else if (command.getTypes().contains(CommandsType.WARMUP) || command.getTypes().contains(CommandsType.COOLDOWN))
		{
			return; //n-a			
		}
		
		else if (command.getTypes().contains(CommandsType.ADD_COST))
		{
			return; //n-a			
		}
		
 		else if (command.getTypes().contains(CommandsType.RUN_COMMAND_RANDOM) || command.getTypes().contains(CommandsType.RUN_AS_OPERATOR) || command.getTypes().contains(CommandsType.ICON_MENU) || command.getTypes().contains(CommandsType.SCOREBOARD) || command.getTypes().contains(CommandsType.EXP_BAR) || command.getTypes().contains(CommandsType.BLOCK_PATTERN)  || command.getTypes().contains(CommandsType.MERCHANT) || command.getTypes().contains(CommandsType.LIVE_CHAT))
		{
			// Any one of these types stops the whole command, including its text and run lines,
			// after a single notice.
			sender.sendMessage("[MyCmd] This command include an incompatible type with the console");
			return; //n-a		
		}	
 		
 	    if (!running_from_task && (command.getTypes().contains(CommandsType.TEXT) || command.getTypes().contains(CommandsType.BROADCAST_TEXT) || command.getTypes().contains(CommandsType.TITLE) || command.getTypes().contains(CommandsType.BROADCAST_TITLE) || command.getTypes().contains(CommandsType.HOLOGRAPHIC_TEXT) || command.getTypes().contains(CommandsType.ACTION_BAR) || command.getTypes().contains(CommandsType.RAW_TEXT) || command.getTypes().contains(CommandsType.BROADCAST_RAW_TEXT) || command.getTypes().contains(CommandsType.BROADCAST_ACTION_BAR) || command.getTypes().contains(CommandsType.BOOK) || command.getTypes().contains(CommandsType.MINI_MESSAGE))) 
	    {

	        // The optional extra field "broadcast_message_permission_node" limits BROADCAST_TEXT
	        // to players who pass Main.checkPermissions. A null value means a normal broadcast.
	        String BroadcastPermissionNode = null;
	        if (command.getExtraFieldsString().containsKey("broadcast_message_permission_node"))
	        {
        		BroadcastPermissionNode = command.getExtraFieldsString().get("broadcast_message_permission_node");
        		
	        }
	        // The arguments go in with "command " in front, the same form used below for the
	        // scripts, Tasks.Prepare and variable replacement.
	        ExecuteTextFromConsole(command.getText(), command.getTypes(), sender,"command " + argumentstyped, EventGetCommand, lunghezza, command.getDelayInTicks(),BroadcastPermissionNode);	        
        }      
	
        // A task run or a delayed continuation (running_from_task) runs only the lines, so the
        // text, leaderboard and alias parts above and below are not sent again.
        if (!running_from_task && command.getTypes().contains(CommandsType.LEADERBOARD))
        {
        	Leaderboard.Show_Leaderboard(command, sender);
        }
        
        if (!running_from_task && command.getTypes().contains(CommandsType.ALIAS))
        {  
        	AliasType.ExecuteAliasForConsole(command, sender, args, argumentstyped,lunghezza);
        }     
        if (command.getTypes().contains(CommandsType.RUN_COMMAND_TASK))
        { 
        	// Outside a task the lines are handed to Tasks with no player. Inside a task they fall
        	// through to the run block below, and a delayed continuation does not prepare it again.
        	if (!running_from_task)
        	{
        		// Called with a null player. Tasks gets the command itself, not runcmd.
        		Tasks.Prepare(command, null, "command " + argumentstyped, EventGetCommand,lunghezza,NORMAL_MODE,false);
        	}
        }
        
	    // Lines run for RUN_COMMAND, RUN_CONSOLE and RUN_CONSOLE_RANDOM, and for RUN_COMMAND_TASK
	    // only inside a task run. delaytimer starts at the command's delay, and a <n> after
	    // $delay$ overrides it.
	    if (command.getTypes().contains(CommandsType.RUN_COMMAND) || command.getTypes().contains(CommandsType.RUN_CONSOLE_RANDOM) || command.getTypes().contains(CommandsType.RUN_CONSOLE) || (command.getTypes().contains(CommandsType.RUN_COMMAND_TASK) && running_from_task)) 
	    { 
	    	 boolean havedelay = false;
			 Long delaytimer = command.getDelayInTicks();

	    	 if (command.getTypes().contains(CommandsType.RUN_CONSOLE_RANDOM)) {
	 			int maxrnd = runcmd.size();

	 			// Math.random() is below 1, so rnd runs from 0 to size - 1. An empty list makes
	 			// get(0) throw IndexOutOfBoundsException to the caller. The list is then cut down
	 			// to the picked line, and a continuation picks again from the lines it is given.
	 			int rnd = (int) (maxrnd * Math.random());
	 			String comandorandom = runcmd.get(rnd);
	 			runcmd.clear();
	 			runcmd.add(comandorandom);

	 		}
	        // Script state for the loop. execute_script says whether plain lines run, and
	        // executing_if marks that a condition line passed. execute_variables_or_playerdata
	        // says whether Variable and PlayerData lines are still checked. cicles is the index of
	        // the current line, used to split off the rest at a $delay$.
	        boolean execute_script = true;
	        boolean executing_if = false;
	        boolean execute_variables_or_playerdata = true;
	        int cicles = -1;
	    	 
	         for (String consolecommand : runcmd) { 
	        	 cicles ++;
	        	 havedelay = false;
				if (consolecommand.startsWith("$Script$")) 
				{
					
					// Once a condition has passed, reaching %elseif% or %else% ends the whole
					// loop, so no later line runs in this call.
					if (consolecommand.startsWith("$Script$%elseif%") && executing_if) 
					{
						execute_script = false;
						break;
					}
					else if (consolecommand.startsWith("$Script$%PlayerData") && !executing_if && !execute_variables_or_playerdata)
					{
						continue;
					}
					else if (consolecommand.startsWith("$Script$%Variable") && !executing_if && !execute_variables_or_playerdata)
					{
						continue;
					}					
					else if (consolecommand.startsWith("$Script$%else%")) 
					{
						if (executing_if) 
						{
							execute_script = false;
							break;
						}
						// An %else% with no passed condition turns running back on for the lines
						// that follow it.
						execute_script = true;
						execute_variables_or_playerdata = true;
						continue;
					}
					else if (ScriptSystem.CheckConsoleScripts(consolecommand, sender,"command "+ argumentstyped,lunghezza))
					{
						execute_script = true;
						execute_variables_or_playerdata = true;
						if (!consolecommand.startsWith("$Script$%Variable") && !consolecommand.startsWith("$Script$%PlayerData")) 
						{
							executing_if = true;
						}
						continue;
					}
					else
					{
						execute_variables_or_playerdata = false;
						execute_script = false;
						continue;
					}
				}
				if (!execute_script) {continue;}
				// %PlayerOptions% lines are skipped for the console.
				if (consolecommand.startsWith("%PlayerOptions%")) { continue;}
				// $delay$ may sit anywhere in the line and is removed. Only a line that then
				// starts with <...> gets its own delay, so "$delay$<40>say hi" waits 40 ticks and
				// then runs "say hi". If the value does not parse as a long, the error is logged,
				// the command's delay is kept and the <...> stays in the line.
				if (consolecommand.contains("$delay$")) {
					havedelay = true;
					consolecommand = consolecommand.replace("$delay$", "");
				    if (consolecommand.startsWith("<") && consolecommand.contains(">")) {
						try {
							String delay = consolecommand.split("<")[1];
							delay = delay.split(">")[0];
							String replaceddelay = ReplaceVariablesForConsole(delay, argumentstyped,lunghezza,NORMAL_MODE);
							replaceddelay = replaceddelay.replace(">", "");
							delaytimer = Long.valueOf(replaceddelay);
							consolecommand =consolecommand.replace("<"+delay+">","");	
							
						} catch (Exception e) {
							log.info("[MyCmd] An error occurred trying to get the long value after $delay$ in the command "+command.getName()+" Err. ("+e+")"+" Line: "+consolecommand);
						}
					}
				}
				// Removes the leading slash of the line.
				if (consolecommand.startsWith("/")) { consolecommand = consolecommand.replaceFirst("/", ""); }
				// Lines with $arg get positional arguments. require_all_arguments in the command's
				// config section, true by default, decides whether the highest $argN used must
				// have been typed.
				if (consolecommand.contains("$arg")) {
					

					int HighestArgsFoundInTheString=1;

					 boolean require_fields =true;

					 if (Main.instance.commands_Configuration.get(command.getFileName()).isSet(command.getName()+".require_all_arguments"))
					 {
					    require_fields = Main.instance.commands_Configuration.get(command.getFileName()).getBoolean(command.getName()+".require_all_arguments");
					 }
					 ArrayList<String> AllArgumentsTyped = new ArrayList<String>();
					 
					 String NewCommandToExecute = consolecommand;
					 int index1 =0;
					// AllArgumentsTyped is args with the first lunghezza words dropped, so index 0
					// is the last word of the command name. For "/say hi" typed as "say hi bob"
					// the list is [hi, bob] and $arg1 is "bob".
					for (String s : args) 
					{
						if (lunghezza > 0 && lunghezza > index1)
						{
							index1++;
							continue;
						}
					     AllArgumentsTyped.add(s);
					     	    
					}
					if (NewCommandToExecute.contains("$multiargs"))
	                {
	                    // Counts the $argN placeholders in the words that come before the word
	                    // holding multiargs.
	                    int allArgsintheStringbeforeMultiargs = 0;
	                    boolean exit = false;
	                    for (String s : NewCommandToExecute.split(" ")) {
	                        for (int argNumber = 1; argNumber < Main.MAX_ARGUMENTS; argNumber++) {
	                            if (s.contains("multiargs")) {
	                                exit = true;
	                                break;
	                            }
	                            if (s.contains("$arg" + argNumber)) {
	                            	allArgsintheStringbeforeMultiargs++;
	                            }
	                        }
	                        if (exit) {
	                            break;
	                        }
	                    }

	                  	String toreplace ="";
	                  	boolean first = true;
	                  	int argIndex = 0;
		                 
	                  	// $multiargs takes the typed arguments after those counted. For "say $arg1
	                  	// $multiargs" typed as "cmd a b c", the count is 1 and AllArgumentsTyped
	                  	// is [cmd, a, b, c]. The indices above 1 give "b c", and $arg1 then turns
	                  	// the line into "say a b c". With no arguments left, $multiargs becomes
	                  	// empty.
	                  	if (AllArgumentsTyped.size() > allArgsintheStringbeforeMultiargs) 
						{
		           				for (String s : AllArgumentsTyped) 
			            		{
		           					
		           					if (argIndex++ > allArgsintheStringbeforeMultiargs) 
			            			{
				            			if (first)
				            			{
				            				toreplace = s;
				            				first = false;
				            			}
				            			else
				            			{
				            				toreplace +=(" "+s);
				            			}
			            			}
			            		}
	                  	  }
						   NewCommandToExecute =NewCommandToExecute.replace("$multiargs",toreplace);

					    }
					
					// Counts down so that $arg10 is replaced before $arg1, which would otherwise
					// match its first five characters. A placeholder with no typed argument stays
					// in the line.
					for (int j = Main.MAX_ARGUMENTS; j > 0; j--) {
						if (NewCommandToExecute.contains("$arg"+j)) {
							if (AllArgumentsTyped.size() > j) 
							{				
								NewCommandToExecute = NewCommandToExecute.replace("$arg"+j, AllArgumentsTyped.get(j));
								
							} 
							if (require_fields) {
								if (j > HighestArgsFoundInTheString) {
									HighestArgsFoundInTheString = j;
								}
							}
						} 
					}  

				    consolecommand = NewCommandToExecute; 

					// Too few words stops the whole method, so any later lines are not run. The
					// line needs lunghezza + HighestArgsFoundInTheString words after the first.
					// Because the highest starts at 1, even require_all_arguments false still
					// needs one argument.
					if (args.length <= (lunghezza + HighestArgsFoundInTheString)) {
	   	                
	                    if (command.getErrorMessage() != null) {
	                        String Error = command.getErrorMessage();
	                        Error = ReplaceVariablesForConsole(Error, argumentstyped,lunghezza,NORMAL_MODE);
	                        sender.sendMessage(Error);

	                    } else {   
	                        // The count shown leaves out index 0, the command name word.
	                        sender.sendMessage(Language.COMMAND_ARGS_LINE1 + "§6(§e" + (AllArgumentsTyped.size() - 1) + "§6/§e" + HighestArgsFoundInTheString + "§6)");
	                        sender.sendMessage(Language.COMMAND_ARGS_LINE2 + "§6" + consolecommand);
	                    }
	  
	                         return;
	                    }
					} else if (consolecommand.contains("$multiargs")) {
						// Without $arg, $multiargs becomes all the typed words after the first,
						// subcommand words included.
						consolecommand = consolecommand.replace("$multiargs", argumentstyped);
					}
				
				// Console variables are replaced after the argument substitution, so typed text
				// also goes through them.
				consolecommand = ReplaceVariablesForConsole(consolecommand, argumentstyped,lunghezza,NORMAL_MODE);
				
				// The current line and everything after it leave this loop. The current line goes
				// to RemovedCommand_List unless it became empty, and the later lines, those with
				// an index above cicles, go to fruncmd. The break below means the later lines run
				// only from the scheduled task.
				if (havedelay) 
				{											
					   
					//Avoid java errors
					
					MyCommand fcommand =command;
					CommandSender fsender=sender;
					String fEventGetCommand =EventGetCommand;
					String[] fargs = args;
					int flunghezza =lunghezza;
					List<String> fruncmd = new ArrayList<String>();
					
					int count = 0;
					for (String s : runcmd) 
					{
						if (count > cicles)
						{
							fruncmd.add(s);
							
						}
						count++;
					}
					
				    List<String> RemovedCommand_List = new ArrayList<String>();
				    if (!consolecommand.equalsIgnoreCase(""))
				    {
				    	RemovedCommand_List.add(consolecommand);
				    }

				    // After delaytimer ticks both lists run through this method with
				    // running_from_task true, each in its own try, so a failure in the current
				    // line still lets the rest run. A further $delay$ counts from that moment, so
				    // "$delay$<20>a" followed by "$delay$<20>b" runs a at tick 20 and b at tick
				    // 40.
				    plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() 
				    {

				    				        	
				            @Override
				            public void run() 
				            {
				            	try 
				            	{
					            	if (!(RemovedCommand_List.isEmpty()))
					            	{
					            		ExecuteCommandFromConsole(fcommand, fsender, fargs, fEventGetCommand, flunghezza, RemovedCommand_List, true);
					            	}

				            	}
				            	catch (Exception e1) {}
				            	try 
				            	{
				            		
				            		if (!(fruncmd.isEmpty()))
				            		{
								    ExecuteCommandFromConsole(fcommand, fsender, fargs, fEventGetCommand, flunghezza,fruncmd, true);
									
				            		}
							}
				            	catch (Exception e1) {}
				            }
				        }, delaytimer);		
				    break;									
				}
				// "%Repeat%3%say hi" splits on % into "", "Repeat", "3", "say hi" and runs "say
				// hi" 3 times. A count of zero or less runs nothing, and a further % stays in
				// the command.
				if (consolecommand.startsWith("%Repeat%")) {
					if (consolecommand.split("%").length > 3) {
						int times = 0;
						try {
							times = Integer.valueOf(consolecommand.split("%")[2]);
							for (int j = 0; j < times; j++) {
								plugin.RunCommandsAsConsoleSender(consolecommand.split("%", 4)[3]);
							}

						} catch (NumberFormatException e) {
							log.info("[MyCmd] Impossible get how many times repeat the command! Try with %Repeat%2%/command");
						}

					} else {
						log.info("[MyCmd] Not found how many times repeat the command! Try with %Repeat%2%/command");
					}
				} else {
					// Selectors API handle
					if (!Main.FIX_FOR_OLD_VERSION_AT_SELECTORS && Main.DEBUG_USE_AT_SELECTORS_PLACEHOLDERS) {
						consolecommand = selectorAPIhandle(sender, consolecommand);
					}
					// A line without an output prefix runs as a console command. A prefix picks an
					// output instead, and replace removes every occurrence of that marker, not
					// only the leading one.
					if (!consolecommand.startsWith("$text$") && !consolecommand.startsWith("$broadcasttext$") && !consolecommand.startsWith("$log$") && !consolecommand.startsWith("$mm$")) {
						plugin.RunCommandsAsConsoleSender(consolecommand); }
					else{
					
						if (consolecommand.startsWith("$mm$"))
						{
							consolecommand =consolecommand.replace("$mm$", "");
							MiniMessage mm = MiniMessage.miniMessage();			
							// The console gets the text with its MiniMessage tags removed, not
							// rendered.
							String cleanmessage = mm.stripTags(consolecommand);
							sender.sendMessage(cleanmessage);
						}
						else if (consolecommand.startsWith("$broadcasttext$")) {
						consolecommand = consolecommand.replace("$broadcasttext$","");
						Bukkit.getServer().broadcastMessage(consolecommand); }
						else if (consolecommand.startsWith("$log$")) {
						consolecommand = consolecommand.replace("$log$","");
						// $log$ writes to the server log and, if the command sets log_filename,
						// also through CustomLogger to that file name.
						log.info(consolecommand);
						
						if (Main.instance.commands_Configuration.get(command.getFileName()).isSet(command.getName()+".log_filename")) 
						{
							String filename = Main.instance.commands_Configuration.get(command.getFileName()).getString(command.getName()+".log_filename");
							CustomLogger.writeLog(consolecommand, filename);					
						}
			
						}else{
						consolecommand = consolecommand.replace("$text$","");
						sender.sendMessage(consolecommand);

					}
					} 
					
				}
			}

		}
	}   
    
    
	/**
	 * Sends a command's text lines to the console sender or to players, depending on the broadcast
	 * types in Types. Lines starting with $delay$ are scheduled one delaytimer apart instead of
	 * being sent at once.
	 */
	public static void ExecuteTextFromConsole(List<String> testo, List<CommandsType> Types, CommandSender sender, String ArgumentsTyped,String EventGetCommand,int lunghezza,Long delaytimer, String BroadcastPermission) 
    {
    	CommandSender fsender = sender;
    	List<CommandsType> fTypes = Types;
    	Long texttimer = delaytimer;
		
        for (String s : testo) 
        {
            
            // Variables are replaced before the %Repeat% check, so the repeat count can come from
            // a variable or an argument.
            s = ReplaceVariablesForConsole(s, ArgumentsTyped, lunghezza,NORMAL_MODE);   
    	    String fBroadcastPermission = BroadcastPermission;
            int TimesToRepeat = 1;
            // A line such as "%Repeat%3%Hello" sends "Hello" three times. If the count does not
            // parse, or the line has too few % parts, the line is sent once with its %Repeat%
            // prefix kept.
            if (s.startsWith("%Repeat%"))
            {
                if (s.split("%").length > 3) 
                {               
                    try 
                    {
                        TimesToRepeat = Integer.valueOf(s.split("%")[2]);
                        s = (s.split("%", 4)[3]);
                    }
                    catch (NumberFormatException e) 
                    {
                        log.info("[MyCmd] Impossible get how many times repeat the text! Try with %Repeat%2%Text");
                        
                    }               
                }
                else
                {
                    log.info("[MyCmd] Not found how many times repeat the text! Try with %Repeat%2%Text");
                }
            }
                
            for (int i=0;i<TimesToRepeat;i++) 
            {
                
                // Each delayed line or repetition is scheduled at texttimer and then moves it on
                // by delaytimer. With a delay of 20, three delayed lines fire 20, 40 and 60 ticks
                // from now. Lines without $delay$ are sent at once and do not move it.
                if (s.startsWith("$delay$")) 
                {		  
                	String fs = s.replace("$delay$", "");
                
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() 
                    {
                        @Override
                        public void run() 
                        {	                  	
                            // Types are checked in a fixed order: action bar, raw text, text,
                            // MiniMessage, then plain, and the first that fits wins. The broadcast
                            // forms also echo the line to the sender, except BROADCAST_TEXT
                            // without a permission node, which uses broadcastMessage.
                            if (fTypes.contains(CommandsType.BROADCAST_ACTION_BAR)) 
                            {                    
                                for (Player p: Bukkit.getOnlinePlayers()) 
                                {
                                	RawText.sendActionBar(p,fs);
                                }    
                                
                                fsender.sendMessage(fs);
                                return;
                            }
                            
                            if (fTypes.contains(CommandsType.BROADCAST_RAW_TEXT)) 
                            {                
                                for (Player p: Bukkit.getOnlinePlayers()) 
                                {   
                                	RawText.sendRaw(p,fs, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, true,true);                             
                                }                                                      
                                fsender.sendMessage(fs);
                                return;
                            }
                            
                            if (fTypes.contains(CommandsType.BROADCAST_TEXT)) 
                            {  

                            	
                                // With a permission node set, only players who pass
                                // Main.checkPermissions receive the line.
                                if (fBroadcastPermission != null)
                                {
                                	
                                    for ( Player p :Bukkit.getOnlinePlayers())
                                    {
                                   	 if (Main.instance.checkPermissions(p, fBroadcastPermission))
                                        {
                                        	p.sendMessage(fs);
                                        }                                           
                                    }
                                    fsender.sendMessage(fs);
                                    return;
                                    
                                } 
                                else
                                {
                                	Bukkit.getServer().broadcastMessage(fs);
                                }

                            }
                            else if (Types.contains(CommandsType.MINI_MESSAGE)) 
                            {
                            	MiniMessage mm = MiniMessage.miniMessage();
                            	
                        	    String cleanmessage = mm.stripTags(fs);
                            	sender.sendMessage(cleanmessage);
                            }
                            else 
                            {
                                fsender.sendMessage(fs);                                
                            }                            
                }}, texttimer);
                
                texttimer +=delaytimer;
                }
                else
                {
                    // Same order and outputs as the delayed branch, but sent now. Each continue
                    // moves on to the next repetition of the same line.
                    if (Types.contains(CommandsType.BROADCAST_ACTION_BAR)) 
                    {                    
                        for (Player p: Bukkit.getOnlinePlayers()) 
                        {
                        	 RawText.sendActionBar(p,s);
                        }                          
                        sender.sendMessage(s);
                        continue;
                    }
                    if (Types.contains(CommandsType.BROADCAST_RAW_TEXT)) 
                    {                  
                        for (Player p: Bukkit.getOnlinePlayers()) 
                        {
                        	RawText.sendRaw(p,s, ReplaceVariables.ReplaceExceptions.NORMAL_MODE, true,true);  
                        }                                              
                        sender.sendMessage(s);
                        continue;    
                    }  
                        
                    if (Types.contains(CommandsType.BROADCAST_TEXT)) 
                    {  
                        if (BroadcastPermission != null)
                        {
                        	
                            for ( Player p :Bukkit.getOnlinePlayers())
                            {
                           	 if (Main.instance.checkPermissions(p, BroadcastPermission))
                                {
                                	p.sendMessage(s);
                                }                                           
                            }
                                               
                            sender.sendMessage(s);
                            continue;
                            
                        } 
                        else
                        {
                        	Bukkit.getServer().broadcastMessage(s);
                        }

                    }
                    else if (Types.contains(CommandsType.MINI_MESSAGE)) 
                    {
                    	MiniMessage mm = MiniMessage.miniMessage();
                    	
                	    String cleanmessage = mm.stripTags(s);
                    	sender.sendMessage(cleanmessage);
                    }
                    else 
                    {
                        sender.sendMessage(s);                                
                    }
                }
            }
        }
    }
	
	/**
	 * Replaces placeholders in a console line in a fixed order: custom variables, arguments, the
	 * fixed console values, colour codes, ReplaceinCommon, then PlayerData and PlaceholderAPI,
	 * both with a null player. Text brought in by an earlier step goes through the later ones. On
	 * any exception it logs and returns the line as replaced up to that point.
	 */
	public static String ReplaceVariablesForConsole(String s, String CommandTypedinChat,int lunghezza, ReplaceVariables.ReplaceExceptions Exceptions) 
    {
        try 
        { 
            // A line starting with $NoReplace loses every $NoReplace marker and is returned with
            // nothing else replaced.
            if (s.startsWith("$NoReplace")) 
            {
                s = s.replace("$NoReplace", "");
                return s;
            }
           
    	    // NO_CUSTOM_VARIABLES and NO_COLORCODE each skip one step. NORMAL_MODE, which this
    	    // listener always passes, runs every step.
    	    if (!Exceptions.equals(ReplaceVariables.ReplaceExceptions.NO_CUSTOM_VARIABLES)) {		  		
			 s = ReplaceVariables.ReplaceCustomVariables(s);
    	    }

    	    s = ReplaceVariables.ReplaceArgs(s, CommandTypedinChat,lunghezza);

    	    
            // Player placeholders get fixed console values, so "$player healed" becomes "Console
            // healed".
            s = s.replace("$space", " ");
            s = s.replace("$player", "Console");
            s = s.replace("$health", "20");
            s = s.replace("$world", "world");
            s = s.replace("$food", "20");
            s = s.replace("$exp", "0");
            s = s.replace("$gamemode", "CONSOLE");
            s = s.replace("$level", "0");
            s = s.replace("$lastdamage", "0"); 
        	
    	    if (!Exceptions.equals(ReplaceVariables.ReplaceExceptions.NO_COLORCODE)) {
            s = ReplaceVariables.ReplaceColors(s,true);
    	    }
            
            s = ReplaceVariables.ReplaceinCommon(s);
            
            if (s.contains("$PlayerData") || s.contains("$PlayerDataFor")) 
    	    {
    		  s = ReplaceVariables.ReplacePlayerData(s,null);
    		}
            
            if (Main.USE_PLACE_HOLDER_API) 
            {
            	
                s = PlaceholderAPI.setPlaceholders(null, s);
            }

        } catch (Exception e) {
            
            log.info("[Mycmd] An error occurred on console variable replace.");
        }

        return s;
    }

    /**
     * Replaces each word starting with @ by its single target: a player's name, or another
     * entity's UUID. A selector that matches no entity or several, or that Bukkit rejects with
     * IllegalArgumentException, stays as typed. The words are then rejoined with single spaces.
     */
    private static String selectorAPIhandle(CommandSender sender, String command) 
    {
        String[] args = command.split(" ");

        for (int i = 0; i < args.length; i++) 
        {
            String arg = args[i];

            if (arg.startsWith("@")) 
            {
                try 
                {
                    List<Entity> selected = Bukkit.getServer().selectEntities(sender, arg);
                    if (selected.size() == 1) 
                    {
                        Entity entity = selected.iterator().next();

                        args[i] = (entity instanceof Player) ? entity.getName() : entity.getUniqueId().toString();
                    }
                } catch (IllegalArgumentException ignore) {}
            }
        }

        return Joiner.on(' ').join(args); 
    }

	
}
