/*
 * Builds a list of mission icons from the mission definitions and the user's saved missions, and
 * keeps the mission dialog in step with the chosen icon. initData keeps each accepted mission that
 * is not yet rewarded and is within its level range. It also adds at most one new mission whose
 * unlock mission has been rewarded, then sorts everything by progress plus a type weight. Each
 * item draws a progress ring, a type frame and an icon. Keys (selectUp/selectDown) and touches on
 * an item share currSelectIndex and selectedMission, and each selection pushes the mission's
 * definition and bean into mm.missionDialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MissionIconList2 extends List {

	public Playerr ui;
	public Playerr icon;
	public MGC2MapManager mm;

	public boolean showProgress;
	private int currSelectIndex;
	public int selectedMission = -1;

	public MissionIconList2(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		// The first collision area of this frame is the icon's hit box and drawing anchor for
		// every item, and its height also sizes the rows in initData.
		uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
	}

	@Override
	public void initData() {
		super.clear();
		int level = mm.user.getRestaurantLevel();
		ArrayList<ListItem> items0 = new ArrayList();
		MissionDef.MissionDefBean missionDef0 = null;
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean missionDef = MissionDef.datas.get(i);
			MissionBean missionBean = mm.user.gameData.getMission(missionDef.Id);
			if (missionBean != null) {
				// A saved mission is dropped once its reward is taken or once the restaurant level
				// has passed its MaxLv.
				if (missionBean.rewarded || level > missionDef.MaxLv) {//已接的
					//已经完成的
					continue;
				} else {
					MissionIcon2Item item = new MissionIcon2Item();
					item.id = i;
					item.def = missionDef;
					item.bean = missionBean;
					for (int j = 0; j < missionDef.ChildMissionID.size(); j++) {
						MissionChildDef.MissionChildDefBean defBean = MissionChildDef.datas.get(missionDef.ChildMissionID.get(j));
						item.childDefs.add(defBean);
					}
					item.progresses = new float[missionDef.ChildMissionID.size()];
					items0.add(item);
				}
			} else {
				//如果 前置任务 已经完成领过了，开启新任务
				if (missionDef.Type != 0 || level > missionDef.MaxLv || !preMissionOnGoing(mm.user.gameData.missions, missionDef.UnlockID)) {
					continue;
				}
				//只取第一个可开启的任务
				if (missionDef0 == null) {
					missionDef0 = missionDef;
				}
			}
		}

		if (missionDef0 != null) {
			MissionIcon2Item item = new MissionIcon2Item();
			// Unlike accepted items, whose id is their index in MissionDef.datas, this id is the
			// item's position in the new list.
			item.id = items0.size();
			item.def = missionDef0;
			item.bean = null;
			for (int j = 0; j < missionDef0.ChildMissionID.size(); j++) {
				MissionChildDef.MissionChildDefBean defBean = MissionChildDef.datas.get(missionDef0.ChildMissionID.get(j));
				item.childDefs.add(defBean);
			}
			item.progresses = new float[missionDef0.ChildMissionID.size()];
			items0.add(item);
		}
		// Exchange sort into descending progress plus weight. For example, a Type 0 mission at 20%
		// scores 120 and goes ahead of a Type 1 mission at 60%, which scores 110.
		for (int i = 0; i < items0.size(); i++) {
			for (int j = i + 1; j < items0.size(); j++) {
				MissionIcon2Item item0 = (MissionIcon2Item) items0.get(i);
				MissionIcon2Item item1 = (MissionIcon2Item) items0.get(j);
				if (item0.getProgress() + item0.getWeight() < item1.getProgress() + item1.getWeight()) {
					items0.set(i, item1);
					items0.set(j, item0);
				}
			}
		}
		// The size argument is the icon area's height plus 10.
		setListItems(items0, uiArea[0].getHeight() + 10, 1, true);
	}

	/**
	 * Returns true only when a saved mission with that id exists and has been rewarded; it returns
	 * false when the mission is missing or unrewarded.
	 */
	private boolean preMissionOnGoing(ArrayList<MissionBean> missions, int unlockID) {
		for (int i = 0; i < missions.size(); i++) {
			if (missions.get(i).id == unlockID) {
				if (missions.get(i).rewarded) {
					return true;
				}
			}
		}
		return false;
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

	/**
	 * At the top the index stays at 0, but the item is still re-selected so the dialog refreshes.
	 */
	public void selectUp() {
		if (currSelectIndex > 0) {
			currSelectIndex--;
		}
		selectItem(currSelectIndex);
	}

	public void selectDown() {
		if (currSelectIndex < items.size() - 1) {
			currSelectIndex++;
		}
		selectItem(currSelectIndex);
	}

	public void selectItem(int currSelect) {
		// Out-of-range indexes, including any index on an empty list, are ignored and leave the
		// dialog unchanged.
		if (currSelect >= 0 && items.size() > currSelect) {
			setSelectedItem(currSelect);
			MissionIcon2Item item = ((MissionIcon2Item) items.get(currSelect));
			selectedMission = item.def.Id;
			mm.missionDialog.setMission(item.def, item.bean);
		}
	}

	class MissionIcon2Item extends ListItem {
		private boolean buttonPressed;
		public MissionBean bean;
		public MissionDef.MissionDefBean def;
		public float[] progresses;
		public ArrayList<MissionChildDef.MissionChildDefBean> childDefs = new ArrayList();

		/**
		 * Averages each child's percentage, value × 100 / target, and also stores it in
		 * progresses. For example, children at 5/10 and 3/3 give 50 and 100, which averages to 75.
		 * Only the total is capped at 100, and an item without a bean scores 0.
		 */
		public float getProgress() {
			float progress = 0;
			if (bean != null) {
				for (int i = 0; i < progresses.length; i++) {
					progresses[i] = bean.childMissionValue.get(i) * 100f / childDefs.get(i).Value;
					progress += progresses[i] / progresses.length;
				}
				if (progress > 100) {
					progress = 100;
				}
			}
			return progress;
		}

		private float pressX, pressY;

		/**
		 * Used only for sorting, so Type 0 outranks Type 1, which outranks Type 2. Unknown types
		 * weigh 0.
		 */
		public float getWeight() {
			float weight = 0;
			if (def.Type == 0) {
				weight = 100;
			} else if (def.Type == 1) {
				weight = 50;
			} else if (def.Type == 2) {
				weight = 0;
			}
			return weight;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			float progress = getProgress();
			float scale = 1;
			if (buttonPressed) {
				scale = 0.95f;
			} else {
				scale = 1;
			}
			ui.getAction(2).getFrame(5).paintFrame(g, x, y, scale);
			// Progress is turned into degrees, and one segment is drawn per 3.6° step, rotated by
			// the negated angle. At 25%, 90° gives about 25 segments.
			float angle = progress * 3.6f;
			for (float i = 0; i < angle; i += 3.6f) {
				mm.progress.getAction(0).getFrame(1).paintFrame(g, x, y, -i, true, 1, 1);
			}
			ui.getAction(4).getFrame(def.Type).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
			if (def.Type == 0) {
				icon.getAction(0).getFrame(def.Icon).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
			} else if (def.Type == 1) {
				icon.getAction(1).getFrame(def.StaffId).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
			} else if (def.Type == 2) {
				icon.getAction(0).getFrame(def.Icon).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
			}
			// With no bean the mission is not yet accepted. It gets a dimmed overlay while the
			// dialog is showing, then either a lock with the required level or frame 9.
			if (bean == null) {
				if (!mm.missionDialog.isHiding()) {
					// The previous alpha is restored so later drawing keeps its opacity.
					float alpha = g.a;
					g.setAlpha(0.5f);
					ui.getAction(2).getFrame(5).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), 0.9f * scale);
					g.setAlpha(alpha);
				}
				if (def.UnlockLv > mm.user.getRestaurantLevel()) {
					ui.getAction(2).getFrame(8).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
					mm.font.setSize(24);
					mm.font.setScale(scale);
					mm.font.drawBoldString(g, "LV." + def.UnlockLv, x + uiArea[0].centerX(), 10 + (y + uiArea[0].centerY()), 3, 0x444444);
				} else {
					ui.getAction(2).getFrame(9).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
				}
			}
			if (selectedMission == def.Id) {
				ui.getAction(2).getFrame(7).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(), scale);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch coordinates are made relative to the item's centre before testing the icon
			// area. A hit selects the mission right away, opens the dialog and syncs
			// currSelectIndex so key navigation continues from here.
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				selectedMission = def.Id;
				mm.missionDialog.missionIconList2.selectedMission = def.Id;
				mm.missionDialog.setMission(def, bean);
				mm.missionDialog.setVisible(true);
				currSelectIndex = items.indexOf(this);
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				mm.setActionTriggered();
				if (uiArea[0].contains(x - centerX, y - centerY)) {
					selectedMission = def.Id;
					mm.missionDialog.missionIconList2.selectedMission = def.Id;
					mm.missionDialog.setMission(def, bean);
					mm.missionDialog.setVisible(true);
					currSelectIndex = items.indexOf(this);
				}
			}
			// This is reset on every release, so the icon returns to full scale even when the
			// touch ends outside it.
			buttonPressed = false;
		}
	}
}
