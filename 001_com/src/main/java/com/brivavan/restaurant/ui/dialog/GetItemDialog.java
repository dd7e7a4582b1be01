/*
 * Announces a reward of any item type: a glow behind the item icon, and a caption with the item
 * name and quantity. Any tap dismisses it and passes 10 to the callback. The glow sprite and
 * caption layout are loaded on first paint. Unlike the dish popup, the pointer methods do not wait
 * for that load.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class GetItemDialog extends Notification {

    public Playerr glow;

    public MGC2MapManager mm;

    public CollisionArea[] area;

    private boolean okPressed;
    public int itemType, itemId, sum;

    public GetItemDialog(MGC2MapManager mm, int itemType, int itemId, int sum) {
        this.mm = mm;
        this.itemType = itemType;
        this.itemId = itemId;
        this.sum = sum;
        this.appear = smallPanel;
    }



    public void clear(){
        super.clear();
        if(glow!=null){
            glow.clear();
            glow = null;
        }

    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        // After clear, paint returns early, so the glow sprite is not created again.
        if(cleared) return;

        super.paint(g,offX,offY);

        // The sprite is loaded lazily here, and area[5] of its frame places the caption.
        if(glow==null) {
            glow = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
            area = glow.getAction(5).getFrame(1).getCollisionAreas();
        }

        g.setFilter(true);
        glow.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 0.5f, 0.5f);

        // The icon is drawn twice at the same scale, first with filtering on and then with it off.
        mm.user.drawIcon(g, itemType, itemId, Global.halfHUDW, Global.halfHUDH, 1);

        g.setFilter(false);
        mm.user.drawIcon(g, itemType, itemId, Global.halfHUDW, Global.halfHUDH, 1);

        mm.font.setSize(28);
        String mt = RewardBean.getItemName(itemType, itemId);
        // The name from RewardBean replaces {0} in Lan.staff[13][0], and " x" plus the count
        // follows, so a count of 3 ends in " x3". The caption is raised 20 pixels above area[5].
        mm.font.drawBorderedStringWidth(g, Lan.staff[13][0].replace("{0}", mt) + " x" + sum, area[5].centerX()+Global.halfHUDW, area[5].centerY() - 20+Global.halfHUDH,
                Graphics.HCENTER | Graphics.VCENTER, 0x444444, 0xffffff, 3, true);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }


    @Override
    public boolean pointerPressed(float x, float y) {
        // A press anywhere arms dismissal, even before the first paint.
        okPressed=true;
        SoundPlayer.play("btn_bubble2");
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Hides first and then reports 10 to the callback, only when a press was armed.
        if(okPressed){
            hide(true);
            callback.callback(10);
        }
        okPressed=false;
        return super.pointerReleased(x, y);
    }
}
