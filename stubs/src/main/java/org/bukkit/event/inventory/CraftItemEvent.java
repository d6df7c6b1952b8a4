// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Recipe;

/**
 * A player takes a crafting result.
 */
public class CraftItemEvent extends Event implements Cancellable {
    private final HumanEntity whoClicked;
    private final Recipe recipe;

    public CraftItemEvent(HumanEntity whoClicked, Recipe recipe) {
        this.whoClicked = whoClicked;
        this.recipe = recipe;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
