/*
 * Shows a panel holding a FamilyBuildList and a close button, both positioned by areas from frame
 * 21 of the family sprite's layout action. Drags and presses reach the list only when they fall
 * inside the list area, while releases are forwarded to it wherever they land. Each handler then
 * passes the event to the parent notification.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyBuildList;

public class FamilyBuildtDialog extends Notification {
    private MGC2MapManager mm;
    private Playerr anim;
    private String strFamilyName = "";// 家族名字
    private boolean closePressed = false;
    private CollisionArea[] areas;
    private FamilyBuildList familyList;

    public FamilyBuildtDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        // Areas used here: 0 and 1 are backgrounds, 2 the title, 3 the list region and 4 the close
        // button.
        areas = anim.getAction(0).getFrame(21).getReformedCollisionAreas();
        familyList = new FamilyBuildList(areas[3]);
        // The list is built on area 3 and filled at construction, before the first paint.
        familyList.initData();
    }

    @Override
    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);

        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[1]);
        // While closePressed is set, the close icon is drawn with factor 0.9 instead of 1.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[4], closePressed ? 0.9f : 1);

        if (!isHiding()) {
            mm.font.setSize(36);
            mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][11], areas[2].x, areas[2].centerY() + y, 6, 0x5A0808, 0xFFFD00,
                                                   0xFF7900, 3, true);
        }
        familyList.paint(g, x, y);

        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        if (areas[3].contains(x, y)) familyList.pointerDragged(x, y);
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (areas[4].contains(x, y)) closePressed = true;
        if (areas[3].contains(x, y)) {
            familyList.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Any release inside the close area hides the dialog. closePressed affects only how the
        // button is drawn.
        if (areas[4].contains(x, y)) hide(true);
        familyList.pointerReleased(x, y);
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    @Override
    public void clear() {
        // After clear, areas is null, so the pointer handlers, which index it, must not run.
        super.clear();
        if (anim != null) {
            anim.clear();
        }
        if (areas != null) {
            areas = null;
        }
    }

}
