/*
 * Lists one row for each entry in the user's daily event list, pairing each entry with the
 * active-event definition at the position given by the entry's id. Each row draws an icon, a name,
 * a progress bar with value/finishValue, an activity-point label and a button. The button reports
 * that the task is finished, or sends the player to the definition's target state to work on it.
 * Row layout comes from frame 5 of the UI sprite's first action. clear frees both sprite sets.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ActivityPanelDailyActivityList extends List {

	public MGC2MapManager mm;

	public Playerr icon;
	public Playerr ui;

	public CollisionArea[] uiArea;

	public ActivityPanelDailyActivityList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);

		// Area 0 sets the row height; areas 1 to 6 place the background, icon, points box, name,
		// progress bar and button.
		uiArea = ui.getAction(0).getFrame(5).getCollisionAreas();

		initData();
	}

	@Override
	public void initData() {
		// super.clear removes only the old rows, keeping the sprites that the new rows need.
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();

		for (int i = 0; i < mm.user.gameData.dailyEvent.size(); i++) {
			DailyEventBean bean = mm.user.gameData.dailyEvent.get(i);
			// bean.id is used as a list position into the definitions.
			ActiveEventDefBean def = ActiveEventDef.datas.get(bean.id);

			ActivityPanelDailyItem item = new ActivityPanelDailyItem();
			item.setSize(uiArea[0].getHeight());
			// Row id is its position in the daily event list.
			item.id = i;
			item.def = def;
			item.bean = bean;
			item.itemArea = uiArea;
			items.add(item);
		}

		setListItems(items, uiArea[0].getHeight(), 1, true);
	}

	@Override
	public void clear() {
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

	class ActivityPanelDailyItem extends ListItem {

		private float pressX;
		private float pressY;

		private boolean buttonPressed;
		public CollisionArea[] itemArea;

		public DailyEventBean bean;
		
		public ActiveEventDefBean def;

		public ActivityPanelDailyItem() {
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			ui.getAction(1).getFrame(0).paintNinePatch(g, itemArea[1].centerX() + x, itemArea[1].centerY() + y, itemArea[1].width, itemArea[1].height);
			
			ui.getAction(1).getFrame(15).paintNinePatch(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y, itemArea[3].width, itemArea[3].height);
			
			icon.getAction(0).getFrame(def.Icon).paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y, 0.75f);
			
			// Language type 2 uses a 22 px font for the name; all others use 24.
			if (Lan.TYPE == 2) {
				mm.font.setSize(22);
			} else {
				mm.font.setSize(24);
			}
			mm.font.drawStringWithColor(g, "#3e8eff" + def.MissionName[Lan.TYPE], itemArea[4].x + x, itemArea[4].centerY() + y, 6, 999);

			ui.getAction(1).getFrame(3).paintNinePatch(g, itemArea[5].centerXInt() + x, itemArea[5].centerYInt() + y, itemArea[5].width, itemArea[5].height);
			// The fill fraction is value over finishValue in float; 3 of 5 fills 0.6 of the bar.
			float percent = (bean.value + 0.0f) / bean.finishValue;
			TextureRegion progressRegion = ui.getAction(1).getFrame(12).modules[0].getTextureRegion();
			g.drawRegionPercent(progressRegion, itemArea[5].centerX() + x, itemArea[5].centerYInt() + y, 3, percent);
			mm.whiteFont.drawString(g, bean.value + "/" + bean.finishValue, itemArea[5].centerX() + x, itemArea[5].centerYInt() + y, 3, 0.8f);

			mm.font.setSize(24);
			if (bean.isFinished()) {
				mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[6].centerX() + x, itemArea[6].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][4], itemArea[6].centerX() + x, itemArea[6].centerY() + y + (buttonPressed ? -3 : -6), 3, 0x656565, 0xFFFFFF, 2);
			} else {
				mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, itemArea[6].centerX() + x, itemArea[6].centerY() + y);
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][0], itemArea[6].centerX() + x, itemArea[6].centerY() + y + (buttonPressed ? -3 : -6), 3, 0x138200, 0xFFFFFF, 2);
			}
			// The "{0}" placeholder in the points label is replaced by the definition's
			// ActivePoint.
			mm.font.drawStringWithColor(g, Lan.activity[4][0].replace("{0}", "" + def.ActivePoint), itemArea[3].centerX() + x, itemArea[3].centerY() + y, 3, 999);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Press sound signals whether the task is already finished.
			if (itemArea[6].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				if (bean.isFinished()) {
					SoundPlayer.play("dont_allow");
				} else {
					SoundPlayer.play("btn_bubble2");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				if (itemArea[6].contains(x - centerX, y - centerY)) {
					if (buttonPressed) {
						mm.setActionTriggered();

						if (bean == null) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else if (bean.isFinished()) {
							ToastMessage.showToast(Lan.activity[3][3]);
						} else {
							// While visiting another cafe, a confirmation dialog appears, and
							// choice 10 returns home; the early return still clears the pressed
							// state.
							if (mm.visitOthers) {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int arg) {
										if (arg == 10) {
											mm.client.comeBack();
										}
									}
								}, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
								buttonPressed = false;
								return;
							}
							// From a family state, the jump is direct only if the target is also a
							// family state; otherwise it returns to the player's own cafe first
							// and jumps in the callback.
							if (mm.isFamilyState(mm.state)) {
								if (mm.isFamilyState(def.TargetState)) {
									mm.jump(def.TargetState, true);
									mm.activityDialog.hide(false);
								} else {
									mm.backToOwnCafe(new Callback() {
										@Override
										public void callback(int arg) {
											mm.jump(def.TargetState, true);
											mm.activityDialog.hide(false);
										}
									});
								}

							} else {
								mm.jump(def.TargetState, true);
								mm.activityDialog.hide(false);
							}
						}
					}
				}
			}
			// Pressed state is cleared on every release.
			buttonPressed = false;
		}
	}

}
