/*
 * Checks the FontUtils text helpers directly, with no server: small-caps conversion, the message
 * prefix and lore formatting.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.junit.jupiter.api.Test;

/**
 * Job 9: small caps, colour codes and lore.
 */
class FontUtilsTest {

    @Test
    void smallCapsKeepColourCodesAndLoreTurnsIntoComponents() {
        // Only letters are converted; colour codes after & or §, digits, spaces and the underscore
        // are kept as they are.
        assertEquals("&cʜᴇʟʟᴏ §aᴡᴏʀʟᴅ_1", FontUtils.toSmallCaps("&cHello §aWorld_1"));
        assertEquals("", FontUtils.toSmallCaps(null));
        assertTrue(FontUtils.format("§c", "Hi").startsWith(FontUtils.PREFIX));

        assertEquals(List.of(), FontUtils.formatLore(null));
        // Lore lines become components, and & colour codes come back as § codes when the component
        // is serialized.
        assertEquals("§aᴏɴᴇ", LegacyComponentSerializer.legacySection().serialize(FontUtils.formatLore(List.of("&aone")).get(0)));
    }
}
