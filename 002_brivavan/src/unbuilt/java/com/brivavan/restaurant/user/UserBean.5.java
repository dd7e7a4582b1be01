/*
 * Keeps the current user's social and mailbox state next to the GameData that rewards are written
 * into. That state covers followed users split by team, fans, search and invite results, a total
 * user list deduplicated by id, four mail lists, chat, borrowed staff and visitors. Each list
 * loader removes the user's own id from the incoming list, wraps each UserInfo in a UserInfoBean
 * and then merges the beans into totalUsers by user id. Mail is routed by type into one list and
 * deduplicated by uuid, and removal scans every list. addRewards switches on a reward's type to
 * change GameData counters, inventory or month-card expiry, and can show a toast.
 */
package com.brivavan.restaurant.user;
import com.brivavan.moegirlcafe.bean.FriendRemark;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.bean.archive.UserMessageBean;
import com.brivavan.moegirlcafe.util.ServerTool;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserBean {
	/**
	 * Set only by setDeveloperInfo, which adds it to follow unless its id equals
	 * Statics.DEVELOPER_USER_ID.
	 */
	public UserInfoBean developer;

	// 关注
	public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
	/**
	 * Subsets of follow, filled by setFollowList from UserInfo.team values 1 to 4; a followed user
	 * with any other team value appears in follow only.
	 */
	public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
	public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();

	// 粉丝
	public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();

	// 搜索
	public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();

	// 邀请
	public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();

	// 总用户列表
	public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();

	// 系统邮件
	public ArrayList<MailBean> systemMails = new ArrayList<MailBean>();
	// 求借邮件
	public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();
	// 用户邮件
	public ArrayList<MailBean> userMails = new ArrayList<MailBean>();
	// 家族邮件
	public ArrayList<MailBean> familyMails = new ArrayList<MailBean>();

	// 聊天
	public UserMessageBean messageBean = new UserMessageBean();

	/**
	 * Read and written by addRewards, couldGoToStaffRoom and the VIP getters, so it must be
	 * assigned before any of them runs.
	 */
	public GameData gameData;

	// 借来的员工
	public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();

	public MGC2MapManager mm;

	public StaffFlowerBean bean;

	public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();

	/**
	 * 访问
	 */
	public ArrayList<Integer> visit = new ArrayList<Integer>();
	/**
	 * Eight slots, so setVisitor builds avatars only for the first eight ids of its reordered
	 * list.
	 */
	public Avatar[] visitAvatar = new Avatar[8];

	/**
	 * Ids that setFansList and addFansList check incoming fans against; each bean whose id matches
	 * is flagged as new and also added to newFans.
	 */
	public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
	public ArrayList<UserInfoBean> newFans = new ArrayList<UserInfoBean>();

	/**
	 * sum comes from bean.getSum(), but types 41, 54 and part of 55 read bean.finalSum instead; a
	 * type with no case changes nothing in the switch. Each toast text is Lan.common[9][k] with
	 * "{0}" replaced by the amount, or by the item name and count for item types.
	 */
	public void addRewards(RewardBean bean, boolean showToast, boolean isBoughtCrystals, boolean isContainMonthCard) {
		GameData gameData = this.gameData;
		int sum = bean.getSum();
		System.out.println("奖励" + bean.getDescription());
		if (bean != null) {
			switch (bean.type) {
			case 1:// 金币
				gameData.setCoins(gameData.getCoins() + sum);
				callMonitorL(70, -1, gameData.getCoins());
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][0].replace("{0}", sum + ""));
				}
				break;
			case 2:// 水晶
				// The flag only picks which crystal counter grows, bought or reward, and the
				// amount is the same either way.
				if (isBoughtCrystals) {
					gameData.setBoughtCrystals(gameData.getBoughtCrystals() + sum);
				} else {
					gameData.setRewardCrystals(gameData.getRewardCrystals() + sum);
				}
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][1].replace("{0}", sum + ""));
				}
				break;
			case 3:// 友情点
				gameData.addFriendshipValue(sum);
				callMonitor(71, -1, sum);
				callMonitor(151, -1, gameData.getFriendshipValue());
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][2].replace("{0}", sum + ""));
				}
				break;
			case 5:// 声望点
				gameData.setGp(gameData.getGp() + sum);
				callMonitor(72, -1, gameData.getGp());
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][3].replace("{0}", sum + ""));
				}
				break;
			case 18: // 月卡
				// bean.id selects slot 0 or 1 of monthCardExpireTime. An expired card restarts
				// from the current time plus 31 days, while a live one is extended from its own
				// expiry; for example, one expiring in 10 days ends up expiring in 41 days. The
				// 1000L makes the product long, so 2,678,400,000 ms does not overflow int. The new
				// time is stored only when isContainMonthCard is true.
				if (bean.id == 0) {
					long time = getUserData().monthCardExpireTime[0] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() + 31 * 24 * 3600
							* 1000L : getUserData().monthCardExpireTime[0] + 31 * 24 * 3600 * 1000L;
					if (isContainMonthCard) {
						getUserData().monthCardExpireTime[0] = time;
					}
				} else if (bean.id == 1) {
					long time = getUserData().monthCardExpireTime[1] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() + 31 * 24 * 3600
							* 1000L : getUserData().monthCardExpireTime[1] + 31 * 24 * 3600 * 1000L;
					if (isContainMonthCard) {
						getUserData().monthCardExpireTime[1] = time;
					}
				}
				break;
			case 19:// 车
				TakeoutOrderVehicle v = new TakeoutOrderVehicle(bean.id, -1, gameData.getNextUID());
				gameData.vehicles.add(v);
				break;
			case 21:// 商城物品
				StorageDish cd = new StorageDish();
				cd.baseRate = .5f;
				cd.cook = 100;
				cd.id = bean.id;
				cd.star = bean.getItemStar();
				cd.sum.setValue(bean.getItemSum());
				cd.uid = gameData.getNextUID();
				gameData.addToMarketStorage(cd);
				break;
			case 22:// 经验
				addExp(sum);
				callMonitor(88, -1, this.getRestaurantLevel());
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][4].replace("{0}", sum + ""));
				}
				break;
			// These item types share one path that stores the count under the reward's own type
			// and id; type 43 below does the same with a fixed type.
			case 28:
			case 29:
			case 31:
			case 38:
			case 39:
			case 40:
			case 42:
			case 57:
			{
				gameData.addItem(bean.type, bean.id, sum);
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][6].replace("{0}", bean.getItemName() + "×" + sum));
				}
			}
				break;
			case 32:// 礼品
				GiftBean gb = new GiftBean();
				gb.id = bean.id;
				gb.sum = sum;
				gameData.addGift(gb);
				break;
			case 37:
				gameData.addStaffPiece(bean.id, sum);
				break;
			case 41:// 料理
				gameData.unlockMenu(bean.id);
				// The star level is clamped to 1 through 5, so a finalSum of 7 gives 5 and a
				// finalSum of 0 gives 1; getMenu runs after unlockMenu.
				int s = bean.finalSum;
				if (s > 5) {
					s = 5;
				} else if (s < 1) {
					s = 1;
				}
				gameData.getMenu(bean.id).star = s;
				break;
			case 43:
			{
				gameData.addItem(43, bean.id, sum);
				if (showToast) {
					ToastMessage.showToast(Lan.common[9][6].replace("{0}", bean.getItemName() + "×" + sum));
				}
			}
				break;
			case 44:
				gameData.getUserData().vip_exp.addValue(sum);
				break;
			case 53:
				gameData.userData.contribution = gameData.userData.contribution + sum;
				break;
			case 54: // 作物种子
				// Seeds use finalSum rather than sum.
				gameData.addSeed(bean.id, bean.finalSum);
				break;
			case 55: // 婚恋经验
				MarryStatusBean s1 = gameData.marryStatus;
				// Love points rise by finalSum only when marryStatus.status is 2, while the
				// contract always gains sum as experience.
				if (s1.status == 2) {
					s1.love_pt += bean.finalSum;
				}
				gameData.contract.exp += sum;
				break;
			case 58:
				gameData.contract.exp += sum;
				break;
			}
		}

		// Runs after the switch for types 29 and 39, setting unread and notify markers through
		// mm's menus and tabs; the enter menu's count is taken from the content menu's total after
		// the mark.
		if (bean.type == 39 || bean.type == 29) {
			mm.businessContentMenu.setUnread(3, 1);
			mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
			mm.storageTab.setNotifySum(4, 1);
			mm.storageVTab[4].setUnlockStatus(2, true);
		}
	}

	public boolean couldGoToStaffRoom() {
		// Returns true while the count from getStaffSum(7) is strictly below GameData's maximum,
		// so reaching the maximum blocks entry.
		int staffSum = getStaffSum(7);
		int maxRestSum = gameData.getMaxRestStaffSum();
		return staffSum < maxRestSum;
	}

	public float getMinMenuEnergyCost() {
		// Returns the first dish's AP cost, which is the minimum only if dishesList is kept sorted
		// by cost in ascending order; an empty list gives 0.
		if (dishesList.size() == 0) {
			return 0;
		}
		return dishesList.get(0).getAPCost();
	}

	/**
	 * Passes every mail to addMail and returns true if at least one was new; a duplicate does not
	 * stop the loop.
	 */
	public boolean addMails(ArrayList<Mail> mails) {
		boolean isAdded = false;
		for (int i = 0; i < mails.size(); i++) {
			Mail mail = mails.get(i);
			boolean temp = addMail(mail);
			if (temp) {
				isAdded = true;
			}
		}
		return isAdded;
	}

	public boolean addMail(Mail mail) {
		// Types 3, 4 and 12 go to borrowAndRequestMails, 1 to userMails, 17 to familyMails, and
		// every other type to systemMails. Duplicates are checked by uuid only within the target
		// list, and each new MailBean gets an avatar built from the sender's id.
		if (mail.type == 3 || mail.type == 4 || mail.type == 12) {// 求借
			if (!containsMail(borrowAndRequestMails, mail)) {
				MailBean mb = new MailBean();
				mb.mail = mail;
				mb.avatar = Avatar.getAvatar(mail.from_user_id, 0, tryGetModifyAvatarTime(mail.from_user_id), 0, 1,true);
				borrowAndRequestMails.add(mb);
				return true;
			}
		} else if (mail.type == 1) {// 用户
			if (!containsMail(userMails, mail)) {
				MailBean mb = new MailBean();
				mb.mail = mail;
				mb.avatar = Avatar.getAvatar(mail.from_user_id, 0, tryGetModifyAvatarTime(mail.from_user_id), 0, 1,true);
				userMails.add(mb);
				return true;
			}
		} else if (mail.type == 17) {// 家族
			if (!containsMail(familyMails, mail)) {
				MailBean mb = new MailBean();
				mb.mail = mail;
				mb.avatar = Avatar.getAvatar(mail.from_user_id, 0, tryGetModifyAvatarTime(mail.from_user_id), 0, 1,true);
				familyMails.add(mb);
				return true;
			}
		} else {// 系统
			if (!containsMail(systemMails, mail)) {
				MailBean mb = new MailBean();
				mb.mail = mail;
				mb.avatar = Avatar.getAvatar(mail.from_user_id, 0, tryGetModifyAvatarTime(mail.from_user_id), 0, 1,true);
				systemMails.add(mb);
				return true;
			}
		}

		return false;
	}

	/**
	 * 删除某Mail，需要根据Mail的uuid进行比较
	 * 
	 * @param uuid
	 */
	public void removeMail(String uuid) {
		// Each loop steps i back after a removal so the element shifted into slot i is still
		// checked, and every match in all four lists is removed and has its avatar cleared.
		for (int i = 0; i < systemMails.size(); i++) {
			if (systemMails.get(i).mail.uuid.equals(uuid)) {
				// 删除该Mail对应的avatar资源
				MailBean mailBean = systemMails.remove(i);
				if (mailBean.avatar != null) {
					mailBean.avatar.clear();
				}
				i--;
			}
		}
		for (int i = 0; i < userMails.size(); i++) {
			if (userMails.get(i).mail.uuid.equals(uuid)) {
				// 删除该Mail对应的avatar资源
				MailBean mailBean = userMails.remove(i);
				if (mailBean.avatar != null) {
					mailBean.avatar.clear();
				}
				i--;
			}
		}
		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			if (borrowAndRequestMails.get(i).mail.uuid.equals(uuid)) {
				// 删除该Mail对应的avatar资源
				MailBean mailBean = borrowAndRequestMails.remove(i);
				if (mailBean.avatar != null) {
					mailBean.avatar.clear();
				}
				i--;
			}
		}
		for (int i = 0; i < familyMails.size(); i++) {
			if (familyMails.get(i).mail.uuid.equals(uuid)) {
				// 删除该Mail对应的avatar资源
				MailBean mailBean = familyMails.remove(i);
				if (mailBean.avatar != null) {
					mailBean.avatar.clear();
				}
				i--;
			}
		}
	}

	/**
	 * Takes the largest time across the borrow/request and user lists, giving 0 when both are
	 * empty; family and system mail are not included.
	 */
	public long getLatestUserMailTime() {
		long time = 0;
		for (int i = 0; i < borrowAndRequestMails.size(); i++) {
			Mail mail = borrowAndRequestMails.get(i).mail;
			if (time < mail.time)
				time = mail.time;
		}
		for (int i = 0; i < userMails.size(); i++) {
			Mail mail = userMails.get(i).mail;
			if (time < mail.time)
				time = mail.time;
		}
		return time;
	}

	public long getLatestSysMailTime() {
		long time = 0;
		for (int i = 0; i < systemMails.size(); i++) {
			Mail mail = systemMails.get(i).mail;
			if (time < mail.time)
				time = mail.time;
		}
		return time;
	}

	/**
	 * 是否包含某个邮件
	 */
	public boolean containsMail(ArrayList<MailBean> set, Mail mail) {
		for (int i = 0; i < set.size(); i++) {
			MailBean MailBeans = set.get(i);
			// Mails count as equal by uuid alone, whatever their other fields.
			if (MailBeans.mail.uuid.equals(mail.uuid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 未读邮件的数量
	 */
	public int getUnreadSum(ArrayList<MailBean> mails) {
		int sum = 0;
		for (int i = 0; i < mails.size(); i++) {
			MailBean mb = mails.get(i);
			// A status of 0 counts as unread, and any other value counts as read.
			if (mb.mail.status == 0) {
				sum++;
			}
		}
		return sum;
	}

	public ArrayList<Message> addMessageList(UserMessageBean msgBean) {
		// Returns whatever messageBean.addMsg returns for the incoming list, or null when
		// messageBean has not been set.
		if (messageBean != null) {// 避免NPE
			return messageBean.addMsg(msgBean.messageList);
		} else {
			return null;
		}
	}

	/**
	 * 增加借来的员工
	 * 
	 * @param staff
	 */
	public void addBorrowedStaff(UserStaff staff) {

		StaffBean sb = new StaffBean();
		sb.setUserStaff(staff);

		borrowedStaffList.add(sb);
	}

	public int getAllUnreadMailSum() {
		// Adds up the borrow/request, user and system lists; familyMails is not part of this
		// total.
		return getUnreadSum(borrowAndRequestMails) + getUnreadSum(userMails) + getUnreadSum(systemMails);
	}

	public int getVipLevel() {
		return gameData.getVipLevel();
	}

	public int getVIPPercent() {
		return gameData.getVIPPercent();
	}

	public void setDeveloperInfo(UserInfo data) {
		developer = new UserInfoBean();
		developer.setUserInfo(data);
		if (developer.getUserId() != Statics.DEVELOPER_USER_ID) {
			follow.add(developer);
		}
		checkAllHandleStatus(developer);
	}

	public void setFollowList(ArrayList<UserInfo> datas, ArrayList<FriendRemark> remarks) {
		for (int i = 0; i < datas.size(); i++) {
			// Removes the user's own entry from the caller's list itself, stepping i back so the
			// next entry is not skipped.
			if (datas.get(i).userId == this.getUserId()) {
				datas.remove(i);
				i--;
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			bean.setUserInfo(datas.get(i));
			// A bean carrying the developer id skips follow and the team lists and goes straight
			// into totalUsers; the other beans are appended to follow without clearing it first.
			if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {

				follow.add(bean);
				if (bean.getUserInfo().team == 1) {
					followT1.add(bean);
				} else if (bean.getUserInfo().team == 2) {
					followT2.add(bean);
				} else if (bean.getUserInfo().team == 3) {
					followT3.add(bean);
				} else if (bean.getUserInfo().team == 4) {
					followT4.add(bean);
				}

				checkAllHandleStatus(bean);
			} else {
				addToTotalUserInfos(bean);
			}
		}
		// Merges all of follow by id, so a user already in totalUsers keeps the older bean there.
		addToTotalUserInfos(follow);

		// Remarks are set on the totalUsers beans whose id matches follow_id, which may be older
		// objects than the ones just added to follow.
		for (int i = 0; i < remarks.size(); i++) {
			FriendRemark remark = remarks.get(i);
			for (int j = 0; j < totalUsers.size(); j++) {
				UserInfoBean t = totalUsers.get(j);
				if (t.getUserId() == remark.follow_id) {
					t.setRemark(remark.remark);
				}
			}
		}

	}

	/**
	 * Appends to fans without clearing it, but the returned list holds only the beans built from
	 * this call's data.
	 */
	public ArrayList<UserInfoBean> setFansList(ArrayList<UserInfo> datas) {
		ArrayList<UserInfoBean> beans = new ArrayList<UserInfoBean>();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).userId == this.getUserId()) {
				datas.remove(i);
				i--;
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			bean.setUserInfo(datas.get(i));
			if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
				for (int j = 0; j < newFansIds.size(); j++) {
					int newFansId = newFansIds.get(j);
					if (newFansId == bean.getUserId()) {
						bean.setNewUnlocked(true);
						newFans.add(bean);
					}
				}
				fans.add(bean);
				beans.add(bean);
				checkAllHandleStatus(bean);
			}
		}
		addToTotalUserInfos(fans);
		return beans;
	}

	/**
	 * Works like setFansList but returns nothing, so the caller sees the new beans only through
	 * fans and newFans.
	 */
	public void addFansList(ArrayList<UserInfo> datas) {
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).userId == this.getUserId()) {
				datas.remove(i);
				i--;
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			bean.setUserInfo(datas.get(i));

			if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
				for (int j = 0; j < newFansIds.size(); j++) {
					int newFansId = newFansIds.get(j);
					if (newFansId == bean.getUserId()) {
						bean.setNewUnlocked(true);
						newFans.add(bean);
					}
				}
				fans.add(bean);
				checkAllHandleStatus(bean);
			}
		}
		addToTotalUserInfos(fans);
	}

	/**
	 * 往总列表里添加用户
	 * 
	 * @param bean
	 */
	public void addToTotalUserInfos(UserInfoBean bean) {
		// The first bean stored for a user id wins, and later beans with the same id are ignored.
		boolean contain = false;
		for (int j = 0; j < totalUsers.size(); j++) {
			UserInfoBean t = totalUsers.get(j);
			if (t.getUserId() == bean.getUserId()) {
				contain = true;
				break;
			}
		}
		if (!contain) {
			totalUsers.add(bean);
		}
	}

	/**
	 * 往总列表里添加用户
	 * 
	 * @param temp
	 */
	public void addToTotalUserInfos(ArrayList<UserInfoBean> temp) {
		for (int i = 0; i < temp.size(); i++) {
			UserInfoBean bean = temp.get(i);
			boolean contain = false;
			for (int j = 0; j < totalUsers.size(); j++) {
				UserInfoBean t = totalUsers.get(j);
				if (t.getUserId() == bean.getUserId()) {
					contain = true;
					break;
				}
			}
			if (!contain) {
				totalUsers.add(bean);
			}
		}
	}

	public void setSearchList(ArrayList<UserInfo> datas) {
		// Calls clear on each previous result before dropping it, then rebuilds the list from
		// datas with the own id and the developer id left out.
		while (searchUsers.size() > 0) {
			UserInfoBean bean = searchUsers.get(0);
			bean.clear();
			searchUsers.remove(0);
		}

		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).userId == this.getUserId()) {
				datas.remove(i);
				i--;
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			bean.setUserInfo(datas.get(i));

			if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
				searchUsers.add(bean);
				checkAllHandleStatus(bean);
			}
		}
		addToTotalUserInfos(searchUsers);
	}

	public void setInviteList(ArrayList<UserInfo> datas) {
		// Follows the same steps as setSearchList, but for inviteUsers.
		while (inviteUsers.size() > 0) {
			UserInfoBean bean = inviteUsers.get(0);
			bean.clear();
			inviteUsers.remove(0);
		}

		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).userId == this.getUserId()) {
				datas.remove(i);
				i--;
			}
		}
		for (int i = 0; i < datas.size(); i++) {
			UserInfoBean bean = new UserInfoBean();
			bean.setUserInfo(datas.get(i));
			if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
				inviteUsers.add(bean);
				checkAllHandleStatus(bean);
			}
		}
		addToTotalUserInfos(inviteUsers);
	}

	/**
	 * 设置访问
	 * 
	 * @param vList
	 */
	public void setVisitor(ArrayList<Integer> vList) {
		// Inserting at index 0 reverses the order and drops the own id, so [5, own, 9] becomes [9,
		// 5]; vList itself also loses the own id.
		ArrayList<Integer> temp = new ArrayList<Integer>();
		for (int i = 0; i < vList.size(); i++) {
			if (vList.get(i) == this.getUserId()) {
				vList.remove(i);
				i--;
			} else {
				temp.add(0, vList.get(i));
			}
		}
		visit = temp;
		for (int i = 0; i < temp.size(); i++) {
			if (i >= visitAvatar.length) {
				break;
			}
			visitAvatar[i] = Avatar.getAvatar(temp.get(i), 0, tryGetModifyAvatarTime(temp.get(i)), 0, 1,true);
		}
	}

}
