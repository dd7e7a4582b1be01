/*
 * Runs a turnip NPC conversation that slides in as a panel and reveals its text one character at a
 * time. It moves from intro pages to a three-choice menu (buy, explanation, leave), and from the
 * explanation pages back to the menu. pointerReleased moves between states and swaps `content`,
 * while paint draws whatever the current state and `content` call for. Choosing buy opens a
 * BuyTurnipDialog and hides this panel, and so does leave, without the dialog. pointerPressed and
 * pointerDragged only move the menu highlight.
 */
package com.brivavan.restaurant.mission.ui;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.BuyTurnipDialog;
import com.brivavan.restaurant.user.UserBean;

public class BuyTurnipNPCDialog extends Notification {
	public Playerr arrow;
	/**
	 * 动画启动绘制,最终目标位置
	 */
	public float[] upPanel = new float[] { 550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0 };
	public boolean panelIn = true;
	/**
	 * Frame index into upPanel for the slide animation: it climbs to 11 while sliding in, falls
	 * back to 0 while sliding out, and also scales the backdrop alpha as upIndex / 11.
	 */
	public int upIndex;
	/**
	 * Layout boxes from action 8 frame 2. paint uses 0 for the dialog box, 1 for the name, 2 for
	 * the text block and 3 for the continue arrow.
	 */
	public CollisionArea[] missionArea;
	/**
	 * Layout boxes from action 0 frame 6. Entries 0 and 1 are the menu panels and 2 to 4 are the
	 * three answer rows, so answer k is drawn and hit-tested at questionArea[k + 2].
	 */
	public CollisionArea[] questionArea;
	private boolean closePressed;
	/**
	 * 状态
	 * 0：简介
	 * 1：问题菜单
	 * 2：回答，简介
	 */
	public static final int STATE_INTRO = 0;
	public static final int STATE_MENU = 1;
	public static final int STATE_DESC = 2;
	public int state;
	private String name;
	private String content;
	/**
	 * Number of characters of `content` revealed so far; the colour prefix counts toward the
	 * length it is compared with.
	 */
	private int showCharSum;
	/**
	 * Page index into Lan.turnip[1] during the intro and into Lan.turnip[3] during the
	 * explanation; it is set to 0 on entering each.
	 */
	private int turnipDescIndex=0;
	/**
	 * -1 for no choice, 0 for buy, 1 for the explanation, 2 for leave.
	 */
	private int selectedAnswer;
	/**
	 * Set once buy or leave is chosen; from then on press and drag no longer move the highlight,
	 * and the highlight is not drawn.
	 */
	private boolean answered=false;
	private boolean cancelled;
	public Image npc;
	
	public MGC2MapManager mm;
	private UserBean userBean;
	public Playerr mission;

	/**
	 * Loads the mission and effects sprites, caches both layout-box arrays, and starts on intro
	 * page 0 with no answer selected.
	 */
	public BuyTurnipNPCDialog(MGC2MapManager mm, UserBean userBean) {
		this.mm = mm;
		this.userBean = userBean;
		this.mission = new Playerr(Sys.spriteRoot + "UI_Mission" + MGC2MapManager.getDeviceResStr(), true, true);
		missionArea = this.mission.getAction(8).getFrame(2).getReformedCollisionAreas();
		questionArea = this.mission.getAction(0).getFrame(6).getReformedCollisionAreas();
		this.arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);
		selectedAnswer = -1;
		showCharSum=0;
		
