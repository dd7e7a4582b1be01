/*
 * Loads shop item definitions, sorts them by Place into a full list plus seven per-place lists,
 * and picks a random item id for a place. load(DataInputStream) builds all eight lists locally and
 * assigns the static fields only after every row parsed, so a failed parse leaves all eight lists
 * from the previous load. Place 0 goes to datasPink, and places 1 to 6 go to datas0 through
 * datas5, shifted by one. getItemByPlace reads these static lists, which are empty until a load
 * succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarisaShopDef {

	/**
	 * One shop row. Place selects the per-place list, and getItemByPlace does not consult Weight.
	 */
	public static class MarisaShopDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int ItemID;
		public int Sum;
		// 0 粉色装饰 1-6
		public int Place;
		public int CurrencyType;
		public int Price;
		// 购买权重
		public int Weight;
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	public static ArrayList<MarisaShopDefBean> datas = new ArrayList<MarisaShopDefBean>();
	/**
	 * datasPink holds Place 0 rows, and datas0 to datas5 hold Place 1 to 6 rows, so each list's
	 * index is one less than its Place.
	 */
	public static ArrayList<MarisaShopDefBean> datasPink = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas0 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas1 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas2 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas3 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas4 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas5 = new ArrayList<MarisaShopDefBean>();

	public static ArrayList<MarisaShopDefBean> load() {
		try {

			DataInputStream din = null;

			String os = System.getProperties().getProperty("os.name");
			// Windows reads MarisaShop.bin from the resource folder on disk; other systems load it
			// from the classpath.
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MarisaShop.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MarisaShop.bin"));
			}

			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<MarisaShopDefBean> load(DataInputStream din) {
		try {
			ArrayList<MarisaShopDefBean> datas = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datasPink = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas0 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas1 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas2 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas3 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas4 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> datas5 = new ArrayList<MarisaShopDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {

				MarisaShopDefBean row = new MarisaShopDefBean();

				row.Id = din.readInt();

				for (int j = 0; j < row.Name.length; j++) {
					row.Name[j] = din.readUTF();
				}

				row.Type = din.readInt();
				row.ItemID = din.readInt();
				row.Sum = din.readInt();
				row.Place = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.Weight = din.readInt();

				datas.add(row);

				// Rows with Place outside 0 to 6 stay only in datas, so getItemByPlace can't
				// return them.
				if (row.Place == 0) {
					datasPink.add(row);
				} else if (row.Place == 1) {
					datas0.add(row);
				} else if (row.Place == 2) {
					datas1.add(row);
				} else if (row.Place == 3) {
					datas2.add(row);
				} else if (row.Place == 4) {
					datas3.add(row);
				} else if (row.Place == 5) {
					datas4.add(row);
				} else if (row.Place == 6) {
					datas5.add(row);
				}

			}

			din.close();

			// All eight static lists are replaced together here; an exception before this point
			// keeps every list from the previous load.
			MarisaShopDef.datas = datas;
			MarisaShopDef.datasPink = datasPink;
			MarisaShopDef.datas0 = datas0;
			MarisaShopDef.datas1 = datas1;
			MarisaShopDef.datas2 = datas2;
			MarisaShopDef.datas3 = datas3;
			MarisaShopDef.datas4 = datas4;
			MarisaShopDef.datas5 = datas5;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return MarisaShopDef.datas;
	}

	/**
	 * Returns the Id of a row from the list for place, using Tool.getRandom of that list's size as
	 * the index. Place 0 falls back to the Place 6 list (datas5) when there are no pink rows, and
	 * any place outside 0 to 6 returns 0.
	 */
	public static int getItemByPlace(int place) {
		int result = 0;
		if (place == 0) {
			if (datasPink.size() > 0) {
				result = datasPink.get(Tool.getRandom(datasPink.size())).Id;
			} else {
				result = datas5.get(Tool.getRandom(datas5.size())).Id;
			}
		} else if (place == 1) {
			result = datas0.get(Tool.getRandom(datas0.size())).Id;
		} else if (place == 2) {
			result = datas1.get(Tool.getRandom(datas1.size())).Id;
		} else if (place == 3) {
			result = datas2.get(Tool.getRandom(datas2.size())).Id;
		} else if (place == 4) {
			result = datas3.get(Tool.getRandom(datas3.size())).Id;
		} else if (place == 5) {
			result = datas4.get(Tool.getRandom(datas4.size())).Id;
		} else if (place == 6) {
			result = datas5.get(Tool.getRandom(datas5.size())).Id;
		}
		return result;
	}

}
