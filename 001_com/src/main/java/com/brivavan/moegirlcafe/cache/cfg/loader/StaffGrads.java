/*
 * Reads the staff-grade table from a big-endian binary stream into StaffGradsBean rows held in the
 * static datas list. load() takes def/StaffGrads.bin from Statics.resPath on Windows hosts and
 * from the classpath elsewhere, and load(DataInputStream) parses and closes the stream. A new list
 * replaces datas only once every row has been read; on any exception the stack trace is printed
 * and the earlier list is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class StaffGrads {
	public static final int	BYTE	= 0;
	public static final int	SHORT	= 1;
	public static final int	INT		= 2;
	public static final int	STRING	= 3;

	public static int[]						types	= null;
	public static ArrayList<StaffGradsBean>	datas	= new ArrayList<StaffGradsBean>();

	public static ArrayList<StaffGradsBean> load() {
		try {
			DataInputStream dis = null;
			if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/StaffGrads.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/StaffGrads.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	/**
	 * The type bytes are only stored in types; each row is always parsed in the fixed order below:
	 * an int ID, a readUTF string for Desc, five floats, then two ints.
	 */
	public static ArrayList<StaffGradsBean> load(DataInputStream deis) {
		try {
			DataInputStream dis = deis;
			ArrayList<StaffGradsBean> sdatas = new ArrayList<StaffGradsBean>();
			int it;
			it = dis.readInt();
			types = new int[it];
			for (it = 0; it < types.length; it++) {
				types[it] = dis.readByte();
			}
			// 行数
			it = dis.readInt();
			StaffGradsBean data;
			for (int i = 0; i < it; i++) {
				data = new StaffGradsBean();

				// ID
				data.ID = dis.readInt();

				data.Desc = dis.readUTF();
				
				data.BaseSpeed = dis.readFloat();
				data.BaseEvaluate = dis.readFloat();
				data.BaseIn = dis.readFloat();
				data.BaseClear = dis.readFloat();
				data.BaseCombo = dis.readFloat();
				
				data.BasePower = dis.readInt();
				data.PowerAdd = dis.readInt();
				
				sdatas.add(data);
			}

			datas = sdatas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The null check skips close when no stream was passed in; the
				// NullPointerException from the first read has already been caught and printed by
				// then.
				if (deis != null) {
					deis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	public static class StaffGradsBean {
		// ID
		public int		ID;
		public String	Desc;

		public float	BaseSpeed;
		public float	BaseEvaluate;
		public float	BaseIn;
		public float	BaseClear;
		public float	BaseCombo;

		public int		BasePower;
		public int		PowerAdd;

	}
}
