/*
 * Lays out one theme's furniture as list rows of up to four entries, drawing them with sprites
 * loaded once in the constructor. setData stores the theme and calls initData. initData looks up
 * each furniture id in the user's definitions, packs the definitions it finds four to a row, and
 * adds a ThemeRollBean with a sum of 10 to the static arraylist for each one. Every row draws
 * through the outer furnitureAni and ui players and opens the map manager's tip for a pressed
 * slot. clear releases and nulls those players, so rows cannot be drawn after it.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ThemeRollBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.Theme;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ThemeGashaponList extends List {

	private Theme.ThemeBean data;
	public MGC2MapManager mm;
	public Playerr[] furnitureAni;
	public Playerr ui;

	public static ArrayList<ThemeRollBean> arraylist = new ArrayList<ThemeRollBean>();


	public ThemeGashaponList(MGC2MapManager mm, Theme.ThemeBean data, CollisionArea h) {
		super(h);
		this.mm = mm;
		// The array is indexed by furniture type and sized for every known type, but only the
		// listed types get a player; drawItem reads furnitureAni[bean.Type], so a bean of any
		// other type has no sprite.
		this.furnitureAni = new Playerr[CObject.typeStr.length];
		// furniture type indices whose sprites are loaded
		int[] anis = { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };
		for (int i = 0; i < anis.length; i++) {
			furnitureAni[anis[i]] = new Playerr(Sys.spriteRoot + CObject.typeStr[anis[i]], true, true, CObject.antiAlias[anis[i]], Statics.useBuffer, CObject.isLongArray[anis[i]]);
		}
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// Row layout boxes as the rows use them: index 0 frames the slot background, 1 the name
		// and 2 the icon, each offset added to the slot's own centre.
		uiArea = ui.getAction(26).getFrame(11).getCollisionAreas();
	}

	public void setData(Theme.ThemeBean data) {
		this.data = data;
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		FurnitureDefBean[] beans = new FurnitureDefBean[4];
		
		ThemeGashaponListItem currItem = new ThemeGashaponListItem();
		int num = 0;
		
		int curType = 0;
		
		// The outer index is the furniture type and the inner list holds its ids; num keeps
		// counting across types, so a row can mix types and takes the type at which it filled.
		// Example: type 6 with three found ids and type 7 with two gives one full row with id 7,
		// then a last row holding one bean.
		for (int i = 0; i < data.furnitures.length; i++) {
			if (data.furnitures[i] != null) {
				ArrayList<Integer> themes = data.furnitures[i];
				for (int j = 0; j < themes.size(); j++) {
					int id = themes.get(j);
					FurnitureDefBean b = mm.user.getFurnitureDefBean(i, id, false);
					if (b != null) {
						// Only found definitions take a slot, so slots fill from index 0 without
						// gaps and every added row has a non-null beans[0].
						beans[num] = b;
						num++;
						
						ThemeRollBean ac = new ThemeRollBean();
						ac.id = id;
						ac.type = i;
						ac.sum = 10;
						arraylist.add(ac);
						
					}
					// four furniture entries per row
					if (num == 4) {
						currItem.id = i;
						currItem.beans = beans;
						items.add(currItem);
						beans = new FurnitureDefBean[4];
						currItem = new ThemeGashaponListItem();
						num = 0;
					}
				}
				curType = i;
			}
			// The partial row is flushed once, at the last type index, whether or not that index
			// has a list, and it carries the last type that had one; an empty furnitures array
			// yields no rows.
			if (i == data.furnitures.length - 1) {
				if (num != 0) {
					currItem.id = curType;
					currItem.beans = beans;
					items.add(currItem);
				}
			}
		}
		
		// The height of the slot background box is passed as the size of each row.
		setListItems(items, uiArea[0].getIntHeight(), 1, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (furnitureAni != null) {
			for (int i = 0; i < furnitureAni.length; i++) {
				if (furnitureAni[i] != null) {
					furnitureAni[i].clear();
					furnitureAni[i] = null;
				}
			}
			furnitureAni = null;
		}
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class ThemeGashaponListItem extends ListItem {

		/**
		 * A null entry is an empty slot, which drawItem skips and the press tests for slots 1 to 3
		 * ignore.
		 */
		public FurnitureDefBean[] beans = new FurnitureDefBean[4];
		CollisionArea[] areas;

		public ThemeGashaponListItem() {
			// Each area gives one slot's centre relative to the row, matched to beans by index.
			areas = ui.getAction(26).getFrame(12).getCollisionAreas();
		}

		private float pressX, pressY;

		@Override
		public void drawItem(Graphics g, float parentCX, float parentCY) {
			super.drawItem(g, parentCX, parentCY);

			for (int i = 0; i < beans.length; i++) {
				FurnitureDefBean bean = beans[i];
				if (bean == null) continue;
				CollisionArea area = areas[i];
				ui.getAction(25).getFrame(5).paintNinePatch(g, parentCX + uiArea[0].centerX() + area.centerX(), parentCY + uiArea[0].centerY() + area.centerY(), uiArea[0].width - 5, uiArea[0].height + 30, 80, 80);
				mm.font.setSize(24);
				float fontWidth = mm.font.getWidth(bean.Name[Lan.TYPE]);
				// Names wider than the name box are scaled down to fit: a 200-pixel name in a
				// 150-pixel box is drawn at scale 0.75.
				if (fontWidth > uiArea[1].width) {
					float fontScale = uiArea[1].width / fontWidth;
					mm.font.setScale(fontScale);
				}
				mm.font.drawString(g, bean.Name[Lan.TYPE], parentCX + uiArea[1].centerX() + area.centerX(), parentCY + uiArea[1].centerY() + area.centerY(), 3, 0xffffff);
				ui.getAction(24).getFrame(2).paintFrame(g, parentCX + uiArea[2].centerX() + area.centerX() - 4, parentCY + uiArea[2].centerY() + area.centerY() + uiArea[2].height / 2 - 3, uiArea[2].width - 2, uiArea[2].height - 2);
				// The furniture's own sprite is taken from the action numbered by its Id, first
				// frame, drawn at 0.7 size inside the icon box.
				furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g, parentCX + uiArea[2].centerX() + area.centerX(), parentCY + uiArea[2].centerY() + area.centerY() + 10, 0.7f);
			}

		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				if (mm.couldPlaceFurniture) {
					SoundPlayer.play("btn_bubble2");
				}
			}
			// Touch points are made relative to the row centre before testing; slot 0 needs no
			// null check because every added row has a bean there.
			if (areas[0].contains(x - centerX, y - centerY)) {
				mm.tip.setData(beans[0].Type, beans[0].Id, 1).setPosition(areas[0].centerX() + centerX, areas[0].centerY() + centerY);
			}
			if (areas[1].contains(x - centerX, y - centerY) && beans[1] != null) {
				mm.tip.setData(beans[1].Type, beans[1].Id, 1).setPosition(areas[1].centerX() + centerX, areas[1].centerY() + centerY);
			}
			if (areas[2].contains(x - centerX, y - centerY) && beans[2] != null) {
				mm.tip.setData(beans[2].Type, beans[2].Id, 1).setPosition(areas[2].centerX() + centerX, areas[2].centerY() + centerY);
			}
			if (areas[3].contains(x - centerX, y - centerY) && beans[3] != null) {
				mm.tip.setData(beans[3].Type, beans[3].Id, 1).setPosition(areas[3].centerX() + centerX, areas[3].centerY() + centerY);
			}
		}

		@SuppressWarnings("unused")
		private boolean available() {
			return true;
		}
	}
}
