/*
 * Reads the container definition table into a shared static list. load() opens the file on Windows
 * or the classpath resource on other systems, then load(DataInputStream) reads a column type
 * header, a row count and the rows, in the same field order as the chair table, and closes the
 * stream in finally.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class F_ContainerDef {

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;


	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			boolean pcType = System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win");
			DataInputStream dis = pcType ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath + "def/F_Container.bin")))
					: new DataInputStream(Explore_AreaLv.class
							.getResourceAsStream("/def/F_Container.bin"));

			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FurnitureDefBean> tmp = new ArrayList<FurnitureDefBean>();
			// The header is an int count followed by that many type bytes, one per column.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int length = dis.readInt();
			for (int i = 0; i < length; i++) {

				FurnitureDefBean bean = new FurnitureDefBean(9);

				bean.Id = dis.readInt();
				for (int x = 0;x<bean.Name.length;x++) {
					bean.Name[x] = dis.readUTF();
				}
				bean.UnlockLv = dis.readInt();
				bean.UnlockPrice = dis.readInt();
				bean.CurrencyType = dis.readInt();
				bean.Price = dis.readInt();
				bean.GP = dis.readInt();
				bean.EXP = dis.readInt();
				bean.Sequence = dis.readInt();
				bean.XTile = dis.readInt();
				bean.YTile = dis.readInt();
				bean.Weight = dis.readInt();
				bean.GroupId = dis.readInt();
				for (int x = 0;x<bean.GroupName.length;x++) {
					bean.GroupName[x] = dis.readUTF();
				}
				// Zero means false; any other int means true.
				bean.New = dis.readInt() == 0 ? false : true;
				for (int x = 0;x<bean.Desc.length;x++) {
					bean.Desc[x] = dis.readUTF();
				}
				bean.Visible = dis.readBoolean();
				bean.CD = dis.readInt();
				bean.EffectType = dis.readInt();
				bean.EffectSum = dis.readInt();

				tmp.add(bean);
			}
			// Reached only when every row has parsed; a short or corrupt file throws earlier, so
			// datas keeps its earlier rows.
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
		// Returns the new list on success, otherwise the list that was already shared.
		return datas;
	}

}
