/*
 * Loads the activity child table from a binary def file into a static list of beans. The no-arg
 * load chooses a classpath resource or disk file by operating system and delegates to load(dis).
 * That method reads a column-type header, then per row an ID, four names, a button state, four
 * descriptions, monitor settings, a times type and a packed reward string expanded into RewardBean
 * objects. datas is swapped for the new list only if every row parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ActivityChildDef {
    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INT = 2;

    public static final int STRING = 3;

    public static final int TIME_LIMIT = 1;

    public static final int TIME_CONDITION = 2;
    public static final int TIME_DAILY = 0;

    public static ArrayList<ActivityChildDefBean> datas;

    public static int[] types;

    static {
        ActivityChildDef.datas = new ArrayList<>();
    }

    public ActivityChildDef() {}

    /**
     * datas is not cleared beforehand, so on failure callers get the previously loaded table.
     */
    public static ArrayList<ActivityChildDefBean> load() {
        try {
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActivityChild.bin")));
            return load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ActivityChild.bin"))));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ActivityChildDef.datas;
    }

    public static ArrayList<ActivityChildDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<ActivityChildDefBean> _datas = new ArrayList<ActivityChildDefBean>();
            int j;
            // Header: an int column count followed by that many bytes, read before the row count.
            ActivityChildDef.types = new int[dis.readInt()];
            for (j = 0; j < ActivityChildDef.types.length; ++j)
                ActivityChildDef.types[j] = dis.readByte();
            int i;
            // Row layout: ID, four names, ButtonState, four descriptions, MonitorType, MonitorId,
            // MonitorValue, TimesType, reward string. Ints are four bytes and strings are readUTF
            // records.
            for (int l = dis.readInt(), j2 = 0; j2 < l; ++j2) {
                final ActivityChildDefBean data = new ActivityChildDefBean();
                data.ID = dis.readInt();
                for (i = 0; i < data.Name.length; ++i)
                    data.Name[i] = dis.readUTF();
                data.ButtonState = dis.readInt();
                for (i = 0; i < data.desc.length; ++i)
                    data.desc[i] = dis.readUTF();
                data.MonitorType = dis.readInt();
                data.MonitorId = dis.readInt();
                data.MonitorValue = dis.readInt();
                data.TimesType = dis.readInt();
                // Example: "2_3_50" gives one RewardBean with type 2, id 3, finalSum 50. An empty
                // string splits to one empty part, parseInt throws, and the whole load stops with
                // datas unchanged.
                final String[] rewardStrs = dis.readUTF().replace("|", " ").split(" ");
                for (int j3 = 0; j3 < rewardStrs.length; ++j3) {
                    final RewardBean target = new RewardBean();
                    final String[] arr = rewardStrs[j3].split("_");
                    target.type = Integer.parseInt(arr[0]);
                    target.id = Integer.parseInt(arr[1]);
                    target.finalSum = Integer.parseInt(arr[2]);
                    data.Reward.add(target);
                }
                _datas.add(data);
            }

            // The finished list replaces datas in one assignment, so a failed row leaves the old
            // table intact.
            ActivityChildDef.datas = _datas;

        } catch (final Exception e2) {
            e2.printStackTrace();

        } finally {
            try {
                // Closes the stream on every path; an exception from close is only printed.
                dis.close();
            } catch (final Exception e3) {
                e3.printStackTrace();
            }
        }
        return ActivityChildDef.datas;
    }

    public static class ActivityChildDefBean {
        public String[] Name;
        public int ButtonState;
        public String[] desc;
        public int ID;
        public int MonitorType;
        public int MonitorId;
        /**
         * 监听值
         */
        public int MonitorValue;
        public int TimesType;

        public ArrayList<RewardBean> Reward;

        /**
         * The four-slot Name and desc arrays set how many strings load(dis) reads for each, and
         * Reward starts empty for the parser to fill.
         */
        public ActivityChildDefBean() {
            Name = new String[4];
            desc = new String[4];
            Reward = new ArrayList<>();
        }
    }
}
