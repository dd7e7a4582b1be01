/*
 * Loads a monthly reward table in which each row holds an id and 31 reward entries. Each entry is
 * parsed from a type_id_sum string into a RewardBean. load() chooses the file or the classpath as
 * the source, and load(DataInputStream) reads the header, the record count and the rows. The list
 * is written to the static field only after the whole file parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MonthReward {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static int[] types;

    public static ArrayList<MonthRewardBean> datas = new ArrayList<MonthRewardBean>();

    /**
     * Any exception while opening is printed, and the previously loaded list is returned.
     */
    public static ArrayList<MonthRewardBean> load() {
        try {
            DataInputStream dis = null;
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/MonthReward.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/MonthReward.bin"));
            }
            ArrayList<MonthRewardBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Always closes the stream. On a parse error the earlier static list is kept and returned.
     */
    public static ArrayList<MonthRewardBean> load(DataInputStream dis) {
        try {
            ArrayList<MonthRewardBean> datas = new ArrayList<MonthRewardBean>();
            int len = dis.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                // The header type codes are stored, but the row loop does not use them.
                types[i] = dis.readByte();
            }

            len = dis.readInt();
            for (int i = 0; i < len; i++) {
                MonthRewardBean data = new MonthRewardBean();
                data.Id = dis.readInt();

                // Reads one string per array slot, so every row must carry exactly 31 entries. For
                // example, "2_5_100" gives type 2, id 5 and finalSum 100.
                for (int index = 0; index < data.Reward.length; index++) {
                    String rewardStr = dis.readUTF();
                    data.Reward[index] = new RewardBean();
                    String[] arr = rewardStr.split("_");
                    data.Reward[index].type = Integer.parseInt(arr[0]);
                    data.Reward[index].id = Integer
                            .parseInt(arr[1]);
                    data.Reward[index].finalSum = Integer
                            .parseInt(arr[2]);
                }

                datas.add(data);
            }

            MonthReward.datas = datas;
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

    public static class MonthRewardBean {
        public int Id;

        /**
         * Slots stay null until load fills them, one per entry read from the file.
         */
        public RewardBean[] Reward = new RewardBean[31];
    }
}
