/*
 * Profile card for another player, offering visit, follow, like, flower, market, message and
 * food-truck promote actions. The constructor loads the UI_Infos sprite and uses the numbered
 * collision areas of one of its frames as fixed button and text slots. setData starts loading the
 * avatar and requests the player's details asynchronously. Until that callback fills user, paint
 * draws placeholders and neither pointer handler arms or runs an action. A press arms one flag per
 * button. A release runs that action only if it lands on the same area, then clears every flag.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DetailedUserInfo;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.foodtruck.FoodTruckHelpDialog;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class UserInfoAndPromoteDialog extends Notification {

    public Playerr anim;

    public Avatar avatar;
    public DetailedUserInfo user;

    public CollisionArea area[];

    public MGC2MapManager mm;
    public FoodTruck foodTruck;

    private boolean visitPressed;
    private boolean likePressed;
    private boolean followPressed;
    private boolean cancelPressed;
    private boolean promotePressed;
    private boolean marketPressed;
    private boolean flowerPressed;
    private boolean sendPressed;
    private boolean playing;
    /**
     * Compared with the viewer's own id, so visiting, following, flowers, likes, messages and
     * market viewing do nothing (or show a toast) on one's own card.
     */
    public int visitId;

    /**
     * Text typed through input(). It is drawn clipped inside area[23], sent by the send button,
     * and emptied after a successful send.
     */
    private String msgContent = "";

    /**
     * True when the viewer follows this player or shares their familyId. It greys the follow
     * button, enables the flower button, and becomes true after a follow request answered with
     * code 1000.
     */
    private boolean isMyFollow;

    /**
     * Passed to client.visit when the visit button is released; it must be changed through
     * setVisitType before that release to take effect.
     */
    private int visitType = 2;

    public void setVisitType(int type) {
        visitType = type;
    }

    public UserInfoAndPromoteDialog(MGC2MapManager mm, FoodTruck foodTruck) {
        this.mm = mm;
        this.foodTruck = foodTruck;
        anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
        // Slots used by the handlers: 0 whole panel, 1 close, 16 visit, 17 avatar, 18 voice icon,
        // 19 follow, 20 market, 21 flower, 22 like, 23 message field, 24 send, 26 promote.
        area = anim.getAction(0).frames[15].getReformedCollisionAreas();
        appear = smallPanel;
    }


    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (avatar != null) {
            avatar.clear();
            avatar = null;
        }
    }

    public void setData(int userId) {
        visitId = userId;
        // The avatar starts loading immediately, while details arrive later. paint reads avatar
        // only after user is set, so the two requests may finish in either order.
        avatar = Avatar.getAvatar(userId, 0, mm.user.tryGetModifyAvatarTime(userId), 0, 0, true);
        mm.client.getDetailedUserInfo(userId, new Callback() {
            @Override
            public void callback(Object o) {
                // A null result leaves user null, so the card keeps its placeholders and only a
                // release outside the panel has any effect.
                if (o != null) {
                    user = (DetailedUserInfo) o;
                    isMyFollow = mm.user.isMyFollow(user.userId) ||
                            (mm.user.getFamilyId() == user.familyId);
                }
            }
        });
    }

    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);
        // Background nine-patches are painted first so the buttons and text drawn afterwards sit
        // on top. area[6] uses the map manager's shared dialog sprite.
        anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);
        mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, area[6]);
        anim.getAction(1).getFrame(3).paintNinePatch(g, area[15]);
        anim.getAction(1).getFrame(6).paintNinePatch(g, area[23]);

        // A pressed button is shown by passing 0.9 instead of 1 to paintFrame.
        anim.getAction(2).getFrame(0).paintFrame(g, area[1], cancelPressed ? 0.9f : 1);
        if (user != null) {
            anim.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[11]);
        }
        anim.getAction(1).getFrame(5).paintFrame(g, area[5]);
        anim.getAction(2).getFrame(1).paintFrame(g, area[4]);
        if (user != null) {
            // The avatar slot has three states. A loaded image fills area[17]. While loading, a
            // gender placeholder is drawn with a spinner whose third argument steps by 45 every 15
            // loop ticks, e.g. MAIN_LOOP_N = 37 gives 2 * 45 = 90. Otherwise only the placeholder
            // is drawn.
            if (avatar.getImage() != null) {
                g.drawImage(avatar.getImage(),
                        area[17].centerX(), area[17].centerY(),
                        area[17].width, area[17].height, 3);
            } else {
                if (avatar.loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(),
                            area[17].width, area[17].height);
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(),
                            (Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
                } else {
                    mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(),
                            area[17].width, area[17].height);

                }
            }
        } else {
            mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(),
                    area[17].width, area[17].height);

        }

        if (user != null) {
            mm.infos.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[17].left() + 18f, area[17].bottom() - 27f);
        }

        // For each button action, frame 1 is the pressed look and frame 0 the normal one.
        mm.button.getAction(3).frames[visitPressed ? 1 : 0].paintFrame(g, area[16]);
        mm.button.getAction(93).frames[sendPressed ? 1 : 0].paintFrame(g, area[24]);
        mm.button.getAction(4).frames[promotePressed ? 1 : 0].paintFrame(g, area[26]);

        mm.lanRes.getAction(46).getFrame(1).paintFrame(g, area[20], marketPressed ? 0.9f : 1);

        // The shader is switched around each draw. When already followed, follow is grey and
        // flower normal; otherwise the reverse. Like is drawn exactly once per branch, grey or
        // normal depending on couldRate.
        if (user != null && !isHiding()) {
            if (isMyFollow) {
                g.setShader(Shaders.grayShader);
                mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1);
                if (!couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
                }
                g.setShader(Shaders.defaultShader);
                mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1);
                if (couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
                }
            } else {
                mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1);
                if (couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
                }
                g.setShader(Shaders.grayShader);
                if (!couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1);
                }
                mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1);
                g.setShader(Shaders.defaultShader);
            }
        }


        mm.font.setSize(36);
        mm.font.drawBorderedStringWidth(g, Lan.infos[12][0],
                area[3].centerX(), area[3].centerY(),
                3, 0xA6230F, 0xffffff, 2);

        mm.font.setSize(28);
        // Button labels are raised 8 units while unpressed, so the text drops with the pressed
        // button face.
        mm.font.drawBorderedStringWidth(g, Lan.infos[12][1],
                area[16].centerX(), area[16].centerY() + (visitPressed ? 0 : -8),
                3, 0x138200, 0xffffff, 2);

        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][2],
                area[26].centerX(), area[26].centerY() + (promotePressed ? 0 : -8),
                3, 0x935400, 0xffffff, 2);

        mm.font.drawBorderedStringWidth(g, Lan.infos[9][1],
                area[24].centerX(), area[24].centerY() + (sendPressed ? 0 : -8),
                3, 0x138200, 0xffffff, 2);


        mm.font.setSize(24);

        mm.font.drawString(g, Lan.infos[2][0], area[7].x, area[7].centerY(), 6, 0x666666);
        mm.font.drawString(g, Lan.infos[2][1], area[8].x, area[8].centerY(), 6, 0x666666);
        mm.font.drawString(g, Lan.infos[2][2], area[9].x, area[9].centerY(), 6, 0x666666);

        // The clip is inset 10 units on each side so long message text cannot spill outside the
        // field. clipBack restores the previous clip.
        g.setClipF(area[23].x + 10, area[23].y, area[23].width - 20, area[23].height);
        mm.font.drawString(g, msgContent, area[23].x + 20, area[23].centerY(), 6, 0x666666);
        g.clipBack();

        mm.font.drawBorderedStringWidth(g, Lan.infos[1][1] + "：",
                area[25].x, area[25].centerY(), 6,
                0x935400, 0xffffff, 2);


        if (user != null) {

            // The level shown is derived from the player's experience, prefixed with "v".
            mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(user.getExp()), area[13].x, area[13].centerY(), 6);

            mm.font.drawString(g, user.nick_name, area[14].x, area[14].centerY(), 6, 0x666666);

            // Each count is drawn at the right edge of the same area whose left edge holds its
            // label, so label and value share a row.
            mm.font.drawString(g, "" + user.visitorSum, area[7].right(), area[7].centerY(), 10, 0x666666);
            mm.font.drawString(g, "" + user.followSum, area[8].right(), area[8].centerY(), 10, 0x666666);
            mm.font.drawString(g, "" + user.fansSum, area[9].right(), area[9].centerY(), 10, 0x666666);

            if (!isHiding()) {
                // When signType is 1, a fixed caption and a play icon replace the text sign.
                // Releasing on area[18] then downloads "voiceSign_" plus the user id.
                if (user.signType == 1) {
                    mm.font.drawStringMulti(g, Lan.infos[9][2],
                            area[15].x + 30, area[15].y + 20, 20, 0x666666, area[15].width - 60);
                    anim.getAction(2).getFrame(17).paintFrame(g, area[18]);
                } else {
                    // This is the number of font lines that fit below a 20-unit top margin. For
                    // example, height 140 and font height 24 give 120 / 24 = 5 lines. The sign is
                    // prefixed with a colour code so it draws in grey.
                    int maxLine = (int) ((area[15].height - 20) / mm.font.getHeight());

                    float _a = g.a;
                    mm.font.drawStringMultiWithColorMaxLine(g, "#666666" + user.sign,
                            area[15].x + 30, area[15].y + 20, 20,
                            area[15].width - 60, maxLine);
                }
            }

        }
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * True only while the viewer has rates remaining and has not yet rated the player shown in
     * user.
     */
    private boolean couldRate(int userId) {
        return (mm.user.getRateRemain() > 0) && !mm.user.rated(user.userId);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Before details arrive, no button can be armed, so no action can run on release.
        if (user == null) return super.pointerPressed(x, y);
        // Because this is an else-if chain, only the first area containing the point is armed.
        if (area[16].contains(x, y)) {
            visitPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[26].contains(x, y)) {
            promotePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[1].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[19].contains(x, y)) {
            followPressed = true;
            // Follow sounds a refusal when already followed, and flower sounds one when not
            // followed, matching the grey buttons drawn by paint.
            if (isMyFollow)
                SoundPlayer.play("dont_allow");
            else
                SoundPlayer.play("btn_bubble2");
        } else if (area[20].contains(x, y)) {
            marketPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[21].contains(x, y)) {
            flowerPressed = true;
            if (isMyFollow)
                SoundPlayer.play("btn_bubble2");
            else
                SoundPlayer.play("dont_allow");
        } else if (area[22].contains(x, y)) {
            likePressed = true;
            if (couldRate(user.userId))
                SoundPlayer.play("btn_bubble2");
            else
                SoundPlayer.play("dont_allow");
        } else if (area[24].contains(x, y)) {
            sendPressed = true;

        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // A release outside the whole panel closes the card. This check runs before the null check
        // on user, so the card can be dismissed while still loading.
        if (!area[0].contains(x, y)) {
            hide(true);
            return super.pointerReleased(x, y);
        }
        if (user == null) return super.pointerReleased(x, y);

        // Visit, promote, cancel, follow, market, flower, like and send need both their press flag
        // and a release in the same area, so sliding off a button cancels it. The voice, avatar
        // and message-field areas act on release alone.
        if (visitPressed && area[16].contains(x, y)) {

            // Result 10 is reported before the visit request is sent. Opening one's own card shows
            // a toast instead, and the card hides in both cases.
            if (mm.user.getUserId() != visitId) {
                if (callback != null) callback.callback(10);
                mm.setActionTriggered();
                mm.client.visit(visitId, visitType, 0, x, y, new Callback());
            } else {
                ToastMessage.showToast(Lan.info[0][71]);
            }

            hide(true);
        } else if (promotePressed && area[26].contains(x, y)) {

            // A promote_time of 0 opens the food-truck help dialog with the staff picker set to
            // single selection. Any other value only shows a toast.
            if (foodTruck.promote_time == 0) {
                FoodTruckHelpDialog promoteDialog = new FoodTruckHelpDialog(mm);
                mm.staffPickDialog.setMultiSelect(false);
                mm.staffPickDialog.orderStaffList(7);
                promoteDialog.setData(foodTruck);
                MGC2MapManager.addNotification(promoteDialog);
            } else {
                ToastMessage.showToast(Lan.foodTruck[1][8]);
            }
            hide(true);
        } else if (cancelPressed && area[1].contains(x, y)) {
            // Closing reports 11 to the callback, distinct from the 10 sent on a visit.
            if (callback != null) callback.callback(11);
            mm.setActionTriggered();
            hide(true);

        } else if (area[18].contains(x, y)) {
            try {
                if (user != null)
                    if (user.signType == 1) {
                        // playing is set before the download starts and cleared in the download's
                        // callback.
                        playing = true;
                        mm.client.downloadVoice("voiceSign_" + user.userId, new Callback() {
                            @Override
                            public void callback(int o) {
                                playing = false;
                            }
                        });
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mm.user.isMobileNetwork() && area[17].contains(x, y)) {
            // On mobile networks, a tap on the avatar loads the GIF that exists behind a JPG. The
            // flag is cleared first so a second tap does not load it again.
            if (avatar.isJpgButHaveGif) {
                avatar.isJpgButHaveGif = false;
                avatar.loadGif();
            }
        } else if (area[19].contains(x, y) && followPressed) {
            if (mm.user.getUserId() != visitId) {
                if (user != null && !isMyFollow) {
                    UserInfoBean bean = new UserInfoBean();
                    bean.setUserInfo(user);
                    mm.client.addFollow(bean, true, new Callback() {
                        @Override
                        public void callback(int code) {
                            if (code == 1000) {
                                isMyFollow = true;
                            }
                        }
                    });
                }
            }
        } else if (area[20].contains(x, y) && marketPressed) {
            if (mm.user.getUserId() != visitId) {
                if (user != null) {
                    // The nickname is copied before the async call. The result is handled on the
                    // render thread through postRunnable and wrapped as the single page of goods
                    // the market dialog expects.
                    String name = user.nick_name;
                    mm.client.viewFriendMarketGoods(user.userId, new Callback() {
                        @Override
                        public void callback(Object o) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<GoodsBean> all = (ArrayList<GoodsBean>) o;
                                    ArrayList<ArrayList<GoodsBean>> data = new ArrayList<ArrayList<GoodsBean>>();
                                    data.add(all);
                                    FriendMarketDialog dialog = new FriendMarketDialog(mm, null, data, 0, name);
                                    dialog.setDoubleConfirm(true);
                                    MGC2MapManager.addNotification(dialog);
                                }
                            });

                        }
                    });
                }
            }
        } else if (area[21].contains(x, y) && flowerPressed) {
            if (mm.user.getUserId() != visitId) {
                if (user != null && isMyFollow) {

                    final int friendUserId = user.userId;
                    // A free flower needs level 10 or more. Otherwise a paid flower needs level 25
                    // or more and enough crystals for the first P_FlowerDef entry's price. For
                    // example, at level 12 with no free flowers, the level-25 message appears.
                    // Confirmation code 10 sends the flower.
                    if (mm.user.getFreeFlowerSum() > 0) {
                        int lv = 10;
                        if (mm.user.getRestaurantLevel() >= lv) {
                            String str = Lan.common[30][0].replace("{0}", user.nick_name);

                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    if (code == 10) {
                                        mm.client.sendFlower(friendUserId, 0, true, x, y);
                                        mm.setActionTriggered();
                                    }
                                }
                            }, str, Lan.common[30][1], Lan.common[30][2]);
                        } else {
                            TextMessage.showTextDialog(null,
                                    Lan.common[113][0].replace("{0}", "" + lv), Lan.common[113][1]);
                        }
                    } else {
                        int lv = 25;
                        if (mm.user.getRestaurantLevel() < lv) {
                            TextMessage.showTextDialog(null,
                                    Lan.common[113][0].replace("{0}", "" + lv), Lan.common[113][1]);
                        } else {
                            final ItemDefBean bean = P_FlowerDef.datas.get(0);

                            // {0} is the price, {1} the effect and {2} the player's nickname.
                            String str = Lan.common[28][0].replace("{0}", bean.Price + "").replace("{1}", bean.Effect + "").
                                    replace("{2}", user.nick_name);

                            if (mm.user.getCrystals() < bean.Price) {
                                ToastMessage.showToast(Lan.info[0][1]);
                            } else {
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        if (code == 10) {
                                            mm.client.sendFlower(friendUserId, bean.Id, false, x, y);
                                            mm.setActionTriggered();
                                        }
                                    }
                                }, str, Lan.common[28][1], Lan.common[28][2]);
                            }
                        }
                    }

                }
            }
        } else if (area[22].contains(x, y) && likePressed) {

            if (mm.user.getUserId() != visitId) {
                // couldRate is checked again at release. The thank-you toast appears right after
                // the request, without waiting for a reply.
                if (user != null && couldRate(user.userId)) {
                    mm.client.rate(user.userId, true, null);
                    ToastMessage.showToast(Lan.info[0][130]);
                }
            }
        } else if (area[23].contains(x, y)) {
            if (mm.user.getUserId() != visitId) {
                // The message field accepts at most 128 characters; input() enforces the limit.
                input(Lan.infos[1][1], msgContent, 128, new Callback() {
                    @Override
                    public void callback(Object obj) {
                        msgContent = obj.toString();
                    }
                });
            }
        } else if (area[24].contains(x, y) && sendPressed) {
            if (mm.user.getUserId() != visitId && user != null) {
                // For China-source users, a message containing illegal words is refused with a
                // toast and kept. Otherwise it is sent and the field is emptied.
                if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(msgContent)) {
                    ToastMessage.showToast(Lan.errorCode[0][4]);
                } else {
                    mm.client.sendMessage(msgContent, null, user.userId, 0, 0, 0, false, "", false, false);
                    msgContent = "";
                }
            }
        }

        // Every flag is cleared after each release inside the panel, so a stale press cannot
        // trigger a later release.
        visitPressed = false;
        promotePressed = false;
        cancelPressed = false;
        followPressed = false;
        marketPressed = false;
        flowerPressed = false;
        likePressed = false;
        sendPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Opens the platform text input. For China-source users, illegal words are replaced before the
     * length is checked. Text longer than limit shows a toast naming the limit, and the callback's
     * int overload is called with 1 rather than the Object overload with the text.
     */
    public void input(String title, String initialString, final int limit, final Callback callback) {
        MGC2Main.instance.handler.showInput(title, initialString, new Callback() {
            @Override
            public void callback(Object out) {
                String str = out.toString();
                if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
                    str = SensitiveWords.replaceIllegalWord(str);
                }
                if (str.length() > limit) {
                    ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
                    callback.callback(1);
                } else {
                    callback.callback(str);
                }
            }
        });
    }

}
