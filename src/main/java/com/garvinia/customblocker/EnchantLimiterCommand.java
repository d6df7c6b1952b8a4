/*
 * Implements the /enchantlimiter admin command, which reads and edits the enchant-limits config
 * section that EnchantListener consults. execute first checks permission. It then either lists
 * every configured limit, or resolves the second argument to a vanilla enchantment and writes or
 * deletes its entry, saving the config at once. Entries are keyed by the enchantment key without
 * namespace, for example sharpness. tabComplete suggests the actions, then enchantment keys, then
 * sample levels.
 */
package com.garvinia.customblocker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.jetbrains.annotations.NotNull;

public class EnchantLimiterCommand extends Command {

    private final CustomBlocker plugin;

    public EnchantLimiterCommand(CustomBlocker plugin) {
        super("enchantlimiter");
        this.setDescription("Manage enchantment limits");
        this.setUsage("/enchantlimiter <add|remove|list> [enchantment] [max_level]");
        this.setPermission("customblocker.admin");
        this.plugin = plugin;
    }

    @Override
    public boolean execute(@NotNull CommandSender sender, @NotNull String commandLabel, @NotNull String[] args) {
        // testPermission already reports the denial to the sender; returning true just stops
        // further handling.
        if (!this.testPermission(sender)) {
            return true;
        }

        if (args.length < 1) {
            sender.sendMessage(FontUtils.formatPrefixedComponent("&cUsage: " + this.getUsage()));
            return true;
        }

        String action = args[0].toLowerCase();

        if (action.equals("list")) {
            sender.sendMessage(FontUtils.formatComponent(FontUtils.BORDER));
            sender.sendMessage(FontUtils.formatPrefixedComponent("&eEnchantment Limits"));
            if (plugin.getConfig().getConfigurationSection("enchant-limits") != null) {
                // getKeys(false) gives only the direct children, one per limited enchantment; a
                // value that is not an integer prints as 0 because getInt defaults to 0.
                for (String key : plugin.getConfig().getConfigurationSection("enchant-limits").getKeys(false)) {
                    int lvl = plugin.getConfig().getInt("enchant-limits." + key);
                    String formattedKey = key.replace("_", " ");
                    sender.sendMessage(FontUtils.formatComponent("&f" + formattedKey + " &7-> Max Level: &a" + lvl));
                }
            } else {
                sender.sendMessage(FontUtils.formatComponent("&7No enchantment limits set."));
            }
            sender.sendMessage(FontUtils.formatComponent(FontUtils.BORDER));
            return true;
        }

        // list needs one argument, remove two and add three. For example, "remove sharpness"
        // passes with length 2, while "add sharpness" with length 2 is rejected here, before the
        // enchantment lookup.
        if (args.length < 2 || (args.length < 3 && !(action.equals("remove")))) {
            sender.sendMessage(FontUtils.formatPrefixedComponent("&cUsage: " + this.getUsage()));
            return true;
        }

        // Accepts both sharpness and minecraft:sharpness. Only the minecraft namespace is looked
        // up, so enchantments from other namespaces resolve to null and get the invalid-key
        // message.
        String enchantName = args[1].toLowerCase().replace("minecraft:", "");
        Enchantment ench = Enchantment.getByKey(NamespacedKey.minecraft(enchantName));

        if (ench == null) {
            sender.sendMessage(FontUtils.formatPrefixedComponent("&cInvalid enchantment key (e.g. sharpness, protection)."));
            return true;
        }

        String formattedEnchant = ench.getKey().getKey().replace("_", " ");

        if (action.equals("add")) {
            if (args.length < 3) {
                sender.sendMessage(FontUtils.formatPrefixedComponent("&cUsage: /enchantlimiter add <enchantment> <max_level>"));
                return true;
            }
            try {
                int level = Integer.parseInt(args[2]);
                // Stored under the canonical key taken from the enchantment, not the typed text,
                // so it matches the key EnchantListener builds. Any integer is accepted: -1 reads
                // as no limit, while 0 or any other negative value makes the listener strip the
                // enchantment entirely.
                plugin.getConfig().set("enchant-limits." + ench.getKey().getKey(), level);
                plugin.saveConfig();
                sender.sendMessage(FontUtils.formatPrefixedComponent("&aSet max level for " + formattedEnchant + " to " + level));
            } catch (NumberFormatException e) {
                sender.sendMessage(FontUtils.formatPrefixedComponent("&cMax level must be a valid number!"));
            }
        } else if (action.equals("remove")) {
            // Setting a path to null deletes it; removing a key that was never set still reports
            // success.
            plugin.getConfig().set("enchant-limits." + ench.getKey().getKey(), null);
            plugin.saveConfig();
            sender.sendMessage(FontUtils.formatPrefixedComponent("&aRemoved limit for " + formattedEnchant));
        }

        return true;
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull CommandSender sender, @NotNull String alias, @NotNull String[] args) throws IllegalArgumentException {
        if (args.length == 1) {
            return filter(Arrays.asList("add", "remove", "list"), args[0]);
        }
        // For remove only enchantments that currently have a limit are offered; for add every
        // registered enchantment key is offered.
        if (args.length == 2 && !args[0].equalsIgnoreCase("list")) {
            if (args[0].equalsIgnoreCase("remove")) {
                if (plugin.getConfig().getConfigurationSection("enchant-limits") != null) {
                    return filter(new ArrayList<>(plugin.getConfig().getConfigurationSection("enchant-limits").getKeys(false)), args[1]);
                }
                return new ArrayList<>();
            }
            return filter(Arrays.stream(Enchantment.values())
                    .map(e -> e.getKey().getKey())
                    .collect(Collectors.toList()), args[1]);
        }
        if (args.length == 3 && args[0].equalsIgnoreCase("add")) {
            // Sample levels only; execute accepts any integer.
            return Arrays.asList("0", "1", "2", "3", "4", "5");
        }
        return new ArrayList<>();
    }

    /**
     * Case-insensitive prefix match, e.g. "Sh" keeps sharpness; an empty argument keeps every
     * entry.
     */
    private List<String> filter(List<String> input, String arg) {
        String lowerArg = arg.toLowerCase();
        return input.stream()
                .filter(s -> s.toLowerCase().startsWith(lowerArg))
                .collect(Collectors.toList());
    }
}
