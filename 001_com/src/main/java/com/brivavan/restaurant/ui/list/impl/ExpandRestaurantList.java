/*
 * Shows restaurant-expansion offers as a list of cards and lets the player buy one. initData takes
 * a window of up to four beans from data, positioned by how many shop tiles are still unexpanded.
 * Each card draws the bean's name, staff counts, kitchen count and price button, and adds a lock
 * mask while the unlock conditions fail. Pressing and releasing the price button checks unlock
 * state and currency, then sends expandRestaurant; on success the list rebuilds itself through
 * initData. All cards share the ui sprite, its uiArea frame layout and the scale factor, which
 * both drawing and hit tests use.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ExpandRestaurantList extends List {

    public MGC2MapManager mm;
    /**
     * Expansion beans in config order; initData reads a slice positioned from the end of this
     * list, so the list's order decides which offers appear.
     */
    private ArrayList<Expand_Restaurant.Expand_RestaurantBean> data;
    public Playerr ui;

    public ExpandRestaurantList(MGC2MapManager mm, CollisionArea menuArea, ArrayList<Expand_Restaurant.Expand_RestaurantBean> data) {
        super(menuArea);
        this.mm = mm;
        this.data = data;
        ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
        // Cards index these areas directly: 0 is the card body and width, 1 the name, 5 the price
        // button, 10 the lock badge; changing the frame's area order changes the card layout.
        uiArea = ui.getAction(24).getFrame(4).getCollisionAreas();
    }

    /**
     * Stays 1 unless initData runs with phoneType 1, where it becomes 1.4; drawing scales by it
     * and pointer tests divide by it, so touch areas follow the enlarged cards.
     */
    public float scale = 1;

    public float getScale() {
        return scale;
    }

    /**
     * Rebuilds the items from scratch, both on first use and after a successful purchase, so ids
     * and beans shift as tiles get expanded.
     */
    public void initData() {
        super.clear();

        if (MGC2Main.phoneType == 1) {
            scale = 1.4f;
        }

        int itemNum = 2;

        // two entries per tile not yet expanded on each axis
        int openRows = 18 - mm.user.map.shopTileXSum;
        openRows += 18 - mm.user.map.shopTileYSum;

        openRows *= 2;

        // Worked example: X sum 16 and Y sum 17 give (2 + 1) * 2 = 6; with 20 beans, min is 14, so
        // beans 14, 15, 16, 17 become ids 0 to 3. With both sums at 18, min equals the size and no
        // items are made.
        int min = data.size() - openRows;
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int i = min; i < data.size(); i++) {

            RestaurantListItem item = new RestaurantListItem();
            item.id = i - min;
            item.bean = data.get(i);
            items.add(item);

            // Caps the list at itemNum * 2 = 4 cards even when more beans remain after min.
            if (items.size() >= itemNum * 2) {
                break;
            }
        }

        // The item width is multiplied by scale so spacing matches the enlarged cards drawn on
        // phoneType 1.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
        // Scrolls back to the start, because a rebuild can replace every card.
        listPos = 0;

    }

    /**
     * Also releases the shared sprite; ui is null afterwards, so the list needs a new instance to
     * draw again.
     */
    public void clear() {
        super.clear();

        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);

        // An empty list, for example once no tiles remain open, shows a centred message instead of
        // cards.
        if (items.size() == 0) {
            mm.font.setSize(28);
            mm.font.drawString(g, Lan.shop[23][3], bounds.centerX(), bounds.centerY(), 3, 0x444444);
        }
    }

    class RestaurantListItem extends ListItem {

        public Expand_Restaurant.Expand_RestaurantBean bean;


        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            // Scales about the card's centre: a translation of c * (1 - s) keeps point c fixed, so
            // with centerX 200 and scale 1.4 the shift is -80. The y term uses Global.HUDHeight -
            // centerY as the centre's position.
            if (MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            ui.getAction(25).getFrame(3).paintNinePatch(g, uiArea[0].centerX() + px, uiArea[0].centerY() + py, uiArea[0].width, uiArea[0].height, 110, 110);
            mm.font.setSize(32);
            mm.font.drawString(g, bean.Name, uiArea[1].centerX() + px, uiArea[1].centerY() + py, 3, 0xffffff);

            ui.getAction(24).getFrame(4).paintFrame(g, px, py);

            ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + px, uiArea[4].centerY() + py);
            ui.getAction(23).getFrame(3).paintFrame(g, uiArea[9].centerX() + px, uiArea[9].centerY() + py);

            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, bean.RestStaff + "", uiArea[6].centerX() + px, uiArea[6].centerY() + py, 3, 0x714F29, 0xffffff, 2);
            mm.font.drawBorderedStringWidth(g, bean.WorkStaff + "", uiArea[7].centerX() + px, uiArea[7].centerY() + py, 3, 0x714F29, 0xffffff, 2);

            mm.font.drawString(g, bean.Kitchen + "", 10 + uiArea[4].centerX() + px, uiArea[4].centerY() + py, 3, 0x000000);

            // price currency icon
            ui.getAction(21).getFrame(bean.PriceType).paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);

            mm.font.setSize(24);
            // Only ids 0 and 1 get coloured buttons when unlocked; cards 2 and 3 always draw the
            // grey variant and cannot be bought on release.
            if (id < 2) {
                if (bean.PriceType == 3) { // friendship value

                    if (available()) {
                        mm.button.getAction(63).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + px + 77, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0xAA3167, 0xffffff, 2);
                    } else {

                        mm.button.getAction(30).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + px + 77, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
                    }

                } else if (bean.PriceType == 2) {  // crystals

                    if (available()) {
                        mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g,
                                uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0],
                                uiArea[5].centerX() + px + 77, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10),
                                3, 0x9F278A, 0xffffff, 2);
                    } else {

                        mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                        mm.font.drawBorderedStringWidth(g, Lan.shop[21][0],
                                uiArea[5].centerX() + px + 77, uiArea[5].centerY() + py + (buttonPressed ? -2 : -10),
                                3, 0x656565, 0xffffff, 2);
                    }

                }
            } else {
                if (bean.PriceType == 3) {  // friendship value
                    mm.button.getAction(30).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                } else if (bean.PriceType == 2) {   // crystals
                    mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + px, uiArea[5].centerY() + py);
                }
                mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], uiArea[5].centerX() + px + 77,
                        uiArea[5].centerY() + py + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
            }

            // The price number moves with the pressed state, just as the label does (-2 versus
            // -10), so the text follows the pushed-down button.
            mm.font.drawString(g, bean.Price + "", uiArea[5].centerX() + px - 30, uiArea[5].centerY() + py + (buttonPressed ? 0 : -8), 3, 0x000000);

            // locked mask
            if (!available()) {
                g.setColor(0x88000000);
                ui.getAction(24).getFrame(4).paintFrame(g, px, py);
                g.setColor(0xffffff);

                ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + px, uiArea[10].centerY() + py);

                mm.font.setSize(20);
                mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, uiArea[10].centerX() + px, uiArea[10].centerY() + py + 20, 3, 0x444444);
            }

            // Restores the default matrix so the scaling does not carry over to the next card or
            // the rest of the list.
            if (MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        /**
         * Both the player's GP limit and restaurant level must reach the bean's thresholds; the
         * same test drives colours, the lock mask, the press sound and purchase.
         */
        private boolean available() {
            return mm.user.getGpLimit() >= bean.UnlockGPLimit &&
                    mm.user.getRestaurantLevel() >= bean.UnlockLv;
        }

        private float pressX;
        private float pressY;

        /**
         * Hit tests convert the pointer into unscaled offsets from the card centre, e.g. a touch
         * 140 px right of centre at scale 1.4 is tested as 100. Only presses inside the price
         * button arm buttonPressed.
         */
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;

            if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                this.buttonPressed = true;
                if (available()) {
                    SoundPlayer.play("btn_bubble2");
                }else {
                    SoundPlayer.play("dont_allow");
                }
            }

        }


        private boolean buttonPressed;

        /**
         * A purchase needs trigger, an unlocked bean, a release inside the button, a press that
         * started there, and id 0 or 1. A locked bean shows the toast wherever the release lands.
         */
        public void pointerReleased(float x, float y, boolean trigger) {
            if (trigger) {
                if (!available()) {
                    ToastMessage.showToast(Lan.info[0][10]);
                }else {
                    if (trigger) {
                        if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                            if (buttonPressed) {
                                if (id == 0 || id == 1) {
                                    boolean enough;
                                    // Crystal price (2) compares crystals and friendship price (3)
                                    // compares friendship value; any other price type leaves
                                    // enough false.
                                    if (bean.PriceType == 2) {
                                        enough = mm.user.getCrystals() >= bean.Price;
                                    } else {
                                        enough = bean.PriceType == 3 && mm.user.getFriendshipValue() >= bean.Price;
                                    }
                                    if (enough) {
                                        mm.setActionTriggered();
                                        // On reason 0 the list rebuilds, which picks the next
                                        // offers from the updated tile sums, then shows the
                                        // success toast; any other reason shows the failure toast.
                                        mm.client.expandRestaurant(bean, new Callback() {
                                            @Override
                                            public void callback(int reason) {
                                                if (reason == 0) {
                                                    ExpandRestaurantList.this.initData();
                                                    ToastMessage.showToast(Lan.info[0][8]);
                                                } else {
                                                    ToastMessage.showToast(Lan.info[0][9]);
                                                }

                                            }
                                        });
                                    } else {
                                        // Index 1 is the crystal shortfall message; every other
                                        // price type uses index 2.
                                        ToastMessage.showToast(Lan.info[0][bean.PriceType == 2 ? 1 : 2]);
                                    }
                                } else {
                                    ToastMessage.showToast(Lan.info[0][10]);
                                }
                            }
                        }
                    }
                }
            }
            // Cleared on every release, triggered or not, so a later release cannot buy without a
            // fresh press on the button.
            buttonPressed = false;
        }
    }
}
