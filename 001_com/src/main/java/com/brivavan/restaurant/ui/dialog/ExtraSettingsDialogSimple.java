/*
 * Shows a small settings panel with a close button, a language button, a delete-account button and
 * a privacy button, all placed by collision areas read from one frame of the dialog sprite. paint
 * draws the panel, labels and buttons from those areas. pointerPressed marks which button was
 * touched and plays a sound. pointerReleased acts only if the release lands on the button that was
 * pressed, then clears every pressed flag. Account deletion runs as a chain of callbacks: a
 * confirmation dialog, then typed confirmation text, then a delete request through the client,
 * with a token refresh step first for accounts containing "AA#".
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
 * Area indices used here: 0 and 1 are nine-patch backgrounds, 2 the close button, 3 the title, 4
 * and 6 label rows, 5 the language button, 7 delete account and 8 privacy.
 */
public class ExtraSettingsDialogSimple extends Notification {
    public MGC2MapManager mm;

    public Playerr anim;
    public CollisionArea area[];
    /**
     * Each flag is set by a press inside its button and read on release, and paint uses it to pick
     * the pressed frame and label offset.
     */
    private boolean closePressed, languagePressed, deleteAccountPressed, showPrivacyPressed;
    private int clickTime;

    public ExtraSettingsDialogSimple(MGC2MapManager mm) {
        this.mm = mm;
        // Action 0 of this sprite supplies layout areas, and action 1 supplies the artwork frames
        // drawn in paint.
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (Statics.isChinaSUser(MGC2Main.instance.handler.getUserSource())) {
            // Frame 153 must provide at least nine areas, since paint and the pointer handlers
            // index up to area[8].
            area = anim.getAction(0).getFrame(153).getReformedCollisionAreas();
        } else {
            area = anim.getAction(0).getFrame(153).getReformedCollisionAreas();
        }
        appear = smallPanel;
    }

