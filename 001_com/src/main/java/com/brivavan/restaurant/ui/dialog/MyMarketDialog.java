/*
 * Shows the player's own market as a two-tab dialog. Tab 0 lists ten sale slots, five rows of two,
 * built from the user's market goods. Tab 1 lists market storage in rows of five, built from
 * stored ingredients and dishes. The dialog draws the frame and each tab's buttons and routes
 * touches by tab to the inner MyMarketList or MyStorageList, whose item classes draw the rows and
 * open a popup for the selected slot or cell. Both lists share selectedId and selectedItemId with
 * the dialog and read the popup layouts that MyStorageList's constructor loads; bulk store and
 * bulk display run on a worker thread that sends one request at a time and waits on blockAsync
 * between them.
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

public class MyMarketDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Collision areas of frame 75 of the dialog sprite. Index 0 is the close button, 1 the tab
	 * strip, 2 the panel, 3 and 4 the tab 0 backgrounds, 5 and 6 the bounds of the two lists, 7 to
	 * 10 and 14 the storage header and backgrounds, and 13 the left action button. Index 15, the
	 * right action button, is used only when the array is longer than 15.
	 */
	public CollisionArea[] uiArea;
	public MyMarketList list;
	public MyStorageList list2;
	public HTab tab;
	private boolean closePressed;
	private boolean listPressed;
	private boolean collectPressed;
	/**
	 * Popup layouts loaded by MyStorageList and used by both lists: the right one for columns 0 to
	 * 2, the left one for columns 3 and 4. Area 0 is the popup body, 1 its text line and 2 to 4
	 * its buttons.
	 */
	public CollisionArea[] popRight, popLeft;
	/**
	 * Minimum restaurant level for the sell-dish button on tab 0. The constructor replaces it with
	 * the server value "enable_supply_level", which falls back to 50 when absent.
	 */
	public int supplyLevel = 50;
	private boolean sellDishPressed;
	private boolean expandPressed;
	private boolean storageAllPressed;
	private boolean displayAllPressed;
	/**
	 * Selection shared by both lists and this dialog, with -1 meaning nothing is selected. On tab
	 * 0, selectedId is the row and selectedItemId the slot place from 0 to 9. On tab 1, selectedId
	 * is the row and selectedItemId the column from 0 to 4.
	 */
	public int selectedId = -1;
	public int selectedItemId = -1;
	/**
	 * Flattened and filtered storage contents, replaced on every MyStorageList.initData; its size
	 * is the used count shown in the storage header.
	 */
	public ArrayList<Object> storage = new ArrayList<Object>();

	public MyMarketDialog(MGC2MapManager mm) {
		this.mm = mm;
		listPressed = false;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		// Both lists are built and filled at once from mm.user.gameData, so that data has to be
		// present when the dialog is created.
		uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
		list = new MyMarketList(mm, uiArea[5]);
		list.initData();
		list2 = new MyStorageList(mm, uiArea[6]);
		list2.initData();

		tab = new HTab(mm, uiArea[1]);
		tab.setContent(Lan.market[4], null);
		tab.showAllTabContent(true);

		// Switching tabs drops any selection, because the two tabs give selectedId and
		// selectedItemId different meanings and a stale index could point past the other list's
		// rows.
		tab.setOnChanged(new Callback() {

			@Override
			public void callback(int tab) {
				selectedId = -1;
				selectedItemId = -1;
			}

		});
		// The tab listener is set before this line, so a server value can raise or lower the
		// sell-dish gate without affecting tab handling.
		supplyLevel = MGC2Client.serverValues.getIntValue("enable_supply_level", 50);
		appear = bigPanel;
	}

	/**
	 * Rebuilds only the storage list from current game data; the market rows keep their goods
	 * until their own initData runs.
	 */
	public void refreshStorage() {
		list2.initData();
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// The "market_open" event fires each time the dialog is shown and never on hide.
		if (b) {
			MGC2Main.instance.handler.notifyEvents("market_open");
		}
	}

	@Override
	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		// Drawing order matters: the panel, then the tab strip, then the close button and the tab
		// content, so each layer covers the one before it.
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2]);
		tab.paint(g, offsetX, offsetY);
		// The close button is drawn at 90% scale while held, giving press feedback without a
		// second frame.
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0], closePressed? 0.9f : 1);
		if(tab.currTab0==0){
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
			CollisionArea button = uiArea[13]; 
			// The button frame switches to 1 while pressed, and the label below is lifted 10
			// pixels at rest but only 5 when pressed, so the text follows the sunken button.
			mm.button.getAction(9).getFrame(collectPressed?1:0).paintFrame(g, button.centerX(), button.centerY());
			
			// The sell-dish button appears only when the layout has an area 15 and the restaurant
			// level reaches supplyLevel. pointerPressed and pointerReleased test the same two
			// conditions, so the hidden button never reacts.
			if(uiArea.length>15 && mm.user.getRestaurantLevel() >= supplyLevel){
				CollisionArea button0 = uiArea[15];
				mm.button.getAction(8).getFrame(sellDishPressed?1:0).paintFrame(g, button0.centerX(), button0.centerY());
			}
			
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.market[5][0], button.centerX(), button.centerY()+(collectPressed?-5:-10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 1);
			
			if(uiArea.length>15 && mm.user.getRestaurantLevel() >= supplyLevel){
				mm.font.drawBorderedStringWidth(g, Lan.market[5][2], uiArea[15].centerX(), uiArea[15].centerY()+(sellDishPressed?-5:-10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 1);
			}
			
			list.paint(g, offsetX, offsetY);
		}else if(tab.currTab0==1){
			anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[14]);
			anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[10]);
			anim.getAction(1).getFrame(15).paintNinePatch(g, uiArea[7]);
			anim.getAction(1).getFrame(23).paintFrame(g, uiArea[8]);
			anim.getAction(1).getFrame(49).paintFrame(g, uiArea[9], expandPressed? 0.9f : 1);
			mm.font.setSize(28);
			// The storage title is shrunk to fit 20 pixels inside area 7. For example, with a
			// width of 200 and a text width of 240, the scale is 180 / 240 = 0.75.
			float w = mm.font.getWidth(Lan.market[0][3]);
			if(w>uiArea[7].width-20){
				float scale = (uiArea[7].width-20f)/w;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, Lan.market[0][3], uiArea[7].centerX(), uiArea[7].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			mm.font.setSize(24);
			// The used count is the size of the filtered storage list, so entries removed for
			// unknown ids are not counted against the limit.
			mm.font.drawString(g, storage.size()+"/"+mm.user.gameData.getMarketStorageLimit(), uiArea[8].centerX(), uiArea[8].centerY(), Graphics.HCENTER | Graphics.VCENTER);
			list2.paint(g, offsetX, offsetY);
			
			CollisionArea button = uiArea[13]; 
			mm.button.getAction(9).getFrame(storageAllPressed?1:0).paintFrame(g, button.centerX(), button.centerY());
			
			if(uiArea.length>15)
				mm.button.getAction(8).getFrame(displayAllPressed?1:0).paintFrame(g, uiArea[15].centerX(), uiArea[15].centerY());
			
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.market[5][3], button.centerX(), button.centerY()+(storageAllPressed?-5:-10), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xffffff, 1);
			
			if(uiArea.length>15)
				mm.font.drawBorderedStringWidth(g, Lan.market[5][4], uiArea[15].centerX(), uiArea[15].centerY()+(displayAllPressed?-5:-10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 1);
		}
		
		// Colour and transform are reset at the end so that font scaling or colours set while
		// painting do not carry into later drawing.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// Releases the sprite and the market list. paint and the lists read anim and list, so the
		// dialog cannot be drawn after this.
		if(anim!=null){
			anim.clear();
			anim = null;
		}
		list.clear();
		list = null;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Presses are tested in a fixed priority order, and only the first match arms its flag.
		// The action itself waits for pointerReleased on the same area.
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if ((tab.currTab0==0 && uiArea[5].contains(x, y)) || (tab.currTab0==1 && uiArea[6].contains(x, y))) {
			if(tab.currTab0==0){
				list.pointerPressed(x, y);
			}else if(tab.currTab0==1){
				list2.pointerPressed(x, y);
			}
			listPressed = true;
		}else if(uiArea[1].contains(x, y)){
			// A press on the tab strip goes to the tab control, which calls the change listener
			// set in the constructor when the tab switches.
			tab.pointerPressed(x, y);
		}else if(tab.currTab0==1 && uiArea[9].contains(x, y)){
			expandPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(tab.currTab0==0 && uiArea[13].contains(x, y)){
			collectPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (tab.currTab0==0 && uiArea.length>15 && uiArea[15].contains(x, y) && mm.user.getRestaurantLevel() >= supplyLevel) {
			sellDishPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(tab.currTab0==1 && uiArea[13].contains(x, y)){
			storageAllPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(tab.currTab0==1 && uiArea.length>15 && uiArea[15].contains(x, y)){
			displayAllPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		// super.pointerPressed runs for every press, whether or not a button here matched.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Every branch needs both its flag from pointerPressed and a release inside the same area,
		// so sliding a finger off a button cancels it.
		if (uiArea[0].contains(x, y) && closePressed) {
			hide(true);
		} else if (tab.currTab0==1 && uiArea[9].contains(x, y) && expandPressed){
			// Expansion is offered only while a next step exists. With marketStorageExpandSum
			// below size minus 1, the index marketStorageExpandSum + 1 stays inside
			// MarketStorageLimit.datas; at the last step a toast is shown instead.
			if(mm.user.gameData.marketStorageExpandSum<MarketStorageLimit.datas.size()-1){
				MarketStorageLimit.MarketStorageLimitBean oldValue = MarketStorageLimit.datas.get(mm.user.gameData.marketStorageExpandSum);
				MarketStorageLimit.MarketStorageLimitBean newValue = MarketStorageLimit.datas.get(mm.user.gameData.marketStorageExpandSum + 1);
				// Placeholder {0} gets the next step's Expend value, and {1} and {2} get the
				// current and next limits, each AddStorageNumber plus 10. For example,
				// AddStorageNumber values of 5 and 15 give "15" and "25".
				String content = Lan.common[79][0].replace("{0}", newValue.Expend + "").replace("{1}", (oldValue.AddStorageNumber + 10) + "").replace("{2}", (newValue.AddStorageNumber + 10) + "");
				TextMessage.showTextDialog(new Callback(){

					@Override
					public void callback(int result) {
						// Only dialog result 10 sends the expand request; any other result leaves
						// storage unchanged.
						if(result==10){
							mm.client.expandMarketStorageLimit();
						}
					}
					
				}, content, Lan.common[79][1], Lan.common[79][2]);
			}else{
				ToastMessage.showToast(Lan.market[1][11]);
			}
		} else if (tab.currTab0==0 && uiArea[13].contains(x, y) && collectPressed){
			// Collect-all sends one revenue request per sold slot, meaning buyer_id other than -1.
			// Each success removes that goods entry, and postRunnable moves the list rebuild onto
			// the render thread. The selection is cleared first so no popup points at a slot that
			// is about to empty.
			selectedId = -1;
			ArrayList<GoodsBean> goods = mm.user.gameData.getMyMarketGoods();
			for(int i=0;i<goods.size();i++){
				final GoodsBean bean = goods.get(i);
				if(bean!=null && bean.buyer_id!=-1){
					mm.client.getGoodsRevenue(bean, new Callback() {
						@Override
						public void callback(int result) {
							if (result == 0) {
								mm.user.gameData.removeMyMarketGoods(bean);
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										list.initData();
									}});
							}
						}
					});
				}
			}
		} else if (tab.currTab0==0 && uiArea.length>15 && uiArea[15].contains(x, y) && mm.user.getRestaurantLevel() >= supplyLevel && sellDishPressed) {
			// Opens the order dialog on its second tab and adds it as a notification; nothing
			// happens when the map manager has no order dialog.
			if (mm.myOrderDialog != null) {
				mm.myOrderDialog.tab.setCurrTab(1);
				mm.myOrderDialog.setVisible(true);
				MGC2MapManager.addNotification(mm.myOrderDialog);
			}
		}else if(tab.currTab0==1 && uiArea[13].contains(x, y) && storageAllPressed){
			// Both flags are reset before the worker starts, so a break or wait left over from an
			// earlier run cannot stop the new one.
			blockAsync = false;
			breakHandle = false;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Store-all walks the containers in order and moves each held dish into market
					// storage, one server request at a time. Containers without a storageDishBean
					// are skipped.
					cantStorageAll = false;
					for (int i = 0; i < mm.user.map.furnitureManager.containers.size(); i++) {
						if(breakHandle) break;
						final DishContainer container = mm.user.map.furnitureManager.containers.get(i);
						if (container.storageDishBean != null) {
							// With no shelves, the whole run stops and the failure toast is shown.
							if (mm.user.map.furnitureManager.shelfs.size() == 0) {
								cantStorageAll = true;
								break;
							}
							// A dish whose id already has an entry in marketDishStorage joins that
							// entry and takes no new place in storage.
							boolean contained = false;
							for(int j=0;j<mm.user.gameData.marketDishStorage.size();j++){
								if(mm.user.gameData.marketDishStorage.get(j).id==container.storageDishBean.getDishId()){
									contained = true;
								}
							}
							// Capacity check: dish entries, plus 1 for a new id, plus
							// getItemTypeSum(42), must not exceed the limit. For example, at a
							// limit of 10, 7 entries with a new id and 2 items give 10 and go
							// ahead, while 8 entries give 11 and stop the run with a toast.
							if(mm.user.gameData.marketDishStorage.size()+(contained?0:1)+mm.user.gameData.getItemTypeSum(42)>mm.user.gameData.getMarketStorageLimit()){
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										ToastMessage.showToast(Lan.market[1][17]);
									}
								});
								cantStorageAll = true;
								break;
							}
							// blockAsync is set before the request is sent, so the callback
							// clearing it cannot be missed by the wait loop below.
							blockAsync = true;
							final int dishSum = container.storageDishBean.storageBean.sum.getValue();
							final String name = MenuDef.datas.get(container.storageDishBean.storageBean.id).Name[Lan.TYPE];
							mm.client.putContainerGoods(container.storageDishBean, new Callback() {

								@Override
								public void callback(int result) {
									// On success the container is emptied. On failure breakHandle
									// makes the loop stop before the next container. Either way
									// blockAsync is cleared to release the wait.
									if (result == 0) {
										container.removeDish();
									} else {
										breakHandle = true;
									}
									blockAsync = false;
								}

							});
							// wait for the server answer before handling the next container
							while(blockAsync){
								// Polls every 10 ms. An interrupt is only printed, and polling
								// continues until the callback clears blockAsync.
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
					
					// The result toast and the storage rebuild run on the render thread after the
					// loop has finished or stopped.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if(cantStorageAll){
								ToastMessage.showToast(Lan.market[5][8]);
							}else{
								ToastMessage.showToast(Lan.market[5][6]);
							}
							list2.initData();
						}
					});
				}
			}).start();
		}else if(tab.currTab0==1 && uiArea.length>15 && uiArea[15].contains(x, y) && displayAllPressed){
			blockAsync = false;
			breakHandle = false;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Display-all repeatedly takes the first stored dish and sends it to a
					// container that already holds that dish, or else to an empty one.
					someCantDisplay = false;
					ArrayList<StorageDish> dishes = mm.user.gameData.marketDishStorage;
					// The loop advances only because each request's callback removes the head dish
					// with removeMyStorageGoods. It ends when storage is empty, breakHandle is
					// set, or no container is free.
					while(dishes.size()>0){
						if(breakHandle) break;
						final StorageDish dish = dishes.get(0);
						// The star from the player's menu is used when set; a zero falls back to
						// the star saved with the stored dish.
						int star = mm.user.gameData.getMenu(dish.id).star;
						if(star==0){
							star = dish.star;
						}
						// The third argument joins the star and the sum as decimal digits. For
						// example, star 3 and sum 12 give the string "312", parsed to 312.
						RewardBean bean = new RewardBean(21, dish.id, Integer.parseInt(star + "" + dish.getSum()));
						DishContainer container = Furniture.getContainerWithDish(mm.user.map.furnitureManager.containers, bean.id);
						if(container==null){
							container = Furniture.getEmptyContainer(mm.user.map.furnitureManager.containers);
							// With no container holding the dish and none empty, someCantDisplay
							// selects the partial-result toast and the run ends.
							if (container == null) {
								someCantDisplay = true;
								break;
							}
							blockAsync = true;
							// The empty container is reserved with setOrdered before the request
							// and released in the callback whatever the result, so the next
							// iteration's getEmptyContainer does not pick the same one while it is
							// pending.
							container.setOrdered(true, dish.id);
							final DishContainer c = container;
							mm.client.sendMarketGoodsToContainer(c, bean, new Callback() {
		
								@Override
								public void callback(int result) {
									c.setOrdered(false, -1);
									mm.user.gameData.removeMyStorageGoods(dish);
									blockAsync = false;
								}
		
							});
							while(blockAsync){
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}else{
							// A container already holding the same dish needs no reservation, only
							// the request and the wait.
							blockAsync = true;
							final DishContainer c = container;
							mm.client.sendMarketGoodsToContainer(c, bean, new Callback() {
		
								@Override
								public void callback(int result) {
									mm.user.gameData.removeMyStorageGoods(dish);
									blockAsync = false;
								}
		
							});
							while(blockAsync){
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						
					}
					
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// someCantDisplay picks the toast; the storage list is rebuilt in both
							// cases because some dishes may have left storage.
							if(someCantDisplay){
								ToastMessage.showToast(Lan.market[5][7]);
							}else{
								ToastMessage.showToast(Lan.market[5][5]);
							}
							list2.initData();
						}
					});
				}
			}).start();
		}
		// The release goes to the list that took the press, chosen by the current tab, so the list
		// can finish its own tap or scroll.
		if (listPressed) {
			if(tab.currTab0==0)
				list.pointerReleased(x, y);
			else if(tab.currTab0==1)
				list2.pointerReleased(x, y);
		}
		// All press flags are cleared on every release, so a press never carries over to the next
		// touch.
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
		// Drags reach a list only when the press began inside it. The dialog consumes every drag
		// by returning true.
		if (listPressed) {
			if(tab.currTab0==0)
				list.pointerDragged(x, y);
			else if(tab.currTab0==1)
				list2.pointerDragged(x, y);
		}
		return true;
	}

	/**
	 * Sale-slot list for tab 0: five rows, each holding slot place i as bean and place i + 5 as
	 * bean2, with a popup for the selected slot drawn over the list.
	 */
	public class MyMarketList extends List {

		public MGC2MapManager mm;
		public CollisionArea[] itemArea;
		/**
		 * Set when the publish button is tapped on a place that already holds goods; no other
		 * action follows from that tap here.
		 */
		public int selectedPlaceId = -1;
		private boolean getMoneyPressed;
		private boolean unPublishedPressed;
		private boolean visitPressed;

		public MyMarketList(MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
			// Row layout from frame 76: area 0 is the background, 1 the name, 2 the icon, 3 the
			// button or price, and 4 to 8 the five star positions.
			itemArea = anim.getAction(0).getFrame(76).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			ArrayList<GoodsBean> goods = mm.user.gameData.getMyMarketGoods();
			// There are always five rows, so only goods with place_id from 0 to 9 are shown. For
			// example, place_id 7 lands in row 2 as bean2.
			for (int i = 0; i < 5; i++) {
				MarketItem item = new MarketItem();
				item.id = i;
				int place = i;
				int secondPlace = i + 5;
				for (int j = 0; j < goods.size(); j++) {
					GoodsBean bean = goods.get(j);
					// When two goods share a place, the later one in the list wins.
					if (bean.place_id == place)
						item.bean = bean;
					else if (bean.place_id == secondPlace)
						item.bean2 = bean;
				}
				items.add(item);
			}
			setListItems(items, itemArea[0].getIntWidth(), 0, false);
		}

		@Override
		public void paint(Graphics g, float offsetX, float offsetY) {
			super.paint(g, offsetX, offsetY);
			// The popup for the selected slot is drawn after the rows so that it sits on top of
			// them.
			if (selectedId != -1) {
				MarketItem item = (MarketItem)items.get(selectedId);
				float x0 = item.centerX;
				float y0 = 0, yOffset = 0;
				GoodsBean bean = null;
				// item.id equals selectedItemId only for a top slot, place below 5; a bottom slot
				// has selectedItemId = id + 5. So the popup is shifted up by offset for the top
				// slot and down for the bottom one.
				if (item.id == selectedItemId){
					y0 = item.centerY;
					yOffset = -item.offset;
					bean = item.bean;
				} else {
					y0 = item.centerY;
					yOffset = +item.offset;
					bean = item.bean2;
				}
				CollisionArea[] popup = null;
				// The column is place % 5: columns 0 to 2 use the right-opening popup, 3 and 4 the
				// left one.
				if(selectedItemId%5<3){
					popup = popRight;
					anim.getAction(1).getFrame(93).paintNinePatch(g, x0 + popup[0].centerX(), y0 + yOffset + popup[0].centerY(), popup[0].width, popup[0].height);
				}else{
					popup = popLeft;
					anim.getAction(1).getFrame(94).paintNinePatch(g, x0 + popup[0].centerX(), y0 + yOffset + popup[0].centerY(), popup[0].width, popup[0].height);
				}
					
				// Sold goods show the buyer's name with visit and collect buttons. Unsold goods
				// show only the withdraw button, in popup area 2.
				if(bean.buyer_id!=-1){
					mm.font.setSize(22);
					String str = Lan.market[0][6].replace("{0}", bean.buyer_name);
					float w = mm.font.getWidth(str);
					// A buyer name wider than popup area 1 is scaled down to fit exactly, never
					// up.
					if(w>popup[1].width){
						float scale = popup[1].width/w;
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, str, x0 + popup[1].centerX(), y0 + yOffset + popup[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xb3684b);
					mm.button.getAction(105).getFrame(visitPressed?1:0).paintFrame(g, x0 + popup[3].centerX(), y0 + yOffset + popup[3].centerY());
					mm.button.getAction(42).getFrame(getMoneyPressed?1:0).paintFrame(g, x0 + popup[4].centerX(), y0 + yOffset + popup[4].centerY());
					
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][12], x0 + popup[3].centerX(), y0 + yOffset + popup[3].centerY()+(visitPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0xaa3167, 0xffffff, 2);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][13], x0 + popup[4].centerX(), y0 + yOffset + popup[4].centerY()+(getMoneyPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
				}else{
					mm.font.setSize(22);
					mm.font.drawString(g, Lan.market[0][1], x0 + popup[1].centerX(), y0 + yOffset + popup[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xb3684b);
					mm.button.getAction(42).getFrame(unPublishedPressed?1:0).paintFrame(g, x0 + popup[2].centerX(), y0 + yOffset + popup[2].centerY());
					
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][10], x0 + popup[2].centerX(), y0 + yOffset + popup[2].centerY()+(unPublishedPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
				}
				
			}
		}

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public boolean pointerPressed(float x, float y) {
			// Touches are first tested against the open popup in its local coordinates: item
			// centre plus the slot's up or down offset. A touch on any part of it returns true so
			// the rows below do not react.
			if (selectedId != -1) {
				MarketItem item = (MarketItem)items.get(selectedId);
				float x0 = item.centerX;
				float y0 = 0, yOffset = 0;
				GoodsBean bean = null;
				if (item.id == selectedItemId){
					y0 = item.centerY;
					yOffset = -item.offset;
					bean = item.bean;
				} else {
					y0 = item.centerY;
					yOffset = +item.offset;
					bean = item.bean2;
				}
				CollisionArea[] popup = null;
				if(selectedItemId%5<3){
					popup = popRight;
				}else{
					popup = popLeft;
				}
				if(bean!=null){
					if(bean.buyer_id!=-1){
						if(popup[3].contains(x-x0, y-y0-yOffset)){
							visitPressed = true;
							return true;
						}else if(popup[4].contains(x-x0, y-y0-yOffset)){
							getMoneyPressed = true;
							return true;
						}else if(popup[0].contains(x-x0, y-y0-yOffset)){
							return true;
						}
					}else{
						if(popup[2].contains(x-x0, y-y0-yOffset)){
							unPublishedPressed = true;
							return true;
						}else if(popup[0].contains(x-x0, y-y0-yOffset)){
							return true;
						}
					}
				}
			}
			// Touches outside the popup, or with no selection, fall through to normal list
			// handling.
			return super.pointerPressed(x, y);
		}

		@Override
		public boolean pointerReleased(float x, float y) {

			// The release repeats the press geometry, so a button acts only if both the press and
			// the release land on it.
			if (selectedId != -1) {
				MarketItem item = (MarketItem)items.get(selectedId);
				float x0 = item.centerX;
				float y0 = 0, yOffset = 0;
				GoodsBean bean = null;
				if (item.id == selectedItemId){
					y0 = item.centerY;
					yOffset = -item.offset;
					bean = item.bean;
				} else {
					y0 = item.centerY;
					yOffset = +item.offset;
					bean = item.bean2;
				}
				CollisionArea[] popup = null;
				if(selectedItemId%5<3){
					popup = popRight;
				}else{
					popup = popLeft;
				}
				if(bean!=null){
					if(bean.buyer_id!=-1){
						if(popup[3].contains(x-x0, y-y0-yOffset) && visitPressed){
							// The dialog is hidden before the visit starts, and the slot position
							// is passed along with the buyer id.
							MyMarketDialog.this.hide(true);
							mm.client.visit(bean.buyer_id, 3, 0, x0, y0 + yOffset, null);
							visitPressed = false;
							return true;
						}else if(popup[4].contains(x-x0, y-y0-yOffset) && getMoneyPressed){
							if(bean!=null && bean.buyer_id!=-1){
								final GoodsBean b = bean;
								// On success the goods leave game data, the slot is emptied in
								// place and the popup closes. The row is not rebuilt, so the other
								// rows are untouched.
								mm.client.getGoodsRevenue(bean, new Callback() {
									@Override
									public void callback(int result) {
										if (result == 0) {
											mm.user.gameData.removeMyMarketGoods(b);
											if(item.id==selectedItemId)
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
							}
							// The inner check above repeats the outer buyer_id test, so this reset
							// is reached only when the outer test holds and the inner one fails.
							getMoneyPressed = false;
							return true;
						}else if(popup[0].contains(x-x0, y-y0-yOffset)){
							unPublishedPressed = false;
							return true;
						}
					}else{
						if(popup[2].contains(x-x0, y-y0-yOffset) && unPublishedPressed){
							// On success the goods leave game data, the market list is rebuilt and
							// the popup closes. The storage list is rebuilt as well.
							mm.client.unPublishMarketGoods(bean, new Callback() {

								@Override
								public void callback(int result) {
									if(result==0){
										if(item.id==selectedItemId){
											mm.user.gameData.removeMyMarketGoods(item.bean);
											item.bean = null;
										}else{
											mm.user.gameData.removeMyMarketGoods(item.bean2);
											item.bean2 = null;
										}
										initData();
										selectedId = -1;
                                        selectedItemId = -1;
                                        list2.initData();
									}
								}

							});
							unPublishedPressed = false;
							return true;
						}else if(popup[0].contains(x-x0, y-y0-yOffset)){
							unPublishedPressed = false;
							return true;
						}
					}
				}
			}
			// Any release that reaches here clears the popup press flags before the list handles
			// it.
			unPublishedPressed = false;
			visitPressed = false;
			getMoneyPressed = false;
			return super.pointerReleased(x, y);
		}
		
		/**
		 * One row of two slots: the top slot is drawn shifted up by offset and the bottom slot
		 * down by offset, and the touch tests undo the same shifts.
		 */
		class MarketItem extends ListItem{
			private boolean button0Pressed;
			private boolean button1Pressed;
			private float pressX, pressY;
			public GoodsBean bean;
			public GoodsBean bean2;
			/**
			 * Vertical distance, in pixels, from the row centre to each slot.
			 */
			public float offset = 135;
			
			@Override
			public void drawItem(Graphics g, float offsetX, float offsetY) {
				super.drawItem(g, offsetX, offsetY);
				
				if (bean != null) {
					// Each translate is paired with its reverse at the end of the branch, so the
					// bottom slot starts again from the row origin.
					g.translate(0, -offset);
					GoodsBean bean = this.bean;
					float x0 = offsetX;
					float y0 = offsetY;
					// Row 0's top slot uses frame 99 and a white name; every other slot uses frame
					// 100 and the brown name colour.
					anim.getAction(1).getFrame(id==0?99:100).paintFrame(g, itemArea[0].centerX() + x0, itemArea[0].centerY() + y0);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0, 0.75f);
					mm.font.setSize(24);
					// The count comes first, with a white colour code; a coloured price difference
					// may follow.
					String str = "#ffffff\u00D7"+bean.item.getItemSum();
                    if (bean.item.type == 21) {
                        MenuDef.MenuDefBean menu = MenuDef.datas.get(bean.item.id);
                        // Per-unit price minus the menu price, with integer division. For example,
                        // price 600 for 4 dishes with menu price 120 gives 150 - 120 = +30, shown
                        // red with a plus; 0 or less is shown green without one.
                        int add = (bean.price / bean.item.getItemSum()) - menu.Price;
                        if (add <= 0) {
                            str+= "#00ff00("+add+")";
                        }else{
                            str+= "#ff2200(+"+add+")";
                        }
                    }else if(bean.item.type == 42){
                        // Per-unit price minus 2500, in thousands. Price 9000 for 2 gives (4500 -
                        // 2500) / 1000 = 2.0, shown "(+2K)"; price 3000 for 1 gives 0.5, shown
                        // "(+0.5K)".
                        float num = ((bean.price / bean.item.getItemSum()) - 2500) / 1000f;
                        // Whole values print through an int cast, so 2.0 appears as 2 rather than
                        // 2.0.
                        if(Float.toString(num).endsWith(".0")){
                            if (num <= 0) {
                                str+= "#00ff00("+(int)num+"K)";
                            }else{
                                str+= "#ff2200(+"+(int)num+"K)";
                            }
                        }else{
                            if (num <= 0) {
                                str+= "#00ff00("+num+"K)";
                            }else{
                                str+= "#ff2200(+"+num+"K)";
                            }
                        }
                    }
					mm.font.drawBorderedStringWithColor(g, str, itemArea[2].right() + x0, itemArea[2].bottom() + y0 - 7, Graphics.BOTTOM | Graphics.RIGHT, 0x69645d, 1, 1000);
					if(bean.item.type == 21){
						// Five empty star frames are drawn first, then the filled ones. Stars
						// beyond five wrap to the first positions with a different frame, so 7
						// stars fill all five and then overdraw positions 0 and 1.
						for(int i=0;i<5;i++){
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[i + 4].centerX() + x0, itemArea[i + 4].centerY() + y0, 0.7f);
						}
						for(int i=0;i<bean.item.getItemStar();i++){
							int j=i%5;
							if(i>=5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[j + 4].centerX() + x0, itemArea[j + 4].centerY() + y0, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[j + 4].centerX() + x0, itemArea[j + 4].centerY() + y0, 0.7f);
						}
					}
					// Sold goods get a marker over the icon; unsold goods whose password has
					// exactly four characters get a different one.
					if (bean.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
					} else {
						if(bean.password!=null && bean.password.length()==4){
							anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
						}
					}
					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
					mm.font.setSize(24);
					mm.font.drawString(g, bean.price + "", itemArea[3].centerX() + x0 + 10, itemArea[3].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					float w = mm.font.getWidth(name);
					// The name is scaled down only when it is wider than area 1, never up.
					float scale = itemArea[1].width / w;
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x0, itemArea[1].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, id==0?0xffffff:0xb86e61);
					g.translate(0, offset);
				} else {
					g.translate(0, -offset);
					float x0 = offsetX;
					float y0 = offsetY;
					anim.getAction(1).getFrame(id==0?99:100).paintFrame(g, itemArea[0].centerX() + x0, itemArea[0].centerY() + y0);
					mm.font.setSize(24);
					mm.font.drawString(g, id==0?Lan.market[2][5]:Lan.market[2][6], itemArea[1].centerX() + x0, itemArea[1].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, id==0?0xffffff:0xb86e61);
					int place = id;
					if (mm.user.gameData.availablePlace[place]) {
						mm.button.getAction(42).getFrame(button0Pressed?1:0).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][7], itemArea[3].centerX() + x0, itemArea[3].centerY() + y0 + (button0Pressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
					}else{
						anim.getAction(1).getFrame(107).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
						mm.font.setSize(20);
						mm.font.drawBoldString(g, Lan.market[2][9].replace("{0}", Statics.unlockMarketLevel[place]+""), itemArea[2].centerX() + x0, itemArea[2].centerY() + y0 + 20, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
						mm.button.getAction(108).getFrame(button0Pressed?1:0).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][8], itemArea[3].centerX() + x0, itemArea[3].centerY() + y0 + (button0Pressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
					}
					g.translate(0, offset);
				}
				
				if (bean2 != null) {
					g.translate(0, offset);
					GoodsBean bean = this.bean2;
					float x0 = offsetX;
					float y0 = offsetY;
					anim.getAction(1).getFrame(100).paintFrame(g, itemArea[0].centerX() + x0, itemArea[0].centerY() + y0);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0, 0.75f);
					mm.font.setSize(24);
					String str = "#ffffff\u00D7"+bean.item.getItemSum();
                    if (bean.item.type == 21) {
                        MenuDef.MenuDefBean menu = MenuDef.datas.get(bean.item.id);
                        int add = (bean.price / bean.item.getItemSum()) - menu.Price;
                        if (add <= 0) {
                            str+= "#00ff00("+add+")";
                        }else{
                            str+= "#ff2200(+"+add+")";
                        }
                    }else if(bean.item.type == 42){
                        float num = ((bean.price / bean.item.getItemSum()) - 2500) / 1000f;
                        if(Float.toString(num).endsWith(".0")){
                            if (num <= 0) {
                                str+= "#00ff00("+(int)num+"K)";
                            }else{
                                str+= "#ff2200(+"+(int)num+"K)";
                            }
                        }else{
                            if (num <= 0) {
                                str+= "#00ff00("+num+"K)";
                            }else{
                                str+= "#ff2200(+"+num+"K)";
                            }
                        }
                    }
					mm.font.drawBorderedStringWithColor(g, str, itemArea[2].right() + x0, itemArea[2].bottom() + y0 - 7, Graphics.BOTTOM | Graphics.RIGHT, 0x69645d, 1, 1000);
					if (bean.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
					} else {
						if(bean.password!=null && bean.password.length()==4){
							anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
						}
					}
					if(bean.item.type == 21){
						for(int i=0;i<5;i++){
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[i + 4].centerX() + x0, itemArea[i + 4].centerY() + y0, 0.7f);
						}
						for(int i=0;i<bean.item.getItemStar();i++){
							int j=i%5;
							if(i>=5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[j + 4].centerX() + x0, itemArea[j + 4].centerY() + y0, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[j + 4].centerX() + x0, itemArea[j + 4].centerY() + y0, 0.7f);
						}
					}
					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
					mm.font.setSize(24);
					mm.font.drawString(g, bean.price + "", itemArea[3].centerX() + x0 + 10, itemArea[3].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					float w = mm.font.getWidth(name);
					float scale = itemArea[1].width / w;
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + x0, itemArea[1].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, 0xb86e61);
					g.translate(0, -offset);
				} else {
					g.translate(0, offset);
					float x0 = offsetX;
					float y0 = offsetY;
					anim.getAction(1).getFrame(100).paintFrame(g, itemArea[0].centerX() + x0, itemArea[0].centerY() + y0);
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.market[2][6], itemArea[1].centerX() + x0, itemArea[1].centerY() + y0, Graphics.HCENTER | Graphics.VCENTER, 0xb86e61);
					// The bottom slot's place is id + 5, which also indexes availablePlace and the
					// unlock tables.
					int place = id + 5;
					if (mm.user.gameData.availablePlace[place]) {
						mm.button.getAction(42).getFrame(button1Pressed?1:0).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][7], itemArea[3].centerX() + x0, itemArea[3].centerY() + y0 + (button1Pressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
					}else{
						anim.getAction(1).getFrame(107).paintFrame(g, itemArea[2].centerX() + x0, itemArea[2].centerY() + y0);
						mm.font.setSize(20);
						mm.font.drawBoldString(g, Lan.market[2][9].replace("{0}", Statics.unlockMarketLevel[place]+""), itemArea[2].centerX() + x0, itemArea[2].centerY() + y0 + 20, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
						mm.button.getAction(108).getFrame(button1Pressed?1:0).paintFrame(g, itemArea[3].centerX() + x0, itemArea[3].centerY() + y0);
						mm.font.setSize(24);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][8], itemArea[3].centerX() + x0, itemArea[3].centerY() + y0 + (button1Pressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xffffff, 2);
					}
					g.translate(0, -offset);
				}
			}
			
			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// The top button is hit at y + offset because that slot was drawn offset pixels
				// higher; the bottom button is hit at y - offset.
				if (itemArea[3].contains(x - centerX, y - centerY + offset)) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}else if(itemArea[3].contains(x - centerX, y - centerY - offset)){
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
				// A press on an icon selects the top slot as place id or the bottom slot as id +
				// 5, but only when that slot holds goods.
				int oldSelValue = selectedItemId;
				if (itemArea[2].contains(x - centerX, y - centerY + offset) && bean != null){
					selectedId = id;
					selectedItemId = id;
				}
				else if (itemArea[2].contains(x - centerX, y - centerY - offset) && bean2 != null){
					selectedId = id;
					selectedItemId = id + 5;
				}
				// tapping the selected goods again closes its popup
				if(oldSelValue!=-1 && oldSelValue==selectedItemId){
					selectedId = -1;
					selectedItemId = -1;
				}
				// With a slot selected, a press on popup area 2 at the row centre also arms the
				// list's withdraw flag.
				if (selectedItemId != -1){
					CollisionArea[] popup = null;
					if(selectedItemId%5>=3){
						popup = popLeft;
					}else{
						popup = popRight;
					}
					if(popup[2].contains(x-centerX, y-centerY)){
						unPublishedPressed = true;
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean b) {
				// Actions run only when b is true; the button flags are cleared at the end either
				// way.
				if (b) {
					if (itemArea[3].contains(x - centerX, y - centerY + offset) && button0Pressed) {
						mm.setActionTriggered();
						int place = id;
						// Available with goods: only selectedPlaceId is set. Available and empty:
						// a PublishGoodsDialog opens, and its close result 0 rebuilds both lists.
						// Locked: the player is asked to unlock at
						// Statics.unlockMarketPrice[place], and server result 0 rebuilds this
						// list.
						if(mm.user.gameData.availablePlace[place]){
							if (bean != null) {
								selectedPlaceId = place;
							} else {
								PublishGoodsDialog dialog = new PublishGoodsDialog(mm, place, x, y);
								dialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int result) {
										if (result == 0) {
											initData();
											list2.initData();
										}
									}
								});
								MGC2MapManager.addNotification(dialog);
							}
						}else{
							TextMessage.showTextDialog(new Callback() {
								
								@Override
								public void callback(int result) {
									// Only dialog result 10 sends the unlock request.
									if(result==10){
										mm.client.unlockMarketPlace(place, new Callback() {
											
											@Override
											public void callback(int result) {
												if(result==0){
													initData();
												}
											}
										});
									}
								}
							}, 
								Lan.common[77][0].replace("{0}", Statics.unlockMarketPrice[place]+""),
								Lan.common[77][1],
								Lan.common[77][2]);
						}
					} else if(itemArea[3].contains(x - centerX, y - centerY - offset) && button1Pressed) {
						mm.setActionTriggered();
						int place = id+5;
						if(mm.user.gameData.availablePlace[place]){
							if (bean2 != null) {
								selectedPlaceId = place;
							} else {
								PublishGoodsDialog dialog = new PublishGoodsDialog(mm, place, x, y);
								dialog.setCloseCallback(new Callback() {
									@Override
									public void callback(int result) {
										if (result == 0) {
											initData();
											list2.initData();
										}
									}
								});
								MGC2MapManager.addNotification(dialog);
							}
						}else{
							TextMessage.showTextDialog(new Callback() {
								
								@Override
								public void callback(int result) {
									if(result==10){
										mm.client.unlockMarketPlace(place, new Callback() {
											
											@Override
											public void callback(int result) {
												if(result==0){
													initData();
												}
											}
										});
									}
								}
							}, 
								Lan.common[77][0].replace("{0}", Statics.unlockMarketPrice[place]+""),
								Lan.common[77][1],
								Lan.common[77][2]);
						}
					}
				}
				button0Pressed = false;
				button1Pressed = false;
			}
		}
	}
	
	/**
	 * Set by the store-all worker when it stops early, and read afterwards on the render thread to
	 * choose the toast.
	 */
	public boolean cantStorageAll;
	
	/**
	 * Set by the display-all worker when no container is left for a dish, and read on the render
	 * thread to choose the toast.
	 */
	public boolean someCantDisplay;
	/**
	 * Volatile because request callbacks write it while the worker thread reads it, so the worker
	 * sees the change without other locking.
	 */
	private volatile boolean breakHandle;
	/**
	 * True while a request is outstanding. The worker spins until the callback clears it, which
	 * keeps requests strictly one at a time.
	 */
	private volatile boolean blockAsync;

	/**
	 * Storage list for tab 1: stored type 42 items and stored dishes, packed five per row, with a
	 * popup for the selected cell.
	 */
	public class MyStorageList extends List {

		public MGC2MapManager mm;
		public CollisionArea[] itemArea;
		
		public MyStorageList(final MGC2MapManager mm, CollisionArea area) {
			super(area);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(79).getCollisionAreas();
			// popRight and popLeft are loaded here and shared with the market list's popup.
			popRight = anim.getAction(0).getFrame(77).getCollisionAreas();
			popLeft = anim.getAction(0).getFrame(78).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();
			// Rebuilding drops the selection, because row and column indices may shift.
			selectedId = -1;
			selectedItemId = -1;
			final ArrayList<Object> list = new ArrayList<Object>();
			// Type 42 items come first, then the dishes, and the cells keep that order.
			for(int i=0;i<mm.user.gameData.storageItemList.size();i++){
				StorageItem w = mm.user.gameData.storageItemList.get(i);
				if(w.type==42){
					list.add(w);
				}
			}
			list.addAll(mm.user.gameData.marketDishStorage);
			
			// drop entries whose ids lie outside the loaded definitions
			for(int i=0;i<list.size();i++){
				Object o = list.get(i);
				if(o instanceof StorageDish){
					StorageDish dishBean = (StorageDish) o;
					if(dishBean.id<MenuDef.datas.size()){
						continue;
					}
				}else if(o instanceof StorageItem){
					StorageItem itemBean = (StorageItem) o;
					if(itemBean.type==42){
						if(itemBean.id<M_MainIngreDef.datas.size()){
							continue;
						}
					}else if(itemBean.type!=43 || itemBean.id<M_AuxiIngreDef.datas.size()){
						continue;
					}
				}else{
					continue;
				}
				// The i-- keeps the index on the element that slid into the removed place, so no
				// entry is skipped.
				list.remove(i--);
			}
			
			// Rows of five: 12 entries give rows 0, 1 and 2, the last holding 2 cells.
			for (int i = 0; i < list.size(); i+=5) {
				MyStorageItem w = new MyStorageItem();
				w.id = i/5;
				for (int j = 0; j < 5; j++) {
					int n = i+j;
					if(n>=list.size()){
						break;
					}
					final Object reward = list.get(n);
					// Each cell keeps the raw entry in bean for actions and a RewardBean in items
					// for drawing, at the same index.
					w.bean.add(reward);
					if(reward instanceof StorageDish){
						StorageDish dish = (StorageDish) reward;
						int star = mm.user.gameData.getMenu(dish.id).star;
						if(star==0){
							star = dish.star;
						}
						// Same digit join as in display-all: star 3 and sum 12 give 312.
						RewardBean bean = new RewardBean(21, dish.id, Integer.parseInt(star + "" + dish.getSum()));
						w.items.add(bean);
					}else if(reward instanceof StorageItem){
						StorageItem item = (StorageItem) reward;
						RewardBean bean = new RewardBean(42, item.id, item.sum);
						w.items.add(bean);
					}
				}
				items.add(w);
			}
			// storage is replaced with the filtered list, so the header count matches the cells
			// shown.
			storage = list;
			// The size passed is area 0's height less 20, the same 20-pixel overlap used between
			// cells within a row.
			setListItems(items, itemArea[0].getIntHeight()-20, 1, true);
		}

		@Override
		public void paint(Graphics g, float offsetX, float offsetY) {
			super.paint(g, offsetX, offsetY);
			// An empty storage shows a placeholder frame at the centre of the list bounds.
			if(items.size()==0){
				mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
			}
		}

		@Override
		public void clear() {
			super.clear();
		}
		
		class MyStorageItem extends ListItem{
			private boolean publishPressed, dropPressed;
			private float pressX, pressY;
			public ArrayList<Object> bean = new ArrayList<Object>();
			public ArrayList<RewardBean> items = new ArrayList<RewardBean>();
			
			@Override
			public void drawItem(Graphics g, float offsetX, float offsetY) {
				super.drawItem(g, offsetX, offsetY);
				for (int i = 0; i < items.size(); i++) {
					RewardBean bean = items.get(i);
					// Cells are spaced by area 0's width less 20 and centred on the row: column 0
					// sits two steps left, column 2 at the centre and column 4 two steps right.
					float offX = offsetX + (i - 2) * (itemArea[0].getIntWidth() - 20);
					anim.getAction(1).getFrame(30).paintNinePatch(g,
							itemArea[0].centerX() + offX,
							itemArea[0].centerY() + offsetY,
							itemArea[0].width,
							itemArea[0].height, 
							80, 80);
					anim.getAction(0).getFrame(79).paintFrame(g, itemArea[0].centerX() + offX, itemArea[0].centerY() + offsetY);
					mm.user.drawIcon(g, bean.type, bean.id, itemArea[2].centerX() + offX, itemArea[2].centerY() + offsetY, 0.75f);
					if(bean.type == 21){
						for(int n=0;n<5;n++){
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[n + 4].centerX() + offX, itemArea[n + 4].centerY() + offsetY, 0.7f);
						}
						for(int n=0;n<bean.getItemStar();n++){
							int m=n%5;
							if(n>=5)
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[m + 4].centerX() + offX, itemArea[m + 4].centerY() + offsetY, 0.7f);
							else
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[m + 4].centerX() + offX, itemArea[m + 4].centerY() + offsetY, 0.7f);
						}
					}
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, "\u00D7" + bean.getItemSum(),
							itemArea[3].right() - 3 + offX,
							itemArea[3].bottom() - 5 + offsetY,
							Graphics.RIGHT|Graphics.BOTTOM, 0x817b73, 0xffffff, 2, true);
					String name = RewardBean.getItemName(bean.type, bean.id);
					float w = mm.font.getWidth(name);
					float scale = itemArea[1].width / w;
					if (scale < 1) {
						mm.font.setScale(scale);
					}
					mm.font.drawString(g, name, itemArea[1].centerX() + offX, itemArea[1].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
				}
				// The popup is drawn only in the row that holds the selection, after that row's
				// cells so it covers them.
				if(selectedId==id && selectedItemId!=-1){
					RewardBean bean = items.get(selectedItemId);
					float offX = offsetX + (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					CollisionArea[] popup = null;
					if(selectedItemId%5<3){
						popup = popRight;
						anim.getAction(1).getFrame(93).paintNinePatch(g, itemArea[0].centerX() + popup[0].centerX()+ offX, itemArea[0].centerY() + popup[0].centerY()+ offsetY, popup[0].width, popup[0].height);
					}else{
						popup = popLeft;
						anim.getAction(1).getFrame(94).paintNinePatch(g, itemArea[0].centerX() + popup[0].centerX()+ offX, itemArea[0].centerY() + popup[0].centerY()+ offsetY, popup[0].width, popup[0].height);
					}
					mm.button.getAction(49).getFrame(dropPressed?1:0).paintFrame(g, itemArea[0].centerX() + popup[3].centerX()+ offX, itemArea[0].centerY() + popup[3].centerY()+ offsetY);
					mm.button.getAction(42).getFrame(publishPressed?1:0).paintFrame(g, itemArea[0].centerX() + popup[4].centerX()+ offX, itemArea[0].centerY() + popup[4].centerY()+ offsetY);
					
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.market[2][0], itemArea[0].centerX() + popup[3].centerX()+ offX, itemArea[0].centerY() + popup[3].centerY()+ offsetY+(dropPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xffffff, 2);
					// The popup text and the publish label depend on the cell type. When Lan.TYPE
					// is 2, the text is laid out over several lines up to 280 wide.
					if(bean.type==21){
						if(Lan.TYPE==2)
							mm.font.drawStringMultiWithColor(g, "#b3684b"+Lan.market[0][4], itemArea[0].centerX() + popup[1].centerX() + offX, itemArea[0].centerY() + popup[1].centerY() + offsetY-5, Graphics.HCENTER | Graphics.VCENTER, 280, 24);
						else
							mm.font.drawString(g, Lan.market[0][4], itemArea[0].centerX() + popup[1].centerX() + offX, itemArea[0].centerY() + popup[1].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0xb3684b);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][1], itemArea[0].centerX() + popup[4].centerX() + offX, itemArea[0].centerY() + popup[4].centerY() + offsetY+(publishPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
					}else if(bean.type==42){
						if(Lan.TYPE==2)
							mm.font.drawStringMultiWithColor(g, "#b3684b"+Lan.market[0][5], itemArea[0].centerX() + popup[1].centerX() + offX, itemArea[0].centerY() + popup[1].centerY() + offsetY-5, Graphics.HCENTER | Graphics.VCENTER, 280, 24);
						else
							mm.font.drawString(g, Lan.market[0][5], itemArea[0].centerX() + popup[1].centerX() + offX, itemArea[0].centerY() + popup[1].centerY() + offsetY, Graphics.HCENTER | Graphics.VCENTER, 0xb3684b);
						mm.font.drawBorderedStringWidth(g, Lan.market[2][11], itemArea[0].centerX() + popup[4].centerX() + offX, itemArea[0].centerY() + popup[4].centerY() + offsetY+(publishPressed?-3:-5), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
					}
				}
			}
			
			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				if(selectedItemId!=-1){
					CollisionArea[] popup = null;
					// Columns run 0 to 4 here, so this test gives the same popup as the
					// selectedItemId % 5 < 3 rule in drawItem.
					if(selectedItemId>=3){
						popup = popLeft;
					}else{
						popup = popRight;
					}
					float offX = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
					// A hit on drop or publish only arms that flag; the selection change and the
					// action wait for the release.
					if(popup[3].contains(x-centerX-offX, y-centerY)){
						dropPressed = true;
						return;
					}else if(popup[4].contains(x-centerX-offX, y-centerY)){
						publishPressed = true;
						return;
					}
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean b) {
				if (b) {
					// With nothing selected, the release selects the first cell whose area
					// contains the point.
					if(selectedItemId==-1){
						for(int i=0;i<bean.size();i++){
							float offX = (i - 2) * (itemArea[0].getIntWidth() - 20);
							if(itemArea[0].contains(x-centerX-offX, y-centerY)){
								SoundPlayer.play("btn_bubble2");
								selectedId = id;
								selectedItemId = i;
								break;
							}
						}
					}else{
						CollisionArea[] popup = null;
						if(selectedItemId>=3){
							popup = popLeft;
						}else{
							popup = popRight;
						}
						float offX = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
						// With a selection, releases inside the popup body keep it. Elsewhere
						// another cell is selected, and releasing on the selected cell again
						// closes the popup.
						if(!popup[0].contains(x-centerX-offX, y-centerY)){
							int oldSelValue = selectedItemId;
							for(int i=0;i<bean.size();i++){
								float offX2 = (i - 2) * (itemArea[0].getIntWidth() - 20);
								if(itemArea[0].contains(x-centerX-offX2, y-centerY)){
									SoundPlayer.play("btn_bubble2");
									selectedId = id;
									selectedItemId = i;
									break;
								}
							}
							if(oldSelValue!=-1 && oldSelValue==selectedItemId){
								selectedId = -1;
								selectedItemId = -1;
							}
						}
					}
					// The popup buttons act only when this row holds the selection and the
					// matching flag was set on press.
					if(selectedId==id && selectedItemId!=-1){
						CollisionArea[] popup = null;
						if(selectedItemId>=3){
							popup = popLeft;
						}else{
							popup = popRight;
						}
						float offX = (selectedItemId - 2) * (itemArea[0].getIntWidth() - 20);
						if(popup[3].contains(x-centerX-offX, y-centerY) && dropPressed){
							TextMessage.showTextDialog(new Callback() {
								
								@Override
								public void callback(int result) {
									// On result 10 the entry is sent for deletion as type 0 for a
									// dish or type 1 for an item, with the other argument null.
									// The list is rebuilt on server result 0.
									if(result==10){
										int type = 0;
										StorageDish dish = null;
										StorageItem item = null;
										if(bean.get(selectedItemId) instanceof StorageDish){
											dish = (StorageDish) bean.get(selectedItemId);
											type = 0;
										}else if(bean.get(selectedItemId) instanceof StorageItem){
											item = (StorageItem) bean.get(selectedItemId);
											type = 1;
										}
										mm.client.dropMarketStorageGoods(type, dish, item, new Callback() {
											
											@Override
											public void callback(int result) {
												if(result == 0){
													initData();
												}
											}
										});
									}
								}
							}, 
							Lan.common[80][0], 
							Lan.common[80][1], 
							Lan.common[80][2]);
						}else if(popup[4].contains(x-centerX-offX, y-centerY) && publishPressed){
							RewardBean item = items.get(selectedItemId);
							// Publishing a dish prefers a container that already holds the same
							// dish, else an empty one; with neither, a toast is shown and nothing
							// is sent. The callback removes the dish and rebuilds the list
							// whatever the result.
							if(item.type==21){
								final StorageDish dish = (StorageDish) bean.get(selectedItemId);
								DishContainer container = Furniture.getContainerWithDish(mm.user.map.furnitureManager.containers, item.id);
								if(container==null){
									container = Furniture.getEmptyContainer(mm.user.map.furnitureManager.containers);
									if(container==null){
										ToastMessage.showToast(Lan.market[1][13]);
									}else{
										final DishContainer c = container;
										mm.client.sendMarketGoodsToContainer(c, item, new Callback() {

											@Override
											public void callback(int result) {
												mm.user.gameData.removeMyStorageGoods(dish);
												initData();
											}

										});
									}
								}else{
									final DishContainer c = container;
									mm.client.sendMarketGoodsToContainer(c, item, new Callback() {

										@Override
										public void callback(int result) {
											mm.user.gameData.removeMyStorageGoods(dish);
											initData();
										}

									});
								}
							}else if(item.type==42){
								// Publishing a type 42 item hides the dialog and switches the map
								// manager to state 12.
								MyMarketDialog.this.hide(true);
								mm.setState(12);
							}
						}
					}
				}
				// The popup flags are cleared on every release, acted on or not.
				dropPressed = false;
				publishPressed = false;
			}
		}
	}
}
