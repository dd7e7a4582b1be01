/*
 * Loads contest rules from a binary table, keeps every row in datas and also files each row into
 * four level buckets by its unlock level. The buckets are cumulative: a rule unlocked at a low
 * level also appears in every higher bucket. Six specific ids are kept out of the 50-99 bucket.
 * getRule draws a rule of a requested type from the bucket for level 18, 30, 40 or 50 and returns
 * its id, and getRuleById turns that id back into the bean. main loads the table and prints three
 * drawn rules per bucket.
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

	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;

	/**
	 * One code per column from the header, replaced on every load.
	 */
	public static int[] types;

	/**
	 * Because each bean's id is its row index, a bean's position here equals its id, which
	 * getRuleById depends on.
	 */
	public static ArrayList<ContestDefBean> datas = new ArrayList<ContestDefBean>();
	/**
	 * Bucket membership by UnlockLv: below 30 goes into all four, 30-39 into the 3040, 4050 and
	 * 5099 buckets, 40-49 into 4050 and 5099, and 50 or more into 5099 only.
	 */
	public static ArrayList<ContestDefBean> datas1830 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas3040 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas4050 = new ArrayList<ContestDefBean>();
	public static ArrayList<ContestDefBean> datas5099 = new ArrayList<ContestDefBean>();

	public static ArrayList<ContestDefBean> load() {
		DataInputStream dis;
		try {
			if (System.getProperties().getProperty("os.name")
					.toLowerCase().startsWith("win")) {
				dis = new DataInputStream(new FileInputStream(new File(
						Statics.resPath + "def/ContestDef.bin")));
			} else {
				dis = new DataInputStream(Explore_AreaLv.class
						.getResourceAsStream("/def/ContestDef.bin"));
			}
			return load(dis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	public static ArrayList<ContestDefBean> load(DataInputStream dis) {
		try {
			// The shared lists are emptied before reading. If reading fails partway, the buckets
			// are emptied again, so they and the cleared datas that gets returned stay empty.
			datas.clear();
			datas1830.clear();
			datas3040.clear();
			datas4050.clear();
			datas5099.clear();
			ArrayList<ContestDefBean> datas = new ArrayList<ContestDef.ContestDefBean>();

			int dlen = dis.readInt();
			types = new int[dlen];
			for (int i = 0; i < types.length; i++) {
				types[i] = dis.readByte();
			}
			int len = dis.readInt();
			for (int i = 0; i < len; i++) {
				ContestDefBean bean = new ContestDefBean();
				// the stored id is skipped; the row index is used instead
				dis.readInt();
				bean.id = i;

				bean.Name[0] = dis.readUTF();
				bean.Name[1] = dis.readUTF();
				bean.Name[2] = dis.readUTF();
				bean.Name[3] = dis.readUTF();

				bean.UnlockLv = dis.readInt();
				bean.Type = dis.readInt();
				bean.MonitorType = dis.readInt();
				bean.MonitorId = dis.readInt();
				bean.MonitorSum = dis.readInt();
				bean.BaseValue = dis.readInt();
				bean.MaxMultiply = dis.readInt();
				datas.add(bean);

				// Example: id 10 with UnlockLv 35 lands in datas5099, datas4050 and datas3040. Id
				// 97 with UnlockLv 60 lands in no bucket and stays only in datas.
				if (bean.UnlockLv >= 50) {
					if (bean.id != 97 && bean.id != 175 && bean.id != 214
							&& bean.id != 253 && bean.id != 292
							&& bean.id != 331) {
						datas5099.add(bean);
					}
				} else if (bean.UnlockLv >= 40) {
					if (bean.id != 97 && bean.id != 175 && bean.id != 214
							&& bean.id != 253 && bean.id != 292
							&& bean.id != 331) {
						datas5099.add(bean);
					}
					datas4050.add(bean);
				} else if (bean.UnlockLv >= 30) {
					if (bean.id != 97 && bean.id != 175 && bean.id != 214
							&& bean.id != 253 && bean.id != 292
							&& bean.id != 331) {
						datas5099.add(bean);
					}
					datas4050.add(bean);
					datas3040.add(bean);
				} else {
					if (bean.id != 97 && bean.id != 175 && bean.id != 214
							&& bean.id != 253 && bean.id != 292
							&& bean.id != 331) {
						datas5099.add(bean);
					}
					datas4050.add(bean);
					datas3040.add(bean);
					datas1830.add(bean);
				}

			}

			// The static list is replaced only once every row has been read.
			ContestDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
			datas1830.clear();
			datas3040.clear();
			datas4050.clear();
			datas5099.clear();
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return datas;
	}

	/**
	 * Only levels 18, 30, 40 and 50 pick a bucket; any other level, an empty bucket or a bucket
	 * without that type returns -1. The scan starts at a random offset and wraps around, returning
	 * the first match. With bucket types [1,1,2,2] and type 1, start offsets 0, 2 and 3 all return
	 * index 0 and only offset 1 returns index 1. The result is a row id, usable with getRuleById.
	 */
	public static int getRule(int level, int type) {
		int rule = -1;
		if (level == 18) {
			int i0 = Tool.getRandom(datas1830.size());
			for (int i = 0; i < datas1830.size(); i++) {
				if (datas1830.get((i0 + i) % datas1830.size()).Type == type) {
					rule = datas1830.get((i0 + i) % datas1830.size()).id;
					break;
				}
			}
		} else if (level == 30) {
			int i0 = Tool.getRandom(datas3040.size());
			for (int i = 0; i < datas3040.size(); i++) {
				if (datas3040.get((i0 + i) % datas3040.size()).Type == type) {
					rule = datas3040.get((i0 + i) % datas3040.size()).id;
					break;
				}
			}
		} else if (level == 40) {
			int i0 = Tool.getRandom(datas4050.size());
			for (int i = 0; i < datas4050.size(); i++) {
				if (datas4050.get((i0 + i) % datas4050.size()).Type == type) {
					rule = datas4050.get((i0 + i) % datas4050.size()).id;
					break;
				}
			}
		} else if (level == 50) {
			int i0 = Tool.getRandom(datas5099.size());
			for (int i = 0; i < datas5099.size(); i++) {
				if (datas5099.get((i0 + i) % datas5099.size()).Type == type) {
					rule = datas5099.get((i0 + i) % datas5099.size()).id;
					break;
				}
			}
		}
		return rule;
	}

	/**
	 * Indexes datas directly, so -1 from getRule or an id from a later, shorter load throws
	 * IndexOutOfBoundsException.
	 */
	public static ContestDefBean getRuleById(int id) {
		return datas.get(id);
	}

	public static class ContestDefBean {
		public int id;
		public String[] Name = new String[4];
		public int UnlockLv;
		public int Type;
		public int MonitorType;
		public int MonitorId;
		public int MonitorSum;
		public int BaseValue;
		public int MaxMultiply;

	}

	/**
	 * For each bucket, draws rules of types 1, 2 and 3, prints each rule's first name, and records
	 * it with a multiplier between 1 and its MaxMultiply from Tool.getRandomIn. A rule already
	 * recorded for that bucket makes the loop retry the same type. A type with no rule in the
	 * bucket makes getRule return -1, and datas.get then throws.
	 */
	public static void main(String[] args) {
		ContestDef.load();
		ContestInfoBean infoBean = new ContestInfoBean();
		System.out.println("18-30");
		for (int i = 0; i < 3; i++) {
			int rule = getRule(18, i + 1);
			if (infoBean.match_rules0.contains(rule)) {
				i--;
				continue;
			}
			System.out.println(datas.get(rule).Name[0]);
			infoBean.match_rules0.add(rule);
			int m = Tool.getRandomIn(1, datas.get(rule).MaxMultiply);
			infoBean.match_multi0.add(m);
		}
		System.out.println("30-40");
		for (int i = 0; i < 3; i++) {
			int rule = getRule(30, i + 1);
			if (infoBean.match_rules1.contains(rule)) {
				i--;
				continue;
			}
			System.out.println(datas.get(rule).Name[0]);
			infoBean.match_rules1.add(rule);
			int m = Tool.getRandomIn(1, datas.get(rule).MaxMultiply);
			infoBean.match_multi1.add(m);
		}
		System.out.println("40-50");
		for (int i = 0; i < 3; i++) {
			int rule = getRule(40, i + 1);
			if (infoBean.match_rules2.contains(rule)) {
				i--;
				continue;
			}
			System.out.println(datas.get(rule).Name[0]);
			infoBean.match_rules2.add(rule);
			int m = Tool.getRandomIn(1, datas.get(rule).MaxMultiply);
			infoBean.match_multi2.add(m);
		}
		System.out.println("50-99");
		for (int i = 0; i < 3; i++) {
			int rule = getRule(50, i + 1);
			if (infoBean.match_rules3.contains(rule)) {
				i--;
				continue;
			}
			System.out.println(datas.get(rule).Name[0]);
			infoBean.match_rules3.add(rule);
			int m = Tool.getRandomIn(1, datas.get(rule).MaxMultiply);
			infoBean.match_multi3.add(m);
		}
	}
}
