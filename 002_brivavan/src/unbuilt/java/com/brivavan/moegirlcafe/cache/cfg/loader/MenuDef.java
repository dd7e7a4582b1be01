/*
 * Loads menu rows from Menu2.bin into the static datas cache. Each row holds names, per-level
 * experience, number, research and star arrays, cost and unlock data, descriptions, upgrade
 * materials, a sequence and a start and end time. load() opens the file under Statics.resPath on
 * Windows or a classpath resource elsewhere and hands it to load(DataInputStream). The cache is
 * not cleared first, so on failure the previous rows are kept and returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class MenuDef {

	public MenuDef() {
	}

	/**
	 * The fixed array sizes set how many values the loader reads per row: four strings for Name
	 * and Desc, and ten ints for most level arrays.
	 */
	public static class MenuDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int[] EXP = new int[10];
		public int[] Number = new int[10];
		public int APCost = 0;
		public float Time = 0;
		public int Price = 0;
		public int[] ResearchTime = new int[10];
		public int[] ResearchAP = new int[10];
		public int UnlockLv;
		public int[] StarEXP = new int[10];
		public int FoodType;
		public int UnlockType;
		public int UnlockId;
		public String[] Desc = new String[4];
		public int UpgradeMainMaterial0;
		public int UpgradeMainMaterial1;
		public int[] UpgradeNeedSum0 = new int[10];
		public int[] UpgradeNeedSum1 = new int[10];
		public int Sequence;
		/**
		 * Both dates start as the creation time; the loader overwrites year through minute, so
		 * seconds and milliseconds keep that creation value.
		 */
		public Date StartTime = new Date();
		public Date EndTime = new Date();
	}

	final static public int BYTE = 0;
	final static public int SHORT = 1;
	final static public int INT = 2;
	final static public int STRING = 3;

	/**
	 * Values for UnlockType as read from the file; the loader stores the int without checking it
	 * against these.
	 */
	final static public int UNLOCK_TYPE_LEVEL = -1;
	final static public int UNLOCK_TYPE_SP_CUSTOMER_MISSION = 0;
	final static public int UNLOCK_TYPE_MYSTIC_SHOP = 2;
	final static public int UNLOCK_TYPE_ACHIEVEMENT = 3;
	final static public int UNLOCK_TYPE_ACTIVITY = 4;
	final static public int UNLOCK_TYPE_BLESS = 5;
	final static public int UNLOCK_TYPE_FAMILY = 6;


	static public int[] types;
	public static ArrayList<MenuDefBean> datas;
	static {
		datas = new ArrayList<MenuDefBean>();
	}

	

	public static ArrayList<MenuDefBean> load() {
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath +"def/Menu2" + ".bin")));
				
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def" + "/Menu2" + ".bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<MenuDefBean> load(DataInputStream din) {
		// A null stream passed in directly returns null instead of a list, unlike the failure path
		// below, which returns the cache.
		if (din == null)
			return null;
		try {
			ArrayList<MenuDefBean> datas = new ArrayList<MenuDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();

			for (int i = 0; i < dataLen; i++) {
				MenuDefBean row = new MenuDefBean();
				row.Id = din.readInt();
				for (int j = 0; j < row.Name.length; j++) {
					row.Name[j] = din.readUTF();
				}

				for (int j = 0; j < row.EXP.length; j++) {
					row.EXP[j] = din.readInt();
				}
				for (int j = 0; j < row.Number.length; j++) {
					row.Number[j] = din.readInt();
				}

				row.APCost = din.readInt();
				row.Time = din.readFloat();
				row.Price = din.readInt();

				for (int j = 0; j < row.ResearchTime.length; j++) {
					row.ResearchTime[j] = din.readInt();
				}

				for (int j = 0; j < row.ResearchAP.length; j++) {
					row.ResearchAP[j] = din.readInt();
				}

				row.UnlockLv = din.readInt();

				// only the first 9 star levels are stored in the file
				for (int j = 0; j < 9; j++) {
					row.StarEXP[j] = din.readInt();
				}

				row.FoodType = din.readInt();
				row.UnlockType = din.readInt();
				row.UnlockId = din.readInt();
				
				for (int j = 0; j < row.Desc.length; j++) {
					row.Desc[j] = din.readUTF();
				}
				
				row.UpgradeMainMaterial0 = din.readInt();
				row.UpgradeMainMaterial1 = din.readInt();
				
				// The two upgrade sums are interleaved per level: sum0 then sum1 for level 0, then
				// level 1, and so on for ten pairs, twenty ints in all.
				for (int j = 0; j < 10; j++) {
					row.UpgradeNeedSum0[j] = din.readInt();
					row.UpgradeNeedSum1[j] = din.readInt();
				}
				row.Sequence = din.readInt();
				// Times are 12-digit strings: four digits for the year, then two each for month,
				// day, hour and minute. The year is offset by 1900 and the month made 0-based for
				// the Date API. The day is set to 1 first so that changing the month cannot roll
				// over when the creation day exceeds that month's length.
				String str = din.readUTF();
				row.StartTime.setDate(1);
				row.StartTime.setYear(Integer.parseInt(str.substring(0, 4)) - 1900);
				row.StartTime.setMonth(Integer.parseInt(str.substring(4, 6)) - 1);
				row.StartTime.setDate(Integer.parseInt(str.substring(6, 8)));
				row.StartTime.setHours(Integer.parseInt(str.substring(8, 10)));
				row.StartTime.setMinutes(Integer.parseInt(str.substring(10, 12)));
				
				str = din.readUTF();
				row.EndTime.setDate(1);
				row.EndTime.setYear(Integer.parseInt(str.substring(0, 4)) - 1900);
				row.EndTime.setMonth(Integer.parseInt(str.substring(4, 6)) - 1);
				row.EndTime.setDate(Integer.parseInt(str.substring(6, 8)));
				row.EndTime.setHours(Integer.parseInt(str.substring(8, 10)));
				row.EndTime.setMinutes(Integer.parseInt(str.substring(10, 12)));
				
				datas.add(row);
			}

			din.close();
			MenuDef.datas = datas;

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stream is closed and the method returns the static cache, which still
			// holds the last successful load.
			try {
				din.close();
			} catch (Exception ex) {
			}
		}

		return datas;
	}
}
