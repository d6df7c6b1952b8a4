// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.inventory.MerchantRecipe;

/**
 * A villager gains a trade.
 */
public class VillagerAcquireTradeEvent extends Event {
    private final Entity entity;
    private final MerchantRecipe recipe;

    public VillagerAcquireTradeEvent(Entity entity, MerchantRecipe recipe) {
        this.entity = entity;
        this.recipe = recipe;
    }

    public Entity getEntity() {
        return entity;
    }

    public MerchantRecipe getRecipe() {
        return recipe;
    }
}
