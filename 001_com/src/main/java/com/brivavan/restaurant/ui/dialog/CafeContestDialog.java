/*
 * Runs a timed cafe contest panel that grades the player's best dish, a featured staff member and
 * the cafe in turn, then shows a summary with OK and close buttons. The constructor picks the dish
 * and staff and dresses the staff avatar from stored costumes. paint drives everything from the
 * step counter: it calls each rate method once to fill that phase's score array and rate level. On
 * the first summary paint the result is sent through mm.client, and from then on the pointer
 * handlers react to OK and close. Releasing OK starts a fading white flash; after it ends, the
 * next paint takes a screenshot, hides the dialog and sets the map manager to state 7.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.bean.StorageCostume;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Manager;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.UserInfoBean;

public class CafeContestDialog extends Notification {
	/**
	 * Frame counter that selects the phase: up to 60 is the dish, up to 120 the staff, up to 180
	 * the cafe, and the summary after that; paint raises it only on even MAIN_LOOP ticks.
	 */
	public int step;
	public Playerr anim;
	/** Number. */
	public Playerr num;
	public Playerr containerIcon;
	public Playerr starEffect;
	public TPlayerr body;
	/**
	 * Layout rectangles from frame 89 of action 0 of the dialog sprite; paint and the pointer
	 * handlers index them by fixed numbers, e.g. 14 for OK, 1 for close and 16 for the subject
	 * being rated.
	 */
	public CollisionArea area[];
	/**
	 * Three sub-scores for the dish, filled by rateDish; score1 and score2 hold the staff and cafe
	 * scores the same way.
	 */
	private int[] score0 = new int[3];;
	private int[] score1 = new int[3];;
	private int[] score2 = new int[3];;
	/**
	 * Level frame shown in the current phase; each rate method overwrites it, while cafeRateLevel
	 * is used only on the summary.
	 */
	private int rateLevel;
	private int cafeRateLevel;
	private Menu bestMenu;
	private UserStaff bestStaff;
	public boolean daimaoAvailable;
	private int previousDaiId;
	private int previousDaiBackId;
	public MGC2MapManager mm;
	/**
	 * Set when the white flash runs out; the next paint skips the panel background and buttons,
	 * takes the screenshot and clears the flag again.
	 */
	private boolean readyToShot;
	/**
	 * Alpha of the white overlay; releasing OK sets it to 1 and each paint lowers it by 0.1, so it
	 * lasts about ten paints.
	 */
	private float splushWhite;

	/**
	 * Guards the single call that sends the contest result on the summary screen.
	 */
	public boolean resultSend;
	private boolean okPressed;
	/**
	 * Frame indexes in lanRes action 36 drawn instead of a phase's third score digits; -1 means
	 * the digits are shown.
	 */
	public int pandaDish, pandaStaff, pandaCafe;
	/**
	 * Becomes true on the first summary paint and gates drawing of the close and OK buttons.
	 */
	private boolean couldShowResult;
	private boolean closePressed;
	private boolean prepareToShot;

	public CafeContestDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		num = new Playerr(Sys.spriteRoot + "UI_Num", true, true);
		containerIcon = new Playerr(Sys.spriteRoot + "Obj_DishOnContainer",
				true, true, Statics.antiAlias, Statics.useBuffer);
		starEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true,
				Global.spriteAntiAlias, Statics.useBuffer);
		area = anim.getAction(0).getFrame(89).getReformedCollisionAreas();

		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath,
				Statics.useTimothyBuffer);

		appear = smallPanel;
		cafeRateLevel = mm.user.gameData.getCafeRateLevel();

		bestMenu = mm.user.gameData.getBestMenu();
		UserStaff favStaff = null;
		favStaff = UserInfoBean.getFavUserStaff(mm.user.gameData.userData.favStaffStr);
		// The favourite staff stored in user data wins; without one, the first top favourite staff
		// is used.
		bestStaff = favStaff == null ? mm.user.gameData.getTopFavStaff(0)
				: favStaff;
		setAvatar(body, bestStaff);

		pandaDish = -1;
		pandaStaff = -1;
		pandaCafe = -1;
		// Only when Lan.TYPE is 0 or 1, each phase separately passes a Tool.getProb(1, 10) check
		// to swap its third score for a frame picked by Tool.getRandom(18).
		if (Lan.TYPE == 0 || Lan.TYPE == 1) {
			if (Tool.getProb(1, 10)) {
				pandaDish = Tool.getRandom(18);
			}
			if (Tool.getProb(1, 10)) {
				pandaStaff = Tool.getRandom(18);
			}
			if (Tool.getProb(1, 10)) {
				pandaCafe = Tool.getRandom(18);
			}
		}
	}

	/**
	 * Dresses the avatar for the staff member: scheme 6 for special avatars, otherwise scheme 2,
	 * after which layers 3, 4 and 5 are covered with the clothes, headwear and facewear
	 * animations.
	 */
	private void setAvatar(TPlayerr body, UserStaff staff) {
		if(staff.isSpecialAvatar()){
			body.setCurrScheme(6, staff.getId());
		}else{
			body.setCurrScheme(2, staff.getId());
		}

		// Slots 10 and 39 are recorded from the bare scheme so they can be put back after the
		// costume layers when no headwear is worn.
		previousDaiId = body.currScheme[10];
		previousDaiBackId = body.currScheme[39];

		// daimaoAvailable is only ever set to true here and is never reset.
		if (body.ag.modules[10].visible) {
			daimaoAvailable = true;
		}
		//clothes
		if(staff.isSpecialAvatar()){
			body.setCurrScheme(6, staff.getId());
		}else{
			body.setCurrScheme(2, staff.getId());
		}
		body.coverScheme(3, getClothesAnim(staff));

		body.coverScheme(4, getHeadwearAnim(staff));
		body.coverScheme(5, getFacewearAnim(staff));
		// Any headwear blanks slots 10 and 39 with -1; otherwise they get the recorded values
		// back.
		if (staff.getHeadwearId() != -1) {
			body.currScheme[10] = -1;
			body.currScheme[39] = -1;
		} else {
			body.currScheme[10] = previousDaiId;
			body.currScheme[39] = previousDaiBackId;
		}
	}

	/**
	 * Returns the dress animation of the first type 33 costume whose staffUid matches this staff
	 * member; without one, special avatars get -1 and others get the staff definition's Gender
	 * value as the animation id.
	 */
	public int getClothesAnim(UserStaff staffBean) {
		StaffDef.StaffDefBean staff = StaffDef.datas.get(staffBean.getId());
		// 服装
		for (int j = 0; j < mm.user.gameData.storageCostumeList.size(); j++) {
			StorageCostume storageCostumeBean = mm.user.gameData.storageCostumeList
					.get(j);
			if (storageCostumeBean.type == 33
					&& storageCostumeBean.staffUid == staffBean.getUid()) {
				return C_DressDef.datas.get(storageCostumeBean.id).AnimID;
			}
		}
		if(staffBean.isSpecialAvatar()){
			return -1;
		}
		return staff.Gender;
	}

	/**
	 * Returns the facewear animation of the first type 35 costume belonging to this staff member,
	 * or -1 when none is stored.
	 */
	public int getFacewearAnim(UserStaff staffBean) {
		// 面部服装
		for (int j = 0; j < mm.user.gameData.storageCostumeList.size(); j++) {
			StorageCostume storageCostumeBean = mm.user.gameData.storageCostumeList
					.get(j);
			if (storageCostumeBean.type == 35
					&& storageCostumeBean.staffUid == staffBean.getUid()) {
				return C_FacewearDef.datas.get(storageCostumeBean.id).AnimID;
			}
		}
		return -1;
	}

	/**
	 * Unlike the other two lookups, the loop does not stop at a match, so the last type 34 costume
	 * for this staff member decides; the result is -1 if none matches.
	 */
	public int getHeadwearAnim(UserStaff staffBean) {
		int anim = -1;
		// 头部饰品
		for (int j = 0; j < mm.user.gameData.storageCostumeList.size(); j++) {
			StorageCostume storageCostumeBean = mm.user.gameData.storageCostumeList
					.get(j);
			if (storageCostumeBean.type == 34
					&& storageCostumeBean.staffUid == staffBean.getUid()) {
				anim = C_HeadwearDef.datas.get(storageCostumeBean.id).AnimID;
			}
		}

		return anim;
	}

	/**
	 * Besides drawing, this method advances the phases, computes scores, sends the result and
	 * handles the screenshot, so the dialog only progresses while it is being painted.
	 */
	@Override
	public void paint(Graphics g, float sx, float sy) {
		if (!readyToShot)
			super.paint(g, sx, sy);
		// Because step rises only on even ticks, each step value lasts for two paints.
		if (Global.MAIN_LOOP % 2 == 0) {
			step++;
		}
		// 标题
		mm.lanRes.getAction(35).getFrame(2).paintFrame(g, area[15]);

		// 底框
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);

		// 左上角X按钮
		if (couldShowResult && !readyToShot)
			anim.getAction(1).getFrame(14)
					.paintFrame(g, area[1], closePressed ? 0.9f : 1f);

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);

		// 评分格子框
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);
		// 第1项
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[6]);
		// 第3项
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[8]);

		anim.getAction(1).getFrame(115).paintFrame(g, area[3]);

		// Dish phase: the best menu's dish comes from container frame id*3+2, e.g. menu 4 uses
		// frame 14, with a star effect added for 5-star or 10-star dishes.
		if (step <= 60) {
			// 厨师
			anim.getAction(1).getFrame(119).paintFrame(g, area[3]);

			int frameId = bestMenu.id * 3 + 2;
			containerIcon.getFrame(frameId).paintFrame(g,
					area[16].centerX(), area[16].centerY(), 0, true, 1, 1);
			if (bestMenu.getStar() == 5) {
				starEffect.playAction(33, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			} else if (bestMenu.getStar() == 10) {
				starEffect.playAction(62, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}

			// The extra even-tick check makes the rating run only on the paint where step became
			// 10, not again on the following odd tick.
			if (step == 10 && Global.MAIN_LOOP % 2 == 0) {
				rateDish();
			}

			// One score row is revealed every 10 steps, with the plain number written beside rows
			// 6, 7 and 8.
			if (step >= 10) {
				// 味道框
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score0[0]);
				mm.vipFont.drawString(g, "" + score0[0], area[6].centerX() + 20,
						area[6].centerY(), 3);
			}

			if (step >= 20) {
				// 用餐框
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score0[1]);
				mm.vipFont.drawString(g, "" + score0[1], area[7].centerX() + 20,
						area[7].centerY(), 3);
			}

			if (step >= 30) {
				// 气氛框
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);
				// When a panda frame is set, it replaces the digit sprites, but the plain number
				// beside row 8 is still written.
				if (pandaDish == -1)
					drawScore(g, area[13], "" + score0[2]);
				else
					mm.lanRes.getAction(36).getFrame(pandaDish)
							.paintFrame(g, area[13], 0, 7);
				mm.vipFont.drawString(g, "" + score0[2], area[8].centerX() + 20,
						area[8].centerY(), 3);

				anim.getAction(2)
						.getFrame(rateLevel)
						.paintFrame(g, area[10].centerXInt(),
								area[10].centerYInt());
			}

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][0],
					area[5].x + 20, area[5].centerY(), 6, 0xc06a47, 0xffffff, 3, true);
		} else if (step <= 120) {
			// 厨师
			resetEmo(body);
			// Staff phase: the dressed staff avatar plays action 1, mirrored, at the subject spot.
			body.playAction(1, -1);

			body.paintFlipX(g, area[16].centerX(), area[16].centerY());

			if (step == 70 && Global.MAIN_LOOP % 2 == 0) {
				rateStaff();
			}

			if (step >= 70) {
				// 味道框
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score1[0]);
				mm.vipFont.drawString(g, "" + score1[0], area[6].centerX() + 20,
						area[6].centerY(), 3);
			}

			if (step >= 80) {
				// 用餐框
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score1[1]);
				mm.vipFont.drawString(g, "" + score1[1], area[7].centerX() + 20,
						area[7].centerY(), 3);
			}

			if (step >= 90) {
				// 气氛框
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);
				if (pandaStaff == -1)
					drawScore(g, area[13], "" + score1[2]);
				else
					mm.lanRes.getAction(36).getFrame(pandaStaff)
							.paintFrame(g, area[13], 0, 7);
				mm.vipFont.drawString(g, "" + score1[2], area[8].centerX() + 20,
						area[8].centerY(), 3);

				anim.getAction(2)
						.getFrame(rateLevel)
						.paintFrame(g, area[10].centerXInt(),
								area[10].centerYInt());
			}

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][1],
					area[5].x + 20, area[5].centerY(), 6, 0xc06a47, 0xffffff, 3, true);
		} else if (step <= 180) {
			// 厨师
			resetEmo(mm.manager.body);

			// Cafe phase draws the manager; the hair tint is applied to the current frame only for
			// this draw and cleared right after it.
			mm.manager.setActionIdModifiedByDirect(CPerson.ANIM_STAND_BY);
			mm.manager.body.playAction(1, -1);
			mm.manager.body.getCurrFrame().setColor(Manager.hairModules,
					mm.manager.hairColor);
			mm.manager.body.paintFlipX(g, area[16].centerX(),
					area[16].centerY());
			mm.manager.body.getCurrFrame().setColor(null, 0);

			if (step == 130 && Global.MAIN_LOOP % 2 == 0) {
				rateCafe();
			}
			if (step >= 130) {
				// 味道框
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score2[0]);
				mm.vipFont.drawString(g, "" + score2[0], area[6].centerX() + 20,
						area[6].centerY(), 3);
			}

			if (step >= 140) {
				// 用餐框
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score2[1]);
				mm.vipFont.drawString(g, "" + score2[1], area[7].centerX() + 20,
						area[7].centerY(), 3);
			}

			if (step >= 150) {
				// 气氛框
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);

				if (pandaCafe == -1)
					drawScore(g, area[13], "" + score2[2]);
				else
					mm.lanRes.getAction(36).getFrame(pandaCafe)
							.paintFrame(g, area[13], 0, 7);
				mm.vipFont.drawString(g, "" + score2[2], area[8].centerX() + 20,
						area[8].centerY(), 3);

				anim.getAction(2)
						.getFrame(rateLevel)
						.paintFrame(g, area[10].centerXInt(),
								area[10].centerYInt());
			}

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][2],
					area[5].x + 20, area[5].centerY(), 6, 0xc06a47, 0xffffff, 3, true);

		} else {
			// 厨师
			resetEmo(body);
			// Summary: staff and manager stand at areas 18 and 17 with the dish at 16, and each
			// row shows its phase's integer average, e.g. 82, 75 and 83 give 80.
			body.playAction(0, -1);
			body.paint(g, area[18].centerX(), area[18].centerY());

			anim.getAction(1).getFrame(119).paintFrame(g, area[3]);

			int frameId = bestMenu.id * 3 + 2;
			containerIcon.getFrame(frameId).paintFrame(g,
					area[16].centerX(), area[16].centerY(), 0, true, 1, 1);
			if (bestMenu.getStar() == 5) {
				starEffect.playAction(33, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			} else if (bestMenu.getStar() == 10) {
				starEffect.playAction(62, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}

			mm.manager.setActionIdModifiedByDirect(CPerson.ANIM_STAND_BY);
			mm.manager.body.playAction(0, -1);
			mm.manager.body.getCurrFrame().setColor(Manager.hairModules,
					mm.manager.hairColor);
			mm.manager.body.paint(g, area[17].centerX(), area[17].centerY());
			mm.manager.body.getCurrFrame().setColor(null, 0);

			if (step >= 130) {
				mm.vipFont.drawString(g,
						"" + (score0[0] + score0[1] + score0[2]) / 3,
						area[6].centerX() + 20, area[6].centerY(), 6);
			}
			if (step >= 140) {
				mm.vipFont.drawString(g,
						"" + (score1[0] + score1[1] + score1[2]) / 3,
						area[7].centerX() + 20, area[7].centerY(), 6);
			}

			if (step >= 150) {
				mm.vipFont.drawString(g,
						"" + (score2[0] + score2[1] + score2[2]) / 3,
						area[8].centerX() + 20, area[8].centerY(), 6);
				anim.getAction(2)
						.getFrame(cafeRateLevel)
						.paintFrame(g, area[10].centerXInt(),
								area[10].centerYInt());
			}

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][3],
					area[5].x + 20, area[5].centerY(), 6, 0xc06a47, 0xffffff, 3, true);

			couldShowResult = true;

			// The result goes out through mm.client exactly once, on the first summary paint.
			if (!resultSend) {
				resultSend = true;

				mm.client.sendCafeContestResult();
			}

		}

		// The row labels and the caption for area 9 are drawn in every phase.
		mm.font.setSize(26);
		mm.font.drawString(g, Lan.cafeContest[2][0], area[6].x + 20,
				area[6].centerY(), 6,
				0x90682d);
		mm.font.drawString(g, Lan.cafeContest[2][1], area[7].x + 20,
				area[7].centerY(), 6,
				0x90682d);
		mm.font.drawString(g, Lan.cafeContest[2][2], area[8].x + 20,
				area[8].centerY(), 6,
				0x90682d);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.cafeContest[2][3],
				area[9].x + 20, area[9].centerY(), 6, 0x747168, 0xffffff, 2);

		if (couldShowResult && !readyToShot) {
			// 确定框框
			mm.button.getAction(9).getFrame(okPressed ? 1 : 0)
					.paintFrame(g, area[14]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[0][0],
					area[14].centerX(),
					area[14].centerY() + (okPressed ? -5 : -10),
					3, 0x935400, 0xffffff,
					2);
		}

		// This branch runs before the flash code, so the screenshot is taken one paint after the
		// flash ends, on a frame drawn without the panel background or buttons.
		if (readyToShot) {
			readyToShot = false;
			g.flush();

			String screenshotTempPath = Sys.sdCardRootSuffix
					+ "MGC2_CAFE_TEMP";
			// Captures a HUD-sized image into mm.screenshot using a path under
			// Sys.sdCardRootSuffix, then hides the dialog and moves the map manager to state 7.
			mm.screenshot = MGC2Main.instance.handler.makeScreenShot(
					screenshotTempPath, 0, 0, Global.HUDWidth, Global.HUDHeight,
					true, true);
			prepareToShot = false;

			setVisible(false);
			mm.setState(7);
		}

		if (splushWhite > 0) {
			g.setAlpha(splushWhite);
			g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
			g.setAlpha(1f);
			splushWhite -= .1f;
			// When the flash runs out, any older screenshot is disposed before readyToShot
			// schedules a new one.
			if (splushWhite <= 0) {
				if (mm.screenshot != null) {
					mm.screenshot.dispose();
					mm.screenshot = null;
				}
				readyToShot = true;
			}
		}
		// Colour and transform are reset so that later drawing starts from defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Clears the static CPerson.emoVisible flag and switches module 15 on and module 53 off;
	 * because the flag is shared, only the first avatar reset after it was set gets these module
	 * changes.
	 */
	public void resetEmo(TPlayerr body) {
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			body.ag.modules[15].setVisible(true);
			body.ag.modules[53].setVisible(false);
		}
	}

	/**
	 * Splits the dish score S into three parts that sum to 3S: each starts at S*7/8, and the
	 * remaining 3S - 3*(S*7/8) is handed out at random. For S=80 the base is 70 and the pool is
	 * 30; draws of 12 and 5 give 82, 75 and 70+13=83. Parts above 100 are cut to 100, which lowers
	 * the sum.
	 */
	private void rateDish() {
		int randomScore = mm.user.gameData.getDishScore();
		int randomScoreSmall = randomScore * 7 / 8;
		int leftScore = randomScore * 3 - randomScoreSmall * 3;
		int r = Tool.getRandom(leftScore);
		leftScore -= r;
		score0[0] = randomScoreSmall + r;
		r = Tool.getRandom(leftScore);
		leftScore -= r;
		score0[1] = randomScoreSmall + r;
		score0[2] = randomScoreSmall + leftScore;
		for (int i = 0; i < score0.length; i++) {
			if (score0[i] > 100) {
				score0[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getDishRateLevel();
	}

	/**
	 * Same split as rateDish, applied to the staff score, followed by the staff rate level.
	 */
	private void rateStaff() {
		int randomScore = mm.user.gameData.getStaffScore();
		int randomScoreSmall = randomScore * 7 / 8;
		int leftScore = randomScore * 3 - randomScoreSmall * 3;
		int r = Tool.getRandom(leftScore);
		leftScore -= r;
		score1[0] = randomScoreSmall + r;
		r = Tool.getRandom(leftScore);
		leftScore -= r;
		score1[1] = randomScoreSmall + r;
		score1[2] = randomScoreSmall + leftScore;
		for (int i = 0; i < score1.length; i++) {
			if (score1[i] > 100) {
				score1[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getStaffRateLevel();
	}

	/**
	 * Same split, applied to the furniture score to fill score2, followed by the furniture rate
	 * level.
	 */
	private void rateCafe() {
		int randomScore = mm.user.gameData.getFurnitureScore();
		int randomScoreSmall = randomScore * 7 / 8;
		int leftScore = randomScore * 3 - randomScoreSmall * 3;
		int r = Tool.getRandom(leftScore);
		leftScore -= r;
		score2[0] = randomScoreSmall + r;
		r = Tool.getRandom(leftScore);
		leftScore -= r;
		score2[1] = randomScoreSmall + r;
		score2[2] = randomScoreSmall + leftScore;
		for (int i = 0; i < score2.length; i++) {
			if (score2[i] > 100) {
				score2[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getCafeFurnitureRateLevel();
	}

	/**
	 * Draws each digit as a frame of num action 11, stepping 15 right and 7 down per digit, with a
	 * start offset that depends on length: "85" starts at centre -10,+3 and puts the 5 at +5,+10.
	 * Only lengths 1 to 3 have offsets.
	 */
	private void drawScore(Graphics g, CollisionArea area, String s) {
		int[] numXOff = new int[] { -3, -10, -17 };
		int[] numYOff = new int[] { 6, 3, 0 };
		int length = s.length();
		for (int i = 0; i < length; i++) {
			int index = Integer.parseInt("" + s.charAt(i));
			num.getAction(11)
					.getFrame(index)
					.paintFrame(g,
							area.centerX() + numXOff[length - 1] + i * 15,
							area.centerY() + numYOff[length - 1] + i * 7);
		}
	}

	/**
	 * Releases each sprite and nulls its field; the null checks let it run more than once.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (num != null) {
			num.clear();
			num = null;
		}
		if (containerIcon != null) {
			containerIcon.clear();
			containerIcon = null;
		}
		if (starEffect != null) {
			starEffect.clear();
			starEffect = null;
		}
		if (body != null) {
			body.clear();
			body = null;
		}

	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[14].contains(x, y) && step > 180) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}else if(area[1].contains(x,y) && step > 180) {
			closePressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[14].contains(x, y) && okPressed) {
			splushWhite = 1;
		} else if(area[1].contains(x,y) && closePressed) {
			hide(true);
		}
		closePressed = false;
		okPressed = false;
		return super.pointerReleased(x, y);
	}
}
