/*
 * Event that runs doAction once after a delay, counted either in step calls or in milliseconds of
 * wall-clock time depending on which constructor is used.
 */
package com.brivavan.restaurant.event;

public abstract class DelayEvent extends DisposableEvent {

	/** 厨房里的人*/
	public static final int TYPE_COOK = 1;
	public static final int TYPE_TIP = 2;
	/** 界面*/
	public static final int TYPE_UI =3;
	/** 休息室的人*/
	public static final int TYPE_STAFFROOM = 4;
	/** 前台的员工 */
	public static final int TYPE_BUSINESS_WAITER = 5;
	/** 前台的宣传人员 */
	public static final int TYPE_BUSINESS_PROMOTER = 6;
	/** 前台的排队顾客 */
	public static final int TYPE_BUSINESS_CUSTOMER = 7;
	/** 前台的其他人 */
	public static final int TYPE_BUSINESS_OTHERS = 8;
	/** 房间内的其他人 */
	public static final int TYPE_FAMILYROOM = 9;
	
	/**
	 * Only a positive delay ever fires: a frame count or time of zero leaves the event waiting
	 * forever.
	 */
	public int delayFrame;
	public long delayTime;
	private long startTime;

	public DelayEvent(int frame, int type) {
		this.delayFrame = frame;
		this.eventType = type;
	}

	public DelayEvent(long delay, int type) {
		this.delayTime = delay;
		this.eventType = type;
		startTime = System.currentTimeMillis();
	}

	@Override
	public void step() {
		if (delayFrame > 0) {
			delayFrame--;
			// The isFinished check keeps doAction from running a second time, so later step calls
			// after finishing do nothing.
			if (delayFrame == 0 && !isFinished()) {
				doAction();
				setFinished(true);
			}
		}
		if (delayTime > 0) {
			long time = System.currentTimeMillis() - startTime;
			if(time >= delayTime && !isFinished()) {
				doAction();
				setFinished(true);
			}
		}
	}

}
