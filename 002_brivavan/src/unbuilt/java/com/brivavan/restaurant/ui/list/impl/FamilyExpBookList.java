/*
 * Shows a scrollable list of exploration entries for facility type 3, with one row per entry in
 * FM_ExpBook.datas, each paired with the user's running record for that entry when there is one.
 * Each row has five staff slots; open slots are filled through the shared staff picker, and the
 * chosen staff are kept in the outer map so they are passed as exclusions whenever any row opens
 * the picker. A row's button sends the picked staff through useFacility, whose returned record
 * fills the slots and starts a countdown to its finish time. Once that time has passed, the same
 * button claims the reward with getFacilityReward and resets the row. The pointer handlers
 * hit-test against the row position stored by the most recent drawItem call, so a row must be
 * drawn before its input means anything.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_ExpBook;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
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
 * Layout comes from the collision areas of action 0, frame 13 of the UI_Family sprite, indexed by
 * position: 0 panel, 1 frame, 2 icon, 3 name, 4 exp label, 5 to 9 staff slots, 15 to 19 their lock
 * badges, 20 and 21 button and label, 22 AP cost, 23 and 24 timer.
 */
public class FamilyExpBookList extends List {
	/**
	 * Staff picked into slots of any row, keyed by uid. Because this is an outer-class field, a
	 * staff chosen in one row is among the exclusions when any row opens the picker. Entries are
	 * removed when a slot is emptied or replaced, or when its staff are sent out.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();

	/**
	 * Shared manager supplying user data, fonts, sprites, the network client and the staff picker.
	 */
	public MGC2MapManager mm = MGC2MapManager.instance;

	private Playerr anim;

	/**
	 * area keeps the list's own collision; only the width and height of collLimitLvBg are read
	 * later; numcoll places the reward count near the icon's lower-right corner.
	 */
	private CollisionArea area, areas[], collLimitLvBg, numcoll;

	public FamilyExpBookList(CollisionArea collision) {
		super(collision);
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		areas = anim.getAction(0).getFrame(13).getCollisionAreas();

		area = collision;
		// The level label background ends up 200 wide and 70 high, since drawItem subtracts 30
		// from this height.
		collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
		// Sits 52 px in from the right edge of areas[2] (60 - 8) and 40 px up from its bottom (50
		// - 10).
		numcoll = new CollisionArea(areas[2].x + areas[2].width - 60 + 8, areas[2].y
				+ areas[2].height - 50 + 10, 20, 10);
	}

	@Override
	public void initData() {
		// Rows are appended to the inherited items list in FM_ExpBook order. The record lookup
		// uses facility type 3, the same type used for the level check and useFacility, and a null
		// record marks the row as idle.
		for (int i = 0; i < FM_ExpBook.datas.size(); i++) {
			FM_FacilityeBean data = FM_ExpBook.datas.get(i);
			FacilityRecordBean record = mm.user.getFamilyFacilityRecord(3, data.Id);
			FamilyExpItem item = new FamilyExpItem(data, record);
			items.add(item);
		}
		// Row pitch is the panel height plus a 10 px gap.
		setListItems(items, areas[0].getIntHeight() + 10, 1, true);
	}

	/**
	 * Copies the picked staff into a new list so the picker gets the current exclusions; the order
	 * follows HashMap iteration and is not defined.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> staffBeans = new ArrayList<StaffBean>();
		Iterator<Map.Entry<Long, StaffBean>> iter = this.staffBeans.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, StaffBean> entry = iter.next();
			StaffBean staff = entry.getValue();
			staffBeans.add(staff);
		}
		return staffBeans;
	}

	/**
	 * One exploration entry: its five slots, the staff in them, and the finish time of the running
	 * record. Despite the name, explorelock[i] is true when slot i is open, and isunlocked is true
	 * when at least one slot is open.
	 */
	public class FamilyExpItem extends ListItem {
		/**
		 * Screen position from the last draw; pointer coordinates are shifted by these before
		 * testing against the layout areas.
		 */
		private float drawx, drawy;

		private FacilityRecordBean facilityRecordBean;

		/**
		 * Number of filled slots. drawRoleIcon recomputes it on every draw, and the same draw then
		 * reads it for the reward multiplier.
		 */
		private int roleSum;

