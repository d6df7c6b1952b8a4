/*
 * Drives the three admin commands through the server's command map, the way an operator player
 * would type them, and then checks the live config, the saved config.yml and the messages the
 * player received. Each test gets a freshly enabled plugin from PluginHarness, so blocks and
 * limits set in one test do not carry into the next. run sends a whole command line, and complete
 * asks the registered Command for suggestions with the arguments already split. assertTold checks
 * message text in small caps, ignoring colour codes.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2, 3 and 4: the three commands as players run them through the command map.
 */
class CommandsTest extends PluginHarness {
    /**
     * Operator sender used by run and complete; a new one joins before every test.
     */
    Player admin;

    @BeforeEach
    void joinAdmin() {
        admin = join();
        // Op status passes every permission check, unlike the guest in
        // playerWithoutPermissionIsRefused.
        admin.setOp(true);
    }

    void run(String line) {
        // The line has no leading slash; its first word may be the plain label or the
        // "customblocker:" namespaced one.
        server.getCommandMap().dispatch(admin, line);
    }

    List<String> complete(String name, String... args) {
        Command command = server.getCommandMap().getCommand(name);
        // The alias is passed as name, and the last element of args is the partial word, so ""
        // asks for every suggestion at that position.
        return command.tabComplete(admin, name, args);
    }

    @Test
    void itemBlockerAddsListsAndRemoves() throws Exception {
        // The first add uses the namespaced label and lower case, the second the plain label and
        // upper case; a single stored DIAMOND_SWORD shows names are upper-cased before the
        // duplicate check.
        run("customblocker:itemblocker add diamond_sword");
        run("itemblocker add DIAMOND_SWORD");
        assertEquals(List.of("DIAMOND_SWORD"), plugin.getConfig().getStringList("blocked-items"));
        // Reading the file shows the change is saved to disk, not only held in memory.
        assertTrue(Files.readString(pluginsFolder.resolve("CustomBlocker/config.yml")).contains("DIAMOND_SWORD"));
        assertTold(admin, "Added DIAMOND_SWORD to blocked items.");
        assertTold(admin, "DIAMOND_SWORD is already blocked.");

        run("itemblocker list");
        assertTold(admin, "DIAMOND_SWORD");
        run("itemblocker remove diamond_sword");
        // Listing after the last removal is expected to print the empty-list message rather than
        // nothing.
        run("itemblocker list");
        assertEquals(List.of(), plugin.getConfig().getStringList("blocked-items"));
        assertTold(admin, "Removed DIAMOND_SWORD from blocked items.");
        assertTold(admin, "No items are currently blocked.");
    }

    @Test
    void enchantLimiterAddsListsAndRemoves() {
        run("enchantlimiter add sharpness 3");
        // A namespaced key and a level of 0 are both accepted, and the limit is stored under the
        // bare key.
        run("enchantlimiter add minecraft:fire_aspect 0");
        assertEquals(3, plugin.getConfig().getInt("enchant-limits.sharpness"));
        // The default of -1 keeps a missing key from passing as the stored 0; the reply writes the
        // key with its underscore as a space.
        assertEquals(0, plugin.getConfig().getInt("enchant-limits.fire_aspect", -1));
        assertTold(admin, "Set max level for fire aspect to 0");

        run("enchantlimiter list");
        assertTold(admin, "sharpness -> Max Level: 3");
        run("enchantlimiter remove sharpness");
        assertFalse(plugin.getConfig().contains("enchant-limits.sharpness"));
        assertTold(admin, "Removed limit for sharpness");
    }

    @Test
    void itemLimiterAddsListsAndRemovesItemsAndPotions() {
        // The kind word picks the section: items go under amount-limits.items and potions under
        // amount-limits.potions, both upper-cased.
        run("itemlimiter add item ender_pearl 16");
        run("itemlimiter add potion swiftness 2");
        assertEquals(16, plugin.getConfig().getInt("amount-limits.items.ENDER_PEARL"));
        assertEquals(2, plugin.getConfig().getInt("amount-limits.potions.SWIFTNESS"));

        run("itemlimiter list");
        assertTold(admin, "ENDER_PEARL -> Max Items: 16");
        assertTold(admin, "SWIFTNESS -> Max Items: 2");
        // Removal needs the same kind word that was used to add the entry.
        run("itemlimiter remove item ender_pearl");
        run("itemlimiter remove potion swiftness");
        assertFalse(plugin.getConfig().contains("amount-limits.items.ENDER_PEARL"));
        assertFalse(plugin.getConfig().contains("amount-limits.potions.SWIFTNESS"));
    }

