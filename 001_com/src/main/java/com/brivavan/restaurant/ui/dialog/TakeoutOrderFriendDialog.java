/*
 * Shows a visited friend's takeout orders and lets the player supply one of the order's items for
 * them. setVisible starts the server fetch into user.gameData.orders. paint and the pointer
 * handlers then read the shared selection state: selectedOrder, selectedItem and the cached
 * itemRewards. A press on a bubble or item slot changes the selection at once, while the item
 * popup's button and the helper avatars act only on release. Missing helper profiles are requested
 * in the background and drawn once they arrive in user's info cache.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderRequestBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

/**
 * Modal notification panel. Its layout boxes come from frames of one sprite file, so every index
 * into uiArea, popRight, popLeft, orderArea and itemArea is tied to that sprite's data.
 */
public class TakeoutOrderFriendDialog extends Notification {

    private long lastUpdateTime;
    /**
     * Counter raised on every opening. Each fetch callback keeps its own copy and acts only if it
     * still matches, so a reply from an earlier opening is dropped.
     */
    private int ordersRequest;
    public boolean loading;

    /**
     * The visited player whose orders are listed, copied from mm.visit when the dialog opens.
     */
    public UserBean user;
    public TakeoutOrderBean selectedOrder;
    /**
     * Index into selectedOrder.items and selectedOrder.status, or -1 when no item popup is open.
     * It is only set to an item whose status is -1.
     */
    public int selectedItem = -1;
    /**
     * Reward list for the open popup, built lazily in paint. It is reset to null whenever
     * selectedItem changes so the next frame rebuilds it.
     */
    public ArrayList<RewardBean> itemRewards = null;

    public MGC2MapManager mm;

    public Playerr anim;
    /**
     * Panel layout. Slot 0 is the close button, 10..19 are the item slots, 20..25 are the order
     * bubbles, and 6 and 36 are where paint draws the timer and the remaining-help count.
     */
    public CollisionArea[] uiArea;
    /**
     * Popup boxes given relative to an item slot's centre. Box 0 is the whole popup, 1 the
     * caption, 2..4 the reward rows, 5 a help region and 6 the fill button.
     */
    public CollisionArea[] popRight;
    public CollisionArea[] popLeft;
    public CollisionArea[] orderArea;
    public CollisionArea[] itemArea;

    public TakeoutOrderFriendDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // All five layouts are read once here. Every later lookup by index assumes these frames
        // hold at least as many areas as the code indexes.
        uiArea = anim.getAction(0).getFrame(70).getReformedCollisionAreas();
        popRight = anim.getAction(0).getFrame(68).getCollisionAreas();
        popLeft = anim.getAction(0).getFrame(69).getCollisionAreas();
        orderArea = anim.getAction(1).getFrame(89).getCollisionAreas();
        itemArea = anim.getAction(1).getFrame(90).getCollisionAreas();

