/*
 * Loads master gift rows from MasterGift.bin into the static datas cache. Each row holds an id,
 * four names, four descriptions and three reward lists parsed from "type_id_sum|..." strings.
 * load() empties the cache first, opens the file from Statics.resPath on Windows or Mac OS X and a
 * classpath resource elsewhere, then parses through load(DataInputStream). If any step fails,
 * load() returns the cleared, empty cache.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterGiftDef {
	public static ArrayList<MasterGiftDefBean> datas;

	/**
	 * One gift definition row; the copy getters return new lists filled with each entry's copy()
	 * result, so adding or removing entries in them leaves the cached row's lists unchanged.
	 */
	public static class MasterGiftDefBean {
		public int Id;

		/**
		 * Four strings read in fixed order per row; Descnormal uses the same four slots.
		 */
		public String[] Name = new String[4];
		public String[] Descnormal = new String[4];
		public ArrayList<RewardBean> MasterDiamonds = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> MasterReward = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> PupilReward = new ArrayList<RewardBean>();

		public ArrayList<RewardBean> getMasterDiamondsCopy() {
			ArrayList<RewardBean> re = new ArrayList<>();
			for (int i = 0; i < MasterDiamonds.size(); i++) {
				re.add(MasterDiamonds.get(i).copy());
			}
			return re;
		}

		public ArrayList<RewardBean> getMasterRewardCopy() {
			ArrayList<RewardBean> re = new ArrayList<>();
			for (int i = 0; i < MasterReward.size(); i++) {
				re.add(MasterReward.get(i).copy());
			}
			return re;
		}

		public ArrayList<RewardBean> getPupilRewardCopy() {
			ArrayList<RewardBean> re = new ArrayList<>();
			for (int i = 0; i < PupilReward.size(); i++) {
				re.add(PupilReward.get(i).copy());
			}
			return re;
		}
	}

	final static public int BYTE = 0;
	final static public int SHORT = 1;
	final static public int INT = 2;
	final static public int STRING = 3;

	static public int[] types;
	static {
		datas = new ArrayList<MasterGiftDefBean>();
	}

	
	public static ArrayList<MasterGiftDefBean> load() {
		// Clearing first means a failed parse leaves the cache empty rather than holding stale
		// rows, since load(DataInputStream) then returns this static list.
		datas.clear();
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MasterGift" + ".bin")));
			} else {
				din = new DataInputStream(MasterGiftDef.class.getResourceAsStream("/def" + "/MasterGift" + ".bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<MasterGiftDefBean> load(DataInputStream din) {
		try {
			// This local list shadows the static field; it is published only after the last row,
			// and the final return reads the static field.
			ArrayList<MasterGiftDefBean> datas = new ArrayList<MasterGiftDefBean>();
			// Header: an int count, then that many type bytes stored in types, then an int row
			// count; the row reads below follow a fixed layout and do not consult types.
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();

			for (int i = 0; i < dataLen; i++) {
				MasterGiftDefBean row = new MasterGiftDefBean();
				row.Id = din.readInt();
				row.Name[0] = din.readUTF();
				row.Name[1] = din.readUTF();
				row.Name[2] = din.readUTF();
				row.Name[3] = din.readUTF();
				
				row.Descnormal[0] = din.readUTF();
				row.Descnormal[1] = din.readUTF();
				row.Descnormal[2] = din.readUTF();
				row.Descnormal[3] = din.readUTF();

				String str;
				String[] rewardStr;
				// The first reward string fills MasterDiamonds, the second MasterReward and the
				// third PupilReward, so the string order in the file must match.
				str = din.readUTF();
				str = str.replace("|", " ");
				rewardStr = str.split(" ");
				for (int j = 0; j < rewardStr.length; j++) {
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.MasterDiamonds.add(bean);
				}
				
				str = din.readUTF();
				str = str.replace("|", " ");
				rewardStr = str.split(" ");
				for (int j = 0; j < rewardStr.length; j++) {
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.MasterReward.add(bean);
				}
				
				str = din.readUTF();
				str = str.replace("|", " ");
				rewardStr = str.split(" ");
				for (int j = 0; j < rewardStr.length; j++) {
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.PupilReward.add(bean);
				}

				datas.add(row);
			}

			din.close();
			MasterGiftDef.datas = datas;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream whether or not parsing succeeded; errors here are printed and do
			// not change the returned list.
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return datas;
	}
}
