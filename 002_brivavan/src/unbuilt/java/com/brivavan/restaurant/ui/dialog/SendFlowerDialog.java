/*
 * Shows a panel for sending a flower to a friend: one free pot slot and a row of paid pots, each
 * priced from P_FlowerDef and locked below a restaurant level. The constructor takes every layout
 * rectangle from frame 12 of the UI_Dialog sprite, and paint and both pointer handlers index that
 * one area array, so slot numbers must agree across the methods. A press only arms the close
 * button and plays sounds. The release decides the action, opening a confirm dialog whose callback
 * calls mm.client.sendFlower.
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

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles: 0 background, 1 title panel, 2 close button, 3 free pot, 4 onward paid
	 * pots, 14 onward price labels, 18 and 19 the free-pot caption and count, 20 title text.
	 */
	public CollisionArea[] area;

	/**
	 * Set by a press inside the close button and cleared after every release, so the dialog closes
	 * only when both the press and the release land on the button.
	 */
	private boolean closePressed;
	private int friendUserId;

	public SendFlowerDialog(MGC2MapManager owner, int idx) {
		mm = owner;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(12).getReformedCollisionAreas();

		// Passed as the first argument of every sendFlower call this dialog makes.
		friendUserId = idx;
		appear = smallPanel;
	}

	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		// 标题
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
		anim.getAction(0).getFrame(12).paintFrame(g);

		// 免费花盆
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[18]);
		// The title is skipped while the panel is hiding; unlike the other text, it is offset by
		// the paint position x, y.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.friends[3][2], area[20].x + x,
					area[20].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808,
					0xfffd00, 0xff7900, 3, true);
		}
		// 关闭按钮
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);
		// 花盆
		mm.font.setSize(24);
		// Unlock level per paid pot, indexed like P_FlowerDef.datas; it must stay in step with lv
		// in pointerReleased, which also requires 25 for each paid pot.
		int lv[] = new int[] { 25, 25, 25, 25 };
		for (int i = 0; i < P_FlowerDef.datas.size(); i++) {
			ItemDefBean b = P_FlowerDef.datas.get(i);
			// 价格
			mm.font.drawString(g, String.valueOf(b.Price), area[i + 14].centerX() + 10,
					area[i + 14].centerY() + 7, Graphics.HCENTER | Graphics.VCENTER, 0x5e4c40);

			// 没解锁
			if (mm.user.getRestaurantLevel() < lv[i]) {
				// Dims a locked pot with black at half the current alpha, then restores white at
				// the saved alpha so later drawing keeps the panel's fade.
				float a = g.a;
				g.setColor(0x000000, g.a * 0.5f);
				anim.getAction(1).getFrame(16).paintFrame(g, area[i + 4]);
				g.setColor(0xffffff, a);

				mm.font.drawString(g, "Lv." + lv[i], area[i + 4].centerX(), area[i + 4].centerY(),
						Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			}
		}
		// 免费花盆
		int freeFlowerSum = mm.user.getFreeFlowerSum();
		// With no free pots left, the free slot gets the same dark overlay plus a caption, but its
		// xN count is still drawn below.
		if (freeFlowerSum <= 0) {
			float a = g.a;
			g.setColor(0x000000, g.a * 0.5f);
			anim.getAction(1).getFrame(16).paintFrame(g, area[3]);
			g.setColor(0xffffff, a);
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.friends[3][1], area[3].centerX(), area[3].centerY(),
					Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		}

		mm.freeFlowerFont.drawString(g, "x" + freeFlowerSum, area[19].centerX(),
				area[19].centerY(), Graphics.HCENTER | Graphics.VCENTER);

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.friends[3][0], area[18].centerX(), area[18].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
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
		if (area[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}

		// i runs from 1 to 4 to match pointerReleased and covers paid pots in areas 4 to 7; this
		// step only plays a sound, and the purchase happens on release.
		for (int i = 1; i < 5; i++) {
			if (area[i + 3].contains(x, y)) {
				SoundPlayer.play("btn_bubble2");
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[2].contains(x, y) && closePressed) {
			hide(true);
		}
		// The free count is checked before the level 10 rule, so a player with no free pots sees
		// the toast whatever their level.
		if (area[3].contains(x, y)) {
			int freeFlowerSum = mm.user.getFreeFlowerSum();
			if (freeFlowerSum > 0) {
				if (mm.user.getRestaurantLevel() >= 10) {
					String content = Lan.common[30][0].replace("{0}", mm.visit.getNickName());
					TextMessage.showTextDialog(new Callback() {
						public void callback(int status) {
							// Flower id 0 with the free flag true; the request is sent only when
							// the confirm dialog reports status 10.
							if (status == 10) {
								mm.client.sendFlower(friendUserId, 0, true, x, y);
								mm.setActionTriggered();
							}
						}
					}, content, Lan.common[30][1], Lan.common[30][2]);
				} else {
					TextMessage.showTextDialog(null,
							Lan.common[113][0].replace("{0}", "" + 10), Lan.common[113][1]);
				}

			} else {
				ToastMessage.showToast(Lan.info[0][61]);
			}

		}

		int[] lv = new int[] { 10, 25, 25, 25, 25 };
		// lv is indexed by i from 1 to 4, so each paid pot needs level 25: tapping area[5] gives i
		// = 2, checks lv[2] and offers P_FlowerDef.datas.get(1).
		for (int i = 1; i < 5; i++) {
			if (area[i + 3].contains(x, y)) {
				if (mm.user.getRestaurantLevel() < lv[i]) {
					TextMessage.showTextDialog(null,
							Lan.common[113][0].replace("{0}", "" + lv[i]), Lan.common[113][1]);
				} else {
					final ItemDefBean bean = P_FlowerDef.datas.get(i - 1);
					String content = Lan.common[28][0].replace("{0}", "" + bean.Price)
							.replace("{1}", "" + bean.Effect)
							.replace("{2}", mm.visit.getNickName());
					// The confirm text shows the price, the effect and the visited player's
					// nickname; crystals are checked only here, before the dialog opens.
					if (mm.user.getCrystals() >= bean.Price) {
						TextMessage.showTextDialog(new Callback() {
							public void callback(int status) {
								if (status == 10) {
									mm.client.sendFlower(friendUserId, bean.Id, false, x, y);
									mm.setActionTriggered();
								}
							}
						}, content, Lan.common[28][1], Lan.common[28][2]);
					} else {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			}
		}

		// Cleared after every release wherever it lands, so a later release on the close button
		// with no fresh press does nothing.
		closePressed = false;
		return super.pointerReleased(x, y);
	}

}
