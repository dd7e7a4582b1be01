/*
 * Reads the advertisement definition table from big-endian DataInputStream data into the shared
 * static datas list. load() picks the source and then delegates to load(DataInputStream), which
 * reads a column-type header, then the rows, and closes the stream.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AdsDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<AdsDefBean> datas = new ArrayList<AdsDef.AdsDefBean>();

	public static ArrayList<AdsDefBean> load() {
		try {
			// On Windows the file is read from disk under Statics.resPath; elsewhere it comes from
			// the /def/Ads.bin classpath resource. If opening fails, a trace is printed and the
			// existing datas is returned.
			DataInputStream dis = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")
					? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Ads.bin")))
					: new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Ads.bin"));
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<AdsDefBean> load(DataInputStream dis) {
		try {
			ArrayList<AdsDefBean> list = new ArrayList<AdsDef.AdsDefBean>();
			// The header is an int count followed by one type byte per column, stored in types;
			// the rows below are read in a fixed column order.
			int count = dis.readInt();

			types = new int[count];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			count = dis.readInt();
			for (int i = 0; i < count; i++) {
				AdsDefBean _data = new AdsDefBean();
				_data.ID = dis.readInt();
				// Name and Desc take exactly four UTF strings each, because the bean arrays have
				// length four.
				for (int j = 0; j < _data.Name.length; j++) {
					_data.Name[j] = dis.readUTF();
				}
				for (int j = 0; j < _data.Desc.length; j++) {
					_data.Desc[j] = dis.readUTF();
				}
				_data.Effect = dis.readInt();
				_data.CurrencyType = dis.readInt();
				_data.Price[0] = dis.readInt();
				_data.Price[1] = dis.readInt();
				_data.Price[2] = dis.readInt();
				_data.Time[0] = dis.readInt();
				_data.Time[1] = dis.readInt();
				_data.Time[2] = dis.readInt();
				list.add(_data);
			}
			// datas is replaced only after every row parses, so a truncated file leaves the
			// previous list in place, and that list is returned.
			datas = list;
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

	public static class AdsDefBean {
		public int ID;
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public int Effect;
		public int CurrencyType;
		public int[] Price = new int[3];
		public int[] Time = new int[3];

	}

}
