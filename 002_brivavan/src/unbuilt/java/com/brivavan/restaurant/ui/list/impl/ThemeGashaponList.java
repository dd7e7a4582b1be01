/*
 * Groups the furniture of one theme into rows of up to four cells and draws each cell as a
 * background, a name, a base plate and a furniture sprite; pressing a cell shows a tip for that
 * furniture. The constructor loads a sprite player per furniture type 6 to 17, indexed by type,
 * plus the shop UI player whose collision areas lay out each row. setData stores a theme and
 * rebuilds the rows through initData. initData also appends one ThemeRollBean per found furniture
 * to a static list shared by every instance. clear releases and nulls the players that the items
 * draw with.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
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

/**
 * 主题扭蛋列表
 * */
public class ThemeGashaponList extends List {
	/**
	 * Shared across instances; initData appends to it without emptying it first.
	 */
	public static ArrayList<ThemeRollBean> arraylist = new ArrayList<ThemeRollBean>();
	public Playerr ui;
	public Playerr[] furnitureAni;
	private Theme.ThemeBean data;
	public MGC2MapManager mm;

	public ThemeGashaponList(MGC2MapManager mm, Theme.ThemeBean data, CollisionArea listArea) {
		super(listArea);
		this.mm = mm;
		// Sized to every type string so that bean.Type can index it directly; slots for types
		// outside 6 to 17 stay null.
		this.furnitureAni = new Playerr[CObject.typeStr.length];
		int[] type = { 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };

		for (int i = 0; i < type.length; i++) {
			this.furnitureAni[type[i]] = new Playerr(Sys.spriteRoot + CObject.typeStr[type[i]], true, true,
					CObject.antiAlias[type[i]], Statics.useBuffer, CObject.isLongArray[type[i]]);
		}
		this.ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Shop"), true, true);
		// Row layout: area 0 is the cell background, area 1 is the name box and area 2 is the
		// furniture plate.
		this.uiArea = ui.getAction(26).getFrame(11).getCollisionAreas();
	}

	public void setData(Theme.ThemeBean data) {
		this.data = data;
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		ArrayList<ThemeGashaponListItem> items = new ArrayList<ThemeGashaponListItem>();

		// 一行放4个家具
		FurnitureDefBean[] b = new FurnitureDefBean[4];

		ThemeGashaponListItem item = new ThemeGashaponListItem();

		// index counts the filled cells of the row being built. itemid remembers the last non-null
		// furniture type, which becomes the id of a trailing partial row.
		int index = 0;
		int itemid = 0;

		// The buffer b carries over between types, so a row can mix types. For example, three
		// beans of type 7 and two of type 9 give one full row with id 9 and a partial row holding
		// one bean.
		for (int i = 0; i < data.furnitures.length; i++) {
			if (data.furnitures[i] != null) {
				itemid = i;
				ArrayList<Integer> ids = data.furnitures[i];
				for (int j = 0; j < ids.size(); j++) {
					FurnitureDefBean bean = mm.user.getFurnitureDefBean(i, ids.get(j), false);
					if (bean != null) {
						b[index] = bean;
						index++;
						ThemeRollBean roll = new ThemeRollBean();
						roll.id = ids.get(j);
						roll.type = i;
						roll.sum = 10;
						arraylist.add(roll);
					}

					// A full row takes b as its array, and a fresh array is started so later cells
					// cannot overwrite it.
					if (index == 4) {
						index = 0;
						item.id = i;
						item.beans = b;
						b = new FurnitureDefBean[4];
						items.add(item);
						item = new ThemeGashaponListItem();
					}
				}
			}

			// The leftover partial row is flushed only at the last type index, even when that slot
			// is null. Unused cells stay null and drawItem skips them.
			if (data.furnitures.length - 1 == i) {
				if (index != 0) {
					item.id = itemid;
					item.beans = b;
					items.add(item);
				}
			}

		}
		// The row height comes from the cell background area.
		super.setListItems(items, uiArea[0].getIntHeight(), 1, true);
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
			// Nulling the players means drawItem and the constructor of new items fail if they are
			// used after clear.
			furnitureAni = null;
		}

		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class ThemeGashaponListItem extends ListItem {
		public FurnitureDefBean[] beans;

		private float pressX;
		private float pressY;

		CollisionArea[] areas;

		public ThemeGashaponListItem() {
			this.beans = new FurnitureDefBean[4];
			// Areas 0 to 3 are the offsets of the four cells from the row centre.
			areas = ui.getAction(26).getFrame(12).getCollisionAreas();
		}

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			for (int i = 0; i < beans.length; i++) {
				FurnitureDefBean bean = beans[i];
				if (bean == null) {
					continue;
				}
				CollisionArea area = areas[i];

				Frame f = ui.getAction(25).getFrame(5);// 背景
				f.paintNinePatch(g, x + uiArea[0].centerX() + area.centerX(),
						y + uiArea[0].centerY() + area.centerY(), uiArea[0].width - 5, uiArea[0].height + 30, 80,
						80);

				mm.font.setSize(24);
				float width = mm.font.getWidth(bean.Name[Lan.TYPE]);

				// The name is shrunk to fit its box. A 300-pixel name in a 200-pixel box is drawn
				// at a scale of about 0.67.
				if (width > uiArea[1].width) {
					float scale = uiArea[1].width / width;
					mm.font.setScale(scale);
				}

				mm.font.drawString(g, bean.Name[Lan.TYPE], x + uiArea[1].centerX() + area.centerX(),
						y + uiArea[1].centerY() + area.centerY(), 3, 0xffffff);// 家具名字

				ui.getAction(24).getFrame(2).paintFrame(g, x + uiArea[2].centerX() + area.centerX() - 4,
						y + uiArea[2].centerY() + area.centerY() + uiArea[2].height / 2 - 3, uiArea[2].width - 2,
						uiArea[2].height - 2);// 家具底板
				furnitureAni[bean.Type].getAction(bean.Id).frames[0].paintFrame(g,
						x + uiArea[2].centerX() + area.centerX(), y + uiArea[2].centerY() + area.centerY() + 10,
						0.7f);// 家具图
			}
		}

		private boolean available() {
			return true;
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// Touch points are made relative to the item centre before they are hit-tested against
			// the cell areas.
			if (uiArea[0].contains((x - centerX), (y - centerY))) {
				if (mm.couldPlaceFurniture) {
					SoundPlayer.play("btn_bubble2");
				}
			}

			// 家具
			if (areas[0].contains((x - centerX), (y - centerY))) {
				// The tip is placed at the cell centre in list coordinates. The third argument is
				// always 1 here.
				mm.tip.setData(beans[0].Type, beans[0].Id, 1).setPosition(areas[0].centerX() + centerX,
						areas[0].centerY() + centerY);
			}
			if (areas[1].contains((x - centerX), (y - centerY)) && beans[1] != null) {
				mm.tip.setData(beans[1].Type, beans[1].Id, 1).setPosition(areas[1].centerX() + centerX,
						areas[1].centerY() + centerY);
			}

			if (areas[2].contains((x - centerX), (y - centerY)) && beans[2] != null) {
				mm.tip.setData(beans[2].Type, beans[2].Id, 1).setPosition(areas[2].centerX() + centerX,
						areas[2].centerY() + centerY);
			}

			if (areas[3].contains((x - centerX), (y - centerY)) && beans[3] != null) {
				mm.tip.setData(beans[3].Type, beans[3].Id, 1).setPosition(areas[3].centerX() + centerX,
						areas[3].centerY() + centerY);
			}
		}
	}
}
