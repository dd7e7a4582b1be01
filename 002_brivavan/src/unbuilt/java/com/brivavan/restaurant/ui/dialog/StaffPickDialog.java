/*
 * Runs a modal staff picker. It gathers the user's staff of the requested work types, drops
 * excluded staff and those below a minimum energy, and sorts them by one of eight star, level,
 * quality or energy orders. It then lays them out in rows of six cards inside a scrolling list.
 * Four order buttons re-sort the list, and a second tap on the active one flips it from descending
 * to ascending. Tapping a card passes its StaffBean to the panel's callback and hides the dialog.
 * Callers set the filters with setExcept, setMinEnergy and setTypeOnShow, then call orderStaffList
 * to build the rows before showing it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * Shares layout rectangles with its inner list. The area indices used are 0 background, 1 title, 5
 * list bounds, 6 list background, 7 close button and 8 to 11 the star, level, quality and energy
 * buttons.
 */
public class StaffPickDialog extends AbstractPanel {
	private String title = "";

	private MGC2MapManager mm;
	public Playerr ani;
	public StaffPickList list;

	/**
	 * Static, so it is loaded from the sprite once and reused by every later dialog instance.
	 */
	public static CollisionArea[] area;

	/**
	 * Set when a press lands on the close button. The release only closes the dialog if this is
	 * still true, so a press elsewhere that is dragged onto the button does nothing.
	 */
	private boolean closePressed;

	public StaffPickDialog(MGC2MapManager mm) {
		this.mm = mm;
		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);

