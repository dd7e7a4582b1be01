/*
 * Lets the player choose one of three levels for a single campaign definition and buy it. The
 * constructor loads the dialog sprite and takes its layout from action 0 frame 63. adLevel, kept
 * between 0 and 2 by the arrow buttons, indexes def.Time, def.Price and the Lan.manager[13] text,
 * and picks level frames 82 to 84, so each of those must have at least three entries. A press
 * records which control it hit, and the release acts only if it ends on that same control; buying
 * passes def and adLevel to mm.client.startAdvertise and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.AdsDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class AdvertiseDialog2 extends Notification {
    public MGC2MapManager mm;
    /**
     * Frame 63 rectangles as used: 1 close, 2 title, 5 description box, 6 buy button, 7 and 8 left
     * and right arrows, 9 level picture; 0, 3 and 4 are nine-patch backdrops.
     */
    public CollisionArea[] area;
    public Playerr anim;
    private AdsDef.AdsDefBean def;

    private boolean closePressed;
    private boolean leftPressed, rightPressed;
    private int adLevel = 0;
    private boolean btnPressed;

    public AdvertiseDialog2(MGC2MapManager mm, AdsDef.AdsDefBean def) {
        this.mm = mm;
        this.def = def;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area = anim.getAction(0).getFrame(63).getReformedCollisionAreas();
        appear = smallPanel;
    }

    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(39).paintNinePatch(g, area[4]);
        anim.getAction(1).getFrame(88).paintNinePatch(g, area[5]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.manager[10][1], area[2].x + x, area[2].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        anim.getAction(1).getFrame(8).paintFrame(g, area[7], leftPressed ? 0.9f : 1f);
        anim.getAction(1).getFrame(9).paintFrame(g, area[8], rightPressed ? 0.9f : 1f);
        anim.getAction(1).getFrame(82+adLevel).paintFrame(g, area[9]);

        mm.font.setSize(20);
        // Text for the chosen level, with {0} from def.Time and {1} from def.Effect plus a percent
        // sign; a change to adLevel shows on the next paint.
        mm.font.drawStringMultiWithColor(g, Lan.manager[13][adLevel].replace("{0}", def.Time[adLevel]+"").replace("{1}", def.Effect+"%"), area[5].x + 10, area[5].y + 10, Graphics.LEFT | Graphics.TOP, area[5].width - 20);

        // CurrencyType picks the button art and outline colour: 1 uses action 16 in green, 2 uses
        // action 17 in purple; any other value draws neither, though the price is still drawn.
        if (def.CurrencyType == 1) {
            mm.button.getAction(16).getFrame(btnPressed?1:0).paintFrame(g, area[6].centerX(), area[6].centerY());
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.manager[11][5], area[6].centerX() + 70, area[6].centerY() + y + (btnPressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        } else if (def.CurrencyType == 2) {
            mm.button.getAction(17).getFrame(btnPressed?1:0).paintFrame(g, area[6].centerX(), area[6].centerY());
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.manager[11][5], area[6].centerX() + 70, area[6].centerY() + y + (btnPressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
        }
        mm.font.setSize(24);
        // The price for the chosen level sits 30 px left of the button centre and drops with the
        // label when pressed (offset -8 when up, -2 when held).
        mm.font.drawString(g, def.Price[adLevel]+"", area[6].centerX() - 30 + x, area[6].centerY() + y + (btnPressed?-2:-8), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Only anim is released here; the null check makes a second call do nothing.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * Checked in order close, buy, left, right: only the first rectangle hit sets its flag.
     */
    public boolean pointerPressed(float x, float y) {
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[6].contains(x, y)) {
            btnPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y)) {
            leftPressed = true;
        } else if (area[8].contains(x, y)) {
            rightPressed = true;
        }
        return super.pointerPressed(x, y);
    }

    /**
     * The first matching branch wins, and each one needs the press and the release on the same
     * control.
     */
    public boolean pointerReleased(float x, float y) {
        if (area[1].contains(x, y) && closePressed) {
            hide(true);
            mm.setState(0);
        } else if (area[6].contains(x, y) && btnPressed) {
            mm.client.startAdvertise(def, adLevel);
            hide(true);
        } else if (area[7].contains(x, y) && leftPressed) {
            // The arrows clamp adLevel to 0..2, e.g. a right tap at 2 stays 2 and a left tap at 0
            // stays 0.
            adLevel --;
            if (adLevel<0) adLevel = 0;
        } else if (area[8].contains(x, y) && rightPressed) {
            adLevel ++;
            if (adLevel>2) adLevel = 2;
        }
        // All four flags clear on every release.
        btnPressed = false;
        closePressed = false;
        leftPressed = false;
        rightPressed = false;
        return super.pointerReleased(x, y);
    }
}
