/*
 * Draws a purchase dialog for the player's current contract and turns taps on its two buy buttons
 * into a payment flow for package 21 or 22. paint looks up the contract definition each frame,
 * hides the dialog when there is none, and otherwise lays out frames and text in the collision
 * areas read once in the constructor. pointerPressed marks which of the close, first-buy or
 * second-buy areas was hit, and pointerReleased acts only when the release lands in the same area,
 * then clears every flag. buyPacakge maps the handler's user source to a pay type and asks the
 * server for an order number through createOrderNo. The order number then goes to a handler
 * payment call, and a successful result ends in checkPayment.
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

public class ContractTypePurchaseDialog extends Notification {

	/**
	 * Map manager shared with the rest of the UI; it supplies the font, button sprites, the
	 * network client and the user bean.
	 */
	public MGC2MapManager mm;
	/**
	 * Taken from mm.user in the constructor; paint reads the current contract number from it on
	 * every frame.
	 */
	public UserBean user;
	/**
	 * Dialog sprite set; action 1 frames supply panels and icons, and action 49 frame 3 supplies
	 * both the layout areas and an overlay. clear sets it to null.
	 */
	public Playerr anim;
	/**
	 * Layout rectangles from action 49 frame 3; indices 0 to 18 are read, so that frame must yield
	 * at least 19 areas.
	 */
	public CollisionArea[] mainArea;

	public ContractTypePurchaseDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The areas are read once here, so paint and the pointer handlers all hit-test against the
		// same rectangles.
		mainArea = anim.getAction(49).getFrame(3).getReformedCollisionAreas();
		// Assigns bigPanel to the inherited appear field.
		appear = bigPanel;

	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		// The lookup repeats on every paint, so the dialog closes itself as soon as the user's
		// contract number has no definition.
		ContractMainDef.ContractMainDefBean md = MGC2MapManager.getContractMainDef(user.gameData.contract.no);
		if (md == null) {
			// Hiding returns before super.paint, so nothing of this dialog is drawn on that frame.
			setVisible(false);
			return;
		}
		super.paint(g, offsetX, offsetY);

		// Nine-patch panels are stretched to fill their areas. Areas 4 to 6 and 10 to 12 share one
		// frame each, so the three columns match.
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);// 大底框
		anim.getAction(1).getFrame(13).paintNinePatch(g, mainArea[3]);// 标题的底图

		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[4]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[5]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, mainArea[6]);

		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[10]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[11]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, mainArea[12]);

		anim.getAction(1).getFrame(15).paintNinePatch(g, mainArea[18]);

		// The close icon draws at scale 0.9 while pressed, which gives the tap its visual
		// feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1.0f);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[7]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[8]);
		anim.getAction(1).getFrame(16).paintFrame(g, mainArea[9]);

		anim.getAction(49).getFrame(3).paintFrame(g);
		// The title is left out while the hide animation runs.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.contract[5][0], mainArea[2].x + offsetX,
					mainArea[2].centerY() + offsetY, Graphics.VCENTER | Graphics.LEFT, 0x5a0808, 0xfffd00, 0xff7900,
					3, true);
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.contract[8][0], mainArea[18].centerX(), mainArea[18].centerY(),
				Graphics.VCENTER | Graphics.HCENTER, 0xffffff);

		// 购买
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()])
				.getFrame(purchase1Pressed ? 1 : 0).paintFrame(g, mainArea[13]);
		mm.font.setSize(28);
		// The label sits 77 px right of the button centre. Unpressed text is raised 8 px and
		// pressed text drops back, which matches the pressed button frame.
		mm.font.drawBorderedStringWidth(g, Lan.contract[5][4],
				mainArea[13].centerX() + 77, mainArea[13].centerY() + (purchase1Pressed ? 0 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		// Price for package 21 after currency exchange. For user source 0 or 29 it is multiplied
		// by 0.9 before Tool.scaleNum(2, …), so an exchanged 6.0 becomes 5.4 before scaling.
		double _p1 = Statics.getExchangedPrice(Statics.packagePrice[21]);
		if (MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29) {
			_p1 = Tool.scaleNum(2, _p1 * 0.9);
		}
		// String concatenation uses Java's double formatting, so a whole price prints with a
		// trailing ".0", for example "6.0".
		mm.font.drawString(g, "" + _p1, mainArea[13].centerX() - 20,
				mainArea[13].centerY() + (purchase1Pressed ? 0 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// The second button repeats the first button's layout with the flag purchase2Pressed and
		// area 14.
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()])
				.getFrame(purchase2Pressed ? 1 : 0).paintFrame(g, mainArea[14]);
		mm.font.setSize(28);
		mm.font.drawBorderedStringWidth(g, Lan.contract[5][4],
				mainArea[14].centerX() + 77, mainArea[14].centerY() + (purchase2Pressed ? 0 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);


		// Same rule as package 21: the 0.9 factor applies only to user sources 0 and 29.
		double _p2 = Statics.getExchangedPrice(Statics.packagePrice[22]);
		if (MGC2Main.instance.handler.getUserSource() == 0 || MGC2Main.instance.handler.getUserSource() == 29) {
			_p2 = Tool.scaleNum(2, _p2 * 0.9);
		}
		mm.font.drawString(g, "" + _p2,
				mainArea[14].centerX() - 20, mainArea[14].centerY() + (purchase2Pressed ? 0 : -8),
				Graphics.HCENTER | Graphics.VCENTER, 0x444444);

		// 内容
		mm.font.setSize(28);
		mm.font.drawString(g, Lan.contract[5][1], mainArea[15].centerX(), mainArea[15].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		mm.font.drawString(g, Lan.contract[5][2], mainArea[16].centerX(), mainArea[16].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		mm.font.drawString(g, Lan.contract[5][3], mainArea[17].centerX(), mainArea[17].centerY(),
				Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

		mm.font.setSize(18);
		// The descriptions come from the contract definition, indexed by Lan.TYPE. Each is inset
		// 10 px from its panel's corner, and its wrap width is the panel width minus 10.
		mm.font.drawStringWithColor(g, md.Descnormal[Lan.TYPE],
				mainArea[10].x + 10, mainArea[10].y + 10, Graphics.LEFT | Graphics.TOP,
				mainArea[10].width - 10);
		mm.font.drawStringWithColor(g, md.DescBuy1[Lan.TYPE], mainArea[11].x + 10, mainArea[11].y + 10,
				Graphics.LEFT | Graphics.TOP, mainArea[11].width - 10);
		mm.font.drawStringWithColor(g, md.DescBuy2[Lan.TYPE], mainArea[12].x + 10, mainArea[12].y + 10,
				Graphics.LEFT | Graphics.TOP, mainArea[12].width - 10);

		// 恢复颜色和缩放
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite set. The null check lets clear run more than once without error.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		
	}

	/**
	 * Set in pointerPressed, read by paint for the pressed look, and reset in pointerReleased
	 * after each release.
	 */
	private boolean closePressed, purchase1Pressed,purchase2Pressed;

	@Override
	public boolean pointerPressed(float tx, float ty) {
		// Only the first hit is marked, in the order close, area 13, area 14. The press is always
		// passed on to Notification.
		if (mainArea[1].contains(tx, ty)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if(mainArea[13].contains(tx, ty)) {
			purchase1Pressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if(mainArea[14].contains(tx, ty)) {
			purchase2Pressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		// The result of Notification's handler is returned whether or not a button was hit.
		return super.pointerPressed(tx, ty);
	}

	/**
	 * Adds nothing; drags are left entirely to Notification.
	 */
	@Override
	public boolean pointerDragged(float tx, float ty) {
		return super.pointerDragged(tx, ty);
	}

	/**
	 * The anim parameter is a flag for Notification.hide and shadows the Playerr field of the same
	 * name.
	 */
	@Override
	public void hide(boolean anim) {
		super.hide(anim);
	}

	@Override
	public boolean pointerReleased(float tx, float ty) {
		// An action needs both the press flag and a release inside the same area. A press on buy 1
		// that is released over buy 2 does nothing.
		if (mainArea[1].contains(tx, ty) && closePressed) {
			hide(false);
		} else if(mainArea[13].contains(tx, ty) && purchase1Pressed) {
			buyPacakge(21);
		} else if(mainArea[14].contains(tx, ty) && purchase2Pressed) {
			buyPacakge(22);
		}
		// The flags are cleared on every release, even one outside all areas, so dragging off a
		// button cancels it.
		purchase1Pressed = false;
		purchase2Pressed = false;
		closePressed = false;
		return super.pointerReleased(tx, ty);
	}

	/**
	 * Builds an order key from CreateTime, a hyphen and a time-based suffix.
	 */
	public String getOutTradeNo(String CreateTime) {
		// "MMddHHmmss" always yields 10 digits, such as "0412153045".
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());

		String key = format.format(new Date());

		Random r = new Random();

		// nextInt may be negative, so a '-' can follow the date digits.
		key = key + r.nextInt();
		// Keeps the 10 date digits plus the first five characters of the random number. For
		// example, "0412153045" + "-183274619" gives "0412153045-1832".
		key = key.substring(0, 15);
		return CreateTime + "-" + key;

	}

	/**
	 * Handles both buy buttons, with 21 or 22 as pkgid. Each flow asks the server for an order
	 * through createOrderNo, hands the returned order to a handler payment call, and on success
	 * asks the server to confirm with checkPayment.
	 */
	public void buyPacakge(int pkgid) {
		// Maps the user source to the pay type sent with the order. For example, source 16 gives
		// 2, source 4 gives 5, source 13 gives 23, and any unlisted source gives 1.
		int payType = 0;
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

		// A desktop run always uses pay type 3, whatever the source. That keeps it out of the
		// first branch below and, unless the source is 17, routes it to the desktop flow near the
		// end.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			payType = 3;
		}

		// Final copy so that the anonymous callbacks below can capture the package id.
		final int packageId = pkgid;

		// Sources 1, 2, 15, 16, 18, 19 and 20 skip every binding and limit check. They create the
		// order with the raw packagePrice entry and pass the SKU and order string to
		// googlePurchase.
		if (payType != 3 && (MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 15 || MGC2Main.instance.handler.getUserSource() == 1
				|| MGC2Main.instance.handler.getUserSource() == 16 || MGC2Main.instance.handler.getUserSource() == 2
				|| MGC2Main.instance.handler.getUserSource() == 18 || MGC2Main.instance.handler.getUserSource() == 19
				|| MGC2Main.instance.handler.getUserSource() == 20)) {
			mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
					Statics.packagePrice[packageId], new Callback() {

				@Override
				public void callback(Object obj) {
					// A null result from createOrderNo is ignored silently; no message is shown.
					if (obj != null) {
						String order = (String) obj;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], order);

					}
				}
			});
			// Returning here keeps these sources out of every later branch.
			return;
		}

		// Source 17 goes through the same gate used by the desktop and default flows: the account
		// must be bound, then the extra-info name must not be empty, then the top-up limit is
		// checked.
		if (MGC2Main.instance.handler.getUserSource() == 17) {
			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			} else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			} else {
				// The limit check uses 90% of the exchanged price. For example, an exchanged price
				// of 30.0 is tested as 27.0.
				if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 0.9)) {
					// Shows the user's month top-up total, passed through Tool.scaleNum(2, …),
					// inside a refusal text, and no order is created.
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
			+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				} else {
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								String order = (String) obj;
								MGC2Main.instance.handler.googlePurchase(Statics.packageSku[packageId], order);

							}
						}
					});
				}
			}
			// Source 17 returns whatever the gate decided, so it never reaches the store-specific
			// branches.
			return;
		}

		// Every remaining source except 0 and 29, on a non-desktop run, is handled by the chain
		// below and then returns.
		if (payType != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				// Given the mapping above, source 4 always carries pay type 5 here.
				if (payType == 5) {

					// Most branches pass the raw packagePrice entry to createOrderNo. The source
					// 11 and 12 branches pass the exchanged price instead.
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								String cpOrderId = (String) obj;
								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								// These values go to miPayment, with the nickname as serverName
								// and the client account as userID.
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;
								MGC2Main.instance.handler.miPayment(cpOrderId, productName, onceMoney, vipLevel,
										restaurantLevel, "无", serverName, userID);

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				if (payType == 23) {
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;

								// Source 13 sends the exchanged price times 100 as an int, so 6.0
								// becomes 600.
								int exchangePrice = (int) (Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 100);

								MGC2Main.instance.handler.hwPayment(cpOrderId, exchangePrice, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											// Only a non-null result from hwPayment triggers the
											// server check.
											MGC2Client.instance.checkPayment(cpOrderId, 0);
										}
									}
								});

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (payType == 6) {
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;
								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);

								// ucPayment gets the exchanged price cast to int, which truncates
								// it, so 6.5 becomes 6.
								MGC2Main.instance.handler.ucPayment(cpOrderId, productName, (int) price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											MGC2Client.instance.checkPayment(cpOrderId, 0);
										}

									}
								});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				if (payType == 7) {

					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;
								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
								// qihooPayment gets the exchanged price times 100 as a string, so
								// 6.0 becomes "600". The int callback treats code 0 as success.
								MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId, cpOrderId,
										mm.user.getUserId() + "", mm.user.getNickName(), packageId,
										Statics.packageName[0][packageId], (int)(price*100) + "", new Callback() {

											@Override
											public void callback(int code) {
												if (code == 0) {
													MGC2Client.instance.checkPayment(cpOrderId, 0);
												}
											}
										});
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				if (payType == 8) {
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							Statics.packagePrice[packageId], new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;
								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);

								// baiduPayment gets the last server's Name and the truncated price
								// as a string, for example "6".
								MGC2Main.instance.handler.baiduPayment(cpOrderId, GameClientHelper.lastConnectServer.Name, ((int)price) + "",
										new Callback() {

											@Override
											public void callback(int code) {
												if (code == 0) {
													MGC2Client.instance.checkPayment(cpOrderId, 0);
												}
											}
										});

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				if (payType == 12) {
					// The exchanged price is computed before the request, so the order itself
					// carries the converted amount.
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					double exchangePrice = price;
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							exchangePrice, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								// For this pay type the result is cast to CreateOrderNoResponse
								// rather than String. Its orderNo, spOrderNo and accessKey all
								// come from that response.
								CreateOrderNoResponse createOrderNoResponse = (CreateOrderNoResponse) obj;
								final String cpOrderId = createOrderNoResponse.orderNo;

								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);

								// Uses the first of vivoPaymentV3 and vivoPaymentV2 for which
								// MGC2Main.containsMethods returns true, and falls back to
								// vivoPayment.
								if (MGC2Main.containsMethods("vivoPaymentV3")) {
									int contractNo = user.gameData.contract.no;
									long currTime = UserBean.getCurrTimeMM();
									ContractMainDef.ContractMainDefBean contractTypeDef = MGC2MapManager.getContractMainDef(contractNo);

									// A purchase is allowed only strictly between the contract's
									// StartTime and EndTime. A missing definition, a start time at
									// or after now, or an end time at or before now all show the
									// not-open text instead.
									if (contractTypeDef == null || contractTypeDef.StartTime.getTime() >= currTime || contractTypeDef.EndTime.getTime() <= currTime) {
										TextMessage.showTextDialog(null,"本期契约尚未开启，无法购买。",Lan.common[1][0]);
									} else {
										// Passes the contract window to vivoPaymentV3 as
										// millisecond strings.
										HashMap<String, String> cPara = new HashMap<>();
										cPara.put("contract_start", contractTypeDef.StartTime.getTime()+"");
										cPara.put("contract_end", contractTypeDef.EndTime.getTime()+"");

										MGC2Main.instance.handler.vivoPaymentV3(Statics.packageName[0][packageId],
												createOrderNoResponse.orderNo,
												createOrderNoResponse.spOrderNo, createOrderNoResponse.accessKey,
												(int) price, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(),"",
												serverName,
												userID,
												cPara,
												new Callback() {

													@Override
													public void callback(int code) {
														if (code == 0) {
															MGC2Client.instance.checkPayment(cpOrderId, 0);
														}
													}
												});
									}
								} else if (MGC2Main.containsMethods("vivoPaymentV2")) {
									// The V2 call takes the same arguments as V3 but no contract
									// window, and it does no time check.
									MGC2Main.instance.handler.vivoPaymentV2(Statics.packageName[0][packageId],
											createOrderNoResponse.orderNo,
											createOrderNoResponse.spOrderNo, createOrderNoResponse.accessKey,
											(int) price, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(),"",
											serverName,
											userID, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
														MGC2Client.instance.checkPayment(cpOrderId, 0);
													}
												}
											});
								} else {
									// The oldest call takes spOrderNo and accessKey but not
									// orderNo or the VIP level.
									MGC2Main.instance.handler.vivoPayment(createOrderNoResponse.spOrderNo, createOrderNoResponse.accessKey,
											(int) price, mm.user.getUserId(), mm.user.getRestaurantLevel(),"",
											serverName,
											userID, new Callback() {

												@Override
												public void callback(int code) {
													if (code == 0) {
														MGC2Client.instance.checkPayment(cpOrderId, 0);
													}
												}
											});
								}

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 12) {
				if (payType == 13) {
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
					double exchangePrice = price;
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							exchangePrice, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;

								System.out.println("item id=" + packageId);
								String productName = Statics.packageSku[packageId];
								int onceMoney = mm.user.getTotalCrystalsSum();
								int vipLevel = mm.user.getVipLevel();
								int restaurantLevel = mm.user.getRestaurantLevel();
								String serverName = mm.user.getNickName();
								String userID = mm.client.account;

								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);

								// Unlike the source 13 branch, source 12 passes the truncated
								// price with no ×100 factor.
								MGC2Main.instance.handler.hwPayment(cpOrderId, (int) price, new Callback() {

									@Override
									public void callback(int code) {
										if (code == 0) {
											MGC2Client.instance.checkPayment(cpOrderId, 0);
										}
									}
								});

							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 22) {
				if (payType == 15) {
					// The order amount is the constant 5, not a value from packagePrice.
					double price = 5;
					mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
							price, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String cpOrderId = (String) obj;

								System.out.println("item id=" + packageId);

								// The endpoint uses the last connected server's host on port 6002.
								// A fixed host is used when lastConnectServer is null.
								String url = GameClientHelper.lastConnectServer!=null?"http://"+GameClientHelper.lastConnectServer.Host+":6002/HWGlobalPayment":"http://game.example:6002/HWGlobalPayment";


								// hwGlobalPayment gets the URL, the order id and 0.
								MGC2Main.instance.handler.hwGlobalPayment(url, cpOrderId, 0, new Callback() {

									@Override
									public void callback(int code) {
										if (code == 0) {
											MGC2Client.instance.checkPayment(cpOrderId, 0);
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
				// Sources 7, 10, 25, 26 and 27 share one SDK call. Only source 7 changes the
				// amount.
				mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId],
						Statics.packagePrice[packageId], new Callback() {

					@Override
					public void callback(Object obj) {
						if (obj != null) {
							final String cpOrderId = (String) obj;
							System.out.println("item id=" + packageId);
							String productName = Statics.packageSku[packageId];
							final String itemName = Statics.packageName[0][packageId];
							int onceMoney = mm.user.getTotalCrystalsSum();
							int vipLevel = mm.user.getVipLevel();
							int restaurantLevel = mm.user.getRestaurantLevel();
							String nickName = mm.user.getNickName();
							String userID = "" + mm.user.getUserId();

							final double price;
							// Source 7 multiplies the exchanged price by 10, so 6.0 is sent as
							// "60". The others send 6.0 as "6".
							if (MGC2Main.instance.handler.getUserSource() == 7) {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 10.0;
							} else {
								price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);
							}

							MGC2Main.instance.handler.AnySdkPayment(cpOrderId, itemName, productName, "" + (int) price,
									userID, nickName, new Callback() {

										@Override
										public void callback(int code, Object result) {
											if (code == 0) {
												String orderId = String.valueOf(result);
												// The SDK's order id is saved along with the item
												// name, the time and the price. checkPayment then
												// runs with the server's cpOrderId whatever state
												// comes back.
												MGC2Client.instance.saveAnySdkOrderState(orderId, itemName, 0,
														System.currentTimeMillis(), "", "", "", "", "", price, 0,
														new Callback() {

															@Override
															public void callback(int state) {
																MGC2Client.instance.checkPayment(cpOrderId, 0);
															}
														});
											}
										}
									});
						}
					}
				});
			}
			// All store branches end here, including sources that matched no branch, so the
			// default flow below never runs for them.
			return;
		}

		// Reached only when the source is not 17 and the run is either on desktop or from source 0
		// or 29. Two events are sent: a general click and one suffixed with the package id, such
		// as "user_package_click21".
		MGC2Main.instance.handler.notifyEvents("user_package_click");
		MGC2Main.instance.handler.notifyEvents("user_package_click" + packageId);

		// Desktop uses pay type 3 and the full exchanged price. The non-desktop flow below charges
		// 90%.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {

			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			} else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			} else {

				if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 0.9)) {
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
			+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				} else {
					double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1);


					mm.client.createOrderNo(3, "" + packageId, Statics.packageName[0][packageId], price, new Callback() {

						@Override
						public void callback(Object obj) {
							if (obj != null) {
								final String orderNo = (String) obj;
								// createAlipayOrder builds an order string from the server order
								// number, the user id, the localized package name for both name
								// fields, the price and the server host.
								String order = MGC2Main.instance.handler.createAlipayOrder(orderNo, mm.user.getUserId() + "", Statics.packageName[Lan.TYPE][packageId], Statics.packageName[Lan.TYPE][packageId], price+"", GameClientHelper.lastConnectServer.Host);

								System.out.println("order=" + order);
								// The server signs the order string. A null signature shows the
								// Lan.errorCode[0][0] toast and stops the flow.
								mm.client.signOrder(order, new Callback() {
									@Override
									public void callback(Object obj) {
										if (obj == null) {
											ToastMessage.showToast(Lan.errorCode[0][0]);
											return;
										}

										String sign = obj.toString();
										System.out.println("sign=" + sign);
										// A null payment result shows the Lan.payment[0][0] toast.
										// Any other result is parsed for out_trade_no.
										MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj == null) {
													ToastMessage.showToast(Lan.payment[0][0]);
												} else {
													String result = obj.toString();

													// Splits a result such as a=1&out_trade_no="123"&b=2
													// into pairs and keeps 123 with the quotes removed.
													String[] resultArray = result.split("&");

													String out_trade_no = "";
													for (int j = 0; j < resultArray.length; j++) {
														try {
															String[] pair = resultArray[j].split("=");
															// A pair without '=' is skipped by the key test. A
															// bare out_trade_no key throws on pair[1], and that
															// exception is caught and printed.
															if (pair[0].equals("out_trade_no")) {
																out_trade_no = pair[1].replace("\"", "");
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
													System.out.println("支付成功，向服务器取订单结果, out_trade_no=" + out_trade_no);

													// If no out_trade_no pair was found, the empty
													// string is sent to checkPayment.
													mm.client.checkPayment(out_trade_no, 0);

													// Only the desktop flow closes the dialog after
													// payment, and it animates the close.
													ContractTypePurchaseDialog.this.hide(true);
												}
											}
										});
									}
								});
							}
						}
					});
				}
			}

		} else {

			// The same bind and limit gate used for source 17 applies before the payment-method
			// dialog opens.
			if (!mm.user.gameData.account_bind) {
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			} else if(mm.user.gameData.userData.userExtraInfo.name.equals("")){
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			} else {

				if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 0.9)) {
					TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
			+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。", "确定");
				} else {


					// Offers two payment options. Action 10 runs the createAlipayOrder flow and
					// action 11 runs createWXOrder.
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int action) {
							if (action == 10) {
								// This flow charges 90% of the exchanged price, which matches the
								// discounted price paint shows for sources 0 and 29. For example,
								// 6.0 is charged as 5.4.
								double price = Statics.getExchangedPrice(Statics.packagePrice[packageId], 1) * 0.9;

								// The local shadows the outer payType; this request always uses
								// pay type 1.
								int payType = 1;

								mm.client.createOrderNo(payType, "" + packageId, Statics.packageName[0][packageId], price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;
											String order = MGC2Main.instance.handler.createAlipayOrder(orderNo, mm.user.getUserId() + "", Statics.packageName[Lan.TYPE][packageId], Statics.packageName[Lan.TYPE][packageId], price+"", GameClientHelper.lastConnectServer.Host);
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
													MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {

														@Override
														public void callback(Object obj) {
															if (obj == null) {
																ToastMessage.showToast(Lan.payment[0][0]);
															} else {
																String result = obj.toString();

																String[] resultArray = result.split("&");

																String out_trade_no = "";
																for (int j = 0; j < resultArray.length; j++) {
																	try {
																		String[] pair = resultArray[j].split("=");
																		if (pair[0].equals("out_trade_no")) {
																			out_trade_no = pair[1].replace("\"", "");
																		}
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
																System.out.println("支付成功，向服务器取订单结果, out_trade_no=" + out_trade_no);

																// This flow does not hide the dialog, unlike the
																// desktop flow.
																mm.client.checkPayment(out_trade_no, 0);
															}
														}
													});
												}
											});

										}
									}
								});

							} else if (action == 11) {
								// createWXOrder takes the user id and package id directly, with no
								// createOrderNo request from this dialog. A null result shows
								// nothing.
								MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), packageId, new Callback() {

									@Override
									public void callback(Object obj) {
										if(obj!=null){
											final String out_trade_no = (String)obj;
											// Asks the user to confirm the outcome. Action 10 asks
											// the server to check the order, and action 11 opens a
											// help dialog.
											TextMessage.showTextDialog(
													new Callback() {
														@Override
														public void callback(int action) {
															// In the help dialog, action 11 opens a payment web
															// page through openUrl, and any other action just
															// closes it.
															if(action==11){
																TextDialogSmall.showTextDialog(new Callback() {

																	@Override
																	public void callback(int action) {
																		if(action==11){
																			// 打开网页充值
																			MGC2Main.instance.handler.openUrl("https://game.example/pay/");
																		}
																	}
																}, "支付失败的话请检查：\n" +
																		"1. 网络是否畅通\n" +
																		"2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n" +
																		"3. 是否屏蔽了微信支付权限\n" +
																		"如果仍然有问题，请致信support@game.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。", "确定", "网页充值");

															} else if(action==10){
																// Checks the out_trade_no returned by createWXOrder,
																// since this dialog created no server order of its
																// own.
																mm.client.checkPayment(out_trade_no, 0);
															}
														}
													}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。","付费成功", "付费失败");
										}
									}
								});
							}
						}
					}, "请选择付费方式", new String[] { "支付宝", "微信支付" }, new int[] { 24, 24 },
							true);
				}

			}
		}
	}

	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void initData() {
	}
}
