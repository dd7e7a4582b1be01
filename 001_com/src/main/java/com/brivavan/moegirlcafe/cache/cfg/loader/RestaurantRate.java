/*
 * Loads restaurant rating bands from a binary table. Each band has an id, a name, min and max
 * limits, and two reward lists parsed from packed strings. load() opens the file, from disk on
 * Windows or from the classpath elsewhere. load(DataInputStream) parses the header and records and
 * publishes them in the static datas list. Each loaded band can hand out fresh lists built from
 * copies of its score or normal rewards, so callers can change what they receive without changing
 * the loaded table.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class RestaurantRate {
    /**
     * Header column type bytes, one per column, replaced at the start of each parse.
     */
    public static int[] types;
    public static ArrayList<RestaurantRateBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public RestaurantRate() {
    }

    public static ArrayList<RestaurantRateBean> load() {
        try {
            DataInputStream carefulread;
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                // When os.name starts with "win" in any case, the file is read under
                // Statics.resPath. Otherwise it is an absolute classpath resource.
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/RestaurantRate.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/RestaurantRate.bin"));
            }

            return load(carefulread);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only reached if opening failed, and returns the table loaded before.
        return datas;
    }

    public static ArrayList<RestaurantRateBean> load(DataInputStream dis) {
        try {
            ArrayList<RestaurantRateBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();
            for (int i = 0; i < numRecords; ++i) {

                RestaurantRateBean data = new RestaurantRateBean();

                // Record layout: int ID, UTF name, int min, int max, then the score-reward string
                // and the normal-reward string.
                data.ID = dis.readInt();

                data.Name = dis.readUTF();

                data.MinLimit = dis.readInt();
                data.Maxlimit = dis.readInt();
                // The score rewards are entries split on "|" or space, each type_id_sum.
                // "1_10_3|4_2_1" yields (1, 10, 3) and (4, 2, 1). An empty string or a malformed
                // entry throws and aborts the whole load.
                String[] tmpArr = dis.readUTF().replace("|", " ").split(" ");
                for (int m = 0; m < tmpArr.length; ++m) {
                    RewardBean dropsBean = new RewardBean();
                    String[] tmpArr1 = tmpArr[m].split("_");
                    dropsBean.type = Integer.parseInt(tmpArr1[0]);
                    dropsBean.id = Integer.parseInt(tmpArr1[1]);
                    dropsBean.finalSum = Integer.parseInt(tmpArr1[2]);
                    data.ScoreReward.add(dropsBean);
                }

                // The second packed string uses the same format and fills NomalReward.
                tmpArr = dis.readUTF().replace("|", " ").split(" ");
                for (int m = 0; m < tmpArr.length; ++m) {
                    RewardBean dropsBean = new RewardBean();
                    String[] tmpArr1 = tmpArr[m].split("_");
                    dropsBean.type = Integer.parseInt(tmpArr1[0]);
                    dropsBean.id = Integer.parseInt(tmpArr1[1]);
                    dropsBean.finalSum = Integer.parseInt(tmpArr1[2]);
                    data.NomalReward.add(dropsBean);
                }

                tmp.add(data);

            }

            // The shared list is replaced only after every record parsed.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The stream is closed whether or not parsing succeeded.
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return datas;
    }


    /**
     * One rating band. Both reward lists start empty and are filled by load in file order.
     */
    public static class RestaurantRateBean {
        public int ID;
        public String Name = "";
        public int MinLimit;
        public int Maxlimit;
        public ArrayList<RewardBean> ScoreReward = new ArrayList<>();
        public ArrayList<RewardBean> NomalReward = new ArrayList<>();

        /**
         * Builds a new list holding copy() of each ScoreReward entry in order. Adding to or
         * removing from the result leaves ScoreReward unchanged.
         */
        public ArrayList<RewardBean> getLevelupRewardListCopy() {
            ArrayList<RewardBean> list = new ArrayList<>();
            int i = 0;
            while (i < ScoreReward.size()) {
                list.add(ScoreReward.get(i).copy());
                ++i;
            }
            return list;
        }


        /**
         * Same as the score version but over NomalReward. An empty NomalReward gives an empty new
         * list.
         */
        public ArrayList<RewardBean> getNormalRewardListCopy() {
            ArrayList<RewardBean> list = new ArrayList<>();
            int i = 0;
            while (i < NomalReward.size()) {
                list.add(NomalReward.get(i).copy());
                ++i;
            }
            return list;
        }
    }
}
