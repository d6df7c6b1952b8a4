// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.command;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Commands by label. Each is registered under its name and as prefix:name.
 */
public class CommandMap {
    private final Map<String, Command> commands = new ConcurrentHashMap<>();

    /** The plain name goes to the first command that takes it; the prefixed one always works. */
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        commands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name, command);
        return commands.putIfAbsent(name, command) == null;
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs a typed line; a failing command is reported to its sender, as a server does. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        Command command = getCommand(label);
        if (command == null) {
            sender.sendMessage("§cUnknown command: " + label);
            return false;
        }
        try {
            return command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred in /" + label + ": " + e);
            return false;
        }
    }
}
