package com.garvinia.customblocker;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Text helpers that turn letters into small-cap lookalikes and legacy colour codes into Adventure
 * components.
 */
public class FontUtils {

    public static final String PREFIX = "§8[§6§l" + toSmallCaps("CustomBlocker") + "§8] §r";
    public static final String BORDER = "§8§m----------------------------------";

    /**
     * The character after '&' or '§' is copied unchanged so that colour codes such as "&c" keep
     * working. A trailing code marker simply leaves the flag set.
     */
    public static String toSmallCaps(String input) {
        if (input == null || input.isEmpty()) return "";
        
        StringBuilder result = new StringBuilder();
        boolean colorCode = false;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            // Keep formatting codes intact (e.g. &a or §6)
            if (c == '&' || c == '§') {
                colorCode = true;
                result.append(c);
                continue;
            }
            if (colorCode) {
                colorCode = false;
                result.append(c);
                continue;
            }

            switch (Character.toLowerCase(c)) {
                case 'a' -> result.append('ᴀ');
                case 'b' -> result.append('ʙ');
                case 'c' -> result.append('ᴄ');
                case 'd' -> result.append('ᴅ');
                case 'e' -> result.append('ᴇ');
                case 'f' -> result.append('ғ');
                case 'g' -> result.append('ɢ');
                case 'h' -> result.append('ʜ');
                case 'i' -> result.append('ɪ');
                case 'j' -> result.append('ᴊ');
                case 'k' -> result.append('ᴋ');
                case 'l' -> result.append('ʟ');
                case 'm' -> result.append('ᴍ');
                case 'n' -> result.append('ɴ');
                case 'o' -> result.append('ᴏ');
                case 'p' -> result.append('ᴘ');
                case 'q' -> result.append('ǫ');
                case 'r' -> result.append('ʀ');
                // 's' and 'x' are kept as the same ASCII letter.
                case 's' -> result.append('s');
                case 't' -> result.append('ᴛ');
                case 'u' -> result.append('ᴜ');
                case 'v' -> result.append('ᴠ');
                case 'w' -> result.append('ᴡ');
                case 'x' -> result.append('x');
                case 'y' -> result.append('ʏ');
                case 'z' -> result.append('ᴢ');
                case ' ' -> result.append(' ');
                case '_' -> result.append('_');
                default -> result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Formats text with the plugin prefix, a color and small caps.
     * @param color Legacy color string
     * @param text String text
     * @return Decorated string
     */
    public static String format(String color, String text) {
        return PREFIX + color + toSmallCaps(text);
    }

    /**
     * Formats a string with small caps without adding the plugin prefix (useful for lore or sub-components)
     */
    public static String formatRaw(String color, String text) {
        return color + toSmallCaps(text);
    }

    /**
     * Converts a string with color codes into an Adventure component with small caps.
     */
    public static Component formatComponent(String text) {
        // Convert color legacy codes to adventure colors while keeping our text small caps formatting
        return LegacyComponentSerializer.legacyAmpersand().deserialize(toSmallCaps(text));
    }

    /**
     * Converts a string with color codes into an Adventure component with small caps and prefix.
     */
    public static Component formatPrefixedComponent(String text) {
        // The prefix uses '§' codes while the deserializer parses '&', so the prefix colours
        // depend on how the serializer treats '§'.
        return LegacyComponentSerializer.legacyAmpersand().deserialize(PREFIX + toSmallCaps(text));
    }

    /**
     * Converts a list of legacy lore strings with color codes into an Adventure component list.
     */
    public static List<Component> formatLore(List<String> rawLore) {
        List<Component> formatted = new ArrayList<>();
        // Null lore yields an empty list rather than failing.
        if (rawLore == null) return formatted;
        for (String line : rawLore) {
            formatted.add(formatComponent(line));
        }
        return formatted;
    }
}
