/*
 * Loads storage limits (gold, dish and FG capacity per Id) from a binary table into the static
 * datas list. load() reads a file on Windows or a classpath resource otherwise.
 * load(DataInputStream) replaces datas only after every record has parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_StorageLimit {
	
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;
	
	public static ArrayList<FM_StorageLimitDefBean> datas = new ArrayList<FM_StorageLimitDefBean>();
	
	public static int[] types;
	
	public static ArrayList<FM_StorageLimitDefBean> load() {
		try {
			
			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");
			if (sysname.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/"+"FM_StorageLimit.bin")));
			}else {
				// If the resource is absent, the wrapped stream is null, the first read fails, and
				// the previous list is returned.
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_StorageLimit.bin"));
			}
			
			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<FM_StorageLimitDefBean> load(DataInputStream din) {
		try {
			ArrayList<FM_StorageLimitDefBean> datas = new ArrayList<FM_StorageLimitDefBean>();
			
			// The header is an int count and that many bytes, followed by an int record count and
			// four ints per record. types is replaced as soon as the header is read.
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
				FM_StorageLimitDefBean bean = new FM_StorageLimitDefBean();
				bean.Id = din.readInt();
				bean.GoldStorage = din.readInt();
				bean.DishStorage = din.readInt();
				bean.FGStorage = din.readInt();				
				datas.add(bean);
			}
			din.close();
			FM_StorageLimit.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return FM_StorageLimit.datas;
	}

	public static class FM_StorageLimitDefBean {
		public int Id;
		public int GoldStorage;
		public int DishStorage;
		public int FGStorage;
	}
}
