/*
 * Keeps enchantment levels within the enchant-limits config. It does this at the enchanting table
 * before enchantments are applied, on newly acquired villager trades, and on items already held,
 * which are rescanned on inventory clicks, joins, interactions, player combat and the plugin's
 * one-second sweep. A missing entry reads as -1 and leaves the level alone. A positive limit
 * lowers a higher level to that cap, and 0 or another negative value removes the enchantment. Book
 * storage enchantments and applied enchantments go through separate but matching branches.
 */
package com.garvinia.customblocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.VillagerAcquireTradeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantListener implements Listener {

    private final CustomBlocker plugin;
    /**
     * Time of the last throttled notice per player UUID. It is a concurrent map because it is
     * updated both from event handlers and from the per-player scheduled sweep.
     */
    private final Map<UUID, Long> messageCooldowns = new ConcurrentHashMap<>();

    public EnchantListener(CustomBlocker plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEnchant(EnchantItemEvent event) {
        // Edits to this map change what the table applies. Removals and caps are collected first
        // and applied after the loop, so the map is not changed while it is being iterated.
        Map<Enchantment, Integer> enchants = event.getEnchantsToAdd();
        List<Enchantment> toRemove = new ArrayList<>();
        Map<Enchantment, Integer> toModify = new HashMap<>();

        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            Enchantment enchant = entry.getKey();
            int currentLevel = entry.getValue();
            String name = enchant.getKey().getKey();
            // -1 is the default for an unconfigured enchantment and means no limit. For example,
            // limit 3 with sharpness 5 rolled puts sharpness→3 into toModify, and limit 0 puts it
            // into toRemove.
            int maxAllowed = plugin.getConfig().getInt("enchant-limits." + name, -1);

            if (maxAllowed != -1 && currentLevel > maxAllowed) {
                if (maxAllowed <= 0) {
                    toRemove.add(enchant);
                } else {
                    toModify.put(enchant, maxAllowed);
                }
                
                Player player = event.getEnchanter();
                String formattedName = name.replace("_", " ");
                // Sent without the cooldown, once per clamped enchantment in this table use.
                sendFontMessage(player, "§c" + formattedName + " is limited to level " + maxAllowed + "!");
            }
        }

        for (Enchantment e : toRemove) {
            enchants.remove(e);
        }
        for (Map.Entry<Enchantment, Integer> e : toModify.entrySet()) {
            enchants.put(e.getKey(), e.getValue());
        }
    }

    @EventHandler
    public void onVillagerTradeAcquire(VillagerAcquireTradeEvent event) {
        // Only regular villagers are checked; other merchants keep their trades as generated.
        if (!(event.getEntity() instanceof Villager)) return;
        
        MerchantRecipe recipe = event.getRecipe();
        ItemStack result = recipe.getResult();
        
        // No player is involved, so null suppresses notices.
        sanitizeItemEnchants(result, null);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (event.getWhoClicked() instanceof Player) ? (Player) event.getWhoClicked() : null;
        ItemStack current = event.getCurrentItem();
        
        if (current != null) {
            // The clicked slot can belong to another inventory such as a chest, which the full
            // rescan below would not cover.
            sanitizeItemEnchants(current, player);
        }
        
        if (player != null) {
            sanitizeEntireInventory(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        sanitizeEntireInventory(event.getPlayer());
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        sanitizeEntireInventory(event.getPlayer());
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            sanitizeEntireInventory((Player) event.getDamager());
        }
        if (event.getEntity() instanceof Player) {
            sanitizeEntireInventory((Player) event.getEntity());
        }
    }

    /**
     * Checks every stack in getContents. Empty slots are null and are skipped inside
     * sanitizeItemEnchants. Because this runs from many events and the sweep, notices go through
     * the cooldown.
     */
    public void sanitizeEntireInventory(Player player) {
        if (player == null) return;
        for (ItemStack item : player.getInventory().getContents()) {
            sanitizeItemEnchants(item, player);
        }
    }

    private void sanitizeItemEnchants(ItemStack item, Player player) {
        // Items without meta carry no enchantments, so they are skipped before getItemMeta builds
        // one.
        if (item == null || !item.hasItemMeta()) return;
        
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof EnchantmentStorageMeta) {
            EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) meta;
            // A copy is iterated so that removing and re-adding stored enchants on the meta does
            // not disturb the loop.
            Map<Enchantment, Integer> stored = new HashMap<>(bookMeta.getStoredEnchants());
            boolean modified = false;
            
            for (Map.Entry<Enchantment, Integer> entry : stored.entrySet()) {
                Enchantment enchant = entry.getKey();
                int currentLevel = entry.getValue();
                String name = enchant.getKey().getKey();
                int maxAllowed = plugin.getConfig().getInt("enchant-limits." + name, -1);
                
                if (maxAllowed != -1 && currentLevel > maxAllowed) {
                    // The enchantment is removed, then re-added at the cap with the flag that lets
                    // the level ignore the enchantment's normal range. With a cap of 0 or below it
                    // stays removed, so protection 4 with limit 0 disappears from the book.
                    bookMeta.removeStoredEnchant(enchant);
                    if (maxAllowed > 0) {
                        bookMeta.addStoredEnchant(enchant, maxAllowed, true);
                    }
                    modified = true;
                    
                    if (player != null) {
                        String formattedName = name.replace("_", " ");
                        sendCooldownFontMessage(player, "§c" + formattedName + " level reduced to " + maxAllowed);
                    }
                }
            }
            // getItemMeta returns a copy, so edits reach the item only when set back; unchanged
            // items are not rewritten.
            if (modified) item.setItemMeta(bookMeta);
        } else {
            // Applied enchantments on tools, armor and other items, clamped by the same rule as
            // books.
            Map<Enchantment, Integer> enchants = new HashMap<>(meta.getEnchants());
            boolean modified = false;
            
            for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                Enchantment enchant = entry.getKey();
                int currentLevel = entry.getValue();
                String name = enchant.getKey().getKey();
                int maxAllowed = plugin.getConfig().getInt("enchant-limits." + name, -1);
                
                if (maxAllowed != -1 && currentLevel > maxAllowed) {
                    meta.removeEnchant(enchant);
                    if (maxAllowed > 0) {
                        meta.addEnchant(enchant, maxAllowed, true);
                    }
                    modified = true;
                    
                    if (player != null) {
                        String formattedName = name.replace("_", " ");
                        sendCooldownFontMessage(player, "§c" + formattedName + " level reduced to " + maxAllowed);
                    }
                }
            }
            if (modified) item.setItemMeta(meta);
        }
    }

    private void sendFontMessage(Player player, String rawMessage) {
        if (player == null) return;
        player.sendMessage(FontUtils.formatPrefixedComponent(rawMessage));
    }

    private void sendCooldownFontMessage(Player player, String rawMessage) {
        if (player == null) return;
        
        long now = System.currentTimeMillis();
        long lastSent = messageCooldowns.getOrDefault(player.getUniqueId(), 0L);
        
        // At most one throttled notice per player every 2000 ms. If sharpness and looting are both
        // reduced in one scan, only the first message is shown.
        if (now - lastSent > 2000) {
            messageCooldowns.put(player.getUniqueId(), now);
            player.sendMessage(FontUtils.formatPrefixedComponent(rawMessage));
        }
    }
}
