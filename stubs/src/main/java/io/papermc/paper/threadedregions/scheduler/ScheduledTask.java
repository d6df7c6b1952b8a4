// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package io.papermc.paper.threadedregions.scheduler;

import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

/**
 * A task handed to a scheduler, owned by a plug-in.
 */
public class ScheduledTask {
    private final Plugin owningPlugin;
    private volatile Future<?> future;

    public ScheduledTask(Plugin owningPlugin) {
        this.owningPlugin = owningPlugin;
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    /**
     * Returns nothing in this stub, unlike Paper, where cancel reports a CancelledState.
     */
    public void cancel() {
        if (future != null) {
            future.cancel(false);
        }
    }
}
