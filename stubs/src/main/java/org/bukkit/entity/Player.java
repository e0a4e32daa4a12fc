// Stand-in for Bukkit.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
  private final String name;
  private final List<String> permissions;
  private final PlayerInventory inventory = new PlayerInventory();
  private String displayName;
  private String playerListName;

  public Player(String name, List<String> permissions) {
    this.name = name;
    this.permissions = permissions;
    displayName = playerListName = name;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String name) {
    displayName = name;
  }

  public String getPlayerListName() {
    return playerListName;
  }

  public void setPlayerListName(String name) {
    playerListName = name;
  }

  /**
   * An "op" entry grants every node here, whereas Bukkit uses operator status and permission
   * defaults.
   */
  public boolean hasPermission(String name) {
    return permissions.contains("op") || permissions.contains(name);
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  /**
   * Empty body; Bukkit resends the inventory to the client.
   */
  public void updateInventory() {
  }

  public void sendMessage(String message) {
    System.out.println("[" + name + "] " + message);
  }
}
