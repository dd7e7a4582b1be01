/*
 * Shows a received request: the sender's avatar and nickname, plus the oath from the
 * MarryStatusBean. The accept button (area 10) and the decline button (area 11) both call
 * mm.client.handleMarryRequest, with true or false, passing the status and mail stored by
 * setUserInfoBean. When the callback reports 0, the first mail list is reloaded on the libGDX
 * application thread through Gdx.app.postRunnable. In every case the dialog hides right after
 * sending, without waiting for the result.
 */
package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.Mail;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

public class MarryResponseDialog extends Notification {
    public Playerr anim;

    public CollisionArea[] area;
    public CollisionArea[] area2;

    public MGC2MapManager mm;

    private boolean closePressed;
    private boolean okPressed;
    private boolean cancelPressed;

    private Avatar avatar;

    private UserInfoBean bean;

    /**
     * The request being answered. Its oath is displayed, and the same object is passed back to
     * handleMarryRequest.
     */
    private MarryStatusBean status;

    /**
     * Passed to handleMarryRequest together with the status when the user answers.
     */
    private Mail mail;

    public MarryResponseDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        area = anim.getAction(0).getFrame(129).getReformedCollisionAreas();
        appear = smallPanel;
    }

    /**
     * Sets all three values together. The bean must be non-null because its id is read for the
     * avatar lookup.
     */
    public void setUserInfoBean(UserInfoBean bean, MarryStatusBean status, Mail mail) {
        this.bean = bean;
        avatar = Avatar.getAvatar(bean.getUserId(), 0, mm.user.tryGetModifyAvatarTime(bean.getUserId()), 0, 1, true);
        this.status = status;
        this.mail = mail;
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    @Override
    public void paint(Graphics g, float cx, float cy) {
        super.paint(g, cx, cy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(28).paintNinePatch(g, area[3]);
        anim.getAction(1).getFrame(17).paintNinePatch(g, area[9]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0], area[2].x + cx, area[2].centerY() + cy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }

        // Same three avatar states as the request dialog: the image, a placeholder with a spinner
        // while loading, or the placeholder alone.
        if (avatar != null)
            if (avatar.getImage() != null) {
                g.drawImage(avatar.getImage(), area[5].centerX(), area[5].centerY(), area[5].width, area[5].height, 3);

            } else if (avatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
                mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[5].centerX(), area[5].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1f, 1f);
            } else {
                mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
            }
        anim.getAction(1).getFrame(50).paintFrame(g, area[5]);
        if (bean != null) {
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, bean.getUserInfo().nick_name, area[6].centerX(), area[6].centerY(), 3, 0x935400, 0xFFFFFF, 2);
        }

        mm.font.drawString(g, Lan.marry[1][7], area[8].x, area[8].centerY(), 6, 0x444444, 22);

        if (status != null) {
            mm.font.setSize(22);
            // Unlike the request dialog, no line limit is passed here, so the whole oath is
            // wrapped within the box width minus 30.
            mm.font.drawStringMultiWithColor(g, "#444444" + status.oath, area[9].x + 20, area[9].y + 10, 20, area[9].width - 30);
        }
        mm.font.setSize(28);
        mm.button.getAction(8).frames[okPressed ? 1 : 0].paintFrame(g, area[10]);
        mm.font.drawBorderedStringWidth(g, Lan.marry[1][8], area[10].centerX(), area[10].centerY() + (okPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);

        mm.button.getAction(22).frames[cancelPressed ? 1 : 0].paintFrame(g, area[11]);
        mm.font.drawBorderedStringWidth(g, Lan.marry[1][9], area[11].centerX(), area[11].centerY() + (cancelPressed ? -5 : -10), 3, 0xD72020, 0xFFFFFF, 2);

        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Only close, accept and decline record a press, and close is tested first.
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[10].contains(x, y)) {
            okPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[11].contains(x, y)) {
            cancelPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        if (area[1].contains(x, y) && closePressed) {
            mm.setActionTriggered();
            hide(true);
        } else if (area[10].contains(x, y) && okPressed) {
            // Accepts the request. A result of 0 posts initData to the application thread, so the
            // mail list is rebuilt on the thread that draws it.
            mm.client.handleMarryRequest(status, true, mail, new Callback() {
                @Override
                public void callback(int data) {
                    if (data == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mm.mailDialog.mailList[0].initData();
                            }
                        });
                    }
                }
            });
            // Hides immediately; the refresh happens later, only if the callback reports 0.
            mm.setActionTriggered();
            hide(true);
        } else if (area[11].contains(x, y) && cancelPressed) {
            // Declines through the same path with false, and it refreshes the list the same way.
            mm.client.handleMarryRequest(status, false, mail, new Callback() {
                @Override
                public void callback(int data) {
                    if (data == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mm.mailDialog.mailList[0].initData();
                            }
                        });
                    }
                }
            });
            mm.setActionTriggered();
            hide(true);
        }
        // Flags are cleared on every release, so a drag off a button cancels it.
        okPressed = false;
        cancelPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }
}
