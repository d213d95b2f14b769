/*
 * Keeps the profile cache in step with who is online. On join it loads the player's stored Mongo
 * profile into the cache, and on quit it drops the cached entry.
 */
package me.merlin.Cardinal.profile;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.mongo.MongoHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ProfileListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        MongoHandler mongoHandler = Cardinal.getInstance().getMongoHandler();
        ProfileHandler profileHandler = Cardinal.getInstance().getProfileHandler();

        // A player with no stored document gets no cache entry, so getProfile returns null for
        // them. This check and readPlayer each query the collection.
        if (mongoHandler.hasProfile(event.getPlayer().getUniqueId())) {
            PlayerProfile profile = mongoHandler.readPlayer(event.getPlayer().getUniqueId());
            profileHandler.addProfile(profile);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        ProfileHandler profileHandler = Cardinal.getInstance().getProfileHandler();

        // Remove the player from cached data
        profileHandler.removeProfile(player.getUniqueId());
    }
}
