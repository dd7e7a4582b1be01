/*
 * Shows a dialog that moves a friend, identified by friendUserId, into one of four teams. The
 * dialog sprite and its hit areas are loaded on the first paint and released by clear(). Until
 * they are loaded, both pointer handlers only defer to the superclass. A press inside a team or
 * close button sets that button's flag and plays a sound. A release inside the same button then
 * calls setFollowerTeam with team 1 to 4, or just closes, and hides the dialog. Every release
 * clears all flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ChangeGroupDialog extends Notification {
        public Playerr anim;
        public CollisionArea[] area;
        public MGC2MapManager mm;
        public ChangeGroupDialog(MGC2MapManager mm,int friendUserId)
        {
                this.mm = mm;
                this.friendUserId = friendUserId;
                // Uses the superclass's smallPanel as the appear setting, as the other dialogs
                // here do.
                this.appear = this.smallPanel;
        }
        
        
        @Override
        public void paint(Graphics g, float x, float y){
            // When cleared is set, nothing is drawn and the sprite below is not reloaded.
            if(cleared)return;
                        super.paint(g, x, y);
            // The sprite loads lazily, so area stays null until this runs. Frame 119 supplies the
            // layout: 0 background, 3 and 4 panels, 1 close button, 2 title, and 5 to 8 the four
            // team buttons.
            if(anim == null){
                    anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
                area = anim.getAction(0).getFrame(119).getReformedCollisionAreas();
                            }
            anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
            anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
            anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
            // The close button is drawn at 0.9 scale while held, as press feedback.
            anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed?0.9f:1f);
            // Each team button shows frame 1 while its flag is set and frame 0 otherwise.
            mm.button.getAction(3).getFrame(team1Pressed?1:0).paintFrame(g, area[5]);
            mm.button.getAction(4).getFrame(team2Pressed?1:0).paintFrame(g, area[6]);
            mm.button.getAction(96).getFrame(team3Pressed?1:0).paintFrame(g, area[7]);
            mm.button.getAction(132).getFrame(team4Pressed?1:0).paintFrame(g, area[8]);
            
            mm.font.setSize(28);
            // Labels sit 10 px above the button centre normally and 5 px while pressed, so the
            // text sinks with the button. For a centre at y 200, that is 190 unpressed and 195
            // pressed.
            mm.font.drawBorderedStringWidth(g, Lan.friends[14][1], area[5].centerX(), area[5].centerY()+(team1Pressed?-5:-10), 3,0x138200, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.friends[14][2], area[6].centerX(), area[6].centerY()+(team2Pressed?-5:-10), 3,0x935400, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.friends[14][3], area[7].centerX(), area[7].centerY()+(team3Pressed?-5:-10), 3,0x9F278A, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.friends[14][4], area[8].centerX(), area[8].centerY()+(team4Pressed?-5:-10), 3,0xAA3167, 0xFFFFFF, 2);
            
            // Unlike the buttons, the title adds the x, y paint offset, and it is skipped while
            // the dialog is hiding.
            if (!this.isHiding()){
                mm.font.setSize(32);
                mm.font.drawBorderedStringWidthGradual(g,Lan.infos[2][9],x+area[2].x,y+area[2].centerY(),6,0x5A0808,0xFFFD00,0xFF7900,3,true);
            }
            // Resets colour and transform so that later drawing does not inherit this dialog's
            // state.
            g.setColor(0xFFFFFF);g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }
        public void clear(){
            super.clear();
                        if(anim!=null){
                            anim.clear();anim = null;
            }
        }
        private int friendUserId;
        private boolean team1Pressed;
        private boolean team2Pressed;
        private boolean team3Pressed;
        private boolean team4Pressed;
        private boolean closePressed;
        public boolean pointerPressed(float x, float y){
            // Before the first paint, area is null, so hit testing is skipped entirely.
            if(anim==null)return super.pointerPressed(x, y);
            // In the else-if chain, only the first area containing the point gets its flag.
            if(area[5].contains(x,y)){
                team1Pressed = true;SoundPlayer.play("btn_bubble2");
            }else if(area[6].contains(x,y)){
                team2Pressed = true;SoundPlayer.play("btn_bubble2");
            }else if(area[7].contains(x,y)){
                team3Pressed = true;SoundPlayer.play("btn_bubble2");
            }else if(area[8].contains(x,y)){
                team4Pressed = true;SoundPlayer.play("btn_bubble2");
            }else if(area[1].contains(x,y)){
                SoundPlayer.play("btn_close");closePressed = true;
            }
            return super.pointerPressed(x, y);
        }
        public boolean pointerReleased(final float x, float y){
            if(anim==null)return super.pointerReleased(x, y);
            // A team is set only if the press and the release both land on the same button. A
            // press on one button and a release on another does nothing except clear the flags.
            if(area[5].contains(x,y) && this.team1Pressed){
                this.mm.client.setFollowerTeam(friendUserId, 1);
                this.hide(true);
            }else if(area[6].contains(x,y)&&this.team2Pressed){
                this.mm.client.setFollowerTeam(friendUserId, 2);
                this.hide(true);
            }else if(area[7].contains(x,y)&&this.team3Pressed){
                this.mm.client.setFollowerTeam(friendUserId, 3);
                this.hide(true);
            }else if(area[8].contains(x,y)&&this.team4Pressed){
                this.mm.client.setFollowerTeam(friendUserId, 4);
                this.hide(true);
            }else if(area[1].contains(x,y) && closePressed){
                hide(true);
            }
            // Flags are reset on every release, whether it hit a button or not.
            team1Pressed = false;
            team2Pressed = false;
            team3Pressed = false;
            team4Pressed = false;
            closePressed = false;
            return super.pointerReleased(x, y);
        }
        
}
