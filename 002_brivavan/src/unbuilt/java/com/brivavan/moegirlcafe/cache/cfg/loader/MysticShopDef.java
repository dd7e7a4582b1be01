/*
 * Loads mystic shop entries from MysticShop2.bin and lays each row's Weight onto one cumulative
 * number line, so a value in [0, maxRange) can be mapped back to a row with inRange. Rows also
 * carry level and VIP bounds, which available checks. The parse replaces datas and maxRange only
 * after every row has been read.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MysticShopDef {
	
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	
	/**
	 * Sum of all row weights from the last complete parse; it stays unchanged if a parse fails
	 * midway.
	 */
	public static int maxRange = 0;
	public static ArrayList<MysticShopDefBean> datas = new ArrayList<MysticShopDefBean>();
	
	public static ArrayList<MysticShopDefBean> load (){
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")){
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/MysticShop2.bin")));
			}else{
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MysticShop2.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<MysticShopDefBean> load (DataInputStream din){
		try {
			ArrayList<MysticShopDefBean> datas = new ArrayList<MysticShopDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i=0;i<types.length;i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			// cumulative weight ranges, one slice per row
			int range = 0;
			for (int i=0;i<dataLen;i++){
				MysticShopDefBean row = new MysticShopDefBean();
				row.Id = din.readInt();
				for (int j=0;j<row.Name.length;j++){
					row.Name[j] = din.readUTF();
				}
				row.Type = din.readInt();
				row.ItemID = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.Sum = din.readInt();
				row.Weight = din.readInt();
				row.LvLowLimit = din.readInt();
				row.LvUpLimit = din.readInt();
				row.VIPLowLimit = din.readInt();
				row.VIPUpLimit = din.readInt();
				// Weights 10, 30 and 0 give slices [0,10), [10,40) and [40,40); the zero-weight
				// slice is empty, so inRange never selects that row, and maxRange ends at 40.
				row.fromRange = range;
				row.toRange = row.Weight + range;
				range+=row.Weight;
				datas.add(row);
			}
			maxRange = range;
			din.close();
			MysticShopDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
			}
		}
		// Returns the static list, since the local one is scoped to the try block.
		return datas;
	}
	
	public static class MysticShopDefBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int ItemID;
		public int CurrencyType;
		public int Price;
		public int Sum;
		public int Weight;
		public int LvLowLimit;
		public int LvUpLimit;
		public int VIPLowLimit;
		public int VIPUpLimit;
		public int fromRange;
		public int toRange;
		
		/**
		 * Half-open check: fromRange is included and toRange excluded, so two adjacent slices
		 * never both match one value.
		 */
		public boolean inRange(int value) {
			return value>=fromRange && value<toRange;
		}
		
		/**
		 * All four bounds are inclusive, so limits 5..10 accept level 10.
		 */
		public boolean available(int lv,int vipLv) {
			return lv>=LvLowLimit&&lv<=LvUpLimit&&vipLv>=VIPLowLimit&&vipLv<=VIPUpLimit;
		}
	}

}
