/*
 * Loads staff clothing definitions from def/StaffClothes.bin into the static datas list, reading
 * under Statics.resPath on Windows and from the classpath otherwise. load(DataInputStream) reads a
 * type header, then for each record its Id, four names, Gender, Dress, Face and Head in that fixed
 * order.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffClothesDef {
	public static class StaffClothesDefBean {
		public int Id;
		public int Gender;
		/**
		 * One entry per language slot; four readUTF calls fill it.
		 */
		public String[] Name = new String[4];
		public int Dress;
		public int Face;
		public int Head;
	}

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<StaffClothesDefBean> datas = new ArrayList<StaffClothesDef.StaffClothesDefBean>();

	public static ArrayList<StaffClothesDefBean> load() {
		try {
			DataInputStream dis;
			String OS = System.getProperties().getProperty("os.name")
					.toLowerCase();
			if (OS.startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/StaffClothes" + ".bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/StaffClothes.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<StaffClothesDefBean> load(DataInputStream dis) {
		try {
			ArrayList<StaffClothesDefBean> tmp = new ArrayList<StaffClothesDef.StaffClothesDefBean>();
			// Header: a count, then one byte per entry kept in types; it precedes the record
			// count.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();
			for (int l = 0; l < size; l++) {
				StaffClothesDefBean bean = new StaffClothesDefBean();
				bean.Id = dis.readInt();
				for (int i = 0; i < bean.Name.length; i++) {
					bean.Name[i] = dis.readUTF();
				}
				// In the file Gender comes after the names, although the bean declares it before
				// them. The read order must follow the file, not the field order.
				bean.Gender = dis.readInt();
				bean.Dress = dis.readInt();
				bean.Face = dis.readInt();
				bean.Head = dis.readInt();
				tmp.add(bean);
			}

			// datas is replaced only after every record parses. A failure leaves the earlier list
			// in place, and that list is returned.
			datas = tmp;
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
}
