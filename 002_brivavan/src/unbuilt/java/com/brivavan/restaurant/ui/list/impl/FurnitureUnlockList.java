/*
 * Lists furniture definitions as rows, each showing a category name, the item's localized name and
 * a scaled preview of its animation. Preview players are cached in a 20-slot array indexed by
 * furniture type, so the constructor loads each type once and all rows of that type share it.
 * clear releases the sprite players and nulls them, after which rows can no longer be drawn.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FurnitureUnlockList extends List {
    public MGC2MapManager mm;
    public Playerr rect;
    public Playerr ui;

    public Playerr[] furnitureAni = new Playerr[20];
    public ArrayList<FurnitureDefBean> data;

    public FurnitureUnlockList(MGC2MapManager mm, CollisionArea rect, ArrayList<FurnitureDefBean> data) {
        super(rect);
        this.mm = mm;
        this.data = data;
        this.rect = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
        this.ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        // load each furniture type's animation only once
        for (int i = 0; i < data.size(); i++) {
            FurnitureDefBean bean = data.get(i);
            // Type indexes the 20-slot cache directly, so a type of 20 or more throws.
            if (furnitureAni[bean.Type] == null) {
                furnitureAni[bean.Type] = new Playerr(Sys.spriteRoot + CObject.typeStr[bean.Type], true, true, CObject.antiAlias[bean.Type], Statics.useBuffer, CObject.isLongArray[bean.Type]);
            }
        }

        // uiArea must be set here, before initData, because initData reads its width.
        this.uiArea = this.ui.getAction(0).getFrame(18).getCollisionAreas();

        initData();
    }

    @Override
    public void initData() {
        super.clear();

        ArrayList<FurnitureUnlockListItem> items = new ArrayList<FurnitureUnlockListItem>();

        for (int i = 0; i < data.size(); i++) {
            FurnitureUnlockListItem item = new FurnitureUnlockListItem();
            // The row id is the position in data, not the furniture Id.
            item.id = i;
            item.bean = data.get(i);
            items.add(item);
        }

        this.setListItems(items, uiArea[0].getIntWidth(), 0, true);

    }

    @Override
    public void clear() {
        super.clear();
        if (ui != null) {
            ui.clear();
            ui = null;
        }
        if (rect != null) {
            rect.clear();
            rect = null;
        }
        for (int i = 0; i < furnitureAni.length; i++) {
            if (furnitureAni[i] != null) {
                furnitureAni[i].clear();
                furnitureAni[i] = null;
            }
        }
        // The array itself is dropped too; rows read it when drawn, so none may be drawn after
        // clear.
        furnitureAni = null;

    }

    class FurnitureUnlockListItem extends ListItem {
        public FurnitureDefBean bean;

        /**
         * Presses and releases on a row do nothing.
         */
        public void pointerPressed(float x, float y) {
        }

        public void pointerReleased(float x, float y, boolean callback) {
        }

        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            rect.getAction(7).getFrame(0).paintFrame(g, uiArea[0], x, y);
            mm.font.setSize(28);
            float fontWidth = mm.font.getWidth(Lan.itemName[bean.Type]);
            // Text wider than its slot is scaled down to fit: a 250-wide name in a 200-wide slot
            // gets scale 0.8.
            if (fontWidth > uiArea[1].width) {
                float scale = uiArea[1].width / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g, Lan.itemName[bean.Type], uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);

            mm.font.setSize(28);
            fontWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
            if (fontWidth > uiArea[2].width) {
                float scale = uiArea[2].width / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[2].centerX() + x, uiArea[2].centerY() + y, 3, 0);

            // The preview is the first frame of the action numbered by the furniture Id, drawn at
            // the row origin at three quarters size.
            furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g, x, y, 0.75f);

        }
    }
}
