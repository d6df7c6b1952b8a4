// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit;

/**
 * A namespaced key such as minecraft:sharpness.
 */
public record NamespacedKey(String namespace, String key) {

    /**
     * Nothing is checked here, where Bukkit rejects invalid key characters.
     */
    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() {
        return key;
    }
}
