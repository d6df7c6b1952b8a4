// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * A villager that trades.
 */
public class Villager extends LivingEntity {

    public Villager(Location location) {
        super(location);
    }
}
