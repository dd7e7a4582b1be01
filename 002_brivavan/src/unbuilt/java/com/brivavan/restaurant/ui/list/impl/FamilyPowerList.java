/*
 * Builds a scrolling list with one card per entry in FM_Power.datas, pairing each config bean with
 * the user's family facility record of type 2 and that id. Each card shows the reward name, icon
 * and count, five staff slots, an action button and a countdown. The outer staffBeans map is
 * shared by every card and holds each staff placed in any slot, so the pick dialog can leave them
 * out. Touch works in pairs: pointerPressed sets press flags on the button or a slot, and
 * pointerReleased acts only on those flags, then clears them all. Pressing the button starts the
 * facility with the chosen staff when there is no record, or collects the reward once the record's
 * finish time has passed; either server callback swaps the card's record.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Power;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FamilyPowerList extends List {
	/**
	 * Staff placed in any card's slots, keyed by uid; one map for all cards, filled and emptied by
	 * slot taps and cleared after a successful useFacility.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();

	public MGC2MapManager mm = MGC2MapManager.instance;
	/**
	 * UI sprite sheet; action 0 frame 13 of it supplies the layout rectangles below.
	 */
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);

	/**
	 * Layout rectangles in card-local coordinates: 0 is the card background, 5 to 9 the five slot
	 * hit areas, 15 to 19 their lock badges, 20 the action button and 21 its label, 22 the cost
	 * text, 23 and 24 the timer.
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(13).getCollisionAreas();
	private CollisionArea area;
	private CollisionArea numcoll;

	public FamilyPowerList(CollisionArea area) {
		super(area);
		this.area = area;
		// Box for the reward count: 20 by 10, placed 52 in from the right edge and 40 up from the
		// bottom of areas[2], the reward icon area. Example: with areas[2] at x 100 and width 80,
		// the box x is 128.
		numcoll = new CollisionArea(areas[2].x + areas[2].width - 52, areas[2].y + areas[2].height - 40, 20, 10);
	}

	@Override
	public void initData() {
		// A null record, when the user has none for this id, gives a card with no timer and empty
		// slots.
		for (int i = 0; i < FM_Power.datas.size(); i++) {
			FM_FacilityeBean fm_FacilityeBean = FM_Power.datas.get(i);
			FacilityRecordBean facilityRecordBean = mm.user.getFamilyFacilityRecord(2, fm_FacilityeBean.Id);
			FamilyPowerItem fii = new FamilyPowerItem(fm_FacilityeBean, facilityRecordBean);
			items.add(fii);

		}
		// Each row takes the background height plus 10 pixels of spacing.
		setListItems(items, areas[0].getIntHeight() + 10, 1, true);

	}

	/**
	 * Copies the shared map's values into a new list in HashMap order; used as the exclusion list
	 * for the staff pick dialog.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> arraylist = new ArrayList<StaffBean>();
		Iterator<Map.Entry<Long, StaffBean>> iter = staffBeans.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, StaffBean> entry = iter.next();
			arraylist.add(entry.getValue());
		}
		return arraylist;
	}

	/**
	 * One card; it reads and writes the outer staffBeans and the user's data through mm.
	 */
	public class FamilyPowerItem extends ListItem {
		/**
		 * Origin of the last draw; pointer handlers subtract it to get card-local points, so they
		 * are 0 until the card is first drawn.
		 */
		private float drawx;
		private float drawy;
		private FacilityRecordBean facilityRecordBean;
		/**
		 * Count of filled slots, recomputed by drawRoleIcon on each draw and used to multiply the
		 * shown reward count.
		 */
		private int roleSum;
		/**
		 * Button press state; set only when the timer is over and at least one slot is unlocked.
		 */
		private boolean isPrass = false;
		private boolean[] explorePressed = new boolean[5];
		/**
		 * True when that slot is unlocked at the current facility level, despite the name.
		 */
		private boolean[] explorelock = new boolean[5];
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * Finish time on the same clock as UserBean.getCurrTimeMM; 0 means no record.
		 */
		private long time = 0;
		private boolean isunlocked = false;
		private FM_FacilityeBean facilityeBean;
		/**
		 * Only its width and height are used, to size the lock notice panel.
		 */
		private CollisionArea collLimitLvBg;

		public FamilyPowerItem(FM_FacilityeBean fm_FacilityeBean, FacilityRecordBean facilityRecordBean) {
			facilityeBean = fm_FacilityeBean;
			// The level is read once, so the unlock flags stay as they were at construction even
			// if the level rises later.
			int facilityLevel = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(2);
			explorelock[0] = facilityeBean.isUnlocked(1, facilityLevel);
			explorelock[1] = facilityeBean.isUnlocked(2, facilityLevel);
			explorelock[2] = facilityeBean.isUnlocked(3, facilityLevel);
			explorelock[3] = facilityeBean.isUnlocked(4, facilityLevel);
			explorelock[4] = facilityeBean.isUnlocked(5, facilityLevel);
			collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
			setFacilityRecordbean(facilityRecordBean);
			isunlocked = explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4];
		}

		/**
		 * Stores the record; a non-null one empties the slots, takes its finish time and fills
		 * slots from the front with each uid found in the user's staff list. A null record sets
		 * time to 0 but leaves the slots as they are, so callers clear them separately.
		 */
		private void setFacilityRecordbean(FacilityRecordBean facilityeBean) {
			facilityRecordBean = facilityeBean;
			if (facilityRecordBean == null) {
				time = 0;
			} else {
				clearStaffs();
				time = facilityeBean.finishTime;
				int index = 0;
				for (int i = 0; i < facilityeBean.staffUid.length; i++) {
					long uid = facilityeBean.staffUid[i];
					for (int j = 0; j < mm.user.staffList.size(); j++) {
						StaffBean staffBean = mm.user.staffList.get(j);

						if (uid == staffBean.getUid()) {
							staffs[index] = staffBean;
							index++;

						}

					}
				}
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * Tint for an empty slot or lock badge: white when no record runs and the slot is unlocked
		 * or the whole card is locked, gray 0x656565 otherwise. Example: while a record runs,
		 * every empty slot is gray.
		 */
		private void setColorGray(Graphics g, boolean isunlocked2) {
			if (facilityRecordBean == null && (isunlocked2 || !isunlocked)) {
				g.setColor(1, 1, 1, g.a);
			} else {
				g.setColor(0x656565, g.a);
			}
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			// Stays 0 with no record; can go negative once the finish time passes, and is clamped
			// to 0 before display.
			long timeRemain = 0;
			if (time != 0) {
				timeRemain = time - UserBean.getCurrTimeMM();
			}
			drawx = x;
			drawy = y;
			super.drawItem(g, x, y);
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width, areas[0].height);
			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + x, areas[1].centerY() + y, areas[1].width, areas[1].height);

			// Reward name for item type 40 and the first reward id, scaled down to fit areas[3]
			// less 20. Example: text 300 wide in a 200 box gets scale 0.667.
			String typeName = RewardBean.getItemName(40, facilityeBean.Reward.get(0).id);
			mm.font.setSize(23);
			float fontWidth = mm.font.getWidth(typeName);
			float cardWidth = areas[3].width - 20;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, typeName, areas[3].centerX() + x, areas[3].centerY() + y, 3);
			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + x, areas[4].centerY() + y, areas[4].width, areas[4].height);
			g.setColor(1, 1, 1, g.a);
			String info = Lan.family[24][1];

			mm.font.setSize(24);
			fontWidth = mm.font.getWidth(info);
			cardWidth = areas[4].width - 40;
			if (fontWidth > cardWidth) {
				float scale = cardWidth / fontWidth;
				mm.font.setScale(scale);
			}
			mm.font.drawBorderedStringWidth(g, info, areas[4].centerX() + x, areas[4].centerY() + y, 3, 0x656565, 0xffffff, 2);
			anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
			mm.user.drawIcon(g, 40, facilityeBean.Reward.get(0).id, areas[2].centerX() + x, areas[2].centerY() + y, 0.5f);
			// Must come before the count below, because it recomputes roleSum.
			drawRoleIcon(g, x, y);

			String title = Lan.family[24][0];
			// Running record: the label shows the collect text on button style 4 once time is up,
			// or the running text on style 7 while it counts down.
			if (facilityRecordBean != null) {
				title = Lan.family[24][3];
				mm.font.setSize(28);
				fontWidth = mm.font.getWidth(title);
				cardWidth = areas[21].width + 60;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / fontWidth;
					mm.font.setScale(scale);
				}

				if (timeRemain <= 0) {
					title = Lan.family[0][15];
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, title, areas[21].centerX() + x, areas[21].centerY() + y + 20 + (isPrass ? -2 : -6), 3, 0x935400, 0xffffff, 3);

				} else {
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);

					mm.font.drawBorderedStringWidth(g, title, areas[21].centerX() + x, areas[21].centerY() + y + 20 + (isPrass ? -2 : -6), 3, 0x656565, 0xffffff, 3);

				}
			} else {
				title = Lan.family[24][5];
				mm.font.setSize(24);
				fontWidth = mm.font.getWidth(title);
				cardWidth = areas[21].width + 60;
				if (fontWidth > cardWidth) {
					float scale = cardWidth / fontWidth;
					mm.font.setScale(scale);
				}

				if (timeRemain > 0) {
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, title, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x656565, 0xffffff, 3);
				} else if (facilityRecordBean == null) {
					mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, title, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff, 3);
				} else {
					mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);

					mm.font.drawBorderedStringWidth(g, title, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff, 3);
				}
				g.setColor(0x000000, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				// Shifted by the same press offset as the label so it moves with the button.
				mm.font.drawString(g, String.valueOf(facilityeBean.APCost), areas[22].centerX() + x, areas[22].centerY() + y + (isPrass ? -2 : -6), 3);
				g.setColor(1, 1, 1, g.a);
			}
			// A finished timer shows zero instead of a negative time.
			if (timeRemain < 0) {
				timeRemain = 0;
			}
			anim.getAction(1).getFrame(25).paintFrame(g, areas[23].centerX() + x, areas[23].centerY() + y);

			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[24].centerX() + x, areas[24].centerY() + y, areas[24].width, areas[24].height);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(timeRemain, false), areas[24].centerX() + x, areas[24].centerY() + y, 3, 0xffffff);
			mm.shop.getAction(22).getFrame(14).paintFrame(g, numcoll.centerX() + x, numcoll.centerY() + y, 0.8f);
			// Shown count is the item sum times the filled slots, applied only when at least one
			// is filled. Example: sum 3 with two staff shows 6; with no staff it shows 3.
			int sum = facilityeBean.Reward.get(0).getItemSum();
			if (roleSum > 0) {
				sum *= roleSum;
			}
			mm.whiteFont.drawString(g, sum + "", x + numcoll.centerX(), y + numcoll.centerY(), 3, 0.8f);

			// When no slot is unlocked, a dark panel covers the card with the level needed by the
			// first slot.
			if (!isHiding()) {
				if (explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4]) {
				} else {
					g.setColor(0x000000, g.a);
					float offw = 14;
					mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width - offw, areas[0].height - offw);// 底板

					g.setColor(1, 1, 1, g.a);

					mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, collLimitLvBg.width, collLimitLvBg.height - 30);
					mm.font.drawString(g, Lan.family[0][13].replace("{0}", String.valueOf(facilityeBean.PUnlockLv[0])), areas[0].centerX() + x, areas[0].centerY() + y, 3);
				}

			}

		}

		/**
		 * Filled slots show a staff card; empty ones show a placeholder tinted by setColorGray and
		 * shrunk from 0.6 to 0.5 while pressed. Counts filled slots into roleSum along the way.
		 */
		private void drawRoleIcon(Graphics g, float x, float y) {
			roleSum = 0;
			if (staffs[0] != null) {
				drawStaffIcon(g, 0, areas[5], x, y);
				roleSum++;
			} else {
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[5].centerX() + x, areas[5].centerY() + y, explorePressed[0] ? 0.5f : 0.6f);
			}
			if (staffs[1] != null) {
				drawStaffIcon(g, 1, areas[6], x, y);
				roleSum++;
			} else {
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[6].centerX() + x, areas[6].centerY() + y, explorePressed[1] ? 0.5f : 0.6f);
			}
			if (staffs[2] != null) {
				drawStaffIcon(g, 2, areas[7], x, y);
				roleSum++;
			} else {
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[7].centerX() + x, areas[7].centerY() + y, explorePressed[2] ? 0.5f : 0.6f);
			}
			if (staffs[3] != null) {
				drawStaffIcon(g, 3, areas[8], x, y);
				roleSum++;
			} else {
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[8].centerX() + x, areas[8].centerY() + y, explorePressed[3] ? 0.5f : 0.6f);
			}
			if (staffs[4] != null) {
				drawStaffIcon(g, 4, areas[9], x, y);
				roleSum++;
			} else {
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[9].centerX() + x, areas[9].centerY() + y, explorePressed[4] ? 0.5f : 0.6f);
			}
			g.setColor(1, 1, 1, g.a);
			// Locked slots get a badge; the required level text appears only when the card has
			// some unlocked slot.
			if (!explorelock[0]) {
				setColorGray(g, explorelock[0]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[15].centerX() + x, areas[15].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[0]), areas[15].centerX() + x, areas[15].centerY() + y, 3);
				}

			}
			if (!explorelock[1]) {
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[16].centerX() + x, areas[16].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[1]), areas[16].centerX() + x, areas[16].centerY() + y, 3);
				}

			}
			if (!explorelock[2]) {
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[17].centerX() + x, areas[17].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[2]), areas[17].centerX() + x, areas[17].centerY() + y, 3);
				}

			}
			if (!explorelock[3]) {
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[18].centerX() + x, areas[18].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[3]), areas[18].centerX() + x, areas[18].centerY() + y, 3);
				}

			}
			if (!explorelock[4]) {
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[19].centerX() + x, areas[19].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[4]), areas[19].centerX() + x, areas[19].centerY() + y, 3);
				}

			}
			g.setColor(1, 1, 1, g.a);
		}

		/**
		 * Card frame is the quality, plus 6 for special avatars; example: quality 2 special uses
		 * frame 8. Portrait, work badge and level offsets all scale with the press, so the whole
		 * card shrinks together.
		 */
		private void drawStaffIcon(Graphics g, int index, CollisionArea coll, float x, float y) {
			staffs[index].getUserStaff();
			int workType = 14;
			float scale = 0.6f;
			if (explorePressed[index]) {
				scale = 0.5f;
			} else {
				scale = 0.6f;
			}
			Action action = mm.staffIconRect.getAction(4);
			int quality = staffs[index].getQuality();
			action.getFrame((staffs[index].isSpecialAvatar() ? 6 : 0) + quality).paintFrame(g, coll.centerX() + x, coll.centerY() + y, true, scale);
			mm.staffIcon.getAction(0).getFrame(staffs[index].getId()).paintFrame(g, coll.centerX() + x, coll.centerY() + y - 20 * scale, true, scale);
			mm.staffIconRect.getAction(2).getFrame(workType).paintFrame(g, coll.centerX() + x + 50 * scale, coll.centerY() + y + 69 * scale, true, scale);
			mm.font.setSize(32);
			mm.whiteFont.drawString(g, staffs[index].getLevel() + "", coll.centerX() + x - 5 * scale, coll.centerY() + y + 71 * scale, 3, scale);

		}

		@Override
		public void pointerDragged(float x, float y) {
			super.pointerDragged(x, y);
		}

		/**
		 * Works in card-local points. With time 0 the check time minus now is negative, so the
		 * button can be pressed on a card with no record. Slots take presses only when no record
		 * runs and the slot is unlocked, which locks slots during a run.
		 */
		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);
			if (areas[20].contains(x - drawx, y - drawy)) {
				if (time - UserBean.getCurrTimeMM() <= 0 && isunlocked) {
					isPrass = true;
				}
			}
			if (facilityRecordBean == null) {
				if (areas[5].contains(x - drawx, y - drawy) && explorelock[0]) {
					explorePressed[0] = true;
				}
				if (areas[6].contains(x - drawx, y - drawy) && explorelock[1]) {
					explorePressed[1] = true;
				}
				if (areas[7].contains(x - drawx, y - drawy) && explorelock[2]) {
					explorePressed[2] = true;
				}
				if (areas[8].contains(x - drawx, y - drawy) && explorelock[3]) {
					explorePressed[3] = true;
				}
				if (areas[9].contains(x - drawx, y - drawy) && explorelock[4]) {
					explorePressed[4] = true;
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			super.pointerReleased(x, y, actionPerformed);
			// Acts only if the release lands on the button after a valid press.
			if (areas[20].contains(x - drawx, y - drawy)) {
				if (isPrass) {
					// Gathers filled slots in order; at least one staff is needed, else a toast is
					// shown.
					if (facilityRecordBean == null) {
						final ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
						for (int i = 0; i < staffs.length; i++) {
							if (staffs[i] != null)
								stafflist.add(staffs[i]);
						}
						if (stafflist.size() > 0) {
							// On success: adopt the new record, set each staff's work type to 14,
							// take the AP cost from each one's energy, add the record to the
							// user's list and clear the shared map, since these staff are now
							// busy.
							mm.client.useFacility(2, facilityeBean.Id, stafflist, new Callback() {
								@Override
								public void callback(Object obj) {
									super.callback(obj);
									FacilityRecordBean bean = (FacilityRecordBean) obj;
									setFacilityRecordbean(bean);
									for (int i = 0; i < stafflist.size(); i++) {
										stafflist.get(i).setWorkType(14);
										stafflist.get(i).addEnergy(-facilityeBean.APCost);
									}

									System.err.println("bean.facilityType:" + bean.facilityType + " id :" + bean.facilityId);

									mm.user.facilityRecords.add(bean);
									staffBeans.clear();
								}
							});
						} else {
							ToastMessage.showToast(Lan.family[23][1]);
						}
					} else if (time - UserBean.getCurrTimeMM() <= 0) {// 領取獎勵
						mm.client.getFacilityReward(facilityRecordBean, new Callback() {
							@Override
							public void callback(int code) {
								if (code == 0) {
									mm.user.facilityRecords.remove(facilityRecordBean);
									setFacilityRecordbean(null);
									clearStaffs();
								} else if (code == 1) {
									mm.user.facilityRecords.remove(facilityRecordBean);
									setFacilityRecordbean(null);
									clearStaffs();
								}
							}
						});
					} else {
						// Still running: a toast is shown and nothing is sent.
						ToastMessage.showToast(Lan.family[23][0]);

					}
				}
			}
			// Tapping a filled slot empties it and frees that staff in the shared map. An empty
			// slot opens the pick dialog, asking for energy of at least the AP cost and leaving
			// out staff already placed in any card.
			if (areas[5].contains(x - drawx, y - drawy) && explorePressed[0]) {
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					// Frees any staff that filled the slot in the meantime, then stores a non-null
					// choice in the slot and the shared map.
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if (staffs[0] != null) {
								staffBeans.remove(staffs[0].getUid());
							}
							if (obj != null) {
								staffs[0] = (StaffBean) obj;
								staffBeans.put(staffs[0].getUid(), staffs[0]);
							}
						}
					});
				}

			}
			// Same flow for slot 1, hit area areas[6].
			if (areas[6].contains(x - drawx, y - drawy) && explorePressed[1]) {
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if (staffs[1] != null) {
								staffBeans.remove(staffs[1].getUid());
							}
							if (obj != null) {
								staffs[1] = (StaffBean) obj;
								staffBeans.put(staffs[1].getUid(), staffs[1]);
							}
						}
					});
				}

			}
			// Same flow for slot 2, hit area areas[7].
			if (areas[7].contains(x - drawx, y - drawy) && explorePressed[2]) {
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if (staffs[2] != null) {
								staffBeans.remove(staffs[2].getUid());
							}
							if (obj != null) {
								staffs[2] = (StaffBean) obj;
								staffBeans.put(staffs[2].getUid(), staffs[2]);
							}
						}
					});
				}

			}
			// Same flow for slot 3, hit area areas[8].
			if (areas[8].contains(x - drawx, y - drawy) && explorePressed[3]) {
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if (staffs[3] != null) {
								staffBeans.remove(staffs[3].getUid());
							}
							if (obj != null) {
								staffs[3] = (StaffBean) obj;
								staffBeans.put(staffs[3].getUid(), staffs[3]);
							}
						}
					});
				}

			}
			// Same flow for slot 4, hit area areas[9].
			if (areas[9].contains(x - drawx, y - drawy) && explorePressed[4]) {
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffPickDialog.hide(false);
							if (staffs[4] != null) {
								staffBeans.remove(staffs[4].getUid());
							}
							if (obj != null) {
								staffs[4] = (StaffBean) obj;
								staffBeans.put(staffs[4].getUid(), staffs[4]);
							}
						}
					});
				}

			}
			// All press flags drop after every release, so each tap needs a fresh press, and a
			// release away from the pressed area does nothing.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;

		}

		/**
		 * Empties the slots only; the shared staffBeans map is left as it is.
		 */
		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}

}
