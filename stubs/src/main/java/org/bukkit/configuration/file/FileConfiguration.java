// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.configuration.file;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

/**
 * A plug-in's config. The YAML work is the served yamlconfiguration library's; this class only adds
 * the options().copyDefaults(boolean) form that plug-ins call.
 */
public class FileConfiguration extends org.bspfsystems.yamlconfiguration.file.FileConfiguration {

    public Options options() {
        return new Options();
    }

    @Override
    public String saveToString() {
        YamlConfiguration yaml = new YamlConfiguration();
        copy(this, yaml);
        return yaml.saveToString();
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.loadFromString(contents);
        copy(yaml, this);
    }

    /** Copies section by section, so empty sections are kept too. */
    private static void copy(ConfigurationSection from, ConfigurationSection to) {
        for (String key : from.getKeys(false)) {
            Object value = from.get(key);
            if (value instanceof ConfigurationSection section) {
                copy(section, to.createSection(key));
            } else {
                to.set(key, value);
            }
        }
    }

    /** The options form plug-ins use. */
    public final class Options {

        public Options copyDefaults(boolean value) {
            getOptions().setCopyDefaults(value);
            return this;
        }
    }
}
