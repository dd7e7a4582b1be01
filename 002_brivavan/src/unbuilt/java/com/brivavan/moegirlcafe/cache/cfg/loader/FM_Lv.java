/*
 * Loads per-level family settings from a binary table into the static datas list: experience,
 * member, item and furniture limits, facility upgrade prices, and ViceSum. load() reads a file on
 * Windows or a classpath resource otherwise. load(DataInputStream) replaces datas only when every
 * record has parsed, and otherwise returns the previous list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_Lv {

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static ArrayList<FM_LvBean> datas = new ArrayList<FM_LvBean>();

	public static int[] types;

	public static ArrayList<FM_LvBean> load() {
		try {
			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");
			if (sysname.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/" + "FM_Lv.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Lv.bin"));
			}
			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_LvBean> load(DataInputStream din) {
		try {
			ArrayList<FM_LvBean> datas = new ArrayList<FM_LvBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
				FM_LvBean bean = new FM_LvBean();
				// Each record is exactly twelve ints in this order, six of them prices, so any
				// change to the table layout shifts every later field.
				bean.id = din.readInt();
				bean.Exp = din.readInt();
				bean.FamilyLimit = din.readInt();
				bean.ItemsLimit = din.readInt();
				bean.FurnitureLimit = din.readInt();
				bean.FacilityUpdatePrice[0] = din.readInt();
				bean.FacilityUpdatePrice[1] = din.readInt();
				bean.FacilityUpdatePrice[2] = din.readInt();
				bean.FacilityUpdatePrice[3] = din.readInt();
				bean.FacilityUpdatePrice[4] = din.readInt();
				bean.FacilityUpdatePrice[5] = din.readInt();
				// Slots 6 to 9 repeat slot 5, so any index above 5 sees the last price read from
				// the table.
				bean.FacilityUpdatePrice[6] = bean.FacilityUpdatePrice[5];
				bean.FacilityUpdatePrice[7] = bean.FacilityUpdatePrice[5];
				bean.FacilityUpdatePrice[8] = bean.FacilityUpdatePrice[5];
				bean.FacilityUpdatePrice[9] = bean.FacilityUpdatePrice[5];
				bean.ViceSum = din.readInt();
				datas.add(bean);
			}
			din.close();
			FM_Lv.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FM_Lv.datas;
	}

	public static class FM_LvBean {
		public int id;
		public int Exp;
		public int FamilyLimit;
		public int ItemsLimit;
		public int FurnitureLimit;
		/**
		 * Ten slots, although only six come from the stream.
		 */
		public int[] FacilityUpdatePrice = new int[10];
		public int ViceSum;
	}
}
