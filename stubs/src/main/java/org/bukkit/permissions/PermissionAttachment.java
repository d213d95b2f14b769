package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the server API's PermissionAttachment: the nodes one plugin set on a player. */
public class PermissionAttachment {

    private final Map<String, Boolean> permissions = new HashMap<>();

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public Map<String, Boolean> getPermissions() {
        // The live map; Bukkit returns a copy.
        return permissions;
    }
}
