/*
 * Shows another player's profile in a popup: avatar, nick name, level, visitor, follow and fan
 * counts, and a text or voice sign. From it the local player can visit, promote a food truck,
 * follow, open the player's market, send a flower, like and send a message. setData stores the
 * visited id, requests the avatar and fetches detailed info asynchronously. Until that callback
 * fills user, paint draws placeholders and touches pass straight to the superclass. pointerPressed
 * sets one flag per button; pointerReleased acts when the release lands on a button, for most
 * buttons only if its flag is set, and then clears all flags.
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

    /**
     * Layout source and owner of all panel art; clear releases it, so the dialog must not be
     * painted afterwards.
     */
    public Playerr anim;
    private boolean visitPressed;
    private boolean promotePressed;
    private boolean cancelPressed;
    private boolean followPressed;
    private boolean marketPressed;
    private boolean flowerPressed;
    private boolean likePressed;
    private boolean sendPressed;
    public int visitId;
    public Avatar avatar;
    public DetailedUserInfo user;
    /**
     * Passed unchanged to client.visit; setVisitType may override it before the player taps visit.
     */
    private int visitType = 2;
    /**
     * Draft message typed through input; it is emptied only after a send succeeds locally.
     */
    private String msgContent = "";
    /**
     * True when the shown player is already followed or shares the local player's family id. It
     * decides which of the follow and flower buttons is grayed out, and whether flowers may be
     * sent.
     */
    private boolean isMyFollow;
    /**
     * Indexed layout rectangles; each index is a fixed slot such as 0 for the whole panel, 16 for
     * visit, 26 for promote and 23 for the message box.
     */
    public CollisionArea[] area;
    public MGC2MapManager mm;
    public FoodTruck foodTruck;
    /**
     * Set to true when a voice sign download starts and back to false when its callback arrives.
     */
    private boolean playing;

    public UserInfoAndPromoteDialog(MGC2MapManager mm, FoodTruck foodTruck) {
        this.mm = mm;
        this.foodTruck = foodTruck;
        anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
        // The areas come from frame 15 of action 0. Every index used in paint and the pointer
        // handlers must exist in that frame.
        area = anim.getAction(0).
                frames[15].getReformedCollisionAreas();

        // Uses the inherited smallPanel appearance for showing and hiding.
        this.appear = smallPanel;
    }

    public void setVisitType(int type) {
        this.visitType = type;
    }

    /**
     * The null checks and nulling mean a second call does nothing instead of clearing the same
     * objects twice.
     */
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

    public void setData(int visitId) {
        this.visitId = visitId;
        // The avatar is requested at once with the stored modify time for this id, so it can load
        // while the profile request is still pending.
        this.avatar = Avatar.getAvatar(visitId, 0, mm.user.tryGetModifyAvatarTime(visitId), 0, 0, true);
        mm.client.getDetailedUserInfo(visitId, new Callback() {
            @Override
            public void callback(Object obj) {
                // A null result leaves user unset, so the dialog keeps showing placeholders and
                // ignores button taps.
                if (obj != null) {
                    user = (DetailedUserInfo) obj;
                    // Family membership counts as following, so family members get the flower
                    // button enabled and the follow button grayed out.
                    isMyFollow = mm.user.isMyFollow(user.userId) || (mm.user.getFamilyId() == user.familyId);
                }
            }
        });
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        // Background panels are painted first so that buttons and text drawn below appear on top
        // of them.
        super.paint(g, offx, offy);

        anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);
        mm.dialog.getAction(1)
                .getFrame(17).paintNinePatch(g, area[6]);
        anim.getAction(1).getFrame(3).paintNinePatch(g, area[15]);
        anim.getAction(1).getFrame(6).paintNinePatch(g, area[23]);
        anim.getAction(2).getFrame(0).paintFrame(g, area[1], cancelPressed ? .9f : 1f);
        if (user != null)
            anim.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[11]);
        anim.getAction(1).getFrame(5).paintFrame(g, area[5]);
        anim.getAction(2).getFrame(1).paintFrame(g, area[4]);

        if (user != null) {
            // Three cases: a loaded image is drawn scaled into area 17, a loading avatar gets the
            // gender placeholder plus an animated overlay, and a failed or idle avatar gets only
            // the placeholder.
            if (avatar.getImage() != null) {
                g.drawImage(avatar.getImage(), area[17].centerX(), area[17].centerY(), area[17].width, area[17].height, 3);
            } else if (avatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
                // The angle argument grows in steps of 45 as Global.MAIN_LOOP_N advances, so the
                // overlay moves while the avatar loads.
                mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
            } else {
                mm.bubble.getAction(2).getFrame(user.gender == 0 ? 0 : 1).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
            }
        } else {
            // The gender is unknown before the profile arrives, so frame 0 is used as a neutral
            // placeholder.
            mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[17].centerX(), area[17].centerY(), area[17].width, area[17].height);
        }

        // The gender badge sits 18 px in from the avatar's left edge and 27 px above its bottom.
        if (user != null)
            mm.infos.getAction(2).getFrame(user.gender == 0 ? 2 : 3).paintFrame(g, area[17].left() + 18, area[17].bottom() - 27);

        mm.button.getAction(3).frames[visitPressed ? 1 : 0].paintFrame(g, area[16]);
        mm.button.getAction(93).frames[sendPressed ? 1 : 0].paintFrame(g, area[24]);
        mm.button.getAction(4).frames[promotePressed ? 1 : 0].paintFrame(g, area[26]);
        mm.lanRes.getAction(46).getFrame(1).paintFrame(g, area[20],
                marketPressed ? 0.9f : 1f);

        // unavailable buttons are drawn with the gray shader
        if (user != null && !isHiding()) {
            // Each branch draws the like button exactly once: grayed when couldRate is false,
            // normal when it is true. The shader must be reset to the default afterwards, or all
            // later drawing would stay gray.
            if (isMyFollow) {
                g.setShader(Shaders.grayShader);
                mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1f);
                if (!couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);
                }
                g.setShader(Shaders.defaultShader);
                mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1f);
                if (couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);
                }
            } else {
                // When the player is not followed, follow and like stay active and the flower
                // button is drawn gray.
                mm.lanRes.getAction(46).getFrame(0).paintFrame(g, area[19], followPressed ? 0.9f : 1f);
                if (couldRate(user.userId))
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);
                g.setShader(Shaders.grayShader);
                if (!couldRate(user.userId)) {
                    mm.lanRes.getAction(46).getFrame(3).paintFrame(g, area[22], likePressed ? 0.9f : 1f);
                }
                mm.lanRes.getAction(46).getFrame(2).paintFrame(g, area[21], flowerPressed ? 0.9f : 1f);
                g.setShader(Shaders.defaultShader);
            }
        }

        // The title uses size 36, button labels 28 and the stat captions 24. Each setSize affects
        // every later string until it is changed.
        mm.font.setSize(36);
        mm.font.drawBorderedStringWidth(g, Lan.infos[12][0], area[3].centerX(), area[3].centerY(), 3, 0xA6230F, 0xFFFFFF, 2);
        mm.font.setSize(28);
        // Unpressed labels are lifted 8 px, so a pressed button's label drops with its art.
        mm.font.drawBorderedStringWidth(g, Lan.infos[12][1], area[16].centerX(), area[16].centerY() + (visitPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][2], area[26].centerX(), area[26].centerY() + (promotePressed ? 0 : -8), 3, 0x935400, 0xFFFFFF, 2);
        mm.font.drawBorderedStringWidth(g, Lan.infos[9][1], area[24].centerX(), area[24].centerY() + (sendPressed ? 0 : -8), 3, 0x138200, 0xFFFFFF, 2);

        mm.font.setSize(24);
        mm.font.drawString(g, Lan.infos[2][0], area[7].x, area[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
        mm.font.drawString(g, Lan.infos[2][1], area[8].x, area[8].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
        mm.font.drawString(g, Lan.infos[2][2], area[9].x, area[9].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);

        // The clip is inset 10 px on each side of the message box while the text starts 20 px in,
        // so a long draft is cut off inside the box. clipBack must follow to restore the previous
        // clip.
        g.setClipF(area[23].x + 10, area[23].y, area[23].width - 20, area[23].height);
        mm.font.drawString(g, msgContent, area[23].x + 20, area[23].centerY(), Graphics.LEFT | Graphics.VCENTER, 0X666666);
        g.clipBack();

        mm.font.drawBorderedStringWidth(g, Lan.infos[1][1] + "\uff1a", area[25].x, area[25].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);

        if (user != null) {
            mm.friendsLvFont.drawString(g, "v" + UserBean.getRestaurantLevel(user.getExp()), area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER);
            mm.font.drawString(g, user.nick_name, area[14].x, area[14].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x666666);
            mm.font.drawString(g, user.visitorSum + "", area[7].right(), area[7].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
            mm.font.drawString(g, user.followSum + "", area[8].right(), area[8].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
            mm.font.drawString(g, user.fansSum + "", area[9].right(), area[9].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x666666);
            if (!isHiding()) {
                if (user.signType == 1) {
                    // Voice signs show a fixed caption plus a play icon in area 18, and tapping
                    // that icon starts the download in pointerReleased.
                    mm.font.drawStringMulti(g, Lan.infos[9][2], area[15].x + 30, area[15].y + 20, 20, 0x666666, area[15].width - 60);
                    anim.getAction(2).getFrame(17).
                            paintFrame(g, area[18]);
                } else {
                    // The number of lines is the sign area's height minus its 20 px top offset,
                    // divided by the font height. For example, a height of 140 with a font height
                    // of 30 gives 4 lines.
                    int maxLine = (int) ((area[15].height - 20) / mm.font.getHeight());
                    float a = g.a;
                    // The leading color code sets the gray for the whole sign text.
                    mm.font.drawStringMultiWithColorMaxLine(g, "#666666" + user.sign, area[15].x + 30, area[15].y + 20, 20, area[15].width - 60, maxLine);
                }
            }
        }
        // Resets the color and transform so that drawing after this dialog starts from a known
        // state.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Returns true only while the local player has rates left and has not yet rated the shown
     * player. It reads the user field, so it needs user to be non-null.
     */
    private boolean couldRate(int userId) {
        return mm.user.getRateRemain() > 0 && !mm.user.rated(user.userId);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Before the profile arrives no button can be pressed, which keeps the handlers below from
        // dereferencing user.
        if (user == null)
            return super.pointerPressed(x, y);
        // Only the first matching area gets its flag, in this order, so overlapping areas resolve
        // to the earlier button.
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
            // The sound mirrors the gray state drawn in paint: follow is refused once already
            // followed, flower is refused until followed.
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
            if (couldRate(user.userId)) {
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        } else if (area[24].contains(x, y)) {
            // Send sets its flag without a sound, unlike the other buttons.
            sendPressed = true;
        }
        return super.pointerPressed(x, y);

    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // A release anywhere outside the panel closes the dialog and returns before the flags are
        // reset.
        if (!area[0].contains(x, y)) {
            hide(true);
            return super.pointerReleased(x, y);
        }

        if (user == null)
            return super.pointerReleased(x, y);

        if (visitPressed && area[16].contains(x, y)) {

            // Visiting yourself only shows a toast. Otherwise the owner's callback gets 10 before
            // the visit request, and the dialog hides in both cases.
            if (mm.user.getUserId() != visitId) {

                if (callback != null)
                    callback.callback(10);

                mm.setActionTriggered();
                mm.client.visit(visitId, visitType, 0, x, y, new Callback());

            } else {
                ToastMessage.showToast(Lan.info[0][71]);
            }
            hide(true);
        } else if (promotePressed && area[26].contains(x, y)) {
            // A promote_time of 0 opens the food truck help dialog after the staff list is ordered
            // with key 7. Any other value only shows a toast.
            if (foodTruck.promote_time == 0) {
                FoodTruckHelpDialog dialog = new FoodTruckHelpDialog(mm);
                mm.staffPickDialog.orderStaffList(7);
                dialog.setData(foodTruck);
                MGC2MapManager.addNotification(dialog);
            } else {
                ToastMessage.showToast(Lan.foodTruck[1][8]);
            }

            hide(true);
        } else if (cancelPressed && area[1].contains(x, y)) {
            // Code 11 tells the owner the dialog was cancelled, as opposed to the 10 sent for a
            // visit.
            if (callback != null)
                callback.callback(11);

            mm.setActionTriggered();
            hide(true);
        } else if (area[18].contains(x, y)) {

            // The voice sign, avatar and message box branches need no pressed flag; the release
            // position alone triggers them.
            try {
                if (user != null && user.signType == 1) {
                    playing = true;
                    mm.client.downloadVoice("voiceSign_" + user.userId, new Callback() {
                        @Override
                        public void callback(int code) {
                            playing = false;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mm.user.isMobileNetwork() && area[17].contains(x, y)) {
            // The flag is cleared before loadGif, so later taps on mobile network do not start the
            // load again.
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
                            // Only result code 1000 marks the player as followed, which flips the
                            // follow and flower gray states on the next paint.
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
                    // The nick name is copied before the asynchronous request, so the market
                    // dialog gets it even if user changes later.
                    final String name = user.nick_name;
                    mm.client.viewFriendMarketGoods(user.userId, new Callback() {
                        @Override
                        public void callback(final Object obj) {
                            // The market dialog is built inside Gdx.app.postRunnable, which runs
                            // it on the rendering thread instead of the network callback's thread.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // The result is cast to a list of goods without a check and
                                    // wrapped as the only page of the market.
                                    ArrayList<GoodsBean> goods = (ArrayList<GoodsBean>) obj;
                                    ArrayList<ArrayList<GoodsBean>> market = new ArrayList<ArrayList<GoodsBean>>();
                                    market.add(goods);
                                    FriendMarketDialog dialog = new FriendMarketDialog(mm, null, market, 0, name);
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
                    // Free flowers need restaurant level 10 or higher. Once none are left, paid
                    // flowers need level 25 or higher and enough crystals for the first flower
                    // definition's price.
                    if (mm.user.getFreeFlowerSum() > 0) { // 免费送花
                        if (mm.user.getRestaurantLevel() >= 10) {
                            String content = Lan.common[30][0].replace("{0}", user.nick_name);
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    // Code 10 is the dialog's confirm answer, and only that answer
                                    // sends the flower.
                                    if (code == 10) {
                                        mm.client.sendFlower(friendUserId, 0, true, x, y);
                                        mm.setActionTriggered();
                                    }
                                }
                            }, content, Lan.common[30][1], Lan.common[30][2]);
                        } else {
                            String content = Lan.common[113][0].replace("{0}", "10");
                            TextMessage.showTextDialog(null, content, Lan.common[113][1]);
                        }
                    } else {// 收费送花
                        if (mm.user.getRestaurantLevel() < 25) {
                            String content = Lan.common[113][0].replace("{0}", "25");
                            TextMessage.showTextDialog(null, content, Lan.common[113][1]);
                        } else {
                            final ItemDefBean bean = P_FlowerDef.datas.get(0);
                            // Placeholders: {0} is the price, {1} the flower's effect and {2} the
                            // receiver's nick name.
                            String content = Lan.common[28][0].replace("{0}", bean.Price + "").replace("{1}", "" + bean.Effect).replace("{2}", user.nick_name);
                            // With too few crystals no dialog opens; only a toast is shown.
                            if (mm.user.getCrystals() >= bean.Price) {
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        if (code == 10) {
                                            mm.client.sendFlower(friendUserId, bean.Id, false, x, y);
                                            mm.setActionTriggered();
                                        }
                                    }
                                }, content, Lan.common[28][1], Lan.common[28][2]);
                            } else {
                                ToastMessage.showToast(Lan.info[0][1]);
                            }
                        }
                    }

                }
            }
        } else if (area[22].contains(x, y) && likePressed) {
            if (mm.user.getUserId() != visitId) {
                if (user != null && couldRate(user.userId)) {
                    // The rate request gets no callback, so the success toast appears at once
                    // without waiting for the server.
                    mm.client.rate(user.userId, true, null);
                    ToastMessage.showToast(Lan.info[0][130]);
                }
            }
        } else if (area[23].contains(x, y)) {
            if (mm.user.getUserId() != visitId) {
                // Message text is capped at 128 characters, and the callback stores whatever input
                // passes back as the draft.
                input(Lan.infos[1][1], msgContent, 128, new Callback() {
                    @Override
                    public void callback(Object obj) {
                        msgContent = obj.toString();
                    }
                });
            }
        } else if (area[24].contains(x, y) && sendPressed) {
            if (mm.user.getUserId() != visitId) {
                if (user != null) {
                    boolean containsIllegalWord = false;
                    // The illegal word check runs only for users from the source that
                    // Statics.isChinaSUser accepts; all other users send the draft unchecked.
                    if (Statics.isChinaSUser(mm.user.gameData.getUserSource())) {
                        containsIllegalWord = SensitiveWords.containIllegalWord(msgContent);
                    }
                    if (!containsIllegalWord) {
                        // The draft is cleared right after handing it to the client and kept when
                        // it is rejected, so the player can edit it.
                        mm.client.sendMessage(msgContent, null, user.userId, 0, 0, 0, false, "", false, false);
                        msgContent = "";
                    } else {
                        ToastMessage.showToast(Lan.errorCode[0][4]);
                    }
                }
            }
        }

        // Every pressed state is reset after a release inside the panel, so a press on one button
        // and a release on another triggers nothing.
        visitPressed = promotePressed = cancelPressed = followPressed = marketPressed = flowerPressed = likePressed = sendPressed = false;
        return super.pointerReleased(x, y);

    }

    /**
     * Opens the platform text input and passes its result through the callback. For China-source
     * users, illegal words are replaced before the length check, so the limit counts the replaced
     * text. When the text is too long, a toast shows the limit and the callback receives the
     * integer 1 instead of text.
     */
    public void input(String title, String orgTxt, final int limit, final Callback callback) {
        MGC2Main.instance.handler.showInput(title, orgTxt, new Callback() {
            @Override
            public void callback(Object obj) {
                String txt = obj.toString();
                if (Statics.isChinaSUser(mm.user.gameData.userData.source)) {
                    txt = SensitiveWords.replaceIllegalWord(txt);
                }
                if (txt.length() > limit) {
                    ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
                    callback.callback(1);
                    return;
                }
                callback.callback(txt);
            }
        });
    }
}
