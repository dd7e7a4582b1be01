/*
 * Loads master and apprentice task rows from MasterTask.bin into the static datas cache. Each row
 * has an id, a type, four descriptions, a master flag, a monitor type, monitor id and target
 * value, an unlock id, a reward list and an icon. load() clears the cache, opens the file or
 * classpath resource chosen by OS name, and parses through load(DataInputStream). On any failure
 * it returns the cleared, empty cache.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterTaskDef {
	public static ArrayList<MasterTaskDef.MasterTaskDefBean> datas = new ArrayList<MasterTaskDef.MasterTaskDefBean>();

	public static class MasterTaskDefBean {
		/**
		 * Values for the Type field; they equal the outer class's APPRENTICE_TASK and MASTER_TASK
		 * constants.
		 */
		public static final int TYPE_APPRENTICE = 1;
		public static final int TYPE_MASTER = 2;
		
		public int ID;
		public int Type;
		public String[] Desc = new String[4];
		public boolean Master;
		public int MonitorType;
		public int MonitorId;
		public int Value;
		public int UnlockID;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		public int Icon;

		/**
		 * Builds a new list of each reward's copy() result, so adding or removing entries leaves
		 * the cached row's list as loaded.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> re = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				re.add(Reward.get(i).copy());
			}
			return re;
		}
	}

	final static public int BYTE = 0;
	final static public int SHORT = 1;
	final static public int INT = 2;
	final static public int STRING = 3;

	final static public int APPRENTICE_TASK = 1;
	final static public int MASTER_TASK = 2;
	/**
	 * Column type bytes from the file header, overwritten by every load; the row parser does not
	 * read them.
	 */
	static public int[] types;

	public static ArrayList<MasterTaskDefBean> load() {
		datas.clear();
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MasterTask" + ".bin")));
			} else {
				din = new DataInputStream(MasterTaskDef.class.getResourceAsStream("/def" + "/MasterTask" + ".bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<MasterTaskDefBean> load(DataInputStream din) {
		try {
			ArrayList<MasterTaskDef.MasterTaskDefBean> datas = new ArrayList<MasterTaskDef.MasterTaskDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();

			for (int i = 0; i < dataLen; i++) {
				MasterTaskDefBean row = new MasterTaskDefBean();
				row.ID = din.readInt();
				row.Type = din.readInt();
				row.Desc[0] = din.readUTF();
				row.Desc[1] = din.readUTF();
				row.Desc[2] = din.readUTF();
				row.Desc[3] = din.readUTF();
				// Master takes a single byte, with nonzero meaning true, unlike the 4-byte ints
				// around it.
				row.Master = din.readBoolean();
				row.MonitorType = din.readInt();
				row.MonitorId = din.readInt();
				row.Value = din.readInt();
				row.UnlockID = din.readInt();
				
				String str;
				String[] rewardStr;
				// Rewards arrive as "type_id_sum" entries split on "|"; a token with fewer than
				// two underscores throws ArrayIndexOutOfBoundsException and aborts the whole load.
				str = din.readUTF();
				str = str.replace("|", " ");
				rewardStr = str.split(" ");
				for (int j = 0; j < rewardStr.length; j++) {
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.Reward.add(bean);
				}
				row.Icon = din.readInt();
				
				datas.add(row);
			}

			din.close();
			MasterTaskDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}
}
