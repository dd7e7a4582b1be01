/*
 * Loads the dish order limit table from a binary def file into a static list of beans, each
 * holding an ID, an extra order count and a cost. The no-arg load picks the source by operating
 * system, empties the current list, and hands a DataInputStream to load(dis). That method parses a
 * column-type header, then fixed three-int rows. The new list replaces datas only after the loop
 * finishes, and both overloads return datas, so callers get the shared static list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class A_DishOrderLimitDef {
    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INT = 2;

    public static final int STRING = 3;

    /**
     * Both load methods return this same reference, so a caller that kept an earlier result sees
     * it emptied by the next no-arg load.
     */
    public static ArrayList<A_DishOrderLimitDefBean> datas;

    public static int[] types;

    static {
        A_DishOrderLimitDef.datas = new ArrayList<>();
    }

    public A_DishOrderLimitDef() {}

    public static ArrayList<A_DishOrderLimitDefBean> load() {
        // Clearing first means a failed read leaves datas empty rather than stale, because
        // load(dis) then never reassigns it.
        A_DishOrderLimitDef.datas.clear();
        try {
            // Outside Windows the file is read from the classpath root (the leading slash makes
            // the path absolute); on Windows it is read from disk under the resource directory.
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return A_DishOrderLimitDef.load(
                        new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/A_DishOrderLimit.bin")));
            return A_DishOrderLimitDef
                    .load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/A_DishOrderLimit.bin"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return A_DishOrderLimitDef.datas;
    }

    public static ArrayList<A_DishOrderLimitDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<A_DishOrderLimitDefBean> _datas = new ArrayList<A_DishOrderLimitDefBean>();
            int j;
            // Header layout: an int column count, then one byte per column widened to int. It must
            // be consumed before the row count so that the reads below start on row data.
            A_DishOrderLimitDef.types = new int[dis.readInt()];
            for (j = 0; j < A_DishOrderLimitDef.types.length; ++j)
                A_DishOrderLimitDef.types[j] = dis.readByte();
            int l;
            // Each row is exactly three big-endian ints in this order; a file with another field
            // order or width would shift every row after it.
            for (l = dis.readInt(), j = 0; j < l; ++j) {
                final A_DishOrderLimitDefBean data = new A_DishOrderLimitDefBean();
                data.ID = dis.readInt();
                data.AddDishOrderNumber = dis.readInt();
                data.Expend = dis.readInt();
                _datas.add(data);
            }

            // Assigned only after every row parsed. On a read error datas keeps its earlier value.
            A_DishOrderLimitDef.datas = _datas;

        } catch (Exception e2) {
            e2.printStackTrace();

        } finally {
            try {
                dis.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return A_DishOrderLimitDef.datas;
    }

    public static class A_DishOrderLimitDefBean {
        public int ID;
        public int AddDishOrderNumber;
        public int Expend;
    }

}
