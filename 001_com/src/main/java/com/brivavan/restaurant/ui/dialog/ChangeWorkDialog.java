/*
 * Shows a ring of five work-type icons around a staff member and lets the player move that staff
 * to another job. paint runs the animation each frame: the ring grows in scale, then rolls open;
 * once the out flag turns false it rolls shut and shrinks. At zero scale it closes itself and, if
 * a job was picked, sends the change through the client and plays an effect. pointerReleased
 * hit-tests the icons with the same angle formula as paint, checks staff caps and busy cooks, and
 * then refuses with a toast, asks for confirmation, or stores the choice and clears out. Those two
 * fields are the link between input and animation.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.effect.Animation;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.Cook;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.Notification;

public class ChangeWorkDialog extends Notification {

	/**
	 * Distance in HUD pixels from the anchor point to each icon centre; paint and pointerReleased
	 * both use it, so the drawn icons and the tap areas stay in the same place.
	 */
	private float radius = 150;
	public static final int[] borderColor = { 0x858080, 0x138b00, 0x3c7e, 0xa25700, 0x9e1f46 };
	/**
	 * Work type for each icon slot; index i also picks borderColor[i] and frame i of animation
	 * action 2.
	 */
	public static final int[] workType = { 0, 7, 2, 1, 3 };

	public MGC2MapManager mm;

	public Staff staff;

	/**
	 * Ring size from 0 to 1, used as the icon draw scale and to lift the anchor from staff.y
	 * toward staff.y - height/2.
	 */
	private float scale = 0;

	public Playerr anim;
	/**
	 * Spread in degrees from 0 to 360; icon i sits at 180 plus i fifths of it, so at 360 the icons
	 * are 72 degrees apart.
	 */
	private float currRollAngle;

	public ChangeWorkDialog(MGC2MapManager mm, Staff staff) {
		super();
		this.mm = mm;
		this.staff = staff;
		anim = new Playerr(Sys.spriteRoot + "UI_Control", true, true);
		appear = smallPanel;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	/**
	 * -1 means no job chosen, and paint sends a change only when this holds another value.
	 */
	private int selectedWorkType = -1;

	/**
	 * True while opening or open; setting it false starts the closing animation, which ends in
	 * dismissal.
	 */
	private boolean out = true;
	public boolean cookConfirmed = false;

	public void paint(Graphics g, float transX, float transY) {
		super.paint(g, transX, transY);
		g.setColor(0x66000000);
		g.fill();
		g.setColor(0xffffff);
		// Icons are drawn around this scaled point, while the glow and the hit test use the fixed
		// head point; the two match once scale reaches 1.
		Vector2 dzwpoint = StageApplicationAdapter.instance.convertPt2HUD(staff.x, staff.y - staff.height * scale / 2);
		Vector2 dzwhead = StageApplicationAdapter.instance.convertPt2HUD(staff.x,
				staff.y - staff.height / 2);

		float x = dzwpoint.x;
		float y = dzwpoint.y;

		// Opening grows scale by 0.1 per frame, so it reaches 1 in ten frames; closing shrinks it
		// by 0.2 per frame, but only after the ring has rolled back to 0.
		if (out) {
			if (scale < 1) {
				if ((scale += 0.1f) > 1f) {
					scale = 1;
				}
			}
		} else {
			if (currRollAngle == 0) {
				if (scale > 0) {
					if ((scale -= 0.2f) < 0f) {
						scale = 0;
					}
				}
			}
		}

		g.setColorDodge(true);
		anim.getAction(1).getFrame(2).paintFrame(g, dzwhead.x, dzwhead.y, 2f);
		anim.getAction(1).getFrame(2).paintFrame(g, dzwhead.x, dzwhead.y, 2f);
		anim.getAction(1).getFrame(2).paintFrame(g, dzwhead.x, dzwhead.y, 2f);
		anim.getAction(1).getFrame(2).paintFrame(g, dzwhead.x, dzwhead.y, 2f);
		anim.getAction(1).getFrame(2).paintFrame(g, dzwhead.x, dzwhead.y, 2f);
		g.setAlpha(1);
		g.setColorDodge(false);

		// The roll starts only once the ring is fully scaled: 30 degrees per frame reaches 360 in
		// 12 frames, and closing rolls back 60 per frame, taking 6 frames.
		if (out) {
			if (scale == 1) {
				if (currRollAngle < 360) {
					if ((currRollAngle += 30f) > 360) {
						currRollAngle = 360;
					}
				}
			}
		} else {

			if (currRollAngle > 0) {
				if ((currRollAngle -= 60) < 0) {
					currRollAngle = 0;
				}
			}

		}

		for (int i = 0; i < 5; i++) {
			// Example at full roll: i=0 gives 180 degrees and an offset of (0, -150); i=1 gives
			// 252 degrees, with sin about -0.95 and cos about -0.31, for an offset of about (-143,
			// -46).
			float deg = (currRollAngle / 5f) * i + 180;

			float rad = deg * MathUtils.degreesToRadians;

			float sin = MathUtils.sin(rad);
			float cos = MathUtils.cos(rad);
			Frame frame = anim.getAction(2).getFrame(i);

			frame.paintFrame(g, x + radius * sin, y + radius * cos, scale);

			// The label is drawn 50 pixels under the icon of the staff's current job, and only
			// when the ring is fully open.
			if (currRollAngle == 360) {
				if (staff.staffBean.getWorkType() == workType[i]) {
					mm.font.setSize(24);
					mm.font.drawBorderedStringWidthRGBA(g, Lan.staff[0][2], x + radius * sin, y + radius * cos + 50,
							3, borderColor[i], 0xffffff, 2);

				}
			}

		}
		// Closing has finished; the pending choice is applied here rather than at the tap, so it
		// waits for the animation to end.
		if (!out && scale == 0) {
			dismiss();

			mm.resume();
			if (selectedWorkType != -1) {
				callback.callback(10);

				if (staff.map.type == 1)
					MGC2MapManager.addAnimationNormal(
							Animation.newObject(Sys.spriteRoot + "Effects", 11, staff.x, staff.y));
				else if (staff.map.type == 2)
					MGC2MapManager.addAnimation_SR_normal(
							Animation.newObject(Sys.spriteRoot + "Effects", 11, staff.x, staff.y));

				mm.client.pushWorkChange(staff.staffBean.getUid(), staff.staffBean.getWorkType(), selectedWorkType);
				mm.client.changeStaffWorkType(new Callback(), false, 2, null);

			}

			mm.setState(0);
		}
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public boolean pointerPressed(float x, float y) {
		return super.pointerPressed(x, y);
	}

	/**
	 * Finds which icon, if any, lies within 70 pixels of the release point. break outer leaves i
	 * below 5, so a refused or pending choice keeps the menu open, while missing all five icons
	 * closes it.
	 */
	public boolean pointerReleased(float x, float y) {
		Vector2 dzwhead = StageApplicationAdapter.instance.convertPt2HUD(staff.x,
				staff.y - staff.height / 2);

		float _x = dzwhead.x;
		float _y = dzwhead.y;
		int i;
		outer: for (i = 0; i < 5; i++) {

			float deg = (currRollAngle / 5f) * i + 180;
			float rad = deg * MathUtils.degreesToRadians;
			float sin = MathUtils.sin(rad);
			float cos = MathUtils.cos(rad);
			final int targetWorkType = workType[i];
			int currWorkType = staff.staffBean.getWorkType();
			boolean hit = Tool.getDistanceF(_x + radius * sin, _y + radius * cos, x, y) < 70;
			if (hit) {
				// 原来的工作类型 == 新的工作类型 ----> 啥都不做
				if (currWorkType == targetWorkType) {
					ToastMessage.showToast(Lan.staff[0][1]);
					SoundPlayer.play("dont_allow");
					break outer;
				} else if (currWorkType == 7 || targetWorkType != 0) {
					if (currWorkType != 7 && targetWorkType != 7) {
						// 前后都不是休息状态，那么看目标是否是后厨
						int sum = mm.user.getStaffSum(1, 5);
						// Kitchen cap: the count from getStaffSum(1, 5) must be below
						// getMaxKitchenSum before a move into type 1.
						if (targetWorkType == 1 && sum >= mm.user.gameData.getMaxKitchenSum()) {
							ToastMessage.showToast(Lan.common[51][0]);
							SoundPlayer.play("dont_allow");
							break outer;
						}

						if (currWorkType == 1) {
							Cook cook = (Cook) staff;
							if (cook.isCooking()) {
								// A busy cook is moved only after the player confirms. Result 10
								// stops the work and starts closing; any other result leaves the
								// menu open with nothing chosen.
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int result) {
										if (result == 10) {
											cook.stopCooking();
											selectedWorkType = targetWorkType;
											out = false;
										}
									}
								}, Lan.common[10][0], Lan.common[10][1], Lan.common[10][2]);
								break outer;
							}
						} else if (currWorkType == 5) {
							Cook cook = (Cook) staff;
							if (cook.isResearching()) {
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int result) {
										if (result == 10) {
											cook.stopResearch();
											selectedWorkType = targetWorkType;
											out = false;
										}
									}
								}, Lan.common[42][0], Lan.common[42][1], Lan.common[42][2]);
								break outer;
							}
						}
					} else if (currWorkType != 7 && targetWorkType == 7) {
						// 判断当前是否 超出最大休息人数
						int sum = mm.user.getStaffSum(7);
						// A move into rest is refused once the number of type 7 staff reaches the
						// rest cap.
						if (sum >= mm.user.gameData.getMaxRestStaffSum()) {
							ToastMessage.showToast(Lan.common[71][0]);
							SoundPlayer.play("dont_allow");
							break outer;
						}

						if (currWorkType == 1) {
							Cook cook = (Cook) staff;
							if (cook.isCooking()) {
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int result) {
										if (result == 10) {
											cook.stopCooking();
											selectedWorkType = targetWorkType;
											out = false;
										}
									}
								}, Lan.common[10][0], Lan.common[10][1], Lan.common[10][2]);
								break outer;
							}
						} else if (currWorkType == 5) {
							Cook cook = (Cook) staff;
							if (cook.isResearching()) {
								TextMessage.showTextDialog(new Callback() {

									@Override
									public void callback(int result) {
										if (result == 10) {
											cook.stopResearch();
											selectedWorkType = targetWorkType;
											out = false;
										}
									}
								}, Lan.common[42][0], Lan.common[42][1], Lan.common[42][2]);
								break outer;
							}
						}
					} else if (currWorkType == 7 && targetWorkType != 7 && targetWorkType != 0) {
						int sum = mm.user.getStaffSum(1, 5);
						// Leaving rest must respect both the kitchen cap and the overall cap,
						// which counts types 1, 5, 2 and 3 together.
						int sum2 = mm.user.getStaffSum(2, 3) + sum;
						// 后厨不够 或者是 都不够，都要return
						if (targetWorkType == 1 && sum >= mm.user.gameData.getMaxKitchenSum()) {
							ToastMessage.showToast(Lan.common[51][0]);
							SoundPlayer.play("dont_allow");
							break outer;
						}
						if (sum2 >= mm.user.gameData.getMaxWorkStaffSum()) {
							ToastMessage.showToast(Lan.common[52][0]);
							SoundPlayer.play("dont_allow");
							break outer;
						}
					}
				} else if (currWorkType == 1) {
					Cook cook = (Cook) staff;
					if (cook.isCooking()) {
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int result) {
								if (result == 10) {
									cook.stopCooking();
									selectedWorkType = targetWorkType;
									out = false;
								}
							}
						}, Lan.common[10][0], Lan.common[10][1], Lan.common[10][2]);
						break outer;
					}
				} else if (currWorkType == 5) {
					Cook cook = (Cook) staff;
					if (cook.isResearching()) {
						TextMessage.showTextDialog(new Callback() {

							@Override
							public void callback(int result) {
								if (result == 10) {
									cook.stopResearch();
									selectedWorkType = targetWorkType;
									out = false;
								}
							}
						}, Lan.common[42][0], Lan.common[42][1], Lan.common[42][2]);
						break outer;
					}
				}

				// Reached when no check refused the move and no confirmation was needed. This
				// includes leaving rest for type 0, which matches no inner branch.
				selectedWorkType = targetWorkType;
				out = false;
				SoundPlayer.play("btn_bubble2");
				break outer;
			}
		}
		// no item was hit: close the menu
		if (i >= 5) {
			out = false;
			// Forcing the angle to 360 makes the closing roll run all six steps, even if the tap
			// came while the ring was still opening.
			currRollAngle = 360;
		}
		return super.pointerReleased(x, y);
	}
}
