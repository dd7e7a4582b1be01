/*
 * Shows family-expansion offers from the shop data as a scrollable list and handles their buy
 * buttons. initData works out how many expansions remain from the user's shop tile sums. It takes
 * the entries from that many positions before the end of data, and wraps at most four of them in
 * inner items. Each item paints its card from the shared ui sprite at the rectangles cached in
 * uiArea, and greys out entries above the family level. A release on an item's button checks the
 * level and the balance, then asks the client to expand; on success the list is rebuilt.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Family;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ExpandFamilyList extends List {

    public MGC2MapManager mm;
    public float scale = 1;
    public Playerr ui;

    private ArrayList<Expand_Family.Expand_FamilyBean> data;

    public ExpandFamilyList(MGC2MapManager mm, CollisionArea bounds, ArrayList<Expand_Family.Expand_FamilyBean> data) {
        super(bounds);
        this.mm = mm;
        this.data = data;

        // The shop sprite is loaded once here, and its action 24 frame 4 collision areas become
        // uiArea: index 0 is the card, 1 the name, 4 and 9 hold icons, 5 the buy button and 10 the
        // lock badge.
        ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
        uiArea = ui.getAction(24).getFrame(4).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        super.clear();

        if (MGC2Main.phoneType == 1) {
            // On phoneType 1 the 1.4 scale is used in three places: the item width, the draw
            // transform and the touch hit test.
            scale = 1.4f;
        }

        // Counts two entries for each tile that a sum falls short of 20, e.g. shopTileXSum 18 and
        // shopTileYSum 19 give (2 + 1) * 2 = 6.
        int listUnlocked = (20 - mm.user.FAMap.shopTileXSum + (20 - mm.user.FAMap.shopTileYSum)) * 2;

        // Index of the first remaining offer, e.g. 30 entries with 6 remaining gives m = 24, so
        // entries 24 to 27 are shown; with 0 remaining, m equals the size and the list is empty.
        int m = data.size() - listUnlocked;

        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int i = m; i < data.size(); i++) {
            ExpandFamilyListItem item = new ExpandFamilyListItem();
            // Ids count from the first remaining offer, so only ids 0 and 1 can be bought.
            item.id = i - m;
            item.bean = data.get(i);
            items.add(item);

            // Never more than four items are listed.
            if (items.size() >= 4) {
                break;
            }
        }
        // The row width is the card width times the scale, so rows on scaled phones are spaced to
        // match their enlarged drawing.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);

        // Scrolls back to the top, which also happens after a successful purchase triggers a
        // rebuild.
        listPos = 0;
    }

    @Override
    public void clear() {
        super.clear();
        // The null check lets clear run more than once.
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);
        // With no remaining expansions, a message is centred in the list bounds instead.
        if (items.size() == 0) {
            mm.font.setSize(28);
            mm.font.drawString(g, Lan.shop[23][3], bounds.centerX(), bounds.centerY(), 3, 0x444444);
        }
    }

    class ExpandFamilyListItem extends ListItem {

        public Expand_Family.Expand_FamilyBean bean;

        private float pressX;
        private float pressY;

        private boolean buttonPressed;

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            if (MGC2Main.phoneType == 1) {
                // Scales about the item centre: x maps to centerX + scale * (x - centerX); y uses
                // HUDHeight - centerY, matching a flipped vertical axis.
                transform.setToScaling(scale, scale, 1);
                transform.setTranslation(centerX * (1 - scale),
                        (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + px,
                    uiArea[0].centerY() + py,
                    uiArea[0].width, uiArea[0].height, 110, 110);

            mm.font.setSize(32);
            mm.font.drawString(g, bean.Name, uiArea[1].centerX() + px, uiArea[1].centerY() + py, 3, 0xFFFFFF);

            ui.getAction(24).getFrame(4).paintFrame(g, px, py);

            ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + px, uiArea[4].centerY() + py);

            // 扩展
            ui.getAction(23).getFrame(3).paintFrame(g, uiArea[9].centerX() + px, uiArea[9].centerY() + py);

            mm.font.setSize(28);

            // PriceType 50 is paid in coins and 51 in crystals, as the affordability check below
            // shows; each gets its own currency icon.
            if (bean.PriceType == 51) {
                ui.getAction(21).getFrame(2).paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
            } else if (bean.PriceType == 50) {
                ui.getAction(21).getFrame(1).paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
            }

            mm.font.setSize(24);
            // Only the first two offers get coloured buttons, and only when unlocked; others use
            // the grey button and grey label.
            if (id < 2) {
                if (bean.PriceType == 50) {
                    if (available()) {
                        mm.button.getAction(18).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        // The label sits 77 to the right of the button centre and drops 8 pixels
                        // while pressed.
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], 77 + uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);
                    } else {
                        mm.button.getAction(28).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], 77 + uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                    }
                } else if (bean.PriceType == 51) {
                    if (available()) {
                        mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], 77 + uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xFFFFFF, 2);
                    } else {
                        mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], 77 + uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                    }
                }
            } else {
                if (bean.PriceType == 50) {
                    mm.button.getAction(28).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                } else if (bean.PriceType == 51) {
                    mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                }
                mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], 77 + uiArea[5].centerX() + px, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
            }

            FairyFont font = mm.font;
            // The price is drawn 30 left of the button centre and follows the same 8-pixel press
            // offset.
            font.drawString(g, "" + bean.Price, uiArea[5].centerX() + px - 30, uiArea[5].centerY() + py + (buttonPressed ? 0 : -8), 3, 0);

            // Locked offers get a translucent overlay from the card frame, plus a badge showing
            // the level required.
            if (!available()) {
                g.setColor(0x88000000);
                ui.getAction(24).getFrame(4).paintFrame(g, px, py);

                g.setColor(0xFFFFFF);
                ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + px, uiArea[10].centerY() + py);
                mm.font.setSize(20);
                mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, uiArea[10].centerX() + px, 20 + uiArea[10].centerY() + py, 3, 0x444444);
            }

            if (MGC2Main.phoneType == 1) {
                // Restores the default matrix so later drawing is not scaled.
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        private boolean available() {
            return mm.user.getFamilyData().getFamilyLevel() >= bean.UnlockLv;
        }

        @Override
        public void pointerPressed(float px, float py) {
            pressX = px;
            pressY = py;

            // Converts the touch to unscaled item-local coordinates before testing the button
            // rectangle.
            if (uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                buttonPressed = true;
                if (available()) {
                    SoundPlayer.play("btn_bubble2");
                } else {
                    SoundPlayer.play("dont_allow");
                }
            }
        }

        @Override
        public void pointerReleased(float px, float py, boolean inside) {
            if (inside) {
                // A locked offer shows the toast on any release inside the item, even off the
                // button.
                if (!available()) {
                    ToastMessage.showToast(Lan.info[0][10]);
                } else {
                    if (inside && uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                        // Requires the press to have started on the button as well as ending on
                        // it.
                        if (buttonPressed) {
                            if (id == 0 || id == 1) {
                                // An unknown PriceType counts as unaffordable.
                                boolean affordable = bean.PriceType == 50 ?
                                        mm.user.getFamilyData().getCoins() >= bean.Price :
                                        bean.PriceType == 51 ? mm.user.getFamilyData().getCrystals() >= bean.Price : false;
                                if (affordable) {
                                    mm.setActionTriggered();
                                    mm.client.expandFamily(bean, new Callback() {
                                        @Override
                                        public void callback(int result) {
                                            // Result 0 is success; the list is then rebuilt from
                                            // the user's current tile sums.
                                            if (result == 0) {
                                                initData();
                                                ToastMessage.showToast(Lan.info[0][8]);
                                            } else {
                                                ToastMessage.showToast(Lan.info[0][9]);
                                            }
                                        }
                                    });
                                } else {
                                    // Picks the crystal message for PriceType 51 and the coin
                                    // message otherwise.
                                    ToastMessage.showToast(Lan.errorCode[0][bean.PriceType == 51 ? 2 : 1]);
                                }
                            } else {
                                // Offers with ids 2 and 3 are shown but cannot be bought yet.
                                ToastMessage.showToast(Lan.info[0][10]);
                            }
                        }
                    }
                }
            }

            // The press state is cleared on every release, whatever path was taken.
            buttonPressed = false;
        }
    }
}
