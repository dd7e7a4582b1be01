/*
 * Shows family missions in a FamilyMissionList placed in areas[4] of UI_Family action 0 frame 9.
 * Painting draws the panel, header strip, close button and a language-resource title, then the
 * list. Presses and drags are passed to the list only inside areas[4]. A press then release on
 * areas[1] closes the dialog through dismiss().
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyMissionList;

public class FamilyMissionDialog extends Notification {
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	private CollisionArea[] areas;
	private FamilyMissionList list;
	private boolean isClose = false;

	public FamilyMissionDialog() {
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// Used by index: 0 panel, 1 close button, 2 header strip, 3 title image, 4 list bounds.
		areas = anim.getAction(0).getFrame(9).getReformedCollisionAreas();
		list = new FamilyMissionList(this.areas[4]);
		list.initData();
	}

	public void paint(Graphics g, float wox, float woy) {
		super.paint(g, wox, woy);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[2]);
		this.anim.getAction(1).getFrame(0).paintFrame(g, this.areas[1], this.isClose ? 0.9f : 1.0f);
		this.mm.lanRes.getAction(40).getFrame(0).paintFrame(g, this.areas[3]);
		this.list.paint(g, wox, woy);
	}

	public boolean pointerDragged(float x, float y) {
		if(this.areas[4].contains(x, y)){
			this.list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerPressed(float x, float y) {
		if(this.areas[4].contains(x, y)){
			this.list.pointerPressed(x, y);
		}
		if (this.areas[1].contains(x, y)) {
			this.isClose = true;
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		// Closes only if the press that armed isClose was also on areas[1]. The list still
		// receives this release afterwards, wherever it lands.
		if (this.areas[1].contains(x, y) && isClose) {
			dismiss();
		}
		list.pointerReleased(x, y);
		// Reset on every release, so a release off the button cancels the close.
		this.isClose = false;
		return super.pointerReleased(x, y);
	}

	public void clear() {
		super.clear();
	}
}
