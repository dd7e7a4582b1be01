/*
 * Shows a dialog that lists every food truck type from the game config so the player can pick one
 * for the parking spot given by parkingPlaceId. The constructor builds the layout from the
 * UI_Dialog sprite, then creates a TruckList that fills one TruckItem per config entry with the
 * player's owned truck, if any. Each item draws its own stats and a state button, and turns a tap
 * into buying, finishing an upgrade or opening FoodTruckPrepareDialog. Touches reach the list only
 * through the dialog's pointer handlers, which remember where a press began so release and drag go
 * to the same target.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

/**
 * The dialog draws the frame, title, close button and list, and routes pointer events from its own
 * rectangles to the nested TruckList.
 */
public class FoodTruckSelectDialog extends Notification {
    private boolean closePressed;
    public Playerr anim;
    public CollisionArea[] uiArea;
    public MGC2MapManager mm;
    private boolean listPressed = false;
    public TruckList list;
    /**
     * The parking spot being filled; it is handed to FoodTruckPrepareDialog when an idle owned
     * truck is chosen.
     */
    public int parkingPlaceId;

    public FoodTruckSelectDialog(MGC2MapManager mamaManager, int parkingPlaceId) {
        mm = mamaManager;
        this.parkingPlaceId = parkingPlaceId;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Frame 131 of action 0 holds the layout rectangles: index 0 is the close button, 2 the
        // panel, 3 the list background, 4 the list viewport and 6 the title anchor.
        uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
        // The TruckList constructor clears the Playerr made just above and stores a new one in
        // anim, so the dialog draws with the list's instance from here on.
        list = new TruckList(mm, uiArea[4]);
        // Items must be built before the first paint, because paint draws the list
        // unconditionally.
        list.initData();
        appear = bigPanel;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);

