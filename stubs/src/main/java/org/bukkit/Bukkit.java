// Stand-in for the Minecraft server.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {
  private static final Map<String, Player> players = new LinkedHashMap<String, Player>();
  private static PluginManager pluginManager;

  public static PluginManager getPluginManager() {
    return pluginManager;
  }

  public static Collection<? extends Player> getOnlinePlayers() {
    return players.values();
  }

  /**
   * Test harness with no Bukkit counterpart. It instantiates the class named as main in plugin.yml
   * and enables it. It then runs each stdin line: join NAME [perms], list, /cmd from console, NAME
   * /cmd, NAME click ACTION or NAME quit. Errors are printed and skipped.
   */
  public static void main(String[] args) throws Exception {
    players.clear();
    pluginManager = new PluginManager();
    JavaPlugin plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile(Bukkit.class.getResourceAsStream("/plugin.yml")).getMain()).newInstance();
    plugin.onEnable();
    CommandSender console = message -> System.out.println("[console] " + message);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      String[] words = line.trim().split(" +");
      Player player = players.get(words[0]);
      try {
        if (words[0].equals("join")) {
          players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length)));
        } else if (words[0].equals("list")) {
          for (Player online : players.values()) {
            System.out.println(online.getName() + " | " + online.getDisplayName() + " | " + online.getPlayerListName());
          }
        } else if (words[0].startsWith("/")) {
          command(plugin, console, words, 0);
        } else if (player != null && words[1].startsWith("/")) {
          command(plugin, player, words, 1);
        } else if (player != null && words[1].equals("click")) {
          pluginManager.callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2]), player.getInventory().getItem(0)));
        } else if (player != null && words[1].equals("quit")) {
          pluginManager.callEvent(new PlayerQuitEvent(players.remove(words[0])));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    plugin.onDisable();
  }

  private static void command(JavaPlugin plugin, CommandSender sender, String[] words, int at) {
    String label = words[at].substring(1).toLowerCase();
    Map<String, Object> command = plugin.getDescription().getCommands().get(label);
    if (command == null) {
      sender.sendMessage("Unknown command");
    } else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, at + 1, words.length))
        && command.containsKey("usage")) {
      sender.sendMessage(command.get("usage").toString().replace("<command>", label));
    }
  }
}
