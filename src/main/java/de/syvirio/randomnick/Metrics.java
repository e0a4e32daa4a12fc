package de.syvirio.randomnick;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class Metrics {
  private final Plugin plugin;
  private final YamlConfiguration config;

  public Metrics(Plugin plugin) throws IOException {
    this.plugin = plugin;
    File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
    config = YamlConfiguration.loadConfiguration(file);
    String guid = config.getString("guid");
    String optOut = config.getString("opt-out");
    if (guid == null) {
      config.set("guid", UUID.randomUUID().toString());
    }
    if (optOut == null) {
      config.set("opt-out", false);
    }
    if (guid == null || optOut == null) {
      config.save(file);
    }
  }

  public boolean start() {
    if (config.getBoolean("opt-out")) {
      return false;
    }
    new Timer(true).scheduleAtFixedRate(new TimerTask() {
      public void run() {
        try {
          URL url = new URL(System.getProperty("metrics.url", "http://report.mcstats.org") + "/plugin/" + plugin.getDescription().getName());
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          connection.setDoOutput(true);
          try (OutputStream out = connection.getOutputStream()) {
            out.write(("guid=" + config.getString("guid") + "&version=" + plugin.getDescription().getVersion()
                + "&players=" + Bukkit.getOnlinePlayers().size()).getBytes("UTF-8"));
          }
          connection.getInputStream().close();
        } catch (IOException e) {
          plugin.getLogger().fine("The metrics report failed: " + e);
        }
      }
    }, 0, 15 * 60 * 1000);
    return true;
  }
}
