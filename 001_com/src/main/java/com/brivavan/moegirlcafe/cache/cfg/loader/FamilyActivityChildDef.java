/*
 * Loads ActivityFamilyChild.bin into the static datas list of FamilyActivityChildDefBean records.
 * load() selects a Windows file under Statics.resPath or a classpath resource, and
 * load(DataInputStream) reads the header and the records. A record holds an id, four name strings,
 * a button state, four desc strings, three monitor ints, a times type and a reward string. The
 * reward string is expanded into RewardBean entries. The list is replaced only when the whole
 * stream parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FamilyActivityChildDef {

	public static ArrayList<FamilyActivityChildDefBean> datas = new ArrayList<FamilyActivityChildDefBean>();

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static final int TIME_DAILY = 0;
	public static final int TIME_LIMIT = 1;
	public static final int TIME_CONDITION = 2;

	/**
	 * Name and desc are fixed at four entries, which sets how many UTF strings load reads for each
	 * record.
	 */
	public static class FamilyActivityChildDefBean {
		public int ID;
		public String[] Name = new String[4];
		public int ButtonState;
		public String[] desc = new String[4];
		public int MonitorType;
		public int MonitorId;
		public int MonitorValue;
		public int TimesType;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
	}

	/**
	 * On a failure to open, prints the trace and returns the earlier datas.
	 */
	public static ArrayList<FamilyActivityChildDefBean> load() {
		try {
			if(System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")){
				return load(new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/ActivityFamilyChild.bin"))));

			}else{
				return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActivityFamilyChild.bin")));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<FamilyActivityChildDefBean> load(DataInputStream in) {
		try {
			ArrayList<FamilyActivityChildDefBean> temp = new ArrayList<FamilyActivityChildDefBean>();
			// The header is an int count, then that many bytes into types.
			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}
			String[] rwds;
			int len = in.readInt();
			for (int i = 0; i < len; i++) {
				FamilyActivityChildDefBean t = new FamilyActivityChildDefBean();
				t.ID = in.readInt();
				for (int j = 0; j < t.Name.length; j++) {
					t.Name[j] = in.readUTF();
				}
				t.ButtonState = in.readInt();
				for (int j = 0; j < t.desc.length; j++) {
					t.desc[j] = in.readUTF();
				}
				t.MonitorType = in.readInt();
				t.MonitorId = in.readInt();
				t.MonitorValue = in.readInt();
				t.TimesType = in.readInt();
				// rewards as "type_id_sum" entries separated by '|' or spaces
				rwds = in.readUTF().replace("|", " ").split(" ");
				// For example, "1_100_5|2_7_20" becomes two rewards: type 1, id 100, sum 5, and
				// type 2, id 7, sum 20. Any parts after the third '_' are ignored. An empty string
				// or a doubled separator gives an empty token whose parseInt throws, which aborts
				// the whole load and keeps the old datas.
				for (int j = 0; j < rwds.length; j++) {
					RewardBean rwd = new RewardBean();
					String[] rr = rwds[j].split("_");
					rwd.type = Integer.parseInt(rr[0]);
					rwd.id = Integer.parseInt(rr[1]);
					rwd.finalSum = Integer.parseInt(rr[2]);
					t.Reward.add(rwd);
				}
				temp.add(t);
			}
			datas = temp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close errors are ignored. An earlier read error has already been printed in the
			// catch above.
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
		return datas;
	}
}
