/*
 * Loads area level rows from Explore_AreaLv.bin into datas, each with an ID and a two-slot AreaEXP
 * array. load() picks a file on Windows or a classpath resource elsewhere and passes it to
 * load(DataInputStream), which replaces datas only after all rows parse.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Explore_AreaLv {

    public static ArrayList<Explore_AreaLvBean> datas = new ArrayList<Explore_AreaLvBean>();
    public static final int BYTE = 0,SHORT=1,INT=2,STRING=3;
    public static int[] types;

    public static class Explore_AreaLvBean {

        public int ID;
        /**
         * Holds two entries after loading, filled from the two int columns that follow ID.
         */
        public int[] AreaEXP;
    }

    public static ArrayList<Explore_AreaLvBean> load() {
        DataInputStream dis = null;
        try {
            String OS = System.getProperties().getProperty("os.name");

            if(OS.toLowerCase().startsWith("win")) {
                dis=new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Explore_AreaLv.bin")));
            }else {
                dis=new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Explore_AreaLv.bin"));
            }
            return load(dis);
        }catch (Exception e) {
            e.printStackTrace();
            return datas;
        }
    }

    public static ArrayList<Explore_AreaLvBean> load(DataInputStream input) {
        try {
            ArrayList<Explore_AreaLvBean> a = new ArrayList<Explore_AreaLvBean>();
            types = new int[input.readInt()];
            for(int i=0;i<types.length;i++) {
                types[i]=input.readByte();
            }
            int sum=input.readInt();
            for(int i=0;i<sum;i++) {
                Explore_AreaLvBean data =new Explore_AreaLvBean();
                data.ID=input.readInt();
                data.AreaEXP=new int[2];
                data.AreaEXP[0]=input.readInt();
                data.AreaEXP[1]=input.readInt();

                a.add(data);
            }
            // On a read error the exception is printed, the stream is closed in finally and the
            // previous list is returned.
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
