/*
 * Appends a timestamped line to a file under the plugin's logs folder, creating the folder when
 * needed; a write failure is logged as a warning and never thrown.
 */
package it.calnodex.mycommand.utilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import it.calnodex.mycommand.Main;

/**
 * Writes the "$log$" lines of a command into <data folder>/logs/<fileName>.
 */
public class CustomLogger {

	public static void writeLog(String message, String fileName) {
		File folder = new File(Main.instance.getDataFolder(), "logs");
		folder.mkdirs();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The true flag opens the file in append mode, so earlier lines are kept.
		try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
			writer.write("[" + time + "] " + message + System.lineSeparator());
		} catch (IOException e) {
			Main.instance.getLogger().warning("Could not write to the log file " + fileName + " : " + e.getMessage());
		}
	}

}
