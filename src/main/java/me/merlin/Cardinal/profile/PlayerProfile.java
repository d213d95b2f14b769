/*
 * Holds one player's stored uuid, name and rank, plus a chat prefix that the constructor derives
 * from the rank. The prefix is built once, and each setter changes only its own field.
 */
package me.merlin.Cardinal.profile;

import java.util.UUID;

public class PlayerProfile {

    /**
     * Basic object type for a player's mongo saved data
     */

    private UUID uuid;
    private String name;
    private String rank;

    private String prefix;

    public PlayerProfile(UUID uuid, String name, String rank) {
        this.uuid = uuid;
        this.name = name;
        this.rank = rank;

        this.buildPrefix();
    }

    private void buildPrefix() {
        // Switching on a String throws NullPointerException when rank is null, so the constructor
        // needs a non-null rank. Matching is exact and case-sensitive, so "Admin" falls to the
        // default case.
        switch (this.rank) {
            case "member": this.prefix = "§7[§7Peasant§7]§f"; break;
            case "donator":this.prefix = "§7[§8Donator§7]§f"; break;
            case "sponsor": this.prefix = "§7[§eSponsor§7]§f"; break;
            case "premium": this.prefix = "§7[§aPremium§7]§f"; break;
            case "champion": this.prefix = "§7[§6Champion§7]§f"; break;
            case "hero": this.prefix = "§7[§3Hero§7]§f"; break;
            case "god": this.prefix = "§7[§dGod§7]§f"; break;
            case "legend": this.prefix = "§7[§4Legend§7]§f"; break;
            case "mod": this.prefix = "§7[§9Mod§7]§f"; break;
            case "admin": this.prefix = "§7[§cAdmin§7]§f"; break;
            case "owner": this.prefix = "§7[§4Owner§7]§f"; break;
            case "developer": this.prefix = "§7[§bDeveloper§7]§f"; break;
            // Any other rank is shown as written. For example, "vip" gives brackets around vip,
            // followed by a space that the named ranks lack.
            default: this.prefix = "§7[§f" + this.rank + "§7] §f"; break;
        }
    }

    // Public getters and setters
    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    /**
     * Changing the rank leaves the stored prefix as it was.
     */
    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
