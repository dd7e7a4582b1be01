/*
 * Reads the decoration furniture table from a binary file into FurnitureDefBean rows and publishes
 * them in the static datas list. load() picks the source by operating system and passes the stream
 * to load(DataInputStream). That method reads a column-type header, then a row count, then each
 * row's fields in a fixed order that must match the file exactly. The shared list is replaced only
 * after every row parses, and any exception leaves the earlier list in place and returns it.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class F_DecoDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;
	public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

	public static ArrayList<FurnitureDefBean> load() {
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			// On Windows the table is read from the resource folder on disk; elsewhere it comes
			// from the classpath as /def/F_Deco2.bin.
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/F_Deco2.bin")));
			} else {
				din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/F_Deco2.bin"));
			}
			
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datas;
	}

	/**
	 * Returns the newly published list on success, or the previous datas when any read or parse
	 * throws; the finally block closes the stream in both cases.
	 */
	public static ArrayList<FurnitureDefBean> load(DataInputStream din) {
		try {
			ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

			int len = din.readInt();
			// types gets one byte per column and is assigned before the rows are read, so it
			// reflects the new file even if row parsing later fails.
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}

			int dataLen = din.readInt();
			for (int i = 0; i < dataLen; i++) {
				FurnitureDefBean row = new FurnitureDefBean(13);

				row.Id = din.readInt();

				// The bean sets the lengths of Name, GroupName and Desc, and each slot consumes
				// one UTF string, so the file must carry exactly that many strings per row.
				for (int j = 0; j < row.Name.length; j++) {
					row.Name[j] = din.readUTF();
				}

				row.UnlockLv = din.readInt();
				row.UnlockPrice = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.GP = din.readInt();
				row.EXP = din.readInt();
				row.Sequence = din.readInt();
				row.XTile = din.readInt();
				row.YTile = din.readInt();
				row.Weight = din.readInt();

				row.GroupId = din.readInt();

				for (int j = 0; j < row.GroupName.length; j++) {
					row.GroupName[j] = din.readUTF();
				}

				// New is stored as an int where any non-zero value means true, while Visible below
				// is a single boolean byte.
				row.New = (din.readInt() != 0);

				row.Height = din.readInt();

				for (int j = 0; j < row.Desc.length; j++) {
					row.Desc[j] = din.readUTF();
				}

				row.Visible = din.readBoolean();
				row.CD = din.readInt();
				row.EffectType = din.readInt();
				row.EffectSum = din.readInt();
				// The start time is read as yyyyMMddHHmm at fixed positions. A string shorter than
				// 12 characters or containing non-digits throws and aborts the whole load.
				String showStartDateStr = din.readUTF();

				// java.util.Date counts years from 1900 and months from 0, so "07" in positions
				// 4–5 becomes month 6; ShowStartTimeMM is then computed in the JVM's default time
				// zone.
				row.ShowStartTime.setYear(Integer.parseInt(showStartDateStr.substring(0, 4)) - 1900);
				row.ShowStartTime.setMonth(Integer.parseInt(showStartDateStr.substring(4, 6)) - 1);
				row.ShowStartTime.setDate(Integer.parseInt(showStartDateStr.substring(6, 8)));
				row.ShowStartTime.setHours(Integer.parseInt(showStartDateStr.substring(8, 10)));
				row.ShowStartTime.setMinutes(Integer.parseInt(showStartDateStr.substring(10, 12)));
				row.ShowStartTime.setSeconds(0);

				row.ShowStartTimeMM = row.ShowStartTime.getTime();

				datas.add(row);
			}

			din.close();

			F_DecoDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception ignored) {
			}
		}
		return F_DecoDef.datas;
	}
}
