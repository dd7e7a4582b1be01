/*
 * Loads per-restaurant limits from the Restaurant2.bin table. Each record gives an id, two long
 * scores and caps on staff, shelf items and furniture. load() opens the file, from disk on Windows
 * or from the classpath elsewhere. load(DataInputStream) reads the column-type header and the
 * records, and publishes them in the shared static datas list only when parsing finishes.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Restaurant {
    /**
     * Header column type bytes, one each, rewritten on every parse.
     */
    public static int[] types;

    public static ArrayList<RestaurantBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public Restaurant() {

    }

    public static ArrayList<RestaurantBean> load() {

        try {
            DataInputStream carefulread;
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                // Hosts whose os.name starts with "win", ignoring case, read the file from
                // Statics.resPath. Others read it as a classpath resource.
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Restaurant2.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Restaurant2.bin"));
            }

            return load(carefulread);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Returned when the file could not be opened; this is the previous table, or an empty list
        // if nothing has loaded.
        return datas;
    }

    public static ArrayList<RestaurantBean> load(DataInputStream dis) {
        try {
            ArrayList<RestaurantBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();
            for (int i = 0; i < numRecords; ++i) {

                RestaurantBean data = new RestaurantBean();
                data.id = dis.readInt();  //店的id
                // Exp and NewExp are 8-byte longs in the stream. The other fields are 4-byte ints.
                data.Exp = dis.readLong(); //经营分数
                data.StaffLimit = dis.readInt(); //员工上限
                data.ItemsLimit = dis.readInt(); //货架商品上限
                data.FurnitureLimit = dis.readInt(); //装修上限
                data.NewExp = dis.readLong();  //加解锁分数
                // After this line Exp and NewExp hold the same value in every record.
                data.Exp = data.NewExp;
                
                tmp.add(data);

            }

            // Swapped in only when every record parsed, so a failure keeps the earlier list.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The stream is closed on both paths, and a failure to close is only printed.
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return datas;
    }


    public static class RestaurantBean {
        public int id;  //店的id
        public long Exp; //经营分数
        public int StaffLimit; //员工上限
        public int ItemsLimit; //货架商品上限
        public int FurnitureLimit; //装修上限
        public long NewExp;  //加解锁分数
    }

}
