/*
 * Drives a staff member resting in the staff room and its outdoor yard. On each step where it is
 * idle (state 0), not caught, and the base step does not block, it first tries a gift or dress
 * request; otherwise it plays a standing animation or picks a random destination. The finder
 * methods scan the indoor or outdoor furniture list from a random index and reserve the first
 * usable piece with setOrdered before the walk starts. If no path is found, the caller releases
 * that reservation and waits 90. On arrival, a finish-path callback starts an action method that
 * chains body finish callbacks and DelayEvents, kept in e; most end by reporting use via addEnergy
 * or addFavPoint, freeing the furniture, returning to state 0 and trying to walk away. bodyStatus,
 * onSeat and mySnack are shared state: preventMistake checks them every step, and the animation
 * overrides consult them on each call.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.FurnitureDefBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.EnergyNumAnim;
import com.brivavan.restaurant.effect.PopRewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.staffroom.RIndoor;
import com.brivavan.restaurant.map.obj.staffroom.ROutdoor;
import com.brivavan.restaurant.map.obj.staffroom.objs.ArcadeConsole;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatClimb;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChair;
import com.brivavan.restaurant.map.obj.staffroom.objs.DeckChairSmall;
import com.brivavan.restaurant.map.obj.staffroom.objs.DrinkMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.Easel;
import com.brivavan.restaurant.map.obj.staffroom.objs.MatchTable;
import com.brivavan.restaurant.map.obj.staffroom.objs.NormalSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.Slide;
import com.brivavan.restaurant.map.obj.staffroom.objs.SnackMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.TeaTable;
import com.brivavan.restaurant.map.obj.staffroom.unused.TaikoMaster;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.userdata.StaffBean;

public class Rester extends Staff {

    /**
     * States above STATE_RESTER_BASE mark a running activity. step() only acts in state 0, so
     * while any of them is set the person is moved solely by the callbacks and events its activity
     * queued. drawDebug subtracts the base to index STATE_STR, so a new state must stay within
     * that table's 20 entries.
     */
    public static final int STATE_RESTER_BASE = 4000, STATE_RANDOM_ACTION = STATE_RESTER_BASE, STATE_WALK_IN = STATE_RESTER_BASE + 1,
            STATE_GET_SNACK = STATE_RESTER_BASE + 2, STATE_GET_DRINK = STATE_RESTER_BASE + 3,
            STATE_FIND_NORMAL_SOFA = STATE_RESTER_BASE + 4, STATE_FIND_CAT_SOFA = STATE_RESTER_BASE + 5,
            STATE_FIND_TEA_TABLE = STATE_RESTER_BASE + 6, STATE_FIND_ARCADE_CONSOLE = STATE_RESTER_BASE + 7,
            STATE_FIND_DECK_CHAIR = STATE_RESTER_BASE + 8, STATE_FIND_TAIKO_MASTER = STATE_RESTER_BASE + 9,
            STATE_VIEW_SCENERY = STATE_RESTER_BASE + 10, STATE_EAT_LUNCH = STATE_RESTER_BASE + 11,
            STATE_QTE_DAI = STATE_RESTER_BASE + 12, STATE_QTE_GIFT = STATE_RESTER_BASE + 13,
            STATE_QTE_DRESS = STATE_RESTER_BASE + 14, STATE_FIND_MATCH_TABLE = STATE_RESTER_BASE + 15,
            STATE_FIND_EASEL = STATE_RESTER_BASE + 16, STATE_FIND_SLIDE = STATE_RESTER_BASE + 17;
    /**
     * Debug labels that drawDebug reads at index state minus 4000. Entries from offset 12 on are
     * empty strings, so the QTE and later states print an empty label.
     */
    public static final String[] STATE_STR = { "待机", "走进屋子", "获取薯片", "获取饮料", "寻找沙发", "寻找猫沙发", "寻找茶座", "寻找游戏机", "寻找躺椅",
            "寻找太鼓达人", "看风景", "吃便当", "", "", "", "", "", "", "", "" };
    public static final int[] hairModules = { 4, 5, 10, 33, 34, 39 };

    /**
     * Posture codes held in bodyStatus. preventMistake compares BS_SIT and BS_STAND with onSeat.
     * BS_OTHER, used for table, arcade, taiko, slide and cat-sofa poses, matches neither check, so
     * no correction happens while it is set.
     */
    private static final int BS_STAND = 0, BS_SIT = 1, BS_OTHER = 2;
    /**
     * Starts as BS_STAND (0) by Java default. setOnSeat and the action methods overwrite it, and
     * walkAway resets it to BS_STAND before it searches for a path.
     */
    private int bodyStatus;
    /**
     * Labels printed by drawDebug at index bodyStatus, so their order must follow the BS_ constant
     * values 0, 1 and 2.
     */
    private static final String[] BodyStatusStr = { "站姿", "坐姿", "其他" };

    /**
     * Builds the person from a saved staff record; type is set to 101 before init() runs.
     */
    public Rester(MGC2MapManager mm, Map map, StaffBean bean) {
        super(mm, map, bean);
        this.type = 101;
        init();
    }

    /**
     * Builds the person from a user profile. The avatar comes from the parsed manager settings
     * when they report inited, and otherwise from random picks in the SetShopManagerDialog default
     * tables. managerStr must be non-null because equals is called on it; an empty string skips
     * parse entirely.
     */
    public Rester(MGC2MapManager mm, Map map, UserInfo info) {
        super(mm, map);
        this.type = 101;
        this.info = info;
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        ManagerSettings s = new ManagerSettings();
        if (!info.managerStr.equals("")) {
            s.parse(info.managerStr);
        }
        // gender 0 counts as male and selects row 0 of each default table and base scheme 0. Any
        // other gender selects row 1 and scheme 4.
        boolean male = info.gender == 0;
        if (s.inited) {
            body.setCurrScheme(0, male ? 0 : 4);
            // Slot numbers match the default branch: 8 takes the hair shape, 9 the face shape and
            // 3 the clothes. Slots 5 and 4 are covered only from saved settings.
            body.coverScheme(8, C_HairShapeDef.datas.get(s.hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(s.face).AnimID);
            body.coverScheme(3, s.getClothesAnim());
            body.coverScheme(5, s.getFacewearAnim());
            body.coverScheme(4, s.getHeadwearAnim());
            hairColor = C_HairColorDef.datas.get(s.color).HairColor;
        } else {
            // Each pick indexes a gender row with Tool.getRandom of that row's length, so rows may
            // differ in size; a row of 3 hair ids yields one of its 3 entries. The ids then go
            // through the C_*Def lookups below, so every table entry must have a definition there,
            // or reading AnimID fails.
            int hair = SetShopManagerDialog.defaultHair[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultHair[male ? 0 : 1].length)];
            int face = SetShopManagerDialog.defaultFace[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultFace[male ? 0 : 1].length)];
            int dress =
                    SetShopManagerDialog.defaultDress[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultDress[male ? 0 : 1].length)];
            int color =
                    SetShopManagerDialog.defaultColor[male ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultColor[male ? 0 : 1].length)];
            body.setCurrScheme(0, male ? 0 : 4);
            body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
            body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
            hairColor = C_HairColorDef.datas.get(color).HairColor;
        }
        // The shared font size is set before measuring, so nameWidth is measured at size 20. The
        // size stays changed for later users of mm.font.
        mm.font.setSize(20);
        nameWidth = mm.font.getWidth(info.nick_name);
    }

    /**
     * Set only by the UserInfo constructor; a person built from a StaffBean leaves it null.
     */
    public UserInfo info;
    private int hairColor;

    /**
     * Restarts the person in state 0 on a random tile from map.getRandomTileInShop(false) and
     * drops any leftover path, so the next step chooses a fresh random action.
     */
    public void startWorkflow() {
        clearWorkingState();
        int[] pt = map.getRandomTileInShop(false);
        setTile(pt[0], pt[1]);
        clearPath();
    }

    /**
     * Setting state 0 lets step() pick the next random action. Action 0 goes through this class's
     * override, so a person still holding snacks gets animation 96 instead.
     */
    public void clearWorkingState() {
        state = 0;
        setActionIdModifiedByDirect(0);
        inService = false;
    }

    @Override
    public boolean isInService() {
        return inService;
    }

    @Override
    public boolean step() {
        // result stays true when the base step blocks or the person is caught. It becomes false
        // only when this class ran its own logic.
        boolean result = true;

        // Posture is reconciled before the base step runs, so that step sees bodyStatus and onSeat
        // in agreement.
        preventMistake();
        boolean block = super.step();
        if (!block) {
            if (!beCatched) {

                // Only state 0 triggers a new choice; every activity state falls to default and
                // waits for its own callbacks.
                switch (state) {
                    case 0:
                        randomAction();
                        break;
                    default:
                        break;
                }
                result = false;
            }

        }
        return result;
    }

    /**
     * Repairs mismatches between bodyStatus and onSeat. A sitting posture without a seat sends the
     * person walking, and walkAway also sets BS_STAND. A standing posture still flagged as seated
     * only clears the flag, without calling setOnSeat.
     */
    private void preventMistake() {
        if (bodyStatus == BS_SIT && !onSeat) {
            walkAway(10);
        } else if (bodyStatus == BS_STAND && onSeat) {
            onSeat = false;
        }
    }

    /**
     * Keeps bodyStatus in step with the seat flag; a BS_OTHER pose is overwritten with BS_SIT or
     * BS_STAND here.
     */
    @Override
    public void setOnSeat(boolean onSeat, CObject seat) {
        super.setOnSeat(onSeat, seat);
        if (onSeat) {
            bodyStatus = BS_SIT;
        } else {
            bodyStatus = BS_STAND;
        }
    }

    @Override
    public void setActionIdModifiedByDirect(int actionId) {
        // While mySnack is above zero, action 2 goes straight to the base as 56, and action 0 is
        // sent back through this override as 96. Because 96 matches neither branch, that recursion
        // stops after one level: with mySnack 3, a request for 0 becomes 96 and reaches super as
        // 96. With mySnack 0 every id passes through unchanged.
        if (actionId == 2) {
            if (mySnack > 0) {
                super.setActionIdModifiedByDirect(56);
                return;
            }
        } else if (actionId == 0) {
            if (mySnack > 0) {
                setActionIdModifiedByDirect(96);
                return;
            }
        }
        super.setActionIdModifiedByDirect(actionId);
    }

    @Override
    public void setActionIdModifiedByDirect(int actionId, int count, boolean col) {
        // The three-argument form remaps only 0 to 96 while snacks remain; unlike the one-argument
        // form, 2 passes through unchanged.
        if (actionId == 0 && mySnack > 0) {
            setActionIdModifiedByDirect(96, count, col);
        } else {
            super.setActionIdModifiedByDirect(actionId, count, col);
        }

    }

    public void randomAction() {
        // A triggered QTE replaces this step's action entirely. Otherwise a coin flip chooses
        // between an in-place animation and a destination.
        boolean qte = triggerQTE();
        if (!qte) {
            if (Tool.getRandomBoolean()) {// 站立
                actionStand();
            } else {// 移动
                actionMove();
            }
        }
    }

    /**
     * Tries up to ts times to find a reachable random point. The point is drawn from inside the
     * store area when the person stands in it, and from outside otherwise; a null point or the
     * current tile is skipped and still costs one attempt. Returns true on the first successful
     * findPath. bodyStatus becomes BS_STAND before any attempt, even when all attempts fail, so a
     * caller that retries its activity on false must restore the posture, as actionSit does at its
     * end.
     */
    private boolean walkAway(int ts) {
        bodyStatus = BS_STAND;
        boolean findPath = false;
        for (int i = 0; i < ts && !findPath; i++) {
            if (map.inStoreArea(getTileX(), getTileY())) {
                int[] pts = map.getAvailablePts();
                if (pts != null && (getTileX() != pts[0] || getTileY() != pts[1])) {
                    findPath = findPath(getTileX(), getTileY(), pts[0], pts[1]);
                }
            } else {
                int[] pts = map.getAvailablePtsOutside();
                if (pts != null && (getTileX() != pts[0] || getTileY() != pts[1])) {
                    findPath = findPath(getTileX(), getTileY(), pts[0], pts[1]);
                }
            }
        }
        return findPath;
    }

    /**
     * 移动
     *
     */
    private void actionMove() {
        // Indoors, getRandom(20) values 0 to 9 pick an activity and any other value goes to
        // walkAway(1). Outdoors, getRandom(12) values 0 to 6 pick one and the rest walk away. When
        // no free piece exists, nothing starts and state stays 0, so the choice is made again on a
        // later step.
        if (map.inStoreArea(getTileX(), getTileY())) {
            int ran = Tool.getRandom(20);
            if (ran == 0) {
                // getNormalSofa has already reserved the sofa with setOrdered(this). The callback
                // below runs only once the walk to the sofa tile completes.
                NormalSofa s = getNormalSofa();
                if (s != null) {
                    boolean find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    if (find) {
                        setState(STATE_FIND_NORMAL_SOFA);
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {

                                actionSit(s);
                            }
                        });
                    } else {
                        // Frees the reservation taken in getNormalSofa so another person can
                        // choose this sofa, then pauses 90 before the next random choice.
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 1) {
                CatSofa s = getCatSofa();
                if (s != null) {
                    boolean find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    if (find) {
                        setState(STATE_FIND_CAT_SOFA);
                        // Greeting is turned off from departure for this and the other activities
                        // that clear couldSayHello here. actionSit clears it again on arrival.
                        couldSayHello = false;
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionSitOnCatSofa(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 2) {
                DrinkMachine s = getDrinkMachine();
                if (s != null) {
                    // Machines are approached at their face-to tile, not their own tile. The
                    // person ends beside the machine, and faceTo turns it on arrival.
                    int[] pt = s.getFaceToTile();
                    boolean find = findPath(getTileX(), getTileY(), pt[0], pt[1]);
                    if (find) {
                        setState(STATE_GET_DRINK);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionDrink(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 3) {
                SnackMachine s = getSnackMachine();
                if (s != null) {
                    int[] pt = s.getFaceToTile();
                    boolean find = findPath(getTileX(), getTileY(), pt[0], pt[1]);
                    if (find) {
                        setState(STATE_GET_SNACK);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionEatSnack(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 4) {
                ArcadeConsole s = getArcadeConsole();
                if (s != null) {
                    int[] pt = s.getFaceToTile();
                    boolean find = findPath(getTileX(), getTileY(), pt[0], pt[1]);
                    if (find) {
                        setState(STATE_FIND_ARCADE_CONSOLE);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionPlayArcadeConsole(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 5) {
                TaikoMaster s = getTaikoMaster();
                if (s != null) {
                    int[] pt = s.getFaceToTile();
                    boolean find = findPath(getTileX(), getTileY(), pt[0], pt[1]);
                    if (find) {
                        setState(STATE_FIND_TAIKO_MASTER);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionPlayTaikoMaster(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 6) {
                TeaTable s = getTeaTable();
                if (s != null) {
                    // b is true when getTeaTable gave this person the main seat (setOrdered) and
                    // false when it gave the second seat (setOrdered2). The second seat lies two
                    // tiles along y for directions 0 and 2, and two tiles along x otherwise; a
                    // table at (5, 7) with direct 1 puts it at (7, 7).
                    boolean b = equals(s.orderedPerson);
                    boolean find;
                    if (b) {
                        find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    } else {
                        if (s.direct == 0 || s.direct == 2) {
                            find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY() + 2, true);
                        } else {
                            find = findPath(getTileX(), getTileY(), s.getTileX() + 2, s.getTileY(), true);
                        }
                    }
                    if (find) {
                        setState(STATE_FIND_TEA_TABLE);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                // b is captured so that arrival sits in, and later frees, the same
                                // seat that was reserved.
                                actionSitOnTeaTable(s, b);
                            }
                        });
                    } else {
                        // Releases whichever of the two reservations getTeaTable made.
                        if (b) {
                            s.setOrdered(null);
                        } else {
                            s.setOrdered2(null);
                        }
                        setActionDelay(90);
                    }
                }
            } else if (ran == 7) {
                // Walks to the tile two rows above the end tile when that tile is passable
                // outside. The arrival callback is registered whether or not findPath succeeded,
                // and state is left at 0.
                if (map.passableOutSide(map.getEndXTile(), map.getEndYTile() - 2)) {
                    findPath(getTileX(), getTileY(), map.getEndXTile(), map.getEndYTile() - 2, true);
                    setFinishPathCallback(new Callback() {

                        @Override
                        public void callback(int code) {
                            // On arrival, only one further walk attempt is made.
                            walkAway(1);
                        }
                    });

                }
            } else if (ran == 8) {
                // The climbing spot sits diagonally next to the climb. For direct 1 or 3 it is at
                // (x - 1, y + 1) facing 3; otherwise it is at (x + 1, y - 1) facing 0. A climb at
                // (4, 6) with direct 0 gives the spot (5, 5) facing 0, and dir is captured for the
                // arrival callback.
                CatClimb s = getCatClimb();
                if (s != null) {
                    int dir;
                    if (s.direct == 1 || s.direct == 3) {
                        dir = 3;
                    } else {
                        dir = 0;
                    }
                    int x = s.direct == 1 || s.direct == 3 ? s.getTileX() - 1 : s.getTileX() + 1;
                    int y = s.direct == 1 || s.direct == 3 ? s.getTileY() + 1 : s.getTileY() - 1;
                    boolean find = findPath(getTileX(), getTileY(), x, y);
                    if (find) {
                        setState(STATE_GET_SNACK);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                setDirection(dir);
                                actionPlayCatClimb(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 9) {
                MatchTable s = getMatchTable();
                if (s != null) {
                    // Same two-seat handling as the tea table: b selects the main or second seat
                    // reserved by getMatchTable.
                    boolean b = equals(s.orderedPerson);
                    boolean find;
                    if (b) {
                        find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    } else {
                        if (s.direct == 0 || s.direct == 2) {
                            find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY() + 2, true);
                        } else {
                            find = findPath(getTileX(), getTileY(), s.getTileX() + 2, s.getTileY(), true);
                        }
                    }
                    if (find) {
                        setState(STATE_FIND_MATCH_TABLE);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {
                                actionSitOnMatchTable(s, b);
                            }
                        });
                    } else {
                        if (b) {
                            s.setOrdered(null);
                        } else {
                            s.setOrdered2(null);
                        }

                        setActionDelay(90);
                    }
                }
            } else {
                // Indoor roll values from 10 up land here.
                walkAway(1);
            }
        } else {
            // Outdoor roll: values 0 to 6 choose an activity, and every other value goes to
            // walkAway(1).
            int ran = Tool.getRandom(12);
            if (ran == 0) {
                DeckChair s = getDeckChair();
                if (s != null) {
                    boolean find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    if (find) {
                        setState(STATE_FIND_DECK_CHAIR);
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {

                                actionSit(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 1) {
                DeckChairSmall s = getDeckChairSmall();
                if (s != null) {
                    boolean find = findPath(getTileX(), getTileY(), s.getTileX(), s.getTileY(), true);
                    if (find) {
                        setState(STATE_FIND_DECK_CHAIR);
                        couldSayHello = false;
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int code) {

                                actionSit(s);
                            }
                        });
                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }
                }
            } else if (ran == 2) {
                if (Tool.getRandomBoolean()) {
                    // Scenery spot: this side scans row 15 from the start x tile, the other side
                    // scans column 15 from the start y tile. Each scan begins at a random offset
                    // and wraps by subtracting range. With start x 2 and tileXSum 20, range is 17,
                    // and ranStart 5 at i 16 gives ii 21, wrapped to 4. The first tile that passes
                    // the checks and has a path wins, and return stops the scan; if none
                    // qualifies, nothing starts this step.
                    int range = map.tileXSum - 1 - map.getStartXTile();
                    int ranStart = Tool.getRandomIn(0, range);
                    for (int i = map.getStartXTile(); i < map.tileXSum; i++) {
                        int ii = i + ranStart;
                        if (ii >= map.tileXSum) ii -= range;
                        // A candidate must be passable outside and free of any person before a
                        // path is even tried.
                        if (map.passableOutSide(ii, 15) && map.spriteManager.getPerson(ii, 15) == null) {
                            boolean find = findPath(getTileX(), getTileY(), ii, 15, true);
                            if (find) {
                                setState(STATE_VIEW_SCENERY);
                                setFinishPathCallback(new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        // The person faces 0 on the row and 3 on the column;
                                        // actionSeeGoodView may turn them the other way.
                                        actionSeeGoodView(0);
                                    }
                                });
                                return;
                            }
                        }
                    }
                } else {
                    int range = map.tileYSum - 1 - map.getStartYTile();
                    int ranStart = Tool.getRandomIn(0, range);
                    for (int i = map.getStartYTile(); i < map.tileYSum; i++) {
                        int ii = i + ranStart;
                        if (ii >= map.tileYSum) ii -= range;
                        if (map.passableOutSide(15, ii) && map.spriteManager.getPerson(15, ii) == null) {
                            boolean find = findPath(getTileX(), getTileY(), 15, ii, true);
                            if (find) {
                                setState(STATE_VIEW_SCENERY);
                                setFinishPathCallback(new Callback() {
                                    @Override
                                    public void callback(int code) {
                                        actionSeeGoodView(3);
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            } else if (ran == 3) {
                // Lunch spot: row 12 is scanned first, skipping the first and last x tiles. Column
                // 12 is scanned the same way only if no row tile gets a path. Offsets wrap as in
                // the scenery scan.
                int range = map.tileXSum - 1 - map.getStartXTile();
                int ranStart = Tool.getRandomIn(0, range);
                for (int i = map.getStartXTile() + 1; i < map.tileXSum - 1; i++) {
                    int ii = i + ranStart;
                    if (ii >= map.tileXSum) ii -= range;
                    if (map.passableOutSide(ii, 12) && map.spriteManager.getPerson(ii, 12) == null) {
                        boolean find = findPath(getTileX(), getTileY(), ii, 12, true);
                        if (find) {
                            setState(STATE_EAT_LUNCH);
                            setFinishPathCallback(new Callback() {
                                @Override
                                public void callback(int code) {
                                    // The lunch direction follows the line that was used: 0 for
                                    // row 12, 3 for column 12.
                                    actionEatLunch(0);
                                }
                            });
                            return;
                        }
                    }
                }
                range = map.tileYSum - 1 - map.getStartYTile();
                ranStart = Tool.getRandomIn(0, range);
                for (int i = map.getStartYTile() + 1; i < map.tileYSum - 1; i++) {
                    int ii = i + ranStart;
                    if (ii >= map.tileYSum) ii -= range;
                    if (map.passableOutSide(12, ii) && map.spriteManager.getPerson(12, ii) == null) {
                        boolean find = findPath(getTileX(), getTileY(), 12, ii, true);
                        if (find) {
                            setState(STATE_EAT_LUNCH);
                            setFinishPathCallback(new Callback() {
                                @Override
                                public void callback(int code) {
                                    actionEatLunch(3);
                                }
                            });
                            return;
                        }
                    }
                }
            } else if (ran == 4) {
                // This check uses passable rather than passableOutSide. On arrival the person just
                // waits 90 before the next choice, with state left at 0.
                if (map.passable(map.getEndXTile() - 1, map.getEndYTile() - 2)) {
                    findPath(getTileX(), getTileY(), map.getEndXTile() - 1, map.getEndYTile() - 2, true);
                    setFinishPathCallback(new Callback() {

                        @Override
                        public void callback(int code) {
                            setActionDelay(90);
                        }
                    });
                }
            } else if (ran == 5) {
                // The easel spot is one tile along x for direct 1 or 3, facing 1, and one tile
                // along y otherwise, facing 2. An easel at (3, 8) with direct 2 gives (3, 9)
                // facing 2.
                Easel s = getEasel();
                if (s != null) {
                    int dir;
                    if (s.direct == 1 || s.direct == 3) {
                        dir = 1;
                    } else {
                        dir = 2;
                    }
                    int x = s.direct == 1 || s.direct == 3 ? s.getTileX() + 1 : s.getTileX();
                    int y = s.direct == 1 || s.direct == 3 ? s.getTileY() : s.getTileY() + 1;
                    boolean find = findPath(getTileX(), getTileY(), x, y, true);
                    if (find) {
                        setState(STATE_FIND_EASEL);
                        couldSayHello = false;
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {

                            @Override
                            public void callback(int code) {
                                setDirection(dir);
                                actionPaint(s);
                            }
                        });

                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }

                }
            } else if (ran == 6) {
                Slide s = getSlide();
                if (s != null) {
                    // The slide is entered from one tile before its own tile: x - 1 for direct 1
                    // or 3, y - 1 otherwise.
                    int x = s.direct == 1 || s.direct == 3 ? s.getTileX() - 1 : s.getTileX();
                    int y = s.direct == 1 || s.direct == 3 ? s.getTileY() : s.getTileY() - 1;
                    boolean find = findPath(getTileX(), getTileY(), x, y, true);
                    if (find) {
                        setState(STATE_FIND_SLIDE);
                        couldSayHello = false;
                        s.setOrdered(this);
                        setFinishPathCallback(new Callback() {

                            @Override
                            public void callback(int code) {
                                actionPlaySlide(s);
                            }
                        });

                    } else {
                        s.setOrdered(null);
                        setActionDelay(90);
                    }

                }
            } else {
                walkAway(1);
            }
        }
    }

    /**
     * Plays a fixed sequence driven by body finish callbacks: animation 118 once, 116 ten times,
     * then 122 once. After that, addFavPoint is called, the machine is freed and released, and one
     * walk attempt is made. bodyStatus is BS_OTHER throughout, so preventMistake leaves it alone.
     */
    private void actionPlayTaikoMaster(final TaikoMaster s) {
        couldSayHello = false;
        faceTo(s);
        setMyFurniture(s);
        s.setPersonOn(this);
        setActionIdModifiedByDirect(118, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                setActionIdModifiedByDirect(116, 10, true);
                body.setFinishCallback(new PlayerCallback() {
                    public void callback() {
                        setActionIdModifiedByDirect(122, 1, true);
                        body.setFinishCallback(new PlayerCallback() {
                            public void callback() {
                                addFavPoint(s);
                                couldSayHello = true;
                                setState(0);
                                s.setPersonOff();
                                s.setOrdered(null);
                                walkAway(1);
                            }
                        });
                    }
                });
            }
        });
    }

    /** 站着 */
    private void actionStand() {
        // Only a standing person plays these. A roll over five values picks animation 92, 120, 98
        // (which uses one snack), 106, or plain idle. A roll of 2 with no snacks falls to the idle
        // branch. Each delay covers all loops plus 90.
        if (bodyStatus == BS_STAND) {// 站立
            int ran = Tool.getRandom(5);
            boolean action = false;
            if (ran == 0) {
                // Loops of 92 are sized to about 300: with an action time of 60, c is 5 and the
                // delay is 60 * 5 + 90 = 390. By integer division, an action longer than 300 gives
                // c = 0.
                int c = 300 / body.getAction(92).getActionTime();// 持续到动作完成
                setActionIdModifiedByDirect(92, c, false);
                setActionDelay(body.getActionTime() * c + 90);
                action = true;
            } else if (ran == 1) {
                setActionIdModifiedByDirect(120, 1, false);
                setActionDelay(body.getActionTime() + 90);
                action = true;
            } else if (ran == 2 && mySnack > 0) {// 吃零食
                setActionIdModifiedByDirect(98, 2, false);
                setActionDelay(body.getActionTime() * 2 + 90);
                mySnack--;
                action = true;
            } else if (ran == 3) {
                setActionIdModifiedByDirect(106, 1, false);
                setActionDelay(body.getActionTime() + 90);
                action = true;
            } else {
                // Calls the base directly to skip the snack remap, so plain action 0 plays even
                // while snacks remain.
                super.setActionIdModifiedByDirect(0, 3, false);
                setActionDelay(body.getActionTime() * 3 + 90);

            }
            // Only the special animations queue a follow-up that returns to three idle loops. That
            // call goes through the override, so snacks turn it into 96. The event is added
            // straight to map.user.events and also kept in e.
            if (action) {
                e = new DelayEvent(actionDelay, 4) {
                    @Override
                    public void doAction() {
                        setActionIdModifiedByDirect(0, 3, false);
                        setActionDelay(body.getActionTime() * 3 + 90);

                    }
                };
                map.user.events.add(e);
            }
        } else if (bodyStatus == BS_SIT) {// 坐着
            // A seated person ignores the request apart from this log line.
            System.out.println("坐着无法执行站着的动作");
        }
    }

    /**
     * Occupies the seat, faces its direction, and plays one of three sitting loops sized to about
     * 1200, 1800 or 1200. When the delay ends, a coin flip either sits again or tries
     * walkAway(10). If no path is found the person also sits again; otherwise energy is requested,
     * the seat is freed, and idle resumes. bodyStatus is set to BS_SIT last, which also restores
     * it after a failed walkAway reset it to BS_STAND.
     */
    private void actionSit(final Furniture f) {
        couldSayHello = false;
        setMyFurniture(f);
        f.setPersonOn(this);
        setDirection(f.direct);
        int ran = Tool.getRandom(3);
        if (ran == 0) {
            int c = 1200 / body.getAction(94).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(94, c, false);
            setActionDelay(body.getActionTime() * c + 90);
        } else if (ran == 1) {
            int c = 1800 / body.getAction(102).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(102, c, false);
            setActionDelay(body.getActionTime() * c + 90);
        } else {
            int c = 1200 / body.getAction(6).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(6, c, false);
            setActionDelay(body.getActionTime() * c + 90);
        }
        e = new DelayEvent(actionDelay, 4) {
            @Override
            public void doAction() {
                if (Tool.getRandomBoolean()) {
                    // Sitting again calls actionSit anew, which re-occupies the same seat, picks a
                    // new loop and replaces e with a fresh event.
                    actionSit(f);
                } else {
                    boolean findPath = walkAway(10);
                    if (!findPath) {
                        actionSit(f);
                    } else {
                        addEnergy(f);
                        couldSayHello = true;
                        setState(0);
                        f.setPersonOff();
                        setActionIdModifiedByDirect(0);
                    }

                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_SIT;
    }

    /**
     * Same cycle as actionSit, but with animation 192 sized to about 1200. It calls setActionId
     * rather than setActionIdModifiedByDirect, so this class's snack remap is not involved; the
     * facing was already set by the arrival callback.
     */
    private void actionPaint(final Furniture f) {
        couldSayHello = false;
        setMyFurniture(f);
        f.setPersonOn(this);
        int c = 1200 / body.getAction(192).getActionTime();// 持续到动作完成
        setActionId(192, c);
        setActionDelay(body.getActionTime() * c + 90);
        e = new DelayEvent(actionDelay, 4) {
            @Override
            public void doAction() {
                if (Tool.getRandomBoolean()) {
                    actionPaint(f);
                } else {
                    boolean findPath = walkAway(10);
                    if (!findPath) {
                        actionPaint(f);
                    } else {
                        addEnergy(f);
                        couldSayHello = true;
                        setState(0);
                        f.setPersonOff();
                        setActionIdModifiedByDirect(0);
                    }

                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_SIT;
    }

    /**
     * Seats the person in the reserved main or second seat and plays one of three loops sized to
     * about 1800, 900 or 900. Unlike actionSit there is no coin flip: the event always tries
     * walkAway(10) and sits again only when no path exists. On success, energy is requested and
     * only the seat this person held is freed.
     */
    private void actionSitOnTeaTable(final TeaTable f, final boolean b) {
        couldSayHello = false;
        setMyFurniture(f);
        if (b) {
            f.setPersonOn(this);
        } else {
            f.setPerson2On(this);
        }
        int ranActionn = Tool.getRandom(3);
        if (ranActionn == 0) {
            int c = 1800 / body.getAction(124).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(124, c, true);
            setActionDelay(body.getActionTime() * c + 90);

        } else if (ranActionn == 1) {
            int c = 900 / body.getAction(126).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(126, c, true);
            setActionDelay(body.getActionTime() * c + 90);
        } else if (ranActionn == 2) {
            int c = 900 / body.getAction(130).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(130, c, true);
            setActionDelay(body.getActionTime() * c + 90);
        }
        e = new DelayEvent(actionDelay, 4) {
            @Override
            public void doAction() {
                boolean findPath = walkAway(10);
                if (!findPath) {
                    actionSitOnTeaTable(f, b);
                } else {
                    addEnergy(f);
                    couldSayHello = true;
                    setState(0);
                    if (b) {
                        f.setPersonOff();
                    } else {
                        f.setPerson2Off();
                    }

                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }

    // STATE_FIND_MATCH_TABLE
    private void actionSitOnMatchTable(final MatchTable f, final boolean b) {
        couldSayHello = false;
        setMyFurniture(f);
        if (b) {
            f.setPersonOn(this);
        } else {
            f.setPerson2On(this);
        }
        int ranActionn = Tool.getRandom(2);
        if (ranActionn == 0) {
            int c = 1800 / body.getAction(6).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(6, c, true);
            setActionDelay(body.getActionTime() * c + 90);
        } else if (ranActionn == 1) {
            int c = 900 / body.getAction(194).getActionTime();// 持续到动作完成
            setActionIdModifiedByDirect(194, c, true);
            setActionDelay(body.getActionTime() * c + 90);
        }

        e = new DelayEvent(actionDelay, 4) {
            @Override
            public void doAction() {
                boolean findPath = walkAway(10);
                if (!findPath) {
                    actionSitOnMatchTable(f, b);
                } else {
                    addEnergy(f);
                    couldSayHello = true;
                    setState(0);
                    if (b) {
                        f.setPersonOff();
                    } else {
                        f.setPerson2Off();
                    }

                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }

    /**
     * The finders share one pattern: they scan the list once from a random index, wrapping with i
     * % size, so each entry is checked exactly once; with size 5 and random 3 the order is 3, 4,
     * 0, 1, 2. The first piece of the wanted type whose tile holds no person and whose couldUse
     * passes is reserved with setOrdered(this) before it is returned. The caller must therefore
     * release it if the walk cannot start.
     */
    private DeckChair getDeckChair() {
        int size = map.furnitureManager.rOutdoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            ROutdoor s = map.furnitureManager.rOutdoor.get(i % size);
            if (s instanceof DeckChair && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                DeckChair cs = (DeckChair) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * Outdoor slide finder, scanning and reserving like getDeckChair.
     */
    private Slide getSlide() {
        int size = map.furnitureManager.rOutdoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            ROutdoor s = map.furnitureManager.rOutdoor.get(i % size);
            if (s instanceof Slide && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                Slide cs = (Slide) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * Outdoor easel finder, scanning and reserving like getDeckChair.
     */
    private Easel getEasel() {
        int size = map.furnitureManager.rOutdoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            ROutdoor s = map.furnitureManager.rOutdoor.get(i % size);
            if (s instanceof Easel && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                Easel cs = (Easel) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    private DeckChairSmall getDeckChairSmall() {
        int size = map.furnitureManager.rOutdoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            ROutdoor s = map.furnitureManager.rOutdoor.get(i % size);
            if (s instanceof DeckChairSmall && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                DeckChairSmall cs = (DeckChairSmall) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * Prefers the main seat when couldUse passes and the table tile is free. Otherwise it checks
     * the second seat, two tiles along y for direct 0 or 2 and along x otherwise, and reserves it
     * with setOrdered2. A table whose main seat is usable but occupied can still yield its second
     * seat.
     */
    private TeaTable getTeaTable() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof TeaTable) {
                TeaTable d = (TeaTable) s;
                if (d.couldUse() && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                    d.setOrdered(this);
                    return d;
                } else if (d.couldUse2()) {
                    boolean b = false;
                    if (s.direct == 0 || s.direct == 2) {
                        if (map.spriteManager.getPerson(s.tileX, s.tileY + 2) == null) {
                            b = true;
                        }
                    } else {
                        if (map.spriteManager.getPerson(s.tileX + 2, s.tileY) == null) {
                            b = true;
                        }
                    }
                    if (b) {
                        d.setOrdered2(this);
                        return d;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same two-seat selection as getTeaTable, applied to match tables.
     */
    private MatchTable getMatchTable() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof MatchTable) {
                MatchTable d = (MatchTable) s;
                if (d.couldUse() && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                    d.setOrdered(this);
                    return d;
                } else if (d.couldUse2()) {
                    boolean b = false;
                    if (s.direct == 0 || s.direct == 2) {
                        if (map.spriteManager.getPerson(s.tileX, s.tileY + 2) == null) {
                            b = true;
                        }
                    } else {
                        if (map.spriteManager.getPerson(s.tileX + 2, s.tileY) == null) {
                            b = true;
                        }
                    }
                    if (b) {
                        d.setOrdered2(this);
                        return d;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Machine finders check only couldUse, not whether a person stands on the piece's tile;
     * callers send the person to the face-to tile.
     */
    private ArcadeConsole getArcadeConsole() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof ArcadeConsole) {
                ArcadeConsole d = (ArcadeConsole) s;
                if (d.couldUse()) {
                    d.setOrdered(this);
                    return d;
                }
            }
        }
        return null;
    }

    private TaikoMaster getTaikoMaster() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof TaikoMaster) {
                TaikoMaster d = (TaikoMaster) s;
                if (d.couldUse()) {
                    d.setOrdered(this);
                    return d;
                }
            }
        }
        return null;
    }

    private DrinkMachine getDrinkMachine() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof DrinkMachine) {
                DrinkMachine d = (DrinkMachine) s;
                if (d.couldUse()) {
                    d.setOrdered(this);
                    return d;
                }
            }
        }
        return null;
    }

    private SnackMachine getSnackMachine() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof SnackMachine) {
                SnackMachine d = (SnackMachine) s;
                if (d.couldUse()) {
                    d.setOrdered(this);
                    return d;
                }
            }
        }
        return null;
    }

    private CatSofa getCatSofa() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof CatSofa && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                CatSofa cs = (CatSofa) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    private NormalSofa getNormalSofa() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof NormalSofa && (map.spriteManager.getPerson(s.tileX, s.tileY) == null)) {
                NormalSofa cs = (NormalSofa) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * The cat climb finder also skips the tile-occupancy check; callers send the person to a spot
     * beside the climb.
     */
    private CatClimb getCatClimb() {
        int size = map.furnitureManager.rIndoor.size();
        int random = Tool.getRandom(size);
        for (int i = random; i < size + random; i++) {
            RIndoor s = map.furnitureManager.rIndoor.get(i % size);
            if (s instanceof CatClimb) {
                CatClimb cs = (CatClimb) s;
                if (cs.couldUse()) {
                    cs.setOrdered(this);
                    return cs;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Graphics g) {
        // A seated or cleared person is not drawn here.
        if (!onSeat && !cleared) {
            super.draw(g);
        }
    }

    /** Picks the idle animation from the remaining energy once an action is over. */
    @Override
    public void animAfterAction() {
        // Energy at or below zero plays action 42 with count -1. Below 10, it plays 44 once with
        // effect 3 and resets sighCountdown to 900, but only when that countdown has run out;
        // otherwise it plays plain idle. So energy 5 with sighCountdown 0 plays 44, while energy 5
        // with sighCountdown 400 plays idle. Idle passes through the snack remap.
        if (!cleared && body != null && effect != null) {
            if (staffBean.getEnergy() <= 0.0F) {
                setActionIdModifiedByDirect(42, -1);
            } else if (staffBean.getEnergy() < 10.0F) {
                if (sighCountdown <= 0) {
                    setActionIdModifiedByDirect(44, 1);
                    effect.playAction(3, 1);
                    sighCountdown = 900;
                } else {
                    setActionIdModifiedByDirect(0);
                }
            } else {
                setActionIdModifiedByDirect(0);
            }
        }
    }

    private void drawDebug(Graphics g) {
        // Draws only when Statics.DEBUG_ON is set: four lines of stats and energy, state, previous
        // job, and snacks with posture, stacked from 120 to 60 above the sprite.
        if (!Statics.DEBUG_ON) return;

        mm.font.setSize(16);
        mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/" + staffBean.getCharm() + "["
                + (int) (staffBean.getEnergy()) + "/" + staffBean.getEnergyLimit() + "]", x, y - 120, 3, 0, 0x00FF00);
        // Rester states are printed by label and any lower state as its raw number.
        if (state - STATE_RESTER_BASE >= 0) {
            mm.font.drawBorderedString(g, "状态：" + STATE_STR[state - STATE_RESTER_BASE] + " action=" + body.currActionId, x, y - 100,
                    3, 0xFF0000, 0xFFFF00);
        } else {
            mm.font.drawBorderedString(g, "action=" + body.currActionId + " state=" + state, x, y - 100, 3, 0xFF0000, 0xFFFF00);
        }
        mm.font.drawBorderedString(g, "之前职业=" + UserStaff.typeName[staffBean.getUserStaff().getLastWork()], x, y - 80, 3, 0xFF0000,
                0xFFFF00);
        mm.font.drawBorderedString(g, "零食数量：" + mySnack + " 身体姿态：" + BodyStatusStr[bodyStatus] + " 就坐=" + onSeat, x, y - 60, 3,
                0xFF0000, 0xFFFF00);
    }

    /**
     * Rester 特有的行为
     */
    public void walkIntoStaffRoom() {
        // Entrance sequence: with the door open, animation 104 plays once one tile before the
        // start tile. When it ends, the person walks onto the start tile. There the door closes
        // and animation 44 plays once, with an effect chosen by facing. Only after 44 finishes may
        // the person greet, and they head for a random available point. STATE_WALK_IN keeps step()
        // from choosing actions during the walk in; state returns to 0 on reaching the start tile,
        // with actionDelay set to the length of animation 44.
        inService = false;
        couldSayHello = false;
        setState(STATE_WALK_IN);
        setActionIdModifiedByDirect(104, 1);
        map.openDoor();
        setTile(map.getStartXTile(), map.getStartYTile() - 1);
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {

                findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);

                setFinishPathCallback(new Callback() {

                    @Override
                    public void callback(int code) {
                        setState(0);
                        map.closeDoor();
                        setDirection(0);
                        setActionIdModifiedByDirect(44, 1);
                        System.out.println("body.currActionId=" + body.currActionId);
                        int time = body.getActionTime();
                        setActionDelay(time);
                        if (direct == 0) {
                            effect.playAction(3, 1);
                        } else if (direct == 3) {
                            effect.playAction(17, 1);
                        }
                        body.playAction();
                        body.setFinishCallback(new PlayerCallback() {

                            public void callback() {
                                couldSayHello = true;
                                int[] pts = map.getAvailablePts();
                                // With no available point, the person stays put and returns to
                                // idle.
                                if (pts != null) {
                                    findPath(getTileX(), getTileY(), pts[0], pts[1]);
                                } else {
                                    setActionIdModifiedByDirect(0);
                                }

                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * return true when trigger sth
     */
    public boolean triggerQTE() {
        // Requests are rolled only outside party time, and the dress probability is consulted only
        // when the gift roll fails. Either request sets inService, a bubble type, a 300 countdown
        // (limit and current), its QTE state, a matching delay, and action 16 with count -1. It
        // then queues an event that ends the request after 300.
        boolean trigged = true;
        if (!mm.isPartyTime() && getAskForGiftProb()) {
            /** 要礼物 */
            inService = true;
            QTEClicked = false;
            bubbleType = 102;
            QTECountDownLimit = 300;
            QTECountDown = 300;
            setState(STATE_QTE_GIFT);
            setActionDelay(QTECountDown);
            setActionIdModifiedByDirect(16, -1);

            DelayEvent qteEvent = new DelayEvent(QTECountDown, 4) {

                @Override
                public void doAction() {
                    // When the countdown event fires, service ends, the energy-based idle is
                    // chosen, state goes to 0, and randomMove sends the person on.
                    inService = false;
                    animAfterAction();
                    setState(0);
                    randomMove();
                }

            };
            map.user.addEvent(qteEvent, false);
        } else if (!mm.isPartyTime() && getAskForDressProb()) {
            /** 要礼服 */
            inService = true;
            QTEClicked = false;
            bubbleType = 103;
            QTECountDownLimit = 300;
            QTECountDown = 300;
            setState(STATE_QTE_DRESS);
            setActionDelay(QTECountDown);
            setActionIdModifiedByDirect(16, -1);

            DelayEvent qteEvent = new DelayEvent(QTECountDown, 4) {

                @Override
                public void doAction() {
                    inService = false;
                    animAfterAction();
                    setState(0);
                    randomMove();
                }

            };
            map.user.addEvent(qteEvent, false);
        } else {
            /** 无事件 */
            trigged = false;
        }
        return trigged;
    }

    @Override
    public String toString() {
        return staffBean.getName();
    }

    /**
     * Plays animation 193 thirty times with the climb marked occupied. When it finishes, the climb
     * is freed and released, addFavPoint is called, and walkAway(10) is tried, standing in place
     * if there is no path. bodyStatus is set to BS_STAND at once, before the climb animation ends.
     */
    private void actionPlayCatClimb(final CatClimb s) {
        couldSayHello = false;
        setActionIdModifiedByDirect(193, 30, true);
        s.setPersonOn(this);
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                s.setPersonOff();
                addFavPoint(s);
                couldSayHello = true;
                setState(0);
                s.setOrdered(null);
                boolean findPath = walkAway(10);
                if (!findPath) {
                    actionStand();
                }

            }

        });
        bodyStatus = BS_STAND;
    }

    /**
     * Sequence: 118 once; then the console is marked playing while 116 loops for about 1200; then
     * 122 once. After 122's time plus 90, an event calls addFavPoint, marks the console not
     * playing, releases it, and tries walkAway(10) or stands. The end event is stored in the outer
     * e field.
     */
    private void actionPlayArcadeConsole(final ArcadeConsole s) {
        couldSayHello = false;
        faceTo(s);
        setActionIdModifiedByDirect(118, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                s.setPlaying(true);
                // Integer division sizes the loop: with an action time of 80, c is 15, so 15 * 80
                // = 1200.
                int c = 1200 / body.getAction(116).getActionTime();// 持续到动作完成
                setActionIdModifiedByDirect(116, c, true);

                body.setFinishCallback(new PlayerCallback() {
                    public void callback() {
                        setActionIdModifiedByDirect(122, 1, true);
                        setActionDelay(body.getActionTime() + 90);
                        DelayEvent event = new DelayEvent(actionDelay, 4) {

                            @Override
                            public void doAction() {
                                addFavPoint(s);
                                couldSayHello = true;
                                setState(0);
                                s.setPlaying(false);
                                s.setOrdered(null);
                                boolean findPath = walkAway(10);
                                if (!findPath) {
                                    actionStand();
                                }
                            }

                        };
                        Rester.this.e = event;
                        map.user.addEvent(event, true);
                    }
                });
            }
        });
    }

    private int emoCountDown = 100;
    private int emoCountDownLimit = 300;

    /**
     * Selection is disabled for the whole ride. Animations play in order: 188 with count -1, 189
     * once, 190 with count -1, then 191 once, each started from the previous one's finish
     * callback. At the end the person is placed three tiles past the slide tile, along x for
     * direct 1 or 3 and along y otherwise; a slide at (6, 4) with direct 1 drops them at (9, 4).
     * Selection, greeting and state 0 are restored before the walk-away attempt.
     */
    private void actionPlaySlide(final Slide s) {
        couldSayHello = false;
        couldSelect = false;
        s.setPersonOn(this);
        setActionId(188, -1);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                setActionId(189, 1);

                body.setFinishCallback(new PlayerCallback() {
                    public void callback() {
                        setActionId(190, -1);

                        body.setFinishCallback(new PlayerCallback() {
                            public void callback() {
                                setActionId(191, 1);
                                body.setFinishCallback(new PlayerCallback() {
                                    public void callback() {
                                        // The slide is freed before the person is moved off it.
                                        s.setPersonOff();
                                        if (s.direct == 1 || s.direct == 3) {
                                            setTile(s.getTileX() + 3, s.getTileY());
                                        } else {
                                            setTile(s.getTileX(), s.getTileY() + 3);
                                        }
                                        addFavPoint(s);
                                        couldSayHello = true;
                                        couldSelect = true;
                                        setState(0);
                                        s.setOrdered(null);
                                        boolean findPath = walkAway(10);
                                        if (!findPath) {
                                            actionStand();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Lunch uses separate boy and girl ids: start 150 or 153 once, loop 151 or 154, end 152 or 155
     * once. The loop count divides 1800 by action 151's time in both cases. After the end
     * animation's time, an event restores greeting and state 0 and tries walkAway(10), standing if
     * that fails. No furniture is involved, so no energy or points are requested.
     */
    private void actionEatLunch(final int i) {
        couldSayHello = false;
        setDirection(i);
        setActionIdModifiedByDirect(staffBean.isBoy() ? 150 : 153, 1, true);
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                int c = 1800 / body.getAction(151).getActionTime();// 持续到动作完成
                setActionIdModifiedByDirect(staffBean.isBoy() ? 151 : 154, c, true);
                body.setFinishCallback(new PlayerCallback() {
                    public void callback() {
                        setActionIdModifiedByDirect(staffBean.isBoy() ? 152 : 155, 1, true);
                        setActionDelay(body.getActionTime());
                        DelayEvent event = new DelayEvent(actionDelay, 4) {

                            @Override
                            public void doAction() {
                                couldSayHello = true;
                                setState(0);
                                boolean findPath = walkAway(10);
                                if (!findPath) {
                                    actionStand();
                                }
                            }

                        };
                        Rester.this.e = event;
                        map.user.addEvent(event, true);
                    }
                });
            }
        });
        bodyStatus = BS_STAND;
    }

    /**
     * Holds for 60 * 15 = 900. One coin side faces i with animation 132; the other turns from 0 to
     * 3 or from 3 to 0 with animation 148, and any other i keeps the current facing. The delay
     * event then restores state 0 and tries walkAway(10), standing if that fails.
     */
    private void actionSeeGoodView(final int i) {
        setActionDelay(60 * 15);
        if (Tool.getRandomBoolean()) {
            setDirection(i);
            setActionIdModifiedByDirect(132, 1, true);
        } else {
            if (i == 0) {
                setDirection(3);
            } else if (i == 3) {
                setDirection(0);
            }
            setActionIdModifiedByDirect(148, 1, true);
        }

        DelayEvent event = new DelayEvent(60 * 15, 4) {

            @Override
            public void doAction() {
                couldSayHello = true;
                setState(0);
                boolean findPath = walkAway(10);
                if (!findPath) {
                    actionStand();
                }
            }

        };
        e = event;
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * Snacks carried. actionEatSnack sets it from Tool.getRandomIn(2, 5), and actionStand reduces
     * it by one each time it plays animation 98. While above zero it remaps idle 0 to 96 and
     * action 2 to 56.
     */
    public int mySnack;
    public int mySnackId;

    /**
     * Snacks are granted as soon as the machine is reached, before animation 38 ends. After 38,
     * animation 98 plays once, and an event after its time plus 90 requests energy, releases the
     * machine, and walks away or stands.
     */
    private void actionEatSnack(final SnackMachine s) {
        couldSayHello = false;
        faceTo(s);
        setActionIdModifiedByDirect(38, 1, true);
        mySnack = Tool.getRandomIn(2, 5);
        body.setFinishCallback(new PlayerCallback() {
            public void callback() {
                setActionIdModifiedByDirect(98, 1, true);
                setActionDelay(body.getActionTime() + 90);
                DelayEvent event = new DelayEvent(actionDelay, 4) {

                    @Override
                    public void doAction() {
                        addEnergy(s);
                        couldSayHello = true;
                        setState(0);
                        s.setOrdered(null);
                        boolean findPath = walkAway(10);
                        if (!findPath) {
                            actionStand();
                        }
                    }

                };
                Rester.this.e = event;
                map.user.addEvent(event, true);
            }
        });
        bodyStatus = BS_STAND;
    }

    /**
     * Two chained events: the first waits for animation 38, then records the machine's drinkId and
     * plays 100. The second waits for 100, then requests energy, releases the machine, and walks
     * away or stands. e always holds the latest queued event.
     */
    private void actionDrink(final DrinkMachine s) {
        couldSayHello = false;
        faceTo(s);
        setActionIdModifiedByDirect(38, 1, true);
        setActionDelay(body.getActionTime());
        DelayEvent event = new DelayEvent(actionDelay, 4) {

            @Override
            public void doAction() {
                setEnergyDrinkId(s.drinkId);
                setActionIdModifiedByDirect(100, 1, true);
                setActionDelay(body.getActionTime());
                DelayEvent event = new DelayEvent(Rester.this.actionDelay, 4) {

                    @Override
                    public void doAction() {
                        addEnergy(s);
                        couldSayHello = true;
                        setState(0);
                        s.setOrdered(null);
                        boolean findPath = walkAway(10);
                        if (!findPath) {
                            actionStand();
                        }
                    }

                };
                Rester.this.e = event;
                map.user.addEvent(event, true);
            }

        };
        e = event;
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * When a definition exists for the furniture, asks the server to record its use, passing
     * whether map.type is 3 to the definition lookup. On code 0, the energy number is shown above
     * the head; it comes from def.EffectSum, not from the response. Gdx.app.postRunnable moves
     * that work onto the libGDX render thread, so the head position is read when the runnable
     * runs. A missing definition skips both the request and the animation.
     */
    public void addEnergy(Furniture furniture) {
        FurnitureDefBean def = mm.user.getFurnitureDefBean(furniture.storageBean, map.type == 3);
        if (def != null) {
            mm.client.useFurniture(furniture.storageBean, staffBean, new Callback() {
                @Override
                public void callback(final int code) {
                    if (code == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                int addEnergy = def.EffectSum;
                                Vector2 hudPt =
                                        StageApplicationAdapter.instance.convertPt2HUD(x, y - Rester.this.height);
                                EnergyNumAnim anim = new EnergyNumAnim(addEnergy, hudPt.x, hudPt.y);
                                MGC2MapManager.addAnimation_SR_HUD(anim);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same request as addEnergy, but the reward popup, worth def.EffectSum, is built directly
     * inside the response callback without postRunnable.
     */
    public void addFavPoint(Furniture furniture) {
        FurnitureDefBean def = mm.user.getFurnitureDefBean(furniture.storageBean, map.type == 3);
        if (def != null) {
            mm.client.useFurniture(furniture.storageBean, staffBean, new Callback() {
                @Override
                public void callback(final int code) {
                    if (code == 0) {
                        int addFav = def.EffectSum;
                        Vector2 hudPt = StageApplicationAdapter.instance.convertPt2HUD(x, y - Rester.this.height);
                        PopRewardAnim anim = PopRewardAnim.newObject(20, addFav, hudPt.x, hudPt.y);
                        MGC2MapManager.addAnimation_SR_HUD(anim);
                    }
                }
            });
        }

    }

    /**
     * Like the other seats, but it always plays animation 108 sized to about 1800 and covers body
     * slot 11 with the sofa's tailId, so f must be a CatSofa or the cast fails. There is no coin
     * flip: the event tries walkAway(10) and sits again when no path exists. On success it
     * requests points rather than energy and frees the sofa.
     */
    private void actionSitOnCatSofa(final Furniture f) {
        couldSayHello = false;
        setMyFurniture(f);
        f.setPersonOn(this);
        setDirection(f.direct);
        int c = 1800 / body.getAction(108).getActionTime();// 持续到动作完成
        setActionIdModifiedByDirect(108, c, true);
        setActionDelay(body.getActionTime() * c + 90);
        CatSofa sofa = (CatSofa) f;
        body.coverScheme(11, sofa.tailId);
        e = new DelayEvent(actionDelay, 4) {
            @Override
            public void doAction() {
                boolean findPath = walkAway(10);
                if (!findPath) {
                    actionSitOnCatSofa(f);
                } else {
                    addFavPoint(f);
                    couldSayHello = true;
                    setState(0);
                    f.setPersonOff();
                }

            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }
}
