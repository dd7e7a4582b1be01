/*
 * Reads potion definitions from a binary table into ItemDefBean objects held in the static datas
 * list. load() opens the platform-dependent source and load(DataInputStream) parses it. Parsing
 * reads a column-type header and a record count, then reads each potion's fields in a fixed order.
 * One text field packs the effect type and effect amount. If anything throws, the previous list
 * stays in datas and is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_PotionDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

   public static ArrayList<ItemDefBean> load() {
      try {
         // On Windows the file is read from Statics.resPath; on other systems it comes from the
         // classpath at /def/P_Potion.bin.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/P_Potion.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_Potion.bin")));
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
            for(k = 0; k < bean.Name.length; ++k) {
               bean.Name[k] = stream.readUTF();
            }

            bean.Type = 40;
            // Example: "2_150" gives EffectType 2 and Effect 150. Parts after the second are
            // ignored, and a value with fewer than two parts throws and aborts the whole load.
            String[] ss = stream.readUTF().split("_");
            bean.EffectType = Integer.parseInt(ss[0]);
            bean.Effect = Integer.parseInt(ss[1]);
            bean.CurrencyType = stream.readInt();
            bean.Price = stream.readInt();
            bean.Weight = stream.readInt();

            // The number of description strings read equals the bean's Desc array length.
            for(k = 0; k < bean.Desc.length; ++k) {
               bean.Desc[k] = stream.readUTF();
            }

            bean.Visible = stream.readBoolean();
            bean.Quality = stream.readInt();
            bean.Size = stream.readInt();
            list.add(bean);
         }

         // Replacing datas only here keeps the old table if any record failed.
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
