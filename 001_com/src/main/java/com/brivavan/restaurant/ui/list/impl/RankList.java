/*
 * Shows a leaderboard with one row per UserInfo given to setData, and listType chooses which score
 * is ranked and drawn (0 cafe, 1 flower, 2 like with dislikes alongside, 3 social, 4 master
 * experience). setData must come before initData, which rebuilds the rows, assigns ranks in which
 * tied scores share a place and requests each user's avatar. Each row draws a medal chosen by
 * position, the avatar or a gender placeholder, the nick name, the rank and the score. Tapping any
 * row except the current user's own visits that user. clearAvatar frees avatar images while
 * keeping the rows.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class RankList extends List {

	public Playerr ui;
	public MGC2MapManager mm;
	public ArrayList<UserInfo> data;
	public int listType;
	public int rankType;
	
	public RankList(MGC2MapManager menu, CollisionArea uiArea, int listType, int rankType) {
		super(uiArea);
		mm = menu;
		this.listType = listType;
		this.rankType = rankType;
		// The sprite path adds the language and device suffixes to the base name.
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Rank") + MGC2MapManager.getDeviceResStr(), true, true);
		// listType also picks the row background frame that drawItem paints.
		this.uiArea = ui.getAction(3).getFrame(listType).getCollisionAreas();
	}

	public void setData(ArrayList<UserInfo> data) {
		this.data = data;
	}
	
	/**
	 * Zero lets the first initData always build. Data passed to setData within five minutes of a
	 * build is not shown until the window passes.
	 */
	public long lastInitDataTime = 0;
	
	public void initData() {
		// rebuild at most once every five minutes
		if ((System.currentTimeMillis()- lastInitDataTime) < 5*60*1000) {
			return;
		}
		// The timestamp is taken before building, so the window counts from the start of this
		// rebuild.
		lastInitDataTime = System.currentTimeMillis();
		super.clear();

		ArrayList<ListItem> lstItems = new ArrayList<ListItem>();
		UserInfo pre = null;
		// The rank jumps to i+1 only when the score differs from the previous user's. Scores 90,
		// 80, 80 and 70 give ranks 1, 2, 2 and 4. For a listType outside 0 to 4, every row keeps
		// rank 1.
		int ranking = 1;
		for (int i = 0; i < data.size(); i++) {
			RankListItem item = new RankListItem();
			item.id = i;
			item.bean = data.get(i);
			item.avatar = Avatar.getAvatar(item.bean.userId, 0, data.get(i).last_modify_avatar_time, 0, 2, true);
			// equal scores share the same rank
			if (listType == 1) {
				if (pre != null && item.bean.flower_score != pre.flower_score) ranking = i+1;
			}
			else if(listType == 2) {
				if (pre != null && item.bean.like_sum != pre.like_sum) ranking = i+1;
			}
			else if (listType == 3) {
				if (pre != null && item.bean.social_score != pre.social_score) ranking = i+1;
			}
			else if (listType == 0) {
				if (pre != null && item.bean.cafe_score != pre.cafe_score) ranking = i+1;
			}else if (listType == 4) {
				if (pre != null && item.bean.masterExp!= pre.masterExp) ranking = i+1;
			}
			item.rank = ranking;
			pre = item.bean;
			lstItems.add(item);
		}
		// Rows here use a fixed height of 89 rather than the layout height.
		setListItems(lstItems, 89, 1, true);
	}

	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
	}

	/**
	 * Unlike clear, this keeps the rows and their Avatar objects and only recycles the images.
	 */
	public void clearAvatar() {
		for (int i = 0; i < items.size(); i++) {
			RankListItem item = (RankListItem) items.get(i);
			item.clearAvatar();
		}
	}

	class RankListItem extends ListItem {
		public int rank;
		public UserInfo bean;
		public Avatar avatar;
		private boolean buttonPressed;
		private float pressX;
		private float pressY;

		public RankListItem() {
			super();
		}

		/**
		 * Clearing a row releases its avatar completely, not just the image.
		 */
		public void clear() {
			super.clear();
			bean = null;
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
		}

		public void clearAvatar() {
			if (avatar != null) {
				avatar.recycleImage();
			}
		}

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The sound plays on any press in the row, because the whole row is the target.
			SoundPlayer.play("btn_bubble2");
		}

		public void pointerReleased(float x, float y, boolean clicked) {
			if (clicked) {
				// Tapping the current user's own row does nothing and does not mark an action as
				// triggered.
				if (bean.userId == mm.user.getUserId()) return;
				mm.setActionTriggered();
				mm.client.visit(bean.userId, 4, 0, x, y, new Callback());
			}
		}

		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			
			int size = ui.getAction(3).frames.length;
			// Phone type 2 adds a nine-patch backdrop taken from the last frame of action 3.
			if (MGC2Main.phoneType == 2) {
				ui.getAction(3).getFrame(size-1).paintNinePatch(g, x + uiArea[5].centerX(), y + uiArea[5].centerY(), uiArea[5].width, uiArea[5].height,400,36);
			}
			
			ui.getAction(3).getFrame(listType).paintFrame(g, x, y);
			// The medal depends on list position, not on rank. Ids 0 to 2 use frame 0, ids 3 to 9
			// use frame 1 and the rest use frame 2, so tied users can get different medals.
			if (id < 3) {
				ui.getAction(5).getFrame(0).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY());
			} else if (id < 10) {
				ui.getAction(5).getFrame(1).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY());
			} else {
				ui.getAction(5).getFrame(2).paintFrame(g, x + uiArea[0].centerX(), y + uiArea[0].centerY());
			}

			// There are three cases: a loaded image is scaled into area 1, a load in progress
			// shows the gender placeholder with a spinner whose angle follows the main loop
			// counter, and otherwise only the placeholder is drawn.
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), x + uiArea[1].centerX(), y
						+ uiArea[1].centerY(), uiArea[1].width, uiArea[1].height, Graphics.HCENTER | Graphics.VCENTER);
			}else if (avatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(bean.gender == 0 ? 0 : 1).paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY(),uiArea[1].width, uiArea[1].height);
				
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY(),45 * (Global.MAIN_LOOP_N / 15),true,1f,1f);
			}else {
				mm.bubble.getAction(2).getFrame(bean.gender == 0 ? 0 : 1).paintFrame(g, x + uiArea[1].centerX(), y
						+ uiArea[1].centerY(),uiArea[1].width, uiArea[1].height);
			}
			
			
			// Painted after the avatar so that it sits on top of it.
			ui.getAction(2).getFrame(7).paintFrame(g, x + uiArea[1].centerX(), y
					+ uiArea[1].centerY());
			
			mm.font.setSize(32);
			
			// Debug builds append the user id after the nick name.
			if (Statics.DEBUG_ON) {
				mm.font.drawString(g, bean.nick_name + " -        " + bean.userId, x + uiArea[2].centerX(), y + uiArea[2].centerY(), 3, 0);
			} else {
				mm.font.drawString(g, bean.nick_name + "", x + uiArea[2].centerX(), y + uiArea[2].centerY(), 3, 0);
			}
			
			// The rank number is drawn 12 units below the medal center.
			mm.font.drawBorderedStringWidth(g, rank + "", x + uiArea[0].centerX(), y + uiArea[0].centerY()+12, 3, 0xffffff,0,2);
			// The shown score must match the field initData ranked by for the same listType. Type
			// 2 also shows dislikes in area 4.
			if (listType == 1) {
				mm.font.drawString(g, bean.flower_score + "", x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), 3);
			} else if (listType == 2) {
				mm.font.drawString(g, bean.like_sum + "", x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), 3);

				mm.font.drawString(g, bean.dislike_sum + "", x + uiArea[4].centerX(),
						y + uiArea[4].centerY(), 3);
			} else if (listType == 3) {
				mm.font.drawString(g, bean.social_score + "", x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), 3);
			} else if (listType == 0) {
				mm.font.drawString(g, bean.cafe_score + "", x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), 3);
			}else if (listType == 4) {
				mm.font.drawString(g, bean.masterExp + "", x + uiArea[3].centerX(), y
						+ uiArea[3].centerY(), 3);
			}
		}

	}

}
