/*
 * Shows what it costs to raise one food truck to its next level and sends the upgrade request. The
 * constructor loads the dialog sprite and takes its hit rectangles from frame 136 of action 0, and
 * paint and the pointer handlers pick those rectangles by index. Each paint recomputes coinsEnough
 * and materialEnough from the user's coins and stored materials against the truck definition for
 * its current level. pointerReleased reads those flags, so its checks reflect the latest paint. A
 * result of 0 from the upgrade call dismisses both this dialog and the parent preparation dialog.
 */
package com.brivavan.restaurant.ui.dialog.foodtruck;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AuxiMaterial;
import com.brivavan.moegirlcafe.bean.FoodTruck;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FoodTruckDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.ToastMessage;

import java.util.ArrayList;

public class FoodTruckUpgradeDialog extends Notification {
    public MGC2MapManager mm;
    public FoodTruckPrepareDialog parent;
    public Playerr anim;
    public CollisionArea[] uiArea;
    public FoodTruck truck;
    private boolean closePressed, okPressed;
    private boolean coinsEnough = false;
    private boolean materialEnough;

    public FoodTruckUpgradeDialog(MGC2MapManager mm, FoodTruckPrepareDialog parent, FoodTruck truck) {
        this.mm = mm;
        this.parent = parent;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Every rectangle used below, indices 0 to 25, comes from this one frame, so the frame
        // must hold at least 26 areas.
        uiArea = anim.getAction(0).getFrame(136).getReformedCollisionAreas();
        this.truck = truck;
        appear = smallPanel;
    }

