/*
 * Reads level reward package rows from a binary file into a shared static list. Each row has four
 * descriptions, a goal level and rewards parsed from one string. load() opens a file under
 * Statics.resPath on Windows and a classpath resource elsewhere, and load(in) parses the stream
 * and closes it itself, without a finally block.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LevelRewardPkgDef {
	public static int[] types;
	
	public static ArrayList<LevelRewardPkgDefBean> datas = new ArrayList<LevelRewardPkgDefBean>();
	
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<LevelRewardPkgDefBean> load(){
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/LvReward.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/LvReward.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<LevelRewardPkgDefBean> load(DataInputStream in){
		
		
		try{//加载Type
			ArrayList<LevelRewardPkgDefBean> temp=new ArrayList<LevelRewardPkgDefBean>();
			
			int typesSize = in.readInt();
			int datasSize=-1;
			types=new int[typesSize];
			for(int i=0;i<types.length;i++){
				types[i]=in.readByte();
			}
			
			datasSize = in.readInt();
			
			for(int i=0;i<datasSize;i++){
				LevelRewardPkgDefBean bean=new LevelRewardPkgDefBean();
				bean.Id = in.readInt();
				for (int k = 0; k < bean.Description.length; k++) {
					bean.Description[k] = in.readUTF();
				}
				bean.GoalLevel = in.readInt();
				
				// Rewards are split on "|" or a space, each entry being "type_id_finalSum";
				// "3_10_1 3_11_2" gives two beans of type 3. A missing part or a non-number
				// throws, and the earlier list is kept.
				String parkingAward = in.readUTF();
				String[] parkingAwardSpl = parkingAward.replace("|", " ").split(" ");
				for (int j = 0; j < parkingAwardSpl.length; j++) {
					String reward = parkingAwardSpl[j];

					RewardBean tempBean = new RewardBean();
					String[] rewardArray = reward.split("_");

					tempBean.type = Integer.parseInt(rewardArray[0]);
					tempBean.id = Integer.parseInt(rewardArray[1]);
					tempBean.finalSum = Integer.parseInt(rewardArray[2]);

					bean.Reward.add(tempBean);
				}

				
				temp.add(bean);
			}
			
			// The close comes before the swap, so an error from close also reaches the catch and
			// leaves the earlier rows in place.
			in.close();
			datas=temp;
			
			
		}catch(Exception e){
			e.printStackTrace();
			// On failure the stream is closed here as well, and any error from this close is
			// ignored.
			try {
				in.close();
			} catch (Exception ex) {
			}
		}
		
		return datas;
	}
	
	public static class LevelRewardPkgDefBean{
		public int Id;
		public String[] Description = new String[4];
		public int GoalLevel;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();

		/**
		 * Returns a new list of each reward's copy() in order, so changing the list does not alter
		 * Reward.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> temp1 = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				RewardBean bn = Reward.get(i);
				temp1.add(bn.copy());
			}
			return temp1;
		}
	}
}
