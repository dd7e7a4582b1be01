/*
 * Loads contract reward rows for one phase, or for every phase, from a binary table, and can write
 * the loaded rows back out in the same layout. load(int) opens the file under the resource path on
 * Windows or Mac OS X and the classpath resource elsewhere. load(int, DataInputStream) then parses
 * each row, keeps the raw reward strings next to their parsed RewardBean lists, and replaces the
 * static datas list once the stream has been fully read. save serializes types and datas, so its
 * output holds only what the last successful load kept after filtering.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContractRewardDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static final int ANI = 4;
	public static final int FLOAT = 5;
	public static final int LONG = 6;
	public static final int BOOLEAN = 7;
	public static final int REWARD_BEAN = 8;
	public static final int REWARD_BEANS = 9;

	public static int[] types;

	/**
	 * If the stream cannot be opened or parsed, the list held before the call is returned.
	 */
	public static ArrayList<ContractRewardDefBean> load(int courrentPhase) {
		ArrayList<ContractRewardDefBean> datas = ContractRewardDef.datas;
		try {
			String plat = System.getProperties().getProperty("os.name");
			DataInputStream dis = null;
			if (plat.toLowerCase().startsWith("win") || plat.startsWith("Mac OS X")) {
				dis = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ContractReward.bin")));
			} else {
				dis = new DataInputStream(ContractRewardDef.class.getResourceAsStream("/def/ContractReward.bin"));
			}

			datas = load(courrentPhase, dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ContractRewardDefBean> datas = new ArrayList<ContractRewardDefBean>();

	public static class ContractRewardDefBean extends SerializableBean {

		public int Id;
		public int Phase;
		/**
		 * The raw reward strings are kept alongside the parsed lists because save writes these
		 * strings, not the RewardBean lists.
		 */
		public String NormalRewardStr = "";
		public String ContractReward1Str = "";
		public String ContractReward2Str = "";
		public int Lv;

		public ArrayList<RewardBean> NormalReward = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> ContractReward1 = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> ContractReward2 = new ArrayList<RewardBean>();
		public boolean ShowReward;

		/**
		 * Maps a slot index to its list: 0 is the normal reward, 1 the first contract reward and 2
		 * the second; any other value returns null.
		 */
		public ArrayList<RewardBean> getReward(int location) {
			if (location == 0)
				return NormalReward;
			else if (location == 1)
				return ContractReward1;
			else if (location == 2)
				return ContractReward2;
			return null;
		}
	}

	public static ArrayList<ContractRewardDefBean> load(int courrentPhase, DataInputStream dis) {
		try {
			// Rows are matched against the phase after the given one: with courrentPhase 2, only
			// rows whose Phase is 3 are kept.
			int fiterPhase = courrentPhase + 1;
			ArrayList<ContractRewardDefBean> datas = new ArrayList<ContractRewardDefBean>();

			int fieldNums = dis.readInt();
			types = new int[fieldNums];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				ContractRewardDefBean bean = new ContractRewardDefBean();
				bean.Id = dis.readInt();
				bean.Phase = dis.readInt();
				bean.Lv = dis.readInt();
				String orgStr = dis.readUTF();
				bean.NormalRewardStr=orgStr;
				// The text "null", in any letter case, marks an empty reward slot; the list stays
				// empty but the raw string is still stored for save.
				if (!orgStr.toLowerCase().equals("null")) {
					String rewardStr = orgStr;
					// Entries are separated by "|", which is swapped for a space to avoid regex
					// escaping; "3_12_1|4_7_20" gives two rewards.
					rewardStr = rewardStr.replace("|", " ");
					String[] rewardArr = rewardStr.split(" ");
					for (int k = 0; k < rewardArr.length; k++) {
						RewardBean reward = new RewardBean();
						String[] tempS = rewardArr[k].split("_");
						reward.type = Integer.parseInt(tempS[0]);
						reward.id = Integer.parseInt(tempS[1]);
						reward.finalSum = Integer.parseInt(tempS[2]);
						bean.NormalReward.add(reward);
					}
				}
				orgStr = dis.readUTF();
				bean.ContractReward1Str=orgStr;
				if (!orgStr.toLowerCase().equals("null")) {
					String rewardStr = orgStr;
					rewardStr = rewardStr.replace("|", " ");
					String[] rewardArr = rewardStr.split(" ");
					for (int k = 0; k < rewardArr.length; k++) {
						RewardBean reward = new RewardBean();
						String[] tempS = rewardArr[k].split("_");
						reward.type = Integer.parseInt(tempS[0]);
						reward.id = Integer.parseInt(tempS[1]);
						reward.finalSum = Integer.parseInt(tempS[2]);
						bean.ContractReward1.add(reward);
					}
				}
				orgStr = dis.readUTF();
				bean.ContractReward2Str=orgStr;
				if (!orgStr.toLowerCase().equals("null")) {
					String rewardStr = orgStr;
					rewardStr = rewardStr.replace("|", " ");
					String[] rewardArr = rewardStr.split(" ");
					for (int k = 0; k < rewardArr.length; k++) {
						RewardBean reward = new RewardBean();
						String[] tempS = rewardArr[k].split("_");
						reward.type = Integer.parseInt(tempS[0]);
						reward.id = Integer.parseInt(tempS[1]);
						reward.finalSum = Integer.parseInt(tempS[2]);
						bean.ContractReward2.add(reward);
					}
				}
				// Every field of a row is read before the phase test, so a skipped row still moves
				// the stream on to the start of the next row.
				bean.ShowReward= dis.readBoolean();
				// -1 keeps every phase
				if (courrentPhase == -1 || bean.Phase == fiterPhase) {
					datas.add(bean);
				}
			}
			dis.close();
			// Replaced only after a full read, so a failed load keeps the previous rows.
			ContractRewardDef.datas = datas;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ContractRewardDef.datas;
	}

	/**
	 * Writes the header and rows in the same order load reads them, so the bytes can be read back
	 * with load(-1, ...). It needs types to have been set by an earlier load; on a write error it
	 * returns whatever bytes were produced up to that point.
	 */
	public static byte[] save() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos;
		try {
			dos = new DataOutputStream(bos);
			dos.writeInt(types.length);
			for (int i = 0; i < types.length; i++) {
				dos.writeByte(types[i]);
			}
			// Only the rows kept by the last load's phase filter are written.
			dos.writeInt(datas.size());
			for (int i = 0; i < datas.size(); i++) {
				ContractRewardDefBean bean = datas.get(i);
				dos.writeInt(bean.Id);
				dos.writeInt(bean.Phase);
				dos.writeInt(bean.Lv);
				dos.writeUTF(bean.NormalRewardStr);
				dos.writeUTF(bean.ContractReward1Str);
				dos.writeUTF(bean.ContractReward2Str);
				dos.writeBoolean(bean.ShowReward);
			}
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();

	}

}
