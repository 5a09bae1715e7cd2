/*
 * Implements Vault's Economy interface over the plugin's own player data, keeping each balance
 * under the Currency_name key either in the SQL store (when SQLClass.SQL_USE is set) or in
 * per-player YAML files under playerdata. Reads go through retrieveBalance, deposits through
 * AddToPlayer, and withdrawals check the balance with retrieveBalance before calling
 * withdrawFromPlayer. These three helpers turn a name into a UUID string when
 * USE_UUID_FOR_PLAYERDATA is on and skipname is false, so callers that already hold the storage
 * key pass true. Bank calls and most per-world calls answer with FAILURE responses instead of
 * touching storage.
 */
package it.calnodex.mycommand.utilities;

import it.calnodex.mycommand.Main;
import it.calnodex.mycommand.sql.SQLClass;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The Vault methods here delegate to the three storage helpers near the end of the class.
 */
public class MyCommandEconomy implements Economy {
    /**
     * Gives access to the USE_UUID_FOR_PLAYERDATA switch, the server and the data folder used to
     * build player file paths.
     */
    Main plugin;
    private final String name = "MyCommand Economy"; // Economy Name
    /**
     * Static and public, so a change made anywhere affects what format appends for every instance.
     */
    public static String suffix = "$"; // Default Currency
    /**
     * Used as the SQL data field name and as the second part of the YAML path
     * "<key>.<Currency_name>", for example "Steve.money" with the default.
     */
    public static String Currency_name="money";
    /**
     * Shared by the read, withdraw and add paths to report balances that do not parse as numbers.
     */
    Logger log = Logger.getLogger("Minecraft");

    public MyCommandEconomy(Main plugin){
        this.plugin=plugin;
    }

    /**
     * Each bank operation returns a FAILURE response with zero amount and zero balance and changes
     * no data.
     */
    @Override
    public EconomyResponse bankBalance(String bankName) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    @Override
    public EconomyResponse bankDeposit(String bankName, double amount) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    @Override
    public EconomyResponse bankHas(String bankName, double amount) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    @Override
    public EconomyResponse bankWithdraw(String bankName, double amount) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    @Override
    public EconomyResponse createBank(String bankName, String playerName) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    @Override
    public EconomyResponse createBank(String bankName, OfflinePlayer player) {
        return new EconomyResponse(0,0,ResponseType.FAILURE,"bank not yet supported");
    }

    public boolean createPlayerAccount(String playerName) {
        return false;
    }

    public boolean createPlayerAccount(OfflinePlayer player) {
        return false;
    }

    public boolean createPlayerAccount(String playerName, String world) {
        return false;
    }

    public boolean createPlayerAccount(OfflinePlayer player, String world) {
        return false;
    }

    /**
     * Returns the same fixed word for singular and plural, independent of Currency_name.
     */
    public String currencyNamePlural() {
        return "Money";
    }

    public String currencyNameSingular() {
        return "Money";
    }

    @Override
    public EconomyResponse deleteBank(String bankName) {
        return new EconomyResponse(0,0,ResponseType.FAILURE," Banks are not supported");
    }

    /**
     * The name is passed with skipname false, so AddToPlayer maps it to a UUID when UUID storage
     * is on.
     */
    public EconomyResponse depositPlayer(String playerName, double amount) {
        AddToPlayer(playerName, false, amount);
        // The balance field of the response is 0, not the new balance.
        return new EconomyResponse(amount, 0, ResponseType.SUCCESS, "transaction success");
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        // Only the player's name is passed, and AddToPlayer then looks the name up again with
        // Bukkit.getOfflinePlayer in UUID mode.
        AddToPlayer(player.getName(), false, amount);
        return new EconomyResponse(amount, 0, ResponseType.SUCCESS, "transaction success");
    }

