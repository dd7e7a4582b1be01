/*
 * Shows a grid of up to 28 gift slots filled with the gifts the player owns, for giving one to the
 * customer set through setCustomerId. paint rebuilds the owned-gift list on every frame and the
 * pointer handlers read that list, so slot index i maps to beans.get(i) and area[i + 5] in every
 * method. Pressing a filled slot selects it and schedules a delayed check that shows a tooltip on
 * a long press. Releasing on that same slot asks for confirmation, limited by the customer's daily
 * gift count, and then hides the dialog. The layout array is static and shared with
 * getGiftListArea.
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
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Customer;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class SendGiftToCustomerDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;
	/**
	 * Static and filled once from frame 21 of UI_Dialog, by whichever runs first, the constructor
	 * or getGiftListArea: 0 background, 1 title text, 2 cancel button, 3 title panel, 4 caption
	 * panel, 5 to 32 gift slots.
	 */
	public static CollisionArea[] area;

	private boolean cancelPressed;
	private Customer customer;

	public SendGiftToCustomerDialog(MGC2MapManager owner) {
		mm = owner;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null)
			area = anim.getAction(0).getFrame(21).getReformedCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_Gift", true, true);

		appear = smallPanel;
	}

	public void setCustomerId(Customer customer) {
		this.customer = customer;
	}

	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		// 标题
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[9][1], area[1].x + x,
					area[1].centerY() + y, Graphics.LEFT | Graphics.VCENTER, 0x5a0808,
					0xfffd00, 0xff7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);

		float a = g.a;
		// Empty backgrounds for all 28 slots at half alpha are drawn first, so filled slots are
		// painted over them.
		for (int i = 5; i < 33; i++) {
			g.setAlpha(a * 0.5f);
			anim.getAction(4).getFrame(0).paintFrame(g, area[i], selectedGift == i - 5 ? 0.9f : 1);
			g.setAlpha(a);
		}

		// beans is rebuilt in GiftDef order and keeps only gifts the player owns, taking the first
		// match by b.id. For example, owning ids 4 and 1 gives beans = [gift 1, gift 4] in slots
		// area[5] and area[6].
		beans.clear();
		for (int i = 0; i < GiftDef.datas.size(); i++) {
			int kk = i;
			GiftBean bean = null;
			for (int j = 0; j < mm.user.gameData.gifts.size(); j++) {
				GiftBean b = mm.user.gameData.gifts.get(j);
				if (b.id == kk) {
					bean = b;
					break;
				}
			}
			if (bean != null) {
				beans.add(bean);
			}

		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			// bean.id is also the index into GiftDef.datas and the action of the Icon_Gift sprite;
			// the def's Quality picks the slot frame.
			GiftDef.GiftDefBean b = GiftDef.datas.get(bean.id);
			anim.getAction(4).getFrame(b.Quality).paintFrame(g, area[i + 5],
					selectedGift == i ? 0.9f : 1);
			icon.getAction(bean.id).getFrame(0).paintFrame(g, area[i + 5],
					selectedGift == i ? 0.9f : 1);
		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			// The selected slot shrinks to 0.9, and the count's 50-pixel offset shrinks with it,
			// so the count stays at the icon's lower right.
			float fontScale = selectedGift == i ? 0.9f : 1;
			mm.greenFont.drawString(g, "x" + bean.sum, area[i + 5].centerX() + 50 * fontScale,
					area[i + 5].centerY() + 50 * fontScale, 40, fontScale);

		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.staff[9][0], area[4].centerX(), area[4].centerY(),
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
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	/**
	 * Both depend on paint: beans is the list from the last paint, and selectedGift is an index
	 * into it, with -1 meaning none.
	 */
	private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();
	private int selectedGift = -1;

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}

		for (int i = 5; i < 33; i++) {
			if (area[i].contains(x, y)) {
				// Only slots that hold a gift respond; presses on empty slots are ignored.
				if (beans.size() > i - 5) {
					SoundPlayer.play("btn_bubble2");
					selectedGift = i - 5;

					final GiftBean bean = beans.get(selectedGift);
					final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
					final int areaIndex = i;
					// 长按显示礼物提示
					DelayEvent e = new DelayEvent(300L, 2) {
						public void doAction() {
							if (Global.pointerPressed) {
								if (System.currentTimeMillis() - MGC2MapManager.pressTime < 300) {

								} else {
									if (!MGC2MapManager
											.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
										return;
									}
									mm.tip.setData(32, def.ID, 1).setPosition(
											area[areaIndex].centerX(), area[areaIndex].centerY());
								}
							}
						}
					};
					mm.user.addEvent(e, false);
				}
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Hides only when the press also began on the cancel button.
		if (area[2].contains(x, y) && cancelPressed) {
			hide(true);
		}
		for (int i = 5; i < 33; i++) {
			if (area[i].contains(x, y)) {
				// A gift is offered only when the release lands on the slot the press selected and
				// a customer has been set.
				if (selectedGift == i - 5 && customer != null) {
					SpCustomerRecord sp = mm.user.gameData
							.getSpCustomerRecord(customer.getId());

					// A count below 110 allows another gift. At the limit, a toast names the
					// customer from StaffDef. With no record, nothing is shown.
					if (sp != null && sp.sendGiftTimeToday < 110) {
						final GiftBean bean = beans.get(selectedGift);
						final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
						TextMessage.showTextDialog(new Callback() {
							public void callback(int code) {
								if (code == 10) {
									mm.client.sendCustomerGift(customer, bean.id, x, y);
									mm.setActionTriggered();
								} else {
									// Any other result reopens a fresh dialog for the same
									// customer, because this one hides right after the confirm
									// dialog opens.
									SendGiftToCustomerDialog d = new SendGiftToCustomerDialog(mm);
									d.setCustomerId(customer);
									MGC2MapManager.addNotification(d);
								}
							}
						}, Lan.common[33][0].replace("{0}", def.Name[Lan.TYPE]),
								Lan.common[33][1], Lan.common[33][2]);

					} else if (sp != null) {
						StaffDef.StaffDefBean d = StaffDef.datas.get(sp.customerId);
						ToastMessage.showToast(Lan.info[0][124]
								.replace("{0}", d.Name[Lan.TYPE]));
					}
					// Hides after any release on the selected slot, including the limit and
					// no-record cases; break stops at the first matching slot.
					mm.setActionTriggered();
					hide(true);
					break;
				}

			}
		}

		// Both are reset after every release, so the next gesture needs a fresh press to select a
		// slot or arm cancel.
		cancelPressed = false;
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	/**
	 * Lets other code find a slot's rectangle before any dialog exists, loading the static layout
	 * from the manager's dialog sprite if needed; id 0 gives area[5], the first slot.
	 */
	public static CollisionArea getGiftListArea(int id) {
		if (area == null)
			area = MGC2MapManager.instance.dialog.getAction(0).getFrame(21)
					.getReformedCollisionAreas();
		return area[5 + id];
	}

}
