/*
 * Shows a modal panel listing another user's staff so the current user can ask to borrow one.
 * setData sorts the list in place by special star, quality, level and id, all descending, then
 * hands it to the inner list, which builds one StaffListItem per staff. Each item works out who is
 * asking for or holding its staff from the current user, the visited user's borrow mail and the
 * staff's UserStaff record. Its button shows a borrow label or a countdown. Releasing the button
 * sends a borrow mail through the client, and the reply is handled on the render thread.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.avatar.TPlayerr;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.HandleAction;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.person.CPerson;
import com.brivavan.restaurant.ui.AbstractPanel;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.StaffBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Layout comes from frame 13 of action 0 of the dialog sprite: area[0] and area[1] are nine-patch
 * backgrounds, area[2] is the close button, area[3] is the label and area[4] bounds the list.
 */
public class StaffBorrowDialog extends AbstractPanel {
    private MGC2MapManager mm;
    public Playerr ani;
    public CollisionArea[] area;
    public StaffBorrowList list;
    private boolean closePressed;

    public StaffBorrowDialog(MGC2MapManager mm) {
        this.mm = mm;
        // The same sprite supplies both the collision layout read below and the frames drawn in
        // paint, so its action and frame indices must stay in step with that asset.
        this.ani = new Playerr(Sys.spriteRoot + "UI_Dialog" , true ,
                true);
        this.area = ani.getAction(0).getFrame(13).getReformedCollisionAreas();
        // The list gets area[4] as its bounds, so list coordinates are relative to that box and
        // not to the whole dialog.
        this.list = new StaffBorrowList(mm, area[4]);
        appear = bigPanel;
    }

    /**
     * Returns at once once clear has run, because list is null then. The caller's list is sorted
     * in place and the inner list keeps the same reference, so the caller sees the new order.
     */
    public void setData(ArrayList<StaffBean> data) {
        if (cleared) return;
        // An empty list calls quickSortStar(data, 0, -1), which returns straight away, so the list
        // then shows its empty placeholder. data must be non-null.
        starOrderDesc(data);
        list.setData(data);
        list.initData();
        list.toBegin();
    }

    private void starOrderDesc(ArrayList<StaffBean> data) {
        quickSortStar(data, 0, data.size() - 1);
    }

    /**
     * Recursive quicksort over the inclusive range [lowIndex, highIndex]. Ranges of zero or one
     * element end the recursion, and the pivot slot returned by partition is left out of both
     * halves. The sort is not stable, so staff equal in all four keys may come out in any order.
     */
    public void quickSortStar(ArrayList<StaffBean> data, int lowIndex, int highIndex) {
        if (lowIndex >= highIndex) return;
        int pivotIndex = partition(data, lowIndex, highIndex);
        quickSortStar(data, lowIndex, pivotIndex - 1);
        quickSortStar(data, pivotIndex + 1, highIndex);
    }

    /**
     * Lomuto partition using the last element as pivot. Every element that ranks above the pivot,
     * comparing special star, then quality, then level, then id, is swapped to the front. For
     * special stars [1,3,2] the pivot is 2, only 3 moves, giving [3,1,2], and the final swap gives
     * [3,2,1] with index 1 returned.
     */
    private int partition(ArrayList<StaffBean> data, int lowIndex, int highIndex) {
        StaffBean pivot = data.get(highIndex);
        // swapIndex marks the end of the block that ranks above the pivot. It starts just before
        // lowIndex because that block starts out empty.
        int swapIndex = lowIndex - 1;
        for (int i = lowIndex; i < highIndex; i++) {
            StaffBean temp = data.get(i);
            //按特异星级降序
            if (temp.getSpecialStar() > pivot.getSpecialStar()) {
                // Each of the four branches does the same swap. Only the test differs, and each
                // later test applies only when all the earlier keys are equal, so the branches
                // together form one descending comparison.
                swapIndex++;
                Collections.swap(data, swapIndex, i);
            }
            //按特异星级降序，品级降序
            else if (temp.getSpecialStar() == pivot.getSpecialStar() && temp.getQuality() > pivot.getQuality()) {
                swapIndex++;
                Collections.swap(data, swapIndex, i);
            }
            //按特异星级降序，品级降序, 等级降序
            else if (temp.getSpecialStar() == pivot.getSpecialStar() && temp.getQuality() == pivot.getQuality() && temp.getLevel() > pivot.getLevel()) {
                swapIndex++;
                Collections.swap(data, swapIndex, i);
            }
            //按特异星级降序，品级降序, 等级降序，id降序
            else if (temp.getSpecialStar() == pivot.getSpecialStar() && temp.getQuality() == pivot.getQuality() && temp.getLevel() == pivot.getLevel() && temp.getId() > pivot.getId()) {
                swapIndex++;
                Collections.swap(data, swapIndex, i);
            }
        }
        // The pivot goes in the first slot after the higher-ranked block, which is its final
        // sorted position. That index is returned so the recursion can skip it.
        swapIndex++;
        Collections.swap(data, swapIndex, highIndex);
        return swapIndex;
    }

