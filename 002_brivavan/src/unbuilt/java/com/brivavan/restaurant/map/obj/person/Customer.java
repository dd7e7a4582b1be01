/*
 * Models one walking restaurant customer on the map, from the street to a seat, through ordering
 * and eating to leaving, as a per-frame state machine driven by step(). Four constructors build
 * the avatar from a config id, a mystic or random scheme, a player's staff member, or another
 * user's profile, and each ends with initWeatherSettings. On the way in, step() rolls the entry
 * chance once at the judge tile using the static CustomerCreator.cumProb shared by all customers;
 * at the door, couldEnter and haveSeat lock a chair that findSeat then walks to. A master and its
 * follower share decisions: the master sets the follower's enter flags, locks both chairs, and
 * drives eating, finishing and leaving for the pair. setJudgeTile must run before the judge tile
 * is reached, and setMyWaiter before eating starts, since getRateProb reads the waiter.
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

/**
 * State codes start at STATE_CUSTOMER_BASE so they can index STATE_STR after subtracting the base;
 * state 0 is the initial walking state before any customer-specific state is set.
 */
public class Customer extends CPerson {

    /**
     * Values of result: NOT_DECIDE until judgeEnterProb or findSeat writes it; enteredCafe treats
     * both other values as decided, including DECIDED_NOT_EAT.
     */
    public static final int NOT_DECIDE = 0;
    public static final int DECIDED_NOT_EAT = 1;
    public static final int DECIDED_EAT = 2;

    /**
     * Walking speed that leaveCafe restores through a finish-path callback after it temporarily
     * scales a pair member's speed so both arrive together.
     */
    public static final float DEFAULT_CUSTOMER_SPEED = 2;

    /**
     * Each code minus STATE_CUSTOMER_BASE is the index into STATE_STR, e.g. STATE_EATING 4004
     * gives index 4; drawDebug only indexes when state is at least the base.
     */
    public static final int STATE_CUSTOMER_BASE = 4000;
    public static final int STATE_FIND_SEAT = 4001;
    public static final int STATE_WAITING_WAITER = 4002;
    public static final int STATE_WAITING_FOOD = 4003;
    public static final int STATE_EATING = 4004;
    public static final int STATE_LEAVING_STORE = 4005;
    public static final int STATE_LEAVING_MAP = 4006;
    public static final int STATE_WAIT_FOR_PROMOTER = 4007; // 等待传单
    public static final int STATE_COMBO = 4008;
    public static final int STATE_TRIGGER_MISSION = 4009;

    public static final String STATE_STR[] = { "-", "找座位", "等服务员", "等菜", "吃饭", "离开店铺", "离开地图", "等待传单", "等待COMBO", "发布任务", "", "" };

    /**
     * Module indices recolored with hairColor during draw and drawOnSeat for customers built from
     * a UserInfoBean; the color is reset right after the body is painted.
     */
    public static final int[] hairModules = new int[] { 4, 5, 10, 33, 34, 39 };

    /**
     * One countdown shared by every bubble flag below; step() decrements it, and the bubble
     * drawing code fades the bubble during its last 20 frames and may force it to 0.
     */
    public int bubbleCountdown;

    public boolean showBubbleNoSeat;
    public boolean showBubbleMission;
    public boolean showBubbleFollow;
    public boolean showBubbleTurnip;
    public boolean showBubbleFirendship;

    public Chair myChair;
    public Table myTable;

    /**
     * Frames left before step() removes the customer with a vanish effect, counted in every state,
     * so even a seated customer is removed when it runs out.
     */
    public int disappearCountdown = 9000; // 消失前计数器

    private Promoter myPromoter;
    public DishContainer myContainer;

    /**
     * Length of the gift request window; askForGiftLimit is set to this in finishDish and counts
     * down in step() only when not visiting another player's map.
     */
    private int askForGiftMax = 400;
    public int askForGiftLimit;
    /**
     * A customer with a master is a follower: isSpCustomer and isMysticCustomer return false for
     * it, and most decisions come from the master.
     */
    public Customer follower; // 组员
    public Customer master; // 组长

    /**
     * Stays -1 for customers built from a staff member or a user profile, and in the scheme
     * constructor unless a mystic id of 2, 3 or 4 maps it to 86, 87 or 88.
     */
    public int customerId = -1; // 该角色对应配置表id
    public int morePop;

    public int umbrellaId = 0;

    /**
     * Set on the follower by the master's judgeEnterProb, so the follower's own roll returns the
     * master's decision at once without touching cumProb.
     */
    public boolean mustEnter;
    public boolean mustNotEnter;

    public int result = NOT_DECIDE;

    /**
     * baseProb is drawn by Tool.getRandomIn(20, 40) in every constructor and tripled in the
     * config-id one; enterProb caches the last getEnterProb result used for the roll.
     */
    private float enterProb = 0;
    private float baseProb = 0;

    public int orderedDishId = -1;
    public boolean showOrderedDish = true;

    /**
     * Single slot holding the walking path while the vending detour replaces it; savePath and
     * loadPath write and read it.
     */
    private int[][] _path;
    private int _pIndex;

    /**
     * Saved walking path, direction and index while the customer stands still for a promoter;
     * continueWalking puts them back.
     */
    public int[][] temp_path;
    public int temp_dir;
    public int temp_pIndex = 0;

    public Playerr dishIcon;
    public Playerr giftEffect;

    /**
     * Tile the customer heads for when couldEnter finds no seat.
     */
    public int finalTargetTileX;
    public int finalTargetTileY;

    /**
     * Walk animation chosen by initWeatherSettings; notifyTileChanged and leaveMap restore
     * defaultWalkAnim from it after the in-store walk animation 2 was used.
     */
    private int preDefaultWalkAnim = 2;

    // 点餐回合数
    public int orderDishStep;

    /**
     * Cleared once the entry roll happens at the judge tile, when a vending detour starts, and by
     * setPromoted.
     */
    public boolean couldBePromote = true;

    /**
     * Counts down one per frame while waiting for a waiter or for food; reaching exactly 300
     * switches to action 32 and reaching 0 calls leaveWithAnger. A start value of 1200 gives 900
     * frames before action 32.
     */
    public int patient;

    // 最初的耐心
    public int maxPatient;

    /**
     * dishStar, dishPrice and dishId are read from the table when the serving animation 84 ends;
     * finishDish charges dishPrice times eatSum and reports dishId.
     */
    private int dishStar; // 本次点的菜品等级

    private int dishPrice;
    private int dishId;

    /**
     * finishDish sets this back to 1 before computing the price, so the charged amount equals
     * dishPrice.
     */
    private int eatSum = 1;

    public boolean startEating;

    /**
     * Door tile where the customer stood when it decided at the door; leaveCafe and leaveWithAnger
     * compare it with the map door to pick exit targets.
     */
    private int inCafeDoorTileX;
    public boolean decideToEnter;
    private int inCafeDoorTileY;

    /**
     * Tile at which the entry roll happens once; set with the leave path by setJudgeTile.
     */
    private int judgeTileX;
    private int judgeTileY;

    private boolean judged;

    /**
     * comboTime indexes comboIconType, comboPartyType and baseComboRate, which have five entries
     * each, and checkCombo wraps it back to 0 at 5; comboRate is the chance that the next finished
     * dish opens a combo window.
     */
    private boolean isCombo;
    public int comboCountDown; // 连击倒计时
    private boolean dishFinished;
    private int comboTime; // 当前第几击
    private float comboRate; // 触发概率
    public boolean gotoVendingJudged = false;

    public int triggerMissionId;

    /**
     * Frame counter used only to space party-time reward animations while eating.
     */
    private int step;
    public int[][] leavePath; // 离开店铺的路径

    /**
     * Each flag lets its matching one-time effect run only once per customer; couldLowerAnger and
     * couldQuickEating read them.
     */
    private boolean lowerAngerExecuted = false;
    private boolean quickEatingExecuted = false;

    /**
     * Public flag returned by triedToGetDish(); it is not written inside this class.
     */
    public boolean triedToGetDish = false;

    private UserStaff staff;
    private float nameWidth;

    private int[] comboIconType = new int[] { 12, 13, 14, 15, 16 };
    private int[] comboPartyType = new int[] { 4, 5, 6, 7, 8 };
    private float[] baseComboRate = new float[] { 0.2f, 0.15f, 0.1f, 0.08f, 0.05f };

    /**
     * Indexed by the GP penalty computed in leaveWithAnger, which is clamped to 1..8, and passed
     * both to updateUserData and as the reward animation type.
     */
    private static int[] GP_SUB = { 42, 42, 43, 44, 45, 46, 47, 48, 49 };

    /**
     * Indexed by the staff quality of a follower to color the border of its name in drawName1.
     */
    private static int[] bgColor = { 0x66333333, 0x6600aa00, 0x660077bb, 0x66bb22bb, 0x66ff3300, 0xff52e0, };

