/*
 * Loads the reward table from a binary file into a shared list and turns each row's Weight into a
 * half-open range on a running total, so one number below maxRange picks exactly one
 * positive-weight row. Only Windows reads a file under Statics.resPath; other systems read a
 * classpath resource.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FoodTruckRewardDef {
/**
 * The sum of all weights from the last successful load, which is the exclusive upper end of the
 * last row's range.
 */
public static int maxRange;
	
	public static int[] types;
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<FoodTruckRewardDefBean> datas = new ArrayList<FoodTruckRewardDefBean>();
	
	public static ArrayList<FoodTruckRewardDefBean> load() {
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/ParkingReward.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ParkingReward.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<FoodTruckRewardDefBean> load(DataInputStream in) {
		if(in==null) return null;
		try {

			ArrayList<FoodTruckRewardDefBean> temp = new ArrayList<FoodTruckRewardDefBean>();
			
			int typesSize = in.readInt();
			int datasSize = -1;
			types = new int[typesSize];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			datasSize = in.readInt();
			// Running total of the weights, where each row claims [lastrange, lastrange + Weight).
			// Weights 3, 5 and 2 give [0,3), [3,8) and [8,10), with maxRange 10. A zero weight
			// gives an empty range that no value matches.
			int lastrange=0;
			for (int i = 0; i < datasSize; i++) {
				FoodTruckRewardDefBean bean = new FoodTruckRewardDefBean();
				bean.Id = in.readInt();
				for (int k = 0; k < bean.Name.length; k++) {
					bean.Name[k] = in.readUTF();
				}
				bean.Type = in.readInt();
				bean.ItemID = in.readInt();
				bean.CurrencyType = in.readInt();
				bean.Price = in.readInt();
				bean.Number = in.readInt();
				bean.Weight = in.readInt();
				bean.fromRange = lastrange;
				bean.toRange = lastrange + bean.Weight;
				lastrange += bean.Weight;

				temp.add(bean);
			}
			maxRange = lastrange;
			
			datas = temp;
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
		 * The lower end is included and the upper end excluded, so two neighbouring rows never
		 * both match the same v.
		 */
		public boolean inRange(int v) {
			return v >= fromRange && v < toRange;
		}

	}
}
