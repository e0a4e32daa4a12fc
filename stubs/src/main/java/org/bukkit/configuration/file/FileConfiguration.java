// Stand-in for Bukkit.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
  Map<String, Object> root = new LinkedHashMap<String, Object>();
  private FileConfiguration defaults;
  private final FileConfigurationOptions options = new FileConfigurationOptions();

  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
    }
    return value == null && defaults != null ? defaults.get(path) : value;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  /**
   * Returns the stored list itself with no element conversion, unlike Bukkit, which builds a new
   * list of strings from string and primitive entries.
   */
  public List<String> getStringList(String path) {
    Object value = get(path);
    return value instanceof List ? (List<String>) value : new ArrayList<String>();
  }

  public void set(String path, Object value) {
    Map<String, Object> section = root;
    String[] keys = path.split("\\.");
    for (int i = 0; i < keys.length - 1; i++) {
      section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
    }
    section.put(keys[keys.length - 1], value);
  }

  public void setDefaults(FileConfiguration defaults) {
    this.defaults = defaults;
  }

  public FileConfigurationOptions options() {
    return options;
  }

  public void save(File file) throws IOException {
    if (options.copyDefaults && defaults != null) {
      copy(defaults.root, root);
    }
    file.getParentFile().mkdirs();
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
      new Yaml().dump(root, writer);
    }
  }

  private static void copy(Map<String, Object> from, Map<String, Object> to) {
    for (String key : from.keySet()) {
      if (!to.containsKey(key)) {
        to.put(key, from.get(key));
      } else if (from.get(key) instanceof Map && to.get(key) instanceof Map) {
        copy((Map<String, Object>) from.get(key), (Map<String, Object>) to.get(key));
      }
    }
  }
}
