/*
 * Shows a furniture shop list for a map inside a small panel. Its layout frame depends on how many
 * furniture entries there are: frame 22 for two, 23 for three and 24 for any other count. In that
 * layout uiArea[0] is the close button, [1] the panel background, [2] the inner background and [3]
 * the list bounds. A press inside the list sets listPressed, so later drags and the release keep
 * reaching the list even outside its bounds. Both press flags are reset on every release.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.ShopList;

import java.util.ArrayList;

public class FurnitureSetDialog extends Notification {

    public Playerr anim;
    public CollisionArea[] uiArea;
    public MGC2MapManager mm;

    public ShopList shopList;


    private boolean closePressed;
    private boolean listPressed;

    public FurnitureSetDialog(MGC2MapManager mm, ArrayList<FurnitureDefBean> furnitures, Map map){
        this.mm=mm;

        anim=new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
        // Counts of 0, 1 or four and up all fall through to the frame 24 layout.
        if(furnitures.size()==2) {
            uiArea = anim.getAction(0).getFrame(22).getReformedCollisionAreas();
        }else if(furnitures.size()==3){
            uiArea = anim.getAction(0).getFrame(23).getReformedCollisionAreas();
        }else{
            uiArea = anim.getAction(0).getFrame(24).getReformedCollisionAreas();
        }

        // The list is bounded by uiArea[3] and gets this dialog through setDialog right after it
        // is built.
        shopList =new ShopList(mm,uiArea[3],furnitures,map,false);
        shopList.setDialog ( this );

        appear =smallPanel;
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        super.paint(g,offX,offY);

        anim.getAction(1).getFrame(2).paintNinePatch(g,uiArea[1]);

        anim.getAction(1).getFrame(13).paintNinePatch(g,uiArea[2]);

        anim.getAction(1).getFrame(14).paintFrame(g,uiArea[0],closePressed?0.9f:1f);

        shopList.paint(g,offX,offY);

        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if(anim!=null){
            anim.clear();
            anim =null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {

        // The close button is tested first, so a press that lands in both areas only arms closing.
        if(uiArea[0].contains(x,y)){
            closePressed=true;
            SoundPlayer.play("btn_close");
        }else if(uiArea[3].contains(x,y)){
            listPressed=true;
            shopList.pointerPressed(x,y);
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        // Drags go to the list only while a press that began inside it is active.
        if(listPressed){
            shopList.pointerDragged(x,y);
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // The panel hides only when both the press and the release were on the close button.
        if(uiArea[0].contains(x,y)&&closePressed){
            hide(true);
        }
        // The release goes to the list wherever it lands, so a scroll or selection that ends
        // outside uiArea[3] still completes.
        if(listPressed){
            shopList.pointerReleased(x,y);
        }
        closePressed=false;
        listPressed=false;
        return super.pointerReleased(x, y);
    }
}
