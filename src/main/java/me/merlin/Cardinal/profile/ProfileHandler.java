package me.merlin.Cardinal.profile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.merlin.Cardinal.Cardinal;

/**
 * In-memory cache of profiles keyed by uuid. It only changes the map, never Mongo.
 */
public class ProfileHandler {

    private Map<UUID, PlayerProfile> profileMap;

    /**
     * Needs Cardinal.getInstance() already set. Each instance registers its own listener.
     */
    public ProfileHandler() {

        // Create the map of cached profiles
        this.profileMap = new HashMap<>();

        // Register new listeners
        Cardinal.getInstance().getServer().getPluginManager().registerEvents(new ProfileListener(), Cardinal.getInstance());
    }

    public void addProfile(PlayerProfile profile) {
        this.profileMap.put(profile.getUuid(), profile);
    }

    public PlayerProfile getProfile(UUID uuid) {
        return this.profileMap.get(uuid);
    }

    /**
     * Same effect as addProfile; a profile with the same uuid is replaced.
     */
    public void updatePlayer(PlayerProfile profile) {

        // Replace the cached profile
        this.profileMap.put(profile.getUuid(), profile);
    }

    public void removeProfile(UUID uuid) {

        // Remove the player from the map
        this.profileMap.remove(uuid);
    }
}
