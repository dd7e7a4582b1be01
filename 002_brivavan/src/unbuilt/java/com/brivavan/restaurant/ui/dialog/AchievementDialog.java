/*
 * Shows a dialog that lists the user's achievements, with a close button and a "finished / total"
 * counter. Touches on the close area close the dialog only when both the press and the release
 * land on it. A press inside the list panel marks the list as owning the gesture, so drags and the
 * release are forwarded to it even when they leave that panel. The inner list reorders and filters
 * the user's achievement data into rows. Each row shows progress, a reward and a claim button. The
 * claim button asks the client to grant the reward and, on success, can switch the row to a
 * follow-up achievement.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

	private boolean closePressed;
	private boolean listPressed;

	public MGC2MapManager mm;

	public Playerr anim;
	public CollisionArea[] uiArea;
	public AchievementList achieveList;

	public AchievementDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Achievement", true, true);
		// Layout rectangles come from the sprite's first frame: 0 and 2 are panels, 1 is the close
		// button, 3 and 4 are text slots, 5 bounds the list and 6 holds the language image.
		uiArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();

		achieveList = new AchievementList(mm, uiArea[5]);

		this.appear = bigPanel;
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

		anim.getAction(2).getFrame(4).paintFrame(g, uiArea[1], closePressed ? 0.9f : 1.f);

		achieveList.paint(g, offsetX, offsetY);

		mm.font.setSize(24);
		mm.font.drawString(g, Lan.achieve[0][0], uiArea[3].centerX(), uiArea[3].centerY(), 3, 0x444444);
		// The finished count covers all achievements, including ones filtered out of the list. The
		// total is the number of definitions.
		mm.font.drawString(g, achieveList.getFinishedAchievementSum() + "/" + AchievementDef.datas.size(), uiArea[4].centerX(), uiArea[4].centerY(), 3);

		g.setColor(0xffffff);

		// Resets the transform so drawing after this dialog is not affected by any transform left
		// from the earlier paint steps.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			// Only `anim` is nulled, so a second `clear` still calls `achieveList.clear`.
			anim = null;
		}
		if (achieveList != null) {
			achieveList.clear();
		}
	}

	@Override
	public boolean pointerPressed(float px, float py) {
		// Presses are routed to the list only when they start inside `uiArea[2]`. The superclass
		// always sees the event and supplies the return value.
		if (uiArea[1].contains(px, py)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[2].contains(px, py)) {
			listPressed = true;
			achieveList.pointerPressed(px, py);
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {

		if (listPressed) {
			achieveList.pointerDragged(px, py);
		}

		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (uiArea[1].contains(px, py) && closePressed) {
			this.hide(false);
		}

		if (listPressed) {
			achieveList.pointerReleased(px, py);
		}

		// Both flags are reset on every release, so each gesture must start with a new press.
		closePressed = false;
		listPressed = false;
		return super.pointerReleased(px, py);
	}

	public class AchievementList extends List {

		public Playerr ui;
		public Playerr icon;
		public MGC2MapManager mm;

		public AchievementList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);

			this.mm = mm;
			icon = new Playerr(Sys.spriteRoot + "Icon_Achievement", true, true);

			ui = new Playerr(Sys.spriteRoot + "UI_Achievement", true, true);
			// Replaces the list's layout rectangles with the rectangles of one row, taken from
			// frame 1. The rows and `initData` then lay out with these.
			uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Calls the base `clear` to drop the old rows. The override would also free the `ui`
			// and `icon` sprites that the rows still need.
			super.clear();
			ArrayList<ListItem> items = new ArrayList<ListItem>();

			// This is the user's own list, so the moves and swaps below reorder the stored
			// achievement data in place.
			ArrayList<AchievementBean> achievements = mm.user.gameData.achievements;

			boolean needSort = true;

			if (needSort) {
				// achievements with progress (and not yet finished) go to the front
				for (int i = 0; i < achievements.size(); ++i) {
					AchievementBean a = achievements.get(i);
					float value = a.value;
					// A status-2 achievement counts as having no progress, so it is not moved to
					// the front.
					if (a.status == 2) {
						value = 0;
					}
					if (value > 0) {
						achievements.remove(i);
						achievements.add(0, a);
					}
				}

				// sort by progress descending, finished ones last
				for (int i = 0; i < achievements.size(); ++i) {
					for (int j = i + 1; j < achievements.size(); ++j) {
						AchievementBean a0 = achievements.get(i);
						AchievementBean a1 = achievements.get(j);

						AchievementDef.AchievementDefBean def0 = AchievementDef.datas.get(a0.id);
						AchievementDef.AchievementDefBean def1 = AchievementDef.datas.get(a1.id);

						// Progress is value over target, and status 2 is forced to -1 so those
						// achievements sort after all others, even those with no progress. The
						// swap puts the larger ratio first; for example, 5/5 = 1.0 is moved ahead
						// of 3/10 = 0.3.
						float p0 = (a0.value + 0.f) / (def0.Value + 0.f);

						if (a0.status == 2) {
							p0 = -1;
						}

						float p1 = (a1.value + 0.f) / (def1.Value + 0.f);
						if (a1.status == 2) {
							p1 = -1;
						}

						if (p0 < p1) {
							achievements.set(i, a1);
							achievements.set(j, a0);
						}
					}
				}
			}

			for (int i = 0; i < achievements.size(); ++i) {
				AchievementBean ac = achievements.get(i);
				AchievementDef.AchievementDefBean def = AchievementDef.datas.get(ac.id);
				boolean couldShow = true;
				// An `UnlockID` of -1 means no prerequisite. Otherwise the row appears only once
				// the prerequisite has status 2.
				if (def.UnlockID != -1) {
					AchievementBean before = mm.user.gameData.getAchievement(def.UnlockID);
					if (before.status != 2) {
						couldShow = false;
					}
				}
				// Achievements marked not visible stay hidden until their value reaches the
				// target.
				if (!def.Visible) {
					if (ac.value < def.Value) {
						couldShow = false;
					}
				}

				if (couldShow) {
					AchievementItem sci = new AchievementItem();
					// `id` is the position in the reordered list, not the achievement id.
					sci.id = i;
					sci.def = def;

					sci.bean = ac;

					items.add(sci);

					if (ac.status == 1) {
						System.out.println(def.Name);
					}
				}
			}

			// The row height is the height of the row's first layout rectangle.
			setListItems(items, this.uiArea[0].getHeight(), 1, true);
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
			int finishedAchievementSum = 0;

			ArrayList<AchievementBean> achievements = mm.user.gameData.achievements;
			for (int i = 0; i < achievements.size(); ++i) {
				AchievementBean ac = achievements.get(i);
				AchievementDef.AchievementDefBean def = AchievementDef.datas.get(ac.id);
				// Counts an achievement as finished when its status is 1 or 2 or its value has
				// reached the target.
				if (ac.status == 1 || ac.status == 2 || ac.value >= def.Value) {
					++finishedAchievementSum;
				}
			}

			return finishedAchievementSum;
		}

		class AchievementItem extends ListItem {

			public AchievementDef.AchievementDefBean def;
			public AchievementBean bean;
			private float pressX;
			private float pressY;
			private boolean buttonPressed;

			@Override
			public void drawItem(Graphics g, float offsetX, float offsetY) {
				super.drawItem(g, offsetX, offsetY);
				ui.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + offsetX, uiArea[0].centerY() + offsetY, uiArea[0].width, uiArea[0].height);
				ui.getAction(1).getFrame(3).paintNinePatch(g, uiArea[2].centerX() + offsetX, uiArea[2].centerY() + offsetY, uiArea[2].width, uiArea[2].height);

				ui.getAction(2).getFrame(2).paintNinePatch(g, uiArea[7].centerX() + offsetX, uiArea[7].centerY() + offsetY, uiArea[7].width, uiArea[7].height);

				// The ratio is capped at 1 for the bar, and the percentage truncates; for example,
				// 7/9 gives 0.777, shown as 77%.
				float progress = (bean.value + 0.f) / def.Value;
				if (progress > 1) {
					progress = 1;
				}
				int progressOnShow = (int) (100 * progress);
				ui.getAction(2).getFrame(2).paintNinePatch(g, uiArea[7].centerX() + offsetX, uiArea[7].centerY() + offsetY, uiArea[7].width, uiArea[7].height);
				TextureRegion tr = ui.getAction(2).getFrame(3).modules[0].getTextureRegion();
				g.drawRegionPercent(tr, offsetX + uiArea[12].centerX(), offsetY + uiArea[12].centerY(), 3, progress);
				mm.achieveFont.drawString(g, progressOnShow + "%", offsetX + uiArea[7].centerX(), offsetY + uiArea[7].centerY(), 3);

				ui.getAction(2).getFrame(0).paintFrame(g, uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY);
				icon.getAction(0).getFrame(def.IconID).paintFrame(g, uiArea[1].centerX() + offsetX, uiArea[1].centerY() + offsetY);

				// Each row shows one of three states. Status 2 gets the done frame and language
				// image. A reached target gets the active claim button. Anything else gets the
				// grey button.
				if (bean.status == 2) {
					ui.getAction(1).getFrame(5).paintNinePatch(g, offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);
					mm.lanRes.getAction(1).getFrame(1).paintFrame(g, uiArea[11].centerX() + offsetX, uiArea[11].centerY() + offsetY);
				} else if (bean.value >= def.Value) {
					ui.getAction(1).getFrame(4).paintNinePatch(g, offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);
					mm.button.getAction(1).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[10], offsetX, offsetY);

					mm.font.setSize(32);
					mm.font.drawBorderedStringWidth(g, Lan.achieve[1][0], offsetX + uiArea[10].centerX(), offsetY + uiArea[10].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else {
					ui.getAction(1).getFrame(3).paintNinePatch(g, offsetX + uiArea[3].centerX(), offsetY + uiArea[3].centerY(), uiArea[3].width, uiArea[3].height);
					mm.button.getAction(57).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[10], offsetX, offsetY);

					mm.font.setSize(32);
					mm.font.drawBorderedStringWidth(g, Lan.achieve[1][0], offsetX + uiArea[10].centerX(), offsetY + uiArea[10].centerY() + (buttonPressed ? -2 : -10), 3, 0x656565, 0xffffff, 2);
				}

				mm.user.drawIcon(g, def.Reward.get(0).type, def.Reward.get(0).id, offsetX + uiArea[8].centerX(), offsetY + uiArea[8].centerY(), 0.6f);

				mm.activityFont.drawString(g, "x" + def.Reward.get(0).finalSum, offsetX + uiArea[9].x, offsetY + uiArea[9].centerY(), 6, 0.8f);

				// For `Lan.TYPE` 2 or 3 the row shows only the name and description, at slightly
				// different sizes and offsets, and leaves out the second description.
				if (Lan.TYPE != 3 && Lan.TYPE != 2) {
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE], uiArea[4].x + offsetX + 20, offsetY + uiArea[4].centerY(), 6, 0xe6785d, 0xffffff, 2);
					
					mm.font.setSize(22);
					mm.font.drawStringWithColor(g, "#3e3a37" + def.Desc[Lan.TYPE], uiArea[5].x + offsetX + 20, offsetY + uiArea[5].centerY(), 6, uiArea[5].width - 40);
					
					mm.font.setSize(18);
					mm.font.drawStringWithColor(g, "#98938d（" + def.Desc2[Lan.TYPE] + "）", uiArea[6].x + offsetX + 20, offsetY + uiArea[6].centerY(), 6, 99999);

				} else {
					 mm.font.setSize(26);
					 mm.font.drawBorderedStringWidth(g, def.Name[Lan.TYPE], uiArea[4].x + offsetX + 20, offsetY + uiArea[4].centerY(), 6, 0xe6785d, 0xffffff, 2);

					 mm.font.setSize(22);
					 mm.font.drawStringWithColor(g, "#3e3a37" + def.Desc[Lan.TYPE], uiArea[5].x + offsetX + 20, offsetY + uiArea[5].centerY() + 10, 6, uiArea[5].width - 40);
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				// Touch coordinates are shifted by the row's centre into row-local space to match
				// the layout rectangles. Reward-tip coordinates are shifted back the other way.
				if (uiArea[10].contains(px - centerX, py - centerY)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}else if(uiArea[8].contains(px-centerX, py-centerY)) {
					mm.tip.setData( def.Reward.get(0).type, def.Reward.get(0).id,def.Reward.get(0).finalSum).setPosition( uiArea[8].centerX()+centerX,  uiArea[8].centerY()+centerY);
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean actionPerformed) {
				// A claim needs the list to report an action and the release to land on the
				// button. Status 2 rows ignore it. A row below target shows a toast, and only a
				// reached target sends the reward request.
				if (actionPerformed && uiArea[10].contains(px - centerX, py - centerY)) {
					mm.setActionTriggered();
					if (bean.status != 2) {
						if (bean.value >= def.Value) {
							mm.user.gameData.refreshTotalMonitors(UserBean.getCurrTimeMM(), false);
							mm.client.checkAchievementReward(bean.id, new Callback() {
								@Override
								public void callback(int param) {
									// A `param` of 0 is handled as success. The row then switches
									// to the follow-up achievement, but only when one exists, with
									// -1 meaning none, and its status is 1.
									if (param == 0) {
										// switch this item to the follow-up achievement if it is ready
										int after = mm.user.gameData.getAfterAchievementId(def.ID);
										if (after != -1) {
											AchievementBean ab = mm.user.gameData.getAchievement(after);
											AchievementDef.AchievementDefBean d = AchievementDef.datas.get(ab.id);
											if (ab.status == 1) {
												bean = ab;
												def = d;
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
				// Cleared on every release, so the button never stays drawn as pressed.
				buttonPressed = false;
			}
		}
	}
}
