/*
 * Draws a toast centred on a point given by the caller, which fades in, holds, then drifts up and
 * fades until it dismisses itself. showToast attaches it to the map manager or the cover,
 * whichever is current, and creates nothing otherwise. The text width is measured and the sprite
 * loaded lazily on the first paint. The box is exactly lineWidth wide with no extra margin, and
 * the text is drawn white over sprite frame 143.
 */
package com.brivavan.restaurant.ui.dialog;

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

/**
 * Toast shown at a given position.
 */
public class ToastMuyuMessage extends Notification {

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

    /**
     * Centre of the toast; each paint adds the vertical offset to y.
     */
    private float x, y;

    public ToastMuyuMessage(FairyFont font, String content, float x, float y) {
        this.font = font;
        this.content = content;
        startTime = UserBean.getCurrTimeMM();
        alpha = 1.0f;
        moveDelay = 30;
        this.x = x;
        this.y = y;
        mode = false;
    }

    private void initRes() {
        font.setSize(24);
        int length = (int) font.getWidth(content);
        // Ceiling division by 640, so text 1300 px wide gives 3 lines.
        lineSum = length / lineWidth + (length % lineWidth != 0 ? 1 : 0);
        lineHeight = font.size;
        length += 30;
        // Text under 610 px shrinks the box to its width plus 30. This is measured once, since
        // initRes runs only while anim is null.
        if (length < lineWidth) lineWidth = length;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    }

    public static void showToast(String content, float x, float y) {
        ToastMuyuMessage dialog;
        if (MGC2Game.instance.currSubSys.equals(MGC2MapManager.instance)) {
            dialog = new ToastMuyuMessage(MGC2Game.font, content, x, y);
            MGC2MapManager.addNotification(dialog);
        } else if (MGC2Game.instance.currSubSys.equals(MGC2Cover.instance)) {
            dialog = new ToastMuyuMessage(MGC2Game.font, content, x, y);
            MGC2Cover.addNotification(dialog);
        }
    }

    public void paint(Graphics g, float offX, float offY) {
        // Once cleared is set, nothing is drawn or animated.
        if (cleared) return;
        if (anim == null) initRes();
        // Alpha rises by 0.1 per paint to 0.9 while the offset falls from 29 to 21. Both hold
        // until moveDelay reaches 0. After that, each paint moves the toast 5 px up and cuts alpha
        // by 0.05 until it drops below zero and the toast dismisses.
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
        // One line is 36 px high; each further line adds its height.
        float h = lineSum > 1 ? 36 + (lineSum - 1) * lineHeight : 36;
        g.setAlpha(alpha);
        // The box is drawn centred on the point with width lineWidth and the height computed
        // above.
        anim.getAction(1).getFrame(143).paintNinePatch(g, x, y + messageOffY, lineWidth, h);
        g.setColor(0xFFFFFF, alpha);
        // A single line is centred on the point with anchor 3. Several lines use anchor 20 from
        // the offset below.
        if (lineSum <= 1) {
            font.drawStringWithColor(g, content, x, y + messageOffY, 3, lineWidth);
        } else {
            // Multiline text starts 26 px below the box top (y - h / 2) and 15 px in from the
            // left edge.
            font.drawStringWithColor(g, content, x - lineWidth / 2 + 15, y - h / 2 + 26 + messageOffY,
                    20, lineWidth);
        }
        g.setColor(0xFFFFFF);
    }

    /**
     * Each pointer handler returns false, so the toast takes no input.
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
