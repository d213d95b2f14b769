package me.merlin.Cardinal.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * All output goes to the console with a "[Cardinal] " prefix. Only the colour differs by level.
 */
public class Logger {

    /**
     * This is a simple logging class used to send logs to console of specific formats.
     */

    public static void success(String message) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "[Cardinal] " + message);
    }

    public static void info(String message) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[Cardinal] " + message);
    }

    public static void warning(String message) {
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[Cardinal] " + message);
    }
}
