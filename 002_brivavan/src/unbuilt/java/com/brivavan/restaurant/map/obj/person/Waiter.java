/*
 * Runs one waiter in the restaurant map as a frame-driven state machine layered on Staff. step()
 * is called each frame and dispatches on the current state. Most jobs (taking orders, fetching and
 * serving dishes, clearing tables, calming or hurrying customers) set up an action and a timed
 * countdown, then queue a DelayEvent whose doAction returns the waiter to state 0 and closes the
 * service. randomMove() and finishService() can start one of three click-to-resolve idle events.
 * The draw methods render the carried dish, low-energy cues and, when visiting another player's
 * shop, the bubble used to pick a waiter.
 */
package com.brivavan.restaurant.map.obj.person;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffGrads;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.business.Business;
import com.brivavan.restaurant.map.obj.furniture.DishContainer;
import com.brivavan.restaurant.map.obj.furniture.Table;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.StaffBean;
import com.brivavan.restaurant.userdata.StorageDishBean;

/**
 * Waiter states start at STATE_WAITER_BASE so that state minus that base indexes STATE_STR; state
 * 0 is the idle state handled in step().
 */
public class Waiter extends Staff{
	public static final int STATE_WAITER_BASE=2000;
	public static final int STATE_GET_DISH=2000;	//取菜
	public static final int STATE_SEND_DISH=2001;	//送菜
	public static final int STATE_GOTO_TABLE_TO_CLEAR=2002;		//前往清理
	public static final int STATE_CLEAR_TABLE=2003;				//清理餐桌
	public static final int STATE_GOTO_TABLE_TO_LOWER_ANGER=2004; //前往降低顾客怒气
	public static final int STATE_GOTO_TABLE_TO_SPEEDUP_EATING=2005; //前往加快吃饭
	public static final int STATE_NO_ENERGY=2006; //体力不足
	public static final int STATE_SEND_MENU=2007;		//送菜单
	public static final int STATE_STAND_WAIT=2008;		//等待点单

	public static final int STATE_ANSWER_MENU=2009;		//响应点单
	public static final int STATE_GOTO_STAFFROOM=2010;		//去休息室
	
	public static final int STATE_QTE_DAI=2011;		//QTE发呆
	public static final int STATE_QTE_GIFT=2012;		//QTE要礼物
	public static final int STATE_QTE_DRESS=2013;		//QTE要衣服

	/**
	 * Debug labels, one per waiter state from 2000 to 2013, in the same order as the constants;
	 * the blank entries pad the array beyond the last state.
	 */
	public static final String [] STATE_STR={
		"取菜","送菜","清盘途中","清盘","降低怒气","催促吃饭","体力不足","送菜单","等待点单","点单应答","去休息室",
		"QTE(发呆)","QTE(要礼物)","QTE(要衣服)",
		"","","","","","",		
	};

	/**
	 * Dish currently carried. draw() paints it beside the body and drops it once the waiter is no
	 * longer in service; sendDishTo() hands it to a table and always clears it.
	 */
	public StorageDishBean storageDishBean;
	public DishContainer myDishContainer;
	public Customer myCustomer;
	public Table myTable;	
	/**
	 * Display flag stored with the carried dish and passed on to the table's setStorageDishBean
	 * together with it.
	 */
	private boolean shinningDish;

	/**
	 * Frame limits used by step() to abandon a job: 300 frames for clearing or calming, 1800
	 * frames for fetching a dish, counted by stateLastFrame since the last setState.
	 */
	private static int MAX_CLEAR_TABLE_TIME=150*2;
	private static int MAX_LOWER_ANGER_TIME=150*2;
	private static int MAX_GET_DISH_TIME=60*30;
	
	/**
	 * Time of the last successful couldRun() roll, in the same clock as UserBean.getCurrTimeMM().
	 */
	private long lastRunTime;
	
	private int lastState;
	/**
	 * Frames spent in the current state; reset by setState and incremented once per step().
	 */
	private int stateLastFrame;
	
	public Waiter(MGC2MapManager mm,Map map, StaffBean staffBean) {
		super(mm,map,staffBean);
		// The type code is set before init() so that init sees it.
		type=102;
		init();
	}
	
	/**
	 * Puts the waiter on a shop tile from which the door can be reached, first on a random tile
	 * and otherwise by scanning further tiles.
	 */
	public void startWorkflow(){
		clearWorkingState();
		clearPath();
		
		int [] pt;
		pt=map.getRandomTileInShop(false);
		setTile(pt[0], pt[1]);
		int [] randomPt=new int[2];
		int [][] path = null;
		boolean dead=false;
		
		// pt is reused as a one-element array holding the scan limit, the shop's tile count; a 12
		// by 8 shop allows 96 attempts.
		pt=new int[]{map.shopTileXSum*map.shopTileYSum};
		
		randomPt[0]=getTileX();
		randomPt[1]=getTileY();
		
		// A random tile that cannot be walked on, or that has no path to the door tile or the tile
		// above it, triggers the scan below.
		if(!map.passable(randomPt[0],randomPt[1])){
			dead=true;
		}
		
		if(!dead){
			path = getPath(randomPt[0],randomPt[1], map.doorTileX,map.doorTileY,true);
			if(path==null){
				path = getPath(randomPt[0],randomPt[1], map.doorTileX,map.doorTileY-1,true);
				if(path==null)
					dead=true;
			}
		}
		
		
		if(dead){
			// Each attempt takes the tile that getNextTileInShop returns for randomPt and accepts
			// it only if it is passable and reaches the door or the tile above it; the waiter is
			// moved there on the first success.
			for (int j = 0; j < pt[0]; j++) {
				int [] pt0 = map.getNextTileInShop(randomPt);					
				if(map.passable(pt0[0], pt0[1])){
					path = getPath(pt0[0],pt0[1], map.doorTileX,map.doorTileY,true);
					if(path!=null){
						setTile(pt0[0], pt0[1]);
						break;
					}
					path = getPath(pt0[0],pt0[1], map.doorTileX,map.doorTileY-1,true);
					if(path!=null){
						setTile(pt0[0], pt0[1]);
						break;
					}
				}
			}
			// If no tile qualifies, the message is printed and the waiter stays on the random tile
			// set at the start.
			if(path==null){
				System.out.println("服务员无法找到可用位置！");
				return;
			}
		}
	}
	
