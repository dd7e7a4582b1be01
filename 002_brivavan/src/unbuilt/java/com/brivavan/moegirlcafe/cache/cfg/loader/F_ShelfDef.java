/*
 * Reads the shelf furniture table into FurnitureDefBean rows, using the same header-then-rows
 * layout as the decoration table but a different field order. Here the descriptions and the start
 * time follow the group fields, and Visible comes after the time. Three description strings are
 * read and the fourth slot is set empty, Height is fixed rather than read, and the start time may
 * be the literal "null". The static datas list changes only once all rows parse; otherwise the
 * previous list is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class F_ShelfDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			// Windows reads F_Shelf.bin from the resource folder on disk; other systems load
			// /def/F_Shelf.bin from the classpath.
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/F_Shelf.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/F_Shelf.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<FurnitureDefBean> load(DataInputStream din) {
		try {
			ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {
				FurnitureDefBean row = new FurnitureDefBean(17);

				row.Id = din.readInt();

				for (int j = 0; j < row.Name.length; j++) {
					row.Name[j] = din.readUTF();
				}

				row.UnlockLv = din.readInt();
				row.UnlockPrice = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.GP = din.readInt();
				row.EXP = din.readInt();
				row.Sequence = din.readInt();
				row.XTile = din.readInt();
				row.YTile = din.readInt();
				row.Weight = din.readInt();
				

				row.GroupId = din.readInt();

				for (int j = 0; j < row.GroupName.length; j++) {
					row.GroupName[j] = din.readUTF();
				}
				row.New = (din.readInt() != 0);
				
				// The shelf file stores three description strings per row, so Desc[3] is filled
				// with an empty string; this relies on the bean's Desc array having at least four
				// slots.
				row.Desc[0] = din.readUTF();
				row.Desc[1] = din.readUTF();
				row.Desc[2] = din.readUTF();
				row.Desc[3] = "";
				String showStartDateStr = din.readUTF();
				// The literal "null", in any letter case, skips date parsing and leaves
				// ShowStartTime and ShowStartTimeMM as the bean constructor set them. Otherwise
				// the same yyyyMMddHHmm positions apply, so month "01" becomes 0.
				if(!showStartDateStr.equalsIgnoreCase("null")){
					row.ShowStartTime.setYear(Integer.parseInt(showStartDateStr.substring(0, 4)) - 1900);
					row.ShowStartTime.setMonth(Integer.parseInt(showStartDateStr.substring(4, 6)) - 1);
					row.ShowStartTime.setDate(Integer.parseInt(showStartDateStr.substring(6, 8)));
					row.ShowStartTime.setHours(Integer.parseInt(showStartDateStr.substring(8, 10)));
					row.ShowStartTime.setMinutes(Integer.parseInt(showStartDateStr.substring(10, 12)));
					row.ShowStartTime.setSeconds(0);
	
					row.ShowStartTimeMM = row.ShowStartTime.getTime();
				}

				row.Visible = din.readBoolean();
				// Height is not stored in the shelf file; every shelf row gets 100.
				row.Height = 100;
				
				row.CD = din.readInt();
				row.EffectType = din.readInt();
				row.EffectSum = din.readInt();
				
				datas.add(row);
			}

			din.close();

			// datas is replaced only here, after every row has parsed; an exception jumps to the
			// catch, and the previously published list is returned.
			F_ShelfDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return F_ShelfDef.datas;
	}
}
