// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event;

/**
 * Base of all events. The cancelled flag lives here so that each {@link Cancellable} event needs
 * no code of its own for it.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
