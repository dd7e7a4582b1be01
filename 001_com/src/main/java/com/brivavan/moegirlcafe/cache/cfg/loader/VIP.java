/*
 * Loads the VIP level table from VIP.bin into the static datas list, using the same source choice
 * and header-then-rows layout as the other definition loaders. Each row mixes plain ints and
 * floats with two encoded strings: one digit per day for the monthly multiplier, and a reward
 * list. VIPBean hands out new reward lists through getRewardListCopy.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class VIP {
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;

	public static ArrayList<VIPBean> datas = new ArrayList<VIP.VIPBean>();

	public static ArrayList<VIPBean> load() {
		try {
			DataInputStream dis = System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")
					? new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/VIP.bin")))
					: new DataInputStream(Explore_AreaLv.class.getResourceAsStream("/def/VIP.bin"));
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<VIPBean> load(DataInputStream dis) {
		try {
			ArrayList<VIPBean> list = new ArrayList<VIP.VIPBean>();
			int count = dis.readInt();

			types = new int[count];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}

			count = dis.readInt();
			for (int i = 0; i < count; i++) {
				VIPBean _data = new VIPBean();
				_data.ID = dis.readInt();
				String temp = dis.readUTF();
				// Each character is one decimal digit; for example "1120" sets days 0 to 3 to 1,
				// 1, 2, 0. Days past the end of the string stay 0, and a non-digit or a string
				// longer than 31 characters throws and aborts the load.
				for (int j = 0; j < temp.length(); j++) {
					_data.MonthRewardMulti[j] = Integer.parseInt(temp.charAt(j) + "");
				}
				// Rounding happens before the multiply: a stored 1.5 rounds to 2 and becomes 120.
				_data.Exp = Math.round(dis.readFloat()) * 60;
				temp = dis.readUTF();
				// Rewards are separated by | or spaces, and each one is type_id_sum; for example
				// "1_2_3|4_5_6" yields two RewardBean entries.
				temp = temp.replace("|", " ");
				String[] s = temp.split(" ");
				for (int j = 0; j < s.length; j++) {
					RewardBean re = new RewardBean();
					String[] des = s[j].split("_");
					re.type = Integer.parseInt(des[0]);
					re.id = Integer.parseInt(des[1]);
					re.finalSum = Integer.parseInt(des[2]);
					_data.Reward.add(re);
				}
				_data.HeadPortrait = dis.readInt();
				_data.Message = dis.readInt();
				_data.Popular = dis.readInt();
				_data.Friends = dis.readInt();
				// The deprecated fields are still read so that the stream stays aligned with the
				// columns that follow.
				_data.GiftStaff = dis.readInt();
				_data.GiftSP = dis.readInt();
				_data.Work = dis.readInt();
				_data.Borrow = dis.readInt();
				_data.FreeFlower = dis.readInt();
				_data.Party = dis.readFloat();
				_data.DailyCoins = dis.readInt();
				_data.RollWheelAdd = dis.readInt();
				_data.Water = dis.readInt();
				list.add(_data);
			}
			datas = list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	public static int getVipLevel(int introduceLv) {
		return 0;
	}

	public static class VIPBean {
		public int ID;
		public int[] MonthRewardMulti = new int[31];
		public int Exp;
		public ArrayList<RewardBean> Reward = new ArrayList<RewardBean>();
		public int HeadPortrait;
		public int Message;
		public int Popular;
		public int Friends;
		@Deprecated
		public int GiftStaff;
		@Deprecated
		public int GiftSP;
		public int Work;
		public int Borrow;
		public int FreeFlower;
		public float Party;
		public int DailyCoins;
		public int RollWheelAdd;
		public int Water;

		/**
		 * Returns a new list filled with copy() of each reward, so adding or removing entries does
		 * not change Reward.
		 */
		public ArrayList<RewardBean> getRewardListCopy() {
			ArrayList<RewardBean> list = new ArrayList<RewardBean>();
			for (int i = 0; i < Reward.size(); i++) {
				list.add(Reward.get(i).copy());
			}
			return list;

		}

	}
}
