package org.bukkit.command;

/** Stand-in for the server API's CommandSender: a player or the console. */
public interface CommandSender {

    /**
     * Bukkit's CommandSender also has names and permissions.
     */
    void sendMessage(String message);
}
