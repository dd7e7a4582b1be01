/*
 * Runs the expedition dialog, in which the player picks one of two maps and a place on it, assigns
 * up to three staff and starts, speeds up or claims an expedition. A place is addressed by the
 * single id exploreMap * 5 + place, and that id is split back with / 5 and % 5 when a task is
 * created. paint reads the shared selection state (exploreMap, explorePlace, exploreStaff,
 * rewards) on every frame and redraws everything from it. pointerPressed only sets the pressed
 * flags that drive the 0.9 button scaling. pointerReleased acts on taps and resets those flags,
 * and picks made in the staff dialog come back through callbacks that refill a slot and call
 * loadReward.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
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
	public Playerr icon;

	public Playerr explore;
	/**
	 * Dialog-level panels taken from frame 0 of action 0. Index 0 is the backdrop, 1 is the main
	 * frame and 2 is the locked-map message box.
	 */
	public CollisionArea[] exploreArea;
	/**
	 * One array of hit and draw areas per map, taken from action 4, frame map. Each array uses a
	 * fixed index layout: 2 close, 3 level bar, 4..8 special customer slots, 9..13 places, 14/15
	 * prev/next, 18..26 reward rings, 27..29 staff slots, 32 go button, 33..37 countdown bars.
	 */
	public CollisionArea[][] exploreContentArea;
	/**
	 * Place index within the current map, from 0 to 4. It is combined with exploreMap into a place
	 * id.
	 */
	public int explorePlace;

	/**
	 * One walking animation per map and place, indexed [exploreMap][place]. It only advances while
	 * that place has an expedition running.
	 */
	public Playerr[][] walkAni;

	/**
	 * Staff picked for the next expedition. Slots 0 and 1 hold own staff and go into the staff
	 * list; slot 2 holds the borrowed staff and goes into the borrowed list.
	 */
	public StaffBean[] exploreStaff = new StaffBean[3];
	public boolean[] exploreSelectStaffPressed = new boolean[3];
	public boolean exploreGoPressed;

	/**
	 * Colours for each full turn of a probability ring. Turn n fades from entry n to entry n+1,
	 * and the last entry is used flat from the fifth turn on.
	 */
	public int[] exploreColors = new int[] { 0xff0000, 0xffda0f, 0xd8ff, 0x2a00ff, 0xff0090, };
	/**
	 * Ring colour for sum-type rewards, picked by the reward's index rather than by any turn
	 * count.
	 */
	public int[] exploreColors2 = new int[] { 0xff9920, 0x0ad000, 0xe400ff, };

	public ArrayList<RewardBean> rewards;
	/**
	 * Staff for the selected place. It is rebuilt by loadReward and refilled on every paint from
	 * the selected slots or the running sequence.
	 */
	private ArrayList<UserStaff> currExploreStaffs = new ArrayList<UserStaff>();

	/**
	 * Animated ring angle in degrees, one per reward slot. The 9 entries match the paint cap of
	 * nine rewards and areas 18..26. Each value eases toward its target and is reset to 0 by
	 * clearStaffs so the rings refill.
	 */
	private float[] currLoadProgress = new float[9];

	/**
	 * Index of the shown map. Prev and next both step it with (map + 1) % 2, so it only ever takes
	 * the values 0 or 1.
	 */
	public int exploreMap;

	private boolean closePressed;
	public boolean prevBtnPressed;
	public boolean nextBtnPressed;

	/**
	 * Loads the sprites and per-place animations, then computes the reward preview for map 0,
	 * place 0 with no staff. loadReward needs user and exploreContentArea to be set first, which
	 * is why it runs after them.
	 */
	public ExploreDialog(MGC2MapManager mm) {
		this.mm = mm;
		this.user = mm.user;
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		// explore is still null when the constructor runs, so this branch always executes here.
		if (explore == null) {
			explore = new Playerr(Sys.spriteRoot + "UI_Explore", true, true);
			exploreArea = explore.getAction(0).getFrame(0).getReformedCollisionAreas();

			// Frame i of action 4 holds the layout for map i, so one frame is read per map in
			// Explore.datas.
			exploreContentArea = new CollisionArea[Explore.datas.size()][];
			for (int i = 0; i < exploreContentArea.length; i++) {
				exploreContentArea[i] = explore.getAction(4).getFrame(i).getReformedCollisionAreas();
			}
		}
		if (walkAni == null) {
			// The inner dimension is taken from map 0's place count, which assumes every map has
			// as many places as map 0.
			this.walkAni = new Playerr[Explore.datas.size()][Explore.datas.get(0).size()];
			for (int i = 0; i < this.walkAni.length; i++) {
				for (int j = 0; j < this.walkAni[i].length; j++) {
					this.walkAni[i][j] = new Playerr(Sys.spriteRoot + "UI_Explore");
					// Action 5 with loop -1 is the walking cycle. It is set once here and advanced
					// later by playAction in paint.
					this.walkAni[i][j].setAction(5, -1);
				}
			}
		}
		loadReward();
		setMode(false);
	}

	public void initData() {

	}

	/**
	 * Showing the dialog jumps to the map of the first finished expedition task, if one exists,
	 * and resets the picked staff and ring animations. Hiding only calls the superclass.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		if (v) {
			// Sets nearest filtering on the ring-segment texture (progress action 0, frame 2). The
			// rings are drawn from hundreds of rotated copies of this segment.
			mm.progress.getAction(0).getFrame(2).modules[0].getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			for (int i = 0; i < user.events.size(); i++) {
				DisposableEvent e = user.events.get(i);
				if (e instanceof ExploreTask) {
					ExploreTask et = (ExploreTask) e;
					if (et.isFinished()) {
						// Converts the task's place id to its map index. For example, place id 7
						// gives map 1.
						exploreMap = et.sequence.placeId / 5;
						break;
					}
				}
			}
			clearStaffs();
		}
	}

	/**
	 * Draws the whole dialog every frame: tiled background, map, places with their expedition
	 * state, staff slots for the selected place, the map level bar, reward rings and the go
	 * button. Only the two header texts use the x and y offsets. Every other element is placed by
	 * the absolute areas of the current map.
	 */
	public void paint(Graphics g, float x, float y) {
		boolean placeAvailable = mm.user.getRestaurantLevel() >= Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap];
		CollisionArea ExploreContentArea[] = exploreContentArea[exploreMap];

		// The background tiles are drawn unfiltered. The flush submits them before linear
		// filtering is restored to the global setting, so they are not drawn with the restored
		// filter.
		mm.roll.setLinear(false);
		// Covers 17 columns by gridLine rows, with cells 120 wide and 119 high.
		for (int bx = 0; bx < 17; bx++) {
			for (int by = 0; by < MGC2Main.gridLine; by++) {
				mm.roll.getAction(5).getFrame(29).paintFrame(g, bx * 120, by * 119);
			}
		}
		g.flush();
		mm.roll.setLinear(Global.spriteAntiAlias);
		// 绘制地图基底
		explore.getAction(3).getFrame(exploreMap).paintFrame(g);

		explore.getAction(1).getFrame(0).paintNinePatch(g, exploreArea[0], 0.4f);
		// 主框
		mm.dialog.getAction(1).getFrame(17).paintNinePatch(g, exploreArea[1]);

		// 关闭按钮
		explore.getAction(2).getFrame(10).paintFrame(g, ExploreContentArea[2], closePressed ? 0.9f : 1);
		if (!isHiding()) {
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.explore[0][0], x + ExploreContentArea[16].x, y + ExploreContentArea[16].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
			mm.font.drawBorderedStringWidthGradual(g, Lan.explore[0][1], x + ExploreContentArea[17].x, y + ExploreContentArea[17].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
		}

		Explore.ExploreBean exploreData = Explore.datas.get(exploreMap).get(explorePlace);

		// 探索闯关位置
		for (int i = 0; i < Explore.datas.get(exploreMap).size(); i++) {
			// 如果解锁了特殊客人，绘制头像
			int specialCustomerCnt = 0;
			// Special customers found at this place are drawn side by side, 70 px apart. The loop
			// after this one fills the rest of the first two positions with empty placeholders.
			for (int j = 0; j < user.gameData.foundSpCustomers.size(); j++) {
				SpCustomerRecord record = user.gameData.foundSpCustomers.get(j);
				if (record.placeId == exploreMap * 5 + i) {
					float staffX = ExploreContentArea[4 + i].centerX() + specialCustomerCnt * 70;
					float staffY = ExploreContentArea[4 + i].centerY();
					mm.staffIconRect.getAction(0).getFrame(0).paintFrame(g, staffX, staffY, 0.5f);
					mm.staffIcon.getAction(0).getFrame(record.customerId).paintFrame(g, staffX, staffY, 0.5f);
					specialCustomerCnt++;
				}
			}
			for (int k = specialCustomerCnt; k < 2; k++) {
				float staffX = ExploreContentArea[4 + i].centerX() + k * 70;
				float staffY = ExploreContentArea[4 + i].centerY();
				explore.getAction(2).getFrame(19).paintFrame(g, staffX, staffY, 0.5f);
			}
		}

		// 获取最大地图等级Lv值
		int maxLv = Explore_AreaLv.datas.size() - 1;
		// 该探索地区当前等级Lv
		int exploreLv = user.getExploreMapLevel(exploreMap);
		// 将经验值百分比映射到15%-100%
		int prog = (int) (15 + 0.85f * user.getExploreMapPercent(exploreMap));
		if (exploreLv == maxLv) {
			// 当经验等于满级时进度值等于100
			prog = 100;
		}
		for (int i = 0; i < Explore.datas.get(exploreMap).size(); i++) {

			int placeId = exploreMap * 5 + i;
			ExploreSequence sq = user.getExploreSequence(placeId);
			if (sq != null) {
				// A finished sequence shows the claim marker. A running one shows a countdown bar
				// and the walking animation.
				if (user.isExploreFinished(sq)) {
					explore.getAction(2).getFrame(7).paintFrame(g, ExploreContentArea[9 + i].centerX(), ExploreContentArea[9 + i].centerY(), Global.MAIN_LOOP_N, false, 1, 1);
					explore.getAction(2).getFrame(6).paintFrame(g, ExploreContentArea[9 + i]);
				} else {
					// 获取探索耗时
					long estTime = user.getExploreTime(placeId);
					long startTime = sq.startTime;
					long currTime = UserBean.getCurrTimeMM();
					long timeCost = currTime - startTime;
					explore.getAction(2).getFrame(1).paintFrame(g, ExploreContentArea[33 + i]);
					// The remaining fraction sets the bar width. For example, with a 60 minute
					// estimate, 15 minutes elapsed and a width of 200, the width is 0.75 * 200 =
					// 150.
					float progWidth = (1.0f - (timeCost + 0.0f) / estTime) * ExploreContentArea[33 + i].width;

					// 绘制倒计时
					mm.font.setSize(20);
					// The time is drawn twice: in white over the whole bar, then in black inside
					// the clip over the filled part, so the text contrasts with both halves.
					mm.font.drawString(g, Tool.mmToTimeHHMMSS(estTime - timeCost, false), ExploreContentArea[33 + i].centerX(), ExploreContentArea[33 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

					g.setClipF(ExploreContentArea[33 + i].x, 0, progWidth, Global.HUDHeight);
					explore.getAction(2).getFrame(2).paintFrame(g, ExploreContentArea[33 + i]);
					mm.font.drawString(g, Tool.mmToTimeHHMMSS(estTime - timeCost, false), ExploreContentArea[33 + i].centerX(), ExploreContentArea[33 + i].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x000000);

					g.clipBack();
					explore.getAction(2).getFrame(15).paintFrame(g, ExploreContentArea[38 + i]);

					// 绘制员工行走动画
					this.walkAni[exploreMap][i].playAction();
					this.walkAni[exploreMap][i].paint(g, ExploreContentArea[9 + i]);
				}
			} else {
				// Only an empty place that is selected and on an available map plays the selection
				// animation (action 6, looping).
				if (i == explorePlace && placeAvailable) {
					explore.playAction(6, -1);
					explore.paint(g, ExploreContentArea[9 + explorePlace]);
				}
			}

			// 当前选择的探索地区的员工栏位
			if (i == explorePlace) {
				currExploreStaffs.clear();
				// A slot unlocks when the map experience reaches that slot's threshold for this
				// place. A locked slot shows the 1-based map level at which it opens.
				int exp = user.getExploreMapExp(exploreMap);
				int staffLv1ExpLimit = user.getArea1UnlockExp(placeId);
				int staffLv2ExpLimit = user.getArea2UnlockExp(placeId);
				int staffLv3ExpLimit = user.getArea3UnlockExp(placeId);
				if (placeAvailable && exp >= staffLv1ExpLimit) {
					StaffBean es = exploreStaff[0];
					UserStaff e = null;
					if (es != null) {
						e = es.getUserStaff();
					}
					// A running or finished sequence overrides the local pick, so a busy place
					// shows the staff actually sent.
					if (sq != null && sq.staffList.size() > 0) {
						e = sq.staffList.get(0);
					}
					// 选择人形立绘
					if (e != null) {
						currExploreStaffs.add(e);
						float scale = 1.0f;
						if (exploreSelectStaffPressed[0]) {
							scale = 0.9f;
						}
						// The frame index adds 6 for special avatars, so they use a second set of
						// quality frames.
						mm.staffIconRect.getAction(4).getFrame(e.getQuality() + (e.isSpecialAvatar() ? 6 : 0)).paintFrame(g, ExploreContentArea[27], true, scale);
						mm.staffIcon.getAction(0).getFrame(e.getId()).paintFrame(g, ExploreContentArea[27].centerX(), ExploreContentArea[27].centerY() - 20 * scale, true, scale);
						mm.staffIconRect.getAction(2).getFrame(6).paintFrame(g, ExploreContentArea[27].centerX() + 50 * scale, ExploreContentArea[27].centerY() + 69 * scale, true, scale);
						mm.whiteFont.drawString(g, e.getLevel() + "", ExploreContentArea[27].centerX() - 5 * scale, ExploreContentArea[27].centerY() + 71 * scale, Graphics.HCENTER | Graphics.VCENTER, scale);
					} else {

						mm.lanRes.getAction(17).getFrame(16).paintFrame(g, ExploreContentArea[27], exploreSelectStaffPressed[0] ? 0.9f : 1);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(16).paintFrame(g, ExploreContentArea[27], exploreSelectStaffPressed[0] ? 0.9f : 1);
					g.setColor(0xffffff);
					if (placeAvailable) {
						explore.getAction(2).getFrame(17).paintFrame(g, ExploreContentArea[27], exploreSelectStaffPressed[0] ? 0.9f : 1);
						mm.font.setSize(20);
						mm.font.setScale(exploreSelectStaffPressed[0] ? 0.9f : 1);
						mm.font.drawBoldString(g, "Lv." + (user.getExploreMapLevelFromExp(exploreMap, staffLv1ExpLimit) + 1), ExploreContentArea[27].centerX(), ExploreContentArea[27].centerY() + 25, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					}
				}
				if (placeAvailable && exp >= staffLv2ExpLimit) {
					StaffBean es = exploreStaff[1];
					UserStaff e = null;
					if (es != null) {
						e = es.getUserStaff();
					}
					if (sq != null && sq.staffList.size() > 1) {
						e = sq.staffList.get(1);
					}
					// 选择人形立绘
					if (e != null) {
						currExploreStaffs.add(e);
						float scale = 1.0f;
						if (exploreSelectStaffPressed[1]) {
							scale = 0.9f;
						}
						mm.staffIconRect.getAction(4).getFrame(e.getQuality() + (e.isSpecialAvatar() ? 6 : 0)).paintFrame(g, ExploreContentArea[28], true, scale);
						mm.staffIcon.getAction(0).getFrame(e.getId()).paintFrame(g, ExploreContentArea[28].centerX(), ExploreContentArea[28].centerY() - 20 * scale, true, scale);
						mm.staffIconRect.getAction(2).getFrame(6).paintFrame(g, ExploreContentArea[28].centerX() + 50 * scale, ExploreContentArea[28].centerY() + 69 * scale, true, scale);
						mm.whiteFont.drawString(g, e.getLevel() + "", ExploreContentArea[28].centerX() - 5 * scale, ExploreContentArea[28].centerY() + 71 * scale, Graphics.HCENTER | Graphics.VCENTER, scale);
					} else {

						mm.lanRes.getAction(17).getFrame(16).paintFrame(g, ExploreContentArea[28], exploreSelectStaffPressed[1] ? 0.9f : 1);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(16).paintFrame(g, ExploreContentArea[28], exploreSelectStaffPressed[1] ? 0.9f : 1);
					g.setColor(0xffffff);
					if (placeAvailable) {
						explore.getAction(2).getFrame(17).paintFrame(g, ExploreContentArea[28], exploreSelectStaffPressed[1] ? 0.9f : 1);
						mm.font.setSize(20);
						mm.font.setScale(exploreSelectStaffPressed[1] ? 0.9f : 1);
						mm.font.drawBoldString(g, "Lv." + (user.getExploreMapLevelFromExp(exploreMap, staffLv2ExpLimit) + 1), ExploreContentArea[28].centerX(), ExploreContentArea[28].centerY() + 25, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					}
				}
				if (placeAvailable && exp >= staffLv3ExpLimit) {
					StaffBean es = exploreStaff[2];
					UserStaff e = null;
					if (es != null) {
						e = es.getUserStaff();
					}
					// The third slot is filled from the borrowed list, not from the sequence's
					// staff list.
					if (sq != null && sq.borrowedStaffList.size() > 0) {
						e = sq.borrowedStaffList.get(0);
					}
					// 选择人形立绘
					if (e != null) {
						currExploreStaffs.add(e);
						float scale = 1.0f;
						if (exploreSelectStaffPressed[2]) {
							scale = 0.9f;
						}
						mm.staffIconRect.getAction(4).getFrame(e.getQuality() + (e.isSpecialAvatar() ? 6 : 0)).paintFrame(g, ExploreContentArea[29], true, scale);
						mm.staffIcon.getAction(0).getFrame(e.getId()).paintFrame(g, ExploreContentArea[29].centerX(), ExploreContentArea[29].centerY() - 20 * scale, true, scale);
						mm.staffIconRect.getAction(2).getFrame(6).paintFrame(g, ExploreContentArea[29].centerX() + 50 * scale, ExploreContentArea[29].centerY() + 69 * scale, true, scale);
						mm.whiteFont.drawString(g, e.getLevel() + "", ExploreContentArea[29].centerX() - 5 * scale, ExploreContentArea[29].centerY() + 71 * scale, Graphics.HCENTER | Graphics.VCENTER, scale);
					} else {

						mm.lanRes.getAction(17).getFrame(17).paintFrame(g, ExploreContentArea[29], exploreSelectStaffPressed[2] ? 0.9f : 1);
					}
				} else {
					g.setColor(0x888888);
					mm.lanRes.getAction(17).getFrame(17).paintFrame(g, ExploreContentArea[29], exploreSelectStaffPressed[2] ? 0.9f : 1);
					g.setColor(0xffffff);
					if (placeAvailable) {
						explore.getAction(2).getFrame(17).paintFrame(g, ExploreContentArea[29], exploreSelectStaffPressed[2] ? 0.9f : 1);
						mm.font.setSize(18);
						mm.font.setScale(exploreSelectStaffPressed[2] ? 0.9f : 1);
						mm.font.drawBoldString(g, "Lv." + (user.getExploreMapLevelFromExp(exploreMap, staffLv3ExpLimit) + 1), ExploreContentArea[29].centerX(), ExploreContentArea[29].centerY() + 25, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
					}
				}
			}

			// 遮盖锁上的地区
			if (!placeAvailable || exploreLv < Explore.datas.get(exploreMap).get(i).Unlock) {
				// On map 1, places 1 to 3 have their own cover frames in action 7. All other
				// places get a translucent fill over their area.
				if (exploreMap == 1 && (i == 1 || i == 2 || i == 3)) {
					explore.getAction(7).getFrame(i).paintFrame(g);
				} else {
					g.setColor(0x44000000);
					g.fillRect(ExploreContentArea[9 + i].x, ExploreContentArea[9 + i].y, ExploreContentArea[9 + i].width, ExploreContentArea[9 + i].height);
					g.setColor(0xffffff);
				}
				explore.getAction(2).getFrame(17).paintFrame(g, ExploreContentArea[9 + i]);

				mm.font.setSize(20);
				mm.font.drawBoldString(g, "Lv." + (Explore.datas.get(exploreMap).get(i).Unlock + 1), ExploreContentArea[9 + i].centerX(), ExploreContentArea[9 + i].centerY() + 25, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
			}

		}
		// 左地图准心
		explore.getAction(2).getFrame(18).paintFrame(g, ExploreContentArea[44]);

		// 显示roll
		explore.getAction(4).getFrame(exploreMap).paintFrame(g);
		// Draws the five place labels for this map, from frame map * 5 + i.
		for (int i = 0; i < 5; i++) {
			mm.lanRes.getAction(19).getFrame(exploreMap * 5 + i).paintFrame(g, ExploreContentArea[i + 45]);
		}

		mm.font.setSize(22);
		// Width of the filled part of the level bar. For example, with prog 57 on a width of 200
		// it is 114, and that width clips the black copy of the level text.
		float wd = ExploreContentArea[3].width * prog * 0.01f;
		mm.font.drawString(g, "Lv." + (exploreLv + 1), ExploreContentArea[3].centerX(), ExploreContentArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);
		g.drawRegionPercent(explore.getAction(2).getFrame(0).modules[0].getTextureRegion(), ExploreContentArea[3].centerX(), ExploreContentArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0.01f * prog);
		g.setClipF(ExploreContentArea[3].x, 0, wd, Global.HUDHeight);
		mm.font.drawString(g, "Lv." + (exploreLv + 1), ExploreContentArea[3].centerX(), ExploreContentArea[3].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
		g.clipBack();
		// 进度条
		explore.getAction(2).getFrame(16).paintFrame(g, ExploreContentArea[43]);

		// A locked map is dimmed by redrawing its base tinted, and the message box replaces {0}
		// with the restaurant level the map needs.
		if (!placeAvailable) {
			g.setColor(0x66000000);
			explore.getAction(3).getFrame(exploreMap).paintFrame(g);
			g.setColor(0xffffffff);
			explore.getAction(1).getFrame(2).paintNinePatch(g, exploreArea[2].centerX(), exploreArea[2].centerY(), exploreArea[2].width, exploreArea[2].height, Graphics.HCENTER, 10);

			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.explore[2][0].replace("{0}", "" + Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap]), exploreArea[2].centerX(), exploreArea[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x888888, 0xffffff, 3, true);
		}

		// 左按钮
		explore.getAction(2).getFrame(8).paintFrame(g, ExploreContentArea[14], prevBtnPressed ? 0.9f : 1);
		// 右按钮
		explore.getAction(2).getFrame(9).paintFrame(g, ExploreContentArea[15], nextBtnPressed ? 0.9f : 1);

		// 绘制预期奖励
		for (int i = 0; i < rewards.size(); i++) {
			// At most nine rewards are drawn, matching the nine currLoadProgress entries and areas
			// 18..26.
			if (i >= 9) {
				break;
			}
			RewardBean reward = rewards.get(i);
			float perc;
			boolean sum = false;
			// Sum-type rewards show a full ring in a fixed colour and a count. All other rewards
			// show an animated probability ring.
			if (exploreData.Reward.get(i).isSumType()) {
				perc = 360;
				sum = true;
			} else {
				// 百分比基础值
				int base = (int) (reward.baseProb * 360 / 100);
				// 进度平缓增长的step
				float step = Math.abs(currLoadProgress[i] - base) / 100f;
				if (step < 1f) {
					step = 1f;
				}
				if (currLoadProgress[i] > base) {
					currLoadProgress[i] -= step;
					if (currLoadProgress[i] < base) {
						currLoadProgress[i] = base;
					}
				} else if (currLoadProgress[i] < base) {
					currLoadProgress[i] += step;
					if (currLoadProgress[i] > base) {
						currLoadProgress[i] = base;
					}
				}
				perc = currLoadProgress[i];
				// The angle is capped at five turns (1800 degrees), which is the range
				// exploreColors can colour.
				if (perc > 5 * 360) {
					perc = 5 * 360;
				}
			}
			// 完整的圈数
			int circleCount = (int) (perc / 360);
			// A colour level above 0 means the ring has started its turn number colourLevel. For
			// example, perc 540 gives circleCount 1 and colourLevel 2, and the ring underlay uses
			// exploreColors[1]. perc 0 gives level 0, shown with the grey underlay.
			int colorLevel = circleCount + (perc == 0 ? 0 : 1);
			if (colorLevel > exploreColors.length - 1) {
				colorLevel = exploreColors.length - 1;
			}
			explore.getAction(2).getFrame(11).paintFrame(g, ExploreContentArea[18 + i]);

			if (colorLevel == 0) {
				g.setColor(0xbbbbbb);
			} else {
				g.setColor(exploreColors[colorLevel - 1]);
			}

			if (sum) {
				g.setColor(exploreColors2[i]);
				int dir = 0;
				// The full ring is made of segments placed every 5 degrees.
				while (dir < 360) {
					mm.progress.getAction(0).getFrame(2).paintFrame(g, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY(), dir, true, 1, 1);
					dir += 5;
				}
				g.setColor(0xffffff);
			} else {
				float startDir;
				// Only the last 360 degrees are drawn. Lower turns would be hidden under it, and
				// their count shows through the colour and the ×n label instead.
				if (perc < 360) {
					startDir = 0;
				} else {
					startDir = perc - 360;
				}
				boolean first = false;
				for (float j = startDir; j < perc; j += 1.8f) {
					// j stays below 1800, so circle is at most 4. circle + 1 is only read when
					// circle < 4, which keeps it inside the five colours.
					int circle = (int) j / 360;
					if (circle < 4) {
						int c0 = exploreColors[circle];
						int c1 = exploreColors[circle + 1];
						float r0 = ((c0 >> 16) & 0xff) / 255f, g0 = ((c0 >> 8) & 0xff) / 255f, b0 = (c0 & 0xff) / 255f, a0 = 1f;
						float r1 = ((c1 >> 16) & 0xff) / 255f, g1 = ((c1 >> 8) & 0xff) / 255f, b1 = (c1 & 0xff) / 255f, a1 = 1f;

						// Fraction of the way through the current turn, used to blend the two turn
						// colours. For example, j 540 gives 0.5, halfway between entries 1 and 2.
						float perc2 = (j % 360) / 360.0f;

						float r = r0 + (r1 - r0) * perc2;
						float gr = g0 + (g1 - g0) * perc2;
						float b = b0 + (b1 - b0) * perc2;
						float a = a0 + (a1 - a0) * perc2;
						g.setColor(r, gr, b, a);
					} else {
						g.setColor(exploreColors[circle]);
					}

					// The end-cap frame is drawn once, on the last step before perc, to mark the
					// tip of the arc.
					if (!first && j > perc - 1.8f) {
						mm.progress.getAction(0).getFrame(3).paintFrame(g, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY(), -j, true, 1, 1);
						mm.progress.getAction(0).getFrame(3).paintFrame(g, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY(), -j, true, 1, 1);
						first = true;
					}
					mm.progress.getAction(0).getFrame(2).paintFrame(g, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY(), -j, true, 1, 1);
				}
				g.setColor(0xffffff);
			}
			explore.getAction(2).getFrame(12).paintFrame(g, ExploreContentArea[18 + i]);

			g.setColor(0xffffff);

			mm.user.drawIcon(g, exploreData.Reward.get(i).type, exploreData.Reward.get(i).id, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY(), 0.5f);
			mm.font.setSize(24);
			if (sum) {
				// The cast binds before the division, so baseProb is truncated and then divided by
				// 100 as an integer. For example, baseProb 300 shows ×3.
				mm.font.drawBorderedStringWidth(g, "×" + (int) reward.baseProb / 100, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY() + 24, Graphics.HCENTER | Graphics.VCENTER, 0x444444, 0xffffff, 2);
			} else {
				// Below one turn the label shows the percent. For example, perc 180 shows 50%.
				// From one turn on it shows the number of full turns, ×1 for 540.
				if (perc < 360) {
					mm.font.drawBorderedStringWidth(g, (int) (perc * 100 / 360) + "%", ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY() + 24, Graphics.HCENTER | Graphics.VCENTER, 0x444444, 0xffffff, 2);
				} else {
					mm.font.drawBorderedStringWidth(g, "×" + circleCount, ExploreContentArea[18 + i].centerX(), ExploreContentArea[18 + i].centerY() + 24, Graphics.HCENTER | Graphics.VCENTER, 0x444444, 0xffffff, 2);
				}
			}
		}

		int priExploreId = exploreMap * 5 + explorePlace;
		ExploreSequence sq = user.getExploreSequence(priExploreId);

		// The go button has three states. A done sequence shows claim. A running one shows the
		// crystal cost to finish it now. With no sequence it shows the expedition's AP cost.
		if (sq != null) {
			if (sq.status == ExploreSequence.EXPLORE_DONE) {
				mm.button.getAction(3).getFrame(exploreGoPressed ? 1 : 0).paintFrame(g, ExploreContentArea[32]);
				mm.font.setSize(28);
				mm.font.drawBorderedStringWidth(g, Lan.explore[1][3], ExploreContentArea[32].centerX(), ExploreContentArea[32].centerY() + (exploreGoPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
			} else {
				mm.button.getAction(36).getFrame(exploreGoPressed ? 1 : 0).paintFrame(g, ExploreContentArea[32]);
				mm.font.setSize(24);
				mm.font.drawBorderedStringWidth(g, Lan.explore[1][2], ExploreContentArea[32].centerX(), ExploreContentArea[32].centerY() + (exploreGoPressed ? -24 : -30), Graphics.HCENTER | Graphics.VCENTER, 0x9f278a, 0xFFFFFF, 2);

				mm.font.drawString(g, "" + user.gameData.getImmediatelyCompleteExploreCost(sq, UserBean.getCurrTimeMM()), 10 + ExploreContentArea[32].centerX(), 8 + ExploreContentArea[32].centerY() + (exploreGoPressed ? 6 : 0), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
			}

		} else {
			mm.button.getAction(21).getFrame(exploreGoPressed ? 1 : 0).paintFrame(g, ExploreContentArea[32]);
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidth(g, Lan.explore[1][1], ExploreContentArea[32].centerX(), ExploreContentArea[32].centerY() + (exploreGoPressed ? -24 : -30), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);

			mm.font.drawString(g, "" + exploreData.APCost, 10 + ExploreContentArea[32].centerX(), 8 + ExploreContentArea[32].centerY() + (exploreGoPressed ? 6 : 0), Graphics.HCENTER | Graphics.VCENTER, 0x000000);
		}

		mm.font.setSize(36);
		mm.font.drawString(g, exploreData.Name[Lan.TYPE], ExploreContentArea[0].centerX(), ExploreContentArea[0].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
		// Language type 2 uses a smaller title font, presumably to fit longer text.
		if (Lan.TYPE == 2) {
			mm.font.setSize(30);
		} else {
			mm.font.setSize(36);
		}
		mm.font.drawString(g, Lan.explore[1][0], ExploreContentArea[1].centerX(), ExploreContentArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xffffff);

		mm.font.setSize(24);
		// Time is stored in minutes and converted to milliseconds for formatting.
		mm.font.drawString(g, Tool.mmToTimeHHMMSS(exploreData.Time * 60000L, false), ExploreContentArea[31].centerX(), ExploreContentArea[31].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x444444);
	}

	/**
	 * Releases the sprites and nulls them.
	 */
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
			for (int i = 0; i < this.walkAni.length; i++) {
				for (int j = 0; j < this.walkAni[i].length; j++) {
					this.walkAni[i][j].clear();
					this.walkAni[i][j] = null;
				}
			}
		}
		this.walkAni = null;
	}

	/**
	 * Marks the control under the finger as pressed, so paint scales it to 0.9, and plays its
	 * sound. The tests run in order and the first hit wins. The actual actions happen in
	 * pointerReleased.
	 */
	public boolean pointerPressed(float x, float y) {
		CollisionArea ExploreContentArea[] = exploreContentArea[exploreMap];
		if (ExploreContentArea[14].contains(x, y)) {
			prevBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[15].contains(x, y)) {
			nextBtnPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[32].contains(x, y)) {
			exploreGoPressed = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[27].contains(x, y)) {
			exploreSelectStaffPressed[0] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[28].contains(x, y)) {
			exploreSelectStaffPressed[1] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[29].contains(x, y)) {
			exploreSelectStaffPressed[2] = true;
			SoundPlayer.play("btn_bubble2");
		} else if (ExploreContentArea[2].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		} else {
			// Touching a reward ring opens a tip. It shows the fixed sum when the reward has one,
			// otherwise the base probability.
			for (int i = 0; i < rewards.size(); i++) {
				if (ExploreContentArea[i + 18].contains(x, y)) {
					RewardBean b = rewards.get(i);
					int sum = b.getSum();
					if (sum == 0) {
						float p = (float) b.baseProb;
						// Type 32 rewards pass id -1 to the tip instead of their own id.
						if (b.type == 32) {
							mm.tip.setData(b.type, -1, p).setPosition(ExploreContentArea[i + 18].centerX(), ExploreContentArea[i + 18].centerY());
						} else {
							mm.tip.setData(b.type, b.id, p).setPosition(ExploreContentArea[i + 18].centerX(), ExploreContentArea[i + 18].centerY());
						}
					} else {
						if (b.type == 32) {
							mm.tip.setData(b.type, -1, sum).setPosition(ExploreContentArea[i + 18].centerX(), ExploreContentArea[i + 18].centerY());
						} else {
							mm.tip.setData(b.type, b.id, sum).setPosition(ExploreContentArea[i + 18].centerX(), ExploreContentArea[i + 18].centerY());
						}
					}
				}
			}
		}
		return super.pointerPressed(x, y);
	}

	public boolean pointerDragged(float x, float y) {

		return super.pointerDragged(x, y);
	}

	/**
	 * Performs the action for the tap. The staff slots and the close button only react if they
	 * were pressed first. Prev, next, go and the places react to the release position alone. All
	 * pressed flags are cleared at the end, whichever branch ran.
	 */
	public boolean pointerReleased(float x, float y) {
		int priExploreId = exploreMap * 5 + explorePlace;

		boolean placeAvailable = mm.user.getRestaurantLevel() >= Statics.EXPLORE_MAP_AVAILABLE_LV[exploreMap];
		int exp = user.getExploreMapExp(exploreMap);
		int staffLv1ExpLimit = user.getArea1UnlockExp(priExploreId);
		int staffLv2ExpLimit = user.getArea2UnlockExp(priExploreId);
		int staffLv3ExpLimit = user.getArea3UnlockExp(priExploreId);

		CollisionArea ExploreContentArea[] = exploreContentArea[exploreMap];
		if (ExploreContentArea[14].contains(x, y)) {
			mm.setActionTriggered();
			// Prev and next both flip between the two maps, reset to place 0 and drop the picked
			// staff, because the slots belong to the old place.
			this.exploreMap = (this.exploreMap + 1) % 2;
			explorePlace = 0;
			clearStaffs();
		} else if (ExploreContentArea[15].contains(x, y)) {
			mm.setActionTriggered();
			this.exploreMap = (this.exploreMap + 1) % 2;
			explorePlace = 0;
			clearStaffs();
		} else if (ExploreContentArea[32].contains(x, y)) {
			mm.setActionTriggered();
			final ExploreSequence sq = user.getExploreSequence(priExploreId);
			System.out.println("选择了宣传地点：" + priExploreId);
			if (sq != null) {
				// On a running sequence the tap offers to finish it now for crystals. The confirm
				// dialog reports result 10 for accept, and only then is the server asked to finish
				// it.
				if (sq.status == ExploreSequence.EXPLORE_DONE) {
					getExploreReward(sq);
				} else {
					int needCrystals = user.gameData.getImmediatelyCompleteExploreCost(sq, UserBean.getCurrTimeMM());
					if (user.getCrystals() >= needCrystals) {
						TextMessage.showTextDialog(new Callback() {
							public void callback(int result) {
								if (result == 10) {
									mm.client.finishExploreImmediately(sq, null);
								}
							}
						}, Lan.common[31][0].replace("{0}", "" + needCrystals), Lan.common[31][1], Lan.common[31][2]);
					} else {
						ToastMessage.showToast(Lan.info[0][1]);
					}
				}
			} else {
				// At least one slot must be filled before starting. Slots 0 and 1 become the staff
				// list, and slot 2 becomes the borrowed list.
				if (exploreStaff[0] == null && exploreStaff[1] == null && exploreStaff[2] == null) {
					ToastMessage.showToast(Lan.info[0][56]);
				} else {
					final ArrayList<UserStaff> sts = new ArrayList<UserStaff>();
					final ArrayList<UserStaff> borrowedSts = new ArrayList<UserStaff>();
					for (int i = 0; i < 2; i++) {
						StaffBean es = exploreStaff[i];
						if (es != null) {
							sts.add(es.getUserStaff());
						}
					}
					StaffBean es = exploreStaff[2];
					if (es != null) {
						borrowedSts.add(es.getUserStaff());
					}

					user.getExploreTime(priExploreId);
					final ExploreSequence exploreSequence = new ExploreSequence(0L, priExploreId, sts, borrowedSts, UserBean.getCurrTimeMM());

					mm.client.startExplore(exploreSequence, new Callback() {
						public void callback(int result) {
							// Result 0 means the server accepted the start. The local task then
							// finishes after the place's Time in minutes, and its finish callback
							// asks the server to check completion.
							if (result == 0) {
								ExploreTask exploreTask = new ExploreTask();
								exploreTask.startTime = UserBean.getCurrTimeMM();
								exploreTask.finishTime = exploreTask.startTime + Explore.datas.get(exploreSequence.placeId / 5).get(exploreSequence.placeId % 5).Time * 60000L;
								exploreTask.sequence = exploreSequence;
								user.events.add(exploreTask);
								// The slots are replaced after a successful start, so the next
								// expedition begins with none picked.
								exploreStaff = new StaffBean[3];
								exploreTask.setFinishCallback(new Callback() {
									public void callback(int result) {
										mm.client.checkExploreFinish(exploreSequence);
									}
								});
							}
						}
					});
				}
			}
		} else if (ExploreContentArea[27].contains(x, y) && exploreSelectStaffPressed[0]) {
			mm.setActionTriggered();
			ExploreSequence sq = user.getExploreSequence(priExploreId);
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (!placeAvailable) {
				ToastMessage.showToast(Lan.info[0][50]);
			} else if (exp >= staffLv1ExpLimit) {
				// Staff already in any slot are excluded from the picker, so one staff member
				// cannot fill two slots.
				ArrayList<StaffBean> exceptSts = new ArrayList<StaffBean>();
				for (int i = 0; i < exploreStaff.length; i++) {
					StaffBean e = exploreStaff[i];
					if (e != null) {
						exceptSts.add(e);
					}
				}
				mm.staffPickDialog.setMultiSelect(false);
				mm.staffPickDialog.setExcept(exceptSts);
				mm.staffPickDialog.setVisible(true);
				// The picker is given the place's AP cost as the minimum energy.
				mm.staffPickDialog.setMinEnergy(Explore.datas.get(exploreMap).get(explorePlace).APCost);
				mm.staffPickDialog.setTypeOnShow(0, 7);
				mm.staffPickDialog.orderStaffList(7);
				mm.staffPickDialog.setCallback(new Callback() {
					public void callback(Object data) {
						// The picked staff fill the slot, and the reward preview is recomputed for
						// the new team.
						exploreStaff[0] = (StaffBean) data;
						loadReward();
					}
				});
				MGC2MapManager.addNotification(mm.staffPickDialog);
			} else {
				ToastMessage.showToast(Lan.info[0][55]);
			}

		} else if (ExploreContentArea[28].contains(x, y) && exploreSelectStaffPressed[1]) {
			mm.setActionTriggered();
			ExploreSequence sq = user.getExploreSequence(priExploreId);
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (!placeAvailable) {
				ToastMessage.showToast(Lan.info[0][50]);
			} else if (exp >= staffLv2ExpLimit) {
				ArrayList<StaffBean> exceptSts = new ArrayList<StaffBean>();
				for (int i = 0; i < exploreStaff.length; i++) {
					StaffBean e = exploreStaff[i];
					if (e != null) {
						exceptSts.add(e);
					}
				}
				mm.staffPickDialog.setMultiSelect(false);
				mm.staffPickDialog.setExcept(exceptSts);
				mm.staffPickDialog.setVisible(true);
				mm.staffPickDialog.setMinEnergy(Explore.datas.get(exploreMap).get(explorePlace).APCost);
				mm.staffPickDialog.setTypeOnShow(0, 7);
				mm.staffPickDialog.orderStaffList(7);
				mm.staffPickDialog.setCallback(new Callback() {
					public void callback(Object data) {
						exploreStaff[1] = (StaffBean) data;
						loadReward();
					}
				});
				MGC2MapManager.addNotification(mm.staffPickDialog);
			} else {
				ToastMessage.showToast(Lan.info[0][55]);
			}
		} else if (ExploreContentArea[29].contains(x, y) && exploreSelectStaffPressed[2]) {
			mm.setActionTriggered();
			ExploreSequence sq = user.getExploreSequence(priExploreId);
			if (sq != null) {
				ToastMessage.showToast(Lan.info[0][59]);
			} else if (!placeAvailable) {
				ToastMessage.showToast(Lan.info[0][50]);
			} else if (exp >= staffLv3ExpLimit) {
				// The borrowed slot clears expired borrows first and opens the picker in type 9
				// with no exclusions, so the picker does not filter it against own staff.
				user.clearTimeoutBorrowStaff();
				mm.staffPickDialog.setMultiSelect(false);
				mm.staffPickDialog.setExcept(null);
				mm.staffPickDialog.setVisible(true);
				mm.staffPickDialog.setMinEnergy(Explore.datas.get(exploreMap).get(explorePlace).APCost);
				mm.staffPickDialog.setTypeOnShow(9);
				mm.staffPickDialog.orderStaffList(7);
				mm.staffPickDialog.setCallback(new Callback() {
					public void callback(Object data) {
						exploreStaff[2] = (StaffBean) data;
						loadReward();
					}
				});
				MGC2MapManager.addNotification(mm.staffPickDialog);
			} else {
				ToastMessage.showToast(Lan.info[0][55]);
			}
		} else if (ExploreContentArea[2].contains(x, y) && closePressed) {
			// Before the slots are dropped, each picked staff member's shown work type is set back
			// to their real one, then the dialog hides and the map manager goes to state 0.
			for (int i = 0; i < exploreStaff.length; i++) {
				if (exploreStaff[i] != null) {
					exploreStaff[i].setWorkTypeOnShow(exploreStaff[i].getWorkType());
				}
			}
			exploreStaff = new StaffBean[3];
			this.setVisible(false);
			mm.setState(0);
		} else {
			int exploreLv = user.getExploreMapLevel(exploreMap);
			// Areas 9..13 are the five places. Place index i - 9 turns into the id map * 5 + (i -
			// 9).
			for (int i = 9; i < 9 + 5; i++) {
				if (ExploreContentArea[i].contains(x, y)) {
					ExploreContentArea[i].centerX();
					ExploreContentArea[i].centerY();
					int priExploreId2 = exploreMap * 5 + (i - 9);
					ExploreSequence sq = user.getExploreSequence(priExploreId2);
					if (sq != null) {
						if (sq.status == ExploreSequence.EXPLORE_DONE) {
							getExploreReward(sq);
						} else {
							explorePlace = i - 9;
							// Selecting a running place previews rewards from the staff actually
							// sent, and the picked slots are left untouched.
							rewards = user.getExploreReward(Explore.datas.get(exploreMap).get(explorePlace), sq.staffList);
						}
					} else {
						if (exploreLv >= Explore.datas.get(exploreMap).get(i - 9).Unlock) {
							// Staff are only cleared when the selection really changes, so tapping
							// the current place again keeps the picks.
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
		closePressed = false;
		this.exploreGoPressed = false;
		this.exploreSelectStaffPressed[0] = false;
		this.exploreSelectStaffPressed[1] = false;
		this.exploreSelectStaffPressed[2] = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Asks the server for the sequence's rewards. Whatever the result, the picked staff and ring
	 * animations are reset when it answers.
	 */
	public void getExploreReward(ExploreSequence sq) {
		mm.client.getExploreReward(sq.uid, new Callback() {
			public void callback(int result) {
				clearStaffs();
			}
		});

	}

	/**
	 * Recomputes the reward preview for the selected place from the staff now in the slots. Empty
	 * slots are skipped.
	 */
	private void loadReward() {
		currExploreStaffs.clear();
		for (int i = 0; i < exploreStaff.length; i++) {
			StaffBean e = exploreStaff[i];
			if (e != null) {
				currExploreStaffs.add(e.getUserStaff());
			}

		}
		rewards = user.getExploreReward(Explore.datas.get(exploreMap).get(explorePlace), currExploreStaffs);
	}

	/**
	 * Empties the slots, restarts every ring from 0 degrees and previews rewards for the selected
	 * place with no staff. Callers run it after the map or place changes or a reward is claimed.
	 */
	public void clearStaffs() {

		currExploreStaffs.clear();
		for (int i = 0; i < exploreStaff.length; i++) {
			exploreStaff[i] = null;
		}

		for (int i = 0; i < currLoadProgress.length; i++) {
			currLoadProgress[i] = 0;
		}
		rewards = user.getExploreReward(Explore.datas.get(exploreMap).get(explorePlace), currExploreStaffs);
	}

	/**
	 * Reports whether any stored expedition is done and waiting to be claimed.
	 */
	public boolean couldGetReward() {
		for (int i = 0; i < user.gameData.exploreSequenceList.size(); i++) {
			ExploreSequence sq = user.gameData.exploreSequenceList.get(i);
			if (sq != null && sq.status == ExploreSequence.EXPLORE_DONE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the localized name of the most recently found special customer, or an empty string
	 * when none has been found.
	 */
	public String getCurrUnlockedSpCustomer() {
		if (user.gameData.foundSpCustomers.size() > 0) {
			SpCustomerRecord sp = user.gameData.foundSpCustomers.get(user.gameData.foundSpCustomers.size() - 1);
			return StaffDef.datas.get(sp.customerId).Name[Lan.TYPE];
		}
		return "";
	}
}
