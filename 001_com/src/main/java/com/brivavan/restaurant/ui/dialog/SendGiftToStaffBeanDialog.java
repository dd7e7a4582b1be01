/*
 * Lets the player give one of their held gifts to the staff member set through setStaff. Each
 * paint rebuilds the list of held gifts in gift-definition order and draws them into the 28 shared
 * slot areas, indices 5 to 32. Press and release events map a point back to a list position
 * through those same slots. A press records the slot and the gift id and schedules a tooltip. A
 * release on the same slot sends the gift, and while a press is held paint can also send
 * repeatedly; the dialog stays open after sending.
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
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class SendGiftToStaffBeanDialog extends Notification {

	public Playerr anim;
	public Playerr icon;

	/**
	 * Layout shared by every instance: 0 is the panel, 1 anchors the title, 2 is the cancel
	 * button, 3 and 4 are further panels (4 carries a label), and 5 to 32 are the gift slots.
	 */
	public static CollisionArea[] area;

	public MGC2MapManager mm;
	/**
	 * Slot i+5 shows beans.get(i), so press and release handling rely on the order built by the
	 * most recent paint.
	 */
	private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();
	private int selectedGift = -1;
	/**
	 * Captured at press; release and repeat sends compare it with the gift now at selectedGift, so
	 * a list that changed between frames does not send a different gift.
	 */
	private int selectedGiftId = -1;
	private StaffBean staffBean;
	private int extraEffect;
	private boolean sendGiftPressed = false;
	private boolean cancelPressed;
	private float pressX;
	private float pressY;
	private long pressTime;
	/**
	 * Zero until the first repeat send, so the first repeat fires as soon as the 3000 ms hold has
	 * passed.
	 */
	private long sendOneTime;

	public SendGiftToStaffBeanDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Only the first instance loads the layout; getGiftListArea needs one instance to have
		// been built.
		if (area == null) {
			area = anim.getAction(0).getFrame(21).getReformedCollisionAreas();
		}
		icon = new Playerr(Sys.spriteRoot + "Icon_Gift", true, true);

		appear = smallPanel;
	}

	public void setStaff(StaffBean staffbean) {
		this.staffBean = staffbean;
	}

	@Override
	public void paint(Graphics g, float ax, float ay) {
		super.paint(g, ax, ay);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[4]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[9][1], area[1].x + ax, area[1].centerY() + ay, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], this.cancelPressed ? 0.9f : 1);

		float alpha = g.a;
		// Every slot gets an empty background at half the current alpha, and alpha is restored
		// after each slot so that later drawing is unaffected.
		for (int i = 5; i < 33; i++) {
			g.setAlpha(alpha * 0.5f);
			anim.getAction(4).getFrame(0).paintFrame(g, area[i], this.selectedGift == i - 5 ? 0.9f : 1);
			g.setAlpha(alpha);
		}

		beans.clear();
		GiftDef.GiftDefBean giftDef;
		// For each definition id in turn, the first held gift with that id is taken. For example,
		// holding ids 4 and 1 gives [1, 4], so id 1 goes in slot 5 and id 4 in slot 6; ids not
		// below datas.size() are never listed.
		for (int i = 0; i < GiftDef.datas.size(); i++) {
			GiftBean gift = null;
			for (int j = 0; j < mm.user.gameData.gifts.size(); j++) {
				gift = mm.user.gameData.gifts.get(j);
				if (gift.id == i) {
					break;
				}
				// Reset so that a search that ends without a match leaves gift null.
				gift = null;
			}
			if (gift != null) {
				beans.add(gift);
			}
		}
		for (int i = 0; i < beans.size(); i++) {
			GiftBean gift = beans.get(i);
			giftDef = GiftDef.datas.get(gift.id);
			anim.getAction(4).getFrame(giftDef.Quality).paintFrame(g, area[i + 5], this.selectedGift == i ? 0.9f : 1);

			icon.getAction(gift.id).getFrame(0).paintFrame(g, area[i + 5], this.selectedGift == i ? 0.9f : 1);
		}

		for (int i = 0; i < beans.size(); i++) {
			GiftBean gift = beans.get(i);
			float scale = this.selectedGift == i ? 0.9f : 1;
			// The count sits 50 px (scaled) right of and below the slot centre.
			mm.greenFont.drawString(g, "x" + gift.sum, area[i + 5].centerX() + 50 * scale, area[i + 5].centerY() + 50 * scale, 40, scale);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.staff[9][0], area[4].centerX(), area[4].centerY(), 3, 0xFFFFFF);

		// holding a low-quality gift for over 3 seconds keeps sending one every 200 ms
		if (sendGiftPressed) {
			// Example: a press at t=0 sends nothing until t>3000, then at most once per paint that
			// comes more than 200 ms after the last send. It sends only while the press point lies
			// in the selected slot, the gift there still has the captured id, and its quality is
			// below 3.
			if (System.currentTimeMillis() - pressTime > 3000) {
				if (System.currentTimeMillis() - sendOneTime > 200) {
					sendOneTime = System.currentTimeMillis();
					if (beans.size() > 0) {
						for (int i = 5; i < 33; i++) {
							if (area[i].contains(pressX, pressY)) {
								if (this.selectedGift == i - 5) {
									if (this.staffBean != null) {
										if (beans.size() > this.selectedGift) {
											final GiftBean bean = beans.get(this.selectedGift);
											final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
											if (def.Quality < 3 && bean.id == selectedGiftId) {
												mm.client.sendStaffGift2(staffBean, bean.id, extraEffect, true, pressX, pressY);
												mm.setActionTriggered();System.out.println("send out 1");
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Resets colour and transform for whatever draws next.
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
		// Kept for paint's repeat sends; not cleared on release.
		pressX = x;
		pressY = y;

		// Only marks the button; closing happens on release.
		if (area[2].contains(x, y)) {
			this.cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		if (beans.size() > 0) {
			for (int i = 5; i < 33; i++) {
				if (area[i].contains(x, y)) {
					// A slot counts only if a gift was listed there at the last paint.
					if (beans.size() > i - 5) {
						this.sendGiftPressed = true;
						this.pressTime = System.currentTimeMillis();
						SoundPlayer.play("btn_bubble2");
						selectedGift = i - 5;
						selectedGiftId = beans.get(i - 5).id;
						final GiftBean bean = beans.get(this.selectedGift);
						final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
						final int areaIndex = i;
						// The tooltip shows only if the pointer is still down, the global press
						// began at least 300 ms ago, and the HUD was not dragged.
						DelayEvent delayEvent = new DelayEvent(300L, 2) {

							@Override
							public void doAction() {
								if (Global.pointerPressed) {
									if (System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
										mm.tip.setData(32, def.ID, 1).setPosition(area[areaIndex].centerX(), area[areaIndex].centerY());
									}
								}
							}
						};

						mm.user.addEvent(delayEvent, false);
					}
				}
			}
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs both the press and the release inside the cancel button.
		if (area[2].contains(x, y)) {
			if (this.cancelPressed) {
				hide(true);
			}
		}

		if (beans.size() > 0) {
			for (int i = 5; i < 33; i++) {
				if (area[i].contains(x, y)) {
					if (this.selectedGift == i - 5) {
						if (this.staffBean != null) {
							// Sends only if the release lands on the pressed slot and that slot
							// still holds the gift id captured at press.
							if (beans.size() > this.selectedGift && beans.get(this.selectedGift).id == selectedGiftId) {
								final GiftBean bean = beans.get(this.selectedGift);
								final GiftDef.GiftDefBean def = GiftDef.datas.get(bean.id);
								// high-quality gifts need a confirmation first
								if (def.Quality >= 3) {
									final float xx = x;
									final float yy = y;
									TextMessage.showTextDialog(new Callback() {

										@Override
										public void callback(int ret) {
											// The gift is sent only when the confirmation returns
											// 10.
											if (ret == 10) {
												mm.client.sendStaffGift2(staffBean, bean.id, extraEffect, true, xx, yy);
												mm.setActionTriggered();
											}
										}
									}, Lan.common[33][0].replace("{0}", def.Name[Lan.TYPE]), Lan.common[33][1], Lan.common[33][2]);
								} else {
									mm.client.sendStaffGift2(staffBean, bean.id, extraEffect, true, x, y);
									mm.setActionTriggered();
								}
								break;
							}
						}
					}
				}
			}
		}
		// Clearing these stops paint's repeat sends and removes the pressed highlight.
		this.sendGiftPressed = false;
		this.cancelPressed = false;
		this.selectedGift = -1;
		return super.pointerReleased(x, y);
	}

	public void setExtraEffect(int extraEffect) {
		this.extraEffect = extraEffect;
	}

	/**
	 * index is a list position; 0 maps to the first gift slot, area[5].
	 */
	public static CollisionArea getGiftListArea(int index) {
		return area[index + 5];
	}
}
