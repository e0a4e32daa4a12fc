// Stand-in for Bukkit.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

/**
 * Bukkit's has more.
 */
public interface Plugin {
  PluginDescriptionFile getDescription();

  File getDataFolder();

  Logger getLogger();
}
