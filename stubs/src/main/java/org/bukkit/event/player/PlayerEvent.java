package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for the server API's PlayerEvent: an event about one player. */
public class PlayerEvent {

    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
