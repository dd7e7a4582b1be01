/*
 * Loads restaurant expansion steps from Expand_Restaurant.bin into the static datas list, one bean
 * per row. Each bean holds the room size, price, staff needs, staff-room size and unlock rules.
 * load() reads a file on Windows or a classpath resource elsewhere and delegates to
 * load(DataInputStream), which reads columns in a fixed order and swaps in the new list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Expand_Restaurant {

    public static ArrayList<Expand_RestaurantBean> datas = new ArrayList<Expand_RestaurantBean>();
    public static final int BYTE = 0,SHORT=1,INT=2,STRING=3;
    public static int[] types;

    public static class Expand_RestaurantBean {

        public int Id;
        public String Name;
        public int UnlockGPLimit;
        //解锁消耗的类型
        public int PriceType;
        //解锁消耗的价格
        public int Price;
        //房间范围（X）
        public int AreaXTileSum;
        //房间范围（Y）
        public int AreaYTileSum;
        //本房间需要的店员数量
        public int WorkStaff;
        //有无厨房
        public int Kitchen;
        //店员休息室范围（X）
        public int StaffRoomAreaXTileSum;
        //店员休息室范围（Y）
        public int StaffRoomAreaYTileSum;
        //店员休息个数
        public int RestStaff;
        //解锁等级
        public int UnlockLv;

        /**
         * Not read from the file, so it stays 0 after loading unless other code assigns it.
         */
        public int UnlockPrice;
    }

    public static ArrayList<Expand_RestaurantBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            // On Windows the file comes from Statics.resPath, elsewhere from the classpath root.
            // If the resource is missing, the first read fails inside load(DataInputStream) and
            // the old list is returned.
            if(OS.toLowerCase().startsWith("win")) {
                dis=new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Expand_Restaurant.bin")));
            }else {
                dis=new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Expand_Restaurant.bin"));
            }
            return load(dis);
        }catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    /**
     * The column order below must match the file exactly: Id, Name, then eleven ints from
     * UnlockGPLimit to UnlockLv. A short or misordered file throws, the error is printed and the
     * previous datas is kept.
     */
    public static ArrayList<Expand_RestaurantBean> load(DataInputStream input) {
        try {
            ArrayList<Expand_RestaurantBean> a = new ArrayList<Expand_RestaurantBean>();
            types = new int[input.readInt()];
            for(int i=0;i<types.length;i++) {
                types[i]=input.readByte();
            }
            int sum=input.readInt();
            for(int i=0;i<sum;i++) {
                Expand_RestaurantBean data =new Expand_RestaurantBean();
                data.Id=input.readInt();
                data.Name=input.readUTF();
                data.UnlockGPLimit=input.readInt();
                data.PriceType=input.readInt();
                data.Price=input.readInt();
                data.AreaXTileSum=input.readInt();
                data.AreaYTileSum=input.readInt();
                data.WorkStaff=input.readInt();
                data.Kitchen=input.readInt();
                data.StaffRoomAreaXTileSum=input.readInt();
                data.StaffRoomAreaYTileSum=input.readInt();
                data.RestStaff=input.readInt();
                data.UnlockLv=input.readInt();

                a.add(data);
            }
            // Assigned only once every row has parsed, so readers never see a half-filled list.
            datas=a;
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            try {
                input.close();
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }
}