		state = STATE_INTRO;
		name = Lan.turnip[0][0];
		content = "#373636" + Lan.turnip[1][0];
	}

	@Override
	public void setVisible(boolean visible) {
		boolean wasVisible = this.visible;
		super.setVisible(visible);
		if (visible) {
			panelIn = true;
			mm.missionManager.showingLive2d = true;
		} else {
			mm.missionManager.showingLive2d = false;
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		//画背景
		upPanel = new float[] { 550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0 };
		if (panelIn) {
			// Slide in by one step per paint. For example, at upIndex 1 the panel sits 450 up and
			// the backdrop has baseAlpha/11. The offsets pass through 0 to +30 and settle back at
			// 0 by index 11, which gives a small bounce.
			if (upIndex < upPanel.length - 1) {
				upIndex++;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
				g.fill();
				g.setColor(0xffffff);
			}else{
				// After the slide finishes, the default transform already matches the final offset
				// of 0, so only the full backdrop is filled.
				g.setColor(0x44000000);
				g.fill();
				g.setColor(0xffffff);
			}
		} else {
			// Slide out retraces the offsets in reverse, and the panel hides itself when the index
			// reaches 0.
			if (upIndex > 0) {
				upIndex--;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
				g.fill();
				g.setColor(0xffffff);
			}
			if (upIndex <= 0) {
				setVisible(false);
			}
		}

		//显示文字数量
		if (showCharSum < content.length() && Global.MAIN_LOOP % 2 == 0) {
			showCharSum++;
		}
		//显示对话框
		mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(), missionArea[0].width, missionArea[0].height, 75, 75);
		//显示主角头像
		mission.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH);
		//绘制名字
		mm.font.setSize(30);
		mm.font.drawBorderedStringWidth(g, name, missionArea[1].centerX(), missionArea[1].centerY(), 3, 0xff5792, 0xffffff, 3, true);
		mm.font.setSize(30);
		//绘制文字内容
		mm.font.drawStringMultiWithColorAndLength(g, content, missionArea[2].x, missionArea[2].y, 20, missionArea[2].width, 36, showCharSum);
		//绘制继续箭头
		if(turnipDescIndex<Lan.turnip[2].length){
			this.arrow.playAction(30, -1);
			this.arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
		}
		
		switch(state){
		case STATE_INTRO:
			
			break;
		case STATE_MENU:
			//绘制按钮
			mission.getAction(11).getFrame(2).paintNinePatch(g, questionArea[0]);
			mission.getAction(11).getFrame(4).paintNinePatch(g, questionArea[1]);
			mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[2]);
			mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[3]);
			mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[4]);
			// The selected row gets a second copy of its frame at half the current alpha to darken
			// it, then a marker 40 px in from its left edge. The saved alpha `oc` is restored
			// between the two.
			if(!answered){
				if(selectedAnswer!=-1){
					float oc = g.a;
					g.setColor(0f, 0f, 0f, 0.5f*oc);
					mission.getAction(11).getFrame(3).paintNinePatch(g, questionArea[selectedAnswer+2]);
					g.setColor(1f,1f,1f,oc);
					mission.getAction(11).getFrame(0).paintFrame(g, questionArea[selectedAnswer+2].x+40, questionArea[selectedAnswer+2].centerY());
				}
			}
			//绘制文字，菜单
			mm.font.drawStringMultiWithColor(g, "#373636"+Lan.turnip[2][1], questionArea[2].x + 70, questionArea[2].centerY(), 6, questionArea[1].width - 40, 36);
			mm.font.drawStringMultiWithColor(g, "#373636"+Lan.turnip[2][2], questionArea[2].x + 70, questionArea[2].centerY()+70, 6, questionArea[1].width - 40, 36);
			mm.font.drawStringMultiWithColor(g, "#373636"+Lan.turnip[2][3], questionArea[2].x + 70, questionArea[2].centerY()+140, 6, questionArea[1].width - 40, 36);
			//绘制价格
			mm.font.drawStringMultiWithColor(g, "#373636"+Lan.turnip[2][0].replace("{0}", "#ff0000"+userBean.getUserData().turnip_price+"#373636"), questionArea[1].x + 20, questionArea[1].y + 20, 20, questionArea[1].width - 40, 36);
			
			break;
		case STATE_DESC:
			
			break;
		}
		
		
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	public void clearNpcImage() {
		if (npc != null) {
			npc.recycle();
			npc = null;
		}
	}

	@Override
	public void clear() {
		if (mission != null) {
			mission.clear();
			mission = null;
		}
		if (arrow != null) {
			arrow.clear();
			arrow = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		switch(state){
		case STATE_INTRO:
			
			break;
		case STATE_MENU:
			if (answered || cancelled) {
				break;
			}
			//点击购买蔬菜
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
			}
			//点击什么是蔬菜
			else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
			}
			//点击离开
			else if (questionArea[4].contains(x, y)) {
				selectedAnswer = 2;
			}
			
			break;
		case STATE_DESC:

			break;
		}
		

		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		switch(state){
		case STATE_INTRO:
			
			break;
		case STATE_MENU:
			if (answered || cancelled) {
				break;
			}
			//点击购买蔬菜
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
			}
			//点击什么是蔬菜
			else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
			}
			//点击离开
			else if (questionArea[4].contains(x, y)) {
				selectedAnswer = 2;
			}
			
			break;
		case STATE_DESC:

			break;
		}
		return true;
	}
	
	public void setContent(String speak, String content) {
		
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		
		switch(state){
		case STATE_INTRO:
			// Each intro tap first completes the current page, and the next tap shows the
			// following one. Starting from page 0, the taps run: finish page 0, show page 1, then
			// go to the menu. That last step happens even if page 1 is still typing, and reveal
			// carries on because `content` is set to the same page.
			if (turnipDescIndex<1) {
				if (showCharSum < content.length()) {
					showCharSum = content.length();
				} else {
					showCharSum = 0;
					turnipDescIndex++;
					content = "#373636"+Lan.turnip[1][turnipDescIndex];
				}
			} else {
				turnipDescIndex = 0;
				state = STATE_MENU;
				content = "#373636"+Lan.turnip[1][1];
			}
			break;
		case STATE_MENU:
			// A release outside all three rows clears the highlight and does nothing else.
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
			}
			//点击什么是蔬菜
			else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
			}
			//点击离开
			else if (questionArea[4].contains(x, y)) {
				selectedAnswer = 2;
			}else{
				selectedAnswer = -1;
				break;
			}
			
			if(selectedAnswer==0){
				answered=true;
				
				// The seller is the visited user while visiting others, but free slots always come
				// from the player's own user: max item sum minus current item count.
				UserBean sellBean = mm.user;
				if(mm.visitOthers)sellBean=mm.visit;
				int emptySum = mm.user.gameData.getMaxItemSum()-mm.user.getItemSum();
				BuyTurnipDialog bt = new BuyTurnipDialog(mm,sellBean);
				bt.setData(26, emptySum, true);
				MGC2MapManager.addNotification(bt);
				setVisible(false);
			} else if (selectedAnswer == 1) {
				// Restarts the reveal on explanation page 0 with the highlight cleared.
				selectedAnswer = -1;
				showCharSum=0;
				turnipDescIndex = 0;
				state = STATE_DESC;
				content = "#373636"+Lan.turnip[3][0];
			} else if (selectedAnswer == 2) {
				answered = true;
				setVisible(false);
			}
			
			break;
		case STATE_DESC:
			// Advances through explanation pages while the index is below length - 2. With five
			// entries, pages 0 to 3 are shown. After that, a tap finishes typing if needed and the
			// next tap returns to the menu.
			if (this.turnipDescIndex < Lan.turnip[3].length - 2) {
				if (showCharSum < content.length()) {
					showCharSum = content.length();
				} else {
					showCharSum = 0;
					turnipDescIndex++;
					content = "#373636" + Lan.turnip[3][turnipDescIndex];
				}
			}else{
				if (showCharSum < content.length()) {
					showCharSum = content.length();
					break;
				}
				state = STATE_MENU;
			}
			break;
		}
		
		return true;
	}
}
