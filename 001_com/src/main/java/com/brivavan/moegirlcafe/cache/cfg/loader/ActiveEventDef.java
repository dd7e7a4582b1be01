/*
 * Loads the active event mission table from a binary def file into a static list, and also sorts
 * the same beans into easy, normal and hard lists by difficulty. The no-arg load chooses a
 * classpath resource or disk file by operating system and delegates to load(dis). That method
 * reads a column-type header, then fixed-order rows of ints and UTF strings. It builds all four
 * lists locally and assigns them to the statics together at the end. Level-banded targets read
 * here are later chosen by ActiveEventDefBean.getValue.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ActiveEventDef {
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

    public static ArrayList<ActiveEventDefBean> datas;

    /**
     * These lists hold the same bean objects as datas, not copies; a row whose Difficulty is
     * outside 0 to 2 appears only in datas.
     */
    public static ArrayList<ActiveEventDefBean> easyList;
    public static ArrayList<ActiveEventDefBean> normalList;
    public static ArrayList<ActiveEventDefBean> hardList;

    public static int[] types;

    static {
        ActiveEventDef.datas = new ArrayList<>();
        ActiveEventDef.easyList = new ArrayList<>();
        ActiveEventDef.normalList = new ArrayList<>();
        ActiveEventDef.hardList = new ArrayList<>();
    }

    public ActiveEventDef() {}

    /**
     * No clear happens here, so if parsing fails all four lists keep their previous contents.
     */
    public static ArrayList<ActiveEventDefBean> load() {
        try {
            if (!System.getProperties().getProperty("os.name").toLowerCase().startsWith("win"))
                return load(new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActiveEventDef.bin")));
            return load(new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ActiveEventDef.bin"))));
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return ActiveEventDef.datas;
    }

    public static ArrayList<ActiveEventDefBean> load(final DataInputStream dis) {
        try {
            final ArrayList<ActiveEventDefBean> _datas = new ArrayList<ActiveEventDefBean>();
            final ArrayList<ActiveEventDefBean> _easyList = new ArrayList<ActiveEventDefBean>();
            final ArrayList<ActiveEventDefBean> _normalList = new ArrayList<ActiveEventDefBean>();
            final ArrayList<ActiveEventDefBean> _hardList = new ArrayList<ActiveEventDefBean>();
            int j;
            // Header of an int count plus one byte per column, read before the row count.
            ActiveEventDef.types = new int[dis.readInt()];
            for (j = 0; j < ActiveEventDef.types.length; ++j)
                ActiveEventDef.types[j] = dis.readByte();
            int i;
            // Row layout: Id, four mission names, MonitorType, MonitorID, Difficulty, ActivePoint,
            // five level targets, CurrencyType, Icon, TargetState, Tips. Every int is four bytes
            // and every string is a readUTF record.
            for (int l = dis.readInt(), j2 = 0; j2 < l; ++j2) {
                final ActiveEventDefBean data = new ActiveEventDefBean();
                data.Id = dis.readInt();
                for (i = 0; i < data.MissionName.length; ++i)
                    data.MissionName[i] = dis.readUTF();
                data.MonitorType = dis.readInt();
                data.MonitorID = dis.readInt();
                data.Difficulty = dis.readInt();
                data.ActivePoint = dis.readInt();
                // The five targets are read in ascending level order, which getValue relies on to
                // map level bands to fields.
                data.Level10Value = dis.readInt();
                data.Level20Value = dis.readInt();
                data.Level30Value = dis.readInt();
                data.Level40Value = dis.readInt();
                data.Level50Value = dis.readInt();
                data.CurrencyType = dis.readInt();
                data.Icon = dis.readInt();
                data.TargetState = dis.readInt();
                data.Tips = dis.readUTF();
                _datas.add(data);
                // Example: Difficulty 1 goes to datas and normalList; Difficulty 5 goes to datas
                // only.
                if (data.Difficulty == 0)
                    _easyList.add(data);
                else if (data.Difficulty == 1)
                    _normalList.add(data);
                else if (data.Difficulty == 2)
                    _hardList.add(data);
            }

            // All four lists are replaced together after the loop, so they always describe the
            // same load. A failure midway leaves all four as they were.
            ActiveEventDef.datas = _datas;
            ActiveEventDef.easyList = _easyList;
            ActiveEventDef.normalList = _normalList;
            ActiveEventDef.hardList = _hardList;

        } catch (final Exception e2) {
            e2.printStackTrace();
        } finally {
            try {
                // A failure to close is swallowed without printing, unlike the read failure above.
                dis.close();
            } catch (final Exception e3) {
            }
        }
        return ActiveEventDef.datas;
    }

}
