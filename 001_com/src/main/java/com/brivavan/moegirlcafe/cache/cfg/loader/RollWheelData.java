/*
 * Loads the prize-wheel table: each slot has an id, name, type, item id, currency type, price, sum
 * and weight. load() opens the binary file, from disk on Windows or from the classpath elsewhere.
 * load(DataInputStream) reads the column-type header and the records into the shared static datas
 * list, replacing it only after a complete parse.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class RollWheelData {
    /**
     * Column type bytes from the file header, one per column, set anew on every parse.
     */
    public static int[] types;
    public static ArrayList<RollWheelDataBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public RollWheelData(){
        
    }
    
    public static ArrayList<RollWheelDataBean> load(){
        
        try{
            DataInputStream carefulread;
            // Source choice: a file under Statics.resPath when os.name begins with "win" in any
            // case, otherwise a classpath resource.
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/RollWheelData.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/RollWheelData.bin"));
            }

            return load(carefulread);
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        // Reached when opening threw; gives back the previously loaded slots.
        return datas;
    }
    
    public static ArrayList<RollWheelDataBean> load(DataInputStream dis) {
        try {
            ArrayList<RollWheelDataBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();
            for (int i = 0; i < numRecords; ++i) {
                
                RollWheelDataBean data = new RollWheelDataBean();
                // Fields come from the stream in this order, which differs from the bean's
                // declaration order. CurrencyType is read before Price, and Sum before Weight, so
                // this sequence must match the file.
                data.Id = dis.readInt();
                data.Name = dis.readUTF();
                data.Type = dis.readInt();
                data.ItemID = dis.readInt();
                data.CurrencyType = dis.readInt();
                data.Price = dis.readInt();
                data.Sum = dis.readInt();
                data.Weight = dis.readInt();
                
                tmp.add(data);
            }

            // Published only once every record parsed; an exception keeps the old table.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The stream is closed on both success and failure.
                dis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return datas;
    }
    
    
     /**
      * One wheel slot. Name is null until a load sets it.
      */
     public static class RollWheelDataBean{
        
        public int Id;
        public String Name;
        public int Type;
        public int ItemID;
        public int Price;
        public int Weight;
        public int CurrencyType;
        public int Sum;
                
  
    }
    
    
}
