/*
 * Loads contest reward rows from a binary table into a static list. Each row holds an ID, four
 * names, a Type, a Ranking and exactly three rewards written as "type_id_sum". While loading, the
 * highest Type seen is tracked. getReward draws a random type between 1 and that maximum and
 * returns the ID of the first row with that type and the requested ranking.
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

	public static ArrayList<ContestRewardDefBean> datas = new ArrayList<ContestRewardDef.ContestRewardDefBean>();

	public static ArrayList<ContestRewardDefBean> load() {
		DataInputStream dis;
		try {
			if (System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/ContestRewardDef.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/ContestRewardDef.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ContestRewardDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ContestRewardDefBean> datas = new ArrayList<ContestRewardDef.ContestRewardDefBean>();

			int dlen = dis.readInt();
			types = new int[dlen];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				ContestRewardDefBean bean = new ContestRewardDefBean();
				bean.ID = dis.readInt();
				// The Name array has four entries, so exactly four strings are read per row.
				for (int j = 0; j < bean.Name.length; j++) {
					bean.Name[j] = dis.readUTF();
				}
				bean.Type = dis.readInt();
				bean.Ranking = dis.readInt();

				// Each row carries exactly three reward strings; a string with fewer than three
				// parts, or a non-numeric part, throws and aborts the load.
				for (int j = 0; j < 3; j++) {
					String Index = dis.readUTF();
					RewardBean reward = new RewardBean();
					String[] reward1 = Index.split("_");
					reward.type = Integer.parseInt(reward1[0]);
					reward.id = Integer.parseInt(reward1[1]);
					reward.finalSum = Integer.parseInt(reward1[2]);
					bean.Reward.add(reward);
				}

				// maxType is never reset, so across reloads it keeps the highest Type ever read,
				// even from a load that later failed.
				maxType = Math.max(bean.Type ,maxType);
				datas.add(bean);
			}

			ContestRewardDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the static field: the new list on success, the previous one on failure.
		return datas;
	}

	/**
	 * Holds 0 until a row has been read.
	 */
	private static int maxType;
	
	/**
	 * Only rows of the drawn type are considered, so a rank missing for that type returns -1 even
	 * when other types have it. Example: with maxType 3 and a draw of 2, rank 1 returns the ID of
	 * the first row in file order with Type 2 and Ranking 1.
	 */
	public static int getReward(int rank) {
		int randType = Tool.getRandomIn(1, maxType);
		for (int i = 0; i < datas.size(); i++) {
			ContestRewardDefBean bean = datas.get(i);
			if (bean.Type == randType && bean.Ranking == rank) {
				return bean.ID;
			}
		}
		return -1;
	}

	public static class ContestRewardDefBean {
		public int ID;
		public String[] Name = new String[4];
		public int Type;
		public int Ranking;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
	}

}
