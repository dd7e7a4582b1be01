/*
 * A room visitor (type 110) that idles, snacks and uses furniture, drawn with a hair tint, a name
 * plate and a seated-pose path. Its look and name come from a UserInfo, giving a saved or random
 * manager avatar, or from a StaffBean with a master's name. Each step runs the superclass step
 * first; only when that reports nothing pending and state is 0 does randomAction pick a stand
 * action or a move. A move reserves a piece of furniture with one of the finder methods, walks
 * there and chains animations through body finish callbacks and DelayEvents queued on map.user.
 * Each chain ends by calling setState(0), releasing the furniture and walking away, so the cycle
 * restarts. The fields state, bodyStatus and mySnack tie the stages together, and so do the
 * reservations held on furniture.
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

//家庭客人

public class FamilyRester extends Staff {

    /**
     * Debug labels indexed by state minus STATE_RESTER_BASE in drawDebug; for example
     * STATE_EAT_LUNCH 4011 maps to index 11. Only offsets 0 to 19 have entries, and the later ones
     * are empty strings.
     */
    public static final String[] STATE_STR = { "待机", "走进屋子", //
            "获取薯片", "获取饮料", "寻找沙发", //
            "寻找猫沙发", "寻找茶座", "寻找游戏机", "寻找躺椅", //
            "寻找太鼓达人", "看风景", "吃便当", "", "", "", "", "", //
            "", "", "" };

    /**
     * Module ids passed with hairColor to setColor in draw and drawOnSeat, so only these parts of
     * the frame are tinted, and only for avatars built from a UserInfo.
     */
    public static final int hairModules[] = new int[] { 4, 5, 10, 33, 34, 39 };
    /**
     * Role codes compared in drawName0: JOB_OWNER and JOB_VICE each draw a pair of frames beside
     * the name, and JOB_MEMBER draws nothing there.
     */
    public static final int JOB_MEMBER = 0;
    public static final int JOB_OWNER = 1;
    public static final int JOB_VICE = 2;

    /**
     * Posture values kept in bodyStatus; preventMistake and actionStand act on BS_STAND and
     * BS_SIT, while BS_OTHER is left alone by both.
     */
    private static final int BS_STAND = 0;// 站姿
    private static final int BS_SIT = 1;// 坐姿
    private static final int BS_OTHER = 2;// 其它强制动作

    private static final String[] BodyStatusStr = { "站姿", "坐姿", "其他" };

    /**
     * State 0 is what step dispatches to randomAction; the values from 4000 up label the pending
     * activity and give the offset into STATE_STR.
     */
    public static final int STATE_RANDOM_ACTION = 4000;// 随机模式
    public static final int STATE_RESTER_BASE = STATE_RANDOM_ACTION;

    public static final int STATE_WALK_IN = 4001;// 走进屋子
    public static final int STATE_GET_SNACK = 4002;// 走向零食机
    public static final int STATE_GET_DRINK = 4003;// 走向饮料机
    public static final int STATE_FIND_NORMAL_SOFA = 4004;// 寻找普通沙发
    public static final int STATE_FIND_CAT_SOFA = 4005;// 寻找猫沙发
    public static final int STATE_FIND_TEA_TABLE = 4006;// 寻找茶座
    public static final int STATE_FIND_ARCADE_CONSOLE = 4007;// 寻找游戏机
    public static final int STATE_FIND_DECK_CHAIR = 4008;// 寻找躺椅
    public static final int STATE_FIND_TAIKO_MASTER = 4009;// 寻找太鼓达人
    public static final int STATE_VIEW_SCENERY = 4010;// 看风景
    public static final int STATE_EAT_LUNCH = 4011;// 吃便当
    public static final int STATE_QTE_DAI = 4012;
    public static final int STATE_QTE_GIFT = 4013;// 送礼物
    public static final int STATE_QTE_DRESS = 4014;// 看新衣服
    /**
     * Name backdrop colors indexed by staffBean.getQuality() in drawName1, so a quality must fall
     * in 0 to 5 for these six entries.
     */
    private static int[] bgColor = new int[] { 0x66333333, 0x6600AA00, 0x660077BB, //
            0x66BB22BB, 0x66FF3300, 0x66FF69CC };

    /**
     * Set only by the UserInfo constructor; the StaffBean constructor does not assign it. When it
     * is non-null, draw tints the hair, drawName0 uses the job badges, and drawName1 shows
     * ownerName instead of the staff name.
     */
    public UserInfo info;

    /**
     * Shown under the staff name in drawName1 for StaffBean-based visitors; ownerName is built as
     * "[title]nick" by the UserInfo constructor.
     */
    public String masterName = "";
    public String ownerName = "";

    public int mySnackId;

    /**
     * Snacks left in hand. actionEatSnack sets it, and each snack eaten in actionStand lowers it
     * by one; while it is above zero, the action overrides swap the idle action 0 for 96 and
     * action 2 for 56.
     */
    public int mySnack;

    private int hairColor;

    /**
     * Starts at BS_STAND, as an int field's default of 0. setOnSeat, walkAway and the action
     * methods update it.
     */
    private int bodyStatus;

    private int emoCountDown = 100;
    private int emoCountDownLimit = 300;

    public int job;

    /**
     * Builds the avatar from the user's saved manager look when ManagerSettings reports inited,
     * otherwise from a random default per gender. Gender 0 selects the male base scheme 0 and row
     * 0 of the default tables; any other value selects scheme 4 and row 1.
     */
    public FamilyRester(MGC2MapManager mm, final Map map, UserInfo info, String title, int job) {
        super(mm, map);
        type = 110;
        this.info = info;
        this.job = job;
        body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath, Statics.useTimothyBuffer);
        ManagerSettings settings = new ManagerSettings();
        // Parsing is skipped for an empty string; the settings.inited check below then chooses
        // between the saved look and random defaults.
        if (!info.managerStr.equals("")) {
            settings.parse(info.managerStr);
        }
        boolean m = false;
        if (info.gender == 0) {
            m = true;
        }
        if (settings.inited) {
            // Saved look: the base scheme is chosen first, then hair, face, clothes, facewear and
            // headwear are laid over slots 8, 9, 3, 5 and 4.
            body.setCurrScheme(0, m ? 0 : 4);
            body.coverScheme(8, C_HairShapeDef.datas.get(settings.hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(settings.face).AnimID);
            body.coverScheme(3, settings.getClothesAnim());
            body.coverScheme(5, settings.getFacewearAnim());
            body.coverScheme(4, settings.getHeadwearAnim());
            hairColor = C_HairColorDef.datas.get(settings.color).HairColor;
        } else {

            // Each default picks a random entry of the gender's row, for example a random index
            // into defaultHair[1] for a non-zero gender. Only hair, face and dress slots are
            // covered in this branch, and the color index is looked up in C_HairColorDef.
            int hair = SetShopManagerDialog.defaultHair[m ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultHair[m ? 0 : 1].length)];
            int face = SetShopManagerDialog.defaultFace[m ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultFace[m ? 0 : 1].length)];
            int dress = SetShopManagerDialog.defaultDress[m ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultDress[m ? 0 : 1].length)];
            int color = SetShopManagerDialog.defaultColor[m ? 0 : 1][Tool.getRandom(SetShopManagerDialog.defaultColor[m ? 0 : 1].length)];

            body.setCurrScheme(0, m ? 0 : 4);
            body.coverScheme(8, C_HairShapeDef.datas.get(hair).AnimID);
            body.coverScheme(9, C_FaceShapeDef.datas.get(face).AnimID);
            body.coverScheme(3, C_DressDef.datas.get(dress).AnimID);
            hairColor = C_HairColorDef.datas.get(color).HairColor;
        }

        // The name width is measured at size 20, the same size drawName1 sets before drawing, so
        // the centering offsets there match the text actually drawn.
        mm.font.setSize(20);
        ownerName = "[" + title + "]" + info.nick_name;
        nameWidth = mm.font.getWidth(ownerName);
    }

    /**
     * StaffBean-based visitor; this constructor leaves info null, so the badge, tint and name
     * branches that test info take their staff paths.
     */
    public FamilyRester(MGC2MapManager mm, final Map map, StaffBean staffBean, String masterName) {
        super(mm, map, staffBean);
        type = 110;
        this.masterName = masterName;
        init();
    }

    /**
     * Resets to idle state 0, places the visitor on a random shop tile from the map and drops any
     * pending path, so the next step starts randomAction from a fresh spot.
     */
    public void startWorkflow() {
        clearWorkingState();
        int pos[] = map.getRandomTileInShop(false);
        setTile(pos[0], pos[1]);
        clearPath();
    }

    public void clearWorkingState() {
        state = 0;
        // This goes through the override, so a visitor still holding snacks shows action 96
        // instead of the plain idle.
        setActionIdModifiedByDirect(0);
        inService = false;
    }

    @Override
    public boolean isInService() {
        return inService;
    }

    @Override
    public boolean step() {
        // The posture correction runs before the superclass advances, so a sitter left without a
        // seat starts walking away within the same step.
        preventMistake();
        boolean step = super.step();
        // A true result from the superclass means it handled this step, and no new action is
        // chosen.
        if (step) {
            return true;
        }
        // Only state 0 starts a new activity; every other state waits for a finish callback or
        // DelayEvent to call setState(0).
        switch (state) {
            case 0:
                randomAction();
                break;
        }
        return false;
    }

    private void preventMistake() {
        // A sitting posture without the onSeat flag triggers walkAway(10). walkAway resets
        // bodyStatus to BS_STAND at once, so the correction does not repeat on the next step.
        if (bodyStatus == BS_SIT) {
            if (!onSeat) {
                walkAway(10);
            }
        } else if (bodyStatus == BS_STAND) {
            // For a standing posture the flag is cleared directly rather than through setOnSeat,
            // so the superclass seat handling is not invoked here.
            if (onSeat) {
                onSeat = false;
            }
        }
    }

    @Override
    public void setOnSeat(boolean onSeat, CObject seat) {
        super.setOnSeat(onSeat, seat);
        // Keeps bodyStatus in line with the seat flag, so preventMistake sees a consistent
        // posture.
        if (onSeat) {
            bodyStatus = BS_SIT;
        } else {
            bodyStatus = BS_STAND;
        }
    }

    @Override
    public void setActionIdModifiedByDirect(int actionId) {
        // 吃零食的时候
        if (actionId == 2) {
            // For example, with mySnack 3 a request for action 2 plays 56, and with mySnack 0 it
            // plays 2 unchanged.
            if (mySnack > 0) {
                super.setActionIdModifiedByDirect(56);
            } else {
                super.setActionIdModifiedByDirect(actionId);
            }
        } else if (actionId == 0) {
            // The call for 96 goes back through this override; 96 falls into the final else branch
            // and reaches the superclass, so the recursion stops after one level.
            if (mySnack > 0) {
                this.setActionIdModifiedByDirect(96);
            } else {
                super.setActionIdModifiedByDirect(actionId);
            }
        } else {
            super.setActionIdModifiedByDirect(actionId);
        }
    }

    @Override
    public void setActionIdModifiedByDirect(int actionId, int totalFrame, boolean keepLastFrame) {
        // Only the idle action 0 is remapped in the timed variant; action 2 passes through
        // unchanged here.
        if (actionId == 0) {
            if (mySnack > 0) {
                this.setActionIdModifiedByDirect(96, totalFrame, keepLastFrame);
            } else {
                super.setActionIdModifiedByDirect(actionId, totalFrame, keepLastFrame);
            }
        } else {
            super.setActionIdModifiedByDirect(actionId, totalFrame, keepLastFrame);
        }
    }

    public void randomAction() {
        // triggerQTE returns false, so every call falls through to the coin flip between standing
        // and moving.
        boolean trigger = triggerQTE();
        if (!trigger) {
            if (Tool.getRandomBoolean()) {
                actionStand();
            } else {
                actionMove();
            }
        }
    }

    // 失败返回假
    private boolean walkAway(int totalIndex) {
        // Each of the totalIndex tries asks the map for a target again: inside the store area if
        // the visitor stands there, and outside otherwise. Later tries skip findPath once one has
        // succeeded. A target equal to the current tile, or a null target, uses up a try without
        // pathing. The posture is set to standing before any try, so it stays standing even when
        // all tries fail.
        boolean findPath = false;
        bodyStatus = BS_STAND;
        for (int i = 0; i < totalIndex; i++) {
            if (!findPath) {
                if (map.inStoreArea(getTileX(), getTileY())) {
                    int pos[] = map.getAvailablePts();
                    if (pos != null && (getTileX() != pos[0] || getTileY() != pos[1])) {
                        findPath = findPath(getTileX(), getTileY(), pos[0], pos[1]);
                    }
                } else {
                    int pos[] = map.getAvailablePtsOutside();
                    if (pos != null && (getTileX() != pos[0] || getTileY() != pos[1])) {
                        findPath = findPath(getTileX(), getTileY(), pos[0], pos[1]);
                    }
                }
            }
        }
        return findPath;
    }

    private void actionMove() {
        // A roll of 0 seeks a normal sofa and a roll of 6 seeks a double seat sofa. Any other
        // value makes one walk attempt.
        int ran = Tool.getRandom(10);
        if (ran == 0) {
            // getNormalSofa has already reserved the sofa for this visitor, so a failed path must
            // release it with setOrdered(null) before the 90-tick wait.
            final NormalFamilySofa furniture = getNormalSofa();
            if (furniture != null) {
                boolean findPath = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);

                if (findPath) {
                    setState(STATE_FIND_NORMAL_SOFA);

                    furniture.setOrdered(this);
                    setFinishPathCallback(new Callback() {

                        @Override
                        public void callback(int param) {
                            actionSit(furniture);
                        }
                    });
                } else {
                    furniture.setOrdered(null);
                    setActionDelay(90);
                }
            }
        } else if (ran == 6) {
            final DoubleSeatSofa furniture = getDoubleSeatSofa();
            if (furniture != null) {
                // getDoubleSeatSofa reserves either the first seat via setOrdered or the second
                // via setOrdered2, and this comparison recovers which one it was.
                final boolean firstSeat = equals(furniture.orderedPerson);
                boolean findPath = false;
                if (firstSeat) {
                    findPath = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY(), true);
                } else {
                    // The second seat is the next tile down for directions other than 0 and 2, and
                    // the next tile right for those two. This must match the occupancy check in
                    // getDoubleSeatSofa.
                    if (furniture.direct != 0 && furniture.direct != 2) {
                        findPath = findPath(getTileX(), getTileY(), furniture.getTileX(), furniture.getTileY() + 1, true);
                    } else {
                        findPath = findPath(getTileX(), getTileY(), furniture.getTileX() + 1, furniture.getTileY(), true);
                    }
                }

                if (findPath) {
                    // Reuses the STATE_FIND_TEA_TABLE label while walking to the double seat sofa;
                    // any non-zero state keeps step from starting another activity.
                    setState(STATE_FIND_TEA_TABLE);
                    couldSayHello = false;
                    setFinishPathCallback(new Callback() {

                        @Override
                        public void callback(int param) {
                            actionSitOnDoubleSeatSofa(furniture, firstSeat);
                        }
                    });
                } else {
                    // Releases whichever seat was reserved, so another visitor can claim it after
                    // this one waits 90 ticks.
                    if (firstSeat) {
                        furniture.setOrdered(null);
                    } else {
                        furniture.setOrdered2(null);
                    }
                    setActionDelay(90);
                }
            }
        } else {
            walkAway(1);
        }
    }

    /**
     * Three stages chained by body finish callbacks: intro 118 once, play 116 ten times, outro 122
     * once. Each callback replaces the previous one. Only the last stage frees the drum, resets to
     * state 0 and makes one walk attempt.
     */
    private void actionPlayTaikoMaster(final TaikoMaster furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setActionIdModifiedByDirect(118, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {

            @Override
            public void callback() {
                setActionIdModifiedByDirect(116, 10, true);
                body.setFinishCallback(new PlayerCallback() {

                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(122, 1, true);
                        body.setFinishCallback(new PlayerCallback() {

                            @Override
                            public void callback() {
                                couldSayHello = true;
                                setState(0);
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

    private void actionStand() {
        // Stand actions only run when standing. A sitter prints a notice and returns, and a
        // BS_OTHER posture does nothing.
        if (bodyStatus == BS_STAND) {
            // 随机结果未被使用，动作固定为 2
            Tool.getRandom(5);
            int ran = 2;
            boolean actionStatus = false;
            if (ran == 0) {
                int runTime = body.getAction(92).getActionTime();
                // Loop count from integer division; for example, an action time of 40 gives 300 /
                // 40 = 7 loops, and the delay then covers 7 loops plus a 90-tick margin. An action
                // time of zero would throw.
                int totalTime = 300 / runTime;
                setActionIdModifiedByDirect(92, totalTime, false);
                setActionDelay(body.getActionTime() * totalTime + 90);
                actionStatus = true;
            } else if (ran == 1) {
                setActionIdModifiedByDirect(120, 1, false);
                setActionDelay(body.getActionTime() + 90);
                actionStatus = true;
            } else if (ran == 2 && mySnack > 0) {
                setActionIdModifiedByDirect(98, 2, false);
                setActionDelay(body.getActionTime() * 2 + 90);
                mySnack--;
                actionStatus = true;
            } else if (ran == 3) {
                setActionIdModifiedByDirect(106, 1, false);
                setActionDelay(body.getActionTime() + 90);
                actionStatus = true;
            } else {
                // Calls the superclass directly and skips the snack remap; this branch is reached
                // when mySnack is 0, so the plain idle plays here.
                super.setActionIdModifiedByDirect(0, 3, false);
                setActionDelay(body.getActionTime() * 3 + 90);
            }
            if (actionStatus) {
                // After the chosen action's delay, it returns to a three-loop idle. It is kept in
                // e, which every action method overwrites with its latest event, and it is added
                // to map.user.events directly rather than through addEvent.
                DelayEvent e = new DelayEvent(actionDelay, 9) {

                    @Override
                    public void doAction() {
                        setActionIdModifiedByDirect(0, 3, false);
                        setActionDelay(body.getActionTime() * 3 + 90);
                    }
                };
                this.e = e;
                map.user.events.add(e);
            }
        } else if (bodyStatus == BS_SIT) {
            System.out.println("坐着无法执行站着的动作");
            return;
        }
    }

    /**
     * Occupies the furniture and faces its direction, then picks one of three sitting loops. The
     * queued event either sits again or walks away; bodyStatus becomes BS_SIT only after the event
     * is queued.
     */
    private void actionSit(Furniture furniture) {
        couldSayHello = false;
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setDirection(furniture.direct);
        int ran = Tool.getRandom(3);
        if (ran == 0) {
            int runTime = body.getAction(94).getActionTime();
            // For example, an action time of 60 gives 1200 / 60 = 20 loops, and the delay is the
            // current action time times 20, plus 90.
            int totalTime = 1200 / runTime;
            setActionIdModifiedByDirect(94, totalTime, false);
            setActionDelay(body.getActionTime() * totalTime + 90);
        } else if (ran == 1) {
            // Furniture whose storageBean id is 5 gets the loop of action 6 instead of action 102.
            if (furniture.storageBean.id != 5) {
                int runTime = body.getAction(102).getActionTime();
                int totalTime = 1800 / runTime;
                setActionIdModifiedByDirect(102, totalTime, false);
                setActionDelay(body.getActionTime() * totalTime + 90);
            } else {
                int runTime = body.getAction(6).getActionTime();
                int totalTime = 1200 / runTime;
                setActionIdModifiedByDirect(6, totalTime, false);
                setActionDelay(body.getActionTime() * totalTime + 90);
            }
        } else {
            int runTime = body.getAction(6).getActionTime();
            int totalTime = 1200 / runTime;
            setActionIdModifiedByDirect(6, totalTime, false);
            setActionDelay(body.getActionTime() * totalTime + 90);
        }

        DelayEvent e = new DelayEvent(actionDelay, 9) {

            @Override
            public void doAction() {
                // A coin flip chooses another round of sitting or leaving. A failed walkAway(10)
                // also sits again, so the furniture is freed only once a path has been found.
                if (Tool.getRandomBoolean()) {
                    actionSit(furniture);
                } else {
                    boolean walkAway = walkAway(10);
                    if (!walkAway) {
                        actionSit(furniture);
                    } else {
                        couldSayHello = true;
                        setState(0);
                        furniture.setPersonOff();
                        setActionIdModifiedByDirect(0);
                    }
                }
            }
        };
        this.e = e;
        map.user.addEvent(e, true);
        bodyStatus = BS_SIT;
    }

    /**
     * Intro 118, then about 1200 ticks of action 116 while the console shows playing, then outro
     * 122. The final DelayEvent frees the console and returns to state 0. If no path away is
     * found, the visitor stands instead. It faces the console without setMyFurniture or
     * setPersonOn.
     */
    private void actionPlayArcadeConsole(final ArcadeConsole furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(118, 1, true);
        bodyStatus = BS_OTHER;
        body.setFinishCallback(new PlayerCallback() {

            @Override
            public void callback() {
                furniture.setPlaying(true);
                int runTime = body.getAction(116).getActionTime();
                int totalTime = 1200 / runTime;
                setActionIdModifiedByDirect(116, totalTime, true);
                body.setFinishCallback(new PlayerCallback() {

                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(122, 1, true);
                        setActionDelay(body.getActionTime() + 90);
                        DelayEvent e = new DelayEvent(actionDelay, 9) {

                            @Override
                            public void doAction() {
                                couldSayHello = true;
                                setState(0);
                                furniture.setPlaying(false);
                                furniture.setOrdered(null);
                                boolean walkAway = walkAway(10);
                                if (!walkAway) {
                                    actionStand();
                                }
                            }
                        };
                        FamilyRester.this.e = e;
                        map.user.addEvent(e, true);
                    }
                });
            }
        });

    }

    /**
     * Gender picks action triple 150/151/152 or 153/154/155 for intro, eating loop and outro. The
     * loop count is computed from action 151's time for both triples, and the final delay has no
     * 90-tick margin.
     */
    private void actionEatLunch(final int direct) {
        couldSayHello = false;
        setDirection(direct);
        setActionIdModifiedByDirect(staffBean.isBoy() ? 150 : 153, 1, true);
        body.setFinishCallback(new PlayerCallback() {

            @Override
            public void callback() {
                int runTime = body.getAction(151).getActionTime();
                int totalTime = 1800 / runTime;
                setActionIdModifiedByDirect(staffBean.isBoy() ? 151 : 154, totalTime, true);
                body.setFinishCallback(new PlayerCallback() {

                    @Override
                    public void callback() {
                        setActionIdModifiedByDirect(staffBean.isBoy() ? 152 : 155, 1, true);
                        setActionDelay(body.getActionTime());
                        DelayEvent e = new DelayEvent(actionDelay, 9) {

                            @Override
                            public void doAction() {
                                couldSayHello = true;
                                setState(0);
                                boolean walkAway = walkAway(10);
                                if (!walkAway) {
                                    actionStand();
                                }
                            }
                        };
                        FamilyRester.this.e = e;
                        map.user.addEvent(e, true);
                    }
                });
            }
        });
        bodyStatus = BS_STAND;
    }

    private void actionSeeGoodView(final int direct) {
        // A fixed 900-tick look: either face the given direction with action 132, or use action
        // 148 with direction 0 turned to 3 and 3 turned to 0. Other directions stay as they are in
        // the second case. The DelayEvent uses the same 900.
        setActionDelay(900);
        if (Tool.getRandomBoolean()) {
            setDirection(direct);
            setActionIdModifiedByDirect(132, 1, true);
        } else {
            if (direct == 0) {
                setDirection(3);
            } else if (direct == 3) {
                setDirection(0);
            }
            setActionIdModifiedByDirect(148, 1, true);
        }
        DelayEvent e = new DelayEvent(900, 9) {

            @Override
            public void doAction() {
                couldSayHello = true;
                setState(0);
                boolean walkAway = walkAway(10);
                if (!walkAway) {
                    actionStand();
                }
            }
        };
        this.e = e;
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * mySnack is filled before the pickup animation ends, so every later idle request shows the
     * snack-holding action until the snacks are eaten in actionStand.
     */
    private void actionEatSnack(final SnackMachine furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(38, 1, true);
        // The count comes from Tool.getRandomIn(2, 5), whatever bounds that method applies.
        mySnack = Tool.getRandomIn(2, 5);
        body.setFinishCallback(new PlayerCallback() {

            @Override
            public void callback() {
                setActionIdModifiedByDirect(98, 1, true);
                setActionDelay(body.getActionTime() + 90);
                DelayEvent e = new DelayEvent(actionDelay, 9) {

                    @Override
                    public void doAction() {
                        couldSayHello = true;
                        setState(0);
                        furniture.setOrdered(null);
                        boolean walkAway = walkAway(10);
                        if (!walkAway) {
                            actionStand();
                        }
                    }
                };
                FamilyRester.this.e = e;
                map.user.addEvent(e, true);
            }
        });
        bodyStatus = BS_STAND;
    }

    /**
     * Timed by DelayEvents rather than finish callbacks: pickup 38 for one action time, then the
     * machine's drinkId is applied and action 100 plays. A second event frees the machine and
     * leaves.
     */
    private void actionDrink(final DrinkMachine furniture) {
        couldSayHello = false;
        faceTo(furniture);
        setActionIdModifiedByDirect(38, 1, true);
        setActionDelay(body.getActionTime());
        DelayEvent e = new DelayEvent(actionDelay, 9) {

            @Override
            public void doAction() {
                setEnergyDrinkId(furniture.drinkId);// 立即喝
                setActionIdModifiedByDirect(100, 1, true);
                setActionDelay(body.getActionTime());
                DelayEvent e = new DelayEvent(actionDelay, 9) {

                    @Override
                    public void doAction() {
                        couldSayHello = true;
                        setState(0);
                        furniture.setOrdered(null);
                        boolean walkAway = walkAway(10);
                        if (!walkAway) {
                            actionStand();
                        }
                    }
                };
                FamilyRester.this.e = e;
                map.user.addEvent(e, true);
            }
        };
        this.e = e;
        map.user.addEvent(e, true);
        bodyStatus = BS_STAND;
    }

    /**
     * The cast requires a CatSofa, which getCatSofa guarantees. The sofa's tail is laid over body
     * scheme slot 11 for the sitting loop. BS_OTHER keeps preventMistake from forcing a walk and
     * makes actionStand do nothing while seated.
     */
    private void actionSitOnCatSofa(final Furniture furniture) {
        couldSayHello = false;
        setMyFurniture(furniture);
        furniture.setPersonOn(this);
        setDirection(furniture.direct);
        int runTime = body.getAction(108).getActionTime();
        int totalTime = 1800 / runTime;
        setActionIdModifiedByDirect(108, totalTime, true);
        setActionDelay(body.getActionTime() * totalTime + 90);
        CatSofa sofa = (CatSofa) furniture;
        body.coverScheme(11, sofa.tailId);
        DelayEvent e = new DelayEvent(actionDelay, 9) {

            @Override
            public void doAction() {
                boolean walkAway = walkAway(10);
                if (!walkAway) {
                    actionSitOnCatSofa(furniture);
                } else {
                    couldSayHello = true;
                    setState(0);
                    furniture.setPersonOff();
                }
            }
        };
        this.e = e;
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }

    /**
     * Same cycle as actionSit, but occupies and later frees the first or second seat as chosen
     * when reserving. A failed walkAway(10) starts another sitting round on the same seat.
     */
    private void actionSitOnDoubleSeatSofa(final DoubleSeatSofa furniture, final boolean firstSeat) {
        couldSayHello = false;
        setMyFurniture(furniture);
        if (firstSeat) {
            furniture.setPersonOn(this);
        } else {
            furniture.setPerson2On(this);
        }
        int ran = Tool.getRandom(3);
        if (ran == 0) {
            int runTime = body.getAction(94).getActionTime();
            int totalTime = 1200 / runTime;
            setActionIdModifiedByDirect(94, totalTime, false);
            setActionDelay(body.getActionTime() * totalTime + 90);
        } else if (ran == 1) {
            int runTime = body.getAction(102).getActionTime();
            int totalTime = 1800 / runTime;
            setActionIdModifiedByDirect(102, totalTime, false);
            setActionDelay(body.getActionTime() * totalTime + 90);
        } else {
            int runTime = body.getAction(6).getActionTime();
            int totalTime = 1200 / runTime;
            setActionIdModifiedByDirect(6, totalTime, false);
            setActionDelay(body.getActionTime() * totalTime + 90);
        }

        DelayEvent e = new DelayEvent(actionDelay, 9) {

            @Override
            public void doAction() {
                boolean walkAway = walkAway(10);
                if (!walkAway) {
                    actionSitOnDoubleSeatSofa(furniture, firstSeat);
                } else {
                    couldSayHello = true;
                    setState(0);
                    if (firstSeat) {
                        furniture.setPersonOff();
                    } else {
                        furniture.setPerson2Off();
                    }
                }
            }
        };
        this.e = e;
        map.user.addEvent(e, true);
        bodyStatus = BS_OTHER;
    }

    private DoubleSeatSofa getDoubleSeatSofa() {
        // Every finder scans the decoration list once from a random start, wrapping with the
        // modulo; for example, with 5 entries and start 3 it checks 3, 4, 0, 1, 2. The first
        // usable match is reserved for this visitor before it is returned, so callers must release
        // it if they do not use it.
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof DoubleSeatSofa) {
                DoubleSeatSofa table = (DoubleSeatSofa) furniture;
                // The first seat needs couldUse and an empty main tile. Otherwise the second seat
                // is tried, which needs couldUse2 and an empty neighbouring tile, placed by the
                // same direction rule as in actionMove.
                if (table.couldUse() && map.spriteManager.getPerson(furniture.tileX, furniture.tileY) == null) {
                    table.setOrdered(this);
                    return table;
                } else {
                    if (table.couldUse2()) {
                        boolean orderedSuccess = false;
                        if (furniture.direct != 0 && furniture.direct != 2) {
                            if (map.spriteManager.getPerson(furniture.tileX, furniture.tileY + 1) == null) {
                                orderedSuccess = true;
                            }
                        } else if (map.spriteManager.getPerson(furniture.tileX + 1, furniture.tileY) == null) {
                            orderedSuccess = true;
                        }
                        if (orderedSuccess) {
                            table.setOrdered2(this);
                            return table;
                        }
                    }
                }
            }
        }
        return null;
    }

    private ArcadeConsole getArcadeConsole() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof ArcadeConsole) {
                ArcadeConsole console = (ArcadeConsole) furniture;
                if (console.couldUse()) {
                    console.setOrdered(this);
                    return console;
                }
            }
        }
        return null;
    }

    private TaikoMaster getTaikoMaster() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof TaikoMaster) {
                TaikoMaster taikoMaster = (TaikoMaster) furniture;
                if (taikoMaster.couldUse()) {
                    taikoMaster.setOrdered(this);
                    return taikoMaster;
                }
            }
        }
        return null;
    }

    private DrinkMachine getDrinkMachine() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof DrinkMachine) {
                DrinkMachine drinkMachine = (DrinkMachine) furniture;
                if (drinkMachine.couldUse()) {
                    drinkMachine.setOrdered(this);
                    return drinkMachine;
                }
            }
        }
        return null;
    }

    private SnackMachine getSnackMachine() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof SnackMachine) {
                SnackMachine snackMachine = (SnackMachine) furniture;
                if (snackMachine.couldUse()) {
                    snackMachine.setOrdered(this);
                    return snackMachine;
                }
            }
        }
        return null;
    }

    private CatSofa getCatSofa() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            // The tile check runs before the type check passes, so an occupied cat sofa is skipped
            // even when couldUse would allow it.
            if (furniture instanceof CatSofa && map.spriteManager.getPerson(furniture.tileX, furniture.tileY) == null) {
                CatSofa sofa = (CatSofa) furniture;
                if (sofa.couldUse()) {
                    sofa.setOrdered(this);
                    return sofa;
                }
            }
        }
        return null;
    }

    private NormalFamilySofa getNormalSofa() {
        int index = map.furnitureManager.decos.size();
        int ran = Tool.getRandom(index);
        for (int i = ran; i < index + ran; i++) {
            Decorate furniture = map.furnitureManager.decos.get(i % index);
            if (furniture instanceof NormalFamilySofa && map.spriteManager.getPerson(furniture.tileX, furniture.tileY) == null) {
                NormalFamilySofa sofa = (NormalFamilySofa) furniture;
                if (sofa.couldUse()) {
                    sofa.setOrdered(this);
                    return sofa;
                }
            }
        }
        return null;
    }

    @Override
    public void draw(Graphics g) {
        // A selected visitor draws its debug text shifted 240 pixels right; drawDebug runs again
        // below at the normal spot.
        if (selected) {
            g.translate(240, 0);
            drawDebug(g);
            g.translate(-240, 0);
        }
        // Seated visitors are drawn through drawOnSeat instead. The hair tint is set just before
        // the paint and cleared right after, so it applies only to this avatar's paint.
        if (!onSeat && !cleared) {
            if (info != null) {
                body.getCurrFrame().setColor(hairModules, hairColor);
            }
            super.draw(g);
            if (info != null) {
                body.getCurrFrame().setColor(null, 0);
            }
            drawDebug(g);
        }
    }

    @Override
    public void drawOnSeat(Graphics g, float offx, float offy) {
        if (!cleared) {
            // View mode 2 fades seated visitors to 0.2 alpha; otherwise the visitor's own alpha is
            // used.
            if (MGC2MapManager.viewMode == 2) {
                g.setAlpha(0.2f);
            } else {
                g.setAlpha(alpha);
            }
            _setEmo();
            if (flipX) {
                // The selection glow paints eight yellow-shaded copies offset by glowSize in every
                // direction around the body. The normal paint then goes on top, after the default
                // shader is restored.
                if (selected) {
                    g.setShader(Shaders.yellowShader);
                    body.paintFlipX(g, x + offx - glowSize, y + offy - glowSize);
                    body.paintFlipX(g, x + offx - glowSize, y + offy);
                    body.paintFlipX(g, x + offx - glowSize, y + offy + glowSize);
                    body.paintFlipX(g, x + offx, y + offy - glowSize);
                    body.paintFlipX(g, x + offx, y + offy + glowSize);
                    body.paintFlipX(g, x + offx + glowSize, y + offy - glowSize);
                    body.paintFlipX(g, x + offx + glowSize, y + offy);
                    body.paintFlipX(g, x + offx + glowSize, y + offy + glowSize);
                    g.setShader(Shaders.defaultShader);
                }
                if (info != null) {
                    body.getCurrFrame().setColor(hairModules, hairColor);
                }
                body.paintFlipX(g, x + offx, y + offy);
                if (info != null) {
                    body.getCurrFrame().setColor(null, 0);
                }
            } else {
                if (selected) {
                    g.setShader(Shaders.yellowShader);
                    body.paint(g, x + offx - glowSize, y + offy - glowSize);
                    body.paint(g, x + offx - glowSize, y + offy);
                    body.paint(g, x + offx - glowSize, y + offy + glowSize);
                    body.paint(g, x + offx, y + offy - glowSize);
                    body.paint(g, x + offx, y + offy + glowSize);
                    body.paint(g, x + offx + glowSize, y + offy - glowSize);
                    body.paint(g, x + offx + glowSize, y + offy);
                    body.paint(g, x + offx + glowSize, y + offy + glowSize);
                    g.setShader(Shaders.defaultShader);
                }
                if (info != null) {
                    body.getCurrFrame().setColor(hairModules, hairColor);
                }
                body.paint(g, x + offx, y + offy);
                if (info != null) {
                    body.getCurrFrame().setColor(null, 0);
                }
            }
            // Alpha is restored before the emotion bubble, so the bubble is not faded with the
            // body.
            g.setAlpha(1);
            drawEmoBubble(g);
        }
    }

    @Override
    public void drawName0(Graphics g) {
        // Badges sit 160 pixels above the feet. Frames 0 and 1 mark the left and right ends of the
        // centered name. A staff visitor instead gets a star frame chosen by getStar(), drawn 20
        // pixels higher at 0.8 scale.
        int move = 160;
        if (this.info != null) {
            if (job == JOB_OWNER) {
                mm.staffIconRect.getAction(12).getFrame(0).paintFrame(g, x - nameWidth * .5f, y - move);
                mm.staffIconRect.getAction(12).getFrame(1).paintFrame(g, x + nameWidth * .5f, y - move);
                return;
            }
            if (job == JOB_VICE) {
                mm.staffIconRect.getAction(13).getFrame(0).paintFrame(g, x - nameWidth * .5f, y - move);
                mm.staffIconRect.getAction(13).getFrame(1).paintFrame(g, x + nameWidth * .5f, y - move);
            }
        } else {
            mm.staffIconRect.getAction(5).getFrame(staffBean.getStar()).paintFrame(g, x - nameWidth * .5f, y - move - 20, 0.8f);
        }
    }

    @Override
    public void drawName1(Graphics g) {
        if (this.info != null) {
            int move = 160;
            mm.font.setSize(20);
            // The current graphics color serves as the text color, and the border color is mixed
            // with the graphics red channel.
            int color0 = Color.argb8888(g.a, g.r, g.g, g.b);
            int color1 = Graphics.mixColor(0x23FF3FEF, 1, 1, 1, g.r);
            mm.font.drawBorderedStringWidthRGBA(g, ownerName, x - nameWidth * .5f, y - move, 6, color1, color0, 1);
            return;
        } else {
            int move = 160;
            mm.font.setSize(20);
            int color0 = Color.argb8888(g.a, g.r, g.g, g.b);
            // The staff name is shifted 20 right and 20 up, above masterName, with its backdrop
            // taken from the quality color table.
            int color1 = Graphics.mixColor(bgColor[staffBean.getQuality()], 1, 1, 1, g.r);
            int color2 = Graphics.mixColor(0x23FF3FEF, 1, 1, 1, g.r);
            mm.font.drawBorderedStringWidthRGBA(g, staffBean.getName(), x + 20 - nameWidth * .5f, y - move + 2 - 20, 6, color1, color0, 1);
            mm.font.drawBorderedStringWidthRGBA(g, masterName, x, y - move + 2, 3, color2, color0, 1);
        }
    }

    private void drawDebug(Graphics g) {
        if (Statics.DEBUG_ON) {
            mm.font.setSize(16);
            // States of 4000 and above print their label, for example state 4005 shows
            // STATE_STR[5]. Lower states print the raw number.
            if (state - STATE_RESTER_BASE >= 0) {
                mm.font.drawBorderedString(g, "状态：" + STATE_STR[state - STATE_RESTER_BASE] + " action=" + body.currActionId, x, y - 100, 3, 0xFF0000, 0xFFFF00);
            } else {
                mm.font.drawBorderedString(g, "action=" + body.currActionId + " state=" + state, x, y - 100, 3, 0xFF0000, 0xFFFF00);
            }
        }
    }

    /**
     * An entrance sequence: the door opens and the visitor appears one tile above the start tile
     * and plays action 104 once. It then walks to the start tile, where the door closes and the
     * visitor faces direction 0, plays action 44 and starts an effect. Finally it paths to an open
     * point, or idles when the map offers none. STATE_WALK_IN keeps randomAction from running
     * until arrival resets state to 0.
     */
    public void walkIntoStaffRoom() {
        inService = false;
        couldSayHello = false;
        setState(STATE_WALK_IN);
        setActionIdModifiedByDirect(104, 1);
        map.openDoor();
        final int doorX = map.getStartXTile();
        setTile(doorX, map.getStartYTile() - 1);
        body.setFinishCallback(new PlayerCallback() {

            @Override
            public void callback() {
                findPath(getTileX(), getTileY(), map.getStartXTile(), map.getStartYTile(), true);
                setFinishPathCallback(new Callback() {

                    @Override
                    public void callback(int param) {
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

                            @Override
                            public void callback() {
                                couldSayHello = true;
                                int pos[] = map.getAvailablePts();
                                if (pos != null) {
                                    findPath(getTileX(), getTileY(), pos[0], pos[1]);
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
     * Returns false, so randomAction always falls through to standing or moving.
     */
    public boolean triggerQTE() {
        return false;
    }

    @Override
    public String toString() {
        return staffBean.getName();
    }

    @Override
    public void animAfterAction() {
        // Energy 0 or below loops action 42 with no end. Below 10 it sighs with action 44 and
        // effect 3, then resets sighCountdown to 900 so the sigh waits for that countdown again.
        // Higher energy returns to idle, which becomes 96 while snacks remain.
        if (!cleared && body != null && effect != null) {
            if (staffBean.getEnergy() <= 0) {
                setActionIdModifiedByDirect(42, -1);
            } else if (staffBean.getEnergy() < 10) {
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

}
