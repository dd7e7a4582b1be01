/*
 * Loads mystic shop entries and lays their weights end to end on one number line, so a single
 * random value can pick an entry. load(DataInputStream) reads the header and rows, gives each bean
 * a half-open range [fromRange, toRange) and stores the total in maxRange. inRange tests a value
 * against one entry's range, and available checks the player level and VIP level bounds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MysticShopDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<MysticShopDefBean> datas = new ArrayList<MysticShopDefBean>();
    /**
     * Sum of all weights from the last complete load; valid draw values run from 0 to maxRange -
     * 1.
     */
    public static int maxRange;

    /**
     * Opens def/MysticShop2.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. A failure is printed and the old list is returned.
     */
    public static ArrayList<MysticShopDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/MysticShop2.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MysticShop2.bin"));
            }
            ArrayList<MysticShopDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Always closes the stream. The list and maxRange change only when every row parses.
     */
    public static ArrayList<MysticShopDefBean> load(DataInputStream dis) {
        try {
            ArrayList<MysticShopDefBean> datas = new ArrayList<MysticShopDefBean>();
            int len = dis.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = dis.readByte();
            }

            len = dis.readInt();
            // cumulative weight; each entry covers [fromRange, toRange)
            int range = 0;
            for (int i = 0; i < len; i++) {
                MysticShopDefBean data = new MysticShopDefBean();
                data.Id = dis.readInt();

                for (int j = 0; j < data.Name.length; j++) {
                    data.Name[j] = dis.readUTF();
                }
                data.Type = dis.readInt();
                data.ItemID = dis.readInt();
                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Sum = dis.readInt();
                data.Weight = dis.readInt();
                data.LvLowLimit = dis.readInt();
                data.LvUpLimit = dis.readInt();
                data.VIPLowLimit = dis.readInt();
                data.VIPUpLimit = dis.readInt();
                // For example, weights 10, 30 and 60 give ranges [0,10), [10,40) and [40,100),
                // with maxRange 100. A zero weight gives an empty range that no value matches.
                data.fromRange = range;
                data.toRange = data.Weight + range;
                range += data.Weight;
                datas.add(data);
            }
            // Set only after all rows are read, so it agrees with the list published next.
            maxRange = range;

            MysticShopDef.datas = datas;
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

    public static class MysticShopDefBean {
        public int Id;
        public String[] Name = new String[4];
        public int Type,  ItemID, CurrencyType, Price, Sum, Weight;
        public int LvLowLimit, LvUpLimit;
        public int VIPLowLimit, VIPUpLimit;

        public int fromRange, toRange;

        /**
         * The lower bound is inclusive and the upper bound exclusive, so neighbouring entries
         * never both match. With the range [10,40), the value 40 belongs to the next entry.
         */
        public boolean inRange(int value) {
            if (value >= fromRange && value < toRange) {
                return true;
            }
            return false;
        }

        /**
         * Both the level and the VIP level must lie within their limits, inclusive at both ends.
         * For example, limits 5 to 10 accept 5 and 10 but reject 11.
         */
        public boolean available(int Lv, int VIPLv) {
            if (Lv >= LvLowLimit && Lv <= LvUpLimit) {
                if (VIPLv >= VIPLowLimit && VIPLv <= VIPUpLimit) {
                    return true;
                }
            }
            return false;
        }
    }
}
