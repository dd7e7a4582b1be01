/*
 * Shows one help category as up to eight buttons and starts the guided script of the button the
 * player taps. The constructor loads the icon and dialog sprites, takes its layout from action 0
 * frame 60 and shows the assistant's Live2D character through one of two paths, depending on
 * Statics.highQuality and enableLive2D. setData picks the category, which selects the title
 * Lan.assistant[0][mainType], the labels Lan.assistant[mainType+1], the icons iconId[mainType] and
 * the script names script[mainType]; these tables are indexed in parallel by button. Closing hides
 * the character through both paths, while tapping a button starts the named mission.
 */
package com.brivavan.restaurant.ui.dialog;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Callback;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.restaurant.MGC2Game;
import com.brivavan.restaurant.MGC2Main;
import com.brivavan.restaurant.MGC2MapManager;
import com.brivavan.restaurant.Statics;
import com.brivavan.restaurant.lan.Lan;
import com.brivavan.restaurant.ui.Notification;

public class AssistantDialog extends Notification {
    public MGC2MapManager mm;
    public CollisionArea[] area;
    public Playerr anim;
    public Playerr icon;
    public int mainType;
    /**
     * Icon_Mission frame numbers, row per category and column per button, parallel to script.
     */
    public static int[][] iconId = new int[][]{
            {6, 11, 12, 3, 20, 32, 18, 35},
            {4, 0, 8, 19, 34, 17, 30},
            {33, 10, 24, 5, 13, 27},
            {0,0,0,0,0,0,0,0,0,0,0,0}
    };
    /**
     * Mission script names passed to startMission, indexed by category and button like iconId.
     */
    public static String[][] script = new String[][]{
            {"H_Manage_summary","H_Manage_money","H_Manage_design","H_Manage_cook","H_Manage_research","H_Manage_store","H_Manage_explore","H_Manage_order"},
            {"H_Education_card","H_Education_energy","H_Education_dress","H_Education_ability","H_Education_favor","H_Education_photo","H_Education_sp"},
            {"H_Friend_find","H_Friend_visit","H_Friend_borrow","H_Friend_arbeit","H_Friend_barrage","H_Friend_gift"},
            {"H_drama_1","H_drama_2","H_drama_3","H_drama_4","H_drama_5","H_drama_6","H_drama_7","H_drama_8","H_drama_9","H_drama_10","H_drama_11","H_drama_12"}
    };

    private boolean closePressed;
    /**
     * Button index held since the last press, or -1; a mission starts only when the release lands
     * on that same button.
     */
    private int selected = -1;

    public AssistantDialog(MGC2MapManager mm) {
        this.mm = mm;
        icon = new Playerr(Sys.spriteRoot + "Icon_Mission", true, true);
        anim = new Playerr(Sys.spriteRoot + "UI_Dialog", true, true);
        CollisionArea[] ca = anim.getAction(0).getFrame(60).getReformedCollisionAreas();
        area = ca;

        appear = bigPanel;

        if (Statics.highQuality && MGC2Main.instance.enableLive2D()){
            MGC2Main.instance.handler.showLive2DCharacter(mm.user.getAssistantId());
        } else {
            MGC2Game.instance.showLive2DCharacter(mm.user.getAssistantId());
        }
    }

    /**
     * Must run before the first paint to choose the category, since mainType stays 0 otherwise; it
     * sets showingLive2d and registers a close callback that clears it again.
     */
    public void setData(int type) {
        mainType = type;
        mm.missionManager.showingLive2d = true;
        setCloseCallback(new Callback() {
            @Override
            public void callback(int type) {
                mm.missionManager.showingLive2d = false;
            }
        });
    }

    public void paint(Graphics g, float x, float y) {
        super.paint(g, x, y);
        anim.getAction(1).getFrame(2).paintNinePatch(g, area[0]);
        anim.getAction(1).getFrame(13).paintNinePatch(g, area[2]);

        anim.getAction(1).getFrame(14).paintFrame(g, area[1], closePressed ? 0.9f : 1f);

        if (!isHiding()) {
            mm.font.setSize(32);
            mm.font.drawBorderedStringWidthGradual(g, Lan.assistant[0][mainType], area[3].x + x, area[3].centerY() + y,
                    Graphics.LEFT | Graphics.VCENTER, 0x5a0808, 0xfffd00, 0xff7900, 3, true);
        }

        // Draws min(8, label count) buttons, button i in area[i+4], so areas 4 to 11 hold buttons;
        // e.g. six labels fill areas 4 to 9.
        for (int i = 0; i < 8&&i<Lan.assistant[mainType+1].length; i++) {
            // Frame 1 of lanRes action 2 marks the held button, frame 0 the others.
            mm.lanRes.getAction(2).getFrame(selected == i ? 1 : 0).paintFrame(g, area[i + 4]);
            icon.getAction(0).getFrame(iconId[mainType][i]).paintFrame(g, area[i + 4].x + 60 + x, area[i + 4].centerY() + y);
            // Font size follows Lan.TYPE: 20 for 2, 24 for 3, 28 otherwise.
            if (Lan.TYPE == 2){
                mm.font.setSize(20);
            } else if (Lan.TYPE == 3){
                mm.font.setSize(24);
            } else {
                mm.font.setSize(28);
            }
            mm.font.drawBorderedStringWidth(g, Lan.assistant[mainType+1][i], area[i + 4].centerX() + 30 + x, area[i + 4].centerY() + y, Graphics.HCENTER | Graphics.VCENTER, 0x855837, 0xffffff, 2);
        }
        g.setColor(0xffffff);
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

    public boolean pointerPressed(float x, float y) {
        if (area[1].contains(x, y)) {
            closePressed = true;
            SoundPlayer.play("btn_bubble2");
        } else {
            // There is no break, so a later matching button would override selected.
            for (int i = 0; i < 8&&i<Lan.assistant[mainType+1].length; i++) {
                if (area[i + 4].contains(x, y)) {
                    selected = i;
                    SoundPlayer.play("btn_bubble2");
                }
            }
        }
        return super.pointerPressed(x, y);
    }

    public boolean pointerDragged(float x, float y) {
        return super.pointerDragged(x, y);
    }

    public boolean pointerReleased(float x, float y) {
        // Close needs the press and the release on area[1]; it hides the character through both
        // Live2D paths, as either may have shown it.
        if (closePressed && area[1].contains(x, y)) {
            mm.setActionTriggered();
            hide(true);
            MGC2Main.instance.handler.hideLive2DCharacter();
            MGC2Game.instance.hideLive2DCharacter();
        } else {
            for (int i = 0; i < 8&&i<Lan.assistant[mainType+1].length; i++) {
                if (area[i + 4].contains(x, y)) {
                    // Tapping a button hides the dialog, deselects mm.assistant, calls
                    // mm.setState(0) and starts the script for that category and button.
                    if (selected == i) {
                        mm.setActionTriggered();
                        hide(true);
                        mm.assistant.setSelected(false);
                        mm.setState(0);
                        mm.missionManager.startMission(script[mainType][i]);
                    }
                }
            }
        }

        // Both the close flag and the selection reset on every release.
        closePressed = false;
        selected = -1;
        return super.pointerReleased(x, y);
    }

}
