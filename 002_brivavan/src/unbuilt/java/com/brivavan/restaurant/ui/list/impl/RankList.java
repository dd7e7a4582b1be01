/*
 * Shows a leaderboard of UserInfo entries as list rows, each with a placement badge, avatar, nick
 * name, rank number and the score that listType selects. The caller supplies rows through setData
 * and then calls initData. initData assigns tie-aware ranks, creates each row's Avatar and hands
 * the rows to the base List. Rows draw with the shared rank sprite in ui and the layout areas from
 * frame listType of action 3. clear releases that sprite, so rows must not be drawn afterwards.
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

	public MGC2MapManager mm;
	public Playerr ui;

	public int listType;
	public int rankType;
	public ArrayList<UserInfo> data;

	/**
	 * Zero until the first rebuild, so the first initData call always runs. setData does not reset
	 * it, so new data passed within the window is not shown until the window expires.
	 */
	public long lastInitDataTime = 0;

	public RankList(MGC2MapManager mm, CollisionArea listArea, int listType,
			int rankType) {
		super(listArea);
		this.mm = mm;
		this.listType = listType;
		this.rankType = rankType;
		ui = new Playerr(Sys.spriteRoot + MGC2MapManager.getLanResStr("UI_Rank") + MGC2MapManager.getDeviceResStr(),
				true, true);
		// Layout areas used by every row: 0 is the badge and rank number, 1 the avatar, 2 the
		// name, 3 the main score, 4 the second score and 5 the phoneType 2 background.
		uiArea = ui.getAction(3).getFrame(listType).getCollisionAreas();
	}

	public void setData(ArrayList<UserInfo> data) {
		this.data = data;
	}

	public void initData() {
		// rebuild the list at most once every five minutes
		if (System.currentTimeMillis() - lastInitDataTime < 300 * 1000)
			return;
		lastInitDataTime = System.currentTimeMillis();
		super.clear();
		ArrayList<RankListItem> list = new ArrayList<RankListItem>();
		// Ranks follow list order and jump to position i+1 only when the chosen score differs from
		// the previous row's. Scores 100, 90, 90, 80 yield ranks 1, 2, 2, 4. For a listType
		// outside 0 to 4 no branch matches, and every row keeps rank 1.
		int rank = 1;
		UserInfo before = null;
		for (int i = 0; i < data.size(); i++) {
			RankListItem item = new RankListItem();
			item.id = i;
			item.bean = data.get(i);
			item.avatar = Avatar.getAvatar(data.get(i).userId, 0,
					data.get(i).last_modify_avatar_time, 0, 2, true);
			// equal scores share the same rank
			if (listType == 1) {
				if (before != null && item.bean.flower_score != before.flower_score) {
					rank = i+1;
				}
			} else if (listType == 2) {
				if (before != null && item.bean.like_sum != before.like_sum) {
					rank = i+1;
				}
			} else if (listType == 3) {
				if (before != null && item.bean.social_score != before.social_score) {
					rank = i+1;
				}
			}else if (listType == 0) {
				if (before != null && item.bean.cafe_score != before.cafe_score) {
					rank = i+1;
				}
			}else if (listType == 4) {
				if (before != null && item.bean.masterExp != before.masterExp) {
					rank = i+1;
				}
			}
			item.rank = rank;
			// Kept so the next row compares its score against this one.
			before = item.bean;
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

	/**
	 * Frees only the avatar images; the rows and their Avatar objects stay in items.
	 */
	public void clearAvatar(){//内存廓清
		for(int i=0;i<items.size();i++){
			((RankListItem)items.get(i)).clearAvatar();
		}
	}
	
	class RankListItem extends ListItem {

		public Avatar avatar;
		public UserInfo bean;
		public int rank;

		@Override
		public void drawItem(Graphics g, float centerX, float centerY) {
			super.drawItem(g, centerX, centerY);
			// On phoneType 2, a nine-patch from the last frame of action 3 is stretched over area
			// 5 before the row frame is painted on top of it.
			if(MGC2Main.phoneType == 2){
				int n = ui.getAction(3).frames.length-1;
				ui.getAction(3).getFrame(n).paintNinePatch(g, centerX+uiArea[5].centerX(), centerY+uiArea[5].centerY(), uiArea[5].width, uiArea[5].height,400,36);
	        }
			ui.getAction(3).getFrame(listType).paintFrame(g, centerX, centerY);
			// The badge follows list position id, not rank. Ids 0 to 2 use frame 0, ids 3 to 9 use
			// frame 1 and the rest use frame 2, so a row's badge tracks its position even when its
			// rank is shared.
			if (id < 3) {
				ui.getAction(5).getFrame(0).paintFrame(g,
						centerX + uiArea[0].centerX(),
						centerY + uiArea[0].centerY());
			} else if (id < 10) {
				ui.getAction(5).getFrame(1).paintFrame(g,
						centerX + uiArea[0].centerX(),
						centerY + uiArea[0].centerY());
			} else {
				ui.getAction(5).getFrame(2).paintFrame(g,
						centerX + uiArea[0].centerX(),
						centerY + uiArea[0].centerY());
			}

			// Until the image is ready, a gender placeholder fills area 1: gender 0 takes frame 0
			// and any other value takes frame 1. While loadingAvatar reports true, an overlay
			// whose fourth argument comes from the main-loop counter is drawn over it, so the
			// overlay changes as the counter advances.
			if (avatar.getImage() != null) {
				g.drawImage(avatar.getImage(), centerX + uiArea[1].centerX(),
						centerY + uiArea[1].centerY(), uiArea[1].width,
						uiArea[1].height, 3);
			} else {
				if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2)
							.getFrame(bean.gender == 0 ? 0 : 1)
							.paintFrame(g, centerX + uiArea[1].centerX(),
									centerY + uiArea[1].centerY(),
									uiArea[1].width, uiArea[1].height);
					mm.bubble.getAction(3)
							.getFrame(0)
							.paintFrame(g, centerX + uiArea[1].centerX(),
									centerY + uiArea[1].centerY(),
									Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
				} else {
					mm.bubble.getAction(2)
							.getFrame(bean.gender == 0 ? 0 : 1)
							.paintFrame(g, centerX + uiArea[1].centerX(),
									centerY + uiArea[1].centerY(),
									uiArea[1].width, uiArea[1].height);
				}
			}
			ui.getAction(2).getFrame(7)
					.paintFrame(g, centerX + uiArea[1].centerX(),
							centerY + uiArea[1].centerY());
			mm.font.setSize(32);//统一修正字号
			if (Statics.DEBUG_ON) {
				mm.font.drawString(g, "" + bean.nick_name + " -        "
						+ bean.userId, centerX + uiArea[2].centerX(), centerY
						+ uiArea[2].centerY(), 3, 0);
			} else {
				mm.font.drawString(g, "" + bean.nick_name,
						centerX + uiArea[2].centerX(), centerY
								+ uiArea[2].centerY(), 3, 0);
			}

			// Places the rank number 12 units below the badge centre.
			int dy = 12;
			mm.font.drawBorderedStringWidth(g, "" + rank, centerX
					+ uiArea[0].centerX(), centerY + uiArea[0].centerY() + dy,
					3, 0xffffff, 0, 2);

			// Uses the same listType mapping as initData, so the score shown is the one the ranks
			// were computed from. Type 2 also shows dislike_sum in area 4.
			if (listType == 1) {
				mm.font.drawString(g, "" + bean.flower_score, centerX
						+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3);
			} else if (listType == 2) {
				mm.font.drawString(g, "" + bean.like_sum, centerX
						+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3);
				mm.font.drawString(g, "" + bean.dislike_sum, centerX
						+ uiArea[4].centerX(), centerY + uiArea[4].centerY(), 3);
			} else if (listType == 3) {
				mm.font.drawString(g, "" + bean.social_score, centerX
						+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3);
			}else if (listType == 0) {
				mm.font.drawString(g, "" + bean.cafe_score, centerX
						+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3);
			}else if (listType == 4) {
				mm.font.drawString(g, "" + bean.masterExp, centerX
						+ uiArea[3].centerX(), centerY + uiArea[3].centerY(), 3);
			}
		}

		public void clear() {
			super.clear();
			bean = null;
			if (avatar != null) {
				avatar.clear();
				avatar = null;
			}
		}
		public void clearAvatar(){
			if(avatar != null){
				avatar.recycleImage();
			}
		}
		
		private float pressX, pressY;
		private boolean buttonPressed;

		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The press sound plays on every press, including on the player's own row.
			SoundPlayer.play("btn_bubble2");
		}

		public void pointerReleased(float x, float y, boolean actionPerformed) {
			if (actionPerformed) {
				// Releasing on the current user's own row does nothing. Any other row marks an
				// action as triggered and starts a visit to that player.
				if(bean.userId == mm.user.getUserId())return;
				mm.setActionTriggered();
				mm.client.visit(bean.userId, 4, 0, x, y, new Callback());
			}
		}
	}

}
