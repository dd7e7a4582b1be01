/*
 * Shows the shop's month-card offers as a scrolling list and starts the purchase of a card when
 * its button is tapped. The constructor copies and filters the card definitions, and initData
 * wraps each one in an inner list item laid out at the scaled item width. On every draw an item
 * works out from the card's remaining time and the stored card whether its button buys, extends or
 * places the card, and records that in couldBuyMore. pointerReleased reads that flag and either
 * places the stored card or calls buyPackage. buyPackage maps the card to a package index and the
 * user source to a pay type, then runs one order-and-payment route that ends by asking the server
 * to check the order.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.TextDialogMM;
import com.brivavan.restaurant.ui.dialog.TextDialogSmall;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Holds the sprites, layout areas and scale that every inner item reads through
 * ShopMonthCardList.this; uiArea is inherited and is filled in the constructor.
 */
public class ShopMonthCardList extends List {

	/**
	 * Map manager that supplies fonts, button and language sprites, the user's game data, the tip
	 * popup and the network client used by drawing and buying.
	 */
	public MGC2MapManager mm;
	/**
	 * Action 0 frame 0 of this sprite is painted as the nine-patch background; action 5 frame 0
	 * supplies both the layout areas and an overlay frame.
	 */
	public Playerr ui;
	public ArrayList<FurnitureDefBean> data;
	/**
	 * Factor used both for drawing and for hit tests; it stays 1 unless initData sees phoneType 1,
	 * which sets it to 1.4.
	 */
	public float scale = 1;
	public int sum = 10;
	/**
	 * Card icon sprite; the action index is the bean's MonthCardType, so each card type needs its
	 * own action.
	 */
	public Playerr icon;
	/**
	 * Threshold in days, 60 * 61 = 3660, the same as the Day value that buyPackage treats as the
	 * long card; more remaining days than this show a fixed text instead of a count and block
	 * further buying.
	 */
	public int longtermTime = 60 * 61;

	public ShopMonthCardList(MGC2MapManager mm, CollisionArea convas,
			ArrayList<FurnitureDefBean> data) {
		super(convas);
		this.mm = mm;
		// Copies the list, so removing cards below leaves the caller's list as it was.
		this.data = new ArrayList<FurnitureDefBean>(data);

		this.ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		
		// Layout areas used later: 0 item size and background, 1 name, 2 description, 4 icon and
		// time line, 5 action button, 6 reward badge.
		uiArea = ui.getAction(5).getFrame(0).getCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_MonthCard", true, true);
		// drop the cards that are not on sale right now
		for (int i = 0; i < this.data.size(); i++)
			if (!this.data.get(i).isVisible(UserBean.getCurrTimeMM())) {
				// Stepping i back rechecks the element that shifted into slot i; with cards A, B,
				// C and B hidden, C moves to index 1 and would otherwise be skipped.
				this.data.remove(i);
				i--;
			}
		// Must run after filtering, because item ids are positions in the filtered list.
		initData();
	}

	@Override
	public float getScale() {
		return this.scale;
	}

