/*
 * Loads business-street entries from Business.bin into the static list datas and picks a random
 * entry index weighted by each entry's Weight. load() clears datas first, then reads a file under
 * Statics.resPath on Windows or Mac OS X and the classpath resource otherwise.
 * load(DataInputStream) builds a new list and swaps it in only when every row has parsed, so a
 * failed load through load() leaves datas empty. getRandomType works on whatever datas holds, so
 * it needs a completed load first.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

//商业街定义
public class BusinessDef {

	/**
	 * BasePrice holds two ints and SellPriceInterval twelve float pairs; each pair is parsed from
	 * one string such as "a|b" or "a b".
	 */
	public static class BusinessDefBean {
		public int ID;
		public String Name;
		public int Weight;
		public int[] BasePrice = new int[2];
		public float[][] SellPriceInterval = new float[12][2];
	}

	public static int[] types;
	public static ArrayList<BusinessDefBean> datas = new ArrayList<BusinessDefBean>();

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static ArrayList<BusinessDefBean> load() {
		// Clearing first means that after a failed read, datas stays empty instead of keeping the
		// old rows.
		datas.clear();
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Business.bin")));
			} else {
				din = new DataInputStream(BusinessDef.class.getResourceAsStream("/def/Business.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BusinessDef.datas;
	}

	public static ArrayList<BusinessDefBean> load(
			DataInputStream din) {
		try {
			ArrayList<BusinessDefBean> datas = new ArrayList<BusinessDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			len = din.readInt();
			for (int i = 0; i < len; i++) {
				BusinessDefBean row = new BusinessDefBean();
				row.ID = din.readInt();
				row.Name = din.readUTF();
				// Weight is scaled by 1000 when read, and getRandomType sums these scaled values.
				row.Weight = din.readInt()*1000;
				// A pipe is treated as a space, so "100|200" and "100 200" both give {100, 200}.
				String[] tmpStr = din.readUTF().replace("|", " ").split(" ");
				row.BasePrice[0] = Integer.parseInt(tmpStr[0]);
				row.BasePrice[1] = Integer.parseInt(tmpStr[1]);
				// Exactly twelve interval strings follow each row, a count fixed by the array
				// length.
				for(int n=0;n<row.SellPriceInterval.length;n++){
					tmpStr = din.readUTF().replace("|", " ").split(" ");
					row.SellPriceInterval[n][0] = Float.parseFloat(tmpStr[0]);
					row.SellPriceInterval[n][1] = Float.parseFloat(tmpStr[1]);
				}
				datas.add(row);
			}
			din.close();
			BusinessDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return BusinessDef.datas;
	}
	
	/**
	 * Weighted pick that returns a list index, not an ID. It draws f from Tool.getRandom over the
	 * total weight, then subtracts weights until one exceeds the remainder. With weights 1000,
	 * 3000 and f = 2500: 1000 is not above 2500, so f becomes 1500; 3000 is above 1500, so the
	 * result is index 1.
	 */
	public static int getRandomType(){
		int maxSum = 0;
		for(int i=0;i<datas.size();i++){
			maxSum += datas.get(i).Weight;
		}
		int f = Tool.getRandom(maxSum);
		for(int i=0;i<datas.size();i++){
			BusinessDefBean tmp = datas.get(i);
			if(tmp.Weight>f){
				return i;
			}else{
				f -= tmp.Weight;
			}
		}
		// Fallback to the last index when no weight exceeds the remainder.
		return datas.size()-1;
	}

}
