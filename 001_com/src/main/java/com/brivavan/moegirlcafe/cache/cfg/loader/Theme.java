/*
 * Loads theme rows from a binary table into the static list datas and answers collection questions
 * about them against a GameData. load() opens a file under Statics.resPath on Windows or a
 * classpath resource elsewhere, and load(DataInputStream) parses a type header, then for each
 * record an id, four names, eight furniture strings, price fields, four timestamps, a display flag
 * and a user id. Each ThemeBean keeps its furniture ids in per-category lists, which are also
 * placed in furnitures at the category number later passed to GameData.getStorageFurniture. datas
 * is replaced only after the whole stream parses, so readers see either the old list or the
 * complete new one.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

public class Theme {
    public static final int BYTE = 0, SHORT = 1, INT = 2, STRING = 3;
    /**
     * One type byte per header column from the latest load; the record fields below are read in a
     * fixed order whatever these values are.
     */
    public static int[] types;

    /**
     * Shared result of the last successful load; it starts empty, so before load() no themes exist
     * and getThemeCollectionSum returns 0.
     */
    public static ArrayList<ThemeBean> datas = new ArrayList<Theme.ThemeBean>();

    public Theme() {
    }

    /**
     * Returns datas unchanged when opening the input throws, for example when Theme2.bin is absent
     * under Statics.resPath; the error is only printed.
     */
    public static ArrayList<ThemeBean> load() {
        try {
            // os.name is lower-cased before the "win" prefix test, so any Windows name matches;
            // other systems resolve "/def/Theme2.bin" from the classpath root through
            // Explore_AreaLv's class.
            return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Theme2.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Theme2.bin")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Builds rows in a local list first. Any exception, such as a short stream, bad UTF or a
     * timestamp string too short to cut, is printed, the stream is closed and datas is left as it
     * was. The return value is datas in every case.
     */
    public static ArrayList<ThemeBean> load(DataInputStream data) {
        try {
            ArrayList<ThemeBean> _da = new ArrayList<ThemeBean>();
            // The header is an int count followed by that many single bytes; readByte is signed,
            // so a byte above 127 is stored as a negative int.
            types = new int[data.readInt()];
            for (int i = 0; i < types.length; i++) {
                types[i] = data.readByte();
            }
            // Record count; zero or a negative count skips the loop and produces an empty list.
            int m = data.readInt();
            for (int i = 0; i < m; i++) {
                ThemeBean obj = new ThemeBean();
                obj.Id = data.readInt();
                // Exactly four UTF strings follow the id, one for each slot of Name.
                for (int j = 0; j < obj.Name.length; j++) {
                    obj.Name[j] = data.readUTF();
                }

                {
                    // Entries are comma separated, each of the form id_total_roll. For
                    // "101_2_5,102_1_3", Table becomes [101, 102], Table_Total [2, 1] and
                    // Table_Roll [5, 3], so the three lists stay index aligned.
                    String[] ss = data.readUTF().split(",");
                    for (int j = 0; j < ss.length; j++) {
                        try {
                            String[] kk = ss[j].split("_");
                            // All three numbers are parsed before any add, so a malformed entry
                            // such as "101_2" throws here and adds nothing, which keeps the lists
                            // the same length. An empty field splits into one empty entry, fails
                            // the same way and leaves the lists empty.
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Table.add(id);
                            obj.Table_Total.add(total);
                            obj.Table_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The slot holds the same list object, not a copy, so later changes to Table
                    // show through furnitures[6]; 6 is the category number getThemeCollectedSum
                    // passes for tables.
                    obj.furnitures[6] = obj.Table;
                }
                //椅子
                {
                    // Chairs use the same id_total_roll format as tables and are aliased into slot
                    // 7.
                    String[] ss = data.readUTF().split(",");
                    for (int j = 0; j < ss.length; j++) {
                        try {
                            String[] kk = ss[j].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Chair.add(id);
                            obj.Chair_Total.add(total);
                            obj.Chair_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[7] = obj.Chair;
                }
                //厨具
                {
                    // Same format; the id list is aliased into slot 8.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Kitchen.add(id);
                            obj.Kitchen_Total.add(total);
                            obj.Kitchen_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[8] = obj.Kitchen;
                }
                //容器
                {
                    // Same format; the id list is aliased into slot 9.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Container.add(id);
                            obj.Container_Total.add(total);
                            obj.Container_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[9] = obj.Container;
                }
                //地板
                {
                    // Same format, aliased into slot 11. Slot 10 is never filled by this loader
                    // and stays null, like every slot outside 6 to 9 and 11 to 14.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Floor.add(id);
                            obj.Floor_Total.add(total);
                            obj.Floor_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[11] = obj.Floor;
                }
                //墙饰
                {
                    // Wall decorations come before decorations and walls in the file but take slot
                    // 14, so the reads must follow the file order and not the slot order.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.WallDeco.add(id);
                            obj.WallDeco_Total.add(total);
                            obj.WallDeco_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[14] = obj.WallDeco;
                }
                //装饰
                {
                    // Same format, aliased into slot 13.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Deco.add(id);
                            obj.Deco_Total.add(total);
                            obj.Deco_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[13] = obj.Deco;
                }
                //墙面
                {
                    // Same format, aliased into slot 12.
                    String[] ss1 = data.readUTF().split(",");
                    for (int l = 0; l < ss1.length; l++) {
                        try {
                            String[] kk = ss1[l].split("_");
                            int id = Integer.parseInt(kk[0]), total = Integer.parseInt(kk[1]), roll = Integer.parseInt(kk[2]);
                            obj.Wall.add(id);
                            obj.Wall_Total.add(total);
                            obj.Wall_Roll.add(roll);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    obj.furnitures[12] = obj.Wall;
                }
                // After the last furniture string the record holds, in this order, the currency
                // type, two int prices and a float rate.
                obj.CurrencyType = data.readInt();
                obj.Price[0] = data.readInt();
                obj.Price[1] = data.readInt();
                obj.PriceRate = data.readFloat();
                //开始时间，格式 yyyyMMddHHmm；先置为1号，避免换月时日期溢出
                String c = data.readUTF();
                // The setters act on a Date that already holds the current time in the default
                // time zone. Seconds and milliseconds are cleared, so the stamp is a whole minute.
                obj.StartTime.setTime(obj.StartTime.getTime() / 1000 * 1000);
                obj.StartTime.setSeconds(0);
                obj.StartTime.setDate(1);
                // Characters 10-11 are the minutes and 8-9 the hours. The year is offset by 1900
                // and the month made zero based because Date counts them that way. A string
                // shorter than 12 characters throws here and aborts the whole load.
                obj.StartTime.setMinutes(Integer.parseInt(c.substring(10, 12)));
                obj.StartTime.setHours(Integer.parseInt(c.substring(8, 10)));
                obj.StartTime.setYear(Integer.parseInt(c.substring(0, 4)) - 1900);
                obj.StartTime.setMonth(Integer.parseInt(c.substring(4, 6)) - 1);
                // The real day is set last, after year and month are final, so it is checked
                // against the correct month length.
                obj.StartTime.setDate(Integer.parseInt(c.substring(6, 8)));
                // Epoch milliseconds of the parsed local time; callers compare these longs rather
                // than the Date.
                obj.StartTimeMM = obj.StartTime.getTime();
                //结束时间
                String c0 = data.readUTF();
                // The end time gets the same minute truncation and day-first ordering as the start
                // time, from its own yyyyMMddHHmm string.
                obj.EndTime.setTime(obj.EndTime.getTime() / 1000 * 1000);
                obj.EndTime.setSeconds(0);
                obj.EndTime.setDate(1);
                obj.EndTime.setMinutes(Integer.parseInt(c0.substring(10, 12)));
                obj.EndTime.setHours(Integer.parseInt(c0.substring(8, 10)));
                obj.EndTime.setYear(Integer.parseInt(c0.substring(0, 4)) - 1900);
                obj.EndTime.setMonth(Integer.parseInt(c0.substring(4, 6)) - 1);
                obj.EndTime.setDate(Integer.parseInt(c0.substring(6, 8)));
                obj.EndTimeMM = obj.EndTime.getTime();
                // In the record, Display and UserId sit between the end time and the two
                // display-window times.
                obj.Display = data.readBoolean();
                obj.UserId = data.readInt();
                //显示开始时间
                String c1 = data.readUTF();
                // The display window is parsed exactly like the start time; its two long values
                // are the bounds that inDisplayRange checks.
                obj.ShowStartTime.setTime(obj.ShowStartTime.getTime() / 1000 * 1000);
                obj.ShowStartTime.setSeconds(0);
                obj.ShowStartTime.setDate(1);
                obj.ShowStartTime.setMinutes(Integer.parseInt(c1.substring(10, 12)));
                obj.ShowStartTime.setHours(Integer.parseInt(c1.substring(8, 10)));
                obj.ShowStartTime.setYear(Integer.parseInt(c1.substring(0, 4)) - 1900);
                obj.ShowStartTime.setMonth(Integer.parseInt(c1.substring(4, 6)) - 1);
                obj.ShowStartTime.setDate(Integer.parseInt(c1.substring(6, 8)));
                obj.ShowStartTimeMM = obj.ShowStartTime.getTime();
                //显示结束时间
                String c2 = data.readUTF();
                obj.ShowEndTime.setTime(obj.ShowEndTime.getTime() / 1000 * 1000);
                obj.ShowEndTime.setSeconds(0);
                obj.ShowEndTime.setDate(1);
                obj.ShowEndTime.setMinutes(Integer.parseInt(c2.substring(10, 12)));
                obj.ShowEndTime.setHours(Integer.parseInt(c2.substring(8, 10)));
                obj.ShowEndTime.setYear(Integer.parseInt(c2.substring(0, 4)) - 1900);
                obj.ShowEndTime.setMonth(Integer.parseInt(c2.substring(4, 6)) - 1);
                obj.ShowEndTime.setDate(Integer.parseInt(c2.substring(6, 8)));
                obj.ShowEndTimeMM = obj.ShowEndTime.getTime();
                _da.add(obj);
            }
            // On success the stream is closed here, after every record; on failure the catch below
            // closes it.
            data.close();
            // A single reference swap, so datas never holds a partly filled list.
            datas = _da;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                data.close();
            } catch (Exception ignored) {
            }
        }
        return datas;
    }

    /**
     * One theme row. Each furniture category has three parallel lists holding the ids, totals and
     * roll values, filled together from the same entries.
     */
    public static class ThemeBean {
        public int Id;
        /**
         * Filled from exactly four consecutive UTF strings per record.
         */
        public String[] Name = new String[4];
        public int CurrencyType;
        public int[] Price = new int[2];        //货币价格
        /**
         * Indexed by category number. load sets only slots 6 to 9 and 11 to 14, each aliasing one
         * of the id lists below; the rest stay null.
         */
        public ArrayList[] furnitures = new ArrayList[30];
        public ArrayList<Integer> Table = new ArrayList<Integer>();
        public ArrayList<Integer> Chair = new ArrayList<Integer>();
        public ArrayList<Integer> Kitchen = new ArrayList<Integer>();
        public ArrayList<Integer> Container = new ArrayList<Integer>();
        public ArrayList<Integer> Floor = new ArrayList<Integer>();
        public ArrayList<Integer> WallDeco = new ArrayList<Integer>();
        public ArrayList<Integer> Deco = new ArrayList<Integer>();
        public ArrayList<Integer> Wall = new ArrayList<Integer>();
        public ArrayList<Integer> Table_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Chair_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Kitchen_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Container_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Floor_Total = new ArrayList<Integer>();
        public ArrayList<Integer> WallDeco_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Deco_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Wall_Total = new ArrayList<Integer>();
        public ArrayList<Integer> Table_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Chair_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Kitchen_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Container_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Floor_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> WallDeco_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Deco_Roll = new ArrayList<Integer>();
        public ArrayList<Integer> Wall_Roll = new ArrayList<Integer>();
        /**
         * Overwritten by load with the float read from the file.
         */
        public float PriceRate = 1;
        /**
         * Each Date starts at its construction time and is then overwritten field by field in
         * load; a row is added only once all four have parsed.
         */
        public Date StartTime = new Date();
        public Date EndTime = new Date();
        public Date ShowStartTime = new Date();
        public Date ShowEndTime = new Date();
        /**
         * Millisecond copies of the four Dates, each set right after that Date is parsed.
         */
        public long EndTimeMM;
        public long StartTimeMM;
        public long ShowEndTimeMM;
        public long ShowStartTimeMM;
        public boolean Display;
        public int UserId;

        /**
         * Inclusive at both ends, so a ct equal to ShowStartTimeMM or ShowEndTimeMM counts as
         * inside; if the end is before the start, no ct matches.
         */
        public boolean inDisplayRange(long ct) {
            return ct >= ShowStartTimeMM && ct <= ShowEndTimeMM;
        }

        public int getThemeStorageSum() {
            // Counts list entries, so an id listed twice in one category is counted twice.
            return Table.size() + Chair.size() + Kitchen.size() + Container.size() + Floor.size() + WallDeco.size() + Deco.size() + Wall.size();
        }

        /**
         * Looks up each listed id under its category number, the same numbers used as furnitures
         * slots, and counts the non-null results. A duplicated id counts once per listing, so the
         * result is never larger than getThemeStorageSum.
         */
        public int getThemeCollectedSum(GameData gameData) {
            int sum = 0;
            for (int i = 0; i < Table.size(); i++) {
                if (gameData.getStorageFurniture(6, Table.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Chair.size(); i++) {
                if (gameData.getStorageFurniture(7, Chair.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Kitchen.size(); i++) {
                if (gameData.getStorageFurniture(8, Kitchen.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Container.size(); i++) {
                if (gameData.getStorageFurniture(9, Container.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Floor.size(); i++) {
                if (gameData.getStorageFurniture(11, Floor.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Wall.size(); i++) {
                if (gameData.getStorageFurniture(12, Wall.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < Deco.size(); i++) {
                if (gameData.getStorageFurniture(13, Deco.get(i)) != null)
                    sum++;
            }
            for (int i = 0; i < WallDeco.size(); i++) {
                if (gameData.getStorageFurniture(14, WallDeco.get(i)) != null)
                    sum++;
            }
            return sum;
        }
    }

    /**
     * Counts themes in datas that have Display set, an Id other than 10, and every listed
     * furniture id present in gameData's storage. A displayed theme with all eight lists empty
     * counts as collected, because b starts true.
     */
    public static int getThemeCollectionSum(GameData gameData) {
        int sum = 0;
        for (int i = 0; i < datas.size(); i++) {
            ThemeBean bean = datas.get(i);
            if (bean.Display && bean.Id != 10) {
                boolean b = true;
                for (int j = 0; j < bean.Table.size(); j++) {
                    if (gameData.getStorageFurniture(6, bean.Table.get(j)) == null) {
                        b = false;
                        // break leaves only this category's loop; the later loops still run but
                        // can only set b to false again.
                        break;
                    }
                }
                for (int j = 0; j < bean.Chair.size(); j++) {
                    if (gameData.getStorageFurniture(7, bean.Chair.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.Kitchen.size(); j++) {
                    if (gameData.getStorageFurniture(8, bean.Kitchen.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.Container.size(); j++) {
                    if (gameData.getStorageFurniture(9, bean.Container.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.Floor.size(); j++) {
                    if (gameData.getStorageFurniture(11, bean.Floor.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.Wall.size(); j++) {
                    if (gameData.getStorageFurniture(12, bean.Wall.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.Deco.size(); j++) {
                    if (gameData.getStorageFurniture(13, bean.Deco.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                for (int j = 0; j < bean.WallDeco.size(); j++) {
                    if (gameData.getStorageFurniture(14, bean.WallDeco.get(j)) == null) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    sum++;
                }
            }
        }
        return sum;
    }

}
