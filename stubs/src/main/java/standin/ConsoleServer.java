package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server: it loads one plugin as a server does and plays, from lines of
 * text, what its players and its console do. No world, no network, no scheduler.
 */
public class ConsoleServer extends Server {

    private final JavaPlugin plugin;

    /** Reads the plugin's plugin.yml, creates its main class with data folder pluginsFolder/name, and enables it. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File pluginJar, File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        ClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), (Map<String, Map<String, Object>>) description.get("commands"));
        plugin.onEnable();
    }

    /** Starts the in-memory MongoDB on 127.0.0.1:27017, then the server with the plugin jar named by the argument. */
    public static void main(String[] args) throws Exception {
        MongoServer mongo = new MongoServer(new MemoryBackend());
        mongo.bind("127.0.0.1", 27017);
        new ConsoleServer(new File(args[0]), new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)));
        mongo.shutdownNow();
        System.exit(0);
    }

    /** Plays lines until "stop" or the end of input, then disables the plugin. */
    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                handle(line);
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
        }
        plugin.onDisable();
    }

    /** join NAME, quit NAME, op NAME, NAME: chat or /command, or /command as the console. */
    public void handle(String line) {
        String[] words = line.split(" ", 2);
        if (line.startsWith("/")) {
            dispatch(Bukkit.getConsoleSender(), line.substring(1));
        } else if (words[0].equals("join")) {
            // A second join under an online name adds another Player with the same UUID; a real
            // server would not keep both.
            Player player = new Player(words[1]);
            players.add(player);
            getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            Player player = online(words[1]);
            getPluginManager().callEvent(new PlayerQuitEvent(player));
            players.remove(player);
        } else if (words[0].equals("op")) {
            online(words[1]).setOp(true);
        } else if (words[0].endsWith(":") && words.length == 2) {
            Player player = online(words[0].substring(0, words[0].length() - 1));
            if (words[1].startsWith("/")) {
                dispatch(player, words[1].substring(1));
            } else {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, words[1]);
                // Fired on the calling thread and printed with String.format here, where a real
                // server fires a player's chat asynchronously and broadcasts the line.
                getPluginManager().callEvent(event);
                System.out.println(String.format(event.getFormat(), player.getName(), event.getMessage()));
            }
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    private Player online(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            // Every undeclared command gets this reply; a real server dispatches through its
            // command map, including its built-in commands.
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
