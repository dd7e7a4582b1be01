/*
 * Shows a dialog that ties the player to a partner account by an invite code, shows that account's
 * name and level, and offers three tiered rewards. The constructor fetches data for a saved code
 * into the static cp and copies its reward flags into gameData.crossPromoteReward. paint loads the
 * sprite and its collision areas on first use, and the pointer handlers hit-test against those
 * areas. pointerPressed marks the button under the finger, and pointerReleased acts only when the
 * release lands on a marked button, then clears every mark. A reward button is enabled once cp.exp
 * reaches its threshold and that reward is still unclaimed.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CPUserInfoBean;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

public class NekoCrossPromoteDialog extends Notification {
	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	private boolean downloadPressed;
	private boolean enterInviteCodePressed;
	private boolean[] rewardPressed = new boolean[3];
	private boolean closePressed;
	private String nekostoryInviteCode = "";
	/**
	 * Static, so it is shared by every instance; the constructor nulls it so data from an earlier
	 * dialog isn't drawn while a new fetch is pending.
	 */
	public static CPUserInfoBean cp = null;

	public static final int CROSS_PROMOTE_DAIYA = 0;
	public static final int CROSS_PROMOTE_XIUER = 1;
	public static final int CROSS_PROMOTE_FULEIYA = 2;

	public NekoCrossPromoteDialog(final MGC2MapManager mm) {
		this.mm = mm;
		this.appear = Notification.smallPanel;
		setMode(true);
		// With an empty saved code nothing is fetched, so cp stays null and paint shows the
		// "-----" / "Lv.0" placeholders.
		cp = null;
		//update user cross promote data;
		if (!mm.user.gameData.cpCode.equals("")) {
			nekostoryInviteCode = mm.user.gameData.cpCode;
			mm.client.showConnectDialog(0, 0, 5000, true);
			mm.client.getCorssPromoteData(mm.user.gameData.cpCode, 0, false, new Callback() {
				public void callback(Object msg) {
					// A null or non-bean reply leaves cp unchanged, but the connect dialog is
					// still hidden below.
					if (msg != null && msg instanceof CPUserInfoBean) {
						cp = (CPUserInfoBean) msg;
						mm.user.gameData.crossPromoteReward[0] = cp.rewardStatus[0];
						mm.user.gameData.crossPromoteReward[1] = cp.rewardStatus[1];
						mm.user.gameData.crossPromoteReward[2] = cp.rewardStatus[2];
					}
					mm.client.hideConnectDialog();
				}
			});
		}
	}

	public void paint(Graphics g, float offx, float offy) {
		if (cleared) {
			return;
		}
		super.paint(g, offx, offy);
		// The sprite and collision areas load on first paint; until then area is null, which is
		// why both pointer handlers defer to super while anim is null.
		if (anim == null) {
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			area = anim.getAction(0).getFrame(140).getReformedCollisionAreas();
		}
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);// 白色霧化
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);// 中间面板
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);// 中间面板
		anim.getAction(0).getFrame(140 + Lan.TYPE).paint(g);// 标题

		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? .9f : 1);// 关闭按钮

		boolean dis = false;

		// The invite-code button switches to its disabled look (action 99 instead of 9) once cp
		// reports the first reward as claimed; pointerReleased blocks code changes in the same
		// case.
		if (cp == null || !cp.rewardStatus[0]) {
			dis = false;
		} else {
			dis = true;
		}
		mm.button.getAction(dis ? 99 : 9).getFrame(enterInviteCodePressed ? 1 : 0).paintFrame(g, area[10]);// 输入Invite Code;
		boolean r1 = mm.user.gameData.crossPromoteReward[0];
		boolean r2 = mm.user.gameData.crossPromoteReward[1];
		boolean r3 = mm.user.gameData.crossPromoteReward[2];
		boolean disable1 = true, disable2 = true, disable3 = true;
		// Each reward needs its exp threshold and an unclaimed flag, e.g. exp 200000 with r2 false
		// enables the second button, leaves the third disabled, and enables the first only if r1
		// is false.
		if (cp == null) {
			disable1 = disable2 = disable3 = true;
		} else {
			disable1 = disable2 = disable3 = true;
			if (cp.exp >= 10200 && !r1)// 奖励领取
				disable1 = false;
			if (cp.exp >= 151600 && !r2) {
				disable2 = false;
			}
			if (cp.exp >= 1823700 && !r3) {
				disable3 = false;
			}
		}

		mm.button.getAction(disable1 ? 77 : 74).getFrame(rewardPressed[0] ? 1 : 0).paintFrame(g, area[11]);// 奖励领取
		mm.button.getAction(disable2 ? 77 : 74).getFrame(rewardPressed[1] ? 1 : 0).paintFrame(g, area[12]);// 奖励领取
		mm.button.getAction(disable3 ? 77 : 74).getFrame(rewardPressed[2] ? 1 : 0).paintFrame(g, area[13]);// 奖励领取
		// The game-name title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.activity[1][11],
					area[1].x + offx, area[1].centerY() + offy - 15, 6,
					0x5a0808, 0xfffd00, 0xff7900, 3, true);// 游戏名称
		}
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][14],
				area[10].centerX(), area[10].centerY() + (enterInviteCodePressed ? 0 : -8), 3,
				dis ? 0x656565 : 0x935400, 0xffffff, 2);// Enter Invite Code

		MGC2Game.font.setSize(24);
		// Unpressed labels sit 8 px higher, so a pressed button's text drops 8 px as if pushed in;
		// Lv.10/20/30 pair with exp thresholds 10200/151600/1823700.
		MGC2Game.font.drawBorderedStringWidth(g, "Lv.10", 25 + area[11].centerX(),
				area[11].centerY() - 10 + (rewardPressed[0] ? 0 : -8), 3, disable1 ? 0x656565 : 0x138200, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, "Lv.20", 25 + area[12].centerX(),
				area[12].centerY() - 10 + (rewardPressed[1] ? 0 : -8), 3, disable2 ? 0x656565 : 0x138200, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, "Lv.30", 25 + area[13].centerX(),
				area[13].centerY() - 10 + (rewardPressed[2] ? 0 : -8), 3, disable3 ? 0x656565 : 0x138200, 0xffffff, 2);
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15],
				25 + area[11].centerX(),
				15 + area[11].centerY() + (rewardPressed[0] ? 0 : -8), 3, disable1 ? 0x656565 : 0x138200, 0xffffff, 2);// Get Reward
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15],
				25 + area[12].centerX(),
				15 + area[12].centerY() + (rewardPressed[1] ? 0 : -8), 3, disable2 ? 0x656565 : 0x138200, 0xffffff, 2);// Get Reward
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15],
				25 + area[13].centerX(),
				15 + area[13].centerY() + (rewardPressed[2] ? 0 : -8), 3, disable3 ? 0x656565 : 0x138200, 0xffffff, 2);// Get Reward

		if (cp != null) {
			MGC2Game.font.setSize(24);
			MGC2Game.font.drawString(g, cp.name, area[9].centerX(), area[9].centerY() - 12, 3, 0x444444);
			MGC2Game.font.setSize(22);
			MGC2Game.font.drawString(g, "Lv." + cp.getLevel(cp.exp), area[9].centerX(), area[9].centerY() + 12, 3, 0x444444);
		} else {
			MGC2Game.font.setSize(24);
			MGC2Game.font.drawString(g, "-----", area[9].centerX(), area[9].centerY() - 12, 3, 0x444444);
			MGC2Game.font.setSize(22);
			MGC2Game.font.drawString(g, "Lv.0", area[9].centerX(), area[9].centerY() + 12, 3, 0x444444);
		}

		// Resets colour and transform so drawing that follows this dialog starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Drops the sprite; a later paint reloads it, and until then the pointer handlers defer to
	 * super.
	 */
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	public boolean pointerPressed(float xp, float yp) {
		if (anim == null) {
			return super.pointerPressed(xp, yp);
		}
		// An else-if chain, so only the first area containing the point is marked, and only the
		// close button plays a sound on press.
		if (area[10].contains(xp, yp)) {
			enterInviteCodePressed = true;
		} else if (area[14].contains(xp, yp)) {
			downloadPressed = true;
		} else if (area[2].contains(xp, yp)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		} else if (area[11].contains(xp, yp)) {
			rewardPressed[0] = true;
		} else if (area[12].contains(xp, yp)) {
			rewardPressed[1] = true;
		} else if (area[13].contains(xp, yp)) {
			rewardPressed[2] = true;
		}
		return super.pointerPressed(xp, yp);
	}

	/**
	 * Dragging keeps the pressed marks, but a release outside the marked area does nothing.
	 */
	public boolean pointerDragged(float xp, float yp) {
		return super.pointerDragged(xp, yp);
	}

	public boolean pointerReleased(float xp, float yp) {
		if (anim == null) {
			return super.pointerReleased(xp, yp);
		}
		if (area[10].contains(xp, yp) && enterInviteCodePressed) {
			// Once the first reward is claimed the code can no longer be changed, so only a text
			// dialog is shown.
			if (cp != null && cp.rewardStatus[0]) {
				TextMessage.showTextDialog(new Callback() {
				}, Lan.common[132][0], Lan.common[131][1]);
			} else {
				// The input starts with the current code; anything longer than 8 characters is
				// rejected with a toast whose {0} is replaced by 8.
				MGC2Main.instance.handler.showInput(Lan.activity[1][12],
						nekostoryInviteCode, new Callback() {
							public void callback(Object obj) {
								String code = obj.toString();// 輸入的內容;
								if (code.length() > 8) {
									ToastMessage.showToast(Lan.info[0][54].replace("{0}", "8"));
								} else
									if (code != null) {
										nekostoryInviteCode = code;
										// The code is saved to gameData before the server replies,
										// so the constructor refetches it next time even if this
										// request fails.
										mm.user.gameData.cpCode = code;
										mm.client.showConnectDialog(0, 0, 5000, true);
										mm.client.getCorssPromoteData(nekostoryInviteCode, 0, true, new Callback() {
											public void callback(Object msg) {
												mm.client.hideConnectDialog();
												if (msg != null && msg instanceof CPUserInfoBean) {
													cp = (CPUserInfoBean) msg;
													mm.user.gameData.crossPromoteReward[0] = cp.rewardStatus[0];
													mm.user.gameData.crossPromoteReward[1] = cp.rewardStatus[1];
													mm.user.gameData.crossPromoteReward[2] = cp.rewardStatus[2];
												}
											}
										});
									}
							}
						});
			}
		} else if (area[2].contains(xp, yp) && closePressed) {
			hide(true);// 返回;
		} else if (area[14].contains(xp, yp) && downloadPressed) {
			MGC2Main.instance.handler.openUrl(MGC2Client.serverValues.getStringValue("nekostory_url",
					"http://promo.example/neko.html"));
		} else if (area[11].contains(xp, yp) && rewardPressed[0]) {
			// Reward taps do nothing while cp is null; the exp check repeats the threshold used in
			// paint.
			if (cp != null) {
				if (cp.exp < 10200) {// 未达到领取條件時;
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_DAIYA, new Callback() {
						public void callback(int msg) {
							// A reply of 0 is taken as success and marks the reward claimed
							// locally, which disables its button on the next paint.
							if (msg == 0) {
								mm.user.gameData.crossPromoteReward[0] = true;
							}
						}
					});
				}
			}
		} else if (area[12].contains(xp, yp) && rewardPressed[1]) {
			// A final copy of mm for the anonymous callback to capture.
			final MGC2MapManager mgc1 = mm;
			if (cp != null) {
				if (cp.exp < 151600) {// 未达到领取條件時;
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_XIUER, new Callback() {
						public void callback(int msg) {
							if (msg == 0) {
								mgc1.user.gameData.crossPromoteReward[1] = true;
							}
						}
					});
				}
			}
		} else if (area[13].contains(xp, yp) && rewardPressed[2]) {
			final MGC2MapManager mgc1 = mm;
			if (cp != null) {
				if (cp.exp < 1823700) {// 未达到领取條件時;
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_FULEIYA, new Callback() {
						public void callback(int msg) {
							if (msg == 0) {
								mgc1.user.gameData.crossPromoteReward[2] = true;
							}
						}
					});
				}
			}
		}
		// Every release clears all marks, whatever it hit, so a new press is needed before the
		// next action.
		downloadPressed = false;
		enterInviteCodePressed = false;
		closePressed = false;
		rewardPressed[0] = false;
		rewardPressed[1] = false;
		rewardPressed[2] = false;
		return super.pointerReleased(xp, yp);
	}
}
