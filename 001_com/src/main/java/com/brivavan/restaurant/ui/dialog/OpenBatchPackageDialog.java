/*
 * Lets the player choose how many items of a stacked package to open at once, then sends the open
 * request. The constructor looks up the item definition by type (39 or 29) and starts the count at
 * the full stack. paint draws the panel, and while the minus or plus button is held longer than
 * 500 ms it moves the count by one on every painted frame. A release on OK sends the request for
 * the chosen count through the client and passes that count to the callback; a release on cancel
 * passes 0.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PackDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class OpenBatchPackageDialog extends Notification {

    public MGC2MapManager mm;
    public Playerr anim, icon;
    public ItemDefBean itemDef;
    public CollisionArea[] area;
    private boolean addPressed;
    private boolean subPressed;
    private boolean okPressed;
    private boolean cancelPressed;
    /**
     * Press times in milliseconds; a hold starts auto-repeat once it lasts more than 500 ms past
     * these times.
     */
    private long addPressTime, subPressTime;
    /**
     * The chosen count starts at bean.sum; the plus and minus steps only move it within
     * 1..bean.sum.
     */
    public int sum;
    public StorageItem bean;

    public OpenBatchPackageDialog(MGC2MapManager mm, StorageItem template) {
        this.mm = mm;
        bean = template;

        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area = anim.getAction(0).getFrame(149).getReformedCollisionAreas();
        icon = new Playerr(Sys.spriteRoot + "Icon_GiftPkg", true, true);
        // Only types 39 and 29 resolve a definition, and paint needs itemDef to be non-null for
        // the description text.
        if (template.type == 39) {
            itemDef = P_PackDef.datas.get(template.id);
        } else if (template.type == 29) {
            itemDef = P_GiftPackageDef.datas.get(template.id);
        }
        sum = template.sum;
        appear = Notification.smallPanel;
    }

    public void paint(Graphics g, float wOff, float hOff) {
        super.paint(g, wOff, hOff);

        // Frame 120 is centred on area[0] and stretched 32 px larger than it on each axis.
        anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);//九宫格patch
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[9]);
        anim.getAction(1).getFrame(7).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
        anim.getAction(0).getFrame(149).paint(g);

        // The minus and plus buttons are drawn at 0.9 while held, as press feedback.
        anim.getAction(1).getFrame(8).paintFrame(g, area[7], (subPressed ? 0.9f : 1f));
        anim.getAction(1).getFrame(9).paintFrame(g, area[8], (!addPressed ? 1f : 0.9f));

        mm.user.drawIcon(g, bean.type, bean.id, area[2].centerX(), area[2].centerY(), 1f);

        mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[5]);
        mm.button.getAction(25).frames[cancelPressed ? 1 : 0].paintFrame(g, area[6]);

        mm.font.setSize(36);
        mm.font.drawBorderedStringWidth(g, Lan.common[137][0], area[1].centerX(), area[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xa6230f, 0xffffff, 2);

        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[5].centerX() + 20, area[5].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        mm.font.drawBorderedStringWidth(g, Lan.common[1][1], area[6].centerX() + 20, area[6].centerY() + (cancelPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xffffff, 2);

        mm.font.setSize(24);
        // In the template, {0} becomes the current count and {1} the item name in the current
        // language; the "#444444" prefix sets the text colour, and the text wraps at area[4].width
        // - 20.
        mm.font.drawStringWithColor(g, "#444444" + Lan.common[137][1].replace("{0}", "" + sum).replace("{1}", itemDef.Name[Lan.TYPE]), area[4].x + 20, area[4].y + 20, Graphics.LEFT | Graphics.TOP, area[4].width - 20);

        mm.font.drawString(g, "" + sum, area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);


        // Auto-repeat moves sum by one per paint call, so its speed follows the frame rate. For
        // example, at 30 frames per second a two-second hold on plus adds 1 on the press and about
        // 45 more after the first 500 ms, capped at bean.sum. Minus is checked first.
        if (subPressed) {
            if (System.currentTimeMillis() - subPressTime > 500) {
                if (sum > 1) {
                    sum -= 1;
                }
            }
        } else if (addPressed) {
            if (System.currentTimeMillis() - addPressTime > 500) {
                if (sum < bean.sum) {
                    sum += 1;
                }
            }
        }


        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        // The areas are tested in order, so a point inside overlapping areas takes the first
        // match; a plus or minus press also steps the count once right away.
        if (area[5].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[6].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[7].contains(x, y)) {
            subPressTime = System.currentTimeMillis();
            subPressed = true;
            if (sum > 1) {
                sum -= 1;
            }
        } else if (area[8].contains(x, y)) {
            addPressTime = System.currentTimeMillis();
            addPressed = true;
            if (sum < bean.sum) {
                sum += 1;
            }
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // OK sends openGamePackage (with -1 as its second argument) for type 39 or openGiftPackage
        // for type 29, then gives the chosen count to the callback.
        if (okPressed && area[5].contains(x, y)) {
            mm.setActionTriggered();
            hide(true);

            if (bean.type == 39) {
                mm.client.openGamePackage(bean.id, -1, sum);
            } else if (bean.type == 29) {
                mm.client.openGiftPackage(bean.id, sum);
            }

            callback.callback(sum);
        } else if (cancelPressed && area[6].contains(x, y)) {
            mm.setActionTriggered();
            hide(true);
            callback.callback(0);
        }

        // Every release clears all the press flags, which also stops auto-repeat.
        subPressed = false;
        addPressed = false;
        okPressed = false;
        cancelPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Closes without sending any request and reports 10 to the callback.
     */
    public void execute() {
        hide(true);
        callback.callback(10);
    }
}
