/*
 * Drives a two-tab market panel. The first tab shows five rows with two sale slots each (place ids
 * row and row+5); the second tab shows the market storage (type-42 ingredients and stored dishes)
 * in rows of five cells. Painting, input and selection all branch on tab.currTab0. Taps follow a
 * press-then-release pattern: a pointerPressed sets a flag and pointerReleased acts only if that
 * flag is set and the release lands on the same area, then clears every flag. Server requests
 * report back through Callback; list rebuilds after async work are posted to the render thread
 * with Gdx.app.postRunnable, and the bulk store/display actions run on a worker thread that waits
 * for each request before sending the next.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarketStorageLimit;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

/**
 * Both nested lists read and write the shared selection pair (selectedId, selectedItemId), so only
 * one popup is open at a time across a tab, and a tab change resets it.
 */
public class MyMarketDialog extends Notification {
	/**
	 * Press flags: each is set in pointerPressed when the matching area is hit, checked in
	 * pointerReleased, and cleared at the end of every release, so dragging off a button and
	 * releasing elsewhere cancels it.
	 */
	private boolean closePressed;
	private boolean listPressed = false;

	public MGC2MapManager mm;
	public Playerr anim;

	public CollisionArea[] uiArea;

	public MyMarketList list;
	public MyStorageList list2;

	/**
	 * Press flags for the expand, collect, supply, store-all and display-all buttons; the same
	 * area (uiArea[13] or uiArea[15]) maps to a different flag depending on the current tab.
	 */
	private boolean expandPressed, collectPressed, sellDishPressed, storageAllPressed, displayAllPressed;

	public HTab tab;

	/**
	 * Handshake between a bulk-action worker thread and its request callback: the thread sets
	 * blockAsync before a request and sleeps in 10 ms steps until the callback clears it.
	 */
	private boolean blockAsync = false;
	/**
	 * Set by a failing putContainerGoods callback to end the store-all loop; both bulk actions
	 * test it in their loop condition and reset it before starting.
	 */
	private boolean breakHandle = false;
	/**
	 * Result flags written by the bulk worker threads and read by the final posted Runnable to
	 * pick which toast to show.
	 */
	public boolean cantStorageAll = false;
	public boolean someCantDisplay = false;

	/**
	 * -1 means nothing selected. In the market tab selectedId is the row (0-4) and selectedItemId
	 * the place id (row for the top slot, row+5 for the bottom); in the storage tab selectedItemId
	 * is the cell index 0-4 within row selectedId.
	 */
	public int selectedId = -1;
	public int selectedItemId = -1;

	/**
	 * Combined storage list last built by MyStorageList.initData; its size is the "used" number in
	 * the storage counter.
	 */
	public ArrayList<Object> storage = new ArrayList<Object>();

	/**
	 * Popup layouts: popRight opens to the right of a selected cell, popLeft to the left. They are
	 * loaded from frames 77 and 78 in the MyStorageList constructor.
	 */
	public CollisionArea[] popLeft, popRight;

	/**
	 * Minimum restaurant level for the supply button in the market tab; the constructor overwrites
	 * it with the server value "enable_supply_level", falling back to 50.
	 */
	public int supplyLevel = 50;

	/**
	 * Builds both lists before the tab so their data is ready for the first paint.
	 */
	public MyMarketDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

		// Layout areas used by index: 0 close, 1 tab bar, 2 panel, 5 market list, 6 storage list,
		// 7-9 storage header, counter and expand button, 13 and 15 the two bottom buttons.
		// uiArea[15] is read only after uiArea.length > 15 is checked.
		uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();

