/*
 * Same waiting overlay as WaitingDialog, but the spinner comes from the language-specific UI_Cover
 * sprite and clear releases it. setContent starts the timer; after lastTime milliseconds, paint
 * appends the timeout text and a tap hides the overlay and calls cancelCallback with 0.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class WaitingDialogCover extends Notification {

    public Callback cancelCallback;
    public long startTime;
    /**
     * Timeout in milliseconds; 7000 until setContent replaces it.
     */
    public long lastTime = 7000;
    private String content = "";
    private String timeoutContent = "";
    public Playerr loadingIcon;

    public WaitingDialogCover() {
        // The sprite name ends with the suffix from MGC2MapManager.getLanResStr, so each language
        // loads its own cover sheet.
        loadingIcon = new Playerr(Sys.spriteRoot + "UI_Cover" + MGC2MapManager.getLanResStr(), true, true, true);
    }

    public void setContent(String str, String timeoutStr, long lastTime, Callback cancelCallback) {
        this.content = str;
        this.timeoutContent = timeoutStr;
        // Restarts the timer. Before the first call startTime is 0, so the timeout text shows at
        // once.
        startTime = System.currentTimeMillis();
        this.lastTime = lastTime;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public void paint(Graphics g, float camX, float camY) {
        if (visible) {
            g.setColor(0x44000000);
            g.fill();
            g.setColor(0xffffff);
            loadingIcon.getAction(1).getFrame(8).paintFrame(g, Global.halfHUDW, Global.halfHUDH - 80, Global.MAIN_LOOP * 3, true, 1, 1);
            MGC2Game.font.setSize(24);
            // Same rule as the release check: strictly more than lastTime milliseconds after
            // setContent.
            if (System.currentTimeMillis() > startTime + lastTime) {
                MGC2Game.font.drawBorderedStringWidth(g, content + "   " + timeoutContent, Global.halfHUDW, Global.halfHUDH, 3, 0xB5885E, 0xffffff, 2);
            } else {
                MGC2Game.font.drawBorderedStringWidth(g, content, Global.halfHUDW, Global.halfHUDH, 3, 0xB5885E, 0xffffff, 2);
            }
        }
    }

    @Override
    public void clear() {
        // Frees the cover sprite; loadingIcon is null afterwards.
        if (loadingIcon != null) {
            loadingIcon.clear();
            loadingIcon = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // The overlay hides before the callback runs, so the callback sees it already invisible.
        if (System.currentTimeMillis() > startTime + lastTime && cancelCallback != null) {
            setVisible(false);
            cancelCallback.callback(0);
        }
        return super.pointerReleased(x, y);
    }

}
