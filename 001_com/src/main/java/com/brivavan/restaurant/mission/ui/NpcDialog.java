/*
 * Shows one NPC speech panel in one of three layouts chosen by `type`, with the same slide-in and
 * character-by-character text reveal. setContent fills in user-specific placeholders and shows or
 * hides the Live2D assistant. For type 2 it also loads a portrait image on the libGDX render
 * thread. A press followed by a release inside the dialog box first completes the text, and a
 * later such tap reports 0 through `callback`. None of the touch handlers consumes the event.
 */
package com.brivavan.restaurant.mission.ui;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.ui.Notification;

public class NpcDialog extends Notification {
	public MGC2MapManager mm;
	public Playerr mission;
	public Playerr arrow;
	public float[] upPanel = new float[] { 550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};
	public boolean panelIn = true;
	/**
	 * Reset to 0 only when the dialog goes from hidden to visible, so each fresh showing replays
	 * the slide-in from the start.
	 */
	public int upIndex;
	public CollisionArea[] missionArea;
	public Image npc;
	/**
	 * Layout selector. 0 shows the Live2D assistant with the name at missionArea[5]; 1 uses frame
	 * 4 with the name at [1] and text in [2]; 2 shows a portrait at [6] with the name at [5].
	 */
	private int type;
	/**
	 * -1 suppresses the Live2D character; no other value is inspected here.
	 */
	private int emo;
	private String name;
	private String content;
	private int showCharSum;
	/**
	 * Records that the press began inside the dialog box, so a release counts only when both press
	 * and release land inside it.
	 */
	private boolean clicked;
	private boolean closePressed;
	
	public NpcDialog(MGC2MapManager mm) {
		this.mm = mm;
		mission = new Playerr(Sys.spriteRoot + "UI_Mission"+MGC2MapManager.getDeviceResStr(), true, true);
		missionArea = mission.getAction(8).getFrame(2).getReformedCollisionAreas();
		arrow = new Playerr(Sys.spriteRoot + "Effects", true, true);
	}
	

	/**
	 * A null name becomes an empty string. Both {cafename} and {cafeName} are replaced, and
	 * resetting showCharSum restarts the reveal for the new text.
	 */
	public void setContent(int type, int emo, String name,String npcFile, String content) {
		if (name == null)
			name = "";
		this.type = type;
		this.emo = emo;
		this.name = name;
		this.content = content;
		this.content = this.content.replace("{nickName}", mm.user.getNickName());
		this.content = this.content.replace("{cafename}", mm.user.gameData.getCafeName());
		this.content = this.content.replace("{cafeName}", mm.user.gameData.getCafeName());
		showCharSum = 0;
		// High quality plus Live2D support routes the assistant to MGC2Main's handler; otherwise
		// MGC2Game displays it.
		if (type == 0 && emo != -1) {
			if (Statics.highQuality && MGC2Main.instance.enableLive2D()) {
				MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
			} else {
				MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
			}
		} else {
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		}
		if (type == 2) {
			// The image load is posted to the render thread. The previous portrait is recycled
			// first, and if loading throws, `npc` stays null and paint skips the portrait.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (npc != null) {
						npc.recycle();
						npc = null;
					}
					try {
						npc = Tool.getImage(Sys.imgRoot+npcFile+".png");
						npc.setLinear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}

	@Override
	public void setVisible(boolean visible) {
		boolean wasVisible = this.visible;
		super.setVisible(visible);
		if (visible) {
			if (!wasVisible) {
				upIndex = 0;
			}
			panelIn = true;
		} else {
			MGC2Main.instance.handler.hideLive2DCharacter();
			MGC2Game.instance.hideLive2DCharacter();
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		upPanel = new float[] { 550, 450, 350, 250, 150, 50, 0, -15, -30, -20, -10, 0};
		if (panelIn) {
			if (upIndex < upPanel.length - 1) {
				upIndex++;
				transform.setTranslation(0, -upPanel[upIndex], 0);
				g.setTransformMatrix(transform);
				g.setColor(0x44000000, baseAlpha * upIndex / (upPanel.length - 1));
				g.fill();
				g.setColor(0xffffff);
			} else {
				g.setColor(0x44000000);
				g.fill();
				g.setColor(0xffffff);
			}
		} else {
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

		switch (type) {
		case 0:
			mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(), missionArea[0].width, missionArea[0].height, 75, 75);
			// Type 0 requests the Live2D character on every paint, unless emo is -1.
			if (emo != -1 && Statics.highQuality && MGC2Main.instance.enableLive2D()) {
				MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
			} else if (emo != -1) {
				MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
			}
			mm.font.setSize(30);
			mm.font.drawBorderedStringWidth(g, name, missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xff5792, 0xffffff, 3, true);
			break;
		case 1:
			mission.getAction(1).getFrame(4).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(), missionArea[0].width, missionArea[0].height, 75, 75);
			mission.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH);
			mm.font.setSize(30);
			mm.font.drawBorderedStringWidth(g, name, missionArea[1].centerX(), missionArea[1].centerY(), 3, 0x5c92dc, 0xffffff, 3, true);
			break;
		case 2:
			mission.getAction(1).getFrame(3).paintNinePatch(g, missionArea[0].centerX(), missionArea[0].centerY(), missionArea[0].width, missionArea[0].height, 75, 75);
			mission.getAction(8).getFrame(2).paintFrame(g, Global.halfHUDW, Global.halfHUDH);
			if (npc != null) {
				// Anchor 33 is horizontal centre plus bottom in the J2ME anchor scheme, so the
				// portrait stands centred on the bottom edge of its box.
				g.drawImage(npc, missionArea[6].centerX(), missionArea[6].bottom(), 33);
			}
			mm.font.setSize(30);
			mm.font.drawBorderedStringWidth(g, name, missionArea[5].centerX(), missionArea[5].centerY(), 3, 0xff5792, 0xffffff, 3, true);
			break;
		}
		if (showCharSum < content.length() && Global.MAIN_LOOP % 2 == 0) {
			showCharSum++;
		}
		mm.font.setSize(30);
		// Type 1 puts the text in missionArea[2]; the other layouts use [4].
		if (type == 1) {
			mm.font.drawStringMultiWithColorAndLength(g, content, missionArea[2].x, missionArea[2].y, 20, missionArea[2].width, 36,showCharSum);
		} else {
			mm.font.drawStringMultiWithColorAndLength(g, content, missionArea[4].x, missionArea[4].y, 20, missionArea[4].width, 36,showCharSum);
		}
		
		// Arrow action 30 plays for type 0 and 31 for type 1; type 2 draws no arrow.
		if(this.type == 0){
			this.arrow.playAction(30, -1);
			this.arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
		}else if(this.type == 1){
			this.arrow.playAction(31, -1);
			this.arrow.paint(g, missionArea[3].centerX(), missionArea[3].centerY());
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
		// Only presses inside the dialog box arm a tap.
		if (missionArea[0].contains(x, y)) {
			clicked = true;
		}
		return false;
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// A completed tap reveals the whole text if it is still typing, otherwise it reports 0.
		// The flag is then cleared either way.
		if (missionArea[0].contains(x, y) && clicked) {
			if (showCharSum < content.length()) {
				showCharSum = content.length();
			} else {
				callback.callback(0);
			}
		}
		clicked = false;
		return false;
	}

	@Override
	public boolean pointerDragged(float x, float y) {
		return false;
	}
}
