/*
 * Loads food truck definitions from a binary table. Each truck has four names, four descriptions,
 * unlock and price values, five staff counts, five rewards, four upgrade material lists, and
 * upgrade times and coin costs. load() takes the disk file on Windows and macOS and the classpath
 * resource elsewhere, then load(DataInputStream) parses a column-type header, a row count and the
 * rows. Rewards and materials are stored as text and split into RewardBean objects. The static
 * datas list is swapped in only after a full parse.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FoodTruckDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	public static ArrayList<FoodTruckDefBean> datas = new ArrayList<FoodTruckDefBean>();

	/**
	 * One truck row. Name and Desc each receive four strings, and Number receives five rewards.
	 * LvUpMaterials receives four lists, one per material string.
	 */
	public static class FoodTruckDefBean {
		public int Id;
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public int UnlockLv;
		public int CurrencyType;
		public int Price;
		public int time;
		public int[] LvStaff = new int[5];
		public ArrayList<RewardBean> Number = new ArrayList<RewardBean>();
		public ArrayList<ArrayList<RewardBean>> LvUpMaterials = new ArrayList<ArrayList<RewardBean>>();
		public int[] LvUpTime = new int[5];
		public int[] LvUpCoins = new int[5];
	}

	public static ArrayList<FoodTruckDefBean> load() {
		// The current list is kept until a new one has been read. If parsing fails, the old rows
		// are returned.
		try {

			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");

			// Unlike the other loaders here, macOS also reads from the resource folder on disk
			// rather than the classpath.
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/FoodTruck.bin")));
			} else {
				din = new DataInputStream(FoodTruckDef.class.getResourceAsStream("/def/FoodTruck.bin"));
			}

			return load(din);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<FoodTruckDefBean> load(DataInputStream din) {
		// A null stream returns null instead of the current list, so callers of this overload must
		// handle null.
		if (din == null) {
			return null;
		}

		try {
			ArrayList<FoodTruckDefBean> datas = new ArrayList<FoodTruckDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {

				FoodTruckDefBean row = new FoodTruckDefBean();

				row.Id = din.readInt();

				row.Name[0] = din.readUTF();
				row.Name[1] = din.readUTF();
				row.Name[2] = din.readUTF();
				row.Name[3] = din.readUTF();

				row.Desc[0] = din.readUTF();
				row.Desc[1] = din.readUTF();
				row.Desc[2] = din.readUTF();
				row.Desc[3] = din.readUTF();

				row.UnlockLv = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.time = din.readInt();

				row.LvStaff[0] = din.readInt();
				row.LvStaff[1] = din.readInt();
				row.LvStaff[2] = din.readInt();
				row.LvStaff[3] = din.readInt();
				row.LvStaff[4] = din.readInt();

				// Each of the five reward strings has the form type_id_sum. For example,
				// "2_15_300" gives type 2, id 15 and finalSum 300; a missing part or a non-number
				// throws and aborts the load.
				for (int j = 0; j < 5; j++) {
					RewardBean bean = new RewardBean();
					String content = din.readUTF();
					// type_id_sum
					String[] s2 = content.split("_");
					bean.type = Integer.parseInt(s2[0]);
					bean.id = Integer.parseInt(s2[1]);
					bean.finalSum = Integer.parseInt(s2[2]);
					row.Number.add(bean);
				}

				for (int j = 0; j < 4; j++) {
					ArrayList<RewardBean> beans = new ArrayList<RewardBean>();

					String content = din.readUTF();
					// type_id_sum entries separated by '|'
					String[] array = content.replace("|", " ").split(" ");
					for (int k = 0; k < array.length; k++) {
						RewardBean bean = new RewardBean();
						String[] s2 = array[k].split("_");
						bean.type = Integer.parseInt(s2[0]);
						bean.id = Integer.parseInt(s2[1]);
						bean.finalSum = Integer.parseInt(s2[2]);
						beans.add(bean);

					}

					row.LvUpMaterials.add(beans);
				}

				// Four upgrade times and four coin costs are read, so slot 4 of each five-slot
				// array keeps its default 0.
				row.LvUpTime[0] = din.readInt();
				row.LvUpTime[1] = din.readInt();
				row.LvUpTime[2] = din.readInt();
				row.LvUpTime[3] = din.readInt();

				row.LvUpCoins[0] = din.readInt();
				row.LvUpCoins[1] = din.readInt();
				row.LvUpCoins[2] = din.readInt();
				row.LvUpCoins[3] = din.readInt();

				datas.add(row);
			}

			din.close();

			// Published only after every row parsed. On an exception the previous list stays,
			// although types already holds the new header.
			FoodTruckDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return FoodTruckDef.datas;
	}

}
