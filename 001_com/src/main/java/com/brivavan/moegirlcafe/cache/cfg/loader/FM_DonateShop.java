/*
 * Loads the donate shop table from FM_DonateShop.bin and picks six items to show using weighted
 * random draws. load stores each row's list index as its Id and lays the rows' Weight values end
 * to end as half-open ranges, with maxRange as their total. refreshItems later rewrites those same
 * range fields on the shared beans, per Place and only for unlocked rows, so ranges set by load do
 * not survive a refresh.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_DonateShop {
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;
	public static ArrayList<FM_DonateShopBean> datas = new ArrayList<FM_DonateShopBean>();
	public static int maxRange;

	public static ArrayList<FM_DonateShopBean> load() {
		try {
			DataInputStream in;
			boolean onPC = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			if (onPC) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_DonateShop.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_DonateShop.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_DonateShopBean> load(DataInputStream in) {
		try {
			ArrayList<FM_DonateShopBean> list = new ArrayList<FM_DonateShopBean>();
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int lines = in.readInt();
			int nowRange = 0;
			for (int line = 0; line < lines; line++) {
				FM_DonateShopBean bean = new FM_DonateShopBean();
				// Id is the row's position in the list, not a file value; the first int of each
				// row is read and discarded on the next line.
				bean.Id = line;

				in.readInt();
				bean.Name = in.readUTF();
				bean.Place = in.readInt();
				bean.Number = in.readInt();
				bean.Price = in.readInt();
				bean.UnlockLv = in.readInt();

				bean.Type = in.readInt();
				bean.ItemID = in.readInt();
				bean.Weight = in.readInt();

				bean.CurrencyType = in.readInt();
				bean.fromRange = nowRange;

				// The ranges are consecutive: weights 5 and 3 give [0,5) and [5,8), and maxRange
				// ends at 8.
				bean.toRange = bean.Weight + nowRange;

				nowRange += bean.Weight;
				list.add(bean);
			}
			maxRange = nowRange;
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

	public static class FM_DonateShopBean {
		public int Id;

		public String Name;
		public int Place;
		public int Number;

		public int Price;
		public int UnlockLv;
		public int Type;

		public int ItemID;
		public int Weight;
		public int CurrencyType;
		public int fromRange, toRange;

		/**
		 * A zero Weight gives an empty range that no draw can hit.
		 */
		public boolean inRange(int i) {
			return i >= fromRange && i < toRange;
		}
	}

	/**
	 * Returns one Id per Place, from 1 to 6, in Place order; a Place outside 1 to 6 makes the pool
	 * index below go out of bounds.
	 */
	public static ArrayList<Integer> refreshItems(int lv) {
		ArrayList<Integer> showIds = new ArrayList<Integer>();
		ArrayList<ArrayList<FM_DonateShopBean>> trash1 = new ArrayList<ArrayList<FM_DonateShopBean>>();
		trash1.add(new ArrayList<FM_DonateShopBean>());
		trash1.add(new ArrayList<FM_DonateShopBean>());
		trash1.add(new ArrayList<FM_DonateShopBean>());
		trash1.add(new ArrayList<FM_DonateShopBean>());
		trash1.add(new ArrayList<FM_DonateShopBean>());
		trash1.add(new ArrayList<FM_DonateShopBean>());

		int[] preRange = new int[6];
		int[] nowRange = new int[6];
		for (int i = 0; i < datas.size(); i++) {
			FM_DonateShopBean bean = datas.get(i);
			// Only rows with UnlockLv at or below lv join their Place's pool, and ranges restart
			// at 0 for each Place. For example, unlocked Place 2 weights 10 and 30 give [0,10) and
			// [10,40), so nowRange[1] is 40.
			if (bean.UnlockLv <= lv) {
				trash1.get(bean.Place - 1).add(bean);
				bean.fromRange = preRange[bean.Place - 1];
				bean.toRange = preRange[bean.Place - 1] + bean.Weight;
				preRange[bean.Place - 1] = preRange[bean.Place - 1] + bean.Weight;
				nowRange[bean.Place - 1] = preRange[bean.Place - 1];
			}
		}
		// showIds.size() is the current slot: slot k draws within Place k+1's total and takes the
		// bean whose range holds the draw. If no range holds it, the loop repeats the same slot
		// with a new draw.
		while (showIds.size() < 6) {
			int rand = Tool.getRandom(nowRange[showIds.size()]);
			ArrayList<FM_DonateShopBean> beans = trash1.get(showIds.size());

			for (int i = 0; i < beans.size(); i++) {
				FM_DonateShopBean bean = beans.get(i);
				if (bean.Place == showIds.size() + 1) {
					if (bean.inRange(rand)) {
						showIds.add(bean.Id);
						break;
					}
				}
			}

		}
		return showIds;

	}
}
