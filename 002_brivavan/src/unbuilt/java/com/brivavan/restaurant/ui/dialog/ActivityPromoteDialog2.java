/*
 * Shows a dialog listing promoted activities, one tappable banner per ActivityPromoteBean in
 * datas. The sprite sheet, layout areas and inner list are built on the first paint, and the list
 * copies datas only then, so setActivityPromote must be called before the dialog is first drawn.
 * Pointer events reach the dialog first, which sends list presses to the inner list, handles the
 * close button, and toggles the "don't show today" flag saved in preferences. Releasing on a
 * banner either opens an activity dialog or jumps the map to the bean's state.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ActivityPromoteBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivityPromoteDialog2 extends Notification {

	/**
	 * Compared with ActivityPromoteBean.activity_id when a banner is released: each of these ids
	 * opens its own dialog class, and any other id is looked up in the activity dialog's panel
	 * list.
	 */
	public static final int ACTIVITY_SAKURA = 1000000;
	public static final int ACTIVITY_SUMMER = 1000001;
	public static final int ACTIVITY_HALLOWEEN = 1000002;
	public static final int ACTIVITY_XMAS = 1000007;
	public static final int ACTIVITY_SPRING = 1000008;
	public static final int ACTIVITY_SUMMER2017 = 1000009;

	/**
	 * Set by a press on the close area and read on release, so the dialog hides only when both
	 * press and release land on it; it also draws the close frame at 0.9 scale.
	 */
	private boolean closePressed;
	/**
	 * True only when the press began in the list area with at least one entry; drag and release go
	 * to the list only while it is set.
	 */
	private boolean listPressed;

	/**
	 * Null until the first paint and again after clear; the pointer handlers test it because area
	 * and list exist only while it is non-null.
	 */
	public Playerr anim;

	public AcitivityPromoteList list;

	public CollisionArea[] area;

	/**
	 * Starts as an empty list so size checks work before setActivityPromote is called.
	 */
	public ArrayList<ActivityPromoteBean> datas = new ArrayList<ActivityPromoteBean>();
	public MGC2MapManager mm;

	public ActivityPromoteDialog2(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
		setMode(true);
	}

	/**
	 * Only swaps the reference; the list copies its items from datas once, when it is built in
	 * paint, so a later call does not change the rows already shown.
	 */
	public void setActivityPromote(ArrayList<ActivityPromoteBean> datas) {
		this.datas = datas;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		if (cleared) return;

		super.paint(g, offx, offy);

		// The sprite must load before the list is built, because the list constructor reads the
		// outer anim for its item layout.
		if (anim == null) {
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			area = anim.getAction(0).getFrame(118).getReformedCollisionAreas();
			list = new AcitivityPromoteList(mm, area[4]);
		}

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[8]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1.0f);
		list.paint(g, 0, 0);
		// Checkbox frame 45 when the flag is set, 44 otherwise; pointerReleased flips the flag.
		anim.getAction(1).getFrame(UserBean.dontShowPromoteToday ? 45 : 44).paintFrame(g, area[5]);

		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[6][0], area[2].x + offx, area[2].centerY() + offy, 6, 5900296, 16776448, 16742656, 3, true);
		}

		mm.font.setSize(24);
		mm.font.drawString(g, Lan.activity[6][1], area[6].x, area[6].centerY(), 6, 0x444444);

		// Restores the default colour and transform so that later drawing does not inherit this
		// dialog's state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Holds one row per bean, each row being the banner height uiArea[7] plus 10 pixels.
	 */
	public class AcitivityPromoteList extends List {
		public class ActivityPromoteItem extends ListItem {

			private boolean buttonPressed;

			private float pressX, pressY;
			public ActivityPromoteBean current;
			private boolean tipPressed;

			/**
			 * Draws the banner background, then scales the bean's image over it; if the bean or
			 * its image is null, placeholder text is centred there instead.
			 */
			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				anim.getAction(1).getFrame(38).paintNinePatch(g, x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height);
				if (current != null && current.getImg() != null) {
					g.drawImage(current.getImg(), x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height, 3);
				} else {
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.activity[6][2], x + uiArea[7].centerX(), y + uiArea[7].centerY(), 3, 0x444444);
				}
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Coordinates are made relative to the item centre before testing the banner area.
				if (uiArea[7].contains(x - centerX, y - centerY)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			/**
			 * Acts only when the list reports an action, the release is inside the banner and the
			 * press also started there; buttonPressed is cleared afterwards in every case.
			 */
			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed && uiArea[7].contains(x - centerX, y - centerY)) {
					if (buttonPressed) {
						mm.setActionTriggered();
						MGC2MapManager.addNotification(mm.activityDialog);

						// A non-empty dst_url opens externally, and handling then goes on to the
						// state checks below.
						if (current.dst_url != null && !current.dst_url.equals("")) {
							MGC2Main.instance.handler.openUrl(current.dst_url);
						}

						// For contract links the state becomes 238 only while now lies strictly
						// inside the current contract's window: with start 1000, end 2000 and now
						// 1500 it is set; with now 2000 the state stays as it was.
						if (current.url.contains("contract")) {
							boolean showContract = false;
							int currContractNo = MGC2Client.getUserBean().gameData.contract.no;
							long time = UserBean.getCurrTimeMM();
							ContractMainDef.ContractMainDefBean serverCurrContract = ContractMainDef.datas.get(currContractNo);

							if (serverCurrContract.StartTime.getTime() < time && serverCurrContract.EndTime.getTime() > time) {
								showContract = true;
							}
							if (showContract) {
								current.state = 238;
							}
						}

						// State -1 opens an activity dialog instead of jumping the map.
						if (current.state == -1) {// 活动跳转-1
							mm.activityDialog.initData();
							mm.activityDialog.setVisible(true);
							if (current.activity_id == ACTIVITY_SAKURA) {
								ActivitySakuraDialog dialog = new ActivitySakuraDialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else if (current.activity_id == ACTIVITY_SUMMER) {
								ActivitySummerDialog dialog = new ActivitySummerDialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else if (current.activity_id == ACTIVITY_HALLOWEEN) {
								ActivityHalloweenDialog dialog = new ActivityHalloweenDialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else if (current.activity_id == ACTIVITY_XMAS) {
								ActivityXmasDialog dialog = new ActivityXmasDialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else if (current.activity_id == ACTIVITY_SPRING) {
								ActivitySpringDialog dialog = new ActivitySpringDialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else if (current.activity_id == ACTIVITY_SUMMER2017) {
								ActivitySummer2017Dialog dialog = new ActivitySummer2017Dialog(mm);
								MGC2MapManager.addNotification(dialog);
							} else { // 这里需要处理所有动态活动跳转
								// Scans the dynamic panels for a matching def ID; a match at index
								// 2 selects button preFixButtonSum + 2, and no match leaves the
								// selection as it was.
								for (int i = 0; i < mm.activityDialog.panelList.size(); i++) {
									if (mm.activityDialog.panelList.get(i).def.ID == current.activity_id) {
										mm.activityDialog.rightPanelType = 0;
										mm.activityDialog.selectedBtn = ActivityDialog.preFixButtonSum + i;
										break;
									}
								}
							}

						} else {
							// Any other state jumps the map there and hides this promote dialog.
							mm.jump(current.state, false);
							ActivityPromoteDialog2.this.hide(true);
						}
					}
				}

				buttonPressed = false;
			}

		}

		public MGC2MapManager mm;

		/**
		 * Reads the outer anim, which paint creates before this constructor runs; items use the
		 * plain collision areas of frame 118, not the reformed ones the dialog uses.
		 */
		public AcitivityPromoteList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			uiArea = anim.getAction(0).getFrame(118).getCollisionAreas();
			initData();
		}

		/**
		 * Rebuilds all rows from the outer datas, giving each item its index as id.
		 */
		@Override
		public void initData() {
			super.clear();
			ArrayList<ActivityPromoteItem> items = new ArrayList<ActivityPromoteItem>();
			for (int i = 0; i < datas.size(); i++) {
				ActivityPromoteBean bean = datas.get(i);

				ActivityPromoteItem item = new ActivityPromoteItem();
				item.id = i;
				item.current = bean;
				items.add(item);
			}
			setListItems(items, uiArea[7].getIntHeight() + 10, 1, true);
		}

		/**
		 * Also releases the sprite shared with the outer dialog and sets it to null.
		 */
		@Override
		public void clear() {
			super.clear();
			if (anim != null) {
				anim.clear();
				anim = null;
			}
		}

		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);

			// With no rows, placeholder text is centred in the list viewport.
			if (items.size() == 0) {
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.activity[6][2], area[4].centerX(), area[4].centerY(), 3, 0x444444);

			}
		}

	}

	@Override
	public void clear() {
		super.clear();

		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Before the first paint, or after clear, area and list do not exist, so only the base
		// handling runs.
		if (anim == null) return super.pointerPressed(x, y);
		// The list area is tested before the close button, so a press where both overlap goes to
		// the list.
		if (area[4].contains(x, y) && datas.size() >= 1) {
			listPressed = true;
			list.pointerPressed(x, y);
		} else if (area[1].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null) return super.pointerReleased(x, y);
		// The list gets the release first, then the close button and checkbox are checked.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		if (area[1].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[5].contains(x, y)) {
			UserBean.dontShowPromoteToday = !UserBean.dontShowPromoteToday;

			if (UserBean.dontShowPromoteToday) {
				// Saves the day number of the current time moved by the user's timezone in hours;
				// a timezone of 8 adds 28,800,000 ms. Unchecking saves the day of time 0.
				MGC2Main.getPreferences().putInteger("dont_show_promote_date", Tool.mmToDay(UserBean.getCurrTimeMM() + mm.user.getTimeZone() * 3600000L));
			} else {
				MGC2Main.getPreferences().putInteger("dont_show_promote_date", Tool.mmToDay(0L));
			}

			// Flushing writes the preference to storage at once.
			MGC2Main.getPreferences().flush();

		}
		closePressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

}
