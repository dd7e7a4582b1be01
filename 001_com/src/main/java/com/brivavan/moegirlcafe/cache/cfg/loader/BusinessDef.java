/*
 * Loads business types from a binary table into the static datas list, each with a weight, a base
 * price range and twelve sell-price intervals. getRandomType picks an index from that list,
 * weighted by each type's Weight.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class BusinessDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	
	public static class BusinessDefBean {
		public int ID;
		public String Name;
		public int Weight;
		
		/**
		 * Index 0 is the lowest base price and index 1 the highest.
		 */
		public int[] BasePrice = new int[2];//底价（最低，最高）
		public float[][] SellPriceInterval = new float[12][2];//售价浮动区间
		
		public BusinessDefBean() {
		}
	}
	
	public static ArrayList<BusinessDefBean> datas = new ArrayList<BusinessDefBean>();
	
	public static ArrayList<BusinessDefBean> load() {
		// Unlike the other loaders, datas is emptied first, so a failure to open the source
		// returns an empty list.
		datas.clear();
		
		try {
			DataInputStream dis;
			String mOSName = System.getProperties().getProperty("os.name");
			// Windows and Mac OS X read the file under Statics.resPath; other systems read the
			// classpath resource.
			if (mOSName.toLowerCase().startsWith("win")
					|| mOSName.startsWith("Mac OS X")) {
				File file = new File(Statics.resPath + "def/Business.bin");
				dis = new DataInputStream(new FileInputStream(file));
			} else {
				dis = new DataInputStream(BusinessDef.class.getResourceAsStream("/def/Business.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return datas;
	}

	public static ArrayList<BusinessDefBean> load(DataInputStream read) {
		try {
			ArrayList<BusinessDefBean> res = new ArrayList<BusinessDefBean>();
			types = new int[read.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = read.readByte();
			}
			int size = read.readInt();
			for (int i = 0; i < size; i++) {
				BusinessDefBean obj = new BusinessDefBean();
				obj.ID = read.readInt();
				obj.Name = read.readUTF();
				
				// Stored weights are the file value times 1000.
				obj.Weight = read.readInt() * 1000;
				
				// Ranges are written "low|high"; the bar becomes a space before splitting, so
				// "10|20" gives 10 and 20.
				String pricesStr = read.readUTF().replace("|", " ");
				String[] prices = pricesStr.split(" ");
				obj.BasePrice[0] = Integer.parseInt(prices[0]);
				obj.BasePrice[1] = Integer.parseInt(prices[1]);
				
				
				// Exactly twelve interval strings follow, one per row of SellPriceInterval.
				for(int j=0;j<obj.SellPriceInterval.length;j++) {
					String[] ite = read.readUTF().replace("|", " ").split(" ");
					obj.SellPriceInterval[j][0] = Float.parseFloat(ite[0]);
					obj.SellPriceInterval[j][1] = Float.parseFloat(ite[1]);
				}
				
				res.add(obj);
			}
			datas = res;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				read.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}
	
	/**
	 * Sums all weights, draws ran from Tool.getRandom, then walks the list subtracting. For
	 * example, with weights 2000 and 1000, a draw of 2500 skips the first, leaving 500, which is
	 * below 1000, so index 1 is returned.
	 */
	public static int getRandomType() {
		int weight = 0;
		for(int i=0;i<datas.size();i++) {
			weight += datas.get(i).Weight;
		}
		
		int ran = Tool.getRandom(weight);
		for(int i=0;i<datas.size();i++) {
			BusinessDefBean d = datas.get(i);
			if(d.Weight > ran) {
				return i;
			} else {
				ran -= d.Weight;
			}
		}
		// Fallback when the walk finds no match; with an empty datas this is -1.
		return datas.size()-1;
	}
}
