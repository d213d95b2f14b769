/*
 * Handles /rank for in-game players who hold the cardinal.rank permission, setting either their
 * own rank or an online player's rank. Each change is written to Mongo, and the stored record is
 * read back and pushed into the profile cache. The executor binds itself to the "rank" command
 * when constructed.
 */
package me.merlin.Cardinal.commands;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.profile.ProfileHandler;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankCommand implements CommandExecutor {

    private Cardinal plugin;

    public RankCommand(Cardinal plugin) {
        this.plugin = plugin;
        // getCommand returns null unless "rank" is declared in the plugin descriptor.
        plugin.getCommand("rank").setExecutor(this);
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            Player player = (Player) commandSender;
            ProfileHandler profileHandler = plugin.getProfileHandler();

            // Both forms of the command need this permission, including setting one's own rank.
            if (player.hasPermission("cardinal.rank")) {
                if(args.length == 0) {
                    player.sendMessage("§cUsage: /rank <player> <rank> OR /rank <rank>");
                    return true;
                } if (args.length == 1) {
                    // The write happens before the read, so the cache receives the stored record.
                    // The rank text is passed through unchanged, so "Admin" and "admin" are stored
                    // as different values.
                    plugin.getMongoHandler().updatePlayer(player.getUniqueId(), player.getName(), args[0]);
                    profileHandler.updatePlayer(plugin.getMongoHandler().readPlayer(player.getUniqueId()));
                    player.sendMessage("§aYou have set your rank to §e" + args[0] + "§a.");
                    return true;
                } else if (args.length == 2) {
                    // Matches the full name of an online player only; partial or offline names
                    // fall into the null branch.
                    Player target = Bukkit.getPlayerExact(args[0]);
                    if (target == null) {
                        player.sendMessage("§cPlayer not found.");
                        return true;
                    }
                    plugin.getMongoHandler().updatePlayer(target.getUniqueId(), target.getName(), args[1]);
                    profileHandler.updatePlayer(plugin.getMongoHandler().readPlayer(target.getUniqueId()));
                    player.sendMessage("§aYou have set §e" + target.getName() + "§a's rank to §e" + args[1] + "§a.");
                    target.sendMessage("§aYour rank has been set to §e" + args[1] + "§a.");
                    return true;
                } else if (args.length > 2) {
                    player.sendMessage("§cUsage: /rank <player> <rank> OR /rank <rank>");
                    return true;
                }
            } else {
                player.sendMessage("§cYou do not have permission to use this command.");
                return true;
            }
        } else {
            commandSender.sendMessage("§cYou must be a player to use this command.");
            return true;
        }
        // Reached in no case: lengths 0, 1, 2 and above 2 each return earlier.
        return false;
    }
}
