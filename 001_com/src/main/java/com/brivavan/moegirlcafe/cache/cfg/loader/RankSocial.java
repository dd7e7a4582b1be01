/*
 * Parses a binary table of rank bands with rewards into the shared static datas list and resolves
 * a zero-based rank position to the rewards of the covering band. load() opens the file, from disk
 * on Windows and from the classpath elsewhere, and passes the stream to the parsing overload. That
 * overload closes the stream itself on both the success and the failure path. getReward only reads
 * the list, so it depends on a prior successful load.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class RankSocial {
    /**
     * Holds the header's column type bytes; set again on each parse, even one that later fails.
     */
    public static int[] types;
    public static ArrayList<RankRewardBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public RankSocial() {
    }

    public static ArrayList<RankRewardBean> load() {
        try {
            DataInputStream carefulread;
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                // Disk path under Statics.resPath when os.name begins with "win", ignoring case.
                // Otherwise an absolute classpath resource.
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/RankSocial.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/RankSocial.bin"));
            }

            return load(carefulread);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Falls back to the currently loaded table when the stream could not be opened.
        return datas;
    }

    public static ArrayList<RankRewardBean> load(DataInputStream dis) {
        try {
            ArrayList<RankRewardBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();
            for (int i = 0; i < numRecords; ++i) {

                RankRewardBean data = new RankRewardBean();
                data.Id = dis.readInt();
                data.LowerLimit = dis.readInt();

                data.UpperLimit = dis.readInt();

                // Each "|"- or space-separated entry is type_id_sum. "2_500_10" yields type 2, id
                // 500 and finalSum 10. A non-numeric part throws NumberFormatException.
                String[] tmpArr = dis.readUTF().replace("|", " ").split(" ");
                for (int m = 0; m < tmpArr.length; ++m) {
                    RewardBean dropsBean = new RewardBean();
                    String[] tmpArr1 = tmpArr[m].split("_");
                    dropsBean.type = Integer.parseInt(tmpArr1[0]);
                    dropsBean.id = Integer.parseInt(tmpArr1[1]);
                    dropsBean.finalSum = Integer.parseInt(tmpArr1[2]);
                    data.Reward.add(dropsBean);
                }


                tmp.add(data);

            }

            // On success the stream is closed here. The catch block below closes it when parsing
            // throws.
            dis.close();

            // Published only after all records parsed, so a failure leaves the old table.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                dis.close();
            } catch (Exception ignored) {
            }
        }
        return datas;
    }

    public static ArrayList<RewardBean> getReward(int index) {
        // Converts the zero-based index into a one-based rank. Index 9 is checked as rank 10.
        int d = 1;
        d += index;

        for (int i = 0; i < datas.size(); i++) {
            RankRewardBean bean = datas.get(i);

            // Inclusive band test: rank 10 fits LowerLimit 6 and UpperLimit 10.
            if (bean.LowerLimit <= d && bean.UpperLimit >= d) {


                // Returns the band's own list, taking the first match in file order.
                return bean.Reward;
            }
        }
        return null;
    }


}
