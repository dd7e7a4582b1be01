package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.MailBean;

import java.util.ArrayList;
import java.util.Date;

public class FamilyMailDialog extends Notification {
    public MGC2MapManager mm;
    public Playerr mail;
    public CollisionArea[] mailArea;
    public CollisionArea[][] mailContentArea;
    private float panelWidth;
    public HTab mailTab;
    public FamilyMailList[] mailList;
    public UserBean user;

    private boolean closePressed;
    private boolean prevPressed;
    private boolean nextPressed;
    private boolean listAreaPressed;

    public FamilyMailDialog(MGC2MapManager mm){
        this.mm = mm;
        this.user = mm.user;
        mail = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);
        mailArea = mail.getAction(0).getFrame(0).getReformedCollisionAreas();
        mailContentArea = new CollisionArea[3][];
        for (int i = 0; i < mailContentArea.length; i++) {
            mailContentArea[i] = mail.getAction(1).getFrame(i).getReformedCollisionAreas();
        }

        mailTab = new HTab(mm, mailArea[6]);
        mailTab.setStyle(3);
        mailTab.setTitleSize(32);
        mailTab.setContent(Lan.mail[5], mail.getAction(5));
        float leftW = mm.font.getWidth(Lan.mail[5][0]);
        // The tab content is laid out 130 px past the width of the first title.
        mailTab.showAllTabContent(true, leftW + 130);

        // Only one list exists. Every mailList[mailTab.currTab0] access relies on currTab0 being
        // 0, which initData sets.
        mailList = new FamilyMailList[1];
        mailList[0] = new FamilyMailList(mm, mailArea[7], 0);

        appear = bigPanel;

