/*
 * Reads outdoor furniture definitions from a binary table into FurnitureDefBean objects cached in
 * the static datas list. load() opens the platform-dependent source and passes the stream to
 * load(DataInputStream). That method reads the header and record count, then each record's fields
 * in a fixed order that matches the indoor table. The cache is replaced only after a full parse,
 * and the stream is closed either way.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class R_OutdoorDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

   public static ArrayList<FurnitureDefBean> load() {
      try {
         // On Windows the file is read from Statics.resPath; on other systems /def/R_Outdoor.bin
         // comes from the classpath. If opening fails, the current datas is returned.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/R_Outdoor.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/R_Outdoor.bin")));
      } catch (Exception e) {
         e.printStackTrace();
         return datas;
      }
   }

   public static ArrayList<FurnitureDefBean> load(DataInputStream stream) {
      try {
         ArrayList<FurnitureDefBean> list = new ArrayList();
         types = new int[stream.readInt()];

         for(int i = 0; i < types.length; ++i) {
            types[i] = stream.readByte();
         }

         int count = stream.readInt();

         for(int j = 0; j < count; ++j) {
            // The argument 16 is passed unchanged; the indoor table passes 15.
            FurnitureDefBean bean = new FurnitureDefBean(16);
            bean.Id = stream.readInt();

            int k;
            // The number of name strings read equals the bean's Name array length; GroupName and
            // Desc below follow the same rule.
            for(k = 0; k < bean.Name.length; ++k) {
               bean.Name[k] = stream.readUTF();
            }

            bean.UnlockLv = stream.readInt();
            bean.UnlockPrice = stream.readInt();
            bean.CurrencyType = stream.readInt();
            bean.Price = stream.readInt();
            bean.GP = stream.readInt();
            bean.EXP = stream.readInt();
            bean.Sequence = stream.readInt();
            bean.XTile = stream.readInt();
            bean.YTile = stream.readInt();
            bean.Weight = stream.readInt();
            bean.GroupId = stream.readInt();

            for(k = 0; k < bean.GroupName.length; ++k) {
               bean.GroupName[k] = stream.readUTF();
            }

            // The int is turned into a flag: 0 means false and any other value means true.
            bean.New = stream.readInt() != 0;
            bean.Height = stream.readInt();

            for(k = 0; k < bean.Desc.length; ++k) {
               bean.Desc[k] = stream.readUTF();
            }

            // This flag takes one byte in the file, while New took four.
            bean.Visible = stream.readBoolean();
            bean.CD = stream.readInt();
            bean.EffectType = stream.readInt();
            bean.EffectSum = stream.readInt();
            list.add(bean);
         }

         // Reached only after every record parses, so a failed read keeps the old table.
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
