// Stand-in for the Bukkit API: a plugin of Java classes, described by the plugin.yml beside them.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    // Set before a subclass's field initialisers run, as they may use the data folder.
    private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final File dataFolder = new File(getServer().getPluginsFolder(), (String) description.get("name"));
    private final File configFile = new File(dataFolder, "config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    {
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * The command by that name that plugin.yml declares, or null.
     */
    public PluginCommand getCommand(String name) {
        // Looks the name up exactly as given, unlike Bukkit, which lowercases it and also tries
        // the form prefixed with the plugin's name.
        return commands.get(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Copies the config.yml that the plugin ships into the data folder, where none is yet.
     */
    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The data folder's config.yml, loaded on the first call.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            // No defaults are taken from the config.yml inside the plugin here, unlike Bukkit,
            // whose reloadConfig sets that resource as the defaults.
            config = new YamlConfiguration();
            try {
                config.load(configFile);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnable() {
    }

}
