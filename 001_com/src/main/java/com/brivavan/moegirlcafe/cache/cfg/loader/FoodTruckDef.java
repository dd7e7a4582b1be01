/*
 * Reads the food-truck definition table from a binary file into a shared static list, one bean per
 * row. load() picks the source by operating system: a file under Statics.resPath on Windows or Mac
 * OS X, and a classpath resource elsewhere. It then hands the stream to load(in), which reads a
 * header of byte codes, then a row count, then each row's fields in a fixed order. Reward columns
 * are strings parsed into RewardBean objects, and each successful load replaces the shared list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FoodTruckDef {
	
	/**
	 * Header codes from the last load(in) call. The array is replaced as soon as the header is
	 * read, before any row, so it can reflect a newer file than datas if a later row fails.
	 */
	public static int[] types;
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<FoodTruckDefBean> datas = new ArrayList<FoodTruckDefBean>();
	
	public static ArrayList<FoodTruckDefBean> load() {
		// The shared list is kept until a new one has been read, so a failed open returns the
		// earlier rows.
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			// Only the lower-cased name is tested for the "win" prefix, while "Mac OS X" must
			// match in its original case.
			if (OSname.toLowerCase().startsWith("win") || OSname.startsWith("Mac OS X")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/FoodTruck.bin")));
			} else {
				ds = new DataInputStream(FoodTruckDef.class.getResourceAsStream("/def/FoodTruck.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<FoodTruckDefBean> load(DataInputStream in) {
		// A null stream yields null instead of the current list.
		if(in==null) return null;
		try {
			ArrayList<FoodTruckDefBean> temp = new ArrayList<FoodTruckDefBean>();
			
			// The header is an int count followed by that many single bytes.
			int typesSize = in.readInt();
			int datasSize = -1;
			types = new int[typesSize];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			datasSize = in.readInt();
			for (int i = 0; i < datasSize; i++) {
				FoodTruckDefBean bean = new FoodTruckDefBean();
				bean.Id = in.readInt();
				bean.Name[0] = in.readUTF();
				bean.Name[1] = in.readUTF();
				bean.Name[2] = in.readUTF();
				bean.Name[3] = in.readUTF();
				bean.Desc[0] = in.readUTF();
				bean.Desc[1] = in.readUTF();
				bean.Desc[2] = in.readUTF();
				bean.Desc[3] = in.readUTF();
				bean.UnlockLv = in.readInt();
				bean.CurrencyType = in.readInt();
				bean.Price = in.readInt();
				bean.time = in.readInt();
				bean.LvStaff[0] = in.readInt();
				bean.LvStaff[1] = in.readInt();
				bean.LvStaff[2] = in.readInt();
				bean.LvStaff[3] = in.readInt();
				bean.LvStaff[4] = in.readInt();

				// Exactly five reward strings follow, each a single "type_id_finalSum" entry:
				// "2_100_5" gives type 2, id 100 and finalSum 5. Fewer than three parts or a
				// non-number throws, and the earlier list is kept.
				for (int j = 0; j < 5; j++) {
					String reward = in.readUTF();

					RewardBean tempBean = new RewardBean();
					String[] rewardArray = reward.split("_");

					tempBean.type = Integer.parseInt(rewardArray[0]);
					tempBean.id = Integer.parseInt(rewardArray[1]);
					tempBean.finalSum = Integer.parseInt(rewardArray[2]);

					bean.Number.add(tempBean);
				}
				
				// Four material strings follow, giving one list per level step. Entries are split
				// on "|" or a space, so "1_3_2|1_4_6" gives two beans.
				for (int k = 0; k < 4; k++) {
					ArrayList<RewardBean> tmp = new ArrayList<RewardBean>();
					String parkingAward2 = in.readUTF();
					String[] parkingAward2Spl = parkingAward2.replace("|", " ").split(" ");
					for (int j = 0; j < parkingAward2Spl.length; j++) {
						String reward = parkingAward2Spl[j];

						RewardBean tempBean = new RewardBean();
						String[] rewardArray = reward.split("_");

						tempBean.type = Integer.parseInt(rewardArray[0]);
						tempBean.id = Integer.parseInt(rewardArray[1]);
						tempBean.finalSum = Integer.parseInt(rewardArray[2]);

						tmp.add(tempBean);
					}
					bean.LvUpMaterials.add(tmp);
				}
				
				// Four level-up times and then four coin amounts close the row, filling slots 0 to
				// 3 of each array.
				bean.LvUpTime[0] = in.readInt();
				bean.LvUpTime[1] = in.readInt();
				bean.LvUpTime[2] = in.readInt();
				bean.LvUpTime[3] = in.readInt();
				
				bean.LvUpCoins[0] = in.readInt();
				bean.LvUpCoins[1] = in.readInt();
				bean.LvUpCoins[2] = in.readInt();
				bean.LvUpCoins[3] = in.readInt();

				temp.add(bean);
			}
			// The shared list is swapped only after every row has parsed.
			datas = temp;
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

}
