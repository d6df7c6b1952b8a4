// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package io.papermc.paper.threadedregions.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

/**
 * Runs timers on a thread of its own, apart from the server's ticks.
 */
public class AsyncScheduler {
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Async scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final List<ScheduledTask> tasks = new CopyOnWriteArrayList<>();

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelay, long period, TimeUnit unit) {
        ScheduledTask scheduled = new ScheduledTask(plugin);
        scheduled.setFuture(timer.scheduleAtFixedRate(() -> task.accept(scheduled), initialDelay, period, unit));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Host part: ends every timer of a plug-in that is disabled. */
    public void cancelTasks(Plugin plugin) {
        for (ScheduledTask task : tasks) {
            if (task.getOwningPlugin() == plugin) {
                task.cancel();
                tasks.remove(task);
            }
        }
    }
}
