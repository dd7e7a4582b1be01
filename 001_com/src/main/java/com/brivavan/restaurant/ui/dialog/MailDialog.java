/*
 * Runs the mail panel: three tabs showing paged server notices (tab 0), the user's system mails
 * (tab 1) and the borrow-and-request mails (tab 2), each mail tab backed by a MailList of
 * MailListItem rows. refreshMailStatus hands the user's two mail lists to the MailList instances,
 * which sort them and build the rows; paint then draws whichever tab mailTab.currTab0 names. Touch
 * input arrives in two steps: pointerPressed only records which control was hit, and
 * pointerReleased performs the action, so a release without a matching press on the same control
 * does nothing. Actions go through mm.client, and most callbacks post initData to the libGDX
 * render thread with Gdx.app.postRunnable so rows are rebuilt where painting happens. Notices are
 * tracked in the notices list, seeded with empty entries by setNoticeBeanIds and filled in by
 * setNoticeBean.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.CommonContent;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.bean.NoticeBean;
import com.brivavan.moegirlcafe.bean.RewardBean;
import com.brivavan.moegirlcafe.bean.UserInfo;
import com.brivavan.moegirlcafe.bean.UserStaff;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.map.obj.furniture.Vending;
import com.brivavan.restaurant.ui.HTab;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.List;
import com.brivavan.restaurant.ui.list.ListItem;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * mailTab.currTab0 drives every branch of this class: 0 is the notice page, and 1 and 2 pick
 * mailList[0] and mailList[1], so the list index is always currTab0 - 1 and any branch touching a
 * list first checks currTab0 > 0.
 */
public class MailDialog extends Notification {

    /**
     * Shared map manager supplying the font, network client, common sprites and the current user
     * for both this dialog and its lists.
     */
    public MGC2MapManager mm;

    /**
     * Pressed flags are set in pointerPressed, read by paint to draw the pressed look, and cleared
     * together at the end of pointerReleased.
     */
    private boolean closePressed;

    /**
     * Sprite holding the panel art; frame 0 of action 0 also defines mailArea, the hit and layout
     * rectangles indexed by number throughout this class.
     */
    public Playerr mail;
    /**
     * Usable width for notice images with scale "match_parent"; the 20 subtracted matches the
     * 20-pixel left margin used when notice content is drawn.
     */
    private float panelWidth;

    public CollisionArea[] mailArea;
    public CollisionArea[][] mailContentArea;
    /**
     * Tab strip placed in mailArea[6]; its currTab0 selects what paint draws and where touches are
     * routed.
     */
    public HTab mailTab;
    /**
     * Two lists sharing one rectangle; only the one for the current tab is painted or receives
     * input.
     */
    public MailList[] mailList;
    public UserBean user;
    /**
     * Records that the press started inside the list area, so drags that start elsewhere never
     * scroll a list.
     */
    private boolean listAreaPressed;
    /**
     * Needed on release so the receive-all action runs only when press and release both land on
     * mailArea[3].
     */
    private boolean receiveAllPressed;

    /**
     * Notice currently shown on tab 0; stays null until the first notice arrives, which paint
     * treats as nothing to draw.
     */
    public NoticeBean noticeBean;
    private boolean prevPressed;
    private boolean nextPressed;
    /**
     * Ordered notice entries used for prev/next paging; entries can be placeholders holding only
     * an id until their content is fetched.
     */
    public ArrayList<NoticeBean> notices = new ArrayList<>();

    /**
     * Builds the sprite, reads the layout rectangles, configures the tab strip by Lan.TYPE and
     * creates both mail lists; mm.user must already be set because it is copied into user here.
     */
    public MailDialog(MGC2MapManager mm) {
        super();
        this.mm = mm;
        this.user = mm.user;

        mail = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);

        // The reformed collision areas of this frame become mailArea; every numbered rectangle
        // used in paint and the pointer handlers comes from this array.
        mailArea = mail.getAction(0).getFrame(0).getReformedCollisionAreas();

