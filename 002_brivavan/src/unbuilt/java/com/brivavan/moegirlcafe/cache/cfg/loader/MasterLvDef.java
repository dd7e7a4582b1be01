/*
 * Loads master level rows from MasterLv.bin into the static datas cache. Each level holds an id,
 * four names, four descriptions, experience and resource numbers, an apprentice limit, two float
 * efficiencies, a reward list and four master and pupil limits. load() clears the cache, picks the
 * file path or classpath resource by OS name, and parses through load(DataInputStream). On failure
 * it returns the empty cache.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MasterLvDef {
	
	public static class MasterLvDefBean {
		public int id;
		public String[] Name = new String[4];
		public String[] Desc = new String[4];
		public int Exp;
		public int Resource;
		public int ApprenticeLimit;
		public float ExpEff;
		public float GoldEff;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		public int MasterExpLimit;
		public int MasterGoldLimit;
		public int PupilExpLimit;
		public int PupilGoldLimit;
		
		/**
		 * Returns a new list of each reward's copy() result, so callers can add or remove entries
		 * without changing this cached row.
		 */
		public ArrayList<RewardBean> getRewardListCopy(){
			ArrayList<RewardBean> re = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				re.add(Reward.get(i).copy());
			}
			return re;
		}
	}

	final static public int BYTE = 0;
	final static public int SHORT = 1;
	final static public int INT = 2;
	final static public int STRING = 3;

	static public int[] types;
	/**
	 * Created eagerly so load() can clear it on first use; a successful parse replaces it with a
	 * new list.
	 */
	public static ArrayList<MasterLvDef.MasterLvDefBean> datas = new ArrayList<MasterLvDef.MasterLvDefBean>();

	
	public static ArrayList<MasterLvDefBean> load() {
		datas.clear();
		try {
			DataInputStream din = null;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win") || os.startsWith("Mac OS X")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/MasterLv" + ".bin")));
			} else {
				din = new DataInputStream(MasterLvDef.class.getResourceAsStream("/def" + "/MasterLv" + ".bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
			return datas;
		}
	}

	public static ArrayList<MasterLvDefBean> load(DataInputStream din) {
		try {
			ArrayList<MasterLvDef.MasterLvDefBean> datas = new ArrayList<MasterLvDef.MasterLvDefBean>();
			
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();

			for (int i = 0; i < dataLen; i++) {
				MasterLvDefBean row = new MasterLvDefBean();
				row.id = din.readInt();
				row.Name[0] = din.readUTF();
				row.Name[1] = din.readUTF();
				row.Name[2] = din.readUTF();
				row.Name[3] = din.readUTF();
				
				row.Desc[0] = din.readUTF();
				row.Desc[1] = din.readUTF();
				row.Desc[2] = din.readUTF();
				row.Desc[3] = din.readUTF();
				
				row.Exp = din.readInt();
				row.Resource = din.readInt();
				row.ApprenticeLimit = din.readInt();
				// Each readFloat takes four bytes like readInt; reordering any read here shifts
				// every later field of the row.
				row.ExpEff = din.readFloat();
				row.GoldEff = din.readFloat();
				
				String str;
				String[] rewardStr;
				// Same "type_id_sum|..." format as the reward strings above; for example,
				// "3_20_100" yields one bean with type 3, id 20 and finalSum 100.
				str = din.readUTF();
				str = str.replace("|", " ");
				rewardStr = str.split(" ");
				for (int j = 0; j < rewardStr.length; j++) {
					RewardBean bean = new RewardBean();
					String[] attrs = rewardStr[j].split("_");
					bean.type = Integer.parseInt(attrs[0]);
					bean.id = Integer.parseInt(attrs[1]);
					bean.finalSum = Integer.parseInt(attrs[2]);
					row.Reward.add(bean);
				}
				
				// The four limits come after the reward string, so a throw in the reward parse
				// skips them and aborts the whole load.
				row.MasterExpLimit = din.readInt();
				row.MasterGoldLimit = din.readInt();
				row.PupilExpLimit = din.readInt();
				row.PupilGoldLimit = din.readInt();
				
				datas.add(row);
			}

			din.close();
			MasterLvDef.datas = datas;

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

}
