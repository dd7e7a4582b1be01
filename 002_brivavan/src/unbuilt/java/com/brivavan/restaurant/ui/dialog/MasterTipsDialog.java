/*
 * Shows a fixed tips panel made from sprite frames of the "UI_Dialog" animation, placed by the
 * collision areas of action 0x33, frame 4, with text from Lan.master and Lan.common. paint draws
 * the panel pieces, labels and two buttons. The pointer handlers track a press on the close button
 * (area 1) or the OK button (area 13). A release on the same button hides the dialog with
 * hide(true).
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class MasterTipsDialog extends Notification {
	public Playerr anim;
	public CollisionArea[] area;

	public MGC2MapManager mm;

	/**
	 * Set on press and cleared on every release. While set, the close icon shrinks to 0.9 scale or
	 * the OK button shows its pressed frame.
	 */
	private boolean okPressed, closePressed;

	public MasterTipsDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// All layout comes from these areas by index: 1 is close, 2 the title, 3 and 6 headings, 9
		// and 10 labelled rows, 11 and 12 wrapped text, 13 the OK button.
		area = anim.getAction(0x33).getFrame(4).getReformedCollisionAreas();
		appear = bigPanel;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[4]);

		// Keeps the current alpha so only this one frame is drawn at half opacity, then restores
		// it before the next frames.
		float alpha = g.a;
		g.setAlpha(0.5f * alpha);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[5]);
		g.setAlpha(alpha);

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[6]);

		anim.getAction(1).getFrame(17).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[8]);
		
		// For language type 2 the frame stretches over the whole area; otherwise it is drawn
		// unscaled, 90 px right of the area's left edge and centred vertically.
		if (Lan.TYPE == 2){
			anim.getAction(0x33).getFrame(16).paintNinePatch(g, area[9]);
			anim.getAction(0x33).getFrame(16).paintNinePatch(g, area[10]);
		}else {
			anim.getAction(0x33).getFrame(16).paintFrame(g, area[9].x + 90, area[9].centerY());
			anim.getAction(0x33).getFrame(16).paintFrame(g, area[10].x + 90, area[10].centerY());
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);

		mm.font.setSize(36);
		mm.font.drawStringWithColor(g, "#444444" + Lan.master[3][1], area[3].centerX(), area[3].centerY(), 3, 9999);
		
		mm.font.setSize(28);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[3][2], area[6].centerX(), area[6].centerY(), 3, 9999);
		if (Lan.TYPE == 2){
			mm.font.setSize(24);
		}else {
			mm.font.setSize(28);
		}
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[0][8], area[9].x, area[9].centerY(), 6, 9999);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[0][7], area[10].x, area[10].centerY(), 6, 9999);
		mm.font.drawStringWithColor(g, "#c58f3b" + Lan.master[3][4], area[11].x, area[11].y, 20, area[11].width);
		mm.font.drawStringWithColor(g, "#c58f3b" + Lan.master[3][3], area[12].x, area[12].y, 20, area[12].width);
		mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, area[13]);

		mm.font.setSize(28);
		// The label sits 8 px above centre normally and 2 px above when pressed, so it sinks 6 px
		// with the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[13].centerX(), area[13].centerY() + (okPressed ? -2 : -8), 3, 0x138200, 0xFFFFFF,
				2);

		// Only the title gets the panel offset and is skipped while hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][0], area[2].x + offx, area[2].centerY() + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
					true);
		}

		// Resets colour and transform so later painting starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Close is checked first, so it wins where the two areas overlap; only close plays a
		// sound.
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		else if (area[13].contains(x, y)) {
			okPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Hides only if the release lands on the same button that was pressed; dragging off a
		// button cancels it.
		if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		else if (area[13].contains(x, y) && okPressed) {
			hide(true);
		}
		closePressed = okPressed = false;
		return super.pointerReleased(x, y);
	}
}
