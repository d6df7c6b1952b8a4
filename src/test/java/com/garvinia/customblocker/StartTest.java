/*
 * Checks enabling: config.yml is written to the plugin folder, the three commands are registered
 * under both plain and namespaced names, and a config edited between a disable and a new enable is
 * loaded as written rather than replaced by the defaults.
 */
package com.garvinia.customblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the start writes the default config once, registers the commands, and keeps edits.
 */
class StartTest extends PluginHarness {

    @Test
    void enableWritesConfigRegistersCommandsAndKeepsEditsAcrossRestart() throws Exception {
        Path config = pluginsFolder.resolve("CustomBlocker/config.yml");
        assertTrue(Files.exists(config));
        for (String name : List.of("itemblocker", "enchantlimiter", "itemlimiter")) {
            assertNotNull(server.getCommandMap().getCommand(name), name);
            assertNotNull(server.getCommandMap().getCommand("customblocker:" + name), name);
        }

        // enable builds a new server on the same plugins folder, so the second start finds the
        // edited file.
        server.disablePlugin(plugin);
        Files.writeString(config, "blocked-items:\n- STONE\n");
        enable();

        assertEquals(List.of("STONE"), plugin.getConfig().getStringList("blocked-items"));
        // The file on disk still holds STONE, so the existing config is not rewritten over.
        assertTrue(Files.readString(config).contains("STONE"));
    }
}
