/*
 * Implements a character that walks, animates and shows emotions on the restaurant map. Path
 * queries turn a tile route from MapUtils.getPath into pixel waypoints, and setPath stores them
 * and calls walkTo. walkTo sets a speed vector, and updateDirect turns that vector into one of
 * four directions. Each frame, step advances timers and the body animation, moves toward the
 * current waypoint and fires the in-path and finish callbacks. Drawing paints the body player with
 * a facing-dependent flip, optional selection glow, an emotion overlay and an emotion bubble. The
 * constructor does not create body, so it must be assigned before step or any draw method runs.
 * The static emoVisible and animOffset are shared by every instance.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.MapUtils;
import com.brivavan.restaurant.map.obj.CObject;
import com.brivavan.restaurant.map.obj.furniture.Furniture;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.utils.StaffPath;

import java.util.ArrayList;

public class CPerson extends CObject {

    public static final int STATE_STAND_BY = 0;
    public static final int STATE_DANCE0 = 1000;

    public static final int STATE_END = 9999;

    /**
     * Pixel position of the waypoint currently being walked to. step snaps onto it once the person
     * is closer than lineSpeed.
     */
    public float targetX, targetY;

    /**
     * Length of the per-step speed vector built in walkTo, and also the snap distance in step. The
     * constructor sets it to 2.5.
     */
    public float lineSpeed = 0;

    /**
     * Hit polygon in coordinates relative to (x, y). contains tests against it, and its bounding
     * box becomes rect.
     */
    public Polygon area = new Polygon();

    /**
     * Base walk action that step switches to when a path starts while baseAction is a stand-still
     * action.
     */
    public int defaultWalkAnim = CPerson.ANIM_WALK;
    /**
     * Displacement added to the position on every move step. updateDirect picks direct from the
     * signs of its components.
     */
    public Vector2 speed = new Vector2();

    /**
     * Waypoints as {x, y} pixel pairs, each a map paint position plus the map offset. It is null
     * when the person is not walking.
     */
    public int[][] path;
    /**
     * Index into path of the waypoint being approached. step ends the walk once it passes the last
     * index.
     */
    public int pIndex = 0;
    /**
     * Set by setActionIdModifiedByDirect for directions 2 and 3. When true, draw methods paint the
     * body mirrored.
     */
    public boolean flipX;

    public TPlayerr body;
    public Playerr bubble;
    public Playerr shadow;
    public Playerr qte;
    public Playerr effect;
    public Playerr emo;

    /**
     * Called each time an intermediate waypoint is reached. It is cleared after one call unless
     * callBackInPathAlways is set.
     */
    public Callback inPathCallback;
    /**
     * Called once, after the final waypoint is reached and path has been cleared.
     */
    public Callback finishPathCallback;

    private boolean callBackInPathAlways;

    /**
     * When true, finishing a path keeps the current animation instead of switching to stand-by,
     * and the flag resets to false.
     */
    public boolean willContinueWalk;
    /**
     * When true, path searches use map.blank instead of the in-store or outside grid.
     */
    private boolean superMan;
    /**
     * While true, draw returns at once, so the person is painted only through drawOnSeat.
     */
    public boolean onSeat;
    /**
     * While true, step keeps the animation running but does not move the person along the path.
     */
    public boolean beCatched = false;
    /**
     * End tile of the last successful findPath call.
     */
    public int targetTileX;
    public int targetTileY;

    public CObject seat;

    /**
     * getPathToFurniture increments cacheNotHitTime once per call. Both counters are static and so
     * are shared by all persons.
     */
    private static int cacheHitTime, cacheNotHitTime;

    public static ArrayList<StaffPath> cachedPath = new ArrayList<StaffPath>();

    /**
     * Frames left during which step only counts timers and advances the animation, without
     * walking.
     */
    public int actionDelay;

    /**
     * Action id last requested, before the direction adjustment that may add 1. step reuses it on
     * every move.
     */
    public int baseAction;

    /**
     * Frames left for the emotion overlay. step counts it down, and _setEmo shows the overlay
     * while it is nonzero.
     */
    public int emoTime;
    public int emoId;

    /**
     * Emotion ids count up by one from 0. They are passed as emoId and written into scheme slot 53
     * of the body player.
     */
    public static final int EMO_呆脸 = 0;
    public static final int EMO_XD = EMO_呆脸 + 1;
    public static final int EMO_不耐烦 = EMO_XD + 1;
    public static final int EMO_吃01 = EMO_不耐烦 + 1;
    public static final int EMO_吃02 = EMO_吃01 + 1;
    public static final int EMO_哭 = EMO_吃02 + 1;
    public static final int EMO_开心 = EMO_哭 + 1;
    public static final int EMO_心动 = EMO_开心 + 1;
    public static final int EMO_惊 = EMO_心动 + 1;
    public static final int EMO_放空 = EMO_惊 + 1;
    public static final int EMO_沮丧 = EMO_放空 + 1;
    public static final int EMO_满足 = EMO_沮丧 + 1;
    public static final int EMO_满足2 = EMO_满足 + 1;
    public static final int EMO_煮饭 = EMO_满足2 + 1;
    public static final int EMO_煮饭01 = EMO_煮饭 + 1;
    public static final int EMO_煮饭02 = EMO_煮饭01 + 1;
    public static final int EMO_生气 = EMO_煮饭02 + 1;
    public static final int EMO_疲劳 = EMO_生气 + 1;
    public static final int EMO_疲劳2 = EMO_疲劳 + 1;
    public static final int EMO_痛 = EMO_疲劳2 + 1;
    public static final int EMO_晕 = EMO_痛 + 1;
    public static final int EMO_摸头1 = EMO_晕 + 1;
    public static final int EMO_摸头2 = EMO_摸头1 + 1;
    public static final int EMO_摸头3 = EMO_摸头2 + 1;

    /**
     * Body module indices that are hidden, together with module 15, while an emotion overlay is
     * shown, and restored when it ends.
     */
    private static int[] stillEmoId = {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 43, 44, 45, 48, 49, 51, 52,
			54, 57, 58, 59, 60, 69, 70, 72, 80};

    /**
     * Most action ids are even. setActionIdModifiedByDirect adds 1 for directions 1 and 2, so the
     * following id holds the other facing.
     */
    public static final int ANIM_STAND_BY = 0;

    public static final int ANIM_WALK = 2;
    public static final int ANIM_DELIVERY = 4;
    public static final int ANIM_SITDOWN = 6;
    public static final int ANIM_EATING = 8;
    public static final int ANIM_SEND_PROMO_STAND = 10;
    public static final int ANIM_SEND_PROMO_SEND = 12;
    public static final int ANIM_COOK = 14;
    public static final int ANIM_MAI_MENG = 16;
    public static final int ANIM_HIT = 18;
    public static final int ANIM_HOLD_HEAD = 20;
    public static final int ANIM_CLEAR_TABLE = 22;
    public static final int ANIM_QUICK_EATING = 24;
    public static final int ANIM_APOLOGY = 26;
    public static final int ANIM_QTE_STAND = 28;
    public static final int ANIM_QTE_SIT = 30;
    public static final int ANIM_SITDOWN_ANGER = 32;
    public static final int ANIM_SHOT = 34;
    public static final int ANIM_SATISFY_SIT = 36;
    public static final int ANIM_GET_PROMOTE = 38;
    public static final int ANIM_LIKE = 40;
    public static final int ANIM_STAND_BY_TIRED = 42;
    public static final int ANIM_TIRED_START = 44;
    public static final int ANIM_ANSWER = 46;
    public static final int ANIM_TAKE_PHOTO = 48;
    public static final int ANIM_PHOTO_POSE1 = 50;
    public static final int ANIM_PHOTO_POSE2 = 52;
    public static final int ANIM_BOW = 54;
    public static final int ANIM_WALK_WITH_FOOD = 56;
    public static final int ANIM_PROMOTER_WALK = 58;
    public static final int ANIM_SEND_DISH_TO_TABLE = 60;
    public static final int ANIM_DILIVER_DISH2 = 62;
    public static final int ANIM_CRAZY_EATING = 64;
    public static final int ANIM_DRINKING = 66;
    public static final int ANIM_CRAZY_DRINKING = 68;
    public static final int ANIM_DRINK_MEDC = 70;

    public static final int ANIM_TRAIN_KNIFE = 72;
    public static final int ANIM_TRAIN_DAO = 73;
    public static final int ANIM_TRAIN_RUN = 74;
    public static final int ANIM_TRAIN_REN = 75;
    public static final int ANIM_TRAIN_MAKEUP = 76;
    public static final int ANIM_TRAIN_MAGIC = 77;
    public static final int ANIM_RUN_FAST = 78;
    public static final int ANIM_GET_DISH = 80;
    public static final int ANIM_CUSTOMER_CALL = 82;
    public static final int ANIM_CUSTOMER_HAPPY = 84;
    public static final int ANIM_CUSOMTER_FULL = 86;
    public static final int ANIM_COOK_FINISH = 88;
    public static final int ANIM_ORDER_DISH = 90;
    public static final int ANIM_PLAY_PHONE = 92;
    public static final int ANIM_PLAY_PHONE_SIT = 94;
    public static final int ANIM_STAND_WITH_SNACK = 96;
    public static final int ANIM_EAT_SNACK = 98;
    public static final int ANIM_DRINK = 100;
    public static final int ANIM_LAY_DOWN = 102;
    public static final int ANIM_OPEN_DOOR = 104;
    public static final int ANIM_SLEEPY = 106;
    public static final int ANIM_HOLD_CAT = 108;
    public static final int ANIM_SUMMON_CUSTOMER = 110;
    public static final int ANIM_BE_CATCHED = 112;
    public static final int ANIM_BE_DROPPED = 114;
    public static final int ANIM_PLAY_GAMAE = 116;
    public static final int ANIM_READY_TO_PLAY_GAMAE = 118;
    public static final int ANIM_STUPIED = 120;
    public static final int ANIM_PLAY_GAME_FINISH = 122;
    public static final int ANIM_SIT_KNEE = 124;
    public static final int ANIM_SIT_KNEE_DRINK_TEA = 126;
    public static final int ANIM_RUN_WITH_DISH = 128;
    public static final int ANIM_SIT_READ_BOOK = 130;
    public static final int ANIM_VIEW_SCENERY = 132;
    public static final int ANIM_ASSISTANT_RANDOM_0 = 134;

    public static final int ANIM_HIT_BY_HAND = 136;

    public static final int ANIM_ASSISTANT_RANDOM = 158;
    public static final int ANIM_ASSISTANT_LOOK_MIRROR = 164;
    public static final int ANIM_ASSISTANT_SELFIE = 162;

    public static final int ANIM_SEND_TAKEOUT_ORDER = 160;
    public static final int ANIM_SEND_TAKEOUT_VEHICLE = 161;

    public static final int ANIM_ZHISHI_STAND_BY = 172;

    public static final int ANIM_FENGNA = 170;
    public static final int ANIM_ZHISHI_RAN0 = 174;
    public static final int ANIM_ZHISHI_RAN1 = 176;
    public static final int ANIM_ZHISHI_RAN2 = 178;
    
    //魔理沙
    public static final int ANIM_READY_TO_FLY = 180;
    public static final int ANIM_FLY_BY_BROOM = 181;
    public static final int ANIM_MAGIC_BROOM = 182;
    public static final int ANIM_MARISA = 185;
    public static final int ANIM_SPEAKER = 186;
    public static final int ANIM_PLAY_SLIDE_1 = 188;
    public static final int ANIM_PLAY_SLIDE_2 = 189;
    public static final int ANIM_PLAY_SLIDE_3 = 190;
    public static final int ANIM_PLAY_SLIDE_4 = 191;
    public static final int ANIM_DRAW_PAINTING = 192;
    public static final int ANIM_PLAY_CAT = 193;
    public static final int ANIM_SIT_MATCH = 194;

    public static final int ANIM_MANAGER_FENGNA = 171;

    public static final int ANIM_POSE0 = 138;
    public static final int ANIM_POSE1 = 139;
    public static final int ANIM_POSE2 = 140;
    public static final int ANIM_POSE3 = 141;
    public static final int ANIM_SELECTED = 142;

    public static final int ANIM_EAT_LUNCH_PREPARE_BOY = 150;
    public static final int ANIM_EAT_LUNCH_BOY = 151;
    public static final int ANIM_EAT_LUNCH_FINISH_BOY = 152;
    public static final int ANIM_EAT_LUNCH_PREPARE_GIRL = 153;
    public static final int ANIM_EAT_LUNCH_GIRL = 154;
    public static final int ANIM_EAT_LUNCH_FINISH_GIRL = 155;
    public static final int ANIM_ASSISTANT_STANDBY = 156;

    public static final int ANIM_WASH_HANDS = 144;
    public static final int ANIM_WASH_HANDS_FINISH = 146;
    public static final int ANIM_VIEW_SCENERY2 = 148;

    public static final int ANIM_PK_START_1 = 166;
    public static final int ANIM_PK_START_2 = 167;
    public static final int ANIM_PK_LOSE_1 = 168;
    public static final int ANIM_PK_LOSE_2 = 169;
    /**
     * The two win ids reuse existing actions: ANIM_PLAY_GAME_FINISH (122) and the value 88, which
     * equals ANIM_COOK_FINISH.
     */
    public static final int ANIM_PK_WIN_1 = ANIM_PLAY_GAME_FINISH;
    public static final int ANIM_PK_WIN_2 = 88;

    /**
     * When false, setEmo ignores requests, and _setEmo leaves the still modules hidden when an
     * overlay ends.
     */
    public boolean showEmo = true;

    /**
     * Frame index in action 0 of the emo player, painted as the bubble content.
     */
    private int emoBubbleId;
    /**
     * Frames left to show the emotion bubble. setEmoBubble sets it to 90, and drawEmoBubble fades
     * the bubble out over the last 10.
     */
    private int emoBubbleCountdown;

    /**
     * Character height in pixels. It shapes the top of area in the constructor and places the
     * emotion bubble above the head.
     */
    public int height = 130;

    /**
     * Static, so there is one flag for all persons. _setEmo changes module visibility only when
     * its wanted state differs from this flag, and so does setEmo(TPlayerr, int, boolean) unless
     * force is set.
     */
    public static boolean emoVisible;

    /**
     * Field initialisers have already run, so height is 130 here. The polygon then has vertices
     * (0,-160), (-60,-130), (-60,0), (0,30), (60,0) and (60,-130), and rect becomes the box from x
     * -60 to 60 and y -160 to 30.
     */
    public CPerson(MGC2MapManager mm, Map map) {
        super(mm, map);
        setLineSpeed(2.5f);

        bubble = new Playerr(Sys.spriteRoot + "Effect_Bubble", true, true);
        shadow = new Playerr(Sys.spriteRoot + "Effect_Shadow", true, true);
        effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
        qte = new Playerr(Sys.spriteRoot + "Effect_QTE", true, true);
        emo = new Playerr(Sys.spriteRoot + "Effect_Emo", true, true);

        float[] vertices = new float[]{0, -30 - height, -60, 0 - height, -60, 0,
			0, 30, 60, 0, 60, 0 - height};
        area.setVertices(vertices);
        rect.set(area.getBoundingRectangle());
        bubbleHeight = 80;
    }

    /**
     * Only records the request. The overlay itself is applied on the next draw, through _setEmo.
     */
    public void setEmo(int time, int emoId) {
        if (this.showEmo) {
            emoTime = time;
            this.emoId = emoId;
        }
    }

    public void showEmo(boolean b) {
        showEmo = b;
    }

    /**
     * Static vertical offset added to y whenever the body is painted in draw and drawSelect. At
     * -70 the body is drawn 70 px above the person's position. behindWall also uses it.
     */
    public static float animOffset = -70;

    /**
     * Applies the overlay state to body. While emoTime is nonzero and emoId is not -1, it hides
     * module 15 and the still modules, shows module 53, and writes emoId into scheme slot 53 on
     * every call. Otherwise it shows module 15 again, sets the still modules to showEmo and hides
     * 53. Module visibility changes only when the shared emoVisible flag flips.
     */
    public void _setEmo() {
        if (emoTime != 0 && emoId != -1) {
            if (!emoVisible) {
                emoVisible = true;
                body.ag.modules[15].setVisible(false);
                for (int i = 0; i < stillEmoId.length; i++) {
                    body.ag.modules[stillEmoId[i]].setVisible(false);
                }
                body.ag.modules[53].setVisible(true);
            }
            body.currScheme[53] = emoId;
        } else {
            if (emoVisible) {
                emoVisible = false;
                body.ag.modules[15].setVisible(true);
                for (int i = 0; i < stillEmoId.length; i++) {
                    body.ag.modules[stillEmoId[i]].setVisible(showEmo);
                }
                body.ag.modules[53].setVisible(false);
            }
        }
    }

    /**
     * Static variant for any TPlayerr. An emoId of -1 clears the overlay, and force reapplies the
     * visibility even when emoVisible already matches. Unlike _setEmo, clearing here always makes
     * the still modules visible, and scheme slot 53 is written only while switching on.
     */
    public static void setEmo(TPlayerr p, int emoId, boolean force) {
        if (emoId == -1) {
            if (emoVisible || force) {
                emoVisible = false;
                p.ag.modules[15].setVisible(true);
                for (int i = 0; i < stillEmoId.length; i++) {
                    p.ag.modules[stillEmoId[i]].setVisible(true);
                }
                p.ag.modules[53].setVisible(false);
            }
        } else {
            if (!emoVisible || force) {
                emoVisible = true;
                p.ag.modules[15].setVisible(false);
                for (int i = 0; i < stillEmoId.length; i++) {
                    p.ag.modules[stillEmoId[i]].setVisible(false);
                }
                p.currScheme[53] = emoId;
                p.ag.modules[53].setVisible(true);
            }
        }
    }

    /**
     * Negative values are clamped to 0. For example, -19 becomes 0.
     */
    public void setActionDelay(int actionDelay) {
        this.actionDelay = actionDelay < 0 ? 0 : actionDelay;
    }

    public int getActionDelay() {
        return this.actionDelay;
    }

    public void cancelActionDelay() {
        this.actionDelay = 0;
    }

    @Override
    public boolean contains(float x, float y) {
        return area.contains(x - this.x, y - this.y);
    }

    @Override
    public boolean behindWall() {
        if (mm.getCurrentMap().type == 1
			|| map.type == 2) {
            return false;
        }
        if (inStore(tileX, tileY)) {
            if (mm.hideObjsBedindWall) {
                for (int i = 0; i < mm.behindWallArea.length; i++) {
                    CollisionArea area = mm.behindWallArea[i];
                    float left = x - 75;
                    float top = y - animOffset - 30;
                    int heightt = 230;
                    if (area.intersects(left, top - heightt, 150, heightt)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        if (body != null) {
            body.clear();
        }
        if (bubble != null) {
            bubble.clear();
            bubble = null;
        }
        if (shadow != null) {
            shadow.clear();
            shadow = null;
        }
        if (effect != null) {
            effect.clear();
            effect = null;
        }
        if (qte != null) {
            qte.clear();
            qte = null;
        }
        if (emo != null) {
            emo.clear();
            emo = null;
        }
    }


    public void setLineSpeed(float speed) {
        this.lineSpeed = speed;
    }

    /**
     * Always recomputes direct, so the facing follows every speed change.
     */
    public void setSpeed(float x, float y) {
        speed.x = x;
        speed.y = y;
        updateDirect();
    }

    /**
     * Maps the signs of speed to a direction: x > 0 and y > 0 gives 3, x > 0 and y <= 0 gives 2, x
     * <= 0 and y > 0 gives 0, and anything else gives 1. Zero counts as non-positive, so (0, 0)
     * gives 1.
     */
    public void updateDirect() {
        float sx = speed.x;
        float sy = speed.y;
        if (sx > 0) {
            if (sy > 0) {
                direct = 3;
            } else {
                direct = 2;
            }
        } else {
            if (sy > 0) {
                direct = 0;
            } else {
                direct = 1;
            }
        }
    }

    /**
     * The path must hold at least one waypoint, because element 0 is read at once. Walking starts
     * toward that first waypoint.
     */
    public void setPath(int[][] path) {
        this.path = path;
        pIndex = 0;
        walkTo(path[pIndex][0], path[pIndex][1]);
    }

    /**
     * Converts tile pairs into pixel waypoints with the same formula as the path queries. The
     * inner array length is copied from tilepath[0], and only columns 0 and 1 are filled.
     */
    public void setTilePath(int[][] tilepath) {
        int[][] np = new int[tilepath.length][tilepath[0].length];
        for (int i = 0; i < np.length; i++) {
            np[i][0] = map.getPaintX(tilepath[i][0], tilepath[i][1])
				+ map.getMapOffX();
            np[i][1] = map.getPaintY(tilepath[i][0], tilepath[i][1])
				+ map.getMapOffY();
        }
        this.path = np;
        pIndex = 0;
        walkTo(path[pIndex][0], path[pIndex][1]);
    }

    /**
     * Places the person on waypoint index and heads for index + 1, so index must be below the last
     * index.
     */
    public void setTilePath(int[][] tilepath, int index) {
        int[][] np = new int[tilepath.length][tilepath[0].length];
        for (int i = 0; i < np.length; i++) {
            np[i][0] = map.getPaintX(tilepath[i][0], tilepath[i][1])
				+ map.getMapOffX();
            np[i][1] = map.getPaintY(tilepath[i][0], tilepath[i][1])
				+ map.getMapOffY();
        }
        this.path = np;
        pIndex = index + 1;
        setPosition(path[index][0], path[index][1]);
        walkTo(path[pIndex][0], path[pIndex][1]);
    }


    /**
     * The store flag picks the in-store grid (data) or the outside grid (dataOut) explicitly,
     * rather than by the start tile.
     */
    public boolean findPath(int sx, int sy, int ex, int ey, boolean checkEnd, boolean store) {
	    return findPath(sx, sy, ex, ey, store ? map.data : map.dataOut, checkEnd);
    }

    /**
     * The grid is chosen by whether the start tile is inside the store.
     */
    public boolean findPath(int sx, int sy, int ex, int ey, boolean checkEnd) {
	    return findPath(sx, sy, ex, ey, inStore(sx, sy) ? map.data : map.dataOut, checkEnd);
    }

    /**
     * Unlike the checkEnd variants, a blocked end tile stays blocked here. On success it starts
     * walking and records the end tile. It returns false when MapUtils finds no route.
     */
    public boolean findPath(int sx, int sy, int ex, int ey) {
	    boolean store = inStore(sx, sy);
	    int[][] patha = MapUtils.getPath(sx, sy, ex, ey,
			    superMan ? map.blank : (store ? map.data : map.dataOut));
	    if (patha == null || patha.length == 0) {
		    return false;
	    }
	    int[][] path = new int[patha.length][patha[0].length];
	    for (int i = 0; i < path.length; i++) {
		    path[i][0] = map.getPaintX(patha[i][0], patha[i][1]) + map
				    .getMapOffX();
		    path[i][1] = map.getPaintY(patha[i][0], patha[i][1]) + map
				    .getMapOffY();
	    }
	    setPath(path);
	    targetTileX = ex;
	    targetTileY = ey;
	    return true;
    }

    /**
     * Same search as findPath(int, int, int, int), but it only returns the pixel waypoints and
     * does not start walking or change the target tile.
     */
    public int[][] getPath(int sx, int sy, int ex, int ey) {
        boolean store = inStore(sx, sy);
        int[][] patha = MapUtils.getPath(sx, sy, ex, ey,
			superMan ? map.blank : (store ? map.data : map.dataOut));
        if (patha == null || patha.length == 0) {
            return null;
        }
        int[][] path = new int[patha.length][patha[0].length];
        for (int i = 0; i < path.length; i++) {
            path[i][0] = map.getPaintX(patha[i][0], patha[i][1]) + map
				.getMapOffX();
            path[i][1] = map.getPaintY(patha[i][0], patha[i][1]) + map
				.getMapOffY();
        }
        return path;
    }

	/**
	 * With checkEnd, a blocking value of 1 at the end tile is cleared for the search, so a route
	 * can finish on an occupied tile. The value is then written back, because the grid is the
	 * map's own array, and skipping the restore would leave that tile walkable for everyone. Grids
	 * are indexed [y][x].
	 */
	public int[][] getPath(int sx, int sy, int ex, int ey, boolean checkEnd) {
		boolean store = inStore(sx, sy);
		int[][] patha;
		int[][] data = superMan ? map.blank : (store ? map.data : map.dataOut);
		if (checkEnd && data[ey][ex] == 1) {
			data[ey][ex] = 0;
			patha = MapUtils.getPath(sx, sy, ex, ey, data);
			// after calculation of path , plus the block.
			data[ey][ex] = 1;
		} else {
			patha = MapUtils.getPath(sx, sy, ex, ey, data);
		}
		if (patha == null || patha.length == 0) {
			return null;
		}
		int[][] path = new int[patha.length][patha[0].length];
		for (int i = 0; i < path.length; i++) {
			path[i][0] = map.getPaintX(patha[i][0], patha[i][1]) + map.getMapOffX();
			path[i][1] = map.getPaintY(patha[i][0], patha[i][1]) + map.getMapOffY();
		}
		return path;
	}

	/**
	 * An end coordinate of -1 returns false before the grid is read. Otherwise it follows
	 * getPath(int, int, int, int, boolean) on the given grid, then calls setPath and records the
	 * target tile.
	 */
	public boolean findPath(int sx, int sy, int ex, int ey, int[][] data, boolean checkEnd) {
		if (ey == -1 || ex == -1) {
			return false;
		}
		int[][] patha;
		if (checkEnd && data[ey][ex] == 1) {
			data[ey][ex] = 0;
			patha = MapUtils.getPath(sx, sy, ex, ey, data);
			// after calculation of path , plus the block.
			data[ey][ex] = 1;
		} else {
			patha = MapUtils.getPath(sx, sy, ex, ey, data);
		}

		if (patha == null || patha.length == 0) {
			return false;
		}
		int[][] path = new int[patha.length][patha[0].length];
		for (int i = 0; i < path.length; i++) {
			path[i][0] = map.getPaintX(patha[i][0], patha[i][1]) + map.getMapOffX();
			path[i][1] = map.getPaintY(patha[i][0], patha[i][1]) + map.getMapOffY();
		}
		setPath(path);
		targetTileX = ex;
		targetTileY = ey;
		return true;
	}

    /**
     * Delegates to map.inStoreArea, always with the extra arguments 0 and true.
     */
    private boolean inStore(int tx, int ty) {
        if (map.inStoreArea(tx, ty, 0, true)) {
            return true;
        }
        return false;
    }

    /**
     * The resulting speed vector always has length lineSpeed. setSpeed then updates direct from
     * its direction.
     */
    public void walkTo(float x, float y) {
        targetX = x;
        targetY = y;
        float a = Tool.getAngle(this.x, this.y, x, y) + 90;
        setSpeed(lineSpeed * MathUtils.cosDeg(a),
			lineSpeed * MathUtils.sinDeg(a));
    }

    /**
     * Sums the straight segment lengths between waypoints. For example, (0,0), (3,4), (3,10) gives
     * 5 + 6 = 11. A null path yields 9999999, so it loses any shortest-distance comparison.
     */
    public float getPathDistance(int[][] npath) {
        float v = 9999999;
        if (npath != null) {
            v = 0;
            for (int i = 0; i < npath.length - 1; i++) {
                v += Tool.getDistanceF(npath[i][0], npath[i][1],
					npath[i + 1][0], npath[i + 1][1]);
            }
        }
        return v;
    }

    /**
     * seat is kept only while onSeat is true, and is reset to null when leaving.
     */
    public void setOnSeat(boolean onSeat, CObject seat) {
        this.onSeat = onSeat;
        if (onSeat) {
            this.seat = seat;
        } else {
            this.seat = null;
        }
    }

    @Override
    public void draw(Graphics g) {
        if (onSeat || cleared) {
            return;
        }
        if (MGC2MapManager.viewMode == 2) {
            g.storeColor();
            g.setAlpha(0.2f);
        }
        super.draw(g);
        _setEmo();
        if (body.currActionId == ANIM_SPEAKER) {
            body.currScheme[71] = 1;
            body.currScheme[75] = 1;
        } else if (body.currActionId == ANIM_DRAW_PAINTING) {
            body.currScheme[71] = 2;
            body.currScheme[76] = 1;
        }
        if (flipX) {
            body.paintFlipX(g, x, y + animOffset);
        } else {
            body.paint(g, x, y + animOffset);
        }
        if (body.currActionId == ANIM_SPEAKER) {
            body.currScheme[71] = 0;
            body.currScheme[75] = 0;
        } else if (body.currActionId == ANIM_DRAW_PAINTING) {
            body.currScheme[71] = 0;
            body.currScheme[76] = 0;
        }

        if (MGC2MapManager.viewMode == 2) {
            g.setStoredColor();
        }

        drawDebug(g);
    }

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		drawEmoBubble(g);
	}

	/**
	 * Debug overlays, each gated by a Statics flag. The path branch saves the colour components
	 * and alpha, draws the path in red with a square on the first waypoint and a circle on the
	 * last, then restores them.
	 */
	private void drawDebug(Graphics g) {
        if (Statics.DEBUG_FURNITURE_AREA_ON) {
            g.fillRect(x + rect.x, y + rect.y, rect.width, rect.height,
			0x4400ff00);
        }
        if (Statics.DEBUG_ON && this.path != null) {
            float red = g.r;
            float green = g.g;
            float blue = g.b;
            float oa = g.a;
            g.setColor(0x00ff0000);
            for (int i = 0; i < path.length - 1; i++) {
                g.drawLine(path[i][0], path[i][1], path[i + 1][0],
				path[i + 1][1]);
                if (i == 0) {
                    g.fillRect(path[i][0] - 5, path[i][1] - 5, 10, 10);
                } else {
                    if (i == path.length - 2) {
                        g.fillArc(path[i + 1][0], path[i + 1][1], 7, 7, 0, 360);
                    }
                }
            }
            g.setColor(0xffffff);
            g.setColor(red, green, blue, oa);
        }

        if (Statics.DEBUG_TILE_ON) {

            mm.font.setSize(18);
            mm.font.drawBorderedString(g, tileX + "," + tileY, x, y - 10, 0x03,
			0x000000, 0xff00);
            mm.font.drawBorderedString(g, btmTileX + "," + btmTileY, x, y + 10,
			0x03, 0x000000, 0xff00);
        }
        if (Statics.DEBUG_DEPTH_ON) {
            mm.font.setSize(18);
            mm.font.drawBorderedString(g, depth + "", x, y - 100, 0x03,
			0x000000, 0xff00);
        }
    }

    @Override
    public void drawSelect(Graphics g) {
        if (onSeat) {
            return;
        }

        if (flipX) {
            g.setShader(Shaders.yellowShader);
            body.paintFlipX(g, x - glowSize, y + animOffset - glowSize);
            body.paintFlipX(g, x - glowSize, y + animOffset);
            body.paintFlipX(g, x - glowSize, y + animOffset + glowSize);
            body.paintFlipX(g, x, y + animOffset - glowSize);
            body.paintFlipX(g, x, y + animOffset + glowSize);
            body.paintFlipX(g, x + glowSize, y + animOffset - glowSize);
            body.paintFlipX(g, x + glowSize, y + animOffset);
            body.paintFlipX(g, x + glowSize, y + animOffset + glowSize);

            if (g.lastShader == null) {
                g.setShader(Shaders.defaultShader);
            } else {
                g.setShader(g.lastShader);
            }
            body.paintFlipX(g, x, y + animOffset);
        } else {
            g.setShader(Shaders.yellowShader);
            body.paint(g, x - glowSize, y + animOffset - glowSize);
            body.paint(g, x - glowSize, y + animOffset);
            body.paint(g, x - glowSize, y + animOffset + glowSize);
            body.paint(g, x, y + animOffset - glowSize);
            body.paint(g, x, y + animOffset + glowSize);
            body.paint(g, x + glowSize, y + animOffset - glowSize);
            body.paint(g, x + glowSize, y + animOffset);
            body.paint(g, x + glowSize, y + animOffset + glowSize);

            if (g.lastShader == null) {
                g.setShader(Shaders.defaultShader);
            } else {
                g.setShader(g.lastShader);
            }
            body.paint(g, x, y + animOffset);
        }

        if (Statics.DEBUG_ON && this.path != null) {
            g.setColor(0xffffff);
            for (int i = 0; i < path.length - 1; i++) {
                g.drawLine(path[i][0], path[i][1], path[i + 1][0],
				path[i + 1][1]);
            }

            g.setColor(0xffffff);

        }
    }

    /**
     * x and y are offsets added to the person's own position, and animOffset is not applied here.
     * Alpha is 0.2 in view mode 2 and the object's alpha otherwise, and it is reset to 1 before
     * the bubble is drawn. Selection glow is painted inline because drawSelect returns early while
     * seated.
     */
    public void drawOnSeat(Graphics g, float x, float y) {

        if (cleared) {
            return;
        }
        if (MGC2MapManager.viewMode == 2) {
            g.setAlpha(0.2f);
        } else {
            g.setAlpha(alpha);
        }
        _setEmo();
        if (flipX) {
            if (selected) {
                g.setShader(Shaders.yellowShader);
                body.paintFlipX(g, this.x + x - glowSize, this.y + y
				- glowSize);
                body.paintFlipX(g, this.x + x - glowSize, this.y + y);
                body.paintFlipX(g, this.x + x - glowSize, this.y + y
				+ glowSize);
                body.paintFlipX(g, this.x + x, this.y + y - glowSize);
                body.paintFlipX(g, this.x + x, this.y + y + glowSize);
                body.paintFlipX(g, this.x + x + glowSize, this.y + y
				- glowSize);
                body.paintFlipX(g, this.x + x + glowSize, this.y + y);
                body.paintFlipX(g, this.x + x + glowSize, this.y + y
				+ glowSize);
                g.setShader(Shaders.defaultShader);
            }
            body.paintFlipX(g, this.x + x, this.y + y);
        } else {
            if (selected) {
                g.setShader(Shaders.yellowShader);
                body.paint(g, this.x + x - glowSize, this.y + y - glowSize);
                body.paint(g, this.x + x - glowSize, this.y + y);
                body.paint(g, this.x + x - glowSize, this.y + y + glowSize);
                body.paint(g, this.x + x, this.y + y - glowSize);
                body.paint(g, this.x + x, this.y + y + glowSize);
                body.paint(g, this.x + x + glowSize, this.y + y - glowSize);
                body.paint(g, this.x + x + glowSize, this.y + y);
                body.paint(g, this.x + x + glowSize, this.y + y + glowSize);
                g.setShader(Shaders.defaultShader);
            }
            body.paint(g, this.x + x, this.y + y);
        }

        g.setAlpha(1);

        drawEmoBubble(g);
    }

	/**
	 * Alpha fades during the last 10 frames of the countdown, so 5 gives 0.5; above 80 it is 1,
	 * and in between the current alpha is kept. While the emo player's action is running, the
	 * content frame is scaled by module 0 of the player's current frame. After the action ends,
	 * the last frame of action 1 is drawn and the content uses scale 1. Everything is painted at y
	 * - height - 80, which is 210 px above y by default.
	 */
	public void drawEmoBubble(Graphics g) {
		if (emo == null) {
			return;
		}

		if (emoBubbleCountdown > 0) {
			if (emoBubbleCountdown < 10) {
				g.setAlpha((0.0f + emoBubbleCountdown) / 10);
			} else if (emoBubbleCountdown > 80) {
				g.setAlpha(1.0f);
			}
			float sx = 0, sy = 0;
			if (!emo.isEnd()) {
				emo.paint(g, x, y - height - 80);
				sx = emo.getCurrFrame().moduleScaleX[0];
				sy = emo.getCurrFrame().moduleScaleY[0];
				emo.playAction();
			} else {
				emo.getAction(1).getFrame(emo.getAction(1).frames.length - 1).paintFrame(g, x, y - height - 80);
				sx = 1.0f;
				sy = 1.0f;
			}

			emo.getAction(0).getFrame(emoBubbleId).paintFrame(g, x, y - height - 80, 0, false, sx, sy);
            g.setAlpha(1.0f);
        }
    }

	/**
	 * Restarts action 1 of the emo player, so the bubble frame animates again from its start.
	 */
	public void setEmoBubble(int id) {
		this.emoBubbleId = id;
		emoBubbleCountdown = 90;
		if (emo != null) {
			emo.setAction(1, 1);
		}
	}

	/**
	 * Same eight-offset glow as drawOnSeat, but it uses the glowColor shader and always returns to
	 * the default shader.
	 */
	public void drawOnSeatSelect(Graphics g, float x, float y) {
		if (flipX) {
			g.setShader(glowColor);
			body.paintFlipX(g, this.x + x - glowSize, this.y + y - glowSize);
			body.paintFlipX(g, this.x + x - glowSize, this.y + y);
			body.paintFlipX(g, this.x + x - glowSize, this.y + y + glowSize);
			body.paintFlipX(g, this.x + x, this.y + y - glowSize);
			body.paintFlipX(g, this.x + x, this.y + y + glowSize);
			body.paintFlipX(g, this.x + x + glowSize, this.y + y - glowSize);
			body.paintFlipX(g, this.x + x + glowSize, this.y + y);
			body.paintFlipX(g, this.x + x + glowSize, this.y + y + glowSize);
			g.setShader(Shaders.defaultShader);
			body.paintFlipX(g, this.x + x, this.y + y);
		} else {
			g.setShader(glowColor);
			body.paint(g, this.x + x - glowSize, this.y + y - glowSize);
			body.paint(g, this.x + x - glowSize, this.y + y);
			body.paint(g, this.x + x - glowSize, this.y + y + glowSize);
			body.paint(g, this.x + x, this.y + y - glowSize);
			body.paint(g, this.x + x, this.y + y + glowSize);
			body.paint(g, this.x + x + glowSize, this.y + y - glowSize);
			body.paint(g, this.x + x + glowSize, this.y + y);
			body.paint(g, this.x + x + glowSize, this.y + y + glowSize);
			g.setShader(Shaders.defaultShader);
			body.paint(g, this.x + x, this.y + y);
		}
	}

    @Override
    public boolean step() {
        if (emoTime > 0) {
            emoTime--;
        }
        if (emoBubbleCountdown > 0) {
            emoBubbleCountdown--;
        }
        body.playAction();
        if (actionDelay > 0) {
            actionDelay--;
            return true;
        }
        if (beCatched) {
            return true;
        }
        if (path != null) {
            // Stand-still actions switch to the walk action. That call also stores the walk action
            // in baseAction, so later steps keep using it.
            if (isStandStillState(baseAction)) {
                setActionIdModifiedByDirect(defaultWalkAnim);
            }
            // The two running actions take two move sub-steps per frame, which doubles the
            // distance covered.
            int moveStepCnt = 1;
            if (baseAction == ANIM_RUN_FAST
				|| baseAction == ANIM_RUN_WITH_DISH) {
                moveStepCnt = 2;
            }
            for (int i = 0; i < moveStepCnt; i++) {
                // Snaps onto the waypoint once within lineSpeed. For example, with speed 2.5 a
                // target 2 px away is reached this step.
                if (Tool.getDistance(x, y, targetX, targetY) < lineSpeed) {
                    setPosition(targetX, targetY);
                    pIndex++;
                    if (pIndex > path.length - 1) {
                        if (!willContinueWalk) {
                            setActionIdModifiedByDirect(ANIM_STAND_BY);
                        } else {
                            willContinueWalk = false;
                        }
                        // path is cleared before the finish callback, so the callback can start a
                        // new path without it being erased.
                        path = null;
                        callFinishPath();
                        return false;
                    }
                    walkTo(path[pIndex][0], path[pIndex][1]);
                    setActionIdModifiedByDirect(baseAction);
                    callInPath();
                } else {
                    setPosition(x + speed.x, y + speed.y);
                    setActionIdModifiedByDirect(baseAction);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * The callback set here fires at one waypoint and is then dropped.
     */
    public void setInPathCallback(Callback callback) {
        setInPathCallback(callback, false);
    }

	/**
	 * When callForeverTillNextSet is true, the callback stays installed across waypoints until it
	 * is replaced.
	 */
	public void setInPathCallback(Callback callback, boolean callForeverTillNextSet) {
		this.inPathCallback = callback;
		this.callBackInPathAlways = callForeverTillNextSet;
	}

	public void setFinishPathCallback(Callback callback) {
		this.finishPathCallback = callback;
	}

	/**
	 * The callback is read into a local and, if it is one-shot, unset before being called. A
	 * callback that installs a replacement therefore keeps that replacement.
	 */
	public void callInPath() {
		Callback callback = inPathCallback;
		if (callback != null) {
			if (!callBackInPathAlways) {
				inPathCallback = null;
			}
			callback.callback(0);
		}
	}

    /**
     * Always one-shot. The field is cleared before the call so the callback may set a new one.
     */
    public void callFinishPath() {
        Callback callback = finishPathCallback;
        if (callback != null) {
            finishPathCallback = null;
            callback.callback(0);
        }
    }

    /**
     * Stops walking and drops both callbacks. The current animation is left playing.
     */
    public void clearPath() {
        this.pIndex = 0;
        this.path = null;
        setInPathCallback(null);
        setFinishPathCallback(null);
    }

    /**
     * False once step has finished a path, because step sets path to null at the end.
     */
    public boolean inPath() {
        return path == null ? false : pIndex <= path.length - 1;
    }

    /**
     * notifyTileChanged fires only when the tile under (x, y) actually changes. The bottom tiles
     * are recalculated at the same time.
     */
    public void updateTile() {
        int[] t = map.getTile(x, y);
        if (tileX == t[0] && tileY == t[1]) {
            return;
        }
        tileX = t[0];
        tileY = t[1];
        btmTileX = getBottomTileXInt();
        btmTileY = getBottomTileYInt();
        notifyTileChanged();
    }

    /**
     * Uses the same +1 rule as setActionIdModifiedByDirect for directions 1 and 2, but does not
     * set flipX.
     */
    public int getActionByDir(int action) {
        if (direct == 2 || direct == 1) {
            return action + 1;
        }
        return action;
    }

    /**
     * Re-requesting the action already playing uses the boolean setAction overload; a new action
     * starts with loop count -1.
     */
    public void setActionId(int a) {
        if (body.currActionId == a) {
            body.setAction(a, false);
        } else {
            body.setAction(a, -1);
        }
    }

    public void setActionId(int a, int loopCount) {
        body.setAction(a, loopCount);
    }

    /**
     * Uses loop count -1, the same value step passes while walking.
     */
    public void setActionIdModifiedByDirect(int a) {
        setActionIdModifiedByDirect(a, -1);
    }

    /**
     * Delay is 1 + action time × loopCount. For example, time 20 with 2 loops gives 41 frames.
     * With loop count -1 the result is -19, which setActionDelay clamps to 0.
     */
    public void setActionIdModifiedByDirect(int a, int loopCount, boolean setActionDelay) {
        this.setActionIdModifiedByDirect(a, loopCount);
        int actionDuration = 1 + body.getActionTime() * loopCount;

        if (setActionDelay) {
            setActionDelay(actionDuration);
        }

    }

    /**
     * Direction 0 keeps the id unflipped, 1 uses id + 1 unflipped, 2 uses id + 1 flipped, and 3
     * keeps the id flipped. If that action is already playing, only the loop count is updated, so
     * per-frame calls from step do not restart it.
     */
    public void setActionIdModifiedByDirect(int a, int loopCount) {
        baseAction = a;
        if (direct == 2) {
            a = a + 1;
            flipX = true;
        } else if (direct == 1) {
            a = a + 1;
            flipX = false;
        } else if (direct == 0) {
            flipX = false;
        } else if (direct == 3) {
            flipX = true;
        }
        if (body.currActionId == a) {
            body.setLoopCount(loopCount);
        } else {
            body.setAction(a, loopCount);
        }

    }

    /**
     * For the action already playing, it sets the loop count and then calls setAction with false;
     * any other action starts with the given loop count.
     */
    public void setActionid(int a, int loopCount) {
        if (body.currActionId == a) {
            body.setLoopCount(loopCount);
            body.setAction(a, false);
        } else {
            body.setAction(a, loopCount);
        }
    }

    public void setSuperMan(boolean mode) {
        this.superMan = mode;
    }

    /**
     * Tries the four neighbour tiles (y - 1, x - 1, x + 1, y + 1) that are inside the store area.
     * It keeps the route with the fewest waypoints, not the shortest pixel length, and on a tie
     * the earlier candidate wins. It returns null when f is null or no neighbour can be reached.
     */
    public int[][] getPathToFurniture(Furniture f) {
        if (f == null) {
            return null;
        }
        int fx = f.getTileX();
        int fy = f.getTileY();

        int myx = getTileX();
        int myy = getTileY();

        fx = f.getTileX();
        fy = f.getTileY();

        myx = getTileX();
        myy = getTileY();

        fx = f.getTileX();
        fy = f.getTileY();

        myx = getTileX();
        myy = getTileY();

        fx = f.getTileX();
        fy = f.getTileY();

        myx = getTileX();
        myy = getTileY();
        int[][] minPath = null;
        cacheNotHitTime++;

        if (map.inStoreArea(f.getTileX(), f.getTileY() - 1)) {
            int[][] path1 = getPath(getTileX(), getTileY(), f.getTileX(),
			f.getTileY() - 1);
            if (path1 != null) {
                minPath = path1;
            }
        }
        if (map.inStoreArea(f.getTileX() - 1, f.getTileY())) {
            int[][] path1 = getPath(getTileX(), getTileY(), f.getTileX() - 1,
			f.getTileY());
            if (path1 != null) {
                if (minPath == null || minPath.length > path1.length) {
                    minPath = path1;
                }
            }
        }
        if (map.inStoreArea(f.getTileX() + 1, f.getTileY())) {
            int[][] path1 = getPath(getTileX(), getTileY(), f.getTileX() + 1,
			f.getTileY());
            if (path1 != null) {
                if (minPath == null || minPath.length > path1.length) {
                    minPath = path1;
                }
            }
        }
        if (map.inStoreArea(f.getTileX(), f.getTileY() + 1)) {
            int[][] path1 = getPath(getTileX(), getTileY(), f.getTileX(),
			f.getTileY() + 1);
            if (path1 != null) {
                if (minPath == null || minPath.length > path1.length) {
                    minPath = path1;
                }
            }
        }

        return minPath;
    }

    /**
     * The grid is chosen by whether the object's tile is in the store, and superMan is not
     * consulted. Neighbours are tried in the order left, right, above, below, and the search stops
     * at the first one that can be reached.
     */
    public boolean reachable(CObject obj) {
        boolean reachable = false;
        int[][] data = inStore(obj.getTileX(), obj.getTileY()) ? map.data
			: map.dataOut;

        if (map.inStoreArea(obj.getTileX() - 1, obj.getTileY())) {
            int[][] npath = MapUtils.getPath(getTileX(), getTileY(),
			obj.getTileX() - 1, obj.getTileY(), data);
            if (npath != null && npath.length > 0) {
                reachable = true;
            }
        }

        if (!reachable && map.inStoreArea(obj.getTileX() + 1, obj.getTileY())) {
            int[][] npath = MapUtils.getPath(getTileX(), getTileY(),
			obj.getTileX() + 1, obj.getTileY(), data);
            if (npath != null && npath.length > 0) {
                reachable = true;
            }
        }

        if (!reachable && map.inStoreArea(obj.getTileX(), obj.getTileY() - 1)) {
            int[][] npath = MapUtils.getPath(getTileX(), getTileY(),
			obj.getTileX(), obj.getTileY() - 1, data);
            if (npath != null && npath.length > 0) {
                reachable = true;
            }
        }

        if (!reachable && map.inStoreArea(obj.getTileX(), obj.getTileY() + 1)) {
            int[][] npath = MapUtils.getPath(getTileX(), getTileY(),
			obj.getTileX(), obj.getTileY() + 1, data);
            if (npath != null && npath.length > 0) {
                reachable = true;
            }
        }

        return reachable;
    }

    /**
     * Maps direction 0 to 2, 1 to 3 and 3 to 1. Any other value, including 2, keeps the initial 0.
     */
    public int getOppositeDirection() {
        int targetDir = 0;
        switch (direct) {
            case 0:
                targetDir = 2;
                break;
            case 1:
                targetDir = 3;
                break;
            case 3:
                targetDir = 1;
                break;
        }
        return targetDir;
    }

    /**
     * Each move method nudges the person one fixed 2:1 step and sets a direction that matches
     * updateDirect's quadrants. For example, (2, -1) here has x > 0 and y <= 0, which is direction
     * 2. The path is left unchanged.
     */
    public void moveUp() {
        setDirection(2);
        speed.set(2, -1);
        setPosition(x + speed.x, y + speed.y);
        setActionIdModifiedByDirect(baseAction);
    }

    public void moveDown() {
        setDirection(0);
        speed.set(-2, 1);
        setPosition(x + speed.x, y + speed.y);
        setActionIdModifiedByDirect(baseAction);
    }

    public void moveLeft() {
        setDirection(1);
        speed.set(-2, -1);
        setPosition(x + speed.x, y + speed.y);
        setActionIdModifiedByDirect(baseAction);
    }

    public void moveRight() {
        setDirection(3);
        speed.set(2, 1);
        setPosition(x + speed.x, y + speed.y);
        setActionIdModifiedByDirect(baseAction);
    }

    /**
     * The bottom tile is the tile position plus the footprint width, where the width is the length
     * of tileSpace's first row.
     */
    @Override
    public float getBottomTileX() {
        return tileX + tileSpace[0].length;
    }

    @Override
    public float getBottomTileY() {
        // Adds the footprint height, which is the number of rows in tileSpace.
        return tileY + tileSpace.length;
    }

    public void setBeCatched(boolean catched) {
        beCatched = catched;
    }

    public boolean isCatched() {
        return beCatched;
    }

    /**
     * Returns 0 here, and getId below returns -1.
     */
    public int getCharacter() {
        return 0;
    }

    public int getId() {
        return -1;
    }

    /**
     * Returns true for every action except the listed moving ones. step uses it to decide whether
     * a new path switches the person to defaultWalkAnim.
     */
    public boolean isStandStillState(int action) {
        return (action != ANIM_WALK && action != ANIM_DELIVERY
			&& action != ANIM_RUN_WITH_DISH && action != ANIM_WALK_WITH_FOOD
			&& action != ANIM_PROMOTER_WALK && action != ANIM_DILIVER_DISH2
			&& action != ANIM_RUN_FAST && action != ANIM_SEND_TAKEOUT_ORDER && action != ANIM_FLY_BY_BROOM);
    }
}
