/*
 * Shows the gifts received from opening a package. setData must be called before the first paint,
 * because paint builds the sprite, layout and GiftList lazily from the gift count and plays the
 * reward sound at that moment. Until then every pointer handler returns true and ignores input.
 * Presses in the list area forward press, drag and release to the list. Releasing on OK closes the
 * dialog. A press and release both outside the panel also close it and report 10 to the callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.GiftList;

import java.util.ArrayList;

public class OpenGiftPkgDialog extends Notification {
	public MGC2MapManager mm;

	public Playerr anim;

	private boolean okPressed;
	private boolean outPressed;
	private boolean listPressed;

	public GiftList list;
	private ArrayList<GiftBean> gifts;

	public CollisionArea[] area;
	public CollisionArea[] area1;
	public CollisionArea[] area2;
	public CollisionArea[] area3;
	public CollisionArea[] area4;
	/**
	 * Fade-in level for the glow, raised by 0.1 per frame and reaching 1 after ten frames.
	 */
	private float glowAlpha = 0.0f;

	public OpenGiftPkgDialog(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
	}

	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area1 = anim.getAction(0).getFrame(32).getReformedCollisionAreas();
		area2 = anim.getAction(0).getFrame(15).getReformedCollisionAreas();

		area3 = anim.getAction(0).getFrame(30).getReformedCollisionAreas();

		area4 = anim.getAction(0).getFrame(31).getReformedCollisionAreas();

		// The layout depends on the gift count. Zero or one gift uses frame 32, two use 15, three
		// use 30, and more use 31, so 5 gifts get the frame 31 layout.
		if (gifts.size() <= 1) {
			area = area1;
		} else if (gifts.size() <= 2) {
			area = area2;
		} else if (gifts.size() == 3) {
			area = area3;
		} else {
			area = area4;
		}

		// The list is confined to area[4] of the chosen layout; the layout's other areas are used
		// as panel bounds (0), background (1), OK button (2) and title (3).
		list = new GiftList(mm, area[4], gifts);

		SoundPlayer.play("get_reward");
	}

	public void setData(ArrayList<GiftBean> gifts) {
		this.gifts = gifts;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Once cleared, nothing is drawn, and anim is not rebuilt.
		if (cleared) {
			return;
		}

		super.paint(g, offx, offy);

		if (anim == null) {
			initRes();
		}

		if (glowAlpha < 1f) {
			glowAlpha += 0.1f;
			if (glowAlpha > 1f) {
				glowAlpha = 1f;
			}
		}
		// The current alpha is saved and multiplied in, so the dialog's own fade still applies,
		// and it is restored afterwards so the glow level does not leak into later draws.
		float alpha = g.a;
		g.setAlpha(glowAlpha * g.a);
		anim.getAction(1).getFrame(19).paintFrame(g, area[0].centerX(), area[0].centerY(), Global.MAIN_LOOP_N, false, 5, 5);
		g.setAlpha(alpha);

		anim.getAction(1).getFrame(120)
				.paintNinePatchP(g, area[0].centerX(), area[0].centerY(), 32 + area[0].width,
						32 + area[0].height, 0.4f);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]); // background
		list.paint(g, 0, 0);
		mm.button.getAction(3).getFrame(okPressed ? 1 : 0).paintFrame(g, area[2]);
		mm.font.setSize(32);
		mm.font.drawString(g, Lan.common[35][0], area[3].centerX(), area[3].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
		mm.font.setSize(32);
		mm.font.drawBorderedString(g, Lan.common[35][1], area[2].centerX(),
				area[2].centerY() + (okPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER,
				0x138200, 0xFFFFFF);

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (anim == null) {
			return true;
		}
		if (area[2].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[4].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
		}

		// Checked apart from the buttons, so a press outside the panel is recorded whatever else
		// was hit.
		if (!area[0].contains(x, y)) {
			outPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (anim == null) {
			return true;
		}
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null) {
			return true;
		}
		// While a list gesture is active, the release goes only to the list and OK is not checked.
		if (listPressed) {
			list.pointerReleased(x, y);
		} else if (area[2].contains(x, y)) {
			if (okPressed) {
				mm.setActionTriggered();
				// Unlike the outside-tap close, OK closes without calling the callback.
				hide(true);
			}
		}

		if (!area[0].contains(x, y)) {
			if (outPressed) {
				mm.setActionTriggered();
				hide(true);
				callback.callback(10);
			}
		}
		// All press flags are cleared on every release, so each gesture starts fresh.
		outPressed = false;
		okPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}
}