		list = new MyMarketList(mm, uiArea[5]);
		list.initData();
		list2 = new MyStorageList(mm, uiArea[6]);
		list2.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.market[4], null);
		tab.showAllTabContent(true);

		// Clearing the selection on tab switch keeps a popup index from one tab from being applied
		// to the other tab's rows.
		tab.setOnChanged(new Callback() {
			@Override
			public void callback(int code) {
				selectedId = -1;
				selectedItemId = -1;
			}
		});

		// Server value overrides the default of 50; missing key keeps 50.
		supplyLevel = MGC2Client.serverValues.getIntValue("enable_supply_level", 50);

		appear = bigPanel;
	}

	/**
	 * Rebuilds only the storage tab; the market tab's list keeps its rows.
	 */
	public void refreshStorage() {
		list2.initData();
	}

	@Override
	public void setVisible(boolean b) {
		// Opening the dialog raises the "market_open" event after the base class has handled
		// visibility.
		super.setVisible(b);
		if (b)
			MGC2Main.instance.handler.notifyEvents("market_open");
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Paint order matters: panel, tab bar and close button first, then the tab body, so the
		// lists and their popups draw on top.
		super.paint(g, offx, offy);

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);

		tab.paint(g, offx, offy);

		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed ? 0.9f : 1);

		// Market tab: background panels, the collect button, the supply button when allowed, then
		// the goods list.
		if (tab.currTab0 == 0) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);

			mm.button.getAction(9).getFrame(collectPressed ? 1 : 0)
					.paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY());
			// The supply button needs both a sixteenth layout area and a restaurant level at or
			// above supplyLevel; the same two checks guard its label, its press and its release.
			if (uiArea.length > 15 && mm.user.getRestaurantLevel() >= supplyLevel)
				mm.button.getAction(8).getFrame(sellDishPressed ? 1 : 0)
						.paintFrame(g, uiArea[15].centerX(), uiArea[15].centerY());

			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.market[5][0], uiArea[13].centerX(), uiArea[13].centerY()
					+ (collectPressed ? -5 : -10), 3, 0x935400, 0xffffff, 1);
			if (uiArea.length > 15 && mm.user.getRestaurantLevel() >= supplyLevel)
				mm.font.drawBorderedStringWidth(g, Lan.market[5][2], uiArea[15].centerX(), uiArea[15].centerY()
						+ (sellDishPressed ? -5 : -10), 3, 0x138200, 0xffffff, 1);

			list.paint(g, offx, offy);
		} else if (tab.currTab0 == 1) {
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[14]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[10]);
			anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[7]);
			anim.getAction(1).getFrame(23).paintFrame(g, uiArea[8]);
			anim.getAction(1).getFrame(49).paintFrame(g, uiArea[9], expandPressed ? 0.9f : 1f);

			mm.font.setSize(28);
			float ww = mm.font.getWidth(Lan.market[0][3]);
			// Shrinks the storage title to fit the header minus a 20 px margin, e.g. header width
			// 220 and text width 250 give scale 200/250 = 0.8.
			if (ww > uiArea[7].width - 20) {
				float scale = (uiArea[7].width - 20) / ww;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, Lan.market[0][3], uiArea[7].centerX(), uiArea[7].centerY(), 3);

			mm.font.setSize(24);
			// Counter reads "used/limit", e.g. 12 entries with limit 30 shows "12/30".
			mm.font.drawString(g, storage.size() + "/" + mm.user.gameData.getMarketStorageLimit(),
					uiArea[8].centerX(), uiArea[8].centerY(), 3);

			list2.paint(g, offx, offy);

			mm.button.getAction(9).getFrame(storageAllPressed ? 1 : 0)
					.paintFrame(g, uiArea[13].centerX(), uiArea[13].centerY());
			mm.button.getAction(8).getFrame(displayAllPressed ? 1 : 0)
					.paintFrame(g, uiArea[15].centerX(), uiArea[15].centerY());
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.market[5][3], uiArea[13].centerX(), uiArea[13].centerY()
					+ (storageAllPressed ? -5 : -10), 3, 0x935400, 0xffffff, 1);
			mm.font.drawBorderedStringWidth(g, Lan.market[5][4], uiArea[15].centerX(), uiArea[15].centerY()
					+ (displayAllPressed ? -5 : -10), 3, 0x138200, 0xffffff, 1);
		}

		// Resets color and transform so later painting does not inherit this dialog's state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Releases the dialog's animation and the market list; anim is nulled only once, so a
		// second call skips it.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		list.clear();
		list = null;
	}

	/**
	 * Hit tests run in order and the first match wins, so the close button beats the list, and the
	 * list area beats the tab bar and buttons.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if ((tab.currTab0 == 0 && uiArea[5].contains(x, y)) || (tab.currTab0 == 1 && uiArea[6].contains(x, y))) {
			if (tab.currTab0 == 0) {
				list.pointerPressed(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerPressed(x, y);
			}
			listPressed = true;
		} else if (uiArea[1].contains(x, y)) {
			tab.pointerPressed(x, y);
		} else if (tab.currTab0 == 1 && uiArea[9].contains(x, y)) {
			expandPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 0 && uiArea[13].contains(x, y)) {
			collectPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 0 && uiArea.length > 15 && uiArea[15].contains(x, y)
				&& mm.user.getRestaurantLevel() >= supplyLevel) {
			sellDishPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && uiArea[13].contains(x, y)) {
			storageAllPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (tab.currTab0 == 1 && uiArea.length > 15 && uiArea[15].contains(x, y)) {
			displayAllPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		// The base class still sees every press after the local handling.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each branch needs both the release point inside the button and its press flag, so a
		// press elsewhere followed by a release here does nothing.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (tab.currTab0 == 1 && uiArea[9].contains(x, y) && expandPressed) {
			// marketStorageExpandSum indexes the current tier in MarketStorageLimit.datas;
			// expansion is offered only while a next tier exists, e.g. with 4 tiers and sum 3 the
			// check 3 < 3 fails and the "max" toast shows.
			if (mm.user.gameData.marketStorageExpandSum < MarketStorageLimit.datas.size() - 1) {
				MarketStorageLimit.MarketStorageLimitBean preLimit = MarketStorageLimit.datas.get(mm.user.gameData.marketStorageExpandSum);
				MarketStorageLimit.MarketStorageLimitBean limit = MarketStorageLimit.datas.get(mm.user.gameData.marketStorageExpandSum + 1);

				// Message placeholders: {0} the next tier's cost, {1} and {2} the capacity before
				// and after, each computed as AddStorageNumber + 10.
				String content = Lan.common[79][0].replace("{0}", "" + limit.Expend);
				content = content.replace("{1}", "" + (preLimit.AddStorageNumber + 10));
				content = content.replace("{2}", "" + (limit.AddStorageNumber + 10));

				// Only callback code 10 sends the expand request; any other code just closes the
				// dialog.
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int code) {
						if (code == 10)
							mm.client.expandMarketStorageLimit();
					}
				}, content, Lan.common[79][1], Lan.common[79][2]);
			} else
				ToastMessage.showToast(Lan.market[1][11]);
		} else if (tab.currTab0 == 0 && uiArea[13].contains(x, y) && collectPressed) {
			// Collect-all: closes any open popup, then requests revenue for every sold goods entry
			// (buyer_id != -1).
			selectedId = -1;
			ArrayList<GoodsBean> goods = mm.user.gameData.getMyMarketGoods();
			for (int i = 0; i < goods.size(); i++) {
				final GoodsBean bean = goods.get(i);
				// Unsold goods (buyer_id -1) are skipped; each sold entry gets its own request and
				// callback.
				if (bean != null && bean.buyer_id != -1) {
					mm.client.getGoodsRevenue(bean, new Callback() {
						@Override
						public void callback(int code) {
							if (code == 0) {
								mm.user.gameData.removeMyMarketGoods(bean);
								// Goods are removed in the callback, and the list rebuild is
								// posted to the render thread so it does not run on the callback's
								// thread.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										list.initData();
									}
								});
							}
						}
					});
				}
			}
		} else if (tab.currTab0 == 0 && uiArea.length > 15 && mm.user.getRestaurantLevel() >= supplyLevel
				&& uiArea[15].contains(x, y) && sellDishPressed) {
			// Supply opens the order dialog on its second tab; nothing happens if that dialog has
			// not been created.
			if (mm.myOrderDialog != null) {
				mm.myOrderDialog.tab.setCurrTab(1);
				mm.myOrderDialog.setVisible(true);
				MGC2MapManager.addNotification(mm.myOrderDialog);
			}
		} else if (tab.currTab0 == 1 && uiArea[13].contains(x, y) && storageAllPressed) {
			// Store-all: moves each container's dish back into market storage, one request at a
			// time, on a worker thread so the waits do not block input and painting.
			blockAsync = false;
			breakHandle = false;
			// The loop stops at the first container that cannot be stored (no shelf, full storage,
			// or a failed request); dishes already moved stay moved.
			new Thread(new Runnable() {
				public void run() {
					cantStorageAll = false;
					for (int i = 0; i < mm.user.map.furnitureManager.containers.size() && !breakHandle; i++) {
						final DishContainer c = mm.user.map.furnitureManager.containers.get(i);
						if (c.storageDishBean != null) {
							// Storing needs at least one shelf on the map; with none the whole
							// action stops with cantStorageAll set.
							if (mm.user.map.furnitureManager.shelfs.size() == 0) {
								cantStorageAll = true;
								break;
							}
							// A dish already present in storage adds no new stack, so only a dish
							// id not yet stored counts one more slot.
							boolean thisDish = false;
							for (int j = 0; j < mm.user.gameData.marketDishStorage.size(); j++) {
								final StorageDish d = mm.user.gameData.marketDishStorage.get(j);
								if (d.id == c.storageDishBean.getDishId()) {
									thisDish = true;
								}
							}
							int thisItem = thisDish ? 0 : 1;
							// Capacity check: dish stacks + new stack + type-42 ingredient kinds
							// must not exceed the limit, e.g. limit 20, 15 stacks, 4 kinds and a
							// new dish gives 20, allowed; with 16 stacks it gives 21 and stops.
							if (mm.user.gameData.marketDishStorage.size() + thisItem
									+ mm.user.gameData.getItemTypeSum(42) > mm.user.gameData.getMarketStorageLimit()) {
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										ToastMessage.showToast(Lan.market[1][17]);
									}
								});
								cantStorageAll = true;
								break;
							}
							// Set before the request so the wait loop below holds until this
							// container's callback has run.
							blockAsync = true;
							int sum = c.storageDishBean.storageBean.sum.getValue();
							String name = MenuDef.datas.get(c.storageDishBean.storageBean.id).Name[Lan.TYPE];
							// On success the dish is removed from its container; on failure
							// breakHandle ends the loop after this wait.
							mm.client.putContainerGoods(c.storageDishBean, new Callback() {
								@Override
								public void callback(int code) {
									if (code == 0)
										c.removeDish();
									else
										breakHandle = true;
									blockAsync = false;
								}
							});
							// Busy-waits in 10 ms sleeps until the callback clears blockAsync,
							// keeping requests strictly sequential.
							while (blockAsync) {
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Result toast and storage rebuild are posted to the render thread once the
					// loop ends.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (cantStorageAll)
								ToastMessage.showToast(Lan.market[5][8]);
							else
								ToastMessage.showToast(Lan.market[5][6]);
							list2.initData();
						}
					});
				}
			}).start();
		} else if (tab.currTab0 == 1 && uiArea.length > 15 && uiArea[15].contains(x, y) && displayAllPressed) {
			// Display-all: places every stored dish into a container on a worker thread, one
			// request at a time.
			blockAsync = false;
			breakHandle = false;
			new Thread(new Runnable() {
				public void run() {
					someCantDisplay = false;
					// Works on the live storage list, which each callback shrinks, so the loop
					// ends when storage is empty, a container is missing, or breakHandle is set.
					ArrayList<StorageDish> laidDishStorage = mm.user.gameData.marketDishStorage;
					// each callback removes the handled dish, so the index stays at the head of the list
					for (int i = 0; laidDishStorage.size() > 0 && !breakHandle; i--, i++) {
						final StorageDish dish = laidDishStorage.get(i);
						// Uses the star of the menu entry for this dish, falling back to the
						// dish's own star when the menu reports 0.
						int star = mm.user.gameData.getMenu(dish.id).star;
						if (star == 0)
							star = dish.star;
						// The third argument packs the star in front of the count as decimal
						// digits, e.g. star 3 and count 12 parse to 312.
						final RewardBean item = new RewardBean(21, dish.id, Integer.parseInt(star + "" + dish.getSum()));
						// A container already showing this dish is reused; otherwise the first
						// empty container is taken.
						DishContainer dc = Furniture.getContainerWithDish(mm.user.map.furnitureManager.containers,
								item.id);
						if (dc == null) {
							final DishContainer freeContainer = Furniture
									.getEmptyContainer(mm.user.map.furnitureManager.containers);
							// No empty container stops the whole action with someCantDisplay set;
							// the remaining dishes stay in storage.
							if (freeContainer == null) {
								someCantDisplay = true;
								break;
							} else {
								blockAsync = true;
								// Marks the free container as ordered for this dish while the
								// request is pending, and the callback clears the mark.
								freeContainer.setOrdered(true, dish.id);
								mm.client.sendMarketGoodsToContainer(freeContainer, item, new Callback() {
									@Override
									public void callback(int code) {
										// The callback removes the dish from storage whatever the
										// result code, which is what moves the loop to the next
										// head entry.
										freeContainer.setOrdered(false, -1);
										mm.user.gameData.removeMyStorageGoods(dish);
										blockAsync = false;
									}
								});
							}
						} else {
							blockAsync = true;
							mm.client.sendMarketGoodsToContainer(dc, item, new Callback() {
								@Override
								public void callback(int code) {
									mm.user.gameData.removeMyStorageGoods(dish);
									blockAsync = false;
								}
							});
						}
						// Same sequential wait as in store-all: the next dish is not read until
						// this callback has removed the current one.
						while (blockAsync) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// Toast and storage rebuild run on the render thread after the worker
					// finishes.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (someCantDisplay)
								ToastMessage.showToast(Lan.market[5][7]);
							else
								ToastMessage.showToast(Lan.market[5][5]);
							list2.initData();
						}
					});
				}
			}).start();
		}

		// The list that took the press also gets the release, so its own item and scroll handling
		// runs after the dialog buttons.
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerReleased(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerReleased(x, y);
			}
		}

		// All press flags are cleared on every release, whether or not an action ran.
		sellDishPressed = false;
		collectPressed = false;
		closePressed = false;
		listPressed = false;
		storageAllPressed = false;
		displayAllPressed = false;

		expandPressed = false;

		return super.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags go only to the list of the active tab, and only when the press started inside it.
		if (listPressed) {
			if (tab.currTab0 == 0) {
				list.pointerDragged(x, y);
			} else if (tab.currTab0 == 1) {
				list2.pointerDragged(x, y);
			}
		}
		// Always reports the drag as handled, even when no list is being dragged.
		return true;
	}

	/**
	 * Market tab list: five rows, each holding a top slot (place id = row) and a bottom slot
	 * (place id = row + 5), plus the popup for the selected slot.
	 */
	public class MyMarketList extends List {
		public MGC2MapManager mm;
		public CollisionArea[] itemArea;

		/**
		 * Place id of an occupied, available slot whose button was released on.
		 */
		public int selectedPlaceId = -1;

		public MyMarketList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();

			itemArea = anim.getAction(0).getFrame(76).getCollisionAreas();
		}

		/**
		 * Rebuilds the five rows from the user's market goods; goods whose place_id is not between
		 * 0 and 9 are not shown, and when two goods share a place the later one wins.
		 */
		@Override
		public void initData() {
			super.clear();

			ArrayList<GoodsBean> goods = mm.user.gameData.getMyMarketGoods();
			// Always exactly five rows, even with no goods, so empty and locked slots still draw
			// their buttons.
			for (int i = 0; i < 5; i++) {
				MarketItem item = new MarketItem();
				item.id = i;
				int place0 = i;
				int place1 = i + 5;
				for (int j = 0; j < goods.size(); j++) {
					GoodsBean g = goods.get(j);
					if (g.place_id == place0)
						item.bean = g;
					else if (g.place_id == place1)
						item.bean2 = g;
				}
				items.add(item);
			}

			// Row width comes from the slot frame's first area.
			setListItems(items, itemArea[0].getIntWidth(), 0, false);
		}

		private boolean unPublishedPressed, visitPressed, getMoneyPressed;

		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);
			// Popup for the selected slot is drawn after the rows so it sits above them.
			if (selectedId != -1) {
				CollisionArea[] popArea;

				MarketItem item = (MarketItem) items.get(selectedId);

				GoodsBean bean;
				float x = item.centerX;
				float y;
				// item.id equal to selectedItemId means the top slot (drawn offset above the row
				// center); otherwise the bottom slot at row + 5, drawn offset below.
				if (item.id == selectedItemId) {
					y = item.centerY - item.offset;
					bean = item.bean;
				} else {
					y = item.centerY + item.offset;
					bean = item.bean2;
				}

				// Place ids whose column (id % 5) is 0-2 open the popup to the right, columns 3-4
				// to the left, e.g. place 7 has column 2 and opens right.
				if (selectedItemId % 5 < 3) {
					popArea = popRight;
					anim.getAction(1).getFrame(93)
							.paintNinePatch(g, popArea[0].centerX() + x, popArea[0].centerY() + y, popArea[0].width,
									popArea[0].height);
				} else {
					popArea = popLeft;
					anim.getAction(1).getFrame(94)
							.paintNinePatch(g, popArea[0].centerX() + x, popArea[0].centerY() + y, popArea[0].width,
									popArea[0].height);
				}

				// Sold goods show the buyer's name with visit and collect buttons; unsold goods
				// show a single unpublish button.
				if (bean.buyer_id != -1) {
					mm.font.setSize(22);
					String content = Lan.market[0][6].replace("{0}", bean.buyer_name);
					float contentWidth = mm.font.getWidth(content);
					// Only shrinks the buyer line when it is wider than its area.
					if (contentWidth > popArea[1].width) {
						mm.font.setScale(popArea[1].width / contentWidth);
					}
					mm.font.drawString(g, content, popArea[1].centerX() + x, popArea[1].centerY() + y, 3, 0xb3684b);

					mm.button.getAction(105).getFrame(visitPressed ? 1 : 0)
							.paintFrame(g, popArea[3].centerX() + x, popArea[3].centerY() + y);
					mm.button.getAction(42).getFrame(getMoneyPressed ? 1 : 0)
							.paintFrame(g, popArea[4].centerX() + x, popArea[4].centerY() + y);

					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][12], popArea[3].centerX() + x, popArea[3]
							.centerY() + y + (visitPressed ? -3 : -5), 3, 0xaa3167, 0xffffff, 2);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][13], popArea[4].centerX() + x, popArea[4]
							.centerY() + y + (getMoneyPressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
				} else {
					mm.font.setSize(22);
					mm.font.drawString(g, Lan.market[0][1], popArea[1].centerX() + x, popArea[1].centerY() + y, 3,
							0xb3684b);

					mm.button.getAction(42).getFrame(unPublishedPressed ? 1 : 0)
							.paintFrame(g, popArea[2].centerX() + x, popArea[2].centerY() + y);

					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][10], popArea[2].centerX() + x, popArea[2]
							.centerY() + y + (unPublishedPressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
				}
			}
		}

		@Override
		public boolean pointerPressed(float px, float py) {
			// With a popup open, presses inside it are handled here and return true so the list
			// below does not also react.
			if (selectedId != -1) {
				CollisionArea[] popArea;

				MarketItem item = (MarketItem) items.get(selectedId);

				GoodsBean bean;
				float x = item.centerX;
				float y;
				if (item.id == selectedItemId) {
					y = item.centerY - item.offset;
					bean = item.bean;
				} else {
					y = item.centerY + item.offset;
					bean = item.bean2;
				}

				if (selectedItemId % 5 < 3) {
					popArea = popRight;
				} else {
					popArea = popLeft;
				}
				// A hit on the popup body outside its buttons still returns true, consuming the
				// press.
				if (bean != null) {
					if (bean.buyer_id != -1) {
						if (popArea[3].contains(px - x, py - y)) {
							visitPressed = true;
							return true;
						} else if (popArea[4].contains(px - x, py - y)) {
							getMoneyPressed = true;
							return true;
						} else if (popArea[0].contains(px - x, py - y)) {
							return true;
						}
					} else {
						if (popArea[2].contains(px - x, py - y)) {
							unPublishedPressed = true;
							return true;
						} else if (popArea[0].contains(px - x, py - y)) {
							return true;
						}
					}
				}
			}

			// Presses outside any open popup go to the base list.
			return super.pointerPressed(px, py);
		}

		@Override
		public boolean pointerReleased(float px, float py) {
			// Release mirrors pointerPressed: the same slot, popup side and coordinate shift, so
			// press and release test the same areas.
			if (selectedId != -1) {
				final MarketItem item = (MarketItem) items.get(selectedId);
				GoodsBean bean;
				float x = item.centerX;
				float y;
				if (item.id == selectedItemId) {
					bean = item.bean;
					y = item.centerY - item.offset;
				} else {
					bean = item.bean2;
					y = item.centerY + item.offset;
				}

				CollisionArea[] popArea;

				if (selectedItemId % 5 < 3) {
					popArea = popRight;
				} else {
					popArea = popLeft;
				}
				// Each popup action needs the release inside the button and its press flag from
				// pointerPressed.
				if (bean != null) {
					if (bean.buyer_id != -1) {
						// Visiting the buyer closes this dialog first, then sends the visit
						// request with the slot position.
						if (popArea[3].contains(px - x, py - y) && visitPressed) {
							MyMarketDialog.this.hide(true);
							mm.client.visit(bean.buyer_id, 3, 0, x, y, null);
							visitPressed = false;
							return true;
						} else if (popArea[4].contains(px - x, py - y) && getMoneyPressed) {
							// On success the goods are removed locally, the slot emptied and the
							// popup closed; the reward sound plays as soon as the request is sent.
							if (bean != null && bean.buyer_id != -1) {
								final GoodsBean bean1 = bean;
								mm.client.getGoodsRevenue(bean, new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
											mm.user.gameData.removeMyMarketGoods(bean1);
											if (item.id == selectedItemId)
												item.bean = null;
											else
												item.bean2 = null;
											selectedId = -1;
											selectedItemId = -1;
										}
									}
								});
								SoundPlayer.play("get_reward");
								return true;
							} else {
								getMoneyPressed = false;
								return true;
							}
						} else if (popArea[0].contains(px - x, py - y)) {
							unPublishedPressed = false;
							return true;
						}
					} else {
						// Unpublishing: on success the slot's goods are removed, then both lists
						// are rebuilt so the market and storage tabs match.
						if (popArea[2].contains(px - x, py - y) && unPublishedPressed) {
							mm.client.unPublishMarketGoods(bean, new Callback() {
								@Override
								public void callback(int code) {
									if (code == 0) {
										if (item.id == selectedItemId) {
											mm.user.gameData.removeMyMarketGoods(item.bean);
											item.bean = null;
										} else {
											mm.user.gameData.removeMyMarketGoods(item.bean2);
											item.bean2 = null;
										}
										// initData replaces the rows, so the selection is cleared
										// after it to drop the stale popup.
										initData();
										selectedId = -1;
										selectedItemId = -1;
										list2.initData();
									}
								}
							});
							unPublishedPressed = false;
							return true;
						} else if (popArea[0].contains(px - x, py - y)) {
							unPublishedPressed = false;
							return true;
						}
					}
				}
			}

			// A release outside the popup clears its press flags and is passed to the base list.
			unPublishedPressed = false;
			visitPressed = false;
			getMoneyPressed = false;

			return super.pointerReleased(px, py);
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * One row of the market list; bean is the top slot's goods and bean2 the bottom slot's,
		 * either may be null.
		 */
		class MarketItem extends ListItem {
			public GoodsBean bean;
			public GoodsBean bean2;
			/**
			 * Vertical distance of each slot from the row center: the top slot is drawn offset
			 * above it and the bottom slot offset below.
			 */
			public float offset = 135f;
			private boolean button0Pressed, button1Pressed;
			private float pressX, pressY;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);

				// Each branch translates by -offset to draw the top slot and translates back
				// before the bottom slot, so both are drawn with the same layout areas.
				if (bean != null) {
					g.translate(0, -offset);
					GoodsBean bean = this.bean;
					anim.getAction(1).getFrame(id == 0 ? 99 : 100)
							.paintFrame(g, itemArea[0].centerX() + x, itemArea[0].centerY() + y);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX() + x, itemArea[2].centerY()
							+ y, 0.75f);
					mm.font.setSize(24);
					// Builds a line with inline color tags: white "×count", then a green price
					// difference when at or below the reference and red when above.
					String content = "#ffffff\u00d7" + bean.item.getItemSum();
					if (bean.item.type == 21) {
						MenuDef.MenuDefBean def = MenuDef.datas.get(bean.item.id);
						// Dish difference is per-unit price minus the menu price, e.g. price 600
						// for 3 with menu price 150 gives 200 - 150 = 50, shown as red "(+50)".
						int price = (bean.price / bean.item.getItemSum()) - def.Price;
						if (price <= 0) {
							content += "#00ff00(" + price + ")";
						} else {
							content += "#ff2200(+" + price + ")";
						}
					} else if (bean.item.type == 42) {
						// Ingredient difference is per-unit price minus 2500, in thousands, e.g.
						// price 9000 for 3 gives (3000 - 2500) / 1000 = 0.5 shown as "+0.5K".
						float price = ((bean.price / bean.item.getItemSum()) - 2500) / 1e3f;
						// Whole values drop the ".0", e.g. 1.0 prints as "1K" instead of "1.0K".
						if ((price + "").endsWith(".0")) {
							if (price <= 0)
								content += "#00ff00(" + (int) price + "K)";
							else
								content += "#ff2200(+" + (int) price + "K)";
						} else {
							if (price <= 0)
								content += "#00ff00(" + price + "K)";
							else
								content += "#ff2200(+" + price + "K)";
						}
					}
					mm.font.drawBorderedStringWithColor(g, content, itemArea[2].right() + x, itemArea[2].bottom() + y - 7, 40,
							0x69645d, 1, 1f * 1e3f);

					// Up to five star positions; stars beyond five redraw positions j % 5 with a
					// different frame, e.g. 7 stars draw five normal stars and then redraw the
					// first two.
					if (bean.item.type == 21) {
						for (int j = 0; j < bean.item.getItemStar(); j++) {
							int j2 = (j % 5);
							if (j >= 5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[j2 + 4].centerX() + x,
										itemArea[j2 + 4].centerY() + y, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[j2 + 4].centerX() + x,
										itemArea[j2 + 4].centerY() + y, 0.7f);
						}
					}

					// A sold mark takes precedence over the four-character password mark.
					if (bean.buyer_id != -1)
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + x,
								itemArea[2].centerY() + y);
					else if (bean.password != null && bean.password.length() == 4)
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x,
								itemArea[2].centerY() + y);

					anim.getAction(1).getFrame(10)
							.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
					mm.font.setSize(24);
					mm.font.drawString(g, bean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY() + y, 3,
							0x444444);

					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					// Names are only shrunk to fit, never enlarged.
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y, 3,
							id == 0 ? 0xffffff : 0xb86e61);
					// Undoes the top-slot translation before the bottom slot is drawn.
					g.translate(0, offset);
				} else {
					// Empty top slot: label plus either a publish button or, when the place is
					// locked, its unlock level and an unlock button.
					g.translate(0, -offset);

					anim.getAction(1).getFrame(id == 0 ? 99 : 100)
							.paintFrame(g, itemArea[0].centerX() + x, itemArea[0].centerY() + y);
					mm.font.setSize(24);
					mm.font.drawString(g, id == 0 ? Lan.market[2][5] : Lan.market[2][6], itemArea[1].centerX() + x,
							itemArea[1].centerY() + y, 3, id == 0 ? 0xffffff : 0xb86e61);
					// The top slot's place id is the row id.
					int placeId = id;
					if (mm.user.gameData.availablePlace[placeId]) {
						mm.button.getAction(42).getFrame(button0Pressed ? 1 : 0)
								.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][7], itemArea[3].centerX() + x, itemArea[3]
								.centerY() + y + (button0Pressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
					} else {
						anim.getAction(1).getFrame(107)
								.paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);
						mm.font.setSize(20);
						// Shows the restaurant level needed to unlock this place.
						mm.font.drawBoldString(g, Lan.market[2][9].replace("{0}", "" + Statics.unlockMarketLevel[placeId]),
								itemArea[2].centerX() + x, itemArea[2].centerY() + y + 20, 3, 0x444444);
						mm.button.getAction(108).getFrame(button0Pressed ? 1 : 0)
								.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(
								g,
								Lan.market[2][8],
								itemArea[3].centerX() + x,
								itemArea[3].centerY() + y
										+ (button0Pressed ? -3 : -5)
										, 3, 0x9f278a,
								0xffffff, 2);
					}

					g.translate(0, offset);
				}

				if (bean2 != null) {
					// Bottom slot is drawn offset below the row center and the translation is
					// undone afterwards.
					g.translate(0, offset);

					GoodsBean bean = bean2;
					anim.getAction(1).getFrame(100)
							.paintFrame(g, itemArea[0].centerX() + x, itemArea[0].centerY() + y);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX() + x, itemArea[2].centerY()
							+ y, 0.75f);
					mm.font.setSize(24);
					String content = "#ffffff\u00d7" + bean.item.getItemSum();
					if (bean.item.type == 21) {
						MenuDef.MenuDefBean def = MenuDef.datas.get(bean.item.id);
						int price = (bean.price / bean.item.getItemSum()) - def.Price;
						if (price <= 0) {
							content += "#00ff00(" + price + ")";
						} else {
							content += "#ff2200(+" + price + ")";
						}
					} else if (bean.item.type == 42) {
						float price = ((bean.price / bean.item.getItemSum()) - 2500) / 1e3f;
						if ((price + "").endsWith(".0")) {
							if (price <= 0)
								content += "#00ff00(" + (int) price + "K)";
							else
								content += "#ff2200(+" + (int) price + "K)";
						} else {
							if (price <= 0)
								content += "#00ff00(" + price + "K)";
							else
								content += "#ff2200(+" + price + "K)";
						}
					}
					mm.font.drawBorderedStringWithColor(g, content, itemArea[2].right() + x, itemArea[2].bottom() + y - 7, 40,
							0x69645d, 1, 1f * 1e3f);

					if (bean.buyer_id != -1)
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + x,
								itemArea[2].centerY() + y);
					else if (bean.password != null && bean.password.length() == 4)
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x,
								itemArea[2].centerY() + y);

					// Bottom slot draws five empty stars first, then fills them as in the top
					// slot.
					if (bean.item.type == 21) {
						for (int j = 0; j < 5; j++)
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[j + 4].centerX() + x,
									itemArea[j + 4].centerY() + y, 0.7f);
						for (int j = 0; j < bean.item.getItemStar(); j++) {
							int j2 = (j % 5);
							if (j >= 5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[j2 + 4].centerX() + x,
										itemArea[j2 + 4].centerY() + y, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[j2 + 4].centerX() + x,
										itemArea[j2 + 4].centerY() + y, 0.7f);
						}
					}

					anim.getAction(1).getFrame(10)
							.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
					mm.font.setSize(24);
					mm.font.drawString(g, bean.price + "", itemArea[3].centerX() + x + 10, itemArea[3].centerY() + y, 3,
							0x444444);

					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					mm.font.drawString(g, name, itemArea[1].centerX() + x, itemArea[1].centerY() + y, 3, 0xb86e61);

					g.translate(0, -offset);
				} else {
					// Empty bottom slot uses place id row + 5 for its availability and unlock
					// data.
					g.translate(0, offset);

					GoodsBean bean = bean2;
					anim.getAction(1).getFrame(100)
							.paintFrame(g, itemArea[0].centerX() + x, itemArea[0].centerY() + y);
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.market[2][6], itemArea[1].centerX() + x, itemArea[1].centerY() + y, 3,
							0xb86e61);
					int placeId = id + 5;
					if (mm.user.gameData.availablePlace[placeId]) {
						mm.button.getAction(42).getFrame(button1Pressed ? 1 : 0)
								.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][7], itemArea[3].centerX() + x, itemArea[3]
								.centerY() + y + (button1Pressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
					} else {
						anim.getAction(1).getFrame(107)
								.paintFrame(g, itemArea[2].centerX() + x, itemArea[2].centerY() + y);
						mm.font.setSize(20);
						mm.font.drawBoldString(
								g,
								Lan.market[2][9].replace("{0}", "" + Statics.unlockMarketLevel[placeId]),
								itemArea[2].centerX() + x, itemArea[2].centerY() + y + 20
										, 3, 0x444444);
						mm.button.getAction(108).getFrame(button1Pressed ? 1 : 0)
								.paintFrame(g, itemArea[3].centerX() + x, itemArea[3].centerY() + y);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(
								g,
								Lan.market[2][8],
								itemArea[3].centerX() + x,
								itemArea[3].centerY() + y
										+ (button1Pressed ? -3 : -5)
										, 3, 0x9f278a,
								0xffffff, 2);
					}
					g.translate(0, -offset);
				}
			}

			/**
			 * Offsets the y test by +offset for the top slot and -offset for the bottom, matching
			 * where each slot is drawn.
			 */
			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				if (itemArea[3].contains(x - centerX, y - centerY + offset)) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				} else if (itemArea[3].contains(x - centerX, y - centerY - offset)) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}

				// Tapping a slot's icon area selects it only when that slot holds goods; tapping
				// the selected slot again clears the selection.
				int preSelect = selectedItemId;
				if (itemArea[2].contains(x - centerX, y - centerY + offset) && bean != null) {
					selectedId = id;
					selectedItemId = id;
				} else if (itemArea[2].contains(x - centerX, y - centerY - offset) && bean2 != null) {
					selectedId = id;
					selectedItemId = id + 5;
				}

				// Toggle: when the selection did not change, the same slot was tapped and the
				// popup closes.
				if (preSelect != -1 && preSelect == selectedItemId) {
					selectedId = -1;
					selectedItemId = -1;
				}

				// Arms the unpublish flag when the press falls inside the popup's unpublish
				// button.
				if (selectedItemId != -1) {
					CollisionArea[] popArea = popRight;
					if (selectedItemId >= 3) {
						popArea = popLeft;
					}
					if (popArea[2].contains(x - centerX, y - centerY)) {
						unPublishedPressed = true;
					}
				}
			}

			/**
			 * Acts only when the list reports a tap (actionPerformed); flags are always cleared at
			 * the end.
			 */
			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					// The top slot's action uses place id = row; available and filled just records
					// the place, available and empty opens the publish dialog, locked asks to
					// unlock.
					if (itemArea[0].contains(x - centerX, y - centerY + offset)
							&& button0Pressed) {
						mm.setActionTriggered();
						final int placeId = id;
						if (mm.user.gameData.availablePlace[placeId]) {
							if (bean != null) {
								selectedPlaceId = placeId;
							} else {
								PublishGoodsDialog dialog = new PublishGoodsDialog(mm, placeId, x, y);
								// A publish closing with code 0 rebuilds both lists, since
								// publishing moves goods out of storage into a slot.
								dialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
											initData();
											list2.initData();
										}
									}
								});
								MGC2MapManager.addNotification(dialog);
							}
						} else {
							// Unlock confirmation shows this place's price; only code 10 sends the
							// request, and a successful unlock rebuilds the rows.
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int code) {
									if (code == 10) {
										mm.client.unlockMarketPlace(placeId, new Callback() {
											@Override
											public void callback(int code) {
												if (code == 0)
													initData();
											}
										});
									}
								}
							},
									Lan.common[77][0].replace("{0}", "" + Statics.unlockMarketPrice[placeId]),
									Lan.common[77][1], Lan.common[77][2]);
						}
					} else if (itemArea[3].contains(x - centerX, y - centerY - offset)
							&& button1Pressed) {
						mm.setActionTriggered();
						final int placeId = id + 5;
						if (mm.user.gameData.availablePlace[placeId]) {
							if (bean2 != null) {
								selectedPlaceId = placeId;
							} else {
								PublishGoodsDialog dialog = new PublishGoodsDialog(mm, placeId, x, y);
								dialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int code) {
										if (code == 0) {
											initData();
											list2.initData();
										}
									}
								});
								MGC2MapManager.addNotification(dialog);
							}
						} else {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int code) {
									if (code == 10) {
										mm.client.unlockMarketPlace(placeId, new Callback() {
											@Override
											public void callback(int code) {
												if (code == 0)
													initData();
											}
										});
									}
								}
							},
									Lan.common[77][0].replace("{0}", "" + Statics.unlockMarketPrice[placeId]),
									Lan.common[77][1], Lan.common[77][2]);
						}
					}
				}
				button0Pressed = false;
				button1Pressed = false;
			}
		}
	}

	/**
	 * Storage tab list: groups type-42 ingredients and stored dishes into rows of five cells, each
	 * with a drop/publish popup.
	 */
	public class MyStorageList extends List {
		public MGC2MapManager mm;
		public CollisionArea[] itemArea;

		public MyStorageList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);

			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();

			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();

			// Popup layouts shared with the market list's popup painting.
			popRight = anim.getAction(0).getFrame(77).getCollisionAreas();
			popLeft = anim.getAction(0).getFrame(78).getCollisionAreas();
		}

		/**
		 * Rebuilds the storage rows from the current game data and publishes the result to the
		 * dialog's storage field.
		 */
		@Override
		public void initData() {
			// Clears rows and selection first, so a rebuild never leaves a popup pointing at a row
			// that no longer exists.
			super.clear();
			selectedId = -1;
			selectedItemId = -1;

			ArrayList<Object> storage = new ArrayList<Object>();

			// Ingredients come first, then dishes, which fixes the order of cells across rows.
			for (int i = 0; i < mm.user.gameData.storageItemList.size(); i++) {
				StorageItem item = mm.user.gameData.storageItemList.get(i);
				if (item.type == 42)
					storage.add(item);
			}
			storage.addAll(mm.user.gameData.marketDishStorage);

			// Drops entries whose id is past the end of their definition table; i-- re-checks the
			// element that shifts into the removed index.
			for (int i = 0; i < storage.size(); i++) {
				Object obj = storage.get(i);

				if (obj instanceof StorageDish) {
					StorageDish dish = (StorageDish) obj;
					if (dish.id >= MenuDef.datas.size()) {
						storage.remove(i);
						i--;
					}
				} else if (obj instanceof StorageItem) {
					StorageItem item = (StorageItem) obj;
					if (item.type == 42) {
						if (item.id >= M_MainIngreDef.datas.size()) {
							storage.remove(i);
							i--;
						}
					} else if (item.type == 43) {
						if (item.id >= M_AuxiIngreDef.datas.size()) {
							storage.remove(i);
							i--;
						}
					}
				}
			}

			// Five entries per row, e.g. 12 entries give rows 0, 1 and 2 holding 5, 5 and 2 cells.
			for (int i = 0; i < storage.size(); i += 5) {
				MyStorageItem item = new MyStorageItem();
				item.id = i / 5;
				for (int j = 0; j < 5; j++) {
					if (i + j >= storage.size())
						break;
					Object obj = storage.get(i + j);
					item.bean.add(obj);

					if (obj instanceof StorageDish) {
						StorageDish dish = (StorageDish) obj;
						int star = mm.user.gameData.getMenu(dish.id).star;
						if (star == 0)
							star = dish.star;
						// Packs star and count into one number as decimal digits, e.g. star 4 and
						// count 20 give 420.
						RewardBean rb = new RewardBean(21, dish.id, Integer.parseInt(star + "" + dish.getSum()));
						item.items.add(rb);
					} else if (obj instanceof StorageItem) {
						RewardBean rb = new RewardBean(42, ((StorageItem) obj).id, ((StorageItem) obj).sum);
						item.items.add(rb);
					}
				}
				items.add(item);
			}

			// Shares the filtered list so the dialog's counter matches the cells actually shown.
			MyMarketDialog.this.storage = storage;

			setListItems(items, itemArea[0].getIntHeight() - 20, 1, true);
		}

		@Override
		public void paint(Graphics g, float offx, float offy) {
			super.paint(g, offx, offy);

			// With no rows a placeholder frame is drawn at the center of the list.
			if (items.size() == 0) {
				mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		/**
		 * One row of up to five storage cells; bean holds the storage objects and items their
		 * reward views at the same indices.
		 */
		class MyStorageItem extends ListItem {
			public ArrayList<Object> bean = new ArrayList<Object>();
			public ArrayList<RewardBean> items = new ArrayList<RewardBean>();
			private float pressX, pressY;
			private boolean dropPressed, publishPressed;

			/**
			 * Cells are laid out around the middle one, which sits at the row center.
			 */
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				for (int i = 0; i < items.size(); i++) {
					RewardBean item = items.get(i);
					// Cell i is offset (i - 2) cell steps, each step the cell width minus 20, e.g.
					// width 120 gives -200, -100, 0, 100, 200.
					float offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
					float xx = x + offx;
					anim.getAction(1).getFrame(30)
							.paintNinePatch(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y, itemArea[0].width,
									itemArea[0].height, 80, 80);

					anim.getAction(0).getFrame(79)
							.paintFrame(g, itemArea[0].centerX() + xx, itemArea[0].centerY() + y);

					mm.user.drawIcon(g, item.type, item.id, itemArea[2].centerX() + xx, itemArea[2].centerY() + y, 0.75f);

					// Dishes draw five empty stars, then fill them, redrawing positions j % 5 with
					// another frame above five stars.
					if (item.type == 21) {
						for (int j = 0; j < 5; j++)
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[j + 4].centerX() + xx,
									itemArea[j + 4].centerY() + y, 0.7f);
						for (int j = 0; j < item.getItemStar(); j++) {
							int j2 = (j % 5);
							if (j >= 5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[j2 + 4].centerX() + xx,
										itemArea[j2 + 4].centerY() + y, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[j2 + 4].centerX() + xx,
										itemArea[j2 + 4].centerY() + y, 0.7f);
						}
					}

					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, "\u00d7" + item.getItemSum(), itemArea[3]
							.right() - 3 + xx, itemArea[3].bottom() - 5 + y, 40, 0x817b73, 0xffffff, 2, true);

					String name = RewardBean.getItemName(item.type, item.id);
					float scale = itemArea[1].width / mm.font.getWidth(name);
					if (scale < 1)
						mm.font.setScale(scale);
					mm.font.drawString(g, name, itemArea[1].centerX() + xx, itemArea[1].centerY() + y, 3, 0xffffff);
				}

				// Draws the popup only on the selected row, anchored to the selected cell's
				// offset.
				if (selectedId == id && selectedItemId != -1) {
					CollisionArea[] popArea;
					RewardBean item = items.get(selectedItemId);
					float offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					float xx = x + offx;
					// Cells 0-2 open the popup to the right, cells 3-4 to the left.
					if (selectedItemId % 5 < 3) {
						popArea = popRight;
						anim.getAction(1).getFrame(93)
								.paintNinePatch(g, itemArea[0].centerX() + popArea[0].centerX() + xx, itemArea[0]
										.centerY() + popArea[0].centerY() + y, popArea[0].width, popArea[0].height);
					} else {
						popArea = popLeft;
						anim.getAction(1).getFrame(94)
								.paintNinePatch(g, itemArea[0].centerX() + popArea[0].centerX() + xx, itemArea[0]
										.centerY() + popArea[0].centerY() + y, popArea[0].width, popArea[0].height);
					}

					mm.button.getAction(49).getFrame(dropPressed ? 1 : 0)
							.paintFrame(g, itemArea[0].centerX() + popArea[3].centerX() + xx,
									itemArea[0].centerY() + popArea[4].centerY() + y);
					mm.button.getAction(42).getFrame(publishPressed ? 1 : 0)
							.paintFrame(g, itemArea[0].centerX() + popArea[4].centerX() + xx,
									itemArea[0].centerY() + popArea[4].centerY() + y);

					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][0], itemArea[0].centerX() + popArea[3].centerX()
							+ xx, itemArea[0].centerY() + popArea[3].centerY() + y + (dropPressed ? -3 : -5), 3, 0xd72020,
							0xffffff, 2);

					if (item.type == 21) {
						if (Lan.TYPE == 2)
							mm.font.drawStringMultiWithColor(g, "#b3684b" + Lan.market[0][4], itemArea[0].centerX()
									+ popArea[1].centerX() + xx, itemArea[0].centerY() + popArea[1].centerY() + y - 5, 3,
									280, 24);
						else
							mm.font.drawString(g, Lan.market[0][4], itemArea[0].centerX() + popArea[1].centerX() + xx,
									itemArea[0].centerY() + popArea[1].centerY() + y, 3, 0xb3684b);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][1], itemArea[0].centerX() + popArea[4]
								.centerX() + xx, itemArea[0].centerY() + popArea[4].centerY() + y
								+ (publishPressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
					} else if (item.type == 42) {
						if (Lan.TYPE == 2)
							mm.font.drawStringMultiWithColor(g, "#b3684b" + Lan.market[0][5], itemArea[0].centerX()
									+ popArea[1].centerX() + xx, itemArea[0].centerY() + popArea[1].centerY() + y - 5, 3,
									280, 24);
						else
							mm.font.drawString(g, Lan.market[0][5], itemArea[0].centerX() + popArea[1].centerX() + xx,
									itemArea[0].centerY() + popArea[1].centerY() + y, 3, 0xb3684b);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][11], itemArea[0].centerX() + popArea[4]
								.centerX() + xx, itemArea[0].centerY() + popArea[4].centerY() + y
								+ (publishPressed ? -3 : -5), 3, 0x138200, 0xffffff, 2);
					}
				}
			}

			/**
			 * Arms drop or publish when the press hits those buttons of the open popup, in
			 * coordinates relative to the selected cell.
			 */
			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;

				// Presses with no popup open only record the position; selection happens on
				// release.
				if (selectedItemId != -1) {
					CollisionArea[] popArea = popRight;
					if (selectedItemId >= 3) {
						popArea = popLeft;
					}
					float offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					if (popArea[3].contains(x - centerX - offx, y - centerY)) {
						dropPressed = true;
					} else if (popArea[4].contains(x - centerX - offx, y - centerY)) {
						publishPressed = true;
					}
				}
			}

			/**
			 * On a tap, first updates the selection, then runs drop or publish if the release is
			 * on a popup button that was pressed.
			 */
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				if (actionPerformed) {
					CollisionArea[] popArea;
					float offx;
					// With nothing selected, the first cell under the tap becomes selected.
					if (selectedItemId == -1) {
						for (int i = 0; i < bean.size(); i++) {
							offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
							if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
								SoundPlayer.play("btn_bubble2");
								selectedId = id;
								selectedItemId = i;
								break;
							}
						}
					} else {
						popArea = popRight;
						if (selectedItemId >= 3) {
							popArea = popLeft;
						}

						offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
						// Taps inside the open popup keep the selection; taps elsewhere select
						// another cell, and tapping the selected cell again clears it.
						if (!popArea[0].contains(x - centerX - offx, y - centerY)) {
							int preSelect = selectedItemId;
							for (int i = 0; i < bean.size(); i++) {
								offx = (i - 2) * (itemArea[0].getIntWidth() - 20);
								if (itemArea[0].contains(x - centerX - offx, y - centerY)) {
									SoundPlayer.play("btn_bubble2");
									selectedId = id;
									selectedItemId = i;
									break;
								}
							}

							// Unchanged selection means the same cell was tapped, so the popup
							// closes.
							if (preSelect != -1 && preSelect == selectedItemId) {
								selectedId = -1;
								selectedItemId = -1;
							}
						}
					}

					// Popup buttons are checked only on the row that owns the selection.
					if (selectedId == id && selectedItemId != -1) {
						popArea = popRight;
						if (selectedItemId >= 3) {
							popArea = popLeft;
						}

						offx = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
						// Dropping asks for confirmation first; only code 10 sends the request.
						if (popArea[3].contains(x - centerX - offx, y - centerY) && dropPressed) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int code) {
									// The object to drop is read from selectedItemId when the
									// confirmation returns; goodsType 0 sends a dish, 1 an
									// ingredient, the other argument being null.
									if (code == 10) {
										int goodsType = 0;
										StorageDish dish = null;
										StorageItem item = null;
										if (bean.get(selectedItemId) instanceof StorageDish) {
											goodsType = 0;
											dish = (StorageDish) bean.get(selectedItemId);
										} else if (bean.get(selectedItemId) instanceof StorageItem) {
											goodsType = 1;
											item = (StorageItem) bean.get(selectedItemId);
										}
										// A successful drop rebuilds the rows, which also clears
										// the selection.
										mm.client.dropMarketStorageGoods(goodsType, dish, item, new Callback() {
											@Override
											public void callback(int code) {
												if (code == 0) {
													initData();
												}
											}
										});
									}
								}
							},
									Lan.common[80][0],
									Lan.common[80][1], Lan.common[80][2]);
						} else if (popArea[4].contains(x - centerX - offx, y - centerY) && publishPressed) {
							// Publishing a dish places it into a container already holding it,
							// else into an empty one; with neither, a toast is shown and nothing
							// is sent.
							final RewardBean item = items.get(selectedItemId);
							if (item.type == 21) {
								final StorageDish dish = (StorageDish) bean.get(selectedItemId);
								// Container lookup uses the dish id from the reward view, which
								// matches the storage entry at the same index.
								DishContainer dc = Furniture.getContainerWithDish(
										mm.user.map.furnitureManager.containers, item.id);
								if (dc == null) {
									final DishContainer freeContainer = Furniture
											.getEmptyContainer(mm.user.map.furnitureManager.containers);
									if (freeContainer == null) {
										ToastMessage.showToast(Lan.market[1][13]);
									} else {
										// The callback removes the dish from storage and rebuilds
										// whatever the result code.
										mm.client.sendMarketGoodsToContainer(freeContainer, item, new Callback() {
											@Override
											public void callback(int code) {
												mm.user.gameData.removeMyStorageGoods(dish);
												initData();
											}
										});
									}
								} else {
									mm.client.sendMarketGoodsToContainer(dc, item, new Callback() {
										@Override
										public void callback(int code) {
											mm.user.gameData.removeMyStorageGoods(dish);
											initData();
										}
									});
								}
							} else if (item.type == 42) {
								// Ingredients are not placed from here: the dialog closes and the
								// map manager switches to state 12.
								MyMarketDialog.this.hide(true);
								mm.setState(12);
							}
						}
					}
				}

				// Press flags are cleared on every release, tap or not.
				dropPressed = false;
				publishPressed = false;
			}
		}
	}
}
