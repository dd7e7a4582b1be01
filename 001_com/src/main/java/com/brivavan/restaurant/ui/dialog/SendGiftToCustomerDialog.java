/*
 * Shows the user's gifts in a grid of 28 slots, area[5] to area[32], so one can be sent to a
 * chosen customer. paint rebuilds the list of owned gifts on every frame. A press selects a slot
 * and schedules a tip that appears on a long press. A release on the same slot opens a
 * confirmation that sends the gift through mm.client, and the dialog hides either way.
 * setCustomerId must be called first, because release does nothing while customer is null.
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

	public Playerr anim;
	public Playerr icon;
	public MGC2MapManager mm;
	private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();
	private Customer customer;
	/** 选择了背包中的哪个礼物，selectedGift对应GiftBean的beans中的哪个 */
	private int selectedGift = -1;
	private boolean cancelPressed;

	/**
	 * Static and loaded once from frame 21, so every instance shares the same slot layout.
	 */
	public static CollisionArea[] area;

	public SendGiftToCustomerDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		if (area == null) {
			area = anim.getAction(0).getFrame(21).getReformedCollisionAreas();
		}
		icon = new Playerr(Sys.spriteRoot + "Icon_Gift", true, true);
		appear = smallPanel;
	}

	/**
	 * Lets other code find slot index without an open dialog, by loading the layout from the
	 * shared dialog player if it isn't loaded yet.
	 */
	public static CollisionArea getGiftListArea(int index) {
		if (area == null) {
			area = MGC2MapManager.instance.dialog.getAction(0).getFrame(21).getReformedCollisionAreas();
		}
		return area[5 + index];
	}

	public void setCustomerId(Customer customer) {
		this.customer = customer;
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);

		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[9][1], area[1].x + offX, area[1].centerY() + offY,
					6,
					0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);

		float alpha = g.a;
		// The 28 empty slot frames are drawn first at half alpha. Owned gifts are then drawn over
		// the first slots.
		for (int i = 5; i < 33; i++) {
			g.setAlpha(0.5f * alpha);
			anim.getAction(4).getFrame(0).paintFrame(g, area[i], selectedGift == i - 5 ? 0.9f : 1);
			g.setAlpha(alpha);
		}
		// The list is rebuilt in gift definition order, keeping the first bag entry for each id.
		// For example, a bag holding ids 3 and 1 gives [1, 3], so slot 0 shows id 1. The slot
		// indexes used by press and release depend on this order.
		beans.clear();
		for (int i = 0; i < GiftDef.datas.size(); i++) {
			GiftBean bean = null;
			for (int j = 0; j < mm.user.gameData.gifts.size(); j++) {
				bean = mm.user.gameData.gifts.get(j);
				if (bean.id == i) {
					break;
				}
				// Reset after each mismatch so that bean is non-null only when a match was found.
				bean = null;
			}

			if (null != bean) {
				beans.add(bean);
			}
		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			GiftDef.GiftDefBean giftDef = GiftDef.datas.get(bean.id);
			int qua = giftDef.Quality;

			// The background frame is chosen by the gift's quality and drawn under the icon.
			anim.getAction(4).getFrame(qua).paintFrame(g, area[5 + i], selectedGift == i ? 0.9f : 1);
			icon.getAction(bean.id).getFrame(0).paintFrame(g, area[5 + i], selectedGift == i ? 0.9f : 1);

		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean bean = beans.get(i);
			float scale = selectedGift == i ? 0.9f : 1;
			mm.greenFont.drawString(g, "x" + bean.sum, area[5 + i].centerX() + 50 * scale, area[5 + i].centerY() + 50 * scale, 40, scale);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.staff[9][0], area[4].centerX(), area[4].centerY(), 3, 0xFFFFFF);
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
		if (area[2].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}

		for (int i = 5; i < 33; i++) {
			if (area[i].contains(x, y)) {
				// Only slots that hold a gift react. Empty slots neither select nor play a sound.
				if (beans.size() > i - 5) {
					SoundPlayer.play("btn_bubble2");
					selectedGift = i - 5;
					final GiftBean bean = beans.get(i - 5);
					final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
					// The loop index is copied to a final variable so the delayed event can read
					// the slot area.
					final int k = i;
					// long press shows the gift tip
					mm.user.addEvent(new DelayEvent(300, 2) {
						@Override
						public void doAction() {
							// The tip shows only if the pointer is still down 300 ms after the
							// shared press time and the HUD was not dragged.
							if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300) {
								if (MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
									mm.tip.setData(32, def.ID, 1).setPosition(area[k].centerX(), area[k].centerY());
								}
							}
						}
					}, false);
				}
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[2].contains(x, y) && cancelPressed) {
			hide(true);
		}

		for (int i = 5; i < 33; i++) {
			// Sending needs the release on the same slot that was pressed, and a customer must be
			// set.
			if (area[i].contains(x, y) && selectedGift == i - 5 && customer != null) {
				final SpCustomerRecord record = this.mm.user.gameData.getSpCustomerRecord(this.customer.getId());
				// The confirmation opens only while this customer's gifts sent today are below
				// 110. At the limit a toast names the customer; with no record, nothing is shown.
				if (record != null && record.sendGiftTimeToday < 110) {
					final GiftBean bean = this.beans.get(this.selectedGift);
					GiftDef.GiftDefBean giftDef = GiftDef.datas.get(bean.id);
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int callbackValue) {
							if (callbackValue == 10) {
								mm.client.sendCustomerGift(customer, bean.id, x, y);
								mm.setActionTriggered();
							} else {
								// 取消后，刷新背包
								SendGiftToCustomerDialog dialog = new SendGiftToCustomerDialog(mm);
								dialog.setCustomerId(customer);
								MGC2MapManager.addNotification(dialog);
							}
						}

					}, Lan.common[33][0].replace("{0}", giftDef.Name[Lan.TYPE]), Lan.common[33][1], Lan.common[33][2]);
				} else if (record != null) {
					StaffDef.StaffDefBean staffDef = StaffDef.datas.get(record.customerId);
					ToastMessage.showToast(Lan.info[0][124].replace("{0}", staffDef.Name[Lan.TYPE]));
				}
				// The dialog hides after any release on the selected slot, before the confirmation
				// is answered.
				mm.setActionTriggered();
				hide(true);
				break;
			}
		}
		cancelPressed = false;
		// Resetting the selection removes the highlight when the pointer lifts anywhere.
		selectedGift = -1;
		return super.pointerReleased(x, y);
	}

}
