/*
 * Shows a mission panel built from two lists and a reward button, all placed by the collision
 * areas of one sprite frame. Touch events are routed by area. A press records which control
 * started the gesture, drags go to the list that was pressed, and a release passes the event to
 * the lists before running button actions. Every flag is cleared at the end of each release.
 * missionIconList2.selectedMission chooses the mission whose name and rewards are drawn, while
 * missionList.mission, set through setMission, is what couldGetReward checks. The reward button
 * asks the client and, on result 0, reloads all lists.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MissionBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionChildDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.MissionDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.MissionIconList2;
import com.brivavan.restaurant.ui.list.impl.MissionList;

public class MissionDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr anim;
	public CollisionArea[] listArea;
	public CollisionArea[] iconListArea;

	private boolean closePressed;
	private boolean upBtnPressed;
	private boolean downBtnPressed;
	private boolean listPressed;
	private boolean iconListPressed;
	private boolean rewardPressed;

	public MissionList missionList;
	public MissionIconList2 missionIconList2;

	public MissionDialog(MGC2MapManager mm) {
		this.mm = mm;
		// The sprite name gets a device-specific suffix from MGC2MapManager.
		anim = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		listArea = anim.getAction(0).getFrame(2).getReformedCollisionAreas();
		iconListArea = anim.getAction(0).getFrame(0).getReformedCollisionAreas();

		// The detail list is bound to area 11 and the icon list to area 6. Presses reach the
		// detail list through area 7.
		missionList = new MissionList(mm, listArea[11]);

		missionIconList2 = new MissionIconList2(mm, listArea[6]);

		appear = bigPanel;
	}

	/**
	 * Only the icon list is reloaded here; the detail list changes through setMission.
	 */
	public void initData() {
		missionIconList2.initData();
	}

	public void setMission(MissionDef.MissionDefBean bean, MissionBean userMission) {
		missionList.setMission(bean, userMission);
	}

	@Override
	public void paint(Graphics g, float realx, float realy) {
		super.paint(g, realx, realy);

		anim.getAction(1).getFrame(0).paintNinePatch(g, listArea[0]);
		anim.getAction(1).getFrame(1).paintNinePatch(g, listArea[7]);
		anim.getAction(0).getFrame(2).paint(g);
		anim.getAction(2).getFrame(3).paintFrame(g, listArea[3], upBtnPressed ? 0.9f : 1f);
		anim.getAction(2).getFrame(4).paintFrame(g, listArea[4], downBtnPressed ? 0.9f : 1f);
		anim.getAction(2).getFrame(1).paintFrame(g, listArea[1], closePressed ? 0.9f : 1.0f);

		mm.lanRes.getAction(23).getFrame(0).paintFrame(g, listArea[12]);

		// A value of -1 means no mission is selected; any other value is a key into
		// MissionDef.datas.
		if (missionIconList2.selectedMission != -1) {
			MissionDef.MissionDefBean bean = MissionDef.datas.get(missionIconList2.selectedMission);
			mm.font.setSize(38);
			mm.font.drawString(g, bean.Name[Lan.TYPE], listArea[2].centerX(), listArea[2].centerY(),
					3, 0x383838);
		}

		missionIconList2.paint(g, realx, realy);
		missionList.paint(g, realx, realy);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.mission[0][2], listArea[9].centerX(), listArea[9].centerY(),
				3, 0xcc5302, 0xffffff, 2);

		if (missionIconList2.selectedMission != -1) {
			MissionDef.MissionDefBean bean = MissionDef.datas.get(missionIconList2.selectedMission);
			// Rewards sit 200 px apart, starting 50 px into area 10, with the count 35 px right of
			// the icon. For i = 1, the icon is at x + 250 and the count at x + 285.
			for (int i = 0; i < bean.Reward.size(); i++) {
				RewardBean r = bean.Reward.get(i);
				mm.user.drawIcon(g, r.type, r.id, listArea[10].x + 50 + i * 200, listArea[10].centerY(), 0.5f);
				mm.activityFont.drawString(g, "x" + r.finalSum, listArea[10].x + 85 + i * 200, listArea[10].centerY(),
						6);
			}
		}

		// couldGetReward runs every frame, so the button style and label color follow progress
		// without any extra call.
		if (couldGetReward()) {
			mm.button.getAction(74).getFrame(rewardPressed ? 1 : 0).paintFrame(g, listArea[8]);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.mission[0][0], listArea[8].centerX() + 25,
					listArea[8].centerY() - 15 + (rewardPressed ? -3 : -10), 3, 0x138200,
					0xFFFFFF, 2);
			mm.font.drawBorderedStringWidth(g, Lan.mission[0][1], listArea[8].centerX() + 25,
					listArea[8].centerY() + 15 + (rewardPressed ? -3 : -10), 3, 0x138200,
					0xFFFFFF, 2);
		} else {
			mm.button.getAction(77).getFrame(rewardPressed ? 1 : 0).paintFrame(g, listArea[8]);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.mission[0][0], listArea[8].centerX() + 25,
					listArea[8].centerY() - 15 + (rewardPressed ? -3 : -10), 3, 0x656565,
					0xFFFFFF, 2);
			mm.font.drawBorderedStringWidth(g, Lan.mission[0][1], listArea[8].centerX() + 25,
					listArea[8].centerY() + 15 + (rewardPressed ? -3 : -10), 3, 0x656565,
					0xFFFFFF, 2);
		}

		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	private int pressRewardId = -1;

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only the first matching area handles a press, so close comes before the lists and
		// buttons.
		if (listArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (listArea[7].contains(x, y)) {
			listPressed = true;
			missionList.pointerPressed(x, y);
		} else if (listArea[6].contains(x, y)) {
			iconListPressed = true;
			missionIconList2.pointerPressed(x, y);
		} else if (listArea[3].contains(x, y)) {
			upBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (listArea[4].contains(x, y)) {
			downBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (listArea[8].contains(x, y)) {
			rewardPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (missionIconList2.selectedMission != -1) {
			MissionDef.MissionDefBean bean = MissionDef.datas.get(missionIconList2.selectedMission);
			for (int i = 0; i < bean.Reward.size(); i++) {
				RewardBean r = bean.Reward.get(i);

				if (Tool.getDistance(listArea[10].x + 50 + i * 200, listArea[10].centerY(), x, y) < 50) {
					mm.tip.setData(r.type, r.id, r.getSum())
							.setPosition(listArea[10].x + 50 + i * 200, listArea[10].centerY());
				}
			}
		}
		// Stage dragging is turned off for the whole gesture and turned back on in
		// pointerReleased. The event is always consumed.
		StageApplicationAdapter.instance.setEnableDrag(false);
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// A drag goes only to the list that received the press, so a drag that starts on one list
		// never scrolls the other.
		if (listPressed) {
			missionList.pointerDragged(x, y);
		}
		if (iconListPressed) {
			missionIconList2.pointerDragged(x, y);
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// The lists get the release first, so they can finish their own gestures before the
		// buttons act.
		if (listPressed) {
			missionList.pointerReleased(x, y);
		}
		if (iconListPressed) {
			missionIconList2.pointerReleased(x, y);
		}
		if (listArea[1].contains(x, y)) {
			if (closePressed) {
				hide(false);
			}
		}

		// Up and down both scroll the icon list by one row and move the selection the same way.
		if (listArea[3].contains(x, y) && upBtnPressed) {
			missionIconList2.scrollUp(1);
			missionIconList2.selectUp();
		} else if (listArea[4].contains(x, y) && downBtnPressed) {
			missionIconList2.scrollDown(1);
			missionIconList2.selectDown();
		} else if (listArea[8].contains(x, y) && rewardPressed) {
			if (couldGetReward()) {
				mm.setActionTriggered();
				int pressId = -1;
				if (missionIconList2.getSelectedItem() != -1) {
					pressId = missionIconList2.getSelectedItem();
				}
				// The request is asynchronous. A result of 0 reloads the menu's icon list and both
				// lists here, then selects the first item if any are left.
				mm.client.checkMissionReward(missionIconList2.selectedMission, new Callback() {

					@Override
					public void callback(int data) {
						if (data == 0) {
							mm.missionMenu.missionIconList.initData();
							missionIconList2.initData();
							missionList.initData();
							if (missionIconList2.items.size() > 0) {
								missionIconList2.selectItem(0);
							}
						}
					}
				});
			} else {
				ToastMessage.showToast(Lan.info[0][91]);

			}
		}
		// All flags are cleared on every release, including one that lands on no control.
		closePressed = false;
		listPressed = false;
		iconListPressed = false;
		upBtnPressed = false;
		downBtnPressed = false;
		rewardPressed = false;
		StageApplicationAdapter.instance.setEnableDrag(true);
		return true;
	}

	/**
	 * Returns true only when every child mission's recorded value reaches its defined target; no
	 * mission means false. Targets [5, 3] with progress [5, 2] fail at i = 1. Any exception during
	 * the lookups is printed and also gives false.
	 */
	public boolean couldGetReward() {
		try {
			MissionBean mission = missionList.mission;
			if (mission == null)
				return false;
			MissionDef.MissionDefBean bean = MissionDef.datas.get(mission.id);
			for (int i = 0; i < bean.ChildMissionID.size(); i++) {
				MissionChildDef.MissionChildDefBean child = MissionChildDef.datas.get(bean.ChildMissionID.get(i)
						.intValue());
				if (mission.childMissionValue.get(i).intValue() < child.Value) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean block() {
		return super.block();
	}

}
