/*
 * Resolves PlaceholderAPI placeholders of the form %mycommand_<kind>_<argument>%, picking a branch
 * by the identifier's prefix. The playerdata_ and playerdatafor_ branches read one stored player
 * value, from SQL or from a per-player YAML file. variables_ hands its argument to
 * ReplaceVariables, and cooldown_ reports remaining seconds from two cooldown maps. replacer_
 * resolves another placeholder and swaps its value according to config. Player-data failures
 * return Language.PLAYERDATA_ERROR_MESSAGE, cooldown misses return "0", replacer misses return a
 * single space, and any other prefix returns null.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.execute.CheckCooldown;
import it.calnodex.mycommand.execute.types.WarmupsAndCooldowns;
import it.calnodex.mycommand.sql.SQLClass;
import it.calnodex.mycommand.utilities.Language;
import it.calnodex.mycommand.utilities.PlayerDataUtilities;
import it.calnodex.mycommand.utilities.ReplaceVariables;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;

public class PlaceHolderAPI extends PlaceholderExpansion  {
    static Main plugin;

    /**
     * Keeps this expansion registered when PlaceholderAPI is reloaded.
     *
     * @return true to persist through reloads
     */
    @Override
    public boolean persist(){
        return true;
    }

    /**
     * @return Always true.
     */
    @Override
    public boolean canRegister(){
        return true;
    }

    /**
     * @return The name of the author as a String.
     */
    @Override
    public String getAuthor(){
        return "plugin_author";
    }

    /**
     * The placeholder identifier.
     * <br>This is what tells PlaceholderAPI to call our onRequest
     * method to obtain a value if a placeholder starts with our
     * identifier.
     *
     * @return The identifier in {@code %<identifier>_<value>%} as String.
     */
    @Override
    public String getIdentifier(){
        return "mycommand";
    }

    /**
     * @return null since this expansion does not depend on a specific plugin
     */
    @Override
    public String getPlugin(){
        return null;
    }

    /**
     * @return The version as a String.
     */
    @Override
    public String getVersion(){
        return "1.0.0";
    }

    /**
     * This is the method called when a placeholder with our identifier
     * is found and needs a value.
     *
     * @param  player
     *        An {@link org.bukkit.OfflinePlayer OfflinePlayer}.
     * @param  identifier
     *        A String containing the identifier/value.
     *
     * @return possibly-null String of the requested identifier.
     */
    @Override
    public String onRequest(OfflinePlayer player, String identifier)  {  

    	// Example: "playerdata_coins" splits into two parts, so parameter becomes "coins".
    	// "playerdata_" alone splits into one part, because split drops trailing empty strings,
    	// and it yields the error message, as does a null player.
    	if (identifier.startsWith("playerdata_")){
    		String parameter = "";
			 if ( identifier.split("_").length > 1 && player != null) {
				 parameter = identifier.replace( (identifier.split("_")[0]) + "_", "");
				 
				 String PLAYER_NAME_OR_UUID = "";
				 // The lookup key is the UUID string when USE_UUID_FOR_PLAYERDATA is set, and the
				 // player name otherwise.
				 if (Main.USE_UUID_FOR_PLAYERDATA) {
					 PLAYER_NAME_OR_UUID = String.valueOf(player
							 .getUniqueId());
				 } else { 
					 PLAYER_NAME_OR_UUID = player.getName();
				 }
				 
				 if (SQLClass.SQL_USE ) {
					 // With SQL enabled, the value comes straight from getPlayerDataSingleContent,
					 // with no fallback to the error message here.
					 identifier = SQLClass.getPlayerDataSingleContent(PLAYER_NAME_OR_UUID, parameter);	     	 
					 
				 } else {
					 final FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities
		    					.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID, false);
		    			if ( PlayerDataConfigurationFile != null ) {
		    				if (PlayerDataConfigurationFile.isSet(PLAYER_NAME_OR_UUID + "." + parameter)) {
		    					identifier = PlayerDataConfigurationFile.getString(PLAYER_NAME_OR_UUID + "." + parameter);	      	
		     				
		    				} else {
		    					identifier = Language.PLAYERDATA_ERROR_MESSAGE;
		    				}
		    	 		} else {
		    	 			identifier = Language.PLAYERDATA_ERROR_MESSAGE;
		    	 		}
				 }
				
			 } else { 
				 identifier = Language.PLAYERDATA_ERROR_MESSAGE;
			 }
    		
    		return identifier;
    	}    	

    	if (identifier.startsWith("playerdatafor_")){
    		String parameter = "";
    		String target_player_name = "";
			  // Needs at least prefix, target and parameter parts, e.g.
			  // "playerdatafor_Steve_coins".
			  if ( identifier.split("_").length > 2) {
				  // Square brackets let the target name contain underscores.
				  // "playerdatafor_[my_name]_coins" gives target "my_name", the text after the
				  // first "[" up to the next "]", and parameter "coins".
				  if ( (identifier.contains("[")) && (identifier.contains("]")) ){
					  
					target_player_name = identifier.substring(identifier.indexOf("[") + 1);
					target_player_name = target_player_name.substring(0,target_player_name.indexOf("]"));
					
					parameter = identifier.replace( (identifier.split("_")[0]) + "_[" + target_player_name + "]_", "");

				} else {
					  // Without brackets, the second underscore-separated part is the target and
					  // everything after the following underscore is the parameter. So
					  // "playerdatafor_Steve_gold_coins" reads "gold_coins" for Steve.
					  target_player_name = (identifier.split("_"))[1];
					  parameter = identifier.replace( (identifier.split("_")[0]) + "_" +  (identifier.split("_")[1]) + "_", "");
				  }
				 
 				String PLAYER_NAME_OR_UUID = "";
 				// The target is resolved through Bukkit's offline players, so it need not be
 				// online. Its UUID or returned name then serves as the storage key, as in the
 				// branch above.
 				if (Main.USE_UUID_FOR_PLAYERDATA) {
 					PLAYER_NAME_OR_UUID = String.valueOf(Bukkit
 							.getOfflinePlayer(target_player_name).getUniqueId());
 				} else {
 					PLAYER_NAME_OR_UUID = String.valueOf(Bukkit
 							.getOfflinePlayer(target_player_name).getName());
 				}
 				
 				if (SQLClass.SQL_USE ) {
 					identifier = SQLClass.getPlayerDataSingleContent(PLAYER_NAME_OR_UUID, parameter);	     	 
 					
 				} else {
 					final FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities
 	    					.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID, false);
 	    			if ( PlayerDataConfigurationFile != null) {
 	    				if (PlayerDataConfigurationFile.isSet(PLAYER_NAME_OR_UUID + "." + parameter)) {
 	    					identifier = PlayerDataConfigurationFile.getString(PLAYER_NAME_OR_UUID + "." + parameter);	      	 
 	     				
 	    				} else {
 	    					identifier = Language.PLAYERDATA_ERROR_MESSAGE;
 	    				}
 	    	 		} else {
 	    	 			identifier =  Language.PLAYERDATA_ERROR_MESSAGE;
 	    	 		}
 				 }
			  } else { 
				  identifier =  Language.PLAYERDATA_ERROR_MESSAGE;
			  }

 		return identifier;
    	}
    	
     	if (identifier.startsWith("variables_")){
     		String parameter = "";
   			 if ( identifier.split("_").length > 1) {
   				parameter = identifier.replace( (identifier.split("_")[0]) + "_", "");
   				
    			// All text after "variables_", underscores included, is passed on whole, and the
    			// result is returned as is.
    			identifier = ReplaceVariables.ReplaceCustomVariables(parameter);	
   				 
   			 } else { 
   				identifier =  Language.PLAYERDATA_ERROR_MESSAGE;
   			 }

    		return identifier;
    	}    	
     	
     	if (identifier.startsWith("cooldown_")){
     		String parameter = "";
   			 if ( identifier.split("_").length > 1 && player != null) {
   				parameter = identifier.replace( (identifier.split("_")[0]) + "_", "");
   				
   				// Both maps are keyed by player name, then by parameter. CoolDownPlayerlist is
   				// checked first, so it wins when both hold the same command.
   				if (WarmupsAndCooldowns.CoolDownPlayerlist.containsKey(player.getName())
   						&& WarmupsAndCooldowns.CoolDownPlayerlist.get(player.getName()).containsKey(parameter)) {
   					Long ticks_remaining = WarmupsAndCooldowns.CoolDownPlayerlist.get(player.getName()) .get(parameter);
   					// Stored values are ticks, and dividing by 20 ticks per second truncates, so
   					// 150 ticks shows as "7".
   					return String.valueOf(ticks_remaining / 20); 
   				}
   				
   				if (CheckCooldown.Players_in_cooldown.containsKey(player.getName())
   						&& CheckCooldown.Players_in_cooldown.get(player.getName()).containsKey(parameter)) {
   					int cooldown_sec = CheckCooldown.Players_in_cooldown.get(player.getName())
   							.get(parameter);
   					// Players_in_cooldown already holds whole seconds.
   					return String.valueOf(cooldown_sec);
   				}
   				
   				return "0";
 				 
   			 } else { 
   				// A null player or a missing parameter also reports "0" rather than an error
   				// message.
   				return "0";
   			 }

    	}  
     	
     	if (identifier.startsWith("replacer_")){
     		String parameter = "";
   			 if ( identifier.split("_").length > 1) {
   				parameter = identifier.replace( (identifier.split("_")[0]) + "_", "");
   				
   				if (Main.instance.othersdb.isSet("placeholder_replacer." + parameter)) {
   					
   					String placeholder = Main.instance.othersdb.getString("placeholder_replacer." + parameter + ".placeholderapi");

   					if (Main.USE_PLACE_HOLDER_API) {
	   					// The configured name is wrapped in percent signs and resolved for this
	   					// player. Example: if it resolves to "true" and replace_if is "TRUE", the
	   					// case-insensitive match returns with. Any other value is returned
	   					// unchanged.
	   					placeholder = PlaceholderAPI.setPlaceholders(player, "%" + placeholder +"%") ;
	   					String replace_if = Main.instance.othersdb.getString("placeholder_replacer." + parameter + ".replace_if");
	   					String with = Main.instance.othersdb.getString("placeholder_replacer." + parameter + ".with");
	   					if (placeholder.equalsIgnoreCase(replace_if)) {
	   						return with;
	   					} else {
	   						return placeholder;
	   					}
   					} else {
   						// Without PlaceholderAPI, the fixed text NOPAPIFOUND is returned.
   						return "NOPAPIFOUND";
   					}
   					
   				}
   				
   			 } 

    		// An unknown replacer or a missing parameter yields a single space instead of null, so
    		// the placeholder text is still replaced.
    		return " ";
    	}        
       
    	
        // Any other identifier gets null, and PlaceholderAPI then leaves the placeholder text as
        // written.
        return null;
    }
}
