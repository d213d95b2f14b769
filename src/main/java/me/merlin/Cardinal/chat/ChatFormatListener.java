/*
 * Rewrites each chat message's format to show the sender's cached profile prefix, then the name
 * and a faction tag in brackets. Both pieces are escaped so they reach the format string as
 * literal text.
 */
package me.merlin.Cardinal.chat;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.profile.PlayerProfile;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatFormatListener implements Listener {

    private Cardinal plugin;
    private String faction = "";

    public ChatFormatListener(Cardinal plugin) {
        // Uses an empty faction, so the tag renders as empty brackets.
        this(plugin, "");
    }

    public ChatFormatListener(Cardinal plugin, String faction) {
        this.plugin = plugin;
        this.faction = faction;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        PlayerProfile profile = plugin.getProfileHandler().getProfile(player.getUniqueId());
        // The event fills %1$s with the player's display name and %2$s with the message. An
        // unescaped '%' in the prefix would be read as a format specifier.
        event.setFormat(escapeFormat(profile.getPrefix()) + " %1$s§8[§2" + escapeFormat(faction) + "§8]§7: §f%2$s");
    }

    private static String escapeFormat(String text) {
        // valueOf turns a null prefix into the text "null" instead of throwing. For example,
        // "100%" becomes "100%%", which displays as "100%".
        return String.valueOf(text).replace("%", "%%");
    }
}
