/*
 * Loads item-combining formulas from CombineFormula.bin into the static list datas and checks
 * candidate items against them. Each formula holds three material groups, a pool of possible
 * results, a level limit and an exp value. load() reads a file under Statics.resPath on Windows
 * and the classpath resource otherwise. load(DataInputStream) swaps in a new list only when every
 * row has parsed, so a failure keeps the previous list. meetFormula tests a player level and three
 * items against one formula, and getResult draws one result from the pool.
 */
package com.brivavan.moegirlcafe.cache.cfg.loader;

import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.Statics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

//碎片合成
public class CombineFormulaDef {

	/**
	 * item0 to item2 are the three material groups. allItems holds those same three lists in that
	 * order, filled by load, so index i in meetFormula refers to group i.
	 */
	public static class CombineFormulaDefBean {
		public int id;
		public String desc = "";
		
		public ArrayList<RewardBean> item0 = new ArrayList();
		public ArrayList<RewardBean> item1 = new ArrayList();
		public ArrayList<RewardBean> item2 = new ArrayList();
		public ArrayList<ArrayList<RewardBean>> allItems = new ArrayList();
		public ArrayList<RewardBean> result = new ArrayList();
		public int level_limit;
		public int exp;

		/**
		 * Tries rb0, rb1 and rb2 in turn against the groups not yet claimed, marking the first
		 * group with a matching entry. The formula passes only when all three groups are marked.
		 * Order matters: if rb0 fits both groups 0 and 1, it claims group 0, and rb1 must then fit
		 * group 1 or 2.
		 */
		public boolean meetFormula(int lv, RewardBean rb0, RewardBean rb1, RewardBean rb2) {
			// 玩家等级达到公式所需最低等级才能被判断
			if(lv>=this.level_limit) {
				boolean[] meet = new boolean[3];
				RewardBean f;
				// 每个物品最多满足一个材料组
				outer0:
				for (int i = 0; i < allItems.size(); i++) {
					for (int j = 0; j < allItems.get(i).size(); j++) {
						if (!meet[i]) {
							f = allItems.get(i).get(j);
							if (meet(f, rb0)) {
								meet[i] = true;
								break outer0;
							}
						}
					}
				}
				// Same search for rb1, skipping any group rb0 already claimed.
				outer1:
				for (int i = 0; i < allItems.size(); i++) {
					for (int j = 0; j < allItems.get(i).size(); j++) {
						if (!meet[i]) {
							f = allItems.get(i).get(j);
							if (meet(f, rb1)) {
								meet[i] = true;
								break outer1;
							}
						}
					}
				}
				outer2:
				for (int i = 0; i < allItems.size(); i++) {
					for (int j = 0; j < allItems.get(i).size(); j++) {
						if (!meet[i]) {
							f = allItems.get(i).get(j);
							if (meet(f, rb2)) {
								meet[i] = true;
								break outer2;
							}
						}
					}
				}
				// Returns false as soon as one group is unmet.
				boolean allMet=true;
				for(int i=0;i<meet.length;i++) {
					if(!meet[i]) {
						allMet = false;
						return allMet;
					}
				}
				return allMet;
			}else {
				return false;
			}
		}
		
		/**
		 * A template entry with type -1 matches any item. Otherwise type and finalSum must be
		 * equal, and id must be equal unless the template id is -1. For example, a template of
		 * type 2, id -1, finalSum 3 matches any type-2 item with finalSum 3.
		 */
		private boolean meet(RewardBean f,RewardBean rb){
			return (f.type==-1||(f.type==rb.type && (f.id==rb.id||f.id==-1) && f.finalSum==rb.finalSum));
		}
		
		/**
		 * Picks the entry at index Tool.getRandom(result.size()) from the result pool.
		 */
		public RewardBean getResult(){
			return result.get(Tool.getRandom(result.size()));
		}

	}

	public static int[] types;
	public static ArrayList<CombineFormulaDefBean> datas = new ArrayList<CombineFormulaDefBean>();

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static ArrayList<CombineFormulaDefBean> load() {
		try {
			DataInputStream din;
			String os = System.getProperties().getProperty("os.name");
			if (os.toLowerCase().startsWith("win")) {
				din = new DataInputStream(new FileInputStream(new File(Statics.resPath + "def/CombineFormula.bin")));
			} else {
				din = new DataInputStream(CombineFormulaDef.class.getResourceAsStream("/def/CombineFormula.bin"));
			}
			return load(din);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CombineFormulaDef.datas;
	}

	public static ArrayList<CombineFormulaDefBean> load(DataInputStream din) {
		try {
			ArrayList<CombineFormulaDefBean> datas = new ArrayList<CombineFormulaDefBean>();
			int len = din.readInt();
			types = new int[len];
			for (int i = 0; i < types.length; i++) {
				types[i] = din.readByte();
			}
			len = din.readInt();
			for (int i = 0; i < len; i++) {
				CombineFormulaDefBean row = new CombineFormulaDefBean();
				row.id = din.readInt();
				row.desc = din.readUTF();
				// Each group string lists entries separated by '|' or a space, and each entry is
				// decoded by RewardBean.decode.
				String[] ss = din.readUTF().replace("|", " ").split(" ");
				for (int j = 0; j < ss.length; j++) {
					RewardBean rb = RewardBean.decode(ss[j]);
					row.item0.add(rb);
				}
				ss = din.readUTF().replace("|", " ").split(" ");
				for (int j = 0; j < ss.length; j++) {
					RewardBean rb = RewardBean.decode(ss[j]);
					row.item1.add(rb);
				}
				ss = din.readUTF().replace("|", " ").split(" ");
				for (int j = 0; j < ss.length; j++) {
					RewardBean rb = RewardBean.decode(ss[j]);
					row.item2.add(rb);
				}
				
				// Added in item0, item1, item2 order so that allItems positions line up with the
				// three meet slots in meetFormula.
				row.allItems.add(row.item0);
				row.allItems.add(row.item1);
				row.allItems.add(row.item2);
				
				ss = din.readUTF().replace("|", " ").split(" ");
				for (int j = 0; j < ss.length; j++) {
					RewardBean rb = RewardBean.decode(ss[j]);
					row.result.add(rb);
				}
				// level_limit and exp follow the four group and result strings in each row.
				row.level_limit = din.readInt();
				row.exp = din.readInt();
				datas.add(row);
			}
			din.close();
			CombineFormulaDef.datas = datas;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream on the failure path as well; any error from closing is only
			// printed.
			try {
				din.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return CombineFormulaDef.datas;
	}

}
