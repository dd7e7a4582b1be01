/*
 * Describes one contest: its time window, reward ids, and four groups that each pair rule ids with
 * multipliers by index. getMatchRules serialises one group's pairs. getDesc builds a short text
 * from the match id and the first reward's name in ContestRewardDef.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContestRewardDef;

import java.util.ArrayList;

public class ContestInfoBean extends SerializableBean {
	public long start_time;
	public long end_time;
	public int first_reward;
	public int gold_reward;
	public int silver_reward;
	public int bronze_reward;
	public int match_id = -1;
	public ArrayList<Integer> match_rules0 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules1 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules2 = new ArrayList<Integer>();
	public ArrayList<Integer> match_rules3 = new ArrayList<Integer>();
	
	public ArrayList<Integer> match_multi0 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi1 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi2 = new ArrayList<Integer>();
	public ArrayList<Integer> match_multi3 = new ArrayList<Integer>();
	public int[] match_group = new int[4];
	public int[] match_line = new int[3]; 
	public int[] group_id = new int[4];
	public boolean rewarded;
	
	/**
	 * Joins rule i and multiplier i as rule_multi followed by a comma, e.g. rules [3,7] with
	 * multipliers [2,1] give '3_2,7_1,'. A group outside 0-3 gives an empty string. A multiplier
	 * list shorter than its rule list throws IndexOutOfBoundsException.
	 */
	public String getMatchRules(int group){
		String rules = "";
		if(group==0){
			for(int i=0;i<match_rules0.size();i++){
				rules += String.valueOf(match_rules0.get(i))+"_"+String.valueOf(match_multi0.get(i))+",";
			}
		}else if(group==1){
			for(int i=0;i<match_rules1.size();i++){
				rules += String.valueOf(match_rules1.get(i))+"_"+String.valueOf(match_multi1.get(i))+",";
			}
		}else if(group==2){
			for(int i=0;i<match_rules2.size();i++){
				rules += String.valueOf(match_rules2.get(i))+"_"+String.valueOf(match_multi2.get(i))+",";
			}
		}else if(group==3){
			for(int i=0;i<match_rules3.size();i++){
				rules += String.valueOf(match_rules3.get(i))+"_"+String.valueOf(match_multi3.get(i))+",";
			}
		}
		return rules;
	}
	
	public String getDesc(){
		StringBuffer sb = new StringBuffer();
		sb.append("比赛id="+match_id+";");
		// first_reward is the key into ContestRewardDef.datas, and only the first entry of its
		// Name array is shown.
		sb.append("比赛奖励="+ContestRewardDef.datas.get(first_reward).Name[0]);
		return sb.toString();
	}
}
