/*
 * Shows an in-game mailbox panel with three tabs: a paged notice viewer on tab 0, and two mail
 * lists on tabs 1 and 2 that are fed from the user's systemMails and borrowAndRequestMails. The
 * outer dialog routes presses to the close button, the receive-all button, the tab strip, the list
 * area and the notice prev/next buttons. Each MailListItem draws its own row and turns its button
 * taps into client requests. Server replies arrive through Callback objects and are moved onto the
 * render thread with Gdx.app.postRunnable before a list rebuilds its rows. Press flags set in
 * pointerPressed are read by paint and pointerReleased, and every release clears them at its end.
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
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.MailBean;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * Mail and notice dialog. Tab index currTab0 selects the content: 0 is the notice view, 1 shows
 * mailList[0] and 2 shows mailList[1], so currTab0 - 1 is used throughout as the list index.
 */
public class MailDialog extends Notification {
    /**
     * Map manager that supplies the user, client, fonts, shared sprites and the other dialogs this
     * class opens.
     */
    public MGC2MapManager mm;
    /**
     * Sprite holding the dialog's layout frames and graphics; its collision areas give every hit
     * and draw rectangle used below.
     */
    public Playerr mail;
    /**
     * Panel rectangles from action 0, frame 0. By their use here: 2 is close, 3 is receive-all, 1
     * is the list region, 6 is the tab strip, 4 and 5 are notice prev/next, and 10 is the notice
     * panel.
     */
    public CollisionArea[] mailArea;
    public CollisionArea[][] mailContentArea;
    public HTab mailTab;
    /**
     * Index 0 holds system mails (tab 1) and index 1 holds borrow and request mails (tab 2).
     */
    public MailList[] mailList;
    public UserBean user;

    /**
     * Notice currently shown on tab 0. It may be a placeholder from notices that has not loaded
     * yet, in which case paint shows a spinner.
     */
    public NoticeBean noticeBean;
    /**
     * Ordered list of notices that prev/next cycle through. It starts as id-only placeholders from
     * setNoticeBeanIds, and each one is replaced when its full bean arrives in setNoticeBean.
     */
    public ArrayList<NoticeBean> notices = new ArrayList<>();

    /**
     * Set when a press lands in the list region, so that drags are forwarded to the active list
     * only for gestures that began there.
     */
    private boolean listAreaPressed;
    /**
     * Set on press and required on release before receive-all runs, so a press that starts
     * elsewhere and releases on the button does nothing.
     */
    private boolean receiveAllPressed;
    private boolean closePressed;
    private boolean nextPressed;
    private boolean prevPressed;

    /**
     * Width that "match_parent" notice images are scaled to: the notice panel width minus 20,
     * matching the 20 px left inset used for content.
     */
    private float panelWidth;

    /**
     * Builds the dialog's sprite, tab strip and both lists. The mm.user reference is captured
     * once, so later mail lookups go through that same UserBean.
     */
    public MailDialog(MGC2MapManager mm) {
        this.mm = mm;
        user = mm.user;
        mail = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);

