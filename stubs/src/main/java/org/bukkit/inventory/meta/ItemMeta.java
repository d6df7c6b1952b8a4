// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory.meta;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * An item's extra data: here its applied enchantments.
 */
public class ItemMeta implements Cloneable {
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public Map<Enchantment, Integer> getEnchants() {
        return Collections.unmodifiableMap(enchants);
    }

    /** Levels are never checked against a maximum here, whatever the flag says. */
    public boolean addEnchant(Enchantment enchant, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchant, level);
        // Always true, while Bukkit returns false when the level is unchanged.
        return true;
    }

    public boolean removeEnchant(Enchantment enchant) {
        return enchants.remove(enchant) != null;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