    /**
     * Per-world deposits are refused and the stored balance stays unchanged.
     */
    public EconomyResponse depositPlayer(String playerName, String world, double amount) {
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "per world economy is not supported");
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, String world,
            double amount) {
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "per world economy is not supported");
    }

    @Override
    public String format(double amount) {
        // Rounds to ScriptSystem.round_double_digits and appends the current static suffix
        // directly after the number, with no space.
        return ScriptSystem.roundDoubleValue(amount, ScriptSystem.round_double_digits)+suffix;
    }

    /**
     * Fixed at 2, whatever value ScriptSystem.round_double_digits has for format and for stored
     * amounts.
     */
    public int fractionalDigits() {
        return 2;
    }

    public double getBalance(String playerName) {
        return retrieveBalance(playerName, false);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        // Builds the storage key directly from the player object, so retrieveBalance is told to
        // skip its own name-to-UUID lookup.
        String PLAYER_NAME_OR_UUID="";
        if (plugin.USE_UUID_FOR_PLAYERDATA){
            PLAYER_NAME_OR_UUID=String.valueOf(player.getUniqueId());
        }else{
            PLAYER_NAME_OR_UUID=player.getName();
        }
        return retrieveBalance(PLAYER_NAME_OR_UUID, true);
    }

    /**
     * The world argument is ignored; the global balance is returned.
     */
    public double getBalance(String playerName, String world) {
        return retrieveBalance(playerName, false);
    }

    public double getBalance(OfflinePlayer player, String world) {
        String PLAYER_NAME_OR_UUID="";
        if(plugin.USE_UUID_FOR_PLAYERDATA){
            PLAYER_NAME_OR_UUID=String.valueOf(player.getUniqueId());
        }else{
            PLAYER_NAME_OR_UUID=player.getName();
        }
        return retrieveBalance(PLAYER_NAME_OR_UUID,true);
    }

    /**
     * Returns the stored balance for a name or storage key, or 0 when no value is found, when the
     * player file is missing, or when the stored text is not a number.
     */
    public double retrieveBalance(String PLAYER_NAME_OR_UUID, boolean skipname){
        // With UUID storage, a name becomes the UUID string from Bukkit.getOfflinePlayer, while
        // any casing of "console" becomes the literal key "CONSOLE".
        if (plugin.USE_UUID_FOR_PLAYERDATA && !skipname){
            if (PLAYER_NAME_OR_UUID.equalsIgnoreCase("CONSOLE")){
                PLAYER_NAME_OR_UUID="CONSOLE";
            }else{
                PLAYER_NAME_OR_UUID=String.valueOf(Bukkit.getOfflinePlayer(PLAYER_NAME_OR_UUID).getUniqueId());
            }
        }
        if (SQLClass.SQL_USE){
            // A null result means no stored value, which reads as 0.
            String result=SQLClass.getPlayerDataSingleContent(PLAYER_NAME_OR_UUID, Currency_name);
            if (result!=null){
                try {
                    return Double.valueOf(result);
                } catch (NumberFormatException e) {
                    return 0d;
                }
            }else{
                return 0d;
            }
        }else{
            // Reads pass false as the second argument, while AddToPlayer passes true.
            FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID,false);
            if (PlayerDataConfigurationFile==null){
                return 0;
            }
            // Player files are keyed by the same identifier as the file name, so the path is
            // "<key>.<Currency_name>".
            if (PlayerDataConfigurationFile.isSet(PLAYER_NAME_OR_UUID+"."+Currency_name)){
                try {
                    return Double.valueOf(PlayerDataConfigurationFile.getString(PLAYER_NAME_OR_UUID+"."+Currency_name));
                } catch (NumberFormatException e) {
                    // Only the file path logs a bad number; the SQL path above returns 0 silently.
                    log.info("[MyCmd] The amount value of the currency "+Currency_name+" isn't a number. Returned 0.");
                    return 0d;
                }
            }else{
                return 0d;
            }
        }
    }

    @Override
    public List<String> getBanks() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public boolean has(String playerName, double amount) {
        return false;
    }

    public boolean has(OfflinePlayer player, double amount) {
        return false;
    }

    public boolean has(String playerName, String world, double amount) {
        return false;
    }

    public boolean has(OfflinePlayer player, String world, double amount) {
        return false;
    }

    public boolean hasAccount(String playerName) {
        // Looks up the player through the server, so this returns true only when getPlayer finds
        // someone for that name.
        final Player player = plugin.getServer().getPlayer(playerName);
        if (player == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasAccount(OfflinePlayer player) {
        return false;
    }

    public boolean hasAccount(String playerName, String world) {
        return false;
    }

    public boolean hasAccount(OfflinePlayer player, String world) {
        return false;
    }

    @Override
    public boolean hasBankSupport() {
        return false;
    }

    @Override
    public EconomyResponse isBankMember(String bankName, String playerName) {
        return null;
    }

    @Override
    public EconomyResponse isBankMember(String bankName, OfflinePlayer player) {
        return null;
    }

    @Override
    public EconomyResponse isBankOwner(String bankName, String playerName) {
        return null;
    }

    @Override
    public EconomyResponse isBankOwner(String bankName, OfflinePlayer player) {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Checks funds first, then withdraws, then reads the stored value again for the response.
     * Example: a stored 10 with amount 3 passes 10 >= 3, stores 7, and the response balance is 7.
     * With amount 12 nothing is written and a FAILURE is returned with balance 0.
     */
    public EconomyResponse withdrawPlayer( String playerName, double amount) {
        Double current_balance=retrieveBalance(playerName, false);
        if(current_balance >= amount)
        {
            withdrawFromPlayer(playerName,false,amount);
            return new EconomyResponse(amount, retrieveBalance(playerName, false), ResponseType.SUCCESS, "transaction success");
        }
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "Not enough money in account");
    }
    
    @Override
    public EconomyResponse withdrawPlayer( OfflinePlayer player, double amount) {
        // Uses the player's name with skipname false, so in UUID mode the key comes from a fresh
        // lookup by name rather than from player.getUniqueId().
        Double current_balance=retrieveBalance(player.getName(), false);
        if(current_balance >= amount)
        {
            withdrawFromPlayer(player.getName(),false,amount);
            return new EconomyResponse(amount, retrieveBalance(player.getName(), false), ResponseType.SUCCESS, "transaction success");
        }
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "Not enough money in account");
    }

    public EconomyResponse withdrawPlayer(String playerName, String world,
            double amount) {
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "per world economy not supported");
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, String world,
            double amount) {
        return new EconomyResponse(amount, 0, ResponseType.FAILURE, "offline player not supported");
    }
    
    /**
     * Subtracts toDraw from an existing balance. If no value is stored (a null SQL result or an
     * unset YAML path), nothing is written. The caller has to check funds first, because no check
     * happens here.
     */
    public void withdrawFromPlayer(String PLAYER_NAME_OR_UUID, boolean skipname,double toDraw){
        // Same identifier handling as retrieveBalance, so both methods read and write the same
        // key.
        if (plugin.USE_UUID_FOR_PLAYERDATA && !skipname){
            if (PLAYER_NAME_OR_UUID.equalsIgnoreCase("CONSOLE")){
                PLAYER_NAME_OR_UUID="CONSOLE";
            }else{
                PLAYER_NAME_OR_UUID=String.valueOf(Bukkit.getOfflinePlayer(PLAYER_NAME_OR_UUID).getUniqueId());
            }
        }
        if (SQLClass.SQL_USE){
            String result=SQLClass.getPlayerDataSingleContent(PLAYER_NAME_OR_UUID, Currency_name);
            if (result!=null){
                try {
                    Double amount=Double.valueOf(result);
                    // Example: 10 minus 3 gives 7.0, which passes the % 1 test and is stored as
                    // "7". A result of 7.5 is rounded and stored as "7.5".
                    amount=amount-toDraw;
                    // whole amounts are stored without decimals
                    if(amount % 1 == 0){
                        SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Currency_name, String.valueOf(amount.longValue()));
                    } else {
                        amount=ScriptSystem.roundDoubleValue(amount, ScriptSystem.round_double_digits);
                        SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Currency_name, String.valueOf(amount));
                    }
                } catch (NumberFormatException e) {
                    log.info("[MyCmd] The amount value of the currency "+Currency_name+" isn't a number. Returned 0.");
                }
            }
        }else{
            // When no player file is available, the withdrawal does nothing and the caller gets no
            // signal of it.
            FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID,false);
            if (PlayerDataConfigurationFile==null){
                return;
            }
            if (PlayerDataConfigurationFile.isSet(PLAYER_NAME_OR_UUID+"."+Currency_name)){
                try {
                    Double amount=Double.valueOf(PlayerDataConfigurationFile.getString(PLAYER_NAME_OR_UUID+"."+Currency_name));
                    amount =amount-toDraw;
                    if(amount % 1 == 0){
                        // Whole results are stored as a long so the YAML holds 7 rather than 7.0,
                        // matching the SQL branch.
                        PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Currency_name, amount.longValue());
                    } else{
                        amount =ScriptSystem.roundDoubleValue(amount, ScriptSystem.round_double_digits);
                        PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Currency_name, amount);
                    }
                    try
                    {
                        // Saves back to playerdata/<key>.yml in the data folder, the same key used
                        // for the YAML path.
                        File PlayerDataFile = new File(plugin.getDataFolder()+"/playerdata/", PLAYER_NAME_OR_UUID + ".yml");
                        PlayerDataConfigurationFile.save(PlayerDataFile);
                    }
                    catch (IOException e)
                    {
                    }
                } catch (NumberFormatException e) {
                    log.info("[MyCmd] The amount value of the currency "+Currency_name+" isn't a number. Returned 0.");
                }
            }
        }
    }
    
    /**
     * Adds toAdd to the balance. Unlike withdrawal, a missing value counts as 0, so the first
     * deposit creates the entry. For example, with nothing stored, adding 5 writes 5.
     */
    public void AddToPlayer(String PLAYER_NAME_OR_UUID, boolean skipname,double toAdd){
        if (plugin.USE_UUID_FOR_PLAYERDATA && !skipname){
            if (PLAYER_NAME_OR_UUID.equalsIgnoreCase("CONSOLE")){
                PLAYER_NAME_OR_UUID="CONSOLE";
            }else{
                PLAYER_NAME_OR_UUID=String.valueOf(Bukkit.getOfflinePlayer(PLAYER_NAME_OR_UUID).getUniqueId());
            }
        }
        if (SQLClass.SQL_USE){
            String result=SQLClass.getPlayerDataSingleContent(PLAYER_NAME_OR_UUID, Currency_name);
            try {
                Double amount=0d;
                // An SQL result equal to Language.PLAYERDATA_ERROR_MESSAGE is treated like a
                // missing value and the add starts from 0.
                if (result!=null && !result.equals(Language.PLAYERDATA_ERROR_MESSAGE)){
                    amount=Double.valueOf(result);
                }
                amount=amount+toAdd;
                // Same storage form as withdrawal. Example: 2.25 plus 0.5 gives 2.75, which fails
                // the whole-number test and is rounded before it is written as a string.
                if(amount % 1 == 0){
                    SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Currency_name, String.valueOf(amount.longValue()));
                } else {
                    amount=ScriptSystem.roundDoubleValue(amount, ScriptSystem.round_double_digits);
                    SQLClass.setPlayerDataContent(PLAYER_NAME_OR_UUID, Currency_name, String.valueOf(amount));
                }
            } catch (NumberFormatException e) {
                log.info("[MyCmd] The amount value of the currency "+Currency_name+" isn't a number. Returned 0.");
            }
        }else{
            // Passes true here, while reads and withdrawals pass false. After that the add
            // proceeds whenever a configuration comes back.
            FileConfiguration PlayerDataConfigurationFile = PlayerDataUtilities.getPlayerDataFilebyPlayer(PLAYER_NAME_OR_UUID,true);
            if (PlayerDataConfigurationFile==null){
                return;
            }
            try {
                Double amount=0d;
                if (PlayerDataConfigurationFile.isSet(PLAYER_NAME_OR_UUID+"."+Currency_name)){
                    amount=Double.valueOf(PlayerDataConfigurationFile.getString(PLAYER_NAME_OR_UUID+"."+Currency_name));
                }
                amount = amount+toAdd;
                // A whole-number result is stored as a long so the YAML value has no decimal part.
                if(amount % 1 == 0){
                    PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Currency_name, amount.longValue());
                } else {
                    amount =ScriptSystem.roundDoubleValue(amount, ScriptSystem.round_double_digits);
                    PlayerDataConfigurationFile.set(PLAYER_NAME_OR_UUID+"."+Currency_name, amount);
                }
                try
                {
                    // Written to the same playerdata/<key>.yml file that the withdraw path saves.
                    File PlayerDataFile = new File(plugin.getDataFolder()+"/playerdata/", PLAYER_NAME_OR_UUID + ".yml");
                    PlayerDataConfigurationFile.save(PlayerDataFile);
                }
                catch (IOException e)
                {
                }
            } catch (NumberFormatException e) {
                // If the stored text does not parse, nothing is written and the balance stays as
                // it was.
                log.info("[MyCmd] The amount value of the currency "+Currency_name+" isn't a number. Returned 0.");
            }
        }
    }
}
