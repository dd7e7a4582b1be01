/*
 * Reads contest reward rows from a binary table into the shared static datas list, then picks a
 * reward row by ranking and a random type. The no-arg load opens the table from the resource
 * directory on Windows or from the classpath elsewhere, and hands the stream to
 * load(DataInputStream). That method parses the rows, tracks the largest Type in maxType and
 * replaces datas only after the whole stream is read. getReward relies on both datas and maxType,
 * so a load must run first.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContestRewardDef {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	/**
	 * On failure the exception is printed and the list held before the call is returned unchanged.
	 */
	public static ArrayList<ContestRewardDefBean> load() {
		ArrayList<ContestRewardDefBean> datas = ContestRewardDef.datas;
		try {
			String plat = System.getProperties().getProperty("os.name");
			DataInputStream dis = null;
			if (plat.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/ContestRewardDef.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ContestRewardDef.bin"));
			}
			datas = load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<ContestRewardDefBean> datas = new ArrayList<ContestRewardDefBean>();
	
	public static class ContestRewardDefBean{
		public int ID;
		public String[] Name=new String[4];
		public int Type;
		public int Ranking;
		public  ArrayList<RewardBean> Reward= new  ArrayList<RewardBean>();
	}
	
	public static ArrayList<ContestRewardDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ContestRewardDefBean> datas = new ArrayList<ContestRewardDefBean>();

			// The header is a field count followed by one type code byte per field; the codes are
			// stored in types, but the row fields below are always read in a fixed order.
			int fieldNums = dis.readInt();
			types = new int[fieldNums];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				ContestRewardDefBean bean = new ContestRewardDefBean();
				bean.ID = dis.readInt();
				for (int k=0;k<bean.Name.length;k++) {
					bean.Name[k]=dis.readUTF();
				}
				bean.Type=dis.readInt();
				bean.Ranking= dis.readInt();
				// each reward is stored as "type_id_sum"
				for (int k = 0; k < 3; k++) {
					String tempStr = dis.readUTF();
					RewardBean reward = new RewardBean();
					// A reward string such as "1_200_5" gives type 1, id 200 and finalSum 5; a
					// string with fewer than three parts throws and ends the whole load.
					String[] tempS = tempStr.split("_");
					reward.type= Integer.parseInt(tempS[0]);
					reward.id= Integer.parseInt(tempS[1]);
					reward.finalSum= Integer.parseInt(tempS[2]);
					bean. Reward.add(reward);
				}
				// maxType is not reset at the start of a load, so it keeps the largest Type seen
				// across every load.
				maxType=Math.max(bean.Type, maxType);
				datas.add(bean);
				
			}
			dis.close();
			// The new list is published only after all rows parse, so a failed read leaves the
			// previous datas in place.
			ContestRewardDef.datas = datas;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ContestRewardDef.datas;
	}
	private static int maxType=0;
	
	/**
	 * Draws a type between 1 and maxType via Tool.getRandomIn and returns the ID of the first row
	 * with that Type and the given ranking, or -1 if none matches; with ranking 2 and a drawn type
	 * 3, the first row with Type 3 and Ranking 2 wins.
	 */
	public static int getReward(int ranking) {
		int type=Tool.getRandomIn(1, maxType);
		
		for (int i = 0; i < datas.size(); i++) {
			ContestRewardDefBean reward = datas.get(i);
			if(reward.Type==type&&reward.Ranking==ranking) return reward.ID;
		}
		return -1;
	}
}
