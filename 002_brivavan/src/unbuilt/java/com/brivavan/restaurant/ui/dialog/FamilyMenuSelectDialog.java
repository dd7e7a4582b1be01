/*
 * Shows a dialog that lists family menu choices and lets the player pick one. The constructor
 * loads the dialog sprite, reads its collision areas from action 60 frame 2, and builds an inner
 * list inside areas[4] from the given FM menu ids. Touches inside areas[4] go to the list, while
 * areas[2] works as a close button. Pressing an item's button asks for confirmation and sends the
 * choice through the client; a zero result refreshes the caller's FamilyDishSelectList and hides
 * this dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.ui.list.impl.FamilyDishSelectList;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class FamilyMenuSelectDialog extends Notification {
	/**
	 * True only between a press inside areas[2] and the next release; paint then draws the close
	 * frame at 0.9 scale.
	 */
	private boolean isClose = false;
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim;
	/**
	 * Layout rectangles taken from the dialog sprite: 0 and 3 are nine-patch panels, 1 anchors the
	 * title, 2 is the close button and 4 bounds the list.
	 */
	private CollisionArea[] areas;
	private FamilyNewDishResearchList list;
	/**
	 * The caller's list, re-initialised after a successful choice.
	 */
	private FamilyDishSelectList selectList;

	/**
	 * The areas must be read before the list is built, because the list is bounded by areas[4];
	 * initData runs at once so items exist before the first paint.
	 */
	public FamilyMenuSelectDialog(FamilyDishSelectList selectList, int[] fmMenuIds) {
		this.selectList = selectList;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		areas = anim.getAction(60).getFrame(2).getReformedCollisionAreas();
		list = new FamilyNewDishResearchList(mm, areas[4], fmMenuIds);
		list.initData();
	}

	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[0]);
		mm.dialog.getAction(1).getFrame(15).paintNinePatch(g, areas[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, areas[2], isClose ? 0.9f : 1.0f);
		// While hiding, the title and list are skipped but the footer text is still drawn.
		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[36][1], areas[1].x, areas[1].centerY() + offy, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
			// On phoneType 1 the list is drawn 30 units lower.
			list.paint(g, offx, offy + (MGC2Main.phoneType == 1 ? 30 : 0));
		}
		mm.font.setSize(28);
		mm.font.drawStringWithColor(g, "#ffffff" + Lan.family[36][3], areas[3].centerX(), areas[3].centerY(), 3, 9999.0f);
		g.setColor(0xffffff);
		// Resets colour and transform so drawing after this dialog starts from defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerDragged(float x, float y) {
		if (areas[4].contains(x, y)) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerPressed(float x, float y) {
		if (areas[4].contains(x, y)) {
			list.pointerPressed(x, y);
		}
		if (areas[2].contains(x, y)) {
			isClose = true;
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * The release always reaches the list, so an item button can clear its pressed state even when
	 * the release lands outside the list. The dialog hides whenever the release is inside
	 * areas[2], whether or not the press started there.
	 */
	public boolean pointerReleased(float x, float y) {
		list.pointerReleased(x, y);
		if (areas[2].contains(x, y)) {
			this.hide(true);
		}
		isClose = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * After this, areas is null, so paint and the pointer methods must not run on this instance
	 * again.
	 */
	public void clear() {
		super.clear();
		if (anim != null)
			anim.clear();
		if (list != null)
			list.clear();
		if (areas != null)
			areas = null;
	}

	/**
	 * Lays items out along x: each item's rectangle advances by itemSize per index and takes its y
	 * and height from the list bounds.
	 */
	class FamilyNewDishResearchList extends List {
		public float scale = 1;
		public MGC2MapManager mm;
		public int[] fmMenuIds;

		public Playerr staffAni;
		public Playerr dishAni;

		public FamilyNewDishResearchList(MGC2MapManager mm, CollisionArea listArea, int[] fmMenuIds) {
			super(listArea);
			this.mm = mm;
			this.fmMenuIds = fmMenuIds;
			staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
			dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);
			// Item layout rectangles from the dish sprite, shared by every item; uiArea[0] sets
			// the item width.
			uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();
		}

		@Override
		public float getScale() {
			return scale;
		}

		public void initData(Kitchen kitchen) {
			initData();
		}

		/**
		 * Rebuilds the items in the order of fmMenuIds. Each id is looked up in FM_MenuDef, and
		 * its MenuID is then looked up in MenuDef to build the item's Menu.
		 */
		public void initData() {
			super.clear();
			ArrayList<ListItem> list = new ArrayList<ListItem>();
			Date now = new Date();
			for (int i = 0; i < fmMenuIds.length; i++) {
				FM_MenuDef.FM_MenuDefBean fmMenuDefBean = FM_MenuDef.datas.get(fmMenuIds[i]);
				MenuDef.MenuDefBean def = MenuDef.datas.get(fmMenuDefBean.MenuID);
				FamilyDishSelectListItem item = new FamilyDishSelectListItem();
				Menu menu = new Menu(def.Id, 0, 0);
				item.dishBean.setMenu(menu);
				item.fmMenuDef = fmMenuDefBean;
				list.add(item);
			}
			// Item size is uiArea[0] width times scale; with a 300-wide area and scale 1, each
			// item takes 300.
			setListItems(list, uiArea[0].getIntWidth() * scale, 0, true);
		}

		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
		}

		/**
		 * Sprites are nulled after clearing, so a second call skips them.
		 */
		public void clear() {
			super.clear();
			if (dishAni != null) {
				dishAni.clear();
				dishAni = null;

			}
			if (staffAni != null) {
				staffAni.clear();
				staffAni = null;
			}
		}

		/**
		 * Example: listStart 0, listPos -150, itemSize 300, id 2 gives x = 450.
		 */
		public CollisionArea getListRect(int id) {
			float start = listStart + listPos + itemSize * id;
			CollisionArea rec = new CollisionArea();
			rec.x = start;
			rec.y = bounds.y;
			rec.width = itemSize;
			rec.height = bounds.height;
			return rec;
		}

		class FamilyDishSelectListItem extends ListItem {
			public DishBean dishBean = new DishBean();
			public StaffBean staffBean;// 研发申请中的员工
			public StaffBean selectedStaff;
			private float pressX;
			private float pressY;
			private boolean materialEnough;
			private boolean buttonPressed;
			public FM_MenuDef.FM_MenuDefBean fmMenuDef;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y, uiArea[0].width,
						uiArea[0].height, 110, 110);
				dishAni.getAction(1).getFrame(0).paintFrame(g, x, y);
				dishBean.drawIcon(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y + 30);

				dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], x, y);
				dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], x, y);

				if (dishBean.isNewUnlocked()) {
					dishAni.getAction(1).getFrame(21).paintFrame(g, x, y);
				}

				mm.font.setSize(24);
				mm.font.drawStringMultiWithColor(g, Lan.dish[1][6], uiArea[18].centerX() + x, uiArea[18].y + y, 17, uiArea[18].width - 20);

				if (Lan.TYPE == 2) {
					mm.font.setSize(28);
				} else {
					mm.font.setSize(32);
				}
				// Shrinks a long name to fit: with uiArea[1] 220 wide, 300 units are available; a
				// 400-wide name gives a scale of 0.75, so the size becomes 24.
				float scale = (uiArea[1].width + 80) / mm.font.getWidth(dishBean.getName());
				if (scale < 1.0f) {
					mm.font.setSize((int) (32 * scale));
				}
				mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + x, uiArea[1].centerY() + y, 3, 0xffffff);
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), uiArea[8].right() - 10 + x, uiArea[8].bottom() - 10 + y, 40,
						0x036801, 0x01ff00, 2);
				mm.font.drawString(g, "" + Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false), 20 + (uiArea[11].centerX() + x), uiArea[11].centerY() + y,
						3, 0x514a44);
				mm.font.drawString(g, "+" + dishBean.getEXP(), 10 + (uiArea[12].centerX() + x), uiArea[12].centerY() + y, 3, 0x514a44);
				mm.font.drawString(g, "+" + dishBean.getPrice(), 10 + (uiArea[13].centerX() + x), uiArea[13].centerY() + y, 3, 0x514a44);

				dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + x, uiArea[14].centerY() + y);
				dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + x, uiArea[14].centerY() + y);
				// The AP text always shows 0 before the cost.
				mm.whiteFont.drawString(g, "0/" + dishBean.getAPCost(), 10 + (uiArea[14].centerX() + x), uiArea[14].centerY() + y,
						3, 0.8f);

				// Set only when unlock type is -1, the restaurant level has reached the dish's
				// unlock level and the dish is studied; only then is the owned count drawn.
				boolean unlocked = false;
				if (dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) { // 未解锁
						// setColor with a 0x44 alpha changes g.a, so the alpha is saved and
						// restored around the dark overlay.
						float aa = g.a;
						g.setColor(0x44000000);
						dishAni.getAction(1).getFrame(20).paintFrame(g, x, y);
						g.setColor(0xffffffff);
						g.setAlpha(aa);

						dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + x, uiArea[2].centerY() + y);

						mm.font.setSize(20);
						String lv = "Lv.";
						mm.font.drawBoldString(g, lv + dishBean.getUnlockLv(), uiArea[2].centerX() + x, 20 + (uiArea[2].centerY() + y), 3, 0x444444);
					} else if (dishBean.isStudied() == false) {
						float aa = g.a;
						g.setColor(0x44000000);
						dishAni.getAction(1).getFrame(20).paintFrame(g, x, y);
						g.setColor(0xffffffff);
						g.setAlpha(aa);
					} else {
						unlocked = true;
					}
				}

				if (unlocked) {
					mm.font.setSize(20);
					mm.font.drawBorderedStringWidth(g, Lan.dish[1][9] + mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + x,
							uiArea[2].bottom() - 22 + y, 6, 0x817b73, 0xffffff, 3);
				}

				if (Lan.TYPE == 2) {
					mm.font.setSize(24);
				} else {
					mm.font.setSize(28);
				}
				// The pressed frame is index 1, and the label sits 3 units lower while pressed.
				mm.button.getAction(53).frames[buttonPressed ? 1 : 0].paintFrame(g, uiArea[14], x, y);
				mm.font.drawBorderedStringWidth(g, Lan.family[36][6], uiArea[14].centerX() + x, uiArea[14].centerY() + (buttonPressed ? -5 : -8) + y,
						3, 0x138200, 0xffffff, 2);

			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (uiArea[2].contains((x - centerX) / FamilyNewDishResearchList.this.scale,
						(y - centerY) / FamilyNewDishResearchList.this.scale)) {
					DelayEvent e = new DelayEvent(300L, 2) {

						@Override
						public void doAction() {
							// Shows the tip only for a long press: the pointer is still down, at
							// least 300 ms have passed since pressTime, and the HUD was not
							// dragged.
							if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300
									&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								mm.tip.setData(41, dishBean.getId(), 1)
										.setPosition(uiArea[2].centerX() + FamilyDishSelectListItem.this.centerX,
												uiArea[2].centerY() + FamilyDishSelectListItem.this.centerY);
							}
						}
					};
					mm.user.addEvent(e, false);
				} else if (uiArea[14].contains((x - centerX) / FamilyNewDishResearchList.this.scale,
						(y - centerY) / FamilyNewDishResearchList.this.scale)) {
					SoundPlayer.play("btn_bubble2");
					buttonPressed = true;
				}

			}

			/**
			 * A confirmation is opened only when the press started on the button and the release
			 * is also inside it. buttonPressed is cleared on every release.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (buttonPressed && uiArea[14].contains((x - centerX) / FamilyNewDishResearchList.this.scale,
						(y - centerY) / FamilyNewDishResearchList.this.scale)) {
					TextMessage.showTextDialog(new Callback() {
						public void callback(int idx) {
							// Only index 10 from the text dialog sends the choice.
							if (idx == 10) {
								mm.client.chooseFamilyMenu(new Callback() {

									@Override
									public void callback(int code) {
										// A zero code refreshes the caller's list and hides the
										// whole outer dialog, not just this item.
										if (code == 0) {
											selectList.initData();
											FamilyMenuSelectDialog.this.hide(true);
										}
									}
								}, fmMenuDef.Id);
							}
						}
					}, Lan.common[143][0], Lan.common[143][1], Lan.common[143][2]);
				}
				buttonPressed = false;
			}
		}
	}
}
