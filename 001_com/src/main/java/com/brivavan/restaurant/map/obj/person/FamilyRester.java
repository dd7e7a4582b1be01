/*
 * Simulates an idle character in a room: either a staff member built from a StaffBean or a player
 * avatar built from UserInfo with customised or random looks. Each frame step() first reconciles
 * the sitting flags, lets Staff.step() run, and only when the state is back to stand-by picks a
 * new idle or movement action. Movement reserves a piece of furniture through the finder methods,
 * paths to it, and on arrival starts a seated or playing animation whose end is chained through
 * body finish callbacks or DelayEvents queued on map.user. Those chains release the furniture,
 * return to stand-by and try walkAway(), so the next step can choose again. bodyStatus, mySnack
 * and the shared event field e carry state between these callbacks.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.graphics.Color;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.ManagerSettings;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FaceShapeDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairColorDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HairShapeDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.familyroom.DoubleSeatSofa;
import com.brivavan.restaurant.map.obj.familyroom.NormalFamilySofa;
import com.brivavan.restaurant.map.obj.furniture.Decorate;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.map.obj.staffroom.objs.ArcadeConsole;
import com.brivavan.restaurant.map.obj.staffroom.objs.CatSofa;
import com.brivavan.restaurant.map.obj.staffroom.objs.DrinkMachine;
import com.brivavan.restaurant.map.obj.staffroom.objs.SnackMachine;
import com.brivavan.restaurant.map.obj.staffroom.unused.TaikoMaster;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.dialog.SetShopManagerDialog;
import com.brivavan.restaurant.userdata.StaffBean;

public class FamilyRester extends Staff {

    /**
     * Offset subtracted from state in drawDebug to index STATE_STR; it equals STATE_RANDOM_ACTION,
     * so state 4004 maps to entry 4.
     */
    public final static int STATE_RESTER_BASE = 4000;
    public final static int STATE_RANDOM_ACTION = 4000;
    public final static int STATE_WALK_IN = 4001;
    public final static int STATE_GET_SNACK = 4002;
    public final static int STATE_GET_DRINK = 4003;
    public final static int STATE_FIND_NORMAL_SOFA = 4004;
    public final static int STATE_FIND_CAT_SOFA = 4005;
    public final static int STATE_FIND_TEA_TABLE = 4006;
    public final static int STATE_FIND_ARCADE_CONSOLE = 4007;
    public final static int STATE_FIND_DECK_CHAIR = 4008;
    public final static int STATE_FIND_TAIKO_MASTER = 4009;
    public final static int STATE_VIEW_SCENERY = 4010;
    public final static int STATE_EAT_LUNCH = 4011;

    public final static int STATE_QTE_DAI = 4012;
    public final static int STATE_QTE_GIFT = 4013;
    public final static int STATE_QTE_DRESS = 4014;

    /**
     * Debug labels indexed by state minus STATE_RESTER_BASE; the 20 entries cover offsets 0 to 19,
     * and the QTE states 4012 to 4014 land on empty labels.
     */
    public static final String[] STATE_STR = {"待机", "走进屋子", "获取薯片", "获取饮料", "寻找沙发", "寻找猫沙发", "寻找茶座", "寻找游戏机", "寻找躺椅", "寻找太鼓达人", "看风景", "吃便当", "", "", "", "", "", "", "", ""};
    /**
     * Frame module indices tinted with hairColor through setColor while a player avatar is drawn.
     */
    public static final int[]  hairModules = {4, 5, 10, 33, 34, 39};
    /**
     * Labels for the body status values below, which record whether the character stands, sits or
     * is in some other pose; preventMistake checks them against onSeat.
     */
    private static final String[] BodyStatusStr = {"站姿", "坐姿", "其他"};
    private static final int BS_STAND = 0;
    private static final int BS_SIT = 1;
    private static final int BS_OTHER = 2;

    /**
     * Job codes for a player avatar; drawName0 draws an icon pair only for JOB_OWNER and JOB_VICE.
     */
    public static final int JOB_MEMBER = 0;//成员
    public static final int JOB_OWNER = 1;//所有者
    public static final int JOB_VICE = 2;//副店长

    /**
     * Non-null only when built by the UserInfo constructor; draw, drawOnSeat, drawName0 and
     * drawName1 use this null check to tell a player avatar from a staff member.
     */
    public UserInfo info;//玩家数据，默认情况为空
    public int job;//职务，详见上方代码

    /**
     * Shown beside the staff name in drawName1 when info is null; set only by the StaffBean
     * constructor.
     */
    public String masterName = "";
    /**
     * Holds the bracketed owner name followed by the nickname, measured into nameWidth once at
     * construction.
     */
    public String ownerName = "";//所有者 昵称

    public int mySnackId = 0;
    /**
     * Snacks still held; actionEatSnack fills it and each actionStand call while standing eats
     * one, and while it is positive the stand and walk animations are swapped for their snack
     * versions.
     */
    public int mySnack;//还有几颗薯片，没有的话就是0

    private int emoCountDown = 100;
    private int emoCountDownLimit = 300;

    /**
     * Name background colours indexed by staffBean.getQuality(), so qualities 0 to 5 are covered.
     */
    private static int[] bgColor = {0x66333333, 0x6600AA00, 0x660077BB, 0x66BB22BB, 0x66FF3300, 0x66FF69CC};

    /**
     * Builds a player avatar: the look comes from the parsed manager settings when they were
     * customised, otherwise from random entries of the dialog's default tables.
     */
    public FamilyRester(MGC2MapManager manager, Map map, UserInfo info, String ownerName, int job) {
        super(manager, map);
        type = TYPE_FAMILY_STAFF;
        this.info = info;
        this.job = job;
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        // An empty managerStr is never parsed, so the settings stay as constructed and the
        // random-default branch is expected.
        ManagerSettings ms = new ManagerSettings();
        if (!info.managerStr.equals("")) {
            ms.parse(info.managerStr);
        }
        // Inverts the stored gender: info.gender 0 gives 1 and any other value gives 0; gender ^ 1
        // below therefore indexes the default tables with 0 for info.gender 0 and 1 otherwise.
        int gender = info.gender == 0 ? 1 : 0;
        if (ms.inited) {//如果已经自定义设置过了
            // Scheme 0 gets base body 0 when gender is non-zero and 4 otherwise; slots 8, 9, 3, 5
            // and 4 are then overridden with hair, face, clothes, facewear and headwear
            // animations.
            body.setCurrScheme(0, gender != 0 ? 0 : 4);
            body.coverScheme(8, C_HairShapeDef.datas.get(ms.hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(ms.face).AnimID);
            body.coverScheme(3, ms.getClothesAnim());
            body.coverScheme(5, ms.getFacewearAnim());
            body.coverScheme(4, ms.getHeadwearAnim());
            hairColor = C_HairColorDef.datas.get(ms.color).HairColor;
        } else {
            // Each default table is picked per gender row with a random index bounded by that
            // row's length, so every row must be non-empty.
            int hair = SetShopManagerDialog.defaultHair[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultHair[gender ^ 1].length)];
            int face = SetShopManagerDialog.defaultFace[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultFace[gender ^ 1].length)];
            int dress = SetShopManagerDialog.defaultDress[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultDress[gender ^ 1].length)];
            int color = SetShopManagerDialog.defaultColor[gender ^ 1][Tool.getRandom(SetShopManagerDialog.defaultColor[gender ^ 1].length)];

            body.setCurrScheme(0, gender != 0 ? 0 : 4);
            body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
            body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
            hairColor = C_HairColorDef.datas.get(color).HairColor;
        }
        // Font size is set before measuring so nameWidth matches the size 20 used when drawName1
        // draws the name.
        manager.font.setSize(20);
        this.ownerName = "[" + ownerName + "]" + info.nick_name;
        nameWidth = manager.font.getWidth(this.ownerName);
    }

    /**
     * Builds a regular staff member from saved data; info stays null, so hair tint and the player
     * name styling are skipped when drawing.
     */
    public FamilyRester(MGC2MapManager manager, Map map, StaffBean bean, String master) {
        super(manager, map, bean);
        type = TYPE_FAMILY_STAFF;
        this.masterName = master;
        init();
    }

    /**
     * Resets to stand-by and drops the character on a random shop tile; clearing the path
     * afterwards stops a route from the old position from being followed from the new tile.
     */
    public void startWorkflow() {
        clearWorkingState();
        int[] pos = map.getRandomTileInShop(false);
        setTile(pos[0], pos[1]);
        clearPath();
    }

    /**
     * Stand-by is the state step() waits for before picking a new random action.
     */
    public void clearWorkingState() {
        state = STATE_STAND_BY;
        setActionIdModifiedByDirect(ANIM_STAND_BY);
        inService = false;
    }

    @Override
    public boolean isInService() {
        return inService;
    }

    @Override
    public boolean step() {
        // Runs before the superclass so a mismatched sit flag is corrected before any movement
        // this frame.
        preventMistake();
        if (super.step()) {
            return true;
        }
        if (state == STATE_STAND_BY) {
            randomAction();
        }
        return false;
    }

    /**
     * 防錯，由於太多個狀態，很難保證2個狀態的切換一致，防錯減少BUG
     */
    private void preventMistake() {
        if (bodyStatus == BS_SIT && !onSeat) {
            walkAway(10);
        } else if (bodyStatus == BS_STAND && onSeat) {
            onSeat = false;
        }
    }

    @Override
    public void setOnSeat(boolean o, CObject obj) {
        super.setOnSeat(o, obj);
        if (o) {
            bodyStatus = BS_SIT;
        } else {
            bodyStatus = BS_STAND;
        }
    }

    /**
     * Starts at BS_STAND (0); each action method overwrites it with the pose it leaves the
     * character in.
     */
    private int bodyStatus;

    @Override
    public void setActionIdModifiedByDirect(int id) {
        if (id == BS_OTHER) {
            if (mySnack > 0) {
                super.setActionIdModifiedByDirect(ANIM_WALK_WITH_FOOD);
                return;
            }
        } else if (id == BS_STAND) {
            if (mySnack > 0) {
                setActionIdModifiedByDirect(ANIM_STAND_WITH_SNACK);
                return;
            }
        }
        super.setActionIdModifiedByDirect(id);
    }

    @Override
    public void setActionIdModifiedByDirect(int id, int count, boolean immediately) {
        if (id == 0) {
            if (mySnack > 0) {
                setActionIdModifiedByDirect(ANIM_STAND_WITH_SNACK, count, immediately);
                return;
            }
        }
        super.setActionIdModifiedByDirect(id, count, immediately);
    }

    /**
     * A QTE would take priority, but triggerQTE always returns false, so this is an even split
     * between standing in place and moving.
     */
    public void randomAction() {
        if (!triggerQTE()) {
            if (Tool.getRandomBoolean()) {//站姿
                actionStand();
            } else {//行动
                actionMove();
            }
        }
    }

    /**
     * Tries up to time random destinations, inside the shop if the current tile is in the store
     * area and outside otherwise, stopping at the first one a path is found to. A point equal to
     * the current tile counts as a failed try, and time 0 makes no try and returns false. The
     * return value tells callers whether the character really left, and several of them repeat
     * their current action when it is false.
     */
    private boolean walkAway(int time) {
        bodyStatus = BS_STAND;
        int r = 0;
        boolean canGo = false;
        while (r++ < time && !canGo) {//回到屋子
            if (map.inStoreArea(getTileX(), getTileY())) {
                int[] p = map.getAvailablePts();
                if (p != null) {
                    if (getTileX() != p[0] || getTileY() != p[1]) {
                        canGo = findPath(getTileX(), getTileY(), p[0], p[1]);
                    }
                }
            } else {//不在店内，则移动到外面
                int[] p = map.getAvailablePtsOutside();
                if (p != null) {
                    if (getTileX() != p[0] || getTileY() != p[1]) {
                        canGo = findPath(getTileX(), getTileY(), p[0], p[1]);
                    }
                }
            }
        }
        return canGo;
    }

    /**
     * One of ten outcomes leads to a normal sofa, one to a double sofa, and any other value to a
     * single walkAway attempt; the finders already reserved the sofa, so a failed path releases it
     * and waits 90 ticks.
     */
    private void actionMove() {
        int r = Tool.getRandom(10);
        if (r == 0) {//普通沙发
            NormalFamilySofa furniture = getNormalSofa();
            if (furniture != null) {
                if (findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true)) {
                    setState(STATE_FIND_NORMAL_SOFA);
                    furniture.setOrdered(this);
                    // The callback fires only after the reserved path finishes, so sitting starts
                    // on arrival rather than now.
                    setFinishPathCallback(new Callback() {
                        @Override
                        public void callback(int arg0) {
                            actionSit(furniture);
                        }
                    });
                } else {
                    furniture.setOrdered(null);
                    setActionDelay(90);
                }
            }
        } else if (r == 6) {//双人沙发
            DoubleSeatSofa furniture = getDoubleSeatSofa();
            if (furniture != null) {
                // getDoubleSeatSofa reserved either seat 0 through setOrdered or seat 2 through
                // setOrdered2; comparing orderedPerson with this tells which one this character
                // holds.
                boolean seat0 = this.equals(furniture.orderedPerson);
                if (seat0) {
                    boolean canGo = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
                    if (canGo) {
                        setState(STATE_FIND_TEA_TABLE);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int arg0) {
                                actionSitOnDoubleSeatSofa(furniture, true);
                            }
                        });
                    } else {
                        furniture.setOrdered(null);
                        setActionDelay(90);
                    }
                } else {
                    boolean canGo = false;
                    // The second seat sits one tile further along the sofa: below it (tileY + 1)
                    // when direct is neither 0 nor 2, and to the right (tileX + 1) for direct 0 or
                    // 2, matching the check in getDoubleSeatSofa.
                    if (furniture.direct != 0 && furniture.direct != 2) {
                        canGo = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY() + 1, true);
                    } else {
                        canGo = findPath(getTileX(), getTileY(), furniture.getTileX() + 1, furniture.getTileY(), true);
                    }
                    if (canGo) {
                        setState(STATE_FIND_TEA_TABLE);
                        couldSayHello = false;
                        setFinishPathCallback(new Callback() {
                            @Override
                            public void callback(int arg0) {
                                actionSitOnDoubleSeatSofa(furniture, false);
                            }
                        });
                    } else {
                        furniture.setOrdered2(null);
                        setActionDelay(90);
                    }
                }
            }
        } else {
            walkAway(1);
        }
    }

    /**
     * Chains three animations through body finish callbacks: ready once, play ten times, finish
     * once; the last callback releases the drum machine's occupant and reservation and makes one
     * walkAway attempt.
     */
    private void actionPlayTaikoMaster(final TaikoMaster furniture) { //角色 瘋狂敲打鼓点
        couldSayHello = false;
        faceTo(furniture);
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setActionIdModifiedByDirect(ANIM_READY_TO_PLAY_GAMAE, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {
                setActionIdModifiedByDirect(ANIM_PLAY_GAMAE, 10, true);
                body.setFinishCallback(new PlayerCallback() {
                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(ANIM_PLAY_GAME_FINISH, 1, true);
                        body.setFinishCallback(new PlayerCallback() {
                            @Override
                            public void callback() {
                                couldSayHello = true;
                                setState(STATE_STAND_BY);
                                furniture.setPersonOff();
                                furniture.setOrdered(null);
                                walkAway(1);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * When standing, a held snack is eaten: two eat loops with a delay of two action times plus
     * 90, for example 2 × 60 + 90 = 210 ticks for a 60-tick action, then a queued event switches
     * to three stand-by loops. Without snacks it plays three stand-by loops directly, calling
     * Staff's version so the snack redirect is skipped. Sitting or other poses do nothing.
     */
    private void actionStand() {
        if (bodyStatus == BS_STAND) {
            Tool.getRandom(5);
            if (mySnack > 0) {
                setActionIdModifiedByDirect(ANIM_EAT_SNACK, 2, false);
                setActionDelay(body.getActionTime() * 2 + 90);
                mySnack--;
                // Queued on map.user.events; it fires after actionDelay, replacing the eating
                // animation with idle and extending the delay.
                e = new DelayEvent(actionDelay, 9) {
                    @Override
                    public void doAction() {
                        setActionIdModifiedByDirect(ANIM_STAND_BY, 3, false);
                        setActionDelay(body.getActionTime() * 3 + 90);
                    }
                };
                map.user.events.add(e);
                return;
            }
            super.setActionIdModifiedByDirect(ANIM_STAND_BY, 3, false);
            setActionDelay(body.getActionTime() * 3 + 90);
            return;

        } else if (bodyStatus == BS_SIT) {
            System.out.println("坐着无法执行站着的动作");
            return;
        }
    }

    /**
     * Occupies the furniture and faces its direction, then picks phone, lying down or sitting for
     * about 1200 or 1800 ticks. The loop count is the target divided by one cycle of that
     * animation, e.g. 1200 / 40 = 30 loops, with a delay of 30 cycles plus 90. Furniture whose
     * storageBean id is 5 never gets the lying animation; that roll falls through to sitting.
     */
    private void actionSit(final Furniture furniture) {
        couldSayHello = false;
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setDirection(furniture.direct);
        int r = Tool.getRandom(3);
        if (r == 0) {
            int timer = 1200 / body.getAction(94).getActionTime();
            setActionIdModifiedByDirect(ANIM_PLAY_PHONE_SIT, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        } else if (r == 1 && furniture.storageBean.id != 5) {
            int timer = 1800 / body.getAction(102).getActionTime();
            setActionIdModifiedByDirect(ANIM_LAY_DOWN, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        } else {
            int timer = 1200 / body.getAction(6).getActionTime();
            setActionIdModifiedByDirect(ANIM_SITDOWN, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        }
        // When the delay ends there is an even chance to sit again; otherwise the character tries
        // to leave, sits again if no path was found, and otherwise frees the seat and returns to
        // stand-by.
        e = new DelayEvent(actionDelay, 9) {
            @Override
            public void doAction() {
                if (Tool.getRandomBoolean()) {
                    actionSit(furniture);
                } else {
                    if (!walkAway(10)) {
                        actionSit(furniture);
                    } else {//起身并到店外
                        couldSayHello = true;
                        setState(STATE_STAND_BY);
                        furniture.setPersonOff();
                        setActionIdModifiedByDirect(ANIM_STAND_BY);
                    }
                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_SIT;
    }

    /**
     * Plays ready, then the game animation, then finish, with the console marked as playing only
     * during the middle phase; the final delay event frees the console, and if no path out is
     * found the character stands in place.
     */
    private void actionPlayArcadeConsole(final ArcadeConsole furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(ANIM_READY_TO_PLAY_GAMAE, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {
                furniture.setPlaying(true);
                // Loop count aims at about 1200 ticks: 1200 divided by one cycle of action 116.
                int timer = 1200 / body.getAction(116).getActionTime();
                setActionIdModifiedByDirect(ANIM_PLAY_GAMAE, timer, true);
                body.setFinishCallback(new PlayerCallback() {
                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(ANIM_PLAY_GAME_FINISH, 1, true);
                        setActionDelay(body.getActionTime() + 90);
                        e = new DelayEvent(actionDelay, 9) {
                            @Override
                            public void doAction() {
                                couldSayHello = true;
                                setState(STATE_STAND_BY);
                                furniture.setPlaying(false);
                                furniture.setOrdered(null);
                                if (!walkAway(10)) {
                                    actionStand();
                                }
                            }
                        };
                        map.user.addEvent(e, true);
                    }
                });
            }
        });
    }

    /**
     * Uses actions 150 to 152 for boys and 153 to 155 for girls for the start, eat and end phases;
     * the eat phase loop count is 1800 divided by one cycle of action 151 for either gender.
     */
    private void actionEatLunch(int dir) {
        couldSayHello = false;
        setDirection(dir);
        setActionIdModifiedByDirect(staffBean.isBoy() ? 150 : 153, 1, true);
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {
                setActionIdModifiedByDirect(staffBean.isBoy() ? 151 : 154, 1800 / body.getAction(151).getActionTime(), true);
                body.setFinishCallback(new PlayerCallback() {
                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(staffBean.isBoy() ? 152 : 155, 1, true);
                        setActionDelay(body.getActionTime());
                        e = new DelayEvent(actionDelay, 9) {
                            @Override
                            public void doAction() {
                                couldSayHello = true;
                                setState(STATE_STAND_BY);
                                if (!walkAway(10)) {
                                    actionStand();
                                }
                            }
                        };
                        map.user.addEvent(e, true);
                    }
                });
            }
        });
        bodyStatus = BS_STAND;
    }

    /**
     * Holds the view for a fixed 900 ticks; half the time it uses the second scenery animation and
     * swaps direction 0 and 3, leaving other directions unchanged.
     */
    private void actionSeeGoodView(int dir) {
        int timer = 900;
        setActionDelay(timer);
        if (Tool.getRandomBoolean()) {
            setDirection(dir);
            setActionIdModifiedByDirect(ANIM_VIEW_SCENERY, 1, true);
        } else {
            if (dir == 0) setDirection(3);
            else if (dir == 3) setDirection(0);
            setActionIdModifiedByDirect(ANIM_VIEW_SCENERY2, 1, true);
        }
        e = new DelayEvent(timer, 9) {
            @Override
            public void doAction() {
                couldSayHello = true;
                setState(STATE_STAND_BY);
                if (!walkAway(10)) {
                    actionStand();
                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * Takes a random 2 to 5 snacks from the machine before eating one here; later actionStand
     * calls eat the rest while standing.
     */
    private void actionEatSnack(final SnackMachine furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1, true);
        mySnack = Tool.getRandomIn(2, 5);
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {
                setActionIdModifiedByDirect(ANIM_EAT_SNACK, 1, true);
                setActionDelay(body.getActionTime() + 90);
                e = new DelayEvent(actionDelay, 9) {
                    @Override
                    public void doAction() {
                        couldSayHello = true;
                        setState(STATE_STAND_BY);
                        furniture.setOrdered(null);
                        if (!walkAway(10)) {//如果无法回宿舍，则留在原地思考人生
                            actionStand();
                        }
                    }
                };
                map.user.addEvent(e, true);
            }
        });
        bodyStatus = BS_STAND;
    }

    /**
     * Two chained delay events: taking the item lasts one action time, then the character is given
     * the machine's drink id and drinks; the second event frees the machine and leaves or stands.
     */
    private void actionDrink(final DrinkMachine furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(ANIM_GET_PROMOTE, 1, true);
        setActionDelay(body.getActionTime());
        e = new DelayEvent(actionDelay, 9) {
            @Override
            public void doAction() {
                //获得一瓶同款饮料
                setEnergyDrinkId(furniture.drinkId);
                setActionIdModifiedByDirect(ANIM_DRINK, 1, true);
                setActionDelay(body.getActionTime());
                e = new DelayEvent(actionDelay, 9) {
                    @Override
                    public void doAction() {
                        couldSayHello = true;
                        setState(STATE_STAND_BY);
                        furniture.setOrdered(null);
                        if (!walkAway(10)) { //如果无法回宿舍，则留在原地思考人生
                            actionStand();
                        }
                    }
                };
                map.user.addEvent(e, true);
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * Adds the cat sofa's tail to scheme slot 11 for the hold-cat animation lasting about 1800
     * ticks, then repeats itself until walkAway finds a path. The cast assumes callers pass a
     * CatSofa.
     */
    private void actionSitOnCatSofa(final Furniture furniture) {
        couldSayHello = false;
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setDirection(furniture.direct);
        int timer = 1800 / body.getAction(108).getActionTime();
        setActionIdModifiedByDirect(ANIM_HOLD_CAT, timer, true);
        setActionDelay(body.getActionTime() * timer + 90);
        CatSofa catSofa = (CatSofa) furniture;
        body.coverScheme(11, catSofa.tailId);
        e = new DelayEvent(actionDelay, 9) {
            @Override
            public void doAction() {
                if (!walkAway(10)) {
                    actionSitOnCatSofa(furniture);
                } else {//起身并到店外
                    couldSayHello = true;
                    setState(STATE_STAND_BY);
                    furniture.setPersonOff();
                }
            }
        };
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }

    /**
     * Like actionSit but occupies seat 0 or seat 2 according to seat0, has no furniture id
     * exclusion for lying down, and keeps re-sitting until walkAway succeeds, then frees the same
     * seat it took.
     */
    private void actionSitOnDoubleSeatSofa(final DoubleSeatSofa furniture, final boolean seat0) {
        couldSayHello = false;
        setMyFurniture(furniture);
        if (seat0) {
            furniture.setPersonOn(this);
        } else {
            furniture.setPerson2On(this);
        }
        int r = Tool.getRandom(3);
        if (r == 0) {
            int timer = 1200 / body.getAction(94).getActionTime();
            setActionIdModifiedByDirect(ANIM_PLAY_PHONE_SIT, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        } else if (r == 1) {
            int timer = 1800 / body.getAction(102).getActionTime();
            setActionIdModifiedByDirect(ANIM_LAY_DOWN, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        } else {
            int timer = 1200 / body.getAction(6).getActionTime();
            setActionIdModifiedByDirect(ANIM_SITDOWN, timer, false);
            setActionDelay(body.getActionTime() * timer + 90);
        }
        e = new DelayEvent(actionDelay, 9) {
            @Override
            public void doAction() {
                if (!walkAway(10)) {
                    actionSitOnDoubleSeatSofa(furniture, seat0);
                } else {//起身并到店外
                    couldSayHello = true;
                    setState(STATE_STAND_BY);
                    if (seat0) {
                        furniture.setPersonOff();
                    } else {
                        furniture.setPerson2Off();
                    }
                }
            }
        };
        map.user.addEvent(e, true);
        // Set after the delay event is queued, so preventMistake, which only reacts to BS_SIT and
        // BS_STAND, leaves this pose alone.
        bodyStatus = BS_OTHER;
    }

    /**
     * Scans the decorations once starting at a random index and wrapping with modulo, e.g. size 5
     * and start 3 visits 3, 4, 0, 1, 2. Seat 0 is preferred when usable and no person stands on
     * its tile; otherwise seat 2 is tried on its offset tile. The chosen seat is reserved before
     * returning, and null means nothing is free or the list is empty, since the loop body then
     * never runs.
     */
    private DoubleSeatSofa getDoubleSeatSofa() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate D = map.furnitureManager.decos.get(i % size);
            if (D instanceof DoubleSeatSofa) {
                DoubleSeatSofa d = (DoubleSeatSofa) D;
                if (d.couldUse() && map.spriteManager.getPerson(D.tileX, D.tileY) == null) {
                    d.setOrdered(this);
                    return d;
                }
                if (d.couldUse2()) {
                    if (D.direct != 0 && D.direct != 2) {
                        if (map.spriteManager.getPerson(D.tileX, D.tileY + 1) == null) {
                            d.setOrdered2(this);
                            return d;
                        }
                    } else if (map.spriteManager.getPerson(D.tileX + 1, D.tileY) == null) {
                        d.setOrdered2(this);
                        return d;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same wrapped random scan; the first usable console is reserved for this character before it
     * is returned.
     */
    private ArcadeConsole getArcadeConsole() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof ArcadeConsole) {
                ArcadeConsole h = (ArcadeConsole) d;
                if (h.couldUse()) {
                    h.setOrdered(this);
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Same wrapped random scan for a usable drum machine, reserving it before returning.
     */
    private TaikoMaster getTaikoMaster() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof TaikoMaster) {
                TaikoMaster h = (TaikoMaster) d;
                if (h.couldUse()) {
                    h.setOrdered(this);
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Same wrapped random scan; the machine is reserved here, and actionDrink releases it when
     * drinking ends.
     */
    private DrinkMachine getDrinkMachine() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof DrinkMachine) {
                DrinkMachine h = (DrinkMachine) d;
                if (h.couldUse()) {
                    h.setOrdered(this);
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Same wrapped random scan; actionEatSnack releases the reservation when eating ends.
     */
    private SnackMachine getSnackMachine() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof SnackMachine) {
                SnackMachine h = (SnackMachine) d;
                if (h.couldUse()) {
                    h.setOrdered(this);
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Unlike the machines, the sofa must also have no person on its tile before couldUse is
     * checked and it is reserved.
     */
    private CatSofa getCatSofa() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof CatSofa) {
                if (map.spriteManager.getPerson(d.tileX, d.tileY) == null) {
                    CatSofa c = (CatSofa) d;
                    if (c.couldUse()) {
                        c.setOrdered(this);
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wrapped random scan requiring an empty tile and couldUse; actionMove relies on this
     * reservation and clears it when no path is found.
     */
    private NormalFamilySofa getNormalSofa() {
        int size = map.furnitureManager.decos.size();
        int start = Tool.getRandom(size);
        for (int i = start; i < size + start; i++) {
            Decorate d = map.furnitureManager.decos.get(i % size);
            if (d instanceof NormalFamilySofa) {
                if (map.spriteManager.getPerson(d.tileX, d.tileY) == null) {
                    NormalFamilySofa c = (NormalFamilySofa) d;
                    if (c.couldUse()) {
                        c.setOrdered(this);
                        return c;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Graphics g) {
        if (selected) {
            // The selected character's debug text is drawn once shifted 240 pixels to the right,
            // in addition to the normal debug line at the end.
            g.translate(240, 0);
            drawDebug(g);
            g.translate(-240, 0);
        }
        if (onSeat || cleared) return;
        if (info != null) {
            body.getCurrFrame().setColor(hairModules, hairColor);
        }
        super.draw(g);
        if (info != null) {
            body.getCurrFrame().setColor(null, 0);
        }
        drawDebug(g);
    }

    private int hairColor;

    @Override
    public void drawOnSeat(Graphics g, float camX, float camY) {
        if (cleared) {
            return;
        }
        if (MGC2MapManager.viewMode == 2) {
            g.setAlpha(0.2f);
        } else {
            g.setAlpha(alpha);
        }
        // Updates the emotion state before painting so the bubble drawn at the end matches this
        // frame.
        _setEmo();
        if (flipX) {
            if (selected) { //如果被点选
                g.setShader(Shaders.yellowShader);
                body.paintFlipX(g, x + camX - glowSize, y + camY - glowSize);
                body.paintFlipX(g, x + camX - glowSize, y + camY);
                body.paintFlipX(g, x + camX - glowSize, y + camY + glowSize);
                body.paintFlipX(g, x + camX, y + camY - glowSize);
                body.paintFlipX(g, x + camX, y + camY + glowSize);
                body.paintFlipX(g, x + camX + glowSize, y + camY - glowSize);
                body.paintFlipX(g, x + camX + glowSize, y + camY);
                body.paintFlipX(g, x + camX + glowSize, y + camY + glowSize);
                g.setShader(Shaders.defaultShader);
            }
            if (info != null) {
                body.getCurrFrame().setColor(hairModules, hairColor);
            }
            body.paintFlipX(g, x + camX, y + camY);
            if (info != null) {
                body.getCurrFrame().setColor(null, 0);
            }
        } else {
            if (selected) { //如果被点选
                g.setShader(Shaders.yellowShader);
                body.paint(g, x + camX - glowSize, y + camY - glowSize);
                body.paint(g, x + camX - glowSize, y + camY);
                body.paint(g, x + camX - glowSize, y + camY + glowSize);
                body.paint(g, x + camX, y + camY - glowSize);
                body.paint(g, x + camX, y + camY + glowSize);
                body.paint(g, x + camX + glowSize, y + camY - glowSize);
                body.paint(g, x + camX + glowSize, y + camY);
                body.paint(g, x + camX + glowSize, y + camY + glowSize);
                g.setShader(Shaders.defaultShader);
            }
            if (info != null) {
                body.getCurrFrame().setColor(hairModules, hairColor);
            }
            body.paint(g, x + camX, y + camY);
            if (info != null) {
                body.getCurrFrame().setColor(null, 0);
            }
        }
        g.setAlpha(1);
        drawEmoBubble(g);
    }

    @Override
    public void drawName0(Graphics g) {
        if (info != null) {
            if (job == JOB_OWNER) {
                mm.staffIconRect.getAction(12).getFrame(0).paintFrame(g, x - nameWidth * 0.5f, y - 160);
                mm.staffIconRect.getAction(12).getFrame(1).paintFrame(g, x + nameWidth * 0.5f, y - 160);
            } else if (job == JOB_VICE) {
                mm.staffIconRect.getAction(13).getFrame(0).paintFrame(g, x - nameWidth * 0.5f, y - 160);
                mm.staffIconRect.getAction(13).getFrame(1).paintFrame(g, x + nameWidth * 0.5f, y - 160);
            }
        } else {
            mm.staffIconRect.getAction(5).getFrame(staffBean.getStar()).paintFrame(g, x - nameWidth * 0.5f, y - 160 - 20, 0.8f);
        }
    }

    @Override
    public void drawName1(Graphics g) {
        if (info != null) {
            mm.font.setSize(20);
            int fontColor = Color.argb8888(g.a, g.r, g.g, g.b);
            int nameBgColor = Graphics.mixColor(0x23FF3FEF, 1.0f, 1.0f, 1.0f, g.r);
            mm.font.drawBorderedStringWidthRGBA(g, ownerName, x - nameWidth * 0.5f, y - 160, 6, nameBgColor, fontColor, 1);
        } else {
            mm.font.setSize(20);
            int fontColor = Color.argb8888(g.a, g.r, g.g, g.b);
            int nameBgColor = Graphics.mixColor(bgColor[staffBean.getQuality()], 1.0f, 1.0f, 1.0f, g.r);
            int textBgColor = Graphics.mixColor(0x23FF3FEF, 1.0f, 1.0f, 1.0f, g.r);
            mm.font.drawBorderedStringWidthRGBA(g, staffBean.getName(), x + 20 - nameWidth * 0.5f, y - 160 + 2 - 20, 6, nameBgColor, fontColor, 1);
            mm.font.drawBorderedStringWidthRGBA(g, masterName, x, y - 160 + 2, 3, textBgColor, fontColor, 1);
        }
    }

    /**
     * States at or above the base show the label from STATE_STR; lower Staff states show their raw
     * number instead.
     */
    private void drawDebug(Graphics g) {
        if (Statics.DEBUG_ON) {
            mm.font.setSize(16);
            if (state - STATE_RESTER_BASE >= 0) {
                mm.font.drawBorderedString(g, "状态：" + STATE_STR[state - STATE_RESTER_BASE]
                        + " action=" + body.currActionId, x, y - 100, 3, 0xff0000, 0xffff00);
            } else {
                mm.font.drawBorderedString(g, "action=" + body.currActionId
                        + " state=" + state, x, y - 100, 3, 0xff0000, 0xffff00);
            }
        }
    }

    /**
     * Plays the door-opening animation one tile above the map start tile, then walks to the start
     * tile; on arrival it closes the door, faces direction 0, plays the tired start with its
     * matching effect, and finally heads to a random available point or stands if none is found.
     */
    public void walkIntoStaffRoom() {
        inService = false;
        couldSayHello = false;
        setState(STATE_WALK_IN);
        setActionIdModifiedByDirect(ANIM_OPEN_DOOR, 1);
        map.openDoor();
        setTile(map.getStartXTile(), map.getStartYTile() - 1);
        body.setFinishCallback(new PlayerCallback() {
            @Override
            public void callback() {
                findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);
                setFinishPathCallback(new Callback() {
                    @Override
                    public void callback(int arg0) {
                        setState(STATE_STAND_BY);
                        map.closeDoor();

                        setDirection(0);
                        setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
                        System.out.println("body.currActionId=" + body.currActionId);
                        int time = (body.getActionTime());
                        setActionDelay(time);
                        // direct was just set to 0, so effect 3 is the one played here.
                        if (direct == 0) {
                            effect.playAction(3, 1);
                        } else if (direct == 3) {
                            effect.playAction(17, 1);
                        }
                        body.playAction();
                        body.setFinishCallback(new PlayerCallback() {
                            @Override
                            public void callback() {
                                couldSayHello = true;
                                int[] ptr = map.getAvailablePts();
                                if (ptr != null) {
                                    findPath(getTileX(), getTileY(), ptr[0], ptr[1]);
                                } else {
                                    setActionIdModifiedByDirect(ANIM_STAND_BY);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return staffBean.getName();
    }

    @Override
    public void animAfterAction() {
        // Returns early once cleared or before the body and effect players exist, since the calls
        // below use both.
        if (cleared || body == null || effect == null) return;
        if (staffBean.getEnergy() <= 0) {
            setActionIdModifiedByDirect(ANIM_STAND_BY_TIRED, -1);
        } else if (staffBean.getEnergy() < 10) {
            if (sighCountdown <= 0) {
                setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
                effect.playAction(3, 1);
                sighCountdown = 900;
            } else {
                setActionIdModifiedByDirect(ANIM_STAND_BY);
            }
        } else {
            setActionIdModifiedByDirect(ANIM_STAND_BY);
        }
    }

    /**
     * 触发QTE，目前不会触发
     *
     * @return 是否触发了QTE
     */
    public boolean triggerQTE() {
        // Always false, so randomAction never enters the QTE states.
        return false;
    }
}
