/*
 * Each call opens the player's log in append mode, writes a header of local time, name and target,
 * then the reading, and closes it again.
 */
package valteria.lewttrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Util {

    /**
     * Appends a reading to the player's file in the logs folder. The file is named by UUID, so a
     * renamed player keeps one log.
     */
    public static void logToFile(String target, String text, UUID playerUUID, String playerName){

        File log = new File(LewtTrack.instance.logFile, playerUUID.toString() + ".txt");

        try (FileWriter writer = new FileWriter(log, true)) {

            // The reading is written as given and must end with a line break, or the next header
            // joins its last line.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + playerName + " tracked " + target + "\r\n" + text);

        } catch (IOException e) {e.printStackTrace();}

    }

}
