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
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {

	public StaffFlowerBean bean;
	public GameData gameData;
	public Map map;
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();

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

	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();

	public ArrayList<UserInfoBean> tempUserList = new ArrayList<UserInfoBean>();

	private String promoCode = "";

	public ArrayList<Integer> blockList = new ArrayList<Integer>();

	public int getNextFollowUserId(int userId, int type) {
		// type: 0-全部, 1~4-对应team的关注列表

		if (follow.size() == 0)
			return userId;

		// Zero and negative types both mean the whole follow list.
		if (type <= 0) {
			for (int i = 0; i < follow.size(); i++) {
				if (follow.get(i).getUserId() == userId) {
					// If the following entry is this player, the loop goes on and falls through to
					// the first entry. Here the loop covers every index, so the last entry does
					// wrap to index 0.
					if (follow.get((i + 1) % follow.size()).getUserId() != getUserId())
						return follow.get((i + 1) % follow.size()).getUserId();
				}
			}
			return follow.get(0).getUserId();
		}

		// Types above 4 return the given userId unchanged.
		if (!(type >= 1 && type <= 4)) {
			return userId;
		}

		ArrayList<UserInfoBean> u = null;

		if (type == 1) {
			u = followT1;
		} else if (type == 2) {
			u = followT2;
		} else if (type == 3) {
			u = followT3;
		} else if (type == 4) {
			u = followT4;
		}

		// Only follow was checked for emptiness, so the chosen team list must hold at least one
		// entry for get(0) below.
		for (int i = 0; i < u.size(); i++) {
			if (u.get(i).getUserId() == userId) {
				if (u.get((i + 1) % u.size()).getUserId() != getUserId())
					return u.get((i + 1) % u.size()).getUserId();
			}
		}

		return u.get(0).getUserId();
	}

	public int getNextFansUserId(int userId) {
		if (fans.size() == 0)
			return userId;
		// The loop stops one short of the end, so (i + 1) never wraps. A userId that is last, or
		// not in the list, returns the first entry. A single-entry list always returns that entry.
		for (int i = 0; i < fans.size() - 1; i++) {
			if (fans.get(i).getUserId() == userId) {
				if (fans.get((i + 1) % fans.size()).getUserId() != getUserId())
					return fans.get((i + 1) % fans.size()).getUserId();
			}
		}
		return fans.get(0).getUserId();
	}

	public int getNextVisitUserId(int userId) {
		if (visit.size() == 0)
			return userId;
		for (int i = 0; i < visit.size() - 1; i++) {
			// There is no self-skip here, unlike the other lists. The same rule applies: the last
			// or an unknown id returns the first entry.
			if (visit.get(i) == userId) {
				return visit.get(i + 1);
			}
		}
		return visit.get(0);
	}

	public int getNextRecommandUserId(int userId) {
		if (recommandUsers.size() == 0)
			return userId;
		for (int i = 0; i < recommandUsers.size() - 1; i++) {
			if (recommandUsers.get(i).getUserId() == userId) {
				if (recommandUsers.get((i + 1) % recommandUsers.size()).getUserId() != getUserId())
					return recommandUsers.get((i + 1) % recommandUsers.size()).getUserId();
			}
		}
		return recommandUsers.get(0).getUserId();
	}

	public int getNextNearbyUserId(int userId) {
		if (nearbyUsers.size() == 0)
			return userId;
		for (int i = 0; i < nearbyUsers.size() - 1; i++) {
			if (nearbyUsers.get(i).getUserId() == userId) {
				if (nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId() != getUserId())
					return nearbyUsers.get((i + 1) % nearbyUsers.size()).getUserId();
			}
		}
		return nearbyUsers.get(0).getUserId();
	}

	public int getNextSearchUserId(int userId) {
		if (searchUsers.size() == 0)
			return userId;
		for (int i = 0; i < searchUsers.size() - 1; i++) {
			if (searchUsers.get(i).getUserId() == userId) {
				if (searchUsers.get((i + 1) % searchUsers.size()).getUserId() != getUserId())
					return searchUsers.get((i + 1) % searchUsers.size()).getUserId();
			}
		}
		return searchUsers.get(0).getUserId();
	}

	public int getNextInviteUserId(int userId) {
		if (inviteUsers.size() == 0)
			return userId;
		for (int i = 0; i < inviteUsers.size() - 1; i++) {
			if (inviteUsers.get(i).getUserId() == userId) {
				if (inviteUsers.get((i + 1) % inviteUsers.size()).getUserId() != getUserId())
					return inviteUsers.get((i + 1) % inviteUsers.size()).getUserId();
			}
		}
		return inviteUsers.get(0).getUserId();
	}

	public int getNextBlackListUserId(int userId) {
		if (blockedUsers.size() == 0)
			return userId;
		for (int i = 0; i < blockedUsers.size() - 1; i++) {
			if (blockedUsers.get(i).getUserId() == userId) {
				if (blockedUsers.get((i + 1) % blockedUsers.size()).getUserId() != getUserId())
					return blockedUsers.get((i + 1) % blockedUsers.size()).getUserId();
			}
		}
		return blockedUsers.get(0).getUserId();
	}

	public int getNextFamilyListUserId(int userId) {
		if (familyUsers.size() == 0)
			return userId;
		for (int i = 0; i < familyUsers.size() - 1; i++) {
			if (familyUsers.get(i).getUserId() == userId) {
				if (familyUsers.get((i + 1) % familyUsers.size()).getUserId() != getUserId())
					return familyUsers.get((i + 1) % familyUsers.size()).getUserId();
			}
		}
		return familyUsers.get(0).getUserId();
	}

	public int getNextDetectiveListUserId(int userId) {
		if (detectiveUsers.size() == 0)
			return userId;
		for (int i = 0; i < detectiveUsers.size() - 1; i++) {
			if (detectiveUsers.get(i).getUserId() == userId) {
				if (detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId() != getUserId())
					return detectiveUsers.get((i + 1) % detectiveUsers.size()).getUserId();
			}
		}
		return detectiveUsers.get(0).getUserId();
	}

	public int getNextApprenticeListUserId(int userId) {
		if (apprenticeUsers.size() == 0)
			return userId;
		for (int i = 0; i < apprenticeUsers.size() - 1; i++) {
			if (apprenticeUsers.get(i).getUserId() == userId) {
				if (apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId() != getUserId())
					return apprenticeUsers.get((i + 1) % apprenticeUsers.size()).getUserId();
			}
		}
		return apprenticeUsers.get(0).getUserId();
	}

	public int getNextFinishApprenticeListUserId(int userId) {
		if (finishApprenticeUsers.size() == 0)
			return userId;
		for (int i = 0; i < finishApprenticeUsers.size() - 1; i++) {
			if (finishApprenticeUsers.get(i).getUserId() == userId) {
				if (finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId() != getUserId())
					return finishApprenticeUsers.get((i + 1) % finishApprenticeUsers.size()).getUserId();
			}
		}
		return finishApprenticeUsers.get(0).getUserId();
	}

	public int getNextTotalRankUserId(int userId, int ranktype) {
		// ranktype indexes MGC2Client.ranks directly and must be within its bounds.
		if (MGC2Client.ranks[ranktype].userInfos.size() == 0)
			return userId;
		for (int i = 0; i < MGC2Client.ranks[ranktype].userInfos.size() - 1; i++) {
			if (MGC2Client.ranks[ranktype].userInfos.get(i).userId == userId) {
				if (MGC2Client.ranks[ranktype].userInfos.get((i + 1)
				        % MGC2Client.ranks[ranktype].userInfos.size()).userId != getUserId())
					return MGC2Client.ranks[ranktype].userInfos.get((i + 1)
					        % MGC2Client.ranks[ranktype].userInfos.size()).userId;
			}
		}
		return MGC2Client.ranks[ranktype].userInfos.get(0).userId;
	}

	public void setTempUserList(ArrayList<UserInfoBean> u) {
		// The list is stored by reference, so later changes the caller makes show up here.
		tempUserList = u;
	}

	public int getNextTempUserId(int userId) {
		if (tempUserList.size() == 0)
			return userId;
		for (int i = 0; i < tempUserList.size() - 1; i++) {
			if (tempUserList.get(i).getUserId() == userId) {
				if (tempUserList.get((i + 1) % tempUserList.size()).getUserId() != getUserId())
					return tempUserList.get((i + 1) % tempUserList.size()).getUserId();
			}
		}
		return tempUserList.get(0).getUserId();
	}

	public int getBorrowTimeRemain() {
		return gameData.userData.userStatus.borrow_staff_available_sum;
	}

	public int getRequestWorkTimeRemain() {
		return gameData.userData.userStatus.request_work_available_sum;
	}

	public String getPromoCode() {
		// The code is built on first use and then cached. The client version code chooses between
		// the single-argument form, which takes the id minus START_USER_ID, and the two-argument
		// form.
		if (promoCode.equals("")) {
			if (MGC2Main.instance.handler.getVersionCode() < 10604) {
				promoCode = PromoCodeGenV2.generateInviteCode(getUserId() - Statics.START_USER_ID);
			} else {
				promoCode = PromoCodeGenV2.generateInviteCode(getUserId(), Statics.START_USER_ID);
			}
		}

		return promoCode;
	}

	public boolean staffCouldBeBorrow(long uid) {
		// 14400000 is 4 × 3600 × 1000, which is four hours if these times are in milliseconds. A
		// staff member borrowed more recently than that cannot be borrowed again.
		if ((getStaff(uid).getUserStaff().getBorrowTime() + 14400000L) > getCurrTimeMM()) {
			return false;
		}

		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			Mail mm = borrowAndRequestMails.get(i).mail;
			if (mm.type != 3)
				continue;
			// 79200000 is 22 × 3600 × 1000, or twenty-two hours. Only type-3 mails younger than
			// that block the staff with the same uid. Older ones are ignored.
			if ((mm.time + 79200000L) > getCurrTimeMM()) {
				if (mm.attachment.staff.getUid() == uid) {
					return false;
				}
			}
		}

		return true;
	}

	public boolean couldBorrow() {
		// This is strictly greater than twenty-two hours since the last borrow request.
		if (getCurrTimeMM() - gameData.lastRequestBorrowStaffTime > 79200000L) {
			return true;
		}

		return false;
	}

	public Mail getBorrowMail(long uid) {
		// This returns the first type-3 mail for this uid whatever its age, or null if none
		// matches.
		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			Mail mm = borrowAndRequestMails.get(i).mail;
			if (mm.type != 3)
				continue;

			if (mm.attachment.staff.getUid() == uid) {
				return mm;
			}
		}

		return null;
	}

	public boolean couldRequestWork() {
		// With no vending machine this returns false. Only the first vending machine's workType is
		// checked, and workType 1 blocks the request even after the four-hour wait.
		if (map.furnitureManager.vendings.size() > 0) {
			Vending v = map.furnitureManager.vendings.get(0);
			if (getCurrTimeMM() - gameData.lastRequestWorkTime > 14400000L) {
				if (v.workType == 1) {
					return false;
				}
				return true;
			}
		}

		return false;
	}

	public void addFollow(UserInfo userinfo) {
		UserInfoBean ubean = new UserInfoBean();
		ubean.setNewUnlocked(true);
		ubean.setUserInfo(userinfo);
		// The developer account is never added to follow or the team lists. It is still dropped
		// from recommended and nearby users and added to the total list.
		if (ubean.getUserId() != Statics.DEVELOPER_USER_ID) {
			boolean exists = false;
			// Duplicates are found by userId, so following twice leaves a single entry.
			for (int a = 0; a < follow.size(); a++) {
				if (follow.get(a).getUserId() == userinfo.userId) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				follow.add(ubean);
				// A team outside 1 to 4 puts the user in follow only, with no team list.
				if (ubean.getUserInfo().team == 1) {
					followT1.add(ubean);
				} else if (ubean.getUserInfo().team == 2) {
					followT2.add(ubean);
				} else if (ubean.getUserInfo().team == 3) {
					followT3.add(ubean);
				} else if (ubean.getUserInfo().team == 4) {
					followT4.add(ubean);
				}
			}
		}
		removeRecommand(userinfo.userId);
		removeNearbyUser(userinfo.userId);
		addToTotalUserInfos(ubean);
	}

	public void setBlackList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			// This removes this player's own entry from the caller's list in place. The i-- keeps
			// the element that shifts into slot i from being skipped.
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		// New entries are appended to blockedUsers without clearing it or checking for duplicates.
		// The developer account goes only to the total user list.
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				blockedUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(blockedUsers);
	}

	public boolean isInBlockList(int userId) {
		// blockList holds plain ids and is separate from blockedUsers. The int is boxed, so
		// contains compares by value.
		if (blockList.contains(userId)) {
			return true;
		}

		return false;
	}

	public void setFamilyList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				familyUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(familyUsers);
	}

	public void setDetectiveList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				detectiveUsers.add(ubean);
			else
				addToTotalUserInfos(ubean);
		}
		addToTotalUserInfos(detectiveUsers);
	}

	public void setApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			// Unlike the blacklist, family and detective setters, the developer account is dropped
			// here without being added to the total user list.
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				apprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(apprenticeUsers);
	}

	public void setFinishApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			// The developer account is dropped entirely, as in setApprenticeList.
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				finishApprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}

	/**
	 * This has the same body as setFinishApprenticeList. Both append to finishApprenticeUsers
	 * rather than replacing it.
	 */
	public void addFinishApprenticeList(ArrayList<UserInfo> useids) {
		for (int i = 0; i < useids.size(); i++) {
			if (useids.get(i).userId == getUserId()) {
				useids.remove(i);
				i--;
			}
		}
		for (int i = 0; i < useids.size(); i++) {
			UserInfoBean ubean = new UserInfoBean();
			ubean.setUserInfo(useids.get(i));
			if (ubean.getUserId() != Statics.DEVELOPER_USER_ID)
				finishApprenticeUsers.add(ubean);
		}
		addToTotalUserInfos(finishApprenticeUsers);
	}

	/**
	 * Only the first match is removed, and only from follow. The followT1 to followT4 lists keep
	 * their entry.
	 */
	public void removeFollow(int userId) {
		for (int i = 0; i < follow.size(); i++) {
			if (follow.get(i).getUserId() == userId) {
				follow.remove(i);
				break;
			}
		}
	}

	public void removeFans(int userId) {
		for (int i = 0; i < fans.size(); i++) {
			if (fans.get(i).getUserId() == userId) {
				fans.remove(i);
				break;
			}
		}
	}

	public void removeBlockedUser(int userId) {
		for (int i = 0; i < blockedUsers.size(); i++) {
			if (blockedUsers.get(i).getUserId() == userId) {
				blockedUsers.remove(i);
				break;
			}
		}
	}

	public void removeRecommand(int userId) {
		for (int i = 0; i < recommandUsers.size(); i++) {
			if (recommandUsers.get(i).getUserId() == userId) {
				recommandUsers.remove(i);
				break;
			}
		}
	}

}
