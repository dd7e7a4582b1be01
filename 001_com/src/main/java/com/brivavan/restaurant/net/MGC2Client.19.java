package com.brivavan.restaurant.net;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.DynamicResDownloader;
import com.brivavan.engine.util.DynamicResLoader;
import com.brivavan.engine.util.Tool;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.Message;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.WorkRecord;
import com.brivavan.moegirlcafe.bean.archive.UserBorrowedStaffs;
import com.brivavan.moegirlcafe.callback.NettyCallback;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.msg.GetMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.GetMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.RemoveMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.RemoveMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendMessageRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendMessageResponse;
import com.brivavan.moegirlcafe.cmd.msg.SendRequestWorkMailRequest;
import com.brivavan.moegirlcafe.cmd.msg.SendRequestWorkMailResponse;
import com.brivavan.moegirlcafe.cmd.msg.UpdateMailStatusRequest;
import com.brivavan.moegirlcafe.cmd.msg.UpdateMailStatusResponse;
import com.brivavan.restaurant.MGC2DeviceHandler;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.dialog.RewardDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.CommonUserBean;
import java.io.DataInputStream;
import java.util.ArrayList;

/**
 * 网络中心
 *
 */
public class MGC2Client implements DynamicResDownloader, DynamicResLoader {
    public static MGC2Client instance;
    public UserBean user;
    public MGC2MapManager mm;
    public MGC2DeviceHandler handler;
    public CommonUserBean bean;

    /**
     * Fixed at 1200 slots, so any index into it must be within 0..1199.
     */
    private boolean[] connecting = new boolean[1200];

