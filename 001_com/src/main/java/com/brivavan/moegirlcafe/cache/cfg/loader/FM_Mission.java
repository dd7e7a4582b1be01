/*
 * Reads the mission table from a binary file into static lists. load() opens a disk file on
 * Windows and a classpath resource elsewhere, then passes the stream to load(DataInputStream).
 * That method parses a column-type header and then a count-prefixed run of records, each read in a
 * fixed field order. Each record becomes an FM_MissionDefBean, is added to datas, and is also
 * added to one of five bucket lists chosen by its Difficulty of 0 to 4. All six static lists are
 * replaced together only after the whole file parses, so a failed load leaves the previous tables
 * in place.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_Mission {

	public static ArrayList<FM_MissionDefBean> datas = new ArrayList<FM_MissionDefBean>();
	/**
	 * Buckets of datas by Difficulty: 0 easy, 1 normal, 2 hard, 3 hard2, 4 hard3. Each bucket
	 * holds the same bean objects that are in datas.
	 */
	public static ArrayList<FM_MissionDefBean> easyList = new ArrayList<FM_MissionDefBean>();
	public static ArrayList<FM_MissionDefBean> normalList = new ArrayList<FM_MissionDefBean>();
	public static ArrayList<FM_MissionDefBean> hardList = new ArrayList<FM_MissionDefBean>();
	public static ArrayList<FM_MissionDefBean> hard2List = new ArrayList<FM_MissionDefBean>();
	public static ArrayList<FM_MissionDefBean> hard3List = new ArrayList<FM_MissionDefBean>();
	public final static int TYPE_NEW_SERVER = 0;
	public final static int TYPE_LONGTERM = 1;
	public final static int TYPE_TIME_LIMITED = 2;
	public final static int TYPE_FESTIVAL = 3;
	public final static int TYPE_DYNAMIC = 4;
	public final static int LABEL_NONE = 0;
	public final static int LABEL_TIME_LIMIT = 1;
	public final static int LABEL_HOT = 2;
	public final static int LABEL_VIP = 3;

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	/**
	 * Holds the per-column type bytes from the file header, sign-extended into ints. The record
	 * loop reads fields in a fixed order and does not consult this array.
	 */
	public static int[] types;

	public static ArrayList<FM_MissionDefBean> load() {
		try {
			DataInputStream dis;
			// Windows hosts read from the resource directory on disk under Statics.resPath. Any
			// other system reads the copy on the classpath, looked up through Explore_AreaLv's
			// class by an absolute path.
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Mission.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Mission.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when opening the stream throws. It returns whatever table is already loaded,
		// which is empty before the first success.
		return datas;
	}

	public static ArrayList<FM_MissionDefBean> load(DataInputStream dis) {
		try {
			// Records are gathered into fresh local lists so that the static lists are replaced
			// only after every record parses.
			ArrayList<FM_MissionDefBean> ls = new ArrayList<FM_MissionDefBean>();		
			ArrayList<FM_MissionDefBean> easyList1 = new ArrayList<FM_MissionDefBean>();
			ArrayList<FM_MissionDefBean> nomalList1 = new ArrayList<FM_MissionDefBean>();
			ArrayList<FM_MissionDefBean> hardList1= new ArrayList<FM_MissionDefBean>();
			ArrayList<FM_MissionDefBean> Hard2List1 = new ArrayList<FM_MissionDefBean>();
			ArrayList<FM_MissionDefBean> hard3List1 = new ArrayList<FM_MissionDefBean>();
			// The header is an int column count followed by one type byte per column. A negative
			// count throws and aborts the load.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				FM_MissionDefBean data = new FM_MissionDefBean();
				data.Id = dis.readInt();
				// Reads one UTF string for each slot of MissionName, which holds four.
				for (int i = 0; i < data.MissionName.length; i++) {
					data.MissionName[i] = dis.readUTF();
				}
				data.MonitorType = dis.readInt();
				data.MonitorID = dis.readInt();
				data.Difficulty = dis.readInt();
				String rawStr = dis.readUTF();
				// A reward cell holds entries separated by '|' or spaces, each written as
				// type_id_sum. For example, "1_100_5|2_7_1" yields rewards (1, 100, 5) and (2, 7,
				// 1). An empty cell, or an entry with fewer than three parts, throws and abandons
				// the whole load.
				String[] rewardGroupStr = rawStr.replace("|", " ").split(" ");
				for (int j = 0; j < rewardGroupStr.length; j++) {
					RewardBean reward = new RewardBean();
					String[] elem = rewardGroupStr[j].split("_");
					reward.type = Integer.parseInt(elem[0]);
					reward.id = Integer.parseInt(elem[1]);
					reward.finalSum = Integer.parseInt(elem[2]);
					data.MyReward.add(reward);
				}
				data.Level10Value = dis.readInt();
				data.Level20Value = dis.readInt();
				data.Level30Value = dis.readInt();
				data.Level40Value = dis.readInt();
				data.Level50Value = dis.readInt();
				data.CurrencyType = dis.readInt();
				data.Icon = dis.readInt();
				data.TargetState = dis.readInt();
				data.Tips = dis.readUTF();
				ls.add(data);
				// A Difficulty outside 0 to 4 still goes into datas but into no bucket.
				if (data.Difficulty == 0) {
					easyList1.add(data);
				}else if(data.Difficulty == 1){
					nomalList1.add(data);
				}else if(data.Difficulty == 2){
					hardList1.add(data);
				}  else if (data.Difficulty == 3) {
					Hard2List1.add(data);
				}else if (data.Difficulty == 4) {
					hard3List1.add(data);
				}
			}
			// All six lists are published together, so a partly read file never reaches the
			// statics.
			datas = ls;
			easyList = easyList1 ;
			normalList = nomalList1;
			hardList =hardList1;
			hard2List =Hard2List1;
			hard3List =hard3List1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed here whether or not parsing succeeded, so the caller hands it
			// over and must not read it afterwards.
			try {
				dis.close();
			} catch (Exception ignored) {
			}
		}
		// Returns the new list on success and the previous one on failure.
		return datas;
	}

	/**
	 * Holds one parsed mission record; load(DataInputStream) fills its public fields in file
	 * order.
	 */
	public static class FM_MissionDefBean {
		public int Id;
		/**
		 * 任务名称
		 */
		public String[] MissionName = new String[4];
		/**
		 * 监听任务类型
		 */
		public int MonitorType;
		/**
		 * 监听 ID
		 */
		public int MonitorID;
		/**
		 * 难度 0~4
		 */
		public int Difficulty;
		/**
		 * 任务奖励
		 */
		public ArrayList<RewardBean> MyReward = new ArrayList<RewardBean>();
		/**
		 * 10级数值
		 */
		public int Level10Value;
		/**
		 * 20级数值
		 */
		public int Level20Value;
		/**
		 * 30级数值
		 */
		public int Level30Value;
		/**
		 * 40级数值
		 */
		public int Level40Value;
		/**
		 * 50级数值
		 */
		public int Level50Value;
		/**
		 * 任务监听货币类型
		 */
		public int CurrencyType;
		/**
		 * 任务icon
		 */
		public int Icon;

		public int TargetState;

		public String Tips = "";

		/**
		 * Builds a new list holding copy() of each reward, in the same order.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> res = new ArrayList<RewardBean>();
			for (int i = 0; i < MyReward.size(); i++) {
				res.add(MyReward.get(i).copy());
			}
			return res;
		}

		/**
		 * Picks the value for the player's level band: up to 10 gives Level10Value, 11 to 20 gives
		 * Level20Value, and so on. For example, 25 gives Level30Value, anything above 40 gives
		 * Level50Value, and zero or below gives Level10Value.
		 */
		public int getValue(int lv) {
			if (lv <= 10) {
				return Level10Value;
			} else if (lv <= 20) {
				return Level20Value;
			} else if (lv <= 30) {
				return Level30Value;
			} else if (lv <= 40) {
				return Level40Value;
			} else {
				return Level50Value;
			}
		}

		/**
		 * Reads only the first reward. After a successful load every mission has at least one
		 * reward, because an empty reward cell fails the parse.
		 */
		public int getRewardPoint() {
			return MyReward.get(0).getItemSum();
		}

	}

}
