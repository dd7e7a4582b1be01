/*
 * Shows a panel for buying a quantity of turnips at the user's current turnip price, with optional
 * minus and plus buttons. setData picks the icon action, the limit and whether the amount can be
 * changed. paint draws the layout from the collision areas of frame 8 and also advances the
 * hold-to-repeat stepping on each painted frame. The press handler arms buttons and makes single
 * steps, and the release handler either sends a buyTurnip request through mm.client with the user
 * id, price and amount, or on Cancel just hides the panel.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class BuyTurnipDialog extends Notification {

	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	public UserBean userBean;
	public Playerr icon;
	private boolean subPressed;
	private boolean addPressed;
	private boolean okPressed;
	private boolean cancelPressed;
	public int sum;
	public int max;
	public boolean editable;
	private long subPressTime;
	private long addPressTime;
	public int itemId;

	public BuyTurnipDialog(MGC2MapManager mm, UserBean userBean) {
		this.mm = mm;
		this.userBean = userBean;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Areas 0 to 9 of this frame are used: 5 is OK, 6 is Cancel, 7 is minus and 8 is plus.
		area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();
		appear = smallPanel;
	}

	/**
	 * A negative max is clamped to 0. When not editable, the quantity is fixed at max; when
	 * editable, it starts at 1, or at max if max is below 1.
	 */
	public void setData(int itemId, int _max, boolean _editable) {
		if (_max < 0)
			_max = 0;
		this.itemId = itemId;
		max = _max;
		editable = _editable;
		if (!_editable) {
			sum = _max;
		} else
			sum = Math.min(1, _max);
		// The icon action is picked by itemId in paint, so itemId must be a valid action of the
		// Icon_Cat sprite.
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1)
				.getFrame(120)
				.paintNinePatchP(g, area[0].centerX(), area[0].centerY(),
						32 + area[0].width, 32 + area[0].height, 0.4f);
		anim.getAction(1).getFrame(13)
				.paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(7)
				.paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(10).paintFrame(g, area[4]);
		anim.getAction(0).getFrame(8).paint(g);
		// The minus and plus buttons are drawn only when editable, and are passed 0.9f instead of
		// 1 while held.
		if (editable) {
			anim.getAction(1)
					.getFrame(8)
					.paintFrame(g, area[7], subPressed ? 0.9f : 1);
			anim.getAction(1)
					.getFrame(9)
					.paintFrame(g, area[8], addPressed ? 0.9f : 1);
		}
		icon.getAction(itemId).getFrame(0)
				.paintFrame(g, area[2], 0, 20);
		mm.button.getAction(24).frames[okPressed ? 1
				: 0].paintFrame(g, area[5]);
		mm.button.getAction(25).frames[cancelPressed ? 1
				: 0].paintFrame(g, area[6]);
		mm.font.setSize(36);
		mm.font.drawBorderedStringWidth(g, Lan.common[2][0], area[1]
				.centerX(), area[1].centerY(), Graphics.HCENTER
				| Graphics.VCENTER, 0xA6230F, 0xFFFFFF, 2);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][0],
				20 + area[5].centerX(),
				area[5].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER
						| Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
		mm.font.drawBorderedStringWidth(g, Lan.common[1][1],
				20 + area[6].centerX(),
				area[6].centerY() + (cancelPressed ? 0 : -8), Graphics.HCENTER
						| Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
		mm.font.setSize(24);
		mm.font.drawString(g, sum + "", area[3].centerX(), area[3]
				.centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);

		// The name comes from P_FortuneCatDef.datas keyed by itemId.
		mm.font.drawString(g, P_FortuneCatDef.datas.get(itemId).Name[Lan.TYPE],
				area[2].centerX(), 20 + area[2].y, Graphics.HCENTER
						| Graphics.TOP, 0);
		// The price shown is turnip_price times sum, for example 30 and 12 give 360.
		mm.font.drawString(g,
				"" + userBean.getUserData().turnip_price * sum,
				15 + area[4].centerX(), area[4].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0);
		// holding +/- for over 500 ms keeps changing the amount, in larger steps for larger amounts
		if (subPressed) {
			// Once held past 500 ms, each painted frame moves sum one step: by 1 below 100, by 5
			// from 100 to 999, and by 50 from 1000 to 9999, with no change at 10000 or above;
			// minus stops once sum reaches 1.
			long t = System.currentTimeMillis() - subPressTime;
			if (t > 500) {
				if (sum > 1) {
					if (sum < 100)
						sum--;
					else if (sum < 1000)
						sum -= 5;
					else if (sum < 10000)
						sum -= 50;
				}
			}
		} else if (addPressed) {
			long t = System.currentTimeMillis() - addPressTime;
			if (t > 500) {
				// The steps of 5 and 50 can pass max, for example max 120 and sum 118 become 123
				// on one step.
				if (sum < max) {
					if (sum < 100)
						sum++;
					else if (sum < 1000)
						sum += 5;
					else if (sum < 10000)
						sum += 50;
				}
				// The clamp pulls that 123 back to 120, so sum never ends a frame above max.
				if (sum > max)
					sum = max;
			}
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[5].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		} else if (editable && area[7].contains(x, y)) {
			// The timestamp starts the 500 ms hold timer, and the press itself makes one immediate
			// single step.
			subPressTime = System.currentTimeMillis();
			subPressed = true;
			// A single step never takes sum below 1 or above max; with max 0, sum stays 0.
			if (sum > 1) {
				sum--;
			}
		} else if (editable && area[8].contains(x, y)) {
			addPressTime = System.currentTimeMillis();
			addPressed = true;
			if (sum < max) {
				sum++;
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags are passed straight on and leave the pressed flags set, so a held button keeps
		// repeating until release.
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (okPressed && area[5].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
			// The price sent is the one read at release time, the same value paint used for the
			// total.
			mm.client.buyTurnip(userBean.getUserId(),
					userBean.getUserData().turnip_price, sum);
		} else if (cancelPressed && area[6].contains(x, y)) {
			mm.setActionTriggered();
			hide(true);
		}
		// Every release clears all the flags, which also ends any hold-repeat in paint.
		subPressed = false;
		addPressed = false;
		okPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

}
