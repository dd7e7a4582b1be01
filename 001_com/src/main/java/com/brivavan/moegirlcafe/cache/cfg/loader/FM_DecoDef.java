/*
 * Loads the decoration table from FM_Deco.bin into FurnitureDefBean rows and keeps them in the
 * static datas list. The no-argument load chooses the data source and passes the stream to
 * load(DataInputStream). That method reads a header of column codes, then a row count, then each
 * row's fields in a fixed order. datas is replaced only after every row has been read, so a failed
 * read keeps and returns the previous list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_DecoDef {
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			DataInputStream in;
			// On a Windows host the table comes from the file under Statics.resPath; on any other
			// host it comes from the classpath resource in the root def folder.
			boolean onPC = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win");
			if (onPC) {
				in = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Deco.bin")));
			} else {
				in = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Deco.bin"));
			}
			// A missing file fails here or inside load(in); either way the exception is printed
			// and the current datas is returned.
			return load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream in) {
		try {
			ArrayList<FurnitureDefBean> list = new ArrayList<FurnitureDefBean>();
			// The header is an int column count, then one signed byte per column; the reads below
			// follow a fixed order whatever these codes hold.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			int lines = in.readInt();
			for (int line = 0; line < lines; line++) {
				FurnitureDefBean bean = new FurnitureDefBean(13);

				bean.Id = in.readInt();

				// This reads as many UTF strings as the bean's Name array holds, so the array
				// sizes set by the constructor must match the file's columns.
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
				bean.New = in.readInt() != 0;

				bean.Height = in.readInt();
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
