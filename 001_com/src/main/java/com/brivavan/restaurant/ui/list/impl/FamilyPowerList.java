/*
 * Builds a scrolling list of power-facility rows, one per entry in FM_Power.datas, where each row
 * lets the player assign staff to up to five slots, start a timed job, wait for its finish time
 * and claim its reward. The outer list holds a uid-keyed map of staff picked in any row, and every
 * row passes a snapshot of it to the staff-pick dialog through setExcept. Each row draws from the
 * collision areas of frame 13 of the UI_Family animation, offset by the row's last drawn position,
 * and the pointer handlers hit-test against the same areas. A press only arms a button or slot;
 * the matching release performs the action and then disarms everything. Server calls go through
 * mm.client, and their callbacks replace the row's facility record and update the user's record
 * list.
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
import java.util.Map;

public class FamilyPowerList extends List {
	/**
	 * Staff picked in any row but not yet dispatched, keyed by uid. It is shared by all rows, so
	 * putting a uid that is already present replaces the entry rather than adding a second one.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<>();
	public MGC2MapManager mm = MGC2MapManager.instance;
	/** 资源 */
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/** 获取碰撞区域 */
	private CollisionArea[] areas = anim.getAction(0).getFrame(13).getCollisionAreas();
	private CollisionArea area;
	/**
	 * Small 20x10 box near the bottom-right corner of the reward icon area areas[2], where the
	 * reward-count badge is drawn.
	 */
	private CollisionArea numcoll;

	public FamilyPowerList(CollisionArea area) {
		super(area);
		this.area = area;
		// The badge box is placed 52 px in from the right edge of areas[2] and 40 px up from its
		// bottom. For example, with x=100, width=120, y=50 and height=120, it starts at (168,
		// 130).
		numcoll = new CollisionArea(areas[2].x + areas[2].width - 52, areas[2].y + areas[2].height - 40, 20, 10);
	}

	@Override
	public void initData() {
		// Builds one row per config entry. Each row gets this user's record for facility type 2,
		// the same type used for the level lookup and for useFacility. A null record leaves the
		// row idle.
		for (int i = 0; i < FM_Power.datas.size(); i++) {
			FM_FacilityeBean bean = FM_Power.datas.get(i);
			FacilityRecordBean facilityRecordBean = mm.user.getFamilyFacilityRecord(2, bean.Id);
			FamilyPowerItem multipleItem = new FamilyPowerItem(bean, facilityRecordBean);
			items.add(multipleItem);
		}
		// Uses the height of the row background area areas[0] plus a 10 px gap as the row pitch.
		setListItems(items, areas[0].getIntHeight() + 10, 1, true);
	}

	/**
	 * Copies the map values into a fresh list on every call, so the dialog gets a snapshot. The
	 * order follows HashMap iteration, not slot order.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> ret = new ArrayList<>();
		for (Map.Entry<Long, StaffBean> item : staffBeans.entrySet()) {
			ret.add(item.getValue());
		}
		return ret;
	}

	/**
	 * One facility row. It holds the five staff slots, the running record, the finish time and the
	 * press state. It also reads and writes the outer staffBeans map.
	 */
	public class FamilyPowerItem extends ListItem {
		private float drawx, drawy;
		private FacilityRecordBean facilityRecordBean;
		private int roleSum;
		/**
		 * Set only by a press on the action button areas[20], and read on release to decide
		 * whether the button acts.
		 */
		private boolean isPrass = false;// 按钮点击状态
		/**
		 * Per-slot press flags. A slot can be armed only while the row is idle and that slot is
		 * open.
		 */
		private boolean[] explorePressed = new boolean[5];// 人员点击状态
		/**
		 * True where facilityeBean.isUnlocked(slot, level) returned true, meaning the slot is open
		 * at the current facility level.
		 */
		private boolean[] explorelock = new boolean[5];
		/**
		 * Assigned staff per slot. After a removal the slots can have gaps, so every loop checks
		 * each index for null.
		 */
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * Finish time of the running job, on the same clock as UserBean.getCurrTimeMM(), or 0 when
		 * no record is held.
		 */
		private long time = 0;
		/**
		 * True when at least one of the five slots is open.
		 */
		private boolean isunlocked = false;
		private FM_FacilityeBean facilityeBean;
		/**
		 * Only its width and height are used, to size the level-requirement banner on a fully
		 * locked row.
		 */
		private CollisionArea collLimitLvBg;

		public FamilyPowerItem(FM_FacilityeBean facilityeBean, FacilityRecordBean facilityRecordBean) {
			this.facilityeBean = facilityeBean;
			// The facility level is read once here, so a level change only shows after the rows
			// are rebuilt.
			int level = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(2);
			explorelock[0] = this.facilityeBean.isUnlocked(1, level);
			explorelock[1] = this.facilityeBean.isUnlocked(2, level);
			explorelock[2] = this.facilityeBean.isUnlocked(3, level);
			explorelock[3] = this.facilityeBean.isUnlocked(4, level);
			explorelock[4] = this.facilityeBean.isUnlocked(5, level);

			collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);

			setFacilityRecordbean(facilityRecordBean);

			isunlocked = explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4];
		}

		private void setFacilityRecordbean(FacilityRecordBean bean) {
			this.facilityRecordBean = bean;
			// A null record resets the timer but returns before clearStaffs, so any slots already
			// filled keep their staff.
			if (bean == null) {
				time = 0;
				return;
			}
			clearStaffs();
			time = bean.finishTime;
			int count = 0;
			// Matches each recorded uid against the user's staff list and packs the matches into
			// slots from index 0 in record order. A uid with no match takes no slot.
			for (int i = 0; i < bean.staffUid.length; i++) {
				long staff = bean.staffUid[i];
				for (int j = 0; j < mm.user.staffList.size(); j++) {
					StaffBean staffBean = mm.user.staffList.get(j);
					if (staff == staffBean.getUid()) {
						staffs[count] = staffBean;
						count++;
					}
				}
			}
		}

		public void clear() {
			super.clear();
		}

		/**
		 * Applies a white tint when the row is idle and either the slot is open or the whole row
		 * is locked; otherwise it applies grey 0x656565. For example, an idle, unlocked row draws
		 * a closed slot grey, and a row with a running job draws every slot grey.
		 */
		private void setColorGray(Graphics g, boolean isOpen) {
			if (facilityRecordBean == null && (isOpen || !isunlocked)) {
				g.setColor(1, 1, 1, g.a);
			} else {
				g.setColor(0x656565, g.a);
			}
		}

		public void drawItem(Graphics g, float x, float y) {
			// Milliseconds left until the job finishes, and 0 when no timer is set. For example,
			// time=10000 and now=4000 gives 6000. The value goes negative after the finish, and
			// the button branches below test that raw value.
			long remainTime = time != 0 ? time - UserBean.getCurrTimeMM() : 0;
			drawx = x;
			drawy = y;
			super.drawItem(g, x, y);
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width, areas[0].height);
			anim.getAction(1).getFrame(22).paintNinePatch(g, areas[1].centerX() + x, areas[1].centerY() + y, areas[1].width, areas[1].height);
			// Shrinks the reward name to fit when it is wider than its area less 20 px. For
			// example, a 200 px name in a 150 px space is scaled by 0.75.
			String name = RewardBean.getItemName(40, facilityeBean.Reward.get(0).id);
			mm.font.setSize(23);
			float tw = mm.font.getWidth(name);
			float ww = areas[3].width - 20;
			if (tw > ww) {
				mm.font.setScale(ww / tw);
			}
			mm.font.drawString(g, name, areas[3].centerX() + x, areas[3].centerY() + y, 3);

			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, areas[4].centerX() + x, areas[4].centerY() + y, areas[4].width, areas[4].height);
			g.setColor(1, 1, 1, g.a);
			String text = Lan.family[24][1];
			mm.font.setSize(24);
			float width = mm.font.getWidth(text);
			float max = areas[4].width - 40;
			if (width > max) {
				mm.font.setScale(max / width);
			}
			mm.font.drawBorderedStringWidth(g, text, areas[4].centerX() + x, areas[4].centerY() + y, 3, 0x656565, 0xffffff, 2);

			anim.getAction(1).getFrame(23).paintNinePatch(g, areas[2].centerX() + x, areas[2].centerY() + y, areas[2].width, areas[2].height);
			mm.user.drawIcon(g, 40, facilityeBean.Reward.get(0).id, areas[2].centerX() + x, areas[2].centerY() + y, 0.5f);
			// This call recounts roleSum, which the reward badge below relies on, so it must run
			// before the count is drawn.
			drawRoleIcon(g, x, y);

			String buildText = Lan.family[24][0];
			// While a record exists, the button shows the claim label once remainTime reaches
			// zero, and otherwise the greyed running label.
			if (facilityRecordBean != null) {
				String bulde = Lan.family[24][3];
				mm.font.setSize(28);
				float width1 = mm.font.getWidth(bulde);
				float width2 = areas[21].width + 60;
				if (width1 > width2) {
					mm.font.setScale(width2 / width1);
				}
				if (remainTime <= 0) {
					String lingqu = Lan.family[0][15];
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, lingqu, areas[21].centerX() + x, areas[21].centerY() + y + 20 + (isPrass ? -2 : -6), 3, 0x935400, 0xffffff, 3);
				} else {
					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, bulde, areas[21].centerX() + x, areas[21].centerY() + y + 20 + (isPrass ? -2 : -6), 3, 0x656565, 0xffffff, 3);
				}
			} else {
				// Idle row: draws the start button with its label, followed by the action-point
				// cost.
				String build = Lan.family[24][5];
				mm.font.setSize(24);
				float width1 = mm.font.getWidth(build);
				float width2 = areas[21].width + 60;
				if (width1 > width2) {
					mm.font.setScale(width2 / width1);
				}
				if (remainTime > 0) {
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, build, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x656565, 0xffffff, 3);
				} else {
					if (facilityRecordBean == null) {
						mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, build, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff, 3);
					} else {
						mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, areas[20].centerX() + x, areas[20].centerY() + y - 5, areas[20].width, areas[20].height);
						mm.font.drawBorderedStringWidth(g, build, areas[21].centerX() + x, areas[21].centerY() + y + (isPrass ? -2 : -6), 3, 0x138200, 0xffffff, 3);
					}
				}
				g.setColor(0, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				mm.font.drawString(g, String.valueOf(facilityeBean.APCost), areas[22].centerX() + x, areas[22].centerY() + y + (isPrass ? -2 : -6), 3);
				g.setColor(1, 1, 1, g.a);
			}
			// Clamped so the countdown is never given a negative value.
			remainTime = remainTime < 0 ? 0 : remainTime;
			anim.getAction(1).getFrame(25).paintFrame(g, areas[23].centerX() + x, areas[23].centerY() + y);
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[24].centerX() + x, areas[24].centerY() + y, areas[24].width, areas[24].height);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(remainTime, false), areas[24].centerX() + x, areas[24].centerY() + y, 3, 0xffffff);

			mm.shop.getAction(22).getFrame(14).paintFrame(g, numcoll.centerX() + x, numcoll.centerY() + y, 0.8f);
			// Multiplies the reward amount by the number of filled slots counted in this frame's
			// drawRoleIcon call. For example, a sum of 3 with 4 staff shows 12, and a sum of 3
			// with no staff shows 3.
			int sum = facilityeBean.Reward.get(0).getItemSum();
			sum = roleSum > 0 ? sum * roleSum : sum;
			mm.whiteFont.drawString(g, "" + sum, numcoll.centerX() + x, numcoll.centerY() + y, 3, 0.8f);

			// 锁机制
			if (!FamilyPowerList.this.isHiding() && (!explorelock[0] && !explorelock[1] && !explorelock[2] && !explorelock[3] && !explorelock[4])) {
				// Runs only when every slot is closed and the list is not hiding. It dims the row
				// and shows the unlock text with the first slot's required level PUnlockLv[0].
				g.setColor(0, 0, 0, g.a);
				mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, areas[0].width - 14, areas[0].height - 14);
				g.setColor(1, 1, 1, g.a);
				mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, areas[0].centerX() + x, areas[0].centerY() + y, collLimitLvBg.width, collLimitLvBg.height - 30);
				text = Lan.family[0][13].replace("{0}", String.valueOf(facilityeBean.PUnlockLv[0]));
				mm.font.drawString(g, text, areas[0].centerX() + x, areas[0].centerY() + y, 3);
			}
		}

		/**
		 * Draws the five slots at areas[5] to areas[9]. Each slot shows either a staff icon or a
		 * tinted placeholder, scaled 0.5 while pressed and 0.6 otherwise. roleSum is reset and
		 * recounted on every draw. For each closed slot it then draws a lock badge at areas[15] to
		 * areas[19], adding the required level only when the row has at least one open slot.
		 */
		private void drawRoleIcon(Graphics g, float x, float y) {
			roleSum = 0;
			float value = 0.5f;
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
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, areas[9].centerX() + x, areas[9].centerY() + y, !explorePressed[4] ? 0.6f : value);
			}
			// Resets the tint that setColorGray left from the last placeholder before the lock
			// badges are drawn.
			g.setColor(1, 1, 1, g.a);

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
		 * Draws the staff icon frame chosen by quality, plus 6 for a special avatar. For example,
		 * quality 3 with a special avatar uses frame 9. The portrait, level plate and level text
		 * follow, and every offset is multiplied by the scale, so a pressed slot shrinks as a
		 * whole.
		 */
		private void drawStaffIcon(Graphics g, int position, CollisionArea rect, float x, float y) {
			staffs[position].getUserStaff();
			float value = explorePressed[position] ? 0.5f : 0.6f;
			mm.staffIconRect.getAction(4).getFrame(staffs[position].getQuality() + (staffs[position].isSpecialAvatar() ? 6 : 0)).paintFrame(g, rect.centerX() + x, rect.centerY() + y, true, value);
			mm.staffIcon.getAction(0).getFrame(staffs[position].getId()).paintFrame(g, rect.centerX() + x, rect.centerY() + y - 20 * value, true, value);
			mm.staffIconRect.getAction(2).getFrame(14).paintFrame(g, rect.centerX() + x + 50 * value, rect.centerY() + y + 69 * value, true, value);
			mm.font.setSize(32);
			mm.whiteFont.drawString(g, staffs[position].getLevel() + "", rect.centerX() + x - 5 * value, rect.centerY() + y + 71 * value, 3, value);
		}

		public void pointerDragged(float px, float py) {
			super.pointerDragged(px, py);
		}

		/**
		 * Converts the touch point to row-local coordinates using the offset from the last
		 * drawItem; a row that has never been drawn uses 0,0. The button is armed only once the
		 * timer has passed and the row has an open slot, which an idle row with time 0 always
		 * meets on the timer test.
		 */
		public void pointerPressed(float px, float py) {
			super.pointerPressed(px, py);
			if (areas[20].contains(px - drawx, py - drawy)) {
				if ((time - UserBean.getCurrTimeMM()) <= 0 && isunlocked) {
					isPrass = true;
				}
			}
			// Slots can be armed only while the row is idle, so the staff of a running job cannot
			// be changed.
			if (facilityRecordBean == null) {
				if (areas[5].contains(px - drawx, py - drawy)) {
					if (explorelock[0]) {
						explorePressed[0] = true;
					}
				}
				if (areas[6].contains(px - drawx, py - drawy)) {
					if (explorelock[1]) {
						explorePressed[1] = true;
					}
				}
				if (areas[7].contains(px - drawx, py - drawy)) {
					if (explorelock[2]) {
						explorePressed[2] = true;
					}
				}
				if (areas[8].contains(px - drawx, py - drawy)) {
					if (explorelock[3]) {
						explorePressed[3] = true;
					}
				}
				if (areas[9].contains(px - drawx, py - drawy)) {
					if (explorelock[4]) {
						explorePressed[4] = true;
					}
				}
			}
		}

		/**
		 * An action needs both the press arming and a release inside the same area. The release
		 * handlers read the row offset recorded by drawItem.
		 */
		public void pointerReleased(float x, float y, boolean clicked) {
			super.pointerReleased(x, y, clicked);
			if (areas[20].contains(x - drawx, y - drawy)) {
				if (isPrass) {
					// Idle row: sends the filled slots in slot order, skipping gaps, to start a
					// job on facility type 2.
					if (facilityRecordBean == null) {
						final ArrayList<StaffBean> stafflist = new ArrayList<>();
						for (int i = 0; i < staffs.length; i++) {
							StaffBean staff = staffs[i];
							if (staff != null) {
								stafflist.add(staff);
							}
						}
						if (stafflist.size() > 0) {
							// On success the row takes the returned record and its finish time.
							// The local staff objects are marked as on a facility job and lose
							// APCost energy, and the record is appended to the user's list.
							mm.client.useFacility(2, facilityeBean.Id, stafflist, new Callback() {
								public void callback(Object arg) {
									super.callback(arg);
									FacilityRecordBean bean = (FacilityRecordBean) arg;
									setFacilityRecordbean(bean);
									for (int i = 0; i < stafflist.size(); i++) {
										stafflist.get(i).setWorkType(UserStaff.TYPE_FACILITY_POTION);
										stafflist.get(i).addEnergy(-facilityeBean.APCost);
									}
									System.err.println("bean.facilityType:" + bean.facilityType + " id :" + bean.facilityId);
									mm.user.facilityRecords.add(bean);
									// Only the dispatched staff leave the shared map; picks still
									// pending in other rows of this list stay.
									for (int i = 0; i < stafflist.size(); i++) {
										staffBeans.remove(stafflist.get(i).getUid());
									}
								}
							});
						} else {
							// Tapping start with no staff assigned only shows a toast.
							ToastMessage.showToast(Lan.family[23][1]);
						}
					} else {
						// The finish time is checked again against the current clock at release,
						// because time can pass between the press and the release.
						if ((time - UserBean.getCurrTimeMM()) <= 0) {
							mm.client.getFacilityReward(facilityRecordBean, new Callback() {
								@Override
								public void callback(int code) {

									// Result codes 0 and 1 both drop the record from the user's
									// list, reset the timer and empty the slots. Any other code
									// leaves the row as it was.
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
							// Shown when the job is still running.
							ToastMessage.showToast(Lan.family[23][0]);
						}
					}
				}
			}
			// Releasing an armed slot 0 unassigns its staff if the slot is filled, and otherwise
			// opens the picker. The picker requires at least APCost energy, excludes every pending
			// pick, allows multiple picks and caps them at open slots minus filled slots. For
			// example, 3 open slots with 1 filled allows 2 more.
			if (areas[5].contains(x - drawx, y - drawy)) {
				if (explorePressed[0]) {
					if (staffs[0] != null) {
						staffBeans.remove(staffs[0].getUid());
						staffs[0] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setMultiSelect(true);
						mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						int selected = getSelected();
						int available = getAvailable();
						mm.staffPickDialog.setMaxAvailable(available - selected);
						mm.staffPickDialog.orderStaffList();
						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {
							@Override
							public void callback(Object arg) {
								// Fills empty slots in index order whatever slot was tapped, so a
								// pick made from one slot can land in an earlier empty one. Picks
								// beyond the empty slots are left unassigned.
								ArrayList<StaffBean> list = (ArrayList<StaffBean>) arg;
								for (int i = 0; i < staffs.length; i++) {
									if (staffs[i] == null && list.size() > 0) {
										staffs[i] = list.remove(0);
										staffBeans.put(staffs[i].getUid(), staffs[i]);
									}
								}
								mm.staffPickDialog.hide(false);
							}
						});
					}
				}
			}
			// Slot 1 at areas[6] follows the same unassign-or-pick rules as slot 0.
			if (areas[6].contains(x - drawx, y - drawy)) {
				if (explorePressed[1]) {
					if (staffs[1] != null) {
						staffBeans.remove(staffs[1].getUid());
						staffs[1] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setMultiSelect(true);
						mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						int selected = getSelected();
						int available = getAvailable();
						mm.staffPickDialog.setMaxAvailable(available - selected);
						mm.staffPickDialog.orderStaffList();
						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {
							@Override
							public void callback(Object arg) {
								ArrayList<StaffBean> list = (ArrayList<StaffBean>) arg;
								for (int i = 0; i < staffs.length; i++) {
									if (staffs[i] == null && list.size() > 0) {
										staffs[i] = list.remove(0);
										staffBeans.put(staffs[i].getUid(), staffs[i]);
									}
								}
								mm.staffPickDialog.hide(false);
							}
						});
					}
				}

			}
			// Slot 2 at areas[7] follows the same unassign-or-pick rules as slot 0.
			if (areas[7].contains(x - drawx, y - drawy)) {
				if (explorePressed[2]) {
					if (staffs[2] != null) {
						staffBeans.remove(staffs[2].getUid());
						staffs[2] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setMultiSelect(true);
						mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						int selected = getSelected();
						int available = getAvailable();
						mm.staffPickDialog.setMaxAvailable(available - selected);
						mm.staffPickDialog.orderStaffList();
						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {
							@Override
							public void callback(Object arg) {
								ArrayList<StaffBean> list = (ArrayList<StaffBean>) arg;
								for (int i = 0; i < staffs.length; i++) {
									if (staffs[i] == null && list.size() > 0) {
										staffs[i] = list.remove(0);
										staffBeans.put(staffs[i].getUid(), staffs[i]);
									}
								}
								mm.staffPickDialog.hide(false);
							}
						});
					}
				}
			}
			// Slot 3 at areas[8] follows the same unassign-or-pick rules as slot 0.
			if (areas[8].contains(x - drawx, y - drawy)) {
				if (explorePressed[3]) {
					if (staffs[3] != null) {
						staffBeans.remove(staffs[3].getUid());
						staffs[3] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setMultiSelect(true);
						mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						int selected = getSelected();
						int available = getAvailable();
						mm.staffPickDialog.setMaxAvailable(available - selected);
						mm.staffPickDialog.orderStaffList();
						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {
							@Override
							public void callback(Object arg) {
								ArrayList<StaffBean> list = (ArrayList<StaffBean>) arg;
								for (int i = 0; i < staffs.length; i++) {
									if (staffs[i] == null && list.size() > 0) {
										staffs[i] = list.remove(0);
										staffBeans.put(staffs[i].getUid(), staffs[i]);
									}
								}
								mm.staffPickDialog.hide(false);
							}
						});
					}
				}
			}
			// Slot 4 at areas[9] follows the same unassign-or-pick rules as slot 0.
			if (areas[9].contains(x - drawx, y - drawy)) {
				if (explorePressed[4]) {
					if (staffs[4] != null) {
						staffBeans.remove(staffs[4].getUid());
						staffs[4] = null;
					} else {
						mm.staffPickDialog.setMinEnergy(facilityeBean.APCost);
						mm.staffPickDialog.setExcept(getStaffBeans());
						mm.staffPickDialog.setMultiSelect(true);
						mm.staffPickDialog.setVisible(true, Lan.family[24][1]);
						mm.staffPickDialog.setTypeOnShow(0, 7);
						int selected = getSelected();
						int available = getAvailable();
						mm.staffPickDialog.setMaxAvailable(available - selected);
						mm.staffPickDialog.orderStaffList();
						MGC2MapManager.addNotification(mm.staffPickDialog);
						mm.staffPickDialog.setCallback(new Callback() {
							@Override
							public void callback(Object arg) {
								ArrayList<StaffBean> list = (ArrayList<StaffBean>) arg;
								for (int i = 0; i < staffs.length; i++) {
									if (staffs[i] == null && list.size() > 0) {
										staffs[i] = list.remove(0);
										staffBeans.put(staffs[i].getUid(), staffs[i]);
									}
								}
								mm.staffPickDialog.hide(false);
							}
						});
					}
				}
			}
			// Every press flag is cleared on every release, whether or not an action ran, so
			// releasing outside a control cancels it.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;
		}

		/**
		 * Counts the open slots, which is the upper bound on staff for this row.
		 */
		private int getAvailable() {
			int count = 0;
			for (int i = 0; i < explorelock.length; i++) {
				if (explorelock[i]) {
					count++;
				}
			}
			return count;
		}

		/**
		 * Counts the filled slots wherever they sit, gaps included.
		 */
		private int getSelected() {
			int count = 0;
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					count++;
				}
			}
			return count;
		}

		/**
		 * Empties only this row's slots; the shared staffBeans map is left unchanged.
		 */
		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}
}
