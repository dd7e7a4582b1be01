/*
 * Shows a reward icon that pops in where a reward was earned, flies toward the matching HUD
 * counter, fades out and then credits the reward. Instances come from newObject, which reuses
 * entries of a shared static array. logic moves each instance from mode 0 (pop-in that follows the
 * Effects template) to mode 1 (wait, fly, fade). execute then applies the amount picked by getSum,
 * either on the local user or through the client when needUpdate is set. click skips the flight
 * and credits the reward at once.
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
	 * Effects sprite playing action 16. Its current frame supplies the icon offset and scale
	 * during mode 0, and its end switches the icon to mode 1.
	 */
	public Playerr template;
	/**
	 * Cleared only by clear(). execute marks the icon dead but leaves it in use, so the pool
	 * reuses a slot only after clear or releasePool.
	 */
	private boolean inUse;

	/**
	 * Loaded lazily by initRes. Drawing goes through user.drawIcon, and a null value here is what
	 * triggers resource loading on the first paint or logic call.
	 */
	public Playerr ani;
	/**
	 * Launch point. Each flight step is scaled from the distance between this point and tox/toy,
	 * not from the current position.
	 */
	private float startX, startY;
	/**
	 * Ticks to wait in mode 1 before flying. The reward popup is spawned on the tick it reaches
	 * exactly 0.
	 */
	private int delay;
	/**
	 * Eased flight progress. Moving stops and fading starts once it passes 30.
	 */
	private float flyStep;
	/**
	 * Per-tick increment of flyStep, shrinking by 0.016 each tick. Starting from 1, flyStep passes
	 * 30 after roughly 49 ticks, when the increment is near 0.22.
	 */
	private float flyStepAdd;

	/**
	 * Reward source ids. They are stored in type and index the point tables below.
	 */
	public static final int R_PARTY_SELL_DISH = 0;
	public static final int R_PARTY_LOWER_ANGER = 1;
	public static final int R_PARTY_SPEED_EAT = 2;
	public static final int R_PARTY_QTE_DAI = 3;

	public static final int R_PARTY_COMBO2 = 4;
	public static final int R_PARTY_COMBO3 = 5;
	public static final int R_PARTY_COMBO4 = 6;
	public static final int R_PARTY_COMBO5 = 7;
	public static final int R_PARTY_COMBO6 = 8;
	public static final int R_PARTY_MOTOU_HAPPY = 9;

	public static final int R_COINS_CLICK = 10;
	public static final int R_COINS_CLEAR_TABLE = 11;
	public static final int R_COINS_COMBO2 = 12;
	public static final int R_COINS_COMBO3 = 13;
	public static final int R_COINS_COMBO4 = 14;
	public static final int R_COINS_COMBO5 = 15;
	public static final int R_COINS_COMBO6 = 16;
	public static final int R_COINS_PARTY = 17;

	public static final int R_COINS_VENDING = 18;

	public static final int R_FRIEND_CLICK = 20;
	public static final int R_FRIEND_RATE = 21;

	public static final int R_EXP_EATING = 30;
	public static final int R_EXP_PROMOTE = 31;
	public static final int R_EXP_CLICK = 32;
	public static final int R_EXP_RARTY = 33;
	
	public static final int R_EXP_TEST = 39;

	public static final int R_GP_RATE = 40;
	public static final int R_GP_RARTY = 41;
	
	public static final int R_GP_LEAVE_WITH_ANGER = 42;
	/**
	 * Shares the value 42 with R_GP_LEAVE_WITH_ANGER. Ids 42 to 49 are the anger range that
	 * isAnger tests.
	 */
	public static final int R_GP_LEAVE_WITH_ANGER1 = 42;
	public static final int R_GP_LEAVE_WITH_ANGER2 = 43;
	public static final int R_GP_LEAVE_WITH_ANGER3 = 44;
	public static final int R_GP_LEAVE_WITH_ANGER4 = 45;
	public static final int R_GP_LEAVE_WITH_ANGER5 = 46;
	public static final int R_GP_LEAVE_WITH_ANGER6 = 47;
	public static final int R_GP_LEAVE_WITH_ANGER7 = 48;
	public static final int R_GP_LEAVE_WITH_ANGER8 = 49;
	

	private float scale;
	private float alpha;
	/**
	 * 0 means the pop-in is following the template, 1 means waiting, flying and fading.
	 */
	private int mode;

	public int rewardType;// 1 coins, 22 exp, 3 friendship, 5 gp, 26 fever progress
	private int sum;

	/**
	 * When true, execute reports through mm.client instead of adding to mm.user directly.
	 */
	private boolean needUpdate;// online mode

	private int type;

	private boolean rotate;
	private float angle;
	private float animOffx, animOffy;

	/**
	 * Set by logic on the template's last frame and reset when the flight starts, so the icon is
	 * only clickable at the end of the pop-in.
	 */
	public boolean couldClick;

	private static int currIndex;

	/**
	 * Shared pool. It starts at 512 slots and doubles in newObject when every slot is in use.
	 */
	private static RewardAnim[] nodes = new RewardAnim[512];

	/**
	 * Indexed by type when rewardType is 1. For example, R_COINS_COMBO4 (14) gives coinsPt[14] =
	 * 100.
	 */
	public static final int[] coinsPt = { 1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, //
			0, 0, 0, 1, 1, 0, 0, 0, 0, 0, //
			0, 0, 0, 1, 1, 1, 1, 0, 0, 0,//
			0, 0, 10000, 1, 1, -1, 0, 0, 0, 0, //
			0, 0, 0, };

	public static final int[] expPt = { 1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, //
			0, 0, 1, 1, 0, 0, 0, 0, 0, 0, //
			0, 0, 1, 1, 1, 1, 0, 0, 0, 0,//
			0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, //
			0, 0, };

	public static final int[] friendPt = { 1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, //
			0, 0, 1, 1, 0, 0, 0, 0, 0, 0, //
			0, 0, 1, 1, 1, 1, 0, 0, 0, 0,//
			0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, //
			0, 0, };

	/**
	 * Indices 42 to 49 hold -1 to -8. A GP reward with type R_GP_LEAVE_WITH_ANGER3 (44) therefore
	 * gets sum -3.
	 */
	public static final int[] gpPt = { 1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, //
			0, 0, 1, 1, 0, 0, 0, 0, 0, 0, //
			0, 0, 1, 1, 1, 1, 0, 0, 0, 0,//
			0, 10000, 1, 1, -1, -2, -3, -4, -5, -6, //
			-7, -8, };

	public static final int[] partyPt = { 1, 2, 2, 10, 2, 4, 8, 16, 32, 3, 1, 1, 10, 20, 100, 500, 5, 1, //
			0, 0, 1, 1, 0, 0, 0, 0, 0, 0, //
			0, 0, 1, 1, 1, 1, 0, 0, 0, 0,//
			0, 10000, 1, 1, -1, 0, 0, 0, 0, 0, //
			0, 0, };

	public RewardAnim(int rewardId, float x, float y, int type, boolean needUpdate) {
		this.set(rewardId, x, y, type, needUpdate);
	}

	/**
	 * Resets every per-flight field so a pooled instance behaves like a new one. rewardType must
	 * be assigned before getSum, because getSum reads the field rather than its argument.
	 */
	public RewardAnim set(int rewardType, float x, float y, int type, boolean needUpdate) {
		this.inUse = true;
		this.dead = false;
		this.rewardType = rewardType;
		this.startX = this.x = x;
		this.startY = this.y = y;
		this.type = type;
		this.needUpdate = needUpdate;

		this.delay = 30;

		flyStep = 0;
		mode = 0;
		scale = 1;
		alpha = 1;
		flyStepAdd = 1f;
		rotate = false;
		angle = 0;
		animOffx = 0;
		animOffy = 0;

		sum = getSum(type);
		couldClick = false;

		// A reused instance already holds its sprites, so only the template action is restarted
		// here. initRes, and with it the pop sound, runs only when the sprites are not loaded yet.
		if (ani != null) {
			template.setAction(16, 1);
			template.playAction();
		}
		return this;

	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	/**
	 * Mode 1 set from outside skips the pop-in. With delay at 0 the popup is spawned here, and
	 * logic's first decrement takes delay to -1, so flight starts at once without a second popup.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 1) {
			delay = 0;
			animOffx = 0;
			animOffy = 0;
			setFlyTarget();

			if (isAnger()) {
				MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(-5, sum, this.x, this.y));
			} else {
				MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(rewardType, sum, this.x, this.y));
			}
		}
	}

	/**
	 * True for type 42 through 49. Anger rewards draw icon variant 1 and send -5 to PopRewardAnim
	 * instead of rewardType.
	 */
	public boolean isAnger() {
		return type == 42 || type == 42 || type == 42 || type == 43 || type == 44 || type == 45 || type == 46
				|| type == 47 || type == 48 || type == 49;
	}

	/**
	 * Picks the table by rewardType and the entry by rType. An unknown rewardType falls through to
	 * 0, and an index outside the table throws, which is caught and also gives 0.
	 */
	private int getSum(int rType) {

		try {
			if (rewardType == 1) {
				return coinsPt[rType];
			} else if (rewardType == 22) {
				return expPt[rType];
			} else if (rewardType == 3) {
				return friendPt[rType];
			} else if (rewardType == 5) {
				return gpPt[rType];
			} else if (rewardType == 26) {
				return partyPt[rType];
			}
		} catch (Exception e) {
		}
		return 0;

	}

	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {

		if (dead)
			return;

		if (ani == null)
			initRes();
		if (mode == 0) {
			// During pop-in, the icon scale follows module 0 of the template frame, on top of the
			// fixed 0.6 factor.
			float scx = template.getCurrFrame().moduleScaleX[0];
			float scy = template.getCurrFrame().moduleScaleY[0];

			if (isAnger()) {
				MGC2MapManager.instance.user.drawIcon(g, rewardType, 1, x + animOffx + offx, y + animOffy + offy,
						0.6f * scx, 0.6f * scy);
			} else {
				MGC2MapManager.instance.user.drawIcon(g, rewardType, 0, x + animOffx + offx, y + animOffy + offy,
						0.6f * scx, 0.6f * scy);
			}

		} else if (mode == 1) {
			if (rotate)
				angle += 10;
			// Fade alpha for the flight. It is reset to 1 after drawing so later draws on g are
			// not faded.
			g.setAlpha(alpha);
			if (isAnger()) {
				MGC2MapManager.instance.user.drawIcon(g, rewardType, 1, x + animOffx + offx, y + animOffy + offy,
						0.6f * scale);
			} else {
				MGC2MapManager.instance.user.drawIcon(g, rewardType, 0, x + animOffx + offx, y + animOffy + offy,
						0.6f * scale);
			}

			g.setAlpha(1.0f);
		}
	}

	private void initRes() {
		this.ani = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);

		template = new Playerr(Sys.spriteRoot + "Effects", true, true);
		template.setAction(16, 1);
		template.playAction();
		if (rewardType == 1) {
			SoundPlayer.play("pop_coins");
		} else if (rewardType == 22) {
			SoundPlayer.play("pop_coins");
		} else if (rewardType == 3) {
			// friendship rewards pop silently
		} else if (rewardType == 5) {
			SoundPlayer.play("pop_coins");
		} else if (rewardType == 26) {
			SoundPlayer.play("pop_star");
		}
	}

	@Override
	public void logic() {

		if (dead)
			return;

		if (ani == null) {
			initRes();
		}

		if (mode == 0) {
			// The icon is drawn at x/y plus this offset, so the template moves the icon without
			// changing x/y.
			animOffx = template.getCurrFrame().modulePosX[0];
			animOffy = template.getCurrFrame().modulePosY[0];

			template.playAction();

			// couldClick turns on one frame before isEnd moves the icon into mode 1.
			if (template.currentFrameID == template.getCurrActionFrameSum() - 1) {
				couldClick = true;
			}

			if (template.isEnd()) {
				mode = 1;
				setFlyTarget();
				couldClick = false;
			}
		} else if (mode == 1) {
			delay--;
			if (delay == 0) {
				if (isAnger()) {
					MGC2MapManager.addAnimationHUD(
							PopRewardAnim.newObject(-5, sum, this.x + animOffx, this.y + animOffy));
				} else {
					MGC2MapManager.addAnimationHUD(
							PopRewardAnim.newObject(rewardType, sum, this.x + animOffx, this.y + animOffy));
				}
			}
			if (delay < 0) {
				flyStep += flyStepAdd;
				flyStepAdd -= 0.016f;

				if (flyStep <= 30) {
					// Horizontal steps are spread over about 30 units and damped by the shrinking
					// flyStepAdd. Vertical steps grow with flyStep, so the path bends instead of
					// running straight.
					float dx = (tox - startX) / 30.0f * flyStepAdd;
					float r = (float) ((toy - startY) / (450f));
					float dy = r * flyStep * flyStepAdd;
					x += dx;
					y += dy;
				} else {
					// After the flight, each tick grows the icon by 0.1 and fades it by 0.1. It is
					// credited after about ten ticks, when alpha reaches 0.
					scale += 0.1f;
					alpha -= 0.1f;
					if (alpha <= 0) {
						execute();
						SoundPlayer.play("pop_add");
					}
				}
			}
		}
	}

	/**
	 * Credits the reward immediately and marks the icon dead, without flying. It does not check
	 * couldClick itself.
	 */
	public void click() {
		if (isAnger()) {
			MGC2MapManager.addAnimationHUD(PopRewardAnim.newObject(-5, sum, this.x + animOffx, this.y + animOffy));
		} else {
			MGC2MapManager
					.addAnimationHUD(PopRewardAnim.newObject(rewardType, sum, this.x + animOffx, this.y + animOffy));
		}

		this.dead = true;
		this.execute();
	}

	/**
	 * animOffx/animOffy are subtracted because drawing adds them back, so the drawn icon lands on
	 * the target point.
	 */
	private void setFlyTarget() {

		// When visiting another restaurant, friend and click rewards head toward the bottom-right
		// HUD area (95 and 75 in from the edges), and everything else goes to (75, 75).
		if (MGC2MapManager.instance.visitOthers) {
			if (type == R_FRIEND_CLICK || type == R_FRIEND_RATE || type == R_COINS_CLICK) {
				tox = Global.HUDWidth - 95 - animOffx;
				toy = Global.HUDHeight - 75 - animOffy;
			} else {
				tox = 75 - animOffx;
				toy = 75 - animOffy;
			}
			return;
		}
		MGC2MapManager mm = MGC2MapManager.instance;
		if (rewardType == 1) {
			tox = mm.mainuiTop0[7].centerX() - animOffx;
			toy = mm.mainuiTop0[7].centerY() - animOffy;
		} else if (rewardType == 22) {
			// Exp aims along the level bar at the user's percentage. For example, 50 percent of a
			// 200-wide bar is 100 px right of its left edge.
			tox = (mm.mainuiLeftTop0[4].x - animOffx + mm.user.getRestaurantLevelPercent() * mm.mainuiLeftTop0[4].width * 0.01f);
			toy = mm.mainuiLeftTop0[4].centerY() - animOffy;
		} else if (rewardType == 3) {
			tox = mm.mainuiTop0[6].centerX() - animOffx;
			toy = mm.mainuiTop0[6].centerY() - animOffy;
		} else if (rewardType == 5) {
			tox = mm.mainuiTop0[5].centerX() - animOffx;
			toy = mm.mainuiTop0[5].centerY() - animOffy;
		} else if (rewardType == 26) {
			int feverProgress = mm.user.getFeverProgress();
			// Fever aims along its bar at progress / 500 of the width. For example, progress 250
			// on a 200-wide bar gives 100 px.
			tox = mm.mainuiLeftTop0[3].x - animOffx + feverProgress * mm.mainuiLeftTop0[3].width / 500f;
			toy = mm.mainuiLeftTop0[3].centerY() - animOffy;
		}
	}

	@Override
	public void execute() {
		dead = true;
		MGC2MapManager mm = MGC2MapManager.instance;
		// While visiting, only friendship is applied, and it passes sum to whichever side is
		// chosen.
		if (mm.visitOthers) {
			if (rewardType == 3) {
				if (needUpdate)
					mm.client.addFriendshipValue(sum);
				else
					mm.user.addFriendshipValue(sum);
			}
		} else {
			if (rewardType == 1) {
				if (needUpdate) {
					// Online calls pass the reward id in type rather than the looked-up sum.
					mm.client.updateUserData(type);
				} else {
					mm.user.addCoins(sum);
				}
			} else if (rewardType == 22) {
				if (needUpdate) {
					mm.client.updateUserData(type);
				} else {
					mm.user.addExp(sum);
				}
			} else if (rewardType == 3) {
				if (needUpdate) {
					mm.client.addFriendshipValue(type);
				} else {
					mm.user.addFriendshipValue(sum);
				}
			} else if (rewardType == 5) {
				if (needUpdate) {
					mm.client.updateUserData(type);
				} else {
					mm.user.addGp(sum);
				}
			} else if (rewardType == 26) {
				if (needUpdate) {
					mm.client.addFeverProgress(type);
				} else {
					mm.user.addFeverProgress(sum);
				}
			}
		}
	}

	@Override
	public void clear() {
		// Returns the slot to the pool for newObject. Setting dead also stops paint and logic.
		inUse = false;
		dead = true;
	}

	/**
	 * Scans in order and creates in the first empty slot or reuses the first unused one. If all
	 * 512 are in use, the array doubles to 1024, and the recursive call fills slot 512.
	 */
	public static RewardAnim newObject(int rewardType, float x, float y, int type, boolean needUpdate) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new RewardAnim(rewardType, x, y, type, needUpdate);
				return nodes[i];
			}
			if (!nodes[i].inUse) {
				return nodes[i].set(rewardType, x, y, type, needUpdate);
			}
		}
		int size = nodes.length * 2;
		System.out.println("RewardAnim Pool Doble List: " + size);
		RewardAnim[] newNodes = new RewardAnim[size];
		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;
		return newObject(rewardType, x, y, type, needUpdate);
	}

	private void release() {
		if (ani != null) {
			ani.clear();
			ani = null;
		}
		if (template != null) {
			template.clear();
			template = null;
		}
	}

	/**
	 * Frees every pooled instance's sprites and empties all slots. The array keeps any size it has
	 * grown to.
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
