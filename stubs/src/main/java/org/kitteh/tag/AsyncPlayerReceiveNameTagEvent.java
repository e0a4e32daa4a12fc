// Stand-in for TagAPI.
package org.kitteh.tag;

import org.bukkit.entity.Player;

public class AsyncPlayerReceiveNameTagEvent {
  private final Player namedPlayer;
  private String tag;

  /**
   * Keeps no receiving player, unlike TagAPI's event.
   */
  public AsyncPlayerReceiveNameTagEvent(Player namedPlayer) {
    this.namedPlayer = namedPlayer;
    tag = namedPlayer.getName();
  }

  public Player getNamedPlayer() {
    return namedPlayer;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
