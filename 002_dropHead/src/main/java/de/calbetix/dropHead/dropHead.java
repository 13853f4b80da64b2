/*
 * Plugin entry point that reads six values from a plain text config file and registers a deathlist
 * listener built from them. If the file is absent, it first writes one with default values. The
 * /dropHead command lets holders of dropHead.admin print the version, or reload, which re-runs the
 * enable path so a new listener picks up edited values. It also gives the sender a head, bones or
 * gold nugget named after any name they type.
 */
package de.calbetix.dropHead;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class dropHead extends JavaPlugin {
	
	
	private int dropChance1;
	private int dropChance2;
	private int dropChance3;
	/**
	 * Static, unlike the other templates; deathlist keeps its own reference from construction, so
	 * a changed value reaches deaths only through a new listener.
	 */
	public static String boneString;
	protected String dentalString;
	protected String headString;
	
	@Override
	public void onEnable(){
		this.getLogger().info("DropHead by PluginAuthor");
		
		// Any exception while reading or parsing skips the rest of this block, so no listener is
		// registered on a first enable. On a reload, the listener from the previous enable stays
		// registered with its old values.
		try{
			readDropHeadConfig();
			deathlist listener = new deathlist(this.dropChance1, this.dropChance2, this.dropChance3, boneString, this.dentalString, this.headString);
			HandlerList.unregisterAll(this); //a reload replaces the listener of the last enable
			Bukkit.getServer().getPluginManager().registerEvents(listener, this);
			
		} catch (Exception exc){
			this.getLogger().info("Problems with ConfigFile");
			onDisable();
		}
	}
	@Override
	public void onDisable(){
		this.getLogger().info("DropHead closed");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// Without dropHead.admin, the method returns false, so Bukkit answers with the command's
		// usage text.
		if (sender.hasPermission("dropHead.admin")){
			if (args.length == 1 && cmd.getName().equalsIgnoreCase("dropHead")){
				if (args[0].equalsIgnoreCase("version")){
					sender.sendMessage("dropHead version: " + getDescription().getVersion());
					return true;
				} else if(args[0].equalsIgnoreCase("reload")){
					// Rereads the config file and swaps in a new listener; onDisable here only
					// logs.
					this.onDisable();
					this.onEnable();
					sender.sendMessage(ChatColor.GREEN + "DropHead reloaded");
					return true;
				}
				else{
					sender.sendMessage(ChatColor.RED + "Wrong arguments: /dropHead version or /dropHead reload");
					return true;
				}
			} else if(args.length == 2 && cmd.getName().equalsIgnoreCase("dropHead") && sender instanceof Player){
				
				// The two-argument subcommands hand the item to the sender, so the sender must be
				// a Player.
				Player me = (Player) sender;
				if(args[0].equalsIgnoreCase("head")){
					
					ItemStack itemStack = new ItemStack(Material.SKULL_ITEM, 1);
					itemStack.setDurability((short)3);
					SkullMeta skull = (SkullMeta) itemStack.getItemMeta();
					// Any typed name is accepted as the skull owner and in the display name, e.g.
					// "/dropHead head Steve" gives the head named "Head of Steve" with the default
					// template.
					skull.setOwner(args[1]);
					String headName = this.headString.replaceAll("&player", args[1]);
					skull.setDisplayName(headName);
					itemStack.setItemMeta(skull);
					
					// firstEmpty returns -1 when no slot is empty; the item is then dropped at the
					// sender's location rather than lost.
					if(me.getInventory().firstEmpty() != -1){
						me.getInventory().addItem(itemStack);
					}
					else{
						me.getWorld().dropItemNaturally(me.getLocation(), itemStack);
					}
					
					return true;
				}
				else if(args[0].equalsIgnoreCase("bone")){
					ItemStack boneStack = new ItemStack(Material.BONE, 3);
					ItemMeta boneMeta = boneStack.getItemMeta();
					String boneName = boneString.replaceAll("&player", args[1]);
					boneMeta.setDisplayName(boneName);
					boneStack.setItemMeta(boneMeta);
					
					if(me.getInventory().firstEmpty() != -1){
						me.getInventory().addItem(boneStack);
					}
					else{
						me.getWorld().dropItemNaturally(me.getLocation(), boneStack);
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("dental")){
					ItemStack nuggetStack = new ItemStack(Material.GOLD_NUGGET, 1);
					ItemMeta nuggetMeta = nuggetStack.getItemMeta();
					String dentalName = this.dentalString.replaceAll("&player", args[1]);
					nuggetMeta.setDisplayName(dentalName);
					nuggetStack.setItemMeta(nuggetMeta);
					
					if(me.getInventory().firstEmpty() != -1){
						me.getInventory().addItem(nuggetStack);
					}
					else{
						me.getWorld().dropItemNaturally(me.getLocation(), nuggetStack);
					}
					return true;
				}

			}
			// An unknown two-argument subcommand, or one from the console, falls through to return
			// false, which makes Bukkit show the command's usage.
			if(args.length > 2 || args.length == 0){
				sender.sendMessage(ChatColor.RED + "To many arguments or no argument is found");
				return true;
				
			}
		}
		else{
			return false;
		}
		return false;
	}
	
	/**
	 * Writes the defaults in the order setPublicData expects: three chances, then the bone, dental
	 * gold and head templates. Only the order matters on reading, because the keys before the
	 * colons are discarded. An IOException is printed rather than thrown.
	 */
	private void writeConf(File file) throws Exception{
		
		try{
		FileWriter writer = new FileWriter(file, true);
		writer.write("DropBoneChance:15");
		writer.write(System.getProperty("line.separator"));
		writer.write("DropDentalGoldChance:10");
		writer.write(System.getProperty("line.separator"));
		writer.write("DropHeadChance:10");
		writer.write(System.getProperty("line.separator"));
		writer.write("BoneMessage:Bones of &player");
		writer.write(System.getProperty("line.separator"));
		writer.write("dentalGoldMessage:Dental gold of &player");
		writer.write(System.getProperty("line.separator"));
		writer.write("HeadMessage:Head of &player");
		writer.flush();
		writer.close();
		}
		catch(IOException ex){
		
		ex.printStackTrace();
		}

}
	/**
	 * Positions 0 to 2 must parse as integers, e.g. "15" becomes a 15 percent bone chance;
	 * otherwise parseInt throws, and onEnable catches it.
	 */
	private void setPublicData(String[] configDat){
		this.dropChance1 = Integer.parseInt(configDat[0]);
		this.dropChance2 = Integer.parseInt(configDat[1]);
		this.dropChance3 = Integer.parseInt(configDat[2]);
		boneString = configDat[3];
		this.dentalString = configDat[4];
		this.headString = configDat[5];
	}
	
	/**
	 * The path is relative to the server's working directory. The reader is closed in finally even
	 * when a line throws.
	 */
	private void readDropHeadConfig() throws Exception{
		
		
		String[] configDat = new String[6];
		int counter = 0;
		
		File file = new File("plugins/dropHead/config.sve");
		
		if(file.exists()){
			BufferedReader in = new BufferedReader(new FileReader(file));
			
			String aktLine;
			
			// each line is "Key:value"; only the value part is kept, in file order
			try{
				while((aktLine = in.readLine()) != null){
					
					// Keeps everything after the first colon, so messages may contain colons. A line
					// without a colon is kept whole, since indexOf gives -1 and -1+1 is 0.
					// More than six lines overflow the array and throw. Fewer than three leave a null
					// chance that parseInt rejects.
					configDat[counter] = aktLine.substring(aktLine.indexOf(":")+1);
					counter++;
					
				}
			}finally{
				in.close();
			}
			
			this.getLogger().info("Loaded Config File");

			setPublicData(configDat);
			
		}
		else{
			
			
			File dir = new File("plugins/dropHead");
			
			if (!dir.exists()){
				dir.mkdir();
			}
			// Creates the empty file that writeConf then appends to, so appending yields exactly
			// the default lines.
			file.createNewFile();
			this.getLogger().info("Create new Config: plugins/dropHead/config.sve");
			writeConf(file);
			// Recurses once to load the file just written. If writeConf failed, the file now
			// exists but is empty, so this call leaves configDat all null and parseInt(null)
			// throws.
			readDropHeadConfig();
			
		}
		
		
	}
}
