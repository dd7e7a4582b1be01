/*
 * Loads event mission definitions from MarryActiveEventDef.bin and sorts them by difficulty.
 * load(DataInputStream) reads the header type codes, then each record's id, mission names, monitor
 * fields, per-level values and display fields. Each record is added to datas and to the easy,
 * normal or hard list according to Difficulty. All four static lists are assigned together after
 * the last record, so after a failed read all four keep their previous contents.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MarryActiveEventDef {

	public static ArrayList<ActiveEventDefBean> datas = new ArrayList<ActiveEventDefBean>();

	/**
	 * Filled by Difficulty: 0 goes to easyList, 1 to normalList and 2 to hardList; any other value
	 * appears only in datas.
	 */
	public static ArrayList<ActiveEventDefBean> easyList = new ArrayList<ActiveEventDefBean>();
	public static ArrayList<ActiveEventDefBean> normalList = new ArrayList<ActiveEventDefBean>();
	public static ArrayList<ActiveEventDefBean> hardList = new ArrayList<ActiveEventDefBean>();

	public static final int TYPE_NEW_SERVER = 0;
	public static final int TYPE_LONGTERM = 1;
	public static final int TYPE_TIME_LIMITED = 2;
	public static final int TYPE_FESTIVAL = 3;
	public static final int TYPE_DYNAMIC = 4;

	public static int[] types;

	public static final int LABEL_NONE = 0;
	public static final int LABEL_TIME_LIMIT = 1;
	public static final int LABEL_HOT = 2;
	public static final int LABEL_VIP = 3;

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static ArrayList<ActiveEventDefBean> load() {
		try {
			String osn = System.getProperties().getProperty("os.name").toLowerCase();
			boolean pp = osn.startsWith("win");
			DataInputStream dis = null;
			if (pp) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MarryActiveEventDef.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MarryActiveEventDef.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ActiveEventDefBean> load(DataInputStream dis) {
		try {
			ArrayList<ActiveEventDefBean> temp = new ArrayList<ActiveEventDefBean>();

			ArrayList<ActiveEventDefBean> easylist = new ArrayList<ActiveEventDefBean>();
			ArrayList<ActiveEventDefBean> normallist = new ArrayList<ActiveEventDefBean>();
			ArrayList<ActiveEventDefBean> hardlist = new ArrayList<ActiveEventDefBean>();

			// The header must be read before the record count; its codes are kept in types.
			types = new int[dis.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				ActiveEventDefBean def = new ActiveEventDefBean();
				def.Id = dis.readInt();
				// Reads as many UTF strings as MissionName holds. The fields after it follow the
				// file's column order, with five per-level values read from Level10Value up to
				// Level50Value and a single Tips string last.
				for (int j = 0; j < def.MissionName.length; j++) {
					def.MissionName[j] = dis.readUTF();
				}
				def.MonitorType = dis.readInt();
				def.MonitorID = dis.readInt();
				def.Difficulty = dis.readInt();
				def.ActivePoint = dis.readInt();
				def.Level10Value = dis.readInt();
				def.Level20Value = dis.readInt();
				def.Level30Value = dis.readInt();
				def.Level40Value = dis.readInt();
				def.Level50Value = dis.readInt();
				def.CurrencyType = dis.readInt();
				def.Icon = dis.readInt();
				def.TargetState = dis.readInt();
				def.Tips = dis.readUTF();

				temp.add(def);

				if (def.Difficulty == 0) {
					easylist.add(def);
				} else if (def.Difficulty == 1) {
					normallist.add(def);
				} else if (def.Difficulty == 2) {
					hardlist.add(def);
				}
			}

			datas = temp;
			easyList = easylist;
			normalList = normallist;
			hardList = hardlist;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

}
