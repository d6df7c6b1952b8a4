// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.potion;

/**
 * An effect of a type, lasting some ticks at some strength.
 */
public record PotionEffect(PotionEffectType type, int duration, int amplifier) {

    public PotionEffectType getType() {
        return type;
    }
}
