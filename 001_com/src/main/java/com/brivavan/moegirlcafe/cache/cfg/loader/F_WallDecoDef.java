/*
 * Parses F_WallDeco.bin into FurnitureDefBean records held in the static datas list. load()
 * chooses between a file under Statics.resPath on Windows and a classpath resource elsewhere. It
 * delegates to load(DataInputStream), which reads a header and then the records in a fixed field
 * order. Because the parsed list is swapped in only at the end, a read error leaves the earlier
 * datas untouched.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class F_WallDecoDef {

	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	/**
	 * Returns datas as it was if the file or resource cannot be opened.
	 */
	public static ArrayList<FurnitureDefBean> load() {
		try {
			if(System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")){
				return load(new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/F_WallDeco.bin"))));

			}else{
				return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/F_WallDeco.bin")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream in) {
		try {
			ArrayList<FurnitureDefBean> temp = new ArrayList<FurnitureDefBean>();
			// The header is an int count of bytes, copied into types.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int len = in.readInt();
			for (int i = 0; i < len; i++) {
				// The argument goes straight to the bean. The string loops depend on the sizes of
				// the bean's Name, GroupName and Desc arrays, so those sizes must agree with the
				// file.
				FurnitureDefBean t = new FurnitureDefBean(14);
				t.Id = in.readInt();
				for (int j = 0; j < t.Name.length; j++) {
					t.Name[j] = in.readUTF();
				}
				t.UnlockLv = in.readInt();
				t.UnlockPrice = in.readInt();
				t.CurrencyType = in.readInt();
				t.Price = in.readInt();
				t.GP = in.readInt();
				t.EXP = in.readInt();

				t.Sequence = in.readInt();
				t.XTile = in.readInt();
				t.YTile = in.readInt();
				t.Weight = in.readInt();
				t.GroupId = in.readInt();
				for (int j = 0; j < t.GroupName.length; j++) {
					t.GroupName[j] = in.readUTF();
				}
				// Any nonzero int means New is true. Visible below is a one-byte boolean.
				t.New = (in.readInt() != 0);
				for (int j = 0; j < t.Desc.length; j++) {
					t.Desc[j] = in.readUTF();
				}
				t.Visible = in.readBoolean();
				t.CD = in.readInt();
				t.EffectType = in.readInt();
				t.EffectSum = in.readInt();

				temp.add(t);
			}
			// This is reached only after all len records parse, and the finally block then closes
			// the stream.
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
}
