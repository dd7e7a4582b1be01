/*
 * Shows the user's storage items of category 38 as a scrollable list, plus one extra seed entry
 * when the seed total is above zero. initData rebuilds the entries from game data, and each
 * FortuneCatItem paints itself using layout rectangles taken from one frame of the UI sprite. An
 * item records which button area a press landed on, and on release it acts only if the same button
 * was pressed and the release is inside. The actions open dialogs or call mm.client.useItem, and a
 * result code of 0 calls initData again, replacing every item. When MGC2Main.phoneType is 1,
 * drawing is scaled by scale and hit tests divide pointer offsets by the same factor.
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
import com.brivavan.restaurant.ui.dialog.MarryStatusDialog;
import com.brivavan.restaurant.ui.dialog.SelectAssistantDialog;
import com.brivavan.restaurant.ui.dialog.SelectSeedDialog;
import com.brivavan.restaurant.ui.dialog.SellFortuneCatDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class StorageFortuneCatList extends List{

	/**
	 * Sprite whose action 7 frame 0 supplies the layout rectangles in uiArea and whose action 0
	 * supplies the card background and count badge; it is set to null by clear.
	 */
	public Playerr ui;
	public Playerr icon;
	public MGC2MapManager mm;
	/**
	 * Set only by initData, to 1.4 when phoneType is 1; it is never reset, so it stays 1.4 after
	 * that.
	 */
	public float scale=1f;
	
	public StorageFortuneCatList(MGC2MapManager mm, CollisionArea bounds) {
		super(bounds);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot+"UI_Item",true,true);
		icon = new Playerr(Sys.spriteRoot+"Icon_Cat",true,true);
		// uiArea indices used below are 0 card, 1 title, 2 description, 3 count badge, 4 icon, 5
		// main button, and 7 and 8 for the two-button layout, all relative to the item centre.
		this.uiArea = ui.getAction(7).getFrame(0).getCollisionAreas();
		
		initData();
	}
	
	public float getScale() {
		return scale;
	}

	/**
	 * Rebuilds all entries, so any FortuneCatItem held elsewhere is discarded; every useItem
	 * success path and the assistant dialog callback rely on this to show new counts.
	 */
	public void initData() {
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale = 1.4f;
		}
		ArrayList<ListItem> items=new ArrayList<ListItem>();
		
		ArrayList<StorageItem> list = mm.user.gameData.getStorageItemList(38);
		
		for (int i = 0; i < list.size(); i++) {
			FortuneCatItem item=new FortuneCatItem();
			// Each entry's id is its position in the list, so the seed entry appended below gets
			// id equal to the number of storage entries.
			item.id=i;
			item.bean=list.get(i);
			items.add(item);
		}
		
		int sum = mm.user.gameData.getSeedSum();
		if(sum>0){
			// A null bean marks the seed entry; drawItem and the pointer handlers branch on this
			// null.
			FortuneCatItem item=new FortuneCatItem();
			item.id=items.size();
			item.bean=null;
			item.seedSum = sum;
			items.add(item);
		}
		
		// Each entry's size is the card width times scale, so with scale 1.4 and a 300-wide card
		// each entry takes 420.
		this.setListItems(items, (float)uiArea[0].getIntWidth()*scale, 0, true);
		
	}

	@Override
	public void clear() {
		// After this, ui and icon are null, so the list must not be painted again unless a new
		// instance is built.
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
	
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		
		// With no entries, a placeholder frame from lanRes is centred in the list bounds instead.
		if(items.size()==0){
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(),bounds.centerY());
		}
	}
	
	/**
	 * One list row, either a storage entry (bean set) or the seed entry (bean null), with its own
	 * pressed-button flags.
	 */
	class FortuneCatItem extends ListItem {

		public StorageItem bean;
		
		/**
		 * Stored by initData but overwritten from game data on each paint of the seed entry.
		 */
		public int seedSum;
		
		private float pressX;
		private float pressY;
		/**
		 * Set in pointerPressed and cleared at the end of every pointerReleased; a release only
		 * acts if its matching flag is set.
		 */
		private boolean buttonPressed;
		
		/**
		 * Used only by the two-button layout of item id 24; button1 is area 7 and button2 is area
		 * 8.
		 */
		private boolean button1Pressed;
		private boolean button2Pressed;
		
		@Override
		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);
			
			if (MGC2Main.phoneType == 1) {
				// Scales about a fixed point: with scale 1.4 and centerX 100 the x translation is
				// 100 × (1 − 1.4) = −40, so x = 100 maps to 140 − 40 = 100 and the item centre
				// stays put; the y fixed point is HUDHeight − centerY.
				transform.setToScaling(scale, scale,1f);
				transform.setTranslation(centerX *(1-scale), ((Global.HUDHeight - centerY) *(1-scale)), 0);
				g.setTransformMatrix(transform);
			}
			
			if(bean==null){
				// seed entry
				seedSum = mm.user.gameData.getSeedSum();
				ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX()+offX, uiArea[0].centerY()+offY, uiArea[0].width, uiArea[0].height,110,110);
				mm.font.setSize(32);
				
				float w=mm.font.getWidth(Lan.itemName[54]);
				if(w>uiArea[1].width){
					// Shrinks the title to fit: a 300-wide title in a 240-wide area gives a font
					// scale of 0.8. This local shadows the list's scale field.
					float scale=uiArea[1].width/w;
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, Lan.itemName[54], uiArea[1].centerX()+offX, uiArea[1].centerY()+offY, 3, 16777215);
				ui.getAction(7).getFrame(0).paintFrame(g, offX, offY);
				mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, uiArea[4].centerX()+offX, uiArea[4].centerY()+offY, 0, true, 10f / 9f, 10f / 9f);
				// Reads seeds.get(0), so the seed list must hold at least one element whenever
				// this entry exists, which initData checks only through getSeedSum.
				mm.staffIcon.getAction(0).getFrame(mm.user.gameData.seeds.get(0).id).paintFrame(g, uiArea[4].centerX()+offX, uiArea[4].centerY()+offY,0.5f);
				mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, uiArea[4].centerX()+offX, uiArea[4].centerY()+offY, 0, true, 10f / 9f, 10f / 9f);
				float descWidth = uiArea[2].width-20;
				// Languages 2 and 3 use a smaller font and a 10 margin, so a 400-wide area gives
				// 390 instead of the default 380 with size 20.
				if (Lan.TYPE == 2) {
					mm.font.setSize(16);
					descWidth = uiArea[2].width-10;
				}else if (Lan.TYPE == 3) {
					mm.font.setSize(16);
					descWidth = uiArea[2].width-10;
				}else{
					mm.font.setSize(20);
				}
				g.setColor(0X444444, g.a);
				mm.font.drawStringMulti(g, Lan.itemDesc[54], uiArea[2].x+10+offX, uiArea[2].y+offY,20,descWidth,4);
				g.setColor(0XFFFFFF, g.a);
				
				mm.font.setSize(28);
				// Frame 1 is the pressed look; the label below drops from −10 to −2, moving 8
				// pixels down with it.
				mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
				mm.font.drawBorderedStringWidth(g, Lan.mail[3][9], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
			}else{
				// The display definition is looked up by the storage bean's id, so that id must
				// exist in P_FortuneCatDef.datas.
				ItemDefBean bean0 = P_FortuneCatDef.datas.get(bean.id);
				
				ui.getAction(0).getFrame(0).paintNinePatch(g, uiArea[0].centerX()+offX, uiArea[0].centerY()+offY, uiArea[0].width, uiArea[0].height,110,110);
				mm.font.setSize(32);
				float w = mm.font.getWidth(bean0.Name[Lan.TYPE]);
				if(w>uiArea[1].width){
					float scale=uiArea[1].width/w;
					mm.font.setScale(scale);
				}
				mm.font.drawString(g, bean0.Name[Lan.TYPE], uiArea[1].centerX()+offX, uiArea[1].centerY()+offY, 3, 16777215);
				ui.getAction(7).getFrame(0).paintFrame(g, offX, offY);
				icon.getAction(bean0.Id).getFrame(0).paintFrame(g, uiArea[4].centerX()+offX, uiArea[4].centerY()+offY);
				
				ui.getAction(0).getFrame(1).paintFrame(g, uiArea[3].centerX()+offX, uiArea[3].centerY()+offY);
				// Count badge showing how many of this item the user holds.
				mm.whiteFont.drawString(g, ""+bean.sum, uiArea[3].centerX()+offX, uiArea[3].centerY()+offY, 3, 0.8f);
				
				float descWidth = uiArea[2].width-20;
				if (Lan.TYPE == 2) {
					mm.font.setSize(16);
					descWidth = uiArea[2].width-10;
				}else if (Lan.TYPE == 3) {
					mm.font.setSize(16);
					descWidth = uiArea[2].width-10;
				}else{
					mm.font.setSize(20);
				}
				mm.font.drawStringMultiWithColor(g, "#444444"+bean0.Desc[Lan.TYPE], uiArea[2].x+10+offX, uiArea[2].y+offY,20,descWidth);
				
				// Chooses the main button label by id: 9, 10, 16, 19, 21 and 22 use shop[20][4];
				// 11, 17, 20, 23, 25, 28, 29 and 30 use shop[20][2]; 24 draws no main button; any
				// other id uses shop[20][3].
				if(bean.type==38&&(bean.id==9||bean.id==10||bean.id==16||bean.id==19 ||bean.id==21 ||bean.id==22)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][4], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if(bean.type==38&&(bean.id==11)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if(bean.type==38&&(bean.id==17)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if(bean.type==38&&(bean.id==20)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if(bean.type==38&&(bean.id==24)){
					// buttons for this item are drawn below
				}else if(bean.type==38&&(bean.id==23)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if(bean.type==38&&(bean.id==25)){
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if (bean.type==38&&bean.id==29) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if (bean.type==38&&bean.id==30) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}else if (bean.type==38&&bean.id==28) {
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
					// antiDislike and getCurrTimeMM are compared on the same scale, and the
					// remaining time is shown only while it is still in the future.
					if (mm.user.gameData.userData.antiDislike>UserBean.getCurrTimeMM()) {
						mm.font.setSize(22);
						
						String timeStr = Tool.mmToTimeDDHHMMSS(mm.user.gameData.userData.antiDislike - UserBean.getCurrTimeMM());
						
						mm.font.drawBorderedStringWidth(g, timeStr, 5+(uiArea[4].x+offX), uiArea[4].bottom()+offY-10, 36, 0X138200, 0XFFFFFF, 2);
					}
				}
				else{
					mm.font.setSize(28);
					mm.button.getAction(8).frames[buttonPressed?1:0].paintFrame(g, uiArea[5].centerX()+offX, uiArea[5].centerY()+offY);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][3], uiArea[5].centerX()+offX, uiArea[5].centerY()+offY+(buttonPressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}
				
				// Id 24 replaces the single main button with two buttons, drawn with button
				// actions 23 and 93 over areas 7 and 8.
				if (bean.type==38&&bean.id==24) {
					mm.button.getAction(23).frames[button1Pressed?1:0].paintFrame(g, uiArea[7].centerX()+offX, uiArea[7].centerY()+offY);
					mm.button.getAction(93).frames[button2Pressed?1:0].paintFrame(g, uiArea[8].centerX()+offX, uiArea[8].centerY()+offY);
					
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][3], uiArea[7].centerX()+offX, uiArea[7].centerY()+offY+(button1Pressed?-2:-10), 3, 0X935400, 0XFFFFFF, 2);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][2], uiArea[8].centerX()+offX, uiArea[8].centerY()+offY+(button2Pressed?-2:-10), 3, 0X138200, 0XFFFFFF, 2);
				}
			}
			
			// Restores the default matrix so the scaling set at the top does not leak into
			// whatever is drawn next.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		@Override
		public void pointerPressed(float px, float py) {
			// The press position is stored in pressX and pressY; pointerReleased takes its own
			// coordinates instead.
			pressX=px;
			pressY=py;

			// Pointer offsets from the item centre are divided by scale to match unscaled uiArea:
			// with scale 1.4, centerX 100 and px 240 the local x is 100. For id 24 only areas 7
			// and 8 are tested, so its icon tip and area 5 never react.
			if(bean!=null&&bean.type==38&&bean.id==24){
				if (uiArea[7].contains((px - centerX) / scale, (py - centerY) / scale)) {
					button1Pressed = true;
					SoundPlayer.play("btn_bubble2");
					return;
				}else if (uiArea[8].contains((px - centerX) / scale, (py - centerY) / scale)) {
					button2Pressed = true;
					SoundPlayer.play("btn_bubble2");
					return;
				}
			}else if(uiArea[5].contains((px-centerX)/scale, (py-centerY)/scale)){
				// Returning here skips the icon test, so only one flag is set per press.
				buttonPressed=true;
				SoundPlayer.play("btn_bubble2");
				return;
			}else if(uiArea[4].contains((px-centerX)/scale, (py-centerY)/scale)){
				if(bean!=null){
					// The tip is placed at the icon centre in list coordinates, without applying
					// scale.
					mm.tip.setData(bean.type, bean.id,1).setPosition(uiArea[4].centerX()+centerX, uiArea[4].centerY()+centerY);
				}
			}
		}

		@Override
		public void pointerReleased(float px, float py, boolean inside) {
			// Each branch needs both an inside release over the area and the matching pressed
			// flag, so dragging onto a button from elsewhere does nothing.
			if(inside&&uiArea[7].contains((px-centerX)/scale, (py-centerY)/scale)&&button1Pressed){
				ItemDefBean bean= P_FortuneCatDef.datas.get(this.bean.id);
				// sps is built but never read.
				String sps=bean.SellPrice+Lan.itemName[bean.SellCurrencyType];
				final SellFortuneCatDialog dialog=new SellFortuneCatDialog(mm);
				dialog.setData(bean, this.bean.sum, true);
				dialog.setCallback(new Callback() {
					
					@Override
					public void callback(int cmd) {
						// 10 is the confirm code from the sell dialog; the amount sent is the
						// dialog's chosen sum, and a 0 result from useItem rebuilds the list.
						if(cmd==10){
							mm.client.useItem(FortuneCatItem.this.bean.type, FortuneCatItem.this.bean.id, dialog.sum, -1L, new Callback() {
								
								@Override
								public void callback(int cmd) {
									if(cmd==0){
										initData();
									}
								}
							});
						}
					}
				});
			
				MGC2MapManager.addNotification(dialog);
			}else if(inside&&uiArea[8].contains((px-centerX)/scale, (py-centerY)/scale)&&button2Pressed){
				// Only item 24 sets button2Pressed, so this check always passes when the branch is
				// reached.
				if (bean.id == 24) {
					TextMessage.showTextDialog(new Callback() {
						public void callback(int select) {
							if (select == 10) {
								mm.client.requestDivorce();
							}
						}
					}, Lan.marry[3][0],Lan.marry[3][1],Lan.marry[3][2]);
				}
			}else if (inside&&uiArea[5].contains((px-centerX)/scale, (py-centerY)/scale)&&buttonPressed) {
				// Only the seed entry (null bean) and non-24 items can reach this, since pressed
				// only sets buttonPressed for them.
				mm.setActionTriggered();
				if(bean==null){
					SelectSeedDialog dialog=new SelectSeedDialog(mm,null);
					MGC2MapManager.addNotification(dialog);
				}else{
					
					// Id 24 is in this group but has no action here; its actions come from areas 7
					// and 8.
					if(bean.type==38&&(bean.id==9||bean.id==10||bean.id==16||bean.id==19||bean.id==21||bean.id==22 || bean.id==23||bean.id==24)){
						// 活动兑换
						if(bean.id==9){
							ActivitySakuraExchangeDialog dialog=new ActivitySakuraExchangeDialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==10){
							ActivitySummerExchangeDialog dialog=new ActivitySummerExchangeDialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==16){
							ActivityHalloweenExchangeDialog dialog=new ActivityHalloweenExchangeDialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==19){
							ActivityXmasExchangeDialog dialog=new ActivityXmasExchangeDialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==21){
							ActivitySpringExchangeDialog dialog=new ActivitySpringExchangeDialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==22){
							ActivitySummerExchange2017Dialog dialog=new ActivitySummerExchange2017Dialog(mm);
							MGC2MapManager.addNotification(dialog);
						}else if(bean.id==23){//结婚证
							final FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
							ArrayList<UserInfoBean> friends = new ArrayList<UserInfoBean>();
							for (int i = 0; i < mm.user.follow.size(); i++) {
								UserInfoBean friend = mm.user.follow.get(i);
								// Only followed users with friendship of at least 1000 are offered
								// in the picker.
								if (friend.getUserInfo().friendship >= 1000) {
									friends.add(friend);
								}
							}
							dialog.setFriendList(friends);
							MGC2MapManager.addNotification(dialog);
							
							dialog.setCallback(new Callback() {
								// The picker is hidden before the request dialog for the chosen
								// friend opens, so only the new dialog remains.
								public void callback(Object obj) {
									dialog.hide(true);
									UserInfoBean friend = (UserInfoBean)obj;
									MarryRequestDialog dialog2 = new MarryRequestDialog(mm);
									dialog2.setUserInfoBean(friend);
									MGC2MapManager.addNotification(dialog2);
								}
							});
						}else if(bean.id==24){// 离婚证
							
						}
					}else if(bean.type==38&&(bean.id==17)){
						SelectAssistantDialog dialog=new SelectAssistantDialog(mm,false);
						// The list is rebuilt for any command the assistant dialog returns, not
						// only success.
						dialog.setCallback(new Callback() {
							@Override
							public void callback(int cmd) {
								initData();
							}
						});
						MGC2MapManager.addNotification(dialog);
					}else if(bean.type==38&&(bean.id==20)){
						CombineDialog dialog = new CombineDialog(mm);
						MGC2MapManager.addNotification(dialog);
					} else if (bean.type == 38 && bean.id == 11) {
						// Uses one unit directly with no confirmation dialog, and rebuilds the
						// list only on a 0 result.
						mm.client.useItem(bean.type, bean.id, 1, -1, new Callback() {
							@Override
							public void callback(int cmd) {
								if(cmd==0){
									initData();
								}
							}
						});
					} else if (bean.type == 38 && bean.id == 25) {
						// 开启侦探模式
						mm.client.useItem(bean.type, bean.id, 1, -1, new Callback() {
							@Override
							public void callback(int cmd) {
								// After a successful use, besides the refresh, the map goes to
								// state 0 and the friends dialog opens on its detective tab.
								if(cmd==0){
									initData();
									mm.setState(0);
									mm.friendsDialog.setVisible(true);
									mm.friendsDialog.friendsTab.setCurrTab(mm.friendsDialog.getDetectiveTab());
								}
							}
						});
					} else if (bean.type == 38 && bean.id == 28) {
						// Same single-unit use as id 11, with no dialog shown first.
						mm.client.useItem(bean.type, bean.id, 1, -1, new Callback() {
							@Override
							public void callback(int cmd) {
								if(cmd==0){
									initData();
								}
							}
						});
					} else if (bean.id == 29) {
						// Ids 29 and 30 are tested on id alone; when not married both show the
						// same message instead of acting.
						if (mm.user.gameData.isMarried()) {
							MarryStatusDialog dialog2 = new MarryStatusDialog(mm);
							dialog2.setMarryStatusBean(mm.user.getMarryStatusBean(), true);
							MGC2MapManager.addNotification(dialog2);
						}else{
							TextMessage.showTextDialog(null, Lan.marry[2][0], Lan.common[1][1]);
						}
					} else if (bean.id == 30) {
						if (mm.user.gameData.isMarried()) {
							TextMessage.showTextDialog(new Callback() {
								
								@Override
								public void callback(int cmd) {
									if(cmd==10){
										// Type and id are written as literals here, equal to the
										// values this branch matched, and the item is used only
										// after the dialog returns 10.
										mm.client.useItem(38, 30, 1, -1, new Callback() {
											@Override
											public void callback(int cmd) {
												if(cmd==0){
													initData();
												}
											}
										});
									}
								}
							}, Lan.common[149][0],Lan.common[149][1],Lan.common[149][2]);
						}else{
							TextMessage.showTextDialog(null, Lan.marry[2][0], Lan.common[1][1]);
						}
					} else{
						// Any other id falls back to the sell dialog, which works like the area 7
						// path of item 24.
						ItemDefBean bean1= P_FortuneCatDef.datas.get(bean.id);
						String sps=bean1.SellPrice+Lan.itemName[bean1.SellCurrencyType];
						final SellFortuneCatDialog dialog=new SellFortuneCatDialog(mm);
						dialog.setData(bean1, bean.sum, true);
						dialog.setCallback(new Callback() {
							
							@Override
							public void callback(int cmd) {
								if(cmd==10){
									mm.client.useItem(FortuneCatItem.this.bean.type, FortuneCatItem.this.bean.id, dialog.sum, -1L, new Callback() {
										
										@Override
										public void callback(int cmd) {
											if(cmd==0){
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
			}

			// All flags are cleared whatever branch ran, so the next press starts fresh even if
			// the release missed every button.
			buttonPressed=false;
			button1Pressed=false;
			button2Pressed=false;
		}
		
	}
	

}
