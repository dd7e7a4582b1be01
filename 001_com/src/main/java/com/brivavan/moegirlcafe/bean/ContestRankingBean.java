/*
 * Pairs a contest ranking list with the time it was cached; the constructor stores the list
 * reference it is given.
 */
package com.brivavan.moegirlcafe.bean;

import com.brivavan.engine.util.SerializableBean;

import java.util.ArrayList;

public class ContestRankingBean extends SerializableBean {
	
	public long cacheTime;
	
	public ArrayList<ContestScoreBean> data = new ArrayList<ContestScoreBean>();
	
	public ContestRankingBean(ArrayList<ContestScoreBean> data_,long cacheTime_){
		cacheTime=cacheTime_;
		data=data_;
	}
	
}
