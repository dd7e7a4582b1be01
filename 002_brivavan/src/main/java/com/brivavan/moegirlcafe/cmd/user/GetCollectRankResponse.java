/*
 * Bundles collection rankings into one reply: a single user rank entry and a user ranking list, a
 * single family rank entry and a family ranking list, a list of family infos and one more family
 * info. Every object and list field starts as a new empty instance, and the constructor replaces
 * each one only with a non-null argument. So readers need no null checks after construction.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.CollectFamilyRankBean;
import com.brivavan.moegirlcafe.bean.CollectUserRankBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class GetCollectRankResponse extends Response {
	 public CollectUserRankBean collectUserRankBean = new CollectUserRankBean(); //个人收集排行信息
	 
	 public ArrayList<CollectUserRankBean> userCollectRankList = new ArrayList<CollectUserRankBean>(); //个人收集排行榜单
	 
	 public CollectFamilyRankBean familyRankBean = new CollectFamilyRankBean(); //家族收集排行信息
	 
	 public ArrayList<CollectFamilyRankBean> familyCollectRankList = new ArrayList<CollectFamilyRankBean>(); //家族收集排行榜单
	 
	 public ArrayList<FamilyInfoBean> familyInfoBeans = new ArrayList<FamilyInfoBean>(); //家族列表信息
	 
	 public FamilyInfoBean myFamilyInfoBean = new FamilyInfoBean(); //本家族信息
				
	public GetCollectRankResponse() {
		
	}
		
	/**
	 * The arguments are handled one by one: passing null for iFamilyInfoBeans keeps that field an
	 * empty list, while the other non-null arguments are still stored by reference.
	 */
	public GetCollectRankResponse(int iMsgId, int iCode, CollectUserRankBean iCollectUserRankBean, ArrayList<CollectUserRankBean> iUserCollectRankList, CollectFamilyRankBean iFamilyRankBean, ArrayList<CollectFamilyRankBean> iFamilyCollectRankList, ArrayList<FamilyInfoBean> iFamilyInfoBeans, FamilyInfoBean iMyFamilyInfoBean) {
		this.msgType = ProtocalNo.USER_COLLECT_RANK;
		this.msgId = iMsgId;
		this.code = iCode;
		if (iCollectUserRankBean != null) {
			this.collectUserRankBean = iCollectUserRankBean;
		}
		if (iUserCollectRankList != null) {
			this.userCollectRankList = iUserCollectRankList;
		}
		if (iFamilyRankBean != null) {
			this.familyRankBean = iFamilyRankBean;
		}
		if (iFamilyCollectRankList != null) {
			this.familyCollectRankList = iFamilyCollectRankList;
		}
		if (iFamilyInfoBeans != null) {
			this.familyInfoBeans = iFamilyInfoBeans;
		}
		if (iMyFamilyInfoBean != null) {
			this.myFamilyInfoBean = iMyFamilyInfoBean;
		}
	}

}
