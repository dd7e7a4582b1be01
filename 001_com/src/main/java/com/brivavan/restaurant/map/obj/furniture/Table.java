/*
 * Models a dining table that holds the dish being served, the plate left once it is eaten, and a
 * countdown that runs once per step. The dish moves from storageDishBean to leftoverBean through
 * setDishEatenUp, can go back through setDishRollback, and is wiped by finishClearTable or
 * resetState. When the countdown reaches zero, step either finishes clearing the table or ends the
 * effect animation. When its frame set has 8 entries, draw paints the table in two layers, with
 * the dish, plate, shine and countdown effect between them. checkClearLeftover clears a leftover
 * at once and releases the staff serving the table; tryBindChair links a free neighbouring chair.
 */
package com.brivavan.restaurant.map.obj.furniture;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.effect.PopDishAnim;
import com.brivavan.restaurant.effect.RewardAnim;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.map.obj.person.Assistant;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.map.obj.person.Waiter;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.userdata.StorageDishBean;

public class Table extends Furniture {

	/**
	 * Dish on the table; setDishEatenUp moves it to leftoverBean and lastDish.
	 */
	public StorageDishBean storageDishBean;
	/**
	 * Remembers the last eaten dish so setDishRollback can put it back on the table.
	 */
	public StorageDishBean lastDish;
	/**
	 * Plate still waiting to be cleared; while set, draw paints it instead of storageDishBean.
	 */
	public StorageDishBean leftoverBean;

	/**
	 * dishCountDown drops by one per step; zero means no countdown is running. dishCountDownLimit
	 * keeps the starting value from showCountDown.
	 */
	public int dishCountDown, dishCountDownLimit;

	/**
	 * Set from showCountDown or by checkClearLeftover, and reset by finishClearTable.
	 */
	public boolean manual;
	public Playerr shinningEffect;
	private boolean shinningDish;

	public Playerr effect;

	public Chair myChair;

	/**
	 * Counts draw calls made outside arrange state while a leftover sits here; it resets to 0 once
	 * the leftover is gone.
	 */
	private int leftoverKeepTime;

	public final static int COUNTDOWN_CLEAR_TABLE = 0;// 清理桌子
	public final static int COUNTDOWN_SPEEDUP_EATING = 1;// 加速吃饭倒计时
	public final static int COUNTDOWN_LOWER_ANGER = 2;// 降低怒气倒计时
	/**
	 * Chooses what step does when the countdown reaches zero.
	 */
	public int countDownType;

	/**
	 * Starts a countdown with its limit set to the same value, and sets manual.
	 */
	public void showCountDown(int t, int cdType, boolean manual) {
		// Example: showCountDown(60, COUNTDOWN_CLEAR_TABLE, false) makes the 60th step after it
		// call finishClearTable.
		dishCountDown = dishCountDownLimit = t;
		countDownType = cdType;
		this.manual = manual;
	}

	public Table(MGC2MapManager mm, Map map) {
		super(mm, map);
		anim = new Playerr(Sys.spriteRoot + "Obj_Table", true, true, Global.spriteAntiAlias, Statics.useBuffer);
		effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		shinningEffect = new Playerr(Sys.spriteRoot + "Effects", true, true);
		direct = 0;
		type = 6;
		setHeight(70);
	}

	public void clear() {
		super.clear();

		if (effect != null) {
			effect.clear();
			effect = null;
		}

		if (shinningEffect != null) {
			shinningEffect.clear();
			shinningEffect = null;
		}
	}

