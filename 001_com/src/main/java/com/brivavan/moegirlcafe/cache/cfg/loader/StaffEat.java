/*
 * Reads the staff-eat table from a big-endian binary stream into StaffEatBean rows and keeps the
 * latest good result in the static datas list. load() opens def/StaffEat.bin under Statics.resPath
 * on Windows hosts and from the classpath elsewhere, then passes the stream to
 * load(DataInputStream), which closes it. Rows are gathered in a fresh list that replaces datas
 * only after every row is read, so a failed read returns the previous table unchanged.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffEat {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StaffEatBean>	datas	= new ArrayList<StaffEatBean>();

	public static ArrayList<StaffEatBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffEat.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffEat.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Stream layout: an int count, that many type bytes stored in types, an int row count, then
	 * each row as nine ints: ID, StaffStar and seven FoodStar values.
	 */
	public static ArrayList<StaffEatBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffEatBean> sdatas = new ArrayList<StaffEatBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			int n = 0;
			StaffEatBean data;
			for (int i = 0; i < it; i++) {
				data = new StaffEatBean();

				// ID
				data.ID = dis.readInt();

				data.StaffStar = dis.readInt();
				n = 0;
				// n restarts at zero for each row, so these seven reads fill FoodStar[0] to
				// FoodStar[6] in file order; the array size of 7 must match the number of reads.
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();
				data.FoodStar[n++] = dis.readInt();

				sdatas.add(data);
			}

			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				deis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	public static class StaffEatBean {
		// ID
		public int	ID;

		public int			StaffStar;
		public int[]	FoodStar	= new int[7];

	}
}
