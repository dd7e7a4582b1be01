/*
 * Builds a list of stored furniture entries for picking one in a combine-selection dialog. Only
 * type 13 entries with id 196, 285 or 286 and useType 0 are listed. Rows use the same layout as
 * the card list: name, icon, a count that always reads "1", a description of up to four lines, and
 * a select button. The button works only when the dialog level is at least 5. Releasing on it
 * sends a RewardBean carrying the entry's uid to the dialog callback, hides the dialog, attaches
 * the stored furniture record to the reward and removes that entry from storage.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.F_DecoDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineDecoList extends List {
    public Playerr ui, icon;
    public MGC2MapManager mm;
    public CombineSelectItemDialog dialog;
    public float scale = 1;

    public CombineDecoList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea rect) {
        super(rect);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Deco2", true, true);
        // The layout areas must be read before initData, which sizes rows from uiArea[0].
        uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
        this.dialog = dialog;
        initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        // super.clear keeps the ui and icon players, which this class's clear would release.
        super.clear();
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        ArrayList<StorageFurniture> values = new ArrayList<StorageFurniture>();
        // Entries that fail any one condition are skipped, and the rest keep their storage order.
        for (int i = 0; i < mm.user.gameData.storageFurnitureList.size(); i++) {
            StorageFurniture furniture = mm.user.gameData.storageFurnitureList.get(i);
            if (furniture.type == 13 && (furniture.id == 196 || furniture.id == 285 || furniture.id == 286) && furniture.useType == 0) {
                values.add(furniture);
            }
        }
        for (int i = 0; i < values.size(); i++) {
            CombinePotItem item = this.new CombinePotItem();
            // id is the index in the filtered list, not the furniture id or uid.
            item.id = i;
            item.bean = values.get(i);
            items.add(item);
        }
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    class CombinePotItem extends ListItem {
        public StorageFurniture bean;
        public int seedSum;

        @Override
        public void drawItem(Graphics g, float dx, float dy) {
            super.drawItem(g, dx, dy);
            // Scales the row about its centre on phoneType 1. The transform is restored to the
            // default at the end of the method.
            if (MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }
            FurnitureDefBean item = F_DecoDef.datas.get(bean.id);

            ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + dx, uiArea[0].centerY() + dy, uiArea[0].width, uiArea[0].height, 110, 110);

            mm.font.setSize(32);
            float width = mm.font.getWidth(item.Name[Lan.TYPE]);
            // The font scale is set only when the name is too wide: area 200 and name width 250
            // gives 0.8.
            if (width > uiArea[1].width) {
                float scaleX = uiArea[1].width / width;
                mm.font.setScale(scaleX);
            }
            mm.font.drawString(g, item.Name[Lan.TYPE], uiArea[1].centerX() + dx, uiArea[1].centerY() + dy, Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
            ui.getAction(7).getFrame(0).paintFrame(g, dx, dy);

            icon.getAction(item.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + dx, uiArea[4].centerY() + dy);
            ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + dx, uiArea[3].centerY() + dy);
            // Each stored furniture entry is one piece with its own uid, so the count is the
            // constant "1".
            mm.whiteFont.drawString(g, "1", uiArea[3].centerX() + dx, uiArea[3].centerY() + dy, Graphics.HCENTER | Graphics.VCENTER, 0.8f);
            // Text wraps at the area width minus 20 by default. For Lan.TYPE 2 or 3 it uses the
            // smaller 16 font and a wider limit of the area width minus 10.
            float strLimitW = uiArea[2].width - 20;
            if (Lan.TYPE == 2) {
                mm.font.setSize(16);
                strLimitW = uiArea[2].width - 10;
            } else if (Lan.TYPE == 3) {
                mm.font.setSize(16);
                strLimitW = uiArea[2].width - 10;
            } else {
                mm.font.setSize(20);
            }

            // The description is cut off after 4 lines so it stays within its area.
            mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + item.Desc[Lan.TYPE], uiArea[2].x + 10 + dx, uiArea[2].y + dy, Graphics.TOP | Graphics.LEFT, strLimitW, 4);

            mm.font.setSize(28);
            mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
            // The label moves from 10 to 2 above the centre when pressed, following the pressed
            // button frame.
            mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + dx, uiArea[5].centerY() + dy + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
            if (MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        private boolean buttonPressed;
        private float pressX, pressY;

        @Override
        public void pointerPressed(float px, float py) {
            pressX = px;
            pressY = py;
            // Touches are mapped to the unscaled row-local layout before hit-testing.
            if (uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                if (dialog.level >= 5) {
                    buttonPressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else {
                    ToastMessage.showToast(Lan.info[0][35]);
                    SoundPlayer.play("dont_allow");
                }
            } else if (uiArea[4].contains((px - centerX) / scale, (py - centerY) / scale)) {
                // The null check means a row without a bean shows no tip.
                if (bean != null) {
                    mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
                }
            }
        }

        @Override
        public void pointerReleased(float px, float py, boolean clicked) {
            if (clicked) {
                if (uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                    if (buttonPressed) {
                        mm.setActionTriggered();
                        RewardBean r = new RewardBean(bean.type, bean.id, 1);
                        // The uid tells the receiver which stored piece was chosen, since several
                        // entries can share type and id.
                        r.setUid(bean.uid);
                        // The callback runs before setUserObject, so at call time the reward holds
                        // only type, id, count and uid.
                        mm.combineSelectItemDialog.callback.callback(r);
                        mm.combineSelectItemDialog.hide(false);
                        // The furniture record is looked up by uid before removeStorageFurniture,
                        // while the entry is still in storage.
                        r.setUserObject(mm.user.getStorageFurniture(bean.uid));
                        mm.user.removeStorageFurniture(false, bean.uid);
                    }
                }
            }
            // Cleared after every release, click or not.
            buttonPressed = false;
        }
    }

    @Override
    public void clear() {
        // Releases the row and icon sprites; calling it again does nothing more for them.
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
