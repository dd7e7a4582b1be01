/*
 * Loads the dish supply limit table from a binary def file into a static list of beans holding an
 * ID, a supply limit increase and a cost. The no-arg load chooses a classpath resource or a disk
 * file by operating system, empties the current list, and delegates to load(dis). That method
 * skips past a column-type header, reads fixed three-int rows, and publishes the finished list as
 * datas.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class A_DishSupplyLimitDef {

    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INT = 2;

    public static final int STRING = 3;

    /**
     * Shared table returned by both load methods; a cleared or replaced list affects every holder
     * of the old reference.
     */
    public static ArrayList<A_DishSupplyLimitDefBean> datas;

    public static int[] types;

    static {
        A_DishSupplyLimitDef.datas = new ArrayList<>();
    }

    public A_DishSupplyLimitDef() {}

    public static ArrayList<A_DishSupplyLimitDefBean> load() {
        // Empties the list in place before reading, so if parsing fails callers get an empty
        // table, not the previous one.
        A_DishSupplyLimitDef.datas.clear();
        try {
            // Non-Windows hosts read the packaged resource; Windows hosts read Statics.resPath
            // plus the relative def path.
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return A_DishSupplyLimitDef
                        .load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/A_DishSupplyLimit.bin")));
            return A_DishSupplyLimitDef
                    .load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/A_DishSupplyLimit.bin"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return A_DishSupplyLimitDef.datas;
    }

    public static ArrayList<A_DishSupplyLimitDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<A_DishSupplyLimitDefBean> _datas = new ArrayList<A_DishSupplyLimitDefBean>();
            int j;
            // The header is an int count followed by that many single bytes, stored as ints in
            // types.
            A_DishSupplyLimitDef.types = new int[dis.readInt()];
            for (j = 0; j < A_DishSupplyLimitDef.types.length; ++j)
                A_DishSupplyLimitDef.types[j] = dis.readByte();
            int l;
            // Row layout is ID, AddDishSupplyLimit, Expend, each a four-byte int; the row count
            // comes first.
            for (l = dis.readInt(), j = 0; j < l; ++j) {
                final A_DishSupplyLimitDefBean data = new A_DishSupplyLimitDefBean();
                data.ID = dis.readInt();
                data.AddDishSupplyLimit = dis.readInt();
                data.Expend = dis.readInt();
                _datas.add(data);
            }

            // Swapping in the finished list here means a failure midway never publishes a partial
            // table.
            A_DishSupplyLimitDef.datas = _datas;

        } catch (Exception e2) {
            e2.printStackTrace();

        } finally {
            try {
                // Runs on success and failure alike; an exception from close is only printed.
                dis.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return A_DishSupplyLimitDef.datas;
    }

    public static class A_DishSupplyLimitDefBean {
        public int ID;
        public int AddDishSupplyLimit;
        public int Expend;
    }

}
