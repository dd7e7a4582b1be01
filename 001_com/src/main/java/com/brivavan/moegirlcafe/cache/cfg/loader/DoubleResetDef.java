/*
 * Reads the double-reset schedule from DoubleReset.bin into static beans. On request, it copies
 * the localized titles of the latest schedule entry whose time has passed into the collect-score
 * label tables of the four language classes. load() picks a file path or a classpath resource and
 * hands the stream to load(DataInputStream), which parses every row and replaces datas.
 * updateCollectActivityTitle reads datas, so it only reflects rows after a load has succeeded.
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

/**
 * 双重重置活动选项开始活动的时间
 */
public class DoubleResetDef {

    /**
     * Parsed rows are shared here in file order. A successful load replaces the whole list, and
     * updateCollectActivityTitle reads it.
     */
    public static ArrayList<DoubleResetDefBean> datas = new ArrayList<DoubleResetDefBean>();
    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;
    /**
     * Holds the per-column type codes from the file header, one byte per column, rewritten on
     * every load.
     */
    public static int[] types;

    /**
     * One schedule row. Each four-slot array holds one text per language, in the order CN, TW, EN,
     * JA that updateCollectActivityTitle uses.
     */
    public static class DoubleResetDefBean {
        public int Id;
        public String ResetTimeStr;
        public Date ResetTime = new Date();
        public long ResetTimeMM;

        public String[] activityTitle = new String[4];
        public String[] title0 = new String[4];
        public String[] title1 = new String[4];
    }

    public static ArrayList<DoubleResetDefBean> load() {
        DataInputStream dis = null;
        // Clearing first means that if opening or parsing fails, the returned and shared list is
        // empty instead of holding the previous rows.
        datas.clear();
        try {
            String OS = System.getProperties().getProperty("os.name");

            // On Windows or macOS the file is read from the def folder under Statics.resPath. On
            // any other system it is loaded from the classpath root.
            if (OS.toLowerCase().startsWith("win") || OS.startsWith("Mac OS X")) {
                dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/DoubleReset.bin")));
            } else {
                dis = new DataInputStream(DoubleResetDef.class.getResourceAsStream("/def/DoubleReset.bin"));
            }
            return load(dis);
        } catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    public static ArrayList<DoubleResetDefBean> load(DataInputStream input) {
        try {
            ArrayList<DoubleResetDefBean> a = new ArrayList<DoubleResetDefBean>();
            // The header is a column count, then that many type bytes, then the row count.
            types = new int[input.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = input.readByte();
            }
            int sum = input.readInt();
            for (int i = 0; i < sum; i++) {
                DoubleResetDefBean data = new DoubleResetDefBean();
                data.Id = input.readInt();
                data.activityTitle[0] = input.readUTF();
                data.activityTitle[1] = input.readUTF();
                data.activityTitle[2] = input.readUTF();
                data.activityTitle[3] = input.readUTF();
                data.title0[0] = input.readUTF();
                data.title0[1] = input.readUTF();
                data.title0[2] = input.readUTF();
                data.title0[3] = input.readUTF();
                data.title1[0] = input.readUTF();
                data.title1[1] = input.readUTF();
                data.title1[2] = input.readUTF();
                data.title1[3] = input.readUTF();

                // The reset time text is laid out as yyyyMMddHHmm and read by fixed positions. For
                // example "202403150930" gives 15 March 2024 at 09:30 with seconds set to 0. The
                // Date setters work in the JVM's default time zone.
                data.ResetTimeStr = input.readUTF();
                data.ResetTime.setSeconds(0);
                data.ResetTime.setMinutes(Integer.parseInt(data.ResetTimeStr.substring(10, 12)));
                data.ResetTime.setHours(Integer.parseInt(data.ResetTimeStr.substring(8, 10)));
                // Setting the day to 1 before changing year and month stops a leftover day such as
                // the 31st from rolling into the next month. The real day is set last.
                data.ResetTime.setDate(1);
                data.ResetTime.setYear(Integer.parseInt(data.ResetTimeStr.substring(0, 4)) - 1900);
                data.ResetTime.setMonth(Integer.parseInt(data.ResetTimeStr.substring(4, 6)) - 1);
                data.ResetTime.setDate(Integer.parseInt(data.ResetTimeStr.substring(6, 8)));
                // Stores the reset time in epoch milliseconds for the comparison in
                // updateCollectActivityTitle.
                data.ResetTimeMM = data.ResetTime.getTime();

                a.add(data);
            }
            // The shared list is swapped only after every row has parsed. On an exception the
            // cleared list stays and the error is only printed.
            datas = a;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return datas;
    }

    public static void updateCollectActivityTitle(int timezone) {
        // Scans from the last row backwards and stops at the first row whose reset time is not
        // after the current time for the given time zone. With rows in ascending time order, the
        // newest started entry wins. If no row qualifies, the label tables keep their current
        // texts.
        for (int i = datas.size() - 1; i > -1; i--) {
            DoubleResetDefBean bean = datas.get(i);
            if (bean.ResetTimeMM <= ServerTool.getCurrTimeMM(timezone)) {
                CN.collectScore[1][0] = bean.activityTitle[0];
                TW.collectScore[1][0] = bean.activityTitle[1];
                EN.collectScore[1][0] = bean.activityTitle[2];
                JA.collectScore[1][0] = bean.activityTitle[3];

                CN.collectScore[0][0] = bean.title0[0];
                TW.collectScore[0][0] = bean.title0[1];
                EN.collectScore[0][0] = bean.title0[2];
                JA.collectScore[0][0] = bean.title0[3];

                CN.collectScore[0][1] = bean.title1[0];
                TW.collectScore[0][1] = bean.title1[1];
                EN.collectScore[0][1] = bean.title1[2];
                JA.collectScore[0][1] = bean.title1[3];
                break;
            }
        }
    }

}
