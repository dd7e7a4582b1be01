/*
 * Offers two fixed staff-roll entries that can be added to a gift being sent. initData builds them
 * with hard-coded roll types 2 and 4 and prices 60 and 150. Each row draws a nine-patch
 * background, a title, a clipped staff icon, a range label, its price and an add button. Pressing
 * the add button arms it. Releasing over it while the row is selected passes a RewardBean to
 * selectGiftDialog's callback, unless sendGiftDialog already holds 8 beans. Pressing the info slot
 * opens a delayed tooltip instead.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.SelectGiftDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class GiftStaffList extends List {
	public MGC2MapManager mm;
	public Playerr iconStaff;
	public Playerr ui;

	public GiftStaffList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;
		iconStaff = new Playerr(Sys.spriteRoot + "Icon_RollStaff", true, true);
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// Slots from this frame are 0 background, 1 title, 2 icon clip box, 3 range, 4 price, 5
		// add button, 8 and 9 decorations, and 10 info hotspot.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// Uses the List version so that rebuilding the rows does not free the sprite sheets
		// through the override below.
		super.clear();
		GiftStaffItem rli;
		ArrayList<ListItem> ranks = new ArrayList<ListItem>();
		rli = new GiftStaffItem();
		// Both rows use id 0, so they share staff icon action 0 and tooltip text Lan.roll[2][1].
		// They differ only in rollType and Price.
		rli.id = 0;
		rli.rollType = 2;
		rli.Price = 60;
		ranks.add(rli);
		rli = new GiftStaffItem();
		rli.id = 0;
		rli.rollType = 4;
		rli.Price = 150;
		ranks.add(rli);

		setListItems(ranks, uiArea[0].getIntWidth(), 0, true);
	}

	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (iconStaff != null) {
			iconStaff.clear();
			iconStaff = null;
		}
	}

	class GiftStaffItem extends ListItem {
		public int rollType;
		public int Price;

		private float pressX, pressY;
		private boolean buttonPressed;
		private boolean tipPressed;

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public void drawItem(Graphics g, float drawX, float drawY) {
			super.drawItem(g, drawX, drawY);
			ui.getAction(25).getFrame(3).paintNinePatch(g, drawX + uiArea[0].centerX(), drawY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			mm.font.drawString(g, Lan.sendGift[2][0], uiArea[1].centerX() + drawX, uiArea[1].centerY() + drawY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			ui.getAction(24).getFrame(2).paintFrame(g, drawX, drawY);
			// The clip keeps the icon inside slot 2, and clipBack must follow to restore the
			// previous clip before the rest of the row is drawn.
			g.clipRectF(drawX + uiArea[2].x, drawY + uiArea[2].y, uiArea[2].width, uiArea[2].height);
			iconStaff.getAction(id).frames[0].paintFrame(g, drawX + uiArea[2].centerX(), drawY + uiArea[2].centerY());
			g.clipBack();
			ui.getAction(22).getFrame(4).paintFrame(g, drawX + uiArea[3].centerX(), drawY + uiArea[3].centerY());
			ui.getAction(22).getFrame(4).paintFrame(g, drawX + uiArea[4].centerX(), drawY + uiArea[4].centerY());

			ui.getAction(23).getFrame(2).paintFrame(g, drawX + uiArea[8].centerX(), drawY + uiArea[8].centerY());
			ui.getAction(23).getFrame(5).paintFrame(g, drawX + uiArea[9].centerX(), drawY + uiArea[9].centerY());


			mm.font.setSize(28);
			// Only roll types 2 and 4 have a range label. Any other type leaves slot 3 blank.
			if (rollType == 2) {
				mm.font.drawString(g, "2-5", drawX + uiArea[3].centerX(), drawY + uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			} else if (rollType == 4) {
				mm.font.drawString(g, "3-5", drawX + uiArea[3].centerX(), drawY + uiArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			}
			mm.font.drawString(g, "" + Price, drawX + uiArea[4].centerX(), drawY + uiArea[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			// The button shows frame 1 while held, and its label drops from -10 to -2 so the text
			// moves down with the pressed art.
			mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, drawX + uiArea[5].centerX(), drawY + uiArea[5].centerY());
			mm.font.setSize(28);

			mm.font.drawBorderedStringWidth(g, mm.selectGiftDialog.addBtnText, drawX + uiArea[5].centerX(), drawY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		}

		@Override
		public void pointerPressed(float px, float py) {
			pressX = px;
			pressY = py;
			// Pointer coordinates are made row-local by subtracting the row centre, because the
			// slots are defined relative to it. The button is tested first, so it wins wherever it
			// overlaps the info slot.
			if (uiArea[5].contains(px - centerX, py - centerY) == true) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[10].contains(px - centerX, py - centerY) == true) {
				tipPressed = true;
				DelayEvent de = new DelayEvent(300, 2) {
					public void doAction() {
						// Same hold check as a long press: pointer still down, 300 ms elapsed and
						// no HUD drag. Otherwise no tip appears.
						if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
							mm.tip.setData(Lan.sendGift[2][0], Lan.roll[2][GiftStaffItem.this.id + 1]).setPosition(uiArea[10].centerX() + GiftStaffItem.this.centerX, uiArea[10].centerY() + GiftStaffItem.this.centerY);
						}
					}
				};
				mm.user.addEvent(de, false);
			}
		}

		@Override
		public void pointerReleased(float px, float py, boolean isSelected) {
			if (isSelected) {
				// The press must have started on the button and also end on it. Dragging onto the
				// button from elsewhere does nothing because buttonPressed stays false.
				if (uiArea[5].contains(px - centerX, py - centerY) == true && buttonPressed) {
					mm.setActionTriggered();
					// Caps the gift at 8 entries. With 7 beans the roll is added, and with 8 a
					// toast is shown instead.
					if (mm.sendGiftDialog.beans.size() < 8) {
						// The bean carries this row's rollType, so the 2-5 and 3-5 rows produce
						// different rewards.
						RewardBean bean = new RewardBean(45, rollType, 1);
						mm.selectGiftDialog.callback.callback(bean);
					} else {
						ToastMessage.showToast(Lan.sendGift[12][1]);
					}
				} else {
					uiArea[10].contains(px - centerX, py - centerY);
				}
			}
			// Reset on every release, selected or not, so the button never stays drawn as pressed.
			buttonPressed = false;
		}
	}
}
