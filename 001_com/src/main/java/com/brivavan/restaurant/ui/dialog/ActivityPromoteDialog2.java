/*
 * Shows a promotion dialog with a scrolling list of promotion entries, a close button and a toggle
 * that hides promotions for the current day. The sprite sheet is loaded on first paint, and the
 * layout areas and the inner list are built from it at the same time. Touch events are routed by
 * the recorded press: a press on the list sends later drags and the release to the list, and a
 * press on the close button is checked again on release. Tapping an entry opens its destination
 * URL. The entry then either opens an activity dialog or jumps to a map state and hides this
 * dialog. Because the list reads `datas` when it is created, promotions must be set before the
 * first paint or shown by calling `initData` again.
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

public class ActivityPromoteDialog2 extends Notification{
	
	/**
	 * Activity ids. `pointerReleased` in the item compares `activity_id` against the same literal
	 * values to pick a dialog.
	 */
	public static final int				ACTIVITY_SAKURA										= 1000000;
	public static final int				ACTIVITY_SUMMER										= 1000001;
	public static final int				ACTIVITY_HALLOWEEN									= 1000002;
	public static final int				ACTIVITY_XMAS										= 1000007;
	public static final int				ACTIVITY_SPRING										= 1000008;		
	public static final int				ACTIVITY_SUMMER2017									= 1000009;
	
	
	
	/**
	 * Null before the first paint and after `clear`. While it is null, `area` and `list` are not
	 * usable.
	 */
	public Playerr anim;

	private boolean	closePressed;

	public MGC2MapManager mm;

	/**
	 * Layout rectangles from frame 118. Index 0 is the panel, 1 the close button, 2 the title, 4
	 * the list, 5 the toggle and 6 the subtitle.
	 */
	public CollisionArea[] area;

	/**
	 * `setActivityPromote` replaces this with the caller's own list object.
	 */
	public ArrayList<ActivityPromoteBean> datas = new ArrayList<ActivityPromoteBean>();

	/**
	 * Set only by a press inside the list, so drags and the release reach the list only for
	 * gestures that started there.
	 */
	private boolean listPressed;
	
	public AcitivityPromoteList list;

	public ActivityPromoteDialog2(MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
		setMode(true);
	}

	public void setActivityPromote(ArrayList<ActivityPromoteBean> datas) {
		this.datas = datas;
	}

	@Override
	public void paint(Graphics g, float dx, float dy) {
		// Once cleared, nothing is drawn, including the superclass part.
		if (cleared) return;
		super.paint(g, dx, dy);
		// The sprites, layout and list are created together, so `clear` can drop `anim` and the
		// next paint rebuilds all three.
		if (anim == null) {
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			area = anim.getAction(0).getFrame(118).getReformedCollisionAreas();
			list = new AcitivityPromoteList(mm, area[4]);
		}
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[8]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);
		list.paint(g, 0, 0);
		// The toggle frame is 45 or 44, chosen by the persisted don't-show flag.
		anim.getAction(1).getFrame(UserBean.dontShowPromoteToday ? 45 : 44).paintFrame(g, area[5]);
		if (!isHiding()) {
			mm.font.setSize(32);

			// Only the title uses the `dx`/`dy` offsets, and it is skipped while the dialog is
			// hiding.
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[6][0], area[2].x + dx, area[2].centerY() + dy, Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		mm.font.setSize(24);
		mm.font.drawString(g, Lan.activity[6][1], area[6].x, area[6].centerY(), Graphics.LEFT | Graphics.VCENTER, 0x444444);
		// Resets the colour and transform so later painters start from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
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
	public boolean pointerPressed(float px, float py) {

		// Without `anim`, `area` is not built yet, so the event goes straight to the superclass.
		if (anim == null) return super.pointerPressed(px, py);
		// The list area is checked before the close button. Presses on it are ignored when there
		// is no data.
		if (area[4].contains(px, py) && datas.size() >= 1) {
			listPressed = true;
			list.pointerPressed(px, py);
		} else if (area[1].contains(px, py)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		}
		return super.pointerPressed(px, py);
	}

	@Override
	public boolean pointerDragged(float px, float py) {
		if (listPressed) {
			list.pointerDragged(px, py);
		}
		return super.pointerDragged(px, py);
	}

	@Override
	public boolean pointerReleased(float px, float py) {
		if (anim == null) return super.pointerReleased(px, py);
		if (listPressed) {
			list.pointerReleased(px, py);
			listPressed = false;
		}
		// Closing needs both the press and the release on the close button.
		if (area[1].contains(px, py) && closePressed) {
			hide(true);
		} else if (area[5].contains(px, py)) {
			UserBean.dontShowPromoteToday = !UserBean.dontShowPromoteToday;
			if (UserBean.dontShowPromoteToday) {
				// Stores the day of the current time shifted by the user's time zone in hours. For
				// example, zone 8 adds 8 × 3,600,000 = 28,800,000 ms.
				MGC2Main.getPreferences().putInteger("dont_show_promote_date", Tool.mmToDay(UserBean.getCurrTimeMM() + mm.user.getTimeZone() * 3600000L));
				
			} else {
				// Turning the toggle off stores the day of time zero, and `flush` persists either
				// value.
				MGC2Main.getPreferences().putInteger("dont_show_promote_date", Tool.mmToDay(0));
			}
			MGC2Main.getPreferences().flush();
		}
		// Cleared on every release, so a release over the button without a fresh press does
		// nothing.
		closePressed = false;
		return super.pointerReleased(px, py);
	}

	public class AcitivityPromoteList extends List {
		public MGC2MapManager mm;

		public AcitivityPromoteList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			// Item drawing and hit tests use the unreformed areas of the same frame. They are
			// relative to each item.
			this.uiArea = anim.getAction(0).getFrame(118).getCollisionAreas();
			initData();
		}

		@Override
		public void initData() {
			// `super.clear()` runs `List`'s version, not the override below, so rebuilding keeps
			// the sprites.
			super.clear();
			ArrayList<ListItem> list = new ArrayList<ListItem>();
			for (int i = 0; i < datas.size(); i++) {
				ActivityPromoteBean bean = datas.get(i);
				ActivityPromoteItem item = new ActivityPromoteItem();
				// The id is the entry's position in `datas`.
				item.id = i;
				item.current = bean;
				list.add(item);
			}
			// Each row is the height of the item area plus 10 pixels.
			this.setListItems(list, uiArea[7].getIntHeight() + 10, 1, true);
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
		public void paint(Graphics g, float dx, float dy) {
			super.paint(g, dx, dy);
			// An empty list shows the placeholder text inside the list's bounds, area[4].
			if(items.size()==0){
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.activity[6][2], ActivityPromoteDialog2.this.area[4].centerX(), ActivityPromoteDialog2.this.area[4].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
			}
		}

		public class ActivityPromoteItem extends ListItem {
			private boolean	buttonPressed;
			private boolean	tipPressed;
			public ActivityPromoteBean current;
			private float pressX,pressY;
			@Override
			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);
				anim.getAction(1).getFrame(38).paintNinePatch(g, dx + uiArea[7].centerX() + 0, dy + uiArea[7].centerY() + 0, uiArea[7].width, uiArea[7].height);
				// A missing entry or image shows the same placeholder text that the empty list
				// uses.
				if(current!=null&&current.getImg()!=null){
					g.drawImage(current.getImg(), dx + uiArea[7].centerX(), dy + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height, Graphics.HCENTER | Graphics.VCENTER);
				}else{
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.activity[6][2], dx + uiArea[7].centerX(), dy + uiArea[7].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);				
				}
			}

			@Override
			public void pointerPressed(float px, float py) {
				pressX = px;pressY = py;
				// Subtracting the item's centre turns the screen point into item-relative
				// coordinates for `uiArea[7]`.
				if (uiArea[7].contains(px - centerX, py - centerY)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}
			@Override
			public void pointerReleased(float px, float py, boolean clicked) {
				if (clicked && uiArea[7].contains(px - centerX, py - centerY) && buttonPressed) {
					mm.setActionTriggered();
					
					mm.addNotification(mm.activityDialog);
					// The URL opens before the state is examined, so both branches below still
					// open it.
					if(current.dst_url!=null&&!current.dst_url.equals("")){
						MGC2Main.instance.handler.openUrl(current.dst_url);
					}
					
					if(current.url.contains("contract")){
						int no = MGC2Client.getUserBean().gameData.contract.no;
						long currMM = UserBean.getCurrTimeMM();
						ContractMainDef.ContractMainDefBean d = MGC2MapManager.getContractMainDef(no);
						// If the user's current contract definition is running now, the state is
						// forced to 238, which takes the jump branch.
						if(d !=null && d.StartTime.getTime()<currMM && d.EndTime.getTime()>currMM){
							current.state = 238;
						}
					}
					// State -1 keeps this dialog open and shows the activity dialog. Any other
					// state jumps there and hides this one.
					if (current.state == -1) {
						mm.activityDialog.initData();
						mm.activityDialog.setVisible(true);
						if (current.activity_id == 1000000) {
							mm.addNotification(new ActivitySakuraDialog(mm));
						} else if (current.activity_id == 1000001) {
							mm.addNotification(new ActivitySummerDialog(mm));
						} else if (current.activity_id == 1000002) {
							mm.addNotification(new ActivityHalloweenDialog(mm));
						} else if (current.activity_id == 1000007) {
							mm.addNotification(new ActivityXmasDialog(mm));
						} else if (current.activity_id == 1000008) {
							mm.addNotification(new ActivitySpringDialog(mm));
						} else if(current.activity_id == 1000009){
							mm.addNotification(new ActivitySummer2017Dialog(mm));
						} else {
							// For other ids, the first panel with a matching definition id is
							// selected. A match at index 2 selects button 2 + `preFixButtonSum`.
							for (int i = 0; i < mm.activityDialog.panelList.size(); i++) {
								if (mm.activityDialog.panelList.get(i).def.ID == current.activity_id) {
									mm.activityDialog.rightPanelType = 0;
									mm.activityDialog.selectedBtn = i + ActivityDialog.preFixButtonSum;
									break;
								}
							}
						}
					} else {
						mm.jump(current.state, false);
						ActivityPromoteDialog2.this.hide(true);
					}

				}
				// Reset after every release, so only a press on this item can trigger it.
				buttonPressed = false;
			}
		}
	}

}
