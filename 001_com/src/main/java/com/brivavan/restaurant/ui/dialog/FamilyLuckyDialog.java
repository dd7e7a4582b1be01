/*
 * Family lottery dialog with four phases: picking and buying a contribution amount, showing the
 * player's share after buying, counting down to the draw, and showing the winner with a countdown
 * to the next round. refreState sets the phase from server status plus mm.user fields, and paint
 * draws a shared header and card, then the phase view. Touch handling uses paired press and
 * release: pointerPressed sets flags, pointerReleased acts only when the release lands in the same
 * area, then clears every flag. Network replies always come back through Gdx.app.postRunnable, so
 * all state changes happen on the render thread.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.cache.cfg.loader.StaffDef;
import com.brivavan.moegirlcafe.cmd.Response;
import com.brivavan.moegirlcafe.cmd.family.FamilyBuyLotteryResponse;
import com.brivavan.moegirlcafe.cmd.family.FamilyGetLotteryStatusResponse;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;

import java.util.ArrayList;

public class FamilyLuckyDialog extends Notification {
	
	//0.一开始
	//1.点击抽奖，抽奖中未达到10000
	//2.达到10000，等待揭晓中
	//3.结束
	private static final int STATE_OPEN = 0, STATE_CLOSE = 1, STATE_WAITING = 2, STATE_ENDING = 3;
	/**
	 * Shared game manager; the user data, fonts, sprite sheets and network client all come from
	 * it.
	 */
	private MGC2MapManager mm;

	/**
	 * UI sprite sheet; action 0 holds the three layout frames, and action 1 holds the images drawn
	 * on the panel.
	 */
	private Playerr anim;
	/**
	 * Layout for the header, card and buying view: 0 close, 7 win-record button, 8 progress bar,
	 * 13 minus, 14 buy, 15 plus, 18 to 21 presets.
	 */
	private CollisionArea[] areas;
	/**
	 * Layout shared by drawClose and drawWait; index 5 is the refresh button, 4 the share circle,
	 * 0 the countdown bar.
	 */
	private CollisionArea[] areasWait;
	/**
	 * Layout for drawEnd; 0 is the clickable winner panel, 8 the avatar, 6 the countdown bar.
	 */
	private CollisionArea[] areasEnd;

	/**
	 * Pressed flags set in pointerPressed; they are read by paint for pressed looks and by
	 * pointerReleased to confirm a tap.
	 */
	private boolean btnOk, closePressed, addbtn, reducebtn ,refreshPressed;
	
	private Avatar winAvatar;
	private UserInfo recordBean;
	private int winnerSum;
	
	/**
	 * Which preset button is highlighted; clearSelect resets all four before one is set.
	 */
	private boolean[] selectSuplus = new boolean[4];
	/**
	 * Preset buttons touched down; replaced with a fresh all-false array on every release.
	 */
	private boolean[] selectPress = new boolean[4];
	
	/**
	 * Preset amounts, matched by index to areas 18 to 21 and to selectSuplus.
	 */
	private int[] Suplusnum = new int[]{10,50,100,1000};
	private int setContributionNum = 0;//设置的贡献值数量
	private int ContributionNum = 0;//贡献值总数量
	private int MaxContributionNum = 0;//需要的贡献值
	
	private int selfContributionNum = 0;//当前玩家的贡献数量
	private int state;
	/**
	 * Milliseconds left, kept from the previous paint so the zero crossing can be detected.
	 */
	private long openLotteryTimeCountDown=0;
	/**
	 * Frames the plus or minus button has been held; drives hold acceleration in logicSurplusNum
	 * and is reset on release.
	 */
	private int count;
	private boolean btnlist;
	/**
	 * Layout areas are read once here, so the dialog cannot paint or take touches after clear
	 * nulls them.
	 */
	public FamilyLuckyDialog() {
		mm = MGC2MapManager.instance;
		anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
		areas = anim.getAction(0).getFrame(23).getReformedCollisionAreas();
		areasWait = anim.getAction(0).getFrame(24).getReformedCollisionAreas();
		areasEnd = anim.getAction(0).getFrame(25).getReformedCollisionAreas();
		clearSelect();
		selectSuplus[0]=true;
		// The same 10000 also appears as literals in paint, drawClose, pointerPressed and the buy
		// callback, so a new target must be changed in all of them.
		MaxContributionNum = 10000;
	}
	
	/**
	 * Re-enters the dialog from server data. It resets the picker to the first preset of 10 and
	 * copies the round total from mm.user.soldSum.
	 */
	public void refreState(UserInfo recordBean,int selfContributionNum,int winnerSum){
		this.recordBean = recordBean;
		this.winnerSum = winnerSum;
		clearSelect();
		selectSuplus[0] = true;
		this.selfContributionNum = selfContributionNum;
		setContributionNum = 10;
		ContributionNum = mm.user.soldSum;
		// Status values go straight into state first; the checks below remap them, and status 0
		// keeps STATE_OPEN.
		state = mm.user.lotteryStatus;
		// A player who already paid into a round that is still open sees the share view, not the
		// picker.
		if(mm.user.lotteryStatus==0 &&  mm.user.statusFinishTime==0 && this.selfContributionNum != 0){
			state = STATE_CLOSE;
			
		}
		if(mm.user.lotteryStatus==1){
			state = STATE_WAITING;
		}
		// Needs a non-null recordBean here, because its userId is read to load the winner avatar.
		if(mm.user.lotteryStatus==2){
			state = STATE_ENDING;
			winAvatar = Avatar.getAvatar(recordBean.userId, 0, mm.user.tryGetModifyAvatarTime(recordBean.userId), 0, 2, true);
		}
	}
	
	/**
	 * Asks the server for lottery status, then on the render thread applies it to the shared
	 * mm.familyLucky instance, makes it visible and queues it as a notification.
	 */
	public void clientRefre(){
		mm.client.getLotteryStatus(new Callback() {
			@Override
			public void callback(final Object obj) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						FamilyGetLotteryStatusResponse r = (FamilyGetLotteryStatusResponse) obj;
						mm.familyLucky.refreState(r.winner, r.mySum, r.winnerPaySum);
						mm.familyLucky.setVisible(true);
						MGC2MapManager.addNotification(mm.familyLucky);
					} 
				});
			}
		});
	}
	
	
	/** Applies a status answer to the shared mm.familyLucky on the render thread. */
	private void refreStateLater(final Object obj) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				FamilyGetLotteryStatusResponse r = (FamilyGetLotteryStatusResponse) obj;
				mm.familyLucky.refreState(r.winner, r.mySum, r.winnerPaySum);
			}
		});
	}

	//设置值的逻辑判断
	private void logicSurplusNum(){
		// Below 10 contribution points the held buttons do nothing, because even the minimum
		// amount cannot be paid.
		if(mm.user.gameData.userData.contribution<10)
			return ;
		if(addbtn){
			//按住超过30帧每帧加10，超过100帧每帧加100
			//不超过剩余需要的贡献值
			if(++count> 30 && count<100){
				if(MaxContributionNum-(ContributionNum)-setContributionNum>0){
					setContributionNum+= 10;
				}
			}else if(count > 100){
				if(MaxContributionNum-(ContributionNum)-setContributionNum>0){
					setContributionNum+= 100;
				}
				if(MaxContributionNum-(ContributionNum)-setContributionNum<0){
					setContributionNum=MaxContributionNum-(ContributionNum);
				}
			}
			
			// The amount can never exceed the player's balance; for example, 50 with a balance of
			// 30 becomes 30.
			if(setContributionNum > mm.user.gameData.userData.contribution){
				setContributionNum = mm.user.gameData.userData.contribution;
			}
		}
		
		if(reducebtn){
			// Reducing mirrors adding: 10 per frame from frame 31, 100 per frame after frame 100.
			if(++count>30 && count<100){
				if(setContributionNum>10){
					setContributionNum-=10;
				}
			}else if(count > 100){
				if(setContributionNum>0){
					setContributionNum-=100;
				}
			}
			// Floors at 10, so a step of 100 from 50 (giving -50) ends at 10.
			if(setContributionNum < 10)setContributionNum = 10;
		}
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[22]);//重置的绿底
		mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[23]);//重置的黑底
		anim.getAction(1).getFrame(0).paintFrame(g, areas[0], closePressed ? 0.9f : 1f);
		mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[6]);
		// Header titles skip drawing while the dialog hides; the same rule is used in each phase
		// view.
		if(!this.isHiding()){
			mm.font.setSize(36);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][0].replace("{0}", mm.user.lotteryId +""), areas[1].x, areas[1].centerY() + offY, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		anim.getAction(1).getFrame(16).paintFrame(g, areas[10].centerX(), areas[10].centerY());
		mm.font.setSize(24);
		// Shrinks the label to fit 70 px. Example: text 140 px wide gives scale 0.5.
		float scl = ((mm.font.getWidth(Lan.family[32][2]) < 70) ? 1f : 70/mm.font.getWidth(Lan.family[32][2]));
		mm.font.setScale(scl);
		mm.font.drawBorderedStringWidthRGBA(g, Lan.family[32][2], areas[9].centerX(), areas[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x8b6914, 0xffffff, 2);
		mm.font.setSize(24);
		// Shows how much of the 10000 target is still unpaid.
		mm.font.drawBorderedStringWidthRGBA(g, (10000 - ContributionNum)+"", areas[11].centerX(), areas[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x8b6914, 0xffffff, 2);
		anim.getAction(1).getFrame(15).paintNinePatch(g, areas[8].centerXInt(), areas[8].centerYInt(), areas[8].width, areas[8].height);//进度条底
		// Fill fraction of the bar. Example: 2500 of 10000 draws 0.25 of the region.
		float percentVal = (ContributionNum+0f)/MaxContributionNum;
		g.drawRegionPercent(anim.getAction(1).getFrame(13).modules[0].getTextureRegion(), areas[8].centerX(), areas[8].centerYInt(), 1.15f, Graphics.HCENTER | Graphics.VCENTER, percentVal);
		mm.font.setSize(24);
		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawString(g, ContributionNum+"/"+MaxContributionNum, areas[8].centerX(), areas[8].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		
		// The card shows the staff looked up by mm.user.staffId, with five stars always drawn.
		StaffDef.StaffDefBean staffDef = StaffDef.datas.get(mm.user.staffId);
		mm.roll.getAction(8).getFrame(2).paintFrame(g, areas[2].centerX(), areas[2].centerY(), 0, false, 1f, 1f);
		resetEmo(mm.body);
		mm.body.setCurrScheme(6, staffDef.Id);
		mm.body.setScale(1f);
		mm.body.paint(g, areas[2]);//卡牌
		for(int s = 0 ; s < 5 ; s++){//星数
			mm.staff.getAction(5).getFrame(8).paintFrame(g, areas[2].x+s * 38 + 30, areas[2].y+30, 0.8f);
		}
		mm.font.setSize(24);
		// Name is scaled down to 170 px; a 340 px name draws at 0.5.
		float sclName = ((mm.font.getWidth(staffDef.getName(true)) < 170) ? 1f : 170/mm.font.getWidth(staffDef.getName(true)));
		mm.font.setScale(sclName);
		mm.font.drawBorderedStringWidth(g, staffDef.getName(true), areas[24].centerX(), areas[24].centerY(), Graphics.HCENTER | Graphics.VCENTER, Statics.Color.card_outline[0], 0xffffff, 2);//名字
		mm.font.setSize(20);
		mm.font.drawBorderedStringWidth(g, staffDef.Name[Lan.TYPE], areas[6].centerX(), areas[6].y+20, Graphics.HCENTER | Graphics.VCENTER, Statics.Color.card_outline[0], 0xffffff, 2);//标签
		g.setColor(0x757575, g.a);
		mm.font.setSize(17);
		mm.font.drawStringMulti(g, staffDef.简介[Lan.TYPE], areas[6].x+10, areas[6].y+30,20, areas[6].getWidth()-15,8);//介绍
		g.setColor(1f, 1f, 1f, g.a);
		mm.dialog.getAction(1).getFrame(38).paintNinePatch(g, areas[4].centerX(),areas[4].centerY()-17f, areas[4].width,areas[4].height+45);
		
		mm.font.setSize(24);
		// Languages 2 and 3 get their own offsets and font sizes for the hint text; all others
		// share the default layout.
		if(Lan.TYPE==2){
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, 12+(areas[3].centerY()+offY), Graphics.LEFT | Graphics.VCENTER, 0xC58F3B);
			mm.font.setSize(18);
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y-24, Graphics.LEFT | Graphics.TOP,areas[5].width-5);//提示
		}else if(Lan.TYPE==3){
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, 12+(areas[3].centerY()+offY), Graphics.LEFT | Graphics.VCENTER, 0xC58F3B);
			mm.font.setSize(20);
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y-10, Graphics.LEFT | Graphics.TOP,areas[5].width-5);//提示
		}else{
			mm.font.drawString(g, Lan.family[32][1], areas[5].x, areas[3].centerY()+offY +20, Graphics.LEFT | Graphics.VCENTER, 0xC58F3B);//你的抽奖获取的进度
			mm.font.drawStringWithColor(g, Lan.family[33][0], areas[5].x, areas[5].y, Graphics.LEFT | Graphics.TOP,areas[5].width-5);//提示
		}
		g.setColor(1f, 1f, 1f, g.a);
		mm.button.getAction(42).getFrame(btnlist ? 1:0).paintFrame(g, areas[7].centerX(), areas[7].centerY()+10);
		mm.font.setSize(24);
		// Scales the button label to the button width minus 20 only when it is too wide.
		float sclWinner = mm.font.getWidth(Lan.family[32][6]);
		float maxWinner = areas[7].width-20;
		if(sclWinner > maxWinner) mm.font.setScale(maxWinner/sclWinner);
		mm.font.drawBorderedStringWidth(g, Lan.family[32][6], areas[7].centerX(), areas[7].centerY()+(btnlist ? -1 : -5)+10, Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);//中奖记录
		
		anim.getAction(1).getFrame(7).paintNinePatch(g, areas[25]);
		
		if(state==STATE_OPEN){
			drawIng(g,offX,offY);
		}else if(state==STATE_CLOSE){
			drawClose(g,offX,offY);
		}else if(state==STATE_WAITING){
			drawWait(g,offX,offY);
		}else if(state==STATE_ENDING){
			drawEnd(g,offX,offY);
		}
		// Resets color and transform so later notifications start from default drawing state.
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}
	
	
	/**
	 * Share view after buying. It shows the player's percent of the target and their paid amount,
	 * then either a countdown once the total hits 10000 or a refresh button before that.
	 */
	private void drawClose(Graphics g,float offX,float offY){
		if(!this.isHiding()){
			mm.font.setSize(24);
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areasWait[3].x + areasWait[3].width + offX, areasWait[3].centerY() +offY, Graphics.RIGHT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areasWait[4]);//圆形4
		g.setColor(0,g.a);
		// Percent of the whole target, not of the total so far. Example: 250 paid gives
		// 250/10000*100 = 2.5 before Tool.scaleNum.
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (0f + selfContributionNum)/MaxContributionNum*100))+"%", areasWait[4].centerX(), areasWait[4].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(1f, 1f, 1f, g.a);
		
		if(!this.isHiding()){
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][9], areasWait[1].x + areasWait[1].width + offX, areasWait[1].centerY() +offY, Graphics.RIGHT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasWait[2].centerX(), areasWait[2].centerY(), areasWait[4].width,areasEnd[3].height);//总数
		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawString(g, selfContributionNum+"", areasWait[2].centerX(), areasWait[2].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		anim.getAction(1).getFrame(16).paintFrame(g,12+areasWait[2].x, areasWait[2].centerY(),areasEnd[7].width,areasEnd[7].height);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areasWait[0]);//横条
		
		// When the target is reached, the refresh button is replaced by the time left until
		// statusFinishTime.
		if(ContributionNum>=10000){
					long old = openLotteryTimeCountDown;
					openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM();
					if (openLotteryTimeCountDown < 0) {
						openLotteryTimeCountDown = 0;
						// Fetches status only on the frame the countdown first drops below zero,
						// so there is one request and not one per frame. If the dialog opens after
						// the time has passed, old is 0 and no request is made.
						if (old > 0) {
							mm.client.getLotteryStatus(new Callback() {
								@Override
								public void callback(final Object obj) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											FamilyGetLotteryStatusResponse r = (FamilyGetLotteryStatusResponse) obj;
											mm.familyLucky.refreState(r.winner, r.mySum, r.winnerPaySum);
										}
									});
								}
							});
						}
					}
					mm.font.drawStringWithColor(g, Lan.family[32][5]+": #00ff00" + Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasWait[0].centerX(), areasWait[0].centerY(), Graphics.HCENTER | Graphics.VCENTER,areasWait[0].width);//开奖时间
		}else{
			// Before the target is reached, the player refreshes by hand with this button;
			// pointerPressed only accepts it in this case.
			mm.dialog.getAction(1).getFrame(106).paintFrame(g, areasWait[5].centerX(), areasWait[5].centerY(), refreshPressed ? 0.9f : 1f);//刷新
			mm.font.drawString(g, Lan.family[32][11], areasWait[0].centerX(), areasWait[0].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		g.setColor(1f, 1f, 1f, g.a);
	}
	
	
	/**
	 * Result view: the next round number, the countdown to it, the winner's paid sum and, when a
	 * winner is known, their avatar, level and nickname.
	 */
	private void drawEnd(Graphics g,float offX,float offY){
		mm.font.setSize(24);
		if(!this.isHiding()){
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][8], areasEnd[1].centerX() + offX, areasEnd[1].centerY() + offY, Graphics.HCENTER | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.font.setSize(24);
		// Fits the label into 55 px.
		float scl = ((mm.font.getWidth(Lan.family[32][9]) < 55) ? 1f : 55/mm.font.getWidth(Lan.family[32][9]));
		mm.font.setScale(scl);
		mm.font.drawBorderedStringWidth(g, Lan.family[32][9], areasEnd[2].x+areasEnd[2].width+20, areasEnd[2].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0x694028, 0xffffff, 2);
		mm.font.setSize(24);
		// The text names the next round, so round 7 shows 8; it is fitted to 350 px.
		scl = ((mm.font.getWidth(Lan.family[32][10].replace("{0}", (mm.user.lotteryId + 1)+"")) < 350) ? 1f : 350/mm.font.getWidth(Lan.family[32][10].replace("{0}", (mm.user.lotteryId + 1)+"")));
		mm.font.setScale(scl);
		mm.font.drawBorderedStringWidthRGBA(g, Lan.family[32][10].replace("{0}", (mm.user.lotteryId + 1)+""), areasEnd[4].centerX(), areasEnd[4].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0x694028, 0xffffff, 2);
		// Same zero-crossing check as drawClose; the reply goes through refreStateLater.
		long old = openLotteryTimeCountDown;
		openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM();
		if (openLotteryTimeCountDown < 0) {
			openLotteryTimeCountDown = 0;
			if (old > 0) {
				mm.client.getLotteryStatus(new Callback() {
					@Override
					public void callback(final Object obj) {
						refreStateLater(obj);
					}
				});
			}
		}
		anim.getAction(1).getFrame(18).paintNinePatch(g, areasEnd[6]);
		mm.font.drawString(g, Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasEnd[6].centerX(), areasEnd[6].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		anim.getAction(1).getFrame(25).paintFrame(g, areasEnd[5].centerX(), areasEnd[5].centerY());
		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasEnd[3]);
		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawString(g, winnerSum+"", areasEnd[3].centerX(), areasEnd[3].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		anim.getAction(1).getFrame(16).paintFrame(g,10 + areasEnd[7].centerX(), areasEnd[7].centerY());
		// Without a winner record the winner panel is skipped entirely and taps on it do nothing.
		if (recordBean != null) {
			anim.getAction(1).getFrame(10).paintNinePatch(g, areasEnd[0]);
			if (winAvatar != null && winAvatar.getImage() != null) {
				g.drawImage(winAvatar.getImage(), areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width,
						areasEnd[8].height, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				if (winAvatar != null && winAvatar.loadingAvatar()) {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width,
							areasEnd[8].height);
					// Spinner angle moves in 45 degree steps once every 15 main-loop ticks,
					// because of integer division.
					mm.bubble.getAction(3).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(),
							(Global.MAIN_LOOP_N / 15) * 45, true, 1f, 1f);
				} else {
					mm.bubble.getAction(2).getFrame(0).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY(), areasEnd[8].width,
							areasEnd[8].height);
				}
			}

			  // The level is padded with a space when it has one digit, so short levels keep a
			  // fixed width.
			  StringBuffer roomLevelStr = new StringBuffer();// 餐厅等级
	          roomLevelStr.append(UserBean.getRestaurantLevel(recordBean.getExp()));
	          if (roomLevelStr.length() == 1) {
	              roomLevelStr.append(" ");
	          }
			mm.friendsLvFont.drawString(g, "v" + roomLevelStr, areasEnd[9].x, areasEnd[9].centerY(), Graphics.LEFT | Graphics.VCENTER);//等级
			anim.getAction(1).getFrame(5).paintFrame(g, areasEnd[8].centerX(), areasEnd[8].centerY()+20);
			// Nickname is scaled to 140 px when wider.
			float scl2 = (mm.font.getWidth(recordBean.nick_name) > 140) ? 140/mm.font.getWidth(recordBean.nick_name) : 1f;
			mm.font.setScale(scl2);
			mm.font.drawString(g, recordBean.nick_name, areasEnd[10].centerX(), areasEnd[10].centerY(), Graphics.HCENTER | Graphics.VCENTER,0x444444);
		}
	}
	
	/**
	 * Waiting view while the draw is pending; it uses the same layout as drawClose but
	 * left-aligned titles and a fixed countdown.
	 */
	private void drawWait(Graphics g,float offX,float offY){
		mm.font.setSize(24);
		if(!this.isHiding()){
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areasWait[3].x  + offX, areasWait[3].centerY() +offY, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areasWait[4]);//圆形4
		g.setColor(0,g.a);
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (0f + selfContributionNum)/MaxContributionNum*100))+"%", areasWait[4].centerX(), areasWait[4].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(1f, 1f, 1f, g.a);
		
		if(!this.isHiding()){
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][9], areasWait[1].x  + offX, areasWait[1].centerY() +offY, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.dialog.getAction(1).getFrame(23).paintNinePatch(g, areasWait[2].centerX(), areasWait[2].centerY(), areasWait[4].width,areasEnd[3].height);//总数
		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawString(g, selfContributionNum+"", areasWait[2].centerX(), areasWait[2].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		anim.getAction(1).getFrame(16).paintFrame(g,12+areasWait[2].x, areasWait[2].centerY(),areasEnd[7].width,areasEnd[7].height);
		anim.getAction(1).getFrame(18).paintNinePatch(g, areasWait[0]);//横条
		
				long old = openLotteryTimeCountDown;
				// Adds 3000 ms, so the status request goes out about 3 seconds after the finish
				// time. Example: finish at T, now T+2000, shown 1000 ms.
				openLotteryTimeCountDown = mm.user.statusFinishTime - UserBean.getCurrTimeMM() + 3000L;

				if (openLotteryTimeCountDown < 0) {
					openLotteryTimeCountDown = 0;
					if (old > 0) {
						mm.client.getLotteryStatus(new Callback(){
							@Override
							public void callback(final Object obj) {
								refreStateLater(obj);
							}
						});
					}
				}
				mm.font.drawStringWithColor(g, Lan.family[32][7]+": #00ff00" + Tool.mmToTimeHHMMSS(openLotteryTimeCountDown, false), areasWait[0].centerX(), areasWait[0].centerY(), Graphics.HCENTER | Graphics.VCENTER,areasWait[0].width);//开奖时间
		g.setColor(1f, 1f, 1f, g.a);
	}
	
	/**
	 * Picker view: the percent for the chosen amount, minus and plus, four presets, the buy button
	 * and the player's balance. Ends by running the hold logic.
	 */
	private void drawIng(Graphics g, float offX, float offY){
		mm.dialog.getAction(1).getFrame(43).paintNinePatch(g, areas[17]);//圆形4
		g.setColor(0,g.a);
		// Previews what share the chosen amount would be. Example: 100 gives 1% before scaling.
		mm.font.drawString(g, String.valueOf(Tool.scaleNum(2, (0f + setContributionNum)/MaxContributionNum*100))+"%", areas[17].centerX(), areas[17].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(1f, 1f, 1f, g.a);
		
		mm.font.setSize(24);
		if(!this.isHiding()){
			mm.font.drawBorderedStringWidthGradual(g, Lan.family[32][3], areas[16].x + offX, areas[16].centerY() +offY, Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
		}
		mm.font.setSize(24);
		mm.dialog.getAction(1).getFrame(105).paintNinePatch(g, areas[12]);//数据
		mm.dialog.getAction(1).getFrame(8).paintFrame(g, areas[13], reducebtn ? 0.9f : 1f);//减
		mm.dialog.getAction(1).getFrame(9).paintFrame(g, areas[15], addbtn ? 0.9f : 1f);//加
		g.setColor(1f, 1f, 1f, g.a);
		mm.font.drawString(g, setContributionNum+"", areas[12].centerX(), areas[12].centerY(), Graphics.HCENTER | Graphics.VCENTER);//选的数值
		//选择按钮
		mm.dialog.getAction(1).getFrame(selectSuplus[0] ? 104:103).paintNinePatch(g, areas[18]);
		mm.dialog.getAction(1).getFrame(selectSuplus[1] ? 104:103).paintNinePatch(g, areas[19]);
		mm.dialog.getAction(1).getFrame(selectSuplus[2] ? 104:103).paintNinePatch(g, areas[20]);
		mm.dialog.getAction(1).getFrame(selectSuplus[3] ? 104:103).paintNinePatch(g, areas[21]);
		
		anim.getAction(1).getFrame(16).paintFrame(g, 10 + areas[18].x, areas[18].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, 10 + areas[19].x, areas[19].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, 10 + areas[20].x, areas[20].centerY());
		anim.getAction(1).getFrame(16).paintFrame(g, 10 + areas[21].x, areas[21].centerY());
		
		mm.font.setSize(24);
		mm.font.drawString(g,Suplusnum[0]+"", areas[18].centerX(), areas[18].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		mm.font.drawString(g,Suplusnum[1]+"", areas[19].centerX(), areas[19].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		mm.font.drawString(g,Suplusnum[2]+"", areas[20].centerX(), areas[20].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		mm.font.drawString(g,Suplusnum[3]+"", areas[21].centerX(), areas[21].centerY(), Graphics.HCENTER | Graphics.VCENTER);
		
		// The pressed frame and a smaller label offset give the button a pushed-in look.
		mm.button.getAction(3).getFrame(btnOk ? 1 : 0).paintFrame(g, areas[14].centerX(), areas[14].centerY()-30, areas[14].width,areas[14].height);
		mm.font.setSize(32);
		float scl = mm.font.getWidth(Lan.family[32][4]);
		float max = areas[14].width-40;
		if (scl>max) mm.font.setScale(max / scl);
		mm.font.drawBorderedStringWidth(g, Lan.family[32][4], areas[14].centerX(), areas[14].centerY()+(btnOk ? -4 : -10)-30, Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
		anim.getAction(1).getFrame(16).paintFrame(g, areas[14].centerX()-40, areas[14].centerY()+40);
		mm.font.setSize(24);
		if(Lan.TYPE!=2){
			mm.font.drawBorderedStringWidthRGBA(g, Lan.family[0][12], areas[14].centerX()-100, areas[14].centerY()+40, Graphics.HCENTER | Graphics.VCENTER, 0x8b6914, 0xffffff, 2);//购买
		}
		// Size is borrowed from the mystic shop dialog's area 3, so that dialog's layout must be
		// loaded.
		anim.getAction(1).getFrame(19).paintFrame(g, 60+areas[14].centerX(), areas[14].centerY()+40, mm.familyMysticShopDialog.uiArea[3].width-20, mm.familyMysticShopDialog.uiArea[3].height);
		mm.font.drawBorderedStringWidthRGBA(g, mm.user.gameData.userData.contribution+"", 60+areas[14].centerX(), areas[14].centerY()+40, Graphics.HCENTER | Graphics.VCENTER, 0x8b6914, 0xffffff, 2);
		// Runs once per paint in this state only, so hold speed is tied to frame rate.
		logicSurplusNum();
	}
	
	
	/**
	 * Clears any emotion on the shared body before it is drawn as the card.
	 */
	public void resetEmo(TPlayerr body){
		CPerson.setEmo(body,-1,false);
	}

	@Override
	public void clear() {
		super.clear();
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(areas!=null){
			areas = null;
		}
		
		if(areasEnd!=null){
			areasEnd = null;
		}
		
		if(areasWait!=null){
			areasWait = null;
		}
		
		if(winAvatar!=null){
			winAvatar.clear();
			winAvatar = null;
		}

	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return super.pointerDragged(x, y);
	}
	
	private void clearSelect(){
		selectSuplus[0] = false;
		selectSuplus[1] = false;
		selectSuplus[2] = false;
		selectSuplus[3] = false;
	}
	
	@Override
	public boolean pointerPressed(float x, float y) {
		if(areas[0].contains(x, y)){
			closePressed = true;
		}
		if (state == 0) {
			if(areas[14].contains(x, y)){
				btnOk = true;
			}
			if(areas[15].contains(x, y)){//加号
				addbtn = true;
			}
			if(areas[13].contains(x, y)){//减号
				reducebtn = true;
			}
			if(areas[18].contains(x, y)){//选择key
				selectPress[0] = true;
			}
			if(areas[19].contains(x, y)){//选择key
				selectPress[1] = true;
			}
			if(areas[20].contains(x, y)){//选择key
				selectPress[2] = true;
			}
			if(areas[21].contains(x, y)){//选择key
				selectPress[3] = true;
			}
		}
		
		// Refresh is armed only while the total is under 10000, since drawClose shows a countdown
		// instead after that.
		if (state==1) {
			if(areasWait[5].contains(x, y) && ContributionNum<10000){
				refreshPressed = true;
			}
		}

		if (areas[7].contains(x, y)) {
			btnlist = true;
		}
		return super.pointerPressed(x, y);
	}

	
	@Override
	public boolean pointerReleased(float x, float y) {
		if(areas[0].contains(x, y) && closePressed){
			hide(false);
		}
		
		// Choosing a preset replaces the amount outright, without clamping to the balance or the
		// remaining target.
		if(areas[18].contains(x, y) && selectPress[0]){//第一个
			clearSelect();
			selectSuplus[0] = true ;
			setContributionNum = Suplusnum[0];
		}
		
		if(areas[19].contains(x, y) && selectPress[1]){//第二个

			clearSelect();
			selectSuplus[1] = true ;
			setContributionNum = Suplusnum[1];
		}
		
		if(areas[20].contains(x, y) && selectPress[2]){//第三个
			clearSelect();
			selectSuplus[2] = true ;
			setContributionNum =  Suplusnum[2];
		}
		
		if(areas[21].contains(x, y) && selectPress[3]){//第四个
			clearSelect();
			selectSuplus[3] = true ;
			setContributionNum =  Suplusnum[3];
		}
		
		// A tap adds one step of 10. It also runs after a hold, adding one more step. It needs
		// more than 10 points, where the hold logic needs 10.
		if(areas[15].contains(x, y) && addbtn){//加
				if(mm.user.gameData.userData.contribution>10){
					if(setContributionNum<MaxContributionNum-(ContributionNum)){
						setContributionNum+=10;
					}
					if(setContributionNum>mm.user.gameData.userData.contribution){
						setContributionNum =mm.user.gameData.userData.contribution;
					}
				}
		}
		// Rounds down to a multiple of 10, or drops by 10 if already one. Example: 37 gives 30, 40
		// gives 30, then the floor of 10 applies.
		if(areas[13].contains(x, y) && reducebtn){//减
				if(setContributionNum>10){
					if(setContributionNum%10==0){
						setContributionNum-=10;
					}else{
						setContributionNum -= setContributionNum%10;
					}
				}
				if(setContributionNum<10)setContributionNum=10;
		}
		
		//抽奖结束
		if( state == STATE_ENDING ){
			if(areasEnd[0].contains(x, y)){
				if(recordBean != null && recordBean.userId != mm.user.getUserId()){
					UserInfoDialog userInfoDialog = new UserInfoDialog(mm);
					userInfoDialog.setData(recordBean.userId);
					MGC2MapManager.addNotification(userInfoDialog);
				}
			}
		}
		
		// Manual refresh; the result is applied through refreStateLater.
		if(state == STATE_CLOSE && areasWait[5].contains(x, y) && refreshPressed){
			mm.client.getLotteryStatus(new Callback() {
				@Override
				public void callback(final Object obj) {
					refreStateLater(obj);
				}
			});
		}
		
		// Sends the current amount. On code 1000, the player's sum is updated, the total is
		// rebuilt as 10000 minus remainSum, and the panel switches to STATE_CLOSE, on the render
		// thread.
		if(areas[14].contains(x, y) && btnOk){//购买
			mm.client
					.buyLottery(mm.user.lotteryId, setContributionNum, new Callback() {
						@Override
						public void callback(final Object obj) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									FamilyBuyLotteryResponse r = (FamilyBuyLotteryResponse) obj;
									if (r.code == Response.SUCCESS) {
										selfContributionNum = r.sum;
										ContributionNum = 10000 - r.remainSum; 
										state = STATE_CLOSE;
										if(r.remainSum == 0){
											// The server did not supply a finish time here, so a
											// local one 60 seconds ahead starts drawClose's
											// countdown right away.
											mm.user.statusFinishTime = UserBean.getCurrTimeMM() + 60*1000;
										}
									}
								}
							});
						}
					});
		}
		
		// Loads the win history, stores it on the user, then opens the list dialog with it.
		if (areas[7].contains(x, y) && btnlist) {
			mm.client.getWinLotteryRecord(new Callback() {
				@Override
				public void callback(final Object obj) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							final ArrayList list = (ArrayList) obj;
							mm.user.setLotteryWinnerRecords(list);
							MGC2MapManager.addNotification(new FamilyLuckyListDialog(list));
						}
					});
				}
			});
		}
		
		// Every press flag resets on any release, so a drag off a control cancels it.
		reducebtn = false;
		refreshPressed = false;
		addbtn = false;
		closePressed = false;
		btnOk = false;
		btnlist = false;
		selectPress = new boolean[4];
		// Resetting count means the next hold starts again at the slow first 30 frames.
		count = 0;
		return super.pointerReleased(x, y);
	}
}
