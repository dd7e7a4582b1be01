/*
 * Shows a scrollable list of apprentice users, one friend-style row per user, and turns taps on a
 * row into graduation, visit or kick actions. The constructor loads the UI_Friends sprite. Frame 1
 * of its action 0 supplies the collision areas in uiArea, which lay out every row. initData then
 * sorts the shared dataBean in place by orderType and wraps each bean in a FriendsListItem. Each
 * row draws its avatar, badges, name and status from its bean. A press records which control was
 * hit and may schedule a delayed switch into edit mode. The matching release opens the purchase
 * dialog, visits the user or asks to kick them.
 */
package com.brivavan.restaurant.ui.list.impl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.event.DelayEvent;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.dialog.MasterPackagePurchaseDialog;
import com.brivavan.restaurant.ui.dialog.TextMessage;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class ApprenticeList extends List {

    /**
     * Leaves dataBean in the order it was given; orderList returns it without sorting.
     */
    public static final int ORDER_TYPE_ORIGINAL			= -1;

    public static final int ORDER_TYPE_LEVEL			=  0;

    public static final int ORDER_TYPE_POPULAR			=  1;

    public static final int ORDER_TYPE_ACTIVITY			=  2;

    public static final int ORDER_TYPE_FRIENDS			=  3;

    public static final int ORDER_TYPE_NEARBY			=  4;
    
    public static final int ORDER_TYPE_FRIENDSHIP		=  5;


    /**
     * listType values. Only LIST_TYPE_APPRENTICE rows offer the graduate button, and listType is
     * also passed to mm.client.visit.
     */
    public static final int LIST_TYPE_APPRENTICE		=  19;

    public static final int LIST_TYPE_FINISH_APPRENETICE=  20;

    public int anchor;

    /**
     * When true, each row draws its distance text in the uiArea[8] slot.
     */
    private boolean showDistance;

    public MGC2MapManager mm;

    public Playerr friendsAni;

    /**
     * Picks the sort used by orderList. ORDER_TYPE_FRIENDSHIP also makes rows show the friendship
     * count instead of the level.
     */
    public int orderType;

    public int listType;	//19：孙子，20：孙子已毕业

    /**
     * The list is held by reference and orderList reorders it in place, so the caller's ArrayList
     * is reordered as well.
     */
    public ArrayList<UserInfoBean> dataBean;

    /**
     * Set by a long press or setEditMode. While true, graduate and visit taps are ignored and each
     * row shows a kick button at uiArea[12].
     */
    public boolean editMode = false;

    /**
     * friendsAni must be loaded before initData runs, because uiArea comes from its frame
     * collision areas and setListItems uses the width of uiArea[0].
     */
    public ApprenticeList(MGC2MapManager mm ,CollisionArea bound, ArrayList<UserInfoBean> bean, int orderType,int listType) {
        super(bound);
        this.mm = mm;
        this.dataBean=bean;
        this.orderType=orderType;
        this.listType=listType;
        friendsAni=new Playerr(Sys.spriteRoot+"UI_Friends"+MGC2MapManager.getDeviceResStr(),true , true);
        // Row regions as used below: 0 is the whole row and its hit area, 1 the avatar, 2 the
        // staff icon, 4 the level, 5 the name, 6 the graduate button, 7 the avatar tap zone for
        // GIF loading, 8 the distance and status line, 9 and 10 the friendship icon and number, 11
        // the Facebook mark, 12 the kick button.
        uiArea=friendsAni.getAction(0).getFrame(1).getCollisionAreas();
        initData();
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    @Override
    public void initData(){
        // Calls List.clear directly rather than this class's clear override, so friendsAni
        // survives a rebuild.
        super.clear();
        ArrayList friendsItem=new ArrayList();
        ArrayList<UserInfoBean> orderList=orderList();
        for(int i=0;i<orderList.size();i++){
            UserInfoBean bean = orderList.get(i);
            FriendsListItem li=new FriendsListItem();
            li.bean=bean;
            // getImage is called up front only for the first seven rows; later rows reach getImage
            // when drawItem paints them.
            if (i < 7) {
                li.bean.getAvatar().getImage();
            }
            friendsItem.add(li);
        }
        this.setListItems(friendsItem, uiArea[0].getIntWidth(), 0, true);
    }

    @Deprecated
    public void addData(ArrayList<UserInfoBean> data){
        for(int i=0;i<data.size();i++){
            UserInfoBean bean=data.get(i);
            if(contains(items, bean)) continue;
            dataBean.add(bean);
            UserInfoBean user=data.get(i);
            FriendsListItem item=new FriendsListItem();
            item.bean=user;
            this.add(item);
        }
        initData();
    }
    /**
     * Replaces the backing list, which initData then sorts in place and turns into new rows.
     */
    public void setData(ArrayList<UserInfoBean> data){
        dataBean=data;
        initData();
    }

    /**
     * Linear scan by userId. Every element is cast to FriendsListItem, so the list must hold only
     * those.
     */
    private boolean contains(ArrayList<ListItem> list,UserInfoBean bean) {
        boolean result=false;
        for(int i=0;i<list.size();i++){
            if(((FriendsListItem)list.get(i)).bean.getUserId()==bean.getUserId()){
                result=true;
                break;
            }
        }
        return result;
    }
    /**
     * Does nothing except on iOS. Rows cleared by FriendsListItem.clear have a null bean and are
     * skipped.
     */
    public void recycleAvatar() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            for (int i = 0; i < items.size(); i++) {
                FriendsListItem fri = (FriendsListItem) items.get(i);
                if(fri.bean != null){
                    if(fri.bean.getAvatar() != null){
                        fri.bean.getAvatar().recycleImage();
                    }
                }
            }
        }
    }
    /**
     * Exchange sort, O(n²) and not stable: for each i, every later j that ranks higher is swapped
     * into i. temp is re-read for each j because a swap changes what sits at i. For exp values [5,
     * 9, 7], i=0 gives [9, 5, 7] and i=1 gives [9, 7, 5].
     */
    private ArrayList<UserInfoBean> orderList() {
        if(orderType==ORDER_TYPE_ORIGINAL) return dataBean;
        UserInfoBean temp = null;
        UserInfoBean temp2 = null;
        if (orderType == ORDER_TYPE_LEVEL) {
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    long temp1, temp2exp;
                    temp1 = temp.getUserInfo().getExp();
                    temp2exp = temp2.getUserInfo().getExp();
                    if (temp1 < temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }

                }
            }
        } else if (orderType == ORDER_TYPE_ACTIVITY) {
            // Most recently logged-in users come first.
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    long temp1, temp2exp;
                    temp1 = temp.getUserInfo().last_login_time;
                    temp2exp = temp2.getUserInfo().last_login_time;
                    if (temp1 < temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }
                }
            }
        } else if (orderType == ORDER_TYPE_POPULAR) {
            // Users with the most fans come first.
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    long temp1, temp2exp;
                    temp1 = temp.getUserInfo().fansSum;
                    temp2exp = temp2.getUserInfo().fansSum;
                    if (temp1 < temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }
                }
            }
        } else if (orderType == ORDER_TYPE_FRIENDS) {
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    long temp1, temp2exp;
                    // Non-friends lose 999999999 from their exp, so all friends rank ahead of them
                    // and each group is ordered by exp. A friend with exp 100 scores 100; a
                    // non-friend with 5000 scores -999994999.
                    temp1 = temp.getUserInfo().getExp() + (!temp.isFriend() ? -999999999 : 0);
                    temp2exp = temp2.getUserInfo().getExp() + (!temp2.isFriend() ? -999999999 : 0);
                    if (temp1 < temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }

                }
            }
        } else if( orderType==ORDER_TYPE_NEARBY ){
            // The only ascending sort: the smallest distance comes first.
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    int temp1, temp2exp;
                    temp1=temp.getUserInfo().getDistance();
                    temp2exp=temp2.getUserInfo().getDistance();
                    if (temp1 > temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }

                }
            }
        }else if( orderType==ORDER_TYPE_FRIENDSHIP){
            // Users with the highest friendship come first.
            for (int i = 0; i < dataBean.size(); i++) {
                for (int j = i + 1; j < dataBean.size(); j++) {
                    temp = dataBean.get(i);
                    temp2 = dataBean.get(j);
                    int temp1, temp2exp;
                    temp1=temp.getUserInfo().getFriendship();
                    temp2exp=temp2.getUserInfo().getFriendship();
                    if (temp1 < temp2exp) {
                        dataBean.set(i, temp2);
                        dataBean.set(j, temp);
                    }

                }
            }
        }
        return dataBean;
    }

    /**
     * The argument is compared with userIds, not positions, and every matching row is removed. i--
     * re-checks the slot that the next row shifts into. dataBean is not touched, so a later
     * initData brings the rows back.
     */
    @Override
    public void remove(int index) {
        for (int i = 0; i < items.size(); i++) {
            FriendsListItem item = (FriendsListItem) items.get(i);
            if (item.bean.getUserId() == index) {
                items.remove(i);
                i--;
            }
        }
        this.setListItems(items, uiArea[0].getIntWidth(), 0, true);
    }

    /**
     * Re-sorts dataBean and rebuilds all rows.
     */
    public void setOrderType(int orderType) {
        this.orderType=orderType;
        initData();
    }

    @Override
    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
    }

    @Override
    public void clear() {
        // After this friendsAni is null, and every row paints through it, so the list should not
        // be drawn or rebuilt again.
        super.clear();
        if (friendsAni != null) {
            friendsAni.clear();
            friendsAni = null;
        }
    }

    public void setEditMode(boolean b) {
        editMode = b;
    }

    /**
     * 孙子(Apprentice)达到餐厅50级时，可以毕业
     */
    public boolean couldGraduate(UserInfoBean bean) {
        return bean.getUserInfo().getRestaurantLevel() >= 50;
    }

    /**
     * An inner class, so every row reads the list's mm, friendsAni, uiArea, editMode, listType and
     * orderType.
     */
    class FriendsListItem extends ListItem {

        public UserInfoBean bean;
        private float pressX,pressY;

        /**
         * Set in pointerPressed and reset at the end of every pointerReleased, so a release acts
         * only after a fresh press.
         */
        private boolean visitPressed;
        private boolean graduatePressed;

        @Override
        public void clear(){
            // recycleAvatar relies on this null to skip cleared rows.
            bean=null;
        }
        @Override
        public void drawItem(Graphics g, float x, float y) {
            super.drawItem(g, x, y);
            //绘制框
            friendsAni.getAction(2).getFrame(4).paintNinePatch(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y,uiArea[0].width, uiArea[0].height);

            //头像
            if (bean.getAvatar().getImage() != null) {
                // A loaded image is shown only if the user has changed their avatar; otherwise a
                // default frame is chosen by the gender of mm.user, not of the row's user.
                if (bean.getUserInfo().last_modify_avatar_time > 0) {
                    g.drawImage(bean.getAvatar().getImage(),
                            uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height, 3);
                }else{
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);
                }
            } else {
                if (bean.getAvatar().loadingAvatar()) {
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);
                    // While the avatar loads, a second frame is overlaid. Its angle-like argument
                    // rises by 45 every 15 main-loop ticks, so tick 30 gives 90.
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, (Global.MAIN_LOOP_N / (long) 15) * (long) 45, true, 1, 1);
                } else {
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, uiArea[1].centerX() + x, uiArea[1].centerY() + y, uiArea[1].width, uiArea[1].height);
                }
            }

            //绘制边框
            friendsAni.getAction(0).getFrame(1).paintFrame(g, uiArea[0].centerX()+x, uiArea[0].centerY()+y);
            // The offset leftward from the avatar's right edge for the month-card badges. It is
            // 15, or 50 after a VIP badge, and grows by 20 after card 0. VIP plus both cards puts
            // card 1 at right-70.
            int vipDx = 15;
            if(bean.getVipLevel()>0){
                mm.dialog.getAction(1).getFrame(121).paintFrame(g, uiArea[1].right()+x+6, uiArea[1].bottom()+y+4, 0.8f);
                vipDx = 50;
            }
            if (bean.getUserInfo().monthCardAvailable[0] == true) {
                friendsAni.getAction(3).getFrame(13).paintFrame(g, uiArea[1].right() + x - vipDx, uiArea[1].bottom() + y - 10, 0.8f);
                vipDx += 20;
            }
            if (bean.getUserInfo().monthCardAvailable[1] == true) {
                friendsAni.getAction(3).getFrame(12).paintFrame(g, uiArea[1].right() + x - vipDx, uiArea[1].bottom() + y - 10, 0.8f);
            }
            if (bean.isMyFollow()) {
                if (bean.isFriend()) {
                    friendsAni.getAction(3).getFrame(7).paintFrame(g, uiArea[3].centerX()+x-95, uiArea[3].centerY()+y-13);
                }
                // Only the first true state in this chain gets an icon, in the order handle staff,
                // request work, borrow staff, handle kitchen.
                if (bean.couldHandleStaff()) {
                    friendsAni.getAction(8).getFrame(3).paintFrame(g, uiArea[2].centerX()+x, uiArea[2].centerY()+y);
                } else if (bean.couldRequestWork()) {
                    friendsAni.getAction(8).getFrame(1).paintFrame(g, uiArea[2].centerX()+x, uiArea[2].centerY()+y);
                } else if (bean.couldBorrowStaff()) {
                    friendsAni.getAction(8).getFrame(0).paintFrame(g, uiArea[2].centerX()+x, uiArea[2].centerY()+y);
                } else if (bean.couldHandleKitchen()) {
                    friendsAni.getAction(8).getFrame(2).paintFrame(g, uiArea[2].centerX()+x, uiArea[2].centerY()+y);
                }
            }

            if (listType == LIST_TYPE_APPRENTICE && couldGraduate(bean)) {
                // The label sits 3 px higher while the button is up, so it sinks with the pressed
                // frame.
                mm.button.getAction(48).getFrame(graduatePressed ? 1 : 0).paintFrame(g, uiArea[6].centerX() + x, uiArea[6].centerY() + y, 0.55f);
                mm.font.setSize(20);
                mm.font.drawBorderedStringWidth(g, Lan.master[0][17], uiArea[6].centerX() + x, uiArea[6].centerY() + y + (graduatePressed ? 0 : -3), 3, 0x935400, 0xffffff, 2);
            }
            if (bean.isFacebookLogin()) {
                mm.dialog.getAction(1).getFrame(122).paintFrame(g, uiArea[11].centerX() + x, uiArea[11].centerY() + y, 0.8f);
            }

            if(bean.isNewUnlocked()){
                friendsAni.getAction(3).getFrame(8).paintFrame(g, x, y);
            }
            if(orderType==ORDER_TYPE_FRIENDSHIP){
                friendsAni.getAction(3).getFrame(9).paintFrame(g, uiArea[9].centerX()+x, uiArea[9].centerY()+y);
                int friendship=bean.getUserInfo().getFriendship();
                float scale=1;
                // Longer numbers shrink: 12345 draws at 0.7, 999 at 1.
                if(friendship>=100000){
                    scale=0.6f;
                }else if(friendship>=10000){
                    scale=0.7f;
                }else if(friendship>=1000){
                    scale=0.85f;
                }
                mm.friendsLvFont.drawString(g, ""+friendship, uiArea[10].x+x,uiArea[10].centerY()+y,6,scale);
            }else{
                // The level is worked out from exp by UserBean.getRestaurantLevel, not read from
                // the bean.
                mm.friendsLvFont.drawString(g, "v"+UserBean.getRestaurantLevel(bean.getUserInfo().getExp()), uiArea[4].centerX()+x,uiArea[4].centerY()+y,3);
            }

            mm.font.setSize(24);
            float nickNameW=mm.font.getWidth(bean.getUserInfo().nick_name);
            float fontCache=1;
            // A name wider than 150 px at size 24 is scaled to fit; a width of 200 gives 0.75.
            if(nickNameW>150){
                fontCache=150f/nickNameW;
            }
            mm.font.setScale(fontCache);
            mm.font.drawString(g, bean.getUserInfo().nick_name, uiArea[5].centerX()+x,uiArea[5].centerY()+y,3,0x444444);
            if (showDistance) {
                mm.font.setSize(16);
                int distance=bean.getUserInfo().getDistance();
                // Under 1000 the raw number fills the first template. Otherwise it is multiplied
                // by 0.001 and kept to two decimals below 100000, one below 1000000, or truncated.
                // Because cache stays a float, 1234567 prints as "1234.0".
                if(distance<1000){
                    String result=Lan.friends[10][0].replace("{0}", distance+"");
                    mm.font.drawString(g, result, uiArea[8].centerX()+x,uiArea[8].centerY()+y,3,0x444444);
                }else{
                    float cache=(float)distance*0.001f;
                    if(distance<100000){
                        cache=Tool.scaleNum(2, cache);
                    }else if(distance<1000000){
                        cache=Tool.scaleNum(1, cache);
                    }else{
                        cache=(int)cache;
                    }
                    String result=Lan.friends[10][1].replace("{0}",cache+"");
                    mm.font.drawString(g, result, uiArea[8].centerX()+x,uiArea[8].centerY()+y,3,0x444444);
                }
            }

            if (editMode) {
                // 绘制踢出按钮
                friendsAni.getAction(3).getFrame(11).paintFrame(g, uiArea[12].centerX() + x, uiArea[12].centerY() + y);
            }
            mm.font.setSize(16);
            // The status line uses the name's x and the distance line's y. Online users come
            // first. Then, if last_login_time is set and older than 14 days (14 × 24 × 3600000
            // ms), the inactive text shows. Otherwise a login within the last 12 hours shows the
            // third text, and anything else shows nothing.
            if (bean.getUserInfo().isOnline()) {
                mm.font.drawString(g, Lan.friends[13][5], uiArea[5].centerX() + x, uiArea[8].centerY() + y, 3, 0xff4400);
            } else {
                if (bean.getUserInfo().last_login_time > 0 && bean.getUserInfo().last_login_time + 3600000l * 24 * 14 < UserBean.getCurrTimeMM()) {
                    mm.font.drawString(g, Lan.friends[13][4], uiArea[5].centerX() + x, uiArea[8].centerY() + y, 3, 0x828282);
                } else {
                    if (bean.getUserInfo().last_login_time + 3600000l * 12 > UserBean.getCurrTimeMM()) {
                        mm.font.drawString(g, Lan.friends[13][3], uiArea[5].centerX() + x, uiArea[8].centerY() + y, 3, 0xff77ad);
                    }
                }
            }

        }

        @Override
        public void pointerPressed(float x, float y) {
            pressX=x;
            pressY=y;
            // Captures this press's time. The delayed event enables edit mode only if no newer
            // press has replaced it and the HUD was not dragged, so this works as a long press.
            final long pt=MGC2MapManager.pressTime;
            // Coordinates are made relative to the row through centerX and centerY. A qualifying
            // graduate press schedules no long-press event.
            if (!editMode && uiArea[6].contains(x - centerX, y - centerY) && listType == LIST_TYPE_APPRENTICE && couldGraduate(bean)) {
                graduatePressed = true;
            } else {
                // 长按进入编辑模式
                DelayEvent de = new DelayEvent(1000, 3) {
                    @Override
                    public void doAction() {
                        if (MGC2MapManager.pressTime == pt && MGC2MapManager.isHUDNotDragged(Global.HUDcurrX, Global.HUDcurrY))
                            editMode = true;
                    }
                };
                mm.user.addEvent(de, false);
            }
            visitPressed = true;
        }


        @Override
        public void pointerReleased(float x, float y,boolean inArea) {
            if (inArea) {
                // Graduation is checked before visiting, and both are ignored in edit mode.
                if (!editMode && uiArea[6].contains(x - centerX, y - centerY) && graduatePressed) {
                    MasterPackagePurchaseDialog mppd = new MasterPackagePurchaseDialog(mm);
                    mppd.initData(bean.getUserId());
                    MGC2MapManager.addNotification(mppd);
                } else if (!editMode && uiArea[0].contains(x - centerX, y - centerY) && visitPressed) {
                    // On a mobile network, the first tap in uiArea[7] on an avatar with a pending
                    // GIF loads it and clears the flag, so the next tap visits.
                    if (mm.user.isMobileNetwork() && uiArea[7].contains(x - centerX, y - centerY)) {
                        Avatar avatar = bean.getAvatar();
                        if (avatar.isJpgButHaveGif) {
                            avatar.isJpgButHaveGif = false;
                            avatar.loadGif();
                        } else {
                            // When the visit completes, the master dialog is hidden. The item's
                            // callback is told "visit" right away, without waiting for the result.
                            mm.client.visit(bean.getUserInfo().userId, listType, 0, x, y, new Callback() {
                                @Override
                                public void callback(int result) {
                                    super.callback(result);
                                    mm.masterDialog.setVisible(false);
                                }
                            });
                            mm.setActionTriggered();
                            if (callback != null) {
                                callback.callback("visit");
                            }
                        }
                    } else {
                        // Same visit path as above, for taps outside the GIF zone or off a mobile
                        // network.
                        mm.client.visit(bean.getUserInfo().userId, listType, 0, x, y, new Callback() {
                            @Override
                            public void callback(int result) {
                                super.callback(result);
                                mm.masterDialog.setVisible(false);
                            }
                        });
                        mm.setActionTriggered();
                        if (callback != null) {
                            callback.callback("visit");
                        }
                    }
                }
            }

            // Runs even when inArea is false. The kick goes ahead only when the confirm dialog
            // returns 10.
            if (editMode && uiArea[12].contains(x - centerX, y - centerY)) {
                final int kickUserId = bean.getUserId();
                TextMessage.showTextDialog(new Callback() {
                    @Override
                    public void callback(int result) {
                        if (result == 10) {
                            try {
                                mm.client.masterKick(kickUserId, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        // Result 0 removes the user from both the current and the
                                        // finished apprentice lists. The removal is posted with
                                        // Gdx.app.postRunnable so it runs on the render thread. An
                                        // exception from masterKick is caught and leaves both
                                        // lists unchanged.
                                        if (result == 0) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                public void run() {
                                                    mm.masterDialog.removeCurrApprentice(kickUserId);
                                                    mm.masterDialog.removeFinishApprentice(kickUserId);
                                                }
                                            });
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                }, Lan.master[3][13].replace("{0}", bean.getUserInfo().nick_name), Lan.master[3][14], Lan.master[3][15]);
            }
            // Cleared on every release, whatever branch ran.
            graduatePressed = false;
            visitPressed = false;
        }

    }
}
