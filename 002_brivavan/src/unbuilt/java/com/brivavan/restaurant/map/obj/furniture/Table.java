/*
 * Models a restaurant table that holds one served dish and, after the dish is eaten, its leftover
 * plate, until a countdown or a manual clear removes it. step() runs the countdown, and at zero a
 * clear-table countdown pops the plate and calls finishClearTable. draw() paints the table in
 * layers: base frame, then dish or plate and effects, then a top frame. A table is linked both
 * ways to one adjacent chair through tryBindChair and setMyChair. checkClearLeftover clears the
 * table by hand, cancels its order and frees the waiter and assistant serving it.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.PopDishAnim;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Assistant;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class Table extends Furniture {

	/**
	 * Values for countDownType. When the countdown expires, step() clears the table only for
	 * COUNTDOWN_CLEAR_TABLE; the other two just end the effect animation.
	 */
	public final static int COUNTDOWN_CLEAR_TABLE=0;
	public final static int COUNTDOWN_SPEEDUP_EATING=1;
	public final static int COUNTDOWN_LOWER_ANGER=2;

	public Playerr effect;
	public Playerr shinningEffect;

	/**
	 * Remaining step() ticks, where 0 means no countdown is running; draw() shows the effect only
	 * while this is positive. dishCountDownLimit keeps the starting value.
	 */
	public int dishCountDown;
	public int dishCountDownLimit;
	public int countDownType;

	/**
	 * Set by setStorageDishBean; when true, draw() loops shinningEffect action 20 over the served
	 * dish.
	 */
	private boolean shinningDish;

	/**
	 * Non-null while an eaten dish's plate is still on the table; draw() shows it in preference to
	 * storageDishBean.
	 */
	public StorageDishBean leftoverBean;
	
	/**
	 * Keeps the last eaten dish so setDishRollback can put it back; finishClearTable does not
	 * reset it.
	 */
	public StorageDishBean lastDish;

	public Chair myChair;

	public boolean manual;

	/**
	 * Counts draw() calls made while a leftover is present and the map is not being arranged; it
	 * resets to 0 whenever there is no leftover.
	 */
	private int leftoverKeepTime;
	private int dishBaseTips;

	public StorageDishBean storageDishBean;

	public Table(MGC2MapManager mm, Map map) {
		super(mm, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Table", true, true,
				Global.spriteAntiAlias, Statics.useBuffer);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		shinningEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		direct = 0;
		
		super.type=6;
		
		// draw() places the dish, plate and effects at y - height, so this raises them above the
		// table top.
		setHeight(70);
	}

	@Override
	public void clear() {
		super.clear();
		// Nulling each player after clearing it makes a repeated clear() skip the already released
		// players.
		if (effect != null) {
			effect.clear();
			effect = null;
		}
		if (shinningEffect != null) {
			shinningEffect.clear();
			shinningEffect = null;
		}
	}

	/**
	 * Starts a countdown without starting any animation. For example, step 3 makes step() count
	 * 3→2→1→0, so the type's action fires on the third call.
	 */
	public void showCountDown(int step, int type, boolean manual) {
		this.dishCountDownLimit = step;
		this.dishCountDown = step;
		this.countDownType = type;
		this.manual = manual;
	}

	@Override
	public boolean step() {
		if (dishCountDown > 0) {
			dishCountDown--;
			// The action fires only on the tick that reaches exactly 0; a countdown of 0 or less
			// does nothing.
			if (dishCountDown == 0) {
				if (countDownType == COUNTDOWN_CLEAR_TABLE) {
					if (leftoverBean != null) {
						PopDishAnim anim = PopDishAnim.newObject(leftoverBean.dishBean
								.getDishId(), x, y - height);
						MGC2MapManager.addAnimationNormal(anim);
					}
					finishClearTable();
				} else if (countDownType == COUNTDOWN_SPEEDUP_EATING) {
					effect.endAction();
				} else if (countDownType == COUNTDOWN_LOWER_ANGER) {
					effect.endAction();
				}
			}
		}

		return super.step();
	}

	/**
	 * Shared end of every clear: it drops both dish references and resets the chair's ordered
	 * flag.
	 */
	public void finishClearTable() {
		effect.endAction();
		storageDishBean = null;
		leftoverBean = null;
		if (myChair != null) {
			myChair.setOrdered(false);
		}
		manual = false;
	}

	@Override
	public void draw(Graphics g) {
		// Full rendering happens only in design modes 1 and 2. Mode 0 draws just the logic tile,
		// plus a faded copy of the table when it is selected.
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);
			
			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1)
				g.setAlpha(0.2f);
			else
				g.setAlpha(alpha);
			
			// An 8-frame action holds two frames per direction. frames[direct*2] is drawn under
			// the dish and frames[direct*2+1] over it (see 158); direct 3, for example, uses
			// frames 6 and 7. Any other action uses frames[direct] alone.
			if(anim.getAction(id).frames.length==8){
				anim.getAction(id).frames[direct*2].paintFrame(g, x, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
			}else{
				anim.getAction(id).frames[direct].paintFrame(g, x, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
			}
			// While arranging, no dish, plate or effect is drawn and the leftover timer stands
			// still.
			if (!mm.isArrangeState()) {
				if (leftoverBean != null) {
					leftoverKeepTime++;
					// Once the count passes 3600 draw calls, sendLeftoverOrder runs on every later
					// draw for as long as the leftover stays.
					if (leftoverKeepTime > 3600) {
						mm.user.businessManager.sendLeftoverOrder(this);
					}
				}else{
					leftoverKeepTime = 0;
				}
				if (leftoverBean != null) {
					leftoverBean.dishBean.drawPlate(g, x, y - height, 1f);
				} else if (storageDishBean != null) {
					storageDishBean.dishBean.draw(g, x, y - height, 1f);
					if (shinningDish) {
						shinningEffect.playAction(20, -1);
						shinningEffect.paint(g, x, y - height);
					}
				}

				// The effect is painted and then advanced, only while the countdown runs and the
				// effect has not ended.
				if (dishCountDown > 0) {
					if (!effect.isEnd()) {
						effect.paint(g, x, y - height);
						effect.playAction();
					}
				}
			}
			
			if(anim.getAction(id).frames.length==8){
				anim.getAction(id).frames[direct*2+1].paintFrame(g, x, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
			}
			
			// The marker tile appears only in design mode 1 and state 100, for a table with no
			// chair or one that is unavailable.
			if ((myChair == null || !available) && mm.state == 100) {
				if (MGC2MapManager.designMode == 1) {
					logicTile.getAction(1).getFrame(0).paintFrame(g, x, y - height);
				}
			}
			
			g.setAlpha(1f);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1,1,0,0.5f);
				g.fillPolygon(area);
				g.setColor(1,1,1,1);
			}
		}else if(MGC2MapManager.designMode == 0){
			drawLogicTile(g);
			if(selected){
				// The ghost is drawn at half the current alpha, and the current alpha is restored
				// afterward so the change does not carry over.
				float alp=g.a;
				g.setAlpha(0.50f*alp);
				anim.getAction(id).frames[direct].paintFrame(g, x, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
				g.setAlpha(alp);
			}
		}
	}
	
	@Override
	public void drawSelect(Graphics g){
		// Builds a glow outline by drawing the tinted frame at the eight offsets of glowSize
		// around the table, leaving out the centre. For 8-frame actions this is done for both the
		// lower and upper frames.
		g.setShader(glowColor);
	    if(anim.getAction(id).frames.length==8){
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x-glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x-glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x-glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x+glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x+glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2].paintFrame(g, x+glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x-glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x-glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x-glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x+glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x+glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct*2+1].paintFrame(g, x+glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	    }else{
	   	 anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct].paintFrame(g, x-glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct].paintFrame(g, x, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct].paintFrame(g, x, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 
	   	 anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y+jumpOffset-glowSize, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y+jumpOffset, 0, true,jumpScaleX,jumpScaleY);
	   	 anim.getAction(id).frames[direct].paintFrame(g, x+glowSize, y+jumpOffset+glowSize, 0, true,jumpScaleX,jumpScaleY);
	    }
		// Restores the shader active before the glow, or the default shader if none was recorded.
		if(g.lastShader==null)g.setShader(Shaders.defaultShader);
		else{
			g.setShader(g.lastShader);
		}
	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
	}

	/**
	 * The bean and its dishBean must be non-null. The base tips become the dish's star value.
	 */
	public void setStorageDishBean(StorageDishBean storageDishBean, boolean shinningDish) {
		this.storageDishBean = storageDishBean;
		this.shinningDish = shinningDish;
		int star = storageDishBean.dishBean.getStar();
		storageDishBean.dishBean.getPrice();
		dishBaseTips = star;
	}

	/**
	 * The served dish becomes the leftover plate and is remembered in lastDish.
	 */
	public void setDishEatenUp() {
		leftoverBean = storageDishBean;
		lastDish=leftoverBean;
		storageDishBean = null;
	}
	
	/**
	 * Undoes setDishEatenUp by restoring lastDish as the served dish and removing the plate.
	 */
	public void setDishRollback() {
		storageDishBean=lastDish;
		leftoverBean = null;
	}

	public void setMyChair(Chair myChair) {
		this.myChair = myChair;
		if (this.myChair != null) {
			this.myChair.myTable = this;
		}
	}

	/**
	 * Does nothing without a leftover. In order, it pops the plate, shows a HUD reward at the
	 * table's screen point, clears the table, cancels the order by uid, then releases workers.
	 */
	public void checkClearLeftover() {
		if (leftoverBean != null) {
			manual = true;
			PopDishAnim amination = PopDishAnim.newObject(leftoverBean.dishBean.getDishId(), x, y
					- height);
			MGC2MapManager.addAnimationNormal(amination);
			Vector2 hudPt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1,
					hudPt.x, hudPt.y, 10, true));
			finishClearTable();
			map.user.businessManager.cancelOrder(storageBean.uid);
			
			Waiter w;
			//Waiter
			for (int i = 0; i < map.spriteManager.waiterList.size(); i++) {
				w = map.spriteManager.waiterList.get(i);
				// A waiter matches if it holds an order for this table's uid, or if it is tied to
				// this table in state 2003. The break means only the first match is released.
				if (((w.getOrderOnHold() != null) && (w.getOrderOnHold().furinitureUid == storageBean.uid))
						|| (equals(w.myTable) && w.state == 2003)) {
					w.setTableToClear(null);
					w.setActionDelay(0);
					// While the countdown is still running, the worker plays action 34 and effect
					// 9 for 90 ticks. A DelayEvent then ends its service after 90 ticks and resets
					// its state to 0.
					if (dishCountDown > 0) {
						w.setActionIdModifiedByDirect(34, 90);
						w.effect.setAction(9, 1);
						w.setActionDelay(90);
						
						final Waiter ww = w;
						DelayEvent event = new DelayEvent(90, 8) {
							@Override
							public void doAction() {
								ww.stopService();
								ww.setState(0);
							}
						};
						map.user.addEvent(event, true);
						
						mm.client.syncMonitor(95, -1, 1);
					}
					break;
				}
			}
			
			Assistant assi;
			//Assistant
			for (int i = 0; i < map.spriteManager.assistantList.size(); i++) {
				assi = map.spriteManager.assistantList.get(i);
				// Same matching rule for assistants, so one waiter and one assistant can both be
				// released.
				if (((assi.getOrderOnHold() != null) && (assi.getOrderOnHold().furinitureUid == storageBean.uid))
						|| (equals(assi.myTable) && assi.state == 2003)) {
					assi.setTableToClear(null);
					assi.setActionDelay(0);
					if (dishCountDown > 0) {
						assi.setActionIdModifiedByDirect(34, 90);
						assi.effect.setAction(9, 1);
						assi.setActionDelay(90);
						
						final Assistant aa = assi;
						DelayEvent event = new DelayEvent(90, 8) {
							@Override
							public void doAction() {
								aa.stopService();
								aa.setState(0);
							}
						};
						map.user.addEvent(event, true);
						
						mm.client.syncMonitor(95, -1, 1);
					}
					break;
				}
			}
		}

	}

	@Override
	public void resetState() {
		available = true;
		storageDishBean = null;
		leftoverBean = null;
		dishCountDown = 0;
		if (myChair != null) {
			myChair.ordered = false;
		}
	}

	/**
	 * Checks the left, right, top and bottom tiles in that order for code-7 furniture not yet
	 * bound to a table, and binds the first one found both ways. For example, if the left chair
	 * already has a table, it is skipped and the right one is checked.
	 */
	public void tryBindChair() {
		Chair chair = null;
		//Check Left Chair
		if (chair == null) {
			chair = (Chair) map.furnitureManager.getFurniture(getTileX() - 1,
					getTileY(), 7);
			if (chair != null && chair.myTable != null) {
				chair = null;
			}
		}
		//Check Right Chair
		if (chair == null) {
			chair = (Chair) map.furnitureManager.getFurniture(getTileX() + 1,
					getTileY(), 7);
			if (chair != null && chair.myTable != null) {
				chair = null;
			}
		}
		//Check Top Chair
		if (chair == null) {
			chair = (Chair) map.furnitureManager.getFurniture(getTileX(),
					getTileY() - 1, 7);
			if (chair != null && chair.myTable != null) {
				chair = null;
			}
		}
		//Check Bottom Chair
		if (chair == null) {
			chair = (Chair) map.furnitureManager.getFurniture(getTileX(),
					getTileY() + 1, 7);
			if (chair != null && chair.myTable != null) {
				chair = null;
			}
		}

		if (chair != null) {
			chair.setMyTable(this);
			setMyChair(chair);
		}
	}
	
	/**
	 * Returns the star value of the last dish set, or 0 if none has been set.
	 */
	public int getDishBaseTips(){
		return dishBaseTips;
	}

}
