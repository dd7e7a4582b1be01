/*
 * Lets the user save the current theme into one of three slots, each unlocked at a VIP level from
 * Statics.THEME_GRID_UNLOCK_VIP. paint draws the panel, a preview of whatever each entry of
 * mm.user.themes holds, and a save button per slot whose art and label depend on the VIP level.
 * pointerPressed decides whether the pressed slot may be saved and warns when it may not.
 * pointerReleased then calls mm.client.saveTheme for that slot and hides the dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.shader.Shaders;
import com.brivavan.restaurant.ui.Notification;

import java.util.Date;

public class SaveThemeDialog extends Notification {

	public MGC2MapManager mm;

	public Playerr anim;
	
	public Playerr themeAni;

	/**
	 * This field is static, so each new dialog overwrites it. Indices: 0 close, 1 and 2 nine-patch
	 * panels, 3 to 5 slot previews, 6 to 8 save buttons, 9 title.
	 */
	public static CollisionArea[] area;

	public SaveThemeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		area = anim.getAction(0).getFrame(37).getReformedCollisionAreas();
		themeAni=new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		appear = smallPanel;
	}

	@Override
	public void paint(Graphics g, float offX, float offY) {
		super.paint(g, offX, offY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(37).paintFrame(g);

		if(!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][0], area[9].x+offX, area[9].centerY()+offY, 6, 0x5A0808, 0xFFFD00,0xFF7900,3,true);
		}

		
		anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f
				: 1f);

		// Unlocked slots use button action 11 and locked ones action 99. The same VIP test chooses
		// the label drawn further down.
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[0])
			mm.button.getAction(11).getFrame(action0Pressed?1:0).paintFrame(g, area[6]);
		else
			mm.button.getAction(99).getFrame(action0Pressed?1:0).paintFrame(g, area[6]);
		
		
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[1])
			mm.button.getAction(11).getFrame(action1Pressed?1:0).paintFrame(g, area[7]);
		else
			mm.button.getAction(99).getFrame(action1Pressed?1:0).paintFrame(g, area[7]);
		
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[2])
			mm.button.getAction(11).getFrame(action2Pressed?1:0).paintFrame(g, area[8]);
		else
			mm.button.getAction(99).getFrame(action2Pressed?1:0).paintFrame(g, area[8]);
		
		
		if(!isHiding()) {
			for(int i=0;i<3;i++) {
				if(mm.user.themes[i]!=null) {
					// A negative cover_id shows themeAni frame 1 as the cover. Otherwise cover_id
					// selects the action.
					if(mm.user.themes[i].cover_id<0)
						themeAni.getFrame(1).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
					else
						themeAni.getAction(mm.user.themes[i].cover_id).getFrame(0).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
					// The weather icon is drawn only when mm.dialog has an action 58, and the
					// theme's weather picks its frame.
					if(mm.dialog.getActionSum()>58) mm.dialog.getAction(58).getFrame(mm.user.themes[i].weather).paintFrame(g, area[i+3].right()-10, area[i+3].top()+40);
					mm.font.setSize(24);
					// time is passed to java.util.Date as milliseconds since the epoch and
					// formatted in the device locale.
					mm.font.drawString(g, (new Date(mm.user.themes[i].time)).toLocaleString(), area[i+3].centerX(), area[i+3].bottom()-30, 3, 0x444444);
				} else {
					// Empty slots show the default cover through the gray shader. It is reset
					// right after so later draws are not greyed.
					g.setShader(Shaders.grayShader);
					themeAni.getFrame(1).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
					g.setShader(Shaders.defaultShader);
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.storage[26][17], area[i+3].centerX(), area[i+3].bottom()-30, 3, 0x444444);
				}
			}
		}

		mm.font.setSize(28);
		mm.font.drawString(g, Lan.storage[23][1], area[2].centerX(), area[2].centerY(), 3,
				0xFFFFFF);
		
		
		// Lan.TYPE 2 uses a smaller font for the button labels.
		if(Lan.TYPE==2)
			mm.font.setSize(22);
		else
			mm.font.setSize(28);
		
		// A pressed button lifts its label less (-3 instead of -8) to match the pressed art.
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[0])	
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], area[6].centerX(), area[6].centerY()+(action0Pressed?-3:-8), 3, 0x935400, 0xFFFFFF, 2);
		else
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""), area[6].centerX(), area[6].centerY()+(action0Pressed?-3:-8), 3, 0x656565, 0xFFFFFF, 2);
	
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[1])	
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], area[7].centerX(), area[7].centerY()+(action1Pressed?-3:-8), 3, 0x935400, 0xFFFFFF, 2);
		else
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""), area[7].centerX(), area[7].centerY()+(action1Pressed?-3:-8), 3, 0x656565, 0xFFFFFF, 2);
		
		if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[2])	
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][2], area[8].centerX(), area[8].centerY()+(action2Pressed?-3:-8), 3, 0x935400, 0xFFFFFF, 2);
		else
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""), area[8].centerX(), area[8].centerY()+(action2Pressed?-3:-8), 3, 0x656565, 0xFFFFFF, 2);
		
		g.setColor(0xFFFFFF);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);

	}

	@Override
	public void clear() {
		// Releases both sprite players.
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if(themeAni!=null) {
			themeAni.clear();
			themeAni=null;
		}
	}
	
	private boolean action0Pressed;
	private boolean action1Pressed;
	private boolean action2Pressed;
	private boolean closePressed;
	private boolean couldSave;

	@Override
	public boolean pointerPressed(float x, float y) {
		// couldSave is reset on every press and set only when the pressed slot is unlocked. This
		// way a later release can save only after an allowed press.
		couldSave=false;
		if (area[6].contains(x, y)) {
			action0Pressed = true;
			if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[0]) {
				couldSave=true;
				SoundPlayer.play("btn_bubble2");
			}else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[7].contains(x, y)) {
			action1Pressed = true;
			if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[1]) {
				couldSave=true;
				SoundPlayer.play("btn_bubble2");
			}else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[8].contains(x, y)) {
			action2Pressed = true;
			if(mm.user.getVipLevel()>=Statics.THEME_GRID_UNLOCK_VIP[2]) {
				couldSave=true;
				SoundPlayer.play("btn_bubble2");
			}else {
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""));
				SoundPlayer.play("dont_allow");
			}
		} else if (area[0].contains(x, y)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(float x, float y) {
		// saveId stays -1 unless the release lands on the same unlocked slot that was pressed. The
		// save is sent for that slot whether or not it already holds a theme, and then the dialog
		// hides.
		int saveId=-1;
		if (area[6].contains(x, y) && action0Pressed && couldSave) {
			saveId=0;
		} else if (area[7].contains(x, y) && action1Pressed && couldSave) {
			saveId=1;
		} else if (area[8].contains(x, y) && action2Pressed && couldSave) {
			saveId=2;
		} else if(area[0].contains(x, y) && closePressed){
			hide(true);
		}
		
		if(saveId!=-1) {
			mm.client.saveTheme(saveId);
			hide(true);
		}
		
		// All press flags are cleared on every release, so releasing elsewhere cancels the press.
		action1Pressed = false;
		action0Pressed = false;
		action2Pressed = false;
		closePressed = false;
		return super.pointerReleased(x, y);
	}
	
}
