/*
 * Shows the player's own staff, plus staff borrowed within the last 24 hours, as a scrolling grid
 * of cards, lineSum per row, which can be filtered by work type or gift skill and sorted by any of
 * twelve orders. setListFilter builds staffList from mm.user, orderStaffList sorts it in place,
 * and initData cuts it into StaffListItem rows handed to the List base class. The inner item class
 * draws the cards and turns a press and release on one card into mm.setSelectedStaffBean.
 * staffList, filter and orderType are shared state, and the visible rows change only when initData
 * runs. When a user setting is on, a picture loaded from an external folder is drawn relative to
 * listPos while the list is pulled down, and tapping its icon saves it through the platform
 * handler.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

/**
 * Builds on List, whose fields listPos, bounds, items, uiArea, enableSwingBack, listStart and
 * itemSize are used here; mm is set in the constructor before the first ordering call because
 * setListFilter reads mm.user.
 */
public class StaffList extends List {

	/**
	 * Last order passed to orderStaffList, one of the STAFF_ORDER_* values; setListFilter
	 * re-applies it after each refilter, and StaffListItem.drawItem reads it to choose the card
	 * style.
	 */
	public int orderType;

	/**
	 * Sort keys for orderStaffList: even values sort ascending and odd ones descending, except the
	 * NAME pair, where 10 is descending and 11 ascending; both NAME orders compare getId.
	 */
	public static final int STAFF_ORDER_STAR_ASC = 0;
	public static final int STAFF_ORDER_STAR_DESC = 1;
	public static final int STAFF_ORDER_LEVEL_ASC = 2;
	public static final int STAFF_ORDER_LEVEL_DESC = 3;
	public static final int STAFF_ORDER_QUALITY_ASC = 4;
	public static final int STAFF_ORDER_QUALITY_DESC = 5;
	public static final int STAFF_ORDER_ENERGY_ASC = 6;
	public static final int STAFF_ORDER_ENERGY_DESC = 7;
	public static final int STAFF_ORDER_FAV_ASC = 8;
	public static final int STAFF_ORDER_FAV_DESC = 9;
	public static final int STAFF_ORDER_NAME_DESC = 10;
	public static final int STAFF_ORDER_NAME_ASC = 11;

	/**
	 * Size of one card cell in pixels; iconHeight is also the row height passed to setListItems,
	 * and iconWidth is the horizontal step between cards in drawItem and getListRect.
	 */
	public int iconWidth = 152;
	public int iconHeight = 198;

	/**
	 * Draw scale for the surprise picture, set to 600 / image width so a loaded picture is drawn
	 * 600 wide; a 1200-pixel-wide file gives 0.5.
	 */
	private float scale = 1;

	/**
	 * Current filter code for setListFilter; 104 keeps every staff member and is the value used
	 * when the constructor first builds the list.
	 */
	public int filter = 104;

	/**
	 * Cards per row; initData raises it to 6 when MGC2Main.phoneType is 2, and nothing here sets
	 * it back to 4.
	 */
	private int lineSum = 4;

	/**
	 * Map manager supplying the user's staff, the fonts and sprite resources used for drawing, and
	 * the shared selected staff bean.
	 */
	public MGC2MapManager mm;

	/**
	 * Filtered and sorted staff, rebuilt by setListFilter and sorted in place by orderStaffList;
	 * initData, selectNextStaff and setSelectedStaff index into it, so it must be non-null before
	 * they run.
	 */
	public StaffBean[] staffList;

	/**
	 * Animation player for the UI_StaffDialog sprite, created in the constructor and cleared and
	 * nulled in clear.
	 */
	public Playerr ani;

	/**
	 * Picture and the file it came from, both assigned on the application thread by
	 * refreshNewImage; surprise stays null when the setting is off or no file could be loaded,
	 * which hides the picture and keeps swing-back on.
	 */
	private Image surprise;
	private FileHandle currImgFile;

	/**
	 * itemArea holds one touch area per card slot, relative to a row's centre, and becomes uiArea.
	 * orderStaffList(1) builds the list in STAFF_ORDER_STAR_DESC order; because staffList is still
	 * null it first calls setListFilter with the default filter 104.
	 */
	public StaffList(MGC2MapManager mm, CollisionArea[] itemArea, CollisionArea area) {
		super(area);
		this.mm = mm;
		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		this.uiArea = itemArea;
		// Swing-back starts off; pointerDragged recomputes it on every drag.
		enableSwingBack = false;
		orderStaffList(1);
		/* Staff list easter egg */
		if (UserBean.settings.staffListEasterEggOn) {
			// The picture arrives later on the application thread, so paint and the pointer
			// handlers must cope with surprise still being null.
			this.refreshNewImage();
		}
	}

