/*
 * Reads parking definitions, each with a list of weighted rewards, into ParkingDefBean objects
 * cached in the static datas list. load() empties the cache, then opens a file or classpath stream
 * and passes it to load(DataInputStream). That method reads the header, the record count and each
 * record's prices. It then parses a packed reward string into RewardBean entries. The cache is
 * replaced only when every record parses, and the stream is closed afterwards.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ParkingDef {
   public static final int BYTE = 0;
   public static final int SHORT = 1;
   public static final int INT = 2;
   public static final int STRING = 3;
   public static int[] types;
   public static ArrayList<ParkingDefBean> datas = new ArrayList<ParkingDefBean>();

   public static ArrayList<ParkingDefBean> load() {
      // Clearing happens before the open, so an open failure returns an empty list. The same list
      // object handed out by an earlier call is emptied too.
      datas.clear();

      try {
         String osName = System.getProperties().getProperty("os.name");
         // Windows and names starting with "Mac OS X" read from Statics.resPath; every other
         // system reads /def/Parking.bin from the classpath.
         return load(!osName.toLowerCase().startsWith("win") && !osName.startsWith("Mac OS X") ? new DataInputStream(ParkingDef.class.getResourceAsStream("/def/Parking.bin")) : new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/Parking.bin"))));
      } catch (Exception e) {
         e.printStackTrace();
         return datas;
      }
   }

   public static ArrayList<ParkingDefBean> load(DataInputStream stream) {
      if (stream == null) {
         // Callers that pass null get null rather than the cached list.
         return null;
      } else {
         try {
            ArrayList<ParkingDefBean> list = new ArrayList();
            types = new int[stream.readInt()];

            for(int i = 0; i < types.length; ++i) {
               types[i] = stream.readByte();
            }

            int count = stream.readInt();

            for(int j = 0; j < count; ++j) {
               ParkingDefBean bean = new ParkingDefBean();
               bean.Id = stream.readInt();
               bean.UnlockLv = stream.readInt();
               bean.CurrencyType = stream.readInt();
               bean.Price = stream.readInt();
               bean.CurrencyType2 = stream.readInt();
               bean.Price2 = stream.readInt();
               // Example: "1_100_0.5|2_200_0.25" yields two rewards: type 1, id 100, probability
               // 0.5, and type 2, id 200, probability 0.25. An empty string leaves one blank
               // token, which fails integer parsing and aborts the load.
               String[] ss = stream.readUTF().replace("|", " ").split(" ");

               for(int k = 0; k < ss.length; ++k) {
                  RewardBean reward = new RewardBean();
                  String[] parts = ss[k].split("_");
                  reward.type = Integer.parseInt(parts[0]);
                  reward.id = Integer.parseInt(parts[1]);
                  reward.baseProb = Double.parseDouble(parts[2]);
                  bean.Reward.add(reward);
               }

               list.add(bean);
            }

            datas = list;
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            try {
               stream.close();
            } catch (Exception e) {
            }
         }

         return datas;
      }
   }

   public static class ParkingDefBean {
      public int Id;
      public int UnlockLv;
      public int CurrencyType;
      public int Price;
      public int CurrencyType2;
      public int Price2;
      /**
       * Holds one RewardBean per reward token, in file order.
       */
      public ArrayList<RewardBean> Reward = new ArrayList();
   }
}
