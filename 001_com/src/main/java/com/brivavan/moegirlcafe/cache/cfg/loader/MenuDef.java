/*
 * Loads menu dish definitions from Menu2.bin into the static list datas. Each record is read field
 * by field in a fixed order, and the fixed-size arrays are filled by loops bounded by their
 * lengths. Two strings are turned into StartTime and EndTime dates. Unlike some sibling loaders,
 * load() does not clear datas first, treats only Windows as file-based, and looks up the resource
 * through Explore_AreaLv.class. load(DataInputStream) returns null when given a null stream.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class MenuDef {

	public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;

	/**
	 * Values for the UnlockType field of a record.
	 */
	public static final int UNLOCK_TYPE_SP_CUSTOMER_MISSION = 0;
	public static final int UNLOCK_TYPE_LEVEL = -1;
	public static final int UNLOCK_TYPE_MYSTIC_SHOP = 2;
	public static final int UNLOCK_TYPE_ACHIEVEMENT = 3;
	public static final int UNLOCK_TYPE_ACTIVITY = 4;
	public static final int UNLOCK_TYPE_BLESS = 5;
	public static final int UNLOCK_TYPE_FAMILY = 6;

	public static int[] types;
	public static ArrayList<MenuDefBean> datas = new ArrayList<MenuDefBean>();

	public static class MenuDefBean {
		public int Id;
		public String Name[] = new String[4];
		/**
		 * The read loops use these array lengths, so changing a size changes how many ints each
		 * record consumes and shifts every later field.
		 */
		public int EXP[] = new int[10];
		public int Number[] = new int[10];
		public int APCost=0;
		public float Time=0.0f;
		public int Price=0;
		public int ResearchTime[] = new int[10];
		public int ResearchAP[] = new int[10];
		public int UnlockLv;
		/**
		 * Only indexes 0 to 8 are filled by load, so StarEXP[9] stays 0.
		 */
		public int StarEXP[] = new int[10];
		public int FoodType;
		public int UnlockType;
		public int UnlockId;
		public String Desc[] = new String[4];
		public int UpgradeMainMaterial0;
		public int UpgradeMainMaterial1;
		public int UpgradeNeedSum0[] = new int[10];
		public int UpgradeNeedSum1[] = new int[10];
		public int Sequence;
		/**
		 * Both dates start at construction time and are overwritten piece by piece in load.
		 */
		public java.util.Date StartTime = new Date();
		public java.util.Date EndTime = new Date();
	}

	/**
	 * Only a "win" prefix selects the Statics.resPath file. Every other OS, Mac included, reads
	 * /def/Menu2.bin from the classpath, and the absolute path makes the lookup independent of the
	 * class used.
	 */
	public static ArrayList<MenuDefBean> load() {
		try {
			return load(System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win") ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath
							+ "def/Menu2.bin"))) : new DataInputStream(
					Explore_AreaLv.class.getResourceAsStream("/def/Menu2.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MenuDefBean> load(DataInputStream in) {
		// Only reached by direct callers, since load() always passes a wrapper object.
		if (in == null)
			return null;
		try {
			ArrayList<MenuDefBean> list = new ArrayList<MenuDefBean>();

			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				MenuDefBean data = new MenuDefBean();
				// read ID
				data.Id = in.readInt();

				for (int j = 0; j < data.Name.length; j++) {
					data.Name[j] = in.readUTF();
				}
				for (int j = 0; j < data.EXP.length; j++) {
					data.EXP[j] = in.readInt();
				}

				for (int j = 0; j < data.Number.length; j++) {
					data.Number[j] = in.readInt();
				}
				data.APCost = in.readInt();
				data.Time = in.readFloat();
				data.Price = in.readInt();
				for (int j = 0; j < data.ResearchTime.length; j++) {
					data.ResearchTime[j] = in.readInt();
				}

				for (int j = 0; j < data.ResearchAP.length; j++) {
					data.ResearchAP[j] = in.readInt();
				}
				data.UnlockLv = in.readInt();
				// the file holds 9 star values, the array keeps 10 slots
				for (int j = 0; j < 9; j++) {
					data.StarEXP[j] = in.readInt();
				}
				data.FoodType = in.readInt();
				data.UnlockType = in.readInt();
				data.UnlockId = in.readInt();
				for (int j = 0; j < data.Desc.length; j++) {
					data.Desc[j] = in.readUTF();
				}
				data.UpgradeMainMaterial0 = in.readInt();
				data.UpgradeMainMaterial1 = in.readInt();
				// The file stores the two upgrade sums as interleaved pairs, so each pass reads
				// one value for each array: 20 ints in total.
				for (int j = 0; j < data.UpgradeNeedSum0.length; j++) {
					data.UpgradeNeedSum0[j] = in.readInt();
					data.UpgradeNeedSum1[j] = in.readInt();
				}
				data.Sequence = in.readInt();
				// The string is split by position: chars 0-3 are the year, 4-5 the month, 6-7 the
				// day, 8-9 the hour and 10-11 the minute. A string shorter than 12 chars throws
				// and aborts the whole load.
				String time = in.readUTF();
				data.StartTime.setSeconds(0);
				data.StartTime.setMinutes(Integer.parseInt(time.substring(10, 12)));// 分钟
				data.StartTime.setHours(Integer.parseInt(time.substring(8, 10)));// 小时
				// The day is set to 1 before the month and year change, so a day carried over from
				// construction (for example 31) can't roll into the next month. The real day is
				// set last.
				data.StartTime.setDate(1);
				// java.util.Date months are zero-based and years count from 1900, hence the -1 and
				// -1900.
				data.StartTime.setMonth(Integer.parseInt(time.substring(4, 6)) - 1);// 月份 - 1
				data.StartTime.setYear(Integer.parseInt(time.substring(0, 4)) - 1900);
				data.StartTime.setDate(Integer.parseInt(time.substring(6, 8)));// 天
				// EndTime is built from the second string with the same positions and day-first
				// ordering.
				time = in.readUTF();
				data.EndTime.setSeconds(0);
				data.EndTime.setMinutes(Integer.parseInt(time.substring(10, 12)));
				data.EndTime.setHours(Integer.parseInt(time.substring(8, 10)));
				data.EndTime.setDate(1);
				data.EndTime.setMonth(Integer.parseInt(time.substring(4, 6)) - 1);
				data.EndTime.setYear(Integer.parseInt(time.substring(0, 4)) - 1900);
				data.EndTime.setDate(Integer.parseInt(time.substring(6, 8)));// 天

				list.add(data);
			}
			// Replaced only after all records parse; on failure, the old list stays.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}

		return datas;
	}
}
