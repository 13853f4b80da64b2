package de.calbetix.dropHead;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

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

/* Class dropHead is the main class
 * 
 *  Config file for settings and features:
 *  ConfigFile: "plugins/dropHead/config.sve";
 */
 
public class dropHead extends JavaPlugin {
	
	 
	/**
	 * Plugin main class: reads the config, builds both listeners and starts the 500 ms timer that
	 * resets blood blocks.
	 */
	private int dropChance1;
	private int dropChance2;
	private int dropChance3;
	private int dropChance4;
	
	
	private int dropRate1;
	private int dropRate2;
	private int dropRate3;
	private int dropRate4;
	
	private boolean randomDropRate;
	
	protected String boneString; //Settings for drop names
	protected String dentalString;
	protected String headString;
	protected String eyeString;
	
	private int bloodSize;
	
	private Timer timer;
	/**
	 * Static so updateTask always reaches the current instance, including after a reload replaces
	 * it.
	 */
	static blocklist blockList;
	
	
	@Override
	public void onEnable() {
		getLogger().info("DropHead by ExampleDev");

		// Any exception while reading or parsing the config is logged and closes the plugin before
		// a listener or the timer starts; a later reload can start them.
		try{
			readDropHeadConfig(); //Read configFile
			 deathlist dropListener =  new deathlist(dropChance1, dropChance2, dropChance3, dropChance4,
						dropRate1, dropRate2, dropRate3,dropRate4,
						randomDropRate,
						boneString, dentalString, headString,eyeString);

			blockList = new blocklist(bloodSize);
			
			Bukkit.getServer().getPluginManager().registerEvents(dropListener, this); //Register Listener
			
		}catch(Exception e){
			getLogger().info("Problems with ConfigFile");
			onDisable();
			return;
		}
		
		Bukkit.getServer().getPluginManager().registerEvents(blockList, this);
		
		// The server's scheduler runs updateTask on its main thread, with the events, starting at
		// once and repeating every 10 ticks (500 ms).
		Bukkit.getScheduler().runTaskTimer(this, updateTask, 0, 10); //updates every half second
		
	}
	
	
	@Override
	public void onDisable() {
		HandlerList.unregisterAll(this);
		Bukkit.getScheduler().cancelTasks(this);
		getLogger().info("DropHead closed");
	}
	
	//Here is a timertask for every half second
	TimerTask updateTask = new TimerTask() {
		public void run(){
			// One tick per run; each pending blood block needs 2 or 3 runs before it is reset.
			blockList.updateBlockStack(1);
		}
	};
	
