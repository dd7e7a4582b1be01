/*
 * Shows a modal panel that lists the contents of a pack item as staff cards and lets the player
 * choose one of them. The constructor loads the dialog sprite and takes its layout rectangles from
 * one frame. It then builds an inner StaffPickList from the pack's parallel PackType, PackID and
 * PackSum lists. The dialog forwards paint, press, drag and release to the list, whose items each
 * handle their own select button. A confirmed selection asks the client to open the game package
 * at that card's index and hides the dialog, while the close button hides it with no choice.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * The outer dialog owns the pack definition, which the inner list and its items read through their
 * enclosing instance.
 */
public class PackagePickDialog extends AbstractPanel {

    private MGC2MapManager mm;
    public Playerr ani;
    public StaffPickList list;
    /**
     * These are layout rectangles from frame 13 of action 0: nine-patch panels fill indices 0 and
     * 1, index 2 is the close button and index 4 bounds the list.
     */
    public CollisionArea area[];
    /**
     * This is set on a press inside the close button and cleared on every release, so the close
     * action needs both press and release inside it.
     */
    private boolean closePressed;

    private ItemDefBean packDef;

    public PackagePickDialog(MGC2MapManager mm, ItemDefBean item) {
        this.mm = mm;
        // This must be assigned before list.initData runs, because initData reads packDef through
        // the outer instance.
        this.packDef = item;
        ani = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area = ani.getAction(0).getFrame(13).getReformedCollisionAreas();
        list = this.new StaffPickList(mm, area[4]);
        list.initData();
        appear = bigPanel;
    }

    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);
        ani.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX() + px, area[0].centerY() + py, area[0].width, area[0].height);
        ani.getAction(1).getFrame(13).paintNinePatch(g, area[1].centerX() + px, area[1].centerY() + py, area[1].width, area[1].height);
        // The close button is drawn at 0.9 scale while it is held down.
        ani.getAction(1).getFrame(14).paintFrame(g, area[2].centerX() + px, area[2].centerY() + py, closePressed ? 0.9f : 1f);

        // The list is painted after the panel frames so that its cards sit on top of them.
        list.paint(g, px, py);

        // This leaves the shared Graphics white with the default transform for whatever draws
        // next.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * After this, ani and list are null, and paint and the pointer handlers dereference both, so
     * they must not run after clear.
     */
    public void clear() {
        if (ani != null) {
            ani.clear();
            ani = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        // The list sees every press first, including presses on the close button; returning true
        // consumes the event either way.
        list.pointerPressed(x, y);
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        return true;
    }

    public boolean pointerReleased(float x, float y) {
        list.pointerReleased(x, y);
        if (area[2].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(false);
        }
        // This is reset on every release, so a press on close that is released elsewhere does
        // nothing.
        closePressed = false;
        return true;
    }

    public boolean pointerDragged(float x, float y) {
        list.pointerDragged(x, y);
        return true;
    }

    public class StaffPickList extends List {
        public TPlayerr body;
        public Playerr ui;
        public Playerr card;
        /**
         * This field shadows the outer area array and holds only the list's own bounds, which is
         * area[4] of the dialog.
         */
        public CollisionArea area;
        public MGC2MapManager mm;

        public StaffPickList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
            ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            card = new Playerr(Sys.spriteRoot + "UI_Card", true, true);
            this.area = area;

            // The item layout is relative to an item's centre: the card frame is at 0, the name at
            // 1, stars from 2 upward, the select button at 12 and the body anchor at 13.
            uiArea = ui.getAction(0).getFrame(14).getCollisionAreas();
        }

        public void initData() {
            // super.clear is used rather than this.clear so that body, ui and card stay loaded
            // while only the items are rebuilt.
            super.clear();

            ArrayList<ListItem> items = new ArrayList<>();

            // PackType and PackSum are read at the same index, so they need at least as many
            // entries as PackID.
            for (int i = 0; i < packDef.PackID.size(); i++) {
                int id = packDef.PackID.get(i);
                StaffPickListItem item = this.new StaffPickListItem();
                // The id is the position in the pack, not the staff id, and it is the value later
                // passed to openGamePackage.
                item.id = i;
                RewardBean rw = new RewardBean(packDef.PackType.get(i), packDef.PackID.get(i), packDef.PackSum.get(i));
                item.rw = rw;
                // The staff definition is keyed by the PackID entry, so the name and the body
                // scheme come from it.
                StaffDef.StaffDefBean def = StaffDef.datas.get(id);
                item.def = def;
                items.add(item);
            }
            // Each item is as wide as the card rectangle uiArea[0].
            setListItems(items, uiArea[0].getIntWidth(), 0, true);
        }

        public void paint(Graphics g, float px, float py) {
            super.paint(g, px, py);
            // When the pack yields no items, a single frame from lanRes is drawn at the centre of
            // the list bounds.
            if (items.size() == 0) {
                mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }

        /**
         * This also releases the three players the items draw with, so no item can be painted
         * after it.
         */
        public void clear() {
            super.clear();
            if (body != null) {
                body.clear();
                body = null;
            }
            if (ui != null) {
                ui.clear();
                ui = null;
            }
            if (card != null) {
                card.clear();
                card = null;
            }
        }

        class StaffPickListItem extends ListItem {

            private float pressX;
            private float pressY;
            public StaffDef.StaffDefBean def;
            public RewardBean rw;
            private boolean selectPressed;

            public StaffPickListItem() {
            }

            public void drawItem(Graphics g, float offsetX, float offsetY) {
                super.drawItem(g, offsetX, offsetY);
                // Both branches share the card layout, but reward type 54 always uses body scheme
                // 2 with coverScheme(3, 1) and has no overlay frame. The other branch picks the
                // card frame from the sum, switches scheme by special avatar and draws an overlay.
                if (rw.type == 54) {
                    card.getAction(0).getFrame(0).paintFrame(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY());
                    mm.font.setSize(32);
                    float f;
                    float width = mm.font.getWidth(def.getName(rw.isSpecialAvatar()));
                    // Names shrink to fit 190 pixels: a name 380 wide gets scale 190 / 380 = 0.5,
                    // and one under 190 keeps scale 1. The size and scale stay set on the shared
                    // mm.font.
                    if (width < 190) {
                        f = 1;
                    } else {
                        f = 190 / width;
                    }
                    mm.font.setScale(f);
                    mm.font.drawBorderedStringWidth(g, def.getName(rw.isSpecialAvatar()), uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, 3,
                            Statics.Color.card_outline[rw.getItemQuality()], 0xffffff, 2);

                    // One star is drawn per star level at uiArea[2 + i], so 3 stars use uiArea[2]
                    // to uiArea[4].
                    for (int i = 0; i < rw.getItemStar(); i++) {
                        ui.getAction(1).getFrame(6).paintFrame(g, offsetX + uiArea[2 + i].centerX(), offsetY + uiArea[2 + i].centerY());
                    }
                    // This must run before setting the scheme, because it can change module
                    // visibility on the shared body player.
                    resetEmo(body);
                    body.setCurrScheme(2, def.Id);
                    body.coverScheme(3, 1);
                    body.setScale(1.2f);
                    body.paint(g, uiArea[13].centerX() + offsetX, uiArea[13].centerY() + offsetY);

                    // Frame 1 is the held button, and its label drops 8 pixels (offset 0 instead
                    // of -8) to match the pressed look.
                    mm.button.getAction(10).getFrame(selectPressed ? 1 : 0).paintFrame(g, uiArea[12].centerX() + offsetX, uiArea[12].centerY() + offsetY);
                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.shop[20][4], uiArea[12].centerX() + offsetX, uiArea[12].centerY() + offsetY + (selectPressed ? 0 : -8), 3, 0x138200,
                            0xffffff, 2);
                } else {
                    // card frame is picked by the hundreds digit of the reward sum
                    int val = rw.finalSum / 100 % 10;
                    card.getAction(1).getFrame(val).paintFrame(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY());
                    mm.font.setSize(32);
                    float f;
                    float width = mm.font.getWidth(def.getName(rw.isSpecialAvatar()));
                    if (width < 190) {
                        f = 1;
                    } else {
                        f = 190 / width;
                    }
                    mm.font.setScale(f);
                    mm.font.drawBorderedStringWidth(g, def.getName(rw.isSpecialAvatar()), uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, 3,
                            Statics.Color.card_outline[rw.getItemQuality()], 0xffffff, 2);

                    for (int i = 0; i < rw.getItemStar(); i++) {
                        ui.getAction(1).getFrame(6).paintFrame(g, offsetX + uiArea[2 + i].centerX(), offsetY + uiArea[2 + i].centerY());
                    }
                    resetEmo(body);
                    // Special avatars use body scheme 6, and all others use scheme 2.
                    if (rw.isSpecialAvatar()) {
                        body.setCurrScheme(6, def.Id);
                    } else {
                        body.setCurrScheme(2, def.Id);
                    }
                    body.setScale(1.2f);
                    body.paint(g, uiArea[13].centerX() + offsetX, uiArea[13].centerY() + offsetY);

                    mm.button.getAction(10).getFrame(selectPressed ? 1 : 0).paintFrame(g, uiArea[12].centerX() + offsetX, uiArea[12].centerY() + offsetY);
                    mm.font.setSize(28);
                    mm.font.drawBorderedStringWidth(g, Lan.shop[20][4], uiArea[12].centerX() + offsetX, uiArea[12].centerY() + offsetY + (selectPressed ? 0 : -8), 3, 0x138200,
                            0xffffff, 2);

                    // Frame 14 is drawn last, so it lies over the card, the name, the stars and
                    // the body.
                    ui.getAction(0).getFrame(14).paintFrame(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY());
                }
            }

            /**
             * CPerson.emoVisible is a static flag shared with other code. The first item drawn
             * while it is set clears it, shows module 15 and hides module 53 of the body, and
             * later draws skip this until the flag is set again.
             */
            private void resetEmo(TPlayerr body) {
                if (CPerson.emoVisible) {
                    CPerson.emoVisible = false;
                    body.ag.modules[15].setVisible(true);
                    body.ag.modules[53].setVisible(false);
                }
            }

            public void pointerPressed(float px, float py) {
                pressX = px;
                pressY = py;

                // uiArea is item-relative, so subtracting the item's centre converts screen
                // coordinates to item coordinates.
                if (uiArea[12].contains(px - centerX, py - centerY)) {
                    selectPressed = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            public void pointerReleased(float px, float py, boolean clicked) {
                // A release selects only if the press also started on this item's select button;
                // the confirmation text fills {0} with the staff name.
                if (uiArea[12].contains(px - centerX, py - centerY) && selectPressed) {
                    mm.setActionTriggered();
                    String str = Lan.common[119][0];
                    str = str.replace("{0}", def.getName(rw.isSpecialAvatar()));
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int val) {
                            // Only result 10 opens the package; any other result leaves the dialog
                            // open.
                            if (val == 10) {
                                mm.client.openGamePackage(packDef.Id, StaffPickListItem.this.id, 1);
                                PackagePickDialog.this.hide(true);
                            }
                        }
                    }, str, Lan.common[119][1], Lan.common[119][2]);
                }
                // This is cleared on every release, so a drag off the button cancels the
                // selection.
                selectPressed = false;
            }

        }
    }

}
