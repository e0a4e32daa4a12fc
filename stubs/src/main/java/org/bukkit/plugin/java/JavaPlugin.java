// Stand-in for Bukkit.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.logging.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin {
  private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
  private final File dataFolder = new File("plugins", description.getName());
  /**
   * Records go to standard output as "LEVEL [name] message" rather than to the server log, which
   * is the format the tests match.
   */
  private final Logger logger = new Logger(description.getName(), null) {
    public void log(LogRecord record) {
      System.out.println(record.getLevel() + " [" + getName() + "] " + record.getMessage());
    }
  };
  private FileConfiguration config;

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  protected File getFile() {
    return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
  }

  public InputStream getResource(String filename) {
    return getClass().getClassLoader().getResourceAsStream(filename);
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
      config.setDefaults(YamlConfiguration.loadConfiguration(getResource("config.yml")));
    }
    return config;
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      logger.severe("Could not save config: " + e);
    }
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
