package org.bukkit;

/** Stand-in for the server API's ChatColor: the colours the plugin uses, printing as their § codes. */
public enum ChatColor {
    /**
     * Only three of Bukkit's colours.
     */
    GREEN('a'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
