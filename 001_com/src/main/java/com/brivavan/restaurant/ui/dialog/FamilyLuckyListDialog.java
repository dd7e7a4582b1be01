/*
 * Shows a dialog listing lottery records, laid out from frame 26 of action 0 of the family UI
 * sprite. The constructor takes the records, builds a FamilyLucklyList in areas[4] with this
 * dialog as its owner, and fills it before painting. paint draws the panels, the close button, the
 * title while not hiding, and the list. Drags and presses inside the list area go to the list,
 * while the list receives every release. A release in the close area dismisses the dialog, and
 * clear frees and nulls both the sprite and the list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyLucklyList;

import java.util.ArrayList;

public class FamilyLuckyListDialog extends Notification {

	private MGC2MapManager mapManager;
    private Playerr anim;
    private CollisionArea[] areas;
    private boolean closePressed;
    private ArrayList<LotteryRecordBean> recordBeans;
    private FamilyLucklyList familylist;
    
    
    public FamilyLuckyListDialog(ArrayList<LotteryRecordBean> recordBeans) {
    	// The map manager is taken from the shared MGC2MapManager.instance rather than passed in.
    	this.mapManager = MGC2MapManager.instance;
        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        areas = anim.getAction(0).getFrame(26).getReformedCollisionAreas();
    
        this.recordBeans = recordBeans;
        
        // The list gets a reference back to this dialog along with its area and the records.
        familylist = new FamilyLucklyList(this,areas[4],recordBeans);
        familylist.initData();
    }

    @Override
    public void paint(Graphics g, float transX, float transY) {
        super.paint(g, transX, transY);



        mapManager.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
        mapManager.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[3]);
        // The close button shrinks to 0.9 while closePressed is set.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[2], closePressed ? 0.9f : 1f);

        // The title is skipped while hiding and follows transY vertically.
        if (!isHiding()) {
            mapManager.font.setSize(36);
            mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[32][12], areas[1].x, areas[1].centerY() + transY, 6, 0x5A0808,
                                                            0xFFFD00, 0xFF7900, 3, true);
        }
      
        familylist.paint(g, transX, transY);
     
       

        // Colour and transform are reset so later painting is not affected.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);

    }

    

    @Override
    public boolean pointerDragged(float x, float y) {
        if (areas[4].contains(x, y)) {
        	familylist.pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        if (areas[2].contains(x, y)) {
            closePressed = true;
        }
        if (areas[4].contains(x, y)) {
        	familylist.pointerPressed(x, y);
        }
        return super.pointerPressed(x, y);
    }

   
    @Override
    public boolean pointerReleased(float x, float y) {
        // Any release inside areas[2] dismisses, whether or not the press began there.
        // closePressed only changes how the button is drawn.
        if (areas[2].contains(x, y)) {
            this.dismiss();
        }
        // The list receives every release, so a drag that ends outside areas[4] still completes.
        familylist.pointerReleased(x, y);
        
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    @Override
    public void clear() {
        super.clear();
        // anim and familylist are nulled after clearing, so a second clear skips them.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (familylist != null) {
        	familylist.clear();
        	familylist = null;
        }
    }

	
}
