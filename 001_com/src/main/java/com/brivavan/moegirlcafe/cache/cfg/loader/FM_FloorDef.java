/*
 * Loads the floor table from FM_Floor.bin into FurnitureDefBean rows held in the static datas
 * list. The source is a file under Statics.resPath on Windows hosts and a classpath resource
 * elsewhere. load(DataInputStream) reads a column-code header, a row count and then each row in a
 * fixed field order. datas changes only after every row is read, so a failure returns the earlier
 * list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_FloorDef {
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {

			DataInputStream in;
			boolean onPC = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			if (onPC) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Floor.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Floor.bin"));
			}
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream in) {
		try {
			ArrayList<FurnitureDefBean> list = new ArrayList<FurnitureDefBean>();
			// The column codes are stored in types but do not steer the reads, which follow the
			// fixed order below.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int lines = in.readInt();
			for (int line = 0; line < lines; line++) {
				FurnitureDefBean bean = new FurnitureDefBean(11);

				bean.Id = in.readInt();

				// This reads as many strings as the bean's Name array holds, so the constructor
				// argument must agree with the file's columns.
				for (int i = 0; i < bean.Name.length; i++) {
					bean.Name[i] = in.readUTF();
				}
				bean.UnlockLv = in.readInt();
				bean.UnlockPrice = in.readInt();

				bean.CurrencyType = in.readInt();
				bean.Price = in.readInt();
				bean.GP = in.readInt();
				bean.EXP = in.readInt();

				bean.Sequence = in.readInt();
				bean.XTile = in.readInt();
				bean.YTile = in.readInt();
				bean.Weight = in.readInt();
				bean.GroupId = in.readInt();
				for (int i = 0; i < bean.GroupName.length; i++) {
					bean.GroupName[i] = in.readUTF();
				}
				// Unlike the decoration table, no Height int comes between New and the
				// descriptions. Any change to the file's columns needs the same change here, or
				// every later field is misread.
				bean.New = in.readInt() != 0;

				for (int i = 0; i < bean.Desc.length; i++) {
					bean.Desc[i] = in.readUTF();
				}
				bean.Visible = in.readBoolean();
				bean.CD = in.readInt();

				bean.EffectType = in.readInt();
				bean.EffectSum = in.readInt();
				list.add(bean);
			}
			datas = list;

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
