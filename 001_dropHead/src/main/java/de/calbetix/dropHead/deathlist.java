/*
 * Adds named items to the drops of a player killed by another player, using settings passed in by
 * the plugin's main class. KillPlaEvent makes four independent rolls, for bones, gold nuggets, a
 * player head and spider eyes. Each success builds a stack whose amount is fixed or random. Its
 * display name is the configured text with "&player" replaced by the dead player's name.
 */
package de.calbetix.dropHead;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class deathlist implements Listener{	
	
	/**
	 * Chances in percent for bone, nugget, head and eye, in that order.
	 */
	private int dropChance1;
	private int dropChance2;
	private int dropChance3;
	private int dropChance4;
	
	/**
	 * Stack sizes in the same order; with randomDropRate set, each is the upper bound of a roll
	 * from 0.
	 */
	private int dropRate1;
	private int dropRate2;
	private int dropRate3;
	private int dropRate4;
	
	private boolean randomDropRate;
	
	private String boneString;
	private String dentalString;
	private String headString;
	private String eyeString;
	
	//Public method and contructor
	public deathlist(int dropChance1,int dropChance2,int dropChance3,int dropChance4
					,int dropRate1,int dropRate2,int dropRate3,int dropRate4
					,boolean randomDropRate
					,String boneString,String dentalString,String headString,String eyeString){ //contructor
		
		
		this.dropChance1 = dropChance1;
		this.dropChance2 = dropChance2;
		this.dropChance3 = dropChance3;
		this.dropChance4 = dropChance4;
		
		
		this.dropRate1 = dropRate1;
		this.dropRate2 = dropRate2;
		this.dropRate3 = dropRate3;
		this.dropRate4 = dropRate4;
		
		this.randomDropRate = randomDropRate;
		
		this.boneString = boneString;
		this.headString = headString;
		this.dentalString = dentalString;
		this.eyeString= eyeString;
				
	}
 
	
	
	@EventHandler //EventHandler for Listener
	public void KillPlaEvent(PlayerDeathEvent dead){
		// getKiller gives null for deaths not caused by a player, so environment deaths and mob
		// kills add nothing.
		if(dead.getEntity().getKiller() instanceof Player){
				
			SkullMeta skull;
			
			Random rand = new Random();
			
			// nextInt(100) yields 0 to 99 and the drop happens when the roll is below the chance.
			// A chance of 15 passes on 15 of 100 values, 0 never passes, and 100 or more always
			// passes.
			if(rand.nextInt(100) <  dropChance1){
				ItemStack boneStack;
				
				// nextInt(dropRate1 + 1) yields 0 to dropRate1 inclusive, so a rate of 3 gives 0,
				// 1, 2 or 3 bones. The rate must be 0 or more, as nextInt rejects a bound of 0 or
				// less.
				if(randomDropRate) 
					boneStack = new ItemStack(Material.BONE,rand.nextInt(dropRate1+1)); //random drop bones
				
				else
					boneStack = new ItemStack(Material.BONE,dropRate1); //fixed drop of bones
				
				ItemMeta boneMeta = boneStack.getItemMeta();
				
				// replaceAll changes every "&player" in the text, so "Bones of &player" becomes
				// "Bones of " followed by the name.
				String boneName = boneString.replaceAll("&player", dead.getEntity().getPlayer().getName());
				boneMeta.setDisplayName(boneName);
				boneStack.setItemMeta(boneMeta);
				// Adding to getDrops makes the stack fall with the player's other items at the
				// death spot.
				dead.getDrops().add(boneStack);
				
			}
			
			// Each item gets its own roll, so one death can yield none, some or all four.
			if(rand.nextInt(100) <  dropChance2){
				 ItemStack nuggetStack;
				
				 if(randomDropRate) 
					 nuggetStack = new ItemStack(Material.GOLD_NUGGET,rand.nextInt(dropRate2+1)); //random drop golden dental fillings
				 else
					 nuggetStack = new ItemStack(Material.GOLD_NUGGET,dropRate2); //fixed drop golden dental fillings
				
				 ItemMeta nuggetMeta = nuggetStack.getItemMeta();
				 String dentalName = dentalString.replaceAll("&player", dead.getEntity().getPlayer().getName());
				 nuggetMeta.setDisplayName(dentalName);
				 nuggetStack.setItemMeta(nuggetMeta);
				 
				 dead.getDrops().add(nuggetStack);
			}
			
			if(rand.nextInt(100) <  dropChance3){
				 ItemStack itemStack ;
				 
				 if(randomDropRate)
					 itemStack = new ItemStack(Material.SKULL_ITEM,rand.nextInt(dropRate3+1)); //random drop heads
				 else
					 itemStack = new ItemStack(Material.SKULL_ITEM,dropRate3); //fixed drop heads
				
				 // Damage value 3 makes the skull item a player head, which setOwner then gives
				 // the dead player's skin.
				 itemStack.setDurability((short) 3);
				 skull = (SkullMeta) itemStack.getItemMeta();
				 skull.setOwner(dead.getEntity().getName());
				 
				 String headName = headString.replaceAll("&player",dead.getEntity().getName());
				 skull.setDisplayName(headName);
				 itemStack.setItemMeta(skull);
				 dead.getDrops().add(itemStack);
			}
		 
			
			if(rand.nextInt(100) <  dropChance4){
				 ItemStack eyeStack ;
				 
				 
				 if(randomDropRate)
					 eyeStack = new ItemStack(Material.SPIDER_EYE,rand.nextInt(dropRate4+1));//random drop spider eyes
				 else
					 eyeStack = new ItemStack(Material.SPIDER_EYE,dropRate4); //fixed drop spider eyes
				
				 ItemMeta eyeMeta = eyeStack.getItemMeta();
				 String eyeName = eyeString.replaceAll("&player", dead.getEntity().getPlayer().getName());
				 eyeMeta.setDisplayName(eyeName);
				 eyeStack.setItemMeta(eyeMeta);
				 dead.getDrops().add(eyeStack);
				 
			 }
		}
	 }
}
