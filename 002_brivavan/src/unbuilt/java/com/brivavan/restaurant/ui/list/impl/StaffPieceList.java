/*
 * Builds a scrollable list with one row per staff-piece bean passed to setData, and lets the
 * player trade pieces for a staff member at the chosen star level. setData must come before
 * initData, which rebuilds the rows and sizes each one from the first collision area of the shop
 * sprite's action 24, frame 6. The rows read the outer list's scale, sprites, uiArea and
 * starIndex. A press on the exchange area arms the button. A release inside it shows a toast when
 * pieces are short, or opens a confirm dialog whose code-10 answer sends the exchange request.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffPieceBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StaffPieceList extends List {
    /**
     * Starts at 1.0 and becomes 1.4 in initData when phoneType is 1. It widens each row and
     * divides touch points back into unscaled uiArea coordinates.
     */
    public float scale = 1.0f;
    public MGC2MapManager mm;
    public CollisionArea area;
    public Playerr ui, staff;
    private ArrayList<StaffPieceBean> data;
    /**
     * Indexes def.Piece to get the required piece count, and also sets how many stars are drawn
     * (starIndex + 1).
     */
    public int starIndex;

    public StaffPieceList(MGC2MapManager mm, CollisionArea listArea) {
        super(listArea);
        this.mm = mm;
        staff = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);
        ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
        this.area = listArea;
        // Row template areas: 0 gives the row width, 1 the name, 2 the body preview, 3 onward the
        // stars, and 8 the exchange button.
        uiArea = ui.getAction(24).getFrame(6).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    public void setData(ArrayList<StaffPieceBean> data, int star) {
        this.data = data;
        this.starIndex = star;
    }

    @Override
    public void initData() {
        // The scale is only ever raised here and never set back to 1.0.
        if (MGC2Main.phoneType == 1) scale = 1.4f;
        // With null data nothing is cleared or rebuilt, so any earlier rows stay.
        if (data != null) {
            super.clear();
            ArrayList<StaffPieceItem> items = new ArrayList<StaffPieceItem>();
            StaffPieceItem item;
            for (int i = 0; i < data.size(); i++) {
                item = new StaffPieceItem();
                item.id = i;
                item.item = data.get(i);
                items.add(item);
            }

            // Row width is the template width times scale; for example, 300 × 1.4 gives 420.
            setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
        }
    }

    @Override
    public void clear() {
        // Frees both sprites after the base clear. The null checks let clear run more than once.
        super.clear();
        if (staff != null) {
            staff.clear();
            staff = null;
        }
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
        if (items.size() == 0) {
            // An empty list shows a placeholder frame from lanRes action 28 at the list's center.
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    class StaffPieceItem extends ListItem {
        public StaffPieceBean item;
        private float pressX, pressY;
        /**
         * Set by a press inside the button and cleared on every release. It picks the pressed
         * button frame and moves the label up by 2 px less.
         */
        private boolean exchangeSelected;

        public StaffPieceItem() {
            super();
        }

        @Override
        public void clear() {

        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            if (MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1f);
                // Scales about a fixed point: x' = scale·x + centerX·(1 − scale) leaves x =
                // centerX in place. With centerX 200 and scale 1.4 the offset is −80, so 200 maps
                // to 280 − 80 = 200. The y offset uses HUDHeight − centerY the same way.
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }
            ui.getAction(24).getFrame(6).paintFrame(g, x, y);
            if (Lan.TYPE == 2)
                mm.font.setSize(26);
            else
                mm.font.setSize(32);
            StaffDef.StaffDefBean def = StaffDef.datas.get(item.id);
            mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3,
                    Statics.Color.card_outline[0], 0xFFFFFF, 2);
            // One star per level, starting at area 3; starIndex 2 draws three stars in areas 3, 4
            // and 5.
            for (int i = 0; i < starIndex + 1; i++) {
                staff.getAction(5).getFrame(8).paintFrame(g, uiArea[i + 3].centerX() + x, uiArea[i + 3].centerY() + y);
            }

            resetEmo(mm.body);
            mm.body.setCurrScheme(2, item.id);
            // Bean ids 86–89 keep scheme 3 as set by scheme 2. Every other id gets scheme 3
            // variant 0 for Gender 0 and 1 otherwise.
            if (item.id != 86 && item.id != 88 && item.id != 89 && item.id != 87) mm.body.coverScheme(3, def.Gender == 0 ? 0 : 1);
            mm.body.setScale(1f);
            mm.body.paint(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);
            if (Lan.TYPE == 2)
                mm.font.setSize(24);
            else
                mm.font.setSize(26);
            // Counts item type 38, id 6: a shared pool that is added to the staff's own pieces
            // when checking if a trade is possible.
            int catsum = mm.user.getItemSum(38, 6);
            mm.user.drawIcon(g, 37, item.id, uiArea[2].centerX() + x - 80, uiArea[2].bottom() + y, 0.3f);
            mm.user.drawIcon(g, 38, 6, uiArea[2].centerX() + x + 30, uiArea[2].bottom() + y, 0.4f);
            mm.font.setSize(28);
            mm.font.drawString(g, "×" + item.sum, uiArea[2].centerX() + x - 50, uiArea[2].bottom() + y, 6, 0x444444);
            mm.font.drawString(g, "×" + catsum, uiArea[2].centerX() + x + 60, uiArea[2].bottom() + y, 6, 0x444444);

            // Both branches paint the same button, label and count.
            if (this.couldExchange(def)) {
                mm.button.getAction(58).getFrame(exchangeSelected ? 1 : 0).paintFrame(g, uiArea[8].centerX() + x,
                        uiArea[8].centerY() + y);
                mm.font.drawBorderedStringWidth(g, Lan.storage[10][4], uiArea[8].centerX() + x + 75,
                        uiArea[8].centerY() + y + (exchangeSelected ? -6 : -8), 3, 0x138200, 0xFFFFFF, 2);
                int color = 0;
                // Example: 3 own pieces + 4 shared = 7 against Piece 10 shows "7/10" in red
                // (0xFF0000). At 10 or more the text is black (0).
                int sum = item.sum + mm.user.getItemSum(38, 6);
                if (sum < def.Piece[starIndex]) color = 0xFF0000;
                mm.font.drawString(g, sum + "/" + def.Piece[starIndex], uiArea[8].centerX() + x - 25, uiArea[8].centerY() + y + (exchangeSelected ? -6 : -8),
                        3, color);
            } else {
                mm.button.getAction(58).getFrame(exchangeSelected ? 1 : 0).paintFrame(g, uiArea[8].centerX() + x,
                        uiArea[8].centerY() + y);

                mm.font.drawBorderedStringWidth(g, Lan.storage[10][4], uiArea[8].centerX() + x + 75,
                        uiArea[8].centerY() + y + (exchangeSelected ? -6 : -8), 3, 0x138200, 0xFFFFFF, 2);
                int color = 0;
                int sum = item.sum + mm.user.getItemSum(38, 6);
                if (sum < def.Piece[starIndex]) color = 0xFF0000;
                mm.font.drawString(g, sum + "/" + def.Piece[starIndex], uiArea[8].centerX() + x - 25, uiArea[8].centerY() + y + (exchangeSelected ? -6 : -8),
                        3, color);
            }
            if (MGC2Main.phoneType == 1) g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }

        /**
         * Acts only when CPerson.emoVisible is set: it clears the flag, shows module 15 and hides
         * module 53 on the shared body before painting.
         */
        private void resetEmo(TPlayerr body) {
            if (CPerson.emoVisible) {
                CPerson.emoVisible = false;
                body.ag.modules[15].setVisible(true);
                body.ag.modules[53].setVisible(false);
            }
        }

        /**
         * Uses the same test as drawItem and pointerReleased: own pieces plus the shared pool must
         * reach def.Piece[starIndex].
         */
        private boolean couldExchange(StaffDef.StaffDefBean def) {
            int sum = item.sum + mm.user.getItemSum(38, 6);
            return sum >= def.Piece[starIndex];

        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Maps the touch into template space: x 340 with centerX 200 and scale 1.4 gives (340
            // − 200) / 1.4 = 100.
            if (uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale)) {
                exchangeSelected = true;
                SoundPlayer.play("btn_bubble2");
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean actionPerformed) {
            // The exchange runs only when actionPerformed is true, the release falls inside area
            // 8, and the press armed the button.
            if (actionPerformed) {
                if (uiArea[8].contains((x - centerX) / scale, (y - centerY) / scale)) {
                    if (exchangeSelected) {
                        mm.setActionTriggered();
                        StaffDef.StaffDefBean def = StaffDef.datas.get(item.id);
                        int sum = item.sum + mm.user.getItemSum(38, 6);
                        if (def.Piece[starIndex] > sum) {
                            ToastMessage.showToast(Lan.info[0][88]);
                        } else {
                            // {0} becomes the required count and {1} the staff name. {2} is filled
                            // below with either a shared-pool note or nothing.
                            String content = Lan.common[38][0].replace("{0}", "" + def.Piece[starIndex]).replace("{1}", def.Name[Lan.TYPE]);
                            if (item.sum < def.Piece[starIndex]) {
                                // Example: Piece 10 with 6 own pieces means 4 come from the shared
                                // pool, and the note states that 4.
                                int commonSum = def.Piece[starIndex] - item.sum;
                                content = content.replace("{2}", Lan.storage[11][0].replace("{0}", "" + commonSum));
                            } else {
                                content = content.replace("{2}", "");
                            }
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int code) {
                                    // Only code 10 sends exchangeStaff with the bean id and
                                    // starIndex. Any other code does nothing.
                                    if (code == 10) {
                                        mm.client.exchangeStaff(item.id, starIndex);
                                    }
                                }
                            }, content, Lan.common[38][1], Lan.common[38][2]);
                        }
                    }
                }
            }
            // Clears the armed state on every release, even a cancelled one or one outside the
            // button.
            exchangeSelected = false;
        }
    }
}
