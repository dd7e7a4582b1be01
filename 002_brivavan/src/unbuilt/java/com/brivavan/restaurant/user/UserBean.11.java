/*
 * Client-side store of the current player's social and family state: followed users split into
 * four teams, the family ranking list and members, facility build records, lottery state, a
 * message board, watering and manure visitor lists, contest players, market prices, stored dishes,
 * food trucks and themes. Most getters either scan one of these lists or forward to gameData,
 * which must be set before they run. Several getNext methods step through a list cyclically for
 * the UI, often skipping the id returned by getUserId(). Setters keep the list they are given by
 * reference, so the caller and this object share it.
 */
package com.brivavan.restaurant.user;

import com.brivavan.engine.util.Callback;
import com.brivavan.moegirlcafe.bean.CafeTheme;
import com.brivavan.moegirlcafe.bean.ContestInfoBean;
import com.brivavan.moegirlcafe.bean.ContestScoreBean;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.FamilyInfoBean;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.archive.FamilyGameData;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.IDNumberVerify;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.task.FacilityTask;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.userdata.StorageDishBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

public class UserBean {

	public GameData gameData;
	
	/** 好友列表 */
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	/**
	 * followT1 to followT4 hold the same UserInfoBean objects as follow, grouped by team 1 to 4;
	 * setFollowerTeam keeps them in step.
	 */
	public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();

	/**
	 * Starts null; addFamilyRankListData, setRequesting, getFamilyInfoBean and getFamilyNextTo all
	 * dereference it, so setFamilyRankListData must run first.
	 */
	public ArrayList<FamilyInfoBean> familyBeans;
	/** 成员列表 */
	public ArrayList<UserInfoBean> familyUsers = new ArrayList<UserInfoBean>();
	/** 天团列表 */
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();
	/** 当前浏览的朋友信息 */
	private FamilyInfoBean familyInfo;
	/** 浇肥主页显示的信息 */
	public StaffFlowerBean bean;
	
	/** 食谱列表 */
	public ArrayList<FamilyMenu> familyMenu = new ArrayList<FamilyMenu>();

	/**
	 * Member ids checked by isMyFamilyMember; removeFamilyUser removes from both this and
	 * familyUsers.
	 */
	public ArrayList<Integer> familyUserIdList = new ArrayList<Integer>();
	/** 设施建设记录 */
	public ArrayList<FacilityRecordBean> facilityRecords = new ArrayList<FacilityRecordBean>();
	/** 家族抽奖的令牌ID */
	public int lotteryId;
	/** 售出总数 */
	public int soldSum;
	/** 选中的员工ID */
	public int staffId;
	/** 抽奖领奖的状态 */
	public int lotteryStatus;
	/** 抽奖领取奖励的截止时间 */
	public long statusFinishTime;
	/** 获奖的用户记录列表 */
	private ArrayList<LotteryRecordBean> lotteryRecordBeans = new ArrayList<LotteryRecordBean>();

	/** 当前好友留言本的列表 */
	public ArrayList<Message> messageList = new ArrayList<Message>();
	

	/** 获取家族水晶数量 */
	public int getFamilyCrystals() {
		FamilyGameData data = gameData.getFamilyData();
		// getFamilyData() returns null outside a family, which gives 0 crystals here.
		return data != null ? data.getCrystals() : 0;
	}

	/** 获取家族数据 */
	public FamilyGameData getFamilyData() {
		return gameData.getFamilyData();
	}

	/** 是否是家族副族长 */
	public boolean isFamilyVice() {
		FamilyGameData data = gameData.getFamilyData();
		if (data == null)
			return false;
		return data.familyInfoBean.isVice(getUserId());
	}

	/** 是否是家族族长 */
	public boolean isFamilyOwner() {
		FamilyGameData data = gameData.getFamilyData();
		if (data == null)
			return false;
		return data.familyInfoBean.isOwner(getUserId());
	}

	/** 是否在家族里 */
	public boolean isInFamily(){
		return gameData.isInFamily();
	}

	/** 是否在自己的家族里 */
	public boolean isInFamily(int family_id) {
		// Zero means no family, so 0 never matches even if userData.familyId is also 0.
		if (family_id == 0)
			return false;
		if (gameData.userData.familyId == family_id) {
			return true;
		}
		return false;
	}

