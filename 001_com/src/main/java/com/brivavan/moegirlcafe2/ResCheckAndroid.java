/*
 * Parses a resource version list from a stream supplied by the caller into the static datas list.
 * After a header of per-column type bytes, each entry holds an id, name, version, type, a
 * force-update flag and a restart flag.
 */
package com.brivavan.moegirlcafe2;

import com.brivavan.engine.util.SerializableBean;

import java.io.DataInputStream;
import java.util.ArrayList;

public class ResCheckAndroid {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<ResCheckAndroidBean> datas = new ArrayList<ResCheckAndroid.ResCheckAndroidBean>();

	public static ArrayList<ResCheckAndroidBean> load(DataInputStream dis) {
		try {
			ArrayList<ResCheckAndroidBean> list = new ArrayList<ResCheckAndroid.ResCheckAndroidBean>();

			int count = dis.readInt();

			types = new int[count];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			count = dis.readInt();
			list.clear();
			for (int i = 0; i < count; i++) {
				ResCheckAndroidBean _data = new ResCheckAndroidBean();
				_data.Id = dis.readInt();
				_data.Name = dis.readUTF();
				_data.Version = dis.readInt();
				_data.Type = dis.readInt();
				_data.ForceUpdate = dis.readBoolean();
				_data.NeedRestart = dis.readBoolean();
				list.add(_data);
			}
			// The stream is closed only after every entry is read, and datas is replaced only at
			// that point; on an error the previous list is returned.
			dis.close();
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static class ResCheckAndroidBean extends SerializableBean {
		public int Id;
		public String Name = "";
		public int Version;
		public int Type;
		public boolean ForceUpdate;
		public boolean NeedRestart;

	}

}
