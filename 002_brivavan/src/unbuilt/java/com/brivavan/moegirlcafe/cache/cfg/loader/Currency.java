/*
 * Loads currency pack definitions from a binary table into static lists and answers type lookups
 * on them. load() opens the table as a file on Windows or as a classpath resource elsewhere, then
 * passes the stream to load(DataInputStream). That method parses every record and only then swaps
 * the new lists into datas, dataCoins and dataCrystals together. getType filters the shared datas
 * list, so it finds nothing until a load has succeeded.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Currency {

	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static ArrayList<CurrencyBean> datas = new ArrayList<Currency.CurrencyBean>();
	public static ArrayList<CurrencyBean> dataCoins = new ArrayList<Currency.CurrencyBean>();
	public static ArrayList<CurrencyBean> dataCrystals = new ArrayList<Currency.CurrencyBean>();
	public static int[] types;

	public static ArrayList<CurrencyBean> load() {
		try {

			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");
			if (sysname.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/" + "Currency.bin")));
			} else {
				// The leading slash makes the resource path absolute. If the resource is absent,
				// the stream wraps null, the first read inside load(din) fails, and the lists from
				// the last successful load are returned.
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Currency.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Stream layout: an int count, that many header bytes, an int record count, then per record
	 * Id, four Name strings, Type, CurrencyType, a float Price, GetNumber, Bonus, FirstBonus, four
	 * Desc strings and Size.
	 */
	public static ArrayList<CurrencyBean> load(DataInputStream din) {
		try {
			ArrayList<CurrencyBean> datas = new ArrayList<CurrencyBean>();
			ArrayList<CurrencyBean> dataCoins = new ArrayList<CurrencyBean>();
			ArrayList<CurrencyBean> dataCrystals = new ArrayList<CurrencyBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
				CurrencyBean bean = new CurrencyBean();
				bean.Id = din.readInt();
				for (int j = 0; j < bean.Name.length; j++)
					bean.Name[j] = din.readUTF();
				bean.Type = din.readInt();
				bean.CurrencyType = din.readInt();
				bean.Price = din.readFloat();
				bean.Price = scaleNum(2, bean.Price);
				bean.GetNumber = din.readInt();
				bean.Bonus = din.readInt();
				bean.FirstBonus = din.readInt();

				for (int j = 0; j < bean.Desc.length; j++)
					bean.Desc[j] = din.readUTF();
				bean.Size = din.readInt();

				// Records with Type 1 also go into dataCoins and those with Type 2 into
				// dataCrystals; any other Type appears only in datas.
				datas.add(bean);
				// 类型分开

				if (bean.Type == 1)
					dataCoins.add(bean);
				else if (bean.Type == 2)
					dataCrystals.add(bean);

			}
			din.close();
			// Published only after the whole stream has parsed, so a read error part way through
			// leaves the old lists in place.
			Currency.datas = datas;
			Currency.dataCoins = dataCoins;
			Currency.dataCrystals = dataCrystals;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Currency.datas;
	}

	public static class CurrencyBean {
		public int Id;
		public String[] Name = new String[4];
		public int Type;
		public int CurrencyType;
		public float Price;
		public int GetNumber;
		public int Bonus;
		public int FirstBonus;
		public String[] Desc = new String[4];
		public int Size;

		/**
		 * Shallow copy: the Name and Desc arrays are shared with the original, so changing an
		 * element through either bean changes both.
		 */
		public CurrencyBean copy() {
			CurrencyBean bean = new CurrencyBean();
			bean.Id = this.Id;
			bean.Name = this.Name;
			bean.Type = this.Type;
			bean.CurrencyType = this.CurrencyType;
			bean.Price = this.Price;
			bean.GetNumber = this.GetNumber;
			bean.Bonus = this.Bonus;
			bean.FirstBonus = this.FirstBonus;
			bean.Desc = this.Desc;
			bean.Size = this.Size;
			return bean;
		}
	}

	/**
	 * new BigDecimal(float) takes the exact binary value, so 0.125f becomes 0.13, but 1.005f,
	 * stored slightly below 1.005, becomes 1.0. NaN or an infinity makes the constructor throw,
	 * and the int cast is used instead, which gives 0 for NaN.
	 */
	public static float scaleNum(int scale, float num) {
		float float1 = 0;
		try {
			BigDecimal bd1 = new BigDecimal(num);
			bd1 = bd1.setScale(scale, BigDecimal.ROUND_HALF_UP);
			float1 = bd1.floatValue();
		} catch (Exception err) {
			float1 = (int) num;
		}

		return float1;
	}

	/**
	 * Counts matches first to size the array exactly, then fills it in list order; a type with no
	 * matches yields an empty array.
	 */
	public static CurrencyBean[] getType(int type) {
		int size = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).Type == type)
				size++;
		}

		CurrencyBean[] bean = new CurrencyBean[size];
		size = 0;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).Type == type) {
				bean[size] = datas.get(i);
				size++;
			}
		}

		return bean;
	}
}
