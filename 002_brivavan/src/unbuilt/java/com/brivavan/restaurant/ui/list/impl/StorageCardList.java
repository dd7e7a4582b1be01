/*
 * Lists the user's stored cards from storage category 28, one row per stored item. Each row shows
 * a nine-patch background, the card's name, artwork, count, icon, description and a use button.
 * The constructor loads the sprites and uiArea, then calls initData itself. A press on the button
 * arms it, and a press on the icon shows a tip. A release on the armed button sets mm.rollMainType
 * from the card id and switches the map manager to state 14.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class StorageCardList extends List {
    public float scale = 1.0f;
    public MGC2MapManager mm;
    public Playerr ui, icon;

    public StorageCardList(MGC2MapManager mm, CollisionArea listArea) {
        super(listArea);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Card", true, true);
        // Template areas: 0 background and row width, 1 name, 2 description, 3 count, 4 icon, 5
        // button.
        this.uiArea = ui.getAction(4).getFrame(0).getCollisionAreas();
        initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        // Clears first, so calling this again rebuilds the rows instead of appending to them.
        super.clear();
        if (MGC2Main.phoneType == 1) scale = 1.4f;
        ArrayList<CardItem> items = new ArrayList<CardItem>();
        CardItem item;
        ArrayList<StorageItem> data = mm.user.gameData.getStorageItemList(28);
        for (int i = 0; i < data.size(); i++) {
            item = new CardItem();
            item.id = i;
            item.bean = data.get(i);
            items.add(item);
        }
        // Row width is the template width times scale, e.g. 300 × 1.4 = 420.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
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

    class CardItem extends ListItem {
        public StorageItem bean;
        private float pressX, pressY;
        /**
         * Set by a press inside area 5 and cleared on every release. It picks the button frame and
         * the label offset.
         */
        private boolean buttonPressed;

        public CardItem() {
            super();
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            if (MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1f);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }
            // bean.id indexes both P_CardDef.datas and the frames of UI_Item action 4.
            ItemDefBean itemBean = P_CardDef.datas.get(bean.id);
            int animIndex = 4;
            ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110,
                    110);
            mm.font.setSize(32);
            float fontWidth = mm.font.getWidth(itemBean.Name[Lan.TYPE]);
            // Names wider than area 1 shrink to fit: a 400 px name in a 300 px area gives a font
            // scale of 0.75.
            if (fontWidth > uiArea[1].width) {
                float scale = uiArea[1].width / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g, itemBean.Name[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xFFFFFF);
            ui.getAction(animIndex).frames[bean.id].paintFrame(g, x, y);
            ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
            icon.getAction(itemBean.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
            mm.whiteFont.drawString(g, "" + bean.sum, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3, 1f);
            if (Lan.TYPE == 2)
                mm.font.setSize(16);
            else
                mm.font.setSize(20);
            mm.font.drawStringMultiWithColor(g, "#444444" + itemBean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, 20,
                    uiArea[2].width - 20f);
            mm.font.setSize(28);
            mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
            // The label sits 2 px up when pressed and 10 px up otherwise.
            mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX() + x, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10),
                    3, 0x138200, 0xFFFFFF, 2);
            if (MGC2Main.phoneType == 1) g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // The button is checked before the icon, so a point inside both only arms the button.
            if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                buttonPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
                // The tip's position is the icon center shifted by the row center into list
                // coordinates.
                mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean actionPerformed) {
            if (actionPerformed) {
                if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                    if (buttonPressed) {
                        mm.setActionTriggered();
                        // Ids 0, 1 and 2 map to the same rollMainType. Any other id keeps the
                        // previous value but still switches to state 14.
                        if (bean.id == 0) {
                            mm.rollMainType = 0;
                        } else if (bean.id == 1) {
                            mm.rollMainType = 1;
                        } else if (bean.id == 2) {
                            mm.rollMainType = 2;
                        }
                        mm.setState(14);
                    }
                }
            }
            // Disarms on every release, so a new press is needed before the next use.
            buttonPressed = false;
        }
    }

}
