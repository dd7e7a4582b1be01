/*
 * Tracks contract progress: exp gives the level at 100 per level, and expWeek caps weekly gain at
 * 1000. Three boolean arrays record which level rewards of tiers 0, 1 and 2 were claimed. A type
 * of 0 limits claims to tier 0. The availability scans cover levels 0 through the current level
 * and check ContractRewardDef.datas, indexed by level, for whether a tier has any reward.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractRewardDef;

public class ContractBean extends SerializableBean {
	public static final int LEVEL_EXP = 100;
	public static final int WEEK_EXP_MAX = 1000;
	public static final int MAX_LEVEL = 100;

    public int no;
	public int exp;
	public int expWeek;
	public int type;
	public boolean[] obtained0 = new boolean[MAX_LEVEL];
	public boolean[] obtained1 = new boolean[MAX_LEVEL];
	public boolean[] obtained2 = new boolean[MAX_LEVEL];
	
	// 每日任务
	public static final int TASK_TYPE_DAILY = 1;
	// 每周任务
	public static final int TASK_TYPE_WEEKLY = 2;
	
	public int getContractLevel() {
		// Integer division, so exp 250 gives level 2 and exp 99 gives level 0.
		return exp / LEVEL_EXP;
	}
	
	public void resetReward(){
		type = 0;
		exp = 0;
		expWeek = 0;
		obtained0 = new boolean[MAX_LEVEL];
		obtained1 = new boolean[MAX_LEVEL];
		obtained2 = new boolean[MAX_LEVEL];
	}
	
	/**
	 * Gain past the weekly cap is taken back from both totals. With expWeek 950 and exp 3000,
	 * adding 100 gives 1050 and 3100; the 50 overflow is then removed, leaving 1000 and 3050.
	 */
	public void addExp(int value) {
		exp += value;
		expWeek += value;
		if(expWeek>WEEK_EXP_MAX){
			int yu = expWeek-WEEK_EXP_MAX;
			expWeek=expWeek-yu;
			exp=exp-yu;
		}
	}
	
	/**
	 * An unknown tier reports true, so rewardAvailable treats it as unavailable. level must be 0
	 * to 99 or the array access throws.
	 */
	public boolean isObtained(int level,int type){
		if(type==0)return obtained0[level];
		else if(type==1)return obtained1[level];
		else if(type==2)return obtained2[level];
		return true;
	}
	
	/**
	 * Refuses levels above the current one, and while type is 0 refuses any tier above 0.
	 */
	public boolean couldObtain(int level,int type){
		if(getContractLevel()<level)return false;
		// 未签约时只能领取普通奖励
		if(this.type==0&&this.type<type)return false;
		
		
		return true;
	}
	
	public boolean rewardAvailable(int level,int type){
		if(couldObtain(level,type))
			return !isObtained(level,type);
		else
			return false;
	}
	
	public void updateRewardStatus(int level,int type){
		if(type==0)obtained0[level] = true;
		else if(type==1)obtained1[level] = true;
		else if(type==2)obtained2[level]	= true;
	}
	
	public boolean couldObtainAny(){
		int currLevel = getContractLevel();
		
		// Tier 0 counts any unclaimed level up to currLevel without checking NormalReward, whereas
		// getAvailableRewardsSum requires a non-empty NormalReward.
		for (int i = 0; i < obtained0.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained0[i]){
               return true;
            }
		}
		
		if(type<1)return false;
		
		for (int i = 0; i < obtained1.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained1[i]&&ContractRewardDef.datas.get(i).ContractReward1.size()>0){
               return true;
            }
		}
		
		for (int i = 0; i < obtained2.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained2[i]&&ContractRewardDef.datas.get(i).ContractReward2.size()>0){
               return true;
            }
		}
		
		return false;
	}
	public int getAvailableRewardsSum(){
        int currLevel = getContractLevel();
        
        int sum = 0;
        for (int i = 0; i < obtained0.length; i++) {
            if(i>=currLevel+1)continue;
            if (!obtained0[i]&&ContractRewardDef.datas.get(i).NormalReward.size()>0)sum++;
        }
        
        if(type<1)return sum;
        
        for (int i = 0; i < obtained1.length; i++) {
            if(i>=currLevel+1)continue;
            if (!obtained1[i]&&ContractRewardDef.datas.get(i).ContractReward1.size()>0){
               sum++;
            }
        }
        
        for (int i = 0; i < obtained2.length; i++) {
            if(i>=currLevel+1)continue;
            if (!obtained2[i]&&ContractRewardDef.datas.get(i).ContractReward2.size()>0){
               sum++;
            }
        }
        
        return sum;
    }
	
	/**
	 * Marks as claimed everything couldObtainAny would find, with tier 0 again ignoring whether
	 * NormalReward is empty.
	 */
	public void updateAllAvailableRewards(){
		int currLevel = getContractLevel();
		
		for (int i = 0; i < obtained0.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained0[i]){
               obtained0[i]=true;
            }
		}
		
		if(type<1)return;
		
		for (int i = 0; i < obtained1.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained1[i]&&ContractRewardDef.datas.get(i).ContractReward1.size()>0){
               obtained1[i]=true;
            }
		}
		
		for (int i = 0; i < obtained2.length; i++) {
			if(i>=currLevel+1)continue;
			if (!obtained2[i]&&ContractRewardDef.datas.get(i).ContractReward2.size()>0){
               obtained2[i]=true;
            }
		}		
	}
}