        appear = bigPanel;
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        if (v) {
            MGC2Main.instance.handler.notifyEvents("takeout_friend_open");
            // loading stays true until a result or a refusal arrives, and paint shows a spinner
            // while it is set. The list is emptied first, so orders from an earlier opening are
            // not drawn while waiting.
            loading = true;
            // The visited user's order list is cleared before the request, which is why the
            // callback can simply addAll the reply.
            user = mm.visit;
            selectedOrder = null;
            user.gameData.orders.clear();
            lastUpdateTime = UserBean.getCurrTimeMM();
            // The captured request number lets both callbacks tell whether the dialog was reopened
            // before the server answered.
            final int request = ++ordersRequest;
            mm.client.getFriendsTakeoutOrders(user.getUserId(), new Callback() {
                @Override
                public void callback(int code) {
                    // A failure code only matters for the latest request, and then it ends the
                    // spinner with a generic error toast.
                    if (request == ordersRequest) {
                        loading = false;
                        ToastMessage.showToast(Lan.errorCode[0][0]);
                    }
                }

                @Override
                public void callback(Object data) {
                    // A null reply is ignored. In that case loading is not cleared by this
                    // callback.
                    if (data != null && request == ordersRequest) {
                        loading = false;
                        ArrayList<TakeoutOrderBean> orders = (ArrayList<TakeoutOrderBean>) data;
                        user.gameData.orders.addAll(orders);
                        // The first order whose place_id is 0 becomes the selection, so the dialog
                        // opens on that bubble. If none has place_id 0, selectedOrder stays null
                        // and no items are drawn.
                        selectedItem = -1;
                        for (int i = 0; i < user.gameData.orders.size(); i++) {
                            TakeoutOrderBean order = user.gameData.orders.get(i);
                            if (order.place_id == 0) {
                                selectedOrder = order;
                                for (int j = 0; j < order.status.size(); j++) {
                                    int tid = order.status.get(j);
                                    // Status entries above zero hold the user id of whoever filled
                                    // that item. Only ids missing from user's cache are fetched,
                                    // so each visible helper gets a name and avatar.
                                    if (tid > 0) {
                                        if (user.getUserInfoBean(tid) == null) {
                                            final UserInfoBean infoBean = new UserInfoBean();
                                            mm.client.getUserInfo(tid, false, new Callback() {
                                                @Override
                                                public void callback(Object data) {
                                                    // The first returned profile is stored. Until this
                                                    // arrives, paint falls back to the item name and a
                                                    // placeholder avatar.
                                                    ArrayList<UserInfo> list = (ArrayList<UserInfo>) data;
                                                    infoBean.setUserInfo(list.get(0));
                                                    user.addToTotalUserInfos(infoBean);
                                                }
                                            });
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * index is a place_id, not a list position: pointerPressed passes 0..5 for bubbles 20..25. If
     * no order sits at that place, nothing changes. Otherwise the popup closes and any unknown
     * helper profiles are requested, as in setVisible.
     */
    public void selectOrder(int index) {
        TakeoutOrderBean order = user.gameData.getTakeoutOrdersByPlaceId(index);
        if (order != null) {
            selectedOrder = order;
            selectedItem = -1;
            for (int j = 0; j < order.status.size(); j++) {
                int tid = order.status.get(j);
                if (tid > 0) {
                    if (user.getUserInfoBean(tid) == null) {
                        final UserInfoBean infoBean = new UserInfoBean();
                        mm.client.getUserInfo(tid, false, new Callback() {
                            @Override
                            public void callback(Object data) {
                                ArrayList<UserInfo> list = (ArrayList<UserInfo>) data;
                                infoBean.setUserInfo(list.get(0));
                                user.addToTotalUserInfos(infoBean);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void paint(Graphics g, float transX, float transY) {
        // Layers are drawn back to front: panel backgrounds, order bubbles, the selected order's
        // items, header texts and the timer, then the item popup last so it covers the slots
        // beneath it.
        super.paint(g, transX, transY);
        //bg
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
        anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[8]);
        //具体内容背景
        float a = g.a;
        // Only this one background is faded to 45% opacity. The saved alpha is restored straight
        // after so later layers draw at full strength.
        g.setAlpha(a * 0.45f);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
        g.setAlpha(a);
        anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[5]);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[7]);
        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[26]);
        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[6]);
        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[36]);
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);
        anim.getAction(0).getFrame(70).paintFrame(g);
        mm.lanRes.getAction(17).getFrame(3).paintFrame(g, uiArea[37]);
        if (loading) {
            // The rotation argument steps by 45 every 15 main-loop ticks because of the integer
            // division. For example, tick 40 gives 40/15*45 = 90, so the spinner turns in jumps
            // rather than smoothly.
            mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[3].centerX(), uiArea[3].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1, 1);
        }
        // At most the first six orders in the list are drawn. Each one's bubble position comes
        // from uiArea[20 + place_id], not from its list index.
        for (int i = 0; i < 6; i++) {
            if (i < user.gameData.orders.size()) {
                TakeoutOrderBean order = user.gameData.orders.get(i);
                float z = 1;
                // Only the selected bubble shrinks to 0.9 while selectOrderPressed is held, giving
                // press feedback.
                if (selectedOrder != null && selectedOrder.place_id == order.place_id) {
                    if (selectOrderPressed) {
                        z = 0.9f;
                    }
                }

                anim.getAction(1).getFrame(89).paintFrame(g, uiArea[20 + order.place_id], z);
                mm.missionIcon.getAction(1).getFrame(order.customer_id).paintFrame(g, uiArea[20 + order.place_id].centerX() + 1, uiArea[20 + order.place_id].centerY() - 10, 0, true, z, z);

                if (order.isFinished(UserBean.getCurrTimeMM())) {//已配送
                    // Finished orders change caption once the current time passes finish_time by
                    // 14400000, which is four hours if these times are milliseconds as
                    // mmToTimeHHMMSS implies.
                    if (UserBean.getCurrTimeMM() > (order.finish_time + 14400000L)) {
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][7], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                    } else {
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][5], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                    }
                } else {
                    // The checks run in this order: rewarded, then sending, then expired, then
                    // open. So an order that is still sending shows its countdown even after
                    // expire_time.
                    if (order.total_status == TakeoutOrderBean.STATUS_TOTAL_REWARDED) {
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][23], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                    } else if (order.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING) {//配送中
                        anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[20 + order.place_id].centerX() + orderArea[2].centerX(), uiArea[20 + order.place_id].centerY() + orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
                        mm.font.setSize(20);
                        // Sending orders show the time left until finish_time inside the
                        // yellow-text box placed by orderArea[2].
                        mm.font.drawString(g, Tool.mmToTimeHHMMSS(order.finish_time - UserBean.getCurrTimeMM(), true), uiArea[20 + order.place_id].centerX() + orderArea[2].centerX(), uiArea[20 + order.place_id].centerY() + orderArea[2].centerY(), 3, 0xFFFF00);
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][15], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                    } else if (UserBean.getCurrTimeMM() > order.expire_time) {
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][14], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                    } else {
                        mm.font.setSize(20);
                        mm.font.setScale(z);
                        mm.font.drawString(g, Lan.takeout[1][4], uiArea[20 + order.place_id].centerX(), uiArea[20 + order.place_id].centerY() + z * 52, 3, 0x444444);
                        long time = order.expire_time - UserBean.getCurrTimeMM();
                        // Open orders show an expiry countdown only in the last 3600000 of their
                        // life. For example, 2400000 left shows the box, while 4000000 left shows
                        // the caption alone.
                        if (time < 3600000L) {
                            anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[20 + order.place_id].centerX() + orderArea[2].centerX(), uiArea[20 + order.place_id].centerY() + orderArea[2].centerY(), orderArea[2].width, orderArea[2].height);
                            mm.font.setSize(20);
                            mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[20 + order.place_id].centerX() + orderArea[2].centerX(), uiArea[20 + order.place_id].centerY() + orderArea[2].centerY(), 3, 0xFFFF00);
                        }
                    }
                }
            }
        }

        long time = 0;
        if (selectedOrder != null) {
            anim.getAction(1).getFrame(95).paintFrame(g, uiArea[20 + selectedOrder.place_id].centerX(), uiArea[20 + selectedOrder.place_id].centerY(), 0, true, selectOrderPressed ? 0.9f : 1, selectOrderPressed ? 0.9f : 1);
            // Items and status are read in parallel by index, so status must hold at least as many
            // entries as items. Each item i is drawn in slot uiArea[10 + i], which gives room for
            // ten items.
            for (int i = 0; i < selectedOrder.items.size(); i++) {
                RewardBean bean = selectedOrder.items.get(i);
                int tid = selectedOrder.status.get(i);
                int star = selectedOrder.getStar(i);
                mm.font.setSize(24);
                float tw = mm.font.getWidth(bean.getItemName());
                // Long names are shrunk to fit the slot minus 40. For example, a 200-wide slot and
                // a 200-wide name give a scale of 160/200 = 0.8.
                if (tw > uiArea[10 + i].width - 40) {
                    mm.font.setScale((uiArea[10 + i].width - 40) / tw);
                }
                // time is overwritten on every pass but always with the same value. It is used
                // after the loop for the big timer, and stays 0 when no order or no items are
                // selected.
                time = selectedOrder.expire_time - UserBean.getCurrTimeMM();
                // Status 0 and -2 use the plain slot frame with brown text, while -1 and helper
                // ids use the other frame with white text. A filled slot shows the helper's
                // nickname once their profile is cached.
                if (tid == 0) {
                    anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10 + i]);
                    mm.font.drawString(g, bean.getItemName(), uiArea[10 + i].centerX(), uiArea[10 + i].centerY() - 75, 3, 0xB17668);
                } else if (tid == -1) {
                    anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10 + i]);
                    mm.font.drawString(g, bean.getItemName(), uiArea[10 + i].centerX(), uiArea[10 + i].centerY() - 75, 3, 0xFFFFFF);
                } else if (tid == -2) {
                    anim.getAction(1).getFrame(90).paintFrame(g, uiArea[10 + i]);
                    mm.font.drawString(g, bean.getItemName(), uiArea[10 + i].centerX(), uiArea[10 + i].centerY() - 75, 3, 0xB17668);
                } else if (tid > 0) {
                    anim.getAction(1).getFrame(91).paintFrame(g, uiArea[10 + i]);
                    UserInfoBean infoBean = user.getUserInfoBean(tid);
                    if (infoBean != null) {
                        float width = mm.font.getWidth(infoBean.getUserInfo().nick_name);
                        if (width > uiArea[10 + i].width - 40) {
                            mm.font.setScale((uiArea[10 + i].width - 40) / width);
                        }
                        mm.font.drawString(g, infoBean.getUserInfo().nick_name, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() - 75, 3, 0xFFFFFF);
                    } else {
                        mm.font.drawString(g, bean.getItemName(), uiArea[10 + i].centerX(), uiArea[10 + i].centerY() - 75, 3, 0xFFFFFF);
                    }
                }
                mm.user.drawIcon(g, bean.type, bean.id, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), 0.75f);
                if (bean.type == 21) {
                    // For dishes the player's count is storage plus market stock. Slots already
                    // filled (-2 or a helper id) show as complete by copying the target.
                    int sum = mm.user.gameData.getStorageDishSum(bean.id) + mm.user.gameData.getMarketStorageSum(bean.id);
                    int finalSum = bean.finalSum;
                    if (tid == -2 || tid > 0) {
                        sum = finalSum;
                    }
                    // If the order asks for a higher star than the player's own menu entry, the
                    // count is forced to 0. This keeps it red, matching the check that blocks
                    // helping in pointerReleased.
                    if (star > mm.user.gameData.getMenu(bean.id).getStar()) {
                        sum = 0;
                    }
                    if (sum < finalSum) {
                        g.setColor(0xFF0000, g.a);
                        // The count is scaled to fit itemArea[2] but never enlarged. A 120-wide
                        // text in an 80-wide box gives 0.67, and a 50-wide text stays at 1.
                        float sc = itemArea[2].width / mm.whiteFont.getWidth(sum + "/" + finalSum);
                        if (sc > 1) {
                            sc = 1;
                        }
                        mm.whiteFont.drawString(g, sum + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                        //FFFFFF
                        g.setColor(0xFFFFFF, g.a);
                        // The full "sum/target" is drawn in red first. It is then redrawn in white
                        // with each digit of sum turned into a space, so the slash and target turn
                        // white while the count keeps the warning colour. For example, sum 3 and
                        // target 10 draws "3/10" in red, then " /10" in white.
                        String dummy = "";
                        for (int j = 0; j < (sum + "").length(); j++) {
                            dummy += " ";
                        }
                        mm.whiteFont.drawString(g, dummy + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                    } else {
                        // Same two-pass drawing as above, but in green when the player holds
                        // enough.
                        g.setColor(0xFF00, g.a);
                        float sc = itemArea[2].width / mm.whiteFont.getWidth(sum + "/" + finalSum);
                        if (sc > 1) {
                            sc = 1;
                        }
                        mm.whiteFont.drawString(g, sum + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                        //FFFFFF
                        g.setColor(0xFFFFFF, g.a);
                        String dummy = "";
                        for (int j = 0; j < (sum + "").length(); j++) {
                            dummy += " ";
                        }
                        mm.whiteFont.drawString(g, dummy + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                    }
                    // Stars appear only for requirements above one. Five dim stars sit at offsets
                    // -40..40, then the first star of them are overdrawn, so star 3 fills -40, -20
                    // and 0.
                    if (star > 1) {
                        for (int s = 0; s < 5; s++) {
                            anim.getAction(1).getFrame(20).paintFrame(g, uiArea[10 + i].centerX() + (s - 2) * 20, uiArea[10 + i].y + 75, 0.5f);
                        }
                        for (int j = 0; j < star; j++) {
                            anim.getAction(1).getFrame(21).paintFrame(g, uiArea[10 + i].centerX() + (j - 2) * 20, uiArea[10 + i].y + 75, 0.5f);
                        }
                    }
                } else if (bean.type == 42) {
                    // Ingredients (type 42) use a plain inventory count and have no star rule.
                    int sum = mm.user.gameData.getItemSum(bean.type, bean.id);
                    int finalSum = bean.finalSum;
                    if (tid == -2 || tid > 0) {
                        sum = finalSum;
                    }
                    if (sum < finalSum) {
                        g.setColor(0xFF0000, g.a);
                        float sc = itemArea[2].width / mm.whiteFont.getWidth(sum + "/" + finalSum);
                        if (sc > 1) {
                            sc = 1;
                        }
                        mm.whiteFont.drawString(g, sum + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                        //FFFFFF
                        g.setColor(0xFFFFFF, g.a);
                        String dummy = "";
                        for (int j = 0; j < (sum + "").length(); j++) {
                            dummy += " ";
                        }
                        mm.whiteFont.drawString(g, dummy + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                    } else {
                        g.setColor(0xFF00, g.a);
                        float sc = itemArea[2].width / mm.whiteFont.getWidth(sum + "/" + finalSum);
                        if (sc > 1) {
                            sc = 1;
                        }
                        mm.whiteFont.drawString(g, sum + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                        //FFFFFF
                        g.setColor(0xFFFFFF, g.a);
                        String dummy = "";
                        for (int j = 0; j < (sum + "").length(); j++) {
                            dummy += " ";
                        }
                        mm.whiteFont.drawString(g, dummy + "/" + finalSum, uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 75, 3, sc);
                    }
                }
                // Status -1 gets a caption label, -2 a stamp from the language sheet, and a helper
                // id gets that user's avatar.
                if (tid == -1) {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, Lan.takeout[1][6], uiArea[10 + i].centerX(), uiArea[10 + i].centerY() + 45, 3, 0x444444, 0xFFFFFF, 2);
                } else if (tid == -2) {
                    mm.lanRes.getAction(17).getFrame(6).paintFrame(g, uiArea[10 + i]);
                } else if (tid > 0) {
                    UserInfoBean userInfoBean = user.getUserInfoBean(tid);
                    // The avatar has three states: the loaded image, a gender placeholder with a
                    // spinner while the download runs, or the placeholder alone. Uncached helpers
                    // get the placeholder and the non-VIP frame.
                    if (userInfoBean != null && userInfoBean.getAvatar() != null) {
                        if (userInfoBean.getAvatar().getImage() != null) {
                            g.drawImage(userInfoBean.getAvatar().getImage(), uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width - 4, itemArea[0].height - 4, 3);
                        } else if (userInfoBean.getAvatar().loadingAvatar()) {
                            mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width, itemArea[0].height);
                            mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1, 1);
                        } else {
                            mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width, itemArea[0].height);
                        }
                        int vipLevel = userInfoBean.getVipLevel();
                        // VIP helpers get the alternate frame (60 instead of 59) and an extra
                        // badge at the slot's lower right.
                        mm.chatDialog.anim.getAction(1).getFrame(vipLevel > 0 ? 60 : 59).paintNinePatch(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width, itemArea[0].height);
                        if (vipLevel > 0) {
                            mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[10 + i].right() - 23, uiArea[10 + i].centerY() + itemArea[0].bottom() + 6, 0.6f);
                        }
                    } else {
                        mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width, itemArea[0].height);
                        mm.chatDialog.anim.getAction(1).getFrame(59).paintNinePatch(g, uiArea[10 + i].centerX(), uiArea[10 + i].centerY(), itemArea[0].width, itemArea[0].height);
                    }
                }
            }
        }

