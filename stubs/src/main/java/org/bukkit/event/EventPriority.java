package org.bukkit.event;

/** Stand-in for the server API's EventPriority, in the order that handlers run. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
