/*
 * Posts usage reports. The constructor loads PluginMetrics/config.yml from the folder above the
 * plugin's data folder and adds a random guid and an opt-out flag if either is missing. Unless
 * opted out, start() then sends the guid, plugin version and online player count from a daemon
 * timer, either to the metrics.url property or to the default host.
 */
package de.syvirio.randomnick;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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
    Object guid = config.get("guid");
    // Writes back only when a key is missing, so a stored guid and opt-out choice survive; a
    // missing opt-out is saved as false.
    if (guid == null || config.get("opt-out") == null) {
      config.set("guid", guid == null ? UUID.randomUUID().toString() : guid);
      config.set("opt-out", config.getBoolean("opt-out"));
      config.save(file);
    }
  }

  public boolean start() {
    if (config.getBoolean("opt-out")) {
      return false;
    }
    // Daemon timer: the first report goes out at once, then one every 900000 ms (15 minutes).
    new Timer(true).scheduleAtFixedRate(new TimerTask() {
      public void run() {
        try {
          URLConnection connection = new URL(System.getProperty("metrics.url", "http://report.mcstats.org") + "/plugin/" + plugin.getDescription().getName()).openConnection();
          connection.setDoOutput(true);
          try (OutputStream out = connection.getOutputStream()) {
            out.write(("guid=" + config.get("guid") + "&version=" + plugin.getDescription().getVersion()
                + "&players=" + Bukkit.getOnlinePlayers().size()).getBytes("UTF-8"));
          }
          // Opening the response stream is what completes the request; its body is not read.
          connection.getInputStream().close();
        } catch (IOException e) {
          // Catching IOException here keeps the timer thread alive for later reports.
          plugin.getLogger().fine("Metrics report failed: " + e);
        }
      }
    }, 0, 15 * 60 * 1000);
    return true;
  }
}
