/*
 * Shows a scrolling list of family training facilities, one row per configured training entry,
 * where the player fills up to five staff slots, starts a session, waits out a countdown and then
 * claims the reward. The outer list builds each row from config data plus the user's existing
 * record for facility type 4. It also owns a map of staff already placed in rows that have not
 * started, which the staff picker uses as its exclusion list. Each row keeps its own slots, unlock
 * flags, finish time and press flags. Touch handling relies on the row position recorded by the
 * most recent drawItem call.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FacilityRecordBean;
import com.brivavan.moegirlcafe.bean.UserStaff;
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
import java.util.Map;

/**
 * Every row is a FamilyTrainingItem, and all rows share the layout areas taken from one animation
 * frame.
 */
public class FamilyTrainingList extends List {
	public MGC2MapManager mm;
	private Playerr anim;
	private CollisionArea area;
	/**
	 * Staff placed in the slots of rows that have not started, keyed by uid. Slot removal and the
	 * picker callback keep it in step, and it is rebuilt after a session starts.
	 */
	private HashMap<Long, StaffBean> staffBeans = new HashMap<>();
	/**
	 * Layout rectangles relative to a row's top-left corner. Index 0 is the row background, 5 to 9
	 * are the staff slots, 15 to 19 are the lock badges, 20 to 22 are the action button, its label
	 * and its cost, and 24 is the timer.
	 */
	private CollisionArea[] areas;
	private CollisionArea collLimitLvBg;

	public FamilyTrainingList(CollisionArea area) {
		super(area);
		mm = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		// The row layout comes from frame 13 of action 0, so at least 25 collision areas must be
		// defined there.
		areas = anim.getAction(0).getFrame(13).getCollisionAreas();

		this.area = area;
		// Only the width and height of this rectangle are read, to size the level panel on a fully
		// locked row.
		collLimitLvBg = new CollisionArea(areas[0].centerX(), areas[0].centerY(), 200, 100);
	}

	@Override
	public void initData() {

		// Builds one row per training config entry, in config order.
		for (int i = 0; i < FM_Training.datas.size(); i++) {
			FM_FacilityeBean bean = FM_Training.datas.get(i);
			// May be null when no session exists for this facility, and the row then starts idle
			// with a zero finish time.
			FacilityRecordBean facilityRecordBean = mm.user.getFamilyFacilityRecord(4,
					bean.Id);
			FamilyTrainingItem item = new FamilyTrainingItem(bean, facilityRecordBean);
			items.add(item);
		}

		// Rows are spaced by the background height plus 10 pixels.
		setListItems(items, areas[0].getIntHeight() + 10, 1, true);
	}

	public class FamilyTrainingItem extends ListItem {
		private FM_FacilityeBean facilityeBean;
		private boolean isPrass = false;
		/**
		 * Set on press over an empty or filled slot and consumed on release, so a slot acts only
		 * when both events land on it.
		 */
		private boolean[] explorePressed = new boolean[5];
		/**
		 * Staff in each slot, with null meaning empty. After a record is loaded they are packed
		 * from index 0 in record order.
		 */
		private StaffBean[] staffs = new StaffBean[5];
		/**
		 * True where slot i is open at the current facility level, from isUnlocked(i + 1, level).
		 */
		private boolean[] explorelock = new boolean[5];
		private float drawx;
		private float drawy;
		/**
		 * Finish time of the running session in the same units as UserBean.getCurrTimeMM(), or 0
		 * when there is no record.
		 */
		private long time = 0;

		private boolean isunlocked = false;
		private FacilityRecordBean facilityRecordBean;

