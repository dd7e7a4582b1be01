/*
 * Shows the family's dishes of one type as a horizontally scrolling list of cards, and lets family
 * officers start, speed up or unlock dish research. initData copies each dish's family menu record
 * (star, research finish time, experience) onto the user's dish beans, lists the dishes whose
 * start time has passed, and may append one placeholder card for the next menu definition. Both
 * inner card classes draw from the outer list's sprites, its uiArea layout and its scale. Their
 * pointerPressed sets the press state that pointerReleased then checks and resets. Server requests
 * go through mm.client, and their callbacks update the dish bean only on result 0.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.FamilyMenu;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_MenuDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.ui.dialog.FamilyMenuSelectDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.DishBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Date;

public class FamilyDishSelectList extends List{

	/**
	 * Shared map manager: gives the user data, fonts, buttons, tooltip and network client that
	 * every card uses.
	 */
	public MGC2MapManager mm;
	/**
	 * Pointer coordinates are divided by this to map them into layout space, and initData
	 * multiplies the card width by it.
	 */
	public float scale = 1;
	public Playerr staffAni;
	public Playerr dishAni;
	public Playerr dishIcon;

	/**
	 * Picks which list initData reads through mm.user.getDishesList(type).
	 */
	public int type;
	public FamilyDishSelectList(MGC2MapManager mm, CollisionArea uiArea, int type) {
		super(uiArea);
		
		this.mm = mm;
		this.type = type;
		
		staffAni = new Playerr(Sys.spriteRoot + "UI_StaffDialog", true, true);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_Dish", true, true);
		this.dishAni = new Playerr(Sys.spriteRoot + "UI_Dish" + MGC2MapManager.getDeviceResStr(), true, true);

		// The uiArea given to super is replaced here by the layout boxes of the dish sprite. Every
		// index the cards use refers to this array: 0 background, 1 name, 2 icon, 14 action
		// button, and so on.
		this.uiArea = dishAni.getAction(6).getFrame(1).getCollisionAreas();
	}
	

	public float getScale() {
		return scale;
	}
	

	/**
	 * Ignores the kitchen and rebuilds the same way as the no-argument form.
	 */
	public void initData(Kitchen k) {
		initData();
	}
	
	public void initData() {
		// super.clear is used, not this.clear, so the cards are dropped but the sprites they draw
		// with are kept.
		super.clear();
		
		ArrayList as = new ArrayList();
		
		Date date = new Date();
		int preChildID = 0;
		for (int i = 0; i < mm.user.getDishesList(type).size(); i++) {
			DishBean d = (DishBean) mm.user.getDishesList(type).get(i);
			MenuDef.MenuDefBean def = MenuDef.datas.get(d.getId());
			FamilyMenu fm = mm.user.getFamilyMenuFromMenuId(def.Id);
			// A dish with no family menu record is skipped entirely, so its bean is neither synced
			// nor listed.
			if(fm == null)continue;
			d.finishResearchTime = fm.upgradeFinishTime;
			// While an upgrade is still pending, the star shown is one below the family star. For
			// example, fm.star 3 with a finish time ahead shows 2, and shows 3 once that time has
			// passed.
			if(d.finishResearchTime > UserBean.getCurrTimeMM()){
				d.getMenu().star = fm.star-1;
			}else{
				d.getMenu().star = fm.star;
			}
			d.setFoodExp(fm.exp);
			// Syncing happens for every dish that has a record, but only dishes whose StartTime is
			// already past get a card. preChildID ends as the ChildID of the last card added, in
			// list order.
			if(def.StartTime.before(date)){
				FM_MenuDef.FM_MenuDefBean  fmMenuDef = FM_MenuDef.getFromMenuId(def.Id);
				FamilyDishSelectListItem ditem = new FamilyDishSelectListItem();
				ditem.dishBean = d;
				ditem.familyMenu = fm;
				as.add(ditem);
				preChildID = fmMenuDef.ChildID;
			}
		}
		// the first definition after the last listed dish becomes the "new dish" entry
		FM_MenuDef.FM_MenuDefBean   nextMenu = null;
		int nextID = 0;
		// Checks entries 0 to size-2. nextMenu is the first of them with ChildID above preChildID,
		// and nextID is overwritten each pass, ending as the larger ChildID of the last two
		// entries. For ChildIDs [1,2,3] and preChildID 1, nextMenu is entry 1 and nextID is 3.
		for(int i=0;i<FM_MenuDef.datas.size()-1;i++){
			nextID = Math.max(FM_MenuDef.datas.get(i).ChildID, FM_MenuDef.datas.get(i+1).ChildID);
			if(FM_MenuDef.datas.get(i).ChildID > preChildID && nextMenu == null){
				nextMenu = FM_MenuDef.datas.get(i);
			}
		}
		// The placeholder card appears only for the family vice or owner.
		if(nextID > preChildID && nextMenu != null && (mm.user.isFamilyVice() || mm.user.isFamilyOwner())){
			FamilyNewDishListItem dishListItem = new FamilyNewDishListItem();
			dishListItem.fmMenuDef = nextMenu;
			as.add(dishListItem);
		}

		// Each card is as wide as the background box, uiArea[0], times scale.
		this.setListItems(as, uiArea[0].getIntWidth() * this.scale, 0, true);
	}
	
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
	}
	
	/**
	 * Releases the sprites after the cards. Drawing a card dereferences dishAni (and the
	 * placeholder also dishIcon), so this belongs only where the list is discarded, not where it
	 * is rebuilt.
	 */
	public void clear() {
		super.clear();
		if(dishAni != null) {
			dishAni.clear();
			dishAni = null;
		}
		if(staffAni != null) {
			staffAni.clear();
			staffAni = null;
		}
		if(dishIcon != null){
			dishIcon.clear();
			dishIcon = null;
		}
	}
	
	/**
	 * Gives item i's rectangle in list space. x adds the start, the scroll offset and i whole
	 * items. For example, listStart 100, listPos -50, itemSize 300 and i 2 give x 650. y and
	 * height come from bounds.
	 */
	public CollisionArea getListRect(int i) {
		float x = listStart + listPos + itemSize * i;
		CollisionArea rect = new CollisionArea();
		rect.x = x;
		rect.y = bounds.y;
		rect.width = itemSize;
		rect.height = bounds.height;
		return rect;
	}
	
	/**
	 * Placeholder card for the next dish definition. Name, cook time, experience and price show as
	 * question marks, and its button opens a choice of three menus.
	 */
	class FamilyNewDishListItem extends ListItem{
		
		public FM_MenuDef.FM_MenuDefBean fmMenuDef;
		private boolean bPressed;
		private float pressX;
		private float pressY;
		@Override	
		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);

			dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + offX, uiArea[0].centerY() + offY, uiArea[0].width, uiArea[0].height,110,110);
			dishAni.getAction(1).getFrame(0).paintFrame(g, offX, offY);
			dishIcon.getAction(0).getFrame(2).paintFrame(g, uiArea[2].centerX() + offX, uiArea[2].centerY() + offY);
			
			dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], offX, offY);
			dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], offX, offY);
			
			mm.font.setSize(24);
			
			// The colour prefix inside the string sets the text colour, and the text wraps at 20
			// less than the box width.
			mm.font.drawStringMultiWithColor(g,  "#514a44" + Lan.family[36][8], uiArea[18].centerX() + offX, uiArea[18].y + offY, 17, uiArea[18].width - 20);			
			
			// Language type 2 uses a font 4 sizes smaller for the title, and the same is done for
			// the button text below.
			if (Lan.TYPE == 2) {
				mm.font.setSize(28);
			} else {
				mm.font.setSize(32);
			}
			
			mm.font.drawString(g, "???", uiArea[1].centerX() + offX, uiArea[1].centerY() + offY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			mm.font.setSize(24);
			
			mm.font.drawString(g, "??:??:??", uiArea[11].centerX() + offX + 20, uiArea[11].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
			mm.font.drawString(g, "+?", uiArea[12].centerX() + offX + 10, uiArea[12].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
			mm.font.drawString(g, "+?", uiArea[13].centerX() + offX + 10, uiArea[13].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
			
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(28);
			}
			// The button shows greyed (button action 51) while the definition's first
			// ResearchUnlockLv is above the family facility level at index 7. Otherwise it is
			// green (action 53).
			if(fmMenuDef.ResearchUnlockLv[0] > mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7)){
				mm.button.getAction(51).frames[bPressed?1:0].paintFrame(g, uiArea[14], offX, offY);
				// The label sits 3 units lower while pressed, so it moves with the pressed button
				// frame.
				mm.font.drawBorderedStringWidth(g, Lan.family[36][4], uiArea[14].centerX() + offX, uiArea[14].centerY() + (bPressed?-5:-8) + offY, Graphics.HCENTER|Graphics.VCENTER, 0x656565, 0xffffff, 2);
			}else{
				mm.button.getAction(53).frames[bPressed?1:0].paintFrame(g, uiArea[14], offX, offY);
				mm.font.drawBorderedStringWidth(g, Lan.family[36][1], uiArea[14].centerX() + offX, uiArea[14].centerY() + (bPressed?-5:-8) + offY, Graphics.HCENTER|Graphics.VCENTER, 0x138200, 0xffffff, 2);
			}
			
			
		}
		
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			
			// Converts the screen point into layout space by subtracting the card centre and
			// dividing by scale, then marks a press only inside the button box.
			if (uiArea[14].contains((x - centerX)/scale, (y - centerY)/scale)) {
				this.bPressed = true;
			}
			
		}
		
		public void pointerReleased(float x, float y, boolean can) {
			if(can && uiArea[14].contains((x - centerX)/scale, (y - centerY)/scale)){
				// The unlock level is checked again at release, so the facility level at that
				// moment decides the outcome.
				if(fmMenuDef.ResearchUnlockLv[0] > mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7)){
					SoundPlayer.play("dont_allow");
				}else{
					SoundPlayer.play("btn_bubble2");
					// Offers three consecutive menu ids starting at the definition's Id. For
					// example, Id 501 gives {501, 502, 503}.
					int[] ids = new int[3];
					ids[0] = fmMenuDef.Id;
					ids[1] = fmMenuDef.Id + 1;
					ids[2] = fmMenuDef.Id + 2;
					FamilyMenuSelectDialog dialog = new FamilyMenuSelectDialog(FamilyDishSelectList.this, ids);
					MGC2MapManager.addNotification(dialog);
				}
			}
			
			// Cleared on every release, so the pressed frame never stays drawn.
			this.bPressed= false;
		}
	}
	
	/**
	 * Card for a listed dish. drawItem also computes materialEnough, which pointerReleased reads,
	 * so the release decision depends on the latest draw.
	 */
	class FamilyDishSelectListItem extends ListItem {
		public DishBean dishBean;
		public StaffBean staffBean;
		public StaffBean selectedStaff;
		public FamilyMenu familyMenu;
		
		private float pressX;
		private float pressY;
		
		private boolean buttonPressed;
		private boolean materialEnough;
 		public void drawItem(Graphics g, float offX, float offY) {
			super.drawItem(g, offX, offY);

			dishAni.getAction(0).getFrame(2).paintNinePatch(g, uiArea[0].centerX() + offX, uiArea[0].centerY() + offY, uiArea[0].width, uiArea[0].height,110,110);
			dishAni.getAction(1).getFrame(0).paintFrame(g, offX, offY);
			
			dishBean.drawIcon(g, uiArea[2].centerX() + offX, uiArea[2].centerY() + offY + 30);
			
			// Five star slots sit in uiArea[3..7], and slot i-3 is filled while it is below the
			// star count. A star of 3 fills slots 3, 4 and 5. Level-gated dishes (unlock type -1)
			// show filled stars only once the restaurant level reaches their unlock level.
			for (int i = 3; i < 8; i++) {
				dishAni.getAction(3).getFrame(0).paintFrame(g, uiArea[i], offX, offY);
				if(dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
						if ((i - 3) < dishBean.getStar()) {
							dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offX, offY);
						}
					}
				} else {
					if ((i - 3) < dishBean.getStar()) {
						dishAni.getAction(3).getFrame(1).paintFrame(g, uiArea[i], offX, offY);
					}
				}
				
			}
			
			// The second pass paints the higher tier over stars beyond five. A star of 7 overlays
			// slots 3 and 4 (i-3 < 2), so 10 stars fit into 5 slots.
			for (int i = 3; i < 8; i++) {
				if(dishBean.getUnlockType() == -1) {
					if (dishBean.getUnlockLv() <= mm.user.getRestaurantLevel()) {
						if ((i - 3) < (dishBean.getStar() - 5)) {
							dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offX, offY);
						}
					}
				} else {
					if ((i - 3) < (dishBean.getStar() - 5)) {
						dishAni.getAction(3).getFrame(2).paintFrame(g, uiArea[i], offX, offY);
					}
				}
				
			}
			
			MenuDef.MenuDefBean def = dishBean.getMenuDef();
			// Below star 10 the card shows upgrade materials. At star 10 it shows the dish's
			// experience and price instead.
			if(dishBean.getStar() < 10){
				dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[12], offX, offY);
				dishAni.getAction(1).getFrame(24).paintFrame(g, uiArea[13], offX, offY);
				
				float left = 15;
				this.materialEnough = true;
				
				// materialEnough starts true and is cleared by a crystal shortfall or by any
				// material shortfall. The crystal cost is indexed by familyMenu.star and the
				// material needs by dishBean.getStar(), which initData sets one lower while
				// research is pending.
				FM_MenuDef.FM_MenuDefBean fmDef = FM_MenuDef.datas.get(familyMenu.id);
				if(fmDef.FmDiamondCost[familyMenu.star] > mm.user.getFamilyCrystals()){
					this.materialEnough = false;
				}
				if(def.UpgradeMainMaterial0 >= 0){
					mm.user.drawIcon(g, 42, def.UpgradeMainMaterial0, uiArea[16].centerX() + offX, uiArea[16].centerY() + offY, 0.45f);
					
					int m0 = mm.user.getFamilyItemSum(42, def.UpgradeMainMaterial0);
					int m0Need = def.UpgradeNeedSum0[dishBean.getStar()];
					mm.font.setSize(24);
					
					if(m0 < m0Need){
						materialEnough = false;
						// Amounts are divided by 1000, passed to Tool.scaleNum with 1 as its first
						// argument, and suffixed K. The held amount is red when short and green
						// otherwise, and the need is shown in white.
						mm.font.drawBorderedStringWithColor(g,  "#ff0000" + Tool.scaleNum(1, m0 / 1000f) + "K#ffffff" + "/" + Tool.scaleNum(1, m0Need / 1000f) + "K", uiArea[12].centerX() + left + offX, uiArea[12].centerY() + offY, 
								Graphics.VCENTER | Graphics.HCENTER, 0x444444, 1, 999f);
					}else{
						mm.font.drawBorderedStringWithColor(g,  "#00ff00" + Tool.scaleNum(1, m0 / 1000f) + "K#ffffff" + "/" + Tool.scaleNum(1, m0Need / 1000f) + "K", uiArea[12].centerX() + left + offX, uiArea[12].centerY() + offY, 
								Graphics.VCENTER | Graphics.HCENTER, 0x444444, 1, 999f);
					}
				}
				
				if(def.UpgradeMainMaterial1 >= 0){
					mm.user.drawIcon(g, 42, def.UpgradeMainMaterial1, uiArea[17].centerX() + offX, uiArea[17].centerY() + offY, 0.45f);
					
					int m1 = mm.user.getFamilyItemSum(42, def.UpgradeMainMaterial1);
					int m1Need = def.UpgradeNeedSum1[dishBean.getStar()];
					
					mm.font.setSize(24);
					if(m1 < m1Need){
						materialEnough = false;
						mm.font.drawBorderedStringWithColor(g,  "#ff0000" + Tool.scaleNum(1, m1 / 1000f) + "K#ffffff" + "/" + Tool.scaleNum(1, m1Need / 1000f) + "K", uiArea[13].centerX() + left + offX, uiArea[13].centerY() + offY, 
								Graphics.VCENTER | Graphics.HCENTER, 0x444444, 1, 999f);
					}else{
						mm.font.drawBorderedStringWithColor(g,  "#00ff00" + Tool.scaleNum(1, m1 / 1000f) + "K#ffffff" + "/" + Tool.scaleNum(1, m1Need / 1000f) + "K", uiArea[13].centerX() + left + offX, uiArea[13].centerY() + offY, 
								Graphics.VCENTER | Graphics.HCENTER, 0x444444, 1, 999f);
					}
				}
			} else {
				dishAni.getAction(1).getFrame(22).paintFrame(g, uiArea[12], offX, offY);
				dishAni.getAction(1).getFrame(23).paintFrame(g, uiArea[13], offX, offY);
				
				mm.font.setSize(24);
				
				mm.font.drawString(g, "+" + dishBean.getEXP(), uiArea[12].centerX() + offX + 10, uiArea[12].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
				mm.font.drawString(g, "+" + dishBean.getPrice(), uiArea[13].centerX() + offX + 10, uiArea[13].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
			}
			
			if(dishBean.isNewUnlocked()){
				dishAni.getAction(1).getFrame(21).paintFrame(g, offX, offY);
			}
			mm.font.setSize(20);
			if(dishBean.isResearching()){
				mm.exploreDialog.explore.getAction(2).getFrame(1).paintFrame(g, uiArea[9].centerXInt() + offX, uiArea[9].centerYInt() + offY);

				// percent is the fraction of research time still remaining. For example, 30
				// minutes left of 120 gives 0.25, so the bar shrinks as time passes.
				long leftTime = dishBean.finishResearchTime - UserBean.getCurrTimeMM();
				float percent = (leftTime+0f)/dishBean.getResearchTimeMM();
				
				TextureRegion tr = mm.exploreDialog.explore.getAction(2).getFrame(2).modules[0].getTextureRegion();
				g.drawRegionPercent(tr, uiArea[19].centerXInt() + offX, uiArea[19].centerYInt() + offY, Graphics.VCENTER | Graphics.HCENTER, percent);
				dishAni.getAction(1).getFrame(7).paintFrame(g, uiArea[20], offX, offY, 0.8f);

				mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(leftTime, false),uiArea[19].centerXInt() + offX, uiArea[19].centerYInt() + offY, 
						Graphics.VCENTER | Graphics.HCENTER, 0xffffff);
				// redraw the time in dark text over the filled part of the bar
				float cx = uiArea[19].x + offX;
				// The clip spans only the filled part of the bar, so the second, dark copy of the
				// time shows only there.
				float cw = uiArea[19].width*percent;
				g.setClipF(cx, 0, cw, Global.HUDHeight);
				mm.font.drawString(g, Tool.mmToTimeHHMMSS_HMS(leftTime, false),uiArea[19].centerXInt() + offX, uiArea[19].centerYInt() + offY, 
						Graphics.VCENTER | Graphics.HCENTER, 0x444444);
				g.clipBack();
				mm.font.drawString(g, Lan.dish[1][10], uiArea[19].centerX() + offX, uiArea[19].y - 5 + offY, Graphics.BOTTOM|Graphics.HCENTER, 0x514a44);
			}else if(dishBean.isStudied()){
				dishAni.getAction(1).getFrame(25).paintFrame(g, uiArea[9].centerXInt() + offX, uiArea[9].centerYInt() + offY);
				// Adding 0.01 to both values keeps max from being zero. For example, 50 of 200
				// experience fills about a quarter of the bar and reads "50/200".
				float curr = dishBean.getFoodEXP() + 0.01f;
				float max = dishBean.getFoodEXPLimit() + 0.01f;
				float cx = uiArea[9].x + offX;
				float cw = uiArea[9].width*curr/max;
				// Clipping and filling are skipped when the filled rectangle lies outside the
				// current clip.
				if(g.inClipArea(cx, 0, cw, Global.HUDHeight)){
					g.clipRectF(cx, 0, cw, Global.HUDHeight);
					dishAni.getAction(1).getFrame(15).paintFrame(g, uiArea[9], offX, offY);
					g.clipBack();
				}
				
				dishAni.getAction(1).getFrame(14).paintFrame(g, uiArea[10], offX, offY);
				
				mm.font.setSize(20);
				
				if(dishBean.getStar() == 10) {
					mm.font.drawString(g, "MAX", uiArea[9].centerX() + offX, uiArea[9].y - 5 + offY, Graphics.BOTTOM|Graphics.HCENTER, 0x514a44);
				} else {
					mm.font.drawString(g, (int)curr + "/" + (int)max, uiArea[9].centerX() + offX, uiArea[9].y - 5 + offY, Graphics.BOTTOM|Graphics.HCENTER, 0x514a44);
				}

			}

			if (Lan.TYPE == 2) {
				mm.font.setSize(28);
			} else {
				mm.font.setSize(32);
			}
			
			// Shrinks the name font to fit. For example, a box width of 220 and a name width of
			// 400 give s = 0.75, and the font size becomes 24. The base is 32 even when language
			// type 2 has set 28.
			float s = (uiArea[1].width + 80)/mm.font.getWidth(dishBean.getName());
			if(s < 1){
				mm.font.setSize((int)(32*s));
			}
			mm.font.drawString(g, dishBean.getName(), uiArea[1].centerX() + offX, uiArea[1].centerY() + offY, Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, "×" + dishBean.getSum(), uiArea[8].right() - 10 + offX, uiArea[8].bottom() - 10 + offY, Graphics.BOTTOM | Graphics.RIGHT,  0x36801, 0x1FF00, 2);
			mm.font.drawString(g, ""+Tool.mmToTimeHHMMSS(dishBean.getCookTimeMM(), false), uiArea[11].centerX() + offX + 20, uiArea[11].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0x514a44);
			// The AP cost badge is drawn on the button box. For officers the button frames drawn
			// later cover it.
			dishAni.getAction(1).getFrame(28).paintFrame(g, uiArea[14].centerX() + offX, uiArea[14].centerY() + offY);
			TextureRegion tr = dishAni.getAction(1).getFrame(29).modules[0].getTextureRegion();
			g.drawRegionPercent(tr, uiArea[14].centerX() + offX, uiArea[14].centerY() + offY, Graphics.VCENTER | Graphics.HCENTER, 100);
			dishAni.getAction(1).getFrame(27).paintFrame(g, uiArea[14].x + 50 + offX, uiArea[14].centerY() + offY);
			mm.whiteFont.drawString(g, dishBean.getAPCost()+"", uiArea[14].centerX() + offX + 10, uiArea[14].centerY() + offY, Graphics.VCENTER|Graphics.HCENTER, 0.8f);
			
			boolean vis = false;
			// Dishes with unlock type -1 below the unlock level get a dark overlay, a lock and
			// "Lv.N". If the level is reached but the dish is not studied, they get the overlay
			// only. Studied ones show the owned count. Other unlock types show the count once
			// unlocked.
			if(dishBean.getUnlockType() == -1){
				if (dishBean.getUnlockLv() > mm.user.getRestaurantLevel()) {
					// setColor with an alpha of 0x44 changes the graphics alpha, so it is saved
					// and restored, and setColor(-1) resets the colour to opaque white.
					float a = g.a;
					g.setColor(0x44000000);
					dishAni.getAction(1).getFrame(20).paintFrame(g, offX, offY);
					g.setColor(-1);
					g.setAlpha(a);
					
					dishAni.getAction(1).getFrame(16).paintFrame(g, uiArea[2].centerX() + offX, uiArea[2].centerY() + offY);
					mm.font.setSize(20);
					String str = "Lv.";
					mm.font.drawBoldString(g,  str + dishBean.getUnlockLv(), uiArea[2].centerX() + offX, uiArea[2].centerY() + 20 + offY, 
							Graphics.VCENTER | Graphics.HCENTER, 0x444444);
				} else {
					
					if (!dishBean.isStudied()) {
						float a = g.a;
						g.setColor(0x44000000);
						dishAni.getAction(1).getFrame(20).paintFrame(g, offX, offY);
						g.setColor(-1);
						g.setAlpha(a);
					} else {
						vis = true;
					}
					
				}
			} else {
				if (dishBean.isUnlocked()) {
					vis = true;
				}
			}

			if(vis){
				mm.font.setSize(20);
				mm.font.drawBorderedStringWidth(g, ""+Lan.dish[1][9]+mm.user.getDishSum(dishBean.getId()), uiArea[2].x + 10 + offX, uiArea[2].bottom() - 22 + offY, 	
						Graphics.LEFT | Graphics.VCENTER,  0x817B73, 0xffffff, 3);
			}
			
			if (Lan.TYPE == 2) {
				mm.font.setSize(24);
			} else {
				mm.font.setSize(28);
			}
		
			// Only officers get a button. Its states are: star 10 or more shows the max label;
			// researching shows the crystal price to finish at once; otherwise it is an upgrade
			// button when couldUpgrade passes, and a greyed button otherwise, whose label depends
			// on isExpFull.
			if(mm.user.isFamilyVice() || mm.user.isFamilyOwner()){
				if(dishBean.getStar() >= 10){
					mm.button.getAction(94).frames[buttonPressed?1 :0].paintFrame(g, uiArea[14], offX, offY);
					mm.font.drawBorderedStringWidth(g, Lan.dish[1][3], uiArea[14].centerX() + offX, uiArea[14].centerY() + (buttonPressed?-5:-8) + offY, Graphics.HCENTER|Graphics.VCENTER, 0x935400, 0xffffff, 2);
				}else if(dishBean.isResearching()){
					int price = mm.user.gameData.getImmediatelyCompleteFamilyResearchCost(dishBean.finishResearchTime, UserBean.getCurrTimeMM());
					mm.button.getAction(55).frames[buttonPressed?1:0].paintFrame(g, uiArea[14], offX, offY);
					mm.font.drawBorderedStringWidth(g, Lan.dish[1][2], uiArea[14].centerX() + 80 + offX, uiArea[14].centerY() + (buttonPressed?-5:-8) + offY, 
							Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xffffff, 2);
					mm.font.drawString(g,  "" + price, uiArea[14].centerX() - 30 + offX, uiArea[14].centerY() + (buttonPressed?-2:-5)+offY, Graphics.HCENTER | Graphics.VCENTER, 0);
				}else{
					dishBean.getResearchApCost();
					if (!familyMenu.couldUpgrade(mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7))) {
						mm.button.getAction(51).frames[buttonPressed?1:0].paintFrame(g, uiArea[14], offX, offY);
						if(familyMenu.isExpFull()){
							mm.font.drawBorderedStringWidth(g, Lan.family[36][4], uiArea[14].centerX() +offX, uiArea[14].centerY() + (buttonPressed?-5:-8)+offY, Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
						}else{
							mm.font.drawBorderedStringWidth(g, Lan.dish[4][1], uiArea[14].centerX() +offX, uiArea[14].centerY() + (buttonPressed?-5:-8)+offY, Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
						}
					}else{
						mm.button.getAction(55).frames[buttonPressed?1:0].paintFrame(g, uiArea[14], offX, offY);
						String str = "";
						// A star of 0 gets the first-research label, and any other star the
						// upgrade label.
						if(dishBean.getStar() == 0){
							str = Lan.dish[1][1];
						}else{
							str = Lan.dish[1][0];
						}
						mm.font.drawBorderedStringWidth(g, str, uiArea[14].centerX() + 80 + offX, uiArea[14].centerY() + (buttonPressed?-5:-8) + offY, 
								Graphics.HCENTER | Graphics.VCENTER, 0x9F278A, 0xffffff, 2);
						mm.font.drawString(g,  "" + dishBean.getResearchApCost(), uiArea[14].centerX() - 30 + offX, uiArea[14].centerY() + (buttonPressed?-2:-5)+offY, Graphics.HCENTER | Graphics.VCENTER, 0);
					}
				}
			}
 		}


		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			
			// A press on the icon schedules a 300 ms event. The tooltip appears only if the
			// pointer is still down 300 ms after MGC2MapManager.pressTime and the HUD was not
			// dragged.
			if (uiArea[2].contains((x - centerX)/scale, (y - centerY)/scale)) {
				// long press on the icon shows the dish tooltip
				DelayEvent e = new DelayEvent(300L, 2) {
					
					public void doAction() {
						if (Global.pointerPressed && System.currentTimeMillis() - MGC2MapManager.pressTime >= 300L) {
							if (MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY)) {
								// The tooltip is placed at the icon centre plus the card centre,
								// without scaling.
								mm.tip.setData(41, dishBean.getId(), 1).setPosition(uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
							}
						}
					}
				};
				
				mm.user.addEvent(e, false);
			}else if(uiArea[14].contains((x - centerX)/scale, (y - centerY)/scale)){
				// A non-officer gets a refusal, and buttonPressed stays false, so the release does
				// nothing.
				if(!mm.user.isFamilyOwner() && !mm.user.isFamilyVice()){
					ToastMessage.showToast(Lan.family[36][7]);
					SoundPlayer.play("dont_allow");
				}else{
					SoundPlayer.play("btn_bubble2");
					this.buttonPressed = true;
				}
			}
		}
		
		public void pointerReleased(float x, float y, boolean can) {
			// Acts only when the press started on the button and the release lands on it, and the
			// branches follow the button states that drawItem shows.
			if (can && uiArea[14].contains((x - centerX)/scale, (y - centerY)/scale) && this.buttonPressed) {
				mm.setActionTriggered();
				if(dishBean.getStar() >= 10){
					ToastMessage.showToast(Lan.dish[1][3]);
				}else if(dishBean.isResearching()){
					// The price is fixed when the dialog opens. Crystals are checked again when
					// result 10 confirms. On server result 0, clearing the finish time and adding
					// one star matches what initData shows once research ends.
					final int price = mm.user.gameData.getImmediatelyCompleteFamilyResearchCost(dishBean.finishResearchTime, UserBean.getCurrTimeMM());
					TextMessage.showTextDialog(new Callback() {
						
						@Override
						public void callback(int result) {
							if(result == 10){
								if (mm.user.getFamilyCrystals() < price) {
									ToastMessage.showToast(Lan.info[0][1]);
								} else {
									mm.client.finishResearchFamilyMenuImmediately(dishBean, new Callback() {
										
										@Override
										public void callback(int result) {
											if(result == 0){
												dishBean.finishResearchTime = 0;
												dishBean.getMenu().addStar(1);
											}
										}
									});
								}
							}
						}
					}, 
					Lan.common[27][0].replace("{0}", ""+price), Lan.common[27][1], Lan.common[27][2]);
				}else{
					if (!familyMenu.couldUpgrade(mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(7))) {
						ToastMessage.showToast(Lan.dish[4][1]);
						SoundPlayer.play("dont_allow");
					}else{
						// materialEnough comes from the most recent drawItem, so it reflects the
						// amounts held at that draw.
						if(!materialEnough && !dishBean.isResearching() && dishBean.getStar() < 10){
							ToastMessage.showToast(Lan.dish[1][7]);
						}else{
							Callback callback = new Callback() {
								
								@Override
								public void callback(int result) {
									// On success the dish experience is reset, and the finish time
									// is copied from familyMenu.upgradeFinishTime as it stands
									// when the callback runs.
									if(result == 0){
										dishBean.getMenu().exp = 0;
										dishBean.finishResearchTime =  familyMenu.upgradeFinishTime;
									}
								}
							};
							mm.client.upgradeFamilyMenu(callback, familyMenu);
						}
					}
				}
			}
			
			// Cleared after every release, whether or not an action ran.
			buttonPressed = false;
		}
	}
	
	
}
