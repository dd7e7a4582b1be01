/*
 * Loads the resource-check table: one record per resource, giving its name, version, type and
 * whether it forces an update or needs a restart. load() opens the binary file from disk on
 * Windows or from the classpath elsewhere. load(DataInputStream) then parses it into the static
 * datas list and leaves out any record named "game.jar".
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ResCheck {
    
    /**
     * Column type bytes from the header, one per column, replaced on each parse.
     */
    public static int[] types;
    
    public static ArrayList<ResCheckBean> datas = new ArrayList<>();

    public static final int BYTE = 0;
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;

    public ResCheck(){
        
    }
    
    public static ArrayList<ResCheckBean> load(){
        
        try{
            DataInputStream carefulread;
            // The source is chosen by an os.name prefix of "win" in any case: a file under
            // Statics.resPath there, a classpath resource otherwise.
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                carefulread = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ResCheck.bin")));
            } else {
                carefulread = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/ResCheck.bin"));
            }

            return load(carefulread);
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        // Reached only if opening the file threw; the previously loaded list is returned.
        return datas;
    }
    
    public static ArrayList<ResCheckBean> load(DataInputStream dis) {
        try {
            ArrayList<ResCheckBean> tmp = new ArrayList<>();
            int templen = dis.readInt();
            types = new int[templen];
            for (int i = 0; i < types.length; ++i) {
                types[i] = dis.readByte();
            }
            int numRecords = dis.readInt();
            for (int i = 0; i < numRecords; ++i) {
                
                ResCheckBean data = new ResCheckBean();
                // Fields are read in stream order: int id, UTF name, int version, int type, then
                // two booleans.
                data.Id = dis.readInt();
                data.Name = dis.readUTF();
                data.Version = dis.readInt();
                data.Type = dis.readInt();
                data.ForceUpdate = dis.readBoolean();
                data.NeedRestart = dis.readBoolean();
                

                // Records named exactly "game.jar" are parsed so the stream stays aligned, but
                // they are left out of the table.
                if(!"game.jar".equals(data.Name)){
                    tmp.add(data);
                }
            }

            // The shared list is replaced only after the whole file parsed.
            datas = tmp;


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (Exception ignored) {
            }
        }
        return datas;
    }
    
    
     /**
      * One parsed resource record. Name defaults to "" until a load fills it from the stream.
      */
     public static class ResCheckBean extends SerializableBean{
        
        public int Id;
        public String Name = "";
        public int Version;
        public int Type;
        public boolean ForceUpdate;
        public boolean NeedRestart;
                
  
    }
    
    
}
