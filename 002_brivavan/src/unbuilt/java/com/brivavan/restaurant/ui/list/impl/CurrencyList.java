/*
 * Builds a scrollable list of currency packages from the given beans and starts the matching
 * purchase when a row's buy button is released. The constructor loads the item sprite, copies its
 * collision areas into uiArea and picks scale before initData wraps each bean in a
 * CurrencyListItem, so every row shares the list's mm, ui, uiArea and scale. Each row draws its
 * background, name, icon, bonus badge, amount and price inside uiArea rectangles, and maps touches
 * back into those rectangles by undoing scale. Packages of currency type 2 or 51 are paid from an
 * in-game balance after a confirm dialog. Type 4 creates a server order through
 * mm.client.createOrderNo and hands it to a handler payment method chosen by user source, and many
 * of those callbacks end in checkPayment with the order number.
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
import com.brivavan.moegirlcafe.cache.cfg.loader.Currency;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.dialog.BindAccountAndIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.BindIDNumberDialog;
import com.brivavan.restaurant.ui.dialog.TextDialogMM;
import com.brivavan.restaurant.ui.dialog.TextDialogSmall;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

/**
 * Rows are inner-class instances, so they read mm, ui, uiArea and scale from this list directly;
 * uiArea, setListItems and the base clear come from List.
 */
public class CurrencyList extends List {
	/**
	 * Map manager that supplies fonts, button and shop sprites, the current user, the network
	 * client and the tip popup to every row draw, touch and payment callback.
	 */
	public MGC2MapManager mm;

	/**
	 * Item sprite: action 0 frame 0 is the nine-patch background, action 1 frame 0 holds the
	 * layout areas copied into uiArea, and other actions hold package icons whose frames are
	 * indexed by row id. clear() sets it to null.
	 */
	public Playerr ui;
	/**
	 * Package beans shown as rows. For user source 22, initData writes into the first five
	 * elements in place, so the array the caller passed in changes as well.
	 */
	public Currency.CurrencyBean[] data;

	/**
	 * Draw and hit-test scale for every row; it also multiplies the row width handed to
	 * setListItems.
	 */
	public float scale = 1f;

