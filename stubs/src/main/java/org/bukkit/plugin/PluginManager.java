// Stand-in for Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.event.*;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<Listener>();

  public void registerEvents(Listener listener, Plugin plugin) {
    listeners.add(listener);
  }

  /**
   * No priorities apply; a handler exception is rethrown, whereas Bukkit logs it instead.
   */
  public void callEvent(Object event) {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (Exception e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
  }
}
