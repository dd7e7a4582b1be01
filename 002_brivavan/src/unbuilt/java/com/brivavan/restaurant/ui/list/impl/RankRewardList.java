/*
 * Lists the reward tiers of one ranking from a config table, one row per tier. Each row shows a
 * position badge, two reward icons with their amounts and the placement range the tier covers.
 * initData rebuilds the rows on every call, with no time limit. Rows draw with the ui sprite and
 * the layout areas of frame 5 of action 3. clear releases ui, so rows must not be drawn after it.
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

public class RankRewardList extends List {

	public MGC2MapManager mm;
	public Playerr ui;

	public int listType;

	public RankRewardList(MGC2MapManager mm, CollisionArea listArea, int listType) {
		super(listArea);
		this.mm = mm;
		this.listType = listType;
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Rank") + MGC2MapManager.getDeviceResStr(),
				true, true);
		uiArea = ui.getAction(3).getFrame(5).getCollisionAreas();
	}

	public void initData() {
		super.clear();
		ArrayList<RankListItem> list = new ArrayList<RankListItem>();
		ArrayList<RankRewardBean> data = null;
		// listType must be 1, 2 or 3. Any other value leaves data null when the loop below calls
		// data.size().
		if (listType == 1) {
			data = RankRose.datas;
		} else if (listType == 2) {
			data = RankRate.datas;
		} else if (listType == 3) {
			data = RankSocial.datas;
		}
		for (int i = 0; i < data.size(); i++) {
			RankListItem item = new RankListItem();
			item.id = i;
			item.bean = data.get(i);
			list.add(item);
		}
		setListItems(list, 89, 1, true);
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

		@Override
		public void drawItem(Graphics g, float centerX, float centerY) {
			super.drawItem(g, centerX, centerY);
			// phoneType 2 stretches the background over area 5; other devices stretch it over area
			// 0.
			if(MGC2Main.phoneType == 2){
			ui.getAction(1).getFrame(3).paintNinePatch(g, centerX+uiArea[5].centerX(), centerY+uiArea[5].centerY(), uiArea[5].width, uiArea[5].height);
            }else{
            	ui.getAction(1).getFrame(3).paintNinePatch(g, centerX+uiArea[0].centerX(), centerY+uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);
            }
			// The badge frame is indexed by row id, so action 6 needs a frame for every tier in
			// the table.
			ui.getAction(6).getFrame(id)
					.paintFrame(g, centerX + uiArea[1].centerX(),
							centerY + uiArea[1].centerY());
			// Each tier must carry at least two rewards, and only the first two are drawn. Their
			// icons start at the left edges of areas 3 and 4, and their amounts are centred in
			// those areas.
			mm.user.drawIcon(g, bean.Reward.get(0).type, bean.Reward.get(0).id,
					centerX + uiArea[3].x, centerY + uiArea[3].centerY(), 0.5f);
			mm.user.drawIcon(g, bean.Reward.get(1).type, bean.Reward.get(1).id,
					centerX + uiArea[4].x, centerY + uiArea[4].centerY(), 0.5f);
			mm.font.setSize(32);//统一修正字号
			mm.font.drawString(g, "+" + bean.Reward.get(0).finalSum, centerX
					+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3, 0);
			mm.font.drawString(g, "+" + bean.Reward.get(1).finalSum, centerX
					+ uiArea[4].centerX(), centerY + uiArea[4].centerY(), 3, 0);
			// The first five rows use a template filled with LowerLimit alone. Later rows fill {0}
			// with LowerLimit and {1} with UpperLimit, so a tier with limits 11 and 20 shows both
			// numbers.
			if (id < 5) {
				mm.font.drawString(
						g,
						Lan.rank[8][0].replace("{0}", ""
								+ bean.LowerLimit), centerX
						+ uiArea[2].centerX(), centerY + uiArea[2].centerY(),
						3, 0);
			} else {
				mm.font.drawString(
								g,
								Lan.rank[8][1].replace("{0}",
										"" + bean.LowerLimit).replace("{1}", ""
										+ bean.UpperLimit),
								centerX + uiArea[2].centerX(), centerY
										+ uiArea[2].centerY(), 3, 0);
			}
		}

		private float pressX, pressY;
		private boolean buttonPressed;

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
		}

		/**
		 * Release does nothing, so tapping a tier has no effect.
		 */
		public void pointerReleased(float x, float y, boolean actionPerformed) {
		}
	}

}
