// Stand-in for Bukkit.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
  public static YamlConfiguration loadConfiguration(File file) {
    try (InputStream stream = new FileInputStream(file)) {
      return loadConfiguration(stream);
    } catch (IOException e) {
      return new YamlConfiguration();
    }
  }

  /**
   * Invalid YAML throws here; Bukkit logs it and yields an empty config.
   */
  public static YamlConfiguration loadConfiguration(InputStream stream) {
    YamlConfiguration config = new YamlConfiguration();
    Object data = new Yaml().load(stream);
    if (data instanceof Map) {
      config.root = (Map<String, Object>) data;
    }
    return config;
  }
}
