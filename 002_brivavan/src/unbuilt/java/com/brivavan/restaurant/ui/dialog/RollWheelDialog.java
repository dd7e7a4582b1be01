/*
 * Shows a twelve-slot prize wheel, spins it to a reward chosen by the server, and then gives that
 * reward to the user through a reward dialog. setData turns wheel config ids into rewards and
 * builds their amount labels. paint draws the wheel and also moves the spin forward, so the
 * animation advances once per painted frame. Releasing the roll button asks the client for a
 * result, and its callback works out a start speed for startRolling. paint then slows the wheel,
 * flashes the slot it lands on, and calls showReward, which clears rolling so the roll and close
 * buttons work again.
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

	/**
	 * Rewards in wheel order. paint reads entries 0 to 11, so this list needs at least twelve
	 * entries.
	 */
	public ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
	
	/**
	 * One prebuilt amount label for each entry of beans, kept at the same index.
	 */
	public ArrayList<Frame> nums = new ArrayList<Frame>();
	
	public MGC2MapManager mm;

	public Playerr anim;

	/**
	 * Boxes from frame 0 of the wheel sprite, used by index: 1 roll button, 2 and 3 icon and label
	 * radii, 4 roll count text, 5 close, 6 wheel centre, 7 a lanRes overlay, 8 roll-all.
	 */
	public CollisionArea[] area;

	public RollWheelDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Wheel", true, true);
		area = anim.getAction(0).getFrame(0).getReformedCollisionAreas();
		appear = smallPanel;
	}

	/**
	 * Looks up each id in RollWheelData.datas, replaces beans with the new list and rebuilds nums.
	 * It returns true only for exactly twelve ids, the slot count paint draws.
	 */
	public boolean setData(ArrayList<Integer> ids) {
		beans.clear();
		this.nums.clear();
		ArrayList<RewardBean> beans = new ArrayList<RewardBean>();
		for (int i = 0; i < ids.size(); i++) {
			RollWheelData.RollWheelDataBean bean = RollWheelData.datas.get(ids.get(i).intValue());
			RewardBean rb=new RewardBean(bean.Type, bean.ItemID, bean.Sum);
			beans.add(rb);
		}
		this.beans = beans;
		
		// Build the "xN" amount label of each slot out of green font glyphs
		for(int i=0;i<beans.size();i++) {
			Frame f=new Frame();
			Action action=mm.greenFont.ani.getAction(mm.greenFont.actionId);
			String content="x"+beans.get(i).finalSum;
			float w=mm.greenFont.getWidth(content);
			// Centres the label on 0. The first glyph's centre sits half a glyph in from -w/2, and
			// each module is shifted by its half size so its centre lands on startX. For example,
			// w=40 and realWidth=10 put the first centre at -15.
			float startX=-w*0.5f+mm.greenFont.realWidth/2.0f;
			for(int j=0;j<content.length();j++) {
				char c=content.charAt(j);
				int index=mm.greenFont.getIndex(c);
				com.brivavan.engine.animation.normal.Module m=action.frames[index].modules[0];
				f.addModule(m, new Vector2(startX-m.halfW,-m.halfH), 1, 1);
				startX+=mm.greenFont.getCharWidth(c);
			}
			nums.add(f);
		}
		return beans.size()==12;
	}

	@Override
	public void paint(Graphics g, float offx, float offy) {
		super.paint(g, offx, offy);
		
		float centerX=area[6].centerX();
		float centerY=area[6].centerY();
		anim.getAction(0).getFrame(1).paintFrame(g, centerX, centerY, angle, true, 1, 1);
		
		mm.lanRes.getAction(29).getFrame(2).paintFrame(g, area[7]);
		
		// Each painted frame moves the wheel by the current speed and lowers the speed by
		// speedDown, a constant deceleration in degrees per frame.
		if(startAngleSpeed>0) {
			angle+=startAngleSpeed;
			startAngleSpeed-=speedDown;
		} else {
			// After the wheel stops, loop counts frames and resultFlashRemain drops every 20.
			// Starting from 2: frames 1-9 and 20-29 show the blinking highlight. At frame 40 it
			// reaches 0, the highlight stays on, and the reward is shown once because rb is then
			// cleared.
			loop++;
			if(loop%20==0) resultFlashRemain--;
			if(resultFlashRemain>=1) {
				if(loop%20<10)
					anim.getAction(0).getFrame(4).paintFrame(g, centerX, centerY, angle%30>15?angle%30-30:angle%30, true, 1, 1);
			}else {
				if(resultFlashRemain<=0) {
					 // angle%30 is folded into (-15, 15] so the highlight tilts with the slot
					 // under it. For example, angle 412 gives 22, drawn as -8.
					 anim.getAction(0).getFrame(4).paintFrame(g, centerX, centerY, angle%30>15?angle%30-30:angle%30, true, 1, 1);
					 if(this.rb!=null) {
						 showReward(this.rb);
						 this.rb=null;
					 }
				}
			}
		}
		
		anim.getAction(0).getFrame(0).paint(g);
		mm.lanRes.getAction(29).getFrame(rollPressed?1:0).paintFrame(g,centerX,centerY);
		
		mm.font.setSize(18);
		mm.font.drawString(g, Lan.wheel[1][0].replace("{0}", mm.user.gameData.rollTime+""), area[4].centerX(), area[4].centerY(), 3, 0xEEEEEE);
		
		for(int i=0;i<12;i++) {
			if(startAngleSpeed>0) {
				anim.getAction(1).getFrame(1).paintFrame(g, centerX, centerY, i*30+180, true, 1, 1);
				anim.getAction(2).getFrame(1).paintFrame(g, centerX, centerY, i*30+180+15, true, 1, 1);
				// While spinning, the light under the current angle is set to full alpha and all
				// 24 lights fade by 0.01 per frame, leaving a trail. For example, angle 100
				// relights lightAlpha[6].
				int index=(int)angle%360/15;
				lightAlpha[index]=1;
				
				lightAlpha[i*2]-=0.01f;
				lightAlpha[i*2+1]-=0.01f;
				
				g.setAlpha(lightAlpha[i*2]);
				anim.getAction(1).getFrame(0).paintFrame(g, centerX, centerY, i*30+180, true, 1, 1);
				g.setAlpha(lightAlpha[i*2+1]);
				anim.getAction(2).getFrame(0).paintFrame(g, centerX, centerY, i*30+180+15, true, 1, 1);
				g.setAlpha(1);
			} else {
				// When idle, the two rows of lights swap every 30 ticks of Global.MAIN_LOOP.
				if(Global.MAIN_LOOP%60<30) {
					anim.getAction(1).getFrame(0).paintFrame(g, centerX, centerY, i*30+180, true, 1, 1);
					anim.getAction(2).getFrame(1).paintFrame(g, centerX, centerY, i*30+180+15, true, 1, 1);
				}else {
					anim.getAction(1).getFrame(1).paintFrame(g, centerX, centerY, i*30+180, true, 1, 1);
					anim.getAction(2).getFrame(0).paintFrame(g, centerX, centerY, i*30+180+15, true, 1, 1);
				}
			}
			
			RewardBean rb=beans.get(i);
			// Radii are the vertical distances from the wheel centre to area[2] (icons) and
			// area[3] (labels).
			float radius = centerY - area[2].centerY();
			float radius1 = centerY - area[3].centerY();
			// Slot i sits 30 degrees per index behind angle. The angle is negated and converted
			// from degrees to radians for MathUtils. At angle 0, slot 0 gets -450 degrees, so cos
			// 0 and sin -1 place it at centerY - radius, the height of area[2].
			float targetAngle = angle - i * 30 + 270+180;
			float x = centerX + MathUtils.cos(targetAngle * 0.01745329251f * -1) * radius;
			float y = centerY + MathUtils.sin(targetAngle * 0.01745329251f * -1) * radius;
			
			float x1 = centerX + MathUtils.cos(targetAngle * 0.01745329251f * -1) * radius1;
			float y1 = centerY + MathUtils.sin(targetAngle * 0.01745329251f * -1) * radius1;
			
			mm.user.drawIcon(g, rb.type, rb.id, x, y, 0.5f, 0.5f, angle-i*30, true);
			nums.get(i).paintFrame(g, x1,y1,angle-i*30,true,0.85f,0.85f);
		}
		
		// The close button appears only once the appear animation has finished, and not while
		// hiding.
		if(!hiding && appearIndex>=appear.length-1)
			mm.lanRes.getAction(0).getFrame(38).paintFrame(g,area[5],closePressed?0.9f:1);

		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
		
		// The roll-all button follows the same rollTime >= 3 rule that pointerPressed checks.
		if(!hiding && mm.user.gameData.rollTime >= 3) {
			mm.button.getAction(3).getFrame(rollAllPressed?1:0).paintFrame(g, area[8].centerX(), area[8].centerY());
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidth(g, Lan.wheel[1][1], area[8].centerX(), area[8].centerY()+(rollAllPressed?0:-8), 3, 0x138200, 0xFFFFFF, 2);
		}
		
	}

	private int resultFlashRemain;
	/**
	 * Queues a RewardDialog on the rendering thread through Gdx.app.postRunnable, and MGC2Client
	 * holds a strong reference to the list until the runnable has used it. The reward itself is
	 * added to the user right away. Clearing rolling unlocks the roll and close buttons.
	 */
	private void showReward(RewardBean rb) {
		final ArrayList<RewardBean> rewards=new ArrayList<RewardBean>();
		rewards.add(rb);
		MGC2Client.instance.addStrongRef(rewards);
		rolling=false;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				RewardDialog dialog = new RewardDialog(mm);
				dialog.setData(rewards);
				MGC2MapManager.addNotification(dialog);
				MGC2Client.instance.removeStrongRef(rewards);
			}
		});
		
		mm.user.addRewards(rb, false);
	}

	@Override
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
	}

	private boolean closePressed;
	private boolean rollPressed;
	private boolean rollAllPressed;

	@Override
	public boolean pointerPressed(float x, float y) {
		// A press only records which button is down and plays feedback. The action happens on
		// release.
		if(area[1].contains(x, y)) {
			rollPressed=true;
			if(mm.user.gameData.rollTime>0)
				SoundPlayer.play("btn_bubble2");
			else
				SoundPlayer.play("dont_allow");
		}else if (area[5].contains(x, y)) {
			closePressed=true;
		}else if (area.length>8 && area[8].contains(x, y) && mm.user.gameData.rollTime >= 3) {
			rollAllPressed=true;
		}
		return super.pointerPressed(x, y);
	}
	
	@Override
	public boolean pointerReleased(float x, float y) {
		if(area[1].contains(x, y)) {
			if(mm.user.gameData.rollTime>0) {
				// rolling blocks a second request until showReward runs.
				if(!rolling) {
					rolling=true;
					mm.client.rollWheel(false, new Callback() {
						@Override
						public void callback(Object obj) {
							RollWheelDialog.this.rb=(RewardBean)obj;
							System.out.println("本次物品："+rb.getItemName());
							// Finds the slot that matches the server's reward. If none matches,
							// index stays 0 and the server's rb is kept.
							int index=0;
							for(int i=0;i<beans.size();i++) {
								if(beans.get(i).sameAs(rb)) {
									index=i;
									break;
								}
							}
							angle=0;
							// Uses the wheel's own entry when it matches, so the reward shown is
							// that slot's entry.
							if(beans.get(index).sameAs(rb)) rb=beans.get(index);
							
							// Distance from angle 0: one full turn plus 30 degrees per slot index,
							// minus 8.
							float s = index * 30 + 360 - 8; // 最后停止时的旋转角度
							
							float speedDown=0.3f;
							
							// With constant deceleration a, covering s needs a start speed of
							// a*sqrt(2s/a). For slot 2, s = 412, t ≈ 52.4 and the speed is about
							// 15.7 degrees per frame. Stepping once per frame adds roughly half
							// the start speed on top of s.
							float time=(float)Math.sqrt((2*s)/speedDown)+0;
							
							float startAngleSpeed = time*speedDown; 
							
							startRolling(rb,startAngleSpeed,speedDown,angle);
						}
					});
				}
			} else {
				TextMessage.showTextDialog(null,Lan.wheel[0][0], Lan.wheel[0][1]);
			}
		} else if(area.length>8 && area[8].contains(x, y) && rollAllPressed && !rolling) {
			// Roll-all sends one request with true and closes the dialog when the client answers.
			// It is refused while a spin is running.
			mm.client.rollWheel(true, new Callback() {
				@Override
				public void callback(Object obj) {
					hide(false);
				}
			});
		} else if(area[5].contains(x, y) && closePressed && !rolling) {
			// Close is ignored while rolling, and the callback receives 0.
			hide(false);
			if(callback!=null) callback.callback(0);
		}
		// Every release clears all press flags, so releasing off a button cancels it.
		closePressed=false;
		rollPressed=false;
		rollAllPressed=false;
		return super.pointerReleased(x, y);
	}

	private int loop;
	
	private float angle=0;

	private RewardBean rb;

	private boolean rolling;

	/**
	 * Two lights per slot: even entries are the action 1 lamps, odd entries the action 2 lamps set
	 * 15 degrees further round.
	 */
	private float[] lightAlpha=new float[24];
	
	private float startAngleSpeed;
	
	private float speedDown;
	
	/**
	 * Starts a spin: sets two flash steps and resets the frame counter, so paint's stop sequence
	 * begins fresh.
	 */
	public void startRolling(RewardBean rb,float startAngleSpeed,float speedDown,float angle) {
		resultFlashRemain=2;
		loop=0;
		this.rb=rb;
		this.startAngleSpeed=startAngleSpeed;
		this.speedDown=speedDown;
		this.angle=angle;
	}

}
