/*
 * Shows an 8×8 board of random icon kinds and lets the player swap two neighbouring tiles by
 * dragging. pointerPressed records the drag origin and the tile under the finger. pointerDragged
 * turns the offset from that origin into a direction, a neighbour tile and possibly an axis lock.
 * paint reads the offset to slide the chosen tile and its neighbour in opposite directions.
 * pointerReleased swaps the two cells when the drag passed half a tile on the locked axis, then
 * resets the offset and the lock so tiles are drawn in place again.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.ui.Notification;

public class Match3Dialog extends Notification {
	/**
	 * Direction of the current drag; paint uses it to pick which offset, movex or movey, applies.
	 */
	private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;
	private int dir;
	private int selectTX;
	private int selectTY;
	private float px;
	private float py;
	private float movex;
	private float movey;
	private float lockDir;
	/**
	 * The drag axis locks once its offset passes half a tile; after that only the sign along that
	 * axis matters.
	 */
	private static final int LOCK_NONE = 0, LOCK_LR = 1, LOCK_UD = 2;
	private int switchTX;
	private int switchTY;

	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr icon;
	private boolean closePressed;
	public CollisionArea[] mainArea;
	/**
	 * Indexed [column][row]: paint places matrix[i][j] at x = 450 + i*100, y = 100 + j*100.
	 */
	public int[][] matrix = new int[8][8];
	private int tileSZ = 100;

	public Match3Dialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		mainArea = anim.getAction(49).getFrame(0).getReformedCollisionAreas();

		initData();
		appear = bigPanel;
	}

	public void initData() {
		for (int i = 0; i < matrix.length; i++) {

			for (int j = 0; j < matrix[i].length; j++) {
				// Each value is used directly as an action index of the icon sprite.
				matrix[i][j] = Tool.getRandomIn(0, 10);
			}
		}
	}

	@Override
	public void paint(Graphics g, float realx, float realy) {
		super.paint(g, realx, realy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1f);

		icon.setScale(0.85f);
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				icon.setAction(matrix[i][j]);
				// The selected tile moves by +movex and its neighbour by -movex, so they look like
				// they trade places. With movex 40, the selected tile shifts 40 px right and the
				// neighbour 40 px left. After release the offsets are 0, so leftover indices draw
				// nothing out of place.
				if (i == selectTX && j == selectTY) {
					if (dir == LEFT || dir == RIGHT) {
						icon.paint(g, 450 + i * tileSZ + movex, 100 + j * tileSZ);
					} else {
						icon.paint(g, 450 + i * tileSZ, 100 + j * tileSZ + movey);
					}
				} else if (i == switchTX && j == switchTY) {
					if (dir == LEFT || dir == RIGHT) {
						icon.paint(g, 450 + i * tileSZ - movex, 100 + j * tileSZ);
					} else {
						icon.paint(g, 450 + i * tileSZ, 100 + j * tileSZ - movey);
					}
				} else {
					icon.paint(g, 450 + i * tileSZ, 100 + j * tileSZ);
				}

			}
		}
		step();
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	private void step() {

	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (icon != null) {
			icon.clear();
			icon = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		// This is the drag origin; pointerDragged measures every offset from it, not from the
		// previous event.
		this.px = x;
		this.py = y;

		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		float cx = 450;
		float cy = 100;
		// Integer division makes this 50, half a tile.
		float offset = tileSZ / 2;
		// Adding half a tile rounds to the nearest anchor: x = 620 gives (620 - 450 + 50) / 100 =
		// 2.2, so column 2. It is rounded down, so x = 380 gives -0.2, which is column -1, off the
		// board. Indices can fall off the board; canExchange guards them.
		selectTX = (int) Math.floor((x - cx + offset) / tileSZ);
		selectTY = (int) Math.floor((y - cy + offset) / tileSZ);

		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		// Offsets are taken from the press point, so they grow with the whole drag.
		movex = x - px;
		movey = y - py;
		// The target is recomputed from the selected tile on every event, so it is always exactly
		// one step away and never builds up over several moves.
		this.switchTX = this.selectTX;
		this.switchTY = this.selectTY;
		// Once locked, dragging back past the origin only flips the side: locked left-right at
		// movex -10 gives LEFT and selectTX - 1.
		if (lockDir == LOCK_LR) {
			if (movex > 0) {
				dir = RIGHT;
				switchTX++;
			} else {
				dir = LEFT;
				switchTX--;
			}
		} else if (lockDir == LOCK_UD) {
			if (movey > 0) {
				dir = DOWN;
				switchTY++;
			} else {
				dir = UP;
				switchTY--;
			}
		} else {
			// Before a lock, the larger offset chooses the axis. Example: movex 60, movey 20 locks
			// left-right, sets RIGHT and targets selectTX + 1. A zero offset falls through to LEFT
			// or UP.
			if (Math.abs(movex) > Math.abs(movey)) {
				if (Math.abs(movex) > (tileSZ / 2)) {
					lockDir = LOCK_LR;
				}
				if (movex > 0) {
					dir = RIGHT;
					switchTX++;
				} else {
					dir = LEFT;
					switchTX--;
				}
			} else {
				if (Math.abs(movey) > (tileSZ / 2)) {
					lockDir = LOCK_UD;
				}
				if (movey > 0) {
					dir = DOWN;
					switchTY++;
				} else {
					dir = UP;
					switchTY--;
				}
			}

		}

		// Clamping comes after the direction is chosen, so locking sees the raw offset. The drawn
		// slide never goes past one tile.
		if (movex > tileSZ) {
			movex = tileSZ;
		} else if (movex < -tileSZ) {
			movex = -tileSZ;
		}

		if (movey > tileSZ) {
			movey = tileSZ;
		} else if (movey < -tileSZ) {
			movey = -tileSZ;
		}
		return super.pointerDragged(x, y);
	}

	@Override
	public void hide(boolean dismiss) {
		super.hide(dismiss);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y)) {
			if (closePressed) {
				hide(false);
			}
		}

		// A swap needs both the axis lock and more than half a tile of offset at release. Locked
		// left-right and released at movex 30 gives no swap. The swap check runs even when the
		// close button hid the dialog.
		if (lockDir == LOCK_LR) {
			if ((movex > tileSZ / 2 || movex < -tileSZ / 2) && canExchange()) {
				// exchange
				int temp = matrix[selectTX][selectTY];
				matrix[selectTX][selectTY] = matrix[switchTX][switchTY];
				matrix[switchTX][switchTY] = temp;
			}

		} else if (lockDir == LOCK_UD) {
			if ((movey > tileSZ / 2 || movey < -tileSZ / 2) && canExchange()) {
				// exchange
				int temp = matrix[selectTX][selectTY];
				matrix[selectTX][selectTY] = matrix[switchTX][switchTY];
				matrix[switchTX][switchTY] = temp;
			}
		}
		// Resetting the offsets and the lock makes the next paint draw every tile in place and the
		// next press start unlocked.
		movex = 0;
		movey = 0;
		lockDir = LOCK_NONE;
		closePressed = false;

		return super.pointerReleased(x, y);
	}

	// both the selected and the target tile must lie on the board
	private boolean canExchange() {
		return selectTX >= 0 && selectTX < matrix.length && selectTY >= 0 && selectTY < matrix[selectTX].length
				&& switchTX >= 0 && switchTX < matrix.length && switchTY >= 0 && switchTY < matrix[switchTX].length;
	}

}
