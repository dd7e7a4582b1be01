/*
 * Builds and draws a scrollable list of master achievements, each row showing progress, the first
 * reward and a claim button. setData stores a MasterBean and calls initData, which reorders the
 * achievement list held in mm.user's game data in place, filters it, and wraps each visible entry
 * in a MissionItem. Rows are laid out from the collision areas of one dialog frame (uiArea), whose
 * first area also gives the row height. Releasing a completed row's button asks mm.client to claim
 * the reward, and its callback rebuilds the list. clear releases and nulls both sprite players.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.AchievementBean;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterTaskDef.MasterTaskDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef.StaffDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MasterMissionList extends List {
	public MGC2MapManager mm;

	public MasterBean masterBean;

	public Playerr ui;
	public Playerr icon;

	public MasterMissionList(MGC2MapManager mapmm, CollisionArea listArea) {
		super(listArea);
		this.mm = mapmm;

		ui = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);

		// uiArea must be set before initData, because row height and every drawing and hit test
		// index into it: 0 row background, 1 icon, 2 description, 3 progress bar, 4 reward icon, 5
		// reward count, 6 claim button.
		uiArea = ui.getAction(51).getFrame(7).getCollisionAreas();
	}

	public void setData(MasterBean bean) {
		this.masterBean = bean;
		initData();
	}

	@Override
	public void initData() {
		super.clear();
		// Role is read from the bean given to setData, while the achievements come from the user's
		// own master bean.
		boolean isMaster = masterBean.isMaster();

		ArrayList<ListItem> items = new ArrayList<ListItem>();

		ArrayList<AchievementBean> list = mm.user.gameData.masterBean.masterAchievements;
		boolean sortList = true;
		if (sortList) {
			// move achievements with progress to the front, then order by progress; claimed ones go last
			for (int i = 0; i < list.size(); i++) {
				AchievementBean q = list.get(i);
				float p = q.value;
				if (q.status == 2) {
					p = 0;
				}
				// remove(i) followed by add(0, q) leaves every element after i at its old index,
				// so the loop's next step still reaches the next unvisited entry.
				if (p > 0) {
					list.remove(i);
					list.add(0, q);
				}
			}
			// Exchange sort by completion ratio, highest first, with claimed entries scored -1 so
			// they sink to the end; for example 5/5 (1.0) moves ahead of 3/10 (0.3).
			for (int i = 0; i < list.size(); i++) {
				for (int j = i + 1; j < list.size(); j++) {
					AchievementBean q1 = list.get(i);
					AchievementBean q2 = list.get(j);
					MasterTaskDefBean def1 = MasterTaskDef.datas.get(q1.id);
					MasterTaskDefBean def2 = MasterTaskDef.datas.get(q2.id);
					float p1 = (q1.value + 0.0f) / (def1.Value + 0.0f);
					if (q1.status == 2)
						p1 = -1;
					float p2 = (q2.value + 0.0f) / (def2.Value + 0.0f);
					if (q2.status == 2)
						p2 = -1;
					if (p1 < p2) {
						list.set(i, q2);
						list.set(j, q1);
					}
				}
			}
		}

		for (int i = 0; i < list.size(); i++) {
			AchievementBean aBean = list.get(i);
			MasterTaskDefBean def = MasterTaskDef.datas.get(aBean.id);

			boolean show = true;

			// A mission with a prerequisite stays hidden until that prerequisite has been claimed
			// (status 2).
			if (def.UnlockID != -1) {
				AchievementBean pre = mm.user.gameData.masterBean.getMasterAchievement(def.UnlockID);
				if (pre.status != 2) {
					show = false;
				}
			}

			// Masters see Type 2 missions plus others whose status is not 0; non-masters see the
			// reverse.
			if (isMaster && def.Type != 2) {
				if (aBean.status == 0) {
					show = false;
				}
			}

			if (!isMaster && def.Type == 2) {
				if (aBean.status == 0) {
					show = false;
				}
			}

			if (show) {
				MissionItem item = new MissionItem();
				// id is the position in the sorted list, not the achievement id.
				item.id = i;
				item.def = def;
				item.bean = aBean;

				items.add(item);
			}
		}

		setListItems(items, uiArea[0].getHeight(), 1, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (ui != null) {
			ui.clear();
			ui = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	class MissionItem extends ListItem {
		public AchievementBean bean;
		public MasterTaskDefBean def;

		private float pressX, pressY;
		private boolean finishPressed;
		private boolean obtainPressed;

		@Override
		public void drawItem(Graphics g, float x, float y) {
			super.drawItem(g, x, y);
			ui.getAction(1).getFrame(17).paintNinePatch(g, uiArea[0].centerX() + x, uiArea[0].centerY() + y,
					uiArea[0].width, uiArea[0].height);
			icon.getAction(0).getFrame(def.Icon).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, 0.9f);

			int v = bean.value;

			// Three states: claimed shows a stamp, complete but unclaimed shows a green-labelled
			// button, and incomplete shows a grey one.
			if (v >= def.Value) {

				if (bean.status == 2) {
					mm.lanRes.getAction(17).getFrame(18).paintFrame(g, uiArea[6].centerX() + x,
							uiArea[6].centerY() + y, 0.7f);
				} else {
					mm.button.getAction(93).getFrame(obtainPressed ? 1 : 0).paintFrame(g, uiArea[6].centerX() + x,
							uiArea[6].centerY() + y);
					mm.font.setSize(28);
					// The label sits 6 pixels lower while pressed so it follows the pressed button
					// frame.
					mm.font.drawBorderedStringWidth(g, Lan.master[0][11], uiArea[6].centerX() + x,
							uiArea[6].centerY() + y + (obtainPressed ? -4 : -10), 3, 0x138200, 0xFFFFFF, 2);

				}
			} else {
				mm.button.getAction(95).getFrame(obtainPressed ? 1 : 0).paintFrame(g, uiArea[6].centerX() + x,
						uiArea[6].centerY() + y);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.master[0][11], uiArea[6].centerX() + x,
						uiArea[6].centerY() + y + (obtainPressed ? -4 : -10), 3, 0x656565, 0xFFFFFF, 2);

			}

			ui.getAction(1).getFrame(156).paintNinePatch(g, uiArea[3].centerXInt() + x, uiArea[3].centerYInt() + y,
					uiArea[3].width, uiArea[3].height);
			// The ratio is not capped, so the bar fill receives values above 1 when progress
			// exceeds the target.
			float per = v / (0.0f + def.Value);
			TextureRegion tr = ui.getAction(49).getFrame(18).modules[0].getTextureRegion();

			g.drawRegionPercent(tr, x + uiArea[3].centerX(), y + uiArea[3].centerYInt(), 3, per);

			mm.font.setSize(24);
			// Only the text is capped, so progress 12 against a target of 10 reads "10/10".
			v = v >= def.Value ? def.Value : v;
			String textValue = v + "/" + def.Value;
			float w = mm.whiteFont.getWidth(textValue);
			// Text wider than the bar is scaled to fit: 125 pixels in a 100-pixel bar draws at
			// 0.8.
			boolean shrink = w > uiArea[3].width;
			mm.whiteFont.drawString(g, textValue, x + uiArea[3].centerX(), y + uiArea[3].centerY(), 3,
					shrink ? uiArea[3].width / (w + 0.0f) : 1f);

			// Only the first reward is drawn, even when the definition lists more.
			mm.user.drawIcon(g, def.Reward.get(0).type, def.Reward.get(0).id, x + uiArea[4].centerX(),
					y + uiArea[4].centerY(), 0.55f);

			mm.activityFont.drawString(g, "x" + def.Reward.get(0).getSum(), x + uiArea[5].centerX(),
					y + uiArea[5].centerY(), 3);

			mm.font.setSize(28);
			if (Statics.DEBUG_ON) {
				mm.font.drawString(g, def.ID + "  " + def.Desc[Lan.TYPE], x + uiArea[2].x, y + uiArea[2].centerY(),
						Graphics.VCENTER | Graphics.LEFT, 0x383838);
			} else {
				mm.font.drawString(g, def.Desc[Lan.TYPE], x + uiArea[2].x, y + uiArea[2].centerY(), Graphics.VCENTER
						| Graphics.LEFT, 0x383838);
			}

		}

		@Override
		public void pointerPressed(float xRel, float yRel) {
			pressX = xRel;
			pressY = yRel;

			// Touch points are converted to row-local coordinates; the flags record where the
			// press began so release can require the same area.
			if (uiArea[4].contains(xRel - centerX, yRel - centerY)) {
				finishPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[6].contains(xRel - centerX, yRel - centerY)) {
				obtainPressed = true;
				SoundPlayer.play("btn_bubble2");
			}

			// The distance test does not depend on i, so a touch within half the width of area 4
			// from its center shows the first reward's tip and breaks.
			for (int i = 0; i < def.Reward.size(); i++) {
				if (Tool.getDistance(uiArea[4].centerX(), uiArea[4].centerY(), xRel - centerX, yRel - centerY) < uiArea[4]
						.halfWidth()) {
					RewardBean rb = def.Reward.get(i);

					// Type 36 special-avatar rewards show the staff member's name and description
					// rather than the generic reward tip.
					if (rb.type == 36 && rb.isSpecialAvatar()) {
						StaffDefBean sBean = StaffDef.datas.get(rb.id);
						mm.tip.setData(sBean.SpName[Lan.TYPE], sBean.简介[Lan.TYPE]).setPosition(xRel, yRel);
					} else {
						mm.tip.setData(rb.type, rb.id, rb.getSum()).setPosition(xRel, yRel);
					}
					break;
				}
			}
		}

		@Override
		public void pointerReleased(float xRel, float yRel, boolean triggered) {
			if (triggered) {
				if (uiArea[4].contains(xRel - centerX, yRel - centerY) && finishPressed) {
					mm.setActionTriggered();
				} else if (uiArea[6].contains(xRel - centerX, yRel - centerY) && obtainPressed) {
					mm.setActionTriggered();
					int v = bean.value;
					// The claim request is sent only for complete, unclaimed missions; the
					// callback ignores the result code and rebuilds the rows before refreshing the
					// user's status.
					if (v >= def.Value && bean.status != 2) {
						mm.client.checkMasterAchievementReward(bean.id, new Callback() {
							@Override
							public void callback(int code) {
								initData();
								mm.user.refreshMasterAchievementStatus();
							}
						});
					}
				}
			}

			// Both flags clear on every release, triggered or not, so a later press must start
			// again inside an area.
			finishPressed = false;
			obtainPressed = false;
		}

	}

}