    /**
     * crazyEatingHappened blocks couldQuickEating once setCrazyEat has been called; crazyEat makes
     * leaveCafe clear leftovers on the table instead of sending a leftover order.
     */
    private boolean crazyEatingHappened;

    private boolean crazyEat = false;

    /**
     * Whether the current tile is inside the walled store area, kept by notifyTileChanged and used
     * to hide umbrellas indoors.
     */
    private boolean inStore;
    /**
     * couldRun allows the rain running animation; goodRate holds the last rating roll; rateProb is
     * the good-rating chance computed by getRateProb.
     */
    public boolean couldRun;
    private boolean goodRate;
    private float rateProb;

    /**
     * Config-id customer: picks the special animation scheme from the StaffDef row and allows
     * running in rain. After tripling, baseProb lies between 60 and 120 before getEnterProb clamps
     * the result to 100.
     */
    public Customer(MGC2MapManager mm, Map map, int customerId) {
        super(mm, map);

        // The body must exist before setCurrScheme below selects its scheme.
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        qte = new Playerr(Sys.spriteRoot + "Effect_QTE", true, true);
        giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);

        type = 100;

        // maxPatient keeps the starting patience; setPatient can later raise patient without
        // changing it.
        patient = 1200;

        maxPatient = patient;

        baseProb = Tool.getRandomIn(20, 40);

        this.customerId = customerId;
        baseProb *= 3;

        StaffDef.StaffDefBean def = StaffDef.datas.get(customerId);
        // An SPAnimIndex of -1 leaves the body on its default scheme and only logs the missing id.
        if (def.SPAnimIndex != -1) {
            body.setCurrScheme(1, def.SPAnimIndex);
        } else {
            System.err.println("没有这个SP顾客【" + customerId + "】");
        }

