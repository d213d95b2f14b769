/*
 * Registers the chat format listener with the server as a side effect of construction.
 */
package me.merlin.Cardinal.chat;

import me.merlin.Cardinal.Cardinal;

public class ChatHandler {

    public ChatHandler(Cardinal plugin) {
        plugin.getServer().getPluginManager().registerEvents(new ChatFormatListener(plugin), plugin);
    }
}
