/*
 * A dialog that shows three theme save slots and loads the one the user picks. Its layout comes
 * from the collision areas of one sprite frame: area[0] is the close button, area[1] and area[2]
 * are panels, area[3..5] are the slot cells, area[6..8] are the slot buttons and area[9] anchors
 * the title. paint draws each slot's cover, weather icon and timestamp, and shows each button as
 * locked or unlocked by comparing the user's VIP level with THEME_GRID_UNLOCK_VIP. pointerPressed
 * records which button went down, and pointerReleased acts only on a release over that same
 * button, then clears the flags.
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

public class LoadThemeDialog extends Notification {

	public MGC2MapManager mm;
	public Playerr anim;
	public Playerr themeAni;

	/**
	 * Static, so all instances share it, and each new dialog replaces it with the areas of frame
	 * 37 of action 0.
	 */
	public static CollisionArea[] area;

	/**
	 * Set in pointerPressed and cleared in pointerReleased; paint reads them for the pressed look:
	 * frame 1, a 0.9 scale on close, and a label offset of -3 instead of -8.
	 */
	private boolean closePressed,action0Pressed,action1Pressed,action2Pressed;
	/**
	 * True only when the latest press hit a slot button the user's VIP level unlocks; every press
	 * resets it.
	 */
	private boolean couldSave;

	public LoadThemeDialog(MGC2MapManager mm) {
		this.mm = mm;
		anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
		area = anim.getAction(0).getFrame(37).getReformedCollisionAreas();
		appear = smallPanel;
	}

	public void paint(Graphics g, float layerX, float layerY) {
		super.paint(g, layerX, layerY);
		anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
		anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
		anim.getAction(0).getFrame(37).paintFrame(g);

		// The title is skipped while the dialog is hiding.
		if (!isHiding()) {
			mm.font.setSize(32);
			mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][1],
					layerX + area[9].x,
					layerY + area[9].centerY(), 6, 0x5A0808,0xFFFD00,0xFF7900,3,true);
		}
		
		anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f:1);
		// Slot i is unlocked when the VIP level is at least THEME_GRID_UNLOCK_VIP[i]; unlocked
		// buttons use action 10, locked ones action 99.
		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]){
			mm.button.getAction(10).getFrame(action0Pressed?1:0).paintFrame(g, area[6]);
		}else{
			mm.button.getAction(99).getFrame(action0Pressed?1:0).paintFrame(g, area[6]);
		}
		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]){
			mm.button.getAction(10).getFrame(action1Pressed?1:0).paintFrame(g, area[7]);
		}else{
			mm.button.getAction(99).getFrame(action1Pressed?1:0).paintFrame(g, area[7]);
		}
		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]){
			mm.button.getAction(10).getFrame(action2Pressed?1:0).paintFrame(g, area[8]);
		}else{
			mm.button.getAction(99).getFrame(action2Pressed?1:0).paintFrame(g, area[8]);
		}

		
		// Slot k draws into cell area[3 + k], so slots 0, 1 and 2 use areas 3, 4 and 5.
		if (!isHiding())
			for (int k = 0; k < 3; k++) {
				if (mm.user.themes[k] != null) {
					// A negative cover_id falls back to frame 2 of themeAni, the same icon that
					// marks an empty slot.
					if(mm.user.themes[k].cover_id < 0){
						themeAni.getFrame(2).paintFrame(g, area[3 + k].centerX(),
								area[3 + k].centerY() - 20, 0.65f);
					}else{
						themeAni.getAction(mm.user.themes[k].cover_id).getFrame(0).paintFrame(g, area[3 + k].centerX(),
								area[3 + k].centerY() - 20, 0.65f);
					}
					
					// The weather icon is drawn only when the dialog sprite has an action at index
					// 58; weather selects the frame.
					if(mm.dialog.getActionSum() > 58){
						mm.dialog.getAction(58).getFrame(mm.user.themes[k].weather).paintFrame(g, area[3 + k].right() - 10, area[3 + k].top() + 40);
					}
					
					mm.font.setSize(24);
					// time is passed to Date as milliseconds since the epoch.
					mm.font.drawString(g, new Date(mm.user.themes[k].time).toLocaleString(),
							area[3 + k].centerX(), area[3 + k].bottom() - 30, 3, 0x444444);
				} else {
					// empty slot: grayed-out placeholder icon
					g.setShader(Shaders.grayShader);
					themeAni.getFrame(2).paintFrame(g, area[3 + k].centerX(),
							area[3 + k].centerY() - 20, 0.65f);
					g.setShader(Shaders.defaultShader);
					mm.font.setSize(24);
					mm.font.drawString(g, Lan.storage[26][17],
							area[3 + k].centerX(), area[3 + k].bottom() - 30, 3, 0x444444);
				}
			}

		mm.font.setSize(28);
		mm.font.drawString(g,
				Lan.storage[23][2],
				area[2].centerX(), area[2].centerY(), 3, 0xffffff);
		// When Lan.TYPE is 2, button labels use size 22 instead of 28.
		if(Lan.TYPE == 2)
    		mm.font.setSize(22);
    	else
    		mm.font.setSize(28);

		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]){
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][3],
					area[6].centerX(), area[6].centerY()+ (action0Pressed?-3:-8), 3, 0x138200,0xffffff,2);
		}else{
			// The locked label is a template whose {0} is replaced by the required VIP level; a
			// threshold of 3 becomes "3".
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""),
					area[6].centerX(), area[6].centerY()+ (action0Pressed?-3:-8), 3, 0x656565,0xffffff,2);
		}
		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]){
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][3],
					area[7].centerX(), area[7].centerY()+ (action1Pressed?-3:-8), 3, 0x138200,0xffffff,2);
		}else{
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""),
					area[7].centerX(), area[7].centerY()+ (action1Pressed?-3:-8), 3, 0x656565,0xffffff,2);
		}
		if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]){
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][3],
					area[8].centerX(), area[8].centerY()+ (action2Pressed?-3:-8), 3, 0x138200,0xffffff,2);
		}else{
			mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""),
					area[8].centerX(), area[8].centerY()+ (action2Pressed?-3:-8), 3, 0x656565,0xffffff,2);
		}
		
		g.setColor(0xffffff);
		g.setTransformMatrix(Graphics.defaultTransformMatrix);
	}

	/**
	 * Sets both sprites to null, so paint must not run after this.
	 */
	public void clear() {
		if (anim != null) {
			anim.clear();
			anim = null;
		}
		if (themeAni != null) {
			themeAni.clear();
			themeAni = null;
		}
	}

	public boolean pointerPressed(float xLayer, float yLayer) {
		couldSave = false;
		// The else-if chain means a press counts for at most one button.
		if (area[6].contains(xLayer, yLayer)) {
			action0Pressed = true;
			if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]){
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			}else{
				// A locked press still sets its pressed flag, so the button looks pressed, but
				// couldSave stays false and the release does nothing.
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""));
				SoundPlayer.play("dont_allow");
			}
		}else if (area[7].contains(xLayer, yLayer)) {
			action1Pressed = true;
			if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]){
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""));
				SoundPlayer.play("dont_allow");
			}
		}else if (area[8].contains(xLayer, yLayer)) {
			action2Pressed = true;
			if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]){
				couldSave = true;
				SoundPlayer.play("btn_bubble2");
			}else{
				ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""));
				SoundPlayer.play("dont_allow");
			}
		}else if (area[0].contains(xLayer, yLayer)) {
			closePressed = true;
			SoundPlayer.play("btn_close");
		}
		return super.pointerPressed(xLayer, yLayer);
	}

	public boolean pointerReleased(float xLayer, float yLayer) {
		int slotId = -1;
		// A load needs the release over the button that was pressed. For example, pressing slot 1
		// and releasing over slot 0 leaves action0Pressed false, so no slot loads.
		if(area[6].contains(xLayer, yLayer) && action0Pressed && couldSave){
			slotId = 0;
		}else if(area[7].contains(xLayer, yLayer) && action1Pressed && couldSave){
			slotId = 1;
		}else if(area[8].contains(xLayer, yLayer) && action2Pressed && couldSave){
			slotId = 2;
		}else{
			// Close reacts only when both the press and the release were on area[0].
			if (area[0].contains(xLayer, yLayer) && closePressed) {
				hide(true);
			}
		}
		if(slotId != -1){
			// The slot index 0 to 2 goes to the client, and then the dialog hides.
			mm.client.loadTheme(slotId);
			hide(true);
		}
		// The flags are cleared after every release, so each gesture starts with no button
		// pressed.
		action1Pressed = action0Pressed = action2Pressed = closePressed=false;
		return super.pointerReleased(xLayer, yLayer);
	}

}
