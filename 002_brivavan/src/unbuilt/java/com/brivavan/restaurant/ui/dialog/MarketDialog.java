/*
 * Shows a market dialog listing goods groups in two-slot list items and keeps them current through
 * a one-minute refresh cycle driven by the static timestamp
 * mm.user.gameData.refreshUserMarketTime. Market data lives in the static market list; initData
 * stores a new snapshot, rebuilds the list and realigns the refresh mark. paint draws a countdown
 * to the next mark and requests data itself once it is reached, while setVisible(false) schedules
 * a background DelayEvent that does the same after the dialog closes. Server results are posted to
 * the libGDX render thread before initData runs, and the static refreshingMarket flag keeps more
 * than one request from being outstanding at a time.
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
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

/**
 * Tab 0 is the only tab whose content is drawn or accepts list input; the refresh button works
 * against a separate four-hour timer, refreshMarketTime, and may cost crystals.
 */
public class MarketDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public MarketList list;
	public HTab tab;

	/**
	 * These are static so every dialog and list item shares one copy, loaded by the first
	 * constructor call; uiArea indices are fixed roles: 0 close, 5 list, 6 refresh, 7 tab, 1 to 4
	 * panels.
	 */
	public static CollisionArea[] itemArea;
	public static CollisionArea[] uiArea;

	private boolean closePressed;
	private boolean refreshPressed;
	private boolean listPressed = false;
	/**
	 * Vertical distance each slot of a list item is shifted from the item's origin; the top slot
	 * is drawn at minus offset and the bottom at plus offset, and hit tests undo the same shift.
	 */
	public static float offset = 165;

	/**
	 * At most one background refresh event is kept; every path that schedules or applies a refresh
	 * removes the previous one first.
	 */
	private static DelayEvent refreshEvent;
	/**
	 * Outer index is the market slot; slots 0 to 3 fill the top of list items 0 to 3 and slots 4
	 * to 7 their bottom, and each inner list must hold at least one GoodsBean because drawing and
	 * avatar lookup read element 0.
	 */
	public static ArrayList<ArrayList<GoodsBean>> market = new ArrayList<ArrayList<GoodsBean>>();
	private static long hideTimeRemain;
	/**
	 * True while a viewMarket request started by paint or the background event is in flight, so
	 * paint does not start another one every frame.
	 */
	public static boolean refreshingMarket;

	/**
	 * Set from the background callback and consumed by the next tab-0 paint, which rebuilds the
	 * list items once more.
	 */
	private boolean needReLoad;

	/**
	 * Builds the tab and list from the cached layout areas, so uiArea must be filled before HTab
	 * and MarketList are created.
	 */
	public MarketDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Layout is read from the sprite only when either array is still null, so later dialogs
		// reuse the first one's areas.
		if (uiArea == null || itemArea == null) {
			uiArea = anim.getAction(0).getFrame(147).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(74).getReformedCollisionAreas();
		}
		tab = new HTab(mm, uiArea[7]);
		tab.setContent(new String[] { "市场", "求购" }, null);
		tab.showAllTabContent(true);
		list = new MarketList(mm, uiArea[5]);
		appear = bigPanel;
	}

	/**
	 * The area is the list box origin plus the first item's horizontal center and top, shifted
	 * down by offset, i.e. where the bottom slot of the first item sits; with offset 165 and the
	 * list box at y 100, y is 265 plus itemArea[0].y.
	 */
	public static CollisionArea getMarketItemArea(int id) {
		CollisionArea area = new CollisionArea(uiArea[5].x + itemArea[0].centerX(), uiArea[5].y + offset
		        + itemArea[0].y, itemArea[0].width, itemArea[0].height);
		return area;
	}

	/**
	 * Replaces the shared snapshot, then rebuilds the list; the timer and event work is skipped
	 * when clear has already nulled the list.
	 */
	public void initData(ArrayList<ArrayList<GoodsBean>> tempMarket) {
		market = tempMarket;
		if (list != null) {
			this.list.initData();
			// Advances the mark in whole minutes until it is no more than one minute old, keeping
			// its phase; for a mark of 1000 and a current time of 150000 it stops at 121000,
			// leaving 31000 ms on the countdown. A zero mark means none was set, so the countdown
			// starts from now.
			if (mm.user.gameData.refreshUserMarketTime != 0) {
				while (mm.user.gameData.refreshUserMarketTime + 60000L < UserBean
				        .getCurrTimeMM()) {
					mm.user.gameData.refreshUserMarketTime += 60000L;
				}
			} else {
				mm.user.gameData.refreshUserMarketTime = UserBean.getCurrTimeMM();
			}

			// Fresh data makes a pending background refresh redundant, so it is removed and the
			// flag cleared.
			if (refreshEvent != null) {
				refreshingMarket = false;
				mm.user.removeEvent(refreshEvent);
				refreshEvent = null;
				System.out.println("移除自动刷新事件");
			}
		}
	}

	/**
	 * Rebuilds the list items from the current static market without touching the refresh mark or
	 * events.
	 */
	public void refreshItems() {
		list.initData();
	}

	/**
	 * Opening the dialog hands refreshing over to paint; closing it hands it to a background
	 * DelayEvent.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			MGC2Main.instance.handler.notifyEvents("market_open");
			// Any pending background request is abandoned here, so paint may issue its own as soon
			// as the countdown reaches zero.
			refreshingMarket = false;
			if (refreshEvent != null) {
				mm.user.removeEvent(refreshEvent);
				refreshEvent = null;
				System.out.println("移除自动刷新事件");
			}
		} else {
			if (!refreshingMarket) {
				// Delay until the next minute mark, at least one second; a mark already passed by
				// 20 seconds still waits 1000 ms rather than a negative time.
				long remain = (mm.user.gameData.refreshUserMarketTime
				        - UserBean.getCurrTimeMM() + 60000L);
				if (remain < 1000) {
					remain = 1000;
				}
				if (refreshEvent != null) {
					refreshingMarket = false;
					mm.user.removeEvent(refreshEvent);
					refreshEvent = null;
					System.out.println("移除旧的自动刷新事件");
				}
				// The flag is set before the event exists so paint and a second hide do not
				// schedule another request while this one waits.
				refreshingMarket = true;
				refreshEvent = new DelayEvent(remain, 3) {

					@Override
					public void doAction() {
						System.out.println("后台自动刷新市场");
						// The callback clears the flag even on a null result, so the next hide or
						// open can schedule again.
						mm.client.viewMarket(3, new Callback() {
							public void callback(Object obj) {
								refreshingMarket = false;
								if (obj != null) {
									// The result is applied on the libGDX render thread. The list
									// is rebuilt and the refresh mark re-aligned here, and the
									// reload flag is still consumed by paint.
									Gdx.app.postRunnable(new Runnable() {
										public void run() {
											market = (ArrayList<ArrayList<GoodsBean>>) obj;
											refreshEvent = null;
											initData(market);
											needReLoad = true;
										}
									});
								}
							}
						});
					}
				};
				mm.user.addEvent(refreshEvent, false);
			}
		}
	}

	/**
	 * Draws the frame, then on tab 0 the list and two texts, and finally starts an automatic
	 * refresh when the minute countdown has run out.
	 */
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[1]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[2]);
		// The close button is drawn at 90 percent scale while held, as press feedback.
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1.0f);
		if (tab.currTab0 == 0) {
			anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[3]);
			anim.getAction(1).getFrame(88).paintNinePatch(g, uiArea[4]);
			anim.getAction(0).getFrame(73).paintFrame(g);
			mm.lanRes.getAction(17).getFrame(4).paintFrame(g, uiArea[7]);
			// The reload is done inside paint so it runs on the render thread after the background
			// callback's own initData.
			if (needReLoad) {
				refreshItems();
				needReLoad = false;
			}
			list.paint(g, offx, offy);
			// Lan.TYPE 3 gets a smaller title size; the countdown is always drawn at 28.
			if (Lan.TYPE == 3) {
				mm.font.setSize(25);
			} else {
				mm.font.setSize(28);
			}
			mm.font.drawString(g, Lan.market[0][0], uiArea[3].centerX(), uiArea[3].centerY(), 3, 0xFFFFFF);
			// Time left before the next minute mark, clamped at zero; a mark of 121000 at time
			// 150000 shows 31000 ms.
			long remainTime = (mm.user.gameData.refreshUserMarketTime
			        - UserBean.getCurrTimeMM() + 60000L);
			if (remainTime < 0) {
				remainTime = 0;
			}
			mm.font.setSize(28);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) remainTime, true), uiArea[4].centerX(),
			        uiArea[4].centerY(), 3, 0xFFFFFF);
		}
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		// Only checked on tab 0 and only when no request is outstanding; initData then moves the
		// mark forward, which stops the condition from holding on later frames.
		if (tab.currTab0 == 0
		        && (mm.user.gameData.refreshUserMarketTime - UserBean
		                .getCurrTimeMM() + 60000L) <= 0
		        && !refreshingMarket) {
			refreshingMarket = true;
			System.out.println("自动刷新市场");
			mm.client.viewMarket(3, new Callback() {
				public void callback(Object obj) {
					// A null result clears the flag without moving the mark, so the next tab-0
					// frame requests again.
					refreshingMarket = false;
					if (obj != null) {
						// Unlike the other paths, the snapshot is stored here on the callback's
						// thread and only initData is deferred to the render thread.
						market = (ArrayList<ArrayList<GoodsBean>>) obj;
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								if (market != null) {
									initData(market);
								} else {
									System.out.println("exception！！！ market return null");
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * After this the dialog cannot paint or take list input, since both anim and list are null;
	 * initData checks list for null before touching it.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		this.list.clear();
		list = null;
	}

	/**
	 * Horizontal-record list whose items each show two market slots, index i on top and i plus 4
	 * below.
	 */
	public class MarketList extends List {
		public MGC2MapManager mm;

		public MarketList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(0).getFrame(74).getCollisionAreas();
		}

		/**
		 * One list item carries up to two goods groups and their sellers' avatars; either slot may
		 * be null and is then neither drawn nor clickable.
		 */
		class MarketItem extends ListItem {

			public ArrayList<GoodsBean> bean, bean2;
			public Avatar user, user2;
			/**
			 * Set on press and checked on release so a release counts only for the slot that was
			 * pressed.
			 */
			private boolean button0Pressed, button1Pressed;
			private float pressX, pressY;

			public MarketItem() {

			}

			public void clear() {
				super.clear();
				if (user != null) {
					user.clear();
					user = null;
				}
				if (user2 != null) {
					user2.clear();
					user2 = null;
				}
			}

			/**
			 * Both slots are drawn with the same code; each shifts the graphics by offset, draws
			 * at the item's origin and then shifts back so the next slot and later items start
			 * unshifted.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				if (bean != null) {
					g.translate(0, -offset);
					final GoodsBean masterBean = bean.get(0);
					Avatar a = user;
					anim.getAction(1).getFrame(30)
					        .paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(),
					                itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(74).paintFrame(g, x, y);
					mm.user.drawIcon(g, masterBean.item.type, masterBean.item.id, itemArea[2].centerX() + x,
					        itemArea[2].centerY() + y, 0.75f);

					// The seller's loaded avatar image is used when present; otherwise a
					// placeholder picked by the local user's gender is drawn, plus a spinner while
					// the avatar is still loading.
					if (a.getImage() != null) {
						g.drawImage(a.getImage(), itemArea[4].centerX() + x, itemArea[4].centerY() + y,
						        itemArea[4].width, itemArea[4].height, 3);
					} else {
						if (a.loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
							// The spinner angle is derived from the main loop counter, so it turns
							// as frames pass.
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[4].centerX() + x,
							        itemArea[4].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
						}
					}
					anim.getAction(1).getFrame(59)
					        .paintNinePatch(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
					                itemArea[4].width + 4, itemArea[4].height + 4);
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
					// Counts of four or more digits are drawn at 80 percent to fit the badge.
					if (masterBean.item.getItemSum() >= 1000) {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 0.80f);
					} else {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 1f);
					}
					String name = RewardBean.getItemName(masterBean.item.type, masterBean.item.id);
					mm.font.setSize(28);
					mm.font.drawString(g, masterBean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY()
					        + y, 3, 0x444444);

					{
						// Only the first item's top slot shows the four-hour countdown of
						// refreshMarketTime, the same timer the refresh button uses; 14400000 ms
						// is four hours.
						if (id == 0) {
							long remainTime = (mm.user.gameData.refreshMarketTime
							        - UserBean.getCurrTimeMM() + 14400000L);
							if (remainTime < 0) {
								remainTime = 0;
							}
							mm.font.setSize(28);
							mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) remainTime, true), itemArea[5]
							        .centerX() + x + 10 - 100, itemArea[5].centerY() + y,
							        3, 0x444444);
						}
					}

					// The name is shrunk only when it is wider than its area; a 250 wide name in a
					// 200 wide area gets scale 0.8, a narrower one keeps its size.
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y,
					        3, 0xffffff);
					g.translate(0, offset);
				}
				// Bottom slot: drawn shifted down by offset and restored afterwards, and its large
				// counts use 85 percent instead of 80.
				if (bean2 != null) {
					g.translate(0, offset);
					final GoodsBean masterBean = bean2.get(0);
					Avatar a = user2;
					anim.getAction(1).getFrame(30)
					        .paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(),
					                itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(74).paintFrame(g, x, y);
					mm.user.drawIcon(g, masterBean.item.type, masterBean.item.id, itemArea[2].centerX() + x,
					        itemArea[2].centerY() + y, 0.75f);

					if (a.getImage() != null) {
						g.drawImage(a.getImage(), itemArea[4].centerX() + x, itemArea[4].centerY() + y,
						        itemArea[4].width, itemArea[4].height, 3);
					} else {
						if (a.loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[4].centerX() + x,
							        itemArea[4].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
						}
					}
					anim.getAction(1).getFrame(59)
					        .paintNinePatch(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
					                itemArea[4].width + 4, itemArea[4].height + 4);
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
					if (masterBean.item.getItemSum() >= 1000) {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 0.85f);
					} else {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 1f);
					}
					String name = RewardBean.getItemName(masterBean.item.type, masterBean.item.id);
					mm.font.setSize(28);
					mm.font.drawString(g, masterBean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY()
					        + y, 3, 0x444444);
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y,
					        3, 0xffffff);
					g.translate(0, -offset);
				}
			}

			/**
			 * Hit tests add offset for the top slot and subtract it for the bottom, undoing the
			 * draw shift; the top slot wins where both contain the point.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (itemArea[0].contains(x - centerX, y - centerY + offset) && bean != null) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (itemArea[0].contains(x - centerX, y - centerY - offset) && bean2 != null) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			/**
			 * A dialog opens only when the release lands on the same slot that was pressed and the
			 * list reports an action; both press marks are reset afterwards.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (itemArea[0].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						mm.setActionTriggered();
						ArrayList<GoodsBean> bean = this.bean;
						// The market index passed is id for the top slot and id plus 4 for the
						// bottom, matching how initData filled the slots.
						FriendMarketDialog dialog = new FriendMarketDialog(mm, MarketDialog.this, market, id);
						dialog.setMarketDialog(MarketDialog.this);
						MGC2MapManager.addNotification(dialog);
					} else if (itemArea[0].contains(x - centerX, y - centerY - offset) && button1Pressed) {
						mm.setActionTriggered();
						ArrayList<GoodsBean> bean2 = this.bean2;
						FriendMarketDialog dialog = new FriendMarketDialog(mm, MarketDialog.this, market, id + 4);
						dialog.setMarketDialog(MarketDialog.this);
						MGC2MapManager.addNotification(dialog);
					}
					button0Pressed = false;
					button1Pressed = false;
				}
			}
		}

		/**
		 * Builds at most four items from the static market and stops at the first index whose two
		 * slots are both empty; with six groups, items 0 and 1 get both slots and items 2 and 3
		 * only a top slot, and an empty market gives no items.
		 */
		public void initData() {
			super.clear();
			for (int i = 0; i < 4; i++) {
				MarketItem item = new MarketItem();
				item.id = i;
				boolean contains = false;
				if (i < market.size()) {
					contains = true;
					item.bean = market.get(i);
					// The avatar is keyed by the user_id of the group's first GoodsBean, so each
					// inner list must be non-empty here.
					item.user = Avatar.getAvatar(item.bean.get(0).user_id, 0, mm.user
					        .tryGetModifyAvatarTime(item.bean.get(0).user_id), 0, 2,
					        true);
				}
				if ((i + 4 < market.size())) {
					contains = true;
					item.bean2 = market.get(i + 4);
					item.user2 = Avatar.getAvatar(item.bean2.get(0).user_id, 0,
					        mm.user.tryGetModifyAvatarTime(item.bean2.get(0).user_id), 0,
					        2, true);
				}
				if (contains) {
					items.add(item);
				} else {
					break;
				}
			}
			// The item width from the first item area, less 18, is passed on with the filled
			// items.
			setListItems(items, (int) itemArea[0].getIntWidth() - 18, 0, false);
		}

		public void clear() {
			super.clear();
		}
	}

	/**
	 * Mirrors MarketList slot for slot and also reads the static market, but takes its layout from
	 * frame 147's collision areas instead of frame 74's.
	 */
	public class MarketOrderList extends List {
		public MGC2MapManager mm;

		public MarketOrderList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			itemArea = anim.getAction(0).getFrame(147).getCollisionAreas();
		}

		class MarketOrderItem extends ListItem {

			public ArrayList<GoodsBean> bean, bean2;
			public Avatar user, user2;
			private boolean button0Pressed, button1Pressed;
			private float pressX, pressY;

			public MarketOrderItem() {

			}

			public void clear() {
				super.clear();
				if (user != null) {
					user.clear();
					user = null;
				}
				if (user2 != null) {
					user2.clear();
					user2 = null;
				}
			}

			/**
			 * Same drawing as MarketItem.drawItem: the top slot is shifted up by offset, the
			 * bottom down, each restored before the next draw.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				if (bean != null) {
					g.translate(0, -offset);
					final GoodsBean masterBean = bean.get(0);
					Avatar a = user;
					anim.getAction(1).getFrame(30)
					        .paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(),
					                itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(74).paintFrame(g, x, y);
					mm.user.drawIcon(g, masterBean.item.type, masterBean.item.id, itemArea[2].centerX() + x,
					        itemArea[2].centerY() + y, 0.75f);

					if (a.getImage() != null) {
						g.drawImage(a.getImage(), itemArea[4].centerX() + x, itemArea[4].centerY() + y,
						        itemArea[4].width, itemArea[4].height, 3);
					} else {
						if (a.loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[4].centerX() + x,
							        itemArea[4].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
						}
					}
					anim.getAction(1).getFrame(59)
					        .paintNinePatch(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
					                itemArea[4].width + 4, itemArea[4].height + 4);
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
					if (masterBean.item.getItemSum() >= 1000) {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 0.80f);
					} else {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 1f);
					}
					String name = RewardBean.getItemName(masterBean.item.type, masterBean.item.id);
					mm.font.setSize(28);
					mm.font.drawString(g, masterBean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY()
					        + y, 3, 0x444444);

					{
						if (id == 0) {
							long remainTime = (mm.user.gameData.refreshMarketTime
							        - UserBean.getCurrTimeMM() + 14400000L);
							if (remainTime < 0) {
								remainTime = 0;
							}
							mm.font.setSize(28);
							mm.font.drawString(g, Tool.mmToTimeHHMMSS((int) remainTime, true), itemArea[5]
							        .centerX() + x + 10 - 100, itemArea[5].centerY() + y,
							        3, 0x444444);
						}
					}

					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y,
					        3, 0xffffff);
					g.translate(0, offset);
				}
				if (bean2 != null) {
					g.translate(0, offset);
					final GoodsBean masterBean = bean2.get(0);
					Avatar a = user2;
					anim.getAction(1).getFrame(30)
					        .paintNinePatch(g, x + itemArea[0].centerX(), y + itemArea[0].centerY(),
					                itemArea[0].width, itemArea[0].height, 80, 80);
					anim.getAction(0).getFrame(74).paintFrame(g, x, y);
					mm.user.drawIcon(g, masterBean.item.type, masterBean.item.id, itemArea[2].centerX() + x,
					        itemArea[2].centerY() + y, 0.75f);

					if (a.getImage() != null) {
						g.drawImage(a.getImage(), itemArea[4].centerX() + x, itemArea[4].centerY() + y,
						        itemArea[4].width, itemArea[4].height, 3);
					} else {
						if (a.loadingAvatar()) {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
							mm.bubble.getAction(3).getFrame(0).paintFrame(g, itemArea[4].centerX() + x,
							        itemArea[4].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
						} else {
							mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1)
							        .paintFrame(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
							                itemArea[4].width, itemArea[4].height);
						}
					}
					anim.getAction(1).getFrame(59)
					        .paintNinePatch(g, itemArea[4].centerX() + x, itemArea[4].centerY() + y,
					                itemArea[4].width + 4, itemArea[4].height + 4);
					anim.getAction(1).getFrame(51).paintFrame(g, x + itemArea[5].centerX(), y + itemArea[5].centerY());
					if (masterBean.item.getItemSum() >= 1000) {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 0.85f);
					} else {
						mm.whiteFont.drawString(g, masterBean.item.getItemSum() + "", itemArea[5].centerX() + x,
						        itemArea[5].centerY() + y, 3, 1f);
					}
					String name = RewardBean.getItemName(masterBean.item.type, masterBean.item.id);
					mm.font.setSize(28);
					mm.font.drawString(g, masterBean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY()
					        + y, 3, 0x444444);
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y,
					        3, 0xffffff);
					g.translate(0, -offset);
				}
			}

			/**
			 * Same offset-corrected hit test as MarketItem, with the top slot checked first.
			 */
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if (itemArea[0].contains(x - centerX, y - centerY + offset) && bean != null) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (itemArea[0].contains(x - centerX, y - centerY - offset) && bean2 != null) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			/**
			 * Opens the dialog for index id or id plus 4, just as MarketItem does, and only when
			 * the release ends a press on the same slot.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					if (itemArea[0].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						mm.setActionTriggered();
						ArrayList<GoodsBean> bean = this.bean;
						FriendMarketDialog dialog = new FriendMarketDialog(mm, MarketDialog.this, market, id);
						dialog.setMarketDialog(MarketDialog.this);
						MGC2MapManager.addNotification(dialog);
					} else if (itemArea[0].contains(x - centerX, y - centerY - offset) && button1Pressed) {
						mm.setActionTriggered();
						ArrayList<GoodsBean> bean2 = this.bean2;
						FriendMarketDialog dialog = new FriendMarketDialog(mm, MarketDialog.this, market, id + 4);
						dialog.setMarketDialog(MarketDialog.this);
						MGC2MapManager.addNotification(dialog);
					}
					button0Pressed = false;
					button1Pressed = false;
				}
			}
		}

		/**
		 * Builds up to four items pairing slot i with i plus 4, stopping at the first index with
		 * both slots empty.
		 */
		public void initData() {
			super.clear();
			for (int i = 0; i < 4; i++) {
				MarketOrderItem item = new MarketOrderItem();
				item.id = i;
				boolean contains = false;
				if (i < market.size()) {
					contains = true;
					item.bean = market.get(i);
					item.user = Avatar.getAvatar(item.bean.get(0).user_id, 0, mm.user
					        .tryGetModifyAvatarTime(item.bean.get(0).user_id), 0, 2,
					        true);
				}
				if ((i + 4 < market.size())) {
					contains = true;
					item.bean2 = market.get(i + 4);
					item.user2 = Avatar.getAvatar(item.bean2.get(0).user_id, 0,
					        mm.user.tryGetModifyAvatarTime(item.bean2.get(0).user_id), 0,
					        2, true);
				}
				if (contains) {
					items.add(item);
				} else {
					break;
				}
			}
			setListItems(items, (int) itemArea[0].getIntWidth() - 18, 0, false);
		}

		public void clear() {
			super.clear();
		}
	}

	/**
	 * Areas are checked in the order close, refresh, list, so a point inside more than one area
	 * goes to the first; list presses count only on tab 0.
	 */
	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[6].contains(x, y)) {
			refreshPressed = true;
		} else if (uiArea[5].contains(x, y) && tab.currTab0 == 0) {
			list.pointerPressed(x, y);
			listPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	/**
	 * Each button acts only if the press began on it, and every press mark is cleared at the end
	 * whatever happened.
	 */
	public boolean pointerReleased(float x, float y) {
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (uiArea[6].contains(x, y) && refreshPressed) {
			mm.setActionTriggered();
			// Time left on the four-hour timer; once it has passed, the refresh is free (request
			// 1), otherwise a crystal cost is asked for first.
			long remainTime = (mm.user.gameData.refreshMarketTime
			        - UserBean.getCurrTimeMM() + 14400000L);
			if (remainTime < 0) {
				mm.client.viewMarket(1, new Callback() {
					public void callback(Object obj) {
						if (obj != null) {
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									market = (ArrayList<ArrayList<GoodsBean>>) obj;
									initData(market);
								}
							});
						}
					}
				});
			} else {
				// Cost is computed from the timer's end, now plus remaining, and the current time.
				final int cost = mm.user.gameData.getImmediatelyRefreshMarketCost(UserBean.getCurrTimeMM()
				        + remainTime, UserBean.getCurrTimeMM());
				TextMessage.showTextDialog(new Callback() {
					public void callback(int value) {
						// Only a dialog result of 10 proceeds; crystals are checked locally before
						// request 2 is sent, and a shortfall shows a toast instead.
						if (value == 10) {
							if (mm.user.getCrystals() >= cost) {
								mm.client.viewMarket(2, new Callback() {
									public void callback(Object obj) {
										if (obj != null) {
											Gdx.app.postRunnable(new Runnable() {
												public void run() {
													market = (ArrayList<ArrayList<GoodsBean>>) obj;
													initData(market);
												}
											});
										}
									}
								});
							} else {
								ToastMessage.showToast(Lan.info[0][1]);
							}
						}
					}
				}, Lan.common[81][0].replace("{0}", cost + ""), Lan.common[81][1], Lan.common[81][2]);
			}
		}
		// The release is forwarded whenever the press started in the list, even if the finger left
		// the list area.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = false;
		refreshPressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Drags reach the list only for presses that began there; the return value is true whatever
	 * the position.
	 */
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return true;
	}
}
