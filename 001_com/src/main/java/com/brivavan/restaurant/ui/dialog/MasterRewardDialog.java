/*
 * Lists the master-level rewards in a scrolling list, one row per level, each with reward icons
 * and a claim button. initData must receive the MasterBean before painting, because every row
 * reads its masterRewardObtained array. A press on the list area sets listPressed, so later drags
 * and the release are forwarded to the list. The close button hides the dialog only when both the
 * press and the release land on it. Claiming calls the client with an empty callback.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MasterBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MasterLvDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MasterRewardDialog extends Notification{
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] area;
	private boolean closePressed;
	private boolean listPressed;
	/**
	 * These are raw rather than reformed areas from frame 2, and they give the row-local positions
	 * of the reward icons.
	 */
	public CollisionArea[] itemArea;
	public MasterRewardList list;
	private MasterBean masterBean;

	public MasterRewardDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(51).getFrame(1).getReformedCollisionAreas();
		itemArea = anim.getAction(51).getFrame(2).getCollisionAreas();
		// The list occupies area[4] of the dialog layout.
		list = new MasterRewardList(mm, area[4]);
		this.appear = bigPanel;
	}
	
	public void initData(MasterBean master) {
		this.masterBean = master;
		list.initData();
	}

	public void paint(Graphics g, float offsetX, float offsetY) {
		super.paint(g, offsetX, offsetY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.master[0][4],
					area[2].x + offsetX, area[2].centerY() + offsetY, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		list.paint(g, offsetX, offsetY);
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[3].contains(x, y)) {
			listPressed = true;
			list.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {
		if (listPressed) {
			list.pointerDragged(x, y);
		}
		return super.pointerDragged(x, y);
	}

	public boolean pointerReleased(float x, float y) {
		if (area[1].contains(x, y) && closePressed) {
			hide(true);
		}
		// The release is forwarded even when it lands outside the list, so the list can finish a
		// drag.
		if (listPressed) {
			list.pointerReleased(x, y);
		}

		closePressed = false;
		listPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * 师父等级奖励列表
	 */
	public class MasterRewardList extends List {
		public MGC2MapManager mm;
		/**
		 * This is the horizontal step between reward icons, and half of it (50) is the tap radius
		 * around each icon.
		 */
		public int itemWidth = 100;

		public MasterRewardList(MGC2MapManager mapMan, CollisionArea area) {
			super(area);
			mm = mapMan;
			// This is the row layout: [0] sets the row height, [1] the background, [2] the claim
			// button and [3] the label.
			uiArea = anim.getAction(51).getFrame(2).getCollisionAreas();
		}

		public void initData() {
			super.clear();
			ArrayList<ListItem> list = new ArrayList<>();
			// Starts at index 1, so level index 0 gets no row. With 10 definitions and
			// MAX_MASTER_LEVEL 8, rows cover i = 1..7, and row i is labelled i + 1.
			for (int i = 1; i < MasterLvDef.datas.size() && i < Statics.MAX_MASTER_LEVEL; i++) {
				MasterLvDef.MasterLvDefBean def = MasterLvDef.datas.get(i);
				MasterRewardItem item = new MasterRewardItem();
				item.id = i;
				item.def = def;
				item.content = Lan.master[3][8].replace("{0}", (i + 1) + "");
				list.add(item);
			}

			setListItems(list, uiArea[0].getHeight(), 1, true);
		}

		class MasterRewardItem extends ListItem {
			public MasterLvDef.MasterLvDefBean def;
			public String content;
			public boolean obtainPressed;
			private float pressX;
			private float pressY;

			public void clear() {
				super.clear();
			}

			public void drawItem(Graphics g, float offsetX, float offsetY) {
				super.drawItem(g, offsetX, offsetY);
				anim.getAction(1).getFrame(17).paintNinePatch(g, offsetX + uiArea[1].centerX(), offsetY + uiArea[1].centerY(), uiArea[1].width, uiArea[1].height);
				for (int i = 0; i < def.Reward.size(); i++) {
					RewardBean reward = def.Reward.get(i);
					// The icon for reward i sits 90 + 100*i to the right of itemArea[1].x, so the
					// third reward is at +290.
					float x = itemArea[1].x + offsetX + 90 + itemWidth * i;
					float y = offsetY + itemArea[1].centerY() - 10;
					int id = reward.id;
					if (reward.type==36) {
						// These are decimal digits of finalSum; for 1234 the thousands digit d is
						// 1, which sets staffIconSpecial before drawing.
						id = (reward.finalSum % 10);
						int dressId = reward.finalSum/10 % 10;
						int dressId2 = reward.finalSum/100 % 10;
						int d = reward.finalSum/1000 % 10;
						mm.user.staffIconSpecial = d==1;
						mm.user.drawIcon(g, reward.type, reward.id , x, y, 0.5f);
						
					} else if (reward.type == 45) {
						// 抽卡
						if (reward.getGashaponStaff() != null) {
							// 是员工
							id = reward.finalSum;
							id = (reward.finalSum / 1000) % 10;
							mm.user.staffIconSpecial = reward.getGashaponStaff().isSpecialAvatar();
							mm.user.drawIcon(g, 36, reward.getGashaponStaff().getId(), x, y, 0.5f);
							int s = reward.getGashaponStaff().getStar();
							mm.dialog.getAction(1).getFrame(69+s).paintFrame(g, x, y + 35, 0, true, 0.65f, 0.65f);
						} else {
							// 不是员工，有可能是金钱
							mm.user.drawIcon(g, reward.type, reward.id , x, y, 0.5f);
						}
					} else {
						mm.user.drawIcon(g, reward.type, reward.id , x, y, 0.5f);
					}
					mm.activityFont.drawString(g, "x" + reward.getItemSum(), x, y + 40, 3);
				}

				mm.font.setSize(24);
				mm.font.drawString(g, content, uiArea[3].centerX() + offsetX, offsetY + uiArea[3].centerY(), 3, 0x444444);
				// The button is claimable when the reward is unclaimed and the player's master
				// level is at least def.id. Otherwise it is greyed, with one label when the level
				// is too low and another when the reward is already claimed.
				if (!masterBean.masterRewardObtained[def.id]
						&& mm.user.gameData.getMasterLevel() >= def.id) {

					mm.button.getAction(48).getFrame(obtainPressed ? 1 : 0).paintFrame(g, uiArea[2].centerX() + offsetX, offsetY + uiArea[2].centerY());
					mm.font.setSize(28);
					mm.font.drawBorderedStringWidth(g, Lan.master[0][5], uiArea[2].centerX() + offsetX, offsetY + uiArea[2].centerY() + (obtainPressed ? -2 : -8), 3, 0x935400,
							0xffffff, 2);
				} else {
					mm.button.getAction(100).getFrame(obtainPressed ? 1 : 0).paintFrame(g, uiArea[2].centerX() + offsetX, offsetY + uiArea[2].centerY());
					mm.font.setSize(28);
					if (mm.user.gameData.getMasterLevel() < def.id) {
						mm.font.drawBorderedStringWidth(g, Lan.master[0][12], uiArea[2].centerX() + offsetX, offsetY + uiArea[2].centerY() + (obtainPressed ? -2 : -8), 3, 0x656565,
								0xffffff, 2);
					} else {
						mm.font.drawBorderedStringWidth(g, Lan.master[0][6], uiArea[2].centerX() + offsetX, offsetY + uiArea[2].centerY() + (obtainPressed ? -2 : -8), 3, 0x656565,
								0xffffff, 2);
					}
				}
			}

			public void pointerPressed(float x, float y) {
				pressX = x;
				pressY = y;
				// Screen coordinates are made row-local by subtracting the row centre before
				// hit-testing.
				if (uiArea[2].contains(x - centerX, y - centerY)) {
					obtainPressed = true;
					SoundPlayer.play("btn_bubble2");
				}
				for (int i = 0; i < def.Reward.size(); i++) {
					float px = itemArea[1].x + 90 + itemWidth * i;
					float py = itemArea[1].centerY() - 10;
					double dis = Tool.getDistance(px, py, x - centerX, y
							- centerY);
					// Only the first icon within 50 units of the tap opens a tip, placed at the
					// screen point. Special-avatar staff rewards show the staff name and
					// description instead.
					if (dis < itemWidth / 2) {
						RewardBean bean = def.Reward.get(i);
						if (bean.type == 36 && bean.isSpecialAvatar()) {
							StaffDef.StaffDefBean staff = StaffDef.datas.get(bean.id);
							mm.tip.setData(staff.SpName[Lan.TYPE], staff.简介[Lan.TYPE]).setPosition(x, y);
						} else {
							mm.tip.setData(bean.type, bean.id, bean.getSum()).setPosition(x, y);
						}
						break;
					}
				}
			}

			public void pointerReleased(float x, float y, boolean pressed) {
				// pressed is the list's own press state, and obtainPressed requires that the press
				// also began on the button.
				if (pressed && uiArea[2].contains(x - centerX, y - centerY)
						&& obtainPressed) {
					// A level below def.id shows a toast, and an already claimed reward does
					// nothing. obtainPressed is cleared on every release.
					if (mm.user.gameData.getMasterLevel() < def.id) {
						ToastMessage.showToast(Lan.master[3][9]);
					} else if (!masterBean.masterRewardObtained[def.id]) {
						mm.client.obtainMasterLevelReward(def.id, new Callback() {
							
							public void callback(int id) {

							}
						});
					}
				}
				obtainPressed = false;
			}
		}

	}
}
