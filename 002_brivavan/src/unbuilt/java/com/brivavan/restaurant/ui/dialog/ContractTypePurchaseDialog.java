/*
 * Shows a purchase panel for the current contract with two priced packages, 21 and 22, and starts
 * a payment order when one is tapped. The panel's layout comes from collision areas in one sprite
 * frame, and paint draws panels, buttons, prices and the contract's description texts into those
 * slots. pointerPressed records which control a touch started on, and pointerReleased acts only if
 * the release lands on the same control; it then clears every pressed flag. buyPacakge picks a
 * payment type from the user source and the runtime type, asks the server for an order number, and
 * passes it to the handler's payment call. Most paths finish by asking the server to check the
 * payment for that order number.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Notification subclass whose hit areas and drawing slots are the mainArea rectangles, so paint
 * and the pointer handlers must agree on the same indices: 1 is close, 13 and 14 are the two
 * purchase buttons.
 */
public class ContractTypePurchaseDialog extends Notification {
	/**
	 * Each flag is set only by pointerPressed on its control and reset on every pointerReleased;
	 * paint reads them to draw the pressed look.
	 */
	private boolean closePressed;
	private boolean purchase1Pressed;
	private boolean purchase2Pressed;
	/**
	 * Shared map manager; the dialog draws with its font and button sprites and places orders
	 * through its client.
	 */
	public MGC2MapManager mm;
	public UserBean user;
	public Playerr anim;
	/**
	 * Layout slots indexed by position; paint reads slots 0 through 18, so the source frame must
	 * supply at least 19 areas.
	 */
	public CollisionArea[] mainArea;

