/*
 * Reads month-card definitions from a binary table into FurnitureDefBean objects, which are cached
 * in the static datas list. load() opens the platform-specific source and passes it to
 * load(DataInputStream). That method reads the column-type header and record count, then reads
 * each card's fixed sequence of fields. One field, GP, is not stored in the file and is set from
 * the card type. A failed read leaves datas holding its previous list, and that list is returned.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class P_MonthCardDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

   public static ArrayList<FurnitureDefBean> load() {
      try {
         // On Windows the file comes from Statics.resPath; on other systems it comes from the
         // classpath. An exception while opening returns the current datas.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/P_MonthCard.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/P_MonthCard.bin")));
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
            // The argument 18 is passed unchanged; its effect lies inside FurnitureDefBean.
            FurnitureDefBean bean = new FurnitureDefBean(18);
            bean.Id = stream.readInt();
            // Exactly four names and, below, four descriptions are read, so the file must carry
            // four strings for each.
            bean.Name[0] = stream.readUTF();
            bean.Name[1] = stream.readUTF();
            bean.Name[2] = stream.readUTF();
            bean.Name[3] = stream.readUTF();
            bean.MonthCardType = stream.readInt();
            bean.TypeNumber = stream.readInt();
            bean.CurrencyType = stream.readInt();
            // This column is a 4-byte float, unlike the int columns around it; writing it any
            // other way shifts every later field.
            bean.MonthCardPrice = stream.readFloat();
            bean.GetNumber = stream.readInt();
            bean.Bonus = stream.readInt();
            bean.FirstBonus = stream.readInt();
            bean.Desc[0] = stream.readUTF();
            bean.Desc[1] = stream.readUTF();
            bean.Desc[2] = stream.readUTF();
            bean.Desc[3] = stream.readUTF();
            bean.Storage = stream.readInt();
            bean.Day = stream.readInt();
            bean.ExtraMaxPt = stream.readInt();
            bean.ExtraBonus = stream.readInt();
            bean.Visible = stream.readBoolean();
            // Type 0 gives GP 30 and type 1 gives GP 68. Any other type leaves GP as the
            // constructor set it.
            if (bean.MonthCardType == 0) {
               bean.GP = 30;
            } else if (bean.MonthCardType == 1) {
               bean.GP = 68;
            }

            list.add(bean);
         }

         // The cached list is replaced only after all records parse without error.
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
