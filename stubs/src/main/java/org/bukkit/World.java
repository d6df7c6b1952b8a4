// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A world that keeps the entities dropped into it.
 */
public class World {
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(location, item.clone());
        entities.add(dropped);
        return dropped;
    }

    public List<Entity> getEntities() {
        // The live list, where Bukkit hands out a copy.
        return entities;
    }
}