		public FamilyTrainingItem(FM_FacilityeBean bean, FacilityRecordBean facilityRecordBean) {
			facilityeBean = bean;
			int facilityLevel = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(4);

			// The facility level is read once, so these flags stay fixed for the lifetime of this
			// row object.
			explorelock[0] = facilityeBean.isUnlocked(1, facilityLevel);
			explorelock[1] = facilityeBean.isUnlocked(2, facilityLevel);
			explorelock[2] = facilityeBean.isUnlocked(3, facilityLevel);
			explorelock[3] = facilityeBean.isUnlocked(4, facilityLevel);
			explorelock[4] = facilityeBean.isUnlocked(5, facilityLevel);
			setFacilityRecordbean(facilityRecordBean);
			// A row counts as usable when at least one slot is open. Otherwise drawItem covers it
			// with the unlock-level panel and the button cannot be pressed.
			isunlocked = explorelock[0] || explorelock[1] || explorelock[2] || explorelock[3] || explorelock[4];
		}

		/**
		 * Adopts a session record. With null it only zeroes the timer and leaves the slots alone,
		 * which is why the reward callback calls clearStaffs afterwards.
		 */
		private void setFacilityRecordbean(FacilityRecordBean facilityRecordBean) {
			this.facilityRecordBean = facilityRecordBean;
			if (facilityRecordBean == null) {
				time = 0;
				return;
			} else {
				// Clears the old slots first so staff from a previous selection do not mix with
				// the record's staff.
				clearStaffs();
			}
			time = facilityRecordBean.finishTime;
			// j walks the record's uids and i counts matches, so a uid missing from the user's
			// staff list is skipped without leaving a gap.
			for (int j = 0, i = 0; j < facilityRecordBean.staffUid.length; j++) {
				long uid = facilityRecordBean.staffUid[j];
				for (int k = 0; k < mm.user.staffList.size(); k++) {
					StaffBean staffBean = mm.user.staffList.get(k);
					if (uid == staffBean.getUid()) {
						staffs[i] = staffBean;
						i++;
					}
				}

			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * Decides the tint of empty-slot and lock icons. They are white only when no session runs
		 * and either the slot is open or the whole row is locked. Otherwise they use gray
		 * 0x656565.
		 */
		private void setColorGray(Graphics g, boolean islock) {
			if (facilityRecordBean == null && (islock || !isunlocked)) {
				g.setColor(1f, 1f, 1f, g.a);
			} else g.setColor(0x656565, g.a);

		}

		/**
		 * @param g
		 * @param x
		 *            左上角点
		 * @param y
		 *            左上角点
		 */
		@Override
		public void drawItem(Graphics g, float x, float y) {
			// Time left in the session, for example a finish time 90000 ahead of now gives 90000.
			// It is 0 when there is no record and negative once the session has ended.
			long timeDistance = time != 0 ? time - UserBean.getCurrTimeMM() : 0;
			// Saves the row origin so the pointer handlers can convert screen coordinates into
			// this row's layout space.
			this.drawx = x;
			this.drawy = y;
			super.drawItem(g, x, y);
			// 背景
			mm.dialog.getAction(1).getFrame(53).paintNinePatch(g, x + areas[0].centerX(), y + areas[0].centerY(),
					areas[0].width, areas[0].height);
			// 标签背景
			anim.getAction(1).getFrame(22).paintNinePatch(g, x + areas[1].centerX(), y + areas[1].centerY(),
					areas[1].width, areas[1].height);
			// 设施标签
			String facilityName = facilityeBean.Name;
			// Facilities with Id 0, 1 and 2 take their label from the localized tips table instead
			// of the config name.
			if (facilityeBean.Id == 0) {
				facilityName = Lan.tips[7][0];
			} else if (facilityeBean.Id == 1) {
				facilityName = Lan.tips[8][0];
			} else if (facilityeBean.Id == 2) {
				facilityName = Lan.tips[9][0];
			}
			mm.font.setSize(23);
			float strWidth = mm.font.getWidth(facilityName);
			float maxWidth = areas[3].width - 20;
			// Shrinks a label that is too long so it fits. For example, a 200-pixel name in a
			// 180-wide area has a 160 limit and gets scale 0.8.
			if (strWidth > maxWidth) {
				mm.font.setScale(maxWidth / strWidth);
			}
			mm.font.drawString(g, facilityName, x + areas[3].centerX(), y + areas[3].centerY(),
					Graphics.VCENTER | Graphics.HCENTER);
			// 效果容器
			g.setColor(0x969696, g.a);
			anim.getAction(1).getFrame(9).paintNinePatch(g, x + areas[4].centerX(), y + areas[4].centerY(),
					areas[4].width, areas[4].height);
			g.setColor(1f, 1f, 1f, g.a);
			// 效果
			String buffTips = Lan.family[26][1];
			mm.font.setSize(24);
			strWidth = mm.font.getWidth(buffTips);
			maxWidth = areas[4].width - 40;
			if (strWidth > maxWidth) {
				mm.font.setScale(maxWidth / strWidth);
			}
			mm.font.drawBorderedStringWidth(g, buffTips, x + areas[4].centerX(), y + areas[4].centerY(),
					Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xFFFFFF, 2);

			// 图标背景
			anim.getAction(1).getFrame(23).paintNinePatch(g, x + areas[2].centerX(), y + areas[2].centerY(),
					areas[2].width, areas[2].height);
			// The facility icon frame is chosen by offset from 35, so Id 2 uses frame 37.
			anim.getAction(1).getFrame(35 + facilityeBean.Id).paintFrame(g, x + areas[2].centerX(), y + areas[2].centerY(), 0.8f);
			// 角色
			drawRoleIcon(g, x, y);
			// 按钮
			String str = Lan.family[26][0];
			// While a session exists the button claims the reward once the timer is done and
			// otherwise shows the in-progress state with a gray label.
			if (facilityRecordBean != null) {
				str = Lan.family[26][3];

				mm.font.setSize(28);
				if (timeDistance <= 0) {
					str = Lan.family[0][15];
					mm.button.getAction(4).getFrame(isPrass ? 1 : 0).paintFrame(g, x + areas[20].centerX(),
							y + areas[20].centerY() - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, x + areas[21].centerX(),
							y + areas[21].centerY() + 20 + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER, 0x935400, 0xFFFFFF, 3);
				} else {

					mm.button.getAction(7).getFrame(isPrass ? 1 : 0).paintFrame(g, x + areas[20].centerX(),
							y + areas[20].centerY() - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, x + areas[21].centerX(),
							y + areas[21].centerY() + 20 + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xFFFFFF, 3);
				}
			} else {

				// With no record the button starts a session and also shows the energy cost each
				// assigned staff member will pay.
				str = Lan.family[26][5];
				mm.font.setSize(24);

				if (timeDistance > 0) {
					mm.button.getAction(125).getFrame(isPrass ? 1 : 0).paintFrame(g, x + areas[20].centerX(),
							y + areas[20].centerY() - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, x + areas[21].centerX(),
							y + areas[21].centerY() + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xFFFFFF, 3);
				} else if (facilityRecordBean == null) {
					mm.button.getAction(21).getFrame(isPrass ? 1 : 0).paintFrame(g, x + areas[20].centerX(),
							y + areas[20].centerY() - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, x + areas[21].centerX(),
							y + areas[21].centerY() + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xFFFFFF, 3);
				} else {

					mm.button.getAction(124).getFrame(isPrass ? 1 : 0).paintFrame(g, x + areas[20].centerX(),
							y + areas[20].centerY() - 5, areas[20].width, areas[20].height);
					mm.font.drawBorderedStringWidth(g, str, x + areas[21].centerX(),
							y + areas[21].centerY() + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER, 0x138200, 0xFFFFFF, 3);
				}
				g.setColor(0, g.a);
				mm.font.setSize(20);
				mm.font.setSize(24);
				mm.font.drawString(g, String.valueOf(facilityeBean.APCost), x + areas[22].centerX(),
						y + areas[22].centerY() + (isPrass ? -2 : -6), Graphics.VCENTER | Graphics.HCENTER);
				g.setColor(1f, 1f, 1f, g.a);
			}
			// Clamps the countdown so a finished session shows zero rather than a negative time.
			if (timeDistance < 0) {
				timeDistance = 0;
			}
			anim.getAction(1).getFrame(25).paintFrame(g, x + areas[23].centerX(), y + areas[23].centerY());
			mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, x + areas[24].centerX(),
					y + areas[24].centerY(), areas[24].width, areas[24].height);
			// 进度
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(timeDistance, false), x + areas[24].centerX(),
					y + areas[24].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xFFFFFF);
			// The level panel is skipped while the list is hiding.
			if (!FamilyTrainingList.this.isHiding()) {

				// Draws the panel only when all five slots are closed, showing the first slot's
				// unlock level in place of "{0}".
				if (!explorelock[0] && !explorelock[1] && !explorelock[2] && !explorelock[3] && !explorelock[4]) {
					g.setColor(0f, 0f, 0f, g.a);
					mm.dialog.getAction(1).getFrame(37).paintNinePatch(g, x + areas[0].centerX(), y + areas[0].centerY(), areas[0].width - 14, areas[0].height - 14);
					g.setColor(1f, 1f, 1f, g.a);
					mm.dialog.getAction(1).getFrame(51).paintNinePatch(g, x + areas[0].centerX(), y + areas[0].centerY(), collLimitLvBg.width, collLimitLvBg.height - 30);
					mm.font.drawString(g, Lan.family[0][13].replace("{0}", String.valueOf(facilityeBean.PUnlockLv[0])), x + areas[0].centerX(), y + areas[0].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}

		/**
		 * Draws the five staff slots and then a lock badge over each closed slot. The white colour
		 * is restored at the end so later drawing is not tinted.
		 */
		private void drawRoleIcon(Graphics g, float x, float y) {
			// 角色头像
			if (staffs[0] != null) {
				drawStaffIcon(g, 0, areas[5], x, y);
			} else {
				setColorGray(g, explorelock[0]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, x + areas[5].centerX(),
						y + areas[5].centerY(), explorePressed[0] ? 0.5f : 0.6f);
			}
			if (staffs[1] != null) {
				drawStaffIcon(g, 1, areas[6], x, y);
			} else {
				setColorGray(g, explorelock[1]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, x + areas[6].centerX(),
						y + areas[6].centerY(), explorePressed[1] ? 0.5f : 0.6f);
			}
			if (staffs[2] != null) {
				drawStaffIcon(g, 2, areas[7], x, y);
			} else {
				setColorGray(g, explorelock[2]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, x + areas[7].centerX(),
						y + areas[7].centerY(), explorePressed[2] ? 0.5f : 0.6f);
			}
			if (staffs[3] != null) {
				drawStaffIcon(g, 3, areas[8], x, y);
			} else {
				setColorGray(g, explorelock[3]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, x + areas[8].centerX(),
						y + areas[8].centerY(), explorePressed[3] ? 0.5f : 0.6f);
			}
			if (staffs[4] != null) {
				drawStaffIcon(g, 4, areas[9], x, y);
			} else {
				setColorGray(g, explorelock[4]);
				mm.lanRes.getAction(17).getFrame(16).paintFrame(g, x + areas[9].centerX(),
						y + areas[9].centerY(), explorePressed[4] ? 0.5f : 0.6f);
			}
			g.setColor(1f, 1f, 1f, g.a);
			// 开锁图标
			if (!explorelock[0]) {
				setColorGray(g, explorelock[0]);

				anim.getAction(1).getFrame(24).paintFrame(g, x + areas[15].centerX(), y + areas[15].centerY());
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[0]),
							x + areas[15].centerX(), y + areas[15].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			if (!explorelock[1]) {
				setColorGray(g, explorelock[1]);
				anim.getAction(1).getFrame(24).paintFrame(g, x + areas[16].centerX(), y + areas[16].centerY());
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[1]),
							x + areas[16].centerX(), y + areas[16].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}

			if (!explorelock[2]) {
				setColorGray(g, explorelock[2]);
				anim.getAction(1).getFrame(24).paintFrame(g, x + areas[17].centerX(), y + areas[17].centerY());
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[2]),
							x + areas[17].centerX(), y + areas[17].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}

			if (!explorelock[3]) {
				setColorGray(g, explorelock[3]);
				anim.getAction(1).getFrame(24).paintFrame(g, x + areas[18].centerX(), y + areas[18].centerY());
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[3]),
							x + areas[18].centerX(), y + areas[18].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}

			if (!explorelock[4]) {
				setColorGray(g, explorelock[4]);
				anim.getAction(1).getFrame(24).paintFrame(g, x + areas[19].centerX(), y + areas[19].centerY());
				g.setColor(1f, 1f, 1f, g.a);
				if (isunlocked) {
					mm.font.setSize(20);
					mm.font.drawString(g, "Lv." + String.valueOf(facilityeBean.PUnlockLv[4]),
							x + areas[19].centerX(), y + areas[19].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}

			g.setColor(1f, 1f, 1f, g.a);
		}

		/**
		 * Layers the quality frame, the portrait, a level badge and the level number. Every offset
		 * is multiplied by the same scale, so the whole icon shrinks together when pressed.
		 */
		private void drawStaffIcon(Graphics g, int i, CollisionArea area, float x, float y) {
			staffs[i].getUserStaff();
			float sc = explorePressed[i] ? 0.5f : 0.6f;
			// Special avatars use the quality frame 6 places further on, for example quality 2
			// becomes frame 8.
			mm.staffIconRect.getAction(4).getFrame(
					staffs[i].getQuality() + (staffs[i].isSpecialAvatar() ? 6 : 0)).paintFrame(g,
							area.centerX() + x, area.centerY() + y, true, sc);
			mm.staffIcon.getAction(0).getFrame(staffs[i].getId()).paintFrame(g, area.centerX() + x,
					area.centerY() - 20 * sc + y, true, sc);
			mm.staffIconRect.getAction(2).getFrame(17).paintFrame(g, area.centerX() + 50 * sc + x,
					area.centerY() + 69 * sc + y, true, sc);
			mm.whiteFont.drawString(g, staffs[i].getLevel() + "", area.centerX() - 5 * sc + x,
					area.centerY() + 71 * sc + y, 3, sc);
		}

		@Override
		public void pointerDragged(float x, float y) {
			super.pointerDragged(x, y);

		}

		@Override
		public void pointerPressed(float x, float y) {
			super.pointerPressed(x, y);
			// Arms the button only once the timer has run out, which is always true when time is
			// 0, and only on a row with an open slot. So a running session cannot be acted on
			// until it ends.
			if (areas[20].contains(x - drawx, y - drawy) && time - UserBean.getCurrTimeMM() <= 0 && isunlocked) {
				isPrass = true;
			}

			// Slots can be changed only before a session starts, and only open slots respond.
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
		public void pointerReleased(float x, float y, boolean clicked) {
			super.pointerReleased(x, y, clicked);
			// Coordinates are made row-relative with the drawx and drawy saved in the last
			// drawItem call.
			if (areas[20].contains(x - drawx, y - drawy) && isPrass) {
				if (facilityRecordBean == null) {
					// Collects the non-null slots, so gaps between assigned staff are ignored.
					ArrayList<StaffBean> stafflist = new ArrayList<StaffBean>();
					for (int i = 0; i < staffs.length; i++) {
						StaffBean staffBean = staffs[i];
						if (staffBean != null) {
							stafflist.add(staffBean);
						}
					}
					// Sends the start request only if at least one staff member is assigned.
					// Otherwise a toast is shown and no request is sent.
					if (stafflist.size() > 0) {
						mm.client.useFacility(4, facilityeBean.Id, stafflist,
								new Callback() {
									@Override
									public void callback(Object obj) {
										super.callback(obj);
										FacilityRecordBean bean = (FacilityRecordBean) obj;
										// The returned record becomes this row's session, and its
										// staff are matched again from the user's staff list.
										setFacilityRecordbean(bean);
										for (int i = 0; i < stafflist.size(); i++) {
											stafflist.get(i).setWorkType(UserStaff.TYPE_FACILITY_TRAINING);
											// Deducts the facility's energy cost from each
											// participant on the client side once the server
											// confirms.
											stafflist.get(i).addEnergy(-facilityeBean.APCost);
										}
										System.err.println(
												"bean.facilityType:" + bean.facilityType + " id :" + bean.facilityId);
										mm.user.facilityRecords.add(bean);
										// Rebuilds the exclusion map from rows that are still
										// idle, so staff now committed to this session are no
										// longer held in it.
										staffBeans.clear();
										ClearStaffBeans();
									}
								});
					} else {
						ToastMessage.showToast(Lan.family[23][1]);
					}
				} else {
					// Claims the reward only after the finish time has passed.
					if (time - UserBean.getCurrTimeMM() <= 0) {
						// 结束进程，领取奖励
						mm.client.getFacilityReward(facilityRecordBean, new Callback() {
							@Override
							public void callback(int i) {
								// Result codes 0 and 1 are handled the same way: the record is
								// dropped from the user data and the row goes back to idle with
								// empty slots. Any other code leaves the row as it is.
								if (i == 0) {
									mm.user.facilityRecords.remove(facilityRecordBean);
									setFacilityRecordbean(null);
									clearStaffs();
								} else if (i == 1) {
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
			// 添加或移除员工
			if (areas[5].contains(x - drawx, y - drawy) && explorePressed[0]) {
				// Tapping a filled slot empties it and removes that staff member from the shared
				// map.
				if (staffs[0] != null) {
					staffBeans.remove(staffs[0].getUid());
					staffs[0] = null;
				} else {
					// Configures the staff picker: candidates need at least the facility's energy
					// cost and must not already sit in an idle row.
					mm.staffDetailPickDialog
							.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					// Passes the number of free open slots as the selection limit. For example, 3
					// open slots with 1 filled allows 2 more.
					int maxAvailable = getSelected();
					int maxCount = getAvailable();
					mm.staffDetailPickDialog.setMaxAvailable(maxCount
							- maxAvailable);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							// Places the picked staff into empty slots in index order and
							// registers each of them in the shared map.
							ArrayList<StaffBean> stafflist = (ArrayList<StaffBean>) obj;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && stafflist.size() > 0) {
									staffs[i] = stafflist.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// 添加或移除员工
			if (areas[6].contains(x - drawx, y - drawy) && explorePressed[1]) {
				if (staffs[1] != null) {
					staffBeans.remove(staffs[1].getUid());
					staffs[1] = null;
				} else {
					mm.staffDetailPickDialog
							.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					int maxAvailable = getSelected();
					int maxCount = getAvailable();
					mm.staffDetailPickDialog.setMaxAvailable(maxCount
							- maxAvailable);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							ArrayList<StaffBean> stafflist = (ArrayList<StaffBean>) obj;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && stafflist.size() > 0) {
									staffs[i] = stafflist.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// 添加或移除员工
			if (areas[7].contains(x - drawx, y - drawy) && explorePressed[2]) {
				if (staffs[2] != null) {
					staffBeans.remove(staffs[2].getUid());
					staffs[2] = null;
				} else {
					mm.staffDetailPickDialog
							.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					int maxAvailable = getSelected();
					int maxCount = getAvailable();
					mm.staffDetailPickDialog.setMaxAvailable(maxCount
							- maxAvailable);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							ArrayList<StaffBean> stafflist = (ArrayList<StaffBean>) obj;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && stafflist.size() > 0) {
									staffs[i] = stafflist.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// 添加或移除员工
			if (areas[8].contains(x - drawx, y - drawy) && explorePressed[3]) {
				if (staffs[3] != null) {
					staffBeans.remove(staffs[3].getUid());
					staffs[3] = null;
				} else {
					mm.staffDetailPickDialog
							.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					int maxAvailable = getSelected();
					int maxCount = getAvailable();
					mm.staffDetailPickDialog.setMaxAvailable(maxCount
							- maxAvailable);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							ArrayList<StaffBean> stafflist = (ArrayList<StaffBean>) obj;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && stafflist.size() > 0) {
									staffs[i] = stafflist.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// 添加或移除员工
			if (areas[9].contains(x - drawx, y - drawy) && explorePressed[4]) {
				if (staffs[4] != null) {
					staffBeans.remove(staffs[4].getUid());
					staffs[4] = null;
				} else {
					mm.staffDetailPickDialog
							.setMinEnergy(facilityeBean.APCost);
					mm.staffDetailPickDialog.setExcept(getStaffBeans());
					mm.staffDetailPickDialog.setVisible(true, Lan.family[26][1]);
					mm.staffDetailPickDialog.setTypeOnShow(0, 7);
					int maxAvailable = getSelected();
					int maxCount = getAvailable();
					mm.staffDetailPickDialog.setMaxAvailable(maxCount
							- maxAvailable);
					mm.staffDetailPickDialog.orderStaffList();
					MGC2MapManager.addNotification(mm.staffDetailPickDialog);
					mm.staffDetailPickDialog.setCallback(new Callback() {
						@Override
						public void callback(Object obj) {
							ArrayList<StaffBean> stafflist = (ArrayList<StaffBean>) obj;
							for (int i = 0; i < staffs.length; i++) {
								if (staffs[i] == null && stafflist.size() > 0) {
									staffs[i] = stafflist.remove(0);
									staffBeans.put(staffs[i].getUid(), staffs[i]);
								}
							}
							mm.staffPickDialog.hide(false);
						}
					});
				}
			}
			// Clears every press flag whatever happened, so a press that moved off its target
			// never fires on a later release.
			explorePressed[0] = false;
			explorePressed[1] = false;
			explorePressed[2] = false;
			explorePressed[3] = false;
			explorePressed[4] = false;
			isPrass = false;

		}

		/**
		 * Counts open slots, from 0 to 5.
		 */
		private int getAvailable() {
			int available = 0;
			for (int i = 0; i < explorelock.length; i++) {
				if (explorelock[i]) {
					available++;
				}
			}
			return available;
		}

		/**
		 * Counts filled slots, from 0 to 5.
		 */
		private int getSelected() {
			int selected = 0;
			for (int i = 0; i < staffs.length; i++) {
				if (staffs[i] != null) {
					selected++;
				}
			}
			return selected;
		}

		private void clearStaffs() {
			for (int i = 0; i < staffs.length; i++) {
				staffs[i] = null;
			}
		}
	}

	/**
	 * Adds every staff member in the slots of rows without a record to the shared map. It never
	 * removes entries, so the caller clears the map first.
	 */
	public void ClearStaffBeans() {
		for (int i = 0; i < items.size(); i++) {
			FamilyTrainingItem item = (FamilyTrainingItem) items.get(i);
			if (item.facilityRecordBean == null) {
				for (int j = 0; j < item.staffs.length; j++) {
					if (item.staffs[j] != null) {
						StaffBean bean = item.staffs[j];
						staffBeans.put(bean.getUid(), bean);
					}
				}
			}

		}
	}

	/**
	 * Returns a new list of the mapped staff in HashMap iteration order, which is unspecified.
	 * Callers may change the list without affecting the map.
	 */
	public ArrayList<StaffBean> getStaffBeans() {
		ArrayList<StaffBean> list = new ArrayList<StaffBean>();
		for (Map.Entry<Long, StaffBean> entry : staffBeans.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}
}
