/*
 * Loads event reward tiers from MarryActiveRewardDef.bin into datas, opening the file from disk on
 * Windows and from the classpath elsewhere. Each record holds an id, reward names, a reward string
 * parsed into RewardBean entries and an ActivePoint value. datas is replaced only once every
 * record has parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarryActiveRewardDef {

	public static ArrayList<ActiveRewardDefBean> datas = new ArrayList<ActiveRewardDefBean>();

	public static final int TYPE_NEW_SERVER = 0;
	public static final int TYPE_LONGTERM = 1;
	public static final int TYPE_TIME_LIMITED = 2;
	public static final int TYPE_FESTIVAL = 3;
	public static final int TYPE_DYNAMIC = 4;

	public static int[] types;

	public static final int LABEL_NONE = 0;
	public static final int LABEL_TIME_LIMIT = 1;
	public static final int LABEL_HOT = 2;
	public static final int LABEL_VIP = 3;

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<ActiveRewardDefBean> load() {
		try {
			String osn = System.getProperties().getProperty("os.name").toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			if (pp) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MarryActiveRewardDef.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MarryActiveRewardDef.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ActiveRewardDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ActiveRewardDefBean> temp = new ArrayList<ActiveRewardDefBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				ActiveRewardDefBean def = new ActiveRewardDefBean();
				def.Id = dis.readInt();
				for (int j = 0; j < def.RewardName.length; j++) {
					def.RewardName[j] = dis.readUTF();
				}

				// Tokens are split on "|" and spaces, and each is written type_id_sum; for example
				// "3_20_1|1_500_2" gives (3, 20, 1) and (1, 500, 2). A token missing a part throws
				// and stops the whole load.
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

				// ActivePoint follows the reward string in the file, so it must be read after the
				// reward text.
				def.ActivePoint = dis.readInt();
				temp.add(def);
			}

			datas = temp;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

}
