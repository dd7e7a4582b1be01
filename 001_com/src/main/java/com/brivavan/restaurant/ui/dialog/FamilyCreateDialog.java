package com.brivavan.restaurant.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;
import com.brivavan.moegirlcafe.cache.cfg.loader.SensitiveWords;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;
import com.brivavan.restaurant.ui.list.impl.FamilyList;
import com.brivavan.restaurant.user.UserBean;

import java.io.ByteArrayInputStream;

/**
 * Dialog for founding a family. It paints a name field, an avatar picker, a level note, a cost and
 * a create button into collision areas taken from the UI_Family sprite. Presses only arm flags,
 * and releases act on them.
 */
public class FamilyCreateDialog extends Notification {

    /**
     * Owner that supplies the shared dialog and button sprites, the font, the user data and the
     * client used to send the create request.
     */
    private MGC2MapManager mm;
    /**
     * An empty string means no name has been entered: paint shows the grey placeholder prompt
     * instead, and the create button does nothing.
     */
    private String strFamilyName = "";
    private boolean isSelect = false;
    private boolean isUpload = false;
    private boolean isCreate = false;
    private boolean isError = false;
    /**
     * The upload, create and close flags are set in pointerPressed and cleared at the end of every
     * pointerReleased; they select the pressed-look frames and make a release act only if the
     * press began on the same button.
     */
    private boolean closePressed = false;

    /**
     * Raw bytes of the chosen avatar image, sent with the create request; null when no image was
     * picked or when decoding it failed.
     */
    private byte[] avatarData = null;

    private Playerr anim;
    private CollisionArea[] areas;
    private FamilyList familyList;
    public FamilyListDialog familyListDialog;
    /**
     * Decoded avatar drawn over the avatar frame; it is assigned inside a runnable posted to the
     * rendering thread.
     */
    private Image avatar = null;