        panelWidth = mailArea[10].width - 20;
    }

    public void initData(){
        mailTab.currTab0 = 0;
        refreshMailStatus();
    }

    public void refreshMailStatus(){
        mailList[0].setData(user.familyMails);
        mailList[0].initData();
        updateUnreadMail();
    }

    @Override
    public void paint(Graphics g, float realX, float realY) {
        super.paint(g, realX, realY);
        mail.getAction(3).getFrame(0).paintNinePatch(g, mailArea[0]);
        mail.getAction(3).getFrame(1).paintNinePatch(g, mailArea[1]);
        mail.getAction(0).getFrame(0).paintFrame(g);
        mail.getAction(4).getFrame(0).paintFrame(g, mailArea[2], closePressed ? 0.9f : 1);
        mm.lanRes.getAction(26).getFrame(0).paintFrame(g, mailArea[11]);

        mailTab.paint(g, 0, 0);

        if(mailTab.currTab0 == 0){
            mailList[0].paint(g, 0, 0);
        }

        // Colour and transform are reset so later drawing does not inherit this dialog's state.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // The null check makes repeated clear calls harmless. The dialog's own sprite and the
        // list's sprite are released here.
        if(mail != null){
            mail.clear();
            mail = null;
            for (int i = 0; i < mailList.length; i++) {
                mailList[i].clear();
            }
        }
    }

    @Override
    public boolean pointerPressed(float px, float py) {
        // The close button is tested first, so it wins where it overlaps the list or the tabs.
        if(mailArea[2].contains(px, py)){
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if(mailArea[1].contains(px, py)){
            mailList[mailTab.currTab0].pointerPressed(px, py);
            // Drags are forwarded only when the press started in the list area.
            listAreaPressed = true;
        } else if(mailArea[6].contains(px, py)){
            mailTab.pointerPressed(px, py);
        }
        return super.pointerPressed(px, py);
    }

    @Override
    public boolean pointerDragged(float px, float py) {
        if(listAreaPressed){
            mailList[mailTab.currTab0].pointerDragged(px, py);
        }

        return super.pointerDragged(px, py);
    }

    @Override
    public void hide(boolean dismiss) {
        super.hide(dismiss);
    }

    @Override
    public boolean pointerReleased(float px, float py) {
        // Closes only if the release is still inside the close button. The list always receives
        // the release so it can end its own drag.
        if(closePressed && mailArea[2].contains(px, py)){
            hide(false);
        }
        mailList[mailTab.currTab0].pointerReleased(px, py);
        prevPressed = false;
        nextPressed = false;
        closePressed = false;
        listAreaPressed = false;
        return super.pointerReleased(px, py);
    }

    public void updateUnreadMail(){
        mm.familyRequestMenu.setUnread(0, user.getUnreadSum(user.familyMails));
    }


    public class FamilyMailList extends List {

        public static final int TYPE_SYSTEM = 0;
        public static final int TYPE_FRIENDS = 1;

        public MGC2MapManager mm;
        public Playerr ui;
        public ArrayList<MailBean> data;

        public int mailListType;

        public boolean containsNotReceivedReward;

        public CollisionArea[][] itemArea;
        public Date date = new Date();

        public FamilyMailList(MGC2MapManager mm, CollisionArea area, int type) {
            super(area);
            this.mailListType = type;
            this.mm = mm;
            ui = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);
            itemArea = new CollisionArea[6][];
            itemArea[0] = ui.getAction(1).getFrame(0).getCollisionAreas();
            itemArea[1] = ui.getAction(1).getFrame(1).getCollisionAreas();
            itemArea[2] = ui.getAction(1).getFrame(2).getCollisionAreas();
            itemArea[3] = ui.getAction(1).getFrame(3).getCollisionAreas();
            itemArea[4] = ui.getAction(1).getFrame(4).getCollisionAreas();
            itemArea[5] = ui.getAction(1).getFrame(5).getCollisionAreas();
        }

        public void setData(ArrayList<MailBean> allData) {
            // Every bean of the previously held list is cleared before the new list is taken.
            if(data != null){
                for(int i=0;i<data.size();i++){
                    data.get(i).clear();
                }
            }

            //从小到大排
            this.data = allData;
            // Sorts in place by an exchange sort, O(n²), smallest time first. Because data now
            // refers to allData, the caller's list is reordered too; refreshMailStatus passes
            // user.familyMails, so that list ends up sorted.
            int temp = 0;
            for (int i = 0; i < allData.size(); i++) {
                temp = i + 1;
                for (temp = i + 1; temp < allData.size(); temp++) {
                    MailBean one = allData.get(i);
                    MailBean two = allData.get(temp);
                    if (one.mail.time > two.mail.time) {
                        allData.set(i, two);
                        allData.set(temp, one);
                    }
                }
            }

        }

        @Override
        public void initData() {
            // Calls List.clear directly. This class's own clear() would also release and null ui,
            // and every later drawItem would then throw inside its try block.
            super.clear();
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            // Walks the ascending list from its end, so the newest mail becomes the first row.
            // item.id keeps the index into the sorted data, not the row position.
            for (int i = data.size() - 1; i > -1; i--) {
                MailBean bean = data.get(i);
                Mail mail = bean.mail;
                MailListItem item = new MailListItem();
                item.id = i;
                item.bean = bean;

                // Hidden mails get no row, and their avatar image is released so it is not held
                // for an unseen row.
                if (Mail.isInVisibleStatus(mail.status)) {
                    if (bean.avatar != null) {
                        bean.avatar.clear();
                        bean.avatar = null;
                    }
                    continue;
                }
                // Only sets the flag, never resets it, so it stays true across rebuilds. Reward
                // types set it even though they never become rows below.
                if (mail.type == Mail.TYPE_SYSTEM_REWARD || mail.type == Mail.TYPE_USER_WISH_REWARD
                        || mail.type == Mail.TYPE_USER_PK || mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                    if (mail.status != Mail.STATUS_REWARD_OBTAINED)
                        containsNotReceivedReward = true;
                }
                // Only types 0 and 17 produce rows; every other visible type is skipped.
                if (mail.type == Mail.TYPE_SYSTEM_NOTIFY) {
                    item.area = itemArea[0];
                    items.add(item);
                } else if(mail.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY) {
                    item.area = itemArea[5];
                    items.add(item);
                }
            }

            setListItems(items, 170, 1, true);
        }


        @Override
        public void paint(Graphics g, float realX, float realY) {
            super.paint(g, realX, realY);
            // With no rows, a placeholder frame is drawn at the list centre.
            if(items.size() == 0){
                mm.lanRes.getAction(28).getFrame(2).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }

        @Override
        public void clear() {
            super.clear();
            if(ui != null){
                ui.clear();
                ui = null;
            }
        }

        class MailListItem extends ListItem {
            private boolean negative;
            private boolean positive;

            private float pressX;
            private float pressY;

            public MailBean bean;
            public UserStaff staff;
            public boolean expired = false;
            public boolean downloadingVoice;
            public CollisionArea[] area;


            @Override
            public void clear() {

            }

            @Override
            public void drawItem(Graphics g, float leftX, float topY) {
                super.drawItem(g, leftX, topY);
                try {
                    ui.getAction(3).getFrame(3).paintNinePatch(g, leftX + area[1].centerX(), topY + area[1].centerY(), area[1].width, area[1].height);
                    Mail mail = bean.mail;
                    date.setTime(mail.time);
                    // Date.getYear counts from 1900 and getMonth from 0. A date in March 2024
                    // gives 124 and 2, hence the +1900 and +1.
                    String dateTime = Tool.mmToTimeHHMMSS(mail.time + mm.client.timeOffset, true);
                    String strDate = Lan.mail[2][0].replace("{0}",(date.getYear() + 1900) + "")
                            .replace("{1}", (date.getMonth() + 1) + "")
                            .replace("{2}", date.getDate() + "")
                            .replace("{3}", dateTime);
                    if (mail.type == Mail.TYPE_SYSTEM_NOTIFY) {
                        ui.getAction(3).getFrame(4).paintNinePatch(g, leftX + area[8].centerX(), topY + area[8].centerY(), area[8].width, area[8].height);
                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, leftX + area[7].centerX(), topY + area[7].centerY());
                        mm.font.setSize(32);
                        // The label drops 8 px (from -10 to -2) while the button is held, so it
                        // follows the pressed frame.
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], leftX + area[7].centerX(), topY + area[7].centerY() + (negative ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);
                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, leftX + area[2].x, topY + area[2].centerY(), 6, 0xFFFFFF);
                        mm.font.drawString(g, strDate, leftX + area[3].right(), topY + area[3].centerY(), 10, 0xFFFFFF);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, leftX + area[5].x, topY + area[5].y, 20, area[5].width, 24);
                    } else if (mail.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY) {
                        // remaining time of the 22-hour request window
                        long waitTime = 22 * 3600 * 1000L - (UserBean.getCurrTimeMM() - mail.time);
                        String tip;
                        if(waitTime < 0){
                            // expired is only updated here, while the row is painted.
                            // pointerPressed reads it, so an accept press is judged against the
                            // state of the last paint.
                            expired = true;
                            tip = Lan.mail[2][2];
                        } else {
                            tip = Tool.mmToTimeHHMMSS(waitTime, true);
                            tip = Lan.mail[2][1].replace("{0}", tip);
                            expired = false;
                        }
                        ui.getAction(3).getFrame(4).paintNinePatch(g, leftX + area[8].centerX(), topY + area[8].centerY(), area[8].width, area[8].height);
                        if(expired) {
                            mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, leftX + area[6].centerX(), topY + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, leftX + area[7].centerX(), topY + area[7].centerY());
                            mm.font.setSize(32);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], leftX + area[6].centerX(), topY + area[6].centerY() + (positive ? -2 : -10), 3, 0x656565, 0xFFFFFF, 2);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], leftX + area[7].centerX(), topY + area[7].centerY() + (negative ? -2 : -10), 3, 0xD72020, 0xFFFFFF, 2);
                        } else {
                            mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, leftX + area[6].centerX(), topY + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, leftX + area[7].centerX(), topY + area[7].centerY());
                            mm.font.setSize(32);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], leftX + area[6].centerX(), topY + area[6].centerY() + (positive ? -2 : -10), 3, 0x138200, 0xFFFFFF, 2);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], leftX + area[7].centerX(), topY + area[7].centerY() + (negative ? -2 : -10), 3, 0xD72020, 0xFFFFFF, 2);
                        }
                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, leftX + area[2].x, topY + area[2].centerY(), 6, 0xFFFFFF);
                        mm.font.drawString(g, tip, leftX + area[3].right(), topY + area[3].centerY(), 10, 0xFFFFFF);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, leftX + area[5].x, topY + area[5].y, 20, area[5].width, 24);
                    }
                    if(bean.avatar != null) {
                        if (bean.avatar.getImage() != null) {
                            g.drawImage(bean.avatar.getImage(), leftX + area[9].centerX(), topY + area[9].centerY(), area[9].width, area[9].height, 3);
                        } else if (bean.avatar.loadingAvatar()) {
                            mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, leftX + area[9].centerX(), topY + area[9].centerY(), area[9].width, area[9].height);
                            // The value steps by 45 every 15 main-loop ticks. For example, tick 30
                            // gives 90.
                            mm.bubble.getAction(3).getFrame(0).paintFrame(g, leftX + area[9].centerX(), topY + area[9].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1.0F, 1.0F);
                        } else {
                            mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, leftX + area[9].centerX(), topY + area[9].centerY(), area[9].width, area[9].height);
                        }
                    }
                    ui.getAction(4).getFrame(5).paintFrame(g, leftX + area[0].centerX(), topY + area[0].centerY());
                    // A status of 0 paints a second frame over the first.
                    if(bean.mail.status == Mail.STATUS_UNREAD) {
                        ui.getAction(4).getFrame(6).paintFrame(g, leftX + area[0].centerX(), topY + area[0].centerY());
                    }

                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void pointerPressed(float px, float py) {
                pressX = px;
                pressY = py;
                // Item areas are relative to the item centre, so the touch point is shifted by
                // centerX/centerY. When expired, a press on area[6] does not arm the positive
                // button.
                if (area[6].contains(px - centerX, py - centerY) && !expired) {
                    positive = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (area[7].contains(px - centerX, py - centerY)) {
                    negative = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            @Override
            public void pointerReleased(float px, float py, boolean r) {

                if(r){
                    // On a mobile network a tap on area[10] starts the GIF load once and clears
                    // isJpgButHaveGif. Otherwise a tap on the avatar opens that sender's user
                    // info.
                    if (mm.user.isMobileNetwork() && area[10].contains(px - centerX, py - centerY)
                            && bean.avatar != null && bean.avatar.isJpgButHaveGif) {
                        bean.avatar.isJpgButHaveGif = false;
                        bean.avatar.loadGif();
                    } else if (area[9].contains(px - centerX, py - centerY)) {
                        UserInfoDialog dialog = new UserInfoDialog(mm);
                        dialog.setData(bean.mail.from_user_id);
                        MGC2MapManager.addNotification(dialog);
                    }
                    final Mail mail = bean.mail;
                    // The action needs both a release inside the button and the matching press
                    // flag, so a press on one button and a release on another does nothing.
                    if (area[6].contains(px - centerX, py - centerY) && positive) {
                        mm.setActionTriggered();
                        if(mail.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY) {

                            MGC2Main.instance.handler.notifyEvents("friends_accept_family_request");

                            final ArrayList<Mail> mails = new ArrayList<Mail>();
                            mails.add(mail);

                            // Accept sends 8 and refuse sends 7. The callback rebuilds the list
                            // whatever the result code is.
                            mm.client.updateFamilyRequestMail(mails, Mail.STATUS_REQUEST_ACCEPTED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    FamilyMailList.this.initData();
                                    FamilyMailDialog.this.updateUnreadMail();
                                }
                            });
                        }
                    } else if (area[7].contains(px - centerX, py - centerY) && negative) {
                        mm.setActionTriggered();
                        if(mail.type == Mail.TYPE_SYSTEM_NOTIFY) {
                            mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    FamilyMailList.this.initData();
                                    FamilyMailDialog.this.updateUnreadMail();
                                }
                            });
                        } else if(mail.type == Mail.TYPE_USER_REQUEST_JOIN_FAMILY) {

                            //拒绝邀请
                            MGC2Main.instance.handler.notifyEvents("friends_refuse_family_request");

                            final ArrayList<Mail> mails = new ArrayList<Mail>();
                            mails.add(mail);
                            mm.client.updateFamilyRequestMail(mails, Mail.STATUS_REQUEST_REFUSED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    FamilyMailList.this.initData();
                                    FamilyMailDialog.this.updateUnreadMail();
                                }
                            });


                        }
                    }
                }
                // The press flags are reset on every release, even when r is false.
                positive = false;
                negative = false;
            }
        }
    }
}
