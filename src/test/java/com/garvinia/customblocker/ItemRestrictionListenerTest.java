/*
 * Checks amount limits: item limits are keyed by material, and potion limits by base type,
 * counting long variants, or by custom effect. A pickup over the cap is cancelled, only what fits
 * under the cap moves into the inventory, and the rest stays on the ground. A click is trimmed on
 * the next tick, from the last matching slot back, and the excess is dropped at the player's
 * location. On join the trim happens at once.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job 7: amount limits on pickup, click and join.
 */
class ItemRestrictionListenerTest extends PluginHarness {

    @BeforeEach
    void limit() {
        plugin.getConfig().set("amount-limits.items.ENDER_PEARL", 16);
        plugin.getConfig().set("amount-limits.potions.SWIFTNESS", 2);
        // POISON is matched through a custom effect on a water potion, not through its base type.
        plugin.getConfig().set("amount-limits.potions.POISON", 2);
    }

    static ItemStack pearls(int amount) {
        return new ItemStack(Material.ENDER_PEARL, amount);
    }

    /**
     * The effect lasts 600 ticks at amplifier 0 and is added only when effect is not null.
     */
    static ItemStack potion(PotionType base, PotionEffectType effect, int amount) {
        ItemStack potion = new ItemStack(Material.POTION, amount);
        PotionMeta meta = (PotionMeta) potion.getItemMeta();
        meta.setBasePotionType(base);
        if (effect != null) {
            meta.addCustomEffect(new PotionEffect(effect, 600, 0), true);
        }
        potion.setItemMeta(meta);
        return potion;
    }

    EntityPickupItemEvent pickUp(Player player, Item ground) {
        EntityPickupItemEvent event = new EntityPickupItemEvent(player, ground);
        fire(event);
        return event;
    }

    /**
     * Holding 10 with a cap of 16, only 6 of the 16 on the ground are taken and 10 stay there. The
     * event is cancelled because the move is done by the listener.
     */
    @Test
    void pickupOverTheCapIsCutToIt() {
        Player player = online(pearls(10));
        Item ground = new Item(player.getLocation(), pearls(16));
        assertTrue(pickUp(player, ground).isCancelled());
        assertEquals(16, count(player, Material.ENDER_PEARL));
        assertEquals(10, ground.getItemStack().getAmount());
    }

    @Test
    void pickupLeavesOnTheGroundWhatTheInventoryHasNoRoomFor() {
        // The cap of 24 would allow 8 more pearls, but slot 0 already holds a full stack of 16 and
        // slots 1 to 35 are full of stone, so nothing fits and all 16 stay on the ground.
        plugin.getConfig().set("amount-limits.items.ENDER_PEARL", 24);
        Player player = online(pearls(16));
        for (int i = 1; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Material.STONE, 64));
        }
        Item ground = new Item(player.getLocation(), pearls(16));
        pickUp(player, ground);
        assertEquals(16, ground.getItemStack().getAmount());
    }

    @Test
    void pickupIsRefusedAtTheCapAndAllowedBelowIt() {
        // The same ground item is reused: the first pickup leaves it at 3, and 13 plus 3 reaches
        // exactly 16, which is allowed without cancelling.
        Item ground = new Item(online().getLocation(), pearls(3));
        assertTrue(pickUp(online(pearls(16)), ground).isCancelled());
        assertEquals(3, ground.getItemStack().getAmount());
        assertFalse(pickUp(online(pearls(13)), ground).isCancelled());
    }

    @Test
    void potionsAreLimitedByBaseTypeOrCustomEffect() {
        // A long swiftness potion counts toward the SWIFTNESS limit of 2, which the two held
        // potions already reach, so it is refused.
        Player full = online(potion(PotionType.SWIFTNESS, null, 2));
        Item longSwiftness = new Item(full.getLocation(), potion(PotionType.LONG_SWIFTNESS, null, 1));
        assertTrue(pickUp(full, longSwiftness).isCancelled());
        assertEquals(1, longSwiftness.getItemStack().getAmount());

        // Holding 1 poison potion with a limit of 2, only 1 of the 3 is taken and 2 stay on the
        // ground.
        Player one = online(potion(PotionType.WATER, PotionEffectType.POISON, 1));
        Item poison = new Item(one.getLocation(), potion(PotionType.WATER, PotionEffectType.POISON, 3));
        assertTrue(pickUp(one, poison).isCancelled());
        assertEquals(2, poison.getItemStack().getAmount());
        assertEquals(2, count(one, Material.POTION));
    }

    @Test
    void clickTrimsOnTheNextTickFromTheLastSlotAndDropsTheExcess() {
        // Pearls sit in slots 0 and 3, 20 in all against a cap of 16; the two nulls leave slots 1
        // and 2 empty.
        Player player = online(pearls(10), null, null, pearls(10));
        fire(new InventoryClickEvent(player, 0));
        // Nothing changes during the click itself; the trim waits for the next tick.
        assertEquals(20, count(player, Material.ENDER_PEARL));

        // The tick trims the last slot, 10 down to 6, and drops the 4 extra at the player's own
        // location.
        server.tick();
        assertEquals(10, player.getInventory().getItem(0).getAmount());
        assertEquals(6, player.getInventory().getItem(3).getAmount());
        Item drop = (Item) world.getEntities().get(0);
        assertEquals(1, world.getEntities().size());
        assertEquals(4, drop.getItemStack().getAmount());
        assertSame(player.getLocation(), drop.getLocation());
        assertTold(player, "You exceeded the item limit for ENDER_PEARL and excess items were dropped!");
    }

    @Test
    void joinTrimsPotionsAtOnceAndDropsWhatItTrimsOnce() {
        // All four potions count both as swiftness, with a limit of 2, and as POTION items, with a
        // limit of 3. The two last slots are emptied and exactly two single long-swiftness drops
        // appear, so nothing more is dropped for the item limit, which the two remaining potions
        // already meet.
        plugin.getConfig().set("amount-limits.items.POTION", 3);
        Player player = join(potion(PotionType.SWIFTNESS, null, 1), potion(PotionType.LONG_SWIFTNESS, null, 1),
                potion(PotionType.LONG_SWIFTNESS, null, 1), potion(PotionType.LONG_SWIFTNESS, null, 1));
        assertNull(player.getInventory().getItem(2));
        assertNull(player.getInventory().getItem(3));
        assertEquals(2, world.getEntities().size());
        for (Object dropped : world.getEntities()) {
            ItemStack drop = ((Item) dropped).getItemStack();
            assertEquals(1, drop.getAmount());
            assertEquals(PotionType.LONG_SWIFTNESS, ((PotionMeta) drop.getItemMeta()).getBasePotionType());
        }
    }
}
