// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

import java.util.Locale;

/**
 * A handful of item materials.
 */
public enum Material {
    AIR, STONE, DIAMOND_SWORD, IRON_SWORD, TOTEM_OF_UNDYING, ENDER_PEARL, GOLDEN_APPLE, ENCHANTED_BOOK,
    POTION, SPLASH_POTION;

    /** Ignores case, a "minecraft:" namespace and spaces for underscores; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
