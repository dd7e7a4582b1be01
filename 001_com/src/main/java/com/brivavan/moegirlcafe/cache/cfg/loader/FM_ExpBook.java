/*
 * Loads the experience book table from FM_ExpBook.bin into FM_FacilityeBean rows. Each row has
 * five per-system unlock levels and a reward list parsed from one text column. The source is a
 * file under Statics.resPath on Windows hosts and a classpath resource elsewhere. datas is
 * replaced only after all rows parse, so any read or number error keeps and returns the previous
 * list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_ExpBook {
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;
	public static ArrayList<FM_FacilityeBean> datas = new ArrayList<FM_FacilityeBean>();

	public static ArrayList<FM_FacilityeBean> load() {
		try {
			DataInputStream in;
			boolean onPC = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			if (onPC) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_ExpBook.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_ExpBook.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_FacilityeBean> load(DataInputStream in) {
		try {
			ArrayList<FM_FacilityeBean> list = new ArrayList<FM_FacilityeBean>();
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int lines = in.readInt();
			for (int line = 0; line < lines; line++) {
				FM_FacilityeBean bean = new FM_FacilityeBean();

				bean.Id = in.readInt();
				bean.Name = in.readUTF();
				bean.UnlockLv = in.readInt();
				bean.Time = in.readInt();
				bean.APCost = in.readInt();
				bean.PUnlockLv[0] = in.readInt();
				bean.PUnlockLv[1] = in.readInt();
				bean.PUnlockLv[2] = in.readInt();
				bean.PUnlockLv[3] = in.readInt();
				bean.PUnlockLv[4] = in.readInt();
				// Reward tokens are separated by "|" or spaces, and each token is "type_id_sum".
				// For example, "1_200_5|2_7_1" gives the rewards (1,200,5) and (2,7,1).
				String cfg = in.readUTF();
				cfg = cfg.replace("|", " ");

				String[] sets = cfg.split(" ");
				for (int i = 0; i < sets.length; i++) {
					RewardBean rewardBean = new RewardBean();
					String[] set = sets[i].split("_");
					// A token with fewer than three parts or with a non-number throws and abandons
					// the whole load. An empty column does the same, so every row needs at least
					// one token.
					rewardBean.type = Integer.parseInt(set[0]);
					rewardBean.id = Integer.parseInt(set[1]);
					rewardBean.finalSum = Integer.parseInt(set[2]);
					bean.Reward.add(rewardBean);
				}
				list.add(bean);
			}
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