		/**
		 * Armed when a press lands on the button while the timer has run out and the row has an
		 * open slot; cleared at the end of every release.
		 */
		private boolean isPrass = false;

		/**
		 * Per-slot press flags, set only for open slots of an idle row. They shrink the slot icon
		 * from 0.6 to 0.5 scale and let the release either empty the slot or open the picker.
		 */
		private boolean explorePressed[] = new boolean[5];

		private boolean explorelock[] = new boolean[5];

		/**
		 * Slot contents, indexed like areas[5] to areas[9]. They are filled from the picker while
		 * the row is idle, or rebuilt from the record's staff uids while a run is going.
		 */
		private StaffBean staffs[] = new StaffBean[5];
		/**
		 * Finish time of the running record in the units of UserBean.getCurrTimeMM(), or 0 when
		 * idle. A value of 0 gives a zero timer and lets the button arm.
		 */
		private long time = 0;

		private FM_FacilityeBean facilityeBean;
		boolean isunlocked = false;

		/**
		 * Slot i+1 is checked against the family's level for facility type 3 only here. The open
		 * slots are therefore fixed when the row is built, and a level change only shows once the
		 * rows are created again.
		 */
		public FamilyExpItem(FM_FacilityeBean facilityeBean, FacilityRecordBean facilityRecordBean) {
			this.facilityeBean = facilityeBean;
			int FacilityLevel = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(3);
			explorelock[0] = facilityeBean.isUnlocked(1, FacilityLevel);
			explorelock[1] = facilityeBean.isUnlocked(2, FacilityLevel);
			explorelock[2] = facilityeBean.isUnlocked(3, FacilityLevel);
			explorelock[3] = facilityeBean.isUnlocked(4, FacilityLevel);
			explorelock[4] = facilityeBean.isUnlocked(5, FacilityLevel);
			setFacilityRecordbean(facilityRecordBean);
			// A row with no open slot gets the level overlay and can never arm its button.
			isunlocked = (explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4]) ? true
					: false;
		}

