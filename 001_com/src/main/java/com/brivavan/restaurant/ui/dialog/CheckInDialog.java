/*
 * A daily check-in panel. It draws the month's login-reward list, the number of days signed and
 * the number still open to make up, and one action button whose form depends on whether today's
 * reward is already taken. A press records which area was touched, and the release acts only if it
 * lands inside that same area; every pressed flag is then cleared. The checked state comes from
 * the user's loginRewardAvailable, while couldAddTime is recomputed on each paint and read later
 * by the release handler, so the button's behaviour follows the last painted frame. Closing hides
 * the panel and passes 11 to the callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.CheckInList;
import com.brivavan.restaurant.user.UserBean;

import java.util.Date;

public class CheckInDialog extends Notification {

    /**
     * Sprite set whose action 0 frame 0 supplies the layout areas and whose actions 1 and 2 hold
     * the panel pieces and buttons; clear() releases it and sets it to null.
     */
    public Playerr anim;
    /**
     * Layout rectangles used by fixed index: 0 close, 3 list press area, 5 help, 8 action button,
     * 9 list bounds, 10 title, and 4, 6 and 7 the text lines.
     */
    public CollisionArea[] uiArea;
    public CollisionArea[] itemArea;
    private boolean closePressed;
    private boolean listPressed;
    public CheckInList list;
    private boolean checkPressed;
    /**
     * True when today's login reward is not available; it switches the action button from plain
     * check-in to the make-up forms.
     */
    private boolean checked;
    public MGC2MapManager mm;
    private int loginTime = 0;
    /**
     * Day of the month minus the days already rewarded; it is refreshed only inside paint.
     */
    private int couldAddTime = 0;
    private boolean helpPressed;

    public CheckInDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_LoginReward", true, true);
        uiArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();

        itemArea = anim.getAction(0).getFrame(1).getCollisionAreas();

        // The list is laid out inside uiArea[9] and loads its data at once, so the first paint
        // already has rows.
        list = new CheckInList(mm, uiArea[9], 1);
        list.initData();
        // Only true is set here, and the field starts false, so a panel opened while the reward is
        // still available shows the check-in button.
        if (!mm.user.loginRewardAvailable(UserBean.getCurrTimeMM()))
            checked = true;

        appear = bigPanel;
    }
    
    /**
     * Reloads the list and re-derives checked in both directions, so a reused panel reflects the
     * current day rather than the state it was built with.
     */
    public void reInit(){
    	list.initData();
        if (!mm.user.loginRewardAvailable(UserBean.getCurrTimeMM()))
            checked = true;
        else
        	checked =false;
    }

    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);

        // The background nine-patches are painted before frame 0 and the text, so everything else
        // sits on top of them.
        anim.getAction(1).getFrame(0).paintNinePatch(g, uiArea[1]);
        anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[2]);
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(3).paintNinePatch(g, uiArea[4]);
        try{
        	anim.getAction(1).getFrame(4).paintNinePatch(g, uiArea[6]);
        }catch(Exception e){
        	
        }

        anim.getAction(0).getFrame(0).paint(g);
        // The title is offset by px and py and is skipped while the panel is hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.loginReward[0][2],
                    uiArea[10].x + px, uiArea[10].centerY() + py, 6, 0x5a0808,
                    0xfffd00, 0xff7900, 3, true);
        }
        anim.getAction(2).getFrame(0).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1f);
        // While the help button is held, its frame is painted with the colour set to grey, and
        // white is restored right after.
        if (helpPressed) {
            g.setColor(0x888888);
            anim.getAction(2).getFrame(1).paintFrame(g, uiArea[5], 1f);
            g.setColor(0xffffff);
        } else {
            anim.getAction(2).getFrame(1).paintFrame(g, uiArea[5], helpPressed ? 0.9f : 1f);
        }
        list.paint(g, px, py);

        mm.font.setSize(32);
        mm.font.drawString(g, "", uiArea[8].centerX() + 10, uiArea[8].centerY() + 17 + (checkPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0);
        mm.font.setSize(32);
        // loginTime is rebuilt from zero on each frame by counting the true entries of
        // loginRewarded, so no count carries over between frames.
        loginTime = 0;
        for (int i = 0; i < mm.user.loginRewarded.length; i++) {
            if (mm.user.loginRewarded[i]) {
                loginTime++;
            }
        }
        // Date.getDate gives the day of the month, 1 to 31; on the 10th with 7 rewarded days,
        // couldAddTime is 10 - 7 = 3.
        couldAddTime = new Date(UserBean.getCurrTimeMM()).getDate() - loginTime;

        int vlevel = mm.user.getVipLevel();
        // Level 0 is shown as level 1 so the lookup below reads index 0 instead of -1; level 3
        // reads VIP.datas entry 2.
        if (vlevel == 0) vlevel = 1;

        VIP.VIPBean vipCfg = VIP.datas.get(vlevel - 1);

        // The font size of the login-count line depends on Lan.TYPE: 25 for types 2 and 3, 32
        // otherwise.
        if (Lan.TYPE == 3) {
            mm.font.setSize(25);
        } else if (Lan.TYPE == 2) {
            mm.font.setSize(25);
        } else {
            mm.font.setSize(32);
        }
        mm.font.drawStringWithColor(g, Lan.loginReward[0][0].replace("{0}", "" + loginTime), uiArea[6].centerX(), uiArea[6].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1000f);
        mm.font.setSize(32);
        mm.font.drawString(g, Lan.loginReward[2][0].replace("{0}", "" + vlevel)
                .replace("{1}", "" + vipCfg.DailyCoins), uiArea[4].centerX(), uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

        if (Lan.TYPE == 3) {
            mm.font.setSize(24);
        } else {
            mm.font.setSize(28);
        }
        mm.font.drawStringWithColor(g, Lan.loginReward[0][1].replace("{0}", "" + couldAddTime), uiArea[7].centerX(), uiArea[7].centerY(), Graphics.HCENTER | Graphics.VCENTER, 1000f);

        // Not yet checked shows action 3 with loginReward[1][0]. Checked with days to make up
        // shows action 72 when getItemSum(38, 3) is at least 1, and otherwise action 36 with a
        // price. Checked with couldAddTime at 0 or below draws no button.
        if (checked) {
            if (couldAddTime > 0) {
                if (mm.user.getItemSum(38, 3) >= 1) {
                    mm.font.setSize(24);
                    mm.button.getAction(72).getFrame(checkPressed ? 1 : 0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY());
                    mm.font.drawBorderedStringWidth(g, Lan.loginReward[1][1], uiArea[8].centerX(), uiArea[8].centerY() + (checkPressed ? -24 : -30), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
                    mm.font.drawString(g, "1", uiArea[8].centerX() + 10, uiArea[8].centerY() + 17 + (checkPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0);
                } else {
                    // The price rises with each make-up already done: recheck_time 2 gives
                    // recheckCount 3 and a shown value of 60.
                    int recheckCount = mm.user.gameData.userData.recheck_time + 1;

                    mm.font.setSize(24);

                    mm.button.getAction(36).getFrame(checkPressed ? 1 : 0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY());
                    mm.font.drawBorderedStringWidth(g, Lan.loginReward[1][1], uiArea[8].centerX(), uiArea[8].centerY() + (checkPressed ? -24 : -30), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
                    mm.font.drawString(g, "" + (recheckCount * 20), uiArea[8].centerX() + 10, uiArea[8].centerY() + 17 + (checkPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0);
                }
            }
        } else {
            mm.font.setSize(28);

            mm.button.getAction(3).getFrame(checkPressed ? 1 : 0).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY());
            mm.font.drawBorderedStringWidth(g, Lan.loginReward[1][0], uiArea[8].centerX(), uiArea[8].centerY() + (checkPressed ? -4 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        }
        // Colour and transform are reset so that drawing after this panel starts from the
        // defaults.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * paint dereferences anim without a check, so it must not run after this.
     */
    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float px, float py) {
        // Only the first matching area, in this order, takes the press; the list gets pointer
        // events only when the press began in uiArea[3].
        if (uiArea[0].contains(px, py)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[8].contains(px, py)) {
            checkPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[3].contains(px, py)) {
            listPressed = true;
            list.pointerPressed(px, py);
        } else if (uiArea[5].contains(px, py)) {
            helpPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(px, py);
    }

    @Override
    public boolean pointerDragged(float px, float py) {
        // Drags reach the list only for a gesture that started inside the list area.
        if (listPressed) {
            list.pointerDragged(px, py);
        }
        return super.pointerDragged(px, py);
    }

    @Override
    public boolean pointerReleased(float px, float py) {
        // Each action needs both a release inside the area and its matching pressed flag, so
        // sliding onto a button from elsewhere does nothing.
        if (uiArea[0].contains(px, py) && closePressed) {
            hide(false);
            if (callback != null) callback.callback(11);
        } else if (uiArea[5].contains(px, py) && helpPressed) {
            TextDialogSmall.showTextDialog(new Callback(), Lan.loginReward[3][0],
                    Lan.loginReward[3][1]);
        } else if (uiArea[8].contains(px, py) && checkPressed) {
            // On a zero result the panel stays open with checked set when couldAddTime is over 1,
            // so other missed days can still be made up; otherwise it hides.
            if (!checked) {
                mm.setActionTriggered();
                mm.client.checkIn(new Callback() {
                    @Override
                    public void callback(int result) {
                        if (result == 0) {
                            // 因为签到有可能补签
                            if (couldAddTime > 1) {
                                checked = true;
                            } else {
                                hide(false);
                            }
                        }
                    }
                });
            } else {
                // With at least one of item (38, 3), the make-up request goes out at once with
                // first argument 0. Otherwise a confirmation showing recheckCount times 20
                // appears, and only a result of 10 sends the request with first argument 1.
                if (couldAddTime > 0) {
                    if (mm.user.getItemSum(38, 3) >= 1) {
                        mm.setActionTriggered();
                        mm.client.reCheckIn(0, new Callback() {
                            @Override
                            public void callback(int result) {
                            }
                        });
                    } else {
                        mm.setActionTriggered();
                        int recheckCount = mm.user.gameData.userData.recheck_time + 1;
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int result) {
                                if (result == 10) {
                                    mm.client.reCheckIn(1, new Callback() {
                                        @Override
                                        public void callback(int result) {
                                        }
                                    });
                                }
                            }
                        }, Lan.common[109][0].replace("{0}", "" + recheckCount * 20), Lan.common[109][1], Lan.common[109][2]);
                    }
                }
            }
        }

        // The list receives the release before the flags are cleared, because listPressed is read
        // here.
        if (listPressed) {
            list.pointerReleased(px, py);
        }

        // All pressed flags are cleared on every release, whatever was hit.
        closePressed = false;
        checkPressed = false;
        listPressed = false;
        helpPressed = false;
        return super.pointerReleased(px, py);
    }

}
