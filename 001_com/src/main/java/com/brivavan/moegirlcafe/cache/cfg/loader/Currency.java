/*
 * Reads purchasable currency packs from a binary table into the static datas list, with Type 1
 * rows also in dataCoins and Type 2 rows in dataCrystals. Each Price is rounded to two decimals by
 * scaleNum while it is read. getType filters datas by Type into an array of exactly the right
 * size.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Currency
{
	public static class CurrencyBean
	{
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
		 * A shallow copy: Name and Desc share their arrays with the original, so changing one
		 * element shows in both beans.
		 */
		public CurrencyBean copy()
		{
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

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	public static ArrayList<CurrencyBean> datas = new ArrayList<>();
	public static ArrayList<CurrencyBean> dataCoins = new ArrayList<>();
	public static ArrayList<CurrencyBean> dataCrystals = new ArrayList<>();
	/**
	 * The first pass counts matches so the array is sized exactly; the second fills it in datas
	 * order. No match gives an empty array.
	 */
	public static CurrencyBean[] getType(int type)
	{
		int n = 0;
		for (int i = 0; i < datas.size(); i++)
		{
			if (datas.get(i).Type == type) {
				n++;
			}
		}
		CurrencyBean[] _datasBytype = new CurrencyBean[n];
		n = 0;
		for (int i = 0; i < datas.size(); i++)
		{
			if (datas.get(i).Type == type) {
				_datasBytype[n] = datas.get(i);
				n++;
			}
		}
		return _datasBytype;
	}
	/**
	 * datas is not cleared here, so a failed open returns the lists from an earlier load.
	 */
	public static ArrayList<CurrencyBean> load()
	{
		try {
			String osName = System.getProperties().getProperty("os.name");
			DataInputStream data_inputstream;
			// Only Windows reads from disk under Statics.resPath; Mac OS X and other systems read
			// the classpath resource.
			if (osName.toLowerCase().startsWith("win")) {
				data_inputstream = new DataInputStream(new FileInputStream(new File(
						Statics.resPath+"def/Currency.bin")));
			} else {
				data_inputstream = new DataInputStream(
						Explore_AreaLv.class.getResourceAsStream("/def/Currency.bin"));
			}
			ArrayList<CurrencyBean> result = load(data_inputstream);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<CurrencyBean> load(DataInputStream data_inputstream)
	{
		try
		{
			ArrayList<CurrencyBean> result = new ArrayList<>();
			ArrayList<CurrencyBean> result_coin = new ArrayList<>();
			ArrayList<CurrencyBean> result_crystal = new ArrayList<>();
			int i = data_inputstream.readInt();
			types = new int[i];
			for (int n = 0; n < types.length; n++)
			{
				types[n] = data_inputstream.readByte();
			}
			int y = data_inputstream.readInt();
			for (int r = 0; r < y; r++)
			{
				CurrencyBean bean = new CurrencyBean();
				bean.Id = data_inputstream.readInt();
				for (int m = 0; m < bean.Name.length; m++)
				{
					bean.Name[m] = data_inputstream.readUTF();
				}
				bean.Type = data_inputstream.readInt();
				bean.CurrencyType = data_inputstream.readInt();
				bean.Price = data_inputstream.readFloat();
				// For example, a stored 12.345678 becomes 12.35, held as the nearest float.
				bean.Price = scaleNum(2, bean.Price);
				bean.GetNumber = data_inputstream.readInt();
				bean.Bonus = data_inputstream.readInt();
				bean.FirstBonus = data_inputstream.readInt();
				for (int m = 0; m < bean.Desc.length; m++)
				{
					bean.Desc[m] = data_inputstream.readUTF();
				}
				bean.Size = data_inputstream.readInt();

				result.add(bean);

				// Rows whose Type is neither 1 nor 2 stay only in datas.
				if (bean.Type == 1) {
					result_coin.add(bean);
				}
				else if (bean.Type == 2)
					result_crystal.add(bean);
			}
			// All three lists are published together after every row has parsed.
			datas = result;
			dataCoins = result_coin;
			dataCrystals = result_crystal;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				data_inputstream.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}
	/**
	 * new BigDecimal(f) takes the float's exact binary value, and mode 4 is half-up rounding to p
	 * places. NaN or infinity makes BigDecimal throw; the fallback casts to int, which turns NaN
	 * into 0.
	 */
	public static float scaleNum(int p, float f)
	{
		try
		{
			BigDecimal b = new BigDecimal(f);
			return b.setScale(p, 4).floatValue();
		} catch (Exception e) {
		}
		return (int) f;
	}
}