    @Override
    public void paint(Graphics g, float x, float y) {
        // The backgrounds go first, then the close button, the label and the list, so the list
        // items are drawn on top of the frame art.
        super.paint(g, x, y);
        ani.getAction(1).getFrame(2).paintNinePatch(g, area[0].centerX() + x, area[0].centerY() + y, area[0].width, area[0].height);
        ani.getAction(1).getFrame(13).paintNinePatch(g, area[1].centerX() + x, area[1].centerY() + y, area[1].width, area[1].height);
        // The close button is drawn at 0.9 scale while a press that began on it is still held.
        ani.getAction(1).getFrame(14).paintFrame(g, area[2].centerX() + x, area[2].centerY() + y, closePressed ? 0.9f : 1f);
        ani.getAction(0).getFrame(13).paint(g);//大标题
        mm.lanRes.getAction(17).getFrame(2).paintFrame(g, area[3].centerX() + x, area[3].centerY() + y);//借用

        // The list is painted last, with the dialog offset, so items overlap the frame.
        list.paint(g, x, y);
        // Colour and transform are put back to white and the default matrix so drawing after this
        // panel is not affected by the list's settings.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // Frees the sprite and the list and nulls them. cleared then makes later setData calls
        // return early, and the async borrow callbacks check the list's own flag.
        if (ani != null) {
            ani.clear();
            ani = null;
        }
        if (list != null) {
            list.clear();
            list = null;
        }
        cleared = true;
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Every press is passed to the list first, and the close button is tested whether or not
        // the list used the press.
        list.pointerPressed(x, y);
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        // Every pointer handler returns true whatever the position, so the dialog claims all input
        // while it is shown.
        return true;
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Passing the release on first lets a list item finish its own button handling before the
        // dialog may hide itself.
        list.pointerReleased(x, y);
        // The dialog closes on a release inside the close area after a press there.
        // closePressed is always reset afterwards.
        if (closePressed && area[2].contains(x, y)) {
            mm.setActionTriggered();
            hide(false);
        }
        closePressed = false;
        return true;
    }

    @Override
    public boolean pointerDragged(float x, float y) {
        list.pointerDragged(x, y);
        return true;
    }


    /**
     * Builds a fresh area for the borrow button of the item at index, using the list's current
     * scroll, so the value is only good until the list moves.
     */
    public CollisionArea getListArea(int index) {
        return list.getListBtnArea(index);
    }

    /**
     * Returns the shared area object itself, not a copy, so changing it moves the close hit box
     * too.
     */
    public CollisionArea getCloseArea() {
        return area[2];
    }

    /**
     * Inner class, so items can reach the outer dialog through StaffBorrowDialog.this, as the
     * user-info callback does to hide it. body, ui and card are shared sprites that every item
     * reconfigures and draws.
     */
    public class StaffBorrowList extends List {
        public MGC2MapManager mm;
        public TPlayerr body;
        public Playerr ui;
        public Playerr card;
        public CollisionArea area;
        private ArrayList<StaffBean> data;

