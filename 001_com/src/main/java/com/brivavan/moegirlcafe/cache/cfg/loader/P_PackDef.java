/*
 * Reads pack definitions from a binary table into ItemDefBean objects and caches them in the
 * static datas list. load() chooses a file or classpath source by operating system and passes the
 * stream to load(DataInputStream). That method reads the header, the record count and then each
 * record in a fixed field order. One packed text field yields the pack weight and a list of
 * contents. On any failure the earlier datas list is returned, and the stream is closed either
 * way.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_PackDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

   public static ArrayList<ItemDefBean> load() {
      try {
         // On Windows the file is read from Statics.resPath; on other systems it comes from the
         // classpath. If opening fails, the existing datas is returned.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/P_Pack.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_Pack.bin")));
      } catch (Exception e) {
         e.printStackTrace();
         return datas;
      }
   }

   public static ArrayList<ItemDefBean> load(DataInputStream stream) {
      try {
         ArrayList<ItemDefBean> list = new ArrayList();
         types = new int[stream.readInt()];

         for(int i = 0; i < types.length; ++i) {
            types[i] = stream.readByte();
         }

         int count = stream.readInt();

         for(int j = 0; j < count; ++j) {
            ItemDefBean bean = new ItemDefBean();
            bean.Id = stream.readInt();

            int k;
            // The number of name strings consumed equals the length of the bean's Name array.
            for(k = 0; k < bean.Name.length; ++k) {
               bean.Name[k] = stream.readUTF();
            }

            bean.Type = 39;

            // first token is the pack weight, the rest are type_id_sum entries
            String[] ss = stream.readUTF().replace("|", " ").split(" ");
            // Example: "50|1_1001_2|3_20_5" gives PackWeight 50, PackType [1,3], PackID [1001,20]
            // and PackSum [2,5].
            bean.PackWeight = Integer.parseInt(ss[0]);

            for(k = 1; k < ss.length; ++k) {
               String[] parts = ss[k].split("_");
               // The three lists grow together, so index i in each describes the same content
               // entry. An entry with fewer than three parts throws and aborts the load.
               bean.PackType.add(Integer.valueOf(Integer.parseInt(parts[0])));
               bean.PackID.add(Integer.valueOf(Integer.parseInt(parts[1])));
               bean.PackSum.add(Integer.valueOf(Integer.parseInt(parts[2])));
            }

            bean.CurrencyType = stream.readInt();
            bean.Price = stream.readInt();
            bean.Weight = stream.readInt();

            for(k = 0; k < bean.Desc.length; ++k) {
               bean.Desc[k] = stream.readUTF();
            }

            bean.Visible = stream.readBoolean();
            bean.GamePackType = stream.readInt();
            bean.Size = stream.readInt();
            list.add(bean);
         }

         // Published only after a complete parse, so callers never see a partial table.
         datas = list;
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         try {
            stream.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return datas;
   }
}