	/**
	 * Resets the waiter to idle with no job: state and action back to 0, no pending body-finish
	 * callback, all job references dropped and inService cleared.
	 */
	public void clearWorkingState(){
		setState(0);
		setActionIdModifiedByDirect(0);
		body.setFinishCallback(null);
		
		myCustomer=null;		
		myTable=null;
		storageDishBean=null;
		myDishContainer=null;
		
		inService=false;
	}
	
	@Override
	public void setState(int state){
		// Keeps the previous state and restarts the frame counter, so every timeout in step()
		// counts from entry into the new state.
		lastState=this.state;
		stateLastFrame=0;
		super.setState(state);
	}
	
	@Override
	public boolean step(){
		// Returns true, meaning blocked, unless Staff.step() did not block and the waiter is not
		// caught; only then does the state logic below run.
		boolean blocked=true;
		
		stateLastFrame++;
		
		boolean block = super.step();
		
		if(!block&&!beCatched){
			switch(state){
			case 0: //等待状态（随机动作
				// While neither action 70 nor action 60 is playing, the idle waiter picks a new
				// random move; once one of those actions finishes, the default post-action
				// animation is chosen.
				if(body.currActionId!=getActionByDir(70) &&
						body.currActionId!=getActionByDir(60)){
					randomMove();
				}else if(body.isEnd()){
					animAfterAction();
				}
				
				// With negative energy, effect action 0 plays once every 90 main-loop ticks.
				if(staffBean.getEnergy()<0&&		
						Global.MAIN_LOOP%90==0){		//定时冒泡提示
					effect.playAction(0, 1);
				}
				break;
			case STATE_GET_DISH:
				// A fetch that runs past 1800 frames is dropped without returning the order,
				// unlike the action 34 branch below, which calls giveBackOrder.
				if(stateLastFrame>MAX_GET_DISH_TIME){
					this.stopService();
					animAfterAction();
					setState(0);
					break;
				}
				
				// The pickup action 80 finishing hands the dish over and starts the trip to the
				// customer; action 34 finishing instead ends the job and gives the order back.
				if(body.currActionId==getActionByDir(80) && body.isEnd()){
					sendDish();
				}else if(body.currActionId==getActionByDir(34) && body.isEnd()){
					setState(0);
					giveBackOrder();
					this.stopService();
					animAfterAction();
				}
				break;
			case STATE_SEND_DISH:
				serveDish();	
				break;
			case STATE_GOTO_TABLE_TO_CLEAR:
				clearTable();
				break;
			case STATE_CLEAR_TABLE:
				// Clearing only times out here; its normal end comes from the DelayEvent queued in
				// clearTable().
				if(stateLastFrame>MAX_CLEAR_TABLE_TIME){
					this.stopService();
					setTableToClear(null);
					animAfterAction();
					setState(0);
					break;
				}
				break;			
			case STATE_GOTO_TABLE_TO_LOWER_ANGER:
				// The calming trip is abandoned after 300 frames; otherwise lowerCustomerAnger()
				// runs on every frame until it switches the state to 0.
				if(stateLastFrame>MAX_LOWER_ANGER_TIME){
					stopService();
					animAfterAction();
					setState(0);
					break;
				}
				lowerCustomerAnger();
				break;
			case STATE_GOTO_TABLE_TO_SPEEDUP_EATING:
				speedUpEating();
				break;
			case STATE_NO_ENERGY:
				break;
			case STATE_SEND_MENU:
				sendMenu();
				break;
			case STATE_STAND_WAIT:
				// While standing by a customer, the service ends as soon as that customer is gone
				// or hidden.
				if(myCustomer==null||!myCustomer.isVisible()){
					finishService();
				}
				break;
				
			case STATE_ANSWER_MENU:
				if(myCustomer==null||!myCustomer.isVisible()){
					finishService();
				}
				break;
				
			case STATE_GOTO_STAFFROOM:
				break;
			}
			
			blocked = false;
		}
		
		return blocked;
	}
	
	/**
	 * Starts answering a customer's order: any action delay is cancelled, action 46 plays and the
	 * waiter turns toward the customer along the axis with the larger tile gap. For a waiter at
	 * (5,3) and a customer at (8,4), xx is -3 and yy is -1, so the x branch wins and xx<0 picks
	 * direction 3.
	 */
	public void answerOrder(Customer c){
		cancelActionDelay();
		setState(STATE_ANSWER_MENU);

		setActionIdModifiedByDirect(46);
		
		setMyCustomer(c);

		int xx = getTileX()-c.getTileX();
		int yy = getTileY()-c.getTileY();
		
		if(Math.abs(xx)>Math.abs(yy)){
			if(xx<0){
				setDirection(3);
			}else{
				setDirection(1);
			}
		}else{
			if(yy<0){
				setDirection(0);
			}else{
				setDirection(2);
			}
		}
		
	}
	
