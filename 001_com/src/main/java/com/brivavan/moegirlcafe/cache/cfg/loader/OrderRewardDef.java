/*
 * Loads order reward entries and turns their weights into consecutive half-open ranges, so a value
 * drawn from 0 to maxRange - 1 selects exactly one entry through inRange. load() chooses the file
 * or the classpath source. load(DataInputStream) reads the header, the count and the rows, then
 * publishes the list and maxRange together after a complete parse.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class OrderRewardDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<OrderRewardDefBean> datas = new ArrayList<OrderRewardDefBean>();
    /**
     * Total of all weights from the last complete load, and the exclusive upper end of the last
     * entry's range.
     */
    public static int maxRange;

    /**
     * Opens def/OrderReward.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. On failure it prints the error and returns the earlier list.
     */
    public static ArrayList<OrderRewardDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/OrderReward.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/OrderReward.bin"));
            }
            ArrayList<OrderRewardDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Always closes the stream. A read or parse error leaves the previous static list and maxRange
     * unchanged.
     */
    public static ArrayList<OrderRewardDefBean> load(DataInputStream dis) {
        try {
            ArrayList<OrderRewardDefBean> datas = new ArrayList<OrderRewardDefBean>();
            int len = dis.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = dis.readByte();
            }

            len = dis.readInt();
            // cumulative weight; each entry covers [fromRange, toRange)
            int range = 0;
            for (int i = 0; i < len; i++) {
                OrderRewardDefBean data = new OrderRewardDefBean();
                data.Id = dis.readInt();

                for (int j = 0; j < data.Name.length; j++) {
                    data.Name[j] = dis.readUTF();
                }
                data.Type = dis.readInt();
                data.ItemID = dis.readInt();
                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Number = dis.readInt();
                data.Weight = dis.readInt();
                // For example, weights 5, 0 and 15 give [0,5), [5,5) and [5,20), with maxRange 20.
                // The zero-weight entry can never be selected.
                data.fromRange = range;
                data.toRange = data.Weight + range;
                range += data.Weight;
                datas.add(data);
            }
            maxRange = range;

            OrderRewardDef.datas = datas;
            return datas;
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

    public static class OrderRewardDefBean {
        public int Id;
        public String[] Name = new String[4];
        public int Type,  ItemID, CurrencyType, Price, Number, Weight;

        public int fromRange, toRange;

        /**
         * Matches fromRange but not toRange, so a value on a boundary belongs only to the later
         * entry.
         */
        public boolean inRange(int value) {
            if (value >= fromRange && value < toRange) {
                return true;
            }
            return false;
        }
    }
}
