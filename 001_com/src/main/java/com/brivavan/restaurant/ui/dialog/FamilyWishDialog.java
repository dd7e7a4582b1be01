/*
 * Draws the family wish panel and lets the player send a wish once a cooldown has run out. The
 * constructor reads the panel's hit areas from frame 7 of the UI_Family sprite and turns the
 * FM_Wish row for the level of facility 0 into a cooldown in milliseconds. Both paint and
 * pointerReleased work out the time left as that cooldown minus the time since lastFamilyWishTime.
 * While time is left the button is greyed and shows a countdown; once none is left, a release
 * sends the wish. Flags set on press are read while painting and on release, and each release
 * clears them.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.FM_Wish;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;

public class FamilyWishDialog extends Notification {
	private boolean isshengji = false;
	private boolean isxuyuan = false;
	private boolean isClose = false;
	/**
	 * Shared manager that supplies the user data, fonts, shared dialog and button sprites, and the
	 * network client.
	 */
	private MGC2MapManager mm = MGC2MapManager.instance;
	private Playerr anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
	/**
	 * Hit areas indexed by fixed slots (9 wish button, 8 countdown, 14 close). clear() sets this
	 * to null, so no paint or pointer call may follow clear().
	 */
	private CollisionArea[] areas;
	/**
	 * Cooldown in milliseconds, fixed when the dialog is built. For example, a Time of 30 gives 30
	 * * 60000 = 1,800,000.
	 */
	private long inteval;

	public FamilyWishDialog() {
		areas = anim.getAction(0).getFrame(7).getReformedCollisionAreas();
		// The level is used as a 1-based row number, so level 1 reads row 0 of FM_Wish.datas.
		int level = mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(0);
		// Time is given in minutes
		inteval = FM_Wish.datas.get(level - 1).Time * 60000L;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[12]);// 大背景
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[11]);// 标题背景
		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[0]);

		anim.getAction(1).getFrame(12).paintFrame(g, areas[0].centerX(), areas[0].centerY());
		// 标题
		if (!isHiding()) {
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[8][0], areas[13].x, areas[13].centerY() + y,
					6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		// 奇思妙想
		mm.lanRes.getAction(40).getFrame(0).paintFrame(g, areas[1]);
		// 心情背景
		anim.getAction(1).getFrame(7).paintNinePatch(g, areas[7]);
		mm.font.setSize(24);
		mm.font.drawStringWithColor(g, Lan.family[9][0], areas[6].x, areas[6].y, 20, areas[6].width + 20);
		// 当前等级
		mm.font.setSize(24);
		anim.getAction(1).getFrame(10).paintNinePatch(g, areas[3]);
		float w = mm.font.getWidth(Lan.family[8][1]);
		float size = areas[2].width;
		// Shrinks the label to fit its slot. For example, a 250-wide text in a 200-wide slot gets
		// scale 0.8.
		if (w > size) {
			mm.font.setScale(size / w);

		}
		mm.font.drawBorderedStringWidthGradual(g, Lan.family[8][1], areas[2].centerX() + x, areas[2].centerY() + y,
				3, 0xC25A1B, 0xFFCE0A, 0xFFF1BB, 3, true);

		mm.familyWishLvFont.drawString(g,
				"v" + mm.user.getFamilyData().getFamilyInfo().getFacilityLevel(0),
				areas[3].centerX() + 5, areas[3].centerY(), 3);// 等级
		int lvActionId = 8;
		String des = Lan.family[8][3];
		CollisionArea des_area = null;
		CollisionArea atk_value = areas[8];
		// 当前inteval
		int color = 0x138200;
		// Time left = cooldown - elapsed. For example, 1,800,000 - 600,000 = 1,200,000 ms, which
		// is positive, so the button is disabled. Zero or less means a wish can be sent.
		long intevalNow = inteval - (UserBean.getCurrTimeMM() - mm.user.gameData.lastFamilyWishTime);
		if (intevalNow > 0) {
			// Button action 99 gives the disabled look and action 8 the normal one. The label
			// colour switches from green to grey.
			lvActionId = 99;
			color = 0x656565;

			mm.font.setSize(20);
			mm.font.drawBorderedStringWidth(g,
					Lan.family[9][2].replace("{0}", Tool.mmToTimeHHMMSS(intevalNow, false)), areas[8].centerX(),
					areas[8].centerY(), 3,
					0x656565, 0xffffff, 1);
		}

		// 许愿按钮
		CollisionArea buttonArea = areas[9];
		// Frame 1 is the pressed look, shown while a press that began on the button is held.
		mm.button.getAction(lvActionId).getFrame(isxuyuan ? 1 : 0).paintFrame(g, buttonArea);

		des_area = buttonArea;
		mm.font.setSize(28);
		float w_des = mm.font.getWidth(des);
		float w_des_area = des_area.width - 20;
		if (w_des > w_des_area) {
			float scale = w_des_area / w_des;
			mm.font.setScale(scale);
		}
		// The label moves up less while pressed, so it follows the sunken button frame.
		mm.font.drawBorderedStringWidth(g, des, des_area.centerX(), des_area.centerY() + (isxuyuan ? -2 : -6),
				3, color, 0xFFFFFF, 2);

		anim.getAction(1).getFrame(0).paintFrame(g, areas[14], isClose ? 0.9f : 1);
		g.setColor(0xFFFFFF);
		// Resets colour and transform so that later drawing starts from the defaults.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
		}
		if (areas != null)
			areas = null;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (areas[9].contains(x, y)) {
			isxuyuan = true;
		}
		if (areas[8].contains(x, y)) {
			isshengji = true;
		}
		if (areas[14].contains(x, y)) {
			isClose = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (areas[9].contains(x, y)) {
			if (isxuyuan) {
				System.err.println("许愿");
				// Time left is worked out again here, because time has passed since the last
				// paint.
				long intevalNow = inteval - (UserBean.getCurrTimeMM() - mm.user.gameData.lastFamilyWishTime);
				if (intevalNow <= 0) {
					mm.client.sendFamilyWish(new Callback() {
						@Override
						public void callback(int errorCode) {
							if (errorCode == 0) {
								// The timestamp changes only when the server reports success,
								// which restarts the cooldown. On an error the button stays
								// usable.
								mm.user.gameData.lastFamilyWishTime = UserBean.getCurrTimeMM();
							}
						}
					});
				} else {
					// 时间未到
					ToastMessage.showToast(Lan.family[0][14]);
				}

			}
		}

		if (areas[8].contains(x, y)) {
			System.err.println("升级");
		}
		// Closes only if the press also began on the close area.
		if (areas[14].contains(x, y) && isClose) {
			hide(true);
		}
		// Clears every press flag on each release, whether or not anything fired.
		isshengji = false;
		isxuyuan = false;
		isClose = false;
		return super.pointerReleased(x, y);
	}
}
