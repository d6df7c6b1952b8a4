/*
 * Checks that configured enchantment caps are applied wherever enchanted items appear: in
 * enchanting-table results, in new villager trades, and in player inventories on join, click,
 * interact and damage. Sharpness is capped at 3 and Mending at 0; a cap of 0 is expected to remove
 * the enchantment entirely, while enchantments with no cap, such as Unbreaking, keep their level.
 * Both applied enchantments and those stored in books are checked.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.Event;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 6: enchantment caps on tables, trades and inventories.
 */
class EnchantListenerTest extends PluginHarness {

    @BeforeEach
    void limit() {
        // Set in memory before each test, after the plugin has been enabled.
        plugin.getConfig().set("enchant-limits.sharpness", 3);
        plugin.getConfig().set("enchant-limits.mending", 0);
    }

    /** A sword with Sharpness 5 and Unbreaking 3, which has no cap. */
    static ItemStack sword() {
        // The true flag to addEnchant allows levels above the normal maximum.
        ItemStack sword = enchanted(Material.DIAMOND_SWORD, Enchantment.SHARPNESS, 5);
        var meta = sword.getItemMeta();
        meta.addEnchant(Enchantment.UNBREAKING, 3, true);
        sword.setItemMeta(meta);
        return sword;
    }

    /** A book storing Sharpness 5 and Mending 1. */
    static ItemStack book() {
        ItemStack book = enchanted(Material.ENCHANTED_BOOK, Enchantment.SHARPNESS, 5);
        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
        meta.addStoredEnchant(Enchantment.MENDING, 1, true);
        book.setItemMeta(meta);
        return book;
    }

    @Test
    void enchantingTableResultIsLoweredOrStripped() {
        Player player = online();
        // A mutable map, because the listener is expected to change the event's map in place, and
        // Map.of would reject that.
        Map<Enchantment, Integer> enchants = new HashMap<>(Map.of(Enchantment.SHARPNESS, 5, Enchantment.MENDING, 1));
        fire(new EnchantItemEvent(player, enchants));
        // Sharpness 5 is lowered to the cap of 3, and Mending 1 is dropped because its cap is 0.
        assertEquals(Map.of(Enchantment.SHARPNESS, 3), enchants);
        assertTold(player, "sharpness is limited to level 3!");
    }

    @Test
    void villagerTradeResultIsCapped() {
        // The trade result is the sword itself, so its enchantments are read back from the recipe.
        MerchantRecipe recipe = new MerchantRecipe(sword());
        fire(new VillagerAcquireTradeEvent(new Villager(online().getLocation()), recipe));
        assertEquals(Map.of(Enchantment.SHARPNESS, 3, Enchantment.UNBREAKING, 3), recipe.getResult().getItemMeta().getEnchants());
    }

    @Test
    void gearAndBooksAreCappedOnJoinClickInteractAndDamage() {
        Villager villager = new Villager(online().getLocation());
        // Each factory builds one event for a given player; damage is tried with the player as
        // attacker and as victim.
        List<Function<Player, Event>> events = List.of(
                p -> new InventoryClickEvent(p, 5),
                p -> new PlayerInteractEvent(p, null),
                p -> new EntityDamageByEntityEvent(p, villager),
                p -> new EntityDamageByEntityEvent(villager, p));
        for (Function<Player, Event> event : events) {
            // A new player for each event, so every run starts with uncapped items and no recent
            // message.
            Player player = online(sword(), book());
            fire(event.apply(player));
            assertCapped(player);
        }
        // Here the items are already held when the player joins, so the join itself has to cap
        // them.
        assertCapped(join(sword(), book()));
    }

    /**
     * Slot 0 holds the sword and slot 1 the book; Unbreaking 3 must survive and the book's Mending
     * must be gone.
     */
    void assertCapped(Player player) {
        assertEquals(Map.of(Enchantment.SHARPNESS, 3, Enchantment.UNBREAKING, 3),
                player.getInventory().getItem(0).getItemMeta().getEnchants());
        assertEquals(Map.of(Enchantment.SHARPNESS, 3),
                ((EnchantmentStorageMeta) player.getInventory().getItem(1).getItemMeta()).getStoredEnchants());
        assertTold(player, "sharpness level reduced to 3");
    }

    @Test
    void secondCappingWithinTwoSecondsSendsNoMessage() {
        // One event caps two swords, and a second event shortly after caps a book, yet only one
        // message is sent in all.
        Player player = online(sword(), sword());
        fire(new PlayerInteractEvent(player, null));
        player.getInventory().setItem(2, book());
        fire(new PlayerInteractEvent(player, null));
        assertEquals(Map.of(Enchantment.SHARPNESS, 3),
                ((EnchantmentStorageMeta) player.getInventory().getItem(2).getItemMeta()).getStoredEnchants());
        // A single message covers both items in the first event, and the second event, within the
        // quiet period, adds none.
        assertEquals(1, player.getMessages().size());
    }
}
