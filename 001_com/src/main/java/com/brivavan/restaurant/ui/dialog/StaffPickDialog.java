/*
 * A modal picker panel lists the user's staff as cards, six to a row, and reports the choice
 * through the inherited callback. Callers set the filters (types, minimum energy, excluded staff,
 * pick cap) and then call orderStaffList, which reads the staff from mm.user, drops the excluded
 * ones, sorts them and rebuilds the rows. In single-select mode, tapping a card returns that one
 * StaffBean and hides the panel. In multi-select mode, taps toggle per-card flags, and the confirm
 * button returns every flagged bean as an ArrayList. Four header tabs change the sort, and
 * orderKeepingPicks carries the flags over to the rebuilt rows.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffPickDialog extends AbstractPanel {
	public Playerr ani;
	public StaffPickList list;
	/**
	 * Static, so it is loaded once by the first instance and shared by every later dialog. By
	 * their use below, index 0 is the single-select background, 1 the title anchor, 5 the list
	 * bounds, 6 the inner panel, 7 close, 8–11 the sort tabs, 12 confirm, 13 the pick counter and
	 * 14 the multi-select background.
	 */
	public static CollisionArea[] area;
	/**
	 * Shown only when non-empty; the one-argument setVisible resets it to "".
	 */
	private String title = "";
	// 关闭按钮
	private boolean closePressed;
	// 确认按钮
	private boolean okPressed;
	private MGC2MapManager mm;

	/**
	 * Switches the panel between returning one bean and returning a list, and also chooses the
	 * background, the confirm button and the counter.
	 */
	private boolean multiSelect;

	public StaffPickDialog(MGC2MapManager mm) {
		super();
		this.mm = mm;
		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		if (area == null) {
			area = ani.getAction(3).getFrame(0).getReformedCollisionAreas();
		}
		// Per-cell hit boxes, tested by StaffPickListItem in row-local coordinates; the tap loop
		// indexes bean[] with them, so there must be no more of them than lineSum.
		CollisionArea[] listUIArea = ani.getAction(3).getFrame(2).getCollisionAreas();
		list = new StaffPickList(mm, this, listUIArea, area[5]);
		appear = bigPanel;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Clears any title left from an earlier titled show.
		title = "";
	}

	public void setVisible(boolean visible, String title) {
		super.setVisible(visible);
		this.title = title;
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		super.paint(g, dx, dy);

		// 当前排序对应的高亮标签
		int lvlActorColor = 0;
		// Maps the current sort to the tab drawn highlighted; star order and any unknown orderType
		// fall through to 0, the star tab.
		if(list.orderType==StaffPickList.STAFF_ORDER_LEVEL_DESC||list.orderType==StaffPickList.STAFF_ORDER_LEVEL_ASC) {
			lvlActorColor = 1;
		}else if(list.orderType==StaffPickList.STAFF_ORDER_QUALITY_DESC||list.orderType==StaffPickList.STAFF_ORDER_QUALITY_ASC) {
			lvlActorColor = 2;
		}else if(list.orderType==StaffPickList.STAFF_ORDER_ENERGY_DESC||list.orderType==StaffPickList.STAFF_ORDER_ENERGY_ASC) {
			lvlActorColor = 3;
		}

		// The multi-select layout uses the larger area[14] to fit the confirm button and counter.
		if (multiSelect)
			ani.getAction(1).getFrame(0).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
		else
			ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width,
					area[0].height);

		if (title != null && !title.equals("")) {
			// While the panel is hiding, the title is skipped and only the frame is drawn.
			if (!isHiding()) {
				mm.font.setSize(32);
				mm.font.drawBorderedStringWidthGradual(g, title, area[1].x + dx,
						area[1].centerY() + dy + 3, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			}
		}

		// Language type 2 gets a smaller tab font, presumably for longer labels.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(30);
		}
		// 四种排列顺序
		for (int i = 0; i < 4; i++) {
			// The highlighted tab uses frame i and the others frame 4+i; e.g. for level order
			// (lvlActorColor 1), tab 1 draws frame 1 and tabs 0, 2, 3 draw frames 4, 6, 7.
			ani.getAction(2).getFrame((lvlActorColor == i ? 0 : 4) + i).paintFrame(g, area[8 + i]);
			mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(),
					3, 0);
		}

		ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + dx, area[6].centerY() + dy, area[6].width,
				area[6].height);
		// 关闭按钮
		ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + dx, area[7].centerY() + dy,
				closePressed ? 0.9f : 1.0f);

		// The confirm button is drawn pressed (frame 1) while okPressed is set, and its label
		// drops 8 px to match.
		if (multiSelect) {
			mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX() + 30,
					area[12].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
		}

		list.paint(g, dx, dy);

		// Drawn after the list so it sits on top; "{0}" becomes "picked/max", e.g. "2/5". Each
		// paint recounts the picks over every row.
		if (multiSelect) {
			mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum()+"/"+getMaxAvailable()), area[13].x,
				area[13].centerY(), 6, 0);
		}

		// Restores color and transform so later drawing is not affected by this panel.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Cap on multi-select picks; at the default 0, getSelectedSum() >= 0 always holds, so no card
	 * can be newly picked until a caller sets it.
	 */
	private int maxAvailable = 0;

	private int getMaxAvailable() {
		return maxAvailable;
	}

	public void setMaxAvailable(int max) {
		this.maxAvailable = max;
	}

	/**
	 * Recomputed on each call by walking every row through picked().
	 */
	private int getSelectedSum() {
		return picked().size();
	}

	@Override
	public void clear() {
		// Releases the sprite and the list and nulls both; after this the dialog must not be
		// painted or touched, because those paths dereference them.
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The list always sees the press first, so a card tap and a header control are tracked
		// independently.
		list.pointerPressed(x, y);
		// Only records which control is down; the action happens in pointerReleased if the finger
		// is lifted on the same control.
		if (area[8].contains(x, y)) {
			selectedType = 0;
			SoundPlayer.play("btn_bubble2");
		} else if (area[9].contains(x, y)) {
			selectedType = 1;
			SoundPlayer.play("btn_bubble2");
		} else if (area[10].contains(x, y)) {
			selectedType = 2;
			SoundPlayer.play("btn_bubble2");
		} else if (area[11].contains(x, y)) {
			selectedType = 3;
			SoundPlayer.play("btn_bubble2");
		} else if (multiSelect && area[12].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[7].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// Always consumes the event, so input does not pass through the panel.
		return true;
	}

	/**
	 * -1 means no tab is pressed; 0–3 are the star, level, quality and energy tabs, matching
	 * area[8]–area[11].
	 */
	public int selectedType = -1;

	@Override
	public boolean pointerReleased(float x, float y) {
		// In single-select mode this can already fire the callback and hide the panel before the
		// header checks below run.
		list.pointerReleased(x, y);
		if (area[8].contains(x, y) && selectedType == 0) {
			// A first tap sorts descending; tapping the same tab again switches between DESC and
			// ASC, because any order other than this tab's DESC selects DESC.
			if (list.orderType != StaffPickList.STAFF_ORDER_STAR_DESC) {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_STAR_DESC);
			} else {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_STAR_ASC);
			}
			// Scrolls back to the first row after the rows are rebuilt.
			list.toBegin();
		} else if (area[9].contains(x, y) && selectedType == 1) {
			if (list.orderType != StaffPickList.STAFF_ORDER_LEVEL_DESC) {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_LEVEL_DESC);
			} else {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_LEVEL_ASC);
			}
			list.toBegin();
		} else if (area[10].contains(x, y) && selectedType == 2) {
			if (list.orderType != StaffPickList.STAFF_ORDER_QUALITY_DESC) {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_QUALITY_DESC);
			} else {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_QUALITY_ASC);
			}
			list.toBegin();
		} else if (area[11].contains(x, y) && selectedType == 3) {
			if (list.orderType != StaffPickList.STAFF_ORDER_ENERGY_DESC) {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_ENERGY_DESC);
			} else {
				orderKeepingPicks(StaffPickList.STAFF_ORDER_ENERGY_ASC);
			}
			list.toBegin();
		} else if (multiSelect && area[12].contains(x, y) && okPressed) {
			callback.callback(picked());
			hide(false);
			mm.setActionTriggered();
		} else if (area[7].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(false);
		}
		// Pressed states always reset, so a press that is dragged off a control and released
		// elsewhere does nothing.
		closePressed = false;
		okPressed = false;
		selectedType = -1;
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}

	/**
	 * Rebuilds with the current sort. It clears every multi-select flag, since initData makes
	 * fresh items.
	 */
	public void orderStaffList() {
		list.orderStaffList(list.orderType);
	}

	public void orderStaffList(int orderType) {
		list.orderStaffList(orderType);
	}

	/**
	 * Collects flagged beans row by row, left to right, so the result follows the on-screen order.
	 */
	private ArrayList<StaffBean> picked() {
		ArrayList<StaffBean> result = new ArrayList<StaffBean>();
		for (int i = 0; i < list.getListItems().size(); i++) {
			StaffPickList.StaffPickListItem item = (StaffPickList.StaffPickListItem) list.items.get(i);
			for (int j = 0; j < item.selected.length; j++) {
				if (item.selected[j]) {
					result.add(item.bean[j]);
				}
			}
		}
		return result;
	}

	/**
	 * Re-sorts the rows and keeps the multi-select picks on the staff that remain listed.
	 */
	private void orderKeepingPicks(int orderType) {
		// Captured before rebuilding, because orderStaffList creates new rows whose selected
		// arrays all start false.
		ArrayList<StaffBean> picked = picked();
		list.orderStaffList(orderType);
		for (int i = 0; i < list.getListItems().size(); i++) {
			StaffPickList.StaffPickListItem item = (StaffPickList.StaffPickListItem) list.items.get(i);
			for (int j = 0; j < item.selected.length; j++) {
				// Staff dropped by the rebuild lose their pick; membership is decided by
				// Tool.contains against the saved list.
				item.selected[j] = item.bean[j] != null && Tool.contains(picked, item.bean[j]);
			}
		}
	}

	/**
	 * These filters are only read by orderStaffList, so they take effect at the next rebuild.
	 */
	public void setExcept(ArrayList<StaffBean> staffs) {
		list.setExcept(staffs);
	}

	public void addExcept(StaffBean staff) {
		list.addExcept(staff);
	}

	public void setMinEnergy(int minEnergy) {
		list.setMinEnergy(minEnergy);
	}

	/**
	 * Replaces the type filter; duplicate arguments are ignored by addType. Like the other
	 * filters, it only applies at the next orderStaffList call.
	 */
	public void setTypeOnShow(int... types) {
		list.clearType();
		for (int i = 0; i < types.length; i++) {
			list.addType(types[i]);
		}
	}

	/**
	 * Scrolling grid list behind the dialog: a flat staffList array sorted by one of the eight
	 * STAFF_ORDER_* modes, cut into rows of lineSum beans.
	 */
	public class StaffPickList extends List {
		private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();
		private int minEnergy = 0;
		private ArrayList<Integer> staffTypes = new ArrayList<Integer>();

		public Playerr ani;
		public StaffPickDialog dialog;

		/**
		 * Columns per row; drawItem centers the row on dx using lineSum / 2.
		 */
		private int lineSum = 6;
		public int iconWidth = 160;
		public int iconHeight = 198;
		public StaffBean[] staffList;
		/**
		 * Starts on star-descending, the tab highlighted by default.
		 */
		public int orderType = STAFF_ORDER_STAR_DESC;

		public MGC2MapManager mm;

		/**
		 * `area` here is the list bounds passed to List; uiArea holds the per-cell hit boxes.
		 */
		public StaffPickList(MGC2MapManager mm, StaffPickDialog dialog, CollisionArea[] uiArea, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.dialog = dialog;
			this.ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			this.uiArea = uiArea;
		}

		/**
		 * Copies the elements so later changes to the caller's list do not alter the exclusion
		 * set; null just empties it.
		 */
		public void setExcept(ArrayList<StaffBean> staffs) {
			exceptStaffs.clear();
			if (staffs != null) {
				for (int i = 0; i < staffs.size(); i++)
					exceptStaffs.add(staffs.get(i));
			}
		}

		public void addExcept(StaffBean staff) {
			if (staff != null) {
				exceptStaffs.add(staff);
			}
		}

		public void setMinEnergy(int minEnergy) {
			this.minEnergy = minEnergy;
		}

		/**
		 * Linear scan keeps each type at most once, so a staff type is never fetched twice.
		 */
		public void addType(int type) {
			for (int i = 0; i < staffTypes.size(); i++) {
				if (staffTypes.get(i) == type) {
					return;
				}
			}
			staffTypes.add(type);
		}

		public void clearType() {
			staffTypes.clear();
		}

		/**
		 * Records the order even when no staff remain, so the tab highlight still follows the
		 * request.
		 */
		public void orderStaffList(int orderType) {
			this.orderType = orderType;
			ArrayList<StaffBean> staffsList = new ArrayList<StaffBean>();
			for (int i=0;i<staffTypes.size();i++) {
				int type = staffTypes.get(i);
				// Type 9 is fetched from the borrowed-staff list; each type's beans are appended
				// in the order the types were added.
				if(type==9) {
					staffsList.addAll(mm.user.getBorrowedStaffList(type, minEnergy));
				}else {
					staffsList.addAll(mm.user.getStaffList(type, minEnergy));
				}
			}

			// The first pass counts the survivors so the array can be sized exactly; e.g. 10
			// fetched with 3 excluded gives keptSize 7.
			int keptSize = 0;
			for (int i = 0; i < staffsList.size(); i++) {
				if (exceptStaffs != null && !Tool.contains(exceptStaffs, staffsList.get(i))) {
					keptSize++;
				}
			}
			if (keptSize > 0) {
				// Sized to the staff that pass the exclusion check; the c bound keeps writes
				// inside the array.
				staffList = new StaffBean[keptSize];
				int c = 0;
				for (int i = 0; i < staffsList.size(); i++) {
					StaffBean staff = staffsList.get(i);
					if (exceptStaffs != null && !Tool.contains(exceptStaffs, staff)) {
						if (c < staffList.length) {
							staffList[c++] = staff;
						}
					}
				}

				// An orderType outside 0–7 leaves the staff in fetch order.
				if (orderType == STAFF_ORDER_STAR_ASC) {
					starOrderAsc(staffList);
				} else if (orderType == STAFF_ORDER_STAR_DESC) {
					starOrderDesc(staffList);
				} else if (orderType == STAFF_ORDER_LEVEL_ASC) {
					levelOrderAsc(staffList);
				} else if (orderType == STAFF_ORDER_LEVEL_DESC) {
					levelOrderDesc(staffList);
				} else if (orderType == STAFF_ORDER_QUALITY_ASC) {
					qualityOrderAsc(staffList);
				} else if (orderType == STAFF_ORDER_QUALITY_DESC) {
					qualityOrderDesc(staffList);
				} else if (orderType == STAFF_ORDER_ENERGY_ASC) {
					energyOrderAsc(staffList);
				} else if (orderType == STAFF_ORDER_ENERGY_DESC) {
					energyOrderDesc(staffList);
				}
				// Rebuilds the rows from the newly sorted array.
				initData();
			} else {
				// With no survivors the rows are cleared, and paint shows the empty-list image.
				super.clear();
			}
		}

		/**
		 * Exchange sort on energy alone: each slot i is compared with every later slot j and
		 * swapped when out of order, O(n²). Unlike the other keys, ties are not broken by id.
		 */
		private void energyOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getEnergy() > t2.getEnergy()) {
						staffList[i] = t2;
						staffList[j] = t1;
					}
				}
			}
		}

		private void energyOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getEnergy() < t2.getEnergy()) {
						staffList[i] = t2;
						staffList[j] = t1;
					}
				}
			}
		}

		/**
		 * Keys are star, then quality, then level, compared in that order. After sorting,
		 * orderByIds breaks exact ties.
		 */
		private void starOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getStar() > t2.getStar()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getStar() == t2.getStar()) {
						if (t1.getQuality() > t2.getQuality()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getQuality() == t2.getQuality()) {
							if (t1.getLevel() > t2.getLevel()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		private void starOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getStar() < t2.getStar()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getStar() == t2.getStar()) {
						if (t1.getQuality() < t2.getQuality()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getQuality() == t2.getQuality()) {
							if (t1.getLevel() < t2.getLevel()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Keys are quality, then star, then level.
		 */
		private void qualityOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getQuality() > t2.getQuality()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getQuality() == t2.getQuality()) {
						if (t1.getStar() > t2.getStar()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getStar() == t2.getStar()) {
							if (t1.getLevel() > t2.getLevel()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		private void qualityOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getQuality() < t2.getQuality()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getQuality() == t2.getQuality()) {
						if (t1.getStar() < t2.getStar()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getStar() == t2.getStar()) {
							if (t1.getLevel() < t2.getLevel()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Keys are level, then star, then quality.
		 */
		private void levelOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getLevel() > t2.getLevel()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getLevel() == t2.getLevel()) {
						if (t1.getStar() > t2.getStar()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getStar() == t2.getStar()) {
							if (t1.getQuality() > t2.getQuality()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		private void levelOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getLevel() < t2.getLevel()) {
						staffList[i] = t2;
						staffList[j] = t1;
					} else if (t1.getLevel() == t2.getLevel()) {
						if (t1.getStar() < t2.getStar()) {
							staffList[i] = t2;
							staffList[j] = t1;
						} else if (t1.getStar() == t2.getStar()) {
							if (t1.getQuality() < t2.getQuality()) {
								staffList[i] = t2;
								staffList[j] = t1;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * After a three-key sort, beans with equal star, quality and level are adjacent, so this
		 * exchange pass reorders only within those groups, by ascending id in both directions;
		 * e.g. two 3-star, quality 2, level 10 staff with ids 42 and 17 end up as 17 then 42.
		 */
		private void orderByIds(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					StaffBean t1 = staffList[i];
					StaffBean t2 = staffList[j];
					if (t1.getStar() == t2.getStar() && t1.getQuality() == t2.getQuality()
							&& t1.getLevel() == t2.getLevel()) {
						if (t1.getId() > t2.getId()) {
							staffList[i] = t2;
							staffList[j] = t1;
						}
					}
				}
			}
		}

		/**
		 * Builds ceil(n / lineSum) rows; e.g. 14 staff give 2 full rows plus 1 for the remainder
		 * of 2, and the last row's bean[2..5] stay null and are skipped by drawing and taps.
		 */
		@Override
		public void initData() {
			super.clear();
			int lineCount = staffList.length / lineSum;
			int reserved = staffList.length % lineSum;
			lineCount = lineCount + (reserved == 0 ? 0 : 1);
			ArrayList<ListItem> items = new ArrayList<ListItem>();
			for (int i = 0; i < lineCount; i++) {
				StaffPickListItem item = new StaffPickListItem();
				item.bean = new StaffBean[lineSum];
				// Every rebuild starts with all flags false; orderKeepingPicks restores them
				// afterwards.
				item.selected = new boolean[lineSum];
				for (int j = lineSum * i; j < lineSum * (i + 1) && j < staffList.length; j++) {
					item.bean[j % lineSum] = staffList[j];
				}
				items.add(item);
			}
			// Row height is the card height, so each row holds one line of cards.
			setListItems(items, iconHeight, 1, true);
		}

		@Override
		public void paint(Graphics g, float dx, float dy) {
			super.paint(g, dx, dy);
			// With no rows, a placeholder is drawn at the list center.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		@Override
		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		/**
		 * Even values sort ascending and odd values descending, paired per key.
		 */
		public static final int STAFF_ORDER_STAR_ASC = 0;
		public static final int STAFF_ORDER_STAR_DESC = 1;
		public static final int STAFF_ORDER_LEVEL_ASC = 2;
		public static final int STAFF_ORDER_LEVEL_DESC = 3;
		public static final int STAFF_ORDER_QUALITY_ASC = 4;
		public static final int STAFF_ORDER_QUALITY_DESC = 5;
		public static final int STAFF_ORDER_ENERGY_ASC = 6;
		public static final int STAFF_ORDER_ENERGY_DESC = 7;

		/**
		 * Cell rectangle in list coordinates; e.g. col 2 starts at bounds.x + 2 * 160 + 5 =
		 * bounds.x + 325, and the y value moves with the row's position from listStart.
		 */
		public CollisionArea getStaffSelectArea(int line, int col) {
			float y = listStart + line * itemSize;
			CollisionArea c = new CollisionArea();
			c.x = bounds.x + iconWidth * col + 5;
			c.y = y;
			c.width = iconWidth;
			c.height = iconHeight;
			return c;
		}

		/**
		 * One grid row: up to lineSum beans, their multi-select flags, and the column currently
		 * under the finger.
		 */
		class StaffPickListItem extends ListItem {
			private float pressX;
			private float pressY;
			public StaffBean[] bean;
			private boolean[] selected;
			/**
			 * -1 means no card is pressed; it is set on press and cleared on every release.
			 */
			private int selectedIndex = -1;

			@Override
			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);
				int iconY = iconHeight / 2;
				int iconX = iconWidth / 2;
				// Card centers are dx + 80 + (i - 3) * 160, so columns 0 to 5 sit at dx - 400 to
				// dx + 400, centered on the row.
				for (int i = 0; i < bean.length; i++) {
					if (bean[i] == null)
						continue;

					float scale = 1.0f;
					// The pressed card is drawn at 90% as press feedback.
					if (selectedIndex == i) {
						scale = 0.9f;
					}
					// Energy sorts switch to the card face that shows energy and work type.
					if (orderType != STAFF_ORDER_ENERGY_DESC && orderType != STAFF_ORDER_ENERGY_ASC) {
						mm.drawStaffCardNormal(g, bean[i].getUserStaff(), false,
								dx + iconWidth / 2 + (i - lineSum / 2) * iconWidth, dy, scale,
								bean[i].getWorkTypeOnShow());
					} else {
						mm.drawStaffCardEnergyAndWorkType(g, bean[i], false,
								dx + iconWidth / 2 + (i - lineSum / 2) * iconWidth, dy, scale, bean[i].getWorkTypeOnShow());
					}
					if (bean[i].getWorkType() == UserStaff.TYPE_BORROWED) {
						// 借来的员工
						long initRemainTime = 86400000L;
						// Remaining borrow time is the borrow start plus 24 h (86400000 ms) minus
						// now; e.g. borrowed 20 h ago, it shows 04:00:00.
						long remainderTime = bean[i].getUserStaff().getBorrowTime() + initRemainTime - UserBean.getCurrTimeMM();

						mm.font.setSize(24);
						mm.font.setScale(scale);
						mm.font.drawBorderedStringWidth(g, Tool.mmToTimeHHMMSS(remainderTime, false),
								dx + iconWidth / 2 + (i - lineSum / 2) * iconWidth, dy + 30 * scale, 3,
								0x0, 0x00ff00, 2);
					}
					if (multiSelect) {
						if (bean[i].getWorkTypeOnShow() == 0 && bean[i].getUserStaff().getGiftSkill() >= 0) {
							// The badge offsets change with scale so the icon follows the shrunken
							// card.
							if (scale == 0.9f)
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g,
										dx + iconWidth - 35 + (i - lineSum / 2) * iconWidth, dy + 22, true, 0.5f * scale);
							else
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g,
										dx + iconWidth - 31 + (i - lineSum / 2) * iconWidth, dy + 25, true, 0.5f * scale);
						} else if (bean[i].getWorkTypeOnShow() == 7) {
							if (scale == 0.9f)
								mm.staffIconRect.getAction(2).getFrame(7).paintFrame(g,
										dx + iconWidth - 38 + (i - lineSum / 2) * iconWidth, dy + 24, true, scale);
							else
								mm.staffIconRect.getAction(2).getFrame(7).paintFrame(g,
										dx + iconWidth - 33 + (i - lineSum / 2) * iconWidth, dy + 26, true, scale);
						}
						// Check-box frame 5 when picked, 4 when not.
						ani.getAction(1).getFrame(selected[i] ? 5 : 4).paintFrame(g,
								dx + iconWidth / 2 + (i - (lineSum / 2)) * iconWidth, dy, true, scale);
					} else {
						if (bean[i].getWorkTypeOnShow() == 0) {
							if (scale == 0.9f)
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g,
										dx + iconWidth - 35 + (i - lineSum / 2) * iconWidth, dy + 63, true, 0.5f * scale);
							else
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g,
										dx + iconWidth - 31 + (i - lineSum / 2) * iconWidth, dy + 69, true, 0.5f * scale);
						}
					}
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;
				pressY = py;
				// Hit boxes are in row-local coordinates, hence the subtraction of the row center.
				for (int i = 0; i < uiArea.length; i++) {
					if (bean[i] == null)
						continue;
					if (uiArea[i].contains(pressX - centerX, pressY - centerY)) {
						if (multiSelect) {
							// Set even when the cap blocks the pick, so the card still shrinks;
							// the release step rechecks the cap.
							selectedIndex = i;
							if (!selected[i]) {
								// Picking is refused with a different sound once the cap is
								// reached; unpicking a picked card is always allowed.
								if (getSelectedSum() >= getMaxAvailable()) {
									SoundPlayer.play("dont_allow");
									continue;
								}
							}
							SoundPlayer.play("btn_bubble2");
						} else {
							selectedIndex = i;
							SoundPlayer.play("btn_bubble2");
						}
					}
				}
			}

			@Override
			public void pointerReleased(float px, float py, boolean click) {
				// Acts only on a release the list reports as a click, and only on the same card
				// that was pressed.
				if (click) {
					for (int i = 0; i < uiArea.length; i++) {
						if (bean[i] != null) {
							if (uiArea[i].contains(px - centerX, py - centerY)) {
								if (selectedIndex == i) {
									if (!multiSelect) {
										// Single-select returns that bean at once and hides the
										// panel; the break stops further cells from firing.
										dialog.callback.callback(bean[i]);
										dialog.hide(false);
										mm.setActionTriggered();
										break;
									} else {
										// Rechecks the cap, since other rows may have changed the
										// count; e.g. with max 3 and 3 picked, a fourth card stays
										// unpicked, while tapping a picked one drops the count to
										// 2.
										if (!selected[i]) {
											if (getSelectedSum() >= getMaxAvailable()) {
												continue;
											}
										}
										selected[i] = !selected[i];
									}
								}
							}
						}
					}
				}
				// Always cleared, so a press that ends on another card selects nothing.
				selectedIndex = -1;
			}
		}
	}
}
