/*
 * Builds and runs an extra settings panel drawn as a small notification over the game map, with a
 * language button, account-link buttons, account and phone binding, password and ID changes, and
 * account deletion. The constructor picks one of two layout frames by user source, and that
 * frame's collision areas fix where every button is drawn and hit-tested. Each button works in two
 * steps: pointerPressed sets a pressed flag and plays a sound, and pointerReleased acts only if
 * the release lands in the same area while that flag is set. Afterwards it clears every flag.
 * Actions open further dialogs, show toasts or call the network client.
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
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.net.MGC2Client;
import com.brivavan.restaurant.ui.Notification;

/**
 * Panel layout depends on the user source, read from MGC2Main.instance.handler. That same check is
 * repeated in paint and in both pointer handlers, so it must give the same answer for the life of
 * the dialog.
 */
public class ExtraSettingsDialog extends Notification {
    public MGC2MapManager mm;
    /**
     * Sprite animation that supplies both the layout frames and the panel's nine-patch and
     * close-button graphics; clear() releases it and sets it to null.
     */
    public Playerr anim;
    /**
     * Layout rectangles taken from one frame of anim: 0 and 1 panels, 2 close, 3 title, 4 and 6
     * labels, 5 language, 7 and 8 link slots, 9 account bind, then 10 to 14 depending on layout.
     * Some later indices are guarded by area.length because the frames may hold fewer rectangles.
     */
    public CollisionArea[] area;

    /**
     * Each pressed flag remembers which button the current touch began on, so a press that slides
     * onto another button does nothing on release; pointerReleased resets all of them.
     */
    private boolean closePressed;
    private boolean languagePressed;
    private boolean linkGooglePressed;
    private boolean linkWXOrStorePressed;
    private boolean linkFacebookPressed;
    private boolean bindAccountPressed;
    private boolean bindPhonePressed;
    private boolean changePassPressed;
    private boolean changeIDPressed;
    private boolean deleteAccountPressed;

    /**
     * True only for the layout from frame 106, which draws the phone label at area[10], the phone
     * and password buttons at 11 and 12, and takes delete from area[14] instead of area[10].
     */
    private boolean couldBindPhone;

    public ExtraSettingsDialog(final MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            // Frame 106 of action 0 holds the larger layout with the phone and password rows;
            // getReformedCollisionAreas turns its collision boxes into the rectangles used
            // everywhere else.
            area = anim.getAction(0).getFrame(106).getReformedCollisionAreas();
            couldBindPhone = true;
        } else {
            area = anim.getAction(0).getFrame(83).getReformedCollisionAreas();
            couldBindPhone = false;
        }