        // getReformedCollisionAreas is used for panel areas, while MailList uses getCollisionAreas
        // for row areas, because rows are drawn relative to each item's own x and y.
        mailArea = mail.getAction(0).getFrame(0).getReformedCollisionAreas();
        mailContentArea = new CollisionArea[3][];
        for (int i = 0; i < mailContentArea.length; i++) {
            mailContentArea[i] = mail.getAction(1).getFrame(i).getReformedCollisionAreas();
        }
        // Tab strip sized by area 6. The title size and the extra width added to the first label's
        // width depend on Lan.TYPE: 27 and +170 for type 3, 26 and +130 for type 2, and 32 and
        // +130 otherwise.
        mailTab = new HTab(mm, mailArea[6]);
        mailTab.setStyle(3);
        if (Lan.TYPE == 3) {
            mailTab.setTitleSize(27);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 170);
        } else if (Lan.TYPE == 2) {
            mailTab.setTitleSize(26);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 130);
        } else {
            mailTab.setTitleSize(32);
            mailTab.setContent(Lan.mail[1], mail.getAction(2));
            mailTab.showAllTabContent(true, mm.font.getWidth(Lan.mail[1][0]) + 130);
        }

        // Both lists share area 7 as their bounds, because only the list of the active tab is
        // painted or receives input.
        mailList = new MailList[2];
        mailList[0] = new MailList(mm, mailArea[7], MailList.TYPE_SYSTEM);
        mailList[1] = new MailList(mm, mailArea[7], MailList.TYPE_FRIENDS);

        appear = bigPanel;

        // Example: if area 10 is 620 wide, panelWidth is 600, and a 300-wide match_parent image is
        // scaled by 2.
        panelWidth = mailArea[10].width - 20;
    }

    /**
     * Prepares the dialog for showing: it rebuilds both lists and badges, then opens the first tab
     * that has unread mail. System mail is checked before borrow and request mail, and the notices
     * tab is used when neither has any.
     */
    public void initData() {
        refreshMailStatus();
        // Example: 0 unread system mails and 3 unread borrow mails give currTab0 = 2. Unread
        // system mail always wins, whatever the second list holds.
        if (user.getUnreadSum(user.systemMails) > 0) {
            mailTab.currTab0 = 1;
        } else if (user.getUnreadSum(user.borrowAndRequestMails) > 0) {
            mailTab.currTab0 = 2;
        } else {
            mailTab.currTab0 = 0;
        }

        // A notice is requested only while none is held. The -1 id is the same value getNotice
        // passes on when no neighbour exists, and the reply is expected to arrive through
        // setNoticeBean.
        if (noticeBean == null) {
            mm.client.getNotice(-1, null);
        }
    }

    /**
     * Stores a fetched notice and parses it for the current language before paint reads its
     * contents. The argument must not be null, because parse is called on it directly.
     */
    public void setNoticeBean(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        this.noticeBean.parse(Lan.TYPE);

        // Swaps the placeholder with the same id for the loaded bean, so that later prev/next
        // lookups find it already loaded. If no id matches, the bean is shown but the list is left
        // unchanged.
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).id == noticeBean.id) {
                notices.set(i, noticeBean);
                break;
            }
        }
    }

    /**
     * Seeds the notice list with unloaded placeholders in the given order. That order is the order
     * prev/next walk through.
     */
    public void setNoticeBeanIds(ArrayList<Integer> noticeBeanIds) {
        // Only the first call with a non-empty list has an effect. Later calls are ignored while
        // notices holds entries, so the id order stays fixed for the dialog's life.
        if (notices.size() == 0) {
            for (int i = 0; i < noticeBeanIds.size(); i++) {
                NoticeBean bean = new NoticeBean();
                bean.id = noticeBeanIds.get(i);
                bean.setLoaded(false);
                notices.add(bean);
            }
        }
    }

    /**
     * Re-sorts and rebuilds both lists from the user's current mail lists, then refreshes the
     * unread badges. setData must run before initData, because initData reads the stored
     * reference.
     */
    public void refreshMailStatus() {
        mailList[0].setData(user.systemMails);
        mailList[1].setData(user.borrowAndRequestMails);
        mailList[0].initData();
        mailList[1].initData();

        setUnreadMail();
    }

    /**
     * Pushes unread counts to the tab badges: tab 1 for system mails, tab 2 for borrow and request
     * mails. It also pushes the total to slot 0 of the right-hand menu, so that badge updates even
     * while the dialog is hidden.
     */
    public void setUnreadMail() {
        mailTab.setNotifySum(1, user.getUnreadSum(user.systemMails));
        mailTab.setNotifySum(2, user.getUnreadSum(user.borrowAndRequestMails));
        mm.rightMenuOwn.setUnread(0, user.getAllUnreadMailSum());
    }

    /**
     * Draws the frame, the close button and the tab strip, then only the content of the active
     * tab. Pressed buttons are drawn at 0.9 scale to give press feedback.
     */
    @Override
    public void paint(Graphics g, float offx, float offy) {
        super.paint(g, offx, offy);

        // The two nine-patch backgrounds are painted under the frame sprite so that the frame
        // border overlaps them.
        mail.getAction(3).getFrame(0).paintNinePatch(g, mailArea[0]);
        mail.getAction(3).getFrame(1).paintNinePatch(g, mailArea[1]);
        mail.getAction(0).getFrame(0).paintFrame(g);
        mail.getAction(4).getFrame(0).paintFrame(g, mailArea[2], closePressed ? 0.9f : 1f);
        mm.lanRes.getAction(26).getFrame(0).paintFrame(g, mailArea[11]);

        mailTab.paint(g, 0, 0);

        // Notice tab: the panel body is clipped to area 10 so that long notice content cannot draw
        // over the frame. The prev/next buttons are drawn after clipBack so they stay outside the
        // clip.
        if (mailTab.currTab0 == 0) {
            mail.getAction(3).getFrame(3).paintNinePatch(g, mailArea[10]);

            g.setClipF(mailArea[10]);
            // With no bean nothing is drawn inside the panel. With an unloaded bean a spinner is
            // drawn at the panel centre.
            if (noticeBean != null) {
                if (noticeBean.loadFinished()) {
                    mm.font.setSize(32);
                    mm.font.drawBorderedStringWidthGradual(g, noticeBean.getTitle(mm.user.gameData.getLan()), mailArea[10].centerX(), mailArea[10].y + 30, Graphics.TOP | Graphics.HCENTER, 7559878, 11795967, 238079, 3, true);
                    mm.font.drawString(g, "------------------------------------------------------------------------------------------------------------------------", mailArea[10].centerX(), mailArea[10].y + 55, Graphics.TOP | Graphics.HCENTER, 16102030);

                    mm.font.setSize(24);
                    // The date is formatted with java.util.Date.toLocaleString, so its layout
                    // follows the device's default locale rather than Lan.TYPE.
                    mm.font.drawString(g, new Date(noticeBean.date).toLocaleString(), mailArea[10].right() - 20, mailArea[10].y + 80, Graphics.TOP | Graphics.RIGHT, 16102030);

                    // Content starts 20 px in from the left and 100 px below the top, under the
                    // title, the separator and the date line.
                    float contentOffx = mailArea[10].x + 20;
                    float contentOffy = mailArea[10].y + 100;
                    // Running height of the content laid out so far. Items whose rect.y is 0 are
                    // placed at this offset, while items with a non-zero rect.y keep their own
                    // fixed position.
                    float contentStartY = 0;
                    for (int i = 0; i < noticeBean.getContents().size(); i++) {
                        CommonContent content = (CommonContent) noticeBean.getContents().get(i);
                        float drawPosY = content.rect.y + contentOffy;
                        // Example: an image 150 high at scale 1 followed by a text block with
                        // rect.y 0. The image advances contentStartY to 150, so the text is drawn
                        // at contentOffy + 150.
                        if (content.rect.y == 0) {
                            drawPosY = contentStartY + contentOffy;
                        }
                        if (content.type == 1) { //image content
                            if (content.img != null) { //load success
                                float scale = 1;
                                // "match_parent" images are stretched to panelWidth and keep their
                                // aspect ratio. Any other scale string draws the image at its own
                                // rect size.
                                if (content.scale.equals("match_parent")) {
                                    scale = panelWidth / content.rect.width;
                                }
                                g.drawImage(content.img, content.rect.x + contentOffx, drawPosY, content.rect.width * scale, content.rect.height * scale, Graphics.TOP | Graphics.LEFT);
                                contentStartY += (content.rect.height * scale);
                            } else { //still loading
                                float scale = 1;
                                if (content.scale.equals("match_parent")) {
                                    scale = panelWidth / content.rect.width;
                                }
                                // While an image is still loading, its slot is reserved with a
                                // spinner centred on the image's scaled area. The running offset
                                // advances by the same height the loaded image will take, so the
                                // layout does not jump once it arrives.
                                mm.bubble.getAction(3).getFrame(0).paintFrame(g, content.rect.centerX() + contentOffx, drawPosY + content.rect.height * 0.5f * scale, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
                                contentStartY += (content.rect.height * scale);
                            }
                        } else if(content.type == 0) {//text content
                            if(content.content != null) {
                                mm.font.setSize(26);
                                // Text wraps at the panel width minus 60. The returned line count
                                // times the font height advances the running offset. Text items
                                // with null content, and items of any type other than 0 or 1, add
                                // no height.
                                int line = mm.font.drawStringMultiWithColor(g, content.content, content.rect.x + contentOffx, drawPosY, Graphics.LEFT | Graphics.TOP, mailArea[10].width - 60);
                                contentStartY += mm.font.getHeight() * line;
                            }
                        }
                    }
                    mm.lanRes.getAction(17).getFrame(20).paintFrame(g, mailArea[12]);
                } else {
                    // The spinner angle argument is derived from Global.MAIN_LOOP_N, so the frame
                    // turns as the main loop advances.
                    mm.bubble.getAction(3).getFrame(0).paintFrame(g, mailArea[10].centerX(), mailArea[10].centerY(), Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
                }
            }
            g.clipBack();

            mail.getAction(4).getFrame(1).paintFrame(g, mailArea[4], prevPressed ? 0.9f : 1f);
            mail.getAction(4).getFrame(2).paintFrame(g, mailArea[5], nextPressed ? 0.9f : 1f);
        } else if (mailTab.currTab0 == 1) {
            // System mail tab: the list is drawn first, then the receive-all button whose frame
            // and label change while it is held.
            mailList[0].paint(g, 0, 0);

            mm.button.getAction(10).frames[receiveAllPressed ? 1 : 0].paintFrame(g, mailArea[3]);
            mm.font.setSize(28);
            // The label sits 10 px above the button centre, and 5 px above it while pressed, so
            // the label drops with the pressed frame.
            mm.font.drawBorderedStringWidth(g, Lan.mail[0][1], mailArea[3].centerX(), mailArea[3].centerY() + (receiveAllPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);

        } else if (mailTab.currTab0 == 2) {
            // Borrow and request tab: the same button is used with the Lan.mail[0][3] label, and
            // pointerReleased gives it different behaviour.
            mailList[1].paint(g, 0, 0);
            mm.button.getAction(10).frames[receiveAllPressed ? 1 : 0].paintFrame(g, mailArea[3]);
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, Lan.mail[0][3], mailArea[3].centerX(), mailArea[3].centerY() + (receiveAllPressed ? -5 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
        }

        // Color and transform are reset so that later painters start from white and the default
        // matrix, whatever the list rows left set.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // Releases this dialog's sprite and each MailList's own copy of the same sprite.
        if (mail != null) {
            mail.clear();
            mail = null;
        }
        for (int i = 0; i < mailList.length; i++) {
            mailList[i].clear();
        }
    }

    /**
     * Hit tests run in a fixed order: close, receive-all, list region, then tab strip, so the
     * first matching area wins where areas overlap. Prev/next are tested independently afterwards,
     * and only on the notice tab.
     */
    @Override
    public boolean pointerPressed(float x, float y) {

        if (mailArea[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");

        } else if (mailArea[3].contains(x, y)) {
            receiveAllPressed = true;
            SoundPlayer.play("btn_bubble2");

        } else if (mailArea[1].contains(x, y)) {
            // The notice tab has no list, so presses in the list region reach a list only on tabs
            // 1 and 2. The drag flag is still set on the notice tab, but pointerDragged checks the
            // tab again.
            if (mailTab.currTab0 > 0) {
                mailList[mailTab.currTab0 - 1].pointerPressed(x, y);
            }
            listAreaPressed = true;
        } else if (mailArea[6].contains(x, y)){
            if (mailTab.currTab0 == 1){
                mm.client.setMailStatusToRead(user.systemMails);
            } else if (mailTab.currTab0 == 2){
                mm.client.setMailStatusToRead(user.borrowAndRequestMails);
            }
            mailTab.pointerPressed(x , y);
        }

        if (mailTab.currTab0 == 0) {
            if (mailArea[4].contains(x, y)) {
                prevPressed = true;
                SoundPlayer.play("btn_bubble2");
            } else if (mailArea[5].contains(x, y)) {
                nextPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }

        // The base Notification handling always runs, whichever area was hit, and its result is
        // returned.
        return super.pointerPressed(x, y);
    }

    /**
     * Scroll gestures are forwarded only when the press began inside the list region and a mail
     * tab is active.
     */
    @Override
    public boolean pointerDragged(float x, float y) {
        if (listAreaPressed && mailTab.currTab0 > 0) {
            mailList[mailTab.currTab0 - 1].pointerDragged(x, y);
        }
        return super.pointerDragged(x, y);
    }

    /**
     * Whatever way the dialog is hidden, the list of the active mail tab is reported as read, just
     * as it is when leaving a tab.
     */
    @Override
    public void hide(boolean shouldDismiss) {
        super.hide(shouldDismiss);
        if (mailTab.currTab0 == 1){
            mm.client.setMailStatusToRead(user.systemMails);
        } else if (mailTab.currTab0 == 2){
            mm.client.setMailStatusToRead(user.borrowAndRequestMails);
        }
    }

    /**
     * Runs the action for the area under the release, forwards the release to the active list, and
     * then clears every press flag.
     */
    @Override
    public boolean pointerReleased(float x, float y) {
        // Close acts on release inside area 2, hiding the dialog (which marks the current list
        // read) and returning mm to state 0.
        if (mailArea[2].contains(x, y)) {

            hide(false);
            mm.setState(0);

        } else if (mailArea[3].contains(x, y)) {
            // The action runs only when the press also began on the button, so a drag onto the
            // button from elsewhere does nothing.
            if (receiveAllPressed) {
                if (mailTab.currTab0 == 1){

                    // System tab receive-all sorts each row's mail into two batches: rewards to
                    // collect, and mails to move to status 3. Each batch is sent as one request.
                    ArrayList<Mail> mailToReward = new ArrayList<>();
                    ArrayList<Mail> mailToDelete = new ArrayList<>();

                    int i;
                    for (i = 0; i < mailList[0].items.size(); i++) {
                        MailList.MailListItem item = (MailList.MailListItem) mailList[0].items.get(i);

                        Mail mail = item.bean.mail;

                        // Types 2 and 16 are claimed when their status is not 2, and moved to
                        // status 3 when it is. Of the other types, only 5, 6, 7, 8, 11 and 21 are
                        // moved to status 3; all remaining types are left untouched.
                        if (mail.type != 2 && mail.type != 16) {
                            if (mail.type == 5 ||
                                    mail.type == 6 ||
                                    mail.type == 7 ||
                                    mail.type == 8 ||
                                    mail.type == 11 ||
                                    mail.type == 21) {
                                mailToDelete.add(mail);
                            }
                        } else if (mail.status != 2) {
                            mailToReward.add(mail);
                        } else {
                            mailToDelete.add(mail);
                        }
                    }

                    // The status list is parallel to mailToDelete, holding one entry of 3 per
                    // mail, in the shape updateMails expects.
                    ArrayList<Integer> status = new ArrayList<>();
                    for (i = 0; i < mailToDelete.size(); i++) {
                        status.add(3);
                    }
                    if(mailToDelete.size() > 0) {
                        // Empty batches are not sent. Each reply rebuilds the system list on the
                        // render thread, whatever its result code.
                        mm.client.updateMails(mailToDelete, status, new Callback() {
                            @Override
                            public void callback(int code) {
                                // The callback may run off the render thread, so the list rebuild
                                // is posted through Gdx.app.postRunnable to touch the list items
                                // only from the render loop.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        mailList[0].initData();
                                    }
                                });
                            }
                        });
                    }

                    if(mailToReward.size() > 0) {
                        mm.client.getBatchMailsReward(mailToReward, new Callback() {
                            @Override
                            public void callback(int code) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        mailList[0].initData();
                                    }
                                });
                            }
                        });
                    }

                } else if (mailTab.currTab0 == 2){
                    // In the borrow and request tab, a vending machine whose work is finished and
                    // still holds a record blocks the batch. The user is asked first, and a dialog
                    // result of 10 calls finishWork on every such machine.
                    boolean containsWorkingReward = false;
                    int i;
                    for (i = 0; i < mm.user.map.furnitureManager.vendings.size(); i++) {
                        Vending v = mm.user.map.furnitureManager.vendings.get(i);
                        if (v.isWorkFinished() && v.record != null) {
                            containsWorkingReward = true;
                            break;
                        }
                    }
                    // When that prompt is shown, no mails are updated in this release. Receive-all
                    // has to be pressed again after the machines are cleared.
                    if (containsWorkingReward) {
                        TextMessage.showTextDialog(new Callback() {
                            @Override
                            public void callback(int code) {
                                if (code == 10) {
                                    for (int i = 0; i < mm.user.map.furnitureManager.vendings.size(); i++) {
                                        Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                        if (v.isWorkFinished() && v.record != null) {
                                            mm.client.finishWork(v);
                                        }
                                    }
                                }
                            }
                        }, Lan.common[65][0], Lan.common[65][1], Lan.common[65][2]);

                    } else {
                        // mailsToAgree and status are filled in step, one target status per mail:
                        // 6 for type 3 and 8 for type 4.
                        ArrayList<Mail> mailsToAgree = new ArrayList<>();
                        ArrayList<Integer> status = new ArrayList<>();

                        for (i = 0; i < mailList[1].items.size(); i++) {
                            MailList.MailListItem item = (MailList.MailListItem) mailList[1].items.get(i);

                            Mail mail = item.bean.mail;
                            // Type 3 mails already at status 5 or 6, and type 4 mails already at
                            // status 7, 8 or 9, are skipped, so repeat presses do not resend them.
                            // An analytics event is fired for each mail added.
                            if (mail.type == 3) {
                                if (mail.status != 5 && mail.status != 6) {
                                    MGC2Main.instance.handler.notifyEvents("friends_borrow_accept");
                                    mailsToAgree.add(mail);
                                    status.add(6);
                                }
                            } else if (mail.type == 4) {
                                if (mail.status != 7 && mail.status != 8 && mail.status != 9) {
                                    MGC2Main.instance.handler.notifyEvents("friends_request_accept");
                                    mailsToAgree.add(mail);
                                    status.add(8);
                                }
                            }
                        }
                        // The borrow list rebuilds on the render thread once the batch update
                        // replies, whatever the code.
                        if (mailsToAgree.size() > 0) {
                            mm.client.updateMails(mailsToAgree, status, new Callback() {
                                @Override
                                public void callback(int code) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            mailList[1].initData();
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        }

        // Prev/next act on any release inside their areas while the notice tab is open. With no
        // current bean, both ids resolve to -1 and that id is requested.
        if (mailTab.currTab0 == 0) {
            if (mailArea[4].contains(x, y)) {
                getNotice(getPrevNoticeId());
            } else if (mailArea[5].contains(x, y)) {
                getNotice(getNextNoticeId());
            }
        }

        // Each release on a mail tab is passed to the active list, even after a dialog-level
        // button handled it. The list decides for itself whether a row was hit.
        if (mailTab.currTab0 > 0) {
            mailList[mailTab.currTab0 - 1].pointerReleased(x, y);
        }

        // All press flags are cleared on every release, so a press that ends outside its button
        // leaves no stale pressed look.
        prevPressed = false;
        nextPressed = false;

        closePressed = false;
        listAreaPressed = false;
        receiveAllPressed = false;

        return super.pointerReleased(x, y);
    }

    /**
     * Shows the notice with the given id, taking it from the local list when it is there. It asks
     * the client for the notice when the id is unknown or the local entry has not loaded.
     */
    private void getNotice(int noticeId) {
        boolean foundLocal = false;
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).id == noticeId) {
                noticeBean = notices.get(i);
                // noticeBean is switched to the placeholder even when it is not loaded. Paint then
                // shows the spinner until setNoticeBean replaces it.
                if (notices.get(i).isLoaded()) {
                    foundLocal = true;
                }
                break;
            }
        }
        // Example: id 7 exists locally but is unloaded. noticeBean becomes that placeholder and
        // getNotice(7) is sent; when the reply reaches setNoticeBean, the placeholder is replaced
        // in place.
        if (!foundLocal) {
            mm.client.getNotice(noticeId, null);
        }
    }

    /**
     * Returns the id after the current notice and wraps from the last to the first. Example with
     * ids [4, 9, 12]: current 12 gives 4, and current 9 gives 12.
     */
    public int getNextNoticeId() {
        int autoId = -1;
        if (noticeBean != null) {
            int index = getNoticeIndex(noticeBean.id);
            // If the current id is not in the list (index -1) and the list is not empty, -1 < size
            // - 1 holds and the first notice's id is returned. An empty list returns -1.
            if (index < notices.size() - 1) {
                autoId = notices.get(index + 1).id;
            } else if (index != -1) {
                autoId = notices.get(0).id;
            }
        }
        return autoId;
    }

    /**
     * Returns the id before the current notice, wrapping from the first to the last. Example with
     * ids [4, 9, 12]: current 4 gives 12. An id that is not in the list, or no current bean, gives
     * -1.
     */
    public int getPrevNoticeId() {
        int autoId = -1;
        if (noticeBean != null) {
            int index = getNoticeIndex(noticeBean.id);
            if (index == 0) {
                autoId = notices.get(notices.size() - 1).id;
            } else if (index != -1) {
                autoId = notices.get(index - 1).id;
            }
        }
        return autoId;
    }

    /**
     * Linear search returning the position of the first notice with this id, or -1 when none has
     * it.
     */
    private int getNoticeIndex(int id) {
        int index = -1;
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).id == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Sends status 8 for one type 4 mail after firing the accept event. The callback does nothing
     * with the reply.
     */
    protected void acceptWorkRequest(Mail mail) {
        MGC2Main.instance.handler.notifyEvents("friends_request_accept");
        mm.client.updateMail(mail, 8, new Callback() {
            @Override
            public void callback(int code) {
            }
        });
    }

    /**
     * One list of mail rows. It keeps a reference to the user's mail list, sorts it in place, and
     * builds a row for each visible mail, choosing a layout by mail type.
     */
    public class MailList extends List {
        public static final int TYPE_SYSTEM = 0;
        public static final int TYPE_FRIENDS = 1;
        public MGC2MapManager mm;
        public ArrayList<MailBean> data;
        /**
         * Set to true by initData when a visible mail of type 2, 12, 13 or 16 has a status other
         * than 2.
         */
        public boolean containsNotReceivedReward;
        public Playerr ui;
        public CollisionArea[][] itemArea;
        public int mailListType;
        /**
         * Reused Date object, so that each row can format its timestamp without allocating a new
         * Date every frame.
         */
        public Date date = new Date();

        /**
         * type is stored as TYPE_SYSTEM or TYPE_FRIENDS; the row code shown here does not branch
         * on it.
         */
        public MailList(MGC2MapManager mm, CollisionArea listArea, int type) {
            super(listArea);
            this.mm = mm;
            mailListType = type;

            // Each list loads its own copy of the UI_Mail sprite, which its clear releases
            // separately from the dialog's copy.
            ui = new Playerr(Sys.spriteRoot + "UI_Mail", true, true);

            // Row layouts come from frames 0 to 5 of action 1. Each row keeps one of these arrays
            // as its area, and its indices are the row's sub-rectangles.
            itemArea = new CollisionArea[6][];
            itemArea[0] = ui.getAction(1).getFrame(0).getCollisionAreas();
            itemArea[1] = ui.getAction(1).getFrame(1).getCollisionAreas();
            itemArea[2] = ui.getAction(1).getFrame(2).getCollisionAreas();
            itemArea[3] = ui.getAction(1).getFrame(3).getCollisionAreas();
            itemArea[4] = ui.getAction(1).getFrame(4).getCollisionAreas();
            itemArea[5] = ui.getAction(1).getFrame(5).getCollisionAreas();
        }

        /**
         * Stores the given list by reference and sorts it in place by ascending mail.time. Because
         * it is the user's own list, the user's list is reordered too.
         */
        public void setData(ArrayList<MailBean> data) {
            this.data = data;

            // Pairwise swap sort with O(n²) comparisons. Equal times are never swapped with each
            // other. Example: times [300, 100, 200] end up as [100, 200, 300].
            for (int i = 0; i < data.size(); i++) {
                for (int j = i + 1; j < data.size(); j++) {
                    MailBean b0 = data.get(i);
                    MailBean b1 = data.get(j);
                    if (b0.mail.time > b1.mail.time) {
                        data.set(i, b1);
                        data.set(j, b0);
                    }
                }
            }
        }

        /**
         * Rebuilds the rows from data. It walks the data from the end so that the newest mail
         * comes first, and skips mails whose status is invisible.
         */
        @Override
        public void initData() {
            // Existing rows are dropped before new ones are built, so repeated calls from reply
            // callbacks never duplicate rows.
            super.clear();

            ArrayList<MailListItem> items = new ArrayList<>();
            // With sorted times [100, 200, 300], the rows come out as 300, 200, 100. Each item.id
            // is its index in data (2, 1, 0), not its row position.
            for (int i = data.size() - 1; i > -1; i--) {
                MailBean bean = data.get(i);
                Mail mail = bean.mail;

                MailListItem item = new MailListItem();
                item.id = i;
                item.bean = bean;

                // A mail in an invisible status gets no row, and its avatar is cleared and dropped
                // to release what it holds.
                if (!Mail.isInVisibleStatus(mail.status)) {
                    if (mail.type == 2 ||
                            mail.type == 13 ||
                            mail.type == 16 ||
                            mail.type == 12
                            ) {
                        if (mail.status != 2) {
                            containsNotReceivedReward = true;
                        }
                    }

                    // Types 0, 5, 6, 7, 8, 10, 11, 19 and 20 all share layout 0. Other types are
                    // matched one by one below, and a type matched by no branch gets no row.
                    if (mail.type != 5 &&
                            mail.type != 6 &&
                            mail.type != 7 &&
                            mail.type != 8 &&
                            mail.type != 10 &&
                            mail.type != 11 &&
                            mail.type != 0 &&
                            mail.type != 19 &&
                            mail.type != 20) {
                        // Types 12, 13, 14, 15, 16 and 22 use layout 5; types 2, 9, 18 and 21 use
                        // layout 0; type 1 uses layout 2; types 3 and 4 use layout 3.
                        if (mail.type == 12) {
                            item.area = itemArea[5];

                            items.add(item);
                        } else if (mail.type == 13) {
                            item.area = itemArea[5];

                            items.add(item);
                        } else if (mail.type == 16) {
                            item.area = itemArea[5];

                            items.add(item);
                        } else if (mail.type == 15) {
                            item.area = itemArea[5];

                            items.add(item);
                        } else if (mail.type == 14) {
                            item.area = itemArea[5];

                            items.add(item);
                        } else if (mail.type == 18) {
                            item.area = itemArea[0];

                            items.add(item);
                        } else if (mail.type == 9) {
                            item.area = itemArea[0];

                            items.add(item);
                        } else if (mail.type == 21) {
                            item.area = itemArea[0];

                            items.add(item);
                        } else if (mail.type == 2) {
                            item.area = itemArea[0];

                            items.add(item);
                        } else if (mail.type == 1) {
                            item.area = itemArea[2];
                            items.add(item);
                        } else if (mail.type == 3) {
                            // Types 3 and 4 also keep the staff from the attachment, so that
                            // drawItem can render a staff card in the row.
                            item.staff = mail.attachment.staff;
                            item.area = itemArea[3];
                            items.add(item);
                        } else if (mail.type == 22) {
                            item.area = itemArea[5];
                            items.add(item);
                        } else if (mail.type == 4) {
                            item.staff = mail.attachment.staff;
                            item.area = itemArea[3];
                            items.add(item);
                        }
                    } else {
                        item.area = itemArea[0];

                        items.add(item);
                    }
                } else {
                    if (bean.avatar != null) {
                        bean.avatar.clear();
                        bean.avatar = null;
                    }
                }
            }

            // The new rows replace the list's items. An empty result leaves items empty, and paint
            // then shows the empty placeholder.
            setListItems(items, 170, 1, true);
        }

        /**
         * After the rows are drawn, an empty list gets a centred placeholder graphic from lanRes.
         */
        @Override
        public void paint(Graphics g, float offx, float offy) {
            super.paint(g, offx, offy);
            if (items.size() == 0) {
                mm.lanRes.getAction(28).getFrame(2).paintFrame(g, bounds.centerX(), bounds.centerY());
            }
        }

        /**
         * Clears the base list, then releases and drops this list's own sprite copy. The null
         * check lets clear be called more than once.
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
         * One mail row. It draws the row for its mail type and handles taps on the avatar, the
         * voice icon and the two buttons: area 6 is the positive button and area 7 the negative
         * one.
         */
        class MailListItem extends ListItem {
            public MailBean bean;
            public CollisionArea[] area;
            /**
             * Recomputed by drawItem for types 3 and 4 from the remaining time. pointerPressed
             * reads it, so a row must have been drawn once before its expiry blocks the positive
             * button.
             */
            public boolean expired = false;
            /**
             * True between the voice download request and its callback. While it is set, drawItem
             * greys out the voice icon.
             */
            public boolean downloadingVoice;

            public UserStaff staff;

            public MailListItem() {
            }

            @Override
            public void clear() {
            }

            /**
             * Draws the row's background and timestamp, then the layout for its mail type, then
             * the avatar and the read marker. All offsets are area rectangles shifted by the row
             * origin x, y.
             */
            @Override
            public void drawItem(Graphics g, float x, float y) {
                super.drawItem(g, x, y);
                // Any exception while drawing, such as a missing attachment, is caught and
                // printed. The rest of that row is then skipped, but the frame and the other rows
                // still paint.
                try {
                    String timeStr;
                    Mail mail = bean.mail;
                    ui.getAction(3).getFrame(3).paintNinePatch(g, x + area[1].centerX(), y + area[1].centerY(), area[1].width, area[1].height);
                    // The date parts come from the raw mail.time, while the hh:mm:ss part adds the
                    // client's timeOffset first.
                    date.setTime(mail.time);
                    String hhmmss = Tool.mmToTimeHHMMSS(mail.time + mm.client.timeOffset, true);
                    // Date.getYear counts years from 1900 and getMonth is zero-based, hence the
                    // +1900 and +1. The {0} to {3} placeholders in Lan.mail[2][0] take year,
                    // month, day and time.
                    timeStr = Lan.mail[2][0].replace("{0}", (date.getYear() + 1900) + "").replace("{1}", (date.getMonth() + 1) + "").replace("{2}", date.getDate() + "").replace("{3}", hhmmss);
                    // Types 0, 5, 6, 7, 8, 9, 11, 19, 20 and 21 get the generic layout at the end
                    // with a single green button. This set differs from the one in initData, which
                    // decides only the area array.
                    if (mail.type != 5 &&
                            mail.type != 6 &&
                            mail.type != 7 &&
                            mail.type != 8 &&
                            mail.type != 9 &&
                            mail.type != 21 &&
                            mail.type != 11 &&
                            mail.type != 0 &&
                            mail.type != 19 &&
                            mail.type != 20) {

                        // In every branch, the background uses frame 6 for family senders and
                        // frame 4 for others. Types 3, 4 and 22 use frames 7 and 5 instead.
                        if (mail.type == 18) {
                            if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            } else {
                                ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            }

                            // Button labels are measured at size 32 and scaled down to fit 140 px.
                            // Example: a label 175 px wide gets scale 140/175 = 0.8.
                            mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                            mm.font.setSize(32);
                            float cw = mm.font.getWidth(Lan.mail[3][9]);
                            if (cw > 140) {
                                mm.font.setScale(140f / cw);
                            }
                            // Labels sit 10 px above the button centre, or 2 px above it while the
                            // button is held, so the text follows the pressed frame.
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][9], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                            mm.font.setSize(24);
                            mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.setSize(20);
                            mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);

                        } else if (mail.type == 12) {
                            if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            } else {
                                ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            }

                            // The negative button depends on status: status 2 shows a red
                            // Lan.mail[3][1] on button action 2, and any other status shows a
                            // green Lan.mail[3][5] on action 1.
                            if (mail.status == 2) {
                                mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][1]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                            } else {
                                mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][5]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][5], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                            }
                            // The sendBack extra switches the positive button between action 57
                            // with a grey label and action 104 with a pink label. Tapping it when
                            // sendBack is "true" shows a toast instead of opening the gift flow.
                            if (mail.getExtraInfo("sendBack", "false").equals("true")) {
                                mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][6]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][6], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
                            } else {
                                mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][6]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][6], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xaa3167, 0xFFFFFF, 2);
                            }
                            mm.font.setSize(24);
                            mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.setSize(20);
                            mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                            // With a voice attachment the icon is drawn in area 4, tinted grey
                            // while a download is pending, and the note is anchored to the content
                            // area's bottom. Without one, the note moves to area 11's bottom.
                            if (mail.attachment.voice != null) {
                                if (downloadingVoice) {
                                    g.setColor(0.5f, 0.5f, 0.5f, 1f);
                                    mm.dialog.getAction(11).getFrame(2).paintFrame(g, area[4].centerX() + x, area[4].centerY() + y);
                                    g.setColor(1f, 1f, 1f, 1f);
                                } else {
                                    mm.dialog.getAction(11).getFrame(2).paintFrame(g, area[4].centerX() + x, area[4].centerY() + y);
                                }
                                mm.font.drawString(g, Lan.mail[4][0], area[5].x + x, area[5].bottom() + y - 10, Graphics.LEFT | Graphics.BOTTOM, 0xFF0000);
                            } else {
                                mm.font.drawString(g, Lan.mail[4][0], area[11].x + x, area[11].bottom() + y - 10, Graphics.LEFT | Graphics.BOTTOM, 0xFF0000);
                            }
                        } else if (mail.type == 14) {
                            // Type 14 shows two buttons, a green Lan.mail[3][9] positive and a red
                            // Lan.mail[3][8] negative, plus the same voice icon handling as type
                            // 12.
                            if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            } else {
                                ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            }
                            mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                            mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                            mm.font.setSize(32);
                            float cw = mm.font.getWidth(Lan.mail[3][9]);
                            if (cw > 140) {
                                mm.font.setScale(140f / cw);
                            }
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][9], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                            cw = mm.font.getWidth(Lan.mail[3][8]);
                            if (cw > 140) {
                                mm.font.setScale(140f / cw);
                            }
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][8], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                            mm.font.setSize(24);
                            mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.setSize(20);
                            mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                            if (mail.attachment.voice != null) {
                                if (downloadingVoice) {
                                    g.setColor(0.5f, 0.5f, 0.5f, 1f);
                                    mm.dialog.getAction(11).getFrame(2).paintFrame(g, area[4].centerX() + x, area[4].centerY() + y);
                                    g.setColor(1f, 1f, 1f, 1f);
                                } else {
                                    mm.dialog.getAction(11).getFrame(2).paintFrame(g, area[4].centerX() + x, area[4].centerY() + y);
                                }
                                mm.font.drawString(g, Lan.mail[4][1], area[5].x + x, area[5].bottom() + y - 10, Graphics.LEFT | Graphics.BOTTOM, 0xFF0000);
                            } else {
                                mm.font.drawString(g, Lan.mail[4][1], area[11].x + x, area[11].bottom() + y - 10, Graphics.LEFT | Graphics.BOTTOM, 0xFF0000);
                            }
                        } else if (mail.type != 13 && mail.type != 16) {
                            // Types 13 and 16 skip this chain and use the reward layout in the
                            // final else. Of the types checked here, 15 gets two buttons: a green
                            // Lan.mail[3][4] negative and a pink Lan.mail[3][7] positive.
                            if (mail.type == 15) {
                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }
                                mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][4]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                mm.font.setSize(32);
                                cw = mm.font.getWidth(Lan.mail[3][7]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][7], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xaa3167, 0xFFFFFF, 2);
                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                            } else if (mail.type == 2) {
                                // Type 2 draws a fixed icon from frame 4 of action 4 and only the
                                // negative button, whose colour and label follow status 2 as for
                                // type 12.
                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }

                                ui.getAction(4).getFrame(4).paintFrame(g, area[4].centerX() + x, area[4].centerY() + y);

                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                                if (mail.status == 2) {
                                    mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][1]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                } else {
                                    mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][0]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][0], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                }
                            } else if (mail.type == 3) {
                                // borrow requests stay open for 22 hours
                                long remainTime = 79200000L - (UserBean.getCurrTimeMM() - mail.time);

                                // Example: a mail 20 hours old leaves 79,200,000 - 72,000,000 =
                                // 7,200,000 ms, shown as a countdown through Lan.mail[2][1]. Past
                                // 22 hours the value goes negative, and the row switches to the
                                // expired text.
                                if (remainTime < 0) {
                                    expired = true;
                                    timeStr = Lan.mail[2][2];
                                } else {
                                    String str = Tool.mmToTimeHHMMSS(remainTime, true);
                                    timeStr = Lan.mail[2][1].replace("{0}", str);
                                    expired = false;
                                }

                                // Expired rows draw the positive button with action 57 and a grey
                                // label and change the negative label to Lan.mail[3][1].
                                // pointerPressed also ignores positive presses while expired is
                                // set.
                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(7).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(5).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }
                                if (expired) {
                                    mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                    mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][2]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
                                    cw = mm.font.getWidth(Lan.mail[3][1]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                } else {
                                    mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                    mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][2]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                    cw = mm.font.getWidth(Lan.mail[3][3]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                }

                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                                // The staff card is drawn in area 4 at 0.8 scale only when
                                // initData copied a staff from the attachment.
                                if (staff != null) {
                                    float xx = x + area[4].centerX();
                                    float yy = y + area[4].centerY();

                                    mm.drawStaffCardNormal(g, staff, false, xx, yy, 0.8f, 0);
                                }
                            } else if (mail.type == 22) {
                                // Type 22 uses the same two-button look as an unexpired borrow
                                // row, with no countdown and no staff card.
                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(7).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(5).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }
                                mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][2]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                cw = mm.font.getWidth(Lan.mail[3][3]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                            } else if (mail.type == 4) {
                                // work requests stay open for 24 hours
                                long remainTime = 86400000L - (UserBean.getCurrTimeMM() - mail.time);

                                // Example: a mail 25 hours old gives 86,400,000 - 90,000,000 =
                                // -3,600,000 ms, so the row shows Lan.mail[2][2] and its positive
                                // button is disabled.
                                if (remainTime < 0) {
                                    expired = true;
                                    timeStr = Lan.mail[2][2];
                                } else {
                                    expired = false;
                                    String str = Tool.mmToTimeHHMMSS(remainTime, true);
                                    timeStr = Lan.mail[2][1].replace("{0}", str);
                                }

                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(7).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(5).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }
                                if (expired) {
                                    mm.button.getAction(57).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                    mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][2]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x656565, 0xFFFFFF, 2);
                                    cw = mm.font.getWidth(Lan.mail[3][1]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                } else {
                                    mm.button.getAction(1).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                                    mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                    mm.font.setSize(32);
                                    float cw = mm.font.getWidth(Lan.mail[3][2]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][2], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                    cw = mm.font.getWidth(Lan.mail[3][3]);
                                    if (cw > 140) {
                                        mm.font.setScale(140f / cw);
                                    }
                                    mm.font.drawBorderedStringWidth(g, Lan.mail[3][3], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                                }

                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                                if (staff != null) {
                                    float xx = x + area[4].centerX();
                                    float yy = y + area[4].centerY();

                                    mm.drawStaffCardNormal(g, staff, false, xx, yy, 0.8f, 0);
                                }
                            } else if (mail.type == 1) {
                                // Type 1 has only the green negative button labelled
                                // Lan.mail[3][4]. Types in this chain that match no branch still
                                // get the shared background, timestamp and avatar, but no content.
                                if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                    ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                } else {
                                    ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                                }
                                mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][4]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                                mm.font.setSize(24);
                                mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                                mm.font.setSize(20);
                                mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                            }
                        } else {
                            // Reward layout for types 13 and 16: the first reward's icon is drawn
                            // at half scale, and if the reward list is empty no icon is drawn.
                            if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                                ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            } else {
                                ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                            }

                            // Only the first reward is shown, even when the attachment holds
                            // several.
                            RewardBean rb = null;
                            if (mail.attachment.reward.size() > 0) {
                                rb = mail.attachment.reward.get(0);
                            }
                            if (rb != null) {
                                mm.user.drawIcon(g, rb.type, rb.id, x + area[4].centerX(), y + area[4].centerY(), 0.5f);
                            }

                            if (mail.status == 2) {
                                mm.button.getAction(2).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][1]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][1], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xd72020, 0xFFFFFF, 2);
                            } else {
                                mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                                mm.font.setSize(32);
                                float cw = mm.font.getWidth(Lan.mail[3][5]);
                                if (cw > 140) {
                                    mm.font.setScale(140f / cw);
                                }
                                mm.font.drawBorderedStringWidth(g, Lan.mail[3][5], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                            }
                            mm.button.getAction(104).getFrame(positive ? 1 : 0).paintFrame(g, area[6].centerX() + x, area[6].centerY() + y);
                            mm.font.setSize(32);
                            float cw = mm.font.getWidth(Lan.mail[3][7]);
                            if (cw > 140) {
                                mm.font.setScale(140f / cw);
                            }
                            mm.font.drawBorderedStringWidth(g, Lan.mail[3][7], area[6].centerX() + x, area[6].centerY() + y + (positive ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0xaa3167, 0xFFFFFF, 2);
                            mm.font.setSize(24);
                            mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                            mm.font.setSize(20);
                            mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                        }
                    } else {
                        if (MailDialog.this.user.isMyFamilyMember(mail.from_user_id)) {
                            ui.getAction(3).getFrame(6).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                        } else {
                            ui.getAction(3).getFrame(4).paintNinePatch(g, x + area[8].centerX(), y + area[8].centerY(), area[8].width, area[8].height);
                        }
                        mm.button.getAction(1).getFrame(negative ? 1 : 0).paintFrame(g, area[7].centerX() + x, area[7].centerY() + y);
                        mm.font.setSize(32);
                        float cw = mm.font.getWidth(Lan.mail[3][4]);
                        if (cw > 140) {
                            mm.font.setScale(140f / cw);
                        }
                        mm.font.drawBorderedStringWidth(g, Lan.mail[3][4], area[7].centerX() + x, area[7].centerY() + y + (negative ? -2 : -10), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
                        mm.font.setSize(24);
                        mm.font.drawString(g, mail.title, x + area[2].x, y + area[2].centerY(), Graphics.LEFT | Graphics.VCENTER, 0xFFFFFF);
                        mm.font.drawString(g, timeStr, x + area[3].right(), y + area[3].centerY(), Graphics.RIGHT | Graphics.VCENTER, 0xFFFFFF);
                        mm.font.setSize(20);
                        mm.font.drawStringMultiWithColor(g, "#000000" + mail.content, x + area[5].x, y + area[5].y, Graphics.TOP | Graphics.LEFT, area[5].width, 24);
                    }
                    // The avatar image is drawn in area 9 once available. Until then a gender
                    // placeholder from the user's own gender is drawn, with a spinner on top while
                    // loading is in progress.
                    if (bean != null && bean.avatar != null) {
                        if (bean.avatar.getImage() != null) {
                            g.drawImage(bean.avatar.getImage(), area[9].centerX() + x, area[9].centerY() + y, area[9].width, area[9].height, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            if (bean.avatar.loadingAvatar()) {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[9].centerX() + x, area[9].centerY() + y, area[9].width, area[9].height);

                                mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[9].centerX() + x, area[9].centerY() + y, Global.MAIN_LOOP_N / 15 * 45, true, 1, 1);
                            } else {
                                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[9].centerX() + x, area[9].centerY() + y, area[9].width, area[9].height);
                            }
                        }
                    }
                    // The read marker base frame is always drawn; a status of 0 adds frame 6 on
                    // top of it.
                    ui.getAction(4).getFrame(5).paintFrame(g, area[0].centerX() + x, area[0].centerY() + y);
                    //mark unread
                    if (bean.mail.status == 0) {
                        ui.getAction(4).getFrame(6).paintFrame(g, area[0].centerX() + x, area[0].centerY() + y);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Press position, recorded on every press.
             */
            private float pressX;
            private float pressY;

            /**
             * Set on press in area 7 and area 6 and cleared on every release. A button's action
             * runs only when both press and release fall in the same button.
             */
            private boolean negative;
            private boolean positive;

            /**
             * The press coordinates are made row-relative by subtracting the row centre before hit
             * testing, because the area rectangles are in row space.
             */
            @Override
            public void pointerPressed(float x, float y) {
                pressX = x;
                pressY = y;

                // A press on an expired row's positive button is ignored, with no sound and no
                // flag. The negative button is never blocked.
                if (area[6].contains(x - centerX, y - centerY) && !expired) {
                    positive = true;
                    SoundPlayer.play("btn_bubble2");
                } else if (area[7].contains(x - centerX, y - centerY)) {
                    negative = true;
                    SoundPlayer.play("btn_bubble2");
                }
            }

            /**
             * When actionPerformed is true, it checks the avatar, the voice icon and then the two
             * buttons in row space. Button actions run only if the matching press flag was set.
             */
            @Override
            public void pointerReleased(float x, float y, boolean actionPerformed) {
                if (actionPerformed) {
                    // On a mobile network, a tap in area 10 on an avatar flagged isJpgButHaveGif
                    // loads the GIF once and clears the flag. That tap then does not also open the
                    // profile.
                    boolean triggerLoadGif = false;
                    if (mm.user.isMobileNetwork()) {
                        if (area[10].contains(x - centerX, y - centerY)) {
                            Avatar avatar = bean.avatar;
                            if(avatar != null && avatar.isJpgButHaveGif) {
                                avatar.isJpgButHaveGif = false;
                                avatar.loadGif();
                                triggerLoadGif = true;
                            }
                        }
                    }
                    if (!triggerLoadGif) {
                        // A tap on the avatar opens a UserInfoDialog for the sender's id.
                        if (area[9].contains(x - centerX, y - centerY)) {
                            UserInfoDialog dialog = new UserInfoDialog(mm);
                            dialog.setData(bean.mail.from_user_id);
                            MGC2MapManager.addNotification(dialog);
                        }
                    }
                    Mail mail = bean.mail;
                    // The voice download is started only for types 12 and 14 that carry voice. The
                    // pending flag is cleared in the callback whatever the result, so a failed
                    // download re-enables the icon.
                    if(area[4].contains(x - centerX, y - centerY) && (mail.type == 12 || mail.type == 14) && mail.attachment.voice != null) {
                        downloadingVoice = true;
                        mm.client.downloadVoice(mail.attachment.voice, new Callback() {
                            @Override
                            public void callback(int code) {
                                MailListItem.this.downloadingVoice = false;
                            }
                        });
                    }
                    // Positive button. mm.setActionTriggered is called before any per-type action.
                    if (area[6].contains(x - centerX, y - centerY) && positive) {
                        mm.setActionTriggered();
                        // Sets status 6 after the accept event and rebuilds this list on the
                        // render thread when the reply arrives.
                        if (mail.type == 3) { //borrow staff response
                            MGC2Main.instance.handler.notifyEvents("friends_borrow_accept");
                            mm.client.updateMail(mail, 6, new Callback() {
                                @Override
                                public void callback(int code) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();
                                        }
                                    });
                                }
                            });
                        } else if (mail.type != 13 && mail.type != 16) {
                            // Type 15 and the final else for types 13 and 16 both hide the mail
                            // dialog and visit the sender at the tap position.
                            if (mail.type == 15) {
                                mm.mailDialog.setVisible(false);
                                mm.client.visit(mail.from_user_id, 1, 0, x, y, null);
                            } else if (mail.type == 14) {
                                // Type 14 opens a PayWishDialog with the first reward. With no
                                // rewards it shows the Lan.mail[4][2] toast instead.
                                if (mail.attachment.reward.size() > 0) {
                                    RewardBean rb = mail.attachment.reward.get(0);
                                    PayWishDialog dialog = new PayWishDialog(mm);
                                    dialog.setData(mail, rb);
                                    MGC2MapManager.addNotification(dialog);
                                } else {
                                    ToastMessage.showToast(Lan.mail[4][2]);
                                }
                            } else if (mail.type == 12) {
                                if (mail.getExtraInfo("sendBack", "false").equals("true")) {
                                    ToastMessage.showToast(Lan.mail[4][3]);
                                } else {
                                    // Opens the gift-sending flow aimed at the sender. Extras
                                    // default to 5, 14 and 14 when missing, and a non-numeric
                                    // value makes Integer.parseInt throw NumberFormatException.
                                    mm.sendGiftDialog.setVisible(true);
                                    mm.selectGiftDialog.setAddBtnText(Lan.sendGift[0][5]);
                                    mm.sendGiftDialog.setFriendId(mail.from_user_id);

                                    int maxHeart = Integer.parseInt(mail.getExtraInfo("maxHeart", "5"));
                                    int restaurantXTileSum = Integer.parseInt(mail.getExtraInfo("cafeX", "14"));
                                    int restaurantYTileSum = Integer.parseInt(mail.getExtraInfo("cafeY", "14"));
                                    mm.selectGiftDialog.setUser(maxHeart, restaurantXTileSum, restaurantYTileSum);
                                    // The sum of the attached rewards' prices picks the free gift
                                    // tier below.
                                    int price = 0;
                                    int i;
                                    for (i = 0; i < mail.attachment.reward.size(); i++) {
                                        price += mail.attachment.reward.get(i).getPrice();
                                    }

                                    // The loop keeps the last tier whose threshold the price
                                    // reaches. Example: if giftlevel were {100, 500}, a price of
                                    // 600 would end on giftId[1] and a price of 50 would leave -1.
                                    int freeGiftId = -1;
                                    for (i = 0; i < Statics.giftlevel.length; i++) {
                                        if (price >= Statics.giftlevel[i]) {
                                            freeGiftId = Statics.giftId[i];
                                        }
                                    }
                                    // With no tier reached, null is passed for both the gift and
                                    // the mail.
                                    if (freeGiftId != -1) {
                                        mm.sendGiftDialog.addFreeGift(new RewardBean(32, freeGiftId, 1), mail);
                                    } else {
                                        mm.sendGiftDialog.addFreeGift(null, null);
                                    }
                                    // Each gift picked in the select dialog is added to the send
                                    // dialog, and a toast shows the new count of chosen gifts. A
                                    // null pick is ignored.
                                    mm.selectGiftDialog.setCallback(new Callback() {

                                        @Override
                                        public void callback(Object obj) {
                                            if (obj != null) {
                                                RewardBean rb = (RewardBean) obj;
                                                mm.sendGiftDialog.addItem(rb);
                                                ToastMessage.showToast(Lan.sendGift[12][0].replace("{0}", mm.sendGiftDialog.beans.size() + ""));
                                            }
                                        }
                                    });
                                    MGC2MapManager.addNotification(mm.sendGiftDialog);
                                }
                            } else if (mail.type == 4) {
                                // Finished vending machines that still hold records block
                                // accepting a work request. The same prompt as receive-all is
                                // shown, and the request is not accepted in that tap.
                                boolean containsWorkingReward = false;
                                int i;
                                for (i = 0; i < mm.user.map.furnitureManager.vendings.size(); i++) {
                                    Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                    if (v.isWorkFinished() && v.record != null) {
                                        containsWorkingReward = true;
                                        break;
                                    }
                                }
                                if (containsWorkingReward) {
                                    TextMessage.showTextDialog(new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            if (code == 10) {
                                                for (int i = 0; i < mm.user.map.furnitureManager.vendings.size(); i++) {
                                                    Vending v = mm.user.map.furnitureManager.vendings.get(i);
                                                    if (v.isWorkFinished() && v.record != null) {
                                                        mm.client.finishWork(v);
                                                    }
                                                }
                                            }
                                        }
                                    }, Lan.common[65][0], Lan.common[65][1], Lan.common[65][2]);

                                } else {
                                    // With no pending vending work the request is accepted
                                    // directly. That path does not rebuild the list itself.
                                    acceptWorkRequest(mail);
                                }
                            } else if (mail.type == 22) {
                                // Type 22's positive action passes true to handleMasterRequest,
                                // and the negative action passes false.
                                mm.client.handleMasterRequest(mail, true);
                            }
                        } else {
                            mm.mailDialog.setVisible(false);
                            mm.client.visit(mail.from_user_id, 1, 0, x, y, null);
                        }
                    } else if (area[7].contains(x - centerX, y - centerY) && negative) {
                        // Negative button. mm.setActionTriggered runs first, then the mail type
                        // picks the action.
                        mm.setActionTriggered();

                        // Types 0, 5, 6, 7, 8, 9, 11, 15, 19, 20 and 21 go to the last branch,
                        // which sets status 3. Type 15 is included here although initData and
                        // drawItem handle it apart from these.
                        if (mail.type != 5 && mail.type != 6 && mail.type != 7 && mail.type != 8 && mail.type != 9 &&
                                mail.type != 21 && mail.type != 11 && mail.type != 0 && mail.type != 15 &&
                                mail.type != 19 && mail.type != 20) {
                            // Types 2, 13 and 16 go to the status-based branch further down; the
                            // other types are handled one by one here.
                            if (mail.type != 2 && mail.type != 13 && mail.type != 16) {
                                if (mail.type == 14) {
                                    mm.client.updateMail(mail, 3, new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MailList.this.initData();
                                                }
                                            });
                                        }
                                    });
                                } else if (mail.type == 12) {
                                    // For type 12, a mail at status 2 is moved to status 3;
                                    // otherwise its reward is requested. Either reply rebuilds the
                                    // list.
                                    if (mail.status == 2) {
                                        mm.client.updateMail(mail, 3, new Callback() {
                                            @Override
                                            public void callback(int code) {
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
                                            public void callback(int code) {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MailList.this.initData();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else if (mail.type == 3) {
                                    // Type 3 sets status 5 and type 4 sets status 7, each after
                                    // firing its refused event.
                                    MGC2Main.instance.handler.notifyEvents("friends_borrow_refused");
                                    mm.client.updateMail(mail, 5, new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MailList.this.initData();
                                                }
                                            });
                                        }
                                    });
                                } else if (mail.type == 4) {
                                    MGC2Main.instance.handler.notifyEvents("friends_request_refused");
                                    mm.client.updateMail(mail, 7, new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MailList.this.initData();
                                                }
                                            });
                                        }
                                    });
                                } else if (mail.type == 18) {
                                    // Type 18 makes two requests in a row: the sender's user info,
                                    // then their marry status for this mail. Only then does it
                                    // open a MarryResponseDialog on the render thread.
                                    mm.client.getUserInfo(mail.from_user_id, false, new Callback() {
                                        @Override
                                        public void callback(Object obj) {
                                            // The first entry of the returned list is taken, so
                                            // the reply must hold at least one UserInfo.
                                            ArrayList<UserInfo> infos = (ArrayList<UserInfo>) obj;
                                            UserInfoBean infoBean = new UserInfoBean();
                                            infoBean.setUserInfo(infos.get(0));
                                            mm.client.getMarryStatusBean(mail.from_user_id, true, mail, new Callback() {
                                                @Override
                                                public void callback(Object obj) {
                                                    MarryStatusBean status = (MarryStatusBean) obj;
                                                    // The dialog is built inside postRunnable because
                                                    // this nested callback may run off the render
                                                    // thread.
                                                    Gdx.app.postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MarryResponseDialog dialog = new MarryResponseDialog(mm);
                                                            dialog.setUserInfoBean(infoBean, status, mail);
                                                            MGC2MapManager.addNotification(dialog);
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                } else if (mail.type == 22) {
                                    mm.client.handleMasterRequest(mail, false);
                                }
                            } else if (mail.status == 2) {
                                // Reward mails of type 2, 13 or 16 at status 2 move to status 3;
                                // at any other status their reward is requested.
                                mm.client.updateMail(mail, 3, new Callback() {
                                    @Override
                                    public void callback(int code) {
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
                                    public void callback(int code) {
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                MailList.this.initData();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            // The list is rebuilt on the render thread once the status 3 update
                            // replies.
                            mm.client.updateMail(mail, 3, new Callback() {
                                @Override
                                public void callback(int code) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            MailList.this.initData();
                                            // For type 20 the user's own marry status is fetched
                                            // after the rebuild. A status of 2 stores it in
                                            // gameData, opens MarryStatusDialog and calls
                                            // callMonitor(253, -1, 1).
                                            if (mail.type == 20) {
                                                mm.client.getMarryStatusBean(mm.user.getUserId(), false, null, new Callback() {
                                                    @Override
                                                    public void callback(Object obj) {
                                                        MarryStatusBean bean = (MarryStatusBean) obj;
                                                        if (bean.status == 2) {
                                                            mm.user.gameData.marryStatus = bean;
                                                            MarryStatusDialog dialog = new MarryStatusDialog(mm);
                                                            dialog.setMarryStatusBean(bean, true);
                                                            MGC2MapManager.addNotification(dialog);
                                                            mm.user.callMonitor(253, -1, 1);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                // Both flags are cleared after every release, handled or not, so a button never
                // stays pressed into the next gesture.
                positive = false;
                negative = false;
            }
        }
    }
}