	@Override
	public void initData() {
		super.clear();
		// Only phoneType 1 enlarges the items; drawItem and both pointer handlers read the same
		// field, so drawing and hit tests agree.
		if (MGC2Main.phoneType == 1) {
			this.scale = 1.4f;
		}
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		ShopMonthcardListItem item;
		// For source 22 the first two beans get the fixed prices 20 and 50, which drawItem shows
		// and buyPackage charges; the list therefore needs at least two cards at this point.
		if (MGC2Main.instance.handler.getUserSource() == 22) {
			data.get(0).Price = 20;
			data.get(1).Price = 50;

			for (int i = 0; i < data.size(); i++) {
				item = new ShopMonthcardListItem();
				// id is the item's position, matching its index in data.
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
		} else {
			for (int i = 0; i < data.size(); i++) {
				item = new ShopMonthcardListItem();
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
		}
		// Item width is the background area width times scale, e.g. 400 × 1.4 = 560 on phoneType
		// 1.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void clear() {
		super.clear();
		// Releases both sprites and nulls them, so the list must not be drawn after clear; the
		// null guards make a second clear harmless.
		if (this.ui != null) {
			this.ui.clear();
			this.ui = null;
		}

		if (this.icon != null) {
			this.icon.clear();
			this.icon = null;
		}
	}

	/**
	 * One row per card; bean is set right after construction in initData and is read by every
	 * handler.
	 */
	class ShopMonthcardListItem extends ListItem {
		public FurnitureDefBean bean;

		private float pressX, pressY;
		/**
		 * Set only when a press lands on the button area and cleared on every release; it picks
		 * the pressed frame and lowers the button text (-2 instead of -10 or -8).
		 */
		private boolean buttonPressed;
		/**
		 * Written on each draw and read on release; true means the button buys, false means a
		 * release places or reports the stored card.
		 */
		public boolean couldBuyMore;

		@Override
		public void drawItem(Graphics g, float offsetX, float offsetY) {
			super.drawItem(g, offsetX, offsetY);
			// Scales around the item centre so the row grows in place: with scale 1.4 and centerX
			// 100 the x translation is 100 × (1 - 1.4) = -40, and 100 × 1.4 - 40 = 100 keeps the
			// centre fixed; y uses the same rule, measured as HUDHeight - centerY.
			if (MGC2Main.phoneType == 1) {
				ShopMonthCardList.this.transform
						.setToScaling(ShopMonthCardList.this.scale, ShopMonthCardList.this.scale, 1);
				ShopMonthCardList.this.transform.setTranslation(centerX * (1 - ShopMonthCardList.this.scale),
						(Global.HUDHeight - centerY) * (1 - ShopMonthCardList.this.scale), 0);
				g.setTransformMatrix(ShopMonthCardList.this.transform);
			}
			// Stretches the background nine-patch over area 0.
			ShopMonthCardList.this.ui.getAction(0).getFrame(0).paintNinePatch(g,
					ShopMonthCardList.this.uiArea[0].centerX() + offsetX,
					ShopMonthCardList.this.uiArea[0].centerY() + offsetY,
					ShopMonthCardList.this.uiArea[0].width, ShopMonthCardList.this.uiArea[0].height, 110, 110);
			// Language 2 gets a smaller name font than the other languages.
			if (Lan.TYPE == 2)
				mm.font.setSize(22);
			else
				mm.font.setSize(32);
			mm.font.drawString(g, bean.Name[Lan.TYPE], ShopMonthCardList.this.uiArea[1].centerX()
					+ offsetX, ShopMonthCardList.this.uiArea[1].centerY() + offsetY, 3, 0xffffff);
			ShopMonthCardList.this.ui.getAction(5).frames[0].paintFrame(g, offsetX, offsetY);

			ShopMonthCardList.this.icon.getAction(bean.MonthCardType).getFrame(0)
					.paintFrame(g, ShopMonthCardList.this.uiArea[4].centerX() + offsetX,
							ShopMonthCardList.this.uiArea[4].centerY() + offsetY);

			ShopMonthCardList.this.mm.lanRes.getAction(25).getFrame(0)
					.paintFrame(g, ShopMonthCardList.this.uiArea[6].centerX() + offsetX,
							ShopMonthCardList.this.uiArea[6].centerY() + offsetY);

			ShopMonthCardList.this.mm.whiteFont.drawString(
					g, "+" + bean.GetNumber, ShopMonthCardList.this.uiArea[6].centerX()
							+ offsetX, ShopMonthCardList.this.uiArea[6].centerY() + offsetY - 2,
					3);

			ShopMonthCardList.this.mm.font.setSize(20);
			// Remaining card time in milliseconds: the expiry stored for this card type minus now,
			// which is negative once the card has expired.
			long time = ShopMonthCardList.this.mm.user.gameData.getUserData().monthCardExpireTime[bean.MonthCardType]
					- UserBean.getCurrTimeMM();

			String leftTime = mmToTimeDDHHMM(time);
			// Whole days left, truncated: 36 hours gives 1, anything under a day gives 0, and an
			// expired card is clamped to 0, so ml == 0 sends drawing to the plain buy branch
			// below.
			long ml = time / 1000 / 3600 / 24;
			if (ml < 0)
				ml = 0;
			// The text shown is either this day count or, past 3660 days, the fixed long-term
			// text.
			if (ml > longtermTime)
				leftTime = Lan.shop[27][2];
			else
				leftTime = ml + " " + Lan.shop[27][1];
			ShopMonthCardList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[27][0]
					+ "  " + leftTime, ShopMonthCardList.this.uiArea[4].x + 10 + offsetX,
					ShopMonthCardList.this.uiArea[4].bottom() - 22 + offsetY,
					6, 0x817b73, 0xffffff,
					3);


			// Reset before the branches, so that only the buy branches below set it to true.
			couldBuyMore = false;


			// Price printed on the button: sources 0 and 29 show 90% of the exchanged price passed
			// through Tool.scaleNum(2, ...), e.g. 30 becomes 27; source 22 shows the bean.Price
			// set in initData.
			double price = Statics.getExchangedPrice(bean.MonthCardPrice);

			if (MGC2Main.instance.handler.getUserSource() == 0
					|| MGC2Main.instance.handler.getUserSource() == 29) {
				price = Tool.scaleNum(2, (price * 0.9));
			}
			if (MGC2Main.instance.handler.getUserSource() == 22) {
				price = bean.Price;
			}


			// With days left there are three cases: a stored card whose useType is not 0; a card
			// that is not 31-day and is within the long-term limit; anything else, which shows a
			// non-buy button.
			if (ml > 0) {

				StorageFurniture card = mm.user.gameData
						.getStorageFurniture(18, bean.MonthCardType);

				// Looks up the stored card by category 18 and this card's type; null when none is
				// stored.
				if (card != null && card.useType != 0) {

					// Past 3660 days nothing more can be bought, so this button only carries a
					// label and couldBuyMore stays false.
					if (ml > longtermTime) {

						ShopMonthCardList.this.mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(
								g, ShopMonthCardList.this.uiArea[5].centerX()
										+ offsetX, ShopMonthCardList.this.uiArea[5].centerY()
										+ offsetY);

						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(
								g,
								Lan.storage[10][5],
								ShopMonthCardList.this.uiArea[5].centerX() + offsetX,
								ShopMonthCardList.this.uiArea[5].centerY() + offsetY
										+ (buttonPressed ? -2 : -10),
								3, 0x656565, 0xffffff,
								2);
					} else {
						// Extension offer: the button for the current currency type, an extend
						// label and the price.
						couldBuyMore = true;
						mm.font.setSize(24);
						ShopMonthCardList.this.mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1
								: 0).paintFrame(
								g,
								ShopMonthCardList.this.uiArea[5].centerX() + offsetX,
								ShopMonthCardList.this.uiArea[5].centerY()
										+ offsetY
										);
						ShopMonthCardList.this.mm.font.drawBorderedStringWidth(g, Lan.shop[20][7],
								ShopMonthCardList.this.uiArea[5].centerX() + offsetX + 77,
								ShopMonthCardList.this.uiArea[5].centerY() + offsetY
										+ (buttonPressed ? -2 : -10),
								3, 0x138200, 0xffffff,
								2);

						mm.font.setSize(28);
						mm.font.drawString(
								g,
								"" + price,
								ShopMonthCardList.this.uiArea[5].centerX() + offsetX - 20,
								ShopMonthCardList.this.uiArea[5].centerY() + offsetY
										+ (buttonPressed ? -2 : -8),
								3, 0);

					}
				} else if (ml <= longtermTime && bean.Day != 31) {
					// Card missing from storage or with useType 0, within the limit and not the
					// 31-day card: offered for purchase with the first-buy label.
					couldBuyMore = true;
					mm.font.setSize(24);
					ShopMonthCardList.this.mm.button.getAction(
							Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1
							: 0).paintFrame(
							g,
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									);
					mm.font.drawBorderedStringWidth(
							g,
							Lan.shop[20][0],
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX + 77,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									+ (buttonPressed ? -2 : -10),
							3, 0x138200, 0xffffff,
							2);

					ShopMonthCardList.this.mm.font.setSize(28);
					ShopMonthCardList.this.mm.font.drawString(g,
							"" + price,
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX - 20,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									+ (buttonPressed ? -2 : -8),
							3, 0);

				} else {

					// Remaining case, e.g. a 31-day card with days left and no stored card of
					// another useType: couldBuyMore stays false, so a release tries to place the
					// stored card.
					ShopMonthCardList.this.mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(
							g, ShopMonthCardList.this.uiArea[5].centerX()
									+ offsetX, ShopMonthCardList.this.uiArea[5].centerY()
									+ offsetY);

					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(
							g,
							Lan.storage[10][3],
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									+ (buttonPressed ? -2 : -10),
							3, 0x935400, 0xffffff,
							2);
				}

			} else {
				// No whole day left, so the card is always buyable; the label depends on whether
				// the stored expiry is exactly 0.
				couldBuyMore = true;
				ShopMonthCardList.this.mm.font.setSize(24);
				ShopMonthCardList.this.mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1
						: 0).paintFrame(g, ShopMonthCardList.this.uiArea[5].centerX() + offsetX,
						ShopMonthCardList.this.uiArea[5].centerY() + offsetY);
				if (ShopMonthCardList.this.mm.user.gameData.getUserData().monthCardExpireTime[bean.MonthCardType] == 0)
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0],
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX + 77,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									+ (buttonPressed ? -2 : -10),
							3, 0x138200, 0xffffff,
							2);
				else
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][7],
							ShopMonthCardList.this.uiArea[5].centerX() + offsetX + 77,
							ShopMonthCardList.this.uiArea[5].centerY() + offsetY
									+ (buttonPressed ? -2 : -10),
							3, 0x138200, 0xffffff,
							2);

				mm.font.setSize(28);
				mm.font.drawString(g,
						"" + price,
						ShopMonthCardList.this.uiArea[5].centerX() + offsetX - 20,
						ShopMonthCardList.this.uiArea[5].centerY() + offsetY
								+ (buttonPressed ? -2 : -8),
						3, 0);

			}

			// The description box defaults to area 2 inset by 10 pixels on each side; languages 2
			// and 3 use smaller insets, a 4-pixel lift and their own font size.
			float w = ShopMonthCardList.this.uiArea[2].width - 20;
			float x = ShopMonthCardList.this.uiArea[2].x + offsetX + 10;
			float y = ShopMonthCardList.this.uiArea[2].y + offsetY;
			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				x = ShopMonthCardList.this.uiArea[2].x + offsetX + 5;
				w = ShopMonthCardList.this.uiArea[2].width - 10;
				y = ShopMonthCardList.this.uiArea[2].y + offsetY - 4;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(20);
				x = ShopMonthCardList.this.uiArea[2].x + offsetX + 5;
				w = ShopMonthCardList.this.uiArea[2].width;
				y = ShopMonthCardList.this.uiArea[2].y + offsetY - 4;
			} else {
				mm.font.setSize(20);
			}
			mm.font.drawStringMulti(g, bean.Desc[Lan.TYPE], x, y,
					20, 0x444444, w);
			// Restores the default matrix so that later drawing is not scaled; it has to stay the
			// last step whenever the transform was set above.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float mx, float my) {
			pressX = mx;
			pressY = my;
			// Touch points are made relative to the item centre and divided by scale to match the
			// unscaled uiArea space, e.g. a touch 140 px right of centre at scale 1.4 is tested at
			// x = 100.
			if (ShopMonthCardList.this.uiArea[5].contains((mx - centerX) / ShopMonthCardList.this.scale,
					(my - centerY) / ShopMonthCardList.this.scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (ShopMonthCardList.this.uiArea[4].contains((mx - centerX) / ShopMonthCardList.this.scale,
					(my - centerY) / ShopMonthCardList.this.scale)) {
				// A touch on the icon area opens the tip for this bean, anchored at the icon
				// centre in screen coordinates.
				mm.tip.setData(bean.Type, bean.Id, 1).setPosition(
						ShopMonthCardList.this.uiArea[4].centerX() + centerX,
						ShopMonthCardList.this.uiArea[4].centerY() + centerY);
			}
		}

		/**
		 * Formats milliseconds as days, hours and two-digit minutes: 90,061,000 ms is 25 hours,
		 * giving "1d 1:01"; negative input returns "00:00", and seconds are computed but not
		 * appended.
		 */
		public String mmToTimeDDHHMM(long _mm) {
			if (_mm < 0) {
				return "00:00";
			}
			long dd = (_mm / 1000 / 60 / 60) / 24;
			long h = ((_mm / 1000 / 60 / 60) % 24);
			// Adding 60 before % 60 leaves non-negative values unchanged; the early return ensures
			// that input is never negative.
			long m = ((_mm / 1000 / 60) + 60) % 60;
			long s = ((_mm / 1000) + 60) % 60;
			StringBuffer sbuf = new StringBuffer();
			sbuf.append(dd + "d ");
			sbuf.append(h + ":");
			sbuf.append(m < 10 ? "0" + m : "" + m);
			return sbuf.toString();
		}

		@Override
		public void pointerReleased(float mx, float my, boolean inside) {
			// A purchase fires only when the release is inside the item and on the button and the
			// press also started on the button, so dragging onto the button does nothing.
			if (inside
					&& ShopMonthCardList.this.uiArea[5].contains((mx - centerX) / ShopMonthCardList.this.scale,
							(my - centerY) / ShopMonthCardList.this.scale)) {
				if (buttonPressed) {
					mm.setActionTriggered();
					// couldBuyMore comes from the latest draw, so a state change is only seen here
					// after the item has been drawn again.
					if (!couldBuyMore) {
						StorageFurniture card = mm.user.gameData
								.getStorageFurniture(
										18,
										bean.MonthCardType);
						// useType 0 starts placement: prepare cafe data, create furniture from the
						// stored card, re-sort, enter state 101, centre the shop, then select the
						// new furniture as coming from storage and centre on it, an order in which
						// each step uses the furniture createFurniture returned.
						if (card != null
								&& card.useType == 0) {
							mm.client.prepareDataBeforeCafeArrangement(false);
							Furniture furn = mm.getCurrentMap()
									.furnitureManager
									.createFurniture(card);
							mm.forceSort(false);
							mm.setState(101);
							mm.centerShop();
							mm.setSelectedFurniture(furn,
									MGC2MapManager.NEW_FURNITURE_STORAGE);
							mm.centerShopBy(furn.x, furn.y);
						} else {
							// A missing stored card or any other useType only shows a toast.
							ToastMessage.showToast(Lan.storage[10][5]);
						}
					} else {
						buyPackage(bean);
					}
				}
			}
			// Cleared on every release, even off the button, so the next draw shows the normal
			// frame.
			buttonPressed = false;
		}
	}

	/**
	 * Starts payment for one card; every route asks the server for an order number through
	 * createOrderNo and, on that route's success signal, has the server check the payment for that
	 * number; it returns after the first route that applies.
	 */
	public void buyPackage(FurnitureDefBean bean) {
		int items;
		// Package index from card type and length: type 0 at 31 days is 30, type 0 at 3660 days is
		// 31, type 1 at 31 days is 32, type 1 at 3660 days is 33, and anything else falls back to
		// 30; it indexes name, price and SKU in Statics and is sent as the item id text.
		if (bean.MonthCardType == 0 && bean.Day == 31) {
			items = 30;
		} else if (bean.MonthCardType == 0 && bean.Day == 3660) {
			items = 31;
		} else if (bean.MonthCardType == 1 && bean.Day == 31) {
			items = 32;
		} else if (bean.MonthCardType == 1 && bean.Day == 3660) {
			items = 33;
		} else {
			items = 30;
		}

		int payType;
		// Chooses the pay type from the user source; sources not listed get 1.
		if (MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 16) {
			payType = 2;
		} else if (MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 17) {
			payType = 0;
		} else if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29
				|| MGC2Main.instance.handler.getUserSource() == 3
				|| MGC2Main.instance.handler.getUserSource() == 9) {
			payType = 1;
		} else if (MGC2Main.instance.handler.getUserSource() == 4) {
			payType = 5;
		} else if (MGC2Main.instance.handler.getUserSource() == 13) {
			payType = 23;
		} else if (MGC2Main.instance.handler.getUserSource() == 5) {
			payType = 6;
		} else if (MGC2Main.instance.handler.getUserSource() == 6) {
			payType = 7;
		} else if (MGC2Main.instance.handler.getUserSource() == 8) {
			payType = 8;
		} else if (MGC2Main.instance.handler.getUserSource() == 10
				|| MGC2Main.instance.handler.getUserSource() == 7
				|| MGC2Main.instance.handler.getUserSource() == 26
				|| MGC2Main.instance.handler.getUserSource() == 25
				|| MGC2Main.instance.handler.getUserSource() == 27) {
			payType = 9;
		} else if (MGC2Main.instance.handler.getUserSource() == 20) {
			payType = 14;
		} else if (MGC2Main.instance.handler.getUserSource() == 11) {
			payType = 12;
		} else if (MGC2Main.instance.handler.getUserSource() == 12) {
			payType = 13;
		} else if (MGC2Main.instance.handler.getUserSource() == 22) {
			payType = 15;
		} else {
			payType = 1;
		}

		// Desktop overrides the pay type with 3, which skips the store and channel routes and
		// leads to the desktop branch.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			payType = 3;
		}

		// store purchase
		if (payType != 3 && (MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 16
				|| MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 20)) {
			// The callback gets the order number as a String and passes it with the package SKU to
			// the handler's store purchase call; a null result ends quietly.
			final int packageId = items;
			mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
					Statics.packagePrice[items], new Callback() {

				@Override
				public void callback(Object obj) {
					if (obj != null) {
						String out_trade_no = (String) obj;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], out_trade_no);
					}
				}
			});
			return;
		}

		// Source 17 must pass account binding, ID registration and the monthly limit check, each
		// of which shows a dialog and stops, before the same store purchase runs.
		if (MGC2Main.instance.handler.getUserSource() == 17) {
			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}
			if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}
			// The amount checked is 90% of the exchanged package price, e.g. 30 checks 27; when it
			// is over the limit, a dialog with this month's total appears instead of a payment.
			if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[items], 1) * 0.9)) {
				TextDialogMM.showTextDialog(null, 32,
						"\u5c0a\u656c\u7684\u5e97\u957f\u5927\u4eba\uff0c\u60a8\u672c\u6708\u5df2\u7ecf\u5145\u503c"
						+ Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
						+ "\u5143\u3002\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u60a8\u5df2\u8d85\u8fc7\u6bcf\u6708\u5145\u503c\u9650\u5236\u3002\r\n\r\n\u5145\u503c\u989d\u5ea6\u9650\u5236\uff1a\r\n\r\n\u4e0d\u6ee1 8 \u5c81\uff0c\u65e0\u6cd5\u5728\u6e38\u620f\u5185\u8fdb\u884c\u5145\u503c\u3002\r\n\u6ee1 8 \u5c81\uff0c\u4e0d\u6ee1 16 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 50 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 200 \u5143\r\n\u6ee1 16 \u5c81\uff0c\u4e0d\u6ee1 18 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 100 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 400 \u5143\u3002",
						"\u786e\u5b9a");
				return;
			}
			final int packageId = items;
			mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
					Statics.packagePrice[items], new Callback() {

				@Override
				public void callback(Object obj) {
					if (obj != null) {
						String out_trade_no = (String) obj;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], out_trade_no);
					}
				}
			});
			return;
		}

		// channel payments
		if (payType != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			// Each channel branch creates the order and hands the number to that source's handler
			// call; sources 3 and 9 also enter this block, since only 0 and 29 are excluded, and
			// end at its final return.
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				if (payType == 5) {
					// The payment call gets the order number, SKU, crystal total, VIP and
					// restaurant levels, a fixed text, the nickname and the account, and receives
					// no callback.
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							Statics.packagePrice[items], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String playerId = mm.client.account;
								MGC2Main.instance.handler.miPayment(out_trade_no, sku, crystals, vip, rest, "\u65e0",
										nickName, playerId);
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				if (payType == 23) {
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							Statics.packagePrice[items], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								// The amount is in hundredths of the exchanged price, e.g. 6.0
								// gives 600; a non-null result triggers the server check.
								int amount = (int) (Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 100);
								MGC2Main.instance.handler.hwPayment(out_trade_no, amount,
										new Callback() {
											@Override
											public void callback(Object result) {
												if (result != null) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (payType == 6) {
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							Statics.packagePrice[items], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String playerId = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// The exchanged price is truncated to whole units, e.g. 6.5
								// becomes 6.
								MGC2Main.instance.handler.ucPayment(out_trade_no, sku, (int) price,
										new Callback() {
											@Override
											public void callback(Object result) {
												if (result != null) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});

							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				if (payType == 7) {
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							Statics.packagePrice[items], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String playerId = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// The price is sent as hundredths in text form; a result of 0
								// counts as success.
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId,
										out_trade_no, mm.user.getUserId() + "", mm.user.getNickName(),
										packageId, Statics.packageName[0][packageId], (int) (price * 100)
										+ "", new Callback() {
											@Override
											public void callback(int result) {
												if (result == 0) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}

										});
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				if (payType == 8) {
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							Statics.packagePrice[items], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String playerId = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// This call gets the name of the last connected server and the
								// whole-unit price as text.
								MGC2Main.instance.handler.baiduPayment(out_trade_no,
										GameClientHelper.lastConnectServer.Name, (int) price + "",
										new Callback() {
											@Override
											public void callback(int result) {
												if (result == 0) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				if (payType == 12) {
					// The order is created with the exchanged price rather than the raw package
					// price, and the callback gets a CreateOrderNoResponse instead of a String.
					final double orderPrice = Statics.getExchangedPrice(Statics.packagePrice[items], 1);
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							orderPrice, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								CreateOrderNoResponse response = (CreateOrderNoResponse) obj;
								final String out_trade_no = response.orderNo;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String nickName = mm.user.getNickName();
								String playerId = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// use the newest payment interface the client offers
								if (MGC2Main.containsMethods("vivoPaymentV3")) {
									MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][packageId],
											response.orderNo, response.spOrderNo, response.accessKey,
											(int) price, mm.user.getUserId(), mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(), "", nickName, playerId, null,
											new Callback() {
												@Override
												public void callback(int result) {
													if (result == 0) {
														MGC2Client.instance.checkPayment(out_trade_no, 0);
													}
												}
											});
									return;
								}
								if (MGC2Main.containsMethods("vivoPaymentV2")) {
									MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][packageId],
											response.orderNo, response.spOrderNo, response.accessKey,
											(int) price, mm.user.getUserId(), mm.user.getVipLevel(),
											mm.user.getRestaurantLevel(), "", nickName, playerId,
											new Callback() {
												@Override
												public void callback(int result) {
													if (result == 0) {
														MGC2Client.instance.checkPayment(out_trade_no, 0);
													}
												}
											});
									return;
								}
								MGC2Main.instance.handler.vivoPayment(response.spOrderNo, response.accessKey,
										(int) price, mm.user.getUserId(), mm.user.getRestaurantLevel(), "",
										nickName, playerId, new Callback() {
											@Override
											public void callback(int result) {
												if (result == 0) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {
				if (payType == 13) {
					// This order also carries the exchanged price, while the handler gets the
					// truncated whole-unit price.
					final double orderPrice = Statics.getExchangedPrice(Statics.packagePrice[items], 1);
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							orderPrice, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String sku = Statics.packageSku[packageId];
								int crystals = mm.user.getTotalCrystalsSum();
								int vip = mm.user.getVipLevel();
								int rest = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String playerId = mm.client.account;
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								MGC2Main.instance.handler.hwPayment(out_trade_no, (int) price,
										new Callback() {
											@Override
											public void callback(int result) {
												if (result == 0) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});
							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 22) {
				if (payType == 15) {
					// Source 22 charges the bean.Price set in initData; the handler gets 2 for a
					// price of 20 and 4 for any other price, such as 50.
					final double price = bean.Price;
					final int price3 = bean.Price == 20 ? 2 : 4;
					final int packageId = items;
					mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
							price, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								System.out.println("item id=" + packageId);
								String url = "http://server.example:6002/HWGlobalPayment";
								// The endpoint host comes from the last connected server when one
								// is known, and from the default otherwise.
								if (GameClientHelper.lastConnectServer != null)
									url = "http://" + GameClientHelper.lastConnectServer.Host
											+ ":6002/HWGlobalPayment";
								MGC2Main.instance.handler.hwGlobalPayment(url, out_trade_no, price3,
										new Callback() {
											@Override
											public void callback(int result) {
												if (result == 0) {
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});

							}
						}
					});
					return;
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 10
					|| MGC2Main.instance.handler.getUserSource() == 7
					|| MGC2Main.instance.handler.getUserSource() == 26
					|| MGC2Main.instance.handler.getUserSource() == 25
					|| MGC2Main.instance.handler.getUserSource() == 27) {
				final int packageId = items;
				mm.client.createOrderNo(payType, items + "", Statics.packageName[0][items],
						Statics.packagePrice[items], new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							final String out_trade_no = (String) obj;
							System.out.println("item id=" + packageId);
							String sku = Statics.packageSku[packageId];
							final String itemname = Statics.packageName[0][packageId];
							int crystals = mm.user.getTotalCrystalsSum();
							int vip = mm.user.getVipLevel();
							int rest = mm.user.getRestaurantLevel();
							String serverName = mm.user.getNickName();
							String playerId = mm.user.getUserId() + "";
							double price;
							// Source 7 sends ten times the exchanged price; the other sources in
							// this group send it as it is.
							if (MGC2Main.instance.handler.getUserSource() == 7) {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 10;
							} else {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
							}
							final double price2 = price;
							MGC2Main.instance.handler.AnySdkPayment(out_trade_no, itemname, sku,
									(int) price + "", playerId, serverName, new Callback() {
										@Override
										public void callback(int result, Object data) {
											// On result 0, the returned channel order is saved
											// with item name, time and price2, and the save
											// callback then checks the payment whatever its
											// result.
											if (result == 0) {
												String order = String.valueOf(data);
												MGC2Client.instance.saveAnySdkOrderState(order,
														itemname, 0,
														System.currentTimeMillis(), "", "", "", "", "",
														price2, 0, new Callback() {
															@Override
															public void callback(int result) {
																MGC2Client.instance.checkPayment(out_trade_no,
																		0);
															}
														});
											}
										}
									});
						}
					}
				});
				return;
			}
			// Ends the channel block so that these sources never reach the routes below.
			return;
		}

		// Reports two click events, one generic and one per package, e.g. "user_package_click31".
		MGC2Main.instance.handler.notifyEvents("user_package_click");
		MGC2Main.instance.handler.notifyEvents("user_package_click" + items);
		// Desktop route: the same three checks, then an order with pay type 3 at the full
		// exchanged price, then build, sign and submit the payment order.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}
			if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}
			if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[items], 1) * 0.9)) {
				TextDialogMM.showTextDialog(null, 32,
						"\u5c0a\u656c\u7684\u5e97\u957f\u5927\u4eba\uff0c\u60a8\u672c\u6708\u5df2\u7ecf\u5145\u503c"
						+ Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
						+ "\u5143\u3002\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u60a8\u5df2\u8d85\u8fc7\u6bcf\u6708\u5145\u503c\u9650\u5236\u3002\r\n\r\n\u5145\u503c\u989d\u5ea6\u9650\u5236\uff1a\r\n\r\n\u4e0d\u6ee1 8 \u5c81\uff0c\u65e0\u6cd5\u5728\u6e38\u620f\u5185\u8fdb\u884c\u5145\u503c\u3002\r\n\u6ee1 8 \u5c81\uff0c\u4e0d\u6ee1 16 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 50 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 200 \u5143\r\n\u6ee1 16 \u5c81\uff0c\u4e0d\u6ee1 18 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 100 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 400 \u5143\u3002",
						"\u786e\u5b9a");
				return;
			}
			final double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[items], 1);
			final int packageId = items;
			mm.client.createOrderNo(3, items + "", Statics.packageName[0][items], priceCNY, new Callback() {

				@Override
				public void callback(Object obj) {
					if (obj != null) {
						String out_trade_no = (String) obj;
						// The payment order is built from the order number, user id, localized
						// package name, price and server host; it has to be signed by the server
						// before it is submitted.
						final String order = MGC2Main.instance.handler.createAlipayOrder(out_trade_no,
								"" + mm.user.getUserId(), Statics.packageName[Lan.TYPE][packageId],
								Statics.packageName[Lan.TYPE][packageId], priceCNY + "", GameClientHelper.lastConnectServer.Host);
						System.out.println("order=" + order);
						mm.client.signOrder(order, new Callback() {

							@Override
							public void callback(Object obj) {
								// A null signature shows an error toast and stops before any
								// payment is attempted.
								if (obj == null) {
									ToastMessage.showToast(Lan.errorCode[0][0]);
									return;
								}
								String sign = obj.toString();
								System.out.println("sign=" + sign);

								// 支付并获取订单结果
								MGC2Main.instance.handler.makePaymentAlipay(order, sign,
										new Callback() {
											@Override
											public void callback(Object obj) {
												if (obj == null) {
													ToastMessage.showToast(Lan.payment[0][0]);
												} else {
													String otn = "";
													// The result is read as &-separated key=value pairs:
													// for a=1&out_trade_no="77", otn becomes 77; a
													// failing segment is caught, and when no key
													// matches, the check is sent with the empty otn.
													String[] arr = obj.toString().split("&");
													for (int i = 0; i < arr.length; i++) {
														try {
															String[] ss = arr[i].split("=");
															if (ss[0].equals("out_trade_no")) {
																otn = ss[1].replace("\"", "");
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

													System.out
															.println("支付成功，向服务器取订单结果, out_trade_no=" + otn);
													mm.client.checkPayment(otn, 0);
												}
											}
										});
							}
						});
					}
				}
			});
			return;
		}

		// The remaining sources, 0 and 29 on a device, pass the same three checks before the
		// choice dialog.
		if (!mm.user.gameData.account_bind) {
			MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			return;
		}
		if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
			MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			return;
		}
		if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[items], 1) * 0.9)) {
			TextDialogMM.showTextDialog(null, 32,
					"\u5c0a\u656c\u7684\u5e97\u957f\u5927\u4eba\uff0c\u60a8\u672c\u6708\u5df2\u7ecf\u5145\u503c"
					+ Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
					+ "\u5143\u3002\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u60a8\u5df2\u8d85\u8fc7\u6bcf\u6708\u5145\u503c\u9650\u5236\u3002\r\n\r\n\u5145\u503c\u989d\u5ea6\u9650\u5236\uff1a\r\n\r\n\u4e0d\u6ee1 8 \u5c81\uff0c\u65e0\u6cd5\u5728\u6e38\u620f\u5185\u8fdb\u884c\u5145\u503c\u3002\r\n\u6ee1 8 \u5c81\uff0c\u4e0d\u6ee1 16 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 50 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 200 \u5143\r\n\u6ee1 16 \u5c81\uff0c\u4e0d\u6ee1 18 \u5c81\uff0c\u5355\u6b21\u5145\u503c \u2264 100 \u5143 \uff0c\u5355\u6708\u5145\u503c \u2264 400 \u5143\u3002",
					"\u786e\u5b9a");
			return;
		}

		final int packageId = items;
		// let the player choose between Alipay and WeChat Pay
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int index) {
				// The two-option dialog reports index 10 or 11; index 10 runs the same build, sign
				// and submit sequence as the desktop route.
				if (index == 10) {
					// This option charges 90% of the exchanged price, e.g. 30 gives 27.0, which is
					// also passed as text to the order builder.
					final double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 0.9;
					mm.client.createOrderNo(1, packageId + "", Statics.packageName[0][packageId],
							price, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								String out_trade_no = (String) obj;
								final String order = MGC2Main.instance.handler.createAlipayOrder(out_trade_no,
										"" + mm.user.getUserId(), Statics.packageName[Lan.TYPE][packageId],
										Statics.packageName[Lan.TYPE][packageId], price + "",
										GameClientHelper.lastConnectServer.Host);
								System.out.println("order=" + order);
								mm.client.signOrder(order, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj == null) {
											ToastMessage.showToast(Lan.errorCode[0][0]);
											return;
										}
										String sign = obj.toString();
										System.out.println("sign=" + sign);

										// 支付并获取订单结果
										MGC2Main.instance.handler.makePaymentAlipay(order, sign,
												new Callback() {
													@Override
													public void callback(Object obj) {
														if (obj == null) {
															ToastMessage.showToast(Lan.payment[0][0]);
														} else {
															String otn = "";
															String[] arr = obj.toString().split("&");
															for (int i = 0; i < arr.length; i++) {
																try {
																	String[] ss = arr[i].split("=");
																	if (ss[0].equals("out_trade_no")) {
																		otn = ss[1].replace("\"", "");
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

															System.out
																	.println("支付成功，向服务器取订单结果, out_trade_no=" + otn);
															mm.client.checkPayment(otn, 0);
														}
													}
												});
									}
								});
							}
						}
					});
					return;
				}
				if (index == 11) {
					// The handler makes this order from the user id and package index, then a
					// dialog follows: choice 10 asks the server to check payment, choice 11 shows
					// a help dialog whose second button opens a web page.
					MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), packageId, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String out_trade_no = (String) obj;
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int choice) {
										if (choice == 11) {
											TextDialogSmall.showTextDialog(new Callback() {

												@Override
												public void callback(int button) {
													if (button == 11) {
														MGC2Main.instance.handler.openUrl("https://pay.example/recharge/");
													}
												}
											}, "\u652f\u4ed8\u5931\u8d25\u7684\u8bdd\u8bf7\u68c0\u67e5\uff1a\n1. \u7f51\u7edc\u662f\u5426\u7545\u901a\n2. \u5fae\u4fe1\u8d26\u53f7\u662f\u5426\u62e5\u6709\u8db3\u591f\u7684\u4f59\u989d\u6216\u8005\u6b63\u786e\u7ed1\u5b9a\u94f6\u884c\u5361\n3. \u662f\u5426\u5c4f\u853d\u4e86\u5fae\u4fe1\u652f\u4ed8\u6743\u9650\n\u5982\u679c\u4ecd\u7136\u6709\u95ee\u9898\uff0c\u8bf7\u81f4\u4fe1support@mail.example\uff0c\u6216\u8005\u52a0\u5165\u6211\u4eec\u7684\u5ba2\u670dQQ\u7fa4\uff1a100000000\uff0c\u6211\u4eec\u5c06\u6709\u4e13\u4eba\u4e3a\u60a8\u5904\u7406\u3002",
													"\u786e\u5b9a", "\u7f51\u9875\u5145\u503c");
											return;
										}
										if (choice == 10) {
											mm.client.checkPayment(out_trade_no, 0);
										}
									}
								}, "\u5e97\u957f\u5927\u4eba\u7684\u8ba2\u5355\u5df2\u7ecf\u53d1\u51fa\u53bb\u5566~\u4ed8\u8d39\u5b8c\u6bd5\u5c31\u53ef\u4ee5\u70b9\u51fb\u4e0b\u9762\u7684\u6309\u94ae\u4e86\u54e6\u3002",
										"\u4ed8\u8d39\u6210\u529f", "\u4ed8\u8d39\u5931\u8d25");
							}
						}
					});
				}
			}
		}, "\u8bf7\u9009\u62e9\u4ed8\u8d39\u65b9\u5f0f", new String[] { "\u652f\u4ed8\u5b9d", "\u5fae\u4fe1\u652f\u4ed8" },
				new int[] { 24, 24 }, true);
	}

	/**
	 * Builds an order number: account, "-", then the first 15 characters of a 10-digit
	 * month-to-second stamp followed by a random int, whose minus sign, if any, counts toward the
	 * 15.
	 */
	public String getOutTradeNo(String account) {
		SimpleDateFormat format_yyMMddHHmmss = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		StringBuilder _sb = new StringBuilder();
		String date = format_yyMMddHHmmss.format(new Date());

		_sb.append(date);
		_sb.append(new Random().nextInt());

		return account + "-" + _sb.substring(0, 15);
	}
}
