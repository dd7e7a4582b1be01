/*
 * Holds the current player's social lists and answers which user comes next when stepping through
 * one of them. The set* and add* methods fill these lists from UserInfo records: they drop the
 * player's own id, keep the developer id out of the list, and pass the results to
 * addToTotalUserInfos. The getNext* methods share one wrap-around search over a list. Other
 * methods check borrow and request-work cooldowns from gameData, borrowAndRequestMails and the
 * map's first vending machine, so gameData and map must be set before those are called. The promo
 * code is built on first request and then cached.
 */
package com.brivavan.restaurant.user;
import com.brivavan.engine.util.PromoCodeGenV2;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {

	public StaffFlowerBean bean;
	public GameData gameData;// 游戏数据
	/**
	 * Only couldRequestWork reads this, through furnitureManager.vendings.
	 */
	public Map map;

	/**
	 * Holds plain ids rather than beans, so getNextVisitUserId compares ints directly and does not
	 * skip the player's own id.
	 */
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	/**
	 * followT1 to followT4 are filled only by addFollow, from UserInfo.team values 1 to 4;
	 * removeFollow changes only follow.
	 */
	public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> recommandUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> nearbyUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> blockedUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> familyUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> detectiveUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> apprenticeUsers = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> finishApprenticeUsers = new ArrayList<UserInfoBean>();
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();// 请求借和请求帮工的请求邮件


	/**
	 * setTempUserList replaces this list as a whole, and getNextTempUserId cycles through it.
	 */
	public ArrayList<UserInfoBean> tempUserList = new ArrayList<UserInfoBean>();// 临时模式的UserList
	/**
	 * An empty string means no code has been generated yet; getPromoCode fills it once.
	 */
	private String promoCode = "";
	/**
	 * Kept apart from blockedUsers; isInBlockList checks only this list.
	 */
	public ArrayList<Integer> blockList = new ArrayList<Integer>();


	/**
	 * A team of 0 or less cycles through follow, 1 to 4 through the matching followT list, and any
	 * higher team returns targetId unchanged. For example, with follow ids [5, 8, 9] and targetId
	 * 9, the match is at index 2, (2 + 1) % 3 is 0, and the result is 5.
	 */
	public int getNextFollowUserId(int targetId, int team) {
		int target = targetId;
		// Checked before team is looked at, so an empty follow list returns targetId for every
		// team.
		if (follow.size() == 0) {
			return target;
		}
		if (team <= 0) {
		// This loop runs over every index, so the modulo lets the last entry wrap to the first. A
		// match whose successor is the player is passed over, and the scan goes on.
		for (int i = 0; i < follow.size(); i++) {
			// && follow.get((i + 1) % follow.size()).getUserId() !=
			// getUserId(): 是防止when you'r only one follow, you would follow
			// you self.
			if (follow.get(i).getUserId() == targetId
					&& follow.get((i + 1) % follow.size()).getUserId() != getUserId()) {
				target = follow.get((i + 1) % follow.size()).getUserId();
				return target;
			}
		}
		// Reached when targetId is absent or its only successor is the player; the first entry is
		// returned, and that entry may be the player.
		target = follow.get(0).getUserId();
		} else if (team >= 1 && team <= 4) {
			ArrayList<UserInfoBean> teams = null;
			if (team == 1) {
				teams = followT1;
			} else if (team == 2) {
				teams = followT2;
			} else if (team == 3) {
				teams = followT3;
			} else if (team == 4) {
				teams = followT4;
			}
			// An empty team list leaves targetId unchanged.
			if (teams.size() == 0) {
				return target;
			}

			for (int i = 0; i < teams.size(); i++) {
				// && teams.get((i + 1) % teams.size()).getUserId() !=
				// getUserId(): 是防止when you'r only one follow, you would follow
				// you self.
				if (teams.get(i).getUserId() == targetId && teams.get((i + 1) % teams.size()).getUserId() != getUserId()) {
					target = teams.get((i + 1) % teams.size()).getUserId();
					return target;
				}
			}
			target = teams.get(0).getUserId();
		}

		return target;

	}


	/**
	 * The loop stops before the last index, so the last entry never matches and the modulo never
	 * wraps. With fans [3, 4, 7], targetId 4 gives 7, while targetId 7 or an unknown id falls
	 * through and gives 3.
	 */
	public int getNextFansUserId(int targetId) {
		int target = targetId;
		if (fans.size() == 0) {
			return target;
		}
		for (int i = 0; i < fans.size() - 1; i++) {
			if (fans.get(i).getUserId() == targetId
					&& fans.get((i + 1) % fans.size()).getUserId() != getUserId()) {
				target = fans.get((i + 1) % fans.size()).getUserId();
				return target;
			}
		}
		target = fans.get(0).getUserId();
		return target;
	}

	/**
	 * With visit [10, 20, 30], targetId 20 gives 30; 30 or an id not in the list gives 10.
	 */
	public int getNextVisitUserId(int targetId) {
		int target = targetId;
		if (visit.size() == 0) {
			return target;
		}
		for (int i = 0; i < visit.size() - 1; i++) {
			if (visit.get(i) == targetId) {
				target = visit.get(i + 1);
				return target;
			}
		}
		target = visit.get(0);
		return target;
	}


	/**
	 * Uses the same scan as getNextFansUserId, over recommandUsers.
	 */
	public int getNextRecommandUserId(int targetId) {
		int target = targetId;
		if (recommandUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < recommandUsers.size() - 1; i++) {
			if (recommandUsers.get(i).getUserId() == targetId
					&& recommandUsers.get((i + 1) % recommandUsers.size()).getUserId() != getUserId()) {
				target = recommandUsers.get((i + 1) % recommandUsers.size()).getUserId();
				return target;
			}
		}
		target = recommandUsers.get(0).getUserId();
		return target;
	}


	/**
	 * Uses the same scan as getNextFansUserId, over nearbyUsers.
	 */
	public int getNextNearbyUserId(int targetId) {
		int target = targetId;
		if (nearbyUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < nearbyUsers.size() - 1; i++) {
			if (nearbyUsers.get(i).getUserId() == targetId
					&& nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId() != getUserId()) {
				target = nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId();
				return target;
			}
		}
		target = nearbyUsers.get(0).getUserId();
		return target;
	}

	/**
	 * Uses the same scan as getNextFansUserId, over searchUsers.
	 */
	public int getNextSearchUserId(int targetId) {
		int target = targetId;
		if (searchUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < searchUsers.size() - 1; i++) {
			if (searchUsers.get(i).getUserId() == targetId
					&& searchUsers.get((i + 1) % searchUsers.size()).getUserId() != getUserId()) {
				target = searchUsers.get((i + 1) % searchUsers.size()).getUserId();
				return target;
			}
		}
		target = searchUsers.get(0).getUserId();
		return target;
	}


	/**
	 * Uses the same scan as getNextFansUserId, over inviteUsers.
	 */
	public int getNextInviteUserId(int targetId) {
		int target = targetId;
		if (inviteUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < inviteUsers.size() - 1; i++) {
			if (inviteUsers.get(i).getUserId() == targetId
					&& inviteUsers.get((i + 1) % inviteUsers.size()).getUserId() != getUserId()) {
				target = inviteUsers.get((i + 1) % inviteUsers.size()).getUserId();
				return target;
			}
		}
		target = inviteUsers.get(0).getUserId();
		return target;
	}



	/**
	 * Uses the same scan as getNextFansUserId, over blockedUsers.
	 */
	public int getNextBlackListUserId(int targetId) {
		int target = targetId;
		if (blockedUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < blockedUsers.size() - 1; i++) {
			if (blockedUsers.get(i).getUserId() == targetId
					&& blockedUsers.get((i + 1) % blockedUsers.size()).getUserId() != getUserId()) {
				target = blockedUsers.get((i + 1) % blockedUsers.size()).getUserId();
				return target;
			}
		}
		target = blockedUsers.get(0).getUserId();
		return target;
	}


	/**
	 * Uses the same scan as getNextFansUserId, over familyUsers.
	 */
	public int getNextFamilyListUserId(int targetId) {
		int target = targetId;
		if (familyUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < familyUsers.size() - 1; i++) {
			if (familyUsers.get(i).getUserId() == targetId
					&& familyUsers.get((i + 1) % familyUsers.size()).getUserId() != getUserId()) {
				target = familyUsers.get((i + 1) % familyUsers.size()).getUserId();
				return target;
			}
		}
		target = familyUsers.get(0).getUserId();
		return target;
	}

	/**
	 * Uses the same scan as getNextFansUserId, over detectiveUsers.
	 */
	public int getNextDetectiveListUserId(int targetId) {
		int target = targetId;
		if (detectiveUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < detectiveUsers.size() - 1; i++) {
			if (detectiveUsers.get(i).getUserId() == targetId
					&& detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId() != getUserId()) {
				target = detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId();
				return target;
			}
		}
		target = detectiveUsers.get(0).getUserId();
		return target;
	}

	/**
	 * Uses the same scan as getNextFansUserId, over apprenticeUsers.
	 */
	public int getNextApprenticeListUserId(int targetId) {
		int target = targetId;
		if (apprenticeUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < apprenticeUsers.size() - 1; i++) {
			if (apprenticeUsers.get(i).getUserId() == targetId
					&& apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId() != getUserId()) {
				target = apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId();
				return target;
			}
		}
		target = apprenticeUsers.get(0).getUserId();
		return target;
	}

	/**
	 * Uses the same scan as getNextFansUserId, over finishApprenticeUsers.
	 */
	public int getNextFinishApprenticeListUserId(int targetId) {
		int target = targetId;
		if (finishApprenticeUsers.size() == 0) {
			return target;
		}
		for (int i = 0; i < finishApprenticeUsers.size() - 1; i++) {
			if (finishApprenticeUsers.get(i).getUserId() == targetId
					&& finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId() != getUserId()) {
				target = finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId();
				return target;
			}
		}
		target = finishApprenticeUsers.get(0).getUserId();
		return target;
	}


	/**
	 * Applies the getNextFansUserId scan to the shared MGC2Client.ranks table, reading the userId
	 * field directly. A rankType outside the array's bounds throws ArrayIndexOutOfBoundsException.
	 */
	public int getNextTotalRankUserId(int targetId, int rankType) {
		int target = targetId;
		if (MGC2Client.ranks[rankType].userInfos.size() == 0) {
			return target;
		}
		for (int i = 0; i < MGC2Client.ranks[rankType].userInfos.size() - 1; i++) {
			if (MGC2Client.ranks[rankType].userInfos.get(i).userId == targetId
					&& MGC2Client.ranks[rankType].userInfos.get((i + 1) % MGC2Client.ranks[rankType].userInfos.size()).userId != getUserId()) {
				target = MGC2Client.ranks[rankType].userInfos.get((i + 1) % MGC2Client.ranks[rankType].userInfos.size()).userId;
				return target;
			}
		}
		target = MGC2Client.ranks[rankType].userInfos.get(0).userId;
		return target;
	}

	/**
	 * Keeps the caller's list object itself, so later changes the caller makes to it show up in
	 * getNextTempUserId.
	 */
	public void setTempUserList(ArrayList<UserInfoBean> users) {
		tempUserList = users;
	}

	public int getNextTempUserId(int targetId) {
		int target = targetId;
		if (tempUserList.size() == 0) {
			return target;
		}
		for (int i = 0; i < tempUserList.size() - 1; i++) {
			if (tempUserList.get(i).getUserId() == targetId
					&& tempUserList.get((i + 1) % tempUserList.size()).getUserId() != getUserId()) {
				target = tempUserList.get((i + 1) % tempUserList.size()).getUserId();
				return target;
			}
		}
		target = tempUserList.get(0).getUserId();
		return target;
	}


	/**
	 * Reads straight from gameData, so gameData must already be set.
	 */
	public int getBorrowTimeRemain() {
		return gameData.userData.userStatus.borrow_staff_available_sum;
	}

	public int getRequestWorkTimeRemain() {
		return gameData.userData.userStatus.request_work_available_sum;
	}

	/**
	 * Clients whose version code is below 10604 pass the already offset id to the one-argument
	 * generator; others pass the id and START_USER_ID separately. Either way the result is stored,
	 * so the version check runs only on the first call.
	 */
	public String getPromoCode() {
		if (promoCode.equals("")) {
			// older versions generate the code from the offset user id
			if(MGC2Main.instance.handler.getVersionCode()<10604) {
				promoCode = PromoCodeGenV2.generateInviteCode((getUserId() - Statics.START_USER_ID));
			}else{
				promoCode = PromoCodeGenV2.generateInviteCode(getUserId(), Statics.START_USER_ID);
			}
		}
		return promoCode;
	}

	/**
	 * Two checks must both pass. The first is that 14,400,000 ms, or 4 hours, has elapsed since
	 * the staff's last borrow time. The second is that no type 3 mail in borrowAndRequestMails
	 * younger than 79,200,000 ms (22 hours) names this staff uid. For example, a borrow time of 0
	 * and a current time of 14,400,000 pass the first check exactly.
	 */
	public boolean staffCouldBeBorrow(long staffId) {
		StaffBean tempStaff = getStaff(staffId);
		// 4 hours since last borrow; pending borrow mails block for 22 hours
		if ((tempStaff.getUserStaff().getBorrowTime() + 14400000L) <= UserBean.getCurrTimeMM()) {
			for (int j = 0; j < borrowAndRequestMails.size(); j++) {
				if (borrowAndRequestMails.get(j).mail.type == 3
						&& (borrowAndRequestMails.get(j).mail.time + 79200000L) > UserBean.getCurrTimeMM()) {
					if (borrowAndRequestMails.get(j).mail.attachment.staff.getUid() == staffId) {
						return false;
					}
				}
			}
			return true;

		} else {
			return false;
		}
	}


	/**
	 * 判断借员工冷却时间是否已过
	 */
	public boolean couldBorrow() {
		// The test is strict: exactly 22 hours after lastRequestBorrowStaffTime still returns
		// false.
		if ((UserBean.getCurrTimeMM() - gameData.lastRequestBorrowStaffTime) > 79200000L) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the first type 3 mail for this staff uid whatever its age, unlike the 22-hour window
	 * in staffCouldBeBorrow, or null if there is none.
	 */
	public Mail getBorrowMail(long staffId) {
		for (int j = 0; j < borrowAndRequestMails.size(); j++) {
			if (borrowAndRequestMails.get(j).mail.type == 3) {
				if (borrowAndRequestMails.get(j).mail.attachment.staff.getUid() == staffId) {
					return borrowAndRequestMails.get(j).mail;
				}
			}
		}
		return null;
	}

	/**
	 * 判断请帮工冷却时间是否已过
	 */
	public boolean couldRequestWork() {
		// Stays false when the map has no vending machine. Otherwise only the first machine
		// counts: more than 4 hours since lastRequestWorkTime gives true, but a workType of 1
		// overrides that with false.
		boolean couldRequest = false;
		if (map.furnitureManager.vendings.size() > 0) {
			Vending vending = map.furnitureManager.vendings.get(0);
			if ((UserBean.getCurrTimeMM() - gameData.lastRequestWorkTime) > 14400000L) {
				couldRequest = true;
			} else {
				couldRequest = false;
			}
			if (vending.workType == 1) {
				couldRequest = false;
			}
		}
		return couldRequest;
	}

	/**
	 * The developer id and ids already in follow are not added to any list. Even then, the user is
	 * still removed from the recommended and nearby lists, and the bean is still passed to
	 * addToTotalUserInfos.
	 */
	public void addFollow(UserInfo userInfo) {
		UserInfoBean ubean = new UserInfoBean();
		ubean.setNewUnlocked(true);
		ubean.setUserInfo(userInfo);
		if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
			boolean has = false;
			for (int i = 0; i < follow.size(); i++) {
				// This duplicate test compares userInfo.userId, while the developer test above
				// uses the bean's getUserId().
				if (follow.get(i).getUserId() == userInfo.userId) {
					has = true;
					break;
				}
			}
			if (!has) {
				follow.add(ubean);
				// A team outside 1 to 4 leaves the user in follow only.
				if(ubean.getUserInfo().team==1){
					followT1.add(ubean);
				}else if(ubean.getUserInfo().team==2){
					followT2.add(ubean);
				}else if(ubean.getUserInfo().team==3){
					followT3.add(ubean);
				}else if(ubean.getUserInfo().team==4){
					followT4.add(ubean);
				}
			}
		}
		removeRecommand(userInfo.userId);
		removeNearbyUser(userInfo.userId);
		addToTotalUserInfos(ubean);
	}

	/**
	 * Changes the caller's list by deleting every entry with the player's id. The i-- makes the
	 * next pass recheck the entry that moved down into index i. Entries are appended without
	 * clearing blockedUsers first, so calling this twice adds them twice.
	 */
	public void setBlackList(ArrayList<UserInfo> blackLists) {
		// avoid has me
		for (int i = 0; i < blackLists.size(); i++) {
			if (blackLists.get(i).userId == getUserId()) {
				blackLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < blackLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(blackLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				blockedUsers.add(ubean);
			}else{
				// A developer entry skips the list but is still passed alone to
				// addToTotalUserInfos.
				addToTotalUserInfos(ubean);
			}
		}
		addToTotalUserInfos(blockedUsers);
	}

	public boolean isInBlockList(int userId) {
		return blockList.contains(userId);
	}

	/**
	 * Follows the same steps as setBlackList, for familyUsers.
	 */
	public void setFamilyList(ArrayList<UserInfo> familyLists) {
		// avoid has me
		for (int i = 0; i < familyLists.size(); i++) {
			if (familyLists.get(i).userId == getUserId()) {
				familyLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < familyLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(familyLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				familyUsers.add(ubean);
			}else{
				addToTotalUserInfos(ubean);
			}
		}
		addToTotalUserInfos(familyUsers);
	}

	/**
	 * Follows the same steps as setBlackList, for detectiveUsers.
	 */
	public void setDetectiveList(ArrayList<UserInfo> detectiveLists) {
		// avoid has me
		for (int i = 0; i < detectiveLists.size(); i++) {
			if (detectiveLists.get(i).userId == getUserId()) {
				detectiveLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < detectiveLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(detectiveLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				detectiveUsers.add(ubean);
			}else{
				addToTotalUserInfos(ubean);
			}
		}
		addToTotalUserInfos(detectiveUsers);
	}

	/**
	 * Developer entries are dropped here entirely, not passed alone to addToTotalUserInfos as in
	 * setBlackList.
	 */
	public void setApprenticeList(ArrayList<UserInfo> apprenticeLists) {
		// avoid has me
		for (int i = 0; i < apprenticeLists.size(); i++) {
			if (apprenticeLists.get(i).userId == getUserId()) {
				apprenticeLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < apprenticeLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(apprenticeLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				apprenticeUsers.add(ubean);
			}
		}
		addToTotalUserInfos(apprenticeUsers);
	}

	/**
	 * Appends, like addFinishApprenticeList, and drops developer entries without passing them on.
	 */
	public void setFinishApprenticeList(ArrayList<UserInfo> finishApprenticeLists) {
		// avoid has me
		for (int i = 0; i < finishApprenticeLists.size(); i++) {
			if (finishApprenticeLists.get(i).userId == getUserId()) {
				finishApprenticeLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < finishApprenticeLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(finishApprenticeLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				finishApprenticeUsers.add(ubean);
			}
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}

	// 追加出师的徒弟
	public void addFinishApprenticeList(ArrayList<UserInfo> finishApprenticeLists) {
		// avoid has me
		for (int i = 0; i < finishApprenticeLists.size(); i++) {
			// The body is the same as setFinishApprenticeList: the player's own entries are
			// removed from the argument, and the rest are appended to finishApprenticeUsers.
			if (finishApprenticeLists.get(i).userId == getUserId()) {
				finishApprenticeLists.remove(i);
				i--;
			}
		}
		for (int i = 0; i < finishApprenticeLists.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(finishApprenticeLists.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
				finishApprenticeUsers.add(ubean);
			}
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}


	/**
	 * Only the first match is removed, and followT1 to followT4 keep their entries.
	 */
	public void removeFollow(int userId) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId) {
				follow.remove(i);
				break;
			}
		}
	}

	/**
	 * Only the first entry with this id is removed; an absent id leaves fans unchanged.
	 */
	public void removeFans(int userId) {
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() == userId) {
				fans.remove(i);
				break;
			}
		}
	}

	/**
	 * Only the first entry with this id is removed from blockedUsers; an absent id changes
	 * nothing.
	 */
	public void removeBlockedUser(int targetId) {
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() == targetId) {
				blockedUsers.remove(i);
				break;
			}
		}
	}

	/**
	 * addFollow calls this so that a newly followed user no longer shows up in the
	 * recommendations.
	 */
	public void removeRecommand(int userId) {
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() == userId) {
				recommandUsers.remove(i);
				break;
			}
		}
	}

	/**
	 * Called from addFollow together with removeRecommand.
	 */
	public void removeNearbyUser(int userId) {
		for (int i = 0; i < nearbyUsers.size(); i++) {
			if (nearbyUsers.get(i).getUserId() == userId) {
				nearbyUsers.remove(i);
				break;
			}
		}
	}


	/**
	 * Removes from the caller's list the player's id and every id that getFans returns a bean for,
	 * then appends the rest with all four permission flags cleared. Unlike setNearbyUsers, it does
	 * not check for ids already in recommandUsers.
	 */
	public void setRecommandUsers(ArrayList<UserInfo> infos) {
		// avoid is me .
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).userId == getUserId()) {
				infos.remove(i);
				i--;
			}
		}
		//avoid fan
		for(int i=0;i<infos.size();i++){
			UserInfo userInfo = infos.get(i);
			UserInfoBean ubean = getFans(userInfo.userId);
			if(ubean!=null){
				infos.remove(i);
				i--;
			}
		}
		for (int i = 0; i < infos.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();

			// A developer id is left out of recommandUsers, but its new bean is simply dropped.
			if (infos.get(i).userId != Statics.DEVELOPER_USER_ID) {
				ubean.couldBorrowStaff = false;
				ubean.couldRequestWork = false;
				ubean.couldHandleStaff = false;
				ubean.couldHandleKitchen = false;

				ubean.setUserInfo(infos.get(i));
				recommandUsers.add(ubean);
			}
		}
		addToTotalUserInfos(recommandUsers);
	}

	/**
	 * Filters like setRecommandUsers, but containsUser skips ids already in nearbyUsers. Because
	 * that list grows inside the loop, a repeated id within infos is added only once.
	 */
	public void setNearbyUsers(ArrayList<UserInfo> infos) {
		// avoid is me .
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).userId == getUserId()) {
				infos.remove(i);
				i--;
			}
		}
		//avoid fan
		for(int i=0;i<infos.size();i++){
			UserInfo userInfo = infos.get(i);
			UserInfoBean ubean = getFans(userInfo.userId);
			if(ubean!=null){
				infos.remove(i);
				i--;
			}
		}
		for (int i = 0; i < infos.size(); i++) {
			if(!containsUser(nearbyUsers,infos.get(i).userId)) {
				UserInfoBean ubean = new UserInfoBean();

				if (infos.get(i).userId != Statics.DEVELOPER_USER_ID) {
					ubean.couldBorrowStaff = false;
					ubean.couldRequestWork = false;
					ubean.couldHandleStaff = false;
					ubean.couldHandleKitchen = false;

					ubean.setUserInfo(infos.get(i));
					nearbyUsers.add(ubean);
				}
			}
		}
		addToTotalUserInfos(nearbyUsers);
	}

	/**
	 * A linear search by id; setNearbyUsers uses it to avoid adding duplicates.
	 */
	private boolean containsUser(ArrayList<UserInfoBean> userList, int userId){
		for(int i=0;i<userList.size();i++){
			if(userList.get(i).getUserId() == userId){
				return true;
			}
		}
		return false;
	}
}
