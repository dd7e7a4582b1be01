/*
 * Shows a gift picker for a Staff on the map, drawing the player's owned gifts into up to 28 slots
 * of a layout shared by all instances. Each paint rebuilds the gift list from game data in
 * gift-definition order. pointerPressed selects the touched slot and queues a delayed tip, and a
 * release on that same slot sends the gift through the client and hides the dialog. Gifts of
 * quality 3 or more go through a confirmation dialog first.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class SendGiftToStaffDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim, icon;

	/**
	 * Loaded once from frame 21 of action 0; area[2] is the close button and areas 5 to 32 are the
	 * 28 gift slots.
	 */
	public static CollisionArea[] area;
	/**
	 * Refilled on each paint, so the touch handlers see the list as last drawn.
	 */
	private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();
	private boolean cancelPressed;
	/**
	 * -1 when nothing is held, otherwise the slot index, with slot n drawn in area[n + 5].
	 */
	private int selectedGift = -1;
	private Staff staff;

	public SendGiftToStaffDialog(MGC2MapManager mm) {
		super();
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			area = anim.getAction(0).getFrame(21)
					.getReformedCollisionAreas();
		}

		icon = new Playerr(Sys.spriteRoot + "Icon_Gift", true, true);

		appear = smallPanel;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[9][1],
					area[1].x + offx, area[1].centerY() + offy,
					6, 0x5A0808, 0xFFFD00,
					0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14)
				.paintFrame(g, area[2], cancelPressed ? 0.9f : 1f);
		float alpha = g.a;
		int i;
		// Half-alpha empty backgrounds for all 28 slots, painted before the owned gifts are drawn
		// over the first ones.
		for (i = 5; i < 33; i++) {
			g.setAlpha(alpha * 0.5f);
			anim.getAction(4)
					.getFrame(0)
					.paintFrame(g, area[i],
							this.selectedGift == i - 5 ? 0.9f : 1f);
			g.setAlpha(alpha);
		}
		beans.clear();

		// Keeps the first owned gift for each definition id, in id order; with owned ids 3 and 0,
		// slot 0 shows id 0 and slot 1 shows id 3.
		for (i = 0; i < GiftDef.datas.size(); i++) {
			int j, index = i;
			GiftBean bean = null;
			for (j = 0; j < mm.user.gameData.gifts.size(); j++) {
				GiftBean temp = mm.user.gameData.gifts.get(j);
				if (temp.id == index) {
					bean = temp;
					break;
				}
			}
			if (bean != null) {
				beans.add(bean);
			}
		}

		for (i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
			anim.getAction(4)
					.getFrame(def.Quality)
					.paintFrame(g, area[i + 5],
							this.selectedGift == i ? 0.9f : 1f);
			icon.getAction(bean.id)
					.getFrame(0)
					.paintFrame(g, area[i + 5],
							this.selectedGift == i ? 0.9f : 1f);
		}

		for (i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			float f = this.selectedGift == i ? 0.9f : 1f;
			// The count label is offset 50 px from the slot centre, or 45 px when the slot is
			// selected and drawn at 0.9 scale.
			mm.greenFont.drawString(g, "x" + bean.sum, 50 * f
					+ area[i + 5].centerX(), 50 * f + area[i + 5].centerY(),
					40, f);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.staff[9][0], area[4].centerX(),
				area[4].centerY(), 3,
				0xFFFFFF);

		g.setColor(0xFFFFFF);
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

		// Only arms the close; the hide happens on a matching release.
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		int i = 5;
		while (i < 33) {
			if (area[i].contains(x, y)) {
				// Example: a press in area[7] selects slot 2 only if at least 3 gifts are owned.
				if (beans.size() > i - 5) {
					SoundPlayer.play("btn_bubble2");
					selectedGift = i - 5;
					final GiftBean bean = (beans.get(selectedGift));
					final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
					// Final copies for the delayed event, which runs after this method returns.
					final int i2 = i;
					final int selectedGift = this.selectedGift;
					// show the gift tip after a long press
					DelayEvent event = new DelayEvent(300L, 2) {

						@Override
						public void doAction() {
							if (Global.pointerPressed
									&& System.currentTimeMillis() - MGC2MapManager.pressTime >= 300) {
								if (MGC2MapManager.isHUDNotDragged(
										Global.HUDcurrX, Global.HUDcurrY)) {
									// The tip shows only if the pointer is still down 300 ms after
									// the manager's press time and the HUD was not dragged.
									mm.tip.setData(32, def.ID, 1).setPosition(
											area[i2].centerX(),
											area[i2].centerY());
								}
							}
						}

					};
					mm.user.addEvent(event, false);
				}
			}
			i++;
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {

		// Closing needs both the press and the release on area[2].
		if (area[2].contains(x, y) && cancelPressed) {
			this.hide(true);
		}
		int i = 5;
		while (i < 33) {
			if (area[i].contains(x, y)) {
				// Sends only when the release falls on the slot selected at press time.
				if (selectedGift == i - 5 && staff != null) {
					final GiftBean bean = (beans.get(selectedGift));
					final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
					// High quality needs confirmation: the gift is sent only when the dialog
					// returns 10.
					if (def.Quality >= 3) {
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int ret) {
								if (ret == 10) {
									mm.client.sendStaffGift(staff, bean.id,
											extraEffect, true, x, y);
									mm.setActionTriggered();
								}
							}

						}, Lan.common[33][0].replace("{0}", def.Name[Lan.TYPE]),
								Lan.common[33][1], Lan.common[33][2]);
					} else {
						mm.client.sendStaffGift(staff, bean.id,
								extraEffect, true, x, y);
						mm.setActionTriggered();
					}

					// Hides in both branches, including when the confirmation was only opened.
					hide(true);
					break;
				}
			}
			i++;
		}

		// Cleared on every release so the next paint draws no slot as selected.
		cancelPressed = false;
		selectedGift = -1;

		return super.pointerReleased(x, y);
	}

	private int extraEffect;

	public void setExtraEffect(int effect) {
		extraEffect = effect;
	}

	/**
	 * Screen area of gift slot j, e.g. j = 0 gives area[5]; valid for j from 0 to 27 once a dialog
	 * exists.
	 */
	public static CollisionArea getGiftListArea(int j) {
		return area[j + 5];
	}

}
