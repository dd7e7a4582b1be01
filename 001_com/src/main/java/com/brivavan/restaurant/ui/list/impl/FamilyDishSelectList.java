/*
 * Builds and draws a scrolling list of family-menu dish cards, and turns taps on a card's button
 * into family research actions. initData walks the user's dish list for the current type and keeps
 * only dishes that have a family menu record and a past start time. It then may add one
 * placeholder card for a later family dish, shown only to the family owner or vice. Both inner
 * item classes draw with the list's sprite sheets and its uiArea layout, so the list owns those
 * resources and its clear() releases them. A dish card's materialEnough flag is set while painting
 * and read on pointer release, so the card must be drawn before a tap on it is handled.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.dialog.FamilyMenuSelectDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class FamilyDishSelectList extends List {

    /**
     * Card sprite sheet, loaded with the device resolution suffix. Actions 0, 1 and 3 supply
     * panels, icons and stars, and action 6 frame 1 supplies the uiArea layout. Set to null by
     * clear().
     */
    public Playerr dishAni;
    public Playerr staffAni;
    public Playerr dishIcon;
    public MGC2MapManager mm;
    /**
     * Multiplies the item width passed to setListItems. Touch handlers divide by it to turn screen
     * offsets back into uiArea's unscaled layout.
     */
    public float scale = 1;
    /**
     * Selects which dish list initData reads through mm.user.getDishesList(type).
     */
    public int type;

    /**
     * Loads the three sprite sheets, then reads uiArea from dishAni. Both items index uiArea by
     * fixed slot: 0 card panel, 1 name, 2 icon, 3 to 7 stars, 9 experience bar, 12 and 13 material
     * or reward slots, 14 action button, 19 research timer. Changing the sprite layout reorders
     * these.
     */
    public FamilyDishSelectList(MGC2MapManager mm, CollisionArea rect, int type) {
        super(rect);
        this.mm = mm;
        this.type = type;
        staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);

        dishIcon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);

        dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
        uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);
    }

    /**
     * The kitchen argument is ignored; this only rebuilds the list.
     */
    public void initData(Kitchen kitchen) {
        initData();
    }


    @Override
    public void initData() {
        // Uses List's clear rather than this class's override, so the items are dropped but the
        // sprite sheets stay loaded for the new cards.
        super.clear();
        ArrayList<ListItem> itemList = new ArrayList<>();
        Date currTime = new Date();
        int currChildID = 0;
        for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {
            DishBean dish = mm.user.getDishesList(type).get(i);
            int dishId = dish.getId();
            // Expects every dish id to have a MenuDef entry, because its Id is read directly.
            MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(dishId);

            FamilyMenu familyMenu = mm.user.getFamilyMenuFromMenuId(menuDefBean.Id);
            // Dishes without a family menu record get no card, and their DishBean is left
            // untouched.
            if (familyMenu != null) {
                dish.finishResearchTime = familyMenu.upgradeFinishTime;
                // While the upgrade finish time is still in the future, the card shows one star
                // fewer than the stored star. For example, with star 4 and a finish time ahead the
                // card shows 3, and once the time passes it shows 4. The star value is rewritten
                // on the DishBean on every rebuild.
                if (dish.finishResearchTime > UserBean.getCurrTimeMM())
                    dish.getMenu().star = familyMenu.star - 1;
                else
                    dish.getMenu().star = familyMenu.star;
                dish.setFoodExp(familyMenu.exp);

                // Star and experience are copied even for dishes that are not yet started, but
                // only dishes whose StartTime is before now get a card.
                if (menuDefBean.StartTime.before(currTime)) {
                    FM_MenuDef.FM_MenuDefBean fmMenuDefBean = FM_MenuDef.getFromMenuId(menuDefBean.Id);
                    FamilyDishSelectListItem item = new FamilyDishSelectListItem();
                    item.dishBean = dish;
                    item.familyMenu = familyMenu;
                    itemList.add(item);
                    // currChildID ends as the ChildID of the last card added in list order, not
                    // the largest one.
                    currChildID = fmMenuDefBean.ChildID;
                }
            }
        }

        int nextChildID = 0;
        FM_MenuDef.FM_MenuDefBean fmMenuDefBean = null;
        // The loop stops one entry short of the end, because it reads entry i + 1. nextChildID
        // keeps only the last pair's maximum. fmMenuDefBean becomes the first entry among indices
        // 0 to size-2 whose ChildID exceeds currChildID. For example, with ChildIDs [1, 2, 3] and
        // currChildID 1, the loop picks the entry with ChildID 2 and nextChildID is 3. With
        // currChildID 2 nothing is picked. With fewer than two entries the loop does not run and
        // no placeholder is added.
        for (int i = 0; i < FM_MenuDef.datas.size() - 1; i++) {
            FM_MenuDef.FM_MenuDefBean fmMenuDefBean0 = FM_MenuDef.datas.get(i);
            nextChildID = Math.max(
                    fmMenuDefBean0.ChildID,
                    FM_MenuDef.datas.get(i + 1).ChildID);

            if (FM_MenuDef.datas.get(i).ChildID > currChildID
                    && fmMenuDefBean == null) {
                fmMenuDefBean = FM_MenuDef.datas.get(i);
            }
        }

        // The placeholder card for the next family dish is offered only to the family owner or
        // vice.
        if (nextChildID > currChildID && fmMenuDefBean != null && (mm.user.isFamilyVice() || mm.user.isFamilyOwner())) {
            FamilyNewDishListItem item = new FamilyNewDishListItem();
            item.fmMenuDef = fmMenuDefBean;
            itemList.add(item);
        }

        // Every card is as wide as the layout's panel slot times scale.
        setListItems(itemList, uiArea[0].getIntWidth() * scale, 0, true);
    }

    /**
     * Releases the three sprite sheets and nulls them. Both item classes dereference dishAni and
     * dishIcon directly, so the list must not be painted after this.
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
        if (dishIcon != null) {
            dishIcon.clear();
            dishIcon = null;
        }
    }

    /**
     * Placeholder card for a not-yet-researched family dish. It shows question marks in place of
     * the name, time and rewards, and a button that opens a selection dialog.
     */
    class FamilyNewDishListItem extends ListItem {

        public FM_MenuDef.FM_MenuDefBean fmMenuDef;
        private float pressX, pressY;
        private boolean buttonPressed;

        public FamilyNewDishListItem() {
        }

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            dishAni.getAction(0).getFrame(2).paintNinePatch(g,
                    uiArea[0].centerX() + px, uiArea[0].centerY() + py,
                    uiArea[0].width, uiArea[0].height, 110, 110);

            dishAni.getAction(1).getFrame(0).paintFrame(g, px, py);


            dishIcon.getAction(0).getFrame(2).paintFrame(g, uiArea[2].centerX() + px, uiArea[2].centerY() + py);

            dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], px,
                    py);

            dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], px,
                    py);

            mm.font.setSize(24);
            mm.font.drawStringMultiWithColor(g, "#514a44" + Lan.family[36][8],
                    uiArea[18].centerX() + px, uiArea[18].y + py, 17, uiArea[18].width - 20);

            // Lan.TYPE 2 uses a font 4 points smaller for the title, and the same applies to the
            // button label below.
            if (Lan.TYPE == 2) {
                mm.font.setSize(28);
            } else {
                mm.font.setSize(32);
            }
            mm.font.drawString(g, "???", uiArea[1].centerX() + px, uiArea[1]
                    .centerY() + py, 3, 0xffffff);

            mm.font.setSize(24);
            mm.font.drawString(g, "??:??:??", uiArea[11]
                    .centerX() + px + 20, uiArea[11].centerY() + py, 3, 0x514a44);

            mm.font.drawString(g, "+?", uiArea[12]
                    .centerX() + px + 10, uiArea[12].centerY() + py, 3, 0x514a44);

            mm.font.drawString(g, "+?", uiArea[13]
                    .centerX() + px + 10, uiArea[13].centerY() + py, 3, 0x514a44);

            if (Lan.TYPE == 2) {
                mm.font.setSize(24);
            } else {
                mm.font.setSize(28);
            }

            // The button is greyed with Lan.family[36][4] while the dish's first ResearchUnlockLv
            // exceeds the family's facility level at index 7. This check is repeated in
            // pointerReleased, and the two must stay in step.
            if (fmMenuDef.ResearchUnlockLv[0] > mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7)) {
                mm.button.getAction(51).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                mm.font.drawBorderedStringWidth(g, Lan.family[36][4], uiArea[14].centerX() + px, uiArea[14].centerY() + (!buttonPressed ? -8 : -5) + py, 3, 0x656565, 0xffffff, 2);
            } else {
                mm.button.getAction(53).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                mm.font.drawBorderedStringWidth(g, Lan.family[36][1], uiArea[14].centerX() + px, uiArea[14].centerY() + (!buttonPressed ? -8 : -5) + py, 3, 0x138200, 0xffffff, 2);
            }
        }

        /**
         * Press coordinates are turned into the item's unscaled layout by subtracting the item
         * centre and dividing by scale. For example, with scale 2, centerX 100 and x 140, the
         * point tested is 20.
         */
        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;

            if (uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) {
                buttonPressed = true;
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean sameItem) {
            // Only a release inside the button of the same item does anything. Unlike the dish
            // card, this does not require buttonPressed to have been set on press.
            if (sameItem && uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) {
                if (fmMenuDef.ResearchUnlockLv[0] > mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7)) {
                    SoundPlayer.play("dont_allow");
                } else {
                    SoundPlayer.play("btn_bubble2");
                    // Offers three consecutive menu ids starting at this definition's Id. For
                    // example, Id 300 gives {300, 301, 302}. The dialog is given this list as its
                    // owner.
                    int[] ids = new int[]{fmMenuDef.Id, fmMenuDef.Id+1, fmMenuDef.Id+2};
                    FamilyMenuSelectDialog fmsd = new FamilyMenuSelectDialog(FamilyDishSelectList.this, ids);
                    MGC2MapManager.addNotification(fmsd);
                }
            }
            // Cleared on every release, so the pressed button frame never sticks after a drag or a
            // release outside the button.
            buttonPressed = false;
        }

    }

    /**
     * Card for a family dish the user already has. It shows stars, upgrade materials or rewards,
     * research progress or experience, and an action button for upgrade, instant finish or max
     * state.
     */
    class FamilyDishSelectListItem extends ListItem {

        public DishBean dishBean;
        public FamilyMenu familyMenu;
        public StaffBean staffBean;
        public StaffBean selectedStaff;
        private float pressX, pressY;

        /**
         * materialEnough is recomputed only in the below-star-10 branch of drawItem.
         * pointerReleased reads whatever the last paint left.
         */
        private boolean buttonPressed, materialEnough;

        public FamilyDishSelectListItem() {
        }

        @Override
        public void drawItem(Graphics g, float px, float py) {
            super.drawItem(g, px, py);

            dishAni.getAction(0).getFrame(2).paintNinePatch(g,
                    uiArea[0].centerX() + px, uiArea[0].centerY() + py,
                    uiArea[0].width, uiArea[0].height, 110, 110);

            dishAni.getAction(1).getFrame(0).paintFrame(g, px, py);

            dishBean.drawIcon(g, uiArea[2].centerX() + px, uiArea[2].centerY() + py + 30);

            // Each of the five slots first gets an empty star, then a filled star for each star up
            // to 5. The second loop overlays a second star frame for stars 6 to 10. For example,
            // with star 7 all five slots are filled and slots 3 and 4 get the overlay. Dishes
            // locked by restaurant level show only empty stars.
            for (int i = 3; i < 8; i++) {
                dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], px, py);
                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if ((i - 3) < dishBean.getStar()) {
                            dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], px, py);
                        }
                    }
                } else {
                    if ((i - 3) < dishBean.getStar()) {
                        dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], px, py);
                    }
                }
            }

            for (int i = 3; i < 8; i++) {
                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if ((i - 3) < dishBean.getStar() - 5) {
                            dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], px, py);
                        }
                    }
                } else {
                    if ((i - 3) < dishBean.getStar() - 5) {
                        dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], px, py);
                    }
                }
            }

            MenuDef.MenuDefBean menuDef = dishBean.getMenuDef();
            // Below star 10 the two slots show upgrade materials, and at star 10 they show the
            // dish's EXP and price instead.
            if (dishBean.getStar() < 10) {
                dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[12], px, py);
                dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[13], px, py);

                // Starts true and is cleared by a crystal shortfall or either material shortfall.
                // The crystal cost itself is not drawn.
                materialEnough = true;

                // The crystal cost is the FmDiamondCost entry for the dish's current star, read
                // through the family menu's id.
                int needCrystals = FM_MenuDef.datas.get(familyMenu.id).FmDiamondCost[familyMenu.star];
                if (needCrystals > mm.user.getFamilyCrystals()) {
                    materialEnough = false;
                }

                // A negative material id means no such material, and that slot stays empty.
                // Amounts are divided by 1000 and suffixed K. The text is red and clears
                // materialEnough when the user has less than needed, and green otherwise. For
                // example, 2500 held against 3000 needed is red.
                if (menuDef.UpgradeMainMaterial0 >= 0) {
                    mm.user.drawIcon(g, 42, menuDef.UpgradeMainMaterial0, uiArea[16].centerX() + px, uiArea[16].centerY() + py, .45f);
                    int sum = mm.user.getFamilyItemSum(42, menuDef.UpgradeMainMaterial0);
                    int need = menuDef.UpgradeNeedSum0[dishBean.getStar()];
                    mm.font.setSize(24);
                    if (sum < need) {
                        materialEnough = false;
                        mm.font.drawBorderedStringWithColor(g, "#ff0000" + Tool.scaleNum(1, sum / 1000f)
                                + "K" + "#ffffff" + "/" + Tool.scaleNum(1, need / 1000f) + "K", uiArea[12].centerX() + 15 + px, uiArea[12].centerY() + py, 3, 0x444444, 1, 999);
                    } else {
                        mm.font.drawBorderedStringWithColor(g, "#00ff00" + Tool.scaleNum(1, sum / 1000f)
                                + "K" + "#ffffff" + "/" + Tool.scaleNum(1, need / 1000f) + "K", uiArea[12].centerX() + 15 + px, uiArea[12].centerY() + py, 3, 0x444444, 1, 999);
                    }
                }

                // Same as the first material, checked against UpgradeNeedSum1 and drawn in slot
                // 13.
                if (menuDef.UpgradeMainMaterial1 >= 0) {
                    mm.user.drawIcon(g, 42, menuDef.UpgradeMainMaterial1, uiArea[17].centerX() + px, uiArea[17].centerY() + py, .45f);
                    int sum = mm.user.getFamilyItemSum(42, menuDef.UpgradeMainMaterial1);
                    int need = menuDef.UpgradeNeedSum1[dishBean.getStar()];
                    mm.font.setSize(24);
                    if (sum < need) {
                        materialEnough = false;
                        mm.font.drawBorderedStringWithColor(g, "#ff0000" + Tool.scaleNum(1, sum / 1000f)
                                + "K" + "#ffffff" + "/" + Tool.scaleNum(1, need / 1000f) + "K", uiArea[13].centerX() + 15 + px, uiArea[13].centerY() + py, 3, 0x444444, 1, 999);
                    } else {
                        mm.font.drawBorderedStringWithColor(g, "#00ff00" + Tool.scaleNum(1, sum / 1000f)
                                + "K" + "#ffffff" + "/" + Tool.scaleNum(1, need / 1000f) + "K", uiArea[13].centerX() + 15 + px, uiArea[13].centerY() + py, 3, 0x444444, 1, 999);
                    }
                }
            } else {
                dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], px,
                        py);

                dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], px,
                        py);

                mm.font.setSize(24);
                mm.font.drawString(g, "+" + dishBean.getEXP(), uiArea[12].centerX() + px + 10, uiArea[12].centerY() + py, 3, 0x514a44);
                mm.font.drawString(g, "+" + dishBean.getPrice(), uiArea[13].centerX() + px + 10, uiArea[13].centerY() + py, 3, 0x514a44);
            }

            if (dishBean.isNewUnlocked()) {
                dishAni.getAction(1).getFrame(21).paintFrame(g, px, py);
            }

            mm.font.setSize(20);
            // While researching, the fill fraction is the time left over the total research time.
            // For example, 12 minutes left of 30 gives 0.4. The remaining time is drawn in white,
            // then again in dark grey clipped to the filled width, so the text changes colour
            // where it crosses the bar. clipBack restores the clip.
            if (dishBean.isResearching()) {
                mm.exploreDialog.explore.getAction(2).getFrame(1).paintFrame(g,
                        uiArea[9].centerXInt() + px,
                        uiArea[9].centerYInt() + py);

                long currTime = UserBean.getCurrTimeMM();
                long finishTime = dishBean.finishResearchTime;
                long leftTime = finishTime - currTime;
                float per = (0.0f + leftTime) / dishBean.getResearchTimeMM();
                g.drawRegionPercent(
                        mm.exploreDialog.explore.getAction(2).getFrame(2).modules[0]
                                .getTextureRegion(), uiArea[19].centerXInt() + px
                        , uiArea[19].centerYInt() + py, 3, per);

                dishAni.getAction(1).getFrame(7).paintFrame(g, uiArea[20], px,
                        py, .8f);

                mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(leftTime, false),
                        uiArea[19].centerXInt() + px,
                        uiArea[19].centerYInt() + py, 3,
                        0xffffff);

                g.setClipF(uiArea[19].x + px, 0, uiArea[19].width * per,
                        Global.HUDHeight);

                mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(leftTime, false),
                        uiArea[19].centerXInt() + px,
                        uiArea[19].centerYInt() + py, 3,
                        0x444444);

                g.clipBack();

                mm.font.drawString(g, Lan.dish[1][10], uiArea[19].centerX() + px, uiArea[19]
                        .y - 5 + py, Graphics.HCENTER | Graphics.BOTTOM, 0x514a44);
            } else if (dishBean.isStudied()) {
                dishAni.getAction(1).getFrame(25).paintFrame(g,
                        uiArea[9].centerXInt() + px,
                        uiArea[9].centerYInt() + py);


                // Adding 0.01 to both values keeps the ratio defined when the limit is 0; 0 over 0
                // becomes 0.01 over 0.01, a full bar. For example, experience 50 with limit 200
                // fills a quarter of the bar, and the label truncates to "50/200".
                float experience = dishBean.getFoodEXP() + 0.01f;
                float exp = dishBean.getFoodEXPLimit() + 0.01f;

                float px_ = uiArea[9].x + px;
                float width = uiArea[9].width * experience / exp;

                // Skips the clip and the paint when the filled part lies outside the current clip
                // area.
                if (g.inClipArea(px_, 0, width, Global.HUDHeight)) {
                    g.clipRectF(
                            uiArea[9].x + px,
                            0,
                            uiArea[9].width * experience / exp,
                            Global.HUDHeight);

                    dishAni.getAction(1).getFrame(15).paintFrame(g,
                            uiArea[9],
                            px, py);

                    g.clipBack();
                }

                dishAni.getAction(1).getFrame(14).paintFrame(g,
                        uiArea[10],
                        px, py);

                mm.font.setSize(20);
                if (dishBean.getStar() == 10) {
                    mm.font.drawString(g, "MAX", uiArea[9].centerX() + px, uiArea[9]
                            .y - 5 + py, Graphics.HCENTER | Graphics.BOTTOM, 0x514a44);
                } else {
                    mm.font.drawString(g, ((int) experience) + "/" + ((int) exp), uiArea[9].centerX() + px, uiArea[9]
                            .y - 5 + py, Graphics.HCENTER | Graphics.BOTTOM, 0x514a44);
                }

            }

            if (Lan.TYPE == 2) {
                mm.font.setSize(28);
            } else {
                mm.font.setSize(32);
            }

            // shrink the font when the name is wider than its area
            float sss = (uiArea[1].width + 80) / mm.font.getWidth(dishBean.getName());
            if (sss < 1) {
                mm.font.setSize((int) (sss * (Lan.TYPE == 2 ? 28 : 32)));
            }

            mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + px,
                    uiArea[1].centerY() + py, 3, 0xffffff);

            mm.font.setSize(24);
            mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), uiArea[8].right() - 10 + px, uiArea[8].bottom() - 10 + py, 40, 0x036801, 0x01FF00, 2);

            mm.font.drawString(g,
                    "" + Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false),
                    20 + (uiArea[11].centerX() + px), uiArea[11].centerY() + py,
                    3, 0x514a44);

            //draw AP
            dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + px, uiArea[14].centerY() + py);
            g.drawRegionPercent(
                    dishAni.getAction(1).getFrame(29).modules[0]
                            .getTextureRegion(), uiArea[14].centerX() + px, uiArea[14].centerY() + py, 3, 100);
            dishAni.getAction(1).getFrame(27).paintFrame(g,
                    uiArea[14].x + 50 + px,
                    uiArea[14].centerY() + py);
            mm.whiteFont.drawString(g, dishBean.getAPCost() + "", uiArea[14].centerX() + px + 10, uiArea[14].centerY() + py, 3, 0.8f);

            // Level-locked dishes get a dark translucent overlay, a lock icon and the required
            // level. The current alpha is saved before the translucent colour is set and restored
            // afterwards, so later drawing keeps its alpha.
            if (dishBean.getUnlockType() == -1)// level-up unlock
            {
                if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
                    float a = g.a;
                    g.setColor(0x44000000);
                    dishAni.getAction(1).getFrame(20).paintFrame(g, px, py);
                    g.setColor(0xffffffff);
                    g.setAlpha(a);

                    dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + px, uiArea[2].centerY() + py);
                    mm.font.setSize(20);
                    mm.font.drawBoldString(g, "Lv." + dishBean.getUnlockLv(), uiArea[2].centerX() + px, uiArea[2].centerY() + py + 20, 3, 0x444444);
                } else {
                    // A dish unlocked by level but not yet studied is dimmed. A studied one shows
                    // the user's count of that dish.
                    if (!dishBean.isStudied()) {
                        float a = g.a;
                        g.setColor(0x44000000);
                        dishAni.getAction(1).getFrame(20).paintFrame(g, px, py);
                        g.setColor(0xffffffff);
                        g.setAlpha(a);
                    } else {
                        mm.font.setSize(20);
                        mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + px, uiArea[2].bottom() - 22 + py, 6, 0x817B73, 0xffffff, 3);
                    }
                }
            } else {
                if (dishBean.isUnlocked()) {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + px, uiArea[2].bottom() - 22 + py, 6, 0x817B73, 0xffffff, 3);
                }
            }


            if (Lan.TYPE == 2) {
                mm.font.setSize(24);
            } else {
                mm.font.setSize(28);
            }

            // Members who are neither owner nor vice see no action button. Everything after this
            // point draws the button, so the early return must stay last.
            if (!mm.user.isFamilyVice() && !mm.user.isFamilyOwner()) return;
            if (dishBean.getStar() >= 10) {
                mm.button.getAction(94).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                mm.font.drawBorderedStringWidth(g, Lan.dish[1][3], uiArea[14].centerX() + px, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + py, 3, 0x935400, 0xffffff, 2);
            } else {
                // While researching, the button shows the crystal cost of finishing now, computed
                // from the finish time and the current time on every frame.
                if (dishBean.isResearching()) {
                    int money = mm.user.gameData
                            .getImmediatelyCompleteFamilyResearchCost(
                                    dishBean.finishResearchTime,
                                    UserBean.getCurrTimeMM());

                    mm.button.getAction(55).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                    mm.font.drawBorderedStringWidth(g, Lan.dish[1][2], uiArea[14].centerX() + 80 + px, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + py, 3, 0x9F278A, 0xffffff, 2);
                    mm.font.drawString(g, money + "", uiArea[14].centerX() - 30 + px, uiArea[14].centerY() + (buttonPressed ? -2 : -5) + py, 3, 0);
                } else {
                    int needAP = dishBean.getResearchApCost();

                    // When the family menu cannot be upgraded at the current facility level, the
                    // button is grey. Its label depends on whether the dish's experience is full.
                    // Otherwise the button shows the research AP cost, with a separate label at
                    // star 0.
                    if (!familyMenu.couldUpgrade(mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7))) {
                        mm.button.getAction(51).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                        if (familyMenu.isExpFull()) {
                            mm.font.drawBorderedStringWidth(g, Lan.family[36][4], uiArea[14].centerX() + px, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + py, 3, 0x656565, 0xffffff, 2);
                        } else
                            mm.font.drawBorderedStringWidth(g, Lan.dish[4][1], uiArea[14].centerX() + px, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + py, 3, 0x656565, 0xffffff, 2);
                    } else {
                        mm.button.getAction(55).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], px, py);
                        mm.font.drawBorderedStringWidth(g, dishBean.getStar() == 0 ? Lan.dish[1][1] : Lan.dish[1][0], uiArea[14].centerX() + 80 + px, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + py, 3, 0x9F278A, 0xffffff, 2);
                        mm.font.drawString(g, "" + dishBean.getResearchApCost(), uiArea[14].centerX() - 30 + px, uiArea[14].centerY() + (buttonPressed ? -2 : -5) + py, 3, 0);
                    }
                }
            }

        }


        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;

            // A press on the icon schedules a delayed check. If the pointer is still down at least
            // 300 ms after the press and the HUD was not dragged, a tip for this dish is shown
            // over the icon.
            if (uiArea[2].contains((pressX - centerX) / scale, (pressY - centerY) / scale)) {
                DelayEvent tick = new DelayEvent(300, 2) {
                    @Override
                    public void doAction() {
                        if (Global.pointerPressed) {
                            if (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300) {
                                if (MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
                                    mm.tip.setData(41, dishBean.getId(), 1)
                                            .setPosition(uiArea[2].centerX() + FamilyDishSelectListItem.this.centerX,
                                                    uiArea[2].centerY() + FamilyDishSelectListItem.this.centerY);
                                }


                            }
                        }
                    }

                };
                mm.user.addEvent(tick, false);
            } else if (uiArea[14].contains((pressX - centerX) / scale, (pressY - centerY) / scale)) {
                // Other members get a toast and a refusal sound, and buttonPressed stays false, so
                // their release does nothing.
                if (!mm.user.isFamilyOwner() && !mm.user.isFamilyVice()) {
                    ToastMessage.showToast(Lan.family[36][7]);
                    SoundPlayer.play("dont_allow");
                    return;
                }
                SoundPlayer.play("btn_bubble2");
                buttonPressed = true;
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean sameItem) {
            // Acts only when the release is in the button of the same item and the press also
            // started there. mm.setActionTriggered is called before any branch.
            if (sameItem && uiArea[14].contains((x - centerX) / scale, (y - centerY) / scale)) {
                if (buttonPressed) {
                    mm.setActionTriggered();
                    if (dishBean.getStar() >= 10) {
                        ToastMessage.showToast(Lan.dish[1][3]);
                    } else if (dishBean.isResearching()) {
                        //Finish upgrade
                        final int cost = mm.user.gameData
                                .getImmediatelyCompleteFamilyResearchCost(
                                        dishBean.finishResearchTime,
                                        UserBean.getCurrTimeMM());
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int id) {
                                if (id == 10) {
                                    if (mm.user.getFamilyCrystals() < cost) {
                                        ToastMessage.showToast(Lan.info[0][1]);
                                    } else {
                                        mm.client.finishResearchFamilyMenuImmediately(dishBean, new Callback() {
                                            @Override
                                            public void callback(int id) {
                                                // On success the finish time is cleared and one star
                                                // is added locally. This matches the star-minus-one
                                                // display initData uses while research runs.
                                                if (id == 0) {
                                                    dishBean.finishResearchTime = 0;
                                                    dishBean.getMenu().addStar(1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }, Lan.common[27][0]
                                .replace("{0}", cost
                                        + ""),
                                Lan.common[27][1], Lan.common[27][2]);
                    } else {
                        // The facility-level check comes before the material check, so a locked
                        // dish reports that reason even when materials are also short.
                        if (!familyMenu.couldUpgrade(mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7))) {
                            ToastMessage.showToast(Lan.dish[4][1]);
                            SoundPlayer.play("dont_allow");
                        } else if ((!materialEnough && !dishBean.isResearching())
                                && dishBean.getStar() < 10) {
                            ToastMessage.showToast(Lan.dish[1][7]);
                        } else {
                            // On success experience is reset to 0. The family menu's
                            // upgradeFinishTime is copied into the dish so the research timer
                            // branch has a finish time to count down to.
                            mm.client.upgradeFamilyMenu(new Callback() {
                                @Override
                                public void callback(int id) {
                                    if (id == 0) {
                                        dishBean.getMenu().exp = 0;
                                        dishBean.finishResearchTime = familyMenu.upgradeFinishTime;
                                    }
                                }
                            }, familyMenu);
                        }
                    }
                }
            }
            buttonPressed = false;
        }


    }

    /**
     * Item i sits at listStart + listPos + itemSize * i and spans the list's full height. For
     * example, listStart 10, listPos -50, itemSize 300 and i 2 give x 560.
     */
    public CollisionArea getListRect(int i) {
        float x = listStart + listPos + itemSize * i;
        CollisionArea rec = new CollisionArea();
        rec.x = x;
        rec.y = this.bounds.y;
        rec.width = itemSize;
        rec.height = this.bounds.height;
        return rec;
    }
}
