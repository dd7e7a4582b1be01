/*
 * Shows a dialog with a sortable staff list, four sort tabs and a close button, laid out by
 * collision areas from one sprite frame. Touches go to the list first, then to the tabs and close
 * button. A press selects a tab, and its ordering is applied on release only if the release lands
 * on the selected tab, so pressing one tab and lifting on another does not reorder. The setters
 * pass exclusions, a minimum energy and types straight to the list.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.impl.StaffEnergyPickList;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffEnergyPickDialog extends AbstractPanel {

    private boolean		closePressed;
    private MGC2MapManager	mm;
    public Playerr		ani;
    /**
     * 0-background 5-list area 6-frame 7-close button 8..11-sort tabs
     */
    public CollisionArea[]	area;

    public StaffEnergyPickList list;

    public int selectedType;

    public StaffEnergyPickDialog(MGC2MapManager mm) {
	this.mm = mm;
	ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
	// Reformed areas of action 3 frame 0 give the panel layout. Frame 2 supplies the per-item
	// areas, which are handed to the list together with the list area, index 5.
	area = ani.getAction(3).getFrame(0).getReformedCollisionAreas();

	CollisionArea[] itemAreas = ani.getAction(3).getFrame(2).getCollisionAreas();
	list = new StaffEnergyPickList(mm, this, itemAreas, area[5]);

	// Tab 3 starts selected with order 6, the same pair its release applies, so the first view
	// matches a tap on that tab.
	selectedType = 3;
	list.orderStaffList(6);
	appear = bigPanel;
    }

    @Override
    public void paint(Graphics g, float transX, float transY) {
	super.paint(g, transX, transY);
	ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);
	mm.font.setSize(32);

	for (int i = 0; i < 4; i++) {
	    // The selected tab uses frame i and the others use frame 4 + i; with selectedType 2, tab 2
	    // draws frame 2 and tab 0 draws frame 4.
	    Frame f = ani.getAction(2).getFrame((selectedType == i ? 0 : 4) + i);
	    f.paintFrame(g, area[8 + i]);
	    mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
	}

	ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + transX, area[6].centerY() + transY, area[6].width, area[6].height);
	ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + transX, area[7].centerY() + transY, closePressed ? 0.9f : 1f);
	list.paint(g, transX, transY);
	g.setColor(0xffffff);
	g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
	if (ani != null) {
	    ani.clear();
	    ani = null;
	}
	if (list != null) {
	    list.clear();
	    list = null;
	}
    }

    @Override
    public boolean pointerPressed(float x, float y) {
	// The list sees every press even when a tab or the close button is hit, and every press is
	// reported as handled.
	list.pointerPressed(x, y);
	if (area[8].contains(x, y)) {
	    selectedType = 0;
	    SoundPlayer.play("btn_bubble2");
	    return true;
	} else if (area[9].contains(x, y)) {
	    selectedType = 1;
	    SoundPlayer.play("btn_bubble2");
	    return true;
	} else if (area[10].contains(x, y)) {
	    selectedType = 2;
	    SoundPlayer.play("btn_bubble2");
	    return true;
	} else if (area[11].contains(x, y)) {
	    selectedType = 3;
	    SoundPlayer.play("btn_bubble2");
	    return true;
	} else if (area[7].contains(x, y)) {
	    closePressed = true;
	    SoundPlayer.play("btn_close");
	}
	return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {
	list.pointerReleased(x, y);
	if (area[8].contains(x, y) && selectedType == 0) {
	    list.orderStaffList(1);
	} else if (area[9].contains(x, y) && selectedType == 1) {
	    list.orderStaffList(3);
	} else if (area[10].contains(x, y) && selectedType == 2) {
	    list.orderStaffList(5);
	} else if (area[11].contains(x, y) && selectedType == 3) {
	    list.orderStaffList(6);
	} else if (area[7].contains(x, y)) {
	    mm.setActionTriggered();
	    hide(false);
	}
	closePressed = false;
	return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
	list.pointerDragged(x, y);
	return true;
    }

    /**
     * Reruns the list's current orderType, so changed filters show without changing the selected
     * tab.
     */
    public void orderStaffList() {
	list.orderStaffList(list.orderType);
    }

    public void setExcept(ArrayList<StaffBean> except) {
	list.setExcept(except);
    }

    public void addExcept(StaffBean s) {
	list.addExcept(s);
    }

    public void setMinEnergy(int minEnergy) {
	list.setMinEnergy(minEnergy);
    }

    public void setTypeOnShow(int... types) {
	// The types are replaced, not merged; with no arguments the list is left with none.
	list.clearType();
	for (int i = 0;i<types.length;i++){
	    list.addType(types[i]);
	}
    }

}
