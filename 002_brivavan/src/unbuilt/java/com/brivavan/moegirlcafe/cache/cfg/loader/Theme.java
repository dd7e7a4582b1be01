/*
 * Loads theme definitions from a binary table into ThemeBean rows and answers collection questions
 * about them against a player's GameData. load() picks a file under Statics.resPath on Windows or
 * a classpath resource elsewhere. load(DataInputStream) then decodes the header and rows, and
 * replaces the static datas list only if every row decoded. Each ThemeBean keeps its furniture ids
 * per category in parallel id, total and roll lists, which can also be reached through furnitures
 * by category code. getThemeCollectionSum reads the static datas, so it reflects whatever the last
 * successful load stored.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class Theme {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	/**
	 * Filled by load(DataInputStream) with one byte per header entry. The count comes from the
	 * stream's leading int, and the array is replaced on every read, even one that later fails.
	 */
	public static int[] types;

	/**
	 * Holds the last table that decoded without error. load(DataInputStream) swaps in a new list
	 * only at the end, so a failed read leaves the previous rows here.
	 */
	public static ArrayList<ThemeBean> datas = new ArrayList<>();

	/**
	 * One decoded row. Field values arrive in the order load(DataInputStream) reads them, not the
	 * order in which they are declared here.
	 */
	public static class ThemeBean {
		public int Id;
		public String[] Name = new String[4];
		public int CurrencyType; // 货币类型
		public int[] Price = new int[2]; // 售价
		/**
		 * Indexed by the same category codes that getStorageFurniture takes: 6 Table, 7 Chair, 8
		 * Kitchen, 9 Container, 11 Floor, 12 Wall, 13 Deco, 14 WallDeco. Those slots hold the same
		 * list objects as the named fields, and every other slot stays null.
		 */
		public ArrayList[] furnitures = new ArrayList[30];
		public ArrayList<Integer> Table = new ArrayList<>();
		public ArrayList<Integer> Chair = new ArrayList<>();
		public ArrayList<Integer> Kitchen = new ArrayList<>();
		public ArrayList<Integer> Container = new ArrayList<>();
		public ArrayList<Integer> Floor = new ArrayList<>();
		public ArrayList<Integer> WallDeco = new ArrayList<>();
		public ArrayList<Integer> Deco = new ArrayList<>();
		public ArrayList<Integer> Wall = new ArrayList<>();

		/**
		 * Each _Total list runs parallel to its id list: index k in Table_Total belongs to the id
		 * at index k in Table. The _Roll lists below follow the same rule.
		 */
		public ArrayList<Integer> Table_Total = new ArrayList<>();
		public ArrayList<Integer> Chair_Total = new ArrayList<>();
		public ArrayList<Integer> Kitchen_Total = new ArrayList<>();
		public ArrayList<Integer> Container_Total = new ArrayList<>();
		public ArrayList<Integer> Floor_Total = new ArrayList<>();
		public ArrayList<Integer> WallDeco_Total = new ArrayList<>();
		public ArrayList<Integer> Deco_Total = new ArrayList<>();
		public ArrayList<Integer> Wall_Total = new ArrayList<>();

		public ArrayList<Integer> Table_Roll = new ArrayList<>();
		public ArrayList<Integer> Chair_Roll = new ArrayList<>();
		public ArrayList<Integer> Kitchen_Roll = new ArrayList<>();
		public ArrayList<Integer> Container_Roll = new ArrayList<>();
		public ArrayList<Integer> Floor_Roll = new ArrayList<>();
		public ArrayList<Integer> WallDeco_Roll = new ArrayList<>();
		public ArrayList<Integer> Deco_Roll = new ArrayList<>();
		public ArrayList<Integer> Wall_Roll = new ArrayList<>();

		public float PriceRate = 1f;
		public Date StartTime = new Date();
		public Date EndTime = new Date();
		/**
		 * Millisecond forms of the Date fields, taken after parsing, so that checks such as
		 * inDisplayRange compare plain longs.
		 */
		public long StartTimeMM;
		public long EndTimeMM;
		public Date ShowStartTime = new Date();
		public Date ShowEndTime = new Date();
		public long ShowStartTimeMM;
		public long ShowEndTimeMM;
		public boolean Display;
		public int UserId;

		/**
		 * Both ends are inclusive: a time equal to ShowStartTimeMM or to ShowEndTimeMM is in
		 * range.
		 */
		public boolean inDisplayRange(long currTimeMM) {
			if (currTimeMM >= ShowStartTimeMM && currTimeMM <= ShowEndTimeMM) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Counts list entries, so a duplicate id counts twice. Paired with getThemeCollectedSum it
		 * gives progress such as 3 of 10.
		 */
		public int getThemeStorageSum() {
			return Table.size() + Chair.size() + Kitchen.size() + Container.size() + Floor.size() + WallDeco.size()
					+ Deco.size() + Wall.size();
		}

		/**
		 * Counts how many of this theme's ids the player's storage holds. Each list is looked up
		 * in gameData with its own category code, the same codes used by furnitures, and any
		 * non-null result counts as owned.
		 */
		public int getThemeCollectedSum(GameData gameData) {
			int collection = 0;
			for (int j = 0; j < Table.size(); j++) {
				int id = Table.get(j);
				StorageFurniture f = gameData.getStorageFurniture(6, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Chair.size(); j++) {
				int id = Chair.get(j);
				StorageFurniture f = gameData.getStorageFurniture(7, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Kitchen.size(); j++) {
				int id = Kitchen.get(j);
				StorageFurniture f = gameData.getStorageFurniture(8, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Container.size(); j++) {
				int id = Container.get(j);
				StorageFurniture f = gameData.getStorageFurniture(9, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Floor.size(); j++) {
				int id = Floor.get(j);
				StorageFurniture f = gameData.getStorageFurniture(11, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Wall.size(); j++) {
				int id = Wall.get(j);
				StorageFurniture f = gameData.getStorageFurniture(12, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < Deco.size(); j++) {
				int id = Deco.get(j);
				StorageFurniture f = gameData.getStorageFurniture(13, id);
				if (f != null) {
					collection++;
				}
			}
			for (int j = 0; j < WallDeco.size(); j++) {
				int id = WallDeco.get(j);
				StorageFurniture f = gameData.getStorageFurniture(14, id);
				if (f != null) {
					collection++;
				}
			}
			return collection;
		}
	}

	/**
	 * Opens Statics.resPath + def/Theme2.bin when os.name starts with win in any case, and the
	 * /def/Theme2.bin classpath resource otherwise. Any exception while opening falls back to
	 * returning the current static datas.
	 */
	public static ArrayList<ThemeBean> load() {
		ArrayList<ThemeBean> datas = null;
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");// 通过Java提供的系统属性的getProperty()函数来获取
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Theme2.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Theme2.bin"));
			}
			datas = load(din);
		} catch (Exception e) {
			e.printStackTrace();
			datas = Theme.datas;
		}
		return datas;
	}

	/**
	 * Decodes the whole stream into a fresh list and publishes it to Theme.datas only after the
	 * last row. An exception anywhere skips that assignment, so the return value is then the
	 * previously loaded list. The stream is closed in finally either way.
	 */
	public static ArrayList<ThemeBean> load(DataInputStream din) {
		try {

			ArrayList<ThemeBean> datas = new ArrayList<>();

			// Header: an int count followed by that many single bytes, read before the row count.
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {
				// Row layout, which must be read in exactly this order: Id, four UTF names, eight
				// UTF furniture fields (Table, Chair, Kitchen, Container, Floor, WallDeco, Deco,
				// Wall), CurrencyType, two price ints, the PriceRate float, StartTime, EndTime,
				// Display, UserId, ShowStartTime, ShowEndTime.
				ThemeBean row = new ThemeBean();
				row.Id = din.readInt();
				for (int j = 0; j < row.Name.length; j++)
					row.Name[j] = din.readUTF();
				{
					// Each field holds comma-separated tokens of the form id_total_roll. For
					// example, 501_3_20 adds 501 to Table, 3 to Table_Total and 20 to Table_Roll.
					// An empty field splits into one empty token whose temp[1] throws, so a stack
					// trace is printed and the list stays empty.
					String[] Table = din.readUTF().split(",");
					for (int j = 0; j < Table.length; j++) {
						try {
							String[] temp = Table[j].split("_");
							// Total and roll are parsed before anything is added, so a malformed
							// token adds to none of the three lists and they stay aligned by
							// index. Underscore parts past the third are ignored.
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Table.add(Integer.parseInt(temp[0]));
							row.Table_Total.add(total);
							row.Table_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Stores the list itself, not a copy, so later changes to row.Table show
					// through furnitures[6].
					row.furnitures[6] = row.Table;
				}

				{
					String[] Chair = din.readUTF().split(",");
					for (int j = 0; j < Chair.length; j++) {
						try {
							String[] temp = Chair[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Chair.add(Integer.parseInt(temp[0]));
							row.Chair_Total.add(total);
							row.Chair_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[7] = row.Chair;
				}

				{
					String[] Kitchen = din.readUTF().split(",");
					for (int j = 0; j < Kitchen.length; j++) {
						try {
							String[] temp = Kitchen[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Kitchen.add(Integer.parseInt(temp[0]));
							row.Kitchen_Total.add(total);
							row.Kitchen_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[8] = row.Kitchen;
				}

				{
					String[] Container = din.readUTF().split(",");
					for (int j = 0; j < Container.length; j++) {
						try {
							String[] temp = Container[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Container.add(Integer.parseInt(temp[0]));
							row.Container_Total.add(total);
							row.Container_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[9] = row.Container;
				}

				{
					String[] Floor = din.readUTF().split(",");
					for (int j = 0; j < Floor.length; j++) {
						try {
							String[] temp = Floor[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Floor.add(Integer.parseInt(temp[0]));
							row.Floor_Total.add(total);
							row.Floor_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[11] = row.Floor;
				}

				{
					// WallDeco comes before Deco in the stream but lands in slot 14, after Deco's
					// slot 13.
					String[] WallDeco = din.readUTF().split(",");
					for (int j = 0; j < WallDeco.length; j++) {
						try {
							String[] temp = WallDeco[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.WallDeco.add(Integer.parseInt(temp[0]));
							row.WallDeco_Total.add(total);
							row.WallDeco_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[14] = row.WallDeco;
				}

				{
					String[] Deco = din.readUTF().split(",");
					for (int j = 0; j < Deco.length; j++) {
						try {
							String[] temp = Deco[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Deco.add(Integer.parseInt(temp[0]));
							row.Deco_Total.add(total);
							row.Deco_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[13] = row.Deco;
				}

				{
					String[] Wall = din.readUTF().split(",");
					for (int j = 0; j < Wall.length; j++) {
						try {
							String[] temp = Wall[j].split("_");
							int total = Integer.parseInt(temp[1]), roll = Integer.parseInt(temp[2]);
							row.Wall.add(Integer.parseInt(temp[0]));
							row.Wall_Total.add(total);
							row.Wall_Roll.add(roll);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					row.furnitures[12] = row.Wall;
				}

				// The four numeric reads must stay in this order: CurrencyType, Price[0],
				// Price[1], PriceRate.
				row.CurrencyType = din.readInt();

				row.Price[0] = din.readInt();
				row.Price[1] = din.readInt();
				row.PriceRate = din.readFloat();
				{
					String StartTime = din.readUTF();
					// Time strings are laid out yyyyMMddHHmm. Resetting to the Date(70,0,1) base
					// first zeroes the milliseconds and sets day-of-month to 1. That way setMonth
					// cannot roll into the next month (as a day 31 would in a 30-day month) before
					// setDate runs. The setters work in the local time zone.
					row.StartTime.setTime(new Date(70, 0, 1).getTime());
					// Date stores years as offsets from 1900 and months from 0, hence the two
					// subtractions.
					row.StartTime.setYear(Integer.parseInt(StartTime.substring(0, 4)) - 1900);
					row.StartTime.setMonth(Integer.parseInt(StartTime.substring(4, 6)) - 1);
					row.StartTime.setDate(Integer.parseInt(StartTime.substring(6, 8)));
					row.StartTime.setHours(Integer.parseInt(StartTime.substring(8, 10)));
					row.StartTime.setMinutes(Integer.parseInt(StartTime.substring(10, 12)));
					row.StartTime.setSeconds(0);
					row.StartTimeMM = row.StartTime.getTime();
				}
				{
					String EndTime = din.readUTF();
					row.EndTime.setTime(new Date(70, 0, 1).getTime());
					row.EndTime.setYear(Integer.parseInt(EndTime.substring(0, 4)) - 1900);
					row.EndTime.setMonth(Integer.parseInt(EndTime.substring(4, 6)) - 1);
					row.EndTime.setDate(Integer.parseInt(EndTime.substring(6, 8)));
					row.EndTime.setHours(Integer.parseInt(EndTime.substring(8, 10)));
					row.EndTime.setMinutes(Integer.parseInt(EndTime.substring(10, 12)));
					row.EndTime.setSeconds(0);
					row.EndTimeMM = row.EndTime.getTime();
				}
				// Display is read between the two time pairs. getThemeCollectionSum counts only
				// themes where it is true.
				row.Display = din.readBoolean();
				row.UserId = din.readInt();
				{
					String ShowStartTime = din.readUTF();
					row.ShowStartTime.setTime(new Date(70, 0, 1).getTime());
					row.ShowStartTime.setYear(Integer.parseInt(ShowStartTime.substring(0, 4)) - 1900);
					row.ShowStartTime.setMonth(Integer.parseInt(ShowStartTime.substring(4, 6)) - 1);
					row.ShowStartTime.setDate(Integer.parseInt(ShowStartTime.substring(6, 8)));
					row.ShowStartTime.setHours(Integer.parseInt(ShowStartTime.substring(8, 10)));
					row.ShowStartTime.setMinutes(Integer.parseInt(ShowStartTime.substring(10, 12)));
					row.ShowStartTime.setSeconds(0);
					row.ShowStartTimeMM = row.ShowStartTime.getTime();
				}
				{
					String ShowEndTime = din.readUTF();
					row.ShowEndTime.setTime(new Date(70, 0, 1).getTime());
					row.ShowEndTime.setYear(Integer.parseInt(ShowEndTime.substring(0, 4)) - 1900);
					row.ShowEndTime.setMonth(Integer.parseInt(ShowEndTime.substring(4, 6)) - 1);
					row.ShowEndTime.setDate(Integer.parseInt(ShowEndTime.substring(6, 8)));
					row.ShowEndTime.setHours(Integer.parseInt(ShowEndTime.substring(8, 10)));
					row.ShowEndTime.setMinutes(Integer.parseInt(ShowEndTime.substring(10, 12)));
					row.ShowEndTime.setSeconds(0);
					row.ShowEndTimeMM = row.ShowEndTime.getTime();
				}
				datas.add(row);
			}

			// Runs only when every row decoded, so readers of Theme.datas never see a half-built
			// list.
			Theme.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Theme.datas;
	}

	/**
	 * Counts displayed themes, other than Id 10, whose every furniture id is found in the player's
	 * storage. A theme whose eight lists are all empty counts as fully collected.
	 */
	public static int getThemeCollectionSum(GameData gameData) {
		int collection = 0;
		for (int i = 0; i < datas.size(); i++) {
			ThemeBean bean = datas.get(i);
			if (bean.Display && bean.Id != 10) {// 跳过编号为 10 的主题
				boolean allCollect = true;
				for (int j = 0; j < bean.Table.size(); j++) {
					int id = bean.Table.get(j);
					StorageFurniture f = gameData.getStorageFurniture(6, id);
					if (f == null) {
						allCollect = false;
						// break leaves only this list's loop. The later lists are still scanned,
						// but nothing sets allCollect back to true.
						break;
					}
				}
				for (int j = 0; j < bean.Chair.size(); j++) {
					int id = bean.Chair.get(j);
					StorageFurniture f = gameData.getStorageFurniture(7, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.Kitchen.size(); j++) {
					int id = bean.Kitchen.get(j);
					StorageFurniture f = gameData.getStorageFurniture(8, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.Container.size(); j++) {
					int id = bean.Container.get(j);
					StorageFurniture f = gameData.getStorageFurniture(9, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.Floor.size(); j++) {
					int id = bean.Floor.get(j);
					StorageFurniture f = gameData.getStorageFurniture(11, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.Wall.size(); j++) {
					int id = bean.Wall.get(j);
					StorageFurniture f = gameData.getStorageFurniture(12, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.Deco.size(); j++) {
					int id = bean.Deco.get(j);
					StorageFurniture f = gameData.getStorageFurniture(13, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				for (int j = 0; j < bean.WallDeco.size(); j++) {
					int id = bean.WallDeco.get(j);
					StorageFurniture f = gameData.getStorageFurniture(14, id);
					if (f == null) {
						allCollect = false;
						break;
					}
				}
				// A theme adds one, however many pieces it has.
				if (allCollect) {
					collection++;
				}
			}
		}
		return collection;
	}
}
