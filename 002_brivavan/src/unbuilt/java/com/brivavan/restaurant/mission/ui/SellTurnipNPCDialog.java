/*
 * Shows the assistant in a panel that slides in, states the current price and offers two choices:
 * one opens SellTurnipDialog, the other closes. It uses the same upPanel and upIndex slide
 * animation as the buy dialog, and setVisible keeps mm.missionManager.showingLive2d in step with
 * visibility. paint also asks for the Live2D assistant on every frame, through the main handler
 * when high quality and Live2D are on, and through the game otherwise. There is no paging state:
 * pointerReleased acts directly on the choice that was hit. The static haveNewQuestion reads the
 * shared user's wiki flags and does not depend on any dialog instance.
 */
package com.brivavan.restaurant.mission.ui;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.QuestionsDef;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.dialog.SellTurnipDialog;
import com.brivavan.restaurant.user.UserBean;

// 卖萝卜NPC小窗
public class SellTurnipNPCDialog extends Notification {

	public Image npc;

	/**
	 * Current step in upPanel, from 0 to upPanel.length - 1.
	 */
	public int upIndex;
	public float[] upPanel = {550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10,
			0 };

	public boolean panelIn = true;

	/**
	 * Set once a choice is taken, which stops press and drag from moving the highlight.
	 */
	private boolean answered = false;

	public MGC2MapManager mm;
	private UserBean userBean;

	public Playerr mission;
	public CollisionArea[] missionArea;
	public CollisionArea[] questionArea;
	public Playerr arrow;

	/**
	 * -1 means nothing is highlighted; 0 and 1 map to questionArea[2] and [3].
	 */
	private int selectedAnswer;

	public SellTurnipNPCDialog(MGC2MapManager mm, UserBean userBean) {
		this.mm = mm;
		this.userBean = userBean;
		this.mission = new Playerr(Sys.spriteRoot + "UI_Mission"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		this.missionArea = mission.getAction(8).getFrame(2)
				.getReformedCollisionAreas();
		this.questionArea = mission.getAction(0).getFrame(6)
				.getReformedCollisionAreas();

		arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);
		selectedAnswer = -1;
		// The speaker name depends on the assistant: Lan.assistant[10][2] for id 0, otherwise
		// [10][3].
		String assistant = mm.user.gameData.assisatntId==0?Lan.assistant[10][2]:Lan.assistant[10][3];
		name = assistant;
		content = "#373636"+Lan.turnip[4][3];
	}

	/**
	 * Returns true as soon as one of the first min(wiki.length, QuestionsDef.datas.size()) wiki
	 * flags is false. If either size is 0, the loop does not run and the result is false.
	 */
	public static boolean haveNewQuestion(){
		boolean haveNewQuestion = false;
		for(int index = 0; index < MGC2MapManager.instance.user.gameData.wiki.length && index < QuestionsDef.datas.size(); index++) {
			if(!MGC2MapManager.instance.user.gameData.wiki[index]) {
				haveNewQuestion = true;
				break;
			}
		}
		return haveNewQuestion;
	}
	
	private boolean closePressed, cancelled;

	@Override
	public void setVisible(boolean b) {
		if (!visible) {
		}

		super.setVisible(b);
		if (b) {
			panelIn = true;
			this.mm.missionManager.showingLive2d = true;
		} else {
			this.mm.missionManager.showingLive2d = false;
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		}
	}

	private String name;
	private String content;

