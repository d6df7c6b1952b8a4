/*
 * Implements the /itemlimiter admin command, which edits per-material and per-potion amount limits
 * under "amount-limits.items" and "amount-limits.potions" in the plugin config;
 * ItemRestrictionListener reads those same sections to enforce them. execute checks the permission
 * and handles list on its own. Every other action needs a subtype of item or potion and a target,
 * plus a number for add. Item targets are resolved to a Material and stored by enum name, while
 * potion targets are stored uppercased as typed. tabComplete walks the same argument positions and
 * suggests actions, subtypes, names and sample limits.
 */
package com.garvinia.customblocker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;
import org.jetbrains.annotations.NotNull;

public class ItemLimiterCommand extends Command {
    private final CustomBlocker plugin;

    public ItemLimiterCommand(CustomBlocker plugin) {
        super("itemlimiter");
        this.setDescription("Manage raw item and potion limits");
        this.setUsage("/itemlimiter <add|remove|list> <item|potion> [type] [max_items]");
        this.setPermission("customblocker.admin");
        this.plugin = plugin;
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        if (!testPermission(sender)) {
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(FontUtils.format("§c", "Usage: /itemlimiter <add|remove|list> <item|potion> [type] [max_items]"));
            return true;
        }

        String action = args[0].toLowerCase();

        // list prints the direct children of each section, using getKeys(false); a missing section
        // prints only its header.
        if (action.equals("list")) {
            sender.sendMessage(FontUtils.format("§e", "--- Item Raw Limits ---"));
            if (plugin.getConfig().getConfigurationSection("amount-limits.items") != null) {
                for (String key : plugin.getConfig().getConfigurationSection("amount-limits.items").getKeys(false)) {
                    // getInt reads the stored limit; a value that is not an integer reads as 0.
                    int max = plugin.getConfig().getInt("amount-limits.items." + key);
                    sender.sendMessage(FontUtils.format("§f", key + " -> Max Items: " + max));
                }
            }
            sender.sendMessage(FontUtils.format("§e", "--- Potion Raw Limits ---"));
            if (plugin.getConfig().getConfigurationSection("amount-limits.potions") != null) {
                for (String key : plugin.getConfig().getConfigurationSection("amount-limits.potions").getKeys(false)) {
                    int max = plugin.getConfig().getInt("amount-limits.potions." + key);
                    sender.sendMessage(FontUtils.format("§f", key + " -> Max Items: " + max));
                }
            }
            return true;
        }

        // Every path past list needs an action, a subtype and a target; e.g. "/itemlimiter add
        // item" stops here with the usage text.
        if (args.length < 3) {
            sender.sendMessage(FontUtils.format("§c", "Usage: /itemlimiter <add|remove|list> <item|potion> [type] [max_items]"));
            return true;
        }

        String subType = args[1].toLowerCase();
        // Targets are uppercased so potion keys are stored in one case, e.g. "healing" becomes
        // HEALING.
        String target = args[2].toUpperCase();

        if (subType.equals("item")) {
            // matchMaterial resolves e.g. "STONE" to Material.STONE. The stored key is mat.name(),
            // the same form the listener looks up from a picked-up stack's type.
            Material mat = Material.matchMaterial(target);
            if (mat == null) {
                sender.sendMessage(FontUtils.format("§c", "Invalid item material name."));
                return true;
            }

            if (action.equals("add")) {
                if (args.length < 4) {
                    sender.sendMessage(FontUtils.format("§c", "Specify max item limit (e.g. 192 for 3 stacks)."));
                    return true;
                }
                try {
                    // The limit counts single items, not stacks; e.g. 192 allows three full stacks
                    // of 64. A non-numeric value such as "3s" throws and is reported instead of
                    // stored.
                    int maxItems = Integer.parseInt(args[3]);
                    plugin.getConfig().set("amount-limits.items." + mat.name(), maxItems);
                    sender.sendMessage(FontUtils.format("§a", "Set limit for " + mat.name() + " to " + maxItems + " item(s)."));
                } catch (NumberFormatException e) {
                    sender.sendMessage(FontUtils.format("§c", "Max item limit must be a valid number!"));
                }
            } else if (action.equals("remove")) {
                // Setting a path to null removes that key from the section, so it drops out of
                // list and is no longer enforced.
                plugin.getConfig().set("amount-limits.items." + mat.name(), null);
                sender.sendMessage(FontUtils.format("§a", "Removed limit for " + mat.name()));
            }
            // saveConfig writes the in-memory config to disk, so limits survive a restart.
            plugin.saveConfig();
        } else if (subType.equals("potion")) {
            if (action.equals("add")) {
                if (args.length < 4) {
                    sender.sendMessage(FontUtils.format("§c", "Specify max item limit (e.g. 3)."));
                    return true;
                }
                try {
                    int maxItems = Integer.parseInt(args[3]);
                    // The key is not checked against any effect type. The listener matches it
                    // against a potion's base type name by substring, and against custom effects
                    // by exact name.
                    plugin.getConfig().set("amount-limits.potions." + target, maxItems);
                    sender.sendMessage(FontUtils.format("§a", "Set limit for potion " + target + " to " + maxItems + " item(s)."));
                } catch (NumberFormatException e) {
                    sender.sendMessage(FontUtils.format("§c", "Max item limit must be a valid number!"));
                }
            } else if (action.equals("remove")) {
                plugin.getConfig().set("amount-limits.potions." + target, null);
                sender.sendMessage(FontUtils.format("§a", "Removed limit for potion " + target));
            }
            plugin.saveConfig();
        }

        return true;
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        if (args.length == 1) {
            return filter(Arrays.asList("add", "remove", "list"), args[0]);
        } else if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
            return filter(Arrays.asList("item", "potion"), args[1]);
        } else if (args.length == 3 && !args[0].equalsIgnoreCase("list")) {
            String type = args[1].toLowerCase();
            if (type.equals("item")) {
                // For remove, only limits already stored are suggested; if the section is missing,
                // the full material list below is offered instead.
                if (args[0].equalsIgnoreCase("remove") && plugin.getConfig().getConfigurationSection("amount-limits.items") != null) {
                    return filter(new ArrayList<>(plugin.getConfig().getConfigurationSection("amount-limits.items").getKeys(false)), args[2]);
                }
                return filter(Arrays.stream(Material.values())
                        .map(Enum::name)
                        .collect(Collectors.toList()), args[2]);
            } else if (type.equals("potion")) {
                if (args[0].equalsIgnoreCase("remove") && plugin.getConfig().getConfigurationSection("amount-limits.potions") != null) {
                    return filter(new ArrayList<>(plugin.getConfig().getConfigurationSection("amount-limits.potions").getKeys(false)), args[2]);
                }
                // Null entries are dropped before getName is called on each effect type.
                List<String> potionNames = Arrays.stream(PotionEffectType.values())
                        .filter(p -> p != null)
                        .map(PotionEffectType::getName)
                        .collect(Collectors.toList());
                return filter(potionNames, args[2]);
            }
        } else if (args.length == 4 && args[0].equalsIgnoreCase("add")) {
            // Fixed multiples of 64, from one to five stacks, offered without filtering by what
            // was typed.
            return Arrays.asList("64", "128", "192", "256", "320");
        }
        return new ArrayList<>();
    }

    private List<String> filter(List<String> input, String arg) {
        String lowerArg = arg.toLowerCase();
        return input.stream().filter(s -> s.toLowerCase().startsWith(lowerArg)).collect(Collectors.toList());
    }
}
