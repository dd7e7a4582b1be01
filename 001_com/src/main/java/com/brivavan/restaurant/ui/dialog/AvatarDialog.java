/*
 * Shows one avatar slot in a small popup panel and lets the user make it current, replace it with
 * a picked image, delete it, or download a random picture over HTTP and upload it. Layout comes
 * from the hit areas of frame 8 of the info sprite. setData must run before the first paint,
 * because paint reads the avatar's image. pointerPressed records which button went down, and
 * pointerReleased acts only when the release lands in that same area, then clears every pressed
 * flag. Both upload paths share one callback pattern: reload the avatar, then maybe make this slot
 * the current one.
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
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.userdata.Avatar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AvatarDialog extends Notification {
    /**
     * URL templates whose "{0}" is replaced by a random number in getRandomAvatar.
     */
    public static String randomAvatar_CN = "http://avatar-cn.example/avatar-anime/{0}.jpg";
    public static String randomAvatar_TW = "http://avatar-hk.example/avatar-anime/{0}.jpg";

    /**
     * Picks a template from the user source code. Source 0 also checks the server URL prefix, 20
     * and the listed groups map explicitly, and any other code falls back to the CN template.
     */
    private static String getAvatarHost() {
        int source = MGC2Main.instance.handler.getUserSource();

        if (source == 0) {
            if (MGC2Main.instance.handler.getServerUrl().startsWith("server-jp.example")) {
                return randomAvatar_TW;
            } else {
                return randomAvatar_CN;
            }
        } else if (source == 20) {
            return randomAvatar_TW;
        } else if (source == 17 || source == 6 || source == 8 || source == 12 || source == 10 || source == 25 || source == 27 || source == 26 || source == 3 || source == 7 || source == 5 || source == 11 || source == 9 || source == 4) {
            return randomAvatar_CN;
        } else if (source == 1 || source == 15 || source == 16 || source == 18 || source == 2 || source == 19) {
            return randomAvatar_TW;
        } else {
            return randomAvatar_CN;
        }
    }

    public Playerr anim;
    /**
     * Hit areas as paint uses them: 0 and 2 are panel backgrounds, 1 is close, 3 is the avatar
     * picture, 4 to 7 are use, modify, delete and random, 8 is the title, and 9 is the modify
     * button in main mode.
     */
    public CollisionArea[] area;
    public Avatar avatar;
    /**
     * Slot index passed to every client call made by this dialog.
     */
    public int location;
    /**
     * When true, only the close and area-9 modify buttons are drawn and handled.
     */
    public boolean isMain;
    public MGC2MapManager mm;
    /**
     * Press flags are set in pointerPressed and cleared at the end of pointerReleased. Paint uses
     * them to pick the pressed frame and the label offset.
     */
    private boolean usePressed;
    private boolean deletePressed;
    private boolean modifyPressed;
    private boolean randomPressed;
    private boolean closePressed;

    public AvatarDialog(MGC2MapManager mm) {
        this.mm = mm;

        anim = new Playerr(Sys.spriteRoot + "UI_Infos" + MGC2MapManager.getDeviceResStr(), true, true);
        area = anim.getAction(0).getFrame(8).getReformedCollisionAreas();

        appear = smallPanel;

        // With the share flag off, use, delete and random shift by 68 and modify moves 6800 to the
        // right. Paint then skips the modify button.
        if (!mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
            area[4].x += 68;
            area[5].x += 6800;
            area[6].x -= 68;
            area[7].x -= 68;
        }
    }

    public void getRandomAvatar() {
        // The download runs on its own thread so network I/O stays off the caller. Any exception
        // is printed and swallowed, with no message to the user.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // With the flag off the range narrows to Tool.getRandom(10). For example, t =
                    // 42 turns "{0}" into "42" in the chosen template.
                    int t = Tool.getRandom(10000);
                    if (!mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
                        t = Tool.getRandom(10);
                    }
                    String url = getAvatarHost().replace("{0}", "" + t);
                    System.out.println(url);

                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream input = conn.getInputStream();
                    try {
                    DataInputStream dis = new DataInputStream(input);
                    final int bufferSize = 1024;
                    int byteLen = 0;
                    // A fresh 1024-byte buffer is read each pass, and only the bytes actually read
                    // are appended. The loop ends on the -1 end-of-stream result.
                    while (byteLen != -1) {
                        byte data[] = new byte[bufferSize];
                        byteLen = dis.read(data);
                        if (byteLen != -1) {
                            bos.write(data, 0, byteLen);
                        }
                    }
                    } finally {
                        input.close();
                    }
                    } finally {
                        conn.disconnect();
                    }
                    byte[] bytes = bos.toByteArray();
                    if (bytes != null) {
                        // Keeps a local copy at assets/tempAvatar, overwriting any earlier one
                        // because append is false.
                        Gdx.files.external(Statics.mainArchivePath + "assets/tempAvatar").writeBytes(bytes, false);

                        // The slot is deleted first, then the new bytes are uploaded to the same
                        // location with the gif flag false.
                        mm.client.deleteAvatar(location);
                        mm.client.uploadAvatar(bytes, location, false, new Callback() {
                            @Override
                            public void callback(int result) {
                                // A result of 0 means the upload succeeded. A main avatar is made
                                // current directly. Otherwise this slot becomes current, and the
                                // dialog closes, only when slot 0 of the user's list holds no
                                // avatar.
                                if (result == 0) {
                                    if (avatar != null) {
                                        avatar.reload();
                                    }
                                    if (isMain) {
                                        mm.client.changeAvatar(location);
                                    } else {
                                        if (mm.user.avatarList[0].isNoAvatar()) {
                                            mm.client.changeAvatar(location);
                                            hide(true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public AvatarDialog setData(Avatar avatar, int location, boolean isMain) {
        this.avatar = avatar;
        this.location = location;
        this.isMain = isMain;
        return this;
    }

    @Override
    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);
        anim.getAction(1).getFrame(1).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[2]);
        anim.getAction(0).getFrame(8).paint(g);
        // The close button is drawn at 0.9 scale while pressed.
        anim.getAction(2).frames[0].paintFrame(g, area[1], closePressed ? 0.9f : 1f);
        // Draws the loaded image when there is one. Otherwise it draws a placeholder chosen by
        // gender, with a spinner on top while loading. The spinner turns 45 degrees every 15
        // main-loop ticks (integer division): at MAIN_LOOP_N = 30 it sits at 90.
        if (avatar.getImage() != null) {
            g.drawImage(avatar.getImage(), area[3].centerX(), area[3].centerY(), area[3].width, area[3].height, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            if (avatar.loadingAvatar()) {
                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[3].centerX(), area[3].centerY(), area[3].width, area[3].height);
                mm.bubble.getAction(3).getFrame(0).paintFrame(g, area[3].centerX(), area[3].centerY(), 45 * (Global.MAIN_LOOP_N / 15), true, 1f, 1f);
            } else {
                mm.bubble.getAction(2).getFrame(mm.user.getGender() == 0 ? 0 : 1).paintFrame(g, area[3].centerX(), area[3].centerY(), area[3].width, area[3].height);
            }
        }
        mm.font.setSize(36);
        mm.font.drawBorderedStringWidth(g, Lan.infos[10][0], area[8].centerX(), area[8].centerY(), Graphics.HCENTER | Graphics.VCENTER, 0xB5885E, 0xFFFFFF, 2);
        mm.font.setSize(24);

        // Three layouts: main shows only modify, share-enabled shows four buttons, and otherwise
        // modify is left out.
        if (isMain) {
            mm.button.getAction(50).frames[modifyPressed ? 1 : 0].paintFrame(g, area[9]);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][2], area[9].centerX(), area[9].centerY() + (modifyPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
        } else if (mm.client.serverValues.getBoolean("show_share_qrcode", true)) {
            mm.button.getAction(42).frames[usePressed ? 1 : 0].paintFrame(g, area[4]);
            mm.button.getAction(50).frames[modifyPressed ? 1 : 0].paintFrame(g, area[5]);
            mm.button.getAction(49).frames[deletePressed ? 1 : 0].paintFrame(g, area[6]);
            mm.button.getAction(50).frames[randomPressed ? 1 : 0].paintFrame(g, area[7]);

            // Labels sit 8 px above centre, or 5 px when pressed, so the text follows the sunken
            // button frame.
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][1], area[4].centerX(), area[4].centerY() + (usePressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][2], area[5].centerX(), area[5].centerY() + (modifyPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][3], area[6].centerX(), area[6].centerY() + (deletePressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][4], area[7].centerX(), area[7].centerY() + (randomPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);

        } else {
            mm.button.getAction(42).frames[usePressed ? 1 : 0].paintFrame(g, area[4]);
            mm.button.getAction(49).frames[deletePressed ? 1 : 0].paintFrame(g, area[6]);
            mm.button.getAction(50).frames[randomPressed ? 1 : 0].paintFrame(g, area[7]);

            mm.font.drawBorderedStringWidth(g, Lan.infos[10][1], area[4].centerX(), area[4].centerY() + (usePressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x138200, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][3], area[6].centerX(), area[6].centerY() + (deletePressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0xD72020, 0xFFFFFF, 2);
            mm.font.drawBorderedStringWidth(g, Lan.infos[10][4], area[7].centerX(), area[7].centerY() + (randomPressed ? -5 : -8), Graphics.HCENTER | Graphics.VCENTER, 0x935400, 0xFFFFFF, 2);
        }
        // Resets colour and transform so drawing after this dialog starts from defaults.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (avatar != null) {
            avatar.clear();
            avatar = null;
        }
    }

    @Override
    public boolean pointerPressed(float x, float y) {
        // The first matching area wins. Slot buttons are ignored in main mode, while close always
        // responds.
        if (area[4].contains(x, y) && !isMain) {
            usePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[5].contains(x, y) && !isMain) {
            modifyPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[9].contains(x, y) && isMain) {
            modifyPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[6].contains(x, y) && !isMain) {
            deletePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y) && !isMain) {
            randomPressed = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        }
        // The parent handler runs for every press, and its result is what gets returned.
        return super.pointerPressed(x, y);
    }

    @Override
    public boolean pointerReleased(float x, float y) {
        // Makes the slot current if it has an image or one is loading, otherwise shows a toast.
        // The dialog hides in both cases.
        if (area[4].contains(x, y) && usePressed) {
            if (avatar.getImage() != null || avatar.loadingAvatar()) {
                mm.client.changeAvatar(location);
            } else {
                ToastMessage.showToast(Lan.info[0][44]);
            }

            hide(true);
        } else if ((area[5].contains(x, y) || area[9].contains(x, y)) && modifyPressed) {
            // The picker allows GIFs only for VIP level 4 and above.
            boolean gif = true;
            if (MGC2MapManager.instance.user.getVipLevel() < 4) {
                gif = false;
            }
            MGC2Main.instance.handler.selectAvatarImage(gif, new Callback() {
                @Override
                public void callback(Object result) {
                    if (result != null) {
                        byte[] data = (byte[]) result;
                        boolean gif = false;
                        try {
                            ByteArrayInputStream bos = new ByteArrayInputStream(data);
                            String s = "";
                            for (int i = 0; i < 6; i++) {
                                char c = (char) bos.read();
                                s += c;
                            }
                            gif = s.startsWith("GIF");
                            bos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        mm.client.uploadAvatar(data, location, gif, new Callback() {

                            @Override
                            public void callback(int result) {
                                if (result == 0) {
                                    if (avatar != null) {
                                        avatar.reload();
                                    }
                                    if (isMain) {
                                        mm.client.changeAvatar(location);
                                    } else {
                                        if (mm.user.avatarList[0].isNoAvatar()) {
                                            mm.client.changeAvatar(location);
                                            hide(true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });

        } else if (area[6].contains(x, y) && deletePressed) {
            // Delete does not close the dialog.
            mm.client.deleteAvatar(location);
        } else if (area[7].contains(x, y) && randomPressed) {
            getRandomAvatar();
        } else if (area[1].contains(x, y) && closePressed) {
            hide(true);
        }

        // Clearing every flag means a press that slides off its button triggers nothing on a later
        // release.
        usePressed = false;
        deletePressed = false;
        modifyPressed = false;
        randomPressed = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

}
