/*
 * Loads the tips table from a binary file into the static list datas, which is replaced only after
 * every row has been read. load() opens a file under Statics.resPath on Windows and a classpath
 * resource otherwise, then hands the stream to load(DataInputStream), which reads a type header, a
 * row count and, for each row, an int id and four UTF strings.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Tips {
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    public static int[] types;

    public static ArrayList<TipsBean> datas = new ArrayList<Tips.TipsBean>();

    public Tips() {
    }

    public static ArrayList<TipsBean> load() {
        try {
            return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Tips.bin")))
                    : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Tips.bin")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * The finally block closes the stream on both success and failure; on failure the exception is
     * printed and datas keeps its earlier rows.
     */
    public static ArrayList<TipsBean> load(DataInputStream data) {
        try {
            ArrayList<TipsBean> _da = new ArrayList<TipsBean>();
            types = new int[data.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = data.readByte();
            }
            int m = data.readInt();
            for (int i = 0; i < m; i++) {
                TipsBean obj = new TipsBean();
                obj.ID = data.readInt();
                // Four strings per row, one for each slot of the Tips array.
                for (int j = 0; j < obj.Tips.length; j++) {
                    obj.Tips[j] = data.readUTF();
                }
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

    public static class TipsBean {
        public int ID;
        public String[] Tips = new String[4];
    }

}
