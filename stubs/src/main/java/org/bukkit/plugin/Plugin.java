// Stand-in for the Paper/Folia server API, written for this plug-in and its tests (see README).
package org.bukkit.plugin;

import java.util.logging.Logger;

/**
 * A loaded plug-in.
 */
public interface Plugin {

    String getName();

    Logger getLogger();
}