	/**
	 * Runs two jobs from a new thread. It first posts a task to the libGDX application thread that
	 * picks a random already-cached file from the folder, loads it and trims the folder. Then,
	 * still on the background thread, it picks a random okList entry and downloads that picture
	 * into the same folder if it is missing. The picture shown is one cached earlier, and the
	 * download only supplies later calls.
	 */
	public void refreshNewImage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Posting keeps image creation and the writes to surprise, scale and
					// currImgFile on the libGDX application thread, the thread that renders.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Folder under the app's external data directory named by the
							// handler's package name; the download below writes into the same
							// folder, so the two paths must stay in step.
							FileHandle file = Gdx.files.external("Android/data/"
									+ MGC2Main.instance.handler.getPackageName() + "/mgc2/surprise/");
							FileHandle[] imgs = file.list();
							// With no files nothing is loaded and surprise keeps its previous
							// value; an exception while loading is only printed.
							if (imgs.length > 0) {
								try {
									// Tool.getRandom(imgs.length) is used directly as an array
									// index, so it must return a value below its argument.
									currImgFile = imgs[Tool.getRandom(imgs.length)];
									surprise = Image.createImage(currImgFile, Pixmap.Format.RGB565);
									surprise.setLinear(true);
									scale = 600.f / surprise.getWidth();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// keep at most 100 cached images
							if (imgs.length > 100) {
								// This deletes the first length - 100 entries in list() order,
								// except the current picture. For example, 103 files deletes 3.
								for (int i = 0; i < imgs.length - 100; i++) {
									// Comparing references works here because currImgFile was
									// taken from this same imgs array a few lines above.
									if (imgs[i] != currImgFile) {
										imgs[i].delete();
									}
								}
							}
						}
					});
					// A random okList entry names the target file as that entry followed by A.jpg.
					int id = Tool.getRandom(okList.length);
					FileHandle file = Gdx.files
							.external("Android/data/" + MGC2Main.instance.handler.getPackageName()
									+ "/mgc2/surprise/" + okList[id] + "A.jpg");
					// Only missing files are fetched, so a picture already cached costs no
					// download; the entry fills the {0} slot of URLA, and any network or write
					// exception is caught below and printed.
					if (!file.exists()) {
						String url = URLA.replace("{0}", "" + okList[id]);
						byte[] bytes = Tool.getNetResource(url);
						file.writeBytes(bytes, false);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public boolean pointerDragged(float x, float y) {

		// Swing-back is turned off only while listPos is at least 5000 and a picture is loaded, so
		// the list can stay pulled out to show it; listPos 5200 with a picture gives false, and
		// listPos 4800 gives true.
		if (super.listPos >= 5000) {
			if (surprise != null) {
				enableSwingBack = false;
			} else {
				enableSwingBack = true;
			}
		} else {
			enableSwingBack = true;
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The save tap is checked only while swing-back is off, that is after a drag left the list
		// at 5000 or more with a picture loaded.
		if (!enableSwingBack && surprise != null) {
			float h = surprise.getHeight() * scale;
			// The hit box is 73 by 73, starting 10 pixels right of the list's left edge at y =
			// listPos - 3700 - h, so it moves with the list; paint draws the save icon from the
			// same listPos - 3700 - h base, so the offsets in both places must be changed
			// together.
			if (Tool.inside(x, y, bounds.x + 10, super.listPos - 3700 - h, 73, 73)) {
				if (currImgFile != null) {
					MGC2Main.instance.handler.saveImage(currImgFile);
				}
			}
		}
		// The release always falls through to the base list as well, whether or not a save
		// happened.
		return super.pointerReleased(x, y);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Scroll readout: listPos is cast to int first and then cut to hundreds by integer
		// division, so 5234.7 becomes 5234 and then 5200.
		if (listPos > 100) {
			mm.font.setSize(12);
			mm.font.drawString(g, ((int) listPos / 100 * 100) + "", 10 + bounds.x, bounds.y, 20,
					0x6B5A40);
		}
		if (listPos > 0 && surprise != null) {
			// Clip to the list bounds so the large picture stays inside the list area; the clip is
			// paired with clipBack after the drawing.
			g.setClipF(bounds.x, bounds.y, bounds.width, bounds.height);
			float h = surprise.getHeight() * scale;
			// The picture is drawn 600 wide and h high with its y computed from listPos so it
			// scrolls with the list; this y subtracts half of h, while the save icon below
			// subtracts all of h.
			g.drawImage(surprise, bounds.centerX() + offx, super.listPos - 3700 - h * 0.5f,
					surprise.getWidth() * scale, h, 3);
			mm.staff.getAction(13).getFrame(0).paintFrame(g, bounds.x + offx + 50,
					super.listPos - 3700 - h + 40);
			g.clipBack();
		}
		// Empty state: with no rows, a fixed lanRes frame is drawn at the centre of the list.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	/**
	 * Rebuilds staffList from the user's own staff plus valid borrowed staff, keeping only entries
	 * that pass filter, then re-sorts with the current orderType, which also rebuilds the rows
	 * through initData. It counts matches in one pass and copies them in a second pass with the
	 * same tests, so a change to any filter condition must be made in both loops or the array will
	 * have the wrong size.
	 */
	public void setListFilter(int filter) {

		this.filter = filter;

		ArrayList<StaffBean> list = mm.user.getStaffList();
		ArrayList<StaffBean> temp = new ArrayList<StaffBean>();
		// Copying into temp means adding borrowed staff below never changes the list held by
		// mm.user.
		temp.addAll(list);

		for (int i = 0; i < mm.user.borrowedStaffList.size(); i++) {
			StaffBean bean = mm.user.borrowedStaffList.get(i);
			// 86400000 is one day in milliseconds, so a bean borrowed at time T is kept while the
			// current time is before T + 86400000 and dropped from that moment on.
			if (bean.getUserStaff().getBorrowTime() + (86400000) - UserBean.getCurrTimeMM() > 0) {
				temp.add(bean);
			}
		}

		// Filter 104 keeps everything in merged order: own staff first, then the kept borrowed
		// staff.
		if (filter == 104) {
			staffList = new StaffBean[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				staffList[i] = temp.get(i);
			}
		} else {
			// All tests use getWorkTypeOnShow. 112, 113 and 114 accept work type 1, 2 or 3 or a
			// matching gift skill; 115, 116 and 117 need both; 118, 119 and 120 need work type 0
			// plus the skill; 110 and 105 accept types 1, 2, 3 or 5; 106 needs 0; 111 accepts a
			// fixed set of twelve types; 7 and any other code must equal the work type.
			int index = 0;
			int sum = 0;
			for (int i = 0; i < temp.size(); i++) {
				if (filter == 112) {
					if (temp.get(i).getWorkTypeOnShow() == 1 || isCookSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 113) {
					if (temp.get(i).getWorkTypeOnShow() == 2 || isWaiterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 114) {
					if (temp.get(i).getWorkTypeOnShow() == 3 || isPromoterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 115) {
					if (temp.get(i).getWorkTypeOnShow() == 1 && isCookSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 116) {
					if (temp.get(i).getWorkTypeOnShow() == 2 && isWaiterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 117) {
					if (temp.get(i).getWorkTypeOnShow() == 3 && isPromoterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 118) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isCookSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 119) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isWaiterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 120) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isPromoterSkill(temp.get(i))) {
						sum++;
					}
				} else if (filter == 110 || filter == 105) {
					if (temp.get(i).getWorkTypeOnShow() == 1 || temp.get(i).getWorkTypeOnShow() == 5
							|| temp.get(i).getWorkTypeOnShow() == 2
							|| temp.get(i).getWorkTypeOnShow() == 3) {
						sum++;
					}
				} else if (filter == 106) {
					if (temp.get(i).getWorkTypeOnShow() == 0) {
						sum++;
					}
				} else if (filter == 7) {
					if (temp.get(i).getWorkTypeOnShow() == 7) {
						sum++;
					}
				} else if (filter == 111) {
					if (temp.get(i).getWorkTypeOnShow() == 12 ||
							temp.get(i).getWorkTypeOnShow() == 6 ||
							temp.get(i).getWorkTypeOnShow() == 10 ||
							temp.get(i).getWorkTypeOnShow() == 11 ||
							temp.get(i).getWorkTypeOnShow() == 9 ||
							temp.get(i).getWorkTypeOnShow() == 16 ||
							temp.get(i).getWorkTypeOnShow() == 15 ||
							temp.get(i).getWorkTypeOnShow() == 13 ||
							temp.get(i).getWorkTypeOnShow() == 14 ||
							temp.get(i).getWorkTypeOnShow() == 17 ||
							temp.get(i).getWorkTypeOnShow() == 20 ||
							temp.get(i).getWorkTypeOnShow() == 19) {
						sum++;
					}
				}else {
					if (temp.get(i).getWorkTypeOnShow() == filter) {
						sum++;
					}
				}
			}
			// The array is sized from the count above, and index ends equal to sum only while both
			// passes use identical tests.
			staffList = new StaffBean[sum];

			for (int i = 0; i < temp.size(); i++) {
				if (filter == 112) {
					if (temp.get(i).getWorkTypeOnShow() == 1 || isCookSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 113) {
					if (temp.get(i).getWorkTypeOnShow() == 2 || isWaiterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 114) {
					if (temp.get(i).getWorkTypeOnShow() == 3 || isPromoterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 115) {
					if (temp.get(i).getWorkTypeOnShow() == 1 && isCookSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 116) {
					if (temp.get(i).getWorkTypeOnShow() == 2 && isWaiterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 117) {
					if (temp.get(i).getWorkTypeOnShow() == 3 && isPromoterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 118) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isCookSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 119) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isWaiterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 120) {
					if (temp.get(i).getWorkTypeOnShow() == 0 && isPromoterSkill(temp.get(i))) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 110 || filter == 105) {
					if (temp.get(i).getWorkTypeOnShow() == 1 || temp.get(i).getWorkTypeOnShow() == 5
							|| temp.get(i).getWorkTypeOnShow() == 2
							|| temp.get(i).getWorkTypeOnShow() == 3) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 106) {
					if (temp.get(i).getWorkTypeOnShow() == 0) {
						staffList[index] = temp.get(i);
						index++;
					}
				} else if (filter == 7) {
					if (temp.get(i).getWorkTypeOnShow() == 7) {
						staffList[index] = temp.get(i);
						index++;
					}
				}else if (filter == 111) {
					if (temp.get(i).getWorkTypeOnShow() == 12 ||
							temp.get(i).getWorkTypeOnShow() == 6 ||
							temp.get(i).getWorkTypeOnShow() == 10 ||
							temp.get(i).getWorkTypeOnShow() == 11 ||
							temp.get(i).getWorkTypeOnShow() == 9 ||
							temp.get(i).getWorkTypeOnShow() == 16 ||
							temp.get(i).getWorkTypeOnShow() == 15 ||
							temp.get(i).getWorkTypeOnShow() == 13 ||
							temp.get(i).getWorkTypeOnShow() == 14 ||
							temp.get(i).getWorkTypeOnShow() == 17 ||
							temp.get(i).getWorkTypeOnShow() == 20 ||
							temp.get(i).getWorkTypeOnShow() == 19) {
						staffList[index] = temp.get(i);
						index++;
					}
				}else {
					if (temp.get(i).getWorkTypeOnShow() == filter) {
						staffList[index] = temp.get(i);
						index++;
					}
				}

			}
		}
		// orderStaffList also calls initData, so the visible rows change here.
		orderStaffList(orderType);
	}

	/**
	 * Each of the three skill checks returns true when getGiftSkill equals any value in its skills
	 * table and false otherwise; setListFilter uses them to filter, and drawItem uses them to
	 * decide whether to draw a badge.
	 */
	private boolean isCookSkill(StaffBean staffBean) {
		for (int i = 0; i < skillsCook.length; i++) {
			if (staffBean.getGiftSkill() == skillsCook[i])
				return true;
		}
		return false;
	}

	private boolean isWaiterSkill(StaffBean staffBean) {
		for (int i = 0; i < skillsWaiter.length; i++) {
			if (staffBean.getGiftSkill() == skillsWaiter[i])
				return true;
		}
		return false;
	}

	private boolean isPromoterSkill(StaffBean staffBean) {
		for (int i = 0; i < skillsPromoter.length; i++) {
			if (staffBean.getGiftSkill() == skillsPromoter[i])
				return true;
		}
		return false;
	}

	/**
	 * Stores type, sorts staffList in place with the matching method and rebuilds the rows through
	 * initData; an unknown type leaves the order unchanged but still rebuilds. When staffList is
	 * null it is first built by setListFilter, which calls back here with the same type, so that
	 * first call sorts and rebuilds twice.
	 */
	public void orderStaffList(int type) {
		orderType = type;
		if (staffList == null) {
			setListFilter(filter);
		}
		if (type == STAFF_ORDER_STAR_ASC) {
			starOrderAsc(staffList);
		} else if (type == STAFF_ORDER_STAR_DESC) {
			starOrderDesc(staffList);
		} else if (type == STAFF_ORDER_LEVEL_ASC) {
			levelOrderAsc(staffList);
		} else if (type == STAFF_ORDER_LEVEL_DESC) {
			levelOrderDesc(staffList);
		} else if (type == STAFF_ORDER_QUALITY_ASC) {
			qualityOrderAsc(staffList);
		} else if (type == STAFF_ORDER_QUALITY_DESC) {
			qualityOrderDesc(staffList);
		} else if (type == STAFF_ORDER_ENERGY_ASC) {
			energyOrderAsc(staffList);
		} else if (type == STAFF_ORDER_ENERGY_DESC) {
			energyOrderDesc(staffList);
		} else if (type == STAFF_ORDER_FAV_ASC) {
			favOrderAsc(staffList);
		} else if (type == STAFF_ORDER_FAV_DESC) {
			favOrderDesc(staffList);
		} else if (type == STAFF_ORDER_NAME_DESC) {
			nameOrderDesc(staffList);
		} else if (type == STAFF_ORDER_NAME_ASC) {
			nameOrderAsc(staffList);
		}
		initData();
	}

	/**
	 * Every sort here uses one scheme: exchange-sort passes over all pairs i < j, the first by the
	 * main key, each later pass swapping only pairs that tie on all earlier keys. After the first
	 * pass equal keys sit together, so later passes only reorder inside those runs. Here getId
	 * comes highest first, then star, quality and exp, each highest first.
	 */
	private void nameOrderDesc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() < b.getId()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() == b.getStar()
						&& a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() == b.getStar()
						&& a.getQuality() == b.getQuality() && a.getExp() < b.getExp()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
	}

	/**
	 * Same as nameOrderDesc except getId runs lowest first; ties on id still put higher star,
	 * quality and exp first.
	 */
	private void nameOrderAsc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() > b.getId()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() == b.getStar()
						&& a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getId() == b.getId() && a.getStar() == b.getStar()
						&& a.getQuality() == b.getQuality() && a.getExp() < b.getExp()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
	}

	/**
	 * Favourability highest first, then star, then quality, each highest first.
	 */
	private void favOrderDesc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() < b.getFavorablityPoint()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() == b.getFavorablityPoint()
						&& a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() == b.getFavorablityPoint() &&
						a.getStar() == b.getStar() && a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
	}

	/**
	 * Favourability lowest first, ties by star and then quality lowest first; orderByIdsEnergy
	 * then moves work-type-9 staff to the end in their current order.
	 */
	private void favOrderAsc(StaffBean[] staffList) {

		for (int i = 0; i < staffList.length; i++) {
			StaffBean a = staffList[i];
			a.getEnergy();
		}

		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() > b.getFavorablityPoint()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() == b.getFavorablityPoint() && a.getStar() > b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getFavorablityPoint() == b.getFavorablityPoint() && a.getStar() == b.getStar()
						&& a.getQuality() > b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIdsEnergy(staffList);
	}

	/**
	 * getEnergy is called on each bean first and its result dropped; the passes then compare the
	 * tempEnergy field, lowest first, breaking ties by star and then quality lowest first, before
	 * orderByIdsEnergy moves work-type-9 staff to the end.
	 */
	private void energyOrderAsc(StaffBean[] staffList) {

		for (int i = 0; i < staffList.length; i++) {
			StaffBean a = staffList[i];
			a.getEnergy();
		}

		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy > b.tempEnergy) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy == b.tempEnergy && a.getStar() > b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy == b.tempEnergy && a.getStar() == b.getStar()
						&& a.getQuality() > b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIdsEnergy(staffList);
	}

	/**
	 * Mirror of energyOrderAsc: getEnergy on each bean, then tempEnergy, star and quality, each
	 * highest first, then work-type-9 staff moved to the end.
	 */
	private void energyOrderDesc(StaffBean[] staffList) {

		for (int i = 0; i < staffList.length; i++) {
			StaffBean a = staffList[i];
			a.getEnergy();
		}

		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy < b.tempEnergy) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy == b.tempEnergy && a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.tempEnergy == b.tempEnergy && a.getStar() == b.getStar()
						&& a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIdsEnergy(staffList);
	}

	/**
	 * Star, then quality, then level, each lowest first; orderByIds then orders the remaining ties
	 * by id and moves work-type-9 staff to the end.
	 */
	private void starOrderAsc(StaffBean[] staffList) {// 实现从小到大排序
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() > b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() == b.getStar() && a.getQuality() > b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() == b.getStar() && a.getQuality() == b.getQuality()
						&& a.getLevel() > b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Highest star first, and within equal stars the first pass also moves special-avatar staff
	 * ahead of the others; quality and then level follow, highest first, and orderByIds finishes.
	 */
	private void starOrderDesc(StaffBean[] staffList) {// 实现从大到小排序
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				} else if (a.getStar() == b.getStar() && b.isSpecialAvatar()
						&& !a.isSpecialAvatar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() == b.getStar() && a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() == b.getStar() && a.getQuality() == b.getQuality()
						&& a.getLevel() < b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Quality, then star, then level, each lowest first, followed by orderByIds.
	 */
	private void qualityOrderAsc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() > b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() == b.getQuality() && a.getStar() > b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() == b.getQuality() && a.getStar() == b.getStar()
						&& a.getLevel() > b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Quality, then star, then level, each highest first, followed by orderByIds.
	 */
	private void qualityOrderDesc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() == b.getQuality() && a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getQuality() == b.getQuality() && a.getStar() == b.getStar()
						&& a.getLevel() < b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Level, then star, then quality, each lowest first, followed by orderByIds.
	 */
	private void levelOrderAsc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() > b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() == b.getLevel() && a.getStar() > b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() == b.getLevel() && a.getStar() == b.getStar()
						&& a.getQuality() > b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Level, then star, then quality, each highest first, followed by orderByIds.
	 */
	private void levelOrderDesc(StaffBean[] staffList) {
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() < b.getLevel()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() == b.getLevel() && a.getStar() < b.getStar()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getLevel() == b.getLevel() && a.getStar() == b.getStar()
						&& a.getQuality() < b.getQuality()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		orderByIds(staffList);
	}

	/**
	 * Final step for the star, quality and level orders. It sorts by ascending id only those pairs
	 * that tie on star, quality and level, which are exactly the runs those sorts leave because
	 * each uses all three keys. Then it puts every work-type-9 bean after the rest; work types [9,
	 * 1, 9, 2] become [1, 2, 9, 9].
	 */
	private void orderByIds(StaffBean[] staffList) {// 按照id排序

		for (int i = 0; i < staffList.length; i++) {
			for (int j = i + 1; j < staffList.length; j++) {
				StaffBean a = staffList[i];
				StaffBean b = staffList[j];
				if (a.getStar() == b.getStar() && a.getQuality() == b.getQuality()
						&& a.getLevel() == b.getLevel() && a.getId() > b.getId()) {
					staffList[i] = b;
					staffList[j] = a;
				}
			}
		}
		// Both lists keep their input order, so the move is stable, and writing back fills exactly
		// staffList.length slots because every bean lands in one list.
		ArrayList<StaffBean> tempList = new ArrayList<StaffBean>();
		ArrayList<StaffBean> borrowed = new ArrayList<StaffBean>();
		for (int i = 0; i < staffList.length; i++) {
			StaffBean a = staffList[i];
			if (a.getWorkType() == 9) {
				borrowed.add(a);
			} else {
				tempList.add(a);
			}
		}
		for (int i = 0; i < tempList.size(); i++) {
			staffList[i] = tempList.get(i);
		}
		for (int i = 0; i < borrowed.size(); i++) {
			staffList[i + tempList.size()] = borrowed.get(i);
		}
	}

	/**
	 * Same split as the end of orderByIds without the id pass; the energy sorts and the ascending
	 * favourability sort call it.
	 */
	private void orderByIdsEnergy(StaffBean[] staffList) {// moves borrowed staff to the end
		ArrayList<StaffBean> tempList = new ArrayList<StaffBean>();
		ArrayList<StaffBean> borrowed = new ArrayList<StaffBean>();
		for (int i = 0; i < staffList.length; i++) {
			StaffBean a = staffList[i];
			if (a.getWorkType() == 9) {
				borrowed.add(a);
			} else {
				tempList.add(a);
			}
		}
		for (int i = 0; i < tempList.size(); i++) {
			staffList[i] = tempList.get(i);
		}
		for (int i = 0; i < borrowed.size(); i++) {
			staffList[i + tempList.size()] = borrowed.get(i);
		}
	}

	/**
	 * Cuts staffList into rows of lineSum beans, with rows = ceil(n / lineSum): 10 staff with
	 * lineSum 4 give 2 + 1 = 3 rows, the last holding staffList[8] and [9] plus two null slots.
	 * Bean j goes to slot j % lineSum of row i, and the null slots are skipped when drawing and
	 * touching.
	 */
	@Override
	public void initData() {
		if (MGC2Main.phoneType == 2) {
			lineSum = 6;
		}
		// This calls the base clear, not this class's clear, so ani and the picture survive a
		// rebuild.
		super.clear();
		int sum = staffList.length / lineSum + (staffList.length % lineSum == 0 ? 0 : 1);
		ArrayList<StaffListItem> items = new ArrayList<StaffListItem>();
		for (int i = 0; i < sum; i++) {
			StaffListItem item = new StaffListItem();
			item.bean = new StaffBean[lineSum];
			for (int j = i * lineSum; j < (i + 1) * lineSum; j++) {
				if (j < staffList.length) {
					item.bean[j % lineSum] = staffList[j];
				}
			}
			items.add(item);
		}
		super.setListItems(items, iconHeight, 1, true);
	}

	/**
	 * Re-reads staff from mm.user and re-applies the current filter and order.
	 */
	public void reload() {
		setListFilter(filter);
	}

	@Override
	public void clear() {
		super.clear();
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if(surprise != null) {
			surprise.recycle();
			surprise = null;
		}
	}

	/**
	 * Moves mm.selectedStaffBean to the next entry of staffList, wrapping past the end: with 5
	 * staff and the selection at index 4, index 5 is out of range, so index 0 is chosen. If the
	 * current selection is not in staffList, or is null, nothing changes.
	 */
	public void selectNextStaff() {
		int id = 0;
		for(int i = 0; i < staffList.length; i++) {
			if(staffList[i] != null && staffList[i].equals(mm.selectedStaffBean)) {
				id = i + 1;
				if(id >= staffList.length) {
					id = 0;
				}
				setSelectedStaff(id);
				break;
			}
		}
		
	}

	/**
	 * One row of cards; bean has lineSum slots, with null where the last row runs short.
	 */
	class StaffListItem extends ListItem {

		public StaffBean[] bean;

		private float pressX, pressY;

		/**
		 * Slot pressed down, or -1 when none; it shrinks that card while held, and a release must
		 * land on the same slot to select it.
		 */
		private int selectedIndex = -1;

		/**
		 * Card centres sit iconWidth apart around x, at iconWidth / 2 + x + (i - lineSum / 2) *
		 * iconWidth, so with lineSum 4 and width 152 slots 0 to 3 fall at x - 228, x - 76, x + 76
		 * and x + 228. The pressed card is drawn at 0.9 scale. Energy orders show the energy card,
		 * favourability orders the favourability card, and any other order the normal card.
		 */
		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			int ptr = iconHeight / 2 - iconWidth / 2;
			for (int i = 0; i < bean.length; i++) {
				if (bean[i] != null) {
					float scale = 1.0f;
					if (selectedIndex == i) {
						scale = 0.9f;
					}
					if (orderType != STAFF_ORDER_ENERGY_ASC &&
							orderType != STAFF_ORDER_ENERGY_DESC) {
						if (orderType == STAFF_ORDER_FAV_ASC || orderType == STAFF_ORDER_FAV_DESC) {
							mm.drawStaffCardFav(g, bean[i], true,
									iconWidth / 2 + x + (i - lineSum / 2) * iconWidth, y, scale,
									bean[i].getWorkTypeOnShow());
						} else {
							mm.drawStaffCardNormal(g, bean[i].getUserStaff(), true,
									iconWidth / 2 + x + (i - lineSum / 2) * iconWidth, y, scale,
									bean[i].getWorkTypeOnShow());
						}
					} else {
						mm.drawStaffCardEnergyAndWorkType(g, bean[i], true,
								iconWidth / 2 + x + (i - lineSum / 2) * iconWidth, y, scale,
								bean[i].getWorkTypeOnShow());
					}
					// The selection highlight and the new-rolled marker are frames 0 and 1 of the
					// same staffIconRect action, drawn at the card centre with the card's scale.
					if (mm.selectedStaffBean != null && mm.selectedStaffBean.equals(bean[i])) {
						mm.staffIconRect.getAction(6).getFrame(0).paintFrame(g,
								iconWidth / 2 + x
										+ (i - lineSum / 2) * iconWidth,
								y, true, scale);
					}
					if (bean[i].isNewRolled()) {
						mm.staffIconRect.getAction(6).getFrame(1).paintFrame(g,
								iconWidth / 2 + x
										+ (i - lineSum / 2) * iconWidth,
								y, true, scale);
					}

					// Under the cook, waiter or promoter skill filters, cards with a matching gift
					// skill get a half-size badge whose frame index is the gift skill; the pressed
					// card uses offsets -32 and +29 instead of -27 and +31 to match its 0.9 scale.
					if (filter == 112 || filter == 115 || filter == 118) {
						if (isCookSkill(bean[i])) {

							// The exact float comparison works because scale holds only the
							// literal 1.0f or 0.9f set above.
							if (scale == 0.9f) {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 32;
								float y2 = y + 29;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							} else {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 27;
								float y2 = y + 31;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							}
						}
					} else if (filter == 113 || filter == 116 || filter == 119) {
						if (isWaiterSkill(bean[i])) {

							if (scale == 0.9f) {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 32;
								float y2 = y + 29;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							} else {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 27;
								float y2 = y + 31;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							}
						}
					} else if (filter == 114 || filter == 117 || filter == 120) {
						if (isPromoterSkill(bean[i])) {

							if (scale == 0.9f) {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 32;
								float y2 = y + 29;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							} else {
								Frame frame = mm.lanRes.getAction(15).getFrame(
										bean[i].getUserStaff()
												.getGiftSkill());
								float x2 = iconWidth + x - 27;
								float y2 = y + 31;
								frame.paintFrame(g,
										(i - lineSum / 2) * iconWidth + x2,
										y2, true, 0.5f * scale);
							}
						}
					}
				}
			}
		}

		/**
		 * Touch points are made relative to the row centre before each uiArea entry is tested;
		 * uiArea must have no more entries than lineSum, because bean is indexed with the same i.
		 * If areas overlap the last match wins, and the sound plays for each hit.
		 */
		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			for (int i = 0; i < uiArea.length; i++) {
				if (bean[i] != null && uiArea[i].contains(x - centerX, y - centerY)) {
					selectedIndex = i;
					SoundPlayer.play("btn_bubble2");
				}
			}
		}

		@Override
		public void pointerDragged(float x, float y) {
		}

		@Override
		public void pointerReleased(float x, float y, boolean triggered) {
			// A selection needs triggered to be true and the release to land on the slot that was
			// pressed; in every case selectedIndex returns to -1 at the end.
			if (triggered) {
				for (int i = 0; i < uiArea.length; i++) {
					if (bean[i] != null && uiArea[i].contains(x - centerX, y - centerY)) {
						if (selectedIndex == i) {
							mm.setActionTriggered();
							mm.setSelectedStaffBean(bean[i]);
							// Work type 9 marks a borrowed card, as the sorts also assume. The
							// owner's id is read from the userid extra info, and the previous
							// borrowedAvatar is cleared before a new one is loaded; a missing or
							// non-numeric id makes parseInt throw, and the exception is only
							// printed.
							if (mm.selectedStaffBean.getWorkType() == 9) {
								try {
									int userId = Integer
											.parseInt(
													mm.selectedStaffBean.getUserStaff()
															.getExtraInfo("userid"));
									if(mm.borrowedAvatar != null) {
										mm.borrowedAvatar.clear();
									}
									mm.borrowedAvatar = Avatar.getAvatar(userId, 0, mm.user.tryGetModifyAvatarTime(userId), 0,
											2, true);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							break;
						}
					}
				}
			}
			selectedIndex = -1;
		}
	}

	/**
	 * The index is into staffList, not into a row, and must lie from 0 to staffList.length - 1.
	 */
	public void setSelectedStaff(int selectedIndex) {
		mm.selectedStaffBean = staffList[selectedIndex];
	}

	/**
	 * Row pos starts at listStart + listPos + pos * itemSize, and card index at bounds.x +
	 * iconWidth * index + 5; index 2 with width 152 gives bounds.x + 309.
	 */
	public CollisionArea getListRect(int pos, int index) {// 获取员工卡那个区域的绝对坐标（屏幕坐标）
		float y = listStart + listPos + pos * itemSize;
		CollisionArea r = new CollisionArea();
		r.x = bounds.x + iconWidth * index + 5;
		r.y = y;
		r.width = iconWidth;
		r.height = iconHeight;
		return r;

	}

	/**
	 * Sets filter and rebuilds; setListFilter already re-sorts and rebuilds the rows, and the
	 * orderStaffList call after it does both again with the same order.
	 */
	public void filterStaffList(int filterType) {
		this.filter = filterType;
		setListFilter(filter);
		orderStaffList(orderType);
	}

	/**
	 * Download template for refreshNewImage, where {0} is replaced by an okList entry.
	 */
	public static String URLA = "http://www.dakemakura.com/image/shousai/{0}A.jpg";
	public static String URLB = "http://www.dakemakura.com/image/shousai/{0}B.jpg";
	/**
	 * Gift skill values accepted by isCookSkill, isWaiterSkill and isPromoterSkill; the skill
	 * filters and the badges in drawItem both depend on them.
	 */
	public static int[] skillsCook = new int[] { 2, 4, 5, 6, 7, 8, 16, 17 };
	public static int[] skillsWaiter = new int[] { 9, 10, 14, 15, 18 };
	public static int[] skillsPromoter = new int[] { 3, 11, 12, 13 };

	/**
	 * Numbers from which refreshNewImage picks one at random to fill URLA and to name the cached
	 * file; since the pick uses a random index, the order of entries has no effect.
	 */
	public static final int[] okList = new int[] { 1000, 1001, 1002, 1003, 1006, 1007, 1008, 1009, 100, 1010, 1011,
			1012, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 101, 1020, 1021, 1022, 1023, 1024, 1027, 1028, 1029, 1030,
			1031, 1032, 1033, 1034, 1035, 1036, 1037, 1038, 1039, 103, 1040, 1041, 1042, 1043, 1044, 1045, 1048, 104,
			1050, 1051, 1052, 1054, 1055, 1056, 1057, 1058, 1059, 105, 1060, 1061, 1062, 1063, 1064, 1065, 1066, 1067,
			106, 1070, 1072, 1073, 1074, 1075, 1076, 1077, 1078, 1079, 107, 1080, 1081, 1082, 1083, 1084, 1085, 1086,
			1087, 1088, 108, 1090, 1091, 1092, 1093, 1094, 1095, 1098, 1099, 109, 1100, 1101, 1102, 1103, 1104, 1105,
			1106, 1107, 1108, 1109, 110, 1110, 1111, 1112, 1113, 1114, 1115, 1116, 1117, 111, 1120, 1121, 1122, 1123,
			1124, 1125, 1126, 1128, 1129, 112, 1130, 1131, 1132, 1133, 1134, 1135, 1136, 1137, 1138, 1139, 113, 1142,
			1143, 1144, 1145, 1146, 1147, 1148, 1149, 1150, 1151, 1152, 1153, 1154, 1155, 1156, 1157, 1158, 1159, 115,
			1160, 1161, 1162, 1163, 1165, 1168, 1169, 116, 1170, 1171, 1172, 1173, 1174, 1175, 1176, 1177, 1178, 1179,
			117, 1180, 1181, 1182, 1183, 1184, 1185, 1186, 1189, 118, 1190, 1191, 1192, 1193, 1194, 1195, 1196, 1197,
			1198, 1199, 119, 1200, 1201, 1204, 1205, 1206, 1207, 120, 1214, 1215, 1216, 1217, 1218, 1219, 121, 1220,
			1221, 1222, 1224, 1226, 1227, 1228, 1234, 1235, 1236, 1237, 1238, 1239, 1240, 1244, 1246, 1247, 1248, 1249,
			1250, 1251, 1253, 1254, 1257, 1258, 1259, 125, 1260, 1261, 1262, 1263, 1264, 1265, 1266, 1267, 1268, 126,
			1270, 1271, 1272, 1273, 1274, 1275, 127, 1280, 1281, 1282, 1283, 1284, 1285, 1286, 1287, 1288, 1289, 1290,
			1291, 1292, 1293, 1294, 1295, 1296, 1297, 129, 1301, 1302, 1303, 1304, 1305, 1306, 1307, 1308, 1309, 130,
			1310, 1311, 1312, 1313, 1315, 1316, 131, 1323, 1324, 1325, 1326, 1327, 1328, 1329, 132, 1330, 1331, 1332,
			1333, 1334, 1335, 1337, 1338, 1339, 133, 1340, 1342, 1343, 1344, 1345, 1346, 1347, 1348, 134, 1350, 1351,
			1353, 1354, 1355, 1356, 1357, 1358, 1359, 135, 1360, 1362, 1363, 1367, 1368, 1369, 136, 1370, 1371, 1372,
			1373, 1374, 1375, 1377, 1378, 1379, 137, 1380, 1381, 1382, 1383, 1384, 1385, 1386, 1387, 1388, 1389, 1393,
			1394, 1395, 1396, 1397, 1398, 1399, 139, 1400, 1403, 1406, 1408, 1409, 140, 1410, 1411, 1412, 1413, 1415,
			1416, 1417, 1418, 1419, 141, 1420, 1421, 1422, 1424, 1426, 1427, 1428, 1429, 142, 1430, 1431, 1432, 1433,
			1434, 1435, 1438, 1439, 143, 1440, 1441, 1442, 1443, 1444, 1445, 1446, 1447, 1448, 1449, 144, 1450, 1451,
			1452, 1454, 1456, 1457, 1458, 1459, 145, 1460, 1461, 1462, 1463, 1464, 1465, 1466, 1467, 1469, 146, 1470,
			1471, 1472, 1473, 1474, 1475, 1476, 1477, 1478, 1479, 147, 1480, 1481, 1482, 1483, 1486, 1487, 1488, 1489,
			148, 1491, 1492, 1493, 1494, 1495, 1497, 1498, 1499, 1502, 1503, 1504, 1505, 1506, 1507, 1509, 150, 1510,
			1511, 1512, 1516, 1517, 1518, 151, 1520, 1521, 1522, 1523, 1528, 1529, 152, 1530, 1531, 1532, 1533, 1534,
			1535, 1536, 1537, 1538, 1539, 153, 1540, 1541, 1542, 1545, 1546, 1548, 1549, 154, 1550, 1551, 1552, 1553,
			1556, 1557, 1558, 155, 1562, 1563, 1564, 1565, 1567, 1568, 1569, 1570, 1571, 1572, 1573, 1574, 1575, 1576,
			1577, 1578, 1579, 157, 1580, 1581, 1582, 1583, 1584, 1585, 1586, 1587, 1589, 158, 1591, 1592, 1593, 1594,
			1595, 1596, 1597, 1598, 1599, 159, 1600, 1601, 1602, 1603, 1604, 1605, 1606, 1607, 1608, 1609, 160, 1610,
			1611, 1612, 1613, 1614, 1615, 1616, 1617, 1618, 1619, 1620, 1621, 1622, 1623, 1624, 1625, 1626, 1627, 1628,
			1629, 162, 1630, 1631, 1632, 1633, 1634, 1635, 1636, 1637, 1638, 165, 166, 167, 169, 170, 173, 174, 175,
			176, 178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 18, 190, 191, 192, 193, 194, 195, 196,
			197, 198, 199, 200, 201, 202, 203, 205, 206, 207, 208, 212, 213, 214, 218, 21, 220, 223, 225, 226, 227,
			228, 229, 230, 231, 232, 234, 235, 236, 237, 240, 241, 242, 244, 245, 246, 247, 248, 249, 250, 251, 253,
			254, 255, 256, 257, 258, 259, 260, 261, 263, 264, 266, 267, 268, 269, 26, 270, 271, 272, 273, 274, 275,
			277, 278, 279, 27, 280, 281, 282, 283, 284, 285, 286, 288, 289, 28, 290, 291, 292, 293, 294, 295, 296, 297,
			298, 299, 29, 300, 301, 302, 303, 304, 305, 307, 308, 309, 310, 311, 312, 313, 314, 315, 316, 317, 318, 319,
			31, 320, 321, 322, 323, 324, 325, 326, 327, 328, 329, 32, 330, 331, 332, 333, 334, 335, 336, 337, 338, 339,
			340, 342, 343, 344, 345, 346, 347, 348, 349, 34, 350, 351, 352, 353, 354, 355, 356, 357, 358, 359, 35, 361,
			362, 363, 364, 365, 366, 367, 368, 369, 36, 370, 371, 372, 373, 374, 376, 377, 378, 379, 380, 382, 383,
			385, 386, 388, 389, 38, 390, 391, 392, 393, 394, 395, 397, 398, 399, 39, 400, 401, 402, 403, 404, 405, 406,
			407, 408, 409, 40, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420, 421, 422, 423, 424, 426, 427,
			428, 429, 42, 430, 431, 432, 433, 434, 435, 436, 437, 439, 43, 440, 442, 443, 444, 445, 446, 447, 448, 449,
			450, 451, 452, 453, 454, 456, 457, 458, 459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469, 46, 470,
			472, 473, 474, 475, 476, 477, 478, 479, 47, 480, 481, 482, 483, 484, 485, 486, 488, 489, 48, 490, 491, 492,
			493, 494, 495, 496, 497, 498, 499, 49, 500, 501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 512,
			513, 514, 515, 516, 517, 518, 519, 51, 520, 521, 522, 523, 524, 525, 526, 527, 528, 529, 52, 530, 531,
			532, 533, 534, 535, 536, 537, 539, 53, 540, 541, 542, 543, 544, 545, 546, 547, 548, 549, 54, 550, 551,
			552, 553, 554, 555, 556, 557, 558, 559, 55, 560, 561, 562, 563, 564, 565, 566, 568, 569, 570, 571, 572,
			573, 574, 575, 576, 577, 578, 579, 580, 581, 582, 583, 584, 585, 586, 587, 588, 589, 58, 590, 591, 592,
			593, 594, 595, 596, 597, 598, 599, 600, 601, 602, 603, 605, 606, 607, 608, 609, 610, 611, 612, 613, 614,
			615, 616, 617, 618, 619, 621, 622, 623, 624, 625, 626, 627, 628, 629, 62, 630, 631, 633, 634, 635, 636,
			638, 639, 63, 640, 641, 642, 643, 644, 645, 646, 647, 648, 649, 64, 651, 652, 653, 654, 655, 656, 657,
			658, 659, 65, 660, 661, 662, 663, 664, 665, 666, 667, 668, 669, 670, 671, 672, 673, 674, 676, 678, 679,
			680, 681, 682, 683, 684, 685, 686, 687, 688, 689, 690, 691, 692, 693, 694, 695, 696, 697, 698, 699, 700,
			701, 703, 704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 717, 719, 720, 721, 722, 723, 724,
			725, 726, 727, 728, 729, 730, 731, 732, 733, 734, 735, 736, 737, 738, 739, 740, 741, 742, 745, 746, 747,
			748, 749, 750, 751, 752, 753, 755, 756, 757, 758, 759, 760, 762, 765, 766, 767, 768, 769, 76, 770, 771, 772,
			773, 774, 775, 776, 777, 778, 779, 77, 780, 781, 782, 783, 784, 785, 786, 787, 788, 789, 78, 790, 791, 792,
			793, 794, 795, 796, 797, 798, 79, 802, 803, 804, 805, 806, 807, 808, 809, 80, 810, 812, 813, 814, 816, 817,
			818, 819, 820, 821, 823, 824, 825, 827, 828, 829, 82, 830, 831, 832, 833, 834, 836, 837, 838, 839, 83, 840,
			841, 842, 843, 844, 845, 846, 847, 848, 849, 84, 850, 851, 852, 853, 854, 855, 857, 858, 859, 85, 860, 861,
			862, 863, 865, 866, 867, 868, 869, 86, 870, 871, 872, 873, 874, 875, 876, 877, 879, 87, 880, 881, 882, 883,
			884, 885, 886, 887, 888, 889, 88, 890, 891, 892, 893, 894, 895, 896, 897, 899, 89, 900, 902, 903, 904, 905,
			906, 907, 909, 90, 910, 911, 912, 913, 914, 915, 916, 917, 918, 919, 91, 921, 922, 923, 924, 925, 926, 927,
			928, 929, 930, 931, 932, 934, 935, 936, 937, 938, 939, 93, 940, 941, 942, 944, 945, 946, 949, 94, 950, 951,
			952, 953, 954, 955, 956, 957, 958, 959, 95, 960, 961, 962, 963, 964, 965, 966, 967, 968, 96, 970, 971, 972,
			973, 974, 975, 978, 979, 980, 981, 982, 983, 984, 985, 986, 987, 988, 989, 98, 990, 991, 992, 993, 994,
			995, 996, 997, 998, 999, 99 };

}
