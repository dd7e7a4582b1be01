/*
 * Reads indoor furniture definitions from a binary table into FurnitureDefBean objects kept in the
 * static datas list. load() opens a file or classpath source by operating system and passes it to
 * load(DataInputStream). Each record is read field by field, in order: id, names, unlock and price
 * values, tile size, group data, flags, descriptions and effect values. The record layout is the
 * same as the outdoor table's, and only the constructor argument differs. On any failure datas
 * keeps its previous list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class R_IndoorDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<FurnitureDefBean> datas = new ArrayList<FurnitureDefBean>();

   public static ArrayList<FurnitureDefBean> load() {
      try {
         // On Windows the file is read from Statics.resPath; on other systems /def/R_Indoor.bin
         // comes from the classpath.
         return load(System.getProperties().getProperty("os.name").toLowerCase().startsWith("win") ? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/R_Indoor.bin"))) : new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/R_Indoor.bin")));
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
            // The argument 15 is passed unchanged; the outdoor table passes 16 with an otherwise
            // identical read sequence.
            FurnitureDefBean bean = new FurnitureDefBean(15);
            bean.Id = stream.readInt();

            int k;
            // The lengths of the Name, GroupName and Desc arrays decide how many strings are read
            // for each.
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

            // Stored as a 4-byte int: any nonzero value means true.
            bean.New = stream.readInt() != 0;
            bean.Height = stream.readInt();

            for(k = 0; k < bean.Desc.length; ++k) {
               bean.Desc[k] = stream.readUTF();
            }

            // Read as a single boolean byte, unlike New above.
            bean.Visible = stream.readBoolean();
            bean.CD = stream.readInt();
            bean.EffectType = stream.readInt();
            bean.EffectSum = stream.readInt();
            list.add(bean);
         }

         // The cached list is replaced only when all records were read.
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
