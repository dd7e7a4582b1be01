/*
 * Shows the popup for one VIP level: its perks, a button to claim that level's gift, and a close
 * button. `paint` loads the dialog sprite and its collision areas on first use. The pointer
 * handlers read those same areas, so they rely on `paint` having run at least once. While any
 * visible `RewardDialog` sits in the shared notification list, this dialog neither draws nor takes
 * input. After a claim, and on closing once a claim was sent, it queues a new `VIPDialog` for the
 * highest level, up to this one, whose `vip_reward_new` entry is false.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.VIP;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.Notification;

public class VIPDialog extends Notification {
	
	public Playerr anim;
	public CollisionArea[] area;
	public MGC2MapManager mm;
	/**
	 * Press flags are set in `pointerPressed` and checked in `pointerReleased`, so a tap acts only
	 * if it starts and ends on the same control; both are cleared after every release.
	 */
	private boolean okPressed;
	private boolean closePressed;
	
	/**
	 * Set as soon as the claim request is sent, whatever its result; closing the dialog then looks
	 * for the next unclaimed level.
	 */
	public boolean rewardGetted = false;
	
	/**
	 * One-based level: `vipLevel - 1` indexes `VIP.datas`, the level badge frame and the
	 * `vip_reward_new` flags.
	 */
	public int vipLevel;
	
	public VIPDialog(MGC2MapManager mm, int vipLevel) {
		this.mm = mm;
		this.vipLevel = vipLevel;
		this.appear = smallPanel;
	}
	
	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}
	
	public void paint(Graphics g, float offx, float offy) {
		if (cleared) return;
		
		// Stays blank while a reward dialog is visible on top.
		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && panel instanceof RewardDialog) {
				return;
			}
		}
		
		super.paint(g, offx, offy);
		// Lazy load; of these areas, 4 is the OK button, 5 the close button and 3 the panel
		// holding the perk text.
		if (anim == null) {
			anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
			area = anim.getAction(0).getFrame(29).getReformedCollisionAreas();
		}
		
		anim.getAction(1).getFrame(19).paintFrame(g, Global.halfHUDW, Global.halfHUDH, Global.MAIN_LOOP_N, false, 5f, 5f);
		
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		anim.getAction(1).getFrame(28).paintNinePatch(g, area[2]);
		anim.getAction(1).getFrame(17).paintNinePatch(g, area[3]);
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[5], closePressed ? 0.9f : 1f);
		
		mm.infos.getAction(2).getFrame(12).paintFrame(g, area[1]);
		mm.infos.getAction(5).getFrame(vipLevel - 1).paintFrame(g, area[6]);
		
		mm.font.setSize(28);
		
		if (mm.user.vipGiftGetted(vipLevel)) {
			// Frame 1 is the pressed look and frame 0 the normal one. When the gift is already
			// collected, the button comes from action 7 with grey text; otherwise it comes from
			// action 4.
			mm.button.getAction(7).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
			mm.font.drawBorderedStringWidth(g, Lan.infos[5][1].replace("{0}", "" + vipLevel), area[4].centerX(), area[4].centerY() + (okPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
		} else {
			mm.button.getAction(4).frames[okPressed ? 1 : 0].paintFrame(g, area[4]);
			mm.font.drawBorderedStringWidth(g, Lan.infos[5][1].replace("{0}", "" + vipLevel), area[4].centerX(), area[4].centerY() + (okPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
		}
		
		mm.font.setSize(24);
		// each further line is drawn 26 pixels below the previous one
		int off = 0;
		VIP.VIPBean vb = VIP.datas.get(vipLevel - 1);

		// Above level 1 the first line carries the previous level's number and the second line
		// this level's. For level 3 with `Popular` > 0 that gives rows at y+30, y+56 and y+82.
		if (vipLevel > 1) {
			mm.font.drawStringWithColor(g, Lan.infos[13][0].replace("{0}", "" + (vipLevel - 1)), 30 + area[3].x, 30 + area[3].y, 20, 10000f);
			off += 26;
			mm.font.drawStringWithColor(g, Lan.infos[13][1].replace("{0}", "" + vipLevel), 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		} else {
			mm.font.drawStringWithColor(g, Lan.infos[13][1].replace("{0}", "" + vipLevel), 30 + area[3].x, 30 + area[3].y, 20, 10000f);
		}
		
		
		if (vipLevel == 4) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][2] , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		
		if (vipLevel == 1) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][3] , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		
		if (vb.Popular > 0) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][4].replace("{0}", "" + vb.Popular) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		if (vb.Friends > 0) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][5].replace("{0}", "" + vb.Friends) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		if (vb.Work > 0) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][6].replace("{0}", "" + vb.Work) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		if (vb.Borrow > 0) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][7].replace("{0}", "" + vb.Borrow) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		if (vb.FreeFlower > 0) {
			off += 26;
			mm.font.drawStringWithColor(g,Lan.infos[13][8].replace("{0}", "" + vb.FreeFlower) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		if (vb.Party > 0) {
			off += 26;
			// `Party` is scaled by 500 and truncated to an int, so 0.5 displays as 250.
			mm.font.drawStringWithColor(g,Lan.infos[13][9].replace("{0}", "" + (int)(vb.Party * 500)) , 30 + area[3].x, off + (area[3].y + 30), 20, 10000f);
		}
		
		// Resets the colour and the transform so that later painting starts from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	public boolean pointerPressed(float x, float y) {
		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && panel instanceof RewardDialog) {
				return false;
			}
		}
		
		// Close is tested first, so a point inside both areas counts as close.
		if (area[5].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (area[4].contains(x, y)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}
	
	public boolean pointerReleased(float x, float y) {
		for (int i = 0; i < MGC2MapManager.notifications.size(); i++) {
			AbstractPanel panel = MGC2MapManager.notifications.get(i);
			if (panel.isVisible() && panel instanceof RewardDialog) {
				return false;
			}
		}
		
		// Closing queues the next unclaimed level only if this dialog already sent a claim.
		if (area[5].contains(x, y) && closePressed) {
			mm.setActionTriggered();
			hide(true);
			if (rewardGetted) {
				int vipLevel = this.vipLevel;
				// Index `i` maps to level `i + 1`, and the loop starts at this level's own index.
				// For level 3 it checks flags 2, 1, 0 and stops at the first false one.
				for (int i = vipLevel - 1; i >= 0; i--) {
					if (!mm.user.gameData.getUserData().vip_reward_new[i]) {
						VIPDialog dialog = new VIPDialog(mm, i + 1);
						MGC2MapManager.addNotification(dialog);
						break;
					}
				}
			}
		} else if (area[4].contains(x, y) && okPressed) {
			mm.setActionTriggered();
			int vipLevel = this.vipLevel;
			// Only result code 0 hides the dialog and chains the next one. The new dialog is
			// created inside `Gdx.app.postRunnable`, so it is added on the libGDX render thread.
			mm.client.getVIPReward(vipLevel, new Callback() {
				@Override
				public void callback(int code) {
					if (code == 0) {
						hide(true);
						int vipLevel = VIPDialog.this.vipLevel;
						for (int i = vipLevel - 1; i >= 0; i--) {
							final int index = i;
							if (!mm.user.gameData.getUserData().vip_reward_new[index]) {
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										VIPDialog dialog = new VIPDialog(mm, index + 1);
										MGC2MapManager.addNotification(dialog);
									}
								});
								break;
							}
						}
					}
				}
			});
			
			rewardGetted = true;
		}
		
		// Cleared on every release, whether or not the release landed on a control.
		okPressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
}
