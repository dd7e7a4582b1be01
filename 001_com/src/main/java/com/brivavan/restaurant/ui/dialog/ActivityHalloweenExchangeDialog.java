/*
 * Shows the Halloween exchange shop: a dialog frame with a scrollable list of rewards built from
 * the child entries of exchange entry 2. The outer dialog owns the sprite, close and help buttons
 * and the scroll bar, and forwards touches to the inner list only when the press began inside the
 * list area. Each list item draws one reward and checks, through couldExchange, whether the player
 * holds enough material and has exchanges left. On a valid release it runs three more checks in
 * order before asking the client to exchange. clear releases both the sprite and the list,
 * including the list's own sprite.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ExchangeRecBean;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;
import java.util.Date;

public class ActivityHalloweenExchangeDialog extends Notification {

    public MGC2MapManager mm;
    public Playerr anim;
    public CollisionArea[] area;
    public ActivityHalloweenList halloweenList;

    public ActivityHalloweenExchangeDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();
        // The list is laid out inside area 7 of the dialog frame and fills itself during
        // construction.
        halloweenList = new ActivityHalloweenList(mm, area[7]);
        appear = smallPanel;
    }

    /**
     * Rebuilds the list items from the current exchange configuration.
     */
    public void initData() {
        halloweenList.initData();
    }

    @Override
    public void paint(Graphics g, float ax, float ay) {
        super.paint(g, ax, ay);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1.0f);
        // While pressed, the help button is drawn with a grey colour set, and the colour is then
        // reset to white for later drawing.
        if (helpPressed) {
            g.setColor(0x888888);
            anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
            g.setColor(0xFFFFFF);
        } else {
            anim.getAction(1).getFrame(126).paintFrame(g, area[6]);
        }

        anim.getAction(0).getFrame(113).paintFrame(g);

        anim.getAction(1).getFrame(148).paintFrame(g, area[4]);

        // Same item (38, 16) as the count shown on the activity panel.
        int sum = mm.user.getItemSum(38, 16);
        mm.font.setSize(24);
        mm.font.drawString(g, sum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);

        float perc = halloweenList.scrollPercent;
        // The thumb centre moves from x + halfw to x + width - halfw. For example, x=100,
        // width=300 and halfw=20 give 120 at 0, 250 at 0.5 and 380 at 1, so the thumb never leaves
        // the track.
        float halfw = anim.getAction(1).getFrame(124).modules[0].halfW;
        // scroll bar thumb position follows the list's scroll percentage
        anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + halfw + (area[9].width - 2 * halfw) * perc, area[9].centerY());

        halloweenList.paint(g, 0, 0);
        mm.font.setSize(28);
        mm.font.drawString(g, Lan.activity[9][0], area[3].centerX(), area[3].centerY(), 3, 0xFFFFFF);

        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (halloweenList != null) {
            halloweenList.clear();
            halloweenList = null;
        }
    }

    private boolean cancelPressed;
    private boolean helpPressed;
    /**
     * listPressed keeps a drag or release that started in the list routed to it even if the
     * pointer leaves the list area.
     */
    private boolean listPressed;

    @Override
    public boolean pointerPressed(float x, float y) {
        if (area[1].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[6].contains(x, y)) {
            helpPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y)) {
            listPressed = true;
            halloweenList.pointerPressed(x, y);
        }

        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (listPressed) {
            halloweenList.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        if (area[1].contains(x, y) && cancelPressed) { // 关闭
            hide(false);
        } else if (area[6].contains(x, y) && helpPressed) { // 查看帮助
            // Uses the same split as the activity panel and shows part 3, the long help text, so
            // the help string must have at least four parts.
            String msg = ExchangeMainDef.datas.get(2).Help[Lan.TYPE].replace("|", "#").split("#")[3];
            TextDialogSmall.showTextDialog(null, msg, Lan.common[1][0]);
        }
        // The list gets every release that followed a list press, even outside its area, so it can
        // end scrolling or a button press.
        if (listPressed) {
            halloweenList.pointerReleased(x, y);
        }
        cancelPressed = false;
        helpPressed = false;
        listPressed = false;

        return super.pointerReleased(x, y);
    }

    /**
     * Scrollable list of exchange rewards; item coordinates in uiArea are relative to each item's
     * centre, taken from frame 8 of action 24 of the shop sprite.
     */
    public class ActivityHalloweenList extends List {

        public Playerr ui;
        public MGC2MapManager mm;

        public ExchangeMainDef.ExchangeMainDefBean mainDef;

        public ActivityHalloweenList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
            uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
            initData();
        }

        @Override
        public void initData() {
            // Empties the previous items first, so calling initData again does not duplicate
            // entries.
            super.clear();
            ArrayList itemList = new ArrayList();
            mainDef = ExchangeMainDef.datas.get(2);
            for (int i = 0; i < ExchangeMainDef.datas.get(2).ChildID.size(); i++) {
                ExchangeChildDef.ExchangeChildDefBean childDef = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(2).ChildID.get(i).intValue());
                ActivityHalloweenItem item = new ActivityHalloweenItem();
                // id is the position in ChildID, not the child definition's own Id, which is what
                // exchanges and records use.
                item.id = i;
                item.def = childDef;
                itemList.add(item);
            }
            // Each item is as wide as uiArea[0].
            setListItems(itemList, uiArea[0].getIntWidth(), 0, true); // 设置列表
        }

        @Override
        public void clear() {
            super.clear();
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }

        class ActivityHalloweenItem extends ListItem {
            public ExchangeChildDef.ExchangeChildDefBean def;

            @Override
            public void clear() {
                super.clear();
                def = null;
            }

            /**
             * Only material type 38 can pass. The player must hold the material item with at least
             * MaterialNumber of it, and the record for this child must be absent or below Times;
             * with Times 3, a record sum of 2 allows one more exchange while 3 blocks it.
             */
            public boolean couldExchange() {
                if (def.MaterialType == 38) {
                    StorageItem materialItem = mm.user.getItem(def.MaterialType, def.MaterialID);
                    if (materialItem == null || materialItem.sum < def.MaterialNumber) { // 没有足够材料
                        return false;
                    }
                    ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
                    return rec == null || rec.sum < def.Times;
                }
                return false;
            }

            @Override
            public void drawItem(Graphics g, float px, float py) {
                super.drawItem(g, px, py);
                ui.getAction(25).getFrame(3).paintNinePatch(g, px + uiArea[0].centerX(), py + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

                mm.font.setSize(32);
                String name = def.Reward.getItemName();
                if (def.Reward.type == 36) {
                    // For staff rewards the thousands digit of finalSum chooses the special name,
                    // so 1352 gives 1 and the special name.
                    boolean special = def.Reward.finalSum / 1000 % 10 == 1;
                    name = StaffDef.datas.get(def.Reward.id).getName(special);
                }

                // A name wider than its area is scaled down to fit; a 250-pixel name in a
                // 200-pixel area gets scale 0.8.
                if (uiArea[1].width < mm.font.getWidth(name)) {
                    mm.font.setScale(uiArea[1].width / mm.font.getWidth(name));
                }
                mm.font.drawString(g, name, uiArea[1].centerX() + px, uiArea[1].centerY() + py, 3, 0xFFFFFF); // 名字

                ui.getAction(24).getFrame(8).paintFrame(g, px + uiArea[0].centerX(), py + uiArea[0].centerY());
                // The icon drawing is clipped to uiArea[6] until clipBack, so large icons do not
                // spill over neighbouring items.
                g.clipRectF(px + uiArea[6].x, py + uiArea[6].y, uiArea[6].width, uiArea[6].height);
                if (def.Reward.type == 36) {
                    // finalSum packs four decimal digits: 1352 gives level 2, star 5, red 3 and
                    // the favourite flag set.
                    int level = def.Reward.finalSum % 10;
                    int star = def.Reward.finalSum / 10 % 10;
                    int red = def.Reward.finalSum / 100 % 10;
                    boolean hasFavorite = def.Reward.finalSum / 1000 % 10 == 1;
                    mm.user.staffIconSpecial = hasFavorite;
                    mm.user.drawIcon(g, def.Reward.type, def.Reward.id, px + uiArea[6].centerX(), py + uiArea[6].centerY(), 1.0f);

                    // One frame per star value, counting from 69, drawn 60 pixels above the icon
                    // centre.
                    mm.dialog.getAction(1).getFrame(69 + star).paintFrame(g, px + uiArea[6].centerX(), py + uiArea[6].centerY() - 60, 0, true, 0.9f, 0.9f);
                } else {
                    mm.user.drawIcon(g, def.Reward.type, def.Reward.id, px + uiArea[6].centerX(), py + uiArea[6].centerY(), 1.0f, 1.0f);
                }
                g.clipBack();

                ui.getAction(22).getFrame(14).paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
                mm.whiteFont.drawString(g, "" + def.Reward.getItemSum(), px + uiArea[4].centerX(), py + uiArea[4].centerY(), 3);
                // 描述
                mm.font.setSize(20);
                // The text starts with "#444444" and goes to the multi-colour routine, which wraps
                // it to the area width minus 20 and stops at four lines.
                String desc = "#444444" + def.Reward.getItemDesc();
                mm.font.drawStringMultiWithColorMaxLine(g, desc, px + uiArea[3].x + 10, py + uiArea[3].y - 10, 20, uiArea[3].width - 20, 4);
                // 兑换
                mm.button.getAction(130).frames[buttonPressed ? 1 : 0].paintFrame(g, px + uiArea[7].centerX(), py + uiArea[7].centerY());
                mm.font.setSize(24);
                // The material cost is drawn black when the item can be exchanged and red
                // otherwise; pressing shifts it down by 6 pixels.
                if (couldExchange()) {
                    mm.font.drawString(g, "" + def.MaterialNumber, px + uiArea[7].centerX() - 20, py + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0);
                } else {
                    mm.font.drawString(g, "" + def.MaterialNumber, px + uiArea[7].centerX() - 20, py + uiArea[7].centerY() + (buttonPressed ? -2 : -8), 3, 0xFF0000);
                }
                mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], px + uiArea[7].centerX() + 77, py + uiArea[7].centerY() + (buttonPressed ? -2 : -10),
                        3, 0x138200, 0xFFFFFF, 2);// 兑换

            }

            private float pressX;
            private float pressY;

            private boolean buttonPressed;
            private boolean tipPressed;

            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;
                // Pointer positions are moved into item-local coordinates by subtracting the item
                // centre before testing uiArea rectangles.
                if (uiArea[7].contains(x - centerX, y - centerY)) { // 兑换按钮
                    buttonPressed = true;
                    // The sound alone tells the player at press time whether the exchange is
                    // allowed; the real checks run on release.
                    if (couldExchange()) {
                        SoundPlayer.play("btn_bubble2");
                    } else {
                        SoundPlayer.play("dont_allow");
                    }
                } else if (uiArea[6].contains(x - centerX, y - centerY)) { // 显示tip
                    tipPressed = true;
                    // The tip is placed at the icon centre, converted back from item-local to list
                    // coordinates.
                    mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
                }
            }

            @Override
            public void pointerReleased(float x, float y, boolean isInside) {
                if (isInside) {
                    if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) { // 选择
                        mm.setActionTriggered();
                        // The checks run in order: too little material, then no exchanges left or
                        // wrong material type, then an activity start time still in the future
                        // (skipped in desktop testing). Only when all pass is the exchange sent to
                        // the client by the child's Id.
                        if (mm.user.getItemSum(38, 16) < def.MaterialNumber) {
                            ToastMessage.showToast(Lan.activity[9][1]);
                        } else if (!couldExchange()) {
                            ToastMessage.showToast(Lan.activity[9][2]);
                        } else if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) { // 活动未开始
                            ToastMessage.showToast(Lan.activity[3][2]);
                        } else {
                            mm.client.exchangeItems(def.Id, null);
                        }
                    } else if (uiArea[6].contains(x - centerX, y - centerY)) {

                    }
                }
                // Reset after every release so that a press which ended off the button does
                // nothing later; tipPressed is left as it stands.
                buttonPressed = false;
            }

        }

    }

}
