/*
 * Reads the staff training table from a big-endian binary stream into StaffTrainBean rows kept in
 * the static datas list. load() opens def/StaffTrain.bin under Statics.resPath on Windows hosts or
 * from the classpath elsewhere, and load(DataInputStream) parses and closes the stream. The new
 * list replaces datas only after a full read, and on failure the previous list is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffTrain {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StaffTrainBean>	datas	= new ArrayList<StaffTrainBean>();

	public static ArrayList<StaffTrainBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffTrain.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffTrain.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * Each row is an int ID, four readUTF strings for TrianName, then six ints: CurrencyType,
	 * TrainCost, TrainAdd, Affect, Critmultiple and CritOdds.
	 */
	public static ArrayList<StaffTrainBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffTrainBean> sdatas = new ArrayList<StaffTrainBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StaffTrainBean data;
			for (int i = 0; i < it; i++) {
				data = new StaffTrainBean();

				// ID
				data.ID = dis.readInt();
				
				// The loop count is TrianName's length of 4, so resizing that array changes how
				// many strings each row consumes and shifts every field read after it.
				for (int j = 0; j < data.TrianName.length; j++){
					data.TrianName[j] = dis.readUTF();
				}				
				data.CurrencyType = dis.readInt();
				data.TrainCost = dis.readInt();
				data.TrainAdd = dis.readInt();
				data.Affect = dis.readInt();
				data.Critmultiple = dis.readInt();
				data.CritOdds = dis.readInt();

				sdatas.add(data);
			}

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

	public static class StaffTrainBean {
		// ID
		public int		ID;
		// 名字
		public String[]	TrianName	= new String[4];
		// 货币类型
		public int		CurrencyType;
		// 花费
		public int		TrainCost;
		public int		TrainAdd;
		public int		Affect;
		// 会心加成
		public int		Critmultiple;
		// 会心概率
		public int		CritOdds;
	}
}
