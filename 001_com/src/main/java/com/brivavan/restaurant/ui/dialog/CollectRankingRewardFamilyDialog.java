/*
 * Shows the same three-row rank reward table as the player version, but fills each row from the
 * RewardFM list of the first three CollectRankRewardDefDef.datas entries. The layout is read from
 * frame 81 of the dialog sprites, and the badges come from the package icon sprites. A press sets
 * a flag, and a release inside that same area hides the panel with hide(true).
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.CollectRankRewardDefDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class CollectRankingRewardFamilyDialog extends Notification {

    public Playerr anim;
    public Playerr icon;

    /**
     * Slots used: 0 to 2 backgrounds, 3 OK, 4 close, 5 to 7 badges, 8 to 10 range labels, 11 to 13
     * count columns, 14 title.
     */
    public CollisionArea[] area;
    private boolean closePressed;
    private boolean okPressed;
    public MGC2MapManager mm;

    public CollectRankingRewardFamilyDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_GamePkg", true, true);
        area = anim.getAction(0).getFrame(81)
                .getReformedCollisionAreas();

        appear = smallPanel;
    }

    @Override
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

    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);

        // The nine-patch backgrounds come first, so frame 81 and all the text draw over them.
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(28).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[4], closePressed ? 0.9f : 1);
        anim.getAction(0).getFrame(81).paintFrame(g);

        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.collectScore[1][2],
                    area[14].x + px, area[14].centerY() + py, 6, 0x5a0808,
                    0xfffd00, 0xff7900, 3, true);
        }

        mm.font.setSize(28);
        mm.button.getAction(3).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
        mm.font.drawBorderedStringWidth(g, Lan.activity[5][1], area[3].centerX(),
                area[3].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        mm.font.setSize(20);
        // Reads datas indexes 0 to 2, so fewer than three entries would stop painting.
        for (int i = 0; i < 3; i++) {
            CollectRankRewardDefDef.CollectRankRewardDefDefBean bean = CollectRankRewardDefDef.datas.get(i);
            // With limits 11 and 50, the placeholder {0} becomes "11~50".
            String rankStr = Lan.collectScore[1][3].replace("{0}", "" + bean.LowerLimit+"~"+bean.UpperLimit);
            // The backing is sized to the text width plus 20 and to the height of the first module
            // of frame 54.
            float nw = mm.font.getWidth(rankStr) + 20;
            float nh = anim.getAction(1).getFrame(54).modules[0].height;
            anim.getAction(1).getFrame(54).paintNinePatch(g, area[8 + i].centerX(), area[8 + i].centerY(), nw, nh);
            mm.font.drawString(g, rankStr, area[8 + i].centerX(), area[8 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

            // The badge index runs backwards: row 0 paints icon action 2 and row 2 paints action
            // 0.
            icon.getAction(2 - i).getFrame(0).paintFrame(g, area[5 + i].centerX(), area[5 + i].centerY(), 0.9f);

            // Each reward sits 50 lower than the one before, so the second item (j = 1) draws its
            // icon 130 below the top of the label area.
            for (int j = 0; j < bean.RewardFM.size(); j++) {
                RewardBean rb = bean.RewardFM.get(j);
                mm.user.drawIcon(g, rb.type, rb.id, area[8 + i].x + 20, area[8 + i].y + 80 + j * 50, 0.43f);
                mm.activityFont.drawString(g, "x" + rb.getItemSum(), area[11 + i].x + 90, area[11 + i].y + 40 + j * 50, Graphics.VCENTER | Graphics.HCENTER);
            }
        }


        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerPressed(float px, float py) {
        if (area[4].contains(px, py)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[3].contains(px, py)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(px, py);
    }

    @Override
    public boolean pointerReleased(float px, float py) {
        // Close and OK both record the action and hide the panel; the flags are reset on every
        // release.
        if (area[4].contains(px, py) && closePressed) {
            mm.setActionTriggered();
            hide(true);
        } else if (area[3].contains(px, py) && okPressed) {
            mm.setActionTriggered();
            hide(true);
        }
        okPressed = false;

        closePressed = false;
        return super.pointerReleased(px, py);
    }

}
