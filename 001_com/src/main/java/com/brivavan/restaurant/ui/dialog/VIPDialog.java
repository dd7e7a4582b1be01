/*
 * Shows the benefits of one VIP level in a dialog and lets the player claim that level's gift
 * through mm.client. Drawing and input both stop while any visible RewardDialog is in
 * MGC2MapManager.notifications. The layout regions come from frame 29 of the UI_Dialog animation,
 * loaded on the first paint, so the pointer handlers depend on paint having run once. After a
 * claim succeeds, or after closing a dialog whose claim was sent, a new VIPDialog is queued for
 * the highest level at or below this one whose vip_reward_new flag is false.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.Notification;

/**
 * VIP等级描述
 */
public class VIPDialog extends Notification {
    /**
     * Dialog sprite, built on the first paint and released in clear.
     */
    public Playerr anim;
    /**
     * Regions from frame 29 of action 0: index 4 is the claim button, 5 the close button, 3 the
     * benefit text box and 6 the level badge.
     */
    public CollisionArea[] area;
    public int vipLevel;
    /**
     * Set as soon as a claim request is sent, not when it succeeds, so that closing also opens the
     * next level's dialog.
     */
    public boolean rewardGetted = false;
    public MGC2MapManager mm;
    /**
     * Press flags set only when the press lands inside a button; release acts only if its flag is
     * set, and every release clears both.
     */
    private boolean okPressed;
    private boolean closePressed;

    public VIPDialog(MGC2MapManager mm, int vipLevel) {
        this.mm = mm;
        this.vipLevel = vipLevel;
        this.appear = smallPanel;
    }

    @Override
    public void clear() {
        super.clear();
        // Frees the sprite that paint created.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public void paint(Graphics g, float camX, float camY) {
        if (cleared) {
            return;
        }
        // While a RewardDialog is visible, nothing is drawn here, not even the base panel.
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel p = MGC2MapManager.notifications.get(i);
            if (p.isVisible() && (p instanceof RewardDialog)) {
                return;
            }
        }
        super.paint(g, camX, camY);
        // Loading happens here rather than in the constructor, so queued dialogs load no sprite
        // until they are first drawn.
        if (anim == null) {
            anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            area = anim.getAction(0).getFrame(29).getReformedCollisionAreas();
        }

        anim.getAction(1).getFrame(19).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 5, 5);

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(28).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[5], closePressed ? 0.9f : 1f);

        mm.infos.getAction(2).getFrame(12).paintFrame(g, area[1]);

        // Frame vipLevel - 1 is the badge, so vipLevel must be at least 1; the same offset picks
        // this level's row in VIP.datas.
        mm.infos.getAction(5).getFrame(vipLevel - 1).paintFrame(g, area[6]);

        mm.font.setSize(28);
        // A level whose gift is already taken gets button action 7 with grey text; otherwise
        // action 4 with brown text. Both show the same label.
        if (mm.user.vipGiftGetted(vipLevel)) {
            mm.button.getAction(7).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
            // The label shifts 5 pixels between pressed and released so it moves with the pressed
            // button frame.
            mm.font.drawBorderedStringWidth(g, Lan.infos[5][1].replace("{0}", "" + vipLevel), area[4].centerX(), area[4].centerY() + (okPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
        } else {
            mm.button.getAction(4).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
            mm.font.drawBorderedStringWidth(g, Lan.infos[5][1].replace("{0}", "" + vipLevel), area[4].centerX(), area[4].centerY() + (okPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
        }

        mm.font.setSize(24);
        VIP.VIPBean vb = VIP.datas.get(vipLevel - 1);
        // times counts benefit rows already drawn; row n sits at area[3].y + 30 + 26 * n. For
        // level 3 with Popular > 0, the previous-level row is at +30, the current-level row at +56
        // and the Popular row at +82.
        int times = 0;
        if (vipLevel > 1) {
            // Above level 1, the first row names the previous level and the second the current
            // one.
            mm.font.drawStringWithColor(g, Lan.infos[13][0].replace("{0}", "" + (vipLevel - 1)), area[3].x + 30, area[3].y + 30, 20, 10000);
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][1].replace("{0}", "" + vipLevel), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        } else {
            mm.font.drawStringWithColor(g, Lan.infos[13][1].replace("{0}", "" + vipLevel), area[3].x + 30, area[3].y + 30, 20, 10000);
        }

        // Level 4 and level 1 each get one extra fixed row.
        if (vipLevel == 4) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][2], area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }

        if (vipLevel == 1) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][3], area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }

        // Each VIP bean field adds a row only when it is above zero, so the list length varies by
        // level.
        if (vb.Popular > 0) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][4].replace("{0}", "" + vb.Popular), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        if (vb.Friends > 0) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][5].replace("{0}", "" + vb.Friends), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        if (vb.Work > 0) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][6].replace("{0}", "" + vb.Work), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        if (vb.Borrow > 0) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][7].replace("{0}", "" + vb.Borrow), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        if (vb.FreeFlower > 0) {
            times++;
            mm.font.drawStringWithColor(g, Lan.infos[13][8].replace("{0}", "" + vb.FreeFlower), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        if (vb.Party > 0) {
            times++;
            // Party is multiplied by 500 and truncated; a Party of 0.3 shows 150.
            mm.font.drawStringWithColor(g, Lan.infos[13][9].replace("{0}", "" + (int) (vb.Party * 500)), area[3].x + 30, area[3].y + 30 + 26 * times, 20, 10000);
        }
        // Restores colour and transform so panels drawn after this one start from the defaults.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Returns false without calling super, so taps are ignored while a RewardDialog is
        // showing.
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel p = MGC2MapManager.notifications.get(i);
            if (p.isVisible() && (p instanceof RewardDialog)) {
                return false;
            }
        }
        // Close is tested first, so it wins where the two buttons overlap.
        if (area[5].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[4].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
            AbstractPanel p = MGC2MapManager.notifications.get(i);
            if (p.isVisible() && (p instanceof RewardDialog)) {
                return false;
            }
        }
        // The close action runs only if the same tap also started on close.
        if (area[5].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(true);
            if (rewardGetted) {
                // Walks down from this level's index and queues a dialog for the first level whose
                // vip_reward_new entry is false, then stops.
                for (int i = this.vipLevel - 1; i >= 0; i--) {
                    if (!mm.user.gameData.getUserData().vip_reward_new[i]) {
                        MGC2MapManager.addNotification(new VIPDialog(mm, i + 1));
                        break;
                    }
                }
            }
        } else if (area[4].contains(x, y) && okPressed) {
            mm.setActionTriggered();
            // Only a return code of 0 hides this dialog and queues the next one.
            mm.client.getVIPReward(vipLevel, new Callback() {

                @Override
                public void callback(int rtn) {
                    if (rtn == 0) {
                        hide(true);
                        for (int i = vipLevel - 1; i >= 0; i--) {
                            if (!mm.user.gameData.getUserData().vip_reward_new[i]) {
                                final int index = i;
                                // The new dialog is added through Gdx.app.postRunnable, so it is
                                // added on the libGDX render thread, not on whatever thread runs
                                // the callback.
                                Gdx.app.postRunnable(new Runnable() {

                                    @Override
                                    public void run() {
                                        MGC2MapManager.addNotification(new VIPDialog(mm, index + 1));
                                    }

                                });
                                break;
                            }
                        }
                    }
                }

            });
            // Set right after sending, before any reply.
            rewardGetted = true;
        }
        okPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

}
