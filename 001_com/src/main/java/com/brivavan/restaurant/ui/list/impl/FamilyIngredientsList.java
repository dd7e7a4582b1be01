/*
 * Builds a scrolling list with one row for each entry in FM_Ingre.datas. Each row is paired with
 * the user's type-1 family facility record for that entry, if one exists. A row draws the reward,
 * five staff slots, a countdown and an action button. Tapping a slot opens the shared staff
 * picker, and tapping the button either sends the picked staff through useFacility or, once the
 * countdown ends, collects with getFacilityReward. The outer staffBeans map is shared by every row
 * so that picks in one row are excluded in the others. Touch handling uses the offsets saved by
 * the last drawItem, so a row must be drawn before its touches are tested.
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
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_FacilityeBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Ingre;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamilyIngredientsList extends List {
	/**
	 * Staff picked in any row but not yet sent, keyed by uid. It is the exclusion list handed to
	 * the picker, and entries leave it when a slot is cleared or a run starts.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<Long, StaffBean>();
	public MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Collision areas of frame 13 serve as the row layout. Index 0 is the box, 2 the reward icon,
	 * 3 the name, 5 to 9 the staff slots, 15 to 19 the slot level badges, 20 and 21 the button and
	 * its label, 22 the cost and 23 to 24 the timer.
	 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(13).getCollisionAreas();
	private CollisionArea area, collLimitLvBg, numcoll;

	public FamilyIngredientsList(CollisionArea area) {
		super(area);
		this.area = area;
		// Only the width and height of this rectangle are used later, to size the backing of the
		// unlock-level message (200 by 70 after the minus 30).
		collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
		// A 20 by 10 rectangle placed 52 px left of the reward icon's right edge and 40 px up from
		// its bottom; its centre anchors the reward count badge.
		numcoll = new CollisionArea(areas[2].x + areas[2].width - 52, areas[2].y + areas[2].height - 40, 20, 10);
	}

	@Override
	public void initData() {
		// Each row looks up its running record by config Id; a null record means the row starts
		// idle.
		for (int i = 0; i < FM_Ingre.datas.size(); i++) {
			FM_FacilityeBean b = FM_Ingre.datas.get(i);
			FacilityRecordBean r = mm.user.getFamilyFacilityRecord(1, b.Id);
			FamilyIngredientsItem item = new FamilyIngredientsItem(b, r);
			items.add(item);
		}
		// Row spacing passed to the list is the box height plus a 10 px gap.
		setListItems(items, areas[0].getIntHeight() + 10, 1, true);
	}

	/**
	 * Copies the shared map's values into a new list in HashMap iteration order, not in pick
	 * order.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
		for (Map.Entry<Long, StaffBean> entry : staffBeans.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	public class FamilyIngredientsItem extends ListItem {

		/**
		 * Offsets from the last drawItem call; the pointer handlers subtract them to hit-test in
		 * row-local space.
		 */
		private float drawx;
		private float drawy;
		private FacilityRecordBean facilityRecordBean;
		/**
		 * Count of filled slots, recounted by drawRoleIcon on every draw and used to scale the
		 * shown reward amount.
		 */
		private int roleSum;
		/**
		 * Set on press of the button only when it can act; pointerReleased requires it and then
		 * clears it.
		 */
		private boolean isPrass = false;
		/**
		 * Per-slot press flags; a pressed slot icon is drawn at scale 0.5 instead of 0.6.
		 */
		private boolean[] explorePressed = new boolean[5];
		/**
		 * Holds the isUnlocked result for each slot: true means the slot can take staff.
		 */
		private boolean[] explorelock = new boolean[5];
		/**
		 * Staff placed in each slot, either picked locally or rebuilt from a running record.
		 */
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * Absolute finish time of the running record on the UserBean.getCurrTimeMM clock, or 0
		 * when the row has no record.
		 */
		private long time = 0;
		private boolean isunlocked = false;
		private FM_FacilityeBean facilityeBean;

		public FamilyIngredientsItem(FM_FacilityeBean facilityeBean, FacilityRecordBean bean) {
			this.facilityeBean = facilityeBean;
			// Unlocks depend on the level of family facility 1; slot i is checked as position i +
			// 1 against that level.
			int lv = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(1);
			explorelock[0] = this.facilityeBean.isUnlocked(0 + 1, lv);
			explorelock[1] = this.facilityeBean.isUnlocked(1 + 1, lv);
			explorelock[2] = this.facilityeBean.isUnlocked(2 + 1, lv);
			explorelock[3] = this.facilityeBean.isUnlocked(3 + 1, lv);
			explorelock[4] = this.facilityeBean.isUnlocked(4 + 1, lv);
			setFacilityRecordbean(bean);
			// The row counts as unlocked when at least one of the five slots is open.
			isunlocked = explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4];
		}

		/**
		 * A null record only zeroes the timer and leaves staffs as they are, so callers that reset
		 * a row also call clearStaffs.
		 */
		private void setFacilityRecordbean(FacilityRecordBean facilityRecordBean) {
			this.facilityRecordBean = facilityRecordBean;
			if (facilityRecordBean == null) {
				time = 0;
			} else {
				// A record's staff replace any local picks; uids are matched against the user's
				// staff list and packed from slot 0, and uids with no match are skipped.
				clearStaffs();
				this.time = facilityRecordBean.finishTime;
				int index = 0;
				for (int i = 0; i < facilityRecordBean.staffUid.length; i++) {
					long uid = facilityRecordBean.staffUid[i];
					for (int j = 0; j < mm.user.staffList.size(); j++) {
						StaffBean sb = mm.user.staffList.get(j);
						if (uid == sb.getUid()) {
							staffs[index] = sb;
							index++;
						}
					}
				}
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * Draws with no tint when the row has no record and the flag passed in is true or no slot
		 * is open; otherwise it draws gray 0x656565, so a running row shows all empty slots gray.
		 */
		private void setColorGray(Graphics g, boolean islocked) {
			if (facilityRecordBean == null && (islocked || !isunlocked)) {
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
			} else {
				g.setColor(0x656565, g.a);
			}
		}

		public void drawItem(Graphics g, float drawx, float drawy) {
			// This local shadows the field and holds the remaining time. For example, a finish
			// time of 100000 with a current time of 40000 leaves 60000; a row without a record
			// uses 0.
			long time = this.time != 0 ? (this.time - UserBean.getCurrTimeMM()) : 0;
			this.drawx = drawx;
			this.drawy = drawy;
			super.drawItem(g, drawx, drawy);
			// box
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX() + drawx, areas[0].centerY() + drawy, areas[0].width, areas[0].height);

			// name
			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + drawx, areas[1].centerY() + drawy,
					areas[1].width, areas[1].height);
			String name = RewardBean.getItemName(42, facilityeBean.Reward.get(0).id);
			mm.font.setSize(23);
			float f_w = mm.font.getWidth(name);
			float s_w = areas[3].width - 20;
			// Shrinks long names to fit the name area minus 20 px. For example, a 250 px name in a
			// 200 px area scales by 180 / 250 = 0.72.
			if (f_w > s_w) {
				mm.font.setScale(s_w / f_w);
			}
			mm.font.drawString(g, name, areas[3].centerX() + drawx, areas[3].centerY() + drawy, 3);

			// Tints the hint panel gray, then restores white before drawing the bordered text.
			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + drawx, areas[4].centerY() + drawy,
					areas[4].width, areas[4].height);
			g.setColor(1.0f, 1.0f, 1.0f, g.a);
			{
				String hint = Lan.family[12][1];
				mm.font.setSize(24);
				float fw = mm.font.getWidth(hint);
				float sw = areas[4].width - 40;
				if (fw > sw) {
					mm.font.setScale(sw / fw);
				}
				mm.font.drawBorderedStringWidth(g, hint, areas[4].centerX() + drawx, areas[4].centerY() + drawy,
						3, 0x656565, 0xffffff, 2);
			}

			// icon
			anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + drawx, areas[2].centerY() + drawy,
					areas[2].width, areas[2].height);
			mm.user.drawIcon(g, 42, facilityeBean.Reward.get(0).id, areas[2].centerX() + drawx,
					areas[2].centerY() + drawy, 0.8f);

			// roles
			drawRoleIcon(g, drawx, drawy);

			String hint = Lan.family[12][0];
			// With a record, the button reads the running label, switching to the complete label
			// and button action 4 once the remaining time reaches 0; while time remains it uses
			// action 7.
			if (facilityRecordBean != null) {
				hint = Lan.family[12][3];
				mm.font.setSize(28);
				float fw = mm.font.getWidth(hint);
				float sw = areas[21].width + 60;
				if (fw > sw) {
					mm.font.setScale(sw / fw);
				}
				if (time <= 0) {
					// complete
					hint = Lan.family[0][15];
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g,
							areas[20].centerX() + drawx, areas[20].centerY() + drawy - 5, areas[20].width,
							areas[20].height);
					mm.font.drawBorderedStringWidth(g, hint, areas[21].centerX() + drawx,
							areas[21].centerY() + drawy + 20 + (isPrass ? -2 : -6), 3, 0x935400,
							0xffffff, 3);
				} else {
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g,
							areas[20].centerX() + drawx, areas[20].centerY() + drawy - 5,
							areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, hint, areas[21].centerX() + drawx,
							areas[21].centerY() + drawy + 20 + (isPrass ? -2 : -6), 3, 0x656565,
							0xffffff, 3);
				}
			} else {
				// Without a record, the button shows the start label and the AP cost below it.
				hint = Lan.family[12][5];
				mm.font.setSize(24);
				float fw = mm.font.getWidth(hint);
				float sw = areas[21].width + 60;
				if (fw > sw) {
					mm.font.setScale(sw / fw);
				}
				if (time > 0) {
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g,
							areas[20].centerX() + drawx, areas[20].centerY() + drawy - 5,
							areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, hint, areas[21].centerX() + drawx,
							areas[21].centerY() + drawy + (isPrass ? -2 : -6), 3, 0x656565, 0xffffff,
							3);
				} else {
					if (facilityRecordBean == null) {
						// normal
						mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g,
								areas[20].centerX() + drawx, areas[20].centerY() + drawy - 5,
								areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, hint, areas[21].centerX() + drawx,
								areas[21].centerY() + drawy + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff,
								3);
					} else {
						mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g,
								areas[20].centerX() + drawx, areas[20].centerY() + drawy - 5,
								areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, hint, areas[21].centerX() + drawx,
								areas[21].centerY() + drawy + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff,
								3);
					}
				}
				// cost
				g.setColor(0, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				mm.font.drawString(g, facilityeBean.APCost + "", areas[22].centerX() + drawx,
						areas[22].centerY() + drawy + (isPrass ? -2 : -6), 3);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
			}
			// Clamps overdue runs so the timer reads zero instead of a negative value.
			time = time < 0 ? 0 : time;
			// time
			anim.getAction(1).getFrame(25).paintFrame(g, areas[23].centerX() + drawx, areas[23].centerY() + drawy);
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[24].centerX() + drawx,
					areas[24].centerY() + drawy, areas[24].width, areas[24].height);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(time, false), areas[24].centerX() + drawx,
					areas[24].centerY() + drawy, 3, 0xffffff);

			mm.shop.getAction(22).getFrame(14).paintFrame(g, numcoll.centerX() + drawx,
					numcoll.centerY() + drawy, 0.8f);
			// The badge multiplies the reward's item count by the filled slots counted by
			// drawRoleIcon earlier in this draw. For example, 3 items with 4 staff shows 12, and
			// an empty row shows the base 3.
			int n = facilityeBean.Reward.get(0).getItemSum();
			n = roleSum > 0 ? n * roleSum : n;

			mm.whiteFont.drawString(g, n + "", numcoll.centerX() + drawx, numcoll.centerY() + drawy, 3,
					0.8f);

			// limit
			if (!isHiding() && !explorelock[0] && !explorelock[1] && !explorelock[2] && !explorelock[3]
					&& !explorelock[4]) {
				g.setColor(0.0f, 0.0f, 0.0f, g.a);
				mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, areas[0].centerX() + drawx,
						areas[0].centerY() + drawy, areas[0].width - 14, areas[0].height - 14);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[0].centerX() + drawx,
						areas[0].centerY() + drawy, collLimitLvBg.width, collLimitLvBg.height - 30);
				mm.font.drawString(g,
						Lan.family[0][13].replace("{0}",
								String.valueOf(facilityeBean.PUnlockLv[0])),
						areas[0].centerX() + drawx, areas[0].centerY() + drawy, 3);

			}
		}

		/**
		 * Slot i uses areas[5 + i] for its icon and areas[15 + i] for its badge. A filled slot
		 * draws the staff portrait; an empty one draws a placeholder tinted by setColorGray.
		 */
		private void drawRoleIcon(Graphics g, float drawx, float drawy) {
			roleSum = 0;
			if (staffs[0] != null) {
				roleSum++;
				drawStaffIcon(g, 0, areas[5], drawx, drawy);
			} else {
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[5].centerX() + drawx,
						areas[5].centerY() + drawy, explorePressed[0] ? 0.5f : 0.6f);
			}
			if (staffs[1] != null) {
				roleSum++;
				drawStaffIcon(g, 1, areas[6], drawx, drawy);
			} else {
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[6].centerX() + drawx,
						areas[6].centerY() + drawy, explorePressed[1] ? 0.5f : 0.6f);
			}

			if (staffs[2] != null) {
				roleSum++;
				drawStaffIcon(g, 2, areas[7], drawx, drawy);
			} else {
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[7].centerX() + drawx,
						areas[7].centerY() + drawy, explorePressed[2] ? 0.5f : 0.6f);
			}

			if (staffs[3] != null) {
				roleSum++;
				drawStaffIcon(g, 3, areas[8], drawx, drawy);
			} else {
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[8].centerX() + drawx,
						areas[8].centerY() + drawy, (explorePressed[3] ? 0.5f : 0.6f));
			}

			if (staffs[4] != null) {
				roleSum++;
				drawStaffIcon(g, 4, areas[9], drawx, drawy);
			} else {
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[9].centerX() + drawx,
						areas[9].centerY() + drawy, (explorePressed[4] ? 0.5f : 0.6f));
			}

			// Slots that are not open get a badge, and it shows "Lv." with that slot's PUnlockLv
			// entry only while some other slot in the row is open.
			g.setColor(1.0f, 1.0f, 1.0f, g.a);
			if (!explorelock[0]) {
				setColorGray(g, explorelock[0]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[15].centerX() + drawx, areas[15].centerY() + drawy);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[0]),
							areas[15].centerX() + drawx, areas[15].centerY() + drawy, 3);
				}
			}
			if (!explorelock[1]) {
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[16].centerX() + drawx, areas[16].centerY() + drawy);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[1]),
							areas[16].centerX() + drawx, areas[16].centerY() + drawy, 3);
				}
			}
			if (!explorelock[2]) {
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[17].centerX() + drawx, areas[17].centerY() + drawy);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[2]),
							areas[17].centerX() + drawx, areas[17].centerY() + drawy, 3);
				}
			}
			if (!explorelock[3]) {
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[18].centerX() + drawx, areas[18].centerY() + drawy);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[3]),
							areas[18].centerX() + drawx, areas[18].centerY() + drawy, 3);
				}
			}
			if (!explorelock[4]) {
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, areas[19].centerX() + drawx, areas[19].centerY() + drawy);
				g.setColor(1.0f, 1.0f, 1.0f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[4]),
							areas[19].centerX() + drawx, areas[19].centerY() + drawy, 3);
				}
			}
			g.setColor(1.0f, 1.0f, 1.0f, g.a);
		}

		/**
		 * The frame index is the quality plus 6 for special avatars; for example, quality 2 with a
		 * special avatar uses frame 8. Every offset is multiplied by the slot scale s so the
		 * portrait, level badge and level text shrink together when pressed.
		 */
		private void drawStaffIcon(Graphics g, int i, CollisionArea area, float drawx, float drawy) {
			staffs[i].getUserStaff();
			float s = explorePressed[i] ? 0.5f : 0.6f;
			mm.staffIconRect.getAction(4).getFrame(staffs[i].getQuality() + (staffs[i].isSpecialAvatar() ? 6 : 0))
					.paintFrame(g, area.centerX() + drawx, area.centerY() + drawy, true, s);
			mm.staffIcon.getAction(0).getFrame(staffs[i].getId()).paintFrame(g, area.centerX() + drawx,
					area.centerY() + drawy - 20 * s, true, s);
			mm.staffIconRect.getAction(2).getFrame(13).paintFrame(g, area.centerX() + drawx + 50 * s,
					area.centerY() + drawy + 69 * s, true, s);
			mm.whiteFont.drawString(g, staffs[i].getLevel() + "", area.centerX() - 5 * s + drawx,
					area.centerY() + 71 * s + drawy, 3, s);
		}

		public void pointerDragged(float px, float py) {
			super.pointerDragged(px, py);
		}

		public void pointerPressed(float px, float py) {
			super.pointerPressed(px, py);
			// The button arms only when the timer is done and some slot is open. With no record
			// the stored time is 0, so the time check passes and the press is gated by isunlocked
			// alone.
			if (areas[20].contains(px - drawx, py - drawy)) {
				if (time - UserBean.getCurrTimeMM() <= 0 && isunlocked) {
					isPrass = true;
				}
			}
			// Slots can only be pressed while no run is active and only if that slot is open.
			if (facilityRecordBean == null) {
				if (areas[5].contains(px - drawx, py - drawy) && explorelock[0]) {
					explorePressed[0] = true;
				}
				if (areas[6].contains(px - drawx, py - drawy) && explorelock[1]) {
					explorePressed[1] = true;
				}
				if (areas[7].contains(px - drawx, py - drawy) && explorelock[2]) {
					explorePressed[2] = true;
				}
				if (areas[8].contains(px - drawx, py - drawy) && explorelock[3]) {
					explorePressed[3] = true;
				}
				if (areas[9].contains(px - drawx, py - drawy) && explorelock[4]) {
					explorePressed[4] = true;
				}
			}
		}

		public void pointerReleased(float px, float py, boolean clicked) {
			super.pointerReleased(px, py, clicked);
			// A release acts only when it lands in the same area that registered the press, so
			// dragging off the button or slot cancels it.
			if (areas[20].contains(px - drawx, py - drawy) && isPrass) {
				if (facilityRecordBean == null) {
					final ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
					for (int i = 0; i < staffs.length; i++) {
						if (staffs[i] != null) {
							stafflist.add(staffs[i]);
						}
					}
					// Nothing is sent when every slot is empty; a toast is shown instead.
					if (stafflist.size() > 0) {
						mm.client.useFacility(1, facilityeBean.Id, stafflist, new Callback() {
							public void callback(Object o) {
								super.callback(o);
								FacilityRecordBean bean = (FacilityRecordBean) o;
								// Adopting the returned record clears the slots and rebuilds them
								// from the record's uids before the list's staff get their work
								// type and energy cost.
								setFacilityRecordbean(bean);
								// set work type
								for (int i = 0; i < stafflist.size(); i++) {
									stafflist.get(i).setWorkType(UserStaff.TYPE_FACILITY_INGRE);
									stafflist.get(i).addEnergy(-facilityeBean.APCost);
								}
								System.err.println("bean.facilityType:" + bean.facilityType + " id :" + bean.facilityId);
								mm.user.facilityRecords.add(bean);
								// Drops only this row's picks from the shared pick map, so other
								// rows keep their exclusions.
								for (int i = 0; i < stafflist.size(); i++) {
									staffBeans.remove(stafflist.get(i).getUid());
								}
							}
						});
					} else {
						// system hint
						ToastMessage.showToast(Lan.family[23][1]);
					}
				} else {
					if (time - UserBean.getCurrTimeMM() <= 0) {
						// Result codes 0 and 1 both drop the record and empty the slots, leaving
						// the row ready for a new run; any other code leaves the row unchanged.
						mm.client.getFacilityReward(facilityRecordBean, new Callback() {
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
						// system hint
						ToastMessage.showToast(Lan.family[23][0]);
					}
				}
			}
			// Tapping a filled slot unpicks that staff and frees it for other rows; tapping an
			// empty slot opens the multi-select picker.
			if (areas[5].contains(px - drawx, py - drawy) && explorePressed[0]) {
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					// The picker filters by the AP cost as minimum energy and excludes staff
					// picked in any row.
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int selected = getSelected();
					int available = getAvailable();
					// The picker is capped at open slots minus filled slots. For example, 3 open
					// slots with 1 filled allows 2 more picks.
					mm.staffPickDialog.setMaxAvailable(available - selected);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object o) {
							ArrayList<StaffBean> list = (ArrayList<StaffBean>) o;
							// Picked staff fill empty slots in order from index 0, not only the
							// tapped slot. Each one is registered in the shared map, and picks
							// beyond the empty slots stay unused.
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] != null || list.size() <= 0)
									continue;
								staffs[i] = list.remove(0);
								staffBeans.put(staffs[i].getUid(), staffs[i]);
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// Same unpick or pick flow as slot 0, for slot 1.
			if (areas[6].contains(px - drawx, py - drawy) && explorePressed[1]) {
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int selected = getSelected();
					int available = getAvailable();
					mm.staffPickDialog.setMaxAvailable(available - selected);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object o) {
							ArrayList<StaffBean> list = (ArrayList<StaffBean>) o;

							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] != null || list.size() <= 0)
									continue;
								staffs[i] = list.remove(0);
								staffBeans.put(staffs[i].getUid(), staffs[i]);
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// Same unpick or pick flow as slot 0, for slot 2.
			if (areas[7].contains(px - drawx, py - drawy) && explorePressed[2]) {
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int selected = getSelected();
					int available = getAvailable();
					mm.staffPickDialog.setMaxAvailable(available - selected);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object o) {
							ArrayList<StaffBean> list = (ArrayList<StaffBean>) o;

							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] != null || list.size() <= 0)
									continue;
								staffs[i] = list.remove(0);
								staffBeans.put(staffs[i].getUid(), staffs[i]);
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// Same unpick or pick flow as slot 0, for slot 3.
			if (areas[8].contains(px - drawx, py - drawy) && explorePressed[3]) {
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int selected = getSelected();
					int available = getAvailable();
					mm.staffPickDialog.setMaxAvailable(available - selected);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object o) {
							ArrayList<StaffBean> list = (ArrayList<StaffBean>) o;

							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] != null || list.size() <= 0)
									continue;
								staffs[i] = list.remove(0);
								staffBeans.put(staffs[i].getUid(), staffs[i]);
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// Same unpick or pick flow as slot 0, for slot 4.
			if (areas[9].contains(px - drawx, py - drawy) && explorePressed[4]) {
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
					mm.staffPickDialog.setExcept(getStaffBeans());
					mm.staffPickDialog.setMultiSelect(true);
					mm.staffPickDialog.setVisible(true, Lan.family[12][1]);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					int selected = getSelected();
					int available = getAvailable();
					mm.staffPickDialog.setMaxAvailable(available - selected);
					mm.staffPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffPickDialog);
					mm.staffPickDialog.setCallback(new Callback() {
						public void callback(Object o) {
							ArrayList<StaffBean> list = (ArrayList<StaffBean>) o;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] != null || list.size() <= 0)
									continue;
								staffs[i] = list.remove(0);
								staffBeans.put(staffs[i].getUid(), staffs[i]);
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}

			// Every release clears all press flags, so the next gesture must press again before
			// anything can act.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;
		}

		/**
		 * Counts slots whose isUnlocked result is true; it is the ceiling for slot picks.
		 */
		private int getAvailable() {
			int sum = 0;
			for (int i = 0; i < explorelock.length; i++) {
				if (explorelock[i]) {
					sum++;
				}
			}
			return sum;
		}

		/**
		 * Counts filled slots; the picker limit subtracts this from getAvailable.
		 */
		private int getSelected() {
			int sum = 0;
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					sum++;
				}
			}
			return sum;
		}

		/**
		 * Only nulls the slots; it does not remove those staff from the shared staffBeans map.
		 */
		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}
}
