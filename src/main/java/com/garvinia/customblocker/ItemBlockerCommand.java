/*
 * Implements the /itemblocker admin command, which reads and edits the "blocked-items" string list
 * in the plugin config and can reload that config from disk. execute checks the permission and
 * then dispatches on the first argument. reload and list need no second argument. add and remove
 * first resolve the second argument to a Material and store its enum name, so every entry written
 * here is a canonical name. tabComplete suggests the actions, then either all material names or
 * the current list entries, narrowed by the prefix filter.
 */
package com.garvinia.customblocker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class ItemBlockerCommand extends Command {
    private final CustomBlocker plugin;

    public ItemBlockerCommand(CustomBlocker plugin) {
        super("itemblocker");
        this.setDescription("Manage blocked items");
        this.setUsage("/itemblocker <add|remove|list|reload> [item]");
        this.setPermission("customblocker.admin");
        this.plugin = plugin;
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // testPermission checks the customblocker.admin permission set in the constructor;
        // returning right after it stops all further handling for senders without that permission.
        if (!testPermission(sender)) {
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(FontUtils.format("§c✖ ", "Usage: /itemblocker <add|remove|list|reload> [item]"));
            return true;
        }

        // Lowercasing lets actions match in any case, e.g. "ADD" or "Add".
        String action = args[0].toLowerCase();

        if (action.equals("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(FontUtils.format("§a✔ ", "Configuration reloaded successfully!"));
            return true;
        }

        if (action.equals("list")) {
            sender.sendMessage(FontUtils.BORDER);
            sender.sendMessage(FontUtils.formatRaw("  §6§l» ", "Blocked Items"));
            // getStringList gives an empty list when the key is absent, so a config with no entry
            // shows the "No items" line.
            List<String> blocked = plugin.getConfig().getStringList("blocked-items");
            if (blocked.isEmpty()) {
                sender.sendMessage(FontUtils.formatRaw("  §7", "No items are currently blocked."));
            } else {
                for (String item : blocked) {
                    sender.sendMessage(FontUtils.formatRaw("  §8[§c✖§8] §f", item));
                }
            }
            sender.sendMessage(FontUtils.BORDER);
            return true;
        }

        if (args.length < 2) {
            sender.sendMessage(FontUtils.format("§c✖ ", "Specify an item material name."));
            return true;
        }

        String matName = args[1].toUpperCase();
        // The name is uppercased before matching, so "diamond_sword" resolves to DIAMOND_SWORD,
        // and that enum name, not the typed text, is what gets stored and compared below.
        Material mat = Material.matchMaterial(matName);
        if (mat == null) {
            sender.sendMessage(FontUtils.format("§c✖ ", "Invalid item material name."));
            return true;
        }

        // Edits go through this list and are written back with set; saveConfig then writes the
        // config to disk so the change survives a restart.
        List<String> blockedList = plugin.getConfig().getStringList("blocked-items");

        if (action.equals("add")) {
            // The contains check keeps the list free of duplicates, so adding an entry that is
            // already present changes nothing.
            if (!blockedList.contains(mat.name())) {
                blockedList.add(mat.name());
                plugin.getConfig().set("blocked-items", blockedList);
                plugin.saveConfig();
                sender.sendMessage(FontUtils.format("§a✔ ", "Added " + mat.name() + " to blocked items."));
            } else {
                sender.sendMessage(FontUtils.format("§e➤ ", mat.name() + " is already blocked."));
            }
        } else if (action.equals("remove")) {
            if (blockedList.contains(mat.name())) {
                blockedList.remove(mat.name());
                plugin.getConfig().set("blocked-items", blockedList);
                plugin.saveConfig();
                sender.sendMessage(FontUtils.format("§a✔ ", "Removed " + mat.name() + " from blocked items."));
            } else {
                sender.sendMessage(FontUtils.format("§e➤ ", mat.name() + " was not in the blocked list."));
            }
        }

        return true;
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        if (args.length == 1) {
            return filter(Arrays.asList("add", "remove", "list", "reload"), args[0]);
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("remove")) {
                // For remove, only entries already in the list are offered.
                return filter(plugin.getConfig().getStringList("blocked-items"), args[1]);
            } else if (args[0].equalsIgnoreCase("add")) {
                return filter(Arrays.stream(Material.values())
                        .map(Enum::name)
                        .collect(Collectors.toList()), args[1]);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Keeps the entries that start with the typed text, ignoring case; e.g. "re" keeps "remove"
     * and "reload", and an empty argument keeps everything.
     */
    private List<String> filter(List<String> input, String arg) {
        String lowerArg = arg.toLowerCase();
        return input.stream().filter(s -> s.toLowerCase().startsWith(lowerArg)).collect(Collectors.toList());
    }
}