		/**
		 * With a record, the slots are cleared and refilled from its staffUid list. Each uid is
		 * looked up in the user's staff list, and matches are packed from slot 0 in uid order, so
		 * a uid with no matching staff leaves no gap. A null record only zeroes the timer and
		 * leaves the slots as they are.
		 */
		private void setFacilityRecordbean(FacilityRecordBean facilityeBean) {
			this.facilityRecordBean = facilityeBean;
			if (facilityRecordBean == null) {
				time = 0;
			} else {
				clearStaffs();
				time = facilityeBean.finishTime;
				int index = 0;
				for (int i = 0; i < facilityeBean.staffUid.length; i++) {
					long staffUid = facilityeBean.staffUid[i];
					for (int j = 0; j < mm.user.staffList.size(); j++) {
						StaffBean staff = mm.user.staffList.get(j);
						if (staffUid == staff.getUid()) {
							staffs[index] = staff;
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
		 * Tint for an empty slot or a lock badge. It is neutral (1,1,1) when the row is idle and
		 * either this slot is open or the whole row is closed, and gray 0x656565 otherwise. While
		 * a record runs everything is gray; in a partly open idle row only the closed slots are
		 * gray.
		 */
		private void setColorGray(Graphics g, boolean isUnlocked) {
			if (facilityRecordBean == null && (isUnlocked || !isunlocked)) {
				g.setColor(1, 1, 1, g.a);
				return;
			}
			g.setColor(0x656565, g.a);
		}

		/**
		 * Paints in this order: panel, name, exp label, icon and slots, button, timer and reward
		 * count, then the closed-row overlay last so it covers the rest.
		 */
		@Override
		public void drawItem(Graphics g, float x, float y) {
			// Example: finish time 10000 and now 7000 leave 3000. With now at 12000 the result is
			// -2000, which lets the button claim and is displayed as 0. Idle rows keep 0.
			long remainTime = 0;
			if (time != 0) {
				remainTime = time - UserBean.getCurrTimeMM();
			}
			drawx = x;
			drawy = y;
			super.drawItem(g, x, y);
			// 底板
			mm.dialog.getAction(1).getFrame(53)
					.paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width, areas[0].height);

			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + x, areas[1].centerY() + y, areas[1].width,
					areas[1].height);

			// 名称
			String name = RewardBean.getItemName(31, facilityeBean.Id);

			// Fits the name within areas[3] minus 20 px. A 300 px name in a 200 px area gets scale
			// 180/300 = 0.6; names that already fit keep the font's current scale.
			mm.font.setSize(23);
			float width = mm.font.getWidth(name);
			float w = areas[3].width - 20;
			if (width > w) {
				float scl = w / width;
				mm.font.setScale(scl);
			}
			mm.font.drawString(g, name, areas[3].centerX() + x, areas[3].centerY() + y, Graphics.VCENTER
					| Graphics.HCENTER);
			{
				g.setColor(0x969696, g.a);
				anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + x, areas[4].centerY() + y, areas[4].width,
						areas[4].height);
				g.setColor(1, 1, 1, g.a);
				String exp = Lan.family[25][1];
				mm.font.setSize(24);
				width = mm.font.getWidth(exp);
				w = areas[4].width - 40;
				if (width > w) {
					float scl = w / width;
					mm.font.setScale(scl);
				}
				mm.font.drawBorderedStringWidth(g, exp, areas[4].centerX() + x, areas[4].centerY() + y, Graphics.VCENTER
						| Graphics.HCENTER, 0x656565, 0xffffff, 2);
			}

			{

				anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width,
						areas[2].height);
				mm.user.drawIcon(g, 31, facilityeBean.Id,
						areas[2].centerX() + x, areas[2].centerY() + y, 0.5f);
				// Must run before the reward count below, because it recomputes roleSum for this
				// frame.
				drawRoleIcon(g, x, y);

			}
			String btnLabel = Lan.family[25][0];
			{
				// Running row: the label is fitted at size 28 against areas[21] width plus 60
				// before the timer check swaps the text. When time is up it shows family[0][15] on
				// button action 4 with a brown border; otherwise it shows gray action 7.
				if (facilityRecordBean != null) {
					btnLabel = Lan.family[25][3];
					mm.font.setSize(28);
					width = mm.font.getWidth(btnLabel);
					w = areas[21].width + 60;
					if (width > w) {
						float scl = w / width;
						mm.font.setScale(scl);
					}

					if (remainTime <= 0) {
						btnLabel = Lan.family[0][15];
						mm.button.getAction(4).getFrame(isPrass ? 1 : 0)
								.paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, btnLabel, areas[21].centerX() + x, areas[21].centerY() + y + 20
								+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 3);
					} else {
						mm.button.getAction(7).getFrame(isPrass ? 1 : 0)
								.paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, btnLabel, areas[21].centerX() + x, areas[21].centerY() + y + 20
								+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 3);
					}
				} else {
					// Idle row: label family[25][5] fitted at size 24, followed by the entry's
					// APCost drawn in black at areas[22] and shifted with the press state like the
					// label.
					btnLabel = Lan.family[25][5];
					mm.font.setSize(24);
					width = mm.font.getWidth(btnLabel);
					w = areas[21].width + 60;
					if (width > w) {
						float scl = w / width;
						mm.font.setScale(scl);
					}
					if (remainTime > 0) {
						mm.button.getAction(125).getFrame(isPrass ? 1 : 0)
								.paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, btnLabel, areas[21].centerX() + x, areas[21].centerY() + y
								+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 3);
					} else if (facilityRecordBean == null) {
						mm.button.getAction(21).getFrame(isPrass ? 1 : 0)
								.paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, btnLabel, areas[21].centerX() + x, areas[21].centerY() + y
								+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 3);
					} else {
						mm.button.getAction(124).getFrame(isPrass ? 1 : 0)
								.paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, btnLabel, areas[21].centerX() + x, areas[21].centerY() + y
								+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 3);
					}
					g.setColor(0x00000, g.a);
					mm.font.setSize(20);
					mm.font.setSize(24);
					mm.font.drawString(g, facilityeBean.APCost + "", areas[22].centerX() + x, areas[22].centerY() + y
							+ (isPrass ? -2 : -6), Graphics.HCENTER | Graphics.VCENTER);
					g.setColor(1, 1, 1, g.a);
				}
				// Clamped only for display, so a finished run shows zero instead of a negative
				// time.
				if (remainTime < 0) {
					remainTime = 0;
				}
				anim.getAction(1).getFrame(25)
						.paintFrame(g, areas[23].centerX() + x, areas[23].centerY() + y);

				mm.dialog.getAction(1).getFrame(51)
						.paintNinePatch(g, areas[24].centerX() + x, areas[24].centerY() + y, areas[24].width, areas[24].height);
				mm.font.drawString(g, Tool.mmToTimeHHMMSS(remainTime, false), areas[24].centerX() + x, areas[24].centerY() + y,
						Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
				mm.shop.getAction(22).getFrame(14)
						.paintFrame(g, numcoll.centerX() + x, numcoll.centerY() + y, 0.8f);
				// Reward count is the first reward's amount times the filled slots. For example, 5
				// with three staff shows 15, and with no staff the base 5 is shown rather than 0.
				// Every entry needs at least one reward for get(0).
				int mult = facilityeBean.Reward.get(0).getItemSum();
				if (roleSum > 0) {
					mult = mult * roleSum;
				}

				mm.whiteFont.drawString(g, "" + mult,
						x + numcoll.centerX(), y + numcoll.centerY(), Graphics.VCENTER | Graphics.HCENTER, 0.8f);

			}

			// 未满足条件
			if (!FamilyExpBookList.this.isHiding() && !explorelock[0] && !explorelock[1] && !explorelock[2] && !explorelock[3]
					&& !explorelock[4]) {
				{
					// Skipped while the list is hiding. A dark panel inset by 14 px covers the
					// row, then a 200 by 70 label shows family[0][13] with the first slot's unlock
					// level in place of {0}.
					g.setColor(0, 0, 0, g.a);
					float offw = 14;
					mm.dialog.getAction(1).getFrame(37)
							.paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width - offw, areas[0].height
									- offw);

					g.setColor(1, 1, 1, g.a);
					mm.dialog.getAction(1).getFrame(51)
							.paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, collLimitLvBg.width, collLimitLvBg.height
									- 30);
					mm.font.drawString(
							g,
							Lan.family[0][13].replace("{0}",
									String.valueOf(facilityeBean.PUnlockLv[0])), areas[0].centerX() + x, areas[0].centerY() + y,
							Graphics.HCENTER | Graphics.VCENTER);

				}

			}

		}

		// 成员icon
		private void drawRoleIcon(Graphics g, float x, float y) {
			// roleSum is reset here and incremented as each filled slot is drawn. Empty slots show
			// the placeholder frame, tinted by setColorGray and drawn at 0.5 instead of 0.6 while
			// pressed.
			roleSum = 0;
			if (staffs[0] != null) {
				roleSum++;
				drawStaffIcon(g, 0, areas[5], x, y);
			} else {
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16)
						.paintFrame(g, areas[5].centerX() + x, areas[5].centerY() + y, explorePressed[0] ? 0.5f : 0.6f);
			}

			if (staffs[1] != null) {
				roleSum++;
				drawStaffIcon(g, 1, areas[6], x, y);
			} else {
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16)
						.paintFrame(g, areas[6].centerX() + x, areas[6].centerY() + y, explorePressed[1] ? 0.5f : 0.6f);
			}

			if (staffs[2] != null) {
				roleSum++;
				drawStaffIcon(g, 2, areas[7], x, y);
			} else {
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16)
						.paintFrame(g, areas[7].centerX() + x, areas[7].centerY() + y, explorePressed[2] ? 0.5f : 0.6f);
			}

			if (staffs[3] != null) {
				roleSum++;
				drawStaffIcon(g, 3, areas[8], x, y);
			} else {
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16)
						.paintFrame(g, areas[8].centerX() + x, areas[8].centerY() + y, explorePressed[3] ? 0.5f : 0.6f);
			}

			if (staffs[4] != null) {
				roleSum++;
				drawStaffIcon(g, 4, areas[9], x, y);
			} else {
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16)
						.paintFrame(g, areas[9].centerX() + x, areas[9].centerY() + y, explorePressed[4] ? 0.5f : 0.6f);
			}
			g.setColor(1, 1, 1, g.a);
			// Each closed slot gets a lock badge at areas[15+i]. Its "Lv." unlock level is written
			// only when the row has some open slot, because a fully closed row shows the level in
			// the overlay instead.
			if (!explorelock[0]) {
				setColorGray(g, explorelock[0]);
				anim.getAction(1).getFrame(24)
						.paintFrame(g, areas[15].centerX() + x, areas[15].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[0]), areas[15].centerX() + x,
							areas[15].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (!explorelock[1]) {
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24)
						.paintFrame(g, areas[16].centerX() + x, areas[16].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[1]), areas[16].centerX() + x,
							areas[16].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (!explorelock[2]) {
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24)
						.paintFrame(g, areas[17].centerX() + x, areas[17].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[2]), areas[17].centerX() + x,
							areas[17].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (!explorelock[3]) {
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24)
						.paintFrame(g, areas[18].centerX() + x, areas[18].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[3]), areas[18].centerX() + x,
							areas[18].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (!explorelock[4]) {
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24)
						.paintFrame(g, areas[19].centerX() + x, areas[19].centerY() + y);
				g.setColor(1, 1, 1, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[4]), areas[19].centerX() + x,
							areas[19].centerY() + y, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			g.setColor(1, 1, 1, g.a);
		}

		/**
		 * Draws a staff at scale 0.6, or 0.5 while pressed. The quality frame is offset by 6 for
		 * special avatars, then the portrait is drawn raised by 20*scl, followed by a work-type
		 * badge and the level. At 0.6 the portrait sits 12 px above the slot center and the badge
		 * 30 px right and about 41 px down.
		 */
		private void drawStaffIcon(Graphics g, int index, CollisionArea area, float x, float y) {
			staffs[index].getUserStaff();
			// Same work type that sent staff receive after useFacility succeeds.
			int worktype = 15;
			float scl = explorePressed[index] ? 0.5f : 0.6f;
			mm.staffIconRect.getAction(4)
					.getFrame(staffs[index].getQuality() + (staffs[index].isSpecialAvatar() ? 6 : 0))
					.paintFrame(g, area.centerX() + x, area.centerY() + y, true, scl);
			mm.staffIcon.getAction(0)
					.getFrame(staffs[index].getId())
					.paintFrame(g, area.centerX() + x, area.centerY() + y - 20 * scl, true, scl);
			mm.staffIconRect.getAction(2)
					.getFrame(worktype)
					.paintFrame(g, area.centerX() + 50 * scl + x, area.centerY() + 69 * scl + y, true, scl);
			mm.whiteFont.drawString(g, "" + staffs[index].getLevel(), area.centerX() - 5
					* scl + x, area.centerY() + 71 * scl + y, Graphics.HCENTER | Graphics.VCENTER, scl);
		}

		@Override
		public void pointerDragged(float x, float y) {
			super.pointerDragged(x, y);
		}

		/**
		 * Shifts the point by the last draw position. The button arms only when the timer is at or
		 * past zero, which includes idle rows with time 0, and the row has an open slot. Slot
		 * presses only register on open slots of an idle row, so a running row's staff cannot be
		 * changed.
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
				if (areas[5].contains(x - drawx, y - drawy)) {
					if (explorelock[0]) {
						explorePressed[0] = true;
					}
				}

				if (areas[6].contains(x - drawx, y - drawy)) {
					if (explorelock[1]) {
						explorePressed[1] = true;
					}
				}

				if (areas[7].contains(x - drawx, y - drawy)) {
					if (explorelock[2]) {
						explorePressed[2] = true;
					}
				}

				if (areas[8].contains(x - drawx, y - drawy)) {
					if (explorelock[3]) {
						explorePressed[3] = true;
					}
				}

				if (areas[9].contains(x - drawx, y - drawy)) {
					if (explorelock[4]) {
						explorePressed[4] = true;
					}
				}
			}
		}

		/**
		 * Acts only when the release lands on an area that was armed by the press: the button
		 * starts or claims a run, and a slot is either emptied or opens the picker. All press
		 * flags are cleared at the end, so a press that slides off its area does nothing.
		 */
		@Override
		public void pointerReleased(float x, float y, boolean isUnder) {
			super.pointerReleased(x, y, isUnder);
			if (areas[20].contains(x - drawx, y - drawy)) {
				if (isPrass) {
					if (facilityRecordBean == null) {
						// Filled slots are compacted into this list. It is final so the callback
						// updates exactly the staff that were sent.
						final ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
						for (int i = 0; i < staffs.length; i++) {
							if (staffs[i] != null) {
								stafflist.add(staffs[i]);
							}
						}
						// Nothing is sent with zero staff; a toast is shown instead.
						if (stafflist.size() > 0) {
							mm.client.useFacility(3, facilityeBean.Id,
									stafflist, new Callback() {
										@Override
										public void callback(Object obj) {
											super.callback(obj);
											FacilityRecordBean record = (FacilityRecordBean) obj;
											// Storing the returned record refills the slots from
											// its staff uids and starts the timer from its finish
											// time.
											setFacilityRecordbean(record);
											for (int i = 0; i < stafflist.size(); i++) {
												stafflist.get(i).setWorkType(15);
												// Each sent staff gets work type 15 and loses APCost
												// energy locally, the same amount the picker
												// requires as minimum energy.
												stafflist.get(i).addEnergy(-facilityeBean.APCost);
											}
											System.err.println("bean.facilityType:" + record.facilityType + " id :" + record.facilityId);
											mm.user.facilityRecords.add(record);
											// Only this item's sent staff leave the shared map,
											// because those staff now come from the returned record.
											for (int i = 0; i < stafflist.size(); i++) {
												staffBeans.remove(stafflist.get(i).getUid());
											}
										}
									});
						} else {
							ToastMessage.showToast(Lan.family[23][1]);
						}
					} else {
						if (time - UserBean.getCurrTimeMM() <= 0) {
							// Claims the finished run. Result codes 0 and 1 both drop the record
							// from the user's list and reset the row; any other code leaves the
							// row unchanged.
							mm.client.getFacilityReward(facilityRecordBean, new Callback() {

								@Override
								public void callback(int code) {
									if (code == 0) {
										mm.user.facilityRecords.remove(facilityRecordBean);
										setFacilityRecordbean(null);
										// Needed because setFacilityRecordbean(null) does not
										// empty the slots.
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
			}

			// Releasing on a pressed slot toggles it: a filled slot is emptied and its staff is
			// freed from the shared map, while an empty slot opens the picker.
			if (areas[5].contains(x - drawx, y - drawy)) {
				if (explorePressed[0]) {
					// 获取冒险人员
					if (staffs[0] != null) {
						staffBeans.remove(staffs[0].getUid());
						staffs[0] = null;
					} else {
						// The picker requires at least APCost energy and excludes staff already
						// picked in any row. It is shown through addNotification, and its callback
						// is set afterwards.
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						mm.staffPickDialog.orderStaffList();

						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {

							@Override
							public void callback(Object obj) {
								mm.staffPickDialog.hide(false);
								// The slot's previous occupant, if any, is freed from the map
								// before the new pick is stored. A null result leaves the slot as
								// it was.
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
			}

			// Same toggle as slot 0, here for slot 1 at areas[6]; the blocks for slots 2 to 4
			// below repeat it for areas[7] to areas[9].
			if (areas[6].contains(x - drawx, y - drawy)) {
				if (explorePressed[1]) {
					// 获取冒险人员
					if (staffs[1] != null) {
						staffBeans.remove(staffs[1].getUid());
						staffs[1] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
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
			}

			if (areas[7].contains(x - drawx, y - drawy)) {
				if (explorePressed[2]) {
					// 获取冒险人员
					if (staffs[2] != null) {
						staffBeans.remove(staffs[2].getUid());
						staffs[2] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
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
			}

			if (areas[8].contains(x - drawx, y - drawy)) {
				if (explorePressed[3]) {
					// 获取冒险人员
					if (staffs[3] != null) {
						staffBeans.remove(staffs[3].getUid());
						staffs[3] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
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
			}

			if (areas[9].contains(x - drawx, y - drawy)) {
				if (explorePressed[4]) {
					// 获取冒险人员
					if (staffs[4] != null) {
						staffBeans.remove(staffs[4].getUid());
						staffs[4] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setVisible(true, Lan.family[25][1]);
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
			}
			// Reset on every release, whether or not anything fired.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;
		}

		/**
		 * Empties all five slots without touching the shared staffBeans map.
		 */
		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}

	}

}
