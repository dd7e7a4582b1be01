/*
 * Runs a drag-to-swap tile grid inside a dialog panel. An 8×8 matrix of random icon action indices
 * is painted from a fixed origin. pointerPressed selects the tile under the finger. pointerDragged
 * picks a direction and a neighbour and shifts both tiles in paint. pointerReleased swaps the two
 * cells when the drag went far enough along a locked axis, then resets the drag state. The grid
 * origin (450, 100) and tileSZ must match between paint and pointerPressed.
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
	public Playerr anim;
	public Playerr icon;
	public CollisionArea[] mainArea;
	private boolean closePressed;
	public MGC2MapManager mm;
	private static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;
	private static final int LOCK_NONE = 0, LOCK_LR = 1, LOCK_UD = 2;
	
	/**
	 * Indexed [column][row]: the first index maps to x in paint and to selectTX and switchTX.
	 */
	public int[][] matrix = new int[8][8];
	private int tileSZ = 100;
	/**
	 * px, py is the press point. movex, movey is the drag offset, clamped to ±tileSZ. lockDir is 0
	 * while unlocked, 1 for a horizontal lock and 2 for a vertical lock.
	 */
	private float px, py, movex, movey, lockDir;
	private int dir;
	/**
	 * switchTX and switchTY can fall outside the grid; this is only checked before a swap.
	 */
	private int selectTX, selectTY, switchTX, switchTY;
	public Match3Dialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		icon = new Playerr(Sys.spriteRoot + "Icon_Reward", true, true);
		mainArea = anim.getAction(0x31).getFrame(0).getReformedCollisionAreas();
		initData();
		appear = bigPanel;
	}
	
	public void initData(){
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				matrix[i][j] = Tool.getRandomIn(0, 10);
			}
		}
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		anim.getAction(1).getFrame(2).paintNinePatch(g, mainArea[0]);
		anim.getAction(1).getFrame(14).paintFrame(g, mainArea[1], closePressed ? 0.9f : 1.0f);
		icon.setScale(0.85f);
		int sx = 450;
		int sy = 100;
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++) {
				icon.setAction(matrix[i][j]);
				// The selected tile follows the finger and the neighbour moves the opposite way by
				// the same amount, so the two appear to trade places along dir's axis.
				if (i == selectTX && j == selectTY) {
					if (dir == LEFT || dir == RIGHT) {
						icon.paint(g, tileSZ * i + sx + movex, tileSZ * j + sy);
					}
					else {
						icon.paint(g, tileSZ * i + sx, tileSZ * j + sy + movey);
					}
				}
				else if (i == switchTX && j == switchTY) {
					if (dir == LEFT || dir == RIGHT) {
						icon.paint(g, tileSZ * i + sx - movex, tileSZ * j + sy);
					}
					else {
						icon.paint(g, tileSZ * i + sx, tileSZ * j + sy - movey);
					}
				}else{
					icon.paint(g, tileSZ * i + sx, tileSZ * j + sy);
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
		px = x;
		py = y;
		if (mainArea[1].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		
		float sx = 450;
		float sy = 100;
		// tiles are drawn centred on their grid point, so shift by half a tile
		float mx = x - sx + tileSZ / 2;
		float my = y - sy + tileSZ / 2;
		int pressTX = (int) Math.floor(mx / tileSZ);
		int pressTY = (int) Math.floor(my / tileSZ);
		
		selectTX = pressTX;
		selectTY = pressTY;
		
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		movex = x - px;
		movey = y - py;
		
		// The neighbour is recomputed from the selected tile on each event, so offsets never
		// accumulate.
		switchTX = selectTX;
		switchTY = selectTY;
		
		// Once the axis is locked, only the sign picks the side. Dragging back past the press
		// point switches to the opposite neighbour, and an offset of exactly 0 counts as LEFT or
		// UP.
		if (lockDir == 1) {
			if (movex > 0) {
				dir = RIGHT;
				switchTX++;
			}
			else {
				dir = LEFT;
				switchTX--;
			}
		}
		else if (lockDir == 2) {
			if (movey > 0) {
				dir = DOWN;
				switchTY++;
			}
			else {
				dir = UP;
				switchTY--;
			}
		}
		else if (Math.abs(movex) > Math.abs(movey)) {
			if (Math.abs(movex) > tileSZ / 2) {
				lockDir = 1;
			}
			if (movex > 0) {
				dir = RIGHT;
				switchTX++;
			}
			else {
				dir = LEFT;
				switchTX--;
			}
		}
		else {
			if (Math.abs(movey) > tileSZ / 2) {
				lockDir = 2;
			}
			
			if (movey > 0) {
				dir = DOWN;
				switchTY++;
			}
			else {
				dir = UP;
				switchTY--;
			}
		}
		
		// Clamping happens after the direction is chosen, so a tile is never drawn more than one
		// cell away.
		if (movex > tileSZ) {
			movex = tileSZ;
		}else if (movex < -tileSZ) {
			movex = -tileSZ;
		}
		
		if (movey > tileSZ) {
			movey = tileSZ;
		}else if (movey < -tileSZ) {
			movey = -tileSZ;
		}
		
		return super.pointerDragged(x, y);
	}
	
	@Override
	public void hide(boolean shouldDismiss) {
		super.hide(shouldDismiss);
	}
	

	@Override
	public boolean pointerReleased(float x, float y) {
		if (mainArea[1].contains(x, y) && closePressed) {
			hide(false);
		}
		
		// A lock alone is not enough. A drag that reached 80 px and came back to 30 px keeps
		// lockDir 1 but does not trigger a swap.
		boolean trigger = false;
		if (lockDir == 1) {
			if (movex > tileSZ / 2) {
				trigger = true;
			}else if (movex < -tileSZ / 2) {
				trigger = true;
			}
		}else if (lockDir == 2) {
			if (movey > tileSZ / 2) {
				trigger = true;
			}else if (movey < -tileSZ / 2) {
				trigger = true;
			}
		}
		
		// Rejects presses outside the grid and neighbours past an edge, for example column 7
		// dragged right, which gives switchTX 8.
		if (trigger && inBounds(selectTX, selectTY) && inBounds(switchTX, switchTY)) {
			int tile1 = matrix[selectTX][selectTY];
			int tile2 = matrix[switchTX][switchTY];
			matrix[selectTX][selectTY] = tile2;
			matrix[switchTX][switchTY] = tile1;
		}
		
		// Selection is kept, but the zeroed offsets redraw every tile in place, and the next drag
		// starts unlocked.
		movex = movey = lockDir = 0;
		closePressed = false;
		
		return super.pointerReleased(x, y);
	}

	private boolean inBounds(int tx, int ty) {
		// matrix[tx] is read only after tx is known to be in range, because of short-circuit
		// evaluation.
		return tx >= 0 && tx < matrix.length && ty >= 0 && ty < matrix[tx].length;
	}
}
