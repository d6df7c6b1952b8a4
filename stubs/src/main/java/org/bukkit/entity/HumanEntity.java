// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

/**
 * A human with an inventory, which also serves as its equipment.
 */
public class HumanEntity extends LivingEntity {
    private final PlayerInventory inventory = new PlayerInventory();

    public HumanEntity(Location location) {
        super(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public PlayerInventory getEquipment() {
        return inventory;
    }
}
