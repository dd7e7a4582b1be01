/*
 * Lets the user compose a request to one chosen friend and send it as a MarryStatusBean through
 * mm.client.requestMarry. The target is picked in a FriendSinglePickDialog that lists only follows
 * with a friendship of at least 1000. Its callback passes the choice to setUserInfoBean, which
 * stores the user and starts loading their avatar. Tapping the text box opens platform input;
 * accepted text of up to 100 characters becomes the oath. Close, select, OK and cancel need a
 * press and a release on the same area. The text box and the visibility toggle act on release
 * alone.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.MarryStatusBean;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.user.UserBean;
import com.brivavan.restaurant.userdata.Avatar;
import com.brivavan.restaurant.userdata.UserInfoBean;

import java.util.ArrayList;

public class MarryRequestDialog extends Notification {
    public Playerr anim;

    public CollisionArea[] area;
    public CollisionArea[] area2;

    public MGC2MapManager mm;

    private boolean closePressed;
    private boolean okPressed;
    private boolean cancelPressed;
    private boolean selectPressed;

    /**
     * Stays null until a target is chosen, and paint skips the picture while it is null.
     */
    private Avatar avatar;

    /**
     * The chosen target. While it is null, OK does nothing and no nickname is drawn.
     */
    private UserInfoBean bean;

    /**
     * Starts empty and is replaced only by input that passes the length and word checks.
     */
    private String oath = "";

    /**
     * Flipped by a tap on area 12. It chooses between the two toggle frames and is copied into the
     * request as oath_visible.
     */
    private boolean oathVisible;

    public MarryRequestDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);

        area = anim.getAction(0).getFrame(128).getReformedCollisionAreas();
        appear = smallPanel;
    }

    /**
     * Requires a non-null bean. The avatar is requested by user id together with that user's
     * modify time from mm.user. Calling this again replaces both the target and the avatar.
     */
    public void setUserInfoBean(UserInfoBean bean) {
        this.bean = bean;
        avatar = Avatar.getAvatar(bean.getUserId(), 0, mm.user.tryGetModifyAvatarTime(bean.getUserId()), 0, 1, true);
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
        anim.getAction(1).getFrame(43).paintNinePatch(g, area[9]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1);
        anim.getAction(1).getFrame(oathVisible ? 152 : 151).paintFrame(g, area[12]);
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.marry[0][0], area[2].x + cx, area[2].centerY() + cy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        // There are three avatar states. A loaded image is scaled into area 5. While it is
        // loading, a gender placeholder is drawn (gender 0 uses frame 0, anything else frame 1)
        // with a spinner whose fourth argument rises by 45 every 15 main-loop ticks; for example,
        // tick 30 gives 90. Otherwise only the placeholder is drawn.
        if (avatar != null)
            if (avatar.getImage() != null) {
                g.drawImage(avatar.getImage(), area[5].centerX(), area[5].centerY(), area[5].width, area[5].height, 3);

            } else if (avatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
                mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[5].centerX(), area[5].centerY(), Global.MAIN_LOOP_N / 15L * 45L, true, 1f, 1f);
            } else {
                mm.bubble.getAction(2).getFrame(bean.getGender() == 0 ? 0 : 1).paintFrame(g, area[5].centerX(), area[5].centerY(), area[5].width, area[5].height);
            }
        // Drawn after the avatar so that it overlays the picture.
        anim.getAction(1).getFrame(50).paintFrame(g, area[5]);
        if (bean != null) {
            mm.font.setSize(28);
            mm.font.drawBorderedStringWidth(g, bean.getUserInfo().nick_name, area[6].centerX(), area[6].centerY(), 3, 0x935400, 0xFFFFFF, 2);
        }

        mm.font.drawString(g, Lan.marry[1][6], area[8].x, area[8].centerY(), 6, 0x444444, 22);
        mm.font.drawString(g, Lan.marry[1][10], area[12].right(), area[12].centerY(), 6, 0x444444, 22);

        mm.font.setSize(22);
        // The colour prefix tints the oath, which is inset 15 px and limited to one line within
        // the box width minus 30.
        mm.font.drawStringMultiWithColorMaxLine(g, "#555555" + oath, area[9].x + 15, area[9].y + 15, 20, area[9].width - 30, 1);

        mm.font.setSize(28);
        mm.button.getAction(41).frames[selectPressed ? 1 : 0].paintFrame(g, area[7]);
        mm.font.drawBorderedStringWidth(g, Lan.marry[1][4], area[7].centerX(), area[7].centerY() + (selectPressed ? -5 : -8), 3, 0x138200, 0xFFFFFF, 2);


        mm.button.getAction(8).frames[okPressed ? 1 : 0].paintFrame(g, area[10]);
        mm.font.drawBorderedStringWidth(g, Lan.marry[1][3], area[10].centerX(), area[10].centerY() + (okPressed ? -5 : -10), 3, 0x138200, 0xFFFFFF, 2);

        mm.button.getAction(22).frames[cancelPressed ? 1 : 0].paintFrame(g, area[11]);
        mm.font.drawBorderedStringWidth(g, Lan.marry[1][5], area[11].centerX(), area[11].centerY() + (cancelPressed ? -5 : -10), 3, 0xD72020, 0xFFFFFF, 2);

        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Only the four buttons record a press. The text box and the toggle react on release
        // without one.
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[7].contains(x, y)) {
            selectPressed = true;
            SoundPlayer.play("btn_bubble2");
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
        } else if (area[7].contains(x, y) && selectPressed) {
            // 选择求婚对象
            FriendSinglePickDialog dialog = new FriendSinglePickDialog(mm);
            // Only follows with a friendship of 1000 or more are offered; 999 would be left out.
            ArrayList<UserInfoBean> follow = new ArrayList<>();
            for (int i = 0; i < mm.user.follow.size(); i++) {
                UserInfoBean bean = mm.user.follow.get(i);
                if (bean.getUserInfo().friendship >= 1000)
                    follow.add(bean);
            }
            dialog.setFriendList(follow);
            MGC2MapManager.addNotification(dialog);
            // The callback hides the picker and passes the chosen user to setUserInfoBean, which
            // also reloads the avatar.
            dialog.setCallback(new Callback() {
                @Override
                public void callback(Object data) {
                    dialog.hide(true);
                    UserInfoBean bean = (UserInfoBean) data;
                    setUserInfoBean(bean);
                }
            });
        } else if (area[9].contains(x, y)) {
            // 编辑誓言
            MGC2Main.instance.handler.showInput(Lan.marry[1][6], oath, new Callback() {

                @Override
                public void callback(Object data) {
                    String msg = data.toString();
                    // Text over 100 characters is rejected with a toast that reads "100" in its
                    // placeholder, and the previous oath is kept.
                    if (msg.length() > 100) {
                        ToastMessage.showToast(Lan.info[0][54].replace("{0}", "100"));
                        return;
                    }
                    // The sensitive-word check runs only for users whose source
                    // Statics.isChinaSUser accepts.
                    if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) &&
                            SensitiveWords.containIllegalWord(msg)) {
                        ToastMessage.showToast(Lan.errorCode[0][4]);
                        return;
                    }
                    oath = msg;
                }
            });

        } else if (area[10].contains(x, y) && okPressed && bean != null) {
            // 提交求婚信息
            MarryStatusBean mail = new MarryStatusBean();
            // The request goes from the current user to the chosen target and carries the current
            // oath and the visibility flag.
            mail.request_user = mm.user.getUserId();
            mail.response_user = bean.getUserId();
            mail.oath = oath;
            // Both nickname fields get the same Lan text rather than the users' nicknames.
            mail.request_nick = Lan.marry[1][12];
            mail.response_nick = Lan.marry[1][12];
            mail.request_time = UserBean.getCurrTimeMM();
            mail.oath_visible = oathVisible;
            mail.status = MarryStatusBean.STATUS_REQUESTING;
            // The request is sent and the dialog hides at once, without waiting for a reply.
            mm.client.requestMarry(mail);
            mm.setActionTriggered();
            hide(true);
        } else if (area[11].contains(x, y) && cancelPressed) {
            mm.setActionTriggered();
            hide(true);
        } else if (area[12].contains(x, y)) {
            // Each release inside area 12 flips visibility, with no press flag needed.
            oathVisible = !oathVisible;
        }
        // Every flag is reset on each release, so a drag off a button cancels it.
        selectPressed = false;
        okPressed = false;
        cancelPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }
}
