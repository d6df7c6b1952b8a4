// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * A dying entity is about to be saved by a totem.
 */
public class EntityResurrectEvent extends Event implements Cancellable {
    private final LivingEntity entity;

    public EntityResurrectEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
