/*
 * Shows a scrolling list of reward entries. The constructor loads two sprite sets and takes
 * collision areas from one UI frame to use as layout slots, then initData builds one item per
 * RewardBean. Each item draws a card frame chosen by the reward's quality, the type name, an icon
 * and the item name with its count, shrinking text to fit its slot. Pressing an item's card
 * schedules a delayed check that opens a tip on a long press. clear releases the sprites.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.ItemDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class RewardList extends List {

	class RewardListItem extends ListItem {

		public RewardBean bean;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// Quality stays 0 for any type not listed below, so those rewards use frame 0 of card
			// action 7.
			int quality = 0;
			if (bean.type == 28) {
				ItemDefBean def = P_CardDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 29) {
				ItemDefBean def = P_GiftPackageDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 32) {
				// An id of -1 is rewritten to 0 on the bean itself before the lookup, so the
				// change holds for later draws too.
				if (bean.id == -1)
					bean.id = 0;
				GiftDef.GiftDefBean def = GiftDef.datas.get((bean.id));
				quality = def.Quality;
			} else if (bean.type == 43) {
				ItemDefBean def = M_AuxiIngreDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 40) {
				ItemDefBean def = P_PotionDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 19) {
				ItemDefBean def = P_VehicleDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 31) {
				ItemDefBean def = P_ExpBookDef.datas.get(bean.id);
				quality = def.Quality;
			} else if (bean.type == 33) {
				quality = C_DressDef.datas.get(bean.id).Quality;
			} else if (bean.type == 35) {
				quality = C_FacewearDef.datas.get(bean.id).Quality;
			} else if (bean.type == 34) {
				quality = C_HeadwearDef.datas.get(bean.id).Quality;
			} else if (bean.type == 18) {
				// Type 18 with id 1 is rewritten to id 2 on the bean, and its quality is fixed at
				// 4 whatever the id.
				if (bean.id == 1)
					bean.id = 2;
				quality = 4;
			}
			card.getAction(7).getFrame(quality).paintFrame(g, uiArea[0], x, y);
			mm.font.setSize(28);
			float nameW = mm.font.getWidth(bean.getTypeName());
			// Only too-wide names are scaled: a 300-wide name in a 150-wide slot draws at scale
			// 0.5.
			if (nameW > uiArea[1].width) {
				float scale = uiArea[1].width / nameW;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, bean.getTypeName(),
					x + uiArea[1].centerX(), y + uiArea[1].centerY(),
					3, 0xffffff);

			// staff rewards pack the count, star frame and special flag into decimal digits of finalSum
			int sum = bean.finalSum;
			if (bean.type == 36) {
				// For example, a finalSum of 1023 gives count 3, star frame 69 + 2 and a special
				// flag of 1.
				sum = bean.finalSum % 10;
				int color = bean.finalSum / 10 % 10;
				mm.user.staffIconSpecial = bean.finalSum / 1000 % 10 == 1 ? true
						: false;
				mm.user.drawIcon(g, 36, bean.id, x, y, 0.5f);
				mm.dialog.getAction(1).getFrame(69 + color)
						.paintFrame(g, x, y + 35f, 0, true, 0.65f, 0.65f);
			} else if (bean.type == 45) {
				if (bean.getGashaponStaff() != null) {
					sum = bean.finalSum;
					int starLevel = bean.finalSum / 1000 % 10;
					mm.user.staffIconSpecial = bean.getGashaponStaff()
							.isSpecialAvatar();
					mm.user.drawIcon(g, 36, bean
							.getGashaponStaff().getId(), x, y, 0.5f);
					// The star frame comes from the gashapon staff object, not from the digits of
					// finalSum.
					int star = bean.getGashaponStaff().getStar();
					mm.dialog.getAction(1).getFrame(69 + star)
							.paintFrame(g, x, y + 35f, 0, true, 0.65f, 0.65f);
				} else {
					mm.user.drawIcon(g, bean.type, bean.id, x, y, 0.5f);
				}
			} else {
				// Types other than 36 and 45 take their count from getItemSum instead of finalSum.
				sum = bean.getItemSum();
				mm.user.drawIcon(g, bean.type, bean.id, x, y, 0.5f);
			}
			mm.font.setSize(28);
			String name = bean.getItemName();
			name += "×" + sum;
			float w = mm.font.getWidth(name);
			// Scale restarts at 1 on each draw, so a short name draws at full size even if an
			// earlier string was shrunk.
			float scale = 1;
			if (w > uiArea[2].width) {
				scale = uiArea[2].width / w;
			}
			mm.font.setScale(scale);
			mm.font.drawString(g, name, x + uiArea[2].centerX(), y
					+ uiArea[2].centerY(), 3,
					0);
		}

		@Override
		public void pointerPressed(float x, float y) {
			// The press point is moved into the item's own space by subtracting its centre before
			// testing the card area.
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				DelayEvent i = new DelayEvent(300, 2) {
					@Override
					public void doAction() {
						// The tip opens only on a long press: the pointer is still down, at least
						// 300 ms have passed since MGC2MapManager.pressTime, and the HUD has not
						// been dragged.
						if (Global.pointerPressed
								&& System.currentTimeMillis()
										- MGC2MapManager.pressTime >= 300
								&& MGC2MapManager.isHUDNotDragged(Global.HUDcurrX,Global.HUDcurrY)) {
							// The tip is placed at the card's centre in list coordinates, adding
							// the item's centre back in.
							mm.tip.setData(bean.type, bean.id, 1).setPosition(
									uiArea[0].centerX() + RewardListItem.this.centerX,
									uiArea[0].centerY() + RewardListItem.this.centerY);
						}
					}
				};
				mm.user.addEvent(i, false);

			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean clicked) {

		}

	}

	public MGC2MapManager mm;
	public ArrayList<RewardBean> data;
	public Playerr ui;
	public Playerr card;

	/**
	 * Order matters here: ui must be loaded before uiArea is read, and initData needs uiArea[0]
	 * for the item width.
	 */
	public RewardList(MGC2MapManager mm, CollisionArea area,
			ArrayList<RewardBean> rewards) {
		super(area);
		this.mm = mm;
		data = rewards;
		ui = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
		card = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true,
				true);
		// Slot 0 is the card and touch area, slot 1 holds the type name and slot 2 holds the item
		// name with its count.
		uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}

	@Override
	public void initData() {
		// The base list is cleared first so that calling initData again rebuilds the items rather
		// than adding to them.
		super.clear();
		ArrayList<ListItem> items = new ArrayList<ListItem>();
		for (int i = 0; i < data.size(); i++) {
			RewardListItem item = new RewardListItem();
			// The item id is the reward's index in data.
			item.id = i;
			item.bean = data.get(i);
			items.add(item);
		}
		setListItems(items, uiArea[0].getIntWidth(), 0, true);
		
	}

	@Override
	public void clear() {
		// Both sprites are set to null here, so items must not be drawn after clear, since
		// drawItem paints with card.
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (card != null) {
			card.clear();
			card = null;
		}
	}

}
