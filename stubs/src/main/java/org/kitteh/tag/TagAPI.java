// Stand-in for TagAPI.
package org.kitteh.tag;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TagAPI {
  /**
   * Fires synchronously for each other viewer, printing each resulting tag.
   */
  public static void refreshPlayer(Player player) {
    for (Player viewer : Bukkit.getOnlinePlayers()) {
      if (viewer != player) {
        AsyncPlayerReceiveNameTagEvent event = new AsyncPlayerReceiveNameTagEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        System.out.println(viewer.getName() + " sees " + player.getName() + " as " + event.getTag());
      }
    }
  }
}
