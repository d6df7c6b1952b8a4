// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event;

/**
 * An event that handlers may cancel.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
