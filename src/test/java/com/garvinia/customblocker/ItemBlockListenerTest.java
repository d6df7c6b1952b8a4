/*
 * Checks that blocked materials are removed and their use cancelled on interact, place, consume,
 * resurrect, click, craft and join, and that an event another handler has already cancelled is
 * left alone. Removal empties the slot and sends the player a message, at most one for a whole
 * join sweep.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 5: blocked items are removed and their use cancelled.
 */
class ItemBlockListenerTest extends PluginHarness {

    @BeforeEach
    void block() {
        // The totem is listed in lower case, so names in the block list are expected to match
        // regardless of case.
        plugin.getConfig().set("blocked-items", List.of("DIAMOND_SWORD", "totem_of_undying"));
    }

    static ItemStack sword() {
        return new ItemStack(Material.DIAMOND_SWORD, 1);
    }

    @Test
    void interactWithBlockedItemIsCancelledAndTheItemRemoved() {
        Player player = online(sword());
        // The event carries the main-hand stack, which is the stack in slot 0.
        PlayerInteractEvent event = new PlayerInteractEvent(player, player.getInventory().getItemInMainHand());
        fire(event);
        assertTrue(event.isCancelled());
        // The slot is emptied, not just the use stopped.
        assertNull(player.getInventory().getItemInMainHand());
        assertTold(player, "This item is disabled and was removed!");
    }

    @Test
    void placeAndConsumeOfBlockedItemAreCancelledAndTheItemRemoved() {
        Player placer = online(sword());
        BlockPlaceEvent place = new BlockPlaceEvent(placer, placer.getInventory().getItemInMainHand());
        fire(place);
        Player eater = online(sword());
        PlayerItemConsumeEvent consume = new PlayerItemConsumeEvent(eater, eater.getInventory().getItemInMainHand());
        fire(consume);

        assertTrue(place.isCancelled() && consume.isCancelled());
        assertNull(placer.getInventory().getItemInMainHand());
        assertNull(eater.getInventory().getItemInMainHand());
    }

    @Test
    void resurrectWithBlockedTotemInEitherHandIsCancelled() {
        Player mainHand = online(new ItemStack(Material.TOTEM_OF_UNDYING, 1));
        Player offHand = online(new ItemStack(Material.STONE, 1));
        // Slot 40 of a player inventory is the off hand.
        offHand.getInventory().setItem(40, new ItemStack(Material.TOTEM_OF_UNDYING, 1));
        for (Player player : List.of(mainHand, offHand)) {
            EntityResurrectEvent event = new EntityResurrectEvent(player);
            fire(event);
            assertTrue(event.isCancelled());
            // The totem goes from whichever hand held it.
            assertEquals(0, count(player, Material.TOTEM_OF_UNDYING));
        }
        // Only the blocked stack is taken; the stone in the other hand stays.
        assertEquals(1, count(offHand, Material.STONE));
    }

    @Test
    void resurrectWithPermittedTotemKeepsBlockedItemInTheOtherHand() {
        // Only the sword is blocked here, so the totem may be used.
        plugin.getConfig().set("blocked-items", List.of("DIAMOND_SWORD"));
        Player swordInMain = online(new ItemStack(Material.DIAMOND_SWORD, 1));
        swordInMain.getInventory().setItem(40, new ItemStack(Material.TOTEM_OF_UNDYING, 1));
        Player swordInOff = online(new ItemStack(Material.TOTEM_OF_UNDYING, 1));
        swordInOff.getInventory().setItem(40, new ItemStack(Material.DIAMOND_SWORD, 1));
        for (Player player : List.of(swordInMain, swordInOff)) {
            EntityResurrectEvent event = new EntityResurrectEvent(player);
            fire(event);
            // Resurrection checks only the totem, so the blocked sword in the other hand is kept.
            assertFalse(event.isCancelled());
            assertEquals(1, count(player, Material.DIAMOND_SWORD));
        }
    }

    @Test
    void clickAndCraftAreCancelledOnlyForBlockedItems() {
        Player player = online(new ItemStack(Material.STONE, 1), sword());
        // The slot numbers pick the clicked stack: stone in slot 0 and the blocked sword in slot
        // 1.
        InventoryClickEvent allowed = new InventoryClickEvent(player, 0);
        InventoryClickEvent blocked = new InventoryClickEvent(player, 1);
        fire(allowed);
        fire(blocked);
        assertFalse(allowed.isCancelled());
        assertTrue(blocked.isCancelled());
        assertEquals(1, count(player, Material.STONE));
        assertNull(player.getInventory().getItem(1));

        // The craft event takes its result from the supplier, here a blocked sword.
        CraftItemEvent craft = new CraftItemEvent(player, ItemBlockListenerTest::sword);
        fire(craft);
        assertTrue(craft.isCancelled());
        assertTold(player, "This item is disabled and cannot be crafted!");
    }

    @Test
    void joinSweepsEveryBlockedStackWithOneMessage() {
        // player does not put the player online, so the stacks are in place before addPlayer fires
        // the join.
        Player player = player(sword(), new ItemStack(Material.STONE, 1), sword());
        player.getInventory().setItem(40, new ItemStack(Material.TOTEM_OF_UNDYING, 1));
        server.addPlayer(player);

        assertEquals(0, count(player, Material.DIAMOND_SWORD) + count(player, Material.TOTEM_OF_UNDYING));
        assertEquals(1, count(player, Material.STONE));
        // Three blocked stacks are removed with one message, not one per stack.
        assertEquals(1, player.getMessages().size());
    }

    @Test
    void alreadyCancelledEventIsLeftAlone() {
        Player player = online(sword());
        PlayerInteractEvent event = new PlayerInteractEvent(player, player.getInventory().getItemInMainHand());
        // An event already cancelled by someone else is skipped: no removal and no message.
        event.setCancelled(true);
        fire(event);
        assertEquals(1, count(player, Material.DIAMOND_SWORD));
        assertTrue(player.getMessages().isEmpty());
    }
}
