/*
 * Shows the furniture of one theme as a list of shop cards and buys and places a piece when its
 * price button is tapped. setData stores the theme and initData turns each furniture id into a
 * card item holding its definition bean. Each card draws its name, icon, GP and EXP bonus and a
 * price button from the shared sprites, placed in the rectangles of uiArea. A press on the button
 * arms it and the release then checks unlock, money and the kitchen limit. If those pass, it hands
 * the new furniture to the map manager, which places it according to its type.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StorageFurniture;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ThemeContentList extends List {

	/**
	 * Multiplies the item width in initData and scales card drawing and the hit tests; it stays 1
	 * unless phoneType is 1, where initData sets it to 1.4.
	 */
	public float scale = 1.f;
	public MGC2MapManager mm;
	private Theme.ThemeBean data;

	private ThemeList themeList;

	private Map map;

	/**
	 * Indexed directly by furniture type, the same index as CObject.typeStr; only entries 6
	 * through 17 get a sprite and the rest stay null.
	 */
	public Playerr[] furnitureAni;
	public Playerr ui;

	public ThemeContentList(MGC2MapManager mm, ThemeList themeList,CollisionArea c, Map map) {
		super(c);
		this.mm = mm;
		this.map = map;
		this.themeList = themeList;
		// Sized to typeStr so that bean.Type can index the array without any offset.
		furnitureAni = new Playerr[CObject.typeStr.length];
		int[] offset = { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };
		for (int i = 0; i < offset.length; i++) {
			furnitureAni[offset[i]] = new Playerr(Sys.spriteRoot + CObject.typeStr[offset[i]], true,
					true, CObject.antiAlias[offset[i]], Statics.useBuffer, CObject.isLongArray[offset[i]]);
		}

		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// The collision rectangles of this frame act as layout slots for every card, such as 0 for
		// the background, 1 for the name, 2 for the icon, 3 and 4 for the bonuses, 5 for the price
		// button and 10 for the level overlay.
		uiArea = ui.getAction(24).getFrame(2).getCollisionAreas();
	}

	@Override
	public float getScale() {
		return scale;
	}

	/**
	 * 载入指定主题的内容
	 * 
	 * @param data
	 */
	public void setData(Theme.ThemeBean data) {
		// initData reads this field, so a theme must be set before the list is rebuilt.
		this.data = data;
		initData();
	}

	@Override
	public void initData() {
		// Empties the current items so that a rebuild does not append to the previous theme's
		// cards.
		super.clear();
		if (MGC2Main.phoneType == 1) {
			scale =1.4f;
		}
		ArrayList items = new ArrayList();
		// The outer index of data.furnitures is passed as the type to getFurnitureDefBean, and
		// each inner list holds ids; null lists and ids with no bean are skipped, so the list can
		// be shorter than the id count.
		for (int i = 0; i < data.furnitures.length; i++) {
			if (data.furnitures[i] == null)
				continue;
			ArrayList<Integer> fl = data.furnitures[i];
			for (int j = 0; j < fl.size(); j++) {
				int id = fl.get(j);
				FurnitureDefBean bean = mm.user.getFurnitureDefBean( i,
						id, map.type == 3);
				if (bean == null) {
					continue;
				}

				ThemeContentListItem item = new ThemeContentListItem();
				// Stores the type index i, not the furniture id.
				item.id = i;
				item.bean = bean;
				items.add(item);
			}
		}
		// Item width is the background slot width times scale, so a 300 wide slot becomes 420 at
		// scale 1.4.
		setListItems(items, uiArea[0].getIntWidth()*scale, 0, true);
	}

	class ThemeContentListItem extends ListItem {
		public FurnitureDefBean bean;
		private float pressX, pressY;
		private boolean buttonPressed;

		public ThemeContentListItem() {

		}

		@Override
		public void drawItem(Graphics g, float px, float py) {
			super.drawItem(g, px, py);
			if (MGC2Main.phoneType == 1) {
				transform.setToScaling(scale, scale, 1);
				// Translating by center times (1 - scale) keeps the center fixed: with centerX 200
				// and scale 1.4 the shift is -80, so x 200 maps to 280 - 80 = 200.
				transform.setTranslation(centerX * (1 - scale), (Global.HUDHeight - centerY) * (1 - scale), 0f);
				g.setTransformMatrix(transform);
			}
			
			ui.getAction(25).getFrame(3).paintNinePatch(g, px + uiArea[0].centerX(), py + uiArea[0].centerY(),
					uiArea[0].width, uiArea[0].height, 110, 110);
			mm.font.setSize(32);
			// A name wider than its slot is shrunk to fit, so a 400 wide name in a 300 wide slot
			// is drawn at 0.75.
			float nameW = mm.font.getWidth(bean.GroupName[Lan.TYPE]);
			float nameS = 1;
			if (nameW > uiArea[1].width) {
				nameS = uiArea[1].width / nameW;
				mm.font.setScale(nameS);
			}
			mm.font.drawString(g, bean.GroupName[Lan.TYPE], px + uiArea[1].centerX(),
					py + uiArea[1].centerY(), 3, 0xffffff);
			ui.getAction(24).getFrame(2).paintFrame(g, px, py);
			furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g, px + uiArea[2].centerX(),
					py + uiArea[2].centerY());
			ui.getAction(22).getFrame(4).paintFrame(g, px + uiArea[3].centerX(), py + uiArea[3].centerY());
			ui.getAction(22).getFrame(4).paintFrame(g, px + uiArea[4].centerX(), py + uiArea[4].centerY());
			ui.getAction(23).getFrame(0).paintFrame(g, px + uiArea[8].centerX(), py + uiArea[8].centerY());
			ui.getAction(23).getFrame(1).paintFrame(g, px + uiArea[9].centerX(), py + uiArea[9].centerY());
			mm.font.setSize(28);
			mm.font.drawString(g, "+" + bean.GP, px + uiArea[3].centerX(), py + uiArea[3].centerY(),
					3, 0);
			mm.font.drawString(g, "+" + bean.EXP, px + uiArea[4].centerX(), py + uiArea[4].centerY(),
					3, 0);

			// The label drops from -10 to -2 while pressed so that it moves with the pressed
			// button frame.
			int ty = buttonPressed ? -2 : -10;

			// Locked cards use button actions 28 or 29 and unlocked ones 16 or 17, picked by
			// whether CurrencyType is 1.
			boolean unlocked = mm.user.isFurnitureUnlocked(bean);
			if (!unlocked) {
				mm.button.getAction(bean.CurrencyType == 1 ? 28 : 29).frames[buttonPressed?1:0].paintFrame( g, px + uiArea[5].centerX(), py + uiArea[5].centerY());
				// Below the unlock level the card is darkened, shows the required level and greys
				// the button label.
				if (!available()) {
					g.setColor(0x88000000);
					g.fillRect(uiArea[10].x + px, uiArea[10].y + py, uiArea[10].width, uiArea[10].height);
					g.setColor(0xffffff);
					ui.getAction(22).getFrame(5).paintFrame(g, px + uiArea[10].centerX(),	py + uiArea[10].centerY() - 20);
					mm.font.setSize(24);
					mm.font.drawBoldString(g, "Lv." + bean.UnlockLv, px+ uiArea[10].centerX(),
							py + uiArea[10].centerY(), 3,0x444444);
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], px + uiArea[5].centerX() + 77,
							py + uiArea[5].centerY() + ty, 3, 0x656565, 0xffffff,2);
				} else {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], px + uiArea[5].centerX() + 77,
							py + uiArea[5].centerY() + ty, 3,
							bean.CurrencyType == 1 ? 0x138200 : 0x9f278a, 0xffffff,2);
				}
				// The price sits 30 left of the button center and the label 77 right of it.
				mm.font.drawString(g, "" + bean.Price, px + uiArea[5].centerX() - 30,
						py + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3, 0);
			} else {
				mm.button.getAction(bean.CurrencyType == 1 ? 16 : 17).frames[buttonPressed?1:0].paintFrame( g, px + uiArea[5].centerX(), py + uiArea[5].centerY());
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.shop[20][0], px + uiArea[5].centerX() + 77,
						py + uiArea[5].centerY() + ty, 3, bean.CurrencyType == 1 ? 0x138200 : 0x9f278a, 0xffffff,2);
				mm.font.drawString(g, "" + bean.Price, px + uiArea[5].centerX() - 30,
						py + uiArea[5].centerY() + (buttonPressed ? -2 : -8), 3,
						0);
			}
			
			// Restores the default matrix so later drawing is not scaled.
			if (MGC2Main.phoneType == 1) {
				g.setTransformMatrix(Graphics.defaultTransformMatrix);
			}
		}

		private boolean available() {
			// The restaurant level must be at least UnlockLv.
			return mm.user.getRestaurantLevel() >= bean.UnlockLv;
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Converts screen coordinates to card-local, unscaled ones: at scale 1.4 a point 140
			// right of centerX tests as 100.
			if (uiArea[5].contains((x - centerX)/scale, (y - centerY)/scale)) {
				// When placement is not allowed the button is never armed, so the release does
				// nothing.
				if (!mm.couldPlaceFurniture) {
					return;
				}
				buttonPressed = true;
				SoundPlayer.play("btn_bubble2");
			}else if (uiArea[2].contains((x - centerX)/scale, (y - centerY)/scale)) {
				// Tapping the icon opens its tip at the icon center without arming the button.
				mm.tip.setData(bean.Type, bean.Id, 1).setPosition(
						uiArea[2].centerX() + centerX, uiArea[2].centerY() + centerY);
				return;
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean insideBounds) {
			// A purchase needs the release inside the bounds and on the button, after a press that
			// armed it.
			if (insideBounds && uiArea[5].contains((x - centerX)/scale, (y - centerY)/scale)) {
				if (buttonPressed) {
					mm.setActionTriggered();
					if (!mm.user.isFurnitureUnlocked(bean)) {
						ToastMessage.showToast(Lan.info[0][49]);
					} else if (!(bean.CurrencyType == 1 && mm.user.getCoins() >= bean.Price)
							&& !(bean.CurrencyType == 2 && mm.user.getCrystals() >= bean.Price)) {
						
						if(bean.CurrencyType == 1){
							ToastMessage.showToast(Lan.info[0][0]);
						}else if(bean.CurrencyType == 2){
							ToastMessage.showToast(Lan.info[0][1]);
						}
						
					} else {
						// Switches to this list's map type first so that the furniture is created
						// on the matching map.
						if(map != null)
							mm.setCurrentMapType(map.type);
						StorageFurniture f = mm.user.createTempFurniture(bean);
						Furniture newF = mm.getCurrentMap().furnitureManager.createFurniture(f);
						// A kitchen (type 8) is refused when adding it would exceed the limit:
						// with 3 kitchens and a maximum of 3, 3 + 1 > 3 shows the toast.
						if (newF.type == 8 && (mm.getCurrentMap().furnitureManager.kitchens.size()
								+1) > mm.user.gameData.getMaxKitchenSum()) {
							ToastMessage.showToast(Lan.info[0][36]);
							buttonPressed = false;
							return;
						}

						// After the checks pass the map is sorted, state 101 is set and the shop
						// is centered, and then placement depends on the type.
						mm.forceSort(false);
						mm.setState(101);
						mm.centerShop();
						int fsize = 0;
						// Type 12 goes on the last wall of side 1 facing direction 1, with map
						// handling blocked and the view centered on that wall.
						if (newF.type == 12) {
							newF.setDirection(1);
							fsize = mm.getCurrentMap().wallManager.walls[1].length;
							
							mm.createNewFurnitureFromStorage(newF, mm.getCurrentMap().wallManager.walls[1][fsize-1].getTileX(), 
									mm.getCurrentMap().wallManager.walls[1][fsize-1].getTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
							mm.setBlockMapHandle(true);
							
							float wx = mm.getCurrentMap().wallManager.walls[1][fsize-1].x;
							float wy = mm.getCurrentMap().wallManager.walls[1][fsize-1].y;
							mm.centerShopBy(wx, wy);
						} else if(newF.type == 14){
							fsize = mm.getCurrentMap().wallManager.walls[1].length;
							boolean hasCreate = false;
							int wallSide = 1;
							// look for a free wall slot, last wall of side 1 first
							for(int i=fsize-1;i>0;i--){
								if(mm.getCurrentMap().wallManager.walls[1][i].wallDeco.id == -1){
									fsize = i;
									hasCreate = true;
									break;
								}
							}
							if(!hasCreate){
								for(int i=0;i<mm.getCurrentMap().wallManager.walls[2].length-1;i++){
									if(mm.getCurrentMap().wallManager.walls[2][i].wallDeco.id == -1){
										fsize = i;
										wallSide = 2;
										hasCreate = true;
										break;
									}
								}
								if(!hasCreate){
									fsize = mm.getCurrentMap().wallManager.walls[1].length - 1;
								}
							}
							
							
							// The direction equals the wall side that was chosen, 1 or 2.
							newF.setDirection(wallSide);
							mm.createNewFurnitureFromStorage(newF, mm.getCurrentMap().wallManager.walls[wallSide][fsize].getTileX(), 
									mm.getCurrentMap().wallManager.walls[wallSide][fsize].getTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
							
							
							mm.setBlockMapHandle(true);
							
							float wx = mm.getCurrentMap().wallManager.walls[wallSide][fsize].x;
							float wy = mm.getCurrentMap().wallManager.walls[wallSide][fsize].y;
							mm.centerShopBy(wx, wy);
						}else if(newF.type == 10){
							// Type 10 is placed on the vending tile of the user's map, facing
							// direction 3.
							newF.setDirection(3);
							
							mm.createNewFurnitureFromStorage(newF, mm.user.map.getVendingTileX(), 
									mm.user.map.getVendingTileY(), MGC2MapManager.NEW_FURNITURE_SHOP);
							mm.setBlockMapHandle(true);
						} else {
							// Other types become the selected furniture for the player to place by
							// hand.
							mm.setSelectedFurniture(newF, MGC2MapManager.NEW_FURNITURE_SHOP);
						}
					}
				}
			}
			// Disarms the button on every release path except the kitchen refusal, which disarms
			// it before returning.
			buttonPressed = false;

		}
	}

	@Override
	public void clear() {
		super.clear();
		// Frees each loaded sprite and nulls the arrays, so a second clear skips this work.
		if(furnitureAni != null){
			for(int i=0;i<furnitureAni.length;i++){
				if(furnitureAni[i] != null){
					furnitureAni[i].clear();
					furnitureAni[i] = null;
				}
			}
			furnitureAni = null;
		}
		
		if(ui != null){
			ui.clear();
			ui = null;
		}
	}

}
