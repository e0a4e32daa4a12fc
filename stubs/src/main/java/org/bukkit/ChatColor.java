// Stand-in for Bukkit.
package org.bukkit;

public enum ChatColor {
  RED;

  public String toString() {
    return "\u00a7c";
  }
}
