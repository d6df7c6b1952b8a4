// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.potion;

/**
 * A handful of potion effect types.
 */
public enum PotionEffectType {
    SPEED, STRENGTH, REGENERATION, POISON, INVISIBILITY, NIGHT_VISION;

    public String getName() {
        return name();
    }
}