	//Commands for dropHead....
		@Override
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			if(sender.hasPermission("dropHead.admin")){		
				
				if(args.length == 1 && cmd.getName().equalsIgnoreCase("dropHead")){
					
					if(args[0].equalsIgnoreCase("version")){
						sender.sendMessage("dropHead version: "+ this.getDescription().getVersion());
						return true;
					}
					
					else if(args[0].equalsIgnoreCase("unload")){
						sender.sendMessage(ChatColor.GREEN +"DropHead unloaded");
						onDisable();
						return true;
					}
					
					else if(args[0].equalsIgnoreCase("reload")){
						try{							
							readDropHeadConfig(); //Read configFile
							deathlist dropListener =  new deathlist(dropChance1, dropChance2, dropChance3, dropChance4,
										dropRate1, dropRate2, dropRate3,dropRate4,
										randomDropRate,
										boneString, dentalString, headString,eyeString);
							
							// The block lists are static, so blocks painted before a reload are
							// still reset by the new instance.
							blockList = new blocklist(bloodSize);
							onDisable(); //Closes the old listeners and timer
							Bukkit.getServer().getPluginManager().registerEvents(dropListener, this); //Register Listener
							Bukkit.getServer().getPluginManager().registerEvents(blockList, this);
							Bukkit.getScheduler().runTaskTimer(this, updateTask, 0, 10);
						}catch(Exception e){
							getLogger().info("Problems with ConfigFile");
							onDisable();
							sender.sendMessage(ChatColor.RED + "Problems with ConfigFile");
							return true;
						}
						
						sender.sendMessage(ChatColor.GREEN+"DropHead reloaded");
						return true;
					}
					
					else if(args[0].equalsIgnoreCase("unload")){
						sender.sendMessage(ChatColor.GREEN + "DropHead unoaded");
						onDisable();
						return true;
					}
					
					else{
						sender.sendMessage(ChatColor.RED+  "Wrong arguments: Type /dropHead help " + " for help");
						return true;
					}
				}else if(args.length == 2 && cmd.getName().equalsIgnoreCase("dropHead") && sender instanceof Player){
					// The two-argument subcommands need a player sender: the item goes into that
					// player's inventory or drops at their feet.
					Player me = (Player) sender;
					
					if(args[0].equalsIgnoreCase("head")){ //Head Command
						ItemStack itemStack = new ItemStack(Material.SKULL_ITEM, 1);
						itemStack.setDurability((short) 3);
						SkullMeta skull = (SkullMeta) itemStack.getItemMeta();
						skull.setOwner(args[1]);
						
						String headName = headString.replaceAll("&player", args[1]);
						skull.setDisplayName(headName);
						itemStack.setItemMeta(skull);
						
						// The item is added only when the inventory has an empty slot; otherwise
						// it is dropped at the player's location.
						if(me.getInventory().firstEmpty() != -1)
							 me.getInventory().addItem(itemStack);
						else
							me.getWorld().dropItemNaturally(me.getLocation(), itemStack);
						return true;
					}
					
					else if(args[0].equalsIgnoreCase("bone")){ //Bone Command
						ItemStack boneStack = new ItemStack(Material.BONE,3);
						ItemMeta boneMeta = boneStack.getItemMeta();
						String boneName =  boneString.replaceAll("&player", args[1]);
						boneMeta.setDisplayName(boneName);
						boneStack.setItemMeta(boneMeta);
						
						if(me.getInventory().firstEmpty() != -1)
							me.getInventory().addItem(boneStack);
						else
							me.getWorld().dropItemNaturally(me.getLocation(), boneStack);
						return true;
					}
					
					else if(args[0].equalsIgnoreCase("dental")){ //Dental Command
						ItemStack nuggetStack = new ItemStack(Material.GOLD_NUGGET,1);
						ItemMeta nuggetMeta = nuggetStack.getItemMeta();
						String dentalName = dentalString.replaceAll("&player", args[1]);
						nuggetMeta.setDisplayName(dentalName);
						nuggetStack.setItemMeta(nuggetMeta);
						
						if(me.getInventory().firstEmpty() != -1)
							me.getInventory().addItem(nuggetStack);
						else
							me.getWorld().dropItemNaturally(me.getLocation(), nuggetStack);
						return true;
					}
				}
				
				// A two-argument call with an unknown subcommand, or from the console, is not caught
				// here and reaches return false.
				if(args.length > 2 ||args.length == 0){ //Command error
						sender.sendMessage(ChatColor.RED + "To many arguments or no argument is found");
						return true;
				}

				
			}
			// Returning false makes Bukkit show the command's usage; this is also the result for
			// senders without dropHead.admin.
			return false;
		}
		
		//Private method for dropHead below:
		private void writeConf(File f) throws Exception{
			
				try{
					// Opened in append mode; it is only called on a freshly created empty file.
					// The line order must match the indexes in setPublicData.
					FileWriter out = new FileWriter(f,true);
					out.write("DropBoneChance:"+ 15); //15% chance for bones
					out.write(System.getProperty("line.separator"));
					
					out.write("DropDentalGoldChance:"+ 10); //10% chance for gold
					out.write(System.getProperty("line.separator"));
					
					out.write("DropHeadChance:"+ 10); //10% chance for head
					out.write(System.getProperty("line.separator"));
					
					out.write("DropEyeChance:"+ 5);//5% chance for Eye
					out.write(System.getProperty("line.separator"));
					
					out.write("DropBoneRate:"+ 3);//3 Bones
					out.write(System.getProperty("line.separator"));
					
					out.write("DropDentalRate:"+ 1); //1 gold
					out.write(System.getProperty("line.separator"));
					
					out.write("DropHeadRate:"+1); //1 head
					out.write(System.getProperty("line.separator"));
					
					out.write("DropEyeRate:"+3); //3 eyes
					out.write(System.getProperty("line.separator"));
					
					out.write("RandomDropRate:"+"false"); //true: drop a random amount from 0 up to the drop rate
					out.write(System.getProperty("line.separator"));
					
					out.write("BoneMessage:Bones of &player");
					out.write(System.getProperty("line.separator"));
					
					out.write("dentalGoldMessage:Dental gold of &player");
					out.write(System.getProperty("line.separator"));
					
					out.write("HeadMessage:Head of &player");
					out.write(System.getProperty("line.separator"));
					
					out.write("EyeMessage:Eye of &player");
					out.write(System.getProperty("line.separator"));
					
					// The last line has no separator; readLine still returns it.
					out.write("BloodRadius:1");// Blood Radius
					out.flush();
					out.close();
				}catch(IOException e)
				{
					e.printStackTrace();
				}
		}
		
		
		private void setPublicData(String[] configDat){
			dropChance1 = Integer.parseInt(configDat[0]);
			dropChance2 = Integer.parseInt(configDat[1]);
			dropChance3 = Integer.parseInt(configDat[2]);
			dropChance4 = Integer.parseInt(configDat[3]);
			
			dropRate1 = Integer.parseInt(configDat[4]);
			dropRate2 = Integer.parseInt(configDat[5]);
			dropRate3 = Integer.parseInt(configDat[6]);
			dropRate4 = Integer.parseInt(configDat[7]);
				
			// Any value other than "true", in any case, reads as false.
			if(configDat[8].equalsIgnoreCase("true"))
				randomDropRate = true;
			else
				randomDropRate = false;
			
			boneString = configDat[9];
			dentalString = configDat[10];
			headString = configDat[11];
			eyeString = configDat[12];
			
			// Values above 5 are capped later by the blocklist constructor.
			bloodSize = Integer.parseInt(configDat[13]);
		}

		
		//Method is an config file loader for dropHead
		private void readDropHeadConfig() throws Exception{
			BufferedReader in;
			String aktLine;
			int counter = 0;
			// One slot per config line, 14 in the order written by writeConf.
			String[] configDat = new String[14];
			
			File f = new File("plugins/dropHead/config.sve");

			if(f.exists()){
				
				in = new BufferedReader(new FileReader(f));
				
				try{
					while((aktLine = in.readLine()) != null){
						// Everything after the first colon is the value, so "HeadMessage:Head of
						// &player" gives "Head of &player". A line without a colon is kept whole,
						// since indexOf returns -1 and the cut starts at 0.
						// A 15th line throws ArrayIndexOutOfBoundsException. With fewer than 14 lines
						// the missing slots stay null and setPublicData fails on them.
						configDat[counter] = aktLine.substring(aktLine.indexOf(":") + 1);
						counter++;
					}
				}finally{
					in.close();
				}
				getLogger().info("Loaded Config File");
				setPublicData(configDat);
				
			} else{ //File does not exist
				File dir = new File("plugins/dropHead");
				
				if(!dir.exists()){ //Dir does not exist
					dir.mkdir();
				}
				
				f.createNewFile();
				getLogger().info("Create new Config: " + "plugins/dropHead/config.sve");
				
				writeConf(f);
				// Calls itself once to load the defaults just written, now through the exists
				// branch.
				readDropHeadConfig();
			}		
		}

}
