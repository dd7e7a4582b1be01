/*
 * Loads card item definitions into the shared ItemDefBean type and stamps each one with item type
 * 28. Effect comes from the second underscore-separated part of a string cell. The Quality read
 * from the file is overridden for ids 0, 1 and 2. load() selects the source, and
 * load(DataInputStream) parses the rows and publishes the list only after every row succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_CardDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();
    /**
     * Reads def/P_Card.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. Any failure returns the previously loaded list.
     */
    public static ArrayList<ItemDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/P_Card.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_Card.bin"));
            }
            ArrayList<ItemDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Always closes the stream. The static list is replaced only when the whole table parses.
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

                data.Type = 28;
                // Only the part after the first underscore is kept, so "3_12" gives Effect 12. A
                // string with no underscore throws and aborts the load.
                data.Effect = Integer.parseInt(dis.readUTF().split("_")[1]);

                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Weight = dis.readInt();
                for (int j = 0; j < data.Desc.length; j++) {
                    data.Desc[j] = dis.readUTF();
                }
                data.Visible = dis.readBoolean();
                data.Quality = dis.readInt();
                data.Size = dis.readInt();

                // the first three cards get a fixed quality
                if (data.Id == 0) {
                    data.Quality = 2;
                } else if (data.Id == 1) {
                    data.Quality = 3;
                } else if (data.Id == 2) {
                    data.Quality = 4;
                }

                datas.add(data);
            }

            P_CardDef.datas = datas;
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
