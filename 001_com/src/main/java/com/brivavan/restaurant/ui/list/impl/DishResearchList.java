/*
 * Shows a horizontally scrolling list of research cards for the dishes in one category, and turns
 * a tap on a card's button into a research start, a crystal-paid instant finish or a warning
 * toast. initData builds one item per dish that is already released and unlocked, and first
 * restores any research in progress from the saved upgrade sequences. drawItem paints each card
 * from collision areas taken from a single animation frame, and it records whether the upgrade
 * materials suffice. The next button release reads that flag, so a card must be drawn before its
 * input is handled. The target kitchen comes from setKitchen or from a search on release.
 * startResearch deducts the cook's energy locally before the client request, and on success it
 * records a DishUpgradeTask on the kitchen.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.moegirlcafe.sequence.DishUpgradeSequence;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.event.task.DishUpgradeTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class DishResearchList extends List {

    /**
     * Dish category handed to user.getDishesList in initData; it is set only by the constructor.
     */
    public int                    type;

    public MGC2MapManager          mm;

    /**
     * Each of these three animations is released and set to null by clear. paint and drawItem
     * dereference them without a check, so neither may run after clear.
     */
    public com.brivavan.engine.animation.normal.Playerr staffAni;

    public com.brivavan.engine.animation.normal.Playerr dishAni;

    public com.brivavan.engine.animation.normal.Playerr upgradeAni;

    /**
     * Item zoom factor, raised to 1.3 in initData when MGC2Main.phoneType is 1. It widens each
     * item slot, and touch coordinates are divided by it to get back to layout space.
     */
    public float                   scale = 1.0f;

    /**
     * Kitchen whose cook performs the research. It may stay null until setKitchen or a button
     * release finds one, and once set it is reused by later releases.
     */
    public Kitchen                 kitchen = null;

    public DishResearchList(MGC2MapManager mm, CollisionArea rect, int type) {
        super(rect);
        this.mm = mm;
        this.type = type;
        staffAni = new com.brivavan.engine.animation.normal.Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
        dishAni = new com.brivavan.engine.animation.normal.Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
        upgradeAni = new com.brivavan.engine.animation.normal.Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
        // The collision areas of this frame fix the whole card layout: 0 background, 1 name, 2
        // dish icon, 3 to 7 star slots, 8 owned count, 9 and 10 progress bar, 11 research time, 12
        // and 13 material boxes, 14 action button, 15 upgrade marker, 16 and 17 material icons, 18
        // locked text, 19 and 20 research timer.
        uiArea = dishAni.getAction(6).getFrame(0).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * An explicit kitchen is kept as given. Only a null argument triggers the automatic choice
     * below, and that choice can still leave the field null.
     */
    public void setKitchen(Kitchen kitchen) {
        this.kitchen = kitchen;
        if (kitchen == null) {
            Kitchen kk = null;
            // Because max starts at 0, a cook with zero energy is never chosen. The strict
            // greater-than keeps the earlier kitchen on ties, so energies 5, 8, 8 pick the second
            // kitchen.
            float max = 0;
            for (int i = 0; i < mm.user.map.furnitureManager.kitchens.size(); i++) {
                Kitchen k = mm.user.map.furnitureManager.kitchens.get(i);
                // A kitchen qualifies only when it has a cook and is idle: nothing cooking,
                // nothing being researched and no dish waiting in storage.
                if (k.myCook != null && k.cookingTask == null && k.researchTask == null && k.storageDishBean == null) {
                    if (k.myCook.staffBean.getEnergy() > max) {
                        max = k.myCook.staffBean.getEnergy();
                        kk = k;
                    }
                }
            }
            // When no kitchen qualifies, the field stays null and pointerReleased later falls back
            // to Map.findReadyKitchen.
            if (kk != null) this.kitchen = kk;
        }
    }

    @Override
    public void initData() {
        // Drops the previous items so that repeated calls rebuild the list instead of appending to
        // it.
        super.clear();
        // The scale must be set before setListItems below, because the item width is multiplied by
        // it.
        if (MGC2Main.phoneType == 1) this.scale = 1.3f;
        Date date = new Date();
        ArrayList<ListItem> listItem = new ArrayList<ListItem>();
        for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {
            DishBean dish = mm.user.getDishesList(type).get(i);
            MenuDef.MenuDefBean mb = MenuDef.datas.get(dish.getId());
            // A dish is skipped until its menu StartTime has passed, unless desktop test mode
            // shows everything.
            if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE || mb.StartTime.before(date)) {
                // Restores the research state from the first saved sequence whose dishId matches.
                // Without this step, the researching branch of drawItem and pointerReleased would
                // not see research that started in an earlier session.
                for (int j = 0; j < mm.user.gameData.dishUpgradeSequenceList.size(); j++) {
                    DishUpgradeSequence sequence = mm.user.gameData.dishUpgradeSequenceList.get(j);
                    if (sequence.dishId == dish.getDishId()) {
                        StaffBean staff = mm.user.getStaff(sequence.staffUid);
                        dish.startResearch(sequence.startTime, staff);
                        break;
                    }
                }
                // An unlock type of -1 means the dish is shown once the restaurant level reaches
                // getUnlockLv. For example, level 4 shows a dish with unlock level 4 but hides one
                // with level 5. Any other type depends on isUnlocked instead.
                if (dish.getUnlockType() == -1) {
                    if (dish.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        DishResearchListItem ri = new DishResearchListItem();
                        ri.dishBean = dish;
                        listItem.add(ri);
                    }
                }
                else {
                    if (dish.isUnlocked()) {
                        DishResearchListItem ri = new DishResearchListItem();
                        ri.dishBean = dish;
                        listItem.add(ri);
                    }
                }
            }
        }
        // The item width is the background area width times scale, so a 300-wide background gives
        // 390 when scale is 1.3.
        setListItems(listItem, uiArea[0].getIntWidth() * scale, 0, true);

    }

    /**
     * Frees the three animations after the base list clears its items. Calling it twice is
     * harmless because each field is checked for null first.
     */
    @Override
    public void clear() {
        super.clear();
        if (dishAni != null) {
            dishAni.clear();
            dishAni = null;
        }
        if (staffAni != null) {
            staffAni.clear();
            staffAni = null;
        }
        if (upgradeAni != null) {
            upgradeAni.clear();
            upgradeAni = null;
        }
    }

    /**
     * True only when a kitchen with a cook is chosen and that cook's energy is at least ap. For
     * example, energy 10 passes for ap 10 but fails for ap 11.
     */
    public boolean couldUpgrade(int ap) {
        return kitchen != null && kitchen.myCook != null && kitchen.myCook.staffBean.getEnergy() >= ap;
    }

    @Override
    public void paint(Graphics g, float cx, float cy) {
        // Selects action 4 of upgradeAni on every list paint, before the items draw. drawItem then
        // paints this animation beside each dish whose couldUpgrade is true.
        upgradeAni.playAction(4, -1);
        super.paint(g, cx, cy);
    }

    /**
     * Returns the screen rectangle of item num. Its x is the list start plus the scroll offset
     * plus num item widths: with listStart 10, listPos -50 and itemSize 300, item 2 starts at x
     * 560. Height and y come from the list bounds.
     */
    public CollisionArea getListRect(int num) {
        float initX = listStart + listPos + itemSize * num;
        CollisionArea rect = new CollisionArea();
        rect.x = initX;
        rect.y = bounds.y;
        rect.width = itemSize;
        rect.height = bounds.height;
        return rect;
    }

    /**
     * One card per dish. drawItem shows stars, materials, progress and an action button, and the
     * press and release handlers act on that button and on long presses over the icons.
     */
    public class DishResearchListItem extends ListItem {

        public DishBean dishBean;

        /**
         * Set only when a press starts inside the button area 14. A release acts only if this is
         * set, and every release clears it.
         */
        private boolean buttonPressed;

        private boolean selectStaffPressed;

        private float   pressX, pressY;

        /**
         * Written by drawItem on every paint and read by pointerReleased. It is false when either
         * configured material is short of the amount needed for the current star.
         */
        private boolean materialEnough;

        @Override
        public void clear() {
            super.clear();
        }

        @Override
        public void drawItem(Graphics g, float cx, float cy) {
            super.drawItem(g, cx, cy);
            // On phoneType 1 the card is scaled by the outer scale around its centre. The
            // translation by centre times (1 - scale) keeps the centre fixed, and the transform is
            // reset at the end of this method.
            if (MGC2Main.phoneType == 1) {
                transform.setToScaling(scale, scale, 1);
                transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
                g.setTransformMatrix(transform);
            }
            // 背景
            dishAni.getAction(0).getFrame(2).paintNinePatch(g, cx + uiArea[0].centerX(), cy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
            // 左侧框
            dishAni.getAction(6).getFrame(0).paintFrame(g, cx, cy);
            // 细节面板
            dishBean.drawIcon(g, cx + uiArea[2].centerX(), cy + uiArea[2].centerY() + 30);
            // First pass: every slot gets an empty star, then slot n gets a filled star when n is
            // below getStar. A dish of unlock type -1 that is still above the restaurant level
            // shows only empty stars.
            for (int i = 3; i < 8; i++) {
                dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], cx, cy);

                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if (i - 3 < dishBean.getStar()) dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], cx, cy);
                    }
                }
                else {
                    if (i - 3 < dishBean.getStar()) dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], cx, cy);
                }
            }
            // Second pass: stars above five are shown by overlaying a different frame on the same
            // five slots. A dish with star 7 has slots 0 to 4 filled and slots 0 and 1 overlaid,
            // so ten stars fit into five slots.
            for (int i = 3; i < 8; i++) {
                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if (i - 3 < dishBean.getStar() - 5) dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], cx, cy);
                    }
                }
                else {

                    if (i - 3 < dishBean.getStar() - 5) dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], cx, cy);
                }
            }

            MenuDef.MenuDefBean mb = dishBean.getMenuDef();

            // Below star 10 the two boxes show the materials for the next upgrade. At star 10 they
            // show the frames used for EXP and price instead, and those values are written further
            // down.
            if (dishBean.getStar() < 10) {
                // 材料1
                dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[12], cx, cy);
                // 材料2
                dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[13], cx, cy);
                // The flag is reset on each paint, so it always reflects the latest item counts.
                materialEnough = true;
                // A negative material index means that slot has no material. It is skipped and
                // cannot make materialEnough false.
                if (mb.UpgradeMainMaterial0 >= 0) {
                    mm.user.drawIcon(g, 42, mb.UpgradeMainMaterial0, cx + uiArea[16].centerX(), cy + uiArea[16].centerY(), 0.45f);
                    int sum = mm.user.getItemSum(42, mb.UpgradeMainMaterial0);
                    // The required amount is indexed by the current star, so the arrays need an
                    // entry for every star from 0 to 9.
                    int need = mb.UpgradeNeedSum0[dishBean.getStar()];
                    if (sum < need) {
                        g.setColor(0xFF0000);
                        // The count is drawn in red, then redrawn in white with the owned digits
                        // replaced by spaces, so only the owned number stays red. With 3 owned and
                        // 12 needed, the second pass draws " /12" over "3/12".
                        mm.whiteFont.drawString(g, sum + "/" + need, cx + uiArea[12].centerX() + 15, cy + uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        g.setColor(0xFFFFFF);
                        String temp = "";
                        for (int k = 0; k < ("" + sum).length(); k++) {
                            temp += " ";
                        }
                        mm.whiteFont.drawString(g, temp + "/" + need, cx + uiArea[12].centerX() + 15, cy + uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        materialEnough = false;
                    } else {
                        // The same two-pass drawing as above, in green, when the owned amount
                        // covers the need.
                        g.setColor(0x00FF00);
                        mm.whiteFont.drawString(g, sum + "/" + need, cx + uiArea[12].centerX() + 15, cy + uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        g.setColor(0xFFFFFF);
                        String temp = "";
                        for (int k = 0; k < ("" + sum).length(); k++) {
                            temp += " ";
                        }
                        mm.whiteFont.drawString(g, temp + "/" + need, cx + uiArea[12].centerX() + 15, cy + uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                    }
                }
                if (mb.UpgradeMainMaterial1 >= 0) {
                    mm.user.drawIcon(g, 42, mb.UpgradeMainMaterial1, cx + uiArea[17].centerX(), cy + uiArea[17].centerY(), 0.45f);

                    int sum = mm.user.getItemSum(42, mb.UpgradeMainMaterial1);
                    int need = mb.UpgradeNeedSum1[dishBean.getStar()];
                    if (sum < need) {
                        g.setColor(0xFF0000);
                        mm.whiteFont.drawString(g, sum + "/" + need, cx + uiArea[13].centerX() + 15, cy + uiArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        g.setColor(0xFFFFFF);
                        String temp = "";
                        for (int k = 0; k < ("" + sum).length(); k++) {
                            temp += " ";
                        }
                        mm.whiteFont.drawString(g, temp + "/" + need, cx + uiArea[13].centerX() + 15, cy + uiArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        materialEnough = false;
                    } else {
                        g.setColor(0x00FF00);
                        mm.whiteFont.drawString(g, sum + "/" + need, cx + uiArea[13].centerX() + 15, cy + uiArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                        g.setColor(0xFFFFFF);
                        String temp = "";
                        for (int k = 0; k < ("" + sum).length(); k++) {
                            temp += " ";
                        }
                        mm.whiteFont.drawString(g, temp + "/" + need, cx + uiArea[13].centerX() + 15, cy + uiArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.9f);
                    }
                }
            } else {
                dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], cx, cy);
                dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], cx, cy);
            }

            if (dishBean.isNewUnlocked()) {
                dishAni.getAction(1).getFrame(21).paintFrame(g, cx, cy);
            }

            // The progress bar shows one of four states, checked in this order: maxed at star 10,
            // researching, studied with an EXP bar, or not yet studied with a text.
            mm.font.setSize(20);
            // 食材进度
            if (dishBean.getStar() == 10) {
                dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + cx, uiArea[9].centerYInt() + cy);
                dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], cx, cy);
                dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], cx, cy);
                mm.font.drawString(g, "MAX", uiArea[9].centerX() + cx, uiArea[9].y - 5 + cy, Graphics.HCENTER | Graphics.BOTTOM, 0x514A44);
            }
            else if (dishBean.isResearching()) {
                mm.exploreDialog.explore.getAction(2).getFrame(1).paintFrame(g, uiArea[9].centerXInt() + cx, uiArea[9].centerYInt() + cy);
                // left is the remaining research time in milliseconds. p is the fraction still
                // remaining, so 30 minutes left of a 120-minute research gives 0.25 of the bar.
                long left = dishBean.finishResearchTime - UserBean.getCurrTimeMM();
                float p = (left + 0.0f) / dishBean.getResearchTimeMM();
                g.drawRegionPercent(mm.exploreDialog.explore.getAction(2).getFrame(2).modules[0].getTextureRegion(), uiArea[19].centerXInt() + cx, uiArea[19].centerYInt() + cy, Graphics.HCENTER | Graphics.VCENTER, p);
                dishAni.getAction(1).getFrame(7).paintFrame(g, uiArea[20], cx, cy, 0.8f);
                mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(left, false), uiArea[19].centerXInt() + cx, uiArea[19].centerYInt() + cy, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

                // The timer text is drawn white over the whole bar. It is then clipped to the
                // bar's left p fraction and redrawn dark, so the part over the filled region
                // changes colour.
                float tmp1 = uiArea[19].x + cx;
                float tmp2 = uiArea[19].width * p;

                // Under the phoneType 1 scale the clip rectangle is widened by hand. With scale
                // 1.3, a width of 200 and p 0.5, the start moves 60 to the left and the width
                // becomes 100 + 0.3 * 100 * 2 = 160.
                if (MGC2Main.phoneType == 1) {
                    tmp1 = uiArea[19].x + cx - uiArea[19].width * (scale - 1);
                    tmp2 = tmp2 + (scale - 1) * tmp2 * 2;
                }

                g.setClipF(tmp1, 0, tmp2, Global.HUDHeight);

                mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(left, false), uiArea[19].centerXInt() + cx, uiArea[19].centerYInt() + cy, Graphics.HCENTER | Graphics.VCENTER, 0x444444);

                g.clipBack();

                mm.font.drawString(g, Lan.dish[1][10], uiArea[19].centerX() + cx, uiArea[19].y - 5 + cy, Graphics.HCENTER | Graphics.BOTTOM, 0x514A44);
            }
            else if (dishBean.isStudied()) {
                dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + cx, uiArea[9].centerYInt() + cy);
                // Adding 0.01 to both values avoids a division by zero when the limit is 0. With 0
                // EXP and a 0 limit, the ratio is 1 and the bar shows full.
                float tempA = dishBean.getFoodEXP() + 0.01f, tempB = dishBean.getFoodEXPLimit() + 0.01f;
                float tmp1 = uiArea[9].x + cx;
                float tmp2 = uiArea[9].width * tempA / tempB;

                if (MGC2Main.phoneType == 1) {
                    tmp1 = uiArea[9].x + cx - uiArea[9].width * (scale - 1);
                    tmp2 = tmp2 + (scale - 1) * tmp2 * 2;
                }

                // The clip is applied only when the rectangle lies within the current clip area.
                // Every clipRectF is matched by clipBack, so the clip stack stays balanced.
                if (g.inClipArea(tmp1, 0, tmp2, Global.HUDHeight)) {
                    g.clipRectF(tmp1, 0, tmp2, Global.HUDHeight);
                    dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], cx, cy);
                    g.clipBack();
                }

                dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], cx, cy);
                // The int casts drop the added 0.01, so the label shows the stored EXP and limit
                // exactly.
                mm.font.drawString(g, (int) tempA + "/" + (int) tempB, uiArea[9].centerX() + cx, uiArea[9].y - 5 + cy, Graphics.HCENTER | Graphics.BOTTOM, 0x514A44);
            }
            else {
                mm.font.setSize(24);
                mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + cx, uiArea[18].y + cy, Graphics.HCENTER | Graphics.TOP, uiArea[18].width - 20);
            }
            // The dish's own upgrade check decides whether the animated marker appears; it is
            // separate from the kitchen-based couldUpgrade of the outer list.
            if (dishBean.couldUpgrade()) upgradeAni.paint(g, cx + uiArea[15].centerX(), cy + uiArea[15].centerY());

            mm.font.setSize(22);
            // Owned count of this dish, right-aligned into the bottom corner of area 8.
            mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), cx + uiArea[8].right() - 10, cy + uiArea[8].bottom() - 10, Graphics.RIGHT | Graphics.BOTTOM, 0x036801, 0x01FF00, 2);

            if (Lan.TYPE == 2) {
                mm.font.setSize(28);
            }
            else {
                mm.font.setSize(32);
            }
            // This local scale shadows the field. If the name is wider than the name area plus 80,
            // the font shrinks from the language's size by that ratio. For example, a width of 200
            // and a name 350 wide give 280/350 = 0.8, so size 25 from 32.
            float scale = (uiArea[1].width + 80.0f) / mm.font.getWidth(dishBean.getName());
            if (scale < 1) {
                mm.font.setSize((int) ((Lan.TYPE == 2 ? 28 : 32) * scale));
            }
            mm.font.drawString(g, dishBean.getName(), cx + uiArea[1].centerX(), cy + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
            mm.font.setSize(24);
            // Research duration of one upgrade, shown as hours, minutes and seconds.
            mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getResearchTimeMM(), false), 20 + cx + uiArea[11].centerX(), cy + uiArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER,
                               0x514A44);

            if (dishBean.getStar() >= 10) {
                mm.font.drawString(g, "" + dishBean.getEXP(), 65 + cx + uiArea[12].x, cy + uiArea[12].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514A44);
                mm.font.drawString(g, "" + dishBean.getPrice(), 65 + cx + uiArea[13].x, cy + uiArea[13].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x514A44);
            }

            if (Lan.TYPE == 2) {
                mm.font.setSize(24);
            }
            else {
                mm.font.setSize(28);
            }
            // The button style follows the same precedence that pointerReleased uses: maxed first,
            // then researching, then the experience check, and last the cook's energy.
            if (dishBean.getStar() >= 10) {
                mm.button.getAction(94).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], cx, cy);
                mm.font.drawBorderedStringWidth(g, Lan.dish[1][3], cx + uiArea[14].centerX(), cy + uiArea[14].centerY() + (buttonPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER,
                                                0x935400, 0xFFFFFF, 2);
            }
            else if (dishBean.isResearching()) {
                // The instant-finish crystal price is recomputed each frame from the remaining
                // time, so the number shown falls as the research goes on.
                int crystalComplete = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime, UserBean.getCurrTimeMM());
                mm.button.getAction(55).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], cx, cy);
                mm.font.drawBorderedStringWidth(g, Lan.dish[1][2], cx + uiArea[14].centerX() + 80, cy + uiArea[14].centerY() + (buttonPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xFFFFFF, 2);
                mm.font.drawString(g, crystalComplete + "", cx + uiArea[14].centerX() - 30, cy + uiArea[14].centerY() + (buttonPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
            }
            else {
                // The research energy cost decides whether the green style 54 or the red style 52
                // is used, through the outer list's couldUpgrade with the chosen kitchen.
                int couldQueue = dishBean.getResearchApCost();
                // While the menu's experience is not full, the button shows the grey locked style
                // with the same message that the release handler toasts.
                if (!dishBean.getMenu().isExpFull()) {
                    mm.button.getAction(51).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], cx, cy);
                    mm.font.drawBorderedStringWidth(g, Lan.dish[4][1], cx + uiArea[14].centerX(), cy + uiArea[14].centerY() + (buttonPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER,
                                                    0x656565, 0xFFFFFF, 2);
                }
                else {
                    if (!couldUpgrade(couldQueue)) {
                        mm.button.getAction(52).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], cx, cy);
                        // A dish at star 0 gets the first-research label, and any higher star gets
                        // the upgrade label. The cost is drawn in red because the current cook
                        // lacks the energy.
                        mm.font.drawBorderedStringWidth(g, this.dishBean.getStar() == 0 ? Lan.dish[1][1] : Lan.dish[1][0], cx + uiArea[14].centerX() + 80, cy + uiArea[14].centerY() + (buttonPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
                        mm.font.drawString(g, dishBean.getResearchApCost() + "", cx + uiArea[14].centerX() - 30, cy + uiArea[14].centerY() + (buttonPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER, 0xFF0000);
                    }
                    else {
                        mm.button.getAction(54).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], cx, cy);
                        mm.font.drawBorderedStringWidth(g, this.dishBean.getStar() == 0 ? Lan.dish[1][1] : Lan.dish[1][0], cx + uiArea[14].centerX() + 80, cy + uiArea[14].centerY() + (buttonPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                        mm.font.drawString(g, dishBean.getResearchApCost() + "", cx + uiArea[14].centerX() - 30, cy + uiArea[14].centerY() + (buttonPressed ? -2 : -5), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
                    }
                }
            }

            // Resets the matrix that was set at the start. Without this reset the scaling would
            // leak into whatever is drawn next.
            if (MGC2Main.phoneType == 1) {
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Touch points are turned into card-local coordinates: subtract the card centre, then
            // divide by the outer scale. This undoes the drawing transform, so hits match the
            // zoomed layout.
            if (uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) {
                buttonPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
            else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
                // A tap on the dish icon schedules a check 300 ms later. The tip opens only if the
                // pointer is still down, at least 300 ms have passed since the press and the HUD
                // was not dragged, which together make it a long press.
                DelayEvent e = new DelayEvent(300, 2) {
                    @Override
                    public void doAction() {
                        if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
                                && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                            mm.tip.setData(41, dishBean.getId(), 1).setPosition(uiArea[2].centerX() + DishResearchListItem.this.centerX, uiArea[2].centerY() + DishResearchListItem.this.centerY);
                        }
                    }
                };
                mm.user.addEvent(e, false);
            }
            else if (!dishBean.isStudied() && uiArea[16].contains((x - centerX) / scale, (y - centerY) / scale)
                    && dishBean.getMenuDef().UpgradeMainMaterial0 >= 0) {
                DelayEvent e = new DelayEvent(300, 2) {
                    @Override
                    public void doAction() {
                        int id = dishBean.getMenuDef().UpgradeMainMaterial0;
                        if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
                                && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                            mm.tip.setData(42, id, 1).setPosition(uiArea[16].centerX() + DishResearchListItem.this.centerX, uiArea[16].centerY() + DishResearchListItem.this.centerY);
                        }
                    }
                };
                mm.user.addEvent(e, false);
            }
            else if (!dishBean.isStudied() && uiArea[17].contains((x - centerX) / scale, (y - centerY) / scale)
                    && dishBean.getMenuDef().UpgradeMainMaterial1 >= 0) {
                DelayEvent e = new DelayEvent(300, 2) {
                    @Override
                    public void doAction() {
                        int id = dishBean.getMenuDef().UpgradeMainMaterial1;
                        if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
                                && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                            mm.tip.setData(42, id, 1).setPosition(uiArea[17].centerX() + DishResearchListItem.this.centerX, uiArea[17].centerY() + DishResearchListItem.this.centerY);
                        }
                    }
                };
                mm.user.addEvent(e, false);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean accepted) {
            // The button acts only when the release is accepted, lands inside the button and the
            // press also began there. Sliding onto the button from elsewhere does nothing.
            if (accepted && uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {

                mm.setActionTriggered();

                // A menu whose experience is not full blocks every action, even the instant finish
                // of running research.
                if (!dishBean.getMenu().isExpFull()) {
                    ToastMessage.showToast(Lan.dish[4][1]);
                    SoundPlayer.play("dont_allow");
                }
                else {
                    // Short materials open a dialog instead of starting research. Choice 10
                    // switches the manager to state 1. Running research and maxed dishes bypass
                    // this check, because drawItem leaves their materials unchecked.
                    if (!materialEnough && !dishBean.isResearching() && dishBean.getStar() < 10) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int i) {
                                if (i == 10) {
                                    mm.setState(1);
                                }
                            }
                        }, Lan.common[54][0], Lan.common[54][1], Lan.common[54][2]);
                    }
                    else {
                        if (!dishBean.isStudied()) {
                            if (dishBean.isResearching()) {
                                // 立即完成研究
                                final int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime, UserBean.getCurrTimeMM());
                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int i) {
                                        if (i == 10) {
                                            if (mm.user.getCrystals() < cost) {
                                                ToastMessage.showToast(Lan.info[0][1]);
                                            }
                                            else {
                                                try {
                                                    DishUpgradeTask du = mm.user.getResearchTaskByDishId(dishBean.getId());
                                                    // The instant finish needs the stored task and its
                                                    // kitchen. If either is missing, or the lookup
                                                    // throws, only an error toast is shown.
                                                    if (du != null && du.kitchen != null) mm.client.finishResearchImmediately(du.kitchen, null);
                                                    else {
                                                        ToastMessage.showToast(Lan.errorCode[0][0]);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastMessage.showToast(Lan.errorCode[0][0]);
                                                }
                                            }
                                        }
                                    }
                                }, Lan.common[27][0].replace("{0}", cost + ""), Lan.common[27][1], Lan.common[27][2]);
                            }
                            else {
                                // When no kitchen is chosen yet, the first ready kitchen for this
                                // energy cost is looked up and kept in the field for later
                                // releases. Failure shows a toast and leaves the field null.
                                int ap = dishBean.getResearchApCost();
                                if (kitchen == null) {
                                    kitchen = Map.findReadyKitchen(mm.user.map, ap);
                                    if (kitchen == null) {
                                        ToastMessage.showToast(Lan.dish[1][11]);
                                        SoundPlayer.play("dont_allow");
                                    }
                                }
                                // The energy check is repeated here because a kitchen set earlier
                                // may have a cook whose energy has dropped since.
                                if (kitchen != null) {
                                    if (kitchen.myCook.staffBean.getEnergy() < ap) {
                                        ToastMessage.showToast(Lan.dish[1][8]);
                                        SoundPlayer.play("dont_allow");
                                    }
                                    else {
                                        startResearch();
                                    }
                                }
                            }
                        }
                        else {
                            // A maxed dish only shows the max message; no research can be started.
                            if (dishBean.getStar() >= 10) {
                                ToastMessage.showToast(Lan.dish[1][3]);
                            }
                            else {
                                if (dishBean.isResearching()) {
                                    // 立即完成研究
                                    final int cost = mm.user.gameData.getImmediatelyCompleteResearchCost(dishBean.finishResearchTime, UserBean.getCurrTimeMM());
                                    TextMessage.showTextDialog(new Callback() {
                                        // Same confirmation as for an unstudied dish, without the
                                        // exception guard around the task lookup.
                                        @Override
                                        public void callback(int i) {
                                            if (i == 10) {
                                                if (mm.user.getCrystals() < cost) {
                                                    ToastMessage.showToast(Lan.info[0][1]);
                                                }
                                                else {
                                                    DishUpgradeTask du = mm.user.getResearchTaskByDishId(dishBean.getId());
                                                    if (du != null && du.kitchen != null) mm.client.finishResearchImmediately(du.kitchen, null);
                                                    else {
                                                        ToastMessage.showToast(Lan.errorCode[0][0]);
                                                    }
                                                }
                                            }
                                        }
                                    }, Lan.common[27][0].replace("{0}", cost + ""), Lan.common[27][1], Lan.common[27][2]);
                                }
                                else {
                                    int ap = dishBean.getResearchApCost();
                                    if (kitchen == null) {
                                        kitchen = Map.findReadyKitchen(mm.user.map, ap);
                                        if (kitchen == null) {
                                            ToastMessage.showToast(Lan.dish[1][8]);
                                            SoundPlayer.play("dont_allow");
                                        }
                                    }
                                    else if (!dishBean.getMenu().isExpFull()) {
                                        ToastMessage.showToast(Lan.dish[4][1]);
                                        SoundPlayer.play("dont_allow");
                                    }
                                    else {
                                        if (kitchen.myCook.staffBean.getEnergy() < ap) {
                                            ToastMessage.showToast(Lan.dish[1][8]);
                                            SoundPlayer.play("dont_allow");
                                        }
                                        else {
                                            startResearch();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Both press flags are cleared on every release, accepted or not, so a later release
            // cannot act on an old press.
            buttonPressed = false;
            selectStaffPressed = false;
        }

        /**
         * Requires a kitchen with a cook. The caller has already checked that this cook has at
         * least the research energy cost.
         */
        private void startResearch() {
            final StaffBean staff = kitchen.myCook.staffBean;
            // The sequence id is 0 and the start time is the current user time. The same start
            // time feeds dishBean.startResearch, so the local finish time and the saved sequence
            // agree.
            final DishUpgradeSequence sequence = new DishUpgradeSequence(0, dishBean.getDishId(), staff.getUid(), kitchen.getUid(), dishBean.getStar(), null, UserBean.getCurrTimeMM());
            StaffBean sb = mm.user.getStaff(sequence.staffUid);
            // The energy cost is deducted and the same amount is added as staff EXP before the
            // request is sent, so the card reflects the change at once.
            sb.getUserStaff().subEnergy(dishBean.getResearchApCost());
            sb.getUserStaff().addExp(dishBean.getResearchApCost(), false, false);

            dishBean.startResearch(sequence.startTime, sb);

            // Only result code 0 records the task; any other code leaves the local changes made
            // above as they are.
            mm.client.startResearch(staff, sequence, new Callback() {
                @Override
                public void callback(int i) {
                    if (i == 0) {

                        DishUpgradeTask dc = new DishUpgradeTask();
                        dc.dishBean = dishBean;

                        dc.startTime = dishBean.startResearchTime;
                        dc.finishTime = dishBean.finishResearchTime;
                        dc.sequence = sequence;
                        dc.kitchen = kitchen;
                        // Adding the task to the user's events keeps it with the user's other
                        // events, and storing it on the kitchen makes setKitchen skip this kitchen
                        // from now on.
                        mm.user.events.add(dc);

                        // State 0 is set before the kitchen and cook are updated; the order does
                        // not depend on any value changed below.
                        mm.setState(0);

                        kitchen.researchTask = dc;

                        // The cook switches to the cooking state and animation for as long as the
                        // research runs. A kitchen without a cook at this point only gets a log
                        // line.
                        if (kitchen.myCook != null) {
                            kitchen.myCook.setState(Cook.STATE_COOKING);
                            kitchen.myCook.setActionIdModifiedByDirect(CPerson.ANIM_COOK);
                        }
                        else {
                            System.err.println("MGC2MapManager.initRestaurantData(研发 - 灶台没有厨师！！)");
                        }
                    }
                }
            });
        }
    }

}
