/*
 * Builds and draws the shop list of currency packs, and turns a tap on a pack's buy button into a
 * purchase. CurrencyList fills the inherited list with one CurrencyListItem per bean and shares
 * four things with every item: its scale, the `ui` sprite, the manager `mm`, and the layout
 * rectangles in uiArea. Each item paints its card from those rectangles. A release inside the buy
 * button, after a press that began there, leads to one of two outcomes. Packs paid in game
 * currency get a confirmation dialog. Real-money packs get a payment type chosen from the user
 * source, then run a create-order, pay, then checkPayment sequence. Call clear only after the
 * items stop drawing, since it drops `ui`.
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

import java.util.ArrayList;

public class CurrencyList extends List {

	/**
	 * Stays 1 unless phoneType is 1, where it is 1.4. The same value enlarges the drawing and
	 * divides touch coordinates, so both stay on the same layout.
	 */
	public float scale = 1;

	/**
	 * Map manager that every item uses for fonts, sprite sheets, the current user, the network
	 * client and the tooltip.
	 */
	public MGC2MapManager mm;

	/**
	 * Pack definitions, one list item per entry. For user source 22, initData writes new prices
	 * into these beans in place, so the caller's beans change as well.
	 */
	public Currency.CurrencyBean[] data;

	/**
	 * Sprite holding the card art. Action 1, frame 0 supplies the layout rectangles, and actions
	 * indexed by bean.Type supply each pack's icon frames.
	 */
	public Playerr ui;

	public CurrencyList(MGC2MapManager mm, CollisionArea area, Currency.CurrencyBean[] data) {
		super(area);
		this.mm = mm;
		this.data = data;
		// Loaded before uiArea is read on the next line, because the layout comes from this
		// sprite's frame.
		this.ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		// uiArea indexes 0 to 7 are used as follows: 0 is the card, 1 the name, 2 the tooltip
		// hotspot, 3 the amount, 4 the discount note, 5 the buy button, and 7 the bonus badge.
		// drawItem and both pointer handlers read the same indexes.
		uiArea = ui.getAction(1).getFrame(0).getCollisionAreas();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		// Runs last, so that scale and uiArea are already set when the item width is computed.
		initData();
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// Calls List's clear, not this class's override, so the `ui` sprite survives a rebuild.
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		// For user source 22, the first five beans get a fixed table. Each one's FirstBonus equals
		// its GetNumber, and its Bonus is a tenth of that: for example, 80 crystals for 5 with a
		// bonus of 8. This path needs `data` to hold at least five entries, or the indexing
		// throws.
		if (MGC2Main.instance.handler.getUserSource() == 22) {
			data[0].GetNumber = 80;
			data[0].Bonus = 8;
			data[0].FirstBonus = 80;
			data[0].Price = 5;
			data[1].GetNumber = 170;
			data[1].Bonus = 17;
			data[1].FirstBonus = 170;
			data[1].Price = 10;
			data[2].GetNumber = 350;
			data[2].Bonus = 35;
			data[2].FirstBonus = 350;
			data[2].Price = 20;
			data[3].GetNumber = 550;
			data[3].Bonus = 55;
			data[3].FirstBonus = 550;
			data[3].Price = 30;
			data[4].GetNumber = 1000;
			data[4].Bonus = 100;
			data[4].FirstBonus = 1000;
			data[4].Price = 50;
			for (int i = 0; i < data.length; i++) {
				// Only indexes 0 to 4 are listed for this source, matching the five entries
				// rewritten above.
				if (i >= 5)
					continue;
				CurrencyListItem item = new CurrencyListItem();
				item.id = i;
				item.bean = data[i];
				items.add(item);
			}

		} else {
			for (int i = 0; i < data.length; i++) {
				CurrencyListItem item = new CurrencyListItem();
				item.id = i;
				item.bean = data[i];
				items.add(item);
			}

		}
		// The row width is the card rectangle's width times scale. For example, a 500-wide card at
		// scale 1.4 takes 700.
		setListItems(items, uiArea[0].getIntWidth() * scale, 0, true);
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
	 * One pack row. It reads the outer list's scale, `ui`, uiArea and `mm`, and keeps only its
	 * bean and the press state of its buy button.
	 */
	class CurrencyListItem extends ListItem {
		public Currency.CurrencyBean bean;

		private float pressX, pressY;

		/**
		 * Set when a press lands on the buy button, and reset at the end of every release. It
		 * shifts the label positions and selects the pressed button frame.
		 */
		private boolean buttonPressed;

		@Override
		public void drawItem(Graphics g, float xOff, float yOff) {
			super.drawItem(g, xOff, yOff);
			if (MGC2Main.phoneType == 1) {
				// Scales about the item centre. The translation centerX * (1 - scale) cancels the
				// shift: for centerX = 100 at scale 1.4 it is -40, so the centre stays at 100. The
				// y term uses HUDHeight - centerY, so the y axis is measured from the other edge.
				transform.setToScaling(scale, scale, 1);
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0);
				g.setTransformMatrix(transform);
			}
			// The card background is drawn as a nine-patch stretched to the full card rectangle.
			// The two 110 arguments are passed to paintNinePatch.
			ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX() + xOff, uiArea[0].centerY() + yOff, uiArea[0].width, uiArea[0].height,
					110, 110);
			// Language type 2 gets a smaller name font, 24 instead of 32.
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(32);
			}

			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[1].centerX() + xOff, uiArea[1].centerY() + yOff, Graphics.HCENTER | Graphics.VCENTER,
					0xffffff);
			// The discount note appears for real-money packs under source 0, and for every pack
			// under source 29. This matches the 0.9 price factor applied below for those same
			// sources.
			if ((bean.CurrencyType == 4 && MGC2Main.instance.handler.getUserSource() == 0)
					|| MGC2Main.instance.handler.getUserSource() == 29) {
				mm.shop.getAction(24).getFrame(7).paintFrame(g, xOff, yOff);
				mm.font.setSize(22);
				// The color is set to grey only around the multi-line note and restored to white
				// right after, so later text keeps its expected color.
				g.setColor(0x444444, g.a);
				mm.font.drawStringMulti(g, "官方版本充值享受九折优惠", uiArea[4].x + xOff, uiArea[4].y + yOff - 12,
						20, uiArea[4].width - 20);
				g.setColor(0xFFFFFF, g.a);
			}
			// A bean.Type of 50 draws its icon from action 1. Any other type uses the action whose
			// index equals bean.Type. Either way, the frame is this item's list index.
			if (bean.Type == 50) {
				ui.getAction(1).frames[id].paintFrame(g, xOff, yOff);
			} else {
				ui.getAction(bean.Type).frames[id].paintFrame(g, xOff, yOff);
			}
			if (bean.CurrencyType == 4) {
				// Real-money packs show a badge keyed by bean.Id. While bonusUsed is false, frame
				// 1 is drawn. Once it is true, frame 0 and "+Bonus" are drawn, and only if Bonus
				// is positive.
				if (!mm.user.gameData.bonusUsed[bean.Id]) {
					mm.lanRes.getAction(25).getFrame(1).paintFrame(g, uiArea[7].centerX() + xOff, uiArea[7].centerY() + yOff);
				} else {
					if (bean.Bonus > 0) {
						mm.lanRes.getAction(25).getFrame(0).paintFrame(g, uiArea[7].centerX() + xOff, uiArea[7].centerY() + yOff);
						mm.whiteFont.drawString(g, "+" + bean.Bonus, uiArea[7].centerX() + xOff, uiArea[7].centerY() + yOff - 2,
								Graphics.HCENTER | Graphics.VCENTER);
					}

				}
			}

			mm.font.setSize(24);

			// Currency types 2 and 51 are bought with in-game crystals and get button action 17
			// with a purple-outlined label. Type 4 packs use the green-outlined buttons below.
			if (bean.CurrencyType == 2 || bean.CurrencyType == 51) {
				mm.button.getAction(17).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[5].centerX() + xOff, uiArea[5].centerY() + yOff);
				// The label sits 77 right of the button centre. It drops from -10 to -2 while
				// pressed, so it moves down with the pressed frame.
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + xOff + 77, uiArea[5].centerY() + yOff + (buttonPressed ? -2 : -10),
						Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xFFFFFF, 2);
			} else if (bean.CurrencyType == 4) {
				if (MGC2Main.instance.handler.getUserSource() == 22) {
					mm.button.getAction(Statics.CURRENCY_BTN_INDEX[0]).getFrame(buttonPressed ? 1 : 0).paintFrame(g, uiArea[5].centerX() + xOff,
							uiArea[5].centerY() + yOff);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + xOff + 77, uiArea[5].centerY() + yOff
							+ (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
				} else {
					// Outside source 22, the button art index comes from CURRENCY_BTN_INDEX at the
					// slot returned by Statics.getCurrencyType().
					mm.button.getAction(Statics.CURRENCY_BTN_INDEX[Statics.getCurrencyType()]).getFrame(buttonPressed ? 1 : 0)
							.paintFrame(g, uiArea[5].centerX() + xOff, uiArea[5].centerY() + yOff);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], uiArea[5].centerX() + xOff + 77, uiArea[5].centerY() + yOff
							+ (buttonPressed ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
				}


			}
			// Amount shown is GetNumber. For source 22 this is the rewritten value, for example
			// +80 on the first pack.
			mm.font.drawString(g, "+" + bean.GetNumber, uiArea[3].centerX() + xOff + 20, uiArea[3].centerY() + yOff, Graphics.HCENTER | Graphics.VCENTER,
					0x000000);

			mm.font.setSize(28);
			if (bean.CurrencyType == 4) {
				if (MGC2Main.instance.handler.getUserSource() == 22) {
					// Source 22 shows the raw bean.Price, such as 5, with no exchange step.
					mm.font.drawString(g, bean.Price + "", uiArea[5].centerX() + xOff - 20, uiArea[5].centerY() + yOff + (buttonPressed ? -2 : -8),
							Graphics.HCENTER | Graphics.VCENTER, 0x000000);
				} else {
					// Other sources show the exchanged price. For sources 0 and 29 it is then
					// multiplied by 0.9 and passed through Tool.scaleNum with 2, the same factor
					// the purchase path charges.
					double p = Statics.getExchangedPrice(bean.Price);
					if (MGC2Main.instance.handler.getUserSource() == 0
							|| MGC2Main.instance.handler.getUserSource() == 29) {
						p = Tool.scaleNum(2, p * 0.9);
					}
					mm.font.drawString(g, p + "", uiArea[5].centerX() + xOff - 20, uiArea[5].centerY() + yOff + (buttonPressed ? -2 : -8),
							Graphics.HCENTER | Graphics.VCENTER, 0x000000);
				}

			} else {
				// Non-real-money prices are shown truncated to an int. The Lan.common[3][2] suffix
				// is added only when bean.Type is 4.
				mm.font.drawString(g, (int) bean.Price + (bean.Type == 4 ? Lan.common[3][2] : ""), uiArea[5].centerX() + xOff - 20,
						uiArea[5].centerY() + yOff + (buttonPressed ? -2 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
			}

			if (MGC2Main.phoneType == 1) {
				// The default matrix is restored so that later drawing is not left scaled by this
				// item.
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float x, float y) {
			this.pressX = x;
			this.pressY = y;
			if (uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale)) {
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[2].contains((x - centerX) / scale, (y - centerY) / scale)) {
				// The tooltip text is read from Currency.datas by bean.Id, not from the bean
				// itself. The tip is shown only for language types 0 and 1.
				String name = Currency.datas.get(bean.Id).Name[Lan.TYPE];
				String desc = Currency.datas.get(bean.Id).Desc[Lan.TYPE];
				if (Lan.TYPE == 0 || Lan.TYPE == 1)
					mm.tip.setData(name, desc).setPosition(centerX + uiArea[2].centerX(), centerY + uiArea[2].centerY());
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean commit) {
			if (commit && uiArea[5].contains((x - centerX) / scale, (y - centerY) / scale) && buttonPressed) {

				// Marks the action as triggered on the manager before any dialog or order starts.
				mm.setActionTriggered();

				// Crystal-priced packs: a confirmation dialog whose callback id 10 checks the
				// user's crystals against Price before calling buyCurrency. Any other id does
				// nothing.
				if (bean.CurrencyType == 2) {
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int id) {
							if (id == 10) {
								if (mm.user.getCrystals() >= bean.Price) {
									mm.client.buyCurrency(bean);
								} else {
									ToastMessage.showToast(Lan.info[0][1]);
								}
							}
						}
					}, Lan.common[87][0].replace("{0}", "" + bean.Price).replace("{1}", bean.Name[Lan.TYPE]), Lan.common[87][1], Lan.common[87][2]);
				} else if (bean.CurrencyType == 51) {
					// Type 51 follows the same flow, but checks the family's crystal balance and
					// shows a different error toast.
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int id) {
							if (id == 10) {
								if (mm.user.getFamilyData().familyInfoBean.getCrystals() >= bean.Price) {
									mm.client.buyCurrency(bean);
								} else {
									ToastMessage.showToast(Lan.errorCode[0][2]);
								}
							}
						}
					}, Lan.common[87][0].replace("{0}", "" + bean.Price).replace("{1}", bean.Name[Lan.TYPE]), Lan.common[87][1], Lan.common[87][2]);
				} else if (bean.CurrencyType == 4) {
					// Two events are sent: a generic click, and one with the item index appended.
					// For example, the item at index 3 sends user_crystals_click3.
					MGC2Main.instance.handler.notifyEvents("user_crystals_click");
					MGC2Main.instance.handler.notifyEvents("user_crystals_click" + id);
					// payment channel chosen by the user source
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
					} else if (MGC2Main.instance.handler.getUserSource() == 13) {
						paymentType = 23;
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

					// On desktop, payment type 3 replaces whatever the source chose. The branch
					// checks below then route desktop runs to the desktop flow.
					if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
						paymentType = 3;
					}

					// Sources 1, 15, 16, 2, 18, 19 and 20 on a non-desktop platform create a
					// server order. They then hand that order number, with the SKU at
					// Statics.packageSku[bean.Id], to the handler's googlePurchase call.
					if (paymentType != 3 && (MGC2Main.instance.handler.getUserSource() == 1
							|| MGC2Main.instance.handler.getUserSource() == 15
							|| MGC2Main.instance.handler.getUserSource() == 1
							|| MGC2Main.instance.handler.getUserSource() == 16
							|| MGC2Main.instance.handler.getUserSource() == 2
							|| MGC2Main.instance.handler.getUserSource() == 18
							|| MGC2Main.instance.handler.getUserSource() == 19
							|| MGC2Main.instance.handler.getUserSource() == 20)) {
						mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

							@Override
							public void callback(Object obj) {
								// A null result means no order was created, and nothing further
								// happens.
								if (obj != null) {
									String orderNo = (String) obj;

									System.out.println("item id=" + bean.Id);
									if (MGC2Main.instance.handler.getUserSource() == 20){
										MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], orderNo);
									}else{
										MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], orderNo);
									}

								}
							}
						});
					} else if (MGC2Main.instance.handler.getUserSource() == 17) {
						// Before any payment, the account must be bound first, then the ID info
						// name must be non-empty. Each missing step queues its own binding dialog
						// instead of paying.
						if (!mm.user.gameData.account_bind) {
							MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
						} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
							MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
						} else {
							// The monthly top-up limit is checked against the exchanged price
							// times 0.9. Over the limit, a dialog shows cMonthTopup passed through
							// Tool.scaleNum with 2, and no order is made.
							if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
								TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
										+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
										"确定");
							} else {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											String orderNo = (String) obj;
											System.out.println("item id=" + bean.Id);
											if (MGC2Main.instance.handler.getUserSource() == 20){
												MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], orderNo);
											}else{
												MGC2Main.instance.handler.googlePurchase(Statics.packageSku[bean.Id], orderNo);
											}
										}
									}
								});
							}
						}

					} else if (paymentType != 3 && MGC2Main.instance.handler.getUserSource() != 0
							&& MGC2Main.instance.handler.getUserSource() != 29) {
						if (MGC2Main.instance.handler.getUserSource() == 4) {
							if (paymentType == 5) {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											// This handler call gets the order number, the SKU,
											// and the user's crystal total, VIP level, restaurant
											// level, nickname and account.
											MGC2Main.instance.handler.miPayment(orderNo, itemId, productNum, level, rsLevel, "无", roleName, account);

										}

									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 13) {
							if (paymentType == 23) {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											// The exchanged price is turned into cents and
											// truncated, so 6.0 becomes 600. Any non-null result
											// from the handler triggers a server payment check.
											int priceCents = (int) (Statics.getExchangedPrice(bean.Price, 1) * 100);
											MGC2Main.instance.handler.hwPayment(orderNo, priceCents, new Callback() {

												@Override
												public void callback(Object obj) {
													if (obj != null) {
														MGC2Client.instance.checkPayment(orderNo, 0);
													}

												}
											});
										}
									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 5) {
							if (paymentType == 6) {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											// Here the price is passed as a truncated int of the
											// exchanged price, with no cents conversion.
											int price = (int) Statics.getExchangedPrice(bean.Price, 1);
											MGC2Main.instance.handler.ucPayment(orderNo, itemId, price, new Callback() {

												@Override
												public void callback(Object obj) {
													if (obj != null) {
														MGC2Client.instance.checkPayment(orderNo, 0);
													}
												}
											});
										}

									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 6) {
							if (paymentType == 7) {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											double price = Statics.getExchangedPrice(bean.Price, 1);
											// Besides the order, this call takes the client's
											// stored user id, the user id and nickname, the pack
											// id and name, and the price in cents as a string.
											// Callback id 0 counts as success.
											MGC2Main.instance.handler.qihooPayment(mm.client.qihooUserId, orderNo, mm.user.getUserId() + "", mm.user.getNickName(), bean.Id,
													bean.Name[0], (int) (price * 100) + "", new Callback() {

														@Override
														public void callback(int id) {
															if (id == 0) {
																MGC2Client.instance.checkPayment(orderNo, 0);
															}
														}
													});
										}

									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 8) {
							if (paymentType == 8) {
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											int price = (int) Statics.getExchangedPrice(bean.Price, 1);
											// Sends the name of the last connected server and the
											// truncated price as a string. A result of 0 triggers
											// the payment check.
											MGC2Main.instance.handler.baiduPayment(orderNo, GameClientHelper.lastConnectServer.Name, price + "", new Callback() {

												@Override
												public void callback(int id) {
													if (id == 0) {
														MGC2Client.instance.checkPayment(orderNo, 0);
													}
												}
											});
										}

									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 11) {
							if (paymentType == 12) {
								double price = Statics.getExchangedPrice(bean.Price, 1);
								// This source passes the exchanged price to createOrderNo. Its
								// callback receives a CreateOrderNoResponse rather than a String,
								// and reads orderNo, spOrderNo and accessKey from it.
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final CreateOrderNoResponse rs = (CreateOrderNoResponse) obj;
											final String orderNo = rs.orderNo;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											int price = (int) Statics.getExchangedPrice(bean.Price, 1);
											// Handler methods are probed newest first: V3, then
											// V2, then the base call. Only the first one found is
											// used. The base call takes spOrderNo but not the item
											// name.
											if (MGC2Main.containsMethods("vivoPaymentV3")) {
												String itemName = Statics.packageName[0][bean.Id];
												MGC2Main.instance.handler.vivoPaymentV3(itemName, rs.orderNo, rs.spOrderNo, rs.accessKey, price, mm.user.getUserId(),
														mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", roleName, account, null, new Callback() {

															@Override
															public void callback(int result) {
																if (result == 0) {
																	MGC2Client.instance.checkPayment(orderNo, 0);
																}
															}
														});
											} else if (MGC2Main.containsMethods("vivoPaymentV2")) {
												String itemName = Statics.packageName[0][bean.Id];
												MGC2Main.instance.handler.vivoPaymentV2(itemName, rs.orderNo, rs.spOrderNo, rs.accessKey, price, mm.user.getUserId(),
														mm.user.getVipLevel(), mm.user.getRestaurantLevel(), "", roleName, account, new Callback() {

															@Override
															public void callback(int result) {
																if (result == 0) {
																	MGC2Client.instance.checkPayment(orderNo, 0);
																}
															}
														});
											} else {
												MGC2Main.instance.handler.vivoPayment(rs.spOrderNo, rs.accessKey, price, mm.user.getUserId(), mm.user.getRestaurantLevel(), "", roleName, account, new Callback() {

													@Override
													public void callback(int result) {
														if (result == 0) {
															MGC2Client.instance.checkPayment(orderNo, 0);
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
								double price = Statics.getExchangedPrice(bean.Price, 1);
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);
											String itemId = Statics.packageSku[bean.Id];
											int productNum = mm.user.getTotalCrystalsSum();
											int level = mm.user.getVipLevel();
											int rsLevel = mm.user.getRestaurantLevel();
											String roleName = mm.user.getNickName();
											String account = mm.client.account;
											int price = (int) Statics.getExchangedPrice(bean.Price, 1);
											MGC2Main.instance.handler.hwPayment(orderNo, price, new Callback() {

												@Override
												public void callback(int result) {
													if (result == 0) {
														MGC2Client.instance.checkPayment(orderNo, 0);
													}

												}
											});
										}

									}
								});
							}
						} else if (MGC2Main.instance.handler.getUserSource() == 22) {
							if (paymentType == 15) {
								// Source 22 orders at the raw bean.Price, the same unexchanged
								// value drawn on its button.
								double price = bean.Price;
								mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;

											System.out.println("item id=" + bean.Id);

											// The payment endpoint is built from the host of the
											// last connected server, on a fixed port. When no
											// server is recorded, a fixed host is used instead.
											String url = GameClientHelper.lastConnectServer != null
													? "http://" + GameClientHelper.lastConnectServer.Host + ":6002/HWGlobalPayment"
													: "http://payment.example:6002/HWGlobalPayment";
											// Passes bean.Id minus 6 as the item argument. For
											// example, a bean with Id 6 sends 0.
											MGC2Main.instance.handler.hwGlobalPayment(url, orderNo, bean.Id - 6, new Callback() {
												@Override
												public void callback(int result) {
													if (result == 0) {
														MGC2Client.instance.checkPayment(orderNo, 0);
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
							mm.client.createOrderNo(paymentType, bean.Id + "", bean.Name[0], bean.Price, new Callback() {

								@Override
								public void callback(Object obj) {
									if (obj != null) {
										final String orderNo = (String) obj;

										System.out.println("item id=" + bean.Id);
										String itemId = Statics.packageSku[bean.Id];
										String itemname = Statics.packageName[0][bean.Id];
										int productNum = mm.user.getTotalCrystalsSum();
										int level = mm.user.getVipLevel();
										int rsLevel = mm.user.getRestaurantLevel();
										String roleName = mm.user.getNickName();
										String account = mm.client.account;
										double price;
										// Source 7 sends ten times the exchanged price, so 6.0
										// becomes 60. The other sources in this group send the
										// plain exchanged price. Either way it is truncated to an
										// int string.
										if (MGC2Main.instance.handler.getUserSource() == 7) {
											price = Statics.getExchangedPrice(bean.Price, 1) * 10;
										} else {
											price = Statics.getExchangedPrice(bean.Price, 1);
										}

										MGC2Main.instance.handler.AnySdkPayment(orderNo, itemname, itemId, (int) price + "", account, roleName, new Callback() {

											@Override
											public void callback(int result, Object obj) {
												if (result == 0) {
													String transId = String.valueOf(obj);

													// On a 0 result, the SDK's transaction id and the
													// item name and price are saved to the server first.
													// The payment check is made in that save callback,
													// whatever id it reports.
													MGC2Client.instance.saveAnySdkOrderState(transId, itemname, 0, System.currentTimeMillis(), "", "", "", "", "", price, 0,
															new Callback() {

																@Override
																public void callback(int id) {
																	MGC2Client.instance.checkPayment(orderNo, 0);
																}
															});
												}
											}
										});
									}

								}
							});
						}
					} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {

						// The desktop flow runs the same binding and monthly-limit gate as source
						// 17 before creating an order.
						if (!mm.user.gameData.account_bind) {
							MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
						} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
							MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
						} else {
							if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
								TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
										+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
										"确定");
							} else {
								// Desktop orders use the exchanged price without the 0.9 factor,
								// and payment type 3.
								final double price = Statics.getExchangedPrice(bean.Price, 1);
								mm.client.createOrderNo(3, bean.Id + "", bean.Name[0], price, new Callback() {

									@Override
									public void callback(Object obj) {
										if (obj != null) {
											final String orderNo = (String) obj;
											// The handler builds an order string from the server
											// order number, the user id, the pack name used twice,
											// the price and the server host. The client then signs
											// it on the server before payment.
											final String order = MGC2Main.instance.handler.createAlipayOrder(orderNo, mm.user.getUserId() + "", bean.Name[Lan.TYPE],
													bean.Name[Lan.TYPE], price + "", GameClientHelper.lastConnectServer.Host);

											System.out.println("order=" + order);
											mm.client.signOrder(order, new Callback() {

												@Override
												public void callback(Object obj) {
													// A null signature ends the flow with an error
													// toast, before the handler's payment call.
													if (obj == null) {
														ToastMessage.showToast(Lan.errorCode[0][0]);
														return;
													}
													final String sign = obj.toString();
													System.out.println("sign=" + sign);
													MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {

														@Override
														public void callback(Object obj) {
															if (obj == null) {
																ToastMessage.showToast(Lan.payment[0][0]);
																return;
															}

															String result = obj.toString();
															// The payment result is read as &-separated
															// key=value pairs, and the quote-stripped value of
															// out_trade_no is taken. For example,
															// out_trade_no="123" gives 123. If that key never
															// appears, orderNo stays empty and is still passed
															// to checkPayment.
															String[] s = result.split("&");
															String orderNo = "";
															for (int i = 0; i < s.length; i++) {
																try {
																	String[] S = s[i].split("=");
																	if (S[0].equals("out_trade_no")) {
																		orderNo = S[1].replace("\"", "");
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
															System.out.println("支付成功，向服务器取订单[" + orderNo + "]结果");
															mm.client.checkPayment(orderNo, 0);
														}
													});
												}
											});
										}
									}
								});
							}
						}

					} else if (!mm.user.gameData.account_bind) {
						// The remaining case covers sources 0 and 29 on non-desktop platforms.
						// They pass the same binding checks and the limit check before a
						// payment-method choice dialog is shown.
						MGC2MapManager.addNotification(new BindAccountAndIDNumberDialog(mm));
					} else if (mm.user.gameData.userData.userExtraInfo.name.equals("")) {
						MGC2MapManager.addNotification(new BindIDNumberDialog(mm));
					} else {
						if (mm.user.topupExceedLimit(Statics.getExchangedPrice(bean.Price, 1) * 0.9)) {
							TextDialogMM.showTextDialog(null, 32, "尊敬的店长大人，您本月已经充值" + Tool.scaleNum(2, mm.user.gameData.cMonthTopup)
									+ "元。根据国家要求，您已超过每月充值限制。\r\n\r\n充值额度限制：\r\n\r\n不满 8 岁，无法在游戏内进行充值。\r\n满 8 岁，不满 16 岁，单次充值 ≤ 50 元 ，单月充值 ≤ 200 元\r\n满 16 岁，不满 18 岁，单次充值 ≤ 100 元 ，单月充值 ≤ 400 元。",
									"确定");
						} else {
							TextMessage.showTextDialog(new Callback() {

								@Override
								public void callback(int id) {
									if (id == 10) {
										// Orders here charge the exchanged price times 0.9, the
										// same figure the card shows for these sources.
										double price = Statics.getExchangedPrice(bean.Price, 1) * 0.9;
										mm.client.createOrderNo(1, bean.Id + "", bean.Name[0], price, new Callback() {
											@Override
											public void callback(Object obj) {
												if (obj != null) {
													String orderNo = (String) obj;
													String order = MGC2Main.instance.handler.createAlipayOrder(orderNo, mm.user.getUserId() + "",
															bean.Name[Lan.TYPE], bean.Name[Lan.TYPE], price + "", GameClientHelper.lastConnectServer.Host);

													System.out.println("order=" + order);
													mm.client.signOrder(order, new Callback() {

														@Override
														public void callback(Object obj) {
															if (obj == null) {
																ToastMessage.showToast(Lan.errorCode[0][0]);
																return;
															}
															final String sign = obj.toString();
															System.out.println("sign=" + sign);
															MGC2Main.instance.handler.makePaymentAlipay(order, sign, new Callback() {

																@Override
																public void callback(Object obj) {
																	if (obj == null) {
																		ToastMessage.showToast(Lan.payment[0][0]);
																		return;
																	}

																	String result = obj.toString();
																	String[] s = result.split("&");
																	String orderNo = "";
																	for (int i = 0; i < s.length; i++) {
																		try {
																			String[] S = s[i].split("=");
																			if (S[0].equals("out_trade_no")) {
																				orderNo = S[1].replace("\"", "");
																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																	System.out.println("支付成功，向服务器取订单[" + orderNo + "]结果");
																	mm.client.checkPayment(orderNo, 0);
																}
															});
														}
													});
												}
											}
										});
									} else if (id == 11) {
										// Callback id 11 asks the handler to create an order from
										// the user id and bean.Id. It then shows a follow-up
										// dialog where id 10 checks the order on the server and id
										// 11 opens help text.
										MGC2Main.instance.handler.createWXOrder(mm.user.getUserId(), bean.Id, new Callback() {

											@Override
											public void callback(Object obj) {
												if (obj != null) {
													final String orderId = (String) obj;
													TextMessage.showTextDialog(new Callback() {

														@Override
														public void callback(int id) {
															if (id == 11) {

																TextDialogSmall.showTextDialog(new Callback() {

																	@Override
																	public void callback(int id) {
																		if (id == 11) {
																			MGC2Main.instance.handler.openUrl("https://pay.example/");
																		}
																	}
																}, "支付失败的话请检查：\n" +
																		"1. 网络是否畅通\n" +
																		"2. 微信账号是否拥有足够的余额或者正确绑定银行卡\n" +
																		"3. 是否屏蔽了微信支付权限\n" +
																		"如果仍然有问题，请致信support@studio.example，或者加入我们的客服QQ群：10000000，我们将有专人为您处理。", "确定", "网页充值");
															} else if (id == 10) {
																mm.client.checkPayment(orderId, 0);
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
			}
			// Reset on every release, committed or not, so a later release cannot buy without a
			// fresh press on the button.
			buttonPressed = false;
		}

	}
}
