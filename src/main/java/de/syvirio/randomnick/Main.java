/*
 * Plugin entry point that loads language flags and a pool of nicknames from nicks.yml, registers
 * the item listener, and serves the nickworld, nickitem and rnick commands. Nicknaming sets the
 * display and tab-list names and records account name to nick in the nicked map. onNameTag reads
 * that map to rewrite overhead tags, and onQuit clears it, so a nick lasts one session.
 * ChangerItem shares the map and the nick list through this instance. Both classes read the static
 * language flags, and when both flags are true every message is sent twice, once per language.
 */
package de.syvirio.randomnick;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.tag.AsyncPlayerReceiveNameTagEvent;
import org.kitteh.tag.TagAPI;

public class Main extends JavaPlugin implements Listener
{
  FileConfiguration nicksConfig = null;
  File nicksFile = null;
  /**
   * Filled once in onEnable from the Nicks list; picks are uniform and nothing stops two players
   * from drawing the same nick.
   */
  List<String> nicks = new ArrayList<String>();
  PluginDescriptionFile desc = getDescription();
  /**
   * Keyed by account name; concurrent because onNameTag runs on an async event thread while
   * commands and the item listener write on the main thread.
   */
  public ConcurrentHashMap<String,String> nicked = new ConcurrentHashMap();
  /**
   * Static so ChangerItem can read them without the instance; these defaults hold only until
   * onEnable reads the config.
   */
  public static boolean English = true;
  public static boolean German = false;

