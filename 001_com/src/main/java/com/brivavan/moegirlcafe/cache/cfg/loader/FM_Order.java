/*
 * Loads the order table from FM_Order.bin into the static datas list. It takes a disk or classpath
 * source depending on the platform, reads a column-type header, then reads count-prefixed records
 * in a fixed field order. Each record becomes an FM_OrderDefBean with four names, a place id,
 * minimum dish and material fields, a delivery time and a parsed reward list. datas is replaced
 * only after every record parses, so a failed load keeps the previous table.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_Order {

	public static ArrayList<FM_OrderDefBean> datas = new ArrayList<FM_OrderDefBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FM_OrderDefBean> load() {
		try {
			DataInputStream dis;
			// Windows reads the file from disk under Statics.resPath. Other systems read the
			// classpath resource through Explore_AreaLv's class.
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Order.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Order.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when opening the stream throws; the current table is kept and returned.
		return datas;
	}

	public static ArrayList<FM_OrderDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_OrderDefBean> ls = new ArrayList<FM_OrderDefBean>();
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			ls.clear();
			for (int index = 0; index < dataSum; index++) {
				FM_OrderDefBean data = new FM_OrderDefBean();
				data.Id = dis.readInt();
				// Reads one UTF string for each of the four slots in Name.
				for (int i = 0; i < data.Name.length; i++) {
					data.Name[i] = dis.readUTF();
				}
				data.PlaceID = dis.readInt();
				data.DishOrderMin  = dis.readInt();
				data.DishNumberMin = dis.readInt();
				data.MaterialOrderMin = dis.readInt();
				data.MaterialNumberMin = dis.readInt();
				data.BaseDeliveryTime = dis.readInt();
				String rewardGroupStr0 =dis.readUTF();
				// Uses the same reward format as missions: "3_12_2" gives one reward of type 3, id
				// 12 and sum 2. An empty cell throws and leaves the whole table as it was.
				String[] rewardGroupStr = rewardGroupStr0.replace("|", " ").split(" ");
				for(int j=0;j<rewardGroupStr.length;j++){
					RewardBean reward = new RewardBean();
					String[] elem = rewardGroupStr[j].split("_");
					reward.type = Integer.parseInt(elem[0]);
					reward.id = Integer.parseInt(elem[1]);
					reward.finalSum = Integer.parseInt(elem[2]);
					data.Reward.add(reward);
				}
				ls.add(data);
			}
			// Published only after the loop finishes, so a partly read file never replaces datas.
			datas = ls;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing runs on both success and failure, so the stream cannot be reused by the
				// caller.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	public static class FM_OrderDefBean {
		public int Id;
		/**
		 * 订单名称
		 */
		public String[] Name = new String[4];

		public int PlaceID;
		
		public int DishOrderMin;
		
		public int DishNumberMin;
		
		public int MaterialOrderMin;
		
		public int MaterialNumberMin;
		/**
		 * 基础配送时间
		 */
		public int BaseDeliveryTime;
		/**
		 * 完成奖励
		 */
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		/**
		 * Returns a new list holding copy() of each reward, in the same order.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> res = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				res.add(Reward.get(i).copy());
			}
			return res;
		}
	}

}
