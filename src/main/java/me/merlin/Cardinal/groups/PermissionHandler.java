/*
 * Grants permission nodes to a player based on the rank stored in Mongo. For each rank it adds an
 * attachment, enabling every node listed under that rank's Groups config section. Every rank keeps
 * its own map from player UUID to attachment, and setupPermissions fills the map whose case
 * matches the rank. For example, a player whose rank is "mod", with Groups.mod.permissions listing
 * a.b and c.d, gets both nodes set to true and is entered into modPermissions. clearPermissions
 * and debug read or reset parts of this state but call no setup. The member map is public; the
 * others are only filled here.
 */
package me.merlin.Cardinal.groups;

import java.util.HashMap;
import java.util.UUID;

import me.merlin.Cardinal.Cardinal;
import me.merlin.Cardinal.profile.PlayerProfile;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class PermissionHandler {

    private final Cardinal plugin;
    /**
     * Holds the attachments of players with rank "member", and is the only map that
     * clearPermissions empties.
     */
    public HashMap<UUID, PermissionAttachment> defaultPermissions = new HashMap<>();
    /**
     * Like each map below, it gets entries only from setupPermissions, and no method of this class
     * removes them.
     */
    private final HashMap<UUID, PermissionAttachment> donatorPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> sponsorPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> premiumPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> championPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> heroPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> godPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> legendPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> modPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> adminPermissions = new HashMap<>();
    private final HashMap<UUID, PermissionAttachment> developerPermissions = new HashMap<>();

    public PermissionHandler(Cardinal plugin) {
        this.plugin = plugin;
    }

    public void setupPermissions(Player player) {
        // The attachment is added before the rank is checked, so an unmatched rank still leaves an
        // empty attachment on the player. A repeat call adds another attachment; put replaces the
        // map entry while the earlier attachment stays on the player.
        PermissionAttachment attachment = player.addAttachment(plugin);
        // The rank comes from Mongo on every call, not from the profile cache.
        PlayerProfile profile = plugin.getMongoHandler().readPlayer(player.getUniqueId());
        // The string switch compares with equals, so it is case-sensitive. A null rank throws
        // NullPointerException.
        switch (profile.getRank()) {
            case "member":
                defaultPermissions.put(player.getUniqueId(), attachment);
                // Returns the attachment put on the line above.
                PermissionAttachment defaultAttachment = defaultPermissions.get(player.getUniqueId());
                // A missing config path gives an empty list, so no nodes are set.
                for (String permission : plugin.getConfig().getStringList("Groups.member.permissions")) {
                    // Nodes are only ever granted; nothing here sets a node to false.
                    defaultAttachment.setPermission(permission, true);
                }
                break;
            case "donator":
                donatorPermissions.put(player.getUniqueId(), attachment);
                // The donator rank takes its nodes from the vip config section, not from one named
                // after the rank.
                PermissionAttachment vipAttachment = donatorPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.vip.permissions")) {
                    vipAttachment.setPermission(permission, true);
                }
                break;
            case "sponsor":
                sponsorPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment sponsorAttachment = sponsorPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.sponsor.permissions")) {
                    sponsorAttachment.setPermission(permission, true);
                }
                break;
            case "premium":
                premiumPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment premiumAttachment = premiumPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.premium.permissions")) {
                    premiumAttachment.setPermission(permission, true);
                }
                break;
            case "champion":
                championPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment championAttachment = championPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.champion.permissions")) {
                    championAttachment.setPermission(permission, true);
                }
                break;
            case "hero":
                heroPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment heroAttachment = heroPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.hero.permissions")) {
                    heroAttachment.setPermission(permission, true);
                }
                break;
            case "god":
                godPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment godAttachment = godPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.god.permissions")) {
                    godAttachment.setPermission(permission, true);
                }
                break;
            case "legend":
                legendPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment legendAttachment = legendPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.legend.permissions")) {
                    legendAttachment.setPermission(permission, true);
                }
                break;
            case "mod":
                modPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment modAttachment = modPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.mod.permissions")) {
                    modAttachment.setPermission(permission, true);
                }
                break;
            case "admin":
                adminPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment adminAttachment = adminPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.admin.permissions")) {
                    adminAttachment.setPermission(permission, true);
                }
                break;
            case "developer":
                developerPermissions.put(player.getUniqueId(), attachment);
                PermissionAttachment developerAttachment = developerPermissions.get(player.getUniqueId());
                for (String permission : plugin.getConfig().getStringList("Groups.developer.permissions")) {
                    developerAttachment.setPermission(permission, true);
                }
                break;
            // For any other rank, the attachment stays on the player with no nodes and is recorded
            // in no map.
            default:
                break;
        }
    }

    public void clearPermissions() {
        // Only drops the map's references; the attachments remain on the players, and the other
        // rank maps keep their entries.
        defaultPermissions.clear();
    }

    public void debug() {
        // Lists the top-level group names. This throws NullPointerException if the config has no
        // Groups section.
        System.out.println("Output: " + plugin.getConfig().getConfigurationSection("Groups").getKeys(false));
        System.out.println("Output: " + plugin.getConfig().getStringList("Groups.member.permissions"));
        System.out.println("Output: " + plugin.getConfig().getStringList("Groups.vip.permissions"));
        System.out.println("Output: " + plugin.getConfig().getStringList("Groups.developer.permissions"));
    }
}