        /**
         * uiArea comes from frame 14 of action 0, the item template. Its rectangles are relative
         * to an item's origin and are used both to draw and to hit-test each item.
         */
        public StaffBorrowList(MGC2MapManager mm, CollisionArea area) {
            super(area);
            this.mm = mm;
            this.body = new TPlayerr(Sys.avatarRoot + Statics.staffBodyPath , Statics.useTimothyBuffer);
            this.ui = new Playerr(Sys.spriteRoot + "UI_Dialog" , true , true);
            this.card = new Playerr(Sys.spriteRoot + "UI_Card" , true , true);
            this.area = area;
            uiArea = ui.getAction(0).getFrame(14).getCollisionAreas();
        }

        /**
         * Stores the reference only. initData must be called afterwards to build the items.
         */
        public void setData(ArrayList<StaffBean> list) {
            this.data = list;
        }

        @Override
        public void initData() {
            // Clears the items already held before rebuilding, so calling this again, as the 1001
            // reply does, replaces the items instead of adding to them.
            super.clear();
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            for (int i = 0; i < data.size(); i++) {
                StaffBean bean = data.get(i);
                // Three sources can set an item's requester, and they are checked in order, so a
                // later match overwrites an earlier one. The user's own borrowed copy comes first,
                // then a pending borrow mail, and only when there is no mail the staff's own
                // borrow record.
                StaffListItem item = new StaffListItem();

                //检查自己正在被借用的
                if (mm.user.isBorrowedByMe(bean.getUid())) {
                    // Staff the current user already holds. The visited user's
                    // lastRequestBorrowStaffTime is raised to this borrow time if that is later,
                    // so the cooldown shown in drawItem starts from the newest borrow.
                    StaffBean bean1 = mm.user.getBorrowedStaff(bean.getUid());
                    if (mm.visit.gameData.lastRequestBorrowStaffTime < bean1.getUserStaff().getBorrowTime()) {
                        mm.visit.gameData.lastRequestBorrowStaffTime = bean1.getUserStaff().getBorrowTime();
                    }
                    item.requestingUserId = mm.user.getUserId();
                    item.requestingTime = bean1.getUserStaff().getBorrowTime();
                    item.avatar = Avatar.getAvatar(mm.user.getUserId(), 0, mm.user.getUserData().last_modify_avatar_time, 0, 2, true);
                }

                // id is the item's position in the sorted list, so getListBtnArea(index) and item
                // ids line up.
                item.id = i;
                item.bean = bean;
                //检查他人正在被申请的

                Mail mail = mm.visit.getBorrowMail(item.bean.getUid());
                // A pending borrow mail for this staff takes priority over the UserStaff record,
                // and its sender and send time are shown as the requester.
                if (mail != null) {
                    item.requestingUserId = mail.from_user_id;
                    item.requestingTime = mail.time;
                    item.avatar = Avatar.getAvatar(mail.from_user_id, 0, mm.user.tryGetModifyAvatarTime(mail.from_user_id), 0, 2, true);
                } else {
                    //检查安安正在被借用的
                    if (bean.getUserStaff().getBorrowUserId() >= 0) {
                        // A borrow user id of zero or more means the staff is lent out. Its
                        // borrower and borrow time fill the item unless the mail branch above
                        // already did.
                        UserStaff userStaff = bean.getUserStaff();
                        item.requestingUserId = userStaff.getBorrowUserId();
                        item.avatar = Avatar.getAvatar(userStaff.getBorrowUserId(), 0, mm.user.tryGetModifyAvatarTime(userStaff.getBorrowUserId()), 0, 2, true);
                        item.requestingTime = userStaff.getBorrowTime();
                        //是自己申请的借用
                        if (userStaff.getBorrowUserId() == mm.user.getUserId()) {
                            System.out.println(mm.visit.gameData.lastRequestBorrowStaffTime + " " + userStaff.getBorrowTime());
                            // When the borrower is the current user, the same max rule as above
                            // raises the visited user's last request time, and the avatar is
                            // loaded using the current user's own modify time.
                            if (mm.visit.gameData.lastRequestBorrowStaffTime < userStaff.getBorrowTime()) {
                                mm.visit.gameData.lastRequestBorrowStaffTime = userStaff.getBorrowTime();
                            }
                            item.requestingUserId = mm.user.getUserId();
                            item.requestingTime = userStaff.getBorrowTime();
                            item.avatar = Avatar.getAvatar(mm.user.getUserId(), 0, mm.user.tryGetModifyAvatarTime(mm.user.getUserId()), 0, 2, true);
                        }
                    }
                }
                items.add(item);
            }
            // Items are sized by the template width uiArea[0], so changing that frame changes the
            // spacing and what getListBtnArea returns.
            setListItems(items, uiArea[0].getIntWidth(), 0, true);
        }