    @Test
    void playerWithoutPermissionIsRefused() {
        // A player who is not op, so each command is refused.
        Player guest = join();
        for (String line : List.of("itemblocker add stone", "enchantlimiter add sharpness 1", "itemlimiter add item stone 1")) {
            server.getCommandMap().dispatch(guest, line);
        }
        // One refusal message per command, three in all, and nothing is written to the config.
        assertEquals(3, guest.getMessages().size());
        assertTrue(guest.getMessages().stream().allMatch(m -> m.contains("permission")));
        assertEquals(List.of(), plugin.getConfig().getStringList("blocked-items"));
        assertFalse(plugin.getConfig().contains("enchant-limits.sharpness"));
    }

    @Test
    void itemBlockerRejectsBadInputAndReloadsFromDisk() throws Exception {
        // Without a subcommand the usage line is shown; add without a name and add with an unknown
        // material each get their own message.
        run("itemblocker");
        assertTold(admin, "Usage: /itemblocker");
        run("itemblocker add");
        assertTold(admin, "Specify an item material name.");
        run("itemblocker add no_such_item");
        assertTold(admin, "Invalid item material name.");

        // The file is replaced behind the plugin's back, so the reload has to read it from disk to
        // see STONE.
        Files.writeString(pluginsFolder.resolve("CustomBlocker/config.yml"), "blocked-items:\n- STONE\n");
        run("itemblocker reload");
        assertEquals(List.of("STONE"), plugin.getConfig().getStringList("blocked-items"));
    }

    @Test
    void enchantLimiterRejectsBadInput() {
        // A non-numeric level, an unknown enchantment and a missing level each get their own
        // reply, and none of them stores a limit.
        run("enchantlimiter add sharpness lots");
        assertTold(admin, "Max level must be a valid number!");
        run("enchantlimiter add no_such_enchant 1");
        assertTold(admin, "Invalid enchantment key");
        run("enchantlimiter add sharpness");
        assertTold(admin, "Usage: /enchantlimiter");
        assertFalse(plugin.getConfig().contains("enchant-limits.sharpness"));
    }

    @Test
    void itemLimiterRejectsBadInput() {
        // With no name the usage line is shown, with no amount the limit prompt, and an unknown
        // material is rejected; no limit is stored.
        run("itemlimiter add item");
        assertTold(admin, "Usage: /itemlimiter");
        run("itemlimiter add potion speed");
        assertTold(admin, "Specify max item limit");
        run("itemlimiter add item no_such_item 5");
        assertTold(admin, "Invalid item material name.");
        assertFalse(plugin.getConfig().contains("amount-limits.potions.SPEED"));
    }

    @Test
    void tabCompletionSuggestsByPrefixAndRemoveOnlyExistingKeys() {
        // Subcommands are filtered by prefix and kept in order: "re" matches remove and reload but
        // not add or list.
        assertEquals(List.of("remove", "reload"), complete("itemblocker", "re"));
        // Material suggestions are upper-case names matched against a lower-case prefix.
        assertEquals(List.of("DIAMOND_SWORD"), complete("itemblocker", "add", "dia"));
        assertEquals(List.of("sharpness"), complete("enchantlimiter", "add", "sha"));
        assertEquals(List.of("SPEED"), complete("itemlimiter", "add", "potion", "sp"));
        // After add, an empty prefix offers both kind words.
        assertEquals(List.of("item", "potion"), complete("itemlimiter", "add", ""));

        // One entry of each kind is created so that remove has something to suggest.
        run("itemblocker add stone");
        run("enchantlimiter add mending 0");
        run("itemlimiter add item ender_pearl 16");
        // Remove suggests only keys already in the config, not every material or enchantment.
        assertEquals(List.of("STONE"), complete("itemblocker", "remove", ""));
        assertEquals(List.of("mending"), complete("enchantlimiter", "remove", ""));
        assertEquals(List.of("ENDER_PEARL"), complete("itemlimiter", "remove", "item", ""));
    }
}
