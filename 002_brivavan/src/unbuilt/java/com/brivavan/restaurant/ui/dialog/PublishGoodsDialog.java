/*
 * Lets the player choose one stored ingredient (type 42) or dish (type 21), pick a batch size from
 * four presets, set a unit price within limits, optionally attach a four-character password, and
 * send the offer to the market through mm.client.publishMarketGoods. The inner PublishGoodsList
 * builds rows of four entries from storage and dish containers, and selecting one calls setupItem,
 * which resets price, password and batch index. pointerPressed only raises pressed flags.
 * pointerReleased acts on a flag only when the release lands in the same area, then clears every
 * flag. paint draws this state and also repeats price steps while a -/+ button is held.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GoodsBean;
import com.brivavan.moegirlcafe.bean.MarketPriceBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.StorageDish;
import com.brivavan.moegirlcafe.bean.StorageItem;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_MainIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class PublishGoodsDialog extends Notification {

	private boolean subPressed;
	private boolean addPressed;
	/**
	 * Column (0 to 3) of the selected entry within its list row; paired with selectedId, the row's
	 * id, to decide which cell gets the highlight frame.
	 */
	public int selectedItemId=-1;
	public int selectedId=-1;
	private boolean publishPressed;
	/**
	 * Market price limits for the selected ingredient; paint replaces it every frame, and for
	 * non-ingredients it is a fresh default bean.
	 */
	public MarketPriceBean bean=new MarketPriceBean();
	public PublishGoodsList list;
	private boolean listPressed=false;
	public RewardBean selectedItem;
	private int price;
	private int selectedSumIndex;
	/**
	 * Time of the last press on -/+, used by paint to start auto-repeat after 600 ms.
	 */
	private long pressTime;
	private int cx;
	private int cy;
	/**
	 * Target market slot; -1 means publishing picks the lowest free slot, and only a dialog opened
	 * with a real slot closes itself after a successful publish.
	 */
	public int placeId;
	private boolean closePressed;
	private boolean withPassword;
	private String password = "";
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea uiArea[];
	public CollisionArea itemArea[];
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if(visible)
			MGC2Main.instance.handler.notifyEvents("publish_goods_open");
	}


	/**
	 * uiArea must be read before the list is built because the list takes uiArea[6] as its bounds;
	 * list.initData then selects the first entry, so price and selectedItem are set before the
	 * first paint.
	 */
	public PublishGoodsDialog(MGC2MapManager mm,int placeId,float cx,float cy) {
		this.mm=mm;
		this.placeId=placeId;
		anim=new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
		uiArea= anim.getAction(0).getFrame(80).getReformedCollisionAreas();
		itemArea=anim.getAction(0).getFrame(79).getCollisionAreas();
		
		list=new PublishGoodsList(mm, uiArea[6]);
		this.appear=Notification.bigPanel;
		list.initData();
		this.cx=(int)cx;
		this.cy=(int)cy;
	}
	
	@Override
	public void paint(Graphics g,float offx,float offy) {
		super.paint(g,offx,offy);
		//物品面板底边框

		anim.getAction(1).getFrame(2).paintNinePatch(g, uiArea[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, uiArea[3]);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[4]);
		float aa = g.a;
		g.setAlpha(0.5f * g.a);
		anim.getAction(1).getFrame(39).paintNinePatch(g, uiArea[5]);
		g.setAlpha(aa);
		anim.getAction(1).getFrame(14).paintFrame(g, uiArea[2], closePressed?0.9f:1);//关闭按钮
		
		anim.getAction(0).getFrame(80).paintFrame(g);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[0][2],uiArea[1].x+offx, uiArea[1].centerY()+offy, 6, 0x5a0808,
					0xfffd00, 0xff7900,3,true);
			
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[2][2],uiArea[10].x+offx, uiArea[10].centerY()+offy, 6, 0x5a0808,
					0xfffd00, 0xff7900,3,true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[2][3],uiArea[11].x+offx, uiArea[11].centerY()+offy, 6, 0x5a0808,
					0xfffd00, 0xff7900,3,true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.market[3][1],uiArea[20].x+offx, uiArea[20].centerY()+offy, 6, 0x5a0808,
					0xfffd00, 0xff7900,3,true);
		}
		anim.getAction(1).getFrame(!withPassword?151:152).paintFrame(g, uiArea[21]);
		
		list.paint(g,offx,offy);
		mm.font.setScale(1);
		
		// Refreshed on each paint, so the -/+ limits for ingredients always follow the user's
		// current price data.
		if (selectedItem != null
				&& selectedItem.type == 42) {
			bean = mm.user.getPriceBean(selectedItem.id);
		} else {
			bean = new MarketPriceBean();
		}

		// holding the -/+ button keeps changing the price
		if (Global.pointerPressed) {
			// Once held longer than 600 ms, every paint call moves the price one step, so the
			// repeat rate follows the frame rate. Dishes step by 1 between floor(singlePrice*0.5)
			// and singlePrice*MAX_DISH_PRICE_MULTI_TIMES; for example, a single price of 25 gives
			// a lower stop of 12. Ingredients step by 100 against the bean's low_price and
			// high_price.
			if (System.currentTimeMillis() - pressTime > 600) {
				if (subPressed) {
					if (selectedItem.type == 21) {
						if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
							price--;
						}
					} else if (selectedItem.type == 42) {
						if (bean.low_price < price) {
							price -= 100;
						}
					}
				} else if (addPressed) {
					if (selectedItem.type == 21) {
						if (selectedItem.getSinglePrice()
								* Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
							price++;
						}
					} else if (selectedItem.type == 42) {
						if (bean.high_price > price) {
							price += 100;
						}
					}
				}
			}
		}

		if (selectedItem != null) {
			// currSum ends as the preset of the highlighted batch button (uiArea[12..15]), and the
			// total shown below is price*currSum; for example, price 30 with batch 10 shows 300.
			int currSum = 0;
			for (int i = 0; i < 4; i++) { 

				mm.font.setSize(24);
				int sum;
				if (i == selectedSumIndex) {
					anim.getAction(1).getFrame(104).paintFrame(g, uiArea[12 + i]);
					if (selectedItem.type == 21) {
						sum = Statics.marketDishSum[i];
					} else {
						sum = Statics.marketMaterialSum[i];
					}	
					mm.font.drawBorderedStringWidth(g, "" + sum,uiArea[12 + i].centerX() , uiArea[12 + i].centerY() , 3, 0xf45456, 0xffffff,2, true);
					currSum=sum;
				} else {
					anim.getAction(1).getFrame(103).paintFrame(g, uiArea[12 + i]);
					if (selectedItem.type == 21) {
						sum = Statics.marketDishSum[i];
					} else {
						sum = Statics.marketMaterialSum[i];
					}
					mm.font.drawBorderedStringWidth(g, "" + sum,uiArea[12 + i].centerX()  , uiArea[12 + i].centerY() , 3, 0x727272, 0xffffff,2, true);
				}

			}
			
			mm.user.drawIcon(g, selectedItem.type, selectedItem.id,
					uiArea[8].centerX() , uiArea[8].centerY(), 0.8f);
			mm.font.setSize(24);
			mm.font.drawString(g, "" + price*currSum, uiArea[9].centerX() , uiArea[9].centerY(), 3, 0x444444);
			String name=selectedItem.getItemName();
			float sc=1;
			// A name wider than its box plus 50 is scaled down to fit. A narrower name is drawn at
			// full scale.
			if(((sc=(uiArea[7].width+50) / mm.font.getWidth(name)))<1){
				mm.font.setScale(sc);
			}
			mm.font.drawString(g, selectedItem.getItemName(),uiArea[7].centerX() , uiArea[7].centerY(), 3, 0xb86e61);
			mm.font.setScale(1);
			
			anim.getAction(1).getFrame(105).paintNinePatch(g, uiArea[16]);
			anim.getAction(1).getFrame(8).paintFrame(g, uiArea[17],subPressed?0.9f:1);//- 
			anim.getAction(1).getFrame(9).paintFrame(g, uiArea[18],addPressed?0.9f:1);//+
			
			mm.whiteFont.drawString(g, "" + price, uiArea[16].centerX() , uiArea[16].centerY(),
					3);
			//go to market sale 
			mm.button.getAction(10).getFrame(publishPressed?1:0).paintFrame(g, uiArea[19]);
			mm.font.setSize(28);
			// The label sits 10 px above centre normally and 5 px when pressed, so it appears to
			// sink with the button.
			mm.font.drawBorderedStringWidth(g, Lan.market[2][4],uiArea[19].centerX() , uiArea[19].centerY()+(publishPressed?-5:-10), 3, 0x138200, 0xffffff,2);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(list!=null){
			list.clear();
			list=null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// The checks form one else-if chain, so only the first area containing the point reacts;
		// the batch and -/+ areas react only once an item is selected.
		if (uiArea[2].contains(x, y)) {
			closePressed=true;
			SoundPlayer.play("btn_close");
		}else if(uiArea[6].contains(x, y)){
			list.pointerPressed(x, y);
			listPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(selectedItem != null && uiArea[12].contains(x, y)){
			int sum=0;
			if (selectedItem.type == 21) {
				sum = Statics.marketDishSum[0];
			} else {
				sum = Statics.marketMaterialSum[0];
			}
			// A batch preset is accepted only if the item holds at least that many; otherwise a
			// toast shows and the previous selectedSumIndex stays.
			if(selectedItem.getItemSum()>=sum){
				selectedSumIndex = 0;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.market[1][10]);
				SoundPlayer.play("dont_allow");
			}
			
		}else if(selectedItem != null && uiArea[13].contains(x, y)){
			int sum=0;
			if (selectedItem.type == 21) {
				sum = Statics.marketDishSum[1];
			} else {
				sum = Statics.marketMaterialSum[1];
			}
			if(selectedItem.getItemSum()>=sum){
				selectedSumIndex = 1;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.market[1][10]);
				SoundPlayer.play("dont_allow");
			}
			
		}else if(selectedItem != null && uiArea[14].contains(x, y)){
			int sum=0;
			if (selectedItem.type == 21) {
				sum = Statics.marketDishSum[2];
			} else {
				sum = Statics.marketMaterialSum[2];
			}
			if(selectedItem.getItemSum()>=sum){
				selectedSumIndex = 2;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.market[1][10]);
				SoundPlayer.play("dont_allow");
			}
			
		}else if(selectedItem != null && uiArea[15].contains(x, y)){
			int sum=0;
			if (selectedItem.type == 21) {
				sum = Statics.marketDishSum[3];
			} else {
				sum = Statics.marketMaterialSum[3];
			}
			if(selectedItem.getItemSum()>=sum){
				selectedSumIndex = 3;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.market[1][10]);
				SoundPlayer.play("dont_allow");
			}
			
		}else if(selectedItem != null && uiArea[17].contains(x, y)){
			subPressed=true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		}else if(selectedItem != null && uiArea[18].contains(x, y)){
			addPressed=true;
			pressTime = System.currentTimeMillis();
			SoundPlayer.play("btn_bubble2");
		}else if(uiArea[19].contains(x, y)){
			publishPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(uiArea[21].contains(x, y)){
			// Toggling happens on press; turning the password off also discards any entered
			// password, while turning it on opens the password dialog on release.
			withPassword = withPassword? false : true;
			if (!withPassword) {
				password = "";
			}
			SoundPlayer.play("btn_bubble2");
		}
		
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// Each action needs both the press flag and a release inside the same area, so sliding off
		// a button before lifting cancels it.
		if (uiArea[2].contains(x, y)&&closePressed) {
			this.hide(false);
			mm.resume();
		}else if(uiArea[17].contains(x, y)&&subPressed){
			if (selectedItem.type == 21) {
				if ((int) (selectedItem.getSinglePrice() * 0.5) < price) {
					price--;
				} else {
					ToastMessage.showToast(Lan.market[1][8]);
				}
			} else if (selectedItem.type == 42) {
				if (bean.low_price < price) {
					price -= 100;
				} else {
					ToastMessage.showToast(Lan.market[1][8]);
				}
			}
		}
		else if(uiArea[18].contains(x, y)&&addPressed){
			if (selectedItem.type == 21) {
				if (selectedItem.getSinglePrice()
						* Statics.MAX_DISH_PRICE_MULTI_TIMES > price) {
					price++;
				} else {
					ToastMessage.showToast(Lan.market[1][9]);
				}
			} else if (selectedItem.type == 42) {
				if (bean.high_price > price) {
					price += 100;
				} else {
					ToastMessage.showToast(Lan.market[1][9]);
				}
			}
		}else if(uiArea[19].contains(x, y)&&publishPressed){
			if (selectedItem != null) { 
				
				// Free slots are the first ten entries of gameData.availablePlace minus every slot
				// already used by the user's goods; a used place_id of 10 or more would fall
				// outside this array.
				boolean isAvailablePlace[] = new boolean[10];
				for (int i = 0; i < isAvailablePlace.length; i++) {
					if (mm.user.gameData.availablePlace[i])
						isAvailablePlace[i] = true;
				}
				for (int i = 0; i < mm.user.gameData.getMyMarketGoods().size(); i++) {
					isAvailablePlace[((GoodsBean) mm.user.gameData.getMyMarketGoods().get(i)).place_id] = false;
				}
				
				int place_id = -1;
				// With no fixed slot, the lowest free index wins; a fixed placeId is used as
				// given, without checking the free-slot table.
				if(placeId==-1){
					for (int i = 0; i < isAvailablePlace.length; i++) {
						if (isAvailablePlace[i]) {
							place_id = i;
							break;
						}
					}
				}else{
					place_id=placeId;
				} 
				 
				if (place_id != -1) {
				
					GoodsBean goods = new GoodsBean();

					int star = selectedItem.getItemStar(); 
					int sum;
					
					if (selectedItem.type == 21) {
						sum = Statics.marketDishSum[selectedSumIndex];
					} else {
						sum = Statics.marketMaterialSum[selectedSumIndex];
					}
					// The count is checked again here because the stored amount may have changed
					// since the preset was chosen.
					if(selectedItem.getItemSum()<sum){
						ToastMessage.showToast(Lan.market[1][19]);
					}else{
						// The quantity is packed as star digit then count, for example star 3 and
						// count 20 give 320; goods.price is the total for the batch, unit price
						// times the count read back from the packed value.
						goods.item = new RewardBean(selectedItem.type,
								selectedItem.id, Integer.parseInt(star+""+sum));
						goods.user_id = mm.user.getUserId();
						goods.user_name = mm.user.getNickName();

						goods.place_id = place_id;
						goods.price = price * goods.item.getItemSum();
						// Any password that is not exactly four characters is dropped, and the
						// goods go out without one.
						if (password != null && password.length() == 4) {//长度为4才加密
							goods.password = password;
						}

						mm.client.publishMarketGoods(goods, cx, cy, new Callback() {

							@Override
							public void callback(Object obj) {
								// A null result leaves the local goods list unchanged; a non-null
								// result replaces it with the server's list.
								if (obj != null) {
									mm.user.gameData
											.setMyMarketGoods((ArrayList) obj);

									ToastMessage.showToast(Lan.market[1][4]);
									// A dialog opened for a specific slot reports 0 to
									// closeCallback, hides, and resumes the map; one opened with
									// placeId -1 stays open for further publishing.
									if(PublishGoodsDialog.this.placeId!=-1){
										PublishGoodsDialog.this.closeCallback.callback(0);
										PublishGoodsDialog.this.hide(true);
										mm.resume();
									}
								}
							}
						});
					}
					
				} else {
					ToastMessage.showToast(Lan.market[1][3]);
				}
			} else {
				ToastMessage.showToast(Lan.market[1][2]);
			}
		}else if(uiArea[21].contains(x, y)&&withPassword){
			password = "";
			SetMarketPasswordDialog dialog = new SetMarketPasswordDialog(mm,
					true);
			dialog.setCallback(new Callback() {

				@Override
				public void callback(Object obj) {
					password = obj.toString();
				}
			});
			MGC2MapManager.addNotification(dialog);
		}
		
		
		// Released positions go to the list only when the press started inside it, so scrolling
		// gestures that leave the list area still end correctly.
		if(listPressed){
			list.pointerReleased(x, y);
		}
		closePressed=false;
		listPressed=false;
		subPressed=false;
		addPressed=false;
		publishPressed=false;
		return super.pointerReleased(x, y);
	}

	
	@Override
	public boolean pointerDragged(float x, float y) {
		// Drags go to the list only for gestures that began inside it; the dialog always reports
		// the drag as handled.
		if(listPressed){
			list.pointerDragged(x, y);
		}
		return true;
	}
	
	
	public class PublishGoodsList extends List{
		
		public MGC2MapManager mm;
		/**
		 * Replaces the outer dialog's anim, uiArea and itemArea with ones loaded from the same
		 * sprite frames, so the outer fields end up holding these later objects.
		 */
		public PublishGoodsList(MGC2MapManager mm, CollisionArea listArea) {
			super(listArea);
			this.mm=mm;
			PublishGoodsDialog.this.anim=new Playerr(Sys.spriteRoot+"UI_Dialog",true,true);
			uiArea= PublishGoodsDialog.this.anim.getAction(0).getFrame(80).getReformedCollisionAreas();
			PublishGoodsDialog.this.itemArea=PublishGoodsDialog.this.anim.getAction(0).getFrame(79).getCollisionAreas();
		}

		@Override
		public void initData() {
			super.clear();

			ArrayList<RewardBean> goodsList = new ArrayList<RewardBean>();

			// Only type 42 storage items are offered; their sum field is used as the quantity
			// unchanged.
			for (int i = 0; i < mm.user.gameData.storageItemList.size(); i++) {
				StorageItem item = mm.user.gameData.storageItemList.get(i);
				if (item.type == 42) {
					RewardBean rb = new RewardBean(item.type, item.id, item.sum);
					goodsList.add(rb);
				}
			}
			for (int i = 0; i < mm.user.gameData.marketDishStorage.size(); i++) {
				StorageDish dish = mm.user.gameData.marketDishStorage.get(i);
				// The star falls back from the user's dish to the stored dish and then to 1. A
				// zero star would vanish when parsed, since "0"+"5" parses to 5 and loses the star
				// digit.
				int star = mm.user.getDish(dish.id).getStar();
				if(star==0) star = dish.star;
				if(star==0) star=1;
				// the sum is encoded as the star digit followed by the count
				RewardBean item = new RewardBean(21,
						dish.id, Integer.parseInt(star+""+ dish.getSum()));
				goodsList.add(item);
			}

			// Dishes left in containers are merged into an existing entry with the same type and
			// id: counts add up and the existing entry's star is kept. For example, an entry 312
			// (star 3, count 12) plus a container with 5 becomes 317.
			for (int i = 0; i < mm.user.map.furnitureManager.containers.size(); i++) {
				DishContainer container = mm.user.map.furnitureManager.containers
						.get(i);
				if (container.getRemainDishSum() > 0) {
					int star = container.storageDishBean.dishBean.getStar();
					if(star==0) star=1;
					int newSum=Integer.parseInt(star+""+container.getRemainDishSum());
					RewardBean rb = new RewardBean(21, container.storageDishBean.dishBean.getId(),
							newSum);
					boolean contains = false;
					for (int j = 0; j < goodsList.size(); j++) {
						RewardBean temp = goodsList.get(j);
						if (temp.type == rb.type && temp.id == rb.id) {
							int ts=temp.getItemStar();
							int sum=temp.getItemSum()+rb.getItemSum();
							
							temp.finalSum=Integer.parseInt(ts+""+sum);
							contains = true;
							break;
						}
					}
					if (!contains) { 
						goodsList.add(rb);
					}
				}
			}

			// Entries are grouped four per row; for example, 10 entries give rows of 4, 4 and 2,
			// and the last cell of a short row is simply not drawn.
			for (int i = 0; i < goodsList.size(); i += 4) {

				GoodsItem item = new GoodsItem();
				for (int j = 0; j < 4; j++) {
					if(i+j<goodsList.size())
						item.bean.add(goodsList.get(i + j));
				}
				items.add(item);

			}
			setListItems(items, PublishGoodsDialog.this.itemArea[0].getIntHeight()-20, 1,true);
			// The first entry of the first row starts selected, which also sets the starting price
			// through setupItem.
			if (items.size() > 0) {
				PublishGoodsDialog.this.selectedId=0;
				PublishGoodsDialog.this.selectedItemId=0;
				setupItem(goodsList.get(0));
			}
		}
		
		@Override
		public void clear() {
			super.clear();
		}
		
		
		class GoodsItem extends ListItem{
			public ArrayList<RewardBean> bean=new ArrayList<RewardBean>();
			private float pressX;
			private float pressY;
			private boolean dropPressed;
			private boolean publishPressed;
			
			@Override
			public void drawItem(Graphics g, float x, float y) {
				super.drawItem(g, x, y);
				
				for(int i=0;i<bean.size();i++){
					RewardBean item=bean.get(i);
					// Centres up to four cells on the row: i = 0..3 gives multipliers -1.5, -0.5,
					// 0.5 and 1.5 of the spacing (cell width minus 30), so a 130-wide cell gives
					// offsets -150, -50, 50 and 150.
					float offx=(i-1.5f)*(PublishGoodsDialog.this.itemArea[0].getIntWidth()-30);

					PublishGoodsDialog.this.anim.getAction(1).getFrame(30).paintNinePatch(g,PublishGoodsDialog.this.itemArea[0].centerX() + x + offx, PublishGoodsDialog.this.itemArea[0].centerY() + y, PublishGoodsDialog.this.itemArea[0].width, PublishGoodsDialog.this.itemArea[0].height, 80, 80);
					//选择框
					PublishGoodsDialog.this.anim.getAction(0).getFrame(79).paintFrame(g,PublishGoodsDialog.this.itemArea[0].centerX() + x + offx ,PublishGoodsDialog.this.itemArea[0].centerY() + y);
					//图标
					PublishGoodsList.this.mm.user.drawIcon(g, item.type, item.id, PublishGoodsDialog.this.itemArea[2].centerX() + x + offx ,PublishGoodsDialog.this.itemArea[2].centerY() + y,0.75f);
					
					//料理评级
					if(item.type==21){
						// Dishes always show five empty stars, then filled stars over them up to
						// the item's star count, capped at five.
						for(int j=0;j<5;j++)
							PublishGoodsDialog.this.anim.getAction(1).getFrame(20).paintFrame(g,PublishGoodsDialog.this.itemArea[4+j].centerX() + x + offx,PublishGoodsDialog.this.itemArea[4+j].centerY() + y,0.7f);
						for(int j=0;j<item.getItemStar()&&j<5;j++)
							PublishGoodsDialog.this.anim.getAction(1).getFrame(21).paintFrame(g,PublishGoodsDialog.this.itemArea[4+j].centerX() + x + offx,PublishGoodsDialog.this.itemArea[4+j].centerY() + y,0.7f);
					}
					
					PublishGoodsList.this.mm.font.setSize(20);
					PublishGoodsList.this.mm.font.drawBorderedStringWidth(g, ""+"×"+item.getItemSum(), PublishGoodsDialog.this.itemArea[3].right() + x + offx ,PublishGoodsDialog.this.itemArea[3].bottom() - 5 + y,40, 0x817b73,
							0xffffff,2, true);
					//物资名
					PublishGoodsList.this.mm.font.setSize(20);
					String name=RewardBean.getItemName(item.type, item.id);
					float sc=1;
					// The font is shared, so the scale is set in both branches; otherwise one long
					// name would shrink every name drawn after it.
					if(((sc=(PublishGoodsDialog.this.itemArea[1].width+20) / PublishGoodsList.this.mm.font.getWidth(name)))<1){
						PublishGoodsList.this.mm.font.setScale(sc);
					}else{
						PublishGoodsList.this.mm.font.setScale(1);
					}
					PublishGoodsList.this.mm.font.drawString(g,name, PublishGoodsDialog.this.itemArea[1].centerX() + x + offx ,PublishGoodsDialog.this.itemArea[1].centerY() + y,
							3, 0xffffff);
					
					if(PublishGoodsDialog.this.selectedId==id&&PublishGoodsDialog.this.selectedItemId==i){
						PublishGoodsDialog.this.anim.getAction(1).getFrame(102).paintFrame(g,PublishGoodsDialog.this.itemArea[0].centerX() + x + offx,PublishGoodsDialog.this.itemArea[0].centerY() + y);
					}
				}
				
			}
			@Override
			public void pointerPressed(float x, float y) {
				pressX=x;
				pressY=y;
				for(int i=0;i<bean.size();i++){
					float offx=(i-1.5f)*(PublishGoodsDialog.this.itemArea[0].getIntWidth()-30);
					// The touch point is shifted into the cell's local frame by removing the row
					// centre and the cell offset, then tested against the template cell area.
					if(PublishGoodsDialog.this.itemArea[0].contains(x-centerX-offx, y-centerY)){
						PublishGoodsDialog.this.selectedItemId=i;
						PublishGoodsDialog.this.selectedId=id;
						PublishGoodsList.this.setupItem(bean.get(i));
						break;
					}
				}
			}
			
			@Override
			public void pointerReleased(float x, float y, boolean actionPerformed) {
				// Press already selects without sound; a release that completes an action repeats
				// the hit test and adds the click sound.
				if(actionPerformed){
					for(int i=0;i<bean.size();i++){
						float offx=(i-1.5f)*(PublishGoodsDialog.this.itemArea[0].getIntWidth()-30);
						if(PublishGoodsDialog.this.itemArea[0].contains(x-centerX-offx, y-centerY)){
							SoundPlayer.play("btn_bubble2");
							PublishGoodsDialog.this.selectedItemId=i;
							PublishGoodsDialog.this.selectedId=id;
							PublishGoodsList.this.setupItem(bean.get(i));
							break;
						}
					}
					dropPressed = false;
					publishPressed = false;
					
				}
			}
			
		}
		
		/**
		 * Selecting an item always clears the password, turns its toggle off, returns to the first
		 * batch preset, and takes the base price from MenuDef (dishes) or M_MainIngreDef
		 * (ingredients); any other type keeps the previous price.
		 */
		public void setupItem(RewardBean item) {
			PublishGoodsDialog.this.selectedItem = item;
			PublishGoodsDialog.this.password = "";
			PublishGoodsDialog.this.withPassword = false;
			if (item.type == 21) {
				item.getItemStar();
				PublishGoodsDialog.this.price = MenuDef.datas.get(item.id).Price;
			} else if (item.type == 42) {
				PublishGoodsDialog.this.price = M_MainIngreDef.datas.get(item.id).Price;
			}
			PublishGoodsDialog.this.selectedSumIndex = 0;
		}
	}
}