        @Override
        public void paint(Graphics g, float x, float y) {
            super.paint(g, x, y);
            // With no items, a placeholder frame is drawn at the centre of the list bounds.
            if (items.size() == 0) {
                mm.lanRes.getAction(28).getFrame(3).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }

        @Override
        public void clear() {
            // The list's own cleanup runs first, then the three shared sprites are freed. Items
            // must not be drawn after this, because drawItem uses body, ui and card.
            super.clear();
            if (body != null) {
                body.clear();
                body = null;
            }
            if (ui != null) {
                ui.clear();
                ui = null;
            }
            if (card != null) {
                card.clear();
                card = null;
            }
        }

        public CollisionArea getListBtnArea(int index) {
            // Item x is listStart plus the scroll offset listPos plus itemSize per index, and y
            // stays at bounds.y. For example listStart 100, listPos -40, itemSize 300 and index 2
            // give btnX 660.
            float btnX = listStart + listPos + itemSize * index;
            CollisionArea borrowBtnArea = new CollisionArea();
            // The button rectangle uiArea[12] is placed relative to the template centre, so half
            // of uiArea[0]'s size is added first to turn the item's corner into its centre.
            borrowBtnArea.x = btnX + uiArea[0].width / 2f + uiArea[12].x;
            borrowBtnArea.y = bounds.y + uiArea[0].height / 2f + uiArea[12].y;
            borrowBtnArea.width = uiArea[12].width;
            borrowBtnArea.height = uiArea[12].height;
            return borrowBtnArea;
        }

        /**
         * requestingUserId and requestingTime stay at -1 when nobody is asking for or holding the
         * staff. cantShowAvatar is worked out again on every drawItem and read by pointerReleased,
         * so it reflects the last frame drawn.
         */
        class StaffListItem extends ListItem {
            public StaffBean bean;
            public Avatar avatar;
            public int requestingUserId = -1;
            public long requestingTime = -1;
            private float pressX, pressY;
            private boolean borrowSelected;
            //可直接借用时不显示头像
            public boolean cantShowAvatar = false;

            @Override
            public void clear() {
                // Only the avatar is freed here. The staff bean is just dropped, because it still
                // belongs to the data list.
                bean = null;
                if (avatar != null) {
                    avatar.clear();
                    avatar = null;
                }
            }

            @Override
            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);

                //画卡底
                if (bean.isSpecialAvatar()) {
                    // The card background is picked by quality, from action 1 for special-avatar
                    // staff and action 0 otherwise, so quality must be a valid frame index for
                    // both actions.
                    card.getAction(1).getFrame(bean.getQuality()).paintFrame(g,
                            x + uiArea[0].centerX(), y + uiArea[0].centerY());
                } else {
                    card.getAction(0).getFrame(bean.getQuality()).paintFrame(g,
                            x + uiArea[0].centerX(), y + uiArea[0].centerY());
                }
                //名字
                mm.font.setSize(32);
                float nameLen = mm.font.getWidth(bean.getName());
                // Names wider than 190 are shrunk to fit. For example a width of 380 gives scale
                // 0.5, while anything under 190 keeps scale 1.
                float scale = nameLen < 190f ? 1f : 190f / nameLen;
                mm.font.setScale(scale);
                mm.font.drawBorderedStringWidth(g, bean.getName(), x + uiArea[1].centerX(), y + uiArea[1].centerY(), Graphics.HCENTER | Graphics.VCENTER,
                        Statics.Color.card_outline[bean.getQuality()], 0xffffff, 2);
                //星级
                for (int i = 0; i < bean.getStar(); i++) {
                    // Each star is drawn in its own slot, uiArea[2 + i], so the star count is
                    // limited by the slots the template provides.
                    ui.getAction(1).getFrame(6).paintFrame(g, x + uiArea[2 + i].centerX(), y + uiArea[2 + i].centerY());
                }
                //技能
                if (bean.getUserStaff().getGiftSkill() >= 0) {
                    // A gift skill below zero means there is none and no icon is drawn. The icon
                    // sits 50 above the centre of uiArea[11], which is also where the attribute
                    // value is written.
                    mm.lanRes.getAction(15).getFrame(bean.getUserStaff().getGiftSkill()).paintFrame(g, x + uiArea[11].centerX(), y + uiArea[11].centerY() - 50, .8f);
                }

                // body is one sprite shared by every item, so the emotion modules and all schemes
                // are set again before each paint. Otherwise one staff's look would carry over to
                // the next.
                resetEmo(body);
                if (bean.isSpecialAvatar()) {
                    // Special-avatar staff use scheme 6 and others scheme 2, keyed by staff id.
                    // Clothes, headwear and facewear then overlay slots 3 to 5.
                    body.setCurrScheme(6, bean.getId());
                } else {
                    body.setCurrScheme(2, bean.getId());
                }
                body.coverScheme(3, bean.getClothesAnim());
                body.coverScheme(4, bean.getHeadwearAnim());
                body.coverScheme(5, bean.getFacewearAnim());
                body.setScale(1.2f);
                body.paint(g, x + uiArea[13].centerX(), y + uiArea[13].centerY());

                //等级
                mm.font.setSize(28);
                // Level and attribute 2 are drawn unbordered in colour 0 at size 28.
                mm.font.drawString(g, bean.getLevel() + "", x + uiArea[9].centerX(), y + uiArea[9].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0);
                //心情
                mm.font.drawString(g, bean.getAttr(2) + "", x + uiArea[11].centerX(), y + uiArea[11].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0);

                //申请时间
                long countdown = 79200000L - (UserBean.getCurrTimeMM() - mm.visit.gameData.lastRequestBorrowStaffTime);
                //下次自动还有多久
                long autoReturn = (bean.getUserStaff().getBorrowTime() + 14400000L - UserBean.getCurrTimeMM());
                long makeSureReturn = mm.visit.gameData.lastRequestBorrowStaffTime;

                // The request window is 79200000 after requestingTime. For an item with
                // requestingTime -1 the end is 79199999, so myAskRemain stays positive only while
                // the current time is below that.
                long myAskCountdown = requestingTime + 79200000L;
                long myAskRemain = (myAskCountdown - UserBean.getCurrTimeMM());


                mm.font.setSize(26);
                // Reset on every frame and set true only in the first branch below, so pressing
                // the item always sees the most recent state.
                cantShowAvatar = false;
                // The button shows one of four states, checked in order. The staff can be borrowed
                // now (label), a borrow auto-return countdown, the user's own pending request
                // countdown, or a default borrow label. For example borrowTime 1000000 and now
                // 5000000 give autoReturn 1000000 + 14400000 - 5000000 = 10400000, so the second
                // state shows.
                if (mm.visit.couldBorrow()) {
                    //外面借用的安安
                    if (mm.visit.staffCouldBeBorrow(bean.getUid())) {
                        // Only this branch sets cantShowAvatar, which hides the requester avatar.
                        // The label shifts 8 up when not pressed so it sits on the raised button
                        // frame.
                        mm.button.getAction(10).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], x + uiArea[12].centerX(), y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                        cantShowAvatar = true;
                    }
                    //自己正在借用的
                    else if (autoReturn > 0) {
                        // The countdown text is moved 20 to the right of the button centre, as in
                        // the other timer states, leaving room for the button art.
                        mm.button.getAction(47).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(autoReturn, false), x + uiArea[12].centerX() + 20, y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                    //我申请还没回应的
                    else if (myAskRemain > 0) {
                        mm.button.getAction(47).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(myAskRemain, false), x + uiArea[12].centerX() + 20, y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }

                    //可借用的
                    else {
                        // The fallback state uses button 46 with grey text, unlike the green text
                        // used when the staff can be borrowed right now.
                        mm.button.getAction(46).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], x + uiArea[12].centerX(), y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                } else {
                    //外面借用的安安
                    if (mm.visit.staffCouldBeBorrow(bean.getUid())) {
                        // When the visited user cannot lend now, a lendable staff shows the
                        // remaining cooldown, 79200000 minus the time since that user's last
                        // borrow request.
                        mm.button.getAction(47).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(countdown, false), x + uiArea[12].centerX() + 20, y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                    //自己正在借用的
                    else if (autoReturn > 0 && (bean.getUserStaff().getBorrowUserId() != mm.user.getUserId())) {
                        // In this branch the auto-return timer is skipped for the current user's
                        // own borrow, so that staff falls through to the request countdown or the
                        // borrow label.
                        mm.button.getAction(47).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(autoReturn, false), x + uiArea[12].centerX() + 20, y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                    //我申请还没回应的
                    else if (myAskRemain > 0) {
                        mm.button.getAction(47).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, "" + Tool.mmToTimeHHMMSS_HMS(myAskRemain, false), x + uiArea[12].centerX() + 20, y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                    //可借用的
                    else {
                        mm.button.getAction(46).getFrame(borrowSelected ? 1 : 0).paintFrame(g,
                                x + uiArea[12].centerX(), y + uiArea[12].centerY());
                        mm.font.drawBorderedStringWidth(g, Lan.borrow[0][0], x + uiArea[12].centerX(), y + uiArea[12].centerY() + (borrowSelected ? 0 : -8),
                                Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                    }
                }


                //头像框
                ui.getAction(0).getFrame(14).paintFrame(g,
                        x + uiArea[0].centerX(), y + uiArea[0].centerY());

                // cantShowAvatar is only true when staffCouldBeBorrow is true, so in effect this
                // draws the requester's avatar whenever the staff is not lendable right now. A
                // gender-based bubble is drawn under it as the backdrop.
                if (!cantShowAvatar && !mm.visit.staffCouldBeBorrow(bean.getUid())) {
                    ui.getAction(1).getFrame(42).paintFrame(g,
                            x + uiArea[7].centerX(), y + uiArea[7].centerY());
                    mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
                            x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height);
                    // If the avatar image is loaded it fills uiArea[7]. While it loads, a rotating
                    // frame is drawn whose angle follows MAIN_LOOP_N. If loading has stopped with
                    // no image, the gender bubble is drawn again.
                    if (avatar != null) {
                        if (avatar.getImage() != null) {
                            g.drawImage(avatar.getImage(),
                                    x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height,
                                    Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            if (avatar.loadingAvatar()) {
                                mm.bubble.getAction(3).getFrame(0).paintFrame(g,
                                        x + uiArea[7].centerX(), y + uiArea[7].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1f, 1f);
                            } else {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g,
                                        x + uiArea[7].centerX(), y + uiArea[7].centerY(), uiArea[7].width, uiArea[7].height);
                            }
                        }
                    }
                }


            }

            private void resetEmo(TPlayerr player) {
                // The shared static CPerson.emoVisible flag is consumed here. It is cleared and
                // modules 15 and 53 are switched, so the change happens once until something sets
                // the flag again.
                if (CPerson.emoVisible) {
                    CPerson.emoVisible = false;
                    player.ag.modules[15].setVisible(true);
                    player.ag.modules[53].setVisible(false);
                }
            }

            /**
             * True only when the map manager, visited user and bean all exist, the visited user
             * can lend now and this staff is lendable.
             */
            private boolean couldBorrow() {
                return mm != null && mm.visit != null && bean != null &&
                        mm.visit.couldBorrow() && mm.visit.staffCouldBeBorrow(bean.getUid());
            }

            @Override
            public void pointerPressed(float x, float y) {
                // Only a press inside the borrow button area marks it selected and plays the
                // sound. A press elsewhere leaves borrowSelected as it was.
                pressX = x;
                pressY = y;
                if (uiArea[12].contains(x - centerX, y - centerY)) {
                    borrowSelected = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            @Override
            public void pointerReleased(float x, float y, boolean execute) {
                // Each early return clears borrowSelected, so a missing bean or user never leaves
                // the button stuck in its pressed look.
                if (bean == null || bean.getUserStaff() == null) {
                    borrowSelected = false;
                    return;
                }
                if (mm == null || mm.user == null || mm.visit == null) {
                    borrowSelected = false;
                    return;
                }
                // Taps on the requester avatar are checked first, using the same condition that
                // decides whether it is drawn. Such a tap never reaches the borrow logic, even if
                // it lands in the button area.
                if (!cantShowAvatar && !mm.visit.staffCouldBeBorrow(bean.getUid())) {
                    if (uiArea[7].contains(x - centerX, y - centerY)) {
                        if (avatar != null) {
                            // The info dialog is opened only when an avatar exists. Action id 10
                            // from it hides this whole borrow dialog through the outer instance.
                            UserInfoDialog dialog = new UserInfoDialog(mm);
                            dialog.setData(avatar.getUserId());
                            dialog.setCallback(new Callback() {
                                @Override
                                public void callback(int actionid) {
                                    if (actionid == 10) {
                                        //关闭借用
                                        StaffBorrowDialog.this.hide(true);
                                    }
                                }
                            });
                            MGC2MapManager.addNotification(dialog);
                        }
                        borrowSelected = false;
                        return;
                    }
                }

                // A borrow needs an executed release inside the button after a press that began
                // inside it. A drag that leaves and comes back still counts.
                if (execute) {
                    if (uiArea[12].contains(x - centerX, y - centerY) && borrowSelected) {
                        mm.setActionTriggered();

                        // Any missing piece of user, visited-user or client state ends the action
                        // silently, before any toast or request.
                        if (mm.user.gameData == null || mm.user.gameData.userData == null || mm.user.gameData.userData.userStatus == null
                                || mm.user.getUserData() == null || mm.visit.gameData == null || mm.visit.getUserData() == null ||
                                mm.client == null) {
                            borrowSelected = false;
                            return;
                        }

                        // Checked in order: no borrow attempts left, then the visited user cannot
                        // lend although the staff is lendable, then a full couldBorrow check
                        // before sending.
                        if (mm.user.gameData.userData.userStatus.borrow_staff_available_sum <= 0) {
                            //没有可借用次数
                            ToastMessage.showToast(Lan.info[0][75]);
                        } else if (!couldBorrow() && mm.visit.staffCouldBeBorrow(bean.getUid())) {
                            //请求的安安被借用了
                            ToastMessage.showToast(Lan.info[0][115]);
                        } else {
                            // The current manager, both users and the bean are captured now, so
                            // the async reply can tell whether the scene changed before it
                            // arrived.
                            if (couldBorrow()) {
                                MGC2MapManager mapManager = mm;
                                UserBean currUser = mm.user;
                                UserBean vistUser = mm.visit;
                                StaffBean finalBean = bean;


                                Mail mail = new Mail(UserBean.getCurrTimeMM());
                                mail.type = Mail.TYPE_SYSTEM_BORROW_STAFF;
                                mail.time = UserBean.getCurrTimeMM();
                                mail.from_user_id = currUser.getUserId();
                                mail.to_user_id = vistUser.getUserId();
                                mail.from_user_family = currUser.getFamilyId();
                                mail.to_user_family = vistUser.getFamilyId();
                                mail.from_nick = currUser.getUserData().nick_name;
                                mail.to_nick = vistUser.getUserData().nick_name;
                                mail.title = Lan.borrow[1][0];
                                // The mail text fills {0} with the sender's nick name and {1} with
                                // the staff name. The staff's UserStaff record goes along as the
                                // attachment.
                                mail.content = Lan.borrow[1][1].replace("{0}", mail.from_nick).replace("{1}", finalBean.getName());
                                mail.attachment.staff = finalBean.getUserStaff();
                                // The reply may arrive on another thread, so all state changes are
                                // posted to the libGDX render thread with Gdx.app.postRunnable.
                                mm.client.sendBorrowMail(mail, vistUser.isBlocked, new Callback() {
                                    @Override
                                    public void callback(int stateCode) {

                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                switch (stateCode) {
                                                    //发送信件成功
                                                    case 0: {
                                                        // Code 0 is success. Nothing is applied if the list
                                                        // was cleared or if either user object was replaced
                                                        // while the request was in flight, so a reply is
                                                        // never applied to another user.
                                                        if (StaffBorrowList.this.cleared) return;
                                                        if (mapManager.user != currUser) return;
                                                        if (mapManager.visit != vistUser) return;
                                                        if (currUser.gameData == null || currUser.gameData.userData == null || currUser.gameData.userData.userStatus == null
                                                                || currUser.getUserData() == null || vistUser.gameData == null) {
                                                            return;
                                                        }
                                                        ToastMessage.showToast(Lan.borrow[5][0]);

                                                        //对方
                                                        vistUser.gameData.lastRequestBorrowStaffTime = UserBean.getCurrTimeMM();

                                                        //自己
                                                        //借用扣点
                                                        currUser.gameData.userData.userStatus.borrow_staff_available_sum--;

                                                        // On success the visited user's request time is set
                                                        // to now, starting their cooldown. One borrow
                                                        // attempt is used, the mail is stored on the visited
                                                        // user and a type-2 action is logged for the current
                                                        // user.
                                                        requestingTime = UserBean.getCurrTimeMM();


                                                        vistUser.addMail(mail);
                                                        //添加行动历史
                                                        HandleAction action = new HandleAction();
                                                        action.time = UserBean.getCurrTimeMM();
                                                        action.type = 2;
                                                        action.actionUserId = currUser.getUserId();
                                                        action.beHandledUserId = vistUser.getUserId();
                                                        action.uid = finalBean.getUid();
                                                        currUser.addAction(action);

                                                        // The avatar swap is posted one more frame later and
                                                        // repeats the cleared and user checks, because the
                                                        // state could change between the two runnables.
                                                        Gdx.app.postRunnable(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (StaffBorrowList.this.cleared) return;
                                                                if (mapManager.user != currUser) return;
                                                                if (currUser.getUserData() == null) return;
                                                                //头像更新
                                                                avatar = Avatar.getAvatar(currUser.getUserId(), 0, currUser.getUserData().last_modify_avatar_time, 0, 2, true);
                                                                requestingUserId = currUser.getUserId();
                                                                requestingTime = UserBean.getCurrTimeMM();
                                                            }
                                                        });
                                                        break;
                                                    }
                                                    //发送信件失败，他人已经发送过请求
                                                    case 1001: {
                                                        // Code 1001 means someone else already asked. The
                                                        // staff's borrow time is set to now and the items
                                                        // are rebuilt so every button reflects the new
                                                        // state.
                                                        if (StaffBorrowList.this.cleared) return;
                                                        if (mapManager.visit != vistUser) return;
                                                        if (mail.attachment == null || mail.attachment.staff == null) return;
                                                        System.out.println("无法借用，别人正在请求中");
                                                        ToastMessage.showToast(Lan.borrow[5][1]);
                                                        // The staff is looked up again in the visited user's
                                                        // data by the attachment's uid, so the update
                                                        // reaches the stored record and not the mail's copy.
                                                        StaffBean anan = vistUser.getStaff(mail.attachment.staff.getUid());
                                                        if (anan != null && anan.getUserStaff() != null) {
                                                            anan.getUserStaff().setBorrowTime(UserBean.getCurrTimeMM());
                                                        }
                                                        StaffBorrowList.this.initData();
                                                        break;
                                                    }
                                                    // Code 1 and any unlisted code only log or do
                                                    // nothing, so no attempt is used and no state
                                                    // changes.
                                                    case 1: {
                                                        System.out.println("无法借用，其他错误");
                                                        break;
                                                    }
                                                }

                                            }
                                        });


                                    }
                                });
                            }
                            //没有借用权限
                            else {
                                ToastMessage.showToast(Lan.info[0][68]);
                            }
                        }
                    }
                }
                // Reached on every path that does not return early, so the button always leaves
                // its pressed look after a release.
                borrowSelected = false;
            }
        }
    }
}
