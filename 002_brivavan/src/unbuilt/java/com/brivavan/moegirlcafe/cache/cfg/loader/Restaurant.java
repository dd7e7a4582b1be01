/*
 * Reads the restaurant level table from Restaurant2.bin into RestaurantBean rows holding
 * experience values and staff, item and furniture limits, and publishes the list in datas once
 * every row has parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Restaurant {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	
	public static ArrayList<RestaurantBean> datas = new ArrayList<RestaurantBean>();
	
	public static ArrayList<RestaurantBean> load (){
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")){
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Restaurant2.bin")));
			}else{
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Restaurant2.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<RestaurantBean> load (DataInputStream din){
		try {
			ArrayList<RestaurantBean> datas = new ArrayList<RestaurantBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i=0;i<types.length;i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			for (int i=0;i<dataLen;i++){
				RestaurantBean row = new RestaurantBean();
				row.id = din.readInt();
				// Read here to advance the stream past the field; NewExp overwrites it below, so
				// both fields end up holding the second long.
				row.Exp = din.readLong();
				row.StaffLimit = din.readInt();
				row.ItemsLimit = din.readInt();
				row.FurnitureLimit = din.readInt();
				row.NewExp = din.readLong();
				row.Exp = row.NewExp;
				datas.add(row);
			}
			// Closing and publishing happen only on success; after a failure the method returns
			// the earlier static list.
			din.close();
			Restaurant.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static class RestaurantBean {
		public int id;
		public long Exp;
		public int StaffLimit;
		public int ItemsLimit;
		public int FurnitureLimit;
		public long NewExp;
	}

}
