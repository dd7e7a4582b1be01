/*
 * A restaurant-contest results dialog that rates the best dish, a staff member and the cafe in
 * three timed phases, then shows a summary. Each paint pass advances `step` on even MAIN_LOOP
 * values, and the value of `step` picks what is drawn. At steps 10, 70 and 130 the matching rate
 * method splits a score from game data into three sub-scores. Pressing OK fades a white overlay,
 * takes a screenshot on the following pass and switches the map state. The close button hides the
 * dialog.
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
	 * Phase clock: up to 60 is the dish, up to 120 the staff, up to 180 the cafe, and above 180
	 * the summary with the buttons enabled.
	 */
	public int step;

	/**
	 * Sub-scores for dish, staff and cafe, filled by rateDish, rateStaff and rateCafe, each value
	 * clamped to at most 100.
	 */
	private int[] score0 = new int[3];
	private int[] score1 = new int[3];
	private int[] score2 = new int[3];

	/**
	 * Shared by all three phases and overwritten by each rate method; the summary uses
	 * cafeRateLevel instead.
	 */
	private int rateLevel;

	public MGC2MapManager mm;

	public Playerr anim;
	public Playerr num;
	public Playerr containerIcon;
	public Playerr starEffect;

	public CollisionArea[] area;

	public TPlayerr body;

	private int previousDaiId, previousDaiBackId;
	public boolean daimaoAvailable;

	/**
	 * -1 means the third sub-score is drawn as digits; any other value is a frame index into
	 * lanRes action 36 drawn in its place.
	 */
	public int pandaDish, pandaStaff, pandaCafe;

	private int cafeRateLevel;
	private Menu bestMenu;
	private UserStaff bestStaff;

	private boolean okPressed, closePressed;
	/**
	 * Alpha of the white overlay; set to 1 on OK release and lowered by 0.1 per paint.
	 */
	private float splushWhite;
	private boolean prepareToShot;
	private boolean readyToShot;

	/**
	 * Becomes true once the summary has been painted, and enables the OK and close buttons.
	 */
	private boolean couldShowResult;

	/**
	 * Ensures sendCafeContestResult is called once per dialog even though the summary repaints
	 * every pass.
	 */
	public boolean resultSend;

	public CafeContestDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		num = new Playerr(Sys.spriteRoot + "UI_Num", true, true);
		containerIcon = new Playerr(Sys.spriteRoot + "Obj_DishOnContainer", true, true, Statics.antiAlias, Statics.useBuffer);
		starEffect = new Playerr(Sys.spriteRoot + "Effects_Cook", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		// The rectangles in this array, indexes 0 to 18, lay out every element that paint and the
		// pointer handlers use.
		area = anim.getAction(0).getFrame(89).getReformedCollisionAreas();
		body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		this.appear = smallPanel;
		cafeRateLevel = mm.user.gameData.getCafeRateLevel();
		bestMenu = mm.user.gameData.getBestMenu();
		// Uses the user's favourite staff when favStaffStr resolves to one, else the first top
		// favourite staff.
		UserStaff fav = UserInfoBean.getFavUserStaff(mm.user.gameData.userData.favStaffStr);
		if (fav == null) {
			fav = mm.user.gameData.getTopFavStaff(0);
		}
		bestStaff = fav;
		setAvatar(body, bestStaff);
		// Each panda value stays -1 unless the language type is 0 or 1 and its own Tool.getProb(1,
		// 10) roll succeeds.
		pandaDish = pandaStaff = pandaCafe = -1;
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
	 * The base scheme is applied first so slots 10 and 39 and module 10 can be read before the
	 * costume layers cover them. The scheme is then applied again and overlaid with clothes,
	 * headwear and facewear. Slots 10 and 39 are cleared when the staff has a headwear id, and
	 * otherwise restored to the saved values.
	 */
	private void setAvatar(TPlayerr body, UserStaff staff0) {
		if (staff0.isSpecialAvatar()) {
			body.setCurrScheme(6, staff0.getId());
		} else {
			body.setCurrScheme(2, staff0.getId());
		}

		previousDaiId = body.currScheme[10];
		previousDaiBackId = body.currScheme[39];
		if (body.ag.modules[10].visible) {
			daimaoAvailable = true;
		}

		if (staff0.isSpecialAvatar()) {
			body.setCurrScheme(6, staff0.getId());
		} else {
			body.setCurrScheme(2, staff0.getId());
		}
		body.coverScheme(3, getClothesAnim(staff0));
		body.coverScheme(4, getHeadwearAnim(staff0));
		body.coverScheme(5, getFacewearAnim(staff0));

		if (staff0.getHeadwearId() != -1) {
			body.currScheme[10] = -1;
			body.currScheme[39] = -1;
		} else {
			body.currScheme[10] = previousDaiId;
			body.currScheme[39] = previousDaiBackId;
		}
	}

	/**
	 * Returns the AnimID of the first stored type-33 costume tied to this staff's uid. Without
	 * one, a special avatar gets -1 and any other staff gets the Gender field of its StaffDef
	 * entry.
	 */
	public int getClothesAnim(UserStaff staff) {
		StorageCostume c;
		StaffDef.StaffDefBean def = StaffDef.datas.get(staff.getId());
		for (int index = 0; index < mm.user.gameData.storageCostumeList.size(); index++) {
			c = mm.user.gameData.storageCostumeList.get(index);
			if (c.type == 33 && c.staffUid == staff.getUid()) {
				return C_DressDef.datas.get(c.id).AnimID;
			}
		}
		if (staff.isSpecialAvatar()) {
			return -1;
		} else {
			return def.Gender;
		}
	}

	/**
	 * Returns the AnimID of the first stored type-35 item with this staff's uid, or -1 if there is
	 * none.
	 */
	public int getFacewearAnim(UserStaff staff) {
		StorageCostume c;
		for (int index = 0; index < mm.user.gameData.storageCostumeList.size(); index++) {
			c = mm.user.gameData.storageCostumeList.get(index);
			if (c.type == 35 && c.staffUid == staff.getUid()) {
				return C_FacewearDef.datas.get(c.id).AnimID;
			}
		}
		return -1;
	}

	/**
	 * Unlike the two lookups above, this scans the whole list and keeps the AnimID of the last
	 * type-34 match, or -1 if nothing matches.
	 */
	public int getHeadwearAnim(UserStaff staff) {
		int id = -1;
		StorageCostume c;
		for (int i = 0; i < mm.user.gameData.storageCostumeList.size(); i++) {
			c = mm.user.gameData.storageCostumeList.get(i);
			if (c.type == 34 && c.staffUid == staff.getUid()) {
				id = C_HeadwearDef.datas.get(c.id).AnimID;
			}
		}
		return id;
	}

	/**
	 * Drawing order matters: background, panels, the phase content, labels, buttons, the
	 * screenshot step, and finally the white overlay on top.
	 */
	@Override
	public void paint(Graphics g, float offx, float offy) {
		// Skipped on the screenshot pass, together with both buttons below.
		if (!readyToShot) {
			super.paint(g, offx, offy);
		}
		int id;
		// step advances once per even MAIN_LOOP value. A phase of 60 steps therefore spans about
		// 120 paint passes.
		if (Global.MAIN_LOOP % 2 == 0) {
			step++;
		}

		mm.lanRes.getAction(35).getFrame(2).paintFrame(g, area[15]);

		anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		if (couldShowResult && !readyToShot) {
			anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);// 关闭
		}
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);// 底座

		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);// 星条1

		anim.getAction(1).getFrame(61).paintNinePatch(g, area[6]);// 星条2
		anim.getAction(1).getFrame(61).paintNinePatch(g, area[8]);// 星条3

		anim.getAction(1).getFrame(115).paintFrame(g, area[3]);// 展示板

		if (step <= 60) {
			anim.getAction(1).getFrame(119).paintFrame(g, area[3]);// 产品
			// Picks the dish frame in containerIcon; for example, menu id 4 gives frame 14.
			id = bestMenu.id * 3 + 2;
			containerIcon.getFrame(id).paintFrame(g, area[16].centerX(), area[16].centerY(), 0f, true, 1f, 1f);
			if(bestMenu.getStar() == 5) {
				starEffect.playAction(33, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}else if(bestMenu.getStar() == 10) {
				starEffect.playAction(62, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}
			// The parity test is the same one that advanced step. The rating therefore runs on the
			// pass that reached 10, and not again on passes where step is still 10 and MAIN_LOOP
			// is odd.
			if (step == 10 && Global.MAIN_LOOP % 2 == 0) {
				rateDish();
			}
			// Sub-scores appear one at a time, 10 steps apart, and the rate level frame appears
			// with the third.
			if (step >= 10) {
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score0[0]);
				mm.vipFont.drawString(g, "" + score0[0], area[6].centerX() + 20, area[6].centerY(), 3);
			}
			if (step >= 20) {
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score0[1]);
				mm.vipFont.drawString(g, "" + score0[1], area[7].centerX() + 20, area[7].centerY(), 3);
			}
			if (step >= 30) {
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);
				if (pandaDish == -1) {
					drawScore(g, area[13], "" + score0[2]);
				} else {
					mm.lanRes.getAction(36).getFrame(pandaDish).paintFrame(g, area[13], 0, 7);
				}
				mm.vipFont.drawString(g, "" + score0[2], area[8].centerX() + 20, area[8].centerY(), 3);
				anim.getAction(2).getFrame(rateLevel).paintFrame(g, area[10].centerXInt(), area[10].centerYInt());
			}
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][0], area[5].x + 20, area[5].centerY(), 6,
					0xc06a47, 0x00ffffff, 3, true);
		} else if (step <= 120) {
			resetEmo(body);
			body.playAction(1, -1);
			body.paintFlipX(g, area[16].centerX(), area[16].centerY());

			if (step == 70 && Global.MAIN_LOOP % 2 == 0) {
				rateStaff();
			}
			if (step >= 70) {
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score1[0]);
				mm.vipFont.drawString(g, "" + score1[0], area[6].centerX() + 20, area[6].centerY(), 3);
			}
			if (step >= 80) {
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score1[1]);
				mm.vipFont.drawString(g, "" + score1[1], area[7].centerX() + 20, area[7].centerY(), 3);
			}
			if (step >= 90) {
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);
				if (pandaStaff == -1) {
					drawScore(g, area[13], "" + score1[2]);
				} else {
					mm.lanRes.getAction(36).getFrame(pandaStaff).paintFrame(g, area[13], 0, 7);
				}
				mm.vipFont.drawString(g, "" + score1[2], area[8].centerX() + 20, area[8].centerY(), 3);
				anim.getAction(2).getFrame(rateLevel).paintFrame(g, area[10].centerXInt(), area[10].centerYInt());
			}
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][1], area[5].x + 20, area[5].centerY(), 6,
					0xc06a47, 0x00ffffff, 3, true);
		} else if (step <= 180) {
			// The manager's shared body is recoloured with its hair colour only for this draw, and
			// the colour is reset right after.
			resetEmo(mm.manager.body);
			mm.manager.setActionIdModifiedByDirect(0);
			mm.manager.body.playAction(1, -1);
			mm.manager.body.getCurrFrame().setColor(Manager.hairModules, mm.manager.hairColor);
			mm.manager.body.paintFlipX(g, area[16].centerX(), area[16].centerY());
			mm.manager.body.getCurrFrame().setColor(null, 0);

			if (step == 130 && Global.MAIN_LOOP % 2 == 0) {
				rateCafe();
			}
			if (step >= 130) {
				anim.getAction(1).getFrame(116).paintFrame(g, area[3]);
				drawScore(g, area[11], "" + score2[0]);
				mm.vipFont.drawString(g, "" + score2[0], area[6].centerX() + 20, area[6].centerY(), 3);
			}
			if (step >= 140) {
				anim.getAction(1).getFrame(117).paintFrame(g, area[3]);
				drawScore(g, area[12], "" + score2[1]);
				mm.vipFont.drawString(g, "" + score2[1], area[7].centerX() + 20, area[7].centerY(), 3);
			}
			if (step >= 150) {
				anim.getAction(1).getFrame(118).paintFrame(g, area[3]);
				if (pandaCafe == -1) {
					drawScore(g, area[13], "" + score2[2]);
				} else {
					mm.lanRes.getAction(36).getFrame(pandaCafe).paintFrame(g, area[13], 0, 7);
				}
				mm.vipFont.drawString(g, "" + score2[2], area[8].centerX() + 20, area[8].centerY(), 3);
				anim.getAction(2).getFrame(rateLevel).paintFrame(g, area[10].centerXInt(), area[10].centerYInt());
			}
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][2], area[5].x + 20, area[5].centerY(), 6,
					0xc06a47, 0x00ffffff, 3, true);
		} else {
			resetEmo(body);
			body.playAction(0, -1);
			body.paint(g, area[18].centerX(), area[18].centerY());

			anim.getAction(1).getFrame(119).paintFrame(g, area[3]);// 产品
			id = bestMenu.id * 3 + 2;
			containerIcon.getFrame(id).paintFrame(g, area[16].centerX(), area[16].centerY(), 0f, true, 1f, 1f);
			if(bestMenu.getStar() == 5) {
				starEffect.playAction(33, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}else if(bestMenu.getStar() == 10) {
				starEffect.playAction(62, -1);
				starEffect.paint(g, area[16].centerX(), area[16].centerY());
			}
			mm.manager.setActionIdModifiedByDirect(0);
			mm.manager.body.playAction(0, -1);
			mm.manager.body.getCurrFrame().setColor(Manager.hairModules, mm.manager.hairColor);
			mm.manager.body.paint(g, area[17].centerX(), area[17].centerY());
			mm.manager.body.getCurrFrame().setColor(null, 0);

			// Step is above 180 here, so these checks always pass. Each line shows the integer
			// mean of its three sub-scores; for example, 82, 75 and 83 give 80.
			if (step >= 130) {
				mm.vipFont.drawString(g, "" + (score0[0] + score0[1] + score0[2]) / 3, area[6].centerX() + 20,
						area[6].centerY(), 6);
			}
			if (step >= 140) {
				mm.vipFont.drawString(g, "" + (score1[0] + score1[1] + score1[2]) / 3, area[7].centerX() + 20,
						area[7].centerY(), 6);
			}
			if (step >= 150) {
				mm.vipFont.drawString(g, "" + (score2[0] + score2[1] + score2[2]) / 3, area[8].centerX() + 20,
						area[8].centerY(), 6);
				anim.getAction(2).getFrame(cafeRateLevel).paintFrame(g, area[10].centerXInt(), area[10].centerYInt());
			}
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][3], area[5].x + 20, area[5].centerY(), 6,
					0xc06a47, 0x00ffffff, 3, true);
			couldShowResult = true;
			if (!resultSend) {
				resultSend = true;
				mm.client.sendCafeContestResult();
			}
		}
		mm.font.setSize(26);
		mm.font.drawString(g, Lan.cafeContest[2][0], area[6].x + 20, area[6].centerY(), 6, 0x90682d);
		mm.font.drawString(g, Lan.cafeContest[2][1], area[7].x + 20, area[7].centerY(), 6, 0x90682d);
		mm.font.drawString(g, Lan.cafeContest[2][2], area[8].x + 20, area[8].centerY(), 6, 0x90682d);

		mm.font.setSize(32);
		mm.font.drawBorderedStringWidth(g, Lan.cafeContest[2][3], area[9].x + 20, area[9].centerY(), 6, 0x747168,
				0x00ffffff, 2);

		if (couldShowResult && !readyToShot) {
			mm.button.getAction(9).getFrame(okPressed ? 1 : 0).paintFrame(g, area[14]);
			mm.font.setSize(28);
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[0][0], area[14].centerX(),
					area[14].centerY() + (okPressed ? -5 : -10), 3, 0x935400, 0x00ffffff, 2);
		}
		// Runs on the pass after the overlay finished fading. The buttons and super.paint were
		// skipped, so the screenshot holds only the result panel. The dialog is then hidden and
		// the map enters state 7.
		if (readyToShot) {
			readyToShot = false;
			g.flush();
			String name = Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP";
			mm.screenshot = MGC2Main.instance.handler.makeScreenShot(name, 0, 0, Global.HUDWidth,
					Global.HUDHeight, true, true);
			prepareToShot = false;
			setVisible(false);
			mm.setState(7);
		}
		if (splushWhite > 0) {
			g.setAlpha(splushWhite);
			g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
			g.setAlpha(1f);
			splushWhite -= 0.1f;
			// Any earlier screenshot is disposed before the new one is taken on the next pass.
			// Because of float steps the fade takes about ten paints.
			if (splushWhite <= 0f) {
				if (mm.screenshot != null) {
					mm.screenshot.dispose();
					mm.screenshot = null;
				}
				readyToShot = true;
			}
		}

		// Restores the colour and transform so later drawing is not affected by this dialog.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Clears the static CPerson.emoVisible flag, shows module 15 and hides module 53. It acts only
	 * while the flag is true, so later calls do nothing.
	 */
	public void resetEmo(TPlayerr body) {
		if (CPerson.emoVisible) {
			CPerson.emoVisible = false;
			body.ag.modules[15].setVisible(true);
			body.ag.modules[53].setVisible(false);
		}
	}

	/**
	 * Splits the dish score S into three sub-scores that sum to 3S before clamping. Each starts
	 * from base = S*7/8, and the remainder 3S - 3*base is divided randomly. For example, S = 80
	 * gives base 70 and a remainder of 30. Random draws of 12 and 5 give 82 and 75, and the third
	 * takes the remaining 13 to make 83, for a total of 240.
	 */
	private void rateDish() {
		int score = mm.user.gameData.getDishScore();
		int baseScore = score * 7 / 8;
		int floatScore = score * 3 - baseScore * 3;

		int ran0 = Tool.getRandom(floatScore);
		score0[0] = baseScore + ran0;

		floatScore -= ran0;
		int ran1 = Tool.getRandom(floatScore);
		score0[1] = baseScore + ran1;

		floatScore -= ran1;
		// The third sub-score absorbs whatever the two random draws left, which keeps the total at
		// 3S.
		score0[2] = baseScore + floatScore;
		// Clamping to 100 can make the sum, and so the summary mean, smaller than 3S.
		for (int i = 0; i < score0.length; i++) {
			if (score0[i] > 100) {
				score0[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getDishRateLevel();
	}

	/**
	 * Same split as rateDish, using the staff score and the staff rate level.
	 */
	private void rateStaff() {
		int score = mm.user.gameData.getStaffScore();
		int baseScore = score * 7 / 8;
		int floatScore = score * 3 - baseScore * 3;

		int ran0 = Tool.getRandom(floatScore);
		score1[0] = baseScore + ran0;

		floatScore -= ran0;
		int ran1 = Tool.getRandom(floatScore);
		score1[1] = baseScore + ran1;

		floatScore -= ran1;
		score1[2] = baseScore + floatScore;
		for (int i = 0; i < score1.length; i++) {
			if (score1[i] > 100) {
				score1[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getStaffRateLevel();
	}

	/**
	 * Same split as rateDish, using the furniture score and the furniture rate level.
	 */
	private void rateCafe() {
		int score = mm.user.gameData.getFurnitureScore();
		int baseScore = score * 7 / 8;
		int floatScore = score * 3 - baseScore * 3;

		int ran0 = Tool.getRandom(floatScore);
		score2[0] = baseScore + ran0;

		floatScore -= ran0;
		int ran1 = Tool.getRandom(floatScore);
		score2[1] = baseScore + ran1;

		floatScore -= ran1;
		score2[2] = baseScore + floatScore;
		for (int i = 0; i < score2.length; i++) {
			if (score2[i] > 100) {
				score2[i] = 100;
			}
		}
		rateLevel = mm.user.gameData.getCafeFurnitureRateLevel();
	}

	/**
	 * Draws one digit frame per character, stepping 15 right and 7 down so the digits run on a
	 * slant. The start offset is indexed by length - 1, so the string must be one to three decimal
	 * digits. For example, "85" uses offsets (-10, 3): the 8 is drawn at (cx-10, cy+3) and the 5
	 * at (cx+5, cy+10).
	 */
	private void drawScore(Graphics g, CollisionArea area, String scoreStr) {
		int index;

		int[] scoreOffsetX = { -3, -10, -17 };
		int[] scoreOffsetY = { 6, 3, 0 };

		int length = scoreStr.length();
		for (int i = 0; i < length; i++) {
			index = Integer.parseInt(scoreStr.charAt(i) + "");
			num.getAction(11).getFrame(index).paintFrame(g,
					area.centerX() + scoreOffsetX[length - 1] + i * 15, area.centerY() + scoreOffsetY[length - 1] + i * 7);
		}
	}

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
		// The buttons only respond once the summary phase is reached. Where the OK and close areas
		// overlap, OK is checked first and wins.
		if (area[14].contains(x, y) && step > 180) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[1].contains(x, y) && step > 180) {
			closePressed = true;
			SoundPlayer.play("btn_bubble2");
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// An action fires only when the release lands in the same area as the press. The white
		// fade starts the screenshot sequence in paint.
		if (area[14].contains(x, y) && okPressed) {
			splushWhite = 1f;
		} else if (area[1].contains(x, y) && closePressed) {
			this.hide(true);
		}
		// Both pressed flags are cleared on every release, so a drag off a button cancels it.
		closePressed = okPressed = false;
		return super.pointerReleased(x, y);
	}

}
