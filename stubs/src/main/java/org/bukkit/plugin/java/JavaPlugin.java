package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the server API's JavaPlugin: a plugin's main class, set up by the server that loads it. */
public abstract class JavaPlugin {

    private Server server;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    /** Called by the server after creating the main class: its data folder and plugin.yml's commands. */
    public void init(Server server, File dataFolder, Map<String, Map<String, Object>> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        if (commands != null) {
            commands.forEach((name, values) ->
                    this.commands.put(name, new PluginCommand(values == null ? null : (String) values.get("usage"))));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    /** The command of that name declared in plugin.yml, else null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** The data folder's config.yml over the config.yml packed in the plugin as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try {
                config = new FileConfiguration(load(file.exists() ? new FileInputStream(file) : null),
                        load(getClass().getResourceAsStream("/config.yml")));
            } catch (IOException exception) {
                // A config that cannot be read throws here; Bukkit's JavaPlugin logs the error and
                // goes on with an empty config.
                throw new UncheckedIOException(exception);
            }
        }
        return config;
    }

    public void saveConfig() {
        dataFolder.mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(new File(dataFolder, "config.yml"))) {
            new Yaml(options).dump(getConfig().toSave(), writer);
        } catch (IOException exception) {
            // Thrown here, where Bukkit's saveConfig logs the failure and returns.
            throw new UncheckedIOException(exception);
        }
    }

    private static Map<String, Object> load(InputStream in) throws IOException {
        if (in == null) {
            return new LinkedHashMap<>();
        }
        try (in) {
            Map<String, Object> values = new Yaml().load(in);
            return values == null ? new LinkedHashMap<>() : values;
        }
    }
}
