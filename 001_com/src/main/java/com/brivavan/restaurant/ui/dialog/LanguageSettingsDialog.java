/*
 * Shows a language picker with four language buttons and a close button, laid out from collision
 * areas of the dialog sprite, and applies the chosen language. A press only records which button
 * was touched and plays a sound. The release acts only if it lands in that same button, then
 * clears every pressed flag. The static setLanguage loads the chosen language's text, saves the
 * resulting Lan.TYPE to preferences, reloads the language sprite sheet and rebuilds missions and
 * tabs, so it can also be called from outside this dialog.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.freetype.FairyFreeType;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.CN;
import com.brivavan.restaurant.lan.EN;
import com.brivavan.restaurant.lan.JA;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.lan.TW;
import com.brivavan.restaurant.mission.MissionManager;
import com.brivavan.restaurant.ui.Notification;

public class LanguageSettingsDialog extends Notification {

    private boolean closePressed;
    public CollisionArea[] area;
    public Playerr anim;
    public MGC2MapManager mm;
    /**
     * One flag per language button, indexed like Lan.language and area[4 + i]; each is set on
     * press and read and reset on release.
     */
    private boolean[] languagePressed = new boolean[4];

    public LanguageSettingsDialog(MGC2MapManager mm) {
        this.mm = mm;

        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        // Areas used: 0 and 1 are panel backgrounds, 2 is the close button, 3 anchors the title,
        // and 4 to 7 are the language buttons for indexes 0 to 3.
        area = anim.getAction(0).getFrame(84).getReformedCollisionAreas();
        appear = smallPanel;
    }

    public void paint(Graphics g, float dx, float dy) {
        super.paint(g, dx, dy);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[1]);
        anim.getAction(1).getFrame(14).paintFrame(g, area[2], closePressed ? 0.9f : 1);
        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.infos[14][9], area[3].x + dx, area[3].centerY() + dy, 6, 0x5a0808, 0xfffe00, 0xff7900, 3, true);
        }

        for (int i = 0; i < languagePressed.length; i++) {
            // A pressed button uses frame 1, and its label sits 5 pixels lower (offset -5 instead
            // of -10).
            mm.button.getAction(8).getFrame(languagePressed[i] ? 1 : 0).paintFrame(g, area[4 + i]);
            mm.font.drawBorderedStringWidth(g, Lan.language[i], area[4 + i].centerX(), area[4 + i].centerY() + (languagePressed[i] ? -5 : -10), 3, 0x138200, 0xffffff, 2);
        }
        g.setColor(0xffffff);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
    }

    public boolean pointerPressed(float x, float y) {
        if (area[2].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_close");
        } else if (area[4].contains(x, y)) {
            languagePressed[0] = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[5].contains(x, y)) {
            languagePressed[1] = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[6].contains(x, y)) {
            languagePressed[2] = true;
            SoundPlayer.play("btn_bubble2");
        } else if (area[7].contains(x, y)) {
            languagePressed[3] = true;
            SoundPlayer.play("btn_bubble2");
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // Requiring the matching pressed flag means that dragging onto a button from elsewhere and
        // releasing there does nothing.
        if (area[2].contains(x, y) && closePressed) {
            hide(true);
        } else if (area[4].contains(x, y) && languagePressed[0]) {
            setLanguage(0, true, false);
            hide(true);
        } else if (area[5].contains(x, y) && languagePressed[1]) {
            setLanguage(1, true, false);
            hide(true);
        } else if (area[6].contains(x, y) && languagePressed[2]) {
            setLanguage(2, true, false);
            hide(true);
        } else if (area[7].contains(x, y) && languagePressed[3]) {
            setLanguage(3, true, false);
            hide(true);
        }
        for (int i = 0; i < languagePressed.length; i++) {
            languagePressed[i] = false;
        }
        closePressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Index 0 to 3 selects CN, TW, EN or JA, and Sys must support that index unless isTW603 is
     * set. An unsupported choice shows a text dialog and returns before anything is saved or
     * reloaded. pushFlag only controls the closing toast.
     */
    public static void setLanguage(final int lan1, boolean pushFlag, boolean isTW603) {
        if (lan1 == 0 && (Sys.isSupported(lan1) || isTW603)) {
            CN.init(MGC2MapManager.instance.user.gameData.getUserSource());
        } else if (lan1 == 1 && (Sys.isSupported(lan1) || isTW603)) {
            TW.init(MGC2MapManager.instance.user.gameData.getUserSource());
        } else if (lan1 == 2 && (Sys.isSupported(lan1) || isTW603)) {
            EN.init(MGC2MapManager.instance.user.gameData.getUserSource());
            //修复英语版本文字换行
            try {
                // The field is set only when containsField finds it, and any exception from the
                // check is discarded so the switch still completes.
                if (MGC2Main.containsField(FairyFreeType.class, "splitByEnglishWord")) {
                    FairyFreeType.splitByEnglishWord = true;
                }
            } catch (Exception e) {
            }
        } else if (lan1 == 3 && (Sys.isSupported(lan1) || isTW603)) {
            JA.init(MGC2MapManager.instance.user.gameData.getUserSource());
        } else {
            TextMessage.showTextDialog(null, Lan.common[19][0], Lan.common[19][1]);
            return;

        }

        // Lan.TYPE is read after the init call, so the saved value is whatever that init left
        // there.
        MGC2Main.getPreferences().putInteger("language", Lan.TYPE);
        MGC2Main.getPreferences().flush();
        // The old language sprite is cleared before it is replaced, and the new sprite name is
        // built from getLanResStr after the new language has been loaded.
        MGC2MapManager.instance.lanRes.clear();
        MGC2MapManager.instance.lanRes = new Playerr(Sys.spriteRoot + "UI_Lan" + MGC2MapManager.getLanResStr(), true, true);
        // These run after the text and sprite reload, so they build from the newly loaded
        // language.
        MissionManager.initSource();
        MGC2MapManager.instance.loadTabs();
        if (pushFlag) {
            ToastMessage.showToast(Lan.info[0][116]);
        }
    }

}
