/*
 * Shows a scrolling row of dish cards for one dish category and lets the player pick the dish a
 * kitchen will cook. initData(Kitchen) first settles the target kitchen, then initData() filters
 * the user's dishes and builds one card item per dish. Each card is drawn from frames of the
 * dishAni sprite and placed by the collision areas read into uiArea in the constructor. On
 * phoneType 1 cards are drawn and hit-tested at scale 1.3. Releasing a click on a card either
 * explains why the dish cannot be cooked or hands it to the kitchen with setMenu and sets the map
 * state to 0.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.dialog.UsePotionDialog;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class DishSelectList extends List {
    /**
     * Dish category passed to mm.user.getDishesList; the value 7 also hides dishes that are not
     * yet unlocked.
     */
    public int type;
    public MGC2MapManager mm;
    /**
     * Kitchen that receives the chosen dish; it is null when no kitchen qualified, and every item
     * checks for that.
     */
    public Kitchen kitchen;

    /**
     * Multiplies item width, drawing and pointer mapping; initData sets it to 1.3 on phoneType 1.
     */
    public float scale = 1;

    public Playerr staffAni;
    /**
     * Source of all card art; after clear() both sprites are null, so items must not be drawn
     * again without a new list.
     */
    public Playerr dishAni;

    public DishSelectList(MGC2MapManager mm, CollisionArea bounds, int type) {
        super(bounds);
        this.mm = mm;
        this.type = type;
        staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
        dishAni = new Playerr(Sys.spriteRoot + "UI_Dish"+ MGC2MapManager.getDeviceResStr(), true, true);
        // Layout rectangles used by the cards, by index as the draw code uses them: 0 card and hit
        // area, 1 name, 2 icon, 3 to 7 star slots, 8 count, 9 and 10 experience bar, 11 cook time,
        // 12 and 13 experience and price, 14 energy gauge, 18 text shown for unresearched dishes.
        uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();
    }

    @Override
    public float getScale() {
        return scale;
    }

    /**
     * Uses the given kitchen when there is one; otherwise it chooses one, then rebuilds the items.
     */
    public void initData(Kitchen kitchen) {
        if (kitchen == null) {
            // pick the idle kitchen whose cook has the most energy
            Kitchen k = null;
            // A kitchen qualifies only if it has a cook and no research, stored dish or cooking
            // task; the strict less-than keeps the first kitchen found on ties, so with energies
            // 40, 60, 60 the second kitchen wins.
            for (int i = 0; i < mm.user.map.furnitureManager.kitchens.size(); i++) {
                Kitchen kk = mm.user.map.furnitureManager.kitchens.get(i);
                if (kk.myCook != null) {
                    if (kk.researchTask == null && kk.storageDishBean == null && kk.cookingTask == null) {
                        if ((k == null
                                || (k.myCook.staffBean.getEnergy() < kk.myCook.staffBean.getEnergy()))
                                )
                            k = kk;
                    }
                }
            }
            // Stays null when no kitchen qualifies.
            this.kitchen = k;
        } else {
            this.kitchen = kitchen;
        }
        initData();
    }

    @Override
    public void initData() {
        // Calls List.clear, not this class's override, so existing items are dropped while both
        // sprites stay loaded.
        super.clear();
        if (MGC2Main.phoneType==1){
            scale = 1.3f;
        }
        ArrayList listItems = new ArrayList<>();
        Date now = new Date();
        for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {

            DishBean bean = mm.user.getDishesList(type).get(i);
            MenuDef.MenuDefBean dishdef=MenuDef.datas.get(bean.getId());
            //测试模式删除时间限制
            if(MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE||dishdef.StartTime.before(now)){
                // Level-unlocked dishes (unlock type -1) are always listed and drawn later with a
                // level lock; other dishes are listed when unlocked, and when locked only if type
                // is not 7.
                if (bean.getUnlockType() == -1) {
                    DishSelectListItem item = new DishSelectListItem();
                    item.dishBean = bean;
                    listItems.add(item);
                } else {
                    if(bean.isUnlocked()) {
                        DishSelectListItem item = new DishSelectListItem();
                        item.dishBean = bean;
                        listItems.add(item);
                    }else{
                        if(type!=7) {
                            DishSelectListItem item = new DishSelectListItem();
                            item.dishBean = bean;
                            listItems.add(item);
                        }
                    }
                }
            }
        }
        // Item width is the card width times scale, for example 300 × 1.3 = 390.
        setListItems(listItems, uiArea[0].getIntWidth()*scale, 0, true);
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);
    }

    @Override
    public void clear() {
        super.clear();
        if (dishAni != null) {
            dishAni.clear();
            dishAni = null;
        }
        if(staffAni!=null){
            staffAni.clear();
            staffAni = null;
        }
    }

    /**
     * Screen rectangle of the item at index, spanning the list's full height; with listStart 20,
     * listPos -100, itemSize 390 and index 2, x = 20 - 100 + 780 = 700.
     */
    public CollisionArea getListRect(int index) {
        float tx = listStart + listPos + itemSize * index;
        CollisionArea rect = new CollisionArea();
        rect.x = tx;
        rect.y = bounds.y;
        rect.width = itemSize;
        rect.height = bounds.height;
        return rect;
    }

    class DishSelectListItem extends ListItem {
        public DishBean dishBean;
        public StaffBean staffBean;
        public StaffBean selectedStaff;
        /**
         * Pressed position is recorded, and buttonPressed is cleared on every release.
         */
        private float pressX, pressY;
        private boolean buttonPressed;
        private boolean materialEnough;

        @Override
        public void drawItem(Graphics g, float offsetX, float offsetY) {
            super.drawItem(g, offsetX, offsetY);

            if (MGC2Main.phoneType==1){
                // Scales about the item centre: translation is centre × (1 - scale), so with scale
                // 1.3 and centerX 200 the offset is -60 and x = 200 maps to 260 - 60 = 200. Y is
                // measured from HUDHeight.
                transform.setToScaling(scale,scale,1);
                transform.setTranslation(centerX*(1-scale),(Global.HUDHeight-centerY)*(1-scale),0);
                g.setTransformMatrix(transform);
            }

            // Card background is a nine-patch stretched to the card rectangle.
            dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + offsetX, uiArea[0].centerY() + offsetY, uiArea[0].width, uiArea[0].height, 110, 110);

            dishAni.getAction(1).getFrame(0).paintFrame(g, offsetX, offsetY);

            dishBean.drawIcon(g, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY + 30);

            // Five star slots: each gets an empty star, then the first getStar slots are filled,
            // but a dish still locked by restaurant level shows only empty stars.
            for (int i = 3; i < 8; i++) {
                dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], offsetX, offsetY);
                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if (i - 3 < dishBean.getStar())
                            dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offsetX, offsetY);
                    }
                } else {
                    if (i - 3 < dishBean.getStar())
                        dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offsetX, offsetY);
                }
            }
            // A second star layer marks stars above five in the same slots; a star of 7 overlays
            // slots 0 and 1, and 10 covers all five.
            for (int i = 3; i < 8; i++) {
                if (dishBean.getUnlockType() == -1) {
                    if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
                        if (i - 3 < (dishBean.getStar()) - 5)
                            dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offsetX, offsetY);
                    }
                } else {
                    if (i - 3 < (dishBean.getStar()) - 5)
                        dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offsetX, offsetY);
                }
            }

            dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], offsetX, offsetY);
            dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], offsetX, offsetY);
            if (dishBean.isNewUnlocked()) {
                dishAni.getAction(1).getFrame(21).paintFrame(g, offsetX, offsetY);
            }

            if (dishBean.isStudied()) {
                dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + offsetX, uiArea[9].centerYInt() + offsetY);
                // Adding 0.01 keeps the divisor non-zero; the int casts below drop it again in the
                // label.
                float exp = dishBean.getFoodEXP() + 0.01f;
                float expLimit = dishBean.getFoodEXPLimit() + 0.01f;

                float clipX=uiArea[9].x + offsetX;
                float clipW=uiArea[9].width * exp / expLimit;

                // The clip is widened to follow the scaled drawing; with scale 1.3 a 100-wide clip
                // becomes 160 wide and starts 0.3 card widths further left.
                if(MGC2Main.phoneType==1){
                    clipX=uiArea[9].x + offsetX -uiArea[9].width*(scale-1);
                    clipW+=(scale-1)*clipW*2;
                }

                // The bar fill is clipped to the earned fraction of its width, and clipBack
                // restores the previous clip before later drawing.
                if (g.inClipArea(clipX, 0, clipW, Global.HUDHeight)) {
                    g.clipRectF(clipX, 0, clipW, Global.HUDHeight);
                    dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], offsetX, offsetY);
                    g.clipBack();
                }

                dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], offsetX, offsetY);
                mm.font.setSize(20);
                // Star level 10 shows MAX instead of the experience numbers.
                if (dishBean.getStar() == 10)
                    mm.font.drawString(g, "MAX", uiArea[9].centerX() + offsetX, uiArea[9].y - 5 + offsetY, 33, 0x514a44);
                else
                    mm.font.drawString(g, (int) (exp) + "/" + (int) (expLimit), uiArea[9].centerX() + offsetX, uiArea[9].y - 5 + offsetY, 33, 0x514a44);
            } else {
                // An unresearched dish shows a wrapped text line instead of the experience bar.
                mm.font.setSize(24);
                mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + offsetX, uiArea[18].y + offsetY,
                        Graphics.TOP | Graphics.HCENTER, uiArea[18].width - 20);
            }


            if (Lan.TYPE == 2)
                mm.font.setSize(28);
            else
                mm.font.setSize(32);
            // shrink the name font so the name fits its area
            float tmp=(uiArea[1].width+80)/ mm.font.getWidth(dishBean.getName());
            if(tmp<1){
                mm.font.setSize((int)(tmp*(Lan.TYPE == 2 ? 28 : 32)));
            }
            mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER,
                    0xffffff);
            mm.font.setSize(24);
            // Prefixes the dish count with a multiplication sign.
            mm.font.drawBorderedStringWidth(g, "\u00d7"+dishBean.getSum(), uiArea[8].right() - 10+ offsetX, uiArea[8].bottom() - 10 + offsetY,
                    Graphics.RIGHT | Graphics.BOTTOM, 0x036801, 0x01ff00, 2);


            mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false), uiArea[11].centerX() + offsetX + 20, uiArea[11].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER,
                    0x514a44);

            mm.font.drawString(g, "+" + dishBean.getEXP(), uiArea[12].centerX() + offsetX + 10, uiArea[12].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER,
                    0x514a44);
            mm.font.drawString(g, "+" + dishBean.getPrice(), uiArea[13].centerX() + offsetX + 10, uiArea[13].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER,
                    0x514a44);

            // Energy gauge: the fill fraction is cook energy divided by the dish's energy cost, so
            // 30 energy for a cost of 60 draws half; the label shows energy as a whole number over
            // the cost.
            if (kitchen != null && kitchen.myCook != null) {
                if (kitchen.myCook.staffBean.getEnergy() >= dishBean.getAPCost()) {
                    dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + offsetX, uiArea[14].centerY() + offsetY);
                    float percent = kitchen.myCook.staffBean.getEnergy() / dishBean.getAPCost();
                    g.drawRegionPercent(dishAni.getAction(1).getFrame(29).modules[0].getTextureRegion(), uiArea[14].centerX() + offsetX, uiArea[14].centerY() + offsetY,
                            Graphics.HCENTER | Graphics.VCENTER, percent);
                    dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + offsetX, uiArea[14].centerY() + offsetY);
                    mm.whiteFont.drawString(g, (int) (kitchen.myCook.staffBean.getEnergy()) + "/" + dishBean.getAPCost(),
                            uiArea[14].centerX() + offsetX + 10, uiArea[14].centerY() + offsetY, 3, 0.8f);
                } else {
                    dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + offsetX, uiArea[14].centerY() + offsetY);
                    float percent = kitchen.myCook.staffBean.getEnergy() / dishBean.getAPCost();
                    g.drawRegionPercent(dishAni.getAction(1).getFrame(29).modules[0].getTextureRegion(), uiArea[14].centerX() + offsetX, uiArea[14].centerY() + offsetY,
                            Graphics.HCENTER | Graphics.VCENTER, percent);
                    dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + offsetX, uiArea[14].centerY() + offsetY);
                    mm.whiteFont.drawString(g, (int) (kitchen.myCook.staffBean.getEnergy()) + "/" + dishBean.getAPCost(),
                            uiArea[14].centerX() + offsetX + 10, uiArea[14].centerY() + offsetY, 3, 0.8f);
                }
            } else {
                // Without a kitchen or cook the gauge is drawn empty and labelled with zero
                // energy.
                dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + offsetX, uiArea[14].centerY() + offsetY);
                dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + offsetX, uiArea[14].centerY() + offsetY);

                mm.whiteFont.drawString(g, "0/" + dishBean.getAPCost(),
                        uiArea[14].centerX() + offsetX + 10, uiArea[14].centerY() + offsetY, 3, 0.8f);
            }

            // Lock layer: a dish locked by level is dimmed and shows a lock and its unlock level;
            // a reached but unresearched dish is only dimmed; otherwise the amount from getDishSum
            // is shown under the icon.
            if (dishBean.getUnlockType() == -1) {
                if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
                    g.setColor(0x44000000);
                    dishAni.getAction(1).getFrame(20).paintFrame(g, offsetX, offsetY);
                    g.setColor(0xffffffff);
                    dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY);

                    mm.font.setSize(20);
                    mm.font.drawBoldString(g, "Lv." + dishBean.getUnlockLv(), uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY + 20,
                            Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                } else if (!dishBean.isStudied()) {
                    g.setColor(0x44000000);
                    dishAni.getAction(1).getFrame(20).paintFrame(g, offsetX, offsetY);
                    g.setColor(0xffffffff);
                } else {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + offsetX, uiArea[2].bottom() - 22 + offsetY, 6,
                            0x817b73, 0xffffff, 3);
                }
            } else {
                // Other locked dishes are dimmed with a lock; for unlock type 5 the lock shows
                // UnlockId, otherwise "???".
                if (!dishBean.isUnlocked()) {
                    g.setColor(0x44000000);
                    dishAni.getAction(1).getFrame(20).paintFrame(g, offsetX, offsetY);
                    g.setColor(0xffffffff);
                    dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY);

                    mm.font.setSize(20);
                    if (dishBean.getMenuDef().UnlockType == 5) {
                        mm.font.drawBoldString(g, "" + dishBean.getMenuDef().UnlockId, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY + 20,
                                Graphics.HCENTER | Graphics.VCENTER, 0xff008a);
                    } else {
                        mm.font.drawBoldString(g, "???", uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY + 20,
                                Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                    }

                } else {
                    mm.font.setSize(20);
                    mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + offsetX, uiArea[2].bottom() - 22 + offsetY, 6,
                            0x817b73, 0xffffff, 3);
                }
            }

            // Restores the default transform so that drawing after this item is not scaled.
            if (MGC2Main.phoneType==1){
                g.setTransformMatrix(Graphics.defaultTransformMatrix);
            }
        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX = x;
            pressY = y;
            // Pointer coordinates are made item-local and divided by scale so they match the
            // unscaled uiArea rectangles.
            if( uiArea[2].contains((x-centerX)/scale,(y-centerY)/scale)){
                // long press on the icon shows the dish tip
                DelayEvent e = new DelayEvent(300,2) {
                    @Override
                    public void doAction() {
                        // The tip opens only if the pointer is still down at least 300 ms after
                        // MGC2MapManager.pressTime and the HUD has not been dragged; it is placed
                        // at the icon centre in screen coordinates.
                        if(Global.pointerPressed&&System.currentTimeMillis()-MGC2MapManager.pressTime>=300){
                            if (MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)){
                                mm.tip.setData(41, dishBean.getId(), 1).setPosition(uiArea[2].centerX()+centerX, uiArea[2].centerY()+centerY);
                            }
                        }
                    }
                };
                mm.user.addEvent(e, false);
            }
        }

        @Override
        public void pointerReleased(float x, float y, boolean isClick) {
            // Acts only on a click inside the card rectangle, mapped the same way as in
            // pointerPressed.
            if (isClick && uiArea[0].contains((x-centerX)/scale,(y-centerY)/scale)) {
                // Checks run in order and the first failure stops: researched, level lock, unlock
                // lock, kitchen present, cook present, energy limit, current energy; only a dish
                // that passes all of them is cooked.
                if (dishBean.isStudied()) {
                    if (dishBean.getUnlockType() == -1 && dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
                        ToastMessage.showToast(Lan.info[0][33]);
                    } else if (dishBean.getUnlockType() != -1 && !dishBean.isUnlocked()) {
                        SoundPlayer.play("dont_allow");
                        MenuDef.MenuDefBean mdf =MenuDef.datas.get(dishBean.getId());
                        // The locked dialog text depends on UnlockType: 3 names the achievement in
                        // the current language, 2 and 0 have their own texts, 5 inserts UnlockId,
                        // and any other value gets a general message.
                        if (mdf.UnlockType == 3) {
                            AchievementDef.AchievementDefBean adf = AchievementDef.datas.get(mdf.UnlockId);
                            TextMessage.showTextDialog(null, Lan.common[91][0].replace("{0}", adf.Name[Lan.TYPE]), Lan.common[91][1]);
                        } else if (mdf.UnlockType == 2) {
                            TextMessage.showTextDialog(null, Lan.common[92][0], Lan.common[92][1]);
                        } else if(mdf.UnlockType == 0) {
                            TextMessage.showTextDialog(null, Lan.common[93][0], Lan.common[93][1]);
                        }else if(mdf.UnlockType == 5) {
                            TextMessage.showTextDialog(null, Lan.marry[2][3].replace("{0}", mdf.UnlockId+""), Lan.common[93][1]);
                        } else {
                            TextMessage.showTextDialog(null, Lan.common[55][0], Lan.common[55][1]);
                        }
                    } else if (kitchen == null) {
                        ToastMessage.showToast(Lan.info[0][107]);
                        SoundPlayer.play("dont_allow");
                    } else if (kitchen.myCook == null) {
                        ToastMessage.showToast(Lan.info[0][34]);
                    } else if (kitchen.myCook.staffBean.getEnergyLimit() < dishBean.getAPCost()) {
                        ToastMessage.showToast(Lan.info[0][120]);
                        SoundPlayer.play("dont_allow");
                    } else if (kitchen.myCook.staffBean.getEnergy() < dishBean.getAPCost()) {
                        SoundPlayer.play("dont_allow");
                        TextMessage.showTextDialog(new Callback() {

                            @Override
                            public void callback(int arg) {
                                // Only button result 10 opens the potion dialog, for the current
                                // kitchen's cook.
                                if (arg == 10) {
                                    UsePotionDialog dialog = new UsePotionDialog(mm);
                                    dialog.setData(kitchen.myCook.staffBean);
                                    MGC2MapManager.addNotification(dialog);
                                }
                            }
                        }, Lan.common[11][0], Lan.common[11][1], Lan.common[11][2]);
                    } else if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel() && dishBean.getUnlockType() == -1) {
                        ToastMessage.showToast(Lan.info[0][53]);
                        SoundPlayer.play("dont_allow");
                    } else {
                        SoundPlayer.play("btn_bubble2");
                        mm.setActionTriggered();
                        // Assigns the dish to the kitchen, then sets map state 0.
                        kitchen.setMenu(dishBean);
                        mm.setState(0);
                        if (MGC2Client.enableRandomZoom) {
                            // The random zoom offset is (r - 0.5) × 0.075, where r comes from
                            // Tool.getRandomFloat, and the result is clamped to the allowed pinch
                            // range.
                            StageApplicationAdapter.instance.targetPinchZoom += ((Tool.getRandomFloat() - 0.5f) * 0.075f);
                            if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom)
                                StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
                            else if (StageApplicationAdapter.instance.targetPinchZoom > StageApplicationAdapter.instance.maxPinchZoom)
                                StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.maxPinchZoom;
                        }

                        if (MGC2Client.enableRandomMove > 0) {
                            // Shifts the camera by half of enableRandomMove minus a random value;
                            // with 10 and a random value of 7 the shift is 5 - 7 = -2.
                            int tx = (MGC2Client.enableRandomMove / 2 - Tool.getRandom(MGC2Client.enableRandomMove));
                            int ty = (MGC2Client.enableRandomMove / 2 - Tool.getRandom(MGC2Client.enableRandomMove));
                            StageApplicationAdapter.instance.camera.translate(tx, ty);
                        }
                    }

                } else {
                    //未研发该美食
                    SoundPlayer.play("dont_allow");
                    // For an unresearched dish, button result 10 switches to map state 12 and
                    // opens the research view on the same tab as the select tab.
                    TextMessage.showTextDialog(new Callback() {

                        @Override
                        public void callback(int arg) {
                            if (arg == 10) {
                                mm.setState(12);
                                //打开研发中心
                                mm.dishResearchTab.setCurrTab(mm.dishSelectTab.currTab0);
                            }

                        }
                    }, Lan.common[56][0], Lan.common[56][1], Lan.common[56][2]);
                }
            }
            // Cleared on every release, whether or not it was a click.
            buttonPressed = false;
        }

    }

}
