/*
 * Builds and shows the player's staff as a scrolling grid of card rows, with work-type, skill and
 * name filters and a choice of sort orders. setListFilter collects the user's staff plus
 * still-valid borrowed staff into the staffList array. orderStaffList sorts that array in place
 * with repeated exchange-sort passes, and initData cuts it into rows of lineSum cards that the
 * base List scrolls and paints. Each row is a StaffListItem that draws its cards and turns a press
 * and release on the same card into a selection on the shared MGC2MapManager. When a setting is
 * on, a worker thread loads an extra picture from external storage, which is drawn at a position
 * tied to listPos and can be saved with a tap.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class StaffList extends List {
	/**
	 * Filtered and sorted staff that back the rows built by initData; rebuilt by setListFilter and
	 * reordered in place by orderStaffList.
	 */
	public StaffBean[] staffList;

	public MGC2MapManager mm;

	/**
	 * One of the STAFF_ORDER_* values; besides choosing the sort, it also selects which card style
	 * StaffListItem.drawItem paints.
	 */
	public int orderType;
	public static final int STAFF_ORDER_STAR_ASC = 0;// 幸运星升序
	public static final int STAFF_ORDER_STAR_DESC = 1; // 幸运星降序
	public static final int STAFF_ORDER_LEVEL_ASC = 2; // 等级升序
	public static final int STAFF_ORDER_LEVEL_DESC = 3; // 等级降序
	public static final int STAFF_ORDER_QUALITY_ASC = 4;// 品质升序
	public static final int STAFF_ORDER_QUALITY_DESC = 5; // 品质降序
	public static final int STAFF_ORDER_ENERGY_ASC = 6; // 体力升序
	public static final int STAFF_ORDER_ENERGY_DESC = 7; // 体力降序
	public static final int STAFF_ORDER_FAV_ASC = 8; // 好感满值顺
	public static final int STAFF_ORDER_FAV_DESC = 9; // 好感满值逆
	/**
	 * The name orders are the only pair where ascending (11) has the higher value than descending
	 * (10).
	 */
	public static final int STAFF_ORDER_NAME_ASC = 11; // 图鉴升序
	public static final int STAFF_ORDER_NAME_DESC = 10; // 图鉴逆序
	/**
	 * Cell size of one card; iconHeight is also the row height passed to setListItems, and
	 * iconWidth is the column step used for drawing and in getListRect.
	 */
	public int iconWidth = 152, iconHeight = 198;

	/**
	 * An empty or null value means no name filtering in setListFilter; any other value keeps only
	 * staff whose name contains it.
	 */
	public String nameFilter = "";

	// 104: 显示全部员工
	public int filter = 104;
	public Playerr ani;
	// 可以显示列数
	private int lineSum = 4;

	/**
	 * r holds one hit area per card column, relative to a row's centre, and StaffListItem indexes
	 * bean[] with the same index, so r must not have more entries than lineSum.
	 */
	public StaffList(MGC2MapManager mm, CollisionArea[] r, CollisionArea lst) {
		super(lst);
		this.mm = mm;
		ani = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		uiArea = r;
		// Turned on and off later by pointerDragged depending on listPos and whether the picture
		// is loaded.
		enableSwingBack = false;
		// 按照级别星级排序
		orderStaffList(1);
		// Loading the picture starts a thread and returns at once, so the list is usable before
		// any picture appears.
		if (UserBean.settings.staffListEasterEggOn) refreshNewImage();
	}

	/** 载入随机图片 **/
	public void refreshNewImage() {
		// The worker thread exists so that the blocking network read below does not run on the
		// caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// postRunnable hands this block to the libGDX application loop, so listing the
					// folder, loading the image and writing surprise, scale and currImgFile happen
					// there, while the download below stays on the worker thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							FileHandle root = Gdx.files
									.external("Android/data/"
											+ MGC2Main.instance.handler.getPackageName()
											+ "/mgc2/surprise/");

							// The listing is queued before the download starts, so a file fetched
							// by this call may only be among the candidates on a later call.
							FileHandle[] files = root.list();
							// With an empty folder no picture is chosen and surprise keeps its
							// previous value.
							if (files.length > 0) {
								try {
									currImgFile = files[Tool
											.getRandom(files.length)];
									// A failed load is printed and skipped; currImgFile is already
									// set to the chosen file at that point, so the prune step
									// below still spares it.
									surprise = Image.createImage(currImgFile,
											Pixmap.Format.RGB565);
									surprise.setLinear(true);
									// 缩放到600宽
									scale = 600f / surprise.getWidth();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Caps the folder: with 103 files the first 3 returned by list() are
							// deleted, leaving 100, except the current picture.
							if (files.length > 100) {
								for (int i = 0; i < files.length - 100; i++) {
									if (files[i] != currImgFile) {
										files[i].delete();
									}
								}
							}
						}
					});
					// Picks one id from okList, and that id forms both the remote path (through
					// URLA) and the local file name "<id>A.jpg".
					int rnd = Tool.getRandom(okList.length);
					FileHandle file = Gdx.files.external("Android/data/"
							+ MGC2Main.instance.handler.getPackageName()
							+ "/mgc2/surprise/" + okList[rnd] + "A.jpg");
					// A file already on disk is not fetched again; any exception from the fetch or
					// write is only printed.
					if (!file.exists()) {
						file.writeBytes(Tool.getNetResource(URLA.replace(
								"{0}", "" + okList[rnd])), false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Loaded picture; null until a load succeeds and again after clear recycles it. paint,
	 * pointerDragged and pointerReleased all check it first.
	 */
	private Image surprise;

	/**
	 * Factor that scales the picture to 600 wide; every offset that uses the picture height is
	 * multiplied by it.
	 */
	private float scale = 1;

	/**
	 * File behind surprise; kept so a tap can hand it to the platform handler's saveImage, and so
	 * pruning does not delete it.
	 */
	private FileHandle currImgFile;

	@Override
	public boolean pointerDragged(float x, float y) {
		// Swing-back is disabled only when the list has been dragged to listPos 5000 or beyond
		// with a picture loaded, which lets the list stay where the picture is visible.
		if (listPos >= 5000 && surprise != null) {
			enableSwingBack = false;
		} else {
			enableSwingBack = true;
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (enableSwingBack == false && surprise != null) {
			// Hit box is a 73 by 73 square at bounds.x + 10, with its top at listPos - 3700 minus
			// the full scaled picture height, the same height reference used for the icon drawn in
			// paint.
			if (Tool.inside(x, y, bounds.x + 10, listPos - 3700
					- surprise.getHeight() * scale, 73, 73)) {
				if (currImgFile != null) {
					MGC2Main.instance.handler.saveImage(currImgFile);
				}
			}
		}
		return super.pointerReleased(x, y);
	}

	@Override
	public void paint(Graphics g, float sx, float sy) {
		super.paint(g, sx, sy);

		// Label is listPos rounded down to hundreds: the cast applies to listPos before dividing,
		// so 437.8 becomes 437, then 4, then 400. Nothing is drawn up to 100.
		if (listPos > 100) {
			mm.font.setSize(12);
			mm.font.drawString(g, (int) listPos / 100 * 100 + "", (bounds.x
					+ 10), bounds.y, 20, 0x6b5a40);
		}

		if (listPos > 0 && surprise != null) {
			// Clipping to bounds keeps the picture and its icon inside the list area; clipBack
			// below restores the previous clip.
			g.setClipF(bounds.x, bounds.y, bounds.width, bounds.height);

			// The y passed is listPos - 3700 minus half the scaled height, so the picture moves
			// with the scroll. Example: height 1600 at scale 0.5 and listPos 5000 gives 5000 -
			// 3700 - 400 = 900.
			g.drawImage(surprise, bounds.centerX() + sx, listPos - 3700
					- surprise.getHeight() * scale * 0.5f, surprise.getWidth()
					* scale, surprise.getHeight() * scale,
					3);
			// Drawn 40 below the top reference used by the pointerReleased hit box; with the
			// numbers above that is 5000 - 3700 - 800 + 40 = 540.
			mm.staff
					.getAction(13)
					.getFrame(0)
					.paintFrame(
							g,
							bounds.x + sx + 50,
							listPos - 3700 - surprise.getHeight() * scale
									+ 40);
			g.clipBack();
		}
		// With no rows at all, a placeholder frame is drawn at the list's centre instead.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(3)
					.paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	public void setNameFilter(String filter) {
		this.nameFilter = filter;
		// Re-runs filtering with the current filter code so the new name takes effect right away;
		// setListFilter also re-sorts and rebuilds the rows.
		setListFilter(this.filter);
	}

	public void setListFilter(int filter) {
		this.filter = filter;
		// Borrowed staff are added in the loop below from a separate list and are not checked
		// against nameFilter.
		ArrayList<StaffBean> totalStaffs = mm.user.getStaffList();

		ArrayList<StaffBean> filterList = new ArrayList<StaffBean>();

		if (nameFilter != null && !nameFilter.equals("")) {
			for (int i = 0; i < totalStaffs.size(); i++) {
				if (totalStaffs.get(i).getName().contains(nameFilter)) {
					filterList.add(totalStaffs.get(i));
				}
			}
		} else {
			filterList.addAll(totalStaffs);
		}
		// 租赁的还在有效时间内的
		for (int i = 0; i < mm.user.borrowedStaffList.size(); i++) {
			StaffBean m = mm.user.borrowedStaffList.get(i);
			// A borrowed staff member is kept while borrowTime + 86,400,000 (1000*60*60*24) is
			// still greater than the current time value; it drops out once that sum is reached.
			if (m.getUserStaff().getBorrowTime() + 1000 * 60 * 60 * 24
					- UserBean.getCurrTimeMM() > 0)
				filterList.add(m);
		}

		// Filter codes: 104 keeps everyone; 112 to 114 keep work type 1, 2 or 3 or a matching gift
		// skill; 115 to 117 need both; 118 to 120 need work type 0 plus the skill; 105 and 110
		// keep types 1, 2, 3 and 5; 106 keeps type 0; 111 keeps a fixed set of types; any other
		// code keeps staff whose work type equals it.
		if (filter == 104) {
			staffList = new StaffBean[filterList.size()];
			for (int i = 0; i < filterList.size(); i++) {
				staffList[i] = filterList.get(i);
			}
		} else {
			// First pass only counts matches so the array can be sized exactly. Its condition
			// chain must stay identical to the second pass, or the array ends up too short for the
			// entries written or has empty slots left over.
			int sum = 0;
			for (int i = 0; i < filterList.size(); i++) {
				if (filter == 112) {
					if (filterList.get(i).getWorkTypeOnShow() == 1
							|| isCookSkill(filterList.get(i)))
						sum++;
				} else if (filter == 113) {
					if (filterList.get(i).getWorkTypeOnShow() == 2
							|| isWaiterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 114) {
					if (filterList.get(i).getWorkTypeOnShow() == 3
							|| isPromoterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 115) {
					if (filterList.get(i).getWorkTypeOnShow() == 1
							&& isCookSkill(filterList.get(i)))
						sum++;
				} else if (filter == 116) {
					if (filterList.get(i).getWorkTypeOnShow() == 2
							&& isWaiterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 117) {
					if (filterList.get(i).getWorkTypeOnShow() == 3
							&& isPromoterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 118) {
					if (filterList.get(i).getWorkTypeOnShow() == 0
							&& isCookSkill(filterList.get(i)))
						sum++;
				} else if (filter == 119) {
					if (filterList.get(i).getWorkTypeOnShow() == 0
							&& isWaiterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 120) {
					if (filterList.get(i).getWorkTypeOnShow() == 0
							&& isPromoterSkill(filterList.get(i)))
						sum++;
				} else if (filter == 110 || filter == 105) {
					if (filterList.get(i).getWorkTypeOnShow() == 1
							|| filterList.get(i).getWorkTypeOnShow() == 5
							|| filterList.get(i).getWorkTypeOnShow() == 2
							|| filterList.get(i).getWorkTypeOnShow() == 3) {
						sum++;
					}
				} else if (filter == 106) {
					if (filterList.get(i).getWorkTypeOnShow() == 0) {
						sum++;
					}
				} else if (filter == 7) {
					if (filterList.get(i).getWorkTypeOnShow() == 7) {
						sum++;
					}
				} else if (filter == 111) {
					if (filterList.get(i).getWorkTypeOnShow() == 12
							|| filterList.get(i).getWorkTypeOnShow() == 6
							|| filterList.get(i).getWorkTypeOnShow() == 10
							|| filterList.get(i).getWorkTypeOnShow() == 11
							|| filterList.get(i).getWorkTypeOnShow() == 9
							|| filterList.get(i).getWorkTypeOnShow() == 16
							|| filterList.get(i).getWorkTypeOnShow() == 15
							|| filterList.get(i).getWorkTypeOnShow() == 13
							|| filterList.get(i).getWorkTypeOnShow() == 14
							|| filterList.get(i).getWorkTypeOnShow() == 17
							|| filterList.get(i).getWorkTypeOnShow() == 20
							|| filterList.get(i).getWorkTypeOnShow() == 19) {
						sum++;
					}
				} else if (filterList.get(i).getWorkTypeOnShow() == filter) {
					sum++;
				}
			}
			// Second pass fills the array in filterList order, with s as the next free slot.
			staffList = new StaffBean[sum];
			int s = 0;

			for (int i = 0; i < filterList.size(); i++) {
				if (filter == 112) {
					if ((filterList.get(i).getWorkTypeOnShow() == 1 || isCookSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 113) {
					if ((filterList.get(i).getWorkTypeOnShow() == 2 || isWaiterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 114) {
					if ((filterList.get(i).getWorkTypeOnShow() == 3 || isPromoterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 115) {
					if ((filterList.get(i).getWorkTypeOnShow() == 1 && isCookSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 116) {
					if ((filterList.get(i).getWorkTypeOnShow() == 2 && isWaiterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 117) {
					if ((filterList.get(i).getWorkTypeOnShow() == 3 && isPromoterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 118) {
					if ((filterList.get(i).getWorkTypeOnShow() == 0 && isCookSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 119) {
					if ((filterList.get(i).getWorkTypeOnShow() == 0 && isWaiterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 120) {
					if ((filterList.get(i).getWorkTypeOnShow() == 0 && isPromoterSkill(filterList
							.get(i)))) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 110 || filter == 105) {
					if (filterList.get(i).getWorkTypeOnShow() == 1
							|| filterList.get(i).getWorkTypeOnShow() == 5
							|| filterList.get(i).getWorkTypeOnShow() == 2
							|| filterList.get(i).getWorkTypeOnShow() == 3) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 106) {
					if (filterList.get(i).getWorkTypeOnShow() == 0) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 7) {
					if (filterList.get(i).getWorkTypeOnShow() == 7) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filter == 111) {
					if (filterList.get(i).getWorkTypeOnShow() == 12
							|| filterList.get(i).getWorkTypeOnShow() == 6
							|| filterList.get(i).getWorkTypeOnShow() == 10
							|| filterList.get(i).getWorkTypeOnShow() == 11
							|| filterList.get(i).getWorkTypeOnShow() == 9
							|| filterList.get(i).getWorkTypeOnShow() == 16
							|| filterList.get(i).getWorkTypeOnShow() == 15
							|| filterList.get(i).getWorkTypeOnShow() == 13
							|| filterList.get(i).getWorkTypeOnShow() == 14
							|| filterList.get(i).getWorkTypeOnShow() == 17
							|| filterList.get(i).getWorkTypeOnShow() == 20
							|| filterList.get(i).getWorkTypeOnShow() == 19) {
						staffList[s] = filterList.get(i);
						s++;
					}
				} else if (filterList.get(i).getWorkTypeOnShow() == filter) {
					staffList[s] = filterList.get(i);
					s++;
				}
			}
		}
		// Sorting here calls initData, so every filter change leaves the rows rebuilt.
		orderStaffList(orderType);
	}

	/**
	 * Gift-skill ids grouped by role; the three arrays share no id, and an id found in none of
	 * them counts for no role.
	 */
	public static int[] skillsCook = new int[] { 2, 4, 5, 6, 7, 8, 16, 17 };
	public static int[] skillsWaiter = new int[] { 9, 10, 14, 15, 18 };
	public static int[] skillsPromoter = new int[] { 3, 11, 12, 13 };

	private boolean isCookSkill(StaffBean s) {
		// Linear scan; returns true at the first match in skillsCook. The two methods below work
		// the same way for the other two groups.
		int skill = s.getGiftSkill();
		for (int i = 0; i < skillsCook.length; i++) {
			if (skill == skillsCook[i])
				return true;
		}
		return false;
	}

	private boolean isWaiterSkill(StaffBean s) {
		int skill = s.getGiftSkill();
		for (int i = 0; i < skillsWaiter.length; i++) {
			if (skill == skillsWaiter[i])
				return true;
		}
		return false;
	}

	private boolean isPromoterSkill(StaffBean s) {
		int skill = s.getGiftSkill();
		for (int i = 0; i < skillsPromoter.length; i++) {
			if (skill == skillsPromoter[i])
				return true;
		}
		return false;
	}

	public void orderStaffList(int type) {
		// The type is stored before sorting so later calls from setListFilter keep the same order
		// and drawItem picks the matching card style.
		this.orderType = type;
		// On the first call from the constructor, setListFilter runs here and calls back into this
		// method, which sorts and builds the rows; control then returns here and the sort and
		// initData run a second time.
		if (staffList == null)
			setListFilter(filter);
		// A type matching no constant leaves staffList in filter order but still rebuilds the
		// rows.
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

	/** 图鉴序降序 **/
	private void nameOrderDesc(StaffBean[] list) {
		// Keys: id descending, then star, quality and exp descending. Each pass swaps only pairs
		// whose earlier keys are equal; those pairs already sit together, so the passes add up to
		// one order on all keys. Borrowed staff are not moved to the end.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() < s2.getId()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() == s2.getStar()
						&& s1.getQuality() == s2.getQuality()
						&& s1.getExp() < s2.getExp()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

	}

	/** 图鉴序升序 **/
	private void nameOrderAsc(StaffBean[] list) {
		// Only the id key is ascending; the star, quality and exp passes below still sort
		// descending within equal ids, as in nameOrderDesc.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() > s2.getId()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getId() == s2.getId() && s1.getStar() == s2.getStar()
						&& s1.getQuality() == s2.getQuality()
						&& s1.getExp() < s2.getExp()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

	}

	/** 好感满值序降序 **/
	private void favOrderDesc(StaffBean[] list) {
		// Keys: favourability point, then star, then quality, all descending. Unlike the ascending
		// version, borrowed staff are not moved to the end.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() < s2.getFavorablityPoint()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() == s2.getFavorablityPoint()
						&& s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() == s2.getFavorablityPoint()
						&& s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
	}

	/** 好感满值序升序 **/
	private void favOrderAsc(StaffBean[] list) {
		// 同期化
		for (int i = 0; i < list.length; i++) {
			// The return value is discarded; the call is made on every bean before the sort
			// passes.
			list[i].getEnergy();
		}

		// Keys are favourability point ascending, then star and quality ascending; rented staff
		// end up last.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() > s2.getFavorablityPoint()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() == s2.getFavorablityPoint() && s1.getStar() > s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.getFavorablityPoint() == s2.getFavorablityPoint() && s1.getStar() == s2.getStar()
						&& s1.getQuality() > s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		this.orderByIdsEnergy(list);
	}

	/** 体力序升序 **/
	private void energyOrderAsc(StaffBean[] list) {
		// 同期化
		for (int i = 0; i < list.length; i++) {
			list[i].getEnergy();
		}

		// The energy sorts read the tempEnergy field directly rather than a getter, which is why
		// getEnergy is called on every bean first.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				// Keys: tempEnergy ascending, then star and quality ascending; orderByIdsEnergy
				// then moves borrowed staff to the end without an id pass.
				if (s1.tempEnergy > s2.tempEnergy) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.tempEnergy == s2.tempEnergy && s1.getStar() > s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.tempEnergy == s2.tempEnergy && s1.getStar() == s2.getStar()
						&& s1.getQuality() > s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		this.orderByIdsEnergy(list);
	}

	/** 体力序降序 **/
	private void energyOrderDesc(StaffBean[] list) {
		// 同期化
		for (int i = 0; i < list.length; i++) {
			list[i].getEnergy();
		}
		// Mirror of energyOrderAsc with each key descending.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.tempEnergy < s2.tempEnergy) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.tempEnergy == s2.tempEnergy && s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];

				if (s1.tempEnergy == s2.tempEnergy && s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		this.orderByIdsEnergy(list);
	}

	/** 幸运星序升序 **/
	private void starOrderAsc(StaffBean[] list) {
		// Keys: star, then quality, then level, all ascending. orderByIds then orders equal
		// triples by id and moves borrowed staff last.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() > s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() == s2.getStar()
						&& s1.getQuality() > s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() == s2.getStar()
						&& s1.getQuality() == s2.getQuality()
						&& s1.getLevel() > s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	/** 幸运星序降序 **/
	private void starOrderDesc(StaffBean[] list) {
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				// This first pass also puts special avatars ahead of others with the same star;
				// the quality, level and id passes that follow can still reorder them within that
				// star.
				if (s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				} else if (s1.getStar() == s2.getStar()
						&& s2.isSpecialAvatar() && !s1.isSpecialAvatar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() == s2.getStar()
						&& s1.getQuality() == s2.getQuality()
						&& s1.getLevel() < s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	/** 品质序升序 **/
	private void qualityOrderAsc(StaffBean[] list) {
		// Keys: quality, then star, then level, all ascending, followed by orderByIds.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() > s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() == s2.getQuality()
						&& s1.getStar() > s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() == s2.getQuality()
						&& s1.getStar() == s2.getStar()
						&& s1.getLevel() > s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	/** 品质序降序 **/
	private void qualityOrderDesc(StaffBean[] list) {
		// Keys: quality, then star, then level, all descending, followed by orderByIds.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() == s2.getQuality()
						&& s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getQuality() == s2.getQuality()
						&& s1.getStar() == s2.getStar()
						&& s1.getLevel() < s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	/** 级别序升序 **/
	private void levelOrderAsc(StaffBean[] list) {
		// Keys: level, then star, then quality, all ascending, followed by orderByIds.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() > s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() == s2.getLevel()
						&& s1.getStar() > s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() == s2.getLevel()
						&& s1.getStar() == s2.getStar()
						&& s1.getQuality() > s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	/** 级别序降序 **/
	private void levelOrderDesc(StaffBean[] list) {
		// Keys: level, then star, then quality, all descending, followed by orderByIds.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() < s2.getLevel()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() == s2.getLevel()
						&& s1.getStar() < s2.getStar()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getLevel() == s2.getLevel()
						&& s1.getStar() == s2.getStar()
						&& s1.getQuality() < s2.getQuality()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		this.orderByIds(list);
	}

	// 星级、品质、等级相同时按ID升序，再把租赁的员工(工作类型9)移到最后
	private void orderByIds(StaffBean[] list) {
		// Staff sharing star, quality and level already sit next to each other after the sorts
		// that call this method, so this pass sorts each such group by id ascending without
		// breaking the order between groups.
		for (int i = 0; i < list.length; i++) {
			for (int j = i + 1; j < list.length; j++) {
				StaffBean s1 = list[i];
				StaffBean s2 = list[j];
				if (s1.getStar() == s2.getStar()
						&& s1.getQuality() == s2.getQuality()
						&& s1.getLevel() == s2.getLevel()
						&& s1.getId() > s2.getId()) {
					list[i] = s2;
					list[j] = s1;
				}
			}
		}

		// The split keeps the existing relative order inside each part. Example: [A, b, C, d] with
		// b and d borrowed becomes [A, C, b, d].
		ArrayList<StaffBean> res = new ArrayList<StaffBean>();
		ArrayList<StaffBean> free = new ArrayList<StaffBean>();

		for (int i = 0; i < list.length; i++) {
			StaffBean b = list[i];
			if (b.getWorkType() == UserStaff.TYPE_BORROWED) {
				free.add(b);
			} else {
				res.add(b);
			}
		}
		for (int i = 0; i < res.size(); i++) {
			list[i] = res.get(i);
		}

		for (int i = 0; i < free.size(); i++) {
			list[res.size() + i] = free.get(i);
		}
	}

	// 把租赁的员工(工作类型9)移到最后
	private void orderByIdsEnergy(StaffBean[] list) {

		// Same split as the end of orderByIds, with no id pass, for the energy and favourability
		// orders whose keys do not include level.
		ArrayList<StaffBean> res = new ArrayList<StaffBean>();
		ArrayList<StaffBean> free = new ArrayList<StaffBean>();

		for (int i = 0; i < list.length; i++) {
			StaffBean b = list[i];
			if (b.getWorkType() == UserStaff.TYPE_BORROWED) {
				free.add(b);
			} else {
				res.add(b);
			}
		}
		for (int i = 0; i < res.size(); i++) {
			list[i] = res.get(i);
		}

		for (int i = 0; i < free.size(); i++) {
			list[res.size() + i] = free.get(i);
		}
	}

	/**
	 * Ids picked from at random in refreshNewImage; each one is substituted into URLA and used in
	 * the saved file name.
	 */
	public static final int[] okList = { 1000, 1001, 1002, 1003, 1006, 1007,
			1008, 1009, 100, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017,
			1018, 1019, 101, 1020, 1021, 1022, 1023, 1024, 1027, 1028, 1029,
			1030, 1031, 1032, 1033, 1034, 1035, 1036, 1037, 1038, 1039, 103,
			1040, 1041, 1042, 1043, 1044, 1045, 1048, 104, 1050, 1051, 1052,
			1054, 1055, 1056, 1057, 1058, 1059, 105, 1060, 1061, 1062, 1063,
			1064, 1065, 1066, 1067, 106, 1070, 1072, 1073, 1074, 1075, 1076,
			1077, 1078, 1079, 107, 1080, 1081, 1082, 1083, 1084, 1085, 1086,
			1087, 1088, 108, 1090, 1091, 1092, 1093, 1094, 1095, 1098, 1099,
			109, 1100, 1101, 1102, 1103, 1104, 1105, 1106, 1107, 1108, 1109,
			110, 1110, 1111, 1112, 1113, 1114, 1115, 1116, 1117, 111, 1120,
			1121, 1122, 1123, 1124, 1125, 1126, 1128, 1129, 112, 1130, 1131,
			1132, 1133, 1134, 1135, 1136, 1137, 1138, 1139, 113, 1142, 1143,
			1144, 1145, 1146, 1147, 1148, 1149, 1150, 1151, 1152, 1153, 1154,
			1155, 1156, 1157, 1158, 1159, 115, 1160, 1161, 1162, 1163, 1165,
			1168, 1169, 116, 1170, 1171, 1172, 1173, 1174, 1175, 1176, 1177,
			1178, 1179, 117, 1180, 1181, 1182, 1183, 1184, 1185, 1186, 1189,
			118, 1190, 1191, 1192, 1193, 1194, 1195, 1196, 1197, 1198, 1199,
			119, 1200, 1201, 1204, 1205, 1206, 1207, 120, 1214, 1215, 1216,
			1217, 1218, 1219, 121, 1220, 1221, 1222, 1224, 1226, 1227, 1228,
			1234, 1235, 1236, 1237, 1238, 1239, 1240, 1244, 1246, 1247, 1248,
			1249, 1250, 1251, 1253, 1254, 1257, 1258, 1259, 125, 1260, 1261,
			1262, 1263, 1264, 1265, 1266, 1267, 1268, 126, 1270, 1271, 1272,
			1273, 1274, 1275, 127, 1280, 1281, 1282, 1283, 1284, 1285, 1286,
			1287, 1288, 1289, 1290, 1291, 1292, 1293, 1294, 1295, 1296, 1297,
			129, 1301, 1302, 1303, 1304, 1305, 1306, 1307, 1308, 1309, 130,
			1310, 1311, 1312, 1313, 1315, 1316, 131, 1323, 1324, 1325, 1326,
			1327, 1328, 1329, 132, 1330, 1331, 1332, 1333, 1334, 1335, 1337,
			1338, 1339, 133, 1340, 1342, 1343, 1344, 1345, 1346, 1347, 1348,
			134, 1350, 1351, 1353, 1354, 1355, 1356, 1357, 1358, 1359, 135,
			1360, 1362, 1363, 1367, 1368, 1369, 136, 1370, 1371, 1372, 1373,
			1374, 1375, 1377, 1378, 1379, 137, 1380, 1381, 1382, 1383, 1384,
			1385, 1386, 1387, 1388, 1389, 1393, 1394, 1395, 1396, 1397, 1398,
			1399, 139, 1400, 1403, 1406, 1408, 1409, 140, 1410, 1411, 1412,
			1413, 1415, 1416, 1417, 1418, 1419, 141, 1420, 1421, 1422, 1424,
			1426, 1427, 1428, 1429, 142, 1430, 1431, 1432, 1433, 1434, 1435,
			1438, 1439, 143, 1440, 1441, 1442, 1443, 1444, 1445, 1446, 1447,
			1448, 1449, 144, 1450, 1451, 1452, 1454, 1456, 1457, 1458, 1459,
			145, 1460, 1461, 1462, 1463, 1464, 1465, 1466, 1467, 1469, 146,
			1470, 1471, 1472, 1473, 1474, 1475, 1476, 1477, 1478, 1479, 147,
			1480, 1481, 1482, 1483, 1486, 1487, 1488, 1489, 148, 1491, 1492,
			1493, 1494, 1495, 1497, 1498, 1499, 1502, 1503, 1504, 1505, 1506,
			1507, 1509, 150, 1510, 1511, 1512, 1516, 1517, 1518, 151, 1520,
			1521, 1522, 1523, 1528, 1529, 152, 1530, 1531, 1532, 1533, 1534,
			1535, 1536, 1537, 1538, 1539, 153, 1540, 1541, 1542, 1545, 1546,
			1548, 1549, 154, 1550, 1551, 1552, 1553, 1556, 1557, 1558, 155,
			1562, 1563, 1564, 1565, 1567, 1568, 1569, 1570, 1571, 1572, 1573,
			1574, 1575, 1576, 1577, 1578, 1579, 157, 1580, 1581, 1582, 1583,
			1584, 1585, 1586, 1587, 1589, 158, 1591, 1592, 1593, 1594, 1595,
			1596, 1597, 1598, 1599, 159, 1600, 1601, 1602, 1603, 1604, 1605,
			1606, 1607, 1608, 1609, 160, 1610, 1611, 1612, 1613, 1614, 1615,
			1616, 1617, 1618, 1619, 1620, 1621, 1622, 1623, 1624, 1625, 1626,
			1627, 1628, 1629, 162, 1630, 1631, 1632, 1633, 1634, 1635, 1636,
			1637, 1638, 165, 166, 167, 169, 170, 173, 174, 175, 176, 178, 179,
			180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 18, 190, 191,
			192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 205,
			206, 207, 208, 212, 213, 214, 218, 21, 220, 223, 225, 226, 227,
			228, 229, 230, 231, 232, 234, 235, 236, 237, 240, 241, 242, 244,
			245, 246, 247, 248, 249, 250, 251, 253, 254, 255, 256, 257, 258,
			259, 260, 261, 263, 264, 266, 267, 268, 269, 26, 270, 271, 272,
			273, 274, 275, 277, 278, 279, 27, 280, 281, 282, 283, 284, 285,
			286, 288, 289, 28, 290, 291, 292, 293, 294, 295, 296, 297, 298,
			299, 29, 300, 301, 302, 303, 304, 305, 307, 308, 309, 310, 311,
			312, 313, 314, 315, 316, 317, 318, 319, 31, 320, 321, 322, 323,
			324, 325, 326, 327, 328, 329, 32, 330, 331, 332, 333, 334, 335,
			336, 337, 338, 339, 340, 342, 343, 344, 345, 346, 347, 348, 349,
			34, 350, 351, 352, 353, 354, 355, 356, 357, 358, 359, 35, 361, 362,
			363, 364, 365, 366, 367, 368, 369, 36, 370, 371, 372, 373, 374,
			376, 377, 378, 379, 380, 382, 383, 385, 386, 388, 389, 38, 390,
			391, 392, 393, 394, 395, 397, 398, 399, 39, 400, 401, 402, 403,
			404, 405, 406, 407, 408, 409, 40, 410, 411, 412, 413, 414, 415,
			416, 417, 418, 419, 420, 421, 422, 423, 424, 426, 427, 428, 429,
			42, 430, 431, 432, 433, 434, 435, 436, 437, 439, 43, 440, 442, 443,
			444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 456, 457,
			458, 459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469, 46,
			470, 472, 473, 474, 475, 476, 477, 478, 479, 47, 480, 481, 482,
			483, 484, 485, 486, 488, 489, 48, 490, 491, 492, 493, 494, 495,
			496, 497, 498, 499, 49, 500, 501, 502, 503, 504, 505, 506, 507,
			508, 509, 510, 511, 512, 513, 514, 515, 516, 517, 518, 519, 51,
			520, 521, 522, 523, 524, 525, 526, 527, 528, 529, 52, 530, 531,
			532, 533, 534, 535, 536, 537, 539, 53, 540, 541, 542, 543, 544,
			545, 546, 547, 548, 549, 54, 550, 551, 552, 553, 554, 555, 556,
			557, 558, 559, 55, 560, 561, 562, 563, 564, 565, 566, 568, 569,
			570, 571, 572, 573, 574, 575, 576, 577, 578, 579, 580, 581, 582,
			583, 584, 585, 586, 587, 588, 589, 58, 590, 591, 592, 593, 594,
			595, 596, 597, 598, 599, 600, 601, 602, 603, 605, 606, 607, 608,
			609, 610, 611, 612, 613, 614, 615, 616, 617, 618, 619, 621, 622,
			623, 624, 625, 626, 627, 628, 629, 62, 630, 631, 633, 634, 635,
			636, 638, 639, 63, 640, 641, 642, 643, 644, 645, 646, 647, 648,
			649, 64, 651, 652, 653, 654, 655, 656, 657, 658, 659, 65, 660, 661,
			662, 663, 664, 665, 666, 667, 668, 669, 670, 671, 672, 673, 674,
			676, 678, 679, 680, 681, 682, 683, 684, 685, 686, 687, 688, 689,
			690, 691, 692, 693, 694, 695, 696, 697, 698, 699, 700, 701, 703,
			704, 705, 706, 707, 708, 709, 710, 711, 712, 713, 714, 715, 717,
			719, 720, 721, 722, 723, 724, 725, 726, 727, 728, 729, 730, 731,
			732, 733, 734, 735, 736, 737, 738, 739, 740, 741, 742, 745, 746,
			747, 748, 749, 750, 751, 752, 753, 755, 756, 757, 758, 759, 760,
			762, 765, 766, 767, 768, 769, 76, 770, 771, 772, 773, 774, 775, 776,
			777, 778, 779, 77, 780, 781, 782, 783, 784, 785, 786, 787, 788,
			789, 78, 790, 791, 792, 793, 794, 795, 796, 797, 798, 79, 802, 803,
			804, 805, 806, 807, 808, 809, 80, 810, 812, 813, 814, 816, 817, 818,
			819, 820, 821, 823, 824, 825, 827, 828, 829, 82, 830, 831, 832,
			833, 834, 836, 837, 838, 839, 83, 840, 841, 842, 843, 844, 845,
			846, 847, 848, 849, 84, 850, 851, 852, 853, 854, 855, 857, 858,
			859, 85, 860, 861, 862, 863, 865, 866, 867, 868, 869, 86, 870, 871,
			872, 873, 874, 875, 876, 877, 879, 87, 880, 881, 882, 883, 884,
			885, 886, 887, 888, 889, 88, 890, 891, 892, 893, 894, 895, 896,
			897, 899, 89, 900, 902, 903, 904, 905, 906, 907, 909, 90, 910, 911,
			912, 913, 914, 915, 916, 917, 918, 919, 91, 921, 922, 923, 924,
			925, 926, 927, 928, 929, 930, 931, 932, 934, 935, 936, 937, 938,
			939, 93, 940, 941, 942, 944, 945, 946, 949, 94, 950, 951, 952, 953,
			954, 955, 956, 957, 958, 959, 95, 960, 961, 962, 963, 964, 965,
			966, 967, 968, 96, 970, 971, 972, 973, 974, 975, 978, 979, 980,
			981, 982, 983, 984, 985, 986, 987, 988, 989, 98, 990, 991, 992,
			993, 994, 995, 996, 997, 998, 999, 99 };

	/**
	 * {0} is replaced with an okList entry before the fetch.
	 */
	public static String URLA = "http://www.dakemakura.com/image/shousai/{0}A.jpg";
	public static String URLB = "http://www.dakemakura.com/image/shousai/{0}B.jpg";

	@Override
	public void initData() {
		// The column count must be set before rows are built, because both the row count and each
		// item's bean array size depend on it.
		if (MGC2Main.phoneType == 2) {
			lineSum = 6;
		}
		// Clears only the base list's items; the overridden clear in this class would also release
		// ani and the picture.
		super.clear();
		// 总行数
		int lineSum = staffList.length / this.lineSum
				+ (staffList.length % this.lineSum == 0 ? 0 : 1);
		// The local lineSum is the row count, rounded up. Example: 10 staff with 4 columns gives
		// 10/4 = 2 plus 1 = 3 rows.
		ArrayList<ListItem> temp = new ArrayList<ListItem>();
		// 按可显示列数添加员工在指定行数List列表中
		for (int l = 0; l < lineSum; l++) {
			StaffListItem item = new StaffListItem();
			// Every row gets a full-width array, so in the 10-staff example the last row holds
			// staff 8 and 9 in slots 0 and 1, and slots 2 and 3 stay null; drawing and hit tests
			// skip the null slots.
			item.bean = new StaffBean[this.lineSum];
			for (int c = l * this.lineSum; c < (l + 1) * this.lineSum
					&& c < staffList.length; c++) {
				// c % lineSum turns the index into the whole list back into a column within the
				// row.
				item.bean[c % this.lineSum] = staffList[c];
			}
			temp.add(item);
		}
		// 每行一个列表项，行高为员工icon的高度
		setListItems(temp, iconHeight, 1, true);
	}

	public void reload() {
		// Re-reads staff from the user data with the current filter and name, then re-sorts and
		// rebuilds the rows.
		setListFilter(filter);

	}

	/**
	 * One row of cards. The outer list's uiArea, filter, orderType and lineSum are read live, so a
	 * filter or order change alters how existing rows draw and respond.
	 */
	class StaffListItem extends ListItem {

		private float pressX;
		private float pressY;
		/**
		 * Column pressed in this row, or -1; set by pointerPressed, compared and reset by
		 * pointerReleased, and used by drawItem to dim that card.
		 */
		private int selectedIndex = -1;
		public StaffBean[] bean;

		@Override
		public void drawItem(Graphics g, float cx, float cy) {
			super.drawItem(g, cx, cy);
			float hh = iconHeight / 2;
			float ww = iconWidth / 2;

			// Column i is drawn at cx + ww + (i - lineSum/2) * iconWidth. With 4 columns, ww is
			// 76, so column 0 sits at cx - 228 and column 3 at cx + 228, symmetric about cx.
			for (int i = 0; i < bean.length; i++) {
				if (bean[i] == null) {
					continue;
				}
				// A pressed card is drawn at alpha 0.9, and the same value picks the alternate
				// skill icon offsets further down.
				float a = 1.0f;
				if (selectedIndex == i) {
					a = 0.90f;
				}
				// Energy and favourability orders use card styles matching their sort key; every
				// other order uses the normal card, which takes the UserStaff rather than the
				// bean.
				if (orderType == STAFF_ORDER_ENERGY_ASC
						|| orderType == STAFF_ORDER_ENERGY_DESC) {
					mm.drawStaffCardEnergyAndWorkType(g, bean[i], true, cx
							+ ww + (i - lineSum / 2) * iconWidth, cy, a,
							bean[i].getWorkTypeOnShow());
					// 按好感满值排序时候的显示方式
				} else if (orderType == STAFF_ORDER_FAV_ASC
						|| orderType == STAFF_ORDER_FAV_DESC) {
					mm.drawStaffCardFav(g, bean[i], true, cx + ww
							+ (i - lineSum / 2) * iconWidth, cy, a,
							bean[i].getWorkTypeOnShow());
				} else {
					mm.drawStaffCardNormal(g, bean[i].getUserStaff(), true, cx
							+ ww + (i - lineSum / 2) * iconWidth, cy, a,
							bean[i].getWorkTypeOnShow());
				}

				// Overlays are drawn after the card so they appear on top: frame 0 marks the staff
				// selected on the manager, frame 1 marks newly rolled staff.
				if (mm.selectedStaffBean != null
						&& mm.selectedStaffBean.equals(bean[i])) {
					mm.staffIconRect.getAction(6).getFrame(0)
							.paintFrame(g, cx + ww + (i - lineSum / 2)
									* iconWidth, cy, true, a);
				}
				if (bean[i].isNewRolled()) {
					mm.staffIconRect.getAction(6)
							.getFrame(1)
							.paintFrame(g, cx + ww + (i - lineSum / 2)
									* iconWidth, cy, true, a);
				}
				// In the skill filters, staff that have a gift skill of that role get a half-alpha
				// icon indexed by the skill id, near the card's right edge.
				if ((filter == 112)
						|| (filter == 115)
						|| (filter == 118)) {
					if (isCookSkill(bean[i])) {
						// The pressed card uses offsets -32 and +29 instead of -27 and +31; the
						// comparison is exact because both sides are the same float literal.
						if (a == 0.9f)
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 32F, cy + 29, true, a * 0.5F);
						else
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 27F, cy + 31, true, a * 0.5F);
					}
				} else if ((filter == 113)
						|| (filter == 116)
						|| (filter == 119)) {
					if (isWaiterSkill(bean[i])) {
						if (a == 0.9f)
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 32F, cy + 29, true, a * 0.5F);
						else
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 27F, cy + 31, true, a * 0.5F);
					}
				} else if ((filter == 114)
						|| (filter == 117)
						|| (filter == 120)) {
					if (isPromoterSkill(bean[i])) {
						if (a == 0.9f)
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 32F, cy + 29, true, a * 0.5F);
						else
							mm.lanRes
									.getAction(15)
									.getFrame(
											bean[i].getUserStaff()
													.getGiftSkill())
									.paintFrame(g,
											cx + iconWidth + (i - lineSum / 2)
													* iconWidth - 27F, cy + 31, true, a * 0.5F);
					}
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean inside) {
			// Hit areas are relative to the row centre, so the pointer is shifted by centerX and
			// centerY before testing.
			if (inside) {
				for (int i = 0; i < uiArea.length; i++) {
					if (bean[i] == null) {
						continue;
					}
					if (uiArea[i].contains(x - centerX, y - centerY)) {
						// A card is chosen only when the release lands on the same column that was
						// pressed; a release on another card just ends the press.
						if (selectedIndex == i) {
							mm.setActionTriggered();
							mm.setSelectedStaffBean(bean[i]);
							// 租赁
							if (mm.selectedStaffBean.getWorkType() == UserStaff.TYPE_BORROWED) {
								try {
									// For borrowed staff the owner's id is parsed from the
									// "userid" extra info; a missing or non-numeric value throws,
									// and the exception is only printed after the selection is
									// already made.
									int uid = Integer
											.parseInt(mm.selectedStaffBean
													.getUserStaff()
													.getExtraInfo("userid"));
									// The previous borrowed avatar is cleared before being
									// replaced so only one is held at a time.
									if (mm.borrowedAvatar != null)
										mm.borrowedAvatar.clear();

									mm.borrowedAvatar = Avatar.getAvatar(
											uid,
											0,
											mm.user.tryGetModifyAvatarTime(uid),
											0,
											2,
											true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						}
					}
				}
			}
			// Reset on every release, inside the row or not, so a later release cannot confirm a
			// stale press.
			selectedIndex = -1;
		}

		@Override
		public void pointerDragged(float x, float y) {
		}

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			// Without a break, when hit areas overlap the last matching column wins, and the sound
			// plays once for each match.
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
	}

	@Override
	public void clear() {
		// After this call ani and surprise are null; pointerDragged, pointerReleased and paint
		// check surprise, so they skip the picture from then on.
		super.clear();
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (surprise != null) {
			surprise.recycle();
			surprise = null;
		}
	}

	public void selectNextStaff() {
		// Finds the current selection by equals; if it is not in staffList, nothing changes.
		for (int i = 0; i < staffList.length; i++) {
			if (staffList[i] != null
					&& staffList[i].equals(mm.selectedStaffBean)) {
				int index = i + 1;
				// Wraps around to the first staff. Example: with 5 staff and the selection at
				// index 4, index 5 is not below 5, so index 0 is chosen.
				setSelectedStaff(index < staffList.length ? index : 0);
				break;
			}
		}
	}

	/**
	 * 选择指定下标
	 */
	public void setSelectedStaff(int index) {
		// index must be between 0 and staffList.length - 1; there is no check here.
		mm.selectedStaffBean = staffList[index];
	}

	public CollisionArea getListRect(int row, int col) {
		// Uses the same listStart + listPos + row * itemSize vertical placement as the scrolling
		// list, so the rectangle follows the scroll.
		float y = listStart + listPos + row * itemSize;
		CollisionArea rect = new CollisionArea();
		// Columns are laid out from the list's left edge with a 5 pixel inset. Example: col 2
		// gives bounds.x + 309.
		rect.x = bounds.x + iconWidth * col + 5;
		rect.y = y;
		rect.width = iconWidth;
		rect.height = iconHeight;
		return rect;
	}

	public void filterStaffList(int filter) {
		this.filter = filter;
		// setListFilter already re-sorts with orderType and rebuilds the rows, so the call below
		// sorts the same array a second time.
		setListFilter(filter);
		orderStaffList(orderType);

	}

}
