/*
 * A visiting trader walks in along a fixed tile path, announces itself, and shows a bubble for a
 * set time. It then walks out and removes itself. The entry path's finish callback starts the
 * selling window by stamping bornTime. step ends the window and drives the two-leg exit.
 * drawBubbles sets showBubble on each draw, and inBubbleArea reads it for hit tests.
 */
package com.brivavan.restaurant.map.obj.person;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.Map;
import com.brivavan.restaurant.ui.dialog.NotifyMessage;
import com.brivavan.restaurant.user.UserBean;

public class Businessman extends CPerson {

	private long bornTime;
	public boolean showBubble;
	public boolean startSellThings;
	private boolean leave = false;

	public Businessman(MGC2MapManager mm, Map map) {
		super(mm, map);
		body = new TPlayerr(Sys.avatarRoot+Statics.staffBodyPath, Statics.useTimothyBuffer);
		type = TYPE_BUSINESSMAN;
		body.setCurrScheme(7, 0);
		startWorkflow();
	}

	public void startWorkflow() {
		clearWorkingState();
		setTile(24, 0);
		// Enters at tile (24, 0), goes through (22, 0) and stops at (22, 12).
		setTilePath(new int[][] { { 24, 0 }, { 22, 0 }, { 22, 12 } });
		setFinishPathCallback(new Callback() {

			@Override
			public void callback(int arg) {
				startSellThings = true;
				bornTime = UserBean.getCurrTimeMM();
				NotifyMessage.showNotify(Lan.shop[25][3]);
				MGC2Main.instance.handler.notifyEvents("mystic_come");
			}
		});

	}

	public void clearWorkingState() {
		setState(STATE_STAND_BY);
		setActionIdModifiedByDirect(ANIM_STAND_BY);
		body.setFinishCallback(null);
	}

	@Override
	public boolean step() {
		if (super.step()) {
			return true;
		}
		// Once past the window, leave ensures the exit path is set only once. The exit walks to
		// (21, 21), then to (0, 24), then the trader is removed. Later calls return true early and
		// skip randomMove.
		if (UserBean.getCurrTimeMM() > bornTime + 600000L) {
			if (!leave) {
				leave = true;
				findPath(getTileX(), getTileY(), 21, 21);
				setFinishPathCallback(new Callback() {
					@Override
					public void callback(int arg0) {
						findPath(getTileX(), getTileY(), 0, 24);
						setFinishPathCallback(new Callback() {
							@Override
							public void callback(int arg0) {
								map.spriteManager.removePerson(Businessman.this);
							}
						});
					}
				});
			} else {
				return true;
			}
		}
		if (state == STATE_STAND_BY) {
			randomMove();
		}
		return false;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);

	}

	@Override
	public void drawBubbles(Graphics g) {
		super.drawBubbles(g);
		// showBubble is reset on each draw, so it reflects only the latest draw.
		showBubble = false;
		// The bubble shows only after arrival and before 600000 has passed since bornTime.
		if (startSellThings && UserBean.getCurrTimeMM() < bornTime + 600000L) {
			showBubble = true;
			float scale = getWorldScale();
			handleBubble
			.getAction(29)
			.getFrame(
					handleBubble.getAction(29).frames.length - 1)
			.paintFrame(g, x, y - height - 120, 0, true, scale,
					scale);
			bubble.getAction(0)
			.getFrame(11)
			.paintFrame(g, x, y - height - 120, 0, true, scale,
					scale);
		}
	}

	@Override
	public boolean inBubbleArea(float dx, float dy) {
		if (!showBubble)
			return false;
		// The hit area is a circle of radius 50 times the world scale, centred 150 above the head.
		if (Tool.getDistance(dx, dy, x, y - height - 150) < 50 * getWorldScale())
			return true;
		return false;
	}

	public void animAfterAction() {
		setActionIdModifiedByDirect(ANIM_STAND_BY);
	}

	public void randomMove() {
		if (Tool.getRandomBoolean()) {
			setActionDelay(90);
			animAfterAction();
		} else {
			int[] p = map.getRandomStraightTile(this.getTileX(), this.getTileY(), 5);
			// A target on neither down way is dropped, and the trader plays standby instead of
			// walking.
			if (!map.inLeftDownWay(p[0], p[1]) && !map.inRightDownWay(p[0], p[1])) {
				animAfterAction();
				return;
			}
			setActionIdModifiedByDirect(ANIM_WALK);
			findPath(getTileX(), getTileY(), p[0], p[1]);
		}
	}
}
