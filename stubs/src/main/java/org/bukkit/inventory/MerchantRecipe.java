// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory;

/**
 * A villager's trade; getResult hands out the trade's own stack.
 */
public class MerchantRecipe implements Recipe {
    private final ItemStack result;

    public MerchantRecipe(ItemStack result) {
        this.result = result;
    }

    @Override
    public ItemStack getResult() {
        return result;
    }
}
