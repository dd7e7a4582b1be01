/*
 * Lists the child missions of one main mission as rows showing an icon, a progress count, a
 * description, and either a completed mark or help and paid-finish buttons. setMission stores the
 * main MissionDefBean and the player's MissionBean (null when the mission has not started) and
 * rebuilds the rows through initData. Each row reads its count from childMissionValue at its
 * subMissionId. A release on the finish button calls mm.client.finishMissionImmediately. A release
 * on help shows a toast, offers a way back while visiting others, or jumps to a target or guide
 * and hides the mission dialog.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.dialog.ToastMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class MissionList extends List {
	public MissionDef.MissionDefBean mainDef;
	public MissionBean mission;

	public MGC2MapManager mm;

	public Playerr ui;
	public Playerr icon;

	class MissionItem extends ListItem {
		public MissionChildDef.MissionChildDefBean def;
		public MissionBean bean;
		/**
		 * Position of this child in mainDef.ChildMissionID, and the index into the bean's
		 * childMissionValue.
		 */
		public int subMissionId;

		private float pressX;
		private float pressY;

		private boolean finishPressed;
		private boolean helpPressed;

		@Override
		public void drawItem(Graphics g, float ox, float oy) {
			super.drawItem(g, ox, oy);
			ui.getAction(1).getFrame(2).paintNinePatch(g, ox + uiArea[0].centerX(), oy + uiArea[0].centerY(), uiArea[0].width, uiArea[0].height);

			icon.getAction(0).getFrame(def.Icon).paintFrame(g, ox + uiArea[1].centerX(), oy + uiArea[1].centerY());

			ui.getAction(2).getFrame(0).paintFrame(g, ox + uiArea[3].centerX(), oy + uiArea[3].centerY());
			// Counts as 0 when the mission has not started; reaching def.Value swaps both buttons
			// for the completed mark.
			int value = bean == null ? 0 : bean.childMissionValue.get(subMissionId);
			if (value >= def.Value) {
				mm.lanRes.getAction(17).getFrame(18).paintFrame(g, ox + uiArea[5].centerX(), oy + uiArea[5].centerY());
			} else {
				mm.button.getAction(75).getFrame(helpPressed ? 1 : 0).paintFrame(g, ox + uiArea[5].centerX(), oy + uiArea[5].centerY());
				// The finish button appears only for priced children; the price text rises 6
				// pixels unless pressed, so it follows the button frame.
				if (def.Price > 0) {
					mm.button.getAction(76).getFrame(finishPressed ? 1 : 0).paintFrame(g, ox + uiArea[4].centerX(), oy + uiArea[4].centerY());
					mm.font.setSize(24);
					mm.font.drawString(g, "" + def.Price, ox + uiArea[4].centerX() + 10, oy + uiArea[4].centerY() + (finishPressed ? 0 : -6), 3, 0x444444);
				}
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.mission[1][0], ox + uiArea[5].centerX() + 20, oy + uiArea[5].centerY() + (helpPressed ? -4 : -10), 3, 0x138200, 0xFFFFFF, 2);
			}

			mm.font.setSize(24);
			// The shown count is capped at the target, so 12 of 10 reads "10/10".
			String progress = (value >= def.Value ? def.Value : value) + "/" + def.Value;
			// Text wider than the box is scaled down, e.g. 120 pixels in a 60-pixel box gets scale
			// 0.5.
			if (mm.font.getWidth(progress) > uiArea[3].width) {
				mm.font.setScale(uiArea[3].width / mm.font.getWidth(progress));
			}
			mm.font.drawString(g, progress, ox + uiArea[3].centerX(), oy + uiArea[3].centerY(), 3, 0xFFFFFF);
			mm.font.setSize(28);
			// The description has the width of uiArea[2] when a price button is present, otherwise
			// uiArea[6] if the frame defines it, otherwise 0.
			float totalW = def.Price > 0 ? uiArea[2].width : (uiArea.length > 6 ? uiArea[6].width : 0);
			if (mm.font.getWidth(def.Desc[Lan.TYPE]) > totalW) {
				mm.font.setScale(totalW / mm.font.getWidth(def.Desc[Lan.TYPE]));
			}
			mm.font.drawString(g, def.Desc[Lan.TYPE], ox + uiArea[2].x, oy + uiArea[2].centerY(), 6, 0x383838);
		}

		@Override
		public void pointerPressed(float x, float y) {
			pressX = x;
			pressY = y;
			// The finish area is tested first, so only one of the two press flags is set by a
			// single touch.
			if (uiArea[4].contains(x - centerX, y - centerY)) {
				finishPressed = true;
				SoundPlayer.play("btn_bubble2");
			} else if (uiArea[5].contains(x - centerX, y - centerY)) {
				helpPressed = true;
				SoundPlayer.play("btn_bubble2");
			}
		}

		@Override
		public void pointerReleased(float x, float y, boolean action) {
			if (action) {
				// An action fires only when both the press and the release land on the same
				// button; both flags are reset afterwards.
				if (uiArea[4].contains(x - centerX, y - centerY) && finishPressed) {
					mm.setActionTriggered();
					// With no started mission, or a child without a price, nothing is sent.
					if (mission != null) {
						if (def.Price > 0) {
							mm.client.finishMissionImmediately(mission.id, def.Id);
						}
					}
				} else if (uiArea[5].contains(x - centerX, y - centerY) && helpPressed) {
					mm.setActionTriggered();
					if (bean == null) {
						ToastMessage.showToast(Lan.mission[2][2]);
					} else if (bean.childMissionValue.get(subMissionId) < def.Value) {
						if (mm.visitOthers) {
							TextMessage.showTextDialog(new Callback() {
								@Override
								public void callback(int buttonId) {
									// Only button id 10 calls comeBack; any other choice just
									// closes the dialog.
									if (buttonId == 10) {
										mm.client.comeBack();
									}
								}
							}, Lan.common[63][0], Lan.common[63][1], Lan.common[63][2]);
						} else {
							// The literal text "null" in Tips marks a child with no guide, so the
							// player jumps to TargetState instead.
							if (def.Tips.equals("null")) {
								mm.jump(def.TargetState, true);
							} else {
								mm.missionManager.startMission(def.Tips);
							}
							mm.missionDialog.hide(false);
						}
					}
				}

			}
			finishPressed = false;
			helpPressed = false;
		}

	}

	public MissionList(MGC2MapManager mm, CollisionArea container) {
		super(container);
		this.mm = mm;
		ui = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
		// Frame 3's areas lay out each row; the height of uiArea[0] is the row pitch used in
		// initData.
		uiArea = ui.getAction(0).getFrame(3).getCollisionAreas();
	}

	public void setMission(MissionDef.MissionDefBean mainDef, MissionBean bean) {
		this.mainDef = mainDef;
		this.mission = bean;
		initData();
	}

	public void initData() {
		// Without a main definition the current rows are left unchanged.
		if (mainDef != null) {
			super.clear();
			ArrayList<ListItem> childMissionItems = new ArrayList<ListItem>();

			for (int i = 0; i < mainDef.ChildMissionID.size(); i++) {
				MissionChildDef.MissionChildDefBean childDef = MissionChildDef.datas.get(mainDef.ChildMissionID.get(i));

				MissionItem item = new MissionItem();
				item.def = childDef;
				item.subMissionId = i;
				item.bean = mission;
				childMissionItems.add(item);
			}

			setListItems(childMissionItems, uiArea[0].getHeight(), 1, true);
		}
	}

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

}
