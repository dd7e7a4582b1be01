/*
 * Spawns and animates a pooled reward icon that pops in at a world position, flies to a HUD
 * counter, fades out and then credits the reward. newObject hands out a free pool entry, and set
 * resets it and looks up the amount in the point tables. logic has two modes: mode 0 follows the
 * template action's module offsets, and mode 1 waits, moves the icon along a slowing curve, then
 * grows and fades it before calling execute. paint draws the icon through the user's drawIcon.
 * click and setMode(1) cut the sequence short. Sprites are loaded lazily in initRes on the first
 * paint or logic call.
 */
package com.brivavan.restaurant.effect;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;

public class RewardAnim extends BaseBullet {

	/**
	 * Selects which point table getSum reads, which HUD element setFlyTarget aims at, which sound
	 * initRes plays and which user value execute changes; the branches handle 1, 22, 3, 5 and 26,
	 * and any other value gives a sum of 0 and no credit.
	 */
	public int rewardType;
	public static final int R_EXP_TEST = 39;
	
	public static final int R_GP_RATE = 40, R_GP_RARTY = 41;
	/**
	 * isAnger treats types 42 through 49 as anger types: their icon is drawn with variant 1 and
	 * their pop-up is created with type -5.
	 */
	public static final int R_GP_LEAVE_WITH_ANGER = 42,R_GP_LEAVE_WITH_ANGER1 = 42,R_GP_LEAVE_WITH_ANGER2 = 43,
				R_GP_LEAVE_WITH_ANGER3 = 44,R_GP_LEAVE_WITH_ANGER4 = 45,R_GP_LEAVE_WITH_ANGER5 = 46,
	R_GP_LEAVE_WITH_ANGER6 = 47,R_GP_LEAVE_WITH_ANGER7 = 48,R_GP_LEAVE_WITH_ANGER8 = 49;	
	public static final int R_EXP_EATING = 30, R_EXP_PROMOTE = 31, R_EXP_CLICK = 32, R_EXP_RARTY = 33;
	public static final int R_FRIEND_CLICK = 20, R_FRIEND_RATE = 21;
	public static final int R_COINS_CLICK = 10, R_COINS_CLEAR_TABLE = 11, R_COINS_COMBO2 = 12, R_COINS_COMBO3 = 13,
	R_COINS_COMBO4 = 14, R_COINS_COMBO5 = 15, R_COINS_COMBO6 = 16, R_COINS_PARTY = 17, R_COINS_VENDING = 18;
	
	public static final int R_PARTY_SELL_DISH = 0;
	public static final int R_PARTY_LOWER_ANGER = 1;
	public static final int R_PARTY_SPEED_EAT = 2;
	public static final int R_PARTY_QTE_DAI = 3;
	public static final int R_PARTY_MOTOU_HAPPY = 9;
	public static final int R_PARTY_COMBO2 = 4;
	public static final int R_PARTY_COMBO3 = 5;
	public static final int R_PARTY_COMBO4 = 6;
	public static final int R_PARTY_COMBO5 = 7;
	public static final int R_PARTY_COMBO6 = 8;

