/*
 * Paints a short-lived red-wool "blood" patch around every damaged entity, then restores each
 * block's real look for all online players. damageEvent passes the entity's position to getBlocks.
 * getBlocks records each qualifying block with a timer in four static parallel lists and sends the
 * fake wool. updateBlockStack, run every half second by the plugin's scheduler, counts the timers
 * down and sends the saved material and data back. Only the clients' view changes, since
 * sendBlockChange leaves the world's blocks as they are.
 */
package de.calbetix.dropHead;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class blocklist implements Listener{
	/**
	 * Index i in this list and the next three describes one entry: material, data byte, block and
	 * remaining updates. The lists are static, so a new blocklist made on reload shares the same
	 * entries.
	 */
	private static ArrayList<Material> sveMaterialList = new ArrayList<Material>();
	private static ArrayList<Byte> sveBlockDataList = new ArrayList<Byte>();
	private static ArrayList<Block> sveBlockList = new ArrayList<Block>();
	private static ArrayList<Integer> timeList = new ArrayList<Integer>();
	/**
	 * Type ids checked by getBlocks; a block whose id appears anywhere in the array is not
	 * covered.
	 */
	private static int deadVar[] = new int[71]; 
	private boolean notSave = false;
	private int bloodSize;
	
	//Public method and contructor:
	public blocklist(int bloodSize){
		// Only an upper cap applies: 5 scans 10 x 10 x 10 = 1000 blocks, and 0 or less scans
		// nothing.
		if(bloodSize> 5)
			bloodSize = 5;
		
		this.bloodSize = bloodSize;
		setDeadVars();
	}
	
	@EventHandler //EventHandler for Listener 
	public void damageEvent(EntityDamageEvent dam){
		Location damLoc = dam.getEntity().getLocation();
		World evtWorld = dam.getEntity().getWorld();
		getBlocks(damLoc,evtWorld);
	}
	
	public void sendPlayerBloodData(Location loc){
		for(Player player: Bukkit.getServer().getOnlinePlayers())
			 player.sendBlockChange(loc,Material.WOOL,DyeColor.RED.getData());
	}
	
	public void resetBlockType(Block block,Material material,Byte data){
		for(Player player: Bukkit.getServer().getOnlinePlayers()){
			 player.sendBlockChange(block.getLocation(),material,data);
		}	
	}
	
	//Method is called from dropHead with a timer. every 500ms one time.
	public void updateBlockStack(int time){
		if(timeList.size()>0){
			for(int i =0;i<timeList.size();i++){
				timeList.set(i, timeList.get(i)-1);
				
				if(timeList.get(i)<= 0){ //Checks if die Blood has  to reset
					// timeList shrinks first, but the other three lists still hold index i, so the
					// reset reads the right entry before they shrink too. A start of 3 reaches 0
					// on the third call, about 1.5 s later.
					timeList.remove(i);
					resetBlockType(sveBlockList.get(i),sveMaterialList.get(i),sveBlockDataList.get(i));
					sveBlockList.remove(i);
					sveBlockDataList.remove(i);
					sveMaterialList.remove(i);
					i--; //the next entry has moved down into i
				}
			}
		}	
	}
	
	//Some private methods:
	private void setDeadVars(){   //Block ids that are never covered with blood
		deadVar[0] = 0;
		deadVar[1] = 6;
		deadVar[2] = 8;
		deadVar[3] = 9;
		deadVar[4] = 10;
		deadVar[5] = 11;
		deadVar[6] = 18;
		deadVar[7] = 26;
		deadVar[8] = 27;
		deadVar[9] = 28;
		deadVar[10] = 30;
		deadVar[11] = 31;
		deadVar[12] = 32;
		deadVar[13] = 34;
		deadVar[14] = 37;
		deadVar[15] = 38;
		deadVar[16] = 39;
		deadVar[17] = 50;
		deadVar[18] = 51;
		deadVar[19] = 44;
		deadVar[20] = 55;
		deadVar[21] = 59;
		deadVar[22] = 61;
		deadVar[23] = 62;
		deadVar[24] = 63;
		deadVar[25] = 64;
		deadVar[26] = 65;
		deadVar[27] = 66;
		deadVar[28] = 68;
		deadVar[29] = 69;
		deadVar[30] = 70;
		deadVar[31] = 71;
		deadVar[32] = 72;
		deadVar[33] = 75;
		deadVar[34] = 76;
		deadVar[35] = 66;
		deadVar[36] = 78;
		deadVar[37] = 83;
		deadVar[38] = 85;
		deadVar[39] = 90;
		deadVar[40] = 93;
		deadVar[41] = 94;
		deadVar[42] = 96;
		deadVar[43] = 101;
		deadVar[44] = 104;
		deadVar[45] = 105;
		deadVar[46] = 106;
		deadVar[47] = 107;
		deadVar[48] = 111;
		deadVar[49] = 113;
		deadVar[50] = 132;
		deadVar[51] = 140;
		deadVar[52] = 139;
		deadVar[53] = 141;
		deadVar[54] = 142;
		deadVar[55] = 143;
		deadVar[56] = 145;
		deadVar[57] = 147;
		deadVar[58] = 148;
		deadVar[59] = 149;
		deadVar[60] = 150;
		deadVar[61] = 151;
		deadVar[62] = 154;
		deadVar[63] = 122;
		deadVar[64] = 117;
		deadVar[65] = 119;
		deadVar[70] = 126;
		deadVar[66] = 127;
		deadVar[67] = 126;
		deadVar[68] = 131;
		deadVar[69] = 144;
	}
	
	private void getBlocks(Location loc, World world){
		Random rand = new Random();
		// Each axis runs from -bloodSize to bloodSize - 1, so bloodSize 1 gives offsets -1 and 0
		// and a 2 x 2 x 2 cube. The y range starts one below the entity, here y - 2 and y - 1.
		for(int dx = -bloodSize;dx <= bloodSize -1;dx++){
			for(int dz = -bloodSize;dz <=bloodSize -1;dz++){
				for(int dy = -bloodSize;dy <=bloodSize -1;dy++){
					// A block already on the list gets no second entry or timer.
					if(!(sveBlockList.contains(world.getBlockAt(new Location(world,loc.getX() + dx,(loc.getY() -1) + dy ,loc.getZ() + dz)))))
					{
						int typeId = world.getBlockAt(new Location(world,loc.getX() + dx,(loc.getY() -1) + dy ,loc.getZ() + dz)).getTypeId();
						for(int deadId: deadVar){
							if(deadId == typeId){
								notSave = true;
								break;
							}
							
						}
						if(!notSave){ 
							sveBlockList.add(world.getBlockAt(new Location(world,loc.getX() + dx,(loc.getY() -1) + dy ,loc.getZ() + dz)));
							sveMaterialList.add(world.getBlockAt(new Location(world,loc.getX() + dx,(loc.getY() -1) + dy ,loc.getZ() + dz)).getType());
							sveBlockDataList.add(world.getBlockAt(new Location(world,loc.getX() + dx,(loc.getY() -1) + dy ,loc.getZ() + dz)).getData());							
							sendPlayerBloodData(sveBlockList.get(sveBlockList.size() -1).getLocation());
							
							// Each entry starts at 2 or 3 updates, so it shows for about 1 to 1.5
							// s.
							timeList.add(rand.nextInt(2) + 2); //Here you change the delay as  delay + 2
						}
						notSave = false;
					}
				}
			}
			 
		}
	}

}
