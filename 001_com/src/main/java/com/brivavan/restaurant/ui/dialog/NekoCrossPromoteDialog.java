/*
 * A dialog that shows a linked cross-promotion account and lets the player enter an invite code,
 * open a download link, close the dialog or claim three rewards. When a code was saved before, the
 * constructor fetches the account through the client behind a connect dialog and copies its three
 * reward flags into the game data. The static cp holds the last fetched account; paint and the
 * touch handlers read it together with those game-data flags. paint builds the sprite and hit
 * areas on first use; a press only marks an area, and the action runs on a release inside the same
 * area.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.freetype.FairyFont;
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
	
	private String nekostoryInviteCode = "";
	
	public static CPUserInfoBean cp;

	private boolean downloadPressed;
	private boolean enterInviteCodePressed;
	private boolean closePressed;
	private boolean[] rewardPressed = new boolean[3];
	
	public static final int CROSS_PROMOTE_DAIYA=0;
	public static final int CROSS_PROMOTE_XIUER=1;
	public static final int CROSS_PROMOTE_FULEIYA=2;
	
	public NekoCrossPromoteDialog(final MGC2MapManager mm) {
		this.mm = mm;
		appear = smallPanel;
		setMode(true);
		
		// Reset on each construction, so paint shows the placeholder name and level until a fetch
		// answers.
		cp = null;
		
		// With no saved code, no request is made and cp stays null, so every reward button is
		// drawn grey.
		if (!mm.user.gameData.cpCode.equals("")) {
			nekostoryInviteCode = mm.user.gameData.cpCode;
			mm.client.showConnectDialog(0, 0, 5000, true);
			mm.client.getCorssPromoteData(mm.user.gameData.cpCode, 0, false, new Callback() {

				@Override
				public void callback(Object param) {
					// A null or non-bean result leaves cp null, but the connect dialog is still
					// hidden below.
					if (param != null && param instanceof CPUserInfoBean) {				
						cp = (CPUserInfoBean) param;
						
						// Copies the server's claim flags into the game data, which paint and the
						// claim checks in pointerReleased read.
						mm.user.gameData.crossPromoteReward[0] = cp.rewardStatus[0];
						mm.user.gameData.crossPromoteReward[1] = cp.rewardStatus[1];
						mm.user.gameData.crossPromoteReward[2] = cp.rewardStatus[2]; 
					}
					mm.client.hideConnectDialog();
				}
			});
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		if(cleared)return;
		super.paint(g, x, y);
		// Hit areas come from frame 140 and are used by index: 0, 3 and 4 panels, 2 close, 9
		// profile, 10 invite button, 11 to 13 reward buttons, 14 download link.
		if (anim == null) {
			anim = new Playerr(Sys.spriteRoot +"UI_Dialog", true, true);
			area = anim.getAction(0).getFrame(140).getReformedCollisionAreas();
		}
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
		
		anim.getAction(0).getFrame(Lan.TYPE+140).paint(g);
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1.0f);
		
		boolean isInputText = false;
		// This reads the fetched rewardStatus[0], not the game-data copy; when it is true the
		// invite button uses action 99 with grey text, and a release shows a message instead of
		// the input box.
		if (cp != null && cp.rewardStatus[0] == true) {
			isInputText = true;
		}
		mm.button.getAction(isInputText ? 99 : 9).getFrame(enterInviteCodePressed ? 1 : 0).paintFrame(g, area[10]);
		
		boolean r1 = mm.user.gameData.crossPromoteReward[0];
		boolean r2 = mm.user.gameData.crossPromoteReward[1];
		boolean r3 = mm.user.gameData.crossPromoteReward[2];		
		
		boolean b1 = false;
		boolean b2 = false;
		boolean b3 = false;
		// A b flag set to true draws a reward grey. For example, exp 20000 with nothing claimed
		// gives b1 false (green), while b2 and b3 are true because 20000 is below 151600 and
		// 1823700.
		if (cp == null) {
			b1 = true;
			b2 = true;
			b3 = true;
		} else {
			b1 = cp.exp < 10200 || r1;
			b2 = cp.exp < 151600 || r2; 
			b3 = cp.exp < 1823700 || r3;
		}
		mm.button.getAction(b1 ? 77 : 74).getFrame(rewardPressed[0] ? 1 : 0).paintFrame(g, area[11]);
		mm.button.getAction(b2 ? 77 : 74).getFrame(rewardPressed[1] ? 1 : 0).paintFrame(g, area[12]);
		mm.button.getAction(b3 ? 77 : 74).getFrame(rewardPressed[2] ? 1 : 0).paintFrame(g, area[13]);
		
		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
		mm.font.setSize(32);
		mm.font.drawBorderedStringWidthGradual(g, Lan.activity[1][11], area[1].x+x,
				area[1].centerY()+y - 15, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		
		//邀请码
		MGC2Game.font.setSize(28);
		// Unpressed labels sit 8 px higher, so pressing a button makes its text drop onto it.
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][14], area[10].centerX(), area[10].centerY() + (enterInviteCodePressed ? 0 : -8)
				, 3, isInputText ? 0x656565 : 0x935400, 0xffffff, 2);
		
		MGC2Game.font.setSize(24);
		MGC2Game.font.drawBorderedStringWidth(g, "Lv.10", area[11].centerX() + 25, area[11].centerY() - 10 + (rewardPressed[0] ? 0 : -8)
				, 3, b1 ? 0x656565 : 0x138200, 0xffffff, 2);

		MGC2Game.font.drawBorderedStringWidth(g, "Lv.20", area[12].centerX() + 25, area[12].centerY() - 10 + (rewardPressed[1] ? 0 : -8)
				, 3, b2 ? 0x656565 : 0x138200, 0xffffff, 2);
		MGC2Game.font.drawBorderedStringWidth(g, "Lv.30", area[13].centerX() + 25, area[13].centerY() - 10 + (rewardPressed[2] ? 0 : -8)
				, 3, b3 ? 0x656565 : 0x138200, 0xffffff, 2);
		
		MGC2Game.font.setSize(28);
		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15], area[11].centerX() + 25, area[11].centerY() + 15 + (rewardPressed[0] ? 0 : -8)
				, 3, b1 ? 0x656565 : 0x138200, 0xffffff, 2);

		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15], area[12].centerX() + 25, area[12].centerY() + 15 + (rewardPressed[1] ? 0 : -8)
				, 3, b2 ? 0x656565 : 0x138200, 0xffffff, 2);

		MGC2Game.font.drawBorderedStringWidth(g, Lan.activity[1][15], area[13].centerX() + 25, area[13].centerY() + 15 + (rewardPressed[2] ? 0 : -8)
				, 3, b3 ? 0x656565 : 0x138200, 0xffffff, 2);
		
		if (cp != null) {
			MGC2Game.font.setSize(24);
			MGC2Game.font.drawString(g, cp.name, area[9].centerX(), area[9].centerY() - 12, 3, 0x444444);

			MGC2Game.font.setSize(22);
			MGC2Game.font.drawString(g, "Lv." + cp.getLevel(cp.exp), area[9].centerX(), area[9].centerY() + 12,
					3, 0x444444);
		} else {
			MGC2Game.font.setSize(24);
			MGC2Game.font.drawString(g, "-----", area[9].centerX(), area[9].centerY() - 12, 3, 0x444444);

			MGC2Game.font.setSize(22);
			MGC2Game.font.drawString(g, "Lv." + 0, area[9].centerX(), area[9].centerY() + 12,
					3, 0x444444);
		}

		// Resets colour and transform so painting that follows this dialog is not affected.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	@Override
	public void clear() {
		super.clear();
		// With anim null, the next paint rebuilds anim and area, and the touch handlers go
		// straight to the superclass.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// area only exists after the first paint, so touches before that cannot be hit-tested.
		if (anim == null)
			return super.pointerPressed(x, y);
		// Only the first matching area in this chain gets its flag, so one press marks at most one
		// button.
		if (area[10].contains(x, y))
			enterInviteCodePressed = true;
		else if (area[14].contains(x, y))
			downloadPressed = true;
		else if (area[2].contains(x, y)) {
			SoundPlayer.play("btn_close");
			closePressed = true;
		} else if (area[11].contains(x, y)) {
			rewardPressed[0] = true;
		} else if (area[12].contains(x, y)) {
			rewardPressed[1] = true;
		} else if (area[13].contains(x, y)) {
			rewardPressed[2] = true;
		}
		
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null)
			return super.pointerReleased(x, y);
		
		// Each branch also needs its pressed flag, so a press that started on another area does
		// nothing on release.
		if (area[10].contains(x, y) && enterInviteCodePressed) {
			if (cp != null && cp.rewardStatus[0] == true) {
				TextMessage.showTextDialog(new Callback() {
				}, Lan.common[132][0], Lan.common[131][1]);
			} else {
				MGC2Main.instance.handler.showInput(Lan.activity[1][12], nekostoryInviteCode, new Callback() {
					
					@Override
					public void callback(Object param) {
						String result = param.toString();
						
						// Input longer than 8 characters is rejected with a toast, and the stored
						// code stays as it was.
						if (result.length() > 8) {
							ToastMessage.showToast(Lan.info[0][54].replace("{0}","8"));
							return;
						}
		
						if (result != null) {
							nekostoryInviteCode = result;
							// The code is saved to the game data before the server answers, so it
							// is kept even if the fetch returns no account.
							mm.user.gameData.cpCode = result;
							mm.client.showConnectDialog(0, 0, 5000, true);
							mm.client.getCorssPromoteData(nekostoryInviteCode, 0, true,  new Callback() {
								@Override
								public void callback(Object param) {
									// Unlike the constructor's callback, this one hides the
									// connect dialog before handling the result.
									mm.client.hideConnectDialog();
									if (param != null && param instanceof CPUserInfoBean) {
										cp = (CPUserInfoBean) param;
										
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
		} else if (area[2].contains(x, y) && closePressed) {
			hide(true);
		} else if (area[14].contains(x, y) && downloadPressed) {
			MGC2Main.instance.handler.openUrl(MGC2Client.serverValues.getStringValue("nekostory_url", "http://promo.example/neko.html"));
		} else if (area[11].contains(x, y) && rewardPressed[0]) {
			if (cp != null) {
				// Repeats the paint rule for the first button: a toast when exp is below the
				// threshold or the reward is already claimed, otherwise a request to the server.
				if (cp.exp < 10200 || mm.user.gameData.crossPromoteReward[0]) {
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_DAIYA, new Callback() {						
						@Override
						public void callback(int i) {
							// Only a result of 0 marks the reward claimed, and only in the game
							// data, not in cp.rewardStatus.
							if (i == 0) {
								mm.user.gameData.crossPromoteReward[CROSS_PROMOTE_DAIYA] = true;	
							}
						}
					});
				}
			}
		} else if (area[12].contains(x, y) && rewardPressed[1]) {
			if (cp != null) {
				if (cp.exp < 151600 || mm.user.gameData.crossPromoteReward[1]) {
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_XIUER, new Callback() {						
						@Override
						public void callback(int i) {
							if (i == 0) {
								mm.user.gameData.crossPromoteReward[CROSS_PROMOTE_XIUER] = true;	
							}
						}
					});
				}
			}
		} else if (area[13].contains(x, y) && rewardPressed[2]) {
			if (cp != null) {
				if (cp.exp < 1823700 || mm.user.gameData.crossPromoteReward[2]) {
					ToastMessage.showToast(Lan.activity[1][20]);
				} else {
					mm.client.getCrossPromoteReward(0, nekostoryInviteCode, CROSS_PROMOTE_FULEIYA, new Callback() {						
						@Override
						public void callback(int i) {
							if (i == 0) {
								mm.user.gameData.crossPromoteReward[CROSS_PROMOTE_FULEIYA] = true;	
							}
						}
					});
				}
			}
		}
		
		// All press flags are cleared after every release, hit or not, so dragging off a button
		// and letting go cancels it.
		downloadPressed = enterInviteCodePressed = closePressed=false;
		rewardPressed[0] = rewardPressed[1] = rewardPressed[2] = false;
		return super.pointerReleased(x, y);
	}
}
