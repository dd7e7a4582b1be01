/*
 * Shows a fixed tips panel whose layout comes from the collision areas of one sprite frame, read
 * once in the constructor. Each frame, paint draws nine-patch backgrounds and localized text into
 * those areas by index. The close button (area 1) and the OK button (area 13) each keep a pressed
 * flag. pointerPressed sets the flag, paint draws the pressed look from it, and pointerReleased
 * hides the panel only when the release lands on the same button, then clears both flags.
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
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean closePressed;
	private boolean okPressed;

	public MasterTipsDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Every area is reached by its position in this frame's collision list, and the highest
		// index used is 13, so the frame must supply at least 14 areas.
		area = anim.getAction(51).getFrame(4).getReformedCollisionAreas();
		appear = bigPanel;
	}

	@Override
	public void paint(Graphics g, float realx, float realy) {
		super.paint(g, realx, realy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[4]);

		// The current alpha is saved and restored so that only area 5 is drawn at half opacity: at
		// alpha 1 it becomes 0.5 for this one call and then goes back to 1.
		float a = g.a;
		g.setAlpha(a * 0.5f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[5]);
		g.setAlpha(a);

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[6]);

		anim.getAction(1).getFrame(17).paintNinePatch(g, area[7]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[8]);
		// For Lan.TYPE 2 the frame is stretched over areas 9 and 10. Otherwise it is drawn at its
		// own size, 90 px right of each area's left edge and centred vertically.
		if (Lan.TYPE == 2) {
			anim.getAction(51).getFrame(16).paintNinePatch(g, area[9]);
			anim.getAction(51).getFrame(16).paintNinePatch(g, area[10]);
		} else {
			anim.getAction(51).getFrame(16).paintFrame(g, area[9].x + 90, area[9].centerY());
			anim.getAction(51).getFrame(16).paintFrame(g, area[10].x + 90, area[10].centerY());
		}
		// The close frame is drawn with factor 0.9 while it is held and 1 otherwise, so the press
		// shows until release.
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		mm.font.setSize(36);
		mm.font.drawStringWithColor(g, "#444444" + Lan.master[3][1], area[3].centerX(), area[3].centerY(),
				3, 9999f);

		mm.font.setSize(28);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[3][2], area[6].centerX(), area[6].centerY(),
				3, 9999f);

		// Labels for Lan.TYPE 2 use a 24 px font instead of 28, matching the stretched frames
		// drawn for that type above.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[0][8], area[9].x, area[9].centerY(),
				6, 9999f);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.master[0][7], area[10].x, area[10].centerY(),
				6, 9999f);

		mm.font.drawStringWithColor(g, "#c58f3b" + Lan.master[3][4], area[11].x, area[11].y,
				20, area[11].width);

		mm.font.drawStringWithColor(g, "#c58f3b" + Lan.master[3][3], area[12].x, area[12].y,
				20, area[12].width);

		// The OK button uses frame 1 while held and frame 0 otherwise. Its label is lifted by only
		// 2 px instead of 8 when held, so the text moves down with the pressed face.
		mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, area[13]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0], area[13].centerX(),
				area[13].centerY() + (okPressed ? -2 : -8), 3, 0x138200, 0xFFFFFF, 2);

		// The title is skipped while the panel hides, and unlike the other text it is shifted by
		// realx/realy.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][0], area[2].x + realx, area[2].centerY() + realy,
					6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		// Color and transform are reset so that whatever paints after this panel starts from
		// defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The null check lets clear run more than once; paint must not run after clear, because
		// anim is then null.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Close is tested first, so a point inside both areas counts as close.
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[13].contains(x, y)) {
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
		// A press that starts on a button but is released elsewhere does nothing. The flags are
		// cleared on every release, whatever it hit.
		if (area[1].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[13].contains(x, y) && okPressed) {
			hide(true);
		}
		closePressed = false;
		okPressed = false;
		return super.pointerReleased(x, y);
	}

}