		if (area == null) {
			// Action 3 frame 0 of the dialog sprite holds the dialog layout, and frame 2 holds the
			// per-card hit areas of one row.
			Frame f = ani.getAction(3).getFrame(0);
			area = f.getReformedCollisionAreas();
		}
		CollisionArea[] itemArea = ani.getAction(3).getFrame(2).getCollisionAreas();
		list = new StaffPickList(mm, this, itemArea, area[5]);
		// Starts the panel's appear animation with the bigPanel value kept by AbstractPanel.
		appear = bigPanel;
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Clears any title left from an earlier showing, so only the two-argument overload shows
		// one.
		title = "";
	}

	public void setVisible(boolean visible, String title) {
		super.setVisible(visible);
		this.title = title;
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// This local hides the selectedType field. The highlighted button follows the list's
		// current order, not the last pressed button, so a press that is never released does not
		// move the highlight.
		int selectedType = 0;
		if (list.orderType == StaffPickList.STAFF_ORDER_STAR_ASC || list.orderType == StaffPickList.STAFF_ORDER_STAR_DESC) {
			selectedType = 0;
		} else if (list.orderType == StaffPickList.STAFF_ORDER_LEVEL_ASC || list.orderType == StaffPickList.STAFF_ORDER_LEVEL_DESC) {
			selectedType = 1;
		} else if (list.orderType == StaffPickList.STAFF_ORDER_QUALITY_ASC || list.orderType == StaffPickList.STAFF_ORDER_QUALITY_DESC) {
			selectedType = 2;
		} else if (list.orderType == StaffPickList.STAFF_ORDER_ENERGY_ASC || list.orderType == StaffPickList.STAFF_ORDER_ENERGY_DESC) {
			selectedType = 3;
		}

		// background
		ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

		// title
		if (title != null && !title.equals("") && !isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, title, area[1].x + offx, area[1].centerY() + offy+3, 6, 0x5a0808, 0xfffd00, 0xFF7900, 3, true);
		}

		// Lan.TYPE 2 gets the smaller 24 size for the button labels, and every other value gets
		// 30.
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(30);
		}
		for (int i = 0; i < 4; ++i) {
			// button
			ani.getAction(2).getFrame(i + (selectedType == i ? 0 : 4)).paintFrame(g, area[i + 8]);

			// text
			mm.font.drawString(g, Lan.combine[3][i], area[i + 8].centerX() + 15, area[i + 8].centerY(), 3, 0);
		}

		// list bg
		ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + offx, area[6].centerY() + offy, area[6].width, area[6].height);

		// close button
		ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + offx, area[7].centerY() + offy, closePressed ? 0.9f : 1f);

		// list
		list.paint(g, offx, offy);

		// reset
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite and the list, which frees its own sprite. The dialog cannot be used
	 * after this.
	 */
	public void clear() {
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (list != null) {
			list.clear();
			list = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		// The list always sees the press first, so card presses and scrolling work whatever the
		// buttons do.
		list.pointerPressed(x, y);
		if (area[8].contains(x, y)) {
			// Records which order button was pressed. The re-sort waits for a release on that same
			// button in pointerReleased.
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
		} else if (area[7].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		// Always reports the event as handled, so touches never pass through the modal dialog.
		return true;
	}

	/**
	 * Index of the pressed order button: 0 star, 1 level, 2 quality, 3 energy
	 */
	public int selectedType;

	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		if (area[8].contains(x, y) && selectedType == 0) {
			// 1 is STAFF_ORDER_STAR_DESC. Any other current order switches to star descending, and
			// a repeat tap toggles to ascending. The level, quality and energy branches below
			// compare with 3, 5 and 7 in the same way.
			if (list.orderType != 1) {
				list.orderStaffList(StaffPickList.STAFF_ORDER_STAR_DESC);
			} else {
				list.orderStaffList(StaffPickList.STAFF_ORDER_STAR_ASC);
			}
			// Scrolls back to the first row after re-sorting.
			list.toBegin();
		} else if (area[9].contains(x, y) && selectedType == 1) {
			if (list.orderType != 3) {
				list.orderStaffList(StaffPickList.STAFF_ORDER_LEVEL_DESC);
			} else {
				list.orderStaffList(StaffPickList.STAFF_ORDER_LEVEL_ASC);
			}
			list.toBegin();
		} else if (area[10].contains(x, y) && selectedType == 2) {
			if (list.orderType != 5) {
				list.orderStaffList(StaffPickList.STAFF_ORDER_QUALITY_DESC);
			} else {
				list.orderStaffList(StaffPickList.STAFF_ORDER_QUALITY_ASC);
			}
			list.toBegin();
		} else if (area[11].contains(x, y) && selectedType == 3) {
			if (list.orderType != 7) {
				list.orderStaffList(StaffPickList.STAFF_ORDER_ENERGY_DESC);
			} else {
				list.orderStaffList(StaffPickList.STAFF_ORDER_ENERGY_ASC);
			}
			list.toBegin();
		} else if (area[7].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(false);
		}
		// Reset on every release, so a later press must set it again. selectedType is left as it
		// was.
		closePressed = false;
		return true;
	}

	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}

	public void orderStaffList() {
		// Rebuilds the rows with the current order, for example after the filters change.
		list.orderStaffList(list.orderType);
	}

	public void orderStaffList(int orderType) {
		list.orderStaffList(orderType);
	}

	public void setExcept(ArrayList<StaffBean> exceptStaffs) {
		list.setExcept(exceptStaffs);
	}

	public void addExcept(StaffBean bean) {
		list.addExcept(bean);
	}

	public void setMinEnergy(int energy) {
		list.setMinEnergy(energy);
	}

	/**
	 * Replaces the set of work types to list. Duplicate values are ignored by addType, and the
	 * rows only change at the next orderStaffList call.
	 */
	public void setTypeOnShow(int... type) {
		list.clearType();
		for (int i = 0; i < type.length; ++i) {
			list.addType(type[i]);
		}
	}

	/**
	 * Scrolling list of staff cards, six per row. It keeps the current order, the exclusion list,
	 * the minimum energy and the requested work types, and rebuilds its rows from the user data on
	 * each orderStaffList call.
	 */
	public class StaffPickList extends List {

		/**
		 * Order codes come in pairs. An even value is ascending and the next odd value is
		 * descending for the same key, which is what the dialog's toggle logic relies on.
		 */
		public static final int STAFF_ORDER_STAR_ASC = 0;
		public static final int STAFF_ORDER_STAR_DESC = 1;
		public static final int STAFF_ORDER_LEVEL_ASC = 2;
		public static final int STAFF_ORDER_LEVEL_DESC = 3;
		public static final int STAFF_ORDER_QUALITY_ASC = 4;
		public static final int STAFF_ORDER_QUALITY_DESC = 5;
		public static final int STAFF_ORDER_ENERGY_ASC = 6;
		public static final int STAFF_ORDER_ENERGY_DESC = 7;

		public MGC2MapManager mm;
		public StaffPickDialog dialog;
		public Playerr ani;

		/**
		 * Staff currently shown, in display order. It is only replaced when at least one staff
		 * member is eligible.
		 */
		public StaffBean[] staffList;

		/**
		 * Card size in pixels. It is also the horizontal step between cards in a row and the
		 * height passed to setListItems.
		 */
		public int iconWidth = 160;
		public int iconHeight = 198;

		/**
		 * 星级、等级、品质
		 */
		public int orderType = STAFF_ORDER_STAR_DESC;
		private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();
		private int minEnergy = 0;
		private ArrayList<Integer> staffTypes = new ArrayList<Integer>();

		/**
		 * Cards per row. It sets the array size of each row item and the column offsets in
		 * drawItem.
		 */
		private int lineSum = 6;

		public StaffPickList(MGC2MapManager mm, StaffPickDialog dialog, CollisionArea[] itemArea, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.dialog = dialog;
			this.ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			// uiArea holds the card hit areas of one row, relative to the row's centre.
			uiArea = itemArea;
		}

		public void setExcept(ArrayList<StaffBean> exceptStaffs) {
			// Copies the elements into the list's own ArrayList, so later changes to the caller's
			// list are not seen. A null argument just clears the exclusions.
			this.exceptStaffs.clear();
			if (exceptStaffs != null) {
				for (int i = 0; i < exceptStaffs.size(); ++i) {
					this.exceptStaffs.add(exceptStaffs.get(i));
				}
			}
		}

		public void addExcept(StaffBean bean) {
			if (bean != null) {
				exceptStaffs.add(bean);
			}
		}

		public void setMinEnergy(int energy) {
			this.minEnergy = energy;
		}

		public void addType(int type) {
			// Linear scan that keeps staffTypes free of duplicates, so no type's staff is fetched
			// twice in orderStaffList.
			for (int i = 0; i < staffTypes.size(); ++i) {
				if (staffTypes.get(i) == type)
					return;
			}
			staffTypes.add(type);
		}

		public void clearType() {
			staffTypes.clear();
		}

		/**
		 * Stores the order even when nothing is eligible, so the buttons show it. It fetches staff
		 * per type with minEnergy, counts those not excluded, then fills an array of exactly that
		 * size, sorts it and rebuilds the rows. With no eligible staff the list is emptied and
		 * paint shows the empty placeholder.
		 */
		public void orderStaffList(int type) {
			this.orderType = type;

			int exceptSize = 0;
			if (exceptStaffs != null) {
				exceptSize = exceptStaffs.size();
			}

			int i;
			ArrayList<StaffBean> temp = new ArrayList<StaffBean>();
			for (i = 0; i < staffTypes.size(); ++i) {
				int staffType = staffTypes.get(i);
				ArrayList<StaffBean> t;
				// type 9 holds borrowed staff
				if (staffType == 9) {
					// Type 9 is fetched from the borrowed-staff list, and all other types from the
					// user's own staff list.
					t = mm.user.getBorrowedStaffList(staffType, minEnergy);
				} else {
					t = mm.user.getStaffList(staffType, minEnergy);
				}
				temp.addAll(t);
			}
			int eligible = 0;
			for (i = 0; i < temp.size(); i++) {
				if (exceptStaffs != null && !Tool.contains(exceptStaffs, temp.get(i))) {
					eligible++;
				}
			}
			// For example, 5 fetched staff with 2 excluded gives eligible 3 and a 3-slot array.
			// The fill loop applies the same test, so the slots are filled in fetch order before
			// sorting.
			if (eligible > 0) {
				// The array is sized to the staff in temp that are not excluded. The index guard
				// stops writing once it is full.
				staffList = new StaffBean[eligible];

				int index = 0;
				for (i = 0; i < temp.size(); i++) {
					StaffBean bean = temp.get(i);
					if (exceptStaffs != null && !Tool.contains(exceptStaffs, bean)) {
						if (index < staffList.length) {
							staffList[index] = bean;
							index++;
						}
					}
				}

				if (type == StaffPickList.STAFF_ORDER_STAR_ASC) {
					starOrderAsc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_STAR_DESC) {
					starOrderDesc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_LEVEL_ASC) {
					levelOrderAsc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_LEVEL_DESC) {
					levelOrderDesc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_QUALITY_ASC) {
					qualityOrderAsc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_QUALITY_DESC) {
					qualityOrderDesc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_ENERGY_ASC) {
					energyOrderAsc(staffList);
				} else if (type == StaffPickList.STAFF_ORDER_ENERGY_DESC) {
					energyOrderDesc(staffList);
				}
				initData();
			} else {
				super.clear();
			}
		}

		/**
		 * In-place exchange sort by energy with no tie-break, and unlike the other orders it does
		 * not call orderByIds.
		 */
		private void energyOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getEnergy() > b1.getEnergy()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
		}

		private void energyOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getEnergy() < b1.getEnergy()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
		}

		/**
		 * In-place exchange sort, O(n²). For each position i it swaps in any later entry that
		 * belongs earlier by star, then quality, then level, all ascending.
		 */
		private void starOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getStar() > b1.getStar()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getStar() == b1.getStar()) {
						if (b0.getQuality() > b1.getQuality()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getQuality() == b1.getQuality()) {
							if (b0.getLevel() > b1.getLevel()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			// Entries equal on star, quality and level are then put in ascending id order, so the
			// order is repeatable between rebuilds.
			orderByIds(staffList);
		}

		/**
		 * Same exchange sort as starOrderAsc with every comparison reversed: star, then quality,
		 * then level, all descending.
		 */
		private void starOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getStar() < b1.getStar()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getStar() == b1.getStar()) {
						if (b0.getQuality() < b1.getQuality()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getQuality() == b1.getQuality()) {
							if (b0.getLevel() < b1.getLevel()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Primary key quality, then star, then level, all ascending.
		 */
		private void qualityOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getQuality() > b1.getQuality()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getQuality() == b1.getQuality()) {
						if (b0.getStar() > b1.getStar()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getStar() == b1.getStar()) {
							if (b0.getLevel() > b1.getLevel()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Quality, then star, then level, all descending.
		 */
		private void qualityOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getQuality() < b1.getQuality()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getQuality() == b1.getQuality()) {
						if (b0.getStar() < b1.getStar()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getStar() == b1.getStar()) {
							if (b0.getLevel() < b1.getLevel()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Primary key level, then star, then quality, all ascending.
		 */
		private void levelOrderAsc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getLevel() > b1.getLevel()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getLevel() == b1.getLevel()) {
						if (b0.getStar() > b1.getStar()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getStar() == b1.getStar()) {
							if (b0.getQuality() > b1.getQuality()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Level, then star, then quality, all descending.
		 */
		private void levelOrderDesc(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];

					if (b0.getLevel() < b1.getLevel()) {
						// 交换两个员工的位置
						staffList[i] = b1;
						staffList[j] = b0;
					} else if (b0.getLevel() == b1.getLevel()) {
						if (b0.getStar() < b1.getStar()) {
							// 交换两个员工的位置
							staffList[i] = b1;
							staffList[j] = b0;
						} else if (b0.getStar() == b1.getStar()) {
							if (b0.getQuality() < b1.getQuality()) {
								// 交换两个员工的位置
								staffList[i] = b1;
								staffList[j] = b0;
							}
						}
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Exchange sort that only swaps entries equal on star, quality and level and out of
		 * ascending id order. Entries with any difference in those three keys are never swapped
		 * here.
		 */
		private void orderByIds(StaffBean[] staffList) {
			for (int i = 0; i < staffList.length; ++i) {
				for (int j = i + 1; j < staffList.length; ++j) {
					StaffBean b0 = staffList[i];
					StaffBean b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() == b1.getQuality() && b0.getLevel() == b1.getLevel()) {
						if (b0.getId() > b1.getId()) {
							staffList[i] = b1;
							staffList[j] = b0;
						}
					}
				}
			}
		}

		/**
		 * One row of up to lineSum cards. Empty slots in the last row stay null and are skipped
		 * when drawing and hit-testing.
		 */
		class StaffPickListItem extends ListItem {
			public StaffBean[] bean;
			private float pressX, pressY;

			/**
			 * Index of the card being pressed, or -1. It shrinks the card while held and must
			 * match on release before the pick is accepted.
			 */
			private int selectedIndex = -1;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				int i = iconHeight / 2 - iconWidth / 2;

				for (int k = 0; k < bean.length; k++) {
					if (bean[k] != null) {
						float scale = 1f;
						if (selectedIndex == k) {
							scale = 0.9f;
						}
						if (orderType != StaffPickList.STAFF_ORDER_ENERGY_ASC && orderType != StaffPickList.STAFF_ORDER_ENERGY_DESC) {
							// Card centres sit at iconWidth/2 + x + (k - 3) * iconWidth. With
							// iconWidth 160 that gives x - 400 for k 0 up to x + 400 for k 5,
							// spaced 160 apart.
							mm.drawStaffCardNormal(g, bean[k].getUserStaff(), false, iconWidth / 2 + x + (k - lineSum / 2) * iconWidth, y, scale, bean[k]
									.getWorkTypeOnShow());
						} else {
							mm.drawStaffCardEnergyAndWorkType(g, bean[k], false, iconWidth / 2 + x + (k - lineSum / 2) * iconWidth, y, scale, bean[k]
									.getWorkTypeOnShow());
						}

						// borrowed staff: show the time left
						if (bean[k].getWorkType() == 9) {
							long timeRemain = bean[k].getUserStaff().getBorrowTime() + 86400000L - UserBean.getCurrTimeMM();
							mm.font.setSize(24);
							mm.font.setScale(scale);
							mm.font.drawBorderedStringWidth(g, Tool.mmToTimeHHMMSS(timeRemain, false), iconWidth / 2 + x + (k - lineSum / 2) * iconWidth, y
									+ 30f * scale, 3, 0x000000, 0x00ff00, 2);
						}

						if (bean[k].getWorkTypeOnShow() == 0) {
							// The held card is drawn at scale 0.9, so the gift-skill badge moves
							// to offsets -35 and +63 instead of -31 and +69 to stay on the
							// shrunken card.
							if (scale == 0.9f) {
								mm.lanRes.getAction(15).getFrame(bean[k].getUserStaff().getGiftSkill()).paintFrame(g, iconWidth + x - 35 + (k - lineSum / 2)
										* iconWidth, y + 63, true, 0.5f * scale);
							} else {
								mm.lanRes.getAction(15).getFrame(bean[k].getUserStaff().getGiftSkill()).paintFrame(g, iconWidth + x - 31 + (k - lineSum / 2)
										* iconWidth, y + 69, true, 0.5f * scale);
							}
						}
					}
				}
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				for (int i = 0; i < uiArea.length; i++) {
					// Hit areas are relative to the row centre, so the touch point is shifted by
					// centerX and centerY first. If hit areas overlap, the last match wins.
					if (bean[i] != null && uiArea[i].contains(x - centerX, y - centerY)) {
						selectedIndex = i;
						SoundPlayer.play("btn_bubble2");
					}
				}
			}

			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Only acts when the base list reports a completed tap, and only on the same card
				// pressed. The callback gets the bean before the dialog hides.
				if (actionPerformed) {
					for (int i = 0; i < uiArea.length; i++) {
						if (bean[i] != null && uiArea[i].contains(x - centerX, y - centerY) && selectedIndex == i) {
							((StaffPickDialog) dialog).callback.callback(bean[i]);
							dialog.hide(false);
							mm.setActionTriggered();
							break;
						}
					}
				}

				selectedIndex = -1;
			}
		}

		public void initData() {
			super.clear();
			// Number of rows rounded up. For example, 14 staff gives 14/6 = 2 rows plus 1 for the
			// remainder, so 3 rows, and the last holds staff 12 and 13 in slots 0 and 1.
			int sum = staffList.length / lineSum + (staffList.length % lineSum != 0 ? 1 : 0);
			ArrayList<StaffPickListItem> items = new ArrayList<StaffPickListItem>();

			for (int i = 0; i < sum; i++) {
				StaffPickListItem item = new StaffPickListItem();
				item.bean = new StaffBean[lineSum];
				for (int j = i * lineSum; j < (i + 1) * lineSum && j < staffList.length; j++) {
					// j % lineSum maps each staff index onto its slot within the row.
					item.bean[j % lineSum] = staffList[j];
				}
				items.add(item);
			}

			setListItems(items, iconHeight, 1, true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// With no rows, frame 3 of lanRes action 28 is drawn at the list centre as the
			// empty-list image.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		/**
		 * Returns a fresh screen rectangle for card id in row itemId. It starts at listStart plus
		 * itemId times itemSize vertically, and at bounds.x plus id card widths plus 5
		 * horizontally.
		 */
		public CollisionArea getStaffSelectArea(int itemId, int id) {
			float start = listStart + 0 + itemId * itemSize;

			CollisionArea area = new CollisionArea();
			area.x = bounds.x + iconWidth * id + 5;
			area.y = start;
			area.width = iconWidth;
			area.height = iconHeight;
			return area;
		}
	}
}
