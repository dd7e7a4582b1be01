/*
 * Runs the exploration screen: it draws two maps of five places each, lets the player pick staff
 * for a place, and starts, speeds up or collects timed explorations through the client. Each place
 * has the id map * 5 + index, and most lookups go through that id. The selected map and place, the
 * chosen staff slots and the reward list are shared state. The press handler marks which button is
 * held, paint scales held buttons to 0.9, and the release handler acts and then clears every held
 * flag. loadReward and clearStaffs rebuild the rewards after any change of place or staff, and
 * paint animates them as coloured arcs.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.SpCustomerRecord;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore;
import com.brivavan.moegirlcafe.cache.cfg.loader.Explore_AreaLv;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.sequence.ExploreSequence;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DisposableEvent;
import com.brivavan.restaurant.event.task.ExploreTask;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;

public class ExploreDialog extends Notification {
	public MGC2MapManager mm;
	public UserBean user;

	/**
	 * Reward icon sprite. It is loaded here and released in clear, and no drawing code in this
	 * dialog uses it.
	 */
	public Playerr icon;
	public Playerr explore;
	/**
	 * Frame 0 of action 0 holds the dialog-wide areas: 0 is the nine-patch body, 1 the inner
	 * panel, and 2 the box for the "map locked" notice.
	 */
	public CollisionArea exploreArea[];
	/**
	 * One area array per map, taken from frame map of action 4. Indices used: 0 place name, 1
	 * title, 2 close, 3 level bar, 4-8 special customer slots, 9-13 place tiles, 14 and 15
	 * previous and next, 16 and 17 headers, 18-26 reward circles, 27-29 staff slots, 31 duration,
	 * 32 main button, 33-37 countdown bars, 38-42 bar frames, 43-49 decorations and place labels.
	 */
	public CollisionArea exploreContentArea[][];
	/**
	 * Walking animation indexed by [map][place]. The second dimension is sized from map 0's place
	 * count and used for every map.
	 */
	public Playerr walkAni[][];

	/**
	 * Index of the selected place inside the current map, in the range 0-4.
	 */
	public int explorePlace;
	public boolean exploreGoPressed;
	/**
	 * Map index. Previous and next wrap it modulo 2, so only 0 and 1 are reached from the buttons.
	 */
	public int exploreMap;

	public ArrayList<RewardBean> rewards;
	/**
	 * Chosen staff per slot: slots 0 and 1 hold the player's own staff, and slot 2 holds a
	 * borrowed one.
	 */
	public StaffBean exploreStaff[] = new StaffBean[3];
	public boolean exploreSelectStaffPressed[] = new boolean[3];
	/**
	 * Lap colours for reward arcs. The arc colour for lap n blends from entry n toward entry n+1,
	 * and the background ring uses the colour of the lap before the one being drawn.
	 */
	public int exploreColors[] = { 0xff0000, 0xffda0f, 0x00d8ff, 0x2a00ff,
			0xff0090 };
	/**
	 * Flat ring colours for sum-type rewards, chosen by reward slot index.
	 */
	public int exploreColors2[] = { 0xff9920, 0x0ad000, 0xe400ff };
	/**
	 * Scratch list of the staff behind the current reward calculation. paint, loadReward and
	 * clearStaffs each clear it and refill it.
	 */
	private ArrayList<UserStaff> currExploreStaffs = new ArrayList<UserStaff>();
	/**
	 * Animated arc angle in degrees for each of the nine reward circles. paint moves each one a
	 * step per frame toward its target.
	 */
	private float currLoadProgress[] = new float[9];

	/**
	 * Builds the sprites and per-map hit areas, then computes rewards for map 0, place 0 with no
	 * staff.
	 */
	public ExploreDialog(MGC2MapManager mm) {
		this.mm = mm;
		user = mm.user;
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		if (explore == null) {
			explore = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
			exploreArea = explore.getAction(0).getFrame(0)
					.getReformedCollisionAreas();
			exploreContentArea = new CollisionArea[Explore.datas.size()][];
			// The frame index of action 4 is the map index, so map i gets its own layout.
			for (int i = 0; i < exploreContentArea.length; i++) {
				exploreContentArea[i] = explore.getAction(4).getFrame(i)
						.getReformedCollisionAreas();
			}
		}

		if (walkAni == null) {
			walkAni = new Playerr[Explore.datas.size()][Explore.datas.get(0)
					.size()];
			for (int i = 0; i < walkAni.length; i++) {
				for (int j = 0; j < walkAni[i].length; j++) {
					walkAni[i][j] = new Playerr(Sys.spriteRoot + "UI_Explore");
					// Action 5 with -1 plays the walking loop.
					walkAni[i][j].setAction(5, -1);
				}
			}
		}
		loadReward();
		setMode(false);
	}

	public void initData() {

	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			// Switches the texture under frame 2 of the progress sprite to nearest filtering.
			// paint stamps that frame repeatedly at many angles to draw the reward arcs.
			mm.progress.getAction(0).getFrame(2).modules[0].getTextureRegion()
					.getTexture()
					.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			for (int i = 0; i < user.events.size(); i++) {
				DisposableEvent e = user.events.get(i);
				if (e instanceof ExploreTask) {
					ExploreTask t = (ExploreTask) e;
					if (t.isFinished()) {
						exploreMap = t.sequence.placeId / 5;
						break;
					}
				}
			}
			// After the map is chosen, so the rewards are worked out for its place.
			clearStaffs();
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		// The map counts as open once the restaurant level reaches the value in the table for that
		// map. Many branches below depend on this.
		boolean mapAvailable = mm.user.getRestaurantLevel() >= Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap];
		CollisionArea exploreContentArea[] = this.exploreContentArea[exploreMap];
		// Linear filtering is turned off while the background tile is repeated. After the flush it
		// is set back to the global anti-alias setting.
		mm.roll.setLinear(false);
		// The background is a grid 17 tiles wide and gridLine tiles tall, stepped 120 by 119
		// pixels.
		for (int i = 0; i < 17; i++) {
			for (int j = 0; j < MGC2Main.gridLine; j++) {
				mm.roll.getAction(5).getFrame(29)
						.paintFrame(g, i * 120, j * 119);
			}
		}
		g.flush();
		mm.roll.setLinear(Global.spriteAntiAlias);
		explore.getAction(3).getFrame(exploreMap).paintFrame(g);
		explore.getAction(1).getFrame(0)
				.paintNinePatch(g, exploreArea[0], 0.4f);
		mm.dialog.getAction(1).getFrame(17)
				.paintNinePatch(g, exploreArea[1]);

		explore.getAction(2).getFrame(10)
				.paintFrame(g, exploreContentArea[2], closePressed ? 0.9f : 1f);

		if (!isHiding()) {
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g,
					Lan.explore[0][0],
					exploreContentArea[16].x + offx,
					exploreContentArea[16].centerY() + offy, 6, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g,
					Lan.explore[0][1],
					exploreContentArea[17].x + offx,
					exploreContentArea[17].centerY() + offy, 6, 0x5a0808, 0xfffd00,
					0xff7900, 3, true);
		}

		Explore.ExploreBean placeBean = Explore.datas.get(exploreMap)
				.get(explorePlace);
		// Each place shows two customer slots 70 pixels apart. Found special customers for that
		// place fill slots from the left, and empty placeholders fill the rest of the two. A third
		// found customer would be drawn at 140.
		for (int i = 0; i < Explore.datas.get(exploreMap).size(); i++) {
			int placeId = exploreMap * 5 + i;
			int specialCustomerSpace = 0;
			for (int j = 0; j < user.gameData.foundSpCustomers.size(); j++) {
				SpCustomerRecord rec = user.gameData.foundSpCustomers.get(j);
				if (rec.placeId != placeId)
					continue;
				float x = exploreContentArea[i + 4].centerX()
						+ specialCustomerSpace * 70;
				float y = exploreContentArea[i + 4].centerY();
				mm.staffIconRect.getAction(0).getFrame(0)
						.paintFrame(g, x, y, 0.5f);
				mm.staffIcon.getAction(0).getFrame(rec.customerId)
						.paintFrame(g, x, y, 0.5f);
				specialCustomerSpace++;
			}
			for (int j = specialCustomerSpace; j < 2; j++) {
				float x = exploreContentArea[i + 4].centerX() + j * 70;
				float y = exploreContentArea[i + 4].centerY();
				explore.getAction(2).getFrame(19).paintFrame(g, x, y, 0.5f);
			}
		}

		int maxLv = Explore_AreaLv.datas.size() - 1;
		int currLv = user.getExploreMapLevel(exploreMap);
		int currPercent = user.getExploreMapPercent(exploreMap);
		// The bar never shows less than 15 percent, and the rest of the raw percent is scaled into
		// 85. A raw 40 gives 15 + 34 = 49. At the top level the bar is forced to full.
		currPercent = (int) (15 + currPercent * 0.85f);
		if (currLv == maxLv)
			currPercent = 100;
		String LV = "Lv.";
		for (int i = 0; i < Explore.datas.get(exploreMap).size(); i++) {
			int mapId = exploreMap * 5 + i;
			ExploreSequence sq = user.getExploreSequence(mapId);
			// A place with a sequence is either finished, which shows a collect badge, or running,
			// which shows a countdown bar and a walking figure. A place with no sequence shows the
			// selection marker when it is the selected place on an open map.
			if (sq != null) {
				if (user.isExploreFinished(sq)) {
					explore.getAction(2).getFrame(7)
							.paintFrame(g, exploreContentArea[i + 9].centerX(),
									exploreContentArea[i + 9].centerY(),
									Global.MAIN_LOOP_N, false, 1f, 1f);
					explore.getAction(2).getFrame(6)
							.paintFrame(g, exploreContentArea[i + 9]);
				} else {
					long finishTime = user.getExploreTime(mapId);
					long currTime = UserBean.getCurrTimeMM();
					long spentTime = currTime - sq.startTime;
					// getExploreTime gives the total duration, so this is the fraction still left.
					// For example, 600000 ms total with 150000 ms spent gives 0.75, and the
					// remaining time shown is 450000 ms.
					float percent = 1f - (spentTime + 0f) / finishTime;
					explore.getAction(2).getFrame(1)
							.paintFrame(g, exploreContentArea[i + 33]);
					float x = exploreContentArea[i + 33].width * percent;
					mm.font.setSize(20);
					mm.font.drawString(g, Tool.mmToTimeHHMMSS(finishTime
							- spentTime, false), exploreContentArea[i + 33]
							.centerX(), exploreContentArea[i + 33].centerY(),
							3, 0xffffff);
					// The text is drawn white over the empty bar. It is then drawn again in black,
					// clipped to the filled width, together with the filled bar, so the part of
					// the text over the fill turns black.
					g.setClipF(exploreContentArea[i + 33].x, 0,
							x, Global.HUDHeight);
					explore.getAction(2).getFrame(2)
							.paintFrame(g, exploreContentArea[i + 33]);
					mm.font.drawString(g, Tool.mmToTimeHHMMSS(finishTime
							- spentTime, false), exploreContentArea[i + 33]
							.centerX(), exploreContentArea[i + 33].centerY(),
							3, 0x000000);
					g.clipBack();
					explore.getAction(2).getFrame(15)
							.paintFrame(g, exploreContentArea[i + 38]);
					walkAni[exploreMap][i].playAction();
					walkAni[exploreMap][i].paint(g, exploreContentArea[i + 9]);
				}
			} else if (mapId == exploreMap * 5 + explorePlace && mapAvailable) {
				explore.playAction(6, -1);
				explore.paint(g, exploreContentArea[explorePlace + 9]);
			}
			// Staff slots are drawn only for the selected place. Each slot unlocks when the map's
			// experience reaches that slot's own threshold.
			if (i == explorePlace) {
				currExploreStaffs.clear();
				int currExp = user.getExploreMapExp(exploreMap);
				int lvExp1 = user.getArea1UnlockExp(mapId);
				int lvExp2 = user.getArea2UnlockExp(mapId);
				int lvExp3 = user.getArea3UnlockExp(mapId);
				// A running sequence's staff replaces the player's pick, so a busy place shows the
				// staff already sent.
				if (mapAvailable && currExp >= lvExp1) {
					UserStaff staff = null;
					int workType = 6;
					if (exploreStaff[0] != null) {
						staff = exploreStaff[0].getUserStaff();
					}
					if (sq != null && sq.staffList.size() > 0) {
						staff = sq.staffList.get(0);
					}
					if (staff != null) {
						currExploreStaffs.add(staff);
						float scale = exploreSelectStaffPressed[0] ? 0.9f : 1f;
						Action action = mm.staffIconRect.getAction(4);
						int quality = staff.getQuality();
						// Quality selects the frame, and special avatars use a second set of
						// frames 6 further on.
						action.getFrame(
								quality + (staff.isSpecialAvatar() ? 6 : 0))
								.paintFrame(g, exploreContentArea[27], true,
										scale);
						mm.staffIcon
								.getAction(0)
								.getFrame(staff.getId())
								.paintFrame(
										g,
										exploreContentArea[27].centerX(),
										exploreContentArea[27].centerY() - 20
												* scale, true, scale);
						mm.staffIconRect
								.getAction(2)
								.getFrame(workType)
								.paintFrame(
										g,
										exploreContentArea[27].centerX()
												+ 50 * scale,
										exploreContentArea[27].centerY() + 69
												* scale, true, scale);
						mm.whiteFont.drawString(g, "" + staff.getLevel(),
								exploreContentArea[27].centerX() - 5 * scale,
								exploreContentArea[27].centerY() + 71 * scale,
								3, scale);
					} else {
						mm.lanRes
								.getAction(17)
								.getFrame(16)
								.paintFrame(g, exploreContentArea[27],
										exploreSelectStaffPressed[0] ? 0.9f : 1f);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(16)
							.paintFrame(g, exploreContentArea[27], exploreSelectStaffPressed[0] ? 0.9f : 1f);
					g.setColor(0xffffff);
					if (mapAvailable) {
						explore.getAction(2).getFrame(17)
								.paintFrame(g, exploreContentArea[27], exploreSelectStaffPressed[0] ? 0.9f : 1f);
						mm.font.setSize(20);
						mm.font.setScale(exploreSelectStaffPressed[0] ? 0.9f : 1f);
						mm.font.drawBoldString(
								g,
								LV
										+ (user.getExploreMapLevelFromExp(
												exploreMap, lvExp1) + 1),
								exploreContentArea[27].centerX(),
								exploreContentArea[27].centerY() + 25, 3, 0x444444);
					}
				}

				if (mapAvailable && currExp >= lvExp2) {
					UserStaff staff = null;
					int workType = 6;
					if (exploreStaff[1] != null) {
						staff = exploreStaff[1].getUserStaff();
					}
					if (sq != null && sq.staffList.size() > 1) {
						staff = sq.staffList.get(1);
					}
					if (staff != null) {
						currExploreStaffs.add(staff);
						float scale = exploreSelectStaffPressed[1] ? 0.9f : 1f;
						Action action = mm.staffIconRect.getAction(4);
						int quality = staff.getQuality();
						action.getFrame(
								quality + (staff.isSpecialAvatar() ? 6 : 0))
								.paintFrame(g, exploreContentArea[28], true,
										scale);
						mm.staffIcon
								.getAction(0)
								.getFrame(staff.getId())
								.paintFrame(
										g,
										exploreContentArea[28].centerX(),
										exploreContentArea[28].centerY() - 20
												* scale, true, scale);
						mm.staffIconRect
								.getAction(2)
								.getFrame(workType)
								.paintFrame(
										g,
										exploreContentArea[28].centerX()
												+ 50 * scale,
										exploreContentArea[28].centerY() + 69
												* scale, true, scale);
						mm.whiteFont.drawString(g, "" + staff.getLevel(),
								exploreContentArea[28].centerX() - 5 * scale,
								exploreContentArea[28].centerY() + 71 * scale,
								3, scale);
					} else {
						mm.lanRes
								.getAction(17)
								.getFrame(16)
								.paintFrame(g, exploreContentArea[28],
										exploreSelectStaffPressed[1] ? 0.9f : 1f);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(16)
							.paintFrame(g, exploreContentArea[28], exploreSelectStaffPressed[1] ? 0.9f : 1f);
					g.setColor(0xffffff);
					if (mapAvailable) {
						explore.getAction(2).getFrame(17)
								.paintFrame(g, exploreContentArea[28], exploreSelectStaffPressed[1] ? 0.9f : 1f);
						mm.font.setSize(20);
						mm.font.setScale(exploreSelectStaffPressed[1] ? 0.9f : 1f);
						mm.font.drawBoldString(
								g,
								LV
										+ (user.getExploreMapLevelFromExp(
												exploreMap, lvExp2) + 1),
								exploreContentArea[28].centerX(),
								exploreContentArea[28].centerY() + 25, 3, 0x444444);
					}
				}

				if (mapAvailable && currExp >= lvExp3) {
					UserStaff staff = null;
					int workType = 6;
					if (exploreStaff[2] != null) {
						staff = exploreStaff[2].getUserStaff();
					}
					// The third slot reads from the borrowed list instead of the own staff list.
					if (sq != null && sq.borrowedStaffList.size() > 0) {
						staff = sq.borrowedStaffList.get(0);
					}
					if (staff != null) {
						currExploreStaffs.add(staff);
						float scale = exploreSelectStaffPressed[2] ? 0.9f : 1f;
						Action action = mm.staffIconRect.getAction(4);
						int quality = staff.getQuality();
						action.getFrame(
								quality + (staff.isSpecialAvatar() ? 6 : 0))
								.paintFrame(g, exploreContentArea[29], true,
										scale);
						mm.staffIcon
								.getAction(0)
								.getFrame(staff.getId())
								.paintFrame(
										g,
										exploreContentArea[29].centerX(),
										exploreContentArea[29].centerY() - 20
												* scale, true, scale);
						mm.staffIconRect
								.getAction(2)
								.getFrame(workType)
								.paintFrame(
										g,
										exploreContentArea[29].centerX()
												+ 50 * scale,
										exploreContentArea[29].centerY() + 69
												* scale, true, scale);
						mm.whiteFont.drawString(g, "" + staff.getLevel(),
								exploreContentArea[29].centerX() - 5 * scale,
								exploreContentArea[29].centerY() + 71 * scale,
								3, scale);
					} else {
						mm.lanRes
								.getAction(17)
								.getFrame(17)
								.paintFrame(g, exploreContentArea[29],
										exploreSelectStaffPressed[2] ? 0.9f : 1f);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(17)
							.paintFrame(g, exploreContentArea[29], exploreSelectStaffPressed[2] ? 0.9f : 1f);
					g.setColor(0xffffff);
					if (mapAvailable) {
						explore.getAction(2).getFrame(17)
								.paintFrame(g, exploreContentArea[29], exploreSelectStaffPressed[2] ? 0.9f : 1f);
						mm.font.setSize(18);
						mm.font.setScale(exploreSelectStaffPressed[2] ? 0.9f : 1f);
						mm.font.drawBoldString(
								g,
								LV
										+ (user.getExploreMapLevelFromExp(
												exploreMap, lvExp3) + 1),
								exploreContentArea[29].centerX(),
								exploreContentArea[29].centerY() + 25, 3, 0x444444);
					}
				}
			}

			// Places above the map level, or every place on a closed map, get a lock. Map 1 places
			// 1-3 use their own overlay frames, and the others use a translucent dark fill. The
			// label shows the unlock level plus 1.
			if (!mapAvailable || 
					currLv < Explore.datas.get(exploreMap)
							.get(i).Unlock) {
				if (exploreMap == 1 && (i == 1 || i == 2 || i == 3)) {
					explore.getAction(7).getFrame(i).paintFrame(g);
				} else {
					g.setColor(0x44000000);
					g.fillRect(exploreContentArea[i + 9].x,
							exploreContentArea[i + 9].y,
							exploreContentArea[i + 9].width,
							exploreContentArea[i + 9].height);
					g.setColor(0xffffff);
				}
				explore.getAction(2).getFrame(17).paintFrame(g, exploreContentArea[i + 9]);
				mm.font.setSize(20);
				mm.font.drawBoldString(
						g,
						LV
								+ (Explore.datas.get(exploreMap)
										.get(i).Unlock + 1),
						exploreContentArea[i + 9].centerX(),
						exploreContentArea[i + 9].centerY() + 25, 3, 0x444444);
			}
		}

		explore.getAction(2).getFrame(18).paintFrame(g, exploreContentArea[44]);
		explore.getAction(4).getFrame(exploreMap).paintFrame(g);
		for (int i = 0; i < 5; i++) {
			mm.lanRes.getAction(19).getFrame(exploreMap * 5 + i)
					.paintFrame(g, exploreContentArea[i + 45]);
		}

		mm.font.setSize(22);
		// The clip width for the black level text is the same percent of the bar width, matching
		// the partly drawn bar region.
		float currX = currPercent * exploreContentArea[3].width * 0.01f;
		mm.font.drawString(g, LV + (currLv + 1),
				exploreContentArea[3].centerX(),
				exploreContentArea[3].centerY(), 3, 0xffffff);
		TextureRegion region = explore.getAction(2).getFrame(0).modules[0]
				.getTextureRegion();
		g.drawRegionPercent(region, exploreContentArea[3].centerX(),
				exploreContentArea[3].centerY(), 3, currPercent * 0.01f);
		g.setClipF(exploreContentArea[3].x, 0, currX,
				Global.HUDHeight);
		mm.font.drawString(g, LV + (currLv + 1),
				exploreContentArea[3].centerX(),
				exploreContentArea[3].centerY(), 3, 0x000000);
		g.clipBack();
		explore.getAction(2).getFrame(16).paintFrame(g, exploreContentArea[43]);

		// A closed map is dimmed by repainting its art with a translucent tint, and a notice shows
		// the required restaurant level.
		if (!mapAvailable) {
			g.setColor(0x66000000);
			explore.getAction(3).getFrame(exploreMap).paintFrame(g);
			g.setColor(-1);
			explore.getAction(1).getFrame(2)
					.paintNinePatch(g, exploreArea[2].centerX(), exploreArea[2].centerY(), exploreArea[2].width, exploreArea[2].height, 1, 10);
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.explore[2][0].replace("{0}", ""+Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap]), exploreArea[2].centerX(),
					exploreArea[2].centerY(), 3, 0x888888, 0xffffff, 3, true);
		}

		explore.getAction(2).getFrame(8)
				.paintFrame(g, exploreContentArea[14], prevBtnPressed ? 0.9f : 1f);

		explore.getAction(2).getFrame(9)
				.paintFrame(g, exploreContentArea[15], nextBtnPressed ? 0.9f : 1f);

		// Reward circles: at most nine, one per reward. Each reward is matched by index to the
		// place's reward definitions.
		for (int i = 0; i < rewards.size() && i < 9; i++) {
			RewardBean rewardBean = rewards.get(i);
			float currAngle = 360f;
			boolean fixAngle = false;
			if (placeBean.Reward.get(i).isSumType()) {
				fixAngle = true;
			} else {
				// The target angle is 360 degrees per 100 probability, so a probability of 150
				// gives 540, which is one and a half laps.
				currAngle = (int) (rewardBean.baseProb * 360.0 / 100.0);
				// Each frame the angle moves by 1 percent of the remaining gap, and by at least 1
				// degree. It is then clamped so it never overshoots the target. Large changes
				// therefore start fast and slow down near the end.
				float delta = Math.abs(currLoadProgress[i] - currAngle) / 100;
				if (delta < 1)
					delta = 1;
				if (currLoadProgress[i] > currAngle) {
					currLoadProgress[i] -= delta;
					if (currLoadProgress[i] < currAngle)
						currLoadProgress[i] = currAngle;
				} else if (currLoadProgress[i] < currAngle) {
					currLoadProgress[i] += delta;
					if (currLoadProgress[i] > currAngle)
						currLoadProgress[i] = currAngle;
				}
				currAngle = currLoadProgress[i];
				// Only the drawn angle is capped at five laps (1800). The stored progress keeps
				// its value.
				if (currAngle > 360 * 5)
					currAngle = 360 * 5;
			}
			// This counts the laps that have started. 0 gives 0, 180 gives 1, 360 gives 2, and 540
			// gives 2. The result is clamped to 4, and 0 selects grey.
			int bgColor = (int) (currAngle / 360f)
					+ (currAngle / 360f == 0 ? 0 : 1);
			if (bgColor > exploreColors.length - 1)
				bgColor = exploreColors.length - 1;
			explore.getAction(2).getFrame(11).paintFrame(g, exploreContentArea[i + 18]);
			if (bgColor == 0) {
				g.setColor(0xbbbbbb);
			} else {
				g.setColor(exploreColors[bgColor - 1]);
			}
			if (fixAngle) {
				g.setColor(exploreColors2[i]);
				for (int j = 0; j < 360; j += 5) {
					mm.progress.getAction(0).getFrame(2).paintFrame(g, exploreContentArea[i + 18].centerX(), exploreContentArea[i + 18].centerY(), j, true, 1f, 1f);
				}
				g.setColor(0xffffff);
			} else {
				float delta = 1.8f;
				boolean shadowDrawed = false;
				// Only the last lap is drawn, from angle minus 360 up to the angle, in steps of
				// 1.8 degrees (200 stamps per lap). Earlier laps show only through the background
				// colour.
				for (float angle = (currAngle < 360 ? 0 : currAngle - 360); angle < currAngle; angle += delta) {
					// a is the lap index. For laps 0-3 the colour blends from exploreColors[a]
					// toward exploreColors[a + 1] by the position inside the lap. For example,
					// angle 400 is lap 1 with p = 40/360. The fifth lap uses its colour unblended.
					int a = (int) angle / 360;
					if (a < 4) {
						int c0 = exploreColors[a];
						int c1 = exploreColors[a + 1];
						float r0 = ((c0 >> 16) & 0xff) / 255f;
						float g0 = ((c0 >> 8) & 0xff) / 255f;
						float b0 = ((c0 >> 0) & 0xff) / 255f;
						float a0 = ((c0 >> 24) & 0xff) / 255f;
						float r1 = ((c1 >> 16) & 0xff) / 255f;
						float g1 = ((c1 >> 8) & 0xff) / 255f;
						float b1 = ((c1 >> 0) & 0xff) / 255f;
						float a1 = ((c1 >> 24) & 0xff) / 255f;
						float p = (angle % 360) / 360f;
						g.setColor((r1 - r0) * p + r0, (g1 - g0) * p + g0, (b1 - b0) * p + b0, 1f);
					} else {
						g.setColor(exploreColors[a]);
					}
					// A shadow stamp is drawn twice, once, at the tip of the arc. The angles are
					// negated, which sets the direction the arc grows on screen.
					if (!shadowDrawed && angle > currAngle - delta) {
						shadowDrawed = true;
						mm.progress.getAction(0).getFrame(3).paintFrame(g, exploreContentArea[i + 18].centerX(), exploreContentArea[i + 18].centerY(), -angle, true, 1f, 1f);
						mm.progress.getAction(0).getFrame(3).paintFrame(g, exploreContentArea[i + 18].centerX(), exploreContentArea[i + 18].centerY(), -angle, true, 1f, 1f);
					}
					mm.progress.getAction(0).getFrame(2).paintFrame(g, exploreContentArea[i + 18].centerX(), exploreContentArea[i + 18].centerY(), -angle, true, 1f, 1f);
				}
				g.setColor(0xffffff);
			}
			explore.getAction(2).getFrame(12).paintFrame(g, exploreContentArea[i + 18]);

			g.setColor(0xffffff);
			mm.user.drawIcon(g, placeBean.Reward.get(i).type,
					placeBean.Reward.get(i).id, exploreContentArea[i + 18]
							.centerX(), exploreContentArea[i + 18].centerY(),
					0.5f);
			mm.font.setSize(24);
			// Sum-type rewards show a count of probability / 100. Other rewards show a percent
			// under one lap, so 180 degrees shows 50%. From one full lap on they show a
			// multiplier.
			if (fixAngle) {
				mm.font.drawBorderedStringWidth(g, "×"
						+ ((int) rewardBean.baseProb / 100),
						exploreContentArea[i + 18].centerX(),
						exploreContentArea[i + 18].centerY() + 24,
						3, 0x444444, 0xffffff, 2);
			} else if (currAngle < 360) {
				mm.font.drawBorderedStringWidth(g, ((int) (currAngle * 100f / 360f))+"%",
						exploreContentArea[i + 18].centerX(),
						exploreContentArea[i + 18].centerY() + 24,
						3, 0x444444, 0xffffff, 2);
			} else {
				mm.font.drawBorderedStringWidth(g, "×"
						+ (int) (currAngle / 360f),
						exploreContentArea[i + 18].centerX(),
						exploreContentArea[i + 18].centerY() + 24,
						3, 0x444444, 0xffffff, 2);
			}
		}

		int placeId = exploreMap * 5 + explorePlace;
		ExploreSequence sq = user.getExploreSequence(placeId);
		// The main button has three states. With no sequence it starts an exploration and shows
		// the AP cost. A running sequence offers instant completion for the crystal cost at the
		// current time. Status 1 offers collection.
		if (sq != null) {
			if (sq.status == 1) {
				mm.button.getAction(3).getFrame(exploreGoPressed ? 1 : 0)
						.paintFrame(g, exploreContentArea[32]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.explore[1][3],
						exploreContentArea[32].centerX(),
						exploreContentArea[32].centerY()
								+ (exploreGoPressed ? -5 : -10),
						3, 0x138200, 0xffffff, 2);
			} else {
				mm.button.getAction(36).getFrame(exploreGoPressed ? 1 : 0)
						.paintFrame(g, exploreContentArea[32]);
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.explore[1][2],
						exploreContentArea[32].centerX(),
						exploreContentArea[32].centerY()
								+ (exploreGoPressed ? -24 : -30),
						3, 0x9f278a, 0xffffff, 2);
				mm.font.drawString(g, ""
						+ user.gameData.getImmediatelyCompleteExploreCost(sq,
								UserBean.getCurrTimeMM()),
						exploreContentArea[32].centerX() + 10,
						exploreContentArea[32].centerY()
								+ (exploreGoPressed ? 14 : 8), 3, 0x000000);
			}
		} else {
			mm.button.getAction(21).getFrame(exploreGoPressed ? 1 : 0)
					.paintFrame(g, exploreContentArea[32]);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.explore[1][1],
					exploreContentArea[32].centerX(),
					exploreContentArea[32].centerY()
							+ (exploreGoPressed ? -24 : -30),
					3, 0x138200, 0xffffff, 2);
			mm.font.drawString(g, "" + placeBean.APCost,
					exploreContentArea[32].centerX() + 10,
					exploreContentArea[32].centerY()
							+ (exploreGoPressed ? 14 : 8), 3, 0x000000);
		}

		mm.font.setSize(36);
		mm.font.drawString(g, placeBean.Name[Lan.TYPE],
				exploreContentArea[0].centerX(),
				exploreContentArea[0].centerY(), 3, 0x444444);

		// Language type 2 uses a smaller title font.
		if (Lan.TYPE == 2) {
			mm.font.setSize(30);
		} else {
			mm.font.setSize(36);
		}
		mm.font.drawString(g, Lan.explore[1][0],
				exploreContentArea[1].centerX(),
				exploreContentArea[1].centerY(), 3, 0xffffff);

		mm.font.setSize(24);
		// Place time is stored in minutes, so 90 becomes 5,400,000 ms before it is formatted.
		mm.font.drawString(g,
				Tool.mmToTimeHHMMSS((long) placeBean.Time * 60 * 1000, false),
				exploreContentArea[31].centerX(),
				exploreContentArea[31].centerY(), 3, 0x444444);

	}

	@Override
	public void clear() {
		if (explore != null) {
			explore.clear();
			explore = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
		if (walkAni != null) {
			for (int i = 0; i < walkAni.length; i++) {
				for (int j = 0; j < walkAni[i].length; j++) {
					walkAni[i][j].clear();
					walkAni[i][j] = null;
				}
			}
		}
		walkAni = null;
	}

	private boolean closePressed;
	public boolean prevBtnPressed, nextBtnPressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		CollisionArea exploreContentArea[] = this.exploreContentArea[exploreMap];
		if (exploreContentArea[14].contains(x, y)) {
			prevBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[15].contains(x, y)) {
			nextBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[32].contains(x, y)) {
			exploreGoPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[27].contains(x, y)) {
			exploreSelectStaffPressed[0] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[28].contains(x, y)) {
			exploreSelectStaffPressed[1] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[29].contains(x, y)) {
			exploreSelectStaffPressed[2] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (exploreContentArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else {
			for (int i = 0; i < rewards.size(); i++) {
				if (exploreContentArea[i + 18].contains(x, y)) {
					RewardBean rb = rewards.get(i);
					// A non-zero sum means the tip shows that amount. Otherwise it shows the base
					// probability. Type 32 rewards pass -1 instead of their id.
					int maxGetType = rb.getSum();
					if (maxGetType == 0) {
						float prob = (float) rb.baseProb;
						if (rb.type == 32) {
							mm.tip.setData(rb.type, -1, prob)
									.setPosition(
											exploreContentArea[i + 18]
													.centerX(),
											exploreContentArea[i + 18]
													.centerY());
						} else {
							mm.tip.setData(rb.type, rb.id, prob).setPosition(
									exploreContentArea[i + 18].centerX(),
									exploreContentArea[i + 18].centerY());
						}
					} else {
						if (rb.type == 32) {
							mm.tip.setData(rb.type, -1, maxGetType).setPosition(
									exploreContentArea[i + 18].centerX(),
									exploreContentArea[i + 18].centerY());
						} else {
							mm.tip.setData(rb.type, rb.id, maxGetType).setPosition(
									exploreContentArea[i + 18].centerX(),
									exploreContentArea[i + 18].centerY());
						}
					}
				}
			}
		}

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		final ExploreSequence sq;
		int placeId = exploreMap * 5 + explorePlace;
		boolean mapAvailable = mm.user.getRestaurantLevel() >= Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap];
		int currExp = user.getExploreMapExp(exploreMap);
		int lvExp1 = user.getArea1UnlockExp(placeId);
		int lvExp2 = user.getArea2UnlockExp(placeId);
		int lvExp3 = user.getArea3UnlockExp(placeId);

		CollisionArea exploreContentArea[] = this.exploreContentArea[exploreMap];
		if (exploreContentArea[14].contains(x, y)) {
			mm.setActionTriggered();
			// Adding 2 before subtracting keeps the result non-negative, so map 0 wraps to 1.
			// Changing map resets the place and the staff selection.
			exploreMap = (exploreMap + 2 - 1) % 2;
			explorePlace = 0;
			clearStaffs();
		} else if (exploreContentArea[15].contains(x, y)) {
			mm.setActionTriggered();
			exploreMap = (exploreMap + 1) % 2;
			explorePlace = 0;
			clearStaffs();
		} else if (exploreContentArea[32].contains(x, y)) {
			mm.setActionTriggered();
			final ExploreSequence sq1 = user.getExploreSequence(placeId);
			System.out.println("选择了宣传地点：" + placeId);
			// Status 1 collects the reward. Any other existing sequence offers instant completion,
			// but only when the crystals cover the cost. The confirm dialog reports 10 for
			// acceptance.
			if (sq1 != null) {
				if (sq1.status == 1) {
					getExploreReward(sq1);
				} else {
					// 立即完成

					final int cost = user.gameData
							.getImmediatelyCompleteExploreCost(sq1,
									UserBean.getCurrTimeMM());

					if (user.getCrystals() >= cost) {

						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int code) {
								if (code == 10) {

									mm.client.finishExploreImmediately(sq1,
											null);

								}
							}
						}, Lan.common[31][0].replace("{0}", "" + cost),
								Lan.common[31][1], Lan.common[31][2]);

					} else {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			} else {

				// Starting needs at least one chosen slot. Slots 0 and 1 become the own staff
				// list, and slot 2 becomes the borrowed list, matching how paint reads a running
				// sequence.
				if (exploreStaff[0] != null || exploreStaff[1] != null
						|| exploreStaff[2] != null) {

					ArrayList<UserStaff> staffs = new ArrayList<>();

					for (int j = 0; j < 2; j++) {
						if (exploreStaff[j] != null) {
							staffs.add(exploreStaff[j].getUserStaff());
						}
					}

					ArrayList<UserStaff> borrowedStaffs = new ArrayList<>();

					if (exploreStaff[2] != null) {
						borrowedStaffs
								.add(exploreStaff[2].getUserStaff());
					}

					/** 获得活动耗费时间 **/
					long time = user.getExploreTime(placeId);

					final ExploreSequence sequence = new ExploreSequence(0L,
							placeId, staffs, borrowedStaffs,
							UserBean.getCurrTimeMM());

					mm.client.startExplore(sequence, new Callback() {

						@Override
						public void callback(int code) {
							// Code 0 means the server accepted the start. A local task is then
							// added with its finish time computed from the place's minutes. It
							// reads exploreMap and explorePlace as they are when the callback
							// runs. The staff selection is reset, and on finish the task asks the
							// client to check the sequence.
							if (code == 0) {

								ExploreTask task = new ExploreTask();

								task.startTime = UserBean.getCurrTimeMM();
								task.finishTime = task.startTime
										+ Explore.datas.get(exploreMap)
												.get(explorePlace).Time
										* 60000L;

								task.sequence = sequence;
								user.events.add(task);

								exploreStaff = new StaffBean[3];

								task.setFinishCallback(new Callback() {

									@Override
									public void callback(int code) {
										mm.client
												.checkExploreFinish(sequence);
									}
								});

							}
						}
					});

				} else {
					ToastMessage.showToast(Lan.info[0][56]);
				}
			}
		} else if (exploreContentArea[27].contains(x, y)
				&& exploreSelectStaffPressed[0]) {
			mm.setActionTriggered();
			sq = user.getExploreSequence(placeId);
			// Staff can't be changed while the place has a sequence. Otherwise the picker opens
			// only on an open map with enough experience for this slot. Staff already in any slot
			// is excluded, staff need at least the place's AP cost in energy, and a pick reloads
			// the rewards.
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (mapAvailable) {
				if (currExp >= lvExp1) {
					ArrayList<StaffBean> except = new ArrayList<StaffBean>();
					for (int i = 0; i < exploreStaff.length; i++) {
						if (exploreStaff[i] != null)
							except.add(exploreStaff[i]);
					}
					mm.staffPickDialog.setExcept(except);
					mm.staffPickDialog.setVisible(true);
					mm.staffPickDialog
							.setMinEnergy(Explore.datas.get(exploreMap)
									.get(explorePlace).APCost);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog
							.orderStaffList(7);
					mm.staffPickDialog.setCallback(new Callback() {

						@Override
						public void callback(Object obj) {
							exploreStaff[0] = (StaffBean) obj;
							loadReward();
						}
					});
					MGC2MapManager.addNotification(mm.staffPickDialog);
				} else {
					ToastMessage.showToast(Lan.info[0][55]);
				}
			} else {
				ToastMessage.showToast(Lan.info[0][50]);
			}
		} else if (exploreContentArea[28].contains(x, y)
				&& exploreSelectStaffPressed[1]) {
			mm.setActionTriggered();
			sq = user.getExploreSequence(placeId);
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (mapAvailable) {
				if (currExp >= lvExp2) {
					ArrayList<StaffBean> except = new ArrayList<StaffBean>();
					for (int i = 0; i < exploreStaff.length; i++) {
						if (exploreStaff[i] != null)
							except.add(exploreStaff[i]);
					}
					mm.staffPickDialog.setExcept(except);
					mm.staffPickDialog.setVisible(true);
					mm.staffPickDialog
							.setMinEnergy(Explore.datas.get(exploreMap)
									.get(explorePlace).APCost);
					mm.staffPickDialog.setTypeOnShow(0, 7);
					mm.staffPickDialog
							.orderStaffList(7);
					mm.staffPickDialog.setCallback(new Callback() {

						@Override
						public void callback(Object obj) {
							exploreStaff[1] = (StaffBean) obj;
							loadReward();
						}
					});
					MGC2MapManager.addNotification(mm.staffPickDialog);
				} else {
					ToastMessage.showToast(Lan.info[0][55]);
				}
			} else {
				ToastMessage.showToast(Lan.info[0][50]);
			}
		} else if (exploreContentArea[29].contains(x, y)
				&& exploreSelectStaffPressed[2]) {
			mm.setActionTriggered();
			sq = user.getExploreSequence(placeId);
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (mapAvailable) {
				if (currExp >= lvExp3) {
					// The borrowed slot first clears borrow entries that have timed out. It then
					// opens the picker in type 9 with no exclusions.
					user.clearTimeoutBorrowStaff();
					mm.staffPickDialog.setExcept(null);
					mm.staffPickDialog.setVisible(true);
					mm.staffPickDialog
							.setMinEnergy(Explore.datas.get(exploreMap)
									.get(explorePlace).APCost);
					mm.staffPickDialog.setTypeOnShow(9);
					mm.staffPickDialog
							.orderStaffList(7);
					mm.staffPickDialog.setCallback(new Callback() {

						@Override
						public void callback(Object obj) {
							exploreStaff[2] = (StaffBean) obj;
							loadReward();
						}
					});
					MGC2MapManager.addNotification(mm.staffPickDialog);
				} else {
					ToastMessage.showToast(Lan.info[0][55]);
				}
			} else {
				ToastMessage.showToast(Lan.info[0][50]);
			}
		} else if (exploreContentArea[2].contains(x, y) && closePressed) {
			// Before the selection is dropped, each chosen staff's shown work type is set back to
			// its real work type. The dialog is then hidden and the map manager returns to state
			// 0.
			for (int i = 0; i < exploreStaff.length; i++) {
				if (exploreStaff[i] != null)
					exploreStaff[i].setWorkTypeOnShow(exploreStaff[i]
							.getWorkType());
			}
			exploreStaff = new StaffBean[3];
			setVisible(false);
			mm.setState(0);
		} else {
			int currLv = user.getExploreMapLevel(exploreMap);
			// Areas 9-13 are the place tiles, so index i maps to place i - 9 and id map * 5 + i -
			// 9.
			for (int i = 9; i < 14; i++) {
				if (exploreContentArea[i].contains(x, y)) {
					float cx = exploreContentArea[i].centerX();
					float cy = exploreContentArea[i].centerY();
					int id = exploreMap * 5 + i - 9;
					ExploreSequence sq2 = user.getExploreSequence(id);
					if (sq2 != null) {
						// A finished place is collected right away. A running place is selected,
						// and its rewards are computed from the staff actually sent, without
						// resetting the arc animation.
						if (sq2.status == 1) {
							getExploreReward(sq2);
						} else {
							explorePlace = i - 9;
							rewards = user.getExploreReward(Explore.datas.get(exploreMap).get(explorePlace), sq2.staffList);
						}
					} else {
						if (currLv >= Explore.datas.get(exploreMap).get(i - 9).Unlock) {
							// Picking a different unlocked place resets staff and arcs. Tapping
							// the current place again keeps the selection.
							if (explorePlace != i - 9) {
								explorePlace = i - 9;
								clearStaffs();
							}
						} else {
							ToastMessage.showToast(Lan.info[0][57].replace("{0}", "" + (Explore.datas.get(exploreMap).get(i - 9).Unlock + 1)));
						}
					}
				}
			}
		}
		prevBtnPressed = nextBtnPressed = closePressed = exploreGoPressed = exploreSelectStaffPressed[0] = exploreSelectStaffPressed[1] = exploreSelectStaffPressed[2] = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Sends the sequence's uid to collect its reward. The callback then resets staff and rewards
	 * whatever code comes back.
	 */
	public void getExploreReward(ExploreSequence sq) {
		long id = sq.uid;
		mm.client.getExploreReward(id, new Callback() {

			@Override
			public void callback(int code) {
				clearStaffs();
			}
		});
	}

	/**
	 * Recomputes rewards for the selected place from the filled slots. currLoadProgress is kept,
	 * so the arcs animate from their current angles to the new ones.
	 */
	private void loadReward() {
		currExploreStaffs.clear();
		for (int i = 0; i < exploreStaff.length; i++) {
			if (exploreStaff[i] != null) {
				currExploreStaffs.add(exploreStaff[i].getUserStaff());
			}
		}
		rewards = user.getExploreReward(Explore.datas.get(exploreMap)
				.get(explorePlace), currExploreStaffs);
	}

	/**
	 * Empties every staff slot and resets every arc to 0, then recomputes rewards with no staff,
	 * so the arcs grow again from empty.
	 */
	public void clearStaffs() {
		currExploreStaffs.clear();
		for (int i = 0; i < exploreStaff.length; i++) {
			exploreStaff[i] = null;
		}
		for (int i = 0; i < currLoadProgress.length; i++) {
			currLoadProgress[i] = 0f;
		}
		rewards = user.getExploreReward(
				Explore.datas.get(exploreMap).get(explorePlace),
				currExploreStaffs);
	}
	
	/**
	 * Returns true as soon as any stored sequence has status 1, the same status that paint and the
	 * handlers treat as ready to collect.
	 */
	public boolean couldGetReward() {
		for (int i=0;i<user.gameData.exploreSequenceList.size();i++) {
			ExploreSequence sq = user.gameData.exploreSequenceList.get(i);
			if (sq != null) {
				if(sq.status == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the name, in the current language, of the most recently added found special
	 * customer, or an empty string when none has been found.
	 */
	public String getCurrUnlockedSpCustomer() {
		return user.gameData.foundSpCustomers.size() > 0 ? StaffDef.datas
				.get(user.gameData.foundSpCustomers
						.get(user.gameData.foundSpCustomers.size() - 1).customerId).Name[Lan.TYPE]
				: "";
	}


}
