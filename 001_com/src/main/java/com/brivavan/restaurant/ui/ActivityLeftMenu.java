/*
 * Side menu of event entries that slides horizontally by menuOffset and is drawn on top of the
 * MainBottomMenu state it inherits. getIndexs works out which entry ids are shown on each paint,
 * press and hit test: id 0 always, 1 for level rewards, 2 for package 20, 3 for the contest, 4 in
 * a fixed slot, and 5 for the current contract. Slot j of area holds id index2[j]. pointerPressed
 * stores the pressed slot and its id in selectedMenu. pointerReleased passes that id to the
 * listener only if the release lands inside the pressed slot.
 */
package com.brivavan.restaurant.ui;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.ContractMainDef;
import com.brivavan.restaurant.MGC2DeviceHandlerAdapter;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.user.UserBean;

import java.util.ArrayList;

public class ActivityLeftMenu extends MainBottomMenu {

	private int step;

	/**
	 * Fade used by ids 1, 2, 3 and 5, indexed by menuOffsetIndex, so it needs at least as many
	 * entries as menuOffset; it reaches 1 only at index 14.
	 */
	protected float[] menuAlpha = { 0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f,
			0.7f, 0.8f, 0.9f, 0.91f, 0.92f, 0.92f, 0.93f, 1f };

	/**
	 * Language-specific sprite, played with action 11 as the picture for id 1.
	 */
	private Playerr newbiePkg;

	public ActivityLeftMenu(MGC2MapManager mm, CollisionArea[] icon,
			CollisionArea[] bg, int[] sum) {
		super(mm, icon, bg, sum);
		newbiePkg = new Playerr(Sys.spriteRoot + "UI_Lan"
				+ MGC2MapManager.getLanResStr(), true, true);
	}

