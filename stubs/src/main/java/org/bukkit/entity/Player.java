package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the server API's Player: a player on the console server. */
public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean op;

    public Player(String name) {
        this.name = name;
        // As on an offline-mode server, the UUID comes from the name alone.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        // Printed to standard output as name <- message, where Bukkit sends it to the player's
        // client.
        System.out.println(name + " <- " + message);
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    /** The latest attachment that sets the node decides; where none does, only an op has it. */
    public boolean hasPermission(String node) {
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Boolean value = attachments.get(i).getPermissions().get(node);
            if (value != null) {
                return value;
            }
        }
        return op;
    }
}
