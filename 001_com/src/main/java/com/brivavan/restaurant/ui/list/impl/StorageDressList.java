/*
 * Builds a scrollable list of the player's stored costumes of one kind, so the selected staff
 * member can wear, sell or take off a costume. initData fetches the user's costume sets for the
 * list's type, sorts them by order, drops empty or scope-2 sets and puts a take-off entry first.
 * Each DressListItem draws itself from the shared ui, clothAni and uiArea layout, and turns press
 * and release pairs into client requests or toast messages. The layout areas, sprites and scale
 * are owned by the list and read by every item.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.cache.cfg.loader.DressDefBean;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.SellDressDialog;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageCostumeSet;

import java.util.ArrayList;

public class StorageDressList extends List {
	public MGC2MapManager mm;
	private StaffBean staff;
	/**
	 * Costume definitions indexed by costume id; index 0 also serves as the definition for the
	 * take-off entry.
	 */
	public ArrayList<DressDefBean> defs;
	/**
	 * Costume category passed to getCostumeSetList when the list is rebuilt.
	 */
	public int type;
	public Playerr clothAni;
	public Playerr ui;
	/**
	 * Touch scale, used only to map pointer coordinates back into layout units; it becomes 1.40
	 * when phoneType is 1 and otherwise stays 1.
	 */
	public float scale = 1f;
	
	public StorageDressList(MGC2MapManager mm, CollisionArea pa, int type, ArrayList<DressDefBean> defs) {
		super(pa);
		this.mm = mm;
		this.defs = defs;
		this.type = type;
		clothAni = new Playerr(Sys.spriteRoot + "Icon_Dress",true,true);
		ui = new Playerr(Sys.spriteRoot + "UI_Dressup" + MGC2MapManager.getDeviceResStr(),true,true);
		// The collision areas of action 2, frame 1 give the shared item layout: 0 is the whole
		// item, 1 the name, 2 the icon, 5 to 10 the buttons and badges.
		uiArea = ui.getAction(2).getFrame(1).getCollisionAreas();
	}
	
	
	public float getScale() {
		return scale;
	}
	
	/**
	 * Keeps the staff bean and then rebuilds the list through initData().
	 */
	public void initData(StaffBean bean) {
		this.staff = bean;
		initData();
	}
	
	/**
	 * Rebuilds all entries from the user's current storage, so call it again after any change to
	 * the stored costumes.
	 */
	public void initData() {
		super.clear();
		if(MGC2Main.phoneType==1){
			scale = 1.40f;
		}
		ArrayList<StorageCostumeSet> beans = mm.user.getCostumeSetList(this.type);
		
		// sort by order
		for (int i = 0; i < beans.size(); i++) {
			for (int j = i + 1; j < beans.size(); j++) {
				StorageCostumeSet b1 = beans.get(i);
				StorageCostumeSet b2 = beans.get(j);
				if (b1.getOrder() > b2.getOrder()) {
					beans.set(i, b2);
					beans.set(j, b1);
				}
			}
		}
		
 		ArrayList<ListItem> cs = new ArrayList<ListItem>();
		// first entry is the "take off" item
		DressListItem item = new DressListItem();
		item.def = defs.get(0);
		item.bean = null;
		item.id = -1;
		cs.add(item);
		for (int i = 0 ; i < beans.size() ; i ++) {
			StorageCostumeSet set = beans.get(i);
			// Sets with no available costumes are left out, and so are sets whose definition has
			// Scope 2.
			if(set.getAvailableSum()>0){
				if (defs.get(set.getId()).Scope == 2) {
					continue;
				} else {
					item = new DressListItem();
					item.bean = beans.get(i);
					item.def = defs.get(item.bean.getId());
					cs.add(item);
				}
			}
		}
		// Each entry is as wide as layout area 0.
		setListItems(cs,uiArea[0].getIntWidth(),0,true);
	}
	
	public void paint(Graphics g, float cx, float cy) {
		super.paint(g, cx, cy);
		// Draws a language frame at the list centre when the list has no entries.
		if(items.size()==0)
			mm.lanRes.getAction(28).getFrame(0).paintFrame(g, bounds.centerX(), bounds.centerY());
	}
	
	/**
	 * Releases both sprite players and nulls them. Items draw with these players, so they cannot
	 * be painted again afterwards.
	 */
	public void clear() {
		super.clear();
		if(clothAni!=null){
			clothAni.clear();
			clothAni = null;
		}
		if(ui!=null){
			ui.clear();
			ui = null;
		}
	}
	
	class DressListItem extends ListItem {
		public StorageCostumeSet bean;
		public DressDefBean def;
		private boolean button1Pressed;
		private boolean button2Pressed;
		private boolean button3Pressed;
		float px,py;
		public void drawItem(Graphics g, float cx, float cy) {
			super.drawItem(g, cx, cy);
			
			ui.getAction(1).getFrame(0).paintNinePatch(g, cx + uiArea[0].centerX(), cy + uiArea[0].centerY(),  uiArea[0].width, uiArea[0].height, 110, 110);
			// Take-off entry: shows a fixed label, the default icon and the single button in area
			// 9, then stops.
			if (bean == null) {
				mm.font.setSize(32);
				mm.font.drawString(g, Lan.dressup[3][2], uiArea[1].centerX() + cx, uiArea[1].centerY() + cy, 3, 0xffffff);
				ui.getAction(2).getFrame(0).paintFrame(g, cx, cy);
				clothAni.getAction(0).frames[0].paintFrame(g, uiArea[2].centerX() + cx, uiArea[2].centerY() + cy);
				mm.button.getAction(9).frames[button3Pressed ? 1 : 0].paintFrame(g, uiArea[9], cx, cy);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.dressup[3][2], uiArea[9].centerX() + cx, uiArea[9].centerY() + cy + (button3Pressed ? -2 : -10), 3, 0x935400, 0xffffff,2);
				return;
			}
			
			mm.font.setSize(32);
			float fontWidth = mm.font.getWidth(def.Name[Lan.TYPE]);
			// Shrinks long names to fit the name area. A 300-wide name in a 240-wide area is drawn
			// at scale 0.8.
			if( fontWidth> uiArea[1].width){
				float scale = uiArea[1].width/fontWidth;
				mm.font.setScale(scale);
			}
			
			mm.font.drawString(g, def.Name[Lan.TYPE], uiArea[1].centerX() + cx, uiArea[1].centerY() + cy, 3, 0xffffff);
			ui.getAction(2).getFrame(1).paintFrame(g, cx, cy);
			// The costume's type chooses the icon action and its Id chooses the frame inside that
			// action.
			clothAni.getAction(getAnimId(def.Type)).frames[def.Id].paintFrame(g, uiArea[2].centerX() + cx, uiArea[2].centerY() + cy);
			
			ui.getAction(3).getFrame(12).paintFrame(g, uiArea[7].centerX() + cx, uiArea[7].centerY() + cy);
			if(!def.Visible && def.Favor==0){
				//不可见
				ui.getAction(3).getFrame(15).paintFrame(g, uiArea[10].centerX() + cx, uiArea[10].centerY() + cy);
			}
			mm.whiteFont.drawString(g, bean.getAvailableSum() + "", uiArea[7].centerX() + cx, uiArea[7].centerY() + cy, 3, 1f);
			mm.lanRes.getAction(9).getFrame(def.Favor).paintFrame(g, uiArea[8].centerX() + cx, uiArea[8].centerY() + cy);
			// Because && binds tighter than ||, this greys the item when the favor threshold is
			// not met, when the restaurant level is below UnlockLv, or when the gender differs and
			// the costume's Gender is not 2.
			if(def.Favor>0 && mm.selectedStaffBean.getFavorablityPoint()< Statics.FAVOR_HEART[def.Favor-1] || mm.user.getRestaurantLevel()<def.UnlockLv || mm.selectedStaffBean.getGender()!=def.Gender
					&& def.Gender != 2){
				//灰
				g.setColor(0, 0, 0, 0.5f);
				// A half-transparent black copy of the frame dims the item. The colour is restored
				// to white before the buttons are drawn.
				ui.getAction(2).getFrame(0).paintFrame(g, cx, cy);
				g.setColor(0xffffff);				
				
				mm.button.getAction(22).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + cx, uiArea[5].centerY() + cy);
				// A greyed item keeps the sell button but draws the wear button with action 95 and
				// grey text.
				mm.button.getAction(95).frames[button2Pressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + cx, uiArea[6].centerY() + cy);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.staff[2][0], uiArea[5].centerX() + cx, uiArea[5].centerY() + cy + (button1Pressed ? -2 : -10), 3, 0xd72020, 0xffffff,2);
				mm.font.drawBorderedStringWidth(g,  Lan.staff[2][1], uiArea[6].centerX() + cx, uiArea[6].centerY() + cy + (button2Pressed ? -2 : -10), 3, 0x656565, 0xffffff,2);
				
			}else{
				mm.button.getAction(22).frames[button1Pressed ? 1 : 0].paintFrame(g, uiArea[5].centerX() + cx, uiArea[5].centerY() + cy);
				mm.button.getAction(23).frames[button2Pressed ? 1 : 0].paintFrame(g, uiArea[6].centerX() + cx, uiArea[6].centerY() + cy);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.staff[2][0], uiArea[5].centerX() + cx, uiArea[5].centerY() + cy + (button1Pressed ? -2 : -10), 3, 0xd72020, 0xffffff,2);
				mm.font.drawBorderedStringWidth(g, Lan.staff[2][1], uiArea[6].centerX() + cx, uiArea[6].centerY() + cy + (button2Pressed ? -2 : -10), 3, 0x935400, 0xffffff,2);
			}
			
		}

		/**
		 * Costume types 33, 34 and 35 map to icon actions 1, 2 and 3. Any other type uses action
		 * 0.
		 */
		private int getAnimId(int type) {
			if (type == 33)return 1;
			if (type == 34)return 2;
			if (type == 35)return 3;
			return 0;
		}

		public void pointerPressed(float mx, float my) {
			px = mx;
			py = my;
			// Converts the pointer into item-local layout units: with mx 340, centerX 200 and
			// scale 1.4 the local x is 100. Pressing either button also sets button3Pressed, which
			// is the flag the take-off entry checks.
			if (uiArea[5].contains((mx - centerX) / scale, (my - centerY) / scale)) {
				button1Pressed = true;
				button3Pressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[6].contains((mx - centerX) / scale, (my - centerY) / scale)) {
				button2Pressed = true;
				button3Pressed = true;
				SoundPlayer.play("btn_bubble2");
			}else if(uiArea[2].contains((mx - centerX) / scale, (my - centerY) / scale)){
				// The icon tooltip is shown only for real costumes, not for the take-off entry.
				if(bean!=null){
					mm.tip.setData(def.Type, def.Id, 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY()+centerY);
				}
			}
		}

		public void pointerReleased(float mx, float my, boolean inside) {
			if (bean != null) {
				// An action runs only when press and release both land on the same button and the
				// release is inside the item.
				if (inside && uiArea[5].contains((mx - centerX) / scale, (my - centerY) / scale) && button1Pressed) {
					mm.setActionTriggered();
					if (mm.user.getCostumeSum(def.Type, def.Id) > 0) {
						final SellDressDialog dialog = new SellDressDialog(mm);
						dialog.setData(def, mm.user.getCostumeSum(def.Type, def.Id), true);	
						dialog.setCallback(new Callback() {
							
							@Override
							public void callback(int ret) {
								// Return code 10 confirms a sale. Uids of costumes with staffUid
								// -1 are collected until dialog.sum of them are found. With sum 2
								// and dresses worn, free, free, free, the first two free uids are
								// sold.
								if(ret==10){
									// sell only costumes not worn by a staff member
									int sum = dialog.sum;
									ArrayList<Long> ids = new ArrayList<Long>();
									for(int i=0; i<bean.dresses.size(); i++){
										StorageCostume costume = bean.dresses.get(i);
										if(costume.staffUid==-1){
											ids.add(costume.uid);
											sum --;
											if(sum<=0){
												break;
											}
										}
									}
									
									mm.client.sellCostumes(ids);
								}
								
							}
						});
						MGC2MapManager.addNotification(dialog);
					}
				} else if (inside && uiArea[6].contains((mx - centerX) / scale, (my - centerY) / scale) && button2Pressed) {
					mm.setActionTriggered();
					
					// Checks favor, then gender, then level, and shows a toast for the first one
					// that fails. Only when all pass does it ask the client to put an available
					// costume on the selected staff member.
					if(def.Favor > 0 && mm.selectedStaffBean.getFavorablityPoint() <Statics.FAVOR_HEART[def.Favor-1]){
						ToastMessage.showToast(Lan.info[0][109]);
					}
					else if (mm.selectedStaffBean.getGender() != def.Gender && def.Gender != 2) {
						ToastMessage.showToast(Lan.info[0][134]);
					}
					else if (mm.user.getRestaurantLevel() < def.UnlockLv) {
						ToastMessage.showToast(Lan.info[0][110]);
					} else {
						mm.client.changeClothes(bean.getAvailableStorageCostumeBean(), mm.selectedStaffBean);
					}
				}
			}else{
				if (inside &&uiArea[9].contains((mx - centerX) / scale, (my - centerY) / scale) && button3Pressed) {
					mm.setActionTriggered();
					if(id == 0){
					//脱掉
						if (def.Type == 33 && mm.selectedStaffBean.clothes == null) {
							ToastMessage.showToast(Lan.info[0][81]);
						}
						else if (def.Type == 34 && mm.selectedStaffBean.headwear == null) {
							ToastMessage.showToast(Lan.info[0][82]);
						}
						else if (def.Type == 35 && mm.selectedStaffBean.facewear == null) {
							ToastMessage.showToast(Lan.info[0][82]);
						}else{
							mm.client.takeoffClothes(mm.selectedStaffBean, def.Type);
						}
					}
				}
			}
			// All press flags are cleared after every release, whether or not an action ran, so a
			// later release cannot fire a stale press.
			button1Pressed = false;
			button2Pressed = false;
			button3Pressed = false;
		}
	}
}
