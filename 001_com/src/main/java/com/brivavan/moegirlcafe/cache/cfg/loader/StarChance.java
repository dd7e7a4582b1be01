/*
 * Reads the star-chance table from a big-endian binary stream into StarChanceBean rows kept in the
 * static datas list. load() takes def/StarChance.bin from Statics.resPath on Windows hosts and
 * from the classpath elsewhere, then load(DataInputStream) parses it. Unlike a finally block, the
 * stream is closed inside the try on success and again in the catch on failure. datas is assigned
 * only after a successful read and close, so any error returns the earlier list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StarChance {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StarChanceBean>	datas	= new ArrayList<StarChanceBean>();

	public static ArrayList<StarChanceBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StarChance.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StarChance.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Each row is an int Id, four readUTF strings for Name, three ints (Type, CurrencyType,
	 * Price), then fourteen ints.
	 */
	public static ArrayList<StarChanceBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StarChanceBean> sdatas = new ArrayList<StarChanceBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StarChanceBean data;
			for (int i = 0; i < it; i++) {
				data = new StarChanceBean();

				// id
				data.Id = dis.readInt();
				
				// Name has four slots, so each row consumes exactly four UTF strings here.
				for (int j = 0; j < data.Name.length; j++){
					data.Name[j] = dis.readUTF();
				}
				
				data.Type = dis.readInt();
				data.CurrencyType = dis.readInt();
				data.Price = dis.readInt();
				
				// Star1 to Star7, then Star1For11 to Star7For11, are read as two runs of seven
				// ints; this field order is the column order the file must follow.
				data.Star1 = dis.readInt();
				data.Star2 = dis.readInt();
				data.Star3 = dis.readInt();
				data.Star4 = dis.readInt();
				data.Star5 = dis.readInt();
				data.Star6 = dis.readInt();
				data.Star7 = dis.readInt();
				
				data.Star1For11 = dis.readInt();
				data.Star2For11 = dis.readInt();
				data.Star3For11 = dis.readInt();
				data.Star4For11 = dis.readInt();
				data.Star5For11 = dis.readInt();
				data.Star6For11 = dis.readInt();
				data.Star7For11 = dis.readInt();

				sdatas.add(data);
			}

			// datas is set after close, so an exception from close also leaves the old table in
			// place.
			dis.close();
			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				deis.close();
			} catch (Exception ex) {
			}
		}
		return datas;
	}

	public static class StarChanceBean {
		// id
		public int		Id;
		
		public String[] Name = new String[4];
		public int		Type;
		public int		CurrencyType;
		public int		Price;
		public int		Star1;
		public int		Star2;
		public int		Star3;
		public int		Star4;
		public int		Star5;
		public int		Star6;
		public int		Star7;
		public int		Star1For11;
		public int		Star2For11;
		public int		Star3For11;
		public int		Star4For11;
		public int		Star5For11;
		public int		Star6For11;
		public int		Star7For11;
	}
}
