/*
 * Runs a versus dialog that compares the visited friend's cafe with the user's own. The
 * constructor loads sprite players, dresses two top favourite staff bodies per side, computes each
 * side's dish, staff and furniture scores and their integer average, decides the result, and sends
 * it to the client. Each paint call advances the step counter. Negative steps slide the title in,
 * then the bars count up, and after step 50 the result graphic shrinks until the OK button can be
 * used. A winning OK press runs a white fade, then draws both cafe maps at half scale, takes a
 * screenshot and switches the map manager to state 7.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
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
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

/**
 * Panel geometry comes from collision areas of sprite frames: area[] lays out the visitor panel,
 * the title, result and button; area1[] lays out the user panel.
 */
public class PKDialog extends Notification {

	/**
	 * Frame counter shared by every animation phase. Starting at -20 gives twenty frames of title
	 * slide-in before the count-up begins at 0.
	 */
	public int step = -20;
	public int stepInMax = 20;

	/**
	 * Set when the white fade ends. The next paint draws the cafe maps underneath, then takes the
	 * screenshot at its end and clears the flag.
	 */
	private boolean readyToShot;
	private boolean prepareToShot;

	/**
	 * Set by setAvatar if any dressed body shows module 10; it is never reset to false.
	 */
	public boolean daimaoAvailable;

	/**
	 * Becomes true only once resultScale has shrunk to 1, which enables the OK button and the
	 * release handling.
	 */
	public boolean couldShowResult;

	/**
	 * Starting scale of the result graphic, multiplied by 0.8 each frame after step 50.
	 */
	public float resultScale = 3;

	public MGC2MapManager mm;

	public Playerr anim, flash;

	public CollisionArea area[], area1[];

	/**
	 * Slots 0 and 1 hold the visitor's two top favourite staff, slots 2 and 3 the user's.
	 */
	public TPlayerr body[];

	/**
	 * Each total score is the integer average of the three part scores; the rate level picks a
	 * frame of anim action 2.
	 */
	public int myDishScore, myStaffScore, myCafeScore, myScore, myRateLevel;
	public int friendDishScore, friendStaffScore, friendCafeScore, friendScore, friendRateLevel;
	public boolean win;

	private boolean okPressed;
	/**
	 * Alpha of the full-screen fill, counted down by 0.1 per frame after a winning OK release.
	 */
	private float splushWhite;

	/**
	 * Needs mm.user and mm.visit to be loaded already, because all scores and staff are read here
	 * once. The PK result is sent at creation, before any animation plays.
	 */
	public PKDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		flash = new Playerr(Sys.spriteRoot + "Effects", true, true);
		area = anim.getAction(0).getFrame(87).getReformedCollisionAreas();
		area1 = anim.getAction(0).getFrame(88).getReformedCollisionAreas();

		body = new TPlayerr[4];
		for (int i = 0; i < body.length; i++) {
			body[i] = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		}

		// The backdrop fade-in in paint steps through this table one entry per frame.
		appear = Notification.smallPanel;
		// 初始化双方的数值以及头像
		UserStaff visitStaff0 = mm.visit.gameData.getTopFavStaff(0);
		UserStaff visitStaff1 = mm.visit.gameData.getTopFavStaff(1);
		UserStaff userStaff0 = mm.user.gameData.getTopFavStaff(0);
		UserStaff userStaff1 = mm.user.gameData.getTopFavStaff(1);

		// A null staff leaves its body on its default scheme.
		setAvatar(mm.visit, body[0], visitStaff0);
		setAvatar(mm.visit, body[1], visitStaff1);
		setAvatar(mm.user, body[2], userStaff0);
		setAvatar(mm.user, body[3], userStaff1);

		myDishScore = mm.user.gameData.getDishScore();
		myStaffScore = mm.user.gameData.getStaffScore();
		myCafeScore = mm.user.gameData.getFurnitureScore();
		// Integer division truncates, e.g. 10 + 20 + 31 = 61, and 61 / 3 gives 20.
		myScore = (myDishScore + myStaffScore + myCafeScore) / 3;
		myRateLevel = mm.user.gameData.getCafeRateLevel();

