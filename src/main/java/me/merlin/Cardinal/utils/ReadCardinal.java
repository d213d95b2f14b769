/*
 * The constructor binds this executor to readcardinal. Each call, from a player or the console and
 * with any arguments, has the permission handler print its debug output and then confirms this to
 * the sender.
 */
package me.merlin.Cardinal.utils;

import me.merlin.Cardinal.Cardinal;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /readcardinal, printing the config's permission groups to the console.
 */
public class ReadCardinal implements CommandExecutor {

    private final Cardinal plugin;

    public ReadCardinal(Cardinal plugin) {
        this.plugin = plugin;
        plugin.getCommand("readcardinal").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        plugin.getPermissionHandler().debug();
        commandSender.sendMessage("§aThe groups were printed to the console.");
        // Returning true keeps the server from also sending the command's usage text.
        return true;
    }
}
