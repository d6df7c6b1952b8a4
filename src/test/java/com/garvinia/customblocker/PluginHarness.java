package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enables the plug-in on the stand-in server as the start does, on a temporary plugins folder, and
 * disables it after each test.
 */
abstract class PluginHarness {
    /**
     * A fresh folder per test, so a config written by one test never reaches the next.
     */
    @TempDir
    Path pluginsFolder;
    Server server;
    CustomBlocker plugin;
    /**
     * All players stand in this world; dropped items show up in its entity list.
     */
    final World world = new World();

    @BeforeEach
    void enable() throws Exception {
        // A new server per test, reading the plug-in's files from this test's folder.
        server = new Server(pluginsFolder.toFile());
        plugin = (CustomBlocker) server.loadPlugin();
        server.enablePlugin(plugin);
    }

    @AfterEach
    void disable() {
        server.disablePlugin(plugin);
    }

    /** A player holding the given stacks from slot 0 on; null leaves a slot empty. */
    Player player(ItemStack... items) {
        return give(new Player(new Location(world)), items);
    }

    /**
     * The stacks are in place before the join event fires.
     */
    Player join(ItemStack... items) {
        Player player = player(items);
        server.addPlayer(player);
        return player;
    }

    /** A player already online when it is handed the stacks, so no join event sees them. */
    Player online(ItemStack... items) {
        return give(join(), items);
    }

    static Player give(Player player, ItemStack... items) {
        for (int i = 0; i < items.length; i++) {
            // The index is the slot, so a null item clears that slot.
            player.getInventory().setItem(i, items[i]);
        }
        return player;
    }

    void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    static ItemStack enchanted(Material type, Enchantment enchantment, int level) {
        ItemStack item = new ItemStack(type, 1);
        ItemMeta meta = item.getItemMeta();
        // A book's enchantments must be stored ones, or getStoredEnchants would not see them.
        if (meta instanceof EnchantmentStorageMeta book) {
            book.addStoredEnchant(enchantment, level, true);
        } else {
            meta.addEnchant(enchantment, level, true);
        }
        item.setItemMeta(meta);
        return item;
    }

    static int count(Player player, Material type) {
        return Arrays.stream(player.getInventory().getContents())
                .filter(item -> item != null && item.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    /** Messages are sent in small caps with colour codes; the text is compared without the codes. */
    static void assertTold(Player player, String text) {
        String expected = FontUtils.toSmallCaps(text);
        // "§." removes each section sign with its code character; the match is a substring, so a
        // prefix or other text around it is allowed.
        assertTrue(player.getMessages().stream().anyMatch(m -> m.replaceAll("§.", "").contains(expected)),
                () -> "no message with \"" + expected + "\" in " + player.getMessages());
    }
}
