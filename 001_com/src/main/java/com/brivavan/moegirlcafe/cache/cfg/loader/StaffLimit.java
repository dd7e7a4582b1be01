/*
 * Reads the staff-limit table from a big-endian binary stream into StaffLimitBean rows kept in the
 * static datas list. load() chooses def/StaffLimit.bin under Statics.resPath on Windows hosts or
 * the classpath resource elsewhere, and load(DataInputStream) parses and closes it. datas changes
 * only after a complete read, so an error returns the previous list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffLimit {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StaffLimitBean>	datas	= new ArrayList<StaffLimitBean>();

	public static ArrayList<StaffLimitBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffLimit.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffLimit.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Each row after the type header and row count is three ints, read as ID, AddStaffNumber and
	 * Expend.
	 */
	public static ArrayList<StaffLimitBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffLimitBean> sdatas = new ArrayList<StaffLimitBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StaffLimitBean data;
			for (int i = 0; i < it; i++) {
				data = new StaffLimitBean();

				// ID
				data.ID = dis.readInt();

				data.AddStaffNumber = dis.readInt();
				data.Expend = dis.readInt();
				
				sdatas.add(data);
			}

			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Close errors are dropped without a trace, while read errors above are printed.
				deis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

	public static class StaffLimitBean {
		// ID
		public int	ID;
		
		public int AddStaffNumber;
		public int	Expend;
	}
}
