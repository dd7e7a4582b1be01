/*
 * Shows a food truck's preparation panel: expected sales figures, ingredient stock against what
 * the current level needs, five menu slots and four staff slots, with close, OK, upgrade and
 * refill buttons. setData must run before the dialog is painted or touched, because paint and both
 * pointer handlers read truck without a null check. Touches work as press/release pairs:
 * pointerPressed marks the control that was hit and plays a sound, pointerReleased acts only if
 * that same control is still marked, then clears every mark. paint recomputes allStaffSelected on
 * each frame, and the pointer handlers read it, so the OK button follows the last painted frame.
 * Staff choices arrive through callbacks from the shared staff pick dialog and are written both
 * here and into the truck.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef.FoodTruckDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class FoodTruckPrepareDialog extends Notification {
    /**
     * Press flags: pointerPressed sets one when a touch lands on its control, and the end of every
     * pointerReleased clears it; paint uses them to draw that control at 0.9 scale or in its
     * pressed frame.
     */
    private boolean closePressed;
    private boolean okPressed;
    private boolean fillMaterialPressed;
    private boolean upgradePressed;

    /**
     * Staff chosen for the truck's four slots, indexed like truck.staff; in the shown code an
     * entry is filled only by a staff pick callback and stays null until then.
     */
    private StaffBean[] staffs = new StaffBean[4];
    /**
     * Press marks for the four staff slots, same length as staffs, so a release on a slot opens
     * the picker only if the press also started there.
     */
    private boolean[] staffSelected = new boolean[staffs.length];

    /**
     * Set to true at the start of each paint and cleared there when any usable slot (index below
     * the level's LvStaff count) has no staff; locked slots never clear it.
     */
    private boolean allStaffSelected;

    /**
     * When true, OK starts selling at parkingPlaceId; when false, OK only closes the dialog.
     */
    public boolean goAfterPrepare;

    public FoodTruck truck;
    /**
     * Passed to ftStartSell and stored in truck.sell_place when selling starts.
     */
    public int parkingPlaceId;

    public MGC2MapManager mm;

    public Playerr anim;
    /**
     * Layout rectangles used by fixed index: 1 close, 5 upgrade, 16 OK, 26 refill, 27 to 30 the
     * staff slots, 17 to 21 the menu slots.
     */
    public CollisionArea[] uiArea;
    /**
     * Offsets inside one menu slot, added to each slot's centre: 0 for the dish card and picture,
     * 1 for the dish name, 2 for the small frame that the lock overlay also uses.
     */
    public CollisionArea[] menuArea;

    public FoodTruckPrepareDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        // Both layouts are read once here and indexed later without bounds checks, so these frames
        // must hold at least 37 and 3 areas.
        uiArea = anim.getAction(0).getFrame(134).getReformedCollisionAreas();
        menuArea = anim.getAction(0).getFrame(135).getCollisionAreas();
        appear = bigPanel;
    }

    /**
     * Replaces only these three fields; staffs, staffSelected and the press flags keep whatever
     * they held before.
     */
    public void setData(FoodTruck data, boolean goAfterPrepare, int parkingPlaceId) {
        this.goAfterPrepare = goAfterPrepare;
        this.truck = data;
        this.parkingPlaceId = parkingPlaceId;
    }

    @Override
    public void setVisible(boolean vis) {
        super.setVisible(vis);

    }

    /**
     * Redraws the whole panel each frame and, along the way, recomputes allStaffSelected and
     * writes truck.value and truck.cafe_level through getFoodTruckSellSum.
     */
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);

        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1f);

        anim.getAction(1).getFrame(28).paintNinePatch(g, uiArea[3]);
        anim.getAction(1).getFrame(38).paintNinePatch(g, uiArea[4]);
        // The current alpha is saved and restored so that only this one nine-patch is drawn at 60%
        // of the current opacity.
        float alpha = g.a;
        g.setAlpha(g.a * 0.6f);
        anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[34]);
        g.setAlpha(alpha);

        // Title and section labels are skipped while the panel is hiding; everything else keeps
        // drawing until it is gone.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][6],
                    uiArea[2].x + dx,
                    uiArea[2].centerY() + dy + 9,
                    6,
                    0x5a0808,
                    0xfffd00, 0xff7900, 3, true);


            mm.font.setSize(24);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][10],
                    uiArea[31].x + dx,
                    uiArea[31].centerY() + dy,
                    6,
                    0xB75814,
                    0xfff4ac, 0xffce07, 2, true);

            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][11],
                    uiArea[32].x + dx,
                    uiArea[32].centerY() + dy,
                    6,
                    0xB75814,
                    0xfff4ac, 0xffce07, 2, true);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][12],
                    uiArea[33].x + dx,
                    uiArea[33].centerY() + dy,
                    6,
                    0xB75814,
                    0xfff4ac, 0xffce07, 2, true);

        }

        // The truck id must be a key of FoodTruckDef.datas, since def is used below without a
        // check; it supplies the sell time, the per-level ingredient entry and the per-level staff
        // slot count.
        FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);

        mm.user.drawIcon(g, 56, truck.id, uiArea[6].centerX(), uiArea[6].centerY(), 0.7f);

        // Levels count from 0, so level 0 is shown as v1.
        mm.familyWishLvFont.drawString(g, "v" + (truck.level + 1), uiArea[7].centerX() + 10, uiArea[7].centerY(), 3);

        anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[8]);
        anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[9]);
        anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[10]);
        anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[11]);

        // 干货数量
        anim.getAction(1).getFrame(54).paintNinePatch(g, uiArea[36]);
        // Number is indexed by truck.level; that entry gives the ingredient item id here and,
        // through getItemSum, the item count used for the stock need.
        mm.user.drawIcon(g, 42, def.Number.get(truck.level).id, uiArea[35].centerX(), uiArea[35].centerY(), 0.5f);


        anim.getAction(1).getFrame(87).paintFrame(g, uiArea[12].centerX(), uiArea[12].centerY(), 0.8f);
        anim.getAction(40).getFrame(5).paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY(), 1f);

        mm.shop.getAction(23).getFrame(1).paintFrame(g, uiArea[14].centerX(), uiArea[14].centerY());
        mm.shop.getAction(23).getFrame(4).paintFrame(g, uiArea[15].centerX(), uiArea[15].centerY());

        // sum holds three pairs drawn as white or green value followed by a pink plus value: 0 and
        // 1 for sales, 2 and 3 for popularity, 4 and 5 for the coin price.
        int[] sum = getFoodTruckSellSum();
        mm.font.setSize(28);
        // def.time is taken as minutes and converted to milliseconds for the formatter; e.g. 90
        // becomes 90 × 60 × 1000 = 5,400,000.
        mm.font.drawString(g, Tool.mmToTimeHHMMSS(def.time * 60L * 1000, false), uiArea[8].centerX() + 10, uiArea[8].centerY(), 3, 0xFFFFFF);

        mm.font.drawStringWithColor(g, "#ffffff" + sum[0] + "#ff85de+" + sum[1], uiArea[9].centerX() + 10, uiArea[9].centerY(), 3, 99999);
        mm.font.setSize(24);

        // 人气
        mm.font.drawStringWithColor(g, "#00ff00" + sum[2] + "#ff85de+" + sum[3], uiArea[10].centerX() + 10, uiArea[10].centerY(), 3, 99999);

        // 固定售价
        mm.font.drawStringWithColor(g, "#00ff00" + sum[4] + "#ff85de+" + sum[5], uiArea[11].centerX() + 10, uiArea[11].centerY(), 3, 99999);

        // The stock needed is three times the level's item count; e.g. a count of 20 needs 60, and
        // the figure shows red while truck.ingre_sum is below that and green once it reaches it.
        int ingreNeedSum = def.Number.get(truck.level).getItemSum() * 3;
        if (ingreNeedSum > truck.ingre_sum) {
            mm.font.drawStringWithColor(g, "#ff0000" + truck.ingre_sum + "/" + ingreNeedSum, uiArea[36].centerX() + 10, uiArea[36].centerY(), 3, 99999);
        } else {
            mm.font.drawStringWithColor(g, "#00ff00" + truck.ingre_sum + "/" + ingreNeedSum, uiArea[36].centerX() + 10, uiArea[36].centerY(), 3, 99999);
        }

        // 菜单
        for (int i = 0; i < 5; i++) {
            anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[17 + i].centerX() + menuArea[0].centerX() + dx, uiArea[17 + i].centerY() + menuArea[0].centerY() - 10 + dy,
                    uiArea[22].width + 30, uiArea[22].height + 30, 80, 80);

            anim.getAction(1).getFrame(96).paintFrame(g, uiArea[17 + i].centerX() + menuArea[2].centerX() + dx, uiArea[17 + i].centerY() + menuArea[2].centerY() + dy);

            // Dish art comes from action 41 plus the definition's Id, one frame per slot.
            anim.getAction(41 + def.Id).getFrame(i).paintFrame(g, uiArea[17 + i].centerX() + menuArea[0].centerX() + dx, uiArea[17 + i].centerY() + menuArea[0].centerY() + 20 + dy, 0.8f);
            if (truck.level < i) {
                alpha = g.a;
                // The slot frame is drawn again in black at half opacity to darken it, then the
                // colour goes back to white at the saved alpha before the lock icon and label.
                g.setColor(0, 0, 0, g.a * 0.5f);
                // 灰色底色
                anim.getAction(1).getFrame(96).paintFrame(g, uiArea[17 + i].centerX() + menuArea[2].centerX() + dx, uiArea[17 + i].centerY() + menuArea[2].centerY() + dy);
                g.setColor(1, 1, 1, alpha);
                anim.getAction(1).getFrame(107).paintFrame(g, uiArea[17 + i].centerX() + menuArea[2].centerX() + dx, uiArea[17 + i].centerY() + menuArea[2].centerY() + dy);

                mm.font.setSize(24);
                // Shows the level that unlocks this slot, counted from 1.
                mm.font.drawBoldString(g, "Lv." + (i + 1), uiArea[17 + i].centerX() + menuArea[2].centerX() + dx, uiArea[17 + i].centerY() + menuArea[2].centerY() + dy + 20, 3, 0x444444);
            }

            // Dish names come from row truck.id + 3 of the food truck text table, one column per
            // slot.
            String str = Lan.foodTruck[truck.id + 3][i];
            // A scale below 1 means the name is wider than uiArea[1]'s width, and the font is
            // shrunk by that ratio; a narrower name leaves the font scale as it was.
            float scalef = uiArea[1].width / mm.font.getWidth(str);
            if (scalef < 1) {
                mm.font.setScale(scalef);
            }
            mm.font.drawString(g, str, uiArea[17 + i].centerX() + menuArea[1].centerX() + dx, uiArea[17 + i].centerY() + menuArea[1].centerY() + dy, 3, 0xFFFFFF);
        }

        // The ingredient card reuses the menu card frame with the same 30 pixels of padding and 80
        // by 80 nine-patch values.
        anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[22].centerX() + dx, uiArea[22].centerY() + dy, uiArea[22].width + 30, uiArea[22].height + 30, 80, 80);
        anim.getAction(1).getFrame(96).paintFrame(g, uiArea[24].centerX() + dx, uiArea[24].centerY() + dy);

        // 干货数量
        anim.getAction(1).getFrame(51).paintFrame(g, uiArea[25].centerX() + dx, uiArea[25].centerY() + dy);
        // 为卡车添加干货的button
        anim.getAction(40).getFrame(0).paintFrame(g, uiArea[26].centerX() + dx, uiArea[26].centerY() + dy, fillMaterialPressed ? 0.9f : 1f);

        mm.whiteFont.drawString(g, truck.ingre_sum + "", uiArea[25].centerX() + dx, uiArea[25].centerY() + dy,
                3, 0.9f);

        mm.user.drawIcon(g, 42, def.Number.get(truck.level).id, uiArea[24].centerX() + dx, uiArea[24].centerY() + dy, 0.9f);
        // The ingredient name is fitted the same way as the dish names above.
        String name = RewardBean.getItemName(42, def.Number.get(truck.level).id);
        float scalef = uiArea[1].width / mm.font.getWidth(name);
        if (scalef < 1) {
            mm.font.setScale(scalef);
        }
        mm.font.drawString(g, name, uiArea[23].centerX() + dx, uiArea[23].centerY() + dy,
                3, 0xFFFFFF);

        // Starts true; any usable slot without staff clears it in the loop below.
        allStaffSelected = true;
        for (int i = 0; i < staffSelected.length; i++) {
            // def.LvStaff[level] is how many of the four slots are usable at this level; slots at
            // or past it are drawn locked.
            if (i < def.LvStaff[truck.level]) {
                StaffBean staff = staffs[i];
                if (staff != null) {
                    float scale = 1f;
                    if (staffSelected[i]) {
                        scale = 0.9f;
                    }
                    // The border frame is picked by staff quality, shifted by 6 for special
                    // avatars.
                    mm.staffIconRect.getAction(4).getFrame(staff.getQuality() + (staff.isSpecialAvatar() ? 6 : 0))
                            .paintFrame(g, uiArea[27 + i], true, scale);
                    // Offsets are multiplied by scale so the face, level badge and level number
                    // shrink together while the slot is pressed.
                    mm.staffIcon.getAction(0).getFrame(staff.getId())
                            .paintFrame(g, uiArea[27 + i].centerX(), uiArea[27 + i].centerY() - 20 * scale, true, scale);
                    mm.staffIconRect.getAction(2).getFrame(19)
                            .paintFrame(g, uiArea[27 + i].centerX() + 50 * scale, uiArea[27 + i].centerY() + 69 * scale, true, scale);
                    mm.whiteFont.drawString(g, "" + staff.getLevel(), uiArea[27 + i].centerX() - 5 * scale, uiArea[27 + i].centerY() + 71 * scale,
                            3, scale);
                } else {
                    allStaffSelected = false;
                    mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1f);
                }
            } else {
                // Locked slot: the empty frame is drawn, drawn again in black at half opacity to
                // dim it, then the lock icon and the level that unlocks it.
                mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1f);
                alpha = g.a;
                g.setColor(0, 0, 0, g.a * 0.5f);
                mm.lanRes.getAction(17).getFrame(16).paintFrame(g, uiArea[27 + i], staffSelected[i] ? 0.9f : 1f);
                g.setColor(1, 1, 1, alpha);

                anim.getAction(1).getFrame(107).paintFrame(g, uiArea[27 + i].centerX(), uiArea[27 + i].centerY(), staffSelected[i] ? 0.9f : 1f);
                mm.font.setSize(24);
                // The font scale follows the press so the label shrinks with the slot.
                mm.font.setScale(staffSelected[i] ? 0.9f : 1f);
                mm.font.drawBoldString(g, "Lv." + (i + 1), uiArea[27 + i].centerX(), uiArea[27 + i].centerY() + 20, 3, 0x444444);
            }
        }

        if (goAfterPrepare) {
            // In sell mode the OK button uses action 3 once every usable slot has staff and action
            // 7 otherwise, with a matching text colour; pressed buttons use frame 1.
            mm.button.getAction(allStaffSelected ? 3 : 7).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[16]);
            mm.button.getAction(11).getFrame(upgradePressed ? 1 : 0).paintFrame(g, uiArea[5]);
            mm.font.setSize(28);
            // The label moves down 6 pixels while pressed, from an offset of -8 to -2.
            mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][9], uiArea[16].centerX(), uiArea[16].centerY() + (okPressed ? -2 : -8),
                    3,
                    allStaffSelected ? 0x138200 : 0x656565
                    , 0xffffff, 2);
        } else {
            // Outside sell mode the OK button always uses the enabled look and the text at column
            // 8.
            mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[16]);
            mm.button.getAction(11).getFrame(upgradePressed ? 1 : 0).paintFrame(g, uiArea[5]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][8], uiArea[16].centerX(), uiArea[16].centerY() + (okPressed ? -2 : -8),
                    3,
                    0x138200, 0xffffff, 2);
        }

        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][13], uiArea[5].centerX(), uiArea[5].centerY() + (upgradePressed ? -2 : -8),
                3,
                0x935400, 0xffffff, 2);

        // Resets colour and transform for whatever is drawn after this dialog.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Builds the six shown figures. Each slot whose staff exists and isRest gets a new share
     * written to truck.value; other slots keep their stored share. With share total data and item
     * count itemSum, sales is itemSum × (1 + data); popularity and coin price scale that same
     * amount.
     */
    public int[] getFoodTruckSellSum() {
        int[] sum = new int[6];
        UserStaff[] s = new UserStaff[4];
        s[0] = mm.user.gameData.getStaff(truck.staff[0]);
        s[1] = mm.user.gameData.getStaff(truck.staff[1]);
        s[2] = mm.user.gameData.getStaff(truck.staff[2]);
        s[3] = mm.user.gameData.getStaff(truck.staff[3]);

        for (int j = 0; j < s.length; j++) {
            if (s[j] != null && s[j].isRest()) {
                // Share per staff, e.g. star 2, quality 1, level 8: (5×2 + 0.8 + 2×4 + 8/4) / 400
                // = 20.8 / 400 = 0.052.
                truck.value[j] = (float) ((5 * s[j].getStar() + 0.8 + (1 + s[j].getQuality()) * (2 + s[j].getStar()) + (double) s[j].getLevel() / 4) / 400.0);
            }
        }

        int itemSum = FoodTruckDef.datas.get(truck.id).Number.get(truck.level).getItemSum();
        // Also stores the current restaurant level on the truck as a side effect.
        truck.cafe_level = mm.user.getRestaurantLevel();
        // Popularity per unit is 10 × cafe level^1.65, rounded; e.g. level 10 gives round(446.68)
        // = 447.
        int pop = (int) Math.round(10 * Math.pow(truck.cafe_level, 1.65));

        float data = (truck.value[0] + truck.value[1] + truck.value[2] + truck.value[3]);

        float holiday_bonus0 = truck.promo_value0;
        float holiday_bonus1 = truck.promo_value1;
        // e.g. itemSum 20 with one share of 0.052 gives 20 × 1.052 = 21.04, shown as 21 next to
        // the base of 20.
        float data0 = itemSum * (data + 1);
        // Coin price is 2000 per rounded sales unit; e.g. 21 units give 42,000 against a base of
        // 40,000.
        int coin = Math.round(data0) * 2000;

        sum[0] = Math.round(data0);
        sum[1] = itemSum;

        // Uses the unrounded amount and truncates; e.g. 447 × 21.04 = 9404.88 gives 9404 against a
        // base of 20 × 447 = 8940.
        sum[2] = (int) (pop * data0);
        sum[3] = itemSum * pop;

        sum[4] = coin;
        sum[5] = itemSum * 2000;

        return sum;
    }

    /**
     * Releases the sprite this dialog loaded; paint needs anim, so call this only once the dialog
     * is no longer drawn.
     */
    public void clear() {

        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * Checks controls in a fixed order, marks only the first one hit, plays its sound, and always
     * forwards to the base class. OK is marked even while staff are missing, but plays the refusal
     * sound then.
     */
    public boolean pointerPressed(float x, float y) {
        if (uiArea[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (uiArea[16].contains(x, y)) {
            okPressed = true;
            if (allStaffSelected) {
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        } else if (uiArea[5].contains(x, y)) {
            upgradePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[26].contains(x, y)) {
            fillMaterialPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (uiArea[27].contains(x, y)) {
            // A staff slot is marked only when its index is below the level's LvStaff count; a
            // locked slot just plays the refusal sound.
            FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
            if (def.LvStaff[truck.level] > 0) {
                staffSelected[0] = true;
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        } else if (uiArea[28].contains(x, y)) {
            FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
            if (def.LvStaff[truck.level] > 1) {
                staffSelected[1] = true;
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        } else if (uiArea[29].contains(x, y)) {
            FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
            if (def.LvStaff[truck.level] > 2) {
                staffSelected[2] = true;
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        } else if (uiArea[30].contains(x, y)) {
            FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
            if (def.LvStaff[truck.level] > 3) {
                staffSelected[3] = true;
                SoundPlayer.play("btn_bubble2");
            } else {
                SoundPlayer.play("dont_allow");
            }
        }
        return super.pointerPressed(x, y);
    }

    /**
     * Acts only when the release lands on the control that the press marked, then clears every
     * mark whether or not anything ran, and forwards to the base class.
     */
    public boolean pointerReleased(float x, float y) {
        if (uiArea[1].contains(x, y) && closePressed) {
            hide(true);
        } else if (uiArea[16].contains(x, y) && okPressed) {
            if (goAfterPrepare) {
                // In sell mode OK does nothing until every usable slot has staff.
                if (allStaffSelected) {
                    FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
                    int ingreNeedSum = def.Number.get(truck.level).getItemSum() * 3;
                    // Shortfall of stock; e.g. a need of 60 with 45 held gives 15, which shows a
                    // toast and keeps the dialog open.
                    int fillSum = ingreNeedSum - truck.ingre_sum;
                    if (fillSum > 0) {
                        ToastMessage.showToast(Lan.foodTruck[1][15]);
                    } else {
                        // Copies the chosen staff ids into the truck; empty slots keep the truck's
                        // existing id.
                        for (int i = 0; i < staffs.length; i++) {
                            if (staffs[i] != null) {
                                truck.staff[i] = staffs[i].getUid();
                            }
                        }
                        // 开始 sell
                        truck.sell_user_id = mm.visit.getUserId();
                        truck.sell_place = parkingPlaceId;

                        // The truck joins the visited user's parkingTruck list only when the
                        // server callback returns 0; the dialog hides right away without waiting
                        // for that answer.
                        mm.client.ftStartSell(truck, mm.visit.getUserId(), mm.visit.getNickName(), parkingPlaceId, new Callback() {
                            public void callback(int rc) {
                                if (rc == 0) {
                                    mm.visit.gameData.parkingTruck.add(truck);
                                }
                            }
                        });
                        this.hide(true);
                    }

                }
            } else {
                this.hide(true);
            }
        } else if (uiArea[5].contains(x, y) && upgradePressed) {  // 升级
            // Level 4 is the highest level drawn here (menu slots 0 to 4), so a toast is shown
            // instead of the upgrade dialog.
            if (truck.level == 4) {
                ToastMessage.showToast(Lan.foodTruck[1][18]);
            } else {
                // The upgrade dialog receives this dialog and the truck.
                MGC2MapManager.addNotification(new FoodTruckUpgradeDialog(mm, this, truck));
            }

        } else if (uiArea[26].contains(x, y) && fillMaterialPressed) {

            FoodTruckDefBean def = FoodTruckDef.datas.get(truck.id);
            int ingreNeedSum = def.Number.get(truck.level).getItemSum() * 3;

            // Nothing happens when the stock already meets the need.
            final int fillSum = ingreNeedSum - truck.ingre_sum;
            if (fillSum > 0) {
                // The confirm dialog reports 10 for the confirming choice; the shortfall is sent
                // to the server only when the player holds at least that many of the level's
                // ingredient item, otherwise a second dialog offers the market.
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int val) {
                        if (val == 10) {
                            if (fillSum <= mm.user.getItemSum(42, def.Number.get(truck.level).id)) {
                                mm.client.ftFillIngres(truck, fillSum);
                            } else {

                                TextMessage.showTextDialog(new Callback() {
                                    @Override
                                    public void callback(int val) {
                                        if (val == 10) {
                                            mm.showMarketDialog();
                                        }
                                    }
                                }, Lan.common[127][0], Lan.common[127][1], Lan.common[127][2]);

                            }
                        }
                    }
                }, Lan.common[126][0].replace("{0}", fillSum + ""), Lan.common[126][1], Lan.common[126][2]);


            }

        } else if (uiArea[27].contains(x, y) && staffSelected[0]) {
            // Opens the shared staff picker for slot 0 in single-select mode, hiding staff already
            // placed in any slot so one staff cannot fill two slots, and asking for at least the
            // truck's promote energy.
            mm.setActionTriggered();
            ArrayList<StaffBean> except = new ArrayList<>();
            for (int i = 0; i < staffs.length; i++) {
                if (staffs[i] != null) {
                    except.add(staffs[i]);
                }
            }
            mm.staffPickDialog.setMultiSelect(false);
            mm.staffPickDialog.setExcept(except);
            mm.staffPickDialog.setVisible(true);
            mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
            mm.staffPickDialog.setTypeOnShow(0, 7);
            mm.staffPickDialog.orderStaffList(7);
            // setCallback replaces the shared picker's previous callback, so the pick goes to the
            // slot opened last and is written to both staffs and truck.staff.
            mm.staffPickDialog.setCallback(new Callback() {
                @Override
                public void callback(Object o) {
                    staffs[0] = (StaffBean) o;
                    truck.staff[0] = staffs[0].getUid();
                }
            });
            MGC2MapManager.addNotification(mm.staffPickDialog);
        } else if (uiArea[28].contains(x, y) && staffSelected[1]) {
            // Same picker flow as slot 0, filling slot 1.
            mm.setActionTriggered();
            ArrayList<StaffBean> except = new ArrayList<>();
            for (int i = 0; i < staffs.length; i++) {
                if (staffs[i] != null) {
                    except.add(staffs[i]);
                }
            }
            mm.staffPickDialog.setMultiSelect(false);
            mm.staffPickDialog.setExcept(except);
            mm.staffPickDialog.setVisible(true);
            mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
            mm.staffPickDialog.setTypeOnShow(0, 7);
            mm.staffPickDialog.orderStaffList(7);
            mm.staffPickDialog.setCallback(new Callback() {
                @Override
                public void callback(Object o) {
                    staffs[1] = (StaffBean) o;
                    truck.staff[1] = staffs[1].getUid();
                }
            });
            MGC2MapManager.addNotification(mm.staffPickDialog);
        } else if (uiArea[29].contains(x, y) && staffSelected[2]) {
            // Same picker flow as slot 0, filling slot 2.
            mm.setActionTriggered();
            ArrayList<StaffBean> except = new ArrayList<>();
            for (int i = 0; i < staffs.length; i++) {
                if (staffs[i] != null) {
                    except.add(staffs[i]);
                }
            }
            mm.staffPickDialog.setMultiSelect(false);
            mm.staffPickDialog.setExcept(except);
            mm.staffPickDialog.setVisible(true);
            mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
            mm.staffPickDialog.setTypeOnShow(0, 7);
            mm.staffPickDialog.orderStaffList(7);
            mm.staffPickDialog.setCallback(new Callback() {
                @Override
                public void callback(Object o) {
                    staffs[2] = (StaffBean) o;
                    truck.staff[2] = staffs[2].getUid();
                }
            });
            MGC2MapManager.addNotification(mm.staffPickDialog);
        } else if (uiArea[30].contains(x, y) && staffSelected[3]) {
            // Same picker flow as slot 0, filling slot 3.
            mm.setActionTriggered();
            ArrayList<StaffBean> except = new ArrayList<>();
            for (int i = 0; i < staffs.length; i++) {
                if (staffs[i] != null) {
                    except.add(staffs[i]);
                }
            }
            mm.staffPickDialog.setMultiSelect(false);
            mm.staffPickDialog.setExcept(except);
            mm.staffPickDialog.setVisible(true);
            mm.staffPickDialog.setMinEnergy(truck.getPromoteEnergy());
            mm.staffPickDialog.setTypeOnShow(0, 7);
            mm.staffPickDialog.orderStaffList(7);
            mm.staffPickDialog.setCallback(new Callback() {
                @Override
                public void callback(Object o) {
                    staffs[3] = (StaffBean) o;
                    truck.staff[3] = staffs[3].getUid();
                }
            });
            MGC2MapManager.addNotification(mm.staffPickDialog);
        }
        // Clearing on every release, including one outside the pressed control, means sliding off
        // a control cancels its press.
        closePressed = false;
        okPressed = false;
        upgradePressed = false;
        fillMaterialPressed = false;
        for (int i = 0; i < staffSelected.length; i++) {
            staffSelected[i] = false;
        }
        return super.pointerReleased(x, y);
    }

    /**
     * Reports every drag as handled and does not forward it to the base class.
     */
    @Override
    public boolean pointerDragged(float x, float y) {
        return true;
    }
}
