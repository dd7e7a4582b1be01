/*
 * Loads event mission definitions into ActiveEventDefBean rows and splits them by Difficulty into
 * easy, normal and hard lists alongside the full list. load() uses the disk file on Windows and
 * the classpath resource otherwise. load(DataInputStream) reads a column-type header, a row count
 * and fixed-order fields per row. The four lists are built locally and assigned together only
 * after a full parse, so a failure keeps the previous set and returns the old datas.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarryActiveEventDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	// 任务表现形式常量
	public static final int LABEL_NONE = 0;
	// 时限
	public static final int LABEL_TIME_LIMIT = 1;
	// hot
	public static final int LABEL_HOT = 2;
	// VIP
	public static final int LABEL_VIP = 3;

	// 任务类型
	// 0新开服活动
	public static final int TYPE_NEW_SERVER = 0;
	// 1常驻活动
	public static final int TYPE_LONGTERM = 1;
	// 2限时活动
	public static final int TYPE_TIME_LIMITED = 2;
	// 3节日活动
	public static final int TYPE_FESTIVAL = 3;
	// 4动态活动
	public static final int TYPE_DYNAMIC = 4;

	public static int[] types;
	public static ArrayList<ActiveEventDefBean> datas = new ArrayList<ActiveEventDefBean>();
	/**
	 * These three hold the rows with Difficulty 0, 1 and 2; each row also appears in datas.
	 */
	public static ArrayList<ActiveEventDefBean> easyList = new ArrayList<ActiveEventDefBean>();
	public static ArrayList<ActiveEventDefBean> normalList = new ArrayList<ActiveEventDefBean>();
	public static ArrayList<ActiveEventDefBean> hardList = new ArrayList<ActiveEventDefBean>();

	public static ArrayList<ActiveEventDefBean> load() {
		try {

			DataInputStream din = null;

			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MarryActiveEventDef.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MarryActiveEventDef.bin"));
			}

			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	public static ArrayList<ActiveEventDefBean> load(DataInputStream din) {
		try {
			ArrayList<ActiveEventDefBean> datas = new ArrayList<ActiveEventDefBean>();
			ArrayList<ActiveEventDefBean> easyList = new ArrayList<ActiveEventDefBean>();
			ArrayList<ActiveEventDefBean> normalList = new ArrayList<ActiveEventDefBean>();
			ArrayList<ActiveEventDefBean> hardList = new ArrayList<ActiveEventDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {

				ActiveEventDefBean row = new ActiveEventDefBean();

				row.Id = din.readInt();

				// The bean sets MissionName's length, which decides how many UTF strings are read
				// per row.
				for (int j = 0; j < row.MissionName.length; j++) {
					row.MissionName[j] = din.readUTF();
				}

				row.MonitorType = din.readInt();
				row.MonitorID = din.readInt();

				// Difficulty is read before the level values and decides list membership below: 0
				// goes to easy, 1 to normal and 2 to hard.
				row.Difficulty = din.readInt();
				row.ActivePoint = din.readInt();
				// The five per-level values are read in the order 10, 20, 30, 40, 50, and the file
				// must keep that order.
				row.Level10Value = din.readInt();
				row.Level20Value = din.readInt();
				row.Level30Value = din.readInt();
				row.Level40Value = din.readInt();
				row.Level50Value = din.readInt();
				row.CurrencyType = din.readInt();
				row.Icon = din.readInt();
				row.TargetState = din.readInt();
				// Tips is the last field of a row, so the next row's Id follows directly after it.
				row.Tips = din.readUTF();

				datas.add(row);

				// Any other Difficulty value keeps the row only in datas.
				if (row.Difficulty == 0) {
					easyList.add(row);
				} else if (row.Difficulty == 1) {
					normalList.add(row);
				} else if (row.Difficulty == 2) {
					hardList.add(row);
				}

			}

			din.close();

			// Published only after the loop and close succeed; an earlier exception leaves all
			// four lists unchanged.
			MarryActiveEventDef.datas = datas;
			MarryActiveEventDef.easyList = easyList;
			MarryActiveEventDef.normalList = normalList;
			MarryActiveEventDef.hardList = hardList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return MarryActiveEventDef.datas;
	}

}
