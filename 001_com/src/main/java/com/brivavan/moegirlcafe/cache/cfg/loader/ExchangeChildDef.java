/*
 * Loads exchange child rows from ExchangeChild.bin into the static datas list. Each row has a
 * name, one reward, a times count and a material type, ID and amount. load() opens a file on
 * Windows or a classpath resource elsewhere and passes the stream to load(DataInputStream), which
 * parses the rows and swaps the list in.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ExchangeChildDef {

    public static ArrayList<ExchangeChildDefBean> datas = new ArrayList<>();
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    public static int[] types;

    public static class ExchangeChildDefBean {

        public int Id;
        public String Name;
        public RewardBean Reward = new RewardBean();
        public int Times;
        public int MaterialType;
        public int MaterialID;
        public int MaterialNumber;

        /**
         * Returns a new one-item list holding this bean's own Reward instance, not a copy. Changes
         * made through the list therefore also change the loaded definition.
         */
        public ArrayList<RewardBean> getRewardListCopy() {
            ArrayList<RewardBean> list = new ArrayList<>();
            list.add(Reward);
            return list;
        }
    }

    /**
     * datas is not cleared here, so a failed open or parse leaves the previously loaded rows in
     * place.
     */
    public static ArrayList<ExchangeChildDefBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            if (OS.toLowerCase().startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ExchangeChild.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ExchangeChild.bin"));
            }
            return load(dis);
        } catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    public static ArrayList<ExchangeChildDefBean> load(DataInputStream input) {
        try {
            ArrayList<ExchangeChildDefBean> a = new ArrayList<>();
            types = new int[input.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = input.readByte();
            }
            int sum = input.readInt();
            for (int i = 0; i < sum; i++) {
                ExchangeChildDefBean data = new ExchangeChildDefBean();
                data.Id = input.readInt();
                data.Name = input.readUTF();

                RewardBean reward = new RewardBean();
                // The reward field is type, id and count joined by underscores. For example
                // "2_1005_10" gives type 2, id 1005 and finalSum 10. Fewer than three parts or a
                // non-number throws and stops the rest of the load.
                String[] shopItems = input.readUTF().split("_");
                reward.type = Integer.parseInt(shopItems[0]);
                reward.id = Integer.parseInt(shopItems[1]);
                reward.finalSum = Integer.parseInt(shopItems[2]);
                data.Reward = reward;

                data.Times = input.readInt();

                data.MaterialType = input.readInt();
                data.MaterialID = input.readInt();
                data.MaterialNumber = input.readInt();

                a.add(data);
            }
            // The list is replaced only after every row has parsed. On an exception the earlier
            // list is kept, and the stream is still closed in finally.
            datas = a;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception e) {
            }
        }
        return datas;
    }
}
