/*
 * Shows one list row per configured training entry for family facility type 4. Each row lets the
 * player fill up to five staff slots, start a training run through the client, and collect it
 * after the countdown ends. Every row is drawn from collision areas of one UI animation frame. An
 * outer map of staff uids holds the staff now placed in idle rows, so a staff member picked for
 * one row is left out of the picker for the other rows. The rows store their last draw origin so
 * that later pointer events can be tested against the same areas.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Training;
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

/**
 * List of training rows whose layout, hit areas and shared staff-selection state come from the
 * fields below.
 */
public class FamilyTrainingList extends List {

	/**
	 * Staff placed in rows that have no running record, keyed by uid so the same staff member is
	 * held once; getStaffBeans hands its values to the picker as the exclusion list.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();

	public MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Layout rectangles for a row, relative to the row origin: 0 is the whole card, 1 to 4 the
	 * name, icon and tips boxes, 5 to 9 the staff slots, 15 to 19 their lock badges, 20 to 22 the
	 * action button, its label and the cost, and 23 and 24 the timer.
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(13).getCollisionAreas();

	private CollisionArea area;
	private CollisionArea collLimitLvBg;

	public FamilyTrainingList(CollisionArea coll) {
		super(coll);
		this.area = coll;
		// Box for the required-level panel on a fully locked row, centred on the card; drawItem
		// draws it 200 wide and 100 - 30 = 70 high.
		this.collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200f, 100f);
	}

	/**
	 * Builds one item per FM_Training entry and passes any existing record for facility type 4
	 * with that entry's Id, so a run that is already going shows at once; each row is the card
	 * height plus a 10 px gap.
	 */
	@Override
	public void initData() {
		for (int i = 0; i < FM_Training.datas.size(); i++) {
			FM_FacilityeBean fm_FacilityeBean = FM_Training.datas.get(i);
			FacilityRecordBean facilityRecordBean = mm.user.getFamilyFacilityRecord(4, fm_FacilityeBean.Id);
			FamilyTrainingItem fii = new FamilyTrainingItem(fm_FacilityeBean, facilityRecordBean);
			this.items.add(fii);
		}

		this.setListItems(items, areas[0].getIntHeight() + 10, 1, true);
	}

	/**
	 * Despite its name, this adds rather than removes: it puts every assigned staff of each row
	 * without a record into staffBeans. Callers clear the map first, so rows that now have a
	 * running record drop their staff from the exclusion set.
	 */
	public void ClearStaffBeans() {
		for (int i = 0; i < this.items.size(); i++) {
			FamilyTrainingItem fti = (FamilyTrainingItem) items.get(i);
			if (fti.facilityRecordBean == null) {
				for (int j = 0; j < fti.staffs.length; j++) {
					if (fti.staffs[j] != null) {
						StaffBean staffBean = fti.staffs[j];
						staffBeans.put(staffBean.getUid(), staffBean);
					}
				}
			}
		}
	}

	/**
	 * Returns a new list built from the map's values, so the caller can hold it while the map
	 * changes; order follows HashMap iteration and is not fixed.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> arraylist = new ArrayList<StaffBean>();
		Iterator<Map.Entry<Long, StaffBean>> iter = this.staffBeans.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, StaffBean> entry = iter.next();
			arraylist.add(entry.getValue());
		}
		return arraylist;
	}

	/**
	 * One training row: its config, its optional running record, five staff slots and their press
	 * and unlock flags.
	 */
	public class FamilyTrainingItem extends ListItem {
		private FacilityRecordBean facilityRecordBean;
		private FM_FacilityeBean facilityeBean;

		/**
		 * Origin passed to the last drawItem call; pointer handlers subtract it to get row-local
		 * coordinates, so hit tests need the row to have been drawn at least once.
		 */
		private float drawx, drawy;
		private boolean isPrass = false;

