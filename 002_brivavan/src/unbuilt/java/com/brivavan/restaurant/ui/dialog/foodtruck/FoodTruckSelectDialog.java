/*
 * Shows a panel listing every food-truck definition so the player can act on one for a given
 * parking place. Each row shows a truck's stats and one action button whose meaning depends on
 * whether the user owns the truck, the truck's status and the restaurant level. The dialog reads
 * its layout rectangles from frame 131 of the UI_Dialog sprite and gives the list area to the
 * inner TruckList. A press on the close button or the list sets a flag, and drags and releases
 * reach the list only after a press that began inside it. TruckList pairs each definition with the
 * user's matching FoodTruck, and TruckItem paints the row and, on release of its button, opens
 * confirmations, sends client requests or hands off to FoodTruckPrepareDialog.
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

public class FoodTruckSelectDialog extends Notification {

    /**
     * Layout rectangles from frame 131: 0 is the close button, 2 and 3 the outer and inner
     * shadows, 4 the list bounds and 6 the title; TruckList reassigns this field from the same
     * frame.
     */
    public CollisionArea[] uiArea;
    public TruckList list;

    /**
     * Set only by a press on the close button; the dialog hides only if the release also lands
     * there, so dragging off the button cancels the close.
     */
    private boolean closePressed;
    /**
     * Gates forwarding of drag and release events, so the list only sees gestures that started
     * inside uiArea[4].
     */
    private boolean listPressed = false;

    public MGC2MapManager mm;

    public Playerr anim;

    /**
     * Passed on to FoodTruckPrepareDialog when an idle owned truck is chosen.
     */
    public int parkingPlaceId;

    public FoodTruckSelectDialog(final MGC2MapManager mm, int parkingPlaceId) {
        this.mm = mm;
        this.parkingPlaceId = parkingPlaceId;

        // The sprite must exist before the list is built, because the TruckList constructor reads
        // this outer field.
        this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        this.uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();

        // Built after uiArea is filled, since the list takes uiArea[4] as its bounds.
        this.list = new TruckList(mm, uiArea[4]);
        this.list.initData();

        this.appear = bigPanel;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);

        // 大阴影
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);
        // 标题
        if (!isHiding()) {
            // The title is skipped while the panel is hiding, so only the frames are drawn during
            // the exit animation.
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][6], uiArea[6].x + offx, uiArea[6].centerY()
                    + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        // 关闭按钮
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);
        // 内阴影
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
        // Painted after the inner shadow so the rows sit on top of it.
        list.paint(g, offx, offy);

        // Resets the colour and transform so later drawing does not inherit state left by the list
        // or font calls.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // The null check lets clear run more than once without error.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // The close button is tested first, so a press inside both rectangles counts as a close
        // press.
        if (uiArea[0].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[4].contains(x, y)) {
            list.pointerPressed(x, y);
            listPressed = true;
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Both the press and the release must hit the close button before hide runs.
        if (uiArea[0].contains(x, y) && closePressed) {
            hide(true);

        }

        if (listPressed) {
            list.pointerReleased(x, y);
        }

        // Both flags are reset on every release, so each gesture starts fresh.
        closePressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            list.pointerDragged(x, y);
        }

        // Drags are always reported as handled and are not passed to the superclass.
        return true;
    }

    public class TruckList extends List {
        public MGC2MapManager mm;

        public CollisionArea[] itemArea;

        public int selectedPlaceId = -1;

        public TruckList(MGC2MapManager mm, CollisionArea listArea) {
            super(listArea);
            this.mm = mm;
            // If the outer sprite was cleared, it is loaded again so the list has something to
            // draw with.
            if (anim == null) {
                anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
            }
            uiArea = anim.getAction(0).getFrame(131).getReformedCollisionAreas();
            // Row layout from frame 133, not reformed: 0 is the row background, 1 the name, 2 the
            // icon, 3 to 6 the stat slots, 7 to 10 decorations and 11 the action button.
            itemArea = anim.getAction(0).getFrame(133).getCollisionAreas();

        }

        public void initData() {
            super.clear();

            for (int i = 0; i < FoodTruckDef.datas.size(); i++) {
                TruckItem item = new TruckItem();
                // Each TruckItem keeps its definition's list index as its id.
                item.id = i;
                item.def = FoodTruckDef.datas.get(i);
                // TruckItem treats a null bean as a truck the user does not own.
                item.bean = mm.user.gameData.getFoodTruckById(item.def.Id);

                items.add(item);
            }

            // The row width comes from the background rectangle itemArea[0].
            setListItems(items, itemArea[0].getIntWidth(), 0, true);
        }

        public void paint(Graphics g, float offx, float offy) {
            super.paint(g, offx, offy);

        }

        @Override
        public boolean pointerPressed(float px, float py) {
            boolean res = super.pointerPressed(px, py);

            return res;
        }

        @Override
        public boolean pointerReleased(float px, float py) {

            boolean res = super.pointerReleased(px, py);

            return res;
        }

        @Override
        public void clear() {
            super.clear();
        }

        class TruckItem extends ListItem {
            /**
             * Recorded on each press but not read anywhere else in this class.
             */
            private float pressX;
            private float pressY;

            /**
             * True from a press on itemArea[11] until the next release; it selects the pressed
             * button frame and the text offset.
             */
            private boolean buttonPressed;

            public FoodTruckDef.FoodTruckDefBean def;

            public FoodTruck bean;

            @Override
            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);

                // The background nine-patch is drawn 20 px wider than itemArea[0].
                anim.getAction(1).getFrame(30)
                        .paintNinePatch(g, itemArea[0].centerX() + x, itemArea[0].centerY() + y, itemArea[0].width + 20, itemArea[0].height, 80, 80);

                anim.getAction(1).getFrame(16).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);
                mm.user.drawIcon(g, 56, def.Id, itemArea[2].centerX() + x, itemArea[2].centerY() + y + 5, 0.45f);

                if (bean != null) {
                    // The level is stored from zero and shown from one, so bean.level 0 is drawn
                    // as "v1".
                    mm.familyWishLvFont.drawString(g, "v" + (bean.level + 1), itemArea[2].x + x + 25, itemArea[2].bottom() + y - 10,
                            36);
                } else {
                    // A locked, unowned truck gets a darkened icon slot and a lock overlay.
                    if (mm.user.getRestaurantLevel() < def.UnlockLv) {
                        float oldAlpha = g.a;
                        g.setColor(0, 0, 0, g.a * 0.5f);
                        anim.getAction(1).getFrame(16).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);
                        g.setColor(1, 1, 1, oldAlpha);
                        anim.getAction(1).getFrame(107).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);
                    }
                }



                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[5].centerX() + x, itemArea[5].centerY() + y);
                mm.shop.getAction(22).getFrame(4).paintFrame(g, itemArea[6].centerX() + x, itemArea[6].centerY() + y);
                anim.getAction(1).getFrame(87).paintFrame(g, itemArea[7].centerX() + x, itemArea[7].centerY() + y, 0.8f);

                mm.user.drawIcon(g, 42, def.Number.get(0).id, itemArea[8].centerX() + x, itemArea[8].centerY() + y,
                        0.5f);

                mm.shop.getAction(23).getFrame(1).paintFrame(g, itemArea[9].centerX() + x, itemArea[9].centerY() + y);
                mm.shop.getAction(23).getFrame(4).paintFrame(g, itemArea[10].centerX() + x, itemArea[10].centerY() + y);

                // Button frame: status 2 uses action 9, status 1 uses action 99 and any other
                // status uses 8; an unowned truck uses 17 if unlocked, else 99.
                if (bean != null) {
                    if (bean.status == 2) {
                        mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0)
                                .paintFrame(g, itemArea[11].centerX() + x, itemArea[11].centerY() + y);
                    } else if (bean.status == 1) {
                        mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0)
                                .paintFrame(g, itemArea[11].centerX() + x, itemArea[11].centerY() + y);
                    } else {
                        mm.button.getAction(8).getFrame(buttonPressed ? 1 : 0)
                                .paintFrame(g, itemArea[11].centerX() + x, itemArea[11].centerY() + y);
                    }
                } else {
                    if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                        mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0)
                                .paintFrame(g, itemArea[11].centerX() + x, itemArea[11].centerY() + y);
                    } else {
                        mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0)
                                .paintFrame(g, itemArea[11].centerX() + x, itemArea[11].centerY() + y);

                        mm.font.setSize(24);
                        // Locked trucks show their unlock level under the icon, 20 px below its
                        // centre.
                        mm.font.drawBoldString(g, "Lv." + def.UnlockLv, itemArea[2].centerX() + x, itemArea[2].centerY() + y + 20, 3,
                                0x444444);
                    }

                }

                mm.font.setSize(28);

                // Unowned trucks use the level-0 entry of def.Number for the estimates below.
                int level = 0;
                if (bean != null) {
                    level = bean.level;
                    if (bean.status == 2) {
                        // Time left is upgrade_time minus now; while it is positive a countdown is
                        // shown, otherwise the text at Lan.foodTruck[0][21].
                        if ((bean.upgrade_time - UserBean.getCurrTimeMM()) > 0) {
                            String usingTimeStr = Lan.foodTruck[0][19]
                                    .replace("{0}", "" + Tool.mmToTimeDDHHMMSSDHMS(bean.upgrade_time - UserBean.getCurrTimeMM()));
                            float usingTimeWidth = mm.font.getWidth(usingTimeStr);
                            // Over 240 px the text is scaled to fit; for example, a 300 px string
                            // gets scale 0.8, and the scale goes back to 1 after drawing.
                            if (usingTimeWidth > 240) {
                                mm.font.setScale(240 / usingTimeWidth);
                                mm.font.drawBorderedStringWidth(g, usingTimeStr, itemArea[11].centerX() + x,
                                        itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);
                                mm.font.setScale(1);
                            } else {
                                mm.font.drawBorderedStringWidth(g, usingTimeStr, itemArea[11].centerX() + x,
                                        itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);

                            }

                        } else {
                            mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][21], itemArea[11].centerX() + x,
                                    itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x935400, 0xFFFFFF, 2);
                        }
                    } else if (bean.status == 1) {
                        String sellStr = Lan.foodTruck[0][20].replace("{0}", "" + bean.sell_name);
                        float sellStrWidth = mm.font.getWidth(sellStr);
                        if (sellStrWidth > 240) {
                            mm.font.setScale(240 / sellStrWidth);
                            mm.font.drawBorderedStringWidth(g, sellStr, itemArea[11].centerX() + x,
                                    itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                            mm.font.setScale(1);
                        } else {
                            mm.font.drawBorderedStringWidth(g, sellStr, itemArea[11].centerX() + x,
                                    itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                        }

                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][3], itemArea[11].centerX() + x,
                                itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);
                    }

                } else {
                    if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                        // For an unlocked, unowned truck the price is drawn 30 px left of centre
                        // and the buy label 80 px right of it.
                        mm.font.drawString(g, "" + def.Price, itemArea[11].centerX() + x - 30, itemArea[11].centerY() + y
                                + (buttonPressed ? 0 : -8), 3, 0x444444);
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][4], itemArea[11].centerX() + x + 80,
                                itemArea[11].centerY() + y + (buttonPressed ? -2 : -10), 3, 0x9F278A, 0xFFFFFF, 2);
                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][5], itemArea[11].centerX() + x, itemArea[11].centerY()
                                + y + (buttonPressed ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                    }
                }

                // 派遣时长
                mm.font.drawString(g,
                        Tool.mmToTimeHHMMSS(def.time * 60000L, false),
                        itemArea[3].centerX() + x + 10, itemArea[3].centerY() + y, 3, 0x444444);
                // 预估食材
                mm.font.drawString(g, "≈" + def.Number.get(level).getItemSum() * 3, itemArea[4].centerX() + x + 10,
                        itemArea[4].centerY() + y, 3, 0x444444);
                // 预估经验
                int baseExp = (int) Math.round((8 * Math.pow(mm.user.getRestaurantLevel(), 1.5)));
                // baseExp is round(8 × level^1.5); at restaurant level 4 it is 64, so an item sum
                // of 10 gives ≈30 ingredients, ≈1920 exp and ≈20000 coins.
                mm.font.drawString(g, "≈" + def.Number.get(level).getItemSum() * 3 * baseExp, itemArea[5].centerX() + x + 10,
                        itemArea[5].centerY() + y, 3, 0x444444);
                // 预估金币
                mm.font.drawString(g, "≈" + def.Number.get(level).getItemSum() * 2000, itemArea[6].centerX() + x + 10,
                        itemArea[6].centerY() + y, 3, 0x444444);

                // 名字
                String name = def.Name[Lan.TYPE];
                // Ratio of the slot width to the name width; for example, a 200 px slot and a 250
                // px name give 0.8. The name is scaled down only when the ratio is below 1.
                float fw = itemArea[1].width / mm.font.getWidth(name);

                if (fw < 1) {
                    mm.font.setScale(fw);
                }
                mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y, 3, 0xFFFFFF);
                if (fw < 1) {
                    mm.font.setScale(1);
                }

            }

            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;

                // The hit test uses row-local coordinates by subtracting the item's centre.
                if (itemArea[11].contains(x - centerX, y - centerY)) {
                    buttonPressed = true;
                    // Only a sound is played on press: "dont_allow" for a locked truck or one with
                    // status 1, and "btn_bubble2" otherwise; the action runs on release.
                    if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                        if (bean != null) {
                            if (bean.status == 2) {
                                SoundPlayer.play("btn_bubble2");
                            } else if (bean.status == 1) {
                                SoundPlayer.play("dont_allow");
                            } else {
                                SoundPlayer.play("btn_bubble2");
                            }
                        } else {
                            SoundPlayer.play("btn_bubble2");
                        }

                    } else {
                        SoundPlayer.play("dont_allow");
                    }

                }

            }

            /**
             * Acts only if the press started on the button. What happens depends on the bean and
             * its status, as in drawItem.
             */
            public void pointerReleased(float x, float y, boolean actionPerformed) {

                if (buttonPressed) {
                    if (bean != null) {
                        if (bean.status == 2) {
                            // The cost to finish the upgrade now is computed from finish_time and
                            // the current time.
                            final int price = mm.user.gameData.getImmediatelyUpgradeFoodTruckCost(bean.finish_time,
                                    UserBean.getCurrTimeMM());
                            // 未完工
                            if (price > 0) {
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        // A dialog result of 10 is taken as confirmation; any
                                        // other result does nothing.
                                        if (result == 10) {
                                            mm.client.ftFinishUpgradeFoodTruck(bean, price);
                                        }
                                    }
                                }, Lan.common[125][0].replace("{0}", "" + price), Lan.common[125][1], Lan.common[125][2]);

                            } else {
                                // With a cost of zero or less, the finish request is sent at once
                                // with no confirmation.
                                mm.client.ftFinishUpgradeFoodTruck(bean, price);
                            }

                        } else if (bean.status == 1) {
                            // Status 1 only shows a toast; no request is made.
                            ToastMessage.showToast(Lan.foodTruck[1][10]);
                        } else {
                            // Any other status opens the prepare dialog for this truck and parking
                            // place, then closes this selection dialog.
                            FoodTruckPrepareDialog dialog = new FoodTruckPrepareDialog(mm);
                            dialog.setData(bean, true, parkingPlaceId);
                            MGC2MapManager.addNotification(dialog);
                            FoodTruckSelectDialog.this.dismiss();
                        }


                    } else {
                        // Nothing happens for a locked, unowned truck beyond the press sound.
                        if (mm.user.getRestaurantLevel() >= def.UnlockLv) {
                            TextMessage.showTextDialog(new Callback() {
                                @Override
                                public void callback(int result) {
                                    if (result == 10) {
                                        // After confirmation the buy request sends the currency
                                        // type, price and truck id from the definition.
                                        mm.client.ftBuyFoodTruck(def.CurrencyType, def.Price, def.Id, new Callback() {

                                            @Override
                                            public void callback(Object obj) {
                                                // A non-null result replaces the bean, so the row
                                                // redraws as owned; a null result leaves it unowned.
                                                if (obj != null) {
                                                    FoodTruck foodTruck = (FoodTruck) obj;
                                                    bean = foodTruck;
                                                }
                                            }
                                        });
                                    }
                                }
                            }, Lan.common[129][0].replace("{0}", "" + def.Price), Lan.common[129][1], Lan.common[129][2]);

                        }
                    }

                }

                // Cleared on every release, whether or not the button was pressed.
                buttonPressed = false;

            }

        }

    }

}
