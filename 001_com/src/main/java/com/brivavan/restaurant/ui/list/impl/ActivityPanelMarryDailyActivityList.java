/*
 * Builds a list of marry daily events from the user's game data, with one row per DailyEventBean
 * paired with its definition from MarryActiveEventDef. The constructor loads two sprite players
 * and takes the row layout from one frame of the UI sprite, then initData builds the rows. Every
 * row draws with those shared players and layout areas. Each row paints its frames, icon, title,
 * progress bar and a button, and tracks a press on the button so that the release either shows a
 * toast or jumps to the event's target state.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DailyEventBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ActiveEventDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarryActiveEventDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ActivityPanelMarryDailyActivityList extends List {

	public Playerr ui;
	public Playerr icon;
	public CollisionArea[] uiArea;
	public MGC2MapManager mm;

	public ActivityPanelMarryDailyActivityList(MGC2MapManager mm,
			CollisionArea itemArea) {
		super(itemArea);
		this.mm = mm;

		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);
		// Index 0 gives the row height, and the rows use indices 1 to 6 as the background, icon,
		// points badge, title, progress bar and button areas.
		uiArea = ui.getAction(0).getFrame(5).getCollisionAreas();

		// Must run after uiArea is set, because initData reads it for every row.
		initData();
	}

	@Override
	public void initData() {
		// Calls only the base clear, so the sprite players survive when the data is rebuilt.
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < mm.user.gameData.marryDailyEvent.size(); i++) {
			DailyEventBean bean = mm.user.gameData.marryDailyEvent.get(i);
			ActiveEventDefBean def = MarryActiveEventDef.datas.get(bean.id);
			ActivityPanelDailyItem item = new ActivityPanelDailyItem();
			item.setSize(uiArea[0].getHeight());
			// This is the position in marryDailyEvent, not the event's own id.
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
		// Also releases both sprite players and nulls them, so rows cannot be drawn after this.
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

		public ActiveEventDefBean def;
		public DailyEventBean bean;
		public CollisionArea[] itemArea;

		@Override
		public void drawItem(Graphics g, float cx, float cy) {
			super.drawItem(g, cx, cy);
			ui.getAction(1).getFrame(0).paintNinePatch(g,
					cx + itemArea[1].centerX(), cy + itemArea[1].centerY(),
					itemArea[1].width, itemArea[1].height);

			ui.getAction(1).getFrame(15).paintNinePatch(g,
					cx + itemArea[3].centerX(), cy + itemArea[3].centerY(),
					itemArea[3].width, itemArea[3].height);
			// 图标
			icon.getAction(0).getFrame(def.Icon)
					.paintFrame(g, cx + itemArea[2].centerX(),
							cy + itemArea[2].centerY(), 0.75f);

			// 标题
			if (Lan.TYPE == 2) {
				mm.font.setSize(22);
			} else {
				mm.font.setSize(24);
			}
			mm.font.drawStringWithColor(g, "#3e8eff" + def.MissionName[Lan.TYPE],
					cx + itemArea[4].x, cy + itemArea[4].centerY(), 6,
					999.0f);
			// 进度条底框
			ui.getAction(1).getFrame(3)
					.paintNinePatch(g, cx + itemArea[5].centerXInt(),
							cy + itemArea[5].centerYInt(), itemArea[5].width,
							itemArea[5].height);
			// 进度条
			float percent = (bean.value + 0.0f) / bean.finishValue;
			// The value is made a float before dividing, because integer division would give 0 for
			// any partial progress; for example, 3 of 5 gives 0.6.
			g.drawRegionPercent(ui.getAction(1).getFrame(12).modules[0]
					.getTextureRegion(), cx + itemArea[5].centerX(), cy
					+ itemArea[5].centerYInt(), 3, percent);

			mm.whiteFont.drawString(g, bean.value + "/" + bean.finishValue, cx
					+ itemArea[5].centerX(), cy + itemArea[5].centerYInt(), 3,
					0.8f);
			// mm.font is shared, so the size is reset after the title may have set it to 22.
			mm.font.setSize(24);

			if (bean.isFinished()) {
				// 完成按钮
				mm.button.getAction(100)
						.getFrame(buttonPressed ? 1 : 0)
						.paintFrame(g, cx + itemArea[6].centerX(),
								cy + itemArea[6].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][4], cx
						+ itemArea[6].centerX(), cy + itemArea[6].centerY()
						+ (buttonPressed ? -3 : -6), 3, 0x656565, 0xFFFFFF, 2);

			} else {
				// 活动GO按钮
				mm.button.getAction(41)
						.getFrame(buttonPressed ? 1 : 0)
						.paintFrame(g, cx + itemArea[6].centerX(),
								cy + itemArea[6].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][0], cx
						+ itemArea[6].centerX(), cy + itemArea[6].centerY()
						+ (buttonPressed ? -3 : -6), 3, 0x138200, 0xFFFFFF, 2);
			}

			// 活跃点数
			mm.font.drawStringWithColor(g,
					Lan.activity[4][0].replace("{0}", "" + def.ActivePoint),
					cx + itemArea[3].centerX(), cy + itemArea[3].centerY(), 3,
					999.0f);

		}

		private float pressX, pressY;
		/**
		 * Also picks the pressed button frame and raises the label by 3 instead of 6 pixels.
		 */
		private boolean buttonPressed;

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// itemArea coordinates are relative to the row centre, so the pointer is shifted by
			// centerX and centerY first.
			if (itemArea[6].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				if (bean.isFinished()) {
					// A finished event still counts as pressed, so the release can show the
					// finished toast.
					SoundPlayer.play("dont_allow");
				} else {
					SoundPlayer.play("btn_bubble2");
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean hit) {
			// This acts only when the press began on the button and the release is a hit still
			// inside it.
			if (hit && itemArea[6].contains(x - centerX, y - centerY)
					&& buttonPressed) {
				mm.setActionTriggered();
				if (bean == null) {
					ToastMessage.showToast(Lan.activity[3][2]);
				} else if (bean.isFinished()) {
					ToastMessage.showToast(Lan.activity[3][3]);
				} else {

					// While visiting, only the dialog shows and no jump runs; param 10
					// returns home.
					if (mm.visitOthers) {
						TextMessage.showTextDialog(new Callback() {
							@Override
							public void callback(int param) {
								if (param == 10) {
									mm.client.comeBack();
								}
							}
						}, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
					} else if (mm.isFamilyState(mm.state)) {
						// A target that is also a family state is reached directly. Any other
						// target first goes back to the player's own cafe, then jumps in that
						// callback.
						if (mm.isFamilyState(def.TargetState)) {
							mm.jump(def.TargetState, true);
							mm.activityDialog.hide(false);
						} else {
							mm.backToOwnCafe(new Callback() {
								@Override
								public void callback(int param) {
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
			// Reset on every release, so a later release cannot act on an old press.
			buttonPressed = false;
		}

	}

}
