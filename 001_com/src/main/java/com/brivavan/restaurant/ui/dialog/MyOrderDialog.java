/*
 * Shows a two-tab order panel for dish and item trade orders and forwards taps to the game client.
 * Tab 0 lists the player's own orders, where they can publish new ones, collect filled ones one by
 * one or all at once, or take back stale open ones. Tab 1 lists every order, filtered by a
 * vertical dish-type tab, where the player can fill other players' open orders from their own
 * stock. Both lists load through asynchronous client callbacks and are throttled by the shared
 * last-load timestamps. Presses only set flags, and a release acts only if its flag is set. The
 * active tab (tab.currTab0) decides which list, buttons and labels are drawn and which receive
 * input.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.DishOrderBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishOrderLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.A_DishSupplyLimitDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.VTab;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class MyOrderDialog extends Notification {

	/**
	 * Shared by both row types: true draws the price rate as a percentage, false as a per-unit
	 * difference. It is toggled on tab 1 through area 27 and saved under the preference key
	 * "show_precent", with a default of true.
	 */
	public static boolean showPercent = false;
	public Playerr anim;
	/**
	 * uiArea is the dialog layout from action 55, frame 2: 1 is the tab strip, 2 is close, 5 is
	 * the list, 9 and 26 are the expand buttons, and 10 is publish or refresh. Indexes 27 to 31
	 * are used only behind length checks.
	 */
	public CollisionArea[] uiArea, itemArea;
	private boolean closePressed;
	/**
	 * Set when a press starts inside the active list, so drags and the release go to that list and
	 * not to the dialog buttons.
	 */
	private boolean listPressed = false;
	private boolean publishOrRefreshPressed;

	public MyOrderList list;
	public AllOrderList list2;
	private PublishOrderDialog publishDialog;

	public HTab tab;
	public VTab typeVTab;

	public MGC2MapManager mm;

	private boolean obtainAllPressed;
	public int selectedDishType;
	/**
	 * Counts obtain requests that are still unanswered during "obtain all". It is volatile because
	 * a waiter thread polls it while client callbacks change it under the dialog lock.
	 */
	private volatile int returned = 0;
	private boolean levelUpPressed;
	/**
	 * Millisecond timestamps of the last requested load. They start at 0, so the first initData of
	 * each list always loads.
	 */
	public long lastLoadMyOrderTime;
	public long lastLoadAllOrderTime;
	/**
	 * Minimum gap of 10 000 ms between loads of all orders. The same value drives the countdown on
	 * the refresh button.
	 */
	public static long loadAllInteval = 10 * 1000l;
	private boolean helpPressed;
	/**
	 * Switching to tab 1 calls list2.initData only the first time. After that, reloads come from
	 * setVisible or the refresh button.
	 */
	private boolean refreshed;
	private long pressTime;

	/**
	 * Builds the layout from the UI_Dialog sprite and creates both lists. It registers the publish
	 * dialog with the map manager but keeps it hidden until the publish button is released.
	 */
	public MyOrderDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(55).getFrame(2).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		list = new MyOrderList(mm, uiArea[5]);
		// Layouts with more than 30 areas give the all-orders list its own area 30. Otherwise both
		// lists share area 5, and pointerPressed uses the same choice.
		if (uiArea.length > 30) {
			list2 = new AllOrderList(mm, uiArea[30]);
		} else {
			list2 = new AllOrderList(mm, uiArea[5]);
		}
		appear = bigPanel;
		list.initData();
		publishDialog = new PublishOrderDialog(mm);
		mm.addNotification(publishDialog);
		publishDialog.setVisible(false);

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.storage[24], null);
		tab.showAllTabContent(true);
		// On a tab change, the newly shown list is scrolled to the top and then reloaded. Its own
		// throttle may turn that reload into a no-op.
		tab.setOnChanged(new Callback() {

			@Override
			public void callback(int arg0) {
				System.out.println("tab=" + arg0);
				if (arg0 == 0) {
					list.setListPos(0);
				} else {
					list2.setListPos(0);
				}
				if (arg0 == 0) {
					list.initData();
				} else {
					if (arg0 == 1 && refreshed == false) {
						refreshed = true;
						list2.initData();

					}
				}
			}
		});

		// The type tabs take the reformed collision areas 11 to 18 of the same frame, positioned
		// relative to the half-screen size.
		typeVTab = new VTab(mm, anim.getAction(55).getFrame(2).getReformedCollisionAreas(11, 18, Global.halfScrW, Global.halfScrH));
		typeVTab.setStyle(6);
		typeVTab.setContent(Lan.storage[25], anim.getAction(56));
		// Language type 2 gets a wider expansion (240) and a smaller title (24) than the others
		// (200 and 26).
		if (Lan.TYPE == 2) {
			typeVTab.expandSize = 240;
			typeVTab.setTitleSize(24);
		} else {
			typeVTab.expandSize = 200;
			typeVTab.setTitleSize(26);
		}
		// Maps a tab index to a type code: 0→1, 1→3, 2→5, 3→4, 4→2, 5→6, 6→7, 7→42. Codes up to 7
		// are compared with a menu FoodType, and 42 selects item orders. Any other index keeps the
		// previous selectedDishType.
		typeVTab.setOnChanged(new Callback() {

			@Override
			public void callback(int data) {
				if (data == 0) {
					selectedDishType = 1;
				} else if (data == 1) {
					selectedDishType = 3;
				} else if (data == 2) {
					selectedDishType = 5;
				} else if (data == 3) {
					selectedDishType = 4;
				} else if (data == 4) {
					selectedDishType = 2;
				} else if (data == 5) {
					selectedDishType = 6;
				} else if (data == 6) {
					selectedDishType = 7;
				} else if (data == 7) {
					selectedDishType = 42;
				}
				list2.showDataByType(selectedDishType);
				list2.setListPos(0);
			}
		});

		showPercent = MGC2Main.getPreferences().getBoolean("show_precent", true);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			list.initData();
			list2.initData();
		}
	}

	@Override
	public void paint(Graphics g, float mx, float my) {
		super.paint(g, mx, my);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		tab.paint(g, mx, my);

		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1f);

		if (tab.currTab0 == 0) {
			// The help panel and button exist only in layouts with at least 30 areas.
			if (uiArea.length > 29) {
				anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[28]);
				anim.getAction(1).getFrame(126).paintFrame(g, uiArea[29], helpPressed ? 0.9f : 1f);
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.storage[27][16], uiArea[28].centerX(), uiArea[28].centerY(), 3, 0xffffff);
			}

			list.paint(g, mx, my);
			mm.shop.getAction(22).getFrame(0).paintFrame(g, uiArea[8]);
			mm.shop.getAction(22).getFrame(1).paintFrame(g, uiArea[9], levelUpPressed ? 0.9f : 1f);

			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][5], uiArea[6].x, uiArea[6].centerY(), 6, 0x444444);

			// While ordering is disabled, the publish slot shows the unlock button and its label
			// instead.
			if (mm.user.gameData.enableOrder) {
				mm.button.getAction(10).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][0], uiArea[10].centerX(), uiArea[10].centerY() + (publishOrRefreshPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
				if (uiArea.length > 27) {
					mm.button.getAction(11).getFrame(obtainAllPressed ? 1 : 0).paintFrame(g, uiArea[27]);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.contract[2][2], uiArea[27].centerX(), uiArea[27].centerY() + (obtainAllPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
				}
			} else {
				mm.button.getAction(11).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][19], uiArea[10].centerX(), uiArea[10].centerY() + (publishOrRefreshPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
			}

			mm.font.setSize(26);
			// Shows the daily orders left against the current maximum, for example "3/10".
			mm.font.drawString(g, mm.user.gameData.dailyOrderRemain + "/" + mm.user.gameData.getMaxOrderSum(), uiArea[8].centerX(), uiArea[8].centerY(), 3, 0xffffff);

			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][12], uiArea[19].centerX(), uiArea[19].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][13], uiArea[20].centerX(), uiArea[20].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][14], uiArea[21].centerX() - 30, uiArea[21].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][15], uiArea[23].centerX(), uiArea[23].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][16], uiArea[24].centerX(), uiArea[24].centerY(), 3, 0x444444);

		} else if (tab.currTab0 == 1) {
			typeVTab.paint(g, mx, my);
			list2.paint(g, mx, my);

			mm.shop.getAction(22).getFrame(0).paintNinePatch(g, uiArea[25]);
			mm.shop.getAction(22).getFrame(1).paintFrame(g, uiArea[26], levelUpPressed ? 0.9f : 1f);

			if (uiArea.length > 27) {
				// Frame 45 or 44 shows the checkbox ticked or unticked, depending on showPercent.
				anim.getAction(1).getFrame(showPercent ? 45 : 44).paintFrame(g, uiArea[27].x + 60, uiArea[27].centerY());
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.storage[26][20], uiArea[27].x + 120, uiArea[27].centerY(), 6, 0x444444);
			}

			if (mm.user.gameData.enableSupply) {
				// Within loadAllInteval of the last load, the refresh button uses the greyed
				// action 46 and a countdown label.
				if (System.currentTimeMillis() - lastLoadAllOrderTime < loadAllInteval) {

					mm.button.getAction(46).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				} else {
					mm.button.getAction(10).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				}
				mm.font.setSize(28);
				// For example, 3 500 ms after a load it shows (10 000 + 1 000 − 3 500) / 1 000 = 7
				// after integer division. The extra 1 000 makes the count round up.
				if (System.currentTimeMillis() - lastLoadAllOrderTime < loadAllInteval) {
					// remaining seconds until the next refresh is allowed
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][8] + "(" + (loadAllInteval + 1000 - (System.currentTimeMillis() - lastLoadAllOrderTime)) / 1000 + ")", uiArea[10].centerX(), uiArea[10].centerY() + (publishOrRefreshPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][8], uiArea[10].centerX(), uiArea[10].centerY() + (publishOrRefreshPressed ? -5 : -8), 3, 0x138200, 0xffffff, 2);
				}
			} else {
				mm.button.getAction(11).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][19], uiArea[10].centerX(), uiArea[10].centerY() + (publishOrRefreshPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
			}

			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][7], uiArea[6].x, uiArea[6].centerY(), 6, 0x444444);

			mm.font.setSize(26);
			mm.font.drawString(g, mm.user.gameData.dailySupplyRemain + "/" + mm.user.gameData.getMaxSupplySum(), uiArea[25].centerX(), uiArea[25].centerY(), 3, 0xffffff);

			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][12], uiArea[19].centerX(), uiArea[19].centerY() - 70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][13], uiArea[20].centerX(), uiArea[20].centerY() - 70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][14], uiArea[21].centerX() - 30, uiArea[21].centerY() - 70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][15], uiArea[23].centerX(), uiArea[23].centerY() - 70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][16], uiArea[24].centerX(), uiArea[24].centerY() - 70, 3, 0x444444);

		}

		// Resets the colour and transform so that painters drawn later start from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// Releases the sprite and both lists and drops the references.
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		if (list != null) {
			list.clear();
			list = null;
		}

		if (list2 != null) {
			list2.clear();
			list2 = null;
		}
	}

	@Override
	public boolean pointerPressed(float mx, float my) {
		if (uiArea[1].contains(mx, my)) {
			tab.pointerPressed(mx, my);
		} else if (uiArea[2].contains(mx, my)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea.length > 27 && uiArea[27].contains(mx, my)) {
			if (tab.currTab0 == 0) {
				obtainAllPressed = true;
				SoundPlayer.play("btn_close");
			}
		} else if (tab.currTab0 == 0 && uiArea[5].contains(mx, my)) {
			list.pointerPressed(mx, my);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && (uiArea.length > 30 ? uiArea[30] : uiArea[5]).contains(mx, my)) {
			list2.pointerPressed(mx, my);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea.length > 29 && uiArea[29].contains(mx, my)) {
			helpPressed = true;
		} else if (tab.currTab0 == 0 && uiArea[9].contains(mx, my)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && uiArea[26].contains(mx, my)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[10].contains(mx, my)) {
			// When the feature is off, the same button opens an explanation dialog instead.
			// Choosing result 10 prompts for a code of up to 8 characters, which is sent through
			// activeOrder: (true, false) for orders and (false, true) for supply.
			if (tab.currTab0 == 0) {
				if (mm.user.gameData.enableOrder) {
					publishOrRefreshPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int arg0) {
							if (arg0 == 10) {
								input(Lan.storage[31][0], "", 8, new Callback() {

									@Override
									public void callback(Object data) {
										String number = (String) data;
										mm.client.activeOrder(number, true, false);
									}
								});
							}
						}
					}, Lan.storage[27][11], Lan.common[1][0], Lan.common[1][1]);
					SoundPlayer.play("dont_allow");
				}
			} else {
				if (mm.user.gameData.enableSupply) {
					publishOrRefreshPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					// The unlock level comes from the server values, with 50 as the default, and
					// is put into the message in place of "{0}".
					int level = MGC2Client.serverValues.getIntValue("enable_supply_level", 50);
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int arg0) {
							if (arg0 == 10) {
								input(Lan.storage[31][0], "", 8, new Callback() {

									@Override
									public void callback(Object data) {
										String number = (String) data;
										mm.client.activeOrder(number, false, true);
									}
								});
							}
						}
					}, Lan.storage[27][12].replace("{0}", "" + level), Lan.common[1][0], Lan.common[1][1]);
					SoundPlayer.play("dont_allow");
				}
			}

		} else if (uiArea.length > 31 && uiArea[31].contains(mx, my)) {
			typeVTab.pointerPressed(mx, my);
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(mx, my);
	}

	@Override
	public boolean pointerReleased(float mx, float my) {
		if (uiArea[1].contains(mx, my)) {
			tab.pointerReleased(mx, my);
		} else if (uiArea[2].contains(mx, my) && closePressed) {
			hide(false);
			mm.resume();
		} else if (uiArea.length > 29 && uiArea[29].contains(mx, my) && helpPressed) {
			// The help text gets the VIP level from the server values, with "7" as the default.
			TextDialogSmall.showTextDialog(new Callback(), Lan.storage[27][17].replace("{0}", MGC2Client.serverValues.getStringValue("enable_order_vip_level", "7")), Lan.common[1][0]);
		} else if (uiArea.length > 27 && uiArea[27].contains(mx, my)) {
			// Requests start only if at least one of the loaded beans is filled. Otherwise the
			// release does nothing.
			if (tab.currTab0 == 0 && obtainAllPressed) {
				boolean flag = false;
				for (int i = 0; i < list.beans.size(); i++) {
					if (list.beans.get(i).status == DishOrderBean.STATUS_FILLED) {
						flag = true;
						break;
					}
				}
				if (flag) {
					// The counter is reset and then raised once per filled bean before its request
					// is sent. Each reply adds its rewards to the shared list and lowers the
					// counter under the same lock.
					returned = 0;
					mm.client.showConnectDialog(Lan.connecting[7], 0L, 5000L, true);
					final ArrayList rewards = new ArrayList();
					for (int i = 0; i < list.beans.size(); i++) {
						final DishOrderBean bean = list.beans.get(i);
						if (bean.status == DishOrderBean.STATUS_FILLED) {
							synchronized (MyOrderDialog.this) {
								returned++;
							}
							mm.client.obtainDishOrder(bean.id, false, new Callback() {

								@Override
								public void callback(Object data) {
									synchronized (MyOrderDialog.this) {
										rewards.addAll((ArrayList) data);
										returned--;
									}
								}
							});
						}
					}
					// waits until every obtain request has answered or the connect dialog timeout
					// has passed, then shows the collected rewards on the render thread
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The waiter polls every 100 ms for up to 5 000 ms, the same time as
							// the connect dialog. Late replies are therefore not included in the
							// reward dialog.
							long deadline = System.currentTimeMillis() + 5000L;
							while (returned > 0 && System.currentTimeMillis() < deadline) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// The UI changes go through Gdx.app.postRunnable so that they run on
							// the render thread. list.refresh reloads the own orders regardless of
							// the 10 s throttle.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									mm.client.hideConnectDialog();
									RewardDialog d = new RewardDialog(mm);
									d.setData(rewards);
									mm.addNotification(d);
									list.refresh();
								}
							});
						}
					}).start();
				}
			} else if (tab.currTab0 == 1) {
				// Flips the display mode for both lists at once and flushes the preference
				// straight away so that it survives a restart.
				showPercent = !showPercent;
				MGC2Main.getPreferences().putBoolean("show_precent", showPercent);
				MGC2Main.getPreferences().flush();
			}
		} else if (uiArea[9].contains(mx, my) && levelUpPressed) {
			if (tab.currTab0 == 0) {
				showOrderExpandDialogWhenNotEnough();
			}
		} else if (uiArea[26].contains(mx, my) && levelUpPressed) {
			if (tab.currTab0 == 1) {
				showSupplyExpandDialogWhenNotEnough();
			}
		} else if (uiArea[10].contains(mx, my) && publishOrRefreshPressed) {
			if (tab.currTab0 == 0) {
				// Publishing is allowed while dailyOrderRemain is above zero.
				if (mm.user.gameData.dailyOrderRemain > 0) {
					publishDialog.setVisible(true);
					mm.addNotification(publishDialog);
				} else {
					ToastMessage.showToast(Lan.storage[27][0]);
				}
			} else {
				// Refresh simply calls initData, so a tap inside loadAllInteval sends nothing,
				// matching the greyed button.
				list2.initData();
			}
		}

		// The list gets its release after the button logic, and only if the press began inside it.
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerReleased(mx, my);
			} else if (tab.currTab0 == 1) {
				list2.pointerReleased(mx, my);
			}
		}

		// Pressed flags are reset after every release.
		closePressed = false;
		levelUpPressed = false;
		helpPressed = false;
		listPressed = false;
		publishOrRefreshPressed = false;
		obtainAllPressed = false;
		return super.pointerReleased(mx, my);
	}

	@Override
	public boolean pointerDragged(float mx, float my) {
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerDragged(mx, my);
			} else if (tab.currTab0 == 1) {
				list2.pointerDragged(mx, my);
			}
		}
		return true;
	}

	/**
	 * The next order level is order1Level + 1. If that index is past the limit table, for example
	 * level 4 with 5 rows (4 + 1 >= 5), a "maximum reached" toast is shown. Otherwise a dialog
	 * shows the current and next maximum and the crystal cost. Result 10 checks the crystals
	 * against that row's Expend before sending the request.
	 */
	public void showOrderExpandDialogWhenNotEnough() {
		if ((mm.user.gameData.order1Level + 1) >= A_DishOrderLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
		} else {
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int data) {
					if (data == 10) {
						if (mm.user.getCrystals() < A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend) {
							ToastMessage.showToast(Lan.info[0][1]);
						} else {
							expandOrderLimit(0);
						}
					}
				}
			}, Lan.storage[28][0].replace("{0}", "" + mm.user.gameData.getMaxOrderSum()).replace("{1}", "" + mm.user.gameData.getNextMaxOrderSum()).replace("{2}", "" + A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend), Lan.storage[28][1], Lan.storage[28][2]);
		}
	}

	/**
	 * Works like the order expansion, but on the supply limit table, paid in coins, and sends type
	 * 1.
	 */
	public void showSupplyExpandDialogWhenNotEnough() {
		if ((mm.user.gameData.supplyLevel + 1) >= A_DishSupplyLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
		} else {
			TextMessage.showTextDialog(new Callback() {
				@Override
				public void callback(int data) {
					if (data == 10) {
						if (mm.user.getCoins() < A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend) {
							ToastMessage.showToast(Lan.info[0][0]);
						} else {
							expandOrderLimit(1);
						}
					}
				}
			}, Lan.storage[29][0].replace("{0}", "" + mm.user.gameData.getMaxSupplySum()).replace("{1}", "" + mm.user.gameData.getNextMaxSupplySum()).replace("{2}", "" + A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend), Lan.storage[29][1], Lan.storage[29][2]);
		}
	}

	/**
	 * Callers pass 0 for the order limit and 1 for the supply limit.
	 */
	public void expandOrderLimit(int type) {
		mm.client.expandOrderLimit(type);
	}

	/**
	 * Shows the platform text input. Text longer than limit gets a toast and is reported as
	 * callback(int) with 1. Accepted text goes to callback(Object) as a String.
	 */
	public void input(String message, String defInput, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(message, defInput, new Callback() {

			@Override
			public void callback(Object data) {
				String t = data.toString();

				if (t.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", "" + limit));
					callback.callback(1);
				} else {
					callback.callback(t);
				}
			}
		});
	}

	/**
	 * The player's own orders. beans holds the last list from the server and is scanned by "obtain
	 * all".
	 */
	public class MyOrderList extends List {
		public ArrayList<DishOrderBean> beans = new ArrayList<DishOrderBean>();
		public MGC2MapManager mm;

		public MyOrderList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;

			// Takes the row layout from action 55, frame 3: itemArea[0] gives the row height, and
			// areas 1 to 6 hold the icon, count, price, crystal icon, crystal count and action
			// button.
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(55).getFrame(3).getCollisionAreas();

		}

		/**
		 * Empties the rows first, then rebuilds them from the server reply, replacing beans. It
		 * has no throttle of its own.
		 */
		public void refresh() {
			super.clear();
			mm.client.getMyDishOrder(new Callback() {

				@Override
				public void callback(Object data) {
					beans = (ArrayList<DishOrderBean>) data;
					for (int i = 0; i < beans.size(); i++) {
						DishOrderBean bean = beans.get(i);
						MyDishOrderItem item = new MyDishOrderItem();
						item.bean = bean;
						items.add(item);
					}
					setListItems(items, itemArea[0].getIntHeight(), 1, true);
				}
			});
		}

		@Override
		public void initData() {
			if (lastLoadMyOrderTime + 10 * 1000 < System.currentTimeMillis()) {

				lastLoadMyOrderTime = System.currentTimeMillis();
				refresh();
			}
		}

		@Override
		public void remove(int id) {
			if (items.size() > id) {
				items.remove(id);
				setListItems(items, itemArea[0].getIntHeight(), 1, true);
			}
		}

		public void appendData(DishOrderBean bean) {
			MyDishOrderItem item = new MyDishOrderItem();
			item.bean = bean;
			add(item);
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * One row of the own-orders list. Its action button takes an open order back or collects a
		 * filled one.
		 */
		class MyDishOrderItem extends ListItem {
			public boolean retrievePressed;
			private float pressX, pressY;

			public DishOrderBean bean;
			private boolean retrieveOrderPressed;

			@Override
			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);
				anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX() + dx, itemArea[0].centerY() + dy, itemArea[0].width, itemArea[0].height);
				mm.user.drawIcon(g, bean.obj_type, bean.obj_id, itemArea[1].centerX() + dx, itemArea[1].centerY() + dy, 0.75f);

				mm.font.setSize(24);
				mm.font.drawString(g, "×" + bean.obj_sum, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy, 3, 0x444444);
				mm.font.drawStringWithColor(g, "#444444" + bean.obj_price, itemArea[3].x + 110 + dx, itemArea[3].centerY() + dy, 10, 1000);

				if (showPercent) {
					// Red with "+" when pr >= 0, otherwise green. The percent form shows pr * 100
					// through Tool.scaleNum.
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Tool.scaleNum(1, bean.pr * 100) + "%#444444)", itemArea[3].x + dx + 120, itemArea[3].centerY() + dy, 6, 1000);
				} else {
					// The per-unit difference undoes the rate: with price 1200, pr 0.2 and a sum
					// of 10, the base is 1200 / 1.2 = 1000, so it shows (1200 − 1000) / 10 = +20.
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Math.round((bean.obj_price - bean.obj_price / (1 + bean.pr)) / bean.obj_sum) + "#444444)", itemArea[3].x + dx + 120, itemArea[3].centerY() + dy, 6, 1000);
				}

				if (bean.crystals > 0) {
					mm.user.drawIcon(g, 2, 0, itemArea[4].centerX() + dx, itemArea[4].centerY() + dy, 0.4f);
					mm.font.drawString(g, "×" + bean.crystals, itemArea[5].centerX() + dx, itemArea[5].centerY() + dy, 3, 0x444444);
				}

				// An open order gets the take-back button only once it is more than 30 000 ms
				// older than bean.time by the UserBean clock. A filled order gets the collect
				// button, and other rows show none.
				if (UserBean.getCurrTimeMM() - bean.time > 30000 && bean.status == DishOrderBean.STATUS_OPEN) {
					mm.button.getAction(50).getFrame(retrievePressed ? 1 : 0).paintFrame(g, itemArea[6].centerX() + dx, itemArea[6].centerY() + dy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][9], itemArea[6].centerX() + dx, itemArea[6].centerY() + dy + (retrievePressed ? -5 : -8), 3, 0x935400, 0xffffff, 2);
				} else if (bean.status == DishOrderBean.STATUS_FILLED) {
					mm.button.getAction(42).getFrame(retrievePressed ? 1 : 0).paintFrame(g, itemArea[6].centerX() + dx, itemArea[6].centerY() + dy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][18], itemArea[6].centerX() + dx, itemArea[6].centerY() + dy + (retrievePressed ? -5 : -8), 3, 0x138200, 0xffffff, 2);
				}
			}

			@Override
			public void pointerPressed(float mx, float my) {
				pressX = mx;
				pressY = my;
				// Row areas are relative to the row centre, so the pointer is shifted by
				// centerX/centerY before the hit test.
				if (itemArea[6].contains(mx - centerX, my - centerY)) {
					retrieveOrderPressed = true;
				}
			}

			@Override
			public void pointerReleased(float mx, float my, boolean inList) {
				if (itemArea[6].contains(mx - centerX, my - centerY) && retrieveOrderPressed) {
					// The age and status are checked again on release, because the order may have
					// changed since the row was drawn.
					if (UserBean.getCurrTimeMM() - bean.time > 30000 && bean.status == DishOrderBean.STATUS_OPEN) {
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int data) {
								if (data == 10) {
									mm.client.retrieveDishOrder(bean.id, new Callback() {
										@Override
										public void callback(int data) {
											// Only a result of 0 removes the row, and it is posted
											// to the render thread because the reply may arrive on
											// another thread.
											if (data == 0) {
												Gdx.app.postRunnable(new Runnable() {
													@Override
													public void run() {
														MyOrderList.this.remove(MyDishOrderItem.this.id);
													}
												});
											}
										}
									});
								}
							}
						}, Lan.storage[30][0], Lan.storage[30][1], Lan.storage[30][2]);
					} else if (bean.status == DishOrderBean.STATUS_FILLED) {
						// Collecting a single order needs no confirmation and passes true, whereas
						// "obtain all" passes false.
						mm.client.obtainDishOrder(bean.id, true, new Callback() {
							@Override
							public void callback(int data) {
								if (data == 0) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											MyOrderList.this.remove(MyDishOrderItem.this.id);
										}
									});
								}
							}
						});
					}
				}
				retrieveOrderPressed = false;
			}
		}
	}

	/**
	 * Every player's orders. orders keeps the full server list, and the rows show only the
	 * selected type.
	 */
	public class AllOrderList extends List {
		public ArrayList<DishOrderBean> orders = new ArrayList<DishOrderBean>();
		public MGC2MapManager mm;

		public AllOrderList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;

			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(55).getFrame(3).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Throttled by loadAllInteval. The rows are cleared and the timestamp is set before
			// the request, so the list stays empty until the reply arrives. A null reply leaves it
			// empty.
			if (lastLoadAllOrderTime + loadAllInteval < System.currentTimeMillis()) {
				super.clear();
				lastLoadAllOrderTime = System.currentTimeMillis();
				mm.client.refreshDishOrder(new Callback() {
					@Override
					public void callback(Object data) {
						if (data != null) {
							orders = (ArrayList<DishOrderBean>) data;
							// Repeats the type-tab mapping of the constructor so that a reload
							// keeps the current filter.
							int type = typeVTab.currTab1;
							if (type == 0) {
								selectedDishType = 1;
							} else if (type == 1) {
								selectedDishType = 3;
							} else if (type == 2) {
								selectedDishType = 5;
							} else if (type == 3) {
								selectedDishType = 4;
							} else if (type == 4) {
								selectedDishType = 2;
							} else if (type == 5) {
								selectedDishType = 6;
							} else if (type == 6) {
								selectedDishType = 7;
							} else if (type == 7) {
								selectedDishType = 42;
							}
							list2.showDataByType(selectedDishType);
							list2.setListPos(0);
						}
					}
				});
			}
		}

		public void showDataByType(int type) {
			// Type codes up to 7 keep dish orders (object type 21) whose menu FoodType equals the
			// code. Code 42 keeps orders of object type 42. Any other code leaves the list empty.
			clear();

			ArrayList beans = new ArrayList();
			if (type <= 7) {
				for (int i = 0; i < list2.orders.size(); i++) {
					DishOrderBean bean = list2.orders.get(i);
					if (bean.obj_type == 21 && MenuDef.datas.get(bean.obj_id).FoodType == type) {
						beans.add(bean);
					}
				}
			} else if (type == 42) {
				for (int i = 0; i < list2.orders.size(); i++) {
					DishOrderBean bean = list2.orders.get(i);
					if (bean.obj_type == 42) {
						beans.add(bean);
					}
				}
			}

			// order by crystals, then (for dishes) lower menu id, then price rate
			for (int i = 0; i < beans.size(); i++) {
				// Exchange sort into descending order. For dishes the key is crystals * 10000 +
				// (100 − obj_id) * 100 + pr, so crystals 1, id 5, pr 0.2 gives 19500.2 and ranks
				// above crystals 0, id 3, pr 0.5 at 9700.5. The formula is chosen by b1's type,
				// and one filter holds one type.
				for (int j = i + 1; j < beans.size(); j++) {
					DishOrderBean b1 = (DishOrderBean) beans.get(i);
					DishOrderBean b2 = (DishOrderBean) beans.get(j);
					if (b1.obj_type == 21) {
						if (b1.crystals * 10000 + (100 - b1.obj_id) * 100 + b1.pr < b2.crystals * 10000 + (100 - b2.obj_id) * 100 + b2.pr) {
							beans.set(i, b2);
							beans.set(j, b1);
						}
					} else {
						if (b1.crystals * 10000 + b1.pr < b2.crystals * 10000 + b2.pr) {
							beans.set(i, b2);
							beans.set(j, b1);
						}
					}

				}
			}

			// Rows are built in sorted order, so the row index matches the position in that order.
			for (int i = 0; i < beans.size(); i++) {
				DishOrderBean bean = (DishOrderBean) beans.get(i);
				AllDishOrderItem item = new AllDishOrderItem();
				item.bean = bean;
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntHeight(), 1, true);
		}

		@Override
		public void remove(int id) {
			if (items.size() > id) {
				items.remove(id);
				setListItems(items, itemArea[0].getIntHeight(), 1, true);
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * One row of the all-orders list. Its action button fills another player's open order.
		 */
		class AllDishOrderItem extends ListItem {
			public boolean fillPressed;
			private float pressX, pressY;

			public DishOrderBean bean;

			@Override
			public void drawItem(Graphics g, float dx, float dy) {
				super.drawItem(g, dx, dy);
				anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX() + dx, itemArea[0].centerY() + dy, itemArea[0].width, itemArea[0].height);
				// Dish stock counts the storage plus the market storage, and items count the
				// inventory. A shortfall draws the requested count in red.
				boolean hasEnough = false;
				if (bean.obj_type == 42) {
					if (mm.user.getItemSum(bean.obj_type, bean.obj_id) >= bean.obj_sum) {
						hasEnough = true;
					}
				} else if (bean.obj_type == 21) {
					if (mm.user.gameData.getStorageDishSum(bean.obj_id) + mm.user.gameData.getMarketStorageSum(bean.obj_id) >= bean.obj_sum) {
						hasEnough = true;
					}
				}
				mm.user.drawIcon(g, bean.obj_type, bean.obj_id, itemArea[1].centerX() + dx, itemArea[1].centerY() + dy, 0.75f);

				mm.font.setSize(24);
				mm.font.drawString(g, "×" + bean.obj_sum, itemArea[2].centerX() + dx, itemArea[2].centerY() + dy, 3, hasEnough ? 0x444444 : 0xff0000);
				mm.font.drawStringWithColor(g, "#444444" + bean.obj_price, itemArea[3].x + 110 + dx, itemArea[3].centerY() + dy, 10, 1000);

				if (showPercent) {
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Tool.scaleNum(1, bean.pr * 100) + "%#444444)", itemArea[3].x + dx + 120, itemArea[3].centerY() + dy, 6, 1000);
				} else {
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Math.round((bean.obj_price - bean.obj_price / (1 + bean.pr)) / bean.obj_sum) + "#444444)", itemArea[3].x + dx + 120, itemArea[3].centerY() + dy, 6, 1000);
				}

				if (bean.crystals > 0) {
					mm.user.drawIcon(g, 2, 0, itemArea[4].centerX() + dx, itemArea[4].centerY() + dy, 0.4f);
					mm.font.drawString(g, "×" + bean.crystals, itemArea[5].centerX() + dx, itemArea[5].centerY() + dy, 3, 0x444444);
				}

				// Filled orders show a status text. Open orders of other players show the fill
				// button, and the player's own open orders show nothing.
				if (bean.status == DishOrderBean.STATUS_FILLED) {
					mm.font.drawString(g, Lan.storage[26][11], itemArea[6].centerX() + dx, itemArea[6].centerY() + dy, 3, 0x444444);
				} else {
					if (bean.status == DishOrderBean.STATUS_OPEN && bean.user_id != mm.user.getUserId()) {
						mm.button.getAction(42).getFrame(fillPressed ? 1 : 0).paintFrame(g, itemArea[6].centerX() + dx, itemArea[6].centerY() + dy);
						mm.font.setSize(28);
						mm.font.drawBorderedStringWidth(g, Lan.storage[26][10], itemArea[6].centerX() + dx, itemArea[6].centerY() + dy + (fillPressed ? -5 : -8), 3, 0x138200, 0xffffff, 2);
					}
				}
			}

			@Override
			public void pointerPressed(float mx, float my) {
				pressX = mx;
				pressY = my;
				// Only open orders of other users draw a fill button, and only they set fillPressed.
				if (itemArea[6].contains(mx - centerX, my - centerY)) {
					if (bean.status == DishOrderBean.STATUS_OPEN && bean.user_id != mm.user.getUserId()) {
						fillPressed = true;
						SoundPlayer.play("btn_bubble2");
					}
				}
			}

			@Override
			public void pointerReleased(float mx, float my, boolean inList) {
				// The checks run in this order: supply unlocked, daily supply left at least
				// obj_sum (for example, 8 left against 10 gives a toast), then enough stock. Only
				// then is fillDishOrder sent, and a result of 0 removes the row on the render
				// thread.
				if (itemArea[6].contains(mx - centerX, my - centerY) && fillPressed) {
					if (!mm.user.gameData.enableSupply) {
						ToastMessage.showToast(Lan.storage[27][12].replace("{0}", "" + MGC2Client.serverValues.getIntValue("enable_supply_level", 50)));
					} else {
						if (mm.user.gameData.dailySupplyRemain >= bean.obj_sum) {
							boolean hasEnough = false;
							if (bean.obj_type == 42) {
								if (mm.user.getItemSum(bean.obj_type, bean.obj_id) >= bean.obj_sum) {
									hasEnough = true;
								}
							} else if (bean.obj_type == 21) {
								if (mm.user.gameData.getStorageDishSum(bean.obj_id) + mm.user.gameData.getMarketStorageSum(bean.obj_id) >= bean.obj_sum) {
									hasEnough = true;
								}
							}

							if (hasEnough) {
								mm.client.fillDishOrder(bean, new Callback() {
									@Override
									public void callback(int data) {
										if (data == 0) {
											Gdx.app.postRunnable(new Runnable() {
												@Override
												public void run() {
													AllOrderList.this.remove(AllDishOrderItem.this.id);
												}
											});
										}
									}
								});
							} else {
								ToastMessage.showToast(Lan.storage[27][8]);
							}
						} else {
							ToastMessage.showToast(Lan.storage[27][7]);
						}
					}
				}
				fillPressed = false;
			}
		}
	}
}
