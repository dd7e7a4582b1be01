/*
 * Draws the player's open missions as a scrolling column of round icons, each with a progress
 * ring, a type badge and a status badge. initData builds one item for each mission the user holds
 * that is unrewarded and within its level cap, plus at most one not-yet-started type 0 mission
 * whose prerequisite is rewarded, then orders them with sortItems. Each drawItem call recomputes
 * progress from the player's counts and moves the ring toward it; any change raises a flag that
 * makes paint resort the list. Tapping an icon copies the selection into the dialog's second list,
 * opens the mission dialog and clears every new marker.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef.MissionChildDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef.MissionDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.MissionIconList2.MissionIcon2Item;

import java.util.ArrayList;

public class MissionIconList extends List {

	/**
	 * Definition id of the last tapped mission, -1 until a tap; the same id is written into the
	 * dialog's second list.
	 */
	public int selectedMission = -1;
	/**
	 * Set by any item whose child progress changed while drawing; paint checks it and resorts
	 * before drawing.
	 */
	private boolean notifySortItems = false;
	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr icon;
	public boolean showStatus;

	/**
	 * One row: def is the static definition and bean the player's record, which is null for the
	 * upcoming mission. childDefs and progresses run in parallel, one entry per child in
	 * ChildMissionID order.
	 */
	class MissionIconItem extends ListItem {
		private boolean buttonPressed;

		public MissionDefBean def;
		public MissionBean bean;
		public ArrayList<MissionChildDefBean> childDefs = new ArrayList<MissionChildDefBean>();
		public boolean isNew;
		public float[] progresses;

		/**
		 * Drives the popup's opacity: it rises to 2, then falls to 0, at 0.05 per frame. It is
		 * clamped to 1 when drawn, so the span above 1 holds the popup fully opaque for about 20
		 * frames before a 20-frame fade.
		 */
		private float progressAlpha;
		public boolean showProgress;
		/**
		 * Ring value actually drawn; it climbs by 1 per frame toward targetProgress and is never
		 * lowered here.
		 */
		public float progressOnShow;
		public float targetProgress;
		public int showSubMissionSum = 0;

		private float pressX;
		private float pressY;

		/**
		 * Restarts the popup from opacity 1, so it stays visible while the value climbs to 2 and
		 * then fades.
		 */
		public void showProgress(int subMission) {
			progressAlpha = 1;
			showProgress = true;
		}

		/**
		 * Sort bonus by type: 0 gives 100, 1 gives 50, and 2 or any other type gives 0. Added to a
		 * progress of 0 to 100, a type 1 mission at 80 (130) ranks above a type 0 mission at 20
		 * (120).
		 */
		public float getWeight() {// 权重
			float w = 0;
			if (def.Type == 0) {
				w = 100;
			} else if (def.Type == 1) {
				w = 50;
			} else if (def.Type == 2) {
				w = 0;
			}
			return w;
		}

		@Override
		public void drawItem(Graphics g, float offx, float offy) {
			super.drawItem(g, offx, offy);

			float progress = 0;
			// The popup icon defaults to the first child's, so every item needs at least one child
			// mission.
			int showSubMissionIcon = childDefs.get(0).Icon;

			if (bean != null) {
				for (int i = 0; i < progresses.length; i++) {
					// Percent of this child's target reached, e.g. 30 of 120 gives 25; it can go
					// past 100.
					float newProgress = 100.0f * bean.childMissionValue.get(i) / childDefs.get(i).Value;

					// A change from the stored value means the count moved since the last frame or
					// since initData, so the list is resorted and this child may get the popup.
					if (progresses[i] != newProgress) {
						notifySortItems();
						showSubMissionIcon = childDefs.get(i).Icon;
						showSubMissionSum = bean.childMissionValue.get(i);
						// Large targets pop up only at round counts: above 1000 every 100, above
						// 100 every 10, otherwise on every change. With a target of 500, a count
						// of 230 shows the popup and 231 does not.
						if (childDefs.get(i).Value > 1000) {
							if ((showSubMissionSum % 100 == 0)) {
								showProgress = true;
							}
						} else if (childDefs.get(i).Value > 100) {
							if (showSubMissionSum % 10 == 0) {
								showProgress = true;
							}
						} else {
							showProgress = true;
						}
					}

					progresses[i] = newProgress;

					// Overall progress is the mean of the children, e.g. 50 and 100 give 75. A
					// child can pass 100, so each child is capped at 100 before averaging.
					progress = progress + Math.min(progresses[i], 100) / progresses.length;
				}

				if (progress > 100) {
					progress = 100;
				}
			} else {
				progress = 0;
			}

			targetProgress = progress;

			if (progressOnShow < progress) {
				progressOnShow += 1;
			}

			if (showProgress) {
				if (progressAlpha < 2) {
					progressAlpha += 0.05f;
				}
				if (progressAlpha >= 2) {
					progressAlpha = 2;
					showProgress = false;
				}
			} else {
				if (progressAlpha > 0) {
					progressAlpha -= 0.05f;
					if (progressAlpha < 0) {
						progressAlpha = 0;
					}
				}
			}

			float mScale = 0.8f;

			ui.getAction(2).getFrame(5).paintFrame(g, offx, offy, mScale);

			// One pass per 3.6 units of the value, so 100 percent spans 360 in about 100 segments.
			float v = progressOnShow * 3.6f;

			for (float i = 0; i < v; i = i + 3.6f) {
				mm.progress.getAction(0).getFrame(1).paintFrame(g, offx, offy, -i, true, mScale, mScale);
			}

			ui.getAction(4).getFrame(def.Type).paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy,
					mScale);

			// Types 0 and 2 draw the mission's own icon; type 1 draws a frame chosen by StaffId
			// instead.
			if (def.Type == 0)
				icon.getAction(0).getFrame(def.Icon)
						.paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy, mScale);
			else if (def.Type == 1)
				icon.getAction(1).getFrame(def.StaffId)
						.paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy, mScale);
			else if (def.Type == 2)// 隐藏任务﹖还是用普通任务的图标
				icon.getAction(0).getFrame(def.Icon)
						.paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy, mScale);

			// No record means this is the upcoming mission: it is dimmed, then overlaid with the
			// needed level when the restaurant level is below UnlockLv, or with frame 9 otherwise.
			if (bean == null) {
				float a = g.a;
				g.setAlpha(0.5f);
				ui.getAction(2).getFrame(5).paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy,
						mScale * 0.9f);
				g.setAlpha(a);
				if (def.UnlockLv > mm.user.getRestaurantLevel()) {
					ui.getAction(2).getFrame(8).paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy,
							mScale);
					mm.font.setSize(21);
					mm.font.drawBoldString(g, "LV." + def.UnlockLv, uiArea[0].centerX() + offx,
							uiArea[0].centerY() + offy + 6, 3, 0x444444);
				} else {
					ui.getAction(2).getFrame(9).paintFrame(g, uiArea[0].centerX() + offx, uiArea[0].centerY() + offy,
							mScale);
				}
			}

			// At most one badge shows, in this priority: complete, new, then the fading popup with
			// the changed child's icon and count.
			if (showStatus) {
				if (progress >= 100) {
					ui.getAction(3).getFrame(0)
							.paintFrame(g, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy);
				} else if (isNew) {
					ui.getAction(3).getFrame(1)
							.paintFrame(g, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy);
				} else if (progressAlpha > 0) {
					float temp = g.a;
					g.setAlpha(progressAlpha < 1 ? progressAlpha : 1);
					ui.getAction(3).getFrame(2)
							.paintFrame(g, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy);

					icon.getAction(0).getFrame(showSubMissionIcon)
							.paintFrame(g, uiArea[1].centerX() + offx + 70, uiArea[1].centerY() + offy, 0.7f);
					mm.whiteFont.drawString(g, "x" + showSubMissionSum, uiArea[1].centerX() + offx + 120,
							uiArea[1].centerY() + offy, 6);

					ui.getAction(3).getFrame(3)
							.paintFrame(g, uiArea[1].centerX() + offx, uiArea[1].centerY() + offy);
					
					g.setAlpha(temp);
				}
			}

		}

		@Override
		public void pointerPressed(float x, float y) {

			pressX = x;
			pressY = y;

			// Item areas are relative to the item's centre, so the touch point is shifted before
			// testing.
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
			}

		}

		@Override
		public void pointerReleased(float x, float y, boolean isHit) {
			// Only a release that the list reports as a hit and that lands on the icon opens the
			// mission; buttonPressed is cleared in every case.
			if (isHit) {
				if (uiArea[0].contains(x - centerX, y - centerY)) {

					selectedMission = def.Id;
					mm.missionDialog.missionIconList2.selectedMission = def.Id;

					// Index of the same mission in the second list; it stays 0 if no item matches.
					int select = 0;
					for (int i = 0; i < mm.missionDialog.missionIconList2.items.size(); i++) {
						MissionIcon2Item item = (MissionIcon2Item) mm.missionDialog.missionIconList2.items.get(i);
						if (item.def.Id == def.Id) {
							select = i;
							break;
						}
					}

					mm.missionDialog.missionIconList2.scrollToLine(select);

					mm.missionDialog.missionIconList2.showProgress = true;

					mm.missionDialog.appearIndex = 0;
					mm.missionDialog.setMission(def, bean);
					mm.missionDialog.setVisible(true);

					// Opening a mission clears the new flag on every item and its record, which
					// changes the badges, so the list is resorted and laid out again.
					for (int i = 0; i < items.size(); i++) {
						MissionIconItem item = (MissionIconItem) items.get(i);
						item.isNew = false;
						if (item.bean != null) {
							item.bean.setNewOpened(false);
						}
					}
					sortItems();
					setListItems(items, uiArea[0].getHeight(), 1, true);

				}
			}
			buttonPressed = false;
		}
	}

	/**
	 * uiArea comes from frame 5 of action 0: area 0 is the icon and gives the row height, and area
	 * 1 anchors the status badge.
	 */
	public MissionIconList(MGC2MapManager mm, CollisionArea mapListArea) {
		super(mapListArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);

		uiArea = ui.getAction(0).getFrame(5).getCollisionAreas();
	}

	@Override
	public void initData() {
		// Items are rebuilt from scratch; ids start as the definition index, and sortItems
		// renumbers them.
		super.clear();

		int level = mm.user.getRestaurantLevel();

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		MissionDefBean nextMissionDef = null;
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDefBean def = MissionDef.datas.get(i);
			MissionBean mission = mm.user.gameData.getMission(def.Id);
			if (mission != null) {
				// Rewarded missions and missions whose MaxLv is below the restaurant level are
				// skipped.
				if (!mission.rewarded && level <= def.MaxLv) {
					MissionIconItem item = new MissionIconItem();
					item.id = i;
					item.def = def;
					item.bean = mission;
					item.isNew = mission.isNewOpened();

					for (int j = 0; j < def.ChildMissionID.size(); j++) {
						MissionChildDefBean childdef = MissionChildDef.datas.get(def.ChildMissionID.get(j));
						item.childDefs.add(childdef);
					}
					// Filling progresses with the same capped average as drawItem starts the ring
					// at its full value, and the first frame sees no change unless the counts
					// moved.
					item.progresses = new float[def.ChildMissionID.size()];
					float progress = 0;
					for (int j = 0; j < item.progresses.length; j++) {
						item.progresses[j] = 100.0f * mission.childMissionValue.get(j) / item.childDefs.get(j).Value;
						progress = progress + Math.min(item.progresses[j], 100) / item.progresses.length;
					}
					if (progress > 100) {
						progress = 100;
					}
					item.progressOnShow = progress;
					item.targetProgress = progress;

					items.add(item);
				}
			} else if (nextMissionDef == null) {
				// The first definition in table order that has no record, is type 0, is within its
				// level cap and whose UnlockID mission is rewarded becomes the upcoming entry.
				if (def.Type == 0) {
					if (level <= def.MaxLv) {
						if (preMissionOnGoing(mm.user.gameData.missions, def.UnlockID)) {
							nextMissionDef = def;
						}
					}
				}
			}
		}

		// The upcoming entry has no record, so its progresses stay zero and drawItem skips its
		// progress loop.
		if (nextMissionDef != null) {
			MissionIconItem item = new MissionIconItem();
			item.id = items.size();
			item.def = nextMissionDef;
			item.bean = null;

			for (int j = 0; j < nextMissionDef.ChildMissionID.size(); j++) {
				MissionChildDefBean childdef = MissionChildDef.datas.get(nextMissionDef.ChildMissionID.get(j));
				item.childDefs.add(childdef);
			}

			item.progresses = new float[nextMissionDef.ChildMissionID.size()];

			item.progressOnShow = 0;
			item.targetProgress = 0;

			items.add(item);
		}

		setListItems(items, uiArea[0].getHeight(), 1, true);

		sortItems();
	}

	/**
	 * True only when a record with preMissionId exists and is rewarded; an id that is not found
	 * gives false.
	 */
	private boolean preMissionOnGoing(ArrayList<MissionBean> missions, int preMissionId) {
		for (int i = 0; i < missions.size(); i++) {
			if (missions.get(i).id == preMissionId) {
				if (missions.get(i).rewarded) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Exchange sort with the largest targetProgress plus weight first; equal keys are not swapped.
	 */
	public void sortItems() {
		for (int i = 0; i < items.size(); i++) {
			for (int j = i + 1; j < items.size(); j++) {
				MissionIconItem item1 = (MissionIconItem) items.get(i);
				MissionIconItem item2 = (MissionIconItem) items.get(j);

				if ((item1.targetProgress + item1.getWeight()) < (item2.targetProgress + item2.getWeight())) {
					items.set(i, item2);
					items.set(j, item1);
				}
			}
		}

		// Renumbers ids and lays the rows end to end from 0 using each itemSize, so positions
		// follow the new order.
		float startPos = 0;
		for (int i = 0; i < items.size(); i++) {
			ListItem li = (ListItem) items.get(i);
			li.id = i;
			li.startPos = startPos;
			startPos += li.itemSize;
		}
	}

	/**
	 * Releases both sprite sets; the null checks let clear run more than once.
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

	public void notifySortItems() {
		notifySortItems = true;
	}

	/**
	 * Resorts before drawing whenever an item has raised the flag.
	 */
	public void paint(Graphics g, float offx, float offy) {
		if (notifySortItems) {
			sortItems();
		}
		super.paint(g, offx, offy);
	}

	public void setShowStatus(boolean b) {
		showStatus = b;

	}

}