	/** 设置设施建设记录 */
	public void setFacilityRecord(ArrayList<FacilityRecordBean> record) {
		// Each record also becomes a FacilityTask spanning its startTime to finishTime, registered
		// through addEvent with false; the finish callback does nothing.
		facilityRecords = record;
		for (int i = 0; i < record.size(); i++) {
			FacilityRecordBean bean = record.get(i);
			FacilityTask task = new FacilityTask();
			task.bean = bean;
			task.startTime = bean.startTime;
			task.finishTime = bean.finishTime;
			task.setFinishCallback(new Callback() {

				@Override
				public void callback(int code) {
				}
			});
			addEvent(task, false);
		}
	}

	/** 获取设施建设记录 */
	public FacilityRecordBean getFamilyFacilityRecord(int facilityType, int facilityId) {
		// First record matching both type and id wins; null when none match.
		for (int i = 0; i < facilityRecords.size(); i++) {
			FacilityRecordBean record = facilityRecords.get(i);
			if (record.facilityType == facilityType && record.facilityId == facilityId)
				return record;
		}
		return null;
	}

	/** 获取贡献值 */
	public int getContributionValue() {
		return gameData.userData.contribution;
	}

	/** 设置家族排行榜 */
	public void setFamilyRankListData(ArrayList<FamilyInfoBean> list) {
		 familyBeans = list;
	}

	/** 添加家族 */
	public void addFamilyRankListData(ArrayList<FamilyInfoBean> lists){
		// Merges a further page of results: a family whose familyId is already present is skipped,
		// so earlier entries and their order are kept.
		for(int i = 0 ; i < lists.size() ; i++){
			FamilyInfoBean bean = lists.get(i);
			boolean isrepeat = false;
			for(int j = 0 ; j < familyBeans.size() ; j++){
				if(familyBeans.get(j).familyId == bean.familyId){
					isrepeat = true;
					break;
				}
			}
			if(!isrepeat)familyBeans.add(bean);
		}
	}
	
	/** 设置申请加入 */
	public void setRequesting(int familyid) {
		// Marks every entry with that id, not only the first.
		for (int i = 0; i < familyBeans.size(); i++) {
			FamilyInfoBean bean = familyBeans.get(i);
			if (bean.familyId == familyid) {
				bean.isapply = true;
			}
		}
	}

	/** 获取家族信息 */
	public FamilyInfoBean getFamilyInfoBean(int familyid) {
		for (int i = 0; i < familyBeans.size(); i++) {
			FamilyInfoBean bean = familyBeans.get(i);
			if (bean.familyId == familyid) {
				return bean;
			}

		}
		return null;
	}
	
	/** 获取下一个家族 */
	public int getFamilyNextTo(int pre_id , boolean bserach){
		// With an empty list the given id comes back unchanged; if pre_id is absent the first
		// family is chosen.
		if(familyBeans.size() == 0)return pre_id;
		int familyid = familyBeans.get(0).familyId;
		for(int i = 0 ; i < familyBeans.size() ; i++){
			FamilyInfoBean bean = familyBeans.get(i);
			if(bean.familyId == pre_id){
				// The last entry wraps to the first. Example: ids [5, 7, 9] and pre_id 9 give 5.
				if(i < familyBeans.size() - 1){
					familyid = familyBeans.get(i + 1).familyId;
				}else{
					familyid = familyBeans.get(0).familyId;
				}
				break;
			}
		}
		// Skips the player's own family by one step; the recursive call passes false, so at most
		// one skip happens. Ids [5, 7, 9], own family 5, pre_id 9: 5 is skipped and 7 returned.
		if(getFamilyId() == familyid && bserach){
			familyid = getFamilyNextTo(familyid , false);
		}
		
		return familyid;
	}

	/** 设置抽奖状态 */
	public void setLotteryStatus(int lottery_id, int sold_sum, int status, int receive, long finish_time) {
		// status is stored in staffId and receive in lotteryStatus.
		lotteryId = lottery_id;
		soldSum = sold_sum;
		staffId = status;
		lotteryStatus = receive;
		statusFinishTime = finish_time;
	}

