package com.brivavan.restaurant.net;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.archive.RankListBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.friends.DeleteBlackListRequest;
import com.brivavan.moegirlcafe.cmd.friends.DeleteBlackListResponse;
import com.brivavan.moegirlcafe.cmd.logic.AddFeverProgressRequest;
import com.brivavan.moegirlcafe.cmd.logic.AddFeverProgressResponse;
import com.brivavan.moegirlcafe.cmd.social.AddFriendshipValueRequest;
import com.brivavan.moegirlcafe.cmd.social.AddFriendshipValueResponse;
import com.brivavan.moegirlcafe.cmd.social.RankRequest;
import com.brivavan.moegirlcafe.cmd.social.RankResponse;
import com.brivavan.moegirlcafe.cmd.social.RateUserRequest;
import com.brivavan.moegirlcafe.cmd.social.RateUserResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;
import java.util.ArrayList;

/**
 * Client-side request methods for social features. Each wraps its response handling in a
 * NettyCallback, passes it to addStrongRef before sending and to removeStrongRef at the end of the
 * handler, and puts the handler's callbackId into the request. Every handler treats code 1000 as
 * success.
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
    public static MGC2Client instance;
    public UserBean user;
    public MGC2DeviceHandler handler;
    public MGC2MapManager mm;
    /**
     * Shared by all instances and indexed by rank type. The switch in getRank handles types 0 to
     * 14.
     */
    public static RankListBean[] ranks;
    /**
     * The event is sent before the request, so it fires whatever the outcome. The optional
     * callback receives the raw response code, whether or not it is 1000.
     */
    public void deleteBlockedUser(final int friendId, final Callback callback) {
        MGC2Main.instance.handler.notifyEvents("friends_cancel_follow");
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                DeleteBlackListResponse resp = (DeleteBlackListResponse)obj;
                // On success the local block list, a toast and the black-list dialog are all
                // updated. On failure only the callback hears of it.
                if (resp.code == 1000) {
                    user.removeBlockedUser(friendId);
                    ToastMessage.showToast(Lan.info[0][62]);
                    mm.friendsDialog.blackList.initData();
                }
                if (callback != null) {
                    callback.callback(resp.code);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            DeleteBlackListRequest req = new DeleteBlackListRequest(cb.callbackId, user.getUserId(), friendId);
            GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * type indexes RewardAnim.friendPt, and the amount added comes from that table, not from the
     * response. Code 1001 is neither applied nor reported. Other failures go through
     * handleErrorCode.
     */
    public void addFriendshipValue(final int type) {
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                AddFriendshipValueResponse resp = (AddFriendshipValueResponse) obj;
                if (resp.code == 1000) {
                    mm.user.addFriendshipValue(RewardAnim.friendPt[type]);
                } else if (resp.code != 1001) {
                    handleErrorCode(resp);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            AddFriendshipValueRequest req = new AddFriendshipValueRequest(cb.callbackId, user.getUserId(), type);
            GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a failed response code to a toast. 1005, 1006, 1009, 1010 and 1011 show nothing. 2, 3
     * and 4 pick their message from Lan.errorCode[3] using the code itself as the index. 1008 and
     * any unlisted code show the same message.
     */
    public void handleErrorCode(Response resp) {
        if (resp.code == 1006) {
        } else if (resp.code == 1012) {
            ToastMessage.showToast(Lan.errorCode[0][7]);
        } else if (resp.code == 1009 || resp.code == 1011) {
        } else if (resp.code == 1002) {
            ToastMessage.showToast(Lan.info[0][0]);
        } else if (resp.code == 1003) {
            ToastMessage.showToast(Lan.info[0][1]);
        } else if (resp.code == 1004) {
            ToastMessage.showToast(Lan.info[0][2]);
        } else if (resp.code == 1010 || resp.code == 1005) {
        } else if (resp.code == 1008) {
            ToastMessage.showToast(Lan.errorCode[0][0]);
        } else if (resp.code == 1007) {
            ToastMessage.showToast(Lan.errorCode[0][3]);
        } else if (resp.code == 2 || resp.code == 3 || resp.code == 4) {
            ToastMessage.showToast(Lan.errorCode[3][resp.code]);
        } else {
            ToastMessage.showToast(Lan.errorCode[0][0]);
        }
    }
    /**
     * Sends a type 4 mail asking the visited user to take on the given staff member. cb receives 0
     * when sendRequestWorkMail reports 0 and 1 for any other result. The local changes below are
     * applied only on 0.
     */
    public void requestWork(final StaffBean bean, final int visitUserId, final int friendFamilyId, String to_nick, final boolean isChange, final Callback cb) {
        final UserStaff staff = bean.getUserStaff();
        final Mail mail = new Mail(UserBean.getCurrTimeMM());
        mail.type = 4;
        mail.time = UserBean.getCurrTimeMM();
        mail.from_user_id = mm.user.getUserId();
        mail.from_user_family = mm.user.getFamilyId();
        mail.to_user_id = visitUserId;
        mail.to_user_family = friendFamilyId;
        mail.from_nick = mm.user.getUserData().nick_name;
        mail.to_nick = to_nick;
        mail.title = Lan.borrow[2][0];
        String name = staff.getName();
        // A staff member without a custom name falls back to the configured name from StaffDef.
        // That name depends on whether the avatar is special.
        if (name == null || name.equals("")) {
            name = StaffDef.datas.get(staff.getId()).getName(bean.isSpecialAvatar());
        }
        // {0} becomes the sender's nickname and {1} the staff name.
        mail.content = Lan.borrow[2][1].replace("{0}", mail.from_nick).replace("{1}", name);
        mail.attachment.staff = staff;
        mail.attachment.device_type = 0;
        mm.client.sendRequestWorkMail(mail, 0, true, isChange, new Callback() {
            @Override
            public void callback(int ret) {
                if (ret == 0) {
                    // mm.visit is null when no other player's map is open. The visit-side
                    // bookkeeping is then skipped, while the player's own state is still updated.
                    if (mm.visit != null) {
                        mm.visit.gameData.lastRequestWorkTime = UserBean.getCurrTimeMM();
                        mm.visit.addMail(mail);
                    }
                    mm.user.gameData.userData.userStatus.request_work_available_sum--;
                    HandleAction ha = new HandleAction();
                    ha.time = UserBean.getCurrTimeMM();
                    ha.type = 3;
                    ha.actionUserId = user.getUserId();
                    ha.beHandledUserId = visitUserId;
                    ha.uid = staff.getUid();
                    mm.user.addAction(ha);
                    // Rest energy is synced to the current time before the staff's work type is
                    // switched to 10.
                    user.gameData.getStaff(staff.getUid()).syncRestEnergy(UserBean.getCurrTimeMM());
                    user.setWorkType(staff.getUid(), 10);
                    bean.requestMail = mail;
                    bean.getUserStaff().appendExtraInfo("userid", mail.to_user_id + "");
                    if(mm.visit !=null) {
                        // Every vending machine on the visited map is marked handled and given the
                        // player's avatar. The previous avatar is cleared before it is replaced.
                        for (int i = 0; i < mm.visit.map.furnitureManager.vendings.size(); ++i) {
                            Vending vending = mm.visit.map.furnitureManager.vendings.get(i);
                            vending.handled = true;
                            vending.friendRequestTime = UserBean.getCurrTimeMM();
                            vending.workType = 0;
                            if (vending.avatar != null){
                                vending.avatar.clear();
                            }
                            vending.avatar = Avatar.getAvatar(user.getUserId(), 0, user.getUserData().last_modify_avatar_time, 0, 2, true);
                        }
                    }
                    user.callMonitor(visitUserId, 63, -1, 1, UserBean.getCurrTimeMM());
                    // The extra monitor event fires only when the visited user belongs to the
                    // player's own family.
                    if (user.isInFamily()) {
                        if (user.getFamilyId() == friendFamilyId) {
                            user.callMonitor(233, -1, 1);
                        }
                    }
                    user.addFriendship(mail.to_user_id, 2);
                    if (cb != null) cb.callback(0);
                } else {
                    if (cb != null) cb.callback(1);
                }
            }
        });
    }
    /**
     * type indexes AddFeverProgressRequest.partyPt for the amount added locally. Any failure code
     * is dropped without feedback.
     */
    public void addFeverProgress(final int type) {
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                AddFeverProgressResponse resp = (AddFeverProgressResponse) obj;
                if (resp.code == 1000) {
                    mm.user.addFeverProgress(AddFeverProgressRequest.partyPt[type]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            AddFeverProgressRequest req = new AddFeverProgressRequest(cb.callbackId, user.getUserId(), type);
            GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The visit is recorded in rateRecord before the request is sent, so it stays recorded even if
     * the server refuses. cb is called only on success. Code 1015 shows a dialog, and other codes
     * give no feedback.
     */
    public void rate(final int visitId, final boolean like, final Callback cb) {
        MGC2Main.instance.handler.notifyEvents(like?"friends_rate_good":"friends_rate_bad");
        user.gameData.rateRecord.add(visitId);
        NettyCallback nettyCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                RateUserResponse resp = (RateUserResponse) obj;
                if (resp.code == 1000) {
                    if (like) {
                        if (mm.visit != null) mm.visit.getUserData().like_sum++;
                        user.addFriendship(visitId, 1);
                        user.callMonitor(71, -1, 1);
                    } else {
                        if (mm.visit != null) mm.visit.getUserData().dislike_sum++;
                    }
                    if (cb != null) cb.callback(0);
                } else if (resp.code == 1015) {
                    TextMessage.showTextDialog(null, Lan.errorCode[5][3], Lan.common[1][0]);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(nettyCallback);
        try {
            // When no visit is open, the blocked flag is sent as false.
            RateUserRequest req = new RateUserRequest(nettyCallback.callbackId, user.getUserId(), visitId, like, mm.visit == null ? false : mm.visit.isBlocked);
            GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void getRank(final int type, final Callback callback) {
        // A cached list that needs no refresh is handed to the callback at once, on the calling
        // thread, and no request is sent. ranks[type] must already exist, and callback is not
        // null-checked anywhere in this method.
        if (!ranks[type].needRefresh()) {
            callback.callback(ranks[type]);
        } else {
            ArrayList<Integer> idList = new ArrayList<>();
            // these rank types only cover followed users and the player
            if (type == 8 || type == 2 || type == 5 || type == 11 || type == 14) {
                for (int i = 0; i < user.follow.size(); ++i) {
                    idList.add(user.follow.get(i).getUserId());
                }
                idList.add(user.getUserId());
                if (idList.size() == 0) {
                    callback.callback(ranks[type]);
                }
            }

            NettyCallback nettyCallback = new NettyCallback() {
                @Override
                public void callback(Object obj) {
                    RankResponse resp = (RankResponse) obj;
                    // On any code other than 1000 the callback is never invoked, and the cached
                    // list stays as it was.
                    if (resp.code == 1000) {
                        // has records whether the server already listed the player. Only when it
                        // is false does the matching case below add the player to the list
                        // locally.
                        boolean has = false;
                        for (int i = 0; i < resp.rankData.size(); ++i) {
                            if (resp.rankData.get(i).userId == user.getUserId()) {
                                has = true;
                                break;
                            }
                        }
                        // Taken from the response first. The inserting cases overwrite it, except
                        // types 12 to 14, which keep the server value.
                        user.myRank[type] = resp.myRank;
                        System.out.println("set rank " + type + " = " + resp.myRank);
                        // Types are grouped by the metric they rank: 0 to 2 flowers, 3 to 5 likes,
                        // 6 to 8 social points, 9 to 11 cafe score, 12 to 14 master experience.
                        // Each case first stores the player's own score from the response into
                        // user data. Cases 0, 3 and 6 write the total fields, 1-2, 4-5 and 7-8 the
                        // weekly ones, and 9-11 and 12-14 write one shared field each.
                        switch (type) {
                            case 0:
                                user.getUserData().flower.setValue(resp.flower_score);
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        // The player is inserted before the first entry whose
                                        // flower score is at most theirs, so on a tie the player
                                        // goes ahead. If every entry scores higher, or the list is
                                        // empty, the player is not added. The inserted entry gets
                                        // that entry's rank plus one, and user.myRank gets its
                                        // original rank. Every entry from the displaced one onward
                                        // moves down by one. Example: ranks 1, 2, 3 with scores
                                        // 50, 40, 30 and a player score of 35 set user.myRank to
                                        // 3, show the player at rank 4, and move the 30 entry to
                                        // rank 4 as well.
                                        if (other.flower_score <= resp.flower_score) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.flower_score = resp.flower_score;
                                            info.setRank(other.getRank() + 1);

                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 1:
                            case 2:
                                user.getUserData().flower_week = resp.flower_score;
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.flower_score <= resp.flower_score) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.flower_score = resp.flower_score;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                user.getUserData().like_sum = resp.like_sum;
                                user.getUserData().dislike_sum = resp.dislike_sum;
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.like_sum <= resp.like_sum) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.like_sum = resp.like_sum;
                                            info.dislike_sum = resp.dislike_sum;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 4:
                            case 5:
                                user.getUserData().like_week = resp.like_sum;
                                user.getUserData().dislike_week = resp.dislike_sum;
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.like_sum <= resp.like_sum) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.like_sum = resp.like_sum;
                                            info.dislike_sum = resp.dislike_sum;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 6:
                                user.getUserData().socialPt.setValue(resp.social_score);
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.social_score <= resp.social_score) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.social_score = resp.social_score;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 7:
                            case 8:
                                user.getUserData().social_week = resp.social_score;
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.social_score <= resp.social_score) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.social_score = resp.social_score;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 9:
                            case 10:
                            case 11:
                                user.getUserData().cafeScore.setValue(resp.cafe_score);
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.cafe_score <= resp.cafe_score) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.cafe_score = resp.cafe_score;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            user.myRank[type] = other.getRank();
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;

                            case 12:
                            case 13:
                            case 14:
                                user.getUserData().masterExp = resp.master_exp;
                                if (!has) {
                                    for (int i = 0; i < resp.rankData.size(); ++i) {
                                        UserInfo other = resp.rankData.get(i);
                                        if (other.masterExp <= resp.master_exp) {
                                            UserInfo info = user.getMyUserInfo();
                                            info.masterExp = resp.master_exp;
                                            info.setRank(other.getRank() + 1);
                                            resp.rankData.add(i, info);
                                            for (int j = i + 1; j < resp.rankData.size(); j++) {
                                                resp.rankData.get(j).setRank(resp.rankData.get(j).getRank() + 1);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        // The adjusted list replaces the cached one before the callback sees it.
                        ranks[type].setUserInfos(resp.rankData);
                        callback.callback(ranks[type]);
                    }
                    removeStrongRef(this);
                }
            };
            addStrongRef(nettyCallback);
            try {
                RankRequest req = new RankRequest(nettyCallback.callbackId, user.getUserId(), type, idList);
                GameClientHelper.sendRequest(req, GameClientHelper.requestToByteArray(req), nettyCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