	@Override
	public void clear() {
		super.clear();
		if (newbiePkg != null) {
			newbiePkg.clear();
			newbiePkg = null;
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		// Moves the slide one step per frame toward fully open or fully closed.
		if (menuIn && menuOffsetIndex < menuOffset.length - 1) {
			menuOffsetIndex++;
		} else if (!menuIn && menuOffsetIndex > 0) {
			menuOffsetIndex--;
		}

		// Drawn while open, and also while sliding closed until menuOffsetIndex returns to 0.
		if (menuIn || menuOffsetIndex > 0) {
			for (int i = 0; i < bgArea.length; i++) {
				if (!itemVisible[i])
					continue;
				anim.getAction(3).getFrame(2)
						.paintNinePatch(
								g,
								Global.halfHUDW + bgArea[i].centerX()
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + bgArea[i].centerY(),
								bgArea[i].width, bgArea[i].height);
			}

			// Ids 0 to 3 and 5 are packed into consecutive slots through index, and -1 padding
			// draws nothing. Id 4 uses area[4] directly because getIndexs always puts it in slot
			// 4.
			int index = 0;
			int[] index2 = getIndexs();
			for (int j = 0; j < icon.length; j++) {
				int i = index2[j];
				// Id 0 draws without the menuAlpha fade. The pressed entry shrinks to 0.9 because
				// selectedMenu holds the id chosen in pointerPressed.
				if (i == 0) {
					mm.lanRes
							.getAction(0)
							.getFrame(icon[i])
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()
											- menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[index].centerY(),
									false, (selectedMenu == i) ? 0.9f : 1.0f);
					// Unread badge: the frame is drawn 40 right and 20 up from the slot center,
					// and the count text 38 right at the same height.
					if (unreadSum[j] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[index].centerX()
												+ 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[index].centerY()
												- 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[index].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[index].centerY() - 20,
								3, 0.8f);
					}
					index++;
				} else if (i == 1) {
					// The current alpha is saved and restored around the faded drawing so it does
					// not leak into entries drawn later.
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					newbiePkg.playAction(11, -1);

					if (selectedMenu == index) {
						newbiePkg.setScale(0.9f);
					} else {
						newbiePkg.setScale(1.0f);
					}
					newbiePkg.paint(
							g,
							Global.halfHUDW + area[index].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY());

					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[index].centerX()
												- menuOffset[menuOffsetIndex]
												+ 40,
										Global.halfHUDH + area[index].centerY()
												- 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[index].centerX()
										- menuOffset[menuOffsetIndex] + 38,
								Global.halfHUDH + area[index].centerY() - 20,
								3, 0.8f);
					}
					g.setAlpha(a);
					index++;
				} else if (i == 2) {
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					// The same dialog frame is drawn twice, with 0 and then Global.MAIN_LOOP as
					// the fourth argument, at 0.75 scale behind the icon.
					mm.dialog.getAction(1).getFrame(19).paintFrame(
							g,
							Global.halfHUDW + area[index].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY(), 0, true,
							0.75f, 0.75f);
					mm.dialog.getAction(1).getFrame(19).paintFrame(
							g,
							Global.halfHUDW + area[index].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY(),
							Global.MAIN_LOOP, true, 0.75f, 0.75f);
					mm.lanRes.getAction(0).getFrame(icon[i]).paintFrame(
							g,
							Global.halfHUDW + area[index].centerX()
									- menuOffset[menuOffsetIndex],
							Global.halfHUDH + area[index].centerY(), false,
							(selectedMenu == i) ? 0.9f : 1.0f);
					if (unreadSum[i] > 0) {
						anim.getAction(3).getFrame(0).paintFrame(
								g,
								Global.halfHUDW + area[index].centerX()
										- menuOffset[menuOffsetIndex] + 40,
								Global.halfHUDH + area[index].centerY() - 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[index].centerX()
										- menuOffset[menuOffsetIndex]
										+ 38,
								Global.halfHUDH + area[index].centerY() - 20,
								3, 0.8f);
					}
					g.setAlpha(a);
					index++;
				} else if (i == 3) {
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					mm.lanRes
							.getAction(0)
							.getFrame(icon[i])
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()
											- menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[index].centerY(),
									false, (selectedMenu == i) ? 0.9f : 1.0f);
					if (unreadSum[i] > 0) {
						anim.getAction(3).getFrame(0).paintFrame(
								g,
								Global.halfHUDW + area[index].centerX() + 40
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[index].centerY() - 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[index].centerX()
										+ 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[index].centerY() - 20,
								3, 0.8f);
					}
					g.setAlpha(a);
					index++;
				} else if (i == 4) {
					// Drawn at area[4] whatever index has reached, with no fade.
					mm.lanRes
							.getAction(0)
							.getFrame(icon[i])
							.paintFrame(
									g,
									Global.halfHUDW + area[4].centerX()
											- menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[4].centerY(), false,
									(selectedMenu == i) ? 0.9f : 1.0f);
					if (unreadSum[i] > 0) {
						anim.getAction(3)
								.getFrame(0)
								.paintFrame(
										g,
										Global.halfHUDW + area[4].centerX() + 40
												- menuOffset[menuOffsetIndex],
										Global.halfHUDH + area[4].centerY() - 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[4].centerX() + 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[4].centerY() - 20,
								3, 0.8f);
					}
					index++;
				} else if (i == 5) {
					float a = g.a;
					g.setAlpha(menuAlpha[menuOffsetIndex]);
					mm.lanRes
							.getAction(0)
							.getFrame(icon[i])
							.paintFrame(
									g,
									Global.halfHUDW + area[index].centerX()
											- menuOffset[menuOffsetIndex],
									Global.halfHUDH + area[index].centerY(),
									false, (selectedMenu == i) ? 0.9f : 1.0f);
					if (unreadSum[i] > 0) {
						anim.getAction(3).getFrame(0).paintFrame(
								g,
								Global.halfHUDW + area[index].centerX() + 40
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[index].centerY() - 20);
						mm.font.setSize(26);
						mm.whiteFont.drawString(g, unreadSum[i] + "",
								Global.halfHUDW + area[index].centerX()
										+ 38
										- menuOffset[menuOffsetIndex],
								Global.halfHUDH + area[index].centerY() - 20,
								3, 0.8f);
					}
					g.setAlpha(a);
					index++;
				}
			}
		}
	}

	private int[] getIndexs() {
		// The contract entry is shown only inside the time window below or in desktop test mode;
		// && binds tighter than ||, so test mode alone is enough.
		int id = mm.user.gameData.contract.no;
		long time = UserBean.getCurrTimeMM();
		boolean b = false;
		ContractMainDef.ContractMainDefBean bean = MGC2MapManager.getContractMainDef(id);
		if (bean != null) {
			// the contract stays available for three hours after it ends
			if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE
					|| bean.StartTime.getTime() < time
					&& bean.EndTime.getTime() + 3 * 60 * 60 * 1000L > time) {
				b = true;
			}
		}
		if (!b) {
			step++;
		}

		int[] indexs = new int[6];
		ArrayList<Integer> index = new ArrayList<>();
		// Ids are appended in display order, and entries other than 0 and 4 drop out while a
		// mission script runs.
		index.add(0);

		if (!mm.user.allLevelRewardGetted()
				&& !mm.missionManager.isScriptRunning()) {
			index.add(1);
		}

		if (!mm.user.gameData.packageGetted(20)
				&& !mm.missionManager.isScriptRunning()) {
			index.add(2);
		}

		if (UserBean.serverSettingBean.showContest
				&& (mm.user.getRestaurantLevel() >= 18 || mm.user
						.getContestInfoBean() != null)) {
			if (!mm.missionManager.isScriptRunning()) {
				index.add(3);
			}
			// Id 4 is only ever appended when the list holds exactly four entries, so it always
			// lands in slot 4. Example: [0,1,2,3] gains 4 here and then 5, giving [0,1,2,3,4,5].
			if (index.size() == 4) {
				index.add(4);
			}
		}

		if (index.size() == 4) {
			index.add(4);
		}

		if (!mm.missionManager.isScriptRunning() && b) {
			index.add(5);
		}

		// Padding with -1 keeps id 4 in slot 4. Example: only 0 and an active contract gives
		// [0,5], then [0,5,-1,-1], then [0,5,-1,-1,4], and slot 5 becomes -1.
		while (index.size() < 4) {
			index.add(-1);
		}

		if (index.size() == 4) {
			index.add(4);
		}

		// Slots beyond the list become -1, so the result always has six entries.
		for (int i = 0; i < 6; i++) {
			if (index.size() > i) {
				indexs[i] = index.get(i);
			} else {
				indexs[i] = -1;
			}
		}
		return indexs;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Presses are ignored while the menu is closed or sliding closed.
		if (!menuIn)
			return false;
		this.cx = x;
		this.cy = y;

		int[] index2 = getIndexs();

		for (int i = 0; i < area.length; i++) {

			if (area[i].contains(x, y)) {

				// The script check is by slot position, not by id, and it returns at once instead
				// of trying later slots.
				if ((i == 1 || i == 2 || i == 3 || i==5)
						&& mm.missionManager.isScriptRunning()) {
					return false;
				}
				int j = index2[i];
				// Each continue skips an entry that cannot act and moves on to test the next slot.
				switch (j) {
				case 1:
					if (mm.user.allLevelRewardGetted()) {
						continue;
					}
					break;
				case 2:
					if (mm.user.gameData.packageGetted(20)) {
						continue;
					}
					break;
				case 3:

					break;
				// The contract window is checked again here. A missing definition, or a time
				// outside the window, leaves the slot unpressed.
				case 5:
					int id = mm.user.gameData.contract.no;
					long time = UserBean.getCurrTimeMM();
					boolean b = false;
					ContractMainDef.ContractMainDefBean bean = MGC2MapManager
							.getContractMainDef(id);
					if (bean != null) {
						if (MGC2DeviceHandlerAdapter.DESKTOP_TEST_MODE
								|| bean.StartTime.getTime() < time
								&& bean.EndTime.getTime() + 3 * 60 * 60 * 1000L > time) {
							b = true;
						}
					} else {
						continue;
					}

					if (!b) {
						continue;
					}

					break;
				case -1:
					continue;
				}

				itemPressed[i] = true;
				// selectedMenu stores the id rather than the slot, and it is this id that the
				// listener receives on release.
				selectedMenu = j;
				SoundPlayer.play("btn_bubble2");
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (!menuIn)
			return false;
		boolean b = false;
		// Every pressed flag is cleared whether or not the release hits, so dragging off a slot
		// cancels the action.
		for (int i = 0; i < area.length; i++) {
			if (itemPressed[i]) {
				if (area[i].contains(x, y)) {
					if (listener != null) {
						listener.actionPerformed(selectedMenu);
					}
					mm.setActionTriggered();
					selectedMenu = -1;
					b = true;
				}
			}
			itemPressed[i] = false;
		}
		return b;
	}

	@Override
	public boolean inArea(float x, float y) {
		if (!menuIn)
			return false;

		int[] index2 = getIndexs();

		// Reports whether the point is over an entry that can act, using the same script rule as
		// pointerPressed.
		for (int i = 0; i < area.length; i++) {
			if (area[i].contains(x, y)) {
				int j = index2[i];
				if (j == 1) {
					if (!mm.user.allLevelRewardGetted()
							&& !mm.missionManager.isScriptRunning()) {
						return true;
					}
				}else if (j == 2) {
					if (!mm.user.gameData.packageGetted(20)
							&& !mm.missionManager.isScriptRunning()) {
						return true;
					}
				}else if (j==3) {
					if (!mm.missionManager.isScriptRunning()) {
						return true;
					}
				}else if (j==5){
					if (!mm.missionManager.isScriptRunning()) {
						return true;
					}
				}else if (j != -1){
					return true;
				}
			}
		}
		return false;
	}
}
