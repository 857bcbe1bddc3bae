// Stand-in for the Bukkit API: a configuration read and written as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private final Yaml yaml;

    public YamlConfiguration() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yaml = new Yaml(options);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            Object data = yaml.load(contents);
            root = data == null ? new LinkedHashMap<Object, Object>() : (Map<Object, Object>) data;
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    @Override
    protected String saveToString() {
        // An empty root is written as {} here, where Bukkit saves an empty file.
        return yaml.dump(root);
    }

}
