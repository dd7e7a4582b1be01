/*
 * Reply to a contract reward claim: a result code plus the granted items split into four lists for
 * generic rewards, furniture, costumes and staff. Each list starts empty and is replaced only by a
 * non-null argument, so all four fields are non-null after construction.
 */
package com.brivavan.moegirlcafe.cmd.user;

import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.statics.ProtocalNo;

import java.util.ArrayList;

public class ContractObtainRewardResponse extends Response {
	//该等级的奖励已经领取过了
	public static final int ERROR_ALREADY_GET_THE_REWARD = 1;
	//家具满了放不下了
	public static final int ERROR_FURNITURE_OUT_OF_LIMIT = 2;
	//道具满了放不下了
	public static final int ERROR_ITEM_OUT_OF_LIMIT = 3;
	//员工满了放不下了
	public static final int ERROR_STAFF_OUT_OF_LIMIT = 4;
	//条件没满足
	public static final int ERROR_CONDITION_NOT_FILL = 5;
	 public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>(); //返回的奖励，存金币存贡献点之类的
	 
	 public ArrayList<StorageFurniture> furnitures = new ArrayList<StorageFurniture>(); //如果有家具也发过来给家具
	 
	 public ArrayList<StorageCostume> costumes = new ArrayList<StorageCostume>(); //如果有服装也发过来给服装
	 
	 public ArrayList<UserStaff> staffs = new ArrayList<UserStaff>(); //如果有员工也发过来给员工
				
	public ContractObtainRewardResponse() {
		
	}
		
	/**
	 * Lists are stored by reference, not copied, so a reward the caller adds to iRewards after
	 * this call is also held by the response.
	 */
	public ContractObtainRewardResponse(int iMsgId, int iCode, ArrayList<RewardBean> iRewards, ArrayList<StorageFurniture> iFurnitures, ArrayList<StorageCostume> iCostumes, ArrayList<UserStaff> iStaffs) {
		this.msgType = ProtocalNo.USER_CONTRACT_OBTAIN_REWARD;
		this.msgId = iMsgId;
		this.code = iCode;
		if (iRewards != null) {
			this.rewards = iRewards;
		}
		if (iFurnitures != null) {
			this.furnitures = iFurnitures;
		}
		if (iCostumes != null) {
			this.costumes = iCostumes;
		}
		if (iStaffs != null) {
			this.staffs = iStaffs;
		}
	}

}
