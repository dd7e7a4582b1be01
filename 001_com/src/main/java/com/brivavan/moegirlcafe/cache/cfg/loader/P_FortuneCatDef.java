/*
 * Loads fortune cat item definitions into ItemDefBean and marks each one as item type 38. Instead
 * of an Effect value, each row holds a sell currency and sell price packed into one
 * underscore-separated string. load() chooses the file or the classpath source, and
 * load(DataInputStream) parses the rows and publishes the list only after the whole table
 * succeeds.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_FortuneCatDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

    /**
     * Opens def/P_FortuneCat.bin from the resource path on Windows hosts, or from the classpath
     * elsewhere. On failure it prints the error and returns the earlier list.
     */
    public static ArrayList<ItemDefBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/P_FortuneCat.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_FortuneCat.bin"));
            }
            ArrayList<ItemDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Always closes the stream. The static list is replaced only when every row parses.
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

                data.Type = 38;

                String str  =dis.readUTF();
                String[] arr = str.split("_");
                // "1_500" gives SellCurrencyType 1 and SellPrice 500. Parts after the second are
                // ignored, and fewer than two parts throws and aborts the load.
                data.SellCurrencyType = Integer.parseInt(arr[0]);
                data.SellPrice = Integer.parseInt(arr[1]);

                // These fields hold the buy side of the item, read separately from the sell pair
                // above.
                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Weight = dis.readInt();
                for (int j = 0; j < data.Desc.length; j++) {
                    data.Desc[j] = dis.readUTF();
                }
                data.Visible = dis.readBoolean();
                data.Quality = dis.readInt();
                data.Size = dis.readInt();

                datas.add(data);
            }

            P_FortuneCatDef.datas = datas;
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
