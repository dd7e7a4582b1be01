/*
 * Loads flower item definitions into ItemDefBean and marks each one as item type 30. Unlike the
 * other item tables, Effect is a raw int, and rows carry no quality column. load() picks the file
 * or the classpath source, and load(DataInputStream) replaces the static list only after every row
 * is read.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_FlowerDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

    /**
     * Reads def/P_Flower.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. Errors are printed and the old list is returned.
     */
    public static ArrayList<ItemDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/P_Flower.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_Flower.bin"));
            }
            ArrayList<ItemDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Always closes the stream. A partial read leaves the previous static list untouched.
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

                data.Type = 30;
                // Read as a four-byte int, not as a string.
                data.Effect = dis.readInt();

                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Weight = dis.readInt();
                for (int j = 0; j < data.Desc.length; j++) {
                    data.Desc[j] = dis.readUTF();
                }
                data.Visible = dis.readBoolean();
                // Size follows Visible directly, because this table has no quality column, so
                // Quality keeps the initial value that ItemDefBean gives it.
                data.Size = dis.readInt();
                datas.add(data);
            }

            P_FlowerDef.datas = datas;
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
