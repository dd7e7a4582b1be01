/*
 * Collects a new password twice and submits it through mm.client.changePassword. The sprite and
 * hit areas load in the constructor, so painting and hit testing work at once. A release on either
 * field opens text input via MGC2Main.instance.handler.showInput, and its callback stores the text
 * in password1 or password2. A press then release on OK checks the fields and sends the request. A
 * result of 0 shows a success toast and hides the dialog; any other result shows a failure toast
 * and keeps the dialog open.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class ChangePasswordDialog extends Notification {
        public MGC2MapManager mm;
        public Playerr anim;
        public CollisionArea[] area;
        public ChangePasswordDialog(MGC2MapManager mm)
        {
                this.mm = mm;
                anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
                // Frame 64 supplies the layout: 0 and 1 panels, 2 and 3 field labels, 4 and 5
                // input fields, 7 OK button, 8 title, and 9 close button.
                area = anim.getAction(0).getFrame(64).getReformedCollisionAreas();
            // Widens both fields before any paint or hit test uses them. The left edge moves right
            // 60 px and the width grows 50 px, so the right edge moves 110 px. For example, x 100
            // and width 200 become x 160 and width 250, and the right edge moves from 300 to 410.
            area[4].x += 60;area[4].width += 50;
            area[5].x += 60;area[5].width += 50;
            this.appear = this.smallPanel;
        }
        public void clear(){
                        super.clear();
                        if(anim!=null){
                            anim.clear();anim = null;
            }
        }
        
        
        @Override
        public void paint(Graphics g, float x, float y){
                        super.paint(g, x, y);
                        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
                        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
            anim.getAction(1).getFrame(43).paintNinePatch(g, area[4]);
            anim.getAction(1).getFrame(43).paintNinePatch(g, area[5]);

            anim.getAction(1).getFrame(14).paintFrame(g, area[9], closePressed?0.9f:1f);
            if (!this.isHiding()){
                mm.font.setSize(32);
                mm.font.drawBorderedStringWidthGradual(g,Lan.infos[20][3],x+area[8].x,y+area[8].centerY(),6,0x5A0808,0xFFFD00,0xFF7900,3,true);
            }
            // The OK button shows frame 1 while held and frame 0 otherwise.
            mm.button.getAction(24).frames[okPressed?1:0].paintFrame(g, area[7]);
            mm.font.setSize(32);
                        mm.font.drawBorderedStringWidth(g, Lan.cover[1][1], area[2].x, area[2].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
                        mm.font.drawBorderedStringWidth(g, Lan.cover[1][10], area[3].x, area[3].centerY(), 6, 0xAF663E, 0xFFFFFF, 2);
                        mm.font.setSize(32);
                        // Shrinks the text to fit the field minus 40 px of padding, measured at
                        // size 32. For a 250 px field the limit is 210, so text 420 px wide gets
                        // scale 0.5.
                        float wid = mm.font.getWidth(password1);
                        if(wid>area[4].width-40)
                                mm.font.setScale((area[4].width-40)/wid);
            mm.font.drawString(g, password1, area[4].centerX(), area[4].centerY(), 3, 0x444444);
                        mm.font.setSize(32);
                        wid = mm.font.getWidth(password2);
                        if(wid>area[5].width-40)
                                mm.font.setScale((area[5].width-40)/wid);
            mm.font.drawString(g, password2, area[5].centerX(), area[5].centerY(), 3, 0x444444);
                        
                        mm.font.setSize(32);
                        // The OK label sits 20 px right of centre and 8 px up, and drops to centre
                        // height while pressed.
                        mm.font.drawBorderedStringWidth(g, Lan.infos[18][2], area[7].centerX()+20, area[7].centerY()+(okPressed?0:-8), 3, 0x138200, 0xFFFFFF, 2);
                        g.setColor(0xFFFFFF);g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }
        
                private boolean okPressed;
                public boolean closePressed;
                
                /**
                 * Both fields start empty, so the checks in pointerReleased treat untouched fields
                 * as empty. Only the input callbacks change them.
                 */
                public String password1 = "";
                public String password2 = "";

                
                public boolean pointerPressed(float x, float y){
                        if(area[7].contains(x,y)){
                                okPressed = true;SoundPlayer.play("btn_bubble2");
                        }else if(area[9].contains(x,y)){
                                SoundPlayer.play("btn_close");closePressed = true;
                        }
                        return super.pointerPressed(x, y);
                }
                public boolean pointerReleased(final float x, float y){
                        // Field taps need no press flag: any release inside a field opens input
                        // for it.
                        if(area[4].contains(x,y)){
                        inputPhoneNumber(password1);
                        }else if(area[5].contains(x,y)){
                            inputCode(password2);
                        }else if(area[9].contains(x,y) && closePressed){
                                hide(true);
                        }else if(area[7].contains(x,y) && okPressed){
                        // Checks run in order. An empty first field shows the first label's text,
                        // mismatched entries show Lan.cover[3][4], and only matching non-empty
                        // values are sent. For example, "abc" against "abd" gives the mismatch
                        // toast.
                        if(password1.equals("")){
                            ToastMessage.showToast(Lan.cover[1][1]);
                                }else
                        if(!this.password1.equals(this.password2)){
                                ToastMessage.showToast(Lan.cover[3][4]);      
                            }else{
                                if(password1.equals("")||password2.equals("")){
                                        ToastMessage.showToast(Lan.cover[3][1]);      
                                }else{
                                        try{
                                            mm.setActionTriggered();
                                                mm.client.changePassword(password1,new Callback(){
                                                        public void callback(int result){
                                                                // The callback treats 0 as success. Any other value
                                                                // shows Lan.info[0][138] and leaves the dialog open
                                                                // so the user can try again.
                                                                if(result==0){
                                                                        ToastMessage.showToast(Lan.info[0][137]);
                                                                        ChangePasswordDialog.this.hide(true);
                                                                }else{
                                                                        ToastMessage.showToast(Lan.info[0][138]);
                                                                }
                                                        }
                                                });
                                        }catch (Exception e) {
                                            ToastMessage.showToast(Lan.infos[18][5]);             
                                        }
                                }
                            }
                        }
                        // Flags are cleared after every release.
                        okPressed = false;closePressed = false;
                        return super.pointerReleased(x, y);
                }
                private void inputPhoneNumber(String password1){
                    // The current field value is passed as the input's starting text. A null
                    // result leaves the stored password unchanged.
                    MGC2Main.instance.handler.showInput(password1, this.password1, new Callback(){
                                public void callback(Object result){
                                    if(result!=null){
                                       ChangePasswordDialog.this.password1 = result.toString();
                                    }
                                }
                        });

                }
                private void inputCode(String password2){
                    MGC2Main.instance.handler.showInput(password2, this.password2, new Callback(){
                                public void callback(Object result){
                                    if(result!=null){
                                        ChangePasswordDialog.this.password2 = result.toString();
                                    }
                                }
                        });

                }
}
