/*
 * Emoji picker for the chat box. It draws a grid of cells with one emoji sprite action per cell. A
 * press highlights the touched cell and a release on a cell appends its "@NN" code to
 * mm.chatDialog.content and hides the picker. The layout array is static and is filled the first
 * time an instance is built, so getGiftListArea can be used only after that.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.moegirlcafe.bean.GiftBean;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.map.obj.person.Staff;
import com.brivavan.restaurant.ui.Notification;

import java.util.ArrayList;

public class EmojiDialog extends Notification {
    public Playerr anim;
    public Playerr icon;
    public MGC2MapManager mm;
    private ArrayList<GiftBean> beans = new ArrayList<GiftBean>();
    /**
     * Shared by all instances; it is taken from frame 145 of action 0 of the dialog sprite the
     * first time an instance is constructed.
     */
    public static CollisionArea[] area;
    private boolean cancelPressed;
    private Staff staff;
    private int extraEffect;

    /**
     * Index of the cell under the current press, or -1; paint draws that cell at 0.9 scale, and
     * every release resets it.
     */
    private int selectedGift = -1;

    public EmojiDialog(MGC2MapManager mm) {
        this.mm = mm;
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        if (area == null) {
            area = anim.getAction(0).getFrame(145).getReformedCollisionAreas();
        }
        icon = new Playerr(Sys.spriteRoot + "Emoji", true, true);


        appear = smallPanel;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public void paint(Graphics g, float offX, float offY) {
        super.paint(g, offX, offY);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[3]);
        if (!this.isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, "", area[1].x + offX,
                    area[1].centerY() + offY, 6, 0x5A0808, 0xFFFD00, 0xFF7900, 3, true);
        }

        anim.getAction(1).getFrame(14).paintFrame(g, area[2], cancelPressed ? 0.9f : 1);

        float gA = g.a;

        // Draws a half-transparent cell background over areas 5 to 32, restoring the graphics
        // alpha after each one.
        for (int i = 5; i < 33; i++) {
            g.setAlpha(gA * 0.5f);
            anim.getAction(4).getFrame(0).paintFrame(g, area[i], selectedGift == (i - 4) ? 0.9f : 1);
            g.setAlpha(gA);
        }

        beans.clear();
        // Cell i sits in area[4 + i]; all 35 backgrounds are drawn, but only the first
        // icon.getActionSum() cells get an emoji.
        for (int i = 0; i < 35; i++) {
            anim.getAction(4).getFrame(0).paintFrame(g, area[4 + i], selectedGift == i ? 0.9f : 1);
            if (i < icon.getActionSum()) {
                icon.getAction(i).getFrame(0).paintFrame(g, area[4 + i], selectedGift == i ? 0.9f : 1);
            }


        }


        for (int i = 0; i < beans.size(); i++) {
            GiftBean bean = beans.get(i);
            float s = selectedGift == i ? 0.9f : 1;
            mm.greenFont.drawString(g, "x" + bean.sum, area[5 + i].centerX() + 50 * s, area[5 + i].centerY() + 50 * s, 40, s);
        }


        g.setColor(0xFFFFFF);
        g.setTransformMatrix(Graphics.defaultTransformMatrix);
    }

    public void clear() {
        if (anim != null) {
            anim.clear();
            anim = null;
        }
        if (icon != null) {
            icon.clear();
            icon = null;
        }
    }

    public boolean pointerPressed(float sx, float sy) {
        if (area[2].contains(sx, sy)) {
            cancelPressed = true;
            SoundPlayer.play("btn_close");
        }
        // Checks only the cells that have an emoji and stops at the first hit, storing its
        // zero-based index so paint can shrink it.
        for (int i = 4; i < icon.getActionSum() + 4; i++) {
            if (area[i].contains(sx, sy)) {
                SoundPlayer.play("btn_bubble2");
                selectedGift = i - 4;
                break;
            }
        }
        return super.pointerPressed(sx, sy);
    }

    public boolean pointerReleased(float sx, float sy) {
        if (area[2].contains(sx, sy) && cancelPressed) {
            this.hide(false);
        }

        // An emoji is chosen by where the release lands, using the same cell range as the press.
        for (int i = 4; i < icon.getActionSum() + 4; i++) {
            if (area[i].contains(sx, sy)) {
                // emoji codes start at 1 and are padded to two digits
                i = i - 3;
                mm.chatDialog.content += "@" + (i < 10 ? "0" : "") + i;
                hide(false);
                break;
            }
        }

        cancelPressed = false;

        // Any release ends the pressed look of both the cancel button and the cells.
        selectedGift = -1;
        return super.pointerReleased(sx, sy);
    }

    public void setExtraEffect(int extraEffect) {
        this.extraEffect = extraEffect;
    }

    /**
     * Cell idx maps to area[idx + 5], so idx 0 is the second emoji cell.
     */
    public static CollisionArea getGiftListArea(int idx) {
        return area[idx + 5];
    }
}
