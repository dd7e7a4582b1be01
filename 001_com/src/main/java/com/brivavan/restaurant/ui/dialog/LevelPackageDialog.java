/*
 * Lists the level reward packages from LevelRewardPkgDef.datas in a scrolling list, one row per
 * package. Each row shows the package badge, its rewards, and a claim button whose look depends on
 * the user's restaurant level and claimed state. init must run to fill the rows, since the
 * constructor only builds the list. The dialog forwards pointer events to the list only when the
 * press started inside the list area, and it closes on a press and release inside the cancel
 * button. Claiming calls getLevelReward through the client and marks the row claimed when the
 * reply is 0. A long press on a reward slot shows a tip for that reward.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.LevelRewardPkgDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class LevelPackageDialog extends Notification {
    public Playerr anim;
    public MGC2MapManager mm;
    public CollisionArea[] area;
    /**
     * Set on a press inside the cancel button and cleared on every release; closing needs both
     * this flag and a release inside the same area.
     */
    private boolean cancelPressed;
    /**
     * Latched when a press starts inside the list area, so drags and the release keep reaching the
     * list even after the pointer leaves it.
     */
    private boolean listPressed;
    public LevelPackageList list;

    public LevelPackageDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Areas used: 0, 1 and 3 are background panels, with 3 also anchoring the title; 2 gives
        // the list bounds; 4 is cancel; 5 holds the header image from lanRes.
        area = anim.getAction(12).getFrame(0).getReformedCollisionAreas();
        list = new LevelPackageList(mm, area[2]);
        appear = smallPanel;
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        list.clear();
    }

    public void init() {
        list.initData();
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(39).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[4], cancelPressed ? 0.9f : 1);
        // lanRes is the language sprite that LanguageSettingsDialog.setLanguage replaces, so this
        // header follows the chosen language.
        mm.lanRes.getAction(17).getFrame(15).paintFrame(g, area[5]);
        list.paint(g, 0, 0);
        mm.font.setSize(28);
        mm.font.drawString(g, Lan.packages[0][0], area[3].centerX(), area[3].centerY(),
                3, 0xffffff);
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (area[4].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        }
        if (area[2].contains(x, y)) {
            listPressed = true;
            list.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            list.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        if (cancelPressed && area[4].contains(x, y)) {
            // The callback inherited from Notification receives 11 when one is set, and the menu
            // status is refreshed before the dialog hides.
            if (callback != null) {
                callback.callback(11);
            }
            mm.setActionTriggered();
            mm.refreshMenuStatus();
            hide(false);
        }
        if (listPressed) {
            list.pointerReleased(x, y);
        }
        // Both flags are reset after every release, even one outside any button, so the next
        // gesture starts clean.
        cancelPressed = false;
        listPressed = false;

        return super.pointerReleased(x, y);
    }

    /**
     * Each row is laid out from uiArea, which is read from the dialog sprite. Area 0 is the row
     * frame and its width sets the row width, 1 is the package badge, 2 to 4 are reward slots and
     * 5 is the claim button. These areas are relative to the row, so touches are shifted by the
     * row centre before they are tested.
     */
    public class LevelPackageList extends List {
        public MGC2MapManager mm;
        public Playerr staffIcon;
        public Playerr ui;

        public LevelPackageList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            staffIcon = new Playerr(Sys.spriteRoot + "UI_StaffIcon", true, true);
            ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            uiArea = ui.getAction(12).getFrame(1).getCollisionAreas();
        }

        @Override
        public void initData() {
            // List.clear is called rather than this class's clear, so old rows are dropped while
            // staffIcon and ui stay loaded for the new rows.
            super.clear();
            ArrayList<ListItem> result = new ArrayList<ListItem>();
            ArrayList<LevelRewardPkgDef.LevelRewardPkgDefBean> datas = LevelRewardPkgDef.datas;
            for (int i = 0; i < datas.size(); i++) {
                NewbiePackageListItem li = new NewbiePackageListItem();
                li.bean = datas.get(i);
                // The claimed state comes from the user's record for each package Id, so calling
                // init again reflects claims made since the last call.
                if (mm.user.isLevelRewardGetted(li.bean.Id)) {
                    li.getted = true;
                } else {
                    li.getted = false;
                }
                result.add(li);
            }
            setListItems(result, uiArea[0].getIntWidth(), 0, true);
        }

        @Override
        public void clear() {
            super.clear();
            if (staffIcon != null) {
                staffIcon.clear();
                staffIcon = null;
            }
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }

        class NewbiePackageListItem extends ListItem {
            public LevelRewardPkgDef.LevelRewardPkgDefBean bean;
            private boolean buttonPressed;
            public boolean getted;

            @Override
            public void drawItem(Graphics g, float dx, float dy) {
                super.drawItem(g, dx, dy);
                ui.getAction(13).getFrame(0).paintNinePatch(g, dx + uiArea[0].centerX(), dy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);
                // The badge frame is the package Id itself, so Id n draws frame n of action 14.
                ui.getAction(14).getFrame(bean.Id).paintFrame(g, uiArea[1], dx, dy);
                // Reward i goes into slot uiArea[2 + i], so the first three rewards fill slots 2,
                // 3 and 4.
                for (int i = 0; i < bean.Reward.size(); i++) {
                    RewardBean rb = bean.Reward.get(i);
                    // type 36: staff reward, the tens digit of finalSum selects the staff
                    if (rb.type == 36) {
                        // Example: finalSum 1234 gives d = 3, so staff icon frame 3 is drawn and
                        // the label is Lan.packages[1][2].
                        int num = rb.finalSum;
                        int h = (num / 1000) % 10;
                        int t = (num / 100) % 10;
                        int d = (num / 10) % 10;
                        int u = num % 10;
                        ui.getAction(13).getFrame(2).paintFrame(g, uiArea[2 + i], dx, dy);
                        // The staff icon is drawn 35 px left of and 50 px above the slot's
                        // position, and its name is drawn 46 px below the slot centre.
                        staffIcon.getAction(5).getFrame(d).paintFrame(g, uiArea[2 + i], dx - 35, dy - 50);
                        mm.font.setSize(22);
                        mm.font.drawBorderedStringWidth(g, Lan.packages[1][d - 1], uiArea[2 + i].centerX() + dx, uiArea[2 + i].centerY() + dy + 46, 3, 0xdd787c, 0xffffff, 2, true);
                    } else {
                        ui.getAction(13).getFrame(1).paintFrame(g, uiArea[2 + i], dx, dy);
                        // Other rewards draw their own icon at half size, 15 px above the slot
                        // centre, with finalSum shown as the count 46 px below it.
                        mm.user.drawIcon(g, rb.type, rb.id, uiArea[2 + i].centerX() + dx, uiArea[2 + i].centerY() + dy - 15, 0.5f);
                        mm.font.setSize(28);
                        mm.font.drawBorderedStringWidth(g, rb.finalSum + "", uiArea[2 + i].centerX() + dx, uiArea[2 + i].centerY() + dy + 46, 3, 0x59310e, 0xffffff, 3, true);
                    }
                }

                //领取礼包
                if (!getted) {
                    // Three button states: unclaimed with the goal level reached uses green action
                    // 41 and packages[0][1]; unclaimed below the level uses grey action 100 and
                    // packages[0][3]; claimed uses grey action 100 and packages[0][2]. A pressed
                    // button moves its label offset from -5 to -2.
                    if (mm.user.getRestaurantLevel() >= bean.GoalLevel) {
                        mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
                        mm.font.setSize(28);
                        mm.font.drawBorderedStringWidth(g, Lan.packages[0][1], uiArea[5].centerX() + dx, uiArea[5].centerY() + dy + (!buttonPressed ? -5 : -2), 3, 0x138200, 0xffffff, 2);
                    } else {
                        mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
                        mm.font.setSize(28);
                        mm.font.drawBorderedStringWidth(g, Lan.packages[0][3], uiArea[5].centerX() + dx, uiArea[5].centerY() + dy + (!buttonPressed ? -5 : -2), 3, 0x656565, 0xffffff, 2);
                    }
                } else {
                    mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.packages[0][2], uiArea[5].centerX() + dx, uiArea[5].centerY() + dy + (!buttonPressed ? -5 : -2), 3, 0x656565, 0xffffff, 2);
                }
            }

            @Override
            public void pointerPressed(float x, float y) {
                // Touches are converted to row-local coordinates by subtracting the row centre;
                // the claim button only records the press here and acts on release.
                if (uiArea[5].contains(x - centerX, y - centerY)) {
                    buttonPressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (uiArea[2].contains(x - centerX, y - centerY)) {
                    // Long press on slot 2: the event waits 300 ms and then shows a tip only if
                    // the pointer is still down, at least 300 ms have passed since
                    // MGC2MapManager.pressTime, and the HUD has not been dragged. A scroll or a
                    // quick tap therefore shows nothing.
                    DelayEvent en = new DelayEvent(300L, 2) {
                        public void doAction() {
                            if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300L) {
                                return;
                            }
                            if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                return;
                            }
                            // The size check skips packages with no rewards. Staff rewards use the
                            // staff name from Lan.packages[1] as both title and description, found
                            // from the tens digit as in drawItem.
                            if (bean.Reward.size() > 0) {
                                String name = bean.Reward.get(0).getItemName();
                                String desc = bean.Reward.get(0).getItemDesc();
                                if (bean.Reward.get(0).type == 36) {
                                    int num = bean.Reward.get(0).finalSum;
                                    int d = (num / 10) % 10;
                                    name = Lan.packages[1][d - 1];
                                    desc = Lan.packages[1][d - 1];
                                }
                                // The tip is placed at the slot centre, shifted back out of
                                // row-local space by adding the row centre.
                                mm.tip.setData(name, desc).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
                            }
                        }
                    };
                    mm.user.addEvent(en, false);
                } else if (uiArea[3].contains(x - centerX, y - centerY)) {
                    // Same long-press tip for the second reward, shown only when the package has
                    // at least two rewards.
                    DelayEvent en = new DelayEvent(300L, 2) {
                        public void doAction() {
                            if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300L) {
                                return;
                            }
                            if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                return;
                            }
                            if (bean.Reward.size() > 1) {
                                String name = bean.Reward.get(1).getItemName();
                                String desc = bean.Reward.get(1).getItemDesc();
                                if (bean.Reward.get(1).type == 36) {
                                    int num = bean.Reward.get(1).finalSum;
                                    int d = (num / 10) % 10;
                                    name = Lan.packages[1][d - 1];
                                    desc = Lan.packages[1][d - 1];
                                }
                                mm.tip.setData(name, desc).setPosition(uiArea[3].centerX() + centerX, uiArea[3].centerY() + centerY);
                            }
                        }
                    };
                    mm.user.addEvent(en, false);
                } else if (uiArea[4].contains(x - centerX, y - centerY)) {
                    // Same again for the third reward, which needs at least three rewards.
                    DelayEvent en = new DelayEvent(300L, 2) {
                        public void doAction() {
                            if (!Global.pointerPressed || System.currentTimeMillis() - MGC2MapManager.pressTime < 300L) {
                                return;
                            }
                            if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                return;
                            }
                            if (bean.Reward.size() > 2) {
                                String name = bean.Reward.get(2).getItemName();
                                String desc = bean.Reward.get(2).getItemDesc();
                                if (bean.Reward.get(2).type == 36) {
                                    int num = bean.Reward.get(2).finalSum;
                                    int d = (num / 10) % 10;
                                    name = Lan.packages[1][d - 1];
                                    desc = Lan.packages[1][d - 1];
                                }
                                mm.tip.setData(name, desc).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
                            }
                        }
                    };
                    mm.user.addEvent(en, false);
                }
            }

            @Override
            public void pointerReleased(float x, float y, boolean b) {
                // Only a release for which the list passes b as true can claim; buttonPressed is
                // cleared either way.
                if (b) {
                    if (uiArea[5].contains(x - centerX, y - centerY) && buttonPressed) {
                        //领取
                        if (mm.user.getRestaurantLevel() < bean.GoalLevel) {
                            ToastMessage.showToast(Lan.packages[2][0]);
                        } else if (getted) {
                            ToastMessage.showToast(Lan.packages[2][1]);
                        } else {
                            // getted is set only when the reply result is 0, after which drawItem
                            // shows the claimed button; any other result leaves the row claimable.
                            mm.client.getLevelReward(bean.Id, new Callback() {
                                @Override
                                public void callback(int result) {
                                    if (result == 0) {
                                        getted = true;
                                    }
                                }
                            });
                        }
                    }
                }
                buttonPressed = false;
            }
        }
    }
}
