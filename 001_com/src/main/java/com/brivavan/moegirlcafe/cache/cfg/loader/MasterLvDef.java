/*
 * Loads per-level master definitions from MasterLv.bin into the static list datas, with the same
 * source choice, header and record-count layout as the other definition loaders. Each record holds
 * an id, four names, four descriptions, three ints, two floats, one reward string parsed into
 * RewardBean objects, and four limit ints. The stream is closed in finally, and unlike some
 * sibling loaders, an error from close is printed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterLvDef {

	public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
	public static int[] types;
	public static ArrayList<MasterLvDefBean> datas = new ArrayList<MasterLvDefBean>();

	public static class MasterLvDefBean {
		public int id;
		public String Name[] = new String[4];
		public String Desc[] = new String[4];
		public int Exp;
		public int Resource;
		public int ApprenticeLimit;
		/**
		 * ExpEff and GoldEff are read with readFloat, as four-byte floats in big-endian order.
		 */
		public float ExpEff;
		public float GoldEff;
		public ArrayList<RewardBean> Reward = new ArrayList<>();
		public int MasterExpLimit;
		public int MasterGoldLimit;
		public int PupilExpLimit;
		public int PupilGoldLimit;

        /**
         * Returns a new list of copy() results, so callers can change it without changing Reward.
         */
        public ArrayList<RewardBean> getRewardListCopy(){
            ArrayList<RewardBean> tmpList = new ArrayList<RewardBean>();
            for (int i = 0; i < Reward.size(); i++) {
                tmpList.add(Reward.get(i).copy());
            }
            return tmpList;
        }
	}

	/**
	 * Clears datas first, so a missing file leaves an empty list. Windows or "Mac OS X" read from
	 * Statics.resPath; other systems read from the classpath.
	 */
	public static ArrayList<MasterLvDefBean> load() {
		datas.clear();
		try {
			String os = System.getProperties().getProperty("os.name");
			return load(os.toLowerCase().startsWith("win")
					|| os.startsWith("Mac OS X") ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath
							+ "def/MasterLv.bin"))) : new DataInputStream(
					MasterLvDef.class
							.getResourceAsStream("/def/MasterLv.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MasterLvDefBean> load(DataInputStream in) {
		try {
			ArrayList<MasterLvDefBean> list = new ArrayList<MasterLvDefBean>();

			// Reads the column-count int, then one signed byte per column into types.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				MasterLvDefBean data = new MasterLvDefBean();
				// read ID
				data.id = in.readInt();

				data.Name[0] = in.readUTF();
				data.Name[1] = in.readUTF();
				data.Name[2] = in.readUTF();
				data.Name[3] = in.readUTF();

				data.Desc[0] = in.readUTF();
				data.Desc[1] = in.readUTF();
				data.Desc[2] = in.readUTF();
				data.Desc[3] = in.readUTF();
				// The stream has no field markers, so these reads must match the file's column
				// order exactly: Exp, Resource and ApprenticeLimit as ints, then the two floats.
				data.Exp = in.readInt();
				data.Resource = in.readInt();
				data.ApprenticeLimit = in.readInt();
				data.ExpEff = in.readFloat();
				data.GoldEff = in.readFloat();

				// Each "type_id_sum" entry is split on '|' or a space. For example, "3_20_5"
				// becomes type 3, id 20, finalSum 5. An empty token makes parseInt throw and stops
				// the load.
				String[] rewardStr = in.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] prop = rewardStr[j].split("_");
					bean.type = Integer.parseInt(prop[0]);
					bean.id = Integer.parseInt(prop[1]);
					bean.finalSum = Integer.parseInt(prop[2]);
					data.Reward.add(bean);
				}
				// The four limit ints come after the reward string and end the record.
				data.MasterExpLimit = in.readInt();
				data.MasterGoldLimit = in.readInt();
				data.PupilExpLimit = in.readInt();
				data.PupilGoldLimit = in.readInt();

				list.add(data);
			}
			// Replaced only once all records are read; after an exception, datas keeps whatever it
			// held before.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return datas;
	}
}
