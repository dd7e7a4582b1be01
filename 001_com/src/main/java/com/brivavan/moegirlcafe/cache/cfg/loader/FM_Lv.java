/*
 * Loads the per-level table from FM_Lv.bin into the static datas list: exp, family, item and
 * furniture limits, facility upgrade prices and ViceSum. load() chooses a disk file on Windows or
 * a classpath resource elsewhere. load(DataInputStream) parses a type header and then the rows,
 * and it replaces datas only when every row succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_Lv {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<FM_LvBean> datas = new ArrayList<FM_Lv.FM_LvBean>();

	public static ArrayList<FM_LvBean> load() {
		try {
			DataInputStream dis = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")
					? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Lv.bin")))
					: new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Lv.bin"));
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_LvBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_LvBean> list = new ArrayList<FM_Lv.FM_LvBean>();

			int count = dis.readInt();

			types = new int[count];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}

			count = dis.readInt();
			for (int i = 0; i < count; i++) {
				FM_LvBean _data = new FM_LvBean();
				_data.id = dis.readInt();
				_data.Exp = dis.readInt();
				_data.FamilyLimit = dis.readInt();
				_data.ItemsLimit = dis.readInt();
				_data.FurnitureLimit = dis.readInt();
				// The file holds exactly six price ints per row, between FurnitureLimit and
				// ViceSum.
				_data.FacilityUpdatePrice[0] = dis.readInt();
				_data.FacilityUpdatePrice[1] = dis.readInt();
				_data.FacilityUpdatePrice[2] = dis.readInt();
				_data.FacilityUpdatePrice[3] = dis.readInt();
				_data.FacilityUpdatePrice[4] = dis.readInt();
				_data.FacilityUpdatePrice[5] = dis.readInt();
				// Slots 6 to 9 have no data of their own and repeat slot 5, so the 10-slot array
				// can be indexed up to 9. For example, a row with 800 in slot 5 gives 800 in slots
				// 5 through 9.
				_data.FacilityUpdatePrice[6] = _data.FacilityUpdatePrice[5];
				_data.FacilityUpdatePrice[7] = _data.FacilityUpdatePrice[5];
				_data.FacilityUpdatePrice[8] = _data.FacilityUpdatePrice[5];
				_data.FacilityUpdatePrice[9] = _data.FacilityUpdatePrice[5];
				_data.ViceSum = dis.readInt();
				list.add(_data);
			}
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close failures are swallowed silently.
			try {
				dis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

	public static class FM_LvBean {
		public int id;
		public int Exp;
		public int FamilyLimit;
		public int ItemsLimit;
		public int FurnitureLimit;
		public int[] FacilityUpdatePrice = new int[10];
		public int ViceSum;
	}
}
