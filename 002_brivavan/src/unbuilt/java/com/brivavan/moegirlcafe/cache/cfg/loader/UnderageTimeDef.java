/*
 * Loads a table of ID, Name and Time rows from a binary file into the static datas list, and
 * isHoliday checks a calendar day against the Time strings. load() picks a file path or a
 * classpath resource by OS, and load(DataInputStream) publishes a new list only after a full read.
 * isHoliday reads whatever list datas holds at call time.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class UnderageTimeDef {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	public static int[] types;

	public static ArrayList<UnderageTimeDefBean> datas = new ArrayList<>();

	public static class UnderageTimeDefBean {
		public int ID;
		public String Name;

		public String Time;
	}

	public static ArrayList<UnderageTimeDefBean> load() {
		// Cleared before reading. If the reload then fails, the previous entries are put back
		// into this list, so isHoliday keeps answering from the last good load.
		ArrayList<UnderageTimeDefBean> cleared = UnderageTimeDef.datas;
		ArrayList<UnderageTimeDefBean> previous = new ArrayList<>(cleared);
		datas.clear();
		ArrayList<UnderageTimeDefBean> datas = null;
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");// 通过Java提供的系统属性的getProperty()函数来获取
			// Windows and Mac OS X read from the file under Statics.resPath, and other systems use
			// the classpath resource.
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {// windows 或 Mac OS X？
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/UnderageTime.bin")));
			} else {
				din = new DataInputStream(UnderageTimeDef.class.getResourceAsStream("/def/UnderageTime.bin"));
			}
			datas = load(din);
		} catch (Exception e) {
			e.printStackTrace();
			datas = UnderageTimeDef.datas;
		}
		// An identity test: a successful load(din) assigns a new list to UnderageTimeDef.datas, so
		// the result equals cleared only when reading failed and the emptied list came back.
		if (datas == cleared) {
			cleared.addAll(previous);
		}
		return datas;
	}

	public static ArrayList<UnderageTimeDefBean> load(DataInputStream din) {
		try {

			ArrayList<UnderageTimeDefBean> datas = new ArrayList<>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {
				UnderageTimeDefBean row = new UnderageTimeDefBean();
				row.ID = din.readInt();
				row.Name = din.readUTF();
				row.Time = din.readUTF();
				datas.add(row);
			}

			din.close();
			UnderageTimeDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return UnderageTimeDef.datas;
	}

	public static boolean isHoliday(int year, int month, int day) {
		// Builds an unpadded decimal key. Month 3 and day 7 add 307, so the key ends in 0307 and
		// matches only a Time string written exactly that way.
		String yymmdddd = "" + (year * 10000 + month * 100 + day);
		for (int i = 0; i < datas.size(); i++) {
			UnderageTimeDefBean bean = datas.get(i);
			if (bean.Time.equals(yymmdddd))
				return true;
		}
		return false;
	}
}
