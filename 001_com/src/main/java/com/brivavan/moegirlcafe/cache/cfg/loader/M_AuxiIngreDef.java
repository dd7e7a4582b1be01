/*
 * Reads item definitions for the M_ViceIngre table into the static datas list, opening the file
 * from disk on Windows and from the classpath elsewhere. load(DataInputStream) reads a header of
 * column type codes into types, then a record count, then records in a fixed field order. It swaps
 * in the new list only when all records parse, so a failed read keeps the old one.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class M_AuxiIngreDef {

	public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();
	public static int[] types;

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<ItemDefBean> load() {
		try {
			String osn = System.getProperties().getProperty("os.name")
					.toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			if (pp) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/M_ViceIngre.bin")));
			} else {
				dis = new DataInputStream(M_AuxiIngreDef.class
						.getResourceAsStream("/def/M_ViceIngre.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ItemDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ItemDefBean> temp = new ArrayList<ItemDefBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				ItemDefBean def = new ItemDefBean();
				def.Id = dis.readInt();
				// Reads as many UTF strings as the bean's Name array holds, and later as many as
				// Desc holds; the field order here must match the file's column order.
				for (int j = 0; j < def.Name.length; j++) {
					def.Name[j] = dis.readUTF();
				}

				def.Quality = dis.readInt();
				for (int j = 0; j < def.Desc.length; j++) {
					def.Desc[j] = dis.readUTF();
				}

				def.CurrencyType = dis.readInt();
				def.Price = dis.readInt();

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

}
