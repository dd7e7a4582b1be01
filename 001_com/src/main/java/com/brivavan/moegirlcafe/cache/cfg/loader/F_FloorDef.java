/*
 * Reads the floor definition table into a shared static list and replaces it only after every row
 * parses. load() opens the file under Statics.resPath on Windows or the classpath resource
 * otherwise. load(DataInputStream) then reads the column type header, the row count and each row
 * in the fixed field order, and closes the stream.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * @Desc 地板定义配置表
 */
public class F_FloorDef {
	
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
			// The OS check looks for os.name starting with "win", in any letter case.
			DataInputStream dis = pcType ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath + "def/F_Floor.bin")))
					: new DataInputStream(Explore_AreaLv.class
							.getResourceAsStream("/def/F_Floor.bin"));

			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Parses into a fresh list, so a failure partway through leaves datas and its earlier rows in
	 * place.
	 */
	public static ArrayList<FurnitureDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FurnitureDefBean> tmp = new ArrayList<FurnitureDefBean>();
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int length = dis.readInt();
			for (int i = 0; i < length; i++) {

				FurnitureDefBean bean = new FurnitureDefBean(11);

				bean.Id = dis.readInt();
				//名字与描述text
				for (int x = 0;x<bean.Name.length;x++) {
					// The Name, GroupName and Desc arrays get one string per slot; their lengths
					// are set by the bean the constructor built.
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
		// Also returned when the stream ends early or a read fails.
		return datas;
	}

}
