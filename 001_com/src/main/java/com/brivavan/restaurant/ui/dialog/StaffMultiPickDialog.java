/*
 * Shows a picker where the player ticks staff cards on one tab and experience-book copies on the
 * other, then returns the chosen objects through the panel's callback. The dialog owns two
 * StaffMultiPickList instances built from the same sprite layout. list0 holds staff: it is filled
 * by orderStaffList, which needs mainCard set first. list1 holds books and is rebuilt by initData
 * on every setVisible and on each switch to the book tab. Both lists share one cap, ten minus the
 * current food count, which each row checks when a slot is ticked. Buttons act on press followed
 * by release inside the same area: OK gathers ticked slots from both lists, and Auto takes filled
 * slots in display order up to the cap.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffMultiPickDialog extends AbstractPanel {

	/**
	 * Shared manager that supplies fonts, button sprites, user data and the food list whose size
	 * sets the pick cap.
	 */
	private MGC2MapManager mm;

	/**
	 * Sprite for the dialog: action 3 frame 1 gives the layout areas, frame 2 the per-slot hit
	 * boxes, and actions 1 and 2 the panel, close and sort-button graphics.
	 */
	public Playerr ani;
	/**
	 * Layout areas used by index: 0 background, 1 tab strip, 5 list bounds, 6 inner panel, 7
	 * close, 8 to 11 the four sort buttons, 12 OK, 13 counter text, 14 Auto.
	 */
	public CollisionArea[] area;
	/**
	 * Each flag is set when a press lands on close, OK or Auto and is cleared at the end of every
	 * release, so a button fires only when both press and release land on it.
	 */
	private boolean okPressed, closePressed, autoPressed;
	/**
	 * list0 shows staff cards and list1 shows book copies; each keeps its own tick state in its
	 * rows.
	 */
	public StaffMultiPickList list0,list1;
	private HTab tab;
	/**
	 * Index of the sort button last pressed on the staff tab; a release sorts only if it lands on
	 * that same button, and the book tab draws its highlight from this value.
	 */
	public int selectedType;
	/**
	 * Card against which same-template copies are grouped in list0; it must be set before list0
	 * builds rows, because initData reads its id.
	 */
	public StaffBean mainCard;

	public StaffMultiPickDialog(MGC2MapManager mm) {
		this.mm = mm;

		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		// Both lists share uiArea as slot hit boxes and area[5] as bounds, and differ only in
		// showBook.
		area = ani.getAction(3).getFrame(1).getReformedCollisionAreas();
		CollisionArea[] uiArea = ani.getAction(3).getFrame(2).getCollisionAreas();
		list0 = new StaffMultiPickList(mm, this, uiArea, area[5], false);
		list1 = new StaffMultiPickList(mm, this, uiArea, area[5], true);
		
		tab = new HTab(mm, area[1]);
		tab.setContent(new String[] { Lan.combine[1][3], Lan.itemName[31]}, null);
		tab.showAllTabContent(true);
		// Switching to the book tab rebuilds list1 from storage; new rows get fresh selected
		// arrays, so any book ticks made earlier are dropped.
		tab.setOnChanged(new Callback() {
			@Override
			public void callback(int tabPressed) {
				if(tabPressed == 1) {
					list1.initData();
				}
			}
		});
		
		appear = bigPanel;
	}

	/**
	 * Runs for show and hide alike: both lists get toBegin and list1 is rebuilt, so book ticks are
	 * not carried over to the next opening.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		list0.toBegin();
		list1.toBegin();
		list1.initData();
	}

	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

		tab.paint(g,offsetX,offsetY);
		// Staff tab: the highlighted sort button follows list0.orderType, mapping each asc/desc
		// pair to one button (star 0, level 1, quality 2, energy 3).
		if(tab.currTab0==0){
			int tabPressed = 0;
			if (list0.orderType == StaffMultiPickList.STAFF_ORDER_STAR_ASC || list0.orderType == StaffMultiPickList.STAFF_ORDER_STAR_DESC) {
				tabPressed = 0;
			} else if (list0.orderType == StaffMultiPickList.STAFF_ORDER_LEVEL_DESC || list0.orderType == StaffMultiPickList.STAFF_ORDER_LEVEL_ASC) {
				tabPressed = 1;
			} else if (list0.orderType == StaffMultiPickList.STAFF_ORDER_QUALITY_DESC || list0.orderType == StaffMultiPickList.STAFF_ORDER_QUALITY_ASC) {
				tabPressed = 2;
			} else if (list0.orderType == StaffMultiPickList.STAFF_ORDER_ENERGY_DESC || list0.orderType == StaffMultiPickList.STAFF_ORDER_ENERGY_ASC) {
				tabPressed = 3;
			}
			// Sort labels use font size 24 when Lan.TYPE is 2, and 30 otherwise.
			if (Lan.TYPE == 2) mm.font.setSize(24);
			else mm.font.setSize(30);
			for (int i = 0; i < 4; i++) {
				int index = 0;
				if (tabPressed == i) {
					index = 0;
				} else {
					index = 4;
				}
				// Highlighted buttons use frames 0 to 3 and plain ones frames 4 to 7, offset by
				// the button index; with tabPressed 1, button 1 draws frame 1 and the others draw
				// frames 4, 6 and 7.
				ani.getAction(2).getFrame(index+i).paintFrame(g, area[8 + i]);
				mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
			}
			ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + offsetX, area[6].centerY() + offsetY, area[6].width, area[6].height);
			// The close icon is drawn at 0.9 scale while it is held.
			ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + offsetX, area[7].centerY() + offsetY,closePressed ? 0.9f : 1.0f);
			list0.paint(g, offsetX, offsetY);

			mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
			mm.font.setSize(28);
			// The label sits 8 pixels higher while the button is up and moves down onto the face
			// while it is pressed.
			mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX()+30, area[12].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

			mm.button.getAction(4).frames[autoPressed ? 1 : 0].paintFrame(g, area[14]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.common[22][2], area[14].centerX(), area[14].centerY() + (autoPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER,0x935400,0xffffff,2);

			// The counter replaces {0} with ticked/cap; for example, 3 ticks with 4 foods gives
			// 3/6.
			mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum() + "/" + getMaxAvailable()), area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER, 0);
		}else{
			if (Lan.TYPE == 2) mm.font.setSize(24);
			else mm.font.setSize(30);
			for (int i = 0; i < 4; i++) {
				int index = 0;
				if (selectedType == i) {
					index = 0;
				} else {
					index = 4;
				}
				ani.getAction(2).getFrame(index+i).paintFrame(g, area[8 + i]);
				mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
			}
			ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + offsetX, area[6].centerY() + offsetY, area[6].width, area[6].height);
			ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + offsetX, area[7].centerY() + offsetY,closePressed ? 0.9f : 1.0f);
			list1.paint(g, offsetX, offsetY);

			mm.button.getAction(24).frames[okPressed ? 1 : 0].paintFrame(g, area[12]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX()+30, area[12].centerY() + (okPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

			mm.button.getAction(4).frames[autoPressed ? 1 : 0].paintFrame(g, area[14]);
			mm.font.setSize(28);

			mm.font.drawBorderedStringWidth(g, Lan.common[22][2], area[14].centerX(), area[14].centerY() + (autoPressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER,0x935400,0xffffff,2);

			mm.font.drawString(g, Lan.common[22][0].replace("{0}", getSelectedSum() + "/" + getMaxAvailable()), area[13].x, area[13].centerY(), Graphics.LEFT | Graphics.VCENTER, 0);
		
		}
		// Restores white colour and the default transform so later drawing does not inherit this
		// dialog's state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	/**
	 * Counts ticks across both lists, including the tab not shown, and skips separator rows by
	 * type check; this is the number compared with getMaxAvailable.
	 */
	public int getSelectedSum() {
		int sum = 0;
		for (int i = 0; i < list0.items.size(); i++) {
			if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
				StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					if (item.selected[j])
						sum++;
				}
			}
		}

		for (int i = 0; i < list1.items.size(); i++) {
			if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
				StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
				for (int j = 0; j < item.selected.length; j++) {
					if (item.selected[j])
						sum++;
				}
			}
		}
		return sum;
	}

	/**
	 * The cap is ten minus the food count, so 7 foods leave 3. With ten or more foods the cap is
	 * zero or less: no new tick is allowed, and Auto returns an empty list.
	 */
	public int getMaxAvailable() {
		return 10 - mm.food.size();
	}

	/**
	 * Releases the dialog sprite and both lists and nulls them; paint and pointer calls
	 * dereference these fields afterwards, so call this only once the dialog is finished.
	 */
	public void clear() {
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (list0 != null) {
			list0.clear();
			list0 = null;
		}
		if (list1 != null) {
			list1.clear();
			list1 = null;
		}
	}

	/**
	 * A press only records intent. It forwards to the visible list, then sets the flag or
	 * selectedType of the first matching control and plays a sound; the effect happens on release.
	 * Returns true.
	 */
	public boolean pointerPressed(float x, float y) {
		tab.pointerPressed(x, y);
		if (tab.currTab0 == 0) {
			// The list receives the press before the buttons are tested, so a press can reach
			// both.
			list0.pointerPressed(x, y);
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
			} else if (area[7].contains(x, y)) {
				closePressed = true;
				SoundPlayer.play("btn_close");
			} else if (area[12].contains(x, y)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (area[14].contains(x, y)) {
				autoPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}else{
			list1.pointerPressed(x, y);
			if (area[7].contains(x, y)) {
				closePressed = true;
				SoundPlayer.play("btn_close");
			} else if (area[12].contains(x, y)) {
				okPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (area[14].contains(x, y)) {
				autoPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		return true;
	}

	/**
	 * A control acts only when the release lands on the control marked at press; every press flag
	 * is cleared before returning true.
	 */
	public boolean pointerReleased(float x, float y) {
		tab.pointerReleased(x, y);
		if(tab.currTab0==0){
			list0.pointerReleased(x, y);
			if (area[8].contains(x, y) && selectedType == 0) {
				// Each sort button applies only the ascending variant of its key, then calls
				// toBegin on the list.
				list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_STAR_ASC);
				list0.toBegin();
			} else if (area[9].contains(x, y) && selectedType == 1) {
				list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_LEVEL_ASC);
				list0.toBegin();
			} else if (area[10].contains(x, y) && selectedType == 2) {
				list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_QUALITY_ASC);
				list0.toBegin();
			} else if (area[11].contains(x, y) && selectedType == 3) {
				list0.orderStaffList(StaffMultiPickList.STAFF_ORDER_ENERGY_ASC);
				list0.toBegin();
			} else if (area[7].contains(x, y) && closePressed) {
				// Close hides the dialog without invoking the callback, so nothing is returned.
				hide(false);
			} else if (area[12].contains(x, y) && okPressed) {
				// OK puts the ticked slots of list0 and then list1 into one list, in row and slot
				// order; a staff bean in a slot takes priority over a storage item.
				ArrayList<Object> rlt = new ArrayList<Object>();
				for (int i = 0; i < list0.items.size(); i++) {
					if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
						for (int j = 0; j < item.selected.length; j++) {
							if (item.selected[j]) {
								if (item.bean[j] != null) {
									rlt.add(item.bean[j]);
								} else if (item.itemBean[j] != null) {
									rlt.add(item.itemBean[j]);
								}
							}
						}
					}
				}
				
				for (int i = 0; i < list1.items.size(); i++) {
					if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
						for (int j = 0; j < item.selected.length; j++) {
							if (item.selected[j]) {
								if (item.bean[j] != null) {
									rlt.add(item.bean[j]);
								} else if (item.itemBean[j] != null) {
									rlt.add(item.itemBean[j]);
								}
							}
						}
					}
				}
				
				// The callback is cleared after one use, so a later confirm returns nothing until
				// a new callback is set.
				if (callback != null) {
					callback.callback(rlt);
					callback = null;
				}
				mm.setActionTriggered();
				hide(false);
			} else if (area[14].contains(x, y) && autoPressed) {
				// Auto ignores ticks. It takes every filled slot of list0 in display order,
				// same-card rows included, and stops once the room from getMaxAvailable is filled.
				ArrayList<Object> rlt = new ArrayList<Object>();
				// For example, a cap of 3 over a full first row yields that row's first three
				// slots, ticked or not.
				int max = getMaxAvailable();
				for (int i = 0; i < list0.items.size(); i++) {
					if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
						for (int j = 0; j < item.selected.length && rlt.size() < max; j++) {
							if (item.bean[j] != null) {
								rlt.add(item.bean[j]);
							} else if (item.itemBean[j] != null) {
								rlt.add(item.itemBean[j]);
							}

							if (rlt.size() >= max) {
								break;
							}
						}
					}
					// This outer break ends the row scan as soon as the cap is met.
					if (rlt.size() >= max) {
						break;
					}
				}
				if (callback != null) {
					callback.callback(rlt);
					callback = null;
				}
				mm.setActionTriggered();
				hide(false);
			}
		}else{
			list1.pointerReleased(x, y);
			// The book tab handles only close, OK and Auto; sort-button releases are ignored here.
			if (area[7].contains(x, y) && closePressed) {
				hide(false);
			} else if (area[12].contains(x, y) && okPressed) {
				// OK on this tab still collects list0 ticks first, so staff ticked before
				// switching tabs are returned together with the books.
				ArrayList<Object> rlt = new ArrayList<Object>();
				for (int i = 0; i < list0.items.size(); i++) {
					if (list0.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list0.items.get(i);
						for (int j = 0; j < item.selected.length; j++) {
							if (item.selected[j]) {
								if (item.bean[j] != null) {
									rlt.add(item.bean[j]);
								} else if (item.itemBean[j] != null) {
									rlt.add(item.itemBean[j]);
								}
							}
						}
					}
				}
				
				for (int i = 0; i < list1.items.size(); i++) {
					if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
						for (int j = 0; j < item.selected.length; j++) {
							if (item.selected[j]) {
								if (item.bean[j] != null) {
									rlt.add(item.bean[j]);
								} else if (item.itemBean[j] != null) {
									rlt.add(item.itemBean[j]);
								}
							}
						}
					}
				}
				
				if (callback != null) {
					callback.callback(rlt);
					callback = null;
				}
				mm.setActionTriggered();
				hide(false);
			} else if (area[14].contains(x, y) && autoPressed) {
				// Same as the staff-tab auto pick, but over list1, so it returns book entries up
				// to the room left.
				ArrayList<Object> rlt = new ArrayList<Object>();
				// For example, a cap of 2 returns the first two book copies in id order, because
				// list1 rows are filled in ascending id.
				int max = getMaxAvailable();
				for (int i = 0; i < list1.items.size(); i++) {
					if (list1.items.get(i) instanceof StaffMultiPickList.StaffMultiPickListItem) {
						StaffMultiPickList.StaffMultiPickListItem item = (StaffMultiPickList.StaffMultiPickListItem) list1.items.get(i);
						for (int j = 0; j < item.selected.length && rlt.size() < max; j++) {
							if (item.bean[j] != null) {
								rlt.add(item.bean[j]);
							} else if (item.itemBean[j] != null) {
								rlt.add(item.itemBean[j]);
							}

							if (rlt.size() >= max) {
								break;
							}
						}
					}
					if (rlt.size() >= max) {
						break;
					}
				}
				if (callback != null) {
					callback.callback(rlt);
					callback = null;
				}
				mm.setActionTriggered();
				hide(false);
			}
		}
		okPressed = false;
		closePressed = false;
		autoPressed = false;
		return true;
	}

	/**
	 * Drags go only to the list on the visible tab.
	 */
	public boolean pointerDragged(float x, float y) {
		if(tab.currTab0==0){
			list0.pointerDragged(x, y);
		}else{
			list1.pointerDragged(x, y);
		}
		return true;
	}

	/**
	 * 对List中的员工排序
	 */
	public void orderStaffList() {
		// Re-fetches and re-sorts list0 with its current key, which also rebuilds its rows and
		// clears their ticks; appearIndex is then reset to 0.
		list0.orderStaffList(list0.orderType);
		appearIndex = 0;
	}

	/**
	 * Both lists receive the same except lists. list0 uses the staff excepts when fetching and
	 * list1 uses the book excepts to reduce copies, each at its next rebuild.
	 */
	public void setExcept(ArrayList<StaffBean> except, ArrayList<StorageItem> itemBeans) {
		list0.setExcept(except, itemBeans);
		list1.setExcept(except, itemBeans);

	}

	/**
	 * 在已有的except之外，再追加一个不显示的员工
	 * 
	 * @param staffBean
	 */
	public void addExcept(StaffBean staffBean) {
		// Only list0 receives the extra except, and it applies at the next orderStaffList.
		list0.addExcept(staffBean);
	}

	public void setMinEnergy(int energy) {
		// Only list0 uses this value; it is passed to the staff fetch on the next orderStaffList.
		list0.setMinEnergy(energy);
	}

	public void setMainCard(StaffBean mainCard) {
		// Takes effect only when list0 next builds its rows; existing rows keep their grouping.
		this.mainCard = mainCard;
	}

	/**
	 * Scrolling grid of six-slot rows with a tick per slot. In staff mode, rows come from
	 * staffList and are split into copies of mainCard, a separator, then the remaining staff. In
	 * book mode, rows come from storage entries expanded to one slot per copy and sorted by id.
	 */
	public class StaffMultiPickList extends List {

		public static final int STAFF_ORDER_STAR_ASC = 0;// 按星数：星数少的在前。次序
		public static final int STAFF_ORDER_STAR_DESC = 1;// 按星数：星数大的在前。
		public static final int STAFF_ORDER_LEVEL_ASC = 2;// 按等级：等级低的在前。
		public static final int STAFF_ORDER_LEVEL_DESC = 3;// 按等级：等级高的在前。
		public static final int STAFF_ORDER_QUALITY_ASC = 4;// 按资质：资质低的在前。
		public static final int STAFF_ORDER_QUALITY_DESC = 5;// 按资质：资质高的在前。
		public static final int STAFF_ORDER_ENERGY_ASC = 6;// 按体力：体力少的在前。
		public static final int STAFF_ORDER_ENERGY_DESC = 7;// 按体力：体力多的在前。

		/**
		 * Number of rows of non-copy staff in staff mode; set to zero in book mode.
		 */
		private int staffLineTotal;
		/**
		 * Number of book rows in book mode; set to zero in staff mode.
		 */
		private int bookLineTotal;
		/**
		 * Filtered and sorted staff that initData lays out in staff mode; stays null until the
		 * first orderStaffList.
		 */
		public StaffBean[] staffList;
		/**
		 * Horizontal slot pitch in pixels: six slots 160 apart span 960 pixels around the row
		 * centre.
		 */
		public int iconWidth = 160;
		public int iconHeight = 198;
		/**
		 * Current sort key; drawItem also uses it to choose the card variant that shows energy.
		 */
		public int orderType = 0;
		private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();// 不能显示的员工
		/**
		 * Each entry hides one copy of the book with its id.
		 */
		private ArrayList<StorageItem> exceptBooks = new ArrayList<StorageItem>();
		private int minEnergy = 0;
		public Playerr ani;
		public Playerr expBookIcon;
		public StaffMultiPickDialog dialog;
		public boolean showBook;
		public MGC2MapManager mm;
		/**
		 * Slots per row; this must match the six-entry selected arrays and the i - 3 offsets in
		 * drawItem.
		 */
		private int lineSum = 6;

		/**
		 * Each list loads its own sprites, which clear releases.
		 */
		public StaffMultiPickList(MGC2MapManager mm, StaffMultiPickDialog dialog, CollisionArea[] uiArea, CollisionArea area, boolean showBook) {
			super(area);
			this.mm = mm;
			this.dialog = dialog;
			ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			expBookIcon = new Playerr(Sys.spriteRoot + "Icon_ExpBook", true, true);
			this.uiArea = uiArea;
			this.showBook = showBook;
		}

		/**
		 * Replaces both except lists with copies of the arguments; neither argument may be null,
		 * because size() is called on each.
		 */
		public void setExcept(ArrayList<StaffBean> except,ArrayList<StorageItem> itemBeans) {
			exceptStaffs.clear();
			for (int i = 0; i < except.size(); i++) {
				exceptStaffs.add(except.get(i));
			}
			
			exceptBooks.clear();
			for (int i = 0; i < itemBeans.size(); i++) {
				exceptBooks.add(itemBeans.get(i));
			}
		}

		/**
		 * 在已有的except之外，再追加一个不显示的员工
		 * 
		 * @param staffUid
		 */
		public void addExcept(StaffBean staffBean) {
			if (staffBean != null) {
				exceptStaffs.add(staffBean);
			}
		}

		/**
		 * 用于过滤体力不足的员工
		 * 
		 * @param energy
		 */
		public void setMinEnergy(int energy) {
			minEnergy = energy;
		}

		/**
		 * 对List中的员工排序
		 * 
		 * @param orderType
		 */
		public void orderStaffList(int orderType) {
			// The key is stored first, so drawItem and the dialog's highlight follow it even if
			// the key matches no sort.
			this.orderType = orderType;
			ArrayList<StaffBean> staffs = mm.user.getStaffList(0, minEnergy);
			// 过滤掉不该显示的staff
			for (int i = 0; i < exceptStaffs.size(); i++) {
				StaffBean bean = exceptStaffs.get(i);
				long uid = bean.getUid();
				for (int j = 0; j < staffs.size(); j++) {
					StaffBean b = staffs.get(j);
					if (b.getUid() == uid) {
						staffs.remove(j);
						break;
					}
				}
			}
			// The copy tests the except list again, so a uid fetched twice still stays out after
			// the first loop removed one copy.
			staffList = new StaffBean[staffs.size()];
			int index = 0;
			for (int i = 0; i < staffs.size(); i++) {
				StaffBean bean = staffs.get(i);
				if (exceptStaffs != null && !contains(exceptStaffs, bean) && index < staffList.length) {
					staffList[index] = bean;
					index++;
				}
			}

			// A key outside 0 to 7 leaves the fetched order unchanged.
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
			// Rows are rebuilt here, so every re-sort clears all list0 ticks.
			initData();
		}

		/**
		 * Membership is by uid, not by object identity.
		 */
		private boolean contains(ArrayList<StaffBean> except, StaffBean bean) {
			for (int i = 0; i < except.size(); i++) {
				long id = except.get(i).getUid();
				if (id == bean.getUid()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Three exchange-sort passes: by energy, then star within equal energy, then quality
		 * within equal energy and star. The first pass leaves ties adjacent, so later passes swap
		 * only inside a block of ties and keep earlier keys in order. No id pass follows, so full
		 * ties keep whatever order the passes leave.
		 */
		private void energyOrderAsc(StaffBean[] list) {

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() > bj.getEnergy()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() == bj.getEnergy()) {
						if (bi.getStar() > bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() == bj.getEnergy() && bi.getStar() == bj.getStar()) {
						if (bi.getQuality() > bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}
		}

		/**
		 * Mirror of energyOrderAsc with every comparison reversed: most energy first, then higher
		 * star, then higher quality, with no id pass.
		 */
		private void energyOrderDesc(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() < bj.getEnergy()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() == bj.getEnergy()) {
						if (bi.getStar() < bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getEnergy() == bj.getEnergy() && bi.getStar() == bj.getStar()) {
						if (bi.getQuality() < bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

		}

		/**
		 * Sorts ascending by star, then quality, then level, then id through orderByIds; for
		 * example, (2 star, q3), (1 star, q5), (1 star, q2) becomes (1 star, q2), (1 star, q5), (2
		 * star, q3).
		 */
		private void starOrderAsc(StaffBean[] list) {

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() > bj.getStar()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() == bj.getStar()) {
						if (bi.getQuality() > bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() == bj.getStar() && bi.getQuality() == bj.getQuality()) {
						if (bi.getLevel() > bj.getLevel()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}
			orderByIds(list);
		}

		/**
		 * Final tie-break: among staff equal in star, quality and level, the lower id comes first.
		 * After the star, quality or level sorts such ties are adjacent, so this pass reorders
		 * only within them.
		 */
		private void orderByIds(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() == bj.getStar() && bi.getQuality() == bj.getQuality() && bi.getLevel() == bj.getLevel()) {
						if (bi.getId() > bj.getId()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}
		}

		/**
		 * Descending by star, then quality, then level; orderByIds then places lower ids first
		 * among full ties.
		 */
		private void starOrderDesc(StaffBean[] list) {

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() < bj.getStar()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() == bj.getStar()) {
						if (bi.getQuality() < bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getStar() == bj.getStar() && bi.getQuality() == bj.getQuality()) {
						if (bi.getLevel() < bj.getLevel()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}
			orderByIds(list);
		}

		/**
		 * Ascending by quality, then star, then level, with the id pass last.
		 */
		private void qualityOrderAsc(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() > bj.getQuality()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() == bj.getQuality()) {
						if (bi.getStar() > bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() == bj.getQuality() && bi.getStar() == bj.getStar()) {
						if (bi.getLevel() > bj.getLevel()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			orderByIds(list);
		}

		/**
		 * Descending by quality, then star, then level, with the id pass last.
		 */
		private void qualityOrderDesc(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() < bj.getQuality()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() == bj.getQuality()) {
						if (bi.getStar() < bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getQuality() == bj.getQuality() && bi.getStar() == bj.getStar()) {
						if (bi.getLevel() < bj.getLevel()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}
			orderByIds(list);
		}

		/**
		 * Ascending by level, then star, then quality, with the id pass last.
		 */
		private void levelOrderAsc(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() > bj.getLevel()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() == bj.getLevel()) {
						if (bi.getStar() > bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() == bj.getLevel() && bi.getStar() == bj.getStar()) {
						if (bi.getQuality() > bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			orderByIds(list);
		}

		/**
		 * Descending by level, then star, then quality, with the id pass last.
		 */
		private void levelOrderDesc(StaffBean[] list) {
			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() < bj.getLevel()) {
						list[i] = bj;
						list[j] = bi;
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() == bj.getLevel()) {
						if (bi.getStar() < bj.getStar()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			for (int i = 0; i < list.length; i++) {
				for (int j = i + 1; j < list.length; j++) {
					StaffBean bi = list[i];
					StaffBean bj = list[j];
					if (bi.getLevel() == bj.getLevel() && bi.getStar() == bj.getStar()) {
						if (bi.getQuality() < bj.getQuality()) {
							list[i] = bj;
							list[j] = bi;
						}
					}
				}
			}

			orderByIds(list);
		}

		/**
		 * Clears the base list and rebuilds every row with fresh tick arrays. Book mode reads
		 * storage on each call; staff mode lays out staffList as it currently stands and needs it
		 * and mainCard to be non-null.
		 */
		public void initData() {
			super.clear();
			if (showBook) {
				ArrayList<StorageItem> books = mm.user.gameData.getStorageItemList(31);
				// 排序，id小的在前
				for (int i = 0; i < books.size(); i++) {
					for (int j = i + 1; j < books.size(); j++) {
						StorageItem bi = books.get(i);
						StorageItem bj = books.get(j);
						if (bi.id > bj.id) {
							books.set(i, bj);
							books.set(j, bi);
						}
					}
				}

				// Each storage entry is repeated once per copy held, minus one per matching
				// except: a sum of 5 with two excepts for that id adds 3 entries, and more excepts
				// than copies adds none.
				ArrayList<StorageItem> list = new ArrayList<StorageItem>();
				for (int i = 0; i < books.size(); i++) {
					StorageItem item = books.get(i);
					int except = 0;
					for(int j=0;j<exceptBooks.size();j++) {
						if (exceptBooks.get(j).id == item.id) {
							// 每个同id的except抵扣一本
							except++;
						}
					}
					
					for(int k=0;k<item.sum-except;k++) {
						list.add(item);
					}
				}

				int totalLine = 0;
				int itemSum = list.size();
				// Ceiling division: 13 books give 13 / 6 = 2 plus 1 for the remainder, so 3 rows,
				// with the last row holding one book in slot 0.
				totalLine = itemSum / lineSum + (itemSum % lineSum != 0 ? 1 : 0);
				bookLineTotal = totalLine;
				staffLineTotal = 0;

				int line = 0 / lineSum;
				int index2 = 0 % lineSum;
				for (int i = 0; i < bookLineTotal; i++) {
					StaffMultiPickListItem item = new StaffMultiPickListItem();
					item.bean = new StaffBean[lineSum];
					item.itemBean = new StorageItem[lineSum];
					// The slot is j mod 6, and the j < itemSum test leaves the tail slots of the
					// last row null.
					for (int j = lineSum * i; j < lineSum * (i + 1) && j < itemSum; j++) {
						item.itemBean[j % lineSum] = list.get(j);
					}
					item.onShowType = StaffMultiPickListItem.TYPE_EXP_BOOK;
					items.add(item);
				}
			} else {
				// sameCardSum sets the number of copy rows and the remaining staff set
				// staffLineTotal; for example, 8 staff including 2 copies gives 1 copy row and 1
				// full row of 6.
				int sameCardSum = getSameCardSum(staffList, dialog.mainCard);
				int isNotSameCardSum = staffList.length - sameCardSum;
				int totalLine = 0;
				int itemSum = isNotSameCardSum;
				totalLine = itemSum / lineSum + (itemSum % lineSum != 0 ? 1 : 0);
				itemSum = sameCardSum;
				staffLineTotal = totalLine;
				bookLineTotal = 0;
				totalLine = itemSum / lineSum + (itemSum % lineSum != 0 ? 1 : 0);

				int index = 0;
				// Each row scans forward from index for matching staff and stops after six; it
				// resumes after the last one taken through next, so no staff is placed twice.
				for (int i = 0; i < totalLine; i++) {
					StaffMultiPickListItem item = new StaffMultiPickListItem();
					item.bean = new StaffBean[lineSum];
					item.itemBean = new StorageItem[lineSum];
					int index0 = 0;
					int next = index;
					for (; index < staffList.length; index++) {
						StaffBean b = staffList[index];
						if (isSameCard(dialog.mainCard, b)) {
							item.bean[index0] = staffList[index];
							index0++;
							next = index + 1;
							if (index0 == lineSum) {
								break;
							}
						}
					}
					index = next;
					item.onShowType = StaffMultiPickListItem.TYPE_STAFF;
					items.add(item);
				}
				// A 40-unit separator drawn as a row of '=' characters divides copies from the
				// other staff, and only when copies exist.
				if (sameCardSum > 0) {
					Seperator seperator = new Seperator(40) {

						@Override
						public void drawItem(Graphics g, float itemCx, float itemCy) {
							super.drawItem(g, itemCx, itemCy);
							mm.font.drawString(g, "====================================================", itemCx, itemCy, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
						}
					};
					items.add(seperator);
				}

				index = 0;
				// Same scanning scheme as the copy rows, restarted from index 0, but taking only
				// staff that are not copies of mainCard.
				for (int i = 0; i < staffLineTotal; i++) {
					StaffMultiPickListItem item = new StaffMultiPickListItem();
					item.bean = new StaffBean[lineSum];
					item.itemBean = new StorageItem[lineSum];
					int index0 = 0;
					int next = index;
					for (; index < staffList.length; index++) {
						StaffBean b = staffList[index];
						if (!isSameCard(dialog.mainCard, b)) {
							item.bean[index0] = staffList[index];
							index0++;
							next = index + 1;
							if (index0 == lineSum) {
								break;
							}
						}
					}
					index = next;
					item.onShowType = StaffMultiPickListItem.TYPE_STAFF;
					items.add(item);
				}

			}
			// Hands the rebuilt rows to the List base along with the row height.
			setListItems(items, iconHeight, 1, true);
		}

		/**
		 * Counts staff that share main's id, matching on id alone; main must be non-null.
		 */
		private int getSameCardSum(StaffBean[] list, StaffBean main) {
			int index = 0;
			for (int i = 0; i < list.length; i++) {
				StaffBean b = list[i];
				if (main.getId() == b.getId()) {
					index++;
				}
			}
			return index;
		}

		/**
		 * Returns true when some card shares bean's id but not its uid.
		 */
		private boolean isSameCard(ArrayList<StaffBean> cards, StaffBean bean) {
			for (int i = 0; i < cards.size(); i++) {
				StaffBean b = cards.get(i);
				if (bean.getId() == b.getId() && bean.getUid() != b.getUid()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * A copy has the same id and a different uid, so the main card itself is never treated as
		 * its own copy.
		 */
		private boolean isSameCard(StaffBean card, StaffBean bean) {
				if (bean.getId() == card.getId() && bean.getUid() != card.getUid()) {
					return true;
				}
			return false;
		}
		
		/**
		 * Returns true as soon as any card has a different id, even if another card matches.
		 */
		private boolean isNotSameCard(ArrayList<StaffBean> cards, StaffBean bean) {
			for (int i = 0; i < cards.size(); i++) {
				StaffBean b = cards.get(i);
				if (bean.getId() != b.getId()) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void paint(Graphics g, float offsetx, float offsety) {
			super.paint(g, offsetx, offsety);
			// With no rows, frame 3 of language action 28 is drawn at the list centre instead.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		/**
		 * Releases the base list's contents and this list's two sprites, then nulls the sprites.
		 */
		public void clear() {
			super.clear();
			if (expBookIcon != null) {
				expBookIcon.clear();
				expBookIcon = null;
			}
			if (ani != null) {
				ani.clear();
				ani = null;
			}

		}

		/**
		 * One row of six slots: a slot shows a staff card when bean[i] is set, or a book when
		 * itemBean[i] is set, and selected[i] holds its tick.
		 */
		public class StaffMultiPickListItem extends ListItem {

			public static final int TYPE_STAFF = 0;
			public static final int TYPE_EXP_BOOK = 1;
			public int onShowType;
			public StaffBean[] bean;
			public StorageItem[] itemBean;
			private float pressX, pressY;
			public boolean[] selected = new boolean[6];
			/**
			 * Slot under the current press, or -1; that slot is drawn at 0.9 scale, and a release
			 * must land on it to toggle.
			 */
			private int selectedIndex = -1;

			public void drawItem(Graphics g, float itemCx, float itemCy) {
				super.drawItem(g, itemCx, itemCy);
				for (int i = 0; i < bean.length; i++) {
					if (bean[i] == null) {

					} else {
						float sc = 1;
						if (selectedIndex == i) {
							sc = 0.9f;
						} else {
							sc = 1f;
						}

						if (orderType == STAFF_ORDER_ENERGY_ASC || orderType == STAFF_ORDER_ENERGY_DESC) {
							// Slot x is itemCx + 80 + (i - 3) * 160, so slot 0 sits at itemCx -
							// 400 and slot 5 at itemCx + 400.
							mm.drawStaffCardEnergyAndWorkType(g, bean[i], false, itemCx + iconWidth / 2 + (i - lineSum / 2) * iconWidth, itemCy, sc, bean[i].getWorkTypeOnShow());
						} else {
							mm.drawStaffCardNormal(g, bean[i].getUserStaff(), false, itemCx + iconWidth / 2 + (i - lineSum / 2) * iconWidth, itemCy, sc, bean[i].getWorkTypeOnShow());

						}
						// The tick overlay uses frame 5 when the slot is selected and frame 4 when
						// it is not.
						ani.getAction(1).getFrame(selected[i] ? 5 : 4).paintFrame(g, itemCx + iconWidth / 2 + (i - 3) * iconWidth, itemCy, true, sc);

					}

				}

				for (int i = 0; i < itemBean.length; i++) {
					if (itemBean[i] == null) {

					} else {
						float sc = 1;
						if (selectedIndex == i) {
							sc = 0.9f;
						} else {
							sc = 1f;
						}

						// def.Id picks the icon action, and def.Effect is printed 70 units below
						// the slot centre at scale.
						ItemDefBean def = P_ExpBookDef.datas.get(itemBean[i].id);
						mm.staffIconRect.getAction(8).getFrame(0).paintFrame(g, itemCx + iconWidth / 2 + iconWidth * (i - 3), itemCy, true, sc);
						expBookIcon.getAction(def.Id).getFrame(0).paintFrame(g, itemCx + iconWidth / 2 + iconWidth * (i - 3), itemCy - sc * 20, true, sc);
						mm.whiteFont.drawString(g, "" + def.Effect, itemCx + iconWidth / 2 + (i - lineSum / 2) * iconWidth - sc * 5, itemCy + sc * 70, Graphics.HCENTER | Graphics.VCENTER, sc * 0.7f);

						ani.getAction(1).getFrame(selected[i] ? 5 : 4).paintFrame(g, itemCx + iconWidth / 2 + (i - 3) * iconWidth, itemCy, true, sc);

					}

				}
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Hit boxes are tested relative to the row centre; uiArea must not have more than
				// six entries, because the same index reads the slot arrays.
				for (int i = 0; i < uiArea.length; i++) {
					if ((bean[i] != null || itemBean[i] != null)) {
						if (uiArea[i].contains(x - centerX, y - centerY)) {
							selectedIndex = i;

							// The sound tells the player whether the release will untick or tick
							// this slot.
							if (selected[i]) {
								SoundPlayer.play("btn_deselect");
							} else {
								SoundPlayer.play("btn_bubble2");
							}
						}
					}
				}
			}

			public void pointerReleased(float x, float y, boolean picked) {
				// Toggles only when picked is true and the release lands on the same filled slot
				// that was pressed.
				if (picked) {
					for (int i = 0; i < uiArea.length; i++) {
						if ((bean[i] != null || itemBean[i] != null)) {
							if (uiArea[i].contains(x - centerX, y - centerY)) {
								if (selectedIndex == i) {
									if (selected[i] == false) {
										// A new tick is refused with a toast once the shared count
										// has reached the cap: with a cap of 3 and 3 ticks, a
										// fourth is blocked, while unticking goes through.
										if (dialog.getSelectedSum() >= dialog.getMaxAvailable()) {
											ToastMessage.showToast(Lan.info[0][43]);
										} else {
											selected[i] = !selected[i];
										}

									} else {
										selected[i] = !selected[i];
									}
									break;
								}
							}
						}
					}
				}
				// The press marker is cleared on every release, picked or not.
				selectedIndex = -1;

			}
		}

		/**
		 * Row whose size is set directly by its constructor; the dialog's selection scans skip it
		 * because it is not a StaffMultiPickListItem.
		 */
		public abstract class Seperator extends ListItem {
			public Seperator(float itemWidth) {
				this.itemSize = itemWidth;
			}
		}
	}

}
