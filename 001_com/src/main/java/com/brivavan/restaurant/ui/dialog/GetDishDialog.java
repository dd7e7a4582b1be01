/*
 * Announces a newly obtained dish: a glow from the gashapon sprite behind the dish icon, and a
 * caption naming the dish. Any tap dismisses it and passes 10 to the callback. Sprites are loaded
 * on first paint rather than in the constructor. Until that happens, pointer input is consumed
 * without doing anything, and the success sound plays only when the popup is first drawn.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class GetDishDialog extends Notification {

    public Playerr roll;
    public Playerr icon;

    public MGC2MapManager mm;

    public CollisionArea[] area;

    private boolean okPressed;
    public int dishId;

    public GetDishDialog(MGC2MapManager mm, int dishId) {
        this.mm = mm;
        this.dishId = dishId;
        this.appear = smallPanel;
    }

    private void initRes() {
        // The sprite name gets the string from MGC2MapManager.getDeviceResStr appended, and
        // area[5] of this frame later places the caption.
        roll = new Playerr(Sys.spriteRoot + "UI_Gashapon" + MGC2MapManager.getDeviceResStr(), true, true);
        icon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);
        area = roll.getAction(5).getFrame(1).getCollisionAreas();
        SoundPlayer.play("dish_lup_success");
    }

    public void clear(){
        super.clear();
        if(roll!=null){
            roll.clear();
            roll = null;
        }
        if(icon!=null){
            icon.clear();
            icon = null;
        }
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        // Once the dialog is cleared, paint returns before initRes could create the sprites again.
        if(cleared) return;

        super.paint(g,offX,offY);

        if(roll==null)
            initRes();

        g.setFilter(true);
        // The glow frame gets Global.MAIN_LOOP_N each frame, so it changes with the main loop, at
        // half scale around the screen centre.
        roll.getAction(5).getFrame(16).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 0.5f, 0.5f);


        // The icon is drawn twice: first filtered at 1.1 scale as an enlarged backing, then
        // unfiltered at normal size on top.
        icon.getFrame(dishId).paintFrame(g, Global.halfHUDW, Global.halfHUDH, 0, false, 1.1f, 1.1f);
        g.setFilter(false);
        icon.getFrame(dishId).paintFrame(g, Global.halfHUDW, Global.halfHUDH);

        mm.font.setSize(28);
        MenuDef.MenuDefBean menuDef = MenuDef.datas.get(dishId);
        // The caption replaces {0} in Lan.dish[1][4] with the dish name in the current language,
        // Lan.TYPE. It sits at area[5] offset from the screen centre and is raised 20 pixels.
        mm.font.drawBorderedStringWidth(g, Lan.dish[1][4].replace("{0}", menuDef.Name[Lan.TYPE]), area[5].centerX()+Global.halfHUDW, area[5].centerY() - 20+Global.halfHUDH,
                Graphics.HCENTER | Graphics.VCENTER, 0x444444, 0xffffff, 3, true);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }


    @Override
    public boolean pointerPressed(float x, float y) {
        // Before the first paint, input is consumed and the dialog cannot be dismissed.
        if(roll==null)
            return true;

        okPressed=true;
        SoundPlayer.play("btn_bubble2");
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        if(roll==null)
            return true;

        if(okPressed){
            hide(true);
            // Hides before reporting 10, so the callback runs with the popup already hiding.
            callback.callback(10);
        }
        okPressed=false;
        return super.pointerReleased(x, y);
    }
}
