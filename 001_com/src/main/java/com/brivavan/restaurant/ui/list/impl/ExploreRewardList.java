/*
 * Lists exploration rewards, one card per RewardBean, in data order, built as soon as the list is
 * constructed. Each card looks up the reward's quality in the config table chosen by its type,
 * then paints a quality frame, the type name, an icon and the item name with its count. Both
 * labels are shrunk to fit their areas. A press schedules a delayed check that shows the item tip
 * only if the pointer is still held without dragging; releases do nothing. clear releases both
 * sprites.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_DressDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_FacewearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.C_HeadwearDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.GiftDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.M_AuxiIngreDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_CardDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_ExpBookDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_GiftPackageDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_PotionDef;
import com.brivavan.moegirlcafe.cache.cfg.loader.P_VehicleDef;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;

import java.util.ArrayList;

public class ExploreRewardList extends List {

    public ArrayList<RewardBean> data;
    public MGC2MapManager  mm;
    public Playerr ui;
    /**
     * Used only for the quality frame behind each card.
     */
    public Playerr card;

    public ExploreRewardList(MGC2MapManager mm,CollisionArea menuArea, ArrayList<RewardBean> data) {
        super(menuArea);
        this.mm =mm;
        this.data = data;
        ui = new Playerr(Sys.spriteRoot+"UI_Explore", true, true);
        card=new Playerr(Sys.spriteRoot + "UI_Friends" + MGC2MapManager.getDeviceResStr(), true, true);
        uiArea = ui.getAction(0).getFrame(1).getCollisionAreas();
        initData();
    }


    /**
     * Clears and rebuilds every item; id is the bean's index in data.
     */
    public  void initData(){
        super.clear();
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for(int i=0;i<data.size();i++){
            ExploreRewardListItem item=new ExploreRewardListItem();
            item.id=i;
            item.bean=data.get(i);
            items.add(item);
        }
        setListItems(items, uiArea[0].getIntWidth(), 0, true);
    }

    public void clear() {
        super.clear();
        if(ui!=null){
            ui.clear();
            ui=null;
        }
        if(card!=null){
            card.clear();
            card=null;
        }
    }
    class ExploreRewardListItem extends ListItem{
        public RewardBean bean;
        /**
         * Empty on purpose from the list's side: tips come only from the long-press check, and
         * rewards have no release action.
         */
        @Override
        public void pointerReleased(float x, float y, boolean trigger) {

        }

        @Override
        public void pointerPressed(float x, float y) {
            // show the item tip after a long press
            DelayEvent e=new DelayEvent(300, 2) {
                @Override
                public void doAction() {
                    if(Global.pointerPressed && System.currentTimeMillis()-MGC2MapManager.pressTime>=300 && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX,Global.HUDcurrY)){
                        mm.tip.setData(bean.type,bean.id,1).setPosition(uiArea[0].centerX()+centerX,uiArea[0].centerY()+centerY);
                    }
                }
            };
            mm.user.addEvent(e,false);
        }

        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            // Reward types not listed below keep quality 0, so they get frame 0 of the quality
            // action.
            int quality=0;
            if(bean.type==28){
                quality= P_CardDef.datas.get(bean.id).Quality;
            }else if(bean.type==29){
                quality= P_GiftPackageDef.datas.get(bean.id).Quality;
            }else if(bean.type==32){
                quality= GiftDef.datas.get(bean.id).Quality;
            }else if(bean.type==43){
                quality= M_AuxiIngreDef.datas.get(bean.id).Quality;
            }else if(bean.type==40){
                quality= P_PotionDef.datas.get(bean.id).Quality;
            }else if(bean.type==19){
                quality= P_VehicleDef.datas.get(bean.id).Quality;
            }else if(bean.type==31){
                quality= P_ExpBookDef.datas.get(bean.id).Quality;
            }else if(bean.type==33){
                quality= C_DressDef.datas.get(bean.id).Quality;
            }else if(bean.type==35){
                quality= C_FacewearDef.datas.get(bean.id).Quality;
            }else if(bean.type==34){
                quality= C_HeadwearDef.datas.get(bean.id).Quality;
            }

            card.getAction(7).getFrame(quality).paintFrame(g,uiArea[0],x,y);

            mm.font.setSize(28);
            float wid= mm.font.getWidth(bean.getTypeName());
            // Shrinks oversized text to fit, e.g. a 300 px label in a 240 px area gets scale 0.8;
            // text that already fits is left at its size.
            if(wid>uiArea[1].width){
                float scale= uiArea[1].width/wid;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g,bean.getTypeName(),uiArea[1].centerX()+x,uiArea[1].centerY()+y,3,0xffffff);
            // The icon is drawn at half size at the card offset, while the labels are placed by
            // their own areas.
            mm.user.drawIcon(g,bean.type,bean.id,x,y,0.5f);
            mm.font.setSize(28);
            // The measured string must match the drawn one, name, "×" and count, or the fitted
            // scale would be wrong.
            wid= mm.font.getWidth(bean.getItemName()+"×"+bean.getSum());
            if(wid>uiArea[2].width){
                float scale= uiArea[2].width/wid;
                mm.font.setScale(scale);
            }
            mm.font.drawString(g,bean.getItemName()+"×"+bean.getSum(),uiArea[2].centerX()+x,uiArea[2].centerY()+y,3,0);

        }
    }
}
