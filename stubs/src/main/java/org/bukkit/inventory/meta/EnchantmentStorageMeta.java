// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory.meta;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/**
 * An enchanted book's meta: its enchantments are stored, apart from applied ones.
 */
public class EnchantmentStorageMeta extends ItemMeta {
    private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    public Map<Enchantment, Integer> getStoredEnchants() {
        return Collections.unmodifiableMap(stored);
    }

    /**
     * Ignores the flag and always returns true; Bukkit refuses out-of-range levels unless it is
     * set.
     */
    public boolean addStoredEnchant(Enchantment enchant, int level, boolean ignoreLevelRestriction) {
        stored.put(enchant, level);
        return true;
    }

    public boolean removeStoredEnchant(Enchantment enchant) {
        return stored.remove(enchant) != null;
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta copy = (EnchantmentStorageMeta) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }
}
