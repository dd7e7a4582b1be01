/*
 * Loads collectible rank reward tiers from CollectRankRewardDef.bin into the static list datas.
 * Each row carries an id, two four-entry name arrays, a lower and an upper limit, and two reward
 * lists decoded by RewardBean.decodeList. load() clears datas, then reads a file under
 * Statics.resPath on Windows or Mac OS X and the classpath resource otherwise.
 * load(DataInputStream) assigns a new list only after every row has parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

//收集品奖励
public class CollectRankRewardDefDef {

	/**
	 * name and name2 each hold four strings read in order, so the file must supply all eight for
	 * every row.
	 */
	public static class CollectRankRewardDefDefBean {
		public int Id;
		public String[] name = new String[4];
		public String[] name2 = new String[4];
		public int LowerLimit;
		public int UpperLimit;
		public ArrayList<RewardBean> RewardPlayer;
		public ArrayList<RewardBean> RewardFM;
	}

	public static int[] types;
	public static ArrayList<CollectRankRewardDefDefBean> datas = new ArrayList<CollectRankRewardDefDefBean>();

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static ArrayList<CollectRankRewardDefDefBean> load() {
		// Clearing first means a failed read through load() leaves datas empty rather than stale.
		datas.clear();
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")
					|| os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/CollectRankRewardDef.bin")));
			} else {
				din = new DataInputStream(CollectRankRewardDefDef.class
						.getResourceAsStream("/def/CollectRankRewardDef.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CollectRankRewardDefDef.datas;
	}

	public static ArrayList<CollectRankRewardDefDefBean> load(
			DataInputStream din) {
		try {
			ArrayList<CollectRankRewardDefDefBean> datas = new ArrayList<CollectRankRewardDefDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			// Row count. Fields are read in a fixed order with no per-field tags, so one missing
			// or extra field shifts every later read.
			len = din.readInt();
			for (int i = 0; i < len; i++) {
				CollectRankRewardDefDefBean row = new CollectRankRewardDefDefBean();
				row.Id = din.readInt();
				row.name[0] = din.readUTF();
				row.name[1] = din.readUTF();
				row.name[2] = din.readUTF();
				row.name[3] = din.readUTF();
				row.name2[0] = din.readUTF();
				row.name2[1] = din.readUTF();
				row.name2[2] = din.readUTF();
				row.name2[3] = din.readUTF();
				row.LowerLimit = din.readInt();
				row.UpperLimit = din.readInt();
				// Any exception from RewardBean.decodeList aborts the whole load, and the partly
				// built list is dropped.
				row.RewardPlayer = RewardBean.decodeList(din.readUTF());
				row.RewardFM = RewardBean.decodeList(din.readUTF());
				datas.add(row);
			}
			din.close();
			CollectRankRewardDefDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CollectRankRewardDefDef.datas;
	}

}
