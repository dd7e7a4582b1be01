/*
 * Reads the staff-level table from a big-endian binary stream into StaffLvBean rows held in the
 * static datas list. load() opens def/StaffLv.bin from Statics.resPath on Windows hosts and from
 * the classpath otherwise, and load(DataInputStream) parses and closes the stream. The parsed list
 * takes the place of datas only when the whole stream reads without error.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffLv {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StaffLvBean>	datas	= new ArrayList<StaffLvBean>();

	public static ArrayList<StaffLvBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffLv.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffLv.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Each row is three ints, read as ID, Exp and APLimit in that order.
	 */
	public static ArrayList<StaffLvBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffLvBean> sdatas = new ArrayList<StaffLvBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StaffLvBean data;
			for (int i = 0; i < it; i++) {
				data = new StaffLvBean();

				// ID
				data.ID = dis.readInt();
				
				data.Exp = dis.readInt();
				data.APLimit = dis.readInt();
				
				sdatas.add(data);
			}

			// Because the new list is only assigned here, code holding the old datas reference
			// keeps a complete list, and a read error leaves datas untouched.
			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				deis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

	public static class StaffLvBean {
		// ID
		public int	ID;
		
		public int	Exp;
		public int	APLimit;
	}
}
