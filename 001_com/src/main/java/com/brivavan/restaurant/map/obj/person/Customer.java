/*
 * Runs one cafe guest from the street to the exit as a per-frame state machine driven by step():
 * it rolls entry at a judge tile, locks a chair at the door, walks in, waits for a waiter and a
 * dish, eats, and may offer a combo, gift request or mission bubble before walking out and being
 * removed. The four constructors build the avatar from an SP definition, a random or special
 * scheme, a staff member, or another player's manager settings. A master and an optional follower
 * share decisions: the master's entry roll forces the follower's, seats are locked as an opposite
 * pair, and eating, anger and leaving are passed on to the follower. CustomerCreator.cumProb is a
 * static total shared by all customers, so declined entry odds carry over to later customers.
 * Drawing methods paint umbrellas, name plates, bubbles and countdown arcs from fields that step()
 * and the action methods update.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.F_VendingDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.CustomerCreator;
import com.brivavan.restaurant.map.obj.furniture.Chair;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class Customer extends CPerson {
	/**
	 * Values stored in result; enteredCafe treats any non-zero value, eat or not eat, as already
	 * decided.
	 */
	public static final int				NOT_DECIDE			= 0;
	public static final int				DECIDED_NOT_EAT		= 1;
	public static final int				DECIDED_EAT			= 2;
	
	/**
	 * Indexed by state - STATE_CUSTOMER_BASE in drawDebug, so entry 0 stands for the base value
	 * and entries 1 to 9 match the STATE_ constants below.
	 */
	public static final String[]		STATE_STR			= { "-", "找座位", "等服务员", "等菜", "吃饭", "离开店铺", "离开地图", "等待传单", "等待COMBO", "发布任务", "", "" };
	/**
	 * Customer states are offset from this base so they don't clash with the superclass states;
	 * drawDebug only looks up STATE_STR when state is at or above it.
	 */
	public static final int				STATE_CUSTOMER_BASE	= 4000;
	
	public static final int				STATE_FIND_SEAT		= STATE_CUSTOMER_BASE + 1;
	public static final int				STATE_WAITING_WAITER = STATE_CUSTOMER_BASE + 2;
	public static final int				STATE_WAITING_FOOD	= STATE_CUSTOMER_BASE + 3;
	public static final int				STATE_EATING		= STATE_CUSTOMER_BASE + 4;
	public static final int				STATE_LEAVING_STORE	= STATE_CUSTOMER_BASE + 5;
	public static final int				STATE_LEAVING_MAP	= STATE_CUSTOMER_BASE + 6;
	public static final int				STATE_WAIT_FOR_PROMOTER = STATE_CUSTOMER_BASE + 7;
	public static final int				STATE_COMBO			= STATE_CUSTOMER_BASE + 8;
	public static final int				STATE_TRIGGER_MISSION = STATE_CUSTOMER_BASE + 9;
	
	/**
	 * Reference line speed: doubled for guests who run in the rain, and scaled down in leaveCafe
	 * so a pair reaches the door together.
	 */
	public static final float			DEFAULT_CUSTOMER_SPEED	= 2;
	
	/**
	 * Avatar module indices that are tinted with hairColor, only for customers built from a
	 * UserInfoBean.
	 */
	public static final int[]			hairModules			= { 4, 5, 10, 33, 34, 39 };
	
	/**
	 * Frame counter advanced on every step that gets past the early exits; party-time eating
	 * rewards key off its value modulo 200.
	 */
	private int							st;
	
	/**
	 * Set once the judge tile is reached, so the entry roll happens only once per customer.
	 */
	private boolean						judged;
	
	/**
	 * Route, index and facing saved by waitForPromoter and restored by continueWalking after the
	 * promoter's pitch.
	 */
	public int[][]						temp_path;
	public int							temp_dir;
	
	public Table						myTable;
	public Chair						myChair;
	
	/**
	 * A pair links both ways only if the caller sets both sides, because setFollower and setMaster
	 * each write just one field.
	 */
	public Customer						master, follower;
	
	/**
	 * Counted down once per step and shared by every bubble flag; while mm.state is 0 only the
	 * first set flag in the else-if chain uses it on a given frame.
	 */
	public int							bubbleCountdown;
	public boolean						showBubbleNoSeat;
	public boolean						showBubbleFirendship;
	public boolean						showBubbleFollow;
	public boolean						showBubbleMission;
	public boolean						showBubbleTurnip;
	public int							triggerMissionId;
	
	public UserInfoBean					info;
	
	private UserStaff					staff;
	
	public int							temp_pIndex;
	
	/**
	 * Copied from the table's dish when the start-of-meal action ends; finishDish then uses the
	 * price for income and the id for the sale and the favourite check.
	 */
	private int							dishId, dishPrice, dishStar;					// 菜品信息
	
	/**
	 * Set on a follower by its master's judgeEnterProb, so the pair makes the same choice.
	 */
	public boolean						mustEnter, mustNotEnter;
	
	/**
	 * Door tile where the customer stood when deciding; leaveCafe and leaveWithAnger compare it
	 * with the map door to pick which exit tile to try first.
	 */
	private int							inCafeDoorTileX, inCafeDoorTileY;				// 顾客进入餐馆的门口的位置
	
	/**
	 * baseProb is the value of Tool.getRandomIn(20, 40), and the SP constructor multiplies it by
	 * 3; enterProb holds the last result of getEnterProb.
	 */
	private float						enterProb = 0, baseProb = 0;
	/**
	 * Good-review chance as a fraction, set by getRateProb and rolled in rateCafe at a resolution
	 * of 1/10000.
	 */
	private float						rateProb;
	
	public int							result				= 0;
	
	/**
	 * Frames left to tap for another combo; finishDish starts it at 150 and the countdown arc in
	 * drawOnSeat treats 150 as full.
	 */
	public int							comboCountDown;									// 连击倒计时
	/**
	 * Once true, the end of the start-of-meal action no longer resets comboRate to its base value,
	 * so the raised rate set by checkCombo stays in force.
	 */
	private boolean						isCombo;
	
	/**
	 * Result of couldEnter followed by findSeat; a follower reads its master's value instead of
	 * deciding itself.
	 */
	public boolean						decideToEnter;
	
	private Waiter						myWaiter;
	private Promoter					myPromoter;
	
	public int							umbrellaId			= 0;
	
	public int							morePop;
																							
	/**
	 * Looked up only while null, so orderDish does the container lookup and dish choice just once
	 * per customer.
	 */
	public DishContainer				myContainer;
	
	/**
	 * Target for a customer turned away at the door by couldEnter, set through setFinalTarget.
	 */
	public int							finalTargetTileX, finalTargetTileY;
	/**
	 * One-shot guards: the anger-lowering and quick-eating actions can each be applied once per
	 * customer.
	 */
	private boolean						lowerAngerExecuted, quickEatingExecuted;
	
	/**
	 * Tile set by setJudgeTile; reaching it triggers the entry roll in step.
	 */
	private int							judgeTileX, judgeTileY;
	public boolean						showOrderedDish		= true;
	public boolean						gotoVendingJudged	= false;
	public boolean						startEating;
	/**
	 * Frames left for the ordered-dish bubble; drawOnSeat decrements it and fades the bubble over
	 * the last 10.
	 */
	public int							orderDishStep;
	/**
	 * comboTime indexes the three combo tables (0 to 4); eatSum is forced to 1 in finishDish, so
	 * income equals the dish price.
	 */
	private float						comboRate;
	private int							comboTime, eatSum = 1;
	/**
	 * Hard lifetime in frames: when it runs out, step removes the customer with an effect whatever
	 * state it is in.
	 */
	public int							disappearCountdown	= 9000;
	
	public Playerr						dishIcon;
	public Playerr						giftEffect;
	/**
	 * askForGiftLimit counts down from askForGiftMax (400) while not visiting others; the gift arc
	 * shows the share already used.
	 */
	public int							askForGiftLimit;
	private int							askForGiftMax		= 400;
	
	/**
	 * Per-level tables indexed by comboTime: the HUD icon and party animation for each of the five
	 * combo levels.
	 */
	private int[] comboIconType = { 12, 13, 14, 15, 16 };
	private int[] comboPartyType = { 4, 5, 6, 7, 8 };
	/**
	 * Falling base chances: after combo n the next chance is the storage comboRate plus
	 * baseComboRate[n], so each further combo becomes less likely.
	 */
	private float[] baseComboRate = { 0.2f, 0.15f, 0.1f, 0.08f, 0.05f };
	
	/**
	 * Route taken when the entry roll fails or the customer leaves the store area.
	 */
	public int[][]						leavePath;
	/**
	 * -1 means no dish chosen yet; drawOnSeat shows the order bubble only after orderDish sets it.
	 */
	public int							orderedDishId		= -1;
	public int customerId	= -1;
																							
	/**
	 * Builds an SP customer from StaffDef: an entry with SPAnimIndex -1 only logs an error and
	 * keeps the default body scheme. This is the only constructor that scales baseProb by 3, so
	 * with a roll of 30 the base entry chance starts at 90 before getEnterProb caps the total at
	 * 100.
	 */
	public Customer(MGC2MapManager imp, Map map, int customerId) {
		super(imp, map);
		this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		qte = new Playerr(Sys.spriteRoot + "Effect_QTE", true, true);
		giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		this.type = TYPE_CUSTOMER;
		// 1200 frames of patience; the waiting states switch to the angry sit pose at exactly 300
		// and leave at 0.
		patient = maxPatient = 1200;
		float rnd = Tool.getRandomIn(20, 40);
		this.customerId = customerId;
		baseProb = rnd * 3;
		StaffDef.StaffDefBean b = StaffDef.datas.get(customerId);// 根据ID取出对应的SP顾客数据
		if (b.SPAnimIndex != -1) {
			body.setCurrScheme(1, b.SPAnimIndex);
		} else {
			System.err.println("没有这个SP顾客【" + customerId + "】");
		}
		initWeatherSettings(true);
	}
	
	/**
	 * Non-special customers keep customerId -1 from the field initializer, so isSpCustomer and
	 * isMysticCustomer both return false for them. Special schemes 2, 3 and 4 map to ids 86, 87
	 * and 88; a special customer with scheme -1 gets a random scheme from Tool.getRandomIn(2, 4)
	 * but keeps id -1.
	 */
	public Customer(MGC2MapManager imp, Map map, int id, boolean special, int scheme) {
		super(imp, map);
		this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		this.type = TYPE_CUSTOMER;
		patient = maxPatient = 1200;
		if (special) {
			if (scheme == 2) {
				customerId = 86;
			} else if (scheme == 3) {
				customerId = 87;
			} else if (scheme == 4) {
				customerId = 88;
			}
		}
		baseProb = Tool.getRandomIn(20, 40);
		if (special) {
			if (scheme == -1) {
				body.setCurrScheme(7, Tool.getRandomIn(2, 4));
			} else {
				body.setCurrScheme(7, scheme);
			}
		} else {
			body.setCurrScheme(0, Tool.getRandom(8)); // 随机默认的
		}
		initWeatherSettings(true);
	}
	
	/**
	 * Builds a customer from a staff member. Patience of 9999999 means it never leaves in anger in
	 * practice, and drawDebug shows any value of 99999 or more as unlimited.
	 */
	public Customer(MGC2MapManager imp, Map map, UserStaff staff) {
		super(imp, map);
		this.staff = staff;
		this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		this.type = TYPE_CUSTOMER;
		patient = maxPatient = 9999999;
		customerId = -1;
		baseProb = Tool.getRandomIn(20, 40);
		if (staff.isSpecialAvatar()) {
			body.setCurrScheme(6, staff.getId());
		} else {
			body.setCurrScheme(2, staff.getId());
		}
		// The hat module ids (10 and 39) are read after the base scheme is applied and before the
		// dress is layered on, so setDaiMao(true) can put the original hat back.
		previousDaiId = body.currScheme[10];
		previousDaiBackId = body.currScheme[39];
		if (body.ag.modules[10].visible) {
			daimaoAvailable = true;
		}
		if (staff.isSpecialAvatar()) {
			body.setCurrScheme(6, staff.getId());
		} else {
			body.setCurrScheme(2, staff.getId());
		}
		if (staff.getClothId() != -1) {
			body.coverScheme(3, StaffBean.getDressAnimId(3, staff.getClothId()));
		} else {
			// With no chosen cloth, a regular staff member gets default dress 0 when Gender is 0
			// and dress 1 otherwise; special avatars keep their scheme's clothes.
			if (!staff.isSpecialAvatar()) {
				StaffDef.StaffDefBean b = StaffDef.datas.get(staff.getId());
				body.coverScheme(3, StaffBean.getDressAnimId(3, b.Gender == 0 ? 0 : 1));
			}
		}
		if (staff.getHeadwearId() != -1) {
			body.coverScheme(4, StaffBean.getDressAnimId(4, staff.getHeadwearId()));
		}
		if (staff.getFacewearId() != -1) {
			body.coverScheme(5, StaffBean.getDressAnimId(5, staff.getFacewearId()));
		}
		// A chosen headwear hides the built-in hat modules so the two don't overlap; with none,
		// the saved hat is restored.
		if (staff.getHeadwearId() != -1) {
			setDaiMao(false);
		} else {
			setDaiMao(true);
		}
		// The name width is measured at size 20 because the name plate is drawn at that size and
		// centred with half of this width.
		imp.font.setSize(20);
		nameWidth = imp.font.getWidth(staff.getName());
		initWeatherSettings(false);
	}

	/**
	 * Builds another player's manager as a guest. Gender 0 gives sex 1, and every default table is
	 * indexed by sex ^ 1, so gender 0 reads row 0. Saved settings are used when inited; a hair or
	 * face index past the end of its table is skipped and the base scheme's part kept.
	 */
	public Customer(MGC2MapManager imp, Map map, UserInfoBean info) {
		super(imp, map);
		this.info = info;
		this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
		dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		this.type = TYPE_CUSTOMER;
		patient = maxPatient = 1200;
		customerId = -1;
		baseProb = Tool.getRandomIn(20, 40);
		ManagerSettings preSettings = info.initManagerSettings();
		int sex = info.getUserInfo().gender == 0 ? 1 : 0;
		if (preSettings.inited) {
			body.setCurrScheme(0, sex == 1 ? 0 : 4);
			if (C_HairShapeDef.datas.size() > preSettings.hair) {
				int hair = C_HairShapeDef.datas.get(preSettings.hair).AnimID;
				body.coverScheme(8, hair);
			}
			if (C_FaceShapeDef.datas.size() > preSettings.face) {
				int face = C_FaceShapeDef.datas.get(preSettings.face).AnimID;
				body.coverScheme(9, face);
			}
			body.coverScheme(3, preSettings.getClothesAnim());
			body.coverScheme(5, preSettings.getFacewearAnim());
			body.coverScheme(4, preSettings.getHeadwearAnim());
			hairColor = C_HairColorDef.datas.get(preSettings.color).HairColor;
		} else {
			int hair = SetShopManagerDialog.defaultHair[sex ^ 1][Tool.getRandom(SetShopManagerDialog.defaultHair[sex ^ 1].length)];
			int face = SetShopManagerDialog.defaultFace[sex ^ 1][Tool.getRandom(SetShopManagerDialog.defaultFace[sex ^ 1].length)];
			int dress = SetShopManagerDialog.defaultDress[sex ^ 1][Tool.getRandom(SetShopManagerDialog.defaultDress[sex ^ 1].length)];
			int color = SetShopManagerDialog.defaultColor[sex ^ 1][Tool.getRandom(SetShopManagerDialog.defaultColor[sex ^ 1].length)];
			body.setCurrScheme(0, sex == 1 ? 0 : 4);
			body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
			body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
			body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
			hairColor = C_HairColorDef.datas.get(color).HairColor;
		}
		imp.font.setSize(20);
		nameWidth = imp.font.getWidth(info.getUserInfo().nick_name);
		initWeatherSettings(false);
	}

	private int previousDaiId;
	private int previousDaiBackId;
	public boolean daimaoAvailable;
	
	private int preDefaultWalkAnim = ANIM_WALK;
	
	/**
	 * true restores the hat ids saved by the staff constructor, false clears both modules; for
	 * other customers the saved ids stay at 0.
	 */
	public void setDaiMao(boolean a) {
		if (a) {
			body.currScheme[10] = previousDaiId;
			body.currScheme[39] = previousDaiBackId;
		} else {
			body.currScheme[10] = -1;
			body.currScheme[39] = -1;
		}
	}
	
	private float		nameWidth;
	
	private int			hairColor;
	public boolean		couldRun;
	
	/**
	 * Only acts while umbrellas are shown: it picks one of 4 umbrella frames, and a quarter of
	 * customers allowed to run sprint at twice the default speed. preDefaultWalkAnim keeps the
	 * outdoor walk so leaveMap and notifyTileChanged can restore it after time indoors.
	 */
	public void initWeatherSettings(boolean canRun) {
		this.couldRun = canRun;
		if (MGC2MapManager.showUmbrella) {
			umbrellaId = Tool.getRandom(4);
			if (Tool.getProb(1, 4) && canRun) {
				defaultWalkAnim = ANIM_RUN_FAST;
				setLineSpeed(DEFAULT_CUSTOMER_SPEED * 2);
			} else {
				defaultWalkAnim = ANIM_WALK_WITH_FOOD;
			}
			preDefaultWalkAnim = defaultWalkAnim;
		}
	}
	
	public int getCustomerID() {
		return customerId;
	}
	
	@Override
	public void clear() {
		super.clear();
		if (dishIcon != null) {
			dishIcon.clear();
			dishIcon = null;
		}
		if (giftEffect != null) {
			giftEffect.clear();
			giftEffect = null;
		}
	}
	
	/**
	 * Patience can only be raised here; a lower value is ignored.
	 */
	public void setPatient(int patient) {
		if (patient > this.patient) {
			this.patient = patient;
		}
	}
	
	public void setMyTable(Table table) {
		myTable = table;
	}
	
	public void setMyChair(Chair chair) {
		myChair = chair;
	}
	
	public boolean enteredCafe() {
		return result != 0;
	}
	
	/**
	 * Declined odds build up in the static CustomerCreator.cumProb, and once it reaches 100 the
	 * next customer enters whatever it rolls, with 100 then subtracted. Example: four customers at
	 * enterProb 30 all declining raise it to 120, so the fifth is let in and it drops to 20. A
	 * forced enter or party time returns true without touching result or cumProb.
	 */
	public boolean judgeEnterProb() {
		if (mustNotEnter) {
			return false;
		} else if (mustEnter || mm.isPartyTime()) {
			return true;
		}
		enterProb = getEnterProb();
		// Entry is also refused outright when cumProb + enterProb is negative, before the roll.
		if (!(CustomerCreator.cumProb + enterProb < 0) && (CustomerCreator.cumProb >= 100 || (enterProb > 0 && Tool.getProb(( int) enterProb, 100)))) {
			CustomerCreator.cumProb -= 100;
			result = DECIDED_EAT;
			if (follower != null) {
				follower.mustEnter = true;
			}
			return true;
		} else {
			CustomerCreator.cumProb += enterProb;
		}
		result = DECIDED_NOT_EAT;
		if (follower != null) {
			follower.mustNotEnter = true;
		}
		return false;
	}
	
	/**
	 * A follower defers to its master. Otherwise the tile to the west must be passable and
	 * haveSeat must find and lock a chair. If not, the customer shows the no-seat bubble for 150
	 * frames and walks to the final target.
	 */
	public boolean couldEnter() {
		if (master != null) {
			return master.decideToEnter;
		}
		if (map.passable(getTileX() - 1, getTileY()) && haveSeat()) {
			return true;
		}
		showBubbleNoSeat = true;
		bubbleCountdown = 150;
		// 离开
		setState(STATE_LEAVING_MAP);
		findPath(getTileX(), getTileY(), finalTargetTileX, finalTargetTileY, true, false);
		return false;
	}
	
	/**
	 * Manager guests always get 100. A promoter adds the grade's BaseIn, looked up by star - 1,
	 * plus two charm terms. Example: charm 615 with BaseIn 0 gives c1 = 0.09 and c2 = 615/1230 *
	 * 0.42 = 0.21, adding 30 points, so a baseProb of 30 becomes 60; the total is capped at 100.
	 */
	private float getEnterProb() {
		if (info != null) {
			return 100;
		}
		float baseIn = 0;
		float charm = 0;
		if (myPromoter != null) {
			baseIn = StaffGrads.datas.get(myPromoter.getStar() - 1).BaseIn;
			charm = myPromoter.staffBean.getCharm();
		}
		float c1 = charm * 0.09f / 615.0f;
		float c2 = charm / (charm + 615) * 0.21f * 2;
		float prob = baseProb + (baseIn + c1 + c2) * 100;
		if (prob > 100) {
			prob = 100;
		}
		return prob;
	}
	
	/**
	 * The order matters: lifetime removal, bubble timers, the gift timer, party rewards and the
	 * judge-tile roll all run before super.step(). When super.step() returns true, the state
	 * switch is skipped for that frame.
	 */
	@Override
	public boolean step() {
		if (--disappearCountdown < 0) {
			MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 11, x, y));
			map.spriteManager.removePerson(this);
			return false;
		}
		// Only one of these four bubbles counts down per frame because of the else-if chain; the
		// turnip bubble below counts regardless of mm.state.
		if (mm.state == 0) {
			if (showBubbleNoSeat) {
				bubbleCountdown--;
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleNoSeat = false;
				}
			} else if (showBubbleMission) {
				bubbleCountdown--;
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleMission = false;
				}
			} else if (showBubbleFollow) {
				bubbleCountdown--;
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleFollow = false;
				}
			} else if (showBubbleFirendship) {
				bubbleCountdown--;
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleFirendship = false;
				}
			}
		}
		if (showBubbleTurnip) {
			bubbleCountdown--;
			if (bubbleCountdown < 0) {
				bubbleCountdown = 0;
				showBubbleTurnip = false;
			}
		}
		if (!mm.visitOthers) {
			if (askForGiftLimit > 0) {
				askForGiftLimit--;
			}
		}
		st++;
		// During party time an eating customer alternates two HUD rewards, one at each multiple of
		// 200 frames and one 100 frames later.
		if (state == STATE_EATING && mm.isPartyTime()) {
			if (st % 200 == 0) {
				Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1, point.x, point.y, 17, true));
			} else if (st % 200 == 100) {
				Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
				MGC2MapManager.addAnimationHUD(RewardAnim.newObject(22, point.x, point.y, 33, true));
			}
		}
		if (!judged && judgeTileX == getTileX() && judgeTileY == getTileY()) {
			judged = true;
			couldBePromote = false;
			// A failed roll sends the customer straight down leavePath; on success it keeps
			// walking and the seat check happens at the door in STATE_STAND_BY.
			if (!judgeEnterProb()) {
				setState(STATE_LEAVING_MAP);
				setTilePath(leavePath);
				setActionIdModifiedByDirect(baseAction);
			} else {
				willContinueWalk = true;
			}
		}
		if (super.step()) {
			return true;
		}
		switch (state) {
		// Runs on arrival at the chair. A master with a follower only calls the waiter once the
		// follower already reports STATE_WAITING_WAITER, and until then does not change state. A
		// follower just sits and waits, so each pair sends one order.
		case Customer.STATE_FIND_SEAT:
			myChair.setPersonOn(this);
			setMyTable(myChair.myTable);
			setDirection(myChair.direct);
			if (master == null) {
				if (follower != null) {
					if (follower.state == Customer.STATE_WAITING_WAITER) {
						setActionIdModifiedByDirect(ANIM_CUSTOMER_CALL, 1);
						map.user.businessManager.sendCustomerOrder(this);
						setState(Customer.STATE_WAITING_WAITER);
					} else {
						setActionIdModifiedByDirect(ANIM_SITDOWN, 1);
					}
				} else {
					setActionIdModifiedByDirect(ANIM_CUSTOMER_CALL, 1);
					map.user.businessManager.sendCustomerOrder(this);
					setState(Customer.STATE_WAITING_WAITER);
				}
			} else {
				setActionIdModifiedByDirect(ANIM_SITDOWN, 1);
				setState(Customer.STATE_WAITING_WAITER);
			}
			break;
		case Customer.STATE_WAITING_WAITER:
			// Pre-decrement with an exact match means the angry pose is set once, on the frame
			// patience reaches 300.
			if (--patient == 300) {
				setActionIdModifiedByDirect(ANIM_SITDOWN_ANGER);
			} else if (patient <= 0) {
				leaveWithAnger();
			}
			break;
		case Customer.STATE_WAITING_FOOD:
			// Called every frame, but it only acts while myContainer is null.
			orderDish();
			if (--patient == 300) {
				setActionIdModifiedByDirect(ANIM_SITDOWN_ANGER);
				break;
			} else if (patient <= 0) {
				leaveWithAnger();
			}
			break;
		case Customer.STATE_WAIT_FOR_PROMOTER:
			// Walking resumes once the direction-adjusted action 40 has played to its end after
			// the promoter's pitch.
			if (body.currActionId == getActionByDir(40) && body.isEnd()) {
				continueWalking();
			}
			break;
		case Customer.STATE_EATING:
			// When either finishing action ends, the effect stops and a master starts leaving; a
			// follower is taken out by its master's leaveCafe.
			if (body.currActionId == getActionByDir(36) || body.currActionId == getActionByDir(86)) {
				if (body.isEnd()) {
					effect.endAction();
					if (master == null) {
						leaveCafe();
					}
				}
			} else if (body.currActionId == getActionByDir(84)) {
				if (body != null && body.isEnd()) {
					// Food type 2 and dish 53 get the drinking pose. The meal lasts 900 frames of
					// action delay, and the dish data and rating chance are captured at this
					// point.
					if (myTable.storageDishBean.dishBean.getFoodType() == 2 || myTable.storageDishBean.dishBean.getId() == 53) {
						setActionIdModifiedByDirect(ANIM_DRINKING); // 开心
					} else {
						setActionIdModifiedByDirect(ANIM_EATING);
					}
					setActionDelay(900);
					dishPrice = myTable.storageDishBean.dishBean.getPrice();
					dishId = myTable.storageDishBean.dishBean.getDishId();
					dishStar = myTable.storageDishBean.dishBean.getStar();
					if (!isCombo) {
						// A fresh meal resets the combo chance to level 0; during a combo chain
						// the rate set by checkCombo is kept.
						comboRate = baseComboRate[0] + myTable.storageDishBean.storageBean.comboRate;
					}
					getRateProb();
				}
			} else {
				// Any other action means the meal is over. The dishFinished guard makes repeat
				// calls on later frames do nothing, and the follower finishes with its master.
				if (master == null) {
					finishDish();
					if (follower != null) {
						follower.finishDish();
					}
				}
			}
			break;
		case Customer.STATE_COMBO:
			// An untapped combo window ends the chain and the customer leaves.
			if (--comboCountDown <= 0) {
				comboTime = 0;
				leaveCafe();
			}
			break;
		case Customer.STATE_TRIGGER_MISSION:
			if (--bubbleCountdown <= 0) {
				showBubbleMission = false;
				triggerMissionId = -1;
				leaveCafe();
			}
			break;
		case Customer.STATE_LEAVING_STORE:
			// After walking out of the store, the customer switches to leavePath toward the map
			// edge.
			leaveMap();
			break;
		case Customer.STATE_LEAVING_MAP:
			map.spriteManager.removePerson(this);
			break;
		// At the door the customer checks for a seat; standing anywhere else inside the store area
		// sends it away.
		case STATE_STAND_BY:
			if (map.isDoorTile(getTileX(), getTileY())) {
				inCafeDoorTileX = getTileX();
				inCafeDoorTileY = getTileY();
				decideToEnter = couldEnter();
				if (decideToEnter) {
					decideToEnter = findSeat();
				} else {
					leaveMap();
				}
			} else if (map.inStoreArea(getTileX(), getTileY(), 0, true)) {
				leaveMap();
			} else {
				tryEnterCafe();
			}
			break;
		}
		return false;
	}
	
	public void tryEnterCafe() {
		
	}
	
	@Override
	public void setDirection(int direct) {
		super.setDirection(direct);
	}
	
	private boolean	dishFinished;
	
	/**
	 * SP and mystic customers always order their favourite dish from StaffDef. Others order the
	 * dish in the assigned container, or a random available dish when there is no container or it
	 * is empty.
	 */
	public void orderDish() {
		if (myContainer == null) {
			myContainer = map.user.businessManager.getDishContainer(this);
			if (orderedDishId == -1) {
				if (isSpCustomer() || isMysticCustomer()) {
					orderedDishId = StaffDef.datas.get(customerId).favDish;
				} else {
					if (myContainer != null && myContainer.storageDishBean != null) {
						orderedDishId = myContainer.storageDishBean.dishBean.getDishId();
					} else {
						orderedDishId = map.user.getRandomAvailableDish();
					}
				}
			}
		}
	}
	
	/**
	 * Puts back the outdoor walk animation, which may be a sprint or the food walk in the rain,
	 * before taking leavePath.
	 */
	private void leaveMap() {
		defaultWalkAnim = preDefaultWalkAnim;
		setState(STATE_LEAVING_MAP);
		setTilePath(leavePath);
		setActionIdModifiedByDirect(baseAction);// default walk action
	}
	
	/**
	 * Indexed by the anger penalty from leaveWithAnger, which ranges 1 to 8, so entry 0 is never
	 * read there.
	 */
	private static int[] GP_SUB = new int[] { 42, 42, 43, 44, 45, 46, 47, 48, 49 };
	
	private boolean	goodRate;
	
	/**
	 * Name plate background, indexed by the staff member's quality in drawName1.
	 */
	private static int[] bgColor = { 0x66333333, 0x6600AA00, 0x660077BB, 0x66BB22BB, 0x66FF3300, 0x00FF52E0 };
	
	/**
	 * Settles a finished meal once: it books income and rating unless visiting, clears the table,
	 * then picks one follow-up. A mission, follow or friendship bubble wins first, in that order;
	 * otherwise a combo roll, a gift request for SP customers, or a plain satisfied or full pose.
	 */
	private void finishDish() {
		if (dishFinished) {
			return;
		}
		dishFinished = true;
		eatSum = 1;
		goodRate = false;
		if (!mm.visitOthers) {
			int income = dishPrice * eatSum;
			Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			RewardAnim anim = RewardAnim.newObject(1, point.x, point.y, 0, false);
			anim.setSum(income);
			MGC2MapManager.addAnimationHUD(anim);
			goodRate = rateCafe();
			mm.client.sellDish(dishId, eatSum, goodRate, false);
			if (myTable != null) {
				myTable.setDishEatenUp();
			}
		} else {
			if (myTable != null) {
				myTable.setDishEatenUp();
			}
		}
		if (follower != null) {
			follower.setActionIdModifiedByDirect(ANIM_SATISFY_SIT, -1);
		}
		boolean tutFavour = false;
		boolean tutFriendship = false;
		boolean tutFollow = false;
		// SP顾客吃到最爱的菜时增加好感度，并按概率触发任务
		if (!mm.visitOthers) {
			// A favourite dish always raises favour, but starts a mission only on a 20% roll and
			// only if missionTriggerd returns an id other than -1; the roll short-circuits, so the
			// lookup runs only when it passes.
			int favourProb = 20;
			if ((isSpCustomer() || isMysticCustomer()) && StaffDef.datas.get(customerId).favDish == dishId) {
				mm.client.addSPCustomerFavor(this, dishId);
				if (Tool.getProb(favourProb, 100) && (triggerMissionId = map.user.missionTriggerd(customerId)) != -1) {
					// 触发任务
					tutFavour = true;
				}
			}
			// For a manager guest, one the player already follows shows the friendship bubble;
			// otherwise the follow bubble appears when mm.showFollowBubble is set.
			if (info != null) {
				if (mm.user.isMyFollow(info.getUserId())) {
					tutFriendship = true;
				} else if (mm.showFollowBubble) {
					tutFollow = true;
				}
			}
		}
		if (tutFavour) {
			showBubbleMission = true;
			bubbleCountdown = 600;
			setActionIdModifiedByDirect(ANIM_SATISFY_SIT, -1);
			setState(STATE_TRIGGER_MISSION);
			effect.playAction(29, 1);
		} else if (tutFollow) {
			showBubbleFollow = true;
			bubbleCountdown = 600;
			setActionIdModifiedByDirect(ANIM_SATISFY_SIT, -1);
			setState(STATE_TRIGGER_MISSION);
			effect.playAction(29, 1);
		} else if (tutFriendship) {
			showBubbleFirendship = true;
			bubbleCountdown = 600;
			setActionIdModifiedByDirect(ANIM_SATISFY_SIT, -1);
			setState(STATE_TRIGGER_MISSION);
			effect.playAction(29, 1);
		} else {
			// Combos are only offered to a solo walk-in with no manager info, outside party time
			// and not while visiting. dishFinished is cleared so the next meal in the chain can be
			// settled again.
			if (!mm.isPartyTime() && !mm.visitOthers && master == null && info == null && Tool.getRandomFloat() < comboRate) {
				dishFinished = false;
				isCombo = true;
				comboCountDown = 150;
				setState(STATE_COMBO);
				setActionIdModifiedByDirect(ANIM_SATISFY_SIT, -1);
			} else if (info == null && isSpCustomer()) {
				comboTime = 0;
				StaffDef.StaffDefBean b = StaffDef.datas.get(customerId);
				// Until the gift tutorial is finished the request always fires. After that the
				// chance is 60% below restaurant level 20, 20% from level 20 on, or certain for
				// the favourite dish. Ids 86 to 88 never ask, and the early return skips the
				// rating pose.
				if (!mm.user.isTutFinished("tut_sp_gift") || Tool.getProb(mm.user.getRestaurantLevel() < 20 ? 60 : 20, 100) || b.favDish == dishId) {
					if (!mm.isPartyTime() && !mm.visitOthers && isSpCustomer()) {
						if (customerId != 86 
								&& customerId != 87
								&& customerId != 88) {
							askForGiftLimit = askForGiftMax;
							effect.setAction(8, -1);
							setActionIdModifiedByDirect(ANIM_SATISFY_SIT, 12);
							return;
						}
					}
				}
				if (goodRate) {
					effect.setAction(8, -1);
					setActionIdModifiedByDirect(ANIM_SATISFY_SIT, 4);
				} else {
					setActionIdModifiedByDirect(ANIM_CUSOMTER_FULL, 1);
				}
			} else {
				if (goodRate) {
					effect.setAction(8, -1);
					setActionIdModifiedByDirect(ANIM_SATISFY_SIT, 4);
				} else {
					setActionIdModifiedByDirect(ANIM_CUSOMTER_FULL, 1);
				}
			}
		}
	}
	
	/**
	 * Handles a tap in the combo window. Example for the first tap: comboTime 0 shows icon 12 and
	 * party animation 4 and syncs monitor 127 plus monitor 102 with level 1. The dish is then
	 * rolled back and eaten again, and comboTime becomes 1 with a chance of the storage rate plus
	 * 0.15. The fifth combo sets the chance to 0, ending the chain.
	 */
	public boolean checkCombo() {
		if (comboCountDown > 0) {
			Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1, point.x, point.y, comboIconType[comboTime], true));
			RewardAnim anim = RewardAnim.newObject(26, point.x, point.y, comboPartyType[comboTime], true);
			anim.setMode(1);
			anim.setRotate(true);
			MGC2MapManager.addAnimationHUD(anim);
			if (comboTime == 0) {
				mm.client.syncMonitor(127, -1, 1);
				mm.client.syncMonitor(102, comboTime + 1, 1);
			} else if (comboTime == 1) {
				mm.client.syncMonitor(128, -1, 1);
				mm.client.syncMonitor(102, comboTime + 1, 1);
			} else if (comboTime == 2) {
				mm.client.syncMonitor(129, -1, 1);
				mm.client.syncMonitor(102, comboTime + 1, 1);
			} else if (comboTime == 3) {
				mm.client.syncMonitor(130, -1, 1);
				mm.client.syncMonitor(102, comboTime + 1, 1);
			} else if (comboTime == 4) {
				mm.client.syncMonitor(131, -1, 1);
				mm.client.syncMonitor(102, comboTime + 1, 1);
			}
			// The window is closed even when the table has no last dish; the customer then stays
			// in STATE_COMBO with a zero countdown and step makes it leave on the next frame.
			comboCountDown = 0;
			if (myTable != null && myTable.lastDish != null) {
				myTable.setDishRollback();
				eating();
				comboTime++;
				if (comboTime >= 5) {
					comboRate = 0;
					comboTime = 0;
				} else {
					comboRate = myTable.storageDishBean.storageBean.comboRate + baseComboRate[comboTime];
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Leftovers are cleared directly after crazy eating, or else sent as a clean-up order. The
	 * chair is freed only if this customer still sits on it. If no exit path is found, the
	 * customer is removed at once instead of walking.
	 */
	public void leaveCafe() {
		if (crazyEat) {
			myTable.checkClearLeftover();		// 此时桌子上有剩余的菜
		} else {
			if (myTable.leftoverBean != null) {
				map.user.businessManager.sendLeftoverOrder(myTable);
			}
		}
		if (myChair != null && this.equals(myChair.person)) {
			myChair.setPersonOff();
			myChair.setOrdered(false);
		}
		boolean foundPath = false;
		// A customer who entered through the main door aims for the door column at the judge row
		// first; otherwise it aims for the tile just north of the door, then the door itself.
		if (inCafeDoorTileX == map.doorTileX && inCafeDoorTileY == map.doorTileY) {
			foundPath = findPath(getTileX(), getTileY(), map.doorTileX, judgeTileY, true);
			if (!foundPath) {
				foundPath = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
			}
		} else {
			foundPath = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
			if (!foundPath) {
				foundPath = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
			}
		}
		if (!foundPath) {
			setState(STATE_LEAVING_MAP);
			map.spriteManager.removePerson(this);
			return;
		}
		willContinueWalk = true;
		setState(STATE_LEAVING_STORE);
		if (follower != null) {
			// The follower plans its own exit, then the side with the shorter path is slowed.
			// Example: master path 240 plus 60 gives 300, follower path 150, so the follower walks
			// at 150/300 * 2 = 1.0 until its path ends, when the callback restores the default
			// speed.
			follower.leaveCafe();
			// 让先到门口的一方放慢速度，两人同时离开
			float total = getPathDistance(this.path) + 60;
			float others = getPathDistance(follower.path);
			if (total > others) {
				follower.setLineSpeed((others + 0) / total * DEFAULT_CUSTOMER_SPEED);
				follower.setFinishPathCallback(new Callback() {
					@Override
					public void callback(int para) {
						follower.setLineSpeed(DEFAULT_CUSTOMER_SPEED);
					}
				});
			} else {
				setLineSpeed((total + 0) / others * DEFAULT_CUSTOMER_SPEED);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int para) {
						setLineSpeed(DEFAULT_CUSTOMER_SPEED);
					}
				});
			}
		}
	}

	/**
	 * On the vending stand row the customer considers a detour once, and takes it with a 1-in-3
	 * chance. The current route is saved, the customer buys a snack with a bow from the worker,
	 * then walks back to the tile where it left and resumes the saved route. The price is booked
	 * only when not visiting others.
	 */
	@Override
	public void callInPath() {
		super.callInPath();
		if (Vending.couldBuyItem && map.haveVending() && !gotoVendingJudged && map.getVendingStandY() == getTileY()) {
			gotoVendingJudged = true;
			if (!Tool.getProb(1, 3)) {
				return;
			}
			couldBePromote = false;
			final int judgeTileX = getTileX();
			final int judgeTileY = getTileY();
			savePath();
			if (findPath(getTileX(), getTileY(), map.getVendingStandX(), map.getVendingStandY())) {
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int para) {
						final Vending vending = map.furnitureManager.vendings.get(0);
						if (vending.worker != null && !vending.worker.isInService()) {
							vending.worker.doService();
							vending.worker.setActionIdModifiedByDirect(ANIM_BOW, 1);
							vending.worker.body.setFinishCallback(new PlayerCallback() {
								@Override
								public void callback() {
									vending.worker.finishService();
									vending.worker.setActionIdModifiedByDirect(ANIM_COOK, -1);
								}
							});
						}
						setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1);
						body.setFinishCallback(new PlayerCallback() {
							@Override
							public void callback() {
								FurnitureDefBean def = F_VendingDef.datas.get(vending.storageBean.id);
								Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
								RewardAnim anim = RewardAnim.newObject(1, point.x, point.y, 18, false);
								anim.setSum(def.ItemPrice);
								MGC2MapManager.addAnimationHUD(anim);
								if (!mm.visitOthers) {
									mm.client.vendingSell(def.Id);
								}
								setActionIdModifiedByDirect(ANIM_WALK_WITH_FOOD);
								final int vendingId = map.getVendingId();
								setHoldSnackId(vendingId);
								willContinueWalk = true;
								// The return trip restores the saved route on arrival; if no path
								// back exists, the route is restored from where the customer
								// stands.
								if (findPath(getTileX(), getTileY(), judgeTileX, judgeTileY)) {
									setFinishPathCallback(new Callback() {
										@Override
										public void callback(int para) {
											loadPath();
										}
									});
									return;
								}
								loadPath();
							}
						});
					}
				});
			} else {
				// With no path to the stand, the saved route is put back directly, without the
				// snack animation that loadPath applies.
				path = _path;
				pIndex = _pIndex;
			}
		}
	}

	/**
	 * Only one route is stored, so a second savePath before loadPath overwrites the first.
	 */
	public void savePath() {
		_path = path;
		_pIndex = pIndex;
	}
	
	public void loadPath() {
		path = _path;
		pIndex = _pIndex;
		setActionIdModifiedByDirect(ANIM_WALK_WITH_FOOD);
		setHoldSnackId(map.getVendingId());
	}
	
	private int			_pIndex;
	private int[][]		_path;
	
	// 生气离开
	public void leaveWithAnger() {
		if (follower != null) {
			follower.leaveWithAnger();
		}
		map.spriteManager.cancelWaiterAction(this);
		int index = Math.min(8, Math.max(1, mm.user.getGpLimit() / 800));
		map.user.setGp(mm.user.getGp() - index);
		mm.client.updateUserData(GP_SUB[index]);
		Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
		MGC2MapManager.addAnimationHUD(RewardAnim.newObject(5, point.x, point.y, GP_SUB[index], true));
		map.user.businessManager.cancelOrder(this);
		if (myChair != null && this.equals(myChair.person)) {
			myChair.setPersonOff();
			myChair.setOrdered(false);
		}
		// 表情
		setEmo(600, 16);
		willContinueWalk = true;
		setState(STATE_LEAVING_STORE);
		if (inCafeDoorTileX == map.doorTileX && inCafeDoorTileY == map.doorTileY) {
			if (!findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true)) {
				findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
			}
		} else {
			if (!findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true)) {
				findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
			}
		}
	}
	
	/**
	 * rateProb is scaled to a roll out of 10000: 0.35 succeeds 3500 times in 10000. A good review
	 * also queues a delayed HUD reward through the user's event list.
	 */
	private boolean rateCafe() {
		if (Tool.getProb(( int) (rateProb * 10000), 10000)) {
			goodRate = true;
			DelayEvent e = new DelayEvent(15, 7) {
				@Override
				public void doAction() {
					Vector2 point = StageApplicationAdapter.instance.convertPt2HUD(x, y);
					MGC2MapManager.addAnimationHUD(RewardAnim.newObject(5, point.x, point.y, 40, true));
				}
			};
			map.user.addEvent(e, true);
		} else {
			goodRate = false;
		}
		return goodRate;
	}
	
	/**
	 * Requires myTable's stored dish and myWaiter to be set. Cook skill and waiter speed use the
	 * same curve with 615 at the midpoint: cook 615 adds 0.09 + 0.21 = 0.30, and speed 615 adds
	 * 0.045 + 0.105 = 0.15, both on top of the storage's baseRate.
	 */
	public void getRateProb() {
		float baseRate = myTable.storageDishBean.storageBean.baseRate;
		float cook = myTable.storageDishBean.storageBean.cook;
		int speed = myWaiter.staffBean.getSpeed();
		float c1 = cook * 0.09f / 615;
		float c2 = cook / (cook + 615) * 0.21f * 2;
		float c3 = speed * 0.045f / 615;
		float c4 = (float) speed / (speed + 615) * 0.105f * 2;
		rateProb = baseRate + (c1 + c2) + (c3 + c4);
	}
	
	/**
	 * The search starts at a random index and wraps with modulo, so every furniture item is
	 * checked once while spreading customers over the chairs; type 7 items are treated as chairs.
	 * A pair needs a ready chair and, opposite it, another ready chair whose direction differs by
	 * 2.
	 */
	public boolean haveSeat() {
		if (follower == null) {
			ArrayList<Furniture> arr = map.furnitureManager.getFurnitures();
			int startIndex = Tool.getRandom(arr.size());
			Furniture f;
			for (int i = 0; i < arr.size(); i++) {
				f = arr.get((i + startIndex) % arr.size());
				if (f.type == 7) {
					Chair seat = ( Chair) f;
					if (seat.isReadyToServe()) {
						lockChair(seat);
						seat.setOrdered(true);
						return true;
					}
				}
			}
		} else {
			ArrayList<Furniture> arr = map.furnitureManager.getFurnitures();
			int startIndex = Tool.getRandom(arr.size());
			Furniture f1;
			for (int i = 0; i < arr.size(); i++) {
				f1 = arr.get((i + startIndex) % arr.size());
				if (f1.type == 7) {
					Chair seat1 = ( Chair) f1;
					if (seat1.isReadyToServe()) {
						Table table = seat1.myTable;
						// The second seat is found by reflecting the chair offset through the
						// table twice: table (5,5) with a chair at (5,4) gives offset (0,-1), so
						// the tile checked is (5,7).
						int offsetX1 = seat1.tileX - table.tileX;
						int offsetY1 = seat1.tileY - table.tileY;
						Furniture f2 = map.getFurnitureInTile(table.tileX - offsetX1 * 2, table.tileY - offsetY1 * 2);
						if (f2 != null && f2.type == 7) {
							if (Math.abs(f2.direct - f1.direct) == 2) {
								Chair seat2 = ( Chair) f2;
								if (seat2.isReadyToServe()) {
									lockChair(seat1);
									follower.lockChair(seat2);
									seat1.setOrdered(true);
									seat2.setOrdered(true);
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	private Chair	lockedChair;
	
	private void lockChair(Chair seat) {
		lockedChair = seat;
	}
	
	/**
	 * Only succeeds after haveSeat has locked a chair. It paths to the chair, marks the customer
	 * as eating-bound and sets STATE_FIND_SEAT, which completes in step on arrival.
	 */
	public boolean findSeat() {
		if (lockedChair != null) {
			findPath(getTileX(), getTileY(), lockedChair.getTileX(), lockedChair.getTileY(), true);
			setState(STATE_FIND_SEAT);
			setMyChair(lockedChair);
			lockedChair.setOrdered(true);
			result = DECIDED_EAT;
			return true;
		}
		return false;
	}
	
	public void setFinalTarget(int targetTileX, int targetTileY) {
		finalTargetTileX = targetTileX;
		finalTargetTileY = targetTileY;
	}
	
	private boolean	inStore;
	
	/**
	 * In umbrella weather the normal walk is used inside the walled store area, and on stepping
	 * back out the outdoor walk is restored and applied at once.
	 */
	@Override
	public void notifyTileChanged() {
		super.notifyTileChanged();
		if (MGC2MapManager.showUmbrella) {
			if (map.inStoraAreaWithWall(tileX, tileY)) {
				inStore = true;
				defaultWalkAnim = ANIM_WALK;
				return;
			}
			defaultWalkAnim = preDefaultWalkAnim;
			if (inStore) {
				setActionIdModifiedByDirect(defaultWalkAnim);
			}
			inStore = false;
		} else {
			inStore = map.inStoraAreaWithWall(tileX, tileY) ? true : false;
		}
	}
	
	@Override
	public void draw(Graphics g) {
		// 特殊头发颜色和颜色恢复
		if (info != null) {
			body.getCurrFrame().setColor(hairModules, hairColor);
		}
		// Outside the store in the rain, modules 77 and 78, the held-snack slots from
		// setHoldSnackId, are hidden while the body is painted, unless the walk animation is 78,
		// and shown again after.
		if (MGC2MapManager.showUmbrella && !inStore) {
			if (isSpCustomer()) {
				if (defaultWalkAnim != 78) {
					body.ag.modules[77].setVisible(false);
					body.ag.modules[78].setVisible(false);
				}
			} else {
				if (defaultWalkAnim != 78) {
					body.ag.modules[77].setVisible(false);
					body.ag.modules[78].setVisible(false);
				}
			}
		}
		super.draw(g);
		if (MGC2MapManager.showUmbrella && !inStore) { // SP顾客下雨效果自定义
			if (isSpCustomer()) {
				if (defaultWalkAnim != 78) {
					body.ag.modules[77].setVisible(true);
					body.ag.modules[78].setVisible(true);
				}
			} else {
				if (defaultWalkAnim != 78) {
					body.ag.modules[77].setVisible(true);
					body.ag.modules[78].setVisible(true);
				}
			}
		}
		if (info != null) {
			body.getCurrFrame().setColor(null, 0);
		}
		if (!effect.isEnd()) {
			effect.paint(g, x, y);
			effect.playAction();
		}
		// Sprinting customers carry no umbrella but are kept at speed 4. The rest get an umbrella
		// frame by facing: directions 0 and 3 use an offset front frame, others the frame 4
		// further on.
		if (MGC2MapManager.showUmbrella && !inStore) { // SP顾客下雨效果自定义
			if (isSpCustomer()) {
				if (defaultWalkAnim == ANIM_RUN_FAST) {
					setLineSpeed(4);
				} else {
					if (direct != 0 && direct != 3) {
						effect.getAction(51).getFrame(1).paintFrame(g, x, y - 30);
					} else if (direct == 0) {
						effect.getAction(51).getFrame(0).paintFrame(g, x - 15, y - 35);
					} else {
						effect.getAction(51).getFrame(0).paintFrame(g, x + 15, y - 35);
					}
				}
			} else {
				if (defaultWalkAnim == ANIM_RUN_FAST) {
					setLineSpeed(4);
				} else {
					if (direct != 0 && direct != 3) {
						effect.getAction(50).getFrame(umbrellaId + 4).paintFrame(g, x, y - 30);
					} else if (direct == 0) {
						effect.getAction(50).getFrame(umbrellaId).paintFrame(g, x - 15, y - 35);
					} else {
						effect.getAction(50).getFrame(umbrellaId).paintFrame(g, x + 15, y - 35);
					}
				}
			}
		}
		drawDebug(g);
	}
	
	/**
	 * A manager guest gets an icon beside its name; a companion whose master is a manager guest
	 * gets its star frame above the master's name.
	 */
	@Override
	public void drawName0(Graphics g) {
		super.drawName0(g);
		if (info != null) {
			mm.staffIconRect.getAction(11).getFrame(0).paintFrame(g, x - nameWidth * 0.5f + 4, y - 160 + 4f, 0.8f);
		} else if (master != null && master.info != null) {
			mm.staffIconRect.getAction(5).getFrame(staff.getStar()).paintFrame(g, x - nameWidth * 0.5f, y - 160 - 20f, 0.8f);
		}
	}
	
	/**
	 * With shadowName off, names are drawn with a border; with it on, each name is drawn twice,
	 * the second pass shifted 1 pixel up and left in the text colour.
	 */
	@Override
	public void drawName1(Graphics g) {
		super.drawName1(g);
		if (info != null) {
			mm.font.setSize(20);
			int color = Color.argb8888(g.a, g.r, g.g, g.b);
			int bgcolor = Graphics.mixColor(0x88FF3FEF, 1, 1, 1, g.r);
			if (!Statics.shadowName) {
				mm.font.drawBorderedStringWidthRGBA(g, info.getUserInfo().nick_name, x + 20 - nameWidth * 0.5f, y - 160 + 2f, 0x06, bgcolor, color, 0x01);
			} else {
				mm.font.drawString(g, info.getUserInfo().nick_name, x + 20 - nameWidth * 0.5f, y - 160 + 2f, 0x06, bgcolor);
				mm.font.drawString(g, info.getUserInfo().nick_name, x + 19 - nameWidth * 0.5f, y - 160 + 1 + 0f, 0x06, color);
			}
		} else if (master != null && master.info != null) {
			mm.font.setSize(20);
			int color = Color.argb8888(g.a, g.r, g.g, g.b);
			int bgcolor = Graphics.mixColor(bgColor[staff.getQuality()], 1, 1, 1, g.r);
			int color1 = Graphics.mixColor(0x88FF3FEF, 1, 1, 1, g.r);
			if (!Statics.shadowName) {
				mm.font.drawBorderedStringWidthRGBA(g, staff.getName(), x + 20 - nameWidth * 0.5f, y - 160 + 2f - 20f, 0x06, bgcolor, color, 0x01);
				mm.font.drawBorderedStringWidthRGBA(g, masterName, x, y - 160 + 2f, 0x3, color1, color, 0x01);
			} else {
				mm.font.drawString(g, staff.getName(), x + 20 - nameWidth * 0.5f, y - 160 + 2f - 20f, 0x06, bgcolor);
				mm.font.drawString(g, masterName, x, y - 160 + 2f, 0x3, color1);
				mm.font.drawString(g, staff.getName(), x + 19 - nameWidth * 0.5f, y - 160 + 1 + 0f - 20f, 0x06, color);
				mm.font.drawString(g, masterName, x, y - 160 + 1 + 0f, 0x3, color);
			}
		}
	}
	
	private String	masterName;
	
	/**
	 * Each bubble fades over its last 20 frames at alpha 0.05 * countdown, so 10 frames left gives
	 * 0.5. If the handle bubble's action 28 has ended, the countdown is zeroed, which closes the
	 * bubble.
	 */
	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		float scale;
		if (mm.state == 0) {
			if (showBubbleNoSeat) {
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleNoSeat = false;
				}
				scale = getWorldScale();
				if (bubbleCountdown < 20) {
					g.setAlpha(0.05f * bubbleCountdown);
				}
				if (info != null && follower != null) {
					bubble.getAction(0).getFrame(18).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
				} else {
					bubble.getAction(0).getFrame(0).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
				}
				g.setAlpha(1f);
			} else if (showBubbleMission) {
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleMission = false;
				}
				scale = getWorldScale();
				if (bubbleCountdown < 20) {
					g.setAlpha(0.05f * bubbleCountdown);
				}
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - 100f);
					handleBubble.playAction();
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
					if (handleBubble.currActionId == 28) {	// 出错，取消动作
						bubbleCountdown = 0;
					}
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(13).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);// 接受任务
				}
				g.setAlpha(1f);
			} else if (showBubbleFollow) {
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleFollow = false;
				}
				scale = getWorldScale();
				if (bubbleCountdown < 20) {
					g.setAlpha(0.05f * bubbleCountdown);
				}
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - 100f);
					handleBubble.playAction();
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
					if (handleBubble.currActionId == 28) {	// 出错，取消动作
						bubbleCountdown = 0;
					}
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(15).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);// 关注美食家气泡
				}
				g.setAlpha(1f);
			} else if (showBubbleFirendship) {
				if (bubbleCountdown < 0) {
					bubbleCountdown = 0;
					showBubbleFirendship = false;
				}
				scale = getWorldScale();
				if (bubbleCountdown < 20) {
					g.setAlpha(0.05f * bubbleCountdown);
				}
				if (!handleBubble.isEnd()) {
					handleBubble.setScale(scale);
					handleBubble.paint(g, x, y - height - 100f);
					handleBubble.playAction();
				} else {
					handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
					if (handleBubble.currActionId == 28) {	// 出错，取消动作
						bubbleCountdown = 0;
					}
				}
				if (handleBubble.currActionId == 29) {
					bubble.getAction(0).getFrame(17).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);// 交换名片气泡
				}
				g.setAlpha(1f);
			}
		}
		if (showBubbleTurnip) {
			if (bubbleCountdown < 0) {
				bubbleCountdown = 0;
				showBubbleTurnip = false;
			}
			scale = getWorldScale();
			if (bubbleCountdown < 20) {
				g.setAlpha(0.05f * bubbleCountdown);
			}
			if (!handleBubble.isEnd()) {
				handleBubble.setScale(scale);
				handleBubble.paint(g, x, y - height - 100f);
				handleBubble.playAction();
			} else {
				handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
				if (handleBubble.currActionId == 28) {	// 出错，取消动作
					bubbleCountdown = 0;
				}
			}
			if (handleBubble.currActionId == 29) {
				bubble.getAction(0).getFrame(28).paintFrame(g, x, y - height - 100f, 0, true, scale, scale);
			}
			g.setAlpha(1f);
		}
		if (!mm.visitOthers && askForGiftLimit > 0) {
			scale = getWorldScale();
			qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 背景图片
			// 剩余时间
			g.setColor(0x404040);
			float w = 54 * scale;
			// The arc grows with elapsed time: with askForGiftLimit at 100 of 400, (400 - 100) *
			// 360 / 400 = 270 degrees are added to the 90 start.
			g.fillArc(x, y - height - bubbleHeight, w, w, 90, 90 + (askForGiftMax - askForGiftLimit) * 360 / askForGiftMax);
			g.setColor(0xffffff);
			qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 边框
			// 礼物状态
			giftEffect.paint(g, x, y - height - bubbleHeight);
			giftEffect.setScale(scale);
			giftEffect.playAction(25, -1);
		}
	}
	
	/**
	 * Taps count only while some bubble or timer is showing, and only within 50 * world scale of a
	 * point 80 above the head.
	 */
	@Override
	public boolean inBubbleArea(float x, float y) {
		if (showOrderedDish && orderDishStep > 0 || comboCountDown > 0 || askForGiftLimit > 0 || bubbleCountdown > 0 || isTriggerMission()) {
			float x1 = this.x;
			float y1 = this.y - height - 80;
			float r = 50 * getWorldScale();
			return Tool.getDistance(x, y, x1, y1) < r;
		}
		return false;
	}
	
	@Override
	public void drawOnSeat(Graphics g, float left, float top) {
		// A cleared customer has released its sprites, so nothing is painted.
		if (cleared) {
			return;
		}
		// 特殊头发颜色和颜色恢复
		if (info != null) {
			body.getCurrFrame().setColor(hairModules, hairColor);
		}
		super.drawOnSeat(g, left, top);
		if (info != null) {
			body.getCurrFrame().setColor(null, 0);
		}
		float scale;
		// orderDishStep drops once per draw call, so the bubble's lifetime counts rendered frames.
		// The dish icon copies the emote module's scale, so it pops together with the bubble.
		if (state == STATE_WAITING_FOOD && orderedDishId != -1 && orderDishStep > 0 && showOrderedDish) {
			orderDishStep--;
			scale = getWorldScale();
			if (orderDishStep < 10) {
				g.setAlpha((orderDishStep + 0.0f) / 10);
			}
			float sx = 1;
			float sy = 1;
			if (!emo.isEnd()) {
				emo.setScale(scale);
				emo.paint(g, x, y - height - 100f);
				sx = emo.getCurrFrame().moduleScaleX[0];
				sy = emo.getCurrFrame().moduleScaleY[0];
				emo.playAction();
			} else {
				emo.getAction(1).getFrame(emo.getAction(1).frames.length - 1).paintFrame(g, x, y - height - 100f, 0, false, scale, scale);// 气泡
			}
			dishIcon.getFrame(orderedDishId).paintFrame(g, x, y - height - 105f, 0, true, sx * scale, sy * scale);// 饭
			g.setAlpha(1f);
		}
		// 播放表情动画
		if (!effect.isEnd()) {
			effect.paint(g, x, y);
			effect.playAction();
		}
		if (!mm.visitOthers) {
			if (comboCountDown > 0) {
				scale = getWorldScale();
				qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 背景图片
				// 剩余时间
				g.setColor(0x404040);
				float w = 54 * scale;
				// Same arc as the gift timer with 150 as the full window: 75 frames left adds 180
				// degrees.
				g.fillArc(x, y - height - bubbleHeight, w, w, 90, 90 + (150 - comboCountDown) * 360 / 150);
				g.setColor(0xffffff);
				qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 边框
				qte.getAction(2).getFrame(comboTime).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 图标
			}
			if (askForGiftLimit > 0) {
				scale = getWorldScale();
				qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 背景图片
				// 剩余时间
				g.setColor(0x404040);
				float w = 54 * scale;
				g.fillArc(x, y - height - bubbleHeight, w, w, 90, 90 + (askForGiftMax - askForGiftLimit) * 360 / askForGiftMax);
				g.setColor(0xffffff);
				qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);// 边框
				// 礼物状态
				giftEffect.paint(g, x, y - height - bubbleHeight);
				giftEffect.playAction(25, -1);
			}
		}
		drawDebug(g);
	}
	
	/**
	 * The local x and y hold the tile's paint position for the block highlight and shadow the
	 * customer's coordinates only inside that branch.
	 */
	private void drawDebug(Graphics g) {
		if (Statics.DEBUG_CUSTOMER_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, tileX + "," + tileY, x, y, 0x03, 0x000000, 0x00ff00);
			int x = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int y = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			g.setColor(0x00ff00);
			map.floorManager.drawBlock(g, 0, 0, x, y);
			g.setColor(0xffffff);
		}
		if (Statics.DEBUG_ON) {
			if (isSpCustomer() || isMysticCustomer()) {
				mm.font.setSize(32);
				mm.font.drawBorderedString(g, "SP" + customerId, x, y, 0x03, 0xff0000, 0xffff00);
			}
			mm.font.setSize(16);
			if (map.inStoreArea(getTileX(), getTileY(), 1, true)) {
				mm.font.drawBorderedString(g, "耐心：" + (patient < 99999 ? patient : "无限"), x, y - 145, 0x03, 0xff0000, 0xffff00);
				if (state == STATE_EATING) { // 吃饭
					mm.font.drawBorderedString(g, "吃饭：" + actionDelay, x, y - 96, 0x03, 0xff0000, 0xffff00);
				}
			} else {
				if (result == DECIDED_EAT) {
					mm.font.drawBorderedString(g, "进店", x, y - 120, 0x03, 0x000000, 0x00ff00);
				} else if (result == DECIDED_NOT_EAT) {
					mm.font.drawBorderedString(g, "不吃", x, y - 120, 0x03, 0x000000, 0x00ff00);
				} else {
					// Before the decision, the readout splits the chance into baseProb and the
					// promoter bonus from getEnterProb.
					mm.font.drawBorderedString(g, "基本概率:" + baseProb + "%+额外概率" + Tool.scaleNum(2, getEnterProb() - baseProb) + "%", x, y - 120, 0x03, 0xff0000, 0xffff00);
				}
			}
			if (rateProb > 0) {
				if (goodRate) {
					mm.font.drawBorderedString(g, "好评！（概率：" + (( int) (rateProb * 100)) + "%）", x, y - 100, 0x03, 0x000000, 0x00ff00);
				} else {
					mm.font.drawBorderedString(g, "好评概率：" + (( int) (rateProb * 100)) + "%", x, y - 100, 0x03, 0x000000, 0x00ff00);
				}
			}
			if (state - STATE_CUSTOMER_BASE >= 0) {
				mm.font.drawBorderedString(g, enteredCafe() + "状态：" + STATE_STR[state - STATE_CUSTOMER_BASE] + "[" + state + "] action=" + body.currActionId + "，sit="
						+ (myChair == null ? "no chair" : myChair.person == null ? "no people" : this.equals(myChair.person)), x, y - 160, 0x03, 0xff0000, 0xffff00);
			} else {
				mm.font.drawBorderedString(g, "action=" + body.currActionId, x, y - 100, 0x03, 0xff0000, 0xffff00);
			}
			if (state == STATE_EATING) {
				mm.font.drawBorderedString(g, "吃饭倒计时=" + actionDelay, x, y - 120, 0x03, 0x000000, 0x00ff00);
			}
		}
	}
	
	/**
	 * Starts or restarts a meal: it clears the per-meal flags so finishDish can run again, hides
	 * the order bubble, and passes the meal on to the follower.
	 */
	public void eating() {
		dishFinished = false;
		showOrderedDish = false;
		orderDishStep = 0;
		startEating = true;
		setState(STATE_EATING);
		setActionIdModifiedByDirect(ANIM_CUSTOMER_HAPPY, 1);
		if (follower != null) {
			follower.eating();
		}
	}
	
	public boolean	couldBePromote	= true;
	
	/**
	 * Only closes further promotion; the charm value is not used.
	 */
	public void setPromoted(float charm) {
		couldBePromote = false;
	}
	
	/**
	 * Tries the four neighbouring outdoor tiles in the order west, east, north, south and keeps
	 * the promoter path with the fewest steps, earlier tiles winning ties. On success the current
	 * route is saved, the customer halts on its own tile and the promoter gets the path; the
	 * callback receives 0, or 1 when no neighbour is reachable.
	 */
	public void waitForPromoter(Promoter p, Callback callback) {
		int customerX = getTileX();
		int customerY = getTileY();
		int promoterX = p.getTileX();
		int promoterY = p.getTileY();
		int path[][] = null;
		int[][] shortestPath = null;
		int[][] tempPath = null;
		// 在顾客四周寻找离推销员最近的可站位置
		if (map.passableOutSide(customerX - 1, customerY)) {
			tempPath = this.getPath(promoterX, promoterY, customerX - 1, customerY);
			if (tempPath != null) {
				shortestPath = tempPath;
			}
		}
		if (map.passableOutSide(customerX + 1, customerY)) {
			tempPath = this.getPath(promoterX, promoterY, customerX + 1, customerY);
			if (tempPath != null) {
				if (shortestPath == null || shortestPath.length > tempPath.length) {
					shortestPath = tempPath;
				}
			}
		}
		if (map.passableOutSide(customerX, customerY - 1)) {
			tempPath = this.getPath(promoterX, promoterY, customerX, customerY - 1);
			if (tempPath != null) {
				if (shortestPath == null || shortestPath.length > tempPath.length) {
					shortestPath = tempPath;
				}
			}
		}
		if (map.passableOutSide(customerX, customerY + 1)) {
			tempPath = this.getPath(promoterX, promoterY, customerX, customerY + 1);
			if (tempPath != null) {
				if (shortestPath == null || shortestPath.length > tempPath.length) {
					shortestPath = tempPath;
				}
			}
		}
		path = shortestPath;
		if (path != null) {
			temp_dir = direct;
			temp_path = this.path;
			temp_pIndex = pIndex;
			int x = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
			int y = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
			this.path = new int[][] { { x, y } };
			pIndex = 0;
			walkTo(x, y);
			setState(STATE_WAIT_FOR_PROMOTER);
			p.setPath(path);
			setPromoted(p.staffBean.getCharm());
			callback.callback(0);
		} else {
			callback.callback(1);
		}
	}
	
	/**
	 * Undoes waitForPromoter: restores the saved route, index and facing and goes back to
	 * STATE_STAND_BY.
	 */
	public void continueWalking() {
		path = temp_path;
		pIndex = temp_pIndex;
		setState(STATE_STAND_BY);
		setDirection(temp_dir);
		setActionIdModifiedByDirect(ANIM_STAND_BY);
	}
	
	public int			patient;
	public int			maxPatient;
	
	public int getWaitingTimeLeft() {
		return patient;
	}
	
	public boolean couldLowerAnger() {
		return state == STATE_WAITING_FOOD && !lowerAngerExecuted;
	}
	
	public void lowerAngerExecuted() {
		lowerAngerExecuted = true;
	}
	
	/**
	 * Blocked for good once crazy eating has been set, and never offered to companions or manager
	 * guests.
	 */
	public boolean couldQuickEating() {
		if (crazyEatingHappened) {
			return false;
		}
		return info == null && master == null && state == STATE_EATING && !quickEatingExecuted;
	}
	
	public void quickEatingExecuted() {
		quickEatingExecuted = true;
	}
	
	public int getFavouriteDishId() {
		if (isSpCustomer() || isMysticCustomer()) {
			return StaffDef.datas.get(customerId).favDish;
		}
		return -1;
	}
	
	public void setJudgeTile(int targetTileX, int targetTileY, int[][] leavePath) {
		judgeTileX = targetTileX;
		judgeTileY = targetTileY;
		this.leavePath = leavePath;
	}
	
	/**
	 * True for any customer without a master whose id is not -1, 9 or 86 to 89, so the special
	 * constructor's ids 86 to 88 are not SP customers.
	 */
	public boolean isSpCustomer() {
		if (master != null || customerId == -1 || customerId == 9 
				|| customerId == 86
				|| customerId == 88 
				|| customerId == 87
				|| customerId == 89) {
			return false;
		}
		return true;
	}
	
	/**
	 * Covers exactly the ids 86 to 89 that isSpCustomer excludes, so no customer counts as both.
	 */
	public boolean isMysticCustomer() {
		if (master == null && (customerId == 86 || customerId == 88 || customerId == 87 || customerId == 89)) {
			return true;
		}
		return false;
	}
	
	public boolean isAskingForGift() {
		return askForGiftLimit > 0;
	}
	
	/**
	 * Requires a positive mission id, so a mission bubble without a triggered mission cannot be
	 * tapped as one.
	 */
	public boolean isTriggerMission() {
		return showBubbleMission && triggerMissionId > 0 && bubbleCountdown > 0;
	}
	
	public boolean isTriggerFollow() {
		return showBubbleFollow  && bubbleCountdown > 0;
	}
	
	public boolean isTriggerTurnip() {
		return showBubbleTurnip && bubbleCountdown > 0;
	}
	
	public boolean isTriggerFriendship() {
		return !bubbleClicked && showBubbleFirendship && bubbleCountdown > 0;
	}
	
	public boolean isOrderDish() {
		return showOrderedDish && orderDishStep > 0;
	}
	
	/**
	 * Passed on to the follower, so getRateProb can read a waiter on both customers.
	 */
	public void setMyWaiter(Waiter staff) {
		myWaiter = staff;
		if (follower != null) {
			follower.setMyWaiter(staff);
		}
	}
	
	public void setMyPromoter(Promoter p) {
		myPromoter = p;
	}
	
	@Override
	public int getCharacter() {
		if (isSpCustomer() || isMysticCustomer()) {
			return StaffDef.datas.get(customerId).Character;
		}
		return 0;
	}

	private boolean	crazyEat, crazyEatingHappened;
	
	/**
	 * crazyEatingHappened stays true even if false is passed later, so quick eating stays blocked.
	 */
	public void setCrazyEat(boolean crazyEat) {
		this.crazyEat = crazyEat;
		crazyEatingHappened = true;
	}
	
	public boolean	triedToGetDish;
	
	public boolean triedToGetDish() {
		return triedToGetDish;
	}
	
	/**
	 * vendingId must be 0 to 8; it maps to snack ids 1 to 9 in both hand modules, and any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	public void setHoldSnackId(int vendingId) {
		int[] id = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		body.currScheme[77] = id[vendingId];
		body.currScheme[78] = id[vendingId];
	}

	@Override
	public int getId() {
		return customerId;
	}

	public void setFollower(Customer follower) {
		this.follower = follower;
	}
	
	/**
	 * masterName is the text drawn under the companion's own name in drawName1.
	 */
	public void setMaster(Customer master, String masterName) {
		this.master = master;
		this.masterName = masterName;
	}
}
