/*
 * Loads the achievement table from a binary def file into a static list of beans. The no-arg load
 * chooses a classpath resource or a disk file by operating system and delegates to load(dis). That
 * method reads a column-type header, then per row an ID, three four-language text fields, monitor
 * and unlock ints, a packed reward string and display fields. The reward string is expanded into
 * RewardBean objects. datas is replaced only when every row parses, so a bad row anywhere aborts
 * the whole load.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class AchievementDef {
    public static final int BYTE = 0;

    public static final int SHORT = 1;

    public static final int INT = 2;

    public static final int STRING = 3;

    public static ArrayList<AchievementDefBean> datas;

    public static int[] types;

    static {
        AchievementDef.datas = new ArrayList<>();
    }

    public AchievementDef() {}

    /**
     * Unlike the dish loaders this does not clear datas first, so on failure the previously loaded
     * table stays in place.
     */
    public static ArrayList<AchievementDefBean> load() {
        try {
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Achievement.bin")));
            return load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Achievement.bin"))));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return AchievementDef.datas;
    }

    public static ArrayList<AchievementDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<AchievementDefBean> _datas = new ArrayList<AchievementDefBean>();
            int j;
            // Header: an int column count, then one byte per column; it must be read before the
            // row count.
            AchievementDef.types = new int[dis.readInt()];
            for (j = 0; j < AchievementDef.types.length; ++j)
                AchievementDef.types[j] = dis.readByte();
            int l;
            for (l = dis.readInt(), j = 0; j < l; ++j) {
                final AchievementDefBean data = new AchievementDefBean();
                data.ID = dis.readInt();
                int i;
                // Each text field holds four strings, a count fixed by the bean's array sizes, not
                // by the file. readUTF takes a two-byte length followed by modified UTF-8.
                for (i = 0; i < data.Name.length; ++i)
                    data.Name[i] = dis.readUTF();
                for (i = 0; i < data.Desc.length; ++i)
                    data.Desc[i] = dis.readUTF();
                for (i = 0; i < data.Desc2.length; ++i)
                    data.Desc2[i] = dis.readUTF();
                data.MonitorType = dis.readInt();
                data.MonitorId = dis.readInt();
                data.UnlockID = dis.readInt();
                data.Value = dis.readInt();
                // Rewards are packed as type_id_count joined by "|", e.g. "1_100_5|2_7_1" becomes
                // "1_100_5 2_7_1", splits into two entries, and yields type 1, id 100, finalSum 5
                // plus type 2, id 7, finalSum 1.
                final String[] rewardStrs = dis.readUTF().replace("|", " ").split(" ");
                for (i = 0; i < rewardStrs.length; ++i) {
                    final RewardBean target = new RewardBean();
                    final String[] arr = rewardStrs[i].split("_");
                    // A part with fewer than three fields throws ArrayIndexOutOfBoundsException,
                    // and a non-numeric field throws NumberFormatException. An empty reward string
                    // splits to one empty part and throws the same way. Any of these aborts the
                    // load with datas unchanged; fields past the third are ignored.
                    target.type = Integer.parseInt(arr[0]);
                    target.id = Integer.parseInt(arr[1]);
                    target.finalSum = Integer.parseInt(arr[2]);
                    data.Reward.add(target);
                }
                data.IconID = dis.readInt();
                // Visible is one byte; any nonzero value reads as true.
                data.Visible = dis.readBoolean();
                _datas.add(data);
            }
            AchievementDef.datas = _datas;

        } catch (final Exception e2) {
            e2.printStackTrace();

        } finally {
            try {
                dis.close();
            } catch (final Exception e3) {
                e3.printStackTrace();
            }
        }
        return AchievementDef.datas;
    }

    public static class AchievementDefBean {
        public String[] Name;
        public String[] Desc;
        public String[] Desc2;
        public int ID;
        public int MonitorType;
        public int MonitorId;
        public int UnlockID;
        public int Value;
        public ArrayList<RewardBean> Reward;
        public int IconID;
        public boolean Visible;

        /**
         * Preallocates the four-slot text arrays whose lengths drive how many strings load(dis)
         * reads, and an empty reward list the parser appends to.
         */
        public AchievementDefBean() {
            Name = new String[4];
            Desc = new String[4];
            Desc2 = new String[4];
            Reward = new ArrayList<RewardBean>();
        }
    }

}
