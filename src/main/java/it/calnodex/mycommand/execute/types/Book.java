/*
 * Turns a command into a written book in one of three ways. MakeBook reads the title, author and
 * pages from the command's config and text, fills in placeholders, and opens the book for the
 * player. CreateABookFromACommand finds a loaded command by its position number and puts a book of
 * its text or run-commands into the player's inventory. RunBookInHandTextAsCommands reads the
 * written book in the main hand and chats every line of it as the player.
 */
package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.LoadCommands;
import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.MyCommand;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.ReplaceVariables;
import it.calnodex.mycommand.utilities.enums.CommandsType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class Book{
	/**
	 * Used only to log a failure while building a book in MakeBook.
	 */
	static Logger log = Logger.getLogger("Minecraft");

	
	/**
	 * Builds a written book from the command's text lines and opens it for the player. Title,
	 * author and whether a copy is also given come from the command's config section, defaulting
	 * to "MyCommand", "Scribe" and false. On any exception the error is logged and a fallback
	 * author, title and page are written to the meta, and the book is opened.
	 */
	public static void MakeBook(MyCommand command, Player player, String CommandTypedinChat, int lunghezza, ReplaceVariables.ReplaceExceptions PLACEHOLDERS_REPLACE_MODE){
	ItemStack libro = new ItemStack(Material.WRITTEN_BOOK,1);
	BookMeta bm = (BookMeta)libro.getItemMeta();
	boolean givebook = false;
	String book_title = "MyCommand";
	String book_author = "Scribe";
	
	// The config section is chosen by the command's file name, and keys are "<command
	// name>.book_title" and so on. Each key is checked with isSet, so an unset key keeps its
	// default.
	if (Main.instance.commands_Configuration.get(command.getFileName()).isSet(command.getName()+".book_title")){
		book_title = Main.instance.commands_Configuration.get(command.getFileName()).getString(command.getName()+".book_title");
   	}

	if (Main.instance.commands_Configuration.get(command.getFileName()).isSet(command.getName()+".book_author")){
		book_author = Main.instance.commands_Configuration.get(command.getFileName()).getString(command.getName()+".book_author");
	}

	if (Main.instance.commands_Configuration.get(command.getFileName()).isSet(command.getName()+".book_add_to_inventory")){
		givebook = Main.instance.commands_Configuration.get(command.getFileName()).getBoolean(command.getName()+".book_add_to_inventory");
	}
	
	try {
		// Placeholders are filled inside the try, so a failure here also leads to the fallback
		// book.
		book_author = ReplaceVariables.Replace(player, book_author, CommandTypedinChat, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
		book_title = ReplaceVariables.Replace(player, book_title, CommandTypedinChat, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);

		bm.setAuthor(book_author);
		bm.setTitle(book_title);

		// Each text line of the command becomes one page, in list order.
		for(String page : command.getText()){
			BaseComponent [] bc;
			if (command.getTypes().contains(CommandsType.RAW_BOOK)){

				page = ReplaceVariables.Replace(player, page, CommandTypedinChat, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
				// "<br>" is swapped for a newline after placeholders are filled, so a placeholder
				// value that contains "<br>" also breaks the line.
				page = page.replaceAll("<br>", "\n");

				bc = RawText.sendRaw(player, page, PLACEHOLDERS_REPLACE_MODE, false, false);
				// The whole parsed line goes in as a single page of components.
				bm.spigot().addPage(new BaseComponent [][]{bc});	
			}else{
				page = ReplaceVariables.Replace(player, page, CommandTypedinChat, PLACEHOLDERS_REPLACE_MODE, lunghezza, true);
				bm.addPage(page);
			}
		}

		// The meta is written back before the book opens, because getItemMeta returns a copy and
		// edits to it don't touch the item.
		libro.setItemMeta(bm);
		player.openBook(libro);
		
		if (givebook){
			// The same item that was just opened is added, pages included.
			player.getInventory().addItem(libro);
		}
	}catch(Exception e){
		log.info("[MyCmd] An error occurred while generating the book at command "+ command.getName());
		// A second failure is swallowed, so the fallback never throws out of this method.
		try {
			bm.setAuthor("Scribe");
			bm.setTitle("MyCommand");
			bm.addPage("Check your config file!");
			libro.setItemMeta(bm);
			player.openBook(libro);
		}catch(Exception e1) {
			
		}
	}
		return;
	}
	
	/**
	 * cmd_name must be a command's position number, and type must be "text" or "runcmd" in any
	 * case.
	 */
	public static void CreateABookFromACommand(Player player, String cmd_name, String type){
		int numerocomando = 0;
		String CommandNamebyID = null;
		List<String> CommandText = new ArrayList<String>();
		List<String> CommandRunCMD = new ArrayList<String>();
		try{
			// Integer.valueOf accepts forms like "01" or "-1". Any non-numeric input stops here
			// with a usage hint.
			numerocomando = Integer.valueOf(cmd_name);
		}catch (NumberFormatException e){
			player.sendMessage("§cPut an Integer! §dExample : /mycmd books make 1 text/runcmd");
			return;
		}
		// Linear search in which the first command whose position matches wins, because of the
		// break.
		for (MyCommand mycmd : LoadCommands.Plugin_Commands){
			if(mycmd.getPosition() == numerocomando){
				CommandNamebyID =mycmd.getName();
				CommandText = mycmd.getText();
				CommandRunCMD = mycmd.getCommandsToRun();
				player.sendMessage(Language.CHAT_PREFIX+"§aFound §2"+mycmd.getName()+"§a by §2"+numerocomando+"§a ID.");
				break;
			}
		}
		if(CommandNamebyID == null){
			player.sendMessage(Language.CHAT_PREFIX+"§cNo command found with this ID!");
			return;
		}
		// The type is checked only after the lookup, so the "Found" message can show before the
		// type is rejected.
		if(!type.equalsIgnoreCase("text") && !type.equalsIgnoreCase("runcmd")){
			player.sendMessage(Language.CHAT_PREFIX+"§cUse text or runcmd.");
			return;
		}else{
			ItemStack libro = new ItemStack(Material.WRITTEN_BOOK,1);
			BookMeta bm = (BookMeta)libro.getItemMeta();
			bm.setAuthor("MyCommand");
			bm.setTitle(CommandNamebyID);
			if (type.equalsIgnoreCase("text")){
				// Each entry of the chosen list becomes one page.
				bm.setPages(CommandText);	
			}else{
				bm.setPages(CommandRunCMD);
			}

			libro.setItemMeta(bm);
			player.getInventory().addItem(libro);
		}
	}
	
	public static void RunBookInHandTextAsCommands(Player player){
		// Only a written book in the main hand counts. Anything else returns without a message.
		if(player.getInventory().getItemInMainHand().getType() == Material.WRITTEN_BOOK){
			BookMeta bm = (BookMeta)player.getInventory().getItemInMainHand().getItemMeta();
			List<String> righelibro = bm.getPages();
			player.sendMessage("§b* §6MyCommand §b*");
			player.sendMessage("§6Author : §e"+bm.getAuthor()+" §6Title : §e"+bm.getTitle());
			for(String comando : righelibro){
				// Pages are handled in order, and each page is split on newlines so that every
				// line is chatted separately.
				for(String s : comando.split("\n")){
					// No typed command is available here, so an empty string and length 0 are
					// passed with NORMAL_MODE.
					s = ReplaceVariables.Replace(player, s, "", ReplaceVariables.ReplaceExceptions.NORMAL_MODE, 0, true);
					// player.chat sends the line as if the player had typed it.
					player.chat(s);
				}
			}
		}else{
			return;
		}
	}
        
}
