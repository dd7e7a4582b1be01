package com.brivavan.engine.animation.avatar;

import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Plays an avatar file (see TActionGroup). The group is shared, so each player keeps its own look
 * in currScheme (the scheme of each module, -1 hides it) and puts it on the modules when it paints.
 */
public class TPlayerr extends Playerr {
	public static boolean useRGBA4444;
	/** Set by the game from version 10920 on; the avatars here paint the same either way. */
	static boolean paintV2;

	public TActionGroup ag;
	public int[] currScheme;

	/** path is the avatar file, ".tim" added when missing; useBuffer reads images from external storage first. */
	public TPlayerr(String path, boolean useBuffer) {
		if (!path.endsWith(".tim")) {
			path = path + ".tim";
		}
		int i = loadedActionFile.indexOf(path);
		if (i >= 0) {
			ag = (TActionGroup) loadedActionGroup.get(i);
		} else {
			ag = new TActionGroup(path, Global.avatarAntiAlias, useBuffer);
			loadedActionFile.add(path);
			loadedActionGroup.add(ag);
		}
		super.ag = ag;
		currScheme = new int[ag.modules.length];
		// A new player wears the first look of the first group.
		if (ag.groups.length > 0 && ag.groups[0].schemes.length > 0) {
			setCurrScheme(0, 0);
		}
	}

	public static void setPaintV2(boolean v2) {
		paintV2 = v2;
	}

	/** Takes the look of scheme id of the group: its modules get their schemes, the others are hidden. */
	public void setCurrScheme(int group, int id) {
		System.arraycopy(ag.groups[group].schemes[id].schemes, 0, currScheme, 0, currScheme.length);
	}

	/** Lays scheme id of the group over the look; a negative id (none) changes nothing. */
	public void coverScheme(int group, int id) {
		if (id < 0) {
			return;
		}
		int[] s = ag.groups[group].schemes[id].schemes;
		for (int m = 0; m < currScheme.length; m++) {
			if (s[m] >= 0) {
				currScheme[m] = s[m];
			}
		}
	}

	/** One play of the current action, in logic frames. */
	public int getActionTime() {
		return getCurrAction().getActionTime();
	}

	public void setLoopCount(int loopCount) {
		playCount = loopCount;
	}

	/** Makes id the current action, from its first frame only with restart. */
	public void setAction(int id, boolean restart) {
		currActionId = id;
		end = false;
		if (restart) {
			currentFrameID = 0;
			frameTime = 0;
		}
	}

	/** Ends the current action now, calling the finish callback. */
	public void notifyFinish() {
		finish();
	}

	private void putOnLook() {
		for (int m = 0; m < currScheme.length; m++) {
			ag.modules[m].currScheme = currScheme[m];
		}
	}

	/** Draws the current frame at the HUD centre. */
	public void paint(Graphics g) {
		paint(g, Global.halfHUDW, Global.halfHUDH);
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		putOnLook();
		super.paint(g, x, y);
	}

	@Override
	public void paintFlipX(Graphics g, float x, float y) {
		putOnLook();
		super.paintFlipX(g, x, y);
	}
}
