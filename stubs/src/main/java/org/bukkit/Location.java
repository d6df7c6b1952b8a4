// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

/**
 * A point in a world.
 */
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }
}
