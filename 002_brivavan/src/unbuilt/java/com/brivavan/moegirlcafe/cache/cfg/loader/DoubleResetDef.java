/*
 * Loads dated title sets from a binary table and copies the one currently in force into the
 * collect-score labels of four language classes. load() clears the shared list and opens the table
 * as a file on Windows or Mac OS X, or as a classpath resource otherwise. load(DataInputStream)
 * then parses each record, turns its yyyyMMddHHmm string into ResetTime and ResetTimeMM, and
 * replaces datas. updateCollectActivityTitle reads that list, so it has an effect only after a
 * load.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.CN;
import com.brivavan.restaurant.lan.EN;
import com.brivavan.restaurant.lan.JA;
import com.brivavan.restaurant.lan.TW;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class DoubleResetDef {
	public final static int BYTE = 0;
	public final static int SHORT = 1;
	public final static int INT = 2;
	public final static int STRING = 3;

	public static ArrayList<DoubleResetDefBean> datas = new ArrayList<DoubleResetDefBean>();

	public static int[] types;

	public static ArrayList<DoubleResetDefBean> load() {
		// Empties the existing list in place, so if the read below fails, the returned list is
		// empty rather than the previous one.
		datas.clear();
		try {
			DataInputStream din = null;
			String sysname = System.getProperties().getProperty("os.name");
			if (sysname.toLowerCase().startsWith("win") || sysname.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/" + "DoubleReset.bin")));
			} else {
				din = new DataInputStream(DoubleResetDef.class.getResourceAsStream("/def/DoubleReset.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<DoubleResetDefBean> load(DataInputStream din) {
		try {
			ArrayList<DoubleResetDefBean> datas = new ArrayList<DoubleResetDefBean>();

			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int len2 = din.readInt();
			for (int i = 0; i < len2; i++) {
                // Each of the three title arrays is read in slot order 0 to 3;
                // updateCollectActivityTitle maps those slots to CN, TW, EN and JA.
                DoubleResetDefBean bean = new DoubleResetDefBean();
				bean.Id = din.readInt();
				bean.activityTitle[0] = din.readUTF();
				bean.activityTitle[1] = din.readUTF();
				bean.activityTitle[2] = din.readUTF();
				bean.activityTitle[3] = din.readUTF();
                bean.title0[0] = din.readUTF();
                bean.title0[1] = din.readUTF();
                bean.title0[2] = din.readUTF();
                bean.title0[3] = din.readUTF();
                bean.title1[0] = din.readUTF();
                bean.title1[1] = din.readUTF();
                bean.title1[2] = din.readUTF();
                bean.title1[3] = din.readUTF();

				bean.ResetTimeStr = din.readUTF();
				// The day is set to 1 before the year and month, so the current day of month
				// cannot roll the date forward, for example day 31 applied to a 30-day month.
				// Fields use the JVM's default time zone. Seconds and milliseconds keep the values
				// from when the bean was created.
				bean.ResetTime.setDate(1);
				bean.ResetTime.setYear(Integer.parseInt(bean.ResetTimeStr.substring(0, 4)) - 1900);
				bean.ResetTime.setMonth(Integer.parseInt(bean.ResetTimeStr.substring(4, 6)) - 1);
				bean.ResetTime.setDate(Integer.parseInt(bean.ResetTimeStr.substring(6, 8)));
				bean.ResetTime.setHours(Integer.parseInt(bean.ResetTimeStr.substring(8, 10)));
				bean.ResetTime.setMinutes(Integer.parseInt(bean.ResetTimeStr.substring(10, 12)));
				bean.ResetTimeMM = bean.ResetTime.getTime();

				datas.add(bean);

			}
			din.close();
			DoubleResetDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return DoubleResetDef.datas;
	}

	public static class DoubleResetDefBean {

		public int Id;
        public String[] activityTitle = new String[4];
		public String[] title0 = new String[4];
		public String[] title1 = new String[4];
		public String ResetTimeStr;
		public Date ResetTime = new Date();
		public long ResetTimeMM;
	}

	/**
	 * Compares each ResetTimeMM with the current time for timeZoneCV, taken afresh on every step.
	 * If no entry qualifies, all twelve labels keep their earlier values.
	 */
	public static void updateCollectActivityTitle(int timeZoneCV) {

		// the latest entry whose reset time has already passed wins
		for (int i = datas.size() - 1; i > -1; i--) {

            DoubleResetDefBean def = datas.get(i);
			if (def.ResetTimeMM <= ServerTool.getCurrTimeMM(timeZoneCV)) {

				CN.collectScore[1][0] = def.activityTitle[0];
				TW.collectScore[1][0] = def.activityTitle[1];
				EN.collectScore[1][0] = def.activityTitle[2];
				JA.collectScore[1][0] = def.activityTitle[3];

				CN.collectScore[0][0] = def.title0[0];
				TW.collectScore[0][0] = def.title0[1];
				EN.collectScore[0][0] = def.title0[2];
				JA.collectScore[0][0] = def.title0[3];

				CN.collectScore[0][1] = def.title1[0];
				TW.collectScore[0][1] = def.title1[1];
				EN.collectScore[0][1] = def.title1[2];
				JA.collectScore[0][1] = def.title1[3];

				break;
			}
		}
	}

}
