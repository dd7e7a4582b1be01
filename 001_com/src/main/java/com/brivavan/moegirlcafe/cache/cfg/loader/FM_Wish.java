/*
 * Loads wish definitions from FM_Wish.bin into datas. It reads the shared column-type header, then
 * a count of records, each holding an id, one name, an unlock level and a duration in that order.
 * A disk file is used on Windows and a classpath resource elsewhere. The list is replaced only
 * when every record reads.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * 许愿数据表
 */
public class FM_Wish {

	public static ArrayList<FM_WishBean> datas = new ArrayList<FM_WishBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FM_WishBean> load() {
		try {
			DataInputStream dis;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Wish.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Wish.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FM_WishBean> load(DataInputStream dis) {
		try {
			ArrayList<FM_WishBean> ls = new ArrayList<FM_WishBean>();
			// The header's type bytes are kept in types; the record loop below reads its fields in
			// a fixed order and does not consult them.
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				FM_WishBean data = new FM_WishBean();
				data.Id = dis.readInt();
				// Unlike the mission and order tables, a wish has a single UTF name, not four.
				data.Name = dis.readUTF();
				data.UnlockLv = dis.readInt();
				data.Time = dis.readInt();
				ls.add(data);
			}
			// Published after the loop, so a truncated file leaves the previous wishes in place.
			datas = ls;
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
	 * Holds one wish row; load(DataInputStream) fills it in file order.
	 */
	public static class FM_WishBean {

		public int Id;

		public String Name;

		public int UnlockLv;

		/**
		 * 许愿时长
		 */
		public int Time;

	}

}
