/*
 * Shows a fixed three-entry list of upgrade items for one staff member, each drawn with its name,
 * icon, owned count, description and an action button whose label depends on the required count.
 * initData builds the entries from P_FortuneCatDef records 13, 14 and 15, and getNeedSum derives
 * each cost from the staff's star level, quality or avatar state, with 999 meaning the entry
 * cannot be used now. setStaff has to be called before rows are drawn or touched, since drawItem,
 * pointerPressed and getNeedSum all read staff. A release on the button that was also pressed
 * sends a useItem request and, on success, queues effect animations through Gdx.app.postRunnable.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class UpgradeList extends List {

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;

	private StaffBean staff;
	public void setStaff(StaffBean staff){
		this.staff=staff;
	}
	public UpgradeList(final MGC2MapManager mm, CollisionArea uiArea) {
		super(uiArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);

		// The constructor's uiArea is replaced by the collision areas of this frame; rows read
		// index 0 as the panel, 1 as the name box, 2 as the description, 3 as the owned count, 4
		// as the icon and 5 as the button.
		this.uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();

		// Runs after uiArea is replaced because initData sizes rows from uiArea[0].
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<FortuneCatItem> allFriends = new ArrayList<>();

		FortuneCatItem item = new FortuneCatItem();
		item.id = 1;
		item.def = P_FortuneCatDef.datas.get(13);
		allFriends.add(item);

		item = new FortuneCatItem();
		item.id = 0;
		item.def = P_FortuneCatDef.datas.get(14);
		allFriends.add(item);

		item = new FortuneCatItem();
		item.id = 2;
		item.def = P_FortuneCatDef.datas.get(15);
		allFriends.add(item);
		// Each row is the panel width plus 12, which leaves a gap between entries; scrolling is
		// turned off because the list always holds these three entries.
		setListItems(allFriends, uiArea[0].getIntWidth() + 12, 0, true);
		setScrollable(false);
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {

		super.paint(g, offsetX, offsetY);
		// With no rows, a placeholder frame from lanRes is painted at the centre of the list
		// bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, this.bounds.centerX(), this.bounds.centerY());
		}

	}

	@Override
	public void clear() {
		// ui and icon are released and nulled here, so rows must not be drawn after clear because
		// drawItem dereferences both.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class FortuneCatItem extends ListItem {
		private float pressX;
		private float pressY;

		public ItemDefBean def;
		private boolean buttonPressed;

		public FortuneCatItem() {
		}

		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);

			// Owned count of this item under type 38; it is compared with getNeedSum below to pick
			// the button state.
			int curSum = mm.user.gameData.getItemSum(38, def.Id);
			int sum = getNeedSum();

			ui.getAction(0).getFrame(0).paintNinePatch(g, offsetX + uiArea[0].centerX(), offsetY + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			float width = mm.font.getWidth(def.Name[Lan.TYPE]);
			// A name wider than its box is scaled down to fit, e.g. a 300-wide name in a 240-wide
			// box gives a scale of 0.8.
			if (width > uiArea[1].width) {
				float scale = uiArea[1].width / width;

				mm.font.setScale(scale);
			}
			mm.font.drawString(g, def.Name[Lan.TYPE], offsetX + uiArea[1].centerX(), offsetY + uiArea[1].centerY(), 3,
					16777215);
			ui.getAction(7).getFrame(0).paintFrame(g, offsetX, offsetY);
			icon.getAction(def.Id).getFrame(0).paintFrame(g, offsetX + uiArea[4].centerX(),
					offsetY + uiArea[4].centerY());

			ui.getAction(0).getFrame(1).paintFrame(g, offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY());
			mm.whiteFont.drawString(g, curSum + "", offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY(), 3,
					0.8f);

			float maxWidth = uiArea[2].width - 20;
			// Language types 2 and 3 use a smaller font and only 10 pixels of padding; all others
			// use size 20 and 20 pixels of padding.
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				maxWidth = uiArea[2].width - 10;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(16);
				maxWidth = uiArea[2].width - 10;
			} else {
				mm.font.setSize(20);
			}

			mm.font.drawStringMultiWithColor(g, "#444444" + def.Desc[Lan.TYPE], uiArea[2].x + 10 + offsetX,
					uiArea[2].y + offsetY, 20, maxWidth);

			// Three button states: a sum of 999 or more shows the Lan.shop[29][1] label; too few
			// owned shows the progress label on action 99, e.g. "(3/5)" for 3 of 5; enough owned
			// shows the same label on action 8 with a different outline colour. The label sits 8
			// pixels lower while pressed to follow the pressed frame.
			if (sum >= 999) {
				mm.font.setSize(28);
				mm.button.getAction(99).frames[buttonPressed ? 1 : 0].paintFrame(g, offsetX + uiArea[5].centerX(),
						offsetY + uiArea[5].centerY());

				mm.font.drawBorderedStringWidth(g, Lan.shop[29][1], offsetX + uiArea[5].centerX(),
						offsetY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 6645093, 16777215, 2);
			} else {
				if (curSum < sum) {
					mm.font.setSize(28);
					mm.button.getAction(99).frames[buttonPressed ? 1 : 0].paintFrame(g, offsetX + uiArea[5].centerX(),
							offsetY + uiArea[5].centerY());

					mm.font.drawBorderedStringWidth(g, Lan.shop[29][0] + "(" + curSum + "/" + sum + ")",
							offsetX + uiArea[5].centerX(),
							offsetY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 6645093, 16777215, 2);
				} else {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0].paintFrame(g, offsetX + uiArea[5].centerX(),
							offsetY + uiArea[5].centerY());
					mm.font.drawBorderedStringWidth(g, Lan.shop[29][0] + "(" + curSum + "/" + sum + ")",
							offsetX + uiArea[5].centerX(),
							offsetY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 1278464, 16777215, 2);
				}
			}

		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;

			// Touch points are made relative to the row centre before testing areas; the early
			// return keeps a button press from also opening the icon tip.
			if (uiArea[5].contains(pressX - centerX, pressY - centerY)) {
				buttonPressed = true;
				if (staff.getStar()<5)
					SoundPlayer.play("btn_bubble2");
				else
					SoundPlayer.play("dont_allow");
				return;
			} else if (uiArea[4].contains(x - centerX, y - centerY)) {
				// A tap on the icon shows the item tip at the icon's absolute position.
				mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[4].centerX() + centerX,
						uiArea[4].centerY() + centerY);
			}
		}

		public void pointerReleased(float x, float y, boolean accepted) {
			if (accepted) {
				// Only a release on the button after a press that started on it counts.
				if (uiArea[5].contains(x - centerX, y - centerY) && buttonPressed) {
					mm.setActionTriggered();
					int sum = mm.user.gameData.getItemSum(38, def.Id);
					int require = this.getNeedSum();
					// The 999 cost is skipped, and the request is sent only when enough items are
					// owned.
					if (require < 999 && sum >= require) {
						// The star level is captured before the request so the callback can tell
						// whether it rose.
						final int beforeStar = staff.getStar();
						mm.client.useItem(def.Type, def.Id, require, staff.getUid(), new Callback() {
							@Override
							public void callback(int code) {
								if (code == 0) {
									SoundPlayer.play("combine_finish");

									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											// The star effect plays only when the star level went
											// up, at the slot for the new star, e.g. going from 2
											// to 3 stars uses combineContentArea1[3].
											if (staff.getStar() > beforeStar)
												MGC2MapManager.addAnimationUI(Animation.newObject(Sys.spriteRoot + "Effects",
														38, mm.combineContentArea1[beforeStar + 1].centerX(),
														mm.combineContentArea1[beforeStar + 1].centerY() + 1));
											MGC2MapManager.addAnimationUI(Animation.newObject(
													Sys.spriteRoot + "UI_Staff" + MGC2MapManager.getDeviceResStr(), 15,
													mm.combineArea[0].centerX(), mm.combineArea[0].centerY()));

										}

									});

								}
							}
						});
					}
				}
			}

			// Cleared on every release so the next press starts fresh.
			buttonPressed = false;
		}

		public int getNeedSum() {

			// Record 14 costs UPGRADE_STAR[star - 1] for stars 1 to 4, e.g. star 3 gives
			// UPGRADE_STAR[2]; any other star falls through to 999.
			if (def.Id == 14) {

				if (staff.getStar() == 1)
					return Statics.UPGRADE_STAR[0];
				else if (staff.getStar() == 2)
					return Statics.UPGRADE_STAR[1];
				else if (staff.getStar() == 3)
					return Statics.UPGRADE_STAR[2];
				else if (staff.getStar() == 4)
					return Statics.UPGRADE_STAR[3];
			} else if (def.Id == 13) {
				// Record 13 costs UPGRADE_QUALITY[quality] for quality 0 to 3; other qualities
				// fall through to 999.
				if (staff.getQuality() == 0)
					return Statics.UPGRADE_QUALITY[0];
				else if (staff.getQuality() == 1)
					return Statics.UPGRADE_QUALITY[1];
				else if (staff.getQuality() == 2)
					return Statics.UPGRADE_QUALITY[2];
				else if (staff.getQuality() == 3)
					return Statics.UPGRADE_QUALITY[3];
			} else if (def.Id == 15) {
				// Record 15 costs 20 only while the staff's definition has a special avatar that
				// the staff is not yet using.
				if (StaffDef.datas.get(staff.getId()).HaveSpecialAvatar && !staff.isSpecialAvatar()) {
					return 20;
				}
			}

			return 999;
		}

	}

}
