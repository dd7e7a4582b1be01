/*
 * Loads the activity-mission table from a binary definition file and sorts the missions by
 * difficulty into three extra static lists. load chooses the source: on Windows a file under
 * Statics.resPath, elsewhere the classpath resource. The stream overload reads a type-byte header
 * into types, then a record count, then each record in a fixed field order. All four static lists
 * are replaced together and only after a complete read, so readers never see a mix of old and new
 * tables. Unlike the limit loaders, nothing is cleared first, so a failed load keeps the previous
 * lists.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ActiveEventDef {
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
    public static ArrayList<ActiveEventDefBean> datas = new ArrayList<>();
    public static ArrayList<ActiveEventDefBean> easyList = new ArrayList<>();
    public static ArrayList<ActiveEventDefBean> normalList = new ArrayList<>();
    public static ArrayList<ActiveEventDefBean> hardList = new ArrayList<>();
    public static int[] types;

    public ActiveEventDef() {
    }

    public static ArrayList<ActiveEventDefBean> load() {
        DataInputStream din;
        try {
            String os = System.getProperties().getProperty("os.name");
            if (os.toLowerCase().startsWith("win")) {
                din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ActiveEventDef.bin")));
            } else {
                din = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ActiveEventDef.bin"));
            }
            return load(din);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Each record reads, in order: an int Id, one UTF string per MissionName slot, twelve ints
     * from MonitorType to TargetState, and a UTF Tips string. The field order must match the file
     * exactly.
     */
    public static ArrayList<ActiveEventDefBean> load(DataInputStream din) {
        try {
            ArrayList<ActiveEventDefBean> datas = new ArrayList<>();
            ArrayList<ActiveEventDefBean> easyList = new ArrayList<>();
            ArrayList<ActiveEventDefBean> normalList = new ArrayList<>();
            ArrayList<ActiveEventDefBean> hardList = new ArrayList<>();
            int len = din.readInt();
            types = new int[len];
            for (int i = 0; i < types.length; i++) {
                types[i] = din.readByte();
            }
            int size = din.readInt();
            for (int i = 0; i < size; i++) {
                ActiveEventDefBean bean = new ActiveEventDefBean();
                bean.Id = din.readInt();
                // The number of names read comes from the length of the bean's MissionName array,
                // not from the file, so the file must hold exactly that many strings per record.
                for (int j = 0; j < bean.MissionName.length; j++) {
                    bean.MissionName[j] = din.readUTF();
                }
                bean.MonitorType = din.readInt();
                bean.MonitorID = din.readInt();
                bean.Difficulty = din.readInt();
                bean.ActivePoint = din.readInt();
                bean.Level10Value = din.readInt();
                bean.Level20Value = din.readInt();
                bean.Level30Value = din.readInt();
                bean.Level40Value = din.readInt();
                bean.Level50Value = din.readInt();
                bean.CurrencyType = din.readInt();
                bean.Icon = din.readInt();
                bean.TargetState = din.readInt();
                bean.Tips = din.readUTF();
                datas.add(bean);
                // Difficulty 0, 1 and 2 go to the easy, normal and hard lists. Any other value
                // appears only in datas.
                if (bean.Difficulty == 0) {
                    easyList.add(bean);
                } else if (bean.Difficulty == 1) {
                    normalList.add(bean);
                } else if (bean.Difficulty == 2) {
                    hardList.add(bean);
                }
            }
            din.close();
            ActiveEventDef.datas = datas;
            ActiveEventDef.easyList = easyList;
            ActiveEventDef.normalList = normalList;
            ActiveEventDef.hardList = hardList;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                din.close();
            } catch (Exception ignored) {
            }
        }
        // Refers to the static datas, so after a failure it returns the table that was loaded
        // before.
        return datas;
    }

}