    public void getMessageList(final int requestPage, final boolean readAllBar, final ArrayList<String> friends, final Callback callback) {
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                GetMessageResponse resp = (GetMessageResponse) obj;
                if (resp.code == 1000) {
                    callback.callback(resp.bean);
                } else {
                    // Failures pass null, so callers must handle a null result.
                    callback.callback(null);
                    System.out.println("无法获取店内留言");
                }
                removeStrongRef(this);
            }
        };
        // Registered before sending and released by the callback itself once the response is
        // handled.
        addStrongRef(cb);
        try {
            GetMessageRequest request = new GetMessageRequest(cb.callbackId, user.getUserId(), requestPage, readAllBar, friends);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int sendTime;

    public void checkCouldScrollMessage(ArrayList<Message> messageList) {
        ArrayList<String> uuids = new ArrayList<>();
        final ArrayList<Message> scrolls = new ArrayList<>();
        try {
            DataBase db = new DataBase(Statics.mainArchivePath + user.getUserId() + "/", "userMsg");
            db.setAntiCrack(true);
            if (db.exists()) {
                DataInputStream dis = db.getDataInputStream();
                // Record layout is an int count followed by that many UTF strings, matching what
                // is written below.
                int recSum = dis.readInt();
                for (int i = 0; i < recSum; i++) {
                    uuids.add(dis.readUTF());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only ids not yet seen are scrolled. Adding each id as it is seen also keeps duplicates
        // within messageList from scrolling twice. When the file is missing or unreadable, every
        // message counts as new.
        for (int i = 0; i < messageList.size(); i++) {
            String uuid = messageList.get(i).uuid;
            if (!uuids.contains(uuid)) {
                uuids.add(uuid);
                scrolls.add(messageList.get(i));
            }
        }
        
        // Scroll setup runs on the rendering thread; it is posted before the id file is rewritten.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mm.danmuManager.init(scrolls, true);
            }
        });
        
        // Oldest ids sit at the front because new ones are appended, so trimming from index 0
        // keeps the 200 most recent. For example, 195 stored plus 10 new gives 205, and the first
        // 5 are dropped.
        while (uuids.size() > 200) {
            uuids.remove(0);
        }
        try {
            DataBase db = new DataBase(Statics.mainArchivePath + user.getUserId() + "/", "userMsg");
            db.setAntiCrack(true);
            db.putInt(uuids.size());
            for (int i = 0; i < uuids.size(); i++) {
                db.putUTF(uuids.get(i));
            }
            db.storeRec();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeMessage(final String uuid, final Callback callback) {
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                RemoveMessageResponse resp = (RemoveMessageResponse) obj;
                if (resp.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][62]);
                    for (int i = 0; i < user.messageBean.messageList.size(); i++) {
                        Message msg = user.messageBean.messageList.get(i);
                        if (msg.uuid.equals(uuid)) {
                            user.messageBean.messageList.remove(i);
                            break;
                        }
                    }
                    // The callback runs only on success; on other codes the caller is not
                    // notified. Only the first message with the matching uuid is removed.
                    callback.callback(0);
                } else {
                    System.out.println("无法删除留言");
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            RemoveMessageRequest request = new RemoveMessageRequest(cb.callbackId, user.getUserId(), uuid);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(final String msg_str, final byte[] voiceMsg, int toUid, int type, int style, int color, boolean isPrivate, final String tag, final boolean isReply, final boolean refreshDanmu) {

        // Counts every call, whether or not the server accepts the message.
        sendTime++;

        final Message msg = new Message();
        msg.time = UserBean.getCurrTimeMM();
        msg.fromUserId = user.getUserId();
        msg.fromUserName = user.getUserData().nick_name;
        msg.toUserId = toUid;
        msg.content = msg_str;
        msg.style = style;
        msg.color = color;
        msg.isPrivate = isPrivate;
        msg.type = type;
        if (type == 1) {
            // For voice messages the content becomes a key of the form
            // voicemsg_<from>_<to>_<time>, e.g. voicemsg_12_34_1000. The same key names the .wav
            // file saved after a successful send.
            msg.content = "voicemsg_" + user.getUserId() + "_" + toUid + "_" + msg.time;
            msg.setVoiceMsg(voiceMsg);
        }

        // Captured when the message is sent, so a later change of the visited shop does not affect
        // the request.
        final boolean isSendToBlockedShop = mm.visit != null && mm.visit.isBlocked;
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                SendMessageResponse resp = (SendMessageResponse) obj;
                if (resp.code == 1000) {
                    ToastMessage.showToast(Lan.info[0][64]);
                    // Replies and sends without refreshDanmu only get the toast: no local list
                    // update, no danmu and no local voice file.
                    if (!isReply && refreshDanmu) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (mm.visit != null) {
                                    mm.visit.messageBean.add(msg);
                                }
                                if (mm.friendsMsgList != null) {
                                    mm.friendsMsgList.initData();
                                }
                                if (!isPrivate) {
                                    mm.danmuManager.add(msg);
                                }

                                mm.client.syncMonitor(109, -1, 1);
                                mm.msgContent = "";
                                if (type == 1) {
                                    FileHandle file = Gdx.files.external(Statics.mainArchivePath + "/voice/");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    file = Gdx.files.external(Statics.mainArchivePath + "/voice/" + msg.content + ".wav");
                                    file.writeBytes(voiceMsg, false);
                                }
                            }
                        });
                    }
                } else if (resp.code == 1012) {
                    // {0} in the localized text is replaced with the remaining time from
                    // resp.time.
                    ToastMessage.showToast(Lan.errorCode[0][7].replace("{0}", Tool.mmToTimeDDHHMMSS(resp.time)));
                } else if (resp.code == 2) {
                    ToastMessage.showToast(Lan.info[0][144]);
                } else if (resp.code == 1) {
                    ToastMessage.showToast(Lan.info[0][143]);
                } else {
                    handleErrorCode(resp);
                    System.out.println("无法发送留言");
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            SendMessageRequest request = new SendMessageRequest(cb.callbackId, user.getUserId(), msg, isSendToBlockedShop, tag, isReply);

            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBorrowMail(final Mail mail, final boolean isOnline, final Callback callback) {
        MGC2Main.instance.handler.notifyEvents("friends_borrow");
        // The event is sent before this check, so it fires for online sends too. Online sends
        // return 0 at once without a server request, so the request below always carries isOnline
        // as false.
        if (isOnline) {
            callback.callback(0);
            return;
        }

        showConnectDialog(5, 0L, 5000L, true);
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                // Closed first so the dialog goes away for every response code.
                hideConnectDialog();

                SendMailResponse resp = (SendMailResponse) obj;
                if (resp.code == 1000) {
                    // The caller is notified before social points and monitors are updated.
                    callback.callback(0);
                    user.setSocial(resp.socialPt);
                    user.callMonitor(89, -1, resp.socialPt);
                    // A type 3 mail to the developer account returns an attached request-work
                    // mail. It is stored, then borrowed staff, the unread badge and the local mail
                    // file are refreshed.
                    if (mail.type == 3
                            && mail.to_user_id == Statics.DEVELOPER_USER_ID) {
                        Mail attachRequestWorkMail = resp.response;

                        user.addMail(attachRequestWorkMail);
                        getBorrowedStaffs(user.getUserId(), new Callback() {
                            @Override
                            public void callback(Object obj) {
                                if (obj != null) {
                                    UserBorrowedStaffs borrowedStaff = (UserBorrowedStaffs) obj;
                                    user.initBorrowedStaff(borrowedStaff);
                                }
                            }
                        });

                        mm.rightMenuOwn.setUnread(0, user.getAllUnreadMailSum());
                        mm.mailDialog.refreshMailStatus();
                        saveLocalMails();
                    }
                    user.callMonitor(mail.to_user_id, 112, -1, 1, UserBean.getCurrTimeMM());
                    if (mail.to_user_family == user.getFamilyId() && user.isInFamily()) {
                        user.callMonitor(234, -1, 1);
                    }
                    user.addFriendship(mail.to_user_id, 2);
                } else if (resp.code == 1015) {
                    // Code 1015 is reported to the caller as 1001 after the dialog.
                    TextMessage.showTextDialog(null, Lan.errorCode[5][3], Lan.common[1][0]);
                    callback.callback(1001);
                } else {
                    callback.callback(resp.code);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            SendMailRequest request = new SendMailRequest(cb.callbackId, user.getUserId(), mail, isOnline);

            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRequestWorkMail(final Mail mail, int npcType, final boolean showPrompt, boolean isLocalOnly, final Callback callback) {
        // Slot 330 blocks a second request-work mail while one is pending.
        if (isConnecting(330)) {
            ToastMessage.showToast(Lan.connecting[7]);
            return;
        }

        startConnecting(5000L, 330);
        MGC2Main.instance.handler.notifyEvents("friends_request");
        NettyCallback cb = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                // Cleared first so the slot is freed for every response code.
                finishConnecting(330);

                SendRequestWorkMailResponse resp = (SendRequestWorkMailResponse) obj;
                if (resp.code == 1000) {
                    if (showPrompt) {
                        ToastMessage.showToast(Lan.info[0][64]);
                    }
                    // The lent staff is removed from both the restaurant map and the staff room,
                    // and whichever map changed is resorted.
                    Staff staff = user.map.spriteManager.getStaff(mail.attachment.staff.getUid());
                    if (staff != null) {
                        user.map.spriteManager.removePerson(staff);
                        mm.setForceSortRestaurant(true);
                    }
                    Staff staffSR = user.SRMap.spriteManager.getStaff(mail.attachment.staff.getUid());
                    if (staffSR != null) {
                        user.SRMap.spriteManager.removePerson(staffSR);
                        mm.setForceSortStaffRoom(true);
                    }
                    callback.callback(0);
                    user.setSocial(resp.socialPt);
                    user.callMonitor(89, -1, resp.socialPt);
                } else if (resp.code == 1) {
                    if (showPrompt) {
                        ToastMessage.showToast(Lan.info[0][127]);
                    }
                    callback.callback(1);
                } else if (resp.code == 2) {
                    if (showPrompt) {
                        ToastMessage.showToast(Lan.info[0][75]);
                    }
                    callback.callback(1);
                } else if (resp.code == 1015) {
                    TextMessage.showTextDialog(null, Lan.errorCode[5][3], Lan.common[1][0]);
                    callback.callback(1);
                } else {
                    if (showPrompt) {
                        ToastMessage.showToast(Lan.info[0][69]);
                    }
                    callback.callback(1);
                }
                removeStrongRef(this);
            }
        };
        addStrongRef(cb);
        try {
            SendRequestWorkMailRequest request = new SendRequestWorkMailRequest(cb.callbackId, user.getUserId(), mail, npcType, isLocalOnly);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), cb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NettyCallback updateMailCallback = null;

    public void updateMail(final Mail mail, final int status, final Callback callback) {
        // The callback is kept in a field and replaced on every call. The removeStrongRef calls
        // inside it read this field at the time they run.
        updateMailCallback = new NettyCallback() {
            @Override
            public void callback(Object obj) {
                UpdateMailStatusResponse resp = (UpdateMailStatusResponse) obj;
                if (resp.code == 1000) {
                    mail.status = status;
                    saveLocalMails();
                    callback.callback(0);

                    if (status == 6) {
                        user.setSocial(resp.socialPt);
                        user.callMonitor(89, -1, resp.socialPt);

                        user.callMonitor(mail.from_user_id, 111, -1, 1, UserBean.getCurrTimeMM());
                        if (mail.from_user_family == user.getFamilyId() && user.isInFamily()) {
                            user.callMonitor(246, -1, 1);
                        }

                        removeStrongRef(updateMailCallback);
                    } else if (status == 8) {
                        if (user.getFamilyId() > 0 && mail.from_user_family == user.getFamilyId()) {
                            user.callMonitor(245, -1, 1);
                        }
                        user.setSocial(resp.socialPt);
                        // The work record is built on the rendering thread and attached only to
                        // the first vending machine; when the map has none, it is dropped. For
                        // this status the strong reference is released inside the runnable.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                WorkRecord r = new WorkRecord();
                                r.id = resp.workId;
                                r.from_user_id = mail.from_user_id;
                                r.to_user_id = mail.to_user_id;
                                r.device_type = 0;
                                r.staff = mail.attachment.staff;
                                r.staff_name = mail.attachment.staff.getName();
                                r.time = UserBean.getCurrTimeMM();
                                r.from_user_nick = mail.from_nick;
                                r.to_user_nick = mm.user.getNickName();

                                if (mm.user.map.furnitureManager.vendings.size() > 0) {
                                    mm.user.map.furnitureManager.vendings.get(0).setWorkRecord(r);
                                }
                                removeStrongRef(updateMailCallback);
                            }
                        });
                        user.callMonitor(89, -1, resp.socialPt);
                        user.callMonitor(mail.from_user_id, 114, -1, 1, UserBean.getCurrTimeMM());
                    }

                    user.addFurnitures(false, resp.furnitures);
                    user.addCostumes(resp.costumes);
                    user.addStaffs(resp.staffs, true);
                    if (resp.costumes.size() > 0) {
                        mm.refreshDressList();
                    }
                    for (int i = 0; i < resp.rewards.size(); i++) {
                        RewardBean bean = resp.rewards.get(i);
                        user.addRewards(bean, false);
                        if (bean.type == 45) {
                            // Each type 45 reward takes the next staff from the front of
                            // resp.staffs, so the nth such reward pairs with the nth staff. These
                            // staffs were already added by addStaffs above. The list must hold at
                            // least as many entries as there are type 45 rewards, or remove(0)
                            // throws.
                            bean.setGashaponStaff(resp.staffs.remove(0));
                        }
                    }
                    if (resp.furnitures.size() > 0 || resp.rewards.size() > 0) {
                        mm.refreshStorageList();
                    }
                    if (resp.rewards.size() > 0) {
                        RewardDialog dialog = new RewardDialog(mm);
                        dialog.setData(resp.rewards);
                        MGC2MapManager.addNotification(dialog);
                    }
                } else if (resp.code == 2) {
                    // Codes 2 and 0 still apply the requested status locally and save it, while
                    // the caller gets 1. Code 1001 below leaves the mail status unchanged.
                    mail.status = status;
                    saveLocalMails();
                    ToastMessage.showToast(Lan.info[0][66]);
                    callback.callback(1);
                    removeStrongRef(updateMailCallback);
                } else if (resp.code == 0) {
                    ToastMessage.showToast(Lan.info[0][65]);
                    mail.status = status;
                    saveLocalMails();
                    callback.callback(1);
                    removeStrongRef(updateMailCallback);
                } else if (resp.code == 1) {
                    // Code 1 stores status 3 locally rather than the requested status. Type 4
                    // mails get a different toast, but the caller always receives 1.
                    mail.status = 3;
                    saveLocalMails();
                    if (mail.type == 4) {
                        ToastMessage.showToast(Lan.info[0][66]);
                        callback.callback(1);
                    } else {
                        ToastMessage.showToast(Lan.info[0][67]);
                        callback.callback(1);
                    }
                    removeStrongRef(updateMailCallback);
                } else if (resp.code == 1001) {
                    ToastMessage.showToast(Lan.info[0][65]);
                    callback.callback(1);
                    removeStrongRef(updateMailCallback);
                } else {
                    ToastMessage.showToast(Lan.errorCode[0][0] + resp.code);
                    callback.callback(resp.code);
                    removeStrongRef(updateMailCallback);
                }
                // Runs after every response code, so the mail list reflects whatever status was
                // set above.
                mm.mailDialog.refreshMailStatus();
            }
        };
        addStrongRef(updateMailCallback);
        try {
            UpdateMailStatusRequest request = new UpdateMailStatusRequest(updateMailCallback.callbackId, user.getUserId(), mail.uuid, mail.type, status);
            GameClientHelper.sendRequest(request, GameClientHelper.requestToByteArray(request), updateMailCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
