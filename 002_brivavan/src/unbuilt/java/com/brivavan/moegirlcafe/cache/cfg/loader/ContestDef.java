/*
 * Loads contest rules from ContestDef.bin and sorts them into four level pools keyed 18, 30, 40
 * and 50, then picks a random rule of a given Type from one pool. load(DataInputStream) clears all
 * five lists and reads the rows. It sets each rule's id to its row index, replacing the stored id,
 * so ids double as positions in datas. Each row joins its own band's pool and every higher one,
 * except that six listed ids are kept out of datas5099. getRule returns an id that getRuleById
 * resolves against datas. main loads the table, draws three rules per band with random multipliers
 * and prints their first names.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ContestDef {
	/**
	 * id is the row's position in the file, so datas.get(id) returns this same row.
	 */
	public static class ContestDefBean {
		public int id;
		public String[] Name = new String[4];
		public int UnlockLv;
		public int Type;// 条件类型
		public int MonitorType;
		public int MonitorId;
		public int MonitorSum;
		public int BaseValue;
		public int MaxMultiply;
	}

	public static int[] types;
	public static ArrayList<ContestDefBean> datas = new ArrayList<ContestDefBean>();
	/**
	 * Level pools used by getRule. A row with UnlockLv below 30 is in all four pools, 30 to 39 in
	 * the top three, 40 to 49 in the top two, and 50 or more only in datas5099.
	 */
	public static ArrayList<ContestDefBean> datas1830 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas3040 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas4050 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas5099 = new ArrayList<ContestDefBean>();

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static ArrayList<ContestDefBean> load() {
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/ContestDef.bin")));
			} else {
				din = new DataInputStream(ContestDef.class.getResourceAsStream("/def/ContestDef.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ContestDef.datas;
	}

	public static ArrayList<ContestDefBean> load(DataInputStream din) {
		try {
			// datas is cleared here too, so after a failed read datas and the pools are all
			// empty.
			ContestDef.datas.clear();
			ContestDef.datas1830.clear();
			ContestDef.datas3040.clear();
			ContestDef.datas4050.clear();
			ContestDef.datas5099.clear();
			ArrayList<ContestDefBean> datas = new ArrayList();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			len = din.readInt();
			for (int i = 0; i < len; i++) {
				ContestDefBean row = new ContestDefBean();
				// The stored id field is read and discarded; the id becomes the row index i.
				din.readInt();
				row.id = i;
				row.Name[0] = din.readUTF();
				row.Name[1] = din.readUTF();
				row.Name[2] = din.readUTF();
				row.Name[3] = din.readUTF();
				row.UnlockLv = din.readInt();
				row.Type = din.readInt();
				row.MonitorType = din.readInt();
				row.MonitorId = din.readInt();
				row.MonitorSum = din.readInt();
				row.BaseValue = din.readInt();
				row.MaxMultiply = din.readInt();
				datas.add(row);
				// 低等级的规则也进入更高等级的规则池，部分规则不进入50级以上的规则池

				if (row.UnlockLv >= 50) {
					// These six values are compared with row indexes, because id was set to i
					// above.
					if (row.id != 97 && row.id != 175 && row.id != 214 && row.id != 253 && row.id != 292
							&& row.id != 331) {
						ContestDef.datas5099.add(row);
					}
				} else if (row.UnlockLv >= 40) {
					if (row.id != 97 && row.id != 175 && row.id != 214 && row.id != 253 && row.id != 292
							&& row.id != 331) {
						ContestDef.datas5099.add(row);
					}
					ContestDef.datas4050.add(row);
				} else if (row.UnlockLv >= 30) {
					if (row.id != 97 && row.id != 175 && row.id != 214 && row.id != 253 && row.id != 292
							&& row.id != 331) {
						ContestDef.datas5099.add(row);
					}
					ContestDef.datas4050.add(row);
					ContestDef.datas3040.add(row);
				} else {
					if (row.id != 97 && row.id != 175 && row.id != 214 && row.id != 253 && row.id != 292
							&& row.id != 331) {
						ContestDef.datas5099.add(row);
					}
					ContestDef.datas4050.add(row);
					ContestDef.datas3040.add(row);
					ContestDef.datas1830.add(row);
				}

			}
			// datas is replaced only after every row has parsed.
			ContestDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
			// The pools may hold rows from a partly read file, so they are emptied. datas was
			// already cleared at the start.
			ContestDef.datas1830.clear();
			ContestDef.datas3040.clear();
			ContestDef.datas4050.clear();
			ContestDef.datas5099.clear();
		} finally {
			try {
				// Closes the stream on both success and failure.
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ContestDef.datas;
	}

	/**
	 * decade selects a pool; values other than 18, 30, 40 and 50 return -1. The search starts at a
	 * random offset fi and scans the pool circularly for the first rule whose Type equals round.
	 * With a pool of 5 and fi 3, it checks indexes 3, 4, 0, 1, 2. It returns that rule's datas
	 * index, or -1 when no rule in the pool has that Type.
	 */
	public static int getRule(int decade, int round) {
		if (decade == 18) {
			int fi = Tool.getRandom(ContestDef.datas1830.size());
			for (int i = 0; i < ContestDef.datas1830.size(); i++) {
				if (ContestDef.datas1830.get((i + fi) % ContestDef.datas1830.size()).Type == round) {
					return ContestDef.datas1830.get((i + fi) % ContestDef.datas1830.size()).id;
				}
			}
		} else if (decade == 30) {
			int fi = Tool.getRandom(ContestDef.datas3040.size());
			for (int i = 0; i < ContestDef.datas3040.size(); i++) {
				if (ContestDef.datas3040.get((i + fi) % ContestDef.datas3040.size()).Type == round) {
					return ContestDef.datas3040.get((i + fi) % ContestDef.datas3040.size()).id;
				}
			}
		} else if (decade == 40) {
			int fi = Tool.getRandom(ContestDef.datas4050.size());
			for (int i = 0; i < ContestDef.datas4050.size(); i++) {
				if (ContestDef.datas4050.get((i + fi) % ContestDef.datas4050.size()).Type == round) {
					return ContestDef.datas4050.get((i + fi) % ContestDef.datas4050.size()).id;
				}
			}
		} else if (decade == 50) {
			int fi = Tool.getRandom(ContestDef.datas5099.size());
			for (int i = 0; i < ContestDef.datas5099.size(); i++) {
				if (ContestDef.datas5099.get((i + fi) % ContestDef.datas5099.size()).Type == round) {
					return ContestDef.datas5099.get((i + fi) % ContestDef.datas5099.size()).id;
				}
			}
		}
		return -1;
	}

	/**
	 * ruleId is a datas index as returned by getRule; -1 or any out-of-range value throws.
	 */
	public static ContestDefBean getRuleById(int ruleId) {
		return ContestDef.datas.get(ruleId);
	}

	/**
	 * For each band, asks getRule for one rule of each Type 1 to 3 and stores its id with a
	 * multiplier from Tool.getRandomIn(1, MaxMultiply). When the id is already in that band's
	 * list, i is decremented so the same Type is drawn again.
	 */
	public static void main(String[] args) {
		ContestDef.load();

		ContestInfoBean contestInfoBean = new ContestInfoBean();

		int fi = -1;
		for (int k = 0; k < 4; k++) {

			switch (k) {
			case 0:
				System.out.println("18-30");
				for (int i = 0; i < 3; i++) {
					fi = ContestDef.getRule(18, i + 1);
					if (!contestInfoBean.match_rules0.contains(fi)) {
						System.out.println(datas.get(fi).Name[0]);
						contestInfoBean.match_rules0.add(fi);
						int tmp = Tool.getRandomIn(1, ContestDef.datas.get(fi).MaxMultiply);
						
						contestInfoBean.match_multi0.add(tmp);
					} else {
						i--;
					}
				}
				break;
			case 1:
				System.out.println("30-40");
				for (int i = 0; i < 3; i++) {
					fi = ContestDef.getRule(30, i + 1);
					if (!contestInfoBean.match_rules1.contains(fi)) {
						System.out.println(datas.get(fi).Name[0]);
						contestInfoBean.match_rules1.add(fi);
						int tmp = Tool.getRandomIn(1, ContestDef.datas.get(fi).MaxMultiply);
						
						contestInfoBean.match_multi1.add(tmp);
					} else {
						i--;
					}
				}
				break;
			case 2:
				System.out.println("40-50");
				for (int i = 0; i < 3; i++) {
					fi = ContestDef.getRule(40, i + 1);
					if (!contestInfoBean.match_rules2.contains(fi)) {
						System.out.println(datas.get(fi).Name[0]);
						contestInfoBean.match_rules2.add(fi);
						int tmp = Tool.getRandomIn(1, ContestDef.datas.get(fi).MaxMultiply);
						
						contestInfoBean.match_multi2.add(tmp);
					} else {
						i--;
					}
				}
				break;
			default:
				System.out.println("50-99");
				for (int i = 0; i < 3; i++) {
					fi = ContestDef.getRule(50, i + 1);
					if (!contestInfoBean.match_rules3.contains(fi)) {
						System.out.println(datas.get(fi).Name[0]);
						contestInfoBean.match_rules3.add(fi);
						int tmp = Tool.getRandomIn(1, ContestDef.datas.get(fi).MaxMultiply);
						
						contestInfoBean.match_multi3.add(tmp);
					} else {
						i--;
					}
				}
				break;
			}
		}

	}

}
