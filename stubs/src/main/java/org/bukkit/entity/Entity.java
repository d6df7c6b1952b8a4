// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.entity;

import java.util.UUID;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Something in a world, with its own task scheduler.
 */
public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private final EntityScheduler scheduler = new EntityScheduler();

    public Entity(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }
}