	/**
	 * Loads the dialog sprite and takes the layout from it at once, so the sprite must be loadable
	 * before the dialog is built.
	 */
	public ContractTypePurchaseDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The rectangles come from frame 3 of action 49, the same frame that paint later draws as
		// an overlay, so artwork and hit areas stay aligned.
		this.mainArea = this.anim.getAction(49).getFrame(3)
				.getReformedCollisionAreas();
		// Selects the inherited bigPanel value for the inherited appear field used by
		// Notification.
		this.appear = bigPanel;
	}

	/**
	 * Nothing is prepared here; every value the panel shows is read from mm, user and static
	 * tables on each paint.
	 */
	public void initData() {

	}

	/**
	 * Draws in layers: background nine-patches, then framed images, then the overlay frame, then
	 * text, so later layers cover earlier ones. Text positions are area centres; only the title
	 * and the draws that pass offx and offy use those offsets.
	 */
	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Slot 0 is the dialog background and is drawn first so everything else sits on top.
		this.anim.getAction(1).getFrame(2).paintNinePatch(g, this.mainArea[0]);

		this.anim.getAction(1).getFrame(13).paintNinePatch(g, this.mainArea[3]);
		this.anim.getAction(1).getFrame(1).paintNinePatch(g, this.mainArea[4]);
		this.anim.getAction(1).getFrame(1).paintNinePatch(g, this.mainArea[5]);
		this.anim.getAction(1).getFrame(1).paintNinePatch(g, this.mainArea[6]);
		this.anim.getAction(1).getFrame(17).paintNinePatch(g, this.mainArea[10]);
		this.anim.getAction(1).getFrame(17).paintNinePatch(g, this.mainArea[11]);
		this.anim.getAction(1).getFrame(17).paintNinePatch(g, this.mainArea[12]);
		this.anim.getAction(1).getFrame(15).paintNinePatch(g, this.mainArea[18]);

		// The close button is drawn at 0.9 scale while pressed and full size otherwise, which
		// gives touch feedback until release.
		this.anim.getAction(1).getFrame(14).paintFrame(g, this.mainArea[1],
				(this.closePressed) ? 0.9f : 1.0f);
		this.anim.getAction(1).getFrame(16).paintFrame(g, this.mainArea[7]);
		this.anim.getAction(1).getFrame(16).paintFrame(g, this.mainArea[8]);
		this.anim.getAction(1).getFrame(16).paintFrame(g, this.mainArea[9]);

		// The layout frame itself is painted over the panels after the nine-patches and framed
		// images.
		this.anim.getAction(49).getFrame(3).paintFrame(g);

		// The gradient title is skipped while the dialog is hiding, so it does not linger during
		// the hide transition.
		if (!isHiding()) {
			this.mm.font.setSize(32);
			this.mm.font.drawBorderedStringWidthGradual(g, Lan.contract[5][0],
					this.mainArea[2].x + offx, this.mainArea[2].centerY() + offy,
					6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}

		this.mm.font.setSize(28);
		this.mm.font.drawString(g, Lan.contract[8][0], this.mainArea[18].centerX(),
				this.mainArea[18].centerY(), 3, 0xffffff);

		// The button art depends on the current currency type through CURRENCY_BTN_INDEX; frame 1
		// is the pressed look and frame 0 the normal one.
		this.mm.button.getAction(
				Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(
				this.purchase1Pressed ? 1 : 0).paintFrame(g, this.mainArea[13]);
		this.mm.font.setSize(28);
		// The label sits 77 pixels right of the button centre and 8 pixels higher when not
		// pressed; pressing drops it by 8 so it moves with the pressed button art.
		this.mm.font.drawBorderedStringWidth(g, Lan.contract[5][4],
				this.mainArea[13].centerX() + 77, this.mainArea[13].centerY()
						+ (this.purchase1Pressed ? 0 : -8), 3, 0x138200,
				0xffffff, 2);

		// Shown price for package 21: the exchanged package price, and for user source 0 or 29
		// that price times 0.9 passed through Tool.scaleNum(2, ...). For example an exchanged
		// price of 30 becomes 27.0 before scaleNum.
		double price = Statics.getExchangedPrice(Statics.packagePrice[21]);
		if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29) {
			price = Tool.scaleNum(2, price * 0.9);
		}

		// Drawn 20 pixels left of the button centre with the same 8 pixel lift as the label, so
		// price and label move together.
		this.mm.font.drawString(g, "" + price, this.mainArea[13].centerX() - 20,
				this.mainArea[13].centerY() + (this.purchase1Pressed ? 0 : -8),
				3, 0x444444);
		// Second purchase button mirrors the first, but uses slot 14, the purchase2Pressed flag
		// and package 22.
		this.mm.button.getAction(
				Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(
				this.purchase2Pressed ? 1 : 0).paintFrame(g, this.mainArea[14]);
		this.mm.font.setSize(28);
		this.mm.font.drawBorderedStringWidth(g, Lan.contract[5][4],
				this.mainArea[14].centerX() + 77, this.mainArea[14].centerY()
						+ (this.purchase2Pressed ? 0 : -8), 3, 0x138200,
				0xffffff, 2);
		// Same price rule as package 21: the 0.9 factor applies only for user sources 0 and 29.
		double price2 = Statics.getExchangedPrice(Statics.packagePrice[22]);
		if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29) {
			price2 = Tool.scaleNum(2, price2 * 0.9);
		}
		this.mm.font.drawString(g, "" + price2, this.mainArea[14].centerX() - 20,
				this.mainArea[14].centerY() + (this.purchase2Pressed ? 0 : -8),
				3, 0x444444);

		// Slots 15 to 17 hold fixed captions from the contract language table.
		this.mm.font.setSize(28);
		this.mm.font.drawString(g, Lan.contract[5][1], this.mainArea[15].centerX(),
				this.mainArea[15].centerY(), 3, 0xffffff);

		this.mm.font.drawString(g, Lan.contract[5][2], this.mainArea[16].centerX(),
				this.mainArea[16].centerY(), 3, 0xffffff);

		this.mm.font.drawString(g, Lan.contract[5][3], this.mainArea[17].centerX(),
				this.mainArea[17].centerY(), 3, 0xffffff);

		this.mm.font.setSize(18);
		// Looks up the definition of the user's current contract number; the three description
		// texts below come from it in the current language, Lan.TYPE.
		ContractMainDef.ContractMainDefBean def = ContractMainDef.datas.get(this.user.gameData.contract.no);
		// Each text is inset 10 pixels into its slot and wrapped to the slot width minus 10, so
		// long descriptions stay inside the panel.
		this.mm.font.drawStringWithColor(g, def.Descnormal[Lan.TYPE], 10 + this.mainArea[10].x, 10
				+ this.mainArea[10].y, 20, this.mainArea[10].width
				- 10);
		this.mm.font.drawStringWithColor(g, def.DescBuy1[Lan.TYPE], 10 + this.mainArea[11].x, 10
				+ this.mainArea[11].y, 20, this.mainArea[11].width
				- 10);
		this.mm.font.drawStringWithColor(g, def.DescBuy2[Lan.TYPE], 10 + this.mainArea[12].x, 10
				+ this.mainArea[12].y, 20, this.mainArea[12].width
				- 10);

		// Restores white colour and the default transform so drawing that follows this dialog is
		// not affected by state left here.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite and nulls the reference; the null check makes a second call do nothing.
	 */
	@Override
	public void clear() {
		if (this.anim != null) {
			this.anim.clear();
			this.anim = null;
		}
	}

	/**
	 * Records only the first matching control in the order close, package 21, package 22, plays
	 * its sound, and still passes the event to Notification.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
		// The areas are tested in this fixed order, so if two areas overlap, the earlier one wins.
		if (this.mainArea[1].contains(x, y)) {
			this.closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (this.mainArea[13].contains(x, y)) {
			this.purchase1Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (this.mainArea[14].contains(x, y)) {
			this.purchase2Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public void hide(boolean shouldDismiss) {
		super.hide(shouldDismiss);
	}

	/**
	 * An action runs only when the release is inside the same control that was pressed, so
	 * dragging off a button cancels it.
	 */
	@Override
	public boolean pointerReleased(float x, float y) {
		// Close hides with false, while a completed purchase on the desktop path hides with true.
		if (this.mainArea[1].contains(x, y) && this.closePressed) {
			hide(false);
		} else if (this.mainArea[13].contains(x, y) && this.purchase1Pressed) {
			buyPacakge(21);
		} else if (this.mainArea[14].contains(x, y) && this.purchase2Pressed) {
			buyPacakge(22);
		}
		// All flags are cleared on every release, matched or not, so no stale pressed state
		// carries into the next touch.
		this.closePressed = false;
		this.purchase1Pressed = false;
		this.purchase2Pressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Starts a purchase of the given package id, which indexes packageName, packagePrice and
	 * packageSku. The user source first selects a payment type, with a default of 1 when no case
	 * matches. A desktop runtime forces type 3. The branches below then choose the order flow from
	 * the type and the source.
	 */
	public void buyPacakge(final int packageId) {
		int paymentType = 1;
		if (MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15
				|| MGC2Main.instance.handler.getUserSource() == 16) {
			paymentType = 2;
		} else if (MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
				|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 17) {
			paymentType = 0;
		} else if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29
				|| MGC2Main.instance.handler.getUserSource() == 3
				|| MGC2Main.instance.handler.getUserSource() == 9) {
			paymentType = 1;
		} else if (MGC2Main.instance.handler.getUserSource() == 4) {
			paymentType = 5;
		} else if (MGC2Main.instance.handler.getUserSource() == 5) {
			paymentType = 6;
		} else if (MGC2Main.instance.handler.getUserSource() == 6) {
			paymentType = 7;
		} else if (MGC2Main.instance.handler.getUserSource() == 8) {
			paymentType = 8;
		} else if (MGC2Main.instance.handler.getUserSource() == 10
				|| MGC2Main.instance.handler.getUserSource() == 7
				|| MGC2Main.instance.handler.getUserSource() == 26
				|| MGC2Main.instance.handler.getUserSource() == 25
				|| MGC2Main.instance.handler.getUserSource() == 27) {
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

		// On desktop this overrides any source mapping, so the later paymentType != 3 tests send
		// desktop runs to the final else branch.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			paymentType = 3;
		}

		// Sources 1, 15, 16, 2, 18, 19 and 20 off desktop use the simplest flow: create the order,
		// then hand its number and the package SKU to the handler. Source 20 maps to type 14 above
		// but still comes here.
		if (paymentType != 3
				&& (MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 15
						|| MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 16
						|| MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18
						|| MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 20)) {
			// The server returns the order number through the callback; the package price sent is
			// the raw table value, not an exchanged one.
			this.mm.client.createOrderNo(paymentType, "" + packageId,
					Statics.packageName[0][packageId], Statics.packagePrice[packageId],
					new Callback() {
						@Override
						public void callback(Object obj) {
							// A null result means no order was created, and nothing further
							// happens.
							if (obj != null) {
								String outTradeNo = (String) obj;
								MGC2Main.instance.handler.googlePurchase(
										Statics.packageSku[packageId], outTradeNo);
							}
						}
					});
		} else if (MGC2Main.instance.handler.getUserSource() == 17) {
			// Source 17 goes through three gates before any order, each showing its own dialog:
			// the account must be bound, the ID name must be non-empty, and the top-up limit must
			// not be exceeded.
			if (!this.mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(this.mm));
			} else if (this.mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				MGC2MapManager.addNotification(new BindIDNumberDialog(this.mm));
			} else if (this.mm.user.topupExceedLimit(Statics.getExchangedPrice(
					Statics.packagePrice[packageId], 1) * 0.9)) {
				// The limit check uses 0.9 times the exchanged price, for example 30 becomes 27;
				// the message shows this month's top-up total through Tool.scaleNum(2, ...).
				TextDialogMM.showTextDialog(
						null,
						32,
						"尊敬的店长大人，您本月已经充值"
								+ Tool.scaleNum(2, this.mm.user.gameData.cMonthTopup)
								+ "元。根据国家要求，您已超过每月充值限制。\r\n"
								+ "\r\n"
								+ "充值额度限制：\r\n"
								+ "\r\n"
								+ "不满 8 岁，无法在游戏内进行充值。\r\n"
								+ "满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n"
								+ "满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
			} else {
				// All gates passed, so the order uses the same flow as the first branch.
				this.mm.client.createOrderNo(paymentType, "" + packageId,
						Statics.packageName[0][packageId], Statics.packagePrice[packageId],
						new Callback() {
							@Override
							public void callback(Object obj) {
								if (obj != null) {
									String outTradeNo = (String) obj;
									MGC2Main.instance.handler.googlePurchase(
											Statics.packageSku[packageId], outTradeNo);
								}
							}
						});
			}
		} else if (paymentType != 3
				&& MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			// 第三方平台支付
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				// Here the source is neither 0 nor 29 and the runtime is not desktop, and each
				// inner paymentType test matches the mapping above, so it holds whenever its
				// source is reached. Sources that arrive with no matching case below, such as 3 or
				// 9, create no order.
				if (paymentType == 5) {
					// The callback receives the order number as a String; the handler call gets it
					// together with the user's crystal total, VIP level, restaurant level,
					// nickname and client account.
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], Statics.packagePrice[packageId],
							new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										String out_trade_no = outTradeNo;
										String itemId = Statics.packageSku[packageId];
										final int totalCrystal = mm.user.getTotalCrystalsSum();
										final int vipLevel = mm.user.getVipLevel();
										final int restaurantLevel = mm.user.getRestaurantLevel();
										// The guild name is a fixed placeholder string.
										String guild_name = "无";
										final String userName = mm.user.getNickName();
										final String userAccount = mm.client.account;
										MGC2Main.instance.handler.miPayment(out_trade_no, itemId,
												totalCrystal, vipLevel, restaurantLevel, guild_name,
												userName, userAccount);
									}
								}
							});

				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (paymentType == 6) {
					// Source 5 flow: after the order exists, the handler payment is given the
					// exchanged price truncated to int, for example 6.8 becomes 6.
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], Statics.packagePrice[packageId],
							new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										String itemId = Statics.packageSku[packageId];
										int totalCrystal = mm.user.getTotalCrystalsSum();
										int vipLevel = mm.user.getVipLevel();
										int restaurantLevel = mm.user.getRestaurantLevel();
										String userName = mm.user.getNickName();

										final String userAccount = mm.client.account;
										double price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
										// When the handler reports a non-null result, the server
										// is asked to check the payment for this order number.
										MGC2Main.instance.handler.ucPayment(out_trade_no, itemId,
												(int) price, new Callback() {

													@Override
													public void callback(Object obj) {
														if (obj != null) {
															MGC2Client.instance.checkPayment(
																	out_trade_no, 0);
														}
													}
												});
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				if (paymentType == 7) {
					// Source 6 flow: the amount is passed as a string of the exchanged price times
					// 100 truncated to int, for example 6.0 becomes "600", along with the user id,
					// nickname, package id and package name.
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], Statics.packagePrice[packageId],
							new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										final String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										String sku = Statics.packageSku[packageId];
										int totalCrystal = mm.user.getTotalCrystalsSum();
										int vipLevel = mm.user.getVipLevel();
										int restaurantLevel = mm.user.getRestaurantLevel();
										String userName = mm.user.getNickName();
										final String userAccount = mm.client.account;
										double price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
										MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId,
												outTradeNo, mm.user.getUserId() + "",
												mm.user.getNickName(), packageId,
												Statics.packageName[0][packageId],
												(int) (price * 100) + "", new Callback() {

													@Override
													public void callback(int ret) {
														// Only a return code of 0 triggers the server
														// payment check; any other code leaves the order
														// unchecked.
														if (ret == 0) {
															MGC2Client.instance.checkPayment(
																	out_trade_no, 0);
														}
													}
												});
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				if (paymentType == 8) {
					// Source 8 flow: the handler receives the order number, the name of the last
					// connected server and the exchanged price truncated to int as a string.
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], Statics.packagePrice[packageId],
							new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										String sku = Statics.packageSku[packageId];
										int totalCrystal = mm.user.getTotalCrystalsSum();
										int vipLevel = mm.user.getVipLevel();
										int restaurantLevel = mm.user.getRestaurantLevel();
										String userName = mm.user.getNickName();
										final String userAccount = mm.client.account;
										double price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
										MGC2Main.instance.handler.baiduPayment(outTradeNo,
												GameClientHelper.lastConnectServer.Name, (int) price
														+ "", new Callback() {

													@Override
													public void callback(int ret) {
														if (ret == 0) {
															MGC2Client.instance.checkPayment(
																	out_trade_no, 0);
														}
													}
												});
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				if (paymentType == 12) {
					// For source 11 the order is created with the exchanged price, unlike the raw
					// table price that most other branches send.
					double price = Statics.getExchangedPrice(
							Statics.packagePrice[packageId], 1);
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										// This flow's callback delivers a CreateOrderNoResponse
										// rather than a String; orderNo is used for the payment
										// check, while spOrderNo and accessKey go to the handler.
										CreateOrderNoResponse response = (CreateOrderNoResponse) obj;
										String outTradeNo = response.orderNo;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										String sku = Statics.packageSku[packageId];
										int totalCrystal = mm.user.getTotalCrystalsSum();
										int vipLevel = mm.user.getVipLevel();
										int restaurantLevel = mm.user.getRestaurantLevel();
										String userName = mm.user.getNickName();
										final String userAccount = mm.client.account;
										double price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
										// Uses the newest handler variant that MGC2Main reports as
										// available, checking the version 3 name first, then
										// version 2, then the base call.
										if (MGC2Main.containsMethods("vivoPaymentV3")) {
											boolean showContract = false;
											// The contract window is compared with
											// UserBean.getCurrTimeMM(): the purchase goes ahead
											// only when the start time is strictly before that
											// time and the end time strictly after it.
											int currContractNo = user.gameData.contract.no;
											long time = UserBean.getCurrTimeMM();
											ContractMainDef.ContractMainDefBean serverCurrContract = ContractMainDef.datas
													.get(currContractNo);
											if (serverCurrContract.StartTime.getTime() < time
													&& serverCurrContract.EndTime.getTime() > time) {
												showContract = true;
											}
											if (showContract) {
												// Start and end times are passed as millisecond
												// strings in the extras map.
												HashMap<String, String> extras = new HashMap<String, String>();
												extras.put("contract_start",
														"" + serverCurrContract.StartTime.getTime());
												extras.put("contract_end",
														"" + serverCurrContract.EndTime.getTime());

												MGC2Main.instance.handler.vivoPaymentV3(
														Statics.packageName[0][packageId],
														response.orderNo, response.spOrderNo,
														response.accessKey, (int) price,
														mm.user.getUserId(),
														mm.user.getVipLevel(),
														mm.user.getRestaurantLevel(), "", userName,
														userAccount, extras, new Callback() {

															@Override
															public void callback(int ret) {
																if (ret == 0) {
																	MGC2Client.instance
																			.checkPayment(
																					out_trade_no, 0);
																}
															}
														});
											} else {
												// Outside the window no payment call is made; a
												// message dialog is shown instead.
												TextMessage
														.showTextDialog(null,
																"本期契约尚未开启，无法购买。",
																Lan.common[1][0]);
											}
										} else if (MGC2Main.containsMethods("vivoPaymentV2")) {
											// Same arguments as version 3 except the extras map,
											// and no contract window check.
											MGC2Main.instance.handler.vivoPaymentV2(
													Statics.packageName[0][packageId],
													response.orderNo, response.spOrderNo,
													response.accessKey, (int) price,
													mm.user.getUserId(), mm.user.getVipLevel(),
													mm.user.getRestaurantLevel(), "", userName,
													userAccount, new Callback() {

														@Override
														public void callback(int ret) {
															if (ret == 0) {
																MGC2Client.instance.checkPayment(
																		out_trade_no, 0);
															}
														}
													});
										} else {
											// The base call takes no order number or package name;
											// the result still triggers a check on orderNo when it
											// returns 0.
											MGC2Main.instance.handler.vivoPayment(
													response.spOrderNo, response.accessKey,
													(int) price, mm.user.getUserId(),
													mm.user.getRestaurantLevel(), "", userName,
													userAccount, new Callback() {

														@Override
														public void callback(int ret) {
															if (ret == 0) {
																MGC2Client.instance.checkPayment(
																		out_trade_no, 0);
															}
														}
													});
										}
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {
				if (paymentType == 13) {
					// Source 12 flow: the order uses the exchanged price, and the handler gets the
					// order number and that price truncated to int.
					double price = Statics.getExchangedPrice(
							Statics.packagePrice[packageId], 1);
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										String sku = Statics.packageSku[packageId];
										int totalCrystal = mm.user.getTotalCrystalsSum();
										int vipLevel = mm.user.getVipLevel();
										int restaurantLevel = mm.user.getRestaurantLevel();
										String userName = mm.user.getNickName();
										final String userAccount = mm.client.account;
										double price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
										MGC2Main.instance.handler.hwPayment(outTradeNo, (int) price,
												new Callback() {

													@Override
													public void callback(int ret) {
														if (ret == 0) {
															MGC2Client.instance.checkPayment(
																	out_trade_no, 0);
														}
													}
												});
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 22) {
				if (paymentType == 15) {
					// For source 22 the order is created with a fixed price of 5 whichever package
					// is chosen.
					double price = 5;
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										System.out.println("item id=" + packageId);
										final String out_trade_no = outTradeNo;
										// The notify address is built from the last connected
										// server's host on port 6002, with a fixed host used when
										// no server is recorded.
										String NOTIFY_URL = "";
										if (GameClientHelper.lastConnectServer != null) {
											NOTIFY_URL = "http://"
													+ GameClientHelper.lastConnectServer.Host
													+ ":6002/HWGlobalPayment";
										} else {
											NOTIFY_URL = "http://mgc2.server.example:6002/HWGlobalPayment";
										}
										MGC2Main.instance.handler.hwGlobalPayment(NOTIFY_URL,
												outTradeNo, 0, new Callback() {

													@Override
													public void callback(int ret) {
														if (ret == 0) {
															MGC2Client.instance.checkPayment(
																	out_trade_no, 0);
														}
													}
												});
									}
								}
							});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 10
					|| MGC2Main.instance.handler.getUserSource() == 7
					|| MGC2Main.instance.handler.getUserSource() == 26
					|| MGC2Main.instance.handler.getUserSource() == 25
					|| MGC2Main.instance.handler.getUserSource() == 27) {
				// Sources 10, 7, 26, 25 and 27 share one SDK flow with no inner paymentType check;
				// all of them map to type 9.
				this.mm.client.createOrderNo(paymentType, "" + packageId,
						Statics.packageName[0][packageId], Statics.packagePrice[packageId],
						new Callback() {

							@Override
							public void callback(Object obj) {
								if (obj != null) {
									String outTradeNo = (String) obj;
									System.out.println("item id=" + packageId);
									final String out_trade_no = outTradeNo;
									String itemId = Statics.packageSku[packageId];
									String itemname = Statics.packageName[0][packageId];
									int totalCrystal = mm.user.getTotalCrystalsSum();
									int vipLevel = mm.user.getVipLevel();
									int restaurantLevel = mm.user.getRestaurantLevel();
									String userName = mm.user.getNickName();
									// For this flow the user account is the numeric user id as a
									// string, not the client account.
									String userAccount = mm.user.getUserId() + "";
									double price = 0;
									// Source 7 sends ten times the exchanged price, for example
									// 6.0 becomes 60.0; other sources send the exchanged price
									// unchanged.
									if (MGC2Main.instance.handler.getUserSource() == 7) {
										price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1) * 10;
									} else {
										price = Statics.getExchangedPrice(
												Statics.packagePrice[packageId], 1);
									}
									// The double is kept so the saved order state records the
									// untruncated price, while the SDK call gets (int) price as a
									// string.
									final double orderPrice = price;
									MGC2Main.instance.handler
											.AnySdkPayment(outTradeNo, itemname, itemId,
													(int) price + "", userAccount, userName,
													new Callback() {

														@Override
														public void callback(int ret, Object obj) {
															if (ret == 0) {
																// On success the SDK's own order id is saved with
																// the item name, the current time and the price
																// through saveAnySdkOrderState.
																String mOrderId = String.valueOf(obj);
																MGC2Client.instance
																		.saveAnySdkOrderState(
																				mOrderId,
																				itemname,
																				0,
																				System.currentTimeMillis(),
																				"",
																				"",
																				"",
																				"",
																				"",
																				orderPrice,
																				0,
																				new Callback() {

																					@Override
																					public void callback(
																							int ret) {
																						// The payment check runs once the save callback
																						// fires, whatever code it returns.
																						MGC2Client.instance
																								.checkPayment(
																										out_trade_no,
																										0);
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
			// Reached on desktop or for sources 0 and 29; two events are sent first, a generic one
			// and one with the package id appended, for example "user_package_click21".
			MGC2Main.instance.handler.notifyEvents("user_package_click");
			MGC2Main.instance.handler.notifyEvents("user_package_click" + packageId);
			// Desktop applies the same account, ID and limit gates as source 17 before building a
			// signed order.
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				if (!this.mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(this.mm));
				} else if (this.mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(this.mm));
				} else if (this.mm.user.topupExceedLimit(Statics.getExchangedPrice(
						Statics.packagePrice[packageId], 1) * 0.9)) {
					TextDialogMM.showTextDialog(
							null,
							32,
							"尊敬的店长大人，您本月已经充值"
									+ Tool.scaleNum(2, this.mm.user.gameData.cMonthTopup)
									+ "元。根据国家要求，您已超过每月充值限制。\r\n"
									+ "\r\n"
									+ "充值额度限制：\r\n"
									+ "\r\n"
									+ "不满 8 岁，无法在游戏内进行充值。\r\n"
									+ "满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n"
									+ "满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				} else {
					// Type 3 is set again here, which keeps the order type explicit for this path.
					paymentType = 3;
					// The desktop order is placed at the full exchanged price, with no 0.9 factor.
					double price = Statics.getExchangedPrice(
							Statics.packagePrice[packageId], 1);
					this.mm.client.createOrderNo(paymentType, "" + packageId,
							Statics.packageName[0][packageId], price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										String outTradeNo = (String) obj;
										// The handler builds the order string from the server
										// order number, the user id, the localized package name
										// used as both title and body, the price and the last
										// connected server's host.
										final String order = MGC2Main.instance.handler
												.createAlipayOrder(
														outTradeNo,
														mm.user.getUserId() + "",
														Statics.packageName[Lan.TYPE][packageId],
														Statics.packageName[Lan.TYPE][packageId],
														price + "",
														GameClientHelper.lastConnectServer.Host);
										System.out.println("order=" + order);
										// The server signs the order string; a null signature
										// shows an error toast and stops the purchase.
										mm.client.signOrder(order, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj == null) {
													ToastMessage.showToast(Lan.errorCode[0][0]);
												} else {
													String sign = obj.toString();
													System.out.println("sign=" + sign);
													// The signed order goes to the handler; a non-null
													// result is treated as success and a null one shows
													// the payment-failed toast.
													MGC2Main.instance.handler.makePaymentAlipay(order,
															sign, new Callback() {

																@Override
																public void callback(Object obj) {
																	if (obj != null) {
																		String out_trade_no = "";
																		// The result is read as key=value pairs joined by
																		// "&", and out_trade_no is taken with quotes
																		// removed. For example a=1&out_trade_no="X42" gives
																		// X42; a value containing "=" keeps only the part
																		// before its second "=".
																		String[] results = obj.toString()
																				.split("&");
																		for (int i = 0; i < results.length; i++) {
																			try {
																				String[] div = results[i]
																						.split("=");
																				if (div[0]
																						.equals("out_trade_no")) {
																					out_trade_no = div[1]
																							.replace("\"",
																									"");
																				}
																			} catch (Exception e) {
																				// A malformed entry, such as out_trade_no with
																				// nothing after "=", throws on div[1] and is
																				// skipped, leaving out_trade_no at its previous
																				// value.
																				e.printStackTrace();
																			}
																		}
																		System.out.println("支付成功，向服务器取订单结果, out_trade_no="
																				+ out_trade_no);
																		mm.client.checkPayment(out_trade_no,
																				0);
																		// Only this desktop path closes the dialog after a
																		// successful payment, with true passed to hide.
																		hide(true);
																	} else {
																		ToastMessage
																				.showToast(Lan.payment[0][0]);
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
			} else {
				// Sources 0 and 29 off desktop also go through the three gates, then let the user
				// choose between two payment methods.
				if (!this.mm.user.gameData.account_bind) {
					MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(this.mm));
				} else if (this.mm.user.gameData.userData.userExtraInfo.name.equals("")) {
					MGC2MapManager.addNotification(new BindIDNumberDialog(this.mm));
				} else if (this.mm.user.topupExceedLimit(Statics.getExchangedPrice(
						Statics.packagePrice[packageId], 1) * 0.9)) {
					TextDialogMM.showTextDialog(
							null,
							32,
							"尊敬的店长大人，您本月已经充值"
									+ Tool.scaleNum(2, this.mm.user.gameData.cMonthTopup)
									+ "元。根据国家要求，您已超过每月充值限制。\r\n"
									+ "\r\n"
									+ "充值额度限制：\r\n"
									+ "\r\n"
									+ "不满 8 岁，无法在游戏内进行充值。\r\n"
									+ "满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n"
									+ "满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				} else {
					// The choice dialog returns 10 for the first option and 11 for the second.
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int ret) {
							if (ret == 10) {
								// The first option uses type 1 and 0.9 times the exchanged price,
								// the same factor paint applies to the shown price for these
								// sources, for example 30 becomes 27.0.
								int paymentType = 1;
								double price = Statics.getExchangedPrice(
										Statics.packagePrice[packageId], 1) * 0.9;
								mm.client.createOrderNo(paymentType, "" + packageId,
										Statics.packageName[0][packageId], price, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj != null) {
													// Same build, sign and pay chain as the desktop
													// path, but success does not hide the dialog.
													String outTradeNo = (String) obj;
													final String order = MGC2Main.instance.handler
															.createAlipayOrder(
																	outTradeNo,
																	mm.user.getUserId() + "",
																	Statics.packageName[Lan.TYPE][packageId],
																	Statics.packageName[Lan.TYPE][packageId],
																	price + "",
																	GameClientHelper.lastConnectServer.Host);
													System.out.println("order=" + order);
													mm.client.signOrder(order, new Callback() {

														@Override
														public void callback(Object obj) {
															if (obj == null) {
																ToastMessage.showToast(Lan.errorCode[0][0]);
															} else {
																String sign = obj.toString();
																System.out.println("sign=" + sign);
																MGC2Main.instance.handler
																		.makePaymentAlipay(
																				order,
																				sign,
																				new Callback() {

																					@Override
																					public void callback(
																							Object obj) {
																						if (obj != null) {
																							String out_trade_no = "";
																							String[] results = obj
																									.toString()
																									.split("&");
																							for (int i = 0; i < results.length; i++) {
																								try {
																									String[] div = results[i]
																											.split("=");
																									if (div[0]
																											.equals("out_trade_no")) {
																										out_trade_no = div[1]
																												.replace(
																														"\"",
																														"");
																									}
																								} catch (Exception e) {
																									e.printStackTrace();
																								}
																							}
																							System.out
																									.println("支付成功，向服务器取订单结果, out_trade_no="
																											+ out_trade_no);
																							mm.client
																									.checkPayment(
																											out_trade_no,
																											0);
																						} else {
																							ToastMessage
																									.showToast(Lan.payment[0][0]);
																						}
																					}
																				});
															}
														}
													});
												}
											}
										});

							} else if (ret == 11) {
								// The second option asks the handler to create its own order from
								// the user id and package id; a non-null order number opens a
								// confirmation dialog.
								MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(),
										packageId, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj != null) {
													final String out_trade_no = (String) obj;
													TextMessage
															.showTextDialog(
																	new Callback() {
																		@Override
																		public void callback(int ret) {
																			// In the confirmation dialog, 10 means the user
																			// reports payment done and starts the server check,
																			// and 11 opens a help dialog for a failed payment.
																			if (ret == 11) {
																				TextDialogSmall
																						.showTextDialog(
																								null,
																								"支付失败的话请检查：\n1. 网络是否畅通\n2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n3. 是否屏蔽了微信支付权限\n如果仍然有问题，请致信support@studio.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。",
																								"确定");
																			} else if (ret == 10) {
																				mm.client.checkPayment(
																						out_trade_no, 0);
																			}
																		}

																	},
																	"店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。",
																	"付费成功", "付费失败");
												}
											}
										});
							}
						}
					}, "请选择付费方式", new String[] { "支付宝", "微信支付" }, new int[] { 24, 24 }, true);
				}
			}
		}
	}

	/**
	 * Builds an order tag as gameTag, then "-", then a 15-character key made of a 10-digit
	 * MMddHHmmss timestamp in the default locale followed by the first digits of a random int.
	 */
	public String getOutTradeNo(String gameTag) {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		// nextInt may be negative, so the key can contain a minus sign. For example 0314153045
		// plus -123456789, truncated to 15 characters, gives 0314153045-1234.
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return gameTag + "-" + key;
	}
}
