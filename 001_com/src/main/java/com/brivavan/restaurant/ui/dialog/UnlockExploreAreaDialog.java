/*
 * Shows a small notification announcing that an explore area has been unlocked, naming the area's
 * child entry in the current language. Sprites are loaded lazily on the first paint, which also
 * plays the success sound. The first frame's collision areas supply the layout anchor. Once the
 * sprites are loaded, a press anywhere followed by a release hides the dialog and reports 10 to
 * the inherited callback. clear() releases both sprite players.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class UnlockExploreAreaDialog extends Notification {
    /**
     * ChildName is indexed by Lan.TYPE to pick the localized name that replaces {0} in the
     * message.
     */
    public Explore.ExploreBean bean;

    public UnlockExploreAreaDialog(MGC2MapManager mm, Explore.ExploreBean bean) {
        this.mm = mm;
        this.bean = bean;
    }

    public Playerr anim;
    public Playerr glow;
    public CollisionArea area[];
    public MGC2MapManager mm;
    private boolean okPressed;


    private void initRes(){
        anim = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
        glow = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
        // Everything is positioned around area[2], so the explore sprite's first frame must define
        // at least three collision areas.
        area = anim.getAction(0).getFrame(0).getCollisionAreas();
        appear = smallPanel;

        SoundPlayer.play("dish_lup_success");
    }

    @Override
    public void clear() {
        super.clear();
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (glow != null) {
            glow.clear();
            glow = null;
        }
    }

    public void paint(Graphics g, float px, float py) {
        if (cleared) return;
        super.paint(g, px, py);
        // resources are loaded lazily on first paint
        if (anim == null) initRes();


        g.setFilter(true);
        // The glow and banner share one anchor: the centre of area[2] shifted by half the HUD size
        // and raised 20 units. The message text goes 80 units below that centre.
        glow.getAction(5).getFrame(16).paintFrame(g, area[2].centerX() + Global.halfHUDW,
                area[2].centerY() - 20f + Global.halfHUDH, Global.MAIN_LOOP_N, false, 0.75f, 0.75f);
        g.setFilter(false);

        anim.getAction(2).getFrame(20).paintFrame(g, area[2].centerX() + Global.halfHUDW,
                area[2].centerY() - 20f + Global.halfHUDH);

        mm.font.setSize(32);


        mm.font.drawBorderedStringWithColor(g, Lan.explore[2][1].replace("{0}", bean.ChildName[Lan.TYPE]),
                area[2].centerX() + Global.halfHUDW,
                area[2].centerY() + 80f + Global.halfHUDH, 3, 0x60413c, 3, 999);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }


    @Override
    public boolean pointerPressed(float x, float y) {
        // Taps are ignored until paint has loaded the sprites, so the dialog cannot be dismissed
        // before it has appeared.
        if (anim == null) return false;
        okPressed = true;
        SoundPlayer.play("btn_bubble2");
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        if (anim == null) return false;
        // The press arms okPressed wherever it lands, so the matching release closes the dialog
        // regardless of position.
        if (okPressed) {
            hide(true);
            callback.callback(10);
        }
        okPressed = false;
        return super.pointerReleased(x, y);
    }
}
