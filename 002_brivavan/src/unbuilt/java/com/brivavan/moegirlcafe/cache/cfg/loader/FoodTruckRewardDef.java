/*
 * Loads the parking reward table into FoodTruckRewardDefBean rows and builds cumulative weight
 * ranges for weighted random picks. Each row gets a half-open range [fromRange, toRange) as wide
 * as its Weight, and maxRange stores the total weight. With non-negative weights, a number in [0,
 * maxRange) therefore falls in exactly one row's range, found with inRange. The rows and the total
 * are published after a complete parse.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FoodTruckRewardDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	public static ArrayList<FoodTruckRewardDefBean> datas = new ArrayList<FoodTruckRewardDefBean>();
	public static int maxRange = 0;

	public static class FoodTruckRewardDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int ItemID;
		public int CurrencyType;
		public int Price;
		public int Number;
		public int Weight;
		public int fromRange;
		public int toRange;

		/**
		 * True when random lies in the half-open range; a row with Weight 0 never matches.
		 */
		public boolean inRange(int random) {
			return random >= fromRange && random < toRange;
		}
	}

	public static ArrayList<FoodTruckRewardDefBean> load() {
		try {

			DataInputStream din = null;

			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ParkingReward.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ParkingReward.bin"));
			}

			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<FoodTruckRewardDefBean> load(DataInputStream din) {
		// A null stream returns null instead of the current list.
		if (din == null) {
			return null;
		}

		try {
			ArrayList<FoodTruckRewardDefBean> datas = new ArrayList<FoodTruckRewardDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			int w = 0;
			for (int i = 0; i < dataLen; i++) {

				FoodTruckRewardDefBean row = new FoodTruckRewardDefBean();

				row.Id = din.readInt();

				for (int j = 0; j < row.Name.length; j++) {
					row.Name[j] = din.readUTF();
				}

				row.Type = din.readInt();
				row.ItemID = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.Number = din.readInt();
				row.Weight = din.readInt();

				// cumulative weight range [fromRange, toRange)
				row.fromRange = w;
				// Example: weights 3, 5 and 2 give [0,3), [3,8) and [8,10) with maxRange 10, so a
				// draw of 3 selects the second row.
				row.toRange = row.Weight + w;
				w += row.Weight;

				datas.add(row);
			}

			// maxRange is the sum of all weights and the exclusive upper bound for draws checked
			// against the rows' ranges.
			maxRange = w;
			din.close();

			FoodTruckRewardDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return FoodTruckRewardDef.datas;
	}
}
