// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.enchantments;

import java.util.Locale;

import org.bukkit.NamespacedKey;

/**
 * A handful of enchantments, each under its minecraft: key.
 */
public enum Enchantment {
    SHARPNESS, PROTECTION, EFFICIENCY, UNBREAKING, MENDING, FIRE_ASPECT, KNOCKBACK, LOOTING;

    private final NamespacedKey key = NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));

    public NamespacedKey getKey() {
        return key;
    }

    /** Null when no enchantment has that key. */
    public static Enchantment getByKey(NamespacedKey key) {
        for (Enchantment enchantment : values()) {
            if (enchantment.key.equals(key)) {
                return enchantment;
            }
        }
        return null;
    }
}
