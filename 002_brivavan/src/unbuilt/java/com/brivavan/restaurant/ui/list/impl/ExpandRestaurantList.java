/*
 * Builds the restaurant-expansion shop list: it picks a window of expansion entries from the
 * config data based on the shop's current tile size, and draws each entry as a card with a buy
 * button. The constructor loads the shop sprite set and takes the card layout from its collision
 * areas; initData then builds the items, and each item reads the shared scale, sprite and user
 * state from its enclosing list. A press followed by a release on the button checks unlock state
 * and currency, then asks the client to expand; on success the list rebuilds itself.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.Expand_Restaurant;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ExpandRestaurantList extends List {

	/**
	 * Stays 1 except on phoneType 1, where initData sets it to 1.4; touch coordinates are divided
	 * by it so hit tests match the enlarged drawing.
	 */
	public float scale = 1;

	public MGC2MapManager mm;

	/**
	 * Ordered expansion entries; initData reads only the tail of this list.
	 */
	private ArrayList<Expand_Restaurant.Expand_RestaurantBean> data;
	public Playerr ui;

	/**
	 * uiArea is taken from action 24 frame 4 of the shop sprite, and its indices serve as layout
	 * slots: 0 card, 1 name, 4 kitchen, 5 price/button, 6 and 7 staff, 9 price slot, 10 lock.
	 */
	public ExpandRestaurantList(MGC2MapManager mm, CollisionArea listArea, ArrayList<Expand_Restaurant.Expand_RestaurantBean> data) {
		super(listArea);
		this.mm = mm;
		this.data = data;
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = ui.getAction(24).getFrame(4).getCollisionAreas();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		// Each tile still missing from the 18-tile limit on either axis allows two more entries.
		// With X sum 16 and Y sum 17: (2 + 1) * 2 = 6, so with 10 entries start is 4, and items
		// 4..7 are shown with ids 0..3.
		int showLimit = (18 - mm.user.map.shopTileXSum + (18 - mm.user.map.shopTileYSum)) * 2;
		int start = data.size() - showLimit;
		ArrayList<ListItem> restaurantListItems = new ArrayList<ListItem>();
		for (int i = start; i < data.size(); i++) {
			RestaurantListItem item = new RestaurantListItem();
			// ids are relative to the window. Only ids 0 and 1 can be bought, so the next two
			// upcoming expansions are the purchasable ones.
			item.id = (i - start);
			item.bean = data.get(i);
			restaurantListItems.add(item);
			// The list shows at most four cards.
			if (restaurantListItems.size() >= 4) {
				break;
			}
		}
		setListItems(restaurantListItems, uiArea[0].getIntWidth() * scale, 0, true);
		// Scrolls back to the top after every rebuild, including the rebuild after a purchase.
		listPos = 0;
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		// When the window is empty, for example when showLimit is 0 and start equals the data
		// size, a centred message is shown in place of cards.
		if (items.size() == 0) {
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.shop[23][3], bounds.centerX(), bounds.centerY(), Graphics.VCENTER | Graphics.HCENTER, 0x444444);
		}
	}

	class RestaurantListItem extends ListItem {
		public Expand_Restaurant.Expand_RestaurantBean bean;
		private float pressX;
		private float pressY;
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);
			if (MGC2Main.phoneType == 1) {
				// Scales about the point (centerX, HUDHeight - centerY), so the enlarged card
				// stays centred on its slot; the matrix is restored at the end of drawItem.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			// 边框
			ui.getAction(25).getFrame(3)
					.paintNinePatch(g, offX + uiArea[0].centerX(), offY + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height, 110, 110);

			mm.font.setSize(32);
			mm.font.drawString(g, bean.Name, offX + uiArea[1].centerX(), offY + uiArea[1].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

			// 门头
			ui.getAction(24).getFrame(4).paintFrame(g, offX, offY);
			// 厨房
			ui.getAction(22).getFrame(4).paintFrame(g, offX + uiArea[4].centerX(), offY + uiArea[4].centerY());
			// 价格坑坑
			ui.getAction(23).getFrame(3).paintFrame(g, offX + uiArea[9].centerX(), offY + uiArea[9].centerY());
			// 员工
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, bean.RestStaff + "", offX + uiArea[6].centerX(), offY + uiArea[6].centerY(), Graphics.VCENTER
					| Graphics.HCENTER, 0x714f29, 0xffffff, 2);
			mm.font.drawBorderedStringWidth(g, bean.WorkStaff + "", offX + uiArea[7].centerX(), offY + uiArea[7].centerY(), Graphics.VCENTER
					| Graphics.HCENTER, 0x714f29, 0xffffff, 2);
			// 厨房等级
			mm.font.drawString(g, bean.Kitchen + "", offX + uiArea[4].centerX() + 10, offY + uiArea[4].centerY(), Graphics.VCENTER | Graphics.HCENTER, 0);
			// 货币类型
			ui.getAction(21).getFrame(bean.PriceType).paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
			// 购买按钮
			mm.font.setSize(24);
			// ids 0 and 1 get a coloured button when unlocked and a grey one when locked. Later
			// ids always get the grey button and grey label.
			if (id < 2) {
				// 购买按钮
				if (bean.PriceType == 3) {// 义理币
					if (available()) {
						mm.button.getAction(63).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
						// The label sits 8 pixels lower while pressed (-2 instead of -10), which
						// gives the button its pressed look.
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], offX + uiArea[5].centerX() + 77,
								offY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0xaa3167, 0xffffff, 2);
					} else {
						mm.button.getAction(30).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], offX + uiArea[5].centerX() + 77,
								offY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xffffff, 2);
					}
				} else if (bean.PriceType == 2) {// 水晶
					if (available()) {
						mm.button.getAction(17).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], offX + uiArea[5].centerX() + 77,
								offY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x9f278a, 0xffffff, 2);
					} else {
						mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], offX + uiArea[5].centerX() + 77,
								offY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xffffff, 2);
					}
				}
			} else {
				if (bean.PriceType == 3) {// 义理币
					mm.button.getAction(30).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
				} else if (bean.PriceType == 2) {// 水晶
					mm.button.getAction(29).frames[buttonPressed ? 1 : 0].paintFrame(g, offX + uiArea[5].centerX(), offY + uiArea[5].centerY());
				}
				mm.font.drawBorderedStringWidth(g, Lan.shop[21][0], offX + uiArea[5].centerX() + 77,
						offY + uiArea[5].centerY() + (buttonPressed ? -2 : -10), Graphics.VCENTER | Graphics.HCENTER, 0x656565, 0xffffff, 2);
			}
			// 售价
			mm.font.drawString(g, bean.Price + "", offX + uiArea[5].centerX() - 30, offY + uiArea[5].centerY() + (buttonPressed ? 0 : -8), Graphics.VCENTER
					| Graphics.HCENTER, 0);

			// Redrawing the card frame with a translucent black colour darkens the whole card
			// before the lock icon and required level are drawn.
			if (!available()) {
				g.setColor(0x88000000);
				ui.getAction(24).getFrame(4).paintFrame(g, offX, offY);
				// 锁
				g.setColor(0xffffff);
				ui.getAction(22).getFrame(5).paintFrame(g, offX + uiArea[10].centerX(), offY + uiArea[10].centerY());
				mm.font.setSize(20);
				mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, offX + uiArea[10].centerX(), offY + uiArea[10].centerY() + 20, Graphics.VCENTER | Graphics.HCENTER,
						0x444444);
			}

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean available() {
			// Both the GP limit and the restaurant level must reach the entry's thresholds.
			return mm.user.getGpLimit() >= bean.UnlockGPLimit && mm.user.getRestaurantLevel() >= bean.UnlockLv;
		}

		@Override
		public void pointerPressed(float xx, float yy) {
			pressX = xx;
			pressY = yy;
			// Converts the touch into the card's local space by removing the centre and undoing
			// the scale, then tests it against the button slot.
			if (uiArea[5].contains((xx - centerX) / scale, (yy - centerY) / scale)) {
				buttonPressed = true;
				if (available()) {
					SoundPlayer.play("btn_bubble2");
				} else {
					SoundPlayer.play("dont_allow");
				}
			}
		}

		@Override
		public void pointerReleased(float xx, float yy, boolean collisionCheck) {
			// A locked entry shows the same toast wherever the release lands. A purchase needs the
			// press to have started on the button and the release to end inside it.
			if (collisionCheck) {
				if (!available()) {
					ToastMessage.showToast(Lan.info[0][10]);
				} else if (collisionCheck
						&& uiArea[5].contains((xx - centerX) / scale, (yy - centerY) / scale)
						&& buttonPressed) {
					// Unlocked entries beyond the first two are rejected with the locked-entry
					// toast.
					if (id == 0 || id == 1) {
						boolean couldPurchase = false;
						if (bean.PriceType == 2) {// 水晶
							if (mm.user.getCrystals() >= bean.Price) {
								couldPurchase = true;
							}
						} else if (bean.PriceType == 3) {// 义理券
							if (mm.user.getFriendshipValue() >= bean.Price) {
								couldPurchase = true;
							}
						}
						if (couldPurchase) {
							mm.setActionTriggered();
							// The client reports the result through param, where 0 means success;
							// on success initData rebuilds the window from the user's new map
							// size.
							mm.client.expandRestaurant(bean, new Callback() {
								@Override
								public void callback(int param) {
									if (param == 0) {
										initData();
										ToastMessage.showToast(Lan.info[0][8]);
									} else {
										ToastMessage.showToast(Lan.info[0][9]);
									}
								}
							});
						} else {
							// Picks the insufficient-funds message: index 1 for crystals and index
							// 2 otherwise.
							ToastMessage.showToast(Lan.info[0][bean.PriceType == 2 ? 1 : 2]);
						}
					} else {
						ToastMessage.showToast(Lan.info[0][10]);
					}
				}
			}
			// Cleared on every release, whether or not a purchase happened, so the next press
			// starts fresh.
			buttonPressed = false;
		}
	}
}
