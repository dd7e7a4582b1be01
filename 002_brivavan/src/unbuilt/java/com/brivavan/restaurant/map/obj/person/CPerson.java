/*
 * Animates one character on the restaurant map and walks it along waypoint paths. Tile routes from
 * MapUtils.getPath are turned into pixel waypoints with map.getPaintX/getPaintY plus the map
 * offsets. step() is called once per frame: it counts down the emotion timers, plays the body
 * animation, then moves the person toward the current waypoint and fires the in-path and finish
 * callbacks. The facing (direct) comes from the speed vector, and setActionIdModifiedByDirect uses
 * it to pick the actual animation id and whether to flip it. Drawing paints the body with optional
 * glow outlines and emotion faces, and those faces are shown by switching TPlayerr body modules on
 * and off.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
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
	

	/**
	 * Most actions use an even base id. setActionIdModifiedByDirect plays base+1 when direct is 1
	 * or 2, so for those ids the next number is the other-facing variant.
	 */
	public static final int ANIM_STAND_BY = 0;
	/**
	 * step() switches to this walk action when a path is set while baseAction is a stand-still
	 * action.
	 */
	public int defaultWalkAnim = 2;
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
	public static final int ANIM_QTE_STAND =28;
	public static final int ANIM_SITDOWN_ANGER = 32;
	public static final int ANIM_QTE_SIT = 30;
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
	public static final int ANIM_PROMOTER_WALK = 58;
	public static final int ANIM_WALK_WITH_FOOD = 56;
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
	public static final int ANIM_PK_WIN_2 = 88;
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
	public static final int ANIM_PK_WIN_1 = 122;
	public static final int ANIM_SIT_KNEE = 124;
	public static final int ANIM_SIT_KNEE_DRINK_TEA = 126;
	public static final int ANIM_RUN_WITH_DISH = 128;
	public static final int ANIM_SIT_READ_BOOK = 130;
	public static final int ANIM_VIEW_SCENERY = 132;
	public static final int ANIM_ASSISTANT_RANDOM_0 = 134;
	public static final int ANIM_HIT_BY_HAND = 136;
	public static final int ANIM_POSE0 = 138;
	public static final int ANIM_POSE1 = 139;
	public static final int ANIM_POSE2 = 140;
	public static final int ANIM_POSE3 = 141;
	public static final int ANIM_SELECTED = 142;
	public static final int ANIM_WASH_HANDS = 144;
	public static final int ANIM_WASH_HANDS_FINISH = 146;
	public static final int ANIM_VIEW_SCENERY2 = 148;
	public static final int ANIM_EAT_LUNCH_PREPARE_BOY = 150;
	public static final int ANIM_EAT_LUNCH_BOY = 151;
	public static final int ANIM_EAT_LUNCH_FINISH_BOY = 152;
	public static final int ANIM_EAT_LUNCH_PREPARE_GIRL = 153;
	public static final int ANIM_EAT_LUNCH_GIRL = 154;
	public static final int ANIM_EAT_LUNCH_FINISH_GIRL = 155; 
	public static final int ANIM_ASSISTANT_STANDBY = 156;
	public static final int ANIM_ASSISTANT_RANDOM = 158;
	public static final int ANIM_SEND_TAKEOUT_ORDER = 160;
	public static final int ANIM_SEND_TAKEOUT_VEHICLE = 161;
	public static final int ANIM_ASSISTANT_SELFIE = 162;
	public static final int ANIM_ASSISTANT_LOOK_MIRROR = 164; 
	public static final int ANIM_PK_START_1 = 166;
	public static final int ANIM_PK_START_2 = 167;
	public static final int ANIM_PK_LOSE_1 = 168;
	public static final int ANIM_PK_LOSE_2 = 169;
	public static final int ANIM_FENGNA = 170;
	public static final int ANIM_MANAGER_FENGNA = 171;
	public static final int ANIM_ZHISHI_STAND_BY = 172;
	public static final int ANIM_ZHISHI_RAN0 = 174;
	public static final int ANIM_ZHISHI_RAN1 = 176;
	public static final int ANIM_ZHISHI_RAN2 = 178;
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
	
	private static int cacheHitTime = 0;
	/**
	 * cacheNotHitTime is incremented once per non-null getPathToFurniture call.
	 */
	private static int cacheNotHitTime = 0;
	
	public static final int STATE_STAND_BY = 0;
	public static final int STATE_DANCE0 = 1000;
	public static final int STATE_END = 9999;
	
	/**
	 * While above zero, step() only advances the animation and timers and does not move the
	 * person. setActionDelay clamps it to zero or more.
	 */
	public int actionDelay;
	
	/**
	 * Pixels moved per step along a path. walkTo splits it into the x/y components of speed.
	 */
	public float lineSpeed = 0;
	public Vector2 speed = new Vector2();
	public boolean flipX;
	/**
	 * Pixel waypoints: [i][0] is x and [i][1] is y. pIndex is the index of the waypoint currently
	 * being walked to.
	 */
	public int[][] path;
	public int pIndex = 0;
	
	/**
	 * emoTime counts down in step(). _setEmo shows emoId while emoTime is non-zero and emoId is
	 * not -1.
	 */
	public int emoId;
	public int emoTime;
	public static final int EMO_呆脸 = 0;
	public static final int EMO_XD = 1;
	public static final int EMO_不耐烦 = 2;
	public static final int EMO_吃01 = 3;
	public static final int EMO_吃02 = 4;
	public static final int EMO_哭 = 5;
	public static final int EMO_开心 = 6;
	public static final int EMO_心动 = 7;
	public static final int EMO_惊 = 8;
	public static final int EMO_放空 = 9;
	public static final int EMO_沮丧 = 10;
	public static final int EMO_满足 = 11;
	public static final int EMO_满足2  = 12;
	public static final int EMO_煮饭 = 13;
	public static final int EMO_煮饭01 = 14;
	public static final int EMO_煮饭02 = 15;
	public static final int EMO_生气 = 16;
	public static final int EMO_疲劳 = 17;
	public static final int EMO_疲劳2 = 18;
	public static final int EMO_痛 = 19;
	public static final int EMO_晕 = 20;
	public static final int EMO_摸头1 = 21;
	public static final int EMO_摸头2 = 22;
	public static final int EMO_摸头3 = 23;

	/**
	 * Static, so all CPerson instances and the static setEmo share one flag. Modules are only
	 * toggled when this flag changes.
	 */
	public static boolean emoVisible;
	/**
	 * Body module indices that are hidden while module 53 shows an emotion frame, and made visible
	 * again when it goes away.
	 */
	private static int[] stillEmoId = {16,17,18,19,20,21,22,23,24,25,26,27,28,43,44,45,48,49,51,52,54,57,58,59,60,69,70,72,80};
	
	public CObject seat;
	public boolean onSeat;
	public boolean showEmo = true;
	private boolean superMan;
	
	/**
	 * Added to y when the body is painted. behindWall also uses it to place its test box.
	 */
	public static float animOffset = -70f;
	public static ArrayList<StaffPath> cachedPath = new ArrayList<>();
	
	/**
	 * Ignored while showEmo is false, so a person with emotions switched off never records a new
	 * one.
	 */
	public void setEmo(int time, int id) {
		if(showEmo) {
			emoTime = time;
			emoId = id;
		}
	}
	
	public void showEmo(boolean show) {
		showEmo = show;
	}
	
	/**
	 * Called from both draw paths, so the face follows emoTime every frame. Going inactive
	 * restores module 15 and the still modules (the latter only if showEmo) and hides 53. Going
	 * active does the reverse. currScheme[53] is written on every active call, so changing emoId
	 * while a face is already visible still updates it.
	 */
	public void _setEmo() {
		if(emoTime == 0 || emoId == -1) {
			if(emoVisible) {
				emoVisible = false;
				body.ag.modules[15].setVisible(true);
				for (int i = 0; i < stillEmoId.length; i++) {
					body.ag.modules[stillEmoId[i]].setVisible(showEmo);
				}
				body.ag.modules[53].setVisible(false);
			    
			}	    
		} else {
			if(emoVisible == false) {
				emoVisible = true;
				body.ag.modules[15].setVisible(false);
				for (int i = 0; i < stillEmoId.length; i++) {
					body.ag.modules[stillEmoId[i]].setVisible(false);
				}
				body.ag.modules[53].setVisible(true);
			}
			body.currScheme[53] = emoId;
		}
	}
	
	/**
	 * 时装emotion只负责显示不负责逻辑
	 */
	public static void setEmo(TPlayerr body, int emoId, boolean reset) {
		if(emoId == -1) {
			//可以reset，或是没有emo了，需要复原
			if(reset || emoVisible) {
				emoVisible = false;
				body.ag.modules[15].setVisible(true);
				for (int i = 0; i < stillEmoId.length; i++) {
					body.ag.modules[stillEmoId[i]].setVisible(true);
				}
				body.ag.modules[53].setVisible(false);
			}
			return;
		}
		if( (!emoVisible) || reset ) {
			emoVisible = true;
			body.ag.modules[15].setVisible(false);
			for (int i = 0; i < stillEmoId.length; i++) {
				body.ag.modules[stillEmoId[i]].setVisible(false);
			}
			body.currScheme[53] = emoId;
			body.ag.modules[53].setVisible(true);
		} 
		
		
	}
	
	/**
	 * height is still its initializer 130 here, so the hit hexagon runs from (0,-160) at the top
	 * through (±60,-130) and (±60,0) to (0,30). Its bounding rect is 120 wide and 190 tall,
	 * relative to the person's position.
	 */
	public CPerson(MGC2MapManager mm, Map map) {
		super(mm, map);
		
		setLineSpeed(2.5f);
		
		bubble = new Playerr(Sys.spriteRoot+"Effect_Bubble", true, true);
		shadow = new Playerr(Sys.spriteRoot+"Effect_Shadow", true, true);
		effect = new Playerr(Sys.spriteRoot+"Effects", true, true);
		qte = new Playerr(Sys.spriteRoot+"Effect_QTE", true, true);
		emo = new Playerr(Sys.spriteRoot+"Effect_Emo", true, true);
		float ar[] = { 
				0, 		  -height-30, 
				-60, 	  -height,	
				-60, 	   0,
				0,         30,
				60,        0,	 
				60,       -height		 		  
		};
		area.setVertices(ar);
		rect.set(area.getBoundingRectangle());
		bubbleHeight = 80;
	}
	
	/**
	 * Negative values become 0, so callers can pass a computed delay that may be negative.
	 */
	public void setActionDelay(int i) {
		actionDelay = i;
		if(actionDelay < 0) {
			actionDelay = 0;
		}
	}
	
	public int getActionDelay() {
		return actionDelay;
	}
	
	public void cancelActionDelay() {
		actionDelay = 0;
	}
	
	/**
	 * area is stored relative to the person, so the point is shifted into local coordinates first.
	 */
	public boolean contains(float xx, float yy) {
		return area.contains( xx - x, yy - y);
	}
	
	/**
	 * Returns false on those map types, outside the store, or when hiding is off. Otherwise it
	 * returns true unless the box around the sprite meets any behindWallArea. With animOffset -70
	 * the box is x-75..x+75 and y-190..y+40 (top = y+70-30-230).
	 */
	public boolean behindWall() {
		boolean behind = false;
		if(mm.getCurrentMap().type == 1 || map.type == 2)
			return behind;
		
		if(inStore(tileX,tileY)) {
			int h = 230;
			if(mm.hideObjsBedindWall) {
				for(int i = 0; i < mm.behindWallArea.length; i++) {
					if(mm.behindWallArea[i].intersects(x - 75, y - animOffset - 30 -h, 150, h))
						return behind;
				}
				return true;
			}
		}
		return behind;
	}
	
	private int emoBubbleId;
	private int emoBubbleCountdown;
	public Playerr bubble;
	public Playerr shadow;
	public Playerr effect;
	public Playerr qte;
	public Playerr emo;
	
	public TPlayerr body;
	public int baseAction;
	public int height = 130;
	
	/**
	 * The effect players are released and nulled, and drawEmoBubble checks emo for null. body is
	 * cleared but its reference is kept.
	 */
	public void clear() {
		super.clear();
		if(body != null) {
			body.clear();
		}
		if(bubble != null) {
			bubble.clear();
			bubble = null;	
		}
		if(shadow != null) {
			shadow.clear();
			shadow = null;	
		}
		if(effect != null) {
			effect.clear();
			effect = null;
		}
		if(qte != null) {
			qte.clear();
			qte = null;
		}
		if(emo != null) {
			emo.clear();
			emo = null;
		}
	}	
	
	public void setLineSpeed(float ls) {
		lineSpeed = ls;
	}
	
	/**
	 * Facing is recomputed from every new velocity.
	 */
	public void setSpeed(float x,float y) {
		speed.x = x;
		speed.y = y;
		updateDirect();
	}
	
	/**
	 * Maps the velocity signs to direct: x>0,y>0 gives 3; x>0,y<=0 gives 2; x<=0,y>0 gives 0;
	 * otherwise 1. A zero component counts as non-positive, so (0,0) gives 1.
	 */
	public void updateDirect() {
		float x = speed.x;
		float y = speed.y;
		if(x > 0) {
			if(y > 0)
				direct = 3;
			else
				direct = 2;
		} else{
			if(y > 0)
				direct = 0;
			else 
				direct = 1;
		}
	}

	public Polygon area = new Polygon();
	
	/**
	 * path must have at least one row. Walking starts toward path[0], so the first leg begins at
	 * the current position.
	 */
	public void setPath(int[][] path) {
		this.path = path;
		pIndex = 0;
		walkTo(path[0][0],path[0][1]);
	}
	
	/**
	 * Converts tile pairs to pixel waypoints. p2 keeps the input row width, but only columns 0 and
	 * 1 are filled.
	 */
	public void setTilePath(int[][] path) {
		int[][] p2 = new int[path.length][path[0].length];
		for(int i = 0; i < p2.length; i++) {
			p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
			p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
		}
		this.path = p2;
		
		pIndex = 0;
		walkTo(p2[0][0],p2[0][1]);
	}

	/**
	 * Teleports to waypoint index and heads for index+1. index must be at most path.length-2, or
	 * the index+1 access fails.
	 */
	public void setTilePath(int[][] path,int index) {
		int[][] p2 = new int[path.length][path[0].length];
		for(int i = 0; i < p2.length; i++) {
			p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
			p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
		}
		this.path = p2;
		
		pIndex = index+1;
		setPosition(p2[index][0],p2[index][1]);
		walkTo(p2[index+1][0],p2[index+1][1]);
	}
	
	/**
	 * animObstacle picks the grid directly (map.data if true, map.dataOut if false) instead of
	 * testing whether the start is in the store.
	 */
	public boolean findPath(int startx,int starty,int endx,int endy, boolean maskTargetTile, boolean animObstacle) {
		return this.findPath(startx, starty, endx, endy, animObstacle ? map.data : map.dataOut, maskTargetTile);
	}
	
	/**
	 * The grid is chosen from whether the start tile lies in the store area. superMan is not
	 * consulted here.
	 */
	public boolean findPath(int startx,int starty,int endx,int endy, boolean maskTargetTile) {
		boolean inStore = inStore(startx, starty);
		return this.findPath(startx, starty, endx, endy, inStore ? map.data : map.dataOut, maskTargetTile);
	}
	
	/**
	 * On success it replaces the current path, restarts at waypoint 0 and records the target tile.
	 * It returns false without touching the path when no route exists.
	 */
	public boolean findPath(int startx,int starty,int endx,int endy) {
		boolean success = true;
		boolean inStore = inStore(startx, starty);
		int[][] data = superMan ?  map.blank : (inStore ? map.data : map.dataOut);
		int[][] path = MapUtils.getPath(startx, starty, endx, endy, data);
		
		if(path == null || path.length == 0)
			return false;
		
		int[][] p2 = new int[path.length][path[0].length];
		for(int i = 0; i < p2.length; i++) {
			p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
			p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
		}
		setPath(p2);
		this.targetTileX = endx;
		this.targetTileY = endy;
		return success;
	}
	
	/**
	 * Same route search and pixel conversion as findPath, but it only returns the waypoints. The
	 * person's path and target are left unchanged.
	 */
	public int[][] getPath(int startx,int starty,int endx,int endy) {
		boolean inStore = inStore(startx, starty);
		int[][] data = superMan ? map.blank : (inStore ? map.data : map.dataOut);
		int[][] path = MapUtils.getPath(startx, starty, endx, endy, data);
		
		if(path == null || path.length == 0)
			return null;
		
		int[][] p2 = new int[path.length][path[0].length];
		for(int i = 0; i < p2.length; i++) {
			p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
			p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
		}
		return p2;
	}
	
	/**
	 * The grid is indexed [y][x]. A blocked target cell (1) is cleared only for the search and
	 * then set back, so a route can end on an occupied tile without changing the grid.
	 */
	public int[][] getPath(int startx,int starty,int endx,int endy, boolean maskTargetTile) {
		boolean inStore = inStore(startx, starty);
		int[][] data = superMan ? map.blank : (inStore ? map.data : map.dataOut);
		int[][] path = null;
		if(maskTargetTile && data[endy][endx] == 1) {
			data[endy][endx] = 0;
			path = MapUtils.getPath(startx, starty, endx, endy, data);
			data[endy][endx] = 1;
		} else {
			path = MapUtils.getPath(startx, starty, endx, endy, data);
		}
		
		if(path == null || path.length == 0)
			return null;
		
		int[][] p2 = new int[path.length][path[0].length];
		for(int i = 0; i < p2.length; i++) {
			p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
			p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
		}
		return p2;
	}
	
	/**
	 * -1 in either target coordinate means no target, and it returns false before any search. When
	 * masking, the shared grid is changed only for the duration of the search.
	 */
	public boolean findPath(int startx,int starty,int endx,int endy, int[][] data,boolean maskTargetTile) {
		boolean success = true;
		if(endy == -1 || endx == -1) {
			success = false;
		} else {
			int[][] path = null;
			if(maskTargetTile && data[endy][endx] == 1) {
				data[endy][endx] = 0;
				path = MapUtils.getPath(startx, starty, endx, endy, data);
				data[endy][endx] = 1;
			} else {
				path = MapUtils.getPath(startx, starty, endx, endy, data);
			}
			
			if(path == null || path.length == 0)
				return false;
			
			int[][] p2 = new int[path.length][path[0].length];
			for(int i = 0; i < p2.length; i++) {
				p2[i][0] = map.getPaintX(path[i][0], path[i][1]) + map.getMapOffX();
				p2[i][1] = map.getPaintY(path[i][0], path[i][1]) + map.getMapOffY();
			}
			setPath(p2);
			this.targetTileX = endx;
			this.targetTileY = endy;
		}
		return success;
	}	
	
	public int targetTileX;
	public int targetTileY;
	
	private boolean inStore(int startx, int starty) {
		return map.inStoreArea(startx, starty, 0, true);
	}
	
	public float targetX;
	public float targetY;
	
	/**
	 * The velocity magnitude is always lineSpeed. Its direction is Tool.getAngle shifted by 90
	 * degrees, and setSpeed then updates the facing.
	 */
	public void walkTo(float x,float y) {
		targetX = x;
		targetY = y;
		float angle = Tool.getAngle(this.x, this.y, x, y)+90;
		float tx = lineSpeed*MathUtils.cosDeg(angle);
		float ty = lineSpeed*MathUtils.sinDeg(angle);
 		setSpeed(tx, ty);
	}
	
	/**
	 * A null path yields 9999999 so it compares as farther than any real path. A single point
	 * yields 0. Otherwise it sums Tool.getDistanceF over consecutive pairs, e.g. 3 points give 2
	 * segments.
	 */
	public float getPathDistance(int[][] path) {
		float pathLength = path == null ? 9999999 : 0;
		if (path != null) {
			for (int i = 0; i < path.length - 1; i++) {
				int[] start = path[i];
				int[] end = path[i + 1];
				pathLength += Tool.getDistanceF(start[0], start[1], end[0], end[1]);
			}
		}
		return pathLength;
	}
	
	/**
	 * When false, inPathCallback fires once and is then cleared.
	 */
	private boolean callBackInPathAlways;
	public Callback inPathCallback;
	public Callback finishPathCallback;
	
	/**
	 * While on a seat, draw and drawSelect return early and the person is painted through
	 * drawOnSeat instead.
	 */
	public void setOnSeat(boolean on,CObject seat) {
		onSeat = on;
		if(on) {
			this.seat = seat;
		} else {
			this.seat = null;
		}
	}
	
	/**
	 * In viewMode 2 the person is drawn at alpha 0.2 and the stored colour is restored afterwards.
	 * Scheme slots 71, 75 and 76 are set only around this paint and reset after it, so they affect
	 * only this frame.
	 */
	public void draw(Graphics g) {
		if(onSeat || cleared)
			return;
		if(MGC2MapManager.viewMode == 2) {
			g.storeColor();
			g.setAlpha(0.2f);
		}
		
		super.draw(g);
		
		_setEmo();
		
		if(body.currActionId == ANIM_SPEAKER) {
			body.currScheme[71] = 1;
			body.currScheme[75] = 1;
		} else if(body.currActionId == ANIM_DRAW_PAINTING) {
			body.currScheme[71] = 2;
			body.currScheme[76] = 1;
		}
		
		if(flipX)
			body.paintFlipX(g, x, y+animOffset);
		else
			body.paint(g, x, y+animOffset);
		
		if(body.currActionId == ANIM_SPEAKER) {
			body.currScheme[71] = 0;
			body.currScheme[75] = 0;
		} else if(body.currActionId == ANIM_DRAW_PAINTING) {
			body.currScheme[71] = 0;
			body.currScheme[76] = 0;
		}

		if(MGC2MapManager.viewMode == 2)
			g.setStoredColor();
		
		drawDebug(g);
	}
	
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		drawEmoBubble(g);
	}

	/**
	 * Each block is switched on separately by a Statics debug flag.
	 */
	private void drawDebug(Graphics g) {
		if(Statics.DEBUG_FURNITURE_AREA_ON) {
			float y1 = y-animOffset-30;
			g.fillRect(x+rect.x, this.y+rect.y, rect.width, rect.height, 0x4400FF00);
		}
		if(Statics.DEBUG_ON) {
			if(path != null) {
				// The current colour is saved so it can be restored after drawing the red path.
				float r = g.r, g1 = g.g, b = g.b, a = g.a;
				g.setColor(0xff0000);
				for(int i = 0; i < path.length-1; i++) {
					g.drawLine(path[i][0], path[i][1], path[i+1][0], path[i+1][1]);
					if(i == 0) {
						g.fillRect(path[i][0]-5, path[i][1]-5, 10, 10);
					} else if(i == path.length-2) {
						g.fillArc(path[i+1][0], path[i+1][1], 7, 7, 0, 360);
					}
				}
				g.setColor(0xffffff);
				g.setColor(r, g1, b, a);
			}
		}
		
		if(Statics.DEBUG_TILE_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, tileX+","+tileY, x, y-10, 3, 0, 0x00ff00);
			mm.font.drawBorderedString(g, btmTileX+","+btmTileY, x, y+10, 3, 0, 0x00ff00);
		}
		
		if(Statics.DEBUG_DEPTH_ON) {
			mm.font.setSize(18);
			mm.font.drawBorderedString(g, depth+"", x, y-100, 3, 0, 0x00ff00);
		}
	}
	
	/**
	 * The outline comes from eight copies offset by glowSize in each direction, drawn with the
	 * yellow shader. The previous shader (or the default one) is then restored and the body is
	 * painted normally on top.
	 */
	public void drawSelect(Graphics g) {
		if(onSeat)
			return;
		if(flipX) {
			g.setShader(Shaders.yellowShader);
			body.paintFlipX(g, x - glowSize, y + animOffset - glowSize);
			body.paintFlipX(g, x - glowSize, y + animOffset);
			body.paintFlipX(g, x - glowSize, y + animOffset + glowSize);
			body.paintFlipX(g, x, y + animOffset - glowSize);
			body.paintFlipX(g, x, y + animOffset + glowSize);
			body.paintFlipX(g, x + glowSize, y + animOffset - glowSize);
			body.paintFlipX(g, x + glowSize, y + animOffset);
			body.paintFlipX(g, x + glowSize, y + animOffset + glowSize); 
			if(g.lastShader == null) {
				g.setShader(Shaders.defaultShader);
			} else {
				g.setShader(g.lastShader);
			}
			body.paintFlipX(g, x, y+animOffset);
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
			if(g.lastShader == null) {
				g.setShader(Shaders.defaultShader);
			} else {
				g.setShader(g.lastShader);
			}
			body.paint(g, x, y+animOffset);
		}
		
		if(Statics.DEBUG_ON) {
			if(path != null) {
				g.setColor(0xffffff);
				for(int i = 0; i < path.length-1; i++) {
					g.drawLine(path[i][0], path[i][1], path[i+1][0], path[i+1][1]);
				}
				g.setColor(0xffffff);
			}
		}
	}
	
	/**
	 * offx/offy place the body relative to the seat. Alpha is reset to 1 before the emotion bubble
	 * so the bubble is not faded along with the body.
	 */
	public void drawOnSeat(Graphics g,float offx,float offy) {
		if(cleared)
			return;
		
		if(MGC2MapManager.viewMode == 2) {
			g.setAlpha(0.2f);
		} else {
			g.setAlpha(alpha);
		}
		_setEmo();
		
		if(flipX) {
			if(selected) {
				g.setShader(Shaders.yellowShader);
				body.paintFlipX(g, x+offx - glowSize, y+offy - glowSize);
				body.paintFlipX(g, x+offx - glowSize, y+offy);
				body.paintFlipX(g, x+offx - glowSize, y+offy + glowSize);
				body.paintFlipX(g, x+offx, y+offy - glowSize);
				body.paintFlipX(g, x+offx, y+offy + glowSize);
				body.paintFlipX(g, x+offx + glowSize, y+offy - glowSize);
				body.paintFlipX(g, x+offx + glowSize, y+offy);
				body.paintFlipX(g, x+offx + glowSize, y+offy + glowSize); 
				g.setShader(Shaders.defaultShader);
			}
			body.paintFlipX(g, x+offx, y+offy);
		} else {
			if(selected) {
				g.setShader(Shaders.yellowShader);
				body.paint(g, x+offx - glowSize, y+offy - glowSize);
				body.paint(g, x+offx - glowSize, y+offy);
				body.paint(g, x+offx - glowSize, y+offy + glowSize);
				body.paint(g, x+offx, y+offy - glowSize);
				body.paint(g, x+offx, y+offy + glowSize);
				body.paint(g, x+offx + glowSize, y+offy - glowSize);
				body.paint(g, x+offx + glowSize, y+offy);
				body.paint(g, x+offx + glowSize, y+offy + glowSize); 
				g.setShader(Shaders.defaultShader);
			}
			body.paint(g, x+offx, y+offy);
		}
		g.setAlpha(1f);
		drawEmoBubble(g);
	}
	

	/**
	 * emoBubbleCountdown starts at 90. Above 80 the alpha is 1, and below 10 it fades out, e.g. 5
	 * gives 0.5. While action 1 plays, the icon from action 0 takes the scale of module 0 of the
	 * current frame. Once it ends, the last frame of action 1 is held and the scale is 1.
	 */
	public void drawEmoBubble(Graphics g) {
		if(emo != null && emoBubbleCountdown > 0) {
			int appearTime = 10;
			if(emoBubbleCountdown < appearTime) {
				g.setAlpha((emoBubbleCountdown + 0.0f)/appearTime);
			} else if(emoBubbleCountdown > 80)
				g.setAlpha(1);
			
			float sx = 1;
			float sy = 1;
			if(!emo.isEnd()) {
				emo.paint(g, x, y-height-80);
				sx = emo.getCurrFrame().moduleScaleX[0];
				sy = emo.getCurrFrame().moduleScaleY[0];
				emo.playAction();
			} else {
				emo.getAction(1).getFrame(emo.getAction(1).frames.length-1).paintFrame(g, x, y-height-80);
			}
			emo.getAction(0).getFrame(emoBubbleId).paintFrame(g, x, y-height-80, 0, false, sx, sy);
			g.setAlpha(1f);
		}
	
	}

	/**
	 * Shows the icon for 90 step() frames and restarts action 1 of emo to play once.
	 */
	public void setEmoBubble(int emoId) {
		this.emoBubbleId = emoId;
		this.emoBubbleCountdown = 90;
		if(emo != null) {
			emo.setAction(1, 1);
		}
	}

	/**
	 * A plain CPerson reports character 0.
	 */
	public int getCharacter() {
		return 0;
	}

	/**
	 * Same eight-copy outline as drawSelect, but with the inherited glowColor shader and always
	 * restoring the default shader.
	 */
	public void drawOnSeatSelect(Graphics g, float offx, float offy) {
		if(flipX) {
			g.setShader(glowColor);
			body.paintFlipX(g, x+offx - glowSize, y+offy - glowSize);
			body.paintFlipX(g, x+offx - glowSize, y+offy);
			body.paintFlipX(g, x+offx - glowSize, y+offy + glowSize);
			body.paintFlipX(g, x+offx, y+offy - glowSize);
			body.paintFlipX(g, x+offx, y+offy + glowSize);
			body.paintFlipX(g, x+offx + glowSize, y+offy - glowSize);
			body.paintFlipX(g, x+offx + glowSize, y+offy);
			body.paintFlipX(g, x+offx + glowSize, y+offy + glowSize); 
			g.setShader(Shaders.defaultShader);
			body.paintFlipX(g, x+offx, y+offy);
		} else {
			g.setShader(glowColor);
			body.paint(g, x+offx - glowSize, y+offy - glowSize);
			body.paint(g, x+offx - glowSize, y+offy);
			body.paint(g, x+offx - glowSize, y+offy + glowSize);
			body.paint(g, x+offx, y+offy - glowSize);
			body.paint(g, x+offx, y+offy + glowSize);
			body.paint(g, x+offx + glowSize, y+offy - glowSize);
			body.paint(g, x+offx + glowSize, y+offy);
			body.paint(g, x+offx + glowSize, y+offy + glowSize); 
			g.setShader(Shaders.defaultShader);
			body.paint(g, x+offx, y+offy);
		}

	}
	
	/**
	 * Timers and body.playAction run before the delay and caught checks, so the animation keeps
	 * playing while the person is held. It returns false when there is no path or the path ended
	 * this frame. Otherwise it returns true, including while delayed.
	 */
	public boolean step() {
		boolean stopped = true;
		
		if(emoTime > 0) {
			emoTime--;
		}
		
		if(emoBubbleCountdown > 0)
			emoBubbleCountdown--;
		
		body.playAction();
		
		if(actionDelay > 0) {
			actionDelay--;
			return stopped;
		} else if(beCatched) {
			return stopped;
		}
		
		if(path != null) {
			// Standing poses are replaced by the walk animation once movement starts.
			if(isStandStillState(baseAction)) {
				setActionIdModifiedByDirect(defaultWalkAnim);
			}
			
			// Running actions make two sub-moves per frame, doubling the speed without changing
			// lineSpeed.
			int runMulti = 1;
			if(baseAction == ANIM_RUN_FAST || baseAction == ANIM_RUN_WITH_DISH) {
				runMulti = 2;
			}
			
			for(int i = 0; i < runMulti; i++) {
				// Arrival counts when the remaining distance is under one step. With lineSpeed 2.5
				// and 2 pixels left, the person snaps to the target instead of overshooting.
				if(Tool.getDistance(x, y, targetX, targetY) < lineSpeed) {
					setPosition(targetX,targetY);
					pIndex++;
					if(pIndex>path.length-1) {
						// willContinueWalk skips switching to the standing pose once and is
						// consumed, so a following path does not flash a standing frame.
						if(!willContinueWalk) {
							setActionIdModifiedByDirect(ANIM_STAND_BY);
						} else {
							willContinueWalk = false;
						}
						// path is cleared before the finish callback so the callback can start a
						// new path.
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
		} else {
			return false;
		}
		return stopped;
	}

	// true unless the action is one of the moving animations
	public boolean isStandStillState(int state) {
		// 2, 4, 56, 58 and 62 are ANIM_WALK, ANIM_DELIVERY, ANIM_WALK_WITH_FOOD,
		// ANIM_PROMOTER_WALK and ANIM_DILIVER_DISH2.
		return !(state == 2 || state == 4 || state==ANIM_RUN_WITH_DISH || state == 56 || state == 58 || state == 62 || state ==ANIM_RUN_FAST || state == ANIM_SEND_TAKEOUT_ORDER ||  state == ANIM_FLY_BY_BROOM);
	}

	/**
	 * Set by callers before a path ends to keep the walk animation running into the next path.
	 */
	public boolean willContinueWalk;

	public void setInPathCallback(Callback inPathCallback) {
		setInPathCallback(inPathCallback, false);
	}
	
	public void setInPathCallback(Callback inPathCallback, boolean always) {
		this.inPathCallback = inPathCallback;
		callBackInPathAlways = always;
	}
	
	public void setFinishPathCallback(Callback finishPathCallback) {
		this.finishPathCallback = finishPathCallback;
	}
	
	/**
	 * A one-shot callback is cleared before it runs, so it may install a new one.
	 */
	public void callInPath() {
		if(inPathCallback != null) {
			Callback temp = inPathCallback;
			if(!callBackInPathAlways)
				inPathCallback = null;
			temp.callback(0);
		}
	}
	
	/**
	 * Always one-shot, and cleared before running for the same reason.
	 */
	public void callFinishPath() {
		if(finishPathCallback != null) {
			Callback temp = finishPathCallback;
			finishPathCallback = null;
			temp.callback(0);
		}
	}
	
	/**
	 * Stops movement on the next step() and drops both callbacks. The velocity and the current
	 * animation are left as they are.
	 */
	public void clearPath() {
		pIndex = 0;
		path = null;
		setInPathCallback(null);
		setFinishPathCallback(null);
	}
	
	/**
	 * False when no path is set or every waypoint has been reached.
	 */
	public boolean inPath() {
		return (path == null || pIndex > path.length-1) ? false : true;
	}
	
	/**
	 * notifyTileChanged only runs when the tile under (x, y) actually changes.
	 */
	public void updateTile() {
		int[] t = map.getTile(x, y);
		if(tileX == t[0] && tileY == t[1])
			return;
		
		tileX = t[0];
		tileY = t[1];
		btmTileX = getBottomTileXInt();
		btmTileY = getBottomTileYInt();
		notifyTileChanged();
	}
	
	/**
	 * Same offset rule as setActionIdModifiedByDirect, but it returns the id without playing it.
	 */
	public int getActionByDir(int i) {
		if (direct == 2
				|| direct == 1)
			return i+1;
		return i;
	}
	
	/**
	 * Requesting the action already playing calls setAction with false. A different action starts
	 * with loop count -1.
	 */
	public void setActionId(int actionId) {
		int lid = body.currActionId;
		if(lid == actionId)
			body.setAction(actionId, false);
		else
			body.setAction(actionId,-1);
	}
	
	public void setActionId(int actionId, int loopCount) {
		int lid = body.currActionId;
		body.setAction(actionId,loopCount);
	}
	
	public void setActionIdModifiedByDirect(int actionId) {
		setActionIdModifiedByDirect(actionId, -1);
	}
	
	/**
	 * The delay is computed after switching, so getActionTime is that of the new action. E.g.
	 * actionTime 12 with loopCount 2 gives 25 frames, while loopCount -1 gives a negative value
	 * that setActionDelay clamps to 0.
	 */
	public void setActionIdModifiedByDirect(int actionId, int loopCount,
			boolean setActionDelay) {
		setActionIdModifiedByDirect(actionId, loopCount);
		
		int delay = body.getActionTime() * loopCount + 1;
		if(setActionDelay)
			setActionDelay(delay);
	}
	
	/**
	 * baseAction keeps the undirected id so step() and the move methods can reapply it after the
	 * facing changes. E.g. ANIM_WALK (2) with direct 2 plays 3 flipped. When the resolved id is
	 * already playing, only the loop count changes, so calling this every frame does not restart
	 * the animation.
	 */
	public void setActionIdModifiedByDirect(int actionId, int loopCount) {
		this.baseAction = actionId;
		
		if (direct == 2) {
			actionId = actionId+1;
			flipX = true;
		} else if (direct == 1) {
			actionId = actionId+1;
			flipX = false;
		} else if(direct == 0) {
			flipX = false; 
		} else if(direct == 3) {
			flipX = true;
		}
		int lid = body.currActionId;
		if (lid == actionId) {
			body.setLoopCount(loopCount);
		} else {
			//切换动画
			body.setAction(actionId, loopCount);
		}
	}
	
	/**
	 * Unlike setActionId, a repeat of the current action also updates its loop count before
	 * calling setAction with false.
	 */
	public void setActionid(int actionId, int loopCount) {
		int lid = body.currActionId;
		if (lid == actionId) {//重复播放当前动画
			body.setLoopCount(loopCount);
			body.setAction(actionId,false);
		} else {
			//切换动画
			body.setAction(actionId, loopCount);
		}
	}
	
	/**
	 * While set, the four-argument findPath and both getPath methods search map.blank instead of
	 * the store grids.
	 */
	public void setSuperMan(boolean b) {
		superMan = b;
	}
	
	// shortest path to one of the four tiles next to the furniture
	public int[][] getPathToFurniture(Furniture obj) {
		int[][] path = null;
		if(obj == null) {
			return null;
		} else {
			int hashKey0 = getTileX()*1000000 + getTileY()*10000 + obj.getTileX()*100 + obj.getTileY()-1;
			int hashKey1 = getTileX()*1000000 + getTileY()*10000 + (obj.getTileX()-1)*100 + obj.getTileY();
			int hashKey2 = getTileX()*1000000 + getTileY()*10000 + (obj.getTileX()+1)*100 + obj.getTileY()-1;
			int hashKey3 = getTileX()*1000000 + getTileY()*10000 + (obj.getTileX())*100 + obj.getTileY()+1;
			
			cacheNotHitTime++;
			int[][] path0 = null;
			int[][] path1 = null;
			int[][] path2 = null;
			int[][] path3 = null;
			boolean use = false;
			// Neighbours are tried above, left, right, then below, and only those inside the store
			// area. The shortest by waypoint count wins. The comparison is strict, so on a tie the
			// earlier neighbour is kept. It returns null if none is reachable.
			if(map.inStoreArea(obj.getTileX(), obj.getTileY()-1)) {
				path0 = getPath(getTileX(),getTileY(),obj.getTileX(), obj.getTileY()-1);
				if(path0 != null) {
					if(!use || path.length > path0.length) {
						path = path0;
						use = true;
					}
				}
			}
			if(map.inStoreArea(obj.getTileX()-1, obj.getTileY())) {
				path1 = getPath(getTileX(),getTileY(),obj.getTileX()-1, obj.getTileY());
				if(path1 != null) {
					if(!use || path.length > path1.length) {
						path = path1;	
						use = true;
					}
				}
			}
			if(map.inStoreArea(obj.getTileX()+1, obj.getTileY())) {
				path2 = getPath(getTileX(),getTileY(),obj.getTileX()+1, obj.getTileY());
				if(path2 != null) {
					if(!use || path.length > path2.length) {
						path = path2;	
						use = true;
					}
				}
			}
			if(map.inStoreArea(obj.getTileX(), obj.getTileY()+1)) {
				path3 = getPath(getTileX(),getTileY(),obj.getTileX(), obj.getTileY()+1);
				if(path3 != null) {
					if(!use || path.length > path3.length) {
						path = path3;
						use = true;
					}
				}
			}
			return path;
		}
	}
	
	/**
	 * The grid is chosen from the seat's tile. Neighbours are tried left, right, above, below, and
	 * the search stops at the first one with a route. No path is stored on the person.
	 */
	public boolean reachable(CObject seat) {
		int[][] data = null;
		if(inStore(seat.getTileX(), seat.getTileY())) {
			data = map.data;
		} else {
			data = map.dataOut;
		}
		
		int[][] path = null;
		boolean b = false;
		
		if(!b && map.inStoreArea(seat.getTileX()-1, seat.getTileY())) {
			path = MapUtils.getPath(getTileX(),getTileY(),seat.getTileX()-1, seat.getTileY(),data);
			if(path != null && path.length > 0) {
				b = true;
			}
		} 
		
		if(!b && map.inStoreArea(seat.getTileX()+1, seat.getTileY())) {
			path = MapUtils.getPath(getTileX(),getTileY(),seat.getTileX()+1, seat.getTileY(),data);
			if(path != null && path.length > 0) {
				b = true;
			}
		} 
		
		if(!b && map.inStoreArea(seat.getTileX(), seat.getTileY()-1)) {
			path = MapUtils.getPath(getTileX(),getTileY(),seat.getTileX(), seat.getTileY()-1, data);
			if(path != null && path.length > 0) {
				b = true;
			}
		} 
		
		if(!b && map.inStoreArea(seat.getTileX(), seat.getTileY()+1)) {
			path = MapUtils.getPath(getTileX(),getTileY(),seat.getTileX(), seat.getTileY()+1, data);
			if(path != null && path.length > 0) {
				b = true;
			}
		} 
		
		return b;
	}
	
	
	/**
	 * 0 maps to 2, 1 to 3 and 3 to 1. direct 2 falls to the default 0.
	 */
	public int getOppositeDirection() {
		int dir = 0;
		switch(direct) {
			case 0:dir = 2;break;
			case 1:dir = 3;break;
			case 3:dir = 1;break;
		}
		return dir;
	}

	/**
	 * Each move method takes one fixed (±2, ±1) step and sets a facing that matches updateDirect's
	 * sign rule for that vector, e.g. (2,-1) gives direct 2. The current base action is then
	 * reapplied for the new facing.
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
	 * The footprint's far corner comes from the tileSpace columns (x) and rows (y).
	 */
	@Override
	public float getBottomTileX() {
		return tileX+tileSpace[0].length;
	}
	
	@Override
	public float getBottomTileY() {
		return tileY+tileSpace.length;
	}
	
	/**
	 * While true, step() stops moving the person but still plays the animation.
	 */
	public boolean beCatched = false;
				
	public void setBeCatched(boolean beCatched) {
		this.beCatched = beCatched;
	}

	public boolean isCatched() {
		return beCatched;
	}

	/**
	 * A plain CPerson has id -1.
	 */
	public int getId() {
		return -1;
	}

}
