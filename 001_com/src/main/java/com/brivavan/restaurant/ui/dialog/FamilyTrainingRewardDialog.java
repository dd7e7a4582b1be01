/*
 * Shows the family training reward list, built from the previous and current staff data passed in,
 * with a close button that first runs an optional callback. Layout comes from sprite action 0
 * frame 18. The list gets areas[4] as its bounds and loads its data in the constructor. Input
 * inside areas[4] goes to the list, and closing needs both the press and the release on areas[2].
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyTrainingRewardList;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class FamilyTrainingRewardDialog extends Notification {

    private boolean isClose = false;
    private MGC2MapManager mm;

    private Playerr anim;
    private CollisionArea[] areas;
    private FamilyTrainingRewardList list;

    /**
     * May be null, in which case closing only hides the dialog.
     */
    private Callback callback;

    public FamilyTrainingRewardDialog(ArrayList<UserStaff> lastData, ArrayList<StaffBean> thisData, Callback callback) {
        mm = MGC2MapManager.instance;

        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        areas = anim.getAction(0).getFrame(18).getReformedCollisionAreas();
        list = new FamilyTrainingRewardList(areas[4], lastData, thisData);
        list.initData();
        this.callback = callback;
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);

        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[3]);

        // The close icon is drawn at 0.9 scale while pressed.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[2], isClose ? 0.9f : 1);

        mm.font.setSize(36);
        // The heading here is drawn on every paint, including while the dialog hides.
        mm.font.drawBorderedStringWidthGradual(g, Lan.family[26][0], areas[1].x + offsetX, areas[1].centerY() + offsetY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

        list.paint(g, offsetX, offsetY);

        g.setColor(0xffffff, g.a);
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
        // Inside areas[4] the release reaches the list here, and outside it the release reaches
        // the list below, so each release is delivered to the list exactly once.
        if (areas[4].contains(absX, absY)) {
            list.pointerReleased(absX, absY);
        }

        if (areas[2].contains(absX, absY) && isClose) {
            // The callback runs before hide(true) is requested.
            if (callback != null) {
                // The callback receives mode 0.
                callback.callback(0);
            }
            hide(true);
        }
        // Also runs for releases outside areas[4], so the list's drag ends even when the finger has left areas[4].
        if (!areas[4].contains(absX, absY)) {
            list.pointerReleased(absX, absY);
        }
        // The close flag is cleared on every release, so a later release cannot act on an old
        // press.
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
