// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * An enchanting table is about to apply enchantsToAdd, a map that handlers may change.
 */
public class EnchantItemEvent extends Event {
    private final Player enchanter;
    private final Map<Enchantment, Integer> enchantsToAdd;

    public EnchantItemEvent(Player enchanter, Map<Enchantment, Integer> enchantsToAdd) {
        this.enchanter = enchanter;
        this.enchantsToAdd = enchantsToAdd;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchantsToAdd;
    }
}
