/*
 * On every join, stores a player with no stored profile under rank member and then applies the
 * permissions of the player's rank group, for newcomers and returning players alike. The
 * constructor registers the listener itself, so creating the object is all the wiring it needs.
 */
package me.merlin.Cardinal.listeners;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.mongo.MongoHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerConnectionListener implements Listener {

    private Cardinal plugin;

    public PlayerConnectionListener(Cardinal plugin) {
        this.plugin = plugin;
        // Registering here means that a second instance would handle every join twice.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // LOWEST runs before ProfileListener, so a newcomer is stored before their profile is cached.
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        MongoHandler mongoHandler = plugin.getMongoHandler();

        // Store players that join for the first time as members
        if (!mongoHandler.hasProfile(player.getUniqueId())) {
            mongoHandler.storePlayer(player.getUniqueId(), player.getName(), "member");
        }

        // Grant the permissions of the player's rank group
        plugin.getPermissionHandler().setupPermissions(player);
    }
}
