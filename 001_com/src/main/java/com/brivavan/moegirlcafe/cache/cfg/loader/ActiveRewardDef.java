/*
 * Loads the active reward table from a binary def file into a static list of beans, each with an
 * id, four localized names, a reward list and a required active point total. The no-arg load
 * chooses a classpath resource or disk file by operating system and delegates to load(dis). That
 * method reads a column-type header, then for each row the id, names, a packed reward string
 * parsed into RewardBean objects, and the point value. The new list becomes datas only after every
 * row parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ActiveRewardDef {
    /**
     * 按照类型划分任务
     */
    public static final int TYPE_NEW_SERVER = 0;
    public static final int TYPE_LONGTERM = 1;
    public static final int TYPE_TIME_LIMITED = 2;
    public static final int TYPE_FESTIVAL = 3;
    public static final int TYPE_DYNAMIC = 4;

    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INT = 2;

    public static final int STRING = 3;

    public static final int LABEL_NONE = 0;
    public static final int LABEL_TIME_LIMIT = 1;
    public static final int LABEL_HOT = 2;
    public static final int LABEL_VIP = 3;

    /**
     * Both load methods return this static list; a failed load leaves the previous list in place.
     */
    public static ArrayList<ActiveRewardDefBean> datas;

    public static int[] types;

    static {
        ActiveRewardDef.datas = new ArrayList<>();
    }

    public ActiveRewardDef() {}

    /**
     * No clear is done first, so a failed read keeps whatever was loaded before.
     */
    public static ArrayList<ActiveRewardDefBean> load() {
        try {
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActiveRewardDef.bin")));
            return load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ActiveRewardDef.bin"))));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ActiveRewardDef.datas;
    }

    public static ArrayList<ActiveRewardDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<ActiveRewardDefBean> _datas = new ArrayList<ActiveRewardDefBean>();
            int j;
            // Header: an int count and then one byte per column, read before the row count.
            ActiveRewardDef.types = new int[dis.readInt()];
            for (j = 0; j < ActiveRewardDef.types.length; ++j)
                ActiveRewardDef.types[j] = dis.readByte();
            int i;
            for (int l = dis.readInt(), j2 = 0; j2 < l; ++j2) {
                final ActiveRewardDefBean data = new ActiveRewardDefBean();
                data.Id = dis.readInt();
                // Four names per row, a count set by the bean's RewardName array.
                for (i = 0; i < data.RewardName.length; ++i)
                    data.RewardName[i] = dis.readUTF();
                // With a trailing pipe, as in "3_1_10|4_2_1|", the replace gives "3_1_10 4_2_1 "
                // and split drops the trailing empty string, giving exactly two rewards.
                final String[] rewardStrs = dis.readUTF().replace("|", " ").split(" ");
                for (int j3 = 0; j3 < rewardStrs.length; ++j3) {
                    final RewardBean target = new RewardBean();
                    final String[] arr = rewardStrs[j3].split("_");
                    // Each part needs three numeric fields. Fewer fields or a non-number throws,
                    // which abandons the whole load; extra fields are ignored.
                    target.type = Integer.parseInt(arr[0]);
                    target.id = Integer.parseInt(arr[1]);
                    target.finalSum = Integer.parseInt(arr[2]);
                    data.Reward.add(target);
                }
                // ActivePoint comes after the reward string in the stream, so the reward string
                // must be read first.
                data.ActivePoint = dis.readInt();
                _datas.add(data);
            }

            // Published only after all rows parse, so readers never see a half-built table.
            ActiveRewardDef.datas = _datas;

        } catch (final Exception e2) {
            e2.printStackTrace();

        } finally {
            try {
                dis.close();
            } catch (final Exception e3) {
                e3.printStackTrace();
            }
        }
        return ActiveRewardDef.datas;
    }

}