    @Override
    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        // While held down, the close icon is drawn with factor 0.9 instead of 1 as press feedback.
        anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);
        // The title is drawn only while isHiding() is false.
        if (!isHiding()) {
            mm.font.setSize(32);
            // Unlike the labels below, the title is offset by the panel position x and y, starting
            // at the left of area 3 and centred vertically on it.
            mm.font.drawBorderedStringWidthGradual(g, Lan.infos[14][9], area[3].x + x, area[3].centerY() + y, 6, 0x5A0808,
                                                   0xFFFD00, 0xFF7900, 3, true);
        }

        mm.font.setSize(26);
        mm.font.drawBorderedStringWidth(g, Lan.infos[21][0], area[4].x, area[4].centerY(), 6, 0x935400, 0xFFFFFF, 2);

        mm.font.drawBorderedStringWidth(g, Lan.infos[21][5], area[6].x, area[6].centerY(), 6, 0x935400, 0xFFFFFF, 2);

        mm.font.setSize(24);
        // A pressed button switches to frame 1, and its label moves from -10 to -5 relative to the
        // centre, so the text sits 5 pixels lower with the pressed face.
        mm.button.getAction(10).getFrame(languagePressed ? 1 : 0).paintFrame(g, area[5]);
        // The button label is the name of the current language, indexed by Lan.TYPE.
        mm.font.drawBorderedStringWidth(g, Lan.language[Lan.TYPE], area[5].centerX(), area[5].centerY() + (languagePressed ? -5 : -10), 3,
                                        0x138200, 0xFFFFFF, 2);

        mm.button.getAction(11).getFrame(deleteAccountPressed ? 1 : 0).paintFrame(g, area[7]);
        mm.font.drawBorderedStringWidth(g, Lan.infos[14][27], area[7].centerX(), area[7].centerY() + (deleteAccountPressed ? -5 : -10), 3,
                                        0x935400, 0xFFFFFF, 2);

        mm.font.setSize(24);
        mm.button.getAction(10).getFrame(showPrivacyPressed ? 1 : 0).paintFrame(g, area[8]);
        mm.font.drawBorderedStringWidth(g, Lan.infos[14][19], area[8].centerX(), area[8].centerY() + (showPrivacyPressed ? -5 : -10), 3,
                                        0x138200, 0xFFFFFF, 2);

        // Colour and transform are reset after drawing, so later painting starts from defaults.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    /**
     * Returns true when the account's social_type equals any of fourteen two-letter codes,
     * fetching the user data again for each comparison.
     */
    private boolean haveStoreBind() {
        return MGC2Client.instance.user.getUserData().social_type.equals("AA") || MGC2Client.instance.user.getUserData().social_type.equals("GG") ||
               MGC2Client.instance.user.getUserData().social_type.equals("MI") || MGC2Client.instance.user.getUserData().social_type.equals("UC") ||
               MGC2Client.instance.user.getUserData().social_type.equals("BD") || MGC2Client.instance.user.getUserData().social_type.equals("QH") ||
               MGC2Client.instance.user.getUserData().social_type.equals("AS") || MGC2Client.instance.user.getUserData().social_type.equals("VV") ||
               MGC2Client.instance.user.getUserData().social_type.equals("TX") || MGC2Client.instance.user.getUserData().social_type.equals("OP") ||
               MGC2Client.instance.user.getUserData().social_type.equals("MZ") || MGC2Client.instance.user.getUserData().social_type.equals("LN") ||
               MGC2Client.instance.user.getUserData().social_type.equals("HW") || MGC2Client.instance.user.getUserData().social_type.equals("HN");
    }

    /**
     * Maps social_type to a store display name only when Lan.TYPE is 0. Any other language, and
     * any unmatched code, gets an empty string.
     */
    private String getStoreName() {

        if (Lan.TYPE != 0) {
            return "";
        }

        if (MGC2Client.instance.user.getUserData().social_type.equals("AA")) {
            return "App Store";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("GG")) {
            return "Google Play";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("MI")) {
            return "小米";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("UC")) {
            return "九游";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("BD")) {
            return "百度";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("QH")) {
            return "360";
        }
        // For AS the name depends on the installed package name. Four packages are recognised, and
        // any other gives an empty string.
        if (MGC2Client.instance.user.getUserData().social_type.equals("AS")) {
            if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.nearme.gamecenter")) {
                return "OPPO";
            }
            if (MGC2Main.instance.handler.getPackageName().equals("com.tencent.tmgp.brivavan.moegirlcafe2")) {
                return "应用宝";
            }
            if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.mz")) {
                return "魅族";
            }
            if (MGC2Main.instance.handler.getPackageName().equals("com.brivavan.moegirlcafe2.lenovo")) {
                return "联想";
            }
            return "";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("VV")) {
            return "vivo";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("TX")) {
            return "应用宝";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("OP")) {
            return "OPPO";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("MZ")) {
            return "魅族";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("LN")) {
            return "联想";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("HW")) {
            return "华为";
        }
        if (MGC2Client.instance.user.getUserData().social_type.equals("HN")) {
            return "荣耀";
        }

        return "";
    }

    /**
     * Returns true only when social_type is exactly FB. haveWXBind below does the same for WX.
     */
    private boolean haveFBBind() {
        if (MGC2Client.instance.user.getUserData().social_type.equals("FB")) {
            return true;
        }
        return false;
    }

    private boolean haveWXBind() {
        if (MGC2Client.instance.user.getUserData().social_type.equals("WX")) {
            return true;
        }
        return false;
    }

    @Override
    public void clear() {

        // The sprite is released and set to null, so a second clear does nothing. paint must not
        // run afterwards because it dereferences anim.
        if (anim != null) {
            anim.clear();
            anim = null;
        }

    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // Only the first matching button is marked, checked in the order close, language, delete,
        // privacy. Every press is then passed to the parent.
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[5].contains(x, y)) {
            languagePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y)) {
            deleteAccountPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[8].contains(x, y)) {
            showPrivacyPressed = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // An action fires only when the release falls inside the same area whose flag was set on
        // press, so sliding off a button cancels it.
        if (area[2].contains(x, y) && closePressed) {
            hide(true);
        } else if (area[5].contains(x, y) && languagePressed) {
            // The language dialog is added as a separate notification, and this dialog is not
            // hidden.
            MGC2MapManager.addNotification(new LanguageSettingsDialog(mm));
        } else if (area[7].contains(x, y) && deleteAccountPressed) {
            deleteAccount();
        } else if (area[8].contains(x, y) && showPrivacyPressed) {
            System.out.println("显示隐私权弹窗");
            // The privacy page is opened with an empty callback, so its result is ignored.
            MGC2Main.instance.handler.showPrivacyWeb(true, new Callback() {
                @Override
                public void callback(int value) {

                }
            });
        }
        // All flags are cleared whatever the outcome, so a press never carries over to a later
        // release.
        closePressed = false;
        languagePressed = false;
        deleteAccountPressed = false;
        showPrivacyPressed = false;
        return super.pointerReleased(x, y);
    }

    public void deleteAccount() {
        // First step: a text dialog built from three Lan.common[138] strings. Only a callback
        // value of 10 moves on to typed confirmation.
        TextMessage.showTextDialog(new Callback() {
            @Override
            public void callback(int value) {
                if (value == 10) {
                    // Second step asks for free text with an empty default. Any text failing the
                    // check below ends the flow without a message.
                    MGC2Main.instance.handler.showInput(Lan.common[138][3], "", new Callback() {

                        @Override
                        public void callback(Object result) {

                            // the user has to type "delete" to confirm
                            if (result.toString().equalsIgnoreCase("delete")) {

                                // For accounts containing "AA#", a token is refreshed first and
                                // the delete is sent only when the refresh reports 0. If the
                                // handler lacks refreshAppleIdToken, nothing is sent.
                                if (mm.client.account.contains("AA#")) {
                                    if (MGC2Main.containsMethods("refreshAppleIdToken")) {
                                        MGC2Main.instance.handler.refreshAppleIdToken(new Callback() {
                                            @Override
                                            public void callback(int value) {
                                                if (value == 0) {
                                                    String token = "";
                                                    // The token stays an empty string when the handler
                                                    // lacks getAppleUserToken, and the delete request is
                                                    // still sent with it.
                                                    if (MGC2Main.containsMethods("getAppleUserToken")) {
                                                        token = MGC2Main.instance.handler.getAppleUserToken();
                                                    }
                                                    mm.client.deleteAccount(token);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Other accounts skip the refresh and send whatever
                                    // getAppleUserToken returns, or an empty string.
                                    String token = "";
                                    if (MGC2Main.containsMethods("getAppleUserToken")) {
                                        token = MGC2Main.instance.handler.getAppleUserToken();
                                    }
                                    mm.client.deleteAccount(token);
                                }
                            }
                        }
                    });
                }
            }
        }, Lan.common[138][0], Lan.common[138][1], Lan.common[138][2]);
    }

}
