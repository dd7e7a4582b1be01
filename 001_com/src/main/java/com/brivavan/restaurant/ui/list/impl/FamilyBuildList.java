/*
 * Builds a scrolling list with one row per family facility type. Each row shows the facility's
 * name, description, icon, level, upgrade button and upgrade price. Row layout comes from
 * collision areas in one frame of the UI_Family animation, and each part is placed at its area's
 * center plus the row's draw origin. Each row stores the origin it was last drawn at, so the
 * pointer handlers can test touches against the button area in row-local coordinates; a row must
 * be drawn before its touches mean anything. Pressing and then releasing on the button asks for
 * confirmation, sends an upgrade request and updates both the shared family data and the row's
 * cached level.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Lv;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

public class FamilyBuildList extends List {
    private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
    /**
     * Layout slots shared by all rows, read relative to each row's draw position: 0 background, 1
     * icon, 2 level, 3 name, 4 description, 5 button, 6 price, and 7 gives the button label's X.
     */
    private CollisionArea[] itemColl = anim.getAction(0).getFrame(20).getCollisionAreas();
    private MGC2MapManager mm = MGC2MapManager.instance;

    public FamilyBuildList(CollisionArea collisionArea) {
        super(collisionArea);
    }

    @Override
    public void initData() {
        for (int i = 0; i < Statics.MAX_FAMILY_FACILITY_TYPE; i++) {
            FamilyBuildItem fbi = new FamilyBuildItem(i);
            items.add(fbi);
        }
        // Row height is the background slot's height plus 10 pixels of spacing; there is one item
        // per facility type, indexed 0 to MAX_FAMILY_FACILITY_TYPE - 1.
        setListItems(items, itemColl[0].getIntHeight() + 10, 1, true);
    }

    class FamilyBuildItem extends ListItem {
        /**
         * Origin passed to the last drawItem call; the pointer handlers subtract it to get
         * row-local coordinates.
         */
        private float drawx;
        private float drawy;
        /**
         * True while a press that began on the upgrade button is held; it is only set when the
         * level is below 21.
         */
        private boolean isUpLv = false;
        private String buildName = "";
        private String buildinfo = "";
        //icon
        private int iconIndex = 0;
        private int type;
        private int lv;

        public FamilyBuildItem(int type) {
            this.type = type;
            this.buildName = Lan.family[29][type];
            this.buildinfo = Lan.family[30][type];
            // Type 5 takes its text from column 8 of the same tables instead of column 5.
            if (type == 5) {
                buildName = Lan.family[29][8];
                buildinfo = Lan.family[30][8];
            }
            lv = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(type);
            System.err.println("lv[1-N]:" + lv);
            // Level table row for the current level, clamped so that levels of 21 and above read
            // row 20.
            fb = FM_Lv.datas.get(lv>=21?20:lv);
            // The icon frame defaults to 38, so types outside 0 to 7 show the same icon as type 5.
            iconIndex = 38;
            if (type == 0) {
                iconIndex = 43;
            } else if (type == 1) {
                iconIndex = 41;
            } else if (type == 2) {
                iconIndex = 42;
            } else if (type == 3) {
                iconIndex = 40;
            } else if (type == 4) {
                iconIndex = 39;
            } else if (type == 5) {
                iconIndex = 38;
            } else if (type == 6) {
                iconIndex = 52;
            } else if (type == 7) {
                iconIndex = 53;
            }
        }
        private FM_Lv.FM_LvBean fb;

        @Override
        public void drawItem(Graphics g, float xx, float yy) {
            // The position is cached on every draw, so touches match where the row was most
            // recently painted.
            super.drawItem(g, xx, yy);
            this.drawx = xx;
            this.drawy = yy;
            g.setColor(1, 1, 1, g.a);
            // 绘制底框
            mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, xx + itemColl[0].centerX(), yy + itemColl[0].centerY(), itemColl[0].width, itemColl[0].height);
            // 绘制说明块
            mm.dialog.getAction(1).getFrame(39).paintNinePatch(g, xx + itemColl[4].centerX(), yy + itemColl[4].centerY(), itemColl[4].width, itemColl[4].height);
            mm.font.setSize(24);
            mm.font.drawStringMulti(g, buildinfo, xx + itemColl[4].centerX(), yy + itemColl[4].centerY(), 3, itemColl[4].width - 10, 3);
            //绘制icon
            anim.getAction(1).getFrame(iconIndex).paintFrame(g, xx + itemColl[1].centerX(), yy + itemColl[1].centerY(), 0.8f);
            //绘制lv
            mm.friendsLvFont.drawString(g, String.valueOf("v " + lv), xx + itemColl[2].centerX(), yy + itemColl[2].centerY(), 3);
            //绘制名称
            mm.font.setSize(24);
            float w = mm.font.getWidth(buildName);
            float anchorw = itemColl[3].width;
            // Names wider than slot 3 are shrunk to fit: a 200-wide name in a 150-wide slot gets
            // scale 0.75.
            if (w > anchorw) {
                mm.font.setScale(anchorw / w);
            }
            mm.font.drawBorderedStringWidth(g, buildName, xx + itemColl[3].centerX(), yy + itemColl[3].centerY() + 5, 3, 0xc1774e, 0xffffff, 2);
            String lvup = Lan.family[31][0];
            //绘制lv按钮
            if (lv >= 21) {
                lvup = Lan.family[31][3];
                mm.font.setSize(28);
                mm.button.getAction(11).getFrame(0).paintFrame(g, xx + itemColl[5].centerX(), yy + itemColl[5].centerY(), itemColl[5].width, itemColl[5].height);
                float wid = mm.font.getWidth(lvup);
                float maxWidth = itemColl[5].width - 20;
                if (wid > maxWidth) {
                    mm.font.setScale(maxWidth / wid);
                }
                mm.font.drawBorderedStringWidth(g, lvup, xx + itemColl[5].centerX(), yy + itemColl[5].centerY() + (isUpLv ? -4 : -10), 3, 0x935400, 0xffffff, 2);
                return;
            } else if(lv < mm.user.getFamilyData().getFamilyLevel()) {
                mm.font.setSize(28);
                mm.button.getAction(17).getFrame(isUpLv ? 1 : 0).paintFrame(g, xx + itemColl[5].centerX(), yy + itemColl[5].centerY(), itemColl[5].width, itemColl[5].height);
                float wid = mm.font.getWidth(lvup);
                float maxWidth = itemColl[1].width + 15;
                if (wid > maxWidth) {
                    mm.font.setScale(maxWidth / wid);
                }
                mm.font.drawBorderedStringWidth(g, lvup, xx + itemColl[7].centerX(), yy + itemColl[5].centerY() + (isUpLv ? -4 : -10), 3, 0x9f278a, 0xffffff, 2);
            } else {
                mm.font.setSize(28);
                mm.button.getAction(29).getFrame(isUpLv ? 1 : 0).paintFrame(g, xx + itemColl[5].centerX(), yy + itemColl[5].centerY(), itemColl[5].width, itemColl[5].height);
                float wid = mm.font.getWidth(lvup);
                float maxWidth = itemColl[1].width + 15;
                if (wid > maxWidth) {
                    mm.font.setScale(maxWidth / wid);
                }
                mm.font.drawBorderedStringWidth(g, lvup, xx + itemColl[7].centerX(), yy + itemColl[5].centerY() + (isUpLv ? -4 : -10), 3, 0x656565, 0xffffff, 2);
            }
            //绘制升级价格
            mm.font.setSize(24);
            g.setColor(0, g.a);
            // The price comes from the clamped row in fb, indexed by facility type; like the
            // button label, it shifts down 4 pixels while pressed.
            mm.font.drawString(g, String.valueOf(fb.FacilityUpdatePrice[type]), xx + itemColl[6].centerX(), yy + itemColl[6].centerY() + (isUpLv ? 1 : -3), 3);
            g.setColor(1, 1, 1, g.a);
        }

        /**
         * Returns a new area with the same bounds, so changing it leaves the shared layout slot
         * untouched.
         */
        private CollisionArea getPointerColl(CollisionArea ca) {
            CollisionArea ca2 = new CollisionArea();
            ca2.set(ca.x, ca.y, ca.width, ca.height);
            return ca2;
        }

        @Override
        public void pointerPressed(float xx, float yy) {
            super.pointerPressed(xx, yy);
            // Hit test in row-local coordinates, using the origin stored by drawItem.
            if (itemColl[5].contains(xx - drawx, yy - drawy)) {
                if (lv<21)
                isUpLv = true;
            }
        }

        @Override
        public void pointerReleased(float xx, float yy, boolean click) {
            super.pointerReleased(xx, yy, click);
            // An upgrade only proceeds when both the press and the release land on the button;
            // releasing elsewhere just clears the pressed state below.
            if (itemColl[5].contains(xx - drawx, yy - drawy)) {
                if (isUpLv) {
                    if (lv < mm.user.getFamilyData().getFamilyLevel()) {
                        // The price is read for the current level without clamping; reaching this
                        // line requires isUpLv, which pressing only sets for levels below 21.
                        int fm = FM_Lv.datas.get(lv).FacilityUpdatePrice[type];
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int i) {
                                super.callback(i);
                                // Only dialog result 10 sends the request; any other result does
                                // nothing.
                                if (i == 10) {
                                    mm.client.sendFamilyBuildUpLv(type, lv, new Callback() {
                                        @Override
                                        public void callback(int i) {
                                            // The response value is the new level. It is written
                                            // to the shared facility list and to the row, and fb
                                            // is re-read with the same clamp, so the next draw
                                            // shows the new level, button state and price.
                                            mm.user.getFamilyData().getFamilyInfo().facilityLevel.set(type, i);
                                            lv = i;
                                            fb = FM_Lv.datas.get(lv>=21?20:lv);
                                        }
                                    });
                                }
                            }
                        }, Lan.family[31][2].replace("{0}", "" + fm).replace("{1}",buildName), Lan.common[1][0], Lan.common[1][1]);
                    } else {
                        // The facility level has reached the family level, so a toast is shown
                        // instead of the confirmation dialog.
                        ToastMessage.showToast(Lan.family[31][1]);
                    }

                }
            }
            // Cleared on every release, so the button never stays drawn as pressed.
            isUpLv = false;
        }
    }
}
