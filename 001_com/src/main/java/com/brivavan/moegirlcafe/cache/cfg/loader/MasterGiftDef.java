/*
 * Loads master-gift definitions from the binary table MasterGift.bin into the shared static list
 * datas. load() picks the source by OS name and passes a DataInputStream to load(DataInputStream).
 * That method reads a header of column codes, then a record count, then for each record an id,
 * four names, four descriptions and three reward strings, each parsed into a RewardBean list.
 * datas is replaced only after every record parses. The copy getters hand callers new lists so
 * that they don't change the cached lists.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterGiftDef {

	public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
	/**
	 * Holds one column code per header byte, overwritten on every call of load(DataInputStream).
	 */
	public static int[] types;
	/**
	 * Shared result list; load() empties it in place, and a successful parse replaces it with a
	 * new list.
	 */
	public static ArrayList<MasterGiftDefBean> datas = new ArrayList<MasterGiftDefBean>();

	public static class MasterGiftDefBean {
		public int Id;
		public String Name[] = new String[4];
		public String Descnormal[] = new String[4];
		public ArrayList<RewardBean> MasterDiamonds = new ArrayList<>();
		public ArrayList<RewardBean> MasterReward = new ArrayList<>();
		public ArrayList<RewardBean> PupilReward = new ArrayList<>();

        /**
         * Builds a new list with copy() of each entry, so adding to or removing from the result
         * leaves MasterDiamonds untouched.
         */
        public ArrayList<RewardBean> getMasterDiamondsCopy(){
            ArrayList<RewardBean> tmpList = new ArrayList<RewardBean>();
            for (int i = 0; i < MasterDiamonds.size(); i++) {
                tmpList.add(MasterDiamonds.get(i).copy());
            }
            return tmpList;
        }

        public ArrayList<RewardBean> getMasterRewardCopy(){
            ArrayList<RewardBean> tmpList = new ArrayList<RewardBean>();
            for (int i = 0; i < MasterReward.size(); i++) {
                tmpList.add(MasterReward.get(i).copy());
            }
            return tmpList;
        }

        public ArrayList<RewardBean> getPupilRewardCopy(){
            ArrayList<RewardBean> tmpList = new ArrayList<RewardBean>();
            for (int i = 0; i < PupilReward.size(); i++) {
                tmpList.add(PupilReward.get(i).copy());
            }
            return tmpList;
        }
	}

	/**
	 * Empties datas before opening the source, so if the file can't be opened the caller gets an
	 * empty list, not the old data.
	 */
	public static ArrayList<MasterGiftDefBean> load() {
		datas.clear();
		try {
			String os = System.getProperties().getProperty("os.name");
			// The lowercase "win" test matches any Windows name, but the "Mac OS X" test is
			// case-sensitive; all other systems read /def/MasterGift.bin from the classpath.
			return load(os.toLowerCase().startsWith("win")
					|| os.startsWith("Mac OS X") ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath
							+ "def/MasterGift.bin"))) : new DataInputStream(
					MasterGiftDef.class
							.getResourceAsStream("/def/MasterGift.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MasterGiftDefBean> load(DataInputStream in) {
		try {
			ArrayList<MasterGiftDefBean> list = new ArrayList<MasterGiftDefBean>();

			// Header is an int column count followed by one signed byte per column.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				MasterGiftDefBean data = new MasterGiftDefBean();
				// read ID
				data.Id = in.readInt();

				data.Name[0] = in.readUTF();
				data.Name[1] = in.readUTF();
				data.Name[2] = in.readUTF();
				data.Name[3] = in.readUTF();

				data.Descnormal[0] = in.readUTF();
				data.Descnormal[1] = in.readUTF();
				data.Descnormal[2] = in.readUTF();
				data.Descnormal[3] = in.readUTF();

				// Entries are split on '|' or a space, and each must be "type_id_sum":
				// "1_1001_50|2_0_300" gives two beans, (1, 1001, 50) and (2, 0, 300). An empty
				// string or a double separator yields an empty token, and parseInt throws, which
				// aborts the whole load.
				String[] rewardStr = in.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] prop = rewardStr[j].split("_");
					bean.type = Integer.parseInt(prop[0]);
					bean.id = Integer.parseInt(prop[1]);
					bean.finalSum = Integer.parseInt(prop[2]);
					data.MasterDiamonds.add(bean);
				}

				// Same "type_id_sum" format, for the master reward column.
				rewardStr = in.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] prop = rewardStr[j].split("_");
					bean.type = Integer.parseInt(prop[0]);
					bean.id = Integer.parseInt(prop[1]);
					bean.finalSum = Integer.parseInt(prop[2]);
					data.MasterReward.add(bean);
				}

				// Same format again, for the pupil reward column, which is the last field of a
				// record.
				rewardStr = in.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] prop = rewardStr[j].split("_");
					bean.type = Integer.parseInt(prop[0]);
					bean.id = Integer.parseInt(prop[1]);
					bean.finalSum = Integer.parseInt(prop[2]);
					data.PupilReward.add(bean);
				}

				list.add(data);
			}
			// Swapped in only after the loop ends, so a failure partway through leaves datas as it
			// was before this call.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on success and on failure; an error from close is ignored.
				in.close();
			} catch (Exception e) {
			}
		}

		return datas;
	}
}
