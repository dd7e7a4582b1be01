/*
 * Shows a fixed set of RewardBean entries as list rows. Each row has a quality card, the reward
 * type name, an icon and a name-and-count label. The constructor loads the ui and card sprites,
 * takes the layout areas from frame 1 of action 0 of ui and calls initData right away, so the rows
 * exist as soon as the list is built. Row width comes from layout area 0. A long press on a row's
 * card opens the item tip for that reward.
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

	public MGC2MapManager mm;
	public Playerr ui;
	public Playerr card;

	public ArrayList<RewardBean> data;

	public RewardList(MGC2MapManager mm, CollisionArea listArea, ArrayList<RewardBean> data) {
		super(listArea);
		this.mm = mm;
		this.data = data;
		ui = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
		card = new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
		uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
		initData();
	}

	public void initData() {
		super.clear();
		ArrayList<RewardListItem> list = new ArrayList<RewardListItem>();
		for (int i = 0; i < data.size(); i++) {
			RewardListItem item = new RewardListItem();
			item.id = i;
			item.bean = data.get(i);
			list.add(item);
		}
		setListItems(list, uiArea[0].getIntWidth(), 0, true);
	}

	public void clear() {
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

	class RewardListItem extends ListItem {

		public RewardBean bean;

		@Override
		public void drawItem(Graphics g, float centerX, float centerY) {
			super.drawItem(g, centerX, centerY);
			// Quality picks the card frame. It is read from the config table that matches
			// bean.type; type 18 uses 4, and any unlisted type keeps 0.
			int n = 0;
			if (bean.type == 28) {
				n = P_CardDef.datas.get(bean.id).Quality;
			} else if (bean.type == 29) {
				n = P_GiftPackageDef.datas.get(bean.id).Quality;
			} else if (bean.type == 32) {
				// An id of -1 is rewritten to 0 on the bean itself, so the change lasts for later
				// draws and for the tip.
				if (bean.id == -1)
					bean.id = 0;
				n = GiftDef.datas.get(bean.id).Quality;
			} else if (bean.type == 43) {
				n = M_AuxiIngreDef.datas.get(bean.id).Quality;
			} else if (bean.type == 40) {
				n = P_PotionDef.datas.get(bean.id).Quality;
			} else if (bean.type == 19) {
				n = P_VehicleDef.datas.get(bean.id).Quality;
			} else if (bean.type == 31) {
				n = P_ExpBookDef.datas.get(bean.id).Quality;
			} else if (bean.type == 33) {
				n = C_DressDef.datas.get(bean.id).Quality;
			} else if (bean.type == 35) {
				n = C_FacewearDef.datas.get(bean.id).Quality;
			} else if (bean.type == 34) {
				n = C_HeadwearDef.datas.get(bean.id).Quality;
			} else if (bean.type == 18) {
				n = 4;
				// This also rewrites the bean's own id, here from 1 to 2, before the icon and the
				// tip read it.
				if (bean.id == 1)
					bean.id = 2;
			}
			card.getAction(7).getFrame(n).paintFrame(g, uiArea[0], centerX, centerY);
			mm.font.setSize(28);
			mm.font.setScale(1);
			// mm.font is shared, so the scale is reset to 1 first. A name wider than area 1 is
			// shrunk to fit: width 200 in a 160-wide area gives scale 0.8.
			float nameW = mm.font.getWidth(bean.getTypeName());
			if (nameW > uiArea[1].width) {
				float scale = uiArea[1].width / nameW;
				mm.font.setScale(scale);
			}
			mm.font.drawString(g, bean.getTypeName(), centerX + uiArea[1].centerX(), centerY + uiArea[1].centerY(), 3, 0xffffff);
			int sum = bean.finalSum;
			if (bean.type == 36) {
				// finalSum packs the count, star, strength level and special flag as decimal digits
				sum = bean.finalSum % 10;
				// For example, finalSum 1325 gives count 5, star 2, strength level 3 and special
				// true.
				int star = bean.finalSum / 10 % 10;
				int strenctLevel = bean.finalSum / 100 % 10;
				boolean special = bean.finalSum / 1000 % 10 == 1 ? true : false;
				// Set on the shared user object just before drawIcon.
				mm.user.staffIconSpecial = special;
				mm.user.drawIcon(g, bean.type, bean.id, centerX, centerY, 0.5f);
				mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, centerX, centerY + 35, 0, true, 0.65f, 0.65f);
			} else if (bean.type == 45) {
				// A gashapon reward with a staff is drawn as a type 36 icon using the staff's own
				// id, special flag and star. Its count stays finalSum as is.
				if (bean.getGashaponStaff() != null) {
					sum = bean.finalSum;
					boolean special = (sum / 1000 % 10 == 1) ? true : false;
					mm.user.staffIconSpecial = bean.getGashaponStaff().isSpecialAvatar();
					mm.user.drawIcon(g, 36, bean.getGashaponStaff().getId(), centerX, centerY, 0.5f);
					int star = bean.getGashaponStaff().getStar();
					mm.dialog.getAction(1).getFrame(star + 69).paintFrame(g, centerX, centerY + 35, 0, true, 0.65f, 0.65f);
				} else {
					mm.user.drawIcon(g, bean.type, bean.id, centerX, centerY, 0.5f);
				}
			} else {
				// All other types take their count from getItemSum.
				sum = bean.getItemSum();
				mm.user.drawIcon(g, bean.type, bean.id, centerX, centerY, 0.5f);
			}
			mm.font.setSize(28);
			// The label is scaled down only when it is wider than area 2. setScale is called every
			// time, so a previous row's scale is never reused.
			String s = bean.getItemName() + "\u00d7" + sum;
			float w1 = mm.font.getWidth(s);
			float scale = 1;
			if (w1 > uiArea[2].width) {
				scale = uiArea[2].width / w1;
			}
			mm.font.setScale(scale);
			mm.font.drawString(g, s, centerX + uiArea[2].centerX(), centerY + uiArea[2].centerY(), 3, 0);
		}

		public void pointerPressed(float x, float y) {
			// Only presses inside the card area, measured relative to the row centre, schedule the
			// tip check.
			if (uiArea[0].contains(x - centerX, y - centerY)) {
				// show the item tip after a long press without dragging
				DelayEvent e = new DelayEvent(300, 2) {
					@Override
					public void doAction() {
						// The check runs later and gives up if the pointer was lifted, if fewer
						// than 300 ms have passed since the press, or if the HUD was dragged.
						if (!Global.pointerPressed)
							return;
						if (System.currentTimeMillis() - MGC2MapManager.pressTime < 300)
							return;
						if (!MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY))
							return;
						// RewardListItem.this supplies the row's centre, so the tip appears over
						// the card.
						mm.tip.setData(bean.type, bean.id, 1).setPosition(uiArea[0].centerX() + RewardListItem.this.centerX, uiArea[0].centerY() + RewardListItem.this.centerY);
					}
				};
				mm.user.addEvent(e, false);
			}
		}

		public void pointerReleased(float x, float y, boolean actionPerformed) {
		}
	}

}
