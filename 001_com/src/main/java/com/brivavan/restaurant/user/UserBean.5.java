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

    public StaffFlowerBean bean;
    public GameData gameData;
    public ArrayList<DishBean> dishesList = new ArrayList<DishBean>();
    public MGC2MapManager mm;
    public UserInfoBean developer;
    public ArrayList<Integer> visit = new ArrayList<Integer>();//游客
    public Avatar[] visitAvatar = new Avatar[8];
    public ArrayList<UserInfoBean> follow = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> followT1 = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> followT2 = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> followT3 = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> followT4 = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> fans = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> searchUsers = new ArrayList<UserInfoBean>();
    public ArrayList<UserInfoBean> inviteUsers = new ArrayList<UserInfoBean>();

    public ArrayList<UserInfoBean> totalUsers = new ArrayList<UserInfoBean>();

    public ArrayList<MailBean> systemMails = new ArrayList<MailBean>();
    public ArrayList<MailBean> borrowAndRequestMails = new ArrayList<MailBean>();
    public ArrayList<MailBean> userMails = new ArrayList<MailBean>();
    public ArrayList<MailBean> familyMails = new ArrayList<MailBean>();

    public UserMessageBean messageBean = new UserMessageBean();

    public ArrayList<StaffBean> borrowedStaffList = new ArrayList<StaffBean>();// 借来的员工
    public ArrayList<Integer> newFansIds = new ArrayList<Integer>();
    public ArrayList<UserInfoBean> newFans = new ArrayList<UserInfoBean>();

    /**
     * Applies one reward to gameData by its type. floatMsg shows a toast for the types that have
     * one, isCrystal picks bought over reward crystals for type 2, and add only matters for type
     * 18. Types not listed match no case and change nothing.
     */
    public void addRewards(RewardBean bean, boolean floatMsg, boolean isCrystal,
                           boolean add) {
        GameData gameData = this.gameData;
        // finalPt is the amount for most types; cases 41, 54 and 55 read finalSum instead.
        int finalPt = bean.getSum();
        System.out.println("奖励"+bean.getDescription());
        if (bean != null) {
            switch (bean.type) {
                case 1:
                    gameData.setCoins(gameData.getCoins() + finalPt);
                    callMonitorL(70, -1, gameData.getCoins());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][0].replace("{0}", ""
                                + finalPt));
                    break;
                case 2:
                    if (isCrystal) {
                        gameData.setBoughtCrystals(gameData.getBoughtCrystals()
                                + finalPt);
                    } else {
                        gameData.setRewardCrystals(gameData
                                .getRewardCrystals() + finalPt);
                    }
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][1].replace("{0}", ""
                                + finalPt));
                    break;
                case 3:
                    gameData.addFriendshipValue(finalPt);
                    callMonitor(71, -1, finalPt);
                    callMonitor(151, -1, gameData.getFriendshipValue());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][2].replace("{0}", ""
                                + finalPt));
                    break;
                case 5:
                    gameData.setGp(gameData.getGp() + finalPt);
                    callMonitor(72, -1, gameData.getGp());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][3].replace("{0}", ""
                                + finalPt));
                    break;
                case 18://月卡
                    if (bean.id == 0) {
                        // When the card has already expired, the new term starts from now;
                        // otherwise it extends the current expiry, so early purchases stack.
                        // Example: an expiry 5 days ahead plus 2678400000 ms (31 × 86,400,000)
                        // ends 36 days from now.
                        long start = getUserData().monthCardExpireTime[0] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() : getUserData().monthCardExpireTime[0];
                        long timeNew = start + 2678400000L;//31天
                        // The new expiry is written only when add is true; otherwise this case
                        // changes nothing.
                        if (add) {
                            getUserData().monthCardExpireTime[0] = timeNew;
                        }
                    } else if (bean.id == 1) {
                        // Same rule as slot 0, applied to slot 1 of monthCardExpireTime; ids other
                        // than 0 and 1 change nothing.
                        long start = getUserData().monthCardExpireTime[1] < getCurrTimeMM() ? ServerTool.getCurrTimeMM() : getUserData().monthCardExpireTime[1];
                        long timeNew = start + 2678400000L;//31天
                        if (add) {
                            getUserData().monthCardExpireTime[1] = timeNew;
                        }
                    }
                    break;
                case 19://外卖
                    TakeoutOrderVehicle vehicle = new TakeoutOrderVehicle(bean.id, -1, gameData.getNextUID());
                    gameData.vehicles.add(vehicle);
                    break;
                case 21:
                    StorageDish dish = new StorageDish();
                    dish.baseRate = 0.5F;
                    dish.cook = 100.0F;
                    dish.id = bean.id;
                    dish.star = bean.getItemStar();
                    dish.sum.setValue(bean.getItemSum());
                    dish.uid = gameData.getNextUID();

                    gameData.addToMarketStorage(dish);
                    break;
                case 22://lv
                    addExp(finalPt);
                    callMonitor(88, -1, getRestaurantLevel());
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][4].replace("{0}",
                                "" + finalPt));
                    break;
                case 28:
                case 29:
                case 31:
                case 38:
                case 39:
                case 40:
                case 42:
                    // These item types share one store keyed by type and id; type 43 below does
                    // the same with a fixed 43.
                    gameData.addItem(bean.type, bean.id, finalPt);
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][6].replace(
                                "{0}", bean.getItemName() + "×" + finalPt));
                    break;
                case 32: //礼物
                    GiftBean gift = new GiftBean();
                    gift.id = bean.id;
                    gift.sum = finalPt;
                    gameData.addGift(gift);
                    break;
                case 37:
                    gameData.addStaffPiece(bean.id, finalPt);
                    break;
                case 41:
                    //id=菜谱id
                    gameData.unlockMenu(bean.id);
                    // Star comes from finalSum, not from getSum(), and is clamped to 1..5: 7 gives
                    // 5, 0 gives 1.
                    int star = bean.finalSum > 5 ? 5 : (bean.finalSum < 1 ? 1 : bean.finalSum);
                    gameData.getMenu(bean.id).star = star;
                    break;
                case 43:
                    gameData.addItem(43, bean.id, finalPt);
                    if (floatMsg)
                        ToastMessage.showToast(Lan.common[9][6].replace(
                                "{0}", bean.getItemName() + "×" + finalPt));
                    break;
                case 44://vip
                    gameData.getUserData().vip_exp.addValue(finalPt);
                    break;
                case 53://contribution
                    gameData.userData.contribution += finalPt;
                    break;
                case 54:
                    // Uses finalSum rather than finalPt, as cases 41 and 55 also do.
                    gameData.addSeed(bean.id, bean.finalSum);
                    break;
                case 55:
                    MarryStatusBean marryStatus = gameData.marryStatus;
                    // Love points are added only while status is 2; in any other status the reward
                    // is dropped.
                    if (marryStatus.status == 2) {
                        marryStatus.love_pt += bean.finalSum;
                    }
                    break;
                case 57:
                case 58:
                    //合同经验
                    gameData.contract.exp += finalPt;
                    break;
            }
        }

        // Runs after the switch whatever floatMsg is, so type 29 and 39 rewards always raise the
        // unread marks on the business menu and the storage tab.
        if (bean.type == 39 || bean.type == 29) {
            mm.businessContentMenu.setUnread(3, 1);
            mm.businessEnterMenu.setUnread(0, mm.businessContentMenu.getAllUnreadSum());
            mm.storageTab.setNotifySum(4, 1);
            mm.storageVTab[4].setUnlockStatus(2, true);
        }
    }

    /**
     * The count from getStaffSum(7) must stay below the maximum rest staff.
     */
    public boolean couldGoToStaffRoom() {
        return getStaffSum(7) < gameData.getMaxRestStaffSum();
    }

    public float getMinMenuEnergyCost() {
        // Takes the first dish's cost as the minimum, so this holds only while dishesList is
        // ordered by cost; an empty list gives 0.
        if (dishesList.size() == 0) {
            return 0;
        }
        return dishesList.get(0).getAPCost();
    }

    /**
     * True when at least one mail was new; mails whose uuid is already held are skipped.
     */
    public boolean addMails(ArrayList<Mail> mails) {
        boolean rel = false;
        for (int i = 0; i < mails.size(); i++) {
            if (addMail(mails.get(i))) {
                rel = true;
            }
        }
        return rel;
    }

    public boolean addMail(Mail mail) {
        boolean rel = false;
        // Routing by type: 3, 4 and 12 are borrow and request mail, 1 is user mail, 17 is family
        // mail, everything else is system mail. Duplicates are checked by uuid only within the
        // target list.
        if (mail.type == 3 || mail.type == 4 || mail.type == 12) {
            if (!containsMail(borrowAndRequestMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                borrowAndRequestMails.add(bean);
                rel = true;
            }
        } else if (mail.type == 1) {
            if (!containsMail(userMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                userMails.add(bean);
                rel = true;
            }
        } else if (mail.type == 17) {
            if (!containsMail(familyMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                familyMails.add(bean);
                rel = true;
            }
        } else {
            if (!containsMail(systemMails, mail)) {
                MailBean bean = new MailBean();
                bean.mail = mail;
                bean.avatar = Avatar.getAvatar(mail.from_user_id, 0,tryGetModifyAvatarTime(mail.from_user_id), 0,1,true);
                systemMails.add(bean);
                rel = true;
            }
        }

        return rel;
    }

    /**
     * Removes every match from all four lists and clears its avatar; i-- keeps the index on the
     * element shifted into the removed slot.
     */
    public void removeMail(String uuid) {
        for (int i = 0; i < systemMails.size(); i++) {
            if (systemMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = systemMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < userMails.size(); i++) {
            if (userMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = userMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < borrowAndRequestMails.size(); i++) {
            if (borrowAndRequestMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = borrowAndRequestMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
        for (int i = 0; i < familyMails.size(); i++) {
            if (familyMails.get(i).mail.uuid.equals(uuid)) {
                MailBean bean = familyMails.remove(i);
                if (bean.avatar != null) bean.avatar.clear();
                i--;
            }
        }
    }

    /**
     * Covers borrow/request and user mail only; 0 when both lists are empty.
     */
    public long getLatestUserMailTime() {
        //获取用户message的最新一条消息
        long latestTime = 0;
        for (int i = 0; i < borrowAndRequestMails.size(); i++) {
            Mail mail = borrowAndRequestMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        for (int i = 0; i < userMails.size(); i++) {
            Mail mail = userMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        return latestTime;
    }

    public long getLatestSysMailTime() {
        //获取系统邮件的最新一条消息
        long latestTime = 0;
        for (int i = 0; i < systemMails.size(); i++) {
            Mail mail = systemMails.get(i).mail;
            if (latestTime < mail.time) {
                latestTime = mail.time;
            }
        }
        return latestTime;
    }

    public boolean containsMail(ArrayList<MailBean> list, Mail mail) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mail.uuid.equals(mail.uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Status 0 counts as unread.
     */
    public int getUnreadSum(ArrayList<MailBean> list) {
        int rel = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mail.status == 0) {
                rel++;
            }
        }
        return rel;
    }

    public ArrayList<Message> addMessageList(UserMessageBean messageBean) {
        // The argument shadows the field; returns null when the field is null.
        if (this.messageBean != null) {
            return this.messageBean.addMsg(messageBean.messageList);
        }
        return null;
    }

    public void addBorrowedStaff(UserStaff staff) {
        StaffBean staffBean = new StaffBean();
        staffBean.setUserStaff(staff);
        borrowedStaffList.add(staffBean);
    }

    /**
     * Family mail is not counted.
     */
    public int getAllUnreadMailSum() {
        return getUnreadSum(borrowAndRequestMails) + getUnreadSum(userMails)
                + getUnreadSum(systemMails);
    }

    public int getVipLevel() {
        return gameData.getVipLevel();
    }

    public int getVIPPercent() {
        return gameData.getVIPPercent();
    }

    public void setDeveloperInfo(UserInfo info) {
        developer = new UserInfoBean();
        developer.setUserInfo(info);
        // Added to follow only if its id differs from Statics.DEVELOPER_USER_ID; the status check
        // runs in both cases.
        if (developer.getUserId() != Statics.DEVELOPER_USER_ID) {
            follow.add(developer);
        }
        checkAllHandleStatus(developer);
    }

    /**
     * Appends to follow and the team lists without clearing them. The user's own id is first
     * removed from the caller's infos list.
     */
    public void setFollowList(ArrayList<UserInfo> infos,ArrayList<FriendRemark> remarks) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            // Developer-id entries skip follow and the team lists and go only to totalUsers. Team
            // values other than 1 to 4 land only in follow.
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                follow.add(bean);
                if(bean.getUserInfo().team==1){
                    followT1.add(bean);
                }else if(bean.getUserInfo().team==2){
                    followT2.add(bean);
                }else if(bean.getUserInfo().team==3){
                    followT3.add(bean);
                }else if(bean.getUserInfo().team==4){
                    followT4.add(bean);
                }
                checkAllHandleStatus(bean);
            } else {
                addToTotalUserInfos(bean);
            }
        }
        addToTotalUserInfos(follow);
        // Remarks are matched by user id across totalUsers, so they also reach fan and search
        // entries; with two remarks for one id the later one wins.
        for (int i = 0; i < remarks.size(); i++) {
            FriendRemark remark = remarks.get(i);
            for (int j = 0; j < totalUsers.size(); j++) {
                UserInfoBean bean = totalUsers.get(j);
                if(bean.getUserId()==remark.follow_id){
                    bean.setRemark(remark.remark);
                }
            }
        }
    }

    /**
     * Returns only the beans built in this call, while fans keeps growing across calls.
     */
    public ArrayList<UserInfoBean> setFansList(ArrayList<UserInfo> infos) {
        ArrayList<UserInfoBean> rel = new ArrayList<UserInfoBean>();
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                // Ids in newFansIds mark the fan as new and also add it to newFans.
                for (int k = 0; k < newFansIds.size(); k++) {
                    if (newFansIds.get(k) == bean.getUserId()) {
                        bean.setNewUnlocked(true);
                        newFans.add(bean);
                    }
                }
                fans.add(bean);
                rel.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(fans);
        return rel;
    }

    public void addFansList(ArrayList<UserInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                for (int k = 0; k < newFansIds.size(); k++) {
                    if (newFansIds.get(k) == bean.getUserId()) {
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
     * Deduplicates by user id; the first bean kept for an id stays and later ones are dropped.
     */
    public void addToTotalUserInfos(UserInfoBean bean) {
        for (int i = 0; i < totalUsers.size(); i++) {
            if (totalUsers.get(i).getUserId() == bean.getUserId()) {
                return;
            }
        }
        totalUsers.add(bean);
    }

    public void addToTotalUserInfos(ArrayList<UserInfoBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            UserInfoBean bean = beans.get(i);
            boolean contains = false;
            for (int j = 0; j < totalUsers.size(); j++) {
                if (totalUsers.get(j).getUserId() == bean.getUserId()) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                totalUsers.add(bean);
            }
        }
    }

    public void setSearchList(ArrayList<UserInfo> infos) {
        // Old beans are cleared before removal because the whole list is replaced by the new
        // result.
        while (searchUsers.size() > 0) {
            searchUsers.get(0).clear();
            searchUsers.remove(0);
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                searchUsers.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(searchUsers);
    }

    public void setInviteList(ArrayList<UserInfo> infos) {
        while (inviteUsers.size() > 0) {
            inviteUsers.get(0).clear();
            inviteUsers.remove(0);
        }
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).userId == getUserId()) {
                infos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < infos.size(); i++) {
            UserInfoBean bean = new UserInfoBean();
            bean.setUserInfo(infos.get(i));
            if (bean.getUserId() != Statics.DEVELOPER_USER_ID) {
                inviteUsers.add(bean);
                checkAllHandleStatus(bean);
            }
        }
        addToTotalUserInfos(inviteUsers);
    }

    public void setVisitor(ArrayList<Integer> userIds) {
        // Inserting at index 0 reverses the order, e.g. [5, 9, self, 12] becomes [12, 9, 5]. The
        // caller's list also loses the user's own id.
        ArrayList<Integer> inverts = new ArrayList<Integer>();
        for (int i = 0; i < userIds.size(); i++) {
            if (userIds.get(i) == getUserId()) {
                userIds.remove(i);
                i--;
            } else {
                inverts.add(0, userIds.get(i));
            }
        }
        visit = inverts;
        for (int i = 0; i < inverts.size(); i++) {
            // visitAvatar holds at most 8 avatars; later visitors get none, and slots past the new
            // list length keep their previous avatars.
            if (i >= visitAvatar.length) {
                break;
            }
            visitAvatar[i] = Avatar.getAvatar(inverts.get(i), 0,tryGetModifyAvatarTime(inverts.get(i)), 0,1,true);
        }
    }
}
