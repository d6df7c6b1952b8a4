// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.potion;

/**
 * A handful of base potion types.
 */
public enum PotionType {
    WATER, SWIFTNESS, LONG_SWIFTNESS, STRENGTH, STRONG_STRENGTH, HEALING, POISON, INVISIBILITY
}
