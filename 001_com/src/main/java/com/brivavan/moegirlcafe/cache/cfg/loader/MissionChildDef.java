/*
 * Loads mission sub-task definitions from MissionChild.bin into the static list datas. It uses the
 * same header and record-count layout as the other definition loaders but has no reward parsing.
 * Each record holds an Id, a single Name string, four descriptions, five ints, a Tips string and
 * an Icon.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MissionChildDef {

	public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
	public static int[] types;
	public static ArrayList<MissionChildDefBean> datas = new ArrayList<MissionChildDefBean>();

	public static class MissionChildDefBean {
		public int Id;// 任务ID
		public String Name;
		public String Desc[] = new String[4];
		public int MonitorType;// 监视类型
		public int MonitorId;// 监视内容
		public int Value;// 目标值
		public int Price=0;// 价格
		public int TargetState;// 限时任务目标状态
		public String Tips;// tips
		public int Icon;
	}

	/**
	 * Does not clear datas; only Windows reads from Statics.resPath, and every other OS reads from
	 * the classpath.
	 */
	public static ArrayList<MissionChildDefBean> load() {
		try {
			return load(System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win") ? new DataInputStream(
					new FileInputStream(new File(Statics.resPath
							+ "def/MissionChild.bin"))) : new DataInputStream(
					Explore_AreaLv.class.getResourceAsStream("/def/MissionChild.bin")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<MissionChildDefBean> load(DataInputStream in) {
		try {
			ArrayList<MissionChildDefBean> list = new ArrayList<MissionChildDefBean>();

			types = new int[in.readInt()];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				MissionChildDefBean data = new MissionChildDefBean();
				// read ID
				data.Id = in.readInt();
				// Name is one string here, not four; the file must store exactly one before the
				// four descriptions.
				data.Name = in.readUTF();
				for (int j = 0; j < data.Desc.length; j++) {
					data.Desc[j] = in.readUTF();
				}
				// Five ints follow the descriptions in this order: MonitorType, MonitorId, Value,
				// Price and TargetState.
				data.MonitorType = in.readInt();
				data.MonitorId = in.readInt();
				data.Value = in.readInt();
				data.Price = in.readInt();
				data.TargetState = in.readInt();
				data.Tips = in.readUTF();
				data.Icon = in.readInt();
				list.add(data);
			}
			// Swapped in only after every record is read; on an exception, the earlier list
			// remains and the stack trace is printed.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// Unlike some sibling loaders, a failure to close is printed rather than ignored.
				e.printStackTrace();
			}
		}

		return datas;
	}
}
