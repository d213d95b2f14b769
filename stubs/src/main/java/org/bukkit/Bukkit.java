package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/** Stand-in for the server API's Bukkit: static access to the running server. */
public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static CommandSender getConsoleSender() {
        // A new printing sender per call, unlike Bukkit's single console sender.
        return message -> System.out.println(message);
    }

    /** The online player of that name, ignoring case, else null. */
    public static Player getPlayerExact(String name) {
        for (Player player : server.players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }
}
