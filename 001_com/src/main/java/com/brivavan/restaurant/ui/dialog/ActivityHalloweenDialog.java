/*
 * Draws the Halloween activity panel and opens the exchange dialog from it. paint lays frames and
 * text over collision areas taken from one sprite frame, using the title and help text of exchange
 * entry 2, the player's count of item (38, 16) and the four counters of the user's activity bean.
 * Each button uses a press flag: a press over the exchange or close area sets a flag and plays a
 * sound. The release then acts only if it lands in that same area, either adding a new exchange
 * dialog or hiding this one.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityHalloweenBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ExchangeMainDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class ActivityHalloweenDialog extends Notification {

    public MGC2MapManager mm;
    public Playerr anim;
    public CollisionArea[] area;

    public ActivityHalloweenDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Every later area index refers to this frame's list, so paint and the touch handlers
        // expect at least fifteen entries (indices 0 to 14).
        area = anim.getAction(0).getFrame(112).getReformedCollisionAreas();
        appear = smallPanel;
    }

    @Override
    public void paint(Graphics g, float ax, float ay) {
        super.paint(g, ax, ay);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
        anim.getAction(0).getFrame(112).paintFrame(g);

        // Only the title is left out while the panel is hiding; the frames and all other text keep
        // drawing.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, ExchangeMainDef.datas.get(2).Name[Lan.TYPE], area[2].x + ax, area[2].centerY() + ay, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
                    true);
        }

        // Both '|' and '#' act as separators, so "a|b#c|d" yields four parts; parts 0 to 3 are
        // read below, so the configured help text must split into at least four.
        String help[] = ExchangeMainDef.datas.get(2).Help[Lan.TYPE].replace("|", "#").split("#");

        // Languages 2 and 3 draw the first two help lines at size 20 and all others at size 22;
        // positions and colours match in every branch.
        if (Lan.TYPE == 2) {

            mm.font.setSize(20);
            mm.font.drawBorderedStringWidthGradual(g, help[0], area[11].x, area[11].centerY(), 6, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
            mm.font.drawBorderedStringWidthGradual(g, help[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2,
                    true);
        } else if (Lan.TYPE == 3) {
            mm.font.setSize(20);
            mm.font.drawBorderedStringWidthGradual(g, help[0], area[11].x, area[11].centerY(), 6, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
            mm.font.drawBorderedStringWidthGradual(g, help[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2,
                    true);
        } else {
            mm.font.setSize(22);
            mm.font.drawBorderedStringWidthGradual(g, help[0], area[11].x, area[11].centerY(), 6, 0x8044D3, 0x3EFEFF, 0x04DDFF, 2, true);
            mm.font.drawBorderedStringWidthGradual(g, help[1], area[12].x, area[12].centerY(), 6, 0x8625, 0x43FF77, 0x43FF77, 2,
                    true);
        }
        mm.font.setSize(24);
        mm.font.drawBorderedStringWidthGradual(g, help[2], area[13].x, area[13].centerY(), 6, 0x6C32FF, 0xFAFFFF, 0x30FFFD, 2,
                true);
        mm.font.setSize(20);
        // The fourth help part is wrapped to the area width plus 10, and each wrapped line sits 28
        // pixels below the previous one, so three lines land at y, y+28 and y+56.
        ArrayList<String> list = mm.font.cutLine(help[3], area[14].width + 10, false);
        for (int i = 0; i < list.size(); i++) {
            mm.font.drawBorderedStringWidthGradual(g, list.get(i), area[14].x, area[14].y + i * 28, 20, 0x287CEF, 0xFFFFFF, 0xFFFFFF, 2, true);
        }
        // The pressed frame is 1, and the label is raised 5 instead of 10 pixels while pressed so
        // it follows the button image.
        mm.button.getAction(9).getFrame(exchangePressed ? 1 : 0).paintFrame(g, area[6]);
        mm.font.setSize(28);
        mm.font.drawBorderedStringWidth(g, Lan.activity[6][3], area[6].centerX(), area[6].centerY() + (exchangePressed ? -5 : -10), 3,
                0x935400, 16777215, 2);
        mm.font.setSize(24);
        int sum = mm.user.gameData.getItemSum(38, 16);
        mm.font.drawString(g, sum + "", area[5].centerX(), area[5].centerY(), 3, 0x444444);

        // The bean's counters are drawn centred in areas 7 to 10, in the order cook, explore,
        // online, visit.
        ActivityHalloweenBean halloweenBean = mm.user.gameData.activityHalloween;
        mm.font.setSize(24);
        mm.font.drawBorderedStringWidthGradual(g, halloweenBean.cook + "", area[7].centerX(), area[7].centerY(), 3, 0xF57272, 0xFFFFFF,
                0xFFBAB9, 2, true);
        mm.font.drawBorderedStringWidthGradual(g, halloweenBean.explore + "", area[8].centerX(), area[8].centerY(), 3, 0xF57272, 0xFFFFFF,
                0xFFBAB9, 2, true);
        mm.font.drawBorderedStringWidthGradual(g, halloweenBean.online + "", area[9].centerX(), area[9].centerY(), 3, 0xF57272, 0xFFFFFF,
                0xFFBAB9, 2, true);
        mm.font.drawBorderedStringWidthGradual(g, halloweenBean.visit + "", area[10].centerX(), area[10].centerY(), 3, 0xF57272, 0xFFFFFF,
                0xFFBAB9, 2, true);

        g.setColor(0xFFFFFF);

        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * Set on press and cleared after every release; paint reads them for pressed visuals.
     */
    private boolean closePressed;
    private boolean exchangePressed;

    @Override
    public boolean pointerPressed(float x, float y) {
        if (area[6].contains(x, y)) {
            SoundPlayer.play("btn_bubble2");
            exchangePressed = true;
        } else if (area[1].contains(x, y)) {
            SoundPlayer.play("btn_close");
            closePressed = true;
        }

        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {

        // A release counts only when the press began on the same button, so dragging off a button
        // and letting go elsewhere does nothing.
        if (area[6].contains(x, y) && exchangePressed) { // 兑换
            MGC2MapManager.addNotification(new ActivityHalloweenExchangeDialog(mm));
        } else if (area[1].contains(x, y) && closePressed) { // 关闭
            hide(true);
        }
        // Cleared after any release so an old press cannot fire on a later one.
        exchangePressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

}
