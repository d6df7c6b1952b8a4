// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.inventory;

/**
 * Something that makes a result item.
 */
public interface Recipe {

    ItemStack getResult();
}
