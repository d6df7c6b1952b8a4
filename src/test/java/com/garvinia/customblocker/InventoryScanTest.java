/*
 * Checks that the repeating scan applies enchantment caps, amount limits and item blocks to online
 * players without any event. It also checks that a player who leaves after the scan has queued
 * work for them is left untouched and gets no message.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Job 8: the one-second scan applies caps, limits and blocks without any event.
 */
class InventoryScanTest extends PluginHarness {

    /**
     * Sharpness 5 above the cap, 20 pearls over a limit of 16, and a sword that is blocked.
     */
    static ItemStack[] items() {
        return new ItemStack[] {enchanted(Material.IRON_SWORD, Enchantment.SHARPNESS, 5),
                new ItemStack(Material.ENDER_PEARL, 20), new ItemStack(Material.DIAMOND_SWORD, 1)};
    }

    @Test
    void scanFixesOnlinePlayersOnTheirNextTick() throws Exception {
        Player stays = join(items());
        Player leaves = join(items());
        // The limits are set after both players join, so the join handlers see nothing to fix and
        // only the scan can act.
        plugin.getConfig().set("enchant-limits.sharpness", 3);
        plugin.getConfig().set("amount-limits.items.ENDER_PEARL", 16);
        plugin.getConfig().set("blocked-items", List.of("DIAMOND_SWORD"));

        // One period, so the timer has queued a task for both players before one leaves.
        Thread.sleep(1100);
        server.removePlayer(leaves);
        // Ticks are driven by hand until the sword is gone or ten seconds pass, since the queued
        // work runs only on a tick.
        long deadline = System.currentTimeMillis() + 10_000;
        while (count(stays, Material.DIAMOND_SWORD) > 0 && System.currentTimeMillis() < deadline) {
            server.tick();
            Thread.sleep(20);
        }

        assertEquals(0, count(stays, Material.DIAMOND_SWORD), "the scan did not run within 10 seconds");
        assertEquals(Map.of(Enchantment.SHARPNESS, 3), stays.getInventory().getItem(0).getItemMeta().getEnchants());
        // 20 pearls are cut to 16, and the other 4 lie in the world as the only dropped entity.
        assertEquals(16, count(stays, Material.ENDER_PEARL));
        assertEquals(4, ((Item) world.getEntities().get(0)).getItemStack().getAmount());

        assertEquals(Map.of(Enchantment.SHARPNESS, 5), leaves.getInventory().getItem(0).getItemMeta().getEnchants());
        assertEquals(20, count(leaves, Material.ENDER_PEARL));
        assertTrue(leaves.getMessages().isEmpty());
    }
}
