/*
 * Shows a dialog where the player picks one of four preset family title sets or a custom option,
 * and submits the chosen preset through the map manager's client. The constructor marks boxes from
 * the family's stored titles. paint draws boxes, preset text and buttons at collision areas taken
 * from one sprite frame. The pointer handlers share the select flags, the pressed flags and index:
 * a press only records which control was touched and a tentative index, and the release decides
 * whether to close, submit, open the custom editor or move the highlight, then clears the pressed
 * flags.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class FamilyTitleDialog extends Notification {

    /**
     * Each pressed flag is set by a press inside its button and acted on only if the release also
     * lands inside that button; every release clears all three.
     */
    private boolean closePressed = false;
    private boolean okPressed = false;
    private boolean customPressed = false;
    private boolean[] selectPressed = new boolean[5];
    /**
     * Highlighted boxes: 0 to 3 are the presets Lan.family[16] to Lan.family[19], and 4 is the
     * custom box. A release on a box leaves exactly one flag true, but the constructor can set
     * several.
     */
    private boolean[] select = new boolean[5];

    /**
     * Chosen option from 0 to 4. When submitting, preset n maps to Lan.family[n + 16].
     */
    private int index = 0;

    private MGC2MapManager mm;

    private Playerr anim;
    private CollisionArea[] areas;

    public FamilyTitleDialog() {
        mm = MGC2MapManager.instance;

        anim = new Playerr(Sys.spriteRoot + "UI_Family", true, true);
        // All hit boxes and draw positions come from the collision areas of action 0 frame 14, so
        // every areas index used below depends on that frame's layout.
        areas = anim.getAction(0).getFrame(14).getReformedCollisionAreas();

        // preselect the preset matching the family's current titles
        ArrayList<String> titles = mm.user.getFamilyData().getFamilyInfo().titles;
        // Only the first string of each preset is compared. If the titles match several presets,
        // each matching box is marked and index keeps the last match in loop order; for example,
        // titles holding family[19][0] and then family[17][0] end with index 1.
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).equals(Lan.family[16][0])) {
                select[0] = true;
                index = 0;
            }
            if (titles.get(i).equals(Lan.family[17][0])) {
                select[1] = true;
                index = 1;
            }
            if (titles.get(i).equals(Lan.family[18][0])) {
                select[2] = true;
                index = 2;
            }
            if (titles.get(i).equals(Lan.family[19][0])) {
                select[3] = true;
                index = 3;
            }
        }

        // no preset matched: custom titles
        if (!select[0] && !select[1] && !select[2] && !select[3]) {
            select[4] = true;
            index = 4;
        }
    }

    @Override
    public void paint(Graphics g, float offsetX, float offsetY) {
        super.paint(g, offsetX, offsetY);

        // Background panels are drawn first, so the boxes, text and buttons sit on top of them.
        mm.dialog.getAction(1).getFrame(2).paintNinePatch(g, areas[44]);
        mm.dialog.getAction(1).getFrame(13).paintNinePatch(g, areas[45]);

        // A selected box uses the shared dialog frame 3, and an unselected one uses the sprite's
        // frame 7. The same pattern repeats for all five boxes.
        if (select[0]) {
            mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[7]);
        } else {
            anim.getAction(1).getFrame(7).paintNinePatch(g, areas[7]);
        }

        if (select[1]) {
            mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[14]);
        } else {
            anim.getAction(1).getFrame(7).paintNinePatch(g, areas[14]);
        }

        if (select[2]) {
            mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[21]);
        } else {
            anim.getAction(1).getFrame(7).paintNinePatch(g, areas[21]);
        }

        if (select[3]) {
            mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[28]);
        } else {
            anim.getAction(1).getFrame(7).paintNinePatch(g, areas[28]);
        }

        if (select[4]) {
            mm.dialog.getAction(1).getFrame(3).paintNinePatch(g, areas[36]);
        } else {
            anim.getAction(1).getFrame(7).paintNinePatch(g, areas[36]);
        }

        // Decorative frames are drawn centred on fixed areas; frame 30 is repeated on four of
        // them.
        anim.getAction(1).getFrame(27).paintFrame(g, areas[3].centerX(), areas[3].centerY());
        anim.getAction(1).getFrame(26).paintFrame(g, areas[4].centerX(), areas[4].centerY());
        anim.getAction(1).getFrame(29).paintFrame(g, areas[5].centerX(), areas[5].centerY());
        anim.getAction(1).getFrame(28).paintFrame(g, areas[6].centerX(), areas[6].centerY());
        anim.getAction(1).getFrame(30).paintFrame(g, areas[46].centerX(), areas[46].centerY());
        anim.getAction(1).getFrame(30).paintFrame(g, areas[47].centerX(), areas[47].centerY());
        anim.getAction(1).getFrame(30).paintFrame(g, areas[48].centerX(), areas[48].centerY());
        anim.getAction(1).getFrame(30).paintFrame(g, areas[49].centerX(), areas[49].centerY());

        // Preset text is skipped while the dialog hides. Each preset row draws its six strings
        // into six consecutive areas; for example, preset 1 puts family[17][0..5] into areas 15 to
        // 20.
        if (!isHiding()) {
            mm.font.setSize(28);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][0], areas[8].centerX(), areas[8].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][1], areas[9].centerX(), areas[9].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][2], areas[10].centerX(), areas[10].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][3], areas[11].centerX(), areas[11].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][4], areas[12].centerX(), areas[12].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[16][5], areas[13].centerX(), areas[13].centerY(), 3, 0x8f4a2b, 0xffffff);

            mm.font.setSize(28);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][0], areas[15].centerX(), areas[15].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][1], areas[16].centerX(), areas[16].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][2], areas[17].centerX(), areas[17].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][3], areas[18].centerX(), areas[18].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][4], areas[19].centerX(), areas[19].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[17][5], areas[20].centerX(), areas[20].centerY(), 3, 0x8f4a2b, 0xffffff);

            mm.font.setSize(28);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][0], areas[22].centerX(), areas[22].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][1], areas[23].centerX(), areas[23].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][2], areas[24].centerX(), areas[24].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][3], areas[25].centerX(), areas[25].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][4], areas[26].centerX(), areas[26].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[18][5], areas[27].centerX(), areas[27].centerY(), 3, 0x8f4a2b, 0xffffff);

            mm.font.setSize(28);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][0], areas[29].centerX(), areas[29].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][1], areas[30].centerX(), areas[30].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][2], areas[31].centerX(), areas[31].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][3], areas[32].centerX(), areas[32].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][4], areas[33].centerX(), areas[33].centerY(), 3, 0x8f4a2b, 0xffffff);
            mm.font.drawBorderedStringRGBA(g, Lan.family[19][5], areas[34].centerX(), areas[34].centerY(), 3, 0x8f4a2b, 0xffffff);
        }

        mm.button.getAction(8).getFrame(okPressed ? 1 : 0).paintFrame(g, areas[2]);
        mm.font.setSize(32);
        // The OK label is shrunk to fit 20 px inside the button. With a 200 px button and a 240 px
        // label, the limit is 180 and the scale is 0.75. The pressed label sits 4 px lower (-2
        // instead of -6).
        float strlen = mm.font.getWidth(Lan.family[15][2]);
        float limitLen = areas[2].width - 20;
        if (strlen > limitLen) {
            float scale = (limitLen) / strlen;
            mm.font.setScale(scale);
        }
        mm.font.drawBorderedStringWidth(g, Lan.family[15][2], areas[2].centerX(), areas[2].centerY() + (okPressed ? -2 : -6), 3, 0x138200, 0xffffff, 2);

        mm.button.getAction(1).getFrame(customPressed ? 1 : 0).paintFrame(g, areas[36]);
        mm.font.setSize(32);
        strlen = mm.font.getWidth(Lan.family[15][1]);
        // The width limit for the custom label also comes from the width of areas[2].
        limitLen = areas[2].width - 20;
        if (strlen > limitLen) {
            float scale = (limitLen) / strlen;
            mm.font.setScale(scale);
        }
        mm.font.drawBorderedStringWidth(g, Lan.family[15][1], areas[36].centerX(), areas[36].centerY() + (customPressed ? -2 : -6), 3, 0x138200, 0xffffff, 2);

        // The close icon is drawn at 0.9 scale while pressed, as press feedback.
        anim.getAction(1).getFrame(0).paintFrame(g, areas[1], closePressed ? 0.9f : 1);

        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.family[15][0], areas[0].x + offsetX, areas[0].centerY() + offsetY, 6, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        // Colour and transform are reset so that drawing after this dialog does not inherit its
        // state.
        g.setColor(0xffffff, g.a);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    @Override
    public void clear() {
        // Releases the sprite and drops the areas. The pointer handlers index areas directly, so
        // no input may reach the dialog after this.
        super.clear();
        if (anim != null) {
            anim.clear();
        }
        if (areas != null) {
            areas = null;
        }
    }

    @Override
    public boolean pointerDragged(float absX, float absY) {

        // Dragging changes none of this dialog's controls; it is only passed to the base class.
        return super.pointerDragged(absX, absY);
    }

    @Override
    public boolean pointerPressed(float absX, float absY) {
        // Every area is tested on each press. A press on a box sets index at once but leaves
        // select unchanged until the release.
        if (areas[1].contains(absX, absY)) {
            closePressed = true;
        }
        if (areas[2].contains(absX, absY)) {
            okPressed = true;
        }
        if (areas[35].contains(absX, absY)) {
            customPressed = true;
        }

        if (areas[7].contains(absX, absY)) {
            selectPressed[0] = true;
            index = 0;
        }
        if (areas[14].contains(absX, absY)) {
            selectPressed[1] = true;
            index = 1;
        }
        if (areas[21].contains(absX, absY)) {
            selectPressed[2] = true;
            index = 2;
        }
        if (areas[28].contains(absX, absY)) {
            selectPressed[3] = true;
            index = 3;
        }
        if (areas[36].contains(absX, absY)) {
            selectPressed[4] = true;
            index = 4;
        }
        return super.pointerPressed(absX, absY);
    }

    @Override
    public boolean pointerReleased(float absX, float absY) {
        // The dialog closes only when both the press and the release fall in areas[1].
        if (areas[1].contains(absX, absY) && closePressed) {
            hide(true);
        }
        if (areas[2].contains(absX, absY) && okPressed) {
            // For a preset, all strings of Lan.family[index + 16] are sent; for example, index 2
            // sends family[18]. Index 4 sends nothing, so OK has no effect while custom is chosen.
            // The toast and the hide wait for the client callback.
            ArrayList<String> list = new ArrayList<>();
            if (index != 4) {
                for (int i = 0; i < Lan.family[index + 16].length; i++) {
                    list.add(Lan.family[index + 16][i]);
                }
                mm.client.setFamilyTitle(list, new Callback() {
                    @Override
                    public void callback(int mode) {
                        ToastMessage.showToast(Lan.family[14][2]);
                        FamilyTitleDialog.this.hide(true);
                    }
                });
            }
        }
        // The custom editor is added as a new notification; this dialog is not hidden here.
        if (areas[35].contains(absX, absY) && customPressed) {
            MGC2MapManager.addNotification(new FamilySetTitle());
        }

        // A release on a box clears every flag and selects only that box, even if the press
        // started elsewhere.
        if (areas[7].contains(absX, absY)) {
            for (int i = 0; i < 5; i++) {
                select[i] = false;
            }
            select[0] = true;
            index = 0;
        }
        if (areas[14].contains(absX, absY)) {
            for (int i = 0; i < 5; i++) {
                select[i] = false;
            }
            select[1] = true;
            index = 1;
        }
        if (areas[21].contains(absX, absY)) {
            for (int i = 0; i < 5; i++) {
                select[i] = false;
            }
            select[2] = true;
            index = 2;
        }
        if (areas[28].contains(absX, absY)) {
            for (int i = 0; i < 5; i++) {
                select[i] = false;
            }
            select[3] = true;
            index = 3;
        }
        if (areas[36].contains(absX, absY)) {
            for (int i = 0; i < 5; i++) {
                select[i] = false;
            }
            select[4] = true;
            index = 4;
        }

        // If index no longer points at a highlighted box, it falls back to the highlighted one.
        if (!select[index]) {
            // For example, with box 3 selected, pressing box 1 sets index to 1. Releasing outside
            // every box leaves select[1] false, so index returns to 3. If several flags are true,
            // the last one wins.
            for (int i = 0; i < 5; i++) {
                if (select[i]) {
                    index = i;
                }
            }
        }

        // Pressed flags are cleared on every release, so a later release cannot act on an old
        // press.
        closePressed = false;
        okPressed = false;
        customPressed = false;
        return super.pointerReleased(absX, absY);
    }
}
