package com.brivavan.engine.animation.normal;

/** A sequence of frames, each shown for its duration in logic frames. */
public class Action {
	public Frame[] frames;
	int[] durations;

	Action(Frame[] frames, int[] durations) {
		this.frames = frames;
		this.durations = durations;
	}

	public Frame getFrame(int index) {
		return frames[index];
	}

	/** The frame at this index of the sequence. */
	public Frame getFrameId(int id) {
		return frames[id];
	}

	public Frame getLastFrame() {
		return frames[frames.length - 1];
	}

	/** One play of the action, in logic frames. */
	public int getActionTime() {
		int t = 0;
		for (int d : durations) {
			t += d;
		}
		return t;
	}
}
