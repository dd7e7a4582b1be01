/*
 * Builds the shop list for one furniture theme, draws each entry, and turns a press-and-release on
 * an entry's buy button into placing a new piece on the current map. The constructor loads one
 * sprite player per furniture type from 6 to 17, plus the shop UI sprite, and uiArea comes from
 * that UI sprite's collision areas and positions every part of each entry. setData must be called
 * before drawing, because initData reads the theme's furniture table. Entries share the outer
 * list's players, areas and scale, and on phoneType 1 everything is enlarged. pointerPressed arms
 * the button, and pointerReleased checks unlock state and balance before handing the new furniture
 * to the map manager.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ThemeContentList extends List {
    /**
     * Stays 1 unless initData sets it to 1.4 on phoneType 1. It widens each entry, scales the
     * drawing, and divides touch offsets back into unscaled layout space.
     */
    public float scale = 1;
    public MGC2MapManager mm;
    private Map map;
    private ThemeList themeList;
    /**
     * furnitureAni is indexed by furniture type, so drawItem looks up bean.Type directly. It only
     * has players for types 6 to 17.
     */
    public Playerr ui, furnitureAni[];

    public ThemeContentList(MGC2MapManager m, ThemeList themeList, CollisionArea listArea, Map map) {
        super(listArea);
        this.mm = m;
        this.map = map;
        this.themeList = themeList;
        // The array is sized to the full type table so a type number can index it. Slots outside
        // the listed types stay null.
        furnitureAni = new Playerr[CObject.typeStr.length];
        int[] types = {6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
        for (int i = 0; i < types.length; i++) {
            furnitureAni[types[i]] = new Playerr(Sys.spriteRoot + CObject.typeStr[types[i]], true, true, CObject.antiAlias[types[i]], Statics.useBuffer, CObject.isLongArray[types[i]]);
        }

        ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);

        // The areas of action 24, frame 2 lay out an entry. Index 0 is the background and width, 1
        // the name, 2 the icon, 3 and 4 the GP and EXP labels, 5 the buy button, 8 and 9 extra
        // icons, and 10 the locked overlay.
        uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
    }

    public float getScale() {
        return scale;
    }

    private Theme.ThemeBean data;

    public void setData(Theme.ThemeBean data) {
        this.data = data;
        initData();
    }

    /**
     * Rebuilds the entries from data.furnitures, which is indexed by furniture type and holds a
     * list of ids per type. Null types and ids with no definition bean are skipped. This calls
     * super.clear rather than this.clear, so the sprite players survive a theme change.
     */
    public void initData() {
        super.clear();
        if (MGC2Main.phoneType == 1) {
            scale = 1.4f;
        }
        ArrayList<ThemeContentListItem> items = new ArrayList<ThemeContentListItem>();
        for (int i = 0; i < data.furnitures.length; i++) {
            if (data.furnitures[i] == null) continue;
            ArrayList<Integer> ids = data.furnitures[i];
            for (int j = 0; j < ids.size(); j++) {
                int type = i;
                int id = ids.get(j);
                // The last argument is true only on map type 3, so map must be non-null here.
                FurnitureDefBean bean = mm.user.getFurnitureDefBean(type, id, map.type == 3);
                if (bean == null) continue;
                ThemeContentListItem item = new ThemeContentListItem();
                // The entry's id field receives the type index i, not the furniture id.
                item.id = i;
                item.bean = bean;
                items.add(item);
            }
        }
        // Each entry's width is the background area's width times scale. For example, a 300-wide
        // area becomes 420 on phoneType 1.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void clear() {
        // Runs the list's own clearing first, then releases every loaded player and the UI sprite.
        // Null checks let a second call pass without error.
        super.clear();
        if (furnitureAni != null) {
            for (int i = 0; i < furnitureAni.length; i++) {
                if (furnitureAni[i] != null) {
                    furnitureAni[i].clear();
                    furnitureAni[i] = null;
                }
            }
            furnitureAni = null;
        }
        if (ui != null) {
            ui.clear();
            ui = null;
        }
    }

    class ThemeContentListItem extends ListItem {

        public FurnitureDefBean bean;
        private float pressX;
        private float pressY;
        private boolean buttonPressed;

        public ThemeContentListItem() {

        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            if (MGC2Main.phoneType == 1) {
                // Scales about a fixed point. The x translation centerX*(1-scale) keeps centerX in
                // place: with scale 1.4 and centerX 100, 100*1.4-40 = 100. The y term does the
                // same for Global.HUDHeight-centerY. The default matrix is restored at the end of
                // drawItem.
                transform.setToScaling(scale, scale, 1);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }

            ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
                    uiArea[0].width, uiArea[0].height, 110, 110);
            mm.font.setSize(32);
            // Names wider than their area are shrunk to fit. For example, a 200-wide name in a
            // 160-wide area gets font scale 0.8. This local scale hides the field.
            float fontWidth = mm.font.getWidth(bean.GroupName[Lan.TYPE]);
            if (fontWidth > uiArea[1].width) {
                float scale = uiArea[1].width / fontWidth;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g, bean.GroupName[Lan.TYPE], uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

            ui.getAction(24).getFrame(2).paintFrame(g, x, y);

            // The icon is frame 0 of the action numbered by bean.Id in the player for bean.Type.
            furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);

            ui.getAction(22).getFrame(4).paintFrame(g, uiArea[3].centerX() + x, uiArea[3].centerY() + y);
            ui.getAction(22).getFrame(4).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);

            ui.getAction(23).getFrame(0).paintFrame(g, uiArea[8].centerX() + x, uiArea[8].centerY() + y);
            ui.getAction(23).getFrame(1).paintFrame(g, uiArea[9].centerX() + x, uiArea[9].centerY() + y);

            mm.font.setSize(28);
            mm.font.drawString(g, ("+" + bean.GP), uiArea[3].centerX() + x, uiArea[3].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x000000);
            mm.font.drawString(g, ("+" + bean.EXP), uiArea[4].centerX() + x, uiArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x000000);
            // Unlocked furniture uses button action 16 for currency 1, otherwise 17. Locked
            // furniture uses 28 or 29. Frame 1 shows the pressed look, and the label drops from
            // -10 to -2 and the price from -8 to -2 to follow it.
            if (mm.user.isFurnitureUnlocked(bean)) {
                mm.button.getAction(bean.CurrencyType == 1 ? 16 : 17).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                mm.font.setSize(24);
                mm.font.drawBorderedStringWidth(g, Lan.shop[20][0],
                        uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, bean.CurrencyType == 1 ? 0x138200 : 0x9f278a, 0xffffff, 2);
                mm.font.drawString(g, ("" + bean.Price), uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
            } else {
                mm.button.getAction(bean.CurrencyType == 1 ? 28 : 29).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + x, uiArea[5].centerY() + y);
                // Below the unlock level, the entry is covered with translucent black, the lock
                // icon and required level are drawn, and the button label turns gray.
                if (!available()) {
                    g.setColor(0x88000000);
                    g.fillRect(uiArea[10].x + x, uiArea[10].y + y, uiArea[10].width, uiArea[10].height);
                    g.setColor(0xffffff);
                    ui.getAction(22).getFrame(5).paintFrame(g, uiArea[10].centerX() + x, uiArea[10].centerY() + y - 20);
                    mm.font.setSize(24);
                    mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, uiArea[10].centerX() + x, uiArea[10].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    mm.font.setSize(24);

                    mm.font.drawBorderedStringWidth(g, Lan.shop[20][0],
                            uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                } else {
                    mm.font.setSize(24);
                    mm.font.drawBorderedStringWidth(g, Lan.shop[20][0],
                            uiArea[5].centerX() + x + 77, uiArea[5].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, bean.CurrencyType == 1 ? 0x138200 : 0x9f278a, 0xffffff, 2);

                }
                mm.font.drawString(g, ("" + bean.Price), uiArea[5].centerX() + x - 30, uiArea[5].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
            }
            if (MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }

        }

        private boolean available() {
            // This is true when the restaurant level is at or above UnlockLv.
            return mm.user.getRestaurantLevel() >= bean.UnlockLv;
        }

        @Override
        public void pointerPressed(float x, float y) {
            this.pressX = x;
            this.pressY = y;
            // Touch points become offsets from the entry center, divided by scale, to match the
            // unscaled areas. For example, x 170, centerX 100 and scale 1.4 give 50. The button
            // arms only while mm.couldPlaceFurniture holds.
            if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
                if (!mm.couldPlaceFurniture) return;
                buttonPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
                // Pressing the icon instead opens the tip for this type and id at the icon's
                // position.
                mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean actionPerformed) {
            // A purchase needs an action-completing release that still lies inside the button and
            // a press that armed it. buttonPressed is cleared at the end of every release either
            // way.
            if (actionPerformed) {
                if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {
                    mm.setActionTriggered();
                    if (!mm.user.isFurnitureUnlocked(bean)) {
                        ToastMessage.showToast(Lan.info[0][49]);
                    } else if ((bean.CurrencyType == 1 && mm.user.getCoins() >= bean.Price) || (bean.CurrencyType == 2 && mm.user.getCrystals() >= bean.Price)) {
                        if (map != null) mm.setCurrentMapType(map.type);
                        StorageFurniture temp = mm.user.createTempFurniture(bean);

                        // The furniture object is built before the kitchen limit is checked. For
                        // type 8, three existing kitchens with a maximum of 3 give 3+1 > 3, so
                        // only the toast appears.
                        Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(temp);
                        if (furniture.type == 8 && mm.getCurrentMap().furnitureManager.kitchens.size() + 1 >
                                mm.user.gameData.getMaxKitchenSum()) {
                            ToastMessage.showToast(Lan.info[0][36]);
                        } else {
                            mm.forceSort(false);
                            mm.setState(101);

                            mm.centerShop();
                            // Type 12 is set on the last slot of wall 1 facing direction 1, then
                            // the shop view centers on that slot.
                            if (furniture.type == 12) {
                                furniture.setDirection(1);
                                int id = mm.getCurrentMap().wallManager.walls[1].length - 1;
                                int tx = mm.getCurrentMap().wallManager.walls[1][id].getTileX();
                                int ty = mm.getCurrentMap().wallManager.walls[1][id].getTileY();
                                mm.createNewFurnitureFromStorage(furniture, tx, ty, MGC2MapManager.NEW_FURNITURE_SHOP);
                                mm.setBlockMapHandle(true);

                                float xx = mm.getCurrentMap().wallManager.walls[1][id].x;
                                float yy = mm.getCurrentMap().wallManager.walls[1][id].y;
                                mm.centerShopBy(xx, yy);

                            } else if (furniture.type == 14) {
                                // look for a wall slot without decoration, first on wall 1, then on wall 2
                                int id = mm.getCurrentMap().wallManager.walls[1].length - 1;
                                int side = 1;
                                boolean found = false;
                                // The wall 1 search walks down from the last slot and stops before
                                // index 0. The wall 2 search runs from 0 to length-2. With no free
                                // slot on either wall, the last slot of wall 1 is used. The chosen
                                // wall side also becomes the direction.
                                for (; id > 0; id--) {
                                    if (mm.getCurrentMap().wallManager.walls[1][id].wallDeco.id == -1) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    for (id = 0; id < mm.getCurrentMap().wallManager.walls[2].length - 1; id++) {
                                        if (mm.getCurrentMap().wallManager.walls[2][id].wallDeco.id == -1) {
                                            found = true;
                                            side = 2;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        id = mm.getCurrentMap().wallManager.walls[1].length - 1;
                                        side = 1;
                                    }
                                }
                                int tx = mm.getCurrentMap().wallManager.walls[side][id].getTileX();
                                int ty = mm.getCurrentMap().wallManager.walls[side][id].getTileY();
                                int direction = side;
                                furniture.setDirection(direction);
                                mm.createNewFurnitureFromStorage(furniture, tx, ty, MGC2MapManager.NEW_FURNITURE_SHOP);
                                mm.setBlockMapHandle(true);

                                float xx = mm.getCurrentMap().wallManager.walls[side][id].x;
                                float yy = mm.getCurrentMap().wallManager.walls[side][id].y;
                                mm.centerShopBy(xx, yy);
                            } else if (furniture.type == 10) {
                                // Type 10 goes to the user map's vending tile facing direction 3,
                                // and the view is not re-centered.
                                furniture.setDirection(3);
                                mm.createNewFurnitureFromStorage(furniture, mm.user.map.getVendingTileX(), mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
                                mm.setBlockMapHandle(true);
                            } else {

                                // Every other type is handed over as the selected furniture, with
                                // no tile chosen here.
                                mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_SHOP);
                            }
                        }
                    } else {
                        // Insufficient funds shows the coin message for currency 1 and the crystal
                        // message for currency 2.
                        if (bean.CurrencyType == 1) {
                            ToastMessage.showToast(Lan.info[0][0]);
                        } else if (bean.CurrencyType == 2) {
                            ToastMessage.showToast(Lan.info[0][1]);
                        }
                    }
                }
            }
            buttonPressed = false;
        }

    }
}
