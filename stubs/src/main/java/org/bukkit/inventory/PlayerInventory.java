// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory;

import java.util.HashMap;

/**
 * A player's 36 storage slots (0 to 8 the hotbar, 0 held) and the off hand at slot 40. The slots
 * hold the stacks themselves; a stack whose amount fell to zero is gone.
 */
public class PlayerInventory {
    private static final int OFF_HAND = 40;
    private final ItemStack[] slots = new ItemStack[41];

    public ItemStack getItem(int index) {
        if (slots[index] != null && slots[index].getAmount() <= 0) {
            slots[index] = null;
        }
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /**
     * Each stack goes into the first empty storage slot; what finds none is handed back under its
     * index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            // Never tops up matching stacks, where Bukkit fills partial stacks first.
            int i = 0;
            while (i < 36 && getItem(i) != null) {
                i++;
            }
            if (i < 36) {
                slots[i] = items[n];
            } else {
                leftOver.put(n, items[n]);
            }
        }
        return leftOver;
    }

    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return getItem(OFF_HAND);
    }
}
