/*
 * Reads the takeout-order table from def/TakeoutOrder.bin into TakeoutOrderDefBean rows held in
 * the static datas list. load() opens the file under Statics.resPath on Windows hosts or from the
 * classpath elsewhere, and load(DataInputStream) parses it. Each row's reward text is split into
 * RewardBean objects stored on the row. The stream is closed in the try on success and in the
 * catch on failure, and datas changes only after a full, closed read. getRewardListCopy hands
 * callers their own list of reward copies.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class TakeoutOrderDef {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]								types	= null;
	public static ArrayList<TakeoutOrderDefBean>	datas	= new ArrayList<TakeoutOrderDefBean>();

	public static ArrayList<TakeoutOrderDefBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/TakeoutOrder.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/TakeoutOrder.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Each row is an int Id, four UTF Name strings, six ints from PlaceID to BaseDeliveryTime,
	 * then one UTF reward string.
	 */
	public static ArrayList<TakeoutOrderDefBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<TakeoutOrderDefBean> sdatas = new ArrayList<TakeoutOrderDefBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			sdatas.clear();
			TakeoutOrderDefBean data;
			for (int i = 0; i < it; i++) {
				data = new TakeoutOrderDefBean();

				// Id
				data.Id = dis.readInt();
				
				for (int j = 0; j < data.Name.length; j++){
					data.Name[j] = dis.readUTF();
				}
				
				data.PlaceID = dis.readInt();
				data.DishOrderMin = dis.readInt();
				data.DishNumberMin = dis.readInt();
				data.MaterialOrderMin = dis.readInt();
				data.MaterialNumberMin = dis.readInt();
				data.BaseDeliveryTime = dis.readInt();
				
				// rewards as type_id_sum entries separated by '|' or ' '
				String str = dis.readUTF().replace("|", " ");
				// Example: "1_100_5|2_7_1" becomes "1_100_5 2_7_1" and yields two rewards, type 1,
				// id 100, finalSum 5, and type 2, id 7, finalSum 1.
				String[] rs = str.split(" ");
				for (int j = 0; j < rs.length; j++){
					RewardBean rb = new RewardBean();
					// A token without at least three underscore-separated integers, including the
					// empty token left by two separators in a row, throws here. That abandons the
					// whole load and keeps the previous datas; parts after the third are ignored.
					String[] cs = rs[j].split("_");
					rb.type = Integer.parseInt(cs[0]);
					rb.id = Integer.parseInt(cs[1]);
					rb.finalSum = Integer.parseInt(cs[2]);
					data.Reward.add(rb);
				}
				
				sdatas.add(data);				
			}
			 // Closing on this path happens before datas is set, so a failing close also keeps the
			 // old table.
			 dis.close();
			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				deis.close();
			} catch (Exception ce) {
			}
		}
		return datas;
	}

	public static class TakeoutOrderDefBean {
		// Id
		public int						Id;

		public String[]					Name = new String[4];
		public int						PlaceID;
		public int						DishOrderMin;
		public int						DishNumberMin;
		public int						MaterialOrderMin;
		public int						MaterialNumberMin;
		public int						BaseDeliveryTime;
		public ArrayList<RewardBean>	Reward = new ArrayList<RewardBean>();
		
		/**
		 * Builds a new list holding copy() of each reward, so adding to or removing from the
		 * result leaves the cached Reward list unchanged.
		 */
		public ArrayList<RewardBean> getRewardListCopy(){
			ArrayList<RewardBean> rs = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++){
				rs.add(Reward.get(i).copy());
			}
			return rs;
		}
	}
}