        // Sets the inherited appear style to the small-panel variant defined on Notification.
        appear = Notification.smallPanel;
    }

    public void paint(Graphics g, float offx, float offy) {
        // The superclass paint runs first, so the panel is drawn on top of whatever Notification
        // paints.
        super.paint(g, offx, offy);

        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        // Close button is drawn at 0.9 scale while pressed, giving the press feedback without a
        // separate frame.
        anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1.0f);

        // Title is skipped while the notification hides; unlike the other texts it adds offx and
        // offy, so it follows the panel offset passed in.
        if (!this.isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.infos[14][9], area[3].x + offx, area[3].centerY() + offy, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3,
                                                   true);
        }

        mm.font.setSize(26);
        mm.font.drawBorderedStringWidth(g, Lan.infos[21][0], area[4].x, area[4].centerY(), 6, 0x935400, 0xffffff, 2);
        mm.font.drawBorderedStringWidth(g, Lan.infos[21][1], area[6].x, area[6].centerY(), 6, 0x935400, 0xffffff, 2);

        // Phone label shares index 10 with the delete button of the other layout, so it is drawn
        // only when couldBindPhone is set.
        if (couldBindPhone) {
            mm.font.drawBorderedStringWidth(g, Lan.infos[21][5], area[10].x, area[10].centerY(), 6, 0x935400, 0xffffff, 2);
        }
        mm.font.setSize(24);

        // Button frame 1 is the pressed look; the label moves from -10 to -5 above centre, so it
        // sinks 5 pixels with the button. The same pattern recurs for every button below.
        mm.button.getAction(10).getFrame(languagePressed ? 1 : 0).paintFrame(g, area[5]);
        // Shows the name of the current language, picked from Lan.language by Lan.TYPE.
        mm.font.drawBorderedStringWidth(g, Lan.language[Lan.TYPE], area[5].centerX(), area[5].centerY() + (languagePressed ? -5 : -10), 3, 0x138200, 0xffffff, 2);

        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            // A store-type link is drawn as two grey, already-linked buttons, and the store name
            // from getStoreName is appended to the slot 8 label.
            if (haveStoreBind()) {
                mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], 20 + area[7].centerX(), area[7].centerY() + (linkFacebookPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
                mm.button.getAction(46).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][9] + getStoreName(), 20 + area[8].centerX(), area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), 3,
                                                0x656565, 0xffffff, 2);
            } else {
                // Colour 0x935400 with actions 113 and 136 marks buttons that can still link;
                // 0x656565 with 114 and 137 marks an account that is already linked.
                if (!haveFBBind() && !haveWXBind()) {
                    mm.button.getAction(113).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);
                    mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], 20 + area[7].centerX(), area[7].centerY() + (linkFacebookPressed ? -5 : -10),
                                                    3, 0x935400,
                                                    0xffffff, 2);
                    mm.button.getAction(136).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);
                    mm.font.drawBorderedStringWidth(g, Lan.infos[21][6], 20 + area[8].centerX(), area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), 3,
                                                    0x935400,
                                                    0xffffff, 2);
                } else {
                    mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);
                    mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], 20 + area[7].centerX(), area[7].centerY() + (linkFacebookPressed ? -5 : -10),
                                                    3, 0x656565,
                                                    0xffffff, 2);

                    mm.button.getAction(137).getFrame(linkWXOrStorePressed ? 1 : 0).paintFrame(g, area[8]);
                    // When slot 8 is grey, its label depends on which link exists: infos[21][8]
                    // for "WX", otherwise infos[21][6].
                    if (MGC2Client.instance.user.getUserData().social_type.equals("WX")) {
                        mm.font.drawBorderedStringWidth(g, Lan.infos[21][8], 20 + area[8].centerX(), area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), 3,
                                                        0x656565,
                                                        0xffffff, 2);
                    } else {
                        mm.font.drawBorderedStringWidth(g, Lan.infos[21][6], 20 + area[8].centerX(), area[8].centerY() + (linkWXOrStorePressed ? -5 : -10), 3,
                                                        0x656565,
                                                        0xffffff, 2);
                    }
                }
            }

        } else {
            // In the other layout, slot 8 belongs to the linkGooglePressed button, and both slots
            // turn grey once social_type is "FB" or "GG".
            if (!MGC2Client.instance.user.getUserData().social_type.equals("FB") && !MGC2Client.instance.user.getUserData().social_type.equals("GG")) {
                mm.button.getAction(113).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], 20 + area[7].centerX(), area[7].centerY() + (linkFacebookPressed ? -5 : -10), 3, 0x935400,
                                                0xffffff, 2);

                mm.button.getAction(115).getFrame(linkGooglePressed ? 1 : 0).paintFrame(g, area[8]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][4], 20 + area[8].centerX(), area[8].centerY() + (linkGooglePressed ? -5 : -10), 3, 0x935400,
                                                0xffffff, 2);
            } else {
                mm.button.getAction(114).getFrame(linkFacebookPressed ? 1 : 0).paintFrame(g, area[7]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][2], 20 + area[7].centerX(), area[7].centerY() + (linkFacebookPressed ? -5 : -10), 3, 0x656565,
                                                0xffffff, 2);

                mm.button.getAction(116).getFrame(linkGooglePressed ? 1 : 0).paintFrame(g, area[8]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[21][4], 20 + area[8].centerX(), area[8].centerY() + (linkGooglePressed ? -5 : -10), 3, 0x656565,
                                                0xffffff, 2);
            }
        }

        // Account binding uses grey action 46 when already bound and action 11 otherwise;
        // releasing on it when bound only shows a toast.
        if (mm.user.gameData.account_bind) {
            mm.button.getAction(46).getFrame(bindAccountPressed ? 1 : 0).paintFrame(g, area[9]);
            mm.font.drawBorderedStringWidth(g, Lan.infos[21][7], area[9].centerX(), area[9].centerY() + (bindAccountPressed ? -5 : -10), 3, 0x656565, 0xffffff, 2);
        } else {
            mm.button.getAction(11).getFrame(bindAccountPressed ? 1 : 0).paintFrame(g, area[9]);
            mm.font.drawBorderedStringWidth(g, Lan.infos[21][3], area[9].centerX(), area[9].centerY() + (bindAccountPressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                            2);
        }

        if (couldBindPhone) {
            // Both branches draw the same button frame; only the label changes between
            // infos[20][6] and infos[20][2] according to phone_bind.
            if (mm.user.gameData.userData.phone_bind) {
                mm.button.getAction(11).getFrame(bindPhonePressed ? 1 : 0).paintFrame(g, area[11]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[20][6], area[11].centerX(), area[11].centerY() + (bindPhonePressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                                2);
            } else {
                mm.button.getAction(11).getFrame(bindPhonePressed ? 1 : 0).paintFrame(g, area[11]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[20][2], area[11].centerX(), area[11].centerY() + (bindPhonePressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                                2);
            }

            mm.button.getAction(11).getFrame(changePassPressed ? 1 : 0).paintFrame(g, area[12]);
            mm.font.drawBorderedStringWidth(g, Lan.infos[20][3], area[12].centerX(), area[12].centerY() + (changePassPressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                            2);
        }
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            // Guard keeps the change-ID button from indexing past a layout frame that has only 13
            // or 14 rectangles.
            if (area.length > 13) {
                mm.button.getAction(11).getFrame(changeIDPressed ? 1 : 0).paintFrame(g, area[13]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[14][26], area[13].centerX(), area[13].centerY() + (changeIDPressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                                2);
            }
        }
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            if (area.length > 14) {
                mm.button.getAction(11).getFrame(deleteAccountPressed ? 1 : 0).paintFrame(g, area[14]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[14][27], area[14].centerX(), area[14].centerY() + (deleteAccountPressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                                2);
            }
        } else {
            // In the smaller layout the delete button takes index 10, the slot the other layout
            // uses for the phone label.
            if (area.length > 10) {
                mm.button.getAction(11).getFrame(deleteAccountPressed ? 1 : 0).paintFrame(g, area[10]);
                mm.font.drawBorderedStringWidth(g, Lan.infos[14][27], area[10].centerX(), area[10].centerY() + (deleteAccountPressed ? -5 : -10), 3, 0x935400, 0xffffff,
                                                2);
            }
        }
        g.setColor(0xffffff);

        // Resets the shared Graphics transform so later painting does not inherit whatever the
        // font and frame calls left set.
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * True when social_type equals any of thirteen codes; each comparison fetches the user data
     * again from MGC2Client.instance, so a null user data or social_type would throw here.
     */
    private boolean haveStoreBind() {
        return MGC2Client.instance.user.getUserData().social_type.equals("AA") || MGC2Client.instance.user.getUserData().social_type.equals("GG") || MGC2Client.instance.user.getUserData().social_type.equals("MI") || MGC2Client.instance.user.getUserData().social_type.equals("UC")
            || MGC2Client.instance.user.getUserData().social_type.equals("BD") ||
            MGC2Client.instance.user.getUserData().social_type.equals("QH") || MGC2Client.instance.user.getUserData().social_type.equals("AS") || MGC2Client.instance.user.getUserData().social_type.equals(
            "VV") || MGC2Client.instance.user.getUserData().social_type.equals("TX") || MGC2Client.instance.user.getUserData().social_type.equals("OP") ||
            MGC2Client.instance.user.getUserData().social_type.equals("MZ") || MGC2Client.instance.user.getUserData().social_type.equals("LN") || MGC2Client.instance.user.getUserData().social_type.equals("HW");
    }

    /**
     * Returns a display name only when Lan.TYPE is 0, otherwise "". For example social_type "QH"
     * yields "360", and any code not listed yields "".
     */
    private String getStoreName() {
        if (Lan.TYPE != 0) return "";
        return MGC2Client.instance.user.getUserData().social_type.equals("AA") ? "App Store" : MGC2Client.instance.user.getUserData().social_type.equals("GG") ? "Google Play" :
            MGC2Client.instance.user.getUserData().social_type.equals("MI") ? "小米" : MGC2Client.instance.user.getUserData().social_type.equals("UC") ? "九游" :
                MGC2Client.instance.user.getUserData().social_type.equals("BD") ? "百度" : MGC2Client.instance.user.getUserData().social_type.equals("QH") ? "360" :
                    MGC2Client.instance.user.getUserData().social_type.equals("AS") ? (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.nearme.gamecenter") ? "OPPO" :
                        (MGC2Main.instance.handler.getPackageName().equals("com.tencent.tmgp.brivavan.moegirlcafe2") ? "应用宝" :
                            (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.mz") ? "魅族" : (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.lenovo") ? "联想" : "")))) :
                        MGC2Client.instance.user.getUserData().social_type.equals("VV") ? "vivo" : MGC2Client.instance.user.getUserData().social_type.equals("TX") ? "应用宝" :
                            MGC2Client.instance.user.getUserData().social_type.equals("OP") ? "OPPO" : MGC2Client.instance.user.getUserData().social_type.equals("MZ") ? "魅族" :
                                MGC2Client.instance.user.getUserData().social_type.equals("LN") ? "联想" :
                                    MGC2Client.instance.user.getUserData().social_type.equals("HW") ? "华为" : "";
    }

    private boolean haveFBBind() {
        return MGC2Client.instance.user.getUserData().social_type.equals("FB");
    }

    private boolean haveWXBind() {
        return MGC2Client.instance.user.getUserData().social_type.equals("WX");
    }

    /**
     * Releases the animation; paint and the pointer handlers read anim and area, so the dialog
     * must not be used after this.
     */
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    /**
     * Buttons 2 through 13 are tested in one else-if chain, so at most one of those flags is set
     * per press; the delete button is tested separately afterwards.
     */
    public boolean pointerPressed(float x, float y) {
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[5].contains(x, y)) {
            languagePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y)) {
            linkFacebookPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[8].contains(x, y)) {
            // Slot 8 sets a different flag by user source, and pointerReleased chooses its branch
            // by that flag, so the same rectangle runs different actions in the two layouts.
            if (Statics.isChinaSUser((MGC2Main.instance.handler.getUserSource()))) {
                linkWXOrStorePressed = true;
            } else {
                linkGooglePressed = true;
            }
            SoundPlayer.play("btn_bubble2");
        } else if (area[9].contains(x, y)) {
            bindAccountPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area.length > 11 && area[11].contains(x, y)) {
            bindPhonePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area.length > 12 && area[12].contains(x, y)) {
            changePassPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area.length > 13 && area[13].contains(x, y)) {
            changeIDPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        // Delete is tested outside the chain, so a press inside both area[10] and an earlier
        // rectangle could set two flags; release then runs the earlier action and the delete check
        // as well.
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            if (area.length > 14 && area[14].contains(x, y)) {
                deleteAccountPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        } else {
            if (area.length > 10 && area[10].contains(x, y)) {
                deleteAccountPressed = true;
                SoundPlayer.play("btn_bubble2");
            }
        }

        // Forwards every press to Notification and returns its result, whether or not a button was
        // hit.
        return super.pointerPressed(x, y);
    }

    /**
     * Counts releases on slot 8 for a linked, unbindable account; it lives as long as this dialog
     * and is reset only when it reaches 10.
     */
    private int clickTime = 0;

    /**
     * Release branches mirror the press chain but also require the matching flag, so a touch that
     * began elsewhere triggers nothing; delete is again checked after the chain.
     */
    public boolean pointerReleased(float x, float y) {
        if (area[2].contains(x, y) && closePressed) {
            hide(true);
        } else if (area[5].contains(x, y) && languagePressed) {
            LanguageSettingsDialog ld = new LanguageSettingsDialog(mm);
            MGC2MapManager.addNotification(ld);
        } else if (area[8].contains(x, y) && linkWXOrStorePressed) {
            // Users for whom isChinaMarketSUser is true get toast errorCode[4][4] from both link
            // slots and never reach the link calls.
            if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
                ToastMessage.showToast(Lan.errorCode[4][4]);
            } else {
                // Without a "WX" or store link the slot starts a new link; otherwise it proceeds
                // only if the server flag for that link type is true, and both flags default to
                // false, so nothing happens when the server sends neither.
                if (!haveWXBind() && !haveStoreBind()) {
                    mm.client.linkWXAccount();
                } else {
                    if ((haveWXBind() && MGC2Client.serverValues.getBoolean("allow_unbind_wx", false)) || (haveStoreBind() && MGC2Client.serverValues.getBoolean("allow_unbind_store", false))) {
                        // Only a phone-bound account whose client account string has no "#" can
                        // reach the hidden counter; any other account just sees the plain toast.
                        if (mm.user.gameData.userData.phone_bind && !mm.client.account.contains("#")) {
                            clickTime++;
                            // Tenth release resets the count and opens SetPhoneNumberDialog in
                            // mode 2. Releases 5 to 9 show the countdown: the seventh shows
                            // errorCode[4][0] followed by " 3". Releases 1 to 4 show the message
                            // alone.
                            if (clickTime >= 10) {
                                clickTime = 0;
                                SetPhoneNumberDialog pd = new SetPhoneNumberDialog(mm, 2);
                                MGC2MapManager.addNotification(pd);
                            } else if (clickTime >= 5) {
                                ToastMessage.showToast(Lan.errorCode[4][0] + " " + (10 - clickTime));
                            } else {
                                ToastMessage.showToast(Lan.errorCode[4][0]);
                            }
                        } else {
                            ToastMessage.showToast(Lan.errorCode[4][0]);
                        }
                    }
                }
            }
        } else if (area[7].contains(x, y) && linkFacebookPressed) {
            if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
                ToastMessage.showToast(Lan.errorCode[4][4]);
            } else {
                // Slot 7 links only when no "WX" or "FB" link exists; either existing link gives
                // the same errorCode[4][0] toast.
                if (haveWXBind()) {
                    ToastMessage.showToast(Lan.errorCode[4][0]);
                } else if (!haveFBBind()) {
                    mm.client.linkFacebookAccount();
                } else {
                    ToastMessage.showToast(Lan.errorCode[4][0]);
                }
            }
        } else if (area[8].contains(x, y) && linkGooglePressed) {
            if (Statics.isChinaMarketSUser(MGC2Main.instance.handler.getUserSource())) {
                ToastMessage.showToast(Lan.errorCode[4][4]);
            } else {
                // Here the check reads social_type through mm.user rather than
                // MGC2Client.instance, unlike the helper methods.
                if (!mm.user.getUserData().social_type.equals("GG")) {
                    mm.client.linkGoogleAccount();
                } else {
                    ToastMessage.showToast(Lan.errorCode[4][0]);
                }
            }
        } else if (area[9].contains(x, y) && bindAccountPressed) {
            // Already-bound accounts get errorCode[4][1]; unbound ones open BindAccountDialog on
            // top of this panel.
            if (mm.user.gameData.account_bind) {
                ToastMessage.showToast(Lan.errorCode[4][1]);
            } else {
                BindAccountDialog mmgc = new BindAccountDialog(mm);
                MGC2MapManager.addNotification(mmgc);
            }
        } else if (area.length > 11 && area[11].contains(x, y) && bindPhonePressed) {
            // Mode 0 opens the phone dialog for a first binding; mode 1 is used once phone_bind is
            // set. Mode 2 comes only from the counter above.
            int mode = 0;
            if (mm.user.gameData.userData.phone_bind) {
                mode = 1;
            }
            SetPhoneNumberDialog pd = new SetPhoneNumberDialog(mm, mode);
            MGC2MapManager.addNotification(pd);
        } else if (area.length > 12 && area[12].contains(x, y) && changePassPressed) {
            // Password change requires a bound phone; without one the toast text infos[20][5] is
            // shown and no dialog opens.
            if (!mm.user.gameData.userData.phone_bind) {
                ToastMessage.showToast(Lan.infos[20][5]);
            } else {
                ChangePasswordDialog mmgc = new ChangePasswordDialog(mm);
                MGC2MapManager.addNotification(mmgc);
            }
        } else if (area.length > 13 && area[13].contains(x, y) && changeIDPressed) {
            // ID button does nothing unless isOfficalUser is true for the game data's user source.
            if (Statics.isOfficalUser(mm.user.gameData.getUserSource())) {
                BindIDNumberDialog mmgc = new BindIDNumberDialog(mm);
                MGC2MapManager.addNotification(mmgc);
            }
        }
        // Delete fires only when the release lands on the layout's delete rectangle and the press
        // also began there.
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            if (area.length > 14 && area[14].contains(x, y)) {
                if (deleteAccountPressed) {
                    deleteAccount();
                }
            }
        } else {
            if (area.length > 10 && area[10].contains(x, y)) {
                if (deleteAccountPressed) {
                    deleteAccount();
                }
            }
        }

        // Every flag is cleared after each release, hit or miss, so a later release cannot act on
        // an earlier press.
        closePressed = false;
        languagePressed = false;
        linkFacebookPressed = false;
        linkGooglePressed = false;
        linkWXOrStorePressed = false;
        bindAccountPressed = false;
        bindPhonePressed = false;
        changePassPressed = false;
        changeIDPressed = false;
        deleteAccountPressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Account deletion takes three steps: a confirmation text dialog, then a typed-input prompt,
     * then the client call. Each step runs inside the previous one's callback, so nothing is
     * deleted until all of them finish.
     */
    public void deleteAccount() {
        TextMessage.showTextDialog(new Callback() {
            @Override
            public void callback(int code) {
                // Only result code 10 from the text dialog continues; any other code closes it
                // without deleting.
                if (code == 10) {
                    MGC2Main.instance.handler.showInput(Lan.common[138][3], "", new Callback() {
                        @Override
                        public void callback(Object o) {
                            // Typed text must equal "delete", ignoring case, so "DELETE" passes
                            // and anything else stops silently.
                            if (!o.toString().equalsIgnoreCase("delete")) return;
                            // Accounts containing "AA#" must refresh the token first and delete
                            // only when the refresh reports 0. When the handler lacks
                            // refreshAppleIdToken, nothing happens at all.
                            if (mm.client.account.contains("AA#")) {
                                if (MGC2Main.containsMethods("refreshAppleIdToken")) {
                                    MGC2Main.instance.handler.refreshAppleIdToken(new Callback() {
                                        @Override
                                        public void callback(int code) {
                                            if (code == 0) {
                                                String token = "";
                                                // Token falls back to the empty string when the
                                                // handler does not provide getAppleUserToken, and
                                                // deleteAccount is still called with it.
                                                if (MGC2Main.containsMethods("getAppleUserToken")) {
                                                    token = MGC2Main.instance.handler.getAppleUserToken();
                                                }
                                                mm.client.deleteAccount(token);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Accounts without "AA#" skip the refresh and delete at once,
                                // sending the fetched token or "" when the method is unavailable.
                                String token = "";
                                if (MGC2Main.containsMethods("getAppleUserToken")) {
                                    token = MGC2Main.instance.handler.getAppleUserToken();
                                }
                                mm.client.deleteAccount(token);
                            }
                        }
                    });
                }
            }
        }, Lan.common[138][0], Lan.common[138][1], Lan.common[138][2]);
    }
}
