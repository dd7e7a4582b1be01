/*
 * Shows the rewards from an opened gift package as a scrollable list inside a panel with a glow
 * that fades in. setData must supply the gift list before the first paint, because that paint
 * loads the resources and picks a layout by gift count; until then the pointer handlers just
 * return true. Tapping OK closes the dialog, and tapping outside the panel closes it and fires the
 * callback with 10.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.GiftList;

import java.util.ArrayList;

public class OpenGiftPkgDialog extends Notification {

    public MGC2MapManager mm;
    public Playerr anim;
    /**
     * Four candidate layouts come from frames 32, 15, 30 and 31, and area points to the one that
     * fits the gift count. Indexes used: 0 panel, 1 header patch, 2 OK button, 3 title, 4 list
     * viewport.
     */
    public CollisionArea[] area, area1, area2, area3, area4;
    private boolean listPressed, okPressed, outPressed;
    private ArrayList<GiftBean> gifts;
    public GiftList list;
    /**
     * Grows by 0.1 on each paint up to 1, so the glow fades in over ten frames.
     */
    private float glowAlpha = 0f;

    public OpenGiftPkgDialog(MGC2MapManager mm) {
        this.mm = mm;
        appear = Notification.smallPanel;
    }

    private void initRes() {
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        area1 = anim.getAction(0).getFrame(32).getReformedCollisionAreas();
        area2 = anim.getAction(0).getFrame(15).getReformedCollisionAreas();
        area3 = anim.getAction(0).getFrame(30).getReformedCollisionAreas();
        area4 = anim.getAction(0).getFrame(31).getReformedCollisionAreas();
        // Layout choice: 0 or 1 gift uses frame 32, 2 gifts use 15, 3 use 30, and 4 or more use
        // 31; for example, 5 gifts use area4.
        if (gifts.size() <= 1) {
            area = area1;
        } else if (gifts.size() <= 2) {
            area = area2;
        } else if (gifts.size() == 3) {
            area = area3;
        } else {
            area = area4;
        }
        list = new GiftList(mm, area[4], gifts);
        // The reward sound plays when the resources load on the first paint, not when setData is
        // called.
        SoundPlayer.play("get_reward");
    }

    public void setData(ArrayList<GiftBean> gifts) {
        this.gifts = gifts;
    }

    public void paint(Graphics g, float wOff, float hOff) {
        if (cleared) return;
        super.paint(g, wOff, hOff);

        // The first paint builds the resources, which needs gifts to be set already.
        if (anim == null) initRes();

        glowAlpha += 0.1f;
        if (glowAlpha > 1f)
            glowAlpha = 1f;

        // The glow multiplies the current alpha, so it respects any fade applied by the base
        // panel; the old alpha is restored before the panel is drawn.
        float ga = g.a;
        g.setAlpha(glowAlpha * g.a);
        anim.getAction(1).getFrame(19).paintFrame(g, area[0].centerX(), area[0].centerY(), Global.MAIN_LOOP_N, false, 5f, 5f);
        g.setAlpha(ga);
        anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);//九宫格patch
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        // The list is drawn at zero offsets, so it does not take the wOff/hOff shift.
        list.paint(g, 0, 0);
        mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, area[2]);

        mm.font.setSize(32);
        mm.font.drawString(g, Lan.common[35][0], area[3].centerX(), area[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

        mm.font.setSize(32);
        mm.font.drawBorderedString(g, Lan.common[35][1], area[2].centerX(), area[2].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        super.clear();
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        if (anim == null) return true;
        if (area[2].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[4].contains(x, y)) {
            list.pointerPressed(x, y);
            listPressed = true;
        }
        // The outside check runs separately from the button checks; a press outside area[0] arms
        // closing on release.
        if (!area[0].contains(x, y)) {
            outPressed = true;
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        if (anim == null) return true;
        if (listPressed) {
            list.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {

        if (anim == null) return true;

        // A press that began on the list sends its release to the list even if it ends on OK, so
        // dragging the list never triggers OK.
        if (listPressed) {
            list.pointerReleased(x, y);
        } else if (area[2].contains(x, y) && okPressed) {
            mm.setActionTriggered();
            hide(true);
        }

        // An outside close needs both the press and the release outside the panel, and unlike OK
        // it reports 10 to the callback.
        if (!area[0].contains(x, y)&&outPressed) {
            mm.setActionTriggered();
            hide(true);
            callback.callback(10);
        }
        outPressed = false;
        okPressed = false;
        listPressed = false;
        return super.pointerReleased(x, y);
    }
}
