/*
 * Loads storage caps from FM_StorageLimit.bin. After the shared column-type header, each record is
 * four ints read in order into the id and the gold, dish and FG storage fields. The platform check
 * picks a disk file on Windows and a classpath resource elsewhere. datas is replaced only when
 * every record reads; otherwise it keeps its old contents.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_StorageLimit {

	public static ArrayList<FM_StorageLimitDefBean> datas = new ArrayList<FM_StorageLimitDefBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FM_StorageLimitDefBean> load() {
		try {
			DataInputStream dis;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_StorageLimit.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_StorageLimit.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_StorageLimitDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_StorageLimitDefBean> ls = new ArrayList<FM_StorageLimitDefBean>();
			// Header: an int count followed by that many type bytes, stored into types.
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			// A record count of zero produces an empty table, which still replaces the old one.
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				FM_StorageLimitDefBean data = new FM_StorageLimitDefBean();
				data.Id = dis.readInt();
				data.GoldStorage = dis.readInt();
				data.DishStorage = dis.readInt();
				data.FGStorage  = dis.readInt();
				ls.add(data);
			}
			// Published after the loop, so an end-of-file in the middle of a record keeps the
			// previous table.
			datas = ls;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing runs on every path, so the caller's stream is closed after this call.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * Holds one storage-cap row, with fields in the same order as the file.
	 */
	public static class FM_StorageLimitDefBean {
		
		public int Id;
		
		public int GoldStorage;
		
		public int DishStorage;
		
		public int FGStorage;
		
	}

}
