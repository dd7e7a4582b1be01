/*
 * Shows the achievement panel, which has a frame drawn from the UI_Achievement sprite, a close
 * button, a finished/total counter and a scrolling list with one row per achievement the player
 * may see. The dialog owns the sprite and the hit areas of its frame 0. The inner list loads its
 * own copy of the sprite and takes its row layout from frame 1. A press on area 1 arms the close
 * button and a press in area 2 arms the list; drags and releases reach the list only while it is
 * armed. initData rebuilds the list from the user's current achievement data, and clear releases
 * both sprites.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.AchievementDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class AchievementDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	/**
	 * Rectangles of frame 0 in screen coordinates: 0 and 2 are nine-patch backgrounds, 1 is the
	 * close button, 3 and 4 hold the title and counter, 5 bounds the list and 6 holds a
	 * language-resource label.
	 */
	public CollisionArea[] uiArea;

	public AchievementList achieveList;

	public AchievementDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Achievement", true, true);
		uiArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		// uiArea[5] is read from the dialog's own areas, so the list bounds come from the
		// reformed areas of frame 0.
		achieveList = new AchievementList(mm, uiArea[5]);
		appear = bigPanel;
	}

	public void initData() {
		achieveList.initData();
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		anim.getAction(1).getFrame(0).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, uiArea[2]);
		anim.getAction(0).getFrame(0).paint(g);
		mm.lanRes.getAction(1).getFrame(0).paintFrame(g, uiArea[6]);

		// While the close button is held it is drawn at 90% scale as press feedback.
		anim.getAction(2).getFrame(4).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1f);

		achieveList.paint(g, offsetX, offsetY);

		mm.font.setSize(24);
		mm.font.drawString(g, Lan.achieve[0][0], uiArea[3].centerX(),
				uiArea[3].centerY(), 3, 0x444444);
		// The counter sets finished achievements against every defined one, for example 12/40;
		// getFinishedAchievementSum decides what counts as finished.
		mm.font.drawString(g,
				achieveList.getFinishedAchievementSum() + "/"
						+ AchievementDef.datas.size(), uiArea[4].centerX(),
				uiArea[4].centerY(), 3);
		// Restores the default colour and transform so painting after this dialog is not left with
		// the state set by the calls above.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Nulling anim makes a second clear do nothing here; the list guards its own sprites the
		// same way.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (achieveList != null) {
			achieveList.clear();
		}
	}

	private boolean closePressed;
	private boolean listPressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		// The close button is checked before the list area, and the press is passed to super in
		// either case.
		if (uiArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[2].contains(x, y)) {
			listPressed = true;
			achieveList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			achieveList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The dialog closes only when both the press and the release land on the close button, so
		// dragging off the button cancels the close.
		if (uiArea[1].contains(x, y) && closePressed) {
			hide(false);
		}
		if (listPressed)
			achieveList.pointerReleased(x, y);
		// Both flags reset on every release, so a later drag is not forwarded unless a new press
		// arms the list.
		closePressed = listPressed = false;
		return super.pointerReleased(x, y);
	}

	public class AchievementList extends List {
		public MGC2MapManager mm;

		public Playerr ui;
		public Playerr icon;

		class AchievementItem extends ListItem {
			public AchievementBean bean;
			public AchievementDef.AchievementDefBean def;
			private boolean buttonPressed;

			private float pressX, pressY;

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Row areas are relative to the row centre, so the touch is shifted by
				// centerX/centerY before hit-testing, and the claim button (area 10) is tested
				// before the reward icon (area 8).
				if (uiArea[10].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (uiArea[8].contains(x - centerX, y - centerY)) {
					// Shows a tip for the first reward entry only, placed back in list coordinates
					// by adding the row centre to the icon's position.
					mm.tip.setData(def.Reward.get(0).type, def.Reward.get(0).id,
							def.Reward.get(0).finalSum).setPosition(
							uiArea[8].centerX() + centerX,
							uiArea[8].centerY() + centerY);

				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean clicked) {
				// buttonPressed is cleared below in every case, even when the release is no
				// click.
				if (clicked) {
					// A claim needs a click released on the button, a status other than 2 and
					// progress at or above the target. An incomplete achievement shows a toast
					// instead, and a status-2 row does nothing.
					if (uiArea[10].contains(x - centerX, y - centerY)) {
						mm.setActionTriggered();

						if (bean.status != 2) {
							if (bean.value >= def.Value) {
								mm.user.gameData.refreshTotalMonitors(
										UserBean.getCurrTimeMM(), false);
								// The reward is requested from the client asynchronously; the row
								// changes only when the callback reports result 0.
								mm.client.checkAchievementReward(bean.id,
										new Callback() {

											@Override
											public void callback(int result) {
												if (result == 0) {
													// Show the follow-up achievement once it is available
													int id = mm.user.gameData.getAfterAchievementId(def.ID);
													if (id != -1) {
														AchievementBean bean2 = mm.user.gameData.getAchievement(id);
														AchievementDef.AchievementDefBean def2 = AchievementDef.datas.get(bean2.id);
														if (bean2.status == 1) {
															// Swapping bean and def makes this same row draw the
															// follow-up stage on the next paint. If the
															// follow-up is not in status 1, the row keeps the
															// achievement that was just claimed.
															bean = bean2;
															def = def2;

														}
													}
												}
											}
										});

							} else {
								ToastMessage.showToast(Lan.achieve[0][1]);
							}
						}
					}
				}
				buttonPressed = false;
			}

			@Override
			public void drawItem(Graphics g, float offsetX, float offsetY) {

				super.drawItem(g, offsetX, offsetY);

				ui.getAction(1)
						.getFrame(2)
						.paintNinePatch(g,
								offsetX + uiArea[0].centerX(),
								offsetY + uiArea[0].centerY(), uiArea[0].width,
								uiArea[0].height);
				ui.getAction(1)
						.getFrame(3)
						.paintNinePatch(g,
								offsetX + uiArea[2].centerX(),
								offsetY + uiArea[2].centerY(), uiArea[2].width,
								uiArea[2].height);
				ui.getAction(2)
						.getFrame(2)
						.paintNinePatch(g,
								offsetX + uiArea[7].centerX(),
								offsetY + uiArea[7].centerY(), uiArea[7].width,
								uiArea[7].height);
				// The float cast avoids integer division. For example, value 7 with target 20
				// gives 0.35 and 35%, while value 30 with target 20 gives 1.5, which is clamped to
				// 1 and 100%.
				float scale = (float) bean.value / def.Value;
				if (scale > 1)
					scale = 1;
				int percent = (int) (scale * 100);
				ui.getAction(2)
						.getFrame(2)
						.paintNinePatch(g,
								offsetX + uiArea[7].centerX(),
								offsetY + uiArea[7].centerY(), uiArea[7].width,
								uiArea[7].height);
				// The bar texture is drawn to the fraction given by scale, so its fill matches the
				// percent text drawn over it.
				g.drawRegionPercent(ui.getAction(2).getFrame(3).modules[0].getTextureRegion(),
						uiArea[12].centerX() + offsetX,
						uiArea[12].centerY() + offsetY, 3,
						scale);
				mm.achieveFont.drawString(g, percent + "%",
						offsetX + uiArea[7].centerX(),
						offsetY + uiArea[7].centerY(), 3);

				ui.getAction(2)
						.getFrame(0)
						.paintFrame(g, uiArea[1].centerX() + offsetX,
								uiArea[1].centerY() + offsetY);
				// The icon frame index comes straight from def.IconID over a shared background
				// frame.
				icon.getAction(0)
						.getFrame(def.IconID)
						.paintFrame(g, uiArea[1].centerX() + offsetX,
								uiArea[1].centerY() + offsetY);

				// Three states: status 2 draws the claimed panel and label with no button, a
				// complete but unclaimed row draws the green claim button, and any other row draws
				// the grey button.
				if (bean.status == 2) {
					ui.getAction(1)
							.getFrame(5)
							.paintNinePatch(g,
									uiArea[3].centerX() + offsetX,
									uiArea[3].centerY() + offsetY,
									uiArea[3].width, uiArea[3].height);
					mm.lanRes
							.getAction(1)
							.getFrame(1)
							.paintFrame(g, uiArea[11].centerX() + offsetX,
									uiArea[11].centerY() + offsetY);
				} else {
					if (bean.value >= def.Value) {
						ui.getAction(1)
								.getFrame(4)
								.paintNinePatch(g,
										uiArea[3].centerX() + offsetX,
										uiArea[3].centerY() + offsetY,
										uiArea[3].width, uiArea[3].height);
						mm.button
								.getAction(1)
								.getFrame(buttonPressed ? 1 : 0)
								.paintFrame(g, uiArea[10], offsetX, offsetY);
						// The label sits 10 px above centre normally and 2 px above when pressed,
						// so it drops 8 px with the button image.
						mm.font.setSize(32);
						mm.font.drawBorderedStringWidth(g, Lan.achieve[1][0],
								uiArea[10].centerX() + offsetX,
								uiArea[10].centerY() + offsetY
										+ (buttonPressed ? -2 : -10),
								3, 0x138200, 0xffffff, 2);
					} else {
						ui.getAction(1)
								.getFrame(3)
								.paintNinePatch(g,
										offsetX + uiArea[3].centerX(),
										offsetY + uiArea[3].centerY(),
										uiArea[3].width, uiArea[3].height);
						mm.button
								.getAction(57)
								.getFrame(buttonPressed ? 1 : 0)
								.paintFrame(g, uiArea[10], offsetX, offsetY);
						mm.font.setSize(32);
						mm.font.drawBorderedStringWidth(g, Lan.achieve[1][0],
								uiArea[10].centerX() + offsetX,
								uiArea[10].centerY() + offsetY
										+ (buttonPressed ? -2 : -10),
								3, 0x656565, 0xffffff, 2);
					}
				}
				// Only the first reward entry is drawn, with its amount as "x" plus finalSum
				// left-aligned in area 9.
				mm.user.drawIcon(g, def.Reward.get(0).type,
						def.Reward.get(0).id, uiArea[8].centerX() + offsetX,
						uiArea[8].centerY() + offsetY, 0.6f);
				mm.activityFont.drawString(g,
						"x" + def.Reward.get(0).finalSum, uiArea[9].x
								+ offsetX, uiArea[9].centerY() + offsetY,
						6, 0.8f);
				// Language types 2 and 3 use a smaller name font, move the description 10 px lower
				// and draw no Desc2 line. Every other language also draws Desc2 in full-width
				// brackets.
				if (Lan.TYPE == 3 || Lan.TYPE == 2) {
					mm.font.setSize(26);
					mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE],
							uiArea[4].x + offsetX + 20,
							uiArea[4].centerY() + offsetY, 6,
							0xe6785d, 0xffffff, 2);
					mm.font.setSize(22);
					mm.font.drawStringWithColor(g,
							"#3e3a37" + def.Desc[Lan.TYPE],
							uiArea[5].x + offsetX + 20,
							uiArea[5].centerY() + offsetY + 10,
							6, uiArea[5].width - 40);

				} else {
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE],
							uiArea[4].x + offsetX + 20,
							uiArea[4].centerY() + offsetY, 6,
							0xe6785d, 0xffffff, 2);
					mm.font.setSize(22);
					mm.font.drawStringWithColor(g,
							"#3e3a37" + def.Desc[Lan.TYPE],
							uiArea[5].x + offsetX + 20,
							uiArea[5].centerY() + offsetY, 6,
							uiArea[5].width - 40);
					mm.font.setSize(18);
					mm.font.drawStringWithColor(g,
							"#98938d\uff08" + def.Desc2[Lan.TYPE] + "\uff09",
							uiArea[6].x + offsetX + 20,
							uiArea[6].centerY() + offsetY, 6,
							99999);
				}

			}

		}

		public AchievementList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			icon = new Playerr(Sys.spriteRoot + "Icon_Achievement", true, true);
			ui = new Playerr(Sys.spriteRoot + "UI_Achievement", true, true);
			// uiArea is the field the list inherits, so the dialog keeps the areas it set before
			// building the list.
			uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Calls List.clear directly to drop old items without releasing ui and icon, which
			// this class's clear would do.
			super.clear();

			ArrayList<ListItem> list = new ArrayList<ListItem>();
			// This is the user's own list, not a copy, so the reordering below changes the order
			// every other reader of gameData.achievements sees.
			ArrayList<AchievementBean> achievement = mm.user.gameData.achievements;
			// Move achievements with unclaimed progress to the front
			for (int i = 0; i < achievement.size(); i++) {
				AchievementBean bean = achievement.get(i);
				float value = bean.value;
				if (bean.status == 2) {
					value = 0;
				}
				if (value > 0) {
					// Removing at i and then inserting at 0 leaves the element after i at index
					// i+1, so the loop does not skip it.
					achievement.remove(i);
					achievement.add(0, bean);
				}
			}
			// Sort by completion ratio, claimed ones last
			for (int i = 0; i < achievement.size(); i++) {
				for (int j = i + 1; j < achievement.size(); j++) {
					AchievementBean bean01 = achievement.get(i);
					AchievementBean bean02 = achievement.get(j);
					AchievementDef.AchievementDefBean def01 = AchievementDef.datas
							.get(bean01.id);
					AchievementDef.AchievementDefBean def02 = AchievementDef.datas
							.get(bean02.id);
					// Example: 5/10 gives 0.5 and 10/10 gives 1.0, so the 1.0 entry is swapped
					// ahead. A claimed entry becomes -1 and falls below unstarted ones at 0.
					float p1 = (0.0f + bean01.value) / (0.0f + def01.Value);
					if (bean01.status == 2) {
						p1 = -1;
					}
					float p2 = (0.0f + bean02.value) / (0.0f + def02.Value);
					if (bean02.status == 2) {
						p2 = -1;
					}
					if (p1 < p2) {
						achievement.set(i, bean02);
						achievement.set(j, bean01);
					}
				}
			}

			for (int i = 0; i < achievement.size(); i++) {
				AchievementBean bean = achievement.get(i);

				AchievementDef.AchievementDefBean def = AchievementDef.datas
						.get(bean.id);
				boolean unlock = true;
				// A row with a prerequisite (UnlockID not -1) appears only once that achievement
				// has status 2. A hidden row (Visible false) further needs its value to reach the
				// target.
				if (def.UnlockID != -1) {
					AchievementBean p = mm.user.gameData
							.getAchievement(def.UnlockID);
					if (p.status != 2) {
						unlock = false;
					}
				} else {
					unlock = true;
				}
				if (!def.Visible) {
					if (bean.value < def.Value) {
						unlock = false;
					}
				}

				if (unlock) {
					AchievementItem item = new AchievementItem();
					// id is the position in the sorted list, not the achievement id, so it differs
					// from bean.id.
					item.id = i;
					item.def = def;
					item.bean = bean;
					list.add(item);
					if (bean.status == 1) {
						System.out.println(def.Name);
					}
				}
			}

			// Every row is given the height of area 0.
			setListItems(list, uiArea[0].getHeight(), 1, true);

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

		@Override
		public void paint(Graphics g, float offsetX, float offsetY) {
			super.paint(g, offsetX, offsetY);

		}

		public int getFinishedAchievementSum() {
			int sum = 0;
			ArrayList<AchievementBean> achievement = mm.user.gameData.achievements;
			for (int i = 0; i < achievement.size(); i++) {
				AchievementBean bean = achievement.get(i);
				AchievementDef.AchievementDefBean def = AchievementDef.datas
						.get(bean.id);
				// An achievement counts as finished in status 1 or 2, or once its value reaches
				// the target even if it is still unclaimed.
				if (bean.status == 1 || bean.status == 2
						|| bean.value >= def.Value) {
					sum++;
				}
			}
			return sum;
		}

	}
}
