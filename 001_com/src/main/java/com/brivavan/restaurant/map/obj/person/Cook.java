/*
 * Runs one cook on the map. It binds the cook to a Kitchen and drives a small state machine from
 * step(): stand-by, cooking, and three timed QTE states that a DelayEvent returns to stand-by. The
 * cook's energy picks the idle and tired animations. drawBubbles paints status and visit-handling
 * bubbles. Cooking and research are cancelled through mm.client. startWorkflow must bind a kitchen
 * before step() can start any dish.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.PlayerCallback;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Menu;
import com.brivavan.moegirlcafe.cache.cfg.loader.MenuDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.furniture.Kitchen;
import com.brivavan.restaurant.userdata.StaffBean;

public class Cook extends Staff {
    /**
     * Labels in the same order as the cook states below, starting at STATE_COOKING, padded with
     * empty strings.
     */
    public static final String[] STATE_STR = new String[] { "炒菜", "去休息室", //
            // 3个QTE（发呆、 要礼物、要衣服）
            "QTE(发呆)", "QTE(要礼物)", "QTE(要衣服)", "", "", "", };
    /**
     * STATE_COOKING shares this value, so the STATE_COOK_BASE case in step() is the cooking state.
     */
    public static final int STATE_COOK_BASE = 1000;
    public static final int STATE_COOKING = STATE_COOK_BASE;
    public static final int STATE_GOTO_STAFFROOM = STATE_COOK_BASE + 1;

    // QTE状态，加上base便于类别比较
    public static final int STATE_QTE_DAI = STATE_GOTO_STAFFROOM + 1;
    public static final int STATE_QTE_GIFT = STATE_GOTO_STAFFROOM + 2;
    public static final int STATE_QTE_DRESS = STATE_GOTO_STAFFROOM + 3;

    /**
     * Set through setMyKitchen so the kitchen also points back at this cook; null means the cook
     * has no kitchen.
     */
    public Kitchen myKitchen;
    /**
     * Frame counter raised on every step() call, even when super.step() consumes the frame;
     * triggerQTE rolls only on multiples of 100.
     */
    private int step;

    public Cook(MGC2MapManager mm, Map map, StaffBean staffBean) {
	super(mm, map, staffBean);
	type = TYPE_COOK;
	init();
    }

    /**
     * Resets first so that no old kitchen or state survives. It then places the cook on the
     * kitchen's cook tile facing the opposite of the kitchen's direction, and picks an idle
     * animation from energy.
     */
    public void startWorkflow(Kitchen kitchen) {
	clearWorkingState();
	setMyKitchen(kitchen);
	int[] cookPos = kitchen.getCookPosition();
	// 面向厨房
	setTile(cookPos[0], cookPos[1]);
	setDirection(kitchen.getOppositeDir());

	animAfterAction();
    }

    public void clearWorkingState() {
	setState(STATE_STAND_BY);
	setActionIdModifiedByDirect(ANIM_STAND_BY);
	// Passing null skips kitchen.setMyCook, so the previous kitchen's link back to this cook is
	// left as it is.
	setMyKitchen(null);
	this.inService = false;
    }

    public void setMyKitchen(Kitchen kitchen) {
	myKitchen = kitchen;
	if (kitchen != null) {
	    kitchen.setMyCook(this);
	}
    }

    /**
     * Returns true only when the base class handled the frame; the state logic below then does not
     * run.
     */
    public boolean step() {
	step++;
	if (super.step()) {
	    return true;
	}
	switch (state) {
	case STATE_STAND_BY:
	    // Retried on every idle frame while the kitchen is ready; the state changes only when
	    // startCook reports 0.
	    if (myKitchen != null && myKitchen.isReady()) {
		cookNewDish(myKitchen.cx, myKitchen.cy);
	    }
	    // A finished action 44 returns to plain stand-by, and a finished 88 or 70 re-chooses the
	    // idle animation by energy.
	    if (body.isEnd()) {
		if (body.currActionId == getActionByDir(44)) {
		    setActionIdModifiedByDirect(ANIM_STAND_BY);
		} else if (body.currActionId == getActionByDir(88)
			|| body.currActionId == getActionByDir(70)) {
		    animAfterAction();
		}
	    } else {
		if (body.currActionId == getActionByDir(88)) {
		    // Action 88 with a negative playCount is replaced at once instead of waiting for it to
		    // end.
		    if (body.playCount < 0) {
			animAfterAction();
		    }
		}
	    }
	    // Below 4 energy, effect action 0 plays once every 90 main-loop ticks.
	    if (staffBean.getEnergy() < 4) {
		if (Global.MAIN_LOOP % 90 == 0) {
		    effect.playAction(0, 1);
		}
	    }

	    // QTEs are only rolled from stand-by, never while cooking.
	    triggerQTE();
	    break;
	case STATE_COOK_BASE:
	    if (body.isEnd()) {
		// When action 70 ends mid-cook, it switches to the cooking loop.
		if (body.currActionId == getActionByDir(70)) {
		    setActionIdModifiedByDirect(ANIM_COOK);
		}
	    }
	    break;
	}
	return false;
    }

    /**
     * On every 100th step, outside party time, the daze, gift and dress rolls are tried in that
     * order, and the first success wins. Each one sets a 300-tick countdown, a bubble type (101,
     * 102 or 103), a looping animation, and a DelayEvent that restores stand-by after 300 ticks
     * whether or not the QTE was clicked.
     */
    public void triggerQTE() {
	if (step % 100 == 0) {
	    if (!mm.isPartyTime() && getFaDaiProb()) {
		this.QTEClicked = false;
		this.bubbleType = 101;
		QTECountDownLimit = 300;
		QTECountDown = 300;
		setState(STATE_QTE_DAI);
		setActionDelay(QTECountDown);
		setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);
		DelayEvent de = new DelayEvent(QTECountDown, 1) {
		    public void doAction() {
			animAfterAction();
			setState(STATE_STAND_BY);
		    }
		};
		map.user.addEvent(de, false);

	    } else if (!mm.isPartyTime() && getAskForGiftProb()) {
		this.QTEClicked = false;
		this.bubbleType = 102;
		QTECountDownLimit = 300;
		QTECountDown = 300;
		setState(STATE_QTE_GIFT);
		setActionDelay(QTECountDown);
		setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);
		DelayEvent de = new DelayEvent(QTECountDown, 1) {
		    public void doAction() {
			animAfterAction();
			setState(STATE_STAND_BY);
		    }
		};
		map.user.addEvent(de, false);

	    } else if (!mm.isPartyTime() && getAskForDressProb()) {
		this.QTEClicked = false;
		this.bubbleType = 103;
		QTECountDownLimit = 300;
		QTECountDown = 300;
		setState(STATE_QTE_DRESS);
		setActionDelay(QTECountDown);
		setActionIdModifiedByDirect(ANIM_MAI_MENG, -1);
		DelayEvent de = new DelayEvent(QTECountDown, 1) {
		    public void doAction() {
			animAfterAction();
			setState(STATE_STAND_BY);
		    }
		};
		map.user.addEvent(de, false);
	    }
	}
    }

    /**
     * Energy 0 or less gives the looping tired stand-by. Energy 1 to 9 plays the sigh once and
     * arms sighCountdown at 900; while it is above 0, plain stand-by is used. For example, at
     * energy 5 with sighCountdown 0 the sigh plays and the countdown is set to 900.
     */
    public void animAfterAction() {
	if (staffBean.getEnergy() <= 0) {
	    setActionIdModifiedByDirect(ANIM_STAND_BY_TIRED, -1);
	} else if (staffBean.getEnergy() < 10) {
	    if (sighCountdown <= 0) {
		setActionIdModifiedByDirect(ANIM_TIRED_START, 1);
		// Only directions 0 and 3 have a sigh effect (actions 3 and 17); other directions show
		// none.
		if (direct == 0) {
		    effect.playAction(3, 1);
		} else if (direct == 3) {
		    effect.playAction(17, 1);
		}
		sighCountdown = 900;
	    } else {
		setActionIdModifiedByDirect(ANIM_STAND_BY);
	    }
	} else {
	    setActionIdModifiedByDirect(ANIM_STAND_BY);
	}
    }

    public void cookNewDish(float cx, float cy) {
	// check energy
	if (staffBean.getEnergy() >= myKitchen.menu.getAPCost()) {

	    myKitchen.startCook(cx, cy, new Callback() {
		public void callback(int i) {
		    if (i == 0) {
			setState(STATE_COOKING);
			setActionIdModifiedByDirect(ANIM_COOK);
		    }
		}
	    });
	}
    }

    /**
     * For example, with 60000 ms and cook 1000, maxCookTime is 60 and the factor is 1 - 1000/12520
     * - 0.03 ≈ 0.890, so the result is round(53.4) * 30 = 1590.
     */
    private int getCookTime() {
	// The cast applies before the division, so 1500 ms truncates to 1.
	int maxCookTime = (int) myKitchen.menu.getCookTimeMM() / 1000;
	float cook = staffBean.getCook();

	float timeFactor = 1 - cook / (11520 + cook) - 3 * cook / (100000);
	return Math.round(maxCookTime * timeFactor) * 30;
    }

    /**
     * At 10 energy or less, handleBubble starts action 29 only until lastCheckLowEnergy is set
     * after the first such frame; nothing in this class resets the flag.
     */
    public void draw(Graphics g) {
	if (staffBean.getEnergy() <= 10) {
	    if (body.currActionId == getActionByDir(42) || body.currActionId == getActionByDir(2)) {
		setEmo(1, 17);
	    }
	    if (!lastCheckLowEnergy) {
		handleBubble.setAction(29, 1);
	    }
	}
	super.draw(g);

	if (staffBean.getEnergy() <= 10) {
	    lastCheckLowEnergy = true;
	}

	drawDebug(g);
    }

    /**
     * Runs after the base bubbles. An expired QTE countdown clears the bubble, and the icons below
     * appear only in running state and when the cook is not heading to the staffroom.
     */
    public void drawBubbles(Graphics g) {
	super.drawBubbles(g);
	if (QTECountDown <= 0) {
	    showBubble = false;
	    bubbleType = -1;
	}
	if (mm.isRunningState() && QTECountDown <= 0 && state != STATE_GOTO_STAFFROOM) {
	    // 处理图标
	    if (mm.visitOthers) {
		// Visiting a followed user or a family member: once handled, the visitor's avatar bubble
		// is shown; before that, the handle animation plays if the visit allows handling.
		if (mm.visit.isMyFollow() || mm.visit.isInFamily(mm.user.getFamilyId())) {
		    if (handled) {
			showBubble = true;
			bubbleType = 110;
			float s = getWorldScale();
			bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x,
				y - this.height - bubbleHeight - 5, 0, true, s, s);
			if (mm.user.getAvatar(0).getImage() != null) {
			    g.drawImage(mm.user.getAvatar(0).getImage(), x, y - this.height - bubbleHeight - 5, 77 * s, 77 * s,
				    Graphics.HCENTER | Graphics.VCENTER);
			}
			else if (mm.user.getAvatar(0).loadingAvatar()) {
			    bubble.getAction(3).getFrame(0).paintFrame(g, x,
				    y - this.height - bubbleHeight - 5,
				    Global.MAIN_LOOP_N / 15l * 45l, true, s, s);
			}
			bubble.getAction(1).getFrame(2).paintFrame(g, x, y - this.height - bubbleHeight, 0,
				true, s, s);
		    }
		    else if (mm.visit.couldHandleStaff()) {
			showBubble = true;
			bubbleType = 110;
			float s = getWorldScale();
			float sx = 1, sy = 1;

			if (handleBubble.isEnd() == false) {
			    handleBubble.setScale(s);
			    handleBubble.paint(g, x, y - this.height - bubbleHeight);
			    // The icon takes the first module's scale of the current frame, so it pulses with
			    // the handle bubble.
			    sx = handleBubble.getCurrFrame().moduleScaleX[0];
			    sy = handleBubble.getCurrFrame().moduleScaleY[0];
			    handleBubble.playAction();
			    // Only the end of action 28 counts as a completed handle; it marks the cook
			    // handled and reports it to the visit.
			    if (handleBubble.currActionId == 28) {
				if (handleBubble.isEnd()) {
				    handled = true;
				    mm.visit.handleStaff();
				}
			    }
			}
			else {
			    handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
				    y - this.height - bubbleHeight, 0, true, s, s);
			}

			if (handleBubble.currActionId == 29) {
			    bubble.getAction(0).getFrame(4).paintFrame(g, x,
				    y - this.height - bubbleHeight, 0, true, s * sx, s * sy);
			    return;
			}
		    }
		}
	    }
	    else {

		// View mode 2 dims the bubbles to 0.2 alpha; the alpha is restored to the cook's own at
		// the end.
		if (MGC2MapManager.viewMode == 2) {
		    g.setAlpha(0.2f);
		}
		else {
		    g.setAlpha(alpha);
		}
		// In the player's own restaurant, a cook handled by a visitor shows that visitor's avatar,
		// 7 pixels higher instead of 5.
		if (handled && avatar != null) {
		    float s = getWorldScale();
		    bubble.getAction(2).getFrame(mm.user.getGender() + 2).paintFrame(g, x,
			    y - this.height - bubbleHeight - 7, 0, true, s, s);
		    if (avatar.getImage() != null) {
			g.drawImage(avatar.getImage(), x, y - this.height - bubbleHeight - 7, 77 * s,
				77 * s, Graphics.HCENTER
				| Graphics.VCENTER);
		    }
		    else if (avatar.loadingAvatar()) {
			bubble.getAction(3).getFrame(0).paintFrame(g, x,
				y - this.height - bubbleHeight - 7,
				Global.MAIN_LOOP_N / 15l * 45l, true, s, s);
		    }
		    bubble.getAction(1).getFrame(2).paintFrame(g, x, y - this.height - bubbleHeight, 0,
			    true, s, s);
		    showBubble = true;
		    bubbleType = 110;
		    if (Statics.DEBUG_ON) {
			mm.font.setSize(20);
			mm.font.drawBorderedString(g, avatar.getUserId() + "", x, y - this.height - bubbleHeight - 60,
				Graphics.HCENTER | Graphics.VCENTER, 0, 0xFFFF00);
		    }
		}
		else if (staffBean.getEnergy() <= 10) {
		    showBubble = true;
		    bubbleType = 1;
		    float s = getWorldScale();
		    float sx = 1, sy = 1;
		    if (handleBubble.isEnd() == false) {
			handleBubble.setScale(s);
			handleBubble.paint(g, x, y - this.height - bubbleHeight);
			sx = handleBubble.getCurrFrame().moduleScaleX[0];
			sy = handleBubble.getCurrFrame().moduleScaleY[0];
			handleBubble.playAction();
		    }
		    else {
			handleBubble.getCurrAction().getFrame(handleBubble.getCurrActionFrameSum() - 1).paintFrame(g, x,
				y - this.height - bubbleHeight, 0, true, s, s);
		    }
		    bubble.getAction(0).getFrame(1).paintFrame(g, x,
			    y - this.height - bubbleHeight, 0, true, s * sx, s * sy);

		}

		g.setAlpha(alpha);
	    }
	}

    }

    private void drawDebug(Graphics g) {
	// Debug only: tile coordinates and a red floor block under the cook's tile.
	if (Statics.DEBUG_TILE_ON) {
	    mm.font.setSize(18);
	    mm.font.drawBorderedString(g, tileX + "," + tileY, x, y, Graphics.HCENTER | Graphics.VCENTER, 0,
		    0x00FF00);
	    int px = map.getPaintX(this.getTileX(), this.getTileY()) + map.getMapOffX();
	    int py = map.getPaintY(this.getTileX(), this.getTileY()) + map.getMapOffY();
	    g.setColor(0xFF0000);
	    map.floorManager.drawBlock(g, 0, 0, px, py);
	    g.setColor(0xFFFFFF);
	}

	// Prints speed, cook, charm, energy and energy limit, the action id and the inService flag.
	if (Statics.DEBUG_ON) {
	    mm.font.setSize(20);
	    mm.font.drawBorderedString(g, staffBean.getSpeed() + "/" + staffBean.getCook() + "/"
		    + staffBean.getCharm() + "[" + (int) staffBean.getEnergy() + "/"
		    + staffBean.getEnergyLimit() + "]", x, y - 120, Graphics.HCENTER | Graphics.VCENTER,
		    0x000000, 0x00FF00);
	    mm.font.drawBorderedString(g, "状态：" + "待机，action=" + body.currActionId + " Service=" + inService,
		    x, y - 100, Graphics.HCENTER | Graphics.VCENTER,
		    0xFF0000, 0xFFFF00);
	}
    }

    public boolean isCooking() {
	return myKitchen != null && myKitchen.cookingTask != null;
    }

    public void stopCooking() {
	// The client request gets an empty Callback, and the task is cleared locally at once without
	// waiting for a reply.
	if (myKitchen != null && myKitchen.cookingTask != null) {
	    mm.client.removeCookingDish(myKitchen, myKitchen.cookingTask.sequence, new Callback());
	    myKitchen.cookingTask = null;
	    setState(STATE_STAND_BY);
	}
    }

    /**
     * Below 10 energy the finish animation is skipped; otherwise it plays twice, then the idle
     * animation is re-chosen.
     */
    public void finishCook() {
	setState(STATE_STAND_BY);
	if (staffBean.getEnergy() < 10) {
	    animAfterAction();
	}
	else {
	    // 有体力完成任务的时候给状态
	    setActionIdModifiedByDirect(ANIM_COOK_FINISH, 2);
	    body.setFinishCallback(new PlayerCallback() {
		public void callback() {
		    animAfterAction();
		}
	    });
	}
    }

    /**
     * Same flow as finishCook, but on research completion.
     */
    public void finishResearch(boolean cacheStop) {
	setState(STATE_STAND_BY);
	if (staffBean.getEnergy() < 10) {
	    animAfterAction();
	}
	else {
	    // 有体力完成任务的时候给状态
	    setActionIdModifiedByDirect(ANIM_COOK_FINISH, 2);
	    body.setFinishCallback(new PlayerCallback() {
		public void callback() {
		    animAfterAction();
		}
	    });
	}
    }

    public boolean isResearching() {
	return myKitchen != null && myKitchen.researchTask != null;
    }

    public void stopResearch() {
	// The research task is cleared locally right after the client request, as in stopCooking.
	if (myKitchen != null && myKitchen.researchTask != null) {
	    mm.client.cancelResearchDish(myKitchen, new Callback());
	    myKitchen.researchTask = null;
	    setState(STATE_STAND_BY);
	}
    }

    /**
     * Attribute 1 below 200 gives false without a roll. For example, attr1 = 430, attr2 = 100 and
     * attr0 = 130 give 10 + (230/23 + 660/110) = 26, passed to Tool.getProb with 100.
     */
    public boolean skillDoubleDish() {
	return staffBean.getAttr(1) >= 200
		&& Tool.getProb(
			10 + (int) (((staffBean.getAttr(1) - 200) / 23.0f) + ((staffBean.getAttr(1)
				+ staffBean.getAttr(2) + staffBean.getAttr(0)) / 110.0f)), 100);
    }

    /**
     * Gift skill 8 returns true on either branch. The other skills need the 10-in-100 roll and a
     * matching FoodType: 2 needs 1, 4 needs 2, 5 needs 3, 7 needs 4 and 6 needs 5.
     */
    public boolean couldMakeShinningDish(Menu m) {
	if (Tool.getProb(10, 100)) {
	    MenuDef.MenuDefBean mb = MenuDef.datas.get(m.id);
	    if (staffBean.getGiftSkill() == 8) {
		return true;
	    }
	    else if (staffBean.getGiftSkill() == 2 && mb.FoodType == 1) {
		return true;

	    }
	    else if (staffBean.getGiftSkill() == 5 && mb.FoodType == 3) {
		return true;

	    }
	    else if (staffBean.getGiftSkill() == 6 && mb.FoodType == 5) {
		return true;

	    }
	    else if (staffBean.getGiftSkill() == 7 && mb.FoodType == 4) {
		return true;

	    }
	    else if (staffBean.getGiftSkill() == 4 && mb.FoodType == 2) {
		return true;
	    }
	}
	else {
	    if (staffBean.getGiftSkill() == 8) {
		return true;
	    }
	}
	return false;
    }

}
