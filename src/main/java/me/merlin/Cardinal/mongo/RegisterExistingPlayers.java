package me.merlin.Cardinal.mongo;

import me.merlin.Cardinal.Cardinal;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /register, storing an online player with a given rank, or "member" when no rank is
 * given.
 */
public class RegisterExistingPlayers implements CommandExecutor {

    /**
     * This class is to be used to register player ranks for ranks to be updated
     */

    private final Cardinal plugin;

    public RegisterExistingPlayers(Cardinal plugin) {
        this.plugin = plugin;

        // getCommand returns null when "register" is not declared in plugin.yml, which would make
        // this line throw.
        plugin.getCommand("register").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {

        // Instance check
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("§cYou must be a player to use this command.");
            // Returning false makes Bukkit also send the command's usage text from plugin.yml.
            return false;
        }

        Player player = (Player) commandSender;

        // Permission check
        if(!player.hasPermission("cardinal.register")) {

            player.sendMessage("§cYou do not have permission to use this command.");
            return false;
        }

        // Custom rank
        if(args.length == 2) {
            // Matches only an online player's full name, ignoring case.
            Player target = Bukkit.getPlayerExact(args[0]);

            // The target has to be online
            if (target == null) {
                player.sendMessage("§cThat player is not online.");
                return true;
            }

            // The rank is stored exactly as typed. Unknown or differently cased ranks get the
            // default prefix in PlayerProfile.
            plugin.getMongoHandler().storePlayer(target.getUniqueId(), target.getName(), args[1]);

            target.sendMessage("§aYou have been registered by §e" + player.getName());

            return true;
        }

        // Three or more arguments fall through to return false, so Bukkit sends its usage text.
        if (args.length == 0) {
            player.sendMessage("§cUsage: /register <player> <rank>");
            return true;
        }

        if(args.length == 1) {
            Player target = Bukkit.getPlayerExact(args[0]);

            // The target has to be online
            if (target == null) {
                player.sendMessage("§cThat player is not online.");
                return true;
            }

            plugin.getMongoHandler().storePlayer(target.getUniqueId(), target.getName(), "member");

            target.sendMessage("§aYou have been registered by §e" + player.getName());

            return true;
        }



        return false;
    }
}
