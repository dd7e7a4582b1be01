/*
 * Loads the activity-reward table from a binary definition file into the static datas list. load
 * opens a file under Statics.resPath on Windows or the classpath resource otherwise. The stream
 * overload reads a type-byte header into types, then a record count. Each record has an int Id,
 * one UTF name per RewardName slot, a UTF reward string and an int ActivePoint. The reward string
 * is expanded into RewardBean objects. The table replaces datas only after every record parses, so
 * a failure keeps the previous table.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ActiveRewardDef {
    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public static final int LABEL_NONE = 0;
    public static final int LABEL_TIME_LIMIT = 1;
    public static final int LABEL_HOT = 2;
    public static final int LABEL_VIP = 3;

    public static final int TYPE_NEW_SERVER = 0;
    public static final int TYPE_LONGTERM = 1;
    public static final int TYPE_TIME_LIMITED = 2;
    public static final int TYPE_FESTIVAL = 3;
    public static final int TYPE_DYNAMIC = 4;
    public static ArrayList<ActiveRewardDefBean> datas = new ArrayList<>();
    public static int[] types;

    public ActiveRewardDef() {
    }

    public static ArrayList<ActiveRewardDefBean> load() {
        DataInputStream din;
        try {
            String os = System.getProperties().getProperty("os.name");
            if (os.toLowerCase().startsWith("win")) {
                din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ActiveRewardDef.bin")));
            } else {
                din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActiveRewardDef.bin"));
            }
            return load(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    public static ArrayList<ActiveRewardDefBean> load(DataInputStream din) {
        try {
            ArrayList<ActiveRewardDefBean> datas = new ArrayList<>();
            int len = din.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = din.readByte();
            }
            int size = din.readInt();
            for (int i = 0; i < size; i++) {
                ActiveRewardDefBean bean = new ActiveRewardDefBean();
                bean.Id = din.readInt();
                for (int j = 0; j < bean.RewardName.length; j++) {
                    bean.RewardName[j] = din.readUTF();
                }
                // Rewards are separated by '|' or a space. For example, "1_20_5|2_7_1" becomes the
                // tokens "1_20_5" and "2_7_1".
                String[] rewards = din.readUTF().replace("|", " ").split(" ");
                for (int j = 0; j < rewards.length; j++) {
                    RewardBean reward = new RewardBean();
                    // Each token splits on '_' into type, id and finalSum, so "1_20_5" yields type
                    // 1, id 20 and finalSum 5. An empty reward string or a token with fewer than
                    // three parts throws, and that abandons the whole load.
                    String[] contents = rewards[j].split("_");
                    reward.type = Integer.parseInt(contents[0]);
                    reward.id = Integer.parseInt(contents[1]);
                    reward.finalSum = Integer.parseInt(contents[2]);
                    bean.Reward.add(reward);
                }
                bean.ActivePoint = din.readInt();
                datas.add(bean);
            }
            din.close();
            ActiveRewardDef.datas = datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the static datas, which are still the earlier table if parsing failed.
        return datas;
    }

}
