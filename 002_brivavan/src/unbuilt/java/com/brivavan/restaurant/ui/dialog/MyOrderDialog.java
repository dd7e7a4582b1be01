/*
 * Shows a two-tab order board: the first tab lists the player's own published dish orders, and the
 * second lists orders that other players posted, filtered by dish category. Pointer presses only
 * set pressed flags. Matching releases then run the action, such as publish, refresh, collect,
 * fill, retrieve or buy a higher limit. Network replies come back through Callback objects, and
 * list changes made from those replies are posted to the render thread with Gdx.app.postRunnable.
 * lastLoadMyOrderTime and lastLoadAllOrderTime throttle reloads so that repeated opens or tab
 * switches within ten seconds reuse the data already loaded.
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
import com.brivavan.moegirlcafe.bean.RewardBean;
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
	 * Counts obtain requests that have been sent but not yet answered during a collect-all. It is
	 * volatile so that the polling thread sees changes made under the dialog's lock.
	 */
	private volatile int returned = 0;
	
	public MGC2MapManager mm;
	public Playerr anim;

	/**
	 * Hit and layout rectangles taken from frame 2 of action 55. Indexes above 27 exist only in
	 * layouts that define them, so every use of them checks uiArea.length first.
	 */
	public CollisionArea[] uiArea;	
	public CollisionArea[] itemArea;
	
	public MyOrderList list;
	public AllOrderList list2;
	
	private boolean closePressed;
	private boolean levelUpPressed;
	private boolean publishOrRefreshPressed;
	private boolean obtainAllPressed;
	
	private boolean helpPressed;
	private boolean listPressed = false;
	
	public HTab tab;
	public VTab typeVTab;
	
	public int selectedDishType;
	/**
	 * Static, so the percent-versus-amount display is shared by both lists and by every instance.
	 * It is persisted under the preference key "show_precent".
	 */
	public static boolean showPercent;
	/**
	 * Minimum gap in milliseconds between reloads of the all-orders list. It also drives the
	 * countdown shown on the refresh button.
	 */
	public static long loadAllInteval = 10*1000;
	
	public MyOrderDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		uiArea = anim.getAction(55).getFrame(2).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
		// The all-orders list uses its own area, index 30, when the layout has one. Otherwise it
		// shares the own-orders area, index 5, which works because only one tab is drawn at a
		// time.
		list = new MyOrderList(mm, uiArea[5]);
		if (uiArea.length > 30)
			list2 = new AllOrderList(mm, uiArea[30]);
		else
			list2 = new AllOrderList(mm, uiArea[5]);
		appear = bigPanel;
		list.initData();
		// The publish dialog is created once, registered and then hidden. Later releases on the
		// publish button only make it visible again and re-register it.
		publishDialog = new PublishOrderDialog(mm);
		MGC2MapManager.addNotification(publishDialog);
		publishDialog.setVisible(false);
		
		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.storage[24], null);
		tab.showAllTabContent(true);
		// On a tab switch, the newly shown list is scrolled back to the top. The own-orders list
		// reloads, still subject to its ten-second throttle. The all-orders list is loaded only on
		// the first switch to tab 1, which the refreshed flag records.
		tab.setOnChanged(new Callback() {
			
			@Override
			public void callback(int tab) {
				System.out.println("tab="+tab);
				if (tab == 0) list.setListPos(0);
				else list2.setListPos(0);
				if (tab == 0)
					list.initData();
				else if (tab == 1 && !refreshed) {
					refreshed = true;
					list2.initData();
				}
			}
		});
		
		typeVTab = new VTab(mm, anim.getAction(55).getFrame(2).getReformedCollisionAreas(11, 18, Global.halfScrW, Global.halfScrH));
		typeVTab.setStyle(6);
		typeVTab.setContent(Lan.storage[25], anim.getAction(56));
		if (Lan.TYPE == 2) {
			typeVTab.expandSize = 240;
			typeVTab.setTitleSize(24);
		} else {
			typeVTab.expandSize = 200;
			typeVTab.setTitleSize(26);
		}
		// Maps the category tab index to a dish type code: 0→1, 1→3, 2→5, 3→4, 4→2, 5→6, 6→7 and
		// 7→42. Type 42 selects item orders rather than dishes. Any other index leaves
		// selectedDishType unchanged and just re-filters with the old value.
		typeVTab.setOnChanged(new Callback() {
			
			@Override
			public void callback(int tab) {
				if (tab == 0) {
					selectedDishType = 1;
				} else if (tab == 1) {
					selectedDishType = 3;
				} else if (tab == 2) {
					selectedDishType = 5;
				} else if (tab == 3) {
					selectedDishType = 4;
				} else if (tab == 4) {
					selectedDishType = 2;
				} else if (tab == 5) {
					selectedDishType = 6;
				} else if (tab == 6) {
					selectedDishType = 7;
				} else if (tab == 7) {
					selectedDishType = 42;
				}
				list2.showDataByType(selectedDishType);
				list2.setListPos(0);
			}
		});
		// Restores the saved display mode, defaulting to percentages when nothing has been stored
		// yet.
		showPercent = MGC2Main.getPreferences().getBoolean("show_precent", true);
	}
	
	/**
	 * Each time the dialog is shown, both lists ask to reload. Each reload still goes through its
	 * own throttle, so reopening within ten seconds keeps the cached rows.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			list.initData();
			list2.initData();
		}
	}
	
	private PublishOrderDialog publishDialog;
	
	/**
	 * Draws the shared frame, tab bar and close button, then only the widgets of the current tab.
	 * Pressed buttons are drawn at 0.9 scale or with their second frame, and their captions are
	 * raised 5 pixels instead of 8 or 10.
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		tab.paint(g, offx, offy);
		
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed ? 0.9f : 1);
		
		if (tab.currTab0 == 0) {
			if (uiArea.length > 29) {
				anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[28]);
				anim.getAction(1).getFrame(126).paintFrame(g, uiArea[29], helpPressed ? 0.9f : 1);
				
				mm.font.setSize(28);
				mm.font.drawString(g, Lan.storage[27][16], uiArea[28].centerX(), uiArea[28].centerY(), 3, 0xffffff);
			}
			
			list.paint(g, offx, offy);
			
			mm.shop.getAction(22).getFrame(0).paintFrame(g, uiArea[8]);
			mm.shop.getAction(22).getFrame(1).paintFrame(g, uiArea[9], levelUpPressed ? 0.9f : 1);
			
			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][5], uiArea[6].x, uiArea[6].centerY(), 6, 0x444444);
			
			// When publishing is unlocked, the green publish button is drawn, plus a collect-all
			// button if the layout has index 27. Otherwise the same spot shows an unlock button
			// with a different caption.
			if (mm.user.gameData.enableOrder) {
				mm.button.getAction(10).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][0], 
						uiArea[10].centerX(), uiArea[10].centerY() + ( publishOrRefreshPressed ? -5 : -10), 
						3, 0x138200, 0xffffff, 2);
				if (uiArea.length > 27) {
					mm.button.getAction(11).getFrame(obtainAllPressed ? 1 : 0).paintFrame(g, uiArea[27]);
					
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.contract[2][2], 
							uiArea[27].centerX(), uiArea[27].centerY() + ( obtainAllPressed ? -5 : -10), 
							3, 0x935400, 0xffffff, 2);
				}
				
				
			} else {
				mm.button.getAction(11).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][19], 
						uiArea[10].centerX(), uiArea[10].centerY() + ( publishOrRefreshPressed ? -5 : -10), 
						3, 0x935400, 0xffffff, 2);
			}
			
			mm.font.setSize(26);
			// Shows the remaining daily publishes against the current maximum, for example "3/10".
			mm.font.drawString(g, mm.user.gameData.dailyOrderRemain + "/" + mm.user.gameData.getMaxOrderSum(), 
					uiArea[8].centerX(), uiArea[8].centerY(), 
					3, 0xffffff);
			
			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][12], uiArea[19].centerX(), uiArea[19].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][13], uiArea[20].centerX(), uiArea[20].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][14], uiArea[21].centerX()-30, uiArea[21].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][15], uiArea[23].centerX(), uiArea[23].centerY(), 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][16], uiArea[24].centerX(), uiArea[24].centerY(), 3, 0x444444);
		} else if (tab.currTab0 == 1) {
			
			typeVTab.paint(g, offx, offy);
			
			list2.paint(g, offx, offy);
			mm.shop.getAction(22).getFrame(0).paintNinePatch(g, uiArea[25]);
			mm.shop.getAction(22).getFrame(1).paintFrame(g, uiArea[26], levelUpPressed ? 0.9f : 1);
			
			if (uiArea.length > 27) {
				// On this tab, area 27 holds the percent/amount toggle instead of the collect-all
				// button. Frame 45 or 44 is drawn depending on showPercent.
				anim.getAction(1).getFrame(showPercent ? 45 : 44).paintFrame(g, uiArea[27].x+60, uiArea[27].centerY());
				mm.font.setSize(24);
				mm.font.drawString(g, Lan.storage[26][20], 
						uiArea[27].x+120, uiArea[27].centerY(), 
						6, 0x444444);
			}
			if (mm.user.gameData.enableSupply) {
				// During the cooldown since the last all-orders load, a greyed button is drawn
				// with a seconds countdown. The countdown is integer division of (loadAllInteval +
				// 1000 − elapsed) by 1000. With 3500 ms elapsed this gives (11000 − 3500) / 1000 =
				// 7, and at 9500 ms it still shows 1 rather than 0.
				if (System.currentTimeMillis() - lastLoadAllOrderTime < loadAllInteval) { 
					mm.button.getAction(46).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				} else {
					mm.button.getAction(10).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				}
				
				mm.font.setSize(28);
				if (System.currentTimeMillis() - lastLoadAllOrderTime < loadAllInteval) {
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][8] + "(" + ( (loadAllInteval+1000) - (System.currentTimeMillis()-lastLoadAllOrderTime) ) / 1000 + ")", 
							uiArea[10].centerX(), uiArea[10].centerY() + ( publishOrRefreshPressed ? -5 : -10), 
							3, 0x656565, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][8], 
							uiArea[10].centerX(), uiArea[10].centerY() + ( publishOrRefreshPressed ? -5 : -8), 
							3, 0x138200, 0xffffff, 2);
				}
				
			} else {
				
				mm.button.getAction(11).getFrame(publishOrRefreshPressed ? 1 : 0).paintFrame(g, uiArea[10]);
				
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.storage[26][19], 
						uiArea[10].centerX(), uiArea[10].centerY() + ( publishOrRefreshPressed ? -5 : -10), 
						3, 0x935400, 0xffffff, 2);
			}
			mm.font.setSize(26);
			mm.font.drawString(g, Lan.storage[26][7], uiArea[6].x, uiArea[6].centerY(), 6, 0x444444);
			mm.font.setSize(26);
			mm.font.drawString(g, mm.user.gameData.dailySupplyRemain + "/" + mm.user.gameData.getMaxSupplySum(), 
					uiArea[25].centerX(), uiArea[25].centerY(), 
					3, 0xffffff);
			
			mm.font.setSize(26);
			// The column headings use the same areas as tab 0 but are moved up 70 pixels to fit
			// the category tabs and the different list area.
			mm.font.drawString(g, Lan.storage[26][12], uiArea[19].centerX(), uiArea[19].centerY()-70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][13], uiArea[20].centerX(), uiArea[20].centerY()-70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][14], uiArea[21].centerX()-30, uiArea[21].centerY()-70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][15], uiArea[23].centerX(), uiArea[23].centerY()-70, 3, 0x444444);
			mm.font.drawString(g, Lan.storage[26][16], uiArea[24].centerX(), uiArea[24].centerY()-70, 3, 0x444444);
		}
		
		// Resets the colour and transform so that whatever paints after this dialog starts from
		// the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	/**
	 * Releases the sprite player and both lists and sets them to null. After this the dialog must
	 * not be painted or handle input again.
	 */
	public void clear() {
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
	
	/**
	 * Only the first matching area in this chain reacts, so overlapping areas higher in the chain
	 * take priority. Most branches only set a pressed flag and play a sound, and pointerReleased
	 * performs the action. The tab bar and the category tabs are forwarded immediately. The
	 * superclass still receives every press.
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[1].contains(x, y)) {
			tab.pointerPressed(x, y);
		} else if (uiArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea.length > 27 && uiArea[27].contains(x, y)) {
			if (tab.currTab0 == 0) {
				obtainAllPressed = true;
				SoundPlayer.play("btn_close");
			}
		} else if (tab.currTab0 == 0 && uiArea[5].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && (uiArea.length > 30 ? uiArea[30] : uiArea[5]).contains(x, y)) {
			list2.pointerPressed(x, y);
			listPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea.length > 29 && uiArea[29].contains(x, y)) {
			helpPressed = true;
		} else if (tab.currTab0 == 0 && uiArea[9].contains(x, y)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && uiArea[26].contains(x, y)) {
			levelUpPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (uiArea[10].contains(x, y)) {
			if (tab.currTab0 == 0) {
				if (mm.user.gameData.enableOrder) {
					publishOrRefreshPressed = true;
					SoundPlayer.play("btn_bubble2");
				} else {
					// With publishing still locked, a confirm dialog is shown right away on press.
					// Only a reply code of 10 opens an activation-code prompt limited to 8
					// characters. The code is then sent with activeOrder(code, true, false), and
					// the supply unlock below sends (false, true).
					TextMessage.showTextDialog(new Callback() {
						
						@Override
						public void callback(int code) {
							if (code == 10) {
								input(Lan.storage[31][0], "", 8, new Callback() {
									
									@Override
									public void callback(Object obj) {
										String code = (String)obj;
										mm.client.activeOrder(code, true, false);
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
					// The level shown in the locked-supply message comes from the server value
					// "enable_supply_level", with 50 used when the server gives none.
					int supplyLevel = MGC2Client.serverValues.getIntValue("enable_supply_level", 50);
					TextMessage.showTextDialog(new Callback() {
						
						@Override
						public void callback(int code) {
							if (code == 10) {
								input(Lan.storage[31][0], "", 8, new Callback() {
									
									@Override
									public void callback(Object obj) {
										String code = (String)obj;
										mm.client.activeOrder(code, false, true);
									}
								});
							}
						}
					}, Lan.storage[27][12].replace("{0}", supplyLevel + ""), Lan.common[1][0], Lan.common[1][1]);
					SoundPlayer.play("dont_allow");
				}
			}
		} else if (uiArea.length > 31 && uiArea[31].contains(x, y)) {
			typeVTab.pointerPressed(x, y);
			SoundPlayer.play("btn_bubble2");
		}
		
		return super.pointerPressed(x, y);
	}
	
	private long pressTime;
	private boolean refreshed;
	public long lastLoadMyOrderTime;
	public long lastLoadAllOrderTime;
	
	/**
	 * An action runs only when the release lands in the same area whose flag was armed on press,
	 * so sliding off a button cancels it. All flags are cleared at the end of every release
	 * whatever branch ran.
	 */
	public boolean pointerReleased(float x, float y) {
		if (uiArea[1].contains(x, y)) {
			tab.pointerReleased(x, y);
		}
		else if (uiArea[2].contains(x, y) && closePressed) {
			hide(false);
			mm.resume();
			
		} else if (uiArea.length > 29 && uiArea[29].contains(x, y) && helpPressed) {
			TextDialogSmall.showTextDialog(new Callback(), Lan.storage[27][17], Lan.common[1][0]);
			
		} else if (uiArea.length > 27 && uiArea[27].contains(x, y)) {
			if (tab.currTab0 == 0 && obtainAllPressed) {
				// Collect-all does nothing unless at least one own order has status 1. The scan
				// exits at the first such order.
				boolean containsFilledOrder = false;
				for (int i=0;i<list.beans.size();i++) {
					DishOrderBean bean = (DishOrderBean)list.beans.get(i);
					if (bean.status == 1) {
						containsFilledOrder = true;
						break;
					}
				}
				if (containsFilledOrder) {
					returned = 0;
					mm.client.showConnectDialog(Lan.connecting[7], 0, 5*1000, true);
					final ArrayList<RewardBean> rewards = new ArrayList<RewardBean>();
					// Each filled order gets its own obtain request. The counter is raised before
					// the request is sent, so a fast reply cannot drop it to zero while later
					// requests are still being issued. Rewards from all replies are merged into
					// one list under the dialog's lock.
					for (int i=0;i<list.beans.size();i++) {
						DishOrderBean bean = (DishOrderBean)list.beans.get(i);
						if (bean.status == 1) {
							synchronized (MyOrderDialog.this) {
								returned ++;
							}
							mm.client.obtainDishOrder(bean.id, false, new Callback() {
								
								@Override
								public void callback(Object obj) {
									synchronized (MyOrderDialog.this) {
										rewards.addAll((ArrayList<RewardBean>)obj);
										returned--;
									}
								}
							});
						}
					}
					// wait for every obtain request to answer, then show the collected rewards
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Polls every 100 ms on a plain thread so the render thread is never
							// blocked. The dialog, reward popup and list refresh are then posted
							// back to the render thread. If the player had three filled orders,
							// the loop exits once all three callbacks have decremented the
							// counter.
							while (returned > 0) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									mm.client.hideConnectDialog();
									RewardDialog dialog = new RewardDialog(mm);
									dialog.setData(rewards);
									MGC2MapManager.addNotification(dialog);
									list.refresh();
								}
							});
						}
					}).start();
				}
			} else if (tab.currTab0 == 1) {
				// Flips the display mode and flushes the preferences at once, so the choice
				// persists. This happens on every release over area 27 in tab 1, without needing a
				// matching press.
				showPercent = !showPercent;
				MGC2Main.getPreferences().putBoolean("show_precent", showPercent);
				MGC2Main.getPreferences().flush();
			}
			
		} else if (uiArea[9].contains(x, y) && levelUpPressed) {
			if (tab.currTab0 == 0)
				showOrderExpandDialogWhenNotEnough();
		} else if (uiArea[26].contains(x, y) && levelUpPressed) {
			if (tab.currTab0 == 1)
				showSupplyExpandDialogWhenNotEnough();
		} else if (uiArea[10].contains(x, y) && publishOrRefreshPressed) {
			if (tab.currTab0 == 0) {
				// Publishing is allowed while dailyOrderRemain is above zero. At zero or below
				// the refusal toast is shown.
				if (mm.user.gameData.dailyOrderRemain > 0) {
					publishDialog.setVisible(true);
					MGC2MapManager.addNotification(publishDialog);
				} else {
					ToastMessage.showToast(Lan.storage[27][0]);
				}
			} else {
				// Refresh on tab 1 goes through initData, so a tap during the cooldown sends no
				// request.
				list2.initData();
			}
		}
		
		// The active list gets the release even if an earlier branch handled it, so it can end its
		// own press or scroll.
		if (listPressed) {
			if (tab.currTab0 == 0)
				list.pointerReleased(x, y);
			else if (tab.currTab0 == 1)
				list2.pointerReleased(x, y);
		}
		closePressed = false;
		levelUpPressed = false;
		helpPressed = false;
		listPressed = false;
		publishOrRefreshPressed = false;
		obtainAllPressed = false;
		
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Drags reach a list only while a press that started inside it is active. Returning true marks
	 * every drag as handled by this dialog.
	 */
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			if (tab.currTab0 == 0)
				list.pointerDragged(x, y);
			else if (tab.currTab0 == 1)
				list2.pointerDragged(x, y);
		}
		return true;
	}
	
	/**
	 * Stops with a "maximum reached" toast when no limit row exists above the current one. For
	 * example, with 5 rows and order1Level 4, 4 + 1 >= 5 triggers the toast. Otherwise it offers
	 * the next row: the message fills {0} with the current maximum, {1} with the next and {2} with
	 * that row's Expend cost.
	 */
	public void showOrderExpandDialogWhenNotEnough() {
		if (mm.user.gameData.order1Level + 1 >= A_DishOrderLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int code) {
				if (code == 10) {
					// Crystals are checked only after confirmation, against the next row's cost.
					// If the player is short, only a toast is shown and no request is sent.
					if (mm.user.getCrystals()
							< A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend) {
						ToastMessage.showToast(Lan.info[0][1]);
						return; 
					}
					expandOrderLimit(0);
				}
			}
		}, Lan.storage[28][0]
				.replace("{0}", mm.user.gameData.getMaxOrderSum() + "")
				.replace("{1}", mm.user.gameData.getNextMaxOrderSum() + "")
				.replace("{2}", A_DishOrderLimitDef.datas.get(mm.user.gameData.order1Level + 1).Expend + ""), Lan.storage[28][1], Lan.storage[28][2]);
	}
	
	/**
	 * Same flow as the order limit, but it reads the supply level and its table, and it charges
	 * coins instead of crystals.
	 */
	public void showSupplyExpandDialogWhenNotEnough() {
		if (mm.user.gameData.supplyLevel + 1 >= A_DishSupplyLimitDef.datas.size()) {
			ToastMessage.showToast(Lan.storage[27][1]);
			return;
		}
		TextMessage.showTextDialog(new Callback() {

			@Override
			public void callback(int code) {
				if (code == 10) {
					if (mm.user.getCoins()
							< A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend) {
						ToastMessage.showToast(Lan.info[0][0]);
						return; 
					}
					expandOrderLimit(1);
				}
			}
		}, Lan.storage[29][0]
				.replace("{0}", mm.user.gameData.getMaxSupplySum() + "")
				.replace("{1}", mm.user.gameData.getNextMaxSupplySum() + "")
				.replace("{2}", A_DishSupplyLimitDef.datas.get(mm.user.gameData.supplyLevel + 1).Expend + ""), Lan.storage[29][1], Lan.storage[29][2]);
	}
	
	/**
	 * Type 0 raises the order limit and type 1 raises the supply limit. The request goes to the
	 * client without waiting for a reply.
	 */
	public void expandOrderLimit(int type) {
		mm.client.expandOrderLimit(type);
	}
	
	/**
	 * Asks the platform handler for text. Input longer than limit shows a toast and calls the
	 * callback with the int 1 instead of the text. Input within the limit is passed as a String.
	 * With limit 8, a 9-character entry never reaches the String callback.
	 */
	public void input(String title, String orgTxt, final int limit, final Callback callback) {
		MGC2Main.instance.handler.showInput(title, orgTxt, new Callback(){
			@Override
			public void callback(Object obj) {
				String txt = obj.toString();
				if (txt.length() > limit) {
					ToastMessage.showToast(Lan.info[0][54].replace("{0}", limit + ""));
					callback.callback(1);
				} else {
					callback.callback(txt);
				}
			}
		});
	}
	
	/**
	 * Lists other players' orders. The full server result is kept in orders, and only the rows of
	 * the selected category are turned into list items.
	 */
	public class AllOrderList extends List {
		
		public ArrayList<DishOrderBean> orders = new ArrayList<DishOrderBean>();
		public MGC2MapManager mm;
		
		public AllOrderList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(55).getFrame(3).getCollisionAreas();
		}
		
		public void initData() {
			// Loads only when more than loadAllInteval has passed since the last load, and it
			// stamps the time before the request is sent. A failed or slow request therefore still
			// starts the cooldown. The category mapping is repeated here so the shown rows match
			// the category tab that is currently selected.
			if (lastLoadAllOrderTime + loadAllInteval < System.currentTimeMillis()) {
				super.clear();
				lastLoadAllOrderTime = System.currentTimeMillis();
				mm.client.refreshDishOrder(new Callback() {
					@Override
					public void callback(Object obj) {
						// A null reply keeps the previous orders and leaves the list as cleared
						// above.
						if (obj != null) {
							orders = (ArrayList<DishOrderBean>)obj;
							int tab = typeVTab.currTab1;
							if (tab == 0) {
								selectedDishType = 1;
							} else if (tab == 1) {
								selectedDishType = 3;
							} else if (tab == 2) {
								selectedDishType = 5;
							} else if (tab == 3) {
								selectedDishType = 4;
							} else if (tab == 4) {
								selectedDishType = 2;
							} else if (tab == 5) {
								selectedDishType = 6;
							} else if (tab == 6) {
								selectedDishType = 7;
							} else if (tab == 7) {
								selectedDishType = 42;
							}
							list2.showDataByType(selectedDishType);
							list2.setListPos(0);
						}
					}
				});
			}
		}
		
		/**
		 * A type up to 7 keeps dish orders (obj_type 21) whose menu FoodType equals that type.
		 * Type 42 keeps item orders (obj_type 42). Any other type produces an empty list.
		 */
		public void showDataByType(int type) {
			clear();
			ArrayList<DishOrderBean> datas = new ArrayList<DishOrderBean>();
			if (type <= 7) {
				for (int i=0;i<list2.orders.size();i++) {
					DishOrderBean order = list2.orders.get(i);
					if (order.obj_type == 21) {
						MenuDef.MenuDefBean def = MenuDef.datas.get(order.obj_id);
						if (def.FoodType == type) {
							datas.add(order);
						}
					}
				}
			} else if (type == 42) {
				for (int i=0;i<list2.orders.size();i++) {
					DishOrderBean order = list2.orders.get(i);
					if (order.obj_type == 42) {
						datas.add(order);
					}
				}
			}
			// An exchange sort into descending key order. Elements are re-read on every pass, so
			// after a swap the new element at i is compared with the rest. For dishes the key is
			// crystals × 10000 + (100 − obj_id) × 100 + pr. Crystals dominate, then a lower
			// obj_id, then pr. For example, 1 crystal with id 5 scores 19500 + pr, which is above
			// 0 crystals with id 2 at 9800 + pr. Item orders use crystals × 10000 + pr.
			for (int i=0;i<datas.size();i++) {
				for (int j=i+1;j<datas.size();j++) {
					DishOrderBean d0 = datas.get(i);
					DishOrderBean d1 = datas.get(j);
					if (d0.obj_type == 21) {
						if (d0.crystals * 10000 + (100 - d0.obj_id) * 100 + d0.pr 
								< d1.crystals * 10000 + (100 - d1.obj_id) * 100 + d1.pr) {
							datas.set(i, d1);
							datas.set(j, d0);
						}
					} else {
						if (d0.crystals * 10000 + d0.pr 
								< d1.crystals * 10000 + d1.pr) {
							datas.set(i, d1);
							datas.set(j, d0);
						}
					}
				}
			}
			for (int i=0;i<datas.size();i++) {
				DishOrderBean bean = datas.get(i);
				AllDishOrderItem item = new AllDishOrderItem();
				item.bean = bean;
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntHeight(), 1, true);
		}
		
		/**
		 * Removes the row at that index if it exists, then lays the list out again. An
		 * out-of-range index is ignored.
		 */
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
		 * One row of another player's order. Its fill button is live only for unfilled orders
		 * (status 0) that were not published by the current user.
		 */
		class AllDishOrderItem extends ListItem {
			
			public DishOrderBean bean;
			
			private float pressX;
			private float pressY;
			public boolean fillPressed;

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				
				// Coordinates are made relative to the row centre, since itemArea rectangles are
				// defined around the row's own origin.
				if (itemArea[6].contains(x - centerX, y - centerY) && bean.status == 0 && bean.user_id != mm.user.getUserId()) {
					fillPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (itemArea[6].contains(x - centerX, y - centerY) && fillPressed) {
					
					// Checks run in this order: supply unlocked, then enough daily supply for
					// obj_sum, then enough stock. Each failure shows its own toast and sends no
					// request.
					if (!mm.user.gameData.enableSupply) {
						ToastMessage.showToast(Lan.storage[27][12]);
					} else if (mm.user.gameData.dailySupplyRemain >= bean.obj_sum) {
						boolean available = false;
						if (bean.obj_type == 42) {
							if (mm.user.getItemSum(bean.obj_type, bean.obj_id) >= bean.obj_sum) {
								available = true;
							}
						} else if (bean.obj_type == 21) {
							// Dish stock counts both storage and market storage. For example, 3 in
							// storage plus 2 in the market covers an order of 5.
							int dishSum = mm.user.gameData.getStorageDishSum(bean.obj_id);
							int marketDishSum = mm.user.gameData.getMarketStorageSum(bean.obj_id);
							if (dishSum + marketDishSum >= bean.obj_sum) {
								available = true;
							}
						}
						if (available) {
							mm.client.fillDishOrder(bean, new Callback() {
								@Override
								public void callback(int code) {
									// The row is removed only on reply code 0. That removal is
									// posted to the render thread because the callback may arrive
									// on another thread.
									if (code == 0) {
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												AllOrderList.this.remove(id);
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
				fillPressed = false;
			}

			@Override
			public void drawItem(Graphics g, float offx, float offy) {
				super.drawItem(g, offx, offy);
				anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX()+offx, itemArea[0].centerY()+offy, itemArea[0].width, itemArea[0].height);
				// Repeats the stock check used by fill, so the quantity turns red when the player
				// cannot currently cover the order.
				boolean available = false;
				if (bean.obj_type == 42) {
					if (mm.user.getItemSum(bean.obj_type, bean.obj_id) >= bean.obj_sum) {
						available = true;
					}
				} else if (bean.obj_type == 21) {
					int dishSum = mm.user.gameData.getStorageDishSum(bean.obj_id);
					int marketDishSum = mm.user.gameData.getMarketStorageSum(bean.obj_id);
					if (dishSum + marketDishSum >= bean.obj_sum) {
						available = true;
					}
				}
				mm.user.drawIcon(g, bean.obj_type, bean.obj_id, itemArea[1].centerX()+offx, itemArea[1].centerY()+offy, 0.75f);
				mm.font.setSize(24);
				mm.font.drawString(g, "\u00d7"+bean.obj_sum,
						itemArea[2].centerX()+offx, itemArea[2].centerY()+offy, 
						3, available ? 0x444444 : 0xff0000);
				
				mm.font.drawStringWithColor(g, "#444444"+bean.obj_price, itemArea[3].x + 110 + offx, 
						itemArea[3].centerY() + offy, 10, 1000);
				
				if (showPercent) {
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Tool.scaleNum(1, bean.pr*100) + "%#444444)",
							itemArea[3].x + 120 + offx, 
							itemArea[3].centerY() + offy, 6, 1000);
				} else {
					// In amount mode, shows the per-unit difference from the base price, which is
					// obj_price / (1 + pr). For example, a price of 120, pr 0.2 and sum 2 gives
					// (120 − 100) / 2 = 10, drawn as "+10" in red. A negative pr is drawn in green
					// without a plus sign.
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Math.round((bean.obj_price - bean.obj_price / (1 + bean.pr))/bean.obj_sum) + "#444444)",
							itemArea[3].x + 120 + offx, 
							itemArea[3].centerY() + offy, 6, 1000);
				}
				
				if (bean.crystals > 0) {
					mm.user.drawIcon(g, 2, 0, itemArea[4].centerX()+offx, itemArea[4].centerY()+offy, 0.4f);
					mm.font.drawString(g, "\u00d7"+bean.crystals, 
							itemArea[5].centerX()+offx, itemArea[5].centerY()+offy, 
							3, 0x444444);
				}
				// A filled order shows only a label. An unfilled order from another player shows
				// the fill button. Own unfilled orders show neither.
				if (bean.status == 1) {
					mm.font.drawString(g, Lan.storage[26][11], itemArea[6].centerX()+offx, itemArea[6].centerY()+offy, 3, 0x444444);
				} else if (bean.status == 0 && bean.user_id != mm.user.getUserId()) {
					mm.button.getAction(42).getFrame(fillPressed ? 1 : 0).paintFrame(g, itemArea[6].centerX()+offx, itemArea[6].centerY()+offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][10], 
							itemArea[6].centerX()+offx, itemArea[6].centerY()+offy 
							+ (fillPressed ? -5 : -8), 3, 0x138200, 0xffffff, 2);
				}
			}
		}
	}
	
	/**
	 * Lists the current user's published orders. beans also feeds the collect-all scan in the
	 * dialog, so it must match what the server last returned.
	 */
	public class MyOrderList extends List {
		
		public ArrayList<DishOrderBean> beans = new ArrayList<DishOrderBean>();
		public MGC2MapManager mm;
		
		public MyOrderList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(55).getFrame(3).getCollisionAreas();
		}
		
		/**
		 * Always requests fresh data, with no throttle. The reply replaces beans and appends one
		 * row per order to the items cleared beforehand.
		 */
		public void refresh() {
			super.clear();
			mm.client.getMyDishOrder(new Callback() {
				@Override
				public void callback(Object obj) {
					beans = (ArrayList<DishOrderBean>)obj;
					for (int i=0;i<beans.size();i++) {
						DishOrderBean bean = (DishOrderBean)beans.get(i);
						MyDishOrderItem item = new MyDishOrderItem();
						item.bean = bean;
						items.add(item);
					}
					setListItems(items, itemArea[0].getIntHeight(), 1, true);
				}
			});
		}
		
		/**
		 * Throttled with a fixed 10-second window that is separate from loadAllInteval. The
		 * timestamp is set before refresh sends its request.
		 */
		public void initData() {
			if (lastLoadMyOrderTime + 10*1000 < System.currentTimeMillis()) {
				lastLoadMyOrderTime = System.currentTimeMillis();
				refresh();
			}
		}
		
		public void remove(int id) {
			if (items.size() > id) {
				items.remove(id);
				setListItems(items, itemArea[0].getIntHeight(), 1, true);
			}
		}
		
		/**
		 * Adds a single row without reloading from the server.
		 */
		public void appendData(DishOrderBean order) {
			MyDishOrderItem item = new MyDishOrderItem();
			item.bean = order;
			add(item);
		}
		
		@Override
		public void clear() {
			super.clear();
		}
		
		/**
		 * One of the player's own orders. The action button either retrieves an unfilled order
		 * more than 30 seconds old or collects a filled one.
		 */
		class MyDishOrderItem extends ListItem {
			public DishOrderBean bean;
			private float pressX;
			private float pressY;
			private boolean retrieveOrderPressed;
			public boolean retrievePressed;

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (itemArea[6].contains(x - centerX, y - centerY)) {
					retrieveOrderPressed = true;
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				
				if (itemArea[6].contains(x - centerX, y - centerY) && retrieveOrderPressed) {//retrieve a stale order or obtain a filled one
					
					// An unfilled order whose time is more than 30 seconds earlier, on the
					// UserBean.getCurrTimeMM clock, can be retrieved after confirmation. The row
					// is removed only when the server answers with code 0.
					if (UserBean.getCurrTimeMM() - bean.time > 30 * 1000 && bean.status == 0) {
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int code) {
								if (code == 10) {
									mm.client.retrieveDishOrder(bean.id, new Callback() {
										public void callback(int code) {
											if (code == 0) {
												Gdx.app.postRunnable(new Runnable() {
													public void run() {
														MyOrderList.this.remove(id);
													}
												});
											}
										}
									});
								}
							}
						}, Lan.storage[30][0], Lan.storage[30][1], Lan.storage[30][2]);
					} else if (bean.status == 1) {
						// Collecting a filled order sends no confirmation dialog. It passes true
						// as the second argument, whereas collect-all passes false and collects
						// the rewards itself.
						mm.client.obtainDishOrder(bean.id, true, new Callback() {
							@Override
							public void callback(int code) {
								if (code == 0) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											MyOrderList.this.remove(id);
										}
									});
								}
							}
						});
					}
				}
				retrieveOrderPressed = false;
			}

			@Override
			public void drawItem(Graphics g, float offx, float offy) {
				super.drawItem(g, offx, offy);
				anim.getAction(1).getFrame(162).paintNinePatch(g, itemArea[0].centerX() + offx, itemArea[0].centerY() + offy,
						itemArea[0].width,
						itemArea[0].height);
				
				mm.user.drawIcon(g, bean.obj_type, bean.obj_id, 
						itemArea[1].centerX()+offx, itemArea[1].centerY()+offy, 0.75f);
				
				mm.font.setSize(24);
				mm.font.drawString(g, "\u00d7" + bean.obj_sum,
						itemArea[2].centerX()+offx, itemArea[2].centerY()+offy, 
						3, 0x444444);
				
				mm.font.drawStringWithColor(g, "#444444"+bean.obj_price, itemArea[3].x + 110 + offx, 
						itemArea[3].centerY() + offy, 10, 1000);
				
				if (showPercent) {
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Tool.scaleNum(1, bean.pr*100) + "%#444444)",
							itemArea[3].x + 120 + offx, 
							itemArea[3].centerY() + offy, 6, 1000);
				} else {
					mm.font.drawStringWithColor(g, "#444444(" + (bean.pr >= 0 ? "#ff0000+" : "#00ae00") + Math.round((bean.obj_price - bean.obj_price / (1 + bean.pr))/bean.obj_sum) + "#444444)",
							itemArea[3].x + 120 + offx, 
							itemArea[3].centerY() + offy, 6, 1000);
				}
				
				if (bean.crystals > 0) {
					mm.user.drawIcon(g, 2, 0, 
							itemArea[4].centerX()+offx, itemArea[4].centerY()+offy, 0.4f);
					mm.font.drawString(g, "\u00d7" + bean.crystals, 
							itemArea[5].centerX()+offx, itemArea[5].centerY()+offy, 
							3, 0x444444);
				}
				// Uses the same conditions as pointerReleased, so the button drawn matches the
				// action a tap will run. Younger unfilled orders show no button.
				if (UserBean.getCurrTimeMM() - bean.time > 30 * 1000 && bean.status == 0) {
					mm.button.getAction(50).getFrame(retrievePressed ? 1 : 0).paintFrame(g, itemArea[6].centerX()+offx, itemArea[6].centerY()+offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][9], 
							itemArea[6].centerX()+offx, itemArea[6].centerY()+offy 
							+ (retrievePressed ? -5 : -8), 3, 0x935400, 0xffffff, 2);
				} else if (bean.status == 1) {
					mm.button.getAction(42).getFrame(retrievePressed ? 1 : 0).paintFrame(g, itemArea[6].centerX()+offx, itemArea[6].centerY()+offy);
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.storage[26][18], 
							itemArea[6].centerX()+offx, itemArea[6].centerY()+offy 
							+ (retrievePressed ? -5 : -8), 3, 0x138200, 0xffffff, 2);
				}
			}
		}
	}
	
}
