/*
 * Builds and runs a scrollable list of the storage items that
 * mm.user.gameData.getStorageItemList(38) returns, plus one extra row for seeds when the seed
 * total is positive. initData turns each item into a FortuneCatItem row and passes the rows to the
 * List base class. Each row paints its panel, name, icon, count, description and one or two
 * buttons using the shared ui and icon sprites and the uiArea rectangles. A tap that ends on the
 * same button it started on either opens a dialog or asks mm.client to use the item. Successful
 * uses call initData again so the rows match the new storage contents.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.ActivityHalloweenExchangeDialog;
import com.brivavan.restaurant.ui.dialog.ActivitySakuraExchangeDialog;
import com.brivavan.restaurant.ui.dialog.ActivitySpringExchangeDialog;
import com.brivavan.restaurant.ui.dialog.ActivitySummerExchange2017Dialog;
import com.brivavan.restaurant.ui.dialog.ActivitySummerExchangeDialog;
import com.brivavan.restaurant.ui.dialog.ActivityXmasExchangeDialog;
import com.brivavan.restaurant.ui.dialog.CombineDialog;
import com.brivavan.restaurant.ui.dialog.FriendSinglePickDialog;
import com.brivavan.restaurant.ui.dialog.MarryRequestDialog;
import com.brivavan.restaurant.ui.dialog.SelectAssistantDialog;
import com.brivavan.restaurant.ui.dialog.SelectSeedDialog;
import com.brivavan.restaurant.ui.dialog.SellFortuneCatDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class StorageFortuneCatList extends List {

	/**
	 * One row of the list. A null bean marks the seed row; otherwise bean is the storage entry
	 * whose id selects its definition, icon, button label and tap action.
	 */
	class FortuneCatItem extends ListItem {
		public StorageItem bean;
		/**
		 * Set once by initData for the seed row, and read again from gameData on every draw so the
		 * seed row shows the current total.
		 */
		public int seedSum;

		@Override
		public void drawItem(Graphics g, float offx, float offy) {
			super.drawItem(g, offx, offy);

			// On phoneType 1 the row is scaled about its centre. The translation centerX*(1-scale)
			// keeps the centre fixed: with scale 1.4 and centerX 100 the shift is -40, and
			// 100*1.4-40 gives 100 again. The Y term uses HUDHeight-centerY because that axis is
			// measured from the other edge. The default matrix is restored at the end of drawItem.
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1.0f);
				transform.setTranslation(
						(centerX) * (1.0f - scale),
						(Global.HUDHeight - centerY) * (1.0f - scale), 0);
				g.setTransformMatrix(transform);

			}
			// Seed row: it has no item definition, so the name and description come from fixed
			// entries in Lan.itemName and Lan.itemDesc.
			if (bean == null) {
				// seed entry
				seedSum = mm.user.gameData.getSeedSum();

				int animIndex = 7;
				ui.getAction(0).getFrame(0)
						.paintNinePatch(g, offx + uiArea[0].centerX(),
								offy + uiArea[0].centerY(), uiArea[0].width,
								uiArea[0].height, 110, 110);

				// The title is drawn at size 32 and shrunk only when it would overflow. A
				// 300px-wide name in a 240px area is drawn at scale 0.8.
				mm.font.setSize(32);
				float strW = mm.font.getWidth(Lan.itemName[54]);
				if (strW > uiArea[1].width) {
					float scale = uiArea[1].width / strW;
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, Lan.itemName[54],
						uiArea[1].centerX() + offx, uiArea[1].centerY() + offy,
						3, 0xffffff);

				ui.getAction(animIndex).getFrame(0).paintFrame(g, offx, offy);

				float rateScale = 0.5f;

				// The seed icon is built from three layers: a back frame, the sprite of the first
				// seed's id, and a front frame. The frames use scale 2.2222223 and the seed sprite
				// uses scale 1, each halved by rateScale. This step expects seeds to hold at least
				// one element.
				mm.staffIcon
						.getAction(1)
						.getFrame(0)
						.paintFrame(g, offx + uiArea[4].centerX(),
								offy + uiArea[4].centerY(), 0, true,
								2.2222223f * rateScale,
								2.2222223f * rateScale);

				mm.staffIcon
						.getAction(0)
						.getFrame(
								mm.user.gameData.seeds.get(0).id)
						.paintFrame(g, uiArea[4].centerX() + offx,
								uiArea[4].centerY() + offy, 1.0f * rateScale);

				mm.staffIcon
						.getAction(1)
						.getFrame(1)
						.paintFrame(g, offx + uiArea[4].centerX(),
								offy + uiArea[4].centerY(), 0, true,
								2.2222223f * rateScale,
								2.2222223f * rateScale);
				// Languages 2 and 3 use a smaller 16pt font and a 10px margin instead of 20pt and
				// 20px, which lets more text fit into the description box.
				float maxWidth = uiArea[2].width - 20f;
				if (Lan.TYPE == 2) {
					mm.font.setSize(16);
					maxWidth = uiArea[2].width - 10f;
				} else if (Lan.TYPE == 3) {
					mm.font.setSize(16);
					maxWidth = uiArea[2].width - 10f;
				} else {
					mm.font.setSize(20);
				}
				g.setColor(0x444444, g.a);
				mm.font.drawStringMulti(g, Lan.itemDesc[54],
						uiArea[2].x + 10 + offx, uiArea[2].y + offy,
						20, maxWidth, 4);
				g.setColor(0xffffff, g.a);
				mm.font.setSize(28);
				// Frame 1 of button action 8 is the pressed face. The label moves from -10 to -2
				// so it follows the face as it sinks.
				mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
						.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
				mm.font.drawBorderedStringWidth(g, Lan.mail[3][9],
						uiArea[5].centerX() + offx, uiArea[5].centerY() + offy
						+ (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);

			} else {
				// The item definition is looked up by the storage entry's id and supplies the
				// name, description, icon action and sell data.
				ItemDefBean itembean = P_FortuneCatDef.datas.get(bean.id);

				int animIndex = 7;
				ui.getAction(0)
						.getFrame(0)
						.paintNinePatch(
								g,
								offx + uiArea[0].centerX(),
								offy + uiArea[0].centerY(),
								uiArea[0].width,
								uiArea[0].height,
								110,
								110);

				mm.font.setSize(32);
				float strW = mm.font
						.getWidth(itembean.Name[Lan.TYPE]);
				if (strW > uiArea[1].width) {
					float scale = uiArea[1].width / strW;
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, itembean.Name[Lan.TYPE],
						uiArea[1].centerX() + offx, uiArea[1].centerY() + offy,
						3, 0xffffff);

				ui.getAction(animIndex).getFrame(0)
						.paintFrame(g, offx, offy);

				icon.getAction(itembean.Id).getFrame(0)
						.paintFrame(g, offx + uiArea[4].centerX(),
								offy + uiArea[4].centerY());

				ui.getAction(0).getFrame(1)
						.paintFrame(g, offx + uiArea[3].centerX(),
								offy + uiArea[3].centerY());
				// Stock count drawn over the badge frame in uiArea[3].
				mm.whiteFont.drawString(g, "" + bean.sum, offx
						+ uiArea[3].centerX(), offy + uiArea[3].centerY(),
						3, 0.8f);

				float maxWidth = uiArea[2].width - 20f;
				if (Lan.TYPE == 2) {
					mm.font.setSize(16);
					maxWidth = uiArea[2].width - 10f;
				} else if (Lan.TYPE == 3) {
					mm.font.setSize(16);
					maxWidth = uiArea[2].width - 10f;
				} else {
					mm.font.setSize(20);
				}

				// The text colour is given as a "#444444" prefix inside the string, which
				// drawStringMultiWithColor reads. The seed branch sets the colour on g instead.
				mm.font.drawStringMultiWithColor(g,
						"#444444" + itembean.Desc[Lan.TYPE], uiArea[2].x + 10 + offx,
						uiArea[2].y + offy, 20,
						maxWidth);
				
				// The main button label depends on the id. Ids 9, 10, 16, 19, 21 and 22 use
				// shop[20][4]. Ids 11, 17, 20, 23, 25 and 28 use shop[20][2]. Id 24 draws no main
				// button here. Any other id uses shop[20][3], the same label as the sell action on
				// release.
				if (bean.type == 38 && (bean.id == 9 || bean.id == 10 || bean.id == 16 || bean.id == 19
						|| bean.id == 21 || bean.id == 22)) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][4],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 11) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 17) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 20) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 24) {
					// two-button layout, drawn below
				} else if (bean.type == 38 && bean.id == 23) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 25) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				} else if (bean.type == 38 && bean.id == 28) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
					// For id 28, a countdown appears under the icon only while the antiDislike
					// time is still in the future. The remaining milliseconds are formatted as
					// days, hours, minutes and seconds.
					if (mm.user.gameData.userData.antiDislike > UserBean.getCurrTimeMM()) {
						mm.font.setSize(22);
						long ltime = mm.user.gameData.userData.antiDislike - UserBean.getCurrTimeMM();
						String time = Tool.mmToTimeDDHHMMSS(ltime);
						mm.font.drawBorderedStringWidth(g, time,
								uiArea[4].x + offx + 5, uiArea[4].bottom() + offy - 10.0f, 36,
								0x138200, 0xffffff, 2);
					}
				} else {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed ? 1 : 0]
							.paintFrame(g, uiArea[5].centerX() + offx, uiArea[5].centerY() + offy);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][3],
							uiArea[5].centerX() + offx, uiArea[5].centerY()
							+ offy + (buttonPressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				}
				// Id 24 gets two buttons, in uiArea[7] and uiArea[8], each with its own pressed
				// flag. They carry the shop[20][3] and shop[20][2] labels.
				if (bean.type == 38 && bean.id == 24) {
					mm.button.getAction(23).frames[button1Pressed ? 1 : 0]
							.paintFrame(g, uiArea[7].centerX() + offx, uiArea[7].centerY() + offy);
					mm.button.getAction(93).frames[button2Pressed ? 1 : 0]
							.paintFrame(g, uiArea[8].centerX() + offx, uiArea[8].centerY() + offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][3],
							uiArea[7].centerX() + offx, uiArea[7].centerY()
							+ offy + (button1Pressed ? -2 : -10), 3, 0x935400, 0xffffff, 2);

					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2],
							uiArea[8].centerX() + offx, uiArea[8].centerY()
							+ offy + (button2Pressed ? -2 : -10), 3, 0x138200, 0xffffff, 2);
				}
			}

			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		/**
		 * Set by pointerPressed when the press lands on the main button, and cleared at the end of
		 * every pointerReleased.
		 */
		private boolean buttonPressed;
		private float pressX;
		private float pressY;

		@Override
		public void pointerPressed(float mx, float my) {
			pressX = mx;
			pressY = my;
			if (bean != null && bean.type == 38 && bean.id == 24) {
				if (uiArea[7].contains((mx - centerX) / scale,(my - centerY) / scale)) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
				else if (uiArea[8].contains((mx - centerX) / scale,(my - centerY) / scale)) {
					button2Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}

			} else {
				if (uiArea[5].contains((mx - centerX) / scale,(my - centerY) / scale)) {
					buttonPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (uiArea[4].contains((mx - centerX) / scale,
						(my - centerY) / scale) && bean != null) {
					// Tapping the icon of a real item shows its tooltip at the icon position. The
					// seed row has no bean, so it shows none.
					mm.tip.setData(bean.type, bean.id, 1).setPosition(
							uiArea[4].centerX() + centerX,
							uiArea[4].centerY() + centerY);
				}
			}
		}

		@Override
		public void pointerReleased(float mx, float my, boolean actionPerformed) {
			
			if (actionPerformed
					&& uiArea[7].contains((mx - centerX) / scale,
							(my - centerY) / scale) && button1Pressed) {
				// Opens the sell dialog. Code 10 from the dialog means confirm: useItem is then
				// sent with the amount chosen in the dialog, and a reply of 0 rebuilds the list.
				ItemDefBean ibean = P_FortuneCatDef.datas.get(bean.id);
				String price = ibean.SellPrice
						+ Lan.itemName[ibean.SellCurrencyType];
				final SellFortuneCatDialog dialog = new SellFortuneCatDialog(
						mm);
				dialog.setData(ibean, bean.sum, true);
				dialog.setCallback(new Callback() {
					@Override
					public void callback(int code) {
						if (code == 10) {
							mm.client.useItem(bean.type, bean.id, dialog.sum,
									-1L, new Callback() {
										@Override
										public void callback(int code) {
											if (code == 0) {
												initData();
											}

										}
									});
						}
					}
				});
				MGC2MapManager.addNotification(dialog);
			} else if (actionPerformed
					&& uiArea[8].contains((mx - centerX) / scale,
							(my - centerY) / scale) && button2Pressed) {
				// The second button sends requestDivorce only after the text dialog answers with
				// code 10.
				if (bean.id == 24) {
					Callback callback = new Callback() {
						@Override
						public void callback(int code) {
							if (code == 10) {
								mm.client.requestDivorce();
							}
						}
					};
					TextMessage.showTextDialog(callback,
							Lan.marry[3][0],
							Lan.marry[3][1],
							Lan.marry[3][2]);
				}
			} else if (actionPerformed
					&& uiArea[5].contains((mx - centerX) / scale,(my - centerY) / scale) && buttonPressed) {
				// Main button: the seed row opens seed selection, and other rows dispatch on the
				// item id.
				mm.setActionTriggered();
				if (bean == null) {
					SelectSeedDialog dialog = new SelectSeedDialog(mm, null);
					MGC2MapManager.addNotification(dialog);
				} else if (bean.type == 38 && (bean.id == 9 || bean.id == 10 || bean.id == 16 || bean.id == 19
						|| bean.id == 21 || bean.id == 22 || bean.id == 23 || bean.id == 24)) {
					if (bean.id == 9) {
						ActivitySakuraExchangeDialog dialog = new ActivitySakuraExchangeDialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 10) {
						ActivitySummerExchangeDialog dialog = new ActivitySummerExchangeDialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 16) {
						ActivityHalloweenExchangeDialog dialog = new ActivityHalloweenExchangeDialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 19) {
						ActivityXmasExchangeDialog dialog = new ActivityXmasExchangeDialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 21) {
						ActivitySpringExchangeDialog dialog = new ActivitySpringExchangeDialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 22) {
						ActivitySummerExchange2017Dialog dialog = new ActivitySummerExchange2017Dialog(
								mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.id == 23) {
						final FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
						java.util.ArrayList<UserInfoBean> infos = new java.util.ArrayList<UserInfoBean>();
						// only followed users with enough friendship can be picked
						for (int i = 0; i < mm.user.follow.size(); i++) {
							UserInfoBean t = mm.user.follow.get(i);
							if (t.getUserInfo().friendship >= 1000) {
								infos.add(t);
							}
						}
						dialog.setFriendList(infos);
						MGC2MapManager.addNotification(dialog);
						dialog.setCallback(new Callback() {
							@Override
							public void callback(Object obj) {
								// The picker closes first, then a request dialog opens for the
								// chosen user.
								dialog.hide(true);
								UserInfoBean info = (UserInfoBean) obj;
								MarryRequestDialog dialog = new MarryRequestDialog(
										mm);
								dialog.setUserInfoBean(info);
									MGC2MapManager
									.addNotification(dialog);
							}
						});
					}
				} else if (bean.type == 38 && bean.id == 17) {
					// The list is rebuilt whatever code the assistant dialog returns.
					SelectAssistantDialog dialog = new SelectAssistantDialog(
							mm, false);
					dialog.setCallback(new Callback() {

						@Override
						public void callback(int code) {
							initData();
						}
					});

					MGC2MapManager.addNotification(dialog);

				} else if (bean.type == 38 && bean.id == 20) {
					CombineDialog dialog = new CombineDialog(mm);
					MGC2MapManager.addNotification(dialog);

				} else if (bean.type == 38 && bean.id == 11) {
					// Ids 11, 25 and 28 are used one at a time straight away, with no dialog. A
					// reply of 0 rebuilds the list.
					mm.client.useItem(bean.type, bean.id, 1, -1L,
							new Callback() {
								@Override
								public void callback(int code) {
									if (code == 0) {

										initData();
									}

								}
							});
				} else if (bean.type == 38 && bean.id == 25) {
					mm.client.useItem(bean.type, bean.id, 1, -1L,
							new Callback() {
								@Override
								public void callback(int code) {
									if (code == 0) {
										initData();
										// After id 25 is used, the state is set to 0 and the
										// friends dialog opens on its detective tab.
										mm.setState(0);
										mm.friendsDialog.setVisible(true);
										mm.friendsDialog.friendsTab
												.setCurrTab(mm.friendsDialog
														.getDetectiveTab());

									}

								}
							});
				} else if (bean.type == 38 && bean.id == 28) {
					mm.client.useItem(bean.type, bean.id, 1, -1L,
							new Callback() {
								@Override
								public void callback(int code) {
									if (code == 0) {
										initData();
									}

								}
							});
				} else {
					// Any id not matched above falls through to the sell dialog, the same flow as
					// the id 24 first button.
					ItemDefBean ibean = P_FortuneCatDef.datas.get(bean.id);
					String price = ibean.SellPrice
							+ Lan.itemName[ibean.SellCurrencyType];
					final SellFortuneCatDialog dialog = new SellFortuneCatDialog(
							mm);
					dialog.setData(ibean, bean.sum, true);
					dialog.setCallback(new Callback() {
						@Override
						public void callback(int code) {
							if (code == 10) {
								mm.client.useItem(bean.type, bean.id,
										dialog.sum, -1L, new Callback() {
											@Override
											public void callback(int code) {
												if (code == 0) {
													initData();
												}

											}
										});
							}
						}
					});
					MGC2MapManager.addNotification(dialog);

				}
			}
			// All three flags are cleared on every release, whether or not an action ran, so a
			// later release cannot act on an old press.
			buttonPressed = false;
			button1Pressed = false;
			button2Pressed = false;
		}

		private boolean button1Pressed;
		private boolean button2Pressed;
	}

	/**
	 * Row sprites shared by every item: ui holds the panels and buttons, and icon holds one action
	 * per item definition Id.
	 */
	public Playerr ui;
	public Playerr icon;
	public MGC2MapManager mm;

	public StorageFortuneCatList(MGC2MapManager mm, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		// uiArea comes from the collision areas of ui action 7, frame 0. Indices 0 to 8 are the
		// panel, name, description, count badge, icon, main button and the two id 24 buttons. It
		// must be set before initData, which reads uiArea[0] for the row width.
		this.ui = new Playerr(Sys.spriteRoot + "UI_Item", true, true);
		this.icon = new Playerr(Sys.spriteRoot + "Icon_Cat", true, true);
		uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
		initData();
	}

	/**
	 * Shared by all rows through the outer instance. It is 1.0 by default and is set to 1.4 by
	 * initData on phoneType 1.
	 */
	public float scale = 1.0f;

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void initData() {
		// The base list is emptied before the rows are rebuilt. Each row's id is its index in the
		// new list, and the seed row comes last.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}

		ArrayList<FortuneCatItem> list = new ArrayList<FortuneCatItem>();
		ArrayList<StorageItem> cats = mm.user.gameData
				.getStorageItemList(38);

		for (int i = 0; i < cats.size(); i++) {
			FortuneCatItem fci = new FortuneCatItem();
			fci.id = i;
			fci.bean = cats.get(i);
			list.add(fci);
		}
		int seedSum = mm.user.gameData.getSeedSum();

		// extra entry without a bean for the seeds
		if (seedSum > 0) {
			FortuneCatItem fci = new FortuneCatItem();
			fci.id = list.size();
			fci.bean = null;
			fci.seedSum = seedSum;
			list.add(fci);
		}

		// Row width is the panel width times scale; a 400px panel gives 560 on phoneType 1.
		float maxWidth = uiArea[0].getIntWidth() * scale;
		super.setListItems(list, maxWidth, 0, true);
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// With no rows at all (no items and no seeds), a placeholder frame is drawn at the centre
		// of the list bounds.
		if (items.size() == 0) {
			mm.lanRes.getAction(28).getFrame(0)
					.paintFrame(g, bounds.centerX(), bounds.centerY());
		}
	}

	@Override
	public void clear() {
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

}
