/*
 * Loads level-up reward definitions from a binary table into the static datas list. load() picks
 * where to read the table from and passes the stream to load(DataInputStream). That method reads a
 * header of column type codes, then a record count, then that many fixed-layout records, and turns
 * each record's reward text into RewardBean entries. datas is replaced only after every record has
 * been read, so a failed read leaves the previous list in place.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class LevelUpReward {

	public static ArrayList<LevelUpRewardBean> datas = new ArrayList<LevelUpRewardBean>();
	public static int[] types;

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<LevelUpRewardBean> load() {
		try {
			String osn = System.getProperties().getProperty("os.name")
					.toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			// Windows reads the table from Statics.resPath on disk; other systems read the same
			// table from the classpath.
			if (pp) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/LevelUpReward.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/LevelUpReward.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<LevelUpRewardBean> load(DataInputStream dis) {
		try {
			ArrayList<LevelUpRewardBean> temp = new ArrayList<LevelUpRewardBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				LevelUpRewardBean def = new LevelUpRewardBean();
				def.Id = dis.readInt();
				for (int j = 0; j < def.Description.length; j++) {
					def.Description[j] = dis.readUTF();
				}

				// Reward entries are separated by "|" or spaces, and each is written type_id_sum;
				// for example "1_1001_5|2_3_10" yields two beans, (1, 1001, 5) and (2, 3, 10).
				// Each token needs all three numeric parts or parsing throws and the whole load is
				// abandoned.
				String tempS = dis.readUTF().replace("|", " ");
				String[] tempSS = tempS.split(" ");
				for (int j = 0; j < tempSS.length; j++) {
					RewardBean bean = new RewardBean();
					String[] tempSSS = tempSS[j].split("_");
					bean.type = Integer.parseInt(tempSSS[0]);
					bean.id = Integer.parseInt(tempSSS[1]);
					bean.finalSum = Integer.parseInt(tempSSS[2]);
					def.Reward.add(bean);
				}

				temp.add(def);
			}

			datas = temp;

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

	public static class LevelUpRewardBean {
		public int Id;
		public String[] Description = new String[4];
		private ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();

		/**
		 * Returns a new list filled with RewardBean.copy() results, so adding to or removing from
		 * it leaves this bean's Reward list unchanged.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> temp = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				temp.add(Reward.get(i).copy());
			}
			return temp;
		}
	}

}
