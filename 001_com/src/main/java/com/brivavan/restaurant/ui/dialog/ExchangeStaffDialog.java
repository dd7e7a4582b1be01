/*
 * Shows a panel for unlocking the three highest star levels (indices 2, 3 and 4) of a special
 * customer, with staff card previews for those levels. setData must supply the staff definition
 * and the SpCustomerRecord before the first paint or touch, because both are read without null
 * checks. Each tile's state comes from favorability against Statics.FAVOR_HEART[i] and from
 * unlockStar[i]. paint uses that state to pick art and labels, and pointerPressed uses it to
 * decide whether couldExchange is set. pointerReleased turns a press and release on the same
 * eligible tile into a funds check and a confirmation dialog, whose confirm result sends the
 * unlock through mm.client.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ExchangeStaffDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Static, so each new instance overwrites the layout seen by every instance; indices used are
	 * 0 close, 1 and 2 backdrops (2 also holds the heading), 3 to 5 card centres, 6 to 8 the three
	 * unlock tiles, and 9 the title.
	 */
	public static CollisionArea[] area;

	private boolean action0Pressed;
	private boolean action1Pressed;
	private boolean action2Pressed;
	private boolean closePressed;
	/**
	 * Set by pointerPressed only when the touched tile is over its favour threshold and not yet
	 * unlocked; every press resets it first, so a release never acts on an earlier touch's result.
	 */
	private boolean couldExchange;

	private SpCustomerRecord record;
	private StaffDef.StaffDefBean def;

	public ExchangeStaffDialog(MGC2MapManager m) {
		mm = m;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Hit areas come from frame 37 of action 0, the same frame painted as the background, so
		// touches line up with the drawn art.
		area = anim.getAction(0).getFrame(37).getReformedCollisionAreas();

		appear = smallPanel;
	}

	public void setData(StaffDef.StaffDefBean def, SpCustomerRecord record) {
		this.def = def;
		this.record = record;
	}

	public void paint(Graphics g, float ax, float ay) {
		super.paint(g, ax, ay);
		// backdrop
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
		// background
		anim.getAction(0).getFrame(37).paintFrame(g);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.staff[14][3], area[9].x + ax, area[9].centerY() + ay, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f : 1);

		// Tile art is action 82 once unlocked, 87 (first tile) or 88 (others) when eligible, and
		// 91 or 92 below the threshold; frame 1 is the pressed look.
		if (record.favorability >= Statics.FAVOR_HEART[2]) {
			if (!record.unlockStar[2]) {
				mm.button.getAction(87).getFrame(action0Pressed ? 1 : 0).paintFrame(g, area[6]);
			} else {
				mm.button.getAction(82).getFrame(action0Pressed ? 1 : 0).paintFrame(g, area[6]);
			}
		} else {
			mm.button.getAction(91).getFrame(action0Pressed ? 1 : 0).paintFrame(g, area[6]);
		}
		if (record.favorability >= Statics.FAVOR_HEART[3]) {
			if (!record.unlockStar[3]) {
				mm.button.getAction(88).getFrame(action1Pressed ? 1 : 0).paintFrame(g, area[7]);
			} else {
				mm.button.getAction(82).getFrame(action1Pressed ? 1 : 0).paintFrame(g, area[7]);
			}
		} else {
			mm.button.getAction(92).getFrame(action1Pressed ? 1 : 0).paintFrame(g, area[7]);
		}
		if (record.favorability >= Statics.FAVOR_HEART[4]) {
			if (!record.unlockStar[4]) {
				mm.button.getAction(88).getFrame(action2Pressed ? 1 : 0).paintFrame(g, area[8]);
			} else {
				mm.button.getAction(82).getFrame(action2Pressed ? 1 : 0).paintFrame(g, area[8]);
			}
		} else {
			mm.button.getAction(92).getFrame(action2Pressed ? 1 : 0).paintFrame(g, area[8]);
		}

		// Previews for levels 3, 4 and 5 are drawn at scales 0.6, 0.8 and 1.0 from left to right.
		mm.drawStaffCardFav(g, def.Id, 3, 0, false, 0.6f, area[3].centerX(), area[3].centerY(), 1.0f, false, 0);
		mm.drawStaffCardFav(g, def.Id, 4, 0, false, 0.8f, area[4].centerX(), area[4].centerY(), 1.0f, false, 0);
		mm.drawStaffCardFav(g, def.Id, 5, 0, false, 1.0f, area[5].centerX(), area[5].centerY(), 1.0f, false, 0);
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.staff[14][0], area[2].centerX(), area[2].centerY(), 3, 0xFFFFFF);

		if (Lan.TYPE == 2)
			mm.font.setSize(22);
		else
			mm.font.setSize(28);

		// A locked tile shows its action label 75 px right of centre and its price 20 px left of
		// centre, while an unlocked tile shows only the done label, centred. Labels sit 3 px
		// higher while not pressed, so they drop with the pressed art. The first tile lists a coin
		// price; the other two list crystal prices.
		if (record.favorability >= Statics.FAVOR_HEART[2]) {
			if (!record.unlockStar[2]) {
				mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[6].centerX() + 75, area[6].centerY() + (action0Pressed ? 0 : -3), 3, 0x138200, 0xFFFFFF, 2);
				mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCoins[2], area[6].centerX() - 20, area[6].centerY() + (action0Pressed ? 0 : -3), 3, 0x444444);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.staff[14][2], area[6].centerX(), area[6].centerY() + (action0Pressed ? 0 : -3), 3, 0x656565, 0xFFFFFF, 2);
			}
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[6].centerX() + 75, area[6].centerY() + (action0Pressed ? 0 : -3), 3, 0x656565, 0xFFFFFF, 2);
			mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCoins[2], area[6].centerX() - 20, area[6].centerY() + (action0Pressed ? 0 : -3), 3, 0x444444);
		}
		if (record.favorability >= Statics.FAVOR_HEART[3]) {
			if (!record.unlockStar[3]) {

				mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[7].centerX() + 75, area[7].centerY() + (action1Pressed ? 0 : -3), 3, 0x9F278A, 0xFFFFFF, 2);
				mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCrystals[3], area[7].centerX() - 20, area[7].centerY() + (action1Pressed ? 0 : -3), 3, 0x444444);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.staff[14][2], area[7].centerX(), area[7].centerY() + (action1Pressed ? 0 : -3), 3, 0x656565, 0xFFFFFF, 2);
			}
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[7].centerX() + 75, area[7].centerY() + (action1Pressed ? 0 : -3), 3, 0x656565, 0xFFFFFF, 2);
			mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCrystals[3], area[7].centerX() - 20, area[7].centerY() + (action1Pressed ? 0 : -3), 3, 0x444444);
		}
		if (record.favorability >= Statics.FAVOR_HEART[4]) {
			if (!record.unlockStar[4]) {

				mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[8].centerX() + 75, area[8].centerY() + (action2Pressed ? 0 : -3), 3, 0x9F278A, 0xFFFFFF, 2);
				mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCrystals[4], area[8].centerX() - 20, area[8].centerY() + (action2Pressed ? 0 : -3), 3, 0x444444);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.staff[14][2], area[8].centerX(), area[8].centerY() + (!action2Pressed ? -3 : 0), 3, 0x656565, 0xFFFFFF, 2);
			}
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.staff[14][1], area[8].centerX() + 75, area[8].centerY() + (action2Pressed ? 0 : -3), 3, 0x656565, 0xFFFFFF, 2);
			mm.font.drawString(g, "" + Statics.spCustomerUnlockPriceCrystals[4], area[8].centerX() - 20, area[8].centerY() + (!action2Pressed ? -3 : 0), 3, 0x444444);
		}

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	private int getBorroredStaffOnWork() {
		int count = 0;
		for (int i = 0; i < mm.user.map.spriteManager.waiterList.size(); i++) {
			if (mm.user.map.spriteManager.waiterList.get(i).isBorrowed()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * After this anim is null, and paint dereferences it directly, so the dialog must not be
	 * painted again.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * Only one tile reacts per touch, tested in the order 6, 7, 8, then close. A tile that is
	 * unlocked or below its threshold toasts a reason and plays the refusal sound, yet it still
	 * marks itself pressed and draws that way. The base Notification receives every press.
	 */
	public boolean pointerPressed(float ax, float ay) {
		couldExchange = false;
		if (area[6].contains(ax, ay)) {
			action0Pressed = true;
			if (record.favorability >= Statics.FAVOR_HEART[2]) {
				if (record.unlockStar[2]) {
					ToastMessage.showToast(Lan.staff[11][0]);
					SoundPlayer.play("dont_allow");
				} else {
					couldExchange = true;
					SoundPlayer.play("btn_bubble2");
				}
			} else {
				ToastMessage.showToast(Lan.staff[11][1]);
				SoundPlayer.play("dont_allow");
			}
		} else if (area[7].contains(ax, ay)) {
			action1Pressed = true;
			if (record.favorability >= Statics.FAVOR_HEART[3]) {
				if (record.unlockStar[3]) {
					ToastMessage.showToast(Lan.staff[11][0]);
					SoundPlayer.play("dont_allow");
				} else {
					couldExchange = true;
					SoundPlayer.play("btn_bubble2");
				}
			} else {
				ToastMessage.showToast(Lan.staff[11][1]);
				SoundPlayer.play("dont_allow");
			}
		} else if (area[8].contains(ax, ay)) {
			action2Pressed = true;
			if (record.favorability >= Statics.FAVOR_HEART[4]) {
				if (record.unlockStar[4]) {
					ToastMessage.showToast(Lan.staff[11][0]);
					SoundPlayer.play("dont_allow");
				} else {
					couldExchange = true;
					SoundPlayer.play("btn_bubble2");
				}
			} else {
				ToastMessage.showToast(Lan.staff[11][1]);
				SoundPlayer.play("dont_allow");
			}
		} else if (area[0].contains(ax, ay)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(ax, ay);
	}

	public boolean pointerReleased(float ax, float ay) {
		// selected holds the star index to unlock (2 to 4), matching the index checked on press;
		// -1 means nothing to buy.
		int selected = -1;

		// The release must land on the same tile that was pressed: sliding from tile 6 to tile 7
		// leaves action1Pressed false, so nothing is selected.
		if (area[6].contains(ax, ay) && action0Pressed && couldExchange) {
			selected = 2;
		} else if (area[7].contains(ax, ay) && action1Pressed && couldExchange) {
			selected = 3;
		} else if (area[8].contains(ax, ay) && action2Pressed && couldExchange) {
			selected = 4;
		} else if (area[0].contains(ax, ay) && closePressed) {
			hide(true);
		}

		if (selected != -1) {
			int costCoins = Statics.spCustomerUnlockPriceCoins[selected];
			int costCrystals = Statics.spCustomerUnlockPriceCrystals[selected];
			// price only feeds the message text: the coin price when non-zero, otherwise the
			// crystal price; for example coins 0 and crystals 50 give 50.
			int price = costCoins != 0 ? costCoins : costCrystals;
			// Both currencies must cover their costs, and a customerId of -1 skips both the
			// purchase and the shortage toast.
			if (mm.user.getCoins() >= costCoins && mm.user.getCrystals() >= costCrystals && record.customerId != -1) {
				// The request sends n + 1, so tile index 2 asks for 3.
				final int n = selected;
				// The message comes from row 58 + selected (tile index 3 reads row 61), with {0}
				// set to price and {1} to the staff name in the current language; row 60 also
				// supplies both button labels.
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int id) {
						// Only dialog result 10 sends the unlock; any other result drops it.
						if (id == 10) {
							mm.client.unlockSPCustomer(record.customerId, n + 1, costCoins, costCrystals);
						}
					}
				}, Lan.common[58 + selected][0].replace("{0}", "" + price).replace("{1}", def.Name[Lan.TYPE]), Lan.common[60][1], Lan.common[60][2]);
			} else if (record.customerId != -1) {
				// The shortage toast names coins when the tile has a coin cost, otherwise
				// crystals.
				if (costCoins > 0) {
					ToastMessage.showToast(Lan.info[0][0]);
				} else if (costCrystals > 0) {
					ToastMessage.showToast(Lan.info[0][1]);
				}
			}
		}
		// Every release clears all held looks, wherever it lands.
		action1Pressed = false;
		action0Pressed = false;
		action2Pressed = false;
		closePressed = false;
		return super.pointerReleased(ax, ay);
	}

}