  public void onEnable()
  {

    PluginManager manager = Bukkit.getPluginManager();
    
    manager.registerEvents(new ChangerItem(this), this);
    try
    {
      Metrics metrics = new Metrics(this);
      metrics.start();
      System.out.println("->The Metrics of NickWorld has been loaded!<-");
    }
    catch (IOException e)
    {
      System.out.println("->The Metrics of NickWorld has not been loaded!<-");
    }
    
    final FileConfiguration cfg = getConfig();

    loadconfig();
    // Must run before the nicks are copied below, since nicksConfig stays null until getNickConfig
    // loads it.
    loadNicksconfig();
    German = cfg.getBoolean("NickWorld.Language.German");
    English = cfg.getBoolean("NickWorld.Language.English");
    // Only checks and never downloads; just an available update is logged, in whichever languages
    // are enabled.
    Updater updater = new Updater(this, 88263, getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
    if(updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE){
    	if(English){
    		getLogger().info("New version available! " + updater.getLatestName());
    	}
    	if(German){
    		getLogger().info("Neue Version verfügbar! " + updater.getLatestName());
    	}
	}

    InputStream defConfigStream = getResource("config.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      cfg.setDefaults(defConfig);
    }
    // The pool is fixed from here on, so edits to nicks.yml take effect only at the next enable.
    nicks.addAll(nicksConfig.getStringList("Nicks"));
    

    manager.registerEvents(this, this);
    
    if(German){
        System.out.println("[NickWorld] Plugin wurde gestartet!");
   
    }
    if(English){
        System.out.println("[NickWorld] Plugin has been started!");   
    }
  }

  public void onDisable()
  {
    if(German){
        System.out.println("[NickWorld] Plugin wurde gestoppt!");
   
    }
    if(English){
        System.out.println("[NickWorld] Plugin has been stopped!");   
    }
  }

  /**
   * Creates the File handle on first use, then rebuilds nicksConfig from disk; the bundled
   * nicks.yml becomes its defaults, so a key missing from the file falls back to the shipped
   * value.
   */
  public void reloadNicksConfig()
  {
    if (this.nicksFile == null) {
      this.nicksFile = new File(getDataFolder(), "nicks.yml");
    }
    this.nicksConfig = YamlConfiguration.loadConfiguration(this.nicksFile);

    
    InputStream defConfigStream = getResource("nicks.yml");
    if (defConfigStream != null)
    {
      YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
      this.nicksConfig.setDefaults(defConfig);
    }
  }

  /**
   * Lazy accessor: the first call loads the file, and later calls return the same object.
   */
  public FileConfiguration getNickConfig()
  {
    if (this.nicksConfig == null) {
      reloadNicksConfig();
    }
    return this.nicksConfig;
  }

  /**
   * Does nothing until reloadNicksConfig has run; a write failure is only printed, never thrown.
   */
  public void saveNicksConfig()
  {
    if ((this.nicksConfig == null) || (this.nicksFile == null)) {
      return;
    }
    try
    {
      this.nicksConfig.save(this.nicksFile);
    }
    catch (IOException ex)
    {
      System.out.println("Konfiguration konnte nicht nach " + this.nicksFile + " geschrieben werden.");
    }
  }

  /**
   * copyDefaults makes the save write the bundled entries into nicks.yml, so a first start leaves
   * a full file on disk.
   */
  public void loadNicksconfig()
  {
    getNickConfig();
    getNickConfig().options().copyDefaults(true);
    saveNicksConfig();
  }

  /**
   * Reads the flags, then copies the bundled defaults into config.yml and saves it.
   */
  public void loadconfig()
  {
    FileConfiguration cfg = getConfig();
    German = cfg.getBoolean("NickWorld.Language.German");
    English = cfg.getBoolean("NickWorld.Language.English");
  
    getConfig().options().copyDefaults(true);
    saveConfig();
  }

  @SuppressWarnings("deprecation")
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    // null when the command comes from the console
    Player p = sender instanceof Player ? (Player)sender : null;
    // The command branches are separate ifs, but each matches a different command name, so at most
    // one runs per call.
    if ((p != null) && (cmd.getName().equalsIgnoreCase("nickworld")) && (args.length == 0)){
      p.sendMessage("§4====§2NickWorld§4====");
      p.sendMessage("§2Version: " + this.desc.getVersion());
      p.sendMessage("§6Author: SampleAuthor");
      p.sendMessage("§1Commands:");
      p.sendMessage("§1->§4/rnick <on/off>");
      p.sendMessage("§1->§4/nickworld");

    }
    // Without the permission, or with any arguments, nickitem falls through silently and still
    // returns true.
    if ((p != null) && (cmd.getName().equalsIgnoreCase("nickitem")) && (p.hasPermission("nickworld.giveitem")) && (args.length == 0))
    {
    
    ItemStack nickitem = new ItemStack(Material.NAME_TAG);
   
    ItemMeta nickitemMeta = nickitem.getItemMeta();
   
    
        // Must match the label ChangerItem compares against, case aside, or the item will not
        // toggle nicks.
        nickitemMeta.setDisplayName("§4§l[Nickname Changer]");
    
    ArrayList<String> lore = new ArrayList<String>();
    if(German){	
    	lore.add("§2Aendert deinen NickName.");
    }
    if(English){	
    	lore.add("§2Change your NickName.");
    }
    
    nickitemMeta.setLore(lore);
    nickitem.setItemMeta(nickitemMeta);
    
    
    p.getInventory().addItem(nickitem);
   
    
    // This deprecated call is why the warning is suppressed; it pushes the inventory change to the
    // client.
    p.updateInventory();
   
    if(German){
        p.sendMessage("§6Du hast das NickName Item erhalten!");
    }
    if(English){
        p.sendMessage("§6You've earned the nickname item!");
    }
    }
    if (cmd.getName().equalsIgnoreCase("rnick"))
    {
      Random random = new Random();
      // nextInt needs a non-empty pool, and the pick happens before the sender type is checked.
      String nick = this.nicks.get(random.nextInt(this.nicks.size()));
      if (!(sender instanceof Player))
      {
        if(German){
        sender.sendMessage(ChatColor.RED + "Nur Spieler koennen diesen Befehl benutzen!");
        }
        if(English){
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
        }
        // Returning false makes Bukkit also print the command's usage text after this message.
        return false;
      }
      // A player without the permission gets no reply.
      if (p.hasPermission("nickworld.nick"))
      {
        if (args.length == 1)
        {
          // 'on' and 'off' are tested independently; any other single word matches neither and
          // gets no reply.
          if (args[0].equalsIgnoreCase("on"))
          {
            // A player already nicked keeps the current nick, so drawing a new one takes off
            // followed by on.
            if (!this.nicked.containsKey(p.getName()))
            {
              p.setDisplayName(nick);
              p.setPlayerListName(nick);
              this.nicked.put(p.getName(), nick);
	    	      TagAPI.refreshPlayer(p);
	    	      if(German){
	    	          p.sendMessage("§2Dein Nickname ist nun " + p.getDisplayName());
	    	      }
	    	      if(English){
		    	      p.sendMessage("§2Your nickname is now " + p.getDisplayName());
	    	      }
            }
            else
            {
            	if(German){
            		p.sendMessage("§4Du hast bereits einen Nickname!");
            	}
            	
            	if(English){
            		p.sendMessage("§4You already have a nickname!");
            	}
                
            }
            
          }
          if (args[0].equalsIgnoreCase("off"))
          {
            if (this.nicked.containsKey(p.getName()))
            {
	            // Removing before the refresh makes onNameTag find no entry and show the real name
	            // again.
	            this.nicked.remove(p.getName());
	            p.setDisplayName(p.getName());
	            p.setPlayerListName(p.getName());
	    	    TagAPI.refreshPlayer(p);
	    	    if(German){
	    	    	p.sendMessage("§2Dein Nickname ist nun aus.");
	    	    }
	    	    if(English){
		    	    p.sendMessage("§2Your nickname is now off.");
	    	    }
            }
            else
            {
            	if(German){
            		p.sendMessage("§4Du hast noch keinen Nickname!");
            	}
            	
            	if(English){
            		p.sendMessage("§4Do not have a nickname!");
            	}
                
            }
          }
          
        }
        else
        {
          // Shown for zero arguments or for two or more.
          p.sendMessage("§4/rnick <on/off>");
        }
      }
    }
    // Every path except console use of rnick ends here, so Bukkit never prints usage for them.
    return true;
  }
  
  @EventHandler
  public void onNameTag( AsyncPlayerReceiveNameTagEvent e )
  {
    // Runs once per viewer receiving a tag. For example, if nicked maps Steve to Alex, every
    // client that receives Steve's tag shows Alex.
    String name = e.getNamedPlayer().getName();
    if ( nicked.containsKey( name ) )
    {
      e.setTag( nicked.get( name ) );
    }
  }

  @EventHandler
  public void onQuit( PlayerQuitEvent e )
  {
    // A rejoining player is absent from nicked, so onNameTag keeps the real name and the next
    // toggle draws a fresh random nick.
    nicked.remove( e.getPlayer().getName() );
  }
}
