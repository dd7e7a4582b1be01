/*
 * Shows a titled dialog around a scrollable FamilyIngredientsList placed in areas[4] of frame 12
 * in the UI_Family sprite. The constructor loads the list data, and paint draws the background,
 * title, close button and then the list. Presses and drags go to the list only inside its area.
 * Releases always go to it, so a gesture that leaves the area still completes. The close button
 * hides the dialog only when both press and release hit it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyIngredientsList;

public class FamilyIngredientsDialog extends Notification {

	private boolean isClose = false;
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	private CollisionArea[] areas = anim.getAction(0).getFrame(12).getReformedCollisionAreas();
	/**
	 * This initialiser reads areas[4], so it must stay after the anim and areas fields.
	 */
	private FamilyIngredientsList list = new FamilyIngredientsList(areas[4]);

	public FamilyIngredientsDialog() {
		list.initData();
	}

	@Override
	public void paint(Graphics g, float tox, float toy) {
		super.paint(g, tox, toy);
		// 背景
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		// 标题背景
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[3]);
		anim.getAction(1).getFrame(0).paintFrame(g, areas[2], isClose ? 0.9f : 1f);// 关闭按钮
		if (!isHiding()) {
			mm.font.setSize(36);
			// The title is Lan.family[12][0], drawn only while the dialog is not hiding.
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[12][0], areas[1].x, areas[1].centerY() + toy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		list.paint(g, tox, toy);
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public boolean pointerDragged(float tx, float ty) {
		if (areas[4].contains(tx, ty))
			list.pointerDragged(tx, ty);

		return super.pointerDragged(tx, ty);
	}

	@Override
	public boolean pointerPressed(float tx, float ty) {
		if (areas[4].contains(tx, ty))
			list.pointerPressed(tx, ty);
		if (areas[2].contains(tx, ty)) {
			isClose = true;
		}
		return super.pointerPressed(tx, ty);
	}

	@Override
	public boolean pointerReleased(float tx, float ty) {

		// Every release is passed to the list, even outside its area, so a drag that started
		// inside can end.
		list.pointerReleased(tx, ty);
		if (isClose && areas[2].contains(tx, ty)) {
			this.hide(true);
		}

		// Clearing isClose on every release means a press that slides off the close button does
		// not close the dialog.
		isClose = false;

		return super.pointerReleased(tx, ty);
	}

	@Override
	public void clear() {
		// clear() nulls areas, so no paint or pointer call may follow it.
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null) {
			areas = null;
		}
	}
}
