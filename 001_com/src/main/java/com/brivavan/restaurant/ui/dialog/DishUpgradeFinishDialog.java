/*
 * Shows the result of a dish upgrade: the dish's icon, name, stars and two stat values before and
 * after, plus a glow and a random failure line when the upgrade failed or did not. setData must be
 * called before the first paint, because paint reads the menu definition, star indices and fail
 * text it fills in. paint loads the sprites on demand and lays everything out by index in uiArea.
 * The pointer handlers share the closePressed flag so that only a press and release both inside
 * the close button hide the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class DishUpgradeFinishDialog extends Notification {
    public Playerr anim;
    public Playerr arrow;
    public Playerr dishIcon;
    public MGC2MapManager mm;
    /**
     * Layout rectangles taken from frame 25 of action 0 of the dialog sprite; every draw position
     * and the close-button hit test index into this array, so it is null until initRes runs.
     */
    public CollisionArea[] uiArea;
    private MenuDef.MenuDefBean def;
    private Menu menu;

    private boolean closePressed;
    private boolean success;
    private String randomFail = "";
    /**
     * Opacity of the success glow, raised by 0.1 on each paint until it reaches 1, so the glow
     * fades in over about ten frames.
     */
    private float glowAlpha = 0;
    /**
     * Zero-based star indices into def.EXP and def.Number; lastStar is -1 when there is no earlier
     * level to show.
     */
    int lastStar;
    int currStar;

    public DishUpgradeFinishDialog(MGC2MapManager mm) {
        this.mm = mm;
        appear = smallPanel;
    }

    /**
     * Loads the three sprites and the layout; paint calls it whenever anim is null, which covers
     * both the first paint and any paint after clear().
     */
    public void initRes() {
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        dishIcon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);
        arrow = new Playerr(Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), true, true);
        uiArea = anim.getAction(0).getFrame(25).getReformedCollisionAreas();
    }

    public void setData(Menu menu, boolean success) {
        this.menu = menu;
        this.success = success;
        // A success has already raised menu.star, so the earlier level is two below it; a failure
        // left it unchanged, so it is one below. For example, star 3 gives lastStar 1 and currStar
        // 2 on success, and 2 and 2 on failure.
        lastStar = menu.star - (success ? 2 : 1);
        if (lastStar < -1) {
            lastStar = -1;
        }
        currStar = menu.star - 1;
        if (currStar < 0) {
            currStar = 0;
        }
        // Looks up the static definition whose Name, EXP, Number and Id arrays paint draws from.
        def = MenuDef.datas.get(menu.id);

        if (success) {
            SoundPlayer.play("dish_lup_success");
        }else {
            SoundPlayer.play("dish_lup_fail");
            // Picks one random line from Lan.dish[6] and puts the dish name in the current
            // language into its {0} placeholder.
            randomFail = Lan.dish[6][Tool.getRandom(Lan.dish[6].length)].replace("{0}",def.Name[Lan.TYPE]);
        }
    }

    public void paint(Graphics g, float offX, float offY) {
        if (cleared)
            return;
        super.paint(g, offX, offY);
        // The sprites are created lazily here, so no drawing below can run without uiArea.
        if (anim == null) {
            initRes();
        }
        if (glowAlpha < 1) {
            glowAlpha += 0.1f;
            if (glowAlpha > 1) {
                glowAlpha = 1;
            }
        }
        if (success) {
            float gA = g.a;
            g.setAlpha(g.a * glowAlpha);
            anim.getAction(1).getFrame(19).paintFrame(g, uiArea[0].centerX(), uiArea[0].centerY(), Global.MAIN_LOOP_N, false, 5, 5);
            g.setAlpha(gA);
        }

        anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[1]);
        anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[4]);
        anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[6]);
        anim.getAction(0).getFrame(25).paintFrame(g);
        mm.lanRes.getAction(17).getFrame(success?0:1).paintFrame(g,uiArea[26]);

        arrow.playAction(12, -1);

        arrow.paint(g, uiArea[5]);

        // The left icon always shows the dish; on failure the right icon is swapped for frame 1 of
        // action 0.
        dishIcon.getFrame(def.Id).paintFrame(g, uiArea[7].centerX(), uiArea[7].centerY() + 30);
        if (success) {
            dishIcon.getFrame(def.Id).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY() + 30);
        } else {
            dishIcon.getAction(0).getFrame(1).paintFrame(g, uiArea[8].centerX(), uiArea[8].centerY() + 30);
        }


        // A lastStar of -1 has no entry in the EXP and Number arrays, so zeros are drawn in their
        // place.
        if (lastStar >= 0) {
            mm.font.drawBoldString(g, "" + def.EXP[lastStar], uiArea[9].x + 65, uiArea[9].centerY(), 3,
                    0x514A44);
            mm.font.drawBoldString(g, "" + def.Number[lastStar], uiArea[11].x + 65, uiArea[11].centerY(), 3,
                    0x514A44);
        } else {
            mm.font.drawBoldString(g, "0", uiArea[9].x + 65, uiArea[9].centerY(), 3,
                    0x514A44);
            mm.font.drawBoldString(g, "0", uiArea[11].x + 65, uiArea[11].centerY(), 3,
                    0x514A44);
        }


        mm.font.drawBoldString(g, "" + def.EXP[currStar], uiArea[10].x + 65, uiArea[10].centerY(), 3,
                0x514A44);
        mm.font.drawBoldString(g, "" + def.Number[currStar], uiArea[12].x + 65, uiArea[12].centerY(), 3,
                0x514A44);


        // Draws five empty star slots and fills the first lastStar + 1 of them; for example,
        // lastStar 2 fills three slots.
        for (int i = 0; i < 5; i++) {
            anim.getAction(1).getFrame(20).paintFrame(g, uiArea[13 + i]);
            if (i < lastStar + 1) {
                anim.getAction(1).getFrame(21).paintFrame(g, uiArea[13 + i]);
            }
        }

        // Levels past five reuse the same slots: lastStar 6 (seven stars) overlays the first two
        // slots with a frame from the dish sprite.
        for (int i = 0; i < 5; i++) {
            if (i < lastStar - 4) {
                mm.dish.getAction(3).getFrame(2).paintFrame(g, uiArea[13 + i]);
            }
        }

        for (int i = 0; i < 5; i++) {
            anim.getAction(1).getFrame(20).paintFrame(g, uiArea[18 + i]);
            if (i < currStar + 1) {
                anim.getAction(1).getFrame(21).paintFrame(g, uiArea[18 + i]);
            }
        }

        for (int i = 0; i < 5; i++) {
            if (i < currStar - 4) {
                mm.dish.getAction(3).getFrame(2).paintFrame(g, uiArea[18 + i]);
            }
        }

        // If the name is wider than the text box at size 36, the font is scaled down by box width
        // over text width so the name fits.
        mm.font.setSize(36);
        float w = mm.font.getWidth(def.Name[Lan.TYPE]);
        if (w > uiArea[24].width) {
            mm.font.setScale(uiArea[24].width / w);
        }
        mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[23].centerX(), uiArea[23].centerY(), 3, 0xFFFFFF);

        String s = success? def.Name[Lan.TYPE]:randomFail;
        w = mm.font.getWidth(s);
        if (w > uiArea[24].width) {
            mm.font.setScale(uiArea[24].width / w);
        }
        mm.font.drawString(g, s, uiArea[24].centerX(), uiArea[24].centerY(), 3, 0xFFFFFF);


        // The button frame and the label's vertical offset both change while closePressed is set,
        // so the button shows a pressed state.
        mm.button.getAction(24).getFrame(closePressed ? 1 : 0).paintFrame(g, uiArea[3].centerX(), uiArea[3].centerY());

        mm.font.setSize(28);

        mm.font.drawBorderedStringWidth(g, Lan.dish[2][1], uiArea[3].centerX() + 30,
                uiArea[3].centerY() + (closePressed ? -2 : -10), 3, 0x138200,
                0xFFFFFF, 2);

        g.setColor(0xFFFFFF);

        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases the sprites and nulls them, so the next paint reloads them through initRes.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (dishIcon != null) {
            dishIcon.clear();
            dishIcon = null;
        }
        if (arrow != null) {
            arrow.clear();
            arrow = null;
        }
    }


    public boolean pointerPressed(float sx, float sy) {
        // Before the layout exists there is nothing to hit-test, so the event goes straight to the
        // base class.
        if (anim == null) return super.pointerPressed(sx, sy);

        if (uiArea[3].contains(sx, sy)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }

        return super.pointerPressed(sx, sy);
    }

    public boolean pointerReleased(float sx, float sy) {
        if (anim == null) return super.pointerReleased(sx, sy);

        // Hides only when this release is inside the button and the press was too; every release
        // clears the flag.
        if (uiArea[3].contains(sx, sy) && closePressed) {
            this.hide(true);
        }

        closePressed = false;

        return super.pointerReleased(sx, sy);
    }
}
