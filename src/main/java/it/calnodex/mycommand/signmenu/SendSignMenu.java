/*
 * Opens a sign-editing menu for a player and runs configured actions with what the player types on
 * it. The four sign lines come from the command's "sign_layout" extra field, with variables
 * replaced against the target when the menu opens, or from a fixed default. When the player
 * submits the sign, each "sign_commands" entry gets $line1 to $line4 replaced by the submitted
 * lines. An entry starting with $text$ is sent to the player as a message; any other entry is
 * chatted by the player on the main server thread, with the player marked in
 * CheckExecutionMode.isRunningAnCommand during the chat call.
 */
package it.calnodex.mycommand.signmenu;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.execute.CheckExecutionMode;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class SendSignMenu {

	/**
	 * @param target (Player that will receive the menu)
	 * @param command (MyCommand with specific settings)
	 * @param PlayerTypedCommand (Command typed by the player) (For variables)
	 * @param lunghezza (Length passed to the variable replacement)
	 */
	
	public static void send(final Player target , MyCommand command , String PlayerTypedCommand , int lunghezza){
		
		
		// Without ProtocolLib the menu cannot be opened, so the player only gets this message and
		// nothing else runs.
		if (!Main.USE_PROTOCOL_LIB) {
			target.sendMessage(Language.CHAT_PREFIX+"§cProtocolLib is required to use this command type." );
			return;
		}
		List<String> layout = new ArrayList<String>();
		List<String> commands = new ArrayList<String>();
		if (command.getExtraFieldsStringList().containsKey("sign_layout")){
			for (String s :command.getExtraFieldsStringList().get("sign_layout") ){
				layout.add(ReplaceVariables.Replace(target, s, PlayerTypedCommand,ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,true));	
			}
		} else{
			// Default layout of four lines, used when the command has no "sign_layout" field.
			layout.add("&a&lMyCommand");
			layout.add("&4&lSign");
			layout.add("&4");
			layout.add("&3");
		}
		
		if (command.getExtraFieldsStringList().containsKey("sign_commands")){
			commands = command.getExtraFieldsStringList().get("sign_commands");
		} else{
			// Fallback so that submitting the sign still gives the player a message when no
			// "sign_commands" field exists.
			commands.add("$text$There is not command set-up to run.");
		}
		
		
		// commands is reassigned above, so the lambda needs this effectively final alias.
		final List<String> fcommands = commands;
		
		Main.instance.signMenuFactory.newMenu(layout ).reopenIfFail( true).response((player , lines)-> { 
	        for (String torun : fcommands){
	         // Line placeholders are filled before the $text$ check and before variable
	         // replacement, so placeholders inside typed text are replaced too. Example: "say
	         // $line1" with a first line of "hi" becomes "say hi".
	         torun = torun.replace("$line1", lines[0]);
	         torun = torun.replace("$line2", lines[1]);
	         torun = torun.replace("$line3", lines[2]);
	         torun = torun.replace("$line4", lines[3]);
	         if (torun.startsWith("$text$")){
					// replace removes every "$text$" in the string, not only the leading one.
					torun = torun.replace("$text$", "");
					torun = ReplaceVariables.Replace(player, torun, PlayerTypedCommand,ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,true);
					player.sendMessage(torun);
				}	
				else {
					// Variables are resolved in the response handler, and only the finished string
					// is passed to the scheduled task.
					final String ftorun = ReplaceVariables.Replace(player, torun, PlayerTypedCommand,ReplaceVariables.ReplaceExceptions.NORMAL_MODE, lunghezza,true);
					// runTask moves the chat call onto the main server thread.
					Main.instance.getServer().getScheduler().runTask(Main.instance, new Runnable() {
				        @Override
				        public void run() {
				            try{
				            	// The name is added before chat and removed after it, so the
				            	// player is marked only while this chat call runs.
				            	if (!CheckExecutionMode.isRunningAnCommand.contains(player.getName())){
				            		CheckExecutionMode.isRunningAnCommand.add(player.getName());
				            	}
				            	player.chat(ftorun);
				            	if (CheckExecutionMode.isRunningAnCommand.contains(player.getName())){
				            		CheckExecutionMode.isRunningAnCommand.remove(player.getName());
				            	}
				            }catch (Exception e){};

				        }
				    });
				}
				
	         
	        }
	        return true; }).open(target);
	}
	

	
}
