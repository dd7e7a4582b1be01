/*
 * Shows a load-theme panel with three saved-theme slots, each with a load button that unlocks at a
 * VIP level from Statics.THEME_GRID_UNLOCK_VIP. paint reads mm.user.themes and the user's VIP
 * level on every frame, so the panel always matches current data. A tap is split across two
 * handlers: pointerPressed records which button was hit and whether its slot is unlocked, and
 * pointerReleased acts only if the release lands on that same button. A valid release calls
 * mm.client.loadTheme with the slot index 0 to 2 and hides the dialog.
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
    public Playerr anim, themeAni;
    public MGC2MapManager mm;
    /**
     * Static, so all instances share it and each constructor overwrites it with the layout from
     * action 0 frame 37. Indices used: 0 close, 1 and 2 nine-patch backgrounds, 3 to 5 slot cards,
     * 6 to 8 load buttons, 9 title.
     */
    public static CollisionArea[] area;
    /**
     * Set in pointerPressed and all cleared at the end of pointerReleased; paint uses them to pick
     * the pressed button frame and the label offset.
     */
    private boolean closePressed, action0Pressed, action1Pressed, action2Pressed;
    /**
     * True only when the button hit by the latest press belongs to an unlocked slot. It is reset
     * at the start of every press, so an earlier unlock cannot carry into a later tap.
     */
    private boolean couldSave;
    
    public LoadThemeDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
		themeAni = new Playerr(Sys.spriteRoot + "Icon_Theme", true, true);
        area = anim.getAction(0).getFrame(37).getReformedCollisionAreas();
        appear = smallPanel;
    }
    
    @Override
    public void paint(Graphics g, float offx, float offy) {
        // Draw order matters: base panel first, then the nine-patch backgrounds, then the frame-37
        // overlay, so later text and buttons sit on top.
        super.paint(g,offx,offy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(15).paintNinePatch(g, area[2]);
        anim.getAction(0).getFrame(37).paintFrame(g);
        
        // Only the title adds offx and offy; every other position comes straight from area. The
        // title and the slot contents are skipped while the dialog is hiding.
        if (!isHiding()) {            
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.storage[22][1], area[9].x+offx, area[9].centerY()+offy, 
                    Graphics.LEFT | Graphics.VCENTER, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        
        // The close button is drawn at 90% scale while it is held.
        anim.getAction(1).getFrame(14).paintFrame(g, area[0], closePressed ? 0.9f : 1);
        
        // A slot button uses button action 10 when the VIP level meets that slot's threshold and
        // action 99 otherwise; frame 1 is the pressed look and frame 0 the idle one.
        if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]) {
            mm.button.getAction(10).getFrame(action0Pressed ? 1 : 0).paintFrame(g, area[6]);
        } else {
            mm.button.getAction(99).getFrame(action0Pressed ? 1 : 0).paintFrame(g, area[6]);
        }
        
        if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]) {
            mm.button.getAction(10).getFrame(action1Pressed ? 1 : 0).paintFrame(g, area[7]);
        } else {
            mm.button.getAction(99).getFrame(action1Pressed ? 1 : 0).paintFrame(g, area[7]);
        }
        
        if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]) {
            mm.button.getAction(10).getFrame(action2Pressed ? 1 : 0).paintFrame(g, area[8]);
        } else {
            mm.button.getAction(99).getFrame(action2Pressed ? 1 : 0).paintFrame(g, area[8]);
        }
        
        if (!isHiding()) {            
            // Slot i draws in card area[i+3]. A saved theme shows its cover, weather icon and save
            // time; an empty slot shows frame 2 in grey with a placeholder label.
            for (int i = 0; i < 3; i++) {
                if (mm.user.themes[i] != null) {
            		// A negative cover_id has no cover action, so frame 1 of the icon set is used
            		// instead. Icons sit 20 px above the card centre at 65% size.
            		if(mm.user.themes[i].cover_id < 0){
            			themeAni.getFrame(1).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
    	            }else{
    	            	themeAni.getAction(mm.user.themes[i].cover_id).getFrame(0).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
    	            }                                        
                    // Action 58 is read only when the dialog sprite has more than 58 actions, that
                    // is, when index 58 exists; the weather value picks the frame.
                    if (mm.dialog.getActionSum() > 58) {// 天气
                        mm.dialog.getAction(58).getFrame(mm.user.themes[i].weather).paintFrame(g, area[i+3].right()-10, area[i+3].top()+40);
                    }
                    mm.font.setSize(24);
                    // time goes to Date(long), so it is milliseconds since the epoch. It is shown
                    // in the device locale 30 px above the card bottom.
                    mm.font.drawString(g, new Date(mm.user.themes[i].time).toLocaleString(), area[i+3].centerX(), area[i+3].bottom()-30, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                } else {
                    // The grey shader is set for this one frame only and restored straight after,
                    // so nothing else in the dialog turns grey.
                    g.setShader(Shaders.grayShader);
                    themeAni.getFrame(2).paintFrame(g, area[i+3].centerX(), area[i+3].centerY()-20, 0.65f);
                    g.setShader(Shaders.defaultShader);
                    
                    mm.font.setSize(24);
                    mm.font.drawString(g, Lan.storage[26][17], area[i+3].centerX(), area[i+3].bottom()-30, Graphics.HCENTER | Graphics.VCENTER, 0x444444);
                }
            }
        }
        mm.font.setSize(28);
        mm.font.drawString(g, Lan.storage[23][2], area[2].centerX(), area[2].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFF);
        
        // Button labels use a smaller size when Lan.TYPE is 2.
        if (Lan.TYPE == 2) {
            mm.font.setSize(22);
        } else {
            mm.font.setSize(28);
        }
        // Unlocked slots show a green load label; locked ones show a grey label with {0} replaced
        // by the required VIP level. The label sits 8 px above centre when idle and 3 px when
        // pressed. For example, centreY 100 gives 92, then 97, so the text moves down with the
        // pressed frame.
        if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]){
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], area[6].centerX(), area[6].centerY()+(action0Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
        }else{
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""), area[6].centerX(), area[6].centerY()+(action0Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
        }
        
        if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]){
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], area[7].centerX(), area[7].centerY()+(action1Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
        }else{
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""), area[7].centerX(), area[7].centerY()+(action1Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
        }
        
        if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]){
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][3], area[8].centerX(), area[8].centerY()+(action2Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);            
        }else{
            mm.font.drawBorderedStringWidth(g, Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""), area[8].centerX(), area[8].centerY()+(action2Pressed ? -3 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
        }
        // Resets the colour and transform so later painters start from the default state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // The null checks let clear run more than once without failing.
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        
        if(themeAni != null){
        	themeAni.clear();
        	themeAni = null;
        }
    }
    @Override
    public boolean pointerPressed(float x, float y) {
    	// Checks run in order, so overlapping areas resolve to the first match: buttons 6, 7 and
    	// 8, then close.
    	couldSave = false;
        if (area[6].contains(x, y)) {
            action0Pressed = true;
            if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[0]){
            	couldSave = true;
                SoundPlayer.play("btn_bubble2");
            }else{
                // A locked slot still sets its press flag, so it shows the pressed look, but
                // couldSave stays false and a toast gives the VIP level needed.
                ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[0]+""));
            	SoundPlayer.play("dont_allow");
            }
        } else if(area[7].contains(x, y)) {
        	action1Pressed = true;
        	if(mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[1]){
        		couldSave = true;
        		SoundPlayer.play("btn_bubble2");
        	}else{
                ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[1]+""));
        		SoundPlayer.play("dont_allow");
        	}
        } else if(area[8].contains(x, y)) {
        	action2Pressed = true;
        	if (mm.user.getVipLevel() >= Statics.THEME_GRID_UNLOCK_VIP[2]) {
        		couldSave = true;
        		SoundPlayer.play("btn_bubble2");
        	}else{
                ToastMessage.showToast(Lan.storage[22][5].replace("{0}", Statics.THEME_GRID_UNLOCK_VIP[2]+""));        		
        		SoundPlayer.play("dont_allow");
        	}
        } else if (area[0].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        // super also receives the event, whatever was hit.
        return super.pointerPressed(x, y);
    }
    @Override
    public boolean pointerReleased(float x, float y) {
    	// -1 means nothing to load. A release outside the pressed button, or on a locked one,
    	// leaves it at -1.
    	int saveId = -1;
        if (area[6].contains(x, y) && action0Pressed && couldSave) {
            saveId = 0;
        } else if(area[7].contains(x, y) && action1Pressed && couldSave) {
        	saveId = 1;
        } else if(area[8].contains(x, y) && action2Pressed && couldSave) {
        	saveId = 2;
        } else if (area[0].contains(x, y) && closePressed) {
            hide(true);
        }
        
        // Loading goes through mm.client with the slot index, and then the dialog closes.
        if (saveId != -1) {
            mm.client.loadTheme(saveId);
            hide(true);
        }
        // Every release clears all flags, so a press that ends elsewhere is cancelled.
        action1Pressed = false;
        action0Pressed = false;
        action2Pressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }
}