        // Three content layouts, taken from frames 0 to 2 of action 1.
        mailContentArea = new CollisionArea[3][];
        for (int i = 0; i < mailContentArea.length; i++) {
            mailContentArea[i] = mail.getAction(1).getFrame(i).getReformedCollisionAreas();
        }
        // The strip is built on mailArea[6], the same rectangle pointerPressed tests before
        // forwarding a touch to mailTab.
        mailTab = new HTab(mm, mailArea[6]);
        mailTab.setStyle(3);
        // Only the title size and the extra width added to the first tab title's measured width
        // differ by Lan.TYPE: if that title measures 100, the tab content width becomes 270 for
        // type 3 and 230 otherwise; types other than 2 and 3 also use title size 32 instead of 26.
        if(Lan.TYPE==3) {
            mailTab.setTitleSize(27);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 170);
        }else if(Lan.TYPE==2){
            mailTab.setTitleSize(26);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 130);
        }else {
            mailTab.setTitleSize(32);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 130);
        }
        // Index 0 is built with type 0 and index 1 with type 1, matching MailList.TYPE_SYSTEM and
        // TYPE_FRIENDS, and both cover mailArea[7].
        mailList = new MailList[2];
        mailList[0] = new MailList(mm, mailArea[7], 0);
        mailList[1] = new MailList(mm, mailArea[7], 1);

        appear = bigPanel;
        // Example: a notice panel 600 wide gives panelWidth 580, so a full-width image drawn from
        // x + 20 ends exactly at the panel's right edge.
        panelWidth = mailArea[10].width - 20;
    }

    /**
     * Prepares the dialog for showing: rebuilds both lists and badges, opens the first tab that
     * has unread mail, and fetches a notice only if none has arrived yet.
     */
    public void initData() {
        refreshMailStatus();
        // System mail wins over friend mail: with 0 unread system mails and 2 unread
        // borrow/request mails the dialog opens on tab 2; with none unread anywhere it opens on
        // the notice tab.
        if (user.getUnreadSum(user.systemMails) > 0) {
            mailTab.currTab0 = 1;
        } else if (user.getUnreadSum(user.borrowAndRequestMails) > 0) {
            mailTab.currTab0 = 2;
        } else {
            mailTab.currTab0 = 0;
        }

        // Because the request is skipped once noticeBean is set, reopening the dialog keeps the
        // notice last shown instead of fetching again.
        if (noticeBean == null) {
            mm.client.getNotice(-1, null);
        }
    }

    /**
     * Receives a fetched notice, parses it for the current Lan.TYPE and makes it the displayed
     * one, then replaces the entry with the same id in notices so later paging finds the loaded
     * bean rather than the placeholder.
     */
    public void setNoticeBean(NoticeBean nb) {
        this.noticeBean = nb;
        // Parsing runs before the list swap, so the bean stored in notices is already parsed; nb
        // and noticeBean are the same object here.
        noticeBean.parse(Lan.TYPE);
        //更新notices
        for (int i = 0; i < notices.size(); i++) {
            // Only the first entry with a matching id is replaced; if the id is absent nothing is
            // added, so paging then treats the notice as unknown.
            if (notices.get(i).id == nb.id) {
                notices.set(i,nb);
                return;
            }
        }
    }

    /**
     * Seeds notices with one unloaded placeholder per id, in the order given; once the list has
     * any entries later calls are ignored entirely, so ids are never merged or replaced.
     */
    public void setNoticeBeanIds(ArrayList<Integer> noticeIds){
        if (notices.size()==0) {
            for (int i=0;i<noticeIds.size();i++) {
                NoticeBean noticeId = new NoticeBean();
                noticeId.id=noticeIds.get(i);
                // The false flag makes getNotice request this notice from the server the first
                // time it is paged to.
                noticeId.setLoaded(false);
                notices.add(noticeId);
            }
        }
    }


    /**
     * Reloads both lists from the user's current mail collections and then updates the unread
     * counts.
     */
    public void refreshMailStatus() {
        mailList[0].setData(user.systemMails);
        mailList[1].setData(user.borrowAndRequestMails);
        // setData must run before initData, because initData builds rows from the data list that
        // setData stores and sorts.
        mailList[0].initData();
        mailList[1].initData();

        // Badges are recomputed last so they reflect the same mail collections just loaded into
        // the lists.
        setUnreadMail();

    }

    /**
     * 更新未读邮件数
     */
    public void setUnreadMail() {
        // Badge counts go only on tabs 1 and 2; the notice tab never shows a count.
        mailTab.setNotifySum(1, user.getUnreadSum(user.systemMails));
        mailTab.setNotifySum(2, user.getUnreadSum(user.borrowAndRequestMails));

        // Also pushes the total unread count, over all mail, to the right-hand menu's first entry.
        mm.rightMenuOwn.setUnread(0, user.getAllUnreadMailSum());
    }

    /**
     * Draws backgrounds, frame, close button and tab strip, then the content for the current tab,
     * and finally resets the color and transform left by the drawing calls.
     */
    @Override
    public void paint(Graphics g, float px, float py) {
        super.paint(g, px, py);

        mail.getAction(3).getFrame(0).paintNinePatch(g, mailArea[0]);
        mail.getAction(3).getFrame(1).paintNinePatch(g, mailArea[1]);

        mail.getAction(0).getFrame(0).paintFrame(g);
        // The close button is drawn at 0.9 scale while held, the same pressed convention used for
        // the prev and next buttons below.
        mail.getAction(4).getFrame(0).paintFrame(g, mailArea[2],
                closePressed ? 0.9f : 1.0f);

        mm.lanRes.getAction(26).getFrame(0).paintFrame(g, mailArea[11]);

        // Painted before the tab content, so the content is drawn over the strip wherever they
        // overlap.
        mailTab.paint(g, 0, 0);
        // Notice tab: a panel clipped to mailArea[10] shows nothing, a spinner, or the parsed
        // notice, depending on how far loading has got.
        if (mailTab.currTab0 == 0) {
            mail.getAction(3).getFrame(3).paintNinePatch(g, mailArea[10]);
            // Clipping keeps long notice bodies inside the panel; it is undone by clipBack before
            // the prev/next buttons, which sit outside it.
            g.setClipF(mailArea[10]);
            if (noticeBean == null) {
                // 公告尚未获取，不绘制内容
            } else if (!noticeBean.loadFinished()) {
                // Spinner centered in the panel, its rotation computed from Global.MAIN_LOOP_N so
                // it turns as the main loop counter advances.
                mm.bubble.getAction(3).getFrame(0)
                        .paintFrame(g, mailArea[10].centerX(),
                                mailArea[10].centerY(),
                                45 * (Global.MAIN_LOOP_N / 15), true, 1, 1);
            } else {
                // Header layout: title at 30 below the panel top, a dashed separator at 55, the
                // date right-aligned at 80, and the body starting at 100.
                mm.font.setSize(32);
                mm.font.drawBorderedStringWidthGradual(g, noticeBean.getTitle(mm.user.gameData.getLan()), mailArea[10].centerX(), mailArea[10].y+30, Graphics.TOP | Graphics.HCENTER, 0x735AC6, 0xB3FDFF, 0x03A1FF, 3, true);
                mm.font.drawString(g, "------------------------------------------------------------------------------------------------------------------------", mailArea[10].centerX(), mailArea[10].y+55, Graphics.TOP | Graphics.HCENTER, 0xF5B28E);
                mm.font.setSize(24);
                // noticeBean.date is passed to the Date(long) constructor, so it is read as
                // milliseconds since the epoch, and toLocaleString formats it in the device's
                // default locale.
                mm.font.drawString(g, new Date(noticeBean.date).toLocaleString(), mailArea[10].right() - 20, 80+mailArea[10].y, Graphics.TOP | Graphics.RIGHT, 0xF5B28E);

                // dx is the running height of every block laid out so far and dy the top of the
                // current block; blocks with rect.y of 0 follow the earlier ones at top + dx,
                // others go to top + rect.y but still add their height to dx.
                float dx = 0, dy = 0;
                float top = mailArea[10].y + 100;
                float left = mailArea[10].x + 20;
                for (int i = 0; i < noticeBean.getContents().size(); i++) {
                    CommonContent cc = noticeBean.getContents().get(i);
                    dy = top + cc.rect.y;
                    // Example: a first text block wraps to 3 lines at font height 30, making dx
                    // 90, so a following block with rect.y 0 is drawn at top + 90.
                    if (cc.rect.y == 0) {
                        dy = dx + top;
                    }
                    // Type 1 blocks are images and type 0 blocks are text; blocks of any other
                    // type are neither drawn nor counted in dx.
                    if (cc.type == 1) {
                        if (cc.img != null) {
                            float s = 1;
                            // With "match_parent" the image is scaled to fill panelWidth: a
                            // 290-wide image in a 580 panelWidth gets s = 2, is drawn 580 wide and
                            // twice its height, and dx grows by that doubled height.
                            if (cc.scale.equals("match_parent")) {
                                s = panelWidth / cc.rect.width;
                            }
                            g.drawImage(cc.img, left+cc.rect.x, dy, cc.rect.width * s, cc.rect.height * s, Graphics.TOP | Graphics.LEFT);
                            dx += cc.rect.height * s;
                        } else {
                            // Image not yet available: the same scaled height is reserved and a
                            // spinner drawn in its middle, so blocks flowing below stay where they
                            // will be once the image arrives.
                            float s = 1;
                            if (cc.scale.equals("match_parent")) {
                                s = panelWidth / cc.rect.width;
                            }
                            mm.bubble.getAction(3).getFrame(0)
                                    .paintFrame(g, left+cc.rect.centerX(),
                                            dy+cc.rect.height*0.5f*s,
                                            45 * (Global.MAIN_LOOP_N / 15), true, 1, 1);

                            dx += cc.rect.height * s;
                        }
                    } else if (cc.type == 0) {
                        // Text blocks with null content are skipped and add no height.
                        if (cc.content != null) {
                            mm.font.setSize(26);
                            // Text wraps to the panel width minus 60; the returned line count
                            // times the font height is what the next flowing block is pushed down
                            // by.
                            int line = mm.font.drawStringMultiWithColor(g, cc.content, left + cc.rect.x, dy, Graphics.TOP | Graphics.LEFT, mailArea[10].width - 60);
                            dx += mm.font.getHeight() * line;
                        }
                    }
                }
                // Drawn after the body and inside the clip, at mailArea[12].
                mm.lanRes.getAction(17).getFrame(20).paintFrame(g, mailArea[12]);
            }
            // Restores the clip set before the notice body so the paging buttons below can draw
            // outside the panel.
            g.clipBack();
            // Prev and next buttons are drawn whenever tab 0 is shown, even when no notice has
            // loaded.
            mail.getAction(4).getFrame(1).paintFrame(g, mailArea[4],
                    prevPressed ? 0.9f : 1.0f);
            mail.getAction(4).getFrame(2).paintFrame(g, mailArea[5],
                    nextPressed ? 0.9f : 1.0f);

        } else if (mailTab.currTab0 == 1) {
            // Mail tabs: the list, then the shared receive-all button, whose label is
            // Lan.mail[0][1] on tab 1 and Lan.mail[0][3] on tab 2.
            mailList[0].paint(g, 0, 0);
            // Button frame 1 is the pressed look; the label below drops by 5 pixels (offset -5
            // instead of -10) to sit on the pressed button.
            mm.button.getAction(10).frames[receiveAllPressed ? 1 : 0].paintFrame(g, mailArea[3]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.mail[0][1], mailArea[3].centerX(), mailArea[3].centerY() + (receiveAllPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

        } else if (mailTab.currTab0 == 2) {
            mailList[1].paint(g, 0, 0);
            mm.button.getAction(10).frames[receiveAllPressed ? 1 : 0].paintFrame(g, mailArea[3]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.mail[0][3], mailArea[3].centerX(), mailArea[3].centerY() + (receiveAllPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
        }
        // Resets color and transform so whatever the fonts and frames left behind does not leak
        // into later painting.
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Releases the panel sprite and each list's sprite; the null check lets a second call skip the
     * panel sprite, and MailList.clear tolerates repeat calls the same way.
     */
    @Override
    public void clear() {
        if (mail != null) {
            mail.clear();
            mail = null;
        }
        for (int i = 0; i < mailList.length; i++) {
            mailList[i].clear();
        }
    }

    /**
     * Records which control was pressed; at most one of close, receive-all, list area and tab
     * strip is taken, in that order, and prev/next are checked afterwards for tab 0.
     */
    @Override
    public boolean pointerPressed(float px, float py) {
        // Rectangles are tested in this order, so where they overlap the earlier one wins.
        if (mailArea[2].contains(px, py)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (mailArea[3].contains(px, py)) {
            // Set on any tab, including the notice tab, where the release handler has no
            // receive-all branch.
            receiveAllPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (mailArea[1].contains(px, py)) {
            // The notice tab has no list, so nothing is forwarded when currTab0 is 0, although
            // listAreaPressed is still set.
            if (mailTab.currTab0 > 0) {
                mailList[mailTab.currTab0 - 1].pointerPressed(px, py);
            }
            listAreaPressed = true;
        } else if (mailArea[6].contains(px, py)) {
            // Marks the mails on the tab being shown as read before mailTab handles the touch, so
            // the tab being left is the one marked even when the touch switches tabs.
            if (mailTab.currTab0 == 1) {
                //将系统邮件设为已读
                mm.client.setMailStatusToRead(user.systemMails);
            } else if (mailTab.currTab0 == 2) {
                //将其它邮件设为已读
                mm.client.setMailStatusToRead(user.borrowAndRequestMails);
            }
            mailTab.pointerPressed(px, py);
        }
        // Checked after the chain above and after any tab switch, so a press counts on prev/next
        // only if tab 0 is current at this point.
        if (mailTab.currTab0 == 0) {
            if (mailArea[4].contains(px, py)) {
                prevPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (mailArea[5].contains(px, py)) {
                nextPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }
        // The method's return value is whatever the base class returns.
        return super.pointerPressed(px, py);
    }

    /**
     * Forwards drag moves to the current list so it scrolls, then defers to the base class.
     */
    @Override
    public boolean pointerDragged(float px, float py) {
        // Only drags whose press started in the list area scroll it.
        if (listAreaPressed) {
            if (mailTab.currTab0 > 0) {
                mailList[mailTab.currTab0 - 1].pointerDragged(px, py);
            }
        }
        return super.pointerDragged(px, py);
    }

    /**
     * After the base class hides the dialog, marks the mails on the visible mail tab as read, the
     * same as leaving that tab by the tab strip.
     */
    @Override
    public void hide(boolean dismiss) {
        super.hide(dismiss);
        // The notice tab has no mail to mark.
        if (mailTab.currTab0 == 1) {
            mm.client.setMailStatusToRead(user.systemMails);
        } else if (mailTab.currTab0 == 2) {
            mm.client.setMailStatusToRead(user.borrowAndRequestMails);
        }
    }

    /**
     * Performs the release action: close, receive-all on the current mail tab, notice paging, and
     * forwarding to the current list; all pressed flags are then cleared.
     */
    @Override
    public boolean pointerReleased(float px, float py) {
        // Close needs only a release on the button; besides hiding, it sets the map manager's
        // state to 0.
        if (mailArea[2].contains(px, py)) {
            hide(false);
            mm.setState(0);
        } else if (mailArea[3].contains(px, py)&&receiveAllPressed) {
             // Tab 1 batch: unclaimed reward and PK mails are sent to be claimed, claimed ones and
             // reply or notice types are deleted, and any other type is left alone. Example: an
             // unclaimed reward, a claimed PK mail and a friend message give one claim and one
             // delete.
             if (mailTab.currTab0 == 1) {//系统邮件全部领取
                // statisfyList collects mails to claim and deletedMailList mails to delete; the
                // two are sent in separate requests below.
                ArrayList<Mail> statisfyList = new ArrayList<Mail>();
                ArrayList<Mail> deletedMailList = new ArrayList<Mail>();
                for (int i = 0; i < this.mailList[0].items.size(); i++) {
                    // This local mail is a Mail and hides the sprite field of the same name inside
                    // the loop.
                    Mail mail = ((MailList.MailListItem) this.mailList[0].items.get(i)).bean.mail;
                    // Only reward and PK mails have a claimed state here; any other status than
                    // STATUS_REWARD_OBTAINED counts as unclaimed.
                    if (mail.type == Mail.TYPE_SYSTEM_REWARD || mail.type == Mail.TYPE_USER_PK) {
                        if (mail.status != Mail.STATUS_REWARD_OBTAINED) {
                            statisfyList.add(mail);
                        } else {
                            deletedMailList.add(mail);
                        }
                    } else if(mail.type==Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED||mail.type==Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED||mail.type==Mail.TYPE_SYSTEM_BORROW_REPLY_REFUSED||mail.type==Mail.TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED||mail.type==Mail.TYPE_SYSTEM_REQUEST_REPLY_REFUSED||mail.type==Mail.TYPE_SYSTEM_USE_STAFF_REPLY||mail.type==Mail.TYPE_USER_FOODTRUCK_NOTICE){
                        // Reply and notice types carry nothing to claim, so the batch simply
                        // deletes them.
                        deletedMailList.add(mail);
                    }
                }
                // updateMails takes parallel lists: the status at index i applies to the mail at
                // index i, so one STATUS_DELETED is added per mail to delete.
                ArrayList<Integer> action=new ArrayList<>();
                     for(int i=0;i<deletedMailList.size();i++){
                         action.add(Mail.STATUS_DELETED);
                     }
                    // The delete request is sent only if there is something to delete, and
                    // independently of the claim request below.
                    if(deletedMailList.size()>0) {
                        // The rebuild is posted to the libGDX render thread with
                        // Gdx.app.postRunnable, where painting reads the list rows.
                        mm.client.updateMails(deletedMailList, action, new Callback() {
                            @Override
                            public void callback(int id) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MailDialog.this.mailList[0].initData();
                                    }
                                });
                            }
                        });
                    }
                // Claiming goes to the server as one batch; each of the two requests rebuilds
                // mailList[0] when its callback arrives, so two rebuilds can happen.
                if (statisfyList.size() > 0) {
                     //到服务器领取奖励
                        mm.client.getBatchMailsReward(statisfyList, new Callback() {
                            @Override
                            public void callback(int id) {

                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MailDialog.this.mailList[0].initData();
                                    }
                                });
                            }
                        });
                }

            } else if (mailTab.currTab0 == 2) {//朋友邮件全同意
                //有已完成的工作未结算时，先弹出提示
                boolean workPending = false;
                // Tab 2 batch accept: if any vending machine has finished work with a record, a
                // confirmation dialog is shown instead and nothing is accepted on this tap.
                for(int i=0;i<mm.user.map.furnitureManager.vendings.size();i++) {
                    Vending v = mm.user.map.furnitureManager.vendings.get(i);
                    // Only the first matching machine opens the dialog, because of the break
                    // below.
                    if(v.isWorkFinished()&&v.record!=null){
                        // The dialog callback is handled only when it reports id 10; any other id
                        // does nothing.
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int id) {
                                if(id==10){
                                    // Re-scans the machines when the dialog answers, since their
                                    // state may have changed while it was open, and finishes work
                                    // on every machine that still qualifies.
                                    for(int i=0;i<mm.user.map.furnitureManager.vendings.size();i++) {
                                        Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                        if (v.isWorkFinished() && v.record != null) {
                                            mm.client.finishWork(v);
                                        }
                                    }
                                }
                            }
                        },Lan.common[65][0],Lan.common[65][1], Lan.common[65][2]);
                        // workPending blocks the accept-all below; the user must tap receive-all
                        // again after settling the work.
                        workPending = true;
                        break;
                    }
                }

                // Builds parallel mail and status lists of every still-open borrow or work request
                // on tab 2; types other than these two are left untouched.
                if (!workPending) {
                    // This local list of Mail hides the mailList field, which is why the field is
                    // reached as this.mailList in the loop.
                    ArrayList<Mail> mailList = new ArrayList<Mail>();
                    ArrayList<Integer> action = new ArrayList<Integer>();
                    for (int i = 0; i < this.mailList[1].items.size(); i++) {
                        Mail mail = ((MailList.MailListItem) this.mailList[1].items.get(i)).bean.mail;
                        // A borrow mail already refused or accepted is skipped; any other status
                        // is accepted.
                        if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF) {
                            if (mail.status == Mail.STATUS_BORROW_REFUSED || mail.status == Mail.STATUS_BORROW_ACCEPTED) {
                                continue;
                            }
                            // The event is sent for each mail added, before the server request and
                            // regardless of its result.
                            MGC2Main.instance.handler.notifyEvents("friends_borrow_accept");
                            mailList.add(mail);
                            action.add(Mail.STATUS_BORROW_ACCEPTED);

                        } else if (mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK) {
                            // Work requests are also skipped when cancelled. Example: two open
                            // borrows, one accepted borrow and one cancelled request give two
                            // updates, both STATUS_BORROW_ACCEPTED.
                            if (mail.status == Mail.STATUS_REQUEST_REFUSED || mail.status == Mail.STATUS_REQUEST_ACCEPTED || mail.status == Mail.STATUS_REQUEST_CANCELLED) {
                                continue;
                            }
                            MGC2Main.instance.handler.notifyEvents("friends_request_accept");
                            mailList.add(mail);
                            action.add(Mail.STATUS_REQUEST_ACCEPTED);
                        }
                    }
                    // No request is sent when nothing qualifies; otherwise mailList[1] is rebuilt
                    // on the render thread after the reply.
                    if (mailList.size() > 0) {
                        mm.client.updateMails(mailList, action, new Callback() {
                            @Override
                            public void callback(int id) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        MailDialog.this.mailList[1].initData();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        // Paging runs on release over the buttons without checking prevPressed or nextPressed;
        // when either id lookup returns -1, getNotice asks the server for notice -1.
        if(mailTab.currTab0 == 0) {
            if (mailArea[4].contains(px, py)) {
                getNotice(getPrevNoticeId());
            } else if (mailArea[5].contains(px, py)) {
                getNotice(getNextNoticeId());
            }
        }

        // Forwarded after the dialog's own handling, so a release over the receive-all button also
        // reaches the current list.
        if(mailTab.currTab0 > 0) {
            mailList[mailTab.currTab0 - 1].pointerReleased(px, py);
        }

        // Cleared on every release, wherever it lands, so a press dragged off a button does not
        // stay highlighted.
        prevPressed = false;
        nextPressed = false;
        closePressed = false;
        listAreaPressed = false;
        receiveAllPressed = false;
        return super.pointerReleased(px, py);
    }

    /**
     * Shows the notice with the given id: a loaded entry is displayed at once with no request; an
     * unloaded entry becomes the displayed one while its content is requested; an unknown id
     * leaves noticeBean as it is and requests it.
     */
    private void getNotice(int id) {
        for (int i = 0; i < notices.size(); i++) {
            // Only the first entry with the id is considered.
            if (notices.get(i).id == id) {
                noticeBean = notices.get(i);
                // Loaded entries are the ones setNoticeBean swapped in, so paging back to one
                // needs no new request.
                if (noticeBean.isLoaded()) {
                    return;
                }else{
                    break;
                }
            }
        }
        // The client is asked with a null second argument, the same form initData uses.
        mm.client.getNotice(id, null);
    }

    /**
     * Id of the notice after the current one, wrapping from last to first. Example with ids [5, 8,
     * 9]: current 9 gives 5 and current 5 gives 8; with no current notice it returns -1.
     */
    public int getNextNoticeId() {
        if (noticeBean==null) {
            return -1;
        }
        // -1 means the current notice's id is not in notices.
        int noticeIndex = getNoticeIndex(noticeBean.id);
        // This test comes first, so a current notice missing from a non-empty list still yields
        // the first id (-1 is below size - 1); only an empty list reaches the -1 branch.
        if (noticeIndex < notices.size() - 1) {
            return notices.get(noticeIndex + 1).id;
        } else if (noticeIndex==-1) {
            return -1;
        } else {
            // Last entry wraps around to the first.
            return notices.get(0).id;
        }
    }

    /**
     * Id of the notice before the current one, wrapping from first to last. Example with ids [5,
     * 8, 9]: current 8 gives 5 and current 5 gives 9; an id missing from the list gives -1.
     */
    public int getPrevNoticeId() {
        if (noticeBean==null) {
            return -1;
        }
        int noticeIndex=getNoticeIndex(noticeBean.id);
        // Index 0 requires a non-empty list, so notices.size() - 1 is a valid index here.
        if (noticeIndex == 0) {
            return notices.get(notices.size() - 1).id;
        }else if (noticeIndex==-1) {
            return -1;
        } else {
            // Reached only for indexes 1 and above.
            return notices.get(noticeIndex - 1).id;
        }
    }

    /**
     * Linear search returning the position of the first entry with the id, or -1 if there is none.
     */
    private int getNoticeIndex(int id){
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts one work request: sends the event, then sets the mail to STATUS_REQUEST_ACCEPTED.
     */
    protected void acceptWorkRequest(final Mail mail) {
        MGC2Main.instance.handler.notifyEvents("friends_request_accept");
        // The callback does nothing, so the list keeps its current rows until something else calls
        // initData.
        mm.client.updateMail(mail, Mail.STATUS_REQUEST_ACCEPTED, new Callback() {
            @Override
            public void callback(int id) {

            }
        });
    }

    /**
     * Scrolling list of one mail category; it keeps a reference to the user's mail list, sorts it
     * by time, and turns each showable mail into a MailListItem with a layout chosen by type.
     */
    public class MailList extends List {
        public final static int TYPE_SYSTEM = 0;
        public final static int TYPE_FRIENDS = 1;
        public MGC2MapManager mm;
        public Playerr ui;
        public CollisionArea[][] itemArea;
        public int mailListType;
        public ArrayList<MailBean> data;
        /**
         * Set to true by initData when a shown mail of a reward-carrying type has not been
         * claimed.
         */
        public boolean containsNotReceivedReward;//是否含有未领取的奖励
        /**
         * One Date reused by every row's drawItem through setTime to build the date text.
         */
        public Date date = new Date();

        /**
         * Stores the manager and type, loads its own copy of the mail sprite and reads six row
         * layouts from it; the base List gets the bounds.
         */
        public MailList(MGC2MapManager mm, CollisionArea bounds, int type) {
            super(bounds);
            this.mm = mm;
            mailListType = type;

            // Each list owns its sprite, which clear releases.
            ui = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);

            // Frames 0 to 5 of action 1 give six row layouts; initData assigns layouts 0, 2, 3 and
            // 5 to rows.
            itemArea = new CollisionArea[6][];
            itemArea[0] = ui.getAction(1).getFrame(0).getCollisionAreas();
            itemArea[1] = ui.getAction(1).getFrame(1).getCollisionAreas();
            itemArea[2] = ui.getAction(1).getFrame(2).getCollisionAreas();
            itemArea[3] = ui.getAction(1).getFrame(3).getCollisionAreas();
            itemArea[4] = ui.getAction(1).getFrame(4).getCollisionAreas();
            itemArea[5] = ui.getAction(1).getFrame(5).getCollisionAreas();
        }

        /**
         * Keeps a reference to the given list and sorts it in place by ascending mail.time, so the
         * caller's own collection, such as user.systemMails, is reordered.
         */
        public void setData(ArrayList<MailBean> data) {
            // Stored, not copied: later changes to the user's list show up at the next initData.
            this.data = data;
            for (int i = 0; i < data.size(); i++) {
                // Pairwise swaps. Example times [30, 10, 20]: i = 0 swaps 30 and 10, giving [10,
                // 30, 20]; i = 1 swaps 30 and 20, giving [10, 20, 30]. Equal times are never
                // swapped.
                for (int j = i + 1; j < data.size(); j++) {
                    MailBean a = data.get(i);
                    MailBean b = data.get(j);
                    // a and b are re-read for every j, because a swap changes what sits at index
                    // i.
                    if (a.mail.time > b.mail.time) {
                        data.set(i, b);
                        data.set(j, a);
                    }
                }
            }
        }

        /**
         * Rebuilds the rows from data: clears the base list, walks data from newest to oldest,
         * skips hidden mails, picks a layout per type and hands the rows to the base List.
         */
        @Override
        public void initData() {
            // Clears only the base list, not this list's sprite, unlike MailList.clear.
            super.clear();
            ArrayList<ListItem> tmpItems = new ArrayList<ListItem>();
            // Walking backwards over the ascending data puts the newest mail at the top of the
            // list.
            for (int i = data.size() - 1; i > -1; i--) {
                MailBean b = data.get(i);
                Mail mail = b.mail;
                MailListItem item = new MailListItem();
                // id is the mail's index in the sorted data, not its row position, since hidden
                // mails leave gaps.
                item.id = i;
                item.bean = b;
                // Mails for which Mail.isInVisibleStatus returns true get no row, and their avatar
                // is released here because the row that would show it is gone.
                if (Mail.isInVisibleStatus(mail.status)) {
                    //将头像清除
                    if (b.avatar != null) {
                        b.avatar.clear();
                        b.avatar = null;
                    }
                    continue;
                }
                //检测是否有未领取的奖励
                if (mail.type == Mail.TYPE_SYSTEM_REWARD||mail.type==Mail.TYPE_USER_WISH_REWARD||mail.type==Mail.TYPE_USER_PK||mail.type==Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                    // Counted before the layout branch; only these four types carry a claimable
                    // reward here.
                    if (mail.status != Mail.STATUS_REWARD_OBTAINED) {
                        containsNotReceivedReward = true;
                    }
                }

                // Layout by type: layout 0 for replies, notices, system rewards, marriage
                // requests, flower replies and food-truck notices; 2 for friend messages; 3 for
                // borrow and work requests; 5 for gifts, wish rewards, PK, research help, wish
                // help and master requests. A type in none of these gets no row.
                if (mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_REFUSED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_REFUSED || mail.type == Mail.TYPE_SYSTEM_INVITE_FRIEND_REPLY || mail.type == Mail.TYPE_SYSTEM_USE_STAFF_REPLY) {
                    item.area = itemArea[0];
                    tmpItems.add(item);
                } else if (mail.type == Mail.TYPE_SYSTEM_NOTIFY || mail.type == Mail.TYPE_USER_RESPONSE_MARRY || mail.type == Mail.TYPE_USER_MARRY_NOTICE){
                    item.area = itemArea[0];
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                    //赠送礼物类型
                    item.area=itemArea[5];
                    // Gift mails use layout 5, whose areas 6 and 7 drawItem uses for the send-back
                    // and claim buttons.
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_USER_WISH_REWARD) {
                    item.area=itemArea[5];
                    tmpItems.add(item);
                }else if (mail.type==Mail.TYPE_USER_PK) {
                    item.area=itemArea[5];
                    tmpItems.add(item);
                }else if (mail.type==Mail.TYPE_USER_HELP_RESEARCH) {
                    item.area=itemArea[5];
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_USER_WISH_HELP) {
                    //求祝福邮件，有语音
                    item.area=itemArea[5];
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_USER_REQUEST_MARRY) {
                    item.area=itemArea[0];
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_SYSTEM_FLOWER_REPLY) {
                    item.area=itemArea[0];
                    tmpItems.add(item);
                }else if (mail.type==Mail.TYPE_USER_FOODTRUCK_NOTICE) {
                    item.area=itemArea[0];
                    tmpItems.add(item);
                }else if (mail.type == Mail.TYPE_SYSTEM_REWARD) {
                    //奖励类型邮件
                    item.area = itemArea[0];
                    tmpItems.add(item);
                } else if (mail.type == Mail.TYPE_USER_FRIENDS_MSG) {
                    // Friend messages are the only type on layout 2.
                    item.area = itemArea[2];
                    tmpItems.add(item);
                } else if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF) {
                    //员工借调
                    item.staff = mail.attachment.staff;
                    // Borrow and work requests keep the attached staff on the row so drawItem can
                    // draw its card.
                    item.area = itemArea[3];
                    tmpItems.add(item);
                } else if (mail.type == Mail.TYPE_USER_REQUEST_MASTER) {
                    item.area = itemArea[5];
                    tmpItems.add(item);
                } else if (mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK) {
                    item.staff = mail.attachment.staff;
                    item.area = itemArea[3];
                    tmpItems.add(item);
                }
            }
            // Hands the freshly built rows to the base List, replacing the ones removed by clear.
            setListItems(tmpItems, 170, 1, true);
        }

        /**
         * Paints the rows through the base List, then a centered placeholder image when there are
         * none.
         */
        @Override
        public void paint(Graphics g, float px, float py) {
            super.paint(g, px, py);
            // Covers both an empty mailbox and one whose mails are all hidden.
            if (items.size() == 0) {
                //暂时没有邮件
                mm.lanRes.getAction(28).getFrame(2).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }


        /**
         * Clears the base list and releases this list's sprite; the null check lets a repeated
         * call skip the sprite.
         */
        @Override
        public void clear() {
            super.clear();
            if (ui != null) {
                ui.clear();
                ui = null;
            }
        }

        /**
         * One mail row; positions in area are relative to the row's center (centerX, centerY), and
         * the positive and negative flags track presses on the two row buttons at area[6] and
         * area[7].
         */
        class MailListItem extends ListItem {
            /**
             * Mail and avatar holder shown by the row, set by initData.
             */
            public MailBean bean;
            public UserStaff staff;
            public CollisionArea[] area;
            /**
             * Pressed state of the area[6] and area[7] buttons, set in pointerPressed, drawn in
             * drawItem and cleared at the end of pointerReleased.
             */
            private boolean positive;
            private boolean negative;
            private float pressX;
            private float pressY;
            /**
             * True from a voice download request until its callback, during which drawItem greys
             * the voice icon.
             */
            public boolean downloadingVoice;
            /**
             * Recomputed by drawItem for work and borrow requests; while true, pointerPressed
             * ignores the area[6] button.
             */
            public boolean expired=false;

            /**
             * Nothing to release per row; initData releases avatars of hidden mails itself.
             */
            @Override
            public void clear() {
            }

            /**
             * Draws one row: background, a type-specific frame and buttons, title, date or
             * time-left text and content, then the avatar and the unread marker. Any exception is
             * caught and its stack trace printed, so it does not propagate out of the list's
             * painting.
             */
            @Override
            public void drawItem(Graphics g, float px, float py) {
                super.drawItem(g, px, py);
                try {
                    Mail mail = bean.mail;

                    // Row background; every position below is row center plus an area offset.
                    ui.getAction(3).getFrame(3).paintNinePatch(g, px + area[1].centerX(), py + area[1].centerY(), area[1].width, area[1].height);

                    // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 below;
                    // the clock part is formatted from mail.time plus the client's timeOffset.
                    date.setTime(mail.time);
                    String clockSec = Tool.mmToTimeHHMMSS(mail.time + mm.client.timeOffset, true);
                    // Fills placeholders {0} to {3} of the date template with year, month, day and
                    // clock text.
                    String dateStr = Lan.mail[2][0].replace("{0}", (1900 + date.getYear()) + "").replace("{1}", (date.getMonth() + 1) + "").replace("{2}", (date.getDate()) + "").replace("{3}", clockSec);

                    // Reply and notice types get one button, at area[7], whose release deletes the
                    // mail.
                    if (mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_REFUSED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_REFUSED||mail.type==Mail.TYPE_SYSTEM_FLOWER_REPLY||mail.type==Mail.TYPE_USER_FOODTRUCK_NOTICE||mail.type==Mail.TYPE_SYSTEM_USE_STAFF_REPLY||mail.type==Mail.TYPE_SYSTEM_NOTIFY||mail.type==Mail.TYPE_USER_RESPONSE_MARRY||mail.type==Mail.TYPE_USER_MARRY_NOTICE) {
                        // The frame nine-patch differs when the sender is a member of the user's
                        // family.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        // Frame 1 of the button is its pressed look.
                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                        mm.font.setSize(32);
                        // Labels are measured at size 32 and scaled down when wider than 140: a
                        // label measuring 175 gets scale 0.8, so it fits in 140.
                        float fw=mm.font.getWidth(Lan.mail[3][4]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        // The label sits 10 above center normally and 2 above when pressed,
                        // following the pressed button graphic.
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        // Content is wrapped to area[5]'s width, and the "#000000" prefix is
                        // passed to drawStringMultiWithColor with it.
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                    } else if (mail.type == Mail.TYPE_USER_REQUEST_MARRY) {
                        // Marriage request: a single button at area[7] whose release opens the
                        // response dialog.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][9]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][9], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                    } else if (mail.type == Mail.TYPE_USER_WISH_HELP ) {
                        // Wish-help mail: two buttons, plus a voice icon and hint when a voice
                        // clip is attached.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);

                        // Positive button at area[6] and negative at area[7], each showing its own
                        // pressed frame.
                        mm.button.getAction(1).getFrame(positive ? 1 : 0)
                                .paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                        mm.button.getAction(2).getFrame(negative ? 1 : 0)
                                .paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][9]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g,
                                Lan.mail[3][9], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                        // The second label is measured separately, since the two labels differ in
                        // length.
                        fw=mm.font.getWidth(Lan.mail[3][8]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][8], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                        // With a voice clip, its icon is drawn at area[4] and the hint sits at the
                        // bottom of area[5]; without one the hint moves to area[11].
                        if (mail.attachment.voice != null) {
                            // While the clip downloads the icon is drawn in grey, and white is
                            // restored right after so later drawing is not tinted.
                            if (downloadingVoice) {
                                g.setColor(0.5f, 0.5f, 0.5f, 1);
                                mm.dialog.getAction(11).getFrame(2).paintFrame(g, px + area[4].centerX(), py + area[4].centerY());
                                g.setColor(1, 1, 1, 1);
                            } else {
                                mm.dialog.getAction(11).getFrame(2).paintFrame(g, px + area[4].centerX(), py + area[4].centerY());
                            }
                            mm.font.drawString(g, Lan.mail[4][1],  area[5].x + px, area[5].bottom() + py - 10, Graphics.BOTTOM | Graphics.LEFT, 0xff0000);
                        } else {
                            mm.font.drawString(g, Lan.mail[4][1], area[11].x + px, area[11].bottom() + py - 10, Graphics.BOTTOM | Graphics.LEFT, 0xff0000);
                        }
                    } else if (mail.type==Mail.TYPE_USER_HELP_RESEARCH) {
                        // Research-help mail: area[7] deletes the mail and area[6] visits the
                        // sender.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][4]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

                        mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                        mm.font.setSize(32);
                        fw=mm.font.getWidth(Lan.mail[3][7]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][7], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xAA3167, 0xffffff,2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                    } else if (mail.type == Mail.TYPE_USER_WISH_REWARD || mail.type == Mail.TYPE_USER_PK) {
                        // Wish-reward and PK mails: first reward's icon at half scale, a
                        // claim-or-delete button at area[7] and a visit button at area[6].
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        RewardBean r = null;
                        // An empty reward list shows no icon.
                        if (mail.attachment.reward.size() > 0)
                            r = mail.attachment.reward.get(0);
                        if (r != null)
                            mm.user.drawIcon(g, r.type, r.id, px + area[4].centerX(), py + area[4].centerY(), 0.5f);
                        // The area[7] label follows the status: a claimed mail shows the delete
                        // label, an unclaimed one the claim label, matching what the release
                        // handler does.
                        if (mail.status == Mail.STATUS_REWARD_OBTAINED) {
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][1]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);
                        } else{
                            mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][5]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][5], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff,2);
                        }
                        // The visit button at area[6] is drawn whatever the reward status.
                        mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][7]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][7], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xAA3167, 0xffffff, 2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                    } else if (mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                        // Gift mail: claim-or-delete at area[7], and at area[6] a button for
                        // sending a gift back.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        // Same claimed-or-not switch as wish-reward mails.
                        if (mail.status == Mail.STATUS_REWARD_OBTAINED) {
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][1]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);
                        } else {
                            mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][5]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][5], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff,2);

                        }
                        // When the mail's sendBack extra info is "true", the area[6] button uses
                        // another frame and a grey label; releasing it then only shows a toast.
                        if (mail.getExtraInfo("sendBack", "false").equals("true")) {
                            mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][6]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][6], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                        } else {
                            mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][6]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][6], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xAA3167, 0xffffff, 2);
                        }


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                        if (mail.attachment.voice != null) {
                            if (downloadingVoice) {
                                g.setColor(0.5f, 0.5f, 0.5f, 1);
                                mm.dialog.getAction(11).getFrame(2).paintFrame(g, px + area[4].centerX(), py + area[4].centerY());
                                g.setColor(1, 1, 1, 1);
                            } else {
                                mm.dialog.getAction(11).getFrame(2).paintFrame(g, px + area[4].centerX(), py + area[4].centerY());
                            }
                            mm.font.drawString(g, Lan.mail[4][0],  area[5].x + px, area[5].bottom() + py - 10, Graphics.BOTTOM | Graphics.LEFT, 0xff0000);
                        } else {
                            mm.font.drawString(g, Lan.mail[4][0], area[11].x + px, area[11].bottom() + py - 10, Graphics.BOTTOM | Graphics.LEFT, 0xff0000);
                        }
                    } else if (mail.type == Mail.TYPE_SYSTEM_REWARD) {
                        // System reward: a fixed icon from this list's sprite, and a single
                        // claim-or-delete button at area[7].
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        // The icon comes from the list's own sprite rather than from the reward
                        // entries.
                        ui.getAction(4).getFrame(4).paintFrame(g, px + area[4].centerX(), py + area[4].centerY());
                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                        // Unclaimed shows the claim label Lan.mail[3][0]; claimed shows the delete
                        // label.
                        if (mail.status == Mail.STATUS_REWARD_OBTAINED) {
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][1]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);
                        } else {
                            mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                            mm.font.setSize(32);
                            float fw = mm.font.getWidth(Lan.mail[3][0]);
                            if (fw > 140) mm.font.setScale(140.f / fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][0], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                        }
                    } else if (mail.type == Mail.TYPE_USER_REQUEST_MASTER) {
                        // Master requests, like work and borrow requests, use frames 7 and 5 for
                        // the row frame instead of 6 and 4.
                        if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(7).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);
                        else
                            ui.getAction(3).getFrame(5).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);
                        // Accept at area[6], refuse at area[7].
                        mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                        mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][2]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g,
                                Lan.mail[3][2], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                        fw=mm.font.getWidth(Lan.mail[3][3]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);


                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                    } else if (mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK) {
                        // Work requests stay open one day after sending: 86400000 ms is 24 hours,
                        // and mail.time is in milliseconds as its use with Date.setTime shows.
                        // Example: sent 2 hours ago leaves 22 hours; sent 25 hours ago gives a
                        // negative value and the row is expired.
                        final long leftMs = 86400000 - (UserBean.getCurrTimeMM() - mail.time);
                        String expireStr;
                        // Expired rows show the expiry text instead of a countdown.
                        if (leftMs < 0) {
                            expired = true;
                            expireStr = Lan.mail[2][2];

                        } else {
                            expired = false;
                            String clockSecStr = Tool.mmToTimeHHMMSS(leftMs, true);
                            expireStr = Lan.mail[2][1].replace("{0}", clockSecStr);
                        }
                        // The frame is chosen the same way for expired and open requests.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(7).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(5).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);

                        // Expired: area[6] gets another frame and a grey label, and pointerPressed
                        // refuses presses on it; area[7] shows Lan.mail[3][1] instead of the
                        // refuse label.
                        if (expired) {
                            mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][2]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g,
                                    Lan.mail[3][2], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                            fw=mm.font.getWidth(Lan.mail[3][1]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);
                        } else {
                            mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][2]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g,
                                    Lan.mail[3][2], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                            fw=mm.font.getWidth(Lan.mail[3][3]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);

                        }
                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, expireStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                        // The staff card comes from the mail's attachment, copied onto the row by
                        // initData.
                        if (staff != null)
                            mm.drawStaffCardNormal(g, staff, false, px + area[4].centerX(), py + area[4].centerY(), 0.8f, 0);
                    } else if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF) {
                        // Borrow requests stay open 22 hours: 3600000 * 22 = 79200000 ms. Example:
                        // sent 23 hours ago leaves -1 hour, so the row is expired.
                        final long leftMs = 3600000 * 22 - (UserBean.getCurrTimeMM() - mail.time);
                        String expireStr;
                        // Same expired handling and button look as work requests.
                        if (leftMs < 0) {
                            expired = true;
                            expireStr = Lan.mail[2][2];

                        } else {
                            String clockSecStr = Tool.mmToTimeHHMMSS(leftMs, true);
                            expireStr = Lan.mail[2][1].replace("{0}", clockSecStr);
                            expired = false;
                        }
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(7).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(5).paintNinePatch(g, px + area[8].centerX(), py + area[8].centerY(), area[8].width, area[8].height);

                        if (expired) {
                            mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][2]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g,
                                    Lan.mail[3][2], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xffffff, 2);
                            fw=mm.font.getWidth(Lan.mail[3][1]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);

                        } else {
                            mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, px + area[6].centerX(), py + area[6].centerY());
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());

                            mm.font.setSize(32);
                            float fw=mm.font.getWidth(Lan.mail[3][2]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g,
                                    Lan.mail[3][2], area[6].centerX() + px, area[6].centerY() + py + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);
                            fw=mm.font.getWidth(Lan.mail[3][3]);
                            if(fw>140)mm.font.setScale(140.f/fw);
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xffffff, 2);
                        }

                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, expireStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                        // Drawn only when the attachment carried a staff member.
                        if (staff != null)
                            mm.drawStaffCardNormal(g, staff, false, px + area[4].centerX(), py + area[4].centerY(), 0.8f, 0);
                    } else if (mail.type == Mail.TYPE_USER_FRIENDS_MSG) {
                        // Friend message: one button at area[7]; its type is not in the
                        // negative-release branches, so releasing it triggers no mail action.
                        if(MailDialog.this.user.isMyFamilyMember(mail.from_user_id))
                            ui.getAction(3).getFrame(6).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);
                        else ui.getAction(3).getFrame(4).paintNinePatch(g, px+area[8].centerX(), py+area[8].centerY(), area[8].width, area[8].height);

                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, px + area[7].centerX(), py + area[7].centerY());
                        mm.font.setSize(32);
                        float fw=mm.font.getWidth(Lan.mail[3][4]);
                        if(fw>140)mm.font.setScale(140.f/fw);
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + px, area[7].centerY() + py + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xffffff, 2);

                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, px + area[2].x, py + area[2].centerY(), Graphics.VCENTER | Graphics.LEFT, 0xffffff);
                        mm.font.drawString(g, dateStr, px + area[3].right(), py + area[3].centerY(), Graphics.VCENTER | Graphics.RIGHT, 0xffffff);

                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#" +"000000" + mail.content, px + area[5].x, py + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                    }
                    // Avatar in area[9]: the loaded image fitted to the area, otherwise a
                    // placeholder chosen by mm.user's gender, with a spinner while loading.
                    if (bean != null && bean.avatar != null) {
                        // getImage is null until the avatar image is available.
                        if (bean.avatar.getImage() != null) {
                            g.drawImage(bean.avatar.getImage(), px + area[9].centerX(), py + area[9].centerY(), area[9].width, area[9].height, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            // The placeholder is drawn in both cases; only the spinner depends on
                            // loadingAvatar.
                            if (bean.avatar.loadingAvatar()) {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, px + area[9].centerX(), py + area[9].centerY(), area[9].width, area[9].height);
                                mm.bubble.getAction(3).getFrame(0)
                                        .paintFrame(g, px + area[9].centerX(),
                                                py + area[9].centerY(),
                                                45 * (Global.MAIN_LOOP_N / 15), true, 1, 1);
                            } else {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, px + area[9].centerX(), py + area[9].centerY(), area[9].width, area[9].height);
                            }
                        }
                    }
                    // Frame 5 is always drawn at area[0]; frame 6 is added over it only for unread
                    // mail.
                    ui.getAction(4).getFrame(5).paintFrame(g, px + area[0].centerX(), py + area[0].centerY());
                    // Reads bean.mail directly, the same mail as the local mail used above.
                    if (bean.mail.status == Mail.STATUS_UNREAD) {
                        ui.getAction(4).getFrame(6).paintFrame(g, px + area[0].centerX(), py + area[0].centerY());
                    }

                }catch(Exception e){
                    // Any failure while drawing a row is printed and swallowed, so the other rows
                    // still paint.
                    e.printStackTrace();
                }
            }

            /**
             * Records which row button is pressed; touch positions are made row-relative by
             * subtracting centerX and centerY before testing the areas.
             */
            @Override
            public void pointerPressed(float px, float py) {
                // pressX and pressY keep the raw press position.
                this.pressX = px;
                this.pressY = py;
                // Expired requests cannot arm the positive button; a press on area[6] of an
                // expired row then falls through to the area[7] test.
                if (area[6].contains(px - centerX, py - centerY)&&!expired) {
                    positive = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (area[7].contains(px - centerX, py - centerY)) {
                    // Only one flag is set per press, positive taking precedence.
                    negative = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            /**
             * Runs the row's actions on a click: avatar handling, voice download, then the
             * positive or negative action by mail type. Each button action needs the release to
             * land on the same button that armed it.
             */
            @Override
            public void pointerReleased(float px, float py, boolean clicked) {
                // Every action on release runs only when clicked is true. The pressed flags
                // are cleared at the end either way.
                if (clicked) {
                    // On a mobile network, tapping area[10] on an avatar flagged isJpgButHaveGif
                    // loads the GIF and clears the flag, so it loads only once; otherwise a tap on
                    // the avatar opens the sender's profile.
                    if (MailList.this.mm.user.isMobileNetwork() && area[10].contains(px - centerX, py - centerY)
                            && bean.avatar != null && bean.avatar.isJpgButHaveGif) {
                        bean.avatar.isJpgButHaveGif=false;
                        bean.avatar.loadGif();
                    } else if (area[9].contains(px - centerX, py - centerY)) {
                        // The profile dialog is created fresh on each tap and given the sender's
                        // user id.
                        UserInfoDialog u = new UserInfoDialog(mm);
                        u.setData(bean.mail.from_user_id);
                        MGC2MapManager.addNotification(u);
                    }
                    // The checks below run in addition to the avatar handling above, not instead
                    // of it.
                    final Mail mail = bean.mail;
                    // Voice download applies only to gift and wish-help mails that carry a clip.
                    if (area[4].contains(px - centerX, py - centerY)) {
                        if (mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND || mail.type == Mail.TYPE_USER_WISH_HELP) {
                            if (mail.attachment.voice != null) {
                                // Set before the request so the icon greys at once; the callback
                                // clears it whatever the result.
                                downloadingVoice = true;
                                mm.client.downloadVoice(mail.attachment.voice, new Callback() {
                                    @Override
                                    public void callback(int id) {
                                        downloadingVoice = false;
                                    }
                                });
                            }
                        }
                    }
                    // Positive button actions, by mail type.
                    if (area[6].contains(px - centerX, py - centerY)&&positive) {
                        mm.setActionTriggered();

                        // Accepting a borrow sends the event, updates the status and rebuilds this
                        // list on the render thread.
                        if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF) {
                            MGC2Main.instance.handler.notifyEvents("friends_borrow_accept");
                            mm.client.updateMail(mail, Mail.STATUS_BORROW_ACCEPTED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();
                                        }
                                    });
                                }
                            });
                        } else if(mail.type == Mail.TYPE_USER_WISH_REWARD || mail.type == Mail.TYPE_USER_PK){
                            // Wish-reward, PK and research-help mails hide the mail dialog and
                            // visit the sender.
                            mm.mailDialog.setVisible(false);
                            mm.client.visit(mail.from_user_id, 1, 0, px,py, null);
                        }else if(mail.type == Mail.TYPE_USER_HELP_RESEARCH) {
                            mm.mailDialog.setVisible(false);
                            mm.client.visit(mail.from_user_id, 1, 0, px,py, null);
                        }
                        else if (mail.type == Mail.TYPE_USER_WISH_HELP) {
                            // Wish help opens a payment dialog for the first attached reward, or
                            // shows a toast when none is attached.
                            if (mail.attachment.reward.size() > 0) {
                                RewardBean rb = mail.attachment.reward.get(0);
                                PayWishDialog wd = new PayWishDialog(mm);
                                wd.setData(mail, rb);
                                MGC2MapManager.addNotification(wd);
                            } else {
                                ToastMessage.showToast(Lan.mail[4][2]);
                            }
                        } else if (mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                            // Gift mail already marked sendBack only shows a toast; otherwise the
                            // send-gift flow opens addressed to the sender.
                            if(mail.getExtraInfo("sendBack", "false").equals("true")) {
                                ToastMessage.showToast(Lan.mail[4][3]);
                            }else {
                                mm.sendGiftDialog.setVisible(true);
                                mm.selectGiftDialog.setAddBtnText(Lan.sendGift[0][5]);
                                mm.sendGiftDialog.setFriendId(mail.from_user_id);
                                // Missing extra info falls back to 5 for maxHeart and 14, 14 for
                                // the cafe position before being given to the gift selector.
                                int maxHeart = Integer.parseInt(mail.getExtraInfo("maxHeart","5"));
                                int cafeX = Integer.parseInt(mail.getExtraInfo("cafeX","14"));
                                int cafeY = Integer.parseInt(mail.getExtraInfo("cafeY","14"));
                                mm.selectGiftDialog.setUser(maxHeart,cafeX,cafeY);
                                // value is the summed price of every attached reward, used to pick
                                // a free return gift.
                                long value = 0;
                                for (int i = 0; i < mail.attachment.reward.size();i++) {
                                    value += mail.attachment.reward.get(i).getPrice();
                                }
                                // The last threshold that value reaches wins. Example: thresholds
                                // [100, 500, 1000] with value 600 match indexes 0 and 1, so
                                // giftId[1] is used; a value below every threshold leaves -1 and
                                // no free gift is added.
                                int giftId = -1;
                                for (int i = 0; i < Statics.giftlevel.length;i++) {
                                    if(value >= Statics.giftlevel[i]) {
                                        giftId = Statics.giftId[i];
                                    }
                                }
                                if(giftId != -1) {
                                    mm.sendGiftDialog.addFreeGift(new RewardBean(32, giftId, 1), mail);
                                }else{
                                    mm.sendGiftDialog.addFreeGift(null, null);
                                }
                                // Each gift picked in the selector is added to the send list, and
                                // a toast reports the new count.
                                mm.selectGiftDialog.setCallback(new Callback() {
                                    @Override
                                    public void callback(Object id) {
                                        if(id != null) {
                                            mm.sendGiftDialog.addItem((RewardBean)id);
                                            ToastMessage.showToast(Lan.sendGift[12][0].replace("{0}", ""+mm.sendGiftDialog.beans.size()));
                                        }
                                    }
                                });
                                // The send-gift dialog is shown only after its data and callback
                                // are set.
                                MGC2MapManager.addNotification(mm.sendGiftDialog);
                            }
                        }
                        else if (mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK) {
                                // Accepting a work request first applies the same finished-work
                                // check as the tab 2 batch accept; a pending machine opens the
                                // dialog instead.
                                for (int i = 0; i < mm.user.map.furnitureManager.vendings.size(); i++) {
                                    final Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                    if (v.isWorkFinished() && v.record != null) {
                                        // Only id 10 from the dialog finishes work, on every
                                        // machine still qualifying when it answers.
                                        TextMessage.showTextDialog(new Callback() {
                                            @Override
                                            public void callback(int id) {
                                                if(id==10){
                                                    for(int i=0;i<mm.user.map.furnitureManager.vendings.size();i++) {
                                                        Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                                        if (v.isWorkFinished() && v.record != null) {
                                                            mm.client.finishWork(v);
                                                        }
                                                    }
                                                }
                                            }
                                        },Lan.common[65][0],Lan.common[65][1], Lan.common[65][2]);
                                        // The early return skips the flag reset at the end of the
                                        // method, so the flags are cleared here.
                                        positive=false;
                                        negative=false;
                                        return;
                                    }
                                }

                                // Reached only when no machine has finished work pending.
                                MailDialog.this.acceptWorkRequest(mail);
                        }else if(mail.type == Mail.TYPE_USER_REQUEST_MASTER){
                            // Master requests are accepted through handleMasterRequest with true.
                            mm.client.handleMasterRequest(mail, true);
                        }
                    } else if (area[7].contains(px - centerX, py - centerY)&&negative) {
                        // Negative button actions, by mail type.
                        mm.setActionTriggered();

                        // For reply, notice, research-help and marriage-notice types this button
                        // deletes the mail and rebuilds the list on the render thread.
                        if (mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_BORROW_REPLY_REFUSED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_ACCEPTED || mail.type == Mail.TYPE_SYSTEM_REQUEST_REPLY_REFUSED||mail.type==Mail.TYPE_SYSTEM_FLOWER_REPLY||mail.type==Mail.TYPE_USER_FOODTRUCK_NOTICE || mail.type == Mail.TYPE_SYSTEM_USE_STAFF_REPLY|| mail.type == Mail.TYPE_SYSTEM_NOTIFY||mail.type == Mail.TYPE_USER_HELP_RESEARCH||mail.type == Mail.TYPE_USER_RESPONSE_MARRY||mail.type == Mail.TYPE_USER_MARRY_NOTICE) {
                            mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();
                                            // After deleting a marriage notice, the user's own
                                            // marriage status is fetched again.
                                            if(mail.type == Mail.TYPE_USER_MARRY_NOTICE){
                                                mm.client.getMarryStatusBean(mm.user.getUserId(), false, null, new Callback() {
                                                    @Override
                                                    public void callback(Object id) {
                                                        final MarryStatusBean m = (MarryStatusBean) id;
                                                        // Only a married status is stored on the game data
                                                        // and shown in a status dialog; any other status is
                                                        // ignored.
                                                        if (m.status == MarryStatusBean.STATUS_MARRIED) {
                                                            mm.user.gameData.marryStatus = m;
                                                            MarryStatusDialog d = new MarryStatusDialog(mm);
                                                            d.setMarryStatusBean(m,true);
                                                            MGC2MapManager.addNotification(d);
                                                            // Called with 253, -1 and 1 after the status dialog
                                                            // is added.
                                                            mm.user.callMonitor(253, -1, 1);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });

                        } else if (mail.type == Mail.TYPE_SYSTEM_REWARD||mail.type == Mail.TYPE_USER_WISH_REWARD||mail.type == Mail.TYPE_USER_PK) {
                            // Claims the reward when unclaimed, otherwise deletes the mail; the
                            // label drawItem shows follows the same status test.
                            if (mail.status != Mail.STATUS_REWARD_OBTAINED) {
                                mm.client.getMailReward(mail, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                MailList.this.initData();

                                            }
                                        });
                                    }

                                });
                            } else {
                                // An already-claimed mail is deleted by this same button.
                                mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                MailList.this.initData();

                                            }
                                        });
                                    }
                                });
                            }
                        }  else if (mail.type == Mail.TYPE_SYSTEM_SEND_GIFT_TO_FRIEND) {
                            // Gift mails follow the same claim-then-delete pattern with the test
                            // reversed: claimed deletes, unclaimed claims.
                            if (mail.status == Mail.STATUS_REWARD_OBTAINED) {
                                mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                MailList.this.initData();

                                            }
                                        });
                                    }
                                });
                            } else {
                                mm.client.getMailReward(mail, new Callback() {
                                    @Override
                                    public void callback(int result) {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                MailList.this.initData();

                                            }
                                        });
                                    }
                                });
                            }
                        }
                        else if (mail.type == Mail.TYPE_USER_REQUEST_MARRY) {
                            // Marriage request: fetches the sender's info, then the sender's
                            // marriage status for this mail, then opens the response dialog with
                            // both.
                            mm.client.getUserInfo(mail.from_user_id, false, new Callback() {
                                @Override
                                public void callback(final Object ui) {
                                    final ArrayList<UserInfo> uis = (ArrayList<UserInfo>) ui;
                                    final UserInfoBean bean = new UserInfoBean();
                                    // Uses only the first entry of the returned user info list.
                                    bean.setUserInfo(uis.get(0));
                                    // The second request starts from inside the first one's
                                    // callback, so the two run in sequence.
                                    mm.client.getMarryStatusBean(mail.from_user_id, true, mail, new Callback() {
                                        @Override
                                        public void callback(Object id) {
                                            final MarryStatusBean m = (MarryStatusBean) id;
                                            // Only the dialog creation is posted to the render
                                            // thread; the bean was filled in the client callback.
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MarryResponseDialog d = new MarryResponseDialog(mm);
                                                    d.setUserInfoBean(bean, m, mail);
                                                    MGC2MapManager.addNotification(d);
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }else if (mail.type == Mail.TYPE_USER_WISH_HELP) {
                            // Refusing wish help deletes the mail.
                            mm.client.updateMail(mail, Mail.STATUS_DELETED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();

                                        }
                                    });
                                }
                            });
                        } else if (mail.type == Mail.TYPE_SYSTEM_BORROW_STAFF) {
                            // Refusing a borrow sends the refusal event, then sets the mail to
                            // STATUS_BORROW_REFUSED and rebuilds the list.
                            MGC2Main.instance.handler.notifyEvents("friends_borrow_refused");
                            mm.client.updateMail(mail, Mail.STATUS_BORROW_REFUSED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();

                                        }
                                    });
                                }
                            });
                        } else if (mail.type == Mail.TYPE_SYSTEM_REQUEST_WORK) {
                            MGC2Main.instance.handler.notifyEvents("friends_request_refused");
                            // Refusing a work request works the same way with
                            // STATUS_REQUEST_REFUSED.
                            mm.client.updateMail(mail, Mail.STATUS_REQUEST_REFUSED, new Callback() {
                                @Override
                                public void callback(int result) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();

                                        }
                                    });
                                }
                            });
                        }else if(mail.type == Mail.TYPE_USER_REQUEST_MASTER){
                            // Master requests are refused through handleMasterRequest with false.
                            mm.client.handleMasterRequest(mail, false);
                        }
                    }
                }
                     // Reached after every release, click or not, except the early return above,
                     // so a press never stays armed for the next touch.
                     positive=false;
                     negative=false;
            }
            }
        }
}
