/*
 * Loads shop entries from MarisaShop.bin and groups them by their Place field so that a random
 * entry id can be drawn for each place. load(DataInputStream) reads the header and the records,
 * collects every entry in datas, and puts each entry with Place 0 to 6 into one of seven place
 * lists. All eight static lists are swapped in together only after the whole file is read.
 * getItemByPlace draws from those lists, so it needs a successful load first.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarisaShopDef {

	public static ArrayList<MarisaShopDefBean> datas = new ArrayList<MarisaShopDefBean>();

	/**
	 * Holds entries whose Place is 0; datas0 through datas5 hold Place 1 through 6, so each list's
	 * number is one less than its Place value.
	 */
	public static ArrayList<MarisaShopDefBean> datasPink = new ArrayList<MarisaShopDefBean>();

	public static ArrayList<MarisaShopDefBean> datas0 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas1 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas2 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas3 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas4 = new ArrayList<MarisaShopDefBean>();
	public static ArrayList<MarisaShopDefBean> datas5 = new ArrayList<MarisaShopDefBean>();

	public static int[] types;

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<MarisaShopDefBean> load() {
		try {
			String osn = System.getProperties().getProperty("os.name")
					.toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			if (pp) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/MarisaShop.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/MarisaShop.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MarisaShopDefBean> load(DataInputStream dis) {
		try {
			ArrayList<MarisaShopDefBean> temp = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp0 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp1 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp2 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp3 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp4 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp5 = new ArrayList<MarisaShopDefBean>();
			ArrayList<MarisaShopDefBean> temp6 = new ArrayList<MarisaShopDefBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				MarisaShopDefBean def = new MarisaShopDefBean();
				def.Id = dis.readInt();
				for (int j = 0; j < def.Name.length; j++) {
					def.Name[j] = dis.readUTF();
				}

				// Fields are read in file column order: Type, ItemID, Sum, Place, CurrencyType,
				// Price, Weight. Reordering these lines misreads every later column.
				def.Type = dis.readInt();
				def.ItemID = dis.readInt();
				def.Sum = dis.readInt();
				def.Place = dis.readInt();

				def.CurrencyType = dis.readInt();
				def.Price = dis.readInt();

				def.Weight = dis.readInt();

				temp.add(def);

				// An entry whose Place is outside 0..6 stays in datas but goes into no place list,
				// so getItemByPlace can never return it.
				if (def.Place == 0)
					temp0.add(def);
				else if (def.Place == 1)
					temp1.add(def);
				else if (def.Place == 2)
					temp2.add(def);
				else if (def.Place == 3)
					temp3.add(def);
				else if (def.Place == 4)
					temp4.add(def);
				else if (def.Place == 5)
					temp5.add(def);
				else if (def.Place == 6)
					temp6.add(def);
			}

			// The lists are shifted by one: temp0 (Place 0) goes to datasPink, temp1 to datas0,
			// and so on up to temp6 going to datas5.
			datas = temp;
			datasPink = temp0;
			datas0 = temp1;
			datas1 = temp2;
			datas2 = temp3;
			datas3 = temp4;
			datas4 = temp5;
			datas5 = temp6;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * Returns the Id of a random entry from the list for place, using Tool.getRandom(size) as the
	 * index; a place outside 0..6 returns 0. The chosen list must not be empty, because
	 * ArrayList.get on an empty list throws.
	 */
	public static int getItemByPlace(int place) {
		if (place == 0) {
			// Place 0 falls back to the Place 6 entries when no Place 0 entries were loaded; for
			// example, with datasPink empty and datas5 holding three entries, the index comes from
			// Tool.getRandom(3).
			if (datasPink.size() > 0) {
				return datasPink.get(Tool.getRandom(datasPink.size())).Id;
			} else {
				return datas5.get(Tool.getRandom(datas5.size())).Id;
			}
		} else if (place == 1) {
			return datas0.get(Tool.getRandom(datas0.size())).Id;
		} else if (place == 2) {
			return datas1.get(Tool.getRandom(datas1.size())).Id;
		} else if (place == 3) {
			return datas2.get(Tool.getRandom(datas2.size())).Id;
		} else if (place == 4) {
			return datas3.get(Tool.getRandom(datas3.size())).Id;
		} else if (place == 5) {
			return datas4.get(Tool.getRandom(datas4.size())).Id;
		} else if (place == 6) {
			return datas5.get(Tool.getRandom(datas5.size())).Id;
		}
		return 0;
	}

	public static class MarisaShopDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int ItemID;
		public int Sum;
		public int Place;
		public int CurrencyType;
		public int Price;
		public int Weight;
	}

}
