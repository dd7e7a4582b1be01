/*
 * Shows the dialog that reports how many dishes were sold and how much money was earned while the
 * player was offline. A caller passes the two totals in through setData before the dialog is
 * painted. On the first painted frame after loading ends, paint asks for the assistant character
 * to be shown and sets a flag in the mission manager so that the request is made only once. A
 * press and release on the OK area hides the dialog, clears that flag, hides the character through
 * both display paths and fires the callback once with 10.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

//离线经营收益对话框
public class OfflineBusinessDialog extends Notification {

    public MGC2MapManager mm;
    public Playerr anim, icon;
    public int offlineTotalSellDishSum;//离线期间总收益菜肴数量
    public int offlineTotalEarnedMoney;//离线期间总收益资产数量
    /**
     * Layout rectangles read from frame 17 of action 0: indexes 0–3 are panel patches, 4 is the OK
     * button, 6–7 are labels, 8–9 are the totals and 10 is the title.
     */
    public CollisionArea[] area;
    /**
     * Set on a press inside area[4] and cleared on every release, so a press that starts elsewhere
     * and ends on the button does nothing.
     */
    private boolean okPressed;//按下确定

    public OfflineBusinessDialog(MGC2MapManager mm) {
        this.mm = mm;

        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // The hit boxes come from the same frame that paint draws, so the drawn art and the touch
        // areas share coordinates.
        area = anim.getAction(0).getFrame(17).getReformedCollisionAreas();
        appear = Notification.bigPanel;
    }

    /**
     * The values are only shown as decimal text, and nothing here checks their range or sign.
     */
    public void setData(int offlineTotalSellDishSum, int offlineTotalEarnedMoney) {
        this.offlineTotalSellDishSum = offlineTotalSellDishSum;
        this.offlineTotalEarnedMoney = offlineTotalEarnedMoney;
    }

    public void paint(Graphics g, float wOff, float hOff) {
        super.paint(g, wOff, hOff);

        if (!MGC2Game.showLoading) {//载入完成
            // showingLive2d is a once-only guard shared with the mission manager: setting it below
            // keeps this block from running on every frame, and pointerReleased resets it so a
            // later dialog can show the character again.
            if (!hiding && !mm.missionManager.showingLive2d) {//不在消失状态，且live2d尚未显示，显示live2d人物
                // Live2D is used only when high quality is on and the main activity allows it;
                // otherwise the game's plain character display gets the same assistant id.
                if (Statics.highQuality && MGC2Main.instance.enableLive2D()) {//需要加载live2d
                    MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());//显示live2d人物
                } else {//不使用live2d
                    MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());//显示普通人物
                }
                mm.missionManager.showingLive2d = true;
            }
        }

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);//九宫格patch
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);//九宫格patch
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);//九宫格patch
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);//九宫格patch
        anim.getAction(0).getFrame(17).paint(g);

        // The title adds the wOff/hOff offsets so that it moves with the panel, and it is skipped
        // while the dialog hides.
        if (!isHiding()) {
            mm.font.setSize(36);
            mm.font.drawBorderedStringWidthGradual(g, Lan.offline[1][1], area[10].centerX() + wOff, area[10].centerY() + hOff, Graphics.HCENTER | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900,3, true);
        }

        // Language types 2 and 3 use size 23 and the others use 28; the description wraps at
        // area[2].width - 30, starting 15 px in from the left edge.
        if (Lan.TYPE == 3) {
            mm.font.setSize(23);
        } else if (Lan.TYPE == 2) {
            mm.font.setSize(23);
        } else {
            mm.font.setSize(28);
        }
        mm.font.drawStringMulti(g, Lan.offline[1][0], area[2].x + 15, area[2].y + 13, Graphics.LEFT | Graphics.TOP, 0xa8565c, area[2].width - 30);


        // Label sizes are 24 for language type 3, 28 for type 2 and 32 for the others.
        if (Lan.TYPE == 3) {
            mm.font.setSize(24);
        } else if (Lan.TYPE == 2) {
            mm.font.setSize(28);
        } else {
            mm.font.setSize(32);
        }
        mm.font.drawBorderedStringWidth(g, Lan.offline[0][0], area[6].x + 5, area[6].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xce6e70, 0xffffff, 2);
        mm.font.drawBorderedStringWidth(g, Lan.offline[0][1], area[7].x + 5, area[7].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xce6e70, 0xffffff, 2);

        mm.font.setSize(32);
        // The totals are plain string concatenation with no separators, so large values only make
        // the text wider.
        mm.font.drawBorderedStringWidthRGBA(g, "" + offlineTotalSellDishSum, area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x22000000, 0x00f604, 2);
        mm.font.drawBorderedStringWidthRGBA(g, "" + offlineTotalEarnedMoney, area[9].centerX(), area[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x22000000, 0x00f604, 2);

        // Frame 1 is the pressed look; the label sits 8 px higher when the button is not pressed
        // (y offset -8 against 0), so the text follows the button face.
        mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
        mm.font.setSize(32);
        mm.font.drawBorderedStringWidth(g, Lan.offline[2][0], area[4].centerX() + 20, area[4].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);





        // Resets the colour and transform so that later drawing does not inherit this dialog's
        // state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Each player is cleared and then set to null, so a second call to clear does nothing.
     */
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
        // Only the OK area is tracked here, but the base class still receives every press.
        if (area[4].contains(x, y)) {
            okPressed = true;

            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // The dialog closes only if both the press and the release land inside area[4].
        if (okPressed && area[4].contains(x, y)) {
            mm.setActionTriggered();
            hide(false);
            mm.missionManager.showingLive2d = false;
            MGC2Main.instance.handler.hideLive2DCharacter();
            MGC2Game.instance.hideLive2DCharacter();
            // callback is set to null after use, so a repeated release cannot fire it twice.
            if (callback != null) {
                callback.callback(10);
                callback = null;
            }
        }
        okPressed = false;
        return super.pointerReleased(x, y);
    }
}