	// reward amounts, indexed by the reward source type
	public static final int[] partyPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * friendPt, coinsPt and expPt repeat partyPt value for value; all five tables have 50 entries,
	 * so valid types are 0 to 49, e.g. coinsPt[R_COINS_COMBO3] = coinsPt[13] = 20.
	 */
	public static final int[] friendPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0,
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	public static final int[] coinsPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1,
			0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Only gpPt has negative entries: indices 42 to 49 hold -1 to -8, so with rewardType 5 an
	 * anger type yields a negative sum.
	 */
	public static final int[] gpPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0, 0,
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, -2, -3, -4, -5, -6, -7, -8};
	public static final int[] expPt = {1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, 0, 0, 1, 1, 0, 0,
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, 0, 0};
	
	public Playerr template;
	public Playerr ani;
	
	/**
	 * Ticks to wait in mode 1; the pop-up is spawned when it reaches exactly 0, and flight starts
	 * once it is negative.
	 */
	private int delay;
	private float scale;
	private boolean rotate;
	private float angle;
	private float alpha;
	/**
	 * flyStep accumulates flyStepAdd each tick, and flyStepAdd itself drops by 0.016 per tick, so
	 * the motion slows as the flight goes on.
	 */
	private float flyStep;
	private float flyStepAdd;
	/**
	 * 0 plays the pop-in driven by template; 1 waits, flies and fades.
	 */
	private int mode;
	/**
	 * Index into the point tables, and also the value sent to the client when needUpdate is set on
	 * the own restaurant.
	 */
	private int type;
	
	/**
	 * Copied from the template frame's first module position during mode 0 and added to x, y when
	 * drawing and when placing the pop-up.
	 */
	private float animOffx;
	private float animOffy;
	private int sum;
	/**
	 * When true, execute reports type (or sum, when visiting) to the client instead of adding sum
	 * to the local user.
	 */
	private boolean needUpdate;
	private float startX;
	private float startY;
	
	/**
	 * True only from the last frame of the pop-in until the flight starts.
	 */
	public boolean couldClick;

	/**
	 * Pool flag: false means newObject may reuse this node.
	 */
	private boolean inUse;
	
	/**
	 * Grown by newObject when every slot is in use; never shrunk.
	 */
	private static RewardAnim[] nodes = new RewardAnim[512];;
	private static int currIndex;

	public RewardAnim(int rewardType, float x, float y, int type, boolean needUpdate) {
		this.set(rewardType, x, y, type, needUpdate);
	}

	/**
	 * Resets every animation field so a reused node behaves like a new one; sum is looked up here,
	 * so rewardType and type must be assigned before getSum runs.
	 */
	public RewardAnim set(int rewardType, float x, float y, int type, boolean needUpdate) {
		this.inUse = true;
		this.dead = false;
		this.rewardType = rewardType;
		this.startX = x;
		this.x = x;
		this.startY = y;
		this.y = y;
		this.type = type;
		this.needUpdate = needUpdate;
		delay = 30;
		flyStep = 0;
		mode = 0;
		scale = 1.0f;
		alpha = 1.0f;		
		flyStepAdd = 1;
		rotate = false;		
		angle = 0;
		animOffx = 0;
		animOffy = 0;
		sum = this.getSum(this.type);
		couldClick = false;
		
		// A reused node keeps its loaded sprites, so the pop-in action is restarted here; a fresh
		// node gets this from initRes instead.
		if(ani!=null){
			template.setAction(16, 1);
			template.playAction();
		}
		return this;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public void setMode(int mode) {
		this.mode = mode;
		// Mode 1 skips the pop-in: offsets are zeroed before setFlyTarget so the target is not
		// shifted, and delay 0 means the pop-up is spawned here and logic starts flying on its
		// next tick without spawning a second one.
		if(mode==1){
			delay = 0;
			this.animOffx = 0;
			this.animOffy = 0;
			setFlyTarget();
			
			if(this.isAnger()){
				MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(-5,sum, x, y));
			}else{
				MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(rewardType,sum, x, y));
			}
		}
	}

	public boolean isAnger(){
		return this.type==42 || this.type==42||this.type==42||this.type==43||this.type==44||this.type==45||this.type==46||this.type==47||this.type==48||this.type==49;
	}
	
	private int getSum(int type) {
		try {
			// An index outside a table throws and is caught below, so the sum falls back to 0.
			if (rewardType == 1) {
				return coinsPt[type];
			}else if(rewardType == 22) {
				return expPt[type];
			}else if(rewardType == 3) {
				return friendPt[type];
			}else if(rewardType == 5) {
				return gpPt[type];
			}else if(rewardType == 26) {
				return partyPt[type];
			}
		} catch (Exception e) {
			// a type outside the tables gives no reward
		}
		return 0;
	}
	
	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public void paint(Graphics g, float sx, float sy) {
		if(dead)return;
		if(this.ani==null){
			initRes();
		}
		
		
		// In mode 0 the icon takes the template module's scale, reduced to 60%.
		if(this.mode==0){
			float scaX = this.template.getCurrFrame().moduleScaleX[0];
			float scaY = this.template.getCurrFrame().moduleScaleY[0];
			if(this.isAnger()){
				MGC2MapManager.instance.user.drawIcon(g, this.rewardType, 1, x+animOffx+sx, y+animOffy+sy,scaX*0.6f,scaY*0.6f);
			}else{
				MGC2MapManager.instance.user.drawIcon(g, this.rewardType, 0, x+animOffx+sx, y+animOffy+sy,scaX*0.6f,scaY*0.6f);
			}
		}else if(this.mode==1){		
			if(rotate){
				angle+=10f;
			}
			// Mode 1 uses this node's own fade and growth instead of the template; alpha is reset
			// to 1 afterwards so later drawing is unaffected.
			g.setAlpha(this.alpha);
			
			if(this.isAnger()){				
				MGC2MapManager.instance.user.drawIcon(g, this.rewardType, 1, x+animOffx+sx, y+animOffy+sy, scale*0.6f);
			}else{
				MGC2MapManager.instance.user.drawIcon(g, this.rewardType, 0, x+animOffx+sx, y+animOffy+sy, scale*0.6f);
			}
			
			g.setAlpha(1.0f);
		}
	}
	
	private void initRes(){
		// Runs only while ani is null, so the sprites are loaded once per node.
		this.ani = new Playerr(Sys.spriteRoot + "Icon_Reward", true,true);
		template = new Playerr(Sys.spriteRoot + "Effects", true,true);
		template.setAction(16, 1);
		template.playAction();
		if (rewardType == 1) {
			SoundPlayer.play("pop_coins");
		}else if(rewardType == 22) {
			SoundPlayer.play("pop_coins");
		}else if(rewardType == 3) {
			// friendship rewards play no sound
		}else if(rewardType == 5) {
			SoundPlayer.play("pop_coins");
		}else if(rewardType == 26) {
			SoundPlayer.play("pop_star");
		}
	}

	public void logic() {
		if(dead)return;
		if(this.ani == null){
			initRes();
		}
		if(mode==0){
			// The offsets are read before playAction advances the frame, so they trail the frame
			// shown by one tick.
			this.animOffx = this.template.getCurrFrame().modulePosX[0];
			this.animOffy = this.template.getCurrFrame().modulePosY[0];
			template.playAction();
			if(template.currentFrameID==template.getCurrActionFrameSum()-1){
				couldClick = true;
			}
			// The target is computed here because setFlyTarget subtracts the final offsets, so
			// that x + animOffx ends near the HUD point.
			if (template.isEnd()) {		
				mode = 1;
				setFlyTarget();
				couldClick = false;
			}			
		}else if(mode==1){
			delay--;			
			// Both differences use the start point, not the current x, so each tick's step is a
			// fixed fraction of the whole distance scaled by the current speed.
			float diffX = tox - startX;
			float diffY = toy - startY;	
			if(delay==0){
				if(this.isAnger()){
					MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(-5,sum, x+animOffx, y+animOffy));
				}else{
					MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(rewardType,sum, x+animOffx, y+animOffy));
				}
			}
			if(delay<0){
				// Trace: tick 1 gives flyStep 1 and flyStepAdd 0.984; after n ticks flyStep = n -
				// 0.008·n·(n-1), which is 29.95 at n = 48 and 30.18 at n = 49, so the icon moves
				// for 48 ticks; the vertical step also grows with flyStep, so the path curves.
				flyStep+=flyStepAdd;
				flyStepAdd = flyStepAdd - 0.016f;
				if(flyStep<=30){
					float dtox = ((diffX/(float)(30)))*(flyStepAdd);
					x+=dtox;
					float dtoy = ((diffY/(float)(450)))*(flyStep)*(flyStepAdd);
					y+=dtoy;
				}else{
					// Growth and fading take roughly ten ticks before alpha reaches 0.
					scale+=0.1f;
					alpha-=0.1f;
					if(alpha<=0){
						// execute sets dead, so this branch and its sound run only once.
						execute();
						SoundPlayer.play("pop_add");
					}
				}
			}
		}
	}
	
	/**
	 * Credits the reward at once, with the pop-up placed at the drawn position instead of after
	 * the flight.
	 */
	public void click(){
		if(this.isAnger()){
			MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(-5,sum, x+animOffx, y+animOffy));
		}else{
			MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(rewardType,sum, x+animOffx, y+animOffy));
		}
		dead = true;
		execute();
	}
	private void setFlyTarget(){
		// Visiting another restaurant aims at fixed screen points instead of the HUD counters.
		if(MGC2MapManager.instance.visitOthers){
			if(type==RewardAnim.R_FRIEND_CLICK || type==R_FRIEND_RATE || type==R_COINS_CLICK){
				tox = Global.HUDWidth-95-animOffx;
				toy = Global.HUDHeight-75-animOffy;			
			}else{
				tox = 75-animOffx;
				toy = 75-animOffy;
			}
		}else{
			if(rewardType==1){
				tox = MGC2MapManager.instance.mainuiTop0[7].centerX()-animOffx;
				toy = MGC2MapManager.instance.mainuiTop0[7].centerY()-animOffy;
			}else if(rewardType==22){
				// The target moves along the level bar in proportion to the percent, e.g. percent
				// 50 on a bar 200 wide gives x + 100.
				tox = MGC2MapManager.instance.mainuiLeftTop0[4].x-animOffx+MGC2MapManager.instance.user.getRestaurantLevelPercent()*MGC2MapManager.instance.mainuiLeftTop0[4].width*0.01f;
				toy = MGC2MapManager.instance.mainuiLeftTop0[4].centerY()-animOffy;			
			}else if(rewardType==3){
				tox = MGC2MapManager.instance.mainuiTop0[6].centerX()-animOffx;
				toy = MGC2MapManager.instance.mainuiTop0[6].centerY()-animOffy;			
			}else if(rewardType==5){
				tox = MGC2MapManager.instance.mainuiTop0[5].centerX()-animOffx;
				toy = MGC2MapManager.instance.mainuiTop0[5].centerY()-animOffy;			
			}else if(rewardType==26){
				int per = MGC2MapManager.instance.user.getFeverProgress();
				// Fever progress is scaled against 500, e.g. per 250 on a bar 200 wide gives x +
				// 100.
				tox = MGC2MapManager.instance.mainuiLeftTop0[3].x-animOffx+per*MGC2MapManager.instance.mainuiLeftTop0[3].width/500f;
				toy = MGC2MapManager.instance.mainuiLeftTop0[3].centerY()-animOffy;			
			}
		}
	}
	@Override
	public void execute() {		
		// Marked dead first, so logic and paint stop even when no branch below applies.
		dead=true;
		if(!MGC2MapManager.instance.visitOthers){
			if (rewardType == 1) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.updateUserData(this.type);
				}else{
					MGC2MapManager.instance.user.addCoins(sum);
				}
			}else if(rewardType == 22) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.updateUserData(this.type);
				}else{
					MGC2MapManager.instance.user.addExp(sum);
				}
			}else if(rewardType == 5) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.updateUserData(this.type);
				}else{
					MGC2MapManager.instance.user.addGp(sum);
				}
			}else if(rewardType == 26) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.addFeverProgress(this.type);
				}else{
					MGC2MapManager.instance.user.addFeverProgress(sum);
				}
			}else if(rewardType == 3) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.addFriendshipValue(this.type);
				}else{
					MGC2MapManager.instance.user.addFriendshipValue(sum);
				}
			}
		}else{
			// While visiting, only friendship is credited, and the client receives sum rather than
			// type.
			if (rewardType == 3) {
				if(this.needUpdate){
					MGC2MapManager.instance.client.addFriendshipValue(sum);
				}else{
					MGC2MapManager.instance.user.addFriendshipValue(sum);
				}
			}
		}
	}

	/**
	 * Hands the node back to the pool; its sprites stay loaded for reuse.
	 */
	public void clear() {
		inUse = false;
		dead = true;
	}

	/**
	 * Scans linearly: the first empty slot gets a new instance, otherwise the first node not in
	 * use is reset and returned.
	 */
	public static RewardAnim newObject(int rewardType, float x, float y, int type, boolean needUpdate) {
		for (int i = 0; i < nodes.length; i++) {
			RewardAnim node = nodes[i];
			if (node == null) {
				nodes[i] = new RewardAnim(rewardType, x, y, type, needUpdate);
				return nodes[i];
			}
			if (!node.inUse) {
				return node.set(rewardType, x, y, type, needUpdate);
			}
		}
		{
			// When every slot is busy the array is doubled, e.g. 512 to 1024, and the recursive
			// call fills slot 512, the first empty slot.
			int size = nodes.length * 2;
			System.out.println("RewardAnim Pool Doble List: " + size);
			RewardAnim[] tmp = new RewardAnim[size];
			for (int i = 0; i < nodes.length; i++) {
				tmp[i] = nodes[i];
			}
			nodes = tmp;
			return newObject(rewardType, x, y, type, needUpdate);
		}
	}

	private void release() {
		if(this.ani!=null){
			this.ani.clear();
			this.ani = null;
		}
		if(this.template!=null){
			this.template.clear();
			this.template = null;
		}
	}

	/**
	 * Frees every node's sprites and empties all slots, so later newObject calls construct fresh
	 * instances.
	 */
	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}


}
