/*
 * Loads the power table from FM_Power.bin into datas as FM_FacilityeBean records. Each record
 * holds an id, one name, an unlock level, a time, an AP cost, five PUnlockLv ints and a reward
 * list parsed from type_id_sum entries. load() opens a disk file on Windows and a classpath
 * resource elsewhere. load(DataInputStream) reads the column-type header and then the
 * count-prefixed records, and it replaces datas only when the whole file succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 电力数值表
 */
public class FM_Power {

	public static ArrayList<FM_FacilityeBean> datas = new ArrayList<FM_FacilityeBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FM_FacilityeBean> load() {
		try {
			DataInputStream dis;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Power.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Power.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_FacilityeBean> load(DataInputStream dis) {
		try {
			// Records are built in a local list so that a parse failure leaves the old datas
			// untouched.
			ArrayList<FM_FacilityeBean> ls = new ArrayList<FM_FacilityeBean>();
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				FM_FacilityeBean data = new FM_FacilityeBean();
				data.Id = dis.readInt();
				data.Name = dis.readUTF();
				data.UnlockLv = dis.readInt();
				data.Time = dis.readInt();
				data.APCost = dis.readInt();
				// Exactly five ints are read into PUnlockLv. If the array has fewer slots, the
				// write throws and aborts the load.
				data.PUnlockLv[0] = dis.readInt();
				data.PUnlockLv[1] = dis.readInt();
				data.PUnlockLv[2] = dis.readInt();
				data.PUnlockLv[3] = dis.readInt();
				data.PUnlockLv[4] = dis.readInt();
				String rewardGroupStr0 =dis.readUTF();
				// Rewards are type_id_sum entries joined by '|'; "2_5_10" becomes type 2, id 5,
				// sum 10. A malformed or empty cell throws and aborts the load.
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
			// Replaced only after all records have been read.
			datas = ls;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Close failures here are silently dropped.
				dis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}
}
