package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.bean.WishBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.FriendPickDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * A scrollable list of the player's own wishes, with one MyWishItem per wish in gameData.myWish
 * and, while fewer than three exist, a trailing AddWishItem that opens the gift picker to create a
 * new wish.
 */
public class WishMyselfList extends List {

    public MGC2MapManager mm;
    /**
     * Sprite sheet for the dialog art; its action 0, frame 45 supplies the collision rectangles
     * that every item uses as its layout.
     */
    public Playerr ui;

    public WishMyselfList(MGC2MapManager main, CollisionArea area) {
        super(area);
        this.mm = main;
        // ui must be loaded before uiArea is read and before initData runs, because initData sizes
        // items from uiArea[6].
        this.ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        super.uiArea = ui.getAction(0).getFrame(45).getCollisionAreas();
        initData();
    }

    @Override
    public void initData() {
        // Calls List.clear directly rather than the overridden clear, which would release ui and
        // null it while it is still needed for drawing.
        super.clear();
        ArrayList<ListItem> its = new ArrayList<>();
        for (int i = 0; i < mm.user.gameData.myWish.size(); i++) {
            WishBean rb = mm.user.gameData.myWish.get(i);
            MyWishItem it = new MyWishItem();
            // Ids are list positions, so the add slot always takes the index right after the last
            // wish, for example 2 when two wishes exist.
            it.id = i;
            it.rb = rb;
            its.add(it);
        }
        // With three or more wishes no add slot is appended, which caps new entries from this
        // list.
        if (its.size() < 3) {
            AddWishItem it = new AddWishItem();
            it.id = its.size();
            its.add(it);
        }
        // Every item gets the width of uiArea[6]; the remaining arguments are passed through to
        // List unchanged.
        super.setListItems(its, uiArea[6].getIntWidth(), 0, true);
    }

    class AddWishItem extends ListItem {

