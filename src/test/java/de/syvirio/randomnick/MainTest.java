/*
 * Drives the plugin end to end through Bukkit.main. A local HTTP server is started once on a free
 * port and set as both metrics.url and updater.url; it records each request URI and first body
 * line in reports and answers every request with the JSON in files. Each test calls run, which
 * deletes the three plugin files, writes one file with the given text, feeds a command script on
 * standard input and returns all printed output, logger lines included. The static reports, files
 * and system properties carry over between tests.
 */
package de.syvirio.randomnick;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class MainTest {
  static final String CONFIG = "plugins/NickWorld/config.yml", NICKS = "plugins/NickWorld/nicks.yml", METRICS = "plugins/PluginMetrics/config.yml";
  /**
   * StringBuffer because the server's handler thread appends while the test thread reads.
   */
  static StringBuffer reports = new StringBuffer();
  static String files = "[]";

  @BeforeClass
  public static void serve() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      reports.append(exchange.getRequestURI() + " " + new Scanner(exchange.getRequestBody()).findInLine(".*") + "\n");
      exchange.sendResponseHeaders(200, files.length());
      exchange.getResponseBody().write(files.getBytes());
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    System.setProperty("metrics.url", url);
    System.setProperty("updater.url", url);
  }

  @AfterClass
  public static void clean() {
    for (String file : new String[] { CONFIG, NICKS, METRICS }) {
      new File(file).delete();
    }
  }

  static String run(String path, String text, String input) throws Exception {
    // Clearing first means each run sees only the one file written below, so the plugin has to
    // create the rest from defaults.
    clean();
    new File(path).getParentFile().mkdirs();
    Files.write(new File(path).toPath(), text.getBytes());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    System.setOut(new PrintStream(out, true, "UTF-8"));
    // Returns once the script is exhausted and onDisable has run; timer threads started during the
    // run keep going afterwards.
    Bukkit.main(new String[0]);
    return out.toString("UTF-8");
  }

  @Test
  public void enableWritesDefaultsAndConfigSwitchesToGerman() throws Exception {
    // Only the metrics file exists beforehand, so config.yml with English on and nicks.yml must be
    // created by the plugin.
    assertTrue(run(METRICS, "", "").contains("[NickWorld] Plugin has been started!"));
    assertTrue(new String(Files.readAllBytes(new File(CONFIG).toPath())).contains("{German: false, English: true}")
        && new String(Files.readAllBytes(new File(NICKS).toPath())).contains("Nicks: ["));
    String out = run(CONFIG, "NickWorld: {Language: {German: true, English: false}}", "");
    assertTrue(out.contains("[NickWorld] Plugin wurde gestartet!") && !out.contains("been started"));
  }

  @Test
  public void nickworldShowsVersion() throws Exception {
    assertTrue(run(METRICS, "", "join A\nA /nickworld\n").contains("[A] §2Version: 1.0\n"));
  }

  @Test
  public void rnickTurnsNicknameOnAndOff() throws Exception {
    // The first /rnick on prints no "sees" line because no other player is online yet. After quit
    // and rejoin, A can take a nickname again. The console's /rnick gets the player-only message
    // and then the plugin.yml usage, because onCommand returned false.
    assertTrue(run(NICKS, "Nicks: [Zed]", "join A nickworld.nick\nA /rnick on\nA quit\njoin A nickworld.nick\njoin B\nB /nickitem\nA /rnick on\nA /rnick on\nlist\nA /rnick off\nA /rnick off\nlist\nA /rnick\n/rnick on\n")
        .contains("started!\n[A] §2Your nickname is now Zed\nB sees A as Zed\n[A] §2Your nickname is now Zed\n[A] §4You already have a nickname!\nA | Zed | Zed\nB | B | B\n"
            + "B sees A as A\n[A] §2Your nickname is now off.\n[A] §4Do not have a nickname!\nA | A | A\nB | B | B\n"
            + "[A] §4/rnick <on/off>\n[console] §cOnly players can use this command!\n[console] /rnick <on/off>\n"));
  }

  @Test
  public void nickitemGivesChangerThatRightClicksToggle() throws Exception {
    // Clicks pass the item in inventory slot 0, which /nickitem added; with op, A passes every
    // permission check.
    assertTrue(run(NICKS, "Nicks: [Zed]", "join A op\njoin B nickworld.giveitem\nA /nickitem\nA click RIGHT_CLICK_AIR\n"
        + "A click RIGHT_CLICK_BLOCK\nA click LEFT_CLICK_AIR\nB /nickitem\nB click LEFT_CLICK_AIR\n")
        .contains("[A] §6You've earned the nickname item!\nB sees A as Zed\n[A] §2Your nickname is now Zed\n"
            + "B sees A as A\n[A] §2Your nickname is now off.\n[B] §6You've earned the nickname item!\n[B] §4You don't have permission to use this command!\n"));
  }

  @Test
  public void metricsReportsUnlessOptedOut() throws Exception {
    run(METRICS, "guid: first", "");
    // Waits for the timer's immediate first report; players=0 because this run joins nobody.
    Thread.sleep(1000);
    assertTrue(reports.toString().contains("/plugin/NickWorld guid=first&version=1.0&players=0\n"));
    // With opt-out set, no report is sent, so the guid "second" must never reach the server.
    run(METRICS, "guid: second\nopt-out: true", "");
    Thread.sleep(1000);
    assertTrue(!reports.toString().contains("second"));
  }

  @Test
  public void updateCheckReportsOnlyNewerVersions() throws Exception {
    // Only the last entry counts, and 1.10 beats 1.0 by number, not by string order.
    files = "[{'name':'NickWorld v0.9'},{'name':'NickWorld v1.10'}]";
    assertTrue(run(METRICS, "", "").contains("INFO [NickWorld] New version available! NickWorld v1.10\n"));
    for (String version : new String[] { "1.0", "0.9" }) {
      files = "[{'name':'NickWorld v" + version + "'}]";
      assertTrue(!run(METRICS, "", "").matches("(?s).*(New version|WARNING).*"));
    }
    // Nothing accepts a connection to port 0, so the check fails and logs a warning; the property
    // is not restored afterwards.
    System.setProperty("updater.url", "http://127.0.0.1:0");
    assertTrue(run(METRICS, "", "").contains("WARNING [NickWorld] Update check failed"));
  }
}
