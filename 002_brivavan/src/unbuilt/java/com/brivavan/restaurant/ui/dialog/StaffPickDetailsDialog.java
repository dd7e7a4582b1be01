/*
 * Shows a modal staff picker: a grid of staff cards six to a row, sort tabs across the top, and a
 * detail card for the tapped staff member with energy and level bars, stars, attributes and a
 * full-body figure. The OK button hands the chosen StaffBean to the panel callback. The inner list
 * builds its rows by collecting staff of the categories given to setTypeOnShow from mm.user,
 * dropping any in the except set, sorting by the current order type and splitting them into rows.
 * Only orderStaffList reads types, exclusions and the energy minimum, so callers set those first
 * and then call it. Touches go to the list first, then to the tabs and buttons, and a control acts
 * only when press and release land on it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffPickDetailsDialog extends AbstractPanel {

	/**
	 * Text drawn above the grid, shown only while non-empty and while the dialog is not hiding.
	 */
	private String title = "";

	private MGC2MapManager mm;

	public Playerr ani;

	public StaffPickDetailsList list;
	/**
	 * Tab marked by the last press, 0 star, 1 level, 2 quality, 3 energy; a release re-sorts only
	 * if it lands on that same tab. The highlighted tab in paint comes from list.orderType
	 * instead.
	 */
	public int selectedType;

	/**
	 * Layout shared by all instances: 0 background, 1 title, 2 to 4 attributes, 5 list bounds, 6
	 * list frame, 7 close, 8 to 11 sort tabs, 12 OK, and 15 onward the parts of the detail card.
	 */
	public static CollisionArea[] area;

	/**
	 * Set on a press over the button and cleared on every release; while set, the close button
	 * draws at 0.9 scale and the OK label drops, and the release action requires it.
	 */
	private boolean closePressed;
	private boolean okPressed;

	/**
	 * Staff member whose details fill the card; set by a row item release, cleared by
	 * setVisible(boolean), passed on by the OK button.
	 */
	private StaffBean selectedBean;

	/**
	 * Builds the dialog sprite and the list, which creates its own Playerr on the same sprite for
	 * its rows; area[5] bounds the list.
	 */
	public StaffPickDetailsDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);

		// Filled from the first instance's sprite frame only, then reused by every later instance
		// because the array is static.
		if (area == null) {
			area = ani.getAction(3).getFrame(3).getReformedCollisionAreas();
		}

		// Per-slot hit areas of one row, tested in row-local coordinates; the list keeps them as
		// uiArea for every row item.
		CollisionArea[] itemArea = ani.getAction(3).getFrame(2).getCollisionAreas();
		list = new StaffPickDetailsList(mm, this, itemArea, area[5]);

		appear = bigPanel;
	}

	/**
	 * Resets title, scroll position and selection, so reopening this way shows the empty default
	 * card.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		title = "";
		list.toBegin();
		selectedBean = null;
	}

	/**
	 * Unlike the one-argument form, keeps any earlier selection while setting the title.
	 */
	public void setVisible(boolean b, String title) {
		super.setVisible(b);
		this.title = title;
		list.toBegin();
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Local that shadows the field: the highlighted tab follows the list's current order, so
		// ascending and descending on one key light the same tab, and an unknown order falls back
		// to tab 0.
		int selectedType = 0;
		if (list.orderType == StaffPickDetailsList.STAFF_ORDER_STAR_DESC || list.orderType == StaffPickDetailsList.STAFF_ORDER_STAR_ASC) {
			selectedType = 0;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_LEVEL_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_LEVEL_DESC) {
			selectedType = 1;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_QUALITY_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_QUALITY_DESC) {
			selectedType = 2;
		} else if (list.orderType == StaffPickDetailsList.STAFF_ORDER_ENERGY_ASC || list.orderType == StaffPickDetailsList.STAFF_ORDER_ENERGY_DESC) {
			selectedType = 3;
		}

		// 背景
		ani.getAction(1).getFrame(0).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height);

		// 说明文字
		if (title != null && !title.equals("") && !isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, title, area[1].x + offx, area[1].centerY() + offy + 3, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		// 排序按钮字体大小
		if (Lan.TYPE == 2) {
			mm.font.setSize(24);
		} else {
			mm.font.setSize(30);
		}


		for (int i = 0; i < 4; i++) {
			// The highlighted tab uses frames 0 to 3, the others frames 4 to 7, one per tab index.
			ani.getAction(2).getFrame((selectedType == i ? 0 : 4) + i).paintFrame(g, area[8 + i]);
			mm.font.drawString(g, Lan.combine[3][i], area[8 + i].centerX() + 15, area[8 + i].centerY(), 3, 0);
		}
		// 列表
		ani.getAction(1).getFrame(1).paintNinePatch(g, area[6].centerX() + offx, area[6].centerY() + offy, area[6].width, area[6].height);

		// 关闭按钮
		ani.getAction(1).getFrame(2).paintFrame(g, area[7].centerX() + offx, area[7].centerY() + offy, (closePressed ? 0.9f : 1f));

		// The list is drawn after its frame and the close button so cards sit on top of them, and
		// before the dark board overlay.
		list.paint(g, offx, offy);

		// 黑色的板子
		ani.getAction(3).getFrame(3).paintFrame(g);

		// 若选中某个员工
		if (selectedBean != null) {
			//员工卡片背景
			mm.staff.getAction(5).getFrame(11).paintFrame(g, area[17]);
			//员工卡片
			mm.card.getAction(selectedBean.isSpecialAvatar() ? 1 : 0).getFrame(selectedBean.getQuality()).paintFrame(g, area[15]);
			//黑色的板子
			ani.getAction(3).getFrame(3).paintFrame(g);
			//体力条
			float p = selectedBean.getEnergy() * area[27].width / selectedBean.getEnergyLimit();
			// Clips to the filled share of the bar so the full sprite shows only up to the current
			// energy; energy 30 of a limit of 120 over a width of 200 clips at 30*200/120 = 50.
			g.setClipF(area[27].x, 0, p, Global.HUDHeight);
			mm.staff.getAction(5).getFrame(6).paintFrame(g, area[27].centerXInt(), area[27].centerYInt());
			// The clip is restored before the number is drawn, or the text would be cut to the
			// filled part.
			g.clipBack();
			mm.whiteFont.drawString(g, (int) selectedBean.getEnergy() + "/" + selectedBean.getEnergyLimit(), area[27].centerX(), area[27].centerY(), 3, 0.8f);

			//经验条
			mm.staff.getAction(5).getFrame(5).paintFrame(g, area[25]);
			// Level percent runs 0 to 100, hence the 0.01; 40 percent of a width of 200 fills 80.
			p = selectedBean.getLevelPercent() * area[26].width * 0.01f;
			g.setClipF(area[26].x, 0, p, Global.HUDHeight);
			mm.staff.getAction(5).getFrame(7).paintFrame(g, area[26].centerXInt(), area[26].centerYInt());
			g.clipBack();
			mm.staff.getAction(5).getFrame(15).paintFrame(g, area[24]);
			mm.whiteFont.drawString(g, selectedBean.getLevel() + "/" + selectedBean.getLevelLimit(), area[26].centerX(), area[26].centerY(), 3, 0.8f);

			// 绘制礼物描述
			if (selectedBean.getUserStaff().getGiftSkill() >= 0) {
				// The gift description frame is indexed by the gift skill, and only a non-negative
				// skill draws one.
				mm.lanRes.getAction(15).getFrame(selectedBean.getUserStaff().getGiftSkill()).paintFrame(g, area[28]);
			}

			//角色立绘
			mm.resetEmo(mm.body);
			// Special avatars use scheme 6, others scheme 2, keyed by staff id; mm.body is shared,
			// so resetEmo first clears what an earlier caller left on it.
			if (selectedBean.isSpecialAvatar()) {
				mm.body.setCurrScheme(6, selectedBean.getId());
			} else {
				mm.body.setCurrScheme(2, selectedBean.getId());
			}
			// Slots 10 and 39 are saved because the headwear branch blanks them, and they are put
			// back after painting so the shared body keeps its scheme.
			int daiId = mm.body.currScheme[10];
			int daiBackId = mm.body.currScheme[39];
			// 编号86、87、88的员工只在有服装动画时覆盖服装
			if (selectedBean.getId() != 86 && selectedBean.getId() != 87 && selectedBean.getId() != 88) {
				// Staff other than ids 86, 87 and 88 always get their clothes animation layered
				// on, even when it is 0; those three ids get it only when it is non-zero.
				mm.body.coverScheme(3, selectedBean.getClothesAnim());
			} else if (selectedBean.getClothesAnim() != 0) {
				mm.body.coverScheme(3, selectedBean.getClothesAnim());
			}
			mm.body.coverScheme(4, selectedBean.getHeadwearAnim());
			mm.body.coverScheme(5, selectedBean.getFacewearAnim());
			// Headwear id -1 means none; with headwear present both saved slots are hidden for
			// this paint only.
			if (selectedBean.getHeadwearId() != -1) {
				//selected bean头上有帽子时隐藏原有丁字带
				mm.body.currScheme[10] = -1;
				mm.body.currScheme[39] = -1;
			}

			mm.body.setScale(1.5f);
			mm.body.paint(g, area[23]);

			//恢复
			mm.body.currScheme[10] = daiId;
			mm.body.currScheme[39] = daiBackId;

			// 打星
			for (int i = 0; i < selectedBean.getStar(); i++) {
				// One star sprite per star, placed in consecutive areas from 18.
				mm.staff.getAction(5).getFrame(8).paintFrame(g, area[18 + i]);
			}
			// 姓名
			mm.font.setSize(32);
			// Names wider than 170 are shrunk to fit: a measured width of 340 gives scale 0.5,
			// anything narrower than 170 draws at 1.
			float w = mm.font.getWidth(selectedBean.getName());
			float s;
			if (w < 170) {
				s = 1.0f;
			} else {
				s = 170f / w;
			}
			mm.font.setScale(s);
			mm.font.drawBorderedStringWidth(g, selectedBean.getName(), area[16].centerX(), area[16].centerY(), 3, Statics.Color.card_outline[selectedBean.getQuality()], 0xffffff, 2);

			// 三种属性
			mm.font.setSize(24);
			// Each of the three attributes is drawn as value, slash and the shared limit from
			// getPropLimit, staggered around the area centre.
			for (int i = 0; i < 3; i++) {
				mm.font.drawBoldString(g, selectedBean.getAttr(i) + "", area[2 + i].centerX(), area[2 + i].centerY() - 4, 10, 0xffffff);
				mm.font.drawBoldString(g, "/", area[2 + i].centerX(), area[2 + i].centerY(), 6, 0xffffff);
				mm.font.drawBoldString(g, StaffBean.getPropLimit(selectedBean.getUserStaff()) + "", area[2 + i].centerX() + 15, area[2 + i].centerY() + 4, 6, 0xffffff);
			}

		} else {
			// With nothing selected only the default card frame is drawn, with no figure, bars or
			// stars.
			mm.card.getAction(0).getFrame(0).paintFrame(g, area[15]);
		}

		// 确定按钮
		mm.button.getAction(24).frames[(okPressed ? 1 : 0)].paintFrame(g, area[12]);
		mm.font.setSize(28);
		// The label sits 8 higher while released and drops to the centre while pressed, matching
		// the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.common[22][1], area[12].centerX() + 30, area[12].centerY() + (okPressed ? 0 : -8), 3, 0x138200, 0xffffff, 2);
		// Colour and transform are reset so later painters start from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite and the list; every other method uses list, so nothing else may be
	 * called afterwards.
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

	/**
	 * The list sees every press first, even ones on tabs or buttons; the chain then marks at most
	 * one control, tabs first. It always returns true, so the press is consumed.
	 */
	public boolean pointerPressed(float x, float y) {
		list.pointerPressed(x, y);

		if ((area[8].contains(x, y))) {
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
		}
		return true;
	}

	/**
	 * A tab re-sorts descending by its key and scrolls to the top only if the press marked that
	 * tab; close and OK likewise need their pressed flag. OK with no selection does nothing and
	 * leaves the dialog open. The flags are cleared whatever happened.
	 */
	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		if ((area[8].contains(x, y)) && selectedType == 0) {
			list.orderStaffList(StaffPickDetailsList.STAFF_ORDER_STAR_DESC);
			list.toBegin();
		} else if (area[9].contains(x, y) && selectedType == 1) {
			list.orderStaffList(StaffPickDetailsList.STAFF_ORDER_LEVEL_DESC);
			list.toBegin();
		} else if (area[10].contains(x, y) && selectedType == 2) {
			list.orderStaffList(StaffPickDetailsList.STAFF_ORDER_QUALITY_DESC);
			list.toBegin();
		} else if (area[11].contains(x, y) && selectedType == 3) {
			list.orderStaffList(StaffPickDetailsList.STAFF_ORDER_ENERGY_DESC);
			list.toBegin();
		} else if (area[7].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(false);
		} else if (area[12].contains(x, y) && okPressed) {
			if (selectedBean != null) {
				// The callback gets the bean before hide runs.
				callback.callback(selectedBean);
				hide(false);
				mm.setActionTriggered();
			}

		}
		closePressed = false;
		okPressed = false;
		return true;
	}

	public boolean pointerDragged(float x, float y) {
		list.pointerDragged(x, y);
		return true;
	}

	/**
	 * Rebuilds rows with the current order, picking up changed types, exclusions, energy minimum
	 * or staff data.
	 */
	public void orderStaffList() {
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
	 * Replaces the category filter, with addType dropping duplicates; it takes effect at the next
	 * orderStaffList.
	 */
	public void setTypeOnShow(int... type) {
		list.clearType();
		for (int i = 0; i < type.length; i++) {
			list.addType(type[i]);
		}
	}

	/**
	 * Scrolling list whose rows each hold up to six staff cards; sorting is done on the flat
	 * staffList before it is split into rows.
	 */
	public class StaffPickDetailsList extends List {

		/**
		 * Even codes are ascending and odd descending, two per sort key.
		 */
		public static final int STAFF_ORDER_STAR_ASC = 0;
		public static final int STAFF_ORDER_STAR_DESC = 1;

		public static final int STAFF_ORDER_LEVEL_ASC = 2;
		public static final int STAFF_ORDER_LEVEL_DESC = 3;
		public static final int STAFF_ORDER_QUALITY_ASC = 4;
		public static final int STAFF_ORDER_QUALITY_DESC = 5;

		public static final int STAFF_ORDER_ENERGY_ASC = 6;
		public static final int STAFF_ORDER_ENERGY_DESC = 7;

		public StaffBean[] staffList;

		/**
		 * Card slot width and row height in pixels; iconHeight is also the row size given to
		 * setListItems.
		 */
		public int iconWidth = 160;
		public int iconHeight = 198;
		public int orderType = STAFF_ORDER_STAR_DESC;

		/**
		 * Staff left out of the grid, matched with Tool.contains.
		 */
		private ArrayList<StaffBean> exceptStaffs = new ArrayList<StaffBean>();
		/**
		 * Passed to the user's staff queries as the energy threshold.
		 */
		private int minEnergy = 0;
		private ArrayList<Integer> staffTypes = new ArrayList<Integer>(); //指定显示的类别
		/**
		 * Cards per row.
		 */
		private int lineSum = 6;

		public MGC2MapManager mm;
		public StaffPickDetailsDialog dialog;
		public Playerr ani;

		public StaffPickDetailsList(MGC2MapManager mm, StaffPickDetailsDialog dialog, CollisionArea[] itemArea, CollisionArea area) {
			super(area);
			this.mm = mm;
			this.dialog = dialog;
			ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			uiArea = itemArea;
		}

		/**
		 * Copies the given staff into the except set, so later changes to the caller's list do not
		 * change it; null just empties the set.
		 */
		public void setExcept(ArrayList<StaffBean> list) {
			exceptStaffs.clear();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					exceptStaffs.add(list.get(i));
				}
			}
		}

		/**
		 * Null is ignored; duplicates are kept.
		 */
		public void addExcept(StaffBean sb) {
			if (sb == null) {
				return;
			}
			exceptStaffs.add(sb);
		}

		public void setMinEnergy(int min) {
			minEnergy = min;
		}

		/**
		 * Adds a category only once, comparing int values.
		 */
		public void addType(int type) {
			for (int i = 0; i < staffTypes.size(); i++) {
				if (staffTypes.get(i).intValue() == type) {
					return;
				}
			}
			staffTypes.add(type);
		}

		public void clearType() {
			staffTypes.clear();
		}

		/**
		 * Collects each category's staff in the order the categories were added, so a member
		 * returned by two categories appears twice. It then keeps the members not excluded, sorts
		 * them by orderType and rebuilds the rows. With no categories, or everyone excluded, the
		 * rows are cleared and the list paints its empty placeholder.
		 */
		public void orderStaffList(int orderType) {
			this.orderType = orderType;
			int sz = 0;
			if (exceptStaffs != null) {
				sz = exceptStaffs.size();
			}
			ArrayList<StaffBean> temp = new ArrayList<StaffBean>();
			ArrayList<StaffBean> t;
			for (int i = 0; i < staffTypes.size(); i++) {
				int staffType = staffTypes.get(i).intValue();
				// 类别9为借调员工
				if (staffType == 9) {
					// Category 9 comes from the borrowed-staff query instead of the owned-staff
					// one.
					t = mm.user.getBorrowedStaffList(staffType, minEnergy);
				} else {
					t = mm.user.getStaffList(staffType, minEnergy);
				}
				temp.addAll(t);
			}

			// The array is sized as the candidates that are not excluded, and filling stops once
			// it is full.
			int kept = 0;
			for (int k = 0; k < temp.size(); k++) {
				if (exceptStaffs == null || !Tool.contains(exceptStaffs, temp.get(k))) {
					kept++;
				}
			}
			// With nothing kept, no array is built and the rows are emptied.
			if (kept > 0) {

				staffList = new StaffBean[kept];
				StaffBean bean;
				int n = 0;
				for (int k = 0; k < temp.size(); k++) {
					bean = temp.get(k);
					if (exceptStaffs != null) {
						if (!Tool.contains(exceptStaffs, bean)) {
							if (n < staffList.length) {
								staffList[n] = bean;
								n++;
							} else {
								break;
							}
						}
					}
				}
				// An unknown order code leaves the collected order as is but still rebuilds the
				// rows.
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
				} else if(orderType == STAFF_ORDER_ENERGY_DESC){
					energyOrderDesc(staffList);
				}
				initData();
			} else {
				super.clear();
			}
		}

		/**
		 * Three exchange-sort passes, each O(n²): the first orders by energy, the second swaps
		 * only pairs with equal energy, by star, the third only pairs equal in both, by quality.
		 * Swapping equal-key pairs keeps the earlier passes' order intact. No id pass follows, so
		 * full ties stay in whatever order the passes leave.
		 */
		private void energyOrderAsc(StaffBean[] staffList) { //体力升序
			StaffBean b0, b1;
			// 按体力排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() > b1.getEnergy()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() == b1.getEnergy() && b0.getStar() > b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() == b1.getEnergy() && b0.getStar() == b1.getStar() && b0.getQuality() > b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
		}
		
		/**
		 * Mirror of energyOrderAsc with every comparison reversed, so the highest energy, then
		 * star, then quality comes first.
		 */
		private void energyOrderDesc(StaffBean[] staffList) { //体力降序
			StaffBean b0, b1;
			// 按体力排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() < b1.getEnergy()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() == b1.getEnergy() && b0.getStar() < b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getEnergy() == b1.getEnergy() && b0.getStar() == b1.getStar() && b0.getQuality() < b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
		}

		/**
		 * Star, then quality, then level, ascending, using the same equal-key passes, then
		 * orderByIds settles full ties; stars 3, 5, 3 with qualities 2, 1, 1 end as (3,1), (3,2),
		 * (5,1).
		 */
		private void starOrderAsc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() > b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() > b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() == b1.getQuality() && b0.getLevel() > b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Same keys as starOrderAsc but descending; full ties are still broken by ascending id.
		 */
		private void starOrderDesc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() < b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() < b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() == b1.getQuality() && b0.getLevel() < b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Quality first, then star, then level, ascending.
		 */
		private void qualityOrderAsc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() > b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() == b1.getQuality() && b0.getStar() > b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() == b1.getQuality() && b0.getStar() == b1.getStar() && b0.getLevel() > b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Quality, star and level descending, with ids ascending within full ties.
		 */
		private void qualityOrderDesc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() < b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() == b1.getQuality() && b0.getStar() < b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getQuality() == b1.getQuality() && b0.getStar() == b1.getStar() && b0.getLevel() < b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Level first, then star, then quality, ascending.
		 */
		private void levelOrderAsc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() > b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() == b1.getLevel() && b0.getStar() > b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() == b1.getLevel() && b0.getStar() == b1.getStar() && b0.getQuality() > b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Level, star and quality descending, with ties by ascending id.
		 */
		private void levelOrderDesc(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 按等级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() < b1.getLevel()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 再按星级排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() == b1.getLevel() && b0.getStar() < b1.getStar()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			// 最后按品质排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getLevel() == b1.getLevel() && b0.getStar() == b1.getStar() && b0.getQuality() < b1.getQuality()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
			orderByIds(staffList);
		}

		/**
		 * Swaps only members equal in star, quality and level, so ids run ascending among full
		 * ties whichever direction the main sort used; energy is not compared.
		 */
		private void orderByIds(StaffBean[] staffList) {
			StaffBean b0, b1;
			// 星级、品质、等级相同时按编号排序
			for (int i = 0; i < staffList.length; i++) {
				for (int j = i + 1; j < staffList.length; j++) {
					b0 = staffList[i];
					b1 = staffList[j];
					if (b0.getStar() == b1.getStar() && b0.getQuality() == b1.getQuality() && b0.getLevel() == b1.getLevel() && b0.getId() > b1.getId()) {// 值逆序
						staffList[i] = b1;
						staffList[j] = b0;
					}
				}
			}
		}

		/**
		 * Splits staffList into rows of lineSum: 13 members give 13/6 = 2 plus 1 for the
		 * remainder, 3 rows, the last holding slot 0 with slots 1 to 5 null.
		 */
		public void initData() {
			super.clear();
			int sum = staffList.length / lineSum + (staffList.length % lineSum != 0 ? 1 : 0);
			StaffPickListItem item;
			ArrayList<StaffPickListItem> items = new ArrayList<StaffPickListItem>();
			for (int i = 0; i < sum; i++) {
				item = new StaffPickListItem();
				item.bean = new StaffBean[lineSum];
				// k % lineSum turns the flat index into the slot within the row.
				for (int k = i * lineSum; k < (i + 1) * lineSum && k < staffList.length; k++) {
					item.bean[k % lineSum] = staffList[k];
				}
				items.add(item);
			}
			setListItems(items, iconHeight, 1, true);
		}

		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// An empty list draws a placeholder centred in its bounds.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		/**
		 * Releases the list's own sprite after the base list is cleared.
		 */
		public void clear() {
			super.clear();
			if (ani != null) {
				ani.clear();
				ani = null;
			}
		}

		/**
		 * One row of up to six cards; null slots are skipped in drawing and hit tests.
		 */
		class StaffPickListItem extends ListItem {
			public StaffBean[] bean;

			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				int daiheight = iconHeight / 2 - iconWidth / 2;
				for (int i = 0; i < bean.length; i++) {
					if (bean[i] != null) {
						float scale = 1.0f;
						// The slot currently held down draws at 0.9 scale.
						if (selectedIndex == i) {
							scale = 0.9f;
						}

						// Slot i is centred at x + 80 + (i - 3) * 160, so slot 0 sits 400 left of
						// x and slot 5 400 right. Energy orders show the energy card variant and
						// other orders the normal card.
						if (orderType == STAFF_ORDER_ENERGY_ASC || orderType == STAFF_ORDER_ENERGY_DESC) {
							mm.drawStaffCardEnergyAndWorkType(g, bean[i], false, x + iconWidth / 2 + (i - lineSum / 2) * iconWidth, y, scale, bean[i].getWorkTypeOnShow());
						} else {
							mm.drawStaffCardNormal(g, bean[i].getUserStaff(), false, x + iconWidth / 2 + (i - lineSum / 2) * iconWidth, y, scale, bean[i].getWorkTypeOnShow());
						}

						//礼物标志
						if(bean[i].getWorkTypeOnShow() == 0 && bean[i].getUserStaff().getGiftSkill() >= 0){
							// The gift marker appears only for show work type 0 with a gift skill,
							// and its offset shifts slightly for a pressed card.
							if (scale == 0.9f) {
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g, x + iconWidth - 35 + (i - lineSum / 2) * iconWidth, y + 64, true, 0.5f * scale);
							} else {
								mm.lanRes.getAction(15).getFrame(bean[i].getUserStaff().getGiftSkill()).paintFrame(g, x + (i - lineSum / 2) * iconWidth + iconWidth - 32, y + 69, true, 0.5f * scale);
							}
						}
						//绘制借调剩余时间
						if (bean[i].getWorkType() == 9) {
							// Borrowed staff (work type 9) show the time left of a 24-hour loan,
							// counted from the borrow time in milliseconds, as HH:MM:SS.
							long timeRemain = bean[i].getUserStaff().getBorrowTime() + 24 * 3600 * 1000 - UserBean.getCurrTimeMM();
							mm.font.setSize(24);
							mm.font.setScale(scale);
							mm.font.drawBorderedStringWidth(g, Tool.mmToTimeHHMMSS(timeRemain, false), x + iconWidth / 2 + (i - lineSum / 2) * iconWidth, y + 30 * scale, 3, 0, 0x00ff00, 2);
						}
					}
				}
			}

			private float pressX, pressY;
			/**
			 * Slot under the current press, -1 when none; it also drives the pressed scale.
			 */
			private int selectedIndex = -1;

			/**
			 * Hit tests against uiArea in row-local coordinates, so the point is shifted by the
			 * row centre; if areas overlap, the last matching slot wins.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				for (int i = 0; i < uiArea.length; i++) {
					if (bean[i] == null) {
						continue;
					}
					if (uiArea[i].contains(x - centerX, y - centerY)) {
						selectedIndex = i;
						SoundPlayer.play("btn_bubble2");
					}
				}
			}

			/**
			 * The selection changes only when the list reports an action and the release lands on
			 * the slot that was pressed; otherwise the held slot is just dropped.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					for (int i = 0; i < uiArea.length; i++) {
						if (bean[i] == null) {
							continue;
						}
						if (uiArea[i].contains(x - centerX, y - centerY)) {
							if (selectedIndex == i) {
								// Writes the enclosing dialog's selectedBean, which the detail
								// card and OK button read.
								selectedBean = bean[i];
								break;
							}
						}
					}
				}
				selectedIndex = -1;
			}
		}

		/**
		 * Screen rectangle of slot id in row itemId: y adds itemId rows of itemSize to listStart,
		 * and x steps by iconWidth from the left bound plus 5. With itemSize 198, row 2 slot 1
		 * gives y = listStart + 396 and x = bounds.x + 165.
		 */
		public CollisionArea getStaffSelectArea(int itemId, int id) {
			float start = listStart + 0 + itemId * itemSize;
			CollisionArea area = new CollisionArea();
			area.x = this.bounds.x + iconWidth * id + 5;
			area.y = start;
			area.width = iconWidth;
			area.height = iconHeight;
			return area;
		}
	}

}
