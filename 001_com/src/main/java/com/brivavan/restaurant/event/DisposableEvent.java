/*
 * Base of one-shot events. Subclasses supply step() and doAction(), and the class itself only
 * keeps two flags: finished and runningModeOnly. Code outside the class sets both through their
 * setters.
 */
package com.brivavan.restaurant.event;

/**
 * 一次性事件：由地图每帧调用 step()，条件满足时执行 doAction()，完成后从事件列表移除。
 */
public abstract class DisposableEvent {

	/** 事件类别，见 DelayEvent.TYPE_* */
	public int eventType;
	private boolean finished;
	/** 为 true 时只在经营（运行）状态下推进 */
	private boolean runningModeOnly;

	public abstract void step();

	public abstract void doAction();

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setRunningModeOnly(boolean runningModeOnly) {
		this.runningModeOnly = runningModeOnly;
	}

	public boolean isRunningModeOnly() {
		return runningModeOnly;
	}
}
