/*
 * Bootstraps the plugin. On enable it writes out the default config, registers three commands and
 * three listeners, and starts a once-per-second sweep of every online player's inventory. The
 * listeners are kept in fields so the sweep can call their enforcement methods directly, which is
 * why the task is started only after they are built. The static instance gives other code access
 * to the running plugin.
 */
package com.garvinia.customblocker;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomBlocker extends JavaPlugin {

    /**
     * Assigned first in onEnable because startInventoryTask passes it to both schedulers as the
     * owning plugin.
     */
    private static CustomBlocker instance;
    private EnchantListener enchantListener;
    private ItemRestrictionListener itemRestrictionListener;
    private ItemBlockListener itemBlockListener;

    @Override
    public void onEnable() {
        instance = this;

        // Ensure default config exists
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // Register Commands (Folia/Paper direct registration)
        this.getServer().getCommandMap().register("customblocker", new ItemBlockerCommand(this));
        this.getServer().getCommandMap().register("customblocker", new EnchantLimiterCommand(this));
        this.getServer().getCommandMap().register("customblocker", new ItemLimiterCommand(this));

        // Register Listeners
        enchantListener = new EnchantListener(this);
        itemRestrictionListener = new ItemRestrictionListener(this);
        itemBlockListener = new ItemBlockListener(this);

        this.getServer().getPluginManager().registerEvents(itemRestrictionListener, this);
        this.getServer().getPluginManager().registerEvents(enchantListener, this);
        this.getServer().getPluginManager().registerEvents(itemBlockListener, this);

        // Start recurring inventory scan (every 1 second)
        startInventoryTask();

        getLogger().info("CustomBlocker enabled successfully with Folia support!");
    }

    private void startInventoryTask() {
        // The async timer only enumerates players. Each player's checks are queued on that
        // player's own scheduler, so inventory reads and writes happen on the thread that owns the
        // player rather than on the timer thread. The first run is after one second, then every
        // second.
        Bukkit.getAsyncScheduler().runAtFixedRate(instance, (task) -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Route back to the player's dedicated region thread
                player.getScheduler().run(instance, (t) -> {
                    // A player can leave between the timer tick and this task running, so offline
                    // players are skipped.
                    if (!player.isOnline()) return;

                    enchantListener.sanitizeEntireInventory(player);
                    itemRestrictionListener.enforceAmountLimits(player);
                    itemBlockListener.removeBlockedItems(player);
                }, null);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onDisable() {
        saveConfig();
    }

    public static CustomBlocker getInstance() {
        return instance;
    }
}
