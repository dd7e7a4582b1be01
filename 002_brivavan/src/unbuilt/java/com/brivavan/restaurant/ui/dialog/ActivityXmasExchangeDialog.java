/*
 * Shows a panel that lists the rewards of exchange main definition entry 3 and lets the player
 * trade a held material for each one. The outer dialog draws the frame, the help and close
 * buttons, the held count of item (38, 19) and a scroll bar, and sends touches that start inside
 * area[7] to the nested ActivityXmasList. That list builds one ActivityHalloweenItem per ChildID
 * of the main definition. Each item draws its reward and, on a release over its exchange button,
 * checks the held count, the per-reward limit and the start time before asking mm.client to
 * exchange. Pressed flags set on press are read on release and then cleared, so a button only
 * fires when press comes before release.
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

public class ActivityXmasExchangeDialog extends Notification {

    public ActivityXmasList halloweenList;
    public MGC2MapManager mm;

    public Playerr anim;
    /**
     * Layout rectangles read once from frame 113 of action 0; paint and the pointer handlers use
     * them by fixed index, e.g. 1 close, 5 count text, 6 help, 7 list bounds, 9 scroll track.
     */
    public CollisionArea[] area;

    public ActivityXmasExchangeDialog(MGC2MapManager mgc2MapManager) {
        this.mm = mgc2MapManager;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        area = anim.getAction(0).getFrame(113).getReformedCollisionAreas();

        // The list is laid out inside area[7], the same rectangle pointerPressed tests before
        // forwarding touches to it.
        halloweenList = new ActivityXmasList(mgc2MapManager, area[7]);

        appear = smallPanel;
    }

    /**
     * Delegates to the list, which clears and rebuilds its rows, so calling this again does not
     * duplicate entries.
     */
    public void initData() {
        halloweenList.initData();
    }

    @Override
    public void paint(Graphics g, float x, float y) {
        // Layers are drawn back to front: backgrounds, buttons, the frame overlay, the held count,
        // the scroll knob, the list, then the title over area[3].
        super.paint(g, x, y);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);// 窗口背景
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(125).paintNinePatch(g, area[9]);// 滚动条背景

        anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);// 取消按钮

        // While help is held, the button is drawn with a grey graphics colour, and the colour is
        // then set back to white.
        if (helpPressed) {
            g.setColor(0x888888);
            anim.getAction(1).getFrame(126).paintFrame(g, area[6]);// 帮助按钮
            g.setColor(0xffffff);
        } else {
            anim.getAction(1).getFrame(126).paintFrame(g, area[6]);// 帮助按钮
        }
        anim.getAction(0).getFrame(113).paintFrame(g);

        anim.getAction(1).getFrame(154).paintFrame(g, area[4]);

        // Count of item type 38, id 19 from the user's storage; pointerReleased compares the same
        // value with a row's MaterialNumber.
        int candySum = mm.user.getItemSum(38, 19);
        mm.font.setSize(24);
        mm.font.drawString(g, candySum + "", area[5].centerX(), area[5].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

        float scrollPer = halloweenList.scrollPercent;
        float auraW = anim.getAction(1).getFrame(126).modules[0].halfW;
        // The knob's x runs from area[9].x + auraW to the track's right end minus auraW; e.g. x
        // 100, width 400, auraW 20 and scrollPercent 0.5 give 100 + 360 × 0.5 + 20 = 300.
        anim.getAction(1).getFrame(124).paintFrame(g, area[9].x + (area[9].width - auraW * 2) * scrollPer + auraW, area[9].centerY());// 滚动条
        halloweenList.paint(g, 0, 0);

        mm.font.setSize(28);
        mm.font.drawString(g, Lan.activity[10][0], area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

        // Colour and transform are reset so drawing after this dialog starts from defaults.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // The null check turns a second clear into a no-op, and because the list is cleared in the
        // same branch it is also released only once.
        if (anim != null) {
            anim.clear();
            anim = null;
            halloweenList.clear();
        }
    }

    private boolean cancelPressed;
    private boolean helpPressed;
    private boolean listPressed;

    @Override
    public boolean pointerPressed(float x, float y) {
        // Tests run in order, so a point inside several areas only marks the first match; the
        // event is passed on to Notification in every case.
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
        // A button fires only if the release lands in the same area that was pressed, so sliding
        // off a button cancels it.
        if (area[1].contains(x, y) && cancelPressed) {
            hide(false);
        } else if (area[6].contains(x, y) && helpPressed) {
            // The current language's help text of main definition 3 is split on both '|' and '#',
            // and the fourth segment is shown, so that text must hold at least four segments.
            TextDialogSmall.showTextDialog(null, ExchangeMainDef.datas.get(3).Help[Lan.TYPE].replace("|", "#").split("#")[3], Lan.common[1][0]);
        }

        if (listPressed) {
            halloweenList.pointerReleased(x, y);
        }

        // Flags are cleared after the list has seen the release, so the next gesture starts fresh.
        cancelPressed = false;
        helpPressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Scrollable list of exchange rows; each row's layout comes from frame 8 of action 24 in the
     * UI_Shop sprite chosen for the current language.
     */
    public class ActivityXmasList extends List {

        public MGC2MapManager mm;
        public Playerr ui;

        public ActivityXmasList(MGC2MapManager mm, CollisionArea listArea) {
            super(listArea);
            this.mm = mm;
            ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
            uiArea = ui.getAction(24).getFrame(8).getCollisionAreas();
            initData();
        }

        /**
         * Main definition 3, kept so pointerReleased can read its StartTime.
         */
        public ExchangeMainDef.ExchangeMainDefBean mainDef;

        @Override
        public void initData() {
            // Clearing first means repeated calls replace the rows instead of appending to them.
            super.clear();

            ArrayList<ActivityHalloweenItem> list = new ArrayList<>();
            mainDef = ExchangeMainDef.datas.get(3);
            for (int i = 0; i < ExchangeMainDef.datas.get(3).ChildID.size(); i++) {
                // Each ChildID is resolved through ExchangeChildDef.datas; item.id is the row
                // index, not the child definition's Id.
                ExchangeChildDef.ExchangeChildDefBean def = ExchangeChildDef.datas.get(ExchangeMainDef.datas.get(3).ChildID.get(i).intValue());

                ActivityHalloweenItem item = new ActivityHalloweenItem();
                item.id = i;
                item.def = def;
                list.add(item);
            }

            // Rows are sized by the width of uiArea[0], the rectangle drawItem uses for the row
            // background.
            setListItems(list, uiArea[0].getIntWidth(), 0, true);
        }

        @Override
        public void clear() {
            super.clear();
            // The null check means ui is released once and later clears skip it.
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }

        /**
         * One row bound to a child exchange definition; it draws at the offset the list passes in
         * and tests touches in the same local space.
         */
        class ActivityHalloweenItem extends ListItem {

            public ExchangeChildDef.ExchangeChildDefBean def;

            @Override
            public void clear() {
                super.clear();
                def = null;
            }

            /**
             * This is true only for material type 38 when the held stack is at least
             * MaterialNumber and fewer than Times exchanges are recorded. Every other material
             * type gives false.
             */
            public boolean couldExchange() {
                boolean should = false;
                boolean exceedMoneyLimit = false;

                ExchangeChildDef.ExchangeChildDefBean def = this.def;
                if (def.MaterialType == 38) {
                    StorageItem item = mm.user.getItem(def.MaterialType, def.MaterialID);
                    if (item != null && item.sum >= def.MaterialNumber) {
                        should = true;

                        ExchangeRecBean rec = mm.user.gameData.getExchangeRecord(def.Id);
                        // A missing record counts as no exchanges, so the limit can only block
                        // once a record exists.
                        exceedMoneyLimit = rec != null && rec.sum >= def.Times;
                    }
                }

                return should && !exceedMoneyLimit;
            }

            @Override
            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);
                // Background nine-patch centred on uiArea[0], shifted by the row origin x, y.
                ui.getAction(25).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
                mm.font.setSize(32);
                String name = def.Reward.getItemName();
                boolean isAlternalName = false;
                // For type 36 rewards the name comes from StaffDef, and the alternate name is used
                // when the thousands digit of finalSum is 1.
                if (def.Reward.type == 36) {
                    isAlternalName = (def.Reward.finalSum / 1000) % 10 == 1;
                    name = StaffDef.datas.get(def.Reward.id).getName(isAlternalName);
                }

                // Names wider than uiArea[1] are shrunk to fit; a 250-wide name in a 200-wide slot
                // gets scale 0.8.
                if (uiArea[1].width < mm.font.getWidth(name)) {
                    mm.font.setScale((uiArea[1].width) / mm.font.getWidth(name));
                }
                mm.font.drawString(g, name, uiArea[1].centerX() + x, uiArea[1].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

                ui.getAction(24).getFrame(8).paintFrame(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y);

                // Icon drawing is clipped to uiArea[6], and clipBack restores the previous clip.
                g.clipRectF(uiArea[6].x + x, uiArea[6].y + y, uiArea[6].width, uiArea[6].height);
                if (def.Reward.type == 36) {
                    // finalSum packs the staff digits: units, tens (star), hundreds, thousands (special flag)
                    int stars = def.Reward.finalSum % 10;
                    // For finalSum 1325: stars 5, quaility 2, lvl 3 and thousands digit 1, so the
                    // alternate flag is set and quality frame 69 + 2 = 71 is drawn.
                    int quaility = (def.Reward.finalSum / 10) % 10;
                    int lvl = (def.Reward.finalSum / 100) % 10;
                    isAlternalName = (def.Reward.finalSum / 1000) % 10 == 1;
                    mm.user.staffIconSpecial = isAlternalName;
                    mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1f);

                    mm.dialog.getAction(1).getFrame(69 + quaility).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y - 60, 0, true, 0.9f, 0.9f);

                } else {
                    mm.user.drawIcon(g, def.Reward.type, def.Reward.id, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 1, 1);
                }
                g.clipBack();

                ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX() + x, uiArea[4].centerY() + y);
                mm.whiteFont.drawString(g, def.Reward.getItemSum() + "", uiArea[4].centerX() + x, uiArea[4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);

                mm.font.setSize(20);
                mm.font.drawStringMultiWithColorMaxLine(g, "#444444" + def.Reward.getItemDesc(), uiArea[3].x + 10 + x, uiArea[3].y - 10 + y, 20, uiArea[3].width - 20, 4);

                // The button uses frame 1 while pressed and frame 0 otherwise; the texts below
                // shift by the pressed offset to follow it.
                mm.button.getAction(133).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[7].centerX() + x, uiArea[7].centerY() + y);// 兑换按钮

                mm.font.setSize(24);
                // The cost is drawn black when couldExchange holds and red when it does not.
                if (couldExchange()) {
                    mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0);
                } else {
                    mm.font.drawString(g, "" + def.MaterialNumber, uiArea[7].centerX() + x - 20, uiArea[7].centerY() + y + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xff0000);
                }

                mm.font.drawBorderedStringWidth(g, Lan.activity[6][4], uiArea[7].centerX() + x + 77, uiArea[7].centerY() + y + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
            }

            private boolean buttonPressed;
            private boolean tipPressed;
            private float pressX;
            private float pressY;

            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;

                // Touch coordinates become row-local by subtracting the row centre, which matches
                // the x, y offset drawItem adds.
                if (uiArea[7].contains(x - centerX, y - centerY)) {
                    buttonPressed = true;
                    // Only the sound differs here; whether the exchange happens is decided on
                    // release.
                    if (couldExchange()) {
                        SoundPlayer.play("btn_bubble2");
                    } else {
                        SoundPlayer.play("dont_allow");
                    }
                } else if (uiArea[6].contains(x - centerX, y - centerY)) {
                    tipPressed = true;

                    // Pressing the icon shows the tip for this reward at the icon centre in list
                    // coordinates.
                    mm.tip.setData(def.Reward.type, def.Reward.id, 1).setPosition(uiArea[6].centerX() + centerX, uiArea[6].centerY() + centerY);
                }

            }

            @Override
            public void pointerReleased(float x, float y, boolean insideList) {

                // A release outside the list does nothing except clear buttonPressed.
                if (insideList) {
                    if (uiArea[7].contains(x - centerX, y - centerY) && buttonPressed) {
                        // This runs before the checks, so it is called on every release over a
                        // pressed button, whether or not the exchange goes ahead.
                        mm.setActionTriggered();

                        int candySum = mm.user.getItemSum(38, 19);
                        // Checks run in order: too few held items, then the per-reward limit
                        // through couldExchange, then the start time; each failure shows its own
                        // toast.
                        if (candySum < def.MaterialNumber) {
                            ToastMessage.showToast(Lan.activity[10][1]);
                        } else {

                            if (!couldExchange()) {
                                ToastMessage.showToast(Lan.activity[10][2]);
                            } else {
                                // Before StartTime the exchange is refused unless
                                // MGC2Main.isDesktopTest() returns true.
                                if (mainDef.StartTime.after(new Date()) && !MGC2Main.isDesktopTest()) {
                                    ToastMessage.showToast(Lan.activity[3][2]);
                                } else {
                                    // Only this branch reaches the client, and it passes null as
                                    // the second argument.
                                    mm.client.exchangeItems(def.Id, null);
                                }
                            }

                        }

                    } else if (uiArea[6].contains(x - centerX, y - centerY)) {

                    }
                }

                // Cleared on every release, so a later release cannot fire without a new press.
                buttonPressed = false;
            }

        }

    }
}
