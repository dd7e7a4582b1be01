/*
 * Loads combine formulas from a binary table into a shared static list, and checks whether three
 * input rewards satisfy one formula. load() opens the table from a file under Statics.resPath when
 * the OS name starts with "win", and from the classpath otherwise, then hands the stream to
 * load(DataInputStream). That method reads a header of column type bytes and then one row per
 * formula: three ingredient slots, a result list, a level limit and exp. meetFormula gates on
 * level and then fills the three slots from the inputs, and getResult draws one entry from the
 * result list.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CombineFormulaDef {

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	/**
	 * One code per column, read from the header and replaced on every load.
	 */
	public static int[] types;

	public static ArrayList<CombineFormulaDefBean> datas = new ArrayList<CombineFormulaDef.CombineFormulaDefBean>();

	/**
	 * Any exception while opening is printed and the list from the previous load is returned
	 * unchanged.
	 */
	public static ArrayList<CombineFormulaDefBean> load() {
		DataInputStream dis;
		try {
			if (System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/CombineFormula.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/CombineFormula.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<CombineFormulaDefBean> load(DataInputStream dis) {
		try {
			// Rows go into a local list so the static list is replaced only after every row has
			// been read; a failure partway leaves the previous list in place.
			ArrayList<CombineFormulaDefBean> datas = new ArrayList<CombineFormulaDef.CombineFormulaDefBean>();

			int dlen = dis.readInt();
			types = new int[dlen];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				CombineFormulaDefBean bean = new CombineFormulaDefBean();
				bean.id = dis.readInt();
				bean.desc = dis.readUTF();

				String cond0 = dis.readUTF();
				// Both '|' and space separate entries, so "a|b c" gives three tokens. Adjacent
				// separators give empty tokens, and those are still passed to decode.
				cond0 = cond0.replace("|", " ");
				String[] cond0_1 = cond0.split(" ");
				for (int j = 0; j < cond0_1.length; j++) {
					bean.item0.add(RewardBean.decode(cond0_1[j]));
				}

				String cond1 = dis.readUTF();
				cond1 = cond1.replace("|", " ");
				String[] cond1_1 = cond1.split(" ");
				for (int j = 0; j < cond1_1.length; j++) {
					bean.item1.add(RewardBean.decode(cond1_1[j]));
				}

				String cond2 = dis.readUTF();
				cond2 = cond2.replace("|", " ");
				String[] cond2_1 = cond2.split(" ");
				for (int j = 0; j < cond2_1.length; j++) {
					bean.item2.add(RewardBean.decode(cond2_1[j]));
				}

				// Slot order here is what meetFormula indexes: allItems.get(i) is slot i, matching
				// its three-element meet array.
				bean.allItems.add(bean.item0);
				bean.allItems.add(bean.item1);
				bean.allItems.add(bean.item2);

				String reward = dis.readUTF();
				reward = reward.replace("|", " ");
				String[] reward1 = reward.split(" ");
				for (int j = 0; j < reward1.length; j++) {
					bean.result.add(RewardBean.decode(reward1[j]));
				}

				// These two ints follow the result string, so read order must match the file's
				// column order exactly.
				bean.level_limit = dis.readInt();
				bean.exp = dis.readInt();

				datas.add(bean);
			}
			CombineFormulaDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is the static field, not the local list: the freshly read list on success, the
		// previous one on failure.
		return datas;
	}

	public static class CombineFormulaDefBean {
		public int id;
		public String desc = "";
		public ArrayList<RewardBean> item0 = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> item1 = new ArrayList<RewardBean>();
		public ArrayList<RewardBean> item2 = new ArrayList<RewardBean>();
		public ArrayList<ArrayList<RewardBean>> allItems = new ArrayList<ArrayList<RewardBean>>();
		public ArrayList<RewardBean> result = new ArrayList<RewardBean>();
		public int level_limit;
		public int exp;

		/**
		 * Each input is placed first-fit, in the order cond0, cond1, cond2, with no search over
		 * other assignments. With slots {A,B} and {A} and inputs A then B, A takes slot 0 and B
		 * finds no free slot, so the result is false. A slot whose list is empty can never be
		 * filled, so a formula with one always fails.
		 */
		public boolean meetFormula(int level, RewardBean cond0,
				RewardBean cond1, RewardBean cond2) {
			if (level < level_limit) {
				return false;
			}
			// each input fills at most one still-free slot
			boolean[] meet = new boolean[3];
			match0:
			for (int i = 0; i < allItems.size(); i++) {
				for (int j = 0; j < allItems.get(i).size(); j++) {
					if (meet[i]) {
						break;
					}
					if (meet(allItems.get(i).get(j), cond0)) {
						meet[i] = true;
						break match0;
					}
				}
			}
			match1:
			for (int i = 0; i < allItems.size(); i++) {
				for (int j = 0; j < allItems.get(i).size(); j++) {
					if (meet[i]) {
						break;
					}
					if (meet(allItems.get(i).get(j), cond1)) {
						meet[i] = true;
						break match1;
					}
				}
			}
			match2:
			for (int i = 0; i < allItems.size(); i++) {
				for (int j = 0; j < allItems.get(i).size(); j++) {
					if (meet[i]) {
						break;
					}
					if (meet(allItems.get(i).get(j), cond2)) {
						meet[i] = true;
						break match2;
					}
				}
			}
			// All three slots must be claimed; fewer than three matched inputs returns false.
			for (int i = 0; i < 3; i++) {
				if (!meet[i]) {
					return false;
				}
			}
			return true;
		}

		/**
		 * A standard of type -1 accepts any input without reading it. Otherwise type must be
		 * equal, id must be equal unless the standard's id is -1, and finalSum must be exactly
		 * equal. A null input with a non-wildcard standard throws NullPointerException.
		 */
		private boolean meet(RewardBean standard, RewardBean input) {
			if (standard.type == -1) {
				return true;
			}
			if (standard.type == input.type
					&& (standard.id == input.id || standard.id == -1)
					&& standard.finalSum == input.finalSum) {
				return true;
			}
			return false;
		}

		/**
		 * An empty result list makes result.get throw whatever index is drawn.
		 */
		public RewardBean getResult() {
			int id = Tool.getRandom(result.size());
			return result.get(id);
		}
	}

}
