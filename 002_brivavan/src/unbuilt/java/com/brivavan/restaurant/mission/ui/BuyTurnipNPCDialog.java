/*
 * Shows a panel that slides in, where an NPC first pages through intro text, then offers a menu
 * with three choices, and can page through description text before returning to the menu. paint
 * moves the panel by stepping upIndex through the upPanel offsets: forward while panelIn is set,
 * backward otherwise, and it hides the panel when the index reaches 0. It also reveals content as
 * a typewriter. pointerReleased drives the state machine between STATE_INTRO, STATE_MENU and
 * STATE_DESC. pointerPressed and pointerDragged only move the highlight in the menu. setVisible
 * keeps mm.missionManager.showingLive2d in step with visibility, and on hide it asks both the main
 * handler and the game to hide the Live2D character.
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

// 买萝卜NPC小窗
public class BuyTurnipNPCDialog extends Notification {

	public Image npc;

	/**
	 * Current step in upPanel, from 0 to upPanel.length - 1 (11).
	 */
	public int upIndex;
	/**
	 * The panel is translated by the negated offset, so it starts 550 units away and passes 0 by
	 * up to 30 the other way (0, 15, 30, 20, 10) before it settles at 0.
	 */
	public float[] upPanel = {550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10,
			0 };

	public boolean panelIn = true;

	/**
	 * Page index into the text array that the current state is paging through.
	 */
	private int turnipDescIndex = 0;
	
	/**
	 * Set once a choice closes the menu, which stops later touches from moving the highlight.
	 */
	private boolean answered = false;

	public MGC2MapManager mm;
	private UserBean userBean;

	public Playerr mission;
	public CollisionArea[] missionArea;
	public CollisionArea[] questionArea;
	public Playerr arrow;

	/**
	 * -1 means nothing is highlighted; 0 to 2 map to questionArea[selectedAnswer + 2].
	 */
	private int selectedAnswer;
	/**
	 * Number of characters of content drawn so far; a tap while this is below content.length()
	 * completes the text instead of advancing.
	 */
	private int showCharSum;

	public static final int STATE_INTRO = 0;
	public static final int STATE_MENU = 1;
	public static final int STATE_DESC = 2;

	public int state;

	public BuyTurnipNPCDialog(MGC2MapManager mm, UserBean userBean) {
		this.mm = mm;
		this.userBean = userBean;
		this.mission = new Playerr(Sys.spriteRoot + "UI_Mission"
				+ MGC2MapManager.getDeviceResStr(), true, true);
		// missionArea[0] is the background, [1] the name, [2] the text box and [3] the page arrow.
		this.missionArea = mission.getAction(8).getFrame(2)
				.getReformedCollisionAreas();
		// questionArea[0] and [1] are the menu panels; [2] to [4] are the three choice buttons.
		this.questionArea = mission.getAction(0).getFrame(6)
				.getReformedCollisionAreas();

		arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);
		selectedAnswer = -1;
		this.showCharSum = 0;
		this.state = STATE_INTRO;
		name = Lan.turnip[0][0];
		// "#373636" is a colour code for the font calls, used the same way as "#ff0000" around the
		// price below.
		content = "#373636"+Lan.turnip[1][0];
	}
	
	public void setContent(String npcFile, String content) {
	}

	private boolean closePressed, cancelled;

	@Override
	public void setVisible(boolean b) {
		if (!visible) {
		}

		super.setVisible(b);
		if (b) {
			panelIn = true;
			// Flag shared with the mission manager; it is true only while this dialog is visible.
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
		upPanel = new float[] {550, 450, 350, 250, 150, 50, 0, -15, -30,
				-20, -10, 0 };
		// Each frame moves one step. For example, with upIndex going from 0 to 1, the translation
		// is -450 and the dim alpha is baseAlpha * 1 / 11.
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
			// Steps back toward 0; at 0 the panel is hidden.
			if (upIndex > 0) {
				upIndex--;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);

				float alpha = baseAlpha * upIndex / (upPanel.length - 1);
				g.setColor(0x44000000, alpha);
				g.fill();
				g.setColor(0xFFFFFF);
			}
			if (upIndex <= 0) {
				setVisible(false);
			}
		}

		// typewriter effect: reveal one more character every other frame
		if(showCharSum < content.length() && Global.MAIN_LOOP%2==0){
			showCharSum++;
		}
		
		mission.getAction(1).getFrame(3)
				.paintNinePatch(g,
						missionArea[0].centerX(), missionArea[0].centerY(),
						missionArea[0].width, missionArea[0].height, 75, 75);
		mission.getAction(8).getFrame(2)
				.paintFrame(g, Global.halfHUDW, Global.halfHUDH);
		mm.font.setSize(30);
		mm.font.drawBorderedStringWidth(g, name,
				missionArea[1].centerX(), missionArea[1].centerY(), 3, 0xff5792,
				0xFFFFFF, 3, true);

		mm.font.setSize(30);
		// Only the first showCharSum characters are drawn, which gives the typewriter effect.
		mm.font.drawStringMultiWithColorAndLength(g, 
				content, missionArea[2].x, missionArea[2].y, 20, missionArea[2].width, 36, showCharSum);

		if (turnipDescIndex < Lan.turnip[2].length) {
			arrow.playAction(30, -1);
			arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
		}

		if (state == STATE_INTRO) {
		} else if (state == STATE_MENU) {
			mission.getAction(11).getFrame(2)
					.paintNinePatch(g, questionArea[0]);
			mission.getAction(11).getFrame(4)
					.paintNinePatch(g, questionArea[1]);
			mission.getAction(11).getFrame(3)
					.paintNinePatch(g, questionArea[2]);
			mission.getAction(11).getFrame(3)
					.paintNinePatch(g, questionArea[3]);
			mission.getAction(11).getFrame(3)
					.paintNinePatch(g, questionArea[4]);
			// Highlights the chosen button with a half-alpha dark copy and a pointer frame 40
			// units in from its left edge, then restores the original alpha.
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
			// All three labels are anchored at questionArea[2] and spaced 70 units apart.
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[2][1],
					questionArea[2].x + 70, questionArea[2].centerY(), 6,
					questionArea[1].width - 40f, 36f);
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[2][2],
					questionArea[2].x + 70, questionArea[2].centerY() + 70, 6,
					questionArea[1].width - 40f, 36f);
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[2][3],
					questionArea[2].x + 70, questionArea[2].centerY() + 140, 6,
					questionArea[1].width - 40f, 36f);

			// The {0} placeholder becomes the price in red, and the colour switches back
			// afterwards.
			mm.font.drawStringMultiWithColor(g, 
					"#373636"+Lan.turnip[2][0].replace("{0}",
									"#ff0000"+userBean.getUserData().turnip_price
											+ "#373636"),
					questionArea[1].x + 20, questionArea[1].y + 20, 20,
					questionArea[1].width - 40f, 36f);
		}

		g.setColor(0xFFFFFF);

		// Resets the transform so that drawing after this panel is not shifted by the slide
		// offset.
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
		if (state == STATE_INTRO) {
		} else if (state == STATE_MENU) {
			if (!answered && !cancelled) {
				if (questionArea[2].contains(x, y)) {
					selectedAnswer = 0;
				} else if (questionArea[3].contains(x, y)) {
					selectedAnswer = 1;
				} else if (questionArea[4].contains(x, y)) {
					selectedAnswer = 2;
				}
			}
		} else if (state == STATE_DESC) {
		}
		return true;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		if (state == STATE_INTRO) {
		} else if (state == STATE_MENU) {
			if (!answered && !cancelled) {
				if (questionArea[2].contains(x, y)) {
					selectedAnswer = 0;
				} else if (questionArea[3].contains(x, y)) {
					selectedAnswer = 1;
				} else if (questionArea[4].contains(x, y)) {
					selectedAnswer = 2;
				}
			}
		} else if (state == STATE_DESC) {
		}
		return true;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// In the intro, the first tap completes page 0 and the second moves to page 1. The next
		// tap switches to the menu straight away, even if page 1 is still typing.
		boolean inArea = false;
		if (state == STATE_INTRO) {
			if (turnipDescIndex < 1) {
				if(showCharSum < content.length()){
					showCharSum = content.length();
				} else{
					showCharSum = 0;
					turnipDescIndex++;
					content = "#373636"+Lan.turnip[1][turnipDescIndex];
				}
			} else {
				turnipDescIndex = 0;
				state = STATE_MENU;
				content = "#373636"+Lan.turnip[1][1];
			}
		} else if (state == STATE_MENU) {
			// A release inside a button selects it; a release anywhere else clears the highlight.
			if (questionArea[2].contains(x, y)) {
				selectedAnswer = 0;
				inArea = true;
			} else if (questionArea[3].contains(x, y)) {
				selectedAnswer = 1;
				inArea = true;
			} else if (questionArea[4].contains(x, y)) {
				selectedAnswer = 2;
				inArea = true;
			}
			
			if (inArea) {
				if (selectedAnswer == 0) {
					answered = true;
					UserBean dstUserBean = mm.user;
					if(mm.visitOthers)
						dstUserBean = mm.visit;
					// Free capacity is taken from the player's own data even when visiting. For
					// example, a maximum of 100 with 80 held gives 20.
					int max = mm.user.gameData.getMaxItemSum()-mm.user.getItemSum();
					BuyTurnipDialog dialog = new BuyTurnipDialog(mm, dstUserBean);
					dialog.setData(26, max, true);
					MGC2MapManager.addNotification(dialog);
					setVisible(false);
				} else if (selectedAnswer == 1) {
					selectedAnswer = -1;
					showCharSum = 0;
					turnipDescIndex = 0;
					// Resets paging so that the description starts at Lan.turnip[3][0].
					state = STATE_DESC;
					content = "#373636"+Lan.turnip[3][0];
				} else if (selectedAnswer == 2) {
					answered = true;
					setVisible(false);
				}
			} else {
				selectedAnswer = -1;
			}
		} else if (state == STATE_DESC) {
			// Shows pages 0 to length - 2. With 4 entries, pages 0, 1 and 2 are shown; on page 2,
			// one tap completes the text and the next returns to the menu.
			if (turnipDescIndex < Lan.turnip[3].length - 2) {
				if(showCharSum < content.length()){
					showCharSum = content.length();
				} else{
					showCharSum = 0;
					turnipDescIndex++;
					content = "#373636"+Lan.turnip[3][turnipDescIndex];
				}
			} else {
				if(showCharSum < content.length()){
					showCharSum = content.length();
				} else{
					state = STATE_MENU;
				}
			}
		}
		return true;
	}

}
