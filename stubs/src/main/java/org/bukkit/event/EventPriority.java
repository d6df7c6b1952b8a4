// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event;

/**
 * Handler order: LOWEST runs first, MONITOR last.
 */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