        initWeatherSettings(true);
    }

    /**
     * Scheme customer: with isMysticCustomer it uses scheme group 7, a random index from
     * Tool.getRandomIn(2, 4) when mysticCustomerId is -1, otherwise that id; without it, a random
     * index under 8 in group 0. The customerId argument is not stored, so customerId is set only
     * through the mystic mapping.
     */
    public Customer(MGC2MapManager mm, Map map, int customerId, boolean isMysticCustomer, int mysticCustomerId) {
        super(mm, map);

        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);

        type = 100;

        patient = 1200;

        maxPatient = patient;

        // Only mystic ids 2, 3 and 4 give a config id; any other value keeps customerId at -1.
        if (isMysticCustomer) {
            if (mysticCustomerId == 2) {
                this.customerId = 86;
            } else if (mysticCustomerId == 3) {
                this.customerId = 87;
            } else if (mysticCustomerId == 4) {
                this.customerId = 88;
            }
        }

        baseProb = Tool.getRandomIn(20, 40);

        if (isMysticCustomer) {
            if (mysticCustomerId == -1) {
                body.setCurrScheme(7, Tool.getRandomIn(2, 4));
            } else {
                body.setCurrScheme(7, mysticCustomerId);
            }
        } else {
            body.setCurrScheme(0, Tool.getRandom(8));
        }

        initWeatherSettings(true);
    }

    private Waiter myWaiter;

    private int previousDaiId;
    private int previousDaiBackId;
    public boolean daimaoAvailable;
    private int hairColor;
    public UserInfoBean info;

    /**
     * Staff-member customer: patience of 9999999 keeps it from leaving in anger in practice, and
     * drawDebug shows any patience of 99999 or more as infinite. It cannot run in rain.
     */
    public Customer(MGC2MapManager mm, Map map, UserStaff staff) {
        super(mm, map);

        this.staff = staff;
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);

        type = 100;

        // 不消失
        patient = 9999999;
        maxPatient = 9999999;

        customerId = -1;

        baseProb = Tool.getRandomIn(20, 40);

        // The first scheme pass only captures scheme slots 10 and 39 and whether module 10 is
        // visible before dress covers can change them; the scheme is then applied again below.
        if (staff.isSpecialAvatar()) {
            body.setCurrScheme(6, staff.getId());
        } else {
            body.setCurrScheme(2, staff.getId());
        }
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
        // Without an explicit cloth, non-special staff get the default dress for their gender:
        // Gender 0 picks dress 0, any other value picks dress 1. Special avatars keep their own.
        if (staff.getClothId() != -1) {
            body.coverScheme(3, StaffBean.getDressAnimId(3, staff.getClothId()));
        } else if (!staff.isSpecialAvatar()) { // SP都是自带衣服的
            StaffDef.StaffDefBean def = StaffDef.datas.get(staff.getId());
            body.coverScheme(3, StaffBean.getDressAnimId(3, (def.Gender == 0 ? 0 : 1)));
        }
        if (staff.getHeadwearId() != -1) {
            body.coverScheme(4, StaffBean.getDressAnimId(4, staff.getHeadwearId()));
        }
        if (staff.getFacewearId() != -1) {
            body.coverScheme(5, StaffBean.getDressAnimId(5, staff.getFacewearId()));
        }

        // Wearing a headwear clears slots 10 and 39 through setDaiMao(false); otherwise the
        // captured values are written back.
        if (staff.getHeadwearId() != -1) {
            setDaiMao(false);
        } else {
            setDaiMao(true);
        }

        // Measured at size 20 because drawName0 and drawName1 draw the name at that size and
        // center it with this width.
        mm.font.setSize(20);
        nameWidth = mm.font.getWidth(staff.getName());

        initWeatherSettings(false);
    }

    /**
     * User-profile customer: gender 0 selects body scheme 0, anything else 4. Saved manager
     * settings give the look when present, otherwise a random default look per gender row is taken
     * from SetShopManagerDialog tables. Entry probability is always 100 for this kind.
     */
    public Customer(MGC2MapManager mm, Map map, UserInfoBean info) {
        super(mm, map);

        this.info = info;

        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        dishIcon = new Playerr(Sys.spriteRoot + "Icon_DishSmall", true, true, Global.spriteAntiAlias, Statics.useBuffer);
        giftEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);

        type = 100;

        patient = 1200;
        maxPatient = patient;

        customerId = -1;

        baseProb = Tool.getRandomIn(20, 40);

        ManagerSettings settings = info.initManagerSettings();

        boolean male = (info.getUserInfo().gender == 0 ? true : false);

        if (settings.inited) {
            body.setCurrScheme(0, (male ? 0 : 4));
            // Hair and face are covered only when the saved index is inside the config table, so
            // an out-of-range index keeps the base scheme's hair or face.
            if (C_HairShapeDef.datas.size() > settings.hair) {
                body.coverScheme(8, C_HairShapeDef.datas.get(settings.hair).AnimID);
            }
            if (C_FaceShapeDef.datas.size() > settings.face) {
                body.coverScheme(9, C_FaceShapeDef.datas.get(settings.face).AnimID);
            }
            body.coverScheme(3, settings.getClothesAnim());
            body.coverScheme(5, settings.getFacewearAnim());
            body.coverScheme(4, settings.getHeadwearAnim());
            hairColor = C_HairColorDef.datas.get(settings.color).HairColor;
        } else {
            // Each default table is indexed by gender row, 0 for male and 1 for female, and one
            // entry is chosen at random from that row.
            int hair = SetShopManagerDialog.defaultHair[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultHair[male ? 0 : 1].length)];
            int face = SetShopManagerDialog.defaultFace[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultFace[male ? 0 : 1].length)];
            int dress = SetShopManagerDialog.defaultDress[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultDress[male ? 0 : 1].length)];
            int color = SetShopManagerDialog.defaultColor[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultColor[male ? 0 : 1].length)];
            body.setCurrScheme(0, (male ? 0 : 4));
            body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
            body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
            hairColor = C_HairColorDef.datas.get(color).HairColor;
        }

        mm.font.setSize(20);
        // Width of the nick name at size 20, used by drawName1 to center it.
        nameWidth = mm.font.getWidth(info.getUserInfo().nick_name);

        initWeatherSettings(false);
    }

    /**
     * Restores or clears scheme slots 10 and 39; the restored values are the ones captured by the
     * staff constructor, so for other kinds of customer they are 0.
     */
    public void setDaiMao(boolean visible) {
        if (visible) {
            body.currScheme[10] = previousDaiId;
            body.currScheme[39] = previousDaiBackId;
        } else {
            body.currScheme[10] = -1;
            body.currScheme[39] = -1;
        }
    }

    /**
     * Only acts when MGC2MapManager.showUmbrella is set: picks an umbrella frame from
     * Tool.getRandom(4), and with couldRun a one-in-four chance gives the running animation 78 at
     * line speed 4, otherwise walk animation 56. Without rain preDefaultWalkAnim stays 2.
     */
    public void initWeatherSettings(boolean couldRun) {
        this.couldRun = couldRun;
        if (MGC2MapManager.showUmbrella) {
            umbrellaId = Tool.getRandom(4);

            if (Tool.getProb(1, 4) && couldRun) {
                defaultWalkAnim = 78;
                setLineSpeed(4);
            } else {
                defaultWalkAnim = 56;
            }

            preDefaultWalkAnim = defaultWalkAnim;
        }
    }

    public int getCustomerID() {
        return customerId;
    }

    /**
     * Releases the two extra players and nulls them after the base cleanup; drawOnSeat checks the
     * cleared flag before drawing.
     */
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
     * Only raises patience: with patient 1200, setPatient(900) changes nothing and
     * setPatient(1500) sets 1500.
     */
    public void setPatient(int patienceBase) {
        if (patienceBase > patient) {
            patient = patienceBase;
        }
    }

    public void setMyTable(Table myTable) {
        this.myTable = myTable;
    }

    public void setMyChair(Chair c) {
        this.myChair = c;
    }

    /**
     * True for either decided value, so a customer that refused to enter also counts.
     */
    public boolean enteredCafe() {
        return result != NOT_DECIDE;
    }

    /**
     * Called by step() every frame in state 0 while the customer is outside the store and off the
     * door tile; it does nothing here.
     */
    public void tryEnterCafe() {
    }

    /**
     * Rolls entry once, using the static cumProb carried between customers. A negative sum of
     * cumProb and enterProb only repays the debt; cumProb of 100 or more forces entry; otherwise a
     * percent roll decides. Entry subtracts 100, refusal adds enterProb. Example: cumProb 30,
     * enterProb 50, roll succeeds, cumProb becomes -70; the next customer with enterProb 50 gives
     * -20, which is below 0, so it refuses without rolling and cumProb is -20.
     */
    public boolean judgeEnterProb() {
        boolean couldEnter = false;
        if (mustNotEnter) {
            return false;
        }
        if (mustEnter || mm.isPartyTime()) {
            return true;
        }
        enterProb = getEnterProb();
        if (CustomerCreator.cumProb + enterProb < 0) {
            CustomerCreator.cumProb += enterProb;
        } else if (CustomerCreator.cumProb >= 100 || (enterProb > 0 && Tool.getProb((int) enterProb, 100))) {
            couldEnter = true;
            CustomerCreator.cumProb -= 100;
        } else {
            CustomerCreator.cumProb += enterProb;
        }

        // The follower inherits the master's decision through mustEnter or mustNotEnter, which the
        // early returns above honor.
        if (couldEnter) {
            result = DECIDED_EAT;
            if (follower != null) {
                follower.mustEnter = true;
            }
            return true;
        } else {
            result = DECIDED_NOT_EAT;
            if (follower != null) {
                follower.mustNotEnter = true;
            }
            return false;
        }
    }

    /**
     * A follower copies the master's door decision, so the master must have reached the door
     * first. Otherwise entry needs a passable tile one step in -x and a free chair from haveSeat,
     * which also locks the chair. On failure it shows the no-seat bubble for 150 frames and heads
     * for the final target; step() then calls leaveMap, which hands over leavePath.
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
        setState(STATE_LEAVING_MAP);
        findPath(getTileX(), getTileY(), finalTargetTileX, finalTargetTileY, true, false);
        return false;
    }

    /**
     * Returns 100 for profile customers. Otherwise baseProb plus promoter terms scaled to percent:
     * 0.09 times charm over 615, the grade's BaseIn, and 0.42 times charm over charm plus 615.
     * Example: baseProb 30, BaseIn 0.1, charm 615 gives 30 + (0.09 + 0.1 + 0.21) * 100 = 70. With
     * no promoter the result is baseProb; anything over 100 is clamped.
     */
    private float getEnterProb() {
        if (info != null) {
            return 100;
        }

        float prob;

        float max = 615;

        float promoterBaseProb = 0;
        float charm = 0;

        if (myPromoter != null) {
            // Grades are stored from index 0 for one star, hence the star minus 1.
            StaffGrads.StaffGradsBean bean = StaffGrads.datas.get(myPromoter.getStar() - 1);
            promoterBaseProb = bean.BaseIn;
            charm = myPromoter.staffBean.getCharm();
        }

        prob = baseProb + (0.09f * charm / max + promoterBaseProb + (charm / (charm + max)) * 0.21f * 2) * 100;

        if (prob > 100) {
            prob = 100;
        }

        return prob;
    }

    /**
     * Per-frame update. Timers, bubbles, party rewards and the judge-tile roll run first, then the
     * base step; when that reports blocking, the state switch is skipped for this frame. Returning
     * false keeps the usual flow, including after removal.
     */
    @Override
    public boolean step() {
        disappearCountdown--;
        if (disappearCountdown < 0) {
            // 必须在这里remove！
            MGC2MapManager.addAnimationNormal(Animation.newObject(Sys.spriteRoot + "Effects", 11, x, y));
            map.spriteManager.removePerson(this);
            return false;
        }
        // The four ordinary bubbles count down only while mm.state is 0, and only the first shown
        // one in this order does so; the turnip bubble below counts in any state.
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

        if (!mm.visitOthers && askForGiftLimit > 0) {
            askForGiftLimit--;
        }
        step++;
        // During party time an eating customer alternates two reward animations every 100 frames:
        // step values that are multiples of 200 give type 1, those with remainder 100 give type
        // 22.
        if (state == STATE_EATING && mm.isPartyTime()) {
            if (step % 200 == 0) {
                Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
                MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1, pt.x, pt.y, 17, true));
            } else if (step % 200 == 100) {
                Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
                MGC2MapManager.addAnimationHUD(RewardAnim.newObject(22, pt.x, pt.y, 33, true));
            }
        }
        // The roll happens once, when the customer stands on the judge tile; clearing
        // couldBePromote there stops promoters from targeting it afterwards. A refusal switches to
        // leavePath at once.
        if (!judged && judgeTileX == getTileX() && judgeTileY == getTileY()) {
            judged = true;
            couldBePromote = false;

            boolean enter = judgeEnterProb();
            if (!enter) {
                setState(STATE_LEAVING_MAP);
                setTilePath(leavePath);
                setActionIdModifiedByDirect(baseAction);
            } else {
                willContinueWalk = true;
            }
        }

        boolean block = super.step();
        if (block) {
            return true;
        }

        switch (state) {
        // At the door tile the entry door is recorded for the exit targets, then couldEnter and
        // findSeat run, and findSeat walks to the chair locked by haveSeat. Standing inside the
        // store on any other tile makes the customer leave.
        case 0:
            // 一进来,什么都没干的时候状态。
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
        // Runs once the base step stops blocking after findSeat set this state. A master with a
        // follower orders only after the follower is already waiting for the waiter; until then it
        // plays action 6 and stays in this state, re-running this case on later frames.
        case STATE_FIND_SEAT:
            // 到达可入座的位置，等待服务员
            myChair.setPersonOn(this);
            setMyTable(myChair.myTable);
            setDirection(myChair.direct); // 面向餐桌
            if (master == null) {
                if (follower == null) {
                    setActionIdModifiedByDirect(82, 1);
                    map.user.businessManager.sendCustomerOrder(this);
                    setState(STATE_WAITING_WAITER);
                } else {
                    // 如果组员坐下
                    if (follower.state == STATE_WAITING_WAITER) {
                        // 接下来，立即叫服务员点餐
                        setActionIdModifiedByDirect(82, 1);
                        map.user.businessManager.sendCustomerOrder(this);
                        setState(STATE_WAITING_WAITER);
                    } else {
                        // 准备就绪，等待组员
                        setActionIdModifiedByDirect(6, 1);
                    }
                }
            } else {
                // A follower moves itself to waiting for the waiter, and the master's order covers
                // both.
                setActionIdModifiedByDirect(6, 1);
                setState(STATE_WAITING_WAITER);// 组员自己设自己状态！
            }
            break;
        case STATE_WAITING_WAITER:
            // 等待服务员的状态，同时需要判断耐心
            patient--;

            // Equality test: action 32 starts only when the count passes exactly 300, so a
            // customer whose patience started below 300 never shows it.
            if (patient == 300) {
                setActionIdModifiedByDirect(32);
            } else {
                if (patient <= 0) {
                    leaveWithAnger();
                }
            }
            break;
        case STATE_WAITING_FOOD:
            // Called every frame, but orderDish only does work while myContainer is null.
            orderDish();
            // 等待菜肴的状态
            patient--;
            if (patient == 300) {
                setActionIdModifiedByDirect(32);
            } else {
                if (patient <= 0) {
                    leaveWithAnger();
                }
            }
            break;
        case STATE_EATING:
            // 吃饭，画吃饭的动画，同时计时，等吃好了，就结算
            if (body.currActionId == getActionByDir(36) || body.currActionId == getActionByDir(86)) {

                if (body.isEnd()) {
                    effect.endAction();

                    if (master == null) {
                        leaveCafe();
                    }
                }
            } else if (body.currActionId == getActionByDir(84)) {
                if (body != null && body.isEnd()) {
                    if (myTable.storageDishBean.dishBean.getFoodType() == 2 || myTable.storageDishBean.dishBean.getId() == 53) {
                        setActionIdModifiedByDirect(66);
                    } else {
                        setActionIdModifiedByDirect(8);
                    }

                    setActionDelay(15 * 60);

                    dishPrice = myTable.storageDishBean.dishBean.getPrice();
                    dishId = myTable.storageDishBean.dishBean.getDishId();
                    dishStar = myTable.storageDishBean.dishBean.getStar();

                    comboRate = baseComboRate[0] + myTable.storageDishBean.storageBean.comboRate;
                    getRateProb();
                }
            } else {
                // Any other action means the eating animation is running; the master finishes the
                // dish for itself and its follower. dishFinished makes repeated calls do nothing
                // until eating() clears it.
                if (master == null) {
                    finishDish();

                    if (follower != null) {
                        follower.finishDish();
                    }
                }
            }
            break;
        case STATE_LEAVING_STORE:
            // Reached once the base step stops blocking while leaving the store; leaveMap then
            // switches to the leave path.
            leaveMap();
            break;
        case STATE_LEAVING_MAP:
            map.spriteManager.removePerson(this);
            return false;
        case STATE_WAIT_FOR_PROMOTER:
            // Walking resumes only when action 40 has played to its end.
            if (body.currActionId == getActionByDir(40) && body.isEnd()) {
                continueWalking();
            }
            break;
        case STATE_COMBO:
            // The combo window lasts 150 frames; if checkCombo has not reopened eating by then,
            // the combo count resets and the customer leaves.
            comboCountDown--;
            if (comboCountDown <= 0) {
                comboTime = 0;
                leaveCafe();
            }
            break;
        case STATE_TRIGGER_MISSION:
            // The mission, follow and friendship bubbles all use this state; after 600 frames, or
            // earlier when the bubble drawing code zeroes bubbleCountdown, the customer leaves.
            bubbleCountdown--;
            if (bubbleCountdown <= 0) {
                showBubbleMission = false;
                triggerMissionId = -1;
                leaveCafe();
            }
            break;
        }
        return false;
    }

    public void setDirection(int direct) {
        super.setDirection(direct);
    }

    /**
     * Runs while no dish container is assigned and retries it each frame while it stays null. The
     * ordered dish id is fixed on the first call: the config favorite for special and mystic
     * customers, else the container's dish, else a random available dish.
     */
    public void orderDish() {
        if (myContainer == null) {
            myContainer = map.user.businessManager.getDishContainer(this);
            if (orderedDishId == -1) { /* >>>保证一个客人的点餐结果一样 */
                if (isSpCustomer() || isMysticCustomer()) { // sp点餐
                    StaffDef.StaffDefBean bean = StaffDef.datas.get(customerId);
                    orderedDishId = bean.favDish;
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
     * Restores the outdoor walk animation and switches to leavePath from setJudgeTile for walking
     * off the map.
     */
    private void leaveMap() {
        defaultWalkAnim = preDefaultWalkAnim;
        setState(STATE_LEAVING_MAP);
        setTilePath(leavePath);
        setActionIdModifiedByDirect(baseAction);
    }

    // 客人吃完菜了，就要处理逻辑了。
    private void finishDish() {
        if (!dishFinished) {
            dishFinished = true;
            eatSum = 1;
            goodRate = false;
            if (!mm.visitOthers) {
                int price = dishPrice * eatSum;
                Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
                RewardAnim anim = RewardAnim.newObject(1, pt.x, pt.y, 0, false);
                anim.setSum(price);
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
                follower.setActionIdModifiedByDirect(36, -1);
            }

            boolean triggerMission = false;
            boolean triggerFollow = false;
            boolean triggerFriendship = false;

            // A special or mystic customer served its favorite dish always adds favor, and with a
            // 20 percent chance asks the user data for a mission, which counts only when the
            // returned id is not -1.
            if (!mm.visitOthers && (isSpCustomer() || isMysticCustomer())) {
                StaffDef.StaffDefBean bean = StaffDef.datas.get(customerId);
                if (bean.favDish == dishId) { // 顾客喜好
                    mm.client.addSPCustomerFavor(this, dishId);
                    if (Tool.getProb(20, 100)) {
                        triggerMissionId = map.user.missionTriggerd(customerId);
                        if (triggerMissionId != -1) {
                            triggerMission = true;
                        }
                    }
                }
            }

            // A profile customer the player already follows gives the friendship bubble;
            // otherwise, when mm.showFollowBubble is set, the follow bubble.
            if (!mm.visitOthers && info != null) {
                if (mm.user.isMyFollow(info.getUserId())) {
                    triggerFriendship = true;
                } else if (mm.showFollowBubble) {
                    triggerFollow = true;
                }
            }

            if (triggerMission) {
                // 播放动画
                showBubbleMission = true;
                bubbleCountdown = 600;
                setActionIdModifiedByDirect(36, -1);
                setState(STATE_TRIGGER_MISSION);
                effect.playAction(29, 1);
            } else if (triggerFollow) {
                // 播放动画
                showBubbleFollow = true;
                bubbleCountdown = 600;
                setActionIdModifiedByDirect(36, -1);
                setState(STATE_TRIGGER_MISSION);
                effect.playAction(29, 1);
            } else if (triggerFriendship) {
                // 播放动画
                showBubbleFirendship = true;
                bubbleCountdown = 600;
                setActionIdModifiedByDirect(36, -1);
                setState(STATE_TRIGGER_MISSION);
                effect.playAction(29, 1);
            } else if (!mm.isPartyTime() && !mm.visitOthers && master == null && info == null && (Tool.getRandomFloat() < comboRate)) {
                dishFinished = false;
                isCombo = true;
                comboCountDown = 150;
                setState(STATE_COMBO);
                setActionIdModifiedByDirect(36, -1);
            } else if (info == null && isSpCustomer()) {
                // sp顾客86、87、88不索要礼物
                comboTime = 0;
                boolean couldAskForGift = false;
                StaffDef.StaffDefBean bean = StaffDef.datas.get(customerId);
                // The gift request is certain before the special-customer gift tutorial is
                // finished or for the favorite dish; otherwise the chance is 60 percent below
                // restaurant level 20 and 20 percent from level 20.
                if (!mm.user.isTutFinished("tut_sp_gift") || Tool.getProb((mm.user.getRestaurantLevel() < 20 ? 60
                        : 20), 100) || bean.favDish == dishId) {
                    couldAskForGift = true;
                }
                if (couldAskForGift && !mm.isPartyTime() && !mm.visitOthers && isSpCustomer() && customerId != 86 && customerId != 87 && customerId != 88) {
                    askForGiftLimit = askForGiftMax;
                    effect.setAction(8, -1);
                    setActionIdModifiedByDirect(36, 12);
                } else {
                    // A good rating plays effect 8 with closing action 36; a bad one plays action
                    // 86. Both end in leaveCafe through the eating case of step().
                    if (goodRate) {
                        effect.setAction(8, -1);
                        setActionIdModifiedByDirect(36, 4);
                    } else {
                        setActionIdModifiedByDirect(86, 1);
                    }
                }
            } else {
                if (goodRate) {
                    effect.setAction(8, -1);
                    setActionIdModifiedByDirect(36, 4);
                } else {
                    setActionIdModifiedByDirect(86, 1);
                }
            }
        }
    }

    /**
     * Handles a tap on the combo window and returns whether one was open. It shows the icon for
     * the current count and reports monitor 127 to 131 for counts 0 to 4 together with count+1
     * under monitor 102. When the table still has lastDish, the dish is rolled back and eaten
     * again. Example: storage comboRate 0.1 after the first combo gives count 1 and rate 0.1 +
     * 0.15 = 0.25; at the fifth the rate drops to 0 and the count resets.
     */
    public boolean checkCombo() {
        boolean pressed = false;
        if (comboCountDown > 0) {
            pressed = true;
            Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            RewardAnim ra = RewardAnim.newObject(1, pt.x, pt.y, comboIconType[comboTime], true);
            MGC2MapManager.addAnimationHUD(ra);

            RewardAnim anim = RewardAnim.newObject(26, pt.x, pt.y, comboPartyType[comboTime], true);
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
            // Closing the window here means that, when no last dish exists, the customer stays in
            // the combo state and step() makes it leave on the next frame.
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
        }
        return pressed;
    }

    // 客人吃完了，要走的逻辑了。
    public void leaveCafe() {
        if (crazyEat) {
            myTable.checkClearLeftover();
        } else {
            if (myTable.leftoverBean != null) {
                map.user.businessManager.sendLeftoverOrder(myTable);
            }
        }

        if (myChair != null && equals(myChair.person)) {
            myChair.setPersonOff();

            myChair.setOrdered(false);
        }
        boolean find;
        if (inCafeDoorTileX == map.doorTileX && inCafeDoorTileY == map.doorTileY) {
            find = findPath(getTileX(), getTileY(), map.doorTileX, judgeTileY, true);

            if (!find) {
                find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
            }
        } else {
            find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
            if (!find) {
                find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
            }
        }

        // With no path the customer is removed at once instead of walking.
        if (!find) {
            setState(STATE_LEAVING_MAP);
            map.spriteManager.removePerson(this);
        } else {
            willContinueWalk = true;
            setState(STATE_LEAVING_STORE);

            // The follower leaves too, and the member with the shorter path is slowed so both
            // arrive together. Example: master path 200 plus 60 gives 260, follower 130, so the
            // follower walks at 2 * 130 / 260 = 1 and gets speed 2 back when its path ends.
            if (follower != null) {
                follower.leaveCafe();

                float pathLen = getPathDistance(path) + 60;
                float followerPathLen = getPathDistance(follower.path);

                if (pathLen > followerPathLen) {// 组长走
                    float speedScale = (followerPathLen + 0f) / pathLen;
                    follower.setLineSpeed(DEFAULT_CUSTOMER_SPEED * speedScale);
                    follower.setFinishPathCallback(new Callback() {
                        @Override
                        public void callback(int code) {
                            follower.setLineSpeed(DEFAULT_CUSTOMER_SPEED);
                        }
                    });
                } else {// 组员走
                    float speedScale = (pathLen + 0f) / followerPathLen;
                    setLineSpeed(DEFAULT_CUSTOMER_SPEED * speedScale);
                    setFinishPathCallback(new Callback() {
                        @Override
                        public void callback(int code) {
                            setLineSpeed(DEFAULT_CUSTOMER_SPEED);
                        }
                    });
                }
            }
        }
    }

    /**
     * Vending detour, judged once per customer when its row equals the vending stand row and a
     * vending can sell, with a one-in-three chance. The path is saved, the customer walks to the
     * stand, the first vending's worker serves if idle, and after action 38 the sale is shown and
     * reported. The customer then walks back to the tile where it turned and loadPath restores the
     * saved route.
     */
    @Override
    public void callInPath() {
        super.callInPath();
        if (Vending.couldBuyItem && map.haveVending()) {
            if (!gotoVendingJudged && map.getVendingStandY() == getTileY()) {
                gotoVendingJudged = true;
                if (Tool.getProb(1, 3)) {
                    couldBePromote = false;
                    int judgeTileX2 = getTileX();
                    int judgeTileY2 = getTileY();
                    savePath();
                    boolean find = findPath(getTileX(), getTileY(), map.getVendingStandX(), map.getVendingStandY());
                    if (find) {
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                Vending vending = map.furnitureManager.vendings.get(0);
                                if (vending.worker != null && !vending.worker.isInService()) {
                                    vending.worker.doService();
                                    vending.worker.setActionIdModifiedByDirect(54, 1);
                                    vending.worker.body.setFinishCallback(new PlayerCallback() {
                                        @Override
                                        public void callback() {
                                            vending.worker.finishService();
                                            vending.worker.setActionIdModifiedByDirect(14, -1);
                                        }
                                    });
                                }

                                setActionIdModifiedByDirect(38, 1);
                                body.setFinishCallback(new PlayerCallback() {
                                    @Override
                                    public void callback() {
                                        FurnitureDefBean def = F_VendingDef.datas.get(vending.storageBean.id);

                                        Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
                                        RewardAnim anim = RewardAnim.newObject(1, pt.x, pt.y, 18, false);
                                        anim.setSum(def.ItemPrice);
                                        MGC2MapManager.addAnimationHUD(anim);
                                        if (!mm.visitOthers) {
                                            mm.client.vendingSell(def.Id);
                                        }
                                        setActionIdModifiedByDirect(56);
                                        setHoldSnackId(map.getVendingId());
                                        willContinueWalk = true;
                                        boolean find = findPath(getTileX(), getTileY(), judgeTileX2, judgeTileY2);
                                        if (find) {
                                            setFinishPathCallback(new Callback() {
                                                @Override
                                                public void callback(int code) {
                                                    loadPath();
                                                }
                                            });
                                        } else {
                                            loadPath();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // No path to the stand restores the saved route at once.
                        loadPath();
                    }
                }
            }
        }
    }

    /**
     * One slot only, so a second savePath before loadPath replaces the first saved route.
     */
    public void savePath() {
        _path = path;
        _pIndex = pIndex;
    }

    /**
     * Besides restoring the route, sets walk action 56 and the held snack from the map's vending
     * id.
     */
    public void loadPath() {
        path = _path;
        pIndex = _pIndex;
        setActionIdModifiedByDirect(56);
        setHoldSnackId(map.getVendingId());
    }

    /**
     * Leaves the store unserved and costs GP. The follower is handled first, the waiter action and
     * the order are cancelled, and the penalty is the GP limit divided by 800, clamped to 1..8: a
     * limit of 4000 gives 5 and GP_SUB[5], a limit of 500 gives 1. Exit targets are the reverse of
     * leaveCafe's: the door itself first when the entry door is the map door.
     */
    public void leaveWithAnger() {
        if (follower != null) {
            follower.leaveWithAnger();
        }
        map.spriteManager.cancelWaiterAction(this);
        int subGp = Math.min(8, Math.max(1, mm.user.getGpLimit() / 800));
        map.user.setGp(mm.user.getGp() - subGp);
        mm.client.updateUserData(GP_SUB[subGp]);
        Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
        MGC2MapManager.addAnimationHUD(RewardAnim.newObject(5, pt.x, pt.y, GP_SUB[subGp], true));

        map.user.businessManager.cancelOrder(this);

        if (myChair != null && equals(myChair.person)) {
            myChair.setPersonOff();
            myChair.setOrdered(false);
        }
        setEmo(600, 16);
        willContinueWalk = true;
        setState(STATE_LEAVING_STORE);
        if (inCafeDoorTileX == map.doorTileX && inCafeDoorTileY == map.doorTileY) {
            boolean find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
            if (!find) {
                find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
            }
        } else {
            boolean find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY - 1, true);
            if (!find) {
                find = findPath(getTileX(), getTileY(), map.doorTileX, map.doorTileY, true);
            }
        }
    }

    /**
     * Rolls a good rating with rateProb at 1/10000 steps, e.g. 0.4567 becomes 4567 out of 10000. A
     * good rating queues a DelayEvent that shows reward animation 40 above the customer.
     */
    private boolean rateCafe() {
        if (Tool.getProb((int) (rateProb * 10000), 10000)) {
            goodRate = true;
            DelayEvent e = new DelayEvent(15, 7) {
                @Override
                public void doAction() {
                    Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(Customer.this.x, Customer.this.y);
                    MGC2MapManager.addAnimationHUD(RewardAnim.newObject(5, pt.x, pt.y, 40, true));
                }
            };
            map.user.addEvent(e, true);
        } else {
            goodRate = false;
        }
        return goodRate;
    }

    /**
     * Good-rating chance: table base rate, plus cook terms 0.09 * cook / 615 + 0.42 * cook / (cook
     * + 615), plus waiter speed terms at half those weights. Example: base 0.2, cook 615, speed
     * 615 gives 0.2 + 0.30 + 0.15 = 0.65. Needs myTable and myWaiter, so setMyWaiter must come
     * before the serving animation ends.
     */
    public void getRateProb() {
        float baseRate = myTable.storageDishBean.storageBean.baseRate;

        int maxRate = 615;

        float cookValue = myTable.storageDishBean.storageBean.cook;
        int speedValue = myWaiter.staffBean.getSpeed();

        float a = baseRate;
        float b = (0.09f * cookValue / maxRate + (cookValue / (cookValue + maxRate)) * 0.21f * 2);
        // Speed is an int, so the cast keeps the ratio from becoming integer division.
        float c = (0.045f * speedValue / maxRate + ((float) speedValue / (speedValue + maxRate)) * 0.105f * 2);
        rateProb = a + b + c;
    }

    /**
     * Scans furniture from a random start and wraps around, so a different chair can be picked
     * first each time. Type 7 items are chairs. A lone customer takes the first chair ready to
     * serve. With a follower it needs a ready chair whose mirror across the table, at twice the
     * offset on the other side, is also a ready chair with a direction differing by 2; both get
     * locked and marked ordered.
     */
    public boolean haveSeat() {
        if (follower == null) {
            ArrayList<Furniture> furnitures = map.furnitureManager.getFurnitures();
            int start = Tool.getRandom(furnitures.size());
            for (int i = 0; i < furnitures.size(); i++) {
                int index = (i + start) % furnitures.size();
                Furniture f = furnitures.get(index);
                if (f.type == 7) {
                    Chair c = (Chair) f;
                    if (c.isReadyToServe()) {
                        lockChair(c);
                        c.setOrdered(true);
                        return true;
                    }
                }
            }
            return false;
        } else {
            ArrayList<Furniture> furnitures = map.furnitureManager.getFurnitures();
            int start = Tool.getRandom(furnitures.size());
            for (int i = 0; i < furnitures.size(); i++) {
                int index = (i + start) % furnitures.size();
                Furniture f = furnitures.get(index);
                if (f.type == 7) {
                    Chair c = (Chair) f;
                    if (c.isReadyToServe()) {
                        Table t = c.myTable;
                        int offxTile = c.tileX - t.tileX;
                        int offyTile = c.tileY - t.tileY;
                        // Example: a chair one tile in +x of its table checks the tile two tiles
                        // in -x of the table.
                        Furniture temp = map.getFurnitureInTile(t.tileX - offxTile * 2, t.tileY - offyTile * 2);
                        if (temp != null && temp.type == 7 && (Math.abs(temp.direct - f.direct) == 2)) {
                            Chair nearbyChair = (Chair) temp;
                            if (nearbyChair.isReadyToServe()) {
                                lockChair(c);
                                follower.lockChair(nearbyChair);
                                c.setOrdered(true);
                                nearbyChair.setOrdered(true);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set by haveSeat, read by findSeat; the follower's chair is stored here through the master's
     * call.
     */
    private Chair lockedChair;

    private void lockChair(Chair c) {
        lockedChair = c;
    }

    /**
     * Walks to the chair locked earlier by haveSeat, assigns it and marks the customer as eating;
     * returns false when nothing was locked, which leaves the customer in its current state.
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

    public void setFinalTarget(int tileX, int tileY) {
        finalTargetTileX = tileX;
        finalTargetTileY = tileY;
    }

    /**
     * Tracks whether the customer is in the walled store area. In rain, entering switches to walk
     * animation 2 and leaving restores the outdoor animation, re-applying it only on the tile
     * where the customer steps out.
     */
    public void notifyTileChanged() {
        super.notifyTileChanged();
        if (MGC2MapManager.showUmbrella) {
            if (map.inStoraAreaWithWall(tileX, tileY)) {
                inStore = true;
                defaultWalkAnim = 2;
            } else {
                defaultWalkAnim = preDefaultWalkAnim;
                if (inStore) {
                    setActionIdModifiedByDirect(defaultWalkAnim);
                }

                inStore = false;
            }
        } else {
            if (map.inStoraAreaWithWall(tileX, tileY)) {
                inStore = true;
            } else {
                inStore = false;
            }
        }
    }

    /**
     * Tints the hair of profile customers only while the body is drawn. In rain outside the store,
     * modules 77 and 78 are hidden during the body draw unless running, then shown again, and an
     * umbrella is painted for the facing: direction 0 shifted 15 in -x, direction 3 shifted 15 in
     * +x, others centered using the frame 4 higher for the scheme umbrellas.
     */
    public void draw(Graphics g) {
        if (info != null) {
            body.getCurrFrame().setColor(hairModules, hairColor);
        }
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
        if (MGC2MapManager.showUmbrella && !inStore) {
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

        // Runners get line speed 4 again on each draw in rain outside the store.
        if (MGC2MapManager.showUmbrella && !inStore) {
            if (isSpCustomer()) {
                if (defaultWalkAnim == 78) {
                    setLineSpeed(4);
                } else {
                    if (direct == 0 || direct == 3) {
                        if (direct == 0) {
                            effect.getAction(51).getFrame(0).paintFrame(g, x - 15, y - 35);
                        } else {
                            effect.getAction(51).getFrame(0).paintFrame(g, x + 15, y - 35);
                        }
                    } else {
                        effect.getAction(51).getFrame(1).paintFrame(g, x, y - 30);
                    }
                }
            } else {
                if (defaultWalkAnim == 78) {
                    setLineSpeed(4);
                } else {
                    if (direct == 0 || direct == 3) {
                        if (direct == 0) {
                            effect.getAction(50).getFrame(umbrellaId).paintFrame(g, x - 15, y - 35);
                        } else {
                            effect.getAction(50).getFrame(umbrellaId).paintFrame(g, x + 15, y - 35);
                        }
                    } else {
                        effect.getAction(50).getFrame(umbrellaId + 4).paintFrame(g, x, y - 30);
                    }
                }
            }
        }

        drawDebug(g);
    }

    /**
     * Profile customers get icon action 11 beside their name; followers of a profile customer get
     * the star frame of their staff member, 20 pixels higher so the master name fits below.
     */
    public void drawName0(Graphics g) {
        super.drawName0(g);
        int height = 160;
        if (info != null) {
            mm.staffIconRect.getAction(11).getFrame(0).paintFrame(g, x - nameWidth * 0.5f + 4, y - height + 4, 0.8f);
        } else if (master != null && master.info != null) {
            mm.staffIconRect.getAction(5).getFrame(staff.getStar()).paintFrame(g, x - nameWidth * 0.5f, y - height - 20.0f, 0.8f);
        }
    }

    /**
     * Draws the nick name of a profile customer, or the staff name with the master name underneath
     * for its follower. Statics.shadowName chooses two offset plain strings instead of a bordered
     * string; the follower's border color comes from bgColor by staff quality.
     */
    public void drawName1(Graphics g) {
        super.drawName1(g);

        if (info != null) {
            int height = 160;
            mm.font.setSize(20);
            int centerColor = Color.argb8888(g.a, g.r, g.g, g.b);
            int borderColor = Graphics.mixColor(0x88ff3fef, 1, 1, 1, g.r);

            if (!Statics.shadowName) {
                mm.font.drawBorderedStringWidthRGBA(g, info.getUserInfo().nick_name, x + 20 - nameWidth * 0.5f, 2 + (y - height), 6, borderColor, centerColor, 1);
            } else {
                mm.font.drawString(g, info.getUserInfo().nick_name, x + 20 - nameWidth * 0.5f, 2 + (y - height), 6, borderColor);
                mm.font.drawString(g, info.getUserInfo().nick_name, x + 19 - nameWidth * 0.5f, y - height + 1, 6, centerColor);
            }
        } else if (master != null && master.info != null) {
            int height = 160;
            mm.font.setSize(20);
            int centerColor = Color.argb8888(g.a, g.r, g.g, g.b);
            int borderColor = Graphics.mixColor(bgColor[staff.getQuality()], 1, 1, 1, g.r);
            int borderColor2 = Graphics.mixColor(0x88ff3fef, 1, 1, 1, g.r);

            if (!Statics.shadowName) {
                mm.font.drawBorderedStringWidthRGBA(g, staff.getName(), x + 20 - nameWidth * 0.5f, y - height + 2 - 20, 6, borderColor, centerColor, 1);
                mm.font.drawBorderedStringWidthRGBA(g, masterName, x, y - height + 2, 3, borderColor2, centerColor, 1);
            } else {
                mm.font.drawString(g, staff.getName(), x + 20 - nameWidth * 0.5f, y - height + 2 - 20, 6, borderColor);
                mm.font.drawString(g, masterName, x, y - height + 2, 3, borderColor2);
                mm.font.drawString(g, staff.getName(), x + 19 - nameWidth * 0.5f, y - height + 1 - 20, 6, centerColor);
                mm.font.drawString(g, masterName, x, y - height + 1, 3, centerColor);
            }
        }
    }

    /**
     * Draws at most one of the four ordinary bubbles while mm.state is 0, plus the turnip bubble
     * and the gift ring. Each bubble fades over its last 20 frames with alpha bubbleCountdown *
     * 0.05, e.g. 10 gives 0.5. The handleBubble animation plays, then holds its last frame; once
     * it ends on action 28 the countdown is zeroed, which ends the bubble.
     */
    public void drawBubbles(Graphics g) {
        super.drawBubbles(g);

        if (mm.state == 0) {
            if (showBubbleNoSeat) {
                if (bubbleCountdown < 0) {
                    bubbleCountdown = 0;
                    showBubbleNoSeat = false;
                }
                float scale = getWorldScale();
                if (bubbleCountdown < 20) {
                    g.setAlpha(bubbleCountdown * 0.05f);
                }
                // A profile customer with a follower uses bubble frame 18 instead of 0.
                if (info != null && follower != null) {
                    bubble.getAction(0).getFrame(18).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                } else {
                    bubble.getAction(0).getFrame(0).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                }
                g.setAlpha(1);
            } else if (showBubbleMission) {
                if (bubbleCountdown < 0) {
                    bubbleCountdown = 0;
                    showBubbleMission = false;
                }
                float scale = getWorldScale();
                if (bubbleCountdown < 20) {
                    g.setAlpha(bubbleCountdown * 0.05f);
                }
                if (!handleBubble.isEnd()) {
                    handleBubble.setScale(scale);
                    handleBubble.paint(g, x, y - height - 100);
                    handleBubble.playAction();
                } else {
                    handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                    if (handleBubble.currActionId == 28) {
                        bubbleCountdown = 0;
                    }
                }
                if (handleBubble.currActionId == 29) {
                    bubble.getAction(0).getFrame(13).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                }
                g.setAlpha(1);
            } else if (showBubbleFollow) {
                if (bubbleCountdown < 0) {
                    bubbleCountdown = 0;
                    showBubbleFollow = false;
                }
                float scale = getWorldScale();
                if (bubbleCountdown < 20) {
                    g.setAlpha(bubbleCountdown * 0.05f);
                }
                if (!handleBubble.isEnd()) {
                    handleBubble.setScale(scale);
                    handleBubble.paint(g, x, y - height - 100);
                    handleBubble.playAction();
                } else {
                    handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                    if (handleBubble.currActionId == 28) {
                        bubbleCountdown = 0;
                    }
                }
                if (handleBubble.currActionId == 29) {
                    bubble.getAction(0).getFrame(15).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                }
                g.setAlpha(1);
            } else if (showBubbleFirendship) {
                if (bubbleCountdown < 0) {
                    bubbleCountdown = 0;
                    showBubbleFirendship = false;
                }
                float scale = getWorldScale();
                if (bubbleCountdown < 20) {
                    g.setAlpha(bubbleCountdown * 0.05f);
                }
                if (!handleBubble.isEnd()) {
                    handleBubble.setScale(scale);
                    handleBubble.paint(g, x, y - height - 100);
                    handleBubble.playAction();
                } else {
                    handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                    if (handleBubble.currActionId == 28) {
                        bubbleCountdown = 0;
                    }
                }
                if (handleBubble.currActionId == 29) {
                    bubble.getAction(0).getFrame(17).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                }
                g.setAlpha(1);
            }
        }

        if (showBubbleTurnip) {
            if (bubbleCountdown < 0) {
                bubbleCountdown = 0;
                showBubbleTurnip = false;
            }
            float scale = getWorldScale();
            if (bubbleCountdown < 20) {
                g.setAlpha(bubbleCountdown * 0.05f);
            }
            if (!handleBubble.isEnd()) {
                handleBubble.setScale(scale);
                handleBubble.paint(g, x, y - height - 100);
                handleBubble.playAction();
            } else {
                handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
                if (handleBubble.currActionId == 28) {
                    bubbleCountdown = 0;
                }
            }
            if (handleBubble.currActionId == 29) {
                bubble.getAction(0).getFrame(28).paintFrame(g, x, y - height - 100, 0, true, scale, scale);
            }
            g.setAlpha(1);
        }

        // The dark arc grows as the gift window runs out: angle = (400 - limit) * 360 / 400, so a
        // limit of 100 gives 270 degrees.
        if (!mm.visitOthers && askForGiftLimit > 0) {
            float scale = getWorldScale();
            qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
            g.setColor(0x404040);
            float radius = scale * 54;
            int angle = (askForGiftMax - askForGiftLimit) * 360 / askForGiftMax;
            g.fillArc(x, y - height - bubbleHeight, radius, radius, 90, angle + 90);
            g.setColor(0xffffff);
            qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
            giftEffect.paint(g, x, y - height - bubbleHeight);
            giftEffect.setScale(scale);
            giftEffect.playAction(25, -1);
        }

    }

    /**
     * Hit test for tapping the customer's bubble: only while a dish, combo, gift, countdown or
     * mission bubble is active, within 50 pixels times the world scale of a point 80 above the
     * head.
     */
    public boolean inBubbleArea(float x, float y) {
        if ((((showOrderedDish && orderDishStep > 0) || comboCountDown > 0) || (askForGiftLimit > 0)) || bubbleCountdown > 0 || isTriggerMission()) {
            float x0 = this.x;
            float y0 = this.y - height - 80;
            float s = getWorldScale();
            float r = 50 * s;
            if (Tool.getDistance(x, y, x0, y0) < r) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seat drawing: the body with hair tint, then, while waiting for food, the ordered dish icon
     * inside the emo bubble and the combo and gift rings when not visiting. orderDishStep counts
     * down per draw call and fades the icon over its last 10 steps, e.g. step 5 gives alpha 0.5.
     * The icon is scaled by module 0 of the emo frame, so it follows the emo animation.
     */
    public void drawOnSeat(Graphics g, float offx, float offy) {
        if (cleared) {
            return;
        }
        if (info != null) {
            body.getCurrFrame().setColor(hairModules, hairColor);
        }
        super.drawOnSeat(g, offx, offy);
        if (info != null) {
            body.getCurrFrame().setColor(null, 0);
        }
        if (state == STATE_WAITING_FOOD) {
            if (orderedDishId != -1 && orderDishStep > 0 && showOrderedDish) {
                orderDishStep--;
                float scale = getWorldScale();
                int appearTime = 10;
                if (orderDishStep < appearTime) {
                    g.setAlpha((orderDishStep + 0f) / appearTime);
                }
                float scaleX = 1;
                float scaleY = 1;
                if (!emo.isEnd()) {
                    emo.setScale(scale);
                    emo.paint(g, x, y - height - 100);
                    scaleX = emo.getCurrFrame().moduleScaleX[0];
                    scaleY = emo.getCurrFrame().moduleScaleY[0];
                    emo.playAction();
                } else {
                    emo.getAction(1).getFrame(emo.getAction(1).frames.length - 1).paintFrame(g, x, y - height - 100, 0, false, scale, scale);
                }
                dishIcon.getFrame(orderedDishId).paintFrame(g, x, y - height - 105, 0, true, scaleX * scale, scaleY * scale);
                g.setAlpha(1);
            }
        }

        if (!effect.isEnd()) {
            effect.paint(g, x, y);
            effect.playAction();
        }

        if (!mm.visitOthers) {
            if (comboCountDown > 0) {
                float scale = getWorldScale();
                qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
                g.setColor(0x404040);
                float radius = scale * 54;
                // Combo ring angle over the 150-frame window: 75 frames left gives (150 - 75) *
                // 360 / 150 = 180 degrees.
                int angle = (150 - comboCountDown) * 360 / 150;
                g.fillArc(x, y - height - bubbleHeight, radius, radius, 90, angle + 90);
                g.setColor(0xffffff);
                qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
                qte.getAction(2).getFrame(comboTime).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
            }
            if (askForGiftLimit > 0) {
                float scale = getWorldScale();
                qte.getAction(0).getFrame(0).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
                g.setColor(0x404040);
                float radius = scale * 54;
                int angle = (askForGiftMax - askForGiftLimit) * 360 / askForGiftMax;
                g.fillArc(x, y - height - bubbleHeight, radius, radius, 90, angle + 90);
                g.setColor(0xffffff);
                qte.getAction(0).getFrame(2).paintFrame(g, x, y - height - bubbleHeight, 0, true, scale, scale);
                giftEffect.paint(g, x, y - height - bubbleHeight);
                giftEffect.playAction(25, -1);
            }
        }

        drawDebug(g);
    }

    /**
     * Debug overlay, each part behind its own Statics flag: tile coordinates with a highlighted
     * floor block, then the entry decision or the probability split before entering, and the
     * patience, rating chance and state label inside.
     */
    private void drawDebug(Graphics g) {
        if (Statics.DEBUG_CUSTOMER_ON) {
            mm.font.setSize(18);
            mm.font.drawBorderedString(g, "" + tileX + "," + tileY, x, y, 3, 0x0, 0x00ff00);
            int tilePosX = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
            int tilePosY = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
            g.setColor(0x00ff00);
            map.floorManager.drawBlock(g, 0, 0, tilePosX, tilePosY);
            g.setColor(0xffffff);
        }

        if (Statics.DEBUG_ON) {
            if (isSpCustomer() || isMysticCustomer()) {
                mm.font.setSize(32);
                mm.font.drawBorderedString(g, "SP" + customerId, x, y, 3, 0xff0000, 0xffff00);
            }
            mm.font.setSize(16);
            if (!map.inStoreArea(getTileX(), getTileY(), 1, true)) { // 进门前
                if (result == DECIDED_EAT) { // 决定进店
                    mm.font.drawBorderedString(g, "进店", x, y - 120, 3, 0x0, 0x00ff00);
                } else if (result == DECIDED_NOT_EAT) { // 决定不进
                    mm.font.drawBorderedString(g, "不吃", x, y - 120, 3, 0x0, 0x00ff00);
                } else { // 没有结果，显示概率。
                    mm.font.drawBorderedString(g, "基本概率:" + baseProb + "%+额外概率" + Tool.scaleNum(2, getEnterProb() - baseProb) + "%", x, y - 120, 3, 0xff0000, 0xffff00);
                }
            } else { // 进门后。
                mm.font.drawBorderedString(g, "耐心：" + (patient < 99999 ? patient : "无限"), x, y - 145, 3, 0xff0000, 0xffff00);
                if (state == STATE_EATING) {
                    mm.font.drawBorderedString(g, "吃饭：" + actionDelay, x, y - 96, 3, 0xff0000, 0xffff00);
                }
            }
            if (rateProb > 0) {
                if (goodRate) {
                    mm.font.drawBorderedString(g, "好评！（概率：" + (int) (rateProb * 100) + "%）", x, y - 100, 3, 0x0, 0x00ff00);
                } else {
                    mm.font.drawBorderedString(g, "好评概率：" + (int) (rateProb * 100) + "%", x, y - 100, 3, 0x0, 0x00ff00);
                }
            }

            if (state - STATE_CUSTOMER_BASE >= 0) {
                mm.font.drawBorderedString(g, enteredCafe() + "状态：" + STATE_STR[state - STATE_CUSTOMER_BASE] + "[" + state + "] action=" + body.currActionId + "，" + "sit=" + (myChair == null ? "no chair"
                        : (myChair.person == null ? "no people" : equals(myChair.person))), x, y - 160, 3, 0xff0000, 0xffff00);
            } else {
                mm.font.drawBorderedString(g, "action=" + body.currActionId, x, y - 100, 3, 0xff0000, 0xffff00);
            }

            if (state == STATE_EATING) {
                mm.font.drawBorderedString(g, "吃饭倒计时=" + actionDelay, x, y - 120, 3, 0x0, 0x00ff00);
            }
        }
    }

    /**
     * Starts a meal: hides the ordered dish, clears dishFinished and plays serving action 84,
     * whose end step() uses to start eating; the follower eats at the same time.
     */
    public void eating() {
        dishFinished = false;
        showOrderedDish = false;
        orderDishStep = 0;
        startEating = true;
        setState(STATE_EATING);
        setActionIdModifiedByDirect(84, 1);
        if (follower != null) {
            follower.eating();
        }
    }

    public void setPromoted(float promoterCharm) {
        couldBePromote = false;
    }

    /**
     * Makes the customer stand still while a promoter walks over. Tries the four neighbor tiles in
     * -x, +x, -y, +y order and keeps the shortest promoter path, the earlier tile winning ties. On
     * success the route, index and direction are saved, the path becomes the current tile alone,
     * the promoter gets its path and the callback receives 0; with no path it receives 1.
     */
    public void waitForPromoter(Promoter promoter, Callback callback) {
        int customerTileX = getTileX();
        int customerTileY = getTileY();

        int promoterX = promoter.getTileX();
        int promoterY = promoter.getTileY();

        int[][] tempPath = null;
        int[][] minPath = null;
        boolean find = false;
        if (map.passableOutSide(customerTileX - 1, customerTileY)) {
            tempPath = getPath(promoterX, promoterY, customerTileX - 1, customerTileY);
            if (tempPath == null) {

            } else {
                if (!find) {
                    find = true;
                    minPath = tempPath;
                } else {
                    if (minPath.length > tempPath.length) {
                        minPath = tempPath;
                    }
                }
            }
        }

        if (map.passableOutSide(customerTileX + 1, customerTileY)) {
            tempPath = getPath(promoterX, promoterY, customerTileX + 1, customerTileY);
            if (tempPath == null) {

            } else {
                if (!find) {
                    find = true;
                    minPath = tempPath;
                } else {
                    if (minPath.length > tempPath.length) {
                        minPath = tempPath;
                    }
                }
            }
        }

        if (map.passableOutSide(customerTileX, customerTileY - 1)) {
            tempPath = getPath(promoterX, promoterY, customerTileX, customerTileY - 1);
            if (tempPath == null) {

            } else {
                if (!find) {
                    find = true;
                    minPath = tempPath;
                } else {
                    if (minPath.length > tempPath.length) {
                        minPath = tempPath;
                    }
                }
            }
        }

        if (map.passableOutSide(customerTileX, customerTileY + 1)) {
            tempPath = getPath(promoterX, promoterY, customerTileX, customerTileY + 1);
            if (tempPath == null) {

            } else {
                if (!find) {
                    find = true;
                    minPath = tempPath;
                } else {
                    if (minPath.length > tempPath.length) {
                        minPath = tempPath;
                    }
                }
            }
        }

        if (minPath != null) { // 有路可走
            temp_dir = direct;
            temp_path = path;
            temp_pIndex = pIndex;
            float startX = map.getPaintX(getTileX(), getTileY()) + map.getMapOffX();
            float startY = map.getPaintY(getTileX(), getTileY()) + map.getMapOffY();
            path = new int[][] { { (int) startX, (int) startY } };
            pIndex = 0;
            walkTo(startX, startY);
            setState(STATE_WAIT_FOR_PROMOTER);
            promoter.setPath(minPath);
            setPromoted(promoter.staffBean.getCharm());
            callback.callback(0);
        } else {
            callback.callback(1);
        }
    }

    /**
     * Restores the route saved by waitForPromoter and returns to state 0, so the door logic in
     * step() runs again.
     */
    public void continueWalking() {
        path = temp_path;
        pIndex = temp_pIndex;
        setState(0);
        setDirection(temp_dir);
        setActionIdModifiedByDirect(0);
    }

    public int getWaitingTimeLeft() {
        return patient;
    }

    /**
     * Anger can be lowered once, and only while waiting for food.
     */
    public boolean couldLowerAnger() {
        return state == STATE_WAITING_FOOD && !lowerAngerExecuted;
    }

    public void lowerAngerExecuted() {
        lowerAngerExecuted = true;
    }

    /**
     * Quick eating is offered once, only to a master without a profile that is eating and never
     * had crazy eating.
     */
    public boolean couldQuickEating() {
        return !crazyEatingHappened && info == null && master == null && state == STATE_EATING && !quickEatingExecuted;
    }

    public void quickEatingExecuted() {
        quickEatingExecuted = true;
    }

    /**
     * Returns -1 for customers without a config favorite.
     */
    public int getFavouriteDishId() {
        if (isSpCustomer() || isMysticCustomer()) { // sp点餐
            StaffDef.StaffDefBean bean = StaffDef.datas.get(customerId);
            return bean.favDish;
        }
        return -1;
    }

    /**
     * Must be called before the customer reaches the judge tile; the leave path given here is used
     * both after a refusal and by leaveMap.
     */
    public void setJudgeTile(int tileX, int tileY, int[][] leavePath) {
        judgeTileX = tileX;
        judgeTileY = tileY;
        this.leavePath = leavePath;
    }

    /**
     * Special means a config id other than -1, 9 and 86 to 89, and no master; ids 86 to 89 count
     * as mystic instead.
     */
    public boolean isSpCustomer() {
        return master == null && customerId != -1 && customerId != 9 && customerId != 86 && customerId != 88 && customerId != 87 && customerId != 89;
    }

    public boolean isMysticCustomer() {
        return master == null && (customerId == 86 || customerId == 88 || customerId == 87 || customerId == 89);
    }

    public boolean isAskingForGift() {
        return askForGiftLimit > 0;
    }

    /**
     * A mission id of 0 does not count, as well as -1.
     */
    public boolean isTriggerMission() {
        return showBubbleMission && triggerMissionId > 0 && bubbleCountdown > 0;
    }

    public boolean isTriggerFollow() {
        return showBubbleFollow && bubbleCountdown > 0;
    }

    public boolean isTriggerTurnip() {
        return showBubbleTurnip && bubbleCountdown > 0;
    }

    /**
     * Also requires that the base class has not recorded a click on the bubble.
     */
    public boolean isTriggerFriendship() {
        return !bubbleClicked && showBubbleFirendship && bubbleCountdown > 0;
    }

    /**
     * The follower gets the same waiter, so getRateProb works for both members.
     */
    public void setMyWaiter(Waiter myWaiter) {
        this.myWaiter = myWaiter;
        if (follower != null) {
            follower.setMyWaiter(myWaiter);
        }
    }

    public void setMyPromoter(Promoter myPromoter) {
        this.myPromoter = myPromoter;
    }

    @Override
    public int getCharacter() {
        if (isSpCustomer() || isMysticCustomer()) {
            StaffDef.StaffDefBean def = StaffDef.datas.get(customerId);
            return def.Character;
        }
        return 0;
    }

    /**
     * Marks that crazy eating has happened even when false is passed.
     */
    public void setCrazyEat(boolean crazyEat) {
        this.crazyEat = crazyEat;
        this.crazyEatingHappened = true;
    }

    public boolean triedToGetDish() {
        return triedToGetDish;
    }

    /**
     * Maps vending ids 0 to 8 to snack ids 1 to 9 in scheme slots 77 and 78; any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setHoldSnackId(int vendingId) {
        int[] id = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        body.currScheme[77] = id[vendingId];
        body.currScheme[78] = id[vendingId];
    }

    public int getId() {
        return customerId;
    }

    public void setFollower(Customer follower) {
        this.follower = follower;
    }

    /**
     * masterName is drawn under the follower's staff name in drawName1.
     */
    public void setMaster(Customer customer, String masterName) {
        this.master = customer;
        this.masterName = masterName;
    }

    /**
     * True while the ordered dish icon is still counting down above the seat.
     */
    public boolean isOrderDish() {
        return showOrderedDish && orderDishStep > 0;
    }

    private String masterName;

}
