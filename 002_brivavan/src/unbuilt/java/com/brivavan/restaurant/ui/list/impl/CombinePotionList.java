/*
 * Builds a selectable list of the potions in the user's storage, for the combine item-picking
 * dialog. initData wraps each entry of getStorageItemList(40) in a StoragePotionItem. Each item
 * paints a card laid out by the hit areas of UI_Item action 7 frame 0, and uses P_PotionDef and
 * the Icon_Potion sprite for its name, description, icon and stored count. A press on the card's
 * button arms it when the dialog level is at least 1. A release on that button passes a one-unit
 * RewardBean to the dialog callback, hides the dialog and subtracts one unit from storage, while
 * tapping the icon opens an item tip.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombinePotionList extends List {

    class StoragePotionItem extends ListItem {

        public StorageItem bean;
        private float pressX;
        private float pressY;

        private boolean buttonPressed;

        public StoragePotionItem() {
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {

            super.drawItem(g, x, y);

            // After clear() the sprite players are null, so only the base item is drawn and the
            // card is skipped.
            if (ui == null || uiArea == null) {
                return;
            }
            // The scale used here is the list field, because the local scale below is declared
            // later; at 1.0 the translation is zero, and the default matrix is restored at the
            // end.
            if (MGC2Main.phoneType == 1) {
                // scale the item around its own centre
                transform.setToScaling(scale, scale, 1f);
                transform.setTranslation(centerX * (1 - scale),
                        (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            ItemDefBean itemBean = P_PotionDef.datas.get(bean.id);
            int animIndex = 7;
            ui.getAction(0)
                    .getFrame(0)
                    .paintNinePatch(g, x + uiArea[0].centerX(),
                            y + uiArea[0].centerY(), uiArea[0].width,
                            uiArea[0].height, 110, 110);
            mm.font.setSize(32);
            float fontWidth = mm.font.getWidth(itemBean.Name[Lan.TYPE]);
            // The name scale is always set, capped at 1: a 100-wide name in a 200-wide area gives
            // 2, clamped to 1, and a 250-wide name gives 0.8. From here on, scale in this method
            // means this local value.
            float scale = uiArea[1].width / fontWidth;
            if (scale > 1) {
                scale = 1;
            }
            mm.font.setScale(scale);
            mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x,
                    uiArea[1].centerY() + y, 3, 0xffffff);
            ui.getAction(animIndex).frames[0].paintFrame(g, x, y);
            ui.getAction(0)
                    .getFrame(1)
                    .paintFrame(g, x + uiArea[3].centerX(),
                            y + uiArea[3].centerY());
            icon.getAction(itemBean.Id).getFrame(0).paintFrame(g,
                    x + uiArea[4].centerX(), y + uiArea[4].centerY());
            // The badge shows how many of this potion are stored.
            mm.whiteFont.drawString(g, bean.sum + "", x + uiArea[3].centerX(),
                    y + uiArea[3].centerY(), 3, 1f);

            // Only language type 2 drops to size 16; the description sits 10 pixels in, with its
            // width reduced by 20.
            if (Lan.TYPE == 2) {
                mm.font.setSize(16);
            } else {
                mm.font.setSize(20);
            }

            mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, 20, uiArea[2].width - 20);

            mm.font.setSize(28);
            mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
            mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], x + uiArea[5].centerX(), y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);


            if (MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }

        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Pointer to local frame: with y 130, centerY 100 and scale 1, ay is 30.
            float ax = (x - centerX) / scale;
            float ay = (y - centerY) / scale;
            if (uiArea[5].contains(ax, ay)) {
                // Any level of 1 or more arms the button; lower levels get a toast and a refusal
                // sound, and the release then selects nothing.
                if (dialog.level >= 1) {
                    buttonPressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else {
                    ToastMessage.showToast(Lan.info[0][35]);
                    SoundPlayer.play("dont_allow");
                }
            } else if (uiArea[4].contains(ax, ay)) {

                // Unlike the button, the tip is shown on press, at the icon's centre in list
                // coordinates.
                mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);

            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean eff) {
            if (eff) {
                float ax = (x - centerX) / scale;
                float ay = (y - centerY) / scale;
                if (uiArea[5].contains(ax, ay)) {
                    // Selection needs an armed button and an effective release inside the button
                    // area; the callback and hiding the dialog come before the single unit is
                    // subtracted.
                    if (buttonPressed) {
                        mm.setActionTriggered();

                        RewardBean item = new RewardBean(bean.type, bean.id, 1);

                        ((CombineSelectItemDialog) mm.combineSelectItemDialog).callback.callback(item);
                        mm.combineSelectItemDialog.hide(false);

                        mm.user.gameData.subItem(bean.type, bean.id, 1);

                    }
                }
            }

            // Reset on every release, so a later press must arm the button again.
            buttonPressed = false;
        }

    }

    public Playerr ui;

    public Playerr icon;

    public MGC2MapManager mm;

    public float scale = 1.0f;

    public CombineSelectItemDialog dialog;

    public CombinePotionList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea listArea) {
        super(listArea);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Potion", true, true);
        // Card layout areas: 0 background, 1 name, 2 description, 3 count badge, 4 icon, 5 select
        // button; area 0's width also sets the item spacing.
        uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();

        this.dialog = dialog;
        this.initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        // Clearing first lets initData rebuild after storage changes without duplicate cards; item
        // ids are list positions.
        super.clear();

        ArrayList<StoragePotionItem> items = new ArrayList<>();
        ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(40);
        for (int i = 0; i < data.size(); i++) {
            StoragePotionItem item = new StoragePotionItem();
            item.id = i;
            item.bean = data.get(i);
            items.add(item);
        }
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
        // With no potions stored, action 28 of the language resources is drawn at the list centre
        // instead.
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    public void clear() {
        // Frees both sprite players after the base list and nulls them; the null check in drawItem
        // depends on this.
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

}