	public CurrencyList(MGC2MapManager mm, CollisionArea listArea, Currency.CurrencyBean[] data) {
		super(listArea);

		this.mm = mm;
		this.data = data;

		ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// uiArea has to be filled before initData runs, because setListItems takes the row width
		// from uiArea[0].
		uiArea = ui.getAction(1).getFrame(0).getCollisionAreas();

		// Scale is chosen before initData so the width passed to setListItems already includes it,
		// e.g. a 600-wide area becomes 840 at 1.4.
		if (MGC2Main.phoneType == 1) {
			this.scale = 1.4f;
		}
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Calls List.clear rather than the override below, so ui stays loaded while the rows are
		// rebuilt.
		super.clear();

		java.util.ArrayList<CurrencyListItem> items = new java.util.ArrayList<CurrencyListItem>();
		// Under source 22 the first five beans are overwritten, so data must have at least five
		// elements or the writes throw ArrayIndexOutOfBoundsException. Each FirstBonus equals its
		// GetNumber and each Bonus is a tenth of it, e.g. 170 and 17 for the 10.0 package.
		if (MGC2Main.instance.handler.getUserSource() == 22) {
			// fixed amounts and prices for this channel, only the first five packages are listed
			data[0].GetNumber = 80;
			data[0].Bonus = 8;
			data[0].FirstBonus = 80;
			data[0].Price = 5.0f;

			data[1].GetNumber = 170;
			data[1].Bonus = 17;
			data[1].FirstBonus = 170;
			data[1].Price = 10.0f;

			data[2].GetNumber = 350;
			data[2].Bonus = 35;
			data[2].FirstBonus = 350;
			data[2].Price = 20.0f;

			data[3].GetNumber = 550;
			data[3].Bonus = 55;
			data[3].FirstBonus = 550;
			data[3].Price = 30.0f;

			data[4].GetNumber = 1000;
			data[4].Bonus = 100;
			data[4].FirstBonus = 1000;
			data[4].Price = 50.0f;

			// Bounded by both data.length and 5; since the writes to data[4] succeeded, exactly
			// five rows are built here.
			for (int i = 0; i < data.length && i < 5; i++) {
				CurrencyListItem item = new CurrencyListItem();
				item.id = i;
				item.bean = data[i];
				items.add(item);
			}
		} else {

			// Row id equals the array index; drawItem uses it to pick the icon frame, and
			// pointerReleased appends it to an event name.
			for (int i = 0; i < data.length; i++) {
				CurrencyListItem item = new CurrencyListItem();
				item.id = i;
				item.bean = data[i];
				items.add(item);
			}
		}

		// Row width is uiArea[0] width times scale, e.g. 600 × 1.4 = 840; the other arguments are
		// passed to List as given.
		this.setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	/**
	 * One row per package: bean is its package and id its index in data. buttonPressed is set by a
	 * press on the buy button and read on release.
	 */
	class CurrencyListItem extends ListItem {

		public Currency.CurrencyBean bean;

		private boolean buttonPressed;

		/**
		 * Position of the last press in list coordinates, stored on every press whether or not it
		 * hits a button.
		 */
		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float x, float y) {

			// The base row is drawn before the scaling matrix is set, so it stays unscaled.
			super.drawItem(g, x, y);
			if (MGC2Main.phoneType == 1) {
				// Scales about the row centre: adding (1 - scale) times the centre keeps that
				// point fixed. With scale 1.4 and centerX 100, x 100 maps to 140 - 40 = 100. The y
				// pivot uses HUDHeight - centerY rather than centerY itself.
				transform.setToScaling(scale, scale, 1f);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			// Background nine-patch is stretched to uiArea[0] and centred on that area.
			ui.getAction(0).getFrame(0).paintNinePatch(g, x + uiArea[0].centerX(), y + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);

			// Language type 2 gets a smaller name font than the others.
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(32);
			}

			// Name is indexed by Lan.TYPE, so each bean's Name array needs an entry for the
			// current language.
			mm.font.drawString(g, bean.Name[Lan.TYPE], x + uiArea[1].centerX(), y + uiArea[1].centerY(), 3,
					0xffffff);

			// Only for type 4 packages under user source 0 or 29: draws a frame from the shop
			// sprite and a grey multi-line notice inside uiArea[4], then restores white. The same
			// sources get their price multiplied by 0.9 further down.
			if ((bean.CurrencyType == 4) && ((MGC2Main.instance.handler.getUserSource() == 0) || (MGC2Main.instance.handler.getUserSource() == 29))) {
				mm.shop.getAction(24).getFrame(7).paintFrame(g, x, y);
				mm.font.setSize(22);
				g.setColor(0x444444, g.a);
				mm.font.drawStringMulti(g, "官方版本充值享受九折优惠", x + uiArea[4].x, y + uiArea[4].y - 12f, 20, uiArea[4].width - 20);
				g.setColor(0xffffff, g.a);
			}

			// Type 50 takes its icon from action 1, and any other Type is used directly as the
			// action index. The frame is picked by row id, so each action used needs at least as
			// many frames as there are rows.
			if (bean.Type == 50) {
				ui.getAction(1).frames[id].paintFrame(g, x, y);
			} else {
				ui.getAction(bean.Type).frames[id].paintFrame(g, x, y);
			}

			// Bonus badge for type 4 only. While bonusUsed[bean.Id] is false, frame 1 is drawn
			// alone. Once it is true, frame 0 and a "+Bonus" label appear only when Bonus is
			// positive, e.g. "+17"; with Bonus 0 no badge is drawn.
			if (bean.CurrencyType == 4) {
				if (!mm.user.gameData.bonusUsed[bean.Id]) {
					mm.lanRes.getAction(25).getFrame(1).paintFrame(g, x + uiArea[7].centerX(), y + uiArea[7].centerY());
				} else {
					if (bean.Bonus > 0) {
						mm.lanRes.getAction(25).getFrame(0).paintFrame(g, x + uiArea[7].centerX(), y + uiArea[7].centerY());
						mm.whiteFont.drawString(g, "+" + bean.Bonus, x + uiArea[7].centerX(), y + uiArea[7].centerY() - 2,
								3);
					}
				}
			}

			// Size 24 covers both the button label and the "+amount" line drawn after it.
			mm.font.setSize(24);

			// Types 2 and 51 share button action 17 with a purple-bordered label. While pressed,
			// the label sits 8 pixels lower (-2 instead of -10), in step with the pressed button
			// frame.
			if ((bean.CurrencyType == 2) || (bean.CurrencyType == 51)) {
				// BUY
				mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());

				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], x + uiArea[5].centerX() + 77, y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3,
						0x9f278a, 0xffffff, 2);
			} else if (bean.CurrencyType == 4) {
				// Source 22 takes the first entry of CURRENCY_BTN_INDEX; other sources index that
				// array with Statics.getCurrencyType().
				if (MGC2Main.instance.handler.getUserSource() == 22) {
					// BUY
					mm.button.getAction(Statics.CURRENCY_BTN_INDEX[0]).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], x + uiArea[5].centerX() + 77, y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200,
							0xffffff, 2);
				} else {
					// buy img
					mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1 : 0).paintFrame(g, x + uiArea[5].centerX(), y + uiArea[5].centerY());
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], x + uiArea[5].centerX() + 77, y + uiArea[5].centerY() + (buttonPressed ? -2 : -10), 3, 0x138200,
							0xffffff, 2);
				}
			}

			// + NUMBER
			mm.font.drawString(g, "+" + bean.GetNumber, x + uiArea[3].centerX() + 20, y + uiArea[3].centerY(), 3, 0x000000);
			// The price is drawn at size 28, larger than the amount above it.
			mm.font.setSize(28);
			// For type 4 under source 22 the raw float is printed, e.g. "5.0"; other type 4
			// sources print the exchanged price; every other type prints the price cut to an int.
			if (bean.CurrencyType == 4) {
				if (MGC2Main.instance.handler.getUserSource() == 22) {

					mm.font.drawString(g, bean.Price + "", x + uiArea[5].centerX() - 20, y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x000000);
				} else {

					// Under sources 0 and 29 the shown price is 0.9 of the exchanged price, e.g.
					// 30 becomes 27.0, passed through Tool.scaleNum with 2.
					double price = Statics.getExchangedPrice(bean.Price);

					if (MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29) {
						price = Tool.scaleNum(2, price * 0.9);
					}

					mm.font.drawString(g, price + "", x + uiArea[5].centerX() - 20, y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x000000);
				}
			} else {
				// Casting to int drops any fraction, e.g. 12.5 shows as 12; Lan.common[3][2] is
				// appended only when Type is 4.
				mm.font.drawString(g, "" + (int) bean.Price + (bean.Type == 4 ? Lan.common[3][2] : ""), x + uiArea[5].centerX() - 20, y + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0x000000);
			}
			// Restores the default matrix set aside above, so later drawing outside this row is
			// not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touches are turned into row-local, unscaled coordinates by (x - centerX) / scale, so
			// with scale 1.4 a point 140 right of centre is tested as 100, matching uiArea in
			// sprite units. The button area is checked before the info area.
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// Tip text is looked up in Currency.datas by bean.Id, not taken from bean, and is
				// shown only for language types 0 and 1.
				String name = Currency.datas.get(bean.Id).Name[Lan.TYPE];
				String content = Currency.datas.get(bean.Id).Desc[Lan.TYPE];
				if (Lan.TYPE == 0 || Lan.TYPE == 1) {
					mm.tip.setData(name, content).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
				}
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean actionPerformed) {
			// A purchase starts only when the release completes an action, falls inside the button
			// area, and the press also began on the button; any other release just resets
			// buttonPressed at the end.
			if (actionPerformed) {
				if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
					if (buttonPressed) {
						mm.setActionTriggered();

						// Type 2 opens a confirm dialog whose text fills {0} with the price and
						// {1} with the name. On event 10 it buys only if the user's crystals cover
						// the price, e.g. 50 against a price of 60 shows a toast instead.
						if (bean.CurrencyType == 2) {
							TextMessage.showTextDialog(new Callback() {

								@Override
								public void callback(int event) {
									if (event == 10) {
										if (mm.user.getCrystals() >= bean.Price) {
											mm.client.buyCurrency(bean);
										} else {
											ToastMessage.showToast(Lan.info[0][1]);
										}
									}
								}
							}, Lan.common[87][0].replace("{0}", "" + bean.Price).replace("{1}", bean.Name[Lan.TYPE]), Lan.common[87][1], Lan.common[87][2]);
						} else if (bean.CurrencyType == 51) {
							// Type 51 repeats the type 2 flow but checks the family's crystals and
							// shows a different error toast.
							TextMessage.showTextDialog(new Callback() {

								@Override
								public void callback(int event) {
									if (event == 10) {
										if (mm.user.getFamilyData().familyInfoBean.getCrystals() >= bean.Price) {
											mm.client.buyCurrency(bean);
										} else {
											ToastMessage.showToast(Lan.errorCode[0][2]);
										}
									}
								}
							}, Lan.common[87][0].replace("{0}", "" + bean.Price).replace("{1}", bean.Name[Lan.TYPE]), Lan.common[87][1], Lan.common[87][2]);
						} else if (bean.CurrencyType == 4) {
							// Two events are sent: a generic one and one with the row id appended,
							// e.g. "user_crystals_click3" for row 3.
							MGC2Main.instance.handler.notifyEvents("user_crystals_click");
							MGC2Main.instance.handler.notifyEvents("user_crystals_click" + id);

							// payment channel depends on the user source
							int paymentType = 1;

							// Mapping examples: source 16 gives 2, 17 gives 0, 25 gives 9, 22
							// gives 15; any source not listed keeps 1.
							if ((MGC2Main.instance.handler.getUserSource() == 1) || (MGC2Main.instance.handler.getUserSource() == 15) || (MGC2Main.instance.handler.getUserSource() == 16)) {
								paymentType = 2;
							} else if ((MGC2Main.instance.handler.getUserSource() == 2) || (MGC2Main.instance.handler.getUserSource() == 18) || (MGC2Main.instance.handler.getUserSource() == 19)
									|| (MGC2Main.instance.handler.getUserSource() == 17)) {
								paymentType = 0;
							} else if ((MGC2Main.instance.handler.getUserSource() == 0) || (MGC2Main.instance.handler.getUserSource() == 29) || (MGC2Main.instance.handler.getUserSource() == 3)
									|| (MGC2Main.instance.handler.getUserSource() == 9)) {
								paymentType = 1;
							} else if (MGC2Main.instance.handler.getUserSource() == 4) {
								paymentType = 5;
							} else if (MGC2Main.instance.handler.getUserSource() == 5) {
								paymentType = 6;
							} else if (MGC2Main.instance.handler.getUserSource() == 6) {
								paymentType = 7;
							} else if (MGC2Main.instance.handler.getUserSource() == 8) {
								paymentType = 8;
							} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7 || MGC2Main.instance.handler.getUserSource() == 26
									|| MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27) {
								paymentType = 9;
							} else if (MGC2Main.instance.handler.getUserSource() == 20) {
								paymentType = 14;
							} else if (MGC2Main.instance.handler.getUserSource() == 11) {
								paymentType = 12;
							} else if (MGC2Main.instance.handler.getUserSource() == 12) {
								paymentType = 13;
							} else if (MGC2Main.instance.handler.getUserSource() == 22) {
								paymentType = 15;
							}

							// On desktop the type is forced to 3, which skips the first branch and
							// the per-source chain. Desktop then reaches either the source 17 flow
							// or the desktop order flow further down.
							if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
								paymentType = 3;
							}

							// Final local copy that the anonymous callbacks capture; inside them
							// it shadows the field of the same name.
							final Currency.CurrencyBean bean = this.bean;

							// Off desktop, sources 1, 15, 16, 2, 18, 19 and 20 create an order at
							// the unconverted price, then pass the SKU from
							// Statics.packageSku[bean.Id] and the order number to the handler. No
							// checkPayment call follows in this path.
							if (paymentType != 3 && ((MGC2Main.instance.handler.getUserSource() == 1) || (MGC2Main.instance.handler.getUserSource() == 15)
									|| (MGC2Main.instance.handler.getUserSource() == 1) || (MGC2Main.instance.handler.getUserSource() == 16) || (MGC2Main.instance.handler.getUserSource() == 2)
									|| (MGC2Main.instance.handler.getUserSource() == 18) || (MGC2Main.instance.handler.getUserSource() == 19) || (MGC2Main.instance.handler.getUserSource() == 20))) {

								mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											String outTradeNo = (String) obj;
											System.out.println("item id=" + bean.Id);

											if (MGC2Main.instance.handler.getUserSource() == 20) {
												MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], outTradeNo);
											} else {
												MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], outTradeNo);
											}
										}
									}
								});
							} else {
								// Source 17 checks, in order, a bound account, a non-empty ID name
								// and the monthly limit on the exchanged price times 0.9. An order
								// is created only after all three pass, e.g. an exchanged 100 is
								// tested as 90.
								if (MGC2Main.instance.handler.getUserSource() == 17) {

									if (mm.user.gameData.account_bind == false) {
										MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
									} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
										MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
									} else {
										// When the limit is exceeded, the dialog shows this
										// month's total from cMonthTopup passed through
										// Tool.scaleNum, and no order is created.
										if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
											TextDialogMM.showTextDialog(null, 0x20, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
													+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
													"确定");
										} else {
											mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

												@Override
												public void callback(Object obj) {
													if (obj != null) {
														String outTradeNo = (String) obj;
														System.out.println("item id=" + bean.Id);

														if (MGC2Main.instance.handler.getUserSource() == 20) {
															MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], outTradeNo);
														} else {
															MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], outTradeNo);
														}
													}
												}
											});
										}
									}

								} else {

									// Each source branch below proceeds only when paymentType
									// matches the value mapped above, e.g. source 4 needs 5 and
									// source 11 needs 12.
									if (paymentType != 3 && MGC2Main.instance.handler.getUserSource() != 0 && MGC2Main.instance.handler.getUserSource() != 29) {

										if (MGC2Main.instance.handler.getUserSource() == 4) {	//MiPayment

											if (paymentType == 5) {
												// The order is created at the unconverted price; the
												// callback passes the order number, SKU, total
												// crystals, VIP and restaurant levels, a fixed
												// family name, the nickname and the client account
												// to the handler.
												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {
															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String familyName = "无";
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															MGC2Main.instance.handler.miPayment(out_trade_no, itemId, itemPrice, vipLevel, lv, familyName, userName, account);
														}
													}
												});
											}

										} else if (MGC2Main.instance.handler.getUserSource() == 5) {		//UCPayment

											if (paymentType == 6) {
												// The handler gets the exchanged price cut to an
												// int, e.g. 6.5 becomes 6; a non-null handler result
												// triggers checkPayment(order, 0).
												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {
															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															double exchanged = Statics.getExchangedPrice(bean.Price, 1);

															MGC2Main.instance.handler.ucPayment(out_trade_no, itemId, (int) exchanged, new Callback() {

																@Override
																public void callback(Object obj) {
																	if (obj != null) {
																		MGC2Client.instance.checkPayment(out_trade_no, 0);
																	}
																}
															});
														}
													}
												});
											}

										} else if (MGC2Main.instance.handler.getUserSource() == 6) {//qihoopayment

											if (paymentType == 7) {
												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {
															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															double exchanged = Statics.getExchangedPrice(bean.Price, 1);

															// The price is sent as a string in hundredths, e.g.
															// exchanged 6.0 gives "600"; event 0 from the
															// handler triggers checkPayment.
															MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId, outTradeNo, "" + mm.user.getUserId(), mm.user.getNickName(), bean.Id, bean.Name[0], (int) (exchanged * 100) + "", new Callback() {

																@Override
																public void callback(int event) {
																	if (event == 0) {
																		MGC2Client.instance.checkPayment(out_trade_no, 0);
																	}
																}
															});

														}
													}
												});
											}

										} else if (MGC2Main.instance.handler.getUserSource() == 8) {//BDPayment

											if (paymentType == 8) {
												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {
															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															double exchanged = Statics.getExchangedPrice(bean.Price, 1);

															// Sends the last connected server's name and the
															// exchanged price as an integer string, e.g. 30.0
															// gives "30"; event 0 triggers checkPayment.
															MGC2Main.instance.handler.baiduPayment(outTradeNo, GameClientHelper.lastConnectServer.Name, (int) exchanged + "", new Callback() {

																@Override
																public void callback(int event) {
																	if (event == 0) {
																		MGC2Client.instance.checkPayment(out_trade_no, 0);
																	}
																}
															});

														}
													}
												});
											}

										} else if (MGC2Main.instance.handler.getUserSource() == 11) {//VIVOPayment

											if (paymentType == 12) {
												// This branch creates the order with the exchanged
												// price, and its callback casts the result to
												// CreateOrderNoResponse to read orderNo, spOrderNo
												// and accessKey.
												double price = Statics.getExchangedPrice(bean.Price, 1);
												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {

															CreateOrderNoResponse r = (CreateOrderNoResponse) obj;

															String outTradeNo = r.orderNo;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															double exchanged = Statics.getExchangedPrice(bean.Price, 1);

															// Picks the newest handler method reported by
															// containsMethods: V3 first, then V2, then the plain
															// one. Each variant checks the payment on event 0.
															if (MGC2Main.containsMethods("vivoPaymentV3")) {
																MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][bean.Id], r.orderNo, r.spOrderNo, r.accessKey, (int) exchanged, mm.user.getUserId(), mm.user.getVipLevel(),
																		mm.user.getRestaurantLevel(), "", userName, account, null, new Callback() {

																			@Override
																			public void callback(int event) {
																				if (event == 0) {
																					MGC2Client.instance.checkPayment(out_trade_no, 0);
																				}
																			}
																		});
															} else if (MGC2Main.containsMethods("vivoPaymentV2")) {
																MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][bean.Id], r.orderNo, r.spOrderNo, r.accessKey, (int) exchanged, mm.user.getUserId(), mm.user.getVipLevel(),
																		mm.user.getRestaurantLevel(), "", userName, account, new Callback() {

																			@Override
																			public void callback(int event) {
																				if (event == 0) {
																					MGC2Client.instance.checkPayment(out_trade_no, 0);
																				}
																			}
																		});
															} else {
																MGC2Main.instance.handler.vivoPayment(r.spOrderNo, r.accessKey, (int) exchanged, mm.user.getUserId(), mm.user.getRestaurantLevel(), "", userName, account, new Callback() {

																	@Override
																	public void callback(int event) {
																		if (event == 0) {
																			MGC2Client.instance.checkPayment(out_trade_no, 0);
																		}
																	}
																});
															}

														}
													}
												});
											}
										} else if (MGC2Main.instance.handler.getUserSource() == 12) {//HuaweiPayment

											if (paymentType == 13) {
												// The exchanged price goes to the order as a double
												// and to the handler cut to an int.
												double price = Statics.getExchangedPrice(bean.Price, 1);

												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {

															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;
															String itemId = Statics.packageSku[bean.Id];
															int itemPrice = mm.user.getTotalCrystalsSum();
															int vipLevel = mm.user.getVipLevel();
															int lv = mm.user.getRestaurantLevel();
															String userName = mm.user.getNickName();
															String account = mm.client.account;

															double RMB = Statics.getExchangedPrice(bean.Price, 1);

															MGC2Main.instance.handler.hwPayment(outTradeNo, (int) RMB, new Callback() {

																@Override
																public void callback(int event) {
																	if (event == 0) {
																		MGC2Client.instance.checkPayment(out_trade_no, 0);
																	}
																}
															});

														}
													}
												});
											}

										} else if (MGC2Main.instance.handler.getUserSource() == 22) {

											if (paymentType == 15) {
												// hwGlobalPayment
												double USD = bean.Price;

												mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], USD, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {

															String outTradeNo = (String) obj;
															System.out.println("item id=" + bean.Id);

															String out_trade_no = outTradeNo;

															String NOTIFY_URL;
															// The notify address uses the last connected
															// server's host on port 6002, or a fixed default
															// host when no server is recorded.
															if (GameClientHelper.lastConnectServer != null) {
																NOTIFY_URL = "http://" + GameClientHelper.lastConnectServer.Host + ":6002/HWGlobalPayment";
															} else {
																NOTIFY_URL = "http://payment.example:6002/HWGlobalPayment";
															}

															// product index is the bean id minus 6
															MGC2Main.instance.handler.hwGlobalPayment(NOTIFY_URL, out_trade_no, bean.Id - 6, new Callback() {

																@Override
																public void callback(int event) {
																	if (event == 0) {
																		MGC2Client.instance.checkPayment(out_trade_no, 0);
																	}
																}
															});
														}
													}
												});

											}
										} else if (MGC2Main.instance.handler.getUserSource() == 10 || MGC2Main.instance.handler.getUserSource() == 7 || MGC2Main.instance.handler.getUserSource() == 26
												|| MGC2Main.instance.handler.getUserSource() == 25 || MGC2Main.instance.handler.getUserSource() == 27) {
											// Unlike the branches above, there is no paymentType
											// check here; off desktop, sources 7, 10, 25, 26 and
											// 27 all map to 9.
											mm.client.createOrderNo(paymentType, "" + this.bean.Id, this.bean.Name[0], this.bean.Price, new Callback() {

												@Override
												public void callback(Object obj) {
													if (obj != null) {
														String outTradeNo = (String) obj;
														System.out.println("item id=" + bean.Id);

														final String out_trade_no = outTradeNo;
														final String itemId = Statics.packageSku[bean.Id];
														final String itemname = Statics.packageName[0][bean.Id];
														int itemPrice = mm.user.getTotalCrystalsSum();
														int vipLevel = mm.user.getVipLevel();
														int lv = mm.user.getRestaurantLevel();
														String userName = mm.user.getNickName();
														String account = mm.client.account;

														double exchanged = 0;
														// Source 7 sends ten times the exchanged price, e.g.
														// 6 becomes 60.
														if (MGC2Main.instance.handler.getUserSource() == 7) {
															exchanged = Statics.getExchangedPrice(bean.Price, 1) * 10;
														} else {
															exchanged = Statics.getExchangedPrice(bean.Price, 1);
														}

														// exchanged is reassigned and so cannot be captured
														// by the callback below; this final copy is what the
														// save call receives.
														final double priceForSave = exchanged;

														MGC2Main.instance.handler.AnySdkPayment(out_trade_no, itemname, itemId, (int) exchanged + "", account, userName, new Callback() {
															@Override
															public void callback(int event, Object info) {
																if (event == 0) {
																	String mOrderId = String.valueOf(info);
																	// On event 0 the order state is saved with the
																	// returned id and the price, and checkPayment runs
																	// when the save calls back, whatever event it
																	// reports.
																	MGC2Client.instance.saveAnySdkOrderState(mOrderId, itemname, 0, System.currentTimeMillis(), "", "", "", "",
																			"", priceForSave, 0, new Callback() {
																				@Override
																				public void callback(int event) {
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
										// Reached on desktop for sources outside the first branch
										// and source 17, and off desktop for sources 0 and 29;
										// both paths first run the bind and monthly-limit checks.
										if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
											if (mm.user.gameData.account_bind == false) {
												MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
											} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
												MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
											} else {
												if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
													TextDialogMM.showTextDialog(null, 0x20, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
															+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
													"确定");
												} else {
													// The desktop order uses type 3 at the full
													// exchanged price, without the 0.9 factor applied in
													// the mobile flow below.
													paymentType = 3;
													double price = Statics.getExchangedPrice(bean.Price, 1);

													mm.client.createOrderNo(paymentType, "" + bean.Id, bean.Name[0], price, new Callback() {

														@Override
														public void callback(Object obj) {
															if (obj != null) {
																String outTradeNo = (String) obj;

																// The handler builds the order string locally, the
																// server signs it through signOrder, and the handler
																// then pays with the order and signature. A null
																// signature shows an error toast and stops.
																String orderContent = MGC2Main.instance.handler.createAlipayOrder(outTradeNo, "" + mm.user.getUserId(), bean.Name[Lan.TYPE], bean.Name[Lan.TYPE], price + "", GameClientHelper.lastConnectServer.Host);
																System.out.println("order=" + orderContent);

																mm.client.signOrder(orderContent, new Callback() {

																	@Override
																	public void callback(Object obj) {
																		if (obj == null) {
																			ToastMessage.showToast(Lan.errorCode[0][0]);
																		} else {
																			String sign = obj.toString();
																			System.out.println("sign=" + sign);

																			MGC2Main.instance.handler.makePaymentAlipay(orderContent, sign, new Callback() {

																				@Override
																				public void callback(Object obj) {
																					if (obj != null) {
																						String out_trade_no = "";
																						// Pulls out_trade_no from an "&"-separated key=value
																						// reply and strips quotes, e.g.
																						// a=1&out_trade_no="X7" yields X7. A pair with no
																						// "=" that names the key throws and is caught; if
																						// the key never appears, checkPayment gets an empty
																						// string.
																						String[] results = obj.toString().split("&");
																						for (int i = 0; i < results.length; i++) {
																							try {
																								String div[] = results[i].split("=");
																								if (div[0].equals("out_trade_no")) {
																									out_trade_no = div[1].replace("\"", "");
																								}
																							} catch (Exception e) {
																								e.printStackTrace();
																							}
																						}
																						System.out.println("支付成功，向服务器取订单[" + out_trade_no + "]结果");
																						mm.client.checkPayment(out_trade_no, 0);
																					} else {
																						ToastMessage.showToast(Lan.payment[0][0]);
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
											}
										} else {
											if (mm.user.gameData.account_bind == false) {
												MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
											} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
												MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
											} else {
												if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
													TextDialogMM.showTextDialog(null, 0x20, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
															+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
													"确定");
												} else {
													// Mobile flow for sources 0 and 29: a dialog offers
													// two payment choices, reported as event 10 for the
													// first and 11 for the second.
													TextMessage.showTextDialog(new Callback() {

														@Override
														public void callback(int event) {
															if (event == 10) {
																final int paymentType = 1;
																// Charged at 0.9 times the exchanged price with type
																// 1, e.g. 30 becomes 27.0, which is also the string
																// handed to the order builder.
																double price = Statics.getExchangedPrice(bean.Price, 1) * 0.9;

																mm.client.createOrderNo(paymentType, "" + bean.Id, bean.Name[0], price, new Callback() {

																	@Override
																	public void callback(Object obj) {
																		if (obj != null) {
																			String outTradeNo = (String) obj;

																			String orderContent = MGC2Main.instance.handler.createAlipayOrder(outTradeNo, "" + mm.user.getUserId(), bean.Name[Lan.TYPE], bean.Name[Lan.TYPE], price + "",
																					GameClientHelper.lastConnectServer.Host);
																			System.out.println("order=" + orderContent);

																			mm.client.signOrder(orderContent, new Callback() {

																				@Override
																				public void callback(Object obj) {
																					if (obj == null) {
																						ToastMessage.showToast(Lan.errorCode[0][0]);
																					} else {
																						String sign = obj.toString();
																						System.out.println("sign=" + sign);

																						MGC2Main.instance.handler.makePaymentAlipay(orderContent, sign, new Callback() {

																							@Override
																							public void callback(Object obj) {
																								if (obj != null) {
																									String out_trade_no = "";
																									String[] results = obj.toString().split("&");
																									for (int i = 0; i < results.length; i++) {
																										try {
																											String div[] = results[i].split("=");
																											if (div[0].equals("out_trade_no")) {
																												out_trade_no = div[1].replace("\"", "");
																											}
																										} catch (Exception e) {
																											e.printStackTrace();
																										}
																									}
																									System.out.println("支付成功，向服务器取订单[" + out_trade_no + "]结果");
																									mm.client.checkPayment(out_trade_no, 0);
																								} else {
																									ToastMessage.showToast(Lan.payment[0][0]);
																								}
																							}
																						});
																					}
																				}
																			});

																		}
																	}
																});
															} else if (event == 11) {
																// For the second choice the handler creates the
																// order from the user id and bean id. A follow-up
																// dialog then checks the payment on event 10 or
																// shows troubleshooting text on event 11.
																MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), bean.Id, new Callback() {

																	@Override
																	public void callback(Object obj) {
																		if (obj != null) {
																			final String out_trade_no = (String) obj;
																			TextMessage.showTextDialog(new Callback() {

																				@Override
																				public void callback(int event) {
																					if (event == 11) {

																						String text = "支付失败的话请检查：\n"
																								+ "1. 网络是否畅通\n"
																								+ "2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n"
																								+ "3. 是否屏蔽了微信支付权限\n"
																								+ "如果仍然有问题，请致信support@studio.example，或者加入我们的客服QQ群：123456789，我们将有专人为您处理。";

																						TextDialogSmall.showTextDialog(null, text, "确定");

																					} else if (event == 10) {
																						mm.client.checkPayment(out_trade_no, 0);
																					}
																				}
																			}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");

																		}
																	}
																});
															}
														}
													}, "请选择付费方式", new String[] { "支付宝", "微信支付" }, new int[] { 24, 24 }, true);
												}
											}
										}
									}// end else
								}

							}
						}
					}
				}
			}
			// Reset after every release, including ones that miss the button or start no purchase,
			// so the button never stays drawn pressed.
			buttonPressed = false;

		}

	}

}