	/**
	 * Delivers the menu: the customer orders and its patience refills, the waiter stands waiting
	 * for the length of action 90, and then the order is passed to the business manager.
	 */
	private void sendMenu(){
		// A missing customer or one whose patience has run out cancels the job.
		if(myCustomer==null||myCustomer.patient<=0){
			myCustomer=null;
			stopService();
			return;
			
		}
		// Service is reported to the server only in the player's own shop, not while visiting
		// others.
		if(!mm.visitOthers)
		mm.client.uploadStaffService(staffBean,0);
		
		myCustomer.setActionIdModifiedByDirect(6);
		myCustomer.setState(4003);

		myCustomer.orderDish();
		myCustomer.setPatient(myCustomer.maxPatient);
		
		faceTo(myCustomer.myTable);
		
		setActionIdModifiedByDirect(90);
		int time = this.body.getActionTime();
		
		setState(STATE_STAND_WAIT);
		
		// After 15 frames the customer's order step is set to 90 and its emotion action 1 plays,
		// but only if the waiter still has a customer.
		DelayEvent e = new DelayEvent(15,5){
			public void doAction() {
				if(myCustomer!=null){
					myCustomer.orderDishStep=90;
					myCustomer.emo.playAction(1, 1);
				}
			}
		};
		map.user.addEvent(e, true);
		
		// Queued for the duration of the standing action measured above. Without a dish container
		// the order is sent with no waiter and this waiter's service ends; with a container this
		// waiter is passed as the one to fetch the dish and stays in service.
		e = new DelayEvent(time,5){
						public void doAction() {
							if(myCustomer==null){
								setState(0);
								animAfterAction();
								stopService();
								return;
							}
							
							DishContainer container = myCustomer.myContainer;
							if (container == null) {
								 map.user.businessManager.sendGetDishOrder(myCustomer,null);
								 setState(0);
								 animAfterAction();
								 finishService();
								 
							}else{
								 map.user.businessManager.sendGetDishOrder(myCustomer,Waiter.this);
								 animAfterAction();
							}
							
						}
					};
		map.user.addEvent(e,true);
	}
	
	@Override
	public void animAfterAction(){
    	if(!cleared && body!=null && effect!=null){
    		if(staffBean.getEnergy()<=0){
    			setActionIdModifiedByDirect(42,-1);
    		}else if(staffBean.getEnergy()<10.0f){
    			if(sighCountdown<=0){		//每隔30s叹气一次
    				setActionIdModifiedByDirect(44,1);
    				effect.playAction(3, 1);
    				sighCountdown=60*15;
    			}else{
    				setActionIdModifiedByDirect(0);
    			}
    		}else{
    			setActionIdModifiedByDirect(0);
    		}
    	}
    }
	
	@Override
	public void callInPath(){
		super.callInPath();
		// On each path step of a trip to clear a table, the trip is abandoned if the table is gone
		// or its dish countdown is still running, meaning the customer is not done.
		if(state==Waiter.STATE_GOTO_TABLE_TO_CLEAR&&(myTable==null||myTable.dishCountDown>0)){
			clearPath();
			stopService();
			setTableToClear(null);
			setState(0);
		}
	}
	/**
	 * Calms the customer at once: the state goes straight to 0 while setActionDelay holds the
	 * waiter in action 16 for the calming time, patience is refilled now and again when the event
	 * fires, and the table shows a type 2 countdown.
	 */
	public void lowerCustomerAnger(){
		if(myCustomer==null){
			setState(0);
			animAfterAction();
			stopService();
			return;
		}
		// Calming time comes from charm; see getLowerAngerTime.
		int time = getLowerAngerTime();
		
		setState(0);
		
		faceTo(myCustomer.myTable);	
		
		setActionIdModifiedByDirect(16);

		setActionDelay(time);		//安抚时间
		myCustomer.setPatient(myCustomer.maxPatient);
		myCustomer.myTable.showCountDown(time,2,false);
		
		
		DelayEvent e = new DelayEvent(time,5){
			public void doAction() {
				if(myCustomer!=null){
					myCustomer.setPatient(myCustomer.maxPatient);
					myCustomer.setActionIdModifiedByDirect(6);
				}
				setState(0);
				animAfterAction();
				finishService();
			}
		};
		map.user.addEvent(e,true);
		
		// The job reference is dropped now, although inService stays set until the event calls
		// finishService.
		business=null;
		
		// The reward animation (variant 1) starts at the waiter's position converted to HUD
		// coordinates.
		Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x,y);
		
