/*
 * Shows a dialog with a scrollable dish list, taking its layout from the collision areas of one
 * frame of a UI sprite. paint draws the panels, the close and help buttons, the title and caption,
 * a scroll thumb that follows the list's scroll position, and then the list. Drags and presses
 * inside areas[4] go to the list. A press on the close area (areas[2]) or the help area (areas[6])
 * only sets a flag, and the release acts only if that flag is set, so a tap must start and end on
 * the same button. clear frees the sprite and the list and drops the layout.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyDishSelectList;

public class FamilyKitchenDialog extends Notification {

	private MGC2MapManager mapManager;
	private Playerr anim;
	private CollisionArea[] areas;
	private FamilyDishSelectList list;
	private boolean isClose = false;
	private boolean helpPressed;

	public FamilyKitchenDialog(MGC2MapManager mapManager) {
		this.mapManager = mapManager;
		 anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every later index into areas (list, close, help, scroll track, title, caption) refers to
		// this frame's areas.
		areas = anim.getAction(60).getFrame(0).getReformedCollisionAreas();

		// The list is confined to areas[4] and filled by initData here, before the first paint
		// reaches list.paint.
		list = new FamilyDishSelectList(this.mapManager, areas[4], 7);
		list.initData();
	}

	@Override
	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);

		this.mapManager.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);

		this.mapManager.dialog.getAction(1).getFrame(15).paintNinePatch(g, areas[3]);
		// While the close button is held it is drawn at 0.9 scale as press feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, areas[2], isClose ? 0.9f : 1f);

		if(helpPressed){
			// Grey is set only around the held help icon and reset to white right after, so later
			// draws are not tinted.
			g.setColor(0x888888);
			anim.getAction(1).getFrame(126).paintFrame(g, areas[6]);
			g.setColor(0xffffff);
		}
		else anim.getAction(1).getFrame(126).paintFrame(g, areas[6]);
		
		if (!isHiding()) {
			this.mapManager.font.setSize(36);
			this.mapManager.font.drawBorderedStringWidthGradual(g, Lan.family[36][0], areas[1].x, areas[1].centerY()+ transY, 6, 0x5A0808,
					0xFFFD00, 0xFF7900, 3, true);
		}
		this.mapManager.font.setSize(28);

		this.mapManager.font.drawStringWithColor(g, Lan.family[36][2],  areas[3].centerX(), areas[3].centerY(), 3, 9999.0f);

		mapManager.dialog.getAction(60).getFrame(0).paintFrame(g);

		mapManager.dish.getAction(0).getFrame(4).paintNinePatch(g, areas[5]);

		float scrollLength = mapManager.dish.getAction(1).getFrame(6).modules[0].halfW;
		// The thumb centre is kept halfW inside each end of the track. With track x=100, width=400
		// and halfW=20 it sits at 120 at 0%, 300 at 50% and 480 at 100%.
		mapManager.dish.getAction(1).getFrame(6).paintFrame(g, areas[5].x + scrollLength + (areas[5].width - 2 * scrollLength) * list.scrollPercent, areas[5].centerY());

		if(!isHiding()){
			// On phoneType 1 the list is drawn 30 units lower.
			list.paint(g, transX, transY+ (MGC2Main.phoneType == 1 ? 30 : 0));
			
		}

		
		// Colour and transform are restored so whatever paints next starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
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
		// These checks form an else-if chain, so a press inside the list area never arms close or
		// help.
		if (areas[4].contains(x, y)) {
			list.pointerPressed(x, y);
		}
		else if(areas[2].contains(x, y)){
			isClose = true;
		}
		else if(areas[6].contains(x, y)){
			helpPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The list receives every release, even outside its area, so a drag that leaves the list
		// still ends there.
		list.pointerReleased(x, y);
		if (areas[2].contains(x, y) && isClose) {
			hide(true);
		}
		else if(areas[6].contains(x, y)){
			
			if(helpPressed) TextDialogSmall.showTextDialog(new Callback(), Lan.family[36][10],Lan.common[1][0]);
		}
		// Both flags are cleared on every release, so a held button never carries over to the next
		// tap.
		isClose = false;
		helpPressed = false;
		return super.pointerReleased(x, y);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (list != null) {
			list.clear();
		}
		if (areas != null) {
			// After clear the layout is gone, so the dialog cannot be painted or touched again.
			areas = null;
		}
	}

}
