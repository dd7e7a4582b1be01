/*
 * Builds and draws a vertical list of mission icons, each with a progress ring, a type badge and
 * lock marks, and passes the chosen mission to mm.missionDialog. initData walks MissionDef.datas
 * and keeps started missions that are not yet rewarded and whose MaxLv the restaurant level has
 * not passed. It also adds at most one unstarted type 0 mission whose UnlockID mission is
 * rewarded, then orders the items by progress plus type weight. Tapping an item, or calling
 * selectUp, selectDown or selectItem, sets selectedMission and calls missionDialog.setMission.
 * clear releases both sprite players and sets them to null.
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
	public MGC2MapManager mm;

	public Playerr ui;
	public Playerr icon;

	/**
	 * -1 means no mission is selected; drawItem compares this against def.Id to paint the
	 * highlight frame.
	 */
	public int selectedMission = -1;
	public boolean showProgress;

	/**
	 * Keyboard position used by selectUp and selectDown; a tap also sets it to the tapped item's
	 * id.
	 */
	private int currSelectIndex;

	class MissionIcon2Item extends ListItem {
		public MissionDef.MissionDefBean def;
		public ArrayList<MissionChildDef.MissionChildDefBean> childDefs = new ArrayList<MissionChildDef.MissionChildDefBean>();
		public MissionBean bean;

		public float[] progresses;

		private float pressX;
		private float pressY;

		private boolean buttonPressed;

		/**
		 * Each child's percent is value*100/target, capped at 100 before averaging, and it is also
		 * written into progresses. Example: children at 5/10 and 30/20 give 50 and 150, so 50/2 +
		 * 100/2 = 75. With no bean (an unstarted mission) the result is 0.
		 */
		public float getProgress() {
			float prog = 0;
			if (bean != null) {
				for (int i = 0; i < progresses.length; i++) {
					progresses[i] = bean.childMissionValue.get(i) * 100.0f / childDefs.get(i).Value;
					prog += Math.min(progresses[i], 100) / progresses.length;
				}
				return prog > 100 ? 100 : prog;
			}
			return prog;
		}

		/**
		 * Used only in the sort: a type 0 mission at 20% scores 120 and ranks above a type 1
		 * mission at 60%, which scores 110.
		 */
		public float getWeight() {
			if (def.Type == 0) {
				return 100;
			} else if (def.Type == 1) {
				return 50;
			} else if (def.Type == 2) {
				return 0;
			}
			return 0;
		}

		@Override
		public void drawItem(Graphics g, float ox, float oy) {
			super.drawItem(g, ox, oy);
			float process = getProgress();
			float s = buttonPressed ? 0.95f : 1;
			ui.getAction(2).getFrame(5).paintFrame(g, ox, oy, s);
			// progress ring: one rotated segment per percent
			float progress = process * 3.6f;
			// The segments are rotated by -i, so the ring grows in 3.6-degree steps; at 25% the
			// limit is 90 degrees and the segments sit at 0, 3.6 … 86.4.
			for (float i = 0; i < progress; i += 3.6f) {
				mm.progress.getAction(0).getFrame(1).paintFrame(g, ox, oy, -i, true, 1, 1);
			}
			ui.getAction(4).getFrame(def.Type).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
			if (def.Type == 0) {
				icon.getAction(0).getFrame(def.Icon).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
			} else if (def.Type == 1) {
				icon.getAction(1).getFrame(def.StaffId).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
			} else if (def.Type == 2) {
				icon.getAction(0).getFrame(def.Icon).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
			}
			// No bean means this is the unstarted guide mission. It gets a half-alpha overlay
			// while the dialog is not hiding, then either a lock frame with the required level or
			// frame 9 once the level is reached.
			if (bean == null) {
				if (!mm.missionDialog.isHiding()) {
					float a = g.a;
					g.setAlpha(0.5f);
					ui.getAction(2).getFrame(5).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), 0.9f * s);
					// Restores the saved alpha so the following draws are not dimmed.
					g.setAlpha(a);
				}
				if (def.UnlockLv > mm.user.getRestaurantLevel()) {
					ui.getAction(2).getFrame(8).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
					mm.font.setSize(24);
					mm.font.setScale(s);
					mm.font.drawBoldString(g, "LV." + def.UnlockLv, ox + uiArea[0].centerX(), oy + uiArea[0].centerY() + 10, 3, 0x444444);
					
				} else {
					ui.getAction(2).getFrame(9).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
				}
			}
			if (selectedMission == def.Id) {
				ui.getAction(2).getFrame(7).paintFrame(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), s);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// uiArea coordinates are relative to the item's centre, so the touch point is shifted
			// by centerX and centerY before the hit test.
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				buttonPressed = true;
				selectedMission = def.Id;
				// Also writes the dialog's own missionIconList2 field, so that list highlights the
				// same Id.
				mm.missionDialog.missionIconList2.selectedMission = def.Id;
				mm.missionDialog.setMission(def, bean);
				mm.missionDialog.setVisible(true);
				currSelectIndex = id;
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean action) {
			// On a confirmed release inside the icon, the selection is repeated and the action is
			// flagged; buttonPressed is cleared in every case so the icon returns to full scale.
			if (action) {
				mm.setActionTriggered();
				if (uiArea[0].contains(x - centerX, y - centerY)) {
					selectedMission = def.Id;
					mm.missionDialog.missionIconList2.selectedMission = def.Id;
					mm.missionDialog.setMission(def, bean);
					mm.missionDialog.setVisible(true);
					currSelectIndex = id;
				}
			}
			buttonPressed = false;
		}

	}

	public MissionIconList2(MGC2MapManager mm, CollisionArea container) {
		super(container);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		// Frame 1's areas define the item layout; the height of uiArea[0] plus 10 becomes the row
		// pitch in initData.
		uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
	}

	public void initData() {
		super.clear();
		int restaurantLevel = mm.user.getRestaurantLevel();
		ArrayList<ListItem> guideItems = new ArrayList<ListItem>();
		MissionDef.MissionDefBean nextMission = null;
		for (int i = 0; i < MissionDef.datas.size(); i++) {
			MissionDef.MissionDefBean missionDef = MissionDef.datas.get(i);
			MissionBean missionBean = mm.user.gameData.getMission(missionDef.Id);
			if (missionBean != null) {
				if (!missionBean.rewarded) {
					// A started mission whose MaxLv is below the current restaurant level is
					// dropped from the list.
					if (restaurantLevel > missionDef.MaxLv) {
						continue;
					}
					MissionIcon2Item item = new MissionIcon2Item();
					item.id = i;
					item.def = missionDef;
					item.bean = missionBean;
					for (int j = 0; j < missionDef.ChildMissionID.size(); j++) {
						// Child definitions are looked up by ID in ChildMissionID order, and
						// progresses is sized to match, so getProgress pairs childDefs[i] with
						// bean.childMissionValue[i].
						MissionChildDef.MissionChildDefBean childDef = MissionChildDef.datas.get(missionDef.ChildMissionID.get(j));
						item.childDefs.add(childDef);
					}
					item.progresses = new float[missionDef.ChildMissionID.size()];
					guideItems.add(item);
				}
			} else {
				// Only the first qualifying entry in MissionDef.datas order is kept, because
				// nextMission must still be null.
				if (nextMission == null && missionDef.Type == 0 && restaurantLevel <= missionDef.MaxLv && preMissionOnGoing(mm.user.gameData.missions, missionDef.UnlockID)) {
					nextMission = missionDef;
				}
			}
		}
		if (nextMission != null) {
			MissionIcon2Item item = new MissionIcon2Item();
			item.id = guideItems.size();
			item.def = nextMission;
			item.bean = null;
			for (int j = 0; j < nextMission.ChildMissionID.size(); j++) {
				MissionChildDef.MissionChildDefBean childDef = MissionChildDef.datas.get(nextMission.ChildMissionID.get(j));
				item.childDefs.add(childDef);
			}
			item.progresses = new float[nextMission.ChildMissionID.size()];
			guideItems.add(item);
		}
		// sort by progress plus type weight, highest first
		for (int i = 0; i < guideItems.size(); i++) {
			// An exchange sort: whenever a later item scores higher they swap, so position i ends
			// each pass holding the remaining maximum. Equal scores are not swapped, and
			// getProgress is recomputed on every comparison.
			for (int j = i + 1; j < guideItems.size(); j++) {
				MissionIcon2Item item1 = (MissionIcon2Item) guideItems.get(i);
				MissionIcon2Item item2 = (MissionIcon2Item) guideItems.get(j);
				if ((item1.getProgress() + item1.getWeight()) < (item2.getProgress() + item2.getWeight())) {
					guideItems.set(i, item2);
					guideItems.set(j, item1);
				}
			}
		}
		setListItems(guideItems, uiArea[0].getHeight() + 10, 1, true);
	}

	/**
	 * Returns true only if some entry has id equal to unlockId and is rewarded; an empty list or
	 * an absent id gives false.
	 */
	private boolean preMissionOnGoing(ArrayList<MissionBean> missions, int unlockId) {
		for (int i = 0; i < missions.size(); i++) {
			if (missions.get(i).id == unlockId) {
				if (missions.get(i).rewarded) {
					return true;
				}
			}
		}
		return false;
	}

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
	 * Stops at index 0 and then reselects, so the dialog is refreshed even at the top.
	 */
	public void selectUp() {
		if (currSelectIndex > 0) {
			currSelectIndex--;
		}
		selectItem(currSelectIndex);
	}

	public void selectDown() {
		// Stops at the last item; with an empty list the index stays put and selectItem does
		// nothing.
		if (currSelectIndex < items.size() - 1) {
			currSelectIndex++;
		}
		selectItem(currSelectIndex);
	}

	public void selectItem(int index) {
		// Out-of-range indexes are ignored. Otherwise the list's selection, selectedMission and
		// the dialog all move to this item.
		if (index >= 0 && items.size() > index) {
			setSelectedItem(index);
			MissionIcon2Item item = (MissionIcon2Item) items.get(index);
			selectedMission = item.def.Id;
			mm.missionDialog.setMission(item.def, item.bean);
		}
	}

}
