/*
 * Plugin entry point: on enable it registers the track command and the join listener, loads
 * config.yml (writing the default when absent), creates targets.yml and a logs folder, then loads
 * targets.yml and rebuilds targetMap from each player's saved targets list. Other classes read the
 * static fields here directly, so they hold loaded values only after onEnable has run.
 */
package valteria.lewttrack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LewtTrack extends JavaPlugin {

    public static FileConfiguration config;
    public static File configFile;

    /**
     * In-memory copy of targets.yml, keyed by player UUID string with a name entry and a targets
     * list; written back to targetFile after each change.
     */
    public static FileConfiguration targets = new YamlConfiguration();
    public static File targetFile;
    /**
     * Per-player set of target UUID strings, mirroring the saved targets lists for membership
     * checks when tracker results are coloured.
     */
    public static HashMap<String, HashSet<String>> targetMap = new HashMap<String, HashSet<String>>();

    public static boolean overworldOnly = true;
    public static boolean ironEnabled = true;

    File logFile = new File(getDataFolder()+"/logs");

    public static LewtTrack instance;

    public void onEnable(){

        instance = this;

        getCommand("track").setExecutor(new TrackCommand());
        this.getServer().getPluginManager().registerEvents(new TargetManager(), this);

        configFile = new File(getDataFolder(), "config.yml");
        if(!configFile.exists()){
            saveDefaultConfig();
        }

        config = this.getConfig();
        saveConfig();

        targetFile = new File(getDataFolder()+ File.separator+"targets.yml");
        if(!targetFile.exists()){try {targetFile.createNewFile();} catch (IOException e) {e.printStackTrace();}}

        if(!logFile.exists()){logFile.mkdir();}

        // A load error disables the plugin, so that no save writes the empty targets over the file.
        try {targets.load(targetFile);} catch (IOException | InvalidConfigurationException e) {e.printStackTrace(); getServer().getPluginManager().disablePlugin(this); return;}

        saveConfig();

        // Each top-level key is a player UUID; a player without a targets list gets an empty set,
        // because getStringList returns an empty list for a missing path.
        for(String playerUUID:targets.getKeys(false)){
            List<String> targetList = targets.getStringList(playerUUID + ".targets");
            targetMap.put(playerUUID, new HashSet<String>(targetList));
        }

        overworldOnly = config.getBoolean("OverworldOnly");
        ironEnabled = config.getBoolean("IronTrackersEnabled");

    }

}
