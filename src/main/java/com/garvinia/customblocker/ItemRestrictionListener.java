/*
 * Enforces the amount limits that ItemLimiterCommand stores, capping how many items of a material,
 * or potions carrying an effect, a player may hold. onPickup refuses or shortens a pickup that
 * would cross a limit, then queues a full check. Inventory clicks also queue that check, and
 * joining runs it at once. enforceAmountLimits counts the inventory against every configured key
 * and drops the surplus at the player's feet, last slots first. hasPotionEffect is the one rule
 * for whether a potion belongs to an effect key, shared by the pickup path, the counters and the
 * trimming.
 */
package com.garvinia.customblocker;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class ItemRestrictionListener implements Listener {
    private final CustomBlocker plugin;

    public ItemRestrictionListener(CustomBlocker plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        // Only players are limited; other entities pick up items unchanged.
        if (!(event.getEntity() instanceof Player player)) return;

        Item itemEntity = event.getItem();
        ItemStack pickupItem = itemEntity.getItemStack();
        Material mat = pickupItem.getType();

        // Material keys are looked up by enum name, the form in which the command stores them.
        if (plugin.getConfig().contains("amount-limits.items." + mat.name())) {
            int maxAllowedItems = plugin.getConfig().getInt("amount-limits.items." + mat.name());
            int currentCount = getCurrentItemCount(player, mat);

            // When the player already holds the limit or more, the whole pickup is refused and the
            // item stays on the ground.
            if (currentCount >= maxAllowedItems) {
                event.setCancelled(true);
                return;
            }
            // The pickup would cross the limit, so the event is cancelled and only the part that
            // fits is handed over by hand. Example: limit 100, holding 90, picking up 25 gives
            // allowedToTake 10 and remainingOnGround 15. The 10 go into the inventory, and the
            // ground stack is set to 15 plus whatever did not fit.
            if (currentCount + pickupItem.getAmount() > maxAllowedItems) {
                event.setCancelled(true);
                int allowedToTake = maxAllowedItems - currentCount;
                int remainingOnGround = pickupItem.getAmount() - allowedToTake;
                if (allowedToTake > 0) {
                    ItemStack givenItem = pickupItem.clone();
                    givenItem.setAmount(allowedToTake);
                    // What the inventory has no room for stays on the ground too.
                    int leftOver = player.getInventory().addItem(givenItem).values().stream().mapToInt(ItemStack::getAmount).sum();
                    pickupItem.setAmount(remainingOnGround + leftOver);
                    itemEntity.setItemStack(pickupItem);
                }
                return;
            }
        }

        // Reached only when the material has no limit or the pickup fits within it.
        if (pickupItem.getItemMeta() instanceof PotionMeta meta) {
            if (plugin.getConfig().getConfigurationSection("amount-limits.potions") != null) {
                // Keys are checked in the section's order. The first matching key that the pickup
                // would cross decides the outcome, while a matching key with room still lets later
                // keys be checked.
                for (String effectKey : plugin.getConfig().getConfigurationSection("amount-limits.potions").getKeys(false)) {
                    if (hasPotionEffect(meta, effectKey)) {
                        int maxAllowedItems = plugin.getConfig().getInt("amount-limits.potions." + effectKey);
                        int currentCount = getCurrentPotionCount(player, effectKey);

                        if (currentCount >= maxAllowedItems) {
                            event.setCancelled(true);
                            return;
                        }
                        // The same partial pickup as for materials, counted in potion items
                        // matching this effect.
                        if (currentCount + pickupItem.getAmount() > maxAllowedItems) {
                            event.setCancelled(true);
                            int allowedToTake = maxAllowedItems - currentCount;
                            int remainingOnGround = pickupItem.getAmount() - allowedToTake;
                            if (allowedToTake > 0) {
                                ItemStack givenItem = pickupItem.clone();
                                givenItem.setAmount(allowedToTake);
                                int leftOver = player.getInventory().addItem(givenItem).values().stream().mapToInt(ItemStack::getAmount).sum();
                                pickupItem.setAmount(remainingOnGround + leftOver);
                                itemEntity.setItemStack(pickupItem);
                            }
                            return;
                        }
                    }
                }
            }
        }

        // The full check runs as a task on the region scheduler at the player's location instead
        // of inside the handler. It recounts the whole inventory against every key and trims
        // anything over a limit.
        plugin.getServer().getRegionScheduler().run(plugin, player.getLocation(), task -> enforceAmountLimits(player));
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Clicks can move items into or around the player's inventory, so the same queued check
        // recounts after each one.
        plugin.getServer().getRegionScheduler().run(plugin, player.getLocation(), task -> enforceAmountLimits(player));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Runs immediately, so a player who joins while over a limit is trimmed at once.
        enforceAmountLimits(event.getPlayer());
    }

    public void enforceAmountLimits(Player player) {
        // This one snapshot array is reused for every key. Trimming changes its stacks with
        // setAmount and clears slots with setItem and in the array, so no later key counts them.
        ItemStack[] contents = player.getInventory().getContents();

        if (plugin.getConfig().getConfigurationSection("amount-limits.items") != null) {
            for (String matKey : plugin.getConfig().getConfigurationSection("amount-limits.items").getKeys(false)) {
                // Keys that do not resolve to a material are skipped, not enforced.
                Material mat = Material.matchMaterial(matKey);
                if (mat == null) continue;

                int maxAllowedItems = plugin.getConfig().getInt("amount-limits.items." + matKey);
                // Counts from a fresh read of the inventory, not from the snapshot.
                int currentCount = getCurrentItemCount(player, mat);

                if (currentCount > maxAllowedItems) {
                    int remainingToTrim = currentCount - maxAllowedItems;

                    // Trims from the last slot backwards, so earlier slots keep their items
                    // longest. Example: with a limit of 100 and two stacks of 64, 28 items are
                    // taken off the later stack, leaving 64 and 36.
                    // Each trimmed part is dropped as it was, at the player's feet.
                    for (int i = contents.length - 1; i >= 0; i--) {
                        ItemStack item = contents[i];
                        if (item != null && item.getType() == mat) {
                            int count = item.getAmount();
                            if (count > remainingToTrim) {
                                ItemStack excess = item.clone();
                                excess.setAmount(remainingToTrim);
                                dropExcessItem(player, excess);
                                item.setAmount(count - remainingToTrim);
                                remainingToTrim = 0;
                                break;
                            } else {
                                remainingToTrim -= count;
                                dropExcessItem(player, item);
                                player.getInventory().setItem(i, null);
                                contents[i] = null;
                            }
                        }
                    }

                    // Sent once for each key that was over its limit, after that key's trimming.
                    player.sendMessage(FontUtils.format("§c", "You exceeded the item limit for " + matKey + " and excess items were dropped!"));
                }
            }
        }

        if (plugin.getConfig().getConfigurationSection("amount-limits.potions") != null) {
            for (String effectKey : plugin.getConfig().getConfigurationSection("amount-limits.potions").getKeys(false)) {
                int maxAllowedItems = plugin.getConfig().getInt("amount-limits.potions." + effectKey);
                // Counting and trimming here both use the shared snapshot, so stacks already
                // cleared for a material key are not counted.
                int currentCount = 0;
                ItemStack firstMatch = null;

                for (ItemStack item : contents) {
                    if (item != null && item.getItemMeta() instanceof PotionMeta meta) {
                        if (hasPotionEffect(meta, effectKey)) {
                            currentCount += item.getAmount();
                            // The first matching potion is kept to show that one was counted.
                            if (firstMatch == null) firstMatch = item.clone();
                        }
                    }
                }

                // firstMatch stays null only when no potion matched, so a negative limit trims
                // nothing and sends no message to a player who holds none.
                if (currentCount > maxAllowedItems && firstMatch != null) {
                    int remainingToTrim = currentCount - maxAllowedItems;

                    for (int i = contents.length - 1; i >= 0; i--) {
                        ItemStack item = contents[i];
                        if (item != null && item.getItemMeta() instanceof PotionMeta meta && hasPotionEffect(meta, effectKey)) {
                            int count = item.getAmount();
                            if (count > remainingToTrim) {
                                ItemStack excess = item.clone();
                                excess.setAmount(remainingToTrim);
                                dropExcessItem(player, excess);
                                item.setAmount(count - remainingToTrim);
                                remainingToTrim = 0;
                                break;
                            } else {
                                remainingToTrim -= count;
                                dropExcessItem(player, item);
                                player.getInventory().setItem(i, null);
                                contents[i] = null;
                            }
                        }
                    }

                    player.sendMessage(FontUtils.format("§c", "You exceeded the potion limit for " + effectKey + " and excess items were dropped!"));
                }
            }
        }
    }

    /**
     * Sums the amounts of every stack of exactly this material across the whole contents array.
     */
    private int getCurrentItemCount(Player player, Material mat) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() == mat) {
                count += item.getAmount();
            }
        }
        return count;
    }

    /**
     * The same sum for potions; a potion that matches several keys counts toward each of them.
     */
    private int getCurrentPotionCount(Player player, String effectName) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getItemMeta() instanceof PotionMeta meta) {
                if (hasPotionEffect(meta, effectName)) {
                    count += item.getAmount();
                }
            }
        }
        return count;
    }

    private void dropExcessItem(Player player, ItemStack itemToDrop) {
        // Null or empty stacks are skipped so nothing empty is spawned; dropItemNaturally drops
        // the item near the player with a random offset.
        if (itemToDrop == null || itemToDrop.getAmount() <= 0) return;
        player.getWorld().dropItemNaturally(player.getLocation(), itemToDrop);
    }

    private boolean hasPotionEffect(PotionMeta meta, String effectName) {
        String search = effectName.toUpperCase();
        // The base type is matched by substring, so a key of HEALING also matches a base type
        // named STRONG_HEALING. Custom effects must match the effect name exactly, ignoring case.
        if (meta.getBasePotionType() != null && meta.getBasePotionType().name().toUpperCase().contains(search)) {
            return true;
        }
        for (PotionEffect effect : meta.getCustomEffects()) {
            if (effect.getType().getName().equalsIgnoreCase(search)) {
                return true;
            }
        }
        return false;
    }
}
