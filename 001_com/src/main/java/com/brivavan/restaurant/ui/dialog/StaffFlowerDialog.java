/*
 * Shows the panel for one staff flower: its growth picture, a seven-day growth bar, star and
 * quality bars with counts, a paged list of users who watered or fertilized it, and buttons for
 * harvest, compost and the auto-water and auto-fertilizer settings. The layout comes from the
 * collision areas of action 0, frame 114 of the dialog sprite, which paint loads when anim is
 * null. pointerPressed marks which control is held. pointerReleased acts only when the release
 * lands in that same area while its flag is set, then clears the flags. Server actions go through
 * mm.client, and avatars of listed users are cached in a static list that clear recycles.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.StaffFlowerBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.staffroom.objs.StaffFlowerDeco;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class StaffFlowerDialog extends Notification {
	/**
	 * Gradient top, gradient bottom and outline colors for the quality label, indexed by the
	 * integer part of bean.getQuality(); each table has five entries, for indexes 0 to 4.
	 */
	public static int[] upColor = { 0xFFFFFF, 0xffffff, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF };
	public static int[] downColor = { 0xd4d4d4, 0x17f800, 0x1f79ff, 0xff1ff7, 0xffda0f };
	public static int[] outline = { 0x7e7e7e, 0x006b08, 0x0044aa, 0x8200a8, 0xc77599 };

	/**
	 * Outline colors for the weekday label under each avatar, indexed by the values in bean.wdays
	 * or bean.mdays; the table has seven entries, so those values must lie in 0 to 6.
	 */
	public static int[] weekOutline = { 0xde2300, 0xf516a7, 0x473db7, 0x43c6b8, 0x44be01, 0xe17a00, 0xe21c00 };

	public MGC2MapManager mm;
	public Playerr anim;
	/**
	 * Layout rectangles from frame 114, used by fixed index: 0 panel, 1 close, 5 harvest, 6
	 * flower, 7 growth bar, 14 star bar, 15 quality bar, 17 to 21 stars, 23 compost, 25 to 30
	 * avatar slots, 31 and 32 page arrows, 33 or 38 list switch, 35 auto-water toggle, 37 get
	 * compost, and 40 and 42 only when the array is longer than 42.
	 */
	public CollisionArea[] area;

	public StaffFlowerBean bean;

	/**
	 * When true, paint draws the full-height panel plus the harvest, get-compost and deposit
	 * buttons, and the release handler accepts harvest and auto-setting taps; otherwise the panel
	 * is 80 px shorter.
	 */
	public boolean isOwn;

	public StaffFlowerDeco deco;

	/**
	 * Picks the list the six avatar slots show: wFriendIds with wdays when true, mFriendsIds with
	 * mdays when false; each toggle resets start to 0.
	 */
	private boolean showWaterList = true;
	/**
	 * Press flags: pointerPressed sets one when the touch lands on its button, paint uses it to
	 * draw that button in its pressed frame or with shifted text, and pointerReleased needs it set
	 * before acting.
	 */
	private boolean harvestPressed;

	private boolean closePressed;

	private boolean compostPressed;

	private boolean getCompostPressed;

	private boolean depositFertPressed;
	/**
	 * Set once in the constructor; both the ad-based harvest button style in paint and the ad
	 * branch in pointerReleased need it true.
	 */
	private boolean couldLoadAd;

	/**
	 * Press flags for the page arrows; while held, paint draws the arrow at 0.9 scale.
	 */
	public boolean left;

	public boolean right;

	/**
	 * Index of the first entry in the six avatar slots; it moves in steps of 6, is never left
	 * below 0, and advances only while entries exist beyond the current page.
	 */
	public int start;
	private boolean switchPressed;

	public StaffFlowerDialog(MGC2MapManager mm, StaffFlowerBean bean, StaffFlowerDeco deco, boolean isOwn) {
		this.mm = mm;
		this.bean = bean;
		this.deco = deco;
		this.isOwn = isOwn;
		appear = bigPanel;
		// Ad harvesting is enabled when the handler reports user source 1, 15 or 16 and
		// MGC2Main.containsMethods finds isRewardedVideoAdLoaded, or on the desktop backend
		// whatever the source.
		if ((MGC2Main.instance.handler.getUserSource() == 1 || MGC2Main.instance.handler.getUserSource() == 16 || MGC2Main.instance.handler.getUserSource() == 15) && MGC2Main.containsMethods("isRewardedVideoAdLoaded")) {
			couldLoadAd = true;
		} else {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				couldLoadAd = true;
			} else
				couldLoadAd = false;
		}
	}

	/**
	 * Loads the dialog sprite and takes its layout from action 0, frame 114. paint calls it while
	 * anim is null, and until then both pointer handlers pass straight to the superclass, so no
	 * area index is read before it runs.
	 */
	private void initRes() {
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(114).getReformedCollisionAreas();
	}

	/**
	 * Nulls anim so the pointer handlers fall back to the superclass. Avatar images are recycled,
	 * but the Avatar objects stay in the static flowerAvatars list, where getUserAvatar still
	 * finds them.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		for (int i = 0; i < flowerAvatars.size(); i++) {
			flowerAvatars.get(i).recycleImage();
		}
	}

	/**
	 * Static avatar cache shared by every instance and searched by user id in getUserAvatar; this
	 * class adds entries and never removes any.
	 */
	public static ArrayList<Avatar> flowerAvatars = new ArrayList<Avatar>();

	@Override
	public void paint(Graphics g, float trl, float trt) {
		if (this.cleared)
			return;
		super.paint(g, trl, trt);
		if (anim == null)
			initRes();
		// Visitors get a panel 80 px shorter and centered 40 px higher, which matches the shorter
		// hit test at the start of pointerReleased.
		if (isOwn) {
			anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		} else {
			anim.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY() - 40, area[0].width, area[0].height - 80);
		}

		// The title, made of a localized label and the staff name, is skipped while the dialog is
		// hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.social[0][0] + "（" + StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE] + "）", area[2].x, area[2].centerY(), 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);

		anim.getAction(1).getFrame(29).paintNinePatch(g, area[8]);
		// Saves the current alpha so that the 40% backing of area 9 does not carry into later
		// drawing.
		float alpha = g.a;
		g.setAlpha(alpha * 0.4f);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[9]);

		g.setAlpha(alpha);

		mm.staff.getAction(5).getFrame(33).paintNinePatch(g, area[12]);
		mm.staff.getAction(5).getFrame(32).paintNinePatch(g, area[13]);
		anim.getAction(1).getFrame(51).paintNinePatch(g, area[16]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);
		anim.getAction(0).getFrame(114).paintFrame(g);
		// Picks the growth frame by age since start_time: under one day frame 1, under four days
		// frame 2, otherwise frame 3. For example, an age of 2.5 days draws frame 2 50 px below
		// the center of area 6.
		if (UserBean.getCurrTimeMM() - bean.start_time < 86400 * 1000) {
			deco.anim.getAction(deco.storageBean.id).getFrame(1).paintFrame(g, area[6].centerX(), area[6].centerY() + 30);
		} else if (UserBean.getCurrTimeMM() - bean.start_time < 86400 * 1000 * 4) {
			deco.anim.getAction(deco.storageBean.id).getFrame(2).paintFrame(g, area[6].centerX(), area[6].centerY() + 50);
		} else {
			deco.anim.getAction(deco.storageBean.id).getFrame(3).paintFrame(g, area[6].centerX(), area[6].centerY() + 60);
		}

		// Staff badge at the flower's lower right, offset 70,60 from the center of area 6: a
		// background, the staff portrait at scale 0.288, then an overlay frame.
		mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, area[6].centerX() + 70, area[6].centerY() + 60, 0, true, 0.6f, 0.6f);
		mm.staffIcon.getAction(0).getFrame(bean.staff_id).paintFrame(g, 70 + area[6].centerX(), 60 + area[6].centerY(), 0, true, 0.28800002f, 0.28800002f);
		mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, 70 + area[6].centerX(), 60 + area[6].centerY(), 0, true, 0.6f, 0.6f);

		// Clips the growth bar to the elapsed fraction of seven days; adding 0.f makes the
		// division float. After 3.5 days the width factor is 0.5, and from seven days on the
		// factor is 1 or more, so the whole bar shows.
		g.setClipF(area[7].x, area[7].y, area[7].width * ((UserBean.getCurrTimeMM() + 0.f - bean.start_time) / (24f * 60 * 60 * 1000 * 7)), area[7].height);
		anim.getAction(1).getFrame(150).paintNinePatch(g, area[7].centerX(), area[7].centerYInt(), area[7].width, area[7].height);
		g.clipBack();

		float star = bean.getStar();
		float quality = bean.getQuality();

		// A star value of exactly 5 paints the full bar. Otherwise the clip shows only the
		// fractional part, so a star value of 2.4 fills 40% of the bar.
		if (star == 5) {
			mm.staff.getAction(5).getFrame(6).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
		} else {
			g.setClipF(area[14].x, area[14].y, area[14].width * (star - (int) star), area[14].height);
			mm.staff.getAction(5).getFrame(6).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
			g.clipBack();

			// The overlay shows this user's water today out of 800 at 70% of the alpha saved
			// earlier, so 200 water covers a quarter of the bar; afterwards the alpha is restored
			// to the value read just before.
			int water = bean.getTodayWater(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0);
			float alpha1 = g.a;
			g.setAlpha(alpha * 0.7f);
			g.setClipF(area[14].x, area[14].y, area[14].width * water / 800f, area[14].height);
			mm.dialog.getAction(1).getFrame(150).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
			g.clipBack();
			g.setAlpha(alpha1);
		}

		// A quality of exactly 4 paints the full bar; otherwise the fractional part is shown, in
		// the same way as the star bar.
		if (quality == 4) {
			mm.staff.getAction(5).getFrame(7).paintNinePatch(g, area[15].centerX(), area[15].centerY(), area[15].width, area[15].height);
		} else {
			g.setClipF(area[15].x, area[15].y, area[15].width * (quality - (int) quality), area[15].height);
			mm.staff.getAction(5).getFrame(7).paintNinePatch(g, area[15].centerX(), area[15].centerY(), area[15].width, area[15].height);
			g.clipBack();
		}
		// The countdown appears only while the flower is growing and less than a day remains; the
		// remaining time is start_time plus seven days minus now, formatted by
		// Tool.mmToTimeHHMMSS.
		if (bean.isGrowing(UserBean.getCurrTimeMM()) && bean.start_time + 86400 * 1000 * 7 - UserBean.getCurrTimeMM() < 86400 * 1000) {
			mm.font.setSize(28);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(bean.start_time + 86400 * 1000 * 7 - UserBean.getCurrTimeMM(), false), area[7].centerX(), area[7].centerY(), 3);
		}

		// The count is shown relative to the current star's range in bean.starValue. With a star
		// value of 2.x, starValue[1] = 100, starValue[2] = 300 and water 180, it reads 80/200.
		if (star < 5) {
			int minS = bean.starValue[(int) star - 1];
			int maxS = bean.starValue[(int) star];

			mm.whiteFont.drawString(g, (bean.water - minS) + "/" + (maxS - minS), area[14].centerX(), area[14].centerY(), 3, 0.9f);
		}
		// Same relative count for manure, using StaffFlowerBean.qualityValue at the integer
		// quality and the next index.
		if (quality < 4) {
			int minQ = StaffFlowerBean.qualityValue[(int) quality];
			int maxQ = StaffFlowerBean.qualityValue[(int) quality + 1];

			mm.whiteFont.drawString(g, (bean.manure - minQ) + "/" + (maxQ - minQ), area[15].centerX(), area[15].centerY(), 3, 0.9f);
		}
		// Five star icons fill areas 17 to 21. Icon i is lit when star - 1 >= i, so a star value
		// of 3.7 lights the first three.
		for (int i = 0; i < 5; i++) {
			if (star - 1 >= i) {
				anim.getAction(1).getFrame(21).paintFrame(g, area[i + 17]);
			} else {
				anim.getAction(1).getFrame(20).paintFrame(g, area[i + 17]);
			}
		}

		anim.getAction(1).getFrame(63).paintFrame(g, area[31], left ? 0.9f : 1f);
		anim.getAction(1).getFrame(64).paintFrame(g, area[32], right ? 0.9f : 1f);

		Avatar flowerAvatar;
		// At most six entries are drawn from start, in areas 25 + (i - start). A loaded image is
		// drawn at 90% size. While loading, a placeholder is drawn with a spinner whose third
		// argument steps by 45 for every 15 ticks of Global.MAIN_LOOP_N. Otherwise only the
		// placeholder is drawn.
		if (showWaterList) {
			for (int i = start; i < start + 6 && i < bean.wFriendIds.size(); i++) {
				flowerAvatar = getUserAvatar(bean.wFriendIds.get(i));

				if (flowerAvatar.getImage() != null) {
					g.drawImage(flowerAvatar.getImage(), area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width * 0.9f, area[25 + i - start].height * 0.9f, 3);
				} else if (flowerAvatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width, area[25 + i - start].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width, area[25 + i - start].height);
				}

				mm.infos.getAction(7).getFrame(3).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), 0.9f);

				// Corner badge frame 24 marks the water list; the manure list below uses frame 25.
				mm.bubble.getAction(0).getFrame(24).paintFrame(g, area[25 + i - start].right() - 20, area[25 + i - start].bottom() - 15, 0.67499995f);

				mm.font.setSize(18);

				// wdays is read with the same index as wFriendIds, so the two lists must be at
				// least as long as each other for every shown index.
				int wDay = bean.wdays.get(i);

				mm.font.drawBorderedStringWidth(g, Lan.staff[25][wDay], area[25 + i - start].centerX(), area[25 + i - start].centerY() + 65, 3, weekOutline[wDay], 0xffffff, 2);
			}
		} else {
			for (int i = start; i < start + 6 && i < bean.mFriendsIds.size(); i++) {
				flowerAvatar = getUserAvatar(bean.mFriendsIds.get(i));

				if (flowerAvatar.getImage() != null) {
					g.drawImage(flowerAvatar.getImage(), area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width * 0.9f, area[25 + i - start].height * 0.9f, 3);
				} else if (flowerAvatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width, area[25 + i - start].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), area[25 + i - start].width, area[25 + i - start].height);
				}

				mm.infos.getAction(7).getFrame(3).paintFrame(g, area[25 + i - start].centerX(), area[25 + i - start].centerY(), 0.9f);

				mm.bubble.getAction(0).getFrame(25).paintFrame(g, area[25 + i - start].right() - 20, area[25 + i - start].bottom() - 15, 0.67499995f);

				mm.font.setSize(18);

				// mdays is read with the same index as mFriendsIds, so it has the same length
				// requirement as the water list.
				int mDay = bean.mdays.get(i);

				mm.font.drawBorderedStringWidth(g, Lan.staff[25][mDay], area[25 + i - start].centerX(), area[25 + i - start].centerY() + 65, 3, weekOutline[mDay], 0xffffff, 2);
			}
		}

		// From seven days on, the active harvest style shows. Before that it stays active only if
		// an ad can run: ad support, a loaded rewarded video, more than 60 s since the last video
		// reward, and daily video rewards remaining. Otherwise action 46 is drawn; pointerReleased
		// tests the same conditions.
		if (isOwn) {
			if ((UserBean.getCurrTimeMM() + 0.f - bean.start_time) / (24f * 60 * 60 * 1000 * 7) >= 1) {
				mm.button.getAction(10).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
			} else {
				if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60 * 1000 < UserBean.getCurrTimeMM() && mm.user.gameData.dailyVideoItemRewardRemain > 0) {
					mm.button.getAction(10).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
				} else {
					mm.button.getAction(46).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
				}
			}
		}

		// The active compost style needs the manure not full, no blocked visit, and no manuring by
		// this user today.
		if (!bean.isManureFull() && (mm.visit == null || !mm.visit.isBlocked) && !bean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
			mm.button.getAction(50).frames[compostPressed ? 1 : 0].paintFrame(g, area[23]);
		} else {
			mm.button.getAction(131).frames[compostPressed ? 1 : 0].paintFrame(g, area[23]);
		}

		if (isOwn) {
			// Integer division makes get-compost look disabled whenever auto_water_sum is below
			// 10; for example, 9 / 10 gives 0.
			if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
				mm.button.getAction(131).frames[getCompostPressed ? 1 : 0].paintFrame(g, area[37]);
			} else {
				mm.button.getAction(50).frames[getCompostPressed ? 1 : 0].paintFrame(g, area[37]);
			}

			// Layouts with more than 42 areas add the auto-fertilizer row; the same length check
			// guards every use of areas 39 to 42 in this class.
			if (area.length > 42) {
				mm.button.getAction(50).frames[depositFertPressed ? 1 : 0].paintFrame(g, area[42]);
			}
		}

		// Language type 2 puts the list switch as a nine-patch in area 38; other languages use
		// area 33, and both pointer handlers follow the same split.
		if (Lan.TYPE == 2) {
			mm.button.getAction(105).frames[switchPressed ? 1 : 0].paintNinePatch(g, area[38], 0, -10, 0.33f);
		} else {
			mm.button.getAction(105).frames[switchPressed ? 1 : 0].paintFrame(g, area[33].centerX(), area[33].centerY(), 0.9f);
		}

		if (isOwn) {
			mm.font.setSize(28);
			if ((UserBean.getCurrTimeMM() + 0.f - bean.start_time) / (24f * 60 * 60 * 1000 * 7) >= 1) {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][1], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
			} else {
				if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60 * 1000 < UserBean.getCurrTimeMM() && mm.user.gameData.dailyVideoItemRewardRemain > 0) {
					mm.font.drawBorderedStringWidth(g, Lan.social[2][0], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.social[0][1], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
				}
			}
		}
		if (isOwn) {
			// Frame 1 shows the toggle as on. For visitors the visited user's auto_water is read,
			// and the toggle shows off when there is no visit.
			mm.lanRes.getAction(22).getFrame(mm.user.gameData.userData.userStatus.auto_water ? 1 : 0).paintFrame(g, area[35]);
		} else {
			mm.lanRes.getAction(22).getFrame((mm.visit == null || !mm.visit.gameData.userData.userStatus.auto_water) ? 0 : 1).paintFrame(g, area[35]);
		}

		if (area.length > 42) {
			if (isOwn) {
				mm.lanRes.getAction(22).getFrame(mm.user.gameData.userData.userStatus.auto_fert ? 1 : 0).paintFrame(g, area[40]);
			} else {
				mm.lanRes.getAction(22).getFrame((mm.visit == null || !mm.visit.gameData.userData.userStatus.auto_fert) ? 0 : 1).paintFrame(g, area[40]);
			}
		}

		mm.font.setSize(20);

		if (Lan.TYPE == 2) {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][showWaterList ? 17 : 16], area[38].centerX(), area[38].centerY() + (switchPressed ? -2 : -5), 3, 0xaa3167, 0xffffff, 2);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][showWaterList ? 17 : 16], area[33].centerX(), area[33].centerY() + (switchPressed ? -2 : -5), 3, 0xaa3167, 0xffffff, 2);
		}
		mm.font.setSize(24);
		if (!bean.isManureFull() && !bean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][2], area[23].centerX(), area[23].centerY() + (compostPressed ? -5 : -8), 3, 0x935400, 0xffffff, 2);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][2], area[23].centerX(), area[23].centerY() + (compostPressed ? -5 : -8), 3, 0x656565, 0xffffff, 2);
		}

		if (isOwn) {
			if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][20], area[37].centerX(), area[37].centerY() + (getCompostPressed ? -5 : -8), 3, 0x656565, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][20], area[37].centerX(), area[37].centerY() + (getCompostPressed ? -5 : -8), 3, 0x935400, 0xffffff, 2);
			}
			if (area.length > 42)
				mm.font.drawBorderedStringWidth(g, Lan.social[0][26], area[42].centerX(), area[42].centerY() + (depositFertPressed ? -5 : -8), 3, 0x935400, 0xffffff, 2);
		}

		mm.font.setSize(22);
		mm.font.drawString(g, Lan.social[0][7], area[24].centerX(), area[24].centerY(), 3, 0x444444);
		mm.font.setSize(18);
		mm.font.drawStringMulti(g, Lan.social[0][13], area[8].x + 15, area[8].y + 5, 20, 0x444444, area[8].width - 20);
		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(28);
		}
		mm.font.drawBorderedStringWidth(g, Lan.social[0][5], area[10].x, area[10].centerY(), 6, 0x935400, 0xffffff, 2);
		mm.font.drawBorderedStringWidth(g, Lan.social[0][6], area[11].x, area[11].centerY(), 6, 0x935400, 0xffffff, 2);

		if (Lan.TYPE == 2) {
			mm.font.setSize(20);
		} else {
			mm.font.setSize(22);
		}
		mm.font.drawBorderedStringWidth(g, Lan.social[0][18], area[34].x, area[34].centerY(), 6, 0x935400, 0xffffff, 2);
		if (area.length > 42) {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][24], area[39].x, area[39].centerY(), 6, 0x935400, 0xffffff, 2);
		}
		if (isOwn) {
			// The count shown is auto_water_sum / 10 with negatives clamped to 0; for example, 57
			// shows 5.
			int max_auto_water_sum = mm.user.gameData.userData.userStatus.auto_water_sum / 10;

			if (max_auto_water_sum < 0) {
				max_auto_water_sum = 0;
			}

			mm.font.drawBorderedStringWidth(g, Lan.social[0][19].replace("{0}", "" + max_auto_water_sum), area[36].x, area[36].centerY(), 6, 0x935400, 0xffffff, 2);

			// Unlike the water sum, auto_fert_sum is shown undivided and only clamped at 0.
			int max_auto_fert_sum = mm.user.gameData.userData.userStatus.auto_fert_sum;

			if (max_auto_fert_sum < 0) {
				max_auto_fert_sum = 0;
			}

			if (area.length > 42)
				mm.font.drawBorderedStringWidth(g, Lan.social[0][25].replace("{0}", "" + max_auto_fert_sum), area[41].x, area[41].centerY(), 6, 0x935400, 0xffffff, 2);
		}
		mm.font.setSize(24);
		// The quality name is Lan.social[0][8 + quality], drawn with the color tables above at the
		// same integer quality.
		mm.font.drawBorderedStringWidthGradual(g, Lan.social[0][8 + (int) quality], area[22].x, area[22].centerY(), 6, outline[(int) quality], upColor[(int) quality], downColor[(int) quality], 2, true);

		// Resets the color and transform so drawing that follows starts from the defaults.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Searches the static cache by user id. On a miss it creates the avatar with Avatar.getAvatar,
	 * passing the time from tryGetModifyAvatarTime, and caches it, so a repeated id reuses the
	 * first avatar object.
	 */
	private Avatar getUserAvatar(int uid) {
		Avatar a;
		for (int i = 0; i < flowerAvatars.size(); i++) {
			a = flowerAvatars.get(i);
			if (a.getUserId() == uid) {
				return a;
			}
		}

		a = Avatar.getAvatar(uid, 0, mm.user.tryGetModifyAvatarTime(uid), 0, 2, true);
		flowerAvatars.add(a);
		return a;
	}

	/**
	 * At most one control is marked per touch, in first-match order, so close wins any overlap. A
	 * tap on the flower shows a tip beside it instead of setting a flag. The avatar slot branch
	 * only stops the later checks, since slots act on release. The superclass result is always
	 * returned.
	 */
	@Override
	public boolean pointerPressed(float x, float y) {
		if (anim == null)
			return super.pointerPressed(x, y);

		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (isOwn && area[5].contains(x, y)) {
			harvestPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			mm.tip.setData(StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE] + Lan.nameList[1][0] + Lan.itemName[54], Lan.itemDesc[54]).setPosition(area[6].centerX() + 70, area[6].centerY() + 60).setVisible(true);
		} else if (area[23].contains(x, y)) {
			compostPressed = true;

			// The compost flag is set even when the manure is full, and only the sound differs;
			// the release handler checks fullness again.
			if (bean.isManureFull()) {
				SoundPlayer.play("dont_allow");
			} else {
				SoundPlayer.play("btn_bubble2");
			}

		} else if (area[31].contains(x, y)) {
			left = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[32].contains(x, y)) {
			right = true;
			SoundPlayer.play("btn_bubble2");
		} else if (Lan.TYPE != 2 && area[33].contains(x, y)) {
			switchPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (Lan.TYPE == 2 && area[38].contains(x, y)) {
			switchPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[25].contains(x, y) || area[26].contains(x, y) || area[27].contains(x, y) || area[28].contains(x, y) || area[29].contains(x, y) || area[30].contains(x, y)) {
			// avatar slots are handled on release
		} else if (area[37].contains(x, y)) {
			getCompostPressed = true;
		} else if (area.length > 42 && area[42].contains(x, y)) {
			depositFertPressed = true;
		}

		return super.pointerPressed(x, y);
	}

	/**
	 * A release outside the panel (the shorter panel for visitors) deselects the decoration, hides
	 * the dialog and returns at once, before any button logic.
	 */
	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null)
			return super.pointerReleased(x, y);
		if (isOwn) {
			if (!area[0].contains(x, y)) {
				deco.setSelected(false);
				hide(true);
				return super.pointerReleased(x, y);
			}
		} else {
			if (!Tool.inside(x, y, area[0].x, area[0].y, area[0].width, area[0].height - 80)) {
				deco.setSelected(false);
				hide(true);
				return super.pointerReleased(x, y);
			}
		}
		if (area[1].contains(x, y) && closePressed) {
			deco.setSelected(false);
			hide(true);
		} else if (area[31].contains(x, y) && left) {
			// Pages back by six; a start of 6 goes to 0, and a start of 0 stays at 0.
			start -= 6;
			if (start < 0)
				start = 0;
		} else if (area[32].contains(x, y) && right) {
			// With 8 entries and start 0, 6 < 8, so start becomes 6; from 6, 12 < 8 fails and
			// start stays.
			if (start + 6 < (showWaterList ? bean.wFriendIds : bean.mFriendsIds).size())
				start += 6;
		} else if (Lan.TYPE != 2 && area[33].contains(x, y) && switchPressed) {
			showWaterList = !showWaterList;
			start = 0;
		} else if (Lan.TYPE == 2 && area[38].contains(x, y) && switchPressed) {
			showWaterList = !showWaterList;
			start = 0;
		} else if (isOwn && area[5].contains(x, y) && harvestPressed) {
			// Once mature, a confirmation shows the integer star, the quality name and the staff
			// name. A result of 10 sends harvestFlower with the current water and manure, and
			// error 0 closes the dialog.
			if ((UserBean.getCurrTimeMM() + 0.f - bean.start_time) / (24f * 60 * 60 * 1000 * 7) >= 1) {
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int i) {
						if (i == 10) {
							mm.client.harvestFlower(deco, bean.water, bean.manure, new Callback() {
								@Override
								public void callback(int err) {
									if (err == 0) {
										deco.setSelected(false);
										hide(true);
									}
								}
							});
						}
					}
				}, Lan.common[118][0].replace("{0}", (int) bean.getStar() + "").replace("{1}", Lan.social[0][8 + (int) bean.getQuality()]).replace("{2}", StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE]), Lan.common[118][1], Lan.common[118][2]);
			} else {
				// Before maturity this uses the same ad test as paint. It stamps
				// lastGetVideoItemRewardTime first, so the 60-second gap starts now, registers the
				// video reward with the client and then shows the ad; otherwise it shows a toast.
				if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60 * 1000 < UserBean.getCurrTimeMM() && mm.user.gameData.dailyVideoItemRewardRemain > 0) {
					mm.user.lastGetVideoItemRewardTime = UserBean.getCurrTimeMM();
					mm.client.setVideoItemReward(38, 18, 1);
					MGC2Main.instance.handler.showRewardedVideoAd();
				} else {
					ToastMessage.showToast(Lan.social[1][4]);
				}

			}
		} else if (area[23].contains(x, y) && compostPressed) {
			// Sends the visited user's id when mm.visitOthers is set and the current user's id
			// otherwise, together with the visit's blocked flag, or false when there is no visit.
			if (!bean.isManureFull()) {
				if (mm.visitOthers)
					mm.client.manureFlower(mm.visit.getUserId(), mm.visit == null ? false : mm.visit.isBlocked, deco);
				else
					mm.client.manureFlower(mm.user.getUserId(), mm.visit == null ? false : mm.visit.isBlocked, deco);
			}
		}
		// Avatar slots are checked after the chain above and independently of it, against the list
		// now shown. Slot k opens the user at start + k only if that index exists. The bean is
		// stored on the user first, and visit type 13 is passed for the water list and 14 for the
		// manure list.
		ArrayList<Integer> cIds = showWaterList ? bean.wFriendIds : bean.mFriendsIds;
		if (area[25].contains(x, y) && cIds.size() > start) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start));
			MGC2MapManager.addNotification(uifd);
		} else if (area[26].contains(x, y) && cIds.size() > start + 1) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start + 1));
			MGC2MapManager.addNotification(uifd);
		} else if (area[27].contains(x, y) && cIds.size() > start + 2) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start + 2));
			MGC2MapManager.addNotification(uifd);
		} else if (area[28].contains(x, y) && cIds.size() > start + 3) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start + 3));
			MGC2MapManager.addNotification(uifd);
		} else if (area[29].contains(x, y) && cIds.size() > start + 4) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start + 4));
			MGC2MapManager.addNotification(uifd);
		} else if (area[30].contains(x, y) && cIds.size() > start + 5) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog uifd = new UserInfoDialog(mm);
			uifd.setVisitType(showWaterList ? 13 : 14);
			uifd.setCallback(closeCallback);
			uifd.setData(cIds.get(start + 5));
			MGC2MapManager.addNotification(uifd);
		} else if (isOwn && area[35].contains(x, y)) {
			// Toggling auto-water needs VIP level 7. The request carries the flipped auto_water
			// and the current auto_fert, and this code does not change the local flags.
			if (mm.user.getVipLevel() < 7) {
				ToastMessage.showToast(Lan.social[0][21]);
			} else {
				boolean auto_water_new = !mm.user.gameData.userData.userStatus.auto_water;
				mm.client.changeAutoWaterSetting(auto_water_new, mm.user.gameData.userData.userStatus.auto_fert);
			}
		} else if (isOwn && area.length > 42 && area[40].contains(x, y)) {
			// Toggling auto-fertilizer needs VIP level 8 and uses the same call with auto_water
			// unchanged.
			if (mm.user.getVipLevel() < 8) {
				ToastMessage.showToast(Lan.social[0][23]);
			} else {
				boolean auto_fert_new = !mm.user.gameData.userData.userStatus.auto_fert;
				mm.client.changeAutoWaterSetting(mm.user.gameData.userData.userStatus.auto_water, auto_fert_new);
			}
		} else if (area[37].contains(x, y) && getCompostPressed) {
			if (isOwn) {
				int max_auto_water_sum = mm.user.gameData.userData.userStatus.auto_water_sum / 10;

				if (max_auto_water_sum > 100) {
					max_auto_water_sum = 100;
				}

				int ans = (max_auto_water_sum > 100) ? 100 : max_auto_water_sum;

				if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
					ToastMessage.showToast(Lan.social[0][22]);
				} else {
					int fertSum = ans;
					TextMessage.showTextDialog(new Callback() {
						@Override
						public void callback(int type) {
							if (type == 10) {
								mm.client.getAutoManure(fertSum);
							}
						}
					}, Lan.common[133][0].replace("{0}", max_auto_water_sum + ""), Lan.common[133][1], Lan.common[133][2]);
				}
			}
		} else if (area.length > 42 && area[42].contains(x, y) && depositFertPressed) {
			// Opening the deposit dialog needs VIP level 8.
			if (mm.user.getVipLevel() < 8) {
				ToastMessage.showToast(Lan.social[0][23]);
			} else {
				MGC2MapManager.addNotification(new DepositeFertDialog(mm));
			}
		}
		// Each release that reaches this point clears every press flag, so dragging from one
		// button onto another triggers nothing.
		left = false;
		right = false;
		compostPressed = false;
		harvestPressed = false;
		getCompostPressed = false;
		depositFertPressed = false;
		switchPressed = false;
		closePressed = false;

		return super.pointerReleased(x, y);
	}

	/**
	 * Given to the user info dialogs opened from the avatar slots; a result of 10 deselects the
	 * decoration and hides this dialog as well.
	 */
	public Callback closeCallback = new Callback() {
		@Override
		public void callback(int i) {
			if (i == 10) {
				deco.setSelected(false);
				hide(true);
			}
		}
	};
}
