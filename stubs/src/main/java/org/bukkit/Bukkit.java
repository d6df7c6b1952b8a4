// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

import java.util.Collection;

import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import org.bukkit.entity.Player;

/**
 * Static access to the one running server.
 */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server newServer) {
        // Replaces any earlier server, where Bukkit throws when the server is set twice.
        server = newServer;
    }

    public static Server getServer() {
        return server;
    }

    public static AsyncScheduler getAsyncScheduler() {
        return server.getAsyncScheduler();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
