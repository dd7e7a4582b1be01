/*
 * Loads rows of id, name and a date string into the static list datas and answers whether a given
 * year, month and day appears among them. load(DataInputStream) reads a type header and then the
 * rows. isHoliday scans datas, so it returns false for every date until a load succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class UnderageTimeDef {
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    public static int[] types;

    public static ArrayList<UnderageTimeDefBean> datas = new ArrayList<UnderageTimeDef.UnderageTimeDefBean>();

    public UnderageTimeDef() {
    }

    /**
     * datas is kept until a new list has been read, so a failure below leaves the older rows.
     * Windows and Mac OS X read from Statics.resPath; other systems read from the classpath.
     */
    public static ArrayList<UnderageTimeDefBean> load() {
        try {
            String os = System.getProperties().getProperty("os.name");
            return load(os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")
                    ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/UnderageTime.bin")))
                    : new DataInputStream(UnderageTimeDef.class.getResourceAsStream("/def/UnderageTime.bin")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    public static ArrayList<UnderageTimeDefBean> load(DataInputStream data) {
        try {
            ArrayList<UnderageTimeDefBean> _da = new ArrayList<UnderageTimeDefBean>();
            // The header is an int count followed by that many signed type bytes; the row fields
            // below are read in a fixed order.
            types = new int[data.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = data.readByte();
            }
            int m = data.readInt();
            for (int i = 0; i < m; i++) {
                UnderageTimeDefBean obj = new UnderageTimeDefBean();
                obj.ID = data.readInt();
                obj.Name = data.readUTF();
                // Time is stored as read; isHoliday matches it only by exact string equality.
                obj.Time = data.readUTF();
                _da.add(obj);
            }
            datas = _da;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                data.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    public static class UnderageTimeDefBean {
        public int ID;
        public String Name;
        public String Time;
    }


    public static boolean isHoliday(int y, int m, int d) {
        // Packs the date into digits: with m=3 and d=7 the last four digits are 0307, so for a
        // four-digit year this gives yyyyMMdd. Time strings therefore match only when they have
        // zero-padded month and day and no separators, and m and d must use the same numbering as
        // those strings.
        String dd = "" + (y * 10000 + m * 100 + d);
        // Linear scan that returns on the first match; duplicate rows are harmless, and an empty
        // list returns false.
        for (int i = 0; i < datas.size(); i++) {
            UnderageTimeDefBean obj = datas.get(i);
            if (obj.Time.equals(dd)) {
                return true;
            }
        }
        return false;
    }


}
