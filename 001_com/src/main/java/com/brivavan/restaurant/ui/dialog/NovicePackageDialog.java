/*
 * Shows a store dialog for one fixed reward package (index 20 in the Statics package tables) and
 * runs its purchase. The constructor parses the package contents into RewardBean entries, and
 * paint draws them with a price that depends on the user source. Touch handling arms the buy or
 * close button on press and acts only on a release inside the same area. The buy path selects a
 * payment type from the user source and build type. It creates a server order number, hands it to
 * the matching handler payment call, and then asks the client to check that order.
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
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.client.GameClientHelper;
import com.brivavan.moegirlcafe.cmd.logic.CreateOrderNoResponse;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NovicePackageDialog extends Notification {

	/**
	 * Press flags set in pointerPressed, read by paint for the pressed look and by pointerReleased
	 * to confirm the tap; both are cleared on every release.
	 */
	private boolean buyPressed;
	private boolean cancelPressed;

	/**
	 * Parsed package contents; entry 0 is parsed but skipped by paint, which draws entries from
	 * index 1 on.
	 */
	public ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
	public Playerr anim;
	/**
	 * Layout rectangles from frame 82 of action 0; by their use, 0 is the background, 1 close, 2
	 * top, 3 bottom, 4 buy button, 6 the reward row and 7 the package name.
	 */
	public CollisionArea[] area;
	private boolean playing;
	/**
	 * Map manager that supplies shared resources (lanRes, button, fonts), the user and the network
	 * client used by the purchase flows.
	 */
	public MGC2MapManager mm;

	public NovicePackageDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// The collision areas are read once here, so paint and the pointer handlers share the same
		// rectangles for drawing and hit tests.
		area = anim.getAction(0).getFrame(82).getReformedCollisionAreas();

		// Content is a list of type_id_sum tokens separated by spaces or '|'; for example
		// "1_2_300|4_5_6" yields two rewards, (type 1, id 2, sum 300) and (type 4, id 5, sum 6). A
		// token without three numeric parts makes parseInt or the array index throw here.
		String[] rwds = Statics.packageContent[20].replace("|", " ").split(" ");
		RewardBean rewardBean;
		for (int i = 0; i < rwds.length; i++) {
			rewardBean = new RewardBean();
			String[] rwd_sub = rwds[i].split("_");
			rewardBean.type = Integer.parseInt(rwd_sub[0]);
			rewardBean.id = Integer.parseInt(rwd_sub[1]);
			rewardBean.finalSum = Integer.parseInt(rwd_sub[2]);
			rewards.add(rewardBean);
		}

		// Chooses the smallPanel appearance inherited from Notification for this dialog.
		appear = smallPanel;
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public void paint(Graphics g, float sx, float sy) {
		super.paint(g, sx, sy);
		// 背景
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		// 顶部
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);
		// 底部
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		// 文字
		mm.lanRes.getAction(33).getFrame(0).paintFrame(g);
		// 关闭
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], cancelPressed ? 0.9f : 1f);

		RewardBean rb;
		for (int i = 1; i < rewards.size(); i++) {
			rb = rewards.get(i);
			// Rewards are laid out in 115-pixel columns starting 57 pixels into area 6: i=1 is
			// drawn at x+57 and i=2 at x+172, with the icon 15 pixels above the row centre and the
			// count 45 below.
			anim.getAction(13).getFrame(1).paintFrame(g, area[6].x + 57 + (i - 1) * 115, area[6].centerY());
			mm.user.drawIcon(g, rb.type, rb.id, area[6].x + 57 + (i - 1) * 115, area[6].centerY() - 15, 0.5f);
			mm.activityFont.drawString(g, "" + rb.getItemSum(), area[6].x + 57 + (i - 1) * 115, area[6].centerY() + 45,
					3, 0.85f);
		}
		// The button sprite follows the current currency type, and frame 1 is the pressed image.
		mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buyPressed ? 1 : 0)
				.paintFrame(g, area[4]);
		mm.font.setSize(24);
		// When not pressed the label and price are lifted 8 pixels, so pressing visually pushes
		// them down.
		mm.font.drawBorderedStringWidth(g, Lan.packages[3][0], area[4].centerX() + 77, area[4].centerY() + (buyPressed ? 0 : -8),
				3, 0x138200, 0xFFFFFF, 2);
		// Displayed price: sources 0 and 29 show 90% of the exchanged price rounded to two places
		// (6.0 shows 5.4), and source 22 shows a fixed 5. Sources 0 and 29 reach the final payment
		// menu, whose first option also charges 90%, and the source 22 order is created for 5.
		double price = Statics.getExchangedPrice(Statics.packagePrice[20]);
		if (MGC2Main.instance.handler.getUserSource() == 0
				|| MGC2Main.instance.handler.getUserSource() == 29) {
			price = Tool.scaleNum(2, price * 0.9d);
		}
		if (MGC2Main.instance.handler.getUserSource() == 22) {
			price = 5;
		}
		mm.font.drawString(g, "" + price, area[4].centerX() - 20, area[4].centerY() + (buyPressed ? -0 : -8),
				3, 0x444444);

		// 礼包名字
		if (Lan.TYPE == 3) {
			// Language type 3 uses a smaller font for the package name.
			mm.font.setSize(18);
		} else {
			mm.font.setSize(24);
		}
		mm.font.drawBorderedStringWidth(g, Lan.packages[3][1], area[7].centerX(), area[7].centerY(),
				3, 0x935400, 0xFFFFFF, 2);

		g.setColor(0xffffff);
		// Resets colour and transform so drawing after this dialog starts from the defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Area 4 is tested before area 1, so an overlapping point arms only the buy button; super
		// is still called in every case.
		if (area[4].contains(x, y)) {
			buyPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y)) {
			cancelPressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// An action needs both a press that armed the button and a release inside the same
		// rectangle, so dragging off a button cancels it.
		if (buyPressed && area[4].contains(x, y)) {
			hide(true);
			buyPacakge();
		} else if (cancelPressed && area[1].contains(x, y)) {
			if (callback != null) {
				// The cancel path passes 11 to the owner's callback, marks the action as triggered
				// on the map manager and hides the dialog; buy hides first and then starts the
				// purchase.
				callback.callback(11);
			}
			mm.setActionTriggered();
			hide(true);
		}
		buyPressed = false;
		cancelPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Maps the user source to a payment type, with type 3 on desktop builds overriding the source.
	 * It then follows the first matching route: a store SKU purchase, an account-checked store
	 * purchase, a per-source payment handler, a desktop order, or a two-option payment menu. Every
	 * route ends with a return or a callback chain and produces no return value.
	 */
	public void buyPacakge() {
		int paymentType = 0;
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
		} else if (MGC2Main.instance.handler.getUserSource() == 13) {
			paymentType = 23;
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
		} else {
			// Sources not listed above fall back to type 1.
			paymentType = 1;
		}

		// 桌面版
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// The desktop check comes after the source mapping, so every desktop run uses type 3
			// and skips the two source-gated blocks that require type other than 3.
			paymentType = 3;
		}

		// For these sources, when not on desktop, the server order number is passed with the
		// package SKU to googlePurchase; a null order number stops the flow silently.
		if (paymentType != 3
				&& (MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 15
						|| MGC2Main.instance.handler.getUserSource() == 1
						|| MGC2Main.instance.handler.getUserSource() == 16
						|| MGC2Main.instance.handler.getUserSource() == 2
						|| MGC2Main.instance.handler.getUserSource() == 18
						|| MGC2Main.instance.handler.getUserSource() == 19
						|| MGC2Main.instance.handler.getUserSource() == 20)) {

			final String purchasedItemId = "20";
			String itemName = Statics.packageName[0][20];
			double itemPrice = Statics.packagePrice[20];
			mm.client.createOrderNo(paymentType, purchasedItemId, itemName, itemPrice, new Callback() {

				@Override
				public void callback(Object param) {
					if (param != null) {
						String out_trade_no = (String) param;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[Integer.parseInt(purchasedItemId)],
								out_trade_no);
					}
				}
			});
			return;
		}

		// Source 17 uses the same SKU purchase, but first requires a bound account, a non-empty
		// stored name and a check that 90% of the exchanged price stays within the top-up limit;
		// each failure shows its own dialog and stops.
		if (MGC2Main.instance.handler.getUserSource() == 17) {
			if (!mm.user.gameData.account_bind) {
				// 提示绑定账号
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}

			if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				// 提示填写个人信息
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}

			if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20], 1) * 0.9d)) {
				// 充值额度超过限制
				TextDialogMM.showTextDialog(null, 32,
						"尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
								+ "元。根据国家要求，您已超过每月充值限制。" + "\r\n\r\n充值额度限制：\r\n\r\n"
								+ "不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
						"确定");

				return;
			}

			final String purchasedItemId = "20";
			String itemName = Statics.packageName[0][20];
			double itemPrice = Statics.packagePrice[20];
			mm.client.createOrderNo(paymentType, purchasedItemId, itemName, itemPrice, new Callback() {

				@Override
				public void callback(Object param) {
					if (param != null) {
						String out_trade_no = (String) param;
						MGC2Main.instance.handler.googlePurchase(Statics.packageSku[Integer.parseInt(purchasedItemId)],
								out_trade_no);
					}
				}
			});
			return;
		}

		// Reached for non-desktop sources other than 0 and 29. Each branch creates an order number
		// and passes it to that source's handler payment method. A source matching none of the
		// branches reaches the return without creating an order.
		if (paymentType != 3 && MGC2Main.instance.handler.getUserSource() != 0
				&& MGC2Main.instance.handler.getUserSource() != 29) {
			if (MGC2Main.instance.handler.getUserSource() == 4) {
				if (paymentType == 5) {
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							Statics.packagePrice[20], new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String) param;
								System.out.println("item id=20");
								String goodsCode = Statics.packageSku[20];
								int payNum = mm.user.getTotalCrystalsSum();
								int roleLevel = mm.user.getVipLevel();
								int gameServerId = mm.user.getRestaurantLevel();
								String roleId = mm.user.getNickName();
								String userId = mm.client.account;
								MGC2Main.instance.handler.miPayment(out_trade_no, goodsCode, payNum, roleLevel,
										gameServerId, "无", roleId, userId);
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				if (paymentType == 23) {
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							Statics.packagePrice[20], new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								// The amount is sent in hundredths of the exchanged price: a price
								// of 6.0 becomes 600.
								int money = (int) (Statics.getExchangedPrice(Statics.packagePrice[20], 1) * 100.0);

								MGC2Main.instance.handler.hwPayment(out_trade_no, money, new Callback() {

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
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 13) {
				if (paymentType == 5) {
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							Statics.packagePrice[20], new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String) param;
								System.out.println("item id=20");
								String goodsCode = Statics.packageSku[20];
								int payNum = mm.user.getTotalCrystalsSum();
								int roleLevel = mm.user.getVipLevel();
								int gameServerId = mm.user.getRestaurantLevel();
								String roleId = mm.user.getNickName();
								String userId = mm.client.account;
								MGC2Main.instance.handler.miPayment(out_trade_no, goodsCode, payNum, roleLevel,
										gameServerId, "无", roleId, userId);
							}
						}
					});
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 5) {
				if (paymentType == 6) {
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							Statics.packagePrice[20], new Callback() {

								@Override
								public void callback(Object param) {
									if (param != null) {
										final String out_trade_no = (String) param;
										System.out.println("item id=20");
										String goodsCode = Statics.packageSku[20];
										int payNum = mm.user.getTotalCrystalsSum();
										int roleLevel = mm.user.getVipLevel();
										int gameServerId = mm.user.getRestaurantLevel();
										String roleId = mm.user.getNickName();
										String userId = mm.client.account;
										double finalMoney = 0;
										finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
										// The amount is the exchanged price truncated to whole
										// units, so 6.5 is sent as 6.
										MGC2Main.instance.handler.ucPayment(out_trade_no, goodsCode,
												(int) finalMoney, new Callback() {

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
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 6) {
				if (paymentType == 7) {
					mm.client.createOrderNo(paymentType, "20",
							Statics.packageName[0][20], Statics.packagePrice[20], new Callback() {

								@Override
								public void callback(Object param) {
									if (param != null) {
										final String out_trade_no = (String) param;
										System.out.println("item id=20");
										String goodsCode = Statics.packageSku[20];
										int payNum = mm.user.getTotalCrystalsSum();
										int roleLevel = mm.user.getVipLevel();
										int gameServerId = mm.user.getRestaurantLevel();
										String roleId = mm.user.getNickName();
										String userId = mm.client.account;
										double finalMoney = 0;
										finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
										String qihooUserId = mm.client.qihooUserId;
										// The amount is passed as a string in hundredths,
										// (int)(6.0 * 100) giving "600", and only a result of 0
										// triggers the payment check.
										MGC2Main.instance.handler.qihooPayment(qihooUserId, out_trade_no,
												mm.user.getUserId() + "", mm.user.getNickName(),
												20, Statics.packageName[0][20],
												(int) (finalMoney * 100) + "", new Callback() {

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
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 8) {
				if (paymentType == 8) {
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							Statics.packagePrice[20], new Callback() {

								@Override
								public void callback(Object param) {
									if (param != null) {
										final String out_trade_no = (String) param;
										System.out.println("item id=20");
										String goodsCode = Statics.packageSku[20];
										int payNum = mm.user.getTotalCrystalsSum();
										int roleLevel = mm.user.getVipLevel();
										int gameServerId = mm.user.getRestaurantLevel();
										String roleId = mm.user.getNickName();
										String userId = mm.client.account;
										double finalMoney = 0;
										finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
										// Reads the name from lastConnectServer and sends the
										// truncated price as a string; a result of 0 triggers the
										// payment check.
										MGC2Main.instance.handler.baiduPayment(out_trade_no
												, GameClientHelper.lastConnectServer.Name
												, (int) finalMoney + "", new Callback() {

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
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 11) {
				if (paymentType == 12) {
					double finalMoney = 0;
					finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
					// For source 11 the order is created with the exchanged price rather than the
					// raw table price, and its callback receives a CreateOrderNoResponse instead
					// of a String.
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
								finalMoney, new Callback() {

							@Override
							public void callback(Object param) {
								if (param != null) {
									final CreateOrderNoResponse response = (CreateOrderNoResponse)param;
									final String out_trade_no = response.orderNo;
									System.out.println("item id=20");
									String goodsCode = Statics.packageSku[20];
									String itemName = Statics.packageName[0][20];
									int payNum = mm.user.getTotalCrystalsSum();
									int roleLevel = mm.user.getVipLevel();
									int gameServerId = mm.user.getRestaurantLevel();
									String roleId = mm.user.getNickName();
									String userId = mm.client.account;
									double finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
									
									// vivoPaymentV3 is used only when the handler reports that
									// method exists; otherwise the V2 call gets the same arguments
									// without the trailing null.
									if (MGC2Main.containsMethods("vivoPaymentV3")) {
										MGC2Main.instance.handler.vivoPaymentV3(itemName, response.orderNo, response.spOrderNo, response.accessKey, (int)finalMoney, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", roleId, userId, null, new Callback() {
											@Override
											public void callback(int result) {
												if(result == 0){
													MGC2Client.instance.checkPayment(out_trade_no, 0);
												}
											}
										});
									} else {
										MGC2Main.instance.handler.vivoPaymentV2(itemName, response.orderNo, response.spOrderNo, response.accessKey, (int)finalMoney, mm.user.getUserId(), mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", roleId, userId , new Callback() {
											@Override
											public void callback(int result) {
												if(result == 0){
													MGC2Client.instance.checkPayment(out_trade_no, 0);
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
					double finalMoney = 0;
					finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							finalMoney, new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								System.out.println("item id=20");
								String goodsCode = Statics.packageSku[20];
								int payNum = mm.user.getTotalCrystalsSum();
								int roleLevel = mm.user.getVipLevel();
								int gameServerId = mm.user.getRestaurantLevel();
								String roleId = mm.user.getNickName();
								String userId = mm.client.account;

								// The amount here is truncated whole units, unlike the hundredths
								// sent by the source 13 branch.
								int money = (int) (Statics.getExchangedPrice(Statics.packagePrice[20], 1));

								MGC2Main.instance.handler.hwPayment(out_trade_no, money, new Callback() {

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
				}
			} else if (MGC2Main.instance.handler.getUserSource() == 22) {
				if (paymentType == 15) {
					// The order is created for a fixed amount of 5, matching the price paint shows
					// for this source.
					mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
							5, new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								System.out.println("item id=20");
								
								String url = "http://game.example:6002/HWGlobalPayment";
		        				// Uses the last connected server's host on port 6002 when one is
		        				// known, otherwise a fixed default address.
		        				if (GameClientHelper.lastConnectServer!=null) {
		        					url = "http://"+GameClientHelper.lastConnectServer.Host+":6002/HWGlobalPayment";
								}

		        				MGC2Main.instance.handler.hwGlobalPayment(url,out_trade_no, 0, new Callback() {
									
									@Override
									public void callback(int code) {
										if (code==0) {
											MGC2Client.instance.checkPayment(out_trade_no, 0);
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
				// These sources skip the payment type check that the other branches make before
				// creating an order.
				mm.client.createOrderNo(paymentType, "20", Statics.packageName[0][20],
						Statics.packagePrice[20], new Callback() {

							@Override
							public void callback(Object param) {
								if (param != null) {
									final String out_trade_no = (String) param;
									System.out.println("item id=20");
									String goodsCode = Statics.packageSku[20];
									final String itemName = Statics.packageName[0][20];
									int payNum = mm.user.getTotalCrystalsSum();
									int roleLevel = mm.user.getVipLevel();
									int gameServerId = mm.user.getRestaurantLevel();
									String roleId = mm.user.getNickName();
									String userId = "" + mm.user.getUserId();
									final double finalMoney;
									// Source 7 sends ten times the exchanged price, so 6.0 becomes
									// 60, while the others send it unchanged; the value is
									// truncated to an int string.
									if(MGC2Main.instance.handler.getUserSource()==7)
									{
										finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1)*10;
									}else {
										finalMoney = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
									}
									MGC2Main.instance.handler.AnySdkPayment(out_trade_no, itemName, goodsCode, (int) finalMoney+"", userId, roleId, new Callback() {
										
										@Override
										public void callback(int code,Object params) {
											if (code==0) {
												String orderId = String.valueOf(params);
												// After a successful SDK payment the returned order
												// id is saved with the amount, and the server
												// payment check runs in that save callback whatever
												// its result.
												MGC2Client.instance.saveAnySdkOrderState(orderId, itemName, 0, System.currentTimeMillis(),
														"", "", "", "", "",  finalMoney, 0 , new Callback() {
													
													@Override
													public void callback(int result) {
														MGC2Client.instance.checkPayment(out_trade_no,0);
														
													}
												});
											}
											
										}
									});
									
								}
							}
						});
			}
			return;
		}

		// Both events are reported only on paths that get past the earlier returns, that is
		// desktop builds and sources 0 and 29.
		MGC2Main.instance.handler.notifyEvents("user_package_click");
		MGC2Main.instance.handler.notifyEvents("user_package_click20");

		// The desktop path applies the same bind, name and top-up limit checks, then creates a
		// type 3 order for the full exchanged price with no discount.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (!mm.user.gameData.account_bind) {
				// 提示绑定账号
				MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
				return;
			}

			if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
				// 提示填写个人信息
				MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
				return;
			}

			if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20], 1) * 0.9d)) {
				// 充值额度超过限制
				TextDialogMM.showTextDialog(null, 32,
						"尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
								+ "元。根据国家要求，您已超过每月充值限制。" + "\r\n\r\n充值额度限制：\r\n\r\n"
								+ "不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
						"确定");

				return;
			}

			final double priceCNY = Statics.getExchangedPrice(Statics.packagePrice[20], 1);
			mm.client.createOrderNo(3, "20", Statics.packageName[0][20], priceCNY,
					new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String) param;
								// The order string uses the current language's package name for
								// display, while order creation uses the language-0 name;
								// lastConnectServer must be set here because its Host is read
								// directly.
								String order = MGC2Main.instance.handler.createAlipayOrder(out_trade_no,
										String.valueOf(mm.user.getUserId()), Statics.packageName[Lan.TYPE][20],
										Statics.packageName[Lan.TYPE][20],
										priceCNY + "",
										GameClientHelper.lastConnectServer.Host);

								System.out.println("order=" + order);
								// Chain: the server signs the order string, the signed order goes
								// to makePaymentAlipay, and a non-null result is parsed for the
								// trade number before the payment check. A null sign or a null
								// result shows a toast instead.
								mm.client.signOrder(order, new Callback() {

									@Override
									public void callback(Object param) {
										if (param != null) {
											String sign = param.toString();
											System.out.println("sign=" + sign);
											MGC2Main.instance.handler.makePaymentAlipay(order, sign,
													new Callback() {

														@Override
														public void callback(Object param) {
															if (param != null) {
																String res = param.toString();
																// The result is read as '&'-separated key=value
																// pairs with quotes stripped. For example,
																// a="1"&out_trade_no="X" yields X. Pieces without
																// '=' are caught and skipped, and if the key is
																// absent the check runs with an empty string.
																String[] parts = res.split("&");
																String out_trade_no = "";
																for (int i = 0; i < parts.length; i++) {
																	try {
																		String[] subparts = parts[i].split("=");
																		if (subparts[0].equals("out_trade_no")) {
																			out_trade_no = subparts[1].replace("\"",
																					"");
																		}
																		
																	} catch (Exception e) {
																		
																		e.printStackTrace();
																	}
																	
																}
																System.out.println("支付成功，向服务器取订单结果, out_trade_no="
																		+ out_trade_no);
																mm.client.checkPayment(out_trade_no, 0);

															} else {
																ToastMessage.showToast(Lan.payment[0][0]);
															}
														}
													});
										} else {
											ToastMessage.showToast(Lan.errorCode[0][0]);
										}
									}
								});
							}
						}
					});
			return;
		}

		// The remaining path is non-desktop sources 0 and 29; it repeats the bind, name and limit
		// checks before showing the payment choice menu.
		if (!mm.user.gameData.account_bind) {
			// 提示绑定账号
			MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
			return;
		}

		if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
			// 提示填写个人信息
			MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
			return;
		}

		// The limit is checked against 90% of the exchanged price, the same discounted amount the
		// first menu option charges.
		if (mm.user.topupExceedLimit(Statics.getExchangedPrice(Statics.packagePrice[20], 1) * 0.9d)) {
			// 充值额度超过限制
			TextDialogMM.showTextDialog(null, 32,
					"尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
							+ "元。根据国家要求，您已超过每月充值限制。" + "\r\n\r\n充值额度限制：\r\n\r\n"
							+ "不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
					"确定");

			return;
		}

		// Shows a two-option choice dialog; a callback value of 10 or 11 selects the payment
		// route, and any other value does nothing.
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int param) {
				// This route creates a type 1 order for 90% of the exchanged price and then
				// follows the same sign, pay and parse chain as the desktop path.
				if (param == 10) {
					// 选择支付宝充值
					final double money = Statics.getExchangedPrice(Statics.packagePrice[20], 1)
							* 0.9d;

					mm.client.createOrderNo(1, "20", Statics.packageName[0][20], money, new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								String out_trade_no = (String) param;
								String order = MGC2Main.instance.handler.createAlipayOrder(out_trade_no,
										String.valueOf(mm.user.getUserId()),
										Statics.packageName[Lan.TYPE][20], Statics.packageName[Lan.TYPE][20],
										money + "", GameClientHelper.lastConnectServer.Host);

								System.out.println("order=" + order);
								mm.client.signOrder(order, new Callback() {

									@Override
									public void callback(Object param) {
										if (param != null) {
											String sign = param.toString();
											System.out.println("sign=" + sign);
											MGC2Main.instance.handler.makePaymentAlipay(order, sign,
													new Callback() {

														@Override
														public void callback(Object param) {
															if (param != null) {
																String res = param.toString();
																String[] parts = res.split("&");
																String out_trade_no = "";
																for (int i = 0; i < parts.length; i++) {
																	try {
																		String[] subparts = parts[i].split("=");
																		if (subparts[0].equals("out_trade_no")) {
																			out_trade_no = subparts[1]
																					.replace("\"", "");
																		}
																	} catch (Exception e) {
																		e.printStackTrace();
																	}

																}
																System.out.println(
																		"支付成功，向服务器取订单结果, out_trade_no="
																				+ out_trade_no);
																mm.client.checkPayment(out_trade_no, 0);

															} else {
																ToastMessage.showToast(Lan.payment[0][0]);
															}
														}
													});
										} else {
											ToastMessage.showToast(Lan.errorCode[0][0]);
										}
									}
								});
							}
						}
					});
				} else if (param == 11) {
					// 微信支付
					MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), 20, new Callback() {

						@Override
						public void callback(Object param) {
							if (param != null) {
								final String out_trade_no = (String) param;
								// After the order is created, a confirmation dialog follows:
								// choice 10 asks the server to check the order, and choice 11
								// opens a help dialog whose own choice 11 opens a web top-up page.
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int choice) {
										if (choice == 11) {
											TextDialogSmall.showTextDialog(new Callback() {

												@Override
												public void callback(int param) {
													if (param == 11) {
														MGC2Main.instance.handler
																.openUrl("https://pay.example/topup/");
													}
												}
											},
													"支付失败的话请检查：\n1. 网络是否畅通\n2. 微信账号是否拥有足够的余额或者正确绑定银行卡"
															+ "\n3. 是否屏蔽了微信支付权限\n如果仍然有问题，请致信support@studio.example，或者加入我们的客服QQ群：100000000，我们将有专人为您处理。",
													"确定", "网页充值");
										} else if (choice == 10) {
											// 验证支付结果
											mm.client.checkPayment(out_trade_no, 0);
										}

									}
								}, "店长大人的订单已经发出去啦~付费完毕就可以点击下面的按钮了哦。", "付费成功", "付费失败");
							}
						}
					});

				}
			}
		}, "请选择付费方式", new String[] { "支付宝", "微信支付" },
				new int[] { 24, 24 }, true);

	}

	// 获取随机订单id
	public String getOutTradeNo(String userID) {
		// Builds a user-prefixed order id from a ten-character month-to-second timestamp plus a
		// random int, keeping the first 15 characters of that combined text.
		SimpleDateFormat df = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		Random r = new Random();

		String orderNo = df.format(date) + r.nextInt();
		// For example, "0315142530" + "-123456789" is cut to "0315142530-1234", giving
		// "u-0315142530-1234" for user "u"; a negative int's minus sign counts as one of the five
		// kept characters.
		return (userID + "-" + orderNo.substring(0, 15));
	}
}
