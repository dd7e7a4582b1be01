/*
 * Shows a dialog for sending a flower to the friend whose id is given at construction. It offers
 * one free flower in area[3] and paid flowers in area[4] to area[7], with prices at area[14+i].
 * paint greys out flowers locked by restaurant level and the free flower when none are left.
 * pointerReleased checks level, free count or crystals, then opens a confirmation. Only a
 * confirmed callback sends the request through mm.client.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FlowerDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class SendFlowerDialog extends Notification {

	public Playerr anim;
	public MGC2MapManager mm;
	public CollisionArea[] area;
	private boolean closePressed;

	private int friendUserId;

	public SendFlowerDialog(MGC2MapManager mm, int friendUserId) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(12).getReformedCollisionAreas();
		this.friendUserId = friendUserId;
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(0).getFrame(12).paintFrame(g);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[18]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.friends[3][2], area[20].x + offX, area[20].centerY() + offY,
					6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);

		mm.font.setSize(24);
		// Paid flower i gets a dark overlay and its level label while the restaurant level is
		// below level[i].
		int[] level = { 25, 25, 25, 25 };
		for (int i = 0; i < P_FlowerDef.datas.size(); i++) {
			ItemDefBean bean = P_FlowerDef.datas.get(i);
			mm.font.drawString(g, bean.Price + "", 10 + area[14 + i].centerX(), area[14 + i].centerY() + 7,
					3, 0x5E4C40);
			if (mm.user.getRestaurantLevel() < level[i]) {
				// The current alpha is saved so the overlay draws at half of it and the following
				// text is restored to full.
				float alpha = g.a;
				g.setColor(0x000000, g.a * 0.5f);
				anim.getAction(1).getFrame(16).paintFrame(g, area[4 + i]);
				g.setColor(0xFFFFFF, alpha);
				mm.font.drawString(g, "Lv." + level[i], area[4 + i].centerX(), area[4 + i].centerY(), 3, 0xFFFFFF);
			}
		}

		// 鲜花
		int freeFlowerSum = this.mm.user.getFreeFlowerSum();
		// With no free flowers left, the free slot is greyed out and labelled.
		if (freeFlowerSum <= 0) {
			float alpha = g.a;
			g.setColor(0x000000, g.a * 0.5f);
			anim.getAction(1).getFrame(16).paintFrame(g, area[3]);
			g.setColor(0xFFFFFF, alpha);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[3][1], area[3].centerX(), area[3].centerY(), 3, 0xFFFFFF);
		}

		mm.freeFlowerFont.drawString(g, "x" + freeFlowerSum, area[19].centerX(), area[19].centerY(), 3);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.friends[3][0], area[18].centerX(), area[18].centerY(), 3, 0xFFFFFF);
		g.setColor(0xFFFFFF);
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
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// The paid slots only play a sound on press; choosing a flower happens on release.
		for (int i = 1; i < 5; i++) {
			if (area[3 + i].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs the press and the release both on the close button.
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
		}

		// The free flower needs at least one free flower and restaurant level 10. The confirmation
		// names the visited user. If confirmed, flower id 0 is sent with the free flag true and
		// the tap position.
		if (area[3].contains(x, y)) {
			int freeFlowerSum = mm.user.getFreeFlowerSum();
			if (freeFlowerSum > 0) {
				if (mm.user.getRestaurantLevel() < 10) {
					TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", "10"), Lan.common[113][1]);
				} else {
					String msg = Lan.common[30][0].replace("{0}", mm.visit.getNickName());
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int callbackValue) {
							// Only callback value 10 sends the request; any other value does
							// nothing.
							if (callbackValue == 10) {
								mm.client.sendFlower(friendUserId, 0, true, x, y);
								mm.setActionTriggered();
							}
						}
					}, msg, Lan.common[30][1], Lan.common[30][2]);
				}
			} else {
				ToastMessage.showToast(Lan.info[0][61]);
			}
		}

		// The loop reads level[1] to level[4], so every paid flower needs level 25. Slot area[3+i]
		// maps to P_FlowerDef entry i-1; for example, a tap in area[5] gives i=2, which uses entry
		// 1.
		int[] level = { 10, 25, 25, 25, 25 };
		for (int i = 1; i < 5; i++) {
			if (area[3 + i].contains(x, y)) {
				if (mm.user.getRestaurantLevel() < level[i]) {
					TextMessage.showTextDialog(null, Lan.common[113][0].replace("{0}", level[i] + ""), Lan.common[113][1]);
				} else {
					final ItemDefBean bean = P_FlowerDef.datas.get(i - 1);
					String msg = Lan.common[28][0].replace("{0}", bean.Price + "").replace("{1}", bean.Effect + "").replace("{2}", mm.visit.getNickName());
					// Crystals are checked before the confirmation opens; too few only shows a
					// toast.
					if (mm.user.getCrystals() >= bean.Price) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int callbackValue) {
								if (callbackValue == 10) {
									mm.client.sendFlower(friendUserId, bean.Id, false, x, y);
									mm.setActionTriggered();
								}
							}
						}, msg, Lan.common[28][1], Lan.common[28][2]);
					} else {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			}
		}
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
