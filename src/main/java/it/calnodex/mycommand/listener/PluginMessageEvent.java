/*
 * Decodes messages arriving on the BungeeCord plugin channel into static maps that other code can
 * read, and writes outgoing messages in the same framing. Each incoming message starts with a UTF
 * subchannel. PlayerCount and PlayerList replies refresh the per-server count and name list, and
 * MyCommandChannel stores one placeholder value per server. Outgoing data is a subchannel string
 * followed by one argument string, and access builds an instance and publishes it through the
 * static instance field.
 */
package it.calnodex.mycommand.listener;

import it.calnodex.mycommand.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PluginMessageEvent implements PluginMessageListener {

	public static PluginMessageEvent instance;
	Logger log = Logger.getLogger("Minecraft");
	
	// Servername, playercount
	public static HashMap<String, Integer> LatestPlayerCount = new HashMap<String, Integer>();
	// Servername, players
	public static HashMap<String, String[]> LatestPlayerList = new HashMap<String, String[]>();
	
	// servername, list of placeholder - content
	public static HashMap<String, HashMap<String, String>> ServerRequestedPlaceHolders = new HashMap<String, HashMap<String, String>>();
    
    /**
     * Creates a new listener and stores it in instance; calling it again replaces the previous
     * one.
     */
    public static void access() {
    	PluginMessageEvent pme = new PluginMessageEvent();
        pme.Register();
    }
    
    public void Register() {
    	
    	instance = this;
    }
    
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        // Messages on any other channel are ignored.
        if (!channel.equals("BungeeCord")) {
            return;
        }

        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        
        try {
            // Fields must be read in the order they were written, since the stream carries no
            // field markers.
            final String subchannel = in.readUTF();
            
            if (subchannel.equals("PlayerCount")) {	
                final String server = in.readUTF();
                final int playercount = in.readInt();
                
                LatestPlayerCount.put( server, playercount);
                
	        } else if (subchannel.equals("PlayerList")) {
	            final String server = in.readUTF();
	            // The list arrives as one string, and splitting on ", " turns "Alex, Steve" into
	            // two names. Each reply replaces the previous entry for that server.
	            final String[] playerList = in.readUTF().split(", ");
	            
	            LatestPlayerList.put(server, playerList);
	            
	        } else if (subchannel.equals("MyCommandChannel")) {
	        	// servername <split> placeholder_name <split> content
	        	String bungeedata = in.readUTF();
	        	// The payload is "server<split>placeholder<split>content". Content stops at its
	        	// next "<split>", so any text after that is dropped. An empty content is kept; a
	        	// message without a content part is ignored.
	        	String server_name = bungeedata.split("<split>")[0];
	        	String placeholder_name = bungeedata.split("<split>")[1]; 
	        	String content = bungeedata.split("<split>", -1)[2];
	        	
	            // Values are merged per server. A new placeholder is added to that server's map,
	            // and a repeated one overwrites its old content.
	            if (ServerRequestedPlaceHolders.containsKey(server_name)) {
		            ServerRequestedPlaceHolders.get(server_name).put(placeholder_name, content);
	            } else {
	            	HashMap<String,String> data = new  HashMap<String,String>();
	            	data.put(placeholder_name, content);
	            	ServerRequestedPlaceHolders.put(server_name, data);
	            }	     

	        }
            
        } catch (EOFException | ArrayIndexOutOfBoundsException e) {
        } catch (IOException e) {
            // A message cut short (EOFException) or a MyCommandChannel payload with too few parts
            // is dropped silently; other read errors are only printed.
            e.printStackTrace();
        }
    }
	
    public void send(Player p, String command_to_send) {
    	// Sends the command text on subchannel "mycommand" over the player's connection, or
    	// through the server itself when p is null.
    	sendToBungeeCord(p, "mycommand", command_to_send);        
        
    }
	
    public void sendToBungeeCord(Player p, String subchannel, String argument) {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(b);
        
        try {
            // writeUTF prefixes each string with a two-byte length, so each may be at most 65535
            // encoded bytes. A write error is printed, and whatever bytes were written are still
            // sent.
            out.writeUTF(subchannel);
            out.writeUTF(argument);
        } catch (IOException e) {
            e.printStackTrace();
        }
       
        if (!Main.instance.getServer().getListeningPluginChannels().contains("BungeeCord")) {
        	Main.instance.getServer().getListeningPluginChannels().add("BungeeCord");  
        }
        
        if (p == null) {
            Main.instance.getServer().sendPluginMessage(Main.instance, "BungeeCord", b.toByteArray());
        } else {
            p.sendPluginMessage(Main.instance, "BungeeCord", b.toByteArray());
        }
        

    }

}
