/*
 * Loads the box definition table into the shared static datas list, with an id, type, weight and
 * one reward per row. The file source is chosen the same way as in the other definition loaders.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class B_BoxDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<B_BoxBean> datas = new ArrayList<B_BoxDef.B_BoxBean>();

	public static ArrayList<B_BoxBean> load() {
		try {
			DataInputStream dis = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")
					? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/B_Box.bin")))
					: new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/B_Box.bin"));
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<B_BoxBean> load(DataInputStream dis) {
		try {
			ArrayList<B_BoxBean> list = new ArrayList<B_BoxDef.B_BoxBean>();
			int count = dis.readInt();

			types = new int[count];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			count = dis.readInt();
			for (int i = 0; i < count; i++) {
				B_BoxBean _data = new B_BoxBean();
				_data.Id = dis.readInt();
				_data.Type = dis.readInt();
				_data.Weight = dis.readInt();
				// The reward is stored as three underscore-separated integers, type_id_sum; for
				// example "1_200_5" becomes RewardBean(1, 200, 5). A missing part or a non-number
				// throws, which abandons the whole load.
				String string = dis.readUTF();
				String[] s = string.split("_");
				int type = Integer.parseInt(s[0]);
				int id = Integer.parseInt(s[1]);
				int sum = Integer.parseInt(s[2]);
				_data.Item = new RewardBean(type, id, sum);
				list.add(_data);
			}
			// datas is assigned only when every row succeeds; otherwise the earlier list is
			// returned. Errors from close are ignored without a trace.
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}

	public static class B_BoxBean {
		public int Id;
		public int Type;
		public int Weight;
		public RewardBean Item = new RewardBean();
	}

}
