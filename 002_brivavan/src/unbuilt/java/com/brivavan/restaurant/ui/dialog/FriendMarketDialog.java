/*
 * Shows one seller's market listings, chosen from a list of per-seller goods lists, and lets the
 * user page between sellers, open the seller's profile and buy items. The constructor loads the
 * dialog sprite and its layout areas, builds the header tab and the row list, then calls initData
 * to fill both from the page at the given index. On each page the row list sorts that page's goods
 * in place by place_id and packs them into two-cell rows. Press handlers only record which control
 * was hit; release handlers act when the release falls in the same area, then clear every press
 * flag. A purchase runs through sold, shelf, storage and coin checks, an optional password check
 * and a confirmation, and then the client request.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.bean.archive.GameData;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AvatarHTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FriendMarketDialog extends Notification {

	/**
	 * Set on press and read on release, so a button acts only when pressed and released inside its
	 * own area; the close and paging buttons are also drawn at 0.9 scale while their flag is set.
	 */
	private boolean closePressed,nextPressed, prevPressed;
	/**
	 * uiArea comes from frame 75 and itemArea from frame 76 of action 0; uiArea[0] is the close
	 * button, [1] the header tab, [5] the list, [11] and [12] previous and next page.
	 */
	public CollisionArea[] uiArea,itemArea;
	public Playerr anim;
	public MGC2MapManager mm;
	/**
	 * Dismissed when the seller profile dialog reports code 10; this is separate from dialog,
	 * which is the one reshown on close.
	 */
	public MarketDialog marketDialog;
	/**
	 * Seller name shown in the header when the current page has no goods.
	 */
	private String defaultName = "";
	/**
	 * Seller of the current page, or -1 when the page is empty; pressing the tab only opens a
	 * profile when this is not -1.
	 */
	private int userId;
	/**
	 * Current page; this is the same list object held in market, so the sort in
	 * FriendsMarketList.initData also reorders market's entry.
	 */
	private ArrayList<GoodsBean> goods = new ArrayList<GoodsBean>();
	public FriendsMarketList list;
	private boolean listPressed = false;
	public AvatarHTab tab;
	private ArrayList<ArrayList<GoodsBean>> market;
	/**
	 * Set by setMarketDialog; hidden there and made visible again when the close button is
	 * released.
	 */
	private MarketDialog dialog;
	private int index;
	/**
	 * When false, a purchase is sent straight away with no password prompt and no confirmation
	 * dialog.
	 */
	private boolean doubleConfirm = true;

	public FriendMarketDialog(MGC2MapManager mm,MarketDialog marketDialog,ArrayList<ArrayList<GoodsBean>> market,int index) {
		// Delegates with an empty default seller name.
		this(mm, marketDialog, market, index, "");
	}

	public FriendMarketDialog(MGC2MapManager mm,MarketDialog marketDialog,ArrayList<ArrayList<GoodsBean>> market,int index,String defaultName) {
		this.mm = mm;
		this.marketDialog = marketDialog;
		this.market = market;
		this.index = index;
		this.defaultName = defaultName;
		// Both tab and list must exist before initData runs, because initData writes the tab
		// content and refills the list.
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog",true,true);
		uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
		itemArea = anim.getAction(0).getFrame(76).getReformedCollisionAreas();

		list = new FriendsMarketList(mm,uiArea[5]);
		tab = new AvatarHTab(mm,uiArea[1]);

		initData(index);
		appear = bigPanel;
	}
	
	/**
	 * An index past the end keeps the previous goods, for example market size 3 and index 5 leaves
	 * goods unchanged, though this.index still becomes 5.
	 */
	private void initData(int index) {
		userId = -1;
		this.index = index;
		if (market.size()>index) {
			goods = market.get(index);
		}
		// Frees the previous seller's avatar icon before a new one is set, so paging does not
		// leave old icons alive.
		if (tab.icon!=null) {
			tab.icon.clear();
			tab.icon = null;
		}
		String[] content = new String[1];
		// The seller's id and name are taken from the first good, so every good on a page is
		// assumed to belong to one seller.
		if (goods.size()>0) {
			userId = goods.get(0).user_id;
			content[0] = Lan.market[3][0].replace("{0}", ""+goods.get(0).user_name);
			tab.setContent(content, Avatar.getAvatar(userId, 0, mm.user.tryGetModifyAvatarTime(userId), 0, 2,true), 52);
		}else {
			// With no goods and a null defaultName the header keeps its previous content.
			if (defaultName!=null) {
				content[0] = Lan.market[3][0].replace("{0}", ""+defaultName);
				tab.setContent(content, null, 0);
			}
		}
		list.initData();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {				
			// Fires each time the dialog is shown, not only the first time.
			MGC2Main.instance.handler.notifyEvents("market_open");
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		// Paints the background panel 40 up and 80 shorter than its area, leaving room below it
		// for the panels drawn next.
		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[2].centerX(), uiArea[2].centerY()-40, uiArea[2].width, uiArea[2].height-80);
		tab.paint(g, offx, offy);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[0],closePressed?.9f:1f);
		// Paging arrows are drawn only when there is more than one seller; pointerPressed uses the
		// same test, so hidden arrows never take a press.
		if (market.size()>1) {
			anim.getAction(1).getFrame(108).paintFrame(g, uiArea[11],prevPressed?.9f:1f);
			anim.getAction(1).getFrame(109).paintFrame(g, uiArea[12],nextPressed?.9f:1f);
		}

		list.paint(g, offx, offy);
		// The list can be empty even when goods is not, since rows with no known item are skipped.
		if (list.items.size()==0) {
			mm.font.setSize(28);
			mm.font.drawString(g, Lan.market[1][20], uiArea[5].centerX(), uiArea[5].centerY(), 3, 0x444444);
		}
		g.setColor(0xffffff);
		
		// Resets the transform so that later drawing is not affected by scaling applied while
		// painting rows.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		// The dialog cannot be painted or clicked after this, because list is set to null.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		tab.clear();
		list.clear();
		list = null;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The else-if chain flags at most one control per press, in priority order close, list,
		// previous, next.
		if (uiArea[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (uiArea[5].contains(x, y)) {
			list.pointerPressed(x, y);
			listPressed = true;
		}else if (uiArea[11].contains(x, y)&&market.size()>1) {
			prevPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if (uiArea[12].contains(x, y)&&market.size()>1) {
			nextPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		// The tab is tested apart from the chain above, so a press on it can also land on another
		// control.
		if (tab.pointerPressed(x, y)&&userId!=-1) {
			UserInfoDialog userInfoDialog = new UserInfoDialog(mm);
			userInfoDialog.setData(userId);
			userInfoDialog.setCallback(new Callback() {
				@Override
				public void callback(int code) {
					// Code 10 from the profile dialog closes this dialog and also dismisses the
					// parent market dialog.
					if (code==10) {
						hide(true);
						if (marketDialog!=null) {
							marketDialog.dismiss();
						}
					}
				}
			});
			MGC2MapManager.addNotification(userInfoDialog);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (uiArea[0].contains(x, y)&&closePressed) {
			hide(true);
			if (dialog!=null) {
				dialog.setVisible(true);
			}
		}else if (uiArea[11].contains(x, y)&&prevPressed) {
			// Paging wraps: with 3 sellers, previous from index 0 loads index 2 and next from
			// index 2 loads index 0.
			if (index>0) {
				initData(index-1);
			}else {
				initData(market.size()-1);
			}
		}else if (uiArea[12].contains(x, y)&&nextPressed) {
			if (index<market.size()-1) {
				initData(index+1);
			}else {
				initData(0);
			}
		}
		// The list gets the release only when the press began inside it, even if the finger has
		// moved out.
		if (listPressed) {
			list.pointerReleased(x, y);
		}
		closePressed = false;
		listPressed = false;
		prevPressed = false;
		nextPressed = false;
		return super.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		// Always reports the drag as handled, whether or not the list received it.
		return true;
	}
	
	public void setDoubleConfirm(boolean doubleConfirm) {
		this.doubleConfirm = doubleConfirm;
	}
	
	public void setMarketDialog(MarketDialog dialog) {
		this.dialog = dialog;
		// Hides the given dialog at once; it comes back when this dialog's close button is
		// released.
		dialog.hide(false);
	}

	/**
	 * Inner class, so it reads and sorts the enclosing dialog's current goods list directly.
	 */
	public class FriendsMarketList extends List {
		public MGC2MapManager mm;

		public FriendsMarketList(MGC2MapManager mm,CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog",true,true);
			uiArea = anim.getAction(0).getFrame(75).getReformedCollisionAreas();
			itemArea = anim.getAction(0).getFrame(76).getCollisionAreas();
		}

		@Override
		public void initData() {
			// Drops the previous seller's rows before rebuilding.
			super.clear();
			// Exchange sort, ascending by place_id; for example place_ids 3, 1, 2 become 1, 2, 3.
			for (int i = 0; i < FriendMarketDialog.this.goods.size(); i++) {
				for (int j = i+1; j < FriendMarketDialog.this.goods.size(); j++) {
					GoodsBean b0 = FriendMarketDialog.this.goods.get(i);
					GoodsBean b1 = FriendMarketDialog.this.goods.get(j);
					if (b0.place_id>b1.place_id) {
						FriendMarketDialog.this.goods.set(i, b1);
						FriendMarketDialog.this.goods.set(j, b0);
					}
				}
			}
			// Row i holds goods[i] in its first cell and goods[i+5] in its second, so at most ten
			// goods show; with 7 goods, rows 0 and 1 also get goods 5 and 6 as their second cells.
			for (int i = 0; i < Math.min(5, FriendMarketDialog.this.goods.size()); i++) {
				MarketItem item = new MarketItem();
				item.id = i;
				boolean add = false;
				GoodsBean goodsBean;
				if (i<FriendMarketDialog.this.goods.size()) {
					goodsBean = (FriendMarketDialog.this.goods.get(i));
					// A good is kept only when its type is 21, 42 or 43 and its item id is inside
					// the matching table, MenuDef, M_MainIngreDef or M_AuxiIngreDef; any other
					// type is dropped.
					if (goodsBean.item.type == 21) {
						if (goodsBean.item.id<MenuDef.datas.size()) {
							item.bean = goodsBean;
							add = true;
						}
					}else if (goodsBean.item.type == 42) {
						if (goodsBean.item.id<M_MainIngreDef.datas.size()) {
							item.bean = goodsBean;
							add = true;
						}
					}else if (goodsBean.item.type == 43) {
						if (goodsBean.item.id<M_AuxiIngreDef.datas.size()) {
							item.bean = goodsBean;
							add = true;
						}
					}
				}
				if (i+5<FriendMarketDialog.this.goods.size()) {
					goodsBean = (FriendMarketDialog.this.goods.get(i+5));
					if (goodsBean.item.type == 21) {
						if (goodsBean.item.id<MenuDef.datas.size()) {
							item.bean2 = goodsBean;
							add = true;
						}
					}else if (goodsBean.item.type == 42) {
						if (goodsBean.item.id<M_MainIngreDef.datas.size()) {
							item.bean2 = goodsBean;
							add = true;
						}
					}else if (goodsBean.item.type == 43) {
						if (goodsBean.item.id<M_AuxiIngreDef.datas.size()) {
							item.bean2 = goodsBean;
							add = true;
						}
					}
				}
				// The first row with neither cell valid ends the loop, so later rows are not shown
				// even if they hold valid goods; a row can have a null first cell and a set second
				// cell.
				if (add) {
					items.add(item);
				}else {
					break;
				}
			}
			// Row width is taken from the cell button area.
			setListItems(items, itemArea[0].getIntWidth(), 0,false);
		}

		@Override
		public void clear() {
			super.clear();
		}
		
		/**
		 * Returns true only when storage is already at its limit and the item would take a new
		 * slot. With limit 20 and sum 20, a dish already in marketDishStorage keeps num at 20 and
		 * returns false, while a new dish makes num 21 and returns true. Types 42 and 43 are
		 * matched in storageItemList by both type and id; any other type is never treated as
		 * already stored.
		 */
		public boolean storageExceedLimit(GoodsBean bean){
			boolean b = false;
			GameData info = mm.user.gameData;
			int num = info.getMarketStorageSum();
			if(num + 1 > info.getMarketStorageLimit()){
				boolean isOld = false;
				
				if(bean.item.type == 21){					
					for(int i=0;i<info.marketDishStorage.size();i++){
						StorageDish t = info.marketDishStorage.get(i);
						if(t.id == bean.item.id){
							isOld = true;
							break;
						}
					}
				}
				else if(bean.item.type == 42){
					for(int i=0;i<info.storageItemList.size();i++){
						StorageItem t = info.storageItemList.get(i);
						if(t.type == 42 && t.id == bean.item.id){
							isOld = true;
							break;
						}
					}
				}
				else if(bean.item.type == 43){
					for(int i=0;i<info.storageItemList.size();i++){
						StorageItem t = info.storageItemList.get(i);
						if(t.type == 43 && t.id == bean.item.id){
							isOld = true;
							break;
						}
					}
				}
				if(!isOld) num++;
				if(num > info.getMarketStorageLimit())
					b = true;
			}
			return b;
		}

		/**
		 * Draws bean shifted up by offset and bean2 shifted down by offset. The purchased flags
		 * block further presses on a cell while its request is pending or after it has succeeded.
		 */
		class MarketItem extends ListItem {
			public GoodsBean bean,bean2;
			private boolean button0Pressed,button1Pressed;
			private boolean item0Purchased,item1Purchased;
			private float pressX,pressY;
			public float offset = 135;

			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				if (bean!=null) {
					// Each cell is painted between a translate and its reverse, so g ends up where
					// it started.
					g.translate(0, -offset);
					GoodsBean bean = this.bean;
					// Row 0 uses a different button frame and, below, a white name colour; the
					// second cell always uses the non-first style.
					anim.getAction(1).getFrame(id==0?99:100).paintFrame(g, itemArea[0].centerX()+x, itemArea[0].centerY()+y);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX()+x, itemArea[2].centerY()+y, 0.75f);
					mm.font.setSize(24);
					// The text uses in-string colour tokens: the amount in white, then the unit
					// price difference from the base price.
					String s = "#ffffff"+"\u00d7"+bean.item.getItemSum();
					int price;
					if (bean.item.type==21) {
						if (MenuDef.datas.size()>bean.item.id) {
							MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(bean.item.id);
							// Integer unit price minus the MenuDef price: for example price 300
							// for 2 with base 120 gives 150 - 120 = 30, shown as red (+30); zero
							// or less is shown in green without a plus sign.
							price = bean.price/bean.item.getItemSum()-menuDefBean.Price;
							if (price<=0) {
								s += "#00ff00("+price+")";
							}else {
								s += "#ff2200(+"+price+")";
							}
						}
					}else if (bean.item.type==42) {
						// Difference from a fixed base of 2500 per unit, in thousands: price 6000
						// for 2 gives 0.5, shown as +0.5K, and price 9000 for 2 gives 2.0, shown
						// as +2K because a trailing .0 is dropped. Type 43 gets no difference
						// text.
						float price2 = (bean.price/bean.item.getItemSum()-2500)/1000f;
						if (Float.toString(price2).endsWith(".0")) {
							if (price2<=0) {
								s += "#00ff00("+(int)price2+"K)";
							}else {
								s += "#ff2200(+"+(int)price2+"K)";
							}
						}else {
							if (price2<=0) {
								s += "#00ff00("+price2+"K)";
							}else {
								s += "#ff2200(+"+price2+"K)";
							}
						}
						
					}
					mm.font.drawBorderedStringWithColor(g, s, itemArea[2].right()+x, itemArea[2].bottom()+y-12, 40, 0x69645d, 1, 1000);
					
					if (bean.item.type==21) {
						for (int i2 = 0; i2 < 5; i2++) {
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[i2+4].centerX()+x, itemArea[i2+4].centerY()+y,0.7f);
						}
						// The star count prefers the player's own menu entry over the item's
						// value, and 0 is shown as 1.
						int star=bean.item.getItemStar();
						Menu menu = mm.user.gameData.getMenu(bean.item.id);
						if(menu!=null)
							star=menu.getStar();
						if(star==0)
							star=1;
						
						// Stars past five wrap onto the same five slots with a different sprite;
						// with 7 stars, slots 0 to 4 are filled and then slots 0 and 1 are drawn
						// again.
						for (int i2 = 0; i2 < star; i2++) {
							int index=i2%5;
							if(i2<5)
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[index+4].centerX()+x, itemArea[index+4].centerY()+y,0.7f);
							else{
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[index+4].centerX()+x, itemArea[index+4].centerY()+y,0.7f);
							}
						}
					}
					// A set buyer shows the sold overlay; only unsold goods with a 4-character
					// password show the lock.
					if (bean.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX()+x, itemArea[2].centerY()+y);
					} else if (bean.password != null && bean.password.length() == 4) {
						// 显示加锁
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x,itemArea[2].centerY() + y);
					}

					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX()+x, itemArea[3].centerY()+y);
					mm.font.setSize(24);
					mm.font.drawString(g, ""+bean.price, itemArea[3].centerX()+x+10, itemArea[3].centerY()+y, 3, 0x444444);
					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					// Shrinks the font scale only when the name is wider than its area, so a short
					// name keeps the current scale.
					float scaleX = (itemArea[1].width) / mm.font.getWidth(name);
					if(scaleX < 1.0f){
						mm.font.setScale(scaleX);
					}
					mm.font.drawString(g, name, itemArea[1].centerX()+x, itemArea[1].centerY()+y, 3, id==0?0xffffff:0xb86e61);
					
					g.translate(0, offset);
				}
				if (bean2!=null) {
					// Shifts down by offset for the second cell and undoes it at the end.
					g.translate(0, offset);
					GoodsBean bean = this.bean2;
					anim.getAction(1).getFrame(100).paintFrame(g, itemArea[0].centerX()+x, itemArea[0].centerY()+y);
					mm.user.drawIcon(g, bean.item.type, bean.item.id, itemArea[2].centerX()+x, itemArea[2].centerY()+y, 0.75f);
					mm.font.setSize(24);
					String s = "#ffffff"+"\u00d7"+bean.item.getItemSum();
					int price;
					if (bean.item.type==21) {
						if (MenuDef.datas.size()>bean.item.id) {
							MenuDef.MenuDefBean menuDefBean = MenuDef.datas.get(bean.item.id);
							price = bean.price/bean.item.getItemSum()-menuDefBean.Price;
							if (price<=0) {
								s += "#00ff00("+price+")";
							}else {
								s += "#ff2200(+"+price+")";
							}
						}
					}else if (bean.item.type==42) {
						float price2 = (bean.price/bean.item.getItemSum()-2500)/1000f;
						if (Float.toString(price2).endsWith(".0")) {
							if (price2<=0) {
								s += "#00ff00("+(int)price2+"K)";
							}else {
								s += "#ff2200(+"+(int)price2+"K)";
							}
						}else {
							if (price2<=0) {
								s += "#00ff00("+price2+"K)";
							}else {
								s += "#ff2200(+"+price2+"K)";
							}
						}
						
					}
					mm.font.drawBorderedStringWithColor(g, s, itemArea[2].right()+x, itemArea[2].bottom()+y-12, 40, 0x69645d, 1, 1000);
					
					if (bean.item.type==21) {
						for (int i2 = 0; i2 < 5; i2++) {
							anim.getAction(1).getFrame(20).paintFrame(g, itemArea[i2+4].centerX()+x, itemArea[i2+4].centerY()+y,0.7f);
						}
						int star=bean.item.getItemStar();
						Menu menu = mm.user.gameData.getMenu(bean.item.id);
						if(menu!=null)
							star=menu.getStar();
						if(star==0)
							star=1;
						
						for (int i2 = 0; i2 < star; i2++) {
							int index=i2%5;
							if(i2<5)
								anim.getAction(1).getFrame(21).paintFrame(g, itemArea[index+4].centerX()+x, itemArea[index+4].centerY()+y,0.7f);
							else{
								mm.dish.getAction(3).getFrame(2).paintFrame(g, itemArea[index+4].centerX()+x, itemArea[index+4].centerY()+y,0.7f);
							}
						}
					}
					if (bean.buyer_id != -1) {
						mm.lanRes.getAction(17).getFrame(5).paintFrame(g, itemArea[2].centerX()+x, itemArea[2].centerY()+y);
					} else if (bean.password != null && bean.password.length() == 4) {
						// 显示加锁
						anim.getAction(1).getFrame(153).paintFrame(g, itemArea[2].centerX() + x,itemArea[2].centerY() + y);
					}

					anim.getAction(1).getFrame(10).paintFrame(g, itemArea[3].centerX()+x, itemArea[3].centerY()+y);
					mm.font.setSize(24);
					mm.font.drawString(g, ""+bean.price, itemArea[3].centerX()+x+10, itemArea[3].centerY()+y, 3, 0x444444);
					String name = RewardBean.getItemName(bean.item.type, bean.item.id);
					float scaleX = (itemArea[1].width) / mm.font.getWidth(name);
					if(scaleX < 1.0f){
						mm.font.setScale(scaleX);
					}
					mm.font.drawString(g, name, itemArea[1].centerX()+x, itemArea[1].centerY()+y, 3, 0xb86e61);
					
					g.translate(0, -offset);
				}
			}

			@Override
			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Hit tests in cell coordinates: the row centre is subtracted, and offset is added
				// for the first cell to undo its upward draw shift; with offset 135, a tap 135
				// above the row centre lands at 0.
				if (itemArea[0].contains(x-centerX, y-centerY+offset)&&!item0Purchased&&bean!=null) {
					button0Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}else if (itemArea[0].contains(x-centerX, y-centerY-offset)&&!item1Purchased&&bean2!=null) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
				}
			}

			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Acts only when the list reports the release as a performed action.
				if (actionPerformed) {
					if (itemArea[0].contains(x-centerX, y-centerY+offset)&&button0Pressed) {
						// Checks run in this order and stop at the first failure: already sold, no
						// shelves, storage full, too few coins.
						if (bean.buyer_id != -1) {
							ToastMessage.showToast(Lan.market[1][16]);
						} else if (mm.user.map.furnitureManager.shelfs.size() == 0) {
							// While visiting another player only a toast is shown; otherwise a
							// dialog offers to switch the map state when it returns code 10.
							if (mm.visitOthers) {
								ToastMessage.showToast(Lan.common[94][0]);
							}else {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.setState(230);
										}
									}
								}, Lan.common[94][0], Lan.common[94][1]);
							}
						} else if (storageExceedLimit(bean)) {
							ToastMessage.showToast(Lan.market[1][17]);
						} else if (mm.user.getCoins() < bean.price) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							// Marks the action as taken before any dialog opens.
							mm.setActionTriggered();
							if (doubleConfirm) {
								// A 4-character password must equal the entered text exactly
								// before the confirmation dialog appears; on a mismatch only a
								// toast is shown.
								if (bean.password != null && bean.password.length() == 4) {
									SetMarketPasswordDialog marketPasswordDialog = new SetMarketPasswordDialog(mm, false);
									marketPasswordDialog.setCallback(new Callback() {
										@Override
										public void callback(Object obj) {
											String s = obj.toString();
											if (bean.password.equals(s)) {
												String name = RewardBean.getItemName(bean.item.type, bean.item.id);
												TextMessage.showTextDialog(new Callback() {
													@Override
													public void callback(int code) {
														if (code == 10) {
															// The flag is set before the request so that the
															// cell cannot be bought twice while the request is
															// pending; a nonzero result clears it.
															item0Purchased = true;
															mm.client.purchaseMarketItem(bean, x, y, new Callback() {
																@Override
																public void callback(int code) {
																	if (code != 0) {
																		item0Purchased = false;
																	}
																}
															});
														} else {
															item0Purchased = false;
														}
													}
												}, Lan.common[88][0].replace("{0}", "" + bean.price).replace("{1}", name + "\u00d7" + bean.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
											}else {
												ToastMessage.showToast(Lan.market[3][3]);
											}
										}
									});
									MGC2MapManager.addNotification(marketPasswordDialog);
								} else {
									final String name = RewardBean.getItemName(bean.item.type, bean.item.id);
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int code) {
											if (code == 10) {
												item0Purchased = true;
												mm.client.purchaseMarketItem(bean, x, y, new Callback() {
													@Override
													public void callback(int code) {
														if (code != 0) {
															item0Purchased = false;
														}
													}
												});
											} else {
												item0Purchased = false;
											}
										}
									}, Lan.common[88][0].replace("{0}", "" + bean.price).replace("{1}", name + "\u00d7" + bean.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
								}
							} else {
								// With doubleConfirm off, the request is sent immediately, with
								// the same pending-flag handling.
								item0Purchased = true;
								mm.client.purchaseMarketItem(bean, x, y, new Callback() {
									@Override
									public void callback(int code) {
										if (code != 0) {
											item0Purchased = false;
										}
									}
								});
							}
						}
					}else if (itemArea[0].contains(x-centerX, y-centerY-offset)&&button1Pressed) {
						if (bean2.buyer_id != -1) {
							ToastMessage.showToast(Lan.market[1][16]);
						} else if (mm.user.map.furnitureManager.shelfs.size() == 0) {
							if (mm.visitOthers) {
								ToastMessage.showToast(Lan.common[94][0]);
							}else {
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int code) {
										if (code == 10) {
											mm.setState(230);
										}
									}
								}, Lan.common[94][0], Lan.common[94][1]);
							}
						} else if (storageExceedLimit(bean2)) {
							ToastMessage.showToast(Lan.market[1][17]);
						} else if (mm.user.getCoins() < bean2.price) {
							ToastMessage.showToast(Lan.errorCode[0][1]);
						} else {
							mm.setActionTriggered();
							if (doubleConfirm) {
								if (bean2.password != null && bean2.password.length() == 4) {
									SetMarketPasswordDialog marketPasswordDialog = new SetMarketPasswordDialog(mm, false);
									marketPasswordDialog.setCallback(new Callback() {
										@Override
										public void callback(Object obj) {
											String s = obj.toString();
											if (bean2.password.equals(s)) {
												String name = RewardBean.getItemName(bean2.item.type, bean2.item.id);
												TextMessage.showTextDialog(new Callback() {
													@Override
													public void callback(int code) {
														if (code == 10) {
															item1Purchased = true;
															mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
																@Override
																public void callback(int code) {
																	if (code != 0) {
																		item1Purchased = false;
																	}
																}
															});
														} else {
															item1Purchased = false;
														}
													}
												}, Lan.common[88][0].replace("{0}", "" + bean2.price).replace("{1}", name + "\u00d7" + bean2.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
											}else {
												ToastMessage.showToast(Lan.market[3][3]);
											}
										}
									});
									MGC2MapManager.addNotification(marketPasswordDialog);
								} else {
									final String name = RewardBean.getItemName(bean2.item.type, bean2.item.id);
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int code) {
											if (code == 10) {
												item1Purchased = true;
												mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
													@Override
													public void callback(int code) {
														if (code != 0) {
															item1Purchased = false;
														}
													}
												});
											} else {
												item1Purchased = false;
											}
										}
									}, Lan.common[88][0].replace("{0}", "" + bean2.price).replace("{1}", name + "\u00d7" + bean2.item.getItemSum()), Lan.common[88][1], Lan.common[88][2]);
								}
							} else {
								item1Purchased = true;
								mm.client.purchaseMarketItem(bean2, x, y, new Callback() {
									@Override
									public void callback(int code) {
										if (code != 0) {
											item1Purchased = false;
										}
									}
								});
							}
						}
					}
					// Cleared only on a performed action; other releases leave the press flags as
					// they are.
					button0Pressed = false;
					button1Pressed = false;
				}
			}
		}

	}
}
