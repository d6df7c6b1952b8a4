// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Runs a task on the next tick of the region its entity is in. Removal is not tracked: the task
 * itself runs, so retired is never called.
 */
public class EntityScheduler {

    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired) {
        return Bukkit.getServer().runNextTick(plugin, task);
    }
}