	/** 减贡献值 */
	public void subContriValue(int value) {
		// The value is subtracted as is; one larger than the current contribution leaves it
		// negative.
		gameData.userData.contribution = gameData.userData.contribution - value;
	}

	/** 设置获奖用户的列表 */
	public void setLotteryWinnerRecords(ArrayList<LotteryRecordBean> recordBean) {
		// clear() runs on the old list object, so a caller still holding it sees it emptied;
		// passing the list already held empties it before it is stored again.
		if (lotteryRecordBeans != null) {
			lotteryRecordBeans.clear();
			lotteryRecordBeans = null;
		}
		lotteryRecordBeans = recordBean;
	}

	/** 获取下一个获奖用户的ID */
	public int getNextLotteryWinnerUserId(int userId) {
		// The loop stops at size - 2, so i + 1 is always in range and the modulo never wraps. The
		// entry after userId is returned unless it is the player or userId itself; otherwise the
		// first entry's id. Example: ids [3, 8, 4], own id 8, userId 3: the successor 8 is the
		// player, so 3 is returned.
		if (lotteryRecordBeans.size() == 0)
			return userId;
		for (int i = 0; i < lotteryRecordBeans.size() - 1; i++) {
			if (lotteryRecordBeans.get(i).getUserId() == userId
					&& lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() != getUserId()
					&& lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId() != userId) {
				return lotteryRecordBeans.get((i + 1) % lotteryRecordBeans.size()).getUserId();
			}
		}
		return lotteryRecordBeans.get(0).getUserId();
	}

	/** 是否是家族成员 */
	public boolean isMyFamilyMember(int user_id) {
		for (int i = 0; i < familyUserIdList.size(); i++) {
			if (familyUserIdList.get(i).intValue() == user_id)
				return true;
		}
		return false;
	}

	/** 删除家族成员 */
	public void removeFamilyUser(int userid) {
		// Boxing into Integer calls remove(Object), which removes by value; a bare int would
		// remove by index. Only the first occurrence goes.
		familyUserIdList.remove(new Integer(userid));
		for (int i = 0; i < familyUsers.size(); i++) {
			UserInfoBean bean = familyUsers.get(i);
			if (bean.getUserId() == userid) {
				familyUsers.remove(i);
				break;
			}
		}
	}

	/** 获取当前浏览的朋友信息 */
	public FamilyInfoBean getVisitFamilyInfo() {
		return familyInfo;
	}

	/** 设置当前浏览的朋友信息 */
	public void setFriendFamilyInfo(FamilyInfoBean bean) {
		this.familyInfo = bean;
	}

	public ArrayList<StorageDishBean> storageDishList = new ArrayList<StorageDishBean>();

	/** 寄存的食物 */
	public StorageDishBean getStorageDishBean(long id) {
		// Matches getUid() against the long id; null when none match.
		for (int i = 0; i < storageDishList.size(); i++) {
			StorageDishBean bean = storageDishList.get(i);
			if (bean.getUid() == id)
				return bean;
		}
		return null;
	}

	/** 设置留言板的内容 */
	public void setMessasgeList(ArrayList<Message> message) {
		messageList = message;
	}

	/** 获取下一个留言的用户 */
	public int getNextMessageListUserId(int userid) {
		if (messageList.size() == 0)
			return userid;
		// This loop covers every entry, so (i + 1) % size wraps the last sender to the first.
		// Senders [2, 6, 9], own id 9, userid 6: the successor is the player, no other match, so 2
		// is returned.
		for (int i = 0; i < messageList.size(); i++) {
			Message message = messageList.get(i);
			if (message.fromUserId == userid && messageList.get((i + 1) % messageList.size()).fromUserId != getUserId()) {
				return messageList.get((i + 1) % messageList.size()).fromUserId;
			}
		}
		return messageList.get(0).fromUserId;
	}

	public void updateGpLimit() {
		gameData.updateGpLimit();
	}

