/*
 * Shows the player's stored takeout vehicles as a list, one row per entry in the user's vehicle
 * list. Each row draws a background, name, icon, description and a button that parks or recalls
 * the vehicle. The constructor loads two sprite sets, takes the row layout rectangles from frame 0
 * of ui action 4 and then builds rows through initData. Rows share the outer scale, uiArea,
 * sprites and map manager. After clear() the sprites are null, so rows can no longer be drawn.
 * Button presses only send requests through mm.client; rows never edit vehicle data themselves.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.TakeoutOrderBean;
import com.brivavan.moegirlcafe.bean.TakeoutOrderVehicle;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class StorageVehicleList extends List {
    /**
     * Defaults to 1 and is raised to 1.4 by initData when phoneType is 1. It widens each row and
     * is divided out of touch offsets.
     */
    public float scale = 1;
    public Playerr ui, icon;
    public MGC2MapManager mm;

    public StorageVehicleList(MGC2MapManager mm, CollisionArea bounds) {
        super(bounds);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Vehicle", true, true);

        // As drawItem uses them: 0 is the background, 1 the name box, 2 the description, 4 the
        // icon and 5 the button.
        this.uiArea = ui.getAction(4).getFrame(0).getCollisionAreas();

        initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        // Calls super.clear() rather than this.clear(), because the override would also release
        // the ui and icon sprites that the rows still paint with.
        super.clear();
        if (MGC2Main.phoneType == 1) {
            scale = 1.4f;
        }

        ArrayList<ListItem> listItems = new ArrayList<>();
        ArrayList<TakeoutOrderVehicle> vehicles = mm.user.gameData.vehicles;
        for (int i = 0; i < vehicles.size(); i++) {
            final StoragePotionItem item = new StoragePotionItem();
            // id is the row's index in the vehicle list.
            item.id = i;
            item.bean = vehicles.get(i);
            listItems.add(item);
        }

        // Row width is the background width times scale, e.g. 400 becomes 560 at 1.4.
        setListItems(listItems, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float transX, float transY) {
        super.paint(g, transX, transY);
        // With no vehicles, a placeholder frame is drawn at the centre of the list bounds.
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    public void clear() {
        super.clear();
        if (ui != null) {
            ui.clear();
            ui = null;
        }

        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }


    class StoragePotionItem extends ListItem {
        public TakeoutOrderVehicle bean;
        private float pressX;
        private float pressY;
        private boolean buttonPressed;

        @Override
        public void drawItem(Graphics g, float X, float Y) {
            super.drawItem(g, X, Y);
            if (MGC2Main.phoneType == 1) {
                // Scales about the row centre: x*1.4 + centerX*(1-1.4) leaves x = centerX unmoved.
                // The y term is measured from Global.HUDHeight.
                transform.setToScaling(scale, scale, 1.0f);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            ItemDefBean data = P_VehicleDef.datas.get(bean.id);
            ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + X, uiArea[0].centerY() + Y, uiArea[0].width, uiArea[0].height, 110, 110);

            mm.font.setSize(32);
            // Shrinks the name to fit its box but never enlarges it, e.g. a 250-wide name in a
            // 200-wide box gets 0.8.
            float fScale = uiArea[1].width / mm.font.getWidth(data.Name[Lan.TYPE]);
            if (fScale > 1) fScale = 1;
            mm.font.setScale(fScale);
            mm.font.drawString(g, data.Name[Lan.TYPE], uiArea[1].centerX() + X, uiArea[1].centerY() + Y, 3, 0xffffff);

            // The overlay frame is picked by the vehicle's id.
            ui.getAction(4).frames[bean.id].paintFrame(g, X, Y);

            icon.getAction(data.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + X, uiArea[4].centerY() + Y);

            mm.font.setSize(20);
            mm.font.drawStringMultiWithColor(g, "#444444" + data.Desc[Lan.TYPE], uiArea[2].x + 10 + X, uiArea[2].y + Y, 20, uiArea[2].width - 20);

            // placeId -1 means the vehicle is not parked. Otherwise the label shows placeId+1, so
            // places appear 1-based.
            if (bean.placeId == -1) {
                mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + X, uiArea[5].centerY() + Y);
                mm.font.setSize(28);
                // The label drops from -10 to -2 while pressed, following the pressed button
                // frame.
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][28], uiArea[5].centerX() + X, uiArea[5].centerY() + Y + (!buttonPressed ? -10 : -2), 3, 0x138200, 0xffffff, 2);
            } else {
                mm.button.getAction(9).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + X, uiArea[5].centerY() + Y);
                mm.font.setSize(28);
                mm.font.drawBorderedStringWidth(g, Lan.takeout[1][27].replace("{0}", "" + (bean.placeId + 1)), uiArea[5].centerX() + X, uiArea[5].centerY() + Y + (!buttonPressed ? -10 : -2), 3, 0x935400, 0xffffff, 2);
            }

            // Restores the default matrix so later painting is not scaled.
            if (MGC2Main.phoneType == 1) g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }

        @Override
        public void pointerPressed(float pointerX, float pointerY) {
            pressX = pointerX;
            pressY = pointerY;

            // Converts the pointer into unscaled layout space, e.g. a 140 px offset at scale 1.4
            // becomes 100.
            if (uiArea[5].contains((pointerX - centerX) / scale, (pointerY - centerY) / scale)) {
                buttonPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[4].contains((pointerX - centerX) / scale, (pointerY - centerY) / scale)) {
                // Tapping the icon opens a tip anchored at the icon's centre.
                mm.tip.setData(19, bean.id, 1).setPosition(centerX + uiArea[4].centerX(), centerY + uiArea[4].centerY());
            }
        }

        @Override
        public void pointerReleased(float pointerX, float pointerY, boolean inside) {
            // The action fires only if the press also began on the button, which set
            // buttonPressed.
            if (inside && uiArea[5].contains((pointerX - centerX) / scale, (pointerY - centerY) / scale)) {
                if (buttonPressed) {
                    mm.setActionTriggered();
                    if (bean.placeId == -1) {
                        // Returns -1 when no free parking place exists.
                        int emptyPlace = mm.user.gameData.getUnusedParkingPlace();
                        if (emptyPlace == -1) {
                            int unlockPlaces = 0;
                            // Unlocked places are the true entries of parkingPlace.
                            for (int i = 0; i < mm.user.gameData.parkingPlace.length; i++) {
                                if (mm.user.gameData.parkingPlace[i]) unlockPlaces++;
                            }

                            if (unlockPlaces >= Statics.MAX_TAKEOUT_PLACE) {
                                ToastMessage.showToast(Lan.info[0][135]);
                            } else {
                                // Cost grows by 500 per place already unlocked, e.g. 2 unlocked
                                // gives 1000.
                                final int price = unlockPlaces * 500;
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int action) {
                                        // 10 is the confirm action of the dialog
                                        if (action == 10) {
                                            mm.client.unlockParkingPlace(price);
                                        }
                                    }
                                }, Lan.common[108][0].replace("{0}", "" + price), Lan.common[108][1], Lan.common[108][2]);
                            }
                        } else {
                            // Parks the vehicle in the free place that was found.
                            mm.client.useVehicle(bean.uid, emptyPlace);
                        }
                    } else {
                        // Recalling is allowed only when the vehicle has no order or its order is
                        // finished at the current time.
                        TakeoutOrderBean takeoutOrdersByVehicleUid = mm.user.gameData.getTakeoutOrdersByVehicleUid(bean.uid);
                        if (takeoutOrdersByVehicleUid == null
                                || takeoutOrdersByVehicleUid.isFinished(UserBean.getCurrTimeMM())) {
                            mm.client.useVehicle(bean.uid, -1);
                        } else {
                            ToastMessage.showToast(Lan.info[0][136]);
                        }
                    }
                }
            }

            // Reset on every release so a drag off the button leaves it unpressed.
            buttonPressed = false;
        }
    }
}