	@Override
	public void paint(Graphics g, float offx, float offy) {
	
		// Set again on every frame while painting, not only in setVisible.
		this.mm.missionManager.showingLive2d = true;
		upPanel = new float[] {550, 450, 350, 250, 150, 50, 0, -15, -30,
				-20, -10, 0 };
		// Each frame moves one step through upPanel; the dim alpha scales as baseAlpha * upIndex /
		// 11.
		if (panelIn) {
			if (upIndex < upPanel.length - 1) {
				upIndex++;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);

				float alpha = baseAlpha * upIndex / (upPanel.length - 1);
				g.setColor(0x44000000, alpha);
				g.fill();
				g.setColor(0xFFFFFF);
			} else {
				g.setColor(0x44000000);
				g.fill();
				g.setColor(0xFFFFFF);
			}
		} else {
			if (upIndex > 0) {
				upIndex--;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);

				float alpha = baseAlpha * upIndex / (upPanel.length - 1);
				g.setColor(0x44000000, alpha);
				g.fill();
				g.setColor(0xFFFFFF);
			}
			// Hides the dialog once the slide back has reached step 0.
			if (upIndex <= 0) {
				setVisible(false);
			}
		}
		
		mission.getAction(1).getFrame(3)
				.paintNinePatch(g,
						missionArea[0].centerX(), missionArea[0].centerY(),
						missionArea[0].width, missionArea[0].height, 75, 75);
		
		// Requested on every frame, so the character stays shown for as long as the panel paints.
		if(Statics.highQuality && MGC2Main.instance.enableLive2D())
			MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
		else
			MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
		
		
		mm.font.setSize(30);
		mm.font.drawBorderedStringWidth(g, name,
				missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xff5792,
				0xFFFFFF, 3, true);

		mm.font.setSize(30);
		mm.font.drawStringMultiWithColor(g, 
				"#373636"+content, missionArea[4].x, missionArea[4].y, 20, missionArea[4].width, 36);

		// The height shrinks by 60 and the centre rises by 30, so the top edge stays where it was
		// and the bottom edge moves up 60.
		mission.getAction(11).getFrame(2)
				.paintNinePatch(g, questionArea[0].centerX(), questionArea[0].centerY()-30, questionArea[0].width, questionArea[0].height-60, 30, 30);
		mission.getAction(11).getFrame(4)
				.paintNinePatch(g, questionArea[1]);
		mission.getAction(11).getFrame(3)
				.paintNinePatch(g, questionArea[2]);
		mission.getAction(11).getFrame(3)
				.paintNinePatch(g, questionArea[3]);
		// Highlights the chosen button with a half-alpha dark copy and a pointer frame, then
		// restores the original alpha.
		if (!answered && selectedAnswer != -1) {
			float aa = g.a;
			g.setColor(0, 0, 0, aa * 0.5f);
			mission.getAction(11).getFrame(3)
					.paintNinePatch(g, questionArea[selectedAnswer + 2]);
			g.setColor(1, 1, 1, aa);

			mission.getAction(11)
					.getFrame(0)
					.paintFrame(g, questionArea[selectedAnswer + 2].x + 40,
							questionArea[selectedAnswer + 2].centerY());
		}
		// In debug builds, the base price, mode and price of the visited user (or of the own user)
		// are appended below the price line. The red price itself always comes from userBean.
		if(Statics.DEBUG_ON){
			String temp = "";
			if(mm.visitOthers){
				temp = "基础价："+mm.visit.gameData.userData.turnip_base_price+",模式："+mm.visit.gameData.userData.turnip_type+",价格："+mm.visit.gameData.userData.turnip_price;
			}else{
				temp = "基础价："+mm.user.gameData.userData.turnip_base_price+",模式："+mm.user.gameData.userData.turnip_type+",价格："+mm.user.gameData.userData.turnip_price;
			}
			
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[4][0].replace("{0}",
							"#ff0000"+userBean.getUserData().turnip_price
									+ "#373636")+"\n\n"+temp,
					questionArea[1].x + 20, questionArea[1].y + 20, 20,
					questionArea[1].width - 40f, 36f);
		}else{
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[4][0].replace("{0}",
							"#ff0000"+userBean.getUserData().turnip_price
									+ "#373636"),
					questionArea[1].x + 20, questionArea[1].y + 20, 20,
					questionArea[1].width - 40f, 36f);				
		}
		// Both labels are anchored at questionArea[2] and spaced 70 units apart.
		mm.font.drawStringMultiWithColor(g, 
				"#373636"+Lan.turnip[4][1],
				questionArea[2].x + 70, questionArea[2].centerY(), 6,
				questionArea[1].width - 40f, 36f);
		mm.font.drawStringMultiWithColor(g, 
				"#373636"+Lan.turnip[4][2],
				questionArea[2].x + 70, questionArea[2].centerY() + 70, 6,
				questionArea[1].width - 40f, 36f);

		g.setColor(0xFFFFFF);

		// Resets the transform so that later drawing is not shifted by the slide offset.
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
		if(arrow != null) {
			arrow.clear();
			arrow = null;
		}
	}

	@Override
	public boolean pointerPressed(float x, float y) {
		if (!answered && !cancelled) {
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
			} else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
			}
		}
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (!answered && !cancelled) {
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
			} else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
			}
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		boolean inArea = false;
		if (questionArea[2].contains(x, y)) {
			selectedAnswer = 0;
			inArea = true;
		} else if (questionArea[3].contains(x, y)) {
			selectedAnswer = 1;
			inArea = true;
		}
		if (inArea) {
			if (selectedAnswer == 0) {
				answered = true;
				UserBean dstUserBean = mm.user;
				if(mm.visitOthers)
					dstUserBean = mm.visit;
				// The upper limit is the count returned by getItemSum(38, 26) on the player's own
				// data, even while visiting another user.
				int max = mm.user.gameData.getItemSum(38, 26);
				SellTurnipDialog dialog = new SellTurnipDialog(mm, dstUserBean);
				dialog.setData(26, max, true);
				MGC2MapManager.addNotification(dialog);
				setVisible(false);
			} else if (selectedAnswer == 1) {
				answered = true;
				setVisible(false);
			}
		} else {
			// A release outside both buttons clears the highlight and leaves the dialog open.
			selectedAnswer = -1;
		}
		return true;
	}

}
