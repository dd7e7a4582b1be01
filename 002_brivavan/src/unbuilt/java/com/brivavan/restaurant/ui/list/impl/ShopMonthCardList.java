/*
 * Shows the shop's month-card offers as a scrolling list, and starts a placement or a purchase
 * when an item's button is tapped. The constructor copies and filters the card definitions, and
 * initData wraps each one in a ShopMonthcardListItem sized from the sprite's collision areas. Each
 * frame, drawItem works out the card's remaining days, chooses the button and label, and records
 * in couldBuyMore whether a tap should buy. pointerReleased reads that flag and either places the
 * stored card furniture or calls buyPackage, which routes to the order flow for the user's source.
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

public class ShopMonthCardList extends List {

	/**
	 * One row per card definition. It keeps the press state between pointerPressed and
	 * pointerReleased, and couldBuyMore, which drawItem rewrites on every frame.
	 */
	class ShopMonthcardListItem extends ListItem {

		public FurnitureDefBean bean;
		/**
		 * Set only when a press starts on the button area, and cleared on every release. A drag
		 * that starts elsewhere and ends on the button therefore does nothing. It also selects
		 * frame 1 instead of frame 0 when the button is drawn.
		 */
		private boolean buttonPressed;
		private float pressX;
		private float pressY;

		/**
		 * True when the last drawItem showed a price button, false when it showed a placement or
		 * in-use button. It starts false, so a release before the first draw takes the placement
		 * path.
		 */
		public boolean couldBuyMore;

		/**
		 * Formats a millisecond span as whole days, then hours and zero-padded minutes; a negative
		 * span gives "00:00". Example, 90,061,000 ms: 90061 s, h = 25 % 24 = 1, m = (60 + 1501) %
		 * 60 = 1, d = 90061 / 24 / 3600 = 1, giving "1d 1:01".
		 */
		public String mmToTimeDDHHMM(long mm) {

			if (mm < 0) {
				return "00:00";
			}
			long h = mm / 1000 / 3600;
			long m = mm / 1000 / 60;
			long s = mm / 1000;
			long d = mm / 1000 / 24 / 3600;
			h = h % 24;
			m = (60 + m) % 60;
			s = (60 + s) % 60;
			StringBuffer buffer = new StringBuffer();
			buffer.append(d + "d ");
			buffer.append(h);
			buffer.append(":");
			buffer.append((m < 10) ? "0" + m : m + "");
			return buffer.toString();
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points arrive in screen space. Subtracting centerX/centerY and dividing by
			// scale maps them into the unscaled item space that uiArea uses, matching the scaling
			// applied in drawItem. Example: at scale 1.4, a press 70 px right of centre is tested
			// at 50.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[4].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Tapping the icon area opens the shared tip for this card's Type and Id, placed
				// at the icon centre offset by centerX/centerY.
				mm.tip.setData(bean.Type, bean.Id, 1).setPosition(uiArea[4].centerX() + centerX,
						uiArea[4].centerY() + centerY);
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// A release acts only when three things hold: the list reports an action, the release
			// lands on the button, and the press also started there.
			if (actionPerformed) {
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed) {
						// The tap is marked as consumed before either branch runs.
						mm.setActionTriggered();
						// False here means the last frame drew a placement or in-use button, not a
						// price.
						if (!couldBuyMore) {
							// Looks up the stored card furniture by category 18 and this card's
							// MonthCardType. useType 0 is the not-in-use case, the opposite of the
							// test drawItem uses.
							StorageFurniture storageFurnitureBean = mm.user.gameData.getStorageFurniture(18, bean.MonthCardType);
							if(storageFurnitureBean != null && storageFurnitureBean.useType == 0) {
								// The steps run in this order: prepare client data, create the
								// furniture on the current map, sort, switch to state 101, centre
								// the shop, select the furniture as new from storage, then centre
								// on it. Centring on furniture.x/y needs the object created first.
								mm.client.prepareDataBeforeCafeArrangement(false);
								Furniture furniture = mm.getCurrentMap().furnitureManager.createFurniture(storageFurnitureBean);
								mm.forceSort(false);
								mm.setState(101);
								mm.centerShop();
								mm.setSelectedFurniture(furniture, MGC2MapManager.NEW_FURNITURE_STORAGE);
								mm.centerShopBy(furniture.x, furniture.y);
							}else {
								// A missing or already-used card shows the same text that drawItem
								// puts on the in-use button.
								ToastMessage.showToast(Lan.storage[10][5]);
							}
						} else {
							buyPackage(bean);
						}
					}
				}
			}
			// Reset on every release, whatever happened, so the next frame draws the button
			// unpressed.
			buttonPressed = false;
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);

			// On phone type 1, everything this item draws is scaled by scale about the point
			// (centerX, HUDHeight - centerY). The translation keeps that point fixed: with scale
			// 1.4 and centerX 100, 100 × 1.4 + 100 × (1 - 1.4) = 100.
			if(MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			// Action 5 is the same frame whose collision areas fill uiArea, so the item's frame
			// and its hit areas stay aligned.
			int animIndex = 5;

			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			// mm.font is shared, so its size is set before each string drawn here. Whatever size
			// is set last carries over to the next user of the font.
			if(Lan.TYPE == 2) {
				mm.font.setSize(22);
			}else {
				mm.font.setSize(32);
			}
			mm.font.drawString(g, bean.Name[Lan.TYPE], x + uiArea[1].centerX(), y + uiArea[1].centerY(),
					3, 0xFFFFFF);

			ui.getAction(animIndex).frames[0].paintFrame(g, x, y);
			// The icon sprite is indexed directly by MonthCardType.
			icon.getAction(bean.MonthCardType).getFrame(0).paintFrame(g, x + uiArea[4].centerX(),
					y + uiArea[4].centerY());

			// A badge shows "+GetNumber", drawn 2 px above the badge centre.
			mm.lanRes.getAction(25).getFrame(0).paintFrame(g, x + uiArea[6].centerX(), y + uiArea[6].centerY());
			mm.whiteFont.drawString(g, "+" + bean.GetNumber, x + uiArea[6].centerX(), y + uiArea[6].centerY() - 2,
					3);

			mm.font.setSize(20);

			// Milliseconds left until this card type's expiry. A stored expiry of 0 makes this
			// strongly negative.
			long remainTime = mm.user.gameData.getUserData().monthCardExpireTime[bean.MonthCardType]
					- UserBean.getCurrTimeMM();
			mmToTimeDDHHMM(remainTime);
			// Whole days, truncated toward zero: 216,000,000 ms (2.5 days) gives 2. Anything under
			// one day, or past expiry, ends up as 0 after the clamp.
			long remainDay = remainTime / 60 / 60 / 1000 / 24;
			if (remainDay < 0) {
				remainDay = 0;
			}
			if (remainDay > longtermTime) {
				String s1 = Lan.shop[27][2];
			}
			String remaimTimeStr = remainDay + " " + Lan.shop[27][1];

			// The label and the remaining days are drawn near the bottom-left of the icon area.
			mm.font.drawBorderedStringWidth(g, Lan.shop[27][0] + "  " + remaimTimeStr, x + uiArea[4].x + 10,
					y + uiArea[4].bottom() - 22, 6, 0x817B73, 0xffffff, 3);
			// Reset every frame. Only the branches that draw a price button set it true, so
			// pointerReleased acts on the button last shown.
			couldBuyMore = false;
			// The displayed price is the exchanged MonthCardPrice. For sources 0 and 29 it is
			// multiplied by 0.9 and then passed through Tool.scaleNum with 2. For source 22 it is
			// replaced by bean.Price. Example: an exchanged price of 30 becomes 27 before
			// scaleNum.
			double price = Statics.getExchangedPrice(bean.MonthCardPrice);
			if(MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29) {
				price = Tool.scaleNum(2, 0.9 * price);
			}
			if (MGC2Main.instance.handler.getUserSource() == 22) {
				price = bean.Price;
			}
			// Three cases follow: days left with the card in use, days left with the card not in
			// use, and no days left.
			if (remainDay > 0) {
				StorageFurniture f = mm.user.gameData.getStorageFurniture(18, bean.MonthCardType);
				// Card in use. With more than longtermTime days left, button 99 shows the storage
				// label and a tap only raises the toast. Otherwise the currency button shows the
				// price with label shop[20][7].
				if (f != null && f.useType != 0) {// 当前月卡使用中
					if(remainDay>longtermTime) {
						mm.button.getAction(99).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + uiArea[5].centerX(),
								y + uiArea[5].centerY());
						
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, Lan.storage[10][5], x + uiArea[5].centerX(),
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3,
								0x656565, 0xFFFFFF, 2);
					}else {
						couldBuyMore = true;
						mm.font.setSize(24);
						mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1 : 0)
								.paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][7], x + uiArea[5].centerX() + 77,
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3,
								0x138200, 0xFFFFFF, 2);

						mm.font.setSize(28);
						mm.font.drawString(g, price + "", x + uiArea[5].centerX() - 20,
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x00000);
					}
				} else {
					// Days left but the card is not in use. With more than longtermTime days left,
					// or for a 31-day card, button 9 shows a storage label and a tap places the
					// stored furniture. Any other card shows a price.
					if (remainDay > longtermTime || bean.Day == 31) {
						mm.button.getAction(9).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + uiArea[5].centerX(),
								y + uiArea[5].centerY());
						
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, Lan.storage[10][3], x + uiArea[5].centerX(),
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3,
								0x935400, 0xFFFFFF, 2);
					} else {
						couldBuyMore = true;
						mm.font.setSize(24);
						mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1 : 0)
								.paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
						mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], x + uiArea[5].centerX() + 77,
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3,
								0x138200, 0xFFFFFF, 2);

						mm.font.setSize(28);
						mm.font.drawString(g, price + "", x + uiArea[5].centerX() - 20,
								y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x00000);
					}
				}
			} else {
				// No days left, so a price button is always shown. The label is shop[20][0] when
				// the stored expiry is exactly 0, and shop[20][7] otherwise.
				couldBuyMore = true;
				mm.font.setSize(24);
				mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1 : 0)
						.paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
				if (mm.user.gameData.getUserData().monthCardExpireTime[bean.MonthCardType] == 0) {
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], x + uiArea[5].centerX() + 77,
							y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200,
							0xFFFFFF, 2);
					
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][7], x + uiArea[5].centerX() + 77,
							y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200,
							0xFFFFFF, 2);

				}
				
				mm.font.setSize(28);
				mm.font.drawString(g, price + "", x + uiArea[5].centerX() - 20,
						y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x00000);
			}

			// By default the description box is uiArea[2] inset 10 px on each side. Languages 2
			// and 3 use smaller insets and raise the text by 4 px; language 2 also uses a size-16
			// font.
			float uiWidth = uiArea[2].width - 20;
			float uiX = uiArea[2].x + x + 10;
			float uiY = uiArea[2].y + y;

			if (Lan.TYPE == 2) {
				mm.font.setSize(16);
				uiX = uiArea[2].x + x + 5;
				uiWidth = uiArea[2].width - 10;
				uiY = uiArea[2].y + y - 4;
			} else if (Lan.TYPE == 3) {
				mm.font.setSize(20);
				uiX = uiArea[2].x + x + 5;
				uiWidth = uiArea[2].width;
				uiY = uiArea[2].y + y - 4;
			} else {
				mm.font.setSize(20);
			}

			// The description is wrapped to uiWidth.
			mm.font.drawStringMulti(g, bean.Desc[Lan.TYPE], uiX, uiY, 20, 0x444444, uiWidth);
			// Undoes the scaling set at the top. It must stay the last step, or later drawing
			// would inherit the scale.
			if(MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

	}

	/**
	 * 1 by default and 1.4 on phone type 1 (set in initData). It drives the touch mapping, the
	 * item width and the draw transform.
	 */
	public float scale = 1;

	public int sum = 10;

	/**
	 * 3660 days, the same value buyPackage compares bean.Day against (366 × 10). A remaining count
	 * above it selects the non-purchase buttons in drawItem.
	 */
	public int longtermTime = 30 * 122;

	/**
	 * A list of this instance's own, holding only the beans visible at construction. The beans
	 * themselves are shared with the caller's list, so the Price writes in initData reach them as
	 * well.
	 */
	public ArrayList<FurnitureDefBean> data;

	public Playerr ui;

	public Playerr icon;

	/**
	 * The map manager supplies the fonts, buttons, tip, user data, client and map state used
	 * throughout.
	 */
	public MGC2MapManager mm;

	public ShopMonthCardList(MGC2MapManager mm, CollisionArea listArea, ArrayList<FurnitureDefBean> dataOrg) {
		super(listArea);
		this.mm = mm;
		// Copied so that the filtering below leaves the caller's list untouched.
		this.data = new ArrayList<FurnitureDefBean>(dataOrg);
		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// uiArea holds the collision areas of action 5, frame 0, in unscaled item space. Drawing
		// uses 0 for the background, 1 for the name, 2 for the description, 4 for the icon, 5 for
		// the button and 6 for the badge. It must be filled before initData, which sizes items
		// from uiArea[0].
		uiArea = ui.getAction(5).getFrame(0).getCollisionAreas();
		icon = new Playerr(Sys.spriteRoot + "Icon_MonthCard", true, true);
		// Removes cards that are not visible now. The i-- rechecks the element that shifts into
		// slot i, so two hidden cards in a row are both removed.
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).isVisible(UserBean.getCurrTimeMM())) {
				data.remove(i);
				i--;
			}
		}
		// Runs last, so items are built from the filtered list.
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Calls super.clear rather than this class's clear, so the sprites survive a rebuild.
		super.clear();
		
		// scale must be set before setListItems reads getScale below.
		if(MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		
		ArrayList<ShopMonthcardListItem> items = new ArrayList<ShopMonthcardListItem>();
		
		// For source 22, the first two beans get prices 20 and 50. drawItem shows these, and
		// buyPackage maps 20 to store item 2 and anything else to 4. This needs at least two
		// visible cards, or get(1) throws IndexOutOfBoundsException.
		if (MGC2Main.instance.handler.getUserSource() == 22) {
			data.get(0).Price = 20;
			data.get(1).Price = 50;
			for (int i = 0; i < data.size(); i++) {
				ShopMonthcardListItem item = new ShopMonthcardListItem();
				// Each item id equals its index in the filtered data.
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
		}else {
			for (int i = 0; i < data.size(); i++) {
				ShopMonthcardListItem item = new ShopMonthcardListItem();
				item.id = i;
				item.bean = data.get(i);
				items.add(item);
			}
		}

		// Item width is the background area width times the scale, for example 300 × 1.4 = 420 on
		// phone type 1.
		setListItems(items, uiArea[0].getIntWidth() * getScale(), 0, true);
	}

	@Override
	public void clear() {
		// Releases the items and both sprites. The null checks make a second call harmless, but
		// drawItem needs ui and icon, so the list must not be drawn after this.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}
	
	/**
	 * Turns a card into a package id and a payment type, then starts the order flow chosen by user
	 * source and platform. Each flow creates a server order first and finishes by asking the
	 * server to check the payment.
	 */
	public void buyPackage(FurnitureDefBean bean){
		int type = bean.MonthCardType;
		int day = bean.Day;
		// The card's type and length choose the package: type 0 with 31 days gives 30, type 0 with
		// 3660 days gives 31, type 1 with 31 days gives 32, and type 1 with 3660 days gives 33.
		// Any other pair keeps 30.
		int packageId = 30;
		if (type == 0 && day == 31) {
			packageId = 30;
		} else if (type == 0 && day == (366 * 10)) {
			packageId = 31;
		} else if (type == 1 && day == 31) {
			packageId = 32;
		} else if (type == 1 && day == (366 * 10)) {
			packageId = 33;
		}
		// A final copy so that the anonymous callbacks can capture it.
		final int pkgId = packageId;
		// Sources not listed below keep payment type 1.
		int paymentType = 1;
		
		// payment channel depends on the user source
		if(MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 16) {
			paymentType = 2;
		}else if(MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 17) {
			paymentType = 0;
		}else if(MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29
				|| MGC2Main.instance.handler.getUserSource() == 3
				|| MGC2Main.instance.handler.getUserSource() == 9) {
			paymentType = 1;
		}else if(MGC2Main.instance.handler.getUserSource() == 4) {
			paymentType = 5;
		}else if(MGC2Main.instance.handler.getUserSource() == 5) {
			paymentType = 6;
		}else if(MGC2Main.instance.handler.getUserSource() == 6) {
			paymentType = 7;
		}else if(MGC2Main.instance.handler.getUserSource() == 8) {
			paymentType = 8;
		}else if(MGC2Main.instance.handler.getUserSource() == 10
				|| MGC2Main.instance.handler.getUserSource() == 7
				|| MGC2Main.instance.handler.getUserSource() == 26
				|| MGC2Main.instance.handler.getUserSource() == 25
				|| MGC2Main.instance.handler.getUserSource() == 27) {
			paymentType = 9;
		}else if(MGC2Main.instance.handler.getUserSource() == 20) {
			paymentType = 14;
		}else if(MGC2Main.instance.handler.getUserSource() == 11) {
			paymentType = 12;
		}else if(MGC2Main.instance.handler.getUserSource() == 12) {
			paymentType = 13;
		}else if(MGC2Main.instance.handler.getUserSource() == 22) {
			paymentType = 15;
		}
		
		// On desktop, 3 replaces whatever the source chose. That sends every source except 17 to
		// the final else below.
		if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
			paymentType = 3;
		}
		
		if (paymentType != 3 &&
				(MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 15
						|| MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 16
						|| MGC2Main.instance.handler.getUserSource() == 2
						|| MGC2Main.instance.handler.getUserSource() == 18
						|| MGC2Main.instance.handler.getUserSource() == 19
						|| MGC2Main.instance.handler.getUserSource() == 20)) {
			// A null order number ends the flow silently. Otherwise the number goes, with the
			// package SKU, to the handler's purchase call.
			mm.client.createOrderNo(paymentType, pkgId + "", Statics.packageName[0][pkgId],
					Statics.packagePrice[pkgId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								String outTradeNo = (String) obj;
								MGC2Main.instance.handler.googlePurchase(Statics.packageSku[pkgId], outTradeNo);
							}
						}
					});
		} else if(MGC2Main.instance.handler.getUserSource() == 17) {
			if(!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			}else if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)) {
				// The dialog text includes this month's top-up total, cMonthTopup passed through
				// Tool.scaleNum with 2.
				TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
			}else {
				mm.client.createOrderNo(paymentType, pkgId + "", Statics.packageName[0][pkgId],
						Statics.packagePrice[pkgId], new Callback() {

							@Override
							public void callback(Object obj) {
								if (obj != null) {
									String outTradeNo = (String) obj;
									MGC2Main.instance.handler.googlePurchase(Statics.packageSku[pkgId], outTradeNo);
								}
							}
						});
			}
		} else if (paymentType != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			// Each remaining mobile source has its own handler flow, and the inner paymentType
			// tests match the mapping above. A source with no branch here, such as 3 or 9, starts
			// no order. Most flows send packagePrice to createOrderNo; sources 11 and 12 send the
			// exchanged price and 22 sends bean.Price.
			if(MGC2Main.instance.handler.getUserSource() == 4) {
				if(paymentType == 5) {
					// The callback passes the order number, the SKU and the user's crystals, VIP
					// level, restaurant level, name and account to the handler.
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								String itemId=Statics.packageSku[pkgId];
								int crystals=mm.user.getTotalCrystalsSum();
								int vipLevel=mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String familyName = "无";
								String userName=mm.user.getNickName();
								String userAccount=mm.client.account;
								MGC2Main.instance.handler.miPayment(out_trade_no, itemId, crystals, vipLevel,
										restaurantLevel, familyName, userName, userAccount);
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 5) {
				if(paymentType == 6) {
					// The exchanged price is cast to int, so 6.5 becomes 6. A non-null handler
					// result triggers the server payment check.
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								String itemId=Statics.packageSku[pkgId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account=mm.client.account;
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
								MGC2Main.instance.handler.ucPayment(out_trade_no, itemId, (int) priceCNY, new Callback(){
									@Override
									public void callback(Object obj) {
										if(obj!=null){
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 6) {
				if(paymentType == 7) {
					// The price is sent in hundredths as a string: an exchanged price of 6.0
					// becomes "600". Handler status 0 triggers the check.
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								String itemId=Statics.packageSku[pkgId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account=mm.client.account;
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId, outTradeNo, ""+mm.user.getUserId(), mm.user.getNickName(), pkgId, Statics.packageName[0][pkgId], ""+(int)(100.0*priceCNY), new Callback(){
									@Override
									public void callback(int status) {
										if(status==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 8) {
				if(paymentType == 8) {
					// Sends the last connected server's name and the int price. Status 0 triggers
					// the check.
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								String itemId=Statics.packageSku[pkgId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account=mm.client.account;
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
								MGC2Main.instance.handler.baiduPayment(outTradeNo, GameClientHelper.lastConnectServer.Name, ""+(int)priceCNY, new Callback(){
									@Override
									public void callback(int status) {
										if(status==0){
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 11) {
				if(paymentType == 12) {
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					// Here createOrderNo is expected to return a CreateOrderNoResponse, not a
					// String; its orderNo, spOrderNo and accessKey feed the handler.
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], price, new Callback(){
						@Override
						public void callback(Object obj) {
							if (obj != null) {
								CreateOrderNoResponse response = (CreateOrderNoResponse) obj;
								String outTradeNo = response.orderNo;
								System.out.println("item id=" + pkgId);
								String out_trade_no = outTradeNo;
								String itemId = Statics.packageSku[pkgId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								String userName = mm.user.getNickName();
								String userAccount = mm.client.account;
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
								
								// Uses the newest handler method that MGC2Main.containsMethods
								// reports: V3, then V2, then the base call. The base call takes no
								// order name or VIP level.
								if(MGC2Main.containsMethods("vivoPaymentV3")) {
									MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][pkgId], response.orderNo, response.spOrderNo, response.accessKey, (int)priceCNY, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", userName, userAccount, null, new Callback() {
										@Override
										public void callback(int status) {
											if(status == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										}
									});
								}else if(MGC2Main.containsMethods("vivoPaymentV2")) {
									MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][pkgId], response.orderNo, response.spOrderNo, response.accessKey, (int)priceCNY, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", userName, userAccount, new Callback() {
										@Override
										public void callback(int status) {
											if(status == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										}
									});
								}else {
									MGC2Main.instance.handler.vivoPayment(response.spOrderNo, response.accessKey, (int)priceCNY, mm.user.getUserId(), mm.user.getRestaurantLevel(), "", userName, userAccount, new Callback() {
										@Override
										public void callback(int status) {
											if(status == 0) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										}
									});
								}
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 12) {
				if(paymentType == 13) {
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], price, new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								String itemId=Statics.packageSku[pkgId];
								mm.user.getTotalCrystalsSum();
								mm.user.getVipLevel();
								mm.user.getRestaurantLevel();
								mm.user.getNickName();
								String account=mm.client.account;
								double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
								MGC2Main.instance.handler.hwPayment(outTradeNo, (int)priceCNY, new Callback(){
									@Override
									public void callback(int status) {
										if(status==0){
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 22) {
				if(paymentType == 15) {
					// Charges bean.Price as set in initData and maps price 20 to store item 2, any
					// other price to 4.
					double price = bean.Price;
					// store product id of the month card
					final int itemId = bean.Price == 20 ? 2 : 4;
					mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], price, new Callback(){
						@Override
						public void callback(Object obj) {
							if(obj!=null){
								String outTradeNo = (String) obj;
								System.out.println("item id="+pkgId);
								String out_trade_no=outTradeNo;
								
								String NOTIFY_URL;
								// Builds the notify address from the last connected server's host
								// on port 6002, with a fixed fallback when no server is recorded.
								if(GameClientHelper.lastConnectServer != null) {
									NOTIFY_URL = "http://" + GameClientHelper.lastConnectServer.Host + ":6002/HWGlobalPayment";
								}else {
									NOTIFY_URL = "http://server.example:6002/HWGlobalPayment";
								}
								
								MGC2Main.instance.handler.hwGlobalPayment(NOTIFY_URL, outTradeNo, itemId, new Callback(){
									@Override
									public void callback(int status) {
										if(status==0){
											MGC2Client.instance.checkPayment(out_trade_no, 0);
										}
									}
								});
							}
						}
					});
				}
			}else if(MGC2Main.instance.handler.getUserSource() == 10
					|| MGC2Main.instance.handler.getUserSource() == 7
					|| MGC2Main.instance.handler.getUserSource() == 26
					|| MGC2Main.instance.handler.getUserSource() == 25
					|| MGC2Main.instance.handler.getUserSource() == 27) {
				// This handler flow is shared by sources 10, 7, 26, 25 and 27, and uses the user
				// id as the account string.
				mm.client.createOrderNo(paymentType, packageId+"", Statics.packageName[0][packageId], Statics.packagePrice[packageId], new Callback(){
					@Override
					public void callback(Object obj) {
						if(obj!=null){
							String outTradeNo = (String) obj;
							System.out.println("item id="+pkgId);
							String out_trade_no=outTradeNo;
							String itemId=Statics.packageSku[pkgId];
							String itemname=Statics.packageName[0][pkgId];
							mm.user.getTotalCrystalsSum();
							mm.user.getVipLevel();
							mm.user.getRestaurantLevel();
							String userName=mm.user.getNickName();
							String userAccount=String.valueOf(mm.user.getUserId());
							double priceCNY;
							// Source 7 sends ten times the exchanged price: 6.0 becomes 60.0, sent
							// as "60". finalPrice keeps that same value for the saved order state.
							if(MGC2Main.instance.handler.getUserSource() == 7) {
								priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1) * 10.0;
							}else {
								priceCNY = Statics.getExchangedPrice(Statics.packagePrice[pkgId], 1);
							}
							final double finalPrice = priceCNY;
							MGC2Main.instance.handler.AnySdkPayment(outTradeNo, itemname, itemId, ""+(int)priceCNY, userAccount, userName, new Callback(){
								@Override
								public void callback(int status, Object str) {
									// On status 0, the handler's order id is saved to the server
									// first. The payment check runs in that save's callback,
									// whatever status the save returns.
									if(status==0){
										String mOrderId = String.valueOf(str);
										MGC2Client.instance.saveAnySdkOrderState(mOrderId, itemname, 0,
												System.currentTimeMillis(), "", "", "", "", "", finalPrice, 0, new Callback() {
											@Override
											public void callback(int status) {
												MGC2Client.instance.checkPayment(out_trade_no, 0);
											}
										});
									}
								}
							});
						}
					}
				});
			}
		} else {
			// Reached on desktop (except source 17) and for sources 0 and 29. Both events fire
			// before the checks, so a click is counted even when a check below stops it.
			MGC2Main.instance.handler.notifyEvents("user_package_click");
			MGC2Main.instance.handler.notifyEvents("user_package_click"+packageId);
			
			if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if(!mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				}else if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)) {
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				}else {
					// On desktop the signed order is charged the full exchanged price, while the
					// limit check above tests 0.9 of it.
					paymentType = 3;
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					final int pkgId_tmp = packageId;
					mm.client.createOrderNo(paymentType, pkgId + "", Statics.packageName[0][pkgId],
							price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										// The order string carries the trade number, the user id,
										// the localized package name twice, the price and the
										// server host. signOrder has the server sign it; a null
										// signature shows an error toast and stops.
										String order = MGC2Main.instance.handler.createAlipayOrder(outTradeNo, ""+mm.user.getUserId(), Statics.packageName[Lan.TYPE][pkgId_tmp], Statics.packageName[Lan.TYPE][pkgId_tmp], price+"", GameClientHelper.lastConnectServer.Host);
										System.out.println("order=" + order);
										mm.client.signOrder(order, new Callback() {
											@Override
											public void callback(Object obj) {
												if (obj == null) {
													ToastMessage.showToast(Lan.errorCode[0][0]);
												} else {
													String sign = obj.toString();
													System.out.println("sign=" + sign);
													MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {
														@Override
														public void callback(Object obj) {
															if (obj != null) {
																String result = obj.toString();
																String out_trade_no = "";// 商户订单号
																// Finds the pair whose key is out_trade_no and
																// strips its quotes: a="1"&out_trade_no="N42" gives
																// N42. A malformed pair is logged and skipped. If no
																// pair matches, the check is sent with an empty
																// order number.
																String[] results = result.split("&");// 获得支付返回参数信息
																for (int i = 0; i < results.length; i++) {
																	try {
																		String[] div = results[i].split("=");
																		if (div[0].equals("out_trade_no")) {
																			out_trade_no = div[1].replace("\"", "");
																		}
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
																System.out.println("支付成功，向服务器取订单结果, out_trade_no=" + out_trade_no);
																mm.client.checkPayment(out_trade_no, 0);
															} else {
																ToastMessage.showToast(Lan.payment[0][0]);// 支付失败
															}
														}
													});
												}
											}
										});
									}
								}
							});
				}
			}else {
				if(!mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				}else if(mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				}else if(mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1)*0.9)) {
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值"+Tool.scaleNum(2, mm.user.gameData.cMonthTopup)+"元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				}else {
					// Mobile sources 0 and 29 run the same three checks, then offer two payment
					// options. Selection 10 runs the signed-order flow and 11 asks the handler for
					// the second option's order.
					final int pkgId_tmp = packageId;
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int selection) {
							if(selection == 10) {
								int paymentType = 1;
								// Charges 0.9 of the exchanged price: 30 becomes 27, the same
								// factor the limit check and drawItem use for these sources.
								double price = Statics.getExchangedPrice(Statics.packagePrice[pkgId_tmp], 1)*0.9;
								mm.client.createOrderNo(paymentType, pkgId_tmp + "", Statics.packageName[0][pkgId_tmp],
										price, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj != null) {
													String outTradeNo = (String) obj;
													String order = MGC2Main.instance.handler.createAlipayOrder(outTradeNo, ""+mm.user.getUserId(), Statics.packageName[Lan.TYPE][pkgId_tmp], Statics.packageName[Lan.TYPE][pkgId_tmp], price+"", GameClientHelper.lastConnectServer.Host);
													System.out.println("order=" + order);
													mm.client.signOrder(order, new Callback() {
														@Override
														public void callback(Object obj) {
															if (obj == null) {
																ToastMessage.showToast(Lan.errorCode[0][0]);
															} else {
																String sign = obj.toString();
																System.out.println("sign=" + sign);
																MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {
																	@Override
																	public void callback(Object obj) {
																		if (obj != null) {
																			String result = obj.toString();
																			String out_trade_no = "";// 商户订单号
																			String[] results = result.split("&");// 获得支付返回参数信息
																			for (int i = 0; i < results.length; i++) {
																				try {
																					String[] div = results[i].split("=");
																					if (div[0].equals("out_trade_no")) {
																						out_trade_no = div[1].replace("\"", "");
																					}
																				} catch (Exception e) {
																					e.printStackTrace();
																				}
																			}
																			System.out.println("支付成功，向服务器取订单结果, out_trade_no=" + out_trade_no);
																			mm.client.checkPayment(out_trade_no, 0);
																		} else {
																			ToastMessage.showToast(Lan.payment[0][0]);// 支付失败
																		}
																	}
																});
															}
														}
													});
												}
											}
										});
							}else if(selection == 11) {
								// The handler returns the order number. In the follow-up dialog,
								// selection 10 asks the server to check that order and 11 shows a
								// help dialog.
								MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), pkgId, new Callback() {
									@Override
									public void callback(Object obj) {
										if(obj != null) {
											String out_trade_no = (String) obj;
											TextMessage.showTextDialog(new Callback() {
												@Override
												public void callback(int selection) {
													if(selection == 11) {
														TextDialogSmall.showTextDialog(null, "支付失败的话请检查：\n"
																+ "1. 网络是否畅通\n"
																+ "2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n"
																+ "3. 是否屏蔽了微信支付权限\n"
																+ "如果仍然有问题，请致信support@help.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。", "确定");
													}else if(selection == 10) {
														mm.client.checkPayment(out_trade_no, 0);
													}
												}
											}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");
										}
									}
								});
							}
						}
					}, "请选择付费方式",
					new String[] {
							"支付宝",
							"微信支付"
					},
					new int[] {
							24,
							24
					}, true);
				}
			}
		}

	}

	/**
	 * Builds gameTag, "-", then 15 characters: the 10-digit MMddHHmmss time plus the first 5
	 * characters of a random int, which may include its minus sign. Example: tag T at 03-14
	 * 15:30:45 with -123456789 gives "T-0314153045-1234". A random int shorter than five
	 * characters, such as 1234, makes substring throw StringIndexOutOfBoundsException.
	 */
	public String getOutTradeNo(String gameTag) {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return gameTag + "-" + key;
	}

}
