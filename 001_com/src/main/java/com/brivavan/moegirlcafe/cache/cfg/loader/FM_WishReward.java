/*
 * Loads weighted wish rewards from a binary table into a shared static list, then draws one reward
 * set at random from it. Each row gets a half-open range [fromRange, toRange) stacked on the rows
 * before it, so each range is as wide as the row's Weight. getWishItem works on the rows stored by
 * the last load: it keeps the rows at or below the given level, restacks their ranges and picks
 * the row whose range holds a random number.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_WishReward {
	
	/**
	 * Sum of all weights after the last successful load; getWishItem draws from its own filtered
	 * total, not from this.
	 */
	public static int maxRange = 0;

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;
	public static ArrayList<FM_WishRewardBean> datas = new ArrayList<FM_WishRewardBean>();

	public static class FM_WishRewardBean

	{
		public int Id;
		public int Weight;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		public int Level;
		//random range
		public int fromRange;
		public int toRange;

		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> list = new ArrayList<RewardBean>();
			for (int i = 0;i<Reward.size();i++) {
				list.add(Reward.get(i).copy());
			}
			return list;
		}
		
		/**
		 * Half-open test: a draw equal to toRange belongs to the next row, and a zero-weight row,
		 * whose two bounds are equal, never matches.
		 */
		public boolean inRange(int radom) {
			if (radom >= fromRange && radom < toRange) {
				return true;
			}
			return false;
		}
	}

	public static ArrayList<FM_WishRewardBean> load() {
		try {
			boolean pcType = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			// On Windows the table is read from the file under Statics.resPath; on other systems
			// the same table comes from the classpath.
			DataInputStream dis = pcType? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_WishReward.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_WishReward.bin"));

			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_WishRewardBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_WishRewardBean> tmp = new ArrayList<FM_WishRewardBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int length = dis.readInt();
			//init range weight
			int tmpRnage = 0;
			for (int i = 0; i < length; i++) {

				FM_WishRewardBean bean = new FM_WishRewardBean();

				bean.Id = dis.readInt();
				bean.Weight = dis.readInt();
				String rewards = dis.readUTF();
				//添加奖励
				rewards = rewards.replace("|", " ");
				// Entries are separated by "|" or a space, and each one is type_id_sum, so
				// "1_1001_5|2_2002_1" yields two rewards; a malformed entry throws, and the load
				// keeps the previous datas.
				for (String reward : rewards.split(" ")) {
					RewardBean rb = new RewardBean();
					String[] tmp1 = reward.split("_");
					rb.type = Integer.parseInt(tmp1[0]);
					rb.id = Integer.parseInt(tmp1[1]);
					rb.finalSum = Integer.parseInt(tmp1[2]);
					bean.Reward.add(rb);
				}
				bean.Level = dis.readInt();
				//generate range
				bean.fromRange = tmpRnage;
				// Weights 10, 30 and 60 give the ranges [0,10), [10,40) and [40,100), and maxRange
				// becomes 100.
				bean.toRange = bean.Weight + tmpRnage;
				tmpRnage += bean.Weight;
				
				tmp.add(bean);
			}
			maxRange = tmpRnage;
			datas = tmp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}
	
	public static ArrayList<RewardBean> getWishItem(int worldLv){
		//筛选条件
		ArrayList<FM_WishRewardBean> valibleList = new ArrayList<FM_WishReward.FM_WishRewardBean>();
		for (int i =0;i<datas.size();i++) {
			FM_WishRewardBean wa = datas.get(i);
			if (wa.Level <= worldLv) {
				valibleList.add(wa);
			}
		}
		//重新生成随机区间
		int maxRandom = 0;
		for (int i=0;i<valibleList.size();i++) {
			FM_WishRewardBean wa = valibleList.get(i);
			// These writes change the shared beans in datas, so after a call their ranges follow
			// the last filtered list.
			wa.fromRange = maxRandom;
			wa.toRange = wa.Weight + maxRandom;
			maxRandom += wa.Weight;
		}
		
		int random = Tool.getRandom(maxRandom);
		for (int i=0;i<valibleList.size();i++) {
			FM_WishRewardBean bean = valibleList.get(i);
			if (bean.inRange(random)) {
				return bean.getRewardListCopy();
			} 
		}
		// Reached when no row passes the level filter or no range holds the draw.
		return null;
	}

}
