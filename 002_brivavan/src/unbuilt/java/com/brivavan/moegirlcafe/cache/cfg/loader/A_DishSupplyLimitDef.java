/*
 * Loads the dish-supply-limit table from a binary definition file into the static datas list. The
 * no-argument load clears datas, then opens a file under Statics.resPath on Windows or the
 * classpath resource elsewhere, and hands the stream to the parsing overload. The format is a
 * count followed by that many type bytes kept in types, then a record count, then three ints per
 * record: ID, AddDishSupplyLimit and Expend. Errors are printed and swallowed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class A_DishSupplyLimitDef {

    public static ArrayList<A_DishSupplyLimitDefBean> datas = new ArrayList<A_DishSupplyLimitDef.A_DishSupplyLimitDefBean>();
    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;
    public static int[] types;

    public A_DishSupplyLimitDef() {
    }

    public static ArrayList<A_DishSupplyLimitDefBean> load() {
        // Because datas is cleared before reading, a failed load returns an empty list instead of
        // the old table.
        datas.clear();
        DataInputStream din;
        try {
            String os = System.getProperties().getProperty("os.name");
            if (os.toLowerCase().startsWith("win")) {
                din = new DataInputStream(
                        new FileInputStream(new File(Statics.resPath + "def/A_DishSupplyLimit.bin")));
            } else {
                din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/A_DishSupplyLimit.bin"));
            }
            return load(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * The parsed list is published to the static field only after the whole read succeeds; the
     * finally block closes the stream on both the success and the failure path.
     */
    public static ArrayList<A_DishSupplyLimitDefBean> load(DataInputStream din) {
        try {
            ArrayList<A_DishSupplyLimitDef.A_DishSupplyLimitDefBean> datas = new ArrayList<A_DishSupplyLimitDef.A_DishSupplyLimitDefBean>();
            int len = din.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = din.readByte();
            }
            int size = din.readInt();
            for (int i = 0; i < size; i++) {
                A_DishSupplyLimitDef.A_DishSupplyLimitDefBean bean = new A_DishSupplyLimitDef.A_DishSupplyLimitDefBean();
                bean.ID = din.readInt();
                bean.AddDishSupplyLimit = din.readInt();
                bean.Expend = din.readInt();
                datas.add(bean);
            }
            din.close();
            A_DishSupplyLimitDef.datas = datas;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                din.close();
            } catch (Exception e) {
            }
        }
        // This is the static field, not the local list, which is out of scope here.
        return datas;
    }

    public static class A_DishSupplyLimitDefBean {

        public int ID;
        public int AddDishSupplyLimit;

        public int Expend;


    }

}
