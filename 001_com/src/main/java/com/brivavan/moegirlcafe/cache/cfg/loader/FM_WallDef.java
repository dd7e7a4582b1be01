/*
 * Loads wall definitions from FM_Wall.bin into datas as FurnitureDefBean records built with the
 * argument 12. The field order matches the wall decoration loader: names, unlock and price fields,
 * tile size, weight, group data, a New flag, descriptions, a Visible flag, a CD and effect fields.
 * A disk file is used on Windows and a classpath resource elsewhere. datas is replaced only after
 * the whole file parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FM_WallDef {

	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static int[] types;

	public static ArrayList<FurnitureDefBean> load() {
		try {
			DataInputStream dis;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FM_Wall.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/FM_Wall.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream dis) {
		try {
			ArrayList<FurnitureDefBean> ls = new ArrayList<FurnitureDefBean>();
			types = new int[dis.readInt()];
			for(int i=0;i<types.length;i++){
				types[i] = dis.readByte();
			}
			int dataSum = dis.readInt();
			for (int index = 0; index < dataSum; index++) {
				// This uses 12 where the wall decoration loader uses 14. The argument decides the
				// bean's setup before any field is read.
				FurnitureDefBean data = new FurnitureDefBean(12);
				data.Id = dis.readInt();
				// Reads one UTF string for each slot the bean's Name array holds.
				for (int i = 0; i < data.Name.length; i++) {
					data.Name[i] = dis.readUTF();
				}
				data.UnlockLv = dis.readInt();
				data.UnlockPrice = dis.readInt();
				data.CurrencyType = dis.readInt();
				data.Price = dis.readInt();
				data.GP = dis.readInt();
				data.EXP = dis.readInt();
				data.Sequence = dis.readInt();
				data.XTile = dis.readInt();
				data.YTile = dis.readInt();
				data.Weight = dis.readInt();
				data.GroupId = dis.readInt();
				for (int i = 0; i < data.GroupName.length; i++) {
					data.GroupName[i] = dis.readUTF();
				}
				// A four-byte int where any nonzero value means true.
				data.New = dis.readInt() != 0;
				for (int i = 0; i < data.Desc.length; i++) {
					data.Desc[i] = dis.readUTF();
				}
				// A single-byte boolean; its width differs from New's on purpose to match the
				// file.
				data.Visible = dis.readBoolean();
				data.CD = dis.readInt();
				data.EffectType = dis.readInt();
				data.EffectSum = dis.readInt();
				ls.add(data);
			}
			// Published only after every record parses, so a partial file never replaces the
			// table.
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

}
