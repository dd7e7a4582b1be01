/*
 * Builds a list of furniture definitions, each card showing the item type name, the furniture name
 * and a sprite drawn at 0.75 scale. The constructor loads the UI_Friends (device-specific) and
 * UI_Dialog sprites and creates one Playerr per distinct furniture Type. It then reads the layout
 * slots from UI_Dialog frame 18 and calls initData itself. clear releases every sprite and nulls
 * the fields, so the list cannot be drawn after it.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class FurnitureUnlockList extends List {
	public MGC2MapManager mm;

	public ArrayList<FurnitureDefBean> data;
	
	public Playerr rect;
	public Playerr ui;
	/**
	 * Indexed by bean.Type, so every Type must be between 0 and 19.
	 */
	public Playerr[] furnitureAni = new Playerr[20];
	
	public FurnitureUnlockList(MGC2MapManager mm, CollisionArea paintArea, ArrayList<FurnitureDefBean> data) {
		super(paintArea);
		this.mm = mm;
		this.data = data;
		
		rect = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		
		for(int i = 0;i<data.size();i++) {
			FurnitureDefBean bean = data.get(i);
			// Created once per Type, so beans of the same Type share one sprite. drawItem picks
			// its action by bean.Id.
			if(furnitureAni[bean.Type] == null) {
				furnitureAni[bean.Type] = new Playerr(Sys.spriteRoot + CObject.typeStr[bean.Type], true, true,CObject.antiAlias[bean.Type],Statics.useBuffer,CObject.isLongArray[bean.Type]);
			}
		}
		
		uiArea = ui.getAction(0).getFrame(18).getCollisionAreas();
		
		// Runs after uiArea is set, because setListItems sizes the items from slot 0.
		initData();
	}

	@Override
	public void initData() {
		// Calls List's clear rather than this class's override, which would release the sprites
		// the items still need.
		super.clear();
		ArrayList<ListItem> objs = new ArrayList<ListItem>();
		for(int i = 0;i<data.size();i++) {
			FurnitureUnlockListItem ii = new FurnitureUnlockListItem();
			ii.id = i;
			ii.bean = data.get(i);
			objs.add(ii);
		}
		// Each item is sized by slot 0's width instead of a height.
		setListItems(objs, uiArea[0].getIntWidth(), 0, true);
	}
	
	public void clear() {
		super.clear();
		
		if(ui!=null) {
			ui.clear();
			ui = null;
		}
		if(rect!=null) {
			rect.clear();
			rect = null;
		}
		for (int i = 0; i < furnitureAni.length; i++) {
			if(furnitureAni[i]!=null) {
				furnitureAni[i].clear();
				furnitureAni[i] = null;
			}
		}
		furnitureAni = null;
	}
	
	class FurnitureUnlockListItem extends ListItem{
		
		public FurnitureDefBean bean;
		
		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			rect.getAction(7).getFrame(0).paintFrame(g, uiArea[0], x, y);
			
			mm.font.setSize(28);
			// The type name is scaled down when wider than slot 1, so 200 wide in a 150 slot gives
			// a scale of 0.75.
			float w = mm.font.getWidth(Lan.itemName[bean.Type]);
			if(w>uiArea[1].width) {
				float scale = uiArea[1].width/w;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, Lan.itemName[bean.Type], uiArea[1].centerX()+x, uiArea[1].centerY()+y, 3, 0xffffff);
			
			// The size is set again before measuring the furniture name against slot 2.
			mm.font.setSize(28);
			w = mm.font.getWidth(bean.Name[Lan.TYPE]);
			if(w>uiArea[2].width) {
				float scale = uiArea[2].width/w;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, bean.Name[Lan.TYPE], uiArea[2].centerX()+x, uiArea[2].centerY()+y, 3, 0);
			
			// Frame 0 of the action for this Id is painted at the card origin.
			furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g, x, y, 0.75f);
		}

		@Override
		public void pointerPressed(float xx, float yy) {
		}

		public void pointerReleased(float xx, float yy, boolean mouseOn) {
			
		}

	}
}
