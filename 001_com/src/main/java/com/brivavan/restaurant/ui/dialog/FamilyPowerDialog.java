/*
 * Shows a Notification dialog built around a FamilyPowerList. The constructor loads the UI_Family
 * sprite and reads its layout rectangles from frame 12 of action 0. It then builds the list
 * confined to rectangle 4. Painting draws the panels, the close icon, the heading text and then
 * the list. Touch events go to the list and to a two-step close button before the base
 * Notification handles them.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyPowerList;

public class FamilyPowerDialog extends Notification {

	/**
	 * Set by a press on the close rectangle. It draws the close frame at 0.9 instead of 1, and it
	 * must still be true on release for the dialog to hide.
	 */
	private boolean isClose = false;

	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	private CollisionArea[] areas;
	private FamilyPowerList list;

	public FamilyPowerDialog() {
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// Layout by index: 0 outer panel, 1 heading text, 2 close button, 3 inner panel, 4 list
		// region.
		areas = anim.getAction(0).getFrame(12).getReformedCollisionAreas();

		list = new FamilyPowerList(areas[4]);
		list.initData();
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[3]);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[2], isClose ? 0.9f : 1);

		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[24][0], areas[1].x + x + 8, areas[1].centerY() + y, 6, 5900296, 16776448, 16742656, 3, true);
		}

		list.paint(g, x, y);
		g.setColor(0xffffff);
		// Resets colour and transform so that whatever paints next starts from defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (areas[4].contains(x, y)) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (areas[4].contains(x, y)) {
			list.pointerPressed(x, y);
		}
		if (areas[2].contains(x, y)) {
			isClose = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Release is forwarded wherever it lands, so the list still sees the end of a gesture that
		// began inside areas[4] and moved out.
		list.pointerReleased(x, y);
		if (areas[2].contains(x, y) && isClose) {
			hide(true);
		}
		// Cleared on every release. Otherwise a press on close, a release elsewhere and a later
		// release on close would hide the dialog.
		isClose = false;
		return super.pointerReleased(x, y);
	}

}
