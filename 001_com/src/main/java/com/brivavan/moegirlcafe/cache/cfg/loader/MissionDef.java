/*
 * Reads mission definitions from a binary table into MissionDefBean records and keeps them in a
 * static list. The no-argument load picks where the data comes from, then passes the stream to
 * load(DataInputStream). That method reads a header of column type bytes, then a record count,
 * then each record field by field in a fixed order. Along the way it parses string cells into
 * child mission ids and RewardBean objects. Each bean can then give out copies of its rewards and
 * report whether its Source string allows a given channel number.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MissionDef {

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    /**
     * Values expected in MissionDefBean.Type, listed in the same order as the comment on that
     * field.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_CHARACTER = 1;
    public static final int TYPE_SUB = 2;

    /**
     * Source names tested by MissionDefBean.isSourceOK; COMMON is also the default value of
     * MissionDefBean.Source.
     */
    public static final String GAME_SOURCE_COMMON = "Common";
    public static final String GAME_SOURCE_CHINA = "China";
    public static final String GAME_SOURCE_GOOGLEPLAY = "GooglePlay";
    public static final String GAME_SOURCE_IOS = "IOS";

    public static final String GAME_SOURCE_XiaoMi = "XiaoMi";
    public static final String GAME_SOURCE_UC = "UC";
    public static final String GAME_SOURCE_360 = "360";
    public static final String GAME_SOURCE_TX = "TX";
    public static final String GAME_SOURCE_Baidu = "Baidu";
    public static final String GAME_SOURCE_WX = "WX";
    public static final String GAME_SOURCE_Other = "Other";
    public static final String GAME_SOURCE_Amazon = "Amazon";


    /**
     * Column type codes from the file header, one byte per column, replaced on every call to
     * load(DataInputStream).
     */
    public static int[] types;

    /**
     * Holds the last list that parsed completely. It is replaced only when a whole file parses,
     * and both load methods return it when reading fails.
     */
    public static ArrayList<MissionDefBean> datas = new ArrayList<MissionDefBean>();

    /**
     * Opens the table and hands the stream on for parsing. If opening throws, the stack trace is
     * printed and the current static list is returned unchanged.
     */
    public static ArrayList<MissionDefBean> load() {
        try {
            DataInputStream dis = null;
            // On a host whose os.name starts with "win", the table is read from the def folder
            // under Statics.resPath; on any other host it comes from the classpath root.
            if (System.getProperties().getProperty("os.name").toLowerCase()
                    .startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(
                        Statics.resPath + "def/Mission.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Mission.bin"));
            }
            ArrayList<MissionDefBean> datas = load(dis);
            return datas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Parses one complete table from the stream and always closes it in the finally block. Records
     * go into a local list, so a read or parse error partway through leaves the previous static
     * list in place.
     */
    public static ArrayList<MissionDefBean> load(DataInputStream dis) {
        try {
            ArrayList<MissionDefBean> datas = new ArrayList<MissionDefBean>();
            int len = dis.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                // The type codes are only stored here; the record loop below reads a fixed field
                // order whatever their values.
                types[i] = dis.readByte();
            }

            len = dis.readInt();
            for (int i = 0; i < len; i++) {
                MissionDefBean data = new MissionDefBean();
                data.Id = dis.readInt();
                // Reads exactly four name strings per record, because the Name array has length
                // four.
                for (int j = 0; j < data.Name.length; j++) {
                    data.Name[j] = dis.readUTF();
                }

                data.Type = dis.readInt();
                data.UnlockLv = dis.readInt();
                data.MaxLv = dis.readInt();
                data.UnlockID = dis.readInt();

                String childs = dis.readUTF();
                // Child ids are comma separated, so "3,4" adds 3 and 4. An empty string fails
                // Integer.parseInt and sends the whole load into the catch.
                String[] childArr = childs.split(",");
                for (int j = 0; j < childArr.length; j++) {
                    data.ChildMissionID.add(Integer.parseInt(childArr[j]));
                }

                String sucReward = dis.readUTF();
                // Rewards may be separated by '|' or by spaces. Turning '|' into a space lets one
                // split handle both, so "1_100_5|2_3_1" yields two rewards.
                sucReward = sucReward.replace("|", " ");
                String[] sucRewardArr = sucReward.split(" ");
                for (int j = 0; j < sucRewardArr.length; j++) {
                    RewardBean reward = new RewardBean();
                    // Each reward token has the form type_id_sum, so "2_3_1" gives type 2, id 3
                    // and finalSum 1. A token with fewer than three parts throws and ends the
                    // load.
                    String[] split = sucRewardArr[j].split("_");
                    reward.type = Integer.parseInt(split[0]);
                    reward.id = Integer.parseInt(split[1]);
                    reward.finalSum = Integer.parseInt(split[2]);
                    data.Reward.add(reward);
                }

                data.Trigger = dis.readUTF();
                data.Finish = dis.readUTF();
                data.Icon = dis.readInt();
                data.StaffId = dis.readInt();
                data.Source = dis.readUTF();
                datas.add(data);
            }

            // The static list is replaced only after every record has been read.
            MissionDef.datas = datas;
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

    /**
     * One mission row. The lists are created per instance, so each bean owns its own children and
     * rewards.
     */
    public static class MissionDefBean {

        public int Id;
        public String[] Name = new String[4];
        /**
         * 主线任务、角色任务、支线
         */
        public int Type;
        public int UnlockLv;
        public int MaxLv;
        public int UnlockID;
        public ArrayList<Integer> ChildMissionID = new ArrayList<Integer>();
        public ArrayList<RewardBean> Reward = new ArrayList<>();
        public String Trigger;
        public String Finish;

        public int Icon;

        public int StaffId;

        public String Source = "Common";

        /**
         * Builds a new list of RewardBean.copy results, so callers can change the returned rewards
         * without changing the definition.
         */
        public ArrayList<RewardBean> getRewardListCopy() {
            ArrayList<RewardBean> rewardList = new ArrayList<RewardBean>();
            for (int i = 0; i < this.Reward.size(); i++) {
                rewardList.add(this.Reward.get(i).copy());
            }
            return rewardList;
        }


        /**
         * Tests Source against each channel group and returns true on the first match. The first
         * seven groups use contains, so a Source such as "China,GooglePlay" passes for channel 1
         * through the GooglePlay test. Baidu, WX, Other, Amazon and Common need an exact match.
         * Some channels belong to two groups: 17 is under China and IOS, and 7 is under TX and
         * Other. With no match the result is false.
         */
        public boolean isSourceOK(int channel) {
            boolean isTrue = false;
            if (Source.contains(GAME_SOURCE_CHINA)) {
                if (channel == 3 || channel == 0 || channel == 29 || channel == 17 || channel == 21) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_GOOGLEPLAY)) {
                if (channel == 1 || channel == 16 || channel == 15) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_IOS)) {
                if (channel == 17 || channel == 2 || channel == 18 || channel == 19) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_XiaoMi)) {
                if (channel == 4) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_UC)) {
                if (channel == 5) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_360)) {
                if (channel == 6) {
                    return true;
                }
            }
            if (Source.contains(GAME_SOURCE_TX)) {
                if (channel == 7) {
                    return true;
                }
            }
            if (Source.equals(GAME_SOURCE_Baidu)) {
                if (channel == 8) {
                    return true;
                }
            }
            if (Source.equals(GAME_SOURCE_WX)) {
                if (channel == 9) {
                    return true;
                }
            }
            if (Source.equals(GAME_SOURCE_Other)) {
                if (channel == 11 || channel == 12 || channel == 13
                        || channel == 22
                        || channel == 10
                        || channel == 25
                        || channel == 26
                        || channel == 27
                        || channel == 28
                        || channel == 7) {
                    return true;
                }
            }
            if (Source.equals(GAME_SOURCE_Amazon)) {
                if (channel == 20) {
                    return true;
                }
            }
            // An exact Common source allows every channel number.
            if (Source.equals(GAME_SOURCE_COMMON)) {
                return true;
            }
            return isTrue;
        }
    }
}
