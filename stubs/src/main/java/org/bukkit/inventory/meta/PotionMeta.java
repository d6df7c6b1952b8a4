// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * A potion's meta: a base type and any custom effects.
 */
public class PotionMeta extends ItemMeta {
    private PotionType basePotionType;
    private List<PotionEffect> customEffects = new ArrayList<>();

    public PotionType getBasePotionType() {
        return basePotionType;
    }

    public void setBasePotionType(PotionType type) {
        this.basePotionType = type;
    }

    public List<PotionEffect> getCustomEffects() {
        return List.copyOf(customEffects);
    }

    /** An effect of a type already there is replaced only with overwrite set. */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        boolean present = customEffects.stream().anyMatch(e -> e.getType() == effect.getType());
        if (present && !overwrite) {
            return false;
        }
        // The replaced effect moves to the end; Bukkit keeps it in place.
        customEffects.removeIf(e -> e.getType() == effect.getType());
        return customEffects.add(effect);
    }

    @Override
    public PotionMeta clone() {
        PotionMeta copy = (PotionMeta) super.clone();
        copy.customEffects = new ArrayList<>(customEffects);
        return copy;
    }
}