		RewardAnim anim = RewardAnim.newObject(26,pt.x,pt.y,1,true);
		anim.setMode(1);
		anim.setRotate(true);
		MGC2MapManager.addAnimationHUD(anim);
	}
	/**
	 * Makes the seated customer eat faster for getEatSpeedUpTime() frames, choosing the customer's
	 * eating action by the dish, and holds the waiter in action 24 with effect 1 looping for the
	 * same time.
	 */
	private void speedUpEating(){
		// All three are dereferenced below, so a missing customer, table or dish on the table ends
		// the job instead.
		if(myCustomer==null||myCustomer.myTable==null||myCustomer.myTable.storageDishBean==null){		
			setState(0);
			animAfterAction();
			stopService();
			return;
		}
		
		int time = getEatSpeedUpTime();
		
		myCustomer.setActionDelay(time);

		// Food type 2 and dish ids 53, 64, 68 and 69 use customer action 68; every other dish uses
		// action 64.
		if(myCustomer.myTable.storageDishBean.dishBean.getFoodType()==2
				||myCustomer.myTable.storageDishBean.dishBean.getId()==53
				||myCustomer.myTable.storageDishBean.dishBean.getId()==64
				||myCustomer.myTable.storageDishBean.dishBean.getId()==68
				||myCustomer.myTable.storageDishBean.dishBean.getId()==69
				){
			myCustomer.setActionIdModifiedByDirect(68);
		}else{
			myCustomer.setActionIdModifiedByDirect(64);
		}
		
		myCustomer.setCrazyEat(true);
		setState(0);
		
		faceTo(myCustomer.myTable);	
		
		setActionIdModifiedByDirect(24);
		setActionDelay(time);
		effect.playAction(1,-1);
		myCustomer.myTable.showCountDown(time,1,false);
		
		
		DelayEvent e = new DelayEvent(time,5){
			public void doAction() {
				// Skipped when the waiter has been cleared by then; any exception thrown in this
				// step is caught and ignored.
				try{
					if(!cleared){
						effect.endAction();
						setState(0);
						animAfterAction();
						finishService();
					}
				}catch(Exception e){
					
				}
			}
		};
		map.user.addEvent(e,true);
		
		business=null;
		
		Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x,y);
		// Same reward animation as in lowerCustomerAnger, with variant 2.
		RewardAnim anim = RewardAnim.newObject(26,pt.x,pt.y,2,true);
		anim.setMode(1);
		anim.setRotate(true);
		MGC2MapManager.addAnimationHUD(anim);
	}
	/**
	 * Runs on arrival at the table to clear: it checks that the table still needs clearing, then
	 * holds the waiter in action 22 while the table shows effect 7 and a type 0 countdown, and
	 * frees the chair when the event fires.
	 */
	private void clearTable() {
		Table table=myTable;
		
		// Cleared tables and tables whose dish countdown is still running are not cleared; the job
		// is dropped and the table released.
		if(table==null||table.cleared||table.dishCountDown>0){
			stopService();
			setTableToClear(null);
			animAfterAction();
			setState(0);
			return;
		}
		// Entering STATE_CLEAR_TABLE restarts stateLastFrame, so the 300-frame timeout in step()
		// starts here.
		setState(STATE_CLEAR_TABLE);
		if(!mm.visitOthers)
		mm.client.uploadStaffService(staffBean,0);
		
		faceTo(table);
		
		setActionIdModifiedByDirect(22);
		int clearTimeFrame = getClearTableTimeFrame();
		setActionDelay(clearTimeFrame);
		
		table.effect.playAction(7,-1);
		table.showCountDown(clearTimeFrame,0,false);
		
		map.user.getUserId();
		DelayEvent e = new DelayEvent(clearTimeFrame,5){
			
			public void step() {
				super.step();
			}
			
			public void doAction() {
				setState(0);

				animAfterAction();
				finishService();
				
				// The chair is marked no longer ordered before the table is released, so new
				// customers can take it.
				if(table.myChair!=null)table.myChair.setOrdered(false);
				setTableToClear(null);
			}
		};
		map.user.addEvent(e,true);
	}
	
	/**
	 * Clearing time in frames: the star grade's BaseClear seconds minus a bonus from speed and
	 * prop limit, then seconds times 1000 divided by 33. With BaseClear 5, limit 100 and speed 100
	 * the bonus is 0.9 + 0.5 = 1.4, leaving 3.6 s, and 3600/33 truncates to 109 frames.
	 */
	public int getClearTableTimeFrame(){
		// getStar() must be at least 1 to index StaffGrads.datas.
		StaffGrads.StaffGradsBean bean = StaffGrads.datas.get(this.getStar()-1);
		
		float baseTime=bean.BaseClear;
		
		int curLevel = this.staffBean.getPropLimit();
		float speed = this.staffBean.getSpeed();
		
		float ss = baseTime;
		// Integer division is avoided because speed is a float; a prop limit of 0 would divide by
		// zero in the first term.
		float time = 10.0f*speed*0.09f/curLevel+speed/(curLevel+speed); 
		ss-=time;
		
		return (int)(ss*1000/33);
	}
	
	/**
	 * Same formula as getClearTableTimeFrame, returned in seconds without conversion to frames.
	 */
	public float getClearTableTimeSS(){
		StaffGrads.StaffGradsBean bean = StaffGrads.datas.get(this.getStar()-1);
		
		float baseTime=bean.BaseClear;
		
		int curLevel = this.staffBean.getPropLimit();
		float speed = this.staffBean.getSpeed();
		
		float time = 10.0f*speed*0.09f/curLevel+speed/(curLevel+speed); 
		
		return baseTime-time;
	}
	
	/**
	 * Calming time in frames: 10000 ms minus a charm bonus, truncated and divided by 33. With
	 * charm 800 the bonus is 800*0.125/100 + 800/2336 ≈ 1.34, so (int)9998.66 is 9998, and 9998/33
	 * gives 302 frames.
	 */
	private int getLowerAngerTime(){
		float lowerAngerBase = 10000.0f;
		float lowerAngerValue0 = 0.125f;
		int lowerAngerValue1 = 100;
		int lowerAngerValue2 = 1536;
		
		float charm = staffBean.getCharm();
		float time = charm*lowerAngerValue0/lowerAngerValue1+charm/(lowerAngerValue2+charm);
		
		return ((int)(lowerAngerBase-time))/33;
	}
	public int getEatSpeedUpTime(){
		return 150;
	}
	
	/**
	 * Runs when the dish reaches the customer: the dish goes to the table, at most one serving
	 * skill is checked, and after the chosen action the job ends with a reward animation.
	 */
	private void serveDish(){
		// myCustomer and its table are used without a null check, so the customer must still be
		// set when this state is reached.
		faceTo(myCustomer.myTable);
		boolean success = sendDishTo(myCustomer.myTable);
		
		if(success){
			
			boolean skillTrigged=false;
			// Skills are tried in the order 18, 14 (special customers only), 10 and 9; the
			// skillTrigged flag stops at the first one that can trigger.
			if(staffBean.couldTriggerSkill(18)){
				mm.client.checkSkill(map.user,this,myCustomer,18,x,y);
				skillTrigged=true;
			}
			if(!skillTrigged&&staffBean.couldTriggerSkill(14) && myCustomer.isSpCustomer()){
				mm.client.checkSkill(map.user,this,myCustomer,14,x,y);
				skillTrigged=true;
			}
			if(!skillTrigged&&staffBean.couldTriggerSkill(10)){		
				mm.client.checkSkill(map.user,this,myCustomer,10,x,y);
				skillTrigged=true;
			}
			if(!skillTrigged&&staffBean.couldTriggerSkill(9)){		
				mm.client.checkSkill(map.user,this,myCustomer,9,x,y);
				skillTrigged=true;
			}
			
			if(!mm.visitOthers)
			mm.client.uploadStaffService(staffBean,0);

			// A successful serve plays action 60 and starts the customer eating; a failed one,
			// when no one is sitting at the table, plays action 54.
			setActionIdModifiedByDirect(60,1);
			myCustomer.eating();
		}else{
			setActionIdModifiedByDirect(54,1);
		}
		// The event delay equals the length of the action just set, read back through actionDelay.
		setActionDelay(body.getActionTime());
		DelayEvent e = new DelayEvent(actionDelay,5) {
			public void doAction() {
				setState(0);	
				
				finishService();		
				
				setMyCustomer(null);
				setMyDishContainer(null);
				
				Vector2 pt = StageApplicationAdapter.instance.convertPt2HUD(x,y);
				RewardAnim anim = RewardAnim.newObject(26,pt.x,pt.y,0,true);
				anim.setMode(1);
				anim.setRotate(true);
				MGC2MapManager.addAnimationHUD(anim);			
			}
		};
		map.user.addEvent(e,true);
	}
	
	/**
	 * Called when the pickup action ends: takes the dish from the container and walks, or
	 * teleports, toward the customer's table, or the chair if the table is unreachable.
	 */
	private void sendDish(){
		
		if(myDishContainer.storageDishBean!=null){
			myDishContainer.sendDishTo(this);
			// Dereferences this waiter's storageDishBean, so it must be set once the container has
			// handed the dish over.
			storageDishBean.waiter=this;
			
			// The customer's container link is cleared once the dish has left it.
			myCustomer.myContainer=null;
			
			int [][] minPath = getPathToFurniture(myCustomer.myTable);
			if(minPath==null){
				minPath=getPathToFurniture(myCustomer.myChair);
			}
			// If neither table nor chair is reachable, nothing changes, so the waiter stays in
			// STATE_GET_DISH until the 1800-frame timeout in step() ends the job.
			if(minPath!=null){
				// On a ninja roll the waiter jumps to the last point of the path, with effect 11
				// played at the old and at the new position, and the customer shows emotion 30.
				if(skillNinja()){
					addAnimationFront(Animation.newObject(Sys.spriteRoot+"Effects",11,x,y));
					setState(STATE_SEND_DISH);
					clearPath();
					
					setPosition(minPath[minPath.length-1][0],minPath[minPath.length-1][1]);
					addAnimationFront(Animation.newObject(Sys.spriteRoot+"Effects",11,x,y));
			
					// couldRun picks the running carry action 128, otherwise the walking action 4;
					// draw() uses action 128 to place the tray differently.
					if(couldRun()){
						setActionIdModifiedByDirect(128);
					}else{
						setActionIdModifiedByDirect(4);
					}
					
					myCustomer.setEmo(30, 8);
					
				}else{
					setPath(minPath);
					setState(STATE_SEND_DISH);
					if(couldRun()){
						setActionIdModifiedByDirect(128);
					}else{
						setActionIdModifiedByDirect(4);
					}
				}
			}

		}else{
			setState(0);
			animAfterAction();
			stopService();
			giveBackOrder();
			
			setMyCustomer(null);
			setMyDishContainer(null);
		}
	}
	
	/**
	 * Always succeeds at party time. Otherwise it needs attribute 0 of at least 200 and rolls
	 * 20+prob against 100. With attributes 380, 100 and 120, prob is (int)(180/18 + 600/110) =
	 * (int)15.45 = 15, giving 35.
	 */
	public boolean skillNinja(){
		if(mm.isPartyTime()){
			return true;
		}
		int mo = staffBean.getAttr(0);
		if(mo>=200){
			int prob=(int)((mo-200)/18.f+(staffBean.getAttr(1)+staffBean.getAttr(2)+staffBean.getAttr(0))/110.f);
			if(Tool.getProb(20+prob,100)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Idle decision: a QTE may start first; otherwise a waiter with energy of at least 1 either
	 * wanders or rests, and a tired one leaves or heads for the staff room.
	 */
	@Override
	public void randomMove(){
		
		// Only waiters with a non-negative id can start a QTE.
		if(getId()>=0){
			boolean startQTE = triggerQTE();
			if(startQTE){
				return;
			}
		}
		
		if(staffBean.getEnergy()>=1){
			if(isBorrowed()		//借用服务员只干一个小时
					&& startWorkTime+60*60*1000l<UserBean.getCurrTimeMM()){
				// The start time is reset before leaving so this branch does not fire again on the
				// next idle call.
				startWorkTime=UserBean.getCurrTimeMM();
				leaveMap();
			}else{
				// About half the time a walk to a point from map.getAvailablePts() is started;
				// otherwise the waiter rests for 90 frames.
				boolean canMove = Tool.getRandomBoolean();
				if(canMove){
					int [] pt = map.getAvailablePts();
					if(pt!=null){
						 findPath(getTileX(),getTileY(),pt[0],pt[1]);
					}else{
						animAfterAction();
					}
				}else{
					setActionDelay(90);
					animAfterAction();
				}
			}
		}
		else if(isBorrowed()){					//借用服务员体力不足立刻离开
			leaveMap();
		}else if(mm.user.couldGoToStaffRoom()){
			boolean couldGo=gotoStaffRoom();
			if(couldGo)
			setState(STATE_GOTO_STAFFROOM);
		}else{
			animAfterAction();
		}
	}
	
	@Override
	public void finishService(){
		super.finishService();
		
		// Every finished service rolls for a QTE, except for waiters with a negative id.
		if(getId()>=0){
			triggerQTE();
		}
	}
	
	/**
	 * Rolls the three idle events in a fixed order (daze, then gift, then dress), so at most one
	 * starts. Each marks the waiter in service, sets its bubble type (101, 102 or 103) and a
	 * 300-frame countdown, and queues an event that returns the waiter to idle and calls
	 * randomMove.
	 */
	public boolean triggerQTE(){
		// No QTE starts during party time.
		if(mm.isPartyTime()){
			return false;
		}
		boolean startQTE=false;
		if(getFaDaiProb()){		
			
			inService=true;
			QTEClicked=false;
			
			bubbleType=101;
			
			QTECountDownLimit=300;
			QTECountDown=300;
			
			setState(STATE_QTE_DAI);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16,-1);

			DelayEvent qteEvent=new DelayEvent(QTECountDown,5) {
				
				@Override
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent,false);
			startQTE=true;
		}else if(getAskForGiftProb()){
			
			inService=true;
			QTEClicked=false;
			
			bubbleType=102;
			
			QTECountDownLimit=300;
			QTECountDown=300;
			
			setState(STATE_QTE_GIFT);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16,-1);

			DelayEvent qteEvent =new DelayEvent(QTECountDown,5) {
				
				@Override
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent,false);
			
			startQTE=true;
		}else if(getAskForDressProb()){
			
			inService=true;
			QTEClicked=false;
			
			bubbleType=103;
			
			QTECountDownLimit=300;
			QTECountDown=300;
			
			setState(STATE_QTE_DRESS);
			setActionDelay(QTECountDown);
			setActionIdModifiedByDirect(16,-1);

			DelayEvent qteEvent =new DelayEvent(QTECountDown,5) {
				
				@Override
				public void doAction() {
					inService=false;
					animAfterAction();
					setState(0);
					randomMove();
				}
			};
			map.user.addEvent(qteEvent,false);
			
			startQTE=true;
		}		
		return startQTE;
	}
	
	/**
	 * Walks the waiter out of the map: first to the tile above the door or to the door, then along
	 * a fixed tile path, and finally removes it from the sprite manager.
	 */
	private void leaveMap() {
		doService();
		
		boolean find = findPath(getTileX(),getTileY(), map.doorTileX,map.doorTileY-1,true);
		if(!find)
		find = findPath(getTileX(),getTileY(), map.doorTileX,map.doorTileY,true);
		
		if(find){
			setFinishPathCallback(new Callback() {
				public void callback(int code) {
					
					// Leg after the door: 4 tiles to the right, up to row 0, then along row 0 to
					// the last column. From (10,12) on a 30-tile-wide map the path is (10,12),
					// (14,12), (14,0), (29,0).
					int [][] path = new int[4][];
					path[0] = new int[]{getTileX(),getTileY()};
					
					path[1] = new int[]{getTileX()+4,getTileY()};
					path[2] = new int[]{getTileX()+4,0};
					path[3] = new int[]{map.tileXSum-1,0};
					setTilePath(path);
					
					// The second callback replaces the first, so removal happens only after the
					// fixed path ends.
					setFinishPathCallback(new Callback() {
						public void callback(int code) {
							
							map.spriteManager.removePerson(Waiter.this);
						}
					});
				}
			});
		}
		
		
	}
	
	@Override
	public void draw(Graphics g){			
		// While running with a dish (action 128), directions 1 and 2 draw it before the body so
		// the body covers it; directions 3 and 0 draw it after super.draw below.
		if(storageDishBean!=null && baseAction==128){
			if(direct==1){
				if(storageDishBean.isDrink()){
					storageDishBean.dishBean.drawTray(g, x-40,y-45, 1);
				}
				storageDishBean.dishBean.draw(g, x-40,y-45, 1);
				
			}else if(direct==2){
				if(storageDishBean.isDrink()){
					storageDishBean.dishBean.drawTray(g, x+40,y-45, 1);
				}
				storageDishBean.dishBean.draw(g, x+40,y-45, 1);
				
			}
		}
		
		// At energy 10 or below, resting actions 42 or 2 show emotion 1, and handleBubble gets
		// action 29 while lastCheckLowEnergy is still false.
		if(staffBean.getEnergy()<=10){
				if(body.currActionId==getActionByDir(42)
						|| body.currActionId==getActionByDir(2)){
					setEmo(1, 17);
				}
				/* 体力不足背景字 */
				if(!lastCheckLowEnergy){
					handleBubble.setAction(29, 1);
				}
		}
		
		
		super.draw(g);
		if(storageDishBean!=null){
			if(baseAction==128){
				if(direct==3){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x+40,y-45, 1);
					}
					storageDishBean.dishBean.draw(g, x+40,y-45, 1);
				}else if(direct==0){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x-40,y-45, 1);
					}
					storageDishBean.dishBean.draw(g, x-40,y-45, 1);
				}
			}else{
				if(direct==1){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x-40,y-55, 1);
					}
					storageDishBean.dishBean.draw(g, x-40,y-55, 1);
					
				}else if(direct==2){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x+40,y-55, 1);
					}
					storageDishBean.dishBean.draw(g, x+40,y-55, 1);
					
				}else if(direct==3){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x-30,y-55, 1);
					}
					storageDishBean.dishBean.draw(g, x-30,y-55, 1);
					
				}else if(direct==0){
					if(storageDishBean.isDrink()){
						storageDishBean.dishBean.drawTray(g, x+30,y-55, 1);
					}
					storageDishBean.dishBean.draw(g, x+30,y-55, 1);
					
				}
			}
			// The carried dish is dropped here once service is over, so a stale tray is never
			// drawn again.
			if(!isInService()){
				storageDishBean=null;
			}
			
		}
		// Set after drawing, so handleBubble action 29 is set only by the first low-energy draw
		// while the flag was false.
		if(staffBean.getEnergy()<=10){
			lastCheckLowEnergy=true;
		}
	}
	
	@Override
	public void drawBubbles(Graphics g){
		super.drawBubbles(g);
		
		// A countdown at or below zero hides any bubble this frame; the branches below then redraw
		// the pick or low-energy bubble if they apply.
		if(QTECountDown<=0){
			showBubble=false;
			bubbleType=-1;
		}
		
		
		// Bubbles are drawn only while the map manager is running, no QTE countdown is active and
		// the waiter is not on its way to the staff room.
		if(mm.isRunningState()&&QTECountDown<=0&&state!=STATE_GOTO_STAFFROOM){
			if(mm.visitOthers){
				// In another player's shop, bubbles appear only for shops the user follows or
				// belongs to through the same family.
				if(mm.visit.isMyFollow()||mm.visit.isInFamily(mm.user.getFamilyId())){
					if(handled){
						/* 被点名服务员头像 */
						float scale = getWorldScale();
						
						bubble.getAction(2).getFrame(mm.user.getGender()+2).paintFrame(g, x, y-height-bubbleHeight-5, 0, true,scale,scale);
						if(mm.user.getAvatar(0).getImage()!=null){
							g.drawImage(mm.user.getAvatar(0).getImage(), x, y-height-bubbleHeight-5, 77*scale, 77*scale, 3);
						}else{
							if(mm.user.getAvatar(0).loadingAvatar()){
								// The loading spinner turns in 45-degree steps every 15 loops:
								// MAIN_LOOP_N 47 gives 47/15 = 3 and 3*45 = 135 degrees.
								bubble.getAction(3).getFrame(0).paintFrame(g, x, y-height-bubbleHeight-5, (Global.MAIN_LOOP_N/15)*(360/8), true,scale,scale);
							}
						}
						
						/* 头上长条背景 */
						bubble.getAction(1).getFrame(2).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale,scale);
						
						showBubble=true;
						bubbleType=110;
					}else{
						if(mm.visit.couldHandleStaff()){
							showBubble=true;
							bubbleType=110;
							
							float scale = getWorldScale();
							
							float scaleX=1;
							float scaleY=1;
							
							if(!handleBubble.isEnd()){
							handleBubble.setScale(scale);
							handleBubble.paint(g, x, y-height-bubbleHeight);
							
							scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
							scaleY = handleBubble.getCurrFrame().moduleScaleY[0];	
							
								handleBubble.playAction();
								// When handleBubble action 28 finishes, the waiter counts as
								// handled and the visit is notified once, since the handled branch
								// is taken from then on.
								if(handleBubble.currActionId==28 && handleBubble.isEnd()){
									handled=true;
									mm.visit.fuckStaff();
								}
							}else{				
								handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum()-1).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale,scale);
							}
						
							
							// The icon is scaled by the bubble's current module scale, so it
							// pulses with the bubble while it plays.
							if(handleBubble.currActionId==29){
								bubble.getAction(0).getFrame(4).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale*scaleX, scale*scaleY);
							}
						}
					}
				}
			}else{
				// View mode 2 fades the bubbles to 0.2 alpha; alpha is restored to the waiter's
				// own value after drawing.
				if(MGC2MapManager.viewMode==2){
					g.setAlpha(0.2f);
				}else{
					g.setAlpha(alpha);
				}
				
				// In the player's own shop, a handled waiter shows the stored avatar of whoever
				// picked it.
				if(handled&&avatar!=null){
					
					float scale = getWorldScale();
					/* 被点名服务员头像 */
					bubble.getAction(2).getFrame(mm.user.getGender()+2).paintFrame(g, x, y-height-bubbleHeight-7, 0, true,scale,scale);
					if(avatar.getImage()!=null){
						g.drawImage(avatar.getImage(), x, y-height-bubbleHeight-7, 77*scale, 77*scale, 3);
					}else{
						if(avatar.loadingAvatar()){
							bubble.getAction(3).getFrame(0).paintFrame(g, x, y-height-bubbleHeight-7, (Global.MAIN_LOOP_N/15)*(360/8), true,scale,scale);
						}
					}
					/* 头上长条背景 */
					bubble.getAction(1).getFrame(2).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale,scale);
					
					showBubble=true;
					bubbleType=110;
					if(Statics.DEBUG_ON){
						mm.font.setSize(20);
						mm.font.drawBorderedString(g, ""+avatar.getUserId(), x, y-height-bubbleHeight-60, 3, 0,0xffff00);
					}
				}else{
					// A low-energy waiter that is not handled shows bubble type 1 with icon frame
					// 1 over the same handleBubble animation.
					if(staffBean.getEnergy()<=10){
						showBubble=true;
						bubbleType=1;
						
						float scale = getWorldScale();
						
						float scaleX=1;
						float scaleY=1;
						if(!handleBubble.isEnd()){
						handleBubble.setScale(scale);
						handleBubble.paint(g, x, y-height-bubbleHeight);
						
						scaleX = handleBubble.getCurrFrame().moduleScaleX[0];
						scaleY = handleBubble.getCurrFrame().moduleScaleY[0];	
						
							handleBubble.playAction();
						}else{				
							handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum()-1).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale,scale);
						}
						bubble.getAction(0).getFrame(1).paintFrame(g, x, y-height-bubbleHeight, 0, true,scale*scaleX, scale*scaleY);
					}
				}
				g.setAlpha(alpha);
			}
		}
	}
	
	/**
	 * Debug overlay: tile coordinates, the current tile block, lines to the customer and
	 * container, stats, state and job.
	 */
	private void drawDebug(Graphics g){
		
		if(Statics.DEBUG_TILE_ON){
			mm.font.setSize(18);
			
			float[] xy = map.getTileF(x,y);
			
			// getTileF appears to report tile centres, so 0.5 is subtracted from each coordinate
			// before printing.
			mm.font.drawBorderedString(g,(xy[0]-0.5f)+","+(xy[1]-0.5f),x+100,y-30,3,0,0x00ff00);
			
			int xx = map.getPaintX(getTileX(), getTileY())+map.getMapOffX();
			int yy = map.getPaintY(getTileX(), getTileY())+map.getMapOffY();
			g.setColor(0x88ffff00);
			map.floorManager.drawBlock(g,0, 0, xx, yy);
			
			g.setColor(0xffffff);
			if(myCustomer!=null)g.drawLine(x,y,myCustomer.x,myCustomer.y);
			if(myDishContainer!=null)g.drawLine(x,y,myDishContainer.x,myDishContainer.y);
				
		}
		
		if(Statics.DEBUG_ON){
			mm.font.setSize(20);
			mm.font.drawBorderedString(g,staffBean.getSpeed()+"/"+staffBean.getCook()+"/"+staffBean.getCharm()
					+"/"+staffBean.getExp()+"["+(int)staffBean.getEnergy()+"/"+staffBean.getEnergyLimit()+"]", x, y-120, 3, 0,0x00ff00);
			
			// States below STATE_WAITER_BASE, such as idle 0, have no STATE_STR entry and use the
			// idle label.
			if(state-STATE_WAITER_BASE>=0)
				mm.font.drawBorderedString(g,"状态："+STATE_STR[state-STATE_WAITER_BASE]+" action="+body.currActionId+" Service="+inService+" 职位="+staffBean.getWorkTypeOnShow(), x, y-110, 3, 0xff0000,0xffff00);
			else
				mm.font.drawBorderedString(g,"状态：待机，action="+body.currActionId+" Service="+inService, x, y-110, 3, 0xff0000,0xffff00);
			
			mm.font.setSize(20);
			mm.font.drawBorderedString(g,"当前任务="+(business==null?"null":business.toString()), x, y-90, 3, inService?0xff0000:0,inService?0xffff00:0x00ff00);			
			
			
			mm.font.drawBorderedString(g,"interrupt="+interrupted, x, y-60, 3,0,0x00ff00);
			
			
			Business b = business;
			if(b!=null){
				g.setColor(0xffff00);
				if(b.type==4){
					Customer c = b.customer;
				}else if(b.type==0){
					Customer c = b.customer;
				}else if(b.type==1){
					Table t = (Table)mm.user.map.furnitureManager.getFurniture(b.furinitureUid);
				}else if(b.type==2){
					Customer c = b.customer;
				}else if(b.type==3){
					Customer c = b.customer;
				}
				g.setColor(0xffffff);
			}
			
		}
	}
	
	/**
	 * Stores the dish together with the display flag that sendDishTo passes on to the table.
	 */
	public void setStorageDishBean(StorageDishBean dish, boolean draw){
		storageDishBean=dish;
		shinningDish=draw;
	}
	
	/**
	 * Gives the carried dish to the customer seated at the table, and also to a follower's table
	 * if the customer has one. Returns false with no seated person; the dish is dropped either
	 * way.
	 */
	public boolean sendDishTo(Table table){
		// table.myChair must be non-null, and a seated person is cast to Customer.
		if(table.myChair.person!=null){
			Customer c = (Customer) table.myChair.person;
			table.setStorageDishBean(storageDishBean,shinningDish);
			if(c.follower!=null && c.follower.myTable!=null)
				c.follower.myTable.setStorageDishBean(storageDishBean,shinningDish);
			storageDishBean=null;
			return true;
		}else{
			storageDishBean=null;
			return false;
		}
	}
	
	
	public void setMyCustomer(Customer c){
		myCustomer=c;
	}
	
	public void setMyDishContainer(DishContainer c){
		myDishContainer=c;
	}
	
	public void setTableToClear(Table table){
		myTable=table;
	}
	
	/**
	 * Drops the current path by clearing it and resetting the path index.
	 */
	public void cancelPath(){
		path=null;
		pIndex=0;
	}
	
	/**
	 * Running needs gift skill 1, more than 20 s since the last run and a 20 in 100 roll from
	 * Tool.getProb; only a successful run updates lastRunTime.
	 */
	public boolean couldRun(){
		if(staffBean.getGiftSkill()==1&&lastRunTime+20*1000<UserBean.getCurrTimeMM() && Tool.getProb(20, 100)){
			lastRunTime=UserBean.getCurrTimeMM();
			return true;
		}
		return false;
	}
}
