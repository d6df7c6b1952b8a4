// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Whoever runs a command: the console or a player.
 */
public interface CommandSender extends Audience {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    /** Components arrive as legacy text, so every sender deals in one form. */
    @Override
    default void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }
}