        private float pressX, pressY;
        private boolean button1Pressed;

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            ui.getAction(1).getFrame(1).paintNinePatch(g, px + uiArea[0].centerX(),
                    py + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

            mm.font.setSize(32);
            mm.font.drawString(g, Lan.wish[0][3], px + uiArea[1].centerX(), py + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

            ui.getAction(1).getFrame(58).paintNinePatch(g, px + uiArea[2].centerX(), py + uiArea[2].centerY(),
                    uiArea[2].width, uiArea[2].height);
            ui.getAction(1).getFrame(57).paintFrame(g, px + uiArea[2].centerX(), py + uiArea[2].centerY());

            // Frame 1 is the pressed look of the send button; frame 0 is the normal look.
            int frame = 0;
            if (button1Pressed) {
                frame = 1;
            }
            mm.button.getAction(8).frames[frame].paintFrame(g, px + uiArea[5].centerX(), py + uiArea[5].centerY());
            mm.font.setSize(28);
            // The label sits 10 pixels above centre normally and 2 when pressed, so it sinks with
            // the button face.
            mm.font.drawBorderedStringWidth(g, Lan.wish[2][2], px + uiArea[5].centerX(), py + uiArea[5].centerY() + (button1Pressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        }

        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
            // Touch points are in list space; subtracting the item centre gives item-local
            // coordinates that match uiArea.
            if (uiArea[5].contains(x - centerX, y - centerY)) {
                SoundPlayer.play("btn_bubble2");
                button1Pressed = true;
                return;
            } else if (uiArea[2].contains(x - centerX, y - centerY)) {
                SoundPlayer.play("btn_bubble2");
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean isClick) {
            // Sending counts only if the press also began on that button, while the add area fires
            // on any click released inside it.
            if (isClick) {
                boolean sendClick = uiArea[5].contains(x - centerX, y - centerY) && button1Pressed;
                boolean addClick = uiArea[2].contains(x - centerX, y - centerY);
                if (sendClick || addClick) {
                    mm.setActionTriggered();

                    int tx = mm.user.gameData.getRestaurantXTileSum();
                    int ty = mm.user.gameData.getRestaurantYTileSum();
                    // highest favor heart level reached by any staff, stopping early at level 5
                    int maxFavorLevel = 0;
                    ArrayList<UserStaff> staffList = mm.user.gameData.staffList;
                    for (int i = 0; i < staffList.size(); i++) {
                        UserStaff s = staffList.get(i);
                        int level = 0;
                        for (int j = 0; j < Statics.FAVOR_HEART.length; j++) {
                            if (s.getFavorabilityPoint() < Statics.FAVOR_HEART[j]) {
                                continue;
                            }
                            // Every threshold the staff's points reach raises the level to at
                            // least j+1, so the highest met index wins whatever the table order.
                            maxFavorLevel = Math.max(maxFavorLevel, j + 1);
                            if (maxFavorLevel == 5) {
                                level = maxFavorLevel;
                                break;
                            }
                        }
                        // level is set only when the maximum reaches 5, and then the outer loop
                        // stops too, because no staff can push it higher.
                        if (level == 5) {
                            break;
                        }
                    }
                    // One level above the best staff is passed on; for example, if the best staff
                    // meets thresholds 0 to 2, the level is 3 and setUser receives 4, and with no
                    // staff it receives 1.
                    maxFavorLevel++;
                    mm.selectGiftDialog.setUser(maxFavorLevel, tx, ty);
                    mm.selectGiftDialog.setVisible(true);
                    mm.selectGiftDialog.setAddBtnText(Lan.sendGift[0][6]);
                    mm.selectGiftDialog.setCallback(new Callback() {
                        @Override
                        public void callback(Object temp) {
                            // The dialog is hidden before the result is checked, so it closes on
                            // both cancel and choice.
                            mm.selectGiftDialog.hide(false);
                            // A null result means nothing was picked; otherwise the chosen reward
                            // is wrapped in a fresh WishBean and handed to the client, and this
                            // list is not rebuilt here.
                            if (temp != null) {
                                RewardBean rb = (RewardBean) temp;
                                WishBean wb = new WishBean();
                                wb.item = rb;
                                mm.client.addMyWish(wb);
                            }
                        }
                    });
                    MGC2MapManager.addNotification(mm.selectGiftDialog);
                }
            }
            // Reset even when the release is not a click, so a drag away never leaves the button
            // drawn as pressed.
            button1Pressed = false;
        }

    }

    class MyWishItem extends ListItem {

        private float pressX, pressY;
        private boolean button1Pressed;
        private boolean button2Pressed;

        /**
         * The wish this row shows; its item drives the name, icon and count, and its send flag
         * chooses the second button's look and action.
         */
        public WishBean rb;

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            ui.getAction(1).getFrame(1).paintNinePatch(g, px + uiArea[0].centerX(),
                    py + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

            mm.font.setSize(32);
            mm.font.drawString(g, rb.item.getItemName(), px + uiArea[1].centerX(), py + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

            ui.getAction(0).getFrame(45).paintFrame(g, px, py);

            mm.user.drawIcon(g, rb.item.type, rb.item.id,
                    px + uiArea[2].centerX(), py + uiArea[2].centerY(), 1.0f);
            // Count badge placed at a fixed offset of 60 and 67 pixels from the icon centre, with
            // the item's finalSum drawn on it.
            mm.dialog.getAction(1).getFrame(51).paintFrame(g, px + uiArea[2].centerX() + 60, py + uiArea[2].centerY() + 67);
            mm.whiteFont.drawString(g, rb.item.finalSum + "", px + uiArea[2].centerX() + 60, py + uiArea[2].centerY() + 67, Graphics.HCENTER | Graphics.VCENTER, 1.0f);

            int frame = 0;
            if (button1Pressed) {
                frame = 1;
            }
            mm.button.getAction(22).frames[frame].paintFrame(g, px + uiArea[3].centerX(), py + uiArea[3].centerY());


            int frame1 = 0;
            if (button2Pressed) {
                frame1 = 1;
            }
            // A wish already sent uses action 95 and grey label text instead of action 23 and
            // brown text, marking the send button as used.
            if (rb.send) {
                mm.button.getAction(95).frames[frame1].paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
            } else {
                mm.button.getAction(23).frames[frame1].paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
            }

            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.wish[2][0], px + uiArea[3].centerX(),
                    py + uiArea[3].centerY() + (button1Pressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xffffff, 2);
            if (rb.send) {
                mm.font.drawBorderedStringWidth(g, Lan.wish[2][1], px + uiArea[4].centerX(),
                        py + uiArea[4].centerY() + (button2Pressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
            } else {
                mm.font.drawBorderedStringWidth(g, Lan.wish[2][1], px + uiArea[4].centerX(),
                        py + uiArea[4].centerY() + (button2Pressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 2);
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
            // The checks are exclusive, so overlapping areas resolve in the order remove button,
            // send button, icon.
            if (uiArea[3].contains(x - centerX, y - centerY)) {
                SoundPlayer.play("btn_bubble2");
                button1Pressed = true;
            } else if (uiArea[4].contains(x - centerX, y - centerY)) {
                SoundPlayer.play("btn_bubble2");
                button2Pressed = true;
            } else if (uiArea[2].contains(x - centerX, y - centerY)) {
                // show the item tip after a long press on the icon
                DelayEvent de = new DelayEvent(300L, 2) {
                    @Override
                    public void doAction() {
                        // The tip shows only if the pointer is still held, at least 300 ms have
                        // passed since the global press time, and the HUD was not dragged, so a
                        // tap or scroll does not open it.
                        if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                            // The tip is placed in list space by adding the item centre back to
                            // the icon's local centre.
                            mm.tip.setData(rb.item.type, rb.item.id, 1).setPosition(uiArea[2].centerX() + MyWishItem.this.centerX, uiArea[2].centerY() + MyWishItem.this.centerY);
                        }
                    }
                };
                // The delayed check runs through the user's event queue rather than immediately.
                mm.user.addEvent(de, false);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean isClick) {
            if (isClick) {
                if (uiArea[3].contains(x - centerX, y - centerY) && button1Pressed) {
                    mm.setActionTriggered();
                    // Removal needs confirmation: the wish is removed only when the dialog reports
                    // result 10, and any other result leaves it in place.
                    TextMessage.showTextDialog(new Callback() {
                        @Override
                        public void callback(int result) {
                            if (result == 10) {
                                mm.client.removeWish(rb);
                            }
                        }
                    }, Lan.common[68][0], Lan.common[68][1], Lan.common[68][2]);
                } else if (uiArea[4].contains(x - centerX, y - centerY) && button2Pressed) {
                    mm.setActionTriggered();
                    // A wish already sent only shows a toast; otherwise a friend picker is built
                    // with the user's fans and this wish and shown as a notification.
                    if (rb.send) {
                        ToastMessage.showToast(Lan.wish[0][12]);
                    } else {
                        FriendPickDialog fpd = new FriendPickDialog(mm);
                        fpd.setFriendList(mm.user.fans, rb);
                        MGC2MapManager.addNotification(fpd);
                    }
                }
            }
            // Both flags are cleared on every release, whether or not it counted as a click.
            button1Pressed = false;
            button2Pressed = false;
        }

    }

    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);
    }

    @Override
    public void clear() {
        // Releases the list's items first, then the sprite sheet; the null check keeps repeated
        // calls harmless.
        super.clear();
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }
}
