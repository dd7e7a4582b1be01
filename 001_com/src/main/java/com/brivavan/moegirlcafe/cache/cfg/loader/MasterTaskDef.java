/*
 * Loads task definitions for masters and apprentices from MasterTask.bin into the static list
 * datas. The flow matches the other definition loaders: load() clears datas and picks a file or a
 * classpath resource, then load(DataInputStream) reads the column header, a record count and the
 * records. Each record holds an ID, a Type, four descriptions, a boolean flag, four ints, a reward
 * string parsed into RewardBean objects, and an Icon.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterTaskDef {

	public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;

	/**
	 * Same values, 1 and 2, as TYPE_APPRENTICE and TYPE_MASTER in the bean.
	 */
	public static final int APPRENTICE_TASK = 1;
	public static final int MASTER_TASK = 2;

	public static int[] types;
	public static ArrayList<MasterTaskDefBean> datas = new ArrayList<MasterTaskDefBean>();

	public static class MasterTaskDefBean {
		public final static int TYPE_APPRENTICE = 1;
		public final static int TYPE_MASTER = 2;

		public int ID;
		public int Type;
		public String Desc[] = new String[4];
		/**
		 * Read with readBoolean, so any nonzero byte in the file gives true.
		 */
		public boolean Master;
		public int MonitorType;
		public int MonitorId;
		public int Value;
		public int UnlockID;
		public ArrayList<RewardBean> Reward = new ArrayList<>();
		public int Icon;

        public ArrayList<RewardBean> getRewardListCopy(){
            ArrayList<RewardBean> tmpList = new ArrayList<RewardBean>();
            for (int i = 0; i < Reward.size(); i++) {
                tmpList.add(Reward.get(i).copy());
            }
            return tmpList;
        }
	}

	/**
	 * Empties datas first; on Windows or "Mac OS X" it reads from Statics.resPath, and elsewhere
	 * from the classpath.
	 */
	public static ArrayList<MasterTaskDefBean> load() {
		datas.clear();
		try {
			String os = System.getProperties().getProperty("os.name");
			return load(os.toLowerCase().startsWith("win")
					|| os.startsWith("Mac OS X") ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath
							+ "def/MasterTask.bin"))) : new DataInputStream(
					MasterTaskDef.class
							.getResourceAsStream("/def/MasterTask.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MasterTaskDefBean> load(DataInputStream in) {
		try {
			ArrayList<MasterTaskDefBean> list = new ArrayList<MasterTaskDefBean>();

			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				MasterTaskDefBean data = new MasterTaskDefBean();
				// read ID
				data.ID = in.readInt();
				// Type comes right after ID, before the descriptions.
				data.Type = in.readInt();

				data.Desc[0] = in.readUTF();
				data.Desc[1] = in.readUTF();
				data.Desc[2] = in.readUTF();
				data.Desc[3] = in.readUTF();
				data.Master = in.readBoolean();
				data.MonitorType = in.readInt();
				data.MonitorId = in.readInt();
				data.Value = in.readInt();
				data.UnlockID = in.readInt();

				// Entries are split on '|' or a space, and each is parsed as type, id and finalSum
				// from "type_id_sum". For example, "2_7_100" gives (2, 7, 100). An empty token
				// throws, and the load stops.
				String[] rewardStr = in.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] prop = rewardStr[j].split("_");
					bean.type = Integer.parseInt(prop[0]);
					bean.id = Integer.parseInt(prop[1]);
					bean.finalSum = Integer.parseInt(prop[2]);
					data.Reward.add(bean);
				}

				// Icon is the last field, read after the reward string.
				data.Icon = in.readInt();

				list.add(data);
			}
			// Set only after every record parses; any exception leaves the earlier list in place.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}

		return datas;
	}
}
