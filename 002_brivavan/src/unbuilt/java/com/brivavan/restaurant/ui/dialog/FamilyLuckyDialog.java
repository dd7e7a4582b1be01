/*
 * Shows the family lottery dialog. It has four states, taken from the lottery status the server
 * sends. While the lottery is open, the player picks a stake with the chip buttons or the +/-
 * buttons (held down, these repeat) and submits it with buyLottery. In the other states it shows
 * the player's share, countdowns and the winner. Taps are two-phase: pointerPressed only arms a
 * flag for the control under the pointer, and pointerReleased acts only if the release lands in
 * that same area. Every server callback is posted through Gdx.app.postRunnable before it changes
 * the fields that paint reads.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.LotteryRecordBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyLuckyDialog extends Notification {
	/**
	 * Winner of the finished round, set by refreState. drawEnd and the profile tap in
	 * pointerReleased both check it for null before using it.
	 */
	private UserInfo recordBean;
	/**
	 * Amount the winner paid, drawn in the ending state.
	 */
	private int winnerSum;
	// 点击效果
	private boolean closePressed, refreshPressed, btnOk, btnlist;
	/**
	 * The values 0 to 3 are what refreState maps mm.user.lotteryStatus onto; STATE_OPEN also
	 * serves as the action index when the constructor reads the layout frames.
	 */
	private final static int STATE_OPEN = 0;
	private final static int STATE_CLOSE = 1;
	private final static int STATE_WAITING = 2; // 等待
	private final static int STATE_ENDING = 3; // 开奖结束

	// 增加按钮
	private boolean addbtn;
	// 减少按钮
	private boolean reducebtn;
	/**
	 * Picks which of drawIng, drawClose, drawWait or drawEnd paint calls.
	 */
	private int state;
	// 可选择筹码
	private boolean[] selectSuplus = new boolean[4];

	/**
	 * Set on press over chip areas[18..21] and checked on release, so a chip takes effect only
	 * when both the press and the release fall inside it.
	 */
	private boolean[] selectPress = new boolean[4];

	/**
	 * Chip values, indexed like selectSuplus and areas[18..21]; index 0 (10) is also the stake
	 * minimum and the tap decrement step in pointerReleased.
	 */
	private int[] Suplusnum = { 10, 50, 100, 1000 };

	// 要投入筹码数量
	private int setContributionNum = 0;

	// 家族总的投入筹码数量
	private int ContributionNum = 0;

	// 当前最大筹码数量
	private int MaxContributionNum = 0;

	// 自己投入总额
	private int selfContributionNum = 0;

	/**
	 * Frames an add or reduce button has been held down, counted in logicSurplusNum and reset to 0
	 * on every release.
	 */
	private int count;

	/**
	 * Remaining time, recomputed on each frame; its value from the previous frame is used to
	 * detect the move to zero, so a status request is sent once rather than on every frame.
	 */
	private long openLotteryTimeCountDown = 0;

	private MGC2MapManager mm;
	private Playerr anim;

	/**
	 * Three layouts read from frames 23, 24 and 25: areas serves the shared frame and the open
	 * state, areasWait the close and waiting states, and areasEnd the ending state; indices are
	 * fixed slot positions in those frames.
	 */
	private CollisionArea[] areas, areasWait, areasEnd;
	private Avatar winAvatar;

	/**
	 * Chip 0 starts selected, and MaxContributionNum is set to 10000 here and never changed by
	 * this class, so every percentage and remaining-pool figure is measured against it.
	 */
	public FamilyLuckyDialog() {
		mm = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		areas = anim.getAction(STATE_OPEN).getFrame(23).getReformedCollisionAreas();
		areasWait = anim.getAction(STATE_OPEN).getFrame(24).getReformedCollisionAreas();// 等待
		areasEnd = anim.getAction(STATE_OPEN).getFrame(25).getReformedCollisionAreas();// 结束
		clearSelect();
		selectSuplus[0] = true;
		MaxContributionNum = 10000;

	}

	/**
	 * Called from every status callback. It resets the stake to 10 with chip 0 selected, then
	 * derives state: lotteryStatus 0 gives STATE_OPEN, unless statusFinishTime is 0 and the player
	 * has already contributed, which gives STATE_CLOSE; 1 gives STATE_WAITING (2); 2 gives
	 * STATE_ENDING (3). Any other raw value is stored as-is, and paint then draws no state panel.
	 */
	public void refreState(UserInfo userinfo, int mysum, int winnerSum) {
		recordBean = userinfo;
		this.winnerSum = winnerSum;
		clearSelect();
		selectSuplus[0] = true;
		selfContributionNum = mysum;
		setContributionNum = 10;
		ContributionNum = mm.user.soldSum;
		state = mm.user.lotteryStatus;
		if (mm.user.lotteryStatus == 0 && mm.user.statusFinishTime == 0 && selfContributionNum != 0) {
			state = STATE_CLOSE;
		}
		if (mm.user.lotteryStatus == 1) {
			state = STATE_WAITING;
		}
		if (mm.user.lotteryStatus == 2) {
			state = STATE_ENDING;
			// Dereferences userinfo, so an ending status needs a winner in the response; the
			// avatar is loaded by that user's id.
			winAvatar = Avatar.getAvatar(this.recordBean.userId, 0, mm.user.tryGetModifyAvatarTime(this.recordBean.userId), 0, 2, true);

		}
	}

	/**
	 * Updates and shows mm.familyLucky rather than this instance, then adds it as a notification
	 * once the status response arrives.
	 */
	public void clientRefre() {
		mm.client.getLotteryStatus(new Callback() {

			@Override
			public void callback(final Object obj) {
				// postRunnable runs the update on the rendering thread, so the fields that paint
				// reads change between frames, not during one.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						FamilyGetLotteryStatusResponse res = (FamilyGetLotteryStatusResponse) obj;
						mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);
						mm.familyLucky.setVisible(true);
						MGC2MapManager.addNotification(mm.familyLucky);
					}
				});

			}
		});
	}

	/**
	 * Hold-to-repeat for the +/- buttons, driven once per drawIng frame and only while the player
	 * has at least 10 contribution. Frames 31–99 step by 10 and frames over 100 step by 100; frame
	 * 100 itself does nothing. Example: pool 9950 of 10000 and stake 40, held past 100 frames:
	 * stake becomes 140, goes over the remaining 50 and is cut back to 50.
	 */
	private void logicSurplusNum() {
		if (mm.user.gameData.userData.contribution >= 10) {
			if (addbtn) {
				count++;
				if (count > 30 && count < 100) {
					if (MaxContributionNum - ContributionNum - setContributionNum > 0) {
						setContributionNum += 10;
					}
				} else if (count > 100) {
					if (MaxContributionNum - ContributionNum - setContributionNum > 0) {
						setContributionNum += 100;
					}
					if (MaxContributionNum - ContributionNum - setContributionNum < 0) {
						setContributionNum = (MaxContributionNum - ContributionNum);
					}
				}
				// Whatever the step, the stake never exceeds the player's own contribution
				// balance.
				if (setContributionNum > mm.user.gameData.userData.contribution) {
					setContributionNum = mm.user.gameData.userData.contribution;
				}
			}
			// The 100-step can go below 10, as in 150 → 50 → -50, and the clamp below brings it
			// back to 10.
			if (reducebtn) {
				count++;
				if (count > 30 && count < 100) {
					if (setContributionNum > 10) {
						setContributionNum -= 10;
					}
				} else if (count > 100) {
					if (setContributionNum > 0) {
						setContributionNum -= 100;
					}
				}
				if (setContributionNum < 10) {
					setContributionNum = 10;
				}
			}
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// The shared frame, header, staff card and list button are drawn first, and the state
		// panel is drawn over them at the end.
		super.paint(g, offx, offy);

		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[22]);
		// 顶上
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[23]);
		// 关闭按钮

		anim.getAction(1).getFrame(0).paintFrame(g, areas[0], closePressed ? 0.9f : 1);

		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[6]);

		if (!isHiding()) {
			mm.font.setSize(36);
			// Puts the current lotteryId into the title's {0}; the title is skipped while
			// isHiding() is true.
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][0].replace("{0}", "" + mm.user.lotteryId), areas[1].x, areas[1].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

		}
		anim.getAction(1).getFrame(16).paintFrame(g, areas[10].centerX(), areas[10].centerY());
		float width;
		float scale;

		mm.font.setSize(24);
		width = mm.font.getWidth(Lan.family[32][2]);
		if (width < 70) {
			scale = 1;
		} else {
			// Shrinks labels wider than 70 to fit, e.g. a width of 140 gives a scale of 0.5.
			scale = 70 / width;
		}
		mm.font.setScale(scale);
		mm.font.drawBorderedStringWidthRGBA(g, Lan.family[32][2], areas[9].centerX(), areas[9].centerY(), 3, 0x8b6914, 0xffffff, 2);

		mm.font.setSize(24);
		// Remaining pool, e.g. 10000 - 3500 = 6500.
		mm.font.drawBorderedStringWidthRGBA(g, String.valueOf(MaxContributionNum - ContributionNum), areas[11].centerX(), areas[11].centerY(), 3, 0x8b6914, 0xffffff, 2);

		anim.getAction(1).getFrame(15).paintNinePatch(g, areas[8].centerXInt(), areas[8].centerYInt(), areas[8].width, areas[8].height);

		// Adding 0.0f forces float division; with ints, 3500/10000 would be 0 instead of 0.35.
		float percent = (ContributionNum + 0.0f) / (MaxContributionNum + 0.0f);
		TextureRegion tr = anim.getAction(1).getFrame(13).modules[0].getTextureRegion();
		g.drawRegionPercent(tr, areas[8].centerX(), areas[8].centerYInt(), 1.15f, 3, percent);

		mm.font.setSize(24);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);

		mm.font.drawString(g, ContributionNum + "/" + MaxContributionNum, areas[8].centerX(), areas[8].centerY(), 3);

		// 头像
		StaffDef.StaffDefBean bean = StaffDef.datas.get(mm.user.staffId);
		mm.roll.getAction(8).getFrame(2).paintFrame(g, areas[2].centerX(), areas[2].centerY(), 0, false, 1.0f, 1.0f);

		resetEmo(mm.body);
		mm.body.setCurrScheme(6, bean.Id);
		mm.body.setScale(1f);
		mm.body.paint(g, areas[2]);
		int sta = 5;
		// Draws five icons, 38 apart, starting 30 in from the card's corner.
		for (int i = 0; i < sta; i++) {
			mm.staff.getAction(5).getFrame(8).paintFrame(g, areas[2].x + i * 38 + 30, areas[2].y + 30, 0.8f);

		}
		mm.font.setSize(24);
		width = mm.font.getWidth(bean.getName(true));
		if (width < 170) {
			scale = 1;
		} else {
			// Names wider than 170 are scaled down to 170.
			scale = 170 / width;
		}
		mm.font.setScale(scale);
		mm.font.drawBorderedStringWidth(g, bean.getName(true), areas[24].centerX(), areas[24].centerY(), 3, Statics.Color.card_outline[0], 0xffffff, 2);

		mm.font.setSize(20);
		mm.font.drawBorderedStringWidth(g, bean.Name[Lan.TYPE], areas[6].centerX(), areas[6].y + 20, 3, Statics.Color.card_outline[0], 0xffffff, 2);
		g.setColor(0x757575, g.a);
		mm.font.setSize(17);
		mm.font.drawStringMulti(g, bean.简介[Lan.TYPE], areas[6].x + 10, areas[6].y + 30, 20, areas[6].getWidth() - 15, 8);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);

		mm.dialog.getAction(1).getFrame(38).paintNinePatch(g, areas[4].centerX(), areas[4].centerY() - 17, areas[4].width, areas[4].height + 45);

		mm.font.setSize(24);
		// Lan.TYPE 2 and 3 use their own font sizes and vertical offsets for the title and the
		// description text.
		if (Lan.TYPE == 2) {
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, areas[3].centerY() + offy + 12, 6, 0xc58f3b);
			mm.font.setSize(18);
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y - 24, 20, areas[5].width - 5);
		} else if (Lan.TYPE == 3) {
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, areas[3].centerY() + offy + 12, 6, 0xc58f3b);
			mm.font.setSize(20);
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y - 10, 20, areas[5].width - 5);
		} else {
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, areas[3].centerY() + offy + 20, 6, 0xc58f3b);
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y, 20, areas[5].width - 5);
		}

		g.setColor(1.0f, 1.0f, 1.0f, g.a);

		mm.button.getAction(42).getFrame(btnlist ? 1 : 0).paintFrame(g, areas[7].centerX(), areas[7].centerY() + 10);

		mm.font.setSize(24);
		width = mm.font.getWidth(Lan.family[32][6]);
		float btnwidth = areas[7].width - 20;
		// The list button label shrinks only when it is wider than the button minus 20.
		if (width > btnwidth) {
			scale = btnwidth / width;
			mm.font.setScale(scale);
		}
		mm.font.drawBorderedStringWidth(g, Lan.family[32][6], areas[7].centerX(), areas[7].centerY() + 10 + (btnlist ? -1 : -5),
		        3, 0x138200, 0xffffff, 2);
		// 绘制关闭提示框
		anim.getAction(1).getFrame(7).paintNinePatch(g, areas[25]);

		// Each state draws its own panel; a state outside 0–3 draws none.
		if (state == STATE_OPEN) {
			drawIng(g, offx, offy);
		} else if (state == STATE_CLOSE) {
			drawClose(g, offx, offy);
		} else if (state == STATE_WAITING) {
			drawWait(g, offx, offy);
		} else if (state == STATE_ENDING) {
			drawEnd(g, offx, offy);
		}

		g.setColor(0xffffff);

		// Restores the default transform so later drawing isn't affected by this dialog.
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	/**
	 * 注入中操作
	 * 
	 * @param g
	 * @param offy
	 * @param offx
	 */
	private void drawClose(Graphics g, float offx, float offy) {
		// Shown after the player has contributed. It draws the player's share and total; once the
		// pool has reached 10000 it shows a countdown to statusFinishTime, otherwise a refresh
		// button and a message.
		if (!isHiding()) {
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areasWait[3].x + areasWait[3].width + offx, areasWait[3].centerY() + offy, 10, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}
		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areasWait[4]);
		g.setColor(0x000000, g.a);
		// The player's share of the maximum, e.g. 250 of 10000 gives 2.5 before Tool.scaleNum(2,
		// …) formats it.
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (selfContributionNum + 0.0f) / (MaxContributionNum + 0.0f) * 100) + "%"), areasWait[4].centerX(), areasWait[4].centerY(), 3);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		if (!isHiding())
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][9], areasWait[1].x + areasWait[1].width + offx, areasWait[1].centerY() + offy, 10, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasWait[2].centerX(), areasWait[2].centerY(), areasWait[4].width, areasEnd[3].height);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		mm.font.drawString(g, String.valueOf(selfContributionNum), areasWait[2].centerX(), areasWait[2].centerY(), 3);
		anim.getAction(1).getFrame(16).paintFrame(g, 12 + areasWait[2].x, areasWait[2].centerY(), areasEnd[7].width, areasEnd[7].height);

		anim.getAction(1).getFrame(18).paintNinePatch(g, areasWait[0]);

		// The 10000 threshold equals MaxContributionNum, so the countdown appears only when the
		// pool is full.
		if (ContributionNum >= 10000) {
			long timeLast = openLotteryTimeCountDown;
			openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM();
			if (openLotteryTimeCountDown < 0) {
				openLotteryTimeCountDown = 0;
				// A request goes out only on the frame where the time goes from positive to zero
				// or less. Example: 16 left on one frame and -4 on the next sends one request,
				// then timeLast is 0 and none follow. If the dialog opens with the time already
				// past, timeLast starts at 0 and no request is made.
				if (timeLast > 0) {
					mm.client.getLotteryStatus(new Callback() {

						@Override
						public void callback(final Object obj) {
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									FamilyGetLotteryStatusResponse res = (FamilyGetLotteryStatusResponse) obj;
									// Refreshes the state only; unlike clientRefre, it doesn't add
									// a notification again.
									mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);

								}
							});

						}
					});
				}
			}

			mm.font.drawStringWithColor(g, Lan.family[32][5] + ": #00ff00" + Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasWait[0].centerX(), areasWait[0].centerY(), 3, areasWait[0].width);
		} else {
			// The refresh button shows only while the pool is not full, which matches the
			// ContributionNum < 10000 check in pointerPressed.
			mm.dialog.getAction(1).getFrame(106).paintFrame(g, areasWait[5].centerX(), areasWait[5].centerY(), refreshPressed ? 0.9f : 1);

			mm.font.drawString(g, Lan.family[32][11], areasWait[0].centerX(), areasWait[0].centerY(), 3);

		}

		g.setColor(1.0f, 1.0f, 1.0f, g.a);

	}

	/**
	 * 开奖结束
	 * 
	 * @param g
	 * @param offy
	 * @param offx
	 */
	private void drawEnd(Graphics g, float offx, float offy) {
		// Ending state: the winner's panel, the winner's paid sum, the next round's label and a
		// countdown to statusFinishTime, which polls for status once on reaching zero, as in
		// drawClose.
		float width, scale;

		mm.font.setSize(24);
		if (!isHiding())
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][8], areasEnd[1].centerX() + offx, areasEnd[1].centerY() + offy, 3, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

		mm.font.setSize(24);
		width = mm.font.getWidth(Lan.family[32][9]);
		if (width < 55) {
			scale = 1;
		} else {
			scale = 55 / width;
		}
		mm.font.setScale(scale);
		mm.font.drawBorderedStringWidth(g, Lan.family[32][9], 20 + (areasEnd[2].x + areasEnd[2].width), areasEnd[2].centerY(), 10, 0x694028, 0xffffff, 2);

		mm.font.setSize(24);
		// The next round is lotteryId + 1, e.g. 7 → 8; the label is fitted to 350.
		width = mm.font.getWidth(Lan.family[32][10].replace("{0}", String.valueOf(mm.user.lotteryId + 1)));
		if (width < 350) {
			scale = 1;
		} else {
			scale = 350 / width;
		}
		mm.font.setScale(scale);
		mm.font.drawBorderedStringWidthRGBA(g, Lan.family[32][10].replace("{0}", String.valueOf(mm.user.lotteryId + 1)), areasEnd[4].centerX(), areasEnd[4].centerY(), 3, 0x694028, 0xffffff, 2);

		long timeLast = openLotteryTimeCountDown;
		openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM();
		if (openLotteryTimeCountDown < 0) {
			openLotteryTimeCountDown = 0;
			if (timeLast > 0) {
				mm.client.getLotteryStatus(new Callback() {

					@Override
					public void callback(final Object obj) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								FamilyGetLotteryStatusResponse res = (FamilyGetLotteryStatusResponse) obj;
								mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);
							}
						});
					}
				});
			}

		}

		anim.getAction(1).getFrame(18).paintNinePatch(g, areasEnd[6]);
		mm.font.drawString(g, Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasEnd[6].centerX(), areasEnd[6].centerY(), 3);
		anim.getAction(1).getFrame(25).paintFrame(g, areasEnd[5].centerX(), areasEnd[5].centerY());

		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasEnd[3]);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		mm.font.drawString(g, String.valueOf(winnerSum), areasEnd[3].centerX(), areasEnd[3].centerY(), 3);
		anim.getAction(1).getFrame(16).paintFrame(g, areasEnd[7].centerX() + 10, areasEnd[7].centerY());

		// The winner panel and the profile tap both need recordBean.
		if (recordBean != null) {
			anim.getAction(1).getFrame(10).paintNinePatch(g, areasEnd[0]);

			// If the image is ready it is drawn. While it is loading, a placeholder is drawn with
			// a spinner whose angle advances 45 every 15 main-loop ticks (tick 30 gives 90,
			// through long division). Otherwise only the placeholder is drawn.
			if (winAvatar != null && winAvatar.getImage() != null)
				g.drawImage(winAvatar.getImage(), areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width, areasEnd[8].height, 3);
			else if (winAvatar != null && winAvatar.loadingAvatar()) {
				mm.bubble.getAction(2).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width, areasEnd[8].height);
				mm.bubble.getAction(3).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(), Global.MAIN_LOOP_N / 15l * 45l, true, 1, 1);
			} else {
				mm.bubble.getAction(2).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width, areasEnd[8].height);
			}

			StringBuffer lvStr = new StringBuffer();
			lvStr.append(UserBean.getRestaurantLevel(recordBean.getExp()));
			// Single-digit levels get a trailing space, e.g. 7 → "7 ".
			if (lvStr.length() == 1)
				lvStr.append(" ");
			mm.friendsLvFont.drawString(g, "v" + lvStr, areasEnd[9].x, areasEnd[9].centerY(), 6);

			anim.getAction(1).getFrame(5).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY() + 20);
			width = mm.font.getWidth(recordBean.nick_name);
			scale = 1;
			// Nicknames wider than 140 are scaled to fit.
			if (width > 140) {
				scale = 140 / width;
			}

			mm.font.setScale(scale);
			mm.font.drawString(g, recordBean.nick_name, areasEnd[10].centerX(), areasEnd[10].centerY(), 3, (0x444444));

		}

	}

	private void drawWait(Graphics g, float offx, float offy) {

		// Waiting state. It matches drawClose, except the countdown always shows and 3_000 is
		// added to it, so the status request fires 3000 units after statusFinishTime. Example:
		// finish 100000 and now 102000 still shows 1000.
		mm.font.setSize(24);

		if (!isHiding())
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areasWait[3].x + offx, areasWait[3].centerY() + offy, 6,
			        0x5a0808, 0xfffd00, 0xff7900, 3, true);

		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areasWait[4]);
		g.setColor(0x000000, g.a);
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (selfContributionNum + 0.0f) / (MaxContributionNum + 0.0f) * 100) + "%"), areasWait[4].centerX(), areasWait[4].centerY(), 3);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		if (!isHiding())
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][9], areasWait[1].x + offx, areasWait[1].centerY() + offy, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);

		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasWait[2].centerX(), areasWait[2].centerY(), areasWait[4].width, areasEnd[3].height);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		mm.font.drawString(g, String.valueOf(selfContributionNum), areasWait[2].centerX(), areasWait[2].centerY(), 3);
		anim.getAction(1).getFrame(16).paintFrame(g, 12 + areasWait[2].x, areasWait[2].centerY(), areasEnd[7].width, areasEnd[7].height);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areasWait[0]);

		long timeLast = openLotteryTimeCountDown;
		openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM() + 3_000;
		if (openLotteryTimeCountDown < 0) {
			openLotteryTimeCountDown = 0;
			if (timeLast > 0) {
				mm.client.getLotteryStatus(new Callback() {

					@Override
					public void callback(final Object obj) {
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								FamilyGetLotteryStatusResponse res = (FamilyGetLotteryStatusResponse) obj;
								mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);
							}
						});
					}
				});
			}
		}

		mm.font.drawStringWithColor(g, Lan.family[32][7] + ": #00ff00" + Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasWait[0].centerX(), areasWait[0].centerY(), 3, areasWait[0].width);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
	}

	/**
	 * Open state: the stake, its share of the maximum, the chip buttons, the confirm button and
	 * the player's contribution balance.
	 */
	private void drawIng(Graphics g, float offx, float offy) {
		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areas[17]);
		g.setColor(0x000000, g.a);
		// Example: a stake of 100 shows 1.0 before formatting (100/10000*100).
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (setContributionNum + 0.0f) / (MaxContributionNum + 0.0f) * 100) + "%"), areas[17].centerX(), areas[17].centerY(), 3);
		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		mm.font.setSize(24);

		if (!isHiding())
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areas[16].x + offx, areas[16].centerY() + offy, 6,
			        0x5a0808, 0xfffd00, 0xff7900, 3, true);
		mm.font.setSize(24);

		mm.dialog.getAction(1).getFrame(105).paintNinePatch(g, areas[12]);

		mm.dialog.getAction(1).getFrame(8).paintFrame(g, areas[13], reducebtn ? 0.9f : 1);

		mm.dialog.getAction(1).getFrame(9).paintFrame(g, areas[15], addbtn ? 0.9f : 1);

		g.setColor(1.0f, 1.0f, 1.0f, g.a);
		mm.font.drawString(g, String.valueOf(setContributionNum), areas[12].centerX(), areas[12].centerY(), 3);
		//绘制档位上图样式
		mm.dialog.getAction(1).getFrame(selectSuplus[0] ? 104 : 103).paintNinePatch(g, areas[18]);
		mm.dialog.getAction(1).getFrame(selectSuplus[1] ? 104 : 103).paintNinePatch(g, areas[19]);
		mm.dialog.getAction(1).getFrame(selectSuplus[2] ? 104 : 103).paintNinePatch(g, areas[20]);
		mm.dialog.getAction(1).getFrame(selectSuplus[3] ? 104 : 103).paintNinePatch(g, areas[21]);
		anim.getAction(1).getFrame(16).paintFrame(g, areas[18].x + 10, areas[18].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, areas[19].x + 10, areas[19].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, areas[20].x + 10, areas[20].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, areas[21].x + 10, areas[21].centerY());
		mm.font.setSize(24);
		mm.font.drawString(g, String.valueOf(Suplusnum[0]), areas[18].centerX(), areas[18].centerY(), 3);
		mm.font.drawString(g, String.valueOf(Suplusnum[1]), areas[19].centerX(), areas[19].centerY(), 3);
		mm.font.drawString(g, String.valueOf(Suplusnum[2]), areas[20].centerX(), areas[20].centerY(), 3);
		mm.font.drawString(g, String.valueOf(Suplusnum[3]), areas[21].centerX(), areas[21].centerY(), 3);

		mm.button.getAction(3).getFrame(btnOk ? 1 : 0).paintFrame(g, areas[14].centerX(), areas[14].centerY() - 30, areas[14].width, areas[14].height);

		float width = 0;

		float scale;
		mm.font.setSize(32);

		width = mm.font.getWidth(Lan.family[32][4]);
		float btnwidth = areas[14].width - 40;
		if (width > (btnwidth)) {
			scale = btnwidth / width;
			mm.font.setScale(scale);
		}
		// The label moves down 6 while btnOk is pressed, following the button frame.
		mm.font.drawBorderedStringWidth(g, Lan.family[32][4], areas[14].centerX(), areas[14].centerY() + (btnOk ? -4 : -10) - 30, 3, 0x138200, 0xffffff, 2);

		anim.getAction(1).getFrame(16).paintFrame(g, areas[14].centerX() - 40, areas[14].centerY() + 40);
		mm.font.setSize(24);
		if (Lan.TYPE != 2) {
			mm.font.drawBorderedStringWidthRGBA(g, Lan.family[0][12], areas[14].centerX() - 100, 40 + areas[14].centerY(), 3, 0x8b6914, 0xffffff, 2);
		}
		// Takes this frame's size from mm.familyMysticShopDialog.uiArea[3], so that dialog's
		// layout must exist when this one paints.
		anim.getAction(1).getFrame(19).paintFrame(g, 60 + areas[14].centerX(), 40 + areas[14].centerY(), mm.familyMysticShopDialog.uiArea[3].width - 20, mm.familyMysticShopDialog.uiArea[3].height);
		mm.font.drawBorderedStringWidthRGBA(g, String.valueOf(mm.user.gameData.userData.contribution), 60 + areas[14].centerX(), 40 + areas[14].centerY(), 3, 0x8b6914, 0xffffff, 2);

		// Running last means the hold-repeat advances once per drawn frame, and only in the open
		// state.
		logicSurplusNum();

	}

	public void resetEmo(TPlayerr body) {
		// Passes -1 and false to CPerson.setEmo on each paint, before paint sets the body's scheme
		// and scale.
		CPerson.setEmo(body, -1, false);
	}

	@Override
	public void clear() {
		// Drops anim, all three layout arrays and the avatar; paint and the pointer handlers index
		// these arrays, so the dialog can't be used after this.
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}

		areas = null;

		areasEnd = null;

		areasWait = null;

		if (winAvatar != null) {
			winAvatar.clear();
			winAvatar = null;
		}

	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	private void clearSelect() {
		selectSuplus[0] = false;
		selectSuplus[1] = false;
		selectSuplus[2] = false;
		selectSuplus[3] = false;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Only arms flags; every action happens in pointerReleased. The open-state controls arm
		// only in STATE_OPEN, and refresh arms only in STATE_CLOSE with the pool below 10000.
		if (areas[0].contains(x, y)) {
			closePressed = true;
		}
		if (state == STATE_OPEN) {
			if (areas[14].contains(x, y)) {
				btnOk = true;
			}
			if (areas[15].contains(x, y)) {
				addbtn = true;
			}
			if (areas[13].contains(x, y)) {
				reducebtn = true;
			}

			if (areas[18].contains(x, y)) {
				selectPress[0] = true;
			}
			if (areas[19].contains(x, y)) {
				selectPress[1] = true;
			}
			if (areas[20].contains(x, y)) {
				selectPress[2] = true;
			}
			if (areas[21].contains(x, y)) {
				selectPress[3] = true;
			}
		}
		if (state == STATE_CLOSE && areasWait[5].contains(x, y) && ContributionNum < 10000) {
			refreshPressed = true;
		}
		if (areas[7].contains(x, y)) {
			btnlist = true;
		}

		return super.pointerPressed(x, y);

	}

	@Override
	public boolean pointerReleased(float x, float y) {

		// Each action needs its press flag plus a release inside the same area. The chip checks
		// don't test state, but their flags can be set only in STATE_OPEN.
		if (areas[0].contains(x, y) && closePressed) {
			hide(false);
		}
		if (areas[18].contains(x, y) && selectPress[0]) {
			clearSelect();
			selectSuplus[0] = true;
			setContributionNum = Suplusnum[0];
		}
		if (areas[19].contains(x, y) && selectPress[1]) {
			clearSelect();
			selectSuplus[1] = true;
			setContributionNum = Suplusnum[1];

		}
		if (areas[20].contains(x, y) && selectPress[2]) {
			clearSelect();
			selectSuplus[2] = true;
			setContributionNum = Suplusnum[2];
		}
		if (areas[21].contains(x, y) && selectPress[3]) {
			clearSelect();
			selectSuplus[3] = true;
			setContributionNum = Suplusnum[3];
		}
		// Needs a contribution strictly above 10, where logicSurplusNum needs at least 10. A tap
		// adds 10 while below the remaining pool, capped by the balance; a hold gets this extra
		// step too on release.
		if (areas[15].contains(x, y) && addbtn && mm.user.gameData.userData.contribution > 10) {
			if (setContributionNum < MaxContributionNum - ContributionNum) {
				setContributionNum += 10;
			}
			if (setContributionNum > mm.user.gameData.userData.contribution) {
				setContributionNum = mm.user.gameData.userData.contribution;
			}
		}

		// Rounds down to a multiple of 10 or drops by 10: 45 → 40, 40 → 30; 10 stays, and the
		// floor is 10.
		if (areas[13].contains(x, y) && reducebtn) {
			if (setContributionNum > Suplusnum[0]) {
				if (setContributionNum % Suplusnum[0] == 0) {
					setContributionNum -= Suplusnum[0];
				} else {
					setContributionNum -= setContributionNum % Suplusnum[0];
				}
			}
			if (setContributionNum < Suplusnum[0]) {
				setContributionNum = Suplusnum[0];
			}
		}

		// Opens a profile only for a winner who is not the current user.
		if (state == STATE_ENDING && areasEnd[0].contains(x, y) && recordBean != null && recordBean.userId != mm.user.getUserId()) {
			UserInfoDialog u = new UserInfoDialog(mm);
			u.setData(recordBean.userId);
			MGC2MapManager.addNotification(u);
		}

		if (state == STATE_CLOSE && areasWait[5].contains(x, y) && refreshPressed) {
			mm.client.getLotteryStatus(new Callback() {

				@Override
				public void callback(final Object obj) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							FamilyGetLotteryStatusResponse res = (FamilyGetLotteryStatusResponse) obj;
							mm.familyLucky.refreState(res.winner, res.mySum, res.winnerPaySum);
						}
					});

				}
			});
		}

		if (areas[14].contains(x, y) && btnOk) {
			// On code 1000, sets the player's total and derives the pool as 10000 - remainSum,
			// e.g. remainSum 2000 → 8000, then moves to STATE_CLOSE. When remainSum is 0,
			// statusFinishTime becomes now + 60000, so drawClose shows the countdown at once.
			// Other codes leave every field unchanged.
			mm.client.buyLottery(mm.user.lotteryId, setContributionNum, new Callback() {
				@Override
				public void callback(final Object obj) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							FamilyBuyLotteryResponse res = (FamilyBuyLotteryResponse) obj;
							if (res.code == 1000) {
								selfContributionNum = res.sum;
								ContributionNum = MaxContributionNum - res.remainSum;
								state = STATE_CLOSE;
								if (res.remainSum == 0) {
									mm.user.statusFinishTime = UserBean.getCurrTimeMM() + 60000;
								}
							}
						}
					});
				}
			});
		}

		if (areas[7].contains(x, y) && btnlist) {
			// Stores the win records on mm.user and opens a list dialog; the local recordBean
			// hides the field of that name.
			mm.client.getWinLotteryRecord(new Callback() {

				@Override
				public void callback(Object obj) {
					Gdx.app.postRunnable(new Runnable() {
						public void run() {

							@SuppressWarnings("unchecked")
							ArrayList<LotteryRecordBean> recordBean = (ArrayList<LotteryRecordBean>) obj;

							mm.user.setLotteryWinnerRecords(recordBean);

							FamilyLuckyListDialog fll = new FamilyLuckyListDialog(recordBean);

							MGC2MapManager.addNotification(fll);

						}
					});

				}
			});
		}

		// Every release disarms all controls and resets count, so sliding off a button cancels it
		// and ends any hold.
		reducebtn = false;
		refreshPressed = false;
		addbtn = false;
		closePressed = false;
		btnOk = false;
		btnlist = false;
		selectPress[0] = false;
		selectPress[1] = false;
		selectPress[2] = false;
		selectPress[3] = false;
		count = 0;
		return super.pointerReleased(x, y);

	}

}
