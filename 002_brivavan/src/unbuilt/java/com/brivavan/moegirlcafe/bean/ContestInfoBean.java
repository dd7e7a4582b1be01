/*
 * Holds one contest's id, time span, reward ids and four groups of rule and multiplier lists, and
 * renders them as text. In each group the two lists are parallel: entry i of match_rulesN pairs
 * with entry i of match_multiN.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;

import java.util.ArrayList;

public class ContestInfoBean extends SerializableBean {

	public int match_id = -1;
	public long start_time;
	public long end_time;
	public boolean rewarded;
	public ArrayList<Integer> match_rules0 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules1 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules2 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules3 = new ArrayList<Integer>();

	public ArrayList<Integer> match_multi0 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi1 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi2 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi3 = new ArrayList<Integer>();

	public int first_reward;
	public int gold_reward;
	public int silver_reward;
	public int bronze_reward;

	public int[] match_group = new int[4];
	public int[] match_line = new int[3];
	public int[] group_id = new int[4];

	/**
	 * Builds 'rule_multi,' for each entry of group id and keeps the trailing comma; for example,
	 * rules [3,5] with multipliers [2,1] give '3_2,5_1,'. Ids outside 0-3 give an empty string,
	 * and a multiplier list shorter than its rule list makes get throw.
	 */
	public String getMatchRules(int id) {
		String rules = "";
		if (id == 0) {
			for (int i = 0; i < match_rules0.size(); i++) {
				rules += match_rules0.get(i) + "_" + match_multi0.get(i) + ",";
			}
		} else if (id == 1) {
			for (int i = 0; i < match_rules1.size(); i++) {
				rules += match_rules1.get(i) + "_" + match_multi1.get(i) + ",";
			}
		} else if (id == 2) {
			for (int i = 0; i < match_rules2.size(); i++) {
				rules += match_rules2.get(i) + "_" + match_multi2.get(i) + ",";
			}
		} else if (id == 3) {
			for (int i = 0; i < match_rules3.size(); i++) {
				rules += match_rules3.get(i) + "_" + match_multi3.get(i) + ",";
			}
		}
		return rules;
	}

	/**
	 * first_reward is the key into ContestRewardDef.datas, and the first Name entry of that
	 * definition is shown.
	 */
	public String getDesc() {
		StringBuffer desc = new StringBuffer();
		desc.append("比赛id=" + match_id);
		desc.append(";");
		desc.append("比赛奖励=" + ContestRewardDef.datas.get(first_reward).Name[0]);
		return desc.toString();
	}
}
