/*
 * Reads gift-package definitions from a binary table into ItemDefBean objects and keeps the last
 * complete result in the static datas list. The no-argument load picks a source and passes the
 * opened stream to load(DataInputStream). That method reads a column-type header, then a record
 * count, then each record field by field in file order. One packed text field per record is split
 * into a total and per-slot level ranges. If parsing fails, the previous datas list is returned
 * unchanged.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_GiftPackageDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   /**
    * Refilled from the header on every parse before any record is read, so it holds the last
    * header seen even if the records after it fail.
    */
   public static int[] types;
   public static ArrayList<ItemDefBean> datas = new ArrayList<ItemDefBean>();

   public static ArrayList<ItemDefBean> load() {
      try {
         // On Windows the file is read from under Statics.resPath; on other systems it comes from
         // the classpath at /def/P_GiftPkg.bin. If opening throws, the catch returns the existing
         // datas.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/P_GiftPkg.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_GiftPkg.bin")));
      } catch (Exception e) {
         e.printStackTrace();
         return datas;
      }
   }

   public static ArrayList<ItemDefBean> load(DataInputStream stream) {
      try {
         ArrayList<ItemDefBean> list = new ArrayList();
         // Header layout: an int column count, then one byte per column.
         types = new int[stream.readInt()];

         for(int i = 0; i < types.length; ++i) {
            types[i] = stream.readByte();
         }

         int count = stream.readInt();

         for(int j = 0; j < count; ++j) {
            ItemDefBean bean = new ItemDefBean();
            bean.Id = stream.readInt();

            int k;
            // The file must hold exactly as many name strings as the bean's Name array has
            // entries, or every later field is read out of step.
            for(k = 0; k < bean.Name.length; ++k) {
               bean.Name[k] = stream.readUTF();
            }

            bean.Type = 29;

            // first token is the total, the rest are slot_min_max entries (1-based slot)
            String[] ss = stream.readUTF().replace("|", " ").split(" ");
            // Example: "10|1_3_5|2_6_9" splits into ["10","1_3_5","2_6_9"], giving total 10, slot
            // 0 levels 3 to 5 and slot 1 levels 6 to 9. A slot number outside the bean's arrays
            // throws and aborts the whole load.
            bean.GiftPackageTotal = Integer.parseInt(ss[0]);

            for(k = 1; k < ss.length; ++k) {
               String[] parts = ss[k].split("_");
               int slot = Integer.parseInt(parts[0]) - 1;
               bean.GiftLevelMin[slot] = Integer.parseInt(parts[1]);
               bean.GiftLevelMax[slot] = Integer.parseInt(parts[2]);
            }

            bean.CurrencyType = stream.readInt();
            bean.Price = stream.readInt();
            bean.Weight = stream.readInt();

            for(k = 0; k < bean.Desc.length; ++k) {
               bean.Desc[k] = stream.readUTF();
            }

            bean.Visible = stream.readBoolean();
            bean.Quality = stream.readInt();
            bean.Size = stream.readInt();
            list.add(bean);
         }

         // Reached only when every record parsed, so a half-built list is never published.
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