		/**
		 * Set on press of an unlocked, empty-record slot and checked on release, so a slot acts
		 * only when both press and release fall inside it.
		 */
		private boolean[] explorePressed = new boolean[5];
		/**
		 * Holds the result of isUnlocked for each slot, so a true entry means the slot can be used
		 * at the current facility level.
		 */
		private boolean[] explorelock = new boolean[5];
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * Finish time of the running record in the same units as UserBean.getCurrTimeMM, or 0 when
		 * there is no record.
		 */
		private long time = 0;
		/**
		 * True when at least one of the five slots is unlocked; a row with none gets the locked
		 * overlay in drawItem.
		 */
		private boolean isunlocked = false;

		public FamilyTrainingItem(FM_FacilityeBean fm_FacilityeBean, FacilityRecordBean recordBean) {
			facilityeBean = fm_FacilityeBean;
			// Reads the facility level once; the slot flags are not recomputed later, so a level
			// change is seen only when the items are rebuilt.
			int lv = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(4);
			explorelock[0] = fm_FacilityeBean.isUnlocked(1, lv);
			explorelock[1] = fm_FacilityeBean.isUnlocked(2, lv);
			explorelock[2] = fm_FacilityeBean.isUnlocked(3, lv);
			explorelock[3] = fm_FacilityeBean.isUnlocked(4, lv);
			explorelock[4] = fm_FacilityeBean.isUnlocked(5, lv);

			// The record must be applied before isunlocked is set, but neither depends on the
			// other; setFacilityRecordbean fills the slots from the record's staff uids.
			setFacilityRecordbean(recordBean);
			isunlocked = (explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4]) ? true : false;

		}

		/**
		 * With a null record this only resets the timer and leaves the slots as they are, which is
		 * why reward handling calls clearStaffs afterwards. With a record, the slots are refilled
		 * from scratch by matching each uid against the user's staff list. Uids with no match are
		 * skipped, so the found staff are packed from slot 0 upward. For example, uids [7, 9, 12]
		 * where 9 is missing give slots 0 and 1.
		 */
		private void setFacilityRecordbean(FacilityRecordBean recordBean) {
			facilityRecordBean = recordBean;
			if (facilityRecordBean == null) {
				time = 0;
			} else {
				clearStaffs();
				time = recordBean.finishTime;
				int index = 0;
				for (int i = 0; i < recordBean.staffUid.length; i++) {
					long uid = recordBean.staffUid[i];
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
		 * Tints an empty slot. It is white only when the row is idle and either the slot is
		 * unlocked or the whole row is locked, where the overlay covers it anyway. A running row,
		 * or a locked slot on a partly unlocked row, gets gray 0x656565.
		 */
		private void setColorGray(Graphics g, boolean unlock) {

			if (this.facilityRecordBean == null && (unlock || !isunlocked)) {
				g.setColor(1f, 1f, 1f, g.a);
			} else {
				g.setColor(0x656565, g.a);
			}
		}

		@Override
		public void drawItem(Graphics g, float drawX, float drawY) {
			long time2 = 0;
			if (time != 0) {
				time2 = time - UserBean.getCurrTimeMM();
			}
			drawx = drawX;
			drawy = drawY;
			super.drawItem(g, drawX, drawY);

			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX() + drawX, areas[0].centerY() + drawY, areas[0].width, areas[0].height);// 背景，角色含所有东西
			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + drawX, areas[1].centerY() + drawY, areas[1].width, areas[1].height);// 名字框

			String nameString = facilityeBean.Name;
			// Entries with Id 0, 1 and 2 use localized names in place of the config Name.
			if (facilityeBean.Id == 0) {
				nameString = Lan.tips[7][0];
			} else if (facilityeBean.Id == 1) {
				nameString = Lan.tips[8][0];
			} else if (facilityeBean.Id == 2) {
				nameString = Lan.tips[9][0];
			}
			// 名字
			mm.font.setSize(23);
			float counnt = mm.font.getWidth(nameString);
			float objectWid = areas[3].width - 20;
			// Shrinks text that is too wide to fit. For example, a 300 px name in a 220 px area
			// gives a 200 px target and a scale of 200 / 300, about 0.67.
			if (counnt > objectWid) {
				float scale = objectWid / counnt;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, nameString, areas[3].centerX() + drawX, areas[3].centerY() + drawY, 3);

			// 训练tips
			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + drawX, areas[4].centerY() + drawY, areas[4].width, areas[4].height);
			g.setColor(1f, 1f, 1f, g.a);
			String trainingTips = Lan.family[26][1];
			mm.font.setSize(24);
			float len = mm.font.getWidth(trainingTips);
			float dstLength = areas[4].width - 40;
			if (len > dstLength) {
				float scalex = dstLength / len;
				mm.font.setScale(scalex);
			}

			mm.font.drawBorderedStringWidth(g, trainingTips, areas[4].centerX() + drawX, areas[4].centerY() + drawY, 3, 0x656565, 0xFFFFFF, 2);

			anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + drawX, areas[2].centerY() + drawY, areas[2].width, areas[2].height);// 训练图标