	public boolean step() {
		// count down
		if (dishCountDown > 0) {
			dishCountDown--;
			if (dishCountDown == 0) {
				if (countDownType == COUNTDOWN_CLEAR_TABLE) {
					// The pop animation has to read leftoverBean before finishClearTable sets it
					// to null.
					if (leftoverBean != null) {
						// 打包吃完剩下的食物
						MGC2MapManager.addAnimationNormal(
								PopDishAnim.newObject(leftoverBean.dishBean.getDishId(), x, y - height));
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
	 * Leaves dishCountDown as it is; only resetState zeroes it.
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

	public void draw(Graphics g) {
		// Modes 1 and 2 draw the full table. Mode 0 draws only the logic tile, plus a faded copy
		// while the table is selected.
		if (MGC2MapManager.designMode == 1 || MGC2MapManager.designMode == 2) {
			super.draw(g);

			if (MGC2MapManager.designMode == 2 || MGC2MapManager.viewMode == 1) {
				g.setAlpha(0.2f);
			} else {
				g.setAlpha(alpha);
			}

			// An 8-frame set has two frames per direction: the even one is the lower layer and the
			// odd one covers the dish. For example, direct 3 uses frames 6 and 7.
			if (anim.getAction(id).frames.length == 8)// 此家具分为遮挡与非遮挡两个部分
			{
				anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			} else {
				anim.getAction(id).frames[direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
			}

			if (!mm.isArrangeState()) {
				// 剩菜长时间没有处理，提醒老板
				if (leftoverBean != null) {
					// Pre-increment: from the 3601st call on, each further call with the leftover
					// still present calls sendLeftoverOrder.
					if (++leftoverKeepTime > 3600) {
						mm.user.businessManager.sendLeftoverOrder(this);
					}
				} else {
					leftoverKeepTime = 0;
				}

				// The leftover plate takes precedence, so a dish and a leftover are never drawn
				// together.
				if (leftoverBean != null) {
					float alpha = 1f;
					leftoverBean.dishBean.drawPlate(g, x, y - height, alpha);
				} else if (storageDishBean != null) {
					float alpha = 1f;
					storageDishBean.dishBean.draw(g, x, y - height, alpha);
					if (shinningDish) {
						shinningEffect.playAction(20, -1);
						shinningEffect.paint(g, x, y - height);
					}
				}

				// The effect is painted before playAction advances it, and only while a countdown
				// is running and its action has not ended.
				if (dishCountDown > 0 && !effect.isEnd()) {
					effect.paint(g, x, y - height);
					effect.playAction();
				}

			}

			// This upper layer is drawn after the dish so that it covers it.
			if (anim.getAction(id).frames.length == 8)// 此家具分为遮挡与非遮挡两个部分
			{
				anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX,
						jumpScaleY);
			}

			// A table without a chair, or one marked unavailable, shows a logic-tile marker in
			// mode 1 when mm.state is 100.
			if (myChair == null || available == false) {
				if (mm.state == 100 && MGC2MapManager.designMode == 1) {
					logicTile.getAction(1).getFrame(0).paintFrame(g, x, y - height);
				}
			}

			// Alpha goes back to 1 so that later drawing is not faded.
			g.setAlpha(1);
			if (Statics.DEBUG_FURNITURE_AREA_ON) {
				g.setColor(1, 1, 0, 0.5f);
				g.fillPolygon(area);
				g.setColor(1, 1, 1, 1);
			}

		} else if (MGC2MapManager.designMode == 0) {
			drawLogicTile(g);

			if (selected) {
				float a = g.a;
				g.setAlpha(a * 0.5f);
				// The ghost uses only the lower-layer frame at half the current alpha, and that
				// alpha is restored afterwards.
				anim.getAction(id).frames[anim.getAction(id).frames.length == 8 ? direct * 2 : direct].paintFrame(g, x, y + jumpOffset, 0, true, jumpScaleX, jumpScaleY);
				g.setAlpha(a);
			}
		}
	}

	/**
	 * Paints the frame eight times under the glow shader, shifted by glowSize to every cell of a
	 * 3x3 grid except the centre, which leaves an outline. 8-frame sets do this for both layers.
	 * The previous shader, or the default one, is restored at the end.
	 */
	public void drawSelect(Graphics g) {

		g.setShader(glowColor);

		if (anim.getAction(id).frames.length == 8) {

			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);

			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);

			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct * 2 + 1].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true,
					jumpScaleX, jumpScaleY);

		} else {

			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x - glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);

			anim.getAction(id).frames[direct].paintFrame(g, x, y - glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x, y + glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);

			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y - glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
			anim.getAction(id).frames[direct].paintFrame(g, x + glowSize, y + glowSize + jumpOffset, 0, true, jumpScaleX,
					jumpScaleY);
		}
		if (g.lastShader == null)
			g.setShader(Shaders.defaultShader);
		else
			g.setShader(g.lastShader);
	}

	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
	}

	/**
	 * Set from the dish's star count; for example, a 3-star dish gives 3.
	 */
	private int dishBaseTips;

	public void setStorageDishBean(StorageDishBean bean, boolean shinning) {
		storageDishBean = bean;
		shinningDish = shinning;

		int star = bean.dishBean.getStar();
		int price = bean.dishBean.getPrice();
		dishBaseTips = star;
	}

	public int getDishBaseTips() {
		return dishBaseTips;
	}

	public void setDishEatenUp() {
		leftoverBean = storageDishBean;
		lastDish = leftoverBean;
		storageDishBean = null;
	}

	public void setDishRollback() {
		storageDishBean = lastDish;
		leftoverBean = null;
	}

	/**
	 * Also sets the chair's back link so that the table and chair point at each other.
	 */
	public void setMyChair(Chair myChair) {
		this.myChair = myChair;
		if (myChair != null) {
			myChair.myTable = this;
		}
	}

	/**
	 * Does nothing without a leftover. Otherwise it pops the plate, shows a reward at the table's
	 * HUD position, clears the table and cancels the order keyed by this table's storageBean.uid.
	 */
	public void checkClearLeftover() {
		if (leftoverBean != null) {
			manual = true;
			MGC2MapManager.addAnimationNormal(
					PopDishAnim.newObject(leftoverBean.dishBean.getDishId(), x, y - height));
			Vector2 rPt = StageApplicationAdapter.instance.convertPt2HUD(x, y);
			MGC2MapManager.addAnimationHUD(RewardAnim.newObject(1, rPt.x, rPt.y, 10, true));
			finishClearTable();
			map.user.businessManager.cancelOrder(storageBean.uid);
			// Only the first waiter that holds an order for this table, or is clearing it, gets
			// released, because of the break. If the countdown is still running, that waiter plays
			// a 90-tick animation, and a DelayEvent puts it on standby afterwards.
			for (int i = 0; i < map.spriteManager.waiterList.size(); i++) {
				final Waiter waiter = map.spriteManager.waiterList.get(i);
				if ((waiter.getOrderOnHold() != null && waiter.getOrderOnHold().furinitureUid == storageBean.uid)
						|| (equals(waiter.myTable) && waiter.state == Waiter.STATE_CLEAR_TABLE)) {
					waiter.setTableToClear(null);
					waiter.setActionDelay(0);
					if (dishCountDown > 0) {
						waiter.setActionIdModifiedByDirect(CPerson.ANIM_SHOT, 90);
						waiter.effect.setAction(9, 1);
						waiter.setActionDelay(90);
						DelayEvent e = new DelayEvent(90, 8) {
							public void doAction() {
								waiter.stopService();
								waiter.setState(CPerson.STATE_STAND_BY);
							}
						};
						map.user.addEvent(e, true);
						mm.client.syncMonitor(95, -1, 1);
					}
					break;
				}
			}

			// Assistants are released in the same way, and return ends the method after the first
			// one.
			for (int i = 0; i < map.spriteManager.assistantList.size(); i++) {
				final Assistant assistant = map.spriteManager.assistantList.get(i);
				if ((assistant.getOrderOnHold() != null && assistant.getOrderOnHold().furinitureUid == storageBean.uid)
						|| (equals(assistant.myTable) && assistant.state == Waiter.STATE_CLEAR_TABLE)) {
					assistant.setTableToClear(null);
					assistant.setActionDelay(0);
					if (dishCountDown > 0) {
						assistant.setActionIdModifiedByDirect(CPerson.ANIM_SHOT, 90);
						assistant.effect.setAction(9, 1);
						assistant.setActionDelay(90);
						DelayEvent e = new DelayEvent(90, 8) {
							public void doAction() {
								assistant.stopService();
								assistant.setState(CPerson.STATE_STAND_BY);
							}
						};
						map.user.addEvent(e, true);
						mm.client.syncMonitor(95, -1, 1);
					}

					return;
				}
			}
		}
	}

	/**
	 * Unlike finishClearTable, this also zeroes the countdown, so no pending expiry fires. It
	 * writes the chair's ordered field directly.
	 */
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
	 * Checks left, right, up, then down for furniture of type 7 and skips chairs that already have
	 * a table; the first free one is bound both ways. If none is found, myChair is left unchanged.
	 */
	public void tryBindChair() {
		Chair pt = null;
		pt = (Chair) map.furnitureManager.getFurniture(getTileX() - 1, getTileY(), 7);
		if (pt != null && pt.myTable != null) {
			pt = null;
		}
		if (pt == null) {
			pt = (Chair) map.furnitureManager.getFurniture(getTileX() + 1, getTileY(), 7);
			if (pt != null && pt.myTable != null) {
				pt = null;
			}
		}
		if (pt == null) {
			pt = (Chair) map.furnitureManager.getFurniture(getTileX(), getTileY() - 1, 7);
			if (pt != null && pt.myTable != null) {
				pt = null;
			}
		}
		if (pt == null) {
			pt = (Chair) map.furnitureManager.getFurniture(getTileX(), getTileY() + 1, 7);
			if (pt != null && pt.myTable != null) {
				pt = null;
			}
		}
		if (pt != null) {
			pt.setMyTable(this);
			setMyChair(pt);
		}
	}

}
