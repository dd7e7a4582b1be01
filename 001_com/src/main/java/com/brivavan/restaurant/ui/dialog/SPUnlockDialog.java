/*
 * Shows a dialog that announces a newly unlocked special customer. It draws a fading-in glow, the
 * customer's card and name, and an OK button. Its resources load the first time paint runs, and
 * the pointer handlers consume input and do nothing until then. setData must supply a record
 * before the first paint, because paint reads record.customerId without checking. Releasing on OK
 * hides the dialog and passes 10 to callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SPUnlockDialog extends Notification {

	public Playerr anim;
	public MGC2MapManager mm;
	public CollisionArea[] area;
	public CollisionArea[] cardArea;
	public SpCustomerRecord record;
	/**
	 * Rises by 0.1 per frame, so the glow reaches full strength after ten paints.
	 */
	private float glowAlpha = 0;
	private boolean okPressed;

	public SPUnlockDialog(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
	}

	/**
	 * Loads the dialog sprites and reads the card layout. The card areas give the icon position
	 * (0) and the name box (1), measured from the card centre.
	 */
	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(20).getReformedCollisionAreas();
		cardArea = mm.staffIconRect.getAction(7).getFrame(1).getCollisionAreas();
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		// The record is dropped so a cleared dialog keeps no customer data.
		record = null;
	}

	public void setData(SpCustomerRecord record) {
		this.record = record;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if (cleared) {
			return;
		}
		super.paint(g, x, y);
		if (anim == null) {
			initRes();
		}
		if (glowAlpha < 1) {
			glowAlpha += 0.1f;
			if (glowAlpha > 1) {
				glowAlpha = 1;
			}
		}
		// The current alpha is saved and restored so the glow's fade does not affect the later
		// drawing.
		float tmpAlpha = g.a;
		g.setAlpha(g.a * glowAlpha);
		// The glow turns with the main-loop counter and is drawn at five times its size.
		anim.getAction(1).getFrame(19).paintFrame(g, area[0].centerX(), area[0].centerY(), Global.MAIN_LOOP_N, false, 5f, 5f);
		g.setAlpha(tmpAlpha);
		anim.getAction(1).getFrame(120).paintNinePatchP(g, area[0].centerX(), area[0].centerY(), area[0].width + 32, area[0].height + 32, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(5).paint(g);

		StaffDef.StaffDefBean bean = StaffDef.datas.get(record.customerId);
		mm.staffIconRect.getAction(7).getFrame(1).paintFrame(g, area[2]);
		mm.staffIcon.getAction(0).getFrame(record.customerId).paintFrame(g, area[2].centerX() + cardArea[0].centerX(), area[2].centerY() + cardArea[0].centerY());

		mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[3]);
		mm.font.setSize(20);
		float tmpWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
		// Shrinks the name so it fits the card width minus 10. For example, a 120-wide name on a
		// 100-wide card is scaled to 90/120 = 0.75.
		if (tmpWidth > cardArea[1].width - 10) {
			float scaleTmp = (cardArea[1].width - 10) / tmpWidth;
			mm.font.setScale(scaleTmp);
		}
		mm.font.drawString(g, bean.Name[Lan.TYPE], area[2].centerX() + cardArea[1].centerX(), area[2].centerY() + cardArea[1].centerY(), 3, 0xFFFFFF);
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.explore[4][0].replace("{0}", bean.Name[Lan.TYPE]), area[1].centerX(), area[1].centerY(),
				3, 0xA32411, 0xFFFFFF, 2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.explore[4][1], 20 + area[3].centerX(), area[3].centerY()+(okPressed?0:-8),
				3, 0x138200, 0xFFFFFF, 2);
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (anim == null) {
			// Returning true before resources exist consumes the touch and skips the area checks,
			// which would otherwise read a null area.
			return true;
		}
		if (area[3].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (anim == null) {
			return true;
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null) {
			return true;
		}
		// callback is called without a null check, so a callback must be set before OK is
		// released.
		if (okPressed && area[3].contains(x, y)) {
			hide(true);
			callback.callback(10);
		}
		okPressed = false;
		return super.pointerReleased(x, y);
	}

}