		friendDishScore = mm.visit.gameData.getDishScore();
		friendStaffScore = mm.visit.gameData.getStaffScore();
		friendCafeScore = mm.visit.gameData.getFurnitureScore();
		friendScore = (friendDishScore + friendStaffScore + friendCafeScore) / 3;
		friendRateLevel = mm.visit.gameData.getCafeRateLevel();

		// A tie counts as a loss, because the user wins only with a strictly higher average.
		win = myScore <= friendScore ? false : true;

		mm.client.sendPKResult(win);
	}

	/**
	 * Holds the slot 10 and 39 values taken from the base scheme. They are written before they are
	 * read on every call, so sharing them across bodies is harmless.
	 */
	private int previousDaiId, previousDaiBackId;

	/**
	 * Applies the base scheme, then covers it with clothes, headwear and facewear found in the
	 * owner's costume storage.
	 */
	private void setAvatar(UserBean user, TPlayerr body, UserStaff aStaff) {
		if (aStaff == null)
			return;
		if (aStaff.isSpecialAvatar()) {
			body.setCurrScheme(6, aStaff.getId());
		} else {
			body.setCurrScheme(2, aStaff.getId());
		}
		// These values are captured right after the base scheme is set, before any cover scheme is
		// applied, so they can be put back later.
		previousDaiId = body.currScheme[10];
		previousDaiBackId = body.currScheme[39];

		// hair
		{
			if (body.ag.modules[10].visible) {
				daimaoAvailable = true;
			}
		}

		// body
		if (aStaff.isSpecialAvatar()) {
			// Re-applies the base scheme so the cover schemes start from a fresh base.
			body.setCurrScheme(6, aStaff.getId());
		} else {
			body.setCurrScheme(2, aStaff.getId());
		}
		// cloth
		body.coverScheme(3, getClothesAnim(user, aStaff));
		// head
		body.coverScheme(4, getHeadwearAnim(user, aStaff));
		// face
		body.coverScheme(5, getFacewearAnim(user, aStaff));
		// With headwear equipped, slots 10 and 39 are emptied. Without it, they get back the base
		// values, replacing anything the covers wrote there.
		if (aStaff.getHeadwearId() != -1) {
			body.currScheme[10] = -1;
			body.currScheme[39] = -1;
		} else {
			body.currScheme[10] = previousDaiId;
			body.currScheme[39] = previousDaiBackId;
		}
	}

	/**
	 * Returns the AnimID of the first type 33 storage entry whose staffUid matches this staff.
	 * Otherwise it falls back to -1 for special avatars, or to the staff definition's Gender
	 * value.
	 */
	public int getClothesAnim(UserBean user, UserStaff aStaff) {
		StaffDef.StaffDefBean sBean = StaffDef.datas.get(aStaff.getId());
		// Linear scan in list order, so if two dresses carry the same uid, the earlier one wins.
		for (int i = 0; i < user.gameData.storageCostumeList.size(); i++) {
			StorageCostume temp = user.gameData.storageCostumeList.get(i);
			if (temp.type == 33) {
				if (temp.staffUid == aStaff.getUid()) {
					return C_DressDef.datas.get(temp.id).AnimID;
				}
			}
		}
		if (aStaff.isSpecialAvatar()) {
			return -1;
		} else {
			return sBean.Gender;
		}
	}

	/**
	 * Same scan as getClothesAnim but over type 35 entries and C_FacewearDef, with -1 when none is
	 * found.
	 */
	public int getFacewearAnim(UserBean user, UserStaff aStaff) {
		StaffDef.StaffDefBean sBean = StaffDef.datas.get(aStaff.getId());
		for (int i = 0; i < user.gameData.storageCostumeList.size(); i++) {
			StorageCostume temp = user.gameData.storageCostumeList.get(i);
			if (temp.type == 35) {
				if (temp.staffUid == aStaff.getUid()) {
					return C_FacewearDef.datas.get(temp.id).AnimID;
				}
			}
		}
		return -1;
	}

	/**
	 * Same scan over type 34 entries and C_HeadwearDef, with -1 when none is found.
	 */
	public int getHeadwearAnim(UserBean user, UserStaff aStaff) {
		StaffDef.StaffDefBean sBean = StaffDef.datas.get(aStaff.getId());
		for (int i = 0; i < user.gameData.storageCostumeList.size(); i++) {
			StorageCostume temp = user.gameData.storageCostumeList.get(i);
			if (temp.type == 34) {
				if (temp.staffUid == aStaff.getUid()) {
					return C_HeadwearDef.datas.get(temp.id).AnimID;
				}
			}
		}
		return -1;
	}

	/**
	 * Draws one frame and advances the animation. The readyToShot block at the top and the one at
	 * the bottom belong to the same frame: the first draws the maps and the second captures them.
	 */
	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);

		// During the appear phase, backdrop alpha rises linearly with appearIndex, reaching
		// baseAlpha on the last table entry. After that it stays constant unless the dialog is
		// hiding.
		if (appearIndex < appear.length - 1) {
			appearIndex++;
			float app = appear[appearIndex];
			g.setColor(0x44000000, baseAlpha * appearIndex / (appear.length - 1));
			g.fill();
			g.setColor(0xffffff);
		} else if (!hiding) {
			g.setColor(0x44000000, baseAlpha);

			g.fill();
			g.setColor(0xffffff);
		}

		// Set again on every frame while the dialog paints; it is cleared on each path that hides
		// the dialog.
		MGC2MapManager.hideDanmuByDialog = true;

		if (readyToShot) {
			mm.roll.setLinear(false);
			// Tiles frame 29 over a 17-column grid with gridLine rows at 120 by 119 spacing, as
			// the screenshot background.
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < MGC2Main.gridLine; j++) {
					mm.roll.getAction(5).getFrame(29).paintFrame(g, i * 120, j * 119);
				}
			}

			g.flush();

			// The fg action is chosen by the cafe's tile sums minus 14, e.g. 20 + 18 - 14 gives
			// action 24.
			int usrBgRId = mm.user.gameData.getCurrExpandRestaurantBean().AreaXTileSum
					+ mm.user.gameData.getCurrExpandRestaurantBean().AreaYTileSum - 2 - 12;
			boolean hasVendingMachinesOfUser = true;
			if (mm.user.map.furnitureManager.vendings.size() == 0)
				hasVendingMachinesOfUser = false;

			float userAreaXTileSum = (mm.user.map.getPaintX(17, 17) + mm.user.map.getMapOffX());
			float userAreaYTileSum = (mm.user.map.getPaintY(17, 17) + mm.user.map.getMapOffY() - 180);

			// Vertical offset shrinks by 30 per X tile, e.g. an AreaXTileSum of 20 gives 1350 -
			// 600 = 750.
			float usrTranX = 1350 - mm.user.gameData.getCurrExpandRestaurantBean().AreaXTileSum * 30;

			float vstTranX = 1350 - mm.visit.gameData.getCurrExpandRestaurantBean().AreaXTileSum * 30;

			// Everything until the scale is reset draws at half size, so both cafes fit side by
			// side.
			transform.setToScaling(0.5f, 0.5f, 1);
			g.setTransformMatrix(transform);

			// Centres the user's map, shifted 2100 right in scaled space. The matching translate
			// after painting undoes it exactly, so the visitor map starts from the same origin.
			g.translate(-mm.user.map.mapWidth / 2 - (-2100.0f), -mm.user.map.mapHeight / 2 - usrTranX);

			mm.user.map.floorManager.paint(g);

			mm.drawAnimations_Floor(g, 0, 0);
			mm.drawNormalLevel(g, mm.user.map, true, false);

			// Frame 5 is used only when the shop is at least 9 by 9 tiles and has at least one
			// vending machine; otherwise frame 4.
			if (mm.user.map.shopTileXSum >= 9 && mm.user.map.shopTileYSum >= 9 && hasVendingMachinesOfUser) {
				mm.fg.getAction(usrBgRId).getFrame(5).paintFrame(g, userAreaXTileSum, userAreaYTileSum);
			} else {
				mm.fg.getAction(usrBgRId).getFrame(4).paintFrame(g, userAreaXTileSum, userAreaYTileSum);
			}

			g.translate(mm.user.map.mapWidth / 2 + (-2100.0f), mm.user.map.mapHeight / 2 + usrTranX);

			{
				int vstBgRId = mm.visit.gameData.getCurrExpandRestaurantBean().AreaXTileSum
						+ mm.visit.gameData.getCurrExpandRestaurantBean().AreaYTileSum - 2 - 12;

				boolean hasVendingMachinesOfVisit = true;
				if (mm.visit.map.furnitureManager.vendings.size() == 0)
					hasVendingMachinesOfVisit = false;

				float visitAreaXTileSum = (mm.visit.map.getPaintX(17, 17) + mm.visit.map.getMapOffX());
				float visitAreaYTileSum = (mm.visit.map.getPaintY(17, 17) + mm.visit.map.getMapOffY() - 180);

				g.translate(-mm.visit.map.mapWidth / 2 - (-600.0f), -mm.visit.map.mapHeight / 2 - vstTranX);

				mm.visit.map.floorManager.paint(g);

				mm.drawAnimations_Floor(g, 0, 0);
				mm.drawNormalLevel(g, mm.visit.map, true, false);
				if (mm.visit.map.shopTileXSum >= 9 && mm.visit.map.shopTileYSum >= 9 && hasVendingMachinesOfVisit) {
					mm.fg.getAction(vstBgRId).getFrame(5).paintFrame(g, visitAreaXTileSum, visitAreaYTileSum);
				} else {
					mm.fg.getAction(vstBgRId).getFrame(4).paintFrame(g, visitAreaXTileSum, visitAreaYTileSum);
				}

				g.translate(mm.visit.map.mapWidth / 2 + (-600.0f), mm.visit.map.mapHeight / 2 + vstTranX);
			}
			transform.setToScaling(1, 1, 1);
			g.setTransformMatrix(transform);
			// Shifts the panels down 180 for the screenshot. The bottom readyToShot block
			// translates back by -180.
			g.translate(0, 180);
		}

		// Advances once per paint, so every phase below is timed in frames.
		step++;
		if (mm.visitOthers && mm.visit != null) {
			// The larger score sets full bar height, so the leading side's bar fills its area.
			int maxScore = Math.max(myScore, friendScore);

			Avatar visitor = mm.visit.getAvatar(0);
			{
				anim.getAction(1).getFrame(112).paintNinePatch(g, area[0].centerX(), area[0].centerY(), area[0].width, area[0].height, 1, 4);

				anim.getAction(1).getFrame(38).paintNinePatch(g, area[1]);
				anim.getAction(1).getFrame(61).paintNinePatch(g, area[4]);
				anim.getAction(1).getFrame(61).paintNinePatch(g, area[6]);

				if (visitor.getImage() != null)
					g.drawImage(visitor.getImage(), area[2].centerX(), area[2].centerY(), area[2].width, area[2].height, 3);
				else {
					// While the avatar image is still loading, a placeholder bubble is drawn with
					// a second frame whose argument advances by 45 every 15 main-loop ticks.
					if (visitor.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, area[2].centerX(), area[2].centerY(), area[2].width, area[2].height);

						mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[2].centerX(), area[2].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1f, 1f);
					} else
						mm.bubble.getAction(2).getFrame(mm.visit.getGender() == 0 ? 0 : 1).paintFrame(g, area[2].centerX(), area[2].centerY(), area[2].width, area[2].height);
				}

				anim.getAction(1).getFrame(50).paintFrame(g, area[2]);

				// Before step 0 the bodies loop their idle actions (-1 repeats) and no bar is
				// drawn. Visitor bodies are painted mirrored.
				if (step < 0) {
					body[0].playAction(166, -1);
					body[1].playAction(167, -1);
					body[0].paintFlipX(g, area[10].centerX(), area[10].centerY());
					body[1].paintFlipX(g, area[11].centerX(), area[11].centerY());
				} else {
					// Counts up one point per frame and then holds at the score. For example, with
					// height 200, friendScore 40, maxScore 80 and step 30, the bar is 200 * 30 /
					// 80 = 75 high.
					int actual = step < friendScore ? step : friendScore;
					float barH = area[9].getHeight() * actual / maxScore;
					mm.vipFont.drawString(g, actual + "", area[9].centerX(), area[8].centerY(), 3);

					anim.getAction(1).getFrame(114).paintNinePatch(g, area[9].centerX(), area[9].bottom() - barH / 2, area[9].width, barH);

					// Results start only after the higher score has finished counting. The
					// one-shot action pairs are swapped between the two sides depending on win.
					if (step < maxScore) {
						body[0].playAction(166, -1);
						body[1].playAction(167, -1);
					} else {
						if (win) {
							body[0].playAction(168, 1);
							body[1].playAction(169, 1);
						} else {
							body[0].playAction(122, 1);
							body[1].playAction(88, 1);
						}
					}

					body[0].paintFlipX(g, area[10].centerX(), area[10].centerY());
					body[1].paintFlipX(g, area[11].centerX(), area[11].centerY());
				}

				// The part scores and the rate frame appear only from step 51, together with the
				// result graphic.
				if (step > 50) {
					g.setColor(0xffdb00);
					mm.whiteFont.drawString(g, friendDishScore + "", area[4].centerX() + 40, area[4].centerY(), 3);
					g.setColor(0xff52ff);
					mm.whiteFont.drawString(g, friendStaffScore + "", area[5].centerX() + 40, area[5].centerY(), 3);
					g.setColor(0x00ff00);
					mm.whiteFont.drawString(g, friendCafeScore + "", area[6].centerX() + 40, area[6].centerY(), 3);

					g.setColor(0xffffff);
					anim.getAction(2).getFrame(friendRateLevel).paintFrame(g, area[7].centerXInt() + 40, area[7].centerYInt(), 0.5F);
				}

				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, mm.visit.getNickName(), area[3].centerX(), area[3].centerY(), 3, 0xc06a47, 0xffffff, 2, true);

				mm.font.drawString(g, Lan.cafeContest[1][0], area[4].x + 20, area[4].centerY(), 6, 0x90682d);
				mm.font.drawString(g, Lan.cafeContest[1][1], area[5].x + 20, area[5].centerY(), 6, 0x90682d);
				mm.font.drawString(g, Lan.cafeContest[1][2], area[6].x + 20, area[6].centerY(), 6, 0x90682d);

				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][3], area[7].x + 20, area[7].centerY(), 6, 0x747168, 0xffffff, 2);
			}

			// The same layout is repeated for the user on area1[], with unmirrored bodies and the
			// opposite action pairs.
			visitor = mm.user.getAvatar(0);
			{
				anim.getAction(1).getFrame(113).paintNinePatch(g, area1[0].centerX(), area1[0].centerY(), area1[0].width, area1[0].height, 1, 4);

				anim.getAction(1).getFrame(38).paintNinePatch(g, area1[1]);
				anim.getAction(1).getFrame(61).paintNinePatch(g, area1[4]);
				anim.getAction(1).getFrame(61).paintNinePatch(g, area1[6]);

				if (visitor.getImage() != null)
					g.drawImage(visitor.getImage(), area1[2].centerX(), area1[2].centerY(), area1[2].width, area1[2].height, 3);
				else {
					if (visitor.loadingAvatar()) {
						mm.bubble.getAction(2).getFrame(0).paintFrame(g, area1[2].centerX(), area1[2].centerY(), area1[2].width, area1[2].height);

						mm.bubble.getAction(3).getFrame(0).paintFrame(g, area1[2].centerX(), area1[2].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1f, 1f);
					} else
						mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area1[2].centerX(), area1[2].centerY(), area1[2].width, area1[2].height);
				}

				anim.getAction(1).getFrame(50).paintFrame(g, area1[2]);

				if (step < 0) {
					body[2].playAction(166, -1);
					body[3].playAction(167, -1);
					body[2].paint(g, area1[10].centerX(), area1[10].centerY());
					body[3].paint(g, area1[11].centerX(), area1[11].centerY());
				} else {
					int actual = step < myScore ? step : myScore;
					float barH = area1[9].getHeight() * actual / maxScore;
					mm.vipFont.drawString(g, actual + "", area1[9].centerX(), area1[8].centerY(), 3);

					anim.getAction(1).getFrame(114).paintNinePatch(g, area1[9].centerX(), area1[9].bottom() - barH / 2, area1[9].width, barH);

					if (step < maxScore) {
						body[2].playAction(166, -1);
						body[3].playAction(167, -1);
					} else {
						if (win) {
							body[2].playAction(122, 1);
							body[3].playAction(88, 1);
						} else {
							body[2].playAction(168, 1);
							body[3].playAction(169, 1);
						}
					}
					body[2].paint(g, area1[10].centerX(), area1[10].centerY());
					body[3].paint(g, area1[11].centerX(), area1[11].centerY());
				}

				if (step > 50) {
					g.setColor(0xffdb00);
					mm.whiteFont.drawString(g, myDishScore + "", area1[4].centerX() + 40, area1[4].centerY(), 3);
					g.setColor(0xff52ff);
					mm.whiteFont.drawString(g, myStaffScore + "", area1[5].centerX() + 40, area1[5].centerY(), 3);
					g.setColor(0x00ff00);
					mm.whiteFont.drawString(g, myCafeScore + "", area1[6].centerX() + 40, area1[6].centerY(), 3);

					g.setColor(0xffffff);
					anim.getAction(2).getFrame(myRateLevel).paintFrame(g, area1[7].centerXInt() + 40, area1[7].centerYInt(), 0.5F);
				}

				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, mm.user.getNickName(), area1[3].centerX(), area1[3].centerY(), 3, 0xc06a47, 0xffffff, 2, true);

				mm.font.drawString(g, Lan.cafeContest[1][0], area1[4].x + 20, area1[4].centerY(), 6, 0x90682d);
				mm.font.drawString(g, Lan.cafeContest[1][1], area1[5].x + 20, area1[5].centerY(), 6, 0x90682d);
				mm.font.drawString(g, Lan.cafeContest[1][2], area1[6].x + 20, area1[6].centerY(), 6, 0x90682d);

				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.cafeContest[1][3], area1[7].x + 20, area1[7].centerY(), 6, 0x747168, 0xffffff, 2);
			}

			// big title
			if (step < 0) {
				// The two title halves slide in from opposite edges. dX is 0 at step -20 and
				// reaches 19/20 of halfHUDW at step -1, when both meet at the centre.
				float dX = (stepInMax + step) * (Global.halfHUDW / stepInMax);
				anim.getAction(1).getFrame(110).paintFrame(g, dX, area[13].centerY());
				anim.getAction(1).getFrame(111).paintFrame(g, Global.HUDWidth - dX, area[13].centerY());
			} else if (step == 0) {
				SoundPlayer.play("pk_crush");
				flash.setAction(37, 1);
			} else if (step < 30) {
				if (step == 10)
					SoundPlayer.play("pk_start");
				float a = g.a;
				// The centred title fades out over steps 1 to 29, e.g. step 10 gives 20 / 30,
				// about 0.67. The flash started at step 0 keeps playing until it ends.
				float _af = (30 - step) / 30.0f;
				g.setAlpha(_af > 1 ? 1 : _af);

				anim.getAction(1).getFrame(110).paintFrame(g, Global.halfHUDW, area[13].centerY());
				anim.getAction(1).getFrame(111).paintFrame(g, Global.halfHUDW, area[13].centerY());

				g.setAlpha(1);

				if (!flash.isEnd()) {
					flash.setScale(2);
					flash.paint(g, area[13]);
					flash.playAction(37, 1);
				}
			} else if (step == 50) {
				if (win) {
					SoundPlayer.play("pk_win");
				} else {
					SoundPlayer.play("pk_lose");
				}
			} else if (step > 50) {
				// Starting from 3, the scale becomes 2.4, 1.92, 1.536 and 1.229, then drops below
				// 1 on the fifth shrink. That clamps it and enables the button from step 55.
				resultScale = resultScale * 0.8f;
				if (resultScale < 1) {
					resultScale = 1;
					couldShowResult = true;
				}
				int f = win ? 0 : 1;
				mm.lanRes.getAction(35).getFrame(f).paintFrame(g, area[12], resultScale);
			}
		}

		// The button is hidden on the screenshot frame so it does not appear in the capture.
		if (couldShowResult && !readyToShot) {
			mm.button.getAction(9).getFrame(okPressed ? 1 : 0).paintFrame(g, area[14]);
			mm.font.setSize(28);
			// The label is chosen by win, and pressing moves it 5 pixels down to follow the
			// pressed button frame.
			mm.font.drawBorderedStringWidth(g, Lan.cafeContest[0][win ? 0 : 1], area[14].centerX(), area[14].centerY() + (okPressed ? -5 : -10), 3, 0x935400, 0xffffff, 2);
		}

		// Undoes the 180 shift from the top block and flushes, so the capture holds both maps and
		// panels. It then hides the dialog and hands control to map manager state 7.
		if (readyToShot) {
			readyToShot = false;

			g.translate(0, -180);
			g.flush();

			String fileName = Sys.sdCardRootSuffix + "MGC2_CAFE_TEMP";
			mm.screenshot = MGC2Main.instance.handler.makeScreenShot(fileName, 0, 0, Global.HUDWidth, Global.HUDHeight, true, true);
			// Fills the {0} placeholder of the share text with the user's promo code.
			mm.userMsgs = Lan.shot[1][2].replace("{0}", mm.user.getPromoCode());
			prepareToShot = false;
			this.setVisible(false);

			MGC2MapManager.hideDanmuByDialog = false;
			mm.setState(7);
		}

		// The fill fades by 0.1 per frame, lasting about ten frames. When it ends, any previous
		// screenshot is disposed and readyToShot is armed for the next paint.
		if (splushWhite > 0) {
			g.setAlpha(splushWhite);
			g.fillRect(0, 0, Global.HUDWidth, Global.HUDHeight);
			g.setAlpha(1);
			splushWhite -= 0.1f;

			if (splushWhite <= 0) {
				if (mm.screenshot != null) {
					mm.screenshot.dispose();
					mm.screenshot = null;
				}
				readyToShot = true;
			}
		}

		// Resets colour and transform so the half-scale drawing and colour changes do not leak
		// into later painting.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Releases the sprite players and bodies and nulls them, so paint must not run after clear.
	 */
	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (flash != null) {
			flash.clear();
			flash = null;
		}
		if (body != null) {
			for (int i = 0; i < body.length; i++) {
				body[i].clear();
			}
			body = null;
		}
	}

	/**
	 * Pressing inside the button area arms okPressed even before results show; only the release
	 * acts on it.
	 */
	@Override
	public boolean pointerPressed(float sx, float sy) {
		if (area[14].contains(sx, sy)) {
			okPressed = true;
			SoundPlayer.play("btn_bubble2");
		}
		return super.pointerPressed(sx, sy);
	}

	@Override
	public boolean pointerReleased(float sx, float sy) {
		// Acts only when the press also started on the button. A win starts the white fade and
		// screenshot, while a loss just closes the dialog.
		if (couldShowResult && area[14].contains(sx, sy) && okPressed) {
			if (win) {
				splushWhite = 1;
			} else {
				this.setVisible(false);
				MGC2MapManager.hideDanmuByDialog = false;
			}
		} else if (couldShowResult) {
			this.setVisible(false);
			MGC2MapManager.hideDanmuByDialog = false;
		}
		// Cleared on every release, so each click needs its own press on the button.
		okPressed = false;
		return super.pointerReleased(sx, sy);
	}

}