        // Drawing order matters: the panel goes first so the title, close button and list
        // background land on top of it.
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);

        // The title is skipped while the dialog hides, so the gradient text does not linger over
        // the closing animation.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][6], uiArea[6].x + dx, uiArea[6].centerY() + dy,
                    6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        // The close button draws at 0.9 scale while pressed, as press feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);

        list.paint(g, dx, dy);

        // Color and transform are reset so later drawing is not tinted or shifted by whatever the
        // list left on the shared Graphics.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Scrolling list with one row per food truck type; itemArea gives each row's rectangles
     * relative to the row's own origin.
     */
    public class TruckList extends List {
        public MGC2MapManager mm;
        public CollisionArea[] itemArea;
        public int selectedPlaceId = -1;

        public TruckList(MGC2MapManager mamaManager, CollisionArea area) {
            super(area);
            mm = mamaManager;
            if (FoodTruckSelectDialog.this.anim != null) {
                FoodTruckSelectDialog.this.anim.clear();
            }
            FoodTruckSelectDialog.this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            uiArea = FoodTruckSelectDialog.this.anim.getAction(0).getFrame(131).getReformedCollisionAreas();
            // Frame 133 holds the row layout: 0 the row background, 1 the name, 2 the icon, 3 to 6
            // the four stat slots, 7 and 8 the currency badge, 11 the action button.
            itemArea = FoodTruckSelectDialog.this.anim.getAction(0).getFrame(133).getCollisionAreas();
        }

        @Override
        public void paint(Graphics g, float dx, float dy) {
            super.paint(g, dx, dy);
        }

        @Override
        public boolean pointerPressed(float x, float y) {
            return super.pointerPressed(x, y);
        }

        @Override
        public boolean pointerReleased(float x, float y) {
            return super.pointerReleased(x, y);
        }

        @Override
        public void clear() {
            super.clear();
        }

        /**
         * One row; bean is the player's truck of this type or null when not owned, and def is its
         * config entry.
         */
        class TruckItem extends ListItem {
            public FoodTruck bean;
            private boolean buttonPressed;
            private float pressX, pressY;
            public FoodTruckDef.FoodTruckDefBean def;

            @Override
            public void drawItem(Graphics g, float x1, float y1) {
                super.drawItem(g, x1, y1);

                FoodTruckSelectDialog.this.anim.getAction(1).getFrame(30).paintNinePatch(g, itemArea[0].centerX() + x1, itemArea[0].centerY() + y1,
                        itemArea[0].width + 20, itemArea[0].height, 80, 80);

                FoodTruckSelectDialog.this.anim.getAction(1).getFrame(16).paintFrame(g, itemArea[2].centerX() + x1, itemArea[2].centerY() + y1);

                // The icon and its frame are drawn from the row's own anim and the user icon set,
                // centered on itemArea[2].
                mm.user.drawIcon(g, 56, def.Id, itemArea[2].centerX() + x1, itemArea[2].centerY() + y1 + 5, 0.45f);

                // Owned trucks show their level; levels are zero-based, so level 0 shows as v1.
                if (bean!=null){
                    mm.familyWishLvFont.drawString(g, "v"+(bean.level+1), x1 + itemArea[2].x + 25, y1 + itemArea[2].bottom() - 10, 36);
                }else if (mm.user.getRestaurantLevel() < def.UnlockLv) {
                    float a=g.a;
                    g.setColor(0,0,0,a*0.5f);
                    FoodTruckSelectDialog.this.anim.getAction(1).getFrame(16).paintFrame(g, itemArea[2].centerX() + x1, itemArea[2].centerY() + y1);
                    g.setColor(1,1,1,a);
                    FoodTruckSelectDialog.this.anim.getAction(1).getFrame(107).paintFrame(g, itemArea[2].centerX() + x1, itemArea[2].centerY() + y1);
                }

                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[3].centerX() + x1, itemArea[3].centerY() + y1);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[4].centerX() + x1, itemArea[4].centerY() + y1);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[5].centerX() + x1, itemArea[5].centerY() + y1);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[6].centerX() + x1, itemArea[6].centerY() + y1);

                FoodTruckSelectDialog.this.anim.getAction(1).getFrame(87).paintFrame(g, itemArea[7].centerX() + x1, itemArea[7].centerY() + y1, 0.8f);

                mm.user.drawIcon(g, 42, def.Number.get(0).id, itemArea[8].centerX() + x1,
                        itemArea[8].centerY() + y1, 0.5f);

                mm.shop.getAction(23).getFrame(1).paintFrame(g, itemArea[9].centerX() + x1, itemArea[9].centerY() + y1);
                mm.shop.getAction(23).getFrame(4).paintFrame(g, itemArea[10].centerX() + x1, itemArea[10].centerY() + y1);

                // The button sprite follows the state: upgrading uses action 9, working action 99,
                // idle action 8; unowned trucks use action 99 when locked (with the unlock level
                // under the icon) and action 17 when they can be bought.
                if (bean != null) {
                    if (bean.status == FoodTruck.STATUS_UPGRADING) {
                        mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[11].centerX() + x1,
                                itemArea[11].centerY() + y1);
                    } else if (bean.status == FoodTruck.STATUS_WORKING) {
                        mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g,
                                itemArea[11].centerX() + x1, itemArea[11].centerY() + y1);
                    } else {
                        mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[11].centerX() + x1,
                                itemArea[11].centerY() + y1);
                    }
                } else {
                    if (mm.user.getRestaurantLevel() < def.UnlockLv) {
                        mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g,
                                itemArea[11].centerX() + x1, itemArea[11].centerY() + y1);
                        mm.font.setSize(24);
                        mm.font.drawBoldString(g, "Lv." + def.UnlockLv,itemArea[2].centerX() + x1, itemArea[2].centerY() + y1 + 20, 3,
                                0x444444);
                    } else {
                        mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0).paintFrame(g,
                                itemArea[11].centerX() + x1, itemArea[11].centerY() + y1);
                    }
                }

                // Stats use the owned truck's level, or level 0 for unowned trucks so the preview
                // shows the base tier.
                int levelIndex = bean != null ? bean.level : 0;

                mm.font.setSize(28);
                if (bean != null) {
                    if (bean.status == FoodTruck.STATUS_UPGRADING) {
                        // Time left is the upgrade end minus now; at zero or below the
                        // finished-upgrade label from Lan.foodTruck[0][21] is shown instead.
                        long time=bean.upgrade_time - UserBean.getCurrTimeMM();
                        if (time>0){
                            String timeString=Lan.foodTruck[0][19].replace("{0}", ""+Tool.mmToTimeDDHHMMSSDHMS(bean.upgrade_time - UserBean.getCurrTimeMM()));
                            float w = mm.font.getWidth(timeString);
                            // Text wider than 240 is scaled to fit, for example 300 wide gives a
                            // scale of 0.8; scale is set back to 1 at once so later text is
                            // unaffected.
                            if (w > 240) {
                                mm.font.setScale(240f / w);
                                // Labels sit 8 pixels lower while the button is pressed (-2
                                // instead of -10), following the pressed button frame.
                                mm.font.drawBorderedStringWidth(g, timeString, x1 + itemArea[11].centerX(),y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                    3, 0x935400, 0xffffff, 2);
                                mm.font.setScale(1);
                            } else {
                                mm.font.drawBorderedStringWidth(g, timeString, x1 + itemArea[11].centerX(),
                                        y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                        3, 0x935400, 0xffffff, 2);
                            }
                        }else {
                            mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][21], x1 + itemArea[11].centerX(),
                                    y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                    3, 0x935400, 0xffffff, 2);
                        }
                    } else if (bean.status == FoodTruck.STATUS_WORKING) {
                        // While working, the label names what the truck is selling through
                        // bean.sell_name.
                        String txt=Lan.foodTruck[0][20].replace("{0}", "" + bean.sell_name);
                        float w = mm.font.getWidth(txt);
                        if (w > 240) {
                            mm.font.setScale(240f / w);
                            mm.font.drawBorderedStringWidth(g, txt, x1 + itemArea[11].centerX(),
                                    y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                    3, 0x656565, 0xffffff, 2);
                            mm.font.setScale(1);
                        } else {
                            mm.font.drawBorderedStringWidth(g, txt, x1 + itemArea[11].centerX(),
                                    y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                    3, 0x656565, 0xffffff, 2);
                        }
                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][3], x1 + itemArea[11].centerX(),
                                y1 + itemArea[11].centerY() + (buttonPressed ? -2 : -10),
                                3, 0x138200, 0xffffff, 2);
                    }
                } else {
                    if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                        // The price sits left of center and the buy label right of it, so both fit
                        // on one button.
                        mm.font.drawString(g, "" + def.Price, itemArea[11].centerX() + x1 - 30, itemArea[11].centerY() + y1+ (buttonPressed ? 0 : -8),
                                3, 0x444444);
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][4], itemArea[11].centerX() + x1 + 80,
                                itemArea[11].centerY() + y1 + (buttonPressed ? -2 : -10),
                                3, 0x9f278a, 0xffffff, 2);
                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][5], itemArea[11].centerX() + x1,
                                itemArea[11].centerY() + y1 + (buttonPressed ? -2 : -10),
                                3, 0x656565, 0xffffff, 2);
                    }
                    levelIndex = 0;
                }
                // def.time is in minutes and is turned into milliseconds for the formatter; 30
                // minutes gives 1,800,000 ms.
                mm.font.drawString(g, Tool.mmToTimeHHMMSS(def.time*60000L, false),
                        itemArea[3].centerX() + x1 + 10, itemArea[3].centerY() + y1,
                        3, 0x444444);
                // The shown stats are estimates: item count is the tier's item sum times 3, so a
                // sum of 10 shows about 30.
                mm.font.drawString(g, "\u2248"+(def.Number.get(levelIndex).getItemSum()*3), itemArea[4].centerX() + x1 + 10, itemArea[4].centerY() + y1,
                        3, 0x444444);
                // The unit price grows with restaurant level as round(level^1.5 × 8); level 4
                // gives 4^1.5 = 8, times 8 = 64, so 30 items show about 1920.
                int unitPrice = (int) Math.round( (Math.pow(mm.user.getRestaurantLevel(),1.5)) * 8);
                mm.font.drawString(g, "\u2248"+((def.Number.get(levelIndex).getItemSum()*3)*unitPrice), itemArea[5].centerX() + x1 + 10,
                        itemArea[5].centerY() + y1, 3, 0x444444);
                // The last stat is the tier's item sum times 2000, so a sum of 10 shows about
                // 20000.
                mm.font.drawString(g, "\u2248"+((def.Number.get(levelIndex).getItemSum())*2000), itemArea[6].centerX() + x1 + 10,
                        itemArea[6].centerY() + y1, 3, 0x444444);

                String txt = def.Name[Lan.TYPE];
                // The ratio of slot width to text width is used as a scale only when below 1; a
                // 200-wide slot and a 250-wide name give 0.8, while shorter names draw at full
                // size.
                float w = itemArea[1].width / mm.font.getWidth(txt);
                if (w < 1) {
                    mm.font.setScale(w);
                }
                mm.font.drawString(g, txt, itemArea[1].centerX() + x1, itemArea[1].centerY() + y1,
                        3, 0xffffff);
            }

            @Override
            public void pointerPressed(float screenX, float screenY) {
                pressX = screenX;
                pressY = screenY;

                // Press positions are made relative to the row by subtracting its center before
                // testing the button rectangle from the row layout.
                if (itemArea[11].contains(pressX - centerX, pressY - centerY)) {
                    // buttonPressed is set even for locked trucks so the pressed frame shows; the
                    // release handler then does nothing for them.
                    buttonPressed = true;
                    // Only the sound differs on press: a working truck or a locked type plays
                    // dont_allow, every other case plays btn_bubble2.
                    if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                        if (bean!=null){
                            if (bean.status == FoodTruck.STATUS_UPGRADING) {
                                SoundPlayer.play("btn_bubble2");
                            }else if (bean.status == FoodTruck.STATUS_WORKING) {
                                SoundPlayer.play("dont_allow");
                            }else {
                                SoundPlayer.play("btn_bubble2");
                            }
                            return;
                        }
                        SoundPlayer.play("btn_bubble2");
                    }else {
                        SoundPlayer.play("dont_allow");
                    }
                }
            }

            @Override
            public void pointerReleased(float screenX, float screenY, boolean onItem) {
                // The action is chosen from the truck state at release time, and only if the press
                // began on the button.
                if (buttonPressed) {
                    if (bean!=null){
                        if (bean.status == FoodTruck.STATUS_UPGRADING) {
                            // The cost to finish an upgrade now comes from gameData using the
                            // upgrade end time and the current time.
                            int cost=mm.user.gameData.getImmediatelyUpgradeFoodTruckCost(bean.upgrade_time,UserBean.getCurrTimeMM());
                            // A positive cost needs confirmation first, and only button id 10 in
                            // the text dialog goes ahead; otherwise the finish request is sent at
                            // once with that cost.
                            if (cost>0){
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int btnId) {
                                        if (btnId == 10) {
                                            mm.client.ftFinishUpgradeFoodTruck(bean,cost);
                                        }
                                    }
                                }, Lan.common[125][0].replace("{0}", ""+cost),
                                        Lan.common[125][1], Lan.common[125][2]);
                            }else{
                                mm.client.ftFinishUpgradeFoodTruck(bean,cost);
                            }
                        }else if (bean.status == FoodTruck.STATUS_WORKING) {
                            // A working truck cannot be changed, so a toast explains why.
                            ToastMessage.showToast(Lan.foodTruck[1][10]);
                        }else {
                            // An idle owned truck opens the prepare dialog for this parking spot,
                            // and this dialog is dismissed so the two are not stacked.
                            FoodTruckPrepareDialog dialog = new FoodTruckPrepareDialog(mm);
                            dialog.setData(bean, true, parkingPlaceId);
                            MGC2MapManager.addNotification(dialog);
                            FoodTruckSelectDialog.this.dismiss();
                        }
                    }else{
                        // An unowned truck can be bought only when the restaurant level meets
                        // UnlockLv, and only after confirming with button 10.
                        if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int btnId) {
                                    if (btnId == 10) {
                                        mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {
                                            @Override
                                            public void callback(Object obj) {
                                                // On a non-null result the row takes the returned
                                                // FoodTruck as its bean, so the next paint shows it
                                                // as owned and idle without rebuilding the list.
                                                if (obj != null) {
                                                    FoodTruck c = (FoodTruck) obj;
                                                    bean = c;
                                                }
                                            }
                                        });
                                    }
                                }
                            }, Lan.common[129][0].replace("{0}",""+def.Price), Lan.common[129][1],
                                    Lan.common[129][2]);
                        }
                    }
                }

                // The pressed state is cleared on every release, whichever branch ran.
                buttonPressed = false;
            }
        }

        @Override
        public void initData() {
            // Clearing first keeps repeated calls from adding the rows a second time.
            super.clear();
            // Rows follow the config order, and each row's id is its index there.
            for (int i = 0; i < FoodTruckDef.datas.size(); i++) {
                TruckItem item = new TruckItem();
                item.id = i;
                item.def = FoodTruckDef.datas.get(i);
                // Looking up by the config Id gives null for types the player does not own, which
                // drawItem and the touch handlers treat as not bought.
                item.bean = mm.user.gameData.getFoodTruckById(item.def.Id);
                items.add(item);
            }
            // Every row takes the width of the row background rectangle from frame 133.
            setListItems(items, itemArea[0].getIntWidth(), 0, true);
        }
    }

    @Override
    public void clear() {
        // Releases the sprite and nulls it; the dialog and its rows draw through anim, so nothing
        // may paint after this.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float x1, float y1) {
        // Presses are split by region: the close button or the list viewport, and the flag set
        // here decides where the matching release and drags go.
        if (uiArea[0].contains(x1, y1)) {
            closePressed = true;

            SoundPlayer.play("btn_close");
        } else if (uiArea[4].contains(x1, y1)) {
            // The list gets the press first so a row can record which button was hit before the
            // base class handles the event.
            list.pointerPressed(x1, y1);
            listPressed = true;
        }
        return super.pointerPressed(x1, y1);
    }
    @Override
    public boolean pointerReleased(float x1, float y1) {
        // The dialog closes only when both press and release fall on the close button, so sliding
        // off it cancels.
        if (uiArea[0].contains(x1, y1) && closePressed) {
            hide(true);
        }
        if (listPressed) {
            // The release is forwarded whenever the press began in the list, even if the finger
            // has left the viewport, so rows always clear their pressed state.
            list.pointerReleased(x1, y1);
        }
        // Both flags are reset after each release so the next gesture starts fresh.
        closePressed = false;
        listPressed = false;
        return super.pointerReleased(x1, y1);
    }
    @Override
    public boolean pointerDragged(float x1, float y1) {
        // Drags scroll the list only when the press began inside it; true is returned in every
        // case, so drags never reach the base class.
        if (listPressed) {
            list.pointerDragged(x1, y1);
        }
        return true;
    }
}