			// The icon frame is picked by offsetting 35 by the entry Id, so Id 2 uses frame 37.
			anim.getAction(1).getFrame(35 + facilityeBean.Id).paintFrame(g, areas[2].centerX() + drawX, areas[2].centerY() + drawY, 0.8f);

			drawRoleIcon(g, drawX, drawY);// 绘制staff按钮

			String str = Lan.family[26][0];
			// A running row shows a collect button: one style once the countdown reaches 0 and a
			// gray style while it is still counting down. The label sits 20 px lower than on the
			// idle button.
			if (facilityRecordBean != null) {
				str = Lan.family[26][3];
				mm.font.setSize(28);
				if (time2 <= 0) {
					str = Lan.family[0][15];
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + drawX, areas[20].centerY() + drawY - 5, areas[20].width,
							areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, areas[21].centerX() + drawX, areas[21].centerY() + drawY + 20 + (isPrass ? -2 : -6), 3, 0x935400,
							0xffffff, 3);
				} else {
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + drawX, areas[20].centerY() + drawY - 5, areas[20].width,
							areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, areas[21].centerX() + drawX, areas[21].centerY() + drawY + 20 + (isPrass ? -2 : -6), 3, 0x656565,
							0xffffff, 3);
				}

			} else {
				str = Lan.family[26][5];
				mm.font.setSize(24);
				if (time2 > 0) {// 正在训练
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + drawX, areas[20].centerY() + drawY - 5, areas[20].width,
							areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, areas[21].centerX() + drawX, areas[21].centerY() + drawY + (isPrass ? -2 : -6), 3, 0x656565,
							0xffffff, 3);
				} else {
					if (facilityRecordBean == null) {
						mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + drawX, areas[20].centerY() + drawY - 5, areas[20].width,
								areas[20].height);// 开始训练
						mm.font.drawBorderedStringWidth(g, str, areas[21].centerX() + drawX, areas[21].centerY() + drawY + (isPrass ? -2 : -6), 3, 0x138200,
								0xffffff, 3);
					} else {
						mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + drawX, areas[20].centerY() + drawY - 5, areas[20].width,
								areas[20].height);
						mm.font.drawBorderedStringWidth(g, str, areas[21].centerX() + drawX, areas[21].centerY() + drawY + (isPrass ? -2 : -6), 3, 0x138200,
								0xffffff, 3);
					}

				}

				g.setColor(0x000000, g.a);
				mm.font.setSize(20);

				mm.font.setSize(24);
				mm.font.drawString(g, facilityeBean.APCost + "", areas[22].centerX() + drawX, areas[22].centerY() + drawY + (isPrass ? -2 : -6), 3);
				g.setColor(1f, 1f, 1f, g.a);
			}
			// Negative remaining time is clamped so a finished run shows zero and not a negative
			// timer.
			if (time2 < 0) {
				time2 = 0;
			}
			anim.getAction(1).getFrame(25).paintFrame(g, areas[23].centerX() + drawX, areas[23].centerY() + drawY);// 沙漏
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[24].centerX() + drawX, areas[24].centerY() + drawY, areas[24].width, areas[24].height);// 倒计时背景
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(time2, false), areas[24].centerX() + drawX, areas[24].centerY() + drawY, 3, 0xFFFFFF);// 内容
			// When no slot is unlocked, the row is covered with a dark panel showing the level
			// needed for the first slot; this is skipped while the list is hiding.
			if (!FamilyTrainingList.this.isHiding() && !explorelock[0] && !explorelock[1] && !explorelock[2]&& !explorelock[3] && !explorelock[4]) {
				g.setColor(0f, 0f, 0f, g.a);
				float offw = 14;
				mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, areas[0].centerX() + drawX, areas[0].centerY() + drawY, areas[0].width - offw, areas[0].height - offw);

				g.setColor(1f, 1f, 1f, g.a);
				mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[0].centerX() + drawX, areas[0].centerY() + drawY, collLimitLvBg.width, collLimitLvBg.height - 30);// 等级背景

				mm.font.drawString(g, Lan.family[0][13].replace("{0}", String.valueOf(facilityeBean.PUnlockLv[0])), areas[0].centerX() + drawX, areas[0].centerY() + drawY, 3);
			}
		}

		/**
		 * For each of the five slots it draws the staff icon if one is assigned, or a tinted
		 * placeholder shrunk to 0.5 while pressed and 0.6 otherwise. It then draws a badge on
		 * every locked slot. The required level from PUnlockLv at the same index is written on the
		 * badge only when the row has some unlocked slot, since a fully locked row already shows
		 * the overlay.
		 */
		private void drawRoleIcon(Graphics g, float drawX, float drawY) {
			if (staffs[0] != null) {
				drawStaffIcon(g, 0, areas[5], drawX, drawY);
			} else {
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[5].centerX() + drawX, areas[5].centerY() + drawY, ((explorePressed[0]) ? 0.5f : 0.6f));
			}
			if (staffs[1] != null) {
				drawStaffIcon(g, 1, areas[6], drawX, drawY);
			} else {
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[6].centerX() + drawX, areas[6].centerY() + drawY, ((explorePressed[1]) ? 0.5f : 0.6f));

			}
			if (staffs[2] != null) {
				drawStaffIcon(g, 2, areas[7], drawX, drawY);
			} else {
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[7].centerX() + drawX, areas[7].centerY() + drawY, ((explorePressed[2]) ? 0.5f : 0.6f));

			}
			if (staffs[3] != null) {
				drawStaffIcon(g, 3, areas[8], drawX, drawY);
			} else {
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[8].centerX() + drawX, areas[8].centerY() + drawY, ((explorePressed[3]) ? 0.5f : 0.6f));

			}
			if (staffs[4] != null) {
				drawStaffIcon(g, 4, areas[9], drawX, drawY);
			} else {
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[9].centerX() + drawX, areas[9].centerY() + drawY, ((explorePressed[4]) ? 0.5f : 0.6f));
			}
			g.setColor(1f, 1f, 1f, g.a);
			if (!explorelock[0]) {
				setColorGray(g, explorelock[0]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[15].centerX() + drawX, areas[15].centerY() + drawY);
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[0]), areas[15].centerX() + drawX, areas[15].centerY() + drawY, 3);
				}
			}
			if (!explorelock[1]) {
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[16].centerX() + drawX, areas[16].centerY() + drawY);
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[1]), areas[16].centerX() + drawX, areas[16].centerY() + drawY, 3);
				}
			}
			if (!explorelock[2]) {
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[17].centerX() + drawX, areas[17].centerY() + drawY);
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[2]), areas[17].centerX() + drawX, areas[17].centerY() + drawY, 3);
				}
			}
			if (!explorelock[3]) {
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[18].centerX() + drawX, areas[18].centerY() + drawY);
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[3]), areas[18].centerX() + drawX, areas[18].centerY() + drawY, 3);
				}
			}
			if (!explorelock[4]) {
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[19].centerX() + drawX, areas[19].centerY() + drawY);
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[4]), areas[19].centerX() + drawX, areas[19].centerY() + drawY, 3);
				}
			}

			g.setColor(1f, 1f, 1f, g.a);
		}

		/**
		 * The frame is picked by quality plus 6 for special avatars, so quality 2 with a special
		 * avatar uses frame 8. Offsets are scaled with the icon, so a pressed icon at 0.5 puts the
		 * badge 25 px right and 34.5 px down.
		 */
		private void drawStaffIcon(Graphics g, int index, CollisionArea coll, float delX, float delY) {
			this.staffs[index].getUserStaff();
			float scale = (explorePressed[index]) ? 0.5f : 0.6f;

				// The same work type value is given to staff when a run starts in pointerReleased.
				int workType = 17;

				mm.staffIconRect.getAction(4).getFrame(staffs[index].getQuality() + ((staffs[index].isSpecialAvatar()) ? 6 : 0)).paintFrame(g, coll.centerX() + delX, coll.centerY() + delY, true, scale);
				mm.staffIcon.getAction(0).getFrame(staffs[index].getId()).paintFrame(g, coll.centerX() + delX, coll.centerY() + delY - 20 * scale, true, scale);

				mm.staffIconRect.getAction(2).getFrame(workType).paintFrame(g, coll.centerX() + delX + 50 * scale, coll.centerY() + delY + 69 * scale, true, scale);
				mm.whiteFont.drawString(g, "" + staffs[index].getLevel(), coll.centerX() - 5 * scale + delX, coll.centerY() + 71 * scale + delY, 3, scale);

		}

		@Override
		public void pointerDragged(float dx, float dy) {
			super.pointerDragged(dx, dy);
		}

		/** 按住事件 */
		@Override
		public void pointerPressed(float px, float py) {
			super.pointerPressed(px, py);
			// The button arms only when the countdown is done and the row has an unlocked slot. An
			// idle row has time 0, so its remaining time is negative and it can always be armed
			// when unlocked.
			if (areas[20].contains(px - drawx, py - drawy)) {
				long time2 = time - UserBean.getCurrTimeMM();
				if (time2 <= 0 && isunlocked) {
					isPrass = true;
				}
			}
			// Slots accept presses only on an idle row, so staff in a running or finished run
			// cannot be changed here.
			if (this.facilityRecordBean == null) {
				if (areas[5].contains(px - drawx, py - drawy)&&explorelock[0])
					explorePressed[0] = true;
				if (areas[6].contains(px - drawx, py - drawy)&&explorelock[1])
					explorePressed[1] = true;
				if (areas[7].contains(px - drawx, py - drawy)&&explorelock[2])
					explorePressed[2] = true;
				if (areas[8].contains(px - drawx, py - drawy)&&explorelock[3])
					explorePressed[3] = true;
				if (areas[9].contains(px - drawx, py - drawy)&&explorelock[4])
					explorePressed[4] = true;

			}
		}

		/** 释放事件 */
		@Override
		public void pointerReleased(float px, float py, boolean isOutOfBounds) {
			super.pointerReleased(px, py, isOutOfBounds);

			// A release on the armed button either starts a run from the filled slots or, on a row
			// with a record, collects the reward.
			if (areas[20].contains(px - drawx, py - drawy) && isPrass) {
				if (this.facilityRecordBean == null) {
					ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
					for (int j = 0; j < staffs.length; j++) {
						if (this.staffs[j] != null)
							stafflist.add(staffs[j]);
					}
					// An empty slot set shows a toast and sends no request.
					if (stafflist.size() > 0) {
						mm.client.useFacility(4, this.facilityeBean.Id, stafflist, new Callback() {
							@Override
							public void callback(Object obj) {
								super.callback(obj);
								FacilityRecordBean bean = (FacilityRecordBean) obj;
								// Applying the server record refills the slots from its uids and
								// sets the timer before the local staff are marked busy and
								// charged the cost.
								setFacilityRecordbean(bean);
								for (int j = 0; j < stafflist.size(); j++) {
									stafflist.get(j).setWorkType(17);
									stafflist.get(j).addEnergy(-facilityeBean.APCost);
								}
								System.err.println("bean.facilityType:" + bean.facilityType + " id :" + bean.facilityId);

								mm.user.facilityRecords.add(bean);
								// Rebuilds the exclusion map from idle rows only, which frees
								// these staff from the map because this row now has a record.
								staffBeans.clear();
								ClearStaffBeans();
							}
						});

					} else {
						ToastMessage.showToast(Lan.family[23][1]);
					}
				} else {
					// Collecting is allowed only after the finish time; earlier taps show a toast.
					long time2 = time - UserBean.getCurrTimeMM();
					if (time2 <= 0) {
						mm.client.getFacilityReward(facilityRecordBean, new Callback() {
							@Override
							public void callback(int code) {
								// Result codes 0 and 1 both drop the record from the user's list
								// and empty the row; other codes leave the row unchanged.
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
						ToastMessage.showToast(Lan.family[23][0]);
					}
				}
			}

			// Tapping a filled slot clears it and frees that staff member for other rows. Tapping
			// an empty slot opens the picker, which needs at least the entry's cost in energy and
			// leaves out staff already placed in any idle row.
			if (areas[5].contains(px - drawx, py - drawy) && explorePressed[0]) {
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					mm.staffDetailPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					// The picker may return null. Any staff member already in this slot is then
					// removed from the map and stays in the slot, so the map and the slot can
					// differ until the next change.
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffDetailPickDialog.hide(false);
							if (staffs[0] != null) {
								staffBeans.remove(staffs[0].getUid());
							}
							if (obj != null) {
								staffs[0] = (StaffBean) obj;
								staffBeans.put(staffs[0].getUid(), staffs[0]);
							}
						}
					}

					);
				}
			}
			if (areas[6].contains(px - drawx, py - drawy) && explorePressed[1]) {
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffDetailPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffDetailPickDialog.hide(false);
							if (staffs[1] != null) {
								staffBeans.remove(staffs[1].getUid());
							}
							if (obj != null) {
								staffs[1] = (StaffBean) obj;
								staffBeans.put(staffs[1].getUid(), staffs[1]);
							}
						}
					}

					);
				}
			}
			if (areas[7].contains(px - drawx, py - drawy) && explorePressed[2]) {
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffDetailPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffDetailPickDialog.hide(false);
							if (staffs[2] != null) {
								staffBeans.remove(staffs[2].getUid());
							}
							if (obj != null) {
								staffs[2] = (StaffBean) obj;
								staffBeans.put(staffs[2].getUid(), staffs[2]);
							}
						}
					}

					);
				}
			}
			if (areas[8].contains(px - drawx, py - drawy) && explorePressed[3]) {
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffDetailPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffDetailPickDialog.hide(false);
							if (staffs[3] != null) {
								staffBeans.remove(staffs[3].getUid());
							}
							if (obj != null) {
								staffs[3] = (StaffBean) obj;
								staffBeans.put(staffs[3].getUid(), staffs[3]);
							}
						}
					}

					);
				}
			}
			if (areas[9].contains(px - drawx, py - drawy) && explorePressed[4]) {
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffDetailPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							mm.staffDetailPickDialog.hide(false);
							if (staffs[4] != null) {
								staffBeans.remove(staffs[4].getUid());
							}
							if (obj != null) {
								staffs[4] = (StaffBean) obj;
								staffBeans.put(staffs[4].getUid(), staffs[4]);
							}
						}
					}

					);
				}
			}
			// Press flags are reset on every release, inside or outside the row, so a later
			// release cannot act on an old press.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;
		}

		/**
		 * Empties all five slots without touching staffBeans.
		 */
		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}
}
