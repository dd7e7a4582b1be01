/*
 * Loads storage-limit steps from StorageLimit.bin into the static datas list; each step holds an
 * ID, an amount added to storage and an expend value. The file is opened from disk on Windows and
 * from the classpath otherwise. load(DataInputStream) reads the header type codes, the record
 * count and three ints per record, and replaces datas only after all records are read.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarketStorageLimit {

	public static ArrayList<MarketStorageLimitBean> datas = new ArrayList<MarketStorageLimitBean>();
	public static int[] types;
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<MarketStorageLimitBean> load(){
		try {
			String osn = System.getProperties().getProperty("os.name").toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			if(pp) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StorageLimit.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StorageLimit.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MarketStorageLimitBean> load(DataInputStream dis){
		try {
			ArrayList<MarketStorageLimitBean> temp = new ArrayList<MarketStorageLimitBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for(int i=0;i<size;i++){
				MarketStorageLimitBean def = new MarketStorageLimitBean();
				// Each record is exactly three ints in this order. A record count larger than the
				// data makes readInt throw, and datas then keeps its previous list.
				def.ID = dis.readInt();
				def.AddStorageNumber = dis.readInt();
				def.Expend = dis.readInt();

				temp.add(def);
			}

			datas = temp;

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


	public static class MarketStorageLimitBean{
		public int ID;
		public int AddStorageNumber;
		public int Expend;
	}
	
}
