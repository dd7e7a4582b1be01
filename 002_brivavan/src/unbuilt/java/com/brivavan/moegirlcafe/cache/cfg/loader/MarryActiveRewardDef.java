/*
 * Reads active-point reward rows from MarryActiveRewardDef.bin into the static datas cache. load()
 * opens the file under Statics.resPath on Windows or a classpath resource elsewhere, and passes
 * the stream to load(DataInputStream). That method reads a header of column type bytes, a row
 * count, then each row in a fixed field order. The cache is swapped only after every row parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarryActiveRewardDef {
	public static ArrayList<ActiveRewardDefBean> datas;

	public static final int TYPE_NEW_SERVER = 0;
	public static final int TYPE_LONGTERM = 1;
	public static final int TYPE_TIME_LIMITED = 2;
	public static final int TYPE_FESTIVAL = 3;
	public static final int TYPE_DYNAMIC = 4;
	
	public static final int LABEL_NONE = 0;
	public static final int LABEL_TIME_LIMIT = 1;
	public static final int LABEL_HOT = 2;
	public static final int LABEL_VIP = 3;

	final static public int BYTE = 0;
	final static public int SHORT = 1;
	final static public int INT = 2;
	final static public int STRING = 3;

	static public int[] types;
	static {
		datas = new ArrayList<ActiveRewardDefBean>();
	}

	
	public static ArrayList<ActiveRewardDefBean> load() {
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
            if (os.toLowerCase().startsWith("win")) {            	
            	din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/MarryActiveRewardDef" + ".bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def" + "/MarryActiveRewardDef" + ".bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<ActiveRewardDefBean> load(DataInputStream din) {
		try {
			// Rows gather in this local list so a failure partway through the file keeps the old
			// cache; the return after the try block reads the static field, not this list.
			ArrayList<ActiveRewardDefBean> datas = new ArrayList<ActiveRewardDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();

			for (int i = 0; i < dataLen; i++) {
				ActiveRewardDefBean row = new ActiveRewardDefBean();
				row.Id = din.readInt();
				// One UTF string per RewardName slot, so that array's length decides how many
				// strings each row consumes.
				for (int j = 0; j < row.RewardName.length; j++) {
					row.RewardName[j] = din.readUTF();
				}

				String str;
				String[] rewardStr;
				str = din.readUTF();
				// Rewards come as "type_id_sum" entries joined by "|", so "1_1001_5|2_3_10" yields
				// beans (1,1001,5) and (2,3,10); an empty string gives one empty token whose
				// parseInt throws and aborts the load.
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
				row.ActivePoint = din.readInt();
				datas.add(row);
			}

			din.close();
			MarryActiveRewardDef.datas = datas;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}
}
