/*
 * Loads exchange main rows from ExchangeMain.bin. Each row holds per-language name, help and tip
 * texts, a list of child IDs, a start time and an end time, plus collect texts and a collect count
 * split out of the tips. load() chooses a file on Windows or a classpath resource elsewhere and
 * delegates to load(DataInputStream). That method builds a new list and assigns datas only when
 * every row has parsed.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class ExchangeMainDef {

    public static ArrayList<ExchangeMainDefBean> datas = new ArrayList<>();
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    public static int[] types;

    /**
     * One exchange row. Each four-slot array holds one text per language, indexed 0 to 3.
     */
    public static class ExchangeMainDefBean {

        public int Id;
        public String[] Name = new String[4];
        public String[] Help = new String[4];
        public String[] Tips = new String[4];
        public String[] CollectHelp = new String[4];
        public String[] CollectHelp2 = new String[4];
        public ArrayList<Integer> ChildID = new ArrayList<>();

        /**
         * Filled only from the third tip piece of language slot 0.
         */
        public int collectSum;

        public Date StartTime = new Date();
        public Date EndTime = new Date();
    }

    public static ArrayList<ExchangeMainDefBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            if (OS.toLowerCase().startsWith("win")) {
                dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ExchangeMain.bin")));
            } else {
                dis = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ExchangeMain.bin"));
            }
            return load(dis);
        } catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    public static ArrayList<ExchangeMainDefBean> load(DataInputStream input) {
        try {
            ArrayList<ExchangeMainDefBean> a = new ArrayList<>();
            types = new int[input.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = input.readByte();
            }
            int sum = input.readInt();
            for (int i = 0; i < sum; i++) {
                ExchangeMainDefBean data = new ExchangeMainDefBean();
                data.Id = input.readInt();
                data.Name[0] = input.readUTF();
                data.Name[1] = input.readUTF();
                data.Name[2] = input.readUTF();
                data.Name[3] = input.readUTF();

                data.Help[0] = input.readUTF();
                data.Help[1] = input.readUTF();
                data.Help[2] = input.readUTF();
                data.Help[3] = input.readUTF();

                data.Tips[0] = input.readUTF();
                data.Tips[1] = input.readUTF();
                data.Tips[2] = input.readUTF();
                data.Tips[3] = input.readUTF();

                // Each tip text is split on either "|" or "###", because "|" is first rewritten to
                // "###". For example "Collect cups|Bring them back|30" yields CollectHelp "Collect
                // cups", CollectHelp2 "Bring them back" and, for slot 0, collectSum 30. Every
                // language needs at least two pieces and slot 0 needs three, otherwise the array
                // access throws and the whole load stops.
                String[] tips1 = data.Tips[0].replace("|", "###").split("###");
                String[] tips2 = data.Tips[1].replace("|", "###").split("###");
                String[] tips3 = data.Tips[2].replace("|", "###").split("###");
                String[] tips4 = data.Tips[3].replace("|", "###").split("###");
                data.CollectHelp[0] = tips1[0];
                data.CollectHelp2[0] = tips1[1];
                data.collectSum = Integer.parseInt(tips1[2]);

                data.CollectHelp[1] = tips2[0];
                data.CollectHelp2[1] = tips2[1];

                data.CollectHelp[2] = tips3[0];
                data.CollectHelp2[2] = tips3[1];
                data.CollectHelp[3] = tips4[0];
                data.CollectHelp2[3] = tips4[1];

                // The child IDs are comma-separated integers, so "11,12,13" becomes [11, 12, 13].
                // An empty field or a non-number throws.
                String[] childID = input.readUTF().split(",");
                for (int j = 0; j < childID.length; j++) {
                    data.ChildID.add(Integer.parseInt(childID[j]));
                }

                // The start time text is yyyyMMddHHmm, read by fixed positions in the default time
                // zone. The day is first set to 1 so that changing the month cannot roll a day
                // such as the 31st into the following month.
                StringBuilder sb = new StringBuilder(input.readUTF());
                data.StartTime.setSeconds(0);
                data.StartTime.setMinutes(Integer.parseInt(sb.substring(10, 12)));
                data.StartTime.setHours(Integer.parseInt(sb.substring(8, 10)));
                data.StartTime.setDate(1);
                data.StartTime.setMonth(Integer.parseInt(sb.substring(4, 6)) - 1);
                data.StartTime.setYear(Integer.parseInt(sb.substring(0, 4)) - 1900);
                data.StartTime.setDate(Integer.parseInt(sb.substring(6, 8)));

                sb = new StringBuilder(input.readUTF());
                // Truncating to a whole second clears the milliseconds left from creation.
                // Together with zero seconds, the end time then falls exactly on the minute.
                data.EndTime.setTime(data.EndTime.getTime() / 1000 * 1000);
                data.EndTime.setSeconds(0);
                data.EndTime.setMinutes(Integer.parseInt(sb.substring(10, 12)));
                data.EndTime.setHours(Integer.parseInt(sb.substring(8, 10)));
                data.EndTime.setDate(1);
                data.EndTime.setMonth(Integer.parseInt(sb.substring(4, 6)) - 1);
                data.EndTime.setYear(Integer.parseInt(sb.substring(0, 4)) - 1900);
                data.EndTime.setDate(Integer.parseInt(sb.substring(6, 8)));

                a.add(data);
            }
            // The stream is closed here on success and in the catch block on failure. datas stays
            // unchanged if any row fails.
            input.close();
            datas = a;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                input.close();
            } catch (Exception ignored) {
            }
        }
        return datas;
    }
}
