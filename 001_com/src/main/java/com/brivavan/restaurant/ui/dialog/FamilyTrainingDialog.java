/*
 * Shows the family training list inside a dialog with a close button, using the areas of sprite
 * action 0 frame 12 for layout. Pointer drags and presses inside areas[4] go to the list, and the
 * close button acts only when the press and the release both land on it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyTrainingList;

public class FamilyTrainingDialog extends Notification {

    private boolean isClose = false;
    private MGC2MapManager mm;

    private Playerr anim;
    private CollisionArea[] areas;
    private FamilyTrainingList list;

    public FamilyTrainingDialog() {
        mm = MGC2MapManager.instance;

        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        areas = anim.getAction(0).getFrame(12).getReformedCollisionAreas();

        // The list gets areas[4] as its bounds and loads its data here, before the first paint.
        list = new FamilyTrainingList(areas[4]);
        list.initData();
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);

        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[3]);

        // The close icon is drawn at 0.9 scale while pressed.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[2], isClose ? 0.9f : 1);

        if (!isHiding()) {
            mm.font.setSize(36);
            // Only the vertical offset is applied to the heading; its x comes straight from
            // areas[1].
            mm.font.drawBorderedStringWidthGradual(g, Lan.family[26][0], areas[1].x, areas[1].centerY() + offsetY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }
        // The list is drawn after the panels so that it sits above them.
        list.paint(g, offsetX, offsetY);
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerDragged(float absX, float absY) {
        // Drags and presses reach the list only inside its area.
        if (areas[4].contains(absX, absY)) {
            list.pointerDragged(absX, absY);
        }
        return super.pointerDragged(absX, absY);
    }

    @Override
    public boolean pointerPressed(float absX, float absY) {
        if (areas[4].contains(absX, absY)) {
            list.pointerPressed(absX, absY);
        }

        if (areas[2].contains(absX, absY)) {
            isClose = true;
        }
        return super.pointerPressed(absX, absY);
    }

    @Override
    public boolean pointerReleased(float absX, float absY) {
        // Every release goes to the list, so a drag that leaves areas[4] still ends.
        list.pointerReleased(absX, absY);
        if (areas[2].contains(absX, absY) && isClose) {
            hide(true);
        }
        isClose = false;
        return super.pointerReleased(absX, absY);
    }

    @Override
    public void clear() {
        // Releases the sprite and drops the areas; pointer input after this would index a null
        // array.
        super.clear();
        if (anim != null) {
            anim.clear();
        }
        if (areas != null) {
            areas = null;
        }
    }
}
