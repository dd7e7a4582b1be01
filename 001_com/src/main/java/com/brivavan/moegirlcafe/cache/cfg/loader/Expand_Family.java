/*
 * Loads family-room expansion steps from Expand_Family.bin into datas, and looks up a step by room
 * size and payment type. load() picks a file on Windows or a classpath resource elsewhere and
 * hands it to load(DataInputStream). That method reads a header, then fixed-order int and string
 * columns per row. get() searches whatever list the last successful load left.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Expand_Family {

    public static ArrayList<Expand_FamilyBean> datas = new ArrayList<Expand_FamilyBean>();
    public static final int BYTE = 0,SHORT=1,INT=2,STRING=3;
    public static int[] types;

    public static class Expand_FamilyBean {

        public int Id;
        public String Name;
        //升级消耗的类型
        public int PriceType;
        //升级消耗的价格（AP/GP）
        public int Price;
        //房间范围（X）
        public int AreaXTileSum;
        //房间范围（Y）
        public int AreaYTileSum;
        //解锁等级
        public int UnlockLv;
    }

    public static ArrayList<Expand_FamilyBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            if(OS.toLowerCase().startsWith("win")) {
                dis=new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Expand_Family.bin")));
            }else {
                dis=new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Expand_Family.bin"));
            }
            return load(dis);
        }catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    /**
     * Builds a fresh list and assigns datas only after all rows parse. A read error is printed,
     * the previous rows stay, and the stream is closed in finally.
     */
    public static ArrayList<Expand_FamilyBean> load(DataInputStream input) {
        try {
            ArrayList<Expand_FamilyBean> a = new ArrayList<Expand_FamilyBean>();
            // The header is a column count, one type byte per column, then the row count.
            types = new int[input.readInt()];
            for(int i=0;i<types.length;i++) {
                types[i]=input.readByte();
            }
            int sum=input.readInt();
            for(int i=0;i<sum;i++) {
                Expand_FamilyBean data =new Expand_FamilyBean();
                data.Id=input.readInt();
                data.Name=input.readUTF();
                data.PriceType=input.readInt();
                data.Price=input.readInt();
                data.AreaXTileSum=input.readInt();
                data.AreaYTileSum=input.readInt();
                data.UnlockLv=input.readInt();

                a.add(data);
            }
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

    /**
     * Searches linearly in file order and returns the first row whose X and Y tile counts and
     * price type all equal the arguments. It returns null when none match or nothing is loaded.
     * For example get(8, 8, 1) returns the first row with 8 by 8 tiles paid with type 1.
     */
    public static Expand_FamilyBean get(int xMax, int zMax, int priceType) {
        for(int i=0;i<datas.size();i++) {
            Expand_FamilyBean bean=datas.get(i);
            if(bean.AreaXTileSum==xMax&&bean.AreaYTileSum==zMax&&bean.PriceType==priceType) {
                return bean;
            }
        }
        return null;
    }
}