	/** 获取好感度点数 */
	public int getFriendshipPt(int userId) {
		// Users not in follow count as 0 points.
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId) {
				return follow.get(i).getUserInfo().friendship;
			}
		}
		return 0;
	}

	/** 获取好感度等级 */
	public int getFriendshipLevel(int userId) {
		int fvPoint = getFriendshipPt(userId);
		// FRIENDSHIP_LEVELS is read as ascending thresholds; scanning from the top returns the
		// highest index whose threshold is at most the points. Thresholds {0, 100, 300} and 150
		// points give level 1.
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1; i--) {
			if (fvPoint < Statics.FRIENDSHIP_LEVELS[i])
				continue;

			return i;
		}

		return 0;
	}

	/** 获取好感度等级进度 */
	public int getFriendshipLevelPercent(int userId) {
		int fvPoint = getFriendshipPt(userId);
		for (int i = Statics.FRIENDSHIP_LEVELS.length - 1; i > -1; i--) {
			if (fvPoint < Statics.FRIENDSHIP_LEVELS[i])
				continue;
			// The top level has no next threshold, so it reports 100 instead of reading index i +
			// 1.
			if (i == Statics.FRIENDSHIP_LEVELS.length - 1)
				return 100;
			// Progress inside the level, truncated by integer division: thresholds {0, 100, 300}
			// and 150 points give (150 - 100) * 100 / 200 = 25.
			return (fvPoint - Statics.FRIENDSHIP_LEVELS[i]) * 100 / (Statics.FRIENDSHIP_LEVELS[i + 1] - Statics.FRIENDSHIP_LEVELS[i]);
		}

		return 0;
	}

	/** 设置当前访问的浇肥信息 */
	public void setCurrVisitFlowerBean(StaffFlowerBean bean) {
		this.bean = bean;
	}

	/** 获取下一个浇水的用户 */
	public int getNextWaterUserId(int visitId) {
		// bean must be set through setCurrVisitFlowerBean. Steps to the id after visitId, skipping
		// the player's own id; the last entry wraps to the first. Ids [4, 10, 7], own id 10: 4
		// gives 7 and 7 gives 4. An absent visitId is returned unchanged.
		for (int i = 0; i < bean.wFriendIds.size(); i++) {
			int _visitId = bean.wFriendIds.get(i);
			if (_visitId == visitId) {
				if (i < bean.wFriendIds.size() - 1) {
					_visitId = bean.wFriendIds.get(i + 1);
					if (_visitId == getUserId()) {
						// When the player's id is last, the step wraps to index 0.
						if (i < bean.wFriendIds.size() - 2) {
							visitId = bean.wFriendIds.get(i + 2);
						}else{
							visitId = bean.wFriendIds.get(0);
						}
					}else{
						visitId = _visitId;
					}
				} else {
					visitId = bean.wFriendIds.get(0);
					// Wrapping onto the player's own id moves on to index 1 when it exists.
					if(visitId == getUserId()){
						if(bean.wFriendIds.size() > 1){
							visitId = bean.wFriendIds.get(1);
						}
					}
				}
				break;
			}
		}
		return visitId;
	}

	/** 获取下一个施肥的用户 */
	public int getNextManureUserId(int userId) {
		// Same stepping rule as getNextWaterUserId, over mFriendsIds.
		for (int i = 0; i < bean.mFriendsIds.size(); i++) {
			int _userId = bean.mFriendsIds.get(i);
			if (_userId == userId) {
				if (i < bean.mFriendsIds.size() - 1) {
					_userId = bean.mFriendsIds.get(i + 1);
					if (_userId == getUserId()) {
						if (i < bean.mFriendsIds.size() - 2) {
							userId = bean.mFriendsIds.get(i + 2);
						}else{
							userId = bean.mFriendsIds.get(0);
						}
					}else{
						userId = _userId;
					}
				} else {
					userId = bean.mFriendsIds.get(0);
					if(userId == getUserId()){
						if(bean.mFriendsIds.size() > 1){
							userId = bean.mFriendsIds.get(1);
						}
					}
				}
				break;
			}

		}
		return userId;
	}
	
	/** 歌曲大赛Player列表 */
	public ArrayList<ContestScoreBean> contestUserList = new ArrayList<ContestScoreBean>();
	public void setContestUserList(ArrayList<ContestScoreBean> temp){
		contestUserList = temp;
	}
	
	public int getNextContestUserId(int visitId){
		// Same stepping rule as getNextWaterUserId, over each entry's user_id.
		for(int i = 0 ; i < contestUserList.size() ; i++){
			int _visitId = contestUserList.get(i).user_id;
			if(_visitId == visitId){
				if(i < contestUserList.size() - 1){
					_visitId = contestUserList.get(i + 1).user_id;
					if(_visitId == getUserId()){
						if(i < contestUserList.size() - 2){
							visitId = contestUserList.get(i + 2).user_id;
						}else{
							visitId = contestUserList.get(0).user_id;
						}
					}else{
						visitId = _visitId;
					}
				}else{
					visitId = contestUserList.get(0).user_id;
					if(visitId == getUserId()){
						if(contestUserList.size() > 1){
							visitId = contestUserList.get(1).user_id;
						}
					}
				}
				break;
			}
		}
		return visitId;
	}
	
	public int getNextThemeUserId(int visitId){
		// Walks Theme.datas backwards and moves to the previous entry, wrapping index 0 to the
		// last; the player's id is not skipped. UserIds [1, 2, 3] with visitId 1 give 3.
		for (int i = Theme.datas.size() - 1; i > -1; i--) {
			int _userId = Theme.datas.get(i).UserId;
			if (_userId == visitId){
				if(i > 0){
					visitId = Theme.datas.get(i - 1).UserId;
				}else {
					visitId = Theme.datas.get(Theme.datas.size() - 1).UserId;
				}
				break;
			}
		}
		return visitId;
	}
	
	/** 是否自动浇水 */
	public boolean isAutoFeedback(){
		// Reads the auto_water flag of the user status.
		return gameData.userData.userStatus.auto_water;
	}
	
	/** 设置好友分组 */
	public void setFollowerTeam(int friendUserId, int newTeam) {
		// Only the first matching follower changes. It is removed from all four team lists, then
		// added to the one matching newTeam; a team outside 1 to 4 leaves it in none.
		for (int i = 0; i < follow.size(); i++) {
			UserInfoBean bean = follow.get(i);
			if (bean.getUserId() == friendUserId) {
				bean.getUserInfo().team = newTeam;
				followT1.remove(bean);
				followT2.remove(bean);
				followT3.remove(bean);
				followT4.remove(bean);
				if (bean.getUserInfo().team == 1) {
					// remove drops one occurrence only, so the contains check stops a remaining
					// copy from being doubled.
					if (!followT1.contains(bean))
						followT1.add(bean);
				}
				if (bean.getUserInfo().team == 2) {
					if (!followT2.contains(bean))
						followT2.add(bean);
				}
				if (bean.getUserInfo().team == 3) {
					if (!followT3.contains(bean))
						followT3.add(bean);
				}
				if (bean.getUserInfo().team == 4) {
					if (!followT4.contains(bean))
						followT4.add(bean);
				}
				break;
			}
		}
		// The first matching totalUsers entry gets the new team too.
		for (int i = 0; i < totalUsers.size(); i++) {
			UserInfoBean bean = totalUsers.get(i);

			if (bean.getUserId() == friendUserId) {
				bean.getUserInfo().team = newTeam;
				break;
			}
		}
	}
	
	public ArrayList<MarketPriceBean> priceBeans = new ArrayList<MarketPriceBean>();
	
	public void setPriceBeans(ArrayList<MarketPriceBean> temp){
		priceBeans = temp;
	}
	
	public MarketPriceBean getPriceBean(int id){
		for(int i =0 ; i < priceBeans.size() ; i++){
			// First price with a matching id; null when none match.
			if(priceBeans.get(i).id ==id)return priceBeans.get(i);
		}
		return null;
	}

	/**
	 * Contest state lives in gameData; this and the accessors below forward to it.
	 */
	public void setMyContestInfo(ContestInfoBean contestInfoBean, int contestGroup, int contestTeam) {
		gameData.setMyContestInfo(contestInfoBean, contestGroup, contestTeam);
	}
	
	public void setMyContestScoreBean(ContestScoreBean contestScoreBean) {
		gameData.setMyContestScoreBean(contestScoreBean);
	}
	
	public int getContestGroup() {
		return gameData.getContestGroup();
	}
	
	public int getContestTeam() {
		return gameData.getContestTeam();
	}
	
	public ContestInfoBean getContestInfoBean() {
		return gameData.getContestInfoBean();
	}
	
	public ContestScoreBean getContestScoreBean() {
		return gameData.getContestScoreBean();
	}
	
	public MarryStatusBean getMarryStatusBean() {
		return gameData.marryStatus;
	}
	
	/**
	 * Five slots indexed directly by placeId, so only 0 to 4 are accepted; others throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public FoodTruck[] friendsFoodTrucks = new FoodTruck[5];
	public void setFriendsFoodTrucks(FoodTruck foodTruck, int placeId){
		friendsFoodTrucks[placeId] = foodTruck;
	}
	
	public int getContractType(){
		int currContractNo = getCurrContractNo();
		// The stored contract type counts only while its number equals the server's current
		// contract_no; otherwise 0.
		return currContractNo == gameData.contract.no ? gameData.contract.type : 0;
	}
	
	public int getCurrContractNo(){
		// Falls back to 0 when the server values carry no contract_no.
		int currContractNo = MGC2Client.serverValues.getIntValue("contract_no", 0);
		return currContractNo;
	}
	
	public int getContractPrice(int contractLevel, int addLevel){
		// contractLevel is not used; addLevel 3 gives 300.
		return addLevel * 100;
	}

	public int getCurrentAvailableTurnipPrice() {
		Date myDate = new Date();
		// turnip_refresh_time is read as epoch milliseconds; the deprecated Date getters below use
		// the local time zone.
		Date friendDate = new Date(getUserData().turnip_refresh_time);

		// Only the calendar date and the before/after-noon half are compared. A price refreshed at
		// 09:00 counts at 11:30 on the same day but gives 0 at 13:00.
		return (myDate.getYear() == friendDate.getYear() && myDate.getMonth() == friendDate.getMonth() && myDate.getDate() == friendDate.getDate() && (((myDate.getHours() < 12) && (friendDate.getHours() < 12)) || ((myDate.getHours() >= 12) && (friendDate.getHours() >= 12)))) ? gameData.userData.turnip_price : 0;
	}
	
	public boolean topupExceedLimit(double topupNum){
		// Only user source 29 is limited; any other source never exceeds.
		if(gameData.getUserSource() != 29){
			return false;
		}
		
		double singleLimit;	//单次充值限额
		double monthLimit;	//月充值限额
		double currTopupSum = gameData.cMonthTopup;
		// The age comes from the stored ID number.
		int age = IDNumberVerify.getIdNumberAge(gameData.userData.userExtraInfo.idNumber);
		
		// Under 8 every top-up is refused; from 18 none is limited.
		if(age < 8){
			return true;
		}else if(age < 16){
			singleLimit = 50.0;
			monthLimit = 200.0;
		}else if(age < 18){
			singleLimit = 100.0;
			monthLimit = 400.0;
		}else{
			return false;
		}
		
		// Age 15 allows 50 per top-up and 200 a month: a top-up of 60 exceeds at once, and 30 on
		// top of 180 already spent exceeds the month (210 > 200).
		if(topupNum > singleLimit)
			return true;
		
		if(currTopupSum + topupNum > monthLimit)
			return true;
		
		return false;
	}
	
	public int getMasterId(){
		// Requires masterBean and its myInfo to be set.
		return gameData.masterBean.myInfo.masterId;
	}
	
	/**
	 * Ten slots indexed directly by userId, so setTheme accepts only 0 to 9.
	 */
	public CafeTheme[] themes = new CafeTheme[10];
	public void setTheme(int userId, CafeTheme theme){
		themes[userId] = theme;
	}
	
	public FamilyMenu getFamilyMenuFromMenuId(int menuId){
		// First menu with a matching menuId; null when none match.
		for(int i = 0 ; i < familyMenu.size() ; i++){
			FamilyMenu menu = familyMenu.get(i);
			if(menu.menuId == menuId){
				return menu;
				
			}
		}
		return null;
	}

}
