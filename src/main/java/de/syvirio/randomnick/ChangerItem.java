/*
 * Toggles a random nickname when a player right-clicks while holding an item whose display name
 * matches the nickname-changer label that Main's nickitem command hands out. It picks from the
 * plugin's nick list and writes the shared nicked map on the plugin instance, so Main's name-tag
 * and quit handlers see the change.
 */
package de.syvirio.randomnick;

import java.util.Random;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.kitteh.tag.TagAPI;

public class ChangerItem implements Listener {
  public Main plugin;

  public ChangerItem(Main instance) {
    this.plugin = instance;
  }

  @SuppressWarnings("deprecation")
  @EventHandler
  public void onInteract(PlayerInteractEvent e) {
   
	    Player p = e.getPlayer();
	     
	    // The null and meta checks come first, so a click with an empty hand or an unnamed item
	    // passes through untouched; the label compare ignores case.
	    if(e.getItem() != null && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName()
	    		&& e.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4§l[Nickname Changer]")){
	    	// Permission is checked before the click type, so a player without it gets the denial
	    	// message on any interaction with the item, left clicks included.
	    	if(p.hasPermission("nickworld.item")){
	    	      if ((e.getAction() == Action.RIGHT_CLICK_AIR) | (e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
	  		    	   
	      	    	    Random random = new Random();
		    	        // nextInt needs a positive bound, so this relies on nicks.yml having
		    	        // supplied at least one entry.
		    	        String nick = this.plugin.nicks.get(random.nextInt(this.plugin.nicks.size()));
		    	        
		    	   	  // One right click toggles: a player missing from nicked gets a nick, and one
		    	   	  // already in it is reset to the account name.
		    	   	  if(!this.plugin.nicked.containsKey(p.getName())){
		    	            p.setDisplayName(nick);
		    	            p.setPlayerListName(nick);
							this.plugin.nicked.put(p.getName(),nick);
		    	    		// The entry is stored before the refresh, so the re-sent name tags
		    	    		// pass through Main.onNameTag and find the new nick.
		    	    		TagAPI.refreshPlayer(p);
		    	    		if(Main.German){
		    	    			p.sendMessage("§2Dein Nickname ist nun " + p.getDisplayName());
		    	    		}
		    	    		if(Main.English){
		    	    			p.sendMessage("§2Your nickname is now " + p.getDisplayName());
		    	    		}
		    	        }
		    	        else if(this.plugin.nicked.containsKey(p.getName())){
		    	            this.plugin.nicked.remove(p.getName());
		    	            p.setDisplayName(p.getName());
		    	            p.setPlayerListName(p.getName());
		    	    		TagAPI.refreshPlayer(p);
		    	    		if(Main.German){
		    	    			p.sendMessage("§2Dein Nickname ist nun aus.");
		    	    		}
		    	    		if(Main.English){
		    	    			p.sendMessage("§2Your nickname is now off.");
		    	    		}
		    	        }
	    	        
	    	        
	    	        
	    	      }
	    	  }
	    	  else{
	    		if(Main.German){
		    		p.sendMessage("§4Du hast keine Rechte dazu!");
	    		}
	    		if(Main.English){
		    		p.sendMessage("§4You don't have permission to use this command!");
	    		}
	    	  }
	      }
  }
}
