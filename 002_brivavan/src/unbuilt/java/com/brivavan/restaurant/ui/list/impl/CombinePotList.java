/*
 * Builds a selectable list of flower-decoration furniture that the player holds in storage with
 * useType 0, for the combine item-picking dialog. initData filters the user's storage furniture
 * and wraps each match in a CombinePotItem. Each item paints a card from the UI_Item sprite, laid
 * out by the hit areas of action 7 frame 0, and uses R_OutdoorDef and the Icon_Outdoor sprite for
 * its name, description and icon. A press on the card's button arms it only when the dialog level
 * is at least 5. A release on that button then passes a one-unit RewardBean to the dialog
 * callback, hides the dialog and removes that furniture from storage, while tapping the icon shows
 * an item tip.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.R_OutdoorDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombinePotList extends List {
    /**
     * One card per storage furniture entry; initData sets bean right after construction, and
     * drawItem and a button release both read it.
     */
    class CombinePotItem extends ListItem {

        public StorageFurniture bean;

        public int seedSum;

        private float pressX;

        private float pressY;

        private boolean buttonPressed;


        public CombinePotItem() {
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            // With the default scale 1.0 the translation centerX*(1-scale) is zero, so the matrix
            // is the identity; the default matrix is restored at the end of the method.
            if (MGC2Main.phoneType == 1) {
                // scale the item around its own centre
                transform.setToScaling(scale, scale, 1f);
                transform.setTranslation(centerX * (1 - scale),
                        (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            // seedBean supplies the name, description and icon action; uiArea indices used below
            // are 0 background, 1 name, 2 description, 3 count badge, 4 icon, 5 select button.
            FurnitureDefBean seedBean = R_OutdoorDef.datas.get(bean.id);
            int animIndex = 7;
            ui.getAction(0)
                    .getFrame(0)
                    .paintNinePatch(g, x + uiArea[0].centerX(),
                            y + uiArea[0].centerY(), uiArea[0].width,
                            uiArea[0].height, 110, 110);
            mm.font.setSize(32);
            float fontWidth = mm.font.getWidth(seedBean.Name[Lan.TYPE]);
            // The name is shrunk only when it overflows its area: a 250-wide name in a 200-wide
            // area gets font scale 200/250 = 0.8, and shorter names keep whatever scale the font
            // already has.
            if (fontWidth > uiArea[1].width) {
                float scale = uiArea[1].width / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g, seedBean.Name[Lan.TYPE], uiArea[1].centerX() + x,
                    uiArea[1].centerY() + y, 3, 0xffffff);
            ui.getAction(animIndex).getFrame(0).paintFrame(g, x, y);
            icon.getAction(seedBean.Id).getFrame(0).paintFrame(g,
                    x + uiArea[4].centerX(), y + uiArea[4].centerY());
            ui.getAction(0)
                    .getFrame(1)
                    .paintFrame(g, x + uiArea[3].centerX(),
                            y + uiArea[3].centerY());
            // Each entry is one furniture piece with its own uid, so the badge always reads 1.
            mm.whiteFont.drawString(g, "1", x + uiArea[3].centerX(),
                    y + uiArea[3].centerY(), 3, 0.8f);

            float uiWidth = uiArea[2].width - 20;
            // Language types 2 and 3 use size 16 and a 10-pixel margin instead of 20, leaving more
            // width for the description.
            if (Lan.TYPE == 2) {
                mm.font.setSize(16);
                uiWidth = uiArea[2].width - 10;
            } else if (Lan.TYPE == 3) {
                mm.font.setSize(16);
                uiWidth = uiArea[2].width - 10;
            } else {
                mm.font.setSize(20);
            }
            mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + seedBean.Desc[Lan.TYPE], uiArea[2].x + 10 + x, uiArea[2].y + y, 20, uiWidth, 4);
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
            // The pointer is mapped into the card's unscaled local frame where uiArea is defined:
            // with centerX 200, scale 1 and x 250, ax is 50.
            float ax = (x - centerX) / scale;
            float ay = (y - centerY) / scale;
            if (uiArea[5].contains(ax, ay)) {

                // Below level 5 the button is not armed, so the matching release selects nothing;
                // the player only gets a toast and a refusal sound.
                if (dialog.level >= 5) {
                    buttonPressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else {
                    ToastMessage.showToast(Lan.info[0][35]);
                    SoundPlayer.play("dont_allow");
                }
            } else if (uiArea[4].contains(ax, ay)) {
                if (bean != null) {

                    mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);

                }

            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean eff) {
            if (eff) {
                float ax = (x - centerX) / scale;
                float ay = (y - centerY) / scale;
                if (uiArea[5].contains(ax, ay)) {
                    // A selection needs both a press that armed the button and an effective
                    // release inside the button area, so sliding off the button selects nothing.
                    if (buttonPressed) {
                        mm.setActionTriggered();
                        RewardBean item = new RewardBean(bean.type, bean.id, 1);
                        item.setUid(bean.uid);

                        ((CombineSelectItemDialog) mm.combineSelectItemDialog).callback.callback(item);
                        mm.combineSelectItemDialog.hide(false);
                        // The storage entry is fetched by uid before removeStorageFurniture runs,
                        // so the RewardBean still carries the furniture object once it leaves
                        // storage; the callback has already run before the object is attached.
                        StorageFurniture f = mm.user.getStorageFurniture(bean.uid);
                        item.setUserObject(f);
                        mm.user.removeStorageFurniture(false, bean.uid);


                    }
                }
            }

            // Cleared on every release, effective or not, so the button is drawn unpressed again.
            buttonPressed = false;


        }
    }

    public MGC2MapManager mm;

    public Playerr ui;

    public Playerr icon;

    public float scale = 1.0f;

    public CombineSelectItemDialog dialog;

    public CombinePotList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea listArea) {
        super(listArea);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Outdoor", true, true);
        // Every card's layout comes from these hit areas, and the width of area 0 also sets the
        // item spacing in initData.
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
        // Dropping the current items first lets repeated calls rebuild without duplicate cards.
        super.clear();

        ArrayList<CombinePotItem> items = new ArrayList<>();
        ArrayList<StorageFurniture> data = new ArrayList<>();
        for (int i = 0; i < mm.user.gameData.storageFurnitureList.size(); i++) {
            StorageFurniture f = mm.user.gameData.storageFurnitureList.get(i);
            if (Statics.isFlowerDeco(f.type, f.id) && f.useType == 0) {
                data.add(f);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            CombinePotItem item = new CombinePotItem();
            // Item ids are positions in the filtered list, not furniture ids.
            item.id = i;
            item.bean = data.get(i);
            items.add(item);
        }
        // Item spacing is the width of area 0 times scale, which at 1.0 is just that width.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);
        // An empty list draws action 28 of the language resources at the centre of the list bounds
        // in place of cards.
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    @Override
    public void clear() {
        // Releases both sprite players after the base list and nulls them; the constructor is the
        // only place in this class that creates them.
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
