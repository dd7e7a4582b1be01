/*
 * Reads invite goal rows from a binary file into a shared static list. Each row has four
 * descriptions, a goal count, a goal level and a reward list parsed from one string. load() uses a
 * file under Statics.resPath on Windows and a classpath resource elsewhere, and load(in) swaps the
 * list only after every row parses.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class Invite {
	
	public static int[] types;
	public static final int BYTE=0;
	public static final int SHORT=1;
	public static final int INT=2;
	public static final int STRING=3;
	
	public static ArrayList<InviteBean> datas = new ArrayList<InviteBean>();
	
	public static ArrayList<InviteBean> load() {
		try {
			DataInputStream ds;
			String OSname = System.getProperties().getProperty("os.name");
			if (OSname.toLowerCase().startsWith("win")) {
				ds = new DataInputStream(new FileInputStream(new File(Statics.resPath+"def/Invite.bin")));
			} else {
				ds = new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/Invite.bin"));
			}
			return load(ds);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * A null stream fails at the first read, the error is printed, and the current list is
	 * returned; the close in finally skips a null stream.
	 */
	public static ArrayList<InviteBean> load(DataInputStream in) {
		try {

			ArrayList<InviteBean> temp = new ArrayList<InviteBean>();
			
			int typesSize = in.readInt();
			int datasSize = -1;
			types = new int[typesSize];
			for (int i = 0; i < types.length; i++) {
				types[i] = in.readByte();
			}

			datasSize = in.readInt();
			for (int i = 0; i < datasSize; i++) {
				InviteBean bean = new InviteBean();
				bean.Id = in.readInt();
				for (int k = 0; k < bean.Description.length; k++) {
					bean.Description[k] = in.readUTF();
				}
				bean.GoalNumber = in.readInt();
				bean.GoalLv = in.readInt();

				// One string holds all the rewards, split on "|" or a space, each entry being
				// "type_id_finalSum"; "1_2_3|4_5_6" gives two beans. An empty string still yields
				// one empty entry, which fails to parse and drops the load.
				String rewardStr = in.readUTF();
				String[] rewardSpl = rewardStr.replace("|", " ").split(" ");
				for (int j = 0; j < rewardSpl.length; j++) {
					String reward = rewardSpl[j];

					RewardBean tempBean = new RewardBean();
					String[] rewardArray = reward.split("_");

					tempBean.type = Integer.parseInt(rewardArray[0]);
					tempBean.id = Integer.parseInt(rewardArray[1]);
					tempBean.finalSum = Integer.parseInt(rewardArray[2]);

					bean.Reward.add(tempBean);
				}

				temp.add(bean);
			}
			datas = temp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	public static class InviteBean {
		
		public int Id;
		public String[] Description = new String[4];
		public int GoalNumber;
		public int GoalLv;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
	
		/**
		 * Returns a new list holding each reward's copy() in the same order, so adding to or
		 * removing from it leaves Reward unchanged.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> temp1 = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				RewardBean bn = Reward.get(i);
				temp1.add(bn.copy());
			}
			return temp1;
		}
	}

}
