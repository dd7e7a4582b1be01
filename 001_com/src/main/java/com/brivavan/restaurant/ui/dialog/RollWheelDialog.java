/*
 * Shows a twelve-slot prize wheel dialog. setData turns config ids into rewards and prebuilds a
 * count label for each slot. paint draws the wheel and also advances the spin on every call. The
 * pointer handlers turn a press followed by a release on the same hit area into a single roll, a
 * roll-all, a close or an info dialog. A single roll asks the client for a reward, finds the
 * matching slot and starts a slowing spin sized to stop near it. When the spin ends, the result
 * flashes twice and a reward dialog is queued.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Action;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Module;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.RollWheelData;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class RollWheelDialog extends Notification {
	public Playerr anim;
	/**
	 * Hit areas of the wheel's base frame, used by index: 1 roll, 4 roll-count text, 5 close, 6
	 * wheel centre, 2 and 3 set the icon and label radii, 8 roll-all, and 9 probability button,
	 * which exists only when there are more than nine areas.
	 */
	public CollisionArea[] area;
	public MGC2MapManager mm;
	public ArrayList<RewardBean> beans = new ArrayList<>();
	/**
	 * One prebuilt count label per slot, kept in the same order as beans.
	 */
	public ArrayList<Frame> nums = new ArrayList<>();
	private boolean rollPressed;
	private boolean rolling;
	private RewardBean rb;
	private boolean closePressed;
	/**
	 * Frames counted since the spin stopped; it drives the result blinking.
	 */
	private int loop;
	private float angle;
	private float startAngleSpeed;
	private float speedDown;
	/**
	 * Two light alphas per slot, 24 in all, one for each 15-degree sector of the spin.
	 */
	private float[] lightAlpha = new float[12 * 2];
	/**
	 * Number of 20-frame blink periods still left before the reward is shown.
	 */
	private int resultFlashRemain;
	private boolean rollAllPressed;
	private boolean rollProbPressed;

	public RollWheelDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Wheel", true, true);
		area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		appear = smallPanel;
	}

	/**
	 * Resolves each id through RollWheelData and rebuilds the labels. It returns true only for
	 * exactly twelve rewards, and paint needs that because it reads beans and nums at indices 0 to
	 * 11 without checking.
	 */
	public boolean setData(ArrayList<Integer> data) {
		beans.clear();
		nums.clear();
		ArrayList<RewardBean> srcBeans = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			RollWheelData.RollWheelDataBean bean = RollWheelData.datas.get(data.get(i).intValue());
			srcBeans.add(new RewardBean(bean.Type, bean.ItemID, bean.Sum));
		}
		beans = srcBeans;
		for (int i = 0; i < srcBeans.size(); i++) {
			Frame f = new Frame();
			Action a = mm.greenFont.ani.getAction(mm.greenFont.actionId);
			String num = "x" + srcBeans.get(i).finalSum;
			float w = mm.greenFont.getWidth(num);
			// Centres the "x<sum>" text on the slot. startX begins half the text width left of
			// centre, moved right by half a glyph cell, and each glyph module is then shifted left
			// by its own half width.
			float startX = -w * 0.5f + mm.greenFont.realWidth * 0.5f;
			for (int j = 0; j < num.length(); j++) {
				char c = num.charAt(j);
				int index = mm.greenFont.getIndex(c);
				Frame frame = a.frames[index];
				Module md = frame.modules[0];
				f.addModule(md, new Vector2(startX - md.halfW, -md.halfH), 1, 1);
				startX += mm.greenFont.getCharWidth(c);
			}
			nums.add(f);
		}
		return srcBeans.size() == 12;
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		super.paint(g, x, y);
		float cx = area[6].centerX();
		float cy = area[6].centerY();
		anim.getAction(0).getFrame(1).paintFrame(g, cx, cy, angle, true, 1f, 1f);
		mm.lanRes.getAction(29).getFrame(2).paintFrame(g, area[7]);

		// The spin moves forward only here, so its speed is in degrees per paint call. The speed
		// falls by speedDown each frame, and the result branch takes over once it drops to zero or
		// below.
		if (startAngleSpeed > 0) {
			angle += startAngleSpeed;
			startAngleSpeed -= speedDown;
		} else {
			loop++;
			// startRolling sets the count to 2, so it reaches 1 at loop 20 and 0 at loop 40. That
			// gives two blink periods, each showing the highlight for the first 10 of its 20
			// frames.
			if (loop % 20 == 0) {
				resultFlashRemain--;
			}
			if(resultFlashRemain>=1) {
				if(loop%20<10) {
					// Folds the angle into (-15, 15] so the highlight tracks the slot offset. For
					// example, 40 gives 10, and 50 gives 20 and then -10.
					float ang = angle % 30;
					if (ang > 15) {
						ang -= 30;
					}
					anim.getAction(0).getFrame(4).paintFrame(g, cx, cy, ang, true, 1f, 1f);
				}
			}else if(resultFlashRemain<=0) {
				float ang = angle % 30;
				if (ang > 15) {
					ang -= 30;
				}
				anim.getAction(0).getFrame(4).paintFrame(g, cx, cy, ang, true, 1f, 1f);
				// rb is cleared so the reward dialog is queued only once per spin.
				if(rb!=null) {
					showReward(rb);
					rb = null;
				}
			}
		}
		anim.getAction(0).getFrame(0).paint(g);
		mm.lanRes.getAction(29).getFrame(rollPressed ? 1 : 0).paintFrame(g, cx, cy);
		mm.font.setSize(18);
		mm.font.drawString(g, Lan.wheel[1][0].replace("{0}", mm.user.gameData.rollTime + ""), area[4].centerX(),
				area[4].centerY(), 3, 0xEEEEEE);
		// 车轮灯光
		for (int i = 0; i < 12; i++) {
			if (startAngleSpeed > 0) {
				anim.getAction(1).getFrame(1).paintFrame(g, cx, cy, i * 30 + 180, true, 1f, 1f);
				anim.getAction(2).getFrame(1).paintFrame(g, cx, cy, i * 30 + 195, true, 1f, 1f);
				// The cast applies before % and /, so an angle of 100 lights sector 6. Every light
				// then fades by 0.01 per frame.
				int index = (int) angle % 360 / 15;
				lightAlpha[index] = 1;
				lightAlpha[2 * i] -= 0.01f;
				lightAlpha[2 * i + 1] -= 0.01f;
				g.setAlpha(lightAlpha[2 * i]);
				anim.getAction(1).getFrame(0).paintFrame(g, cx, cy, i * 30 + 180, true, 1f, 1f);
				g.setAlpha(lightAlpha[2 * i + 1]);
				anim.getAction(2).getFrame(0).paintFrame(g, cx, cy, i * 30 + 195, true, 1f, 1f);
				g.setAlpha(1);
			} else {
				// When idle, the two light sets alternate every 30 main-loop frames.
				if (Global.MAIN_LOOP % 60 < 30) {
					anim.getAction(1).getFrame(0).paintFrame(g, cx, cy, i * 30 + 180, true, 1f, 1f);
					anim.getAction(2).getFrame(1).paintFrame(g, cx, cy, i * 30 + 195, true, 1f, 1f);
				} else {
					anim.getAction(1).getFrame(1).paintFrame(g, cx, cy, i * 30 + 180, true, 1f, 1f);
					anim.getAction(2).getFrame(0).paintFrame(g, cx, cy, i * 30 + 195, true, 1f, 1f);
				}
			}
			RewardBean bean = beans.get(i);
			// The distances from the wheel centre to areas 2 and 3 become the radii for the icons
			// and the labels.
			float itemD = cy - area[2].centerY();
			float numD = cy - area[3].centerY();
			float itemAngle = angle - i * 30.0f;
			// Slot i sits at angle - i*30 degrees. The extra 450 degrees and the sign set where
			// slot 0 starts and which way the wheel turns.
			float rad = -(itemAngle + 270 + 180) * MathUtils.degRad;
			float rx = cx + itemD * MathUtils.cos(rad);
			float ry = cy + itemD * MathUtils.sin(rad);
			float nx = cx + numD * MathUtils.cos(rad);
			float ny = cy + numD * MathUtils.sin(rad);
			mm.user.drawIcon(g, bean.type, bean.id, rx, ry, 0.5f, 0.5f, angle - i * 30.0f, true);
			nums.get(i).paintFrame(g, nx, ny, angle - i * 30.0f, true, 0.85f, 0.85f);
		}
		// The close button is drawn only after the appear animation has finished and while the
		// dialog is not hiding.
		if (!hiding && appearIndex >= appear.length - 1) {
			mm.lanRes.getAction(0).getFrame(38).paintFrame(g, area[5], closePressed ? 0.9f : 1);
		}
		if (area.length > 9) {
			mm.dialog.getAction(1).getFrame(126).paintFrame(g, area[9], rollProbPressed ? 0.9f : 1);
			mm.font.setSize(24);
			mm.font.drawString(g, "概率公示", area[9].centerX(), area[9].centerY() + 50,
					3, 0xEEEEEE);
		}
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		// Roll-all needs at least three rolls, matching the check in pointerPressed.
		if (!hiding && mm.user.gameData.rollTime >= 3) {
			mm.button.getAction(3).getFrame(rollAllPressed ? 1 : 0).paintFrame(g, area[8].centerX(), area[8].centerY());
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.wheel[1][1], area[8].centerX(), area[8].centerY() + (rollAllPressed?0:-8), 3, 0x138200, 0xFFFFFF, 2);
		}
	}
	/**
	 * Clears rolling so another roll is allowed, then builds the reward dialog on the render
	 * thread through postRunnable.
	 */
	private void showReward(final RewardBean rb) {
		final ArrayList<RewardBean> rewards = new ArrayList<>();
		rewards.add(rb);
		// The strong reference keeps the list alive until the posted runnable has used it.
		MGC2Client.instance.addStrongRef(rewards);
		rolling = false;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				RewardDialog d = new RewardDialog(mm);
				d.setData(rewards);
				MGC2MapManager.addNotification(d);
				MGC2Client.instance.removeStrongRef(rewards);
			}
		});
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (area[1].contains(x, y)) {
			rollPressed = true;
			if (mm.user.gameData.rollTime > 0) {
				SoundPlayer.play("btn_bubble2");
			} else {
				SoundPlayer.play("dont_allow");
			}
		} else if (area[5].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			closePressed = true;
		} else if (area.length > 9 && area[9].contains(x, y)) {
			SoundPlayer.play("btn_bubble2");
			rollProbPressed = true;
		}else if (area.length > 8 && area[8].contains(x, y)&&mm.user.gameData.rollTime >= 3) {
			SoundPlayer.play("btn_bubble2");
			rollAllPressed = true;
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		if (area[1].contains(x, y) && rollPressed) {
			if (mm.user.gameData.rollTime > 0) {
				// rolling blocks a second request until showReward runs.
				if (!rolling) {
					rolling = true;
					mm.client.rollWheel(false, new Callback() {
						@Override
						public void callback(Object data) {
							rb = (RewardBean) data;
							System.out.println("本次物品：" + rb.getItemName());
							// If no slot matches, index stays 0.
							int index = 0;
							for (int i = 0; i < beans.size(); i++) {
								RewardBean bean = beans.get(i);
								if (bean.sameAs(rb)) {
									index = i;
									break;
								}
							}
							angle = 0;
							// The shown reward is the wheel's own bean when it matches the server's;
							// otherwise the server's reward is shown.
							if (beans.get(index).sameAs(rb)) {
								rb = beans.get(index);
							}
							// speed is the slowdown per frame. The start speed vs equals
							// sqrt(a*speed), so the distance travelled, about vs²/(2*speed), is
							// roughly 30*index+352 degrees. For index 0, a=704 and vs is about
							// 14.5, which gives about 352 degrees.
							float speed = 0.3f;
							float a = (30 * index + 352) * 2f;
							float acc = a / speed;
							float vs = (float) Math.sqrt(acc) * speed;
							startRolling(rb, vs, speed, angle);
						}
					});
				}
			} else {
				TextMessage.showTextDialog(null, Lan.wheel[0][0], Lan.wheel[0][1]);
			}
		} else if (area.length > 8 && area[8].contains(x, y) && rollAllPressed && !rolling) {
			// Roll-all simply hides the dialog once the client calls back.
			mm.client.rollWheel(true, new Callback() {
				@Override
				public void callback(Object data) {
					hide(false);
				}
			});
		} else if (area[5].contains(x, y) && closePressed && !rolling) {
			hide(false);
			if (callback != null) {
				callback.callback(0);
			}
		} else if (area.length > 9 && area[9].contains(x, y) && rollProbPressed) {
			TextDialogMM.showTextDialog(null, 26, "游戏中的每日抽奖活动掉落概率如下：\n"+
					"转盘奖励在以下28个道具中以等额（1/28）概率抽取12个，根据12个道具的总出现概率，换算每个道具的在转盘中的总概率为：\n\n"+
					"白色礼物（棒棒糖，橙汁，玩偶，花束，手套，折扇，雨伞）*1：23.09%\n"+
					"绿色礼物（巧克力，手办，项圈，狐狸面具，甜甜圈，手表，围巾）*1：9.68%\n"+
					"蓝色礼物（提拉米苏，八音盒，游戏机，尤克里里，香水，耳机，漫画书）*1：5.84%\n"+
					"食材（谷物类，肉食类，海鲜类，果蔬类，调味类）*1：8.25%\n"+
					"低级抽卡券*5：5.50%\n"+
					"金币*2000：5.32%\n"+
					"友情值*20：5.32%\n"+
					"友情值*50：5.32%\n"+
					"普通的经验书*2：4.13%\n"+
					"精装的经验书*1：4.13%\n"+
					"金币*5000：3.30%\n"+
					"低级抽卡券*10：3.30%\n"+
					"钻石*5：3.30%\n"+
					"中级抽卡券*3：1.85%\n"+
					"金币*9999：1.65%\n"+
					"低级抽卡券*20：1.65%\n"+
					"钻石*10：1.65%\n"+
					"典藏的经验书*1：1.65%\n"+
					"中级抽卡券*6：0.92%\n"+
					"钻石*20：0.84%\n"+
					"传说的经验书*1：0.84%\n"+
					"高级抽卡券*3：0.73%\n"+
					"中级抽卡券*10：0.55%\n"+
					"高级抽卡券*6：0.37%\n"+
					"中级抽卡券*20：0.28%\n"+
					"高级抽卡券*10：0.23%\n"+
					"禁忌的经验书*1：0.18%\n"+
					"高级抽卡券*20：0.13%","确定");
			mm.user.gameData.getUserSource();
		}
		// All pressed flags are reset on every release, whether or not it hit a button.
		closePressed = false;
		rollPressed = false;
		rollAllPressed = false;
		rollProbPressed = false;
		return super.pointerReleased(x, y);
	}

	/**
	 * Sets the spin's start speed, slowdown and angle, and resets the blink counters so paint can
	 * play the spin again.
	 */
	public void startRolling(RewardBean rb, float s, float speedDown, float angle) {
		this.resultFlashRemain = 2;
		this.loop = 0;
		this.rb = rb;
		this.startAngleSpeed = s;
		this.speedDown = speedDown;
		this.angle = angle;
	}
}
