// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * An entity that lives and can die.
 */
public class LivingEntity extends Entity {

    public LivingEntity(Location location) {
        super(location);
    }
}
