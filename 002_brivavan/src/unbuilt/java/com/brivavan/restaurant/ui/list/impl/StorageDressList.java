/*
 * Builds and runs a scrollable list of one type of stored costume for dressing the selected staff
 * member. initData sorts the user's costume sets by order and puts a fixed take-off row first.
 * After that it adds one row per set that has available pieces. Each row draws its name, icon,
 * count, favor mark and either sell and wear buttons or a take-off button, and dims the row when
 * the staff member cannot wear the costume. Pointer presses set per-button flags that
 * pointerReleased reads to open a sell dialog or to send change or take-off requests through
 * mm.client. The constructor must load the sprites and layout before initData or drawing, and
 * clear releases the sprites.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.SellDressDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;

import java.util.ArrayList;

public class StorageDressList extends List {
    /**
     * Divides pointer offsets so they match the unscaled layout rectangles; initData raises it to
     * 1.4 when phoneType is 1 and never sets it back.
     */
    public float scale = 1.0f;
    public MGC2MapManager mm;
    public ArrayList<DressDefBean> defs;
    public int type;
    public Playerr clothAni, ui;
    private StaffBean staff;

    public StorageDressList(MGC2MapManager mm, CollisionArea listArea, int type, ArrayList<DressDefBean> defs) {
        super(listArea);
        this.mm = mm;
        this.defs = defs;
        this.type = type;

        clothAni = new Playerr(Sys.spriteRoot + "Icon_Dress", true, true);
        ui = new Playerr(Sys.spriteRoot + "UI_Dressup" + MGC2MapManager.getDeviceResStr(), true, true);
        // Layout rectangles taken from one frame of the dress-up sprite; rows use index 0 for
        // background and width, 1 name, 2 icon, 5 sell, 6 wear, 7 count, 8 favor mark, 9 take-off
        // button and 10 the hidden-costume marker.
        uiArea = ui.getAction(2).getFrame(1).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Keeps the staff member and rebuilds every row; the drawing and wear checks below read
     * mm.selectedStaffBean.
     */
    public void initData(StaffBean staff) {
        this.staff = staff;
        initData();
    }

    @Override
    public void initData() {
        // Calls the parent's clear rather than this class's override, which would also release and
        // null the sprite players needed for drawing.
        super.clear();
        if (MGC2Main.phoneType == 1) {
            scale = 1.4f;
        }
        int i, j;
        ArrayList<StorageCostumeSet> data = mm.user.getCostumeSetList(type);
        // sort by order
        for (i = 0; i < data.size(); i++) {
            for (j = i + 1; j < data.size(); j++) {
                StorageCostumeSet a = data.get(i);
                StorageCostumeSet b = data.get(j);
                if (a.getOrder() > b.getOrder()) {
                    data.set(i, b);
                    data.set(j, a);
                }
            }
        }
        ArrayList<DressListItem> items = new ArrayList<DressListItem>();

        // The take-off row has no bean and borrows defs.get(0) for its def, so it has a type code
        // when the take-off button is pressed.
        DressListItem di = new DressListItem();
        di.def = defs.get(0);
        di.bean = null;
        di.id = -1;
        items.add(di);
        for (i = 0; i < data.size(); i++) {
            StorageCostumeSet s = data.get(i);
            // Only sets with at least one available piece become rows, and sets whose definition
            // has Scope 2 are skipped; defs is indexed by set id, so every id must be a valid
            // index.
            if (s.getAvailableSum() > 0) {
                if (defs.get(s.getId()).Scope == 2) continue;
                DressListItem item = new DressListItem();
                item.bean = data.get(i);
                item.def = defs.get(item.bean.getId());
                items.add(item);
            }
        }
        // Row width comes from the background rectangle.
        setListItems(items, uiArea[0].getIntWidth(), 0, true);
    }

    class DressListItem extends ListItem {
        public StorageCostumeSet bean;
        public DressDefBean def;
        private float pressX, pressY;
        private boolean button1Pressed, button2Pressed, button3Pressed;

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            // Stretches the row background to the size of rectangle 0 with 110 as both patch
            // arguments.
            ui.getAction(1).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
            if (bean == null) {
                //脱下衣服
                mm.font.setSize(32);
                mm.font.drawString(g, Lan.dressup[3][2], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
                ui.getAction(2).getFrame(0).paintFrame(g, x, y);
                clothAni.getAction(0).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);

                // The pressed frame is chosen by button3Pressed, which pointerPressed sets only
                // when a press lands in rectangle 5 or 6.
                mm.button.getAction(9).frames[button3Pressed ? 1 : 0].paintFrame(g, uiArea[9], x, y);
                mm.font.setSize(28);
                // The label sits 10 pixels up when released and 2 when pressed, so it appears to
                // sink with the button.
                mm.font.drawBorderedStringWidth(g, Lan.dressup[3][2],
                        uiArea[9].centerX() + x,
                        uiArea[9].centerY() + y + (button3Pressed ? -2 : -10),
                        3, 0x935400, 0xffffff, 2);
            } else {
                mm.font.setSize(32);

                // Shrinks long names to fit; a 200-wide name in a 160-wide rectangle gets a font
                // scale of 0.8.
                float w = mm.font.getWidth(def.Name[Lan.TYPE]);
                if (w > uiArea[1].width) {
                    float a = uiArea[1].width / w;
                    mm.font.setScale(a);
                }
                mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
                ui.getAction(2).getFrame(1).paintFrame(g, x, y);
                // Icon action comes from the type code and the frame from the costume id.
                clothAni.getAction(getAnimId(def.Type)).frames[def.Id].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
                ui.getAction(3).getFrame(12).paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);

                // Marks costumes that are not Visible and need no favor.
                if (!def.Visible && def.Favor == 0) {
                    ui.getAction(3).getFrame(15).paintFrame(g, uiArea[10].centerX() + x, uiArea[10].centerY() + y);
                }

                // Shows how many pieces of this set are free to use.
                mm.whiteFont.drawString(g, bean.getAvailableSum() + "", x + uiArea[7].centerX(), y + uiArea[7].centerY(), 3, 1.0f);
                mm.lanRes.getAction(9).getFrame(def.Favor).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);

                // A row is locked when the favor threshold FAVOR_HEART[Favor - 1] is not met, the
                // restaurant level is below UnlockLv, or the gender differs and the costume is not
                // Gender 2.
                if ((def.Favor > 0 && mm.selectedStaffBean.getFavorablityPoint() < Statics.FAVOR_HEART[def.Favor - 1]) || mm.user.getRestaurantLevel() < def.UnlockLv
                        || (mm.selectedStaffBean.getGender() != def.Gender && def.Gender != 2)) {
                    // Dims the row with half-transparent black, then restores white so later
                    // frames are not tinted.
                    g.setColor(0, 0, 0, 0.5f);
                    ui.getAction(2).getFrame(0).paintFrame(g, x, y);
                    g.setColor(0xffffff);

                    mm.button.getAction(22).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                    // Locked rows draw the wear button with action 95 instead of 23, but it still
                    // reacts; releasing on it shows the matching toast.
                    mm.button.getAction(95).frames[button2Pressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y);

                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.staff[2][0] //卖掉
                            , uiArea[5].centerX() + x, uiArea[5].centerY() + y + (button1Pressed ? -2 : -10), 3, 0xd72020, 0xffffff, 2);
                    mm.font.drawBorderedStringWidth(g, Lan.staff[2][1]
                            , uiArea[6].centerX() + x, uiArea[6].centerY() + y + (button2Pressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
                } else {
                    mm.button.getAction(22).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                    mm.button.getAction(23).frames[button2Pressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y);

                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.staff[2][0] //卖掉
                            , uiArea[5].centerX() + x, uiArea[5].centerY() + y + (button1Pressed ? -2 : -10), 3, 0xd72020, 0xffffff, 2);
                    mm.font.drawBorderedStringWidth(g, Lan.staff[2][1] //穿上
                            , uiArea[6].centerX() + x, uiArea[6].centerY() + y + (button2Pressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);
                }
            }
        }

        /**
         * Maps type codes 33, 34 and 35 to icon actions 1 to 3; any other code uses action 0.
         */
        private int getAnimId(int type) {
            if (type == 33) {
                return 1;
            } else if (type == 34) {
                return 2;
            } else if (type == 35) {
                return 3;
            }
            return 0;
        }


        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Converts screen coordinates to row-local, unscaled ones; with scale 1.4, centerX 100
            // and x 240 the test point is 100. Sell is tested before wear, then the icon.
            if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                button1Pressed = true;
                button3Pressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale)) {
                button2Pressed = true;
                button3Pressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
                if (bean != null) {
                    // Shows a costume tip at the icon centre for real costumes only; the take-off
                    // row shows none.
                    mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
                }
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean actionPerformed) {
            if (bean != null) {
                if (actionPerformed) {
                    // The action runs only when the list reports one and the release is in the
                    // same button that was pressed.
                    if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && button1Pressed) {
                        mm.setActionTriggered();
                        /*****卖出*****/
                        if (mm.user.getCostumeSum(def.Type, def.Id) > 0) {
                            final SellDressDialog dialog = new SellDressDialog(mm);
                            dialog.setData(def, mm.user.getCostumeSum(def.Type, def.Id), true);
                            dialog.setCallback(new Callback() {
                                @Override
                                public void callback(int actionType) {
                                    // Action 10 confirms the sale; unworn pieces (staffUid -1) are
                                    // collected in list order until dialog.sum uids are gathered.
                                    // For example, a sum of 2 with pieces [worn, free, free, free]
                                    // sells the second and third.
                                    if (actionType == 10) {
                                        ArrayList<Long> sellList = new ArrayList<Long>();
                                        int sum = dialog.sum;
                                        for (int i = 0; i < bean.dresses.size(); i++) {
                                            StorageCostume dress = bean.dresses.get(i);
                                            if (dress.staffUid == -1) {
                                                sellList.add(dress.uid);
                                                sum--;
                                                if (sum <= 0) {
                                                    break;
                                                }
                                            }
                                        }
                                        mm.client.sellCostumes(sellList);
                                    }
                                }
                            });
                            MGC2MapManager.addNotification(dialog);
                        }
                    } else if (uiArea[6].contains((x - centerX) / scale, (y - centerY) / scale) && button2Pressed) {
                        mm.setActionTriggered();
                        /*****穿上*****/
                        if (def.Favor > 0 && mm.selectedStaffBean.getFavorablityPoint() < Statics.FAVOR_HEART[def.Favor - 1]) {//好感值
                            ToastMessage.showToast(Lan.info[0][109]);
                        } else if (mm.selectedStaffBean.getGender() != def.Gender && def.Gender != 2) {//性别
                            ToastMessage.showToast(Lan.info[0][134]);
                        } else if (mm.user.getRestaurantLevel() < def.UnlockLv) {//餐厅等级
                            ToastMessage.showToast(Lan.info[0][110]);
                        } else {
                            //穿衣
                            mm.client.changeClothes(bean.getAvailableStorageCostumeBean(), mm.selectedStaffBean);
                        }
                    }
                }
            } else {
                // Take-off rows answer only to button 9 and only when button3Pressed was set.
                if (actionPerformed && uiArea[9].contains((x - centerX) / scale, (y - centerY) / scale) && button3Pressed) {
                    mm.setActionTriggered();
                    if (id == 0) {
                        /*****脱下*****/
                        if (!(def.Type == 33 && mm.selectedStaffBean.clothes == null)
                                && !(def.Type == 34 && mm.selectedStaffBean.headwear == null)
                                && !(def.Type == 35 && mm.selectedStaffBean.facewear == null)) {
                            mm.client.takeoffClothes(mm.selectedStaffBean, def.Type);
                        } else if (def.Type == 33) {
                            // Empty clothes slot gets its own message; the other two slots share
                            // one.
                            ToastMessage.showToast(Lan.info[0][81]);
                        } else {
                            ToastMessage.showToast(Lan.info[0][82]);
                        }
                    }
                }
            }
            // Every release clears all press flags, whatever happened, so each action needs a new
            // press.
            button1Pressed = false;
            button2Pressed = false;
            button3Pressed = false;
        }
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
        // Draws the empty-list image in the middle of the list bounds when there are no rows.
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The null checks let clear run more than once without failing.
        if (clothAni != null) {
            clothAni.clear();
            clothAni = null;
        }
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }
}
