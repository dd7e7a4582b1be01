/*
 * Shows a staff member's gift skill and lets the user reroll it by spending an item, whose count
 * comes from mm.user.getItemSum(38, 12). setStaff must be called before the first paint, because
 * paint reads bean. The first confirm release sets cycling to 10000. Each paint then lowers
 * cycling by one and draws a shuffling icon with question-mark text. A second confirm release
 * during the shuffle sends changeSkill, and its callback sets cycling to 0, which ends the
 * shuffle. With cycling at 0, paint shows bean's skill details and plays the effect animation once
 * over the icon.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_FortuneCatDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.SkillDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.StaffBean;

public class ChangeSkillDialog extends Notification {
        public Playerr anim;
        public Playerr effect;
        public CollisionArea[] area;
        public MGC2MapManager mm;
    public ChangeSkillDialog(MGC2MapManager mm)
        {
                this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
                effect = new Playerr(Sys.spriteRoot + "Effects", true, true);
                // Frame 111 supplies the layout: 0 background, 3 and 4 panels, 1 title, 2 close
                // button, 5 skill icon, 7 position icon, 6 and 8 to 10 text rows, 11 item count,
                // and 12 confirm button.
                area = anim.getAction(0).getFrame(111).getReformedCollisionAreas();
                this.appear = this.smallPanel;
        }
        private StaffBean bean;
    public void setStaff(StaffBean bean){
        this.bean = bean;
    }
        
        
        @Override
        public void paint(Graphics g, float x, float y){
                        super.paint(g, x, y);
                        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);//背景
                                anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
            anim.getAction(1).getFrame(17).paintNinePatch(g, area[4]);
            anim.getAction(0).getFrame(111).paintFrame(g);
            anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed?0.9f:1f);
            if (!this.isHiding()){
                mm.font.setSize(32);
                mm.font.drawBorderedStringWidthGradual(g,Lan.staff[18][0],x+area[1].x,y+area[1].centerY(),6,0x5A0808,0xFFFD00,0xFF7900,3,true);
            }
            
                        mm.button.getAction(3).getFrame(modifyPressed?1:0).paintFrame(g, area[12]);
                        
                        int skillId = bean.getGiftSkill();
                        // Each paint during the shuffle lowers cycling by one. On the call where
                        // it falls from 1 to 0, the detail branch below runs with this random id
                        // rather than bean's skill.
                        if(cycling > 0){
                            skillId = Tool.getRandomIn(1, 18);cycling--;
                        }
                        if(cycling==0){
                                SkillDef.SkillDefBean skillBean = SkillDef.datas.get(skillId);
                                mm.lanRes.getAction(15).getFrame(skillId).paintFrame(g, area[5]);
                                // UserStaff.position[skillId] picks both the position icon frame
                                // and its Lan.staff[19] label.
                                mm.staffIconRect.getAction(2).getFrame(UserStaff.position[skillId]).paintFrame(g, area[7]);
                                mm.font.setSize(24);
                                mm.font.drawString(g, Lan.staff[18][2], area[6].x, area[6].centerY(), 6, 0x444444);
                                mm.font.drawString(g, Lan.staff[19][UserStaff.position[skillId]], area[8].x, area[8].centerY(), 6, 0x444444);
                                mm.font.drawStringMulti(g, skillBean.Desc[Lan.TYPE],area[9].x, area[9].centerY(),6,0x444444,area[9].width);
                                mm.font.drawString(g,skillBean.Name[Lan.TYPE],area[10].x, area[10].centerY(),6,0x444444);
                                // The effect advances one step per paint until it reaches its end,
                                // then stops drawing.
                                if(!effect.isEnd()){
                                    effect.paint(g, area[5]);effect.playAction();
                                }
                        }else{
                            // ranId changes only on every third tick of Global.MAIN_LOOP, so the
                            // icon flickers slower than the frame rate. Between changes it keeps
                            // its last value, and it starts at 0.
                            if(Global.MAIN_LOOP%3==0)
                                ranId = Tool.getRandomIn(1, 28);
                                // Resetting the effect on every shuffle frame makes it start from
                                // the beginning once the shuffle ends.
                                effect.setAction(56, 1);
                                mm.lanRes.getAction(15).getFrame(ranId).paintFrame(g, area[5]);
                                mm.font.setSize(24);
                                mm.font.drawString(g, Lan.staff[18][2], area[6].x, area[6].centerY(), 6, 0x444444);
                                mm.font.drawString(g, "?????", area[8].x, area[8].centerY(), 6, 0x444444);
                                mm.font.drawString(g, "????????????????????", area[9].x, area[9].centerY(),6,0x444444);
                                mm.font.drawString(g,"?????",area[10].x, area[10].centerY(),6,0x444444);
                        }
                        
                        mm.font.setSize(24);
            // Shows how many reroll items remain.
            mm.font.drawString(g,""+mm.user.getItemSum(38, 12),area[11].centerX(),area[11].centerY(),3,0x444444);
            
            mm.font.setSize(28);
                        // The button reads Lan.staff[18][0] when idle and Lan.staff[18][3] while
                        // shuffling.
                        mm.font.drawBorderedStringWidth(g, cycling==0?Lan.staff[18][0]:Lan.staff[18][3], area[12].centerX(), area[12].centerY()+(modifyPressed?-5:-8), 3, 0x138200, 0xFFFFFF, 2);
                        
                        g.setColor(0xFFFFFF);g.setTransformMatrix(Graphics.defaultTransformMatrix);
        }
                private boolean closePressed;
                private boolean modifyPressed;
                private int ranId;
                private int cycling;


        /**
         * Frees both sprites; painting after this would fail, because anim and effect become null.
         */
        public void clear(){
                        if(anim!=null){
                            anim.clear();anim = null;
            }
                        if(effect!=null){
                            effect.clear();effect  = null;
            }
        }
        public boolean pointerPressed(float x, float y){
                        if(area[12].contains(x,y)){
                                modifyPressed = true;
                // The flag is set even without items, and only the sound differs, so the release
                // below can still show the toast.
                if(mm.user.getItemSum(38, 12)>0){
                    SoundPlayer.play("btn_bubble2");
                }else{
                    SoundPlayer.play("dont_allow");
                }
                        }else if(area[2].contains(x,y)){
                                SoundPlayer.play("btn_close");closePressed = true;
                        }
                        return super.pointerPressed(x, y);
                }
                public boolean pointerReleased(float x, float y){
                        if(area[12].contains(x,y) && modifyPressed){
                            if(mm.user.getItemSum(38, 12)>0){
                                // Two steps: the first release only starts the shuffle, and a
                                // release during the shuffle sends the request.
                                if(cycling == 0){
                                    cycling = 10000;
                                }else{
                                    mm.client.changeSkill(bean.getUid(),new Callback(){
                                        // The callback ignores the result value and ends the
                                        // shuffle whatever it is.
                                        public void callback(int successed) {
                                            cycling=0;
                                        }
                                    });
                                }
                            }else{
                    // Replaces {0} with the current-language name of P_FortuneCatDef entry 12.
                    ToastMessage.showToast(Lan.info[0][140].replace("{0}", P_FortuneCatDef.datas.get(12).Name[Lan.TYPE]));
                            }
                        }else if(area[2].contains(x,y) && closePressed){
                        hide(true);
                        }
                        // Both flags are cleared on every release.
                        modifyPressed = false;closePressed = false;
                        return super.pointerReleased(x, y);
                }
}
