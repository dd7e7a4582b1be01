/*
 * Builds a list of the user's stored items from storage category 28, for picking one card in a
 * combine-selection dialog. Each row draws the card's name, icon, count and description, plus a
 * select button. initData rebuilds the rows from the user's game data, and paint draws a
 * placeholder frame when there are no rows. The button works only when the dialog level is at
 * least 3. Releasing on it sends a one-unit RewardBean to the dialog callback, hides the dialog
 * and takes one unit out of storage.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.CombineSelectItemDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class CombineCardList extends List {
    public Playerr ui, icon;
    public MGC2MapManager mm;
    public CombineSelectItemDialog dialog;
    public float scale = 1;

    public CombineCardList(MGC2MapManager mm, CombineSelectItemDialog dialog, CollisionArea rect) {
        super(rect);
        this.mm = mm;
        ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Card", true, true);
        // uiArea sets the row layout by index, going by how the rows use it: 0 background, 1 name,
        // 2 description, 3 count badge, 4 icon, 5 button. It must be set before initData, because
        // setListItems reads uiArea[0].
        uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
        this.dialog = dialog;
        // Filling the list in the constructor makes the rows ready as soon as the list exists.
        initData();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void initData() {
        // super.clear is called instead of this.clear, because this.clear would also null ui and
        // icon, which are still needed for drawing.
        super.clear();
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        ArrayList<StorageItem> values = mm.user.gameData.getStorageItemList(28);
        for (int i = 0; i < values.size(); i++) {
            StoragePotionItem item = this.new StoragePotionItem();
            // id is the row's position in the storage list, not the card's definition id.
            item.id = i;
            item.bean = values.get(i);
            items.add(item);
        }
        // Each row is as wide as the layout area scaled, so a 300-wide area at scale 0.8 gives 240
        // per row.
        setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
        if (items.size() == 0) {
            mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
        }
    }

    class StoragePotionItem extends ListItem {
        public StorageItem bean;

        @Override
        public void drawItem(Graphics g, float dx, float dy) {
            super.drawItem(g, dx, dy);
            if (ui != null && uiArea != null) {
                // Scales about the row centre: with scale 0.8 and centerX 500, the translation is
                // 100, so 500 * 0.8 + 100 = 500 stays fixed. The y term uses HUDHeight - centerY.
                // The transform is reset at the end of the method.
                if (MGC2Main.phoneType == 1) {
                    transform.setToScaling(scale, scale, 1);
                    transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                    g.setTransformMatrix(transform);
                }
                ItemDefBean item = P_CardDef.datas.get(bean.id);
                ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + dx, uiArea[0].centerY() + dy, uiArea[0].width, uiArea[0].height, 110, 110);
                mm.font.setSize(32);
                float width = mm.font.getWidth(item.Name[Lan.TYPE]);
                // The name shrinks to fit its area but never grows: area 200 and text 250 gives
                // 0.8, while text 150 gives 1.33, which is capped to 1.
                float scaleX = uiArea[1].width / width;
                if (scaleX > 1) {
                    scaleX = 1;
                }
                mm.font.setScale(scaleX);
                mm.font.drawString(g, item.Name[Lan.TYPE], uiArea[1].centerX() + dx, uiArea[1].centerY() + dy, Graphics.HCENTER | Graphics.VCENTER, 0x00ffffff);
                ui.getAction(7).frames[0].paintFrame(g, dx, dy);
                ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX() + dx, uiArea[3].centerY() + dy);
                icon.getAction(item.Id).getFrame(0).paintFrame(g, uiArea[4].centerX() + dx, uiArea[4].centerY() + dy);
                mm.whiteFont.drawString(g, bean.sum + "", uiArea[3].centerX() + dx, uiArea[3].centerY() + dy, Graphics.HCENTER | Graphics.VCENTER, 1f);
                if (Lan.TYPE == 2) {
                    mm.font.setSize(16);
                } else {
                    mm.font.setSize(20);
                }
                // The colour prefix is part of the string given to the multi-line draw. Text
                // starts 10 in from the left and wraps at the area width minus 20.
                mm.font.drawStringMultiWithColor(g, "#444444" + item.Desc[Lan.TYPE], uiArea[2].x + 10 + dx, uiArea[2].y + dy, Graphics.TOP | Graphics.LEFT, uiArea[2].width - 20);
                mm.font.setSize(28);
                mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + dx, uiArea[5].centerY() + dy);
                // The label sits 10 above the button centre, or 2 above when pressed, so it moves
                // with the pressed frame.
                mm.font.drawBorderedStringWidth(g, Lan.storage[15][3], uiArea[5].centerX() + dx, uiArea[5].centerY() + dy + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                if (MGC2Main.phoneType == 1) {
                    g.setTransformMatrix(Graphics.defaultTransformMatrix);
                }
            }
        }

        /**
         * buttonPressed is set only by an allowed press and is cleared on every release.
         */
        private boolean buttonPressed;
        private float pressX, pressY;

        @Override
        public void pointerPressed(float px, float py) {
            pressX = px;
            pressY = py;
            // Touch points become row-local, unscaled coordinates: subtract the row centre, then
            // divide by scale.
            if (uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                if (dialog.level >= 3) {
                    buttonPressed = true;
                    SoundPlayer.play("btn_bubble2");
                } else {
                    ToastMessage.showToast(Lan.info[0][35]);
                    SoundPlayer.play("dont_allow");
                }
            } else if (uiArea[4].contains((px - centerX) / scale, (py - centerY) / scale)) {
                // Tapping the icon opens a tip for this item, placed at the icon's centre on
                // screen.
                mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[4].centerX() + centerX, uiArea[4].centerY() + centerY);
            }
        }

        @Override
        public void pointerReleased(float px, float py, boolean clicked) {
            if (clicked) {
                // The select only fires if both the press and the release land on the button and
                // the press was allowed.
                if (uiArea[5].contains((px - centerX) / scale, (py - centerY) / scale)) {
                    if (buttonPressed) {
                        mm.setActionTriggered();
                        RewardBean r = new RewardBean(bean.type, bean.id, 1);
                        // The callback gets the reward before the dialog hides and before one unit
                        // is removed from storage.
                        mm.combineSelectItemDialog.callback.callback(r);
                        mm.combineSelectItemDialog.hide(false);
                        mm.user.gameData.subItem(bean.type, bean.id, 1);
                    }
                }
            }
            // The flag is reset even for releases that aren't clicks, so a drag never leaves the
            // button drawn as pressed.
            buttonPressed = false;
        }
    }

    @Override
    public void clear() {
        // Sprite players are released once; the null checks let clear run more than once.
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
