// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command registered on the command map.
 */
public abstract class Command {
    private final String name;
    private String description;
    private String usage;
    private String permission;

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // Always empty, where Bukkit offers matching online player names.
        return new ArrayList<>();
    }

    /** True when the sender may run this command; otherwise the sender is told so. */
    public boolean testPermission(CommandSender sender) {
        if (permission == null || sender.hasPermission(permission)) {
            return true;
        }
        sender.sendMessage("§cYou do not have permission to use this command.");
        return false;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
