/*
 * Enforces the blocked-items config list, a list of material names matched case-insensitively, by
 * removing matching stacks. Whole-inventory sweeps run on join and from the plugin's scheduled
 * task. HIGHEST-priority handlers cancel interacting, placing, eating, crafting, totem
 * resurrection and inventory clicks that involve a blocked item, and most of them also empty the
 * stack involved. Events that are already cancelled are ignored.
 */
package com.garvinia.customblocker;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityResurrectEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class ItemBlockListener implements Listener {

    private final CustomBlocker plugin;

    public ItemBlockListener(CustomBlocker plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads the list from the in-memory config on each call. Null and air are never blocked; an
     * entry "tnt" matches material TNT by name, ignoring case.
     */
    private boolean isBlocked(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) return false;
        List<String> blockedList = plugin.getConfig().getStringList("blocked-items");
        String matName = item.getType().name();
        for (String entry : blockedList) {
            if (entry.equalsIgnoreCase(matName)) {
                return true;
            }
        }
        return false;
    }

    public void removeBlockedItems(Player player) {
        ItemStack[] contents = player.getInventory().getContents();
        boolean removed = false;
        // Clears by slot index so the matching slot of the player's inventory is emptied; one
        // summary message is sent only if at least one stack was removed.
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (isBlocked(item)) {
                player.getInventory().setItem(i, null);
                removed = true;
            }
        }
        if (removed) {
            player.sendMessage(FontUtils.format("§c", "Blocked items were removed from your inventory!"));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        // getItem is null for an empty hand, which isBlocked treats as not blocked.
        if (isBlocked(event.getItem())) {
            event.setCancelled(true);
            // Cancelling alone would leave the item in hand; setting the amount to 0 also empties
            // the stack.
            event.getItem().setAmount(0);
            event.getPlayer().sendMessage(FontUtils.format("§c", "This item is disabled and was removed!"));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (isBlocked(event.getItemInHand())) {
            event.setCancelled(true);
            event.getItemInHand().setAmount(0);
            event.getPlayer().sendMessage(FontUtils.format("§c", "This item cannot be placed and was removed!"));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onConsume(PlayerItemConsumeEvent event) {
        if (isBlocked(event.getItem())) {
            event.setCancelled(true);
            event.getItem().setAmount(0);
            event.getPlayer().sendMessage(FontUtils.format("§c", "This item cannot be consumed and was removed!"));
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCraft(CraftItemEvent event) {
        // Checks the recipe's result material and only cancels; no stack is removed here.
        if (isBlocked(event.getRecipe().getResult())) {
            event.setCancelled(true);
            if (event.getWhoClicked() instanceof Player) {
                ((Player)event.getWhoClicked()).sendMessage(FontUtils.format("§c", "This item is disabled and cannot be crafted!"));
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTotemUse(EntityResurrectEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            // Resurrection can use a totem from either hand, so both hands are read.
            ItemStack mainHand = player.getEquipment().getItemInMainHand();
            ItemStack offHand = player.getEquipment().getItemInOffHand();
            
            // Only the hand whose blocked totem would be used, the main hand first, is cleared;
            // other blocked items stay until the next sweep.
            if (isBlocked(mainHand) && mainHand.getType() == Material.TOTEM_OF_UNDYING) {
                event.setCancelled(true);
                mainHand.setAmount(0);
                player.sendMessage(FontUtils.format("§c", "Totems of undying are disabled and were removed!"));
            } else if (isBlocked(offHand) && offHand.getType() == Material.TOTEM_OF_UNDYING) {
                event.setCancelled(true);
                offHand.setAmount(0);
                player.sendMessage(FontUtils.format("§c", "Totems of undying are disabled and were removed!"));
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            ItemStack current = event.getCurrentItem();
            // The clicked slot may be in any open inventory, so blocked stacks in containers are
            // cleared when clicked.
            if (isBlocked(current)) {
                event.setCancelled(true);
                event.setCurrentItem(null); // Immediately remove from inventory GUI click
                player.sendMessage(FontUtils.format("§c", "This item is disabled and was removed!"));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Clears blocked stacks as soon as the player joins instead of waiting for the next timer
        // sweep.
        removeBlockedItems(event.getPlayer());
    }
}
