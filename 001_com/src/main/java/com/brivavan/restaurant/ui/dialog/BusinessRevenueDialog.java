/*
 * Shows a popup with a revenue line chart in two tabs: the days of the current month so far, and
 * all stored revenue grouped by month. Each time the dialog is made visible, both RevenueList
 * charts are rebuilt from the user's game data, and each point is the running total up to and
 * including that record. A touch in the chart area picks the nearest point and sets
 * selectedRevenueBean or selectedTotalRevenueBean. paint then shows that record's own breakdown in
 * the side rows, plus its date or month. The close button hides the dialog and sets the manager
 * state to 0 only when both the press and the release land on it.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Revenue;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BusinessRevenueDialog extends Notification {
	public MGC2MapManager	mm;
	public Playerr			anim;
	public CollisionArea[]	area;

	/**
	 * Set when a press starts on the close button; pointerReleased needs it so that a release
	 * alone on the button does not close the dialog.
	 */
	private boolean			closePressed;
	private HTab			businessTab;


	private RevenueList		list;
	private RevenueList		totalList;

	/**
	 * True while a press that began inside the chart area is held; only then are drags passed to
	 * the charts.
	 */
	private boolean			listPressed;

	public BusinessRevenueDialog(MGC2MapManager mm) {
		this.mm = mm;

		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// All layout rectangles come from this frame's collision areas; below, 1 is the close
		// button, 2 the title, 6 the tabs, 8 the chart and 9 to 15 the info rows.
		area = anim.getAction(0).getFrame(59).getReformedCollisionAreas();

		businessTab = new HTab(mm, area[6]);
		businessTab.setStyle(3);
		businessTab.setContent(Lan.manager[8], null);
		// The font size is set before measuring, so the width given to showAllTabContent is the
		// size-32 text width plus 130.
		mm.font.setSize(32);
		businessTab.showAllTabContent(true,
				mm.font.getWidth(Lan.manager[8][0]) + 130);

		list = new RevenueList(area[8]);
		list.setScrollable(false);
		totalList = new RevenueList(area[8]);
		totalList.setScrollable(false);

		appear = smallPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		// Data is reloaded on every show, so the charts follow the current time and records.
		super.setVisible(visible);
		if (visible)
			refreshLocalData();
	}

	/**
	 * Day indices are milliseconds divided by 86400000, counted from the epoch. b is the index of
	 * the first day of the current month and e is today's, so list gets this month so far. Every
	 * stored record is then folded into one Revenue per month, in the order the months first
	 * appear.
	 */
	public void refreshLocalData() {
		Date date = new Date(UserBean.getCurrTimeMM());
		int month = date.getMonth();
		int year = date.getYear();
		getLastDay(year + 1900, month + 1);
		date.setDate(1);
		int b = (int) (date.getTime() / 86400000);
		date.setTime(UserBean.getCurrTimeMM());
		int e = (int) (date.getTime() / 86400000);
		list.setData(mm.user.gameData.getRevenues(b, e));
		list.initData();
		ArrayList<Revenue> totalRevenue = new ArrayList<Revenue>();
		ArrayList<Revenue> allRevenue = mm.user.gameData.getRevenueRec().revenues;
		for (int rr = 0; rr < allRevenue.size(); rr++) {
			Revenue t = allRevenue.get(rr);
			date = new Date(t.day * 86400000L);
			// The month key is years since 1900 times 12 plus the zero-based month, so a record in
			// March 2024 gets 124 * 12 + 2 = 1490. The key is written onto the source record
			// itself.
			t.setMonth(date.getYear() * 12 + date.getMonth());
			boolean has = false;
			// Linear search for a bucket with the same key; a new bucket is made only when none
			// matches.
			for (int c = 0; c < totalRevenue.size(); c++) {
				Revenue tr = totalRevenue.get(c);
				if (tr.getMonth() == t.getMonth()) {
					tr.addRevenue(t);
					has = true;
					break;
				}
			}
			if (!has) {
				Revenue tr = new Revenue();
				tr.setMonth(t.getMonth());
				tr.addRevenue(t);
				totalRevenue.add(tr);
			}
		}

		totalList.setData(totalRevenue);
		totalList.initData();
	}

	public Revenue selectedRevenueBean;
	public Revenue selectedTotalRevenueBean;

	/**
	 * Takes a one-based month and returns its day count minus one, e.g. February 2024 gives 29 - 1
	 * = 28; Calendar months are zero-based, hence month - 1.
	 */
	public static int getLastDay(int year, int month) {
		Calendar c = MGC2Client.getCalendar();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DATE) - 1;
	}

	/**
	 * Divisor and unit suffix for value labels. paint picks them from the active chart's maxValue,
	 * and RevenueList.paint reuses them for the tooltip.
	 */
	private int base = 1;
	private String suffix = "";

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[5]);
		anim.getAction(1).getFrame(75)
				.paintNinePatch(g, area[7].centerX(), area[7].centerY(),
						area[7].width, area[7].height, 4, 4);
		// The close button is drawn at 0.9 scale while it is held down.
		anim.getAction(1).getFrame(14)
				.paintFrame(g, area[1], closePressed ? 0.9f : 1f);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g,
					Lan.manager[7][0], area[2].x + x,
					area[2].centerY() + y, 6, 0x5A0808, 0xFFFD00, 0xFF7900,
					3, true);
		}

		businessTab.paint(g, 0f, 0f);

		// Shaded boxes go behind every other info row.
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[9]);
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[11]);
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[13]);
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[15]);

		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
		} else if (Lan.TYPE == 3) {
			mm.font.setSize(22);
		} else {
			mm.font.setSize(22);
		}

		// Seven rows: labels on the left, then on the right the selected record's five revenue
		// fields, its other revenue and its total.
		for (int i = 0; i < 7; i++)
			mm.font.drawString(g, Lan.manager[9][i], area[9 + i].x + 10f,
					area[9 + i].centerY(), 6, 0x9D6A2E);
		Revenue bean = getSelectedRevenueBean();
		if (bean != null) {

			for (int i = 0; i < 5; i++)
				mm.font.drawString(g, "" + bean.revenue[i],
						area[9 + i].right() - 10f, area[9 + i].centerY(),
						10, 0x228B22);
			mm.font.drawString(g, "" + bean.getOtherRevenue(),
					area[9 + 5].right() - 10f, area[9 + 5].centerY(),
					10, 0x228B22);
			mm.font.drawString(g, "" + bean.getTotalRevenue(),
					area[9 + 6].right() - 10f, area[9 + 6].centerY(),
					10, 0x228B22);
		}

		// The chart is split into a 6 by 8 grid, where w is one column and h is one row.
		float w = area[8].width / 6;
		float h = area[8].height / 8;


		// Background bands are drawn on rows 0, 2, 4 and 6.
		for (int i = 0; i < 8; i += 2) {
			anim.getAction(1).getFrame(76)
					.paintNinePatch(g, area[8].centerX(), area[8].y + h / 2 + i * h,
							area[8].width + 4f, h + 4f);
		}
		// Nine horizontal lines cover both edges and the seven inner row borders; the seven
		// vertical lines below likewise bound six columns.
		for (int i = 0; i < 9; i++) {
			anim.getAction(1).getFrame(76)
					.paintNinePatch(g, area[8].centerX(), area[8].y + i * h,
							area[8].width + 4f, 4f);
		}
		for (int i = 0; i < 7; i++) {
			anim.getAction(1).getFrame(76)
					.paintNinePatch(g, area[8].x + i * w, area[8].centerY(), 4f,
							area[8].height + 4f);
		}
		// X-axis labels 0, 5, ..., 30 sit under each vertical line.
		for (int i = 0; i < 7; i++) {
			mm.whiteFont.drawString(g, "" + i * 5, area[8].x + i * w,
					area[8].bottom() + 10f, 17, 0.8f);
		}

		if (businessTab.currTab0 == 0) {
			list.paint(g, 0f, 0f);
			long max = list.maxValue;
			// At or above 100,000,000, or at or above 1,000,000, labels are divided by a localized
			// base and given a localized suffix; below that, raw values are shown.
			if (max >= 100000000) {
				base = Integer.parseInt(Lan.manager[9][10]);
				suffix = Lan.manager[9][9];
			} else if (max >= 1000000) {
				base = Integer.parseInt(Lan.manager[9][8]);
				suffix = Lan.manager[9][7];
			} else {
				base = 1;
				suffix = "";
			}
			// Four y labels at max/4, max/2, 3max/4 and max, spaced 2h apart and rising from a
			// quarter of the way up to the top, matching the chart's value-to-height mapping; with
			// max 500,000 they read 125000, 250000, 375000 and 500000.
			for (int i = 1; i < 5; i++) {
				double d = (double) max * i / 4d;
				d = d / base;
				mm.font.setSize(20);
				mm.font.drawString(g, Tool.scaleNum(2, (float) d)
						+ suffix, area[8].x - 10f, area[8].y + h * 2
						* (4 - i), 10);
			}
			if (bean != null) {
				// Daily records carry a day index, which is turned back into a local date for the
				// corner label.
				Date date = new Date(bean.day * 86400000L);
				String str = "" + (date.getYear() + 1900) + "-"
						+ (date.getMonth() + 1) + "-" + date.getDate();
				mm.font.drawString(g, str, area[7].right() - 10f,
						area[7].bottom() - 10f, 40);

			}
		} else if (businessTab.currTab0 == 1) {
			totalList.paint(g, 0f, 0f);
			long max = totalList.maxValue;
			if (max >= 100000000) {
				base = Integer.parseInt(Lan.manager[9][10]);
				suffix = Lan.manager[9][9];
			} else if (max >= 1000000) {
				base = Integer.parseInt(Lan.manager[9][8]);
				suffix = Lan.manager[9][7];
			} else {
				base = 1;
				suffix = "";
			}
			for (int i = 1; i < 5; i++) {
				double d = (double) max * i / 4d;
				d = d / base;
				mm.font.setSize(20);
				mm.font.drawString(g, Tool.scaleNum(2, (float) d)
						+ suffix, area[8].x - 10f, area[8].y + h * 2
						* (4 - i), 10);
			}
			if (bean != null) {
				Date date = new Date();
				// first day of month, so setMonth cannot roll over into the next month
				date.setDate(1);
				// The month key is split back into years since 1900 and a zero-based month.
				date.setYear(bean.getMonth() / 12);
				date.setMonth(bean.getMonth() % 12);
				String str = "" + (date.getYear() + 1900) + "-"
						+ (date.getMonth() + 1);
				mm.font.drawString(g, str, area[7].right() - 10f,
						area[7].bottom() - 10f, 40);

			}

		}
		// Colour and transform are reset so that later painting starts from defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}


	@Override
	public boolean pointerPressed(float x, float y) {
		// Only one region handles a press, checked in the order close, tabs, chart; super is
		// always called.
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[6].contains(x, y)) {
			businessTab.pointerPressed(x, y);
		} else if (area[8].contains(x, y)) {
			listPressed = true;
			if (businessTab.currTab0 == 0)
				list.pointerPressed(x, y);
			else if (businessTab.currTab0 == 1)
				totalList.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.setScrollable(false);
			if (businessTab.currTab0 == 0)
				list.pointerDragged(x, y);
			else if (businessTab.currTab0 == 1)
				totalList.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Closing needs both the press and the release on the button; both flags are cleared on
		// every release.
		if (closePressed && area[1].contains(x, y)) {
			this.hide(false);
			mm.setState(0);
		}
		listPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Returns the selection for the active tab, or null for any other tab index.
	 */
	public Revenue getSelectedRevenueBean() {
		if (businessTab.currTab0 == 0)
			return selectedRevenueBean;
		else if (businessTab.currTab0 == 1)
			return selectedTotalRevenueBean;
		return null;
	}

	/**
	 * Chart for one tab: each item is one Revenue record, drawn as a segment from the running
	 * total before it (start) to the running total after it (end).
	 */
	class RevenueList extends List {
		class RevenueItem extends ListItem {
			private boolean		buttonPressed;
			private boolean		tipPressed;
			private float		pressX;
			private float		pressY;
			public float		start;
			public float		end;
			public Revenue		revenue;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				// ss and ee are pixel offsets from the chart top for start and end; with a
				// 400-high chart and maxValue 1437, start 100 and end 300 give about 372.2 and
				// 316.5.
				float ss = area[8].height - start * area[8].height / maxValue;
				float ee = area[8].height - end * area[8].height / maxValue;
				float xx = x + itemSize;
				// The segment spans itemSize horizontally. Its slope is turned from radians into
				// degrees, and its length d scales frame 77, which is drawn centred on the
				// segment's vertical midpoint.
				float angle = MathUtils.atan2(ss - ee, itemSize) * 57.295776f;
				float d = Tool.getDistanceF(x, ss, xx, ee);
				anim.getAction(1)
						.getFrame(77)
						.paintFrame(g, x,
								y - area[8].halfHeight() + (ss + ee) * .5f, angle, true,
								d / 4f, 1f);

			}

			/**
			 * Item handlers do nothing; RevenueList makes the selection by nearest x.
			 */
			@Override
			public void pointerPressed(float x, float y) {

			}

			@Override
			public void pointerDragged(float x, float y) {

			}

			@Override
			public void pointerReleased(float x, float y, boolean inside) {

			}

		}

		/**
		 * Top of the value axis, set by initData from the last running total.
		 */
		public int						maxValue;
		/**
		 * Id of the selected item, or -1 for none; initData gives each item its list index as id.
		 */
		public int						selecteditem	= -1;
		public ArrayList<Revenue>	revenues		= new ArrayList<Revenue>();

		public RevenueList(CollisionArea area) {
			super(area);
		}

		public void setData(ArrayList<Revenue> revenues) {
			this.revenues = revenues;
		}

		@Override
		public void initData() {
			super.clear();
			// Running total: totals 100, 200 and 50 give items 0-100, 100-300 and 300-350.
			// maxValue becomes int(350 * 1.25) + 1000 = 1437, which leaves headroom above the last
			// point. With no records, maxValue keeps its previous value.
			int start = 0;
			for (int i = 0; i < revenues.size(); i++) {
				Revenue b = revenues.get(i);
				RevenueItem item = new RevenueItem();
				item.id = i;
				item.revenue = b;
				item.start = start;
				start += b.getTotalRevenue();
				item.end = start;
				items.add(item);
				maxValue = (int) (item.end * 1.25f) + 1000;
			}
			super.setListItems(items, 20f, 0, true);
		}

		@Override
		public void paint(Graphics g, float x, float y) {
			super.paint(g, x, y);
			anim.getAction(1).getFrame(78).paintFrame(g, area[8].x, area[8].y + area[8].height);
			for (int i = 0; i < items.size(); i++) {
				RevenueItem item = (RevenueItem) items.get(i);
				// Each marker sits at the item's right edge, at the height of its end value.
				float valueY = area[8].height - item.start * area[8].height / maxValue;
				valueY = area[8].height - ((item.end * area[8].height) / maxValue);
				anim.getAction(1)
						.getFrame(78)
						.paintFrame(g, item.centerX + itemSize / 2, area[8].y + valueY);
				if (selecteditem == item.id) {
					anim.getAction(1)
							.getFrame(78)
							.paintFrame(g, item.centerX + itemSize / 2, area[8].y + valueY, 2f);
				}
				if (selecteditem == i) {
					// The tooltip shows end divided by the current base, with the same suffix as
					// the axis.
					String str = Tool.scaleNum(2, item.end / base) + suffix;
					mm.font.setSize(24);
					float width = mm.font.getWidth(str);
					float height = mm.font.getHeight();
					float ax = item.centerX + itemSize / 2;
					float ay = area[8].y + valueY;
					// A point in the upper half gets its tooltip up and to the left, otherwise
					// down and to the right, offset by 10 plus half the text size.
					if (valueY < area[8].halfHeight()) {
						ax -= 10f + width / 2f;
						ay -= 10f + height / 2f;
					} else {
						ax += 10f + width / 2f;
						ay += 10f + height / 2f;
					}
					float height2 = anim.getAction(1).getFrame(51).modules[0].height;
					anim.getAction(1).getFrame(51)
							.paintNinePatch(g, ax, ay, width + 10f, height2);
					mm.font.drawString(g, str, ax, ay, 3);
				}
			}
		}

		/**
		 * Picks the item whose right edge is horizontally nearest x. The first item seeds the
		 * search, and on a tie the earlier item wins. The pick goes to the selection for the
		 * active tab on the dialog.
		 */
		@Override
		public boolean pointerPressed(float x, float y) {
			RevenueItem p = null;
			float distance = 999f;
			for (int i = 0; i < items.size(); i++) {
				RevenueItem item = (RevenueItem) items.get(i);
				if (p == null) {
					distance = Math.abs(item.centerX + item.itemSize / 2 - x);
					p = item;
				} else if (Math.abs(item.centerX + item.itemSize / 2 - x) < distance) {
					distance = Math.abs(item.centerX + item.itemSize / 2 - x);
					p = item;
				}
			}
			if (p != null) {
				selecteditem = p.id;
				if (businessTab.currTab0 == 0)
					selectedRevenueBean = p.revenue;
				else
					selectedTotalRevenueBean = p.revenue;
			}
			return super.pointerPressed(x, y);
		}

		/**
		 * Same nearest-point pick as on press, so dragging moves the selection along the chart.
		 */
		@Override
		public boolean pointerDragged(float x, float y) {
			RevenueItem p = null;
			float distance = 999f;
			for (int i = 0; i < items.size(); i++) {
				RevenueItem item = (RevenueItem) items.get(i);
				if (p == null) {
					distance = Math.abs(item.centerX + item.itemSize / 2 - x);
					p = item;
				} else if (Math.abs(item.centerX + item.itemSize / 2 - x) < distance) {
					distance = Math.abs(item.centerX + item.itemSize / 2 - x);
					p = item;
				}
			}
			if (p != null) {
				selecteditem = p.id;
				if (businessTab.currTab0 == 0)
					selectedRevenueBean = p.revenue;
				else
					selectedTotalRevenueBean = p.revenue;
			}
			return super.pointerDragged(x, y);
		}

	}
}
