// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Runs a task on the next tick of the region that holds a location; the stand-in has one region.
 */
public class RegionScheduler {
    private final Server server;

    public RegionScheduler(Server server) {
        this.server = server;
    }

    public ScheduledTask run(Plugin plugin, Location location, Consumer<ScheduledTask> task) {
        return server.runNextTick(plugin, task);
    }
}
