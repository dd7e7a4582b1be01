/*
 * Shows a modal panel for one staff member's flower. It draws the flower's growth stage and
 * seven-day progress, its star bar (driven by water) and its quality bar (driven by manure). It
 * also draws a paged list of friends who watered or manured it, plus buttons for harvesting,
 * composting, collecting compost, depositing fertiliser and toggling auto water and auto
 * fertiliser. paint builds the dialog sprite and its hit areas on the first draw, and both pointer
 * handlers defer to the base notification until then. pointerPressed only records which button
 * went down and plays a sound; pointerReleased acts only when the release lands on that same
 * button, then clears the pressed flags.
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
	 * Per-quality colours for the quality label, indexed by (int) quality, so the five entries
	 * cover quality 0 to 4; upColor and downColor are the gradient ends and outline is its border.
	 */
	public static int[] upColor = { 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff };
	public static int[] downColor = { 0xd4d4d4, 0x17f800, 0x1f79ff, 0xff1ff7, 0xffda0f };
	public static int[] outline = { 0x7e7e7e, 0x006b08, 0x0044aa, 0x8200a8, 0xc77599 };
	/**
	 * Outline colour for each weekday label under a friend avatar, indexed by the same day value
	 * that picks the text from Lan.staff[25], so day must lie in 0..6.
	 */
	public static int[] weekOutline = new int[] { 0xDE2300, 0xF516A7, 0x473DB7, 0x43C6B8, 0x44BE01, 0xE17A00, 0xE21C00 };
	/**
	 * Static avatar cache searched by user id in getUserAvatar; it is shared by every dialog
	 * instance, and clear recycles the images without removing the entries.
	 */
	public static ArrayList<Avatar> flowerAvatars = new ArrayList<Avatar>();

	public Playerr anim;
	/**
	 * Index of the first friend shown in the six avatar slots; it moves in steps of six and
	 * returns to 0 when the list is switched.
	 */
	public int start;
	/**
	 * Layout and hit rectangles taken from frame 114 of action 0; indices 39 to 42 are used only
	 * when the frame supplies more than 42 areas.
	 */
	public CollisionArea[] area;
	/**
	 * Set in pointerPressed and cleared at the end of pointerReleased, so a button acts only when
	 * press and release both hit it.
	 */
	private boolean closePressed, harvestPressed, compostPressed, getCompostPressed, depositFertPressed;
	/**
	 * left and right are the pressed paging arrows; isOwn enables the harvest, collect, deposit
	 * and auto-setting controls and the full-height panel.
	 */
	public boolean left, right, isOwn;
	/**
	 * true lists the watering friends (wFriendIds with wdays), false the manuring friends
	 * (mFriendsIds with mdays).
	 */
	private boolean showWaterList = true, switchPressed;
	public MGC2MapManager mm;
	public StaffFlowerBean bean;
	public StaffFlowerDeco deco;
	/**
	 * Fixed in the constructor; gates the rewarded-video branch of the harvest button in both
	 * paint and pointerReleased.
	 */
	private boolean couldLoadAd;
	/**
	 * Passed to each UserInfoDialog opened from an avatar; on result 10 it also deselects the
	 * flower decoration and hides this dialog.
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

	public StaffFlowerDialog(MGC2MapManager mm, StaffFlowerBean bean, StaffFlowerDeco deco, boolean isOwn) {
		this.mm = mm;
		this.bean = bean;
		this.deco = deco;
		this.isOwn = isOwn;
		this.appear = bigPanel;

		// Rewarded video is offered only for user sources 1, 15 and 16 whose handler exposes
		// isRewardedVideoAdLoaded, or on desktop; every other case leaves the flag false.
		if ((MGC2Main.instance.handler.getUserSource() == 1 || MGC2Main.instance.handler
				.getUserSource() == 16 || MGC2Main.instance.handler.getUserSource() == 15)
				&& MGC2Main.containsMethods("isRewardedVideoAdLoaded")) {
			couldLoadAd = true;
		} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			couldLoadAd = true;
		} else {
			couldLoadAd = false;
		}
	}

	/**
	 * Loads the dialog sprite and reads its hit areas from frame 114 of action 0; paint calls it
	 * whenever anim is null, so the sprite is rebuilt after clear.
	 */
	private void initRes() {
		this.anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		this.area = this.anim.getAction(0).getFrame(114).getReformedCollisionAreas();
	}

	@Override
	public void clear() {
		// Dropping the sprite makes the next paint reload it; the cached avatars only lose their
		// bitmaps.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		for (int i = 0; i < flowerAvatars.size(); i++) {
			flowerAvatars.get(i).recycleImage();
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// A cleared notification draws nothing.
		if (cleared)
			return;
		super.paint(g, offx, offy);
		if (anim == null) {
			initRes();
		}
		// Visitors get a panel 80 units shorter: raising the centre by 40 while cutting the height
		// by 80 keeps the top edge and lifts the bottom, matching the reduced hit box in
		// pointerReleased.
		if (isOwn) {
			anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
		} else {
			anim.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX(), area[0].centerY() - 40, area[0].width, area[0].height - 80);
		}
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.social[0][0] + "（" + StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE] + "）", area[2].x, area[2].centerY(), 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
		}
		anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
		anim.getAction(1).getFrame(38).paintNinePatch(g, area[4]);
		anim.getAction(1).getFrame(29).paintNinePatch(g, area[8]);
		// The hint panel is drawn at 40% of the current alpha, which is then restored so later
		// drawing is unaffected.
		float aa = g.a;
		g.setAlpha(0.4f * aa);
		anim.getAction(1).getFrame(39).paintNinePatch(g, area[9]);
		g.setAlpha(aa);
		mm.staff.getAction(5).getFrame(33).paintNinePatch(g, area[12]);
		mm.staff.getAction(5).getFrame(32).paintNinePatch(g, area[13]);
		anim.getAction(1).getFrame(51).paintNinePatch(g, area[16]);

		anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
		anim.getAction(0).getFrame(114).paintFrame(g);
		// growth stage: under 1 day, under 4 days, older
		if (UserBean.getCurrTimeMM() - bean.start_time < 86400000L) {
			deco.anim.getAction(deco.storageBean.id).getFrame(1).paintFrame(g, area[6].centerX(), area[6].centerY() + 30);
		} else if (UserBean.getCurrTimeMM() - bean.start_time < 345600000L) {
			deco.anim.getAction(deco.storageBean.id).getFrame(2).paintFrame(g, area[6].centerX(), area[6].centerY() + 50);
		} else {
			deco.anim.getAction(deco.storageBean.id).getFrame(3).paintFrame(g, area[6].centerX(), area[6].centerY() + 60);
		}
		float scale = 0.6f;
		// The staff badge stacks a backing frame at scale 0.6, the staff's own icon at 0.48 of
		// that scale, and an overlay frame, all centred 70 right and 60 below the flower slot.
		mm.staffIcon.getAction(1).getFrame(0).paintFrame(g, 70 + area[6].centerX(), 60 + area[6].centerY(), 0, true, scale, scale);
		mm.staffIcon.getAction(0).getFrame(bean.staff_id).paintFrame(g, area[6].centerX() + 70, area[6].centerY() + 60, 0, true, 0.48f * scale, 0.48f * scale);
		mm.staffIcon.getAction(1).getFrame(1).paintFrame(g, 70 + area[6].centerX(), 60 + area[6].centerY(), 0, true, scale, scale);

		// growth progress over 7 days
		g.setClipF(area[7].x, area[7].y, area[7].width * ((0.0f + UserBean.getCurrTimeMM() - bean.start_time) / 6.048E08F), area[7].height);
		// 6.048E08 ms is seven days, so the clip width is the elapsed fraction of the bar: after
		// 3.5 days the bar is clipped to half its width. clipBack restores the previous clip.
		anim.getAction(1).getFrame(150).paintNinePatch(g, area[7].centerX(), area[7].centerYInt(), area[7].width, area[7].height);
		g.clipBack();

		float star = bean.getStar();
		float quality = bean.getQuality();

		// At five stars the bar is full. Otherwise it is clipped to the fractional part of star
		// (2.25 fills a quarter), and this user's watering today is overlaid at 70% alpha over
		// todayWater / 800 of the width.
		if (star == 5) {
			mm.staff.getAction(5).getFrame(6).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
		} else {
			g.setClipF(area[14].x, area[14].y, area[14].width * (star - (int) star), area[14].height);
			mm.staff.getAction(5).getFrame(6).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
			g.clipBack();

			int todayWater = bean.getTodayWater(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0);
			aa = g.a;
			g.setAlpha(0.7f * aa);
			g.setClipF(area[14].x, area[14].y, area[14].width * todayWater / 800, area[14].height);
			mm.dialog.getAction(1).getFrame(150).paintNinePatch(g, area[14].centerX(), area[14].centerY(), area[14].width, area[14].height);
			g.clipBack();
			g.setAlpha(aa);
		}

		if (quality == 4) {
			mm.staff.getAction(5).getFrame(7).paintNinePatch(g, area[15].centerX(), area[15].centerY(), area[15].width, area[15].height);
		} else {
			g.setClipF(area[15].x, area[15].y, area[15].width * (quality - (int) quality), area[15].height);
			mm.staff.getAction(5).getFrame(7).paintNinePatch(g, area[15].centerX(), area[15].centerY(), area[15].width, area[15].height);
			g.clipBack();
		}

		// The countdown shows only while the flower still grows and less than a day remains before
		// the seven-day mark; with 20 hours left it prints that time as HH:MM:SS over the progress
		// bar.
		if (bean.isGrowing(UserBean.getCurrTimeMM()) && 604800000L + bean.start_time - UserBean.getCurrTimeMM() < 86400000L) {
			mm.font.setSize(28);
			mm.font.drawString(g, Tool.mmToTimeHHMMSS(604800000L + bean.start_time - UserBean.getCurrTimeMM(), false), area[7].centerX(), area[7].centerY(), 3);
		}

		// Prints water progress inside the current star band, from starValue[(int) star - 1] to
		// starValue[(int) star]; the lower index needs star to be at least 1 here.
		if (star < 5) {
			int rangeStarStart = bean.starValue[(int) star - 1];
			int rangeStarEnd = bean.starValue[(int) star];
			mm.whiteFont.drawString(g, (bean.water - rangeStarStart) + "/" + (rangeStarEnd - rangeStarStart), area[14].centerX(), area[14].centerY(), 3, 0.9f);
		}

		// Same for manure inside the quality band qualityValue[q] to qualityValue[q + 1], shown
		// only below the top quality 4.
		if (quality < 4) {
			int rangeQualityStart = StaffFlowerBean.qualityValue[(int) quality];
			int rangeQualityEnd = StaffFlowerBean.qualityValue[(int) quality + 1];
			mm.whiteFont.drawString(g, (bean.manure - rangeQualityStart) + "/" + (rangeQualityEnd - rangeQualityStart), area[15].centerX(), area[15].centerY(), 3, 0.9f);
		}

		// star
		for (int i = 0; i < 5; i++) {
			// Star i is lit when star - 1 >= i; star 3.4 lights stars 0 to 2 and leaves 3 and 4
			// empty.
			if (star - 1 >= i) {
				anim.getAction(1).getFrame(21).paintFrame(g, area[i + 17]);
			} else {
				anim.getAction(1).getFrame(20).paintFrame(g, area[i + 17]);
			}
		}

		// turn page
		anim.getAction(1).getFrame(63).paintFrame(g, area[31], left ? 0.9f : 1);
		anim.getAction(1).getFrame(64).paintFrame(g, area[32], right ? 0.9f : 1);

		Avatar avatar;
		float avatar_scale = 0.9f;
		int day;
		if (showWaterList) {
			// Draws at most six entries from start; i + 25 - start maps entries start..start+5
			// onto slots 25..30, and the loop also stops at the end of the list.
			for (int i = start; i < start + 6 && i < bean.wFriendIds.size(); i++) {
				avatar = getUserAvatar(bean.wFriendIds.get(i));
				// A loaded image fills 90% of the slot. While loading, a placeholder is drawn with
				// a spinner whose rotation steps with the main loop counter; otherwise only the
				// placeholder is drawn.
				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25 - start].width
							* avatar_scale, area[i + 25 - start].height * avatar_scale, 3);
				} else if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25
							- start].width, area[i + 25 - start].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(),
							(Global.MAIN_LOOP_N / 15 * 45), true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25
							- start].width, area[i + 25 - start].height);
				}

				mm.infos.getAction(7).getFrame(3).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), 1f * avatar_scale);
				mm.bubble.getAction(0).getFrame(24).paintFrame(g, area[i + 25 - start].right() - 20, area[i + 25 - start].bottom() - 15, 0.75f
						* avatar_scale);

				mm.font.setSize(18);
				// wdays is read at the same index as wFriendIds and picks both the weekday text
				// and its outline colour.
				day = bean.wdays.get(i);
				mm.font.drawBorderedStringWidth(g, Lan.staff[25][day], area[i + 25 - start].centerX(), area[i + 25 - start].centerY() + 65,
						3, weekOutline[day], 0xFFFFFF, 2);
			}
		} else {
			// The manure list mirrors the water list, but uses frame 25 for the corner badge and
			// mdays for the weekday.
			for (int i = start; i < start + 6 && i < bean.mFriendsIds.size(); i++) {
				avatar = getUserAvatar(bean.mFriendsIds.get(i));
				if (avatar.getImage() != null) {
					g.drawImage(avatar.getImage(), area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25 - start].width
							* avatar_scale, area[i + 25 - start].height * avatar_scale, 3);
				} else if (avatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25
							- start].width, area[i + 25 - start].height);
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(),
							(Global.MAIN_LOOP_N / 15 * 45), true, 1, 1);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), area[i + 25
							- start].width, area[i + 25 - start].height);
				}
				mm.infos.getAction(7).getFrame(3).paintFrame(g, area[i + 25 - start].centerX(), area[i + 25 - start].centerY(), 1f * avatar_scale);
				mm.bubble.getAction(0).getFrame(25).paintFrame(g, area[i + 25 - start].right() - 20, area[i + 25 - start].bottom() - 15, 0.75f
						* avatar_scale);

				mm.font.setSize(18);
				day = bean.mdays.get(i);
				mm.font.drawBorderedStringWidth(g, Lan.staff[25][day], area[i + 25 - start].centerX(), area[i + 25 - start].centerY() + 65,
						3, weekOutline[day], 0xFFFFFF, 2);
			}
		}

		// harvest btn
		if (isOwn) {
			// Harvest button uses the active style once seven days have passed. Before that, it
			// still uses the active style when a rewarded video is loaded, more than a minute has
			// passed since the last video reward, and daily rewards remain; otherwise it is grey.
			// The label below and pointerReleased repeat these checks, so all three must stay in
			// step.
			if ((0.0f + UserBean.getCurrTimeMM() - bean.start_time) / 6.048E08F >= 1) {
				mm.button.getAction(10).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
			} else if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60000L < UserBean.getCurrTimeMM()
					&& mm.user.gameData.dailyVideoItemRewardRemain > 0) {
				mm.button.getAction(10).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
			} else {
				mm.button.getAction(46).frames[harvestPressed ? 1 : 0].paintFrame(g, area[5]);
			}
		}

		// compost btn
		if (!bean.isManureFull() && (mm.visit == null || !mm.visit.isBlocked)) {
			// not manureFull and not banned
			if (!bean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
				// not manured
				mm.button.getAction(50).frames[compostPressed ? 1 : 0].paintFrame(g, area[23]);
			} else {
				mm.button.getAction(131).frames[compostPressed ? 1 : 0].paintFrame(g, area[23]);
			}
		} else {
			// Full manure or a blocked visit always gets the disabled style.
			mm.button.getAction(131).frames[compostPressed ? 1 : 0].paintFrame(g, area[23]);
		}

		// get compost btn
		if (isOwn) {
			// auto_water_sum / 10 is the collectable compost count; with none the button uses the
			// disabled style (action 131), otherwise the active one (action 50).
			if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
				mm.button.getAction(131).frames[getCompostPressed ? 1 : 0].paintFrame(g, area[37]);
			} else {
				mm.button.getAction(50).frames[getCompostPressed ? 1 : 0].paintFrame(g, area[37]);
			}
		}

		// deposit fert btn
		if (isOwn && area.length > 42) {
			// The deposit button appears only when the layout supplies areas beyond 42.
			mm.button.getAction(50).frames[depositFertPressed ? 1 : 0].paintFrame(g, area[42]);
		}

		// switch btn
		if (Lan.TYPE == 2) {
			// Layout type 2 draws the switch as a nine-patch in area[38] and also tests that area
			// for touches; other types use area[33].
			mm.button.getAction(105).frames[switchPressed ? 1 : 0].paintNinePatch(g, area[38], 0, -10, 0.33f);
		} else {
			mm.button.getAction(105).frames[switchPressed ? 1 : 0].paintFrame(g, area[33].centerX(), area[33].centerY(), 0.9f);
		}

		if (isOwn) {
			mm.font.setSize(28);
			if ((0.0f + UserBean.getCurrTimeMM() - bean.start_time) / 6.048E08F >= 1) {
				// Button labels sit 10 units above centre, or 5 while pressed, so the text sinks
				// with the pressed button face; the grey outline marks the disabled state.
				mm.font.drawBorderedStringWidth(g, Lan.social[0][1], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10),
						3, 0x138200, 0xffffff, 2);
			} else if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60000L < UserBean.getCurrTimeMM()
					&& mm.user.gameData.dailyVideoItemRewardRemain > 0) {
				mm.font.drawBorderedStringWidth(g, Lan.social[2][0], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10),
						3, 0x138200, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][1], area[5].centerX(), area[5].centerY() + (harvestPressed ? -5 : -10),
						3, 0x656565, 0xffffff, 2);
			}
		}
		if (isOwn) {
			// Shows the owner's auto water setting, or when visiting the visited user's, using
			// frame 0 when no visit is loaded.
			mm.lanRes.getAction(22).getFrame(mm.user.gameData.userData.userStatus.auto_water ? 1 : 0).paintFrame(g, area[35]);
		} else {
			mm.lanRes.getAction(22)
					.getFrame(mm.visit == null ? 0 : (mm.visit.gameData.userData.userStatus.auto_water ? 1 : 0))
					.paintFrame(g, area[35]);
		}
		if (area.length > 42) {
			if (isOwn) {
				mm.lanRes.getAction(22).getFrame(mm.user.gameData.userData.userStatus.auto_fert ? 1 : 0).paintFrame(g, area[40]);
			} else {
				mm.lanRes.getAction(22)
						.getFrame(mm.visit == null ? 0 : (mm.visit.gameData.userData.userStatus.auto_fert ? 1 : 0))
						.paintFrame(g, area[40]);
			}
		}

		mm.font.setSize(20);
		if (Lan.TYPE == 2) {
			// Label index 17 is used while the water list shows and 16 for the manure list, in
			// whichever area the current layout uses for the switch.
			mm.font.drawBorderedStringWidth(g, Lan.social[0][showWaterList ? 17 : 16], area[38].centerX(), area[38].centerY()
					+ (switchPressed ? -2 : -5), 3, 0xAA3167, 0xffffff, 2);
		} else {
			mm.font.drawBorderedStringWidth(g, Lan.social[0][showWaterList ? 17 : 16], area[33].centerX(), area[33].centerY()
					+ (switchPressed ? -2 : -5), 3, 0xAA3167, 0xffffff, 2);
		}
		mm.font.setSize(24);
		{
			// The compost label is brown only while the flower can take more manure and this user
			// has not manured it today.
			if (!bean.isManureFull() && !bean.isManured(mm.user.getUserId(), UserBean.getCurrTimeMM(), 0)) {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][2], area[23].centerX(), area[23].centerY() + (compostPressed ? -5 : -8),
						3, 0x935400, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][2], area[23].centerX(), area[23].centerY() + (compostPressed ? -5 : -8),
						3, 0x656565, 0xffffff, 2);
			}
			if (isOwn) {
				if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
					mm.font.drawBorderedStringWidth(g, Lan.social[0][20], area[37].centerX(), area[37].centerY() + (getCompostPressed ? -5 : -8),
							3, 0x656565, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, Lan.social[0][20], area[37].centerX(), area[37].centerY() + (getCompostPressed ? -5 : -8),
							3, 0x935400, 0xffffff, 2);
				}
				if (area.length > 42) {
					mm.font.drawBorderedStringWidth(g, Lan.social[0][26], area[42].centerX(), area[42].centerY() + (depositFertPressed ? -5 : -8),
							3, 0x935400, 0xffffff, 2);
				}
			}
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
			// Counts below zero display as 0; auto_water_sum is divided by ten, the same compost
			// count the collect button uses.
			int sum = mm.user.gameData.userData.userStatus.auto_water_sum / 10;
			if (sum < 0) {
				sum = 0;
			}
			mm.font.drawBorderedStringWidth(g, Lan.social[0][19].replace("{0}", "" + sum), area[36].x, area[36].centerY(), 6, 0x935400, 0xffffff, 2);

			int fertSum = mm.user.gameData.userData.userStatus.auto_fert_sum;
			if (fertSum < 0) {
				fertSum = 0;
			}
			if (area.length > 42) {
				mm.font.drawBorderedStringWidth(g, Lan.social[0][25].replace("{0}", "" + fertSum), area[41].x, area[41].centerY(), 6, 0x935400, 0xffffff,
						2);
			}
		}
		mm.font.setSize(24);
		// Label text and its three colours share the index (int) quality; quality 2.6 uses
		// Lan.social[0][10] and entry 2 of each colour array.
		mm.font.drawBorderedStringWidthGradual(g, Lan.social[0][8 + (int) quality], area[22].x, area[22].centerY(), 6, outline[(int) quality],
				upColor[(int) quality], downColor[(int) quality], 2, true);

		// Resets colour and transform so whatever paints next starts from the defaults.
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Searches the static cache linearly by user id. On a miss it creates the avatar through
	 * Avatar.getAvatar with the modify time held in the user data, then adds and returns it, so
	 * later frames reuse the same object.
	 */
	private Avatar getUserAvatar(int userId) {
		Avatar avatar = null;
		for (int i = 0; i < flowerAvatars.size(); i++) {
			avatar = flowerAvatars.get(i);
			if (avatar.getUserId() == userId) {
				return avatar;
			}
		}
		avatar = Avatar.getAvatar(userId, 0, mm.user.tryGetModifyAvatarTime(userId), 0, 2, true);
		flowerAvatars.add(avatar);
		return avatar;
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// Before the first paint there are no hit areas, so input goes straight to the base
		// notification.
		if (anim == null) {
			return super.pointerPressed(x, y);
		}
		if (area[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else if (isOwn && area[5].contains(x, y)) {
			harvestPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (area[6].contains(x, y)) {
			mm.tip.setData(StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE] + Lan.nameList[1][0] + Lan.itemName[54], Lan.itemDesc[54]).setPosition(area[6].centerX() + 70,
					area[6].centerY() + 60).setVisible(true);
		} else if (area[23].contains(x, y)) {
			compostPressed = true;
			// With manure full the press still registers but only plays the refusal sound; the
			// release then does nothing because it also checks isManureFull.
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
		} else if (area[25].contains(x, y) || area[26].contains(x, y) || area[27].contains(x, y) || area[28].contains(x, y) || area[29].contains(x, y)
				|| area[30].contains(x, y)) {
			// avatar slots are handled on release
		} else if (area[37].contains(x, y)) {
			getCompostPressed = true;
		} else if (area.length > 42 && area[42].contains(x, y)) {
			depositFertPressed = true;
		}
		// Every branch, including a miss, still forwards the press to the base notification.
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (anim == null) {
			return super.pointerReleased(x, y);
		}
		// A release outside the panel closes the dialog; for visitors the box is 80 units shorter,
		// matching the panel drawn in paint.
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

		// Only the first matching button in this chain acts, and each one needs its own pressed
		// flag from pointerPressed.
		if (area[1].contains(x, y) && closePressed) {
			deco.setSelected(false);
			hide(true);
		} else if (area[31].contains(x, y) && left) {
			// Paging with 13 friends: start goes 0, 6, 12 and then stays at 12, since 18 is not
			// below 13; going left clamps at 0.
			start -= 6;
			if (start < 0)
				start = 0;
		} else if (area[32].contains(x, y) && right) {
			if (start + 6 < (showWaterList ? bean.wFriendIds.size() : bean.mFriendsIds.size())) {
				start += 6;
			}
		} else if (Lan.TYPE != 2 && area[33].contains(x, y) && switchPressed) {
			// Switching lists resets start so the page index is valid for the other list.
			showWaterList = !showWaterList;
			start = 0;
		} else if (Lan.TYPE == 2 && area[38].contains(x, y) && switchPressed) {
			showWaterList = !showWaterList;
			start = 0;
		} else if (isOwn && area[5].contains(x, y) && harvestPressed) {

			// A ready flower asks for confirmation, showing star count, quality name and staff
			// name. Confirming (10) sends the harvest with the current water and manure, and
			// success (0) closes the dialog.
			if ((0.0f + UserBean.getCurrTimeMM() - bean.start_time) / 6.048E08F >= 1) {
				TextMessage.showTextDialog(new Callback() {
					@Override
					public void callback(int i) {
						if (i == 10) {
							mm.client.harvestFlower(deco, bean.water, bean.manure, new Callback() {

								@Override
								public void callback(int i) {
									if (i == 0) {
										deco.setSelected(false);
										hide(true);
									}
								}
							});
						}
					}
				}, Lan.common[118][0].replace("{0}", "" + (int) bean.getStar()).replace("{1}", "" + Lan.social[0][8 + (int) bean.getQuality()]).replace(
						"{2}", StaffDef.datas.get(bean.staff_id).Name[Lan.TYPE]), Lan.common[118][1], Lan.common[118][2]);
			} else if (couldLoadAd && MGC2Main.instance.handler.isRewardedVideoAdLoaded() && mm.user.lastGetVideoItemRewardTime + 60000L < UserBean.getCurrTimeMM()
					&& mm.user.gameData.dailyVideoItemRewardRemain > 0) {
				// The reward time is stamped before the video plays, starting the one-minute
				// cooldown that paint checks; the reward is then registered with the server.
				mm.user.lastGetVideoItemRewardTime = UserBean.getCurrTimeMM();
				mm.client.setVideoItemReward(38, 18, 1);
				MGC2Main.instance.handler.showRewardedVideoAd();
			} else {
				ToastMessage.showToast(Lan.social[1][4]);
			}
		} else if (area[23].contains(x, y) && compostPressed && !bean.isManureFull()) {
			// When visiting, manure goes to the visited user's flower, otherwise to the player's
			// own; the blocked flag is false when no visit is loaded.
			if (mm.visitOthers) {
				mm.client.manureFlower(mm.visit.getUserId(), mm.visit == null ? false : mm.visit.isBlocked, deco);
			} else {
				mm.client.manureFlower(mm.user.getUserId(), mm.visit == null ? false : mm.visit.isBlocked, deco);
			}
		}

		// The avatar slots act independently of the chain above and need no pressed flag. A slot
		// opens user info only if it holds an entry; slot 27 with start 6 needs at least 9 ids.
		ArrayList<Integer> userIds;
		if (showWaterList) {
			userIds = bean.wFriendIds;
		} else {
			userIds = bean.mFriendsIds;
		}

		if (area[25].contains(x, y) && userIds.size() > start + 0) {
			// The flower bean is stored on the user before the info dialog opens; visit type 13 is
			// used for the water list and 14 for the manure list.
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 0));
			MGC2MapManager.addNotification(dialog);
		} else if (area[26].contains(x, y) && userIds.size() > start + 1) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 1));
			MGC2MapManager.addNotification(dialog);
		} else if (area[27].contains(x, y) && userIds.size() > start + 2) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 2));
			MGC2MapManager.addNotification(dialog);
		} else if (area[28].contains(x, y) && userIds.size() > start + 3) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 3));
			MGC2MapManager.addNotification(dialog);
		} else if (area[29].contains(x, y) && userIds.size() > start + 4) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 4));
			MGC2MapManager.addNotification(dialog);
		} else if (area[30].contains(x, y) && userIds.size() > start + 5) {
			mm.user.setCurrVisitFlowerBean(bean);
			UserInfoDialog dialog = new UserInfoDialog(mm);
			dialog.setVisitType(showWaterList ? 13 : 14);
			dialog.setCallback(closeCallback);
			dialog.setData(userIds.get(start + 5));
			MGC2MapManager.addNotification(dialog);
		} else if (isOwn && area[35].contains(x, y)) {
			// Auto water needs VIP level 7 and auto fertiliser level 8. Both go through
			// changeAutoWaterSetting, which takes both flags, so the flag not being toggled is
			// passed unchanged.
			if (mm.user.getVipLevel() < 7) {
				ToastMessage.showToast(Lan.social[0][21]);
			} else {
				boolean b = !mm.user.gameData.userData.userStatus.auto_water;
				mm.client.changeAutoWaterSetting(b, mm.user.gameData.userData.userStatus.auto_fert);
			}
		} else if (isOwn && area.length > 42 && area[40].contains(x, y)) {
			if (mm.user.getVipLevel() < 8) {
				ToastMessage.showToast(Lan.social[0][23]);
			} else {
				boolean b = !mm.user.gameData.userData.userStatus.auto_fert;
				mm.client.changeAutoWaterSetting(mm.user.gameData.userData.userStatus.auto_water, b);
			}
		} else if (area[37].contains(x, y) && getCompostPressed) {
			if (isOwn) {
				// Collectable compost is auto_water_sum / 10 capped at 100: 1234 gives 100 and 57
				// gives 5. The confirm dialog shows that amount, and result 10 requests it from
				// the server.
				int manureSum = mm.user.gameData.userData.userStatus.auto_water_sum / 10;
				if (manureSum > 100) {
					manureSum = 100;
				}
				int fertSum = manureSum > 100 ? 100 : manureSum;

				if (mm.user.gameData.userData.userStatus.auto_water_sum / 10 <= 0) {
					ToastMessage.showToast(Lan.social[0][22]);
				} else {
					TextMessage.showTextDialog(new Callback() {

						@Override
						public void callback(int i) {
							if (i == 10) {
								mm.client.getAutoManure(fertSum);
							}
						}
					}, Lan.common[133][0].replace("{0}", "" + manureSum), Lan.common[133][1], Lan.common[133][2]);
				}
			}
		} else if (area.length > 42 && area[42].contains(x, y) && depositFertPressed) {
			// Depositing fertiliser needs VIP level 8, like the auto fertiliser toggle.
			if (mm.user.getVipLevel() < 8) {
				ToastMessage.showToast(Lan.social[0][23]);
			} else {
				DepositeFertDialog depositeFertDialog = new DepositeFertDialog(mm);
				MGC2MapManager.addNotification(depositeFertDialog);
			}
		}

		// Every pressed flag is cleared on each release, whatever was hit, so the next press
		// starts clean.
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
}
