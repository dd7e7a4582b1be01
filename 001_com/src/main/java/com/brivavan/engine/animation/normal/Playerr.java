package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Pixmap;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.ArrayList;

/**
 * Plays the actions of a sprite file (see ActionGroup for the format). Players of one file share
 * its ActionGroup: loadedActionFile lists the files read so far, and the group of each stands at
 * the same index of loadedActionGroup. playAction advances the current action by one logic frame;
 * paint draws its current frame.
 */
public class Playerr {
	public static boolean useRGBA4444;
	public static ArrayList<String> loadedActionFile = new ArrayList<String>();
	protected static ArrayList<ActionGroup> loadedActionGroup = new ArrayList<ActionGroup>();

	public ActionGroup ag;
	public int currActionId;
	public int currentFrameID;
	/** Plays of the current action still to come, counting the one under way; negative: endless. */
	public int playCount = -1;
	protected int frameTime;
	/** True until an action is set, and after the last play of the current one. */
	protected boolean end = true;
	protected boolean flip;
	protected float scaleX = 1, scaleY = 1;
	protected PlayerCallback finishCallback;

	protected Playerr() {
	}

	public Playerr(String path) {
		this(path, true, true);
	}

	public Playerr(String path, boolean loadImage, boolean share) {
		this(path, loadImage, share, true, false, false);
	}

	public Playerr(String path, boolean loadImage, boolean share, boolean antiAlias) {
		this(path, loadImage, share, antiAlias, false, false);
	}

	public Playerr(String path, boolean loadImage, boolean share, boolean antiAlias, boolean useBuffer) {
		this(path, loadImage, share, antiAlias, useBuffer, false);
	}

	/** formats[i] is the texture format of image i; the others take the default. */
	public Playerr(String path, boolean loadImage, boolean share, boolean antiAlias, Pixmap.Format[] formats) {
		this(path, loadImage, share, antiAlias, false, false, formats);
	}

	public Playerr(String path, boolean loadImage, boolean share, boolean antiAlias, boolean useBuffer,
			boolean longImageArray) {
		this(path, loadImage, share, antiAlias, useBuffer, longImageArray, null);
	}

	/**
	 * path is the sprite file, ".bin" added when missing. With share, the group already read from
	 * that file is used. useBuffer reads images from external storage first; with longImageArray
	 * each image loads at its first use instead of with the file (see ActionGroup).
	 */
	private Playerr(String path, boolean loadImage, boolean share, boolean antiAlias, boolean useBuffer,
			boolean longImageArray, Pixmap.Format[] formats) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		int i = share ? loadedActionFile.indexOf(path) : -1;
		if (i >= 0) {
			ag = loadedActionGroup.get(i);
		} else {
			ag = new ActionGroup(path, loadImage, antiAlias, useBuffer, longImageArray, formats);
			if (share) {
				loadedActionFile.add(path);
				loadedActionGroup.add(ag);
			}
		}
	}

	public Action getAction(int id) {
		return ag.actions[id];
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public Action getCurrAction() {
		return getAction(currActionId);
	}

	public int getCurrActionFrameSum() {
		return getCurrAction().frames.length;
	}

	public int getFrameSum() {
		return getCurrActionFrameSum();
	}

	public Frame getCurrFrame() {
		return getCurrAction().frames[currentFrameID];
	}

	/** Frame id of the current action. */
	public Frame getFrame(int id) {
		return getCurrAction().frames[id];
	}

	/** Starts the action from its first frame, to be played loopCount times (negative: endlessly). */
	public void setAction(int id, int loopCount) {
		currActionId = id;
		currentFrameID = 0;
		frameTime = 0;
		playCount = loopCount;
		end = false;
	}

	public void setAction(int id) {
		setAction(id, -1);
	}

	/** Starts the action unless it is the one under way, then advances it. */
	public void playAction(int id, int loopCount) {
		if (id != currActionId || end) {
			setAction(id, loopCount);
		}
		playAction();
	}

	/**
	 * Advances the current action by one logic frame. After its last frame it starts again while
	 * plays remain; after the last play it stays on the last frame, isEnd turns true and the finish
	 * callback is called.
	 */
	public void playAction() {
		if (end) {
			return;
		}
		Action a = getCurrAction();
		if (++frameTime < a.durations[currentFrameID]) {
			return;
		}
		frameTime = 0;
		if (++currentFrameID < a.frames.length) {
			return;
		}
		if (playCount > 0) {
			playCount--;
		}
		if (playCount == 0) {
			currentFrameID = a.frames.length - 1;
			finish();
		} else {
			currentFrameID = 0;
		}
	}

	/** Ends the action now, calling the finish callback once. */
	protected void finish() {
		end = true;
		PlayerCallback cb = finishCallback;
		finishCallback = null;
		if (cb != null) {
			cb.callback();
		}
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	/** Stops on the last frame of the current action, without the finish callback. */
	public void endAction() {
		currentFrameID = getCurrActionFrameSum() - 1;
		frameTime = 0;
		end = true;
	}

	/** Plays the current action again from its first frame. */
	public void reset() {
		currentFrameID = 0;
		frameTime = 0;
		end = false;
	}

	/** Stops the player and drops its callback; the shared group stays for the other players. */
	public void clear() {
		end = true;
		finishCallback = null;
	}

	/** Called once when the current action has played its last loop (see playAction). */
	public void setFinishCallback(PlayerCallback callback) {
		finishCallback = callback;
	}

	public void setFlip(boolean flip) {
		this.flip = flip;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setLinear() {
		setLinear(true);
	}

	public void setLinear(boolean linear) {
		ag.setLinear(linear);
	}

	/** Draws the current frame with its origin at x, y, mirrored when flip is set. */
	public void paint(Graphics g, float x, float y) {
		getCurrFrame().paintFrame(g, x, y, 0, true, flip ? -scaleX : scaleX, scaleY);
	}

	public void paint(Graphics g, CollisionArea area) {
		paint(g, area.centerX(), area.centerY());
	}

	/** Draws the current frame mirrored the other way from paint. */
	public void paintFlipX(Graphics g, float x, float y) {
		getCurrFrame().paintFrame(g, x, y, 0, true, flip ? scaleX : -scaleX, scaleY);
	}
}
