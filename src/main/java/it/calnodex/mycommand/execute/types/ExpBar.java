package it.calnodex.mycommand.execute.types;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.utilities.Language;

import java.util.HashMap;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class ExpBar{
	static HashMap<String, Integer> Player_Task_id = new HashMap<String, Integer>();
	static HashMap<String, Integer> Player_seconds = new HashMap<String, Integer>();
	static HashMap<String, Float> Old_Player_Exp = new HashMap<String, Float>();
	static HashMap<String, Integer> Old_Player_Level = new HashMap<String, Integer>();
	/**
	 * Shows a countdown in the player's level number while the bar drains, keyed by player name.
	 * The task runs once at once and then every 20 ticks, so the level shows initial_seconds - 1
	 * immediately. Each run removes 1/initial_seconds from a bar that starts at 0.99. With 4
	 * seconds it goes 0.74, 0.49, 0.24, -0.01, and that last run restores.
	 */
	public static void launch(Player player, final int initial_seconds){
		//Try to restore the Exp/Level in case of previous issues
		Restore(player);
		//Set set old exp/level saved in case of an Exp bar defined, before this one
		if(Old_Player_Exp.containsKey(player.getName())){
			player.setExp(Old_Player_Exp.get(player.getName()));
		}
		if(Old_Player_Level.containsKey(player.getName())){
			player.setLevel(Old_Player_Level.get(player.getName()));
		}
		//Save the exp/level before the plugin change them
		Old_Player_Exp.put(player.getName(), player.getExp());
		Old_Player_Level.put(player.getName(),player.getLevel());
		//Set the Exp bar on the EXP requirements to get the new level
		player.setExp(0.99f);
		//Set Level = to seconds
		player.setLevel(initial_seconds);
		//Save the seconds
		Player_seconds.put(player.getName(), initial_seconds);
		//This one is executed every Second subtracting the exp and decreasing the seconds
		int task_id = Main.instance.getServer().getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
		     public void run() {	    	 
		    	 int count = Player_seconds.get(player.getName());
		    	 count--;
		    	 Player_seconds.put(player.getName(), count);
		    	 float exp = player.getExp();
		    	 final float remove = 1/(float)initial_seconds;
		    	 float newExp = exp - remove;
		    	 player.setExp(Math.max(newExp, 0));
		    	 player.setLevel((count));
		    	 //If the player is in creative/spectator mode show the debug level
		    	 if(player.getGameMode().equals(GameMode.CREATIVE)||player.getGameMode().equals(GameMode.SPECTATOR)){
		    		 player.sendMessage(Language.CHAT_PREFIX+"§0[§eExp§6Bar§0] §b"+count);
		    	 	}
		    	//If finish to cycle
		    	if(newExp <=0.000000){
		    		Restore(player);
		    		Player_seconds.remove(player.getName());
		    	}
		     	}
		}, 0L, 20L);
		//Save the running SchedulerID
		Player_Task_id.put(player.getName(), task_id);
		return;
	}
	/**
	 * Each saved value is removed once applied, so a second call changes nothing.
	 */
	public static void Restore(Player player){
		//Try to restore the saved Exp/Level/taskID values replacing the current ones
		if(Old_Player_Exp.containsKey(player.getName())){
			player.setExp(Old_Player_Exp.get(player.getName()));
			Old_Player_Exp.remove(player.getName());
		}
		if(Old_Player_Level.containsKey(player.getName())){
			player.setLevel(Old_Player_Level.get(player.getName()));	
			Old_Player_Level.remove(player.getName());
		}
		if(Player_Task_id.containsKey(player.getName())){
			Main.instance.getServer().getScheduler().cancelTask(Player_Task_id.get(player.getName()));
			Player_Task_id.remove(player.getName());
		}
	}
        
}
