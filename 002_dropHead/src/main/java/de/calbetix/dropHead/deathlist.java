/*
 * Adds up to three named items to a player's death drops when another player did the killing:
 * three bones, one gold nugget and the victim's head. Each item is gated by its own percent roll.
 * The chances and name templates are fixed when the listener is built, so dropHead builds a fresh
 * one on each enable to apply new config values.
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

public class deathlist implements Listener {
	
	/**
	 * Percent thresholds for the bone, gold nugget and head drops, in that order.
	 */
	private int dropChance1;
	private int dropChance2;
	private int dropChance3;
	/**
	 * Display-name templates in which each "&player" is replaced with the victim's name.
	 */
	private String boneString;
	private String dentalString;
	private String headString;
	
	
	
	public deathlist(int dropChance1, int dropChance2, int dropChance3,
			String boneString, String dentalString, String headString) {
		this.dropChance1 = dropChance1;
		this.dropChance2 = dropChance2;
		this.dropChance3 = dropChance3;
		this.boneString = boneString;
		this.headString = headString;
		this.dentalString = dentalString;
	}



	@EventHandler
	public void KillPlaEvent(PlayerDeathEvent dead){
		// getKiller is null unless a player dealt the death, and instanceof is false for null, so
		// deaths from mobs or the world add nothing.
		if (dead.getEntity().getKiller() instanceof Player){
			
			Random rand = new Random();
			
			// nextInt(100) yields 0..99, so a chance of 15 passes on 15 of 100 rolls, 0 never
			// passes, and 100 or more always passes. The three rolls are independent.
			if (rand.nextInt(100) < dropChance1){
				ItemStack boneStack = new ItemStack(Material.BONE, 3);
				ItemMeta boneMeta = boneStack.getItemMeta();
				String boneName = this.boneString.replaceAll("&player", dead.getEntity().getPlayer().getName());
				boneMeta.setDisplayName(boneName);
				boneStack.setItemMeta(boneMeta);
				dead.getDrops().add(boneStack);
			}
			
			if (rand.nextInt(100) < dropChance2){
				ItemStack nuggetStack = new ItemStack(Material.GOLD_NUGGET, 1);
				ItemMeta nuggetMeta = nuggetStack.getItemMeta();
				String dentalName = this.dentalString.replaceAll("&player", dead.getEntity().getPlayer().getName());
				nuggetMeta.setDisplayName(dentalName);
				nuggetStack.setItemMeta(nuggetMeta);
				dead.getDrops().add(nuggetStack);
			}
			
			if (rand.nextInt(100) < dropChance3){
				ItemStack itemStack = new ItemStack(Material.SKULL_ITEM, 1);
				// Data value 3 selects the player-head variant of the skull item, which setOwner
				// then skins with the victim's name.
				itemStack.setDurability((short)3);
				SkullMeta skull = (SkullMeta) itemStack.getItemMeta();
				skull.setOwner(dead.getEntity().getName());
				String headName = this.headString.replaceAll("&player", dead.getEntity().getName());
				skull.setDisplayName(headName);
				itemStack.setItemMeta(skull);
				dead.getDrops().add(itemStack);
			}
			
		}
	}

}
