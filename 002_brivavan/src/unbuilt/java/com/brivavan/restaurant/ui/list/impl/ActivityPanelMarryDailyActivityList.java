/*
 * Builds a scrollable list of the user's marry daily events, with one row per DailyEventBean in
 * mm.user.gameData.marryDailyEvent, each paired with its definition looked up by bean id in
 * MarryActiveEventDef.datas. Each row draws its background, icon, name, progress bar and button
 * from the shared ui and icon sprites, placed by the collision areas of frame 5 of action 0 of the
 * ui sprite. Pressing the button area arms the row, and releasing it there either shows a toast or
 * jumps the map manager to the event's target state and hides the activity dialog. The sprites and
 * uiArea must exist before initData runs, and clear releases them.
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

	public MGC2MapManager mm;

	public Playerr icon;
	public Playerr ui;

	public CollisionArea uiArea[];

	public ActivityPanelMarryDailyActivityList(MGC2MapManager mm, CollisionArea area) {
		super(area);
		this.mm = mm;

		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Activity", true, true);

		// Area 0 sets the row height and areas 1 to 6 place the row's parts; it is read before
		// initData because every item keeps this array.
		uiArea = ui.getAction(0).getFrame(5).getCollisionAreas();

		initData();
	}

	public void initData() {
		// Only the list's items are reset here; this class's own clear would also free the sprites
		// the new rows need.
		super.clear();

		ArrayList<ListItem> ls = new ArrayList<ListItem>();
		for (int i = 0; i < mm.user.gameData.marryDailyEvent.size(); i++) {
			DailyEventBean bean = mm.user.gameData.marryDailyEvent.get(i);

			ActiveEventDefBean def = MarryActiveEventDef.datas.get(bean.id);

			ActivityPanelDailyItem it = new ActivityPanelDailyItem();
			it.setSize(uiArea[0].getHeight());
			// id is the row's position in the list, not the event id, which stays in bean.id.
			it.id = i;
			it.def = def;
			it.bean = bean;
			it.itemArea = uiArea;

			ls.add(it);
		}

		setListItems(ls, uiArea[0].getHeight(), 1, true);
	}

	/**
	 * Call this only once the list is no longer drawn, since drawItem reads ui and icon without
	 * checking for null.
	 */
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

		public ActiveEventDefBean def;
		public DailyEventBean bean;

		/**
		 * Areas are relative to the row, so drawItem adds x and y and the pointer handlers
		 * subtract centerX and centerY.
		 */
		public CollisionArea itemArea[];

		private float pressX, pressY;
		private boolean buttonPressed;

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			ui.getAction(1).getFrame(0).paintNinePatch(g, x + itemArea[1].centerX(), y + itemArea[1].centerY(), itemArea[1].width,
					itemArea[1].height);

			ui.getAction(1).getFrame(15).paintNinePatch(g, x + itemArea[3].centerX(), y + itemArea[3].centerY(), itemArea[3].width,
					itemArea[3].height);

			icon.getAction(0).getFrame(def.Icon).paintFrame(g, x + itemArea[2].centerX(), y + itemArea[2].centerY(), 0.75f);

			if (Lan.TYPE == 2) {
				mm.font.setSize(22);
			} else {
				mm.font.setSize(24);
			}
			mm.font.drawStringWithColor(g, "#3e8eff" + def.MissionName[Lan.TYPE], x + itemArea[4].x, y + itemArea[4].centerY(),
					Graphics.LEFT | Graphics.VCENTER, 999);

			ui.getAction(1).getFrame(3).paintNinePatch(g, x + itemArea[5].centerXInt(), y + itemArea[5].centerYInt(), itemArea[5].width,
					itemArea[5].height);
			// Progress fraction, for example value 3 and finishValue 5 give 0.6, so
			// drawRegionPercent shows 60 percent of frame 12's region.
			float a = (bean.value + 0f) / (bean.finishValue);

			TextureRegion tr = ui.getAction(1).getFrame(12).modules[0].getTextureRegion();
			g.drawRegionPercent(tr, x + itemArea[5].centerX(), y + itemArea[5].centerYInt(), Graphics.HCENTER | Graphics.VCENTER, a);

			mm.whiteFont.drawString(g, "" + bean.value + "/" + bean.finishValue, x + itemArea[5].centerX(), y + itemArea[5].centerYInt(),
					Graphics.HCENTER | Graphics.VCENTER, 0.8f);

			mm.font.setSize(24);

			if (bean.isFinished()) {
				mm.button.getAction(100).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[6].centerX(),
						y + itemArea[6].centerY());
				// The pressed frame draws the label 3 pixels higher instead of 6, so the text
				// sinks with the button.
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][4], x + itemArea[6].centerX(), y + itemArea[6].centerY()
						+ (buttonPressed ? -3 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
			} else {
				mm.button.getAction(41).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + itemArea[6].centerX(), y + itemArea[6].centerY());
				mm.font.drawBorderedStringWidth(g, Lan.activity[0][0], x + itemArea[6].centerX(), y + itemArea[6].centerY()
						+ (buttonPressed ? -3 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}

			// The {0} placeholder is filled with the event's ActivePoint before centring it in
			// area 3.
			mm.font.drawStringWithColor(g, Lan.activity[4][0].replace("{0}", "" + def.ActivePoint), x + itemArea[3].centerX(),
					y + itemArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 999);
		}

		@Override
		public void pointerPressed(float px, float py) {
			this.pressX = px;
			this.pressY = py;

			// Only a press inside the button area arms the row; a finished event still arms it but
			// plays the refusal sound.
			if (itemArea[6].contains(px - centerX, py - centerY)) {

				buttonPressed = true;

				if (bean.isFinished()) {
					SoundPlayer.play("dont_allow");
				} else {
					SoundPlayer.play("btn_bubble2");
				}

			}

		}

		@Override
		public void pointerReleased(float px, float py, boolean contains) {
			// A jump needs the release inside the row, inside the button area, and a prior armed
			// press; every path ends with buttonPressed cleared.
			if (contains) {
				if (itemArea[6].contains(px - centerX, py - centerY)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						if (bean == null) {
							ToastMessage.showToast(Lan.activity[3][2]);
						} else {

							if (bean.isFinished()) {
								ToastMessage.showToast(Lan.activity[3][3]);
							} else {

								// While visiting others no jump happens; only a dialog result of
								// 10 calls client.comeBack.
								if (mm.visitOthers) {
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int value) {
											if (value == 10) {
												mm.client.comeBack();
											}
										}
									}, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
									buttonPressed = false;
									return;
								}

								// 在家族状态下切换到其他状态,先回到门店再切换
								if (mm.isFamilyState(mm.state)) {
									// 如果下一个为家族状态,则直接切换
									if (mm.isFamilyState(def.TargetState)) {
										mm.jump(def.TargetState, true);
										mm.activityDialog.hide(false);
									} else {
										// The jump and the dialog hide run inside the callback,
										// after the return to the user's own cafe.
										mm.backToOwnCafe(new Callback() {
											@Override
											public void callback(int value) {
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
			}
			buttonPressed = false;
		}
	}
}
