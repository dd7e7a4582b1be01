/*
 * Full-screen waiting overlay: setContent starts a timer, paint draws a spinning icon with text,
 * and once lastTime milliseconds pass, the timeout text is appended and a tap dismisses it and
 * runs the cancel callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.ui.Notification;

public class WaitingDialog extends Notification {

    public Callback cancelCallback;
    public long startTime;
    /**
     * Timeout in milliseconds; 7000 until setContent replaces it.
     */
    public long lastTime = 7000;
    private String content = "";
    private String timeoutContent = "";
    public Playerr loadingIcon;

    public WaitingDialog() {
        loadingIcon = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
    }

    public void setContent(String str, String timeoutStr, long lastTime, Callback cancelCallback) {
        this.content = str;
        this.timeoutContent = timeoutStr;
        // Restarts the timer. Before the first call startTime is 0, so the timeout branch applies
        // at once.
        startTime = System.currentTimeMillis();
        this.lastTime = lastTime;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void paint(Graphics g, float camX, float camY) {
        if (visible) {
            // Tints the whole screen behind the icon and text.
            g.setColor(0x44000000);
            g.fill();
            g.setColor(0xffffff);
            loadingIcon.getAction(0).getFrame(33).paintFrame(g, Global.halfHUDW, Global.halfHUDH - 80, Global.MAIN_LOOP * 3, true, 1, 1);
            MGC2Game.font.setSize(24);
            // With lastTime 7000, text set at time T shows the timeout suffix from T + 7001 on.
            if (System.currentTimeMillis() > startTime + lastTime) {
                MGC2Game.font.drawBorderedStringWidth(g, content + "   " + timeoutContent, Global.halfHUDW, Global.halfHUDH, 3, 0xB5885E, 0xffffff, 2);
            } else {
                MGC2Game.font.drawBorderedStringWidth(g, content, Global.halfHUDW, Global.halfHUDH, 3, 0xB5885E, 0xffffff, 2);
            }
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Before the timeout, or without a callback, taps only reach the base class.
        if (System.currentTimeMillis() > startTime + lastTime && cancelCallback != null) {
            setVisible(false);
            cancelCallback.callback(0);
        }
        return super.pointerReleased(x, y);
    }

}
