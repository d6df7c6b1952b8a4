// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import io.papermc.paper.threadedregions.scheduler.RegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: commands, listeners, schedulers and online players. Region and entity tasks wait in
 * one queue until the host calls {@link #tick()}.
 */
public class Server {
    private final File pluginsFolder;
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final AsyncScheduler asyncScheduler = new AsyncScheduler();
    private final RegionScheduler regionScheduler = new RegionScheduler(this);
    private final Queue<Runnable> nextTick = new ConcurrentLinkedQueue<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public AsyncScheduler getAsyncScheduler() {
        return asyncScheduler;
    }

    public RegionScheduler getRegionScheduler() {
        return regionScheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    /** Creates the plug-in named by plugin.yml on the class path, with its data folder. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                Server.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"))
                .getDeclaredConstructor().newInstance();
        String name = description.getString("name");
        plugin.init(this, name, new File(pluginsFolder, name));
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    /** Stops the plug-in's timers, as a server does, so nothing of it runs on. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        asyncScheduler.cancelTasks(plugin);
    }

    /** A player joins: online from now on, then PlayerJoinEvent. */
    public void addPlayer(Player player) {
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    /** Queues a region or entity task for the next tick. */
    public ScheduledTask runNextTick(Plugin plugin, Consumer<ScheduledTask> task) {
        ScheduledTask scheduled = new ScheduledTask(plugin);
        nextTick.add(() -> task.accept(scheduled));
        return scheduled;
    }

    /** Runs every queued region and entity task on the calling thread. */
    public void tick() {
        // Tasks queued while this loop runs also run now, not on the next tick as on a server, so
        // a task that queues itself again never lets this return.
        for (Runnable task; (task = nextTick.poll()) != null; ) {
            task.run();
        }
    }
}
