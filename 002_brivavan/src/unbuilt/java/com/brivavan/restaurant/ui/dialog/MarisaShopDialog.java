/*
 * Shows a shop panel whose offers come from the user's marisaShopItem list. The offers are laid
 * out as list rows, and each row holds two offers stacked vertically. The dialog paints the frame,
 * the title and a VIP-only refresh button, then hands the rows to an inner list. Touches that
 * start inside the list area are forwarded to it on press, drag and release. Each row reads its
 * purchase state from the stored ids and paints each offer's icon, name and discounted price.
 * After the user confirms a purchase, the row calls the client and sets its purchased flag from
 * the result code.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MarisaShopDef.MarisaShopDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MarisaShopDialog extends Notification{
	/**
	 * True while the current gesture began inside the list area; drag and release are forwarded to
	 * the list only in that case.
	 */
	private boolean listPressed;
	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles from action 26 frame 13. Index 0 is the close button, 5 the refresh
	 * button, 6 the list bounds and 7 the title anchor; 1, 2 and 8 are nine-patch panel regions.
	 */
	public CollisionArea[] uiArea;
	public CollisionArea[] itemArea;
	
	public MarisaShopList list;
	private boolean refreshPressed;
	private boolean closePressed;
	/**
	 * Loads the shop sprite and reads the layout rectangles before building the list, because the
	 * list needs uiArea[6] as its bounds.
	 */
	public MarisaShopDialog(MGC2MapManager mm){
		listPressed=false;
		this.mm=mm;
		anim=new Playerr(Sys.spriteRoot+MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		uiArea = anim.getAction(26).getFrame(13).getReformedCollisionAreas();
		itemArea = anim.getAction(26).getFrame(10).getReformedCollisionAreas();
		list = new MarisaShopList(mm,uiArea[6]);
		this.appear = bigPanel;
	}
	public void initData(){
		list.initData();
	}
	/**
	 * Rebuilds the rows from the current user data in the same way initData does.
	 */
	public void refreshItems(){
		list.initData();
	}
	/**
	 * Only showing the dialog fires the marisa_open event; hiding it fires nothing.
	 */
	public void setVisible(boolean b){
		super.setVisible(b);
		if(b){
			MGC2Main.instance.handler.notifyEvents("marisa_open");
		}
	}
	public void paint(Graphics g,float offx,float offy){
		super.paint(g,offx,offy);
		// Users at VIP 10 or above get the panel in uiArea[1] and the rest get uiArea[8], matching
		// the refresh button that only those users see.
		if(mm.user.getVipLevel()>=10)anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[1]);
		else anim.getAction(25).getFrame(1).paintNinePatch(g, uiArea[8]);
		anim.getAction(25).getFrame(2).paintNinePatch(g, uiArea[2]);
		// The close button is drawn at 0.9 scale while it is pressed.
		anim.getAction(22).getFrame(7).paintFrame(g, uiArea[0],closePressed?0.9f:1f);
		anim.getAction(26).getFrame(13).paintFrame(g);
		
		if(!isHiding()){
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.shop[25][5], uiArea[7].x+offx, uiArea[7].centerY()+offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		list.paint(g, offx, offy);
		// With refreshes left, a green button shows the count, such as "(3)"; otherwise a grey
		// button shows only the label. The label sits 7 pixels above centre, or 5 while pressed.
		if(mm.user.getVipLevel()>=10){
			if(mm.user.gameData.marisaShopRefreshRemain>0){
				mm.button.getAction(79).getFrame(refreshPressed?1:0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1]+"("+mm.user.gameData.marisaShopRefreshRemain+")", uiArea[5].centerX(), uiArea[5].centerY()+(refreshPressed?-5:-7), 3, 0x138200, 0xffffff, 2);
			}else{
				mm.button.getAction(82).getFrame(refreshPressed?1:0).paintFrame(g, uiArea[5]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.shop[25][1], uiArea[5].centerX(), uiArea[5].centerY()+(refreshPressed?-5:-7), 3, 0x656565, 0xffffff, 2);
			}
		}
		
		// Resets the colour and transform so that state left by the list or the fonts does not
		// carry into later drawing.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	public void clear(){
		if(anim!=null){
			anim.clear();
			anim=null;
		}
		if(list!=null){
			list.clear();
			list=null;
		}
	}
	/**
	 * A press only records which control was hit, checked in the order refresh, close, list, so
	 * the first match wins; the action itself runs on release. The list alone receives its press
	 * at once.
	 */
	public boolean pointerPressed(float x,float y){
		if(uiArea[5].contains(x, y)&&mm.user.getVipLevel()>=10){
			refreshPressed=true;
			SoundPlayer.play("btn_bubble2");
		}else if(uiArea[0].contains(x, y)){
			closePressed=true;
			SoundPlayer.play("btn_close");
		}else if(uiArea[6].contains(x, y)){
			list.pointerPressed(x, y);
			listPressed=true;
		}
		return super.pointerPressed(x, y);
	}
	public boolean pointerReleased(float x,float y){
		// Refresh acts only when both press and release land on the button and the VIP level is
		// still 10 or above. With no refreshes left it shows a toast instead of calling the
		// client.
		if(uiArea[5].contains(x, y)&&mm.user.getVipLevel()>=10&&refreshPressed){
			mm.setActionTriggered();
			if(mm.user.gameData.marisaShopRefreshRemain>0){
				mm.client.refreshMarisaShop(false, null);
			}else{
				ToastMessage.showToast(Lan.errorCode[0][8]);
			}
		}else if(uiArea[0].contains(x, y)&&closePressed){
			hide(false);
		}
		// Forwarded even when the release falls outside the list, so the list can finish a gesture
		// that started inside it.
		if(listPressed){
			list.pointerReleased(x, y);
		}
		// Cleared on every release, so each gesture starts with no control armed.
		refreshPressed=false;
		closePressed=false;
		listPressed=false;
		return super.pointerReleased(x, y);
	}
	/**
	 * Returns true without calling super, and passes the drag to the list only when the press
	 * began there.
	 */
	public boolean pointerDragged(float x, float y) {
		if(listPressed){
			list.pointerDragged(x, y);
		}
		return true;
	}
	
	public class MarisaShopList extends List{
		public MGC2MapManager mm;
		public Playerr ui;
		public MarisaShopList(MGC2MapManager mm,CollisionArea listArea) {
			super(listArea);
			this.mm = mm;
			ui = new Playerr(Sys.spriteRoot+MGC2MapManager.getLanResStr("UI_Shop"), true, true);
			// Row layout from frame 10: 0 is the offer card, 1 the name, 2 the icon, 3 the buy
			// button, 4 the amount badge, 5 the category label and 6 the extra marker.
			uiArea = ui.getAction(26).getFrame(10).getCollisionAreas();
		}
		/**
		 * Clears the old rows, then maps every stored id to its shop definition before pairing
		 * them into rows.
		 */
		public void initData(){
			super.clear();
			ArrayList<MarisaShopDefBean> beans = new ArrayList<MarisaShopDefBean>();
			for(int i=0;i<mm.user.gameData.marisaShopItem.size();i++){
				int defId = mm.user.gameData.marisaShopItem.get(i);
				// Ids at 10000 or more mark a bought offer, so 10023 reads as definition 23;
				// negative ids are made positive, so -23 also reads as 23.
				if(defId>=10000)defId-=10000;
				int id = Math.abs(defId);
				MarisaShopDefBean def = MarisaShopDef.datas.get(id);
				beans.add(def);
			}
			
			// Entries i and i+1 form one row, so an even count is expected. The place values are
			// the stored indexes that buyMarisaShopItem receives, and the purchased flags use the
			// raw ids read before decoding.
			for(int i=0;i<beans.size();i+=2){
				int defId0 = mm.user.gameData.marisaShopItem.get(i);
				int defId1 = mm.user.gameData.marisaShopItem.get(i+1);
				
				MarisaShopItem item = new MarisaShopItem();
				item.id = i;
				item.place = i;
				item.place2 = i+1;
				item.bean = beans.get(i);
				item.bean2 = beans.get(i+1);
				if(defId0>=10000)item.item0Purchased=true;
				if(defId1>=10000)item.item1Purchased=true;
				
				items.add(item);
			}
			
			setListItems(items, uiArea[0].getIntWidth(), 0, false);
		}
		public void clear(){
			super.clear();
			if(ui!=null){
				ui.clear();
				ui = null;
			}
		}
		/**
		 * One row holding two offers: bean with place and item0Purchased drawn above centre, and
		 * bean2 with place2 and item1Purchased drawn below.
		 */
		class MarisaShopItem extends ListItem{
			private boolean item0Purchased;
			private boolean item1Purchased;
			
			public MarisaShopDefBean bean;
			public MarisaShopDefBean bean2;
			
			public int place;
			public int place2;
			public MarisaShopItem(){
			}
			public void drawItem(Graphics g,float x,float y){
				super.drawItem(g, x, y);
				// The first offer is drawn shifted up by offset. The later translations go +165,
				// +165 and -165, so the net shift is zero.
				g.translate(0, -offset);
				MarisaShopDefBean _bean = 	bean;
				ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y, uiArea[0].width,uiArea[0].height,80,80);
				ui.getAction(26).getFrame(10).paintFrame(g, x, y);
				mm.user.drawIcon(g, _bean.Type, _bean.ItemID, uiArea[2].centerX()+x, uiArea[2].centerY()+y, 0.75f);
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX()+x, uiArea[4].centerY()+y);
				mm.whiteFont.drawString(g, ""+_bean.Sum, x+uiArea[4].centerX(), y+uiArea[4].centerY(),3, 1f);
				// Types 33, 34 and 35 get an extra marker from the dress sprite; only the first
				// offer checks for this.
				if(_bean.Type==33||_bean.Type==34||_bean.Type==35){
					mm.dress.getAction(3).getFrame(15).paintFrame(g, uiArea[6].centerX()+x, uiArea[6].centerY()+y);
				}
				String itemName = RewardBean.getItemName(_bean.Type, _bean.ItemID);
				mm.font.setSize(28);
				// Currency 1 draws a green button and currency 2 a purple one; once purchased,
				// actions 91 and 92 replace 87 and 88. Any other currency draws no button.
				if(_bean.CurrencyType==1){
					mm.button.getAction(item0Purchased?91:87).frames[button0Pressed?1:0].paintFrame(g, uiArea[3].centerX()+x, uiArea[3].centerY()+y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],80+(uiArea[3].centerX()+x), uiArea[3].centerY()+y+(button0Pressed?-5:-7), 3, item0Purchased?0x656565:0x138200, 0xffffff, 2);
				}else if(_bean.CurrencyType==2){
					mm.button.getAction(item0Purchased?92:88).frames[button0Pressed?1:0].paintFrame(g, uiArea[3].centerX()+x, uiArea[3].centerY()+y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],80+(uiArea[3].centerX()+x), uiArea[3].centerY()+y+(button0Pressed?-5:-7), 3, item0Purchased?0x656565:0x9f278a, 0xffffff, 2);
				}
				// The compound assignment truncates to int: a price of 157 at VIP 20 gives 94.2,
				// shown as 94. VIP 25 halves the price and VIP 23 applies 0.55.
				int price = _bean.Price;
				if(mm.user.getVipLevel()>=25){
					price*=0.5f;
				}else if(mm.user.getVipLevel()>=23){
					price*=0.55f;
				}else if(mm.user.getVipLevel()>=20){
					price*=0.6f;
				}else if(mm.user.getVipLevel()>=17){
					price*=0.7f;
				}else if(mm.user.getVipLevel()>=14){
					price*=0.8f;
				}
				mm.font.drawString(g, ""+price, uiArea[3].centerX()-25+x, uiArea[3].centerY()+y+(button0Pressed?-3:-5), 3, 0x444444);
				
				// A name wider than its box is scaled down by the ratio, so a 300 pixel name in a
				// 150 pixel box draws at 0.5.
				float w = mm.font.getWidth(itemName);
				if(w/uiArea[1].width>1){
					mm.font.setScale(uiArea[1].width/w);
				}
				mm.font.drawString(g, itemName, uiArea[1].centerX()+x, uiArea[1].centerY()+y, 3, 0xffffff);
				if(item0Purchased){
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}
				// The second label is the category name, obtained with item id -1 and fitted into
				// 110 pixels.
				itemName = RewardBean.getItemName(_bean.Type, -1);
				mm.font.setSize(24);
				w = mm.font.getWidth(itemName);
				if(w/110>1){
					mm.font.setScale(110/w);
				}
				mm.font.drawBorderedStringWidth(g, itemName, uiArea[5].x+x, uiArea[5].centerY()+y, 6, 0x817b73, 0xFFFFFF, 3);
				// The first translation undoes the upward shift; the second moves the second offer
				// down by offset.
				g.translate(0, offset);
				g.translate(0, offset);
				_bean = bean2;
				ui.getAction(25).getFrame(5).paintNinePatch(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y, uiArea[0].width,uiArea[0].height,80,80);
				ui.getAction(26).getFrame(10).paintFrame(g, x, y);
				mm.user.drawIcon(g, _bean.Type, _bean.ItemID, uiArea[2].centerX()+x, uiArea[2].centerY()+y, 0.75f);
				ui.getAction(22).getFrame(14).paintFrame(g, uiArea[4].centerX()+x, uiArea[4].centerY()+y);
				mm.whiteFont.drawString(g, ""+_bean.Sum, x+uiArea[4].centerX(), y+uiArea[4].centerY(),3, 1f);
				
				itemName = RewardBean.getItemName(_bean.Type, _bean.ItemID);
				mm.font.setSize(28);
				if(_bean.CurrencyType==1){
					mm.button.getAction(item1Purchased?91:87).frames[button1Pressed?1:0].paintFrame(g, uiArea[3].centerX()+x, uiArea[3].centerY()+y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],uiArea[3].centerX()+x+80, uiArea[3].centerY()+y+(button1Pressed?-5:-7), 3, item1Purchased?0x656565:0x138200, 0xffffff, 2);
				}else if(_bean.CurrencyType==2){
					mm.button.getAction(item1Purchased?92:88).frames[button1Pressed?1:0].paintFrame(g, uiArea[3].centerX()+x, uiArea[3].centerY()+y);
					mm.font.drawBorderedStringWidth(g, Lan.shop[25][0],uiArea[3].centerX()+x+80, uiArea[3].centerY()+y+(button1Pressed?-5:-7), 3, item1Purchased?0x656565:0x9f278a, 0xffffff, 2);
				}
				// This offer uses only the 20, 17 and 14 tiers, so a price of 200 at VIP 25 shows
				// as 120.
				price = _bean.Price;
				if(mm.user.getVipLevel()>=20){
					price*=0.6f;
				}else if(mm.user.getVipLevel()>=17){
					price*=0.7f;
				}else if(mm.user.getVipLevel()>=14){
					price*=0.8f;
				}
				mm.font.drawString(g, ""+price, uiArea[3].centerX()-25+x, uiArea[3].centerY()+y+(button1Pressed?-3:-5), 3, 0x444444);
				
				w = mm.font.getWidth(itemName);
				if(w/uiArea[1].width>1){
					mm.font.setScale(uiArea[1].width/w);
				}
				mm.font.drawString(g, itemName, uiArea[1].centerX()+x, uiArea[1].centerY()+y, 3, 0xffffff);
				if(item1Purchased){
					mm.lanRes.getAction(17).getFrame(19).paintFrame(g, x, y);
				}
				itemName = RewardBean.getItemName(_bean.Type, -1);
				mm.font.setSize(24);
				w = mm.font.getWidth(itemName);
				if(w/110>1){
					mm.font.setScale(110/w);
				}
				mm.font.drawBorderedStringWidth(g, itemName, uiArea[5].x+x, uiArea[5].centerY()+y, 6, 0x817b73, 0xFFFFFF, 3);
				
				// Restores the translation to where drawItem started.
				g.translate(0, -offset);
			}
			
			private boolean button0Pressed;
			private boolean button1Pressed;
			private float pressX;
			private float pressY;
			/**
			 * Vertical distance of each offer from the row centre.
			 */
			public float offset=165;
			/**
			 * Subtracting centerX and centerY gives row-local coordinates. Adding offset maps the
			 * upper offer onto the layout, so a point 165 above centre tests as 0; subtracting
			 * offset maps the lower one. Only an offer not yet bought arms its button, but a tip
			 * shows for either card.
			 */
			public void pointerPressed(float x,float y){
				pressX = x;
				pressY = y;
				if(uiArea[3].contains(x-centerX,y-centerY+offset)&&!item0Purchased){
					button0Pressed=true;
					SoundPlayer.play("btn_bubble2");
				}else if(uiArea[3].contains(x-centerX,y-centerY-offset)&&!item1Purchased){
					button1Pressed=true;
					SoundPlayer.play("btn_bubble2");
				}
				if(uiArea[0].contains(x-centerX,y-centerY+offset)){
					mm.tip.setData(bean.Type,bean.ItemID,bean.Sum).setPosition(x, y);
				}else if(uiArea[0].contains(x-centerX,y-centerY-offset)){					
					mm.tip.setData(bean2.Type,bean2.ItemID,bean2.Sum).setPosition(x, y);
				}
			}
			/**
			 * Without actionPerformed this only disarms both buttons. With it, a purchase starts
			 * only if the release lands on the same button armed on press.
			 */
			public void pointerReleased(float x, float y,boolean actionPerformed) {
				if(!actionPerformed){
					button0Pressed=false;
					button1Pressed=false;
				}
				if(actionPerformed){
					if(uiArea[3].contains(x-centerX,y-centerY+offset)&&button0Pressed){						
							// The price is recomputed with the three tiers. Crystals are checked
							// for currency 2 and coins for currency 1; if the balance is short, a
							// toast shows and no dialog opens.
							int price = bean.Price;
							if(mm.user.getVipLevel()>=20){
								price*=0.6f;
							}else if(mm.user.getVipLevel()>=17){
								price*=0.7f;
							}else if(mm.user.getVipLevel()>=14){
								price*=0.8f;
							}
							if(bean.CurrencyType==2 && mm.user.getCrystals()<price){
								ToastMessage.showToast(Lan.errorCode[0][2]);
							}else if(bean.CurrencyType==1 && mm.user.getCoins()<price){
								ToastMessage.showToast(Lan.errorCode[0][1]);
							}else{
								mm.setActionTriggered();
								if(bean.CurrencyType==2){
									String rewardName = RewardBean.getItemName(bean.Type,bean.ItemID);
									// Only dialog code 10 goes on to the client purchase. A result
									// of 0 marks the offer bought, any other result clears the
									// flag, and any other dialog code also clears it.
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int code) {
											if(code==10){
												mm.client.buyMarisaShopItem(bean,place ,new Callback() {									
													@Override
													public void callback(int code) {
														if(code==0){
															item0Purchased = true;
														}else{
															item0Purchased=false;
														}
													}
												});
											}else{
												item0Purchased=false;
											}
										}
									},Lan.common[87][0].replace("{0}", ""+price).replace("{1}", rewardName),Lan.common[87][1],Lan.common[87][2]);
								}else{
									// The coin path uses text 88 for the message but takes the
									// button captions from text 87.
									String rewardName = RewardBean.getItemName(bean.Type,bean.ItemID);
									TextMessage.showTextDialog(new Callback() {
										@Override
										public void callback(int code) {
											if(code==10){
												mm.client.buyMarisaShopItem(bean,place ,new Callback() {									
													@Override
													public void callback(int code) {
														if(code==0){
															item0Purchased = true;
														}else{
															item0Purchased=false;
														}
													}
												});
											}else{
												item0Purchased=false;
											}
										}
									},Lan.common[88][0].replace("{0}", ""+price).replace("{1}", rewardName),Lan.common[87][1],Lan.common[87][2]);
								}
							}
							
					}else if(uiArea[3].contains(x-centerX,y-centerY-offset)&&button1Pressed){
						// Same flow for the lower offer, using bean2, place2 and item1Purchased.
						int price = bean2.Price;
						if(mm.user.getVipLevel()>=20){
							price*=0.6f;
						}else if(mm.user.getVipLevel()>=17){
							price*=0.7f;
						}else if(mm.user.getVipLevel()>=14){
							price*=0.8f;
						}
						if(bean2.CurrencyType==2 && mm.user.getCrystals()<price){
							ToastMessage.showToast(Lan.errorCode[0][2]);
						}else if(bean2.CurrencyType==1 && mm.user.getCoins()<price){
							ToastMessage.showToast(Lan.errorCode[0][1]);
						}else{
							mm.setActionTriggered();
							if(bean2.CurrencyType==2){
								String rewardName = RewardBean.getItemName(bean2.Type,bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int code) {
										if(code==10){
											mm.client.buyMarisaShopItem(bean2,place2 ,new Callback() {									
												@Override
												public void callback(int code) {
													if(code==0){
														item1Purchased = true;
													}else{
														item1Purchased=false;
													}
												}
											});
										}else{
											item1Purchased=false;
										}
									}
								},Lan.common[87][0].replace("{0}", ""+price).replace("{1}", rewardName),Lan.common[87][1],Lan.common[87][2]);
							}else{
								String rewardName = RewardBean.getItemName(bean2.Type,bean2.ItemID);
								TextMessage.showTextDialog(new Callback() {
									@Override
									public void callback(int code) {
										if(code==10){
											mm.client.buyMarisaShopItem(bean2,place2 ,new Callback() {									
												@Override
												public void callback(int code) {
													if(code==0){
														item1Purchased = true;
													}else{
														item1Purchased=false;
													}
												}
											});
										}else{
											item1Purchased=false;
										}
									}
								},Lan.common[88][0].replace("{0}", ""+price).replace("{1}", rewardName),Lan.common[87][1],Lan.common[87][2]);
							}
						}
					}
					// Both buttons are disarmed after every handled release, whether or not a
					// purchase started.
					button0Pressed=false;
					button1Pressed=false;
				}						
			}
			
			
			
		}
		
	}
}