    /**
     * paint uses anim without a null check, so this must run only once the dialog is no longer
     * painted.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);

        // bg
        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[3].centerX(), uiArea[3].centerY(), uiArea[3].width, uiArea[3].height, 80, 80);
        anim.getAction(1).getFrame(28).paintNinePatch(g, uiArea[8]);

        // close btn
        anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1.0f);

        // border
        anim.getAction(0).getFrame(136).paint(g);

        // truck pic
        anim.getAction(1).getFrame(16).paintFrame(g, uiArea[5]);
        anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[24]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[25]);
        // LvUpCoins, LvUpMaterials and LvUpTime are all indexed by the truck's current level, so
        // that level must be within each table's range.
        FoodTruckDef.FoodTruckDefBean def = FoodTruckDef.datas.get(this.truck.id);
        mm.user.drawIcon(g, 56, truck.id, uiArea[5].centerX(), uiArea[5].centerY(), 0.5f);
        // Shows the level the upgrade leads to: a truck at level 2 shows "v3".
        mm.familyWishLvFont.drawString(g, "v" + (this.truck.level + 1), uiArea[7].centerX() + 10.0f, uiArea[7].centerY(), 3);

        // Both flags start from a fixed value on every paint, so they never carry over a result
        // from an earlier frame.
        coinsEnough = false;
        if (mm.user.getCoins() >= def.LvUpCoins[this.truck.level]) {
            coinsEnough = true;
        }

        materialEnough = true;

        // materials
        ArrayList<RewardBean> materials = def.LvUpMaterials.get(this.truck.level);
        // At most three materials are shown, each using four consecutive areas starting at 10
        // (background, name, icon, count): i = 0 uses 10 to 13, i = 1 uses 14 to 17 and i = 2 uses
        // 18 to 21.
        for (int i = 0; i < 3 && i < materials.size(); i++) {
            RewardBean bean = materials.get(i);
            anim.getAction(1).getFrame(30).paintNinePatch(g, uiArea[i * 4 + 10].centerX(), uiArea[i * 4 + 10].centerY(), uiArea[i * 4 + 10].width + 10.0f, uiArea[i * 4 + 10].height + 10.0f, 80, 80);
            anim.getAction(1).getFrame(96).paintFrame(g, uiArea[i * 4 + 12]);
            anim.getAction(1).getFrame(97).paintNinePatch(g, uiArea[i * 4 + 13]);
            int sum = 0;
            // A material the user has never held counts as 0.
            AuxiMaterial auxiMaterial = mm.user.gameData.getAuxiMaterial(bean.id);
            if (auxiMaterial != null) {
                sum = mm.user.gameData.getAuxiMaterial(bean.id).sum;
            }
            // The cap comes before the comparison below, so the check uses the capped count.
            if (sum > 9999) {
                sum = 9999;
            }
            // A count below the requirement turns red and clears materialEnough; otherwise it is
            // green. Either way the colour goes back to white so later text is unaffected.
            if (sum < bean.getItemSum()) {
                materialEnough = false;
                g.setColor(1.0f, 0.0f, 0.0f, g.a);
                mm.whiteFont.drawString(g, sum + "", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(), 10, 0.85f);
                g.setColor(1.0f, 1.0f, 1.0f, g.a);
            } else {
                g.setColor(0.0f, 1.0f, 0.0f, g.a);
                mm.whiteFont.drawString(g, sum + "", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(), 10, 0.85f);
                g.setColor(1.0f, 1.0f, 1.0f, g.a);
            }
            mm.whiteFont.drawString(g, "/", uiArea[i * 4 + 13].centerX(), uiArea[i * 4 + 13].centerY(), 3, 0.85f);
            mm.whiteFont.drawString(g, bean.getItemSum() + "", uiArea[i * 4 + 13].centerX() + 5.0f, uiArea[i * 4 + 13].centerY(), 6, 0.85f);
            mm.font.setSize(22);
            mm.font.drawString(g, bean.getItemName(), uiArea[i * 4 + 11].centerX(), uiArea[i * 4 + 11].centerY(), 3, 0xffffff);
            mm.user.drawIcon(g, bean.type, bean.id, uiArea[i * 4 + 12].centerX(), uiArea[i * 4 + 12].centerY(), 1.0f);
        }

        // ok btn
        mm.button.getAction(coinsEnough ? 16 : 28).getFrame(okPressed ? 1 : 0).paintFrame(g, uiArea[22]);

        // info, title
        if (!isHiding()) {
            mm.font.setSize(32);
            // Title and headings follow the panel's offset and are skipped while the dialog is
            // hiding.
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][13], uiArea[1].x + offx, uiArea[1].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
            mm.font.setSize(24);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][14], uiArea[6].centerX() + offx, uiArea[6].centerY() + offy, 3, 0xb75814, 0xfff4ac, 0xffce07, 2, true);
            mm.font.drawBorderedStringWidthGradual(g, Lan.foodTruck[0][15], uiArea[9].x + offx, uiArea[9].centerY() + offy, 6, 0xb75814, 0xfff4ac, 0xffce07, 2, true);
        }

        mm.font.setSize(28);
        // The OK label sits 80 px right of the button centre, is grey when coins are short, and
        // drops from -8 to -2 when pressed, matching the coin number.
        mm.font.drawBorderedStringWidth(g, Lan.foodTruck[0][16],
                80 + uiArea[22].centerX(), uiArea[22].centerY() + (okPressed ? -2 : -8), 3,
                coinsEnough ? 0x138200 : 0x656565, 0xffffff, 2);

        (mm.font).setSize(28);
        (mm.font).drawString(g, Lan.foodTruck[1][14], uiArea[25].centerX(), uiArea[25].centerY(), 3, 0xffffff);

        // truck name
        (mm.font).setSize(24);
        (mm.font).drawString(g, def.Name[com.brivavan.restaurant.lan.Lan.TYPE], uiArea[4].centerX(), uiArea[4].centerY(), 3, 0xffffff);

        // coin num
        mm.font.drawString(g, def.LvUpCoins[this.truck.level] + "",
                uiArea[22].centerX() - 25, uiArea[22].centerY() + (okPressed ? -2 : -8), 3, 0x444444);
        // LvUpTime is in minutes and is converted to milliseconds: a value of 30 becomes
        // 1,800,000.
        mm.font.drawBoldString(g, "" + Tool.mmToTimeDDHHMMSSDHMS(def.LvUpTime[this.truck.level] * 60000),
                uiArea[24].centerX(), uiArea[24].centerY(), 3, 0xffffff);

        // Resets colour and transform so drawing done after this dialog starts from defaults.
        g.setColor(0x00ffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public boolean pointerPressed(float x, float y) {

        // OK is tested before close, so where the two areas overlap the press counts as OK. Only
        // the close press plays a sound.
        if (uiArea[22].contains(x, y)) {
            okPressed = true;
        } else if (uiArea[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }

        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // An action fires only when the release lands inside the same button that was pressed.
        if (okPressed && uiArea[22].contains(x, y)) {
            mm.setActionTriggered();
            // These flags are the ones set by the last paint, not fresh values.
            if (materialEnough && coinsEnough) {
                mm.client.ftUpgradeFoodTruck(truck, new Callback() {

                    public void callback(int result) {
                        // Any nonzero result leaves both dialogs open.
                        if (result == 0) {
                            dismiss();
                            if (parent != null)
                                parent.dismiss();
                        }
                    }
                });
            } else {
                // When both are short, only the material message is shown.
                if (!materialEnough) {
                    ToastMessage.showToast(Lan.foodTruck[1][4]);
                } else if (!coinsEnough) {
                    ToastMessage.showToast(Lan.info[0][0]);
                }
            }

        } else if (closePressed && uiArea[2].contains(x, y)) {
            mm.setActionTriggered();
            hide(true);
            // Reports closing to the inherited callback with code 11.
            callback.callback(11);
        }
        // Both press flags clear on every release, whether or not an action ran.
        okPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }
}