    public FamilyCreateDialog(MGC2MapManager owner, FamilyListDialog familyListDialog) {
        super();
        mm = owner;
        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        // Indices into this array name the dialog's parts as the handlers use them: 1 close
        // button, 3 avatar select, 5 upload button, 6 name field, 8 create button, 11 create
        // label, 12 level note.
        areas = anim.getAction(0).getFrame(2).getReformedCollisionAreas();
        MGC2MapManager instance = MGC2MapManager.instance;
        this.familyListDialog = familyListDialog;
    }

    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);
        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[10]);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[9]);
        // The title is drawn only while the dialog is not hiding.
        if (!this.isHiding()) {
            mm.font.setSize(36);
            mm.font.drawBorderedStringWidthGradual(g, Lan.family[0][1], areas[0].x + 10, areas[0].centerY() + offY + 5, 6,
                    0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }
        g.setColor(1, 1, 1, g.a);
        anim.getAction(1).getFrame(9).paintNinePatch(g, areas[12].centerX() - 5, areas[12].centerY() + 2, areas[9].width
                - 20, areas[12].height - 5);
        // The placeholder is filled with 30, the same level threshold that pointerReleased checks
        // before creating.
        String text = Lan.family[0][9].replace("{0}", String.valueOf(30));
        mm.font.setSize(32);
        float w = mm.font.getWidth(text);
        float w2 = areas[12].width - 20;
        // Shrink to fit: a text 300 wide in an area 220 wide gives w2 = 200 and a scale of 200 /
        // 300 ≈ 0.67.
        if (w > w2)
            mm.font.setScale(w2 / w);
        mm.font.drawString(g, text, areas[12].centerX() - 2, areas[12].centerY(), 3);

        // 显示头像
        anim.getAction(1).getFrame(4).paintFrame(g, areas[4].centerX() + 5, areas[4].centerY());
        if (avatar != null) {
            g.drawImage(avatar, areas[4].centerX() + 5, areas[4].centerY(), areas[4].width, areas[4].height, 3);
        }
        anim.getAction(1).getFrame(5).paintFrame(g, areas[3].centerX(), areas[3].centerY() + 23);
        // Frame 1 shows the pressed button, and the label moves from -6 to -2 so it follows the
        // pressed face.
        mm.button.getAction(42).getFrame(isUpload ? 1 : 0).paintFrame(g, areas[5]);
        mm.font.setSize(24);
        w = mm.font.getWidth(Lan.family[2][4]);
        w2 = areas[5].width - 20;
        if (w > w2)
            mm.font.setScale(w2 / w);
        mm.font.drawBorderedStringWidth(g, Lan.family[2][4], areas[5].centerX(), areas[5].centerY() + (isUpload ? -2 : -6), 3, 0x138200, 0xFFFFFF, 2);
        mm.button.getAction(17).getFrame(isCreate ? 1 : 0).paintFrame(g, areas[8]);
        mm.font.setSize(28);
        w = mm.font.getWidth(Lan.family[2][3]);
        w2 = areas[8].width - 20;
        if (w > w2)
            mm.font.setScale(w2 / w);
        mm.font.drawBorderedStringWidth(g, Lan.family[2][3], areas[11].centerX(), areas[11].centerY() + (isCreate ? 4 : 0), 3, 0x9F278A, 0xFFFFFF, 2);
        g.setColor(0, g.a);
        mm.font.setSize(28);
        // The cost 1000 is drawn right-aligned beside the create label and shifts down 4 px with
        // it while pressed.
        mm.font.drawString(g, String.valueOf(1000), areas[8].x + 70, areas[8].centerY() - 8 + (isCreate ? 4 : 0), 6);
        g.setColor(1, 1, 1, g.a);
        mm.dialog.getAction(1).getFrame(48).paintNinePatch(g, areas[6].centerX(), areas[6].centerY(), areas[6].width, areas[6].height, 20, 20);
        mm.font.setSize(24);
        // With no name yet, the placeholder prompt is drawn in grey, then the colour is restored
        // to white.
        if (strFamilyName.equals("")) {
            w = mm.font.getWidth(Lan.family[2][1]);
            w2 = areas[6].width - 20;
            if (w > w2)
                mm.font.setScale(w2 / w);
            g.setColor(0x656565, g.a);
            mm.font.drawString(g, Lan.family[2][1], areas[6].x + 10, areas[6].centerY() - 8, 20);
            g.setColor(1, 1, 1, g.a);
        } else {
            g.setColor(0, g.a);
            w = mm.font.getWidth(strFamilyName);
            w2 = areas[6].width - 20;
            if (w > w2)
                mm.font.setScale(w2 / w);
            mm.font.drawString(g, strFamilyName, areas[6].x + 10, areas[6].centerY() - 8, 20);
            g.setColor(1, 1, 1, g.a);
        }
        // The close button is drawn at 90% scale while it is held.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1.0f);
        if (isError) {
            g.setColor(0xD72020, g.a);
            mm.font.setSize(24);
            mm.font.drawString(g, Lan.family[2][2], areas[5].x, areas[5].centerY(),
                    6);
            g.setColor(1, 1, 1, g.a);
        }
        // Colour and transform are reset so that later drawing starts from defaults.
        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public boolean pointerDragged(float x, float y) {
        return super.pointerDragged(x, y);
    }

    /**
     * A hit only arms a flag and plays a sound; the real action waits for pointerReleased. The
     * base class result is returned in every case.
     */
    public boolean pointerPressed(float x, float y) {
        if (areas[5].contains(x, y)) {
            SoundPlayer.play("btn_bubble2");
            isUpload = true;
        }
        if (areas[8].contains(x, y)) {
            SoundPlayer.play("btn_bubble2");
            isCreate = true;
        }
        if (areas[1].contains(x, y)) {
            SoundPlayer.play("btn_close");
            closePressed = true;
        }
        if (areas[3].contains(x, y)) {
            SoundPlayer.play("btn_bubble2");
            isSelect = true;
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // Each button fires on release inside its area only if the press started there.
        if (areas[5].contains(x, y) && isUpload) {
            // Image selection is asynchronous: the callback gets the picked image's bytes, or null
            // when nothing was chosen.
            MGC2Main.instance.handler.selectAvatarImage(false, new Callback() {
                @Override
                public void callback(Object obj) {
                    if (obj != null) {
                        byte[] bytes = (byte[]) obj;
                        try {
                            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
                            String fmt = "";
                            // Reads the first six bytes of the image as characters to form its
                            // format signature.
                            for (int i = 0; i < 6; i++) {
                                fmt += (char) input.read();
                            }
                            if (fmt.startsWith("GIF")) {

                            }
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bytes != null) {
                            // avatarData is what CreateFamily sends; it is dropped again if the
                            // image fails to load.
                            avatarData = bytes;
                            // Decoding runs on the rendering thread: the bytes overwrite a temp
                            // file on external storage (no append), and the image is loaded from
                            // that file.
                            Gdx.app.postRunnable(new Runnable() {

                                @Override
                                public void run() {
                                    FileHandle fh = Gdx.files.external(Sys.sdCardRootSuffix + "family_avatar.temp");
                                    fh.writeBytes(avatarData, false);
                                    try {
                                        avatar = Image.createImage(fh);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        avatarData = null;
                                        avatar = null;
                                    }
                                }

                            });
                        }
                    }
                }
            });
        }
        if (areas[3].contains(x, y)) {

        }
        if (areas[1].contains(x, y) && closePressed) {
            this.hide(true);
        }
        if (areas[8].contains(x, y) && isCreate) {
            // The restaurant level, derived from the user's experience, must be at least 30; below
            // that a toast explains the requirement. At level 30 or above with an empty name,
            // nothing happens.
            if (UserBean.getRestaurantLevel(mm.user.getExp()) < 30) {
                ToastMessage.showToast(Lan.family[0][10]);
            } else if (!strFamilyName.equals("")) {
                // On errorType 0 this dialog and its parent list dialog both close; any other code
                // leaves the dialog open.
                mm.client.CreateFamily(strFamilyName, avatarData, new Callback() {

                    @Override
                    public void callback(int errorType) {
                        if (errorType == 0) {
                            FamilyCreateDialog.this.hide(true);
                            FamilyCreateDialog.this.familyListDialog.hide(false);
                        }
                    }
                });
            }
        }

        // The name field opens on any release inside it and needs no matching press flag.
        if (areas[6].contains(x, y)) {
            MGC2Main.instance.handler.showInput(Lan.family[0][1], strFamilyName, new Callback() {

                @Override
                public void callback(Object obj) {
                    if (obj != null) {
                        String name = obj.toString().trim();// 名字
                        // The name is trimmed first, so input made only of whitespace becomes
                        // empty and counts as no name. Sensitive-word filtering applies only to
                        // users from the source that Statics.isChinaSUser accepts. On either
                        // rejection the previous name is kept.
                        if (Statics.isChinaSUser(mm.user.gameData.getUserSource()) && SensitiveWords.containIllegalWord(name)) {
                            ToastMessage.showToast(Lan.cover[3][2]);
                            return;
                        }
                        // Names longer than 16 by the tool's Unicode length are refused with a
                        // message where {0} is 16.
                        if (Tool.getCharUnicodeLength(name) > 16) {
                            ToastMessage.showToast(Lan.info[0][54].replace("{0}", "16"));
                            return;
                        }
                        strFamilyName = name;
                    }
                }
            });
        }
        // The flags clear on every release, wherever it lands, so dragging off a button before
        // letting go cancels it.
        isUpload = false;
        isCreate = false;
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Frees the sprite and drops the areas array; since paint and the pointer handlers index
     * areas, the dialog must not be used after clear.
     */
    public void clear() {
        super.clear();

        if (anim != null)
            anim.clear();
        if (areas != null)
            areas = null;
        if (familyList != null)
            familyList.clear();
    }
}
