/*
 * Loads parking lot definitions from Parking.bin, each with an unlock level, two currency and
 * price pairs, and rewards whose third field is a probability. load() empties the shared list
 * before reading. load(DataInputStream) then parses the header and rows and publishes a new list
 * on success.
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
	
	public static ArrayList<ParkingDefBean> load (){
		// Empties the current shared list in place, so any caller holding it sees it emptied, and
		// a failed parse leaves datas empty.
		datas.clear();
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			// Mac OS X reads from disk like Windows; other systems use the classpath resource.
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")){
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Parking.bin")));
			}else{
				din = new DataInputStream(ParkingDef.class.getResourceAsStream("/def/Parking.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	public static ArrayList<ParkingDefBean> load (DataInputStream din){
		// A null stream returns null rather than a list.
		if (din == null) return null;
		try {
			ArrayList<ParkingDefBean> datas = new ArrayList<ParkingDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i=0;i<types.length;i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			for (int i=0;i<dataLen;i++){
				ParkingDefBean row = new ParkingDefBean();
				row.Id = din.readInt();
				row.UnlockLv = din.readInt();
				row.CurrencyType = din.readInt();
				row.Price = din.readInt();
				row.CurrencyType2 = din.readInt();
				row.Price2 = din.readInt();
				// Same type_id_value layout as mission rewards, but the last part is a double
				// stored in baseProb; "1_5_0.25|2_3_0.75" gives two entries with probabilities
				// 0.25 and 0.75.
				String[] rewardStr = din.readUTF().replace("|", " ").split(" ");
				for (int j=0;j<rewardStr.length;j++){
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.baseProb = Double.parseDouble(attrs[2]);
					row.Reward.add(bean);
				}
				datas.add(row);
			}
			din.close();
			ParkingDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (Exception e) {
			}
		}
		return datas;
	}
	
	public static class ParkingDefBean {
		public int Id;
		public int UnlockLv;
		public int CurrencyType;
		public int Price;
		public int CurrencyType2;
		public int Price2;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
	}

}
