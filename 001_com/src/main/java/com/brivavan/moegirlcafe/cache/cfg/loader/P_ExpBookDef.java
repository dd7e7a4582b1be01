/*
 * Loads experience book item definitions into ItemDefBean and marks each one as item type 31. Each
 * row supplies the names, an Effect stored as a decimal string, the price fields, the
 * descriptions, visibility, quality and size, in that order. load() chooses the file or the
 * classpath, and load(DataInputStream) publishes the list only after the whole table parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_ExpBookDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

    /**
     * Opens def/P_ExpBook.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. If opening fails, it prints the error and returns the earlier list.
     */
    public static ArrayList<ItemDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/P_ExpBook.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_ExpBook.bin"));
            }
            ArrayList<ItemDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Always closes the stream. A failure on any row leaves the previous static list in place.
     */
    public static ArrayList<ItemDefBean> load(DataInputStream dis) {
        try {
            ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();
            int len = dis.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = dis.readByte();
            }

            len = dis.readInt();
            for (int i = 0; i < len; i++) {
                ItemDefBean data = new ItemDefBean();
                data.Id = dis.readInt();
                for (int j = 0; j < data.Name.length; j++) {
                    data.Name[j] = dis.readUTF();
                }

                data.Type = 31;
                // The whole string must be a plain integer such as "50". Any other text throws and
                // ends the load.
                data.Effect = Integer.parseInt(dis.readUTF());

                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Weight = dis.readInt();
                for (int j = 0; j < data.Desc.length; j++) {
                    data.Desc[j] = dis.readUTF();
                }
                // Visible is a single boolean byte, and Quality and Size follow it as ints.
                data.Visible = dis.readBoolean();
                data.Quality = dis.readInt();
                data.Size = dis.readInt();
                
                datas.add(data);
            }

            P_ExpBookDef.datas = datas;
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
}
