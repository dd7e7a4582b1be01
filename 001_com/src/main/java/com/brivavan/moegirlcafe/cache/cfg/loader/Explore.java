/*
 * Loads exploration rows from Explore.bin and keeps them in two views. datas groups rows by their
 * 1-based Map number, and datasByList holds every row in file order. load() opens a file on
 * Windows or a classpath resource elsewhere and delegates to load(DataInputStream), which parses
 * rewards and story triggers from delimited strings. getExploreTimeMM reads datasByList, so it
 * needs a completed load.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Explore {

    /**
     * The outer index is Map minus 1. Each inner list keeps that map's rows in file order.
     */
    public static ArrayList<ArrayList<ExploreBean>> datas = new ArrayList<ArrayList<ExploreBean>>();
    public static ArrayList<ExploreBean> datasByList = new ArrayList<ExploreBean>();
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    public static int[] types;

    public static class ExploreBean {

        public int Id;
        public String[] Name = new String[4];
        public String[] ChildName = new String[4];
        public int Map;
        //人气
        public int Popularity;
        //AP
        public int APCost;
        //探险耗时（min）
        public int Time;
        //探险奖励
        public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
        //需要已有探险ID
        public int Unlock;
        //探险触发 剧情ID（支持|分隔）
        public int[] SPShow = new int[32];

        public int Slot1;
        public int Slot2;
        public int Slot3;

        /**
         * Returns a new list holding, in order, the result of copy() on each reward.
         */
        public ArrayList<RewardBean> getRewardListCopy() {
            ArrayList<RewardBean> list = new ArrayList<RewardBean>();
            for (int i = 0; i < Reward.size(); i++) {
                list.add(Reward.get(i).copy());
            }
            return list;
        }

    }

    public static ArrayList<ExploreBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            if (OS.toLowerCase().startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Explore.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Explore.bin"));
            }
            return load(dis);
        } catch (Exception e) {
            e.printStackTrace();
            return datasByList;
        }
    }

    public static ArrayList<ExploreBean> load(DataInputStream input) {
        try {
            ArrayList<ArrayList<ExploreBean>> a = new ArrayList<ArrayList<ExploreBean>>();
            ArrayList<ExploreBean> b = new ArrayList<ExploreBean>();
            types = new int[input.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = input.readByte();
            }
            int sum = input.readInt();
            for (int i = 0; i < sum; i++) {
                ExploreBean data = new ExploreBean();
                data.Id = input.readInt();
                for (int j = 0; j < data.Name.length; j++) {
                    data.Name[j] = input.readUTF();
                }
                for (int j = 0; j < data.ChildName.length; j++) {
                    data.ChildName[j] = input.readUTF();
                }
                data.Map = input.readInt();
                data.Popularity = input.readInt();
                data.APCost = input.readInt();
                data.Time = input.readInt();

                // Rewards are separated by "|", which is rewritten to a space, and each reward is
                // prob_type_id. For example "0.5_1_2001|0.25_2_3001" gives two rewards, the first
                // with baseProb 0.5, type 1 and id 2001. An empty field splits into one empty
                // piece, and parseDouble then throws and stops the load.
                String[] rewards = input.readUTF().replace("|", " ").split(" ");
                for (int j = 0; j < rewards.length; j++) {
                    RewardBean reward = new RewardBean();
                    String[] t1 = rewards[j].split("_");
                    reward.baseProb = Double.parseDouble(t1[0]);
                    reward.type = Integer.parseInt(t1[1]);
                    reward.id = Integer.parseInt(t1[2]);
                    data.Reward.add(reward);
                }
                data.Unlock = input.readInt();
                String[] SPShow = input.readUTF().replace("|", " ").split(" ");
                for (int j = 0; j < SPShow.length; j++) {
                    // An empty field (a row that triggers no story) splits into one empty piece.
                    if (SPShow[j].isEmpty()) continue;
                    int shows = Integer.parseInt(SPShow[j]);
                    // SPShow counts how often each story ID appears, so "3|7|3" gives SPShow[3] ==
                    // 2 and SPShow[7] == 1. An ID of 32 or more lies outside the array and throws.
                    data.SPShow[shows]++;
                }
                data.Slot1 = input.readInt();
                data.Slot2 = input.readInt();
                data.Slot3 = input.readInt();
                // At most one group is added per row, so rows must be sorted by Map, starting at
                // 1, with no gaps. A row with Map 3 right after Map 1 rows makes get(2) throw, and
                // Map 0 makes get(-1) throw.
                if (a.size() < data.Map) {
                    a.add(new ArrayList<ExploreBean>());
                }
                a.get(data.Map - 1).add(data);
                b.add(data);
            }
            // Both views are replaced together, only after every row has parsed. On failure the
            // earlier lists remain.
            datas = a;
            datasByList = b;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datasByList;
    }

    /**
     * The argument is a position in datasByList, not an Id value. Minutes are multiplied as a
     * long, so Time 90 gives 5,400,000 ms without int overflow.
     */
    public static long getExploreTimeMM(int id) {
        return datasByList.get(id).Time * 60000L;
    }

}
