/*
 * Shows a short toast near a quarter of the screen height, centred horizontally. It fades in,
 * holds, then rises and fades until it dismisses itself. showToast adds it to the map manager or
 * the cover, whichever is the current subsystem, and creates nothing otherwise. The sprite and the
 * text measurements are set up lazily on the first paint, and the animation advances one step per
 * paint.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Cover;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class ToastMessage extends Notification {

    public String content;
    public Playerr anim;
    public CollisionArea[] area;
    public FairyFont font;

    private float lineHeight;
    private int lineSum;

    private long startTime;
    private int moveDelay = 30;
    private float messageOffY;

    private float alpha;
    private int lineWidth = 640;

    public ToastMessage(FairyFont font, String content) {
        this.font = font;
        this.content = content;
        startTime = UserBean.getCurrTimeMM();
        alpha = 1.0f;
        moveDelay = 30;
        mode = false;
    }

    private void initRes() {
        font.setSize(24);
        int length = (int) font.getWidth(content);
        // Ceiling division by the 640 px line width, so a 1000 px text needs 2 lines.
        lineSum = length / lineWidth + (length % lineWidth != 0 ? 1 : 0);
        lineHeight = font.size;
        length += 30;
        // Shorter text shrinks the box to its width plus 30, so 300 px text gives 330. This runs
        // once, because anim is set right after.
        if (length < lineWidth) lineWidth = length;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    }

    public static void showToast(String content) {
        ToastMessage dialog;
        if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
            dialog = new ToastMessage(MGC2Game.font, content);
            MGC2MapManager.addNotification(dialog);
        } else if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
            dialog = new ToastMessage(MGC2Game.font, content);
            MGC2Cover.addNotification(dialog);
        }
    }

    public void paint(Graphics g, float offX, float offY) {
        // Once cleared is set, nothing is drawn or animated.
        if (cleared) return;
        if (anim == null) initRes();
        // moveDelay starts at 30. Over the first paints alpha goes from 0.1 to 0.9 while the
        // offset eases from 29 to 21. Both then hold until moveDelay reaches 0. After that the
        // toast moves 5 px up and loses 0.05 alpha per paint, and it dismisses after about 18
        // paints.
        if (moveDelay > 0) {
            moveDelay--;
            if (moveDelay > 20) {
                alpha = ((float) (30 - moveDelay)) * 0.1f;
                messageOffY = (float) moveDelay;
            }
        } else {
            messageOffY -= 5;
            alpha -= 0.05f;
            if (alpha < 0) {
                alpha = 0f;
                dismiss();
            }
        }
        g.setColor(0xFFFFFF);
        font.setSize(24);
        // Box height is one line more than lineSum, plus 12 when there are several lines. With
        // lineHeight 24 and two lines, that is 84.
        float lh = lineHeight * (lineSum + 1) + (lineSum > 1 ? 12 : 0);
        g.setAlpha(alpha);
        anim.getAction(1).getFrame(12).paintNinePatch(g, Global.halfHUDW,
                Global.scrHeight * 0.25f + messageOffY, lineWidth + 60, lh);
        g.setColor(0x4F4D4B, alpha);
        // A single line is drawn centred in the box with anchor 3. Several lines are drawn with
        // anchor 20, starting 15 px in from the left and 26 px below the box top.
        if (lineSum <= 1) {
            font.drawStringWithColor(g, content, Global.halfHUDW,
                    Global.scrHeight * 0.25f + messageOffY, 3, lineWidth);
        } else {
            font.drawStringWithColor(g, content, Global.halfHUDW - lineWidth / 2 + 15, Global.scrHeight * 0.25f - lh * 0.5f + 26 + messageOffY,
                    20, lineWidth);
        }
        g.setColor(0xFFFFFF);
    }

    /**
     * Toasts ignore input, and each pointer handler returns false.
     */
    public boolean pointerPressed(float x, float y) {
        return false;
    }

    public boolean pointerReleased(float x, float y) {
        return false;
    }

    public boolean pointerDragged(float x, float y) {
        return false;
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
        }
    }

}