        mm.font.setSize(28);
        mm.font.drawString(g, Lan.takeout[2][1], uiArea[5].centerX(), uiArea[5].centerY(), 3, 0xFFFFFF);
        mm.font.setSize(24);
        mm.font.drawString(g, "" + user.gameData.orderHelpLeft, uiArea[36].centerX(), uiArea[36].centerY(), 3, 0xffffff);
        mm.font.setSize(28);
        // The big timer shows dashes once every item is prepared or the order is sending, since
        // expiry no longer applies. Otherwise it counts down to expire_time.
        if (selectedOrder != null && (selectedOrder.isAllPrepared() || selectedOrder.total_status == TakeoutOrderBean.STATUS_TOTAL_SENDING)) {
            mm.font.drawString(g, "--:--:--", uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xFFFFFF);
        } else {
            mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, true), uiArea[6].centerX(), uiArea[6].centerY(), 3, 0xFFFFFF);
        }

        // The size check guards against a selectedItem left over from a longer order.
        if (selectedItem != -1 && selectedOrder != null && selectedOrder.items.size() > selectedItem) {
            int tid = selectedOrder.status.get(selectedItem);
            RewardBean bean = selectedOrder.items.get(selectedItem);
            CollisionArea baseArea = uiArea[10 + selectedItem];
            // items in these slots open their popup to the left
            boolean right = true;
            CollisionArea[] area = popRight;
            // This slot set must match the one in pointerPressed and pointerReleased, or the popup
            // would be drawn on one side and hit-tested on the other.
            if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                area = popLeft;
                right = false;
            }
            if (right) {
                anim.getAction(1).getFrame(93).paintNinePatchP(g, baseArea.centerX() + area[0].centerX(), baseArea.centerY() + area[0].centerY(), area[0].width, area[0].height, 0.4f);
            } else {
                anim.getAction(1).getFrame(94).paintNinePatchP(g, baseArea.centerX() + area[0].centerX(), baseArea.centerY() + area[0].centerY(), area[0].width, area[0].height, 0.4f);
            }

            mm.font.setSize(24);
            if (itemRewards == null) {
                // The reward list is built once per selection, with the star flag set only when
                // more than one star is required.
                itemRewards = user.gameData.getOrderItemReward(selectedOrder.items.get(selectedItem), false, false, selectedOrder.getStar(selectedItem) > 1);
            }
            // Popup contents are drawn only for status -1, which is the only status that can be
            // selected. At most three rewards fit in boxes 2..4.
            if (tid == -1) {
                for (int i = 0; i < itemRewards.size(); i++) {
                    if (i < 3) {
                        RewardBean bean2 = itemRewards.get(i);
                        mm.user.drawIcon(g, bean2.type, bean2.id, baseArea.centerX() + area[2 + i].x + 35, baseArea.centerY() + area[2 + i].centerY(), 0.4f);
                        mm.activityFont.drawString(g, "x" + bean2.finalSum, baseArea.centerX() + area[2 + i].x + 50, baseArea.centerY() + area[2 + i].centerY() + 15, 3, 0.5f);
                    } else {
                        break;
                    }
                }
                mm.font.setSize(24);
                if (bean.type == 21) {
                    mm.font.drawString(g, Lan.takeout[1][10], baseArea.centerX() + area[1].centerX(), baseArea.centerY() + area[1].centerY(), 3, 0xB46F5F);
                } else if (bean.type == 42) {
                    mm.font.drawString(g, Lan.takeout[1][11], baseArea.centerX() + area[1].centerX(), baseArea.centerY() + area[1].centerY(), 3, 0xB46F5F);
                }
                mm.button.getAction(42).getFrame(fillItemPressed ? 1 : 0).paintFrame(g, baseArea.centerX() + area[6].centerX(), baseArea.centerY() + area[6].centerY());
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][24], baseArea.centerX() + area[6].centerX(), baseArea.centerY() + area[6].centerY() + (fillItemPressed ? -2 : -5), 3, 0x138200, 0xFFFFFF, 2);
            }
        }
        // The transform is reset so scaling used for this dialog does not leak into whatever is
        // painted next.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // After this, anim is null. Painting or reading uiArea-based frames again would need a new
        // dialog.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * Press flags remember where a gesture began. pointerReleased acts only when the press and
     * release land on the same control, and then resets all four flags.
     */
    private boolean closePressed;
    private boolean helpPressed;
    private boolean fillItemPressed;
    private boolean selectOrderPressed;

    @Override
    public boolean pointerPressed(float x, float y) {
        // Only the first matching control in this chain is flagged. Bubbles 20..25 select at once
        // on press, which resets selectedItem to -1 before the popup check below.
        if (uiArea[0].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[20].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(0);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[21].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(1);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[22].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(2);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[23].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(3);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[24].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(4);
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[25].contains(x, y)) {
            selectOrderPressed = true;
            selectOrder(5);
            SoundPlayer.play("btn_bubble2");
        }

        // A press inside the open popup is consumed here and returns early, so it cannot close or
        // change the item selection below.
        if (selectedOrder != null && selectedItem != -1) {
            CollisionArea baseArea = uiArea[10 + selectedItem];
            CollisionArea[] area = popRight;
            if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                area = popLeft;
            }
            if (area[0].contains(x - baseArea.centerX(), y - baseArea.centerY())) {
                if (area[5].contains(x - baseArea.centerX(), y - baseArea.centerY())) {
                    // helpPressed is set only when the item still has the not-finished status.
                    if (selectedOrder.status.get(selectedItem) == TakeoutOrderBean.STATUS_NOT_FINISH) {
                        helpPressed = true;
                    }
                    return super.pointerPressed(x, y);
                } else if (area[6].contains(x - baseArea.centerX(), y - baseArea.centerY())) {
                    fillItemPressed = true;
                }
                return super.pointerPressed(x, y);
            }
        }
        if (selectedOrder != null) {
            // ret holds the selection before this press. If the press leaves it unchanged, the
            // popup toggles closed. So tapping the open item again, or anywhere outside the popup
            // that does not pick another status -1 item, closes it.
            int ret = selectedItem;
            for (int i = 10; i < 20; i++) {
                if (uiArea[i].contains(x, y)) {
                    int a = i - 10;
                    if (a < selectedOrder.items.size()) {
                        int tid = selectedOrder.status.get(a);
                        // Only status -1 items open a popup. Pressing a filled slot leaves the
                        // selection as it was, so an open popup closes.
                        if (tid == -1) {
                            selectedItem = a;
                            itemRewards = null;
                        }
                    }
                    break;
                }
            }
            if (ret != -1 && ret == selectedItem) {
                selectedItem = -1;
                itemRewards = null;
            }
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(final float x, final float y) {
        boolean insidePopup = false;
        // The dialog closes only if the close button was both pressed and released.
        if (uiArea[0].contains(x, y)) {
            if (closePressed) {
                hide(false);
            }
        }
        if (selectedOrder != null && selectedItem != -1) {
            CollisionArea baseArea = uiArea[10 + selectedItem];
            CollisionArea[] area = popRight;
            if (selectedItem == 3 || selectedItem == 4 || selectedItem == 8 || selectedItem == 9) {
                area = popLeft;
            }
            // insidePopup is worked out before the fill action can clear selectedItem. This stops
            // the same release from also opening a helper profile in the slot under the popup.
            insidePopup = area[0].contains(x - baseArea.centerX(), y - baseArea.centerY());
            // The fill action runs when the release is on the button after a press on it. It is
            // blocked only if the release also lies in region 5 after a press that set
            // helpPressed.
            if ((!area[5].contains(x - baseArea.centerX(), y - baseArea.centerY()) || !helpPressed)
                    && area[6].contains(x - baseArea.centerX(), y - baseArea.centerY()) && fillItemPressed) {
                // A helper id opens that user's profile. A callback code of 10 also closes this
                // dialog.
                if (selectedOrder.status.get(selectedItem) > 0) {
                    final UserInfoDialog dialog = new UserInfoDialog(mm);
                    dialog.setData(selectedOrder.status.get(selectedItem));
                    dialog.setCallback(new Callback() {
                        @Override
                        public void callback(int data) {
                            if (data == 10) {
                                hide(false);
                            }
                        }
                    });
                    MGC2MapManager.addNotification(dialog);
                } else {
                    RewardBean bean = selectedOrder.items.get(selectedItem);
                    boolean isLackOfMats = false;
                    int price, sum;
                    if (bean.type == 21) {
                        // Helping needs enough of the dish across storage and market, and a menu
                        // star at least equal to the required star. This is the same rule paint
                        // uses to colour the count.
                        if (mm.user.gameData.getStorageDishSum(bean.id) + mm.user.gameData.getMarketStorageSum(bean.id)
                                >= bean.finalSum && selectedOrder.getStar(selectedItem) <= mm.user.gameData.getMenu(bean.id).getStar()) {
                            isLackOfMats = false;
                        } else {
                            isLackOfMats = true;
                        }
                        price = MenuDef.datas.get(bean.id).Price;
                        sum = bean.finalSum;
                    } else if (bean.type == 42) {
                        if (mm.user.gameData.getItemSum(bean.type, bean.id) >= bean.finalSum) {
                            isLackOfMats = false;
                        } else {
                            isLackOfMats = true;
                        }
                        price = M_MainIngreDef.datas.get(bean.id).Price;
                        sum = bean.finalSum;
                    }
                    if (!isLackOfMats) {
                        // The request copies the order's identity and the item's index and reward.
                        // friend_id is taken from the visited user.
                        TakeoutOrderRequestBean request = new TakeoutOrderRequestBean();
                        request.user_id = selectedOrder.user_id;
                        request.user_family = selectedOrder.user_family;
                        request.friend_id = user.getUserId();
                        request.expire_time = selectedOrder.expire_time;
                        request.friend_name = selectedOrder.nick_name;
                        request.order_id = selectedOrder.order_id;
                        request.item_id = selectedItem;
                        request.item_bean = selectedOrder.items.get(selectedItem);
                        final int _selectedItem = selectedItem;
                        final TakeoutOrderBean _selectedOrder = selectedOrder;
                        mm.client.helpFriendTakeoutOrder(request, new Callback() {
                            @Override
                            public void callback(int data) {
                                // Only a reply code of 0 marks the slot as filled by the player.
                                // The change is made on the order captured at send time, so it
                                // still applies if the selection has moved.
                                if (data == 0) {
                                    _selectedOrder.status.set(_selectedItem, mm.user.getUserId());
                                }
                            }
                        });

                        // The popup closes as soon as the request is sent, without waiting for the
                        // reply.
                        selectedItem = -1;
                    } else {
                        ToastMessage.showToast(Lan.takeout[0][11]);
                    }

                }
            }
        }
        if (selectedOrder != null && !insidePopup) {
            // Outside the popup, releasing over a filled slot with a helper id opens that helper's
            // profile. Empty and -1/-2 slots do nothing on release.
            for (int i = 10; i < 20; i++) {
                if (uiArea[i].contains(x, y)) {
                    int a = i - 10;
                    if (a < selectedOrder.items.size()) {
                        final int tid = selectedOrder.status.get(a);
                        if (tid > 0) {
                            final UserInfoDialog dialog = new UserInfoDialog(mm);
                            dialog.setData(tid);
                            dialog.setCallback(new Callback() {
                                @Override
                                public void callback(int data) {
                                    if (data == 10) {
                                        hide(false);
                                    }
                                }
                            });
                            MGC2MapManager.addNotification(dialog);
                        }
                    }
                    break;
                }
            }
        }

        // All press flags are cleared on every release so the next gesture starts fresh.
        closePressed = false;
        helpPressed = false;
        fillItemPressed = false;
        selectOrderPressed = false;
        return super.pointerReleased(x, y);
    }


}
