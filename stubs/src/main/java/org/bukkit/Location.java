// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

/**
 * A place in a world; nothing here reads coordinates, so it keeps only the world.
 */
public class Location {
    private final World world;

    public Location(World world) {
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
