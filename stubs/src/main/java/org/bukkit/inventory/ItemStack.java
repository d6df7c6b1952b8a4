// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

/**
 * A stack of one material. Its meta is handed out and taken in as copies, so a change reaches the
 * stack only through setItemMeta.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** Zero or less empties the stack: inventories treat it as gone. */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        // True for any meta set, even an empty one, where Bukkit answers false for empty meta.
        return meta != null;
    }

    /** A copy of the meta, or a fresh one of the kind the material takes (none for air). */
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        return switch (type) {
            case AIR -> null;
            case ENCHANTED_BOOK -> new EnchantmentStorageMeta();
            case POTION, SPLASH_POTION -> new PotionMeta();
            default -> new ItemMeta();
        };
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
