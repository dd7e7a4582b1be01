/*
 * Shows a reward panel that lists each entry of MarryActiveRewardDef.datas as a row with an
 * active-point label, a package icon and its rewards with their counts. Every element is placed on
 * rectangles read once from one sprite frame. Both buttons use the same press-then-release
 * pattern: a press inside a button sets its flag, and a release inside the same button hides the
 * panel.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveRewardDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveRewardDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class MarryDailyActiveRewardDialog extends Notification {
    public Playerr anim;

    public Playerr icon;

    /**
     * Layout rectangles, indexed by role: 0–2 are panels, 3 is OK, 4 is close, 14 is the title,
     * and 5+i, 8+i and 11+i belong to reward row i. The step of three between those groups leaves
     * room for at most three rows.
     */
    public CollisionArea[] area;

    public MGC2MapManager mm;

    /**
     * Set when a press lands on the close area. It shrinks the button to 0.9 scale and must be
     * true for the release to close the panel.
     */
    private boolean closePressed;

    private boolean okPressed;

    public MarryDailyActiveRewardDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
        area = anim.getAction(0).getFrame(81).getReformedCollisionAreas();
        appear = smallPanel;
    }

    @Override
    public void clear() {
        // Null checks make a second clear() call a no-op after the sprites are freed.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    @Override
    public void paint(Graphics g, float cx, float cy) {
        super.paint(g, cx, cy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1);
        anim.getAction(0).getFrame(81).paintFrame(g);
        // The title is offset by cx and cy explicitly, and it is skipped while the panel is
        // hiding.
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.activity[5][2], area[14].x + cx, area[14].centerY() + cy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        mm.font.setSize(28);
        mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
        // The label sits 10 px above centre when the button is up and 5 px when it is pressed, so
        // it follows the sunken button face.
        mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(), area[3].centerY() + (okPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);
        mm.font.setSize(20);
        for (int i = 0; i < MarryActiveRewardDef.datas.size(); i++) {
            ActiveRewardDefBean bean = MarryActiveRewardDef.datas.get(i);
            // Fills the {0} placeholder with the row's threshold; for example, ActivePoint 50
            // turns the placeholder into "50".
            String text = Lan.activity[5][0].replace("{0}", "" + bean.ActivePoint);
            // The 20 px adds 10 px of padding on each side. The height comes from the frame's
            // first module, so only the width stretches to fit the text.
            float w = mm.font.getWidth(text) + 20;
            float h = anim.getAction(1).getFrame(54).modules[0].height;
            anim.getAction(1).getFrame(54).paintNinePatch(g, area[8 + i].centerX(), area[8 + i].centerY(), w, h);
            mm.font.drawString(g, text, area[8 + i].centerX(), area[8 + i].centerY(), 3, 0xFFFFFF);

            icon.getAction(3 + i).getFrame(0).paintFrame(g, area[5 + i].centerX(), area[5 + i].centerY(), 0.9f);


            for (int j = 0; j < bean.Reward.size(); j++) {
                RewardBean reward = bean.Reward.get(j);
                // Rewards are stacked 50 px apart, starting 80 px below the row's top; for
                // example, j = 2 lands at y + 180.
                mm.user.drawIcon(g, reward.type, reward.id, area[8 + i].x + 20, area[8 + i].y + 80 + j * 50, 0.43f);
                mm.activityFont.drawString(g, "x" + reward.getItemSum(), area[11 + i].x + 90, area[11 + i].y + 40 + j * 50, 3);
            }
        }

        // Restores the colour and transform so later drawing is not affected by this panel.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }


    @Override
    public boolean pointerPressed(float x, float y) {
        // A press only records which button was hit and plays a sound. Close is tested first, so
        // it wins where the areas overlap.
        if (area[4].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[3].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // An action needs both the press and the release inside the same button.
        if (area[4].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(true);
        } else if (area[3].contains(x, y) && okPressed) {
            mm.setActionTriggered();
            hide(true);
        }
        // The flags are cleared on every release, so sliding off a button cancels it.
        okPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }
}
