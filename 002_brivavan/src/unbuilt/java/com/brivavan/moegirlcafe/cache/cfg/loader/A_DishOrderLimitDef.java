/*
 * Loads the dish-order-limit table from a binary definition file into the static datas list. The
 * no-argument load clears datas and then chooses a source. On Windows it reads a file under
 * Statics.resPath; otherwise it reads the classpath resource through Explore_AreaLv's class. The
 * stream overload parses the data. The file starts with a count of type bytes stored in types,
 * then a record count, and each record is three ints: ID, AddDishOrderNumber and Expend. Any
 * failure is printed and swallowed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class A_DishOrderLimitDef {

    public static ArrayList<A_DishOrderLimitDefBean> datas = new ArrayList<A_DishOrderLimitDef.A_DishOrderLimitDefBean>();
    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;
    public static int[] types;

    public A_DishOrderLimitDef() {
    }

    public static ArrayList<A_DishOrderLimitDefBean> load() {
        // Clearing happens before the read, so a failed open or parse leaves datas empty rather
        // than holding the previous table.
        datas.clear();
        DataInputStream din;
        try {
            String os = System.getProperties().getProperty("os.name");
            if (os.toLowerCase().startsWith("win")) {
                din = new DataInputStream(
                        new FileInputStream(new File(Statics.resPath + "def/A_DishOrderLimit.bin")));
            } else {
                din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/A_DishOrderLimit.bin"));
            }
            return load(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Records go into a local list that replaces the static one only after every record is read.
     * The final return refers to the static field, so after a failure it yields whatever datas
     * held on entry.
     */
    public static ArrayList<A_DishOrderLimitDefBean> load(DataInputStream din) {
        try {
            ArrayList<A_DishOrderLimitDef.A_DishOrderLimitDefBean> datas = new ArrayList<A_DishOrderLimitDef.A_DishOrderLimitDefBean>();
            int len = din.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = din.readByte();
            }
            int size = din.readInt();
            for (int i = 0; i < size; i++) {
                A_DishOrderLimitDef.A_DishOrderLimitDefBean bean = new A_DishOrderLimitDef.A_DishOrderLimitDefBean();
                bean.ID = din.readInt();
                bean.AddDishOrderNumber = din.readInt();
                bean.Expend = din.readInt();
                datas.add(bean);
            }
            din.close();
            A_DishOrderLimitDef.datas = datas;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                din.close();
            } catch (Exception ignored) {
            }
        }
        return datas;
    }

    public static class A_DishOrderLimitDefBean {

        public int ID;
        public int AddDishOrderNumber;

        public int Expend;


    }

}
