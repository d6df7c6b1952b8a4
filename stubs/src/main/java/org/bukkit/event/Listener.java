// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
