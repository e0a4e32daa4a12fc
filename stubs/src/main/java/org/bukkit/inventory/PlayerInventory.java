// Stand-in for Bukkit.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
  private final List<ItemStack> items = new ArrayList<ItemStack>();

  /**
   * Appends without any limit, so nothing is ever left over.
   */
  public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
    Collections.addAll(this.items, items);
    return new HashMap<Integer, ItemStack>();
  }

  public ItemStack getItem(int index) {
    return index < items.size() ? items.get(index) : null;
  }
}
