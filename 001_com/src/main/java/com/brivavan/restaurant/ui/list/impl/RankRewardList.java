/*
 * Lists the reward tiers for a leaderboard, taken from the RankRose, RankRate or RankSocial config
 * data for listType 1, 2 or 3. Rows are display-only: presses are recorded but releases do
 * nothing. Each row draws a background, a badge frame chosen by its position, two reward icons
 * with their amounts, and a rank range label filled from the tier's limits.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankRate;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankRewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankRose;
import com.brivavan.moegirlcafe.cache.cfg.loader.RankSocial;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class RankRewardList extends List{

	public MGC2MapManager mm;
	public Playerr ui;
	public int listType;

	public RankRewardList(MGC2MapManager menu, CollisionArea uiArea, int listType) {
		super(uiArea);
		mm = menu;
		this.listType = listType;
		ui = new Playerr(Sys.spriteRoot+MGC2MapManager.getLanResStr("UI_Rank")+ MGC2MapManager.getDeviceResStr(), true, true);
		// Every row shares the layout of frame 5 of action 3, whatever the listType.
		this.uiArea = ui.getAction(3).getFrame(5).getCollisionAreas();
	}

	public void initData() {
		super.clear();
		ArrayList<ListItem> lstItems = new ArrayList<ListItem>();
        ArrayList<RankRewardBean> rankReward = null;
        if (listType == 1) {
        	rankReward = RankRose.datas;
		}
        else if (listType == 2) {
        	rankReward = RankRate.datas;
		}
        else if (listType == 3) {
        	rankReward = RankSocial.datas;
		}
		for (int i = 0; i < rankReward.size(); i++) {
			RankListItem item = new RankListItem();
			item.id = i;
			item.bean = rankReward.get(i);
			
			lstItems.add(item);
		}
		// Same fixed row height of 89 as the leaderboard rows.
		setListItems(lstItems, 89, 1, true);
	}

	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	class RankListItem extends ListItem {

		public RankRewardBean bean;
		private boolean buttonPressed;
		private float pressX;
		private float pressY;

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
		}

		public void pointerReleased(float x, float y, boolean clicked) {
		}

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			// Phone type 2 stretches the background over area 5, and other devices use area 0.
			if (MGC2Main.phoneType == 2) {
				ui.getAction(1).getFrame(3).paintNinePatch(g, x + uiArea[5].centerX(), y
						+ uiArea[5].centerY(), uiArea[5].width, uiArea[5].height);
			}else {
				ui.getAction(1).getFrame(3).paintNinePatch(g, x + uiArea[0].centerX(), y
						+ uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);
			}
			
			// Row id picks the badge frame, so the order of the config list decides which badge
			// each tier gets.
			ui.getAction(6).getFrame(id).paintFrame(g, x + uiArea[1].centerX(), y + uiArea[1].centerY());

			// Each tier must carry at least two rewards. Icons are drawn at half scale from the
			// left edge of areas 3 and 4, while the amounts are centered in the same areas.
			mm.user.drawIcon(g, bean.Reward.get(0).type, bean.Reward.get(0).id, x + uiArea[3].x, y + uiArea[3].centerY(),
					0.5f);
			mm.user.drawIcon(g, bean.Reward.get(1).type, bean.Reward.get(1).id, x + uiArea[4].x, y + uiArea[4].centerY(),
					0.5f);
			mm.font.setSize(32);
			mm.font.drawString(g, "+" + bean.Reward.get(0).finalSum, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3,
					0);
			mm.font.drawString(g, "+" + bean.Reward.get(1).finalSum, x + uiArea[4].centerX(), y + uiArea[4].centerY(), 3,
					0);

			// The first five rows fill only {0} with LowerLimit. Later rows fill both bounds, so
			// limits of 11 and 20 put "11" and "20" into {0} and {1}.
			if (id < 5) {
				mm.font.drawString(g, Lan.rank[8][0].replace("{0}", bean.LowerLimit + ""), x + uiArea[2].centerX(), y
						+ uiArea[2].centerY(), 3, 0);
			} else {
				mm.font.drawString(g, Lan.rank[8][1].replace("{0}", bean.LowerLimit + "").replace("{1}",
						bean.UpperLimit + ""), x + uiArea[2].centerX(), y + uiArea[2].centerY(), 3, 0);
			}
		}

	}
}
