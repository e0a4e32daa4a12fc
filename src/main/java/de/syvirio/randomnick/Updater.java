/*
 * Checks once, in the constructor, for a newer file. It fetches the project's file list as a JSON
 * array from updater.url or the default API, strips the last entry's name down to its dotted
 * version and compares that with the plugin's version. Callers read getResult and getLatestName
 * afterwards.
 */
package de.syvirio.randomnick;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.Plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

public class Updater {
  public enum UpdateType {
    NO_DOWNLOAD
  }

  public enum UpdateResult {
    UPDATE_AVAILABLE, NO_UPDATE, FAIL
  }

  /**
   * Stays FAIL on any exception, for example an empty array or a non-numeric version part.
   */
  private UpdateResult result = UpdateResult.FAIL;
  private String latestName;

  public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
    try {
      URLConnection connection = new URL(System.getProperty("updater.url", "https://api.curseforge.com") + "/servermods/files?projectIds=" + id).openConnection();
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(5000);
      JsonArray files = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonArray.class);
      latestName = files.get(files.size() - 1).getAsJsonObject().get("name").getAsString();
      // The greedy prefix drops everything through the last space and an optional v, so "NickWorld
      // v1.10" becomes "1.10".
      result = newer(latestName.replaceFirst("^(.*\\s)?v?", ""), plugin.getDescription().getVersion()) ? UpdateResult.UPDATE_AVAILABLE : UpdateResult.NO_UPDATE;
    } catch (Exception e) {
      if (announce) {
        plugin.getLogger().warning("Update check failed: " + e);
      }
    }
  }

  private static boolean newer(String latest, String current) {
    String[] latestParts = latest.split("\\."), currentParts = current.split("\\.");
    for (int i = 0; i < latestParts.length || i < currentParts.length; i++) {
      // Missing parts count as 0. For "1.10" against "1.0", the parts give 1-1=0 and then 10-0=10,
      // so the file is newer; "1.0" against "1" is equal and not newer.
      int difference = (i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0) - (i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
      if (difference != 0) {
        return difference > 0;
      }
    }
    return false;
  }

  public UpdateResult getResult() {
    return result;
  }

  public String getLatestName() {
    return latestName;
  }
}
